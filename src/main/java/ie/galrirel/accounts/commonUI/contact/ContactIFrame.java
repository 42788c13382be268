/*
 * A Swing internal frame in OK/Cancel mode that shows the contacts of one Contactable in a
 * PanelContacts and, on confirmation, pushes the chosen contact back to the callers registered
 * through the setters. The constructor stores the Contactable before calling init, so it is
 * already set when loadModel runs, and buildModel passes it to the panel. process closes the
 * window first, then notifies the combo model, document editor, job editor and customer contact
 * panel, but only when a combo model was set.
 */
package ie.galrirel.accounts.commonUI.contact;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.common.Contactable;
import ie.galrirel.accounts.common.Contactee;
import ie.galrirel.accounts.common.PanelContacts;
import ie.galrirel.accounts.salesUI.mvc.panelCustomerContact.PanelCustomerContact;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.torletec.hire.workshop.job.ui.DlgWsJobEditor;

import java.awt.Dimension;

import javax.swing.table.TableModel;

public class ContactIFrame extends DCSManagementIFrame {
	
	private Contactee contactee = null;
	private PanelContacts contactPanel = new PanelContacts();
	private Contactable contactable = null;  
	private DCSComboBoxModel model = null;	// used to update contact id on Business Document
	private ifrmBusinessDocumentEditor editor = null; // used to update contact name on Business Document
	private DlgWsJobEditor jobEditor = null;
	private PanelCustomerContact panelCustomerContact = null;

	/**
	 * Constructor
	 * 
	 * @param c
	 */
	public ContactIFrame(Contactable c)
	{
		super();
		contactable = c;
		init();
	}

	public void init()
	{
		setTitle("Customer Contacts");
		setSize(600, 510);
		setMode(_MODE_OK_CANCEL);
		setMinimumSize(new Dimension(600, 510));

		setTopPanel(contactPanel);
		
		setTableVisible(false);
		
		loadModel();		
		
	}
	
	public void setModel(DCSComboBoxModel model)
	{
		this.model = model;
	}
	
	public void setEditor(ifrmBusinessDocumentEditor editor)
	{
		this.editor = editor;
	}
	
	public void setJobEditor(DlgWsJobEditor editor)
	{
		this.jobEditor = editor;
	}
	
	/**
	 * Returns the selected contactee
	 * 
	 * @return
	 */
	public Contactee getContact() {
		return contactPanel.getSelectedContact();
	} 
	
	public void process() {

		// close the window
		dispose();
		
		// Without a combo model, none of the other registered targets are updated either.
		if (model != null)
		{
			Contactee contact = contactPanel.getSelectedContact();
			// update contact id on Business Document window
			if (contact != null)
			{
				// Selects the combo entry whose shadow value matches the contact row's "nsuk"
				// integer.
				model.setSelectedViaShadow(contact.getRow().getInteger("nsuk"));
			}
			
			// update contact name on Business Document window
			if (editor != null)
			{
				editor.updateContact(contact);
			}	
			
			if ( jobEditor != null )
				jobEditor.updateContact( contact );
			
			if (panelCustomerContact != null)
			{
				panelCustomerContact.updateContact();
			}
		}
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.common.DCSManagementIFrame#buildModel()
	 */
	public TableModel buildModel() {
		// Returns null because the table is hidden in init; the panel alone shows the contacts.
		contactPanel.setContactable(contactable);
		setTopPanel(contactPanel);
		return null;
	}


	/**
	 * This overload is picked by argument type and registers the customer contact panel rather
	 * than a document editor.
	 */
	public void setEditor(PanelCustomerContact panel) {
		this.panelCustomerContact=panel;
		
	}

}
