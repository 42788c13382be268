package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.sql.ResultSet;
import java.sql.Types;

/**
 * 
 * This class forms the basis of the Intrastat report
 * 
 */


public class rptIntrastat extends DCSReportJfree8
{
	/**
	 * Key under which the query is registered once and shared by every instance.
	 */
	private  static String MS_OVERALL = "vatsum.SELECT_OVERALL";
	
	
	
	 /**
     * Constructor for the report
     */
	public rptIntrastat( Period fromPeriod, Period toPeriod, int vatCode )
	{
		setXMLFile();
		setReportAbbreviatedName();			
		setModel(fromPeriod,  toPeriod, vatCode);
	}
	
	
		
	/**
     * 
     * @return String
     */
   
	public String getReportName() 
	{
		return (	"Intrastat Report")	;
	}

	
	public void setXMLFile()
	{
		super.setXMLFile("Intrastat.xml");	
	}
	
	
	
	public void setReportAbbreviatedName()
	{
		abbreviation = "INTRAST";		
	}
	
		   
	
	/**
	 * This is the main method and does the work of the class,
	 * setting up the report and formatting it etc.
	 */
	private void setModel(Period pfrom, Period pto, int vatCode)
	{
		addProperty("fromPeriod", pfrom);
		addProperty("toPeriod", pto);
		addProperty("vatCode", new Integer(vatCode));
		
		// The SQL is registered only on first use. Edits to the text below take effect only after
		// the registered statement is gone.
		if (!MappedStatement.isRegisteredMS(MS_OVERALL))
		{
			// Lists every purchase ledger row with at least one VAT detail carrying the given
			// code, for periods within the range inclusive at both ends. Rows are ordered by
			// supplier, then date.
			String sql = 
				"SELECT p.supplier, s.nam, p.dat, p.ref, p.amount, p.vat " +
				"FROM pledger p, supplier s " +
				"WHERE p.supplier = s.cod " +
				"AND ser in (" 
				+ "    SELECT DISTINCT pledger.ser from pledger, pvdetails, supplier "
				+ "WHERE period >= :period_from AND period <= :period_to " 
				+ "AND pledger.ser = pvdetails.trans_ser "   
				+ "AND pvdetails.vcode = :vat_code "
				+ "AND pledger.supplier = supplier.cod " 
				+ ") "
				+ "ORDER BY 1,3";
					        
			MappedStatement.registerMS(MS_OVERALL, sql);		
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_OVERALL);
		// The period bounds are bound by their dates.
		ms.setObject("period_from",	pfrom.getDate(), Types.DATE);
		ms.setObject("period_to",	pto.getDate(), Types.DATE);		
		ms.setObject("vat_code",	new Integer(vatCode), Types.INTEGER);
		
		ResultSet rs = Helper.executeQuery(ms);
		
		// Columns to appear in the model and which column is the shaded column.
		String[]	cols 		= new String[] { "supplier",		"nam",		"dat",			"ref",		"amount",		"vat" };
		// Headings pair with cols by position, so both arrays must stay the same length and order.
		String[]	headings	= new String[] { "Supplier",		"Name",		"itemDate",		"Ref",		"Goods",		"VAT" };
		String[]	shads 		= new String[] { "supplier" };
		DCSTableModel	tm			= Helper.buildTM(rs, cols, shads, headings);		
		// The model is built before the result set is released.
		Helper.killResultSet(rs);
				
		setTableModel(tm);
		 
	}
	
}
