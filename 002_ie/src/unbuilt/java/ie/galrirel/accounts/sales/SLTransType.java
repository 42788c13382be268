/*
 * Wraps one row of the trans table, keyed on the short code cod, holding a description and a
 * running counter nxt for a transaction type. Besides typed accessors and the create, cancel and
 * save cycle shared with the other business objects, static helpers look a type up by code, give
 * its description and fill a combo box model from the descriptions. getNextRef hands out the next
 * reference number by incrementing nxt and saving the row.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;

public class SLTransType implements BusinessObject
{
	private static EntityTable thisTable;
	private JDataRow myRow = null;
	static
	{
		String[] pks = { "cod" };
		thisTable = new EntityTable("trans",SLTransType.class,pks);
		// The cache level is set once here on the shared table, so it applies to every lookup made
		// through the static finders.
		thisTable.setCacheLevel(1);
	}

	public SLTransType()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	public SLTransType(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{

	}

	public static final SLTransType findbyPK(Short key)
	{
		return (SLTransType) thisTable.loadbyPK(key);
	}

	public static SLTransType findbyHashMap(HashMap key,
			String mappedstatement)
	{
		return (SLTransType) thisTable.loadbyHashMap(key, mappedstatement);
	}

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
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	public final void cancel()
	{

		// A type still in creation is marked deleted; an existing one is handed to revert on its
		// row.
		if (isInCreation() == true)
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
		readyToSave(); // validate the object
		// Clearing the in-creation flag means a later cancel reverts instead of deleting.
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final short getCod()
	{
		return myRow.getshort("cod");
	}

	public final void setCod(short cod)
	{
		myRow.setshort("cod", cod);
	}

	public final void setCod(Short cod)
	{
		myRow.setShort("cod", cod);
	}

	public final boolean isnullCod()
	{
		if (myRow.getColumnValue("cod") == null)
		{
			return true;
		}
		return false;
	}

	public final String getDescription()
	{
		return myRow.getString("description");
	}

	public final void setDescription(String description)
	{
		myRow.setString("description", description);
	}

	public final boolean isnullDescription()
	{
		if (myRow.getColumnValue("description") == null)
		{
			return true;
		}
		return false;
	}

	public final int getNxt()
	{
		return myRow.getInt("nxt");
	}

	public final void setNxt(int nxt)
	{
		myRow.setInt("nxt", nxt);
	}

	public final void setNxt(Integer nxt)
	{
		myRow.setInteger("nxt", nxt);
	}

	public final boolean isnullNxt()
	{
		if (myRow.getColumnValue("nxt") == null)
		{
			return true;
		}
		return false;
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
			// no null column validation done
	}

	public final void save() throws JDataUserException
	{
		// save writes the row directly, with no dirty check and no transaction of its own.
		readyToSave();
		myRow.save();
	}

	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * This overload takes a primitive and boxes it to Short for loadbyPK; getNextRef and
	 * getDescription(short) both resolve to it.
	 */
	public static final SLTransType findbyPK(short key) throws JDataNotFoundException
	{
		return (SLTransType) thisTable.loadbyPK(new Short(key));
	}

	public static String getDescription(short typ)
	{
		SLTransType ttype = findbyPK(typ);
		return ttype.getDescription();
		
	}
	
	// Increments and saves the next reference for the transaction type; returns 0 on failure
	public static int getNextRef(Integer TransType)
	{
		HashMap h = new HashMap();
		h.put("cod", TransType.toString());
			
		int myNext = 0;
		
		try
		{
			// With nxt at 41, the row is saved with 42 and 42 is returned, so on success the
			// returned value is the one now stored.
			SLTransType s = SLTransType.findbyPK(TransType.shortValue());
			myNext = s.getNxt();
			myNext++;
			s.setNxt(myNext);
			s.save();
		}
		catch (JDataUserException d)
		{
			myNext = 0;
		}
		catch (NumberFormatException n)
		{
			myNext = 0;
		}
		return myNext;		
	}

	public static DCSComboBoxModel getCBM()
	{
		// Builds a combo box model listing the description column of the trans table.
		return SLTransType.getET().getComboModel("description",true);	
	}
	
}
