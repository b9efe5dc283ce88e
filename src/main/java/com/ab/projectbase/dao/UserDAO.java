/*
 * Reads User rows through the inherited queryBean and query helpers, by login name or uid, and
 * checks logins with a failed-attempt counter that is written back through update. Methods answer
 * with a boolean and leave the reason in errorMessage. That field is never cleared, so callers
 * read getErrorMessage straight after the call. loginForAdmin chains login and getUser.
 */
package com.ab.projectbase.dao;

import com.ab.projectbase.model.User;
import com.ab.sql.dao.BaseDAO;
import com.ab.util.MD5;
import com.ab.util.SqlHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class UserDAO extends BaseDAO 
{
	private static Logger logger = Logger.getLogger(UserDAO.class);
	/**
	 * Number of consecutive wrong passwords at which the status becomes "I".
	 */
	private int BADLOGIN_LIMITED = 6;
	public UserDAO (Connection conn) {
		super(conn);
	}
	private String errorMessage = "";
	public boolean login(String username,String psw)
	{
		try
		{
			boolean result = false;
			if(username==null||psw==null)
			{
				this.setErrorMessage("用户为空!");
				return result;
			}
			User tmpUser = new User();
			tmpUser.setLoginName(username);
			User tmpUser1 = (User)queryBean(tmpUser,"");
			String thepsw = psw;
			if(tmpUser1==null){
				setErrorMessage("用户不存在!");
				return result;
			}
			if(tmpUser1.getStatus()==null||"I".equals(tmpUser1.getStatus())){
				setErrorMessage("用户已被锁定，请与管理员联系!");
				return result;
			} else if("R".equals(tmpUser1.getStatus())){
				setErrorMessage("此用户还未激活!");
				return result;
			}
			
			// The input is hashed and given the prefix only when the stored password starts with
			// "{MD5}"; otherwise the raw text is compared.
			if (tmpUser1.getPassword().startsWith("{MD5}"))
			{
				MD5 md5 = new MD5();
				thepsw = "{MD5}"+md5.getEncoding(thepsw);
			}
			if (!thepsw.equals(tmpUser1.getPassword()))
			{
				int badlogin = tmpUser1.getBadLogin();
				
				// The pre-increment counts this attempt: a stored 5 becomes 6, reaches the limit,
				// and the lock is saved in the same update.
				if (++badlogin >= BADLOGIN_LIMITED){
					
					setErrorMessage("用户和密码不匹配! 已连续登陆错误"+BADLOGIN_LIMITED+"次，请与管理员联系!");
					tmpUser1.setStatus("I");
					tmpUser1.setBadLogin(badlogin);
				}
				else
				{
					tmpUser1.setBadLogin(badlogin);
					setErrorMessage("用户和密码不匹配! 如连续登陆错误"+BADLOGIN_LIMITED+"次，用户将被锁定!");
				}
				update(tmpUser1);
				return result;
			}
			// Success stamps the current time and zeroes the counter, so only consecutive failures
			// count toward the limit.
			tmpUser1.setLastLoginTime(new Timestamp(new Date().getTime()));
			tmpUser1.setBadLogin(0);
			update(tmpUser1);
		}
		catch(Exception e)
		{
			// Any exception returns false and leaves errorMessage as it was.
			e.printStackTrace();
			logger.error("login errors. (UserDAO:login)",e);
			return false;
		}
		return true;
	}
	public boolean validate(User user)
	{
		boolean result = false;
		try
		{
			logger.debug("begin..");
			User tmpUser = new User();
			tmpUser.setLoginName(user.getLoginName());
			User tmpUser1 = (User)queryBean(tmpUser,"");
			logger.debug("tmpUser = "+tmpUser1);
			if(tmpUser1!=null)
				setErrorMessage("此用户已经存在!");
			else
				result = true;
		}
		catch(Exception e)
		{
			logger.error("Get errors at UserDAO:validate  ",e);
			setErrorMessage("系统错误，请联系管理员!");
		}
		return result;
	}
	public User getUser(String loginName)
	{
		User user = new User();
		user.setLoginName(loginName);
		User ruser = null;
		try
		{
			ruser =(User)super.queryBean(user, "");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return ruser;
	}
	public User getUser(int uid)
	{
		User user = new User();
		user.setUid(uid);
		User ruser = null;
		try
		{
			ruser =(User)super.queryBean(user, "");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return ruser;
	}
	public List getLatestUser(int count){
		List list=new ArrayList();
		try
		{
			User user=new User();
			int maxCount=0;
			String sql="select max(uid) from user ";
			Statement st=conn.createStatement();
			ResultSet rs=st.executeQuery(sql);
			if(rs.next()){
				maxCount=rs.getInt(1);
			}
			// Keeps active users whose uid is above max(uid) − count − 10. With max 100 and count
			// 5 that means uid > 85, so up to 15 rows come back newest first, and the size is not
			// capped at count.
			list=query(user," Where status='A' and uid>"+(maxCount-count-10)+" order by uid desc");
			SqlHelper.cleanUp(rs);
			
			SqlHelper.cleanUp(st);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}
	public boolean loginForAdmin(String username,String psw)
	{
		boolean result = false;
		// login has already updated badLogin and the login time, so a correct password on an
		// account whose type is not 9 is still recorded before it is rejected.
		if(this.login(username,psw)){
			User user = this.getUser(username);
			if(user==null)setErrorMessage("系统错误!");
			else if(user.getType()!=9)
				setErrorMessage("管理帐户不存在!");
			else
				result = true;
		}
		return result;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errormsg) {
		this.errorMessage = errormsg;
	}
}
