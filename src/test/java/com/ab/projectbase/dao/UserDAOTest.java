package com.ab.projectbase.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ab.projectbase.model.User;
import com.ab.util.MD5;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class UserDAOTest {
	private Connection conn;
	private UserDAO dao;

	@Before
	public void setUp() throws Exception {
		// NON_KEYWORDS=USER lets the table be named user. The in-memory database is dropped when
		// tearDown closes its only connection, so every test starts from the same four rows.
		conn = DriverManager.getConnection("jdbc:h2:mem:users;NON_KEYWORDS=USER");
		conn.createStatement().execute("create table user(uid int primary key, loginName varchar(50), password varchar(50),"
				+ " status char(1), badLogin int, lastLoginTime timestamp, type int)");
		addUser(1, "anna", "secret", "A", 0);
		addUser(2, "boss", "{MD5}" + new MD5().getEncoding("root"), "A", 9);
		addUser(3, "ivan", "secret", "I", 0);
		addUser(4, "rita", "secret", "R", 0);
		dao = new UserDAO(conn);
	}

	@After
	public void tearDown() throws Exception {
		conn.close();
	}

	private void addUser(int uid, String name, String password, String status, int type) throws Exception {
		// Every user starts with badLogin 0 and no lastLoginTime; the login test expects that time
		// to be filled after a successful login.
		PreparedStatement ps = conn.prepareStatement("insert into user(uid,loginName,password,status,badLogin,type) values(?,?,?,?,0,?)");
		ps.setInt(1, uid);
		ps.setString(2, name);
		ps.setString(3, password);
		ps.setString(4, status);
		ps.setInt(5, type);
		ps.executeUpdate();
	}

	@Test
	public void loginWithRightPassword() {
		assertTrue(dao.login("anna", "secret"));
		assertNotNull(dao.getUser("anna").lastLoginTime);
		// The stored value is the prefixed hash of root, and the test expects the plain password
		// to match it.
		assertTrue(dao.login("boss", "root"));
	}

	@Test
	public void wrongPasswordsAreCountedAndLockAfterSix() {
		// Five wrong passwords raise badLogin from 1 to 5, and the fifth message warns of the
		// lock. The sixth sets status I, after which even the right password gets the locked
		// message.
		for (int i = 1; i < 6; i++) {
			assertFalse(dao.login("anna", "bad"));
			assertEquals(i, dao.getUser(1).getBadLogin());
		}
		assertTrue(dao.getErrorMessage().contains("将被锁定"));
		assertFalse(dao.login("anna", "bad"));
		assertEquals("I", dao.getUser("anna").getStatus());
		assertFalse(dao.login("anna", "secret"));
		assertEquals("用户已被锁定，请与管理员联系!", dao.getErrorMessage());
	}

	@Test
	public void lockedInactiveAndUnknownUsersAreRefused() {
		assertFalse(dao.login("ivan", "secret"));
		assertEquals("用户已被锁定，请与管理员联系!", dao.getErrorMessage());
		assertFalse(dao.login("rita", "secret"));
		assertEquals("此用户还未激活!", dao.getErrorMessage());
		assertFalse(dao.login("nobody", "secret"));
		assertEquals("用户不存在!", dao.getErrorMessage());
		assertFalse(dao.login(null, "secret"));
		assertEquals("用户为空!", dao.getErrorMessage());
	}

	@Test
	public void adminLoginNeedsTypeNine() {
		assertFalse(dao.loginForAdmin("anna", "secret"));
		assertEquals("管理帐户不存在!", dao.getErrorMessage());
		assertTrue(dao.loginForAdmin("boss", "root"));
	}

	@Test
	public void validateRefusesTakenName() {
		User user = new User();
		user.setLoginName("anna");
		assertFalse(dao.validate(user));
		user.setLoginName("newcomer");
		assertTrue(dao.validate(user));
	}

	@Test
	public void latestUsersAreActiveNewestFirst() {
		// Asks for up to five users but expects only the two with status A, boss (uid 2) before
		// anna (uid 1); ivan and rita are left out.
		List list = dao.getLatestUser(5);
		assertEquals(2, list.size());
		assertEquals("boss", ((User) list.get(0)).getLoginName());
		assertEquals("anna", ((User) list.get(1)).getLoginName());
	}
}
