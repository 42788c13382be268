/*
 * Shows the invoices and totals held by ContinuingHireWizard and reacts to panel events that
 * replace the shown list, drop an invoice or refresh the total. Dropping an invoice updates the
 * wizard's invoice list, the process and the recomputed total together, so the three stay in
 * agreement.
 */
package ie.torletec.hire.calc.wizard;

import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.wizard.Step;
import ie.torletec.hire.calc.wizard.ui.ContinuingHireStep5Panel;

import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;

/**
 * Review invoices...
 */
public class ContinuingHireStep5 extends Step 
{
	public ContinuingHireStep5()
	{
		super("Review invoices", 
				"Review the invoices created by the previous step. Press the 'Finish' button to save them...",
				new ContinuingHireStep5Panel());
	}
	
	public void initialise()
	{
		ContinuingHireWizard wizard = ((ContinuingHireWizard)getWizard());
		WrappedList invoices = wizard.getInvoices();
		
		((ContinuingHireStep5Panel)getPanel()).setInvoices(invoices);
		((ContinuingHireStep5Panel)getPanel()).setInvoiceTotal(wizard.getInvoiceTotal());
		((ContinuingHireStep5Panel)getPanel()).setGoodsTotal(wizard.getGoodsTotal());
	}
	
	/*
	 * Can't move backwards from this...
	 */
	public boolean isPreviousable()
	{
		return false;
	}
	
	public void process() 
	{
	}

	public String isValid()
	{
	   	return null;
	}
	
	public void propertyChange(PropertyChangeEvent e)
	{
	    super.propertyChange(e);
	    
	    if (e.getPropertyName() == "invoices")
	    	((ContinuingHireStep5Panel)getPanel()).setInvoices((WrappedList)e.getNewValue());
	    else
	    if (e.getPropertyName() == "remove_invoice")
	    {
	    	ContinuingHireWizard wizard = ((ContinuingHireWizard)getWizard());
	    	WrappedList invoices = wizard.getInvoices();
	    	Ihead invoice = (Ihead)e.getNewValue();
	    	// The invoice is removed both here and from the process below, so the wizard's list
	    	// and the process hold the same invoices.
	    	invoices.remove(invoice);
	    	/*
	    	 * Also remove from process...
	    	 */
	    	((ContinuingHireWizard)getWizard()).getProcess().removeInvoice(invoice);
	    	// calcTotal sums getTot over the remaining invoices and fires invoice_total, which the
	    	// last branch here passes to the panel; for example, with invoices of 100 and 50,
	    	// removing the 50 one leaves a total of 100.
	    	wizard.calcTotal();
	    }
	    else
	    if (e.getPropertyName() == "invoice_total")
	    	((ContinuingHireStep5Panel)getPanel()).setInvoiceTotal((BigDecimal)e.getNewValue());
	}
}
