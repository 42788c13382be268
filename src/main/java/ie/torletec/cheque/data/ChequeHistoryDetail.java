/*
 * Wraps one cheque_history_detail row, keyed by nsuk, that records a single print of a cheque: the
 * cheque number, a status code, the operator as a short, and the print date. cheque_history_id
 * holds the nsuk of the owning ChequeHistory, which lists these rows through getDetails. All state
 * lives in the JDataRow held in myRow.
 */
package ie.torletec.cheque.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.Date;

/**
 * One print of a cheque: its number, status (ChequeStatus code), operator and date.
 */
public class ChequeHistoryDetail implements BusinessObject
{
  private static EntityTable thisTable;

  private JDataRow myRow = null;

  static
  {
    String[] pks = {"nsuk"};
    // No named lookup is registered here; a detail is reached by its key or through
    // ChequeHistory.getDetails.
    thisTable = new EntityTable("cheque_history_detail", ChequeHistoryDetail.class, pks);
  }

  public ChequeHistoryDetail()
  {
    myRow = new JDataRow(thisTable);
    // Unlike ChequeHistory, this constructor sets no column defaults.
    myRow.setInCreation(true);
  }

  public ChequeHistoryDetail(JDataRow dr)
  {
    myRow = dr;
  }

  public static ChequeHistoryDetail findbyPK(Integer key)
  {
    return (ChequeHistoryDetail) thisTable.loadbyPK(key);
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

  public final int getChequeHistoryId()
  {
    return myRow.getInt("cheque_history_id");
  }

  public final void setChequeHistoryId(int value)
  {
    myRow.setInt("cheque_history_id", value);
  }

  public final int getChequeNumber()
  {
    return myRow.getInt("cheque_number");
  }

  public final void setChequeNumber(int value)
  {
    myRow.setInt("cheque_number", value);
  }

  public final int getChequeStatus()
  {
    // Holds a ChequeStatus code, 1 for VALID or 2 for VOID; ChequeStatus.getByCode turns it back
    // into the enum and gives null for any other number.
    return myRow.getInt("cheque_status");
  }

  public final void setChequeStatus(int value)
  {
    myRow.setInt("cheque_status", value);
  }

  public final short getPrintedBy()
  {
    // Read and written as a short, the same type the authorization model uses for an operator
    // code.
    return myRow.getshort("printed_by");
  }

  public final void setPrintedBy(short value)
  {
    myRow.setshort("printed_by", value);
  }

  public final Date getPrintedOn()
  {
    // Read and written through JDataRow.getDate and setDate as a java.util.Date.
    return myRow.getDate("printed_on");
  }

  public final void setPrintedOn(Date value)
  {
    myRow.setDate("printed_on", value);
  }

  public String toString()
  {
    return myRow.toString();
  }
}
