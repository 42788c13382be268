package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperText;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;

/**
 * Business object over one row of the licence table, keyed by nsuk. All field access goes through
 * myRow.
 */
public class Licence  implements BusinessObject
  {

    private static EntityTable thisTable;
    private JDataRow myRow = null;

    static {
      String [] pks = {
      "nsuk"};
      thisTable = new EntityTable("licence",
                                  Licence.class,pks);

    } //End of Static Constructor

    // Constructor

    public Licence()
    {
      myRow = new JDataRow(thisTable);
      myRow.setInCreation(true);

      initialise();

      }



    public Licence(JDataRow dr)
    {
      this.myRow = dr;
    }

    //-------------------------------------------------------------
    // Initialisation specific to Custom Entity

    private void initialise()
    {
      // Write custom initialisation behaviour here


    }



    //-------------------------------------------------------------
    //  static  finder methods

    public static final Licence findbyPK(Integer key)
    {
      return (Licence)thisTable.loadbyPK(key);
    }

    /**
	* Find by set of key values in HashMap
	* @param key The key values that identify one license.
	* @param mappedstatement The name of the mapped statement to look up for this type of entity
	* @return Returns the Licence object represented by the HashMap key information
	*/
	public static Licence findbyHashMap(HashMap key, String mappedstatement)
	{
	return (Licence)thisTable.loadbyHashMap(key, mappedstatement);
	}


	@Override
	public final void setDeleted()
	{
	myRow.setDeleted();
	}


	public final void unDelete()
	{
	myRow.unDelete();
	}

	@Override
	public final boolean isDeleted()
	{
	return myRow.isDeleted();
	}
    /** Do not Use this method*/
    public void setRow(JDataRow row)
    {
       myRow = row;
    }

      @Override
      public JDataRow getRow()
      {
         return myRow;
       }

      public static EntityTable getET()
      {
        return thisTable;
      }

      @Override
      public boolean equals(Object o)
      {
      return myRow.equals(o);
      }

      /** Resets any changes to the DORow*/
      public void revert()
      {
        myRow.revert();
      }

      /**
       * If the row is in creation it sets the row as deleted,
       * else revert tries to recover the original values
       */
      public final void cancel()
      {
        // A row that was never saved is marked deleted, and an existing row gets its original
        // values back.
        if (isInCreation())
          setDeleted();
        else
          revert();
      }

      /**
    * Stores the current state of the row as a snapshot.
    */
      public final void virtualSave() throws JDataUserException
      {
        // Runs validation, clears the in-creation flag and takes a snapshot. It does not call
        // myRow.save.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();

      }



	
		/**
		 * Expiry Date
		 * @return Expiry Date
		 */
		public final Date getExpiryDate()
		  {
			return myRow.getDate("expiry_date");
		  }
	
		/**
		 * Expiry Date
		 * @param Expiry Date
		 */
		public final void setExpiryDate(Date i)
		  {
			myRow.setDate("expiry_date", i);
		  }
	
		/**
		 * Returs the column value is null
		 * @return  Returns true if [Expiry Date]'s value is null in db
		 */
	  
		public final boolean isnullExpiryDate()
		  {
		
		// True only when the expiry_date column holds null.
		if(myRow.getColumnValue("expiry_date") == null)
			return true;
		else
			return false;
		}
	
		/**
		 * Nsuk  Primary Key
		 * @return Nsuk  Primary Key
		 */
		public final int getNsuk()
		  {
			return myRow.getInt("nsuk");
		  }
	
		/**
		 * Key Code
		 * @return Key Code
		 */
		public final String getKeyCode()
		  {
			return myRow.getString("key_code");
		  }
	
		/**
		 * Key Code
		 * @param Key Code
		 */
		public final void setKeyCode(String i)
		  {
			myRow.setString("key_code", i);
		  }
	
		/**
		 * Company Name
		 * @return Company Name
		 */
		public final String getCompanyName()
		  {
			return myRow.getString("company_name");
		  }
	
		/**
		 * Company Name
		 * @param Company Name
		 */
		public final void setCompanyName(String i)
		  {
			myRow.setString("company_name", i);
		  }
	
	
	
		/**
		 * Does this Object need to be inserted into the Database
		 * @return Object is in Creation
		 */
		public final boolean isInCreation()
		  {
			return myRow.isInCreation();
		  }

		/**
		 * Is this Object in the Database
		 * @return Object is persistent
		 */
		@Override
		public boolean isPersistent()
		{
		return myRow.isPersistent();
		}

      /**
    * Place validation business logic here
    */
      private final void readyToSave() throws JDataUserException
      {
      }

      /**
       * Save this object to the database
       */
      @Override
      public final void save() throws JDataUserException
      {
        readyToSave();
        myRow.save();

      }





    /**
     * Return the string representation of the object
     */

      @Override
      public String toString()
      {
        return this.myRow.toString();
      }



    /**
     * Custom finder methods go here
     */
    public static final Licence find()
    {
        List licences = thisTable.buildList(null, "licence.SELECT_ALL");
        // Exactly one licence row is required. Zero or several rows throw JDataNotFoundException
        // carrying the count.
        if(licences.size() != 1)
        {
            throw new JDataNotFoundException("Number of licences = " + licences.size());	//check here for number of rows
        }
        return (Licence) licences.get(0);
    }
    
    public final void verify() throws JDataUserException
    {
        // The licence is expired only when the operating date is after the expiry date, so the
        // expiry day itself still passes.
        if(SystemInfo.getOperatingDate().compareTo(getExpiryDate()) > 0)
        {
            throw new JDataUserException("This licence expired on " + getExpiryDate());
        }
            
        // The key is the company name followed by the expiry date in formatUKDate form.
        // createLicence must build it the same way, or the stored key code will never match.
        String key = getCompanyName() + Helper.formatUKDate(getExpiryDate());
        
        String code = HelperText.calcCode(key);
        Helper.log(Level.INFO, "Licence code calculated");
        if (!code.equals(getKeyCode()))
        {
            throw new JDataUserException("Invalid Licence for this Licence [" + key + "]");
        }
    }

    public static void createLicence()
    {
        //Create a test licence valid until 1 January 2010
        GregorianCalendar aCal = new GregorianCalendar();
        // Calendar months start at 0. The time-of-day fields keep the current time.
        aCal.set(2010, 0, 1);  
        
        createLicence("Company One", 10, aCal.getTime());
    }
    
    public static void createLicence(String name, int users, Date expiryDate)
    {
        Licence D = null;
        try 
        {
            //Delete any existing licence entry
            D = Licence.find();   
            D.setDeleted();
            try
            {
                D.save();
            }
            catch(JDataUserException e)
            {
                // A failed delete stops here, before any new licence is created.
                throw new JDataRuntimeException("Error deleting Licence: ", e);
            }   
        }
        catch(JDataNotFoundException nf)
        {
            // no single existing licence to delete
        }
        
        D = new Licence();
        D.setCompanyName(name);
        D.setExpiryDate(expiryDate);
        
        // Same key construction as verify. Changing either one on its own makes every licence fail
        // verification.
        String key = D.getCompanyName() + Helper.formatUKDate(D.getExpiryDate());
        
        String code = HelperText.calcCode(key);
        
        D.setKeyCode(code);
        
        try
        {
            D.save();
        }
        catch(JDataUserException e)
        {
            throw new JDataRuntimeException("Error Creating Test Licence ");
        }
    }
}
