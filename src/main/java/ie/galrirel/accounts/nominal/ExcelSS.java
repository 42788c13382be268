/*
 * Builds one report workbook per depot, plus one summary workbook, from a master spreadsheet,
 * ledger balances and a plant utilisation report. Callers set the source files with setFiles, the
 * output folder with setOutputDir and the report month with setMonth, then call processDepot for
 * each depot and finally saveSummary. Each processDepot reloads the manager template, fills its
 * "Model" sheet and saves it under the depot's name. It also writes that depot's figures into its
 * own row of the shared summary sheet, which saveSummary writes out once. Cell addresses come from
 * the PoiCtl control record and each depot's PoiDepot record.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.hire.rptPlantUtil;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Iterator;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

/**
 * ExcelSS
 * Generates the spreadsheets for the depotmanager e-mails
 * 
 */
@SuppressWarnings("unused")

public class ExcelSS {
	/**
	 * Path of the manager template. Every processDepot call reloads it, so each depot starts from
	 * an unfilled copy.
	 */
	private String templatemanager = "";
	/**
	 * Ends with a backslash once setOutputDir has run, because file names are appended to it
	 * directly.
	 */
	private String outputdir = "";

	/**
	 * Control record that supplies the master tab names and the first month of the financial year.
	 */
	private PoiCtl poicontrol = PoiCtl.findbyPK(null);

	// Workbooks
	private HSSFWorkbook masterworkbook = null;
	/**
	 * Kept open across depots so that each processDepot call can add its row before saveSummary
	 * writes the file.
	 */
	private HSSFWorkbook summaryworkbook = null;
	// Sheets
	private HSSFSheet budgetsheet = null;
	private HSSFSheet debtorssheet = null;
	private HSSFSheet analysissheet = null;
	private HSSFSheet summarysheet = null;

	/**
	 * The report month and the first month of its financial year, both set by setMonth.
	 * processDepot refuses to run until startmonth is set.
	 */
	private Period thismonth = null;
	private Period startmonth = null;

	/**
	 * Status field updated while a depot is processed.
	 */
	private JTextField message = null;

	public ExcelSS(JTextField messages) {
		message = messages;
	}

	private void initialise() {
	}

	/**
	 * setFiles<br>
	 * 
	 * @param inputfile String - The path and filename of the current file
	 * @param managertemplate String - The manager report template
	 * @param summarytemplate String - The summary report template
	 */
	@SuppressWarnings("static-access")
	public void setFiles(String inputfile, String managertemplate, String summarytemplate) {

		// Open the current Spreadsheet
		try {
			// The whole master workbook is read into memory. Any failure is rethrown with the file
			// name.
			POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(
					inputfile));
			masterworkbook = new HSSFWorkbook(fs);
		}
		catch (Throwable e) {
			throw new JDataRuntimeException("Error Opening this file [" + inputfile + "]", e);
		}

		// Open the control sheets
		budgetsheet = masterworkbook.getSheet(poicontrol.getBudgetTab());
		debtorssheet = masterworkbook.getSheet(poicontrol.getDdaysTab());
		analysissheet = masterworkbook.getSheet(poicontrol.getSalesAnalysisTab());

		// All three control tabs must exist in the master workbook. A missing one stops setup
		// before the summary template is opened.
		if (budgetsheet == null) {
			throw new JDataRuntimeException("Unable to find Budget Tab [" + poicontrol.getBudgetTab() + "] on the master Spreadsheet");
		}
		if (debtorssheet == null) {
			throw new JDataRuntimeException("Unable to find Debtors Tab [" + poicontrol.getDdaysTab() + "] on the master Spreadsheet");
		}
		if (analysissheet == null) {
			throw new JDataRuntimeException("Unable to find Analysis Tab [" + poicontrol.getSalesAnalysisTab() + "] on the master Spreadsheet");
		}

		// Manager Template
		templatemanager = managertemplate;

		// Summary Template
		try {
			POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(summarytemplate));
			summaryworkbook = new HSSFWorkbook(fs);
		}
		catch (Throwable e) {
			throw new JDataRuntimeException("Error Opening this file [" + summarytemplate + "]", e);
		}
		// Every depot writes its row into this sheet, so a template without it is rejected up
		// front.
		summarysheet = summaryworkbook.getSheet("Summary");
		if (summarysheet == null) {
			throw new JDataRuntimeException("Cannot find sheet [Summary] in " + summarytemplate);
		}
	}

	/**
	 * Set the output directory for saving the spreadsheets
	 */
	public void setOutputDir(String dir) {
		// For example "C:\out" becomes "C:\out\". A path that already ends in a backslash is kept
		// as it is.
		if (!dir.endsWith("\\")) {
			dir += "\\";
		}
		outputdir = dir;
	}

	/**
	 * Set the month to report on
	 */
	public void setMonth(Period month) {
		thismonth = month;
		// The year starts in the control record's start month. With a start month of 4, month 7 of
		// year Y starts in month 4 of Y, while month 2 of Y starts in month 4 of Y-1.
		int monthstart = poicontrol.getYearStartMonth();
		// Work out the start of the year
		if (thismonth.getMonth() >= monthstart) {
			startmonth = new Period(thismonth.getYear(), monthstart);
		}
		else {
			startmonth = new Period(thismonth.getYear() - 1, monthstart);
		}
	}

	/**
	 * Process a depot
	 */
	public String processDepot(final short depotnsuk) {

		if (startmonth == null) {
			throw new JDataRuntimeException("Month has not been set!");
		}
		Depot depot = Depot.findbyPK(depotnsuk);
		PoiDepot poidepot = PoiDepot.findbyDepot(depotnsuk);
		final String depotname = depot.getDescr();
		// Status text is posted through invokeLater so the field is changed on the Swing event
		// thread. depotname is final so the anonymous Runnable can read it.
		SwingUtilities.invokeLater( new Runnable(){
			public void run(){
				message.setText("PROCESSING: " + depotname + " CALCULATING MONTHLY SALES");
			}
		});
		// Open the mangers template
		HSSFSheet sheetmodel = null;
		HSSFWorkbook depottemplate = null;
		try {
			// A fresh copy of the manager template is loaded for every depot, so values from
			// earlier depots never carry over.
			POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(templatemanager));
			depottemplate = new HSSFWorkbook(fs);
			sheetmodel = depottemplate.getSheet("Model");
		}
		catch (Throwable e) {
			throw new JDataRuntimeException("Error opening [" + templatemanager + "]", e);
		}
		// These steps fill the Model sheet. Budget, sales, utilisation, spares, payroll and
		// debtors days are also written to this depot's summary row.
		setDepotName(sheetmodel, depotname);
		// Copy static Headers
		copySalesAnalyis(sheetmodel, poidepot);
		copyBudget(sheetmodel, poidepot);
		copyDates(sheetmodel);
		// Static Headers Done
		SwingUtilities.invokeLater( new Runnable(){
			public void run(){
				message.setText("PROCESSING: " + depotname + " CALCULATING MONTHLY SALES");
			}
		});
		fillMonthlySales(sheetmodel, depot, poidepot);
		message.setText("PROCESSING: " + depotname + " CALCULATING UTILIZATION - PLEASE WAIT ...");
		fillUtilisation(sheetmodel, depot, poidepot);
		fillPartsandPayroll(sheetmodel, poidepot);
		fillDebtorsDays(sheetmodel, poidepot);

		// OK, All done, save this depot as
		return saveDepotAs(depottemplate, depotname);
	}

	/**
	 * Resolves a spreadsheet-style address. The 1-based row becomes POI's 0-based index, and only
	 * the first column letter is used, so only columns A to Z can be reached; "C", 19 becomes row
	 * index 18, column 2. Returns null if the row or cell does not exist, and most callers write
	 * to the result directly, so those template cells must exist.
	 */
	private static HSSFCell getCellAt(HSSFSheet sheet, String col, int row) {
		short srow = (short) (row - 1);
		HSSFRow therow = sheet.getRow(srow);

		if (therow == null) {
			return null;
		}
		col = col.toUpperCase();
		char c = col.charAt(0);
		short colno = (short) (c - 'A');

		return therow.getCell(colno);

	}

	/**
	 * A missing row or cell reads as 0.0, so an absent source cell copies a zero rather than
	 * failing.
	 */
	private static double getValueAt(HSSFSheet sheet, String col, int row) {
		HSSFCell cell = getCellAt(sheet, col, row);
		if (cell == null) {
			return 0.0;
		}
		else {
			return cell.getNumericCellValue();
		}
	}

	private void setDepotName(HSSFSheet model, String depotname) {
		HSSFCell cell = getCellAt(model, "B", 1);
		// Unlike the other writers, this skips the name when B1 is absent instead of failing.
		if (cell != null) {
			cell.setCellValue(depotname);
		}
	}

	/**
	 * The file is named from the depot name, an underscore, the month text and .xls, inside the
	 * output directory. An existing file with that name is overwritten.
	 */
	private String saveDepotAs(HSSFWorkbook book, String depotname) {
		// Save As
		String filename = outputdir + depotname + "_" + thismonth.toString() + ".xls";
		try {
			FileOutputStream fileOut = new FileOutputStream(filename);
			book.write(fileOut);
			fileOut.close();
		}
		catch (Throwable e) {
			throw new JDataRuntimeException("Error Saving file : " + filename);
		}
		return filename;
	}

	private void copySalesAnalyis(HSSFSheet model, PoiDepot depot) {
		String col = depot.getSalesColumn();
		int start = depot.getSalesStartRow();
		int end = depot.getSalesEndRow();

		// Copies the depot's inclusive row range from its sales column into column C from row 19,
		// keeping the same order: rows 5 to 7 land in C19 to C21.
		for (int i = start; i <= end; i++) {
			HSSFCell target = getCellAt(model, "C", (i - start) + 19);
			target.setCellValue(getValueAt(analysissheet, col, i));
		}
	}

	private void copyBudget(HSSFSheet model, PoiDepot depot) {
		int brow = depot.getBudgetRow();
		char charcol = depot.getBudgetColumn().charAt(0);
		// Offset of the report month from the year start. It picks which of the 12 budget months
		// is the current one.
		int fyearmonth = thismonth.periodDifference(startmonth);

		// Reads 12 consecutive columns of the budget row into C3 to C14, stepping the column
		// letter by one each time. Starting at E reaches P, so the start column must leave room
		// for 12 letters within A to Z.
		for (int i = 0; i < 12; i++) {
			HSSFCell target = getCellAt(model, "C", 3 + i);
			String ccol = new String(new char[] { charcol });
			target.setCellValue(getValueAt(budgetsheet, ccol, brow));
			charcol++;

			// Do we have a current budget worth saving
			if (i == fyearmonth) {
				target = getCellAt(summarysheet, "C", depot.getSummaryRow());
				target.setCellValue(getValueAt(budgetsheet, ccol, brow));
			}
		}
	}

	private void copyDates(HSSFSheet model) {
		// Start Month, This month
		HSSFCell target = getCellAt(model, "F", 2);
		target.setCellValue(startmonth.getYear());
		target = getCellAt(model, "G", 2);
		target.setCellValue(startmonth.getMonth());

		target = getCellAt(model, "F", 4);
		target.setCellValue(thismonth.getYear());
		target = getCellAt(model, "G", 4);
		target.setCellValue(thismonth.getMonth());
		// Work out Months to date (year)
		int fyearmonth = thismonth.periodDifference(startmonth) + 1;
		target = getCellAt(model, "G", 5);
		target.setCellValue(fyearmonth);

		// Summary sheet: this month's name
		SimpleDateFormat sdf = new SimpleDateFormat("MMMMM");
		String month = sdf.format(thismonth.getDate());
		target = getCellAt(summarysheet, "B", 2);
		target.setCellValue(month);

	}

	private void fillMonthlySales(HSSFSheet model, Depot depot, PoiDepot poidepot) {
		// Copy the monthly sales
		CostCentre cc = CostCentre.findbyPK(depot.getCostCentre());
		// Points the cost centre at the SALES nominal before specBalance is read for each period.
		cc.setNominalCode("SALES");

		int rowcount = 0;
		double monthsale = 0.0;
		HSSFCell target = null;

		// Each month from the year start to the report month goes to column B from row 3, with its
		// sign flipped. The value left after the loop, the report month's, is also saved to column
		// B of the summary row; it stays 0.0 if the range yields nothing.
		for (Iterator it = startmonth.rangeTo(thismonth); it.hasNext();) {
			Period P = (Period) it.next();
			BigDecimal bal = cc.specBalance(P).multiply(BigDecimal.valueOf(-1));
			monthsale = bal.doubleValue();
			target = getCellAt(model, "B", 3 + rowcount);
			target.setCellValue(monthsale);
			rowcount++;
		}
		// Save this months sales
		target = getCellAt(summarysheet, "B", poidepot.getSummaryRow());
		target.setCellValue(monthsale);

		// Get the monthly sales for the previous financial year
		Period laststart = new Period(startmonth.getYear() - 1, startmonth.getMonth());
		Period lastend = laststart.addMonths(11);

		rowcount = 0;
		for (Iterator it = laststart.rangeTo(lastend); it.hasNext();) {
			Period P = (Period) it.next();
			BigDecimal bal = cc.specBalance(P).multiply(BigDecimal.valueOf(-1));
			target = getCellAt(model, "D", 3 + rowcount);
			target.setCellValue(bal.doubleValue());
			rowcount++;
		}
	}

	private void fillUtilisation(HSSFSheet model, Depot depot, PoiDepot poidepot) {
		// Get the utilisation value (rptPlantUtil)
		rptPlantUtil rpt = new rptPlantUtil();
		// The utilisation figure for this depot and month, read back with getUtilisation, goes to
		// G7 and to column E of the summary row.
		rpt.getUtilTM("0", "ZZZZ", new Integer(depot.getCod()), thismonth.toString(), "");
		// Copy to sheet
		double u = rpt.getUtilisation();

		final HSSFCell target = getCellAt(model, "G", 7);
		target.setCellValue(u);

		// Save to Summary
		HSSFCell scell = getCellAt(summarysheet, "E", poidepot.getSummaryRow());
		scell.setCellValue(u);

	}

	private void fillPartsandPayroll(HSSFSheet model, PoiDepot depot) {
		// Parts and payroll figures come from a per-depot tab of the master workbook, named in the
		// depot record. A missing tab stops processing before anything is saved.
		String sheetname = depot.getPltab();
		HSSFSheet depotsheet = masterworkbook.getSheet(sheetname);
		if (depotsheet == null) {
			throw new JDataRuntimeException("Cannot find sheet [" + sheetname + "]");
		}
		// Spares
		HSSFCell target = getCellAt(model, "G", 8);
		String sourcecol = depot.getSparesColumn();
		int sourcerow = depot.getSparesRow();
		target.setCellValue(getValueAt(depotsheet, sourcecol, sourcerow));

		// Spares go to G8 and summary column F. The payroll ratio below goes to G9 and summary
		// column G.
		HSSFCell scell = getCellAt(summarysheet, "F", depot.getSummaryRow());
		scell.setCellValue(getValueAt(depotsheet, sourcecol, sourcerow));

		// Payroll Ratio
		target = getCellAt(model, "G", 9);
		sourcecol = depot.getPayrollColumn();
		sourcerow = depot.getPayrollRow();
		target.setCellValue(getValueAt(depotsheet, sourcecol, sourcerow));

		scell = getCellAt(summarysheet, "G", depot.getSummaryRow());
		scell.setCellValue(getValueAt(depotsheet, sourcecol, sourcerow));
	}

	private void fillDebtorsDays(HSSFSheet model, PoiDepot depot) {
		HSSFCell target = getCellAt(model, "G", 10);
		String sourcecol = depot.getDdaysColumn();
		int sourcerow = depot.getDdaysRow();
		// Debtors days are read from the debtors sheet at the depot's configured cell, then
		// written to G10 and summary column H.
		target.setCellValue(getValueAt(debtorssheet, sourcecol, sourcerow));

		HSSFCell scell = getCellAt(summarysheet, "H", depot.getSummaryRow());
		scell.setCellValue(getValueAt(debtorssheet, sourcecol, sourcerow));
	}

	/**
	 * Writes the summary workbook with every row filled by earlier processDepot calls, so it
	 * belongs after the last depot. The file is "Summary_" plus the month text, in the output
	 * directory.
	 */
	public String saveSummary() {
		// Save As
		String filename = outputdir + "Summary_" + thismonth.toString() + ".xls";
		System.out.println("Saving Summary :" + filename);
		try {
			FileOutputStream fileOut = new FileOutputStream(filename);
			summaryworkbook.write(fileOut);
			fileOut.close();
		}
		catch (Throwable e) {
			throw new JDataRuntimeException("Error Saving file : " + filename);
		}
		return filename;
	}

	public static DCSTableModel modelDepotList() {

		// Gives one row per depot that has a poi_depot record and a manager flagged for financial
		// reports. A depot with several such managers appears once per manager. The exclude column
		// always starts as 0, and cod is passed as a shadow column outside the displayed columns.
		String sql = "select depot.cod, depot.descr, depotmanager.email, 0 exclude "
				+ " from depot, poi_depot, depotmanager "
				+ " where poi_depot.depot = depot.cod"
				+ " and depotmanager.depot = depot.cod"
				+ " and depotmanager.financial_reports = 1";
		ResultSet rs = Helper.executeQuery(sql);
		String[] cols = new String[] { "descr", "email", "<B>exclude" };
		String[] heads = new String[] { "Depot", "E-Mail", "Exclude" };
		String[] shadows = new String[] { "cod" };
		return Helper.buildTM(rs, cols, shadows, heads);
	}
}
