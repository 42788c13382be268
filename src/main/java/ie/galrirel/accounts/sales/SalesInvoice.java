/*
 * Maps one row of the sales_invoice table to an invoice or credit-note header and owns its sale,
 * rental and disposal lines, all accessed through a shared JDataRow. A static block registers the
 * table, its lookup statements and its three line relationships before any instance is built. A
 * new invoice takes defaults from the logged-in depot, operator and operating date, and its line
 * lists start empty. When the invoice is loaded, the line lists are read lazily from the
 * relationships. saveAllDetails writes the header and every line, numbers and links new lines, and
 * recomputes the header goods, VAT and total from the lines. getFindProcess supplies the search
 * logic that loads headers and lines from generated queries.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;
import ie.torletec.hire.AbstractBusinessDocument;
import ie.torletec.hire.BusinessDocument;
import ie.torletec.hire.DisposalLine;
import ie.torletec.hire.ProcessFindDocument;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.SaleLine;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class SalesInvoice extends AbstractBusinessDocument
        implements BusinessObject {

    /**
     * Shared metadata for every SalesInvoice, built once in the static block; all finders and the
     * find process go through it.
     */
    private static EntityTable thisTable;

    /**
     * Status codes stored in the status column; the values are not in sequence, so compare against
     * these constants rather than ordering them. Only LIVE is assigned or described by code in
     * this class.
     */
    public static final int BEING_CREATED = 0;
    public static final int AWAITING_DELIVERY = 5;
    public static final int LIVE = 1;

    public static final int DELETED = 6;
    public static final int COMPLETED = 7;
    public static final int SUSPENDED = 8;

    static {
        // The surrogate key nsuk is the only primary-key column; line rows point back to it
        // through their invoice column.
        String[] pks = {
                "nsuk"};
        thisTable = new EntityTable("sales_invoice", SalesInvoice.class, pks);

        // Columns used to generate the location-and-number lookup; findbyLocationNumber must put
        // map keys with exactly these names.
        Object[] cols = {


                "location",
                "number"
        };

        thisTable.generateMSfromArray("SalesInvoice.SELECT_LOC_NUMBER", cols, null, null);
        // Named parameters :DocumentType, :Location and :Reference are filled from the capitalised
        // map keys used by findbyPK(location, number, docType); the key names must match these
        // parameter names.
        String pkLoad2 = "SELECT * FROM sales_invoice WHERE doc_type = :DocumentType AND location = :Location AND number = :Reference ";
        MappedStatement.registerMS("sales_invoice.FindByPK_MAP2", pkLoad2);

        // relationships
        java.util.HashMap foreignKey = new java.util.HashMap();
        // One map is shared by all three relationships, and each links nsuk on the header to invoice on
        // the line.
        foreignKey.put("nsuk", "invoice");
        thisTable.addRelationship(SalesInvoiceSale.class, foreignKey, null);
        foreignKey.put("nsuk", "invoice");
        thisTable.addRelationship(SalesInvoiceRental.class, foreignKey, null);
        foreignKey.put("nsuk", "invoice");
        thisTable.addRelationship(SalesInvoiceDisposal.class, foreignKey, null);

        // Generates a lookup by number alone, with no location or document type in the key.
        thisTable.generateMSfromArray("SalesInvoice.SELECT_NUMBER",
                new Object[]{
                        "number"
                },
                null, null);

    }

    /**
     * Builds a brand-new header: the row is flagged as in creation before defaults are applied, so
     * cancel() marks it deleted instead of reverting it.
     */
    public SalesInvoice() {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * constructor which takes JDataRow
     */
    public SalesInvoice(JDataRow dr) {
        // Wraps a row that already exists, for example one produced from a result set; no defaults
        // are applied, so every field keeps the value read from the row.
        myRow = dr;
    }
    /**
     * Fills defaults for a new document from the session: depot, operator, operating date and
     * current period. The document type becomes IN, the status LIVE, the money fields zero, and
     * the number 0 until saveAllDetails assigns a real one.
     */
    private void initialise(){
//		initialise all fields that can be initialised

        setDateEntered(new java.util.Date());
        setDat(SystemInfo.getOperatingDate());
        // setDateEntered writes dat, so copying getDat() here gives tim the same instant as dat,
        // which is the operating date set on the previous line.
        setTim(getDat());
        setDateFrom(SystemInfo.getOperatingDate());
        setTimeFrom(SystemInfo.getOperatingDate());
        setDateTo(SystemInfo.getOperatingDate());
        setTimeTo(SystemInfo.getOperatingDate());
        // The accounting period is the date of the current period record, not the operating date.
        setPeriod(DparamsDB.getCurrentPeriod().getDate());
        setLocation(SystemInfo.DEPOT_LOGGED_IN);
        setOperator(SystemInfo.OPERATOR_LOGGED_IN);
        // The sales rep defaults to the operator, so the operator must already be set by the line
        // before.
        setSalesRep(getOperator());
        setPrinted(false);
        setStatus(LIVE);
        setDocType("IN");
        setTyp("A");
        // Zero written with scale 2, so "0.00" rather than "0"; saveAllDetails later replaces
        // these with the sums of the lines.
        setTot(new BigDecimal("0.00"));
        setVat(new BigDecimal("0.00"));
        setGoods(new BigDecimal("0.00"));
        // Looks up the logged-in depot; the depot number is narrowed to short to match the Depot
        // finder.
        setCostCentre(Depot.findbyPK((short) SystemInfo.DEPOT_LOGGED_IN).getCostCentre());
        // Number 0 marks an unnumbered invoice; the real number comes from the depot counter on
        // the first saveAllDetails.
        setNumber(0);
        setCredited(0);

    }


    /**
     * Loads by the nsuk surrogate key through the table's primary-key loader and casts the result.
     */
    public static final SalesInvoice findbyPK(java.lang.Integer key) {
        return (SalesInvoice) thisTable.loadbyPK(key);
    }

    public static SalesInvoice findbyHashMap(java.util.HashMap key, String mappedstatement) {
        return (SalesInvoice) thisTable.loadbyHashMap(key, mappedstatement);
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

    /**
     * Equality is delegated to the underlying row, so o is compared with the row rather than with
     * another SalesInvoice.
     */
    public boolean equals(Object o) {
        return myRow.equals(o);
    }

    /**
     * Restores the row to its last snapshot, as taken by virtualSave or after a load.
     */
    public void revert() {
        myRow.revert();
    }

    /**
     * Discards changes: an object still in creation is marked deleted,
     * otherwise it reverts to its saved state.
     */
    public final void cancel() {
        if (isInCreation()) {
            setDeleted();
        } else {
            revert();
        }
    }
    /**
     * Runs the pre-save checks and then leaves creation mode and snapshots the row without calling
     * myRow.save(), so a later cancel() reverts to this state instead of deleting.
     */
    public final void virtualSave() throws JDataUserException {
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }
    /**
     * Get the field value of returnDocket
     */
    public final int getReturnDocket() {
        return myRow.getInt("return_docket");
    }

    /**
     * Set the field value of attribute returnDocket
     */
    public final void setReturnDocket(int value) {
        myRow.setInt("return_docket", value);
    }

    /**
     * Boxed overload, so a null can be stored in the column, which the int overload cannot
     * express.
     */
    public final void setReturnDocket(Integer value) {
        myRow.setInteger("return_docket", value);
    }

    /**
     * Reads the raw column value because getInt returns a primitive and cannot report null; the
     * other isnull methods follow the same pattern.
     */
    public final boolean isnullReturnDocket() {
        if (myRow.getColumnValue("return_docket") == null) {
            return true;
        }
        return false;
    }

    /**
     * Get the field value of contract
     */
    public final int getContract() {
        return myRow.getInt("contract");
    }

    /**
     * Set the field value of attribute contract
     */
    public final void setContract(int value) {
        myRow.setInt("contract", value);
    }

    /**
     * Get the field value of priceList
     */
    public final int getPriceList() {
        return myRow.getInt("price_list");
    }

    /**
     * Set the field value of attribute priceList
     */
    public final void setPriceList(int value) {
        myRow.setInt("price_list", value);
    }

    public final void setPriceList(Integer value) {
        myRow.setInteger("price_list", value);
    }

    public final boolean isnullPriceList() {
        if (myRow.getColumnValue("price_list") == null) {
            return true;
        }
        return false;
    }

    /**
     * Get the field value of typ
     */
    public final String getTyp() {
        return myRow.getString("typ");
    }

    /**
     * Set the field value of attribute typ
     */
    public final void setTyp(String value) {
        myRow.setString("typ", value);
    }

    public final boolean isnullTyp() {
        if (myRow.getColumnValue("typ") == null) {
            return true;
        }
        return false;
    }

    /**
     * Get the field value of printed
     */
    public final boolean isPrinted() {
        return myRow.getBoolean("printed");
    }

    /**
     * Set the field value of attribute printed
     */
    public final void setPrinted(boolean value) {
        myRow.setBoolean("printed", value);
    }

    /**
     * Get the field value of goods
     */
    public final BigDecimal getGoods() {
        return myRow.getBigDecimal("goods");
    }

    /**
     * Set the field value of attribute goods
     */
    public final void setGoods(BigDecimal value) {
        myRow.setBigDecimal("goods", value);
    }

    public final boolean isnullGoods() {
        if (myRow.getColumnValue("goods") == null) {
            return true;
        }
        return false;
    }

    /**
     * Get the field value of calendar
     */
    public final String getCalendar() {
        return myRow.getString("calendar");
    }

    /**
     * Set the field value of attribute calendar
     */
    public final void setCalendar(String value) {
        myRow.setString("calendar", value);
    }

    /**
     * Get the field value of dat
     */
    public final java.util.Date getDat() {
        return myRow.getDate("dat");
    }

    /**
     * Set the field value of attribute dat
     */
    public final void setDat(java.util.Date value) {
        myRow.setDate("dat", value);
    }

    /**
     * Get the field value of docType
     */
    public final String getDocType() {
        return myRow.getString("doc_type");
    }

    /**
     * Set the field value of attribute docType
     */
    public final void setDocType(String value) {
        myRow.setString("doc_type", value);
    }

    /**
     * Get the field value of internalNote
     */
    public final int getInternalNote() {
        return myRow.getInt("internal_note");
    }

    /**
     * Set the field value of attribute internalNote
     */
    public final void setInternalNote(int value) {
        myRow.setInt("internal_note", value);
    }

    public final void setInternalNote(Integer value) {
        myRow.setInteger("internal_note", value);
    }

    public final boolean isnullInternalNote() {
        if (myRow.getColumnValue("internal_note") == null) {
            return true;
        }
        return false;
    }

    /**
     * Get the field value of customerContact
     */
    public final int getCustomerContact() {
        return myRow.getInt("customer_contact");
    }

    /**
     * Set the field value of attribute customerContact
     */
    public final void setCustomerContact(int value) {
        myRow.setInt("customer_contact", value);
    }

    public final void setCustomerContact(Integer value) {
        myRow.setInteger("customer_contact", value);
    }

    public final boolean isnullCustomerContact() {
        if (myRow.getColumnValue("customer_contact") == null) {
            return true;
        }
        return false;
    }

    /**
     * Get the field value of depot
     */
    public final int getDepot() {
        return myRow.getInt("depot");
    }

    /**
     * Set the field value of attribute depot
     */
    public final void setDepot(int value) {
        myRow.setInt("depot", value);
    }

    /**
     * Get the field value of discountStructure
     */
    public final int getDiscountStructure() {
        return myRow.getInt("discount_structure");
    }

    /**
     * Set the field value of attribute discountStructure
     */
    public final void setDiscountStructure(int value) {
        myRow.setInt("discount_structure", value);
    }

    public final void setDiscountStructure(Integer value) {
        myRow.setInteger("discount_structure", value);
    }

    public final boolean isnullDiscountStructure() {
        if (myRow.getColumnValue("discount_structure") == null) {
            return true;
        }
        return false;
    }

    /**
     * Get the field value of credited
     */
    public final int getCredited() {
        return myRow.getInt("credited");
    }

    /**
     * Set the field value of attribute credited
     */
    public final void setCredited(int value) {
        myRow.setInt("credited", value);
    }

    public final void setCredited(Integer value) {
        myRow.setInteger("credited", value);
    }

    public final boolean isnullCredited() {
        if (myRow.getColumnValue("credited") == null) {
            return true;
        }
        return false;
    }

    /**
     * No setter exists for nsuk; new lines copy this value into their invoice column, so it must
     * be read after the header row has been saved.
     */
    public final int getNsuk() {
        return myRow.getInt("nsuk");
    }

    /**
     * Get the field value of manualDocket
     */
    public final int getManualDocket() {
        return myRow.getInt("manual_docket");
    }

    /**
     * Set the field value of attribute manualDocket
     */
    public final void setManualDocket(int value) {
        myRow.setInt("manual_docket", value);
    }

    public final void setManualDocket(Integer value) {
        myRow.setInteger("manual_docket", value);
    }

    public final boolean isnullManualDocket() {
        if (myRow.getColumnValue("manual_docket") == null) {
            return true;
        }
        return false;
    }

    /**
     * Get the field value of location
     */
    public final int getLocation() {
        return myRow.getInt("location");
    }

    /**
     * Set the field value of attribute location
     */
    public final void setLocation(int value) {
        myRow.setInt("location", value);
    }

    /**
     * Get the field value of number
     */
    public final int getNumber() {
        return myRow.getInt("number");
    }

    /**
     * Set the field value of attribute number
     */
    public final void setNumber(int value) {
        myRow.setInt("number", value);
    }

    /**
     * Get the field value of tot
     */
    public final BigDecimal getTot() {
        return myRow.getBigDecimal("tot");
    }

    /**
     * Set the field value of attribute tot
     */
    public final void setTot(BigDecimal value) {
        myRow.setBigDecimal("tot", value);
    }

    public final boolean isnullTot() {
        if (myRow.getColumnValue("tot") == null) {
            return true;
        }
        return false;
    }

    /**
     * Get the field value of period
     */
    public final java.util.Date getPeriod() {
        return myRow.getDate("period");
    }

    /**
     * Set the field value of attribute period
     */
    public final void setPeriod(java.util.Date value) {
        myRow.setDate("period", value);
    }

    /**
     * Get the field value of policy
     */
    public final String getPolicy() {
        return myRow.getString("policy");
    }

    /**
     * Set the field value of attribute policy
     */
    public final void setPolicy(String value) {
        myRow.setString("policy", value);
    }

    /**
     * Get the field value of customer
     */
    public final String getCustomer() {
        return myRow.getString("customer");
    }

    /**
     * Set the field value of attribute customer
     */
    public final void setCustomer(String value) {
        myRow.setString("customer", value);
    }

    /**
     * Get the field value of salesRep
     */
    public final int getSalesRep() {
        return myRow.getInt("sales_rep");
    }

    /**
     * Set the field value of attribute salesRep
     */
    public final void setSalesRep(int value) {
        myRow.setInt("sales_rep", value);
    }

    /**
     * Get the field value of operator
     */
    public final int getOperator() {
        return myRow.getInt("operator");
    }

    /**
     * Set the field value of attribute operator
     */
    public final void setOperator(int value) {
        myRow.setInt("operator", value);
    }

    /**
     * Get the field value of status
     */
    public final int getStatus() {
        return myRow.getInt("status");
    }

    /**
     * Set the field value of attribute status
     */
    public final void setStatus(int value) {
        myRow.setInt("status", value);
    }

    /**
     * Get the field value of costCentre
     */
    public final String getCostCentre() {
        return myRow.getString("cost_centre");
    }

    /**
     * Set the field value of attribute costCentre
     */
    public final void setCostCentre(String value) {
        myRow.setString("cost_centre", value);
    }

    /**
     * Get the field value of note
     */
    public final int getNote() {
        return myRow.getInt("note");
    }

    /**
     * Set the field value of attribute note
     */
    public final void setNote(int value) {
        myRow.setInt("note", value);
    }

    public final void setNote(Integer value) {
        myRow.setInteger("note", value);
    }

    public final boolean isnullNote() {
        if (myRow.getColumnValue("note") == null) {
            return true;
        }
        return false;
    }

    /**
     * Get the field value of orderNo
     */
    public final String getOrderNo() {
        return myRow.getString("order_no");
    }

    /**
     * Set the field value of attribute orderNo
     */
    public final void setOrderNo(String value) {
        myRow.setString("order_no", value);
    }

    public final boolean isnullOrderNo() {
        if (myRow.getColumnValue("order_no") == null) {
            return true;
        }
        return false;
    }

    /**
     * Get the field value of site
     */
    public final int getSite() {
        return myRow.getInt("site");
    }

    /**
     * Set the field value of attribute site
     */
    public final void setSite(int value) {
        myRow.setInt("site", value);
    }

    /**
     * Get the field value of tim
     */
    public final java.util.Date getTim() {
        return myRow.getDate("tim");
    }

    /**
     * Set the field value of attribute tim
     */
    public final void setTim(java.util.Date value) {
        myRow.setDate("tim", value);
    }

    /**
     * Get the field value of vat
     */
    public final BigDecimal getVat() {
        return myRow.getBigDecimal("vat");
    }

    /**
     * Set the field value of attribute vat
     */
    public final void setVat(BigDecimal value) {
        myRow.setBigDecimal("vat", value);
    }

    public final boolean isnullVat() {
        if (myRow.getColumnValue("vat") == null) {
            return true;
        }
        return false;
    }

    public final boolean isInCreation() {
        return myRow.isInCreation();
    }

    public boolean isPersistent() {
        return myRow.isPersistent();
    }

    private final void readyToSave() throws JDataUserException {
        // do stuff for uniques and defaults

    }

    /**
     * Writes only the header row; lines and totals are written by saveAllDetails.
     */
    public final void save() throws JDataUserException {
        readyToSave();
        myRow.save();
    }


	/**
	 * The entered date and the plain date are both views of the dat column; setting either one
	 * changes the other.
	 */
	public Date getDateEntered(){ return getDat();}
	public Date getDate(){ return getDat();}
	/**
	 * From and to dates are held in instance fields, not in the row, so they are not among the
	 * columns written by save.
	 */
	public Date getDateFrom(){ return dateFrom;}
	public Date getDateTo(){ return dateTo;}

	public Date getTimeEntered(){ return getTim();}
	/**
	 * Each of the three time getters returns the single tim column.
	 */
	public Date getTimeFrom(){ return getTim();}
	public Date getTimeTo(){ return getTim();}

	public boolean isnullDateEntered(){ if(getDat()==null) return true;else return false;}
	public boolean isnullDateFrom(){ if(getDat()==null) return true;else return false;}
	public boolean isnullDateTo(){ if(getDat()==null) return true;else return false;}

	public boolean isnullTimeEntered(){ if(getTim()==null) return true;else return false;}
	public boolean isnullTimeFrom(){ if(getTim()==null) return true;else return false;}
	public boolean isnullTimeTo(){ if(getTim()==null) return true;else return false;}

	/**
	 * Both setters write dat, so setting the entered date also moves the document date.
	 */
	public void setDateEntered(Date value){ setDat(value);}
	public void setDate(Date value){ setDat(value);}
	public void setDateFrom(Date value){ dateFrom = value;}
	public void setDateTo(Date value){ dateTo = value;}

	public void setTimeEntered(Date value){}
	public void setTimeFrom(Date value){}
	public void setTimeTo(Date value){}

    /**
     * Boxes the int key and uses the same primary-key loader as the Integer overload.
     */
    public static final SalesInvoice findbyPK(int key) {
        return (SalesInvoice) thisTable.loadbyPK(new java.lang.Integer(key));
    }

    /**
     * Lowercase keys match the column names given to SELECT_LOC_NUMBER; the lookup does not
     * include the document type.
     */
    public static final SalesInvoice findbyLocationNumber(int location, int number) {
        java.util.HashMap key = new java.util.HashMap();
        key.put("location", new java.lang.Integer(location));
        key.put("number", new java.lang.Integer(number));

        return findbyHashMap(key, "SalesInvoice.SELECT_LOC_NUMBER");
    }

    /**
     * Capitalised keys match the named parameters in FindByPK_MAP2; with docType "CR" and location
     * 2, number 15, only the credit note 2/15 is matched, not an invoice with the same location
     * and number.
     */
    public static final SalesInvoice findbyPK(int location, int number, String docType){
        HashMap map = new HashMap();
        map.put("Location", new Integer(location));
        map.put("Reference", new Integer(number));
        map.put("DocumentType", docType);
        return findbyHashMap(map, "sales_invoice.FindByPK_MAP2");
    }
    //details

    public final java.util.List getSaleLines() {
        if (this.saleLines != null) {
            return this.saleLines;
        } else {
            if (isPersistent()) {
                this.saleLines = myRow.getRelations(
                        SalesInvoiceSale.class);
            } else {
                this.saleLines = new Vector();
            }
            return this.saleLines;
        }
    }

    /**
     * Same lazy, cached loading as the sale lines, but through the rental relationship.
     */
    public final java.util.List getRentalLines() {

        if (this.rentalLines != null) {
            return this.rentalLines;
        } else {
            if (isPersistent()) {
                this.rentalLines = myRow.getRelations(
                        SalesInvoiceRental.class);
            } else {
                this.rentalLines = new Vector();
            }
            return this.rentalLines;
        }
    }

    /**
     * Same lazy, cached loading for disposals; the list lives in the disposals field that
     * saveAllDetails checks directly.
     */
    public final java.util.List getDisposalLines() {
        if (this.disposals != null) {
            return this.disposals;
        } else {
            if (isPersistent()) {
                this.disposals = myRow.getRelations(
                        SalesInvoiceDisposal.class);
            } else {
                this.disposals = new Vector();
            }
            return this.disposals;
        }
    }

    /**
     * Creates a sale line, appends it to the cached list and returns it. The invoice link is set
     * here only when the header already exists; otherwise saveAllDetails fills it in after the
     * header is saved.
     */
    public SaleLine newSaleLine(){
        SalesInvoiceSale newdetail = new SalesInvoiceSale();
        if (isPersistent()) {
            newdetail.setInvoice(getNsuk());
        }
        // The line number is the list size plus one, and deleted lines still count; with three
        // lines already in the list, the new line gets 4.
        int lines = getSaleLines().size() + 1;
        newdetail.setLineNumber(lines);
        getSaleLines().add(newdetail);
        return newdetail;
    }

    /**
     * Creates a rental line preset from the header's hire period, numbers it after the existing
     * rental lines and appends it to the cached list.
     */
    public RentalLine newRentalLine(){
        SalesInvoiceRental newdetail = new SalesInvoiceRental();
        if (isPersistent()) {
            newdetail.setInvoice(this.getNsuk());
        }
        // The start date, from date, time out and due-back date are copied from the header's from
        // and to fields when the line is created; a later change to the header is not copied to
        // this line.
        newdetail.setDateStarted(this.getDateFrom());
        newdetail.setDateFrom(getDateFrom());
        newdetail.setTimeOut(getTimeFrom());
        newdetail.setDateDueBack(getDateTo());
        int lines = getRentalLines().size() + 1;
        newdetail.setLineNumber(lines);
        getRentalLines().add(newdetail);
        return newdetail;
    }
    /**
     * Disposal lines get no line number here or in saveAllDetails, and they are not counted in the
     * header totals.
     */
    public DisposalLine newDisposalLine(){
        SalesInvoiceDisposal newdetail = new SalesInvoiceDisposal();
        if (isPersistent()) {
            newdetail.setInvoice(this.getNsuk());
        }
        getDisposalLines().add(newdetail);
        return newdetail;
    }

    /**
     * Saves the header, then every rental, sale and disposal line, then the header again with
     * totals summed from the live lines. Any failure is wrapped in a JDataRuntimeException
     * labelled ROLLBACK.
     */
    public void saveAllDetails(){
        // The running totals start from zero on every call, so the stored totals always come from
        // the lines present now, not from earlier totals.
        tot = new BigDecimal(0);
        goods = new BigDecimal(0);
        vat = new BigDecimal(0);

        try {
            readyToSave();

            // Only a header that has never been stored takes the next number from the logged-in
            // depot's counter; a header that is saved again keeps its number.
            if (!this.isPersistent()) {
                int SalesInvoiceNumber = Depot.getNextInvoiceNumber((short) SystemInfo.DEPOT_LOGGED_IN);
                this.setNumber(SalesInvoiceNumber);
                if (this.isnullDateEntered()) {
                    this.setDateEntered(new java.util.Date());
                }
                this.setStatus(LIVE);
                this.setContract(0);
                this.setCostCentre(Depot.getDepotCostCentre((short) SystemInfo.DEPOT_LOGGED_IN));
            }

            // The header is written before its lines so that the nsuk copied into new lines refers
            // to the stored header. A header marked deleted is saved only at the end, after its
            // lines.
            if (!this.isDeleted()) {
                handleNote();
                myRow.save();
            }
            // Calling the getter, rather than reading the field, makes sure the cached list exists
            // before the loop uses the field.
            if (this.getRentalLines() != null) {
                // The counter advances for every line, starting at 1, so a new line is numbered
                // after the lines before it. Lines already stored keep their numbers.
                int lineNumber = 1;
                for (java.util.Iterator it = this.rentalLines.iterator();
                     it.hasNext();) {
                    SalesInvoiceRental rentalLine = (SalesInvoiceRental) it.next();
                    // Only new, undeleted lines are linked to the header and take its status;
                    // lines that are already stored keep their invoice, status and number.
                    if (!rentalLine.isPersistent() && !rentalLine.isDeleted()) {
                        rentalLine.setInvoice(this.getNsuk());
                        rentalLine.setStatus(this.getStatus());
                        rentalLine.setLineNumber(lineNumber);

                    }
                    lineNumber++;
                    // Deleted lines are saved but not added to the totals. For a rental line with
                    // goods 100.00 and VAT 23.00 and a sale line with goods 50.00 and VAT 11.50,
                    // the header ends with goods 150.00, VAT 34.50 and a total of 184.50.
                    if (!rentalLine.isDeleted()) {
                    vat = vat.add(rentalLine.getVat());
                    goods = goods.add(rentalLine.getGoods());
                    tot = goods.add(vat);
                    }
                    // Every line is saved whatever its state, so deletions in the list reach the
                    // database together with the header.
                    rentalLine.save();
                }
            }
            if (this.getSaleLines() != null) {
                int lineNumber = 1;
                for (java.util.Iterator it = this.saleLines.iterator();
                     it.hasNext();) {
                    SalesInvoiceSale saleLine = (SalesInvoiceSale) it.next();
                    if (!saleLine.isPersistent() && !saleLine.isDeleted()) {
                        saleLine.setInvoice(this.getNsuk());
                        saleLine.setStatus(this.getStatus());
                        saleLine.setOperator(this.getOperator());
                        saleLine.setLineNumber(lineNumber);
                        // New sale lines also take the header operator and have invoiceWhen set to
                        // "N".
                        saleLine.setInvoiceWhen("N");
                    }
                    lineNumber++;
                    if (!saleLine.isDeleted()) {
                    vat = vat.add(saleLine.getVat());
                    goods = goods.add(saleLine.getGoods());
                    tot = goods.add(vat);
                    }
                    saleLine.save();
                }
            }
            // Checks the field directly, so disposals are written only if the list was loaded or a
            // disposal line was added in this session.
            if (this.disposals != null) {

                int lineNumber = 1;
                for (java.util.Iterator it = this.disposals.iterator();
                     it.hasNext();) {
                    SalesInvoiceDisposal disposalLine = (SalesInvoiceDisposal) it.next();
                    if (!disposalLine.isPersistent() && !disposalLine.isDeleted()) {
                        disposalLine.setInvoice(this.getNsuk());
                        disposalLine.setStatus(this.getStatus());
                    }
                    disposalLine.save();
                }
            }
            // The totals are written to the row only after all lines have been processed; the save
            // that follows stores them.
            this.setGoods(goods);
            this.setVat(vat);
            this.setTot(tot);

            myRow.save();

            // For a deleted header, the note is handled and the row saved only after all of its
            // lines have been saved.
            if (this.isDeleted()) {
                handleNote();
                myRow.save();
            }

        } catch (Throwable e) {
            // Every exception and error, checked or not, leaves as this runtime exception with the
            // cause attached.
            throw new ie.galrirel.JData.JDataRuntimeException(
                    "Error saving SalesInvoice [ROLLBACK]", e);
        }

        return;
    }

    /**
     * Cached note text, fetched on first read or set directly; null means not yet fetched.
     */
    private String myInternalNoteText = null;

    //External encapsulation to handle special case of NULL=0 for note numbers
    public final java.lang.Integer getInternalNoteNull() {
        // Gives null for a missing note instead of the 0 that getInternalNote() would return.
        if (isnullInternalNote()) {
            return null;
        } else {
            return new Integer(getInternalNote());
        }
    }


    /**
     * Fetches the text through NoteDB only when nothing is cached and a note number is present;
     * once text is cached, later calls return it without a lookup.
     */
    public final String getInternalNoteText() {
        if (myInternalNoteText == null && !isnullInternalNote()) {
            myInternalNoteText = ie.galrirel.accounts.common.NoteDB.GetNote(getInternalNote());
        }
        return myInternalNoteText;
    }

    /**
     * Replaces the cached text in memory only; the note number column is not changed.
     */
    public final void setInternalNoteText(String value) {
        myInternalNoteText = value;
    }

    /**
     * Gives the customer code under the short name used by the common document interface.
     */
    public String getCust(){
        return getCustomer() ;
    }

    /**
     * The reference shown for this document is the manual docket number, not the invoice number.
     */
    public int getRef(){
        return getManualDocket() ;
    }


    public DCSReportJfree8 getReport() {
        throw new RuntimeException( "ie.galrirel.accounts.sales.SalesInvoice.getReport() hasn't been coded yet!") ;
    }


    /**
     * The title is built from the invoice number, for example "Invoice - 1042".
     */
    public String getReportName() {
        return "Invoice - " + getNumber();
    }


    /**
     * Credit notes (type "CR") need no allocation; every other document type does.
     */
    public boolean isAllocationRequired() {
        if ( getDocType().equals("CR")){
            return false;
        } else {
            return true;
        }
    }

    public boolean isCreditNote() {
         if ( getDocType().equals("CR")){
            return true;
        } else {
            return false;
        }
    }


    /**
     * Built once and cached. The single visible choice "Active" at index 0 maps through the shadow
     * table to the LIVE status code 1.
     */
    public DCSComboBoxModel getStatusCBM(){
        if(statusCBM == null){
            HashMap shadow = new HashMap();
            java.util.Vector data = new java.util.Vector();

            data.add(0,"Active");
                shadow.put(new Integer(0),new Integer(LIVE));
             statusCBM = new DCSComboBoxModel(data,shadow);

        }
        return statusCBM;
    }

    /**
     * Only LIVE has a description; any other status, DELETED or SUSPENDED included, gives an empty
     * string.
     */
    public String getStatusDescription(){
        java.lang.String statusDesc = "";
        switch (getStatus()) {
            case LIVE:
                statusDesc = "Active";
                break;
            default:
                statusDesc = "";
                break;

        }
        return statusDesc;
    }

    /**
     * Built once and cached; the constructor arguments name the header table, the three line
     * tables and the invoice link column.
     */
    public ProcessFindDocument getFindProcess(){
       if (thisFindProcess == null) {
        // The anonymous subclass supplies the parts specific to sales invoices: turning result
        // rows into SalesInvoice and line objects, and the lookup by location and number.
        thisFindProcess = new ProcessFindDocument("sales_invoice", "si_rental", "si_sale", "si_disposal", "invoice") {
            public void loadDocumentTable() {
                getQueryHelper().buildDocumentQuery();

                String documentQuery = getQueryHelper().getDocumentQuery();
                // An empty query string means no query was built, so nothing is run and no
                // documents are added.
                if (!documentQuery.equals("")) {
                    java.sql.ResultSet documentRS = Helper.executeQuery(
                            documentQuery);
                    try {
                        while (documentRS.next()) {
                            EntityTable et = SalesInvoice.getET();
                            SalesInvoice aSalesInvoice = (SalesInvoice) et.generateBOfromRS(documentRS);
                            addDocument(aSalesInvoice);
                        }
                    } catch (java.sql.SQLException e) {
                        throw new ie.galrirel.JData.JDataRuntimeException("SQLError:", e);
                    } finally {
                        // The result set and its statement are closed in finally, so they are
                        // closed after an SQL error as well.
                        Helper.killResultSetandStatement(documentRS);
                    }
                }
            }

            // Builds all three detail queries first, then runs each non-empty one in turn: rental,
            // then sale, then disposal, each passing its rows to addDetailLine.
            public void loadDetailTable() {
                getQueryHelper().buildQueries();

                String rentalQuery = getQueryHelper().getRentalQuery();
                String saleQuery = getQueryHelper().getSaleQuery();
                String disposalQuery = getQueryHelper().getDisposalQuery();

                // Each detail query is skipped when empty, so a search can return only one or two
                // kinds of line.
                if (!rentalQuery.equals("")) {
                    java.sql.ResultSet rentalRS = Helper.executeQuery(
                            rentalQuery);
                    try {
                        while (rentalRS.next()) {
                            EntityTable et = SalesInvoiceRental.getET();
                            SalesInvoiceRental aRentalLine = (SalesInvoiceRental) et.generateBOfromRS(rentalRS);
                            addDetailLine(aRentalLine);
                        }
                    } catch (java.sql.SQLException e) {
                        throw new ie.galrirel.JData.JDataRuntimeException("SQLError:", e);
                    } finally {
                        Helper.killResultSetandStatement(rentalRS);
                    }
                }
                if (!saleQuery.equals("")) {
                    java.sql.ResultSet saleRS = Helper.executeQuery(saleQuery);
                    try {
                        while (saleRS.next()) {
                            EntityTable et = SalesInvoiceSale.getET();
                            SalesInvoiceSale aSaleLine = (SalesInvoiceSale) et.generateBOfromRS(saleRS);
                            addDetailLine(aSaleLine);
                        }
                    } catch (java.sql.SQLException e) {
                        throw new ie.galrirel.JData.JDataRuntimeException("SQLError:", e);
                    } finally {
                        Helper.killResultSetandStatement(saleRS);
                    }
                }
                if (!disposalQuery.equals("")) {
                    java.sql.ResultSet disposalRS = Helper.executeQuery(
                            disposalQuery);
                    try {
                        while (disposalRS.next()) {
                            EntityTable et = SalesInvoiceDisposal.getET();
                            SalesInvoiceDisposal aDisposalLine = (SalesInvoiceDisposal) et.generateBOfromRS(disposalRS);
                            addDetailLine(aDisposalLine);
                        }
                    } catch (java.sql.SQLException e) {
                        throw new ie.galrirel.JData.JDataRuntimeException("SQLError:", e);
                    } finally {
                        Helper.killResultSetandStatement(disposalRS);
                    }
                }
            }

            // Delegates to the static finder, which does not filter on the document type.
            public BusinessDocument findbyLocationNumber(int location, int number) {
                return SalesInvoice.findbyLocationNumber(location, number);
            }
        };
    }
    return thisFindProcess;
    }

    /**
     * Only type "CR" is called a credit note; every other type, "CI" included, is called an
     * invoice.
     */
    public String getDocumentName() {
        if ( getDocType().equals("CR")){
            return "Credit Note";
        }
        return "Invoice";
    }

    /**
     * Returns 0 for every document.
     */
    public int usingManualNumbers() {
         return 0;
    }

      /**
       * An order number is required on every document type except credit notes.
       */
      public boolean orderNumberRequired() {
        if ( getDocType().equals("CR")){
            return false;
        } else {
            return true;
        }
    }
    /**
     * Searches by this document's own type: a credit note looks up "CR", and every other type,
     * including "CI", looks up "IN".
     */
    public BusinessDocument findDocumentByLocNumber(int location, int number) {
        if ( getDocType().equals("CR")){
            return this.findbyPK(location, number, "CR");
        }
        return this.findbyPK(location, number, "IN");
    }

    public void setAllocationRequired(boolean value) {
        // not settable; derived from the document type
    }

    public boolean isDisposalAllowed() {
        // Disposals allowed on invoices, but optionally on cash invoices.
        if ( getDocType().equals("CI")){
            // For cash invoices the system configuration decides; every other type allows
            // disposals.
            return SystemConfiguration.allowDisposalOnCashInvoice();
        }
        return true;
    }

    public boolean isSpecificItemRequired() {
        // always required for sales.
        return true;
    }

}
