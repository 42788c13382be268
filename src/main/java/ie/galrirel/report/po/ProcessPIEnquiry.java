/*
 * Lists purchase invoice lines together with supplier credit note lines for a nominal-account
 * enquiry. buildSQL writes two SELECTs with the same seventeen columns joined by UNION, applies
 * the same optional filters to each half, and sorts the combined result. Credit note quantities,
 * unit costs and totals come out negative so they net against invoices. getTM lazily creates the
 * matching table model, and addDataRow flattens newlines in the product description before
 * appending each row.
 */
package ie.galrirel.report.po;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessPIEnquiry extends AbstractEnquiryProcess 
{
	public static final String PROPERTY_CODE = "code";
	public static final String PROPERTY_DEPT = "dept";	
	public static final String PROPERTY_DEPT_GROUP = "dept_group";
	public static final String PROPERTY_PART = "part";
	public static final String PROPERTY_DATE_FROM = "from date";
	public static final String PROPERTY_DATE_TO = "to date";
	public static final String PROPERTY_PERIOD_FROM = "fromperiod";
	public static final String PROPERTY_PERIOD_TO = "toperiod";	
	public static final String PROPERTY_SUPPLIER = "supplier";
	public static final String PROPERTY_PRODUCT = "product";
	
	
	
    /**
     * Creates a new ProcessPIEnquiry object.
     */
    public ProcessPIEnquiry() 
    {
        super();
    }

    @Override
    protected String buildSQL() 
    { 
    	StringBuffer strB = new StringBuffer();

		// Every table is inner-joined through the WHERE clause, so only invoice lines tied to an
		// order line with a product, department, depot and nominal account appear.
		strB.append("select pod.nominal as nominal, n.description as nominal_account, S.nam AS supplier, PIH.supplier_ref, PIH.our_ref, PL.dat, PL.source, PL.batch, "
				+ " L.descr AS depot, POH.order_no as order_no, d.descr AS dept, dg.descr AS sub_dept, PT.plu, PT.descr AS product, "
				+ "  PID.qty_invoiced, PID.invoiced_cost, PID.qty_invoiced * PID.invoiced_cost "
				+ " from po_head POH, po_detail POD, pi_head PIH, pi_detail PID, pledger PL "
				+ " , supplier S, product_type PT, depot L, "
				+ " dept D,dept_group dg, product p, nominal n "
				+ " where POD.po_head = POH.nsuk and S.cod = POH.supplier and PT.nsuk = POD.product_type and PT.product = p.nsuk and p.dept_group = dg.nsuk and dg.dept = d.nsuk "
        		+ " and L.cod = POH.location and PIH.pledger_ser = PL.ser and PIH.nsuk = PID.pi_head and PID.po_detail = POD.nsuk and POD.nominal = n.cod");
		
		// Supplier is matched on the ledger entry, not on the order head.
		if( isValueSet(PROPERTY_SUPPLIER))
		{
			String supplier = getString(PROPERTY_SUPPLIER);
			strB.append(" and PL.supplier = \"" + supplier + "\"");
		}
		
		// In this half the nominal code is matched against the order line's nominal; the credit
		// note half uses the product's purchase nominal instead.
		if( isValueSet(PROPERTY_CODE))
		{
			String nom = getString(PROPERTY_CODE);
			strB.append(" and POD.nominal = \"" + nom + "\"");
		}
		
		// Date and period bounds are inclusive and independent, so a date range and a period range
		// can both narrow the result.
		if( isValueSet(PROPERTY_DATE_FROM))
		{
			Date dtfrom = getDate(PROPERTY_DATE_FROM);
			strB.append(" and PL.dat >= " + DCSUtils.dbDate(dtfrom));
		}

		if( isValueSet(PROPERTY_DATE_TO))
		{
			Date dtto = getDate(PROPERTY_DATE_TO);
			strB.append(" and PL.dat <= " + DCSUtils.dbDate(dtto));
		}
		
		if( isValueSet(PROPERTY_PERIOD_FROM))
		{
			Period periodfrom = (Period) getObject(PROPERTY_PERIOD_FROM);
			// Periods are compared as quoted strings in dbformat form.
			strB.append(" and PL.period >= \"" + periodfrom.dbformat() + "\"");
		}

		if( isValueSet(PROPERTY_PERIOD_TO))
		{
			Period periodto = (Period) getObject(PROPERTY_PERIOD_TO);
			strB.append(" and PL.period <= \"" + periodto.dbformat() + "\"");
		}
		
		// Sub-group takes precedence: when both are set only dg.nsuk is filtered and department is
		// ignored.
		if( isValueSet(PROPERTY_DEPT_GROUP))
		{
			Integer deptGroup = getInt(PROPERTY_DEPT_GROUP);
			strB.append(" and dg.nsuk = " + deptGroup.intValue());
		}
		else if( isValueSet(PROPERTY_DEPT))
		{
			Integer dept = getInt(PROPERTY_DEPT);
			strB.append(" and d.nsuk = " + dept.intValue());
		}
		
		if( isValueSet(PROPERTY_PRODUCT))
		{
			Integer pType = getInt(PROPERTY_PRODUCT);
			strB.append(" and POD.product_type = " + pType.intValue());
		}
		
		
		//Combine credit notes onto the PO screen, with negated values
		strB.append(" union "); 
		
		
		// Credit notes have no order, so order_no is 0, the depot is fixed by L.cod = 1, and
		// nominal comes from the product's purchase_nominal. Quantity and unit cost are both
		// negated and the total is (-qty) * cost, e.g. 2 at 5.00 gives -2, -5.00 and -10.00. UNION
		// also drops rows identical in all seventeen columns.
		strB.append("select p.purchase_nominal as nominal, n.description as nominal_account, S.nam AS supplier, CNH.supplier_ref, CNH.our_ref, PL.dat, PL.source, PL.batch, "
				+ " L.descr AS depot, 0 as order_no, d.descr AS dept, dg.descr AS sub_dept, PT.plu, PT.descr AS product, "
				+ "  CND.qty_invoiced * -1, CND.invoiced_cost * -1, "
				+ "(CND.qty_invoiced * -1 ) * CND.invoiced_cost "
				+ " from cn_head CNH, cn_detail CND, pledger PL "
				+ " , supplier S, product_type PT, depot L, "
				+ " dept D,dept_group dg, product p, nominal n "
				+ " where CND.cn_head = CNH.nsuk and S.cod = CNH.supplier and PT.nsuk = CND.product_type and PT.product = p.nsuk and p.dept_group = dg.nsuk and dg.dept = d.nsuk "
        		+ " and L.cod = 1 and CNH.pledger_ser = PL.ser and p.purchase_nominal = n.cod");
		
		// Each filter is repeated for this half so both SELECTs are narrowed alike; the product
		// filter here uses CND.product_type.
		if( isValueSet(PROPERTY_SUPPLIER))
		{
			String supplier = getString(PROPERTY_SUPPLIER);
			strB.append(" and PL.supplier = \"" + supplier + "\"");
		}
		
		if( isValueSet(PROPERTY_CODE))
		{
			String nom = getString(PROPERTY_CODE);
			strB.append(" and p.purchase_nominal = \"" + nom + "\"");
		}
		
		if( isValueSet(PROPERTY_DATE_FROM))
		{
			Date dtfrom = getDate(PROPERTY_DATE_FROM);
			strB.append(" and PL.dat >= " + DCSUtils.dbDate(dtfrom));
		}

		if( isValueSet(PROPERTY_DATE_TO))
		{
			Date dtto = getDate(PROPERTY_DATE_TO);
			strB.append(" and PL.dat <= " + DCSUtils.dbDate(dtto));
		}
		
		if( isValueSet(PROPERTY_PERIOD_FROM))
		{
			Period periodfrom = (Period) getObject(PROPERTY_PERIOD_FROM);
			strB.append(" and PL.period >= \"" + periodfrom.dbformat() + "\"");
		}

		if( isValueSet(PROPERTY_PERIOD_TO))
		{
			Period periodto = (Period) getObject(PROPERTY_PERIOD_TO);
			strB.append(" and PL.period <= \"" + periodto.dbformat() + "\"");
		}
		
		if( isValueSet(PROPERTY_DEPT_GROUP))
		{
			Integer deptGroup = getInt(PROPERTY_DEPT_GROUP);
			strB.append(" and dg.nsuk = " + deptGroup.intValue());
		}
		else if( isValueSet(PROPERTY_DEPT))
		{
			Integer dept = getInt(PROPERTY_DEPT);
			strB.append(" and d.nsuk = " + dept.intValue());
		}
		
		if( isValueSet(PROPERTY_PRODUCT))
		{
			Integer pType = getInt(PROPERTY_PRODUCT);
			strB.append(" and CND.product_type = " + pType.intValue());
		}
		
		// Write a final order by statement at the end
		strB.append(" order by nominal, supplier, supplier_ref");


		
        // The ORDER BY follows the second SELECT, so it sorts the whole union using the first
        // SELECT's aliases nominal, supplier and supplier_ref.
        return strB.toString();
    }
	
  
    @Override
    public TableModel getTM()
    {
        if (thisTM == null)
        {
        	Class s = String.class;
        	Class d = Date.class;
        	Class i = Integer.class;
        	Class b = BigDecimal.class;
        	
            String[] columns = { "Code", "Description", "Supplier", "Supp Ref", "Our Ref", "Date", "Source", "Batch", "Location", 
            	"Order", "Group", "Sub Group", "Product", "Description", "Qty Invoiced", "Unit Inv'd", "Total Inv'd" };
	        // Batch and Order are Integer; credit note rows carry 0 in Order.
	        Class[] classes = { s, s, s, s, s, d, s, i, s, i, s, s, s, s, b, b, b };
	        thisTM = new DCSTableModel(columns, classes);
        }
        return thisTM;
        
    }

    private static void and(StringBuffer sb, String add)
	{
		Helper.sepAppend(sb," AND ",add);
	}
  
	@Override
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
		//Remove new lines on the product part
		String myStr = (String) resultSetRowData[13];		
		// Index 13 is PT.descr, the fourteenth selected column; newlines become spaces so each row
		// shows on one line.
		myStr = myStr.replace("\n", " ");
		resultSetRowData[13] = myStr;
		
		thisTM.addDataRow(resultSetRowData);
	}
    
}

// EOF
