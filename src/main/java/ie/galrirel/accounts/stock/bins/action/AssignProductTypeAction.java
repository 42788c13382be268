/*
 * Lets the user pick product types in a search window and links each one to the current bin. The
 * bin arrives first through propertyChange as a BinLocation value. The window's "selection" event
 * then delivers a Collection of types, and each is passed to AddProductTypeToBin. Every successful
 * add fires "reload" so listeners can refresh.
 */
package ie.galrirel.accounts.stock.bins.action;

import ie.galrirel.BeanWindow;
import ie.galrirel.Messages;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.stock.BinLocation;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.bins.AddProductTypeToBin;
import ie.galrirel.action.BaseAction;
import ie.galrirel.beans.beanProductTypeSearch;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.ListSelectionModel;

public class AssignProductTypeAction extends BaseAction implements PropertyChangeListener 
{
	private BinLocation bin = null;
	private boolean ok = true;
	
	public AssignProductTypeAction() 
	{
		super("Assign Product Type...");
	}

	public void doAction(ActionEvent e) 
	{
		showDialog();
	}
	
	private void showDialog()
	{
		beanProductTypeSearch search = new beanProductTypeSearch();
		// In enhanced POS mode only one type can be picked per search; otherwise several can be
		// chosen at once.
		if(!SystemConfiguration.isEnhancedPOS())
			search.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		else
			search.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);	
		
		BeanWindow window = new BeanWindow(search, "Product Type");
		window.addPropertyChangeListener("selection", this);		
		if(!SystemConfiguration.isEnhancedPOS())
			window.setSelectionMode(2);
		else
			window.setSelectionMode(1);
		window.setVisible(true);		
	}

	
	public void propertyChange(PropertyChangeEvent evt) 
	{
		Object object = evt.getNewValue();
		if(object instanceof Collection)
		{
			Collection pts = (Collection)object;
			Iterator it = pts.iterator();
			while(it.hasNext())
			{
				ProductType pt = (ProductType)it.next();				
				String plu = pt.getPlu();				
				ok = new AddProductTypeToBin(pt, bin).process();
				if(ok)
				{
					firePropertyChange ( "reload", false, true );
					// In enhanced POS mode a fresh search window opens after each added type, so
					// types are assigned one dialog at a time.
					if(SystemConfiguration.isEnhancedPOS())
					{
						showDialog();
					}
				}				
				else
				{
					// If no bin has been received yet, the add fails and this message shows an
					// empty bin tag.
					Messages.error("Couldn't add " + plu + " to bin " + (bin == null ? "" : bin.getLocationTag().trim()));					
				}
			}
		}
		else if(object instanceof BinLocation)
		{
			bin = (BinLocation)object;
		}		
	}		
}
