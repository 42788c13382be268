/*
 * Builds the Intrastat report at construction time. The period range and VAT code become report
 * properties. A registered statement then selects each purchase ledger entry, with its supplier
 * name, that has a VAT detail line of that code within the periods. The rows become the report's
 * table model, ordered by supplier and then date.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.sql.ResultSet;
import java.sql.Types;

public class rptIntrastat extends DCSReportJfree8
{
	/**
	 * Key for the shared registered statement: it is registered once, and its parameters are bound
	 * again for each report.
	 */
	private static String MS_OVERALL = "vatsum.SELECT_OVERALL";

	/**
	 * Constructor for rptIntrastat.
	 */
	public rptIntrastat(Period fromPeriod, Period toPeriod, int vatCode)
	{
		setXMLFile();
		setReportAbbreviatedName();
		
		setModel(fromPeriod, toPeriod, vatCode);

	}
	
	public String getReportName()
	{
		return "Intrastat Report";
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("Intrastat.xml");
	}
	
	public void setReportAbbreviatedName()
	{
		this.abbreviation = "INTRAST";
	}	
		
	private void setModel(Period pfrom, Period pto, int vatCode)
	{
		this.addProperty("fromPeriod", pfrom);
		this.addProperty("toPeriod", pto);
		this.addProperty("vatCode", new Integer(vatCode));
		
		if (!MappedStatement.isRegisteredMS(MS_OVERALL))
		{
			// The subquery collects distinct pledger serials that have a pvdetails line for the
			// VAT code inside the period range. The outer query returns each of those entries once
			// with its supplier name, and ORDER BY 1,3 sorts on supplier then dat.
			String sql = "SELECT p.supplier, s.nam, p.dat, p.ref, p.amount, p.vat " +
						 "FROM pledger p, supplier s " +				  
						 "WHERE p.supplier = s.cod " +
				 		 "AND ser in (" +
					  	 "    SELECT DISTINCT pledger.ser " +
				          "from pledger, pvdetails, supplier " +
				          "WHERE period >= :period_from " +
				          "AND period <= :period_to " +
				          "AND pledger.ser = pvdetails.trans_ser " +
				          "AND pvdetails.vcode = :vat_code " +
				          "AND pledger.supplier = supplier.cod " +
				          ") " +
				          "ORDER BY 1,3";
		    
		    MappedStatement.registerMS(MS_OVERALL, sql);
		}
		
	    MappedStatement ms = MappedStatement.getRegisteredMS(MS_OVERALL);
	    // Periods are bound as SQL DATE values taken from Period.getDate.
	    ms.setObject("period_from", pfrom.getDate(), Types.DATE);
	    ms.setObject("period_to", pto.getDate(), Types.DATE);
	    ms.setObject("vat_code", new Integer(vatCode), Types.INTEGER);
	    
	    ResultSet rs = Helper.executeQuery(ms);
	    
		String[] cols = new String[]{"supplier", "nam", "dat", "ref", "amount", "vat"};
		// headings match cols position by position, so the amount column is shown as Goods.
		String[] headings = new String[]{"Supplier", "Name", "itemDate", "Ref", "Goods", "VAT"};
		String[] shads = new String[]{"supplier"};
		
		DCSTableModel tm = Helper.buildTM(rs, cols, shads, headings);
			
		// The result set is closed once buildTM has copied the rows into the table model.
		Helper.killResultSet(rs);
		
		setTableModel(tm);
	}
	
	public static void main(String[] args)
	{
		Configuration.create("config.ini");
        DBConnection.newConnection("hire3");
        
        Period fromP = new Period(2001, 8);
        Period toP = new Period(2004, 4);
        
		rptIntrastat rpt = new rptIntrastat(fromP, toP, 1);
		rpt.previewPDF(640,640);
	}
}
