package com.ab.util.cache;

import java.util.Date;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * BaseCache this class for access to the data repository.
 * 
 */
public abstract class BaseCache implements Cloneable {
	/**
	 * Key names for parameter
	 */
	private final static String NAME = "BaseCache.NAME";

	private static final org.apache.log4j.Logger logger = org.apache.log4j.Logger
			.getLogger(BaseCache.class);

	private static Object lock = new Object();

	private int id;
	/**
	 * The default is 300000 ms, which is five minutes.
	 */
	private int refreshInterval = 5 * 60 * 1000;
	private Date lastRefreshTime = new Date();
	private Date lastAccessTime = new Date();

	/**
	 * for identifier of object.
	 */
	private String name = "";

	/**
	 * the parameters
	 */
	HashMap parameters = new HashMap();

	/**
	 * get a instance of BaseCache for unified accessing to the repository.
	 * 
	 */
	public static synchronized BaseCache getInstance(Class clz, HashMap paras) {
		// There is one cache per class, keyed by clz.toString(). The name and parameters only take
		// effect when the instance is first created, and later calls get the same cache.
		BaseCache che = CacheRepository.getCache(clz.toString());
		try {
			synchronized (lock) {
				if (che == null){
					che = (BaseCache) clz.newInstance();
					che.id = CacheRepository.getSequence();
					if(paras!=null){
						// The caller's map is kept as is, and loadData and later reloads receive
						// it.
						che.parameters = paras;
					}

					String tmpname = (String)che.parameters.get(NAME);
					if(tmpname!=null){
						che.setName(tmpname);
					}
										
					// load data
					che.loadData(che.parameters);
					CacheRepository.putCache(che.getClass().toString(), che);
					// Callers always get a clone, and the stored original is the one that is
					// refreshed. The first load does not reset lastRefreshTime, which was set at
					// construction.
					return (BaseCache) che.clone();
				}

				// check if reload.
				long accessInterval = new Date().getTime()
						- che.getLastRefreshTime().getTime();
				// The cache reloads synchronously, inside the lock, once the last refresh is older
				// than refreshInterval.
				if (accessInterval > che.getRefreshInterval()) {
					Date d = new Date();
					che.setLastRefreshTime(d);
					che.loadData(che.parameters);
				}
				che.setLastAccessTime(new java.util.Date());
				che = (BaseCache) che.clone();
			}
		} catch (InstantiationException e) {
			logger.error("BaseCache error", e);
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			logger.error("BaseCache error", e);
			e.printStackTrace();
		} catch (CloneNotSupportedException e) {
			logger.error("BaseCache error", e);
			e.printStackTrace();
		}
		// If instantiation fails, null is returned.
		return che;
	}

	/**
	 * get a instance of BaseCache for unified accessing to the repository.
	 * 
	 */
	public static synchronized BaseCache getInstance(Class clz) {
		return getInstance(clz, new HashMap());
	}

	
	/**
	 * Get a instance by giving name of cache instance
	 */
	public static synchronized BaseCache getInstance(Class clz,String name) {
		// The name is ignored if a cache for clz already exists.
		HashMap para = new HashMap();
		para.put(NAME, name);
		return getInstance(clz, para);
	}	
	

	/**
	 * The child class implements this method to load the data.
	 */
	protected abstract void loadData(HashMap parameters);

	/**
	 * Get refresh interval
	 */
	public int getRefreshInterval() {
		return refreshInterval;
	}

	/**
	 * set the refresh interval
	 */
	public void setRefreshInterval(int refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	/**
	 * get last refresh time
	 */
	public Date getLastRefreshTime() {
		return lastRefreshTime;
	}

	/**
	 * set the last refresh time
	 */
	public void setLastRefreshTime(Date refreshtime) {
		this.lastRefreshTime = refreshtime;
	}

	/**
	 * get the last access time
	 */
	public Date getLastAccessTime() {
		return lastAccessTime;
	}

	/**
	 * set the last access time
	 */
	public void setLastAccessTime(Date accesstime) {
		this.lastAccessTime = accesstime;
	}

	/**
	 * get the instance name for identification
	 */
	public String getName() {
		return name;
	}

	/**
	 * set the instance name to a new value
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * get the id
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

}
