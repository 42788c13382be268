/*
 * Keeps one row of the nlbatch table, keyed by seq and source, and reads and writes every field
 * through a wrapped JDataRow. addTransactions checks the target nominal, saves the batch on its
 * first add, and then either saves each transaction or merges it into a matching one, depending on
 * the consolidation option. Every transaction save goes through updateShadowTrans, which may round
 * stored amounts using running totals kept in a temporary table. Static methods list and count
 * batches filtered by ledger, period and status; their where-clause text and prepareBatchQuery
 * must put parameters in the same order. The batchvalue field caches a running total, seeded from
 * the database sum.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominalUI.BatchTableModelEditable;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSParameter;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/* Nominal Batch Details */

public class NominalBatch
    implements BusinessObject {


    /**
     * Mapping of this class to nlbatch, built once in the static block and shared by every
     * instance; findbyPK, generateBOfromRS and the relationship lookup all go through it.
     */
    private static EntityTable thisTable = null;

    //zero
    private static final BigDecimal ZERO = BigDecimal.valueOf(0);

    static {
        // Primary key columns; key maps passed to findbyPK use these same names, "seq" and
        // "source".
        String[] pks = new String[]
            {
            "seq", "source"};
        thisTable = new EntityTable("nlbatch", NominalBatch.class, pks);

        // Links this batch to nltrans rows: the batch's source matches the transaction's source
        // and its seq matches the transaction's batch column. getNltransList reads these related
        // rows.
        HashMap foreignKey = new HashMap();
        foreignKey.put("source", "source");
        foreignKey.put("seq", "batch");
        thisTable.addRelationship(NominalTransaction.class, foreignKey, null);
    }

    /********************************/
    /** Attribute below here        */

    /** this is true if this Nominal Batch is new */
    private boolean lb_NewBatch = true;

    /** Name of the table used to maintain the shadow nl transactions */
    private static final String TEMP_TABLE_NAME = "t_shadow_nltrans";

    /** Default precision used for consolidation */
    public static final int DEFAULT_CONSOLIDATION_PRECISION = 2;

    /** Precision used for consolidation */
    private int _consolidationPrecision = DEFAULT_CONSOLIDATION_PRECISION;

    /**
     * Receives the same add-transaction message that is also printed to standard output, plus
     * temp-table creation notices.
     */
    private static final Logger logger =
        Logger.getLogger("ie.galrirel.accounts.nominal.NominalBatch");

    /* default constructor */
    public NominalBatch() {
        // A brand-new row is flagged in creation, so cancel deletes it rather than reverting it.
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        initialise();
    }

    /**
     * Wraps a row that already exists, such as one built from a result set; initialise is not run,
     * so the stored period is kept.
     */
    public NominalBatch(JDataRow dr) {
        myRow = dr;
    }

    /**
     * Source and ledger are set first because getNextBatchNumber reads the source and initialise
     * reads the ledger.
     */
    public NominalBatch(String source, String ledger, short location) {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        setSource(source);
        setLedger(ledger);
        setLocation(location);
        // Reserves the number from the source's counter, so two batches created at once get
        // different seq values.
        setSeq(getNextBatchNumber(source));
        initialise();
    }

    /**
     * The int location is narrowed to short, so out-of-range values wrap: 40000 becomes -25536.
     */
    public NominalBatch(String source, String ledger, int location) {
        myRow = new JDataRow(thisTable);
        myRow.setInCreation(true);
        setSource(source);
        setLedger(ledger);
        // Same steps as the short overload; only the cast differs.
        setLocation((short)location);
        setSeq(getNextBatchNumber(source));
        initialise();
    }

    /**
     * Sets the period from the matching ledger's period for the operating date: S uses the sales
     * ledger, P purchases and N nominal. Any other ledger leaves the period as it was.
     */
    private void initialise(){
        if (getLedger().equals("S")){
            //set the period to the Ledger Period of the sledger
            setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()));
        }
        if (getLedger().equals("P")){
            //set the period to the Ledger Period of the purchase ledger
            setPeriod(PurchaseLedger.getPeriodForDate(SystemInfo.getOperatingDate()));
        }
        if (getLedger().equals("N")){
            //set the period to the Ledger Period of the nominal ledger
            setPeriod(NominalControl.getPeriodForDate(SystemInfo.getOperatingDate()));
        }
    }

    /**
     * The key map must hold "seq" and "source" entries; a missing row raises
     * JDataNotFoundException instead of returning null.
     */
    public static final NominalBatch findbyPK(HashMap key)
        throws JDataNotFoundException {
        return (NominalBatch)thisTable.loadbyPK(key);
    }

    /**
     * mappedstatement names the stored query that the key map's entries are bound to.
     */
    public static NominalBatch findbyHashMap(HashMap key, String mappedstatement) throws
            JDataNotFoundException{
        return (NominalBatch)thisTable.loadbyHashMap(key, mappedstatement);
    }

    /********************************/
    /** Crud below here              */
    private JDataRow myRow = null;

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


    /**
     * Will cancel out the create of this without affecting the Database.
     * This method can be called to 'cancel' a create operation.
     * It will have no affect on physical objects in the database.
     */
    public final void cancel() {
        // A batch still in creation is only flagged deleted, while one that has been saved or
        // virtually saved is reverted to its last snapshot.
        if (isInCreation())
            setDeleted();
        else
            revert();
    }

    /**
     * Runs the same pre-save step as save, but does not write to the database. Clearing the
     * creation flag makes a later cancel revert to this snapshot instead of deleting.
     */
    public final void virtualSave() throws JDataUserException {
        readyToSave();
        myRow.setInCreation(false);
		myRow.snapShot();
    }

    /** period */
    public final Date getPeriod() {
        return myRow.getDate("period");

    }

    /** period */
    public final void setPeriod(Date i) {
        myRow.setDate("period", i);
    }

    /** period */
    public final boolean isnullPeriod() {
        // Tests the raw column value because the typed getters cannot report null.
        if (myRow.getColumnValue("period") == null) {
            return true;
        }
        return false;
    }

    /** journal_ref */
    public final int getJournalRef() {
        return myRow.getInt("journal_ref");

    }

    /** journal_ref */
    public final void setJournalRef(int i) {
        myRow.setInt("journal_ref", i);
    }

    /** journal_ref */
    public final void setJournalRef(Integer i) {
        myRow.setInteger("journal_ref", i);
     }

    /** journal_ref */
    public final boolean isnullJournalRef() {
        if (myRow.getColumnValue("journal_ref") == null) {
            return true;
        }
        return false;
    }

    /** dat */
    public final Date getDat() {
        return myRow.getDate("dat");

    }

    /** dat */
    public final void setDat(Date i) {
        myRow.setDate("dat", i);
    }

    /** dat */
    public final boolean isnullDat() {
        if (myRow.getColumnValue("dat") == null) {
            return true;
        }
        return false;
    }

    /** stat */
    public final String getStat() {

        return myRow.getString("stat");
    }

    /** stat */
    public final void setStat(String i) {
        myRow.setString("stat", i);
    }

    /** stat */
    public final boolean isnullStat() {
        if (myRow.getColumnValue("stat") == null) {
            return true;
        }
        return false;
    }

    /** seq - Primary Key */
    public final short getSeq() {

        return myRow.getshort("seq");
    }

    /** seq - Primary Key */
    public final void setSeq(short i) {
        myRow.setshort("seq", i);
    }

    /** seq - Primary Key */
    public final void setSeq(Short i) {
        myRow.setShort("seq", i);
    }

    /** seq - Primary Key */
    public final boolean isnullSeq() {
        if (myRow.getColumnValue("seq") == null) {
            return true;
        }
        return false;
    }

    /** location */
    public final short getLocation() {
        return myRow.getshort("location");

    }

    /** location */
    public final void setLocation(short i) {
        myRow.setshort("location", i);
    }

    /** location */
    public final void setLocation(Short i) {
        myRow.setShort("location", i);
    }

    /** location */
    public final boolean isnullLocation() {
        if (myRow.getColumnValue("location") == null) {
            return true;
        }
        return false;
    }

    /** source - Primary Key */
    public final String getSource() {

        return myRow.getString("source");

    }

    /** source - Primary Key */
    public final void setSource(String i) {
        myRow.setString("source", i);
    }

    /** source - Primary Key */
    public final boolean isnullSource() {
        if (myRow.getColumnValue("source") == null) {
            return true;
        }
        return false;
    }

    /** ledger */
    public final String getLedger() {
        return myRow.getString("ledger");

    }

    /** ledger */
    public final void setLedger(String i) {
        myRow.setString("ledger", i);
    }

    /** ledger */
    public final boolean isnullLedger() {
        if (myRow.getColumnValue("ledger") == null) {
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

    /** BL methods below here **/

    public final int getBatchNumber() {
        // Widens the short seq to int; every caller that uses the batch number gets the same value
        // as the key.
        return getSeq();
    }

    public final Period getNominalPeriod() {
        // A null stored date gives a null Period rather than a Period wrapping null.
        if (isnullPeriod()) {
            return null;
        }
        return new Period(getPeriod());
    }

    public String toString() {
        return myRow.toString();
    }

    /**
     * Holds no checks yet; save and virtualSave both call it first, so checks added here cover
     * both paths.
     */
    private final void readyToSave() throws JDataUserException {}

    /**
     * Writes the row through the data layer after the pre-save step.
     */
    public final void save() throws JDataUserException {
        readyToSave();
        myRow.save();
    }

    /**
     * Running total of amounts added through addTransactions; null means not yet loaded, and
     * getBatchValue fills it lazily.
     */
    private BigDecimal batchvalue = null;

    /**
     * adds a nominal transaction to the batch
     *
     * @param trans
     *            the transaction
     * @param option
     *            the consolidation option
     */
    public void addTxs(NominalTransaction trans, NominalConsolidationType option) {
        // Turns the checked DCException into an ApplicationException that carries only the
        // message.
        try
        {
            addTransactions(trans, option);
        }
        catch (DCException e)
        {
            throw new ApplicationException(e.getMessage());
        }
    }


    /**
     * Adds a nominal transaction to the batch, consolidating it according to the option
     * @param aobj_NTrans the transaction
     * @param at_Option the consolidation option
     * @throws DCException
     */
     public void addTransactions(NominalTransaction aobj_NTrans,
                                NominalConsolidationType at_Option) throws DCException
    {
        String ls_NominalCode = new String();
        ls_NominalCode = aobj_NTrans.getCod();

        String ls_Source = new String();
        ls_Source = getSource();

        // Each transaction takes the batch's source, which the consolidation lookups below also
        // use.
        aobj_NTrans.setSource(ls_Source);
        // Updates the cached total before any check below; getBatchValue loads the base total on
        // first use.
        batchvalue = getBatchValue().add(aobj_NTrans.getAmount());
        
        // A null or empty currency falls back to the home currency, and the currency amount is
        // copied from the amount, so 100.00 with no currency gets a currency amount of 100.00.
        if (aobj_NTrans.getCurrency()== null || aobj_NTrans.getCurrency().length()==0){
        	aobj_NTrans.setCurrency(SystemConfiguration.getHomeCurrency());
        	aobj_NTrans.setCurrencyAmount(aobj_NTrans.getAmount());
        }
        // The same message goes to standard output and to the logger.
        System.out.println("Batch [" + getBatchNumber() + "] Add Transaction ["+aobj_NTrans.getCod()+"] " + aobj_NTrans.getAmount() + " value " + getBatchValue());
        logger.info("Batch [" + getBatchNumber() + "] Add Transaction ["+aobj_NTrans.getCod()+"] " + aobj_NTrans.getAmount() + " value " + getBatchValue());
        //Test for Leaf Node
        try{
            // The nominal code must exist, or a JDataRuntimeException wraps the not-found error.
            Nominal obj_Nominal = Nominal.findbyPK(ls_NominalCode);

            // A nominal whose getLeafs value is not zero is refused before anything is saved.
            if (obj_Nominal.getLeafs()!=0){
                throw new RuntimeException("Cannot post to nominal ["+obj_Nominal.getCod()+"] as it is not a leadf node");
            }

            // Trading accounts need a non-empty cc; other accounts must have none, or a
            // DCException with CC_WITH_BALANCE_SHEET is raised.
            if (obj_Nominal.isTrading()){
                if (aobj_NTrans.isnullCc() || aobj_NTrans.getCc().isEmpty()){
                    throw new JDataRuntimeException ("No CC for trading account ["+obj_Nominal.getCod()+"]");
                }
            }else{//check cc is NULL
                if (!aobj_NTrans.isnullCc() &&!aobj_NTrans.getCc().isEmpty()){
                    DCException dce =
                       new DCException(DCSError.CC_WITH_BALANCE_SHEET.errorNumber(),
                                       DCSError.CC_WITH_BALANCE_SHEET.errorText());
                    dce.setMethodName("addTransactions");
                    dce.setClassName(getClass().getName());
                    throw dce;
                }
            }
        }catch (JDataNotFoundException e) {
            throw new JDataRuntimeException ("Not Found", e);
        }

        HashMap lhm_Key = null;

        // On the first add to an unsaved batch, the batch row is saved before the transaction that
        // refers to its seq. This transaction is then saved as it is, whatever the option.
        if (!this.isPersistent() && lb_NewBatch) //Save the batch first
        {
            try
            {
                save();
                // Set only after the batch is saved, so the transaction carries the final seq.
                aobj_NTrans.setBatch(getSeq());
                System.out.println("Saving Batch : "+getSeq());
                updateShadowTrans(aobj_NTrans, aobj_NTrans.getAmount(), aobj_NTrans.getCurrencyAmount());
            }
            catch (JDataUserException e)
            {
               throw new JDataRuntimeException ("Failed to save", e);
            }

            // Later adds skip this branch and go through the consolidation switch. A batch loaded
            // from the database is already persistent and goes straight there.
            lb_NewBatch = false;
        }
        else //check for update
        {
            // Option 1 saves every transaction separately. Option 2 merges into an existing
            // transaction with the same cod, batch and source. Option 3 also matches cc. Any other
            // value leaves the transaction unsaved.
            switch (at_Option.getIntValue())
            {
                case 1:
                {
                    aobj_NTrans.setBatch(getSeq());
                    try {
                    updateShadowTrans(aobj_NTrans, aobj_NTrans.getAmount(), aobj_NTrans.getCurrencyAmount());
                    } catch (JDataUserException e){
                        throw new JDataRuntimeException ("Error Saving NLTran", e);
                    }
                    break;
                }
                case 2:
                {
                    lhm_Key = new HashMap();
                    lhm_Key.put("cod", ls_NominalCode);
                    lhm_Key.put("batch", new Short(getSeq()));
                    lhm_Key.put("source", ls_Source);

                    try{
                        // Looks up a transaction already in this batch with the same code; if
                        // there is none, the JDataNotFoundException branch saves the incoming one
                        // as new.
                        NominalTransaction obj_NLTrans =
                            NominalTransaction.
                            findbyHashMap(lhm_Key, "nltrans.SELECT_CODBATSRC");

                        // Adds the incoming amounts onto the stored ones: an existing 50.00 plus
                        // an incoming 25.00 gives 75.00.
                        BigDecimal amt = aobj_NTrans.getAmount().add(obj_NLTrans.getAmount());
                        BigDecimal currAmt = aobj_NTrans.getCurrencyAmount().add(obj_NLTrans.getCurrencyAmount());
                        obj_NLTrans.setAmount(amt);
                        obj_NLTrans.setCurrencyAmount(currAmt);
                        // The existing transaction is saved, but only the incoming increment
                        // (25.00 in that example) goes to the shadow row, since that row already
                        // holds the earlier total.
                        updateShadowTrans(obj_NLTrans, aobj_NTrans.getAmount(), aobj_NTrans.getCurrencyAmount());
                    }catch (JDataNotFoundException e) {
                        //add new NLTrans
                        aobj_NTrans.setBatch(getSeq());
                        try {
                            updateShadowTrans(aobj_NTrans, aobj_NTrans.getAmount(), aobj_NTrans.getCurrencyAmount());
                        }catch (JDataUserException e2){
                            throw new JDataRuntimeException ("Error Saving Transaction",e);
                        }
                    }catch (JDataUserException e){
                        throw new JDataRuntimeException ("Error Saving",e);
                    }
                    break;
                }
                case 3:
                {
                    // A non-trading account with a cc is refused earlier, and one without a cc is
                    // refused here, so option 3 accepts only trading-account transactions once
                    // past the first add.
                    if(!aobj_NTrans.isnullCc() && !aobj_NTrans.getCc().isEmpty()){
                        lhm_Key = new HashMap();
                        lhm_Key.put("cod", ls_NominalCode);
                        lhm_Key.put("cc", aobj_NTrans.getCc() );
                        lhm_Key.put("batch", new Short(getSeq()));
                        lhm_Key.put("source", ls_Source);

                        try{
                            // Same merge as option 2, except the match also requires an equal cc.
                            NominalTransaction obj_NLTrans =
                                NominalTransaction.
                                findbyHashMap(lhm_Key, "nltrans.SELECT_CODCCBATSRC");

                            BigDecimal amt = aobj_NTrans.getAmount().add(obj_NLTrans.getAmount());
                            BigDecimal currAmt = aobj_NTrans.getCurrencyAmount().add(obj_NLTrans.getCurrencyAmount());
                            obj_NLTrans.setAmount(amt);
                            obj_NLTrans.setCurrencyAmount(currAmt);
                            // As in option 2, the shadow row receives only the incoming increment.
                            updateShadowTrans(obj_NLTrans, aobj_NTrans.getAmount(), aobj_NTrans.getCurrencyAmount());
                        }catch (JDataNotFoundException e) {
                           //add new NLTrans
                            aobj_NTrans.setBatch(getSeq());
                            try {
                            updateShadowTrans(aobj_NTrans, aobj_NTrans.getAmount(), aobj_NTrans.getCurrencyAmount());
                            }catch (JDataUserException e2){
                                throw new JDataRuntimeException ("Error Saving",e);
                            }
                        }catch (JDataUserException e){
                            throw new JDataRuntimeException ("Error Saving",e);
                        }
                    }else{//No CC on Object
                        // A transaction with no cc cannot be matched by cc, so it is refused with
                        // NULL_CC_ON_CONSOLIDATION.
                        DCException dce =
                           new DCException(DCSError.NULL_CC_ON_CONSOLIDATION.errorNumber(),
                                           DCSError.NULL_CC_ON_CONSOLIDATION.errorText());
                        dce.setMethodName("addTransactions");
                        dce.setClassName(getClass().getName());
                        throw dce;
                    }
                    break;
                }
                default: break;
            }
        }
    }


    /**
     * Marks the batch as complete and saves it
     * @return short the batch number
     */


    public short CompleteBatch() {

        // Completes the batch by setting status "C" on this object and saving it, then returns its
        // seq.
        String ls_Source = getSource();

        /* Close batch */

        lookupDBBatchAmount();
        System.out.println("Completing batch "+getBatchNumber());
        HashMap lhm_Key = new HashMap();
        lhm_Key.put("source", ls_Source);
        lhm_Key.put("seq", new Short(getSeq()));

        try {

            // Loading by primary key confirms the batch exists in the database; the status change
            // and save below act on this object, not on the loaded copy.
            findbyPK(lhm_Key);
            // A not-found row or a failed save becomes a JDataRuntimeException.
            setStat("C");
            save();

        }
        catch (JDataNotFoundException e) {
            throw new JDataRuntimeException ("Nominal Batch Not found" , e);
        }
        catch (JDataUserException e) {
            throw new JDataRuntimeException ("Error saving nominal batch" , e);
        }

        return getSeq();
    }

    private String getCurrDate() {
        // Formats the current system date as two-digit day, two-digit month and four-digit year,
        // separated by slashes.
        SimpleDateFormat obj_Format = new SimpleDateFormat("dd/MM/yyyy");
        Date obj_Date = new Date();
        return obj_Format.format(obj_Date).toString();
    }

    /**
     * Gets the next number from source to use as an identifier for the batch
     * @param as_Source String
     * @return short
     */
    private short getNextBatchNumber(String as_Source) {

        // Loads the source row for this batch's source code.
        Source obj_Source = Source.findbyPK(as_Source);
        //increment a counter in case someone creates a new batch while we are doing this.
        obj_Source.getRow().atomicIncrement("nxt", 1);
        short nextbatchnumber = obj_Source.getNxt();
        // The code reads the counter after the increment and subtracts one: if nxt was 41, it
        // becomes 42 and 41 is returned.
        nextbatchnumber--;
        return nextbatchnumber;

    }

    public int NTransCount() {

        String ls_SQL = new String();
        int batchCount = 0;

        // Counts the nltrans rows for this source and seq; the source is put into the text between
        // double quotes.
        ls_SQL = "Select count(*) from nltrans where source = \"" + getSource() + "\" ";
        ls_SQL = ls_SQL + "and batch = " + getSeq();

        try {

            ResultSet rsTransaction = Helper.executeQuery(ls_SQL);
            // A count query always yields one row, so the single next() call is enough.
            rsTransaction.next();
            batchCount = rsTransaction.getInt(1);
            System.out.println(batchCount);
        }
        catch (SQLException e) {
           throw new JDataRuntimeException ("SQL Exception" , e);
        }

        return batchCount;
    }

    /**
     * Gets a list of NominalTransaction in the batch
     * @param source 
     * @param batch
     * @return List
     */
    public static List<NominalTransaction> getTransactionList(String source, int batch)
    {
        // Builds a parameterised select of every nltrans column, filtered by the two parameters;
        // no matching rows gives an empty list.
        List<NominalTransaction> list = new ArrayList<NominalTransaction>();
        DCSPreparedStatement stat = new DCSPreparedStatement();
        stat.addColumns("*");
        stat.addTables("nltrans");
        stat.addParameter(new DCSParameter("source", source));
        stat.addParameter(new DCSParameter("batch", new Integer(batch)));
        
        try
        {
            ResultSet results = Helper.executeQuery(stat.getPreparedStatement());
            while (results.next())
            {
                // Each row is built into a NominalTransaction through that class's own table
                // mapping.
                list.add((NominalTransaction)NominalTransaction.getET().generateBOfromRS(results));
            }

            return list;
        }
        catch (SQLException e) {
            // SQL failures are rethrown unchecked as a WrappedException.
            throw new WrappedException(e);
        }
    }

    /** Runs the update_batch stored procedure for this batch within a transaction
    *@return a Boolean value TRUE if the update was successful*/
   public Boolean updateBatch() {
       // Runs update_batch for this batch inside a named transaction; it returns TRUE or throws,
       // and never returns false.
       Boolean lB_ReturnValue = new Boolean(false);
       String ls_Source = getSource();


       String tran = "update_batch";
       // The same name is passed to commit or rollback in the finally block.
       DBConnection.startTransaction(tran);

       PreparedStatement obj_Statement = null;
       ResultSet r = null;
       boolean success = false;

       try {
           // Parameters in procedure order: location, source, seq.
           obj_Statement = Helper.prepareSP("{call update_batch(?,?,?)}");
           obj_Statement.setInt(1, getLocation());
           obj_Statement.setString(2, ls_Source);
           obj_Statement.setInt(3, getSeq());
           r = Helper.executeQuery(obj_Statement);
           // The procedure must return a row whose first column is an error code; zero means
           // success.
           if (!r.next()) {
               throw new RuntimeException("Call to update_batch returned no rows");
           }
           int ecode = r.getInt(1);
           if (ecode != 0) {
               String call = "update_batch(" + getLocation() + "," + ls_Source + "," + getSeq() + ")";
               // A non-zero code is reported with the call's arguments and the message in the
               // second column.
               throw new JDataRuntimeException ("SP Error " + call + "=" + ecode + "[" + r.getString(2) + "]" );
           }

           lB_ReturnValue = new Boolean(true);
           // Set only after every check has passed, so any exception, checked or not, reaches the
           // rollback branch.
           success = true;
           return (new Boolean(true));
       }
       catch (SQLException e) {
           throw new JDataRuntimeException ("SQL Exception", e);
       }
       finally {
           // Commits or rolls back before the result set and statement are closed.
           if (success)
               DBConnection.commit(tran);
           else
               DBConnection.rollback(tran);
           Helper.close(r);
           Helper.close(obj_Statement);
       }
   }

    public DCSTableModel batchDetails() {

        // Joins each transaction to its nominal for the name and sorts by date, then code, then
        // transaction number (the ninth selected column).
        String sql = "select a.dat, a.cod, b.description, a.cc, a.description, a.ref, a.amount, a.notes, a.trans_no " +
                     "from nltrans a, nominal b where a.cod = b.cod " +
                     "and a.source = \"" + getSource() + "\" " +
                     "and a.batch = " + getSeq() + " order by 1,2,9";

        // Source and batch are added from this object, so each row has twelve cells against nine
        // selected columns.
        String[] columns =

            {
                "Source", "Batch", "Date", "Code", "Name", "Cost Centre", "Description",
                "Reference", "Debit", "Credit", "Notes", "TranNo"};
        Class[] columnTypes =
            {
                String.class, String.class, Integer.class, String.class, String.class,
                String.class, String.class, String.class, Double.class, Double.class,
                Boolean.class, Integer.class
        };
        DCSTableModel batchModel = new DCSTableModel(columns, columnTypes);


        try {

            ResultSet rsBatch = Helper.executeQuery(sql);

            while (rsBatch.next()) {
                Object[] batchLine = new Object[12];
                batchLine[0] = getSource();
                batchLine[1] = new Integer(getSeq());
                batchLine[2] = rsBatch.getString(1);
                batchLine[3] = rsBatch.getString(2);
                batchLine[4] = rsBatch.getString(3);
                batchLine[5] = rsBatch.getString(4);
                batchLine[6] = rsBatch.getString(5);
                batchLine[7] = rsBatch.getString(6);
                double amt = rsBatch.getDouble(7);
                // The signed amount is split into two columns: -25.50 becomes Debit 0.00 and
                // Credit 25.50, while zero or a positive amount goes to Debit with Credit 0.00.
                if (amt < 0.00) {
                    batchLine[8] = new Double("0.00");
                    batchLine[9] = new Double(0.00 - amt);
                }
                else {
                    batchLine[9] = new Double("0.00");
                    batchLine[8] = new Double(amt);
                }

                int noteno = rsBatch.getInt(8);
                // Any non-zero notes value shows as true.
                Boolean isnote = new Boolean(noteno!=0);

                batchLine[10] = isnote;

                batchLine[11] = new Integer(rsBatch.getInt(9));


                batchModel.addDataRow(batchLine);
            }
        }
        catch (SQLException e) {
            // A SQL error is only printed, and the rows read so far are still returned.
            System.out.println(e.getMessage());
        }

        //debit positive credit negative

        return batchModel;
    }

    /**
     * Lists batches with one known status, or all batches for any other value, ordered by date,
     * source and seq. Each row also carries the NominalBatch object in its hidden shadow column.
     */
    public static DCSTableModel batches(BatchStatus stat) {

        String[] columns =
            {
                "Batch", "Reference", "Description", "Ledger", "Period", "Date",
                "Location", "Update"
        };
        Class[] columnTypes =
            {
                String.class, String.class, String.class, String.class, Period.class,
                Date.class, String.class, Boolean.class
        };
        String[] shadowCols = {"Batch Object"};
        Class[] shadowTypes = {NominalBatch.class};
        DCSTableModel batchModel = new DCSTableModel(columns, columnTypes, shadowCols,
                shadowTypes);

        String sql = null;
        try {

            // The status code is compared with identity, so only the shared BatchStatus constants
            // select a filter.
            if (stat == BatchStatus.UNPOSTED)
            {
                sql = "select * from nlbatch where stat = \"" + BatchStatus.UNPOSTED.getStatus() + "\"";
            }
            else if (stat == BatchStatus.POSTED)
            {
                sql = "select * from nlbatch where stat = \"" + BatchStatus.POSTED.getStatus() + "\"";
            }
            else if (stat == BatchStatus.BEING_GENERATED)
            {
                sql = "select * from nlbatch where stat = \"" + BatchStatus.BEING_GENERATED.getStatus() + "\"";
            }
            else
            {
                sql = "select * from nlbatch";
            }
            sql += " order by dat, source, seq";

            ResultSet rsBatch = Helper.executeQuery(sql);
            int cnt = 0;
            while (rsBatch.next()) {
                HashMap k = new HashMap();
                try {

                    k.put("source", rsBatch.getString(1));
                    k.put("seq", new Integer(rsBatch.getInt(2)));

                    // The whole result-set row becomes the batch object; the display cells below
                    // are read from it.
                    NominalBatch nbatch = (NominalBatch)getET().generateBOfromRS(rsBatch);

                    Object[] batchLine = new Object[8];
                    Object[] shadowLine = new Object[1];

                    batchLine[0] = nbatch.getSource();
                    batchLine[1] = String.valueOf(nbatch.getSeq());
                    // Shows the source's description, while column 0 holds the source code.
                    batchLine[2] = Source.getDescription(nbatch.getSource());
                    batchLine[3] = String.valueOf(nbatch.getLedger());
                    // A null period leaves the Period cell empty.
                    if (nbatch.getPeriod() != null) {
                        batchLine[4] = new Period(nbatch.getPeriod());
                    }
                    batchLine[5] = nbatch.getDat();
                    // Location is shown as the depot description, not the number.
                    batchLine[6] = Depot.getDescription(new Short(nbatch.getLocation()));
                    // The Update flag is always true in this listing.
                    batchLine[7] = true;

                    shadowLine[0] = nbatch;

                    batchModel.addDataRow(batchLine, shadowLine);
                    cnt++;

                }
                catch (JDataNotFoundException e) {
                    throw new JDataRuntimeException ("Not Found" , e);
                }
            }
        }
        catch (SQLException e) {
            // As in batchDetails, a SQL error is printed and the partly filled model is returned.
            System.out.println(e.getMessage());
        }
        return batchModel;
    }


    /**
     * Lists batches matching all the given filters: ledger "*" means any ledger, a null period
     * means any period, and a status equal to ALL means any status. Ledger and status must not be
     * null.
     */
    public static DCSTableModel batches(String ledger, Period period,
                                        BatchStatus stat) {

        System.out.println("Running batches()");

        String[] columns =
            {
                "Batch", "Reference", "Description", "Ledger", "Period", "Date",
                "Location", "Post", "Status"
        };
        Class[] columnTypes =
            {
                String.class, String.class, String.class, String.class, Period.class,
                Date.class, String.class, Boolean.class, String.class
        };
        String[] shadowCols = {"Batch Object"};
        Class[] shadowTypes = {NominalBatch.class};
        DCSTableModel batchModel = new DCSTableModel(columns, columnTypes, shadowCols,
                shadowTypes);

        String sql = null;

        String ledger_qry = "";
        String period_qry = "";
        String status_qry = "";

        // Each filter adds a placeholder; the three fragments below are joined in the order
        // period, ledger, status.
        if (!ledger.equals("*")) {
            ledger_qry = " ledger = ?";
        }

        if (!stat.getStatus().equals(BatchStatus.ALL.getStatus())) {
            status_qry = " stat   = ?";
        }

        if (period != null) {
            period_qry = "period = ?";
        }

        sql = "select * from nlbatch";


        // For ledger "S", no period and status UNPOSTED, the text becomes "select * from nlbatch
        // where  ledger = ? and  stat   = ?". Ledger binds to 1 and status to 2.
        if (!period_qry.equals(""))
        {
            sql += " where "+period_qry;
        }

        if (!ledger_qry.equals(""))
        {
            if (!period_qry.equals(""))
            {
                sql += " and "+ledger_qry;
            }
            else
            {
                sql += " where "+ledger_qry;
            }

        }

        if (!status_qry.equals(""))
        {
            // Uses "and" if an earlier filter already opened the where clause, and "where" if none
            // did.
            if (!(period_qry.equals("") && ledger_qry.equals("")))
            {
                sql += " and "+status_qry;
            }
            else
            {
                sql += " where "+status_qry;
            }
        }

        sql += " order by ledger, period, source, seq";

        System.out.println("batches: " + sql);

        try {

            // prepareBatchQuery binds values in the same period, ledger, status order, so the two
            // must change together.
            ResultSet rsBatch = Helper.executeQuery(prepareBatchQuery(sql, ledger, period, stat));
            int cnt = 0;
            while (rsBatch.next()) {
                HashMap k = new HashMap();
                try {

                    k.put("source", rsBatch.getString(1));
                    k.put("seq", new Integer(rsBatch.getInt(2)));
                    NominalBatch nbatch = (NominalBatch)getET().generateBOfromRS(rsBatch);

                    Object[] batchLine = new Object[9];
                    Object[] shadowLine = new Object[1];

                    batchLine[0] = nbatch.getSource();
                    batchLine[1] = String.valueOf(nbatch.getSeq());
                    batchLine[2] = Source.getDescription(nbatch.getSource());

                    // Ledger codes P, S and N are shown as words; any other code is shown as
                    // stored.
                    if (nbatch.getLedger().equals("P")) {
                        batchLine[3] = "Purchase";
                    }
                    else if (nbatch.getLedger().equals("S")) {
                        batchLine[3] = "Sales";
                    }
                    else if (nbatch.getLedger().equals("N")) {
                        batchLine[3] = "Nominal";
                    }
                    else {
                        batchLine[3] = String.valueOf(nbatch.getLedger());
                    }


                    if (nbatch.getPeriod() != null) {
                        batchLine[4] = new Period(nbatch.getPeriod());
                    }
                    batchLine[5] = nbatch.getDat();
                    batchLine[6] = Depot.getDescription(new Short(nbatch.getLocation()));

                    // Only unposted batches can be ticked for posting, and never those whose
                    // source is "RA", in any letter case.
                    if (nbatch.getStat().equals(BatchStatus.UNPOSTED.getStatus()))
                    {
                        if (nbatch.getSource().equalsIgnoreCase("RA"))
                        {
                            batchLine[7] = false;
                        }
                        else
                        {
                            batchLine[7] = true;
                        }
                    }
                    else
                    {
                        batchLine[7] = false;
                    }

                    // Column 8 shows the status description rather than the raw code.
                    batchLine[8] = BatchStatus.getDescription(nbatch.getStat());

                    shadowLine[0] = nbatch;

                    batchModel.addDataRow(batchLine, shadowLine);
                    cnt++;

                }
                catch (JDataNotFoundException e) {
                   throw new JDataRuntimeException ("Not Found" , e);
                }

            }
        }
        catch (SQLException e) {
            // Unlike the other listing, a SQL error here is rethrown unchecked.
            throw new RuntimeException("SQL Exception",e);
        }
        // The editability rules are attached after the model is filled.
        batchModel.setCustomChecker(new BatchTableModelEditable());
        return batchModel;
    }

    /**
     * The caller's query must return source as column 1 and seq as column 2; each row is reloaded
     * by primary key. An empty result gives an empty Vector.
     */
    public static List LoadList(String as_SQL) throws SQLException {
       List obj_VectorList = new Vector();

       try {

           ResultSet rsNominal = Helper.executeQuery(as_SQL);

           while (rsNominal.next()) {
               HashMap k = new HashMap();
               try {

                   k.put("source", rsNominal.getString(1));
                   k.put("seq", rsNominal.getString(2));

                   NominalBatch cnom = findbyPK(k);

                   obj_VectorList.add(cnom);
               }
               catch (JDataNotFoundException e) {
                   // A key that no longer loads stops the whole list with a runtime error.
                   throw new JDataRuntimeException ("Not Found",e);
               }
           }
       }
       catch (SQLException e) {
           throw e;
       }
       return obj_VectorList;
   }

   /**
    * Counts batches whose stored status equals the raw code given, bound as a parameter.
    */
   public static int NumberOfBatches(String stat)
   {
       int num = 0;

       String selString = "select count(*) from nlbatch where stat = ?";
       try
       {
           PreparedStatement ps = DBConnection.getConnection().prepareStatement(selString);
           ps.setString(1, stat);
           ResultSet rs = Helper.executeQuery(ps);
           // A count query always returns one row.
           rs.next();
           num = rs.getInt(1);
       }
       catch(SQLException e)
       {
           throw new JDataRuntimeException ("SQL Error",e);
       }
       return num;
   }

   /**
    * Counts with the same status choice as the one-argument batches listing; any other status
    * counts every batch.
    */
   public static int BatchCount(BatchStatus stat)
   {
       int num = 0;
       String sql;

       if (stat == BatchStatus.UNPOSTED)
       {
           sql = "select count(*) from nlbatch where stat = \"" + BatchStatus.UNPOSTED.getStatus() + "\"";
       }
       else if (stat == BatchStatus.POSTED)
       {
           sql = "select count(*) from nlbatch where stat = \"" + BatchStatus.POSTED.getStatus() + "\"";
       }
       else if (stat == BatchStatus.BEING_GENERATED)
       {
           sql = "select count(*) from nlbatch where stat = \"" + BatchStatus.BEING_GENERATED.getStatus() + "\"";
       }
       else
       {
           sql = "select count(*) from nlbatch";
       }

       try
       {
           ResultSet rs = Helper.executeQuery(sql);
           rs.next();
           num = rs.getInt(1);
       }
       catch (SQLException e)
       {
           throw new JDataRuntimeException("SQL Exception",e);
       }
       return num;
   }

   /**
    * Counts the same batches that batches(ledger, period, stat) would list, built with the same
    * where-clause rules but without ordering.
    */
   public static int BatchCount(String ledger, Period period, BatchStatus stat)
   {
       String sql = null;

       String ledger_qry = "";
       String period_qry = "";
       String status_qry = "";

       if (!ledger.equals("*"))
       {
           ledger_qry = " ledger = ?";
       }

       if (!stat.getStatus().equals(BatchStatus.ALL.getStatus()))
       {
           status_qry = " stat   = ?";
       }

       if (period != null)
       {
           period_qry = "period = ?";
       }

       sql = "select count(*) from nlbatch";

       if (!period_qry.equals(""))
       {
           sql += " where " + period_qry;
       }

       if (!ledger_qry.equals(""))
       {
           if (!period_qry.equals(""))
           {
               sql += " and " + ledger_qry;
           }
           else
           {
               sql += " where " + ledger_qry;
           }

       }

       if (!status_qry.equals(""))
       {
           if (!(period_qry.equals("") && ledger_qry.equals("")))
           {
               sql += " and " + status_qry;
           }
           else
           {
               sql += " where " + status_qry;
           }
       }

       int num = 0;
       try
       {
           // Binding follows the same period, ledger, status order as the clauses above.
           ResultSet rs = Helper.executeQuery(prepareBatchQuery(sql, ledger, period, stat));
           rs.next();
           num = rs.getInt(1);
       }
       catch (SQLException e)
       {
           throw new JDataRuntimeException("SQL Exception",e);
       }
       return num;
   }

   /**
    * Binds values in the fixed order period, ledger, status, skipping any filter that is off.
    * Callers must have written their placeholders in that same order.
    */
   private static PreparedStatement prepareBatchQuery(String sql, String ledger, Period period,
                                                      BatchStatus stat) throws SQLException
   {
       PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
       int idx = 1;
       if (period != null)
       {
           // The period is bound as the string form of its dbformat value.
           ps.setString(idx++, String.valueOf(period.dbformat()));
       }
       if (!ledger.equals("*"))
       {
           ps.setString(idx++, ledger);
       }
       if (!stat.getStatus().equals(BatchStatus.ALL.getStatus()))
       {
           ps.setString(idx++, stat.getStatus());
       }
       return ps;
   }

   /**
    * Like findbyPK, but takes the batch number as an int and turns a missing row into a runtime
    * exception.
    */
   public static final NominalBatch findbyBatch(String source, int batch)
   {
       HashMap key = new HashMap();
       key.put("source", source);
       key.put("seq", new Integer(batch));
       
       try {
           return findbyPK(key);
       } catch (JDataNotFoundException e) {
           throw new JDataRuntimeException("Not Found", e);
       }
   }

   /**
    * Sums nltrans amounts for this source and batch number.
    */
   private BigDecimal lookupDBBatchAmount() {
        BigDecimal amount = ZERO;

        String ls_SQL = "Select sum(amount) from nltrans where source = \"" + getSource() + "\" ";
        ls_SQL += " and batch = " + getBatchNumber();

        ResultSet rs = null;

        try {
            rs = Helper.executeQuery(ls_SQL);
           // SUM over no rows returns SQL NULL, which getBigDecimal gives as null, so both the
           // no-row and the null cases end as ZERO.
           if (rs.next()) {
              amount = rs.getBigDecimal(1);
           }
           if(amount == null) {
               amount = ZERO;
           }
        }
        catch (SQLException e) {
            throw new JDataRuntimeException("SQL Exception",e);
        }
        finally
        {
            // Releases the result set and its statement whether or not the query failed.
            Helper.killResultSetandStatement(rs);
        }
        return amount;
    }

   /**
    * Loads the total at most once: a persistent batch takes the database sum and an unsaved one
    * starts at zero. After that only addTransactions changes it, so if the stored sum is 120.00
    * and -20.00 is added, it returns 100.00.
    */
   public BigDecimal getBatchValue()
    {
        if (batchvalue == null){
            if (isPersistent()) {
                batchvalue  = lookupDBBatchAmount();
            }
            else{
                batchvalue  = ZERO;
            }
        }
        if(batchvalue == null) {
            batchvalue = ZERO;
        }
        return batchvalue;
    }

    /** getNltransList NominalTransactions
     * @return List, containing NominalTransaction objects */
    public final List getNltransList() {
        // Uses the relationship from the static block; a batch never saved gives an empty Vector
        // without querying.
        if (isPersistent()) {

            return myRow.getRelations(NominalTransaction.class);
        }
        return new Vector();
    }

    /**
     * Flags and saves each related transaction as deleted before the batch row itself.
     */
    public final void deleteBatch()
    {
        try
        {
            Iterator i = getNltransList().iterator();

            while (i.hasNext())
            {
                NominalTransaction anNltx = (NominalTransaction) i.next();
                anNltx.setDeleted();
                anNltx.save();
            }
            setDeleted();
            save();
        }
        catch(Throwable e)
        {
            // Any Throwable, including errors, is wrapped as a JDataRuntimeException.
            throw new JDataRuntimeException("Error deleting batch ", e);
        }
    }

    /**
     * The period must not be null; only its date is stored.
     */
    public void setPeriod(Period period){
        setPeriod(period.getDate());
    }

    /**
     * Static, so shared by all batches in the JVM. It is set only when this code creates the
     * table; if the table already existed, the metadata check runs again on every call.
     */
    private static boolean tempTableCreated = false;
    /**
     * Creates the temporary table if not found
     */
    private static void createTempTable()
    {
        // Returns at once after a create made by this code.
        if(tempTableCreated) {
            return; // Already created it in this session
        }

        // Check table exists
        Connection c = DBConnection.getConnection();
        PreparedStatement s1 = null;
        PreparedStatement s2 = null;
        boolean errInCreate = false;
        try
        {
            DatabaseMetaData m = DBConnection.getConnection().getMetaData();
            // Any table the metadata reports under this name counts as present.
            ResultSet r = m.getTables(null, null, TEMP_TABLE_NAME, null);
            int rows = 0;
            while(r.next()) {
                ++rows;
            }
            if(rows == 0)
            {
                logger.log(Level.WARNING, "Temp table not found... creating");
                // One row per transaction number, holding the amount and currency amount at six
                // decimal places.
                String sql = "create table " + TEMP_TABLE_NAME
                    + " ( trans_no int not null primary key,  amount decimal(16,6), currency_amount decimal(16,6) not null)";
                logger.info(sql);

                // Try creating the table
                s2 = DBConnection.getConnection().prepareStatement(sql);
                errInCreate = true;
                s2.execute();
                tempTableCreated = true;
            }
        }
        catch (SQLException ex2)
        {
            // A failed lookup or create is rethrown unchecked as a WrappedException.
            throw new WrappedException(ex2);
        }
        finally
        {
            Helper.close(s2);
            Helper.close(s1);
        }
    }

    /**
     * Drops the temporary table and clears the created flag whether or not the drop worked.
     */
    private static void dropTempTable() {
        Connection c = DBConnection.getConnection();
        PreparedStatement s = null;
        boolean errInDrop = false;
        try {
            s = c.prepareStatement("drop table " + TEMP_TABLE_NAME);
            // The flag separates a failure in prepareStatement, which is rethrown, from one in
            // execute, which is ignored.
            errInDrop = true;
            s.execute();
        } catch (SQLException e) {
            if (!errInDrop) {
                throw new JDataRuntimeException("Error dropping temp table", e);
            }
            // Failing on execute means the table did not exist
        } finally {
            Helper.close(s);
        }
        tempTableCreated = false;
    }

   /**
    * Performs the update of shadow transaction table
    * @param nt
    * @param transAmt
    * @param cTransAmt
    * @throws JDataUserException
    */
   private void updateShadowTrans(NominalTransaction nt, BigDecimal transAmt, BigDecimal cTransAmt) throws JDataUserException
   {
       // Read before the save below, so it reflects whether this transaction was new when the call
       // began.
       boolean isNew = nt.isInCreation();

       // Save first so the transaction has its trans_no
       nt.save();

       // At precision 2 the transaction is only saved; the temporary table is not touched.
       if(_consolidationPrecision == 2) {
           return; /* Consolidating at ledger precision needs no shadow table */
       }
       int trans_no = nt.getTransNo();
       // Makes sure the temporary table exists before it is read or written.
       createTempTable();
       Connection c = DBConnection.getConnection();
       PreparedStatement s1 = null;
       PreparedStatement s2 = null;
       ResultSet r = null;

       try
       {
           BigDecimal amt = null;
           BigDecimal cAmt = null;
           if(!isNew)
           {
               // This matches a previous update
               s1 = c.prepareStatement("select amount, currency_amount from " + TEMP_TABLE_NAME + " where trans_no=?");
               s1.setInt(1, trans_no);
               r = s1.executeQuery();
               if(!r.next()) {
                   throw new JDataUserException("Nominal shadow row not found");
               }
               // Do addition using BigDecimals
               amt = r.getBigDecimal(1).setScale(_consolidationPrecision, BigDecimal.ROUND_HALF_UP).add(transAmt);
               cAmt = r.getBigDecimal(2).setScale(_consolidationPrecision, BigDecimal.ROUND_HALF_UP).add(cTransAmt);
               s2 = c.prepareStatement("update " + TEMP_TABLE_NAME + " set amount=?, currency_amount=? where trans_no=?");
               s2.setBigDecimal(1, amt);
               s2.setBigDecimal(2, cAmt);
               s2.setInt(3, trans_no);
           }
           else
           {
               // A new transaction inserts its amounts rounded to the consolidation precision.
               s2 = c.prepareStatement("insert into " + TEMP_TABLE_NAME + " values(?, ?, ?)");
               amt = nt.getAmount().setScale(_consolidationPrecision, BigDecimal.ROUND_HALF_UP);
               cAmt = nt.getCurrencyAmount().setScale(_consolidationPrecision, BigDecimal.ROUND_HALF_UP);
               s2.setInt(1, trans_no);
               s2.setBigDecimal(2, amt);
               s2.setBigDecimal(3, cAmt);
           }

           s2.executeUpdate();
           
           // compareTo ignores scale, so 10.12 and 10.120 count as equal. At precision 4, an
           // amount of 10.123456 gives 10.1235, which differs, so the transaction is resaved as
           // 10.12.
           if(amt.compareTo(nt.getAmount()) != 0)
           {
               System.out.println("Adjusting rounded amount " + nt.getAmount() + "-->" + amt);
               // Both stored amounts are brought back to two decimal places from the rounded
               // totals.
               nt.setAmount(amt.setScale(2, BigDecimal.ROUND_HALF_UP));
               nt.setCurrencyAmount(cAmt.setScale(2, BigDecimal.ROUND_HALF_UP));
               nt.save();
           }
           
           
       }
       catch (SQLException e)
       {
           throw new JDataRuntimeException("Error updating shadow table", e);
       }
       finally
       {
           Helper.close(r);
           Helper.close(s1);
           Helper.close(s2);
       }
   }

    /**
     * @return the consolidationPrecision
     */
    public int getConsolidationPrecision()
    {
        // Defaults to DEFAULT_CONSOLIDATION_PRECISION, which is 2.
        return _consolidationPrecision;
    }

    /**
     * @param cp the consolidationPrecision to set
     */
    public void setConsolidationPrecision(int cp)
    {
        // updateShadowTrans reads this value on every save, so set it before adding transactions;
        // any value other than 2 turns on the temporary table.
        this._consolidationPrecision = cp;
    }
}
