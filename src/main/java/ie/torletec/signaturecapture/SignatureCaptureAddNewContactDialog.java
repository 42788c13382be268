/*
 * Builds a contact from the panel when Ok is pressed, fills its depot and code from the customer,
 * and saves it. It then appends the contact to the customer's contact list and closes the dialog.
 * A validation or save failure is raised as an ApplicationException before dispose, so the dialog
 * stays open.
 */
package ie.torletec.signaturecapture;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.salesUI.ContactDetailsPanel;
import ie.galrirel.beans.OkCancelPanel;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Adds a contact to a customer while a document is being signed, so that the person signing can be
 * chosen as the contact. Ok saves the contact and adds it to the customer's contacts.
 */
public class SignatureCaptureAddNewContactDialog extends DCSDialog
{
	private static final long serialVersionUID = 1L;

	private final Customer customer;
	private final ContactDetailsPanel contactPanel = new ContactDetailsPanel();

	public SignatureCaptureAddNewContactDialog(Customer customer)
	{
		super();
		this.customer = customer;
		setTitle("New Contact");
		setPreferredSize(400, 250);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(contactPanel, BorderLayout.CENTER);
		getContentPane().add(new OkCancelPanel(new Ok()), BorderLayout.SOUTH);
	}

	public class Ok extends AbstractAction
	{
		private static final long serialVersionUID = 1L;

		public Ok()
		{
			super("Ok");
		}

		public void actionPerformed(ActionEvent evt)
		{
			String problems = contactPanel.isDetailsValid();
			// isDetailsValid returns the missing details as text, and blank text means the details
			// are complete.
			if (!problems.trim().isEmpty())
			{
				throw new ApplicationException("Please enter:\n" + problems.trim());
			}
			CustomerContact contact = contactPanel.getCustomerContact();
			// Links the contact to the customer by depot and code before it is saved.
			contact.setDepot(customer.getDepot());
			contact.setCod(customer.getCod());
			try
			{
				contact.save();
			}
			catch (JDataUserException e)
			{
				throw new ApplicationException(e.getLocalizedMessage());
			}
			// Reached only after a successful save, so the customer's list never gains an unsaved
			// contact.
			customer.getContacts().add(contact);
			dispose();
		}
	}
}
