/*
 * Saves a new customer order and, when back-to-back purchase orders are enabled and PO numbers are
 * not manual, raises purchase orders for the order's special-order lines. completeProcess saves
 * all details inside one transaction and rolls back on any failure.
 * completeCustOrderToPurchaseOrders then picks a supplier for each special-order line, and
 * handlePOList groups the lines into one purchase order per supplier code. The orders are saved
 * before the final commit.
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
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProcessNewCustOrder extends AbstractBusinessProcess
{
	/*
	* Constructor
	*/
	public ProcessNewCustOrder()
	{
		super();
		// The document is created empty at construction and filled in by callers before
		// completeProcess.
		thisDocument = new CustOrder();
	}

	public void completeProcess()
    {
		DBConnection.startTransaction();
		
		try
		{
			// Any Throwable rolls back and is rethrown wrapped, so neither the purchase-order step
			// nor the commit runs.
			thisDocument.saveAllDetails();			
		}
		catch (Throwable e)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Rollback completing New Order", e);
		}
			
		// Purchase orders are raised inside the same transaction as the order, before commitFinal.
		if ( SystemConfiguration.isBackToBackPO() 
				&& !SystemConfiguration.usingManualPONumbers())
		{
			completeCustOrderToPurchaseOrders();
		}
		
		DBConnection.commitFinal();    	
    }
    
	/*
	For each sale line whose product type is a special order, add a line
	to a purchase order for its supplier. Where several suppliers exist for
	the product type the user is asked to select one. */
	private void completeCustOrderToPurchaseOrders()
	{
		List saleLines = thisDocument.getSaleLines();
		CustOrderSale cos;
		Supplier sup = null;
		// Keyed by supplier code, so every line for the same supplier lands on a single purchase
		// order.
		HashMap poList = new HashMap();
		for ( int i = 0; i < saleLines.size(); i++)
		{
			cos = (CustOrderSale)saleLines.get(i);
			sup = null;
			
			// Find if this product is derived from a special product type if so then create a PO
			ProductType type = ProductType.findbyPK(cos.getProductType());
		
			// Lines whose product type is not a special order get no purchase order line.
			if ( type.isSpecialOrder())
			{
				List ptSupList = type.listPTSuppliers();
				List supList = new Vector();
				
				for (Iterator iter = ptSupList.iterator(); iter.hasNext(); ) 
				{
					ProductTypeSupplier element = (ProductTypeSupplier) iter.next();
					supList.add(Supplier.findbyPK(element.getSupplier()));
				}
				// With two or more suppliers the user chooses in a dialog; with exactly one it is
				// used directly; with none the line is skipped.
				if ( supList.size() > 1)
				{
					DlgSelectSupplier ds = new DlgSelectSupplier(supList);
					ds.showMe();
					// a return status of 0 means no supplier was chosen
					if ( ds.getReturnStatus() != 0 )
					{
						sup = (Supplier)ds.getSelectedSupplier();
					}
					else continue;
				}
				else if ( supList.size() == 1)
				{
					sup = (Supplier)supList.get(0);				
				}
				else continue;

				handlePOList(poList, sup, cos);
			}			
		}

		// Orders are saved only after every sale line has been processed.
		Collection poListColl = poList.values();

		for ( final Iterator iter = poListColl.iterator(); iter.hasNext(); )
		{
			PurchaseOrder po = (PurchaseOrder)iter.next();
			po.save();
		}
	}

	/*
	* Adds a purchase order line for the sale line to the supplier's order,
	* creating that order first if the supplier has none yet.
	*/
	private void handlePOList(HashMap poList, Supplier supplier, CustOrderSale cos)
	{
		PurchaseOrder po = null;
		if ( poList.containsKey(supplier.getCod()))
		{
			po = (PurchaseOrder)poList.get(supplier.getCod());			
		}
		else
		{
			po = new PurchaseOrder();
			// Links the order back to the customer order; for example, order number 1234 gives the
			// manual reference "SO: 1234".
			po.getHead().setCustOrder(thisDocument.getNsuk());
			Operator op = SystemInfo.getOperator();
			po.getHead().setSupplier(supplier.getCode());
			// The ordered-by and authorised-by fields are set only when an operator is logged in.
			if ( op != null)
			{
				po.getHead().setOrderedBy(op.getCod());		
				po.getHead().setAuthorisedBy(op.getCod());
			}
			po.getHead().setManualRef("SO: "+thisDocument.getNumber());		
			poList.put(supplier.getCod(), po);
		}
		
		PoDetail lpoLine = po.getNewPoDetail();
		lpoLine.setSourceDetail(cos);
		lpoLine.setCustorderLine(cos.getNsuk());
		lpoLine.setProductType(cos.getProductType());
		lpoLine.setQtyOrdered(cos.getQty());		
		ProductTypeSupplier pts = null;
		// Starts at zero and is replaced by the supplier's cost for this product type or, if no
		// such record exists, by the product type's own unit cost.
		Money unitcost = new Money(new BigDecimal("0.00"));
		try
		{
			pts = ProductTypeSupplier.findbyPTSupplier(cos.getProductType(), supplier.getCod());
			unitcost = pts.getUnitCostAsMoney();
		}
		catch (JDataNotFoundException e)
		{
			unitcost = cos.getMyProductType().getUnitCostAsMoney();
		}
		// Uses the supplier's VAT code when it is set and non-zero; otherwise, for example when
		// the supplier's code is 0, the product's VAT code is used.
		if ( !supplier.isnullVatcode() )
		{
			if ( supplier.getVatcode() != 0)
			{
				unitcost.setVat((Vat)Vat.findbyPK(supplier.getVatcode()));
			}
			else
			{
				unitcost.setVat((Vat)Vat.findbyPK(cos.getMyProduct().getVcode()));
			}
		} 
		else
		{
			unitcost.setVat((Vat)Vat.findbyPK(cos.getMyProduct().getVcode()));
		}
		lpoLine.setExpectedUnitCost(unitcost);
		lpoLine.setNominal(cos.getMyProduct().getPurchaseNominal());		
		// The note is copied only when the sale line has one.
		if ( !cos.isnullNote())
		{
			lpoLine.setNoteText(cos.getNoteText());
		}
		po.addNewPoDetail(lpoLine);
		

	}
	
	/**
	Return a report for the current document
	*/
	public DCSReportJfree8 getReport()
	{
		return new rptSalesOrder(getDocument().getLocation(), getDocument().getNumber());
	}

	public String getReportName()
	{
		throw new RuntimeException("ie.torletec.hire.ProcessNewCustOrder.getReportName() not Coded Yet!");
	}

	public boolean showCustomerDocuments()
	{
		// Customer documents are shown only when summary mode is off.
		return !summaryMode;
	}
	
	
	public void printDocket(boolean condition)
	{
	}		
}
