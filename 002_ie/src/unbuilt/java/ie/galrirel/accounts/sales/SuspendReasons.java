/*
 * Wraps one row of the "suspend_reasons" table, keyed on "nsuk", so callers can read and edit a
 * suspend reason as an object. Every instance delegates to its own JDataRow, while the static
 * block at the end builds one EntityTable that all constructors and finders share. A new instance
 * is flagged as in creation, and cancel uses that flag to choose between deleting and reverting.
 * Both save and virtualSave call readyToSave first; only save writes the row through myRow.save.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;
import java.util.List;

public class SuspendReasons implements BusinessObject
{

  /**
   * Shared by all instances and set once by the static initializer, so it is ready before any
   * constructor or finder uses it.
   */
  private static EntityTable thisTable;
  private JDataRow myRow = null;


  public SuspendReasons()
  {
    // New rows are flagged in creation so that cancel marks them deleted instead of reverting.
    this.myRow = new JDataRow(SuspendReasons.thisTable);
    this.myRow.setInCreation(true);
    initialise();
  }


  /**
   * Wraps an already loaded row and leaves its creation flag as it was.
   */
  public SuspendReasons(JDataRow dr)
  {
    this.myRow = dr;
  }


  private void initialise()
  {

  }


  public final static SuspendReasons findbyPK (Integer key)
  {
    // The cast relies on the table having been built with SuspendReasons.class.
    return (SuspendReasons)SuspendReasons.thisTable.loadbyPK(key);
  }

    public static SuspendReasons findbyHashMap(HashMap key, String mappedstatement)
    {
        return (SuspendReasons)SuspendReasons.thisTable.loadbyHashMap(key, mappedstatement);
    }

    public final void setDeleted() {  myRow.setDeleted();  }


  public final void unDelete() {  myRow.unDelete();  }


  public final boolean isDeleted() {  return myRow.isDeleted();  }


  public void setRow(JDataRow row)
  {
    this.myRow = row;
  }


  public JDataRow getRow()
  {
    return myRow;
  }


  public static EntityTable getET()
  {
    return SuspendReasons.thisTable;
  }


  public boolean equals (Object o)
  {
    return this.myRow.equals(o);
  }


  public void revert()
  {
    myRow.revert();
  }


  /**
   * An unsaved new row is marked deleted; a row that is no longer in creation is reverted instead.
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
   * Clears the creation flag and snapshots the row without calling myRow.save, so a later cancel
   * takes the revert branch.
   */
  public final void virtualSave()
      throws JDataUserException
  {
    readyToSave();
    myRow.setInCreation(false);
    myRow.snapShot();
  }


  public final String getReason()
  {
    return myRow.getString("reason");
  }


  public final void setReason(String reason)
  {
    myRow.setString("reason", reason);
  }


  public final boolean isnullReason()
  {
    if(myRow.getColumnValue("reason") == null)
    {
      return true;
    }
    return false;
  }


  /**
   * The primary key column; this class has no setter for it.
   */
  public final int getNsuk()
  {
    return myRow.getInt("nsuk");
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


public static ie.galrirel.common.DCSComboBoxModel getCBM()
{
	// The combo model is built from the "reason" column of the shared table.
	ie.galrirel.common.DCSComboBoxModel dcm = SuspendReasons.thisTable.getComboModel("reason", true);
	return dcm;
}
  public final void save()
      throws JDataUserException
  {
    readyToSave();
    myRow.save();
  }


  /**
   * Method toString.
   * @return String
   */
  public String toString()
  {
    return myRow.toString();
  }


  /**
   * Method getList.
   * @return List
   */
  public static List getList()
  {
    // Passes no parameter map and names the mapped statement that selects every row.
    return thisTable.buildList(null, "suspend_reasons.SELECT_ALL");
  }

  static
  {
    // A single key column, matching the Integer taken by findbyPK.
    String[] pks = {"nsuk"};
    SuspendReasons.thisTable = new EntityTable("suspend_reasons", SuspendReasons.class, pks);
  }
}
