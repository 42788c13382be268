package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.purchases.SupplierContact;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerDiscountStructure;
import ie.galrirel.accounts.sales.CustomerPriceList;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.ProcessNewCustOrder;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * This class is a "wrapper" class for the series of JData Objects that represent
 * a Purchase Order. The approach taken here is that 2 transactional JData classes
 * PoHead and PoDetail will be wrapped by this class. 
 * Any transaction initiated on the Purchase Order details table (PoDetail JDataObject
 * for instance a new Purchase Order Details added) will be considered as ending when
 * the save() method of this class is called.
 * The child objects are loaded into memory on demand.
 * If a Purchase Order is loaded and the save() method is activated this class will
 * cascade the save() invocation through the Purchase Order (both the head and details)
 * within one database transaction.
 * 
 *
 */

public class PurchaseOrder
{
	// Instance variables
	private PoHead myHead = null;
	private List myChildren = null;
	private boolean deleted = false;	//	Has this purchase order been deleted
	
	private SupplierContact contact = null;
	private Customer thisCustomer = null;
	
	public PurchaseOrder ()
	{
		this.myHead = new PoHead();
		
		this.myChildren = new Vector();
		
		if (PoControl.isAuthorisationRequired())
			this.myHead.setStatus(PoStatus.UNAUTHORISED_STATUS);
		else
			this.myHead.setStatus(PoStatus.AUTHORISED_STATUS);			
}
	
	// Constructor with a primary key
	// will load the head; child objects are loaded on demand
	public PurchaseOrder(Integer PoHeadNsuk)
	{
		myHead = PoHead.findbyPK(PoHeadNsuk);
		
		myHead.getRow().setDebug(true);
		
		myChildren = null;
	}
	
//	 Constructor with a primary key
	// will load the head; child objects are loaded on demand
	public PurchaseOrder(int PoHeadNsuk)
	{
		myHead = PoHead.findbyPK(new Integer(PoHeadNsuk));
		
		myHead.getRow().setDebug(true);
		
		myChildren = null;
	}
	
	//	set this purchase order as deleted
	public void setDeleted()
	{
		this.myHead.setDeleted();
		if ( this.myChildren != null)
		{
			Iterator i = this.myChildren.iterator();
			while (i.hasNext())
			{
				PoDetail pod = (PoDetail) i.next();
				pod.setDeleted();
			}
		}
		this.deleted = true;
	}

	public PurchaseOrder(PoHead iValue)
	{
		myHead = iValue;
		myHead.getRow().setDebug(true);
		
		myChildren = null;
	}

	/**
	 * Wraps the head, with row debugging on or off.
	 */
	public PurchaseOrder(PoHead iValue, boolean debug)
	{
		myHead = iValue;
		myHead.getRow().setDebug(debug);

		myChildren = null;
	}
	
	public boolean isDirty()
	{
		boolean childrendirty = false;
		
		if (myChildren != null)
		{
			Iterator i = myChildren.iterator();
			
			while (i.hasNext())
			{
				PoDetail pod = (PoDetail)i.next();
				if (pod.getRow().isDirty() || pod.isDeleted())
				{
					childrendirty = true;
					break;
				}
			
			}
		}
		return myHead.getRow().isDirty() || childrendirty;
		
		
	}

	// Transaction ends here
	// reponsible for committing or rolling back, ,
	// Program logic to determine what record has been loaded
	// to enable a rollback or commit is contained within PurchaseOrder.save()
	public final void save()
	{
		DBConnection.startTransaction();
		boolean autoPrintReport = false;
		
		// if authorisation isnt turned on then we must set the head authorised_by
		// to be the user who enterd it
		// if its a new head only, as the if anyone can authorise then they can authorise their own
		if (PoControl.isAuthorisationRequired() == false && myHead.isPersistent() == false)
			myHead.setAuthorisedBy(myHead.getOrderedBy());
		
		if (SystemConfiguration.isAutoPrintBackToBackPO() && myHead.isPersistent() == false)
			autoPrintReport = true;		// A new PO has been saved, so print it automatically.
			
		try
		{
			myHead.save();
			
			if (myChildren != null)
			{
				Iterator i = myChildren.iterator();
				List deletedLines = new Vector();
				
				while (i.hasNext())
				{
					PoDetail pod = (PoDetail)i.next();
					
					if (pod.isPersistent() == false && pod.isDeleted() == false)
						pod.setPoHead(myHead.getNsuk());
					
					if (pod.isDeleted())
						deletedLines.add(pod);
					else
						pod.save();
				}
				
				Iterator i1 = deletedLines.iterator();
				
				while (i1.hasNext())
				{
					PoDetail pod = (PoDetail)i1.next();
					myChildren.remove(pod);
					pod.save();
				}
				
			}
		}
		catch (Exception e)
		{
			// Roll Back
			DBConnection.rollback();
			throw new RuntimeException("Error saving Purchase Order\n",e);
		}
		
		// Must be ok, so commit
		DBConnection.commit();
		
		myChildren = null;
		
		if (deleted == false)
			loadPoDetails();
		
		// Possibly print a new record that has been autoprinted.
		if (autoPrintReport)
		{
			rptPurchaseOrder rpt = new rptPurchaseOrder();
			rpt.generateReport(myHead.getNsuk());
			rpt.printPDF(false);
		}
	}
	
	private final void loadPoDetails()
	{
		// Loads the child details of the header into memory
		// if they have not been loaded yet
		
		if (myHead == null)
			return;
		
		if (myChildren == null)
			myChildren = myHead.childPoDetails();
	}
	
	// Return a List of all purchase order details for this
	// purchase order
	public final List getPoDetails()
	{
		loadPoDetails();
		return myChildren;
	}
	
	public final PoHead getHead()
	{
		return this.myHead;
	}
	
	public final void addPoDetailX(PoDetail i)
	{
		// Makes sure that the table model is loaded
		loadPoDetails();
		
		// Need to make sure that this object does not already
		// exist in the table, as we should only every have ONE
		// reference per object.
		if (Helper.listContainsObject(myChildren,i) == false)
		{
			myChildren.add(i);		
		}
		
	}
	
	// Returns a TableModel to display in a grid
	public final DCSTableModel getPoDetailTableModel()
	{
		
		loadPoDetails();
		
		// Header and shadow header information
		String[] ls_Columns = {"Product Type","Qty Order","Qty Received","Unit Price","Total Unit","Total Vat","Total"};
		Class[] lcl_DataTypes = {String.class,BigDecimal.class,BigDecimal.class,BigDecimal.class,BigDecimal.class,BigDecimal.class,BigDecimal.class};
		String[] ls_ShadowColumns = {"PoDetail"};
		Class[] lcl_ShadowDataTypes = {PoDetail.class};
		
		// Visible and shadow data elements of a row for the table 
		Object[] lobj_Visible = null;
		Object[] lobj_Shadow = null;
		
		// Create a new table model to read database tables into
		DCSTableModel obj_Model = new DCSTableModel(ls_Columns,lcl_DataTypes,ls_ShadowColumns,lcl_ShadowDataTypes);
		
		PoDetail pod = null;
		
    	Iterator it = myChildren.iterator();
    		
    	while (it.hasNext())
    	{
			pod = (PoDetail) it.next();
    		
			
			if ( (pod.isDeleted() == false) && (pod.isInCreation() == false) )
			{
				
				ProductType pt = ProductType.findbyPK(pod.getProductType());
				lobj_Visible = new Object[] { pod.getDescription(),
											  pod.getQtyOrdered().setScale(2, BigDecimal.ROUND_HALF_UP),
											  pod.getQtyReceived().setScale(2, BigDecimal.ROUND_HALF_UP),
											  pod.getExpectedUnitCost().getForeignValue().setScale(4, BigDecimal.ROUND_HALF_UP),
											  pod.getExpectedUnitCost().getForeignValue().multiply(pod.getQtyOrdered()).setScale(4, BigDecimal.ROUND_HALF_UP),
											  pod.getExpectedUnitCost().getForeignVatValue().multiply(pod.getQtyOrdered()).setScale(4, BigDecimal.ROUND_HALF_UP),
											  pod.getExpectedUnitCost().getForeignValueIncVat().multiply(pod.getQtyOrdered()).setScale(4, BigDecimal.ROUND_HALF_UP)};
												
				lobj_Shadow = new Object[] {pod};
				obj_Model.addDataRow(lobj_Visible,lobj_Shadow);
			}
    	}
		
		return obj_Model;
	}
	
	/**
	 *  Call overloaded modelPurchaseOrders with hashmap with supplier
	 *
	 */
	public static final DCSTableModel modelPurchaseOrders(String iSupplier) throws SQLException
	{
		HashMap suppliersearch = new HashMap();
		suppliersearch.put("supplier",iSupplier);
		
		return modelPurchaseOrders(suppliersearch);
	}
	
	/**
	 * Return a table model which displays all purchase orders matching
	 * the filters which have been passed into this method
	 */   
	public static final DCSTableModel modelPurchaseOrders(HashMap iFilters) throws SQLException
	{
		String[] ls_Columns = {"Order No","Manual Ref","Supplier","Location","Entered","Requested","Promised","Ordered By","Authorised By","Status"};
		Class[] lcl_DataTypes = {Integer.class,String.class,String.class,String.class,Date.class,Date.class,Date.class,String.class,String.class,String.class};
		String[] ls_ShadowColumns = {"PoHead"};
		Class[] lcl_ShadowDataTypes = {PoHead.class};
		
		// Visible and shadow data elements of a row for the table 
		Object[] lobj_Visible = null;
		Object[] lobj_Shadow = null;
		
		// Create a new table model to read database tables into
		DCSTableModel obj_Model = new DCSTableModel(ls_Columns,lcl_DataTypes,ls_ShadowColumns,lcl_ShadowDataTypes);
		
		
		String sql = "SELECT nsuk, order_no FROM po_head ";
		
		if ((iFilters != null) && (iFilters.size() > 0))
		{
			int filterCount = 0;
			String strFilter = null;
			Integer intFilter = null;
			
			strFilter = (String)iFilters.get("supplier");
			
			if (strFilter != null)
			{
				sql += "WHERE supplier = '" + HelperText.dbSafe(strFilter.trim()) + "' ";
				filterCount++;
			}
			
			intFilter = (Integer)iFilters.get("status");
			
			if (intFilter != null)
			{
				if (filterCount > 0)
					sql += "AND ";
				else
					sql += "WHERE ";
				
				sql += "status = " + intFilter.intValue() + " ";
				filterCount++;
			}
			
			intFilter = (Integer)iFilters.get("location");
			
			if (intFilter != null)
			{
				if (filterCount > 0)
					sql += "AND ";
				else
					sql += "WHERE ";
				
				sql += "location = " + intFilter.intValue() + " ";
				filterCount++;
			}
			
			intFilter = (Integer)iFilters.get("orderedby");
			
			if (intFilter != null)
			{
				if (filterCount > 0)
					sql += "AND ";
				else
					sql += "WHERE ";
				
				sql += "ordered_by = " + intFilter.intValue() + " ";
				filterCount++;
			}
			
			intFilter = (Integer)iFilters.get("authorisedby");
			
			if (intFilter != null)
			{
				if (filterCount > 0)
					sql += "AND ";
				else
					sql += "WHERE ";
				
				sql += "authorised_by = " + intFilter.intValue() + " ";
				filterCount++;
			}
			
			//	These should be passed in with a search operator
			strFilter = (String)iFilters.get("daterequested");
			
			if (strFilter != null)
			{
				if (filterCount > 0)
					sql += "AND ";
				else
					sql += "WHERE ";
				
				sql += "date_required " + strFilter.trim() + " ";
				filterCount++;
			}
			
			strFilter = (String)iFilters.get("datepromised");
			
			if (strFilter != null)
			{
				if (filterCount > 0)
					sql += "AND ";
				else
					sql += "WHERE ";
				
				sql += "date_promised " + strFilter.trim() + " ";
				
			}
		}	
		
		sql += "ORDER BY order_no";
		
		ResultSet rs = Helper.executeQuery(sql);
	
		// Go through each record
		while (rs.next())
		{
			try
			{
				PoHead poh = PoHead.findbyPK(new Integer(rs.getInt(1)));
				String supplier = Supplier.getName(poh.getSupplier());
				String location = Depot.getDescription(new Short(poh.getLocation()));
			
				String orderedBy;
				String authorisedBy;
				
				try
				{
					orderedBy = Operator.getOperatorName(poh.getOrderedBy());
					
					if (poh.isnullAuthorisedBy() == false)
						authorisedBy = Operator.getOperatorName(poh.getAuthorisedBy());
					else
						authorisedBy = "";
				}
				catch (JDataNotFoundException dce)
				{
					orderedBy = "";
					authorisedBy = "";
				}
				
				String status = PoStatus.getDescription(new Short(poh.getStatus()));
			
				// Add a row to the new table model
				lobj_Visible = new Object[] {new Integer(poh.getOrderNo()),
											 poh.getManualRef(),
											 supplier.trim(),
											 location.trim(),
											 poh.getDateEntered(),
											 poh.getDateRequired(),
											 poh.getDatePromised(),
											 orderedBy.trim(),
											 authorisedBy.trim(),
											 status.trim()};
											 
				lobj_Shadow = new Object[] {poh};
				obj_Model.addDataRow(lobj_Visible,lobj_Shadow);
				
			}
			catch (JDataNotFoundException nfe)
			{
				throw new WrappedException(nfe);
			}
		}
		
		return obj_Model;

		
	}
	
	// Gets a new Purchase Order Detail that has been 
	// already linked to this Purchase Order
	public final PoDetail getNewPoDetail()
	{
		loadPoDetails();
		PoDetail pod = new PoDetail();
		pod.setPoHead(myHead);

		return pod;
	}
	
	public void addNewPoDetail(PoDetail pod)
	{
		loadPoDetails();
		myChildren.add(pod);
	}
	
	public final boolean isPersistent()
	{
		return myHead.isPersistent();
	}
	
	/**
	 * Convert the passed in list of heads to objects
	 * 
	 */
	private static List convertHead2Object(List heads)
	{
		if (heads == null)
			throw new JDataRuntimeException("heads cannot be null");
		
		List objects = new Vector();
		
		Iterator it = heads.iterator();
		
		while (it.hasNext())
		{
			PoHead head = (PoHead)it.next();
			PurchaseOrder newpo = new PurchaseOrder(head);
			objects.add(newpo);
		}
		
		return objects;
	}
	
	public static DCSTableModel listUnauthorisedTM()
	{
		
		if (MappedStatement.isRegisteredMS("po_head.SELECT_UNAUTHORISED") == false)
		{
			String sql = "select POH.order_no, POH.nsuk, S.nam AS supplier, D.descr AS location, O.username AS ordered_by, POH.date_required, POS.description AS status, POH.authorised_by from po_head POH, supplier S, depot D, operator O, po_status POS where S.cod = POH.supplier  AND D.cod = POH.location AND O.cod = POH.ordered_by AND POS.nsuk = POH.status AND POH.status = :postatus";
			
			MappedStatement.registerMS("po_head.SELECT_UNAUTHORISED",sql);
		}
		
		MappedStatement stmt = MappedStatement.getRegisteredMS("po_head.SELECT_UNAUTHORISED");
		
		stmt.setObject("postatus",new Short(PoStatus.UNAUTHORISED_STATUS.getNsuk()),0);
		
		String cols[] = {"order_no","supplier","location","ordered_by","date_required","authorised_by"};
		String shadows[] = {"nsuk","<B>"};
		String heads[] = {"PO Number","Supplier","Location","Ordered By","Date Required","Authorised By"};
		
		ResultSet rs = Helper.executeQuery(stmt);
		
		DCSTableModel tm = Helper.buildTM(rs,cols,shadows,heads);
		
		Helper.killResultSet(rs);
		
		return tm;
	}

	
	public final void debugTable()
	{
		
		Iterator it = getPoDetails().iterator();
		
		while (it.hasNext())
		{
			PoDetail pod = (PoDetail)it.next();
		
		}
	}
	
	public final void setSupplierContact(SupplierContact newcontact)
	{
		this.contact = newcontact;
		if (this.contact == null)
			myHead.setContact(null);
		else
			myHead.setContact(contact.getNsuk());
	}
	
	public final SupplierContact getSuppierContact()
	{
		if (this.contact == null)
		{
			Integer I = myHead.getContactNull();
			
			if (I != null)
			{
				this.contact = SupplierContact.findbyPK(I);
			}
		}
			
		return this.contact;
	}
	
	public static final List listInvoiceable(Supplier supplier)
	{
		return PoHead.listInvoiceable(supplier);
	}
	
	public static final List listInvoiceable(Supplier supplier,int filterValue)
	{
		return PoHead.listInvoiceable(supplier,filterValue);
	}

	public void generateCustOrder()
	{
		ProcessNewCustOrder thisCustOrderProcess = new ProcessNewCustOrder ();
		
		thisCustOrderProcess.setCustomer(this.thisCustomer);
		thisCustOrderProcess.setDepot(getHead().getLocation());

		BusinessDocument thisCustOrder = thisCustOrderProcess.getDocument();
		
		thisCustOrder.setCalendar(this.thisCustomer.getCalendar());
		thisCustOrder.setPolicy(this.thisCustomer.getPolicy());
		
		CustomerDiscountStructure custDiscStruct = null;
		
		// Is there a Customer Discount structure specific to this customer on this depot	
		try
		{
			custDiscStruct = CustomerDiscountStructure.findbyLocationCust(this.thisCustomer.getDepot(), 
																		  this.thisCustomer.getCod());
			
			thisCustOrder.setDiscountStructure(custDiscStruct.getNsuk());
		}
		catch (JDataNotFoundException jdnfe)
		{
			custDiscStruct = null;
		}
		
		CustomerPriceList custPriceList = null;
		
		// Is there a Customer Price List specific to this customer on this depot	
		try
		{
			custPriceList = CustomerPriceList.findbyLocationCust(this.thisCustomer.getDepot(), 
			 												  	 this.thisCustomer.getCod());
			thisCustOrder.setPriceList(custPriceList.getNsuk());
		}
		catch (JDataNotFoundException jdnfe)
		{
			custPriceList = null;
		}
		
		int priceList = 0;
		if (thisCustOrder.isnullPriceList() == false)
		{
			priceList = thisCustOrder.getPriceList();
		}
		
		int discStruct = 0;
		if (thisCustOrder.isnullDiscountStructure() == false)
		{
			discStruct = thisCustOrder.getDiscountStructure();
		}


		
		Iterator i = this.myChildren.iterator();
		
		while (i.hasNext())
		{
			
			
			PoDetail pod = (PoDetail)i.next();
			
			if (pod.isPersistent() == false && pod.isDeleted() == false)
			{	
				
				
				SaleLine thisSaleLine1 = thisCustOrderProcess.addNewSale();
				ProductType orderedPT = pod.getMyProductType();
				
				ProductType thisProductType = thisCustOrder.addProductType(orderedPT);
				
				Product thisProduct = Product.findbyPK(new Integer(thisProductType.getProduct()));
				
				thisSaleLine1.setProductType(thisProductType);
				thisSaleLine1.setQty(pod.getQtyOrdered());
				thisSaleLine1.setInvoiceWhen(thisProduct.getInvoiceWhen());
				
				PriceItem thisPriceItem1 = thisProductType.getPriceItem(priceList, discStruct);
				thisPriceItem1.setQuantity(thisSaleLine1.getQty());
				thisSaleLine1.setPriceItem(thisPriceItem1);
				
			}	
		}


	thisCustOrderProcess.completeProcess();
	
	}
	
	/*
	 *  Checks that all purchase order details have valid nominal accounts, i.e. leaf
	 *  accounts that can be charged to. Returns the list of errors, or null if there are none.
	 */		
	public String isInvoicable()
	{

		StringBuffer error = new StringBuffer("This purchase order cannot be invoiced because of the following errors:");
		
		boolean errorFlag = false;
		
		loadPoDetails();
		
		if (myChildren.isEmpty())
		{
			error.append("\n  The purchase order has no details!");
			errorFlag = true;
		}
		
		
		
		Iterator iter = myChildren.iterator();
		
		while (iter.hasNext())
		{
			PoDetail pod = (PoDetail)iter.next();
		    if ( pod.getNominal() == null || pod.getNominal().length() == 0)
			{
		    	// Then no nominal code used
			    error.append("\n  Line for " + pod.getNominal() + " has no nominal.");
			    errorFlag = true;
			}
			
			 if ( pod.getNominal() != null && pod.getNominal().length() > 0)
			 {
				 // Then check if leaf or not
				Nominal nom = null;
				
				try
				{
					nom = Nominal.findbyPK(pod.getNominal());
				}
				catch (JDataNotFoundException exc)
				{
				    error.append("\n  Nominal for " + pod.getNominal() + " cannot be found!");
				    errorFlag = true;
				}
				 
				if (nom != null && (nom.isnullLeafs() || nom.getLeafs() > 0))
				{
				
					// Then not a leaf
					error.append("\n  Line for " + pod.getNominal() + " nominal is a parent account.");
					errorFlag = true;
					
				}
			 }
		}
	
		
		
		if (errorFlag)
			return error.toString();
		else
			return null;
		
		
	}
	
}
