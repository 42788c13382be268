/*
 * Wraps one row of the nltrans table as a business object: a static EntityTable keyed on trans_no
 * loads rows, and each instance reads and writes its columns through the JDataRow it holds. New
 * instances start in creation with default values. save writes the row and then, when a workshop
 * job is set, its nltrans_ext link, while virtualSave and cancel act on the in-memory row. Bank
 * reconciliation screens read cleared state through an optional BankRecNominalXRef, falling back
 * to the cleared column, and split currency_amount into debit and credit. Static queries register
 * named mapped statements on first use and return lists, iterators, combo box models or table
 * models of transactions.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.accounts.nominal.bankrec.BankRecNominalXRef;
import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class NominalTransaction implements BusinessObject {

    /**
     * Shared table definition for every instance, built once in the static block and used by the
     * finders and list builders.
     */
    private static EntityTable thisTable;
    /**
     * Names under which SQL is cached in MappedStatement; each query registers its statement on
     * first call and reuses it afterwards, so a name must always stand for SQL with the same
     * placeholders.
     */
    static String MS_SELECT_NOM_TRANS = "nltrans.SELECT_NOMTRANS";
    static String MS_SELECT_CC_NOM_TRANS = "nltrans.SELECT_CCNOMTRANS";
    static String MS_SELECT_BY_LOTS_OF_STUFF = "nltrans.SELECT_BY_LOTS_OF_STUFF";
    private static String MS_SELECT_BY_SOURCE_BATCH = "nltrans.SELECT_BY_SOURCE_BATCH";
    private static String MS_SELECT_TM_PERIOD_RANGE = "nltrans.SELECT_TM_PERIOD_RANGE";
    private static String MS_SELECT_TM_PERIOD = "nltrans.SELECT_TM_PERIOD";
    private static String MS_SELECT_TM_ALL = "nltrans.SELECT_TM_ALL";
    private static String MS_COUNT_BY_COD = "nltrans.COUNT_BY_COD";
    
    /**
     * Holds every column value; all getters and setters go through it, so they throw a
     * NullPointerException while it is null.
     */
    private JDataRow myRow = null;

     static {
        final String[] pks = { "trans_no" };
        // trans_no is the only primary key column, and it is the key findbyPK looks up.
        thisTable = new EntityTable( "nltrans", (NominalTransaction.class), pks );
        // Generates statements named for the column combinations cod/batch/source and
        // cod/cc/batch/source.
        thisTable.generateMSfromArray( "nltrans.SELECT_CODBATSRC", new Object[] { "cod", "batch", "source" }, null, null );
        thisTable.generateMSfromArray( "nltrans.SELECT_CODCCBATSRC", new Object[] { "cod", "cc", "batch", "source" }, null, null );
    
    }


    /**
     * The new row is flagged in creation, which makes cancel delete it instead of reverting, and
     * then gets the defaults from initialise.
     */
    public NominalTransaction () {
        myRow = new JDataRow( thisTable );
        myRow.setInCreation( true );
        initialise();
    }

    /**
     * Wraps a row that is already loaded; no defaults are applied, so its column values stay as
     * read.
     */
    public NominalTransaction(JDataRow dr) {
        myRow = dr;
    }

   private void initialise() {
        Integer l = new Integer("0");
       
        // New transactions are dated now and start with tmp Y, so the period listings below, which
        // keep only tmp N rows, leave them out until tmp is changed.
        setDat(new Date());
        setTmp("Y");
        setAccrual("N");
        setCleared("N");
        setLocation(SystemInfo.getDepot().getCod());
        
    }

    //Finds Object of type NominalTransaction based on PK.
    public static final NominalTransaction findbyPK (Integer key) {
           
        return (NominalTransaction) thisTable.loadbyPK( key );
    }

    public static NominalTransaction findbyHashMap (HashMap key,String mappedstatement) {
           
        // The map keys must match the named parameters of the given mapped statement, as the key_
        // names in findTransaction do.
        return (NominalTransaction) thisTable.loadbyHashMap( key,mappedstatement );
    }

    public final void setDeleted()   {
        myRow.setDeleted();       
    }

    public final void unDelete() {
        myRow.unDelete();
    }

    public final boolean isDeleted() {
        return myRow.isDeleted();
    }
    public void setRow( JDataRow row ){
        myRow = row;
    }

    public JDataRow getRow(){
        return myRow;
    }

    public static EntityTable getET(){
        return thisTable;
    }
    
    /**
     * Equality by row (the default), or by transaction number, so that a copy of a transaction
     * loaded again is found in a list.
     */
    public static final int EQUALS_BY_ROW = 0;
    public static final int EQUALS_BY_TRANS_NO = 1;

    /**
     * Per-instance mode read by equals and hashCode; the hash code changes with the mode, so set
     * it before the object goes into a hash-based collection.
     */
    private int equalsMethod = EQUALS_BY_ROW;

    public void setEqualsMethod(int method) {
        equalsMethod = method;
    }

    public boolean equals(Object o ){
        // In transaction-number mode two objects with the same trans_no are equal even when they
        // wrap different rows, for example two separate loads of trans_no 42.
        if (equalsMethod == EQUALS_BY_TRANS_NO && o instanceof NominalTransaction)
            return getTransNo() == ((NominalTransaction) o).getTransNo();
        // Reached in row mode, and also in transaction-number mode when o is not a
        // NominalTransaction.
        return myRow.equals(o);
    }

    public int hashCode() {
        // Agrees with equals in transaction-number mode: an equal trans_no gives an equal hash.
        return equalsMethod == EQUALS_BY_TRANS_NO ? getTransNo() : super.hashCode();
    }

    /**
     * The bank reconciliation link of this (bank) transaction, while a reconciliation is open.
     */
    private BankRecNominalXRef myBankXRef = null;

    public BankRecNominalXRef getMyBankXRef() {
        return myBankXRef;
    }

    public void setMyBankXRef(BankRecNominalXRef xref) {
        myBankXRef = xref;
    }

    /**
     * @return true when the open reconciliation clears this transaction (or, without one, when
     *         it is flagged cleared)
     */
    public boolean getTransactionCleared() {
        // An attached reconciliation link takes precedence: its cleared value 1 counts as cleared
        // and any other value does not, whatever the cleared column holds.
        if (myBankXRef != null)
            return myBankXRef.getCleared() == 1;
        // Without a link the cleared column must be Y after trimming, so a padded "Y " also counts
        // and null counts as not cleared.
        return getCleared() != null && getCleared().trim().equals("Y");
    }

    /** The wizard's Cleared tick box: clears the transaction on the open reconciliation. */
    public void setTransactionCleared(boolean cleared) {
        // Writes to the same place getTransactionCleared reads from: the link's 1/0 while a
        // reconciliation is attached, otherwise the cleared column's Y/N.
        if (myBankXRef != null)
            myBankXRef.setCleared(cleared ? 1 : 0);
        else
            setCleared(cleared ? "Y" : "N");
    }

    /** The bank reconciliation wizard's Debit and Credit columns: the amount in the bank's currency. */
    public BigDecimal getDebit() {
        // Positive amounts show as debits: for a currency_amount of 25.00 this returns 25.00 and
        // getCredit returns null, and zero gives null in both columns.
        return getCurrencyAmount().signum() > 0 ? getCurrencyAmount() : null;
    }

    public BigDecimal getCredit() {
        // Negative amounts are shown as positive credits, so -25.00 becomes 25.00.
        return getCurrencyAmount().signum() < 0 ? getCurrencyAmount().negate() : null;
    }

    /**
     * @return false when another bank reconciliation has already cleared this transaction
     */
    public boolean canBeCleared(int bankRecId) {
        // Counts cleared link rows for this transaction on every reconciliation except bankRecId,
        // so the reconciliation being worked on can still toggle its own clearing.
        return countClearingBankRecs(bankRecId) == 0;
    }

    /**
     * @return true when the transaction is flagged cleared or a bank reconciliation clears it
     */
    public boolean isClearedOnAnyBankRec() {
        // Uses the same trimmed Y test as getTransactionCleared and is checked first, so the
        // database is queried only when the flag is not set.
        if (getCleared() != null && getCleared().trim().equals("Y"))
            return true;
        // Passing -1 leaves out of the count only a reconciliation whose id is -1.
        return countClearingBankRecs(-1) > 0;
    }

    /**
     * Reads banknlxref with plain JDBC rather than a mapped statement; count(*) without grouping
     * yields exactly one row, which is why rs.next() is not tested.
     */
    private int countClearingBankRecs(int exceptBankRecId) {
        java.sql.PreparedStatement stat = null;
        java.sql.ResultSet rs = null;
        try {
            stat = ie.galrirel.JData.DBConnection.getConnection().prepareStatement(
                    "select count(*) from banknlxref where nltrans_id = ? and cleared = 1 and bank_rec_id <> ?");
            stat.setInt(1, getTransNo());
            stat.setInt(2, exceptBankRecId);
            rs = stat.executeQuery();
            rs.next();
            return rs.getInt(1);
        } catch (java.sql.SQLException sql) {
            // SQL failures are rethrown unchecked, so callers such as canBeCleared keep a plain
            // boolean signature.
            throw new ie.galrirel.JData.JDataRuntimeException("Error reading the bank reconciliations of transaction " + getTransNo(), sql);
        } finally {
            // The result set and statement are closed in finally whether the count succeeded or
            // threw.
            ie.galrirel.JData.Helper.close(rs);
            ie.galrirel.JData.Helper.close(stat);
        }
    }

    /**
     * Simple bank reconciliation: the transaction's nltrans_ext row (its cleared date), and
     * whether the reconciliation being worked on clears it.
     */
    private NltransExt myNltransExt = null;
    /**
     * Held only in memory: setTransactionClearedSimple writes neither the row nor nltrans_ext.
     */
    private boolean transactionClearedSimple = false;

    public NltransExt getNltransExt() {
        return myNltransExt;
    }

    public void setNltransExt(NltransExt ext) {
        myNltransExt = ext;
    }

    public boolean getTransactionClearedSimple() {
        return transactionClearedSimple;
    }

    public void setTransactionClearedSimple(boolean cleared) {
        transactionClearedSimple = cleared;
    }

    public void setTransactionClearedSimple(Boolean cleared) {
        // A null Boolean counts as not cleared.
        transactionClearedSimple = cleared != null && cleared.booleanValue();
    }

    public void revert() {
        myRow.revert();
    }

    public final void cancel() {
        // A row still in creation is dropped by marking it deleted; otherwise the row's revert is
        // called.
        if ( isInCreation() )
            setDeleted();
        else
            revert();
    }

    public final void virtualSave() throws JDataUserException{
        // Marks the row as no longer in creation and snapshots it, so a later cancel takes the
        // revert path instead of deleting.
        readyToSave();
        myRow.setInCreation( false );
        myRow.snapShot();
    }

    public final String getCod() {
        return myRow.getString("cod");
    }

    public final void setCod(String cod) {
        myRow.setString("cod",cod);
    }
    
    public final boolean isnullCod(){
        if ( myRow.getColumnValue("cod") == null )
            return true;
        return false;
    }
    
    public final Date getPeriod() {
        return myRow.getDate("period");
    }

    public final void setPeriod(Date period) {
        myRow.setDate("period",period);
    }
    
    public final boolean isnullPeriod(){
        if ( myRow.getColumnValue("period") == null )
            return true;
        return false;
    }
    
    public final String getCc() {
        return myRow.getString("cc");
    }

    public final void setCc(String cc) {
        myRow.setString("cc",cc);
    }
    
    public final boolean isnullCc(){
        if ( myRow.getColumnValue("cc") == null )
            return true;
        return false;
    }
    
    public final int getNotes() {
        return myRow.getInt("notes");
    }

    public final void setNotes(int notes) {
        myRow.setInt("notes",notes);
    }

    public final void setNotes(Integer notes) {
        myRow.setInteger("notes", notes);
    }


    /**
     * getNotes returns a primitive int, so this test is how a missing value is told apart from a
     * stored number.
     */
    public final boolean isnullNotes(){
        if ( myRow.getColumnValue("notes") == null )
            return true;
        return false;
    }
    
    public final String getAccrual() {
        return myRow.getString("accrual");
    }

    public final void setAccrual(String accrual) {
        myRow.setString("accrual",accrual);
    }
    
    public final boolean isnullAccrual(){
        if ( myRow.getColumnValue("accrual") == null )
            return true;
        return false;
    }
    
    public final String getCurrency() {
        return myRow.getString("currency");
    }

    public final void setCurrency(String currency) {
        myRow.setString("currency",currency);
    }
    
    public final boolean isnullCurrency(){
        if ( myRow.getColumnValue("currency") == null )
            return true;
        return false;
    }
    
    /**
     * This class has no setter for trans_no, the primary key.
     */
    public final int getTransNo() {
        return myRow.getInt("trans_no");
    }

    public final short getBatch() {
        return myRow.getshort("batch");
    }

    public final void setBatch(short batch) {
        myRow.setshort("batch",batch);
    }

    public final void setBatch(Short batch) {
        myRow.setShort("batch", batch);
    }

    public final void setBatch(int batch) {
        // The narrowing cast keeps the low 16 bits, so 40000 is stored as -25536.
        myRow.setshort("batch", (short) batch);
    }

    public final boolean isnullBatch(){
        if ( myRow.getColumnValue("batch") == null )
            return true;
        return false;
    }
    
    public final String getCleared() {
        return myRow.getString("cleared");
    }

    public final void setCleared(String cleared) {
        myRow.setString("cleared",cleared);
    }
    
    public final boolean isnullCleared(){
        if ( myRow.getColumnValue("cleared") == null )
            return true;
        return false;
    }
    
    public final BigDecimal getAmount() {
        return myRow.getBigDecimal("amount");
    }

    public final void setAmount(BigDecimal amount) {
        myRow.setBigDecimal("amount",amount);
    }
    
    public final boolean isnullAmount(){
        if ( myRow.getColumnValue("amount") == null )
            return true;
        return false;
    }
    
    public final Date getDat() {
        return myRow.getDate("dat");
    }

    public final void setDat(Date dat) {
        myRow.setDate("dat",dat);
    }
    
    public final boolean isnullDat(){
        if ( myRow.getColumnValue("dat") == null )
            return true;
        return false;
    }
    
    public final String getTmp() {
        return myRow.getString("tmp");
    }

    public final void setTmp(String tmp) {
        myRow.setString("tmp",tmp);
    }
    
    public final boolean isnullTmp(){
        if ( myRow.getColumnValue("tmp") == null )
            return true;
        return false;
    }
    
    public final String getRef() {
        return myRow.getString("ref");
    }

    public final void setRef(String ref) {
        myRow.setString("ref",ref);
    }
    
    public final boolean isnullRef(){
        if ( myRow.getColumnValue("ref") == null )
            return true;
        return false;
    }
    
    public final BigDecimal getCurrencyAmount() {
        return myRow.getBigDecimal("currency_amount");
    }

    public final void setCurrencyAmount(BigDecimal currency_amount) {
        myRow.setBigDecimal("currency_amount",currency_amount);
    }
    
    public final boolean isnullCurrencyAmount(){
        if ( myRow.getColumnValue("currency_amount") == null )
            return true;
        return false;
    }
    
    public final String getDescription() {
        return myRow.getString("description");
    }

    public final void setDescription(String description) {
        myRow.setString("description",description);
    }
    
    public final boolean isnullDescription(){
        if ( myRow.getColumnValue("description") == null )
            return true;
        return false;
    }
    
    public final short getLocation() {
        return myRow.getshort("location");
    }

    public final void setLocation(short location) {
        myRow.setshort("location",location);
    }

    public final void setLocation(Short location) {
        myRow.setShort("location", location);
    }


    public final boolean isnullLocation(){
        if ( myRow.getColumnValue("location") == null )
            return true;
        return false;
    }
    
    public final String getSource() {
        return myRow.getString("source");
    }

    public final void setSource(String source) {
        myRow.setString("source",source);
    }
    
    public final boolean isnullSource(){
        if ( myRow.getColumnValue("source") == null )
            return true;
        return false;
    }
    

    public final boolean isInCreation(){
        return myRow.isInCreation();
    }

    public boolean isPersistent(){
        return myRow.isPersistent();
    }

    public final void save() throws JDataUserException{
        // readyToSave runs before anything is written, so a JDataUserException from it stops both
        // writes.
        readyToSave();
        // The transaction row is saved first, so the getTransNo calls below read this row's number
        // for the link.
        myRow.save();
        // the workshop job of the transaction is kept in its nltrans_ext row
        if (myWsJob != null) {
            // Reuses the nltrans_ext row already held; otherwise it loads one by the transaction
            // number, or creates a new one when none exists.
            if (myNltransExt == null) {
                try {
                    myNltransExt = NltransExt.findbyPK(Integer.valueOf(getTransNo()));
                } catch (JDataNotFoundException e) {
                    myNltransExt = new NltransExt();
                }
            }
            myNltransExt.setNltransNo(getTransNo());
            myNltransExt.setJobId(myWsJob.getNsuk());
            // Saved as a separate step: if this throws, the nltrans row above has already been
            // saved.
            myNltransExt.save();
        }
    }

    /**
     * Set through setMyWsJob; while it is null, save writes no nltrans_ext row.
     */
    private ie.torletec.hire.workshop.data.WsJob myWsJob = null;

    /**
     * Links the transaction to a workshop job; the link is written to nltrans_ext on save.
     */
    public void setMyWsJob(ie.torletec.hire.workshop.data.WsJob aJob) {
        myWsJob = aJob;
    }

    /**
     * Lists the transactions linked to the workshop job through nltrans_ext.
     */
    public static List listbyJobNumber(int jobId) {
        final String msName = "nltrans.LIST_BY_JOB";
        if ( ! MappedStatement.isRegisteredMS( msName ) ) {
            // Joins through nltrans_ext, so only transactions with an nltrans_ext row carrying
            // this job_id are listed, in trans_no order.
            MappedStatement.registerMS( msName, "select nltrans.* from nltrans join nltrans_ext x on x.nltrans_no = nltrans.trans_no where x.job_id = :job_id order by nltrans.trans_no" );
        }
        MappedStatement ms = MappedStatement.getRegisteredMS( msName );
        ms.setInt( "job_id", jobId );
        return thisTable.buildListFromPS( ms.getPS() );
    }

    /**
     * Sets the cost centre to the default one, that of the transaction's location.
     */
    public final void setDefaultCC() {
        // Looks up the Depot for the current location and copies its cost centre into cc, so the
        // location must be set first; initialise sets it for new transactions.
        setCc(ie.galrirel.accounts.common.Depot.findbyPK(getLocation()).getCostCentre());
    }

    public final void setPeriod( Period period ){
        // Stores the date the Period wraps.
        setPeriod( period.getDate() );
    }

     public String toString(){
        return myRow.toString();
    }

     private final void readyToSave() throws JDataUserException{
         
    }
     //Method finds object based on primary key,Where the key is an int
    public final static NominalTransaction findbyPK(int key) throws JDataNotFoundException{
        return findbyPK( new Integer(key) );
    }


 
    /* CONVENIENCE METHODS NOT PART OF FIELDS
     */
    public static Iterator getTransactions(String source, int batch) {

    	/*
    	 * Returns an iterator over the transactions of the given source and batch
    	 */
    	List obj_VectorList = new Vector();
        try
        {
        	// The statement is registered once under its name and reused on later calls.
        	if ( ! MappedStatement.isRegisteredMS( MS_SELECT_BY_SOURCE_BATCH ) ) {
        		String sql = "Select * from nltrans where source = :source and batch = :batch";
        		MappedStatement.registerMS( MS_SELECT_BY_SOURCE_BATCH, sql );
        	}
        	MappedStatement ms = MappedStatement.getRegisteredMS( MS_SELECT_BY_SOURCE_BATCH );
        	ms.setString( "source", source );
        	// batch is bound as text, so 7 goes in as the string "7".
        	ms.setString( "batch", Integer.toString( batch ) );
        	ResultSet rsTransaction = Helper.executeQuery(ms);
            while (rsTransaction.next()){
            	// Only trans_no is read from each row; each transaction is then loaded again
            	// through findbyPK, one extra query per row.
            	int key = rsTransaction.getInt("trans_no");
            	try {
            		NominalTransaction obj_NTrans = NominalTransaction.findbyPK(key);
    				obj_VectorList.add(obj_NTrans);
    			} catch (JDataNotFoundException e) {
    				// A row that the first query returned but findbyPK cannot load aborts the
    				// whole list with an unchecked exception.
    				throw new JDataRuntimeException("Cannot Load Nltran",e);
    			}
            }
        }catch (SQLException e ){
            throw new JDataRuntimeException("SQL Exception",e);
        }
        
        // All rows are loaded before returning; an empty batch gives an empty iterator.
        return obj_VectorList.iterator();
    }
    
    public static DCSComboBoxModel getTransactionPeriods( ) {

        DCSComboBoxModel periods = new DCSComboBoxModel( );
        // Distinct periods, newest first, so the combo box lists the latest period at the top.
        String sql =  
            "select DISTINCT period from nltrans " +
            " where period is not null " + 
            " order by period desc";
        try {
            ResultSet rs = Helper.executeQuery( sql );
           
            while ( rs.next() ) {
            	// Nulls are skipped here as well as in the SQL, so no Period is ever built from a
            	// null date.
            	if ( rs.getDate( 1 ) != null ){
            		Period thePeriod = new Period( rs.getDate( 1 ) );
            		periods.addElement( thePeriod );
            	}
            }            
            
            return periods;
        }
        catch ( SQLException e ) { throw new JDataRuntimeException("SQL Error", e ); }
    }    

    public static DCSTableModel getTransactions(String ncode, Period fromPeriod, Period toPeriod ) {
    	// Selects only rows with tmp N in the inclusive period range, in date order.
    	if ( ! MappedStatement.isRegisteredMS( MS_SELECT_NOM_TRANS ) ) {
    		String sql =

	    		"select * from nltrans " +

	    		" where cod = :nominal " +
	    		" and period >= :fromPeriod " +
	    		" and period <= :toPeriod " +
	    		" and tmp = \"N\" "  +
	    		" order by dat";
    		MappedStatement.registerMS( MS_SELECT_NOM_TRANS, sql );
    	}

    	MappedStatement ms = MappedStatement.getRegisteredMS( MS_SELECT_NOM_TRANS );
    	ms.setString( "nominal", ncode );
    	// The Period objects are bound as CHAR values rather than as dates.
    	ms.setObject( "fromPeriod", fromPeriod, Types.CHAR );
    	ms.setObject( "toPeriod", toPeriod, Types.CHAR );

    	ResultSet rs = Helper.executeQuery( ms );

    	// cols are the visible columns and heads their captions; trans_no goes in as a hidden
    	// shadow column, so a selected row can be traced back to its transaction.
    	String[] cols = { "dat", "description", "cc", "ref", "source", "batch", "amount" };
    	String[] heads = { "Date", "Description", "Cost Centre", "Reference", "Source", "Batch", "Amount" };
    	String[] shads = { "trans_no"  };

    	return Helper.buildTM( rs, cols, shads, heads );

    }
    
    public static DCSTableModel getTransactions(String ncode, Period fromPeriod, Period toPeriod, String cc ) {
    	// Same as the overload above but also filtered by cost centre, and the Reference column is
    	// left out.
    	if ( ! MappedStatement.isRegisteredMS( MS_SELECT_CC_NOM_TRANS ) ) {
    		String sql =

    			"select * from nltrans " +

    			" where cod = :nominal " +
    			" and period >= :fromPeriod " +
    			" and period <= :toPeriod " +
    			" and cc = :cc and tmp = \"N\" "  +
    			" order by dat";

    		MappedStatement.registerMS( MS_SELECT_CC_NOM_TRANS, sql );
    	}

    	MappedStatement ms = MappedStatement.getRegisteredMS( MS_SELECT_CC_NOM_TRANS );
    	ms.setString( "nominal", ncode );
    	ms.setString( "cc", cc );
    	ms.setObject( "fromPeriod", fromPeriod, Types.CHAR );
    	ms.setObject( "toPeriod", toPeriod, Types.CHAR );

    	ResultSet rs = Helper.executeQuery( ms );

    	String[] cols = { "dat", "description", "cc", "source", "batch", "amount" };
    	String[] heads = { "Date", "Description", "Cost Centre", "Source", "Batch", "Amount" };
    	String[] shads = { "trans_no"  };

    	return Helper.buildTM( rs, cols, shads, heads );

    }
    
    /**
     * Produces a DCSTableModel of nltrans data for a nominal
     * @param nominal
     * @param fromPeriod
     * @param toPeriod
     * @return
     */
    public static DCSTableModel getTransactionsTM(Nominal nominal,String fromPeriod, String toPeriod){
    	
    	// Six visible columns, the fifth joining source and batch, with the transaction number
    	// held as a hidden shadow column.
    	String[] columns =		{ "Period", "Date", "Description", "Cost Centre", "Source Batch", "Amount" };
    	Class[]  columnTypes =	{ String.class, Date.class, String.class,String.class, String.class, Double.class };
    	
    	String[]	shadowCols =	{ "Transaction Serial" };
        Class[] shadowTypes = { Integer.class };

        DCSTableModel model = new DCSTableModel( columns, columnTypes, shadowCols, shadowTypes );

        // The loop reads columns by position: 1 period, 2 dat, 3 description, 4 cc, 5 source, 6
        // batch, 7 amount, 8 trans_no, so reordering this list breaks the reads.
        String selString = "select period,dat, description, cc, source, batch, amount, trans_no from nltrans where cod = :nominal";  
        String msName = MS_SELECT_TM_ALL;
        
      	/**
         * Restrict to a period range when both periods are given, or to a single period when only fromPeriod is given.
    	 */
    	if (fromPeriod != null && toPeriod != null ) {
    		selString = selString + " and period between :fromPeriod and :toPeriod " ;
    		// Each filter shape has its own statement name, so the SQL cached under a name always
    		// matches the parameters bound for it.
    		msName = MS_SELECT_TM_PERIOD_RANGE;
    	}
    	else if(fromPeriod != null && toPeriod == null) {
    		selString  = selString + " and period = :fromPeriod ";
    		msName = MS_SELECT_TM_PERIOD;
    	}
    	
    	// When toPeriod is given without fromPeriod neither branch runs, so every period is
    	// listed; all three shapes keep only rows with tmp N.
    	selString = selString + " and tmp = \"N\" ";
    	
    	selString = selString +" order by period,dat";
    	
    	// The built SQL is registered only the first time; later calls reuse the text registered
    	// under that name.
    	if ( ! MappedStatement.isRegisteredMS( msName ) ) {
    		MappedStatement.registerMS( msName, selString );
    	}
    	MappedStatement ms = MappedStatement.getRegisteredMS( msName );
    	ms.setString( "nominal", nominal.getCod() );
    	// Parameters are bound only for the shape chosen above, matching its placeholders.
    	if ( fromPeriod != null ) {
    		ms.setString( "fromPeriod", fromPeriod );
    		if ( toPeriod != null )
    			ms.setString( "toPeriod", toPeriod );
    	}
    	
        try{
		    ResultSet rs = Helper.executeQuery(ms);
			 Object[] 	data =new Object[6]; 
			 Object[]   shadow = new Object[1];

		   while(rs.next()){
	  
			   // The period column is shown as the Period's text.
			   Period PP = new Period(rs.getDate(1));
			   data[0] = PP.toString();
		       data[1] =  rs.getDate(2);
		       data[2] =  rs.getString(3);
		       data[3] =  rs.getString(4); 
		       // Source and batch are trimmed and joined without a separator, so source SL with
		       // batch 12 gives SL12.
		       data[4] = rs.getString(5).trim()+Integer.toString(rs.getInt(6)).trim();
		        // The amount is read as text and parsed into a Double for the Double-typed column.
		        data[5] = new Double(rs.getString(7));
		        shadow[0] =new Integer(rs.getInt(8));
		        rs.getString(1);

		           // The same data and shadow arrays are refilled for each row before being passed
		           // in.
		           model.addDataRow(data, shadow);
		       }
		      
    }
		     catch(SQLException e){
		    	 // Unlike the other queries, this one wraps SQL errors in a plain
		    	 // RuntimeException.
		    	 throw new RuntimeException("SQL Exception", e); 
		     }
		 
		     selString = null;
		     
		     return model;	
    }
    
    /*
     * Counts the transactions posted to the given nominal code
     */
    public static final int countTransactions(String code){
    	int count = 0;
		 if ( ! MappedStatement.isRegisteredMS( MS_COUNT_BY_COD ) ) {
			 // The table name comes from the EntityTable, which was built for nltrans.
			 String sql = "select count(*) from " + thisTable.getTableName() + " where cod = :cod";
			 MappedStatement.registerMS( MS_COUNT_BY_COD, sql );
		 }
		 MappedStatement ms = MappedStatement.getRegisteredMS( MS_COUNT_BY_COD );
		 ms.setString( "cod", code );
		 
		 ResultSet rs = Helper.executeQuery( ms );
		 try{
			 // With no result row the count stays 0.
			 if ( rs.next() )
				count = rs.getInt(1);
			 return count;
		 }catch(SQLException e){
			 throw new JDataRuntimeException("SQL Error counting transactions",e);
		 }
		 
	
    }
    
    /**
     * Finds the batch's transaction for the nominal code, whatever its cost centre; null when the
     * batch has none.
     */
    public static NominalTransaction findTransaction(String cod, short location, String source, int batch){
        final String msName = "nltrans.SELECT_COD_LOC_SRC_BATCH";
        if ( ! MappedStatement.isRegisteredMS( msName ) ) {
            // Ordered by trans_no, so when several cost centres match, the first row, the one with
            // the lowest trans_no, is returned.
            MappedStatement.registerMS( msName, "select * from nltrans where cod=:key_cod and location=:key_location and source=:key_source and batch=:key_batch order by trans_no" );
        }
        MappedStatement ms = MappedStatement.getRegisteredMS( msName );
        ms.setString( "key_cod", cod );
        ms.setShort( "key_location", location );
        ms.setString( "key_source", source );
        // batch is narrowed to short for the short parameter; values outside the short range wrap.
        ms.setShort( "key_batch", (short) batch );
        List l = thisTable.buildListFromPS( ms.getPS() );
        return l.isEmpty() ? null : (NominalTransaction) l.get(0);
    }

    public static NominalTransaction findTransaction(String cod, String costCentre, short location, String source, short batch){
    	
    	// Also filtered by cost centre; the map keys below must match these key_ placeholders.
    	if ( ! MappedStatement.isRegisteredMS( MS_SELECT_BY_LOTS_OF_STUFF ) ) {
    		String sql =

	    		"select * from nltrans " +

	    		" where cod=:key_cod " +
	    		" and cc=:key_cc " +
	    		" and location=:key_location " +
	    		" and source=:key_source " +
	    		" and batch=:key_batch ";
    		MappedStatement.registerMS( MS_SELECT_BY_LOTS_OF_STUFF, sql );
    	}
    	
    	
    	HashMap map = new HashMap();
    	
    	map.put("key_cod", cod);
    	map.put("key_cc", costCentre);
    	// location and batch go in as Short objects for the short-typed columns.
    	map.put("key_location", new Short(location));
    	map.put("key_source", source);
    	map.put("key_batch", new Short(batch));
		
		// What comes back when no row matches is decided by findbyHashMap.
		return NominalTransaction.findbyHashMap( map, NominalTransaction.MS_SELECT_BY_LOTS_OF_STUFF);
    	
    }
    
}
