/*
 * Builds a picking list: a table of parts to pull from stock, showing customer, document number,
 * PLU, part number, description, quantity ordered, free quantity and bin location. It then wraps
 * the table in a Reportable that hands the table and its date and customer filters to
 * rptPickingList. Rows come from SQL over customer orders or contracts, chosen by pickOrder, or
 * are built directly from a document's sale lines or a workshop job's spares. Each process
 * overload first replaces thisModel through a buildModel overload and then builds the Reportable
 * from that model, so getModel and getReportable reflect the latest call. The query builders share
 * the sql field, which buildSelect resets, so pickOrder must be set before a query is built.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.BinLocation;
import ie.galrirel.accounts.stock.PtBinLoc;
import ie.galrirel.accounts.stock.Stock;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.Chead;
import ie.torletec.hire.CustOrder;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.workshop.data.WsSparesUsed;
import ie.torletec.hire.workshop.process.ProcessWsJob;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableModel;

public class ProcessPickingList {
	
	/**
	 * Set at the end of each process call and null until one has run.
	 */
	private Reportable reportable;
	/**
	 * Replaced by every buildModel call; getModel returns null before the first one.
	 */
	DCSTableModel thisModel = null;
	String headerTable = "cust_order";
	String saleTable = "o_sale" ;
	String rentalTable = "o_rental" ;
	/**
	 * buildSelect overwrites this and the buildQuery overloads then append to it, so each query
	 * starts from a fresh SELECT.
	 */
	String sql = "";
	/**
	 * True selects cust_order and o_sale; false selects chead and codetail. Both branches alias
	 * their columns to the same names, so buildModel reads either result alike.
	 */
	private boolean pickOrder = true;	
	
	public ProcessPickingList(){}

	/**
	 * Builds the picking list model and its Reportable for the given date range,
	 * depot and customer.
	 * @param fromDate
	 * @param toDate
	 * @param location
	 * @param cust
	 */
	public ProcessPickingList(java.util.Date fromDate, java.util.Date toDate, Depot location, Customer cust) {
		this();
		process(fromDate, toDate, location, cust);
	}
	
	
	public void process(java.util.Date fromDate, java.util.Date toDate, Depot location, Customer customer) {
		buildModel(buildQuery(fromDate, toDate, location, customer));
		setReportable(new MyReportable(thisModel, fromDate, toDate, customer));
	}

	public void process(int nsuk, BusinessDocument aDocument, Customer aCustomer) {
		buildModel(buildQuery(nsuk));
		setReportable(new MyReportable(thisModel, aDocument, aCustomer));
	}

	public void process(int location, int contract, BusinessDocument aDocument, Customer aCustomer) {
		buildModel(buildQuery(location, contract));
		setReportable(new MyReportable(thisModel, aDocument, aCustomer));
	}
	
	public void process(BusinessDocument aDocument) {
		buildModel(aDocument);
		// The customer comes from the document itself, unlike the other document overloads, which
		// take it as an argument.
		setReportable(new MyReportable(thisModel, aDocument, aDocument.getMyCustomer()));
	}

	public void processJob(ProcessWsJob aJobProcess) {
		buildModel(aJobProcess);
		// The job's scheduled date is passed as both ends of the report's date range.
		setReportable(new MyReportable(thisModel, aJobProcess.getJob().getScheduledDate(), aJobProcess.getJob().getScheduledDate(), aJobProcess.getJob().getCustomer()));
	}

	
	public void setReportable(Reportable reportable) {
		this.reportable = reportable;
	}
	
	public Reportable getReportable() {
		return reportable;
	}
	
	public DCSTableModel getModel() {
		return thisModel ;
	}

	public void setPickOrder(boolean aFlag) {
		pickOrder = aFlag;
	}
	
	private void buildSelect(){
		if(pickOrder) {
			sql = "SELECT co.customer, co.number, pt.plu, pts.supplier_ref, pt.descr, os.qty, (s.qty_physical - s.qty_onhire) as qty_free, v_ptb.bin_location, co.date_from, pt.nsuk as ptnsuk " +
					"FROM cust_order co " +
					"join o_sale as os on (co.nsuk = os.order) " +
					" join product_type as pt on (os.product_type = pt.nsuk) " +
					" left outer join pt_supplier as pts on (os.product_type = pts.product_type and pts.active='Y') " +
					" left outer join v_pt_bin_location as v_ptb on (v_ptb.product_type = pt.nsuk and v_ptb.location = co.location) " +
					" left outer join stock as s on (s.product_type = pt.nsuk and co.location = s.location) " +
					" ";
		}
		else {
			// Contract columns are renamed to customer, number and date_from so that the column
			// list in buildModel matches the order query.
			sql = "SELECT co.cust as customer, co.contract as number, pt.plu, pts.supplier_ref, pt.descr, os.qty, (s.qty_physical - s.qty_onhire) as qty_free, v_ptb.bin_location, co.dat as date_from, pt.nsuk as ptnsuk " +
					" FROM chead as co " +
					"join codetail as os on (co.location = os.location and co.contract = os.contract) " +
					"join product_type as pt on (os.product_type = pt.nsuk) " +
					"left outer join pt_supplier as pts on (os.product_type = pts.product_type and pts.active = 'Y') " +
					"left outer join v_pt_bin_location as v_ptb on (v_ptb.location = co.location and v_ptb.product_type = pt.nsuk) " +
					"left outer join stock as s on (s.product_type = pt.nsuk and co.location=s.location ) " +
					" ";
		}
	}
	
	private String buildQuery(int nsuk) {
		buildSelect();
		// Only lines with a positive quantity are kept. The id is compared as a quoted literal.
		sql += " where co.nsuk ='" + nsuk + "'" +
		" AND os.qty > 0";
		return sql;
	}
	
	/**
	 * Builds the SQL query for a date range, optionally filtered by customer and depot
	 * @param fromDate
	 * @param toDate
	 * @param location
	 * @param cust
	 * @return
	 */
	private String buildQuery(java.util.Date fromDate, java.util.Date toDate, Depot location, Customer cust) {
		buildSelect();
		// The date column differs by source: date_from on orders and dat on contracts.
		if(pickOrder) {
			sql += " where co.date_from " +
					"between " + "\"" + Helper.formatUKDate(fromDate) + "\"" +
					"  AND " +
					"\"" + Helper.formatUKDate(toDate) + "\" ";
					
		}
		else {
			sql += " where co.dat  " +
					"between " + "\"" + Helper.formatUKDate(fromDate) + "\"" +
					"  AND " +
					"\"" + Helper.formatUKDate(toDate) + "\" ";
		}
		// A customer also restricts rows to that customer's depot, so a customer and a depot
		// location narrow the result together.
		if(cust != null) {
			sql += pickOrder ? (" and co.customer = \"" + cust.getCod() + "\"") : (" AND co.cust = \"" + cust.getCod() + "\" ");
			sql += " AND co.depot=" + cust.getDepot();
		}
		if(location != null)
		sql += " AND co.location=" + location.getCod();
		sql += " AND os.qty > 0";
		System.out.println("SQL : " + sql);
		return sql;
	}

	/**
	 * Builds the SQL query for a contract at a location
	 * @param location
	 * @param orderNumber
	 * @return
	 */
	private String buildQuery(int location, int orderNumber) {
		buildSelect();
		// 1=1 lets every optional condition begin with AND. A zero location or contract means no
		// filter on that field, so with both zero every contract line with a positive quantity is
		// returned.
		sql += " where 1=1";
		if(location != 0)
			sql += " AND co.location=" + location;
		if(orderNumber != 0)
			sql += " AND co.contract=" + orderNumber;
		sql += " AND os.qty > 0";
		System.out.println("SQL : " + sql);
		return sql;
	}
	
	public void buildModel(String sql) {
		ResultSet rs = Helper.executeQuery(sql);
		// The eight visible columns map one to one onto the headings, and ptnsuk is kept as hidden
		// shadow column 0.
		String[] cols ={"customer", "number", "plu", "supplier_ref","descr", "qty", "qty_free", "bin_location"};
		String[] shads = {"ptnsuk"};
		String[] heads = {"Customer", "Doc No", "PLU", "Part No", "Description", "Qty Ordered", "Qty Available", "Bin Location"};
		thisModel = Helper.buildTM(rs, cols, shads, heads);
		// Bin location, column 7, is overwritten with the PtBinLoc tag for the row's product type
		// when one exists; otherwise the value from the view stays. The cast assumes the shadow
		// value is an Integer.
		for(int i=0; i < thisModel.getRowCount();i++){
			int nsuk = ((Integer)thisModel.getShadowValueAt(i, 0)).intValue();
			PtBinLoc ptb = PtBinLoc.findbyPT(nsuk);
			if(ptb != null)
				thisModel.setValueAt(ptb.getBinLocationTag(), i, 7);
			ptb = null;
		}
	}

	public void buildModel(BusinessDocument aDocument) {
		Class intClass = java.lang.Integer.class;
		Class stringClass = java.lang.String.class;
		Class bigDecimalClass = java.math.BigDecimal.class;

		String[] headNames = {"Customer", "Doc No", "PLU", "Part No", "Description", "Qty Ordered", "Qty Available", "Bin Location"};
		Class[] headTypes = {stringClass, intClass, stringClass, stringClass, stringClass, bigDecimalClass, bigDecimalClass, stringClass};

		thisModel = new DCSTableModel(headNames, headTypes);
		// The same two arrays are refilled for each sale line and passed to addDataRow.
		Object[] dataRow = new Object[thisModel.getColumnCount()];
		Object[] shadowRow = new Object[1];
		
		List saleLines = aDocument.getSaleLines();

		if(saleLines != null) {
			Iterator it=saleLines.iterator();
			while(it.hasNext()) {
				SaleLine saleLine = ((SaleLine)it.next());
				dataRow[0] = aDocument.getMyCustomer().getName();
				dataRow[1] = aDocument.getNumber();
				dataRow[2] = saleLine.getMyProductType().getPlu();
				dataRow[3] = saleLine.getMyProductType().getSupplierRef();
				dataRow[4] = saleLine.getDescription();
				dataRow[5] = saleLine.getQty();
				Stock aStock = saleLine.getMyProductType().getMyStock(aDocument.getStockLocation());
				// Qty Available is physical stock minus stock on hire, the same formula as
				// qty_free in the SQL. For example, 10 physical and 3 on hire gives 7.
				dataRow[6] = aStock.getQtyPhysical().subtract(aStock.getQtyOnhire());
				// Starts as a blank, so a part with no bin shows an empty cell; otherwise the
				// first bin returned for the stock location and product type is used.
				dataRow[7] = " ";
				List binList = BinLocation.getBinLocationsByDepotPT(aDocument.getStockLocation(), saleLine.getMyProductType().getNsuk());
				if(binList.size() > 0) {
					BinLocation aBinLocation = (BinLocation)binList.get(0);
					dataRow[7] = aBinLocation.getFullLocationTag();
				}
				// The shadow value here is the sale line's nsuk, whereas the SQL path stores the
				// product type's nsuk.
				shadowRow[0] = saleLine.getNsuk();
				thisModel.addDataRow(dataRow, shadowRow);
			}
		}
	}

	public void buildModel(ProcessWsJob aJobProcess) {
		Class intClass = java.lang.Integer.class;
		Class stringClass = java.lang.String.class;
		Class bigDecimalClass = java.math.BigDecimal.class;

		String[] headNames = {"Customer", "Doc No", "PLU", "Part No", "Description", "Qty Ordered", "Qty Available", "Bin Location"};
		Class[] headTypes = {stringClass, intClass, stringClass, stringClass, stringClass, bigDecimalClass, bigDecimalClass, stringClass};

		thisModel = new DCSTableModel(headNames, headTypes);
		Object[] dataRow = new Object[thisModel.getColumnCount()];
		Object[] shadowRow = new Object[1];
		
		java.util.Iterator it = aJobProcess.getSparesList().iterator();

		while(it.hasNext()) {
			WsSparesUsed elem = ((WsSparesUsed)it.next());
			dataRow[0] = aJobProcess.getJob().getCustNam();
			dataRow[1] = aJobProcess.getJob().getJobNumber();
			dataRow[2] = elem.getProductType().getPlu();
			dataRow[3] = elem.getProductType().getSupplierRef();
			dataRow[4] = elem.getDescription();
			dataRow[5] = elem.getQuantity();
			// The stock location is derived from the job's location, and the same derived location
			// is used for the bin lookup below.
			Stock aStock = elem.getProductType().getMyStock(Depot.getStockLocation(aJobProcess.getJob().getLocation()));
			dataRow[6] = aStock.getQtyPhysical().subtract(aStock.getQtyOnhire());
			dataRow[7] = " ";
			List binList = BinLocation.getBinLocationsByDepotPT(Depot.getStockLocation(aJobProcess.getJob().getLocation()), elem.getProductType().getNsuk());
			if(binList.size() > 0) {
				BinLocation aBinLocation = (BinLocation)binList.get(0);
				dataRow[7] = aBinLocation.getFullLocationTag();
			}
			shadowRow[0] = elem.getNsuk();
			thisModel.addDataRow(dataRow, shadowRow);
		}
	}
	
	/**
	 * Holds a model plus from and to dates and a customer, and builds a fresh rptPickingList from
	 * them on each getReport call.
	 */
	private class MyReportable extends AbstractReportable {
		private TableModel model;
		private java.util.Date fromDate;
		private java.util.Date toDate;
		private Customer customer;
		
		public MyReportable(TableModel model, java.util.Date fromDate, java.util.Date toDate, Customer customer) {
			this.model = model;
			this.fromDate = fromDate;
			this.toDate = toDate;
			this.customer = customer;
		}

		public MyReportable(TableModel model, BusinessDocument aDocument, Customer aCustomer) {
			// The report's date range is the document's own from and to dates.
			fromDate = aDocument.getDateFrom();
			toDate = aDocument.getDateTo();
			customer = aCustomer;
			this.model = model;
		}

		@Override
		public DCSReportJfree8 getReport() {
			rptPickingList rpt = new rptPickingList();
			rpt.setTableModel(model);
			rpt.setFilters(fromDate, toDate, customer);
			return rpt;
		}
	}

	public void setDocument(BusinessDocument aDocument) {
			process(aDocument);
	}

	/**
	 * Chooses the SQL source by document type. A CustOrder queries by its nsuk over orders, and a
	 * Chead queries by location and number over contracts. pickOrder is set first because
	 * buildSelect reads it. Any other type returns with the model and reportable unchanged.
	 */
	public void setDocument(BusinessDocument aDocument, Customer aCustomer) {
		if(aDocument instanceof CustOrder) {
				setPickOrder(true);
				process(aDocument.getNsuk(), aDocument, aCustomer);
				return;
		}
		
		if(aDocument instanceof Chead) {
				setPickOrder(false);
				process(aDocument.getLocation(), aDocument.getNumber(), aDocument, aCustomer);
				return;
		}
	
	}
}
