package ie.galrirel.hire;

import com.jrefinery.report.JFreeReport;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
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
 * Site analysis report for a customer account at a depot.
 */
public class rptSiteAnalysis extends DCSReportJfree8
{
	protected JFreeReport report;
	private DCSTableModel siteAnalysisModel = new DCSTableModel();

	/**
	 * Constructor for the rptSiteAnalysis object
	 *
	 */
	public rptSiteAnalysis()
	{
		// This constructor only defines the columns, so the model stays empty and the PDF, save
		// and spreadsheet methods below do nothing.
		CreateTables();
	}


	/**
	 * Constructor for the rptSiteAnalysis object
	 *
	 *@param  as_Depot    the depot code
	 *@param  as_Account  the customer account
	 */
	public rptSiteAnalysis(int as_Depot, String as_Account)
	{
		// Columns must exist before PopulateTable adds rows, because each row is placed by
		// position against this column order.
		CreateTables();

		PopulateTable(as_Depot, as_Account);

		// The layout file name comes from the SiteAnalysisXML property and defaults to
		// SiteAnalysis.xml. It is prefixed with "/" before being passed on.
		setXMLFile( "/" + DCSProperties.getStringProperty("SiteAnalysisXML", "SiteAnalysis.xml"));
		setTableModel(siteAnalysisModel);
	}


	/**
	 * Define the colunm names in tables
	 */
	private void CreateTables()
	{
		/** Define the colunm names in tables  */
		siteAnalysisModel.addColumn("cust_name");
		// The order of these columns is the row layout. PopulateTable fills index 0 (cust_name)
		// through 22 (goods), so inserting or moving a column shifts every later value.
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
	}//end of createtables


	/**
	 * Runs each of the given SQL statements in turn
	 *
	 * @param  as_SQL  the statements to run
	 */
	public void RunMultipuleSQL(String[] as_SQL)
	{
		// Statements run in array order. The first SQLException ends the loop, later statements
		// are not run, and only the error code is printed.
		try
		{
			ConnectDB obj_DB = new ConnectDB();

			Connection obj_Connection = obj_DB.getConnection();

			Statement obj_ST = obj_Connection.createStatement();

			/** Run the SQLs */
			for(int i=0;i<as_SQL.length;i++)
			{
				obj_ST.executeQuery(as_SQL[i]);
				System.out.println(as_SQL[i]);
			}//end of for

			obj_ST.close();
		}
		catch (SQLException e)
		{
			System.out.println("RunSQL : rptSiteAnalysis : " + e.getErrorCode());
		}
	}//end of RunSQL



	/**
	 * Runs the plant list stored procedures
	 *
	 *@param  as_Depot    the depot code
	 *@param  as_Account  the customer account
	 */
	public void JFreePlist(int as_Depot, String as_Account)
	{
		// gen_plantlist runs with the depot and account before jfreeplist runs with no arguments,
		// and that order is kept.
		PreparedStatement s = Helper.prepareSP("{call gen_plantlist(?,?)}");
		PreparedStatement s2 = Helper.prepareSP("{call jfreeplist()}");

		try
		{
			s.setInt(1, as_Depot);
			s.setString(2, as_Account);
			s.execute();
			s2.execute();
		}
		catch (SQLException ex)
		{
			// A failure in either call surfaces as an unchecked WrappedException. Both statements
			// are released in the finally block either way.
			throw new WrappedException(ex);
		}
		finally
		{
			Helper.killStatement(s);
			Helper.killStatement(s2);
		}
	}// end of jfreeplist


	/**
	 * Fetches data from the database and populates the table
	 *
	 * @param  as_Depot    the depot code
	 * @param  as_Account  the customer account
	 */
	public void PopulateTable(int as_Depot, String as_Account)
	{
		/** Populate siteAnalysisModel - Depot part */
		String as_SQL;
		// There are seven slots, in the order of the select list. If no depot row matches, they
		// stay null and every report row carries null depot fields. If several rows match, the
		// last one wins.
		Object []depotRS = new Object[7];
		try
		{
			/** Run SQL  */
			ConnectDB obj_DB = new ConnectDB();
			Connection obj_Connection = obj_DB.getConnection();
			Statement obj_ST = obj_Connection.createStatement();

			// The depot is an int, so it is concatenated unquoted. The account goes through a
			// bound parameter in the queries below.
			as_SQL = "select descr,add1,add2,add3,add4,phone,fax from depot "
				 + "where cod = " + as_Depot + " ";

	  		obj_ST.executeQuery(as_SQL);
			ResultSet rsTransaction = obj_ST.getResultSet();


			/**  Populate arrays */
			while (rsTransaction.next())
			{
				/** depot_name */
				if(rsTransaction.getString("descr") != null)
					depotRS[0] = rsTransaction.getString("descr").trim();
				else
					depotRS[0] = " ";

				/** depot_add1 */
				if(rsTransaction.getString("add1") != null)
					depotRS[1] = rsTransaction.getString("add1").trim();
				else
					depotRS[1] = " ";

				/** depot_add2 */
				if(rsTransaction.getString("add2") != null)
					depotRS[2] = rsTransaction.getString("add2").trim();
				else
					depotRS[2] = " ";

				/** depot_add3 */
				if(rsTransaction.getString("add3") != null)
					depotRS[3] = rsTransaction.getString("add3").trim();
				else
					depotRS[3] = " ";

				/** depot_add4 */
				if(rsTransaction.getString("add4") != null)
					depotRS[4] = rsTransaction.getString("add4").trim();
				else
					depotRS[4] = " ";

				/** depot_phone */
				if(rsTransaction.getString("phone") != null)
					depotRS[5] = rsTransaction.getString("phone").trim();
				else
					depotRS[5] = " ";

				/** depot_fax */
				if(rsTransaction.getString("fax") != null)
					depotRS[6] = rsTransaction.getString("fax").trim();
				else
					depotRS[6] = " ";
			}// end of  while (rsTransaction.next())
			DCSUtils.killResultSet(rsTransaction);
			rsTransaction = null;
		}//end of try()
		catch (SQLException e)
		{
			// An error in one section is only printed, and the next section still runs, so rows
			// can be built without depot or customer details.
			System.out.println("Error in 'rptSiteAnalysis.PopulateTable , depot table'");
		}



		/** Populate siteAnalysisModel - Customer part */
		Object []custRS = new Object[5];
		try
		{
			/** Run SQL  */
			ConnectDB obj_DB = new ConnectDB();
			Connection obj_Connection = obj_DB.getConnection();

			as_SQL = "select nam,add1,add2,add3,add4 from cust "
				 + "where depot = " + as_Depot + " "
				 + "and cod = ? ";

			PreparedStatement obj_PS = obj_Connection.prepareStatement(as_SQL);
			// The account is trimmed before binding. A null account throws NullPointerException
			// here, which is not caught.
			obj_PS.setString(1, as_Account.trim());
	  		ResultSet rsTransaction = obj_PS.executeQuery();


			/**  Populate custRS array */
			while (rsTransaction.next())
			{
				/** cust_name */
				if(rsTransaction.getString("nam") != null)
					custRS[0] = rsTransaction.getString("nam").trim();
				else
					custRS[0] = " ";

				/** cust_add1 */
				if(rsTransaction.getString("add1") != null)
					custRS[1] = rsTransaction.getString("add1").trim();
				else
					custRS[1] = " ";

				/** cust_add2 */
				if(rsTransaction.getString("add2") != null)
					custRS[2] = rsTransaction.getString("add2").trim();
				else
					custRS[2] = " ";

				/** cust_add3 */
				if(rsTransaction.getString("add3") != null)
					custRS[3] = rsTransaction.getString("add3").trim();
				else
					custRS[3] = " ";

				/** cust_add4 */
				if(rsTransaction.getString("add4") != null)
					custRS[4] = rsTransaction.getString("add4").trim();
				else
					custRS[4] = " ";
			}// end of  while (rsTransaction.next())
			DCSUtils.killResultSet(rsTransaction);
			rsTransaction = null;

		}//end of try()
		catch (SQLException e)
		{
			System.out.println("Error in 'rptSiteAnalysis.PopulateTable , Cust table'");
		}



		/** Populate siteAnalysisModel - JFreePlist table and site details */
		Object []JFplist;
		try
		{
			/** Run SQL  */


			ConnectDB obj_DB = new ConnectDB();
			Connection obj_Connection = obj_DB.getConnection();

			// This pulls site history for the depot and account, joined to the site name and the
			// pdesc description. The order by clause fixes the row order of the model.
			as_SQL = " select a.site site_ref,a.period period,a.pdesc pdesc,a.dayes dayes,a.goods goods, "
				 + " b.description site_name,c.desc1 desc1,c.desc2 desc2 from siteha a,custsite b,pdesc c "
				 + " where b.site = a.site "
				 + " and a.depot = " + as_Depot
				 + " and a.cod = ? "
				 + " and c.cod = a.pdesc "
				 + " and b.depot = a.depot "
				 + " and b.cust = a.cod "
				 + " order by site_ref,period,pdesc ";

			System.out.println(as_SQL);
			PreparedStatement obj_PS = obj_Connection.prepareStatement(as_SQL);
			obj_PS.setString(1, as_Account.trim());
	  		ResultSet rsTransaction = obj_PS.executeQuery();

			System.out.println("Executed query");
			System.out.println("Recieved result");

			/**  Populate eachrow of siteAnalysisModel table */
			JFplist = new Object[28];
			// The same JFplist array is refilled for each result row before addRow. It has 28
			// slots, but only indexes 0 to 22 are set.
			while (rsTransaction.next())
			{
				/** customer and depot details */
				JFplist[0] 		= custRS[0];
				JFplist[1]		= custRS[1];
				JFplist[2]		= custRS[2];
				JFplist[3]		= custRS[3];
				JFplist[4]		= custRS[4];
				JFplist[5]		= new Integer(as_Depot);
				if(as_Account.trim() != null)
					JFplist[6]	= as_Account.trim();
				else 
					JFplist[6]	= " ";
				JFplist[7]		= depotRS[0];
				JFplist[8]		= depotRS[1];
				JFplist[9]		= depotRS[2];
				JFplist[10]		= depotRS[3];
				JFplist[11]		= depotRS[4];
				JFplist[12]		= depotRS[5];
				JFplist[13]		= depotRS[6];
				/** run_date, run_time */
				JFplist[14]		= DCSUtils.getDescriptiveDate().trim();
				JFplist[15]		= " ";

				/** set site_ref,site_name */
				JFplist[16] 		= new Integer(rsTransaction.getInt("site_ref"));
				if(rsTransaction.getString("site_name") != null)
					JFplist[17]	= rsTransaction.getString("site_name").trim();
				else 
					JFplist[17]	= " ";

				/** set description of the pdesc */
				if(rsTransaction.getString("desc1") != null)
				{
					// desc1 and desc2 are joined with one space, so "Drill" and "110V" give "Drill
					// 110V". desc2 is ignored when desc1 is null.
					String fullPdesc = rsTransaction.getString("desc1").trim();
					if (rsTransaction.getString("desc2") != null)
					{
						fullPdesc += " " + rsTransaction.getString("desc2").trim();
					}
					JFplist[18]     = fullPdesc;
					fullPdesc = null;
				}
				else 
				{
					JFplist[18]     = " ";
				}

				/** check for null value */
				if(rsTransaction.getString("pdesc") != null)
					JFplist[19]	= rsTransaction.getString("pdesc").trim();
				else
					JFplist[19]	= " ";

				/** period,dayes,goods */
				JFplist[20] 		= new Date(rsTransaction.getDate("period").getTime());
				// getInt and getDouble return 0 for SQL NULL.
				JFplist[21]		= new Integer(rsTransaction.getInt("dayes"));
				// The value passes through a double, so 0.1 becomes the exact binary value
				// 0.1000000000000000055511151231257827...
				JFplist[22]		= new BigDecimal(rsTransaction.getDouble("goods"));

				siteAnalysisModel.addRow(JFplist);
			}// end of  while (rsTransaction.next())
			DCSUtils.killResultSet(rsTransaction);
			rsTransaction = null;
		}//end of try()
		catch (SQLException e)
		{
			System.out.println("Error in 'rptSiteAnalysis.PopulateTable'");
		}


		depotRS = null;
		custRS = null;
		JFplist = null;
	}//end of fill the JTable


	/**
	 * Writes the report as a comma separated file
	 *
	 *@param  as_Filename  the file to write
	 */
	public void GenerateCSVReport(String as_Filename)
	{
		// This sets the inherited file name that generateCommaSeparatedReport uses.
		ls_CSVFileName = as_Filename;
		generateCommaSeparatedReport();
	}//end of GenerateCSVReport


	/**
	 * Writes the report as a spreadsheet if there are any rows
	 *
	 *@param  as_Filename  the file to write
	 */
	public void GenerateXSLReport(String as_Filename)
	{
		// An empty model writes no spreadsheet file at all.
		if(siteAnalysisModel.getRowCount() != 0)
		{
			rptPlantListXSL obj_rptPlantListXSL = new rptPlantListXSL();
			obj_rptPlantListXSL.generateXSLReport(as_Filename, siteAnalysisModel);
		}//end if
	}//end of GenerateXSLReport



	/**
	 * Previews the report as a PDF if there are any rows
	 *
	 *@param  as_height  the preview height
	 *@param  as_weight  the preview width
	 */
	public void CustomerListpreviewPDF(int as_height, int as_weight)
	{
		// There is no preview when the model has no rows.
		if(siteAnalysisModel.getRowCount() != 0)
			super.previewPDF(as_height,as_weight);
	}//end of previewPDF


	/**
	 * Saves the Report as a PDF document
	 *
	 *@param  Fpath  The new pDF value
	 */
	public void savePDF(String Fpath)
	{
		// Nothing is saved when the model has no rows.
		if(siteAnalysisModel.getRowCount() != 0)
			super.savePDF(Fpath);
	}//end of savePDF


}	//end of class
