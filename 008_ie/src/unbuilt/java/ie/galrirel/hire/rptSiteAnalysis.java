/*
 * Builds the data for a site hire analysis report for one customer account at one depot and passes
 * it to the inherited report machinery. PopulateTable reads the depot's header details and the
 * customer's address first, then adds one row per site hire record, copying those header values
 * into every row of a 23-column table model whose column order CreateTables fixes. The
 * two-argument constructor runs these steps in that order, then names the XML layout and hands
 * over the model. The CSV, XSL and PDF methods work on whatever rows the model then holds, and all
 * but the CSV one do nothing when it is empty. JFreePlist separately runs two stored procedures
 * through RunMultipuleSQL.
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

/**
 * Site hire analysis report for a single customer account at a depot.
 */
public class rptSiteAnalysis extends DCSReportJfree8
{
	protected JFreeReport report;
	/**
	 * Holds one row per site hire record, with columns in the order CreateTables adds them;
	 * PopulateTable fills it.
	 */
	private DCSTableModel siteAnalysisModel = new DCSTableModel();
	
	/**
	 * Defines the columns only, so the model has no rows, and no XML file or table model is set.
	 */
	public rptSiteAnalysis()
	{
		CreateTables();
	}
	
	public rptSiteAnalysis(int as_Depot, String as_Account)
	{
		CreateTables();
		PopulateTable(as_Depot,as_Account);
		setXMLFile("/" + DCSProperties.getStringProperty("SiteAnalysisXML", "SiteAnalysis.xml"));
		setTableModel(siteAnalysisModel);	
	}
	
	/**
	 * The rows built in PopulateTable are arrays whose index positions 0 to 22 follow this column
	 * order, so adding, removing or moving a column here means shifting those indexes to match.
	 */
	private void CreateTables()
	{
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
	 * Runs each statement in turn on one Statement. An SQLException stops the remaining statements
	 * and only its error code is printed, so the caller gets no sign of failure.
	 */
	public void RunMultipuleSQL(String[] as_SQL)
	{
		try
		{
			new ConnectDB();
			Connection obj_Connection = ConnectDB.getConnection();
			Statement obj_ST = obj_Connection.createStatement();
			for(int i = 0; i < as_SQL.length; i++)
			{
				obj_ST.executeQuery(as_SQL[i]);
				System.out.println(as_SQL[i]);
			}
			obj_ST.close();
		}
		catch(SQLException e)
		{
			System.out.println("RunSQL : rptSiteAnalysis : " + e.getErrorCode()); 
		}
	}
	
	/**
	 * For depot 3 and account " A1 " the first statement is execute procedure
	 * gen_plantlist(3,"A1"); and the second always calls jfreeplist.
	 */
	public void JFreePlist(int as_Depot, String as_Account)
	{
		// double any quote so the account stays inside the string literal
		String[] ls_SQL =  
			{"execute procedure gen_plantlist(" + as_Depot + ",\"" + as_Account.trim().replace("\"", "\"\"") + "\");" ,
			 "execute procedure jfreeplist();"};
		RunMultipuleSQL(ls_SQL);
	}
	
	
	public void PopulateTable(int as_Depot, String as_Account)
	{
		String as_SQL;
		
		Object[] depotRS = new Object[7];
		
		try
		{
			new ConnectDB();
			Connection obj_Connection = ConnectDB.getConnection();
			Statement obj_ST = obj_Connection.createStatement();
			// The depot number is an int, so it is joined straight into the SQL, while the account
			// below is bound as a parameter.
			as_SQL = "select descr,add1,add2,add3,add4,phone,fax from depot where cod = " + as_Depot + " ";
			obj_ST.executeQuery(as_SQL);
			ResultSet rsTransaction = obj_ST.getResultSet();
			// If several depot rows match, later ones overwrite earlier values; if none match, the
			// entries stay null and those nulls are copied into every report row.
			while(rsTransaction.next())
			{
				// Each null column becomes a single space rather than null; the same pattern is
				// used for every text field in this method.
				if(rsTransaction.getString("descr") != null)
					depotRS[0] = (Object)rsTransaction.getString("descr").trim();
				else
					depotRS[0] = (Object)" ";
					
				if(rsTransaction.getString("add1") != null)
					depotRS[1] = (Object)rsTransaction.getString("add1").trim();
				else
					depotRS[1] = (Object)" ";
					
				if(rsTransaction.getString("add2") != null)
					depotRS[2] = (Object)rsTransaction.getString("add2").trim();
				else
					depotRS[2] = (Object)" ";
					
				if(rsTransaction.getString("add3") != null)
					depotRS[3] = (Object)rsTransaction.getString("add3").trim();
				else
					depotRS[3] = (Object)" ";
					
				if(rsTransaction.getString("add4") != null)
					depotRS[4] = (Object)rsTransaction.getString("add4").trim();
				else
					depotRS[4] = (Object)" ";
					
				if(rsTransaction.getString("phone") != null)
					depotRS[5] = (Object)rsTransaction.getString("phone").trim();
				else
					depotRS[5] = (Object)" ";
					
				if(rsTransaction.getString("fax") != null)
					depotRS[6] = (Object)rsTransaction.getString("fax").trim();
				else
					depotRS[6] = (Object)" ";
				
			}
			DCSUtils.killResultSet(rsTransaction);
			rsTransaction = null;
		}
		catch(SQLException e)
		{
			System.out.println("Error in 'rptSiteAnalysis.PopulateTable , depot table'");
		}
		
		//getting customer address
		Object[] custRS = new Object[5];
		
		try
		{
			new ConnectDB();
			Connection obj_Connection = ConnectDB.getConnection();
			as_SQL = "select nam,add1,add2,add3,add4 from cust where depot = " + as_Depot + " " +
						"and cod = ? ";
			PreparedStatement obj_ST = obj_Connection.prepareStatement(as_SQL);
			// The account is trimmed before binding, so leading or trailing spaces in the caller's
			// value do not affect the match.
			obj_ST.setString(1, as_Account.trim());
			obj_ST.executeQuery();
			ResultSet rsTransaction = obj_ST.getResultSet();
			while(rsTransaction.next())
			{
				if(rsTransaction.getString("nam") != null)
					custRS[0] = (Object)rsTransaction.getString("nam").trim();
				else
					custRS[0] = (Object)" ";
					
				if(rsTransaction.getString("add1") != null)
					custRS[1] = (Object)rsTransaction.getString("add1").trim();
				else
					custRS[1] = (Object)" ";
					
				if(rsTransaction.getString("add2") != null)
					custRS[2] = (Object)rsTransaction.getString("add2").trim();
				else
					custRS[2] = (Object)" ";
					
				if(rsTransaction.getString("add3") != null)
					custRS[3] = (Object)rsTransaction.getString("add3").trim();
				else
					custRS[3] = (Object)" ";
					
				if(rsTransaction.getString("add4") != null)
					custRS[4] = (Object)rsTransaction.getString("add4").trim();
				else
					custRS[4] = (Object)" ";
				
			}
			DCSUtils.killResultSet(rsTransaction);
			rsTransaction = null;
		}
		catch(SQLException e)
		{
			System.out.println("Error in 'rptSiteAnalysis.PopulateTable , Cust table'");
		}
		
		//site hire analysis rows
		Object[] JFplist;
		
		try
		{
			new ConnectDB();
			Connection obj_Connection = ConnectDB.getConnection();
			// Joins each hire record to its customer site on matching depot, customer and site,
			// and to its pdesc text. Sorting by site, then period, then pdesc keeps each site's
			// rows together for the report.
			as_SQL = " select a.site site_ref,a.period period,a.pdesc pdesc,a.dayes dayes,a.goods goods, " + 
					 " b.description site_name,c.desc1 desc1,c.desc2 desc2 " +
					 "from siteha a,custsite b,pdesc c " +
					 " where b.site = a.site " + 
					 " and a.depot = " + as_Depot + " and a.cod = ? " +
					 " and c.cod = a.pdesc " +
					 " and b.depot = a.depot " +
					 " and b.cust = a.cod " +
					 " order by site_ref,period,pdesc ";
			PreparedStatement obj_ST = obj_Connection.prepareStatement(as_SQL);
			obj_ST.setString(1, as_Account.trim());
			System.out.println(as_SQL);
			obj_ST.executeQuery();
			System.out.println("Executed query");
			ResultSet rsTransaction = obj_ST.getResultSet();				
			System.out.println("Recieved result");
			// One array is reused for every row, and only indexes 0 to 22 are filled, one for each
			// column.
			JFplist = new Object[28];
			while(rsTransaction.next())
			{
				// The customer and depot header values are repeated in every row, so each row
				// carries the address fields alongside its hire data.
				JFplist[0] = custRS[0];
				JFplist[1] = custRS[1];
				JFplist[2] = custRS[2];
				JFplist[3] = custRS[3];
				JFplist[4] = custRS[4];
				
				JFplist[5] = (Object)new Integer(as_Depot);
				
				if(as_Account.trim() != null)
					JFplist[6] = (Object)as_Account.trim();
				else
					JFplist[6] = (Object)" ";
				
				JFplist[7] = depotRS[0];
				JFplist[8] = depotRS[1];
				JFplist[9] = depotRS[2];
				JFplist[10] = depotRS[3];
				JFplist[11] = depotRS[4];
				JFplist[12] = depotRS[5];
				JFplist[13] = depotRS[6];				
				
				
				// run_date holds the descriptive date at the time the rows are built, while
				// run_time is left as a single space.
				JFplist[14] = (Object)DCSUtils.getDescriptiveDate().trim();
				JFplist[15] = (Object)" ";
				
				JFplist[16] = (Object)new Integer(rsTransaction.getInt("site_ref"));

				if(rsTransaction.getString("site_name") != null)
					JFplist[17] = (Object)rsTransaction.getString("site_name").trim();
				else
					JFplist[17] = (Object)" ";
				
				// The two description parts are joined with a space, so "Mini" and "Digger" give
				// "Mini Digger". When desc1 is null, desc2 is ignored and the field is a single
				// space.
				if(rsTransaction.getString("desc1") != null)
				{
					String fullPdesc = rsTransaction.getString("desc1").trim();
					if(rsTransaction.getString("desc2") != null)
						fullPdesc += " " + rsTransaction.getString("desc2").trim();
					
					JFplist[18] = (Object)fullPdesc; 
					fullPdesc = null;
				}
				else
					JFplist[18] = (Object)" ";

				
				if(rsTransaction.getString("pdesc") != null)
					JFplist[19] = (Object)rsTransaction.getString("pdesc").trim();
				else
					JFplist[19] = (Object)" ";
							
				// Converts the SQL date to a java.util.Date through its millisecond value.
				JFplist[20] = (Object)new java.util.Date(rsTransaction.getDate("period").getTime()); 
				JFplist[21] = (Object)new Integer(rsTransaction.getInt("dayes"));
				// goods is read as a double, and BigDecimal(double) keeps that double's exact
				// binary value, so 0.1 becomes a long decimal expansion rather than 0.1.
				JFplist[22] = (Object)new BigDecimal(rsTransaction.getDouble("goods"));
				
				siteAnalysisModel.addRow(JFplist);
			 }	
			 DCSUtils.killResultSet(rsTransaction);
			 rsTransaction = null;
		}
		catch(SQLException e)
		{
			// A failure part way through leaves any rows already added in the model.
			System.out.println("Error in 'rptSiteAnalysis.PopulateTable'");
		}
		
		depotRS = null;
		custRS = null;
		JFplist = null;
	} 
	
	/**
	 * Stores the target name in the inherited ls_CSVFileName field before generating, and runs
	 * even when the model has no rows.
	 */
	public void GenerateCSVReport(String as_Filename)
	{
		ls_CSVFileName = as_Filename;
		generateCommaSeparatedReport();
	}
	
	public void GenerateXSLReport(String as_Filename)
	{
		if(siteAnalysisModel.getRowCount() != 0)
		{
			// The output is written by rptPlantListXSL from this model's columns and rows.
			rptPlantListXSL obj_rptXSL = new rptPlantListXSL();
			obj_rptXSL.generateXSLReport(as_Filename, siteAnalysisModel);
		}
	}
	
	/**
	 * Previews the report as PDF if it has any rows.
	 * @param as_height Page height
	 * @param as_weight Page width
	 */
	public void CustomerListpreviewPDF(int as_height, int as_weight)
	{
		if(siteAnalysisModel.getRowCount() != 0)
			super.previewPDF(as_height, as_weight);
	}
	
	/**
	 * Saves the report as PDF if it has any rows.
	 * @param Fpath Target file path
	 */
	@Override
	public void savePDF(String Fpath)
	{
		if(siteAnalysisModel.getRowCount() != 0)
			super.savePDF(Fpath);
	}
}
