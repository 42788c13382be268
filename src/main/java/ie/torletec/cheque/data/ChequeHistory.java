/*
 * Wraps one cheque_history row, keyed by nsuk, which counts how often the cheque of one purchase
 * ledger payment has been printed. Its ChequeHistoryDetail rows point back to it through
 * cheque_history_id. Every accessor reads or writes the JDataRow in myRow, and save writes that
 * row.
 */
package ie.torletec.cheque.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;
import java.util.List;

/**
 * How often the cheque of one purchase ledger payment (pledger_id) has been printed; its
 * prints are the ChequeHistoryDetail rows.
 */
public class ChequeHistory implements BusinessObject
{
  /**
   * The shared table description, set up once when the class loads and used by every instance and
   * finder.
   */
  private static EntityTable thisTable;

  private JDataRow myRow = null;

  private static final String FIND_BY_PLEDGER = "cheque_history.FIND_BY_PLEDGER";


  /**
   * Registers the lookup by pledger_id and the one-to-many link to the detail rows before any
   * instance is made.
   */
  static
  {
    String[] pks = {"nsuk"};
    thisTable = new EntityTable("cheque_history", ChequeHistory.class, pks);
    thisTable.generateMSfromArray(FIND_BY_PLEDGER, new Object[]{"pledger_id"}, null, null);
    HashMap foreignKey = new HashMap();
    // The key is this table's nsuk column and the value is the detail table's cheque_history_id
    // column that holds it.
    foreignKey.put("nsuk", "cheque_history_id");
    thisTable.addRelationship(ChequeHistoryDetail.class, foreignKey, "nsuk");
  }

  public ChequeHistory()
  {
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    // A new history starts with print_count 0 instead of leaving the column unset.
    setPrintCount(0);
  }

  public ChequeHistory(JDataRow dr)
  {
    // Wraps a row that was already read, without marking it as in creation.
    myRow = dr;
  }

  public static ChequeHistory findbyPK(Integer key)
  {
    return (ChequeHistory) thisTable.loadbyPK(key);
  }

  public static EntityTable getET()
  {
    return thisTable;
  }

  public void setRow(JDataRow row)
  {
    myRow = row;
  }

  public JDataRow getRow()
  {
    return myRow;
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

  public final boolean isInCreation()
  {
    return myRow.isInCreation();
  }

  public boolean isPersistent()
  {
    return myRow.isPersistent();
  }

  public void save() throws JDataUserException
  {
    myRow.save();
  }

  public final int getNsuk()
  {
    return myRow.getInt("nsuk");
  }

  public final int getPledgerId()
  {
    return myRow.getInt("pledger_id");
  }

  public final void setPledgerId(int value)
  {
    myRow.setInt("pledger_id", value);
  }

  public final int getPrintCount()
  {
    return myRow.getInt("print_count");
  }

  public final void setPrintCount(int value)
  {
    myRow.setInt("print_count", value);
  }

  /**
   * The history of the given purchase ledger entry, or null when its cheque was never printed.
   */
  public static ChequeHistory findbyPledgerId(int pledgerId)
  {
    HashMap key = new HashMap();
    key.put("pledger_id", Integer.valueOf(pledgerId));
    List list = thisTable.buildList(key, FIND_BY_PLEDGER);
    // When several rows share the pledger_id, only the first one in the list is used.
    return list.isEmpty() ? null : (ChequeHistory) list.get(0);
  }

  /**
   * Every print of this cheque, oldest first.
   */
  public List<ChequeHistoryDetail> getDetails()
  {
    // Reached through the relationship registered in the static block, matching the details'
    // cheque_history_id to this row's nsuk.
    return myRow.getRelations(ChequeHistoryDetail.class);
  }

  public String toString()
  {
    return myRow.toString();
  }
}
