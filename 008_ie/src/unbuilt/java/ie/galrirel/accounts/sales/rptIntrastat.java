/*
 * Lists purchase-ledger entries with supplier name, date, reference, goods amount and VAT, for
 * transactions that carry a given VAT code within a period range. The constructor stores the range
 * and code as report properties. It then runs a named mapped statement, registering it on first
 * use, and builds the table model from the result set.
 */
package ie.galrirel.accounts.sales;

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
	 * This key is shared by every instance, so the SQL is registered once and reused on later
	 * runs.
	 */
	private static String MS_OVERALL = "vatsum.SELECT_OVERALL";
	
	
	public rptIntrastat(Period fromPeriod, Period toPeriod, int vatCode)
	{
		super();
		this.setXMLFile();
		this.setReportAbbreviatedName();
		this.setModel(fromPeriod, toPeriod, vatCode);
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
		abbreviation = "INTRAST";
	}
	
	private void setModel(Period pfrom, Period pto, int vatCode){
		// These properties carry the selection criteria alongside the table data.
		this.addProperty("fromPeriod",pfrom);
		this.addProperty("toPeriod",pto);
		this.addProperty("vatCode",new Integer(vatCode));
		
		if ( ! MappedStatement.isRegisteredMS(MS_OVERALL) ){
		// A ledger entry is kept when its ser has at least one pvdetails line with the VAT code
		// inside the period range. The output is ordered by supplier, then date.
		final String sql ="SELECT p.supplier, s.nam, p.dat, p.ref, p.amount, p.vat "
			+ "FROM pledger p, supplier s "
			+ "WHERE p.supplier = s.cod "
			+ "AND ser in ( "
			+ "   SELECT DISTINCT pledger.ser from pledger, pvdetails, supplier "
			+ "WHERE period >= :period_from "
			+ "AND period <= :period_to "
			+ "AND pledger.ser = pvdetails.trans_ser "
			+ "AND pvdetails.vcode = :vat_code "
			+ "AND pledger.supplier = supplier.cod "
			+ ") "
			+ "ORDER BY 1,3";

			MappedStatement.registerMS(MS_OVERALL, sql);
		}
		
		final MappedStatement ms = MappedStatement.getRegisteredMS(MS_OVERALL);
		// Each named placeholder is bound per run, because the statement object is shared under
		// one key.
		ms.setObject("period_from", pfrom.getDate(), Types.DATE);
		ms.setObject("period_to", pto.getDate(), Types.DATE);
		ms.setObject("vat_code", new Integer(vatCode), Types.INTEGER);
		
		ResultSet rs = Helper.executeQuery(ms);
		
		String[] cols = {"supplier","nam", "dat", "ref", "amount", "vat"};
		String[] headings = {"Supplier","Name", "itemDate", "Ref", "Goods", "VAT"};
		String[] shads = {"supplier"};
		
		DCSTableModel tm = Helper.buildTM(rs, cols, shads, headings);
		// The result set is released as soon as the model is built, before the model is set.
		Helper.killResultSet(rs);
		this.setTableModel(tm);
	}

}
