package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;
import java.util.List;

/**
 * Business object over poi_depot, keyed by nsuk with one row per depot. Each row holds the column
 * letters, row numbers and pltab settings for that depot's sales, payroll, budget, ddays, spares
 * and summary figures.
 */
public class PoiDepot implements BusinessObject
{
    private static EntityTable thisTable;
    static {
        String[] pks = new String[] {"nsuk"};
        thisTable = new EntityTable("poi_depot",PoiDepot.class,pks);
        // Registers the statement that selects by depot. findbyDepot passes this exact name, so
        // renaming one requires renaming the other.
        thisTable.generateMSfromArray("poi_depot.SELECT_DEPOT", new String[] {"depot"}, null, null);
    };

    private JDataRow myRow = null;


    
    /**
     * Creates a new PoiDepot object and sets inCreation to true.
     */
    public PoiDepot()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Creates the object from an existing row.
     */
    public PoiDepot(JDataRow dr)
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

    public static final PoiDepot findbyPK(Integer key)
    {
        return (PoiDepot)thisTable.loadbyPK(key);
    }
    
    public static PoiDepot findbyHashMap(HashMap key, String mappedstatement)
    {
        return (PoiDepot)thisTable.loadbyHashMap(key,mappedstatement);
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
        // New rows are flagged deleted because there is nothing to revert to; existing rows are
        // reverted to their snapshot.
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
        // readyToSave() runs first, so a failure leaves inCreation true and no snapshot is taken.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final  java.lang.String getSalesColumn()
    {
        return  myRow.getString("sales_column");
    }

public final  void setSalesColumn( java.lang.String value)
{
        myRow.setString("sales_column",value);
}
    
    /**
     * The sales figures span from this row to getSalesEndRow(); the two are set independently and
     * not checked against each other here.
     */
    public final  int getSalesStartRow()
    {
        return  myRow.getInt("sales_start_row");
    }

public final  void setSalesStartRow( int value)
{
        myRow.setInt("sales_start_row",value);
}
    
    public final  int getPayrollRow()
    {
        return  myRow.getInt("payroll_row");
    }

public final  void setPayrollRow( int value)
{
        myRow.setInt("payroll_row",value);
}
    
    public final  int getSummaryRow()
    {
        return  myRow.getInt("summary_row");
    }

public final  void setSummaryRow( int value)
{
        myRow.setInt("summary_row",value);
}
    
    public final  java.lang.String getBudgetColumn()
    {
        return  myRow.getString("budget_column");
    }

public final  void setBudgetColumn( java.lang.String value)
{
        myRow.setString("budget_column",value);
}
    
    public final  int getBudgetRow()
    {
        return  myRow.getInt("budget_row");
    }

public final  void setBudgetRow( int value)
{
        myRow.setInt("budget_row",value);
}
    
    public final  int getSalesEndRow()
    {
        return  myRow.getInt("sales_end_row");
    }

public final  void setSalesEndRow( int value)
{
        myRow.setInt("sales_end_row",value);
}
    
    public final  java.lang.String getPayrollColumn()
    {
        return  myRow.getString("payroll_column");
    }

public final  void setPayrollColumn( java.lang.String value)
{
        myRow.setString("payroll_column",value);
}
    
    public final  java.lang.String getPltab()
    {
        return  myRow.getString("pltab");
    }

public final  void setPltab( java.lang.String value)
{
        myRow.setString("pltab",value);
}
    
    public final  int getDdaysRow()
    {
        return  myRow.getInt("ddays_row");
    }

public final  void setDdaysRow( int value)
{
        myRow.setInt("ddays_row",value);
}
    
    /**
     * The depot number that findbyDepot searches on.
     */
    public final  short getDepot()
    {
        return  myRow.getshort("depot");
    }

public final  void setDepot( short value)
{
        myRow.setshort("depot",value);
}
    
    /**
     * There is no setter for nsuk. As the primary key, its value comes from the stored row.
     */
    public final  int getNsuk()
    {
        return  myRow.getInt("nsuk");
    }

    public final  int getSparesRow()
    {
        return  myRow.getInt("spares_row");
    }

public final  void setSparesRow( int value)
{
        myRow.setInt("spares_row",value);
}
    
    public final  java.lang.String getDdaysColumn()
    {
        return  myRow.getString("ddays_column");
    }

public final  void setDdaysColumn( java.lang.String value)
{
        myRow.setString("ddays_column",value);
}
    
    public final  java.lang.String getSparesColumn()
    {
        return  myRow.getString("spares_column");
    }

public final  void setSparesColumn( java.lang.String value)
{
        myRow.setString("spares_column",value);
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

    /**
     * Called by both save() and virtualSave(), so any validation added here applies to both.
     */
    private final void readyToSave() throws JDataUserException
    {
    }

    /**
     * Persist the PoiDepot to the database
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
	 * Builds a list with no key values through the statement named poi_depot.SELECT_ALL. The
	 * returned List is untyped, so callers cast its elements.
	 */
	public static List listAllPoiDepots()
	{
		return getET().buildList(null, "poi_depot.SELECT_ALL");
	}

	/**
	 * Looks up a depot's settings through poi_depot.SELECT_DEPOT, the statement registered in the
	 * static block.
	 */
	public static PoiDepot findbyDepot( short depot )
	{
		HashMap key = new HashMap();
		// The depot is boxed as a Short because the key map holds objects; this matches the short
		// type used for the depot column.
		key.put("depot", new Short(depot));
		return PoiDepot.findbyHashMap(key, "poi_depot.SELECT_DEPOT");
	}
}
