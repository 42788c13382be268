package ie.galrirel.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.InvoiceProductDetail;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * Business object over the sitesa table, holding sales per product, customer, period, site and
 * depot.
 */
public class SiteProductAnalysis implements BusinessObject 
{

	private static EntityTable thisTable;

	static 
	{
		// These columns together form the primary key.
		String[] pks = {"product", "cod", "period", "site", "depot"};
		thisTable = new EntityTable("sitesa", SiteProductAnalysis.class, pks);
	}

	private       JDataRow myRow = null;

	/**
	 * A new object stays in creation mode until save or virtualSave. While in creation mode,
	 * cancel() marks it deleted instead of reverting it.
	 */
	public SiteProductAnalysis()
	{
		myRow = new JDataRow(thisTable);
		// mark as being in creation mode
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Constructor used internally to create an object instance from the data contained 
	 * in the given row
	 */
	public SiteProductAnalysis(JDataRow dr)
	{
		myRow = dr;
	}

	private void initialise()
	{

	}

	/**
	 * Find an instance of this class in the db based on the supplied HashMap object 
	 * @param key HashMap object containing Primary key values
	 * @return An instance of this class for the given primary key
	 */
	public final static SiteProductAnalysis findbyPK(HashMap key) 
	{
		// updateSales treats the JDataNotFoundException from this call as "no record yet".
		return (SiteProductAnalysis)thisTable.loadbyPK(key);
	}

	public static SiteProductAnalysis findbyHashMap(HashMap key, String mappedstatement)
	{
		return (SiteProductAnalysis)thisTable.loadbyHashMap(key, mappedstatement);
	}

	/**
	 * Mark this object for deletion on next save operation
	 */
	@Override
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	/**
	 * Removes the deletion flag on this object
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * @return true if this object is marked for deletion
	 */
	@Override
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	 * Sets the underlying JDataRow object
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * @return The underlying JDataRow object
	 */
	@Override
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	 * @return the EntityTable definition of this class
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 * @return true if the given object represents the same
	 * row as this. Override this method to provide the equality test criteria
	 */
	@Override
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	/**
	 * Revert back to the state of this business object before any changes were made since last save
	 */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * Cancel any changes made by this business object.
	 * Calls revert() or setDeleted() depending on the
	 * status of the underlying row:
	 * Reverts an updated or deleted object or deletes an inserted object
	 */
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * Use this method when an object becomes persistent without calling save()
	 */
	public final void virtualSave() throws JDataUserException
	{
		// do any validation first
		readyToSave();
		// mark as being persistent
		myRow.setInCreation(false);
		// take a snapshot of values
		myRow.snapShot();
	}

	/*------------------------------------------------------------------
	 * column getter and setter methods 
	 * ----------------------------------------------------------------  
	 */


	/**
	 *   
	 *   @return String
	 */
	public final String getProduct()
	{
		return myRow.getString("product");
	}

	/**
	 *   
	 *   @param i String
	 */
	public final void setProduct(String i)
	{
		myRow.setString("product", i);
	}

	/**
	 * returns true if the column value is null
	 */
	public final boolean isnullProduct()
	{
		// The isnull checks read the raw column value, because the primitive getters cannot report
		// null.
		if (myRow.getColumnValue("product") == null)
			return true;
		else
			return false;
	}

	/**
	 *   
	 *   @return String
	 */
	public final String getCod()
	{
		return myRow.getString("cod");
	}

	/**
	 *   
	 *   @param i String
	 */
	public final void setCod(String i)
	{
		myRow.setString("cod", i);
	}

	/**
	 * returns true if the column value is null
	 */
	public final boolean isnullCod()
	{
		if (myRow.getColumnValue("cod") == null)
			return true;
		else
			return false;
	}

	/**
	 *   
	 *   @return Date
	 */
	public final Date getPeriod()
	{
		return myRow.getDate("period");
	}

	/**
	 *   
	 *   @param i Date
	 */
	public final void setPeriod(Date i)
	{
		myRow.setDate("period", i);
	}

	/**
	 * returns true if the column value is null
	 */
	public final boolean isnullPeriod()
	{
		if (myRow.getColumnValue("period") == null)
			return true;
		else
			return false;
	}

	/**
	 *   
	 *   @return short
	 */
	public final short getSite()
	{
		return myRow.getshort("site");
	}

	/**
	 *   
	 *   @param i short
	 */
	public final void setSite(short i)
	{
		myRow.setshort("site", i);
	}

	/**
	 * @param i short which can be null
	 */
	public final void setSite(Short i)
	{
		// Nullable overload. The short overload cannot clear the column.
		myRow.setShort("site", i);
	} 
	/**
	 * returns true if the column value is null
	 */
	public final boolean isnullSite()
	{
		if (myRow.getColumnValue("site") == null)
			return true;
		else
			return false;
	}

	/**
	 *   
	 *   @return short
	 */
	public final short getDepot()
	{
		return myRow.getshort("depot");
	}

	/**
	 *   
	 *   @param i short
	 */
	public final void setDepot(short i)
	{
		myRow.setshort("depot", i);
	}

	/**
	 * @param i short which can be null
	 */
	public final void setDepot(Short i)
	{
		myRow.setShort("depot", i);
	} 
	/**
	 * returns true if the column value is null
	 */
	public final boolean isnullDepot()
	{
		if (myRow.getColumnValue("depot") == null)
			return true;
		else
			return false;
	}

	/**
	 *   
	 *   @return int
	 */
	public final int getQty()
	{
		return myRow.getInt("qty");
	}

	/**
	 *   
	 *   @param i int
	 */
	public final void setQty(int i)
	{
		myRow.setInt("qty", i);
	}

	/**
	 * @param i int which can be null
	 */
	public final void setQty(Integer i)
	{
		myRow.setInteger("qty", i);
	} 
	/**
	 * returns true if the column value is null
	 */
	public final boolean isnullQty()
	{
		if (myRow.getColumnValue("qty") == null)
			return true;
		else
			return false;
	}

	/**
	 *   
	 *   @return BigDecimal
	 */
	public final BigDecimal getGoods()
	{
		return myRow.getBigDecimal("goods");
	}

	/**
	 *   
	 *   @param i BigDecimal
	 */
	public final void setGoods(BigDecimal i)
	{
		myRow.setBigDecimal("goods", i);
	}

	/**
	 * returns true if the column value is null
	 */
	public final boolean isnullGoods()
	{
		if (myRow.getColumnValue("goods") == null)
			return true;
		else
			return false;
	}

	/**
	 * @return true if this is a newly created object
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/** 
	 * @return true if this is a persistent object, i.e. inserted into db
	 */
	@Override
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	//------------------------------------------------------
	// stuff for the actual save operation
	//------------------------------------------------------

	private final void readyToSave() throws JDataUserException
	{
		// add any save operations here
	}

	/**
	 * Saves this object to the database
	 */
	@Override
	public final void save() throws JDataUserException
	{
		// Validation runs first, so a JDataUserException leaves the row unwritten.
		readyToSave();
		myRow.save();
	}

	/**
	 * @return a String representation of this object
	 */
	@Override
	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * Update the site sales analysis record for the given invoice line
	 */
	public static void updateSales(Ihead header, InvoiceProductDetail det)
	{
		// Adds one invoice line to its site sales record, creating the record when none is found.
		SiteProductAnalysis sales = null;
		try
		{
			HashMap key = new HashMap();
			key.put("period", header.getPeriod());
			key.put("product", det.getProduct());
			key.put("depot", new Integer(det.getLocation()));
			key.put("cod", det.getCust());
			key.put("site", new Integer(header.getSite()));
			sales = findbyPK(key);			
		}
		catch (JDataNotFoundException jue)
		{
			// The new record is keyed from the line's period, product, location, customer and the
			// header's site.
			sales = new SiteProductAnalysis();
			sales.setPeriod(header.getPeriod());
			sales.setProduct(det.getProduct());
			// The short casts keep only the low 16 bits, e.g. 70000 becomes 4464.
			sales.setDepot((short)det.getLocation());
			sales.setCod(det.getCust());
			sales.setSite((short)header.getSite());
			sales.setGoods(new BigDecimal(0));
			sales.setQty(0);
		}

		// Goods accumulate: each line adds its goods value to the stored total.
		sales.setGoods(sales.getGoods().add(det.getGoods()));
		sales.setQty(sales.getQty() + det.getQty().intValue());
		
		
		try
		{
			sales.save();
		}
		catch (JDataUserException jue)
		{
			// Save failures are rethrown unchecked, so callers need not declare
			// JDataUserException.
			throw new JDataRuntimeException("Error updating sitasa", jue);
		}

	}


}
