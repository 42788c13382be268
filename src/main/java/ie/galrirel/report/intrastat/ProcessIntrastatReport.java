/*
 * Produces intrastat lines from purchase invoices through a prepared statement rather than SQL
 * text: the constructor sets prepared mode, prepareSQL adds the columns, joins and parameters, and
 * buildSQL just returns null. getTM lazily creates a ten-column model whose types match the ten
 * selected columns by position, and addDataRow appends each result row to it as is.
 */
package ie.galrirel.report.intrastat;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.JComboBox;
import javax.swing.table.TableModel;

public class ProcessIntrastatReport extends AbstractEnquiryProcess

{
    public static final String PERIOD = "period";
    public static final String VAT = "vat";
    /**
     * Creates a new ProcessIntrastatReport object.
     */
    public ProcessIntrastatReport()
    {
        super();
        setPrepared(true);
    }
    
    @Override
    public PreparedStatement prepareSQL() 
    {
        DCSPreparedStatement stat = new DCSPreparedStatement();
        // Both country columns read the same supplier comm_country_code, and the constant 1 fills
        // the Trans column. INV is quantity times invoiced cost and MASS is quantity times product
        // weight, each cast to integer; the outer joins keep lines whose supplier or product has
        // no intrastat row, leaving those columns null.
        stat.addColumns("pih.our_ref, ptt.plu, s.cod, ptin.comm_code, sin.comm_country_code AS COC, sin.comm_country_code AS COO, 1,cast((pid.qty_invoiced * pid.invoiced_cost) as integer)  as INV, cast((pid.qty_invoiced * ptin.weight) as integer) as MASS,pid.qty_invoiced");
        stat.addTables("pledger p join pi_head pih on (p.ser = pih.pledger_ser) join supplier s on (pih.supplier = s.cod) left outer join supplier_ext se on (se.cod = s.cod) left outer join supp_intrastat sin on (s.cod = sin.cod) join pi_detail pid on (pih.nsuk = pid.pi_head) join product_type ptt on (pid.product_type = ptt.nsuk) left outer join pt_intrastat ptin on (ptin.pt_id = ptt.nsuk) ");
        // A Period must be stored under PERIOD, since it is cast and dereferenced without a check.
        stat.addParameter( new DCSParameter(" and ", "p.period", "=", ((Period) getObject(PERIOD)).getSQLDate()) );
        
        // The VAT code filter is optional and is added only when a Vat object is set.
        if(getObject(VAT) != null)
        {
            stat.addParameter( new DCSParameter(" and ", "pid.vat_code", "=", ((Vat) getObject(VAT)).getCod()) );
        }

        System.out.println(stat.prepare());
        
        try
        {
            // A SQLException is rethrown wrapped in WrappedException because prepareSQL declares
            // no checked exceptions.
            return stat.getPreparedStatement();
        }
        catch(SQLException ex)
        {
            throw new WrappedException(ex);
        }
        
    }
    
    @Override
    protected String buildSQL() 
    { 
        return null;
    }    
    
    @Override
    public TableModel getTM()
    {
        if (thisTM == null)
        {
            final String[] columns = { "Our Ref", "Plu", "Supplier Code", "Comm Code", "COC", "COO", "Trans", "INV", "MASS", "Qty Invoiced" };

        	
	        // Trans, INV and MASS are Integer to match the literal 1 and the two integer casts;
	        // Qty Invoiced stays BigDecimal.
	        final Class[] classes = {  String.class,  String.class,  String.class,  String.class, String.class, String.class, Integer.class, Integer.class, Integer.class, BigDecimal.class };
	        thisTM = new DCSTableModel(columns, classes);
        }
        return thisTM;
        
    }

    private static void and(StringBuffer sb, String add)
	{
		Helper.sepAppend(sb," AND ",add);
	}

    // Always add the row to the table model
	@Override
	public void addDataRow(Object[] resultSetRowData, ResultSetMetaData metaData)
	{
		thisTM.addDataRow(resultSetRowData);
	}

    public void setString(String PERIOD, JComboBox period) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
