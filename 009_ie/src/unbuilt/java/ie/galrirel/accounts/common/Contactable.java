/*
 * Contract for business objects with contacts: reload, list and create them, and expose their
 * entity table.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;

import java.util.List;

public interface Contactable extends BusinessObject
{
	public abstract void refreshContacts();
	public abstract List listContacts();
	public abstract Contactee newContact();
	public abstract EntityTable getContactET();
	
}
