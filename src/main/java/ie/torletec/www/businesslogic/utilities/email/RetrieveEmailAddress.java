/*
 * Works out the To and BCC addresses for emailing a document and looks up customer contact
 * addresses by type. setupEmailAddresses stores the bean, then setAssignments clears the fields
 * and fills the operator, contact and BCC addresses in that order, and only then does
 * assignEmailAddresses choose To from them. The getters return whatever the most recent
 * setupEmailAddresses call left in the fields. The two public lookups by customer id read contacts
 * straight from the customer record and do not touch that state.
 */
package ie.torletec.www.businesslogic.utilities.email;

import ie.torletec.util.mail.ValidateEmail;
import ie.torletec.www.businesslogic.database.entities.Contact;
import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.Operator;
import ie.torletec.www.businesslogic.database.entities.SigcapConfig;
import ie.torletec.www.businesslogic.database.facade.CustFacade;
import ie.torletec.www.businesslogic.database.facade.OperatorFacade;
import ie.torletec.www.businesslogic.database.facade.SigcapConfigFacade;
import ie.torletec.www.businesslogic.json.ContactDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.utilities.configuration.Configuration;
import ie.torletec.www.businesslogic.utilities.definitions.BusinessLogicPropertyDefinitions;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class RetrieveEmailAddress {
	
	private String operatorEmailAddress = "";
	private String contactEmailAddress = "";
	private String bccEmailAddress = "";
	private String toEmailAddress = "";
	private boolean enableContactEmailing;
	private DocumentBean documentBean;
	
	@EJB
	private Configuration configuration;
	@EJB 
	private CustFacade custFacade; 
	@EJB
	private SigcapConfigFacade sigcapConfigFacade;
	@EJB
	private OperatorFacade operatorFacade;
	
	public RetrieveEmailAddress() {
		super();
	}

	public void setupEmailAddresses(DocumentBean bean)
	{
		this.documentBean = bean;
		this.setAssignments();
		this.assignEmailAddresses();
	}
	
	
	private void setAssignments()
	{
		// Clearing first matters because contactEmailAddress is only overwritten when the bean
		// carries a contact, so without this a previous call's contact address would carry over.
		operatorEmailAddress = "";
		contactEmailAddress = "";
		toEmailAddress = "";
		bccEmailAddress = "";
		// A configured override takes priority, and assignOperatorEmailAddress falls back to the
		// operator record's email only when this comes back null or empty.
		operatorEmailAddress = configuration.getString(BusinessLogicPropertyDefinitions.OVERRIDEOPERATOREMAIL);
		enableContactEmailing = configuration.checkEnabled(BusinessLogicPropertyDefinitions.ENABLECONTACTEMAILING);
		this.assignOperatorEmailAddress();
		this.assignContactEmailAddress();
		this.assignBccEmailAddress();
	}
	
	public String getToEmailAddress() 
	{
		return toEmailAddress;
	}
	
	public String getBccEmailAddress() 
	{
		return bccEmailAddress;
	}

	private void assignEmailAddresses() 
	{
		// The contact address is used only when contact emailing is enabled and the address is
		// non-empty and passes validation. For example, enabled with a contact address that fails
		// validation still sends to the operator address.
		if (enableContactEmailing)
		{
			if (contactEmailAddress != null  
				&& !contactEmailAddress.isEmpty()
				&& ValidateEmail.isValidEmailAddress(contactEmailAddress))
			{
				toEmailAddress = contactEmailAddress;	
			}
			else 
			{
				toEmailAddress = operatorEmailAddress;
			}
		}
		else 
		{
			toEmailAddress = operatorEmailAddress;
		}
	}
	
	private void assignOperatorEmailAddress()
	{
		// The operator is looked up even when an override is set, but its email is used only if
		// the override left the address blank.
		Operator operator = operatorFacade.find(documentBean.getSelectedOperator());
		if ((operatorEmailAddress == null || operatorEmailAddress.isEmpty())
			&& operator != null
			&& operator.getEmail() != null)
		{
			operatorEmailAddress = operator.getEmail();
		}
	}


	private void assignContactEmailAddress() 
	{
		ContactDTO contactDTO = documentBean.getContact();
		if (contactDTO != null) 
		{
				contactEmailAddress = contactDTO.getEmail();
		}
		// A missing contact, or one with a blank email, falls back to the customer's account
		// contact, which may itself be null.
		if (contactEmailAddress == null || contactEmailAddress.isEmpty()) 
		{
			contactEmailAddress = this.getAccountEmailAddress();
		}
	}

	private String getAccountEmailAddress()
	{
		// Returns null when there is no customer or customer id, and also when no contact has type
		// code 'A', unlike getAccountContactEmailAddress, which returns an empty string.
		if (documentBean.getCustomer() != null 
				&& documentBean.getCustomer().getId() != null)
		{
			Cust cust = custFacade.find(documentBean.getCustomer().getId());
			List<Contact> contacts  = (List)cust.getContactCollection();
			// The last matching account contact wins
			String accountEmailAddress = null;
			for(Contact contact : contacts)
			{
				if (contact != null && contact.getTyp() != null  && contact.getTyp().getCod().equals('A'))
				{
					accountEmailAddress = contact.getEmail();
				}
			}
			return accountEmailAddress;
		}
		else
		{
			return null;
		}

	}

	private void assignBccEmailAddress() 
	{
		// Only the first configuration row supplies the BCC address, and an empty table gives an
		// empty BCC.
		List<SigcapConfig> sigcapConfig  = sigcapConfigFacade.findAll();
		if (sigcapConfig.isEmpty())
		{
			bccEmailAddress = "";
		} 
		else
		{
			bccEmailAddress = sigcapConfig.get(0).getEmailBcc();
		}
	}
	
	/**
	 * Same account contact search as getAccountEmailAddress, but keyed by an explicit customer id,
	 * and it yields an empty string when nothing matches.
	 */
	public String getAccountContactEmailAddress(int customerId)
	{
		Cust cust = custFacade.find(customerId);
		List<Contact> contacts  = (List)cust.getContactCollection();
		// The last matching account contact wins
		String accountEmailAddress = "";
		for(Contact contact : contacts)
		{
			if (contact != null && contact.getTyp() != null  && contact.getTyp().getCod().equals('A'))
			{
				accountEmailAddress = contact.getEmail();
			}
		}
		return accountEmailAddress;
	}

	/**
	 * Generalises the account lookup to any caller-supplied type code, and returns an empty string
	 * when no contact of that type exists.
	 */
	public String getContactEmailAddressByIdAndType(int customerId, Character type)
	{
		Cust cust = custFacade.find(customerId);
		List<Contact> contacts  = (List)cust.getContactCollection();
		// The last contact of the given type wins
		String emailAddress = "";
		for(Contact contact : contacts)
		{
			if (contact != null && contact.getTyp() != null  && contact.getTyp().getCod().equals(type))
			{
				emailAddress = contact.getEmail();
			}
		}
		return emailAddress;
	}
	
}
