package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * Business object over one row of the company table. Every accessor reads or writes that row, and
 * all instances share one EntityTable.
 */
public class Company implements BusinessObject
{
	
    /**
     * Built during class initialisation. If loadClass fails, the resulting NoClassDefFoundError
     * leaves the class unusable.
     */
    private static EntityTable thisTable = new EntityTable("company",loadClass("ie.galrirel.accounts.common.Company"), null);
	
    /**
     * The Real database row
     */
    private JDataRow myRow = null;

    /**
     * Default constructor calls private initialise method so initialisation 
     * can be changed without changing the constructor.
     */
    public Company()
    {
        // A new object starts in creation, which decides what cancel does.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Constructor to create Company object from the given record .
     * @param JDataRow to use when loading data for this object
     */
    public Company(JDataRow row)
    {
        myRow = row;
    }

    /**
     * Initialise method is called by the constructor to enable default values
     * to be initialised without having to modify the constructors
     */
    private void initialise(){
        // Place call to initialise code
    }

    // Table Methods

    /**
     * Loads the entity by the primary key for the table.
     */
    public static final Company findbyPK(String nsuk)
    {
        // The cast assumes the table was built for Company, as thisTable is.
        return (Company)thisTable.loadbyPK(nsuk);
    }

    /**
     * Loads an entity using the key from the HashMap.
     */
    public static Company findbyHashMap(HashMap hm, String table)
    {
        return (Company)thisTable.loadbyHashMap(hm, table);
    }
	   

    // Deletion status
    /**
     * Sets the Object to deleted.  Only saving will commit this
     * status to the database
     */
    public final void setDeleted()
    {
        myRow.setDeleted();
    }

    /**
     * Reverts the Deleted Status
     */
    public final void unDelete()
    {
        myRow.unDelete();
    }

    /**
     * isDeleted method
     */
    public final boolean isDeleted()
    {
        return myRow.isDeleted();
    }

    // Row stuff

    /**
     * sets the underlying row for this object.
     * this MUST NOT be used normally as it provides a way to dramatically 
     * change the base row in an indeterminate way
     * @param JDataRow row to be used as the base for this object
     */
    public void setRow(JDataRow r)
    {
        myRow = r;
    }

    /**
     * returns the underlying row for this object.
     * This MUST NOT be used normally as it gives direct access to the base row
     * @return JDataRow Row used as the base row for this object
     */
    public JDataRow getRow()
    {
         return myRow;       
    }

    /**
     * getET Method
     */
    public static EntityTable getET()
    {
        return thisTable;
    }

    /**
     * Compares the underlying row with the given object.
     * @param o Other object to compare with the row
     */
    public boolean equals(Object o)
    {
        return myRow.equals(o);
    }

        
    /**
    * Revert method
    */
	public void revert()
	{
		myRow.revert();
	}
	
    /**
     * reverts or sets deleted according to creation status
     */
    public final void cancel()
    {
        // A row that was never saved has nothing to revert to, so it is marked deleted. A stored
        // row gets its previous values back.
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
     * Runs the pre-save checks, marks as no longer in creation
     * and snapshots the row.
     */
    public final void virtualSave() throws JDataUserException
    {
        // readyToSave runs first, so a JDataUserException leaves the row still in creation and
        // without a new snapshot.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }
	

    // Column phone methods

    public final String getPhone()
    {
        return myRow.getString("phone");
    }
    public final void setPhone(String phone)
    {
        myRow.setString("phone", phone);
    }
    
    /**
     * Informs phone is null 
     * @return true if null has been explicitly set on this field.
     */
     public final boolean isnullPhone()
     {
        // Tests the raw column value rather than the result of getString. The other isnull methods
        // do the same.
        if (myRow.getColumnValue("phone") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
     }

    // Column add2 methods

    public final String getAdd2()
    {
        return myRow.getString("add2");
    }
    public final void setAdd2(String add2)
    {
        myRow.setString("add2", add2);
    }
    
    /**
     * Informs add2 is null 
     * @return true if null has been explicitly set on this field.
     */
     public final boolean isnullAdd2()
     {
        if (myRow.getColumnValue("add2") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
     }

    // Column add1 methods

    public final String getAdd1()
    {
        return myRow.getString("add1");
    }
    public final void setAdd1(String add1)
    {
        myRow.setString("add1", add1);
    }
    
    /**
     * Informs add1 is null 
     * @return true if null has been explicitly set on this field.
     */
     public final boolean isnullAdd1()
     {
        if (myRow.getColumnValue("add1") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
     }

    // Column add4 methods

    public final String getAdd4()
    {
        return myRow.getString("add4");
    }
    public final void setAdd4(String add4)
    {
        myRow.setString("add4", add4);
    }
    
    /**
     * Informs add4 is null 
     * @return true if null has been explicitly set on this field.
     */
     public final boolean isnullAdd4()
     {
        if (myRow.getColumnValue("add4") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
     }

    // Column nam methods

    public final String getNam()
    {
        return myRow.getString("nam");
    }
    public final void setNam(String nam)
    {
        myRow.setString("nam", nam);
    }
    
    /**
     * Informs nam is null 
     * @return true if null has been explicitly set on this field.
     */
     public final boolean isnullNam()
     {
        if (myRow.getColumnValue("nam") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
     }

    // Column add3 methods

    public final String getAdd3()
    {
        return myRow.getString("add3");
    }
    public final void setAdd3(String add3)
    {
        myRow.setString("add3", add3);
    }
    
    /**
     * Informs add3 is null 
     * @return true if null has been explicitly set on this field.
     */
     public final boolean isnullAdd3()
     {
        if (myRow.getColumnValue("add3") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
     }

    // Column fax methods

    public final String getFax()
    {
        return myRow.getString("fax");
    }
    public final void setFax(String fax)
    {
        myRow.setString("fax", fax);
    }
    
    /**
     * Informs fax is null 
     * @return true if null has been explicitly set on this field.
     */
     public final boolean isnullFax()
     {
        if (myRow.getColumnValue("fax") == null)
        {
            return true;
        }
        else
        {
            return false;
        }
     }

    /**
     * Informs that this Object is in Memory only
     * @return true when the Object does not yet exist in the database
     */
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
    }

    /**
     * Informs whether the underlying row is persistent.
     */
    public boolean isPersistent()
    {
        return myRow.isPersistent();
    }

    /* Used for Deferred Saving.
    * Used for last minuite validation before save
    */
    private final void readyToSave() throws JDataUserException
    {
    }
	
    /**
    * saves all the dirty records
    */
    public final void save() throws JDataUserException
    {

        // readyToSave is empty here, so save passes straight to the row.
        readyToSave();
        myRow.save();
   }

   public String toString()
   {
       return myRow.toString();
   }


    /**
     * creates a default company
     */
    public static void createCompany()
    {
        createCompany("Company One");
    }

    public static void createCompany(String name)
    {
        String key = null;
        try
        {
            // The lookup uses a null key. A row found under it is deleted and saved before the new
            // company is made, and a missing row is not an error.
            Company existing = Company.findbyPK(key);
            existing.setDeleted();
            try
            {
                existing.save();
            }
            catch (JDataUserException ex1)
            {
                throw new JDataRuntimeException("Error deleting Company: ", ex1);
            }
        }
        catch (JDataNotFoundException ex)
        {
            //do nothing, it is null
        }
                   
        // The new row is saved with only the name set.
        Company c = new Company();
        c.setNam(name);
        try
        {
            c.save();
        }
        catch (JDataUserException ex2)
        {
            throw new JDataRuntimeException("Error Creating Test Company ");
        }

    }

	static Class loadClass(String s)
	{
		try
		{
			// The checked ClassNotFoundException becomes an error with its cause attached, so it
			// can be thrown from a static field initialiser.
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
		}
	}

}
