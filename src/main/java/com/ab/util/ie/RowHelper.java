package com.ab.util.ie;

import com.ab.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class RowHelper {
	
	/**
	 * Reads the first sheet of the workbook and returns the Row objects,
	 * starting at the given row number.
	 * 
	 * @param wb
	 * @param beginrownum
	 * 
	 * 
	 * @return List
	 */
	public static List getRowsFromExcel(HSSFWorkbook wb,int beginrownum) {
		// create the list
		List list = new ArrayList();
		
		// get first sheet of Excel
		HSSFSheet sheet = wb.getSheetAt(0);
		
		// The last row index is zero-based, so the loop includes that row.
		int rownum = sheet.getLastRowNum();
	
		for (int i = beginrownum; i <= rownum; i++) {
			// A blank row between data rows does not exist in the sheet and is skipped.
			HSSFRow sfr = sheet.getRow(i);
			if (sfr == null) continue;
			// The last cell number is one past the last index. Null cells are never set in the
			// Row.
			int colnum = sfr.getLastCellNum();
			Row r = new Row(colnum);
			for (short j = 0; j < colnum; j++) {
				HSSFCell cell = sfr.getCell(j);
				if (cell != null) {
					String s;
					int type = cell.getCellType();
					
					// if 0 is a number, 1 is a text, 4 is a boolean.
					if (type == HSSFCell.CELL_TYPE_NUMERIC) {
						
						double d = cell.getNumericCellValue();
						// The fraction is dropped: 12.7 becomes "12". Date cells are numeric too,
						// so they arrive as day numbers.
						long l = (long)d;					
					
						s=StringHelper.truncateDecimal(String.valueOf(l).trim());					

					} else if (type == HSSFCell.CELL_TYPE_STRING) {
									
						s = String.valueOf(cell.getStringCellValue()).trim();				
					} else if (type == HSSFCell.CELL_TYPE_BOOLEAN) {
						s = String.valueOf(cell.getBooleanCellValue()).trim();
					} else {
						s = "";
					}
					
					r.setValue(j, s);
				}


			}

			list.add(r);
		}

		return list;

	}

}
