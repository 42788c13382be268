/*
 * Keeps the Sledger-to-Customer map received by propertyChange and, in nonGui, feeds each pair
 * into one InvoiceCatter before a single preview call.
 */
package ie.galrirel.accounts.salesUI.action;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.InvoiceCatter;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.DCSAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

/**
 * Previews the documents of several sales ledger transactions together.
 */

public class PreviewConcatenatedInvoices extends DCSAction implements PropertyChangeListener
{
	private Map<Sledger, Customer> selected = null;

	public PreviewConcatenatedInvoices()
	{
		super("Preview Invoices");
	}

	@Override
	public Void nonGui()
	{
		InvoiceCatter cat = new InvoiceCatter();

		// The documents are added in the map's key-set iteration order.
		for (Sledger sledger : selected.keySet())
		{			
			cat.addInvoice(sledger, selected.get(sledger));
		}

		cat.preview();

		return null;
	}
	
	
	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		Object obj = event.getNewValue();

		if (obj == null)
		{
			selected = null;
			setEnabled(false);
			return;
		}

		// A non-null value that is not a Map keeps the earlier selection, and the action is
		// enabled only when the stored map has keys.
		if (obj instanceof Map)
		{
			selected = (Map<Sledger, Customer>) obj;
		}

		if (selected.keySet().size() > 0)
		{
			setEnabled(true);
		}
		else
		{
			setEnabled(false);
		}
	}
}
