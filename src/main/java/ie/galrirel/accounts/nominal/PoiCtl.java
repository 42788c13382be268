package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object over poi_ctl. It holds the sales analysis, ddays and budget tab names, plus the
 * year start month.
 */
public class PoiCtl implements BusinessObject
{
    private static EntityTable thisTable;
    static {
        // No primary-key columns are declared for poi_ctl, unlike PoiDepot which names nsuk.
        String[] pks = null;
        thisTable = new EntityTable("poi_ctl",PoiCtl.class,pks);
    };

    private JDataRow myRow = null;


    
    /**
     * Creates a new PoiCtl object and sets inCreation to true.
     */
    public PoiCtl()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Creates the object from an existing row.
     */
    public PoiCtl(JDataRow dr)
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

    public static final PoiCtl findbyPK(Integer key)
    {
        return (PoiCtl)thisTable.loadbyPK(key);
    }
    
    public static PoiCtl findbyHashMap(HashMap key, String mappedstatement)
    {
        return (PoiCtl)thisTable.loadbyHashMap(key,mappedstatement);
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
        // A row still in creation is only flagged deleted, since it has no saved state to revert
        // to.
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
        // The order matters: if readyToSave() throws, inCreation stays true and no snapshot is
        // taken.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final  java.lang.String getSalesAnalysisTab()
    {
        return  myRow.getString("sales_analysis_tab");
    }

public final  void setSalesAnalysisTab( java.lang.String value)
{
        myRow.setString("sales_analysis_tab",value);
}
    
    public final  java.lang.String getDdaysTab()
    {
        return  myRow.getString("ddays_tab");
    }

public final  void setDdaysTab( java.lang.String value)
{
        myRow.setString("ddays_tab",value);
}
    
    /**
     * Returned as a primitive int, and this class has no isnull method for the column.
     */
    public final  int getYearStartMonth()
    {
        return  myRow.getInt("year_start_month");
    }

public final  void setYearStartMonth( int value)
{
        myRow.setInt("year_start_month",value);
}
    
    public final  java.lang.String getBudgetTab()
    {
        return  myRow.getString("budget_tab");
    }

public final  void setBudgetTab( java.lang.String value)
{
        myRow.setString("budget_tab",value);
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
     * Called by both save() and virtualSave(), so checks placed here guard both paths.
     */
    private final void readyToSave() throws JDataUserException
    {
    }

    /**
     * Persist the PoiCtl to the database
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

}
