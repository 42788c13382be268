/*
 * Maps one contact_email row, keyed by nsuk, onto a JDataRow holding a contact, an email type and
 * an address. A new object starts as an in-creation row. The finders wrap rows that already exist.
 * save writes through myRow.save, virtualSave only clears the in-creation flag and snapshots, and
 * cancel deletes a new row or reverts a loaded one.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * ContactEmail.java
 * Handles persistance for table - contact_email
 */

public class ContactEmail implements BusinessObject
{
	private static EntityTable thisTable;
							
	static
	{
		String[] pks =
		{
			"nsuk",
		};
		// nsuk is the single key column, matching the Integer argument of findbyPK.
		thisTable = new EntityTable("contact_email", ContactEmail.class, pks);
	}
	private JDataRow myRow = null;
	
	public ContactEmail()
	{
		myRow = new JDataRow(thisTable);
		// Without this flag, cancel would revert rather than mark the new row deleted.
		myRow.setInCreation(true);
		initialise();
	}
	
	public ContactEmail(JDataRow dr)
	{
		myRow = dr;
	}
	
									
	private void initialise()
	{
	} 
	
	
    public static final ContactEmail findbyPK(Integer key) 
    {	
    	return (ContactEmail) thisTable.loadbyPK(key);
    }
    
    
    public static ContactEmail findbyHashMap(HashMap key, String mappedstatement) 
    {
    	return (ContactEmail) thisTable.loadbyHashMap(key, mappedstatement);
    }    


// MARK FOR DELETION
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
		
	public void setRow(JDataRow row)
	{
		this.myRow = row;
	}

	public JDataRow getRow()
	{
		return this.myRow;	
	}	
		
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	public boolean equals(Object o)
	{
		// Passes the argument itself to the row's equals, so the comparison is made against
		// whatever object the caller supplies.
		return myRow.equals(o);
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	public final void cancel()
	{
		// A row still in creation is marked deleted; any other row goes back through revert.
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	} 
	
	public final void virtualSave() throws JDataUserException
	{
		// Nothing is written here because myRow.save is never called. Afterwards cancel treats the
		// row as existing and reverts it.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();		
	}

	
	public final int getEmailType()
	{
		// Email type is read as an int from the email_type column.
		return myRow.getInt("email_type");
	}
	public final void setEmailType(int i)
	{
		 myRow.setInt("email_type", i);
	}

	
	public final int getContact()
	{
		return myRow.getInt("contact");
	}
	public final void setContact(int i)
	{
		 myRow.setInt("contact", i);
	}

	
	/**
	 * The key has a getter but no setter in this class.
	 */
	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	
	public final String getEmail()
	{
		return myRow.getString("email");
	}
	public final void setEmail(String i)
	{
		 myRow.setString("email", i);
	}

	
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	private final void readyToSave() throws JDataUserException
	{
	}
	
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	
	public String toString()
	{
		return myRow.toString();
	}	

}
