package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;
import java.util.List;

/**
  * Business Object Class for suspend_reasons.<br>
*/

  public class SuspendReasons implements BusinessObject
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
        String [] pks = { "nsuk" };
        // The key is the single column nsuk. This class offers getNsuk but no setter for it.
        thisTable = new EntityTable("suspend_reasons", SuspendReasons.class, pks);
      }

    /**
      * Default Constructor
      *
    */
    public SuspendReasons()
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
    public SuspendReasons(JDataRow dr)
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
    public static final SuspendReasons findbyPK(Integer key)
    {
        return (SuspendReasons)thisTable.loadbyPK(key);
      }

    /**
      * Load a record from the database using a mapped statement.
      * @param key the key hashmap data to use for the select.
      * @return an instance of this class representing the record.
    */
    public static SuspendReasons findbyHashMap(HashMap key, String mappedstatement)
    {
        return (SuspendReasons)thisTable.loadbyHashMap(key, mappedstatement);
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
      * Returns the reason.
      * @return the reason.
    */
    public final String getReason()
    {
        return myRow.getString("reason");

      }

    /**
      * Sets the value for the column reason.
    */
    public final void setReason(String reason)
    {
        myRow.setString("reason", reason);
      }

    /**
      * Check to see if the column reason is set to null.
      * @return true if the column is set to null.
    */
    public final boolean isnullReason()
    {
        // This checks the raw column value rather than going through the typed getter.
        if(myRow.getColumnValue("reason") == null)
          {
            return true;
          }
        return false;
      }

    /**
      * Returns the nsuk.
      * @return the nsuk.
    */
    public final int getNsuk()
    {
        // Returns a primitive, and this class has no isnull check for nsuk.
        return myRow.getInt("nsuk");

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
      * This method returns a comboBox model for this table
    */
    public static DCSComboBoxModel getCBM()
    {
        // The combo model is built from the reason column of this table.
        return thisTable.getComboModel("reason", true);
      }

    /**
      * This method saves the data to the DB
    */
    public final void save() throws JDataUserException
    {
        readyToSave();
        myRow.save();
      }



    /**
      * toString Override.<br>
    */
    public String toString()
    {
        return myRow.toString();
      }

    /**
      * Returns all suspend reasons.
    */
    public static List getList()
    {
      // No key map is passed, so the named statement runs without filter values.
      return thisTable.buildList(null,"suspend_reasons.SELECT_ALL");

    }

  }
