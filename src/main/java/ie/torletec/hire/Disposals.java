/*
 * Maps one row of the disposals table to a business object. Each accessor reads or writes a named
 * column of the wrapped JDataRow, and the static block builds the shared EntityTable keyed on ser,
 * with a relationship to Dispxref rows through their disposal column. A new instance starts as an
 * in-creation row: virtualSave clears that state and snapshots the row, save writes it, and cancel
 * either deletes or reverts. Separately, buildMatchedCostDepn and buildUnmatchedCost query the
 * dispxref links directly and cache quantity-weighted unit averages, which the matching getters
 * return until the next build.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Disposals
    implements BusinessObject
{
    /**
     * Shared by all instances and assigned once in the static block; findbyPK, findbyHashMap,
     * getET and listForPlantCost all go through it.
     */
    private static EntityTable thisTable;
    private JDataRow myRow = null;
    /**
     * Lazily cached Class objects, filled by classForName on first need and reused by the static
     * block and listDispxref.
     */
    static Class disposalsClass;
    static Class dispxrefClass;

    /**
     * Creates a fresh row on the shared table and flags it in creation, which makes cancel mark it
     * deleted rather than revert it.
     */
    public Disposals()
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Wraps an existing row as is, without setting the in-creation flag or running initialise.
     */
    public Disposals(JDataRow myRow)
    {
        this.myRow = myRow;
    }

    private void initialise()
    {
    }

    /**
     * The cast relies on the table having been registered for this class, which the static block
     * does at class load.
     */
    public static final Disposals findbyPK(Integer pk)
    {
        return (Disposals)Disposals.thisTable.loadbyPK(pk);
    }

    public static Disposals findbyHashMap(HashMap map, String queryName)
    {
        return (Disposals)Disposals.thisTable.loadbyHashMap(map, queryName);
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
        return Disposals.thisTable;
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
        if(isInCreation())
            setDeleted();
        else
            revert();
    }

    /**
     * Runs the same checks as save, then clears the in-creation flag and takes a snapshot, so a
     * later cancel goes through revert rather than setDeleted.
     */
    public final void virtualSave()
        throws JDataUserException
    {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    public final Date getSalesPeriod()
    {
        return myRow.getDate("sales_period");
    }

    public final void setSalesPeriod(Date date)
    {
        myRow.setDate("sales_period", date);
    }

    /**
     * The isnull checks test the raw column value, so a null column can be told apart from
     * whatever the typed getter returns.
     */
    public final boolean isnullSalesPeriod()
    {
        if(myRow.getColumnValue("sales_period") == null)
            return true;
        else
            return false;
    }

    public final String getDisposalType()
    {
        return myRow.getString("disposal_type");
    }

    public final void setDisposalType(String value)
    {
        myRow.setString("disposal_type", value);
    }

    public final boolean isnullDisposalType()
    {
        if(myRow.getColumnValue("disposal_type") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getUnitDepn()
    {
        return myRow.getBigDecimal("unit_depn");
    }

    public final void setUnitDepn(BigDecimal value)
    {
        myRow.setBigDecimal("unit_depn", value);
    }

    public final boolean isnullUnitDepn()
    {
        if(myRow.getColumnValue("unit_depn") == null)
            return true;
        else
            return false;
    }

    public final String getPdesc()
    {
        return myRow.getString("pdesc");
    }

    public final void setPdesc(String value)
    {
        myRow.setString("pdesc", value);
    }

    public final boolean isnullPdesc()
    {
        if(myRow.getColumnValue("pdesc") == null)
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

    public final int getQty()
    {
        return myRow.getInt("qty");
    }

    public final void setQty(int value)
    {
        myRow.setInt("qty", value);
    }

    /**
     * The boxed overload goes through setInteger, so callers holding an Integer need not unbox it;
     * setDepot and setLocation follow the same pattern with Short.
     */
    public final void setQty(Integer value)
    {
        myRow.setInteger("qty", value);
    }

    public final boolean isnullQty()
    {
        if(myRow.getColumnValue("qty") == null)
            return true;
        else
            return false;
    }

    public final Date getNominalPeriod()
    {
        return myRow.getDate("nominal_period");
    }

    public final void setNominalPeriod(Date date)
    {
        myRow.setDate("nominal_period", date);
    }

    public final boolean isnullNominalPeriod()
    {
        if(myRow.getColumnValue("nominal_period") == null)
            return true;
        else
            return false;
    }

    public final BigDecimal getUnitSell()
    {
        return myRow.getBigDecimal("unit_sell");
    }

    public final void setUnitSell(BigDecimal value)
    {
        myRow.setBigDecimal("unit_sell", value);
    }

    public final boolean isnullUnitSell()
    {
        if(myRow.getColumnValue("unit_sell") == null)
            return true;
        else
            return false;
    }

    public final Date getDat()
    {
        return myRow.getDate("dat");
    }

    public final void setDat(Date date)
    {
        myRow.setDate("dat", date);
    }

    public final boolean isnullDat()
    {
        if(myRow.getColumnValue("dat") == null)
            return true;
        else
            return false;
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
        if(myRow.getColumnValue("cust") == null)
            return true;
        else
            return false;
    }

    public final String getInvoiceRef()
    {
        return myRow.getString("invoice_ref");
    }

    public final void setInvoiceRef(String value)
    {
        myRow.setString("invoice_ref", value);
    }

    public final boolean isnullInvoiceRef()
    {
        if(myRow.getColumnValue("invoice_ref") == null)
            return true;
        else
            return false;
    }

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

    public final short getDepot()
    {
        return myRow.getshort("depot");
    }

    public final void setDepot(short value)
    {
        myRow.setshort("depot", value);
    }

    public final void setDepot(Short value)
    {
        myRow.setShort("depot", value);
    }

    public final boolean isnullDepot()
    {
        if(myRow.getColumnValue("depot") == null)
            return true;
        else
            return false;
    }

    public final short getLocation()
    {
        return myRow.getshort("location");
    }

    public final void setLocation(short value)
    {
        myRow.setshort("location", value);
    }

    public final void setLocation(Short value)
    {
        myRow.setShort("location", value);
    }

    public final boolean isnullLocation()
    {
        if(myRow.getColumnValue("location") == null)
            return true;
        else
            return false;
    }

    public final String getReg()
    {
        return myRow.getString("reg");
    }

    public final void setReg(String value)
    {
        myRow.setString("reg", value);
    }

    public final boolean isnullReg()
    {
        if(myRow.getColumnValue("reg") == null)
            return true;
        else
            return false;
    }

    public final int getNotes()
    {
        return myRow.getInt("notes");
    }

    public final void setNotes(int value)
    {
        myRow.setInt("notes", value);
    }

    /**
     * Serial of the pcost row this disposal was taken from.
     */
    public final int getPcostSer()
    {
        return myRow.getInt("pcost_ser");
    }

    public final void setPcostSer(int value)
    {
        myRow.setInt("pcost_ser", value);
    }

    /**
     * Id of the invoice disposal line (iddetail) that sold the plant.
     */
    public final int getIddetailId()
    {
        return myRow.getInt("iddetail_id");
    }

    public final void setIddetailId(int value)
    {
        myRow.setInt("iddetail_id", value);
    }

    /**
     * Lists the disposals taken from the given pcost row.
     */
    public static List listForPlantCost(PlantCost aPlantCost)
    {
        String msName = "disposals.list_for_pcost";
        // The mapped statement is generated once under this name, as a lookup on pcost_ser, and
        // reused by name on later calls.
        if (!ie.galrirel.JData.MappedStatement.isRegisteredMS(msName))
        {
            thisTable.generateMSfromArray(msName, new String[] {"pcost_ser"}, null, "ser");
        }
        HashMap hm = new HashMap();
        // The lookup key is the plant cost's ser, matched against the pcost_ser column of each
        // disposal.
        hm.put("pcost_ser", Integer.valueOf(aPlantCost.getSer()));
        return thisTable.buildList(hm, msName);
    }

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

    public final void save()
        throws JDataUserException
    {
        // readyToSave runs before the write, so any check placed there also guards virtualSave.
        readyToSave();
        myRow.save();
    }

    public String toString()
    {
        return myRow.toString();
    }

    public List listDispxref()
    {
        // The ternary fills the cached Class on the first call and reuses it afterwards.
        return myRow.getRelations(Disposals.dispxrefClass == null ? Disposals.dispxrefClass = classForName("ie.torletec.hire.Dispxref") : Disposals.dispxrefClass);
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError carrying it as cause,
     * so the static block, which cannot throw checked exceptions, can call it.
     */
    static Class classForName(String className)
    {
        Class loadedClass;
        try
        {
            loadedClass = Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(e);
        }
        return loadedClass;
    }

    /**
     * Runs at class load: registers the disposals table with ser as its key and links Dispxref
     * rows whose disposal column holds this row's ser.
     */
    static 
    {
        String pkColumns[] = {
            "ser"
        };
        thisTable = new EntityTable("disposals", disposalsClass == null ? (disposalsClass = classForName("ie.torletec.hire.Disposals")) : disposalsClass, pkColumns);
        HashMap map = new HashMap();
        map.put("ser", "disposal");
        Disposals.thisTable.addRelationship(dispxrefClass == null ? (dispxrefClass = classForName("ie.torletec.hire.Dispxref")) : dispxrefClass, map, null);
    }

    // ------------------------------------------------------------------ cost of the disposal from its links to purchases

    private BigDecimal matchedCost = BigDecimal.ZERO;
    private BigDecimal matchedDepn = BigDecimal.ZERO;
    private BigDecimal unmatchedCost = BigDecimal.ZERO;

    /**
     * Unit cost and unit depreciation averaged over the quantities of the links (dispxref) of
     * this disposal of the given kind: matched to a purchase, or unmatched ("U").
     */
    private BigDecimal[] averageOfLinks(boolean unmatched)
    {
        java.sql.PreparedStatement ps = null;
        java.sql.ResultSet rs = null;
        try
        {
            // Each sum of unit value times quantity, divided by the summed quantity, gives a
            // quantity-weighted average. A null typ must be tested explicitly, because typ <> 'U'
            // is not true for a null typ in SQL, and such links would otherwise fall in neither
            // group.
            ps = ie.galrirel.JData.DBConnection.getConnection().prepareStatement(
                    "select sum(unit_cost * qty), sum(unit_dep * qty), sum(qty) from dispxref where disposal = ? and "
                    + (unmatched ? "typ = 'U'" : "(typ is null or typ <> 'U')"));
            ps.setInt(1, getSer());
            rs = ps.executeQuery();
            BigDecimal[] average = { BigDecimal.ZERO, BigDecimal.ZERO };
            // An aggregate query returns one row even with no links, but then sum(qty) is null; a
            // null or zero total leaves both averages at zero and avoids dividing by zero.
            // Example: links of qty 2 at cost 10 and qty 3 at cost 20 give 80 / 5 = 16.0000.
            if (rs.next() && rs.getBigDecimal(3) != null && rs.getBigDecimal(3).signum() != 0)
            {
                BigDecimal qty = rs.getBigDecimal(3);
                if (rs.getBigDecimal(1) != null)
                    average[0] = rs.getBigDecimal(1).divide(qty, 4, BigDecimal.ROUND_HALF_UP);
                if (rs.getBigDecimal(2) != null)
                    average[1] = rs.getBigDecimal(2).divide(qty, 4, BigDecimal.ROUND_HALF_UP);
            }
            return average;
        }
        catch (java.sql.SQLException e)
        {
            // SQL failures become an unchecked JDataRuntimeException naming the disposal's ser.
            throw new ie.galrirel.JData.JDataRuntimeException("Failed to read the links of disposal " + getSer(), e);
        }
        finally
        {
            // Both are released whether the query succeeded or threw, the result set before its
            // statement.
            ie.galrirel.JData.Helper.killResultSet(rs);
            ie.galrirel.JData.Helper.killPreparedStatement(ps);
        }
    }

    /**
     * Refreshes the cached matched values; the getters return only what the last build stored, and
     * zero before any build. Index 0 of the result is the average unit cost and index 1 the
     * average unit depreciation.
     */
    public void buildMatchedCostDepn()
    {
        BigDecimal[] average = averageOfLinks(false);
        matchedCost = average[0];
        matchedDepn = average[1];
    }

    public void buildUnmatchedCost()
    {
        // Only the cost is kept for unmatched links; their depreciation average is discarded.
        unmatchedCost = averageOfLinks(true)[0];
    }

    /**
     * Unit cost of the units matched to purchases; zero when none are matched.
     */
    public BigDecimal getMatchedCost()
    {
        return matchedCost;
    }

    public BigDecimal getMatchedDepn()
    {
        return matchedDepn;
    }

    /**
     * Unit cost of the units not yet matched to a purchase.
     */
    public BigDecimal getUnmatchedCost()
    {
        return unmatchedCost;
    }
}
