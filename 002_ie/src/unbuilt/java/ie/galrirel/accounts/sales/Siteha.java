package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * The Java representation of the SITEHA table
 */
public class Siteha
implements BusinessObject
{
		
	/**
	 * One instance wraps one JDataRow of the siteha table, and every accessor reads or writes that
	 * row by column name.
	 */
	private static EntityTable thisTable;
		
	/**
	 * The row instance for internal use
	 */
	private JDataRow myRow = null;
	
//	  Table definition starts here
	
	static
	{
		// These are the primary key columns. The key maps built in updateSales, updateCreditSales,
		// invoiceChanged and creditNoteChanged use these same five names, so a change here must be
		// made there too.
		String[] s = {"cod","period","site","depot","pdesc"};
		thisTable = new EntityTable( "siteha", Siteha.class, s);
		
	}//end static def

	
// 	 Default constructor
	public Siteha()
	{
		// A new row is flagged as in creation, so cancel deletes it rather than reverting it.
		myRow = new JDataRow(Siteha.getET());
		myRow.setInCreation(true);
		initialise();
	}
	
//	 Constructor wrapping a JDataRow
	public Siteha(JDataRow dr)
	{
		// This constructor does not call initialise, so dayes and goods keep whatever the wrapped
		// row holds, not the zero defaults.
		myRow = dr;
	}
	
	/**
	 * Initialise any default values and derived values.
	 * Ready for saving.
	 */
	private void initialise()
	{
		// Zero defaults give the update methods a starting total for a freshly created row, so the
		// first amount added becomes the total.
		this.setDayes(0);
		this.setGoods(new BigDecimal("0.00"));	
	}
	
	//	 Static find methods

	public static final Siteha findbyPK(HashMap key)
	{
		return (Siteha)thisTable.loadbyPK(key);
	}
	
	public static Siteha findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Siteha)thisTable.loadbyHashMap(key,mappedstatement);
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
		// Validation runs first. If it throws, the row stays in creation and no snapshot is taken.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

//	 Getters/Setters for the columns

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
	
	
	/**
	 * A primitive short cannot carry null. Use isnullSite to tell a null column apart.
	 */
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
	
	
	public final String getPdesc()
	{
		return myRow.getString("pdesc");
	}
	
	public final void setPdesc( String value )
	{
		myRow.setString("pdesc", value);
	}
	
	public final boolean isnullPdesc()
	{
		if (myRow.getColumnValue("pdesc") == null)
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
	
	
	public final int getDayes()
	{
		return myRow.getInt("dayes");
	}
	
	public final void setDayes( int value )
	{
		myRow.setInt("dayes", value);
	}



	/**
	 * Overloaded setter
	 * set the dayes using an Integer object.
	 * if the <code>value</code> object is null, then the column 
	 * will be set to null.
	 * @param value Integer
	 */
	public final void setDayes( Integer value )
	{
		myRow.setInteger("dayes", value);
	}
	
	public final boolean isnullDayes()
	{
		if (myRow.getColumnValue("dayes") == null)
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
	 * function for all siteha calcs.
	 * @param period : Period
	 * @param depot : int
	 * @param cust : String
	 * @param site : int
	 * @param det : InvoiceHireDetail
	 */
	public static final void updateSales(Period period, int depot, String cust, int site, InvoiceHireDetail det)
	{
		// Load or create, then accumulate. This finds the summary row for the five key values,
		// creates one with zero totals if none exists, adds the line's days and goods, and saves.
		Siteha hire = null;
	
		try
		{	// attempt to load an existing siteha summary item
			HashMap key = new HashMap();
			key.put("depot", new Integer(depot));
			key.put("cod", cust);
			key.put("site", new Integer(site));
			key.put("period", period);
			key.put("pdesc", det.getMyPlantDesc().getCod());
			// A missing row arrives as JDataNotFoundException and leads to a new row. Any other
			// failure propagates.
			hire = Siteha.findbyPK(key);
		}
		catch (JDataNotFoundException jue)
		{	// no sales made this period yet, create a fresh item
			hire = new Siteha();
			// These are narrowing casts, so depot and site must fit a short. A value of 40000
			// would be stored as -25536.
			hire.setDepot((short) depot);
			hire.setCod(cust);
			hire.setSite((short) site);
			hire.setPeriod(period.getDate());
			hire.setPdesc(det.getMyPlantDesc().getCod());
		}
		// Example: a row holding 10 days and 150.00 goods, plus a line of 3 days and 45.00,
		// becomes 13 days and 195.00.
		hire.setDayes(hire.getDayes() + det.getDayes());
		hire.setGoods(hire.getGoods().add(det.getGoods()));
		try
		{
			hire.save();
		}
		catch (JDataUserException jue)
		{
			// Save failures are rethrown unchecked. Callers need no throws clause, but a failed
			// save aborts the caller.
			throw new JDataRuntimeException("Error updating siteha", jue);
		}
	}
		
	/**
	 * Static method for other classes to have a common update sales
	 * function for all siteha calcs.
	 * @param period : Period
	 * @param depot : int
	 * @param cust : String
	 * @param site : int
	 * @param det : InvoiceHireDetail
	 */
	public static final void updateCreditSales(Period period, int depot, String cust, int site, InvoiceHireDetail det)
	{
		Siteha hire = null;
	
		try
		{	// attempt to load an existing siteha summary item
			HashMap key = new HashMap();
			key.put("depot", new Integer(depot));
			key.put("cod", cust);
			key.put("site", new Integer(site));
			key.put("period", period);
			key.put("pdesc", det.getMyPlantDesc().getCod());
			hire = Siteha.findbyPK(key);
		}
		catch (JDataNotFoundException jue)
		{	// no sales made this period yet, create a fresh item
			hire = new Siteha();
			hire.setDepot((short) depot);
			hire.setCod(cust);
			hire.setSite((short) site);
			hire.setPeriod(period.getDate());
			hire.setPdesc(det.getMyPlantDesc().getCod());
		}
		// A credit reverses a sale. On a newly created row the totals go negative, so 0 - 3 days
		// gives -3.
		hire.setDayes(hire.getDayes() - det.getDayes());
		hire.setGoods(hire.getGoods().subtract(det.getGoods()));
		try
		{
			hire.save();
		}
		catch (JDataUserException jue)
		{
			throw new JDataRuntimeException("Error updating siteha", jue);
		}
	}
	
	/**
	 * Called when an invoice line is changed.
	 * This method, implementation based on change already made at this level
	 * changes the accumulated values relative. So size of change is by the
	 * diff of the originals with the current.
	 * @param period : Period
	 * @param depot : (int)
	 * @param cust : (String)
	 * @param site : (int)
	 * @param det : InvoiceHireDetail
	 */
	public static final void invoiceChanged(Period period, int depot, String cust, int site, InvoiceHireDetail det) 
	{
		Siteha hire = null;
	
		try	{	// attempt to load an existing siteha summary item
			HashMap key = new HashMap();
			key.put("depot", new Integer(depot));
			key.put("cod", cust);
			key.put("site", new Integer(site));
			key.put("period", period);
			key.put("pdesc", det.getMyPlantDesc().getCod());
			hire = Siteha.findbyPK(key);
		} catch (JDataNotFoundException jue) {	// no sales made this period yet, create a fresh item
			hire = new Siteha();
			hire.setDepot((short) depot);
			hire.setCod(cust);
			hire.setSite((short) site);
			hire.setPeriod(period.getDate());
			hire.setPdesc(det.getMyPlantDesc().getCod());
		}
		// the invoice line has already been changed; apply only the difference
		hire.setDayes(hire.getDayes() + (det.getDayes() - det.getRow().getOrigInt("dayes")));
		// Example: row goods are 200.00 and the line's goods changed from 50.00 to 70.00, so 20.00
		// is added and the row becomes 220.00.
		hire.setGoods(hire.getGoods().add(det.getGoods().subtract(det.getRow().getOrigBigDecimal("goods"))));
		try{ hire.save(); }
		catch (JDataUserException jue) { throw new JDataRuntimeException("Error updating siteha", jue);}
	}
		
	/**
	 * Called when an Creditnote line is changed.
	 * This method, implementation based on change already made at this level
	 * changes the accumulated values relative. So size of change is by the
	 * diff of the originals with the current.
	 * @param period : Period
	 * @param depot : (int)
	 * @param cust : (String)
	 * @param site : (int)
	 * @param det : InvoiceHireDetail
	 */
	public static final void creditNoteChanged(Period period, int depot, String cust, int site, InvoiceHireDetail det) 	{
		Siteha hire = null;
	
		try	{	// attempt to load an existing siteha summary item
			HashMap key = new HashMap();
			key.put("depot", new Integer(depot));
			key.put("cod", cust);
			key.put("site", new Integer(site));
			key.put("period", period);
			key.put("pdesc", det.getMyPlantDesc().getCod());
			hire = Siteha.findbyPK(key);
		} catch (JDataNotFoundException jue) {	// no sales made this period yet, create a fresh item
			hire = new Siteha();
			hire.setDepot((short) depot);
			hire.setCod(cust);
			hire.setSite((short) site);
			hire.setPeriod(period.getDate());
			hire.setPdesc(det.getMyPlantDesc().getCod());
		}
		// the credit note line has already been changed; apply only the difference
		hire.setDayes(hire.getDayes() - (det.getDayes() - det.getRow().getOrigInt("dayes")));
		// This mirrors invoiceChanged with the signs reversed. Raising a credit line from 50.00 to
		// 70.00 lowers the row's goods by 20.00.
		hire.setGoods(hire.getGoods().subtract(det.getGoods().subtract(det.getRow().getOrigBigDecimal("goods"))));
		try{ hire.save(); }
		catch (JDataUserException jue) { throw new JDataRuntimeException("Error updating siteha", jue);}
	}	
	
}
