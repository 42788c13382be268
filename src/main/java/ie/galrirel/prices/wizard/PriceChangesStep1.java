/*
 * First wizard step: property changes named department, dept_group, supplier or product are copied
 * as filters onto the wizard's shared ProcessPriceChanges, and process then runs the product-type
 * query, reporting progress to this step's worker.
 */
package ie.galrirel.prices.wizard;

import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.stock.Product;
import ie.galrirel.prices.ProcessPriceChanges;
import ie.galrirel.prices.wizard.ui.PriceChangesStep1Panel;
import ie.galrirel.wizard.Step;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class PriceChangesStep1 extends Step implements PropertyChangeListener
{
	public PriceChangesStep1()
	{
		super("Search criteria...", "<html>Search for products you want to change the prices on...</html>", new PriceChangesStep1Panel());
	}
	
	public void initialise()
	{
	}
	
	public void process()
	{
		PriceChangesWizard wizard = (PriceChangesWizard)getWizard();
		ProcessPriceChanges process = wizard.getProcess();
		// The worker is registered before the load so that the query's notes and progress reach
		// this step.
		process.addProgressListener(getWorker());
		
		process.loadProductTypes();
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
		
		PriceChangesWizard wizard = (PriceChangesWizard)getWizard();
		ProcessPriceChanges process = wizard.getProcess();
		
		// Any other property name is ignored; a null value clears that filter, since
		// loadProductTypes skips null filters.
		if(name.equals("department"))
		{
			process.setDept((Department)value);
		} else if(name.equals("dept_group"))
		{
			process.setDeptGroup((DepartmentGroup)value);
		} else if(name.equals("supplier"))
		{
			process.setSupplier((Supplier)value);
		} else if(name.equals("product"))
		{
			process.setProduct((Product)value);
		}
	}
}
