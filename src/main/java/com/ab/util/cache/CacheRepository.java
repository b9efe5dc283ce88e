package com.ab.util.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * CacheRepository this class is for accessing all the data repository
 * 
 */
public class CacheRepository {

	private static int sequence = 0;
	private static final Logger logger = Logger
			.getLogger(CacheRepository.class);

	private static Object lock = new Object();

	/**
	 * the container to holder the data.
	 */
	private static Hashtable repository = new Hashtable();

	protected synchronized static BaseCache getCache(String name) {
		synchronized (lock) {
			return (BaseCache) repository.get(name);
		}
	}

	protected synchronized static void putCache(String name, BaseCache obj) {
		synchronized (lock) {
			repository.put(name, obj);
		}
	}

	public static void forceReloadAllData() {
		// The reload passes each cache its stored parameters, and does not update lastRefreshTime.
		synchronized (lock) {
			Iterator it = repository.keySet().iterator();
			logger.info("Begin to reload the cache object.");
			while (it.hasNext()) {
				BaseCache bc = (BaseCache) repository.get(it.next());
				bc.loadData(bc.parameters);
			}
			logger.info("Reload end.");
		}
	}

	public static List getAllCacheObject() {
		List list = new ArrayList();
		List caches;
		synchronized (lock) {
			caches = new ArrayList(repository.values());
		}
		// getInstance takes BaseCache's monitor and then this lock, so it is called outside the lock.
		Iterator it = caches.iterator();
		while (it.hasNext()) {
			BaseCache bc = (BaseCache) it.next();
			// Going through getInstance returns clones and may itself reload stale entries.
			bc = BaseCache.getInstance(bc.getClass());
			list.add(bc);
		}
		return list;
	}

	protected static int getSequence() {
		// Ids start at 1. BaseCache calls this inside its synchronized getInstance.
		return ++sequence;

	}

}
