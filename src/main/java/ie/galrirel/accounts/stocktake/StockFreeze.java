package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * STK_FREEZE_HDR Entity Class
 * <p>
 * 
 *  stk_freeze_hdr is the table which holds the 
 * timestamp, eom (the freeze type),
 * description and the operator who
 * generated the freeze.
 * </p>
 *
 * @see ie.galrirel.JData.BusinessObject
 * @see ie.galrirel.JData.JDataRow
 */

public class StockFreeze implements BusinessObject, Comparator {
    // Meta data
    private static EntityTable thisTable;
    
    /**
     * Registers the entity table once at class load, keyed on nsuk. All finders and listAll go
     * through it.
     */
    static
    {
        /** define P.K. column names */
        String[] pks =  
        {
            "nsuk" 
        };
        thisTable = new EntityTable("stk_freeze_hdr", StockFreeze.class, pks);
    }

     
    // Fields
    private JDataRow myRow = null;
     
    
    //Zeus Stock Freeze Types
    /**
     * A zeus stock freeze type
     * which has NON EOM indicated
     */
    public static final int NON_EOM_FREEZE = 0;
   
    /**
     * A zeus stock freeze type
     * which has EOM indicated
     */
    public static final int EOM_FREEZE = 1;
    
    /**
     * A zeus stock freeze type
     * that is just for stock adjustments
     */
    public static final int STOCK_ADJUSTMENT_FREEZE = 2;
    
    /**
     * Shared by every caller. Nothing here removes entries, so each listing call appends to the
     * same list.
     */
    private static List<StockFreeze> eomStockFreezes = new ArrayList<StockFreeze>();
     
    // Constructors
    public StockFreeze() 
    {
        // A new object starts in creation, which makes cancel mark it deleted instead of reverting
        // it.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }
     
    public StockFreeze(JDataRow dr) 
    {
        // Wraps an existing row as it is. Its creation and deleted state come from the row.
        myRow = dr;
    }
     
    private void initialise() 
    {
         // set field defaults
    }
     
    // **** static Finders ****
     
    public static final StockFreeze findbyPK(Integer key)
    {
        return (StockFreeze) thisTable.loadbyPK(key);
    }
    /**
     * loadByHashMap - A BO instance relies on the map to be populated correctly with
     * the values it needs in order to create query
     */
    public static StockFreeze findbyHashMap(HashMap key, String mappedstatement) {
        return (StockFreeze) thisTable.loadbyHashMap(key, mappedstatement);
    }
     
    // *** necessary method for BO implementation...
     
    /**
     * mark this object for deletion (set deleted status) on next save
     */
    public final void setDeleted() {
        myRow.setDeleted();
    }
     
    /**
     * removes deleted status for this object
     */
    public final void unDelete() {
        myRow.unDelete();
    }
     
    /**
     * get deleted status
     */
    public final boolean isDeleted() {
        return myRow.isDeleted();
    }
     
    /**
     * set internal data row
     */
    public void setRow(JDataRow row)
    {
        myRow = row;
    }
     
     
    /**
     * given to the user for custom access to the underlying data
     */
    public JDataRow getRow() {
        return myRow;
    }
     
    /**
     * get static entity table
     */
    public static EntityTable getET() {
        return thisTable;
    }
     
    /*
     * Implemented same as JDataRow
     */
    public boolean equals(Object o) {
        return myRow.equals(o);
    }
     
    /**
     * Revert back to the original
     */
    public void revert() {
        myRow.revert();
    }
    /**
     * cancel for this object - reverts or deletes based on context
     */
    public final void cancel()
    {
        // A row still in creation has nothing to go back to, so it is discarded instead.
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
     * Like a Save but goes no further than the current JDataRow: the row is
     * marked as no longer in creation and a snapshot of it is taken.
     */
    public final void virtualSave() throws JDataUserException
    {
        // Runs the same pre-save step as save, but nothing is written to the database.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }
     
    // Field getters/setters
     
    // timestamp
    public final Date getTimestamp() {
        return myRow.getDate("timestamp");
    }
     
    public final void setTimestamp(Date timestamp) {
        myRow.setDate("timestamp", timestamp);
    }
     
    public final boolean isnullTimestamp() {
        if (myRow.getColumnValue("timestamp") == null) {
            return true;
        }
        else {
            return false;
        }
    }
     
    // sales_period
    public final Date getSalesPeriod() {
        return myRow.getDate("sales_period");
    }
     
    public final void setSalesPeriod(Date salesPeriod) {
        myRow.setDate("sales_period", salesPeriod);
    }
     
    public final boolean isnullSalesPeriod() {
        if (myRow.getColumnValue("sales_period") == null) {
            return true;
        }
        else {
            return false;
        }
    }
     
    // operator_id
    public final int getOperatorId() {
        return myRow.getInt("operator_id");
    }
     
    public final void setOperatorId(int operatorId) {
        myRow.setInt("operator_id", operatorId);
    }
     
    public final void setOperatorId(Integer operatorId) {
        myRow.setInteger("operator_id", operatorId);
    }
     
    public final boolean isnullOperatorId() {
        if (myRow.getColumnValue("operator_id") == null) {
            return true;
        }
        else {
            return false;
        }
    }
     
    // description
    public final String getDescription() {
        return myRow.getString("description");
    }
     
    public final void setDescription(String description) {
        myRow.setString("description", description);
    }
     
    public final boolean isnullDescription() {
        if (myRow.getColumnValue("description") == null) {
            return true;
        }
        else {
            return false;
        }
    }
     
    // eom
    public final boolean isEom() {
        // The eom column also stores the integer freeze type (0, 1 or 2). Use getEomInteger to
        // tell the three types apart.
        return myRow.getBoolean("eom");
    }
     
    public final void setEom(boolean eom) {
        myRow.setBoolean("eom", eom );
    }
    
    public final void setEomInteger(int value) {
        myRow.setInt("eom",  value);
    }
    
    /**
     * Returns the stored freeze type, compared against NON_EOM_FREEZE, EOM_FREEZE and
     * STOCK_ADJUSTMENT_FREEZE.
     */
    public final int getEomInteger() {
        return myRow.getInt("eom");
    }
     
    // nsuk
    public final int getNsuk() {
        return myRow.getInt("nsuk");
    }
     
    /**
     * Am I in creation
     */
    public final boolean isInCreation() {
        return myRow.isInCreation();
    }
     
    /**
     * persistence status of the underlying row
     */
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }
     
    // logic that must be run before save is allowed
    private final void readyToSave() throws JDataUserException
    {
    }
     
    /**
     * Save this object back to the database
     */
    public final void save() throws JDataUserException {
        readyToSave();
        // Save it back to the DB
        myRow.save();
    }
     
    public String toString() {
        return myRow.toString();
    }

    
    
    /**
     * Lists this freeze's details for the current depot only, matched on header nsuk and depot
     * code as location. No matching rows gives an empty list. SQL errors are rethrown unchecked as
     * WrappedException.
     */
    public Collection<StockFreezeDetail> getDetails() {
        Collection<StockFreezeDetail> list = new ArrayList();
        DCSPreparedStatement stat = new DCSPreparedStatement();
        stat.addColumns("*");
        stat.addTables("stk_freeze_dtl");
        stat.addParameter(new DCSParameter("stk_freeze_hdr_id", new Integer(getNsuk())));
        stat.addParameter(new DCSParameter("location", Short.valueOf(SystemInfo.getDepot().getCod())));
        ResultSet results = null;
        try{
            results = Helper.executeQuery(stat.getPreparedStatement());
            while ( results.next() ) {
                StockFreezeDetail detail = (StockFreezeDetail) StockFreezeDetail.getET().generateBOfromRS(results);
                list.add(detail);
            }
            return list;
        } catch ( SQLException sql ) {
            throw new WrappedException(sql);
        } finally {
            Helper.killResultSetandStatement(results);
        }
    }
    
    /**
     * Sorts newest first by timestamp, so both timestamps must be non-null. Any pair that is not
     * two StockFreezes throws.
     */
    public int compare(Object o1, Object o2) 
    {
        if ((o1 instanceof StockFreeze) && (o2 instanceof StockFreeze))
        {
            // newest first
            return ((StockFreeze)o2).getTimestamp().compareTo( ((StockFreeze)o1).getTimestamp());
        }
        // Cant compare non-refs so throw up.
        else 
        {
            throw new RuntimeException("Invalid comparison!");
        }
    }
    
    /**
     * @return A list of all StockFreezes that are eom or non eom.
     */
    public static List listAllNonAdjustmentStockFreezes() {
        // Loads every header and keeps only the EOM and non-EOM types. It returns the shared
        // static list, not a new one.
        List<StockFreeze> allStockFreezes = StockFreeze.getET().listAll();
        for (StockFreeze stockFreeze : allStockFreezes) {
            populateNonAdjustmentStockFreezeList(stockFreeze);
        }
        return eomStockFreezes;
    }

    /**
     * @param stockFreeze The StockFreeze to be added to the list if it is eom or non eom
     */
    public static void populateNonAdjustmentStockFreezeList(StockFreeze stockFreeze) {
        // Stock adjustment freezes (type 2) and any other stored value are left out.
        if (stockFreeze.getEomInteger() == EOM_FREEZE || stockFreeze.getEomInteger() == NON_EOM_FREEZE) {
            eomStockFreezes.add(stockFreeze);
        }
    }
}
