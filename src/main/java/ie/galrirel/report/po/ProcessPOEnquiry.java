/*
 * Builds the SQL for a purchase-order line enquiry and a matching table model for its results.
 * buildSQL starts from a fixed select of header, line, product and department columns, then
 * appends one and-clause for each filter value that isValueSet reports as set. It takes the date
 * column from SystemConfiguration and builds the status clause from the status value and the two
 * include flags. getTM lazily creates the table model, and addDataRow copies each result row
 * straight into it, so the select list and the model's column arrays must be kept in the same
 * order.
 */
package ie.galrirel.report.po;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessPOEnquiry extends AbstractEnquiryProcess 

{
    /**
     * Keys under which filter values are looked up through isValueSet, getInt, getString and
     * getDate while the SQL is built.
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
    public static final String PROPERTY_OPERATOR = "operator";
    public static final String PROPERTY_INCLUDE_COMPLETE = "COMPLETE";
    public static final String PROPERTY_INCLUDE_CANCELLED = "CANCELLED";

    
    @Override
    protected String buildSQL() 
    {
        StringBuffer strB = new StringBuffer();
        
        // The select yields 26 columns in the same order as the headers in getTM. A null received
        // or invoiced value counts as zero: with 10 ordered at 2.50 and 4 received, supplied is
        // 10.00 and outstanding 15.00, while with nothing received they are 0 and 25.00. Supplier
        // and depot are joined through the where clause, so only orders with a matching supplier
        // and depot appear.
        strB.append("select S.nam AS supplier, L.descr AS depot, POH.order_no, POH.date_ordered, d.descr AS dept, dg.descr AS sub_dept, PT.plu, PT.descr AS product, " 
                        + "  POD.qty_ordered, POD.unitcost_exp, POD.qty_ordered * POD.unitcost_exp, pd.desc1, pod.pdesc, pod.cod, pod.mileage, poh.manual_ref , "  
                        + " case when (POD.unitcost_exp*POD.qty_received) is null then 0 else (POD.unitcost_exp*POD.qty_received) end as value_supplied , "
                        + "(( POD.qty_ordered * POD.unitcost_exp ) - case when (POD.unitcost_exp*POD.qty_received) is null then 0 else (POD.unitcost_exp*POD.qty_received) end ) as value_outstanding, "
                        + " case when (POD.unitcost_exp*POD.qty_invoiced) is null then 0 else (POD.unitcost_exp*POD.qty_invoiced) end as value_invoiced , "
                        + "(( POD.qty_ordered * POD.unitcost_exp ) - case when (POD.unitcost_exp*POD.qty_invoiced) is null then 0 else (POD.unitcost_exp*POD.qty_invoiced) end ) as value_not_invoiced, "
                        + " S.cod as supplierCode , op.username , POH.date_promised , POH.date_required, POD.nominal , N.description  from po_head as POH " 
                        + "LEFT JOIN po_detail as POD on ( POH.nsuk = POD.po_head ) "
                        + "LEFT OUTER JOIN pdesc pd ON (pd.cod = pod.pdesc) "
                        + "LEFT OUTER JOIN operator as op on ( POH.ordered_by = op.cod )  " 
                        + "LEFT OUTER JOIN product_type PT ON (PT.nsuk = POD.product_type) "
                        + "LEFT OUTER JOIN product p ON (PT.product = p.nsuk) "
                        + "LEFT OUTER JOIN dept_group dg ON (p.dept_group = dg.nsuk) "
                        + "LEFT OUTER JOIN dept D ON (dg.dept = d.nsuk) "
                        + "LEFT OUTER JOIN nominal N ON (N.cod = POD.nominal) " 
                        + ", supplier S, depot L " 
                        + " where S.cod = POH.supplier and L.cod = POH.location");
        
        if ( isValueSet(PROPERTY_OPERATOR))
        {
            Integer operator = getInt(PROPERTY_OPERATOR);
            strB.append(" and op.cod = " + operator + " ");
        }
        
        if ( isValueSet(PROPERTY_SUPPLIER))
        {
            String supplier = getString(PROPERTY_SUPPLIER);
            // String values are wrapped in double quotes after escape, so any quote inside them is
            // doubled.
            strB.append(" and POH.supplier = \"" + escape(supplier) + "\" ");
        }
        String dateField = "date_ordered";
        // When purchase-order dates are hidden in the configuration, both date bounds filter on
        // date_required instead of date_ordered.
        if ( SystemConfiguration.hideDatesOnPurchaseOrder())
        {
            dateField  = "date_required";
        }
        if ( isValueSet(PROPERTY_DATE_FROM))
        {
            Date dtfrom = getDate(PROPERTY_DATE_FROM);
            // Each bound is formatted by DCSUtils.dbDate, and both bounds are inclusive.
            strB.append(" and POH.").append(dateField).append(" >= " + DCSUtils.dbDate(dtfrom));
        }
        if ( isValueSet(PROPERTY_DATE_TO))
        {
            Date dtto = getDate(PROPERTY_DATE_TO);
            strB.append(" and POH.").append(dateField).append(" <= " + DCSUtils.dbDate(dtto));
        }
        
        // A set code narrows to one exact register, pdesc and code together; otherwise a pdesc on
        // its own filters only on that column.
        if ( isValueSet(PROPERTY_COD))
        {
            String reg = getString(PROPERTY_REGISTER);
            String pdesc = getString(PROPERTY_PDESC);
            String cod = getString(PROPERTY_COD);
            String regClause = " and POD.asset_reg = \"" + escape(reg) + "\" and POD.pdesc = \"" 
                                                            + escape(pdesc) + "\" and POD.cod = \"" 
                                                            + escape(cod) + "\"" ;
            strB.append(regClause);
        }
        else if ( isValueSet(PROPERTY_PDESC))
        {
            String pdesc = getString(PROPERTY_PDESC);
            String regClause = " and POD.pdesc = \"" + escape(pdesc) + "\"" ;
            strB.append(regClause);
            
        }
        
        // When both a department group and a department are set, only the group filter is applied.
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

        
        if ( isValueSet(PROPERTY_PRODUCT))
        {
            Integer pType = getInt(PROPERTY_PRODUCT);
            strB.append(" and POD.product_type = " + pType.intValue());
        }
        
        Integer status = null;
        if ( isValueSet(PROPERTY_STATUS))
        {
            status = getInt(PROPERTY_STATUS);
            
        }
        
        // The include flags widen the chosen status: the complete flag admits status 7 and the
        // cancelled flag admits 6. With status 2 and only complete set, the clause is status in
        // (2,7); with both flags it is in (2,6,7); with neither it is status = 2.
        if (status != null)
        {
            if ((isValueSet(PROPERTY_INCLUDE_COMPLETE)) || (isValueSet(PROPERTY_INCLUDE_CANCELLED)))
            {
                if ((isValueSet(PROPERTY_INCLUDE_COMPLETE)) && (isValueSet(PROPERTY_INCLUDE_CANCELLED)))
                {
                    strB.append(" and POH.status in (" + status + ",6,7)");
                }
                else
                {
                    if ((isValueSet(PROPERTY_INCLUDE_COMPLETE)))
                    {
                        strB.append(" and POH.status in (" + status + ",7)");
                    }
                    
                    if ((isValueSet(PROPERTY_INCLUDE_CANCELLED)))
                    {
                        strB.append(" and POH.status in (" + status + ",6)");
                    }
                }
            }
            else
            {
                strB.append(" and POH.status = " + status);  
            }
        }
        else
        {
            // With no status chosen, 6 and 7 are excluded by default and each include flag lifts
            // its own exclusion; with both flags set, no status clause is added at all.
            if ((isValueSet(PROPERTY_INCLUDE_COMPLETE)) || (isValueSet(PROPERTY_INCLUDE_CANCELLED)))
            {
                if ((isValueSet(PROPERTY_INCLUDE_COMPLETE)) && (isValueSet(PROPERTY_INCLUDE_CANCELLED)))
                {
                    // Both included: no status restriction
                }
                else
                {
                    if ((isValueSet(PROPERTY_INCLUDE_COMPLETE)))
                    {
                        strB.append(" and POH.status not in (6)");
                    }
                    
                    if ((isValueSet(PROPERTY_INCLUDE_CANCELLED)))
                    {
                        strB.append(" and POH.status not in (7)");
                    }
                }
            }
            else
            {
                strB.append(" and POH.status not in (6,7)");
            }
        }
        
        // Sorts on the dept, sub_dept and supplier aliases from the select list.
        strB.append(" order by dept, sub_dept, supplier");
        
        System.out.print(strB.toString());
        return strB.toString();
    }
    
    // Doubles embedded double quotes so the value stays inside its string literal
    private static String escape(String value)
    {
        if (value == null)
        {
            return null;
        }
        return value.replace("\"", "\"\"");
    }
    
    @Override
    public TableModel getTM()
    {
        // Built on the first call and then reused through the thisTM field for later calls.
        if (thisTM == null)
        {
            Class s = String.class;
            Class d = Date.class;
            Class i = Integer.class;
            Class b = BigDecimal.class;
            String[] columns =   {  "Supplier", "Location", "Order", "Date", "Group", "Sub Group", "Product", "Description"
                                    ,"Qty", "Unit Cost", "Total", "Equipment Type", "Code", "Number", "Mileage", "Manual Ref"
                                    ,"Value Supplied", "Value Outstanding", "Value Invoiced", "Not Invoiced", "Supplier Code", "Operator" 
                                    ,"Order Due Date", "Date Required", "Nominal", "Description"} ;

            // Each entry is the column class for the header at the same index, so the two arrays
            // must stay the same length of 26.
            Class[] classes = { s, s, i, d, s, s, s, s, b, b, b,s, s, s, i, i, b, b, b, b, s, s, d, d, s, s};
            thisTM = new DCSTableModel(columns, classes);
        }
        return thisTM;
        
    }
    private static void and(StringBuffer sb, String add)
    {
        Helper.sepAppend(sb, " AND ", add);
    }
    /**
     * Adds the result set row to the table model unchanged.
     */
    @Override
    public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
    {
        thisTM.addDataRow(resultSetRowData);
    }
    
    
}
