package ie.galrirel.SalesOrder;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.PtBinLoc;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.Chead;
import ie.torletec.hire.CustOrder;

import java.sql.ResultSet;
import java.util.Date;

import javax.swing.table.TableModel;

/**
 * Builds the picking list table model and its report,
 * either for customer orders or for contracts.
 */

public class ProcessPickingList {
	
	private Reportable reportable;
	DCSTableModel thisModel = null;
	String headerTable = "cust_order";
	String saleTable = "o_sale";
	String rentalTable = "o_rental";
	String sql ="";	
	private boolean pickOrder=true;
	

	public ProcessPickingList(){}
	
	public ProcessPickingList(Date fromDate, Date toDate, Depot location, Customer cust){
		process(fromDate, toDate, location, cust);
	}
	
	/**
	 * Method to process the results of the user criteria for the picking list
	 * @param fromDate from date
	 * @param toDate to date
	 * @param location location
	 * @param customer customer
	 */
	public void process(Date fromDate, Date toDate, Depot location, Customer customer){

		buildModel(buildQuery(fromDate, toDate, location, customer));
		setReportable(new MyReportable(thisModel, fromDate, toDate, customer));
	}
	
	/**
	 * Method to process the picking list just for one document
	 * @param nsuk the nsuk for this document
	 */
	public void process(int nsuk, BusinessDocument aDocument, Customer aCustomer){

		buildModel(buildQuery(nsuk));
		setReportable(new MyReportable(thisModel, aDocument, aCustomer));
	}
	
	/**
	 * Method to process the picking list just for one document
	 * @param location location
	 * @param contract doc number
	 * @param aDocument aDocument
	 * @param aCustomer customer
	 */
	public void process(int location, int contract, BusinessDocument aDocument, Customer aCustomer){
		buildModel(buildQuery(location, contract));
		setReportable(new MyReportable(thisModel, aDocument, aCustomer));
	}
	
	/**
	 * setReportable
	 * @param reportable
	 */
	public void setReportable(Reportable reportable)
	{
		this.reportable = reportable;
	}
	
	/**
	 * return reportable
	 * @return Reportable
	 */
	public Reportable getReportable()
	{
			return reportable;
	} // end method getReportable()

	/**
	 * get model
	 * @return DCSTableModel
	 */
	public DCSTableModel getModel() {
		return thisModel;
	}

	public void setPickOrder(boolean aFlag) {
		pickOrder = aFlag;
	}

	/**
	 * Selct clause
	 */
	private void buildSelect() {

		if (pickOrder) {

			sql =	"SELECT co.customer, co.number, pt.plu, pts.supplier_ref, pt.descr, os.qty, (s.qty_physical - s.qty_onhire) as qty_free, v_ptb.bin_location, co.date_from, pt.nsuk as ptnsuk FROM cust_order co join o_sale as os on (co.nsuk = os.order) "
				+ " join product_type as pt on (os.product_type = pt.nsuk) "
				+ " left outer join pt_supplier as pts on "
				+ "(pts.product_type=pt.nsuk ) "
				+ " left outer join v_pt_bin_location as v_ptb "
				+ "on (v_ptb.product_type = pt.nsuk and v_ptb.location = co.location) "
				+ " left outer join stock as s on (s.product_type = pt.nsuk and co.location = s.location)"
				+ " where pts.active='Y'";
		}
		else {

			sql =	"SELECT co.cust as customer, co.contract as number, pt.plu, pts.supplier_ref, pt.descr, os.qty, (s.qty_physical - s.qty_onhire) as qty_free, v_ptb.bin_location, co.dat as date_from, pt.nsuk as ptnsuk  FROM chead as co join codetail as os on "
				+ "(co.location = os.location and co.contract = os.contract)"
				+ " join product_type as pt on (os.product_type = pt.nsuk)"
				+ " left outer join pt_supplier as pts on "
				+ "(pts.product_type = pt.nsuk)"
				+ " left outer join v_pt_bin_location as v_ptb "
				+ "on (v_ptb.location = co.location and v_ptb.product_type = pt.nsuk)"
				+ " left outer join stock as s on (s.product_type = pt.nsuk"
				+ " and co.location=s.location ) "
				+ " where pts.active = 'Y'";
		}
	}
	
	
	/**
	 * Method to build query for a single document
	 * @param nsuk document nsuk
	 * @return query String
	 */
	private String buildQuery(int nsuk){
		
		buildSelect();
		
			sql += " and co.nsuk ='" + nsuk +"'" ;
		
		return sql;
	}
	
	/**
	 * Method to build query with passed criteria
	 * @param fromDate from Date
	 * @param toDate to Date
	 * @param location Depot
	 * @param cust Customer
	 * @return query String
	 */
	private String buildQuery(Date fromDate, Date toDate, Depot location, Customer cust){
		
		buildSelect();
		
		if (pickOrder) {
			sql += (" AND co.date_from between \"" + Helper.formatUKDate(fromDate) + "\" "
				+ " AND \"" + Helper.formatUKDate(toDate) + "\" ");
				
		}
		else {
			sql += (" AND co.dat  between \"" + Helper.formatUKDate(fromDate) + "\" "
				+ " AND \"" + Helper.formatUKDate(toDate) + "\" ");
		}

		if (cust != null){
			sql +=  (pickOrder ? " and co.customer = \"" + cust.getCod() + "\"" :  " AND co.cust = \"" + cust.getCod() + "\" ");
				
				sql += (" AND co.depot=" + cust.getDepot());// works for both
			}
			if (location != null){
				sql += (" AND co.location=" + location.getCod());// works for both
		}

		sql += (" order by 3");

		
		System.out.println("SQL : "+sql);
		return sql;
	}
	
	
	/**
	 * Method to build query with passed criteria
	 * @param location Location
	 * @param orderNumber order Number
	 * @return query String
	 */
	private String buildQuery(int location, int orderNumber){
		
		buildSelect();
		
		
			if (location != 0)
				sql += (" AND co.location=" + location);// works for both
			
			if (orderNumber != 0) {
				sql += (" AND co.contract=" + orderNumber);
			}
		

		sql += (" order by 3");

		
		System.out.println("SQL : "+sql);
		return sql;
	}
	
	/**
	 * Method to build TableModel from a query
	 * @param sql query
	 * 
	 * @see PtBinLoc
	 */
	public void buildModel(String sql) {
		ResultSet rs = Helper.executeQuery(sql);
		String[] cols = { "customer", "number", "plu", "supplier_ref", "descr",							 "qty",							 "qty_free", "bin_location"};
		String[] shads = { "ptnsuk" };
		String[] heads = { "Customer", "Doc No", "PLU", "Part No", "Description",
			"Qty Ordered", "Qty Available", "Bin Location" };
		thisModel = Helper.buildTM(rs, cols, shads, heads);

		// replace the bin location with the tag of the product type's bin location
		for (int i = 0; i < thisModel.getRowCount(); i++) {
			int nsuk = ((Integer) thisModel.getShadowValueAt(i, 0)).intValue();
			PtBinLoc ptb = PtBinLoc.findbyPT(nsuk);
			if (ptb != null)
				thisModel.setValueAt(ptb.getBinLocationTag(), i, 7);
			ptb = null;
		}

	}

	/**
	 * Inner class producing the picking list report
	 */
	private class MyReportable extends AbstractReportable 
	{
		private TableModel model;
		private Date fromDate = null;
		private Date toDate = null;
		private Customer customer = null;
		
		
	/**
	 * Constructor with Table Model
	 * 
	 * @param model tablemodel
	 * @param fromDate
	 * @param toDate
	 * @param customer
	 */
	public MyReportable(TableModel model, Date fromDate, Date toDate, Customer customer)
	{
		this.model = model;
		this.fromDate = fromDate;
		this.toDate = toDate;
		this.customer = customer;
	}
		
	/**
	 * Constructor with TableModel
	 * @param model
	 * @param aDocument
	 * @param aCustomer
	 */
	public MyReportable(TableModel model, BusinessDocument aDocument, Customer aCustomer)
	{
		fromDate = aDocument.getDateFrom();
		toDate = aDocument.getDateTo();
		customer = aCustomer;		
		
		this.model = model;
		
	}
	

		/**
		 * Method to get report
		 * 
		 * @see ie.galrirel.SalesOrder.rptPickingList
		 * @return DCSReportJfree8
		 */
		public DCSReportJfree8 getReport() {
			rptPickingList rpt = new rptPickingList();
			rpt.setTableModel(model);
			rpt.setFilters(fromDate, toDate, customer);
			return rpt;
		} // end method getReport()
	} // end class MyReportable

/**
 * set document
 * @param aDocument
 * @param aCustomer
 */
public void setDocument(BusinessDocument aDocument, Customer aCustomer)
{
	if (aDocument instanceof CustOrder)
	{
		setPickOrder(true);
		process(aDocument.getNsuk(), aDocument, aCustomer );	
		return;
	}
	
	if (aDocument instanceof Chead)
	{
		setPickOrder(false);
		process(aDocument.getLocation(), aDocument.getNumber(), aDocument , aCustomer);
		return;
	}
	
	
}
	
}
