/*
 * Runs a stock enquiry for a bin. Every BinLocation received through propertyChange is stored and
 * at once triggers doAction, which hands the bin to the enquiry and starts Runner.
 */
package ie.galrirel.accounts.stock.bins.action;

import ie.galrirel.Enquiry;
import ie.galrirel.accounts.stock.BinLocation;
import ie.galrirel.action.BaseAction;
import ie.galrirel.common.DCSSwingWorker;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class StockReportAction extends BaseAction implements PropertyChangeListener
{
	private Enquiry enquiry = null;
	private BinLocation bin = null;
	
	public StockReportAction(Enquiry enquiry) 
	{
		super("Show Stock");
		this.enquiry = enquiry;
	}

	public void doAction(ActionEvent e) 
	{
		// The "Bin Location" key is the same one ProductTypeBinLocationEnquiry reads its bin
		// filter from.
		enquiry.setObject("Bin Location", bin);
		new Runner().go();
	}
	
	private class Runner extends DCSSwingWorker
	{

		public void preGui() 
		{
			// Runner clears the old results here and runs the query in nonGui.
			enquiry.clear();
		}

		public Void nonGui()
		{
			enquiry.enquire();			
			return null;
		}
		
	}
	

	public void propertyChange(PropertyChangeEvent evt) 
	{
		Object object = evt.getNewValue();
		if(object instanceof BinLocation)
		{
			bin = (BinLocation)object;
			doAction(null);
		}		
	}	
}
