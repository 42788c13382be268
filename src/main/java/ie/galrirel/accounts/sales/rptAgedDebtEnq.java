/*
 * Builds an aged-debtors enquiry report by querying a customer ageing table for one period, joined
 * to customer and contact rows, and turning each result row into a 20-column row of status icon,
 * account type, customer, aged balance buckets, last payment and contact data. The constructor
 * builds both table models and sets the month-header properties from the current period. agedDebt
 * then assembles the WHERE clause from its filters, runs the query and passes the result set to
 * generateReport, which fills both models and installs the JFree one as the report's table model.
 * setReportPeriod relabels the month columns for another period, and stop() makes a running build
 * return false.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.TableModel;

public class rptAgedDebtEnq extends DCSReportJfree8

{

	/**
	 * Set only by setReportPeriod, which uses it to relabel the month columns.
	 */
	private Period reportPeriod;
	/**
	 * Icon codes accepted by getIcon; any other value makes it throw.
	 */
	private static final int ICON_SUSPEND = 0;
	private static final int ICON_BADDEBT = 1;
	private static final BigDecimal ZERO = BigDecimal.valueOf(0);
	/**
	 * Checked after the main query and before each row in generateReport; nothing in this class
	 * resets it, so every later build on the same instance also returns false.
	 */
	private boolean stopped = false;
	/**
	 * Model with fixed "30 Days" to "120 Days" headings; setTableModelFinal refills it from
	 * another model.
	 */
	private DCSTableModel dcsTable;
	private DCSTableModel csvTable;
	/**
	 * Model with month-name headings whose Name cell also carries the contact; generateReport
	 * installs it and then sets this field to null.
	 */
	private DCSTableModel jfreeTableDetails = null;
	private String cpHeader, p1Header, p2Header, p3Header, p4Header, p5Header;
	private Period cper;
	private String per1, per2, per3, per4, per5;

	private BigDecimal balance_from, balance_to;

	private String acType;
	private boolean excludeZeroBal;
	/**
	 * Put directly into the FROM clause, so setCustAgeTableName must be called before agedDebt for
	 * it to take effect.
	 */
	private String custAgeTableName = "cust_age";

	private Runtime rt = java.lang.Runtime.getRuntime();
	/**
	 * Opened lazily by getRecords and executeStatement; generateReport sets it back to null, so
	 * the next call asks ConnectDB for a connection again.
	 */
	Connection obj_Connection = null;


	public synchronized void stop()
	{
		this.stopped = true;
	}


	/**
	 * createTable reads the current period from Dparams, and the company properties are added only
	 * when Company.findbyPK returns a record.
	 */
	public rptAgedDebtEnq()
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();
		createTable();
		custAgeTableName = "cust_age";

		Company myCompany = Company.findbyPK(null);
		if(myCompany != null)
		{
			super.addProperty("Company Name", myCompany.getNam());
			super.addProperty("Company1", myCompany.getAdd1());
			super.addProperty("Company2", myCompany.getAdd2());
			super.addProperty("Company3", myCompany.getAdd3());
			super.addProperty("Company4", myCompany.getAdd4());
		}
		myCompany = null;

	}

	public void setCustAgeTableName(String aName)
	{
		custAgeTableName = aName;
	}

	/**
	 * Both header arrays share one type array, so each position must match the index
	 * generateReport writes to, for example index 2 holds an Integer location and index 13 a
	 * java.sql.Date; in the JFree headings a current month of March gives February, January,
	 * December and November.
	 */
	private void createTable()
	{
		Period currentPeriod = Dparams.getCurrentPeriod();

		String[] headersJFree = {
								"Icon",
								"Acc",
								"Location",
								"Customer",
								"Name", "Current",
								getStringDate(currentPeriod.addMonths(-1)),
								getStringDate(currentPeriod.addMonths(-2)),
								getStringDate(currentPeriod.addMonths(-3)),
								getStringDate(currentPeriod.addMonths(-4)),
								"Unallocated", "Total",
								"Last Payment",
								"Date",
								"LocName",
								"Operator",
								"Amount",
								"AccountType",
								"Contact",
								"Contact #"};

		String[] headers = {"",
								"Acc",
								"Location",
								"Customer",
								"Name",
								"Current",
								"30 Days",
								"60 Days",
								"90 Days",
								"120 Days",
								"Unallocated",
								"Total",
								"Last Payment",
								"Date",
								"LocName",
								"Operator",
								"Amount",
								"AccountType",
								"Contact",
								"Contact #"};

		// The report layout reads these properties, so they must hold the same month names as the
		// JFree headings.
		super.addProperty("header30", getStringDate(currentPeriod.addMonths(-1)));
		super.addProperty("header60", getStringDate(currentPeriod.addMonths(-2)));
		super.addProperty("header90", getStringDate(currentPeriod.addMonths(-3)));
		super.addProperty("header120", getStringDate(currentPeriod.addMonths(-4)));

		Class[] dTypes = {	Icon.class,
							String.class,
							Integer.class,
							String.class,
							String.class,
							BigDecimal.class,
							BigDecimal.class,
							BigDecimal.class,
							BigDecimal.class,
							BigDecimal.class,
							BigDecimal.class,
							BigDecimal.class,
							BigDecimal.class,
							java.sql.Date.class,
							String.class,
							String.class,
							BigDecimal.class,
							String.class,
							String.class,
							String.class};

		dcsTable = new DCSTableModel(headers, dTypes);

		jfreeTableDetails = new DCSTableModel(headersJFree, dTypes);
	}


	/**
	 * Returns false when stopped after the query runs, or when generateReport receives a null
	 * result set, and true otherwise; accStatus and filter are appended as raw SQL conditions
	 * joined with AND.
	 */
	public boolean agedDebt(BigDecimal adbl_Balance_from,
							BigDecimal adbl_Balance_to,
							String as_ACType,
							int ai_Depot,
							boolean ab_ExcludeZeroBal,
							String accStatus,
							String filter,
							Integer aSalesRep,
							Integer aCreditController,
							String filterPeriod)
	{

		// globals;
		balance_from = adbl_Balance_from;
		balance_to = adbl_Balance_to;
		acType = as_ACType;
		excludeZeroBal = ab_ExcludeZeroBal;

		// other locals;
		String sql = "SELECT * FROM dparams";
		ResultSet rs = null;

		// Get the column headers
		try
		{
			// If dparams returns several rows, the last row's descriptions are kept; an
			// SQLException is rethrown wrapped.
			rs = getRecords(sql);

			while(rs.next())
			{
				cpHeader = rs.getString("cur_desc").trim();
				p1Header = rs.getString("p1_desc").trim();
				p2Header = rs.getString("p2_desc").trim();
				p3Header = rs.getString("p3_desc").trim();
				p4Header = rs.getString("p4_desc").trim();
				p5Header = rs.getString("p5_desc").trim();
			}
		}
		catch(SQLException se)
		{throw new JDataRuntimeException("SQLException", se);}
		finally
		{Helper.killResultSetandStatement(rs);}

		cper = Dparams.getCurrentPeriod();
		int y = cper.getYear();
		int m = cper.getMonth();

		// Each value is a "yyyy-MM" period 1 to 5 months back; with month 2, per3 is month 11 of
		// the previous year.
		per1 = getPeriod(y, m, 1);
		per2 = getPeriod(y, m, 2);
		per3 = getPeriod(y, m, 3);
		per4 = getPeriod(y, m, 4);
		per5 = getPeriod(y, m, 5);

		rs = null;
		String sqlSelect = "SELECT CA.*, cust.nam, con.nam, con.phone,cust.account_type ";
		String sqlFrom = "";
		String sqlWhere = null;

		if (filterPeriod == null)
		{
			filterPeriod = "";
		}
		// A null or empty filterPeriod selects the current period; any other value is parsed by
		// Period and written in dbformat form.
		Period p = (filterPeriod.length() == 0 ? Dparams.getCurrentPeriod() : new Period(filterPeriod));
		// The outer join keeps customers that have no type 'A' contact; their contact columns come
		// back null.
		sqlFrom = "FROM cust, " + custAgeTableName + " CA " +
				  " LEFT OUTER JOIN contact con ON (con.depot = CA.slave_depot AND con.cod = CA.slave_cod AND con.typ='A')";
		sqlWhere = " WHERE CA.period = '" + p.dbformat() + "' "
							+ " AND CA.slave_depot = cust.depot "
							+ "  AND CA.slave_cod   = cust.cod ";


		String ac_type_qry = "";
		String incl_zero_qry = "";
		String balance_qry = "";
		String depot_qry = "";
		String location_qry = "";

		// filter by sales rep and credit controller
		if ((aSalesRep != null) || (aCreditController != null)) {
			sqlFrom += ", cust_ext";
			sqlWhere += "   AND cust_ext.depot = cust.depot " +
						"   AND cust_ext.cod = cust.cod";
		}
		if (aSalesRep != null) {
			sqlWhere += " AND cust_ext.sales_rep = " + aSalesRep.intValue();
		}

		if (aCreditController != null) {
			sqlWhere += " AND cust_ext.credit_controller = " + aCreditController.intValue();
		}

		// Account type "B" adds no account-type condition.
		if (!"B".equals(acType))
		{
			ac_type_qry = "CA.account_type = \"" + acType + "\"";
		}

		if (excludeZeroBal)
		{
			incl_zero_qry = "CA.balance <> 0";
		}

		// With both bounds the range is inclusive; with one bound the comparison is strict, so
		// from=100 alone drops a balance of exactly 100 while from=100, to=500 keeps it.
		if (balance_from != null && balance_to != null)
		{
			balance_qry = "CA.balance between  " + balance_from.toString() + " AND " + balance_to.toString();
		}

		else if (balance_from != null)
		{
			balance_qry = "CA.balance > " + balance_from.toString();

		}
		else if (balance_to != null)
		{
			balance_qry = "CA.balance < " + balance_to.toString();
		}

		// A depot of zero or below adds no depot condition.
		if (ai_Depot > 0)
		{
			depot_qry = "CA.slave_depot = \"" + ai_Depot + "\"";
		}

		// Conditions are appended in a fixed order: non-zero balance, balance range, account type,
		// depot, then the caller's status and filter strings.
		if (incl_zero_qry != "")
		{
			sqlWhere += " AND " + incl_zero_qry;
		}

		if (balance_qry != "")
		{
			sqlWhere += " AND " + balance_qry;
		}

		if (ac_type_qry != "")
		{
			sqlWhere += " AND " + ac_type_qry;
		}

		if (depot_qry != "")
		{
			sqlWhere += " AND " + depot_qry;
		}

		if (location_qry != "")
		{
			sqlWhere += " AND " + location_qry;
		}

		if (accStatus != null && accStatus.length() > 0)
		{
			sqlWhere += " AND " + accStatus;
		}

		if (filter != null && filter.length() > 0)
		{
			sqlWhere += " AND " + filter;
		}

		sql = sqlSelect + sqlFrom + sqlWhere;
		System.out.println(sql);
		try
		{
			// The finally block closes this result set and its statement only after generateReport
			// returns, so generateReport must read every row before then.
			rs = Helper.executeQuery(sql);

			if (stopped) {return false;}

				return generateReport(rs, ai_Depot, balance_from, balance_to, acType);

		}
		finally
		{Helper.killResultSetandStatement(rs);}

	}

	/**
	 * Subtracts diff from the month and, below 1, maps 0 to -4 onto months 12 to 8 of the previous
	 * year; month 1 with diff 5 gives -4, i.e. month "08" of the previous year. With months 1 to
	 * 12 and diff 1 to 5 the result is never below -4, so the switch covers every case.
	 */
	private String getPeriod(int year, int month, int diff)
	{
		String y = "";
		String m = "";
		int mth = month - diff;

		if (mth < 1)
		{
			switch (mth)
			{
				case -4:
					m = "8";
					break;

				case -3:
					m = "9";
					break;

				case -2:
					m = "10";
					break;

				case -1:
					m = "11";
					break;

				case 0:
					m = "12";
			}

			y = new Integer(year - 1).toString();
		}
		else
		{
			m = new Integer(mth).toString();
			y = new Integer(year).toString();
		}

		// Pads to two digits, so month 9 becomes "09".
		if (m.length() == 1)
		{
			m = "0" + m;
		}

		return y + "-" + m;
	}


	/**
	 * On success the statement stays open and the caller closes it with the result set; on
	 * SQLException the result is null and the statement is closed here.
	 */
	private ResultSet getRecords(String sql)
	{
		ResultSet r = null;
		Statement obj_ST = null;

		try
		{
			if (obj_Connection == null)
			{obj_Connection = ConnectDB.getConnection();}

			obj_ST = obj_Connection.createStatement();
			obj_ST.executeQuery(sql);
			r = obj_ST.getResultSet();
		}

		catch (SQLException s)
		{
			s.getMessage();
		}
		finally
		{
			if (r == null)
			{Helper.close(obj_ST);}
		}

		return r;
	}


	/**
	 * Runs an update on the shared connection and closes the statement; a failure is rethrown
	 * wrapped, so a returned value is always true.
	 */
	private boolean executeStatement(String sql)
	{
		Statement obj_ST = null;

		try
		{
			if (obj_Connection == null)
			{obj_Connection = ConnectDB.getConnection();}

			obj_ST = obj_Connection.createStatement();
			obj_ST.executeUpdate(sql);
		}
		catch (SQLException s)
		{
			throw new JDataRuntimeException("SQL Exception", s);
		}
		finally
		{Helper.close(obj_ST);}

		return true;
	}


	/**
	 * Loads a classpath image: a stop sign for suspended accounts and a warning sign for bad debt.
	 */
	private Icon getIcon(int iconType)
	{
		if (iconType == ICON_SUSPEND)
		{
			return new ImageIcon(this.getClass().getResource("/ie/galrirel/icons/16x16/shadow/stop.png"));
		}
		else if (iconType == ICON_BADDEBT)
		{
			return new ImageIcon(this.getClass().getResource("/ie/galrirel/icons/16x16/shadow/warning.png"));
		}
		else
		{
			throw new JDataRuntimeException("Unknown Icon Type [" + iconType + "]");
		}
	}

	// adds a row to each of the 2 models
	private void addRowToModel(Object[] rowdata)
	{
		// The row goes into dcsTable before index 4 is rewritten below.
		dcsTable.addRow(rowdata);

		String contactName		= (String) rowdata[18];
		String contactNumber	= (String) rowdata[19];

		if (contactName == null) {
			contactName = "";
		} else {
			contactName = contactName.trim();
		}
		if (contactNumber == null) {
			contactNumber = "";
		} else {
			contactNumber = contactNumber.trim();
		}

		// Contact text is added only when a part is non-blank; name "N" with contact "A" and
		// number "B" becomes "N\nA  B".
		if (contactName.length() > 0 || contactNumber.length() > 0) {
			rowdata[4] = rowdata[4] + "\n" + contactName + "  " + contactNumber;
		}

		jfreeTableDetails.addRow(rowdata);
	}


	/**
	 * Columns are read by position; the indexes assume CA.* supplies the first 20 columns, so 21
	 * to 24 are the name, contact name, phone and account type appended in agedDebt's SELECT.
	 */
	private boolean generateReport(ResultSet rsCustomer,
								   int ai_Depot,
								   BigDecimal Balance_to,
								   BigDecimal balance_from,
								   String acType)
	{
		long i = 0;
		long c = 0;
		String depSql = "";
		String depotType = "";
		String customer = "";
		final int NORMAL = 0;
		final int SUSPENDED = 1;
		final int BADDEBT = 2;

		if (acType == "B")
		{
			customer = "All Customers";
		}
		else if (acType == "A")
		{
			customer = "Account Customers";
		}
		else if (acType == "C")
		{
			customer = "Cash Customers";
		}

		// -1 is labelled "All Depots"; any depot of 0 or above looks up its description, the last
		// matching row wins, and an SQLException is ignored, leaving the label empty.
		if (ai_Depot == -1)
		{
			depotType = "All Depots";
		}

		if (ai_Depot > -1)
		{
			depSql = "select descr from depot where cod = " + ai_Depot + " ";
			ResultSet dep = null;

			try
			{
				dep = DCSUtils.getRecords(depSql);

				while (dep.next())
				{
					depotType = dep.getString(1);
				}

				DCSUtils.killResultSet(dep);
			}
			catch (SQLException s)
			{
			}
			finally
			{Helper.killResultSetandStatement(dep);}
		}

		String sql = "";
		String period = "";
		boolean skipCustomer = false;
		boolean provisionallySkipCustomer = false;
		boolean skipDepot = false;

		BigDecimal ls_LastPay = new BigDecimal("0.00");
		String ls_LastPaid = "";

		String lsCode = "";

		// local variables
		int liDepot = 0;
		int mi_Depot = 0;


		if (rsCustomer != null)
		{
			Object[] transItem = null;
			obj_Connection = null;

			double dbl_FieldBalance = 0.00;
			double dbl_FieldGroup = 0.00;

			try
			{

				while (rsCustomer.next())
				{
					if (stopped) {return false;}

					dbl_FieldBalance = rsCustomer.getDouble(6);

					transItem = new Object[20];

					// sets the icon image depending on whether cust is bad debt or suspended
					int accountStatus = NORMAL;

					// When column 4 is 0 and column 5 is null, location and customer come from
					// columns 2 and 3 instead.
					liDepot = rsCustomer.getInt(4);
					lsCode = rsCustomer.getString(5);

					if ((liDepot == 0) && (lsCode == null))
					{
						liDepot = rsCustomer.getInt(2);
						lsCode = rsCustomer.getString(3);
					}

					transItem[2] = new Integer(liDepot);
					transItem[3] = lsCode;

					if (rsCustomer.getObject(9) != null)
					{
						if (rsCustomer.getString(9).equals("Y"))
						{
							transItem[0] = getIcon(ICON_SUSPEND);
							accountStatus = SUSPENDED;
						}
						else
						{
							transItem[0] = null;
						}
					}
					// Tested after the suspended flag, so an account flagged both ways shows the
					// bad-debt icon and status.
					if (rsCustomer.getObject(10) != null && rsCustomer.getString(10).equals("Y"))
					{
						transItem[0] = getIcon(ICON_BADDEBT);
						accountStatus = BADDEBT;
					}
					transItem[1] = rsCustomer.getString(24);
					transItem[4] = rsCustomer.getString(21);
					// Each double becomes a two-place BigDecimal rounded half up, for example
					// 7.125 becomes 7.13.
					transItem[5] = new BigDecimal(rsCustomer.getDouble(13)).setScale(2, BigDecimal.ROUND_HALF_UP);
					transItem[6] = new BigDecimal(rsCustomer.getDouble(14)).setScale(2, BigDecimal.ROUND_HALF_UP);
					transItem[7] = new BigDecimal(rsCustomer.getDouble(15)).setScale(2, BigDecimal.ROUND_HALF_UP);
					transItem[8] = new BigDecimal(rsCustomer.getDouble(16)).setScale(2, BigDecimal.ROUND_HALF_UP);
					// Columns 17 and 18 are summed into the last bucket, for example 50.00 and
					// 25.50 give 75.50.
					transItem[9] = new BigDecimal(rsCustomer.getDouble(17) + rsCustomer.getDouble(18)).setScale(2,
						BigDecimal.ROUND_HALF_UP);
					transItem[10] = new BigDecimal(rsCustomer.getDouble(7)).setScale(2, BigDecimal.ROUND_HALF_UP);
					transItem[11] = new BigDecimal(rsCustomer.getDouble(6)).setScale(2, BigDecimal.ROUND_HALF_UP);

					// A null last-payment amount becomes 0.00; the date at index 13 stays null
					// when column 12 is null.
					if (rsCustomer.getObject(11) == null)
						ls_LastPay = new BigDecimal("0.00");
					else
						ls_LastPay = rsCustomer.getBigDecimal(11);

					if (rsCustomer.getObject(12) == null)
						ls_LastPaid = "";

					transItem[12] = ls_LastPay;

					transItem[13] = rsCustomer.getDate(12);
					transItem[14] = depotType;
					// Every row carries the username of the operator currently signed in.
					transItem[15] = SystemInfo.getOperator().getUsername();

					// Account type "C" gives a padded "Cash" prefix followed by the status, for
					// example "Cash         Bad Debt"; other types give only "Suspended", "Bad
					// Debt" or an empty string.
					if (transItem[1].equals("C"))
					{
						transItem[16] = "Cash         ";

						switch (accountStatus)
						{
							case SUSPENDED:
								transItem[16] = transItem[16].toString().concat("Suspended");
								break;

							case BADDEBT:
								transItem[16] = transItem[16].toString().concat("Bad Debt");
								break;

							default:
								break;
						}
					}
					else
					{
						transItem[16] = "";

						switch (accountStatus)
						{
							case SUSPENDED:
								transItem[16] = transItem[16].toString().concat("Suspended");
								break;

							case BADDEBT:
								transItem[16] = transItem[16].toString().concat("Bad Debt");
								break;

							default:
								break;
						}
					}

					transItem[17] = customer;

					// contact
					transItem[18] = rsCustomer.getString(22);
					transItem[19] = rsCustomer.getString(23);

					addRowToModel(transItem);

				}
			}
			catch (SQLException jsqle)
			{
				throw new JDataRuntimeException("SQLException", jsqle);
			}

			// set jfree table model
			setTableModel(jfreeTableDetails);

			jfreeTableDetails = null;

			return true;

		}

		return false;
	}


	/**
	 * Returns true unless excludeZeroBal is set and the balance is neither below nor above zero,
	 * which also covers -0.0.
	 */
	private boolean validateBalanceField(double ai_Balance)
	{
		boolean lb_Return = true;

		if (excludeZeroBal)
		{
			if (!(ai_Balance < 0) && !(ai_Balance > 0))
			{
				lb_Return = false;
			}
		}

		return lb_Return;
	}

	public String getReportName()
	{
		return "Aged Debtors Enquiry";
	}

	public void setXMLFile()
	{
		super.setXMLFile("/ie/galrirel/accounts/sales/AgedDebtEnq.xml");
	}

	public void setReportAbbreviatedName()
	{
		this.abbreviation = "AGEDDEBTENQ";
	}

	/**
	 * Expects a "yyyy" prefix and a separator at index 4, compares periods as concatenated
	 * integers, and clamps anything at or after the current period to cper and anything at or
	 * before per5 to per5.
	 */
	private String validatePeriod(String pd)
	{
		String y = pd.substring(0, 4);
		String m = pd.substring(5);
		String y1 = String.valueOf(cper.getYear());
		String m1 = String.valueOf(cper.getMonth());
		String y2 = per5.substring(0, 4);
		String m2 = per5.substring(5);

		int temp = new Integer(y + m).intValue();
		int temp1 = new Integer(y1 + m1).intValue();
		int temp2 = new Integer(y2 + m2).intValue();

		if (temp >= temp1)
		{
			pd = cper.toString();
		}

		if (temp <= temp2)
		{
			pd = per5;
		}

		return pd;
	}

	private String getStringDate(Period aValue)
	{
		// Produces the full month name in the default locale.
		java.text.SimpleDateFormat sdformat = new java.text.SimpleDateFormat("MMMM");

		return sdformat.format(aValue.getDate());
	}


	/*
	Replaces the report's table model with a copy of the given model
	*/
	public void setTableModelFinal(TableModel source)
	{
		// Clears the model and copies the source cell by cell, so the source must have no more
		// columns than dcsTable.
		dcsTable.setRowCount(0);

		for (int i = 0; i < source.getRowCount(); i++)
		{
			dcsTable.addRow(new Object[source.getColumnCount()]);
			for (int j = 0; j < source.getColumnCount(); j++)
			{
				dcsTable.setValueAt(source.getValueAt(i, j), i, j);
			}
		}

		setTableModel(dcsTable);

	}


	/**
	 * Relabels the JFree model's month columns and the header properties relative to aPeriod, so
	 * it must be called while jfreeTableDetails is still set, before generateReport installs and
	 * clears it.
	 */
	public void setReportPeriod(Period aPeriod)
	{
		reportPeriod = aPeriod;

		Vector headings = new Vector();
		headings.add("");
		headings.add("Acc");
		headings.add("Location");
		headings.add("Customer");
		headings.add("Name");
		headings.add("Current");
		headings.add(getStringDate(reportPeriod.addMonths(-1)));
		headings.add(getStringDate(reportPeriod.addMonths(-2)));
		headings.add(getStringDate(reportPeriod.addMonths(-3)));
		headings.add(getStringDate(reportPeriod.addMonths(-4)));
		headings.add("Unallocated");
		headings.add("Total");
		headings.add("Last Payment");
		headings.add("Date");
		headings.add("LocName");
		headings.add("Operator");
		headings.add("Amount");
		headings.add("AccountType");
		headings.add("Contact");
		headings.add("Contact #");

		jfreeTableDetails.setColumnIdentifiers(headings);

		super.addProperty("header30", getStringDate(reportPeriod.addMonths(-1)));
		super.addProperty("header60", getStringDate(reportPeriod.addMonths(-2)));
		super.addProperty("header90", getStringDate(reportPeriod.addMonths(-3)));
		super.addProperty("header120", getStringDate(reportPeriod.addMonths(-4)));

	}


}
