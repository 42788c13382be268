package ie.galrirel.accounts.stocktake;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

/**
 * Business object over one stk_freeze_dtl row, keyed by nsuk. The description field is held in
 * memory only and is not a column of the row.
 */
public class StockFreezeDetail
implements BusinessObject
{
	private static EntityTable		thisTable;
	static
	{
		String[] pks = { "nsuk" };
		thisTable = new EntityTable("stk_freeze_dtl", StockFreezeDetail.class, pks );
		
		// Joins to the header so that only details of stock adjustment freezes (eom = 2) match,
		// oldest header timestamp first. The :plu placeholder is bound from the "plu" key passed
		// by findByPlu.
		String sql = "select * from stk_freeze_dtl as sd "
			   + "join stk_freeze_hdr as sh on ( sd.stk_freeze_hdr_id = sh.nsuk ) "
			   + "where plu = :plu and sh.eom = 2 order by sh.timestamp ";

		// Registered when the class loads. findByPlu looks it up by this exact name, so the two
		// strings must stay identical.
		MappedStatement.registerMS("STOCK_FREEZE_DTL.SELECT_BY_PLU", sql);
	}
	
	private JDataRow	myRow = null;
	/**
	 * Not part of the row, so save does not store it and a reloaded detail starts without it.
	 */
	private String	description;

	//Creates a new 'StockFreezeDetail' with a JDataRow allocated from the table, ready in creation state.
	public StockFreezeDetail()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	//Sets the JDataRow to 'dr'
	public StockFreezeDetail(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{
	}

	// Find by primary key.
	public static final StockFreezeDetail findbyPK(Integer key) 
	{
		return (StockFreezeDetail)(thisTable.loadbyPK(key));
	}
	
	
	// Find by a HashMap of primarykeys/key combinations and a mapped statement.
	public static StockFreezeDetail findbyHashMap(HashMap key, String mappedstatement) 
	{
		return (StockFreezeDetail)(thisTable.loadbyHashMap(key, mappedstatement));
	}
	
	/**
	 * Details for the given plu belonging to stock adjustment freezes, oldest first.
	 */
	public static List<StockFreezeDetail> findByPlu(String plu)
	{
		HashMap hmap = new HashMap();
		hmap.put("plu", plu);
		// The key "plu" must match the :plu placeholder in the registered statement.
		return thisTable.buildList(hmap, "STOCK_FREEZE_DTL.SELECT_BY_PLU");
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
		return myRow.equals(o);
	}

	//Reverts the primary objects fields to their state when last loaded/saved. 
	public void revert()
	{
		myRow.revert();
	}


	/**
	 * A row that was never saved is marked deleted; a loaded row goes back to its last loaded or
	 * saved values.
	 */
	public final void cancel()
	{
		if ( isInCreation() )
			setDeleted();
		else
			revert();
	}



	//Works like save() but doesn't send any SQL to the database.
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);

		myRow.snapShot();		// transfer column data that was set before snapshot to to snapshot buffer.
	}

	/**
	 * Use isnullLocation to tell a null column apart from a stored value.
	 */
	public final int getLocation()
	{
		return myRow.getInt("location");
	}

	public final void setLocation(int location)
	{
		myRow.setInt("location", location);
	}
	
	public final void setLocation(Integer location)
	{
		myRow.setInteger("location", location);
	}

	/**
	 * Checks if the column in the table is NULL
	 */	
	public final boolean isnullLocation()
	{
		if ( myRow.getColumnValue("location") == null )
			return true;
	
		return false;
	}

	public final BigDecimal getUnitCost()
	{
		return  myRow.getBigDecimal("unit_cost");
	}	

	public final void setUnitCost(BigDecimal unitCost)
	{
		myRow.setBigDecimal("unit_cost", unitCost);
	}

	public final BigDecimal getQtyOnhire()
	{
		return  myRow.getBigDecimal("qty_onhire");
	}	

	public final void setQtyOnhire(BigDecimal qtyOnhire)
	{
		myRow.setBigDecimal("qty_onhire", qtyOnhire);
	}

	/**
	 * Checks if the column in the table is NULL
	 */	
	public final boolean isnullQtyOnhire()
	{
		if ( myRow.getColumnValue("qty_onhire") == null )
			return true;
	
		return false;
	}

	public final int getNsuk()
	{
		return  myRow.getInt("nsuk");
	}	

	/**
	 * Use isnullQty to tell a null column apart from a stored value.
	 */
	public final BigDecimal getQty()
	{
		return  myRow.getBigDecimal("qty");
	}	

	public final void setQty(BigDecimal qty)
	{
		myRow.setBigDecimal("qty", qty);
	}

	/**
	 * Checks if the column in the table is NULL
	 */	
	public final boolean isnullQty()
	{
		if ( myRow.getColumnValue("qty") == null )
			return true;
	
		return false;
	}

	public final int getStkFreezeHdrId()
	{
		return  myRow.getInt("stk_freeze_hdr_id");
	}	

	public final void setStkFreezeHdrId(int stkFreezeHdrId)
	{
		myRow.setInt("stk_freeze_hdr_id", stkFreezeHdrId);
	}
	
	public final void setStkFreezeHdrId(Integer stkFreezeHdrId)
	{
		myRow.setInteger("stk_freeze_hdr_id", stkFreezeHdrId);
	}


	/**
	 * Checks if the column in the table is NULL
	 */	
	public final boolean isnullStkFreezeHdrId()
	{
		if ( myRow.getColumnValue("stk_freeze_hdr_id") == null )
			return true;
	
		return false;
	}

	public final int getProductTypeId()
	{
		return myRow.getInt("product_type_id");
	}

	public final void setProductTypeId(int productTypeId)
	{
		myRow.setInt("product_type_id", productTypeId);
	}
	
	public final void setProductTypeId(Integer productTypeId)
	{
		myRow.setInteger("product_type_id", productTypeId);
	}


	/**
	 * Checks if the column in the table is NULL
	 */	
	public final boolean isnullProductTypeId()
	{
		if ( myRow.getColumnValue("product_type_id") == null )
			return true;
	
		return false;
	}

	public final String getPlu()
	{
		return (String)(myRow.getString("plu"));
	}	

	public final void setPlu(String plu)
	{
		myRow.setString("plu", plu);
	}

	/**
	 * Checks if the column in the table is NULL
	 */	
	public final boolean isnullPlu()
	{
		if ( myRow.getColumnValue("plu") == null )
			return true;
	
		return false;
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation(); 
	}
	
	public boolean isPersistent()
	{
		return myRow.isPersistent(); 
	}


	//Called before save().  
	private final void readyToSave() throws JDataUserException
	{
	}


	public final void save() throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}

	/**
	 * Returns a string representation of the underlying row. 
	 */
	public String toString()
	{
		return myRow.toString();
	}

	public String getDescription() 
	{
		return description;
	}

	public void setDescription(String description) 
	{
		this.description = description;
	}
}
