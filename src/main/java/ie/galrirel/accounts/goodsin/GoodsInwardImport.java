/*
 * Posts the filled-in goods-inward beans inside one database transaction. The success flag is
 * passed to commitOrRollback when the transaction ends. nonGui sorts the list using
 * GoodsInwardBean as the comparator, then calls process until it returns false. Each call consumes
 * beans from the front of the list while their supplier code stays the same, and posts them
 * through its own ProcessGoodsInward. The supplier field and the progress counters carry over
 * between calls.
 */
package ie.galrirel.accounts.goodsin;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.PurchaseOrder.GoodsInward;
import ie.galrirel.PurchaseOrder.PoDetail;
import ie.galrirel.PurchaseOrder.PoHead;
import ie.galrirel.PurchaseOrder.ProcessGoodsInward;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSSwingWorker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public class GoodsInwardImport extends DCSSwingWorker
{
	private Collection<GoodsInwardBean> data;
	private boolean success;
	private String supplier = null;
	
	float size = 0;
	float unit = 0;
	float progress = 0;
	
	public GoodsInwardImport(Collection<GoodsInwardBean> data)
	{
		super(true);
		this.data = data;
		size = data.size();
		// size is a float, so this is float division: 8 beans give 12.5 percent each.
		unit = 100/size;
	}
	
	public Void nonGui()
	{
		DBConnection.startTransaction("GoodsInwardImport");
		try
		{
			// The cast requires the collection to be an ArrayList.
			Collections.sort((ArrayList)data,new GoodsInwardBean());
			while(process());
		}
		finally
		{
			// success is only set at the end of the last process call, so an exception from any
			// earlier step passes false here.
			DBConnection.commitOrRollback("GoodsInwardImport" , success);
		}
		return null;
	}
	
	public void postGui()
	{
		if(success)
		{
			firePropertyChange("success",false,true);
		}
	}
	
	// Processes the remaining lines of one supplier; returns true while
	// lines for a further supplier are left to process.
	private boolean process()
	{
		// A fresh ProcessGoodsInward per call means one posting per run of equal supplier codes.
		ProcessGoodsInward process = new ProcessGoodsInward(new GoodsInward());
		process.setDepot(SystemInfo.getDepot());
		
		Iterator iter = data.iterator();
		while(iter.hasNext())
		{
			GoodsInwardBean gi = (GoodsInwardBean)iter.next();
			
			// On a change of supplier code, the bean is left in the list so the next call starts
			// with it. For example, codes A, A, B: the first call removes both A's, posts them,
			// sees B and returns true. The second call removes B and reaches the end.
			if((supplier != null) && !supplier.equals(gi.getSupplierCode()))
			{
				// A supplier whose lines all matched no order line has nothing to post.
				if(process.getDetailTM().getRowCount() > 0)
					process.completeProcess();
				supplier = null;
				return true;
			}
			else
				supplier = gi.getSupplierCode();
			
			iter.remove();
			
			setProgress((int)progress);
			setNote("Scanning goods inward details... " + (int)progress + "%");
			progress += unit;

			PoHead header = PoHead.findbyOrder(gi.getOrder());
			header.setDateCompleted(gi.getDate());

			// The supplier is set once, from the first order head of the run.
			if(process.getSupplier() == null)
			{
				process.setSupplier(Supplier.findbyPK(header.getSupplier()));
			}
			process.setCurrentOrder(header);
			
			PoDetail detail = gi.getPoDetail();
			// A line whose PLU matches no line of its order has no detail to post.
			if(detail == null)
				continue;
			detail.setQtyReceived(gi.getQty());
			detail.setComplete(true);
			process.addPoDetail(detail,detail.getQtyReceived());
		}
		setProgress(0);
		if(process.getDetailTM().getRowCount() > 0)
			process.completeProcess();
		// Reached only when the list is empty.
		success = true;
		return false;
	}
	

}
