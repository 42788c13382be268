/*
 * A mail dialog that fills the recipient combo with a customer's contacts that have an email
 * address, offers message templates chosen by the document types of the selected ledger entries,
 * and attaches docket image files before sending. setCustomer must be called before handleContacts
 * or the contact model is built, because both read thisCustomer. setSledgers decides which
 * optional controls appear. handleShowingTemplateComboBox records the document type that
 * handleNewTemplate later stamps on new templates. The combo handlers copy the chosen contact's
 * address into the To text field.
 */
package ie.torletec.util.mail;

import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.salesUI.DlgCreditLetterText;
import ie.galrirel.common.BeanComboRenderer;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.ifrmMailForm;
import ie.torletec.androidsignaturecapture.document.printing.factory.PODImageFilesFactory;
import ie.torletec.dao.CreditLetterTextDAO;

import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;

public class IfrmMailFormAdvanced extends ifrmMailForm
{
	private Customer thisCustomer;	
	private DCSComboBoxModel thisCustContactCBM = null;
	private List<Sledger> sledgers = new ArrayList<Sledger>();
	/**
	 * Document type given to templates created through handleNewTemplate; it keeps this default
	 * until handleShowingTemplateComboBox runs with templates enabled.
	 */
	private Integer templateType = 23;
	
	public IfrmMailFormAdvanced(Frame parent, boolean modal)
	{
		super(parent,modal);
		
		// The contact combo and new-contact button stay hidden until setCustomer finds at least
		// one contact with an email address.
		setCboToVisible(false);
		setBtnNewContactVisible(false);
	}
	
	public IfrmMailFormAdvanced(String to) 
	{
		super(to);
	}

	protected void handleContacts() 
	{
		DialogContactManager dialogContactManager = new DialogContactManager(thisCustomer);
		dialogContactManager.showMe(false);
		//the contacts may have been edited, so refresh the combobox
		setCustomer(thisCustomer);
	}
	
	public void setCustomer(Customer thisCustomer)
	{
		this.thisCustomer = thisCustomer;
		//number of contacts may have changed so rebuild the model
		buildContactEmailAddressModel();
	}
	
	public void setSledgers(List<Sledger> sledgers)
	{
		this.sledgers = sledgers;
		
		// An empty list leaves both flags true, so both branches below run: the checkbox may be
		// shown and the combo is built for 20 and then for 22, leaving templateType at 22.
		boolean isAllDocketsInvoice = true;
		boolean isAllDocketsCreditNote = true;
		
		for(Sledger each : sledgers)
		{
			if(each.getTyp() != 2)
			{
				isAllDocketsInvoice = false;
			}
		}
		
		for(Sledger each : sledgers)
		{
			if(each.getTyp() != 12)
			{
				isAllDocketsCreditNote = false;
			}
		}
		
		if(isAllDocketsInvoice)
		{
			this.handleShowingAssociatedDocketCheckBox();
			this.handleShowingTemplateComboBox(20);
		}
		
		// A list of only type 12 entries gets templates for 22 but never the associated-docket
		// checkbox; a mixed list gets neither.
		if(isAllDocketsCreditNote)
		{
			this.handleShowingTemplateComboBox(22);
		}
	}
	
	private void handleShowingAssociatedDocketCheckBox()
	{		
		if(SystemConfiguration.isPODInUse())
		{
			this.getChkIncludeAssociatedDockets().setVisible(true);
		}
	}

	public void handleShowingTemplateComboBox(int doc_type)
	{
		// With templates disabled, the controls stay as they were and templateType is not changed.
		if(!SystemConfiguration.isEmailTemplatesEnabled())
			return;
		
		templateType = doc_type;
		
		this.getCboTemplate().setVisible(true);
		this.getLblTemplate().setVisible(true);
		this.getBtnNewTemplate().setVisible(true);
		
		// The "No Template" entry is always placed first, so index 0 exists and is selected even
		// when no stored template matches the type.
		CreditLetterTextDAO noTemplate = new CreditLetterTextDAO();
		noTemplate.setNam("No Template");
		List<CreditLetterTextDAO> templates = new ArrayList<CreditLetterTextDAO>();
		templates.add(noTemplate);
		templates.addAll(CreditLetterTextDAO.findByDocumentType(doc_type));
		this.getCboTemplate().setModel(new DefaultComboBoxModel(templates.toArray()));
		// The renderer displays each entry by its nam property.
		this.getCboTemplate().setRenderer(new BeanComboRenderer(CreditLetterTextDAO.class,"nam"));
		if (this.getCboTemplate().getItemCount() > 0)
			this.getCboTemplate().setSelectedIndex(0);
	}
	
	
	
	private DCSComboBoxModel buildContactEmailAddressModel()
	{
		DCSComboBoxModel model = new DCSComboBoxModel();
		CustomerContact accountEmailAddress = null;
		
		// The contact list is sorted in place by name before the model is built.
		List<CustomerContact> contacts = thisCustomer.getContacts();
		//add them in alphabetical order            
		contacts.sort(new Comparator<CustomerContact>(){
			@Override
			public int compare(CustomerContact o1, CustomerContact o2)
			{	
				return o1.getNam().compareTo(o2.getNam());
			}
		});
		
		for (CustomerContact contact : contacts)
		{			
			//we add this contact if email address present
			if (contact.getEmail() != null && !contact.getEmail().isEmpty())
			{
				model.addElement(contact);  
				
				// With a To address already set, the default is the contact whose email equals it
				// exactly; otherwise it is a contact of type "A". If several match, the last one
				// in name order wins.
				if(getToAddress() != null)
				{
					if(contact.getEmail().equals(getToAddress()))
					{
						accountEmailAddress = contact;
					}
				}
				else 
				{
					if (contact.getTyp().equals("A"))
					{
						accountEmailAddress = contact;  
					}
				}
			}
		}
		
		//if account email address found then set this to be selected in the cbo.
		if (accountEmailAddress != null)
			model.setSelectedItem(accountEmailAddress);  
 
		//the usual stuff to make this cbo appear.
		if (model.getSize() > 0)
		{
			setCboToModel(model);
			setCboToVisible(true);
			this.setBtnNewContactVisible(true);
			
			if(accountEmailAddress != null)
				this.setTo(accountEmailAddress.getEmail());
		}
		else
		{
			setCboToVisible(false);
			this.setBtnNewContactVisible(false);
		}
		
		return model;
	}

	protected void handleSendingEmail()
	{
		// Dockets are attached before validation so they travel with the message; if
		// validateAndSend returns false the dialog stays open and mailsent is not set.
		handleAddingAssociatedDocketsIfNecessary();
		
		//if everything filled in, send the email
		if(this.validateAndSend())
		{        			
			mailsent = true;
			this.hide();
		}
	}
	
	private void handleAddingAssociatedDocketsIfNecessary()
	{
		// Attachments are added only when the checkbox is ticked and there are ledger entries
		// whose getSer values can be passed to the factory.
		if(this.getChkIncludeAssociatedDockets().isSelected() && sledgers.isEmpty() == false)
		{
			List<Integer> sledgerIds = new ArrayList<>();
			for(Sledger each : sledgers)
			{
				sledgerIds.add(each.getSer());
			}
			
			PODImageFilesFactory factory = new PODImageFilesFactory(sledgerIds);

			for(File docket : factory.createLocalDocketFiles())
			{
				try 
				{
					this.addAttachment(docket.getCanonicalPath());
				} 
				catch (IOException ex) 
				{
					// A file whose canonical path cannot be resolved is logged and skipped, and
					// the remaining files are still attached.
					Logger.getLogger(IfrmMailFormAdvanced.class.getName()).log(Level.SEVERE, null, ex);
				}
			}
		}
	}
	
	protected void handleTemplateSelected()
	{
		CreditLetterTextDAO dao = this.getSelectedCreditLetterName();
		// Choosing a template replaces the whole message body with that template's text.
		this.setText(dao.getTextBody());
	}
	
	public CreditLetterTextDAO getSelectedCreditLetterName()
	{
		return (CreditLetterTextDAO)getCboTemplate().getSelectedItem();
	}
	
	protected void handleNewTemplate()
	{
		CreditLetterTextDAO dao = new CreditLetterTextDAO();
		dao.setDocumentType(this.templateType);
		
		DlgCreditLetterText dlg = new DlgCreditLetterText(dao);
		dlg.showMe();
		
		// Rebuilding the combo lists the template just saved, and selection returns to "No
		// Template".
		this.handleShowingTemplateComboBox(this.templateType);
	}
	
	public void handleCboToPropertyChange()
	{
		if (cboTo != null && cboTo.isVisible() && cboTo.getSelectedItem() != null)
		{
			if (cboTo.getSelectedItem() instanceof CustomerContact)
			{
				CustomerContact emailAddress = (CustomerContact)cboTo.getSelectedItem();
				if (emailAddress != null)
				{
					txtTo.setText(emailAddress.getEmail());  
					System.out.println("txtTo = " + emailAddress);
				}
			}

			if (cboTo.getSelectedItem() instanceof String)
			{
				String emailAddress = (String)cboTo.getSelectedItem();
				txtTo.setText(emailAddress);  
			}
		}
		
	}
	
	public void handleCboToItemStateChanged(ItemEvent evt)
	{
		// Only the SELECTED event is handled, so the deselect event fired for the previous item
		// does not overwrite the address.
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			if (cboTo.getSelectedItem() instanceof CustomerContact)
			{
				CustomerContact emailAddress = (CustomerContact)cboTo.getSelectedItem();
				if (emailAddress != null)
				{
					txtTo.setText(emailAddress.getEmail());  
					System.out.println("txtTo = " + emailAddress);
				}
			}

			// A String item is copied into the To field as it is.
			if (cboTo.getSelectedItem() instanceof String)
			{
				String emailAddress = (String)cboTo.getSelectedItem();
				txtTo.setText(emailAddress);  
			}
		}
		
	}
}
