/*
 * Wraps one row of the pricelist table, keyed on nsuk, whose type_id marks it as a rental or sales
 * list. It keeps two lazily loaded child lists, PriceListDetail entries and rental rates, each
 * paired with a queue of removed entries that were already saved. save() runs the queued rate
 * deletes and then the queued detail deletes, keeps the Tender with the same code in step for
 * rental lists, and writes the row with both child lists. Static helpers register mapped
 * statements, look up lists by key, code or type, build combo models and cache the list coded
 * STANDARD. The class also serves as a Comparator that orders price lists by description.
 */
package ie.galrirel.SalesOrder;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.common.DCSComboBoxModel;
import ie.torletec.hire.ChargeRate;
import ie.torletec.hire.Hrates;
import ie.torletec.hire.RentalRate;
import ie.torletec.hire.Tender;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

public class PriceList implements BusinessObject, Comparator {

  //for type_id
  public static final int _TYPE_RENTAL_LIST = 1;
  /**
   * type_id values; save() and getParentCBMByType check only for _TYPE_RENTAL_LIST, and
   * getParentCBMByType treats any other value as sales.
   */
  public static final int _TYPE_SALES_LIST = 2;

  private static EntityTable thisTable;

  /**
   * Unlike the statements registered in the static block, this one is generated on first use
   * inside findByCode.
   */
  private static final String MS_FIND_BY_CODE = "pricelist.FIND_BY_CODE";

  private static final String MS_FIND_BY_TYPE = "pricelist.FIND_BY_TYPE";
  
  private static final String MS_FIND_PARENT_BY_TYPE = "pricelist.SELECT_PARENT_BY_TYPE";

  static {
    String[] pks = { "nsuk" };
    thisTable = new EntityTable("pricelist", PriceList.class, pks);
    // The :nsuk parameter excludes the list itself, so getParentCBM offers every other list as a
    // possible parent.
    String staticSQL = "select * from pricelist where nsuk <> :nsuk ";
    MappedStatement.registerMS("pricelist.SELECT_PARENT_LIST", staticSQL);
    String sql2 = "select * from pricelist where type_id=:type";
    MappedStatement.registerMS(MS_FIND_BY_TYPE, sql2);
    // Uses the same query text as MS_FIND_BY_TYPE, registered under a second name.
    String sql3 = "select * from pricelist where type_id=:type";
    MappedStatement.registerMS(MS_FIND_PARENT_BY_TYPE, sql3);
  }

  private JDataRow myRow = null;

  private List details = null;

  private List deleted_details = new Vector();

  /**
   * Rental rates; null until listRentalRates() loads them, and their source depends on the
   * contract-style setting.
   */
  private List charge_rates = null;

  /**
   * Holds rates taken out by removeRentalRate that already have a stored row, until save() deletes
   * them.
   */
  private List deleted_crates = new Vector();

  /**
   * Filled on the first getStandardPriceList() call and then shared by every caller; nothing here
   * resets it.
   */
  private static PriceList standardPriceList;

  public PriceList() {
    myRow = new JDataRow(PriceList.getET());
    myRow.setInCreation(true); // if we create an object then we are about to save it.
    initialise();
  }

  public PriceList(JDataRow dr) {
    myRow = dr;
  }

  private void initialise() {
  }

  public static final PriceList findbyPK(Integer key) {
    return (PriceList) thisTable.loadbyPK(key);
  }

  public static PriceList findbyHashMap(HashMap key, String mappedstatement) {
    return (PriceList) thisTable.loadbyHashMap(key, mappedstatement);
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
    myRow.snapShot();
  }

  public final String getCod() {
    return myRow.getString("cod");
  }

  public final void setCod(String cod) {
    myRow.setString("cod", cod);
  }

  public final int getTypeId() {
    return myRow.getInt("type_id");
  }

  public final void setTypeId(int typeId) {
    myRow.setInt("type_id", typeId);
  }

  public final void setTypeId(Integer typeId) {
    myRow.setInteger("type_id", typeId);
  }

  public final boolean isnullTypeId() {
    // getTypeId returns a primitive int, so a missing value can be seen only through the raw
    // column value.
    if (myRow.getColumnValue("type_id") == null) {
      return true;
    } else {
      return false;
    }
  }

  public final short getDiscountable() {
    return myRow.getshort("discountable");
  }

  public final void setDiscountable(short discountable) {
    myRow.setshort("discountable", discountable);
  }

  public final String getDescription() {
    return myRow.getString("description");
  }

  public final void setDescription(String description) {
    myRow.setString("description", description);
  }

  public final int getNsuk() {
    return myRow.getInt("nsuk");
  }

  public final int getParent() {
    return myRow.getInt("parent");
  }

  public final void setParent(int parent) {
    myRow.setInt("parent", parent);
  }

  public final void setParent(Integer parent) {
    myRow.setInteger("parent", parent);
  }

  public final boolean isnullParent() {
    if (myRow.getColumnValue("parent") == null) {
      return true;
    } else {
      return false;
    }
  }

  public final boolean isInCreation() {
    return myRow.isInCreation();
  }

  public boolean isPersistent() {
    return myRow.isPersistent();
  }

  private final void readyToSave() throws JDataUserException {
  }

  private final void removeDeleted(List items) throws JDataUserException {
    Iterator it = items.iterator();
    while (it.hasNext()) {
      BusinessObject item = (BusinessObject) it.next();
      // Items already marked deleted are skipped, not saved again, and unsaved ones are ignored;
      // the list is cleared either way, so a second save() repeats nothing.
      if (item.isPersistent() && !item.isDeleted()) {
        item.setDeleted();
        item.save();
      }
    }
    items.clear();
  }

  public final void save() throws JDataUserException {
    readyToSave();
    // Rates are deleted before details, and both before the rental sync and the row save.
    removeDeleted(deleted_crates);
    removeDeleted(deleted_details);
    // A rental list keeps a Tender in step, keyed on the list's cod.
    if (this.getTypeId() == _TYPE_RENTAL_LIST) {
      Tender myTender = null;
      try {
        // When no Tender exists, the JDataNotFoundException is caught and a new Tender with the
        // same code is built.
        myTender = Tender.findbyPK(this.getCod());
      } catch (JDataNotFoundException jdnfe) {
        myTender = new Tender();
        myTender.setCod(this.getCod());
      }
      if (!this.isDeleted()) {
        myTender.setDescription(this.getDescription());
        // discountable 1 maps to "Y"; any other value, including 0, maps to "N".
        if (this.getDiscountable() == 1) {
          myTender.setAllowDisc("Y");
        } else {
          myTender.setAllowDisc("N");
        }
        myTender.save();
      } else {
        // A Tender that was only built in the catch is not persistent and is left unsaved; an
        // existing one is deleted together with the list.
        if (myTender.isPersistent()) {
          myTender.setDeleted();
          myTender.save();
        }
      }
    }
    
    // Both child lists are written with the row; either one is null if it was never loaded.
    myRow.saveWithDetails(new List[] { details, charge_rates });
  }

  public String toString() {
    return myRow.toString();
  }

  public static final List listAll() {
    return thisTable.buildList(null, "pricelist.SELECT_ALL");
  }

  public DCSComboBoxModel getParentCBM() {
    HashMap aMap = new HashMap();
    // Passes the list's own nsuk so that the SELECT_PARENT_LIST query leaves this list out.
    aMap.put("nsuk", new Integer(getNsuk()));
    return Helper.buildCBM(thisTable.buildList(aMap, "pricelist.SELECT_PARENT_LIST"), "cod");
  }

  /** Provides a ComboBoxModel */
  public static final DCSComboBoxModel getComboModel() {
    return thisTable.getComboModel("cod", true);
  }

  public static DCSComboBoxModel getCBMpk() {
    DCSComboBoxModel tm = thisTable.getComboModel("cod", false);
    tm.insertElementAt("", null, 0);
    return tm;
  }

  public static DCSComboBoxModel getCBMpkAll() {
    return thisTable.getComboModel("cod", false);
  }

  public static String getDescription(Integer aCode) {
    PriceList aPriceList = PriceList.findbyPK(aCode);
    return aPriceList.getDescription();
  }

  // The code should be passed in as an integer
  public static String getDescription(int aCode) {
    PriceList aPriceList = PriceList.findbyPK(new Integer(aCode));
    return aPriceList.getDescription();
  }

    /**
     * Find a price list by code
     * 
     * @param code -
     *            the price list short description
     * @return a PriceList
     */
  public static PriceList findByCode(String code) {
    // Generated from the cod column and registered on the first call, so later calls reuse the
    // same statement.
    if (!MappedStatement.isRegisteredMS(MS_FIND_BY_CODE)) {
      PriceList.getET().generateMSfromArray(MS_FIND_BY_CODE, new String[] { "cod" }, null, null);
    }
    HashMap key = new HashMap();
    key.put("cod", code);
    return PriceList.findbyHashMap(key, MS_FIND_BY_CODE);
  }

  public final boolean isDiscountable() {
    return (getDiscountable() == 1);
  }

  public final void setDiscountable(boolean disc) {
    setDiscountable(disc ? (short) 1 : (short) 0);
  }

    /* Methods to deal with details */

  public List listDetails() {
    if (details == null) {
      if (this.isPersistent()) {
        // A stored list loads its details by nsuk, while a new list starts with an empty Vector.
        details = PriceListDetail.listDetails(getNsuk());
      } else {
        details = new Vector();
      }
    }
    return details;
  }

  public void addDetail(PriceListDetail newdetail) {
    details.add(newdetail);
    // do NOT save detail !
  }

  public void removeDetail(PriceListDetail detail) {
    if (!details.contains(detail)) {
      throw new JDataRuntimeException("detail not in details list");
    }
    details.remove(detail);
    // Only stored details are queued for deletion in save(); an unsaved one is just removed from
    // memory.
    if (detail.isPersistent()) {
      deleted_details.add(detail);
    }
  }

  public void revertBack() {
    details = null;
    deleted_details = new Vector();
    charge_rates = null;
    deleted_crates = new Vector();
    revert();
  }

  private boolean hasProduct(String code) {
    // Checked first because the loop calls code.equals, so a null code is reported as a
    // JDataRuntimeException.
    if (code == null) {
      throw new JDataRuntimeException("Cannot search for null Product Code");
    }
    List myDetails = listDetails();
    Iterator it = myDetails.iterator();
    while (it.hasNext()) {
      PriceListDetail detail = (PriceListDetail) it.next();
      // code is the receiver, so a detail with a null product code simply does not match.
      if (code.equals(detail.getProdCode())) {
        return true;
      }
    }
    return false;
  }

  private boolean hasProductType(int ptype) {
    List myDetails = listDetails();
    Iterator it = myDetails.iterator();
    while (it.hasNext()) {
      PriceListDetail detail = (PriceListDetail) it.next();
      if (ptype == detail.getProductType()) {
        return true;
      }
    }
    return false;
  }

  public boolean hasDetail(PriceListDetail detail) {
    // Exactly one of product and product type must be set: both null or both set throws; a set
    // product searches by product code, otherwise the search is by product type.
    if (detail.isnullProduct() && detail.isnullProductType()) {
      throw new JDataRuntimeException("Cannot search for Pricelistdetail, both keys are null");
    }
    if (!detail.isnullProduct() && !detail.isnullProductType()) {
      throw new JDataRuntimeException("Cannot search for Pricelistdetail, both keys are NOT null");
    }
    if (!detail.isnullProduct()) {
      return this.hasProduct(detail.getProdCode());
    } else {
      return this.hasProductType(detail.getProductType());
    }
  }

  // Here are methods for Rental Price Lists

  public List listRentalRates() {
    if (charge_rates == null) {
      if (this.isPersistent()) {
        // A stored list reads ChargeRate rows by nsuk under the new contract style, and otherwise
        // reads Hrates by cod; a new list starts empty.
        if (SystemConfiguration.usingNewContractStyle()) {
          charge_rates = ChargeRate.listPriceList(this.getNsuk());
        } else {
          charge_rates = Hrates.listTender(getCod());
        }
      } else {
        charge_rates = new Vector();
      }
    }
    return charge_rates;
  }

  public void addRentalRate(RentalRate newrate) {
    // Like addDetail, this needs listRentalRates() to have run first, or charge_rates is still
    // null.
    charge_rates.add(newrate);
  }

  public void removeRentalRate(RentalRate rate) {
    if (!charge_rates.contains(rate)) {
      throw new JDataRuntimeException("rate not in charge_rates list");
    }
    charge_rates.remove(rate);
    // Only stored rates are queued for deletion in save().
    if (rate.isPersistent()) {
      deleted_crates.add(rate);
    }
  }

  public boolean hasRentalRate(String pdesc) {
    List rates = listRentalRates();
    Iterator it = rates.iterator();
    while (it.hasNext()) {
      RentalRate rate = (RentalRate) it.next();
      // pdesc is the receiver, so rates with a null pdesc never match.
      if (pdesc.equals(rate.getPdesc())) {
        return true;
      }
    }
    return false;
  }

  public static PriceList findbyPK(int aCode) {
    return PriceList.findbyPK(new Integer(aCode));
  }

  public PriceList copy() {
    PriceList copy = new PriceList();
    // Only the discountable flag and copies of every rate and detail carry over; cod, description,
    // type and parent stay unset on the unsaved copy.
    copy.setDiscountable(this.isDiscountable());
    copy.listDetails();
    // Both child lists on the new object are created empty before anything is added to them.
    copy.listRentalRates();
    Iterator iterator = listRentalRates().iterator();
    while (iterator.hasNext()) {
      copy.addRentalRate(((RentalRate) iterator.next()).copy());
    }
    iterator = listDetails().iterator();
    while (iterator.hasNext()) {
      copy.addDetail(((PriceListDetail) iterator.next()).copy());
    }
    return copy;
  }

  public static PriceList getStandardPriceList() {
    if (standardPriceList == null) {
      // The row coded STANDARD is looked up once and held in the static field after that.
      standardPriceList = PriceList.findByCode("STANDARD");
    }
    return standardPriceList;
  }

    /**
     * Get a combo model of the rental or sales price lists
     * 
     * @param type
     *                    _TYPE_RENTAL_LIST for rental lists, anything else for sales lists
     * @param includeBlank
     *                    if true we will add a null entry to the head of the list
     * 
     * @return a DefaultComboBoxModel
     */
    public static DefaultComboBoxModel getParentCBMByType(int type, boolean includeBlank) {
        List list = new ArrayList();

        // Any value other than 1 selects sales lists; for example, 0 and 2 both give sales.
        if (type == _TYPE_RENTAL_LIST) {
            list = getRentalLists();
        } else {
            list = getSalesLists();
        }
        
        if (includeBlank) {
            // The null at index 0 is the blank entry placed ahead of the real lists.
            list.add(0, null);
        }

        return new DefaultComboBoxModel(list.toArray());
    }

    /**
     * List all Rental lists
     * 
     * @return a list of rental PriceLists
     */
    public static List getRentalLists() {
        return list(_TYPE_RENTAL_LIST);
    }

    /**
     * List all Sales lists
     * 
     * @return a list of sales lists
     */
    public static List getSalesLists() {
        return list(_TYPE_SALES_LIST);
    }

    public static List list(int type) {
        HashMap aMap = new HashMap();
        aMap.put("type", new Integer(type));
        // The type value is bound to the :type parameter of the registered type query.
        return thisTable.buildList(aMap, MS_FIND_BY_TYPE);
    }

    public int compare(Object arg0, Object arg1) {
      if(arg0 instanceof PriceList && arg1 instanceof PriceList ){
        // Orders by String.compareTo on the descriptions, so the order is case-sensitive.
        return ((PriceList)arg0).getDescription().compareTo(((PriceList)arg1).getDescription());
      }
        
      // Any pair in which either argument is not a PriceList ends in a RuntimeException.
      throw new RuntimeException("Incompatible comparison!");      
    }

}
