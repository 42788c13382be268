package ie.galrirel.action.help;

import ie.galrirel.PointOfHireUI.DlgRentalLineEditorExtension;
import ie.galrirel.accounts.sales.ProcessInvoiceSimple;
import ie.galrirel.action.BaseAction;
import ie.torletec.hire.RentalLineManagerExtension;

import java.awt.event.ActionEvent;

public class HireCalculationAction extends BaseAction
{

	@Override
	public void doAction(ActionEvent event) 
	{
		ProcessInvoiceSimple invoice = new ProcessInvoiceSimple();
		// The manager is built from the invoice's own document plus a newly added rental.
		invoice.setRentalLineManager(new RentalLineManagerExtension(invoice, invoice.getDocument(), invoice.addNewRental()));
		// The manager is already set on the invoice when the dialog is built from it.
		DlgRentalLineEditorExtension dlg = new DlgRentalLineEditorExtension(invoice); 
		dlg.showMe(false);
	}
}
