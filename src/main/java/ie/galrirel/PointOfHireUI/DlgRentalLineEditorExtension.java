package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.sales.ProcessInvoiceSimple;

/**
 * Rental line editor that edits a new rental line added to the given invoice.
 * @see ie.galrirel.PointOfHireUI.DlgRentalLineEditor
 * @see ie.galrirel.accounts.sales.ProcessInvoiceSimple
 */

public class DlgRentalLineEditorExtension extends DlgRentalLineEditor {

	public DlgRentalLineEditorExtension(ProcessInvoiceSimple invoice) { 
		// invoice.addNewRental() runs while the dialog is being constructed, so the rental line is
		// added before anything is shown.
		super(invoice, invoice.getDocument(), invoice.addNewRental());

		initComponents();
	}

	private void initComponents() {
	}

}
