/*
 * Builds and shows a cost-of-sales report for a range of periods. The constructor sets up one
 * report-wide group that totals the Total Cost and Total Selling columns. doAction prepares the
 * query on the shared connection and passes the statement, headers, widths and group to a
 * PSFromToReport, then opens it in a FromToReportDialog. The query joins invoice detail lines to
 * their headers, products, customers, serial allocations, goods-in detail and suppliers. Its two
 * placeholders are the inclusive lower and upper period.
 */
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

public class CostOfSalesReportAction extends BaseAction {
	private static final Logger logger = Logger.getLogger(CostOfSalesReportAction.class);
				
	/**
	 * Static, so every instance shares it; each doAction replaces it with a newly prepared
	 * statement.
	 */
	private static PreparedStatement stat = null;
	/**
	 * Fourteen widths, one for each header in columns and in the same order.
	 */
	private int[] widths = new int[]{80,60,40,40,40,80,40,40,20,40,40,40,60,60};
	private Group group;
	
	private Collection columns = Arrays.asList(new String[]{
			"Customer",
			"Delivered to",
			"Invoice",
			"Date",
			"Plu",
			"Description",
			"Qty",
			"Unit net cost",
			"Costed",
			"Unit Price",
			"Total Cost",
			"Total Selling",
			"Serial",
			"Name"});
		
	/**
	 * Qty is the allocation quantity when an allocation row matched; otherwise it is the detail
	 * qty, negated for CR documents, so a CR line of 3 with no allocation shows -3. Unit cost
	 * comes from goods-in detail when one matched, otherwise from id.cost. The totals repeat that
	 * qty and multiply it by the cost or the price, rounded to decimal(16,2): qty 2 at 10.125
	 * gives 20.25. Each detail line gives one row per allocation with a non-zero pt_serial.
	 */
	private static final String sql = "select " + 
			"cust.nam as customer_name, " + 
			"cs.description as delivered_to," + 
			"ih.doc_type || ih.ref as invoice_no, " + 
			"ih.dat as invoice_date, " + 
			"pt.plu, " + 
			"pt.descr as producttype_description, " + 
			//qty		
			"case when (ioda.quantity is null) then " + 	 
			"   case when (ih.doc_type='CR') then id.qty * -1 else id.qty end " + 
			"else " +   
			"   ioda.quantity " + 
			"end, " + 
			"case when (gid.unit_net_cost is null) then " +  
			"   id.cost " + 
			"else " +   
			"   gid.unit_net_cost " + 
			"end, " + 
			//costed
			"case when (gid.costed = 1) then '*' else ' ' end,  " + 
			" " +
			//unit selling
			"id.price as unit_price," +
			//total cost
			"cast ( " +  
			"  (case when (ioda.quantity is null) then " + 
			"       (case when (ih.doc_type='CR') then id.qty * -1 else id.qty end) " +  
			"   else " +  
			"       ioda.quantity " +  
			"   end) * coalesce(gid.unit_net_cost, id.cost) as decimal (16,2)), " + 
			"" +
			//total selling
			"cast ( " +  
			"  (case when (ioda.quantity is null) then " + 
			"       (case when (ih.doc_type='CR') then id.qty * -1 else id.qty end) " +  
			"   else " +  
			"       ioda.quantity " +  
			"   end) * id.price as decimal (16, 2)), " + 
			"pts.serial_no, " + 
			"supp.nam as supplier_name " +
			" " +
			"from iodetail as id " + 
			"   LEFT OUTER JOIN ihead as ih on ( id.doc_type = ih.doc_type and id.ref = ih.ref and ih.location = id.location and id.cust = ih.cust) " + 
			"   LEFT OUTER JOIN product_type as pt on (id.product_type = pt.nsuk ) " + 
			"   LEFT OUTER JOIN product as p on (pt.product = p.nsuk) " + 
			"   LEFT OUTER JOIN depot as l on (ih.location = l.cod) " + 
			"   LEFT OUTER JOIN dept_group as dg on (p.dept_group = dg.nsuk) " + 
			"   LEFT OUTER JOIN dept as d on (dg.dept = d.nsuk) " + 
			"   LEFT OUTER JOIN cust on (ih.ac_location = cust.depot and ih.cust = cust.cod) " + 
			"   LEFT OUTER JOIN custsite as cs on (ih.ac_location = cs.depot and ih.cust = cs.cust and ih.site = cs.site) " + 			
			"   LEFT OUTER JOIN iod_allocation as ioda on (id.nsuk = ioda.detail and ioda.pt_serial <> 0) " +			
			"   LEFT OUTER JOIN gi_detail as gid  on (gid.nsuk = ioda.gidetail) " +
			"   LEFT OUTER JOIN gi_head as gih  on (gid.gi_head = gih.nsuk) " + 
			"   LEFT OUTER JOIN supplier as supp on (gih.supplier = supp.cod) " +
			"   LEFT OUTER JOIN pt_serial as pts  on (ioda.pt_serial = pts.nsuk) " +
			"where ih.period >=? and ih.period <=?" 
			;
	
	public CostOfSalesReportAction()
	{
		super();
		
		// The group totals refer to columns by the same header text used in columns.
		group = new Group();
		group.groupBy("ReportTotal");
		group.addColumn("Total Cost", (byte) 2);
		group.addColumn("Total Selling", (byte) 2);	
	}
		
	public final void doAction(ActionEvent aE) {
		
		try {
			logger.info(sql);
			
			// The statement is assigned through this to the static field. A SQLException stops the
			// action unchecked, before any dialog appears.
			this.stat = DBConnection.getConnection().prepareStatement(sql);
		} catch (SQLException ex) {
			throw new RuntimeException(ex);
		}

		// Column classes are chosen by index into columns: 3 is Date; 6, 7, 9, 10 and 11 are
		// Number; every other column, including Costed at 8, is String.
		FromToReportDialog dialog = new FromToReportDialog(new PSFromToReport("Cost of Sales Report", stat, columns, widths, group){

			public Class getColumnClass(int column)
			{
				//date
				if (column == 3)
					return Date.class;
				
				//costs
				else if ( column == 6 ||    //qty
						  column == 7 ||	//unit cost
						  column == 9 ||	//unit sell price
						  column == 10 ||	//total cost
						  column == 11)  	//total sell
					return Number.class;
				
				else
					return String.class;
			}
				
		});
		
		dialog.showMe(false);
	}     
}
