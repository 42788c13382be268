/*
 * Maps rows of the dispxref table, each linking one disposal (the disposal column, a Disposals
 * ser) to a purchase or, when typ is 'U', to an unmatched plant record held in the purchase
 * column. The static block builds the EntityTable and registers the SELECT_DISPOSAL named query
 * once the class is initialised, before any constructor or finder can run; each instance then
 * reads and writes the columns of its own JDataRow. A new row stays in creation until virtualSave,
 * and that flag decides whether cancel deletes or reverts. Static finders load rows by primary
 * key, by disposal, by disposal, purchase and typ, or by typ through SQL run on the shared
 * connection.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * Entity wrapper over one row of "dispxref", which links a disposal to a purchase. The "disposal"
 * column holds a Disposals ser.
 */
public class Dispxref
    implements BusinessObject
{
    /**
     * Created once by the static block and shared by every instance and static finder, so the
     * no-arg constructor and the findby methods depend on it being set.
     */
    private static EntityTable thisTable;
    private JDataRow myRow = null;
    /**
     * Cached Class of this type, filled by the static block through classForName and passed to the
     * EntityTable along with the table name.
     */
    static Class dispxrefClass;

    /**
     * Starts a new row marked in creation. cancel() deletes such a row rather than reverting it.
     */
    public Dispxref()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Wraps a row already loaded by the EntityTable; unlike the no-arg constructor it does not
     * change the row's in-creation flag.
     */
    public Dispxref(JDataRow myRow)
    {
        this.myRow = myRow;
    }

    private void initialise()
    {
    }

    public static final Dispxref findbyPK(Integer pk)
    {
        return (Dispxref)Dispxref.thisTable.loadbyPK(pk);
    }

    public static Dispxref findbyHashMap(HashMap map, String queryName)
    {
        return (Dispxref)Dispxref.thisTable.loadbyHashMap(map, queryName);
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

    public void setRow(JDataRow myRow)
    {
        this.myRow = myRow;
    }

    public JDataRow getRow()
    {
        return myRow;
    }

    public static EntityTable getET()
    {
        return Dispxref.thisTable;
    }

    public boolean equals(Object o)
    {
        return myRow.equals(o);
    }

    public void revert()
    {
        myRow.revert();
    }

    /**
     * Works with virtualSave: before it, cancel marks the new row deleted; after it, cancel
     * reverts the row to the snapshot taken there.
     */
    public final void cancel()
    {
        if(isInCreation())
            setDeleted();
        else
            revert();
    }

    /**
     * Snapshots the row without a database write. After this, cancel() reverts instead of
     * deleting.
     */
    public final void virtualSave()
        throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    /**
     * For matched links this is a purchase serial; for typ 'U' links it holds the unmatched plant
     * serial, as findbyUnmatched queries it.
     */
    public final int getPurchase()
    {
        return myRow.getInt("purchase");
    }

    public final void setPurchase(int value)
    {
        myRow.setInt("purchase", value);
    }

    public final void setPurchase(Integer value)
    {
        myRow.setInteger("purchase", value);
    }

    /**
     * The primitive getters cannot signal null, so use the isnull checks first.
     */
    public final boolean isnullPurchase()
    {
        if(myRow.getColumnValue("purchase") == null)
            return true;
        else
            return false;
    }

    /**
     * Disposals weights this by qty in its averages: links of qty 2 at cost 10 and qty 1 at cost
     * 16 give (2×10 + 1×16) / 3 = 12.0000, rounded half up to four places.
     */
    public final BigDecimal getUnitCost()
    {
        return myRow.getBigDecimal("unit_cost");
    }

    public final void setUnitCost(BigDecimal value)
    {
        myRow.setBigDecimal("unit_cost", value);
    }

    public final boolean isnullUnitCost()
    {
        if(myRow.getColumnValue("unit_cost") == null)
            return true;
        else
            return false;
    }

    /**
     * 'U' marks a link to an unmatched plant record; Disposals counts any other value, or null, as
     * matched to a purchase.
     */
    public final String getTyp()
    {
        return myRow.getString("typ");
    }

    public final void setTyp(String value)
    {
        myRow.setString("typ", value);
    }

    public final boolean isnullTyp()
    {
        if(myRow.getColumnValue("typ") == null)
            return true;
        else
            return false;
    }

    public final short getQty()
    {
        return myRow.getshort("qty");
    }

    public final void setQty(short value)
    {
        myRow.setshort("qty", value);
    }

    public final void setQty(Short value)
    {
        myRow.setShort("qty", value);
    }

    public final boolean isnullQty()
    {
        if(myRow.getColumnValue("qty") == null)
            return true;
        else
            return false;
    }

    public final String getAssetReg()
    {
        return myRow.getString("asset_reg");
    }

    public final void setAssetReg(String value)
    {
        myRow.setString("asset_reg", value);
    }

    public final boolean isnullAssetReg()
    {
        if(myRow.getColumnValue("asset_reg") == null)
            return true;
        else
            return false;
    }

    /**
     * Averaged by qty in the same way as unit_cost to give the matched depreciation of a disposal.
     */
    public final BigDecimal getUnitDep()
    {
        return myRow.getBigDecimal("unit_dep");
    }

    public final void setUnitDep(BigDecimal value)
    {
        myRow.setBigDecimal("unit_dep", value);
    }

    public final boolean isnullUnitDep()
    {
        if(myRow.getColumnValue("unit_dep") == null)
            return true;
        else
            return false;
    }

    public final int getDisposal()
    {
        return myRow.getInt("disposal");
    }

    public final void setDisposal(int value)
    {
        myRow.setInt("disposal", value);
    }

    public final void setDisposal(Integer value)
    {
        myRow.setInteger("disposal", value);
    }

    public final boolean isnullDisposal()
    {
        if(myRow.getColumnValue("disposal") == null)
            return true;
        else
            return false;
    }

    /**
     * Primary key. It is read-only here.
     */
    public final int getSer()
    {
        return myRow.getInt("ser");
    }

    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

    private final void readyToSave()
        throws JDataUserException
    {
    }

    /**
     * readyToSave runs first, so a JDataUserException thrown by a check there stops the write.
     */
    public final void save()
        throws JDataUserException
    {
        readyToSave();
        myRow.save();
    }

    public String toString()
    {
        return myRow.toString();
    }

    /**
     * Rows with typ 'U'. Each call prepares a new statement on the shared connection. An
     * SQLException becomes an unchecked JDataRuntimeException.
     */
    public static List getAllUnmatched()
    {
        String sql = "select * from dispxref where typ = 'U'";
        try
        {
            PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
            return Dispxref.thisTable.buildListFromPS(ps);
        }
        catch(SQLException e)
        {
            throw new JDataRuntimeException("Failed to get list of all unmatched disposals", e);
        }
    }

    public static List getAllMatched()
    {
        // In SQL, <> is never true against null, so rows whose typ is null are not returned here;
        // Disposals' averages, by contrast, count such links as matched.
        String sql = "select * from dispxref where typ <> 'U'";
        try
        {
            PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
            return Dispxref.thisTable.buildListFromPS(ps);
        }
        catch(SQLException e)
        {
            throw new JDataRuntimeException("Failed to get list of all matched disposals", e);
        }
    }

    /**
     * Uses the named query registered in the static block. The map key "disposal" must match that
     * query's key array.
     */
    public static Dispxref findbyDisposal(int disposal)
    {
        // Returns a single Dispxref; Disposals.listDispxref is the way to get every link of one
        // disposal.
        HashMap map = new HashMap();
        map.put("disposal", new Integer(disposal));
        return findbyHashMap(map, "dispxref.SELECT_DISPOSAL");
    }

    /**
     * Finds the link of the disposal to the purchase (an unmatched row for typ "U").
     */
    public static Dispxref findbyDisposal(int disposal, int purchase, String typ)
    {
        final String msName = "dispxref.SELECT_DISPOSAL_PURCHASE_TYP";
        // The named statement is registered on the first call and reused after that; its three
        // keys must match the map entries put below.
        if (!ie.galrirel.JData.MappedStatement.isRegisteredMS(msName))
        {
            thisTable.generateMSfromArray(msName, new Object[] {"disposal", "purchase", "typ"}, null, null);
        }
        HashMap map = new HashMap();
        map.put("disposal", new Integer(disposal));
        map.put("purchase", new Integer(purchase));
        map.put("typ", typ);
        return findbyHashMap(map, msName);
    }

    /**
     * Wraps ClassNotFoundException in an unchecked error so the static block can call this.
     */
    static Class classForName(String className)
    {
        Class loadedClass;
        try
        {
            // Class.forName also initialises the class, running its static block if it has not run
            // yet.
            loadedClass = Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
        return loadedClass;
    }

    static 
    {
        String pkColumns[] = {
            "ser"
        };
        // "ser" is the only primary-key column, so findbyPK takes one Integer.
        thisTable = new EntityTable("dispxref", dispxrefClass == null ? (dispxrefClass = classForName("ie.torletec.hire.Dispxref")) : dispxrefClass, pkColumns);
        Object mapKey[] = {
            "disposal"
        };
        // Registers "dispxref.SELECT_DISPOSAL" keyed on "disposal", which findbyDisposal relies
        // on.
        Dispxref.thisTable.generateMSfromArray("dispxref.SELECT_DISPOSAL", mapKey, null, null);
    }

    /**
     * The unmatched ("U") links of disposals to the unmatched plant record.
     */
    public static List findbyUnmatched(UnmatchedPlant unmatched)
    {
        try
        {
            // Because the rows are limited to typ 'U', the purchase column here holds the
            // UnmatchedPlant ser rather than a purchase serial.
            PreparedStatement ps = DBConnection.getConnection().prepareStatement("select * from dispxref where typ = 'U' and purchase = ?");
            ps.setInt(1, unmatched.getSer());
            return Dispxref.thisTable.buildListFromPS(ps);
        }
        catch(SQLException e)
        {
            throw new JDataRuntimeException("Failed to get the disposals of unmatched plant " + unmatched.getSer(), e);
        }
    }
}
