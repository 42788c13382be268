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
 * Business object over one row of the pcost table, keyed by the surrogate column ser. MatchElliots
 * reads and reduces these rows.
 */
public class PlantCost implements BusinessObject
{
	private static EntityTable thisTable = null;
	private JDataRow myRow = null;
	
	private static final String MS_FIND_BY_SINGLE_ITEM  = "pcost.find_by_single_item";
	private static final String MS_LIST_BY_ASSET_REG    = "pcost.List_by_asset_register";
	
	
	/**
	 * Registers the asset-register list statement once, at class load. This lets
	 * listByAssetRegister fetch it without first checking that it exists.
	 */
	static
	{
		String[] pks = {"ser"};
		thisTable = new EntityTable("pcost", PlantCost.class, pks);
		thisTable.generateMSfromArray(MS_LIST_BY_ASSET_REG, new Object[] {"asset_reg"}, null, null);
	}
	
	/**
	 * Creates a new entity in creation state
	 */
	public PlantCost()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/**
	 * Creates from existing row
	 * @param dr JDataRow
	 */
	public PlantCost(JDataRow dr)
	{
		myRow = dr;
	}
	
	/**
	 * Hook for extra initialisation of a new entity
	 */
	private void initialise()
	{

	}



	// Static get methods 
	public static final PlantCost findbyPK(Integer key)
	{
		// The key is the ser value, the single primary-key column declared in the static block.
		return (PlantCost)thisTable.loadbyPK(key);
	}
	
	public static PlantCost findbyHashMap(HashMap key, String mappedstatement)
	{
		return (PlantCost)thisTable.loadbyHashMap(key,mappedstatement);
	}
	
	/**
	 * sets as deleted 
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	/**
	 * returns true if deleted in this layer
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}
	
	/**
	 * Set the underlying datarow attached to this businessobject
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}
	

	/**
	 * get the underlying datarow attached to this businessobject
	 */
	public JDataRow getRow()
	{
		return myRow;
	}	

	/**
	 * get the underlying EntityTable
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}
	
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}
	

	/**
	 * reverts back to database stored object
	 */
	public void revert()
	{
		 myRow.revert();
	}
	
	
	/**
	 * either deleted or reverted
	 */
	public final void cancel()
	{
		// A new, unsaved entity is discarded by marking it deleted. A loaded one has its values
		// restored from the stored row.
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * Marks the row as no longer in creation and snapshots it without writing to the database
	 */

	public final void virtualSave() throws JDataUserException
	{

		// Runs the same checks as save. It then clears the creation flag and snapshots the row
		// without writing to the database.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();

	}
			

	/**
	 * Returns attribute source_type of table column pcost.source_type
	 * Source Type
	 *
	 * @return String
	 */ 
	public final String getSourceType()
	{
		return myRow.getString("source_type");
	}

	/**
	 * Sets attribute source_type of table column pcost.source_type
	 *
	 * @param String
	 */ 
	public final void setSourceType(String i)
	{
		myRow.setString("source_type", i);
	}

	/**
	 * Does attribute source_type represent a null value
	 *
	 * @return boolean
	 */ 
	public final boolean isnullSourceType()
	{
		if(myRow.getColumnValue("source_type") == null)
		{
			return true;
		}
		return false;
	}
	

	/**
	 * Returns attribute supplier of table column pcost.supplier
	 * Supplier
	 *
	 * @return String
	 */ 
	public final String getSupplier()
	{
		return myRow.getString("supplier");
	}

	/**
	 * Sets attribute supplier of table column pcost.supplier
	 *
	 * @param String
	 */ 
	public final void setSupplier(String i)
	{
		myRow.setString("supplier", i);
	}

	/**
	 * Does attribute supplier represent a null value
	 *
	 * @return boolean
	 */ 
	public final boolean isnullSupplier()
	{
		if(myRow.getColumnValue("supplier") == null)
		{
			return true;
		}
		return false;
	}
	

	/**
	 * Returns attribute dat of table column pcost.dat
	 * Date
	 *
	 * @return Date
	 */ 
	public final Date getDat()
	{
		return myRow.getDate("dat");
	}

	/**
	 * Sets attribute dat of table column pcost.dat
	 *
	 * @param Date
	 */ 
	public final void setDat(Date i)
	{
		myRow.setDate("dat", i);
	}

	/**
	 * Does attribute dat represent a null value
	 *
	 * @return boolean
	 */ 
	public final boolean isnullDat()
	{
		if(myRow.getColumnValue("dat") == null)
		{
			return true;
		}
		return false;
	}
	

	/**
	 * Returns attribute invoice_ref of table column pcost.invoice_ref
	 * Invoice Reference
	 *
	 * @return String
	 */ 
	public final String getInvoiceRef()
	{
		return myRow.getString("invoice_ref");
	}

	/**
	 * Sets attribute invoice_ref of table column pcost.invoice_ref
	 *
	 * @param String
	 */ 
	public final void setInvoiceRef(String i)
	{
		myRow.setString("invoice_ref", i);
	}

	/**
	 * Does attribute invoice_ref represent a null value
	 *
	 * @return boolean
	 */ 
	public final boolean isnullInvoiceRef()
	{
		if(myRow.getColumnValue("invoice_ref") == null)
		{
			return true;
		}
		return false;
	}
	

	/**
	 * Returns attribute unit_depn of table column pcost.unit_depn
	 * Unit Depeciation
	 *
	 * @return BigDecimal
	 */ 
	public final BigDecimal getUnitDepn()
	{
		return myRow.getBigDecimal("unit_depn");
	}

	/**
	 * Sets attribute unit_depn of table column pcost.unit_depn
	 *
	 * @param BigDecimal
	 */ 
	public final void setUnitDepn(BigDecimal i)
	{
		myRow.setBigDecimal("unit_depn", i);
	}

	/**
	 * Does attribute unit_depn represent a null value
	 *
	 * @return boolean
	 */ 
	public final boolean isnullUnitDepn()
	{
		if(myRow.getColumnValue("unit_depn") == null)
		{
			return true;
		}
		return false;
	}
	

	/**
	 * Returns attribute unit_cost of table column pcost.unit_cost
	 * Unit Cost
	 *
	 * @return BigDecimal
	 */ 
	public final BigDecimal getUnitCost()
	{
		return myRow.getBigDecimal("unit_cost");
	}

	/**
	 * Sets attribute unit_cost of table column pcost.unit_cost
	 *
	 * @param BigDecimal
	 */ 
	public final void setUnitCost(BigDecimal i)
	{
		myRow.setBigDecimal("unit_cost", i);
	}

	/**
	 * Does attribute unit_cost represent a null value
	 *
	 * @return boolean
	 */ 
	public final boolean isnullUnitCost()
	{
		if(myRow.getColumnValue("unit_cost") == null)
		{
			return true;
		}
		return false;
	}
	

	/**
	 * Returns attribute pdesc of table column pcost.pdesc
	 * Plant Asset Description
	 *
	 * @return String
	 */ 
	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}

	/**
	 * Sets attribute pdesc of table column pcost.pdesc
	 *
	 * @param String
	 */ 
	public final void setPdesc(String i)
	{
		myRow.setString("pdesc", i);
	}

	/**
	 * Does attribute pdesc represent a null value
	 *
	 * @return boolean
	 */ 
	public final boolean isnullPdesc()
	{
		if(myRow.getColumnValue("pdesc") == null)
		{
			return true;
		}
		return false;
	}
	

	/**
	 * Returns attribute qty of table column pcost.qty
	 * Quantity 
	 *
	 * @return int
	 */ 
	public final int getQty()
	{
		// MatchElliots lowers this column as disposals are matched, and its pcost query skips rows
		// whose qty is 0 or less.
		return myRow.getInt("qty");
	}

	/**
	 * Sets attribute qty of table column pcost.qty
	 *
	 * @param int
	 */ 
	public final void setQty(int i)
	{
		myRow.setInt("qty", i);
	}

	/**
	 * Sets attribute qty of table column pcost.qty
	 *
	 * @param Integer (allows null)
	 */ 

	public final void setQty(Integer i)
	{
		myRow.setInteger("qty", i);
	}

	/**
	 * Does attribute qty represent a null value
	 *
	 * @return boolean
	 */ 
	public final boolean isnullQty()
	{
		if(myRow.getColumnValue("qty") == null)
		{
			return true;
		}
		return false;
	}
	

	/**
	 * Returns attribute asset_reg of table column pcost.asset_reg
	 * Asset Register
	 *
	 * @return String
	 */ 
	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");
	}

	/**
	 * Sets attribute asset_reg of table column pcost.asset_reg
	 *
	 * @param String
	 */ 
	public final void setAssetReg(String i)
	{
		myRow.setString("asset_reg", i);
	}

	/**
	 * Does attribute asset_reg represent a null value
	 *
	 * @return boolean
	 */ 
	public final boolean isnullAssetReg()
	{
		if(myRow.getColumnValue("asset_reg") == null)
		{
			return true;
		}
		return false;
	}
	

	/**
	 * Returns attribute reg of table column pcost.reg
	 * Registration
	 *
	 * @return String
	 */ 
	public final String getReg()
	{
		// A null reg is meaningful: matching code then looks for rows whose reg is also null,
		// rather than comparing values.
		return myRow.getString("reg");
	}

	/**
	 * Sets attribute reg of table column pcost.reg
	 *
	 * @param String
	 */ 
	public final void setReg(String i)
	{
		myRow.setString("reg", i);
	}

	/**
	 * Does attribute reg represent a null value
	 *
	 * @return boolean
	 */ 
	public final boolean isnullReg()
	{
		if(myRow.getColumnValue("reg") == null)
		{
			return true;
		}
		return false;
	}
	

	/**
	 * Returns attribute ser of table column pcost.ser
	 * Surrogate Primary Key
	 *
	 * @return int
	 */ 
	public final int getSer()
	{
		// There is no setter for ser. It is only read, both as the primary key and as the pcost
		// reference in matchxref rows.
		return myRow.getInt("ser");
	}

	/**
	 * Is this Entity in the process of being created
	 *
	 * @return boolean
	 */
	 public final boolean isInCreation()
	{

		return myRow.isInCreation();
	}

	/**
	 * Is this Entity persisted
	 *
	 * @return boolean
	 */
	 public boolean isPersistent() {
	 	return myRow.isPersistent();
	 }
	

	/**
	 * Validation before saving
	 */
	 	private final void readyToSave() throws JDataUserException
	{

	}

/*
	 * Saves the row. No user transaction wrapper.
	 */
	public final void save() throws JDataUserException
	{

		readyToSave();
		myRow.save();

	}
			
	/**
	 * Get the string version of this row
	 *
	 * @return String
	 */	
	public String toString()
	{
		return myRow.toString();
	}
/**
 * Looks up the single pcost row matching the item's asset_reg, pdesc and reg. The reg key is
 * filled from item.getCod().
 */
public static PlantCost findBySingleItem(SingleItem item)
	{
		// Registered lazily on the first call. Later calls reuse the same statement and only
		// supply a new key map.
		if(!MappedStatement.isRegisteredMS(MS_FIND_BY_SINGLE_ITEM))
		{
			thisTable.generateMSfromArray
			(MS_FIND_BY_SINGLE_ITEM, new String[] {"asset_reg", "pdesc", "reg"}, null, null);
		}
		HashMap key = new HashMap();
		key.put("asset_reg", item.getAssetReg());
		key.put("pdesc", item.getPdesc());
		key.put("reg", item.getCod());
		
		return findbyHashMap(key,MS_FIND_BY_SINGLE_ITEM);
	}
/**
 * Returns every pcost row through the "pcost.SELECT_ALL" statement. MatchElliots walks this whole
 * list, and each entry must match fully or the run rolls back.
 */
public static List getList()
	{
		return thisTable.buildList(null,"pcost.SELECT_ALL");
	}
public static List listByAssetRegister(String assetRegister)
	{
		// This statement is always present here, because the static block registers it. The
		// asset_reg parameter is rebound on each call.
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_LIST_BY_ASSET_REG);
		ms.setString("asset_reg",assetRegister);
		return thisTable.buildListFromPS(ms.getPS());
	}

}
