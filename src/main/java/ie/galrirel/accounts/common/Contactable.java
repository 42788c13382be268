package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;

import java.util.List;

/**
 * This interface is for Suppliers and any other class with contacts,
 * for which the user might want to select a contact.
 *
 */
public interface Contactable extends BusinessObject
{
	void refreshContacts();
	
	/**
	 * ContactListIFrame casts each element of this list to Contactee.
	 */
	List listContacts();
	
	Contactee newContact();
	
    EntityTable getContactET();
    
    /** Get the name that shows up in the UI against the contacts. */
	String getContactable();
	
	String getAddress();
}
