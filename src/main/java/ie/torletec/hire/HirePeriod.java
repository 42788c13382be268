/*
 * Represents one row of the hireperiod entity table, with a cod key and a description, as a
 * business object over a JDataRow. A static EntityTable created at class load handles loading by
 * key or parameter map and builds combo-box models, while each instance passes its state and flags
 * to its own row. Objects made with the no-argument constructor stay in creation until virtualSave
 * clears the flag and snapshots the row, and that snapshot is what revert restores. cancel deletes
 * objects still in creation instead. findcodeinComboModel searches a combo model that has already
 * been built, not the table.
 */
package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.util.HashMap;

public class HirePeriod implements BusinessObject

{

  /**
   * Set once in the static block at the end of the class; the constructors and finders all read
   * it.
   */
  private static EntityTable thisTable = null;

  private JDataRow myRow = null;

  static Class jpoint_hire_HirePeriod_Class;

  /**
   * Starts a new row on the shared table in creation, so cancel will delete it rather than revert
   * it.
   */
  public HirePeriod()
  {
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }

  public HirePeriod(JDataRow dr)
  {
    myRow = dr;
  }

  private void initialise()
  {

  }
  
  public static final HirePeriod findbyPK(String x)
  {
    return(HirePeriod)thisTable.loadbyPK(x);
  }

  public static HirePeriod findbyHashMap(HashMap toFind, String mappedStatementKey)
  {
    return(HirePeriod)thisTable.loadbyHashMap(toFind,mappedStatementKey);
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
    // Validation runs before the flag is cleared, so a failure leaves the object in creation with
    // its old snapshot.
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
    // The hook runs before storing, so an exception from it stops the row from being saved.
    readyToSave();
    myRow.save();
  }

  public String toString()
  {
    return myRow.toString();
  }


  public static DCSComboBoxModel getCBM()
  {
      // Builds a model on the description column alone, and no null entry is inserted.
      return thisTable.getComboModel("description",true);
  }
  
  
  public static HirePeriod findcodeinComboModel(String code , DCSComboBoxModel comboModel){
	  
	  HirePeriod hp;
	  // Scans the shadow elements in index order, casting each to HirePeriod; the first with an
	  // equal cod wins, so with codes A and B and code B the loop returns at index 1.
	  for (int i = 0; i < comboModel.getSize(); i++){
		hp = (HirePeriod) comboModel.getShadowElementAt(i);
		 if ( hp.getCod().equals(code)){
			 return hp;
		 }
	  }
	  // Reached when no element matches or the model is empty.
	  return null;
	  
  }

  static
  {

    String key[] = { "cod" };
    // The cached class field is null on first load, so it is resolved by name before the table is
    // built with cod as its key.
    thisTable = new EntityTable("hireperiod", jpoint_hire_HirePeriod_Class == null ? jpoint_hire_HirePeriod_Class = loadClass("ie.torletec.hire.HirePeriod") : jpoint_hire_HirePeriod_Class, key);
  }

  static Class loadClass(String s)
  {
    try
    {

      return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception)
    {

      // A missing class is rethrown as NoClassDefFoundError, with the checked exception kept as
      // its cause.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
    }
  }

}
