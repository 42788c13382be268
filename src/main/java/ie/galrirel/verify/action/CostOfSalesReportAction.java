package ie.galrirel.verify.action;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.action.BaseAction;
import ie.galrirel.verify.report.PSFromToReport;
import ie.galrirel.verify.ui.FromToReportDialog;
import ie.torletec.jasper.Group;

import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Verify report listing the cost of sales over a range of periods.
 */
public class CostOfSalesReportAction extends BaseAction
{
	private static final Logger logger = Logger.getLogger( CostOfSalesReportAction.class );

	// statement for getting cost of good sold
	private static PreparedStatement stat = null;
	
	/**
	 * One width per caption, in the same order. Both lists hold 14 entries and must stay in step.
	 */
	private int[] widths = {80,60,40,40,40,80,40,40,20,40,40,40,60,60};
	private Group group;
	
	// captions used in table
	private Collection columns = Arrays.asList( new String[] {"Customer", "Delivered to", "Invoice", "Date", "Plu", 
			"Description", "Qty", "Unit net cost", "Costed", "Unit Price", "Total Cost", "Total Selling", "Serial", "Name" });

	/**
	 * Credit notes (doc_type 'CR') have quantity, unit cost and price negated so that they net off
	 * against invoices in the totals. Quantity comes from the allocation if there is one,
	 * otherwise from the detail line. Unit cost comes from gi_detail, otherwise from the detail
	 * cost. For example, a CR line with qty 2 and unit net cost 5.00 shows -2 and a total cost of
	 * -10.00. The two parameters are the from and to periods, both inclusive.
	 */
	private static final String sql = 

"select cust.nam as customer_name, cs.description as delivered_to,"
+ "ih.doc_type || ih.ref as invoice_no, ih.dat as invoice_date, pt.plu, pt.descr as producttype_description, "
+ "case when (ioda.quantity is null) then "
+ "   case when (ih.doc_type='CR') then id.qty * -1 else id.qty end else "
+ "   case when (ih.doc_type='CR') then ioda.quantity * -1 else ioda.quantity end end, "
+ "case when (gid.unit_net_cost is null) then "
+ "   case when (ih.doc_type='CR') then id.cost * -1 else id.cost end else "
+ "   case when (ih.doc_type='CR') then gid.unit_net_cost * -1 else gid.unit_net_cost end end, "
+ "case when (gid.costed = 1) then '*' else ' ' end,"
+ "case when (ih.doc_type='CR') then "
+ "   id.price * -1 else "
+ "   id.price end as unit_price,"
+ "cast ("
+ "   (case when (ioda.quantity is null) then "
+ "       (case when (ih.doc_type='CR') then id.qty * -1 else id.qty end) "
+ "   else "
+ "       (case when (ih.doc_type='CR') then ioda.quantity * -1 else ioda.quantity end) "
+ "   end) * coalesce(gid.unit_net_cost, id.cost) as decimal (16,2)), cast ("
+ "   (case when (ioda.quantity is null) then "
+ "       (case when (ih.doc_type='CR') then id.qty * -1 else id.qty end) "
+ "   else "
+ "       (case when (ih.doc_type='CR') then ioda.quantity * -1 else ioda.quantity end) "
+ "   end) * id.price as decimal (16, 2)), pts.serial_no, supp.nam as supplier_name "
+ " from iodetail as id"
+ "    LEFT OUTER JOIN ihead as ih on ( id.doc_type = ih.doc_type and id.ref = ih.ref and id.location = ih.location and id.cust = ih.cust)"
+ "    LEFT OUTER JOIN product_type as pt on (id.product_type = pt.nsuk )"
+ "    LEFT OUTER JOIN product as p on (pt.product = p.nsuk)"
+ "    LEFT OUTER JOIN depot as l on (ih.location = l.cod)"
+ "    LEFT OUTER JOIN dept_group as dg on (p.dept_group = dg.nsuk)"
+ "    LEFT OUTER JOIN dept as d on (dg.dept = d.nsuk)"
+ "    LEFT OUTER JOIN cust on (ih.ac_location = cust.depot and ih.cust = cust.cod)"
+ "    LEFT OUTER JOIN custsite as cs on (ih.ac_location = cs.depot and ih.cust = cs.cust and ih.site = cs.site)"
+ "    LEFT OUTER JOIN iod_allocation as ioda on (id.nsuk = ioda.detail)"
+ "    LEFT OUTER JOIN gi_detail as gid  on (gid.nsuk = ioda.gidetail)"
+ "    LEFT OUTER JOIN gi_head as gih  on (gid.gi_head = gih.nsuk)"
+ "    LEFT OUTER JOIN supplier as supp on (gih.supplier = supp.cod)"
+ "    LEFT OUTER JOIN pt_serial as pts  on (ioda.pt_serial = pts.nsuk) "
+ "where ih.period >=? and ih.period <=?";
	/**
	* Set up the report totals group.
	*/
	public CostOfSalesReportAction()
	{
		super();
		group = new Group();
		// Every row falls in one group, so the two money columns get grand totals. They are
		// matched by caption, so the names must equal entries in columns.
		group.groupBy( "ReportTotal" );
		group.addColumn( "Total Cost", (byte) 2 );
		group.addColumn( "Total Selling", (byte) 2 );
	}


	/**
	* Carry out our action.
	*/
	public final void doAction( ActionEvent event )
	{
		try
		{
			// The SQL is logged before it is prepared. A failure to prepare is rethrown unchecked.
			logger.info( sql );
			stat = DBConnection.getConnection().prepareStatement( sql );
		}
		catch( SQLException ex )
		{
			throw new RuntimeException( ex );
		}
		PSFromToReport report = new PSFromToReport( "Cost of Sales Report", stat, columns, widths, group )
		{
			@Override
			public Class getColumnClass( int column )
			{
				// Zero-based positions in columns. 3 is Date. 6, 7, 9, 10 and 11 are Qty, Unit net
				// cost, Unit Price, Total Cost and Total Selling. Keep these in step with the
				// captions and with the select list order.
				if( column == 3)
					return Date.class;
				if( column == 6 || column == 7 || column == 9 || column == 10 || column == 11 )
					return Number.class;
                else
					return String.class;
			}
		};
		FromToReportDialog dialog = new FromToReportDialog( report );
		dialog.showMe(false);
	}
}
