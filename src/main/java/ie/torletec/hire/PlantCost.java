package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * PlantCost Business Object.
 *
 * Table - pcost
 *
 */
public class PlantCost
    implements BusinessObject
{
    private static EntityTable thisTable;
    private JDataRow myRow = null;
    private static final String MS_FIND_BY_SINGLE_ITEM = "pcost.find_by_single_item";
    private static final String MS_LIST_BY_ASSET_REG = "pcost.List_by_asset_register";

    /**
     * Class object used to register the entity table.
     */
    static Class plantCostClass;

    /**
     * Registers pcost with ser as the only key column, and prepares the statement for listing by
     * asset register.
     */
    static
    {
        final String[] keys =
        {
            "ser"
        };
        // plantCostClass is still null during this initializer, so the class is looked up by name
        // and kept in the field.
        thisTable = new EntityTable("pcost",
                                    plantCostClass ==
                                    null ?
                                    (plantCostClass =
                                     loadClass("ie.torletec.hire.PlantCost"))
                                    :
                                    plantCostClass,
                                    keys);
      
        
        // This statement is generated once at class load, so listByAssetRegister can fetch it
        // without first checking that it is registered. The single-item statement is instead
        // generated lazily.
        thisTable.generateMSfromArray( MS_LIST_BY_ASSET_REG, new Object[] {"asset_reg"}, null, null );
    }

    /**
     * Constructor that builds a new Plant Cost row, marked as in creation.
     */

    public PlantCost()
    {
        // New rows start in creation, and cancel() marks them deleted rather than reverting.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Constructor that builds Plant Cost over-riding the default,
     * sets thisRow as a reference to a rows in a table.
     */

    public PlantCost(JDataRow thisRow)
    {
        myRow = thisRow;
    }

    private void initialise()
    {
    }



    /**
     * Finds using the primary key, sole argument ser.
     */

    public final static PlantCost findbyPK(Integer ser)
    {
        // The key has a single column, so one Integer is enough to find the row.
        return (PlantCost)thisTable.loadbyPK(ser);
    }

    /**
     * Finds row, using HashMap containing primary keys for retrieve.
     */

    public static PlantCost findbyHashMap(HashMap hm, String Order_By)
    {
        return (PlantCost)thisTable.loadbyHashMap(hm, Order_By);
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
        // An unsaved row has no stored state for revert(), so it is flagged for deletion.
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
        // The save checks run before the flags change, so a failure leaves the row in creation.
        // Afterwards cancel() restores this snapshot.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    /**
     * Retrieves source_type field.
     */

    public final String getSourceType()
    {
        return (myRow.getString("source_type"));
    }

    public final void setSourceType(String pcostSource_type)
    {
        myRow.setString("source_type", pcostSource_type);
    }

    /**
     * Determines if source_type field is null.
     */

    public final boolean isnullSourceType()
    {
        if (myRow.getColumnValue("source_type") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Retrieves supplier field.
     */

    public final String getSupplier()
    {
        return (myRow.getString("supplier"));
    }

    public final void setSupplier(String pcostSupplier)
    {
        myRow.setString("supplier", pcostSupplier);
    }

    /**
     * Determines if supplier field is null.
     */

    public final boolean isnullSupplier()
    {
        if (myRow.getColumnValue("supplier") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Retrieves dat field.
     */

    public final Date getDat()
    {
        return (myRow.getDate("dat"));
    }

    public final void setDat(Date pcostDat)
    {
        myRow.setDate("dat", pcostDat);
    }

    /**
     * Determines if dat field is null.
     */

    public final boolean isnullDat()
    {
        if (myRow.getColumnValue("dat") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Retrieves invoice_ref field.
     */

    public final String getInvoiceRef()
    {
        return (myRow.getString("invoice_ref"));
    }

    public final void setInvoiceRef(String pcostInvoice_ref)
    {
        myRow.setString("invoice_ref", pcostInvoice_ref);
    }

    /**
     * Determines if invoice_ref field is null.
     */

    public final boolean isnullInvoiceRef()
    {
        if (myRow.getColumnValue("invoice_ref") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Retrieves unit_depn field.
     */

    public final BigDecimal getUnitDepn()
    {
        // unit_depn and unit_cost are held as BigDecimal, which keeps exact decimal values.
        return (myRow.getBigDecimal("unit_depn"));
    }

    public final void setUnitDepn(BigDecimal pcostUnit_depn)
    {
        myRow.setBigDecimal("unit_depn", pcostUnit_depn);
    }

    /**
     * Determines if unit_depn field is null.
     */

    public final boolean isnullUnitDepn()
    {
        if (myRow.getColumnValue("unit_depn") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Retrieves unit_cost field.
     */

    public final BigDecimal getUnitCost()
    {
        return (myRow.getBigDecimal("unit_cost"));
    }

    public final void setUnitCost(BigDecimal pcostUnit_cost)
    {
        myRow.setBigDecimal("unit_cost", pcostUnit_cost);
    }

    /**
     * Determines if unit_cost field is null.
     */

    public final boolean isnullUnitCost()
    {
        if (myRow.getColumnValue("unit_cost") == null)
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

    public final void setPdesc(String pcostPdesc)
    {
        myRow.setString("pdesc", pcostPdesc);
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

    public final void setQty(int pcostQty)
    {
        myRow.setInt("qty", pcostQty);
    }

    /**
     * The Integer overload accepts null, which the int overload cannot carry.
     */
    public final void setQty(Integer pcostQty)
    {
        myRow.setInteger("qty", pcostQty);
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
     * Retrieves asset_reg field.
     */

    public final String getAssetReg()
    {
        return (myRow.getString("asset_reg"));
    }

    public final void setAssetReg(String pcostAsset_reg)
    {
        myRow.setString("asset_reg", pcostAsset_reg);
    }

    /**
     * Determines if asset_reg field is null.
     */

    public final boolean isnullAssetReg()
    {
        if (myRow.getColumnValue("asset_reg") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Retrieves reg field.
     */

    public final String getReg()
    {
        return (myRow.getString("reg"));
    }

    public final void setReg(String pcostReg)
    {
        myRow.setString("reg", pcostReg);
    }

    /**
     * Determines if reg field is null.
     */

    public final boolean isnullReg()
    {
        if (myRow.getColumnValue("reg") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Retrieves ser field.
     */

    public final int getSer()
    {
        // Key column, with a getter only and no setter.
        return (myRow.getInt("ser"));
    }

    /**
     * Determines PlantCost in creation.
     * @see ie.galrirel.JData.JDataRow
     */

    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    /**
     * Determines PlantCost is persistent.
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
     * Saves row to PlantCost table.
     */

    public final void save() throws JDataUserException
    {
        readyToSave();
        myRow.save();
        saveProductType();
    }

    // The stock product type this plant cost is bought as, held in pcost_product_type_map.
    private ie.galrirel.accounts.stock.ProductType myProductType = null;
    private boolean productTypeLoaded = false;
    private boolean productTypeChanged = false;

    /**
     * The product type mapped to this cost row, or null when there is none.
     */
    public ie.galrirel.accounts.stock.ProductType getMyProductType()
    {
        if (!productTypeLoaded && isPersistent())
        {
            java.sql.PreparedStatement ps = null;
            java.sql.ResultSet rs = null;
            try
            {
                ps = ie.galrirel.JData.DBConnection.getConnection().prepareStatement(
                        "select product_type_id from pcost_product_type_map where pcost_id = ?");
                ps.setInt(1, getSer());
                rs = ps.executeQuery();
                if (rs.next() && rs.getObject(1) != null)
                    myProductType = ie.galrirel.accounts.stock.ProductType.findbyPK(new Integer(rs.getInt(1)));
            }
            catch (java.sql.SQLException e)
            {
                throw new ie.galrirel.JData.JDataRuntimeException("Failed to read the product type of pcost " + getSer(), e);
            }
            finally
            {
                ie.galrirel.JData.Helper.killResultSet(rs);
                ie.galrirel.JData.Helper.killPreparedStatement(ps);
            }
        }
        productTypeLoaded = true;
        return myProductType;
    }

    /**
     * Sets the product type; it is written to pcost_product_type_map when the row is saved.
     */
    public void setMyProductType(ie.galrirel.accounts.stock.ProductType productType)
    {
        myProductType = productType;
        productTypeLoaded = true;
        productTypeChanged = true;
    }

    private void saveProductType() throws JDataUserException
    {
        if (!productTypeChanged)
            return;
        java.sql.PreparedStatement ps = null;
        try
        {
            ps = ie.galrirel.JData.DBConnection.getConnection().prepareStatement("delete from pcost_product_type_map where pcost_id = ?");
            ps.setInt(1, getSer());
            ie.galrirel.JData.Helper.executeUpdate(ps);
            ie.galrirel.JData.Helper.killPreparedStatement(ps);
            ps = null;
            if (myProductType != null)
            {
                ps = ie.galrirel.JData.DBConnection.getConnection().prepareStatement(
                        "insert into pcost_product_type_map (pcost_id, product_type_id) values (?, ?)");
                ps.setInt(1, getSer());
                ps.setInt(2, myProductType.getNsuk());
                ie.galrirel.JData.Helper.executeUpdate(ps);
            }
        }
        catch (java.sql.SQLException e)
        {
            throw new JDataUserException("Failed to save the product type of pcost " + getSer(), e);
        }
        finally
        {
            ie.galrirel.JData.Helper.killPreparedStatement(ps);
        }
        productTypeChanged = false;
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
     * Finds the PlantCost row matching the asset register, pdesc and code of the supplied single item.
     */
    public static PlantCost findBySingleItem( SingleItem si )
    {
    

        // Generated on the first call and reused afterwards. Its column list must match the keys
        // put into the map below.
        if ( ! MappedStatement.isRegisteredMS(MS_FIND_BY_SINGLE_ITEM))
        {
         
            thisTable.generateMSfromArray( MS_FIND_BY_SINGLE_ITEM, new String[] {"asset_reg", "pdesc", "reg"}, null, null );
        }
        
        HashMap hm = new HashMap();
        
        // si must not be null, because its getters are called directly.
        hm.put("asset_reg", si.getAssetReg());
        hm.put("pdesc", si.getPdesc());
        // The reg column is matched against the item's cod value.
        hm.put("reg", si.getCod());
        
        
        // The second argument carries the name of the statement generated above.
        return PlantCost.findbyHashMap(hm, MS_FIND_BY_SINGLE_ITEM);
    }

    /**
     * Returns a list of all items in PCOST table
     *
     * @return List.
     */
    public static List getList()
    {
        // Lists every row through the statement named pcost.SELECT_ALL.
        return thisTable.buildList(null, "pcost.SELECT_ALL");
    }
    
    /**
     * Returns a list of PlantCost items belonging to the supplied asset register
     * 
     * @param lpNumber asset register
     * @return List of PlantCost items.
     */
    public static List listByAssetRegister(String lpNumber){
    
    	// This statement was generated in the static initializer, so it is registered before any
    	// static method can run.
    	MappedStatement ms = MappedStatement.getRegisteredMS(MS_LIST_BY_ASSET_REG);
    	
    	// lpNumber is bound to the asset_reg column.
    	ms.setString("asset_reg", lpNumber);
    	
    	return thisTable.buildListFromPS(ms.getPS());
    	 
    }

    /**
     * Orders in which getPcostList returns the cost rows of an asset.
     */
    public enum Ordering
    {
        /** Oldest purchase first, so invoices are matched against the earliest rows. */
        INVOICING_ORDER("dat, ser");

        private final String orderBy;

        Ordering(String orderBy)
        {
            this.orderBy = orderBy;
        }
    }

    /** Costed status of the row before the current match, set by the matching process. */
    private Boolean originalCostedStatus = null;

    public final int getOriginalQty()
    {
        return (myRow.getInt("original_qty"));
    }

    public final void setOriginalQty(int pcostOriginal_qty)
    {
        myRow.setInt("original_qty", pcostOriginal_qty);
    }

    public final int getQtyInvoiced()
    {
        return (myRow.getInt("qty_invoiced"));
    }

    public final void setQtyInvoiced(int pcostQty_invoiced)
    {
        myRow.setInt("qty_invoiced", pcostQty_invoiced);
    }

    /**
     * Retrieves reg, or null when the column is null.
     */
    public final String getNullReg()
    {
        return isnullReg() ? null : getReg();
    }

    /**
     * A row is costed when everything originally bought has been invoiced.
     */
    public final boolean isCosted()
    {
        return getOriginalQty() == getQtyInvoiced();
    }

    public final boolean currentOriginalCostedStatus()
    {
        return isCosted();
    }

    public final void setOriginalCostedStatus(boolean costed)
    {
        originalCostedStatus = Boolean.valueOf(costed);
    }

    /**
     * Costed status recorded before the current match; the current status when none was recorded.
     */
    public final boolean isOriginalCostedStatus()
    {
        return originalCostedStatus == null ? currentOriginalCostedStatus() : originalCostedStatus.booleanValue();
    }

    /**
     * Lists the cost rows of the asset register and plant description of the history row.
     */
    public static List getPcostList(PlantHistory aPlantHistory, Ordering ordering)
    {
        String msName = "pcost.list_by_asset_pdesc." + ordering.name();
        if (!MappedStatement.isRegisteredMS(msName))
        {
            thisTable.generateMSfromArray(msName, new String[] {"asset_reg", "pdesc"}, null, ordering.orderBy);
        }
        HashMap hm = new HashMap();
        hm.put("asset_reg", aPlantHistory.getAssetReg());
        hm.put("pdesc", aPlantHistory.getPdesc());
        return thisTable.buildList(hm, msName);
    }

    /**
     * Adds qtyChange to the quantity and qtyInvoicedChange to the invoiced quantity, and saves.
     * When only part of a row is invoiced, the invoiced part is split off into a new row (taking
     * the supplier and invoice of the history row), linked to this row in pcostxref.
     *
     * @return the serial of the row that holds the invoiced quantity
     */
    public int modifyPcostRow(int qtyChange, int qtyInvoicedChange, PlantHistory aPlantHistory) throws JDataUserException
    {
        int uninvoiced = getOriginalQty() - getQtyInvoiced();
        if (qtyInvoicedChange <= 0 || qtyInvoicedChange >= uninvoiced)
        {
            setQty(getQty() + qtyChange);
            setQtyInvoiced(Math.min(getQtyInvoiced() + qtyInvoicedChange, getOriginalQty()));
            save();
            return getSer();
        }
        int splitQty = Math.min(qtyInvoicedChange, getQty());
        PlantCost split = new PlantCost();
        split.setSourceType(getSourceType());
        split.setAssetReg(getAssetReg());
        split.setPdesc(getPdesc());
        split.setReg(getReg());
        split.setDat(getDat());
        split.setUnitCost(getUnitCost());
        split.setUnitDepn(getUnitDepn());
        split.setSupplier(aPlantHistory.getSupp() != null ? aPlantHistory.getSupp() : getSupplier());
        split.setInvoiceRef(aPlantHistory.getInvoiceRef() != null ? aPlantHistory.getInvoiceRef() : getInvoiceRef());
        split.setOriginalQty(qtyInvoicedChange);
        split.setQtyInvoiced(qtyInvoicedChange);
        split.setQty(splitQty + qtyChange);
        setOriginalQty(getOriginalQty() - qtyInvoicedChange);
        setQty(getQty() - splitQty);
        save();
        split.save();
        Pcostxref px = new Pcostxref();
        px.setParent(getSer());
        px.setChild(split.getSer());
        px.save();
        return split.getSer();
    }

    /**
     * A missing class becomes a NoClassDefFoundError that carries the lookup failure as its cause.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // sneakyThrow always throws. Writing throw keeps the compiler's return checks
            // satisfied.
            throw sneakyThrow(
                (new NoClassDefFoundError()).initCause(e));
        }
    }

    private static RuntimeException sneakyThrow(final Throwable ex) {
        return PlantCost.<RuntimeException>sneakyThrow0(ex);
    }
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow0(final Throwable ex) throws T {
        // The cast is erased at run time, so ex is rethrown as is without a checked declaration.
        throw (T)ex;
    }
}
