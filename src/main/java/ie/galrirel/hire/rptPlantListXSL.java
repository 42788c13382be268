package ie.galrirel.hire;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Writes a hire report's table (plant list, site analysis, invoice summary, ...) to an Excel
 * (.xls) spreadsheet: one header row with the column names, then one row per table row. Numbers
 * and dates keep their types.
 */
public class rptPlantListXSL
{
	private TableModel tableModel;

	public rptPlantListXSL()
	{
	}

	public void setTableModel(TableModel tableModel)
	{
		this.tableModel = tableModel;
	}

	/**
	 * Writes the table set by setTableModel to the named file.
	 */
	public void saveSpreadsheet(String filename)
	{
		generateXSLReport(filename, tableModel);
	}

	/**
	 * Writes the table to a temporary spreadsheet and opens it in the desktop's spreadsheet
	 * program.
	 */
	public void previewSpreadsheet()
	{
		try
		{
			File file = File.createTempFile("PlantList", ".xls");
			file.deleteOnExit();
			generateXSLReport(file.getAbsolutePath(), tableModel);
			Desktop.getDesktop().open(file);
		}
		catch (IOException e)
		{
			throw new RuntimeException("Cannot show the spreadsheet: " + e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Writes the table to the named .xls file, replacing it.
	 */
	public static void generateXSLReport(String filename, TableModel model)
	{
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet("Report");

		HSSFCellStyle headerStyle = workbook.createCellStyle();
		HSSFFont bold = workbook.createFont();
		bold.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		headerStyle.setFont(bold);
		HSSFCellStyle dateStyle = workbook.createCellStyle();
		dateStyle.setDataFormat(HSSFDataFormat.getBuiltinFormat("d-mmm-yy"));

		HSSFRow header = sheet.createRow(0);
		for (int col = 0; col < model.getColumnCount(); col++)
		{
			HSSFCell cell = header.createCell(col);
			cell.setCellValue(model.getColumnName(col));
			cell.setCellStyle(headerStyle);
		}

		for (int row = 0; row < model.getRowCount(); row++)
		{
			HSSFRow line = sheet.createRow(row + 1);
			for (int col = 0; col < model.getColumnCount(); col++)
			{
				Object value = model.getValueAt(row, col);
				if (value == null)
				{
					continue;
				}
				HSSFCell cell = line.createCell(col);
				if (value instanceof Number)
				{
					cell.setCellValue(value instanceof BigDecimal ? ((BigDecimal) value).doubleValue() : ((Number) value).doubleValue());
				}
				else if (value instanceof Date)
				{
					cell.setCellValue((Date) value);
					cell.setCellStyle(dateStyle);
				}
				else if (value instanceof Boolean)
				{
					cell.setCellValue(((Boolean) value).booleanValue());
				}
				else
				{
					cell.setCellValue(value.toString().trim());
				}
			}
		}

		try (OutputStream out = new FileOutputStream(filename))
		{
			workbook.write(out);
		}
		catch (IOException e)
		{
			throw new RuntimeException("Failed to write the spreadsheet " + filename, e);
		}
	}
}
