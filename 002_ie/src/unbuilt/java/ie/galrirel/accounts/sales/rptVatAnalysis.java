/*
 * Builds a VAT analysis report at three levels: totals per ledger for a period range, a breakdown
 * by VAT code and transaction type within one ledger, and the individual sales or purchase lines
 * behind one VAT code. The static model methods run SQL through named mapped statements, turn the
 * result set into a table model with Helper.buildTM, replace codes with readable labels, adjust
 * signs and sometimes append a total row. Each instance setter then points the report at its own
 * layout XML, attaches the period range and caption text as properties, and installs the model. So
 * a caller first builds a model with a static method and then passes it to the matching setter
 * before the report is rendered.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.Types;

public class rptVatAnalysis extends DCSReportJfree8 
{
	/**
	 * Starting value for the running goods and VAT totals; BigDecimal is immutable, so sharing one
	 * static instance across calls cannot leak state between them.
	 */
	private static BigDecimal ZERO = BigDecimal.valueOf(0);

	/**
	 * Keys under which SQL text is stored in the MappedStatement registry; a method that checks
	 * isRegisteredMS builds its SQL only on the first call and reuses the stored statement after
	 * that.
	 */
	private static String MS_OVERALL = "vatsum.SELECT_OVERALL";		
	private static String MS_LEVEL1	= "vatsum.SELECT_LEVEL1"; 
	private static String MS_LEVEL2 = "vatsum.SELECT_LEVEL2"; 
	private static String MS_LEVEL3S = "idetail.SELECT_LEVEL3SALES"; 
	private static String MS_LEVEL3P = "idetail.SELECT_LEVEL3PURCH"; 

	/**
	 * Loads the default layout and abbreviation, then copies the company name and four address
	 * lines into report properties; if no company record is found, those header properties are
	 * simply not added.
	 */
	public rptVatAnalysis() 
	{
		super();
		setXMLFile();
		setReportAbbreviatedName();
		Company myCompany = Company.findbyPK(null);
		if (myCompany != null)
		{
			addProperty("Company Name", myCompany.getNam() );
			addProperty("Company1", myCompany.getAdd1() );
			addProperty("Company2", myCompany.getAdd2() );
			addProperty("Company3", myCompany.getAdd3() );
			addProperty("Company4", myCompany.getAdd4() );
		}
		myCompany = null;
	}

	public String getReportName()
	{
		return "Vat Report";
	}

	public void setXMLFile()
	{
		super.setXMLFile("VatReport.xml");
	}

	public void setReportAbbreviatedName()
	{
		this.abbreviation = "VATRPT";
	}

	/**
	 * Returns one row per ledger plus a Total row. The SQL is registered under MS_LEVEL1 only
	 * once, so edits to the text below take effect only before the first registration. The first
	 * UNION branch sums v_vatsum for every ledger except P; the second computes P from pledger and
	 * v_pdetails instead and labels it 'P'.
	 */
	public static DCSTableModel modelGetOverall(Period pfrom, Period pto) 
	{
		if( !MappedStatement.isRegisteredMS(MS_LEVEL1) )
		{
			String sql=
				"select ledger, sum(goods) tot_goods, sum(vat) tot_vat, sum(goods+vat) tot " +
					" from v_vatsum " +
					" where period >= :period_from1 and period <= :period_to1 " +
					" and ledger <> 'P' " +
					" group by 1 " +
					" UNION " +
					"select 'P' ledger, sum(pd.goods) tot_goods, sum(pd.vat) tot_vat, sum(pd.goods+pd.vat) tot " +
					" from pledger pl, v_pdetails pd " +
					" where pl.ser = pd.trans_ser " +
					" and pl.period >= :period_from2 and pl.period <= :period_to2 " +
					" group by 1 " +
					" order by 1";
			MappedStatement.registerMS(MS_LEVEL1, sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_LEVEL1);
		// Each UNION branch has its own parameter names, so the same from and to dates must be
		// bound twice.
		ms.setObject("period_from1", pfrom.getDate(), Types.DATE);
		ms.setObject("period_to1", pto.getDate(), Types.DATE);
		ms.setObject("period_from2", pfrom.getDate(), Types.DATE);
		ms.setObject("period_to2", pto.getDate(), Types.DATE);
		ResultSet rs = Helper.executeQuery(ms);
		
		String[] cols = new String[]{"ledger","tot_goods","tot_vat","tot"};
		String[] headings = new String[]{"Type","Goods","VAT","Total"};
		// The raw ledger code is kept as a shadow value, so it survives after column 0 is
		// relabelled below.
		String[] shads = new String[]{"ledger"};

		DCSTableModel tm = Helper.buildTM(rs,cols,shads,headings);
		Helper.killResultSet(rs);
		
		BigDecimal goods = ZERO;
		BigDecimal vat = ZERO;
		for (int row=0; row < tm.getRowCount(); row++)
		{
			// P and S are shown as Purchases and Sales; any other ledger code is displayed
			// unchanged but is still added to the totals.
			String type = (String)tm.getValueAt(row, 0);
			if (type.equals("P"))
				tm.setValueAt("Purchases", row, 0); 
			if (type.equals("S"))
				tm.setValueAt("Sales", row, 0); 
			goods = goods.add(((BigDecimal)tm.getValueAt(row, 1))); 
			vat = vat.add(((BigDecimal)tm.getValueAt(row, 2))); 
		}
		// The grand total is goods plus VAT rather than a sum of the tot column. For example,
		// Sales 1000/230 and Purchases 400/92 give a Total row of 1400, 322, 1722.
		BigDecimal total = goods.add(vat);
		Object[] data = new Object[]{"Total", goods, vat, total};
		// The shadow value T marks the appended row as the total row.
		Object[] shad = new Object[]{"T"};
		tm.addDataRow(data, shad);

		return tm;
	}

	/**
	 * Merges one row into the model keyed on the Integer in column 1. The first row whose value
	 * equals vatCode has item[3] and item[4] added to its columns 3 and 4; if no row matches, item
	 * is appended as a new row. Columns 1, 3 and 4 must hold Integer and BigDecimal values, or the
	 * casts fail.
	 */
	private void addToModel(DCSTableModel original, Object[] item, Integer vatCode)
	{
	    Integer row = null;
	    for (int i=0; i<original.getRowCount(); i++)
	    {
	        Integer rowValue = (Integer)original.getValueAt(i, 1);
	        if (rowValue.compareTo(vatCode) == 0)
	        {
		        row = new Integer(i);
		        break;
	        }
	    }
	    if (row != null)
	    {
	        original.setValueAt( ( (BigDecimal)original.getValueAt(row, 3) ).add(((BigDecimal)item[3])), row, 3);
	        original.setValueAt( ( (BigDecimal)original.getValueAt(row, 4) ).add(((BigDecimal)item[4])), row, 4);
	    }
	    else
	        original.addDataRow(item);
	}

	public void setRptModelOverallVat(DCSTableModel model, Period pfrom, Period pto, String rptText)
	{
		// Each setter replaces the layout chosen in the constructor, so the last setter called
		// decides which layout is rendered.
		super.setXMLFile("VatAnalysisOverall.xml");
		addProperty("fromPeriod", pfrom);
		addProperty("toPeriod", pto);
		addProperty("rptText", rptText);
		setTableModel(model);
	}

	/**
	 * Adds the same period and caption properties as the overall view, using the ledger-breakdown
	 * layout.
	 */
	public void setRptModelGetVatCodeBdn(DCSTableModel model, Period pfrom, Period pto, String ledger, String rptText)
	{
		super.setXMLFile("VatAnalysisLedger.xml");
		addProperty("fromPeriod", pfrom);
		addProperty("toPeriod", pto);
		addProperty("rptText", rptText);
		setTableModel(model);
	}

	public void setRptModelGetPurchaseLineBdn(DCSTableModel aModel, Period pfrom, Period pto, String rptText, String drilldownText)
	{
		// The line-level views also carry drilldownText, which describes the VAT code and
		// transaction chosen one level up.
		super.setXMLFile("VatAnalysisPurch.xml");
		addProperty("fromPeriod", pfrom);
		addProperty("toPeriod", pto);
		addProperty("rptText", rptText);
		addProperty("drilldownText", drilldownText);
		setTableModel(aModel);
	}

	public void setRptModelGetSalesLineBdn(DCSTableModel aModel, Period pfrom, Period pto, String rptText, String drilldownText)
	{
		super.setXMLFile("VatAnalysisSales.xml");
		addProperty("fromPeriod", pfrom);
		addProperty("toPeriod", pto);
		addProperty("rptText", rptText);
		addProperty("drilldownText", drilldownText);
		setTableModel(aModel);
	}

	/**
	 * Ledger S reads sales from v_vatsum; any other value reads purchases from pdetails joined to
	 * pledger and ptrans. Because the SQL text depends on the ledger, it is registered again on
	 * every call instead of only once. The outer join on vat leaves rate and resale null for a
	 * code that has no vat record.
	 */
	public static DCSTableModel  modelGetVatCodeBdn(Period pfrom, Period pto, String ledger) 
	{
		String sql;
		if( ledger.equals("S") )
		{
			sql =
				"select v_vatsum.cod,vat.rate, vat.resale, T.cod tcod, T.description tdesc, sum(goods) tot_goods, sum(vat) tot_vat, sum(goods+vat) tot " +
					" from v_vatsum, trans T, outer vat " +
					" where v_vatsum.period >= :period_from and v_vatsum.period <= :period_to and ledger = 'S' and vat.cod = v_vatsum.cod and T.cod = v_vatsum.trans " +
					" group by 1,2,3,4,5 order by 2,1";
		}
		else
		{
			sql =
				"select pdetails.vcode cod,vat.rate, vat.resale, T.cod tcod,T.description tdesc, " +
					"   sum(pdetails.goods) tot_goods, sum(pdetails.vat) tot_vat,  " +
					" sum(pdetails.goods+pdetails.vat) tot  " +
					" from pdetails, pledger, ptrans T, outer vat  " +
					" where pledger.period >= :period_from " +
					" and pledger.period <= :period_to " +
					" and vat.cod = pdetails.vcode  " +
					" and T.cod = pledger.typ  " +
					" and pledger.ser = pdetails.trans_ser  " +
					" group by 1,2,3,4,5  " +
					" order by 2,1" ;
		}
		
		MappedStatement.registerMS(MS_LEVEL2, sql);
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_LEVEL2);

		ms.setObject("period_from", pfrom.getDate(), Types.DATE);
		ms.setObject("period_to", pto.getDate(), Types.DATE);
		ResultSet rs = Helper.executeQuery(ms);

		String[] cols = new String[]{"rate","resale","tdesc","tot_goods","tot_vat","tot"};
		String[] headings = new String[]{"Rate","Resale","Transaction","Goods","VAT","Total"};
		// The VAT code and transaction code are kept as shadows so a drill-down can pass them on
		// to the line-level queries.
		String[] shads = new String[]{"cod","tcod"};
		
		DCSTableModel tm = Helper.buildTM(rs,cols,shads,headings);
		Helper.killResultSet(rs);
		
		BigDecimal goods = ZERO;
		BigDecimal vat = ZERO;
		BigDecimal total;

		BigDecimal negate = BigDecimal.valueOf(1);
		
		for (int row=0; row < tm.getRowCount(); row++)
		{
			String resale = (String)tm.getValueAt(row, 1);
			Short vcode = (Short)tm.getShadowValueAt(row, 0);
			// A null resale flag means the outer join found no vat row, so the cell shows
			// *INVALID* followed by the VAT code, for example *INVALID*7.
			if (resale == null)
				tm.setValueAt("*INVALID*" + vcode, row, 1);
			else if (resale.equals("Y"))
				tm.setValueAt("For Resale", row, 1);
			else
				tm.setValueAt("Not For Resale", row, 1);
			
			// purchase invoices have their sign flipped
			if (ledger.equals("P") && "Invoice".equals (tm.getValueAt(row, 2)) )
			{
				// For example, a purchase Invoice row of 100 goods, 23 VAT and 123 total becomes
				// -100, -23, -123, and these negated values are the ones added to the totals
				// below.
				negate = BigDecimal.valueOf(-1);  
			}
			else
			{
				negate = BigDecimal.valueOf(1);
			}	

			BigDecimal myGoods = 	((BigDecimal)tm.getValueAt(row, 3)).multiply(negate); 
			BigDecimal myVat =     	((BigDecimal)tm.getValueAt(row, 4)).multiply(negate);
			BigDecimal myTotal = 	((BigDecimal)tm.getValueAt(row, 5)).multiply(negate);
			tm.setValueAt(myGoods, row, 3);
			tm.setValueAt(myVat, row, 4);
			tm.setValueAt(myTotal, row, 5); 

			// Only goods and VAT are accumulated; the total is derived from them after the loop.
			goods = goods.add(myGoods);
			vat = vat.add(myVat);  
		}
		total = goods.add(vat);
		Object[] data = new Object[]{"Total", "", "", goods, vat, total};
		// A shadow of -1 for both the VAT code and the transaction code marks the total row, which
		// has no real code.
		Object[] shad = new Object[]{new Integer(-1),new Integer(-1)};
		tm.addDataRow(data, shad);
		return tm;
  	   }

	/**
	 * Lists the individual sales lines for one VAT code. A transType of 12 selects only credit
	 * notes (doc_type CR); any other value selects every document type except CR. The comparison
	 * is spliced into the SQL text, so the statement is registered again on each call.
	 */
	public static DCSTableModel modelGetSalesLinesBdn(Period pfrom, Period pto, short vatcode, short transType)
	{
		String strTransType = null;
		if( transType == 12)
		{
			strTransType = "= 'CR'";
		}
		else
		{
			strTransType = "<> 'CR'";
		}

		// Three UNION branches read the detail tables ihdetail, iodetail and iddetail against the
		// same header, and tag their rows H, O and D. Because UNION drops duplicate rows, the tag
		// and line_number are included in each branch's select list.
		String sql = new StringBuffer()
		    .append("select D.descr depot, IH.cust, C.nam, IH.ref, IH.dat, IH.doc_type," +
		    " ID.goods tot_goods, ID.vat tot_vat, ID.goods+ID.vat tot, CE.vatnumber vatnum, 'H', ID.line_number ")
			.append(" from depot D,ihdetail ID, ihead IH, outer cust C, outer cust_ext CE")
			.append(" where D.cod = IH.location")
			.append(" and IH.period >= :period_from1")
			.append(" and IH.period <= :period_to1")
			.append(" and IH.cust = C.cod")
			.append(" and IH.ac_location = C.depot")										                                        
			.append(" and ID.vcode = :vatcode1")
			.append(" and ID.ref = IH.ref")
			.append(" and ID.cust = IH.cust")
			.append(" and ID.doc_type = IH.doc_type")
			.append(" and ID.doc_type ").append(strTransType)
			.append(" and ID.location = IH.location")
			.append(" and IH.ac_location = CE.depot ")
			.append(" and IH.cust = CE.cod ")
			.append(" UNION select D.descr depot, IH.cust, C.nam, IH.ref, IH.dat, IH.doc_type,")
			.append(" ID.goods tot_goods, ID.vat tot_vat, ID.goods+ID.vat tot, CE.vatnumber vatnum, 'O', ID.line_number")
			.append(" from depot D,iodetail ID, ihead IH, outer cust C, outer cust_ext CE")
			.append(" where D.cod = IH.location")
			.append(" and IH.period >= :period_from2")
			.append(" and IH.period <= :period_to2")
			.append(" and IH.cust = C.cod")
			.append(" and IH.ac_location = C.depot")										                                        
			.append(" and ID.vcode = :vatcode2")
			.append(" and ID.ref = IH.ref")
			.append(" and ID.cust = IH.cust")
			.append(" and ID.doc_type = IH.doc_type")
			.append(" and ID.doc_type ").append(strTransType)
			.append(" and ID.location = IH.location")
			.append(" and IH.ac_location = CE.depot ")
			.append(" and IH.cust = CE.cod ")
			.append(" UNION select D.descr depot, IH.cust, C.nam, IH.ref, IH.dat, IH.doc_type,")
			.append(" ID.goods tot_goods, ID.vat tot_vat, ID.goods+ID.vat tot, CE.vatnumber vatnum, 'D', ID.line_number")
			.append(" from depot D,iddetail ID, ihead IH, outer cust C, outer cust_ext CE")
			.append(" where D.cod = IH.location")
			.append(" and IH.period >= :period_from3")
			.append(" and IH.period <= :period_to3")
			.append(" and IH.cust = C.cod")
			.append(" and IH.ac_location = C.depot")										                                        
			.append(" and ID.vcode = :vatcode3")
			.append(" and ID.ref = IH.ref")
			.append(" and ID.cust = IH.cust")
			.append(" and ID.doc_type = IH.doc_type")
			.append(" and ID.doc_type ").append(strTransType)
			.append(" and ID.location = IH.location")
			.append(" and IH.ac_location = CE.depot ")
			.append(" and IH.cust = CE.cod ")
			.append(" order by 1,2,3,4")
			.toString();
		
		MappedStatement.registerMS(MS_LEVEL3S, sql);
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_LEVEL3S);
		// All three branches are bound with the same dates and VAT code, under the separate names
		// each branch uses.
		ms.setObject("period_from1", pfrom.getDate(), Types.DATE);
		ms.setObject("period_to1", pto.getDate(), Types.DATE);
		ms.setObject("vatcode1", new Short(vatcode), Types.SMALLINT);
		ms.setObject("period_from2", pfrom.getDate(), Types.DATE);
		ms.setObject("period_to2", pto.getDate(), Types.DATE);
		ms.setObject("vatcode2", new Short(vatcode), Types.SMALLINT);
		ms.setObject("period_from3", pfrom.getDate(), Types.DATE);
		ms.setObject("period_to3", pto.getDate(), Types.DATE);
		ms.setObject("vatcode3", new Short(vatcode), Types.SMALLINT);
				
		ResultSet rs = Helper.executeQuery(ms);

		String[] cols = new String[]{"depot","cust","nam","ref","dat","vatnum","doc_type","tot_goods","tot_vat","tot"};
		String[] headings = new String[]{"Depot","Cust cod","Customer","Invoice","Date","VatNumber","Transaction","Goods","VAT","Total"};
		// The depot and the raw doc_type are kept as shadows before column 6 is relabelled below.
		String[] shads = new String[]{"depot","doc_type"};

		DCSTableModel tm = Helper.buildTM(rs,cols,shads,headings);

		// if this is a credit note switch the sign
		BigDecimal negate = BigDecimal.valueOf(1);
		for(int i=0; i<tm.getRowCount(); i++)
		{
			String docType = tm.getValueAt(i, 6).toString();
			System.out.println("before: " + docType);
			if(docType.equals("CR"))
			{
				tm.setValueAt("Credit Note", i, 6);
				negate = BigDecimal.valueOf(-1);  
			}
			else
			{
				tm.setValueAt("Invoice", i, 6);
				negate = BigDecimal.valueOf(1);
			}

			// Amounts are rounded to two decimals half-up before the sign is applied; for example,
			// a credit note amount of 12.345 becomes 12.35 and then -12.35.
			tm.setValueAt(((BigDecimal)tm.getValueAt(i, 7)).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(negate), i, 7);
			tm.setValueAt(((BigDecimal)tm.getValueAt(i, 8)).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(negate), i, 8);
			tm.setValueAt(((BigDecimal)tm.getValueAt(i, 9)).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(negate), i, 9);			
		}		
		
		Helper.killResultSet(rs);
		return tm;
	}

	/**
	 * Lists purchase documents for one VAT code and one transaction type, with detail lines
	 * grouped and summed per supplier, reference, date, description and VAT number. The SQL is
	 * registered only once because the transaction type is bound as a parameter instead of being
	 * spliced into the text.
	 */
	public static DCSTableModel modelGetPurchaseLinesBdn(Period pfrom, Period pto, short vatcode, short transType) 
	{
		if( !MappedStatement.isRegisteredMS(MS_LEVEL3P) )
		{
			String sql=
				"select S.nam, PL.ref, PL.dat, T.description tdesc," +
					" sum(PD.goods) tot_goods, sum(PD.vat) tot_vat, sum(PD.goods+PD.vat) tot, SE.vatnumber vatnum" +
					" from pdetails PD, pledger PL, supplier S, ptrans T, outer supplier_ext SE" +
					" where PL.period >= :period_from" +
					" and PL.period <= :period_to" +
					" and S.cod = PL.supplier" +
					" and PD.trans_ser = PL.ser" +
					" and PD.vcode = :vatcode" +
					" and SE.cod = S.cod" +
					" and PL.typ = T.cod and T.cod = :trans_type group by 1,2,3,4,8 order by 1,2";

			MappedStatement.registerMS(MS_LEVEL3P, sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_LEVEL3P);
		ms.setObject("period_from", pfrom.getDate(), Types.DATE);
		ms.setObject("period_to", pto.getDate(), Types.DATE);
		ms.setObject("vatcode", new Short(vatcode) , Types.SMALLINT);
		ms.setObject("trans_type", new Short(transType), Types.SMALLINT);
		ResultSet rs = Helper.executeQuery(ms);

		String[] cols = new String[]{"nam","ref","dat","vatnum","tdesc","tot_goods","tot_vat","tot"};
		String[] headings = new String[]{"Supplier","Reference","Date","VatNumber","Transaction","Goods","VAT","Total"};
		String[] shads = new String[]{"nam"};

		DCSTableModel tm = Helper.buildTM(rs,cols,shads,headings);

		for(int i=0; i<tm.getRowCount(); i++)
		{
			// Rows whose transaction description is Invoice are negated, which is the same rule
			// modelGetVatCodeBdn uses for purchases.
			if("Invoice".equals(tm.getValueAt(i, 4)))
			{
				tm.setValueAt(((BigDecimal)tm.getValueAt(i, 5)).negate(), i, 5);
				tm.setValueAt(((BigDecimal)tm.getValueAt(i, 6)).negate(), i, 6);
				tm.setValueAt(((BigDecimal)tm.getValueAt(i, 7)).negate(), i, 7);			
			}
		}		
		
		Helper.killResultSet(rs);
		return tm;
	}

 	 /**
 	  * Loads configuration, opens a named database connection, builds the report and opens a 640
 	  * by 640 PDF preview using the layout chosen in the constructor.
 	  */
 	 public static void main(String[] args) 
 	 {
 	 	Configuration.create("config.ini"); 
 	    DBConnection.newConnection("hire3"); 
 	 	rptVatAnalysis rpt = new rptVatAnalysis(); 

 	 	Period pfrom = new Period(2001,8); 
  	 	Period pto = new Period(2004,4); 

  	 	rpt.previewPDF(640, 640); 
 	 }
}
