/*
 * Wraps one pledger_nltrans_xref row, keyed by nsuk, that ties a purchase ledger entry to one
 * nominal transaction it posted. The FIND_BY_PLEDGER lookup lists every row of a pledger_id.
 * findbyPledger keeps the first row of that list, and getNominalTransactions loads the nominal
 * transaction behind each row. One entry with three postings therefore has three rows here, and
 * any one of them can list all three transactions.
 */
package ie.torletec.cheque.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.nominal.NominalTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Links a purchase ledger entry (pledger_id) to a nominal transaction it posted (nltrans_id), one row per
 * transaction, so a cheque run can put the cheque number on those transactions.
 */
public class PurchaseLedgerNominalTransactionXRef implements BusinessObject
{
  private static EntityTable thisTable;

  private JDataRow myRow = null;

  private static final String FIND_BY_PLEDGER = "pledger_nltrans_xref.FIND_BY_PLEDGER";


  static
  {
    String[] pks = {"nsuk"};
    thisTable = new EntityTable("pledger_nltrans_xref", PurchaseLedgerNominalTransactionXRef.class, pks);
    // Registers the pledger_id lookup that both finders below run through listByPledger; unlike
    // ChequeHistory's lookup, it passes nsuk as the last argument.
    thisTable.generateMSfromArray(FIND_BY_PLEDGER, new Object[]{"pledger_id"}, null, "nsuk");
  }

  public PurchaseLedgerNominalTransactionXRef()
  {
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
  }

  public PurchaseLedgerNominalTransactionXRef(JDataRow dr)
  {
    myRow = dr;
  }

  public static PurchaseLedgerNominalTransactionXRef findbyPK(Integer key)
  {
    return (PurchaseLedgerNominalTransactionXRef) thisTable.loadbyPK(key);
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

  public final int getNltransId()
  {
    return myRow.getInt("nltrans_id");
  }

  public final void setNltransId(int value)
  {
    myRow.setInt("nltrans_id", value);
  }

  /**
   * Shared by findbyPledger and getNominalTransactions; returns the wrapped rows of one purchase
   * ledger entry, or an empty list when it has none.
   */
  private static List listByPledger(int pledgerId)
  {
    HashMap key = new HashMap();
    key.put("pledger_id", Integer.valueOf(pledgerId));
    return thisTable.buildList(key, FIND_BY_PLEDGER);
  }

  /**
   * The first cross-reference of the given purchase ledger entry, or null when it has none.
   */
  public static PurchaseLedgerNominalTransactionXRef findbyPledger(int pledgerId)
  {
    List list = listByPledger(pledgerId);
    // With two or more rows, only the first one listed is returned; the rest are reached through
    // getNominalTransactions.
    return list.isEmpty() ? null : (PurchaseLedgerNominalTransactionXRef) list.get(0);
  }

  /**
   * Every nominal transaction cross-referenced to this row's purchase ledger entry.
   */
  public List<NominalTransaction> getNominalTransactions()
  {
    List<NominalTransaction> transactions = new ArrayList<NominalTransaction>();
    // Lists again by this row's pledger_id, so the result also covers this row's sibling rows and
    // reads the database on every call.
    for (Object o : listByPledger(getPledgerId()))
    {
      PurchaseLedgerNominalTransactionXRef xref = (PurchaseLedgerNominalTransactionXRef) o;
      // Loads each transaction by its own key, one lookup per row, so the result has as many
      // elements as the entry has rows here.
      transactions.add(NominalTransaction.findbyPK(Integer.valueOf(xref.getNltransId())));
    }
    return transactions;
  }

  public String toString()
  {
    return myRow.toString();
  }
}
