/*
 * Second wizard step: shows the product-type sessions for editing cost and selling prices, and its
 * process loads the price-list details for those sessions ahead of step three. getColumns pairs
 * each header with the bean property name the table model reads.
 */
package ie.galrirel.prices.wizard;

import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.prices.ProcessPriceChanges;
import ie.galrirel.prices.wizard.ui.PriceChangesStep2Panel;
import ie.galrirel.wizard.Step;

import java.beans.PropertyChangeEvent;

public class PriceChangesStep2 extends Step
{
	public PriceChangesStep2()
	{
		super("Edit prices", "Edit the cost and selling prices you want to change. Click 'Next' when you are ready...", new PriceChangesStep2Panel());
	}
	
	public void initialise()
	{
	}
	
	/**
	 * Returns false, so this step reports that moving back is not allowed.
	 */
	public boolean isPreviousable()
	{
		return false;
	}
	
	public void process()
	{
		PriceChangesWizard wizard = (PriceChangesWizard)getWizard();
		ProcessPriceChanges process = wizard.getProcess();
		process.addProgressListener(getWorker());
		process.loadPricelistDetails();		
	}
	
	public String isValid()
	{
		return null;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		super.propertyChange(event);
		String name = event.getPropertyName();
		Object value = event.getNewValue();
	}
	
	/**
	 * Column positions matter: the wizard's editor manager allows edits only at positions 3, 4 and
	 * 5, which here are Currency, Cost and Selling (Inc).
	 */
	public LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		
		map.put("PLU", "plu");
		map.put("Description", "description");
		map.put("Supplier", "supplier");
		map.put("Currency", "currency");
		map.put("Cost", "cost");
		map.put("Selling (Inc)", "sellingInc");
		map.put("Selling (Ex)", "sellingEx");
		map.put("Margin", "margin");
		map.put("Markup", "markup");
		
		return map;
	}
}
