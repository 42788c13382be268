/*
 * Builds a table of paid invoice lines for an inclusive date range and gives it to the report base
 * class for the PaidInvoices.xml layout. The constructor stores the detail table name, then sets
 * the layout file and abbreviation and adds nine columns. getPaidInvoices picks one SQL text by
 * that name, runs it through Helper, and passes the result set to generateReport, which copies
 * each row into the model and then sets it as the report's table model. Each SQL text is a union
 * of three selects: cash sales, invoices, and credit notes whose goods and VAT are negated. For
 * any name other than "ihdetail", "iddetail" or "iodetail", sql stays null when it is handed to
 * Helper.executeQuery.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSReportJfree8;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.table.DefaultTableModel;

public class rptPaidInvoices extends DCSReportJfree8
{
	/**
	 * Rows are only ever appended, never cleared, so a second getPaidInvoices call on the same
	 * instance adds its rows after those of the first.
	 */
	private DefaultTableModel	transTable = new DefaultTableModel() ;
	/**
	 * Chooses the SQL branch and is also spliced into the FROM clause as the detail alias (a or
	 * IOD), so it must be a real table name.
	 */
	private String				tableName = "" ;
	
	/**
	 * The columns are created last so the model exists before any query runs; the layout file and
	 * abbreviation are set first through the overridable setters.
	 */
	public rptPaidInvoices(String tabName)
	{
		super() ;
		this.tableName = tabName ;
		this.setXMLFile() ;			
		this.setReportAbbreviatedName() ;
		this.createColumns() ;
	}
	
	public String getReportName()
	{
		return "Paid Invoices Report" ;
	}
	
	public void setXMLFile()
	{
		super.setXMLFile("PaidInvoices.xml") ;
	}
	
	public void setReportAbbreviatedName()
	{
		super.abbreviation = "PAIDINV" ;
	}
		
	/**
	 * The order here must match the array slots filled in generateReport: slot 0 is Customer and
	 * so on through slot 8, Vat.
	 */
	private void createColumns()
	{
			transTable.addColumn("Customer") ;
			transTable.addColumn("Reference") ;			
			transTable.addColumn("VatNumber") ;						
			transTable.addColumn("Date") ;
			transTable.addColumn("Group") ;			
			transTable.addColumn("Qty") ;
			transTable.addColumn("Goods") ;
			transTable.addColumn("Vat Code") ;
			transTable.addColumn("Vat") ;
	}
	
	/**
	 * Both dates are formatted by Helper.formatUKDate, wrapped in double quotes and compared with
	 * >= and <=, so both ends are included. The filter is on the allocation period date (d.dat or
	 * PER.dat), while the Date column shows the invoice header date.
	 */
	public void getPaidInvoices(Date dateFrom, Date dateTo)
	{

		String       sql = null ;
		// The hire branch reaches the Group text through plant_desc, then pdesc, pdesc_ext,
		// hire_dept_group and hire_dept, and reports HDG.descr.
		if(this.tableName.equals("ihdetail"))
		{
			// Cash sales are selected: sales ledger entries of typ 2 with invtype 'C', matched to
			// 'CA' headers. The ledger ref is text, so the numeric header ref is cast before
			// comparing. sallocee.ee links each ledger entry to an allocation, and its period
			// supplies the date filter.
			sql = "select a.cust, a.ref, CE.vatnumber, b.dat, HDG.descr, a.qty, a.goods, a.vcode, a.vat from  ihead as b, sledger as c, " +
				"sallocper as d, sallocee as e,  pdesc, pdesc_ext, hire_dept_group HDG,  hire_dept, " + this.tableName + " as a" +
                " left outer join cust_ext as CE " +
                " on (CE.depot = a.ac_location " +
                " and CE.cod = a.cust)" +
				" where d.dat >= \"" + Helper.formatUKDate(dateFrom) + "\" " +
				" and d.dat <= \"" + Helper.formatUKDate(dateTo) + "\" " +				
				" and c.ser = e.ee " +
				" and d.allocation = e.allocation " +		 			
				" and c.typ = 2 " +						
				" AND c.invtype = 'C'" + 
				" AND b.doc_type = 'CA' " +
				" and c.ref = CAST(b.ref AS text) " +
				" and b.ref = a.ref " +
				" and b.doc_type = a.doc_type " +
				" and b.location = a.location " +
				" and b.cust = a.cust " +
			    " and a.plant_desc = pdesc.cod" +
			    " and pdesc.cod = pdesc_ext.pdesc" +
			    " and pdesc_ext.dept_group = HDG.nsuk" +
			    " and HDG.hire_dept = hire_dept.nsuk " ;
			
			// This select uses the same joins but takes non-'C' ledger entries against 'IN'
			// headers. UNION drops duplicate rows, so two detail lines with identical values in
			// all nine columns appear once.
			sql = sql + "UNION select a.cust, a.ref, CE.vatnumber, b.dat, HDG.descr, a.qty, a.goods, a.vcode, a.vat from  ihead as b, sledger as c, " +
				"sallocper as d, sallocee as e,  pdesc, pdesc_ext, hire_dept_group HDG, hire_dept," + this.tableName + " as a" +
                " left outer join cust_ext as CE " +
                " on (CE.depot = a.ac_location " +
                " and CE.cod = a.cust)" +
				" where d.dat >= \"" + Helper.formatUKDate(dateFrom) + "\" " +
				" and d.dat <= \"" + Helper.formatUKDate(dateTo) + "\" " +				
				" and c.ser = e.ee " +
				" and d.allocation = e.allocation " +		 			
				" and c.typ = 2 " +					
				" AND c.invtype != 'C'" + 
				" AND b.doc_type = 'IN' " +
				" and c.ref = CAST(b.ref AS text) " +
				" and b.ref = a.ref " +
				" and b.doc_type = a.doc_type " +
				" and b.location = a.location " +
				" and b.cust = a.cust " +
			    " and a.plant_desc = pdesc.cod" +
			    " and pdesc.cod = pdesc_ext.pdesc" +
			    " and pdesc_ext.dept_group = HDG.nsuk" +
 			    " and HDG.hire_dept = hire_dept.nsuk " ;
 			// Credit notes are selected: typ 12 entries with source 'MC' against 'CR' headers.
 			// Goods and VAT are multiplied by -1 (100.00 becomes -100.00), so credits reduce any
 			// totals. This select joins through sallocer.er. ORDER BY 8, 1, 5 sorts the whole
 			// union by VAT code, then customer, then group.
 			sql = sql + "UNION select a.cust, a.ref, CE.vatnumber, b.dat, HDG.descr,  a.qty, a.goods * -1, a.vcode, a.vat * -1  from  ihead as b, sledger as c, sallocper as d, sallocer as e,   pdesc, pdesc_ext, hire_dept_group HDG, hire_dept," + this.tableName + " as a" +
                " left outer join cust_ext as CE " +
                " on (CE.depot = a.ac_location " +
                " and CE.cod = a.cust)" +
                "  where d.dat >= \"" + Helper.formatUKDate(dateFrom) + "\" " +
                "  and d.dat <= \"" + Helper.formatUKDate(dateTo) + "\" " +
                "  and c.ser = e.er " +
                "  and d.allocation = e.allocation " +
                "  and c.typ = 12 " +
                "  AND c.source = 'MC' " +
                "  AND b.doc_type = 'CR' " +
                "  and c.ref = CAST(b.ref AS text) " +
                "  and b.ref = a.ref " +
                "  and b.doc_type = a.doc_type " +
                "  and b.location = a.location " +
                "  and b.cust = a.cust " +				
                "  and a.plant_desc = pdesc.cod " +
                "  and pdesc.cod = pdesc_ext.pdesc " +
                "  and pdesc_ext.dept_group = HDG.nsuk " +
                "  and HDG.hire_dept = hire_dept.nsuk " +
                " order by 8, 1, 5 " ;
		}
		
		// This branch is the same as the hire branch except that the detail row joins pdesc
		// through its pdesc column, and all three selects join through sallocee.ee.
		if(this.tableName.equals("iddetail"))
		{
		sql =  "select a.cust, a.ref, CE.vatnumber, b.dat, HDG.descr, a.qty, a.goods, a.vcode, a.vat from  ihead as b, sledger as c, sallocper as d, sallocee e, pdesc, pdesc_ext, hire_dept_group HDG, hire_dept," + this.tableName + " as a" +
          " left outer join cust_ext as CE " +
          " on (CE.depot = a.ac_location " +
          " and CE.cod = a.cust)" +
			" where d.dat >= \"" + Helper.formatUKDate(dateFrom) + "\" " +
			" and d.dat <= \"" + Helper.formatUKDate(dateTo) + "\" " +
			" and c.ser = e.ee " +
			" and d.allocation = e.allocation " +			
			" and c.typ = 2 " +								
			" AND c.invtype = 'C'" + 
			" AND b.doc_type = 'CA' " +
            " and c.ref = CAST(b.ref AS text) " +
			" and b.ref = a.ref " +
			" and b.doc_type = a.doc_type " +
			" and b.location = a.location " +
			" and b.cust = a.cust " +				
		    " and a.pdesc = pdesc.cod" +
		    " and pdesc.cod = pdesc_ext.pdesc" +
		    " and pdesc_ext.dept_group = HDG.nsuk" +
		    " and HDG.hire_dept = hire_dept.nsuk " ;
		sql = sql + "UNION select a.cust, a.ref, CE.vatnumber, b.dat, HDG.descr, a.qty, a.goods, a.vcode, a.vat from  ihead as b, sledger as c, sallocper as d, sallocee e, pdesc, pdesc_ext, hire_dept_group HDG, hire_dept," + this.tableName + " as a" +
		  " left outer join cust_ext as CE " +
		  " on (CE.depot = a.ac_location " +
		  " and CE.cod = a.cust)" +
			" where d.dat >= \"" + Helper.formatUKDate(dateFrom) + "\" " +
			" and d.dat <= \"" + Helper.formatUKDate(dateTo) + "\" " +			
			" and c.ser = e.ee " +
			" and d.allocation = e.allocation " +		 			
			" and c.typ = 2 " +			
			" AND c.invtype != 'C'" + 
			" AND b.doc_type = 'IN' " +
            " and c.ref = CAST(b.ref AS text) " +
			" and b.ref = a.ref " +
			" and b.doc_type = a.doc_type " +
			" and b.location = a.location " +
			" and b.cust = a.cust " +				
    	    " and a.pdesc = pdesc.cod" +
    	    " and pdesc.cod = pdesc_ext.pdesc" +
    	    " and pdesc_ext.dept_group = HDG.nsuk" +
    	    " and HDG.hire_dept = hire_dept.nsuk " ;
		// This is the credit note select for this branch, with goods and VAT negated. The final
		// ORDER BY again sorts by VAT code, customer and group.
		sql = sql + "UNION select a.cust, a.ref, CE.vatnumber, b.dat, HDG.descr, a.qty, a.goods * -1, a.vcode, a.vat * -1 from  ihead as b, sledger as c, sallocper as d, sallocee e, pdesc, pdesc_ext, hire_dept_group HDG, hire_dept," + this.tableName + " as a" +
		  " left outer join cust_ext as CE " +
		  " on (CE.depot = a.ac_location " +
		  " and CE.cod = a.cust)" +
		" where d.dat >= \"" + Helper.formatUKDate(dateFrom) + "\" " +
		" and d.dat <= \"" + Helper.formatUKDate(dateTo) + "\" " +		
		" and c.ser = e.ee " +
		" and d.allocation = e.allocation " +		 			
		"  and c.typ = 12 " + 				
		"  AND c.source = 'MC' " +
		"  AND b.doc_type = 'CR' " +
        " and c.ref = CAST(b.ref AS text) " +
		" and b.ref = a.ref " +
		" and b.doc_type = a.doc_type " +
		" and b.location = a.location " +
		" and b.cust = a.cust " +				
	    " and a.pdesc = pdesc.cod" +
	    " and pdesc.cod = pdesc_ext.pdesc" +
	    " and pdesc_ext.dept_group = HDG.nsuk" +
	    " and HDG.hire_dept = hire_dept.nsuk " +
        " order by 8, 1, 5 " ;
		}
		// This branch maps each line to a department through product_type, product, dept_group and
		// dept, and dept.descr fills the Group column.
		if(this.tableName.equals("iodetail"))
		{ 
			sql =
				"SELECT IOD.cust, IOD.ref, CE.vatnumber, IH.dat, dept.descr, IOD.qty, IOD.goods, IOD.vcode, IOD.vat " +
				"FROM  ihead as IH, sledger as SL, sallocper as PER, sallocee as EE, " +
				" product, product_type as PT, dept, dept_group DG, " + this.tableName + " as IOD" +
                " left outer join cust_ext as CE " +
                " on (CE.depot = IOD.ac_location " +
                " and CE.cod = IOD.cust)" +
				" WHERE PER.dat >= \"" + Helper.formatUKDate(dateFrom) + "\" " + 			 
				" AND PER.dat <= \"" + Helper.formatUKDate(dateTo) + "\" " +				
				" AND SL.ser = EE.ee " +
				" AND PER.allocation = EE.allocation " +	   				
				" AND SL.typ = 2 " +
				" AND SL.invtype = 'C'" + 
				" AND IH.doc_type = 'CA' " +
				" AND SL.ref = cast(IH.ref as text)" +
				" AND IH.ref = IOD.ref " +
				" AND IH.doc_type = IOD.doc_type " +
				" AND IH.location = IOD.location " +
				" AND IH.cust = IOD.cust " +
				" AND IOD.product_type = PT.nsuk " +
				" AND PT.product = product.nsuk " +
				" AND product.dept_group = DG.nsuk " +
				" AND DG.dept = dept.nsuk " ;
		 	
		 	sql = sql + "UNION SELECT IOD.cust, IOD.ref, CE.vatnumber, IH.dat, dept.descr, IOD.qty, IOD.goods, IOD.vcode, IOD.vat " +
				"FROM  ihead as IH, sledger as SL, sallocper as PER, sallocee as EE, " +
				" product, product_type as PT, dept, dept_group as DG," + this.tableName + " as IOD" +
                " left outer join cust_ext as CE " +
                " on (CE.depot = IOD.ac_location " +
                " and CE.cod = IOD.cust)" +
		 		" WHERE PER.dat >= \"" + Helper.formatUKDate(dateFrom) + "\" " + 			 
				" AND PER.dat <= \"" + Helper.formatUKDate(dateTo) + "\" " +				
				" AND SL.ser = EE.ee " +
				" AND PER.allocation = EE.allocation " +	   				
				" AND SL.typ = 2 " +						
				" AND SL.invtype != 'C'" + 
		 		" AND IH.doc_type = 'IN' " +
				" AND SL.ref = cast(IH.ref as text)" +
				" AND IH.ref = IOD.ref " +
				" AND IH.doc_type = IOD.doc_type " +
				" AND IH.location = IOD.location " +
				" AND IH.cust = IOD.cust " +				
				" AND IOD.product_type = PT.nsuk " +
				" AND PT.product = product.nsuk " +
				" AND product.dept_group = DG.nsuk " +
				" AND DG.dept = dept.nsuk " ;
		 		
			// Credit notes are negated here too, and ORDER BY 8, 1, 5 sorts the combined rows.
			sql = sql + "UNION SELECT IOD.cust, IOD.ref, CE.vatnumber, IH.dat, dept.descr, IOD.qty, IOD.goods * -1, IOD.vcode, IOD.vat * -1 " +
				"FROM  ihead as IH, sledger as SL, sallocper as PER, sallocee as EE, " +
				" product, product_type as PT, dept, dept_group as DG ," + this.tableName + " as IOD" +
                " left outer join cust_ext as CE " +
                " on (CE.depot = IOD.ac_location " +
                " and CE.cod = IOD.cust)" +
				" WHERE PER.dat >= \"" + Helper.formatUKDate(dateFrom) + "\" " + 			 
				" AND PER.dat <= \"" + Helper.formatUKDate(dateTo) + "\" " +				
				" AND SL.ser = EE.ee " +
				" AND PER.allocation = EE.allocation " +	   				
				" AND SL.typ = 12 " + 
				" AND SL.source = 'MC' " +
				" AND IH.doc_type = 'CR' " +
				" AND SL.ref = cast(IH.ref as text)" +
				" AND IH.ref = IOD.ref " +
				" AND IH.doc_type = IOD.doc_type " +
				" AND IH.location = IOD.location " +
				" AND IH.cust = IOD.cust " +				
				" AND IOD.product_type = PT.nsuk " +
				" AND PT.product = product.nsuk " +
				" AND product.dept_group = DG.nsuk " +
				" AND DG.dept = dept.nsuk " +
				" ORDER BY 8, 1, 5 " ;			
	}
	
 	// The full SQL text is written to standard output before it runs.
 	System.out.println(sql);
	ResultSet rsPaidInvoices = Helper.executeQuery(sql);
	// If generateReport throws, the killResultSet call that follows is skipped.
	generateReport(rsPaidInvoices) ;
	Helper.killResultSet(rsPaidInvoices);
}

	/**
	 * Turns a null value into an empty string and trims anything else, e.g. " C001 " becomes
	 * "C001".
	 */
	private String nullClean(String value)
	{
		if(value == null)
			return "";
		return value.trim();
	}

	/**
	 * Reads columns by position in the select order: customer, ref, VAT number, date, group, qty,
	 * goods, VAT code, VAT.
	 */
	private void generateReport(ResultSet rsPaid)
	{
		Object[]	transItem = null ;
		BigDecimal	bd = null ;
		try
		{
			while(rsPaid.next())
			{
				transItem = new Object[10] ;
				transItem[0] = nullClean(rsPaid.getString(1)) ;
				// The ref is read as an int; under JDBC a SQL NULL gives 0.
				transItem[1] = new Integer(rsPaid.getInt(2)) ;
				transItem[2] = nullClean(rsPaid.getString(3)) ;					
				// The date is kept as the driver's string form, not as a Date.
				transItem[3] = nullClean(rsPaid.getString(4)) ;
                transItem[4] = nullClean(rsPaid.getString(5)) ;
                transItem[5] = nullClean(rsPaid.getString(6)) ;
                bd = rsPaid.getBigDecimal(7) ;
                // Goods is rounded to two places, half away from zero, e.g. 12.345 becomes 12.35
                // and -12.345 becomes -12.35.
                transItem[6] = bd.setScale(2, 
                                          BigDecimal.ROUND_HALF_UP) ;
                transItem[7] = nullClean(rsPaid.getString(8)) ;
                bd = rsPaid.getBigDecimal(9) ;
                transItem[8] = bd.setScale(2, 
                                          BigDecimal.ROUND_HALF_UP) ;
                transTable.addRow(transItem) ;
			}
		}
		catch(SQLException rsErr)
		{
			// Rows added before the failure stay in transTable.
			throw new RuntimeException("SQL", rsErr) ;
		}
		// The model is handed over only after every row has been read.
		this.setTableModel(this.transTable) ;
	}

	/**
	 * Left-pads the decimal form of item with spaces up to len, e.g. 42 with len 5 gives "   42";
	 * a longer number is returned unchanged.
	 */
	private String padOut(int item, int len)
	{
		String num = new Integer(item).toString() ;
		while(num.length() < len)
		{
			num = " " + num ;
		}
		return num ;
	}
}
