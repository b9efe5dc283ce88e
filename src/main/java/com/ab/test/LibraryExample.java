/*
 * Runs the library end to end on an in-memory H2 database, printing each step's output to stdout.
 * It creates four tables, writes a small .xls sheet and imports it with ImportProcessor. It then
 * signs a user in through UserDAO, and finally builds and prints a tree from menu rows. All steps
 * share one connection and one Statement.
 */
package com.ab.test;

import com.ab.projectbase.dao.UserDAO;
import com.ab.util.MD5;
import com.ab.util.ie.ImportProcessor;
import com.ab.util.ie.MappingFactory;
import com.ab.util.ie.RowHelper;
import com.ab.util.tree.DBContainer;
import com.ab.util.tree.Node;
import com.ab.util.tree.Tree;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * The library's example, on an H2 database in memory: imports an .xls sheet with the module
 * "orders" of import.xml, signs a user in through UserDAO, and builds a tree from rows.
 */
public class LibraryExample {
	public static void main(String[] args) throws Exception {
		// NON_KEYWORDS=USER lets H2 accept user as a plain table name.
		Connection conn = DriverManager.getConnection("jdbc:h2:mem:example;NON_KEYWORDS=USER");
		Statement st = conn.createStatement();
		st.execute("create table t_cust(id int auto_increment primary key, code varchar(20) not null, name varchar(50))");
		st.execute("create table t_order(id int auto_increment primary key, order_no varchar(20), amount int, cust_id int)");
		st.execute("create table user(uid int primary key, loginName varchar(50), password varchar(50), status char(1),"
				+ " badLogin int, lastLoginTime timestamp, type int)");
		st.execute("create table menu(id int, parent_id int, name varchar(20))");

		// 1. import: a sheet of customer code, customer name, order no, amount
		File xls = File.createTempFile("orders", ".xls");
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet();
		// The first row is a header. The last row leaves the code cell empty, while t_cust.code is
		// declared not null.
		String[][] rows = {{"code", "name", "order", "amount"}, {"C1", "Alice", "O1", "100"}, {"C2", "Bob", "O2", "250"},
				{"C1", "Alice", "O3", "40"}, {null, "Nobody", "O4", "10"}};
		for (int i = 0; i < rows.length; i++) {
			HSSFRow row = sheet.createRow(i);
			for (int c = 0; c < 4; c++) {
				// A null entry gets no cell at all, rather than an empty one.
				if (rows[i][c] != null) row.createCell(c).setCellValue(rows[i][c]);
			}
		}
		FileOutputStream out = new FileOutputStream(xls);
		wb.write(out);
		out.close();
		ImportProcessor processor = new ImportProcessor(MappingFactory.getImportModule("orders"), conn);
		// The sheet is read back from disk into a new workbook, so the import sees exactly what
		// was written.
		processor.execute(RowHelper.getRowsFromExcel(new HSSFWorkbook(new FileInputStream(xls)), 1));
		ResultSet rs = st.executeQuery("select o.order_no, c.name, o.amount from t_order o join t_cust c on o.cust_id=c.id order by o.order_no");
		while (rs.next()) {
			System.out.println("imported order " + rs.getString(1) + " of " + rs.getString(2) + ": " + rs.getInt(3));
		}
		// Rows the processor could not write are listed here, after the orders that did land.
		System.out.print("failed rows:\n" + processor.getFailedRowByString());
		xls.delete();

		// 2. user DAO
		PreparedStatement insert = conn.prepareStatement("insert into user(uid,loginName,password,status,badLogin,type) values(1,'anna',?,'A',0,0)");
		insert.setString(1, "{MD5}" + new MD5().getEncoding("secret"));
		insert.execute();
		UserDAO dao = new UserDAO(conn);
		// Tries a wrong password first, then the right one, printing each result and the DAO's
		// message.
		System.out.println("login anna/wrong: " + dao.login("anna", "wrong") + " " + dao.getErrorMessage());
		System.out.println("login anna/secret: " + dao.login("anna", "secret") + ", last login " + dao.getUser("anna").lastLoginTime);

		// 3. tree
		st.execute("insert into menu values(1,0,'root'),(2,1,'parking'),(3,1,'account'),(4,2,'map')");
		Tree tree = Tree.getTree(DBContainer.getContainer(conn, "select * from menu", "id", "parent_id", Arrays.asList("name")));
		print(tree.getRoot(), "");
		conn.close();
	}

	/**
	 * Prints depth first, indenting two spaces per level, so "map" appears under "parking" with
	 * four spaces.
	 */
	private static void print(Node node, String indent) {
		System.out.println(indent + node.getValueObject());
		for (int i = 0; i < node.getChildrenNumber(); i++) {
			print(node.getChildren().getNode(i), indent + "  ");
		}
	}
}
