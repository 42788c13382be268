/*
 * Runs in the background to fill in each parsed goods-inward bean from its purchase order, then
 * hands the surviving beans to listeners. For each bean, nonGui looks up the order head, its
 * supplier and the product type for the PLU, and copies across the supplier code and name, the
 * product description and the matching order line's quantities. Beans are edited and removed in
 * place in the collection passed to the constructor. postGui fires a "model" property change
 * carrying that same collection.
 */
package ie.galrirel.accounts.goodsin;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.PurchaseOrder.PoDetail;
import ie.galrirel.PurchaseOrder.PoHead;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.DCSSwingWorker;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class BuildGoodsInwardTableModel extends DCSSwingWorker
{
	private static final Logger logger = Logger.getLogger("dcs.accounts.goodsin.BuildGoodsInwardTableModel");
	
	private Collection<GoodsInwardBean> data;

	public BuildGoodsInwardTableModel(Collection<GoodsInwardBean> data)
	{
		super(true);
		this.data = data;
	}

	@Override
	public Void nonGui()
	{
		setNote("Importing data...");
		
		logger.info("Importing data...");
		
		int size = data.size();
		// Each bean adds 100/size percent, e.g. 4 beans give 25 each. The note is set before the
		// increment, so it shows 0, 25, 50, 75. With an empty collection the quotient is infinite,
		// but the loop never runs.
		float unit = 100.0F/size;
		float progress = 0;
		
		Iterator iter = data.iterator();
		while(iter.hasNext())
		{
			setNote("Importing data..." + (int)progress + "%");
			setProgress((int)progress);
			
			progress += unit;
			
			GoodsInwardBean gi = (GoodsInwardBean)iter.next();
			// A JDataNotFoundException from any lookup here drops the bean through the iterator,
			// which is the way to remove during this walk. A PLU with no matching order line is
			// not a failure: the bean stays, with no detail.
			try
			{
				logger.info("Checking PO head for order");
				PoHead po = PoHead.findbyOrder(gi.getOrder());
				Collection<PoDetail> details = po.childPoDetails();
				
				logger.info("Checking for supplier");
				gi.setSupplierCode(po.getSupplier());
				Supplier supplier = Supplier.findbyPK(po.getSupplier());
				gi.setSupplierName(supplier.getNam());
				
				logger.info("Checking product type");
				ProductType pt = ProductType.findbyPlu(gi.getPlu());
				gi.setProductDescription(pt.getDescr());
				
				logger.info("Checking order details for this plu");
				
				PoDetail detail = null;
				// The first order line whose product type equals the product type's nsuk value
				// wins. If none matches, ordered, received and poDetail stay unset.
				for (PoDetail line : details)
				{
					if(line.getProductType() == pt.getNsuk())
					{
						detail = line;
						break;
					}
				}
				if(detail != null)
				{
					gi.setOrdered(detail.getQtyOrdered());
					gi.setReceived(detail.getQtyReceived());
					gi.setPoDetail(detail);
				}
				logger.info("OK - continuing.");
			}
			catch (JDataNotFoundException notFound)
			{
				// we have been unable to find an order
				// or this supplier!
				// so remove it
				iter.remove();
				logger.info(gi.toString() + " is invalid - remiving!");
			}
		}
		
		return null;
	}
	
	public void postGui()
	{
		// Passing null as the old value makes the event fire even when listeners saw this
		// collection before.
		if (data != null)
			firePropertyChange("model",null,data);
	}

}
