package ie.galrirel.WorkShopUI.Reports;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.common.DCSReportJfree8;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.DefaultTableModel;

//Job Sheet Report
public class rptJobSheet extends DCSReportJfree8
{
	//Default Table Model
	private DefaultTableModel jobTable = new DefaultTableModel();

	//Has Tasks Associated
	private boolean hasTasks = false;

	//Job Level Note
	private String ls_Note = new String("");

	//Construct This Report
	public rptJobSheet()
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
		super.setXMLFile("jobsheet.xml");
	}

	//Set Report Abbreviated Name
	public void setReportAbbreviatedName()
	{
		abbreviation = "JOBSHEET";
	}

	//Create Columns In JTable
	private void createColumns()
	{
		//Add All Columns
		jobTable.addColumn("Job Desc");
		// Each column's position is the index used in the 26-entry row array. Index 4, "Status1",
		// receives the pass/fail text, and index 23, "Status2", receives the done/skip text.
		jobTable.addColumn("Sequence");
		jobTable.addColumn("Task ID");
		jobTable.addColumn("Task Desc");
		jobTable.addColumn("Status1");
		jobTable.addColumn("Resource");
		jobTable.addColumn("Resource Qty");
		jobTable.addColumn("Resource Cost");
		jobTable.addColumn("Plant Item");
		jobTable.addColumn("Plant Desc");
		jobTable.addColumn("Start Date");
		jobTable.addColumn("Start Time");
		jobTable.addColumn("End Date");
		jobTable.addColumn("End Time");
		jobTable.addColumn("CTitle");
		jobTable.addColumn("Cust");
		jobTable.addColumn("Cust Name");
		jobTable.addColumn("STitle");
		jobTable.addColumn("Site");
		jobTable.addColumn("Site Name");
		jobTable.addColumn("Job Status");
		jobTable.addColumn("Plant Serial");
		jobTable.addColumn("Note");
		jobTable.addColumn("Status2");
		jobTable.addColumn("Job StatusID");
		jobTable.addColumn("SignOff");
	}

	//Preview Report
	public void previewReport(int aiJobSerial)
	{
		//Generate The Report Table Model
		generateReport(getSQL(aiJobSerial));

		//Preview The Report
		this.previewPDF(650, 650);
	}

	//Print Report
	public int printReport(int aiJobSerial)
	{
		//flag
		int li_Return = 0;

		//Generate The Report Table Model
		generateReport(getSQL(aiJobSerial));

		//Print The Report
		if(this.printPDF(true) == true)
			li_Return = 1;

		//Return The Flag
		return li_Return;
	}

	//Print Report Without Dialog
	public void printReportWithoutDialog(int aiJobSerial)
	{
		//Generate The Report Table Model
		generateReport(getSQL(aiJobSerial));

		//Print The Report
		this.printPDF(false);
	}

	//Return The SQL String
	private String getSQL(int aiJobSerial)
	{
		//ResultSet
		ResultSet lrs = null;

		//SQL Strings
		String ls_SQL = "";
		// This also sets hasTasks and ls_Note, which generateReport reads, so getSQL must run
		// before generateReport. The job note is read from the first task row only.
		String ls_SQLJobTasks = "SELECT * FROM ws_job_tasks WHERE job = " + aiJobSerial;

		//Clear Any Note From A Previous Job
		ls_Note = "";

		//Get Any Tasks Related To Job
		lrs = this.getRecords(ls_SQLJobTasks);

		//Try - Catch
		try
		{
			//Check If There Tasks
			lrs.next();

			//See If There Are Any Tasks
			if(lrs.isFirst() == true)
			{
				//Task Properties
				ls_SQL = "SELECT "
						+	"a.description AS job_type_desc, d.nsuk as task_id, "
						+   "b.description AS job_desc, "
						+	"c.scheduled_date AS start_date, c.scheduled_time AS start_time, "
						+	"c.completed_date AS end_date, c.completed_time AS end_time, "
						+	"c.pdesc AS pdesc, c.cod AS cod, "
						+	"c.job_number AS job_number, "
						+	"desc1, task_status, "
						+	"serial_no, "
						+	"e.nsuk as job_statusID, e.description as job_status, "
						+	"c.nsuk AS job_serial, c.work_list AS worklist, "
						+   "f.name AS engineer, "
						+	"d.sequence AS sequence, d.pass AS pass "
						+ "FROM "
						+	"ws_task a, ws_job_type b, ws_job c, ws_job_tasks d, "
						+	"pdesc, singles, ws_task_status e, ws_engineer f "
						+ "WHERE "
						+	"c.nsuk = " + aiJobSerial + " "
						+	"AND b.nsuk = c.job_type "
						+	"AND d.task = a.nsuk "
						+	"AND d.job = c.nsuk "
						+	"AND c.pdesc = pdesc.cod "
						+	"AND singles.pdesc = pdesc.cod "
						+	"AND singles.cod = c.cod "
						+	"AND c.status = e.nsuk "
						+   "AND c.engineer = f.nsuk "
						+ "ORDER BY d.sequence";

				//set value
				hasTasks = true;
			}
			else
			{
				//Job Properties
				ls_SQL = "SELECT "
						+   "b.description AS job_desc, "
						+	"c.scheduled_date AS start_date, c.scheduled_time AS start_time, "
						+	"c.completed_date AS end_date, c.completed_time AS end_time, "
						+	"c.pdesc AS pdesc, c.cod AS cod, "
						+	"c.job_number AS job_number, "
						+	"desc1, serial_no, "
						+	"e.nsuk as job_statusID, e.description AS job_status, "
						+	"c.nsuk AS job_serial, c.work_list AS worklist, "
						+   "f.name AS engineer "
						+ "FROM "
						+	"ws_job_type b, ws_job c, "
						+	"pdesc, singles, ws_task_status e, ws_engineer f "
						+ "WHERE "
						+	"c.nsuk = " + aiJobSerial + " "
						+	"AND b.nsuk = c.job_type "
						+	"AND c.pdesc = pdesc.cod "
						+	"AND singles.pdesc = pdesc.cod "
						+	"AND singles.cod = c.cod "
						+	"AND c.status = e.nsuk "
						+   "AND c.engineer = f.nsuk";

				//set value
				hasTasks = false;
			}

			//See If There Is A Job Level Note
			if(lrs.getInt("note") > 0)
			{
				//Get Note
				ls_Note = NoteDB.GetNote(lrs.getInt("note"));
			}
		}
		catch(SQLException e)
		{
		}

		//Return The SQL String
		return ls_SQL;
	}

	//Return The ResultSet
	private ResultSet getRecords(String as_SQL)
	{
		return Helper.executeQuery(as_SQL);
	}

	//Generate The Report
	private void generateReport(String as_SQL)
	{
		//ResultSets
		ResultSet lrs = null;
		// lrs_Temp is reused for the customer, engineer-time and spares queries in turn, so each
		// query replaces the previous result set.
		ResultSet lrs_Temp = null;
		ResultSet lrs_Temp2 = null;

		//Strings To Store Task Status And Sign Off
		String ls_Status1 = "";
		String ls_Status2 = "";
		String ls_SignOff = "";

		//int To Store Site Value
		int li_Site = 0;

		//Try - Catch
		try
		{
			//Clear Any Rows From A Previous Report
			jobTable.setRowCount(0);

			//Get The ResultSet
			lrs = this.getRecords(as_SQL);

			//Create New int - To Keep Track Of Rows
			int li_Rows = 0;

			//Loop Through Resultset
			while(lrs.next() == true)
			{
				//Increment li_Rows
				li_Rows++;

				//** Create A New Object - Add To JTable **//
				Object[] lo_oRow = new Object[26];

				//Create a new Integer object
				Integer li = new Integer(lrs.getInt("worklist"));
				// The "0" string test amounts to worklist not equal to zero, so negative numbers
				// are also printed.
				String ls_WorkList = "";

				//If > 0
				if(li.toString().equals("0") == false)
				{
					//Populate
					ls_WorkList = "Worklist : " + li.toString();
				}
				else
				{
					//Clear String, Leaving Space For Column
					ls_WorkList = "           ";
				}

				// For worklist 12, job 345 and description "Service" this gives "Worklist : 12
				// Job : 345        Service". Worklist 0 gives eleven spaces in place of the label.
				lo_oRow[0] = ls_WorkList
						+ "        "
						+ "Job : " + lrs.getInt("job_number")
						+ "        "
						+ lrs.getString("job_desc").trim();

				// Both parts are trimmed, so pdesc "12 " and cod "AB " give "12/AB".
				lo_oRow[8] = lrs.getString("pdesc").trim() + "/" + lrs.getString("cod").trim();

				lo_oRow[9] = lrs.getString("desc1");

				lo_oRow[10] = lrs.getString("start_date");

				lo_oRow[11] = lrs.getString("start_time");

				lo_oRow[12] = lrs.getString("end_date");

				lo_oRow[13] = lrs.getString("end_time");

				// Null is checked before trim because trim on a null string throws a
				// NullPointerException, which the SQLException handler does not catch.
				if(lrs.getObject("job_status") != null)
					lo_oRow[20] = lrs.getString("job_status").trim();
				else
					lo_oRow[20] = "";

				lo_oRow[24] = new Integer(lrs.getInt("job_statusID"));

				if(lrs.getObject("serial_no") != null)
					lo_oRow[21] = lrs.getString("serial_no").trim();
				else
					lo_oRow[21] = "";

				// The label is added only to a non-empty note. An empty note stays empty.
				if(ls_Note.equals("") == false)
					lo_oRow[22] = "NOTE:    " + ls_Note;
				else
					lo_oRow[22] = ls_Note;

				//**** Populate Customer Details ****//
				//Create SQL String
				String ls_Customer = "SELECT "
						+ "ws_job.cust AS cust, ws_job.depot AS depot, ws_job.site AS site, "
						+ "cust.nam, depot.descr AS depot_desc "
						+ "FROM ws_job, cust, depot "
						+ "WHERE ws_job.nsuk = " + lrs.getInt("job_serial") + " "
						+ "AND ws_job.cust = cust.cod "
						+ "AND ws_job.depot = cust.depot "
						+ "AND ws_job.depot = depot.cod";

				//Get All Data For Customer
				lrs_Temp = this.getRecords(ls_Customer);

				//Go To First Row
				lrs_Temp.next();

				//See If A Row Was Found
				if(lrs_Temp.isFirst() == true)
				{
					//Add Customer Value To lo_oRow
					lo_oRow[14] = "Customer:";

					// Depot 3 and customer "ABC  " give "3/ABC".
					lo_oRow[15] = new Integer(lrs_Temp.getInt("depot")).toString() + "/" + lrs_Temp.getString("cust").trim();

					//Populate
					lo_oRow[16] = lrs_Temp.getString("nam").trim();

					//Create Variables To Store Current Customer And Site
					int li_Depot = lrs_Temp.getInt("depot");
					String ls_Customer1 = lrs_Temp.getString("cust").trim();
					li_Site = lrs_Temp.getInt("site");

					//Get Site If Site Is > 0
					if(li_Site > 0)
					{
						//Create SQL (quotes in the customer code are doubled)
						String ls_Site = "SELECT description, site FROM custsite "
								+ "WHERE depot = " + li_Depot + " "
								+ "AND cust = '" + ls_Customer1.replace("'", "''") + "' "
								+ "AND site = " + li_Site;

						//Get All Filds From Custsite Table
						lrs_Temp2 = this.getRecords(ls_Site);

						//Go To First Row
						lrs_Temp2.next();

						//See If A Row Was Found
						if(lrs_Temp2.isFirst() == true)
						{
							//Add Site Value To lo_oRow
							lo_oRow[17] = "Site:";
							lo_oRow[18] = new Integer(li_Site).toString();
							lo_oRow[19] = lrs_Temp2.getString("description").trim();
						}
						else
						{
							//Add Site Desc Not Found
							lo_oRow[17] = "Site:";
							// With a site number but no custsite row, the message goes into the
							// site number column and the description is blank.
							lo_oRow[18] = "Site Description missing";
							lo_oRow[19] = "";
						}
					}
					else
					{
						// A site of zero or less means no site, so all three site cells are blank
						// strings.
						lo_oRow[17] = "";
						lo_oRow[18] = "";
						lo_oRow[19] = "";
					}
				}
				else
				{
					//No Customer Found - Add Empty Strings
					lo_oRow[14] = "";
					// Without a customer row, all customer and site cells are blank strings rather
					// than null.
					lo_oRow[15] = "";
					lo_oRow[16] = "";
					lo_oRow[17] = "";
					lo_oRow[18] = "";
					lo_oRow[19] = "";
				}

				//If has tasks
				if(hasTasks == true)
				{
					//Boolean
					boolean lb_EngTimeFound = false;

					// Sequence, task ID and task description are columns only in the tasks query,
					// so they are read only when hasTasks is true. The plain job query has none of
					// them.
					lo_oRow[1] = new Integer(lrs.getInt("sequence"));

					lo_oRow[2] = new Integer(lrs.getInt("task_id"));

					// In the tasks query, job_type_desc is the ws_task description, not the job
					// type's.
					lo_oRow[3] = lrs.getString("job_type_desc");

					//If Status == Completed
					if(lrs.getInt("job_statusID") == 7)
					{
						// Task status 7 prints Done, 8 prints Skip, and any other value prints Not
						// Done. All three strings are 22 characters, so the cell width stays the
						// same.
						if(lrs.getInt("task_status") == 7)
							ls_Status1 = "         Done         ";
						else if(lrs.getInt("task_status") == 8)
							ls_Status1 = "         Skip         ";
						else
							ls_Status1 = "       Not Done       ";

						//PASS / FAIL
						if(lrs.getObject("pass") != null)
						{
							// A null pass value prints FAIL, the same as 0. Any other number
							// prints PASS.
							if(lrs.getInt("pass") == 0)
								ls_Status2 = "   FAIL    ";
							else
								ls_Status2 = "   PASS    ";
						}
						else
							ls_Status2 = "   FAIL    ";

						//Add To JTable
						lo_oRow[23] = ls_Status1;
						lo_oRow[4] = ls_Status2;
					}
					else
					{
						// A job not in status 7 gets every choice listed and a sign-off line, to
						// be marked by hand. Column 25 is set only in this branch and stays null
						// otherwise.
						ls_Status1 = "Skip / Done / Not Done";

						//PASS / FAIL
						ls_Status2 = "PASS / FAIL";

						//Add To JTable
						lo_oRow[23] = ls_Status1;
						lo_oRow[4] = ls_Status2;

						//SignOff
						ls_SignOff = "Signed: _______________________________________";

						lo_oRow[25] = ls_SignOff;
					}

					//**** Engineer Time ****//
					//Create SQL String
					String ls_EngineerTime = "SELECT "
							+ "name, "
							+ "hours_worked AS hours, ws_engineer_time.invoice_per_hour AS cost "
							+ "FROM ws_engineer_time, ws_engineer "
							+ "WHERE ws_engineer_time.task = " + lrs.getInt("task_id") + " "
							+ "AND ws_engineer_time.engineer = ws_engineer.nsuk";

					//Get All fields From Engineer Time
					lrs_Temp = this.getRecords(ls_EngineerTime);

					//Loop Through All Records
					while(lrs_Temp.next() == true)
					{
						//If First Row
						if(lrs_Temp.isFirst() == true)
						{
							//Add Engineer Title to lo_oRow
							//Populate
							lo_oRow[5] = "Engineer Name";
							// A heading row is added once, before the first engineer-time value.
							// DefaultTableModel.addRow copies the array into a new row, so cells
							// changed after that do not alter rows already added.
							lo_oRow[6] = "Hours";
							lo_oRow[7] = "Invoice Per Hour";

							//Add To JTable
							jobTable.addRow(lo_oRow);
						}

						//Add Engineer Value To lo_oRow
						lo_oRow[5] = lrs_Temp.getString("name").trim();

						// Rounded half up to two places, e.g. 1.5 hours gives "1.50" and 2.456
						// gives "2.46".
						lo_oRow[6] = new java.math.BigDecimal(lrs_Temp.getDouble("hours")).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toString();

						lo_oRow[7] = new java.math.BigDecimal(lrs_Temp.getDouble("cost")).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toString();

						//Add To JTable
						jobTable.addRow(lo_oRow);

						// Each value row is followed by a row that is blank in columns 5 to 7. It
						// still carries the job, customer and task cells.
						lo_oRow[5] = "";

						lo_oRow[6] = "";

						lo_oRow[7] = "";

						//Add To JTable
						jobTable.addRow(lo_oRow);

						//Set Boolean To True
						lb_EngTimeFound = true;
					}

					//******** Parts / Spares ********//
					//Create SQL String
					String ls_Spares = "SELECT plu, quantity, unit_cost AS cost "
							+ "FROM ws_spares_used "
							+ "WHERE ws_spares_used.task = " + lrs.getInt("task_id");

					//Get All Fields From ws_spares_used
					lrs_Temp = this.getRecords(ls_Spares);

					//Loop Through All Records
					while(lrs_Temp.next() == true)
					{
						//If First Row
						if(lrs_Temp.isFirst() == true)
						{
							//Add Plu Title to lo_oRow
							lo_oRow[5] = "Item";
							lo_oRow[6] = "Quantity";
							lo_oRow[7] = "Unit Cost";

							//Add To JTable
							jobTable.addRow(lo_oRow);
						}

						//Add Plu Value To lo_oRow
						lo_oRow[5] = lrs_Temp.getString("plu").trim();

						// Quantity is shown as whole-number text, e.g. "4".
						lo_oRow[6] = new Integer(lrs_Temp.getInt("quantity")).toString();

						lo_oRow[7] = new java.math.BigDecimal(lrs_Temp.getDouble("cost")).setScale(2, java.math.BigDecimal.ROUND_HALF_UP).toString();

						//Add To JTable
						jobTable.addRow(lo_oRow);

						lo_oRow[5] = "";

						lo_oRow[6] = "";

						lo_oRow[7] = "";

						//Add To JTable
						jobTable.addRow(lo_oRow);

						//Set Boolean To True
						lb_EngTimeFound = true;
					}

					//If No Engineer Time Or Spares - Display Empty Row
					if(lb_EngTimeFound == false)
					{
						//Add To JTable
						jobTable.addRow(lo_oRow);
					}
				}
				else
					jobTable.addRow(lo_oRow);
			}

			//Set The Table Model
			this.setTableModel(jobTable);
		}
		catch(SQLException e1)
		{
		}
	}

	//Main Method
	public static void main(String args[])
	{
		//Config
		Configuration.create("C:\\dcs-java\\config.ini");
		// Runs against the "workshop" connection and previews job serial 1.
		DBConnection.newConnection("workshop");

		//Instanciate
		rptJobSheet lrpt = new rptJobSheet();

		//Preview
		lrpt.previewReport(1);
	}
}
