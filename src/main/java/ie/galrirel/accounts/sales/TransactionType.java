/*
 * Maps short transaction type codes to their descriptions in the "trans" table, with each instance
 * wrapping one JDataRow. The static block builds a shared EntityTable keyed on "cod", and
 * findbyPK, findbyHashMap and getList load rows through it. When save is called on a row that is
 * not yet persistent, it first assigns a new code by querying the current highest cod and adding
 * one. Only then does it write the row. getAllCBM bypasses the entity table and builds a combo
 * model directly from SQL.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

/**
 * A mini-table for transaction definitions. I.e. translations
 * between transaction type integer and its description.
 */

public class TransactionType implements BusinessObject
{

  /**
   * Shared by all instances and assigned in the static initializer.
   */
  private static EntityTable thisTable;
  private JDataRow myRow = null;


  public TransactionType()
  {
    this.myRow = new JDataRow(TransactionType.thisTable);
    this.myRow.setInCreation(true);
    initialise();
  }


  public TransactionType(JDataRow dr)
  {
    this.myRow = dr;
  }


  private void initialise()
  {

  }


  /**
   * The key is a Short because the single key column "cod" is read and written as a short.
   */
  public final static TransactionType findbyPK (Short key)
  {
    return (TransactionType)TransactionType.thisTable.loadbyPK(key);
  }

    public static TransactionType findbyHashMap(HashMap key, String mappedstatement)
    {
        return (TransactionType)TransactionType.thisTable.loadbyHashMap(key, mappedstatement);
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
    return TransactionType.thisTable;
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
   * An unsaved new row is marked deleted; any other row is reverted.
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
   * Clears the creation flag and snapshots the row without writing it; unlike save, no new code is
   * assigned here.
   */
  public final void virtualSave()
      throws JDataUserException
  {
    readyToSave();
    myRow.setInCreation(false);
    myRow.snapShot();
  }


  public final short getCod()
  {
    return myRow.getshort("cod");
  }


  public final void setCod(short cod)
  {
    myRow.setshort("cod", cod);
  }
    /**
     * This boxed overload goes through setShort, while the primitive one goes through setshort.
     */
    public final void setCod (Short cod){
        myRow.setShort ("cod", cod);
    }


  public final boolean isnullCod()
  {
    if(myRow.getColumnValue("cod") == null)
    {
      return true;
    }
    return false;
  }


  public final String getDescription()
  {
    return myRow.getString("description");
  }


  public final void setDescription(String description)
  {
    myRow.setString("description", description);
  }


  public final boolean isnullDescription()
  {
    if(myRow.getColumnValue("description") == null)
    {
      return true;
    }
    return false;
  }


  public final int getNxt()
  {
    return myRow.getInt("nxt");
  }


  public final void setNxt(int nxt)
  {
    myRow.setInt("nxt", nxt);
  }
    public final void setNxt (Integer nxt){
        myRow.setInteger ("nxt", nxt);
    }


  public final boolean isnullNxt()
  {
    if(myRow.getColumnValue("nxt") == null)
    {
      return true;
    }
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
    readyToSave();

    // Only rows not yet persistent get a generated code, and it overwrites any cod set earlier.
    // For example, if the highest code is 7, the new row gets 8.
    if (isPersistent() == false)
    {
      // new rows get the next code after the current highest one
      String staticsql = "select max(cod) from trans ";


      ResultSet rs = Helper.executeQuery(staticsql);

      try
      {
        // An aggregate query without GROUP BY returns exactly one row, so the result of next is
        // not checked.
        rs.next();
        // On an empty table max returns SQL NULL, which getShort reads as 0, so the first code is
        // 1. A maximum of 32767 wraps to -32768 after the increment.
        short maxcod = rs.getShort(1);
        maxcod++;

        this.setCod(maxcod);

      }
      catch (SQLException e)
      {
        // Wrapping in a runtime exception keeps save's declared exceptions limited to
        // JDataUserException.
        throw new JDataRuntimeException("error getting next transaction type code", e);
      }

    }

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
    return thisTable.buildList(null, "trans.SELECT_ALL");
  }
  
  static
  {
    // The primary key is "cod", which is the column that save fills for new rows.
    String[] pks = {"cod"};
    TransactionType.thisTable = new EntityTable("trans", TransactionType.class, pks);
  }
  
  public static ie.galrirel.common.DCSComboBoxModel getAllCBM(){
    String sql;  
  // "order by 2" sorts by cod, the second selected column, not by description.
  sql = "SELECT description, cod FROM trans order by 2";
  return Helper.buildDCSComboFromSQL(sql, "description" , "cod");
  }
}
