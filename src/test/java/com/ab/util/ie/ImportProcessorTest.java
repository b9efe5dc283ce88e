/*
 * Imports spreadsheet rows through the ORDERS import module into the in-memory H2 tables t_cust
 * and t_order and checks the rows written. importRows builds an HSSF sheet with a header in row 0
 * and data from row 1, reads it back with RowHelper.getRowsFromExcel, runs ImportProcessor on the
 * list and returns it for its failed rows. The expected outcome is one customer per code, orders
 * linked to their customer's id, updates on a repeated key and a failed row when the customer is
 * missing.
 */
package com.ab.util.ie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class ImportProcessorTest {
	private Connection conn;

	@Before
	public void setUp() throws Exception {
		conn = DriverManager.getConnection("jdbc:h2:mem:import");
		Statement st = conn.createStatement();
		st.execute("create table t_cust(id int auto_increment primary key, code varchar(20) not null, name varchar(50))");
		st.execute("create table t_order(id int auto_increment primary key, order_no varchar(20), amount int, cust_id int)");
	}

	@After
	public void tearDown() throws Exception {
		conn.close();
	}

	/** Rows of {customer code, customer name, order no, amount}; a null cell or row is left out. */
	private ImportProcessor importRows(String[]... rows) {
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFSheet sheet = wb.createSheet();
		sheet.createRow(0).createCell(0).setCellValue("header");
		for (int i = 0; i < rows.length; i++) {
			// A null row leaves its sheet row uncreated, a gap the first test expects the import
			// to skip without a failure.
			if (rows[i] == null) continue;
			HSSFRow row = sheet.createRow(i + 1);
			for (int c = 0; c < rows[i].length; c++) {
				if (rows[i][c] == null) continue;
				// Column 3 is the amount, written as a numeric cell so 200.7 reaches the import as
				// a number; the test expects 200 in the int column.
				if (c == 3) row.createCell(c).setCellValue(Double.parseDouble(rows[i][c]));
				else row.createCell(c).setCellValue(rows[i][c]);
			}
		}
		List list = RowHelper.getRowsFromExcel(wb, 1);
		ImportProcessor processor = new ImportProcessor(MappingFactory.getImportModule("ORDERS"), conn);
		processor.execute(list);
		return processor;
	}

	private String one(String sql) throws Exception {
		ResultSet rs = conn.createStatement().executeQuery(sql);
		// Assumes the query returns a row; a count(*) comes back as a string such as "2".
		rs.next();
		return rs.getString(1);
	}

	@Test
	public void importInsertsThenUpdatesAndFillsForeignKey() throws Exception {
		ImportProcessor p = importRows(new String[] {"C1", "Alice", "O1", "100"},
				new String[] {"C2", "Bob", "O2", "200.7"}, null, new String[] {"C1", "Alice", "O3", "50"});
		assertTrue(p.getFailedRows().isEmpty());
		assertEquals("2", one("select count(*) from t_cust"));
		assertEquals("3", one("select count(*) from t_order"));
		assertEquals("200", one("select amount from t_order where order_no='O2'"));
		assertEquals(one("select id from t_cust where code='C1'"), one("select cust_id from t_order where order_no='O3'"));

		p = importRows(new String[] {"C1", "Alice Li", "O1", "150"});
		assertTrue(p.getFailedRows().isEmpty());
		assertEquals("2", one("select count(*) from t_cust"));
		assertEquals("Alice Li", one("select name from t_cust where code='C1'"));
		assertEquals("150", one("select amount from t_order where order_no='O1'"));
		assertEquals("3", one("select count(*) from t_order"));
	}

	@Test
	public void rowWhoseKeyCannotBeFoundIsReportedFailed() throws Exception {
		// The second row has no customer code, so its order cannot get a cust_id; the first row is
		// still expected to be imported.
		ImportProcessor p = importRows(new String[] {"C1", "Alice", "O1", "100"}, new String[] {null, "Nobody", "O9", "5"});
		assertEquals("1", one("select count(*) from t_cust"));
		assertEquals("0", one("select count(*) from t_order where order_no='O9'"));
		boolean fkFailed = false;
		for (WrapRow w : p.getFailedRows()) {
			fkFailed |= w.getMessage().startsWith("Can not find the FK cust_id");
		}
		assertTrue(fkFailed);
		assertTrue(p.getFailedRowByString().contains("O9"));
	}
}
