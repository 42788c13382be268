/*
 * Wraps one row of the pledger table, a purchase-ledger transaction. The row is held in a
 * JDataRow, and each typed getter and setter reads or writes one of its columns. A static block
 * builds the shared EntityTable with its child relationships and registers the control-row and
 * audit statements. save hands the whole entry to TransactionRowManager, which gives back a
 * TransactionDAO whose pledger id becomes ser; the extension row and web links are then saved
 * under that key. Static enquiry methods register their SQL the first time they run and turn the
 * results into table models. canEdit and canDelete store a refusal reason and then either return
 * false or throw, depending on the silent flag.
 */
package ie.galrirel.accounts.purchases;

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
import ie.galrirel.PurchaseOrder.PiDetail;
import ie.galrirel.PurchaseOrder.PiHead;
import ie.galrirel.accounts.common.CheckpointOpeningBalance;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.galrirel.common.StatementHelper;
import ie.torletec.cheque.data.ChequeHistory;
import ie.torletec.dao.PledgerURLDAO;
import ie.torletec.dao.TransactionDAO;
import ie.torletec.hire.imaging.ImagingBarcode;
import ie.torletec.hire.imaging.ImagingException;
import ie.torletec.hire.ws.proxy.ImagingProxy;
import ie.torletec.util.multicurrency.TransactionRowManager;
import ie.torletec.webaddressslink.WebAddressLink;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;

public class PurchaseLedger implements BusinessObject
{

	/**
	 * Returned by getQueryIcon when query_active is 1 and a query note group is set.
	 */
	public static ImageIcon IMAGE_QUERY_ACTIVE = new ImageIcon(PurchaseLedger.class.getResource("/ie/galrirel/icons/16x16/shadow/stop.png"));

	/**
	 * Returned by getQueryIcon when query_active is 0 and a query note group is set.
	 */
	public static ImageIcon IMAGE_QUERY_HISTORY = new ImageIcon(PurchaseLedger.class.getResource("/ie/galrirel/icons/16x16/shadow/scroll_view.png"));

	/**
	 * Built once in the static block below; every instance's row, every finder and every list
	 * builder in this class goes through it.
	 */
	private static EntityTable thisTable;

	/**
	 * Keys under which the enquiry SQL is registered. Each owning method registers its text the
	 * first time it runs and then fetches it by this name on later calls.
	 */
	private static final String MS_SELECT_PERIOD_SUMMARY_RESTRICTED = "pledger.SELECT_P_SUMM_RES";

	private static final String MS_SELECT_PERIOD_SUMMARY = "pledger.SELECT_P_SUMM";

	private static final String MS_SELECT_UNPASSED = "pledger.MS_SELECT_UNPASSED";

	private static final String MS_SELECT_TRANS_RESTRICTED = "pledger.SELECT_TRANS_RES";

	private static final String MS_SELECT_TRANS = "pledger.SELECT_TRANS";

	private static final String MS_SELECT_INCOMPLETE = "pledger.SELECT_INCOMPLETE";

	private static final String MS_SELECT_BY_BATCH = "pledger.SELECT_BY_BATCH";

	/**
	 * Keys for the two reference-in-use checks, registered lazily in the same way as the enquiry
	 * keys.
	 */
	private static final String MS_CHECK_SUPPLIER_REF = "processPledger.MS_CHECK_SUPPLIER_REF";

	private static final String MS_CHECK_OUR_REF = "processPledger.MS_CHECK_OUR_REF";

	/**
	 * Loaded or created by getExt. save deletes it together with a deleted entry, or saves it
	 * under this entry's ser otherwise.
	 */
	private Pledgerext extension = null;
	
    /**
     * Filled by getPO with the comma-joined purchase order numbers.
     */
    private String poNumber = null;

	public static final int PAYMENT_METHOD_CHEQUE = 0;

	public static final int PAYMENT_METHOD_MANUAL = 1;

	public static final int PAYMENT_METHOD_EFT = 2;

	public static final int PAYMENT_METHOD_DIRECTDEBIT = 3;

	public static final int PAYMENT_METHOD_ONLINE = 4;

	public static final int PAYMENT_METHOD_CASH = 5;

	public static final int PAYMENT_METHOD_UNKNOWN = 6;

	/**
	 * Transaction type numbers held in typ. isCreditTX treats any typ above 10 as a credit, so 11
	 * to 16 fall on that side and 2 to 4 do not.
	 */
	public static final short INVOICE = 2;

	public static final short JOURNAL_CREDIT = 3;

	public static final short LOSS_ON_EXCHANGE = 4;

	public static final short CREDIT_NOTE = 11;

	public static final short PAYMENT_CHEQUE = 12;
	
	public static final short JOURNAL_DEBIT = 13;
	
	public static final short DISCOUNT = 14;
	
	public static final short GAIN_ON_EXCHANGE = 15;

	public static final short PAYMENT_EFT = 16;
	
	/**
	 * Replaced on each save by the DAO that TransactionRowManager maps from this entry. Its
	 * pledger id is copied into ser.
	 */
	private TransactionDAO transactionDAO = null;
	
	/**
	 * Stays null until getWebAddressLinks loads it, and savePledgerURLs does nothing while it is
	 * null.
	 */
	private List<WebAddressLink> pledgerURLs;

	/**
	 * Runs once when the class loads, so the table, its relationships and the control and audit
	 * statements exist before any instance or finder is used.
	 */
	static
	{

		// ser is the only primary key column; findbyPK and every relationship below match on it.
		String[] pks =
		{ "ser" };

		thisTable = new EntityTable("pledger", PurchaseLedger.class, pks);

		// add relationships

		HashMap foreignKey = new HashMap();

		// PurchaseTxDetail rows whose trans_ser equals this entry's ser are its detail lines,
		// which childPurchaseTxDetails returns.
		foreignKey.put("ser", "trans_ser");

		thisTable.addRelationship(PurchaseTxDetail.class, foreignKey, "ser");

		foreignKey = new HashMap();

		// PurchaseAllocatee rows are matched through their ee column to this ser;
		// getPurchaseAllocatees reads them.
		foreignKey.put("ser", "ee");

		thisTable.addRelationship(PurchaseAllocatee.class, foreignKey, "allocation");

		foreignKey = new HashMap();

		// PurchaseAllocator rows are matched through er, and getAllocations starts from them.
		foreignKey.put("ser", "er");

		thisTable.addRelationship(PurchaseAllocator.class, foreignKey, "allocation");
		
		foreignKey = new HashMap();

		// ChequeHistory rows are matched through pledger_id, and isPrinted counts their prints.
		foreignKey.put("ser", "pledger_id");
	
		thisTable.addRelationship(ChequeHistory.class, foreignKey, "nsuk");

		// control records

		String staticsql = "select * from pledger  where period = :Period  and supplier is null and typ = :Type";

		// A control row is a pledger row with no supplier for a given period and type. getControl
		// looks it up with this statement and makeControl builds it when none exists.
		MappedStatement.registerMS("pledger.COMPANY_CONTROL_KEY", staticsql);

		// add audit statement

		String def = "0";

		// The first audit column is given the literal "default" on Postgres and 0 for
		// every other database.
		if (DBConnection.getDBType() == DBConnection.DB_POSTGRES)
		{
			// Postgres takes the literal default for the first audit column and the other
			// databases take 0; the existing comment above states the rule.
			def = "default";
		}

		// Values are positional, so the order of named parameters here must match the column order
		// of audit_pledger. handleAudit binds every name used.
		staticsql = "INSERT INTO audit_pledger VALUES(" + def
				+ ", :current, :audit_operator, :audit_type, :supplier, :dat, :ser, :period, :typ, :amount, :os, :original, :vat,:ref,:your_ref,:conversion_rate,:currency, :locked, :source, :batch, :payment_method, :payment_processed, :query_note_group, :query_active, :passed, :payment_due_date, :po_invoice, :bank_cleared )";

		MappedStatement.registerMS("pledger.AUDIT_PLEDGER", staticsql);

	}

	/**
	 * Every column accessor reads or writes this row. setRow swaps it out, and the constructors
	 * either create a fresh one or adopt the one they are given.
	 */
	private JDataRow myRow = null;

	/**
	 * Starts empty. canEdit and canDelete only ever assign it, so it keeps the text of the latest
	 * refusal.
	 */
	protected String nonEditReason = "";

	/**
	 * Set by getNominalTransaction when a batch is passed in, otherwise built lazily by getMyBatch
	 * from source, batch and dat.
	 */
	protected NominalBatch myBatch = null;

	/**
	 * Only set through setMySupplier; nothing in this class reads or fills it otherwise.
	 */
	protected Supplier mySupplier;

	public Supplier getMySupplier()
	{
		return mySupplier;
	}
	
	/**
	 * Cached by getBarcode after its first fetch from the imaging service, and replaced by
	 * setBarcode.
	 */
	private ImagingBarcode _barcode;
	
	/**
	 * Cheque history loaded once by isPrinted and reused on later calls, so rows added afterwards
	 * are not seen by this instance.
	 */
	private Collection<ChequeHistory> relations;
	
	public void setMySupplier(Supplier aSupplier)
	{
		this.mySupplier = aSupplier;
	}
	
	/**
	 * Kept in the object, not in the row. getAllocatedAmount and setAllocatedAmount are its only
	 * accessors here.
	 */
	private BigDecimal allocated;
	
	/**
	 * Like allocated, held outside the row and reached only through getDiscount and setDiscount.
	 */
	private BigDecimal discount;

	/**
	 * New-entry constructor. The in-creation flag makes cancel delete rather than revert, and
	 * initialise fills the default period, flags and currency.
	 */
	public PurchaseLedger()
	{
		myRow = new JDataRow(thisTable);
		transactionDAO = new TransactionDAO();
		myRow.setInCreation(true);
		initialise();
	}

	/**
	 * Adopts a row loaded elsewhere as is; no defaults are applied and the creation flag is left
	 * as the row has it.
	 */
	public PurchaseLedger(JDataRow dr)
	{
		myRow = dr;
		transactionDAO = new TransactionDAO();
	}

	/**
	 * Sets typ from the PurchaseType number before initialise runs, so the new entry starts with
	 * its type already fixed.
	 */
	public PurchaseLedger(PurchaseType transactionType)
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		transactionDAO = new TransactionDAO();
		this.setTyp((short)transactionType.transTypeNumber());
		initialise();
	}

	/**
	 * Fills the defaults for a new entry: the period for today's operating date (see
	 * getPeriodForDate), passed and po_invoice false, home currency, and a conversion rate of one.
	 */
	private void initialise()
	{
		setPeriod(getPeriodForDate(SystemInfo.getOperatingDate()).getDate());
		setPoInvoice(false);
		setPassed(false);
		this.setCurrency(SystemConfiguration.getHomeCurrency());
		this.setConversionRate(Helper.ONE);
	}

	/**
	 * Loads the entry by ser through the shared table and casts the result.
	 */
	public static final PurchaseLedger findbyPK(Integer key)
	{
		return (PurchaseLedger) thisTable.loadbyPK(key);
	}

	/**
	 * Loads through the named mapped statement, with key supplying its parameters.
	 */
	public static PurchaseLedger findbyHashMap(HashMap key, String mappedstatement)
	{
		return (PurchaseLedger) thisTable.loadbyHashMap(key, mappedstatement);
	}

	/**
	 * Only marks the row; the delete itself happens when save runs.
	 */
	@Override
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	@Override
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	@Override
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	@Override
	public JDataRow getRow()
	{
		return myRow;
	}

	public static EntityTable getET()
	{
		return thisTable;
	}

	@Override
	public boolean equals(Object o)
	{
		return myRow.equals(o);
	}

	public void revert()
	{
		myRow.revert();
	}

	/**
	 * An entry never saved is marked deleted; an existing one has its columns reverted to the
	 * loaded values.
	 */
	public final void cancel()
	{
		if (this.isInCreation())
			setDeleted();
		else
			revert();
	}

	/**
	 * Ends creation and snapshots the row in memory without writing to the database. readyToSave
	 * has an empty body, so no checks run first.
	 */
	public final void virtualSave() throws JDataUserException
	{
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final int getBankCleared()
	{
		return myRow.getInt("bank_cleared");
	}

	public final void setBankCleared(int i)
	{
		myRow.setInt("bank_cleared", i);
	}

	public final void setBankCleared(Integer i)
	{
		// The Integer overload lets a caller store null, which the int overload cannot.
		myRow.setInteger("bank_cleared", i);
	}

	/**
	 * The primitive getter can't report a missing value, so this and the other isnull methods test
	 * the raw column value for null.
	 */
	public final boolean isnullBankCleared()
	{
		if (myRow.getColumnValue("bank_cleared") == null)
			return true;
		return false;
	}

	public final BigDecimal getOriginal()
	{
		return myRow.getBigDecimal("original");
	}

	public final void setOriginal(BigDecimal i)
	{
		myRow.setBigDecimal("original", i);
	}

	public final boolean isnullOriginal()
	{
		if (myRow.getColumnValue("original") == null)
			return true;
		return false;
	}

	public final String getCurrency()
	{
		return myRow.getString("currency");
	}

	public final void setCurrency(String i)
	{
		myRow.setString("currency", i);
	}

	public final boolean isnullCurrency()
	{
		if (myRow.getColumnValue("currency") == null)
			return true;
		return false;
	}

	public final short getTyp()
	{
		return myRow.getshort("typ");
	}

	public final void setTyp(short i)
	{
		myRow.setshort("typ", i);
	}

	public final void setTyp(Short i)
	{
		myRow.setShort("typ", i);
	}

	public final boolean isnullTyp()
	{
		if (myRow.getColumnValue("typ") == null)
			return true;
		return false;
	}

	public final java.util.Date getDat()
	{
		return myRow.getDate("dat");
	}

	public final void setDat(java.util.Date i)
	{
		myRow.setDate("dat", i);
	}

	public final boolean isnullDat()
	{
		if (myRow.getColumnValue("dat") == null)
			return true;
		return false;
	}

	public final String getLocked()
	{
		return myRow.getString("locked");
	}

	public final void setLocked(String i)
	{
		myRow.setString("locked", i);
	}

	public final boolean isnullLocked()
	{
		if (myRow.getColumnValue("locked") == null)
			return true;
		return false;
	}

	public final java.util.Date getPaymentDueDate()
	{
		return myRow.getDate("payment_due_date");
	}

	public final void setPaymentDueDate(java.util.Date i)
	{
		myRow.setDate("payment_due_date", i);
	}

	public final boolean isnullPaymentDueDate()
	{
		if (myRow.getColumnValue("payment_due_date") == null)
			return true;
		return false;
	}

	public final boolean isPassed()
	{
		return myRow.getBoolean("passed");
	}

	public final void setPassed(boolean i)
	{

		myRow.setBoolean("passed", i);
	}

	public final boolean isnullPassed()
	{
		if (myRow.getColumnValue("passed") == null)
			return true;
		return false;
	}

	/**
	 * getQueryIcon maps 0 to the history icon and 1 to the active icon; other values give no icon.
	 */
	public final int getQueryActive()
	{
		return myRow.getInt("query_active");
	}

	public final void setQueryActive(int i)
	{
		myRow.setInt("query_active", i);
	}

	public final void setQueryActive(Integer i)
	{
		myRow.setInteger("query_active", i);
	}

	public final boolean isnullQueryActive()
	{
		if (myRow.getColumnValue("query_active") == null)
			return true;
		return false;
	}

	public final boolean isPoInvoice()
	{
		return myRow.getBoolean("po_invoice");
	}

	public final void setPoInvoice(boolean i)
	{
		myRow.setBoolean("po_invoice", i);
	}

	public final boolean isnullPoInvoice()
	{
		if (myRow.getColumnValue("po_invoice") == null)
			return true;
		return false;
	}

	/**
	 * isAllocated compares this with the loaded original amount, and the unpassed list skips rows
	 * where it is zero.
	 */
	public final BigDecimal getCurrencyOs()
	{
		return myRow.getBigDecimal("currency_os");
	}

	public final void setCurrencyOs(BigDecimal i)
	{
		myRow.setBigDecimal("currency_os", i);
	}

	public final boolean isnullCurrencyOs()
	{
		if (myRow.getColumnValue("currency_os") == null)
			return true;
		return false;
	}

	public final java.util.Date getPeriod()
	{
		return myRow.getDate("period");
	}

	public final void setPeriod(java.util.Date i)
	{
		myRow.setDate("period", i);
	}

	public final boolean isnullPeriod()
	{
		if (myRow.getColumnValue("period") == null)
			return true;
		return false;
	}

	public final BigDecimal getConversionRate()
	{
		return myRow.getBigDecimal("conversion_rate");
	}

	public final void setConversionRate(BigDecimal i)
	{
		myRow.setBigDecimal("conversion_rate", i);
	}

	public final boolean isnullConversionRate()
	{
		if (myRow.getColumnValue("conversion_rate") == null)
			return true;
		return false;
	}

	/**
	 * 0 means the entry has not been posted to a batch. listIncomplete selects batch = 0, canEdit
	 * skips the batch check for it, and getMyBatch only copies a non-zero value into the batch
	 * seq.
	 */
	public final int getBatch()
	{
		return myRow.getInt("batch");
	}

	public final void setBatch(int i)
	{
		myRow.setInt("batch", i);
	}

	/**
	 * makeControl passes null here so a new control row has no batch.
	 */
	public final void setBatch(Integer i)
	{
		myRow.setInteger("batch", i);
	}

	public final boolean isnullBatch()
	{
		if (myRow.getColumnValue("batch") == null)
			return true;
		return false;
	}

	public final short getPaymentMethod()
	{
		return myRow.getshort("payment_method");
	}

	public final void setPaymentMethod(short i)
	{
		myRow.setshort("payment_method", i);
	}

	public final void setPaymentMethod(Short i)
	{
		myRow.setShort("payment_method", i);
	}

	public final boolean isnullPaymentMethod()
	{
		if (myRow.getColumnValue("payment_method") == null)
			return true;
		return false;
	}

	public final int getQueryNoteGroup()
	{
		return myRow.getInt("query_note_group");
	}

	public final void setQueryNoteGroup(int i)
	{
		myRow.setInt("query_note_group", i);
	}

	public final void setQueryNoteGroup(Integer i)
	{
		myRow.setInteger("query_note_group", i);
	}

	public final boolean isnullQueryNoteGroup()
	{
		if (myRow.getColumnValue("query_note_group") == null)
			return true;
		return false;
	}

	public final BigDecimal getAmount()
	{
		return myRow.getBigDecimal("amount");
	}

	public final void setAmount(BigDecimal i)
	{
		myRow.setBigDecimal("amount", i);
	}

	public final boolean isnullAmount()
	{
		if (myRow.getColumnValue("amount") == null)
			return true;
		return false;
	}

	public final short getPaymentProcessed()
	{
		return myRow.getshort("payment_processed");
	}

	public final void setPaymentProcessed(short i)
	{
		myRow.setshort("payment_processed", i);
	}

	public final void setPaymentProcessed(Short i)
	{
		myRow.setShort("payment_processed", i);
	}

	public final boolean isnullPaymentProcessed()
	{
		if (myRow.getColumnValue("payment_processed") == null)
			return true;
		return false;
	}

	public final String getSupplier()
	{
		return myRow.getString("supplier");
	}

	public final void setSupplier(String i)
	{
		myRow.setString("supplier", i);
	}

	public final boolean isnullSupplier()
	{
		if (myRow.getColumnValue("supplier") == null)
			return true;
		return false;
	}

	public final String getRef()
	{
		return myRow.getString("ref");
	}

	public final void setRef(String i)
	{
		myRow.setString("ref", i);
	}

	public final boolean isnullRef()
	{
		if (myRow.getColumnValue("ref") == null)
			return true;
		return false;
	}

	public final BigDecimal getOs()
	{
		return myRow.getBigDecimal("os");
	}

	public final void setOs(BigDecimal i)
	{
		myRow.setBigDecimal("os", i);
	}

	public final boolean isnullOs()
	{
		if (myRow.getColumnValue("os") == null)
			return true;
		return false;
	}

	public final String getYourRef()
	{
		return myRow.getString("your_ref");
	}

	public final void setYourRef(String i)
	{
		myRow.setString("your_ref", i);
	}

	public final boolean isnullYourRef()
	{
		if (myRow.getColumnValue("your_ref") == null)
			return true;
		return false;
	}

	public final String getSource()
	{
		return myRow.getString("source");
	}

	public final void setSource(String i)
	{
		myRow.setString("source", i);
	}

	public final boolean isnullSource()
	{
		if (myRow.getColumnValue("source") == null)
			return true;
		return false;
	}

	public final BigDecimal getVat()
	{
		return myRow.getBigDecimal("vat");
	}

	public final void setVat(BigDecimal i)
	{
		myRow.setBigDecimal("vat", i);
	}

	public final boolean isnullVat()
	{
		if (myRow.getColumnValue("vat") == null)
			return true;
		return false;
	}

	public final int getImageRefId()
	{
		return myRow.getInt("image_ref_id");
	}

	public final void setImageRefId(int i)
	{

		myRow.setInt("image_ref_id", i);
	}

	public final void setImageRefId(Integer i)
	{
		myRow.setInteger("image_ref_id", i);
	}

	public final boolean isnullImageRefId()
	{
		if (myRow.getColumnValue("image_ref_id") == null)
			return true;
		return false;
	}

	/**
	 * There is no setter; save writes ser from the TransactionDAO's pledger id.
	 */
	public final int getSer()
	{
		return myRow.getInt("ser");
	}

	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	@Override
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * An audit row is due only for a persistent entry with a supplier whose row has unsaved
	 * changes.
	 */
	private boolean auditThis()
	{
		if (!this.auditBasic())
			return false;
		if (!myRow.isDirty())
			return false;
		return true;
	}

	/**
	 * Control rows have no supplier, so they fail this test and are never audited. save passes the
	 * result to the extension so it follows the same rule.
	 */
	private boolean auditBasic()
	{
		if (!this.isPersistent())
			return false;
		if (this.getSupplier() == null)
			return false;
		if (this.getSupplier().trim().length() == 0)
			return false;
		return true;
	}

	/**
	 * Writes the row's original, as-loaded column values into audit_pledger, so the audit keeps
	 * the state before the change. The audit type is 1 normally and 2 when the row is marked
	 * deleted.
	 */
	private final void handleAudit()
	{
		if (!auditThis())
			return;
		MappedStatement ms = MappedStatement.getRegisteredMS("pledger.AUDIT_PLEDGER");
		// The current operator's code is stored as audit_operator on every audit row.
		Short operator = new Short(SystemInfo.getOperator().getCod());
		Integer auditType = new Integer(1);
		if (this.isDeleted())
			auditType = new Integer(2);
		ms.setObject("current", new java.util.Date(), java.sql.Types.TIMESTAMP);
		ms.setObject("audit_operator", operator, java.sql.Types.SMALLINT);
		ms.setObject("audit_type", auditType, java.sql.Types.SMALLINT);
		ms.setObject("supplier", this.getRow().getColumnOriginalValue("supplier"), java.sql.Types.CHAR);
		ms.setObject("dat", this.getRow().getColumnOriginalValue("dat"), java.sql.Types.TIMESTAMP);
		ms.setObject("ser", this.getRow().getColumnOriginalValue("ser"), java.sql.Types.INTEGER);
		ms.setObject("period", this.getRow().getColumnOriginalValue("period"), java.sql.Types.TIMESTAMP);
		ms.setObject("typ", this.getRow().getColumnOriginalValue("typ"), java.sql.Types.INTEGER);
		ms.setObject("amount", this.getRow().getColumnOriginalValue("amount"), java.sql.Types.DECIMAL);
		ms.setObject("os", this.getRow().getColumnOriginalValue("os"), java.sql.Types.DECIMAL);
		ms.setObject("original", this.getRow().getColumnOriginalValue("original"), java.sql.Types.DECIMAL);
		ms.setObject("vat", this.getRow().getColumnOriginalValue("vat"), java.sql.Types.DECIMAL);
		// ref and your_ref go through StatementHelper.getString with 10, and currency with 2,
		// before being bound as CHAR.
		ms.setObject("ref", StatementHelper.getString(this.getRow().getColumnOriginalValue("ref"), 10), java.sql.Types.CHAR);
		ms.setObject("your_ref", StatementHelper.getString(this.getRow().getColumnOriginalValue("your_ref"), 10),
				java.sql.Types.CHAR);
		ms.setObject("conversion_rate", this.getRow().getColumnOriginalValue("conversion_rate"), java.sql.Types.DECIMAL);
		ms.setObject("currency", StatementHelper.getString(this.getRow().getColumnOriginalValue("currency"), 2), java.sql.Types.CHAR);
		ms.setObject("locked", this.getRow().getColumnOriginalValue("locked"), java.sql.Types.CHAR);
		ms.setObject("source", this.getRow().getColumnOriginalValue("source"), java.sql.Types.CHAR);
		ms.setObject("batch", this.getRow().getColumnOriginalValue("batch"), java.sql.Types.INTEGER);
		ms.setObject("payment_method", this.getRow().getColumnOriginalValue("payment_method"), java.sql.Types.SMALLINT);
		ms.setObject("payment_processed", this.getRow().getColumnOriginalValue("payment_processed"), java.sql.Types.SMALLINT);
		ms.setObject("query_note_group", this.getRow().getColumnOriginalValue("query_note_group"), java.sql.Types.INTEGER);
		ms.setObject("query_active", this.getRow().getColumnOriginalValue("query_active"), java.sql.Types.INTEGER);
		// passed and po_invoice are boolean columns in the row, but the audit columns are INTEGER,
		// so they are converted first.
		ms.setObject("passed", StatementHelper.getInteger(this.getRow().getColumnOriginalValue("passed")), java.sql.Types.INTEGER);
		ms.setObject("payment_due_date", this.getRow().getColumnOriginalValue("payment_due_date"), java.sql.Types.DATE);
		ms.setObject("po_invoice", StatementHelper.getInteger(this.getRow().getColumnOriginalValue("po_invoice")), java.sql.Types.INTEGER);
		ms.setObject("bank_cleared", this.getRow().getColumnOriginalValue("bank_cleared"), java.sql.Types.INTEGER);
		Helper.executeUpdate(ms);
	}

	/**
	 * Order matters: the extension and cross-reference rows are removed before the entry is
	 * mapped, and the new ser is written back before the extension and links are saved under it.
	 */
	@Override
	public final void save() throws JDataUserException
	{

		// Has an empty body, so no validation happens before the write.
		readyToSave();

		boolean deleting = isDeleted();
		
		// getExt loads the extension of a persistent entry by ser, so its row is found and deleted
		// together with the entry.
		if (getExt() != null && deleting)
		{
			extension.setDeleted();
			extension.save();
		}

		// Removes the plnlxref rows that point at this entry, using the ser it still has before
		// mapping.
		if (deleting) {
			PreparedStatement stat;
			try {
				stat = DBConnection.getConnection().prepareStatement("delete from plnlxref where pledger=?");
				stat.setInt(1, getSer());
			} catch (SQLException ex) {
				throw new RuntimeException(ex);
			}
			Helper.executeUpdate(stat);
		}
		
		// TransactionRowManager maps the whole entry onto a TransactionDAO. For a new entry the
		// DAO's pledger id is the key the row receives.
		transactionDAO = TransactionRowManager.mapPledgerToTransactionDAO(this);
		 
		myRow.setInt("ser", transactionDAO.getPledgerId());
		
		// Only a kept entry saves its extension here; a deleted one had its extension deleted
		// above.
		if (extension != null && !deleting)
		{
			extension.setPledgerSer(this.getSer());
			extension.setAuditExtension(auditBasic());
			extension.save();
		}
		
		// Links are saved last, after ser is final, because savePledgerURLs stamps each link with
		// it.
		this.savePledgerURLs();
	}

	/**
	 * Same write as save but without the extension delete, the plnlxref delete or the link save.
	 * updateControls uses it for control rows.
	 */
	public final void saveNoControlUpdate() throws JDataUserException
	{
		
		readyToSave();
				 
		transactionDAO = TransactionRowManager.mapPledgerToTransactionDAO(this);
		
		myRow.setInt("ser", transactionDAO.getPledgerId());
		
		// Saves the extension whenever one has been created, even if the entry is marked deleted.
		if (extension != null)
		{
			extension.setPledgerSer(this.getSer());	
			extension.setAuditExtension(auditBasic());
			extension.save();
		}		
	}
	
	/**
	 * aBatch may be null, in which case getMyBatch supplies one. Either way the batch period is
	 * then overwritten with the mapped transaction's period.
	 */
	public NominalTransaction getNominalTransaction(NominalBatch aBatch) 
	{
		myBatch = aBatch;
		NominalTransaction nominalTransaction = null;
		try
		{
			nominalTransaction = TransactionRowManager.mapPledgerToNominalTransaction(this);
			if (myBatch == null) {
				myBatch = getMyBatch();
			}
			myBatch.setPeriod(nominalTransaction.getPeriod());
		}
		catch (JDataUserException ex)
		{
			// A mapping failure becomes unchecked, so callers see a RuntimeException wrapping the
			// JDataUserException.
			throw new RuntimeException("Failed to get Nominal Transaction for this sledger", ex);
		}
		return nominalTransaction;
	}
	
	/**
	 * Built once and cached in myBatch. The seq is only set when batch is non-zero, and the date
	 * comes from dat.
	 */
	public NominalBatch getMyBatch() 
	{
		if (myBatch == null)
		{
			myBatch = new NominalBatch(getSource(), "P", 1);
			if (this.getBatch() != 0)
				myBatch.setSeq(this.getBatch());
			myBatch.setDat(this.getDat());
		}
		return myBatch;
	}
	
	// Class methods
	

	public final void setPeriod(Period period)
	{
		// Stores the period's date in the period column.
		setPeriod(period.getDate());
	}

	/**
	 * Payments use the payment method's description, e.g. "Payment (" plus that description plus
	 * ")". Other types use the type description, and a type that can't be found gives "tx not
	 * found".
	 */
	public final String descType()
	{
		String description = null;
		try
		{
			PLTransType t = PLTransType.findbyPK(this.getTyp());
			if (t.getCod() == PurchaseType.PAYMENT_CHEQUE.transTypeNumber())
			{
				String method = PLPaymentType.findByNumber(this.getPaymentMethod()).getDescription();
				description = "Payment (" + method + ")";
			}
			else
			{
				description = t.getDescription();
			}
			return description;
		}
		catch (JDataNotFoundException e)
		{
			return "tx not found";
		}
	}
	
	

	
    /**
     * Returns an empty string when the setting is off or the entry isn't a PO invoice. Otherwise
     * it joins the distinct PO numbers from the linked PiHead's detail lines. For lines with POs
     * 5, 7, 5 the result is "5, 7". Any Throwable is logged and also yields an empty string.
     */
    public final String getPO() {

        if (!SystemConfiguration.displayPONumber()) {
            return "";
        }

        if (!isPoInvoice()) {
            return "";
        } else {
            
            poNumber = "";
            
            try {
                
                PiHead pih = PiHead.findByPLedgerSer(getSer());

                List<PiDetail> pidList = pih.listDetails();
                
                // The contains check drops repeat PO numbers while keeping the order in which each
                // first appears.
                List<Integer> pohList = new Vector<Integer>();

                if (pidList.size() > 0) {
                    for (PiDetail aPid : pidList) {
                        if (!pohList.contains(aPid.getPoNumber())) {
                            pohList.add(aPid.getPoNumber());
                        }
                    }

                    if (pohList.size() > 0) {
                        int count = 0;
                        for (Integer aPoNumber : pohList) {
                            // Only the first number goes in without a leading comma and space.
                            if (++count == 1) {
                                poNumber = aPoNumber.toString();
                            } else {
                                poNumber += ", " + aPoNumber.toString();
                            }
                        }
                    }
                }

            } catch (Throwable jdnfe) {
                Logger.getLogger(PurchaseLedger.class.getName()).log(Level.SEVERE, jdnfe.getLocalizedMessage());
                return "";
            }

            return poNumber;
        }
    }

	/**
	 * Looks the supplier up by code and returns "supplier not found" when it is missing.
	 */
	public final String supplierName()
	{
		try
		{
			Supplier sup = Supplier.findbyPK(this.getSupplier());
			return sup.getNam();
		}
		catch (JDataNotFoundException e)
		{
			return "supplier not found";
		}
	}

	/**
	 * Returns zero with two decimal places, 0.00.
	 */
	public final BigDecimal zeroColumn()
	{
		return BigDecimal.valueOf(0, 2);
	}

	public final Integer zeroIntColumn()
	{
		return new Integer(0);
	}

	public final Boolean falseColumn()
	{
		return new Boolean(false);
	}

	/**
	 * Detail lines reached through the trans_ser relationship set up in the static block.
	 */
	public final List childPurchaseTxDetails()
	{
		return myRow.getRelations(PurchaseTxDetail.class);
	}

	/**
	 * Both save paths and virtualSave call this hook before writing; it has no checks in it.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	/**
	 * For a persistent entry, loads the extension by ser, or creates one tied to ser when none is
	 * stored. A new entry gets a blank extension whose ser is set during save.
	 */
	public final Pledgerext getExt()
	{
		if (extension == null)
		{
			if (this.isPersistent())
			{
				try
				{
					extension = Pledgerext.findbyPK(this.getSer());
				}
				catch (JDataNotFoundException e)
				{
					extension = new Pledgerext();
					extension.setPledgerSer(this.getSer());
				}
			}
			else
			{
				extension = new Pledgerext();
			}
		}
		return this.extension;
	}

	/**
	 * Looks up the control row for this entry's typ and period.
	 */
	private PurchaseLedger getControl()
	{
		// set up query
		MappedStatement ms =  null; 
		// COMPANY_CONTROL_KEY is registered in the static block, so it is always available here.
		ms = MappedStatement.getRegisteredMS("pledger.COMPANY_CONTROL_KEY");

		// execute query

		ms.setObject("Type", new Integer(this.getTyp()), 0);
		ms.setObject("Period", this.getPeriod(), 0);
		ResultSet rs = null;

		rs = Helper.executeQuery(ms);

		// get results and load into object
		int key = 0;
		try
		{
			while (rs.next())
			{
				// When several control rows match, the last ser read wins.
				key = rs.getInt("ser");
			}
		}
		catch (java.sql.SQLException e)
		{
			throw new JDataRuntimeException("Error getting pledger control " + e.getMessage());
		}

		// A key of 0 means no row was found, and a new unsaved control row is built instead.
		if (key == 0)
			return makeControl();

		// record found - load by primary key
		PurchaseLedger depotControl = new PurchaseLedger();

		try
		{
			depotControl = findbyPK(new Integer(key));
		}
		catch (JDataNotFoundException jnf)
		{
			throw new JDataRuntimeException("Error reading Purchase control by primary key" + jnf.getMessage());
		}

		return depotControl;
	}
	 

	/**
	 * Builds an unsaved control row. The null supplier is what the control-key query matches on;
	 * amounts start at 0.00 and period and typ are copied from this entry.
	 */
	private PurchaseLedger makeControl()
	{
		PurchaseLedger newControl = new PurchaseLedger();

		newControl.setSupplier(null);
		newControl.setDat(null);
		newControl.setPeriod(this.getPeriod());
		newControl.setTyp(this.getTyp());
		newControl.setAmount(new BigDecimal("0.00"));
		newControl.setVat(new BigDecimal("0.00"));
		newControl.setRef(null);
		newControl.setOs(new BigDecimal("0.00"));
		newControl.setSource(null);
		newControl.setBatch(null);
		newControl.setOriginal(new BigDecimal("0.00"));
		 
		return newControl;
	}

	/**
	 * Adds this entry's amount to the control row's amount, e.g. a control of 100.00 and an entry
	 * of 25.50 give 125.50. It then saves the control with saveNoControlUpdate.
	 */
	private void updateControls()
	{
		PurchaseLedger dc = this.getControl();
		 
		dc.setAmount(dc.getAmount().add(this.getAmount()));
 
		try
		{
			dc.saveNoControlUpdate();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException(e.getMessage());
		}
	}

	// enquiry methods
	/**
	 * 
	 * @param period
	 *            returns the pledger totals in the given period for each type of transaction along with type description and record count
	 */
	public static final DCSTableModel modelPeriodTranSummary(Period period, boolean restricted)
	{
		// Both statements are registered lazily on the first call. The restricted form matches the
		// period exactly, and the other covers the period and every later one.
		if (!MappedStatement.isRegisteredMS(MS_SELECT_PERIOD_SUMMARY_RESTRICTED))
		{

			// Three parts are unioned: per-type totals and counts of supplier rows, a typ 20
			// closing line summing all rows except control rows other than the typ 1 opening
			// control, and the typ 1 opening control row itself. Ordering by typ puts the opening
			// line first and the closing line after types up to 16.
			String sql = "select PL.typ as typ, PT.description as tran_type, sum(amount) as amount, count(*) as cnt "
					+ "from pledger as PL, ptrans as PT "
					+ "where PL.period = :period1 and PT.cod = PL.typ and PL.supplier is not null "
					+ "group by 1,2 "
					+ " union "
					+ "select 20 as typ, 'Closing Balance' as tran_type, sum(amount) as amount, 0 as cnt "
					+ "from pledger as PL "
					+ "where PL.period = :period2 and PL.ser not in (select ser from pledger where period = :period3 and supplier is null and typ <> 1) "
					+ "union "
					+ "select 1 as typ, 'Opening Balance' as tran_type, amount, 0 as cnt "
					+ "from pledger PL "
					+ "where PL.period = :period4 and PL.typ = 1 and PL.supplier is null  "
					+ " order by 1";
			MappedStatement.registerMS(MS_SELECT_PERIOD_SUMMARY_RESTRICTED, sql);
		}

		if (!MappedStatement.isRegisteredMS(MS_SELECT_PERIOD_SUMMARY))
		{

			// Same shape, but with >= so totals run from the period onwards. The opening balance
			// still comes from the given period only.
			String sql = "select PL.typ as typ, PT.description as tran_type, sum(amount) as amount, count(*) as cnt "
					+ "from pledger as PL, ptrans as PT "
					+ "where PL.period >= :period1 and PT.cod = PL.typ and PL.supplier is not null "
					+ "group by 1,2 "
					+ " union "
					+ "select 20 as typ, 'Closing Balance' as tran_type, sum(amount) as amount, 0 as cnt "
					+ "from pledger as PL "
					+ "where PL.period >= :period2 and PL.ser not in (select ser from pledger where period >= :period3 and supplier is null and typ <> 1) "
					+ "union "
					+ "select 1 as typ, 'Opening Balance' as tran_type, amount, 0 as cnt "
					+ "from pledger as PL "
					+ "where PL.period = :period4 and PL.typ = 1 and PL.supplier is null  "
					+ " order by 1";
			MappedStatement.registerMS(MS_SELECT_PERIOD_SUMMARY, sql);
		}

		MappedStatement ms = null;
		if (restricted == true)
			ms = MappedStatement.getRegisteredMS(MS_SELECT_PERIOD_SUMMARY_RESTRICTED);
		else
			ms = MappedStatement.getRegisteredMS(MS_SELECT_PERIOD_SUMMARY);
		// The same period fills all four placeholders, bound as CHAR.
		ms.setObject("period1", period, java.sql.Types.CHAR);
		ms.setObject("period2", period, java.sql.Types.CHAR);
		ms.setObject("period3", period, java.sql.Types.CHAR);
		ms.setObject("period4", period, java.sql.Types.CHAR);

		ResultSet rs = Helper.executeQuery(ms);

		String[] cols =
		{ "tran_type", "cnt", "amount" };

		String[] heads =
		{ "Transaction", "Transaction Count", "Amount" };

		String[] shads =
		{ "typ" };

		// The visible columns are 0 type text, 1 count and 2 amount; typ is kept hidden. The code
		// below relies on these indexes.
		DCSTableModel model = Helper.buildTM(rs, cols, shads, heads);
		 
		// The first row is the opening line only when an opening control row exists for the
		// period.
		Object value = model.getValueAt(0, 0);
		/*
		 * Override opening balance value if Checkpoint exists for given period
		 */
		if (value.equals("Opening Balance")) {
		    // With checkpoint tying on, the opening amount is replaced by the checkpoint figure.
		    // The closing line is then recomputed as the running sum of the rows before it, e.g.
		    // opening 1000.00, invoices 250.00 and payments -100.00 give 1150.00.
		    if (SystemConfiguration.isTieControlAccountsToCheckpoints() && value.equals("Opening Balance")) {
		        model.setValueAt(CheckpointOpeningBalance.openingBalance("Purchases", period, 0), 0, 2);
		        BigDecimal closing = BigDecimal.ZERO;
		        for (int i =0; i < model.getRowCount(); i++){
		            String description = (String) model.getValueAt(i, 0);
		            if (!description.equals("Closing Balance")) {
		                BigDecimal amount = (BigDecimal) model.getValueAt(i, 2);
		                closing = closing.add(amount);
		            } else {
		                model.setValueAt(closing, i, 2);
		            }
		        }
		    }
		} else {
		    /*
		     * Add Opening Checkpoint for given period if Checkpoint exists
		     */
            if (SystemConfiguration.isTieControlAccountsToCheckpoints()) {
                // With no opening row, one is inserted at index 0 showing count 1 and the
                // checkpoint figure. The closing line is then recomputed the same way, so it
                // includes that figure.
                Object[] row = new Object[3];
                row[0] = "Opening Balance";
                row[1] = 1;
                row[2] = CheckpointOpeningBalance.openingBalance("Purchases", period, 0);
                model.insertDataRow(0, row, new Object[0]);
                BigDecimal closing = BigDecimal.ZERO;
                for (int i =0; i < model.getRowCount(); i++){
                    String description = (String) model.getValueAt(i, 0);
                    if (!description.equals("Closing Balance")) {
                        BigDecimal amount = (BigDecimal) model.getValueAt(i, 2);
                        closing = closing.add(amount);
                    } else {
                        model.setValueAt(closing, i, 2);
                    }
                }
            }
		}
		return model;

	}

	/**
	 * Lists one type's supplier entries for the period, or from the period onwards when not
	 * restricted, joined to the supplier for its name. ser is kept hidden so a chosen row can be
	 * loaded.
	 */
	public static final DCSTableModel modelPeriodTypeTrans(Period period, int type, boolean restricted)
	{

		if (!MappedStatement.isRegisteredMS(MS_SELECT_TRANS_RESTRICTED))
		{

			String sql = "select PL.*, s.nam as s_name"
					+ " from pledger as PL, supplier as S"
					+ " where PL.period = :period and PL.typ = :type and S.cod = PL.supplier and PL.supplier is not null"
					+ " order by PL.ser";
			MappedStatement.registerMS(MS_SELECT_TRANS_RESTRICTED, sql);
		}

		if (!MappedStatement.isRegisteredMS(MS_SELECT_TRANS))
		{

			String sql = "select PL.*, s.nam as s_name"
					+ " from pledger as PL, supplier as S"
					+ " where PL.period >= :period and PL.typ = :type and S.cod = PL.supplier and PL.supplier is not null"
					+ " order by PL.ser";
			MappedStatement.registerMS(MS_SELECT_TRANS, sql);
		}
		MappedStatement ms = null;

		if (restricted == true)
			ms = MappedStatement.getRegisteredMS(MS_SELECT_TRANS_RESTRICTED);
		else
			ms = MappedStatement.getRegisteredMS(MS_SELECT_TRANS);

		// The period is bound as CHAR here too, and type as an int.
		ms.setObject("period", period, java.sql.Types.CHAR);
		ms.setInt("type", type);

		ResultSet rs = Helper.executeQuery(ms);

		String[] cols =
		{ "dat", "supplier", "s_name", "ref", "your_ref", "amount", "os" };

		String[] heads =
		{ "Date", "Supplier Code", "Supplier Name", "Our Ref", "Your Ref", "Amount", "Amount OS" };

		String[] shads =
		{ "ser" };

		return Helper.buildTM(rs, cols, shads, heads);
	}

	/**
	 * Every payment type returned by PLPaymentType.listAll becomes a combo entry, in the order
	 * listed.
	 */
	public static ComboBoxModel modelPaymentMethods()
	{
		DCSComboBoxModel result = new DCSComboBoxModel();
		for (Object type : PLPaymentType.listAll())
		{
			result.addElement((PLPaymentType) type);
		}
		return result;

	}
	
	/**
	 * Gives no icon when query_active is null or no note group is set. After that, 0 maps to the
	 * history icon and 1 to the active icon.
	 */
	public ImageIcon getQueryIcon()
	{
		if (isnullQueryActive())
		{
			return null;
		}

		if (getQueryNoteGroup() == 0)
		{
			return null;
		}
		
		
		switch (getQueryActive()){
		case 0:
			return IMAGE_QUERY_HISTORY;
		case 1:
			return IMAGE_QUERY_ACTIVE;
		default:
			return null;
		}
		
	}

	public static DCSTableModel getUnpassedTM()
	{
		if (!MappedStatement.isRegisteredMS(MS_SELECT_UNPASSED))
		{
			// Two selects are unioned because passed = 0 does not match NULL in SQL. typ < 10
			// keeps the non-credit types, and rows whose currency_os is 0 are left out.
			String sql = "select * from pledger where supplier is not null and passed = 0 and typ < 10 and currency_os <> 0 union select * from pledger where supplier is not null and passed is null and typ < 10 and currency_os <> 0";
			MappedStatement.registerMS(MS_SELECT_UNPASSED, sql);
		}
		// Rows are built into full entries so that the <M> entries below can call getQueryIcon,
		// descType and supplierName on each one.
		List unpassed = getET().buildList(null, MS_SELECT_UNPASSED);
		String[] strCols =
		{ "<M>getQueryIcon", "dat", "<M>descType", "supplier", "<M>supplierName", "your_ref", "ref", "original", "amount", "os" };
		String[] strHeads =
		{ "", "Date", "Type", "Supplier code", "Supplier", "Supplier Ref", "Our Ref", "Original", "Amount", "Outstanding" };

		return Helper.buildTM(unpassed, strCols, strHeads, thisTable);
	}

	// ///// period functions
	public static Period getPeriodForDate(Date date)
	{

		// A single-period setup uses the current purchase period for any date. Otherwise the
		// date's own period is raised to the current period if earlier, then to getMyBoyPeriod if
		// still earlier. For example, a January date while the current period is March gives
		// March.
		if (SystemConfiguration.usingMultiplePeriods() == false)
		{
			return Pparams.getCurrentPeriod();
		}

		Period period = new Period(date);

		// over the rails if the date would be in the past
		if (period.compareTo(Pparams.getCurrentPeriod()) == -1)
		{
			period = Pparams.getCurrentPeriod();
		}

		// no pre dates
		if (period.compareTo(Nparams.getMyBoyPeriod()) == -1)
		{
			period = Nparams.getMyBoyPeriod();
		}

		return period;

	}

	/**
	 * Compares original as loaded, not as edited, with currency_os. A new entry with no loaded
	 * original counts as unallocated. For example, 500.00 against 200.00 outstanding gives true;
	 * compareTo ignores scale, so 500.0 against 500.00 gives false.
	 */
	public boolean isAllocated()
	{
	    BigDecimal previousOriginalValue = (BigDecimal) this.getRow().getColumnOriginalValue("original");
	    if (previousOriginalValue == null)
	        return false;
		return previousOriginalValue.compareTo(this.getCurrencyOs()) != 0;
	}

	/**
	 * The no-argument form is silent, returning false instead of throwing.
	 */
	public boolean canDelete()
	{
		return this.canDelete(true);
	}

	/**
	 * Types other than journals go to canEdit. Journals, which canEdit refuses outright, can be
	 * deleted here when they are unallocated (or the setting allows allocated edits) and their
	 * period is not before the current one.
	 */
	public boolean canDelete(boolean silent)
	{
		if (this.getTyp() != PurchaseType.JOURNAL_CREDIT.transTypeNumber()
				&& this.getTyp() != PurchaseType.JOURNAL_DEBIT.transTypeNumber())
			return this.canEdit(silent);

		if (SystemConfiguration.allowEditOnAllocatedTx() == false && this.isAllocated())
		{
			nonEditReason = "That entry has already been allocated!";
			if (silent)
			{
				return false;
			}
			else
			{
				throw new ApplicationException(this.nonEditReason);
			}
		}

		if (new Period(this.getPeriod()).compareTo(Pparams.getCurrentPeriod()) < 0)
		{
			nonEditReason = "That entry is in a previous period!";
			if (silent)
			{
				return false;
			}
			else
			{
				throw new ApplicationException(this.nonEditReason);
			}
		}

		return true;
	}

	public String getNonEditReason()
	{
		return nonEditReason;
	}

	public boolean canEdit()
	{
		return this.canEdit(true);
	}

	/**
	 * Checks run in order, and the first failure sets nonEditReason and then returns false when
	 * silent or throws ApplicationException otherwise. Order: allocation, previous period, batch
	 * state, journal type, equipment suspense lines, bank clearing.
	 */
	public boolean canEdit(boolean silent)
	{

		if (SystemConfiguration.allowEditOnAllocatedTx() == false && this.isAllocated())
		{
			nonEditReason = "That entry has already been allocated!";
			if (silent)
			{
				return false;
			}
			else
			{
				throw new ApplicationException(this.nonEditReason);
			}
		}

		if (new Period(this.getPeriod()).compareTo(Pparams.getCurrentPeriod()) < 0)
		{
			nonEditReason = "That entry is in a previous period!";
			if (silent)
			{
				return false;
			}
			else
			{
				throw new ApplicationException(this.nonEditReason);
			}
		}
		// Batched invoices and credit notes also need batchOK. A failure reuses the
		// previous-period message.
		if ((this.getTyp() == PurchaseType.CREDIT_NOTE.transTypeNumber() || this.getTyp() == PurchaseType.INVOICE.transTypeNumber())
				&& this.getBatch() != 0)
		{
			if (batchOK() == false)
			{
				nonEditReason = "That entry is in a previous period!";
				if (silent)
				{
					return false;
				}
				else
				{
					throw new ApplicationException(this.nonEditReason);
				}
			}
		}

		if (this.getTyp() == PurchaseType.JOURNAL_CREDIT.transTypeNumber()
				|| this.getTyp() == PurchaseType.JOURNAL_DEBIT.transTypeNumber())
		{
			nonEditReason = "No editing of journals!";
			if (silent)
			{
				return false;
			}
			else
			{
				throw new ApplicationException(this.nonEditReason);
			}
		}

		// Under strict plant matching, an invoice with any equipment suspense detail line is
		// refused; the lines are read fresh from the database.
		if (SystemConfiguration.isNoStrictPlantMatching() == false && this.getTyp() == PurchaseType.INVOICE.transTypeNumber())
		{
			List<PurchaseTxDetail> listPdetails = PurchaseTxDetail.listDetails(this.getSer());
			for (final PurchaseTxDetail each : listPdetails)
			{
				if (each.isEquipmentSuspense())
				{
					nonEditReason = "Equipment suspense posting in invoice!";
					if (silent)
					{
						return false;
					}
					else
					{
						throw new ApplicationException(this.nonEditReason);
					}
				}
			}

		}
		
		// For cheque and EFT payments, the linked bank nominal transaction is found through
		// plnlxref. If it is cleared on any bank reconciliation, the payment can't be edited.
		if (this.getTyp() == PurchaseType.PAYMENT_CHEQUE.transTypeNumber() || this.getTyp() == PurchaseType.PAYMENT_EFT.transTypeNumber()) {

		    Plnlxref theXref = Plnlxref.findbyPledger(this.getSer());
		    NominalTransaction nltransBank = NominalTransaction.findbyPK(theXref.getNltrans());
		    if (nltransBank.isClearedOnAnyBankRec()) {
					nonEditReason = "Transaction cleared on bank rec!";
					if(silent){
						return false;
					} else {
						throw new ApplicationException(this.nonEditReason);
					}
		    }
		}
		return true;
	}

	/**
	 * Only cheque and EFT payments whose period is not before the current period qualify. No
	 * reason is recorded when it returns false.
	 */
	public boolean canReverse()
	{
		short type = this.getTyp();
		if (type != PurchaseType.PAYMENT_CHEQUE.transTypeNumber() && type != PurchaseType.PAYMENT_EFT.transTypeNumber())
		{
			return false;
		}

		if (new Period(this.getPeriod()).compareTo(Pparams.getCurrentPeriod()) < 0)
		{
			return false;
		}

		return true;
	}

	public NominalBatch getNominalBatch()
	{
		// Looks the batch up by this entry's source and batch number.
		return NominalBatch.findbyBatch(getSource(), getBatch());
	}

	/*
	 * are we the last ones in the posted batch?
	 */
	public boolean batchOK()
	{
		// Only a batch with status "C" passes. A batch that can't be found, or any other error
		// during the lookup, returns true.
		try
		{
			NominalBatch nlbatch = NominalBatch.findbyBatch(getSource(), getBatch());
			if (nlbatch.getStat().equals("C") == false)
			{
				return false;
			}
			return true;
		}
		catch (Throwable t)
		{
			return true;
		}
	}

	/*
	 * are we the last ones in the posted batch?
	 */
	public boolean paymentBatchOK()
	{
		// Also needs the batch to hold exactly two nominal transactions. Any error during the
		// lookup returns true, as in batchOK.
		try
		{
			NominalBatch nlbatch = NominalBatch.findbyBatch(getSource(), getBatch());

			if (nlbatch.NTransCount() != 2 || nlbatch.getStat().equals("C") == false)
			{
				return false;
			}
			return true;
		}
		catch (Throwable t)
		{
			return true;
		}
	}

	public static List listIncomplete(int typ, String source)
	{

		if (!MappedStatement.isRegisteredMS(MS_SELECT_INCOMPLETE))
		{
			// Joining pparams on period limits the result to entries in the period held there.
			// Only unbatched supplier entries of the given source and type are listed.
			String sql = "select * from pledger, pparams where source = :source and batch = 0 and supplier is not null and typ = :typ and pparams.period = pledger.period";
			MappedStatement.registerMS(MS_SELECT_INCOMPLETE, sql);
		}

		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_INCOMPLETE);
		ms.setInt("typ", typ);
		ms.setString("source", source);

		List result = thisTable.buildListFromPS(ms.getPS());

		// The record count is printed to standard output on every call.
		System.out.println("results contain " + result.size() + " records");

		return result;
	}

	public static List listByBatch(String source, int batch)
	{

		if (!MappedStatement.isRegisteredMS(MS_SELECT_BY_BATCH))
		{
			// Control rows are excluded by requiring a supplier.
			String sql = "select * from pledger where source = :source and batch = :batch and supplier is not null ";
			MappedStatement.registerMS(MS_SELECT_BY_BATCH, sql);
		}

		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_BY_BATCH);
		ms.setString("source", source);
		ms.setInt("batch", batch);

		List result = thisTable.buildListFromPS(ms.getPS());

		System.out.println("results contain " + result.size() + " records");

		return result;
	}

	/**
	 * For example CREDIT_NOTE 11 and PAYMENT_CHEQUE 12 give true, INVOICE 2 gives false.
	 */
	public boolean isCreditTX()
	{
		short type = this.getTyp();

		return type > 10;
	}

	public static boolean ourReferenceExists(String reference, int type)
	{
		PreparedStatement stat = null;
		ResultSet res = null;
		try
		{
			// Matches ref without regard to case by upper-casing both sides. A null reference
			// throws NullPointerException before any query runs.
			String sql = "select * from pledger where typ=? and upper(pledger.ref)=?";
			stat = DBConnection.getConnection().prepareStatement(sql);
			stat.setInt(1, type);
			stat.setString(2, reference.toUpperCase());
			res = stat.executeQuery();
			if (!res.next())
			{
				return false;
			}
		}
		catch (SQLException sqlExc)
		{
			throw new WrappedException(sqlExc);
		}
		finally
		{
			Helper.close(res);
			Helper.close(stat);
		}
		// Reached only when a row was found; the result set and statement are closed in finally on
		// every path.
		return true;
	}

	public final Period getPeriod_()
	{
		
		// Fills a missing period from dat, first setting dat to the operating date if it is also
		// missing. Both values are written into the row, so calling this can make the entry dirty.
		if (getPeriod() == null)
		{
			if (getDat() == null) {
			    this.setDat(SystemInfo.getOperatingDate());
			}
			this.setPeriod(getPeriodForDate(getDat()).getDate());
		}
		return new Period(getPeriod());
	}

	public ImagingBarcode getBarcode()
	{
		// Gives null when imaging is off or no image reference is stored. Otherwise the barcode is
		// fetched once through ImagingProxy and cached, and an ImagingException is rethrown
		// wrapped.
		if (!SystemConfiguration.isPLedgerImagingActive())
		{
			return null;
		}

		if (isnullImageRefId())
		{
			return null;
		}

		if (_barcode == null)
		{
			try
			{
				_barcode = ImagingProxy.getInstance().getBarcodeById(getImageRefId());
			}
			catch (ImagingException e)
			{
				throw new WrappedException(e);
			}
		}
		return _barcode;
	}

	public void setBarcode(ImagingBarcode bc)
	{
		// Refuses outright when imaging is off. A non-null barcode updates image_ref_id only when
		// its nsuk differs; null clears the column.
		if (!SystemConfiguration.isPLedgerImagingActive())
		{
			throw new ApplicationException("Document imaging not supported");
		}
		_barcode = bc;

		if (bc != null)
		{
			if (!bc.getNsuk().equals(this.getImageRefId()))
			{
				this.setImageRefId(bc.getNsuk());
			}
		}
		else
		{
			this.setImageRefId(null);
		}
	}

	public String getSupplierName()
	{
		// The name is fetched from the supplier code on each call.
		return Supplier.getName(this.getSupplier());
	}

	public void setSupplierName(String name)
	{
		// Do nothing
	}

	public String getPaymentType()
	{
		// Returns the transaction type's description, or "Unknown" when findbyPK returns null.
		PLTransType typ = PLTransType.findbyPK(this.getTyp());
		if (typ != null)
		{
			return typ.getDescription();
		}
		return "Unknown";
	}

	public void setPaymentType(String paymentType)
	{
		// Do Nothing
	}

	public boolean isPrinted()
	{
		// True when any linked cheque history row has a print count above zero; an entry with no
		// history gives false.
		if (relations == null)
		{
			relations = myRow.getRelations(ChequeHistory.class);
		}
		for (ChequeHistory history : relations)
		{
			if (history.getPrintCount() > 0)
			{
				return true;
			}
		}
		return false;
	}

	public void setPrinted(boolean printed)
	{
		// Do nothing
	}

	public Collection<PurchaseAllocatee> getPurchaseAllocatees()
	{
		return myRow.getRelations(PurchaseAllocatee.class);
	}

	public Collection<PurchaseAllocator> getPurchaseAllocators()
	{
		return myRow.getRelations(PurchaseAllocator.class);
	}

	/**
	 * For each allocator row, loads its allocation and adds the ledger entry of every allocatee.
	 * An entry reached through two allocations appears twice in the result.
	 */
	public Collection<PurchaseLedger> getAllocations()
	{
		Collection<PurchaseLedger> ledgers = new ArrayList<PurchaseLedger>();

		Collection<PurchaseAllocator> allocaters = this.getPurchaseAllocators();

		for (PurchaseAllocator allocater : allocaters)
		{
			PurchaseAllocation allocation = PurchaseAllocation.findbyPK(allocater.getAllocation());

			Collection<PurchaseAllocatee> allocatees = allocation.getAllocatees();

			for (PurchaseAllocatee allocatee : allocatees)
			{
				ledgers.add(PurchaseLedger.findbyPK(allocatee.getEe()));
			}
		}

		return ledgers;
	}

	public BigDecimal getAllocatedAmount()
	{
		return this.allocated;
	}

	public void setAllocatedAmount(BigDecimal allocated)
	{
		this.allocated = allocated;
	}

	public BigDecimal getDiscount()
	{
		return this.discount;
	}

	public void setDiscount(BigDecimal discount)
	{
		this.discount = discount;
	}
	
	/**
	 * Looks for a row of this entry's type with the same supplier and your_ref. Only the first
	 * matching row is examined, and it counts as in use unless it is this entry. A SQL error is
	 * also reported as in use.
	 */
	public boolean supplierRefAlreadyInUse(String supplier, String supplierRef)
	{
		if (!MappedStatement.isRegisteredMS(MS_CHECK_SUPPLIER_REF))
		{
			String sql = "select * from pledger pl where pl.typ = :type and pl.supplier = :supplier and pl.your_ref = :your_ref";
			MappedStatement.registerMS(MS_CHECK_SUPPLIER_REF, sql);
		}

		MappedStatement ms = MappedStatement.getRegisteredMS(MS_CHECK_SUPPLIER_REF);
		ms.setString("supplier", supplier);
		ms.setString("your_ref", supplierRef);		
		ms.setInt("type", getTyp());

		ResultSet rs = null;

		try
		{
			rs = Helper.executeQuery(ms);
			if (rs.next())
			{
				if (rs.getInt("ser") == getSer())
				{
					return false;
				}
				return true;
			}
		}
		catch (SQLException e)
		{
			return true;
		}
		finally
		{
			if (rs != null)
			{
				Helper.killResultSet(rs);
			}
		}

		return false;
	}

	public boolean ourRefAlreadyInUse(String ourRef)
	{
		if (!MappedStatement.isRegisteredMS(MS_CHECK_OUR_REF))
		{
			// Fixed to typ 2, the INVOICE number, and compares ref exactly, unlike
			// ourReferenceExists, which ignores case.
			String sql = "select * from pledger pl where pl.typ = 2 and pl.ref = :our_ref";
			MappedStatement.registerMS(MS_CHECK_OUR_REF, sql);
		}

		MappedStatement ms = MappedStatement.getRegisteredMS(MS_CHECK_OUR_REF);
		ms.setString("our_ref", ourRef);
	
		ResultSet rs = null;

		try
		{
			rs = Helper.executeQuery(ms);
			if (rs.next())
			{
				if (rs.getInt("ser") == getSer())
				{
					return false;
				}
				return true;
			}
		}
		catch (SQLException e)
		{
			// A SQL error is reported as in use, so the caller treats the reference as taken.
			return true;
		}
		finally
		{
			if (rs != null)
			{
				Helper.killResultSet(rs);
			}
		}

		return false;
	}

	/*
	 * Sets this pledger's id on each loaded link and saves it.
	 */
	public void savePledgerURLs()
	{
		// Links that are not PledgerURLDAO are skipped. save calls this after ser is final, so
		// every link gets the saved key.
		if (pledgerURLs != null)
		{
			for (WebAddressLink link : pledgerURLs)
			{
				if (link instanceof PledgerURLDAO)
				{
					PledgerURLDAO dao = (PledgerURLDAO) link;
					dao.setPledgerId(this.getSer());
					this.savePledgerURL(dao);
				}
			}
		}
	}

	private void savePledgerURL(PledgerURLDAO dao)
	{
		try
		{
			dao.save();
		}
		catch (JDataUserException ex)
		{
			// A failed link save is rethrown unchecked, so the error reaches save's caller.
			throw new RuntimeException("Failed to save Web Address Link", ex);
		}
	}

	public List<WebAddressLink> getWebAddressLinks()
	{
		// Loaded once by ser and cached. When none are found an empty ArrayList is kept, and links
		// added to it are saved by savePledgerURLs.
		if (pledgerURLs == null)
		{
			try
			{
				pledgerURLs = PledgerURLDAO.findByPledgerId(getSer());
			}
			catch (JDataNotFoundException ex)
			{
				pledgerURLs = new ArrayList<WebAddressLink>();
			}
		}
		return pledgerURLs;
	}
	
	public String getNoteText()
	{
		// The note lives on the extension; getExt creates one if needed, so reading a note on a
		// new entry also creates an extension.
		return this.getExt().getNoteText();
	}
	
	public void setNoteText (String text)
	{
		// Setting a note also creates the extension if needed, and save then writes it under this
		// entry's ser.
		this.getExt().setNoteText(text);
	}
}
