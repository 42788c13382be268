/*
 * Dialog that edits one contact type in a ContactTypePanel with OK and Cancel buttons below it. OK
 * saves the panel's type and closes the dialog, while a save rejected with JDataUserException
 * keeps the dialog open and rethrows its message as an ApplicationException.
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

public class ContactTypeDialog extends DCSDialog 
{
	private OkCancelPanel buttonPanel = new OkCancelPanel(new Ok());
	private ContactTypePanel panel = new ContactTypePanel();
	
	public ContactTypeDialog()
	{
		super();
		this.setPreferredSize(200,150);
		init();
	}
	
	public ContactTypeDialog(ContactType contactType)
	{
		// this() builds the layout first, so the panel already exists and is placed before it
		// receives the type.
		this();
		panel.setContactType(contactType);
	}
	
	private void init()
	{
		this.setTitle("Contact Type");
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(panel,BorderLayout.CENTER);
		this.getContentPane().add(buttonPanel,BorderLayout.SOUTH);
	}

	public class Ok extends AbstractAction
	{
		public void actionPerformed(ActionEvent evt)
		{
			try
			{
				panel.getContactType().save();
				ContactTypeDialog.this.dispose();
			} catch (JDataUserException jData)
			{
				throw new ApplicationException(jData.getLocalizedMessage());
			}
			
		}
	}
}
