/*
 * Builds the table behind a site analysis report for one depot and customer account, then hands it
 * to the DCSReportJfree8 base for PDF, CSV or spreadsheet output. The two-argument constructor
 * adds the column names, fills rows with PopulateTable, and only then sets the report layout file
 * and the table model on the base class. PopulateTable runs three queries in order: depot details,
 * customer details, then one row per site history record, copying the first two results into every
 * row. The PDF and spreadsheet methods do nothing when the model holds no rows.
 */
package ie.galrirel.hire;

import com.jrefinery.report.JFreeReport;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSProperties;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class rptSiteAnalysis extends DCSReportJfree8 {

	protected JFreeReport report;
	/**
	 * Holds the report rows; its column order, set in CreateTables, is the order of the Object
	 * array indexes PopulateTable fills.
	 */
	private DCSTableModel siteAnalysisModel = new DCSTableModel();

	/**
	 * Only adds the columns; no rows, layout file or table model are set on the base class here.
	 */
	public rptSiteAnalysis() {
		super();
		
		CreateTables();

	}

	public rptSiteAnalysis(int as_Depot, String as_Account) {
		super();
		
		CreateTables();
		
		PopulateTable(as_Depot,as_Account);

		// With no SiteAnalysisXML property set the path becomes "/SiteAnalysis.xml"; a value such
		// as "reports/x.xml" becomes "/reports/x.xml".
		super.setXMLFile("/" + DCSProperties.getStringProperty("SiteAnalysisXML", "SiteAnalysis.xml"));

		super.setTableModel(siteAnalysisModel);
	}

	/**
	 * Column names must stay in this order, since PopulateTable writes each row by position: index
	 * 0 is cust_name and index 22 is goods.
	 */
	private void CreateTables() {
		
		siteAnalysisModel.addColumn("cust_name");
		siteAnalysisModel.addColumn("cust_add1");
		siteAnalysisModel.addColumn("cust_add2");
		siteAnalysisModel.addColumn("cust_add3");
		siteAnalysisModel.addColumn("cust_add4");
		siteAnalysisModel.addColumn("cust_depot");
		siteAnalysisModel.addColumn("cust_cod");

		siteAnalysisModel.addColumn("depot_name");
		siteAnalysisModel.addColumn("depot_add1");
		siteAnalysisModel.addColumn("depot_add2");
		siteAnalysisModel.addColumn("depot_add3");
		siteAnalysisModel.addColumn("depot_add4");
		siteAnalysisModel.addColumn("depot_phone");
		siteAnalysisModel.addColumn("depot_fax");

		siteAnalysisModel.addColumn("run_date");
		siteAnalysisModel.addColumn("run_time");

		siteAnalysisModel.addColumn("site_ref");
		siteAnalysisModel.addColumn("site_name");
		siteAnalysisModel.addColumn("description");
		siteAnalysisModel.addColumn("pdesc");
		siteAnalysisModel.addColumn("period");
		siteAnalysisModel.addColumn("dayes");
		siteAnalysisModel.addColumn("goods");
	}

	/**
	 * Runs each statement in array order on one Statement from the ConnectDB connection and echoes
	 * it to standard output. A SQLException ends the loop, prints only its vendor error code and
	 * is not passed on, so callers get no sign of failure.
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

			System.out.println("RunSQL : rptSiteAnalysis : " + e.getErrorCode());

		}

	}

	/**
	 * Calls gen_plantlist and then jfreeplist, in that order; for depot 1 and account " PEL0311 "
	 * the first statement is execute procedure gen_plantlist(1,"PEL0311");.
	 */
	public void JFreePlist(int as_Depot, String as_Account) {
		// quotes in the account are doubled so it stays inside the SQL literal
		String[] ls_SQL = new String[2];
		ls_SQL[0] = "execute procedure gen_plantlist(" + as_Depot + ",\"" + as_Account.trim().replaceAll("\"", "\"\"") + "\");";
		ls_SQL[1] = "execute procedure jfreeplist();";

		RunMultipuleSQL(ls_SQL);

	}

	/*
	 * Populate the report table
	 */
	public void PopulateTable(int as_Depot, String as_Account) {

		// Depot fields, indexes 0 to 6 matching descr through fax. If the depot query finds no row
		// these stay null; if it finds several, the last one wins.
		Object[] depotRS = new Object[7];
		
		/* Run a query to get Depot details
		 * 		 */
		try {
			new ConnectDB();
			Connection obj_Connection = ConnectDB.getConnection();
			Statement obj_ST = obj_Connection.createStatement();

			String as_SQL = "select descr,add1,add2,add3,add4,phone,fax from depot where cod = "+ as_Depot + " ";
		      obj_ST.executeQuery(as_SQL);
			ResultSet rsTransaction = obj_ST.getResultSet();
			
			/* content */
			while (rsTransaction.next()) {

				// A NULL column becomes a single space and any other value is trimmed; the
				// customer and history loops below follow the same rule.
				if(rsTransaction.getString("descr") != null)
					depotRS[0] = rsTransaction.getString("descr").trim();
				else
					depotRS[0] = " ";
				
				if(rsTransaction.getString("add1") != null)
					depotRS[1] = rsTransaction.getString("add1").trim();
				else
					depotRS[1] = " ";
				
				if(rsTransaction.getString("add2") != null)
					depotRS[2] = rsTransaction.getString("add2").trim();
				else
					depotRS[2] = " ";
				
				if(rsTransaction.getString("add3") != null)
					depotRS[3] = rsTransaction.getString("add3").trim();
				else
					depotRS[3] = " ";
				
				if(rsTransaction.getString("add4") != null)
					depotRS[4] = rsTransaction.getString("add4").trim();
				else
					depotRS[4] = " ";
				
				if(rsTransaction.getString("phone") != null)
					depotRS[5] = rsTransaction.getString("phone").trim();
				else
					depotRS[5] = " ";
				
				if(rsTransaction.getString("fax") != null)
					depotRS[6] = rsTransaction.getString("fax").trim();
				else
					depotRS[6] = " ";
			}

			DCSUtils.killResultSet(rsTransaction);
			rsTransaction = null;

		} catch (SQLException e) {
			// The error is only printed; the method goes on with whatever depot values were set,
			// possibly all null.
			System.out.println("Error in 'rptSiteAnalysis.PopulateTable , depot table'");
		}
		
		
		/* Run a query to get Customer details
		 * 		 */
		
		Object[] custRS = new Object[5];
		
		try {
			new ConnectDB();
			Connection obj_Connection = ConnectDB.getConnection();
			Statement obj_ST = obj_Connection.createStatement();

			// The account is trimmed and its double quotes doubled before it goes inside the
			// double-quoted literal, as in JFreePlist.
			String as_SQL = "select nam,add1,add2,add3,add4 from cust where depot = "+ as_Depot + " " +
						"and cod = \""+ as_Account.trim().replaceAll("\"", "\"\"") +"\" ";
			
			obj_ST.executeQuery(as_SQL);
			ResultSet rsTransaction = obj_ST.getResultSet();
			
			/* content */
			while (rsTransaction.next()) {

				if(rsTransaction.getString("nam") != null)
					custRS[0] = rsTransaction.getString("nam").trim();
				else
					custRS[0] = " ";

				if(rsTransaction.getString("add1") != null)
					custRS[1] = rsTransaction.getString("add1").trim();
				else
					custRS[1] = " ";

				if(rsTransaction.getString("add2") != null)
					custRS[2] = rsTransaction.getString("add2").trim();
				else
					custRS[2] = " ";

				if(rsTransaction.getString("add3") != null)
					custRS[3] = rsTransaction.getString("add3").trim();
				else
					custRS[3] = " ";

				if(rsTransaction.getString("add4") != null)
					custRS[4] = rsTransaction.getString("add4").trim();
				else
					custRS[4] = " ";
			}

			DCSUtils.killResultSet(rsTransaction);
			rsTransaction = null;

		} catch (SQLException e) {
			// As with the depot query, an error leaves custRS as it stands and the history query
			// still runs.
			System.out.println("Error in 'rptSiteAnalysis.PopulateTable , Cust table'");
		}
		
		/*
		 *now query
		 */
		try {

			new ConnectDB();
			Connection obj_Connection = ConnectDB.getConnection();
			Statement obj_ST = obj_Connection.createStatement();
			

			// Joins each siteha record to its site name in custsite for the same depot and
			// customer and to its description in pdesc, sorted by site, period and pdesc so rows
			// for one site come together.
			String as_SQL = " select a.site site_ref,a.period period,a.pdesc pdesc,a.dayes dayes,a.goods goods, "+ 
								" b.description site_name,c.desc1 desc1,c.desc2 desc2 " 
								+ "from siteha a,custsite b,pdesc c "
								+ " where b.site = a.site "
								+ " and a.depot = "+as_Depot +" and a.cod = \""+as_Account.trim().replaceAll("\"", "\"\"")+"\" "
								+ " and c.cod = a.pdesc "
								+ " and b.depot = a.depot "
								+ " and b.cust = a.cod "
								+ " order by site_ref,period,pdesc "
								+ "";
			System.out.println(as_SQL);
			obj_ST.executeQuery(as_SQL);
			System.out.println("Executed query");
			ResultSet rsTransaction = obj_ST.getResultSet();
			System.out.println("Recieved result");

			// One array is reused for every row; indexes 0 to 22 are set on each pass, in column
			// order.
			Object[] JFplist = new Object[28];
			/* content */
			while (rsTransaction.next()) {

				// The customer and depot details found earlier are repeated on every row.
				JFplist[0] = custRS[0];
				JFplist[1] = custRS[1];
				JFplist[2] = custRS[2];
				JFplist[3] = custRS[3];
				JFplist[4] = custRS[4];

				JFplist[5] = new Integer(as_Depot);

				if(as_Account.trim() != null)
					JFplist[6] = as_Account.trim();
				else
					JFplist[6] = " ";

				JFplist[7] = depotRS[0];
				JFplist[8] = depotRS[1];
				JFplist[9] = depotRS[2];
				JFplist[10] = depotRS[3];
				JFplist[11] = depotRS[4];
				JFplist[12] = depotRS[5];
				JFplist[13] = depotRS[6];

				// run_date comes from DCSUtils as each row is built, not from the database, and
				// run_time is left as a single space.
				JFplist[14] = DCSUtils.getDescriptiveDate().trim();

				JFplist[15] = " ";
				
				JFplist[16] = new Integer(rsTransaction.getInt("site_ref"));

				if(rsTransaction.getString("site_name") != null)
					JFplist[17] = rsTransaction.getString("site_name").trim();
				else
					JFplist[17] = " ";
				
				// description joins desc1 and desc2 with a space, so "Mini" and "Digger" give
				// "Mini Digger"; a NULL desc2 leaves desc1 alone, and a NULL desc1 gives a space
				// even when desc2 is set.
				if(rsTransaction.getString("desc1") != null){
					String fullPdesc = rsTransaction.getString("desc1").trim();
					//if null then nothing added
					if(rsTransaction.getString("desc2") != null)
						fullPdesc += " " + rsTransaction.getString("desc2").trim();
					JFplist[18] = fullPdesc;
					fullPdesc = null;
				}
				else
					JFplist[18] = " ";

				
				if(rsTransaction.getString("pdesc") != null)
					JFplist[19] = rsTransaction.getString("pdesc").trim();
				else
					JFplist[19] = " ";
				
				// period is copied into a java.util.Date through its millisecond value; getInt and
				// getDouble give 0 for a NULL dayes or goods.
				JFplist[20] = new Date(rsTransaction.getDate("period").getTime());
				JFplist[21] = new Integer(rsTransaction.getInt("dayes"));
				// new BigDecimal(double) keeps the double's exact binary value, so 0.1 becomes
				// 0.1000000000000000055511151231257827...
				JFplist[22] = new BigDecimal(rsTransaction.getDouble("goods"));

				siteAnalysisModel.addRow(JFplist);
			}

			DCSUtils.killResultSet(rsTransaction);
			rsTransaction = null;

		} catch (SQLException e) {
			System.out.println("Error in 'rptSiteAnalysis.PopulateTable'");
		}
		
		depotRS = null;

		custRS = null;
		
		Object[] JFplist = null;
		
	}
	
	/**
	 * The inherited CSV file name is set first because generateCommaSeparatedReport runs right
	 * after; unlike the other outputs there is no empty-table check here.
	 */
	public void GenerateCSVReport(String as_Filename)
	{
		ls_CSVFileName = as_Filename;
		this.generateCommaSeparatedReport();
	}
	
	/**
	 * Nothing is written when the model has no rows; otherwise the static generateXSLReport of
	 * rptPlantListXSL receives this class's model.
	 */
	public void GenerateXSLReport(String as_Filename)
	{
		if (siteAnalysisModel.getRowCount() != 0)
		{
			new rptPlantListXSL();
			rptPlantListXSL.generateXSLReport(as_Filename , siteAnalysisModel);
		}
	}
	
	
	/**
	 * The preview is shown only when PopulateTable produced at least one row.
	 */
	public void CustomerListpreviewPDF(int as_height, int as_weight)
	{
		if (siteAnalysisModel.getRowCount() != 0)
		{	
			super.previewPDF(as_height, as_weight);
		}
	}
	
	/**
	 * An empty table never reaches the base savePDF.
	 */
	public void savePDF(String Fpath)
	{
		if (siteAnalysisModel.getRowCount() != 0)
		{	
			super.savePDF(Fpath);
		}
	}

	/*******************************************************************************************
	* main method to test in isolation
	*/
	public static void main(String[] args) {
		// Builds the report for depot 1 and a fixed account; the preview calls the base previewPDF
		// directly, while savePDF goes through the empty-table check.
		rptSiteAnalysis rpt = new rptSiteAnalysis(1,"PEL0311");
		rpt.previewPDF(750,620);
		rpt.savePDF("C:/dcs-java/spooler/looooop.pdf");
	}
}
