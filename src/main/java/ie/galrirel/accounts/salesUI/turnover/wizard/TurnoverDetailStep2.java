/*
 * Second, display-only step that shows the results gathered by step 1; initialise and process do
 * nothing. Its getColumns map is handed by the wizard, together with step 1's data list, to the
 * BeanTableModel behind the results table.
 */
package ie.galrirel.accounts.salesUI.turnover.wizard;

import ie.galrirel.accounts.salesUI.turnover.wizard.ui.TurnoverDetailStep2Panel;
import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.wizard.Step;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class TurnoverDetailStep2 extends Step implements PropertyChangeListener  {					
	
	public TurnoverDetailStep2() {
		super("Results", "<html>The following results were returned from the query:</html>", new TurnoverDetailStep2Panel());
	}
	
		
	public void initialise() {							
	}

	public void process() {									    	   
	}
	
	

	public String isValid() {						
		return null;
	}
	
	public void propertyChange(PropertyChangeEvent event) {
		super.propertyChange(event);			
	}	
	
	/**
	 * Keys are the column captions and values the row bean property read for each column; entries
	 * are put in display order.
	 */
	public LinkedMap getColumns() {	
        LinkedMap map = new LinkedMap();
        map.put("Location", "location");
        map.put("Type", "type");
        map.put("Depot", "acLocation");
        map.put("Customer", "customerCode");
        map.put("Name", "customerName");
		map.put("Sales Rep", "salesRepName");
		map.put("Period", "periodString");
	    map.put("Turnover", "turnover");
	    map.put("Cost", "cost");
		map.put("Margin", "margin");
		map.put("Mark-Up", "markupPercentage");
		return map;
	} 
	
}
