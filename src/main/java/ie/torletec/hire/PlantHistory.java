/*
 * Wraps one row of the phistory table as a business object: typed getters, setters and null checks
 * per column, plus static queries that each register a named MappedStatement on first use and
 * build lists of instances through the shared EntityTable. Saving goes through
 * TransactionRowManager, which returns a TransactionDAO whose id becomes ser, while virtualSave
 * only normalises and snapshots the row. The linked PlantDesc and SingleItem are cached lazily
 * from the pdesc, reg and asset_reg columns, and setting them writes those keys back into the row.
 * getNominalTransaction maps the row to a nominal transaction and stamps its period and number
 * onto a batch built on demand from the location.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.Period;
import ie.galrirel.hire.plantHistoryType;
import ie.torletec.dao.TransactionDAO;
import ie.torletec.util.multicurrency.TransactionRowManager;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("unchecked")
public class PlantHistory implements BusinessObject
{
	/**
	 * Shared by every instance and every static query; built once in the static block with ser as
	 * its only primary key column.
	 */
	private static EntityTable thisTable;
	
	// MappedStatement Strings
	private static final String MS_ITEM_HISTORY = "phistory.item_history";
	private static final String MS_SELECT_FOR_PERIOD_TYP = "phistory.SELECT_FOR_PERIOD_TYP";
	private static final String MS_SELECT_FOR_PERIOD = "phistory.SELECT_FOR_PERIOD";
	private static final String MS_SELECT_B4_PERIOD = "phistory.SELECT_B4_PERIOD";
	private static final String MS_SELECT_AF_PERIOD = "phistory.SELECT_AF_PERIOD";
	private static final String MS_SELECT_AF_PERIOD_ITEM = "phistory.SELECT_AF_PERIOD_ITEM";
	private static final String MS_SELECT_PCOST_TYP = "phistory.SELECT_PCOST_TYP";
	private static final String MS_FIND_BY_IDDETAIL_ID = "phistory.FIND_FIND_BY_IDDETAIL_ID";
	
	/**
	 * Runs once at class load, so the iddetail_id statement is registered before listByIddetailId
	 * can be called; the other statements are registered lazily by their own list methods.
	 */
	static
	{
		String[] pks = {"ser"};
		thisTable = new EntityTable("phistory", PlantHistory.class, pks);
		String sql = new String("select * from phistory where iddetail_id = :iddetail_id ");
		MappedStatement.registerMS(MS_FIND_BY_IDDETAIL_ID, sql);
	}
	
	/**
	 * Cached related objects, filled on demand by getMyPlantDesc and getMySingleItem or by the
	 * matching setters.
	 */
	protected PlantDesc myPlantDesc = null;  
	protected SingleItem mySingleItem = null;  
    
	/**
	 * Hold the object that was cached before a setter replaced it; null if nothing had been cached
	 * yet.
	 */
	protected SingleItem	origSingleItem;
	protected PlantDesc		origPlantDesc;
	

	//  Private data for row
	private JDataRow myRow = null;
	
	/**
	 * Holds the DAO returned by the most recent save; null until save has run.
	 */
	private TransactionDAO transactionDAO = null;
		
	//Constructors
	public PlantHistory()
	{
		super();
		myRow = new JDataRow(thisTable);
		// Marking the new row as in creation makes cancel delete it rather than revert it, since
		// there is no stored state to go back to.
		myRow.setInCreation(true);
	    initialise();
	}
		
	public PlantHistory(JDataRow dr)
	{
		super();
		// An existing row is wrapped as given; its in-creation and persistent flags are left to
		// whoever built it.
		myRow = dr;
	}

	private void initialise()
	{
	}
	
	//  Static find by primary key
	public static final PlantHistory findbyPK(Integer key)
	{
		return (PlantHistory) thisTable.loadbyPK(key);
	}
	
	public static PlantHistory findbyHashMap(HashMap key, String mappedstatement)
	{
		return (PlantHistory) thisTable.loadbyHashMap(key, mappedstatement);
	}
	
	//Implement BusinessObject methods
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
		// Equality is decided by the wrapped row's equals, with the argument passed to it
		// unchanged.
		return myRow.equals(o);
	}
	
	public void revert()
	{
		myRow.revert();
	}

	public final void cancel()
	{
		// A row still in creation has no snapshot to return to, so it is marked deleted; any other
		// row is reverted to its last snapshot.
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
		
	}
		
	// Prepare the row and take a snapshot of it
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		// Clearing the flag means a later cancel reverts to the snapshot taken next instead of
		// deleting the row; this method makes no save call of its own.
		myRow.setInCreation(false);
		myRow.snapShot();
	}
	
	
	//Table specific methods
	public final String getInvoiceRef()
	{
		return myRow.getString("invoice_ref");
	}

	public final void setInvoiceRef(String invoiceRef)
	{
		myRow.setString("invoice_ref", invoiceRef);
	}
	
	public final boolean isnullInvoiceRef()
	{
		if (myRow.getColumnValue("invoice_ref") == null)
		{
			return true;
		}
		return false;
	}

	public final int getSer()
	{
		return myRow.getInt("ser");
	}

	public final short getLocation()
	{
		return myRow.getshort("location");
	}

	public final void setLocation(short location)
	{
		myRow.setshort("location", location);
	}
	
	public final void setLocation(Short location)
	{
		myRow.setShort("location", location);
	}
	
	public final boolean isnullLocation()
	{
		if (myRow.getColumnValue("location") == null)
		{
			return true;
		}
		return false;
	}

	public final BigDecimal getUnitCost()
	{
		return myRow.getBigDecimal("unit_cost");
	}

	public final void setUnitCost(BigDecimal unitCost)
	{
		myRow.setBigDecimal("unit_cost", unitCost);
	}
	
	public final boolean isnullUnitCost()
	{
		if (myRow.getColumnValue("unit_cost") == null)
		{
			return true;
		}
		return false;
	}

	public final int getQtyLeft()
	{
		return myRow.getInt("qty_left");
	}

	public final void setQtyLeft(int qtyLeft)
	{
		myRow.setInt("qty_left", qtyLeft);
	}
	
	public final void setQtyLeft(Integer qtyLeft)
	{
		myRow.setInteger("qty_left", qtyLeft);
	}
	
	public final boolean isnullQtyLeft()
	{
		if (myRow.getColumnValue("qty_left") == null)
		{
			return true;
		}
		return false;
	}

	public final int getQty()
	{
		return myRow.getInt("qty");
	}

	public final void setQty(int qty)
	{
		myRow.setInt("qty", qty);
	}
	
	public final void setQty(Integer qty)
	{
		myRow.setInteger("qty", qty);
	}
	
	public final boolean isnullQty()
	{
		if (myRow.getColumnValue("qty") == null)
		{
			return true;
		}
		return false;
	}
	
	public final BigDecimal getUnitSell()
	{
		return myRow.getBigDecimal("unit_sell");
	}

	public final void setUnitSell(BigDecimal unitSell)
	{
		myRow.setBigDecimal("unit_sell", unitSell);
	}
	
	public final boolean isnullUnitSell()
	{
		if (myRow.getColumnValue("unit_sell") == null)
		{
			return true;
		}
		return false;
	}

	public final Date getDat()
	{
		return myRow.getDate("dat");
	}

	public final void setDat(Date dat)
	{
		myRow.setDate("dat", dat);
	}
	
	public final boolean isnullDat()
	{
		if (myRow.getColumnValue("dat") == null)
		{
			return true;
		}
		return false;
	}
	
	public final BigDecimal getUnitPlondi()
	{
		return myRow.getBigDecimal("unit_plondi");
	}

	public final void setUnitPlondi(BigDecimal unitPlondi)
	{
		myRow.setBigDecimal("unit_plondi", unitPlondi);
	}
	
	public final boolean isnullUnitPlondi()
	{
		if (myRow.getColumnValue("unit_plondi") == null)
		{
			return true;
		}
		return false;
	}

	public final Date getSalesPeriod()
	{
		return myRow.getDate("sales_period");
	}

	public final void setSalesPeriod(Date salesPeriod)
	{
		myRow.setDate("sales_period", salesPeriod);
	}
	
	public final boolean isnullSalesPeriod()
	{
		if (myRow.getColumnValue("sales_period") == null)
		{
			return true;
		}
		return false;
	}
	
	public final BigDecimal getUnitDepn()
	{
		return myRow.getBigDecimal("unit_depn");
	}

	public final void setUnitDepn(BigDecimal unitDepn)
	{
		myRow.setBigDecimal("unit_depn", unitDepn);
	}
	
	public final boolean isnullUnitDepn()
	{
		if (myRow.getColumnValue("unit_depn") == null)
		{
			return true;
		}
		return false;
	}
	
	public final Date getNominalPeriod()
	{
		return myRow.getDate("nominal_period");
	}

	public final void setNominalPeriod(Date nominalPeriod)
	{
		myRow.setDate("nominal_period", nominalPeriod);
	}
	
	public final boolean isnullNominalPeriod()
	{
		if (myRow.getColumnValue("nominal_period") == null)
		{
			return true;
		}
		return false;
	}

	public final String getReg()
	{
		return myRow.getString("reg");
	}

	public final void setReg(String reg)
	{
		myRow.setString("reg", reg);
	}
	
	public final boolean isnullReg()
	{
		if (myRow.getColumnValue("reg") == null)
		{
			return true;
		}
		return false;
	}

	public final String getAssetReg()
	{
		return myRow.getString("asset_reg");
	}

	public final void setAssetReg(String assetReg)
	{
		myRow.setString("asset_reg", assetReg);
	}
	
	public final boolean isnullAssetReg()
	{
		if (myRow.getColumnValue("asset_reg") == null)
		{
			return true;
		}
		return false;
	}

	public final short getDepot()
	{
		return myRow.getshort("depot");
	}

	public final void setDepot(short depot)
	{
		myRow.setshort("depot", depot);
	}
	
	public final void setDepot(Short depot)
	{
		myRow.setShort("depot", depot);
	}
	
	public final boolean isnullDepot()
	{
		if (myRow.getColumnValue("depot") == null)
		{
			return true;
		}
		return false;
	}

	public final String getSupp()
	{
		return myRow.getString("supp");
	}

	public final void setSupp(String supp)
	{
		// Null or blank input is ignored and the previous value stays, so this setter cannot clear
		// the supp column.
		if (supp != null && !supp.trim().isEmpty())
		{
			myRow.setString("supp", supp);			
		}
	}
	
	public final boolean isnullSupp()
	{
		if (myRow.getColumnValue("supp") == null)
		{
			return true;
		}
		return false;
	}
	
	public final boolean isnullPcost()
	{
		if (myRow.getColumnValue("pcost") == null)
		{
			return true;
		}
		return false;
	}


	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}

	public final void setPdesc(String pdesc)
	{
		myRow.setString("pdesc", pdesc);
	}
	
	public final boolean isnullPdesc()
	{
		if (myRow.getColumnValue("pdesc") == null)
		{
			return true;
		}
		return false;
	}

	public final short getTyp()
	{
		return myRow.getshort("typ");
	}

	public final void setTyp(short typ)
	{
		myRow.setshort("typ", typ);
	}
	
	public final void setTyp(Short typ)
	{
		myRow.setShort("typ", typ);
	}
	
	public final boolean isnullTyp()
	{
		if (myRow.getColumnValue("typ") == null)
		{
			return true;
		}
		return false;
	}

	public final int getNote()
	{
		return myRow.getInt("note");
	}

	public final void setNote(int note)
	{
		myRow.setInt("note", note);
	}
	
	public final void setNote(Integer note)
	{
		myRow.setInteger("note", note);
	}
	
	public final boolean isnullNote()
	{
		if (myRow.getColumnValue("note") == null)
		{
			return true;
		}
		return false;
	}

	public final String getCust()
	{
		return myRow.getString("cust");
	}

	public final void setCust(String cust)
	{
		myRow.setString("cust", cust);
	}
	
	public final boolean isnullCust()
	{
		if (myRow.getColumnValue("cust") == null)
		{
			return true;
		}
		return false;
	}

	public final int getPcost()
	{
		return myRow.getInt("pcost");
	}

	public final void setPcost(int pcost)
	{
		myRow.setInt("pcost", pcost);
	}
	
	public final void setPcost(Integer pcost)
	{
		myRow.setInteger("pcost", pcost);
	}

	public final int getIddetailId()
	{
		return myRow.getInt("iddetail_id");
	}

	public final void setIddetailId(int iddetailId)
	{
		myRow.setInt("iddetail_id", iddetailId);
	}
	
	public final void setIddetailId(Integer iddetailId)
	{
		myRow.setInteger("iddetail_id", iddetailId);
	}
	
	public final boolean isnullIddetail()
	{
		if (myRow.getColumnValue("iddetail_id") == null)
		{
			return true;
		}
		return false;
	}
	
	public final String getDisposalType()
	{
		return myRow.getString("disposal_type");
	}

	public final void setDisposalType(String disposalType)
	{
		myRow.setString("disposal_type", disposalType);
	}
	
	public final boolean isnullDisposalType()
	{
		if (myRow.getColumnValue("disposal_type") == null)
		{
			return true;
		}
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
	
	
	/**
	 * A depot of 0 is stored as null; the cast selects the Short overload, because the primitive
	 * overload cannot take null.
	 */
	private final void readyToSave() throws JDataUserException
	{
		if (this.getDepot() == 0)
		{
			this.setDepot((Short)null);
		}
	}
	
	/**
	 * Saves through the transaction tables and takes the generated id as ser.
	 */
	public final void save() throws JDataUserException
	{
		// Normalising first means the transaction mapping sees a null depot instead of 0.
		readyToSave();
		transactionDAO = TransactionRowManager.mapPlantHistoryToTransactionDAO(this);
		// Unlike virtualSave, this leaves the in-creation flag and the snapshot untouched.
		myRow.setInt("ser", transactionDAO.getId());
	}
	
	public String toString()
	{
		return myRow.toString();
	}
	
	public final String getLocationDesc()
	{
		// The lookup column is filled by the depot join in listItemHistory or by setLocationDesc;
		// otherwise this returns null.
		String desc = (String) myRow.getLookupCol("location_descr");
		if (desc != null)
		{
			desc = desc.trim();
		}
		return desc;
	}

	public final void setLocationDesc(String desc)
	{
		myRow.setLookupCol("location_descr", desc);
	}

	public final String getTypDesc()
	{
		// A null typ gives null instead of a lookup.
		if (this.isnullTyp())
		{
			return null;
		}
		return plantHistoryType.findByHistoryNumber(
				this.getTyp()).getHistoryDescription();
	}

	public static final List listItemHistory(SingleItem item)
	{
		// The first call also adds location_descr as a lookup column on the shared table, so rows
		// from this query carry the depot description.
		if (!MappedStatement.isRegisteredMS(MS_ITEM_HISTORY))
		{
			String sql = "";
			// The left outer join keeps history rows whose location matches no depot; their
			// location_descr is null.
			sql = sql + "select H.*, D.descr AS location_descr from phistory H"
					+ " left outer join depot D on (location = D.cod)";
			sql = sql + " where  pdesc = :pDesc";
			sql = sql + " and reg = :reg";
			sql = sql + " order by H.dat desc";
			thisTable.addLookupCol("location_descr");
			MappedStatement.registerMS(MS_ITEM_HISTORY, sql);
		}

		MappedStatement ms = MappedStatement.getRegisteredMS(MS_ITEM_HISTORY);
		ms.setString("pDesc", item.getPdesc());
		// The item's cod is matched against the reg column; results come newest date first.
		ms.setString("reg", item.getCod());

		return thisTable.buildListFromPS(ms.getPS());
	}
	
	public static List listForPeriod(Period aPeriod, int typ)
	{
		// Construct our query
		if (!MappedStatement.isRegisteredMS(MS_SELECT_FOR_PERIOD_TYP))
		{
			// Reads xhistory rather than phistory, matching rows whose sales_period equals the
			// period's SQL date exactly, with the given typ, in ascending ser order.
			String sql = "select D.* from xhistory as D where D.sales_period = :period and typ = :typ order by ser ";
			MappedStatement.registerMS(MS_SELECT_FOR_PERIOD_TYP, sql);
		}
		
		// Get our registered MS
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_FOR_PERIOD_TYP);
		
		// Set query parameters
		ms.setDate("period", aPeriod.getSQLDate());
		ms.setInt("typ", typ);
		
		// Execute and return results
		List result = thisTable.buildListFromPS(ms.getPS());
		// The row count is printed to standard output on every call.
		System.out.println("results contain " + result.size() + " records");
		return result;
	}
	
	public static List listForPeriod(Period aPeriod)
	{
		// Construct our query
		if (!MappedStatement.isRegisteredMS(MS_SELECT_FOR_PERIOD))
		{
			// Same as the typ overload but across all types.
			String sql = "select D.* from xhistory as D where D.sales_period = :period order by ser ";
			MappedStatement.registerMS(MS_SELECT_FOR_PERIOD, sql);
		}
		
		// Get our registered MS
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_FOR_PERIOD);
		
		// Set query parameters
		ms.setDate("period", aPeriod.getSQLDate());
		
		// Execute and return results
		List result = thisTable.buildListFromPS(ms.getPS());
		System.out.println("results contain " + result.size() + " records");
		return result;
	}
	
	public static List listBeforePeriod(Period aPeriod, int typ)
	{
		// Construct our query
		if (!MappedStatement.isRegisteredMS(MS_SELECT_B4_PERIOD))
		{
			// The <= includes rows in the given period itself as well as all earlier ones.
			String sql = "select D.* from xhistory as D where D.sales_period <= :period and typ = :typ order by ser ";
			MappedStatement.registerMS(MS_SELECT_B4_PERIOD, sql);
		}
		
		// Get our registered MS
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_B4_PERIOD);
		
		// Set query parameters
		ms.setDate("period", aPeriod.getSQLDate());
		ms.setInt("typ", typ);
		
		// Execute and return results
		List result = thisTable.buildListFromPS(ms.getPS());
		System.out.println("results contain " + result.size() + " records");
		return result;
	}

	public static List listAfterPeriod(Period aPeriod, int typ)
	{
		// Construct our query
		if (!MappedStatement.isRegisteredMS(MS_SELECT_AF_PERIOD))
		{
			// The > excludes the given period, and results come in descending ser order, unlike
			// the other period queries.
			String sql = "select D.* from xhistory as D where D.sales_period > :period and typ = :typ order by ser desc";
			MappedStatement.registerMS(MS_SELECT_AF_PERIOD, sql);
		}
		
		// Get our registered MS
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_AF_PERIOD);
		
		// Set query parameters
		ms.setDate("period", aPeriod.getSQLDate());
		ms.setInt("typ", typ);
		
		// Execute and return results
		List result = thisTable.buildListFromPS(ms.getPS());
		System.out.println("results contain " + result.size() + " records");
		return result;
	}
	
	/**
	 * Lists history of the given type for one item after the given period.
	 * @param aPeriod
	 * @param typ
	 * @param anItem
	 * @return
	 */
	public static List listAfterPeriod(Period aPeriod, int typ, SingleItem anItem)
	{		
		// Construct our query
		if (!MappedStatement.isRegisteredMS(MS_SELECT_AF_PERIOD_ITEM))
		{
			// This item-specific form sorts ascending by ser, unlike the two-argument overload,
			// and matches the item's cod against reg.
			String sql = "select D.* from xhistory as D where D.sales_period > :period and typ = :typ " +
																"  and pdesc = :pdesc and reg = :reg " +
														" order by ser ";
			MappedStatement.registerMS(MS_SELECT_AF_PERIOD_ITEM, sql);
		}
		
		// Get our registered MS
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_AF_PERIOD_ITEM);
		
		// Set query parameters
		ms.setDate("period", aPeriod.getSQLDate());
		ms.setInt("typ", typ);
		ms.setString("pdesc",anItem.getPdesc());
		ms.setString("reg",anItem.getCod());
		
		// Execute and return results
		List result = thisTable.buildListFromPS(ms.getPS());
		System.out.println("results contain " + result.size() + " records");
		return result;
	}	
	
	/**
	* Fetch entries for the given iddetail id
	* @param iddetailId
	* @return
	*/
	public static List listByIddetailId(int iddetailId)
	{
		HashMap hmap = new HashMap();
		// The key must match the :iddetail_id parameter registered in the static block.
		hmap.put("iddetail_id", iddetailId);
		return thisTable.buildList(hmap, MS_FIND_BY_IDDETAIL_ID);
	}
	
	public final void setMyPlantDesc(PlantDesc aPlantDesc)
	{
		// A null argument is ignored, leaving the cached object and the pdesc column unchanged.
		if (aPlantDesc == null)
		{
			return;
		}

		// Descriptions are compared by cod only, so passing another object with the same cod
		// changes nothing.
		if (this.myPlantDesc != null
				&& this.myPlantDesc.getCod().equals(aPlantDesc.getCod()))
		{
			return;
		}

		this.origPlantDesc = this.myPlantDesc;
		this.myPlantDesc = aPlantDesc;
		// Only pdesc is written; a cached SingleItem is not touched.
		setPdesc(this.myPlantDesc.getCod());

	}

	public final PlantDesc getMyPlantDesc()
	{
		if (this.myPlantDesc == null)
		{
			// Loaded once by pdesc and then cached, so a later direct setPdesc does not refresh
			// this object.
			this.myPlantDesc = PlantDesc.findbyPK(getPdesc());
		}
		return this.myPlantDesc;	
	}
	
	public final SingleItem getMySingleItem()
	{
		if (mySingleItem == null)
		{
			// For reg "9" an unsaved SingleItem is built in memory from this row's pdesc and
			// location, with asset reg "H" and cod "9"; any other reg is looked up by asset reg,
			// pdesc and reg.
			if (!"9".equals( getReg()))
			{
				try
				{
					this.mySingleItem = SingleItem.findbyRegPdescCod(getAssetReg(), getPdesc(), getReg());
				}
				catch (Throwable e)
				{}
			}
			else
			{
				this.mySingleItem = new SingleItem(); 
				mySingleItem.setPdesc(this.getPdesc());
				mySingleItem.setAssetReg("H");
				mySingleItem.setCod("9");
				mySingleItem.setLocation(this.getLocation());
			}
		}
		return mySingleItem;	
	}
	
	public final void setMySingleItem(SingleItem aSingleItem)
	{
		if (aSingleItem == null)
		{
			return;
		}
		
		// Items are compared by cod only; a different item with the same cod is not taken.
		if (this.mySingleItem != null && 
			this.mySingleItem.getCod().equals(aSingleItem.getCod()))
		{
			return;
		}
		
		this.origSingleItem = this.mySingleItem;
		this.mySingleItem = aSingleItem;
		// The item's asset reg, pdesc and cod are copied into asset_reg, pdesc and reg; the cached
		// PlantDesc is not updated.
		setAssetReg(aSingleItem.getAssetReg());
		setPdesc(aSingleItem.getPdesc());
		setReg(aSingleItem.getCod());
	}
	
	public final String getNullReg()
	{
		// Checks the column for null first and returns null in that case; otherwise returns
		// getReg.
		if (isnullReg())
		{
			return (String) null;
		}
		return getReg();
	}
	 
	public static final List listPcostTypList(int pcost, int typ)
	{
		// Construct our query
		if (!MappedStatement.isRegisteredMS(MS_SELECT_PCOST_TYP))
		{
			// Unlike the period queries this reads phistory, matching pcost and typ exactly, in
			// ascending ser order.
			String sql = "select * from phistory as D where D.pcost =  :pcost and typ = :typ  order by ser ";
			MappedStatement.registerMS(MS_SELECT_PCOST_TYP, sql);
		}
		
		// Get our registered MS
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_PCOST_TYP);
		
		// Set query parameters
		ms.setInt("typ", typ);
		ms.setInt("pcost", pcost);
		
		// Execute and return results
		return thisTable.buildListFromPS(ms.getPS());
		
	}
	
	/**
	 * Package-visible; set by getNominalTransaction or created lazily by getMyBatch.
	 */
	NominalBatch myBatch = null;

	public NominalTransaction getNominalTransaction(NominalBatch aBatch)
	{
		// The argument replaces any stored batch, so passing null discards an earlier batch and a
		// fresh one is created below.
		this.myBatch = aBatch;
		
		NominalTransaction nominalTransaction = null;
		
		try
		{
			nominalTransaction = TransactionRowManager.mapPlantHistoryToNominalTransaction(this);	
			
			if (this.myBatch == null)
			{
				this.myBatch = getMyBatch();
			}
			
			// The batch's period and sequence are overwritten with the mapped transaction's period
			// and transaction number.
			this.myBatch.setPeriod(nominalTransaction.getPeriod());
			this.myBatch.setSeq(nominalTransaction.getTransNo());
		} catch (JDataUserException ex)
		{
			// The checked mapping failure is rethrown unchecked with the original as its cause.
			throw new RuntimeException("Failed to get Nominal Transaction for this sledger", ex);
		}
		
		return nominalTransaction;
	}
	
	public NominalBatch getMyBatch()
	{
		if (this.myBatch == null)
		{
			// Created with fixed codes and this row's location, then reused until
			// getNominalTransaction replaces it.
			this.myBatch = new NominalBatch("PR", "N", this.getLocation());
		}
		return this.myBatch;
	}
}
