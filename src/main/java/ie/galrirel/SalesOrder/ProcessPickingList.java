/*
 * Builds an eight-column picking-list table (customer, document number, PLU, part number,
 * description, quantity ordered, quantity free and bin location) and wraps it in a reportable for
 * the picking-list report. Rows come either from SQL over customer orders or hire contracts,
 * chosen by pickOrder, or from a document's sale lines in memory. The shared sql field is rebuilt
 * by buildSelect at the start of each buildQuery, so pickOrder must be set before process runs.
 * Each process overload replaces thisModel and then creates a new MyReportable over it.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.DBConnection;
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

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableModel;

public class ProcessPickingList
{
	private Reportable reportable;
	/**
	 * Replaced by each buildModel call; getModel and the reportable see the latest one.
	 */
	DCSTableModel thisModel = null;
	String headerTable = "cust_order";
	String saleTable = "o_sale";
	String rentalTable = "o_rental";
	/**
	 * Query text shared across calls; buildSelect overwrites it, and buildQuery then appends to
	 * it.
	 */
	String sql = "";
	/**
	 * True selects cust_order and o_sale; false selects chead and codetail.
	 */
	private boolean pickOrder = true;
	
	public ProcessPickingList()
	{
	}

	/**
	 * Runs the date-range path at once, with pickOrder still at its default of true.
	 */
	public ProcessPickingList(Date fromDate, Date toDate, Depot location, Customer cust)
	{
		process(fromDate, toDate, location, cust);		
	}
	    
	/**
	 * With a customer, the query carries one ? placeholder, which is bound to the customer code;
	 * without one, the text is run as it is.
	 */
	public void process(Date fromDate, Date toDate, Depot location, Customer customer)
	{
		String query = buildQuery(fromDate, toDate, location, customer);
		if (customer == null)
		{
			buildModel(query);
		}
		else
		{
			buildModel(query, customer.getCod());
		}
		setReportable(new MyReportable(thisModel, fromDate, toDate, customer));
	}

	public void process(int nsuk, BusinessDocument aDocument, Customer aCustomer)
	{
		buildModel(buildQuery(nsuk));
		setReportable(new MyReportable(thisModel, aDocument, aCustomer));
	}

	public void process(int location, int contract, BusinessDocument aDocument, Customer aCustomer)
	{
		buildModel(buildQuery(location, contract));
		setReportable(new MyReportable(thisModel, aDocument, aCustomer));
	}

	/**
	 * Needs no SQL: rows come from the document's own sale lines.
	 */
	public void process(BusinessDocument aDocument)
	{
		buildModel(aDocument);
		setReportable(new MyReportable(thisModel, aDocument, aDocument.getMyCustomer()));
	}

	public void setReportable( Reportable reportable )
	{
		this.reportable = reportable;
	}

	public Reportable getReportable()
	{
		return reportable;
	}

	public DCSTableModel getModel()
	{
		return thisModel;
	}

	public void setPickOrder(boolean aFlag)
	{
		pickOrder = aFlag;
	}

	/**
	 * Both branches alias their columns to the same names (customer, number, date_from, ptnsuk),
	 * so one result-set reader serves both. Free quantity is physical minus on-hire stock at the
	 * document's location. The outer joins keep lines that have no supplier, bin or stock row.
	 */
	private void buildSelect()
	{
		if (pickOrder)
		{
			sql = "SELECT co.customer, co.number, pt.plu, pts.supplier_ref, pt.descr, os.qty, " 
				+ " (s.qty_physical - s.qty_onhire) as qty_free, v_ptb.bin_location, co.date_from, pt.nsuk as ptnsuk"
				+ " FROM cust_order co "
				+ " join o_sale as os on (co.nsuk = os.order) "
				+ " join product_type as pt on (os.product_type = pt.nsuk) "
				+ " left outer join pt_supplier as pts on (os.product_type = pts.product_type and pts.active=\'Y\') "
				+ " left outer join v_pt_bin_location as v_ptb on (v_ptb.product_type = pt.nsuk and v_ptb.location = co.location) "
				+ " left outer join stock as s on (s.product_type = pt.nsuk and co.location = s.location) "	
				+ " ";
		}
		else
		{
			sql = "SELECT co.cust as customer, co.contract as number, pt.plu, pts.supplier_ref, pt.descr, os.qty, " 
				+ " (s.qty_physical - s.qty_onhire) as qty_free, v_ptb.bin_location, co.dat as date_from, pt.nsuk as ptnsuk "		
				+ " FROM chead as co "
				+ " join codetail as os on (co.location = os.location and co.contract = os.contract)"
				+ " join product_type as pt on (os.product_type = pt.nsuk)"
				+ " left outer join pt_supplier as pts on (os.product_type = pts.product_type and pts.active = 'Y')"
				+ " left outer join v_pt_bin_location as v_ptb on (v_ptb.location = co.location and v_ptb.product_type = pt.nsuk)"
				+ " left outer join stock as s on (s.product_type = pt.nsuk and co.location=s.location )"
				+ " ";
		}
	}
	
	private String buildQuery(int nsuk)
	{
		buildSelect();
		// Only lines with a positive quantity are picked.
		sql += " where co.nsuk =" + "\'" + nsuk + "\'" + " AND os.qty > 0";			
		return sql;
	}
	
	private String buildQuery(java.util.Date fromDate, java.util.Date toDate, Depot location, Customer cust)
	{
		buildSelect();

		if (pickOrder)
		{	
			// Both dates are formatted as UK dates inside double quotes, and BETWEEN includes both
			// ends.
			sql +=" where co.date_from between " + "\"" + Helper.formatUKDate(fromDate) + "\" "
				+ " AND " + "\"" + Helper.formatUKDate(toDate) + "\" ";
		}
		else
		{
			sql +=" where co.dat  between " + "\"" + Helper.formatUKDate(fromDate) + "\" "
				+ " AND " + "\"" + Helper.formatUKDate(toDate) + "\" ";
		}
						
		if(cust != null)
		{	
			// This is the only placeholder, which is why buildModel(query, custCode) binds index
			// 1. The depot filter comes from the customer record.
			sql += (pickOrder ? " and co.customer = ?" : " AND co.cust = ? ");
			sql += " AND co.depot=" + cust.getDepot();
		}

		if(location != null)
		{	
			sql += " AND co.location=" + location.getCod();
		}
					
		sql += " AND os.qty > 0";					
		System.out.println("SQL : " + sql);
		
		return sql;
	}

	private String buildQuery(int location, int orderNumber)
	{
		buildSelect();
		// The always-true clause lets each optional filter start with AND; a location or order
		// number of 0 means no filter. For example, location 0 and order 42 give "where 1=1 AND
		// co.contract=42 AND os.qty > 0".
		sql += " where 1=1";

		if (location != 0)
		{	
			sql +=" AND co.location=" + location;
		}				
		if (orderNumber != 0)
		{
			sql += " AND co.contract=" + orderNumber;
		}
		
		sql += " AND os.qty > 0";					
		System.out.println("SQL : " + sql);
		
		return sql;
	}

	public void buildModel(String sql)
	{
		ResultSet rs = Helper.executeQuery(sql);		
		buildModelFromResultSet(rs);
	}

	private void buildModel(String query, String custCode)
	{
		PreparedStatement stat = null;
		ResultSet rs = null;
		try
		{
			stat = DBConnection.getConnection().prepareStatement(query);
			stat.setString(1, custCode);
			rs = stat.executeQuery();
			buildModelFromResultSet(rs);
		}
		catch (SQLException e)
		{
			throw new RuntimeException(e);
		}
		finally
		{
			Helper.killResultSetandStatement(rs);
		}
	}

	/**
	 * The eight listed result columns become visible columns, and ptnsuk is kept as a hidden
	 * shadow value. The loop then overwrites column 7 with the product type's PtBinLoc tag when
	 * one exists and keeps the SQL bin location otherwise.
	 */
	private void buildModelFromResultSet(ResultSet rs)
	{
		String[] cols = {"customer", "number", "plu", "supplier_ref", "descr", "qty", "qty_free", "bin_location"};
		String[] shads = {"ptnsuk",};
		String[] heads = {"Customer", "Doc No", "PLU", "Part No", "Description","Qty Ordered", "Qty Available", "Bin Location"};
		thisModel = Helper.buildTM(rs, cols, shads, heads);							
		for(int i=0; i < thisModel.getRowCount(); i++)
		{
			int nsuk = ((Integer)thisModel.getShadowValueAt(i,0)).intValue();
			PtBinLoc ptb = PtBinLoc.findbyPT(nsuk);				
			if(ptb != null)
				thisModel.setValueAt(ptb.getBinLocationTag(), i, 7);
			ptb = null;	
		}	
	}

	/**
	 * The column layout matches the SQL path, but the shadow value here is the sale line's nsuk
	 * rather than the product type's.
	 */
	public void buildModel(BusinessDocument aDocument)
	{
		final Class i = Integer.class;
		final Class s = String.class;
		final Class bd = BigDecimal.class;
		
		String[] headNames = { "Customer" , "Doc No" , "PLU", "Part No", "Description", "Qty Ordered", "Qty Available", "Bin Location"};
		Class[] headTypes = {s, i, s, s, s, bd, bd, s};
		
		thisModel = new DCSTableModel( headNames, headTypes );	

		// The same two arrays are refilled and passed to addDataRow for each line.
		Object[] dataRow = new Object[thisModel.getColumnCount()];
		Object[] shadowRow = new Object[1];	

		List saleLines = aDocument.getSaleLines();
		if(saleLines != null)
		{
			for (Iterator it = saleLines.iterator(); it.hasNext();) 
			{
				SaleLine saleLine = (SaleLine)it.next();
		   		
				dataRow[0] = (Object)aDocument.getMyCustomer().getName();		   		
				dataRow[1] = (Object)aDocument.getNumber();
				dataRow[2] = (Object)saleLine.getMyProductType().getPlu();
				dataRow[3] = (Object)saleLine.getMyProductType().getSupplierRef();
				dataRow[4] = (Object)saleLine.getDescription();
				dataRow[5] = (Object)saleLine.getQty();

				// Free quantity is taken from the product type's stock at the document's stock
				// location, physical minus on hire.
				Stock aStock = saleLine.getMyProductType().getMyStock(aDocument.getStockLocation());
				dataRow[6] = (Object)aStock.getQtyPhysical().subtract(aStock.getQtyOnhire());
				// A single space is shown unless a bin is found, in which case the first bin
				// listed for that depot and product type is used.
				dataRow[7] = (Object)" ";

				java.util.List binList = BinLocation.getBinLocationsByDepotPT(aDocument.getStockLocation(), saleLine.getMyProductType().getNsuk());
				if (binList.size() > 0)
				{
					BinLocation aBinLocation = (BinLocation)binList.get(0);
					dataRow[7] = (Object)aBinLocation.getFullLocationTag();
				}
			   
				shadowRow[0] = (Integer)saleLine.getNsuk();
				thisModel.addDataRow( dataRow, shadowRow );
			}
		}
	}

	/**
	 * Holds the model and the date and customer filters, and builds a new rptPickingList on each
	 * getReport call. The document constructor takes its date range from the document.
	 */
	private class MyReportable extends AbstractReportable
	{
		private TableModel model;
		private Date fromDate;
		private Date toDate;
		private Customer customer;

		public MyReportable(TableModel model, Date fromDate, Date toDate, Customer customer)
		{
			this.model = model;
			this.fromDate = fromDate;
			this.toDate = toDate;
			this.customer = customer;
		}
	
		public MyReportable(TableModel model, BusinessDocument aDocument, Customer aCustomer)
		{
			this.fromDate = aDocument.getDateFrom();
			this.toDate = aDocument.getDateTo();
			this.customer = aCustomer;
			this.model = model;
		}

		public DCSReportJfree8 getReport()
		{
			rptPickingList rpt = new rptPickingList();
			rpt.setTableModel(model);
			rpt.setFilters(fromDate,toDate,customer);	
			return rpt;
		}
	}

	/**
	 * Always takes the in-memory path, whatever pickOrder is set to.
	 */
	public void setDocument(BusinessDocument aDocument)
	{
			process(aDocument);
	}

	/**
	 * A customer order is queried by its nsuk in order mode, and a contract by its location and
	 * number in contract mode; any other document type leaves the model and reportable unchanged.
	 */
	public void setDocument(BusinessDocument aDocument, Customer aCustomer)
	{
		if (aDocument instanceof CustOrder)
		{
			setPickOrder(true);
			process(aDocument.getNsuk(), aDocument, aCustomer);
		}
		else if (aDocument instanceof Chead)
		{
			setPickOrder(false);
			process(aDocument.getLocation(), aDocument.getNumber(), aDocument, aCustomer);
		}
	}
        
}
