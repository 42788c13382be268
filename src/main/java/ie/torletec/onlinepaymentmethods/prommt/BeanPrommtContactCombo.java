package ie.torletec.onlinepaymentmethods.prommt;

import ie.galrirel.accounts.sales.CustomerContact;
import ie.galrirel.common.BeanComboRenderer;
import ie.torletec.dao.PrommtPaymentRequestStatusDAO;
import ie.torletec.onlinepaymentmethods.prommt.beans.PrommtContact;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Combo box of contacts, each paired with its autocharge plan id. setContacts converts each
 * CustomerContact, looking up its plan id by the getNsuk key, and installs a model built from the
 * accumulated list, whose entries are drawn by their name property.
 */
public class BeanPrommtContactCombo extends JComboBox {

	List<PrommtContact> prommtContacts = new ArrayList<PrommtContact>();
	
	public BeanPrommtContactCombo() {
		super();
		setRenderer(new BeanComboRenderer(PrommtContact.class, "name")); 
	}
	
	public void setContacts(List<CustomerContact> contacts) {
		// Contacts are appended to the existing list, so a second call still shows the contacts
		// from the first.
		for (CustomerContact contact : contacts) {
			prommtContacts.add(buildPrommtContact(contact));
		}
		setModel(new DefaultComboBoxModel<>(prommtContacts.toArray()));
	}
	
	private PrommtContact buildPrommtContact(CustomerContact contact) {
		PrommtContact prommtContact = new PrommtContact();
		prommtContact.setContactId(contact);
		String autochargePlanId = PrommtPaymentRequestStatusDAO.getAutoChargePlanIdForContactId(contact.getNsuk());
		prommtContact.setAutoChargePaymentPlan(autochargePlanId);
		return prommtContact;
	}

	public List<PrommtContact> getPrommtContacts() {
		return prommtContacts;
	}
}
