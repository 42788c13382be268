package ie.torletec.hire;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.accounts.common.SystemInfo;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

/**
 * The ContractRental business object.
 * 
 */
public class ContractRental implements BusinessObject,DetailLine, RentalLine{

    private static EntityTable thisTable = null;
    static {
                // nsuk is the primary key that findbyPK looks up.
                String key[] = { "nsuk" };
      thisTable = new EntityTable("c_rental", ContractRental.class, key);
    }
    private JDataRow myRow = null;
    private Contract		 myHead = null;

    private String myNoteText = null;
    private String myDescription = null;
    private ChargeLines myChargeLines = null;
    private PriceItem myPriceItem = null;
    private PlantDesc 		 myPlantDesc = null;

    /**
     * Constructor for an empty business object.
     */
    public ContractRental(){
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Constructor for a business object attached to an existing row.
     */
    public ContractRental(JDataRow aRow){
        // initialise is not called here, so the operator and charge_line already on the row are
        // kept.
        myRow = aRow;
    }

    /**
     * Only new objects get these defaults: the logged-in operator, and charge_line 0, which means
     * no charge lines yet.
     */
    private void initialise(){
        setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
        setChargeLine(0);
    }

    /**
     * Static method to retrieve an object with a specific Primary key.
     *
     * @return the found object or null if no object exists with the given key.
     */
    public final static ContractRental findbyPK(		Integer PK		){
        // This returns null when no row has the given key.
        return (ContractRental)thisTable.loadbyPK(PK);
    }

    /**
     * Static method to retrieve an object from an HashMap containing String key and JDataRow objects.
     *
     * @return the object
     */
    public static ContractRental findbyHashMap(		java.util.HashMap hm,
            String key	){
        return (ContractRental)thisTable.loadbyHashMap(hm,key);
    }

    /**
     * Marks the object for deletion.
     */
    public final void setDeleted(){
        myRow.setDeleted();
    }

    /**
     * Marks the object as not deleted.
     */
    public final void unDelete(){
        myRow.unDelete();
    }

    /**
     * Returns the objects status.
     */
    public final boolean isDeleted(){
        return myRow.isDeleted();
    }

    /**
     * Replaces this business object's persistence row with the one passed in.
     */
    public void setRow(JDataRow newRow){
        myRow = newRow;
    }

    /**
     * Answers this business  object's persistence row.
     */
    public JDataRow getRow(){
        return myRow;
    }

    /**
     * Answers the Entity Table for this business object.
     */
    public static EntityTable getET(){
        return thisTable;
    }

    /**
     * Compares the underlying row
     */
    public boolean equals(				Object o	){
        return myRow.equals(o);
    }

    /**
     * Resets this business object's persistence row to be the same as snapShot row.
     * This rolls back any changes made since the last save.
     */
    public void revert(){
        myRow.revert();
    }

    /**
     * If the object is in creation it is deleted.
     * Otherwise the last snapshot is reloaded.
     */
    public final void cancel(){
        // A row still in creation has no snapshot to return to, so cancelling marks it deleted
        // instead.
        if( isInCreation()){
            setDeleted();
        }else {
            revert();
        }
    }

    /**
     * Marks the object as no longer in creation and snapshots it, without writing to the database.
     */
    public final void virtualSave()throws JDataUserException{
        // The in-creation flag is cleared before the snapshot, so the snapshot becomes the point
        // that revert returns to. After this, cancel reverts instead of deleting. Nothing is
        // written to the database.
        readyToSave();
        myRow.setInCreation(false);
        myRow.snapShot();
    }

    /**
     * Get contract
     *
     * @return int
     */
    public final int getContract() {
        return myRow.getInt("contract");
    }

    /**
     * Set contract
     *
     * @param i - contract
     */
    public final void setContract( 		int	i 	) {
        myRow.setInt("contract",i);
    }

    /**
     * Get discount
     *
     * @return BigDecimal
     */
    public final java.math.BigDecimal getDiscount() {
        return myRow.getBigDecimal("discount");
    }

    /**
     * Set discount
     *
     * @param bd - discount
     */
    public final void setDiscount( 		BigDecimal	bd 	) {
        myRow.setBigDecimal("discount",		bd 	);
    }

    /**
     * Get chargePeriod
     *
     * @return String
     */
    public final String getChargePeriod() {
        return myRow.getString("charge_period");
    }

    /**
     * Set chargePeriod
     *
     * @param s - chargePeriod
     */
    public final void setChargePeriod( 		String	s 	) {
        myRow.setString("charge_period",		s 	);
    }

    /**
     * Get quotationLine
     *
     * @return int
     */
    public final int getQuotationLine() {
        return myRow.getInt("quotation_line");
    }

    /**
     * Set quotationLine
     *
     * @param i - quotationLine
     */
    public final void setQuotationLine( 		int	i 	) {
        myRow.setInt("quotation_line",i);
    }

    /**
     * Set quotationLine
     *
     * @param i - quotationLine
     */
    public final void setQuotationLine( Integer		i	) {
        // Unlike the int overload, this one can store null in quotation_line.
        myRow.setInteger("quotation_line",i);

    }

    /**
     * Answers whether null column
     * @return true if null
     */
    public final boolean isnullQuotationLine() {
        // getQuotationLine returns a primitive int, so this is the only way to tell a null column
        // apart.
        if (myRow.getColumnValue("quotation_line") == null) {
            return true;
        }
        return false;
    }

    /**
     * Get date_from
     *
     * @return Date
     */
    public final java.util.Date getDateFrom() {
        return myRow.getDate("date_from");
    }

    /**
     * Set date_from
     *
     * @param dt - date_from
     */
    public final void setDateFrom( 		Date	dt 	) {
        myRow.setDate("date_from",		dt 	);
    }

    /**
     * Get TimeOut
     *
     * @return Date
     */
    public final java.util.Date getTimeOut() {
        return myRow.getDate("time_out");
    }

    /**
     * Set time_out
     *
     * @param dt - time_out
     */
    public final void setTimeOut( 		Date	dt 	) {
        myRow.setDate("time_out",		dt 	);
    }

    /**
     * Answers whether null column
     * @return true if null
     */
    public final boolean isnullTimeOut() {
        // Use this to check for an unset time_out before relying on getTimeOut.
        if (myRow.getColumnValue("time_out") == null) {
            return true;
        }
        return false;
    }

    /**
     * Get time_due_back
     *
     * @return Date
     */
    public final java.util.Date getTimeDueBack() {
        return myRow.getDate("time_due_back");
    }

    /**
     * Set time_due_back
     *
     * @param dt - time_due_back
     */
    public final void setTimeDueBack( 		Date	dt 	) {
        myRow.setDate("time_due_back",		dt 	);
    }

    /**
     * Answers whether null column
     * @return true if null
     */
    public final boolean isnullTimeDueBack() {
        // Use this to check for an unset time_due_back before relying on getTimeDueBack.
        if (myRow.getColumnValue("time_due_back") == null) {
            return true;
        }
        return false;
    }

    /**
     * Get pdesc
     *
     * @return String
     */
    public final String getPdesc() {
        return myRow.getString("pdesc");
    }

    /**
     * Set pdesc
     *
     * @param s - pdesc
     */
    public final void setPdesc( 		String	s 	) {
        myRow.setString("pdesc",		s 	);
    }

    /**
     * Get qty
     *
     * @return int
     */
    public final int getQty() {
        return myRow.getInt("qty");
    }

    /**
     * Set qty
     *
     * @param i - qty
     */
    public final void setQty( 		int	i 	) {
        myRow.setInt("qty",i);
    }

    /**
     * Get assetReg
     *
     * @return String
     */
    public final String getAssetReg() {
        return myRow.getString("asset_reg");
    }

    /**
     * Set assetReg
     *
     * @param assetReg
     */
    public final void setAssetReg( 		String	assetReg	) {
        myRow.setString("asset_reg",		assetReg	);
    }

    /**
     * Get status
     *
     * @return int
     */
    public final int getStatus() {
        return myRow.getInt("status");
    }

    /**
     * Set status
     *
     * @param i - status
     */
    public final void setStatus( 		int	i 	) {
        myRow.setInt("status",i);
    }

    /**
     * Get operator
     *
     * @return short
     */
    public final short getOperator() {
        return myRow.getshort("operator");
    }

    /**
     * Set operator of this object.
     *
     * @param i - operator
     */
    public final void setOperator( 		short	i 	) {
        myRow.setshort("operator",i);
    }

    /**
     * Get note.
     *
     * @return int
     */
    public final int getNote() {
        return myRow.getInt("note");
    }

    /**
     * Set note.
     * @param i - note
     */
    public final void setNote( 		int	i 	) {
        myRow.setInt("note",i);
    }

    /**
     * Set note.
     * @param i - note
     */
    public final void setNote( 		Integer	i 	) {
        // Unlike the int overload, this one can store null in note.
        myRow.setInteger("note",i);
    }

    /**
     * Answers whether null column
     * @return true if null
     */
    public final boolean isnullNote() {
        // getNote returns a primitive int, so this is the only way to tell a null column apart.
        if (myRow.getColumnValue("note") == null) {
            return true;
        }
        return false;
    }

    /**
     * Get line.
     *
     * @return short
     */
    public final short getLineNumber() {
        return myRow.getshort("line_number");
    }

    /**
     * Set line.
     * @param s - line
     */
    public final void setLineNumber( 		short	s 	) {
        myRow.setshort("line_number",s);
    }

    /**
     * Get date_due_back
     *
     * @return Date
     */
    public final java.util.Date getDateDueBack() {
        return myRow.getDate("date_due_back");
    }

    /**
     * Set date_due_back
     *
     * @param dt - date_due_back
     */
    public final void setDateDueBack( 		Date	dt 	) {
        myRow.setDate("date_due_back",		dt 	);
    }

    /**
     * Answers whether null column
     * @return true if null
     */
    public final boolean isnullDateDueBack() {
        // Use this to check for an unset date_due_back before relying on getDateDueBack.
        if (myRow.getColumnValue("date_due_back") == null) {
            return true;
        }
        return false;
    }

    /**
     * Get time_in
     *
     * @return Date
     */
    public final java.util.Date getTimeIn() {
        return myRow.getDate("time_in");
    }

    /**
     * Set time_in
     *
     * @param dt - time_in
     */
    public final void setTimeIn( 		Date	dt 	) {
        myRow.setDate("time_in",		dt 	);
    }

    /**
     * Answers whether null column
     * @return true if null
     */
    public final boolean isnullTimeIn() {
        // Use this to check for an unset time_in before relying on getTimeIn.
        if (myRow.getColumnValue("time_in") == null) {
            return true;
        }
        return false;
    }

    /**
     * Get date_started
     *
     * @return Date
     */
    public final java.util.Date getDateStarted() {
        return myRow.getDate("date_started");
    }

    /**
     * Set date_started
     *
     * @param dt - date_started
     */
    public final void setDateStarted( 		Date	dt 	) {
        myRow.setDate("date_started",		dt 	);
    }

    /**
     * Get date_in
     *
     * @return Date
     */
    public final java.util.Date getDateIn() {
        return myRow.getDate("date_in");
    }

    /**
     * Set date_in
     *
     * @param dt - date_in
     */
    public final void setDateIn( 		Date	dt 	) {
        myRow.setDate("date_in",		dt 	);
    }

    /**
     * Answers whether null column
     * @return true if null
     */
    public final boolean isnullDateIn() {
        // Use this to check for an unset date_in before relying on getDateIn.
        if (myRow.getColumnValue("date_in") == null) {
            return true;
        }
        return false;
    }

    /**
     * Get vcode
     *
     * @return short
     */
    public final short getVcode() {
        return myRow.getshort("vcode");
    }

    /**
     * Set vcode
     *
     * @param s - vcode
     */
    public final void setVcode( 		short	s 	) {
        myRow.setshort("vcode",s);
    }

    /**
     * Get nsuk
     *
     * @return int
     */
    public final int getNsuk() {
        // The key is read only. No setter exists here, so nsuk is never set by this class.
        return myRow.getInt("nsuk");
    }

    /**
     * Get Reg.
     *
     * @return String
     */
    public final String getReg() {
        return myRow.getString("reg");
    }

    /**
     * Set Reg.
     * @param s - Reg
     */
    public final void setReg( 		String	s 	) {
        myRow.setString("reg",s);
    }

    /**
     * Answers whether null column
     * @return true if null
     */
    public final boolean isnullReg() {
        // Use this to check for an unset reg before relying on getReg.
        if (myRow.getColumnValue("reg") == null) {
            return true;
        }
        return false;
    }

    /**
     * Get chargeLine
     *
     * @return int
     */
    public final int getChargeLine() {
        return myRow.getInt("charge_line");
    }

    /**
     * Set chargeLine
     *
     * @param i - chargeLine
     */
    public final void setChargeLine( 		int	i 	) {
        myRow.setInt("charge_line",i);
    }

    /**
     * Answers whether the enclosed jDataRow is in creation.
     * @return true/false
     */
    public final boolean isInCreation(){
        return myRow.isInCreation();
    }

    /**
     * Answers whether this row is persistent on the database
     */
    public boolean isPersistent(){
        return myRow.isPersistent();
    }

    /**
     * Validates the fields of the business object before an insert or update to the database.
     * This is where any business logic validation is done.
     */
    private final void readyToSave()throws JDataUserException{
        ;
    }

    /**
     * Saves the charge lines and then the object, checking first and throws JDataUserExecption if errors occurred.
     */
    public final void save()throws JDataUserException{
        // Charge lines are saved first so that their nsuk exists before it is copied into
        // charge_line. Saving the row before that would store the old charge_line value. Charge
        // lines not yet set are loaded from charge_line; a new rental's must be set before save.
        readyToSave();
        getChargeLines().save();
        // This runs after myChargeLines.save(), so getNsuk returns the key of the charge lines
        // just saved.
        setChargeLine(myChargeLines.getNsuk());
        myRow.save();
    }

    /**
     * Answers a string representation of this object.
     */
    public String toString(){
        return myRow.toString();
    }

    public String getDescription() {
                // The description is cached on first call. A later setPdesc does not change what
                // this returns.
                if(myDescription == null){
                    myDescription = PlantDesc.findbyPK(getPdesc()).getDescription();
                }
        return myDescription;
    }

    /**
     * Returns the Header Contract
     * @return - Contract
     */
    private Contract getHead(){
                // The head is loaded once from the contract column and then cached. Calling
                // setContract afterwards does not reload it.
                if(myHead == null){
                    myHead = Contract.findbyPK(getContract());
                }
        return myHead;
    }

    public int getHeadNsuk() {
        return getHead().getNsuk();
    }

    public java.math.BigDecimal getBDQty() {
        // The int quantity is widened through a double. For example, qty 3 gives a BigDecimal
        // equal to 3.
        BigDecimal myQty = new BigDecimal((double) getQty());
        return myQty;
    }

    public String getUnit() {
        return "Day";
    }

    public int getDayes(){
        return 0;
    }

    public void setDayes(java.math.BigDecimal bigDecimal) {
        ;
    }

    public void setVat(java.math.BigDecimal bigDecimal) {

    }

    public void setGoods(java.math.BigDecimal bigDecimal) {
        ;
    }

    public java.math.BigDecimal getVat() {
        return new BigDecimal(0.0);
    }

    public java.math.BigDecimal getGoods() {
        return new BigDecimal(0.0);
    }

    public java.math.BigDecimal getUnitCost() {
        return new BigDecimal(0.0);
    }

    /**
     * Get the unit charge for the charge lines' period.
     */
    public java.math.BigDecimal getUnitSell() {
        // The charge lines are loaded from charge_line on first use. The first letter of the
        // period picks the rate. A letter not listed below leaves the result null, and an empty
        // period throws StringIndexOutOfBoundsException from charAt(0).
        BigDecimal unitSell = null;
        if( myChargeLines == null){
            myChargeLines = ChargeLines.findbyPK(new Integer(getChargeLine()));
        }
        StringBuffer period = new StringBuffer(myChargeLines.getPeriod());
        switch( period.charAt(0)){
            case'S':
                unitSell = myChargeLines.getSame();
                break;
            case'D':
                unitSell = myChargeLines.getDay1();
                break;
            case'E':
                unitSell = myChargeLines.getWeekend();
                break;
            case'W':
                unitSell = myChargeLines.getWeek();
                break;
            case'M':
                unitSell = myChargeLines.getMonth();
                break;
            case'F':
                unitSell = myChargeLines.getHalfDay();
                break;
            case'H':
                unitSell = myChargeLines.getHr();
                break;
        }
        return unitSell;
    }

    public String getCode() {
        // This is a plain concatenation, so pdesc "AB" with reg "12" gives "AB12". A null reg adds
        // the text "null", by Java string conversion.
        return getPdesc() + getReg();
    }

    /**
     * Set quantity the selected value passed in
     * @param qty - quantity
     */
    public final void setQty(				Integer qty		){
        myRow.setInt("qty", qty);
    }

    /**
     * @param chargeLines - chargeLines to set
     */
    public void setChargeLines(ChargeLines chargeLines) {
        this.myChargeLines = chargeLines;
    }

    /**
     * @return Returns the chargeLines.
     */
    public ChargeLines getChargeLines() {
        // A charge_line of 0, which initialise sets on every new object, means no charge lines
        // exist yet. In that case this returns null until setChargeLines is called or save assigns
        // a real nsuk.
        if( myChargeLines == null && this.getChargeLine() != 0){
            myChargeLines = ChargeLines.findbyPK(this.getChargeLine());
        }
        return myChargeLines;
    }

    public int getDocumentNumber() {
        return getHead().getNumber();
    }

    public int getDocumentPriceList() {
        return getHead().getPriceList();
    }

    public java.lang.Integer getDays() {
        return null;
    }

    public java.util.Date getFrom() {
        return getDateFrom();
    }

    public String getPeriod() {
        return "";
    }

    public int getDocumentNo() {
        return getHead().getNumber();
    }

    public int getOriginalLineNsuk() { // the quotation line this rental came from
        // quotation_line is null when the rental did not come from a quotation; getInt's value in
        // that case depends on JDataRow.
        return getQuotationLine();
    }

    public java.math.BigDecimal getTimeCharged() {
        return new BigDecimal(0.0);
    }

    public java.math.BigDecimal getVrate() {
        return new BigDecimal(0.0);
    }

    public boolean isnullTimeCharged() {
        return true;
    }

    public void setTimeCharged(java.math.BigDecimal bigDecimal) {

    }

    public void setVrate(java.math.BigDecimal bigDecimal) {

    }

    /**
     * @return a new price item built from this line's prices, discount, vat code and quantity
     */
    public PriceItem getPriceItem() {
        // A new PriceItem is built on every call, and the unit cost is always 0. getUnitSell may
        // load the charge lines from the database as a side effect.
        myPriceItem = new PriceItem(this.getUnitCost(),this.getUnitSell(), getDiscount(),getVcode(),getBDQty());
        return myPriceItem;
    }


    public void setPriceItem(PriceItem priceItem) {
    }

    public String getCust() {
                return getHead().getCustomer();
    }

    public void setAcLocation(short acLocation) {
                // This changes the cached head Contract, not this row, so this object's save does
                // not persist it.
                getHead().setDepot(acLocation);
    }

    public void setCust(String cust) {
                // This writes to the head Contract, not this row, so this object's save does not
                // persist it.
                getHead().setCustomer(cust);
    }

    public short getLocation() {
                return -1;
    }

    public void setLocation(int acLocation) {

    }

    public BigDecimal getRate() {
        return new BigDecimal(0.0);
    }


    public void setRate(BigDecimal rate) {
    }

    public DetailLine getSourceDetail() {
                return null;
    }

    public void setSourceDetail(DetailLine detail) {
    }

    public short getAcLocation() {
        return 1;
    }

    public void setLocation(short location) {

    }

    public void setDayes(int dayes) {

    }




    /**
     *
     * Answer myPlantDesc field
     * @return myPlantDesc
     */
    public PlantDesc getMyPlantDesc() {
        // This loads only for rows already on the database. A new object returns null until
        // setMyPlantDesc is called, and a null result is retried on the next call.
        if(myPlantDesc == null && isPersistent())
            myPlantDesc = PlantDesc.findbyPK(this.getPdesc());
        return myPlantDesc;
    }

    /**
     *
     * Set myPlantDesc field
     * @param desc
     */
    public void setMyPlantDesc(PlantDesc desc) {
        myPlantDesc = desc;
    }

    /**
     *
     * Contract rentals carry no note text.
     * @return null
     */

    public String getNoteText() {
        return null;
    }

    /**
     *
     * Ignored; contract rentals carry no note text.
     * @param noteText
     */
    public void setNoteText(String noteText) {
    }

    public boolean isDetailValid() {
        return true;
    }

    public String getValidationErrors() {
        return "";
    }

}
