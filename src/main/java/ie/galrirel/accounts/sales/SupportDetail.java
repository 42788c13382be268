package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.math.BigDecimal;
import java.util.HashMap;

/**
  * Business Object Class for support_detail.<br>
*/

  public class SupportDetail implements BusinessObject
  {
    /**
     * Shared by every instance. It is set once in the static block below and never reassigned.
     */
    private static EntityTable thisTable = null;

    private JDataRow myRow = null;

    static {
        /**
          * Declare an EntityTable for this class.
          * Accepts the physical table name to which these rows belong
          * and a array of field names which constitutes the
          * primary key of this table
        */
        String [] pks = { "support_ser" };
        // The key is the single column support_ser, matched against the Integer given to findbyPK.
        // It can be set through setSupportSer.
        thisTable = new EntityTable("support_detail", SupportDetail.class, pks);
      }

    /**
      * Default Constructor
      *
    */
    public SupportDetail()
    {
        /**
          * Create a new instance of JDataRow for my EntityTable
          */
        myRow = new JDataRow(thisTable);

        // initialise runs after the row is bound to this table and before the row is flagged as
        // new.
        initialise();

        // Marking the row as in creation makes cancel delete it rather than revert it.
        myRow.setInCreation(true);
      }

    /**
      * Constructor for an instance of the Class with a known JDataRow instance.
      * @param dr a valid JDataRow Instance
    */
    public SupportDetail(JDataRow dr)
    {
        // The in-creation flag is left exactly as the supplied row already has it.
        myRow = dr;
      }

    /**
      * Initialisation hook for new instances; currently does nothing.
    */
    private void initialise()
    {
      }

    /**
      * Load the record with the given primary key from the database.
      * @param key the primary key for which the record is required.
      * @return an instance of this class representing the record.
    */
    public static final SupportDetail findbyPK(Integer key)
    {
        return (SupportDetail)thisTable.loadbyPK(key);
      }

    /**
      * Load a record from the database using a mapped statement.
      * @param key the key hashmap data to use for the select.
      * @return an instance of this class representing the record.
    */
    public static SupportDetail findbyHashMap(HashMap key, String mappedstatement)
    {
        return (SupportDetail)thisTable.loadbyHashMap(key, mappedstatement);
      }

    /**
      This method sets itself to be deleted
    */
    public final void setDeleted()
    {
        myRow.setDeleted();
      }

    /**
      This method clears the deleted flag
    */
    public final void unDelete()
    {
        myRow.unDelete();
      }

    /**
      This method returns true if this object is set to be deleted from the db on a save
      @return true if this row is to be deleted from the db on a save
    */
    public final boolean isDeleted()
    {
        return myRow.isDeleted();
      }


    /**
      * Set the JDataRow instance for this instance to the supplied JDataRow
      * @param row a JDataRow instance relavant to this instance
    */
    public void setRow(JDataRow row)
    {
        myRow = row;
      }

    /**
      * @return the JDataRow relating to this instance.
    */
    public JDataRow getRow()
    {
        return myRow;
      }

    /**
      * Get the entity table for this this entity
      * @return the entity table.
      */
    public static EntityTable getET()
    {
        return thisTable;
      }

    /**
      * Equals Override.<br>
      * Checks to see if passed in object is equal to this one.<br>
      */
    public boolean equals(Object o)
    {
        return myRow.equals(o);
      }

    /**
      * Revert the relative JDataRow.
      */
    public void revert()
    {
        myRow.revert();
      }

    /**
      * Called when the Business Object is not required to execute its actions.
    */
    public final void cancel()
    {
        // A row that was never saved has nothing to revert to, so it is flagged deleted. An
        // existing row is rolled back instead.
        if(isInCreation())
          {
            setDeleted();
          }
        else
          {
            revert();
          }
      }

    /**
    * Called when the column triggered actions have executed their logic
    * which determines what to do before a save is executed.  This method
    * will not call JDataXXX.save and so no queries are made to the DB.
    */
    public final void virtualSave() throws JDataUserException
    {
        // readyToSave runs first, so a JDataUserException leaves the row still marked as new.
        readyToSave();
        // From here the row counts as created, so a later cancel reverts instead of deleting.
        myRow.setInCreation(false);
        // because this is just a simulated save we must recapture the state
        // as no real query has been made to the DB to capture results
        myRow.snapShot();
      }


    /**
      * Returns the product.
      * @return the product.
    */
    public final int getProduct()
    {
        // Returns a primitive. Use isnullProduct to tell a null product apart.
        return myRow.getInt("product");

      }

    /**
      * Sets the value for the column product.
    */
    public final void setProduct(int product)
    {
        myRow.setInt("product", product);
      }
    /**
     * The boxed overload goes through setInteger rather than setInt.
     */
    public final void setProduct(Integer product)
    {
        myRow.setInteger("product", product);
      }

    /**
      * Check to see if the column product is set to null.
      * @return true if the column is set to null.
    */
    public final boolean isnullProduct()
    {
        // This checks the raw column value, because the typed getters cannot report null for
        // primitive columns.
        if(myRow.getColumnValue("product") == null)
          {
            return true;
          }
        return false;
      }

    /**
      * Returns the amount.
      * @return the amount.
    */
    public final BigDecimal getAmount()
    {
        return myRow.getBigDecimal("amount");

      }

    /**
      * Sets the value for the column amount.
    */
    public final void setAmount(BigDecimal amount)
    {
        myRow.setBigDecimal("amount", amount);
      }

    /**
      * Check to see if the column amount is set to null.
      * @return true if the column is set to null.
    */
    public final boolean isnullAmount()
    {
        if(myRow.getColumnValue("amount") == null)
          {
            return true;
          }
        return false;
      }

    /**
      * Returns the vcode.
      * @return the vcode.
    */
    public final short getVcode()
    {
        // Returns a primitive. Use isnullVcode to tell a null vcode apart.
        return myRow.getshort("vcode");

      }

    /**
      * Sets the value for the column vcode.
    */
    public final void setVcode(short vcode)
    {
        myRow.setshort("vcode", vcode);
      }
    public final void setVcode(Short vcode)
    {
        myRow.setShort("vcode", vcode);
      }

    /**
      * Check to see if the column vcode is set to null.
      * @return true if the column is set to null.
    */
    public final boolean isnullVcode()
    {
        if(myRow.getColumnValue("vcode") == null)
          {
            return true;
          }
        return false;
      }

    /**
      * Returns the nominal_code.
      * @return the nominal_code.
    */
    public final String getNominalCode()
    {
        return myRow.getString("nominal_code");

      }

    /**
      * Sets the value for the column nominal_code.
    */
    public final void setNominalCode(String nominalCode)
    {
        myRow.setString("nominal_code", nominalCode);
      }

    /**
      * Check to see if the column nominal_code is set to null.
      * @return true if the column is set to null.
    */
    public final boolean isnullNominalCode()
    {
        if(myRow.getColumnValue("nominal_code") == null)
          {
            return true;
          }
        return false;
      }

    /**
      * Returns the note.
      * @return the note.
    */
    public final int getNote()
    {
        // Returns a primitive. Use isnullNote to tell a null note apart.
        return myRow.getInt("note");

      }

    /**
      * Sets the value for the column note.
    */
    public final void setNote(int note)
    {
        myRow.setInt("note", note);
      }
    public final void setNote(Integer note)
    {
        myRow.setInteger("note", note);
      }

    /**
      * Check to see if the column note is set to null.
      * @return true if the column is set to null.
    */
    public final boolean isnullNote()
    {
        if(myRow.getColumnValue("note") == null)
          {
            return true;
          }
        return false;
      }

    /**
      * Returns the support_ser.
      * @return the support_ser.
    */
    public final int getSupportSer()
    {
        // Returns a primitive key value. Use isnullSupportSer to tell whether it has been set.
        return myRow.getInt("support_ser");

      }

    /**
      * Sets the value for the column support_ser.
    */
    public final void setSupportSer(int supportSer)
    {
        myRow.setInt("support_ser", supportSer);
      }
    public final void setSupportSer(Integer supportSer)
    {
        myRow.setInteger("support_ser", supportSer);
      }

    /**
      * Check to see if the column support_ser is set to null.
      * @return true if the column is set to null.
    */
    public final boolean isnullSupportSer()
    {
        if(myRow.getColumnValue("support_ser") == null)
          {
            return true;
          }
        return false;
      }

    /**
      * Check to see if this instance is an unsaved instance.
      * @return true if this instance belongs to an un-created record.
    */
    public final boolean isInCreation()
    {
        return myRow.isInCreation();
      }

    /**
      * Checks to see if the record represented by the instance is persistent.
      * i.e., Has a row actually been created in the db for this business object.
      * @return true if still referenced by the underlying data store (db)
    */
    public boolean isPersistent()
    {
        return myRow.isPersistent();
      }

    /**
      * Hook called before a save operation is attempted on the row;
      * currently performs no checks.
    */
    private final void readyToSave() throws JDataUserException
    {

      }

    /**
      * This method saves the data to the DB
    */
    public final void save() throws JDataUserException
    {
        readyToSave();
        // No column check runs before the write here, so a null amount is passed on to the row as
        // it stands.
        myRow.save();
      }



    /**
      * toString Override.<br>
    */
    public String toString()
    {
        return myRow.toString();
      }


  }
