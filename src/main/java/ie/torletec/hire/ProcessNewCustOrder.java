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
	
	public ProcessNewCustOrder()
	{
		thisDocument = new CustOrder();
		pickable = true;
		// Lets us know the type of label to expect.
		nextProcessLabel = "Delivery";
	}
	
	@Override
	public void completeProcess() 
	{
		String tranName = "ProcessNewCustOrder";
		
		// The quotation update and any back-to-back purchase orders share this transaction and are
		// committed together below.
		DBConnection.startTransaction(tranName);
		
		try 
		{
			thisDocument.saveAllDetails();
			
			// Update quotation as having been sold status
			BusinessDocument quote = thisDocument.getSourceDocument();
			// Only a quotation that is already stored has a row to update to status 3.
			if ( quote != null && quote.isPersistent())
			{
				quote.setStatus(3);
				quote.save(); // Save the quotation to reflect Sales Order generated
			}
		} 
		catch (Throwable ex) 
		{
			DBConnection.rollback(tranName);
			throw new JDataRuntimeException("Rollback completing New Order", ex );
		}
		
		// Purchase orders are raised automatically only when purchase order numbers are not
		// entered by hand.
		if ((SystemConfiguration.isBackToBackPO()) && (!SystemConfiguration.usingManualPONumbers()))
		{
			this.completeCustOrderToPurchaseOrders();
		}
		DBConnection.commit(tranName);
	}
	
	/**
	 * Raises one purchase order per supplier for the special-order sale lines and saves each order
	 * only after every line has been grouped.
	 */
	private void completeCustOrderToPurchaseOrders()
	{
		// Deal with the sales lines
		List mySalesLines = thisDocument.getSaleLines();
		HashMap myPOList = new HashMap();
		for (int i = 0; i < mySalesLines.size(); i++)
		{
			CustOrderSale mySaleItem = (CustOrderSale)mySalesLines.get(i);
			// Ensure that we have a valid order to go on to...
			Supplier mySupplier = null;
			
			
			ProductType pt = ProductType.findbyPK(mySaleItem.getProductType());
			// Sale lines whose product type is not special order need no purchase order.
			if (pt.isSpecialOrder())
			{
				// OK, this product type is special order.
				// We need to determine which supplier works for us...
				List lstPTSupp = pt.listPTSuppliers();
				List lstSuppliers = new Vector();
				for (Iterator it = lstPTSupp.iterator(); it.hasNext(); )
				{
					ProductTypeSupplier pts = (ProductTypeSupplier)it.next();
					lstSuppliers.add(Supplier.findbyPK(pts.getSupplier()));
				}
				
				if (lstSuppliers.size() > 1)
				{
					// We need to ask a question here.
					DlgSelectSupplier dlg = new DlgSelectSupplier(lstSuppliers);
					dlg.showMe();
					// A return status of 0 from the supplier choice skips this line; a product
					// type with no suppliers is skipped too.
					if (dlg.getReturnStatus() == DlgSelectSupplier.RET_CANCEL)
						continue;
					else
						mySupplier = dlg.getSelectedSupplier();
				}
				else if (lstSuppliers.size() == 1)
				{
					mySupplier = (Supplier)lstSuppliers.get(0);
				}
				else
				{
					continue;
				}
				
				this.handlePOList(myPOList, mySupplier, mySaleItem);
			}
		} 
		
		
		// OK, so we have a list of the items for processing and a new headers
		// list.  Now lets turn them loose on the database...
		for (Iterator it = myPOList.values().iterator(); it.hasNext(); )
		{
			PurchaseOrder po = (PurchaseOrder)it.next();
			po.save();
		}
	}
	
	/**
	 * Adds a purchase order line for the sale line and creates the supplier's order the first time
	 * that supplier is seen.
	 */
	private void handlePOList(HashMap aPOList, Supplier aSupplier, CustOrderSale aSaleItem)
	{
		// See if there is a purchase order for the supplier
		PurchaseOrder myPO = null;
		if (aPOList.containsKey(aSupplier.getCod()))
		{
			myPO = (PurchaseOrder)aPOList.get(aSupplier.getCod());
		}
		else
		{
			// Start a new purchase order for the supplier specified...
			myPO = new PurchaseOrder();
			myPO.getHead().setCustOrder(thisDocument.getNsuk());
			
			Operator myOperator = SystemInfo.getOperator();
			myPO.getHead().setSupplier(aSupplier.getCode());
			if (myOperator != null)
			{
				myPO.getHead().setOrderedBy(myOperator.getCod());
				myPO.getHead().setAuthorisedBy(myOperator.getCod());
			}
			myPO.getHead().setManualRef("SO: " + thisDocument.getNumber());
			
			// add the PO to the indexed list
			aPOList.put(aSupplier.getCod(), myPO);
		}

		
		PoDetail pod = myPO.getNewPoDetail();
		pod.setSourceDetail(aSaleItem);
		pod.setCustorderLine(aSaleItem.getNsuk());
		pod.setProductType(aSaleItem.getProductType());
		pod.setQtyOrdered(aSaleItem.getQty());
		
		ProductTypeSupplier ptsupp = null;
		Money mon = new Money(new BigDecimal("0.00"));
		try
		{
			ptsupp = ProductTypeSupplier.findbyPTSupplier(aSaleItem.getProductType(), aSupplier.getCod());
			// The supplier's own price for the product type is used when there is one; otherwise
			// the product type's unit cost is used.
			mon = ptsupp.getUnitCostAsMoney();
		}
		catch (JDataNotFoundException jdnfe)
		{
			mon = aSaleItem.getMyProductType().getUnitCostAsMoney();
		}
		
		// The supplier's VAT code applies only when it is set and non-zero; otherwise the
		// product's VAT code is used.
		if (!aSupplier.isnullVatcode())
		{
			if ( aSupplier.getVatcode()!= 0)
				mon.setVat(Vat.findbyPK(aSupplier.getVatcode()));
			else
			{
				Vat myV = Vat.findbyPK(aSaleItem.getMyProduct().getVcode());
				mon.setVat(myV);
			}
		}
		else
		{
			Vat myV = Vat.findbyPK(aSaleItem.getMyProduct().getVcode());
			mon.setVat(myV);
		}
				
		pod.setExpectedUnitCost(mon);
		pod.setNominal(aSaleItem.getMyProduct().getPurchaseNominal());
		if (!aSaleItem.isnullNote())
			pod.setNoteText(aSaleItem.getNoteText());
		
		// OK, so we are all set...we have found the detail, the product type
		// and the relevant supplier.  We can now add this to our PO...
		myPO.addNewPoDetail(pod);
	}
	
	@Override
	public DCSReportJfree8 getReport() 
	{
		return new rptSalesOrder(getDocument().getLocation(),
											 getDocument().getNumber());
	}

	@Override
	public String getReportName()
	{
		throw new RuntimeException("ie.torletec.hire.ProcessNewCustOrder.getReportName() not Coded Yet!");
	}

	@Override
	public boolean showCustomerDocuments() {
		return !summaryMode;
	}
	
	@Override
	public void printDocket(boolean printIt){}
	
	/**
	 * Establish and return the next process required for the system
	 */
	@Override
	public BusinessProcess getNextProcess()
	{
		// A next process is handed out only once; later calls return null.
		if (myNextProcess != null)
			return null;
		
		// An order leads on to a contract set up as a delivery docket, seeded from this order.
		myNextProcess = new ProcessNewContract();
		myNextProcess.setDeliveryDocket();
		myNextProcess.setCustomer(this.getCustomer());
		// Copy the order over into the new process for data extraction
		// by the new contract process.
		myNextProcess.copyDocument(this.thisDocument);
		
		return myNextProcess;
	}
}
