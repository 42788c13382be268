/*
 * Wraps one used_docket row, keyed by nsuk, with typed getters and setters for its docket_type,
 * ref and status columns. A static block builds the shared entity table and registers a lookup by
 * docket_type and ref, which findByTypeReference fills from a map. The two-argument setStatus adds
 * an optional check before writing the status.
 */
package ie.torletec.hire.docket.data;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * A numbered manual docket of a docket book (docket_type, ref). Status 0: available, 1: used on a
 * contract (SystemConfiguration.usingDocketBooks).
 */
public class UsedDocket implements BusinessObject
{
  /**
   * Shared by all instances and built once in the static block, before any constructor or finder
   * can use it.
   */
  private static EntityTable thisTable;

  private JDataRow myRow = null;

  public static final int AVAILABLE = 0;
  public static final int USED = 1;

  private static final String FIND_BY_TYPE_REFERENCE = "used_docket.FIND_BY_TYPE_REFERENCE";

  static
  {
    String[] pks = {"nsuk"};
    thisTable = new EntityTable("used_docket", UsedDocket.class, pks);
    // The lookup is keyed by docket_type and ref, so findByTypeReference must put its values under
    // exactly these column names.
    thisTable.generateMSfromArray(FIND_BY_TYPE_REFERENCE, new Object[]{"docket_type", "ref"}, null, null);
  }

  public UsedDocket()
  {
    myRow = new JDataRow(thisTable);
    // A row in creation skips the already-used check in setStatus(int, boolean).
    myRow.setInCreation(true);
  }

  public UsedDocket(JDataRow dr)
  {
    myRow = dr;
  }

  public static UsedDocket findbyPK(Integer key)
  {
    return (UsedDocket) thisTable.loadbyPK(key);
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

  public final int getDocketType()
  {
    return myRow.getInt("docket_type");
  }

  public final void setDocketType(int value)
  {
    myRow.setInt("docket_type", value);
  }

  public final int getRef()
  {
    return myRow.getInt("ref");
  }

  public final void setRef(int value)
  {
    myRow.setInt("ref", value);
  }

  public final int getStatus()
  {
    return myRow.getInt("status");
  }

  public final void setStatus(int value)
  {
    myRow.setInt("status", value);
  }

  /**
   * The docket of the given type and number; JDataNotFoundException when the docket books hold none.
   */
  public static UsedDocket findByTypeReference(int docketType, int ref)
  {
    HashMap key = new HashMap();
    key.put("docket_type", Integer.valueOf(docketType));
    key.put("ref", Integer.valueOf(ref));
    return (UsedDocket) thisTable.loadbyHashMap(key, FIND_BY_TYPE_REFERENCE);
  }

  /**
   * Sets the status; with validate, a docket already used cannot be used again.
   */
  public final void setStatus(int status, boolean validate)
  {
    // The check throws only when the row is not in creation, already holds USED, and its status
    // column is not marked changed. Example: an untouched docket with status 1 throws on
    // setStatus(1, true), while setStatus(0, true) or setStatus(1, false) passes.
    if (validate && status == USED && !isInCreation() && getStatus() == USED
        && !myRow.isColChanged("status"))
    {
      throw new JDataRuntimeException("Docket " + getRef() + " has already been used");
    }
    myRow.setInt("status", status);
  }

  public final String getStatusDesc()
  {
    switch (getStatus())
    {
      case AVAILABLE:
        return "Available";
      case USED:
        return "Used";
      default:
        // Any status other than 0 or 1 is still shown, so a status of 2 gives "Unknown (2)".
        return "Unknown (" + getStatus() + ")";
    }
  }

  public String toString()
  {
    return myRow.toString();
  }
}
