/*
 * Wraps the cheque_print_control row that holds the number of the next cheque to print. A new
 * object is given nsuk 1, the key under which findbyPK(1) reads the control row back. All state
 * lives in the JDataRow held in myRow.
 */
package ie.torletec.cheque.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;


/**
 * Control row (key 1) holding the number of the next cheque to print.
 */
public class ChequePrintControl implements BusinessObject
{
  private static EntityTable thisTable;

  private JDataRow myRow = null;

  static
  {
    String[] pks = {"nsuk"};
    thisTable = new EntityTable("cheque_print_control", ChequePrintControl.class, pks);
  }

  public ChequePrintControl()
  {
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
    // The key is set explicitly instead of being left unset, so a control row created here carries
    // key 1.
    myRow.setInt("nsuk", 1);
  }

  public ChequePrintControl(JDataRow dr)
  {
    myRow = dr;
  }

  public static ChequePrintControl findbyPK(Integer key)
  {
    return (ChequePrintControl) thisTable.loadbyPK(key);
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

  /**
   * The only member that moves the row away from key 1.
   */
  public final void setNsuk(int value)
  {
    myRow.setInt("nsuk", value);
  }

  public final int getNextChequeNumber()
  {
    // The number of the next cheque to print.
    return myRow.getInt("next_cheque_number");
  }

  public final void setNextChequeNumber(int value)
  {
    myRow.setInt("next_cheque_number", value);
  }

  public String toString()
  {
    return myRow.toString();
  }
}
