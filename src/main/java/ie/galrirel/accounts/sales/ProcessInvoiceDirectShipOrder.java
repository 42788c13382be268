package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PurchaseOrder.GiDetail;
import ie.galrirel.PurchaseOrder.GoodsInward;
import ie.galrirel.PurchaseOrder.PoDetail;
import ie.galrirel.PurchaseOrder.PoHead;
import ie.galrirel.PurchaseOrder.ProcessGoodsInward;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.stock.StockDB;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.CustOrder;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

/**
 * Invoice process for direct ship orders: the goods on the purchase orders
 * linked to the customer order are received and inspected before the
 * invoice is completed.
 *
 */

public class ProcessInvoiceDirectShipOrder extends ProcessInvoiceSimple
{
	public ProcessInvoiceDirectShipOrder()
	{
		super();
	}

	/**
	 * Only a CustOrder source does anything here; for any other source not even the simple invoice
	 * completion runs.
	 */
	public void completeProcess()
	{
            
		// if the source is a Direct Ship order
		BusinessDocument sourceDocument = thisDocument.getSourceDocument();
		if (sourceDocument instanceof CustOrder)
		{
            CustOrder myOrder = (CustOrder)sourceDocument;
			
			// Run all updates in a single transaction
            String transaction = "ProcessInvoiceDirectShipOrder";

            // Commits only if everything below succeeds; any exception, checked or not, leaves
            // success false and rolls back all receipts, stock updates and the invoice.
            DBConnection.startTransaction(transaction);

		    boolean success = false;
		    try
			{

                // Create the Delivery process
				ProcessGoodsInward myGIProcess = new ProcessGoodsInward();
                myGIProcess.setGoodsInward(new GoodsInward()); 
                myGIProcess.setDepot(myOrder.getMyLocation());

                // find POs allocated to the order
                List poList = PoHead.listPOsForCustOrder(myOrder);
                // loop through the purchase orders
				                    
                Iterator i = poList.iterator();
                while (i.hasNext())
                {
                    PoHead aPO = (PoHead) i.next();
                    
                    List detailList = aPO.childPoDetails();
                    
                    // Add the supplier to the order
                    myGIProcess.setSupplier(aPO.getMySupplier());
                    
                    // loop through the details
                    if (detailList != null)
                    {    
                            
                        Iterator it = detailList.iterator();
                        PoDetail thisPoDetail = null;
                        BigDecimal qtyReceived = null;        

                        while (it.hasNext())
                        {
                            thisPoDetail = (PoDetail) it.next();

                            // Receive the quantity still outstanding on the line
                            qtyReceived = thisPoDetail.getQtyOrdered().subtract(thisPoDetail.getQtyReceived());
                            
                            // For example, ordered 10 with 4 already received adds 6; a fully
                            // received line is still added with 0.
                            myGIProcess.addPoDetail(aPO.getOrderNo(), thisPoDetail, qtyReceived);
                        }
                    }
                }
                    
                // Process this goods inward
                myGIProcess.completeProcess();

                GoodsInward thisGoodsInward = myGIProcess.getGoodsInward();

				List giDetailList = thisGoodsInward.getDetails();
				Iterator it = giDetailList.iterator();
				GiDetail thisGiDetail = null;
				
				while (it.hasNext())
				{
					// Every received line passes inspection in full, so nothing is recorded as
					// rejected.
					thisGiDetail = (GiDetail) it.next();
					
					// setting qty passed to equal qty received
					thisGiDetail.setQtyPassed(thisGiDetail.getQtyReceived());

					// Stock location of the goods inward depot
					short stockLocation = Integer.valueOf(Depot.getStockLocation(thisGoodsInward.getLocation())).shortValue();
						
					// Update stock 
					StockDB.inspectStock(thisGiDetail.getProductType(),
										 stockLocation, 
										 thisGiDetail.getQtyPassed(), 
										 thisGiDetail.getQtyReceived(), 
										 thisGoodsInward.getDateReceived(),
                                         thisGoodsInward.getDeliveryRef());

				}

                // Marked inspected only after every line has updated stock, then saved.
                thisGoodsInward.setInspected(true);
                thisGoodsInward.save();

				// Invoice completion runs last, inside the open transaction, so its failure also
				// undoes the goods inward.
				super.completeProcess();
                success = true;
                
			}
			catch (JDataUserException e)
			{
			  // Rethrown unchecked; the rollback still happens in the finally block.
			  throw new RuntimeException(e);
			}
			finally
			{
                DBConnection.commitOrRollback(transaction, success);
			}
		}
	}

}
