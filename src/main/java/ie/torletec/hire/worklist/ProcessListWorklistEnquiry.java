/*
 * Lists the worklists attached to rental or sales order lines, filtered by whichever enquiry
 * properties are set. buildSQL joins rental lines through hire departments and plant descriptions,
 * and sales lines through departments and products. It then adds the matching filter clauses to
 * each half and combines the two halves with UNION. getTM replaces the inherited model with five
 * visible columns and one shadow column, and addDataRow splits each result row into those visible
 * values and the trailing worklist nsuk. Text taken from customer and truck objects passes through
 * literal, which doubles each double quote before the text is placed inside a quoted SQL string.
 */
package ie.torletec.hire.worklist;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.LineStatus;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.Driver;
import ie.torletec.hire.HireDept;
import ie.torletec.hire.HireDeptGroup;
import ie.torletec.hire.SinglesExt;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessListWorklistEnquiry extends AbstractWorklistEnquiry
{
    protected String buildSQL()
    {
        // Both selects return the same six columns in the same order, which UNION needs: status,
        // scheduled date, completed date, driver name, vehicle serial and worklist nsuk.
        StringBuffer sql = new StringBuffer()
        .append( "select distinct ls.descr status, w.date_scheduled, w.date_completed, dr.name, v.serial_no, w.nsuk" )
        .append( " from o_rental r, hire_dept d, hire_dept_group dg, pdesc p," )
        .append(" pdesc_ext pe, cust_order o, cust c, custsite site, " )
        .append("line_type lt, line_status ls, worklist w, outer driver dr, outer singles v" );
        
        // Join conditions for the rental half; driver and singles are declared outer in the from
        // list, so the join does not require a matching driver or vehicle.
        StringBuffer where = new StringBuffer()
        .append( " where p.cod=r.pdesc" )
        .append( " and pe.pdesc=p.cod" )
        .append( " and pe.dept_group=dg.nsuk" )
        .append( " and dg.hire_dept=d.nsuk" )
        .append( " and o.nsuk=r.order" )
        .append( " and (o.depot=c.depot and o.customer=c.cod)" )
        .append( " and (site.depot = o.depot and site.cust=o.customer and site.site=o.site)" )
        .append( " and lt.nsuk=r.line_type " )
        .append(" and ls.nsuk=r.status")
        .append( " and w.nsuk =  r.worklist" )
        .append( " and dr.nsuk=w.assigned_to" )
        .append( " and (v.asset_reg=v_asset_reg" )
        .append("     and v.pdesc=v_pdesc" )
        .append("     and v.cod=v_cod)")
        ;
        
        // The sales half is built in one buffer, joining sales lines through product type,
        // product, department group and department; it has no line type table.
        StringBuffer sqlSales = new StringBuffer()
        .append( "select distinct ls.descr status, w.date_scheduled, w.date_completed, dr.name, v.serial_no, w.nsuk" )
        .append( " from o_sale s, dept d, dept_group dg, cust_order o, cust c, custsite site, " )
        .append( " product p, product_type pt, line_status ls, worklist w, outer driver dr, outer singles v" )
        .append( " where pt.nsuk=s.product_type" 	)
        .append( " and p.nsuk=pt.product" )
        .append( " and dg.nsuk=p.dept_group" )
        .append( " and d.nsuk=dg.dept" )
        .append( " and o.nsuk=s.order" )
        .append( " and (o.depot=c.depot and o.customer=c.cod)" )
        .append( " and (site.depot = o.depot and site.cust=o.customer and site.site=o.site)" )
        .append( " and ls.nsuk=s.status")
        .append(" and w.nsuk =  s.worklist" )
        .append( " and dr.nsuk=w.assigned_to" )
        .append( " and (v.asset_reg=v_asset_reg" )
        .append("     and v.pdesc=v_pdesc" )
        .append("     and v.cod=v_cod)")
        ;
        
        
        // clause collects the filters for the rental half and clause2 those for the sales half; a
        // filter that fits only one kind of line goes into only one of them.
        StringBuffer clause = new StringBuffer();
        StringBuffer clause2 = new StringBuffer();
        //date from
        if( isValueSet( PROPERTY_DATE_OUT ) )
        {
            java.util.Date dateOut = getDate( PROPERTY_DATE_OUT );
            // Dates are written in UK format inside double quotes; the rental half filters on the
            // line's dates and the sales half on the order's dates.
            clause.append( " and r.date_from >= \"" ).append( Helper.UK_FORMAT.format( dateOut ) ).append( "\"" );
            clause2.append( " and o.date_from >= \"" ).append( Helper.UK_FORMAT.format( dateOut ) ).append( "\"" );
        }
        //date due back
        if( isValueSet( PROPERTY_DATE_IN ) )
        {
            java.util.Date dateIn = getDate( PROPERTY_DATE_IN );
            clause.append( " and r.date_due_back <= \"" ).append( Helper.UK_FORMAT.format( dateIn ) ).append( "\"" );
            clause2.append( " and o.date_due_back <= \"" ).append( Helper.UK_FORMAT.format( dateIn ) ).append( "\"" );
        }
        //customer
        if( isValueSet( PROPERTY_CUST ) )
        {
            Customer cust = ( Customer )getObject( PROPERTY_CUST );
            // The customer filter uses both the code and the depot, matching the two-part customer
            // key used in the joins.
            clause.append( " and o.customer = \"" ).append( literal( cust.getCod() ) ).append( "\" and o.depot = " ).append( cust.getDepot() );
            clause2.append( " and o.customer = \"" ).append( literal( cust.getCod() ) ).append( "\" and o.depot = " ).append( cust.getDepot() );
        }
        //site
        if( isValueSet( PROPERTY_SITE ) )
        {
            CustomerSite site = ( CustomerSite )getObject( PROPERTY_SITE );
            clause.append( " and site.site=" ).append( site.getSite() );
            clause2.append( " and site.site=" ).append( site.getSite() );
        }
        //order type
        if( isValueSet( PROPERTY_LINE_TYPE ) )
        {
            Integer type = getInt( PROPERTY_LINE_TYPE );
            // Line type applies only to rental lines, and only when the stored value comes back as
            // a non-null Integer.
            if( null != type )
                clause.append( " and r.line_type=" ).append( type );
        }
        
        // Hire department and group filters go only into the rental half, and sales department and
        // group filters only into the sales half, because d and dg name different tables in each
        // half.
        if( isValueSet(PROPERTY_DEPT) )
        {
            HireDept dept = (HireDept)getObject(PROPERTY_DEPT);
            clause.append(" and d.nsuk=").append(dept.getNsuk());
        }
        
        //dept grp
        if( isValueSet( PROPERTY_DEPT_GRP ) )
        {
            HireDeptGroup grp = ( HireDeptGroup )getObject( PROPERTY_DEPT_GRP );
            clause.append( " and dg.nsuk=" ).append( grp.getNsuk() );
        }
        
        //sales dept
        
        if( isValueSet( PROPERTY_SALES_DEPT ) )
        {
            Department dept = ( Department )getObject( PROPERTY_SALES_DEPT );
            clause2.append( " and d.nsuk=" ).append( dept.getNsuk() );
        }
        
        //sales dept grp
        if( isValueSet( PROPERTY_SALES_DEPT_GRP ) )
        {
            DepartmentGroup grp = ( DepartmentGroup )getObject( PROPERTY_SALES_DEPT_GRP );
            clause2.append( " and dg.nsuk=" ).append( grp.getNsuk() );
        }
        
        
        //worklist
        if( isValueSet( PROPERTY_WORKLIST ) )
        {
            // Worklist, driver, truck, status and exclude-completed filters act on the worklist
            // row w, which both halves join, so each goes into both clauses.
            clause.append( " and w.nsuk=" ).append( getInt( PROPERTY_WORKLIST ) );
            clause2.append( " and w.nsuk=" ).append( getInt( PROPERTY_WORKLIST ) );
        }
        
        //driver
        if( isValueSet( PROPERTY_DRIVER ) )
        {
            clause.append( " and w.assigned_to=" ).append( ( ( Driver )getObject( PROPERTY_DRIVER ) ).getNsuk() );
            clause2.append( " and w.assigned_to=" ).append( ( ( Driver )getObject( PROPERTY_DRIVER ) ).getNsuk() );
        }
        
        //truck
        if( isValueSet( PROPERTY_TRUCK ) )
        {
            SinglesExt t = (SinglesExt)getObject(PROPERTY_TRUCK);
            // The vehicle clause is built once and appended to both halves, and each of its three
            // text values passes through literal.
            StringBuffer truckClause = new StringBuffer( " and w.v_asset_reg=\"" ).append( literal( t.getAssetReg() ) ).append("\" and w.v_pdesc=\"").append( literal( t.getPdesc() ) ).append("\" and w.v_cod=\"").append( literal( t.getCod() ) ).append("\"");
            clause.append( truckClause );
            clause2.append( truckClause );
        }
        
        //status
        if( isValueSet( PROPERTY_STATUS ) )
        {
            clause.append( " and w.status=" ).append( getInt( PROPERTY_STATUS ) );
            clause2.append( " and w.status=" ).append( getInt( PROPERTY_STATUS ) );
        }
        
        if( isValueSet( PROPERTY_EXCL_COMPLETED ) )
        {
            // Drops worklists whose status equals the nsuk of the confirmed line status.
            clause.append( " and not w.status=" ).append( LineStatus.LS_CONFIRMED.getNsuk() );
            clause2.append( " and not w.status=" ).append( LineStatus.LS_CONFIRMED.getNsuk() );
        }
        
        // The final query is the rental select with its joins and filters, then UNION, then the
        // sales select with its joins and filters; UNION also removes rows repeated across the two
        // halves.
        String query = sql.append( where ).append( clause ).append( " UNION " ).append( sqlSales ).append( clause2 ).toString();
        
        // The full query is printed to standard output each time it is built.
        System.out.println( query );
        return query;
    }

    private static String literal( Object value )
    {
        // String.valueOf turns a null value into the text "null" instead of failing. For example,
        // the input a"b becomes a""b.
        String text = String.valueOf( value );
        StringBuffer buf = new StringBuffer( text.length() );
        for( int n = 0; n < text.length(); n++ )
        {
            char c = text.charAt( n );
            if( c == '"' )
                buf.append( '"' );
            buf.append( c );
        }
        return buf.toString();
    }

    public TableModel getTM()
    {
        // Overrides the inherited layout and is created only once; addDataRow uses thisTM
        // directly, so getTM must have been called before any row is added.
        if(thisTM == null)
        {
        // Create the table model
	        Class s = String.class;
	        Class b = BigDecimal.class;
	        Class d = java.sql.Date.class;
	        Class i = Integer.class;

	        // Five visible columns, which match the first five selected columns by position.
	        String[] columns =      {"Status",        "Date Sched.",     "Date Compl.",  "Driver",    "Vehicle"};
	        Class[]   classes =     {s,             d,            d,                       s,               s};

	        // A single shadow column, declared with the Worklist class.
	        String[] shadowColumns =      {"worklist"};
	        Class[]   shadowClasses =     {Worklist.class};

	        thisTM = new DCSTableModel(columns, classes, shadowColumns, shadowClasses);

        }
        return thisTM;
    }

    public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
    {
        int colCnt = thisTM.getColumnCount();
        int shadowCnt = thisTM.getShadowColumnCount();
        
        Object[] data = new Object[colCnt];
        Object[] shadowData = new Object[1];

        // The first colCnt result values, five with this model, are copied into the visible row.
        System.arraycopy(resultSetRowData, 0, data, 0, colCnt);

        // the column after the visible ones holds the worklist nsuk
        int ndx = colCnt;
        // The sixth selected column, w.nsuk, is cast to Integer and stored as the only shadow
        // value; any other type throws ClassCastException.
        shadowData[0] = (Integer)resultSetRowData[ndx++];
        
        // The visible values and the shadow value are added to the model together as one row.
        thisTM.addDataRow(data, shadowData);
           
    }
}
