/*
 * Builds a plant register report for one asset register by turning its plant descriptions into
 * table rows and handing the filled DCSTableModel to the inherited report code. generateReport
 * walks the pdesc rows and sends type "S" items to getSingleItem and all others to
 * getMultipleItem. Both append 12-column rows to the shared dcsTable, using getRecords to run
 * prepared statements with string parameters. A stop flag checked inside each loop lets another
 * caller end a run early, and the ok flag turns true only when generateReport reaches its end. The
 * save, email, preview and print methods return false while the table is empty, so generateReport
 * must run first.
 */
package ie.galrirel.hire;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.awt.Component;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDesktopPane;

public class rptPlantRegister2 extends DCSReportJfree8 {
	private DCSTableModel dcsTable;
	private String ms_Depot = "";
	private String ms_Asset = "";
	/**
	 * Counts rows added by getSingleItem since the connection was last dropped. It is a field, so
	 * the count carries over between descriptions and between runs.
	 */
	int rcount = 0;
  /**
   * Set by stop and not cleared anywhere in this class; the loops in generateReport, getSingleItem
   * and getMultipleItem return as soon as they see it.
   */
  private boolean stopped=false;
	private boolean ok=false;

	public rptPlantRegister2() {
		super();
		createTable();
	}

	/**
	 * Stop interrupts, allows thread to finish
	 */
	public void stop() {
		stopped=true;
	}

	/**
	 * Returns true if report ok. (i.e. finished creation, no interrupted)
	 * @return true if report ok
	 */
	public boolean ok() {
		return ok;
	} 


	
	/**
	 * Column order fixes the row layout: index 0 is the title, 1 the description code and 2 the
	 * plant number, through to 11 the purchase date, matching the transItem slots filled by
	 * getSingleItem and getMultipleItem.
	 */
	private void createTable() {
		String[] headers = { "Title", "PDesc", "Plant No", "Desc", "Serial",
				"Months", "Loc", "Qty", "Cost", "Depn", "WDV", "Purchase Date" };

		Class[] dTypes = new Class[] { String.class, String.class,
				String.class, String.class, String.class, Integer.class,
				Integer.class, Integer.class, Double.class, Double.class,
				Double.class, String.class };
		String[] shadowHeaders = { "Title", "PDesc", "Plant No", "Desc", "Serial",
				"Months", "Loc", "Qty", "Cost", "Depn", "WDV", "Purchase Date" };

		Class[] shadowDTypes = new Class[] { String.class, String.class,
				String.class, String.class, String.class, Integer.class,
				Integer.class, Integer.class, Double.class, Double.class,
				Double.class, String.class };

		dcsTable = new DCSTableModel(headers, dTypes, shadowHeaders, shadowDTypes);
	}

	private ResultSet getRecords(String sql) {
		return getRecords(sql, new String[0]);
	}

	/**
	 * Binds each param with setString at positions 1 to n in array order, so the count must match
	 * the placeholders in sql. Any SQLException yields null, and every caller checks for null
	 * before reading.
	 */
	private ResultSet getRecords(String sql, String[] params) {
		ResultSet r = null;
		try {
			Connection obj_Connection = ConnectDB.getConnection();
			PreparedStatement obj_ST = obj_Connection.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				obj_ST.setString(i + 1, params[i]);
			}
			r = obj_ST.executeQuery();
		} catch (SQLException s) {
		}

		return r;
	}

	/**
	 * Puts a backslash before every backslash, double quote and single quote, so O'Brien becomes
	 * O\'Brien; null comes back as null.
	 */
	private static String escapeLiteral(String value) {
		if (value == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '"' || c == '\'') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * The local ok shadows the field, so these export methods report only on this call and leave
	 * ok() unchanged.
	 */
	public boolean saveCSV(Component parent) {
		boolean ok = true;
		if (dcsTable.getRowCount() > 0) {
			super.saveAsCSV(parent, "Save Plant Register Report");
		} else {
			ok = false;
		}
		return ok;
	}

	public boolean sendEmail(JDesktopPane desktop, String[] child) {
		boolean ok = true;
		if (dcsTable.getRowCount() > 0) {
			super.sendByEmail(desktop, child);
		} else {
			ok = false;
		}
		return ok;
	}

	public boolean sendEmail(JDesktopPane desktop) {
		boolean ok = true;
		if (dcsTable.getRowCount() > 0) {
			super.sendByEmail(desktop);
		} else {
			ok = false;
		}
		return ok;
	}

	public boolean previewDoc() {
		boolean ok = true;
		if (dcsTable.getRowCount() > 0) {
			super.previewPDF();
		} else {
			ok = false;
		}
		return ok;
	}

	public boolean printDoc(boolean showPrintDialog) {
		boolean ok = true;
		if (dcsTable.getRowCount() > 0) {
			// The result here is whatever printPDF returns, whereas previewDoc always reports true
			// once the table has rows.
			ok = super.printPDF(showPrintDialog);
		} else {
			ok = false;
		}
		return ok;
	}

	public void generateReport(String as_Depot, String as_AssetReg, boolean isSummary) {
		// The queries rerun only when the depot or asset register differs from the last run or the
		// table is still empty; otherwise the existing rows are kept and only the layout and model
		// are set again.
		if (ms_Depot.equals(as_Depot) && ms_Asset.equals(as_AssetReg) && dcsTable.getRowCount() > 0) {
		} else {
			ms_Depot = as_Depot;
			ms_Asset = as_AssetReg;

			PDesc obj_PDesc = null;

			// Leaves out typ P descriptions; escapeLiteral keeps a quote in as_AssetReg from
			// closing the double-quoted literal early.
			String sql = "SELECT * FROM pdesc WHERE typ <> \"P\" AND asset_reg = \"" + escapeLiteral(as_AssetReg) + "\"" + " ORDER BY cod";

			try {
				// If loading the list throws SQLException, it is caught below and the method still
				// goes on to set the layout and mark ok true.
				List lst_Items = PDesc.LoadList(sql);
				Iterator it = lst_Items.iterator();

				while (it.hasNext()) {
					// Returning here skips the layout and setTableModel steps, so ok stays false
					// after a stop.
					if (stopped) return ;
					obj_PDesc = (PDesc)it.next();
					System.out.println("PDESC: " + obj_PDesc.getCode());

					// Type S takes the per-unit path; any other type takes the pooled-quantity
					// path of getMultipleItem.
					if (obj_PDesc.getType().equals("S")) {
						getSingleItem(obj_PDesc, as_Depot);
					} else {
						getMultipleItem(obj_PDesc, as_Depot);
					}

					obj_PDesc = null;
				}
			} catch (SQLException err) {
			}
		}
		
		// isSummary changes only the XML layout; both layouts get the same rows.
		if(isSummary)
			setXMLFile("PlantRegisterSummary.xml");
		else
			setXMLFile("PlantRegister.xml");
		
		setTableModel(dcsTable);
		ok=true;
	}

	/**
	 * Adds one row for each nonzero-quantity pcost record of each single unit of the description,
	 * so each row carries its own serial number, location and purchase date.
	 */
	private void getSingleItem(PDesc aobj_PDesc, String as_Depot) {
		String sql = "";
		String[] params = null;
		Object[] transItem = null;
		String ls_Depot = "";

		// Depot "-1" means no location filter and the title suffix " - All Depots"; any other
		// value filters on singles.location and names that depot in the title.
		if (as_Depot.equals("-1")) {
			sql = "SELECT singles.cod, singles.location, singles.serial_no FROM singles WHERE singles.pdesc = ?"
					+ " AND singles.asset_reg = ?" + " ORDER BY singles.cod";
			params = new String[] { aobj_PDesc.getCode(), aobj_PDesc.getAssetReg() };

			ls_Depot = " - All Depots";
		} else {
			sql = "SELECT singles.cod, singles.location, singles.serial_no FROM singles WHERE singles.pdesc = ?"
					+ " AND singles.location = ?" + " AND singles.asset_reg = ?"
					+ " ORDER BY singles.cod";
			params = new String[] { aobj_PDesc.getCode(), as_Depot, aobj_PDesc.getAssetReg() };

			ls_Depot = " - Depot " + as_Depot;
		}

	

		ResultSet rsSingles = getRecords(sql, params);
		if(rsSingles != null) {
			ResultSet rsInfo = null;

			try {

				while(rsSingles.next()) {
					if (stopped) return ;
					sql = "SELECT qty, unit_cost, unit_depn, dat FROM pcost WHERE pcost.asset_reg = ?"
							+	" AND pcost.reg = ?" + " AND pcost.pdesc = ?"
							+ " AND pcost.qty <> 0";
		
					// Cost records are matched by asset register, by the unit's cod used as reg,
					// and by the description code.
					rsInfo = getRecords(sql, new String[] { aobj_PDesc.getAssetReg(), rsSingles.getString("cod"), aobj_PDesc.getCode() });
		
					if (rsInfo != null) {
						while (rsInfo.next()) {
							transItem = new Object[12];
		
							transItem[0] = "Plant Register Details" + ls_Depot;
							transItem[1] = aobj_PDesc.getCode();
							transItem[2] = rsSingles.getString("cod");
							transItem[3] = DCSUtils.fixSingleCommaForCSV(aobj_PDesc.getDesc1());
							transItem[4] = DCSUtils.fixSingleCommaForCSV(rsSingles.getString("serial_no"));
							transItem[5] = new Integer(aobj_PDesc.getDepMonths());
							transItem[6] = new Integer(rsSingles.getInt("location"));
							transItem[7] = new Integer(rsInfo.getInt("qty"));
		
							double cost = rsInfo.getDouble("unit_cost");
							double depn = rsInfo.getDouble("unit_depn");
							transItem[8] = new Double(cost);
							transItem[9] = new Double(depn);
							// WDV is unit cost minus unit depreciation, passed to
							// DCSUtils.subtract with 2 as its last argument; cost 500.00 and depn
							// 120.50 give 379.50.
							transItem[10] = new Double(DCSUtils.subtract(cost, depn, 2));
							transItem[11] = DCSUtils.fixSingleCommaForCSV(rsInfo.getString("dat"));
		
							dcsTable.addRow(transItem);
							System.out.println("STABLE = " + dcsTable.getRowCount());
							// Periodically drop the connection to release resources on large runs
							if (rcount > 200) {
								// The check comes before the increment, so the first drop happens
								// on the 202nd row and then every 200 rows after that;
								// getMultipleItem never touches rcount.
								ConnectDB.breakConnection();
								System.gc();
								rcount = 0;
							}
							rcount++;
							transItem = null;
						}
		
						DCSUtils.killResultSet(rsInfo);
					}
		}
			} catch (SQLException err2) {
				// SQL failures while reading rows are rethrown unchecked, so they pass up through
				// generateReport, which catches only SQLException.
				throw new RuntimeException("SQL", err2);
			}

			DCSUtils.killResultSet(rsSingles);
		}
		aobj_PDesc = null;
	}

	/**
	 * Splits the description's total cost and depreciation across its stock lines in proportion to
	 * quantity and adds one row per nonzero stock line; plant number, serial and purchase date
	 * stay null.
	 */
	private void getMultipleItem(PDesc aobj_PDesc, String as_Depot) {
		String sql = "";
		double totalCost = 0;
		double totalDepn = 0;
		// Stays 1 when the summed quantity is not positive, so every stock line then carries the
		// full cost and depreciation.
		double wRatio = 1;

		ResultSet rsInfo = null;
		ResultSet rsMultiples = null;
		double qty = 0;
		double stock_qty = 0;
		Object[] transItem = null;
		String ls_Depot = "";

		try {
			// The quantity total spans every location, so when one depot is chosen its rows show
			// that depot's share of the whole, not the whole.
			sql = "SELECT SUM(pstock.qty) AS total_qty FROM pstock WHERE pstock.pdesc = ?"
					+ " AND pstock.asset_reg = ?";

			rsInfo = getRecords(sql, new String[] { aobj_PDesc.getCode(), aobj_PDesc.getAssetReg() });
			if (stopped) return ;
			if (rsInfo != null) {
				// An aggregate query without GROUP BY returns one row even when nothing matches;
				// SUM is then SQL NULL, which is read as 0.
				rsInfo.next();
				qty = rsInfo.getInt("total_qty");
				DCSUtils.killResultSet(rsInfo);
			}

			sql = "SELECT SUM(pcost.qty * pcost.unit_cost) AS total_cost, SUM(pcost.qty * pcost.unit_depn) AS total_depn FROM pcost WHERE pcost.asset_reg = ?"
					+ " AND pcost.pdesc = ?";
			
			rsInfo = getRecords(sql, new String[] { aobj_PDesc.getAssetReg(), aobj_PDesc.getCode() });
			if (stopped) return ;
			if (rsInfo != null) {
				rsInfo.next();
				totalCost = rsInfo.getDouble("total_cost");
				totalDepn = rsInfo.getDouble("total_depn");
				DCSUtils.killResultSet(rsInfo);
			}

			sql = "SELECT * FROM pstock WHERE pstock.pdesc = ?"
					+ " AND pstock.asset_reg = ?" + " AND pstock.qty <> 0 ";
			String[] params = null;

			if (as_Depot.equals("-1")) {
				sql = sql + " ORDER BY pstock.location";
				params = new String[] { aobj_PDesc.getCode(), aobj_PDesc.getAssetReg() };
				ls_Depot = " - All Depots";
			} else {
				sql = sql + " AND pstock.location = ?";
				params = new String[] { aobj_PDesc.getCode(), aobj_PDesc.getAssetReg(), as_Depot };
				ls_Depot = " - Depot " + as_Depot;
			}
			rsMultiples = getRecords(sql, params);
			if (stopped) return ;
			if (rsMultiples != null) {
				while (rsMultiples.next()) {

					if (stopped) return ;
					// Share of total cost and depreciation held by this stock line
					if (qty > 0) {
						stock_qty = rsMultiples.getInt("qty");
						// stock_qty is a double, so this is real division: a line of 3 out of a
						// total of 10 gives 0.3.
						wRatio = stock_qty / qty;		
					}

					transItem = new Object[12];
					transItem[0] = "Plant Register Details" + ls_Depot;
					transItem[1] = aobj_PDesc.getCode();
					transItem[3] = DCSUtils.fixSingleCommaForCSV(aobj_PDesc.getDesc1());
					transItem[5] = new Integer(aobj_PDesc.getDepMonths());
					transItem[6] = new Integer(rsMultiples.getInt("location"));
					transItem[7] = new Integer(rsMultiples.getInt("qty"));
		
					// Rounds half up to 2 places: a total cost of 1000.00 at ratio 0.3 gives
					// 300.00, and at ratio 1/3 gives 333.33.
					double cost   = new BigDecimal(totalCost * wRatio).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					double depn   = new BigDecimal(totalDepn * wRatio).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
					transItem[8]  = new Double(cost);
					transItem[9]  = new Double(depn);
					transItem[10] = new Double(DCSUtils.subtract(cost, depn, 2));
		
					dcsTable.addRow(transItem);
					System.out.println("MTABLE = " + dcsTable.getRowCount());
				  transItem = null;
				}
	
				DCSUtils.killResultSet(rsMultiples);
			}
		} catch (SQLException err3) {
			throw new RuntimeException("SQL", err3);
		}
	}
}
