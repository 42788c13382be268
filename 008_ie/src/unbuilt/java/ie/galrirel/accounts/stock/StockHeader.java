/*
 * Wraps one row of the stk_header table in a JDataRow and exposes its columns through typed
 * getters and setters. A single static EntityTable, keyed on nsuk, loads rows for the factory
 * methods and builds the wrapping objects. Every lifecycle call (save, virtualSave, delete,
 * revert, cancel) is passed on to the wrapped row. Saving first runs readyToSave, then the row's
 * own save. cancel uses the row's in-creation flag to choose between deleting and reverting.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

 public class StockHeader implements BusinessObject
 {
	/**
	 * Shared by every instance; built once in the static block with nsuk as its only key column.
	 */
	private static EntityTable thisTable;

	static
	{
		String[] pks = { "nsuk" };
		thisTable = new EntityTable( "stk_header", StockHeader.class, pks);
	}
	/**
	 * All column values live in this row; every accessor and lifecycle method delegates to it.
	 */
	private JDataRow myRow = null;

    public StockHeader()
    {
        super();
		// A new object gets a fresh row flagged as in creation, which cancel later checks.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
        initialise();
    }
    
    public StockHeader (JDataRow dr)
    {
		super();
		myRow = dr;
    }
 
    private void initialise()
    {
    }

    // Self referencing Factories.
	public static final StockHeader findbyPK(Integer key) throws JDataNotFoundException
	{
		// The cast relies on the table creating StockHeader objects, the class it was registered
		// with.
		return (StockHeader)thisTable.loadbyPK(key);
	}

    public static StockHeader findbyHashMap(HashMap key, String mappedstatement)
                                                   throws JDataNotFoundException
    {
		return (StockHeader)thisTable.loadbyHashMap(key, mappedstatement);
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

    public final void save() throws JDataUserException
    {
        readyToSave();
        myRow.save();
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
        return myRow.equals(o);    // it's not true unless it's the same row!
    }

    public void revert()
    {
        myRow.revert();
    }

    public final void cancel()
    {
        // A row still in creation has never been saved, so it is marked deleted; an existing row
        // has its values reverted instead.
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
        readyToSave();
        // Clearing the in-creation flag before snapShot means a later cancel reverts to this state
        // instead of deleting the row.
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final int getNsuk()
    {
        return myRow.getInt("nsuk");
    } 

    public final int getMovementType()
    {
        return myRow.getInt("movement_type");
    } 

    public final void setMovementType(int i)
    {
        myRow.setInt("movement_type", i);
    }

    public final java.util.Date getTimestamp()
    {
        return myRow.getDate("timestamp");
    } 

    public final void setTimestamp(java.util.Date i)
    {
        myRow.setDate("timestamp", i);
    }


    public final java.util.Date getEffectiveDate()
    {
        return myRow.getDate("effective_date");
    } 

    public final void setEffectiveDate(java.util.Date i)
    {
        myRow.setDate("effective_date", i);
    }



    /**
     * Returns a primitive, so call isnullDepot to tell a missing depot apart.
     */
    public final short getDepot()
    {
        return myRow.getshort("depot");
    } 

    public final void setDepot(short i)
    {
        myRow.setshort("depot", i);
    }

    /**
     * The boxed overload goes through setShort, so callers can pass a Short object; isnullDepot
     * tests the raw column value for null.
     */
    public final void setDepot(Short i)
    {
        myRow.setShort("depot", i);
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

    public final int getOperator()
    {
        return myRow.getInt("operator");
    } 

    public final void setOperator(int i)
    {
        myRow.setInt("operator", i);
    }


    public final int getMovementRef()
    {
        return myRow.getInt("movement_ref");
    } 

    public final void setMovementRef(int i)
    {
        myRow.setInt("movement_ref", i);
    }


    public final int getNote()
    {
        return myRow.getInt("note");
    } 

    public final void setNote(int i)
    {
        myRow.setInt("note", i);
    }

    /**
     * Boxed counterpart of setNote(int), written through setInteger; pair with isnullNote when
     * reading.
     */
    public final void setNote(Integer i)
    {
        myRow.setInteger("note", i);
    }

    public final boolean isnullNote()
    {
        if (myRow.getColumnValue("note") == null)
        {
            return true;
        }
        else
        {
            return false;    
        }
    }


    public final java.util.Date getPeriod()
    {
        return myRow.getDate("period");
    } 

    public final void setPeriod(java.util.Date i)
    {
        myRow.setDate("period", i);
    }

    
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }
    
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

    /**
     * Runs before both save and virtualSave; it is empty, so it never throws and adds no checks.
     */
    private final void readyToSave() throws JDataUserException
    {
    }
 
   public String toString()
    {
        return myRow.toString();
    }
}
