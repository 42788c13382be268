/*
 * Builds the nominal ledger trial balance report. It first runs NominalAutoReconciliation.verify
 * for each period in range. It then sums transaction amounts per nominal account that lies within
 * the lft–rgt range of the reserved account looked up with "BALANC". Each sum becomes a six-column
 * row: a positive amount is shown as a debit, and any other amount is negated and shown as a
 * credit. Company name and address lines are added as report properties when a company record is
 * found.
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
import java.util.Map;

public class rptTrialBalance extends DCSReportJfree8
{
	/**
	 * The table of data
	 */
	private DCSTableModel tbTable = new DCSTableModel();

	/**
	 * The trial balance of one period, "Current" or year to date, in nominal tree order with
	 * zero accounts included.
	 */
	public rptTrialBalance(String type, Period period)
	{
		// Covers a single period, with the default ordering and with zero-balance accounts kept.
		this(type, period, period, Boolean.FALSE, Boolean.FALSE);
	}

	public rptTrialBalance(String type, Period fromPeriod, Period toPeriod, Boolean order, Boolean excludeZero)
    {
    	super();
    	setXMLFile();
    	setReportAbbreviatedName();
    	
    	// The table is filled and verification runs inside the constructor, before the company
    	// properties are added.
    	generateTable(type, fromPeriod, toPeriod, order, excludeZero);
    	Company myCompany = Company.findbyPK(null);
 		if(myCompany != null) {
 			addProperty("Company Name", myCompany.getNam());
 			addProperty("Company1", myCompany.getAdd1());
 			addProperty("Company2", myCompany.getAdd2());
 			addProperty("Company3", myCompany.getAdd3());
 			addProperty("Company4", myCompany.getAdd4());
 		}
 		myCompany = null;
    }
    
    public String getReportName() {	
        return "Nominal Ledger Trial Balance";
    }
    
    public void setXMLFile() {
        super.setXMLFile("TrialBalance.xml");
    }
    
    public void setReportAbbreviatedName() {
        this.abbreviation = "NOMTRIAL";
    }
    
 private void verifyNominal(Period fromPeriod, Period toPeriod){  	   
    	 
    	 // A do-while, so fromPeriod is verified even if it falls after toPeriod; otherwise every
    	 // period up to and including toPeriod is checked.
    	 Period aPeriod = fromPeriod;
    	 do{
    		  NominalAutoReconciliation.verify(aPeriod);
    		  aPeriod = aPeriod.nextperiod();
    	 }
    	 while (aPeriod.compareTo(toPeriod) <= 0);
	     
    }
 
 
 public void generateTable(String type, Period fromPeriod, Period toPeriod, Boolean order, Boolean excludeZero){
  
	tbTable.addColumn("TB Type", String.class);
	tbTable.addColumn("Period", String.class);
    tbTable.addColumn("Nominal Code", String.class);
    tbTable.addColumn("Nominal Description", String.class);
    tbTable.addColumn("Debit", BigDecimal.class);
    tbTable.addColumn("Credit", BigDecimal.class);
    
    verifyNominal(fromPeriod, toPeriod);		       
        	
    String sqlString = null;
    // By default, rows are sorted by tree position (lft), then period, then code; when order is
    // true they are sorted by code alone.
    String orderBy   = "order by 1,4,2";
    if (order)
    	orderBy   = "order by 2";
    
    // For "Current", amounts are summed over every period from fromPeriod to toPeriod and labelled
    // with toPeriod. Any other type sums from the period_map row of fromPeriod, starting at its
    // boy_period and running through that period.
    if (type.equals("Current"))
    	sqlString =    "select s1.lft, S1.cod, sum(amount) as amount" + 
						", '" + toPeriod.dbformat() + "' as period" +
   						", s1.description from nominal s1, nominal s2, nltrans t " +
						"where s1.lft between s2.lft and s2.rgt and s2.cod = '" + ReservedAccount.getReservedAccount("BALANC") + "' " +
						"and t.period between '" + fromPeriod.dbformat() + "' and '" + toPeriod.dbformat() + "' " +
						"and t.cod = s1.cod and tmp = 'N' and t.source <> 'CP' group by 1,2,4,5 " + havingClause(excludeZero)  + orderBy + "; ";
    else
    	sqlString =    "select s1.lft, S1.cod, sum(amount) as amount" + 
    					",pm.period" +
						",s1.description from nominal s1, nominal s2, nltrans t, period_map pm " +
						"where s1.lft between s2.lft and s2.rgt and s2.cod = '" + ReservedAccount.getReservedAccount("BALANC") + "' " +
						"and t.period between pm.boy_period and pm.period " +
						"and pm.period = '" + fromPeriod.dbformat() + "' and t.cod = s1.cod and tmp = 'N' group by 1,2,4,5 " + havingClause(excludeZero) +  orderBy + "; ";
    
 	Statement s = null;
 	ResultSet r = null;
 	try
 	{
        s = ConnectDB.getConnection().createStatement();
        s.executeQuery(sqlString);
        r = s.getResultSet();
        while (r.next())
        {
            // Column slots 4 and 5 match the Debit and Credit columns added above.
            Object[] tbLine = new Object[6];
            tbLine[0] = type;//Ledger is current / period end
            tbLine[1] = DCSUtils.datetimeYearToMonth(r.getString("period"));//period
            tbLine[2] = r.getString("cod");//code
            tbLine[3] = r.getString("description");//desc
            
            double val = r.getDouble("amount");
            // Example: 125.40 goes to debit as 125.40 with credit 0.00; -80 goes to credit as 80
            // with debit 0.00; an exact zero lands in credit as 0.0.
            if (val < 0.01)
            {
            	tbLine[5] = new Double(0.0 - val);//credit
            	tbLine[4] = new Double("0.00");//debit
            }
            else
            {
            	tbLine[5] = new Double("0.00");//credit
            	tbLine[4] = new Double(val);//debit
            }
			
		    tbTable.addRow(tbLine);
        }
 	}
 	catch (java.sql.SQLException e)
 	{
 		throw new RuntimeException("SQLEx",e);
 	}
    finally
    {
        // Runs even after an SQL error, so the result set and statement are closed either way.
        Helper.close(r);
        Helper.close(s);
    }	//try
    setTableModel(tbTable);
 }//generateTable

 
 
 /**
  * When excludeZero is true, drops accounts whose summed amount is exactly zero; otherwise no
  * extra clause is added.
  */
 private String havingClause(Boolean excludeZero){
	 if (excludeZero)
		 return " having sum(amount) <> 0 ";
	 else
		 return "";
 }
}
