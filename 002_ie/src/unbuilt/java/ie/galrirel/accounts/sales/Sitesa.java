package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.Period;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * The Java representation of the SITESA table
 */
public class Sitesa
implements BusinessObject
{
		
	/**
	 * One instance wraps one JDataRow of the sitesa table, and accessors read and write it by
	 * column name.
	 */
	private static EntityTable thisTable;
		
	/**
	 * The row instance for internal use
	 */
	private JDataRow myRow = null;
	
//	  Table definition starts here
	
	static
	{
		// These are the primary key columns. updateSales and updateCreditSales build their key
		// maps from these same five names.
		String[] s = {"product","cod","period","site","depot"};
		thisTable = new EntityTable( "sitesa", Sitesa.class, s);
		
	}//end static def

	
// 	 Default constructor
	public Sitesa()
	{
		// The row is flagged as in creation, so cancel deletes it rather than reverting it.
		myRow = new JDataRow(Sitesa.getET());
		myRow.setInCreation(true);
		initialise();
	}
	
//	 Constructor wrapping a JDataRow
	public Sitesa(JDataRow dr)
	{
		// The wrapped row is not initialised, so qty and goods keep what the row holds.
		myRow = dr;
	}
	
	/**
	 * Initialise any default values and derived values.
	 * Ready for saving.
	 */
	private void initialise()
	{
				// Zero totals give the update methods a starting point for a newly created row.
				this.setQty(0);
		this.setGoods(new BigDecimal("0.00"));	
	}
	
	//	 Static find methods

	public static final Sitesa findbyPK(HashMap key)
	{
		return (Sitesa)thisTable.loadbyPK(key);
	}
	
	public static Sitesa findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Sitesa)thisTable.loadbyHashMap(key,mappedstatement);
	}

	
	
	//	 Persistence-related methods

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
	 * Undo the changes to this object.
	 * If this is in creation, mark as deleted. If not, revert as 'dirty'.
	 */
	public final void cancel()
	{
		if (isInCreation())
			setDeleted();
		else
			revert();
	}
	
	/**
	 * Save all the changes to cache, 
	 * execute the validation rules, but do not 
	 * commit permanently on the database.
	 * @throws JDataUserException on Validation error.
	 */
	public final void virtualSave() throws JDataUserException
	{
		// Validation runs before the in-creation flag is cleared, so a failure leaves the row as
		// it was.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

//	 Getters/Setters for the columns

	public final String getProduct()
	{
		return myRow.getString("product");
	}
	
	public final void setProduct( String value )
	{
		myRow.setString("product", value);
	}
	
	public final boolean isnullProduct()
	{
		if (myRow.getColumnValue("product") == null)
			return true;
		return false;
	}
	
	
	public final String getCod()
	{
		return myRow.getString("cod");
	}
	
	public final void setCod( String value )
	{
		myRow.setString("cod", value);
	}
	
	public final boolean isnullCod()
	{
		if (myRow.getColumnValue("cod") == null)
			return true;
		return false;
	}
	
	
	public final Date getPeriod()
	{
		return myRow.getDate("period");
	}
	
	public final void setPeriod( Date value )
	{
		myRow.setDate("period", value);
	}
	
	public final boolean isnullPeriod()
	{
		if (myRow.getColumnValue("period") == null)
			return true;
		return false;
	}
	
	
	public final short getSite()
	{
		return myRow.getshort("site");
	}
	
	public final void setSite( short value )
	{
		myRow.setshort("site", value);
	}



	/**
	 * Overloaded setter
	 * set the site using an Short object.
	 * if the <code>value</code> object is null, then the column 
	 * will be set to null.
	 * @param value Short
	 */
	public final void setSite( Short value )
	{
		myRow.setShort("site", value);
	}
	
	public final boolean isnullSite()
	{
		if (myRow.getColumnValue("site") == null)
			return true;
		return false;
	}
	
	
	public final short getDepot()
	{
		return myRow.getshort("depot");
	}
	
	public final void setDepot( short value )
	{
		myRow.setshort("depot", value);
	}



	/**
	 * Overloaded setter
	 * set the depot using an Short object.
	 * if the <code>value</code> object is null, then the column 
	 * will be set to null.
	 * @param value Short
	 */
	public final void setDepot( Short value )
	{
		myRow.setShort("depot", value);
	}
	
	public final boolean isnullDepot()
	{
		if (myRow.getColumnValue("depot") == null)
			return true;
		return false;
	}
	
	
	public final int getQty()
	{
		return myRow.getInt("qty");
	}
	
	public final void setQty( int value )
	{
		myRow.setInt("qty", value);
	}



	/**
	 * Overloaded setter
	 * set the qty using an Integer object.
	 * if the <code>value</code> object is null, then the column 
	 * will be set to null.
	 * @param value Integer
	 */
	public final void setQty( Integer value )
	{
		myRow.setInteger("qty", value);
	}
	
	public final boolean isnullQty()
	{
		if (myRow.getColumnValue("qty") == null)
			return true;
		return false;
	}
	
	
	public final BigDecimal getGoods()
	{
		return myRow.getBigDecimal("goods");
	}
	
	public final void setGoods( BigDecimal value )
	{
		myRow.setBigDecimal("goods", value);
	}
	
	public final boolean isnullGoods()
	{
		if (myRow.getColumnValue("goods") == null)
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
	
	private final void readyToSave()
	throws JDataUserException
	{
		
	}
	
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
	 * Static method for other classes to have a common update sales
	 * function for all sitesa calcs.
	 * @param period : Period
	 * @param depot : int
	 * @param cust : String
	 * @param site : int
	 * @param det : SaleLine
	 */
	public static final void updateSales(Period period, int depot, String cust, int site, SaleLine det)
	{
		Sitesa sales = null;
	
		try
		{	// attempt to load an existing sitesa summary item
			HashMap key = new HashMap();
			key.put("depot", new Integer(depot));
			key.put("cod", cust);
			key.put("site", new Integer(site));
			key.put("period", period.getDate());
			key.put("product", det.getMyProduct().getCod());
			// A missing row arrives as JDataNotFoundException and leads to a new one. Other errors
			// propagate.
			sales = Sitesa.findbyPK(key);
		}
		catch (JDataNotFoundException jue)
		{	// no sales made this period yet, create a fresh item
			sales = new Sitesa();
			// depot and site are narrowed to short, so values outside -32768..32767 wrap around.
			sales.setDepot((short) depot);
			sales.setCod(cust);
			sales.setSite((short) site);
			sales.setPeriod(period.getDate());
			sales.setProduct(det.getMyProduct().getCod());
		}
		// Quantity is truncated for the qty column, but goods use the full value. A qty of 2.5 at
		// 4.00 adds 2 to qty and 10.000 to goods, because the product's scale is the sum of both
		// scales.
		int qty = det.getQty().intValue();
		sales.setQty(sales.getQty() + qty);
		sales.setGoods(sales.getGoods().add(det.getUnitSell().multiply(det.getQty())));
		try
		{
			sales.save();
		}
		catch (JDataUserException jue)
		{
			throw new JDataRuntimeException("Error updating sitesa", jue);
		}
	}
	
	
	
	
	/**
	 * Static method for other classes to have a common update sales
	 * function for all sitesa calcs.
	 * @param period : Period
	 * @param depot : int
	 * @param cust : String
	 * @param site : int
	 * @param det : SaleLine
	 */
	public static final void updateCreditSales(Period period, int depot, String cust, int site, SaleLine det)
	{
		Sitesa sales = null;
	
		try
		{	// attempt to load an existing sitesa summary item
			HashMap key = new HashMap();
			key.put("depot", new Integer(depot));
			key.put("cod", cust);
			key.put("site", new Integer(site));
			key.put("period", period.getDate());
			key.put("product", det.getMyProduct().getCod());
			sales = Sitesa.findbyPK(key);
		}
		catch (JDataNotFoundException jue)
		{	// no sales made this period yet, create a fresh item
			sales = new Sitesa();
			sales.setDepot((short) depot);
			sales.setCod(cust);
			sales.setSite((short) site);
			sales.setPeriod(period.getDate());
			sales.setProduct(det.getMyProduct().getCod());
		}
		int qty = det.getQty().intValue();
		// A credit reverses a sale with the same truncation. A credit on a newly created row
		// leaves negative totals.
		sales.setQty(sales.getQty() - qty);
		sales.setGoods(sales.getGoods().subtract(det.getUnitSell().multiply(det.getQty())));
		
		try
		{
			sales.save();
		}
		catch (JDataUserException jue)
		{
			throw new JDataRuntimeException("Error updating sanal", jue);
		}
	}
	
	
}
