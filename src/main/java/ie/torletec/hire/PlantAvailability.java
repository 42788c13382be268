package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

/**
 * PlantAvailability Business Object.
 *
 * Table - pavail
 *
 */
public class PlantAvailability
    implements BusinessObject
{
    private static EntityTable thisTable;
    private JDataRow myRow = null;
    private static final String MS_GET_AVAILABLE_QTY = "pavail.getAvailableQuantity";

    /**
     * Class object used to register the entity table.
     */
    static Class plantAvailabilityClass;

    /**
     * The key is composite: stat, pdesc and location together identify a row. That is why findbyPK
     * takes a HashMap rather than a single value.
     */
    static
    {
        final String[] keys =
        {
            "stat", "pdesc", "location"
        };
        // plantAvailabilityClass is still null here, so the class is loaded by name and cached in
        // the field.
        thisTable = new EntityTable("pavail",
                                    plantAvailabilityClass ==
                                    null ?
                                    (plantAvailabilityClass =
                                     loadClass("ie.torletec.hire.PlantAvailability"))
                                    :
                                    plantAvailabilityClass,
                                    keys);
    }

    /**
     * Constructor that builds a new Plant Availability row, marked as in creation.
     */

    public PlantAvailability()
    {
        // Fresh rows start in creation, and cancel() deletes them rather than reverting.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Constructor that builds Plant Availability over-riding the default,
     * sets thisRow as a reference to a rows in a table.
     */

    public PlantAvailability(JDataRow thisRow)
    {
        myRow = thisRow;
    }

    private void initialise()
    {
    }



    /**
     * Finds using the primary key, given as a HashMap of stat, pdesc and location.
     */

    public final static PlantAvailability findbyPK(HashMap pkHash)
    {
        // The map must hold an entry for each of stat, pdesc and location.
        return (PlantAvailability)thisTable.loadbyPK(pkHash);
    }

    /**
     * Finds row, using HashMap containing primary keys for retrieve.
     */

    public static PlantAvailability findbyHashMap(HashMap hm,
        String Order_By)
    {
        return (PlantAvailability)thisTable.loadbyHashMap(hm, Order_By);
    }

    /**
     * Sets an indicator, which allows row to be deleted on save.
     * @see ie.galrirel.JData.JDataRow
     */

    public final void setDeleted()
    {
        myRow.setDeleted();
    }

    /**
     * Undeletes row.
     * @see ie.galrirel.JData.JDataRow
     */

    public final void unDelete()
    {
        myRow.unDelete();
    }

    /**
     * Retrieves deletion status of row.
     * @see ie.galrirel.JData.JDataRow
     */

    public final boolean isDeleted()
    {
        return myRow.isDeleted();
    }

    /**
     * Sets the embedded row.
     */

    public void setRow(JDataRow row)
    {
        myRow = row;
    }

    /**
     * Retrieves embedded row
     */

    public JDataRow getRow()
    {
        return myRow;
    }

    /**
     * Retrieve embedded entityTable.
     */

    public static EntityTable getET()
    {
        return thisTable;
    }

    /**
     * Compares the embedded row with the supplied object.
     * @see ie.galrirel.JData.JDataRow
     */

    public boolean equals(Object obj)
    {
        return myRow.equals(obj);
    }

    /**
     * Places row in the state it was last found/saved as.
     */

    public void revert()
    {
        myRow.revert();
    }

    /**
     * Cancels changes: if in creation then setDeleted(), otherwise revert().
     */

    public final void cancel()
    {
        // Nothing has been saved yet, so there is nothing to revert to and the row is flagged for
        // deletion.
        if(isInCreation())
        {
            setDeleted();
        }
        else
        {
            revert();
        }
    }

    /**
     * Virtually saves row: marks it as no longer in creation and snapshots its state.
    */

    public final void virtualSave() throws JDataUserException
    {
        // The checks run before the state changes, so a failure leaves the row in creation.
        // Afterwards cancel() reverts to this snapshot.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    /**
     * Retrieves stat field.
     */

    public final short getStat()
    {
        // A short cannot carry null, so use isnullStat() to tell an empty column apart.
        return (myRow.getshort("stat"));
    }

    public final void setStat(short pavailStat)
    {
        myRow.setshort("stat", pavailStat);
    }

    /**
     * The boxed overload accepts null, which the primitive overload cannot carry.
     */
    public final void setStat(Short pavailStat)
    {
        myRow.setShort("stat", pavailStat);
    }

    /**
     * Determines if stat field is null.
     */

    public final boolean isnullStat()
    {
        if (myRow.getColumnValue("stat") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Retrieves pdesc field.
     */

    public final String getPdesc()
    {
        return (myRow.getString("pdesc"));
    }

    public final void setPdesc(String pavailPdesc)
    {
        myRow.setString("pdesc", pavailPdesc);
    }

    /**
     * Determines if pdesc field is null.
     */

    public final boolean isnullPdesc()
    {
        if (myRow.getColumnValue("pdesc") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Retrieves qty field.
     */

    public final int getQty()
    {
        return (myRow.getInt("qty"));
    }

    public final void setQty(int pavailQty)
    {
        myRow.setInt("qty", pavailQty);
    }

    /**
     * As with stat, the Integer overload can pass null through to the column.
     */
    public final void setQty(Integer pavailQty)
    {
        myRow.setInteger("qty", pavailQty);
    }

    /**
     * Determines if qty field is null.
     */

    public final boolean isnullQty()
    {
        if (myRow.getColumnValue("qty") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Retrieves location field.
     */

    public final short getLocation()
    {
        return (myRow.getshort("location"));
    }

    public final void setLocation(short pavailLocation)
    {
        myRow.setshort("location", pavailLocation);
    }

    /**
     * The Short overload accepts null, while the short overload cannot.
     */
    public final void setLocation(Short pavailLocation)
    {
        myRow.setShort("location", pavailLocation);
    }

    /**
     * Determines if location field is null.
     */

    public final boolean isnullLocation()
    {
        if (myRow.getColumnValue("location") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Determines PlantAvailability in creation.
     * @see ie.galrirel.JData.JDataRow
     */

    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    /**
     * Determines PlantAvailability is persistent.
     * @see ie.galrirel.JData.JDataRow
     */

    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

    private final void readyToSave() throws JDataUserException
    {
    }

    /**
     * Saves row to PlantAvailability table.
     */

    public final void save() throws JDataUserException
    {
        readyToSave();
        myRow.save();
    }

    /**
     * Basic toString implementation.
     */

    public String toString()
    {
        return myRow.toString();
    }

    //Other Methods

    /**
     * Determines if exists as an entry in PAVAIL table.
     */

    public static boolean isExistingOnPavail(HashMap hm)
    {
        // Starts true and is cleared only when the lookup reports no row. Any other exception from
        // findbyPK propagates to the caller.
        boolean rtnValue = true;
        try
        {
            // Only whether this throws matters, so the loaded row is discarded. hm needs all three
            // key columns.
            PlantAvailability.findbyPK(hm);
        }
        catch (JDataNotFoundException ex)
        {
            rtnValue = false;
        }

        return rtnValue;

    }
    
	/**
	 * Retrive readable description from status code and return
	 * @param status 
	 * @return String readable
	 */
	public static final String getStatusString(short status){
		// Codes 1 to 9 have labels. Any other value, including 0 and negatives, keeps this text.
		String str = "Invalid Status";
		switch(status){
		case 1:
			str = "Available";
			break;
		case 2:
			str = "On Hire";
			break;
		case 3:
			str = "In Repair";
			break;
		case 4:
			str = "Collection";
			break;
		case 5:
			str = "Broken Down";
			break;
		case 6:
			str = "Unavailable";
			break;
		case 7:
			// Code 7 is the status that getAvailableQuantity leaves out of its sum.
			str = "Sold";
			break;
		case 8:
			str = "In Transfer";
			break;
		case 9:
			str = "Mid Disposal";
			break;
		}
		return str;
	}
	
	/**
	 * Returns available quantity of plant item specified 
	 * Plant items with a status of SOLD=7 are excluded from totals
	 * @param pdesc
	 * @return summed quantity, or 0 if there is none
	 */
	public static int getAvailableQuantity(String pdesc){
		int qty = 0;
				
		// The statement is registered under this name on first use, and later calls reuse it.
		if ( ! MappedStatement.isRegisteredMS(MS_GET_AVAILABLE_QTY)){
		
  	      // Rows with stat 7 (Sold in getStatusString) are left out of the total.
  	      MappedStatement.registerMS( MS_GET_AVAILABLE_QTY, "Select sum(qty) from pavail where pdesc=:pdesc and stat <> 7");
      
        }
        
        MappedStatement ms = MappedStatement.getRegisteredMS(MS_GET_AVAILABLE_QTY);
        
		ms.setString("pdesc", pdesc);
     
		ResultSet rs = Helper.executeQuery( ms );
		
		try
		{
			// With no matching rows, SUM gives one row holding NULL, which is reported as 0. A
			// result with no row at all is also treated as 0.
			if (rs.next())
			{
				if (rs.getObject(1) == null)
				{
					// No Quantity
					qty = 0;
				}
				else
				{
					qty = rs.getInt(1);
				}
			}
			else
			{
				qty = 0;
			}
		}
		catch (SQLException ex)
		{
			
			// The SQLException is wrapped in an unchecked exception, so callers need no throws
			// clause.
			throw new JDataRuntimeException("Error finding available quantity of plant item", ex); 
		}
		
		return qty;
		
	}

    /**
     * Wraps a ClassNotFoundException in NoClassDefFoundError, keeping it as the cause.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // sneakyThrow never returns. The throw only satisfies the compiler.
            throw sneakyThrow(
                (new NoClassDefFoundError()).initCause(e));
        }
    }

    private static RuntimeException sneakyThrow(final Throwable ex) {
        return PlantAvailability.<RuntimeException>sneakyThrow0(ex);
    }
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow0(final Throwable ex) throws T {
        // T is erased, so ex is rethrown unchanged without a checked declaration.
        throw (T)ex;
    }

	/**
	 * The availability row of a plant type at a location with a status; a new unsaved row with a
	 * quantity of 0 when there is none.
	 */
	public static PlantAvailability findByLocationPdescStat(short location, String pdesc, int stat)
	{
		HashMap key = new HashMap();
		key.put("stat", new Short((short) stat));
		key.put("pdesc", pdesc);
		key.put("location", new Short(location));
		try
		{
			return findbyPK(key);
		}
		catch (JDataNotFoundException ex)
		{
			PlantAvailability pavail = new PlantAvailability();
			pavail.setStat((short) stat);
			pavail.setPdesc(pdesc);
			pavail.setLocation(location);
			pavail.setQty(0);
			return pavail;
		}
	}

	/**
	 * The quantity of a plant type at a location with a status, 0 when there is no row.
	 */
	public static int getQtyLocStatus(String pdesc, short location, int stat)
	{
		return findByLocationPdescStat(location, pdesc, stat).getQty();
	}
}
