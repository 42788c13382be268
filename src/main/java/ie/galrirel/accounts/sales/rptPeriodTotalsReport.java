package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.table.TableModel;

public class rptPeriodTotalsReport extends DCSReportJfree8
{
	/**
	 * Set by generateReport; null when the run was stopped.
	 */
	public TableModel thisTable;
	/**
	 * Checked after the query and before each row; once set, reportPeriodTotals returns null.
	 */
	private boolean stopped = false;
	/**
	 * Becomes true only when every row was read without a stop or an SQL error.
	 */
	private boolean ok = false;

	public rptPeriodTotalsReport()
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();
	}

	public String getReportName() { return "Period Totals Report"; }
	public void setXMLFile() { super.setXMLFile("PeriodTotalsReport.xml"); }
	public void setReportAbbreviatedName() { this.abbreviation = "PERIODTOT"; }

	public boolean ok()
	{
		return ok;
	}


	/**
	 * Cannot interrupt the running query; it takes effect at the next check.
	 */
	public void stop()
	{
		stopped = true;
	}

	/**
	 * Merges each depot's cash and account rows into one row. This relies on the depot ordering,
	 * and on a cash row ('C') coming before that depot's account row. Columns 1 to 4 are read as
	 * code, name, type flag and amount. For example, cash 100 then account 40 gives 100 / 40 /
	 * 140; account 40 alone gives 0 / 40 / 40.
	 */
	private DCSTableModel reportPeriodTotals()
	{
		String sql = "SELECT cash_Collection.*, Depot.descr as DepotName FROM cash_Collection, depot WHERE depot.cod = cash_Collection.depot ORDER BY cash_Collection.depot, cash_Collection.account_type DESC";

		/** Special case for the Cash/Account table */
		/** Columns array.				*/
		String[] ls_Columns = {"Depot", "Depot Name", "Cash", "Account", "Total"};
		/** Data Types array.				*/
		Class[] lcl_DataTypes = new Class[]
		{
			Integer.class,
			String.class,
			BigDecimal.class,
			BigDecimal.class,
			BigDecimal.class,
			};
		/** Shadow Columns array.		*/
		String[] ls_ShadowColumns = new String[]
		{
		};
		/** Shadow Data Types Types array.	*/
		Class[] lcl_ShadowDataTypes = new Class[]
		{
		};
		/** The Object array to edit the data.	*/
		Object[] lobj_Visible = null;
		/** The Object array to edit the shadow data.	*/
		Object[] lobj_Shadow = null;

		DCSTableModel obj_Model = new DCSTableModel
		(
			ls_Columns,
			lcl_DataTypes,
			ls_ShadowColumns,
			lcl_ShadowDataTypes
		);

		ResultSet rs = Helper.executeQuery(sql);

		if (stopped)
			return null;

		// A failed query yields an empty model, and ok stays false.
		if (rs == null)
			return obj_Model;

		Integer cod = null;
		String depot = null;
		BigDecimal cash = null;
		BigDecimal account = null;
		BigDecimal total = null;
		boolean cashReceipt = false;
		boolean newItem= true;

		try
		{
			while (rs.next())
			{
				//needed to stop the button press, as no way to escape the SQL bit
				if (stopped)
					return null;

				// newItem is true at the start and after each row is written, so the next row
				// starts a new depot.
				if (newItem)
				{
					cod = new Integer(rs.getInt(1));
					depot 		= rs.getString(2);
				}
				else
				{
					// cod is set here, because newItem only turns false after a cash row was read.
					if (rs.getInt(1) == cod.intValue())
					{
						//add new data to existing record....never cash!
						account = rs.getBigDecimal(4);
						total = total.add(rs.getBigDecimal(4));
						lobj_Visible = new Object[]
						{
							cod,
							depot.trim(),
							cash,
							account,
							total
						};
						obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
						cashReceipt = false;
						newItem = true;
						// This row is fully used, so the cash/account check below is skipped.
						continue;
					}
					else
					{
						//we have a new depot
						//a: add the old depot data to the TableModel

						lobj_Visible = new Object[]
						{
							cod,
							depot.trim(),
							cash,
							BigDecimal.valueOf(0),
							total
						};
						// The previous depot had only a cash row, so it is written with account 0
						// before switching.
						obj_Model.addDataRow(lobj_Visible, lobj_Shadow);

						//b: Set up the new depot id and name
						cod = new Integer(rs.getInt(1));
						depot 		= rs.getString(2);
					}
				}

				// Any flag other than "C" counts as an account receipt.
				if (rs.getString(3).equals("C"))
				{
					//cash receipt
					cash = rs.getBigDecimal(4);
					total = rs.getBigDecimal(4);
					cashReceipt = true;
					newItem = false;
				}
				else
				{
					// account receipt
					cash = BigDecimal.valueOf(0);
					account = rs.getBigDecimal(4);
					total = rs.getBigDecimal(4);
					lobj_Visible = new Object[]
					{
						cod,
						depot.trim(),
						cash,
						account,
						total
					};
					obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
					cashReceipt = false;
					newItem = true;
				}

			}

			// The last depot, if it had only a cash row, is still pending when the loop ends.
			if (cashReceipt)
			{
				//this happens if a cash item was entered
					lobj_Visible = new Object[]
					{
						cod,
						depot.trim(),
						cash,
						BigDecimal.valueOf(0),
						total
					};
					obj_Model.addDataRow(lobj_Visible, lobj_Shadow);

			}
		}
		catch (SQLException sex)
		{
			// ok stays false on this path.
			throw new RuntimeException("Error building Period Totals Report");
		}//try-catch

		ok = true;

		return obj_Model;
	}

	/**
	 * When stopped, a null model is passed to setTableModel.
	 */
	public void generateReport()
	{
		stopped = false;
		ok = false;
		thisTable = reportPeriodTotals();
		setTableModel(thisTable);
	}


	public static void main (String[] args)
	{
		Configuration.create("config.ini");
		DBConnection.newConnection("samnew");

		rptPeriodTotalsReport rpt = new rptPeriodTotalsReport();
		rpt.generateReport();
		rpt.previewPDF(650, 650);
		rpt = null;
	}


}
