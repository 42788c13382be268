/*
 * Shows a ContactTypePanel above an OK/cancel bar. The OK action reads the contact type from the
 * panel and saves it, then closes the dialog. A save failure is rethrown as an
 * ApplicationException before dispose runs, so the dialog stays open.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.ContactType;
import ie.galrirel.beans.OkCancelPanel;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ContactTypeDialog extends DCSDialog {

	private OkCancelPanel buttonPanel = new OkCancelPanel(new Ok());
	private ContactTypePanel panel = new ContactTypePanel();

	public ContactTypeDialog() {
		setPreferredSize(200, 150);
		init();
	}

	/**
	 * The no-argument constructor runs first, so the panel is built and laid out before it is
	 * filled. OK then saves this same object, because the panel keeps the reference it is given.
	 */
	public ContactTypeDialog(ContactType contactType) {
		this();
		panel.setContactType(contactType);
	}

	private void init() {
		setTitle("Contact Type");
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

	}

	public class Ok extends AbstractAction {

		public void actionPerformed(ActionEvent evt) {

			try {
				panel.getContactType().save();
				// This line is reached only when save returned normally.
				dispose();
			} catch (JDataUserException jData) {
				throw new ApplicationException(jData.getLocalizedMessage());
			}

		}

	}

}
