package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;
import java.util.List;

/**
 * Business object for a credit note reason, stored in the <code>cr_typ</code> table.
 */
public class CrnoteReason 
implements BusinessObject
{
	
	private static EntityTable thisTable = new EntityTable("cr_typ", CrnoteReason.class, 
		new String [] {"typ"} 	);

	/** The <code>JDataRow</code> object which is the heart of this BO */
	private JDataRow	myRow = null;

	/** Default constructor */
	public CrnoteReason() 
	{
		myRow = new JDataRow(thisTable);
		this.myRow.setInCreation(true);
		this.initialise();
	}
	
	/** Constructor for load; wraps an already loaded row.
	 */	
	public CrnoteReason(JDataRow dr) 
	{
		this.myRow = dr;
	}

	/**
	 * Any and all initialisation goes in here. Default values, etc.
	 */
	private void initialise()
	{
		// intentionally blank
	}

	/**
	 * Find a credit note reason by its type code.
	 */
	public static final CrnoteReason findbyPK(String typ)
	{
		return (CrnoteReason)thisTable.loadbyPK(typ);
	}

	/**
	 * Find by a HashMap
	 */
	public static CrnoteReason findbyHashMap(HashMap key, String mappedstatement) 
	{
		return (CrnoteReason)thisTable.loadbyHashMap(key, mappedstatement);
	}

	/* Following are the PassThru methods to the magic JDataRow row holder */

	public final void setDeleted() { this.myRow.setDeleted();}
	public final void unDelete() { this.myRow.unDelete();}
	public final boolean isDeleted() { return this.myRow.isDeleted(); }
	public void setRow(JDataRow row) {this.myRow = row;}
	public JDataRow getRow() { return this.myRow;}
	public static EntityTable getET() { return thisTable;}
	public boolean equals(Object o) { return this.myRow.equals(o); }
	public void revert() { this.myRow.revert();}

	public final void cancel()
	{
		if (this.isInCreation())
		{
			this.setDeleted();
		}
		else
		{
			this.revert();
		}
	}

	public final void virtualSave() 
	throws JDataUserException 
	{
		this.readyToSave();
		this.myRow.setInCreation(false);
		this.myRow.snapShot();
	}

	public final String getDescription()
	{
		return this.myRow.getString("description");
	}	

	public final void setDescription(String value)
	{
		this.myRow.setString("description", value);
	}

	public final boolean isnullDescription()
	{
		if (this.myRow.getColumnValue("description") == null)
		{
			return true;
		}
		return false;
	}

	public final String getTyp()
	{
		return this.myRow.getString("typ");
	}	

	public final void setTyp(String value)
	{
		this.myRow.setString("typ", value);
	}

	public final boolean isnullTyp()
	{
		if (this.myRow.getColumnValue("typ") == null)
		{
			return true;
		}
		return false;
	}

	public final boolean isInCreation()
	{
		return this.myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return this.myRow.isPersistent();
	}

	private final void readyToSave()
	throws JDataUserException
	{
	}

	public final void save() 
	throws JDataUserException 
	{
		this.readyToSave();
		this.myRow.save();
	}

	public String toString() { return this.myRow.toString(); }

	public static List getList()
	{
		return CrnoteReason.getET().buildList(null, "cr_typ.SELECT_ALL");
	}	
}
