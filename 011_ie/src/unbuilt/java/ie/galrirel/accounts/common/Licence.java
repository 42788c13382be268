package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

/**
 * Business object over the "licence" table, keyed on nsuk.
 */
public class Licence implements BusinessObject
{

	private static EntityTable thisTable;

	static
	{
		String[] pks = {"nsuk"};
	    thisTable = new EntityTable("licence",Licence.class,pks);
	}
	
	
	private void initialise()
	{

	}
	
	/**
	 * Default constructor creates a NEW row.
	 */
	public Licence()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}
	
	/** Constructor passes a JDataRow containing the state of an existing row (use in creating objects from the findbyXXX( static methods) */
	public Licence(JDataRow dr)
	{
		myRow = dr;
	}
	/**
	 * Find a single row by primary key.
	 */
	public static final Licence findbyPK(Integer key)
	{
		return (Licence) thisTable.loadbyPK(key);
	}

	public static Licence findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Licence) thisTable.loadbyHashMap(key, mappedstatement);
	}
	
	/* (non-Javadoc)
	 * @see ie.galrirel.JData.BusinessObject#setDeleted()
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.JData.BusinessObject#isDeleted()
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * Reference to the base row which this object interprets
	 */
	private JDataRow myRow = null;

	/**
	 * @return a reference to the base row referenced by this object
	 */
	public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()	{
		return thisTable;
	}

	
	public boolean equals(Object o)
	{
		/* simply forward the call to the underlying row */
		return myRow.equals(o);
	}

	/** undo all changes made to the underlying row */
	public void revert()
	{
		myRow.revert();
	}
	
	/** Discard any changes made to this row. If this row is in creation , then this row is marked for deletion and will be not be saved to the database */
	public final void cancel()
	{
		if(isInCreation())	{
			setDeleted();
		}
		else	{
			revert();
		}
	}
	
	/** save to global snapshot and set in creation to false */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/** accessor for EXPIRY_DATE - Date licence expires*/
	public final Date getExpiryDate()
	{
		return  myRow.getDate("expiry_date");
	}


	/** accessor for EXPIRY_DATE - Date licence expires*/
	public final void setExpiryDate(Date i)
	{
		myRow.setDate("expiry_date", i);
	}

	public final boolean isnullExpiryDate()
	{
		if (myRow.getColumnValue("expiry_date") == null)
			return true;
		else
			return false;
	}
	
	/* accessor for NSUK - persistence */
	public final int getNsuk()
	{
		return  myRow.getInt("nsuk");
	}

	
	/** accessor for KEY_CODE - Calculated from company and expiry date*/
	public final String getKeyCode()
	{
		return  (String) myRow.getString("key_code");
	}


	/** accessor for KEY_CODE - Calculated from company and expiry date*/
	public final void setKeyCode(String i)
	{
		myRow.setString("key_code", i);
	}

	/** accessor for COMPANY_NAME - Company details*/
	public final String getCompanyName()
	{
		return  (String) myRow.getString("company_name");
	}


	/** accessor for COMPANY_NAME - Company details*/
	public final void setCompanyName(String i)
	{
		myRow.setString("company_name", i);
	}




	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/* (non-Javadoc)
	 * @see ie.galrirel.JData.BusinessObject#isPersistent()
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	private final void readyToSave() throws JDataUserException
	{

	}

	/**
	 * A JDataUserException from the row save is rethrown unchanged.
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();

		try
		{
			myRow.save();
		}
		catch (JDataUserException jdue)
		{
			throw jdue;
		}
}
	
	public String toString()
	{
		return myRow.toString();
	}
	
	/**
	 * Exactly one licence row is expected. Zero rows or several rows both throw
	 * JDataNotFoundException with the count, e.g. "Number of licences = 2".
	 */
	public static final Licence find() 
	{
		List licences = thisTable.buildList(null, "licence.SELECT_ALL");
		
		if (licences.size() != 1)
			throw new JDataNotFoundException("Number of licences = " + licences.size());
		
		return (Licence) licences.get(0);
	}
	
	/**
	 * The operating date must be on or before the expiry date, since only a compareTo result above
	 * zero fails. The expiry date must be set. The code is then recomputed from company name plus
	 * UK-formatted expiry date and must match the stored key code.
	 */
	public final void verify() throws JDataUserException
	{
		if (SystemInfo.getOperatingDate().compareTo(getExpiryDate()) > 0)
			throw new JDataUserException("This licence expired on " + getExpiryDate());
		
		// Must be built exactly as in createLicence. Changing the name or date format stops every
		// stored key code from matching.
		String key = getCompanyName() + Helper.formatUKDate(getExpiryDate());
		String code = HelperText.calcCode(key);
		Helper.info("CODE [" + code + "]");
		
		if (!code.equals(getKeyCode()))
			throw new JDataUserException("Invalid Licence for this Licence [" + key + "]");
	}
	
	
	/**
	 * Builds a fixed test licence for "Company One" with 10 users.
	 */
	public static void createLicence()
	{
		GregorianCalendar aCal = new GregorianCalendar();
		// Only year, month and day are set. The time-of-day fields keep the current clock time.
		aCal.set(2010,Calendar.JANUARY, 1);
		
		Licence.createLicence("Company One", 10, aCal.getTime());
	}

	/**
	 * Replaces the single existing licence with a new one. If find throws because there are zero
	 * or several rows, the empty catch lets creation go ahead without deleting anything.
	 */
	public static void createLicence(String name, int users, Date expiryDate)
	{
		Licence D = null;

		try
		{
			D = find();
			
			D.setDeleted();
			try {
				D.save();
			} catch (JDataUserException e) {
				throw new JDataRuntimeException("Error deleting Licence: ",e);
			}
		}
		catch (JDataNotFoundException nf)
		{
			
		}

		D = new Licence();
		D.setCompanyName(name);
		D.setExpiryDate(expiryDate);
		// Same derivation as verify, so the new row passes verify's code check.
		String key = D.getCompanyName()  + Helper.formatUKDate(D.getExpiryDate());
		String code= HelperText.calcCode(key);
		D.setKeyCode(code);
		try {
			D.save();
		} catch (JDataUserException e) {
			throw new JDataRuntimeException("Error Creating Test Licence ");
		}
	}


}
