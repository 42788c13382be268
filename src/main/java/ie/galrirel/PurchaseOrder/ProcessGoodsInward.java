package ie.galrirel.PurchaseOrder;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.StockDB;
import ie.galrirel.common.CustomIsCellEditable;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Controller for receiving goods inward against purchase orders
 * and credit claims of a supplier.
 */
public class ProcessGoodsInward
{
	// Property change support
	private PropertyChangeSupport support = new PropertyChangeSupport(this);
	
	private Supplier thisSupplier = null;
	
	private GoodsInward thisGoodsInward = null;
	
	private DCSTableModel thisDetailTM = null;

//	Orders that have been 'ticked' and added to the new goods inward
	private List selectedOrders = new Vector();
	
//	Claims that have been 'ticked' and added to the new goods inward
	private List selectedClaims = new Vector();
	
	private Depot thisDepot = null;
	
	private PurchaseOrder currentOrder = null;

	/** Columns of the details model: quantity outstanding, quantity received, line complete. */
	public static final int _QTYOS = 4;
	public static final int _QTYRECD = 5;
	public static final int _COMPLETE = 7;

	/** When set, only the orders for the depot are offered. */
	private boolean restricted = true;
	
	/**
	 * Default constructor
	 */
	public ProcessGoodsInward()
	{
		buildDetailTM();
	}
	
	/**
	 * Construct with existing gi header
	 */
	public ProcessGoodsInward(GoodsInward theGoodsInward)
	{
		buildDetailTM();
		setGoodsInward(theGoodsInward);
	}
	
	/**
	 * Method to setDepot
	 */
	public final void setDepot(Depot D)
	{
		thisDepot = D;
	}
	
	/**
	 * Method to setSupplier
	 */
	public void setSupplier(Supplier theSupplier)
	{
		if (thisSupplier == null)
		{
			this.thisSupplier = theSupplier;
			thisGoodsInward.setSupplier(thisSupplier.getCod());
		}
	}
	
	/**
	 * Sets the supplier, replacing any set before.
	 */
	public void setSupplierNoNullCheck(Supplier theSupplier)
	{
		this.thisSupplier = theSupplier;
		if (thisGoodsInward != null && theSupplier != null)
			thisGoodsInward.setSupplier(theSupplier.getCod());
	}

	public boolean getRestricted()
	{
		return restricted;
	}

	/**
	 * @param restrict true to offer only the orders for the depot, false for all locations
	 */
	public void setRestricted(boolean restrict)
	{
		restricted = restrict;
	}

	/**
	 * @return true when the order is already on this goods inward
	 */
	public boolean isOrderInList(PoHead thisPoHead)
	{
		for (Iterator ordersIt = selectedOrders.iterator(); ordersIt.hasNext();)
		{
			if (((PoHead) ordersIt.next()).equals(thisPoHead))
				return true;
		}
		return false;
	}

	/**
	 * Set the Goods inward, only if none is set yet
	 */
	public void setGoodsInward(GoodsInward theGoodsInward)
	{
		if (thisGoodsInward == null)
		{
			this.thisGoodsInward = theGoodsInward;
		}
	}
	
	/**
	 * Get the Goods inward
	 */
	public GoodsInward getGoodsInward()
	{
		return this.thisGoodsInward;
	}
	
	/**
	 * setDeliveryRef
	 */
	public void setDeliveryRef(String theDeliveryRef)
	{
		if (thisGoodsInward != null)
			thisGoodsInward.setDeliveryRef(theDeliveryRef);
	}

	/**
	 * setDateReceived
	 */
	public void setDateReceived(Date theDateReceived)
	{
		if (thisGoodsInward != null)
			thisGoodsInward.setDateReceived(theDateReceived);
	}
	
	/**
	 * setReceived By operator
	 */
	public void setReceivedBy(short receivedBy)
	{
		if (thisGoodsInward != null)
			thisGoodsInward.setOperator(receivedBy);
	}
	
	/**
	 * Build the orders table model for all orders not yet received
	 * for this supplier
	 * @return
	 */
	public final DCSTableModel getUnreceivedOrdersTM()
	{
		String[] strCols =
		{
			"order_no",
			"manual_ref",
			"date_required",
			"date_promised",
			"<M>getLocationName",
			"<M>getOrderedByName",
			"<M>getStatusDesc"
		};

		String[] strHeads =
		{
			"Order",
			"Manual Ref",
			"Date Required",
			"Date Promised",
			"Location",
			"Ordered By",
			"Status"
		};
		 	
		List orders = thisSupplier.getUnreceivedOrders();
		if (restricted && thisDepot != null)
		{
			List local = new Vector();
			for (Iterator it = orders.iterator(); it.hasNext();)
			{
				PoHead head = (PoHead) it.next();
				if (head.getLocation() == thisDepot.getCod())
					local.add(head);
			}
			orders = local;
		}
		return Helper.buildTM(orders, strCols, strHeads, PoHead.getET());
	}
	
	/**
	 * Build the claims table model for the outstanding claims
	 * of this supplier
	 * @return
	 */
	public final DCSTableModel getOutstandingClaimsTM()
	{
		String[] strCols =
		{
			"claim_number",
			"date_entered",
			"<M>getLocationName",
			"<M>getOperatorName",
			"total"
		};

		String[] strHeads =
		{
			"Claim",
			"Date Required",
			"Location",
			"Entered By",
			"Claim Value"
		};

		List claims = CreditClaim.listClaims(thisSupplier, 2);

		return Helper.buildTM(claims, strCols, strHeads, CreditClaim.getET());
	}
	
	/**
	 * 
	 * @param thisPoHead - The order to be added to the new GoodsInwards
	 */
	public void addOrder(PoHead thisPoHead)
	{
//	Loop all the currently selected orders and add this one if required
		boolean alreadyInList = false;
		if (selectedOrders != null)
		{
			for (Iterator ordersIt = this.selectedOrders.iterator(); ordersIt.hasNext();)
			{
				PoHead aPoHead = (PoHead)ordersIt.next();
				if (aPoHead.equals(thisPoHead) == true)
				{
					alreadyInList = true;
					break;
				}
			}
		}
//	If PoHead not already added, do it now
		if (alreadyInList == false)
			selectedOrders.add(thisPoHead);
		
//	Get all the order details for this PoHead
		List detailList = thisPoHead.childPoDetails();
		if (detailList != null)
		{
			Iterator it = detailList.iterator();
			while (it.hasNext())
			{
				PoDetail thisPoDetail = (PoDetail)it.next();
				addPoDetail(thisPoHead.getOrderNo(), thisPoDetail, Helper.ZERO);
			}
		}

		setCurrentOrder(thisPoHead);
	}
	
	/**
	 * Associate this PH with this gi
	 * @param thisPoHead
	 */
	public void setCurrentOrder(PoHead thisPoHead)
	{
		currentOrder = new PurchaseOrder(thisPoHead);
	}
	
	/**
	 * Returns a PurchaseOrder object based on this GI.
	 * 
	 * If not already set : this will create and save a new
	 * POHead with default values :
	 * 	* Status = SENT
	 * 	* Order Number = 0
	 * 	* Currency
	 * 	* Supplier
	 * 
	 * @return
	 */
	public PurchaseOrder getCurrentOrder()
	{
		if (currentOrder == null)
		{
			currentOrder = new PurchaseOrder();
	
//		Set defaults and save
			PoHead thisPoHead = currentOrder.getHead();
			thisPoHead.setOrderNo(0);
			
			if (thisSupplier != null)
			{
				thisPoHead.setCurrency(thisSupplier.getCurrency());
				thisPoHead.setSupplier(thisSupplier.getCod());
			}

			thisPoHead.setStatus(PoStatus.SENT_STATUS);

//		Save the new head
			try
			{
				thisPoHead.save();
			}
			
			catch(Exception exc)
			{
				throw new JDataRuntimeException("Error saving purchase order head", exc);
			}
		}
		return currentOrder;
	}
	
	/**
	 * Add a PoDetail row to the table model
	 * @param orderNumber	- Header details
	 * @param thisPoDetail	- Line details
	 * @param qtyReceived	- Can be set if known !
	 */
	public void addPoDetail(int orderNumber, PoDetail thisPoDetail, BigDecimal qtyReceived)
	{
		Object[] dataRow = new Object[8];
		Object[] shadowRow = new Object[2];
		ProductType thisProductType = null;
		Product thisProduct = null;
		boolean updating = false;
		int currentIndex = 0;

//		Assume that this row cannot be edited
		Boolean editable = new Boolean(false);	
		
//		First of all, see if this goodsreceived row is already there
//		If it is, we will be updating it. It also determines wether it can be edited.
		for (currentIndex = 0; currentIndex < thisDetailTM.getRowCount(); currentIndex++)
		{
			try
			{
//				Try casting this object to a POD if successful then this must be row we need 	
//				Also if the row editable....ok
				PoDetail aPoDetail = (PoDetail)thisDetailTM.getShadowValueAt(currentIndex, 0);
				if (aPoDetail == thisPoDetail)
				{
//					Found this existing row and can update it
					editable = (Boolean)thisDetailTM.getShadowValueAt(currentIndex, 1);
					if (editable.booleanValue() == true)
					{
						updating = true;
						break;
					}
					else
					{
						return;
					}
				}
			}
			catch (ClassCastException cce)
			{
//				Ignore, as this row is a CcDetail
			}
		}

		thisProductType = ProductType.findbyPK(new Integer(thisPoDetail.getProductType()));
		thisProduct = Product.findbyPK(new Integer(thisProductType.getProduct()));

		dataRow[0] = new Integer(orderNumber);
		dataRow[1] = thisProductType.getPlu();
		dataRow[2] = thisPoDetail.getDescription();
		dataRow[3] = thisPoDetail.getQtyOrdered();
		
		if (thisPoDetail.isPersistent() == false)
		{
//			Yet to be saved, therefore auto fillup the qty Received 
			dataRow[4] = thisPoDetail.getQtyOrdered();
			dataRow[5] = thisPoDetail.getQtyOrdered();
			thisPoDetail.setComplete(true);
		}
		else if (updating == false)
		{
//			Added from an existing order plus it was not just added on the modify gi	
			dataRow[4] = thisPoDetail.getQtyOrdered().subtract(thisPoDetail.getQtyReceived());
			dataRow[5] = qtyReceived;
		}
		else
		{
//			previously added and can be updated
			dataRow[4] = thisPoDetail.getQtyOrdered().subtract(thisPoDetail.getQtyReceived());
			dataRow[5] = qtyReceived;
		}
		dataRow[6] = (thisPoDetail.getExpectedUnitCost().getForeignValue().setScale(4, BigDecimal.ROUND_HALF_UP));
		dataRow[7] = new Boolean(thisPoDetail.isComplete());

		shadowRow[0] = thisPoDetail;

		if (thisPoDetail.getNsuk() == 0)
			editable = new Boolean(true);
		
		shadowRow[1] = editable;

//	If updating, then remove the row and insert is back again (add it if oustide valid range)
		if (updating == true)
		{		
			thisDetailTM.removeDataRow(currentIndex);
			if (currentIndex > thisDetailTM.getRowCount())
				thisDetailTM.addDataRow(dataRow, shadowRow);
			else
				thisDetailTM.insertDataRow(currentIndex, dataRow, shadowRow);
		}
//	Otherwise add it
		else
		{
			thisDetailTM.addDataRow(dataRow, shadowRow);
		}
	}
	
	/**
	 * Add a line against the current order with nothing received yet
	 * @param thisPoDetail
	 */
	public void addPoDetail(PoDetail thisPoDetail)
	{
		addPoDetail(getCurrentOrder().getHead().getOrderNo(), thisPoDetail, Helper.ZERO);
	}
		
	/**
	 * Add a line against the current order with the given quantity received
	 * 
	 * @param thisPoDetail
	 * @param qtyReceived
	 */
	public void addPoDetail(PoDetail thisPoDetail, BigDecimal qtyReceived)
	{
		addPoDetail(getCurrentOrder().getHead().getOrderNo(), thisPoDetail, qtyReceived);
	}
	/**
	 * Add a credit claim and its lines to the new goods inward
	 * @param thisCreditClaim
	 */
	public void addClaim(CreditClaim thisCreditClaim)
	{
//	Loop all the currently selected claims and add this one if required
		boolean alreadyInList = false;
		if (selectedClaims != null)
		{
			for (Iterator claimsIt = this.selectedClaims.iterator(); claimsIt.hasNext();)
			{
				CreditClaim aCreditClaim = (CreditClaim)claimsIt.next();
				if (aCreditClaim.equals(thisCreditClaim) == true)
				{
					alreadyInList = true;
					break;
				}
			}
		}
//	If CreditClaim not already added, do it now
		if (alreadyInList == false)
			selectedClaims.add(thisCreditClaim);
		
//	Get all the claim details for this CreditClaim
		List detailList = thisCreditClaim.getDetails();
		if (detailList != null)
		{
			Iterator it = detailList.iterator();
			while (it.hasNext())
			{
				CcDetail thisCcDetail = (CcDetail)it.next();
				addCcDetail(thisCreditClaim.getNsuk(), thisCcDetail);
			}
		}
	}

	/**
	 * Method to remove Detail objects from the selected order vector
	 */
	public void removeDetail(Object iDetail)
	{
		try
		{
			PoDetail pod = (PoDetail)iDetail;
			this.selectedOrders.remove(pod);	
		}
		catch(ClassCastException cce)
		{
			this.selectedOrders.remove((CcDetail)iDetail);
		}
	}
	/**
	 * Add a CcDetail row to the dataModel
	 * @param claimNumber	- Claim Header details
	 * @param thisCcDetail	- Line details
	 */
	public void addCcDetail(int claimNumber, CcDetail thisCcDetail)
	{
		Object[] dataRow = new Object[8];
		Object[] shadowRow = new Object[2];
		ProductType thisProductType = null;
		Product thisProduct = null;
		boolean updating = false;
		int currentIndex = 0;

//		Claim rows are not editable
		Boolean editable = new Boolean(false);	
		
//		First of all, see if this claim row is already there
//		If it is, it is left untouched.
		for (currentIndex = 0; currentIndex < thisDetailTM.getRowCount(); currentIndex++)
		{
			try
			{
//				Try casting this object to a CCD if successful then this must be row we need 	
				CcDetail aCcDetail = (CcDetail)thisDetailTM.getShadowValueAt(currentIndex, 0);
				if (aCcDetail.equals(thisCcDetail))
				{
//					Found this existing row. We wont touch it.
					return;
				}
			}
			catch (ClassCastException cce)
			{
//				Ignore, as this row is a PoDetail
			}
		}
		
		thisProductType = ProductType.findbyPK(new Integer(thisCcDetail.getProductType()));
		thisProduct = Product.findbyPK(new Integer(thisProductType.getProduct()));

		dataRow[0] = new Integer(claimNumber);
		dataRow[1] = thisProductType.getPlu();
		dataRow[2] = thisProduct.getDescription();
		dataRow[3] = thisCcDetail.getQty();
		dataRow[4] = thisCcDetail.getQty().subtract(thisCcDetail.getQtyAbsorbed());
		dataRow[5] = BigDecimal.valueOf(0);
		dataRow[6] = thisCcDetail.getClaimValue();
		dataRow[7] = new Boolean(thisCcDetail.isComplete());

		shadowRow[0] = thisCcDetail;
		shadowRow[1] = editable;
		thisDetailTM.addDataRow(dataRow, shadowRow);
	}
	
	/**
	 * Method to get Detail table model
	 *	
	 * @return
	 */
	public DCSTableModel getDetailTM()
	{
		return thisDetailTM;
	}

	/**
	 * Method to get the table model for the GoodsInward :
	 * The TM is delegated to the GoodsInward object
	 * @return
	 */
	public DCSTableModel getGoodsInwardTM()
	{
		return thisGoodsInward.getDetailsTM();
	}

	/**
	 * Build the TableModel for the set of PoDetail and CcDetail objects
	 */
	private void buildDetailTM()
	{
		
		Class[] dataTypes =
		{
			Integer.class,
			String.class,
			String.class,
			BigDecimal.class,
			BigDecimal.class,
			BigDecimal.class,
			BigDecimal.class,
			Boolean.class
		};

		String[] headings =
		{
			"Order No",
			"Code",
			"Description",
			"Qty Ordered",
			"Qty O/S",
			"Qty Received",
			"Price",
			"Complete"
		};
		
		Class[] shadowDataTypes = { PoDetail.class, Boolean.class };
		String[] shadowHeadings = { "po_detail", "editable" };
		thisDetailTM = new DCSTableModel (headings, dataTypes, shadowHeadings, shadowDataTypes);

//	Set the column that can edited	
		thisDetailTM.setColumnEditable(5);
		thisDetailTM.setColumnEditable(7);
		
		DetailsTableModelCheck checker = new DetailsTableModelCheck();
		thisDetailTM.setCustomChecker(checker);
	}

	/**
	 * Quantity received check; currently performs no validation
	 * @param row
	 * @param qtyReceived
	 */
	public void validQtyReceived(int row, BigDecimal qtyReceived)
	{
	}
	
	/**
	 * Create a new PoDetail linked to the current order head.
	 * The line is not added to the details table.
	 * @return
	 */
	public PoDetail addNewPoDetail()
	{
		PoDetail thisPoDetail = getCurrentOrder().getNewPoDetail();
		thisPoDetail.setPoHead(getCurrentOrder().getHead().getNsuk());
		
		return thisPoDetail;		
	}
	
	/**
	 * Loop through the detail table model and, within a transaction,
	 * update each received or completed PoDetail / CcDetail line,
	 * add GiDetail lines, book the stock in and save the GoodsInward.
	 */
	public void completeProcess()
	{
		BigDecimal qtyReceived = null;
		boolean lineComplete = false;
		GiDetail thisGiDetail = null;

		if (thisDepot == null)
		{
			throw new JDataRuntimeException("Depot must be set before Process - Cannot proceed");
		}
	
		String trans = "CompleteGoodsInward";
		boolean ok = false;
		DBConnection.startTransaction(trans);
		try
		{
		int size = thisDetailTM.getRowCount();
		for (int i = 0; i < size; i++)
		{
			String strQtyReceived = thisDetailTM.getValueAt(i, 5).toString();
				
			try
			{
				qtyReceived = new BigDecimal(strQtyReceived);
			}
			catch (NumberFormatException num)
			{
				throw new WrappedException(num);
			}	

			lineComplete = ((Boolean)thisDetailTM.getValueAt(i, 7)).booleanValue();

//		Process this line if it is complete or if there is a quantity received
			if (qtyReceived.compareTo(BigDecimal.valueOf(0)) != 0 || lineComplete == true)
			{
				Object detailline = thisDetailTM.getShadowValueAt(i, 0);
				
				if (detailline == null)
					throw new JDataRuntimeException("Null Object found in TableModel line :" + i);

				int ptype = -1;
				int orderType = 1;
				Integer nsukpod = null;
				Integer nsukccd = null;
				BigDecimal expectedcost = BigDecimal.valueOf(0);
				
				if (detailline instanceof PoDetail)
				{
					PoDetail thisPoDetail = (PoDetail) detailline;
					
					if (thisPoDetail.getNsuk() != 0)
						thisPoDetail = PoDetail.findbyPK(new Integer(thisPoDetail.getNsuk()));

					thisPoDetail.setQtyReceived((thisPoDetail.getQtyReceived()).add(qtyReceived));
					
					
					if (thisPoDetail.getOrderType() == PoDetail.STOCK_ORDER.intValue())
					if (thisPoDetail.getQtyReceived().compareTo(thisPoDetail.getQtyOrdered()) != -1)
					{
						lineComplete = true;
					}
					
					thisPoDetail.setComplete(lineComplete);
					
					try
					{
						thisPoDetail.save();
						
						PoHead head = PoHead.findbyPK(thisPoDetail.getPoHead());
						
						head.resetStatus();
						head.save();
					}
						
					catch(JDataUserException e)
					{
						throw new JDataRuntimeException("Error Updating PoDetail/PoHead", e);
					}

					ptype = thisPoDetail.getProductType();
					orderType = thisPoDetail.getOrderType();
					expectedcost = thisPoDetail.getExpectedUnitCost().getBaseValue();
					nsukpod = new Integer(thisPoDetail.getNsuk());
				}
				else if (detailline instanceof CcDetail)
				{
					CcDetail thisCcDetail = (CcDetail)detailline; 
					thisCcDetail = CcDetail.findbyPK(thisCcDetail.getNsuk());

					thisCcDetail.receive(qtyReceived);
					
					if (lineComplete == true)
					{
						thisCcDetail.setComplete(true);
					}
					
					
					ptype = thisCcDetail.getProductType();
					orderType = 1;	
					nsukccd = new Integer(thisCcDetail.getNsuk());
					expectedcost = thisCcDetail.getProRata();

					try
					{
						thisCcDetail.save();

						CreditClaim claim = thisCcDetail.getCreditClaim();
						claim.resetStatus();

						claim.save();
					}
					
					catch(JDataUserException e)
					{
						throw new JDataRuntimeException("Fail saving CcDetail " + thisCcDetail.getNsuk(), e);
					}
				}
				else
				{
					throw new JDataRuntimeException("Error neither PoDetail or CcDetail found ");
				}

				if (qtyReceived.compareTo(BigDecimal.valueOf(0)) != 0)
				{
					ProductType pt = ProductType.findbyPK(ptype);
					
					thisGiDetail = thisGoodsInward.newDetail(null);
					thisGiDetail.setPoDetail(nsukpod);
					thisGiDetail.setCcDetail(nsukccd);
					thisGiDetail.setProductType(ptype);
					
					thisGiDetail.setUnitNetCost(expectedcost);
					
					thisGiDetail.setQtyReceived(qtyReceived);
					thisGiDetail.setLocation(thisDepot.getCod());
					thisGiDetail.setCosted(false);
					thisGiDetail.setOrderType(orderType);
					
					StockDB.bookinStock	(ptype,
										 thisSupplier.getCod(),
										 thisDepot.getCod(),
				 						 qtyReceived,
										 expectedcost,
										 thisGoodsInward.getDateReceived(),
										 thisGoodsInward.getDeliveryRef());

//					Update the product type's cost and stock figures
					pt.setLastCost(expectedcost);
					pt.setStockLevel(pt.getStockLevel() + qtyReceived.intValue());
					pt.setStockValue(pt.getStockValue().add(expectedcost.multiply(qtyReceived)));
					           
					try
					{           
						pt.save();
					}

					catch (JDataUserException ex)
					{
						throw new WrappedException(ex);
					}
				}
			}	
		}

		qtyReceived = null;

		try
		{
			thisGoodsInward.save();
		}
	
		catch(JDataUserException error)
		{
			throw new WrappedException(error);
		}
					                              
		ok = true;
		}
		finally
		{
			DBConnection.commitOrRollback(trans, ok);
		}
	}
	
	/**
	 * Reverses this goods inward, which must not be invoiced: what it received goes back off the
	 * order or claim lines and out of the uninspected stock, back on order, and the goods inward
	 * and its lines are deleted. All in one transaction.
	 */
	public void reverseGIProcess()
	{
		if (thisGoodsInward == null || !thisGoodsInward.isPersistent())
			throw new JDataRuntimeException("Only a saved goods inward can be reversed");
		List details = thisGoodsInward.getDetails();
		for (Iterator it = details.iterator(); it.hasNext();)
		{
			if (!((GiDetail) it.next()).isnullPiDetail())
				throw new JDataRuntimeException("Goods on this goods inward have been invoiced, so it cannot be reversed");
		}

		String trans = "ReverseGoodsInward";
		boolean ok = false;
		DBConnection.startTransaction(trans);
		try
		{
			for (Iterator it = details.iterator(); it.hasNext();)
			{
				GiDetail gid = (GiDetail) it.next();
				BigDecimal qty = gid.getQtyReceived();
				if (!gid.isnullPoDetail() && gid.getPoDetail() != 0)
				{
					PoDetail pod = PoDetail.findbyPK(new Integer(gid.getPoDetail()));
					pod.setQtyReceived(pod.getQtyReceived().subtract(qty));
					pod.setComplete(false);
					pod.save();
					PoHead head = PoHead.findbyPK(pod.getPoHead());
					head.resetStatus();
					head.save();
				}
				else if (!gid.isnullCcDetail() && gid.getCcDetail() != 0)
				{
					CcDetail ccd = CcDetail.findbyPK(gid.getCcDetail());
					ccd.setQtyAbsorbed(ccd.getQtyAbsorbed().subtract(qty));
					ccd.setClaimAbsorbed(ccd.getClaimAbsorbed().subtract(ccd.getProRata().multiply(qty)));
					ccd.setComplete(false);
					ccd.save();
					CreditClaim claim = ccd.getCreditClaim();
					claim.resetStatus();
					claim.save();
				}
				if (qty.compareTo(BigDecimal.valueOf(0)) != 0)
				{
					StockDB.bookinStock(gid.getProductType(), thisGoodsInward.getSupplier(), gid.getLocation(), qty.negate(),
							gid.getUnitNetCost(), new Date(), thisGoodsInward.getDeliveryRef());
					ProductType pt = ProductType.findbyPK(gid.getProductType());
					pt.setStockLevel(pt.getStockLevel() - qty.intValue());
					pt.setStockValue(pt.getStockValue().subtract(gid.getUnitNetCost().multiply(qty)));
					pt.save();
				}
			}
			thisGoodsInward.setDeleted2();
			thisGoodsInward.save();
			ok = true;
		}
		catch (JDataUserException e)
		{
			throw new WrappedException(e);
		}
		finally
		{
			DBConnection.commitOrRollback(trans, ok);
		}
	}

	public void receiveAll()
	{
		BigDecimal qtyOS = null;
	
		for (int i = 0; i < thisDetailTM.getRowCount(); i++)
		{
			qtyOS = (BigDecimal)thisDetailTM.getValueAt( i,4);			
			thisDetailTM.setValueAt((qtyOS), i, 5);
		}
	}
	
	/**
	 * Method to return a flag reflecting wether this object is
	 * persistent (ie may have been modified)
	 */
	public final boolean isPersistent()
	{
		return thisGoodsInward.isPersistent();
	}

	/**
	 * Model the Goods Inwards for a certain criteria.
	 */
	public static DCSTableModel modelGoodsInwards(ResultSet rs)
	throws SQLException
	{
		final String[] ls_Columns = {"GI No", "Supplier", "Location", "Received", "Received By"};
		final Class[] lcl_DataTypes = {Integer.class, String.class, String.class, Date.class, String.class};
		final String[] ls_ShadowColumns = {"GoodsInward"};
		final Class[] lcl_ShadowDataTypes = {GoodsInward.class};
		Object[] lobj_Visible = null;
		Object[] lobj_Shadow = null;
		DCSTableModel obj_Model = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);

		if (rs == null) return obj_Model;
		while (rs.next()) {
			try
			{
				GoodsInward gi = GoodsInward.findbyPK(new Integer(rs.getInt(1)));
				String supplier = Supplier.getName(gi.getSupplier());
				String location = Depot.getDescription(new Short(gi.getLocation()));
				String receivedBy;
				try {receivedBy = Operator.getOperatorName(gi.getOperator());}
				catch (JDataNotFoundException dce) {receivedBy = "";}

				lobj_Visible = new Object[] {new Integer(gi.getGiNumber()), supplier.trim(), location.trim(),
									  		 gi.getDateReceived(), receivedBy.trim() };
				lobj_Shadow = new Object[] {gi};
				obj_Model.addDataRow(lobj_Visible, lobj_Shadow);
			}
			catch (JDataNotFoundException nfe)
			{
				throw new WrappedException(nfe);
			}
		}

		return obj_Model;
	}

	/**
	 * Model the Goods Inwards for a certain supplier.
	 */
	public static final DCSTableModel modelGoodsInwards(String iSupplier)
	throws SQLException
	{
		String sql = "SELECT nsuk, gi_number FROM gi_head "
						+ "WHERE supplier = \"" + iSupplier.trim().replace("\"", "\"\"") + "\" "
						+ "ORDER BY gi_number";

		ResultSet rs = DCSUtils.getRecords(sql);
		return modelGoodsInwards(rs);
	}
	
	/**
	 * Model the Goods Inwards for a certain criteria.
	 */
	public static final DCSTableModel modelGoodsInwards(HashMap iFilters)
	throws SQLException
	{
		String sql = "SELECT nsuk, gi_number FROM gi_head ";
		if (iFilters != null && iFilters.size() > 0)
		{
			int filterCount = 0;
			String strFilter = null;
			Integer intFilter = null;
			
			strFilter = (String)iFilters.get("supplier");					//	Supplier
			if (strFilter != null)
			{
				sql += "WHERE supplier = \"" + strFilter.trim().replace("\"", "\"\"") + "\" ";
				filterCount++;
			}
			intFilter = (Integer)iFilters.get("location");					//	Location
			if (intFilter != null)	
			{
				if (filterCount > 0)
					sql += "AND ";
				else
					sql += "WHERE ";
				sql += "location = " + intFilter.intValue() + " ";
				filterCount++;
			}
			intFilter = (Integer)iFilters.get("receivedby");					//	Operator
			if (intFilter != null)	
			{
				if (filterCount > 0)
					sql += "AND ";
				else
					sql += "WHERE ";
				sql += "operator = " + intFilter.intValue() + " ";
				filterCount++;
			}
			strFilter = (String)iFilters.get("datereceived");				//	Date received condition
			if (strFilter != null)
			{
				if (filterCount > 0)
					sql += "AND ";
				else
					sql += "WHERE ";
				sql += "date_received " + strFilter.trim() + " ";
				filterCount++;
			}
		}
		sql += "ORDER BY gi_number";
		
		ResultSet rs = DCSUtils.getRecords(sql);
		return modelGoodsInwards(rs);
	}
	
/**
 * Custom class to implement the CustomIsCellEditable interface
 * A goodsreceived line should only be editable if the order is persistent.
 *
 * If the line is a PoDetail, check its persistence flag ....
 * 
 * If it is a CcDetail : return true;
 */
	public static class DetailsTableModelCheck implements CustomIsCellEditable
	{
		public boolean isCellEditable (int row, int col, DCSTableModel model)
		{
			boolean result;
			
			if ((col == 5) || (col == 7)) //	Columns editable : Qty Received and Complete flag
			{
				Object detailline = model.getShadowValueAt(row, 0);

				if (detailline instanceof PoDetail)
				{
					PoDetail thisPoDetail = (PoDetail)detailline;
				
					if (thisPoDetail.isPersistent() == true)
					{
						result = true;
					}
					else
					{
						result = false;
					}
				}
				else if (detailline instanceof CcDetail)
				{
					result = true;
				}
				else
				{
					throw new JDataRuntimeException("Error neither PoDetail or CcDetail found ");
				}
			}
			else
			{
				result = false;
			}
			
			return result;
		}
	}
	
	public Supplier getSupplier()
	{
		return thisSupplier;
	}

	/**
	 * Add the given property change listener
	 * @param li
	 */
	public void addPropertyChangeListener(PropertyChangeListener li)
	{
		support.addPropertyChangeListener(li);
	}
}
