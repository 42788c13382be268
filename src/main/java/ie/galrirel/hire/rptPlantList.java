/*
 * Builds the table behind a plant list report for one depot and customer account and hands it to
 * the DCSReportJfree8 base for PDF, CSV or spreadsheet output. The two-argument constructor adds
 * 30 column names, reads the UseOldPlantlist setting, then calls JFreePlist, which runs two stored
 * procedures and afterwards reads the jfplist table into the model one row per record. The setting
 * decides whether the last four columns are filled. Database errors in the procedures or the read
 * are rethrown as JDataRuntimeException, so a failed build stops the constructor.
 */
package ie.galrirel.hire;

import com.jrefinery.report.JFreeReport;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class rptPlantList extends DCSReportJfree8 {

	protected JFreeReport report;
	private DCSTableModel jfPlistModel = new DCSTableModel();
	/**
	 * True unless UseOldPlantlist is YES; PopulateTable reads it to decide whether indexes 26 to
	 * 29 are filled.
	 */
	private boolean useNewPlantlist = true;
	
	public rptPlantList() {
		super();
		
		CreateTables();
		
		setInternal(false);
		
		checkNewOrOldPlantlist();
		
		
	}

	public rptPlantList(int as_depot, String as_Account) {
		super();
		
		CreateTables();
		
		setInternal(false);
		
		// The flag must be set before JFreePlist runs, since PopulateTable checks it on every row.
		checkNewOrOldPlantlist();
		
		JFreePlist(as_depot,as_Account.trim());

		super.setXMLFile("/ie/galrirel/hire/PlantList.xml");

		super.setTableModel(jfPlistModel);
	}
	
	/**
	 * An empty value, or any value other than YES after trimming, keeps the new layout; " YES",
	 * "yes" or "Yes" switch to the old one.
	 */
	private void checkNewOrOldPlantlist()
	{
		String item = Configuration.get("UseOldPlantlist");
		
		if (item.trim().equals(""))
		{
			//use new plantlist
		}
		else if (item.trim().toUpperCase().equals("YES"))
		{
			useNewPlantlist = false;
		}
	}

	/**
	 * Positions matter: PopulateTable writes by index, 0 for cust_name through 29 for RetHireSum,
	 * so a new column needs a matching index there.
	 */
	private void CreateTables() {

		jfPlistModel.addColumn("cust_name");
		jfPlistModel.addColumn("cust_add1");
		jfPlistModel.addColumn("cust_add2");
		jfPlistModel.addColumn("cust_add3");
		jfPlistModel.addColumn("cust_add4");
		jfPlistModel.addColumn("cust_depot");
		jfPlistModel.addColumn("cust_cod");

		jfPlistModel.addColumn("depot_name");
		jfPlistModel.addColumn("depot_add1");
		jfPlistModel.addColumn("depot_add2");
		jfPlistModel.addColumn("depot_add3");
		jfPlistModel.addColumn("depot_add4");
		jfPlistModel.addColumn("depot_phone");
		jfPlistModel.addColumn("depot_fax");

		jfPlistModel.addColumn("run_date");
		jfPlistModel.addColumn("run_time");

		jfPlistModel.addColumn("site_ref");
		jfPlistModel.addColumn("site_name");
		jfPlistModel.addColumn("description");
		jfPlistModel.addColumn("qty");
		jfPlistModel.addColumn("date_started");

		jfPlistModel.addColumn("contract");
		jfPlistModel.addColumn("pdesc");
		jfPlistModel.addColumn("pregister");
		jfPlistModel.addColumn("weekly_rate");
		jfPlistModel.addColumn("charge_to_date");
		
		//NEW PLANTLIST FIELDS
		jfPlistModel.addColumn("weekly_charge");
		jfPlistModel.addColumn("order_no");
		jfPlistModel.addColumn("invchr_to_date");
		jfPlistModel.addColumn("RetHireSum");
	}

	/**
	 * Statements run one after another on one Statement. On the first SQLException the rest are
	 * skipped, the error code is printed and the error is rethrown unchecked.
	 */
	public void RunMultipuleSQL(final String[] as_SQL) {

		try {

			new ConnectDB();
			Connection obj_Connection = ConnectDB.getConnection();
			Statement obj_ST = obj_Connection.createStatement();

			for (int i = 0; i < as_SQL.length; i++) {
				obj_ST.executeQuery(as_SQL[i]);
				System.out.println(as_SQL[i]);
			}
			obj_ST.close();

		} catch (SQLException e) {

			System.out.println("RunSQL : rptPlantList : " + e.getErrorCode());
			throw new JDataRuntimeException("Error in 'rptPlantList.RunMultipuleSQL'", e);

		}

	}

	/**
	 * Order matters: gen_plantlist and jfreeplist run first, and only then is jfplist read, sorted
	 * by site, site name, start date, contract, pdesc and register. If a procedure fails,
	 * RunMultipuleSQL throws and no select is made.
	 */
	public void JFreePlist(int as_depot, String as_Account) {
		// quotes in the account are doubled so it stays inside the SQL literal
		String[] ls_SQL = new String[2];
		ls_SQL[0] = "execute procedure gen_plantlist(" + as_depot + ",\"" + as_Account.trim().replaceAll("\"", "\"\"") + "\");";
		ls_SQL[1] = "execute procedure jfreeplist();";

		RunMultipuleSQL(ls_SQL);

		PopulateTable("select * from jfplist order by site_ref,site_name,date_started,contract,pdesc,pregister;");
		System.out.println("Populate table done");
	}

	/*
	 * Populate the report table
	 */
	public void PopulateTable(final String as_SQL) {


		try {
			new ConnectDB();
			Connection obj_Connection = ConnectDB.getConnection();
			Statement obj_ST = obj_Connection.createStatement();

			obj_ST.executeQuery(as_SQL);
			ResultSet rsTransaction = obj_ST.getResultSet();

			// One array is reused for every row; with the old layout slots 26 to 29 are never
			// assigned and stay null.
			Object[] JFplist = new Object[30];

			/* content */
			while (rsTransaction.next()) {

				// NULL text columns become a single space; most values are trimmed, but
				// date_started, pregister and order_no are kept as returned.
				if (rsTransaction.getString("cust_name") != null) {
					JFplist[0] = rsTransaction.getString("cust_name").trim();
				} else {
					JFplist[0] = " ";
				}

				if (rsTransaction.getString("cust_add1") != null) {
					JFplist[1] = rsTransaction.getString("cust_add1").trim();
				} else {
					JFplist[1] = " ";
				}

				if (rsTransaction.getString("cust_add2") != null) {
					JFplist[2] = rsTransaction.getString("cust_add2").trim();
				} else {
					JFplist[2] = " ";
				}

				if (rsTransaction.getString("cust_add3") != null) {
					JFplist[3] = rsTransaction.getString("cust_add3").trim();
				} else {
					JFplist[3] = " ";
				}

				if (rsTransaction.getString("cust_add4") != null) {
					JFplist[4] = rsTransaction.getString("cust_add4").trim();
				} else {
					JFplist[4] = " ";
				}

				// getInt gives 0 for a NULL cust_depot, and likewise for site_ref, qty and
				// contract.
				JFplist[5] = new Integer(
						rsTransaction.getInt("cust_depot"));

				if (rsTransaction.getString("cust_cod") != null) {
					JFplist[6] = rsTransaction.getString("cust_cod").trim();
				} else {
					JFplist[6] = " ";
				}

				if (rsTransaction.getString("depot_name") != null) {
					JFplist[7] = rsTransaction.getString("depot_name").trim();
				} else {
					JFplist[7] = " ";
				}

				if (rsTransaction.getString("depot_add1") != null) {
					JFplist[8] = rsTransaction.getString("depot_add1").trim();
				} else {
					JFplist[8] = " ";
				}

				if (rsTransaction.getString("depot_add2") != null) {
					JFplist[9] = rsTransaction.getString("depot_add2").trim();
				} else {
					JFplist[9] = " ";
				}

				if (rsTransaction.getString("depot_add3") != null) {
					JFplist[10] = rsTransaction.getString("depot_add3").trim();
				} else {
					JFplist[10] = " ";
				}

				if (rsTransaction.getString("depot_add4") != null) {
					JFplist[11] = rsTransaction.getString("depot_add4").trim();
				} else {
					JFplist[11] = " ";
				}

				if (rsTransaction.getString("depot_phone") != null) {
					JFplist[12] = rsTransaction.getString("depot_phone").trim();
				} else {
					JFplist[12] = " ";
				}

				if (rsTransaction.getString("depot_fax") != null) {
					JFplist[13] = rsTransaction.getString("depot_fax").trim();
				} else {
					JFplist[13] = " ";
				}

				// run_date comes from DCSUtils rather than the row, while run_time is taken from
				// jfplist.
				JFplist[14] = DCSUtils.getDescriptiveDate().trim();

				if (rsTransaction.getString("run_time") != null) {
					JFplist[15] = rsTransaction.getString("run_time").trim();
				} else {
					JFplist[15] = " ";
				}

				JFplist[16] = new Integer(rsTransaction.getInt("site_ref"));

				if (rsTransaction.getString("site_name") != null) {
					JFplist[17] = rsTransaction.getString("site_name").trim();
				} else {
					JFplist[17] = " ";
				}

				if (rsTransaction.getString("description") != null) {
					JFplist[18] = rsTransaction.getString("description").trim();
				} else {
					JFplist[18] = " ";
				}

				JFplist[19] = new Integer(rsTransaction.getInt("qty"));

				if (rsTransaction.getString("date_started") != null) {
					JFplist[20] = rsTransaction.getString("date_started");
				} else {
					JFplist[20] = " ";
				}
				JFplist[21] = new Integer(rsTransaction.getInt("contract"));

				if (rsTransaction.getString("pdesc") != null) {
					JFplist[22] = rsTransaction.getString("pdesc").trim();
				} else {
					JFplist[22] = " ";
				}

				if (rsTransaction.getString("pregister") != null) {
					JFplist[23] = rsTransaction.getString("pregister");
				} else {
					JFplist[23] = " ";
				}

				// getDouble gives 0 for NULL, so a missing rate shows as 0; new BigDecimal(double)
				// keeps the double's exact binary value.
				JFplist[24] = new BigDecimal(
						rsTransaction.getDouble("weekly_rate"));

				JFplist[25] = new BigDecimal(
						rsTransaction.getDouble("charge_to_date"));
				
				if(useNewPlantlist)
				{
					JFplist[26] = new BigDecimal(rsTransaction.getDouble("weekly_charge"));
					
					if(rsTransaction.getString("order_no") != null)
						JFplist[27] = rsTransaction.getString("order_no");
					else
						JFplist[27] = " ";
					
					
					JFplist[28] = new BigDecimal(rsTransaction.getDouble("invchr_to_date"));
					
					// RetHireSum is charge_to_date plus invchr_to_date, summed as doubles before
					// conversion: 120.5 and 79.5 give 200.
					JFplist[29] = new BigDecimal(rsTransaction.getDouble("charge_to_date") + rsTransaction.getDouble("invchr_to_date"));
				}
				
				
				
				jfPlistModel.addRow(JFplist);
			}

			DCSUtils.killResultSet(rsTransaction);
			rsTransaction = null;
			

		} catch (SQLException e) {
			// Wrapped unchecked with the cause kept, so the constructor fails with this exception.
			throw new JDataRuntimeException("Error in 'rptPlantList.PopulateTable'", e);
		}
	}
	
	
	
	/**
	 * The inherited file name is set before generateCommaSeparatedReport runs; there is no
	 * empty-table check here.
	 */
	public void GenerateCSVReport(String as_Filename)
	{
		ls_CSVFileName = as_Filename;
		this.generateCommaSeparatedReport();
	}
	
	/**
	 * Skipped for an empty model; otherwise rptPlantListXSL's static method receives the filled
	 * model.
	 */
	public void GenerateXSLReport(String as_Filename)
	{
		if (jfPlistModel.getRowCount() != 0)
		{	
			new rptPlantListXSL();
			rptPlantListXSL.generateXSLReport(as_Filename , jfPlistModel);
		}
	}
	
	/**
	 * The preview is shown only when at least one row was read.
	 */
	public void CustomerListpreviewPDF(int as_height, int as_weight)
	{
		if (jfPlistModel.getRowCount() != 0)
		{	
			super.previewPDF(as_height, as_weight);
		}
	}
	
	/**
	 * An empty table never reaches the base savePDF.
	 */
	public void savePDF(String Fpath)
	{
		if (jfPlistModel.getRowCount() != 0)
		{	
			super.savePDF(Fpath);
		}
	}



	/*******************************************************************************************
	* main method to test in isolation
	*/
	public static void main(String[] args) {
		// Configuration is loaded first because the constructor reads UseOldPlantlist from it.
		Configuration.create("config.ini");
		DBConnection.newConnection("samhire");
		
		rptPlantList rpt = new rptPlantList(1,"MC 0013");
		// Shows the model the base class holds after construction, then calls the no-argument
		// preview, which has no empty-table check.
		Helper.displayTable(rpt.getTableModel());
		rpt.previewPDF();
		
	}


}
