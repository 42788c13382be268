/*
 * Builds an invoice summary report for one depot, account and invoice number. The four-argument
 * constructor first defines 23 columns in the table model. It then runs the gen_InvSum database
 * procedure and reads jfreeInvSum, ordered by site_ref and hire_status, into that model. Last, it
 * sets the XML layout and hands the model to the inherited report. The XSL and PDF output methods
 * do nothing when the model has no rows. SQL errors are printed rather than thrown, so a failed
 * step leaves the model partly or wholly empty.
 */
package ie.galrirel.hire;

import com.jrefinery.report.JFreeReport;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class rptInvoiceSummary extends DCSReportJfree8
{

	// ----------------------------------------------------------------
	/**
	 * Member variables
	 */

	protected JFreeReport
	report;

	/**
	 * Column order set in CreateTables must match the row slot numbers used in PopulateTable.
	 */
	private DCSTableModel

	jfPlistModel = new DCSTableModel();

	// -------------------------------------------------------------------------------------

	public rptInvoiceSummary()
	{
		// Only defines the columns; no data is loaded and no layout file or table model is set.
		CreateTables();
	}

	// -------------------------------------------------------------------------------------

	public rptInvoiceSummary(int depot, String account, int invoiceNumber)
	{
		CreateTables();
		// Order matters: columns must exist before rows are added, and the model is handed over
		// only after it is filled.
		JFreeInvoiceSummary(depot, account.trim(), invoiceNumber);
		setXMLFile("/ie/galrirel/hire/InvoiceSummary.xml");
		setTableModel(jfPlistModel);

	}
	// -------------------------------------------------------------------------------------

	private void CreateTables()
	{

		//Populate Data Table with appropriate fields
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
		jfPlistModel.addColumn("hire_status");
		jfPlistModel.addColumn("goods");
		jfPlistModel.addColumn("vat");
		jfPlistModel.addColumn("goodsv");
		// Twenty-three columns in total, matching row slots 0 to 22.
		jfPlistModel.addColumn("invoice_number");

	}
	// -------------------------------------------------------------------------------------

	public void RunMultipuleSQL(String[] sqls)
	{
		// Runs each statement in array order on one Statement; the catch is outside the loop, so
		// the first SQLException skips every later statement and only its error code is printed.
		try
		{
			new ConnectDB();
			Connection connection = ConnectDB.getConnection();
			Statement statement = connection.createStatement();
			for (int i = 0; i < sqls.length; i++)
			{
				statement.executeQuery(sqls[i]);
				System.out.println(sqls[i]);
			}
			statement.close();

		} // end of try
		catch (SQLException e)
		{
			System.out.println("RunSQL : rptInvoiceSummary : " + e.getErrorCode());
		} // end of catch
	} // end of method 'RunMultipuleSQL'
	// ---------------------------------------------------------------------------------------

	public void JFreeInvoiceSummary(int depot, String account, int invoiceNumber)
	{
		System.out.println("DEpot = " + depot + " Account = " + account + " InvNo = " + invoiceNumber);
		// The three placeholders are bound in order: depot, trimmed account, invoice number.
		String sql = "execute procedure gen_InvSum(?,?,?)";

		System.out.println(sql);
		try
		{
			new ConnectDB();
			Connection connection = ConnectDB.getConnection();
			PreparedStatement statement = connection.prepareStatement(sql);
			statement.setInt(1, depot);
			statement.setString(2, account.trim());
			statement.setInt(3, invoiceNumber);
			statement.executeQuery();
			statement.close();
		}
		catch (SQLException e)
		{
			System.out.println("RunSQL : rptInvoiceSummary : " + e.getErrorCode());
		}

		// Runs even when the procedure call failed, because that exception is caught above, so it
		// reads whatever jfreeInvSum currently holds.
		PopulateTable("select * from jfreeInvSum order by site_ref,hire_status;");
		System.out.println("Populate table done");

	}
	// -------------------------------------------------------------------------------------	

	public void PopulateTable(String sql)
	{
		try
		{
			new ConnectDB();
			Connection connection = ConnectDB.getConnection();

			Statement statement = connection.createStatement();

			statement.executeQuery(sql);
			ResultSet rs = statement.getResultSet();

			// One array is refilled for each result row, and its slot numbers follow the
			// CreateTables column order.
			Object[] row = new Object[23];

			while (rs.next())
			{

				// Null text columns become a single space, so these report fields never receive
				// null.
				if (rs.getString("cust_name") != null)
					row[0] = rs.getString("cust_name").trim();
				else
					row[0] = " ";
				if (rs.getString("cust_add1") != null)
					row[1] = rs.getString("cust_add1").trim();
				else
					row[1] = " ";
				if (rs.getString("cust_add2") != null)
					row[2] = rs.getString("cust_add2").trim();
				else
					row[2] = " ";
				if (rs.getString("cust_add3") != null)
					row[3] = rs.getString("cust_add3").trim();
				else
					row[3] = " ";
				if (rs.getString("cust_add4") != null)
					row[4] = rs.getString("cust_add4").trim();
				else
					row[4] = " ";
				// getInt reads a SQL null as 0, so a missing depot gives 0 here; site_ref and
				// invoice_number behave the same way.
				row[5] = new Integer(rs.getInt("cust_depot"));
				if (rs.getString("cust_cod") != null)
					row[6] = rs.getString("cust_cod").trim();
				else
					row[6] = " ";
				if (rs.getString("depot_name") != null)
					row[7] = rs.getString("depot_name").trim();
				else
					row[7] = " ";
				if (rs.getString("depot_add1") != null)
					row[8] = rs.getString("depot_add1").trim();
				else
					row[8] = " ";
				if (rs.getString("depot_add2") != null)
					row[9] = rs.getString("depot_add2").trim();
				else
					row[9] = " ";
				if (rs.getString("depot_add3") != null)
					row[10] = rs.getString("depot_add3").trim();
				else
					row[10] = " ";
				if (rs.getString("depot_add4") != null)
					row[11] = rs.getString("depot_add4").trim();
				else
					row[11] = " ";
				if (rs.getString("depot_phone") != null)
					row[12] = rs.getString("depot_phone").trim();
				else
					row[12] = " ";
				if (rs.getString("depot_fax") != null)
					row[13] = rs.getString("depot_fax").trim();
				else
					row[13] = " ";
				// run_date is trimmed, converted by DCSUtils.sqlDateFormat and then formatted by
				// setDateEEEEMMMdd; unlike the other text columns it has no null check.
				row[14] = DCSUtils.setDateEEEEMMMdd(DCSUtils.sqlDateFormat(rs.getString("run_date").trim())).trim();
				if (rs.getString("run_time") != null)
					row[15] = rs.getString("run_time").trim();
				else
					row[15] = " ";
				row[16] = new Integer(rs.getInt("site_ref"));
				if (rs.getString("site_name") != null)
					row[17] = rs.getString("site_name").trim();
				else
					row[17] = " ";

				// Status codes 0 to 3 map to the labels shown in the case blocks below.
				switch (rs.getInt("hire_status"))
				{
					case 0 :
					{
						row[18] = "Plant Off Hired";
						break;
					}
					case 1 :
					{
						row[18] = "Plant Still on Site";
						break;
					}
					case 2 :
					{
						row[18] = "Misc";
						break;
					}
					case 3 :
					{
						row[18] = "Plant Sold";
						break;
					}
				}
				// Money columns are read as double and wrapped with the BigDecimal double
				// constructor, and a SQL null reads as 0.
				row[19] = new BigDecimal(rs.getDouble("goods"));
				row[20] = new BigDecimal(rs.getDouble("vat"));
				row[21] = new BigDecimal(rs.getDouble("goodsv"));
				row[22] = new Integer(rs.getInt("invoice_number"));
				jfPlistModel.addRow(row);
			} // end while

			DCSUtils.killResultSet(rs);
			rs = null;
		} // end of try
		catch (SQLException e)
		{
			// Rows added before the failure stay in the model.
			System.out.println("Error in 'rptPlantList.PopulateTable'");
		}
	} // end of method

	public void GenerateCSVReport(String fileName)
	{
		// Sets the inherited CSV file name field before calling the inherited generator.
		ls_CSVFileName = fileName;

		generateCommaSeparatedReport();

	} // end of 'GenerateCSVReport' method
	// -----------------------------------------------------------------------------

	public void GenerateXSLReport(String fileName)
	{
		// With an empty model no XSL file is produced.
		if (jfPlistModel.getRowCount() != 0)
		{
			// The new instance is not kept; the following call is made through the class itself.
			new rptPlantListXSL();
			rptPlantListXSL.generateXSLReport(fileName, jfPlistModel);
		}
	}
	// -------------------------------------------------------------------------------------

	public void CustomerListpreviewPDF(int height, int weight)
	{
		// Both arguments are passed unchanged to the inherited preview, which runs only when rows
		// exist.
		if (jfPlistModel.getRowCount() != 0)
		{
			super.previewPDF(height, weight);
		} // end if row count = 0

	}
	// -------------------------------------------------------------------------------------

	@Override
	public void savePDF(String path)
	{
		// Overrides the inherited save so that nothing is written when the model is empty.
		if (jfPlistModel.getRowCount() != 0)
		{
			super.savePDF(path);
		} // end if row count = 0

	}
	// -------------------------------------------------------------------------------------
}
