/*
 * Wizard step for how often invoices are issued and on which day. Panel property changes set the
 * shared HirePolicy's invoice weeks and invoice day, both stored as shorts. process also sets the
 * up-to-last flag, which PolicyStep5 writes as well.
 */
package ie.galrirel.PointOfHireUI.policy.wizard;

import ie.galrirel.PointOfHireUI.policy.wizard.ui.PolicyStep4Panel;
import ie.galrirel.wizard.Step;

import java.beans.PropertyChangeEvent;

/**
 * Up to last
 * Invoice weeks
 * Invoice day
 */
public class PolicyStep4 extends Step
{

	public PolicyStep4()
	{
		super(
				"Invoicing details",
				"<html>Enter how often an invoice should be issued." +
				"<br/>" +
				"Also enter which day the invoice should be issued.</html>",
				new PolicyStep4Panel()
			);
		super.setProgressDialogVisible(false);
	}

	public String isValid()
	{
		return null;
	}

	public void process()
	{
		((PolicyWizard)getWizard()).getPolicy().setUpToLast("N");
	}

	/**
	 * Property change event listener
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		PolicyWizard wizard = ((PolicyWizard)getWizard());
		String name = event.getPropertyName();

		if (name == "invoice_weeks")
			wizard.getPolicy().setInvoiceWeeks(((Integer)event.getNewValue()).shortValue());
		else if (name == "invoice_day")
			wizard.getPolicy().setInvoiceDay(new Short(((PolicyStep4Panel.Day)event.getNewValue()).getDay()));
	}

}
