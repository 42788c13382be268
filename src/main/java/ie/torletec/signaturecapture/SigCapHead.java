/*
 * Wraps one sig_cap_head row (JDataRow) keyed by nsuk. The static block registers the table, and a
 * lookup by depot, doc number and doc type, once when the class loads. New instances start as rows
 * in creation, while the row constructor and setRow wrap existing rows. The getters and setters
 * read and write columns of that row, and save writes it.
 */
package ie.torletec.signaturecapture;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;

import java.util.HashMap;

/**
 * A document signed on the signature capture pad: the customer, depot (location), document number and type
 * of the hire document signed.
 */
public class SigCapHead implements BusinessObject
{
  /**
   * Shared by every instance and built once in the static block.
   */
  private static EntityTable thisTable;

  private JDataRow myRow = null;

  private static final String FIND_BY_UNIQUE_KEY = "sig_cap_head.FIND_BY_UNIQUE_KEY";

  static
  {
    String[] pks = {"nsuk"};
    thisTable = new EntityTable("sig_cap_head", SigCapHead.class, pks);
    // Names the statement that matches on depot, doc_number and doc_type; findbyUniqueKey3Elements
    // uses it by this name.
    thisTable.generateMSfromArray(FIND_BY_UNIQUE_KEY, new Object[]{"depot", "doc_number", "doc_type"}, null, null);
  }

  public SigCapHead()
  {
    myRow = new JDataRow(thisTable);
    myRow.setInCreation(true);
  }

  public SigCapHead(JDataRow dr)
  {
    // Wraps an existing row as is, without marking it as in creation.
    myRow = dr;
  }

  public static SigCapHead findbyPK(Integer key)
  {
    return (SigCapHead) thisTable.loadbyPK(key);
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

  /**
   * nsuk has no setter here, since it is the table's key.
   */
  public final int getNsuk()
  {
    return myRow.getInt("nsuk");
  }

  public final String getCust()
  {
    return myRow.getString("cust");
  }

  public final void setCust(String value)
  {
    myRow.setString("cust", value);
  }

  public final int getDepot()
  {
    return myRow.getInt("depot");
  }

  public final void setDepot(int value)
  {
    myRow.setInt("depot", value);
  }

  public final int getDocNumber()
  {
    return myRow.getInt("doc_number");
  }

  public final void setDocNumber(int value)
  {
    myRow.setInt("doc_number", value);
  }

  public final int getDocType()
  {
    return myRow.getInt("doc_type");
  }

  public final void setDocType(int value)
  {
    myRow.setInt("doc_type", value);
  }

  /**
   * The signed document of the given location, number and type; JDataNotFoundException when none.
   */
  public static SigCapHead findbyUniqueKey3Elements(int location, int docNumber, int docType)
  {
    HashMap key = new HashMap();
    // Keys must match the column names given to FIND_BY_UNIQUE_KEY; the location argument fills
    // depot.
    key.put("depot", Integer.valueOf(location));
    key.put("doc_number", Integer.valueOf(docNumber));
    key.put("doc_type", Integer.valueOf(docType));
    return (SigCapHead) thisTable.loadbyHashMap(key, FIND_BY_UNIQUE_KEY);
  }

  public String toString()
  {
    return myRow.toString();
  }
}
