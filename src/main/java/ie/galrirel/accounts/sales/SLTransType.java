package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;

/**
 *  This is the business object for the trans table. 
 *  This class implements <code>BusinessObject</code>
 */

public class SLTransType implements BusinessObject 
{

	/**
	 * One EntityTable for the trans table, keyed on cod, shared by every instance.
	 */
	private static EntityTable thisTable = null;
	private JDataRow myRow = null;

	static
	{
		String[] primaryKey = new String[]{"cod"};
		thisTable = new EntityTable("trans", SLTransType.class,
										primaryKey);
	}


/**
*	Constructor. This will create a new SLTransType with 
*	a new JDataRow object. The JDataRow will be in creation.
*/
	public SLTransType()
	{
		// A new row starts in creation, so cancel deletes it instead of reverting it.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

/**
*	Constructor. This will create a new SLTransType row using
*	the JDataRow passed in.
*
*	@param	row	the jrow that contains the data for this business object.
*/
	public SLTransType(JDataRow row)
	{
		// The given row is used as is, not copied. Changes made through this object show in the
		// caller's row.
		myRow = row;
	}


	private void initialise()
	{
		
	}
/**
*	Locate the SLTransType with the key specified.
*
*	@param	pk the key of the SLTransType.
*	@return the SLTransType with the key specified.
*/
	public final static SLTransType findbyPK(Short  pk)
	{
		return (SLTransType)thisTable.loadbyPK(pk);
	}

	public static SLTransType findbyHashMap(HashMap h, String login)
	{
		return (SLTransType)thisTable.loadbyHashMap(h, login);
	}
/**
*	Set this SLTransType as deleted.
*/
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

/**
*	Unset this SLTransType as deleted.
*/
	public final void unDelete()
	{
		myRow.unDelete();
	}

/**
*	Is this SLTransType deleted.
*/
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

/**
*	Set the JDataRow that represents this row.
*/
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

/**
*	Get the JDataRow that represents this row.
*
*	@return the jdatarow that contains the data for this object.
*/
	public JDataRow getRow()
	{
		return myRow;
	}

/**
*	Get the EntityTable that represents this object.
*
*	@return the entitytable that represents this object;
*/
	public static EntityTable getET()
	{
		return thisTable;
	}
/**
*	Is this SLTransType equal to the object passed in.
*
*	@param	obj the object to check equality with.
*	@return true if the row of this SLTransType equals the object.
*/
	public boolean equals(Object obj)
	{
		return myRow.equals(obj);
	}

/**
*	Revert any changes made to this SLTransType.
*/
	public void revert()
	{
		myRow.revert();
	}

/**
*	Cancel this SLTransType whether it is in creation or already in the database.
*/
	public final void cancel()
	{
		// Rows still in creation are marked deleted, and persisted rows are reverted to their last
		// snapshot.
		if(isInCreation())
			setDeleted();
		else
			revert();
	}

/**
*	Virtually Save this SLTransType. The effect is to set the state of the
*	SLTransType to appear as if it has been saved. If the SLTransType is in 
*	creation it will be in the JDataRow as unsaved. No changes will be made to the
*	database.
*/
	public final void virtualSave() throws JDataUserException
	{
		// The same readyToSave step as save runs first. The in-creation flag is cleared before the
		// snapshot, so a later revert returns to this state.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();

	}


/**
*	Get column cod from this SLTransType.
*
*	@return The cod for this sLTransType.
*/
	public final short getCod() 
	{
		return myRow.getshort ( "cod" );
	}
	
/**
*	Set column cod in this SLTransType.
* 
*	@param	cod The new cod for this sLTransType.
*/
	public final void setCod(short cod)	
	{
		myRow.setshort ( "cod" ,cod );
	}

/**
*	Set column cod in this SLTransType.
* 
*	@param	cod The new cod for this sLTransType.
*/
	public final void setCod(Short cod)	
	{
		myRow.setShort ( "cod" ,cod );
	}
/**
*	Is column cod null in this SLTransType.
* 
*	@return true if the cod is null.
*/
	public final boolean isnullCod()
	{
		// getCod returns a primitive, so this check is the only way to tell a null cod from a
		// stored value.
		if(myRow.getColumnValue("cod") == null)
			return true;
		return false;
	}
	
/**
*	Get column description from this SLTransType.
*
*	@return The description for this sLTransType.
*/
	public final String getDescription() 
	{
		return myRow.getString ( "description" );
	}
	
/**
*	Set column description in this SLTransType.
* 
*	@param	description The new description for this sLTransType.
*/
	public final void setDescription(String description)	
	{
		myRow.setString ( "description" ,description );
	}

/**
*	Is column description null in this SLTransType.
* 
*	@return true if the description is null.
*/
	public final boolean isnullDescription()
	{
		if(myRow.getColumnValue("description") == null)
			return true;
		return false;
	}
	
/**
*	Get column nxt from this SLTransType.
*
*	@return The nxt for this sLTransType.
*/
	public final int getNxt() 
	{
		return myRow.getInt ( "nxt" );
	}
	
/**
*	Set column nxt in this SLTransType.
* 
*	@param	nxt The new nxt for this sLTransType.
*/
	public final void setNxt(int nxt)	
	{
		myRow.setInt ( "nxt" ,nxt );
	}

/**
*	Set column nxt in this SLTransType.
* 
*	@param	nxt The new nxt for this sLTransType.
*/
	public final void setNxt(Integer nxt)	
	{
		myRow.setInteger ( "nxt" ,nxt );
	}
/**
*	Is column nxt null in this SLTransType.
* 
*	@return true if the nxt is null.
*/
	public final boolean isnullNxt()
	{
		if(myRow.getColumnValue("nxt") == null)
			return true;
		return false;
	}
	

/**
*	Is this SLTransType in creation.
*
*	@return true if this SLTransType is still in creation.
*/
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

/**
*	Is this SLTransType a persistent object.
*
*	@return true if the SLTransType is loaded from the Database.
*/
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}


	private final void readyToSave() throws JDataUserException
	{
			}

/**
*	Save this SLTransType.
*/
	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();	
	}

/**
*	Regurgitate the value of this SLTransType.
*
*	@return The values of this sLTransType.
*/
	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * The primitive overload boxes the key and uses the same table lookup as the Short version.
	 */
	public final static SLTransType findbyPK(short pk) 
		throws JDataNotFoundException
	{	
		return (SLTransType)thisTable.loadbyPK(new Short(pk));
	}

	/*		B U S I N E S S  L O G I C							*/

	public static String getDescription(short cod)
	{
		// cod must identify an existing row.
		return SLTransType.findbyPK(cod).getDescription();
	}

	/**
	 * nxt holds the last reference issued. The next one is nxt + 1, so nxt 41 returns 42 and
	 * stores 42. Returns 0 instead of a reference when saving fails. A null cod fails before any
	 * lookup.
	 */
	public static int getNextRef(Integer cod)
	{
	    // Convert to HashMap
	    HashMap h = new HashMap();
	    h.put("cod", cod.toString());
	    SLTransType slt;
	    int nextInvRef = 0;
	    try
	    {
		slt = SLTransType.findbyPK(cod.shortValue());
		nextInvRef = slt.getNxt();
		nextInvRef ++;
		slt.setNxt(nextInvRef);
		// The increment is saved at once, so each call uses up a number even if the caller
		// discards it.
		slt.save();
	    }
	    catch (JDataUserException e)
	    {
	    	return 0;
	    }
		catch (NumberFormatException e)
		{
			return 0;
		}
	    return nextInvRef;
	}
	
	public static DCSComboBoxModel getCBM()
	{
		// The combo lists the description column of the trans table.
		return thisTable.getComboModel("description", true);
	}

}
