package ie.galrirel.report.po;

import ie.galrirel.JData.Helper;
import ie.galrirel.PurchaseOrder.PoStatus;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.util.Date;

import javax.swing.table.TableModel;

/**
 * This class processes the requests for Purchase Order enquiry.
 * <p>
 * The SQL is prepared by buildSQL() from the parameters entered in the Frame
 * and the resulting rows are held in a TableModel.
 */
public class ProcessPOEnquiry extends AbstractEnquiryProcess
{
	/**
	 * Keys under which the frame stores its parameters. The from and to date keys contain spaces,
	 * so use these constants rather than retyping the strings.
	 */
	public static final String PROPERTY_REGISTER = "register";
	public static final String PROPERTY_PDESC = "pdesc";
	public static final String PROPERTY_COD = "cod";
	public static final String PROPERTY_DEPT = "dept";
	public static final String PROPERTY_DEPT_GROUP = "dept_group";
	public static final String PROPERTY_PART = "part";
	public static final String PROPERTY_DATE_FROM = "from date";
	public static final String PROPERTY_DATE_TO = "to date";
	public static final String PROPERTY_SUPPLIER = "supplier";
	public static final String PROPERTY_PRODUCT = "product";
	public static final String PROPERTY_STATUS = "status";
	
	
	// builds the sql string to fetch the results		
	@Override
	protected String buildSQL()
	{			
		// The select order must match the column names and classes in getTM(), 15 of each. The
		// total column is qty times unit cost, for example 3 * 12.50 = 37.50.
		StringBuffer strB = new StringBuffer("select " +
												"S.nam AS supplier, " +
												"L.descr AS depot, " +
												"POH.order_no, " +
												"POH.date_ordered, " +
												"d.descr AS dept, " +
												"dg.descr AS sub_dept, " +
												"PT.plu, " +
												"PT.descr AS product, " +
												"  " +
												"POD.qty_ordered, " +
												"POD.unitcost_exp, " +
												"POD.qty_ordered * POD.unitcost_exp, " +
												
												"pd.desc1, " +
												"pod.pdesc, " +
												"pod.cod, " +
												"pod.mileage " +
										" " +
										"from po_head POH, po_detail POD LEFT OUTER JOIN pdesc pd ON (pd.cod = pod.pdesc) , supplier S, product_type PT, depot L, " + 
										" dept D,dept_group dg, product p " +
										
										" " +
										"where POD.po_head = POH.nsuk " +
										"and S.cod = POH.supplier " +
										"and PT.nsuk = POD.product_type " +
										"and PT.product = p.nsuk " +
										"and p.dept_group = dg.nsuk " +
										"and dg.dept = d.nsuk " +
										" " +
										"and L.cod = POH.location");
		
		
		// process the parameters
		if (isValueSet(PROPERTY_SUPPLIER))
		{
			String supplier = getString(PROPERTY_SUPPLIER);
			strB.append(" and POH.supplier = \"" + escape(supplier) + "\"");
		}
		
		// restrict to orders on or after the from date
		if (isValueSet(PROPERTY_DATE_FROM))
		{
			Date dtfrom = getDate(PROPERTY_DATE_FROM);
			
			// The bounds are inclusive, so an order dated on the from or to date is included.
			strB.append(" and POH.date_ordered >= " + DCSUtils.dbDate(dtfrom));
		}
		
		// restrict to orders on or before the to date
		if (isValueSet(PROPERTY_DATE_TO))
		{
			Date dtto = getDate(PROPERTY_DATE_TO);
			
			strB.append(" and POH.date_ordered <= " + DCSUtils.dbDate(dtto));
		}
		
		// add product number if set
		if (isValueSet(PROPERTY_COD))
		{
			// build up register, pdesc, cod strings
			String reg = getString(PROPERTY_REGISTER);
			String pdesc = getString(PROPERTY_PDESC);
			String cod = getString(PROPERTY_COD);
			
			String regClause = " and POD.asset_reg = \"" + escape(reg) + "\" " +
								"and POD.pdesc = \"" + escape(pdesc) + "\" " +
								"and POD.cod = \"" + escape(cod) + "\"";
			strB.append(regClause);
		}
		else if (isValueSet(PROPERTY_PDESC))
		{
			String pdesc = getString(PROPERTY_PDESC);
			
			String regClause = " and POD.pdesc = \"" + escape(pdesc) + "\"";
			strB.append(regClause);
		}
		
		// dept group takes precedence over dept
		if (isValueSet(PROPERTY_DEPT_GROUP))
		{
			Integer deptGroup = getInt(PROPERTY_DEPT_GROUP);
			strB.append(" and dg.nsuk = " + deptGroup.intValue());
		}
		else if (isValueSet(PROPERTY_DEPT))
		{
			Integer dept = getInt(PROPERTY_DEPT);
			strB.append(" and d.nsuk = " + dept.intValue());
		}		
		
		if (isValueSet(PROPERTY_PRODUCT))
		{
			Integer pType = getInt(PROPERTY_PRODUCT);
			strB.append(" and POD.product_type = " + pType.intValue());
		}		
		
		// Any set value excludes completed orders; the value itself is never read.
		if (isValueSet(PROPERTY_STATUS))
		{
			strB.append(" and POH.status <> " + PoStatus.COMPLETE_STATUS.getNsuk());
		}
		
		// Sorts by the select aliases dept, sub_dept and supplier, not the table columns.
		strB.append(" order by dept, sub_dept, supplier");
		
		return strB.toString();
	}		
	
	
	// doubles embedded double quotes so a value cannot break out of its quoted literal
	private static String escape(String value)
	{
		return value == null ? null : value.replace("\"", "\"\"");
	}
	
	
	// initialise the DCSTableModel
	// override this to control the columns and column data
	@Override
	public TableModel getTM()
	{
		// Built once on the first call; later calls return the same model with its rows.
		if (thisTM == null)
		{
			// define the column classes
			Class s = String.class;
			Class d = Date.class;
			Class i = Integer.class;
			Class b = BigDecimal.class;

			// define the column names
			String[] columns = new String[] 
			                              {
					"Supplier", 
					"Location", 
					"Order", 
					"Date",
					"Group",
					"Sub Group",
					"Product",
					"Description",
					"Qty",
					"Unit Cost",
					"Total",
					"Equipment Type",
					"Code",
					"Number",
					"Mileage"
					
			};
			
			// the table model for this enquiry class is a DCSTableModel
			Class[] classes = new Class[] {s,s,i,d,s,s,s,s,b,b,b,s,s,s,i};
			
			// the resulting table model
			thisTM = new DCSTableModel(columns, classes);
			
			
	    } // end if
	    return thisTM;
	}
	
	
	private static void and(StringBuffer sb, String add)
	{
		Helper.sepAppend(sb, " AND ", add);
	}
	
	
	/**
	 * Adds a row into the table model. 
	 *
	 */
	@Override
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
		// Relies on getTM() having run first, since thisTM stays null until then.
		thisTM.addDataRow(resultSetRowData);
	}
}
