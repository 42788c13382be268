/*
 * Completes a new customer order: saves the order and its lines in one named transaction, gives
 * the source quotation a new status, and, when back-to-back purchasing is configured with
 * automatic PO numbers, raises purchase orders for special-order lines before committing. Purchase
 * orders are grouped so each supplier gets a single order. These orders are built up line by line
 * in a map and saved only after all sale lines are seen. The follow-on step is a contract set up
 * as a delivery docket for the same customer and document.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.PurchaseOrder.PoDetail;
import ie.galrirel.PurchaseOrder.PurchaseOrder;
import ie.galrirel.PurchaseOrderUI.DlgSelectSupplier;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.ProductTypeSupplier;
import ie.galrirel.common.DCSReportJfree8;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProcessNewCustOrder extends AbstractBusinessProcess
{

	/**
	 * Starts with an empty customer order and labels the next step Delivery, which matches
	 * getNextProcess handing over to a contract marked as a delivery docket.
	 */
	public ProcessNewCustOrder()
	{
		thisDocument = new CustOrder();
		pickable = true;
		nextProcessLabel = "Delivery";
	}

	// Complete document details
	public void completeProcess()
	{
		String tranName = "ProcessNewCustOrder";

		DBConnection.startTransaction(tranName);

		try
		{
			// write document header and details
			thisDocument.saveAllDetails();

			// mark the source quotation as processed
			BusinessDocument quote = (BusinessDocument)thisDocument.getSourceDocument();
			// A quotation that was never stored is left alone; only a persistent one gets status 3
			// and is saved inside this same transaction.
			if (quote != null)
			{
				if (quote.isPersistent())
				{
					quote.setStatus(3);
					quote.save();
				}
			}
		}
		catch (Throwable e)
		{
			// Any failure, errors included, rolls back the whole transaction, so neither the order
			// nor the quotation's status change is kept.
			DBConnection.rollback(tranName);
			throw new JDataRuntimeException("Rollback completing New Order", e);
		}
		
		// Purchase orders are raised after the order is saved but before the commit, so they run
		// within the order's transaction.
		if (SystemConfiguration.isBackToBackPO() && !SystemConfiguration.usingManualPONumbers())
		{
			completeCustOrderToPurchaseOrders();
		}
				
		DBConnection.commit(tranName);
	}
	
	/**
	 * Scans the order's sale lines and raises purchase orders only for special-order product
	 * types. Example: three special-order lines, two supplied by supplier A and one by B, yield
	 * two purchase orders, with A's holding two detail lines.
	 */
	private void completeCustOrderToPurchaseOrders()
	{
		List mySalesLines = this.thisDocument.getSaleLines();
		HashMap myPOList = new HashMap();
		
		// For each line in the Sales Order...
		for (int i = 0;i < mySalesLines.size();i++)
		{
			CustOrderSale mySaleItem = (CustOrderSale)mySalesLines.get(i);
			Supplier mySupplier = null;
			
			ProductType pt = ProductType.findbyPK(mySaleItem.getProductType());
			if (pt.isSpecialOrder())
			{
				List lstPTSupp = pt.listPTSuppliers();
				List lstSuppliers = new Vector();
				for (Iterator it = lstPTSupp.iterator(); it.hasNext();)
				{
					ProductTypeSupplier pts = (ProductTypeSupplier)it.next();
					lstSuppliers.add(Supplier.findbyPK(pts.getSupplier()));
				}

				// When several suppliers are linked, the user picks one, and a dialog return
				// status of 0 skips the line. A single linked supplier is used directly, and a
				// product type with no linked suppliers is skipped.
				if (lstSuppliers.size() > 1)
				{
					DlgSelectSupplier dlg = new DlgSelectSupplier(lstSuppliers);
					dlg.showMe();
					
					if (dlg.getReturnStatus() == 0)
					{
						continue;
					}

					mySupplier = dlg.getSelectedSupplier();
					
				}
				else if (lstSuppliers.size() == 1)
					mySupplier = (Supplier)lstSuppliers.get(0);
				else
					continue;

				this.handlePOList(myPOList, mySupplier, mySaleItem);
			}
		}
		
		// Saving happens once per supplier after every line has been added, so each order is
		// written with all its details.
		for (Iterator it = myPOList.values().iterator(); it.hasNext();)
		{
			PurchaseOrder po = (PurchaseOrder)it.next();
			po.save();
		}
	}
	
	
	
	/**
	 * Adds one detail for the sale line to that supplier's purchase order. The order is created on
	 * first use and stored in the map under the supplier's cod, so later lines join it. A new
	 * header links back to the customer order and carries a manual reference such as SO: 1234 for
	 * order number 1234.
	 */
	private void handlePOList(HashMap aPOList, Supplier aSupplier, CustOrderSale aSaleItem)
	{
		PurchaseOrder myPO = null;
		
		// Get the PO out of the list, or create a new PO for the specified supplier.
		if (aPOList.containsKey(aSupplier.getCod()))
		{
			myPO = (PurchaseOrder)aPOList.get(aSupplier.getCod());
		}
		else
		{
			myPO = new PurchaseOrder();
			
			myPO.getHead().setCustOrder(this.thisDocument.getNsuk());
			Operator myOperator = SystemInfo.getOperator();
			myPO.getHead().setSupplier(aSupplier.getCode());
			// Ordered-by and authorised-by are filled only when an operator is logged in.
			if (myOperator != null)
			{
				myPO.getHead().setOrderedBy(myOperator.getCod());
				myPO.getHead().setAuthorisedBy(myOperator.getCod());
			}
			myPO.getHead().setManualRef("SO: " + this.thisDocument.getNumber());
			
			// Add the new PurchaseOrder to the list.
			aPOList.put(aSupplier.getCod(), myPO);
		}
		
		PoDetail pod = myPO.getNewPoDetail();
		pod.setSourceDetail(aSaleItem);
		pod.setCustorderLine(aSaleItem.getNsuk());
		pod.setProductType(aSaleItem.getProductType());
		pod.setQtyOrdered(aSaleItem.getQty());
		ProductTypeSupplier ptsupp = null;
		// Cost comes from the supplier-specific product type link; when no such link is found, the
		// product type's own unit cost is used instead.
		Money mon = new Money(new BigDecimal("0.00"));
		try
		{
			ptsupp = ProductTypeSupplier.findbyPTSupplier(aSaleItem.getProductType(), aSupplier.getCod());
			mon = ptsupp.getUnitCostAsMoney();
		}
		catch (JDataNotFoundException jdnfe)
		{
			mon = aSaleItem.getMyProductType().getUnitCostAsMoney();
		}
		
		// VAT uses the supplier's VAT code when it is set and non-zero; a null or zero code falls
		// back to the product's VAT code.
		if (!aSupplier.isnullVatcode())
		{
			if (aSupplier.getVatcode() != 0)
				mon.setVat(Vat.findbyPK(aSupplier.getVatcode()));
			else
				mon.setVat(Vat.findbyPK(aSaleItem.getMyProduct().getVcode()));
		}
		else
			mon.setVat(Vat.findbyPK(aSaleItem.getMyProduct().getVcode()));
		
		
		pod.setExpectedUnitCost(mon);
		pod.setNominal(aSaleItem.getMyProduct().getPurchaseNominal());
		
		if (!aSaleItem.isnullNote())
			pod.setNoteText(aSaleItem.getNoteText());
		
		myPO.addNewPoDetail(pod);
	}

	public DCSReportJfree8 getReport()
	{
		DCSReportJfree8 rpt = new rptSalesOrder(this);
		return rpt;
	}

	public String getReportName()
	{
		throw new RuntimeException("ie.torletec.hire.ProcessNewCustOrder.getReportName() not Coded Yet!");
	}

	public boolean showCustomerDocuments()
	{
		return !summaryMode;
	}

	public void printDocket(boolean printIt)
	{
	}

	public void printDocket(int promptStatus)
	{
	}

	/**
	 * Only the first call builds the follow-on contract process, marked as a delivery docket and
	 * copying this customer and document; any later call returns null.
	 */
	public BusinessProcess getNextProcess()
	{
		if (myNextProcess != null)
			return null;

		myNextProcess = new ProcessNewContract();

		myNextProcess.setDeliveryDocket();

		myNextProcess.setCustomer(getCustomer());
		myNextProcess.copyDocument(thisDocument);
		return myNextProcess;
	}

}
