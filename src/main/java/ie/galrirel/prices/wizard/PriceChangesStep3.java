/*
 * Third wizard step: lists price-list details, and initialise applies the panel's filter, which
 * the wizard sets to show only details whose product type had its current selling price changed.
 * Nothing is saved here; saving happens in the wizard's finish.
 */
package ie.galrirel.prices.wizard;

import ie.galrirel.common.map.LinkedMap;
import ie.galrirel.prices.wizard.ui.PriceChangesStep3Panel;
import ie.galrirel.wizard.Step;

import java.beans.PropertyChangeEvent;

public class PriceChangesStep3 extends Step
{
	public PriceChangesStep3()
	{
		super("Edit price lists", "<html>If you changed any prices in the previous step, the price lists that those products " +
				"appear on are shown below. Tick the 'Include all product types' box <br/>if you want to see pricelists for all " +
				"product types. Tick the 'Inherit' box if you want to apply the same change to the price list. You can also edit the price list <br/>as you see fit...</html>", new PriceChangesStep3Panel());
	}
	
	public void initialise()
	{
		final PriceChangesStep3Panel panel = (PriceChangesStep3Panel)getPanel();
		
		panel.filter();
	}
	
	public void process()
	{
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
	 * The wizard's editor manager allows edits only at positions 3, 5 and 6, which here are
	 * Inherit, Selling (Inc) and Selling (Ex); Inherit sets the inheritChanges flag that process
	 * reads.
	 */
	public LinkedMap getColumns()
	{
		LinkedMap map = new LinkedMap();
		
		map.put("Price List", "pricelistCode");
		map.put("PLU", "codOrPlu");
		map.put("Description", "description");
		map.put("Inherit", "inheritChanges"); 
		map.put("Cost", "cost");
		map.put("Selling (Inc)", "sellingInc");
		map.put("Selling (Ex)", "sellingEx");
		map.put("Margin", "margin");
		map.put("Markup", "markup");
		
		return map;
	}
	
}
