/*
 * Wraps one row of the disc_struct table, keyed on nsuk, together with an in-memory list of
 * DiscountDetail children and a queue of removed children that were already saved. Details load
 * lazily on the first listDetails() call. addDetail and removeDetail change only memory, so
 * listDetails() must run before either of them. save() first deletes the queued children and then
 * writes the row with the current details through saveWithDetails. detailsTM filters the details
 * by discount type for a table model, copy() builds an unsaved structure holding copied details,
 * and revertBack() drops the in-memory detail state and reverts the row.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class DiscountStructure implements BusinessObject {

  /**
   * Shared by every instance and built once in the static block, with nsuk as the only primary-key
   * column.
   */
  private static EntityTable thisTable;

  static {
    String[] pks = { "nsuk" };
    thisTable = new EntityTable("disc_struct", DiscountStructure.class, pks);
  }

  private JDataRow myRow = null;

  /**
   * Null until listDetails() first runs; resetting it to null is how revertBack forces a fresh
   * load.
   */
  private List details = null;

  /**
   * Holds details taken out by removeDetail that already have a stored row, until save() deletes
   * them.
   */
  private List deleted_details = new Vector();

  public DiscountStructure() {
    myRow = new JDataRow(DiscountStructure.getET());
    myRow.setInCreation(true); // if we create an object then we are about to save it.
    initialise();
  }

  /**
   * Adopts the given row as is, without marking it in creation and without calling initialise().
   */
  public DiscountStructure(JDataRow dr) {
    myRow = dr;
  }

  private void initialise() {
  }

  public static final DiscountStructure findbyPK(Integer key) {
    return (DiscountStructure) thisTable.loadbyPK(key);
  }

  public static DiscountStructure findbyHashMap(HashMap key, String mappedstatement) {
    return (DiscountStructure) thisTable.loadbyHashMap(key, mappedstatement);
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

  public void setRow(JDataRow row) {
    myRow = row;
  }

  public JDataRow getRow() {
    return myRow;
  }

  public static EntityTable getET() {
    return thisTable;
  }

  public boolean equals(Object o) {
    return myRow.equals(o);
  }

  public void revert() {
    myRow.revert();
  }

  public final void cancel() {
    // An object still in creation has nothing to go back to, so it is marked deleted; any other
    // object is reverted.
    if (isInCreation()) {
      setDeleted();
    } else {
      revert();
    }
  }

  public final void virtualSave() throws JDataUserException {
    readyToSave();
    // set inCreation AFTER readyToSave() - if something isn't valid when saving details then isInCreation
    // must be left true !
    myRow.setInCreation(false);
    // inCreation is already false at this point, so a later cancel() takes the revert path instead
    // of deleting.
    myRow.snapShot();
  }

  public final String getCod() {
    return myRow.getString("cod");
  }

  public final void setCod(String cod) {
    myRow.setString("cod", cod);
  }

  public final int getNsuk() {
    return myRow.getInt("nsuk");
  }

  public final boolean isInCreation() {
    return myRow.isInCreation();
  }

  public boolean isPersistent() {
    return myRow.isPersistent();
  }

  private final void readyToSave() throws JDataUserException {
  }

  /**
   * Marks deleted (if not already) and saves only items that are persistent, then empties the
   * list so a second save does not repeat the deletes.
   */
  private final void removeDeleted(List items) throws JDataUserException {
    Iterator it = items.iterator();
    while (it.hasNext()) {
      BusinessObject item = (BusinessObject) it.next();
      if (item.isPersistent()) {
        if (!item.isDeleted())
          item.setDeleted();
        item.save();
      }
    }
    items.clear();
  }

  public final void save() throws JDataUserException {
    readyToSave();
    // Queued deletes run before saveWithDetails, so removed children are gone before the current
    // list is written.
    removeDeleted(deleted_details);
    // If listDetails() was never called, the single array element passed here is null.
    myRow.saveWithDetails(new List[] { details });
  }

  public String toString() {
    return myRow.toString();
  }

  /** Provides a ComboBoxModel */
  public static final DCSComboBoxModel getComboModel() {
    return thisTable.getComboModel("cod", true);
  }

  public static DCSComboBoxModel getCBMpk() {
    DCSComboBoxModel tm = thisTable.getComboModel("cod", false);
    // Adds a blank first entry, text "" paired with null, at index 0; getCBMpkAll leaves this
    // entry out.
    tm.insertElementAt("", null, 0);
    return tm;
  }

  public static DCSComboBoxModel getCBMpkAll() {
    DCSComboBoxModel tm = thisTable.getComboModel("cod", false);
    return tm;
  }

  public static List listAllDiscountStructures() {
    return thisTable.buildList(null, "disc_struct.SELECT_ALL");
  }

  public List listDetails() {
    // A stored structure reads its details by nsuk, while a new one starts with an empty Vector
    // because it has no key yet.
    if (details == null) {
      if (this.isPersistent()) {
        details = DiscountDetail.listDetails(getNsuk());
      } else {
        details = new Vector();
      }
    }
    return details;
  }

  public DCSTableModel detailsTM(short discType) {
    DCSTableModel result = null;
    List allDetails = listDetails();
    List filteredDetails = new ArrayList();
    Iterator iter = allDetails.iterator();
    while (iter.hasNext()) {
      DiscountDetail currentDiscountDetail = (DiscountDetail) iter.next();
      // Details with a null disc type are skipped before the comparison; with discType 2, a detail
      // of type 2 is kept and one of type 1 or null is not.
      if (!currentDiscountDetail.isnullDiscType() && (currentDiscountDetail.getDiscType() == discType)) {
        filteredDetails.add(currentDiscountDetail);
      }
    }
    // cols and heads pair up by position, giving three columns: Dept, Dept Group and Discount.
    String[] cols = { "<M>getDeptDesc", "<M>getDeptGroupDesc", "discount" };
    String[] heads = { "Dept", "Dept Group", "Discount" };
    result = Helper.buildTM(filteredDetails, cols, heads, DiscountDetail.getET());
    return result;
  }

  public void addDetail(DiscountDetail newdetail) {
    // Uses the field directly, so listDetails() must have been called first or details is still
    // null.
    details.add(newdetail);
    // do NOT save detail !
  }

  public void removeDetail(DiscountDetail detail) {
    if (!details.contains(detail)) {
      throw new JDataRuntimeException("detail not in details list");
    }
    details.remove(detail);
    // Only stored details are queued for deletion; an unsaved one is simply dropped from the list,
    // since it has no row to delete.
    if (detail.isPersistent()) {
      deleted_details.add(detail);
    }
  }

  public DiscountStructure copy() {
    DiscountStructure copy = new DiscountStructure();
    // Creates the copy's empty details list so that addDetail has a list to add to.
    copy.listDetails();
    Iterator iterator = listDetails().iterator();
    while (iterator.hasNext()) {
      // Each detail goes through DiscountDetail.copy(), so the two structures share no detail
      // objects; the new structure has its own fresh row.
      copy.addDetail(((DiscountDetail) iterator.next()).copy());
    }
    return copy;
  }

  public void revertBack() {
    // The next listDetails() reloads from storage, and the fresh Vector discards any queued
    // deletes.
    details = null;
    deleted_details = new Vector();
    revert();
  }

}
