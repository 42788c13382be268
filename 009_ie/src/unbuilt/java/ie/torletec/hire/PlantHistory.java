package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.hire.plantHistoryType;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Wraps one row of table "phistory", keyed by the integer column "ser". No setter exists for
 * "ser", so the key is only ever read here.
 */
public class PlantHistory
														implements BusinessObject
{
	private static EntityTable thisTable;

	private JDataRow	myRow	= null;

	/**
	 * Name under which the item-history SQL is registered and later looked up. The literal passed
	 * to registerMS must stay equal to this value.
	 */
	private static final String MS_ITEM_HISTORY				= "phistory.item_history";


	static
	{
		String[] pkColumns = {
															"ser"
		};
		thisTable = new EntityTable(
			"phistory",
			ie.torletec.hire.PlantHistory.class,
			pkColumns);
	
	}

	/** Construct a blank PlantHistory */
	public PlantHistory()
	{
		// The row must be created and marked in creation before initialise(), which has no
		// defaults to set at present.
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/** Construct a 'dereferenced' PlantHistory */
	public PlantHistory(JDataRow row)
	{
		// Wraps an already-loaded row. Fields are not reset.
		myRow = row;
	}

	private void initialise()
	{
	}

	/** Static loader, locate and load a PlantHistory */
	public static final PlantHistory findbyPK( Integer primaryKey )
	{
		return (PlantHistory)thisTable.loadbyPK(primaryKey);
	}

	/** Static loader, locate and load a PlantHistory */
	public static PlantHistory findbyHashMap( HashMap hm, String func )
	{
		return (PlantHistory)thisTable.loadbyHashMap(hm,func);
	}


	// delete me on save()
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
	
	public boolean equals(Object obj)
	{
		return myRow.equals(obj);	
	}

	/**	Undo 'uncommitted' changes */
	public void revert()
	{
		myRow.revert();
	}

	/** 
	Cancel the 'new / edit' of this object.
	If it is in creation, its row data is dropped.
	Otherwise the row data is reverted().
	*/
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/** 
	Virtual Save - changes not persistent until save() is called
	*/
	public final void virtualSave()
							throws JDataUserException
	{
		readyToSave();
		// Runs only after readyToSave() succeeds. Clearing in-creation means a later cancel()
		// reverts to this snapshot instead of deleting.
		myRow.setInCreation(false);
		myRow.snapShot();
	}


	/** Getter for SalesPeriod */
	public final Date getSalesPeriod()
	{
		return myRow.getDate("sales_period");
	}

	/** Setter for SalesPeriod */
	public final void setSalesPeriod(Date aSalesPeriod)
	{		
		myRow.setDate("sales_period", aSalesPeriod);
	}

	public final boolean isnullSalesPeriod()
	{
		if (myRow.getColumnValue("sales_period") == null)
			return true;
		else
			return false;
	}


	/** Getter for UnitPlondi */
	public final BigDecimal getUnitPlondi()
	{
		return myRow.getBigDecimal("unit_plondi");
	}

	/** Setter for UnitPlondi */
	public final void setUnitPlondi(BigDecimal aUnitPlondi)
	{		
		myRow.setBigDecimal("unit_plondi", aUnitPlondi);
	}

	public final boolean isnullUnitPlondi()
	{
		if (myRow.getColumnValue("unit_plondi") == null)
			return true;
		else
			return false;
	}


	/** Getter for Supp */
	public final String getSupp()
	{
		return myRow.getString("supp");
	}

	/** Setter for Supp */
	public final void setSupp(String aSupp)
	{		
		myRow.setString("supp", aSupp);
	}

	public final boolean isnullSupp()
	{
		if (myRow.getColumnValue("supp") == null)
			return true;
		else
			return false;
	}


	/** Getter for UnitDepn */
	public final BigDecimal getUnitDepn()
	{
		return myRow.getBigDecimal("unit_depn");
	}

	/** Setter for UnitDepn */
	public final void setUnitDepn(BigDecimal aUnitDepn)
	{		
		myRow.setBigDecimal("unit_depn", aUnitDepn);
	}

	public final boolean isnullUnitDepn()
	{
		if (myRow.getColumnValue("unit_depn") == null)
			return true;
		else
			return false;
	}


	/** Getter for QtyLeft */
	public final int getQtyLeft()
	{
		return myRow.getInt("qty_left");
	}

	/** Setter for QtyLeft */
	public final void setQtyLeft(int aQtyLeft)
	{		
		myRow.setInt("qty_left", aQtyLeft);
	}

	/** Setter for QtyLeft */
	public final void setQtyLeft(Integer aQtyLeft)
	{		
		myRow.setInteger("qty_left", aQtyLeft);
	}

	public final boolean isnullQtyLeft()
	{
		if (myRow.getColumnValue("qty_left") == null)
			return true;
		else
			return false;
	}


	/** Getter for Pdesc */
	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}

	/** Setter for Pdesc */
	public final void setPdesc(String aPdesc)
	{		
		myRow.setString("pdesc", aPdesc);
	}

	public final boolean isnullPdesc()
	{
		if (myRow.getColumnValue("pdesc") == null)
			return true;
		else
			return false;
	}


	/** Getter for Qty */
	public final int getQty()
	{
		return myRow.getInt("qty");
	}

	/** Setter for Qty */
	public final void setQty(int aQty)
	{		
		myRow.setInt("qty", aQty);
	}

	/** Setter for Qty */
	public final void setQty(Integer aQty)
	{		
		myRow.setInteger("qty", aQty);
	}

	public final boolean isnullQty()
	{
		if (myRow.getColumnValue("qty") == null)
			return true;
		else
			return false;
	}


	/** Getter for AssetReg */
	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");
	}

	/** Setter for AssetReg */
	public final void setAssetReg(String aAssetReg)
	{		
		myRow.setString("asset_reg", aAssetReg);
	}

	public final boolean isnullAssetReg()
	{
		if (myRow.getColumnValue("asset_reg") == null)
			return true;
		else
			return false;
	}


	/** Getter for Typ */
	public final short getTyp()
	{
		return myRow.getshort("typ");
	}

	/** Setter for Typ */
	public final void setTyp(short aTyp)
	{		
		myRow.setshort("typ", aTyp);
	}

	/** Setter for Typ */
	public final void setTyp(Short aTyp)
	{		
		myRow.setShort("typ", aTyp);
	}

	public final boolean isnullTyp()
	{
		if (myRow.getColumnValue("typ") == null)
			return true;
		else
			return false;
	}


	/** Getter for Note */
	public final int getNote()
	{
		return myRow.getInt("note");
	}

	/** Setter for Note */
	public final void setNote(int aNote)
	{		
		myRow.setInt("note", aNote);
	}

	/** Setter for Note */
	public final void setNote(Integer aNote)
	{		
		myRow.setInteger("note", aNote);
	}

	public final boolean isnullNote()
	{
		if (myRow.getColumnValue("note") == null)
			return true;
		else
			return false;
	}


	/** Getter for NominalPeriod */
	public final Date getNominalPeriod()
	{
		return myRow.getDate("nominal_period");
	}

	/** Setter for NominalPeriod */
	public final void setNominalPeriod(Date aNominalPeriod)
	{		
		myRow.setDate("nominal_period", aNominalPeriod);
	}

	public final boolean isnullNominalPeriod()
	{
		if (myRow.getColumnValue("nominal_period") == null)
			return true;
		else
			return false;
	}


	/** Getter for UnitSell */
	public final BigDecimal getUnitSell()
	{
		return myRow.getBigDecimal("unit_sell");
	}

	/** Setter for UnitSell */
	public final void setUnitSell(BigDecimal aUnitSell)
	{		
		myRow.setBigDecimal("unit_sell", aUnitSell);
	}

	public final boolean isnullUnitSell()
	{
		if (myRow.getColumnValue("unit_sell") == null)
			return true;
		else
			return false;
	}


	/** Getter for Dat */
	public final Date getDat()
	{
		return myRow.getDate("dat");
	}

	/** Setter for Dat */
	public final void setDat(Date aDat)
	{		
		myRow.setDate("dat", aDat);
	}

	public final boolean isnullDat()
	{
		if (myRow.getColumnValue("dat") == null)
			return true;
		else
			return false;
	}


	/** Getter for Cust */
	public final String getCust()
	{
		return myRow.getString("cust");
	}

	/** Setter for Cust */
	public final void setCust(String aCust)
	{		
		myRow.setString("cust", aCust);
	}

	public final boolean isnullCust()
	{
		if (myRow.getColumnValue("cust") == null)
			return true;
		else
			return false;
	}


	/** Getter for InvoiceRef */
	public final String getInvoiceRef()
	{
		return myRow.getString("invoice_ref");
	}

	/** Setter for InvoiceRef */
	public final void setInvoiceRef(String aInvoiceRef)
	{		
		myRow.setString("invoice_ref", aInvoiceRef);
	}

	public final boolean isnullInvoiceRef()
	{
		if (myRow.getColumnValue("invoice_ref") == null)
			return true;
		else
			return false;
	}


	/** Getter for Depot */
	public final short getDepot()
	{
		return myRow.getshort("depot");
	}

	/** Setter for Depot */
	public final void setDepot(short aDepot)
	{		
		myRow.setshort("depot", aDepot);
	}

	/** Setter for Depot */
	public final void setDepot(Short aDepot)
	{		
		myRow.setShort("depot", aDepot);
	}

	public final boolean isnullDepot()
	{
		if (myRow.getColumnValue("depot") == null)
			return true;
		else
			return false;
	}


	/** Getter for UnitCost */
	public final BigDecimal getUnitCost()
	{
		return myRow.getBigDecimal("unit_cost");
	}

	/** Setter for UnitCost */
	public final void setUnitCost(BigDecimal aUnitCost)
	{		
		myRow.setBigDecimal("unit_cost", aUnitCost);
	}

	public final boolean isnullUnitCost()
	{
		if (myRow.getColumnValue("unit_cost") == null)
			return true;
		else
			return false;
	}


	/** Getter for Location */
	public final short getLocation()
	{
		return myRow.getshort("location");
	}

	/** Setter for Location */
	public final void setLocation(short aLocation)
	{		
		myRow.setshort("location", aLocation);
	}

	/** Setter for Location */
	public final void setLocation(Short aLocation)
	{		
		myRow.setShort("location", aLocation);
	}

	public final boolean isnullLocation()
	{
		if (myRow.getColumnValue("location") == null)
			return true;
		else
			return false;
	}


	/** Getter for Reg */
	public final String getReg()
	{
		return myRow.getString("reg");
	}

	/** Setter for Reg */
	public final void setReg(String aReg)
	{		
		myRow.setString("reg", aReg);
	}

	public final boolean isnullReg()
	{
		if (myRow.getColumnValue("reg") == null)
			return true;
		else
			return false;
	}


	/** Getter for Ser */
	public final int getSer()
	{
		return myRow.getInt("ser");
	}




	/** is this row InCreation mode ? */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/** is this row Persistent ? */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/** Hook for checking row data before saving; no checks at present */
	private final void readyToSave()
													throws JDataUserException
	{
	}
		

	/** Persist values to database table */
	public final void save()
							throws JDataUserException
	{
		readyToSave();
		myRow.save();
	}
	
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(myRow.toString());
		return sb.toString();
	}
	/** Getter for LocationDesc */
	public final String getLocationDesc()
	{
		// location_descr is a lookup column, not a table column. It is only present on rows loaded
		// by listItemHistory(), where the join fills it. Otherwise this returns null. Trailing
		// padding is trimmed.
		String s = (String)myRow.getLookupCol("location_descr");
		if ( s != null )
		{
			s = s.trim();
		}
		return s;
	}

	/** Setter for LocationDesc */
	public final void setLocationDesc(String aLocationDesc)
	{		
		myRow.setLookupCol("location_descr",aLocationDesc);
	}

	public final String getTypDesc()
	{
		// A null typ returns null straight away, so no type lookup is made.
		if ( isnullTyp() )
		{
			return null;
		}
		else
		{
			return plantHistoryType.findByHistoryNumber( getTyp() ).getHistoryDescription();
		}
	}
	
	/**
	 * List all History items relating to this item
	 */
	public static final List listItemHistory( SingleItem item )
	{
			MappedStatement ms = null;
			// The SQL is built and registered only on the first call. Every later call reuses the
			// registered statement and only rebinds its parameters.
			if ( ! MappedStatement.isRegisteredMS( MS_ITEM_HISTORY))
			{
					String sql = "" + 
					"select H.*, D.descr location_descr from phistory H, outer depot D";
									sql += " where asset_reg = :assetReg";
									sql += " and pdesc = :pDesc";
									sql += " and reg = :reg";
									sql += " and location = D.cod";
									sql += " order by H.dat desc";
					
					// Registers the joined column as a lookup, so getLocationDesc() can read it
					// from each row built below.
					PlantHistory.getET().addLookupCol("location_descr");
					MappedStatement.registerMS("phistory.item_history",sql);				
			}
			ms =  MappedStatement.getRegisteredMS( MS_ITEM_HISTORY);
			// Parameters are rebound on the shared registered statement on every call.
			ms.setString("assetReg", item.getAssetReg());
			ms.setString("pDesc", item.getPdesc());
			// The item's cod is matched against the history "reg" column.
			ms.setString("reg", item.getCod());

			return PlantHistory.getET().buildListFromPS(ms.getPS());		
	}

}
