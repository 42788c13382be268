/*
 * Lets the user pick several product types in a search window and assigns each to a remembered
 * bin. The bin arrives first as a property change carrying a BinLocation. The window's "selection"
 * event then delivers a Collection, and each ProductType in it goes through AddProductTypeToBin.
 * Success or failure is reported per item. A bin must already be stored before a selection
 * arrives, because both messages read its tag.
 */
package ie.galrirel.accounts.stock.bins.action;

import ie.galrirel.BeanWindow;
import ie.galrirel.Messages;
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

public class AssignProductTypeAction extends BaseAction implements PropertyChangeListener {
	private BinLocation bin = null;
	
	public AssignProductTypeAction() {
		super("Assign Product Type...");
	}

	public void doAction(ActionEvent ae) {
		beanProductTypeSearch search = new beanProductTypeSearch();
		// Multiple interval selection lets several product types come back together as one
		// Collection.
		search.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		BeanWindow bw = new BeanWindow(search, "Product Type");
		bw.addPropertyChangeListener("selection", this);
		bw.setVisible(true);
	}

	public void propertyChange(PropertyChangeEvent evt) {
		Object object = evt.getNewValue();
		
		if(object instanceof Collection) {
			Collection selection = (Collection)object;
			Iterator it = selection.iterator();
			
			while(it.hasNext()) {
				// Every element of the selection is expected to be a ProductType; anything else
				// fails the cast.
				ProductType pt = (ProductType)it.next();
				String plu = pt.getPlu();
				boolean result = new AddProductTypeToBin(pt, bin).process();
				if(result) {
					Messages.info(plu + " added to bin " + bin.getLocationTag().trim());
					// Fired once per successful add, so selecting three types that all succeed
					// makes listeners reload three times.
					firePropertyChange("reload", false, true);
				} else {
					Messages.error("Couldn't add " + plu + " to bin " + bin.getLocationTag().trim());
				}
			}
		} else if(object instanceof BinLocation) {
			// The bin is kept for all later selections until another BinLocation event replaces
			// it.
			bin = (BinLocation)evt.getNewValue();
		}
	}
}
