/*
 * Finds serial numbers containing a search term and lists each one with its supplier, product,
 * purchase order, purchase invoice and goods-in details. The query runs as a prepared statement,
 * so prepareSQL builds it and buildSQL returns null. getTM creates the eleven-column model on
 * first use, and addDataRow appends each result row to it unchanged.
 */
package ie.galrirel.report.serial;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSTableModel;

import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.table.TableModel;

public class ProcessSerialEnquiry extends AbstractEnquiryProcess
{

	/**
	 * The search text is wrapped in percent signs, so it matches anywhere in serial_no.
	 */
	public static final String SERIAL = "search_term";		// Search parameter key



	public ProcessSerialEnquiry()
	{
		super();
		
		setPrepared(true);		// Use prepared statemenet
	}






	/**
	 * Build the SQL statement
	 */
	public PreparedStatement prepareSQL()
	{
			DCSPreparedStatement stat = new DCSPreparedStatement();
			stat.addColumns("SER.serial_no, SUP.cod, SUP.nam, P.cod, PT.descr, POH.order_no, POH.date_ordered," +
						"PIH.our_ref, PIH.date_entered, GIH.gi_number, GIH.date_received");  // The columns required for the SELECT 
			// Every join is an outer join from pt_serial, so a serial with no goods-in, order or
			// invoice record still appears, with nulls in those columns. The order and invoice
			// lines join on product type alone.
			stat.addTables("pt_serial SER left outer join product_type PT on (SER.product_type=PT.nsuk) " +
						   "left outer join gi_detail GID on (SER.gi_detail = GID.nsuk) " +
						   "left outer join iodetail IOD on (SER.io_detail = IOD.nsuk) " +
						   "left outer join po_detail POD on (POD.product_type=SER.product_type) " +
						   "left outer join pi_detail PID on (PID.product_type=SER.product_type) " +
						   "left outer join po_head POH on (POH.nsuk=POD.po_head) " +
						   "left outer join pi_head PIH on (PIH.nsuk=PID.pi_head) " +
						   "left outer join gi_head GIH on (GIH.nsuk=GID.gi_head) " +
						   "left outer join product P on (P.nsuk=PT.product) " +
						   "left outer join supplier SUP on (SUP.cod=P.supplier) " );
			stat.addParameter(new DCSParameter("","serial_no","like","%" + getString(SERIAL) + "%"));
			System.out.println(stat.prepare());
			try
			{
				return stat.getPreparedStatement();
			} catch (SQLException ex)
			{
				// The checked SQLException is rethrown unchecked, so callers need no throws
				// clause.
				throw new WrappedException(ex);
			}

		
	}
	
	protected String buildSQL()
	{
		return null;
	}

	/*
	 *  Get the model - Override
	 */
	public TableModel getTM()
	{
		if (thisTM == null)
		{
			final String[] columns = {"Serial", "Supplier", "Name", "Product", "Description", "Order Number", "Date Ordered", "Our ref", "Date Entered", "GI Number", "Date received"}; // The columns 
			// The classes match the headings and the eleven selected columns one for one, in the
			// same order.
			final Class[] classes = {String.class, String.class, String.class, Integer.class, String.class, Integer.class, Date.class, String.class, Date.class, Integer.class, Date.class}; // The classes
			thisTM = new DCSTableModel(columns, classes);
		}
		return thisTM;
	}





	private static void and(StringBuffer sb, final String add)
	{
		Helper.sepAppend(sb, " AND ", add);
	}



	/*
	 *  Process a row of data 
	 */
	public void addDataRow(final Object[] resultSetRowData, ResultSetMetaData metaData)
	{
		// Uses thisTM directly, so the model must already exist; getTM creates it when it is still
		// null.
		thisTM.addDataRow(resultSetRowData);

	}
}
