package ie.galrirel.WorkShopUI.Reports;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJfree8;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.DefaultTableModel;

//Plant Job History Report
public class rptPlantJobHistory extends DCSReportJfree8
{
	//Default Table Model
	private DefaultTableModel jobTable = new DefaultTableModel();

	/** CONSTRUCTOR FOR REPORT */
	public rptPlantJobHistory()
	{
		//Call Basic Parent
        super();

        //Set XML File For Report
        this.setXMLFile();

        //Set Report Abbreviation
        this.setReportAbbreviatedName();

        //Create Columns
        this.createColumns();
	}

 	/** METHOD TO CREATE COLUMNS IN THE TABLE MODEL
  *  - PLANT ITEM
  *  - WORK LIST
  *  - JOB NUMBER
  *  - JOB DESCRIPTION
  *  - SCHEDULED DATE
  *  - COMPLETED DATE
  *  - JOB COST
  **/
	private void createColumns()
	{
		//Add All Columns
		jobTable.addColumn("Plant Item");
		// These seven columns match the seven-entry row array by index.
		jobTable.addColumn("Work List");
		jobTable.addColumn("Job Number");
		jobTable.addColumn("Desc");
		jobTable.addColumn("Start Date");
		jobTable.addColumn("Complete Date");
		jobTable.addColumn("Cost");
	}

    //Set XML File
	public void setXMLFile()
	{
		super.setXMLFile("plantJobHistory.xml");
	}

	//Set Report Abbreviated Name
	public void setReportAbbreviatedName()
	{
		abbreviation = "PLTJHIST";
	}

	//Public Method To Print The Report
    public void printReportWithoutDialog(String ps_Pdesc, String ps_Cod)
    {
       //Generate The Report Table Model
      this.generateReport(this.getHistoryItems(this.getSQL(), ps_Pdesc, ps_Cod));

      //Print The Report
      this.printPDF(false);
    }

    //Public Method To Preview The Report
    public void previewReport(String ps_Pdesc, String ps_Cod)
    {
       //Generate The Report Table Model
      this.generateReport(this.getHistoryItems(this.getSQL(), ps_Pdesc, ps_Cod));

      //Preview The Report
      this.previewPDF(650, 650);
    }

  //Return The SQL String (pdesc and cod are bound as parameters)
  	private String getSQL()
  	{
  		//SQL Strings
  		String ls_SQL =  "SELECT "
				+ "work_list, "
				+ "job_number, ws_job.nsuk as job_nsuk, "
				+ "ws_job.status as job_status, "
				+ "ws_job_type.description AS desc, "
				+ "scheduled_date, "
				+ "completed_date, "
				+ "ws_job.pdesc AS pdesc, ws_job.cod AS cod, "
				+ "serial_no "
				+ "FROM ws_job, ws_job_type, singles "
				+ "WHERE (status = 7 or status = 5) "
				+ "AND ws_job.pdesc = ? "
				+ "AND ws_job.cod = ? "
				+ "AND singles.pdesc = ws_job.pdesc "
				+ "AND singles.cod = ws_job.cod "
				+ "AND ws_job_type.nsuk = ws_job.job_type "
				+ "ORDER BY completed_date DESC";


  		//Return The SQL String
  		return ls_SQL;
  	}

    //Private Method To Retrieve The Job History Items
    private ResultSet getHistoryItems(String as_SQL, String as_Pdesc, String as_Cod)
    {
      //The ResultSet
      ResultSet lrs = null;

      //Try - Catch
      try
      {
        PreparedStatement s = ConnectDB.getConnection().prepareStatement(as_SQL);
        // The two values bind to the ? markers in the order they appear in the SQL: pdesc first,
        // then cod.
        s.setString(1, as_Pdesc);
        s.setString(2, as_Cod);
        lrs = s.executeQuery();
      }
      catch(SQLException sqle)
      {
      }

      // Null is returned when preparing or running the query throws.
      return lrs;
    }

    //Method To Get The Job Cost For A Specific Job
    private double getJobCost(int ai_NSUK)
    {
      //The Cost
      double ld_Return = 0;

      //Connection
     	Connection con = ConnectDB.getConnection();

		  //Try - Catch
      PreparedStatement cs = null;
      ResultSet crs = null;
      try
      {
       	//Prepared Statement
       	cs = con.prepareCall("{call getjobcost(?)}");
       	cs.setInt(1, ai_NSUK);

       	//ResultSet
       	crs = cs.executeQuery();

       	//Get Data
       	crs.next();

       	//Copy Data
       	if(crs.getInt(1) == 0)
        {
          // The cost is taken from column 4 only when column 1 is 0, and is rounded half up to two
          // places, e.g. 12.3456 gives 12.35. Otherwise 0 is returned.
          ld_Return = new java.math.BigDecimal(crs.getDouble(4)).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).doubleValue();
        }
      }
      catch(SQLException sqle)
      {
      }
      finally
      {
        try { if(crs != null) crs.close(); } catch(SQLException e) { }
        try { if(cs != null) cs.close(); } catch(SQLException e) { }
      }
		// Also 0 when the procedure call throws.
		return ld_Return;
    }

  //Generate The Report
  private void generateReport(ResultSet lrs)
  {
        //Try - Catch
        try
        {
          //Loop Through Resultset
          while(lrs.next() == true)
          {
              //** Create A New Object - Add To JTable **//
              Object[] lo_oRow = new Object[7];

              //Add Plant Item
              lo_oRow[0] = "Plant Item : " + lrs.getString("pdesc") + "/" + lrs.getString("cod").trim() + "      " +
              "(Serial : " + lrs.getString("serial_no").trim() + ")";

              //Add Work List
              lo_oRow[1] = new Integer(lrs.getInt("work_list")).toString();

              //Add Job Number
              lo_oRow[2] = new Integer(lrs.getInt("job_number"));

              //Add Description
              lo_oRow[3] = lrs.getString("desc").trim();

              //Add Scheduled Date
              lo_oRow[4] = lrs.getString("scheduled_date");

              //Add Completed Date
              lo_oRow[5] = lrs.getString("completed_date");

              //Job Cost
              if(lrs.getInt("job_status") != 5)
              {
                // Only status 7 and status 5 jobs are selected, so every status 7 job calls the
                // cost procedure and every status 5 job shows 0.
                lo_oRow[6] = new Double(getJobCost(lrs.getInt("job_nsuk")));
              }
              else
              {
                lo_oRow[6] = new Double("0.00");
              }

              //Add To JTable
              jobTable.addRow(lo_oRow);
          }
        }
    catch(SQLException e1)
       	{
       	}

        //Set The Table Model
        this.setTableModel(jobTable);
    }

	//Main Method
	public static void main(String args[])
	{
    rptPlantJobHistory lrpt = new rptPlantJobHistory();
    // Prints the history for plant pdesc "0004", cod "A151", with no print dialog.
    lrpt.printReportWithoutDialog("0004", "A151");
	}
}
