package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object for a row of the order_regime table.
 */
public class OrderRegime implements BusinessObject
{
    /**
     * Table metadata shared by every instance. The primary key is cust plus depot, and callers of
     * findbyPK must use these column names as map keys.
     */
    private static EntityTable thisTable;
    static
    {
        String[] pkArray = new String[]{
            "cust"
            ,"depot"
                            };
        thisTable = new EntityTable("order_regime", OrderRegime.class, pkArray);
    }

    /**
     * The row of data.
     */
    private JDataRow myRow = null;

    /*
     * Consrtuct but do not save anything.
     */
    public OrderRegime()
    {
        myRow = new JDataRow(thisTable);
        // New rows start in creation, so save inserts them and cancel marks them deleted instead
        // of reverting.
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Create passing in the row of data.
     */
    public OrderRegime(JDataRow r)
    {
        // The row is adopted as given, so its creation and persistent state are whatever the
        // caller's row already holds.
        myRow = r;
    }



    /**
     * call the loadbypk and pass in params as hashMap<ColumnName><value>
     */
    public final static OrderRegime findbyPK(HashMap primaryKey)
    {
        // Map keys are column names from pkArray. The short/String overload below builds this map
        // with the depot boxed as a Short.
        return (OrderRegime)thisTable.loadbyPK(primaryKey);
    }

        /**
    *  call the loadbyhashmap and pass in params as hashMap<ColumnName><value>
     */
    public static OrderRegime findbyHashMap(HashMap p, String Tablename)
    {
        return (OrderRegime)thisTable.loadbyHashMap(p, Tablename);
    }

    /**
     * Set the entity tobe as deleted.
     */
    public final void setDeleted()
    {
        myRow.setDeleted();
    }


    /**
     * Set the entity tobe as not deleted.
     */
    public final void unDelete()
    {
        myRow.unDelete();
    }


    /**
     * Determine if this entitiy is deleted
     */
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
        return myRow.equals(o);
    }


    public void revert()
    {
        myRow.revert();
    }

    public final void cancel()
    {
        // A row that was never saved has nothing to revert to, so cancelling it marks it deleted.
        // A row that is no longer in creation is reverted instead.
        if (isInCreation())
        {
            setDeleted();
        }
        else
        {
            revert();
        }
    }

    /**
    * This does not actually save to the database.
    * Instead it changes the status of the entiy so it looks saved.
    * This is useful if the input is saved but then need to edit
    * within the screen.
    *
    */
    public final void virtualSave() throws JDataUserException
    {
        // Runs the same pre-save checks as save. Clearing in-creation and taking a snapshot means
        // a later cancel reverts to this point rather than deleting the row.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final String getCust()
    {
	    return myRow.getString("cust");
    }


    public final void setCust(String value)
    {
	    myRow.setString("cust", value);
    }


    public final boolean isnullCust()
    {
	    if (myRow.getColumnValue("cust") == null)
	    {
	    	return true;
	    }
	    else
	    {
	    	return false;
	    }
    }

    public final String getOrderFormat()
    {
	    return myRow.getString("order_format");
    }


    public final void setOrderFormat(String value)
    {
	    myRow.setString("order_format", value);
    }


    public final boolean isnullOrderFormat()
    {
	    if (myRow.getColumnValue("order_format") == null)
	    {
	    	return true;
	    }
	    else
	    {
	    	return false;
	    }
    }

    /**
     * Returns a primitive, which cannot show a null column; call isnullDepot to tell the two
     * apart.
     */
    public final short getDepot()
    {
	    return myRow.getshort("depot");
    }


    public final void setDepot(short value)
    {
	    myRow.setshort("depot", value);
    }

    /**
     * Boxed overload for callers that hold a Short rather than a short.
     */
    public final void setDepot(Short value)
    {
	    myRow.setShort("depot", value);
    }


    public final boolean isnullDepot()
    {
	    if (myRow.getColumnValue("depot") == null)
	    {
	    	return true;
	    }
	    else
	    {
	    	return false;
	    }
    }

    public final String getOrderType()
    {
	    return myRow.getString("order_type");
    }


    public final void setOrderType(String value)
    {
	    myRow.setString("order_type", value);
    }


    public final boolean isnullOrderType()
    {
	    if (myRow.getColumnValue("order_type") == null)
	    {
	    	return true;
	    }
	    else
	    {
	    	return false;
	    }
    }



    /**
    * Has this entity just been cretaed.
    * i.e. entity does not yet exist in the system
    */
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    /**
    * Has this entity been saved and now exists
    * in to the system
    */
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

	/**
	 * Do any checks before saving.
	 */
    private final void readyToSave() throws JDataUserException
    {
    }

    /**
     * Save will call of logic to manage if this is an insert or
     * an update.
     */
    public final void save() throws JDataUserException
    {
        // Checks run before the row decides between insert and update, so a failed check stops
        // both.
        readyToSave();
        myRow.save();
    }


    /**
     * Allow the ability to add initiallisation stuff
     */
    private void initialise()
    {
    }
    public String toString()
    {
        return this.myRow.toString();
    }
    
    public static OrderRegime findbyPK(short depot, String cust)
    {
        
        HashMap hm = new HashMap();
        // Keys must match the pkArray column names exactly, or the lookup will not find the row.
        hm.put("cust", cust);
        hm.put("depot", new Short(depot));
        
        return OrderRegime.findbyPK(hm);
    }
}
