/*
 * Wraps one row of the fuel table, keyed by pdesc, as a business object whose getters and setters
 * read and write named columns of a JDataRow. New beans start flagged as in creation. virtualSave
 * clears that flag and snapshots the row, cancel deletes an in-creation bean or reverts any other,
 * and save validates and then saves the row.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

public class Fuel implements BusinessObject {


// store a reference to the java bean in a JDataRow
  private JDataRow myRow = null;

  /**
   * Shared by all instances and declared with the single key column pdesc, which is why findbyPK
   * takes a plain String.
   */
  private static EntityTable thisTable;
  static 
  {
    String[] pks = {"pdesc"};
    thisTable = new EntityTable("fuel", Fuel.class, pks);
  }

  /**
   * Flagged as in creation so that cancel deletes this bean instead of reverting it.
   */
  public Fuel() 
  {
    // java bean has just been constructed 
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    initialise();
  }

  public Fuel( JDataRow dr)
  {
    myRow = dr;
  }

  private void initialise() 
  {
    // set default values
  }

  public static final Fuel findbyPK( String key) {
    return (Fuel) thisTable.loadbyPK( key);
  }

  public static Fuel findbyHashMap( HashMap key, String mappedstatement) {
    return (Fuel) thisTable.loadbyHashMap( key, mappedstatement);
  }


  public final void setDeleted() {
    myRow.setDeleted();
  }

  public final void unDelete() {
    myRow.unDelete();
  }

  public final boolean isDeleted() {
    return myRow.isDeleted();
  }

  public void setRow( JDataRow row) 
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

  public boolean equals( Object o)
  {
    return myRow.equals(o);
  }

  public void revert()
  {
    myRow.revert();
  }

  /**
   * An unsaved new bean is marked deleted, while one that was loaded or virtually saved has its
   * row reverted.
   */
  public final void cancel() 
  {
    if(isInCreation())
              setDeleted();
    else
        revert();
}

  /**
   * readyToSave runs first, so if it throws, the row stays in creation and gets no new snapshot.
   */
  public final void virtualSave()  throws JDataUserException 
  {
       // run validation on the fields
       readyToSave();
       // set attributes to mark the bean as having been saved
      myRow.setInCreation(false);
       myRow.snapShot();
  }

// int
  public final int getCapacity() {
    return myRow.getInt("capacity");
  }

  public final void setCapacity( int i) {
    myRow.setInt("capacity", i);
  }

  /**
   * The Integer overload goes through setInteger, while the int overload goes through setInt.
   */
  public final void setCapacity( Integer i) {
    myRow.setInteger("capacity", i);
  }

  public final boolean isnullCapacity() {
    if ( myRow.getColumnValue("capacity") == null) return true;
    return false;
  }


// String
  public final String getFuelType() {
    return myRow.getString("fuel_type");
  }

  public final void setFuelType( String i) {
    myRow.setString("fuel_type", i);
  }

  public final boolean isnullFuelType() {
    if ( myRow.getColumnValue("fuel_type") == null) return true;
    return false;
  }


// String
  public final String getPdesc() {
    return myRow.getString("pdesc");
  }

  /**
   * pdesc is the primary key column, and unlike the other columns it has no isnull check.
   */
  public final void setPdesc( String i) {
    myRow.setString("pdesc", i);
  }

  public final boolean isInCreation() {
    return myRow.isInCreation();
  }

  public boolean isPersistent() {
    return myRow.isPersistent();
  }

  private final void readyToSave() throws JDataUserException
  {

  }

  /**
   * readyToSave throws nothing here, so save always goes on to the row's own save.
   */
  public final void save() throws JDataUserException 
  {
    readyToSave();
    myRow.save();           
  }

  public String toString()
  {
    return myRow.toString();
  }

  
}
