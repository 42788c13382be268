/*
 * Wraps one row of the disptypes entity table, keyed on the cod column and holding a description,
 * as a business object. A single static EntityTable, built when the class loads, serves the
 * lookups by key or parameter map, the full list and the combo-box model. Each instance hands its
 * state and flags to its own JDataRow. A new object stays in creation until virtualSave clears
 * that flag and snapshots the row; the snapshot is what revert later restores. save runs the
 * pre-save hook before storing, and cancel deletes objects still in creation but reverts the
 * others.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;
import java.util.List;

public class Disptypes implements BusinessObject
{

  /**
   * Shared by all instances and static helpers; it is assigned only in the static block at the end
   * of the class, so every constructor and finder relies on that block having run.
   */
  private static EntityTable thisTable = null;

  private JDataRow myRow = null;

  static Class jpoint_hire_Disptypes_Class;

  /**
   * Builds a fresh row on the shared table and flags it as in creation, which makes cancel mark it
   * deleted instead of reverting it.
   */
  public Disptypes()
  {
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }

  /**
   * Wraps an existing row as it is, leaving its creation and deleted flags unchanged.
   */
  public Disptypes(JDataRow dr)
  {
    myRow = dr;
  }

  private void initialise()
  {

  }

  public static final Disptypes findbyPK(String x)
  {
    return(Disptypes)thisTable.loadbyPK(x);
  }

  public static Disptypes findbyHashMap(HashMap toFind, String mappedStatementKey)
  {
    return(Disptypes)thisTable.loadbyHashMap(toFind,mappedStatementKey);
  }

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

  public void setRow(JDataRow dr)
  {
    myRow = dr;
  }

  public JDataRow getRow()
  {
    return myRow;
  }

  public static EntityTable getET()
  {
    return thisTable;
  }

  public boolean equals(Object toCompare)
  {
    return myRow.equals(toCompare);
  }

  public void revert()
  {
    myRow.revert();
  }


  /**
   ***********************************************************************
   * If the object has just been created, then mark it deleted, otherwise
   * revert to snapshot.
   *
   * @param    none
   * @returns  nothing
   ************************************************************************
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
   ***********************************************************************
   * "Save" the data, without physically storing to DB this is useful when
   * a programmer wants to set a series of values to a single object
   * without committing the changes to the underlying entityTable.
   *
   * @param    none
   * @returns  nothing
   ************************************************************************
   */
  public final void virtualSave()
  throws JDataUserException
  {
    // The hook runs first, so a JDataUserException leaves the row still in creation and without a
    // new snapshot.
    readyToSave();
    myRow.setInCreation(false);
    myRow.snapShot();
  }



  public final String getCod()
  {
    return myRow.getString("cod");
  }

  public final void setCod(String val)
  {
    myRow.setString("cod", val);
  }

  /**
   * Tests the raw column value rather than the string from the getter.
   */
  public final boolean isnullCod()
  { if (myRow.getColumnValue("cod")==null)
    return true;
    else
    return false;
  }

  public final String getDescription()
  {
    return myRow.getString("description");
  }

  public final void setDescription(String val)
  {
    myRow.setString("description", val);
  }

  public final boolean isnullDescription()
  { if (myRow.getColumnValue("description")==null)
    return true;
    else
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
    // The hook runs before the row is stored, so an exception from it stops the save.
    readyToSave();
    myRow.save();
  }

  public String toString()
  {
    return myRow.toString();
  }


  public static DCSComboBoxModel getCBM(boolean withNullElement)
  {
    // The description column supplies both the shown text and the value of each entry.
    DCSComboBoxModel dcsModel =  thisTable.getComboModel("description","description",true);
    if (withNullElement)
    {
      // With the flag set the model gains a null first entry, so a table of three rows yields four
      // entries with null at index 0.
      dcsModel.insertElementAt(null,null,0);
    }
    return dcsModel;
  }

  public static String getDescription(String cod)
  {
    return Disptypes.findbyPK(cod).getDescription();
  }

  public static boolean dispTypeExists(String cod)
  {
    // Existence is judged only by whether the lookup throws; any Throwable, errors included, gives
    // false.
    try
    {
        Disptypes ut = findbyPK(cod);
        return true;
    }
    catch (Throwable e)
    {
        return false;
    }
  }

  public static List getList()
  {
      return thisTable.buildList(null, "disptypes.SELECT_ALL");
  }



  static
  {

    String key[] = { "cod" };
    // The class field is null on first load, so loadClass resolves the class by name and caches it
    // before the table is created with cod as its only key column.
    thisTable = new EntityTable("disptypes", jpoint_hire_Disptypes_Class == null ? jpoint_hire_Disptypes_Class = loadClass("ie.torletec.hire.Disptypes") : jpoint_hire_Disptypes_Class, key);
  }

  static Class loadClass(String s)
  {
    try
    {

      return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception)
    {

      // A missing class is rethrown as NoClassDefFoundError, with the original exception kept as
      // its cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
    }
  }

}
