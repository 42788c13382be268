package ie.galrirel.WorkShopUI.Reports;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSReportJfree8;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.DefaultTableModel;

//Worklist Report
public class rptWorklist extends DCSReportJfree8
{
	//Default Table Model
	private DefaultTableModel jobTable = new DefaultTableModel();

	//String To Keep Track Of Header Data
	private String createDate = "";
	/**
	 * These header values are set in getWorkList and copied onto every job row, so they must be
	 * filled before generateReport runs. They keep their values between calls on the same
	 * instance.
	 */
	private String createTime = "";
	private String createdBy = "";
	private String assignedTo = "";
	private String location = "";

	//Construct This Report
	public rptWorklist()
	{
		//Call Basic Parent
		super();

		//Create Columns
		this.createColumns();

		//Set XML File
		this.setXMLFile();

		//Set Report Abbreviated Name
		this.setReportAbbreviatedName();
	}

	//Set XML File
	public void setXMLFile()
	{
		super.setXMLFile("worklist.xml");
	}

	//Set Report Abbreviated Name
	public void setReportAbbreviatedName()
	{
		abbreviation = "WORKLIST";
	}

	//Create Columns In JTable
	private void createColumns()
	{
		//Add All Columns
		jobTable.addColumn("List No");
		// These thirteen columns match the 13-entry row array by index.
		jobTable.addColumn("Date Created");
		jobTable.addColumn("Time Created");
		jobTable.addColumn("Created By");
		jobTable.addColumn("Assigned To");
		jobTable.addColumn("Location");
		jobTable.addColumn("Job Number");
		jobTable.addColumn("Job Desc");
		jobTable.addColumn("Status");
		jobTable.addColumn("Start Date");
		jobTable.addColumn("End Date");
		jobTable.addColumn("Plant Code");
		jobTable.addColumn("SignOff");
	}

	//Preview Report
	public void previewReport(int aiWorkListNo, int aiLocation)
	{
		//Generate The Report Table Model
		this.getWorkList(aiWorkListNo, aiLocation);

		//Preview The Report
		this.previewPDF(650, 650);
	}

	//Print Report
	public int printReport(int aiWorkListNo, int aiLocation)
	{
		//flag
		int li_Return = 0;

		//Generate The Report Table Model
		this.getWorkList(aiWorkListNo, aiLocation);

		//Print The Report
		if(this.printPDF(true) == true)
			li_Return = 1;

		//Return The Flag
		return li_Return;
	}

	//Print Report Without Dialog
	public void printReportWithoutDialog(int aiWorkListNo, int aiLocation)
	{
		//Generate The Report Table Model
		this.getWorkList(aiWorkListNo, aiLocation);

		//Print The Report
		this.printPDF(false);
	}

	//Method To Get The Values For The Worklist Header
	private void getWorkList(int aiWorkListNo, int aiLocation)
	{
		//ResultSet
		ResultSet lrs_Temp = null;

		//SQL
		String ls_SQL = "";

		//Call Method To Obtain Header Details
		lrs_Temp = this.getHeaderInfo(aiWorkListNo, aiLocation);

		//Try - Catch
		try
		{
			//Move To First Row
			if(lrs_Temp.next() == true)
			{
				//Obtain Values For Header
				createDate = lrs_Temp.getString("date_created");
				// Reached only when the header query returns a row. With none, no jobs are read
				// and the table model is set with no new rows.
				createTime = lrs_Temp.getString("time_created");
				createdBy = lrs_Temp.getString("created").trim();
				assignedTo = lrs_Temp.getString("assigned").trim();
				// Location 1 with depot description "Main  " gives "1 / Main".
				location = new Integer(aiLocation).toString() + " / " + lrs_Temp.getString("descr").trim();

				//SQL
				ls_SQL = "SELECT "
						+ "ws_job_type.description AS description, "
						+ "scheduled_date, "
						+ "completed_date, pdesc, "
						+ "cod, "
						+ "work_list, "
						+ "ws_task_status.description AS status, "
						+ "job_number "
						+ "FROM ws_job, ws_job_type, ws_task_status "
						+ "WHERE work_list = " + aiWorkListNo + " "
						+ "AND location = " + aiLocation + " "
						+ "AND ws_job.job_type = ws_job_type.nsuk "
						+ "AND ws_job.status = ws_task_status.nsuk";

				//Call Method To Generate Report
				this.generateReport(ls_SQL);
			}
		}
		catch(SQLException sqle)
		{
		}

		//Set The Table Model
		this.setTableModel(jobTable);
	}

	//Method To Obtain The Values For The Header Of The Report
	private ResultSet getHeaderInfo(int aiWorkList, int aiLocaction)
	{
		//SQL
		String ls_SQL = "SELECT "
				+ "a.*, "
				+ "b.name AS assigned, "
				+ "c.name AS created, "
				+ "descr "
				+ "FROM ws_work_list a, ws_engineer b, ws_engineer c, depot "
				+ "WHERE a.work_list_no = " + aiWorkList + " "
				+ "AND a.location = " + aiLocaction + " "
				+ "AND a.location = depot.cod "
				+ "AND a.assigned_to = b.nsuk "
				+ "AND a.created_by = c.nsuk";

		//ResultSet
		ResultSet lrs = null;

		//Get ResultSet
		lrs = Helper.executeQuery(ls_SQL);

		//Return ResultSet
		return lrs;
	}

	//Private Method To Generate The Report
	private void generateReport(String as_SQL)
	{
		//ResultSet
		ResultSet lrs = null;

		//Try - Catch
		try
		{
			//Get ResultSet
			lrs = Helper.executeQuery(as_SQL);

			//While
			while(lrs.next() == true)
			{
				//Add Values To JTable
				//** Create A New Object - Add To JTable **//
				Object[] lo_oRow = new Object[13];

				//Populate Values For JTable
				lo_oRow[0] = "Worklist Number : " + new Integer(lrs.getInt("work_list")).toString();

				// The header values fill cells 1 to 5 of every job row.
				lo_oRow[1] = createDate;

				lo_oRow[2] = this.createTime;

				lo_oRow[3] = this.createdBy;

				lo_oRow[4] = assignedTo;

				lo_oRow[5] = location;

				lo_oRow[6] = new Integer(lrs.getInt("job_number")).toString();

				lo_oRow[7] = lrs.getString("description").trim();

				// Status is the ws_task_status description matched to the job's status.
				lo_oRow[8] = lrs.getString("status");

				lo_oRow[9] = lrs.getString("scheduled_date");

				lo_oRow[10] = lrs.getString("completed_date");

				// pdesc and cod are joined without trimming, e.g. "12/AB".
				lo_oRow[11] = lrs.getString("pdesc") + "/" + lrs.getString("cod");

				lo_oRow[12] = "Signed: _______________________________________";

				//Add To JTable
				jobTable.addRow(lo_oRow);

	            //Blank Rows Keep The Worklist Number And Sign Off
	            lo_oRow[1] = "";

	            // After each job row, cells 1 to 11 are cleared and the same array is added three
	            // times. addRow copies the array, so this gives three separate blank rows for
	            // every job.
	            lo_oRow[2] = "";

	            lo_oRow[3] = "";

	            lo_oRow[4] = "";

	            lo_oRow[5] = "";

	            lo_oRow[6] = "";

	            lo_oRow[7] = "";

	            lo_oRow[8] = "";

	            lo_oRow[9] = "";

	            lo_oRow[10] = "";

	            lo_oRow[11] = "";

	            //Add To JTable
	            jobTable.addRow(lo_oRow);

	            //Add To JTable
	            jobTable.addRow(lo_oRow);

	            //Add To JTable
	            jobTable.addRow(lo_oRow);
			}
		}
		catch(SQLException sqle)
		{
		}
	}

	//Main Method
	public static void main(String args[])
	{
		//Config
		Configuration.create("C:\\dcs-java\\config.ini");
		// Runs against the "sampledb" connection and previews worklist 16 at location 1.
		DBConnection.newConnection("sampledb");

		//Instanciate
		rptWorklist lrpt = new rptWorklist();

		//Preview
		lrpt.previewReport(16, 1);
	}
}
