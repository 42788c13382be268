/*
 * Wraps one row of the ws_spares_used table, keyed by nsuk, with typed column accessors. It adds
 * lazily cached lookups: the product type from plu, the linked purchase-order detail through
 * ws_spares_pod_map, and stock at the logged-in depot. Description text is kept in NoteDB, and
 * only the note id is stored in the row. Calling save writes the row first and then, when a
 * PoDetail is attached, writes the map row that links the two.
 */
package ie.torletec.hire.workshop.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.PurchaseOrder.PoDetail;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.BinLocation;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.Stock;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

public class WsSparesUsed implements BusinessObject
{
	
	/**
	 * Shared by every instance; it is assigned once in the static block below.
	 */
	private static EntityTable thisTable = null;
	private JDataRow myRow = null;
	/**
	 * Cache filled by getProductType; once loaded it is kept even if plu is later changed.
	 */
	private ProductType myItem = null;
	private PoDetail myPoDetail =null;
	private String taskDescription = "";
	/**
	 * Map row cached by save so later saves update it rather than looking it up again.
	 */
	private WsSparesPodMap link = null;
	Stock aStock = null;
		
	/**
	 * A new row is marked in creation and its quantity defaults to Helper.ONE.
	 */
	public WsSparesUsed()
	{
		myRow = new JDataRow(WsSparesUsed.getET());
		myRow.setInCreation(true);
		this.initialise();
	}

	/**
	 * Wraps a loaded row as is; initialise is not called, so the stored quantity is kept.
	 */
	public WsSparesUsed(JDataRow dr)
	{
		myRow = dr;	
	}
	
	private void initialise()
	{
		this.setQuantity(Helper.ONE);
	}
	
	static
	 {
	 	String[] pks = { "nsuk"};
	 	thisTable = new EntityTable("ws_spares_used", WsSparesUsed.class, pks);
	 }
	
	

	public final static WsSparesUsed findbyPK(Integer key)
	{
		return (WsSparesUsed) thisTable.loadbyPK(key);
	}

	public static WsSparesUsed findbyHashMap(HashMap key, String mappedstatement)
	{
		return (WsSparesUsed) thisTable.loadbyHashMap(key, mappedstatement);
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

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * A row never saved is marked deleted; an existing row is reverted instead.
	 */
	public final void cancel()
	{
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
	 * Nothing is written to the database here; clearing in-creation means a later cancel reverts
	 * rather than deletes.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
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
		else
		{
			return false;
		}
	}

	public final int getNsuk()
	{
		return myRow.getInt("nsuk");
	}

	public final void setNote(int note)
	{
		myRow.setInt("note", note);
	}

	public final String getPlu()
	{
		return myRow.getString("plu");
	}

	public final void setPlu(String plu)
	{
		myRow.setString("plu", plu);
	}

	public final boolean isnullPlu()
	{
		if (myRow.getColumnValue("plu") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final int getNote()
	{
		return myRow.getInt("note");
	}

	public final BigDecimal getQuantity()
	{
		return myRow.getBigDecimal("quantity");
	}

	public final void setQuantity(BigDecimal quantity)
	{
		myRow.setBigDecimal("quantity", quantity);
	}

	public final boolean isnullQuantity()
	{
		if (myRow.getColumnValue("quantity") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final int getTask()
	{
		return myRow.getInt("task");
	}

	public final void setTask(int task)
	{
		myRow.setInt("task", task);
	}

	public final void setTask(Integer task)
	{
		myRow.setInteger("task", task);
	}

	public final boolean isnullTask()
	{
		if (myRow.getColumnValue("task") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException
	{

		return;
	}

	public final void save() throws JDataUserException
	{
		this.readyToSave();
		// The row is saved before the link so getNsuk returns the key that the map row must
		// reference.
		myRow.save();
		if (myPoDetail != null)
		{
			if (link == null)
			{
				try
				{
					// The key is an existing map row for this spare, or a new one when none is
					// found.
					link = WsSparesPodMap.findByWsSparesId(getNsuk());
				}
				catch (JDataNotFoundException jde)
				{
					// no link stored yet, so create a new one
					link = new WsSparesPodMap();
				}
			}
			link.setPodId(myPoDetail.getNsuk());
			link.setSparesUsedId(getNsuk());
			link.save();	
		}
	}
	
	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * A null or blank plu returns null without a lookup; for example, a plu of "  " trims to "".
	 */
	public ProductType getProductType()
	{
		if (myItem != null)
		{
			return myItem;
		}
		else if (this.isnullPlu())
		{
			return myItem;
		}
		else if ("".equals(getPlu().trim()))
		{
			return myItem;
		}
		else
		{
			myItem = ProductType.findbyPlu(getPlu());
		}
		return myItem;
	}
	
	public String getProductTypeDescription()
	{
		if (getProductType() != null)
		{
	    	return getProductType().getDescr();
		}
		else
		{
			return "";
		}
	}
	
	public void setProductType(ProductType pt)
	{
		setPlu(pt.getPlu());
	}
	
	public String getNoteText()
	{
		return NoteDB.GetNote(this.getNote());
	}
	
	/**
	 * Note text wins when the note id is non-zero and the text is non-empty; otherwise the product
	 * description is used, or "" when there is no product type.
	 */
	public String getDescription()
	{
		if (this.getNote() != 0)
		{
			String text  = getNoteText();
			if (text != null && !text.isEmpty())
			{
				return text;
			}
		}
		return getProductTypeDescription();
	}
	
	/**
	 * With note 0 a new note is created and its id stored; otherwise the existing note is edited
	 * in place.
	 */
	public void setDescription(String description)
	{
		if (this.getNote() != 0)
		{
			NoteDB.EditNote(this.getNote(), description);
		}
		else
		{
			this.setNote(NoteDB.CreateNote(description));
		}
	}
	public String getSupplierRef()
	{
		if (getProductType() != null)
		{
	    	return getProductType().getSupplierRef();
		}
		else
		{
			return "";
		}
	}
	///*************START BUSINESS LOGIC*****************///

	/**
	 * @return the Purchase Order Detail linked to this spare, if any.
	 */
	public PoDetail getPoDetail()
	{
		if (myPoDetail == null)
		{
			// The SQL is registered under this name only once, and every instance shares it
			// afterwards.
			if (!MappedStatement.isRegisteredMS("po_detail.SELECT_POD_FOR_SPARE"))
			{
				String sql = "select pod.* from po_detail pod, ws_spares_pod_map map "
						+ " where pod.nsuk = map.pod_id "
						+ " and  map.spares_used_id = :spares_id";
				MappedStatement.registerMS("po_detail.SELECT_POD_FOR_SPARE", sql);

			}
			HashMap key = new HashMap();
			key.put("spares_id", getNsuk());
			try{
			myPoDetail = PoDetail.findbyHashMap(key, "po_detail.SELECT_POD_FOR_SPARE");
			}
			catch(JDataNotFoundException e)
			{
				//not in the db as yet.
			}
		}
		return myPoDetail;
	}

	/**
	 * Could temporarily attach a poDetail even if no DB
	 */
	public void setPoDetail(PoDetail aPOD)
	{
		myPoDetail = aPOD;
	}
	
	public String getTaskDescription()
	{
		return this.taskDescription;
	}
	
	public void setTaskDescription(String taskDescription)
	{
		this.taskDescription = taskDescription;
	}
	///*************END BUSINESS LOGIC*****************///
	
	///*************START FOR CAPTURE*****************///

	private Stock getStock()
	{
		// Cached after the first call; with no product type an empty Stock is used.
		if (aStock == null)
		{
		  if (getProductType() != null)
		  {
			aStock =	getProductType().getMyStock(Depot.getStockLocation(SystemInfo.DEPOT_LOGGED_IN));
		  }
		  else
		  {
			  aStock = new Stock();
		  }
		}
		return aStock;
	}
    public  BigDecimal getQuantityAvailable()
    {
    	// Physical quantity minus quantity on hire, e.g. 10 physical and 3 on hire gives 7.
    	return getStock().getQtyPhysical().subtract(getStock().getQtyOnhire());
    }
    
    public BigDecimal getQuantityOnOrder()
    {
    	return getStock().getQtyOnorder();
    }
    
    public BigDecimal getExpectedCost()
    {
    	// Requires a product type, since getProductType returns null for a missing or blank plu.
    	return this.getProductType().getCurrCostPrice();
    }
    
    public  BigDecimal getSellPriceExVAT()
    {
    	return this.getProductType().getCurrSellPrice();
    }
    
    public String getBinLocation()
    {
    	// Only the first bin for the logged-in depot's stock location is reported, and "" when
    	// there is none.
    	List binList = BinLocation.getBinLocationsByDepotPT(
    			Depot.getStockLocation(SystemInfo.DEPOT_LOGGED_IN), 
    			this.getProductType().getNsuk());
    	if (binList.size() > 0)
    	{
    		BinLocation aBinLocation = (BinLocation) binList.get(0);
    		return aBinLocation.getFullLocationTag();
    	}
    	else
    	{
    		return "";
    	}
    }
	///*************END FOR CAPTURE*****************///
}
