package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.Messages;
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

import org.apache.log4j.Logger;

/**
 * A Nominal BatchObject is linked to other transactions tables like the Purchase Ledger.
 * These batches are posted to the nominal ledger where possible
 */
public class NominalBatch implements BusinessObject 
{

	/**
	 * Account selectors for createTransFromSledger.
	 */
	final private int CASH_ACCOUNT   = 0;
	final private int DEBTOR_ACCOUNT = 1;
	
	/**
	 * Sign mode for createTransFromSledger; REVERSE flips the sign of the normal posting.
	 */
	final private int NORMAL  = 0;
	final private int REVERSE = 1;
	
	/**
	 * A value of 0 means no number yet. It is the batch's seq; a batch without one takes a
	 * transaction's trans_no.
	 */
	private int batchNumber = 0;
	
	/**
	 * Rows collected by addTransactions; CompleteBatch saves them again with the final batch
	 * number and period.
	 */
	private List<NominalTransaction> transactions = new Vector<NominalTransaction>();
	
	// The static row/table
	private static EntityTable thisTable;
	
	private static final BigDecimal ZERO = BigDecimal.valueOf(0);
	
	/**
	 * Key is seq plus source. nltrans rows belong to a batch through source=source and batch=seq,
	 * and getNltransList depends on this relation.
	 */
	static
	{
		String []pks = {"seq", "source"};
		
		thisTable = new EntityTable("nlbatch", NominalBatch.class, pks);
		HashMap foreignKey = new HashMap();
		foreignKey.put("source","source");
		foreignKey.put("seq","batch");
		thisTable.addRelationship(NominalTransaction.class, foreignKey, null);
	}
	
	/**
	 * Find this Nominal Bt by hashmap
	 */
	public static final NominalBatch findbyPK(HashMap key) throws JDataNotFoundException
	{
		return (NominalBatch)thisTable.loadbyPK(key);
	}
	
	/**
	 * Find this NominalBt by hashmap
	 */
	public static NominalBatch findbyHashMap(HashMap key , String mappedstatement) throws JDataNotFoundException
	{
		return (NominalBatch) thisTable.loadbyHashMap(key,  mappedstatement);
	}
	
 
	/**
	 * Delete this row from the table on next save
	 */
	@Override
	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	/**
	 * Undo row deletion
	 */
	public final void unDelete()
	{
		myRow.unDelete();
	}
	
	/**
	 * The Table Row Object used by JData
	 */
	private JDataRow myRow;

	/**
	 * Cleared after the first add in addTransactionsMethodNoLongerUsedinV10.
	 */
	private boolean lb_NewBatch = true;
	
	private static final String TEMP_TABLE_NAME = "t_shadow_nltrans";

	private static final String MS_SELECT_BY_SOURCE_PERIOD = "nltrans.SELECT_BY_SOURCE_PERIOD";

	private static final String MS_SELECT_BY_PERIOD = "nlbatch.SELECT_BY_PERIOD";

	
	/**
	 * Get the deleted Boolean Status
	 */
	@Override
	public final boolean isDeleted()
	{
		return myRow.isDeleted();	
	}

	
	/**
	 * Return the entity table of this class
	 * @return EntityTable
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 * Create a New Nominal Bt Object
	 */
	public NominalBatch()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Create a Nominal Ledger object from a JDataRow given
	 */
	public NominalBatch(JDataRow dr)
	{
		myRow = dr;
	}
	
	/**
	 * Create a new Nominal Batch object from the given source
	 * @param source
	 */
	public NominalBatch(String source, String ledger, short location) 
	{
		myRow = new JDataRow(thisTable);
		// Set the row into CreationMode
		myRow.setInCreation(true);
		setSource(source);
		setLedger(ledger);
		setLocation(location);
		// Each construction advances the source's counter, whether or not the batch is ever
		// stored.
		setSeq(this.getNextBatchNumber(source));
		initialise();
	}
	
	public NominalBatch(String source, String ledger, int location) 
	{
		myRow = new JDataRow(thisTable);
		// Set the row into CreationMode
		myRow.setInCreation(true);
		setSource(source);
		setLedger(ledger);
		// The cast keeps only the low 16 bits, so 40000 becomes -25536.
		setLocation((short)location);
		setSeq(this.getNextBatchNumber(source));
		initialise();
	}
	
	/**
	 * initialise any extra fields
	 *
	 */
	private void initialise()
	{
		//get the period
		if("S".equals(getLedger()))
		{
			setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()));
		}
		if("P".equals(getLedger()))
		{
			setPeriod(PurchaseLedger.getPeriodForDate(SystemInfo.getOperatingDate()));
		}
		if("N".equals(getLedger()))
		{
			setPeriod(NominalControl.getPeriodForDate(SystemInfo.getOperatingDate()));
		}
	}
	/**
	 * Compares this object with another.
	 * 
	 * @param o
	 *            the object to compare with, this object
	 * @return true if the objects passed in are equal false if they are not.
	 */
	@Override
	public boolean equals(Object o) 
	{
		return myRow.equals(o);
	}

	/**
	 * Set the BusinessObject Row
	 */	
	@Override
	public void setRow(JDataRow row) {

		myRow = row;
		
	}

	/**
	 * Get the Business Object Row
	 */
	@Override
	public JDataRow getRow() {
		return myRow;
	}
	
	/**
	 * Undo the changes to this row
	 */
	public void revert()
	{
		myRow.revert();
	}
	

	/**
	 * A batch still in creation is marked deleted; a stored one has its changes undone.
	 */
	public final void cancel()
	{

		if(isInCreation())
			// Remove from the vector
			setDeleted();
		else			
			revert();				
	}
	
	/**
	 * Make the transient object persistent
	 *
	 */
	public final void virtualSave() throws JDataUserException {
		
		// Set row into create mode		
		myRow.setInCreation(false);
		myRow.snapShot();
		
	}
	
	
	/**
	 * @return the period as entered
	 */	
	public final java.util.Date getPeriod() {
		return myRow.getDate("period");
	}

	/**
	 * Setter for the period field
	 * @param period
	 */
	public final void setPeriod(java.util.Date period) {
		myRow.setDate("period", period);
	}		

	/**
	 * Test if the period is null
	 * @return boolean representation of this value
	 */
	public final boolean isnullPeriod() {
		
		if (myRow.getColumnValue("period") == null) 
			return true;
		else return false;
	}				
	
	/**
	 * @return the journal_ref as entered
	 */	
	public final int getJournalRef() {
		return myRow.getInt("journal_ref");
	}

	/**
	 * Setter for the journal_ref field
	 * @param journal_ref
	 */
	public final void setJournalRef(int journal_ref) {
		myRow.setInt("journal_ref", journal_ref);
	}		

	public final void setJournalRef(Integer journal_ref) {
		myRow.setInteger("journal_ref", journal_ref);
	}		
	
	/**
	 * Test if the journal_ref is null
	 * @return boolean representation of this value
	 */
	public final boolean isnullJournalRef() {
		
		if (myRow.getColumnValue("journal_ref") == null) 
			return true;
		else return false;
	}				
	
	/**
	 * @return the dat as entered
	 */	
	public final java.util.Date getDat() {
		return myRow.getDate("dat");
	}

	/**
	 * Setter for the dat field
	 * @param dat
	 */
	public final void setDat(java.util.Date dat) {
		myRow.setDate("dat", dat);
		// Setting the date re-derives the period and overwrites any period set before. To override
		// it, call setPeriod after setDat.
		if(getLedger().equals("S"))
		{
			setPeriod(Sledger.getPeriodForDate(dat));
		}
		if(getLedger().equals("P"))
		{
			setPeriod(PurchaseLedger.getPeriodForDate(dat));
		}
		if(getLedger().equals("N"))
		{
			setPeriod(NominalControl.getPeriodForDate(dat));
		}
	}		

	/**
	 * Test if the dat is null
	 * @return boolean representation of this value
	 */
	public final boolean isnullDat() {
		
		if (myRow.getColumnValue("dat") == null) 
			return true;
		else return false;
	}				
	
	/**
	 * @return the stat as entered
	 */	
	public final String getStat() {
		return myRow.getString("stat");
	}

	/**
	 * Setter for the stat field
	 * @param stat
	 */
	public final void setStat(String stat) {
		myRow.setString("stat", stat);
	}		

	/**
	 * Test if the stat is null
	 * @return boolean representation of this value
	 */
	public final boolean isnullStat() {
		
		if (myRow.getColumnValue("stat") == null) 
			return true;
		else return false;
	}				
	
	/**
	 * @return the seq as entered
	 */	
	public int getSeq() {
		return myRow.getInt("seq");
	}

	/**
	 * Setter for the seq field
	 * @param seq
	 */
	public final void setSeq(int seq) {
		myRow.setInt("seq", seq);
	}		
    public final void setSeq(Short seq) {
        myRow.setShort("seq", seq);
    }
	/**
	 * Test if the seq is null
	 * @return boolean representation of this value
	 */
	public final boolean isnullSeq() {
		
		if (myRow.getColumnValue("seq") == null) 
			return true;
		else return false;
	}				
	
	/**
	 * @return the location as entered
	 */	
	public final short getLocation() {
		return myRow.getshort("location");
	}

	/**
	 * Setter for the location field
	 * @param location
	 */
	public final void setLocation(short location) {
		myRow.setshort("location", location);
	}		

    public final void setLocation(Short location) {
        myRow.setShort("location", location);
    }       
	
	/**
	 * Test if the location is null
	 * @return boolean representation of this value
	 */
	public final boolean isnullLocation() {
		
		if (myRow.getColumnValue("location") == null) 
			return true;
		else return false;
	}				
	
	/**
	 * @return the source as entered
	 */	
	public String getSource() {
		return myRow.getString("source");
	}

	/**
	 * Setter for the source field
	 * @param source
	 */
	public final void setSource(String source) {
		myRow.setString("source", source);
	}		

	/**
	 * Test if the source is null
	 * @return boolean representation of this value
	 */
	public final boolean isnullSource() {
		
		if (myRow.getColumnValue("source") == null) 
			return true;
		else return false;
	}				
	
	/**
	 * @return the ledger as entered
	 */	
	public final String getLedger() {
		return myRow.getString("ledger");
	}

	/**
	 * Setter for the ledger field
	 * @param ledger
	 */
	public final void setLedger(String ledger) {
		myRow.setString("ledger", ledger);
	}		

	/**
	 * Test if the ledger is null
	 * @return boolean representation of this value
	 */
	public final boolean isnullLedger() {
		
		if (myRow.getColumnValue("ledger") == null) 
			return true;
		else return false;
	}				
	
	/**
	 * Is this table row in Creation Mode
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}
	
	
	/**
	 * Is this table row stored in the database
	 */
	@Override
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	/**
	 * Batch number is a synonym for sequence number
	 * @return int represtation of the value
	 */
	public final int getBatchNumber() {
		// addTransactions and CompleteBatch give the transactions this number too.
		return getSeq();
	}
	
	/**
	 * Method to get the Period object from this batch date
	 * @return Period
	 */
	public final Period getNominalPeriod()
	{
		if(isnullPeriod())
		{
			return null;
		}else
		{
			return new Period(getPeriod()); 
		}
	}
	/**
	 * Return the internal JDataRow string represtation
	 */
	@Override
	public String toString()
	{
		return myRow.toString();
	}

	/**
	 * Run any business vailidation on this row
	 * @throws JDataUserException
	 */
	private final void readyToSave() throws JDataUserException
	{
		checkAndRepairOOB();	
	}
	
	/**
	 * Writes the batch header to nlbatch (inserted the first time, updated after)
	 */
	@Override
	public final void save() throws JDataUserException {
		readyToSave();
		// An update keeps the key the row was read with, so a header whose seq has changed since
		// (a plant history posting renumbers its batch) is moved to the new one.
		if(isPersistent() && myRow.getOrigInt("seq") != getSeq())
		{
			myRow.setDeleted();
			myRow.save();
			myRow.unDelete();
		}
		myRow.save();
	}
	
	
	/**
	 * The checked DCException is rethrown unchecked, keeping only its message.
	 */
	public void addTxs(NominalTransaction trans, NominalConsolidationType option)
	{
        try {
            addTransactions(trans, option);
        } catch (DCException e) {
            throw new ApplicationException(e.getMessage());
        }
	}
	
	public void addTransactionsMethodNoLongerUsedinV10(NominalTransaction aobj_NTrans, NominalConsolidationType at_Option) throws DCException
	{
		String ls_NominalCode = new String();
		ls_NominalCode = aobj_NTrans.getCod();
		String ls_Source = new String();
		ls_Source = this.getSource();
		
		aobj_NTrans.setSource(ls_Source);
		
		// Running total. getBatchValue seeds it from the database or from zero on first use.
		batchvalue = getBatchValue().add(aobj_NTrans.getAmount());			
		
		// without a currency the transaction is in the home currency
		if(aobj_NTrans.getCurrency() == null || aobj_NTrans.getCurrency().length() == 0)
		{
			aobj_NTrans.setCurrency(SystemConfiguration.getHomeCurrency());
			// With no currency given, the currency amount equals the home amount.
			aobj_NTrans.setCurrencyAmount(aobj_NTrans.getAmount());
		}
		
		System.out.println("Batch [" + getBatchNumber() + "] Add Transaction [" + 
				aobj_NTrans.getCod() + "] " + aobj_NTrans.getAmount() + " value " + 
				this.getBatchValue());
		logger.info("Batch [" + getBatchNumber() + "] Add Transaction [" + 
				aobj_NTrans.getCod() + "] " + aobj_NTrans.getAmount() + " value " + 
				this.getBatchValue());
		try {
			Nominal obj_Nominal = Nominal.findbyPK(ls_NominalCode);
			// A non-zero leaf count means the account has children, and only leaf accounts take
			// postings.
			if(obj_Nominal.getLeafs() != 0)
			{
				throw new RuntimeException("Cannot post to nominal [" + obj_Nominal.getCod() + "] as it is not a leadf node");
			}
			
			// Trading accounts need a cost centre, so a blank one is filled with the default.
			if (obj_Nominal.isTrading())
			{
				// set the default costcentre if one is available
				if (aobj_NTrans.isnullCc() || aobj_NTrans.getCc().isEmpty()) 
				{
					aobj_NTrans.setDefaultCC();
				}
			}
			else
			{
				// this is not a trading but a balance sheet account
				// we can't post to it with a cost centre
				if (aobj_NTrans.isnullCc() || aobj_NTrans.getCc().isEmpty()) 
				{
					//OK
				}
				else
				{
					DCException dce = new DCException(DCSError.CC_WITH_BALANCE_SHEET.errorNumber(), DCSError.CC_WITH_BALANCE_SHEET.errorText());
					dce.setMethodName("addTransactions");
					dce.setClassName(this.getClass().getName());
					
					throw dce;					
				}
			}

		} catch (JDataNotFoundException e) {
			throw new JDataRuntimeException("Not Found",e);
		}
		

		
		// Only the first add to an unsaved batch takes this branch; lb_NewBatch blocks it
		// afterwards.
		if(!isPersistent() && lb_NewBatch)
		{
			try {
				
				//set up for late adjusytment
				this.save();
				
				// Links the row to seq here, unlike addTransactions, which uses the batchNumber
				// field.
				aobj_NTrans.setBatch(this.getSeq());
				System.out.println("Saving Batch : " + this.getSeq());
				updateShadowTrans(aobj_NTrans, aobj_NTrans.getAmount(), aobj_NTrans.getCurrencyAmount());
			}
			catch (JDataUserException e) 
			{
				throw new JDataRuntimeException("Failed to save",e);
			}
			lb_NewBatch = false;
		}else
		{		
			aobj_NTrans.setBatch(this.getSeq());
			try {
				updateShadowTrans(aobj_NTrans, aobj_NTrans.getAmount(), aobj_NTrans.getCurrencyAmount());
			}
			catch (JDataUserException e) 
			{
				throw new JDataRuntimeException("Error Saving NLTran",e);
			}
		}
	}
	
	/**
	 * The logger
	 */
    private static final Logger logger = Logger.getLogger(NominalBatch.class.getName());
    
	/**
	 * Default Consolidation Precision for adding transactions
	 */
	public static final int DEFAULT_CONSOLIDATION_PRECISION = 2;
	
	/**
	 * The consolidation precision, which is the scale to which nltrans
	 * amounts are rounded.
	 */
	private int _consolidationPrecision = DEFAULT_CONSOLIDATION_PRECISION;
	
	/**
	 * Add a transaction object to the current batch for consolidation.
	 * The final batch number and period are set when the batch is completed.
	 * @param nltrans
	 */
	public void addTransactions(NominalTransaction nltrans, NominalConsolidationType at_Option) throws DCException {
		
		// if we have not yet set a batch number then do so as best we can
		if(batchNumber == 0)
		{
			// the batch's own number, which its header and ledger entries carry
			batchNumber = getSeq();
			if(batchNumber == 0 && nltrans.isPersistent())
			{
				batchNumber = nltrans.getTransNo();
			}
		}
	
		// A batch without a seq saves its rows with batch 0 until CompleteBatch numbers them.
		nltrans.setBatch(batchNumber);
		transactions.add(nltrans);
		try {
			// A ledger item taken in as the batch's own posting becomes one of its nominal
			// transactions (nltrans shows a sales or purchase row only once its tmp is set).
			if (nltrans.isPersistent())
			{
				PreparedStatement ps = DBConnection.getConnection().prepareStatement(
						"update transaction set tmp = 'Y' where id = ? and tmp is null");
				ps.setInt(1, nltrans.getTransNo());
				Helper.executeUpdate(ps);
				Helper.close(ps);
			}
			nltrans.save();
		}
		catch (SQLException e) 
		{
			throw new JDataRuntimeException("Error Saving nltrans",e);
		}
		catch (JDataUserException e) 
		{
			throw new JDataRuntimeException("Error Saving nltrans",e);
		}

		

	}
	
	// final basically this code sets the batch number
	public int CompleteBatch()
	{
		// If we don't have a batch number yet  
		// then we need to get one
		if(batchNumber == 0)
		{
			// Check for an existing and already saved number
			for(NominalTransaction nltrans : transactions)
			{
				// An already stored transaction supplies the number, and the first one found wins.
				if(nltrans.isPersistent())
				{
					batchNumber = nltrans.getTransNo();
					break;
				}
			}
			
			// still no number if we have transactions
			// then setting the batch id will create a number
			if(batchNumber == 0)
			{
				// Only the first transaction is saved here (note the break), just to obtain a
				// trans_no.
				for(Iterator iterator = transactions.iterator();iterator.hasNext();)
				{
					NominalTransaction nltrans = (NominalTransaction) iterator.next();
					
					// If there is one transaction then save; this will set the 
					// transno.
					try {
						nltrans.save();
						
						batchNumber = nltrans.getTransNo();
					}
					catch (JDataUserException e) 
					{
						throw new JDataRuntimeException("Error Saving nltrans",e);
					}

					break;				
				}
			}
		}
		
		// Add transaction will create db row == allocate a number
		// Using the batch number and the appropriate period.
		for(NominalTransaction nltrans : transactions)
		{
			nltrans.setBatch(batchNumber);
			nltrans.setPeriod(getPeriod());
			try {
				nltrans.save();
			}
			catch (JDataUserException e) 
			{
				throw new JDataRuntimeException("Error Saving nltrans",e);
			}
		}
		
		// The completed batch waits in nlbatch, under the number its transactions carry, until
		// Post Batches posts it.
		if(batchNumber != 0)
		{
			setSeq(batchNumber);
			setStat(BatchStatus.UNPOSTED.getStatus());
			try {
				save();
			}
			catch (JDataUserException e) 
			{
				throw new JDataRuntimeException("Error Saving nlbatch",e);
			}
		}
		
		return batchNumber;
	}
	
	public int CompleteBatchMethodNoLongerUsedinV10()
	{
		String ls_Source = this.getSource();
		BigDecimal batchValue = lookupDBBatchAmount();
	   
		System.out.println("Completing batch " + this.getBatchNumber());
	   
		HashMap lhm_Key = new HashMap();
	   
		lhm_Key.put("source",ls_Source);
		lhm_Key.put("seq",new Integer(this.getSeq()));
	   
		try {
			// The loaded object is discarded. The call only confirms that the header exists; a
			// missing header surfaces as a RuntimeException.
			findbyPK(lhm_Key);

			boolean autoPostNominals = SystemConfiguration.AutoPostNominals();

			setStat("C");
			save();
            
	        // if auto posting is on and the batch is in balance then post the txs
			if(autoPostNominals && batchValue.compareTo(ZERO) == 0)
			{
				Boolean lB_OK = updateBatch();			
			}
		} catch (JDataNotFoundException e) {
			throw new RuntimeException(e);
		} catch (JDataUserException e) {
			throw new RuntimeException(e);
		}
	   
	   return getSeq();
	}
	
	private String getCurrDate()
	{
		SimpleDateFormat obj_Format = new SimpleDateFormat("dd/MM/yyyy");
		java.util.Date obj_Date = new java.util.Date();
		return obj_Format.format(obj_Date).toString();
	}
	
	/**
	 * get the next batch number for the given source
	 * @param as_Source
	 * @return int
	 */
	private int getNextBatchNumber(String as_Source)
	{
		
		// nxt still counts the source's batches, but the number is the next transaction number:
		// a batch is numbered as its transactions are (see batchNumber), like the plant and ledger
		// batches that take one of theirs, so a new batch can't meet one of those.
		Source obj_Source = Source.findbyPK(as_Source);
		// Get the next number
		obj_Source.getRow().atomicIncrement("nxt",1);
		
		try {
			PreparedStatement ps = DBConnection.getConnection().prepareStatement("select nextval('transaction_id_seq')");
			ResultSet rs = Helper.executeQuery(ps);
			rs.next();
			int nextbatchnumber = rs.getInt(1);
			Helper.killResultSetandStatement(rs);
			return nextbatchnumber;
		} catch (SQLException e) {
			throw new JDataRuntimeException("SQL Exception",e);
		}
	}

	
	public int NTransCount()
	{
		String ls_SQL = new String();
		int batchCount = 0;
		
		ls_SQL = "Select count(*) from nltrans where source = ? ";
		ls_SQL += "and batch = ?";
	
		try {
			PreparedStatement ps = DBConnection.getConnection().prepareStatement(ls_SQL);
			ps.setString(1, getSource());
			ps.setInt(2, this.getSeq());
			ResultSet rsTransaction = Helper.executeQuery(ps);
			
			// count(*) always returns exactly one row.
			rsTransaction.next();
			batchCount = rsTransaction.getInt(1);
							
			System.out.println(batchCount);
			return batchCount;
			
		} catch (SQLException e) {
			throw new JDataRuntimeException("SQL Exception",e);
		}
	}
	
	@SuppressWarnings("unchecked")
    public static List<NominalTransaction> getTransactionList(String source, int batch) {
		List<NominalTransaction> list = new ArrayList<NominalTransaction>();
		
		DCSPreparedStatement stat = new DCSPreparedStatement();
		stat.addColumns("*");
		stat.addTables("nltrans");
		stat.addParameter(new DCSParameter("source", source));
		stat.addParameter(new DCSParameter("batch", new Integer(batch)));
		
		try {
			ResultSet results = Helper.executeQuery(stat.getPreparedStatement());
			while(results.next())
				list.add((NominalTransaction)NominalTransaction.getET().generateBOfromRS(results));
		} catch(SQLException e) {
			throw new WrappedException(e);
		}
		return list;
	}
	
	/**
	 * Runs the update_batch procedure inside the named transaction "update_batch". The work is
	 * committed only if every step succeeds.
	 */
	public Boolean updateBatch()
	{
		Boolean lB_ReturnValue = new Boolean(false);
		
		String ls_Source = this.getSource();

		// try to be simple about it
		String tran = "update_batch";
		DBConnection.startTransaction(tran);
		
		PreparedStatement obj_Statement = null;
		
		ResultSet r = null;
		boolean success = false;
		try
		{
			obj_Statement = Helper.prepareSP("{call update_batch(?,?,?)}");
			obj_Statement.setInt(1,this.getLocation());
			obj_Statement.setString(2,ls_Source);
			obj_Statement.setInt(3,this.getSeq());

			r = Helper.executeQuery(obj_Statement);
			
			if (!r.next())
			{
				throw new RuntimeException("Call to update_batch returned no rows");
			}
						
			// repair nltrans with a missing period or temporary flag
			this.updateNltrans();
			
			// Column 1 is the result code, where 0 is success. Column 2 carries the message used
			// for the exception.
			int ecode = r.getInt(1);
			if (ecode != 0)
			{
				String call = "update_batch(" + this.getLocation() + ","+ls_Source+ "," + this.getSeq()+")";
				throw new ApplicationException(r.getString(2));
			}
			
			lB_ReturnValue = new Boolean(true);	
			
			success = true;
			
			return new Boolean(true);
		}
		catch(SQLException e)
		{
			throw new JDataRuntimeException("SQL Exception",e);
		}
		catch(JDataUserException jerr)
		{
			throw new RuntimeException("Failed to save periods to nltrans ", jerr);
		}
		finally
		{
			// success is set only on the normal return path, so any exception rolls back.
			DBConnection.commitOrRollback(tran, success);
			
			Helper.close(r);
			Helper.close(obj_Statement);			
		}
	}
	
	/**
	 * Fix the nltrans of the current batch that have a NULL 
	 * period and/or tmp flag = Y (so they update appropriately into 
	 * NLedger).
	 * 
	 * @throws JDataUserException
	 */
	public void updateNltrans() throws JDataUserException
	{
		List<NominalTransaction> nltransList = getNltransList();
		
		for(NominalTransaction nltrans : nltransList)
		{
			boolean updateTrans = false;
			
			if(nltrans.getPeriod() == null)
			{
				nltrans.setPeriod(this.getNominalPeriod());
				updateTrans = true;
			}
			
			if(nltrans.getTmp().equalsIgnoreCase("Y"))
			{
				nltrans.setTmp("N");
				updateTrans = true;
			}
			
			if(updateTrans)
			{
				nltrans.save();
			}
		}
	}
	
	/**
	 * Negative amounts go to Credit as positive values. For example, -12.50 gives Debit 0.00 and
	 * Credit 12.50. Notes shows true for any non-zero note number.
	 */
	public DCSTableModel batchDetails()
	{
		String sql = "select a.dat, a.cod, b.description, a.cc, a.description, a.ref, a.amount, a.notes, a.trans_no from nltrans a, nominal b where a.cod = b.cod and a.source = ? and a.batch = ? order by 1,2,9";
		
		String[] columns = {"Source", "Batch", "Date", "Code", "Name", "Cost Centre", "Description", "Reference", "Debit", "Credit", "Notes", "TranNo"};
		Class[] columnTypes = {String.class, String.class, java.util.Date.class, String.class, String.class, String.class, String.class, String.class, Double.class, Double.class, Boolean.class, Integer.class};
		DCSTableModel batchModel = new DCSTableModel(columns,columnTypes);
		
		try {
			PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
			ps.setString(1, this.getSource());
			ps.setInt(2, this.getSeq());
			ResultSet rsBatch = Helper.executeQuery(ps);
						
	        while(rsBatch.next()) 
	        {
	            Object [] batchLine = new Object[12];
	                  
	            batchLine[0] = this.getSource();
	            batchLine[1] = new Integer(this.getSeq());
	            batchLine[2] = rsBatch.getDate(1);
	            batchLine[3] = rsBatch.getString(2);
	            batchLine[4] = rsBatch.getString(3);
	            batchLine[5] = rsBatch.getString(4);
	            batchLine[6] = rsBatch.getString(5);
	            batchLine[7] = rsBatch.getString(6);
	         
	            double amt = rsBatch.getDouble(7);
	            if(amt < 0)
	            {
	                batchLine[8] = new Double("0.00");            	
	                batchLine[9] = new Double(0.0 - amt);
	            }
	            else
	            {
	                batchLine[9] = new Double("0.00");
	                batchLine[8] = new Double(amt);
	            }
	            
	            int noteno = rsBatch.getInt(8);
	            
	            Boolean isnote = new Boolean(noteno != 0);
	            
	            batchLine[10] = isnote;
	            batchLine[11] = new Integer(rsBatch.getInt(9));
	             
	            batchModel.addDataRow(batchLine);
	        }

		} catch (SQLException e) {
			System.out.println(e.getMessage());
		}	
        
		return batchModel;
	}

	/**
	 * Create a DCSTableModel of all the batches with a 
	 * specific statue (e.g BatchStatus.UNPOSTED)
	 * 
	 * @param stat
	 * @return
	 */
    @SuppressWarnings("unchecked")
    public static DCSTableModel batches(BatchStatus stat) 
    {
    	
		String[] columns = {"Batch","Reference","Description", "Ledger", "Period", "Date", "Location", "Update"};
        Class[] columnTypes = {String.class,String.class,String.class,String.class,Period.class, java.util.Date.class, String.class, Boolean.class};
        String[] shadowCols = {"Batch Object"};
        Class[] shadowTypes = {NominalBatch.class};
    	DCSTableModel batchModel = new DCSTableModel(columns,columnTypes,shadowCols,shadowTypes);
    	
    	String sql = null;
    	try 
    	{
    		if(stat == BatchStatus.UNPOSTED)
    			sql = "select * from nlbatch where stat = \"" + BatchStatus.UNPOSTED.getStatus() + "\"";
    		else if(stat == BatchStatus.POSTED)
    			sql = "select * from nlbatch where stat = \"" + BatchStatus.POSTED.getStatus() + "\"";
    		else if(stat == BatchStatus.BEING_GENERATED)
    			sql = "select * from nlbatch where stat = \"" + BatchStatus.BEING_GENERATED.getStatus() + "\"";
    		else 
    			sql = "select * from nlbatch";
    		sql += " order by dat, source, seq ";
    		ResultSet rsBatch = Helper.executeQuery(sql);
                
    		int cnt = 0;
    		while(rsBatch.next()) 
    		{
    			HashMap k = new HashMap();
    			try 
    			{
    				k.put("source", rsBatch.getString(1));
    				k.put("seq", new Integer(rsBatch.getInt(2)));

    				NominalBatch nbatch = (NominalBatch)getET().generateBOfromRS(rsBatch);
    				Object [] batchLine = new Object[8];
    				Object [] shadowLine = new Object[1];
    				
    				batchLine[0] = nbatch.getSource();
    				batchLine[1] = String.valueOf(nbatch.getSeq());
    				batchLine[2] = Source.getDescription(nbatch.getSource());
    				batchLine[3] = String.valueOf(nbatch.getLedger());
    				if(nbatch.getPeriod() != null)
    					batchLine[4] = new Period(nbatch.getPeriod());
    				batchLine[5] = nbatch.getDat();
    				batchLine[6] = Depot.getDescription(new Short(nbatch.getLocation()));
    				// Update is always ticked in this listing.
    				batchLine[7] = true;
    				
    				// set shadow the object
    				shadowLine[0] = nbatch;
    				
    				// add a data row and update the shadow map.
    				batchModel.addDataRow(batchLine, shadowLine);
    				
    				cnt++;    				
    			} 
    			catch (JDataNotFoundException e) 
    			{
    				throw new JDataRuntimeException("Not Found",e);
    			}
    		}
    	} 
    	catch(SQLException e) 
    	{
    		System.out.println(e.getMessage());
    	}    	

    	return batchModel;
    }
	
    /**
     * Batches that are to be listed within the GUI
     * @param ledger
     * @param period
     * @param stat
     * @return
     */
    @SuppressWarnings("unchecked")
    /**
     * Batches of every source, while the caller's progress window is shown.
     */
    public static DCSTableModel batches(String ledger, Period period, BatchStatus stat, ie.galrirel.common.PleaseWait progress)
    {
    	return batches(ledger, period, stat, (Source) null);
    }

    public static DCSTableModel batches(String ledger, Period period, BatchStatus stat, Source source) 
    {
		System.out.println("Running batches()");
		
		String[] columns = {"Batch","Reference","Description", "Ledger", "Period", "Date", "Location", "Post", "Status"};
        Class[] columnTypes = {String.class,String.class,String.class,String.class,Period.class, java.util.Date.class, String.class, Boolean.class, String.class};
        String[] shadowCols = {"Batch Object"};
        Class[] shadowTypes = {NominalBatch.class};
    	DCSTableModel batchModel = new DCSTableModel(columns,columnTypes,shadowCols,shadowTypes);
    	
    	String sql = null;
    	
    	String ledger_qry = "";
    	String period_qry = "";
    	String status_qry = "";
    	String source_qry = "";
    	// the ledger is bound as a parameter
    	if(!ledger.equals("*"))
    		ledger_qry = " ledger = ? ";
    	
    	if(!stat.getStatus().equals(BatchStatus.ALL.getStatus()))
    		status_qry = " stat  = '" + stat.getStatus() + "' ";
    	if(period != null)
    		period_qry = " period = '" + period.dbformat() + "' ";
    	if(source != null)
    		source_qry = " source = ? ";
    	
    	// "1=1" lets every optional filter be appended with "and".
    	sql = "select * from nlbatch where 1=1 ";
    	
		if(!period_qry.equals(""))
			sql += " and " + period_qry;
		if(!ledger_qry.equals(""))
			sql += " and " + ledger_qry;
		if(!status_qry.equals(""))
			sql += " and " + status_qry;
		if(!source_qry.equals(""))
			sql += " and " + source_qry;
		sql += " order by ledger, period, source, seq";

		System.out.println("batches: " + sql);
    	try 
    	{
    		PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
    		// Placeholders are bound in the order their clauses are appended: ledger before
    		// source. Period and status are literals in the text, so they take no index.
    		// Reordering the clauses means reordering these binds.
    		int paramIndex = 1;
    		if(!ledger_qry.equals(""))
    			ps.setString(paramIndex++, ledger);
    		if(!source_qry.equals(""))
    			ps.setString(paramIndex++, source.getCod());
    		ResultSet rsBatch = Helper.executeQuery(ps);
                
    		int cnt = 0;
    		while(rsBatch.next()) 
    		{
    			HashMap k = new HashMap();
    			try 
    			{
    				k.put("source", rsBatch.getString(1));
    				k.put("seq", new Integer(rsBatch.getInt(2)));

    				// Columns are read by position, so source must be the first nlbatch column and
    				// seq the second. Batches with source CP are never listed.
    				if(rsBatch.getString(1).equals("CP"))
    					continue;
    				
    				NominalBatch nbatch = (NominalBatch)getET().generateBOfromRS(rsBatch);
    				Object [] batchLine = new Object[9];
    				Object [] shadowLine = new Object[1];
    				
    				batchLine[0] = nbatch.getSource();
    				batchLine[1] = String.valueOf(nbatch.getSeq());
    				batchLine[2] = Source.getDescription(nbatch.getSource());
    				if(nbatch.getLedger().equals("P"))
    					batchLine[3] = "Purchase";
    				else if(nbatch.getLedger().equals("S"))	
    					batchLine[3] = "Sales";
    				else if(nbatch.getLedger().equals("N"))	
    					batchLine[3] = "Nominal";
    				else
    					batchLine[3] = String.valueOf(nbatch.getLedger());
    				if(nbatch.getPeriod() != null)
    					batchLine[4] = new Period(nbatch.getPeriod());
    				batchLine[5] = nbatch.getDat();
    				batchLine[6] = Depot.getDescription(new Short(nbatch.getLocation()));

    				// Post is offered only for unposted batches, and never for RA batches.
    				if(nbatch.getStat().equals(BatchStatus.UNPOSTED.getStatus()))
    				{
    					if(nbatch.getSource().equalsIgnoreCase("RA")) 
    						batchLine[7] = false;		//an RA batch can't be posted on its own
    					else
    						batchLine[7] = true;		//this will appear in the table as a checkbox
    				}
    				else
    					batchLine[7] = false;
    				
    				batchLine[8] = BatchStatus.getDescription(nbatch.getStat());
    				
    				// set shadow the object
    				shadowLine[0] = nbatch;
    				
    				// add a data row and update the shadow map.
    				batchModel.addDataRow(batchLine, shadowLine);
    				
    				cnt++;    				
    			} catch (JDataNotFoundException e) {
    				throw new JDataRuntimeException("Not Found",e);
    			}
    		}
    	} catch(SQLException e) {
    		throw new RuntimeException("SQL Exception",e);
    	}    	

    	batchModel.setCustomChecker(new BatchTableModelEditable());
    	return batchModel;
    }

	/**
	 * Generate List of Nominal Bts
	 */
	public static List LoadList(String as_SQL) throws SQLException
	{
		List obj_VectorList = new Vector();
		
		try {
			ResultSet rsNominal = Helper.executeQuery(as_SQL);
			
			while(rsNominal.next()) 
			{
				HashMap k = new HashMap();
				try {
					k.put("source", rsNominal.getString(1));
					k.put("seq", rsNominal.getString(2));

					NominalBatch cnom = NominalBatch.findbyPK(k);
				
					obj_VectorList.add(cnom);
				} catch (JDataNotFoundException e) {
					throw new JDataRuntimeException("Not Found",e);
				}
			}
			
			return obj_VectorList;
			
		} catch (SQLException e) {
			throw e;
		}

	}
		
	/**
	 * Find how many nominal ledger batches have the given status
	 * @param stat
	 * @return int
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
	        rs.next();
	        num = rs.getInt(1);
		}
		catch (SQLException e) 
		{
			throw new JDataRuntimeException("SQL Error",e);
		}
		return num;
	}
	
	/**
	 * Count the batches with the given status
	 * 
	 * @param stat
	 * @return
	 */
	public static int BatchCount(BatchStatus stat)
	{
		int num = 0;
		String sql;
		if(stat == BatchStatus.UNPOSTED)
			sql = "select count(*) from nlbatch where stat = \"" + BatchStatus.UNPOSTED.getStatus() + "\"";
		else if(stat == BatchStatus.POSTED)
			sql = "select count(*) from nlbatch where stat = \"" + BatchStatus.POSTED.getStatus() + "\"";
		else if(stat == BatchStatus.BEING_GENERATED)
			sql = "select count(*) from nlbatch where stat = \"" + BatchStatus.BEING_GENERATED.getStatus() + "\"";
		else
			sql = "select count(*) from nlbatch";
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
	
	public static int BatchCount(String ledger, Period period, BatchStatus stat)
	{
    	String sql = null;
    	
    	String ledger_qry = "";
    	String period_qry = "";
    	String status_qry = "";

    	// the ledger is bound as a parameter
    	if(!ledger.equals("*"))
    		ledger_qry = " ledger = ?";
    	
    	if(!stat.getStatus().equals(BatchStatus.ALL.getStatus()))
    		status_qry = " stat   = \"" + stat.getStatus() + "\"";
    	
    	if(period != null)
    		period_qry = "period = \"" + period.dbformat() + "\"";

    	// The where/and joins are built by hand. Ledger is the only bound value, so it is always
    	// index 1.
    	sql = "select count(*) from nlbatch";

		if(!period_qry.equals(""))
			sql += " where " + period_qry;
		if(!ledger_qry.equals(""))
		{
			if(!period_qry.equals(""))
				sql += " and " + ledger_qry;
			else
				sql += " where " + ledger_qry;
		}
		if(!status_qry.equals(""))
		{
			if(period_qry.equals("") && ledger_qry.equals(""))
				sql += " where " + status_qry;
			else
				sql += " and " + status_qry;
		}
		
		int num = 0;
		try 
		{
			PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
			if(!ledger_qry.equals(""))
				ps.setString(1, ledger);
			ResultSet rs = Helper.executeQuery(ps);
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
	 * Get the batch row from its db key (source and seq number)
	 * @param source
	 * @param batch
	 * @return NominalBatch
	 */
	public static final NominalBatch findbyBatch(String source, int batch) 
	{
		HashMap key = new HashMap();
		key.put("source", source);
		key.put("seq", new Integer(batch));
		
		return NominalBatch.findbyPK(key);
	}

	/**
	 * Stays null until getBatchValue fills it, and is cached from then on, so later database
	 * changes are not seen.
	 */
	private BigDecimal batchvalue = null;

	/**
	 * Look up the database for the amount of all the Nominal transactions
	 * in this Batch
	 * @return BigDecimal
	 */
	private BigDecimal lookupDBBatchAmount()
	{
		// sum() over no rows gives null, which becomes ZERO.
		BigDecimal amount = ZERO;
		
		String sql = 
			"Select sum(amount) from nltrans where source = ? " + " and batch = ?";
		
		ResultSet rs = null;
		
		try
		{
			PreparedStatement ps = DBConnection.getConnection().prepareStatement(sql);
			ps.setString(1, getSource());
			ps.setInt(2, getBatchNumber());
			rs = Helper.executeQuery(ps);
			
			if (rs.next())
			{
				amount = rs.getBigDecimal(1);
			}
			
			if (amount == null)
				amount = ZERO;
		}
		catch (SQLException e) 
		{
			throw new JDataRuntimeException("SQL Exception",e);
		}
		finally
		{
			Helper.killResultSetandStatement(rs);	
		}
		
		
		return amount;
	}

	/**
	 * 
	 * Get the value of this batch.
	 * If the batch is stored, the value is looked up in the database,
	 * otherwise it is a running total of the entries added to the batch.  
	 * @return
	 */
	public BigDecimal getBatchValue()
	{
		if (batchvalue == null) 
		{
			if (isPersistent())
			{
				batchvalue = lookupDBBatchAmount();
			}
			else
				batchvalue = ZERO;
		}
		
		if (batchvalue == null)
		{
			batchvalue = ZERO;
		}
		
		return batchvalue;
	}

	/**
	 * Get the list on nltrans for this batch
	 *
	 */
	public final List getNltransList() {
		if(isPersistent())
			return myRow.getRelations(NominalTransaction.class); 
		else
			return new Vector();
	}
	
	/**
	 * Delete a batch and all its attached transactions 
	 * Doesn't adjust any control accounts.
	 * 
	 */
	public final void deleteBatch()
	{
		deleteBatch(true);
	}
	
	/**
	 * Dispute rows are deleted per transaction first, and then transactions in the batch are
	 * flagged deleted rather than removed. With deleteHeader false, the header is left alone.
	 */
	public final void deleteBatch(boolean deleteHeader)
	{
		try
		{
			// remove any be in disputes
			PreparedStatement deleteNltransDisp =
				DBConnection.getConnection().prepareCall(
						"delete from nltrans_disp where trans_no = ?");
		
			Iterator nltransIterator =  getNltransList().iterator();
		
			while(nltransIterator.hasNext()) 
			{
				// Set up and run the batch updates
				NominalTransaction anNltx = (NominalTransaction)nltransIterator.next();
			
				deleteNltransDisp.setInt(1,anNltx.getTransNo());
				deleteNltransDisp.executeUpdate();		
			}			
		
            if(deleteHeader) {
    			setDeleted();
    			save();
            }
			
		} 
		catch (Throwable e) 
		{
			throw new JDataRuntimeException("Error deleting batch ",e);
		}
		
		try
		{
			PreparedStatement deleteNltrans =
				DBConnection.getConnection().prepareCall(
						"update transaction set deleted = true where source = ? and batch = ? ");
		
			deleteNltrans.setString(1,getSource());
			deleteNltrans.setInt(2,getBatchNumber());
			deleteNltrans.executeUpdate();		
		} 
		catch (Throwable e) 
		{
			throw new JDataRuntimeException("Error deleting batch ",e);
		}

	}
	
	/**
	 * Delete the transactions from the batch after updating the Sledger
	 * @param sledger
	 */
	@SuppressWarnings("null")
    public static final void deleteTransactionsExcept(Sledger sledger)
	{
		try
		{
			// Delete the components of the existing transactions
			PreparedStatement deleteNltransDisp =
				DBConnection.getConnection().prepareCall(
						"delete from nltrans_disp where trans_no in " +
                        "(select id from transaction where source = ? and batch = ? and (sledger_id is null or sledger_id <> ?))");
		
			deleteNltransDisp.setString(1,sledger.getSource());
			deleteNltransDisp.setInt(2,sledger.getBatch());
            deleteNltransDisp.setInt(3,sledger.getSer());
			deleteNltransDisp.executeUpdate();		
		} 
		catch (Throwable e) 
		{
			throw new JDataRuntimeException("Error deleting batch ",e);
		}
		
		try
		{
			PreparedStatement deleteNltrans =
				DBConnection.getConnection().prepareCall(
						"update transaction set deleted = true where source = ? and batch = ? and (sledger_id is null or sledger_id <> ?) ");
		
			deleteNltrans.setString(1,sledger.getSource());
			deleteNltrans.setInt(2,sledger.getBatch());
            deleteNltrans.setInt(3,sledger.getSer());
			deleteNltrans.executeUpdate();		
		} 
		catch (Throwable e) 
		{
            int i = 0;
			throw new JDataRuntimeException("Error deleting batch ",e);
		}
	}
    
	/**
	 * Delete the transactions from the batch for the given purchase ledger
	 * @param pledger
	 */
	public static final void deleteFromBatch(PurchaseLedger pledger)
	{
		try
		{
			// Delete the components of the existing transactions
			PreparedStatement deleteNltransDisp =
				DBConnection.getConnection().prepareCall(
						"delete from nltrans_disp where trans_no in " +
                        "(select id from transaction where source = ? and batch = ? and ledger_typ <> 'P')");
		
			deleteNltransDisp.setString(1,pledger.getSource());
			deleteNltransDisp.setInt(2,pledger.getBatch());
			deleteNltransDisp.executeUpdate();		
		} 
		catch (Throwable e) 
		{
			throw new JDataRuntimeException("Error deleting batch ",e);
		}
		
		try
		{
			PreparedStatement deleteNltrans =
				DBConnection.getConnection().prepareCall(
						"update transaction set deleted = true where source = ? and batch = ? and ledger_typ <> 'P' ");
		
			deleteNltrans.setString(1,pledger.getSource());
			deleteNltrans.setInt(2,pledger.getBatch());
			deleteNltrans.executeUpdate();		
		} 
		catch (Throwable e) 
		{
			throw new JDataRuntimeException("Error deleting batch ",e);
		}		
	}
    /**
     * Delete all the transactions from the batch after updating the Sledger
     * @param sledger
     */
    public static final void deleteAllTransactions(Sledger sledger)
    {
        try
        {
            // Delete the components of the existing transactions
            PreparedStatement deleteNltransDisp =
                DBConnection.getConnection().prepareCall(
                        "delete from nltrans_disp where trans_no in " +
                        "(select id from transaction where source = ? and batch = ? )");
        
            deleteNltransDisp.setString(1,sledger.getSource());
            deleteNltransDisp.setInt(2,sledger.getBatch());
            deleteNltransDisp.executeUpdate();        
        } 
        catch (Throwable e) 
        {
            throw new JDataRuntimeException("Error deleting batch ",e);
        }
        
        try
        {
            PreparedStatement deleteNltrans =
                DBConnection.getConnection().prepareCall(
                        "update transaction set deleted = true where source = ? and batch = ?  ");
        
            deleteNltrans.setString(1,sledger.getSource());
            deleteNltrans.setInt(2,sledger.getBatch());
            deleteNltrans.executeUpdate();        
        } 
        catch (Throwable e) 
        {
            throw new JDataRuntimeException("Error deleting batch ",e);
        }
    }
    
    /**
     * Delete all the transactions from the batch
     * @param pledger
     */
    public static final void deleteBatch(PurchaseLedger pledger)
    {
        try
        {
            // Delete the components of the existing transactions
            PreparedStatement deleteNltransDisp =
                DBConnection.getConnection().prepareCall(
                        "delete from nltrans_disp where trans_no in " +
                        "(select id from transaction where source = ? and batch = ?  )");
        
            deleteNltransDisp.setString(1,pledger.getSource());
            deleteNltransDisp.setInt(2,pledger.getBatch());
            deleteNltransDisp.executeUpdate();        
        } 
        catch (Throwable e) 
        {
            throw new JDataRuntimeException("Error deleting batch ",e);
        }
        
        try
        {
            PreparedStatement deleteNltrans =
                DBConnection.getConnection().prepareCall(
                        "update transaction set deleted = true where source = ? and batch = ?  ");
        
            deleteNltrans.setString(1,pledger.getSource());
            deleteNltrans.setInt(2,pledger.getBatch());
            deleteNltrans.executeUpdate();        
        } 
        catch (Throwable e) 
        {
            int i = 0;
            throw new JDataRuntimeException("Error deleting batch ",e);
        }
    }

	public final void zeroiseBatch() {
	}	

	public void setPeriod(Period period) {
		setPeriod(period.getDate()); 
	}
	
	/**
	 * Shared by all batches; only dropTempTable resets it.
	 */
	private static boolean tempTableCreated = false;
	
	/**
	 * Type 4 looks the table up in the metadata and creates a permanent table if it is absent.
	 * Type 3 probes with a select and creates a temporary table when the probe fails. Any other
	 * type throws. When the table already exists the flag stays false, so the check repeats on
	 * every call.
	 */
	private static void createTempTable() {
		if (tempTableCreated) return;
		Connection c = DBConnection.getConnection();
		PreparedStatement s1 = null;
		PreparedStatement s2 = null;
		boolean errInCreate = false;
		if (DBConnection.getDBType() == DBConnection.DB_POSTGRES) {
			try {
		    DatabaseMetaData m = DBConnection.getConnection().getMetaData();
		    ResultSet r = m.getTables(null, null, TEMP_TABLE_NAME, null);
		    int rows = 0;
		    while (r.next()) rows++;
		    if (rows == 0) {
		    	logger.warn("Temp table not found... creating");
		    	String sql = "create table " + TEMP_TABLE_NAME + " ( " + "trans_no int not null primary key, " +
				" amount decimal(16,6), currency_amount decimal(16,6) not null" + ")";
		    	logger.info(sql);
		    	s2 = DBConnection.getConnection().prepareStatement(sql);
				errInCreate = true;
				s2.execute();
				tempTableCreated = true;
		    }
			}
			catch (SQLException ex2)
			{
				throw new WrappedException(ex2);
			}
			finally {
				Helper.close(s2);
				Helper.close(s1);
			}
	  } else
	  if (DBConnection.getDBType() == DBConnection.DB_INFORMIX) {
			try {
				try {
					// Treats a failure to prepare against the table as "table missing".
					s1 = c.prepareStatement("select count(*) from " + TEMP_TABLE_NAME);
				}
				catch (SQLException e) {
					// the table does not exist yet
					String sql = DBConnection.getDBHelper().createTemporarySyntax() + " " + TEMP_TABLE_NAME +
						" ( " +
						"trans_no int not null primary key, " +
						" amount money(16,6), currency_amount money(16,6) not null" +
						")";
					System.out.println(sql);
					s2 = c.prepareStatement(sql);
					// Set before execute, so a failing create is swallowed by the outer catch.
					// Only errors raised before this point are rethrown.
					errInCreate = true;
					s2.execute();
					tempTableCreated = true;
				}
			}
			catch (SQLException e) {
				if (!errInCreate) throw new JDataRuntimeException("Error creating temp table", e);
			}
			finally {
				Helper.close(s2);
				Helper.close(s1);
			}
	  } else {
		  throw new RuntimeException("That database is not supported!");
	  }
	}
		
	/**
	 * Errors from the drop itself are ignored, and the flag is cleared either way.
	 */
	private static void dropTempTable() {
		Connection c = DBConnection.getConnection();
		PreparedStatement s = null;
		boolean errInDrop = false;
		try {
			s = c.prepareStatement("drop table " + TEMP_TABLE_NAME);
			errInDrop = true;
			s.execute();
		}
		catch (SQLException e) {
			if (!errInDrop) throw new JDataRuntimeException("Error dropping temp table", e);
		}
		finally {
			Helper.close(s);
		}
		tempTableCreated = false;
	}
	
	/**
	 * Saves nt first, which the insert branch relies on for a trans_no. At the default precision
	 * of 2 the method stops there and the shadow table is never touched. Otherwise the shadow row
	 * keeps a running total rounded to _consolidationPrecision, and nt is rewritten to match it.
	 * For example, at precision 0 a new row of 10.40 stores 10, and nt is saved again as 10.00.
	 */
	private void updateShadowTrans(NominalTransaction nt, BigDecimal transAmt, BigDecimal cTransAmt) throws JDataUserException{
		// Captured before save(), because it decides whether the shadow row is inserted or
		// updated.
		boolean isNew = nt.isInCreation();
		logger.info("Transaction: " + nt.getTransNo());
		nt.save();
		if (_consolidationPrecision == DEFAULT_CONSOLIDATION_PRECISION) return;
		int trans_no = nt.getTransNo();
		createTempTable();
		Connection c = DBConnection.getConnection();
		PreparedStatement s1 = null;
		PreparedStatement s2 = null;
		ResultSet r = null;
		try {
			BigDecimal amt = null;
			BigDecimal cAmt = null;
			if (!isNew) {
				s1 = c.prepareStatement("select amount, currency_amount from " + TEMP_TABLE_NAME +
				" where trans_no=?");
				s1.setInt(1, trans_no);
				r = s1.executeQuery();
				// An existing transaction must already have a shadow row from an earlier call; if
				// it has none, the add fails.
				if (!r.next()) throw new JDataUserException("Nominal shadow row not found");
				// The stored total is re-rounded and the incoming amount is added to it unrounded.
				// The sum is written as is and only rounded again when nt is adjusted below.
				amt = r.getBigDecimal(1).setScale(_consolidationPrecision,BigDecimal.ROUND_HALF_UP).add(transAmt);
				cAmt = r.getBigDecimal(2).setScale(_consolidationPrecision,BigDecimal.ROUND_HALF_UP).add(cTransAmt);
				s2 = c.prepareStatement("update " + TEMP_TABLE_NAME + " set amount=?, currency_amount=? where trans_no=?"); 
				s2.setBigDecimal(1, amt);
				s2.setBigDecimal(2, cAmt);
				s2.setInt(3, trans_no);
			}
			else {
				s2 = c.prepareStatement("insert into " + TEMP_TABLE_NAME + " values(?, ?, ?)");
				amt = nt.getAmount().setScale(_consolidationPrecision,BigDecimal.ROUND_HALF_UP);
				cAmt = nt.getCurrencyAmount().setScale(_consolidationPrecision,BigDecimal.ROUND_HALF_UP);
				s2.setInt(1, trans_no);
				s2.setBigDecimal(2, amt);
				s2.setBigDecimal(3, cAmt);
			}
			s2.executeUpdate();
			// Rewrites nt only when the shadow amount differs from the saved amount. The currency
			// amount follows along but is never compared on its own.
			if (amt.compareTo(nt.getAmount()) != 0) {
				System.out.println ("Adjusting rounded amount " + nt.getAmount() + "-->" + amt);
				nt.setAmount(amt.setScale(DEFAULT_CONSOLIDATION_PRECISION,BigDecimal.ROUND_HALF_UP));
				nt.setCurrencyAmount(cAmt.setScale(DEFAULT_CONSOLIDATION_PRECISION,BigDecimal.ROUND_HALF_UP));
				nt.save();
			}
		}
		catch (SQLException e) {
			throw new JDataRuntimeException("Error updating shadow table", e);
		}
		finally {
			Helper.close(r);
			Helper.close(s1);
			Helper.close(s2);
		}
	}
	
	/**
	 * Gets the consolation precision.
	 *
	 * @return the precision to which nltrans amounts are rounded.
	 */
	public int getConsolidationPrecision() { return _consolidationPrecision; }

	/**
	 * Sets the consolidation precision.
	 *
	 * @param cp the precision to which nltrans amounts are to be rounded.  If not called
	 * or set to the default, the default rounding of two places is used.
	 */
	public void setConsolidationPrecision(int cp) { _consolidationPrecision = cp; }
	
	/**
	 * Prepared at class load on the connection current then, and again by checkAndRepairOOB when the
	 * connection has changed. If preparing fails, class initialisation fails with a WrappedException.
	 */
	private static PreparedStatement smallDifference;
	private static PreparedStatement showDifference;
	
	private static String sqlSmallDifference = 
		"select sum(amount) as difference from nltrans " +
        " where source = ? " +
        " and batch = ? ";
	private static String sqlShowCurrentNltrans =
		"select * from nltrans " +
        " where source = ? " +
        " and batch = ? ";

	
	// create the prepared statement when the table is loaded.
	static
	{
		try 
		{
	    	Connection c = DBConnection.getConnection();
	    	smallDifference = c.prepareStatement(sqlSmallDifference);
		} 
		catch (SQLException err) 
		{
			throw new WrappedException(err);
		}
		
		try 
		{
	    	Connection c = DBConnection.getConnection();
	    	showDifference = c.prepareStatement(sqlShowCurrentNltrans);
		} 
		catch (SQLException err) 
		{
			throw new WrappedException(err);
		}
	}

	private void checkAndRepairOOB()
	{
        if(!isDeleted())
            checkAndRepairOOB(java.math.BigDecimal.valueOf(5,2));
	}
	
	/**
	 * Check if a batch is out of balance... this might be due to rounding in 
	 * sub transactions... e.g discounts in sales transactions.  A small
	 * difference is moved onto the VAT transaction of the batch.
     * 
     * @param limit
	 */
	private void checkAndRepairOOB(java.math.BigDecimal limit)
	{
		BigDecimal difference = BigDecimal.ZERO;
		
		synchronized (NominalBatch.class) {
		try {
			// A later login (or the server's own connection per thread) needs them prepared again.
			Connection c = DBConnection.getConnection();
			if (smallDifference.getConnection() != c)
			{
				smallDifference = c.prepareStatement(sqlSmallDifference);
				showDifference = c.prepareStatement(sqlShowCurrentNltrans);
			}
			smallDifference.setString(1, getSource());
			smallDifference.setObject(2, Integer.valueOf(getSeq()));
			
			ResultSet differenceRS = smallDifference.executeQuery();
			
			while(differenceRS.next())
			{
				if(differenceRS.getBigDecimal("difference") != null)
					difference = differenceRS.getBigDecimal("difference").setScale(2,BigDecimal.ROUND_HALF_UP);
			}

		} 
		catch (SQLException err) 
		{
			throw new WrappedException(err);
		}
		
		}
		if(difference.compareTo(BigDecimal.ZERO) == 0)
		{
           return;
		}
		
		// Outside plus or minus the limit, the user is told and the rows are printed, but nothing
		// is repaired. Inside the limit, the difference is taken off the VAT row. For example, a
		// sum of 0.03 lowers the VAT amount by 0.03, so the batch sums to 0.00.
		if(difference.compareTo(limit.negate()) < 0 || difference.compareTo(limit) > 0)
		{		
			// this batch is OOB by enough to warrent spawing out the nltrans and checking for wrong entries
            String message = "This batch is out of balance : " + difference.toString();
	        Messages.info(message);
    	    
            synchronized (NominalBatch.class) {
            try {
                Connection c = DBConnection.getConnection();
                if (showDifference.getConnection() != c)
                    showDifference = c.prepareStatement(sqlShowCurrentNltrans);
                showDifference.setString(1, getSource());
                showDifference.setObject(2, Integer.valueOf(getSeq()));
                
                ResultSet differenceRS = showDifference.executeQuery();
                
                while(differenceRS.next())
                {
                    System.out.println(differenceRS.getString("cod").trim() + "|" +
                            differenceRS.getString("ref").trim() + "|" +
                            differenceRS.getBigDecimal("amount").toPlainString().trim() + "|" +
                            differenceRS.getString("description").trim());
                }
    
            } 
            catch (SQLException err) 
            {
                throw new RuntimeException(err);
            }
            }
            return;
		}
		else
		{
           // get the vat ledger nominal
           NominalTransaction nltrans = NominalTransaction.findTransaction("VAT", this.getLocation(), this.getSource(), this.getSeq());
        
           // With no VAT row in the batch, a small difference is left as it is.
           if(nltrans == null)
               return;
           
           nltrans.setAmount(nltrans.getAmount().add(difference.negate()));
           // The currency amount gets the same home-currency difference as the amount.
           nltrans.setCurrencyAmount(nltrans.getCurrencyAmount().add(difference.negate()));
        
           try {
               nltrans.save();
           } catch (JDataUserException jerr) {
               throw new WrappedException(jerr);
           }
        
		}
    }
	
	/**
	 * Used to retrieve a list of all nlbatches for a given period
	 * 
	 * @param aPeriod
	 * @return
	 */
	public static List listByPeriod(Period aPeriod)
	{	        
        // Registered once under a fixed name and reused by every call. Only the period parameter
        // changes from call to call.
        if (!MappedStatement.isRegisteredMS(MS_SELECT_BY_PERIOD)){
            String sql = "select B.* from nlbatch as B where " +
            " b.period = :period";
            MappedStatement.registerMS(MS_SELECT_BY_PERIOD, sql);
        }
        
        MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_BY_PERIOD);
        ms.setDate("period", aPeriod.getSQLDate());
        List results = getET().buildListFromPS(ms.getPS());
        
        System.out.println("results contain " + results.size() + " records");
        
        return results;
	}
	
	/**
	 * Used to retrieve a list of all nlbatches for a given source and period.
	 * 
	 * @param source
	 * @param aPeriod
	 * @return List of Nlbatch objects
	 */
	public static List listBySourcePeriod(String source, Period aPeriod)
	{	        
        if (!MappedStatement.isRegisteredMS(MS_SELECT_BY_SOURCE_PERIOD)){
            String sql = "select B.* from nlbatch as B where " +
            " b.period = :period " +
            "  and  b.source = :source";
            MappedStatement.registerMS(MS_SELECT_BY_SOURCE_PERIOD, sql);
        }
        
        MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_BY_SOURCE_PERIOD);
        ms.setDate("period", aPeriod.getSQLDate());
        ms.setString("source", source);
        List results = getET().buildListFromPS(ms.getPS());
        
        System.out.println("results contain " + results.size() + " records");
        
        return results;
	}
	
	/**
	 * Change the nominal code of the transactions in this batch
	 * from oldCode to newCode.
	 * 
	 * @param oldCode
	 * @param newCode
	 */
	public void changeNominalCode(String oldCode, String newCode)
	{
		List<NominalTransaction> nltransList = getNltransList();
		for(NominalTransaction nltrans : nltransList)
		{
			if(nltrans.getCod().equals(oldCode))
			{
				nltrans.setCod(newCode);
				try {
					nltrans.save();
				} catch (JDataUserException ex) {
					throw new RuntimeException("Failed to change nominal code", ex);
				}						
			}
		}			
	}
    
    public void changeNominalTransactionsPeriod()
    {
        List<NominalTransaction> nltransList = getNltransList();
        for(NominalTransaction nltrans : nltransList)
        {
            // Every row in the batch takes the header's current period.
            nltrans.setPeriod(new Period(getPeriod()));
            try {
                nltrans.save();
            } catch (JDataUserException ex) {
                throw new RuntimeException("Failed to change nominal period", ex);
            }                       
        }
    }
	
	/**
	 * Generate a cash posting transaction from a Sales ledger when neccessary.
	 */
	public void createNewSledgerCashTransUsingSledger(Sledger newSledger)
	{
		createTransFromSledger(newSledger, NORMAL, CASH_ACCOUNT);
	}
	
	/**
	 * Generate A Reversal Cash Transaction from a Sales ledger
	 */
	public void createReversalCashTransUsingSLedger(Sledger oldSledger)
	{
		createTransFromSledger(oldSledger, REVERSE, CASH_ACCOUNT);
	}
	
	/**
	 * Generate a new debtor transaction for a sledger when necessary
	 */
	public void createNewDebtorTransUsingSLedger(Sledger newSledger)
	{
		createTransFromSledger(newSledger, NORMAL, DEBTOR_ACCOUNT);
	}
	
	/**
	 * Generate A Reversal Debtor Transaction from a Sales ledger
	 */
	public void createReversalDebtorTransUsingSLedger(Sledger oldSledger)
	{
		createTransFromSledger(oldSledger, REVERSE, DEBTOR_ACCOUNT);
	}
	
	/**
	 * Remove the payment transactions from this batch
	 * @param oldSledger
	 */
	public void removePaymentTransUsingSledger(Sledger oldSledger)
	{
		createReversalCashTransUsingSLedger(oldSledger);
		createReversalDebtorTransUsingSLedger(oldSledger);
	}
	
	/**
	 * Create a New Payment using the Sales Ledger
	 */
	public void createPaymentTransUsingSledger(Sledger newSledger)
	{
		createNewDebtorTransUsingSLedger(newSledger);
		createNewSledgerCashTransUsingSledger(newSledger);
	}
	
	/**
	 * Sign table, using |sledger amount|: cash normal is +, cash reverse is -, debtor normal is -,
	 * debtor reverse is +. A payment of 100 therefore posts debtor -100 and cash +100, netting to
	 * zero. The sign of the sledger amount itself is dropped by abs(). Any other mode keeps the
	 * sledger amount unchanged.
	 */
	private void createTransFromSledger(Sledger sledger, int mode, int account)
	{
		NominalTransaction nltrans = new NominalTransaction();
		String nominalAccount = "";
		BigDecimal amount = sledger.getAmount();
		
		
		switch(account)
		{
		case CASH_ACCOUNT:
			nominalAccount = sledger.getCashNominal();
			switch(mode)
			{
			case NORMAL :
				amount = amount.abs();
				nltrans.setDescription("ModPayment Cash New"); 
				break;
				
			case REVERSE:
				amount = amount.abs().negate();
				nltrans.setDescription("ModPayment Cash Rev"); 
				break;
			}
			
			break;
			
		case DEBTOR_ACCOUNT:
			nominalAccount = NominalControl.DebtorsReservedAccount();
			switch(mode)
			{
			case NORMAL :
				amount = amount.abs().negate();
				nltrans.setDescription("ModPayment Debtor New"); 
				break;
			case REVERSE:
				amount = amount.abs();
				nltrans.setDescription("ModPayment Debtor Rev"); 
				break;
			}
			
			break;
			
		}
		
		
		nltrans.setCod(nominalAccount);
		// Only trading accounts take the depot cost centre; balance sheet accounts get a null one.
		if(Nominal.findbyPK(nominalAccount).isTrading())
			nltrans.setCc(Depot.getDepotCostCentre(sledger.getDepot()));
		else
			nltrans.setCc(null);
		
		nltrans.setDat(sledger.getDat());
		nltrans.setSource(getSource());
		// addTransactions overwrites this with the batchNumber field, so the seq set here does not
		// survive.
		nltrans.setBatch(getBatchNumber());
		
		
		
		nltrans.setPeriod(sledger.getPeriod());
		nltrans.setAmount(amount);
		Short obj_Depot = Short.valueOf((short)0);
		nltrans.setLocation(sledger.getLocation());
		// Add a reference to the sledger payment line
		nltrans.setRef(sledger.getCod());
		
		
		try
		{
			addTransactions(nltrans, NominalConsolidationType.NO_CONSOLIDATION);
		} catch (DCException ex) {
			throw new JDataRuntimeException("Error saving Nominal Payment [ROLLBACK]",ex);
		}
	}
}
