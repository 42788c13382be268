/*
 * Builds the nominal ledger trial balance report. The constructor sets the XML layout and report
 * abbreviation, fills a six-column table from a database view chosen by the type, then adds the
 * company name and address lines as report properties. generateTable reads one row per nominal
 * code for the given period and puts each signed amount into either the Debit or the Credit
 * column. It then hands the table to the report through setTableModel.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

/**
 * rptTrialBalance.
 * This will produce the trial balance report.
 */
public class rptTrialBalance extends DCSReportJfree8
{
	/**
	 * Holds one row per line returned by the view: type, period, nominal code, description, debit
	 * and credit.
	 */
	private DCSTableModel			tbTable = new DCSTableModel();


	public rptTrialBalance(String type, Period period)
	{
		setXMLFile();
		setReportAbbreviatedName();
		generateTable(type, period);
		Company myCompany = Company.findbyPK(null);
		if (myCompany != null)
		{
			addProperty("Company Name", myCompany.getNam());
			addProperty("Company1", myCompany.getAdd1());
			addProperty("Company2", myCompany.getAdd2());
			addProperty("Company3", myCompany.getAdd3());
			addProperty("Company4", myCompany.getAdd4());
		}
		myCompany = null;
	}


	@Override
	public String getReportName()
	{
		return "Nominal Ledger Trial Balance";
	}


	@Override
	public void setXMLFile()
	{
		super.setXMLFile("TrialBalance.xml");
	}


	@Override
	public void setReportAbbreviatedName()
	{
		abbreviation = "NOMTRIAL";
	}


	public void generateTable(String type, Period period)
	{
		//create columns for table
		tbTable.addColumn("TB Type", String.class);
		tbTable.addColumn("Period", String.class);
		tbTable.addColumn("Nominal Code", String.class);
		tbTable.addColumn("Nominal Description", String.class);
		tbTable.addColumn("Debit", BigDecimal.class);
		tbTable.addColumn("Credit", BigDecimal.class);
		
		String theView = null;
		// The match is exact and case-sensitive, so any type other than "Current" selects the
		// year-to-date view, and a null type throws NullPointerException here.
		if (type.equals("Current"))
			theView = new String("v_cur_nltb");
		else
			theView = new String("v_ytd_nltb");
		
		Object[] tbLine = null;
		HashMap segs = new HashMap();
		Nominal nom = null;
		double val = 0.0;
		// Joins the view to nominal on code to get each description and keeps only the one period
		// in database format; ORDER BY refers to positions in the select list.
		String sqlString = "select a.*, b.description from " + theView + " a, nominal b "
						+ " where " + "a.cod = b.cod and "
						+ "a.period = '" + period.dbformat() + "' "
						+ "ORDER BY 3,1";
		Statement s = null;
		ResultSet r = null;
		try
		{
			s = ConnectDB.getConnection().createStatement();
			s.executeQuery(sqlString);
			r = s.getResultSet();
			while (r.next())
			{
				tbLine = new Object[6];
				tbLine[0] = type;
				tbLine[1] = DCSUtils.datetimeYearToMonth(r.getString("period"));
				tbLine[2] = r.getString("cod");
				tbLine[3] = r.getString("description");
				val = r.getDouble("amount");
				// Amounts under 0.01 go to Credit as their negation and all others go to Debit.
				// For example, 250.00 gives Debit 250.00 and Credit 0.00, -40.00 gives Credit
				// 40.00 and Debit 0.00, and 0.00 gives Credit 0.0.
				if (val < 0.01)
				{
					tbLine[5] = new Double(0.00 - val);
					tbLine[4] = new Double("0.00");
				}
				else
				{
					tbLine[5] = new Double("0.00");
					tbLine[4] = new Double(val);
				}
				tbTable.addRow(tbLine);
			}//while
		}
		catch (SQLException e)
		{
			// SQL failures are rethrown unchecked so callers, including the constructor, declare
			// no checked exception; finally closes the result set before the statement on both
			// paths.
			throw new RuntimeException("SQLEx",e);
		}
		finally
		{
			Helper.close(r);
			Helper.close(s);
		}
		
		this.setTableModel(tbTable);
	}//generateTable





}//CLASS
