/*
 * Removes the selected product types from the current bin and asks for a separate confirmation for
 * each one. The selected beans and the bin both arrive through propertyChange, as a Collection and
 * a BinLocation. Both must be set before doAction runs.
 */
package ie.galrirel.accounts.stock.bins.action;

import ie.galrirel.Messages;
import ie.galrirel.accounts.stock.BinLocation;
import ie.galrirel.accounts.stock.bins.DeleteProductTypeFromBin;
import ie.galrirel.accounts.stock.bins.enquiry.ProductTypeBinLocationBean;
import ie.galrirel.action.BaseAction;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class DeleteProductTypeAction extends BaseAction implements PropertyChangeListener 
{
	private Collection<ProductTypeBinLocationBean> beans = null;
	private BinLocation bin = null;
	
	public DeleteProductTypeAction() 
	{
		super("Delete");
	}

	public void doAction(ActionEvent e) 
	{
		Iterator<ProductTypeBinLocationBean> it = beans.iterator();
		while(it.hasNext())
		{
			ProductTypeBinLocationBean bean = it.next();
			// Each type is confirmed separately. An answer of YES_OPTION deletes it; any other answer skips
			// it and moves on to the next.
			if(Messages.question("Are you sure you want to delete " + bean.getPlu() + " from this location?") == JOptionPane.YES_OPTION)
			{
				// This passes the bean's product type key and the current bin. On success the user
				// is told, and "reload" fires once for each removed type.
				if(new DeleteProductTypeFromBin(bean.getProductType(), bin).process())
				{
					Messages.info("Product type " + bean.getPlu() + " removed from bin " + bin.getFullLocationTag());
					firePropertyChange ( "reload", false, true );					
				}
			}
		}
	}

	public void propertyChange(PropertyChangeEvent evt) 
	{
		Object object = evt.getNewValue();
		if(object instanceof Collection)
		{
			// Each new collection replaces the earlier selection rather than adding to it.
			beans = (Collection<ProductTypeBinLocationBean>)object;
		}
		else if(object instanceof BinLocation)
		{
			bin = (BinLocation)object;
		}		
	}	
}
