package ie.galrirel.accounts.CallCentre;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.DeliveryArea;
import ie.galrirel.accounts.common.Note;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.beans.Notable;
import ie.torletec.hire.PlantDesc;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * This class represents a Transaction for a Call Centre.
 * <p/>
 * TableName: TRANS_ACTION Primary Key: nsuk
 * <p/>
 *
 */

public class TransAction implements BusinessObject, Notable {

    //--MAPPED_STATEMENTS--
    private static final String MS_CUST_TRANS = "trans_action.SELECT_CUST";
    private static final String MS_CC_TRANS = "trans_action.SELECT_CC";

    //--DEFAULT_VALUES--
    // these define in memory the different Trans Action types
    public static final TransActionType TYPE_HIRE = new TransActionType(0, "Hire");
    public static final TransActionType TYPE_RETURN = new TransActionType(1, "Off-Hire");

    // these define in memory the different Trans Action statuses
    public static final TransActionStatus STAT_REC = new TransActionStatus(0, "Recorded");
    public static final TransActionStatus STAT_REFER = new TransActionStatus(1, "Refered");
    public static final TransActionStatus STAT_OK = new TransActionStatus(2, "OK");
    public static final TransActionStatus STAT_WAIT = new TransActionStatus(3, "Awaiting P.Order");
    public static final TransActionStatus STAT_ASS = new TransActionStatus(4, "Assigned");

    /**
     * The position of each entry must equal its code, because getType() uses req_type directly as
     * the array index.
     */
    private static final TransActionType[] TYPES = {TYPE_HIRE, TYPE_RETURN};
    /**
     * The position of each entry must equal its code, because getStat() uses status directly as
     * the array index.
     */
    private static final TransActionStatus[] STATII = {STAT_REC, STAT_REFER, STAT_OK, STAT_WAIT, STAT_ASS};

    private static final String COL_SITE_DESC = "site_desc";
    private static final String COL_CUST_NAME = "cust_name";
    private static final String COL_DEL_AREA = "del_area";

    /**
     * This is shared by every TransAction, so the lookup columns added in listAllCCTrans() apply
     * to all rows built from it.
     */
    private static EntityTable thisTable;
    private Customer customer = null;
    private PlantDesc plant = null;
    private Note note = null;
    private JDataRow myRow = null;

    static {
        final String[] pks = {"nsuk"};
        thisTable = new EntityTable("trans_action", TransAction.class, pks);
    }

    /**
     * Constructs a new business object with a new underlying JDataRow.
     */
    public TransAction() {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Constructs a business object using the JDataRow passed in.
     */
    public TransAction(final JDataRow dr) {
        // Rows passed in keep their stored values; initialise() is not run, so no default status
        // is applied here.
        myRow = dr;
    }

    /**
     * Sets up defaults etc. Should be the only place where objects of this type
     * should factor initialisation code.
     */
    private void initialise() {
        // A new TransAction starts as Recorded (code 0) until setStatus or setStat changes it.
        setStatus(STAT_REC.getCode());
    }

    /**
     * Finds a TransAction by it's PK.
     *
     * @return a TransAction with the pk given or null if not found.
     */
    public static final TransAction findbyPK(final Integer key) {
        return (TransAction) thisTable.loadbyPK(key);
    }

    /**
     * Finds TransAction(s) by creating a list through the mapped statement passed in.
     * Returns back a loaded TransAction
     */
    public static TransAction findbyHashMap(final HashMap key, final String mappedstatement) {
        return (TransAction) thisTable.loadbyHashMap(key, mappedstatement);
    }

    /**
     * Sets this TransAction to be deleted
     */
    @Override
    public final void setDeleted() {
        myRow.setDeleted();
    }

    /**
     * Sets this TransAction to be not deleted
     */
    public final void unDelete() {
        myRow.unDelete();
    }

    /**
     * Checks if this TransAction is to be deleted
     */
    @Override
    public final boolean isDeleted() {
        return myRow.isDeleted();
    }

    /**
     * Sets the underlying JDataRow.
     */
    public void setRow(final JDataRow row) {
        myRow = row;
    }

    /**
     * @return the underlying JDataRow
     */
    @Override
    public JDataRow getRow() {
        return myRow;
    }

    /**
     * @return the Entity Table for this type
     */
    public static EntityTable getET() {
        return thisTable;
    }

    /**
     * Tests for Object sameness on a DB level.
     *
     * @return true if o is the same TransAction as this one
     */
    @Override
    public boolean equals(final Object o) {
        return myRow.equals(o);
    }

    /**
     * Reverts this object back to its state when it last 'snapShot'ed or
     * created.
     */
    public void revert() {
        myRow.revert();
    }

    /**
     * Cancels the state of the row, for instance if this is a new row then it
     * will be marked for deletion for the next BusinessObject.save() ELSE it
     * will be reverted to its state when it was last 'snapShot'ed or created.
     */
    public final void cancel() {
        // A new row is marked deleted so the next save drops it, while a row already in the
        // database goes back to its last snapshot.
        if (isInCreation()) {
            this.setDeleted();
        } else {
            this.revert();
        }
    }

    /**
     * Used when you do not want to effect the database. The data will go stale
     * later if you don't re-select.
     */
    public final void virtualSave() throws JDataUserException {
        // The same checks as save() are run, but nothing is written. Clearing the in-creation flag
        // makes cancel() revert rather than delete, and the snapshot becomes the point that
        // revert() returns to.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    /**
     * @return i.recorded_by
     */
    public final int getRecordedBy() {
        return myRow.getInt("recorded_by");
    }

    /**
     * Set the value of i
     */
    public final void setRecordedBy(final int i) {
        myRow.setInt("recorded_by", i);
    }

    /**
     * Set the value of i
     */
    public final void setRecordedBy(final Integer i) {
        // Unlike the int overload, this one can store a null in the column.
        myRow.setInteger("recorded_by", i);
    }

    /**
     * @return true if recorded_by is set to null
     */
    public final boolean isnullRecordedBy() {
        if (myRow.getColumnValue("recorded_by") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return i.req_type
     */
    public final int getReqType() {
        return myRow.getInt("req_type");
    }

    /**
     * Set the value of i
     */
    public final void setReqType(final int i) {
        myRow.setInt("req_type", i);

    }

    /**
     * @return i.pdesc
     */
    public final String getPdesc() {
        return myRow.getString("pdesc");
    }

    /**
     * Set the value of i
     */
    public final void setPdesc(final String i) {
        myRow.setString("pdesc", i);
    }

    /**
     * @return true if pdesc is set to null
     */
    public final boolean isnullPdesc() {
        if (myRow.getColumnValue("pdesc") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return i.qty
     */
    public final BigDecimal getQty() {
        return myRow.getBigDecimal("qty");
    }

    /**
     * Set the value of i
     */
    public final void setQty(final BigDecimal i) {
        myRow.setBigDecimal("qty", i);
    }

    /**
     * @return i.lock_count
     */
    public final int getLockCount() {
        return myRow.getInt("lock_count");
    }

    /**
     * Set the value of i
     */
    public final void setLockCount(final int i) {
        myRow.setInt("lock_count", i);
    }

    /**
     * @return i.status
     */
    public final int getStatus() {
        return myRow.getInt("status");
    }

    /**
     * Set the value of i
     */
    public final void setStatus(final int i) {
        myRow.setInt("status", i);
    }

    /**
     * @return i.note
     */
    public final int getNote() {
        return myRow.getInt("note");
    }

    /**
     * Set the value of i
     */
    public final void setNote(final int i) {
        myRow.setInt("note", i);
    }

    /**
     * Set the value of i
     */
    public final void setNote(final Integer i) {
        myRow.setInteger("note", i);
    }

    /**
     * @return true if note is set to null
     */
    public final boolean isnullNote() {
        if (myRow.getColumnValue("note") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return i.date_requested
     */
    public final Date getDateRequested() {
        return myRow.getDate("date_requested");
    }

    /**
     * Set the value of i
     */
    public final void setDateRequested(final Date i) {
        myRow.setDate("date_requested", i);
    }

    /**
     * @return true if date_requested is set to null
     */
    public final boolean isnullDateRequested() {
        if (myRow.getColumnValue("date_requested") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return i.date_complete
     */
    public final Date getDateComplete() {
        return myRow.getDate("date_complete");
    }

    /**
     * Set the value of i
     */
    public final void setDateComplete(final Date i) {
        myRow.setDate("date_complete", i);
    }

    /**
     * @return true if date_complete is set to null
     */
    public final boolean isnullDateComplete() {
        if (myRow.getColumnValue("date_complete") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return i.order_no
     */
    public final String getOrderNo() {
        return myRow.getString("order_no");
    }

    /**
     * Set the value of i
     */
    public final void setOrderNo(final String i) {
        myRow.setString("order_no", i);
    }

    /**
     * @return true if order_no is set to null
     */
    public final boolean isnullOrderNo() {
        if (myRow.getColumnValue("order_no") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return i.contact
     */
    public final int getContact() {
        return myRow.getInt("contact");
    }

    /**
     * Set the value of i
     */
    public final void setContact(final int i) {
        myRow.setInt("contact", i);
    }

    /**
     * Set the value of i
     */
    public final void setContact(final Integer i) {
        myRow.setInteger("contact", i);
    }

    /**
     * @return true if contact is set to null
     */
    public final boolean isnullContact() {
        if (myRow.getColumnValue("contact") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return i.cust
     */
    public final String getCust() {
        return myRow.getString("cust");
    }

    /**
     * Set the value of i
     */
    public final void setCust(final String i) {
        myRow.setString("cust", i);
    }

    /**
     * @return true if cust is set to null
     */
    public final boolean isnullCust() {
        if (myRow.getColumnValue("cust") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return i.product_type
     */
    public final int getProductType() {
        return myRow.getInt("product_type");
    }

    /**
     * Set the value of i
     */
    public final void setProductType(final int i) {
        myRow.setInt("product_type", i);
    }

    /**
     * Set the value of i
     */
    public final void setProductType(final Integer i) {
        myRow.setInteger("product_type", i);
    }

    /**
     * @return true if product_type is set to null
     */
    public final boolean isnullProductType() {
        if (myRow.getColumnValue("product_type") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return i.trans_action_group
     */
    public final int getTransActionGroup() {
        return myRow.getInt("trans_action_group");
    }

    /**
     * Set the value of i
     */
    public final void setTransActionGroup(final int i) {
        myRow.setInt("trans_action_group", i);
    }

    /**
     * Set the value of i
     */
    public final void setTransActionGroup(final Integer i) {
        myRow.setInteger("trans_action_group", i);
    }

    /**
     * @return true if trans_action_group is set to null
     */
    public final boolean isnullTransActionGroup() {
        if (myRow.getColumnValue("trans_action_group") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return i.site
     */
    public final int getSite() {
        return myRow.getInt("site");
    }

    /**
     * Set the value of i
     */
    public final void setSite(final int i) {
        myRow.setInt("site", i);
    }

    /**
     * Set the value of i
     */
    public final void setSite(final Integer i) {
        myRow.setInteger("site", i);
    }

    /**
     * @return true if site is set to null
     */
    public final boolean isnullSite() {
        if (myRow.getColumnValue("site") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return i.date_promised
     */
    public final Date getDatePromised() {
        return myRow.getDate("date_promised");
    }

    /**
     * Set the value of i
     */
    public final void setDatePromised(final Date i) {
        myRow.setDate("date_promised", i);
    }

    /**
     * @return true if date_promised is set to null
     */
    public final boolean isnullDatePromised() {
        if (myRow.getColumnValue("date_promised") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return i.depot
     */
    public final int getDepot() {
        return myRow.getInt("depot");
    }

    /**
     * Set the value of i
     */
    public final void setDepot(final int i) {
        myRow.setInt("depot", i);
    }

    /**
     * Set the value of i
     */
    public final void setDepot(final Integer i) {
        myRow.setInteger("depot", i);
    }

    /**
     * @return true if depot is set to null
     */
    public final boolean isnullDepot() {
        if (myRow.getColumnValue("depot") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return i.nsuk
     */
    public final int getNsuk() {
        return myRow.getInt("nsuk");
    }

    /**
     * @return i.location
     */
    public final int getLocation() {
        return myRow.getInt("location");
    }

    /**
     * Set the value of i
     */
    public final void setLocation(final int i) {
        myRow.setInt("location", i);
    }

    /**
     * Set the value of i
     */
    public final void setLocation(final Integer i) {
        myRow.setInteger("location", i);
    }

    /**
     * @return true if location is set to null
     */
    public final boolean isnullLocation() {
        if (myRow.getColumnValue("location") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return i.trans_docket
     */
    public final int getTransDocket() {
        return myRow.getInt("trans_docket");
    }

    /**
     * Set the value of i
     */
    public final void setTransDocket(final int i) {
        myRow.setInt("trans_docket", i);
    }

    /**
     * Set the value of i
     */
    public final void setTransDocket(final Integer i) {
        myRow.setInteger("trans_docket", i);
    }

    /**
     * @return true if trans_docket is set to null
     */
    public final boolean isnullTransDocket() {
        if (myRow.getColumnValue("trans_docket") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return i.desc
     */
    public final String getDesc() {
        return myRow.getString("desc");
    }

    /**
     * Set the value of i
     */
    public final void setDesc(final String i) {
        myRow.setString("desc", i);
    }

    /**
     * @return true if desc is set to null
     */
    public final boolean isnullDesc() {
        if (myRow.getColumnValue("desc") == null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return true if this Object is newly created and not yet persistent.
     */
    public final boolean isInCreation() {
        return myRow.isInCreation();
    }

    /**
     * @return true if this object was found by a select, false if it was
     * created and not yet saved.
     */
    @Override
    public boolean isPersistent() {
        return myRow.isPersistent();
    }

    /**
     * Implement in this method any checks on the data or situation in general
     * that must be in place before save is available for whatever reason.
     * Usually called by save() but may be called explicitly by other methods
     * i.e. methods that may use other column changing methods in the middle of
     * a useage.
     */
    private final void readyToSave() throws JDataUserException {
    }

    /**
     * Saves the data to the database through the JDataRow object.
     *
     * @throws ie.galrirel.JData.JDataUserException User didn't put in the correct data
     */
    @Override
    public final void save() throws JDataUserException {
        readyToSave();

        // A note exists only after getNoteText or setNoteText was called. It is saved first so the
        // value it returns is in the note column before this row is written.
        if (note != null) {
            setNote(note.save());
        }

        myRow.save();
    }

    @Override
    public String toString() {
        return myRow.toString();
    }

    /**
     * List all Trans Actions for a customer at a depot
     *
     * @param depot The depot number
     * @param cust  The customer
     * @return a List of TransAction objects.
     */
    public static final List listCustomerOpenTrans(final short depot, final String cust) {
        // The statement is registered on the first call and reused after that. Its parameters are
        // bound again on every call.
        if (!MappedStatement.isRegisteredMS(MS_CUST_TRANS)) {
            final String sql = "select TA.* from trans_action TA where depot = :depot and cust = :cust order by date_requested";
            MappedStatement.registerMS(MS_CUST_TRANS, sql);
        }

        MappedStatement ms = MappedStatement.getRegisteredMS(MS_CUST_TRANS);
        ms.setShort("depot", depot);
        ms.setString("cust", cust);
        return thisTable.buildListFromPS(ms.getPS());
    }

    /**
     * List all TransActions that haven't a location associated with them,
     * together with the customer name, site description and delivery area.
     * The is the list of 'Call-Cards'.
     *
     * @return a list of TransAction objects.
     */
    public static final List listAllCCTrans() {
        // The lookup columns are added only once, when the statement is first registered. Only
        // rows built from this query carry cust_name, site_desc and del_area.
        if (!MappedStatement.isRegisteredMS(MS_CC_TRANS)) {
            // The outer join keeps transactions with no matching customer site, and their
            // site_desc and del_area are then null. The plain join on cust drops any transaction
            // whose customer is not found at that depot.
            final String sql = "select TA.*, C.nam AS cust_name, CS.description AS site_desc " +
                    ", CS.delivery_area AS del_area " +
                    "from trans_action TA " +
                    "LEFT OUTER JOIN custsite CS ON (" +
                    "  CS.depot = TA.depot" +
                    "  and CS.cust = TA.cust" +
                    "  and CS.site = TA.site " +
                    "), cust C where TA.location is null " +
                    "and C.depot = TA.depot and C.cod = TA.cust";

            thisTable.addLookupCol(COL_CUST_NAME);
            thisTable.addLookupCol(COL_SITE_DESC);
            thisTable.addLookupCol(COL_DEL_AREA);
            MappedStatement.registerMS(MS_CC_TRANS, sql);
        }

        MappedStatement ms = MappedStatement.getRegisteredMS(MS_CC_TRANS);
        return thisTable.buildListFromPS(ms.getPS());
    }

    /**
     * List all Trans Actions for a customer depot
     *
     * @param cust The customer object
     * @return a List of TransAction objects, empty if cust is null.
     */
    public static final List listCustomerOpenTrans(final Customer cust) {
        // A null customer gives an empty list rather than null.
        if (cust == null) {
            return new Vector();
        }

        return listCustomerOpenTrans(cust.getDepot(), cust.getCod());
    }

    /**
     * Sets the customer of this TransAction. Sets the depotnumber and
     * customerCode.
     */
    public final void setCustomer(final Customer cust) {
        // cust must not be null. Its depot and code are copied into the depot and cust columns,
        // and it is also kept as the cached customer.
        this.customer = cust;
        this.setDepot(customer.getDepot());
        this.setCust(customer.getCod());
    }

    /**
     * @return the Customer who made this request.
     */
    public final Customer getCustomer() {
        // The customer is looked up once from the depot and cust columns and cached. The depot is
        // narrowed to short for the lookup.
        if (customer == null) {
            customer = Customer.findbyLocationCust((short) this.getDepot(), this.getCust());
        }
        return customer;
    }

    /**
     * Outlines what an Action to be taken for the TransAction, can be a hire for
     * or a return off.
     */
    public static class TransActionType {
        private int code = 0;
        private String desc = "";

        public TransActionType(final int code, final String desc) {
            this.code = code;
            this.desc = desc;
        }

        @Override
        public String toString() {
            return desc;
        }

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * Outlines the Status to be taken for the TransAction
     */
    public static class TransActionStatus {
        private int code = 0;
        private String desc = "";

        public TransActionStatus(final int code, final String desc) {
            this.code = code;
            this.desc = desc;
        }

        @Override
        public String toString() {
            return desc;
        }

        public int getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }
    }

    public final TransActionType getType() {
        int i = this.getReqType();
        // An out-of-range code falls back to Hire. For example, a req_type of 5 or -1 returns
        // TYPE_HIRE.
        if (i < 0 || i >= TYPES.length) {
            i = 0;
        }
        return TYPES[i];
    }

    public final TransActionStatus getStat() {
        int i = this.getStatus();
        // An out-of-range code falls back to Recorded. For example, a status of 7 returns
        // STAT_REC.
        if (i < 0 || i >= STATII.length) {
            i = 0;
        }
        return STATII[i];
    }

    public final void setStat(final TransActionStatus status) {
        // A null status throws NullPointerException.
        this.setStatus(status.getCode());
    }

    public final void setType(final TransActionType ttype) {
        this.setReqType(ttype.getCode());
    }

    /**
     * @return a model suitable for a JComboBox holding the types currently
     * defined.
     */
    public static final ComboBoxModel modelTypes() {
        return new DefaultComboBoxModel(TYPES);
    }

    /**
     * @return a model suitable for getting an index in a JComboBox with of the
     * status' currently defined.
     * @param allowall If true then the array will have 'All' at the 0th
     * position.
     */
    public static final ComboBoxModel modelStatus(boolean allowall) {
        final DefaultComboBoxModel mod = new DefaultComboBoxModel(STATII);
        if (allowall) {
            // "All" is a String, not a TransActionStatus. When it is present, every status sits
            // one index higher than its code, and the selected item may not be a
            // TransActionStatus.
            mod.insertElementAt("All", 0);
        }
        return mod;
    }

    /**
     * @return a null or a integer if there is a number set i.e. not null
     */
    public Integer getNoteNull() {
        // This returns null instead of a number when the note column is null.
        if (isnullNote()) {
            return null;
        }
        return myRow.getInteger("note");
    }

    /**
     * Access the note for a transaction. Will do a db lookup if there is no
     * Note.
     */
    private final Note myNote() {
        // The Note is built once from the note column, or from null when no note is linked, and
        // then reused. save() writes it back through this same object.
        if (note == null) {
            note = new Note(this.getNoteNull());
        }
        return note;
    }

    /*
    * @return the note text for the transaction.
    */
    public String getNoteText() {
        return myNote().getText();
    }

    /**
     * Sets the note text for this transaction. Will cause a db read if there is
     * no linked note.
     */
    public void setNoteText(final String text) {
        myNote().setText(text);
    }

    /**
     * @return the site description for this Trans Action.
     */
    public String getSiteName() {
        // This is null on rows not loaded by listAllCCTrans() or when no site matched, and it then
        // gives an empty string.
        String sn = (String) myRow.getLookupCol(COL_SITE_DESC);

        if (sn == null) {
            sn = "";
        }

        return sn.trim();
    }

    /**
     * @return the customer's name.
     */
    public String getCustName() {
        // This is null on rows not loaded by listAllCCTrans(), and it then gives an empty string.
        String cn = (String) myRow.getLookupCol(COL_CUST_NAME);

        if (cn == null) {
            cn = "";
        }

        return cn.trim();
    }

    /**
     * @return the Delivery Area name for the site or an empty string if the
     * site has none.
     */
    public String getDeliveryArea() {
        // With no delivery area this returns an empty string. Otherwise every call does a new
        // DeliveryArea lookup by key.
        final Integer d = (Integer) myRow.getLookupCol(COL_DEL_AREA);
        if (d == null) {
            return "";
        }

        final int da = d.intValue();
        final DeliveryArea dao = DeliveryArea.findbyPK(da);
        return dao.getAreaName();
    }
}
