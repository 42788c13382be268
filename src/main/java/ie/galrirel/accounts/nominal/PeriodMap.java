package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.Period;

import java.util.Date;
import java.util.HashMap;

/**
 * Business object over period_map, keyed by nsuk. Each row links a period to its boy_period.
 */
public class PeriodMap implements BusinessObject
{
    private static EntityTable thisTable;
    static {
        String[] pks = new String[] {"nsuk"};
        thisTable = new EntityTable("period_map",PeriodMap.class,pks);
        Object[] keys = new Object[] {"period"};
        // Registers FIND_BY_PERIOD, which selects by the period column. getBOY and isBoy look rows
        // up through this name, so the two must match.
        thisTable.generateMSfromArray("FIND_BY_PERIOD", keys, null, null);
    };

    private JDataRow myRow = null;


    
    /**
     * Creates a new PeriodMap object and sets inCreation to true.
     */
    public PeriodMap()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Creates the object from an existing row.
     */
    public PeriodMap(JDataRow dr)
    {
        myRow = dr;
    }

    /** 
     * Used to initialise object.
     * Move any non-standard initialisation code here
     */
    private void initialise()
    {
        // non standard initialisation goes here
    }

    public static final PeriodMap findbyPK(Integer key)
    {
        return (PeriodMap)thisTable.loadbyPK(key);
    }
    
    public static PeriodMap findbyHashMap(HashMap key, String mappedstatement)
    {
        return (PeriodMap)thisTable.loadbyHashMap(key,mappedstatement);
    }
    
    @Override
    public final void setDeleted()
    {
        myRow.setDeleted();
    }

    public final void unDelete()
    {
        myRow.unDelete();
    }

    @Override
    public final boolean isDeleted()
    {
        return myRow.isDeleted();
    }    

    public void setRow(JDataRow row)
    {
        myRow = row;
    }

    @Override
    public JDataRow getRow()
    {
        return myRow;
    }

    public static EntityTable getET()
    {
        return thisTable;
    }
         
    /**
     * Checks whether two persistent objects are the same
     */
    @Override
    public boolean equals(Object o)
    {
    	return myRow.equals(o) ;
    }

    /**
     * Gets back to original state
     */
    public void revert()
    {
    	myRow.revert() ;
    }

    /**
     * flags object for deletion if it creating
     * else reverts back to orginal state
     */
    public final void cancel()
    {
        if(isInCreation())
            setDeleted();
        else
            revert();        
    }

    /**
     * check object is OK to be saved. Used for objects 'in memory' i.e. 
     * not saved imeadiately. This is a replacement for the save function, 
     * and is used when you want to treat an object as though it where saved
     * but not write it to the database.
     * Make sure to call this method.
     * 
     * Remember to check autoIncrement JDataPrimary Key's
     * 
     * @throws JDataUserException if everything is not as it should be
     * @see save()
     */
    public final void virtualSave() throws JDataUserException
    {
        // readyToSave() runs first, so a failure leaves the row in creation with no snapshot.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final  java.util.Date getBoyPeriod()
    {
        return  myRow.getDate("boy_period");
    }

public final  void setBoyPeriod( java.util.Date value)
{
        myRow.setDate("boy_period",value);
}
    
    /**
     * There is no setter for nsuk. As the primary key, its value comes from the stored row.
     */
    public final  int getNsuk()
    {
        return  myRow.getInt("nsuk");
    }

    public final  java.util.Date getPeriod()
    {
        return  myRow.getDate("period");
    }

public final  void setPeriod( java.util.Date value)
{
        myRow.setDate("period",value);
}
    

    public final  boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    @Override
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

    private final void readyToSave() throws JDataUserException
    {
    }

    /**
     * Persist the PeriodMap to the database
     * 
     * @throws JDataUserException if everything was not set properly.
     */
    @Override
    public final void save() throws JDataUserException
    {
        readyToSave();
        myRow.save();
    }

    @Override
    public String toString()
    {
        return myRow.toString();
    }

	/**
	 * Returns null when no period_map row exists for the given period, so callers must check for
	 * it.
	 */
	public static Period getBOY(Period period )
	{
		HashMap key = new HashMap();
		// The key is passed as a SQL date to match the period column that FIND_BY_PERIOD filters
		// on.
		key.put("period", period.getSQLDate() );
		PeriodMap pm = findbyHashMap(key, "FIND_BY_PERIOD");
		
		if(pm != null)
		{
			return new Period(pm.getBoyPeriod());
		}
		return null;
	}

	/**
	 * True only when a row exists for the period and its boy_period equals its period. A period
	 * with no row gives false.
	 */
	public static boolean isBoy(Period period )
	{
		HashMap key = new HashMap();
		key.put("period", period.getSQLDate() );
		PeriodMap pm = findbyHashMap(key, "FIND_BY_PERIOD");
		
		if(pm != null)
		{
			// Date.equals compares exact millisecond values, so both columns must hold the same
			// time of day as well as the same date.
			if( pm.getBoyPeriod().equals( pm.getPeriod() ) )
				return true;
			else
				return false;
		}
		return false;
	}
}
