/*
 * Builds a Tree with Tree.getTree from the rows of an in-memory H2 menu table. The id and
 * parent_id columns give the links, and name and url form each node's value list. The rows make 1
 * the root, with children 2 and 3 and with 4 under 2.
 */
package com.ab.util.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TreeTest {
	private Connection conn;

	@Before
	public void setUp() throws Exception {
		conn = DriverManager.getConnection("jdbc:h2:mem:tree");
		Statement st = conn.createStatement();
		st.execute("create table menu(id int, parent_id int, name varchar(20), url varchar(40))");
		st.execute("insert into menu values(1,0,'home','/'),(2,1,'lots','/lots'),(3,1,'help','/help'),(4,2,'map','/lots/map')");
	}

	@After
	public void tearDown() throws Exception {
		conn.close();
	}

	private Tree tree() throws TreeException {
		return Tree.getTree(DBContainer.getContainer(conn, "select * from menu", "id", "parent_id", Arrays.asList("name", "url")));
	}

	@Test
	public void treeFromRows() throws Exception {
		Tree tree = tree();
		Node root = tree.getRoot();
		assertEquals(1, root.getId());
		assertEquals(Arrays.asList("home", "/"), root.getValueObject());
		assertEquals(2, root.getChildren().size());
		Node lots = tree.getNode(2);
		assertSame(root, lots.getParent());
		assertEquals(4, lots.getChildren().getNode(0).getId());
	}

	@Test
	public void secondOrphanAndSelfParentAreRefused() throws Exception {
		// Row 1 already points at a parent that is not in the table, so this second such row is
		// expected to fail with its id in the message.
		conn.createStatement().execute("insert into menu values(5,99,'lost','/x')");
		try {
			tree();
			fail();
		} catch (TreeException e) {
			assertTrue(e.getMessage().contains("ID:5"));
		}
		// Row 5 is still in the table from the step above; pointing it at itself is expected to
		// fail with a message containing itself.
		conn.createStatement().execute("update menu set parent_id=5 where id=5");
		try {
			tree();
			fail();
		} catch (TreeException e) {
			assertTrue(e.getMessage().contains("itself"));
		}
	}
}
