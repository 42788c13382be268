package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;

/**

* This object represents the entity.
* Table Name : siteha
*/
public class Siteha implements BusinessObject
{
    private static EntityTable thisTable;
    private JDataRow myRow = null;

    static
    {
        // These five columns form the key of one total row. A findbyPK map must hold all five,
        // under exactly these names.
        String [] pks = {"cod", "period", "site", "depot", "pdesc"};
        thisTable = new EntityTable("siteha", Siteha.class, pks);
    }

    /**
    * Create a new object.
    */
    public Siteha() // Constructor
    {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        // Defaults are applied only to new rows. The row constructor skips them, so values read
        // from the database stay as read.
        initialise();
    }

    /**
    * Constructor to take in a row. Use this con to load an existing object.
    * @param row
    */
    public Siteha(JDataRow row)
    {
        myRow = row;
    }

    /**
    * Initialise any column that has an init value here.
    */
    private void initialise()
    {
        // Zero totals give the update methods below a number to add to or subtract from when they
        // have just created the row. Goods starts at scale 2, as 0.00.
        setDayes(0);
        setGoods(new java.math.BigDecimal("0.00"));
    }

    /**
    * This method will find the object by using PK. Throws JDataNotFoundException if not found.
    * It will throw an exception is other errors occur.
    * @param key -  "cod","period","site","depot","pdesc"
    */
    public static final Siteha findbyPK(java.util.HashMap key)
    {
    	return (Siteha)thisTable.loadbyPK(key);
    }

    /**
    * This method will be used to load an object using pre defined maps.
    * The Key parameter usually only contains 1 pair value to be matched (mapped)
    * @param key - You can only use variables defined in this method -
    * , "cod", "period", "site", "depot", "pdesc"
    * @param mappedstatement - The name of the mapped select statement as defined in this method.
    */
    public static Siteha findbyHashMap(java.util.HashMap key, String mappedstatement)
    {
	return (Siteha) thisTable.loadbyHashMap(key,mappedstatement);
    }

    /**
    * You must call this method on an object before you can remove the object from the DB.
    * all requests for this object will throw an JDataNotFoundException.
    */
    public final void setDeleted()
    {
        myRow.setDeleted();
    }

    /**
    * Call this method ONLY on a deleted object to undelete it. (
    . You can only undelete an object if you have performed a delete operation
    * and not yet called save.
    . This will set the state of this object to as it was before the delete operation.
    * @see setDeleted()
    */
    public final void unDelete()
    {
        myRow.unDelete();
    }

    /**
    * Method to check if this data object has been marked for delete.
    */
    public final boolean isDeleted()
    {
        return myRow.isDeleted();
    }

    /**
    * Use this method with caution. It provides access to the underlying data row.
    */
    public void setRow(JDataRow row)
    {
        myRow = row;
    }

    /**
    * Use this method with caution. It provides access to the underlying data row.
    */
    public JDataRow getRow()
    {
        return myRow;
    }

    /**
    * accessor method to get Entity table object.
    */
    public static EntityTable getET()
    {
        return thisTable;
    }

    /**
    * This method compares the data item of this object. It does NOT compare
    * business keys, but actual contents of attributes. If the Actual PK field is present,
    * it will check that as well.
    * It will return true if all data items match.
    * Useful for testing purposes.
    */
    public boolean equals(Object inobj)
    {
        return myRow.equals(inobj);
    }

    /**
    * Use this method to discard ALL changes to the object.
    * Will revert ALL values to the most recently loaded/saved values.
    */
    public void revert()
    {
        myRow.revert();
    }

    /**
    * Use this method to discard ALL changes to the object. This is a smart method.
     * If the object INCreation it will be deleted, if not it will be reverted.
    */
    public final void cancel()
    {
        // A row that was never saved has nothing to revert to, so it is marked deleted instead.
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
    * This method Performs a virtual save. ONLY to be used for slave tables where
    * the records in this table only be saved using a shared PK.
    * It performs all the functions of the save except it doesn't save the row to the DB.
    * @throws JDataUserException
    */
    public final void virtualSave() throws JDataUserException
    {
        // This runs the same checks as save(). The row is then treated as existing, and its
        // current values become the baseline for revert(). Nothing is written to the database.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    /**
    * accessor method to get property cod.
    */
    public final String getCod()
    {
       return myRow.getString("cod");

    }
    /**
    * accessor method to set property cod.
    * @param  cod
    */
    public final void setCod(String cod)
    {
        myRow.setString("cod", cod);
    }

    /**
    * accessor method to test if the property cod is null.
    */
    public final boolean isnullCod()
    {
        if (myRow.getColumnValue("cod") == null)
        {
            return true;
        }
        return false;
    }

    /**
    * accessor method to get property period.
    */
    public final java.util.Date getPeriod()
    {
       return myRow.getDate("period");

    }
    /**
    * accessor method to set property period.
    * @param  period
    */
    public final void setPeriod(java.util.Date period)
    {
        myRow.setDate("period", period);
    }

    /**
    * accessor method to test if the property period is null.
    */
    public final boolean isnullPeriod()
    {
        if (myRow.getColumnValue("period") == null)
        {
            return true;
        }
        return false;
    }

    /**
    * accessor method to get property site.
    */
    public final short getSite()
    {
       return myRow.getshort("site");

    }
    /**
    * accessor method to set property site.
    * @param  site
    */
    public final void setSite(short site)
    {
        myRow.setshort("site", site);
    }
    /**
    * accessor method to set property site.
    * @param  site
    */
    public final void setSite(Short site)
    {
        myRow.setShort("site", site);
    }
    /**
    * accessor method to test if the property site is null.
    */
    public final boolean isnullSite()
    {
        if (myRow.getColumnValue("site") == null)
        {
            return true;
        }
        return false;
    }

    /**
    * accessor method to get property depot.
    */
    public final short getDepot()
    {
       return myRow.getshort("depot");

    }
    /**
    * accessor method to set property depot.
    * @param  depot
    */
    public final void setDepot(short depot)
    {
        myRow.setshort("depot", depot);
    }
    /**
    * accessor method to set property depot.
    * @param  depot
    */
    public final void setDepot(Short depot)
    {
        myRow.setShort("depot", depot);
    }
    /**
    * accessor method to test if the property depot is null.
    */
    public final boolean isnullDepot()
    {
        if (myRow.getColumnValue("depot") == null)
        {
            return true;
        }
        return false;
    }

    /**
    * accessor method to get property pdesc.
    */
    public final String getPdesc()
    {
       return myRow.getString("pdesc");

    }
    /**
    * accessor method to set property pdesc.
    * @param  pdesc
    */
    public final void setPdesc(String pdesc)
    {
        myRow.setString("pdesc", pdesc);
    }

    /**
    * accessor method to test if the property pdesc is null.
    */
    public final boolean isnullPdesc()
    {
        if (myRow.getColumnValue("pdesc") == null)
        {
            return true;
        }
        return false;
    }

    /**
    * accessor method to get property goods.
    */
    public final BigDecimal getGoods()
    {
       return myRow.getBigDecimal("goods");

    }
    /**
    * accessor method to set property goods.
    * @param  goods
    */
    public final void setGoods(BigDecimal goods)
    {
        myRow.setBigDecimal("goods", goods);
    }
    /**
    * accessor method to test if the property goods is null.
    */
    public final boolean isnullGoods()
    {
        if (myRow.getColumnValue("goods") == null)
        {
            return true;
        }
        return false;
    }

    /**
    * accessor method to get property dayes.
    */
    public final int getDayes()
    {
       return myRow.getInt("dayes");

    }
    /**
    * accessor method to set property dayes.
    * @param  dayes
    */
    public final void setDayes(int dayes)
    {
        myRow.setInt("dayes", dayes);
    }
    /**
    * accessor method to set property dayes.
    * @param  dayes
    */
    public final void setDayes(Integer dayes)
    {
        myRow.setInteger("dayes", dayes);
    }
    /**
    * accessor method to test if the property dayes is null.
    */
    public final boolean isnullDayes()
    {
        if (myRow.getColumnValue("dayes") == null)
        {
            return true;
        }
        return false;
    }


    /**
    * Method to determin if object is in creation.
    */
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    /**
    * Method to determin if object was loaded from database.
    */
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

    /**
    * All constraints checked methods must be defined here.
    * This method will ensure that this object has all expected constraints
    * met before it is persisted to the database.
    * Will throw a JDataUserException if rules are not met.
    */
    private final void readyToSave() throws JDataUserException
    {


    }
    /**
    * This method will persist this object to the database. If not already persistent
    * it will be inserted else it will be updated
    */
    public final void save() throws JDataUserException
    {
        // readyToSave() holds no checks, so any JDataUserException here comes from the row's own
        // save.
        readyToSave();
        myRow.save();
    }

    /**
    * Standard ToString method. Overriden to help debugging.
    */
    public String toString()
    {
        return myRow.toString();
    }



	public static final void updateSales(ie.galrirel.common.Period period, int depot, String cust, int site, InvoiceHireDetail det)
	{
		// Adds one hire detail line's days and goods to the total for its customer, site, depot,
		// period and plant description. The total row is created if none exists, and it is saved
		// at once.
		Siteha hire = null;

		try
		{
			java.util.HashMap key = new java.util.HashMap();
			key.put("depot" , new Integer(depot));
			key.put("cod" , cust );
			key.put("site" , new Integer(site));
			key.put("period" , period);
			key.put("pdesc" , det.getMyPlantDesc().getCod());

			hire = findbyPK(key);

		}
		catch (JDataNotFoundException jue)
		{
			// Only a missing row leads to creating one. Any other exception from the lookup passes
			// to the caller.
			hire = new Siteha();

			// The casts keep only the low 16 bits, so a depot or site above 32767 would be stored
			// as a different number.
			hire.setDepot((short)depot);
			hire.setCod(cust);
			hire.setSite((short)site);
			hire.setPeriod(period.getDate());
			hire.setPdesc(det.getMyPlantDesc().getCod());

		}
		// Example: a total of 10 days and 100.00, plus a line of 3 days and 25.50, becomes 13 days
		// and 125.50.
		hire.setDayes(hire.getDayes() + det.getDayes());
		hire.setGoods(hire.getGoods().add(det.getGoods()));

		try
		{
			hire.save();
		}
		catch (JDataUserException jue)
		{
			// Save failures are rethrown unchecked, so callers need not declare
			// JDataUserException.
			throw new JDataRuntimeException("Error updating siteha", jue);
		}
	}

	//As above but for a credit note
	public static final void updateCreditSales(ie.galrirel.common.Period period, int depot, String cust, int site, InvoiceHireDetail det)
	{
		Siteha hire = null;

		try
		{
			java.util.HashMap key = new java.util.HashMap();
			key.put("depot" , new Integer(depot));
			key.put("cod" , cust );
			key.put("site" , new Integer(site));
			key.put("period" , period);
			key.put("pdesc" , det.getMyPlantDesc().getCod());

			hire = findbyPK(key);

		}
		catch (JDataNotFoundException jue)
		{
			hire = new Siteha();

			hire.setDepot((short)depot);
			hire.setCod(cust);
			hire.setSite((short)site);
			hire.setPeriod(period.getDate());
			hire.setPdesc(det.getMyPlantDesc().getCod());

		}
		// A credit lowers the totals. On a newly created row the result goes negative: 0 days
		// minus 3 gives -3, and 0.00 minus 25.50 gives -25.50.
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


	//Method to update for a chanaged detail line
	//The invoice det object will contain the NEW info not the origional info
	public static final void invoiceChanged(ie.galrirel.common.Period period, int depot, String cust, int site, InvoiceHireDetail det)
	{
		// The original values are read from det's own row. That row must still hold them beside
		// the new ones when this runs; otherwise the difference is zero and the total is
		// unchanged.
		Siteha hire = null;

		try
		{
			java.util.HashMap key = new java.util.HashMap();
			key.put("depot" , new Integer(depot));
			key.put("cod" , cust );
			key.put("site" , new Integer(site));
			key.put("period" , period);
			key.put("pdesc" , det.getMyPlantDesc().getCod());

			hire = findbyPK(key);

		}
		catch (JDataNotFoundException jue)
		{
			hire = new Siteha();

			hire.setDepot((short)depot);
			hire.setCod(cust);
			hire.setSite((short)site);
			hire.setPeriod(period.getDate());
			hire.setPdesc(det.getMyPlantDesc().getCod());

		}
		// Only the change is applied, as the new value minus the original. Example: a line edited
		// from 5 to 7 days and from 50.00 to 70.00 adds 2 days and 20.00. An edit down from 7 to 5
		// days takes 2 away.
		hire.setDayes(hire.getDayes() + (det.getDayes() - det.getRow().getOrigInt("dayes")));
		hire.setGoods(hire.getGoods().add(det.getGoods().subtract(det.getRow().getOrigBigDecimal("goods"))));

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
	 * Credit note counterpart of invoiceChanged(). The same difference between new and original
	 * values is taken from the totals instead of added.
	 */
	public static final void creditNoteChanged(ie.galrirel.common.Period period, int depot, String cust, int site, InvoiceHireDetail det)
	{
		Siteha hire = null;

		try
		{
			java.util.HashMap key = new java.util.HashMap();
			key.put("depot" , new Integer(depot));
			key.put("cod" , cust );
			key.put("site" , new Integer(site));
			key.put("period" , period);
			key.put("pdesc" , det.getMyPlantDesc().getCod());

			hire = findbyPK(key);

		}
		catch (JDataNotFoundException jue)
		{
			hire = new Siteha();

			hire.setDepot((short)depot);
			hire.setCod(cust);
			hire.setSite((short)site);
			hire.setPeriod(period.getDate());
			hire.setPdesc(det.getMyPlantDesc().getCod());

		}
		// Example: a credit line edited from 5 to 7 days lowers the total by 2 more days. Edited
		// down from 7 to 5, it raises the total by 2.
		hire.setDayes(hire.getDayes() - (det.getDayes() - det.getRow().getOrigInt("dayes")));
		hire.setGoods(hire.getGoods().subtract(det.getGoods().subtract(det.getRow().getOrigBigDecimal("goods"))));

		try
		{
			hire.save();
		}
		catch (JDataUserException jue)
		{
			// Save failures are rethrown unchecked, as in the other update methods.
			throw new JDataRuntimeException("Error updating siteha", jue);
		}
	}

}
