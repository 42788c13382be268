/*
 * Represents one sales ledger row as a business object whose columns live in a JDataRow, and adds
 * persistence, edit and delete checks, note handling and a set of static queries. The static block
 * registers named SQL statements for control-total lookups, the latest payment and audit inserts,
 * and the list methods register further statements on their first call. Saving stores the note
 * first, then hands the object to TransactionRowManager, whose TransactionDAO supplies the ser
 * that becomes this row's key, and finally saves any attached Smartcard linked to that ser.
 * Related objects are looked up on demand and cached in instance fields: the Ihead header, the
 * nominal batch, the note text and the smartcard. Periods are derived from dates through a Dparams
 * row held in a static field.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.Messages;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.beans.Notable;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;
import ie.torletec.dao.TransactionDAO;
import ie.torletec.util.multicurrency.TransactionRowManager;
import ie.torletec.util.performancecachemanager.PerformanceCacheManager;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Sledger implements BusinessObject, Notable
{

	/**
	 * Shared table descriptor keyed on ser; every load, list and lookup-column registration in
	 * this class goes through it.
	 */
	private static EntityTable thisTable;

	/**
	 * Runs once when the class loads, so these statements exist before any method asks for them by
	 * name.
	 */
	static
	{
		final String pks[] =
		{ "ser" };
		thisTable = new EntityTable("sledger", Sledger.class, pks);

		// Control total rows are the ones with a null cod; this statement picks the depot-level
		// total for a period and type.
		String staticsql = "select * from sledger "
				+ " where period = :Period "
				+ " and depot = :Depot "
				+ " and cod is null and typ = :Type";
		MappedStatement.registerMS("sledger.DEPOT_CONTROL_KEY", staticsql);

		// The company-level total is the row where both depot and cod are null.
		staticsql = "select * from sledger "
				+ " where period = :Period "
				+ " and depot is null and cod is null and typ = :Type";
		MappedStatement.registerMS("sledger.COMPANY_CONTROL_KEY", staticsql);

		staticsql = "select * from sledger "
				+ " where period = :Period "
				+ " and depot = :Depot and cod = :Account and typ = :Type";
		MappedStatement.registerMS("sledger.CONTROL_KEY", staticsql);

		// Picks the single newest row above type 10 for one customer, latest date first with the
		// highest ser breaking ties; getLastPayment runs it through findbyHashMap.
		staticsql = "select * from sledger where typ > 10 " + " and cod = :Cod"
				+ " and depot = :Depot " + " order by dat desc,ser desc "
				+ " limit 1";
		MappedStatement.registerMS("sledger.LAST_PAYMENT_DATE", staticsql);

		// The first audit column gets the literal default on Postgres and 0 on other databases.
		// The INSERT names no columns, so the parameters must stay in the order of audit_sledger's
		// columns.
		String def = "0";
		if (DBConnection.getDBType() == DBConnection.DB_POSTGRES)
		{
			def = "default";
		}
		staticsql = "INSERT INTO audit_sledger VALUES(" + def
				+ ", :current, :audit_operator, :audit_type, "
				+ ":ser, :depot, :cod, :dat, "
				+ ":period, :typ, :amount, "
				+ ":vat, :location,:contract," + ":ref,:os,"
				+ ":source, :batch, " + ":description, " + ":txt, "
				+ ":lodgement, " + ":operator, " + ":invtype, "
				+ ":tim, :cash_nominal, :cash_invoice " + ")";
		MappedStatement.registerMS("sledger.AUDIT_SLEDGER", staticsql);
	}

	/**
	 * These keys match the names the list methods register their statements under; those methods
	 * pass the same strings as literals, so a rename has to change both places.
	 */
	private static final String MS_SELECT_BY_PERIOD = "sledger.SELECT_BY_PERIOD";

	private static final String MS_SELECT_BY_BATCH = "sledger.SELECT_BY_BATCH";

	private static final String MS_SELECT_BY_BATCH_REF = "sledger.SELECT_BY_BATCH_REF";

	private static final String MS_SELECT_INCOMPLETE = "sledger.SELECT_INCOMPLETE";

	private static final String MS_SELECT_INCOMPLETE_PERIOD = "sledger.SELECT_INCOMPLETE_PERIOD";

	private static final String MS_SELECT_TRANS = "sledger.SELECT_PERIOD_TRANS";

	private static final String MS_SELECT_TRANS_RESTRICT = "sledger.SELECT_PERIOD_TRANS_RESTRICT";

	private static final String MS_SELECT_LAST_PAYMENT_DATE = "sledger.LAST_PAYMENT_DATE";

	/**
	 * Reasons returned by getNotEditableReason and getNotDeletableReason; the checks overwrite
	 * them only when a check fails.
	 */
	private String notEditableReason = "Okay to Edit";

	private String notDeletableReason = "Okay to Delete";

	/**
	 * Mode values accepted by verifyBadDebtTransactions.
	 */
	public static final int WRITEOFF_BAD_DEBT = 0;

	public static final int RECOVER_BAD_DEBT = 1;

	/**
	 * Cached parameter row shared by every instance; getPeriodForDate reloads it when it is empty
	 * or when the performance cache is switched off.
	 */
	public static Dparams thisDparams = null;

	@Override
  protected void finalize() throws Throwable
	{
		super.finalize();

		myRow = null;
		myIhead = null;
		myBatch = null;
		notetext = null;
		transactionDAO = null;
	}

	/**
	 * A new, unsaved transaction. The in-creation flag makes cancel delete the row rather than
	 * revert it, and initialise fills in the defaults.
	 */
	public Sledger()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		transactionDAO = new TransactionDAO();
		initialise();
	}

	/**
	 * Wraps a row that has already been loaded. No defaults are applied, and the in-creation flag
	 * stays as the row has it.
	 */
	public Sledger(JDataRow dr)
	{
		myRow = dr;
		transactionDAO = new TransactionDAO();
	}

	/**
	 * The type has to be set before initialise runs, because initialise reads it to choose the
	 * description and the source.
	 */
	public Sledger(SalesType transactionType)
	{

		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		transactionDAO = new TransactionDAO();
		setTyp((short) transactionType.transTypeNumber());
		initialise();
	}

	/**
	 * Fills in defaults from the type on the row and from the operating date: the description from
	 * SalesType, the period derived from that date by getPeriodForDate, the date itself, the
	 * current time and the currency.
	 */
	private void initialise()
	{
		
		int type = getTyp();
		setDescription(SalesType.getDescription(type));
		setPeriod(getPeriodForDate(SystemInfo.getOperatingDate()));
		setDat(SystemInfo.getOperatingDate());
		setTim(new GregorianCalendar().getTime());

		// Deposits, refunds, payments and discounts allowed all get source CI; any other type
		// keeps whatever source the row already holds.
		if ((type == SalesType.DEPOSIT.transTypeNumber())
				|| (type == SalesType.REFUND.transTypeNumber()))
		{
			setSource("CI");
		}
		else if ((type == SalesType.PAYMENT.transTypeNumber())
				|| (type == SalesType.DISCOUNT_ALLOWED.transTypeNumber()))
		{
			setSource("CI");
		}
		
		// When no base currency is defined, the currency falls back to the configured home
		// currency and a warning is logged.
		ForeignExchange fx = Money.getBaseCurrency();
		if(fx == null)
		{
			Logger.getLogger("JData").warn("No Default currency has been found on this profile [EU] used");
			setCurrency(SystemConfiguration.getHomeCurrency());
		}
		else
		{
			setCurrency(fx.getCod());	
		}					
	}

	/**
	 * Loads by ser; a missing row surfaces as JDataNotFoundException, which callers such as
	 * getControl and loadList catch.
	 */
	public static final Sledger findbyPK(Integer key)
	{
		return (Sledger) thisTable.loadbyPK(key);
	}

	/**
	 * The map keys are the named parameters of the registered statement, for example Cod and Depot
	 * for sledger.LAST_PAYMENT_DATE.
	 */
	public static Sledger findbyHashMap(HashMap key, String mappedstatement)
	{
		return (Sledger) thisTable.loadbyHashMap(key, mappedstatement);
	}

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

	// /////////////////////////////////
	// Transient attributes go here
	// /////////////////////////////////
	protected JDataRow myRow = null;

	/**
	 * Filled by getMyIhead, and only after a lookup succeeds.
	 */
	protected Ihead myIhead = null;

	/**
	 * One cache shared by getMyBatch, getMyBatchv9 and getNominalTransaction, so whichever fills
	 * it first decides what the others return.
	 */
	protected NominalBatch myBatch = null;

	/**
	 * Note text is read from NoteDB on demand; notechanged tells saveNote whether to write it
	 * back.
	 */
	protected String notetext = null;

	protected boolean notechanged = false;

	protected Smartcard smartcard;

	/**
	 * Created empty by the constructors and replaced on every save by the DAO that
	 * TransactionRowManager returns.
	 */
	private TransactionDAO transactionDAO = null;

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

	public final void cancel()
	{
		// A row that was never saved is marked deleted; a stored row goes back to its last
		// snapshot.
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}

	}

	public final void virtualSave() throws JDataUserException
	{
		// Commits changes in memory only. Clearing the in-creation flag and taking a snapshot make
		// a later revert or cancel return to this state, and nothing here writes to the database.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	public final String getCod()
	{
		return myRow.getString("cod");
	}

	public final void setCod(String i)
	{
		myRow.setString("cod", i);
	}

	public final boolean isnullCod()
	{
		// Tests the raw column value rather than the typed getter, so a null column can be told
		// apart from an empty or zero value; every isnull method below follows the same pattern.
		if (myRow.getColumnValue("cod") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final Date getPeriod()
	{
		return myRow.getDate("period");
	}

	public final void setPeriod(Date i)
	{
		myRow.setDate("period", i);
	}

	public final boolean isnullPeriod()
	{
		if (myRow.getColumnValue("period") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final String getContract()
	{
		return myRow.getString("contract");
	}

	public final void setContract(String i)
	{
		myRow.setString("contract", i);
	}

	public final boolean isnullContract()
	{
		if (myRow.getColumnValue("contract") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final int getCashInvoice()
	{
		return myRow.getInt("cash_invoice");
	}

	public final void setCashInvoice(int i)
	{
		myRow.setInt("cash_invoice", i);
	}

	/**
	 * The boxed overloads accept null, which makeControl uses to clear columns; the primitive
	 * overloads cannot carry null.
	 */
	public final void setCashInvoice(Integer i)
	{
		myRow.setInteger("cash_invoice", i);
	}

	public final boolean isnullCashInvoice()
	{
		if (myRow.getColumnValue("cash_invoice") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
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
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final short getOperator()
	{
		return myRow.getshort("operator");
	}

	public final void setOperator(short i)
	{
		myRow.setshort("operator", i);
	}

	public final void setOperator(Short i)
	{
		myRow.setShort("operator", i);
	}

	public final boolean isnullOperator()
	{
		if (myRow.getColumnValue("operator") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final int getBatch()
	{
		return myRow.getInt("batch");
	}

	public final void setBatch(int i)
	{
		myRow.setInt("batch", i);
	}

	public final void setBatch(Integer i)
	{
		myRow.setInteger("batch", i);
	}

	public final boolean isnullBatch()
	{
		if (myRow.getColumnValue("batch") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final int getTxt()
	{
		return myRow.getInt("txt");
	}

	public final void setTxt(int i)
	{
		myRow.setInt("txt", i);
	}

	public final void setTxt(Integer i)
	{
		myRow.setInteger("txt", i);
	}

	public final boolean isnullTxt()
	{
		if (myRow.getColumnValue("txt") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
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
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final Date getDat()
	{
		return myRow.getDate("dat");
	}

	public final void setDat(Date i)
	{
		myRow.setDate("dat", i);
	}

	public final boolean isnullDat()
	{
		if (myRow.getColumnValue("dat") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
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
		{
			return true;
		}
		else
		{
			return false;
		}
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
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final Date getTim()
	{
		return myRow.getDate("tim");
	}

	public final void setTim(Date i)
	{
		myRow.setDate("tim", i);
	}

	public final boolean isnullTim()
	{
		if (myRow.getColumnValue("tim") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final short getDepot()
	{
		return myRow.getshort("depot");
	}

	public final void setDepot(short i)
	{
		myRow.setshort("depot", i);
	}

	public final void setDepot(Short i)
	{
		myRow.setShort("depot", i);
	}

	public final boolean isnullDepot()
	{
		if (myRow.getColumnValue("depot") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final String getDescription()
	{
		return myRow.getString("description");
	}

	public final void setDescription(String i)
	{
		myRow.setString("description", i);
	}

	public final boolean isnullDescription()
	{
		if (myRow.getColumnValue("description") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final String getCashNominal()
	{
		return myRow.getString("cash_nominal");
	}

	public final void setCashNominal(String i)
	{
		myRow.setString("cash_nominal", i);
	}

	public final boolean isnullCashNominal()
	{
		if (myRow.getColumnValue("cash_nominal") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final short getLocation()
	{
		return myRow.getshort("location");
	}

	public final void setLocation(short i)
	{
		myRow.setshort("location", i);
	}

	public final void setLocation(Short i)
	{
		myRow.setShort("location", i);
	}

	public final boolean isnullLocation()
	{
		if (myRow.getColumnValue("location") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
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
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final int getLodgement()
	{
		return myRow.getInt("lodgement");
	}

	public final void setLodgement(int i)
	{
		myRow.setInt("lodgement", i);
	}

	public final void setLodgement(Integer i)
	{
		myRow.setInteger("lodgement", i);
	}

	public final boolean isnullLodgement()
	{
		if (myRow.getColumnValue("lodgement") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public final String getInvtype()
	{
		return myRow.getString("invtype");
	}

	public final void setInvtype(String i)
	{
		myRow.setString("invtype", i);
	}

	public final boolean isnullInvtype()
	{
		if (myRow.getColumnValue("invtype") == null)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * There is no setter, because save and saveNoControlUpdate assign ser from the
	 * TransactionDAO's sledger id.
	 */
	public final int getSer()
	{
		return myRow.getInt("ser");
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
		{
			return true;
		}
		else
		{
			return false;
		}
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

	private final void readyToSave() throws JDataUserException
	{
		
	}

	/**
	 * Order matters here. The note is stored first so that its number is in txt before the row is
	 * mapped, and ser must be on the row before the smartcard is linked to it.
	 */
	@Override
	public final void save() throws JDataUserException
	{
		readyToSave();
		saveNote();
		
		// The sledger row is persisted through a TransactionDAO built from this Sledger
		transactionDAO = TransactionRowManager.mapSledgerToTransactionDAO(this);
		
		// Keep this Sledger's primary key in step with the TransactionDAO
		myRow.setInt("ser", transactionDAO.getSledgerId());

		// Uses the field directly, so a smartcard that was never loaded or set is neither looked
		// up nor saved here. A new card that is not deleted gets this row's ser as its ledger
		// transaction.
		if (_smartcard != null)
		{
			if (!_smartcard.isDeleted() && !_smartcard.isPersistent())
			{
				_smartcard.setLedgerTrans(getSer());
			}
			_smartcard.save();
		}
	}
	
	/**
	 * Maps this row to a nominal transaction, makes sure a batch exists, then sets the batch's
	 * period to the transaction's period. Passing null falls back to getMyBatch, and a
	 * JDataUserException from the mapping becomes an unchecked RuntimeException.
	 */
	public NominalTransaction getNominalTransaction(NominalBatch aBatch){
		
		myBatch = aBatch;
		NominalTransaction nominalTransaction = null;
		try
		{
			nominalTransaction = TransactionRowManager.mapSledgerToNominalTransaction(this);
			if (myBatch == null)
			{
				myBatch = getMyBatch();
			}
			myBatch.setPeriod(nominalTransaction.getPeriod());
		}
		catch (JDataUserException ex)
		{
			throw new RuntimeException("Failed to get Nominal Transaction for this sledger",ex);
		}
		return nominalTransaction;
		
	}

	public NominalBatch getMyBatch()
	{
		// On first use, builds a batch from the source, the fixed code S and the location, reusing
		// this row's batch number when it is non-zero and taking the row's date. The result is
		// cached, so later changes to source or date are not picked up.
		if (myBatch == null)
		{
			myBatch = new NominalBatch(getSource(), "S", getLocation());
			if (getBatch() != 0)
			{
				myBatch.setSeq(getBatch());
			}
			myBatch.setDat(getDat());
		}
		return myBatch;
	}

	// This method is to allow saving a the Sledger, but without triggering
	// and updates to the control totals
	public final void saveNoControlUpdate() throws JDataUserException
	{
		// Same key handling as save, but without storing the note or saving a smartcard;
		// updateControls saves control rows this way.
		readyToSave();
		transactionDAO = TransactionRowManager.mapSledgerToTransactionDAO(this);
		myRow.setInt("ser", transactionDAO.getSledgerId());
	}

	@Override
	public String toString()
	{
		return myRow.toString();
	}

	// private code for audit tracking
	private boolean auditThis()
	{
		// A deleted row is always audited. Any other row is audited only when it is stored, is not
		// a row with both depot and cod null, and has changed since it was loaded.
		if (isDeleted())
		{
			return true;
		}
		if (!auditBasic())
		{
			return false;
		}
		if (!myRow.isDirty())
		{
			return false;
		}
		return true;
	}

	private boolean auditBasic()
	{
		if (!isPersistent())
		{
			return false;
		}
		if (isnullDepot() && isnullCod())
		{
			return false;
		}

		return true;
	}

	/**
	 * Writes the row's original values, as they were before the pending changes, into
	 * audit_sledger together with the current time and operator. Audit type 2 marks a deletion and
	 * 1 every other audited change.
	 */
	private final void handleAudit()
	{
		if (!auditThis())
		{
			return;
		}

		MappedStatement ms = MappedStatement.getRegisteredMS("sledger.AUDIT_SLEDGER");
		Short operator = new Short(SystemInfo.getOperator().getCod());

		Integer auditType = new Integer(1);
		if (isDeleted())
		{
			auditType = new Integer(2);
		}

		ms.setObject("current", new java.util.Date(),
				java.sql.Types.TIMESTAMP);
		ms.setObject("audit_operator", operator, java.sql.Types.SMALLINT);
		ms.setObject("audit_type", auditType, java.sql.Types.SMALLINT);
		ms.setObject("ser", this.getRow().getColumnOriginalValue("ser"),
				java.sql.Types.INTEGER);
		ms.setObject("depot", this.getRow().getColumnOriginalValue("depot"),
				java.sql.Types.SMALLINT);
		ms.setObject("cod", this.getRow().getColumnOriginalValue("cod"),
				java.sql.Types.CHAR);
		ms.setObject("dat", this.getRow().getColumnOriginalValue("dat"),
				java.sql.Types.TIMESTAMP);
		ms.setObject("period", this.getRow().getColumnOriginalValue("period"),
				java.sql.Types.TIMESTAMP);
		ms.setObject("typ", this.getRow().getColumnOriginalValue("typ"),
				java.sql.Types.SMALLINT);
		ms.setObject("amount", this.getRow().getColumnOriginalValue("amount"),
				java.sql.Types.DECIMAL);
		ms.setObject("vat", this.getRow().getColumnOriginalValue("vat"),
				java.sql.Types.DECIMAL);
		ms.setObject("location",
				this.getRow().getColumnOriginalValue("location"),
				java.sql.Types.SMALLINT);
		ms.setObject("contract",
				this.getRow().getColumnOriginalValue("contract"),
				java.sql.Types.CHAR);
		// ref and description pass through StatementHelper.getString with 10 and 15 as its second
		// argument before binding; the other columns are bound as they are.
		ms.setObject("ref", ie.galrirel.common.StatementHelper.getString(this
				.getRow().getColumnOriginalValue("ref"), 10),
				java.sql.Types.CHAR);
		ms.setObject("os", this.getRow().getColumnOriginalValue("os"),
				java.sql.Types.DECIMAL);
		ms.setObject("source", this.getRow().getColumnOriginalValue("source"),
				java.sql.Types.CHAR);
		ms.setObject("batch", this.getRow().getColumnOriginalValue("batch"),
				java.sql.Types.SMALLINT);
		ms.setObject("description", ie.galrirel.common.StatementHelper.getString(
				this.getRow().getColumnOriginalValue("description"), 15),
				java.sql.Types.CHAR);
		ms.setObject("txt", this.getRow().getColumnOriginalValue("txt"),
				java.sql.Types.INTEGER);
		ms.setObject("lodgement", this.getRow().getColumnOriginalValue(
				"lodgement"), java.sql.Types.INTEGER);
		ms.setObject("operator", this.getRow().getColumnOriginalValue(
				"operator"), java.sql.Types.SMALLINT);
		ms.setObject("invtype", this.getRow().getColumnOriginalValue("invtype"),
				java.sql.Types.CHAR);
		ms.setObject("tim", this.getRow().getColumnOriginalValue("tim"),
				java.sql.Types.TIMESTAMP);
		ms.setObject("cash_nominal", this.getRow().getColumnOriginalValue(
				"cash_nominal"), java.sql.Types.CHAR);
		ms.setObject("cash_invoice", this.getRow().getColumnOriginalValue(
				"cash_invoice"), java.sql.Types.INTEGER);
		Helper.executeUpdate(ms);
	}

	public final String descType()
	{
		// Looks the type up in SLTransType; an unknown type yields the fixed text instead of an
		// exception.
		try
		{
			SLTransType t = SLTransType.findbyPK(getTyp());
			return t.getDescription();

		}
		catch (JDataNotFoundException e)
		{
			return "tx not found";
		}
	}

	/**
	 * Finds the control total row for this row's period and type, at depot level when depot is
	 * true and at company level otherwise. If the query returns several rows, the last one read
	 * wins. If it returns none, key stays 0 and a new, unsaved control row is built instead.
	 */
	private Sledger getControl(boolean depot)
	{
		MappedStatement ms = null;
		if (depot)
		{
			ms = MappedStatement.getRegisteredMS("sledger.DEPOT_CONTROL_KEY");
			ms.setObject("Depot", new Integer(getDepot()), java.sql.Types.NULL);
		}
		else
		{
			ms = MappedStatement.getRegisteredMS("sledger.COMPANY_CONTROL_KEY");
		}

		ms.setObject("Type", new Integer(getTyp()), java.sql.Types.NULL);
		ms.setObject("Period", getPeriod(), java.sql.Types.NULL);

		ResultSet rs = null;

		rs = Helper.executeQuery(ms);

		int key = 0;
		try
		{
			while (rs.next())
			{
				key = rs.getInt("ser");
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error getting sledger control "
					+ e.getMessage());
		}

		if (key == 0)
		{
			return makeControl(depot);
		}
		else
		{
			Sledger depotControl = new Sledger();
			try
			{
				depotControl = findbyPK(new Integer(key));
				return depotControl;
			}
			catch (JDataNotFoundException jnf)
			{
				throw new JDataRuntimeException(
						"Error reading sales control by primary key"
								+ jnf.getMessage());
			}
		}

	}

	/**
	 * The new Sledger's constructor runs initialise, so each defaulted column is overwritten here.
	 * Only the period, the type and, at depot level, the depot are copied; amounts start at 0.00
	 * and the row is left unsaved for the caller.
	 */
	private Sledger makeControl(boolean depot)
	{
		// -----------------------
		// No Control Total Exists
		// so we'll have to make
		// a new one
		// -----------------------
		Sledger newControl = new Sledger();
		if (!depot)
		{
			newControl.setDepot(null);
		}
		else
		{
			newControl.setDepot(getDepot());
		}
		newControl.setCod(null);
		newControl.setDat(null);
		newControl.setPeriod(getPeriod());
		newControl.setTyp(getTyp());
		newControl.setAmount(new BigDecimal("0.00"));
		newControl.setVat(new BigDecimal("0.00"));
		newControl.setLocation(null);
		newControl.setContract(null);
		newControl.setRef(null);
		newControl.setOs(new BigDecimal("0.00"));
		newControl.setSource(null);
		newControl.setBatch(null);
		newControl.setDescription("Control Total");
		newControl.setTxt(null);
		newControl.setLodgement(null);
		newControl.setInvtype(null);
		newControl.setTim(null);
		newControl.setCashNominal(null);
		newControl.setCashInvoice(null);

		return newControl;

	}

	/**
	 * Adds this row's amount to the depot total and then to the company total, saving each one
	 * with saveNoControlUpdate. For example, a 25.00 invoice on a depot total of 100.00 leaves
	 * 125.00. Errors from saving become JDataRuntimeException.
	 */
	private void updateControls()
	{
		Sledger dc = getControl(true);
		dc.setAmount(dc.getAmount().add(getAmount()));
		try
		{
			dc.saveNoControlUpdate();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException(e.getMessage());
		}

		Sledger cc = getControl(false);
		cc.setAmount(cc.getAmount().add(getAmount()));
		try
		{
			cc.saveNoControlUpdate();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException(e.getMessage());
		}
	}

	// //////////////////////////////////////////////////////
	// Static Methods
	// //////////////////////////////////////////////////////

	public static Iterator loadList(String ls_SQL)
	{

		// The SQL must return a ser column, because each result row is reloaded by primary key. So
		// n rows cost n further queries, and any row missing on reload aborts the whole list.
		List col_Items = new Vector();

		ResultSet rsTransaction;

		try
		{
			rsTransaction = Helper.executeQuery(ls_SQL);
			Sledger sl = null;

			while (rsTransaction.next())
			{

				sl = findbyPK(new Integer(rsTransaction
						.getInt("ser")));
				col_Items.add(sl);
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException(e.getMessage());
		}
		catch (JDataNotFoundException d)
		{
			throw new JDataRuntimeException(d.getMessage());
		}

		rsTransaction = null;
		return col_Items.iterator();
	}

	public static List listIncompleteCashInvoices(Period aPeriod)
	{
		// Each of these wrappers fixes the transaction type number and the source code passed to
		// listIncomplete.
		return listIncomplete(aPeriod, 2,
				"CI");
	}

	public static List listIncompleteAutoInvoices(Period aPeriod)
	{
		return listIncomplete(aPeriod, 2,
				"AI");

	}

	public static List listIncompleteManualInvoices(Period aPeriod)
	{
		return listIncomplete(aPeriod, 2,
				"MI");
	}

	public static List listIncompleteCreditNotes(Period aPeriod)
	{
		return listIncomplete(aPeriod, 12,
				"MC");

	}

	public static List listIncompleteDeposits(Period aPeriod)
	{
		return listIncomplete(aPeriod, 11,
				"CI");
	}

	public static List listIncompletePayments(Period aPeriod)
	{
		return listIncomplete(aPeriod, SalesType.PAYMENT.transTypeNumber(),
				"CI");
	}

	public static List listIncompletePositiveAdjustments(Period aPeriod)
	{
		return listIncomplete(aPeriod,
				SalesType.CASH_DEBIT_ADJUSTMENT.transTypeNumber(), "CI");
	}

	public static List listIncompleteNegativeAdjustments(Period aPeriod)
	{
		return listIncomplete(aPeriod,
				SalesType.CASH_CREDIT_ADJUSTMENT.transTypeNumber(), "CI");
	}

	public static List listIncompleteRefunds(Period aPeriod)
	{
		return listIncomplete(aPeriod, SalesType.REFUND.transTypeNumber(), "CI");
	}

	/**
	 * Incomplete means not yet in a batch, that is, batch is null; requiring depot and cod leaves
	 * control totals out. The statement is registered on the first call and then reused with fresh
	 * parameters each time.
	 */
	public static List listIncomplete(Period aPeriod, int typ, String source)
	{
		if (!MappedStatement.isRegisteredMS("sledger.SELECT_INCOMPLETE_PERIOD"))
		{
			String sql = "select SL.*"
					+ " from sledger as SL"
					+ " where SL.source = :source "
					+ " and SL.batch is null "
					+ " and SL.depot is not null "
					+ " and SL.cod is not null "
					+ " and SL.typ = :typ"
					+ " and SL.period = :period";
			MappedStatement.registerMS("sledger.SELECT_INCOMPLETE_PERIOD", sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS("sledger.SELECT_INCOMPLETE_PERIOD");

		ms.setInt("typ", typ);
		ms.setString("source", source);
		ms.setDate("period", aPeriod.getSQLDate());

		List result = thisTable.buildListFromPS(ms.getPS());
		System.out.println("results contain " + result.size() + " records");

		return result;
	}

	/**
	 * contract is stored as text, so the int is bound as a string. Ordering by ser descending
	 * makes the first row the most recently keyed match, and null is returned when nothing
	 * matches.
	 */
	public static Sledger findByCustomerLocationContractTyp(String cod,
			int location, int contract, int typ)
	{
		Sledger sledger = null;

		String sql = "select * from sledger "
				+ "where  cod=? and location=? and contract=?"
				+ " and typ=? " + "order by ser desc ";

		PreparedStatement s = null;
		ResultSet results = null;

		try
		{
			s = DBConnection.getConnection().prepareStatement(sql);
			s.setString(1, cod);
			s.setInt(2, location);
			s.setString(3, "" + contract);
			s.setInt(4, typ);

			results = s.executeQuery();
			if (results.next())
			{
				sledger = (Sledger) Sledger.getET().generateBOfromRS(results);
			}

		}
		catch (SQLException sqlEx)
		{
			throw new RuntimeException(sqlEx);
		}
		finally
		{
			Helper.close(results);
		}
		return sledger;
	}

	/**
	 * Same filter as the period version, except that the period comes from the dparams table
	 * through a join rather than from an argument.
	 */
	public static List listIncomplete(int typ, String source)
	{
		if (!MappedStatement.isRegisteredMS("sledger.SELECT_INCOMPLETE"))
		{
			String sql = "select SL.*"
					+ " from sledger as SL, dparams as DP"
					+ " where SL.source = :source "
					+ " and SL.batch is null "
					+ " and SL.depot is not null "
					+ " and SL.cod is not null "
					+ " and SL.typ = :typ"
					+ " and SL.period = DP.period";
			MappedStatement.registerMS("sledger.SELECT_INCOMPLETE", sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS("sledger.SELECT_INCOMPLETE");

		ms.setInt("typ", typ);
		ms.setString("source", source);

		List result = thisTable.buildListFromPS(ms.getPS());
		System.out.println("results contain " + result.size() + " records");

		return result;
	}

	/**
	 * Rows posted under one batch number for one source, with control totals excluded.
	 */
	public static List listByBatch(String source, int batch)
	{
		if (!MappedStatement.isRegisteredMS("sledger.SELECT_BY_BATCH"))
		{
			String sql = "select *"
					+ " from sledger as SL"
					+ " where SL.source = :source "
					+ " and SL.batch = :batch "
					+ " and SL.depot is not null "
					+ " and SL.cod is not null ";
			MappedStatement.registerMS("sledger.SELECT_BY_BATCH", sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS("sledger.SELECT_BY_BATCH");

		ms.setString("source", source);
		ms.setInt("batch", batch);

		List result = thisTable.buildListFromPS(ms.getPS());
		System.out.println("results contain " + result.size() + " records");

		return result;
	}

	/**
	 * Narrows the batch query further to a single reference.
	 */
	public static List listByBatchRef(String source, int batch, String ref)
	{
		if (!MappedStatement.isRegisteredMS("sledger.SELECT_BY_BATCH_REF"))
		{
			String sql = "select *"
					+ " from sledger as SL"
					+ " where SL.source = :source "
					+ " and SL.batch = :batch "
					+ " and SL.ref = :ref "
					+ " and SL.depot is not null "
					+ " and SL.cod is not null ";
			MappedStatement.registerMS("sledger.SELECT_BY_BATCH_REF", sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS("sledger.SELECT_BY_BATCH_REF");

		ms.setString("source", source);
		ms.setInt("batch", batch);
		ms.setString("ref", ref);

		List result = thisTable.buildListFromPS(ms.getPS());
		System.out.println("results contain " + result.size() + " records");

		return result;
	}

	/**
	 * Every customer row in a period, with control totals excluded.
	 */
	public static List listByPeriod(Period aPeriod)
	{
		if (!MappedStatement.isRegisteredMS("sledger.SELECT_BY_PERIOD"))
		{
			String sql = "select SL.*"
					+ " from sledger as SL"
					+ " where SL.depot is not null "
					+ " and SL.cod is not null "
					+ " and SL.period = :period";
			MappedStatement.registerMS("sledger.SELECT_BY_PERIOD", sql);
		}
		MappedStatement ms = MappedStatement.getRegisteredMS("sledger.SELECT_BY_PERIOD");

		ms.setDate("period", aPeriod.getSQLDate());

		List result = thisTable.buildListFromPS(ms.getPS());
		System.out.println("results contain " + result.size() + " records");

		return result;
	}

	/**
	 * Maps the ledger type and invtype to an Ihead document type. A credit note gives CR, an
	 * invoice with invtype C gives CA, an invoice with A, M or S gives IN, and anything else gives
	 * null. An invoice row needs a non-null invtype, because equals is called on it.
	 */
	public String getMyDocType()
	{
			String docType = null;
		if (getTyp() == SalesType.CREDIT_NOTE.transTypeNumber())
		{
			docType = "CR";
		}
		else if (getTyp() == SalesType.INVOICE.transTypeNumber())
		{
			if (getInvtype().equals("C"))
			{
				docType = "CA";
			}
			else
			{
				String type = getInvtype();
				if (type.equals("A") || type.equals("M") || type.equals("S"))
				{
					docType = "IN";
				}
				else
				{
					return null;
				}
			}
		}
		else
		{
			return null;
		}
		return docType;
	}

	/**
	 * The header key is location, customer code, reference, document type and depot. A failed
	 * lookup returns null without caching it, so the next call queries again.
	 */
	public Ihead getMyIhead()
	{
		if (myIhead != null)
		{
			return myIhead;
		}
		String docType = getMyDocType();
		String ref = getRef();
		short location = getLocation();
		String cust = getCod();
		short acLocation = getDepot();
		try
		{
			myIhead = Ihead.findbyPK(location, cust, ref, docType, acLocation);
		}
		catch (JDataNotFoundException e)
		{
			return null;
		}

		return myIhead;
	}

	/**
	 * Unlike getMyBatch, this loads an existing batch by source and number and never builds one;
	 * with batch 0 and nothing cached, it returns null.
	 */
	public NominalBatch getMyBatchv9()
	{
		if (myBatch != null)
		{
			return myBatch;
		}

		if (getBatch() != 0)
		{
			myBatch = NominalBatch.findbyBatch(getSource(), getBatch());

		}
		return myBatch;

	}

	/**
	 * Builds a table model of one type's customer rows showing date, reference, customer name and
	 * amount. With restricted set it covers exactly the given period; otherwise it covers that
	 * period and every later one. Both statements are registered on the first call, and each
	 * registration adds the cust_name lookup column so that rows built from the join carry the
	 * name getCustName reads.
	 */
	public static final DCSTableModel modelPeriodTypeTrans(Period period,
			int type, String accountType, boolean restricted)
	{

		// //////////////////////////////////////////////////
		// Create Mapped statements here
		// //////////////////////////////////////////////////
		if (!MappedStatement.isRegisteredMS("sledger.SELECT_PERIOD_TRANS_RESTRICT"))
		{
			String sql = "select SL.*, C.nam as cust_name"
					+ " from sledger as SL, cust as C"
					+ " where SL.period = :period"
					+ " and SL.typ = :type"
					+ " and SL.depot is not null"
					+ " and SL.cod is not null "
					+ " and SL.depot = C.depot"
					+ " and SL.cod = C.cod "
					+ " and ( C.account_type = :accountType1 or C.account_type = :accountType2 ) "
					+ " order by SL.dat";
			thisTable.addLookupCol("cust_name");
			MappedStatement.registerMS("sledger.SELECT_PERIOD_TRANS_RESTRICT", sql);
		}

		if (!MappedStatement.isRegisteredMS("sledger.SELECT_PERIOD_TRANS"))
		{
			String sql = "select SL.*, C.nam as cust_name"
					+ " from sledger as SL, cust as C"
					+ " where SL.period >= :period"
					+ " and SL.typ = :type"
					+ " and SL.depot is not null"
					+ " and SL.cod is not null "
					+ " and SL.depot = C.depot"
					+ " and SL.cod = C.cod"
					+ " and ( C.account_type = :accountType1 or C.account_type = :accountType2 ) "
					+ " order by SL.dat";
			thisTable.addLookupCol("cust_name");
			MappedStatement.registerMS("sledger.SELECT_PERIOD_TRANS", sql);
		}

		MappedStatement ms = null;

		if (restricted)
		{
			ms = MappedStatement.getRegisteredMS("sledger.SELECT_PERIOD_TRANS_RESTRICT");

		}
		else
		{
			ms = MappedStatement.getRegisteredMS("sledger.SELECT_PERIOD_TRANS");

		}

		// Set values here

		ms.setObject("period", period.getDate(), java.sql.Types.CHAR);
		ms.setInt("type", type);
		// The account type filter needs two parameters, which setReportAccountType always fills.
		setReportAccountType(ms, accountType);

		// The third column entry names getCustName, which reads the cust_name lookup column, and
		// each heading sits at the same position as its column.
		String[] cols =
		{ "dat", "ref", "<M>getCustName", "amount" };
		String[] heads =
		{ "Date", "Reference", "Customer", "Amount" };

		return Helper.buildTM(thisTable.buildListFromPS(ms.getPS()), cols, heads,
				thisTable);

	}

	private static void setReportAccountType(MappedStatement ms,
			String accountType)
	{
		// Account type B selects both A and C. Any other value is bound to both parameters, so the
		// OR reduces to that single type.
		if (accountType.equals("B"))
		{
			setAccountTypeParameters(ms, "A", "C");
		}
		else
		{
			setAccountTypeParameters(ms, accountType, accountType);
		}
	}

	private static void setAccountTypeParameters(MappedStatement ms,
			String accountType1, String accountType2)
	{
		ms.setString("accountType1", accountType1);
		ms.setString("accountType2", accountType2);
	}

	public boolean isEditable()
	{
		// Silent form: records the reason without showing a message.
		return isEditable(false);
	}

	public String getNotEditableReason()
	{
		return notEditableReason;
	}

	private void setNotEditableReason(String reason)
	{
		notEditableReason = reason;
	}

	public boolean isEditable(boolean showError)
	{
		// Check that is not a bad debt transaction
		if ((getTyp() == SalesType.BAD_DEBTS_WRITTEN_OFF.transTypeNumber())
				|| (getTyp() == SalesType.BAD_DEBTS_RECOVERED
						.transTypeNumber()))
		{
			if (showError)
			{
				Messages.error("Bad Debt transactions may not be edited!");
			}
			setNotEditableReason("Bad Debt transactions may not be edited!");
			return false;
		}

		// Check that is a Payment, Invoice or Credit Note
		if ((getTyp() != SalesType.PAYMENT.transTypeNumber())
				&& (getTyp() != SalesType.CREDIT_NOTE.transTypeNumber())
				&& (getTyp() != SalesType.INVOICE.transTypeNumber()))
		{
			if (showError)
			{
				Messages.error("Only Payments, Invoices and Credit notes may be edited!");
			}
			setNotEditableReason("Only Payments, Invoices and Credit notes may be edited!");
			return false;
		}

		// Check that is in the current period
		if (getPeriod().compareTo(DparamsDB.current().getDate()) < 0)
		{
			if (showError)
			{
				Messages.error("This item is in a previous period!");
			}
			setNotEditableReason("This item is in a previous period!");
			return false;
		}

		// If its an invoice or credit note then check that
		// a Ihead header can be found
		if ((getTyp() == SalesType.CREDIT_NOTE.transTypeNumber())
				|| (getTyp() == SalesType.INVOICE.transTypeNumber()))
		{
			// Invoices and credit notes need their Ihead. Disposal lines on it block the edit
			// unless the configuration allows editing with disposal lines.
			if (getMyIhead() == null)
			{
				if (showError)
				{
					Messages.error("This item doesn't have a proper invoice!");
				}
				setNotEditableReason("This item doesn't have a proper invoice!");
				return false;
			}
			else
			{
				// Okay we found an Ihead but does it have disposal lines
				if (!SystemConfiguration.allowEditWithDisposal()
						&& (getMyIhead().getDisposalLines().size() > 0))
				{
					if (showError)
					{
						Messages.error("This item cannot be edited because it has disposal lines!");
					}
					setNotEditableReason("This item cannot be edited because it has disposal lines!");
					return false;
				}
			}
		}

		// Checking that there is no allocation made. If there is then we'll
		// prompt
		// the user to reverse the allocation before editing
		if (getTyp() != SalesType.PAYMENT.transTypeNumber())
		{
			// Unallocated means os equals the absolute amount, and compareTo ignores scale. For
			// example, an invoice of 120.00 with os 120.00 passes, while os 20.00 means 100.00 is
			// allocated and the edit is refused. Payments skip this check.
			if (getAmount().abs().compareTo(getOs()) != 0)
			{
				if (showError)
				{
					Messages.error("Please reverse the allocation before attempting to edit!");
				}
				setNotEditableReason("Please reverse the allocation before attempting to edit!");
				return false;
			}
		}

		// Invoices and credit notes pass the nominal batch on to their Ihead
		if (getMyBatch() == null)
		{
			// Do nothing
		}
		else
		{
			 getTyp();
			// A side effect of the check: an invoice or credit note hands this row's batch to its
			// Ihead, and getMyBatch builds a batch when none is cached.
			int cr = SalesType.CREDIT_NOTE.transTypeNumber();
			int inv = SalesType.INVOICE.transTypeNumber();

			if ((getTyp() == cr) || (getTyp() == inv))
			{
				getMyIhead().setNominalBatch(getMyBatch());
			}

		}

		// Making sure there isn't a lodgement done
		if (getTyp() == SalesType.PAYMENT.transTypeNumber())
		{
			// A payment already in a lodgement must have the lodgement reversed first; the message
			// gives the lodgement number.
			if (!isnullLodgement())
			{
				if (showError)
				{
					Messages
							.error("Lodgement has already been made for this "
									+ SalesType.getDescription(getTyp())
									+ "!. Reverse lodgement number: "
									+ getLodgement());
				}
				setNotEditableReason("Lodgement has already been made for this "
						+ SalesType.getDescription(getTyp())
						+ "!. Reverse lodgement number: " + getLodgement());
				return false;
			}
		}
		return true;
	}

	public boolean isPaymentAmountEditable()
	{
		//   Checking that there is no allocation made. If there is then we'll
		// prompt
		//   the user to reverse the allocation before editing
		if (getAmount().abs().compareTo(getOs()) != 0)
			return false;
		return true;
	}

	public boolean isDeletable()
	{
		// Silent form of the delete check.
		return isDeletable(false);
	}

	public String getNotDeletableReason()
	{
		return notDeletableReason;
	}

	private void setNotDeletableReason(String reason)
	{
		notDeletableReason = reason;
	}

	public boolean isDeletable(boolean showError)
	{
		// Check that is not a bad debt transaction
		if ((getTyp() == SalesType.BAD_DEBTS_WRITTEN_OFF.transTypeNumber())
				|| (getTyp() == SalesType.BAD_DEBTS_RECOVERED
						.transTypeNumber()))
		{
			if (showError)
			{
				Messages.error("Bad Debt transactions may not be deleted!");
			}
			setNotDeletableReason("Bad Debt transactions may not be deleted!");
			return false;
		}

		// Check that is in the current period
		if (getPeriod().compareTo(DparamsDB.current().getDate()) < 0)
		{
			if (showError)
			{
				Messages.error("This item is in a previous period!");
			}
			setNotDeletableReason("This item is in a previous period!");
			return false;
		}

		// If its an invoice or credit note then check that
		// a Ihead header can be found
		if ((getTyp() == SalesType.CREDIT_NOTE.transTypeNumber())
				|| (getTyp() == SalesType.INVOICE.transTypeNumber()))
		{
			if (getMyIhead() == null)
			{
				if (showError)
				{
					Messages.error("This item doesn't have a proper invoice!");
				}
				setNotDeletableReason("This item doesn't have a proper invoice!");
				return false;
			}
			else
			{
				// Okay we found an Ihead but does it have disposal lines
				if (!SystemConfiguration.allowEditWithDisposal()
						&& (getMyIhead().getDisposalLines().size() > 0))
				{
					if (showError)
					{
						Messages.error("This item cannot be deleted because it has disposal lines!");
					}
					setNotDeletableReason("This item cannot be deleted because it has disposal lines!");
					return false;
				}
			}
		}

		// Checking that there is no allocation made. If there is then we'll
		// prompt
		// the user to reverse the allocation before deleting
		if (getAmount().abs().compareTo(getOs()) != 0)
		{
			if (showError)
			{
				Messages.error("Please reverse the allocation before attempting to delete!");
			}
			setNotDeletableReason("Please reverse the allocation before attempting to delete!");
			return false;
		}

		// Making sure there isn't a lodgement done
		if ((getTyp() == SalesType.PAYMENT.transTypeNumber())
				|| (getTyp() == SalesType.DEPOSIT.transTypeNumber())
				|| (getTyp() == SalesType.REFUND.transTypeNumber()))
		{
			if (!isnullLodgement())
			{
				if (showError)
				{
					Messages
							.error("Lodgement has already been made for this "
									+ SalesType.getDescription(getTyp())
									+ "!. Reverse lodgement number: "
									+ getLodgement());
				}
				setNotDeletableReason("Lodgement has already been made for this "
						+ SalesType.getDescription(getTyp())
						+ "!. Reverse lodgement number: " + getLodgement());
				return false;
			}
		}
		return true;
	}

	public final void setPeriod(Period period)
	{
		setPeriod(period.getDate());
	}

	public final String getCustName()
	{
		// Holds a value only after setCustName or after a load through modelPeriodTypeTrans's
		// join, which registers the cust_name lookup column.
		return (String) myRow.getLookupCol("cust_name");
	}

	public final void setCustName(String code)
	{
		myRow.setLookupCol("cust_name", code);
	}

	public final Integer getNoteNull()
	{
		// Boxed note number as NoteDB expects it, with null when txt is null.
		if (isnullTxt())
		{
			return null;
		}
		else
		{
			return new Integer(getTxt());
		}
	}

	// the next two headers apply to Notable interface
	@Override
	public String getNoteText()
	{
		// Loads the text from NoteDB on first use and caches it; a row with no note number returns
		// null.
		if ((notetext == null) && !isnullTxt())
		{
			notetext = NoteDB.GetNote(getTxt());
		}
		return notetext;

	}

	@Override
	public void setNoteText(String text)
	{
		// Only marks the note for writing; NoteDB is updated later, in saveNote during save.
		notetext = text;
		notechanged = true;
	}

	private void saveNote()
	{
		// A deleted row passes null text to NoteDB.updateNote and a changed note passes its new
		// text; either way the returned number replaces txt. When txt ends up null the cached text
		// is cleared as well. notechanged is reset last, so the clearing through setNoteText does
		// not leave the flag set.
		if (isDeleted())
		{
			setTxt(NoteDB.updateNote(getNoteNull(), null));
		}
		else
		{
			if (notechanged)
			{
				setTxt(NoteDB.updateNote(getNoteNull(), notetext));
			}
			if (isnullTxt())
			{
				setNoteText(null);
			}

		}

		notechanged = false;

	}

	public static Period getPeriodForDate(Date date)
	{
		if ((thisDparams == null) || (!PerformanceCacheManager.isIsCacheEnabled()))
		{
			thisDparams = Dparams.findbyPK(null);
		}
		// In single-period mode the result is always the current Dparams period. Otherwise the
		// date's own period is raised to the Dparams period if it is earlier, and then to
		// Nparams.getMyBoyPeriod if it is still earlier. For example, with a Dparams period of
		// March, a date in January yields March.
		if (!SystemConfiguration.usingMultiplePeriods())
		{
			return new Period(thisDparams.getPeriod());
		}
		Period period = new Period(date);

		if (period.compareTo(new Period(thisDparams.getPeriod())) == -1)
		{
			period = new Period(thisDparams.getPeriod());
		}

		if (period.compareTo(Nparams.getMyBoyPeriod()) == -1)
		{
			period = Nparams.getMyBoyPeriod();
		}
		return period;
	}

	public static boolean customerChequeReferenceUsed(Customer cust, String ref)
	{
		// Counts rows of any type for this customer with the given reference; one or more means
		// the reference is already used.
		String sql = "select "
				+ "count(*) from sledger where depot=? and cod=? and sledger.ref=?";
		PreparedStatement stat = null;
		ResultSet rs = null;
		try
		{
			stat = DBConnection.getConnection().prepareStatement(sql);
			stat.setInt(1, cust.getDepot());
			stat.setString(2, cust.getCod());
			stat.setString(3, ref);
			rs = Helper.executeQuery(stat);
			rs.next();

			if (rs.getInt(1) > 0)
			{
				return true;
			}
			else
			{
				return false;
			}

		}
		catch (SQLException sqlEx)
		{
			throw new RuntimeException(sqlEx);
		}
		finally
		{
			Helper.killResultSetandStatement(rs);
		}

	}

	public BankAccounts getBankAccountForLodgement() {
		// Codes are collected in the same order as the accounts, so an index found in the code
		// list selects the matching account. The first nominal transaction in this row's lodgement
		// batch whose code is a bank account wins; if none matches, an ApplicationException is
		// thrown.
		List<BankAccounts> bankAccounts = BankAccounts.getET().listAll();
		List<String> bankAccountCodes = new ArrayList<String>();
		
		for (BankAccounts account : bankAccounts) {
			bankAccountCodes.add(account.getCod());
		}
		
		Lodgement l = Lodgement.findbyPK(this.getLodgement());
		List<NominalTransaction> transactions = NominalBatch.getTransactionList(l.getSource(), l.getBatch());
		
		for (NominalTransaction transaction : transactions) {
			int index = bankAccountCodes.indexOf(transaction.getCod());
			if (index > -1) {
				return bankAccounts.get(index);
			}
		}

		throw new ApplicationException("Could not find a bank account for this lodgement!");
	
	}
	
	/**
	 * Set once a lookup has run or a card has been set, so a missing smartcard is not queried
	 * again.
	 */
	private boolean scLoaded = false;
	private Smartcard _smartcard;
	
	public boolean isSmartCard()
	{
		return (getSmartcard() != null);
	}

	public Smartcard getSmartcard()
	{
		// A stored row is looked up by ser only once. An unsaved row is not marked as loaded, so
		// it is looked up after it gets a ser. When no card is found, the result stays null.
		if (_smartcard == null && scLoaded == false)
		{
			if (isPersistent())
			{
				try
				{
					_smartcard = Smartcard.findbyPK(getSer());
				}
				catch (JDataNotFoundException e)
				{
					// do nothing, this sledger must not be a related to a smartcard
				}
			
				scLoaded = true;
			}
		}		
		return _smartcard;
	}

	public void setSmartcard(Smartcard sc)
	{
		// Setting null also marks the card as loaded, so no lookup follows and save has no card to
		// save.
		_smartcard = sc;
		scLoaded = true;
	}
	
	public final Period getPeriod_()
	{
		// Fills missing values on the row as a side effect: the date defaults to the operating
		// date, and the period is derived from that date by getPeriodForDate.
		if (getPeriod() == null)
		{
			if(getDat() == null)
			{
				setDat(SystemInfo.getOperatingDate());
			}
			setPeriod(getPeriodForDate(getDat()).getDate());
		}
		return new Period(getPeriod());
	}

	public static Sledger findByLocationTypRefCod(int location, int typ, int ref, String cod)
	{
		Sledger sledger = null;
		// ref is stored as text, so the int is bound as a string. Every matching row is read and
		// the last one is kept; with no ORDER BY, which row wins follows the database's order.
		// Null is returned when nothing matches.
		String sql = "select * from sledger "
				+ "where location=? and typ=? and sledger.ref=? and cod=?";
		PreparedStatement s = null;
		ResultSet results = null;
		try
		{
			s = DBConnection.getConnection().prepareStatement(sql);
			s.setInt(1, location);
			s.setInt(2, typ);
			s.setString(3, "" + ref);
			s.setString(4, cod);

			results = s.executeQuery();
			while (results.next())
			{
				sledger = (Sledger) Sledger.getET().generateBOfromRS(results);
			}

		}
		catch (SQLException sqlEx)
		{
			throw new RuntimeException(sqlEx);
		}
		finally
		{
			Helper.close(results);
		}
		return sledger;
	}

	public static Sledger getLastPayment(int depot, String cod)
	{
		// Narrows the depot to a short; values outside the short range wrap, so 40000 becomes
		// -25536.
		Integer depotInt = new Integer(depot);
		return getLastPayment(depotInt.shortValue(), cod);
	}

	public static Sledger getLastPayment(short depot, String cod)
	{
		// Returns the newest row above type 10 for the customer. When there is none, it returns a
		// fresh, unsaved Sledger carrying the initialise defaults rather than null.
		Sledger sledger = new Sledger();
		HashMap map = new HashMap();
		map.put("Cod", cod);
		map.put("Depot", new Short(depot));
		try
		{
			sledger = findbyHashMap(map, "sledger.LAST_PAYMENT_DATE");
		}
		catch (JDataNotFoundException e)
		{
			// do nothing! Sledger wasnt found so we'll return a new Sledger
		}
		return sledger;
	}
	
	public static List<Sledger> getSledgerListByCustomer(Customer cust)
	{
		// All rows for one customer in ser order; an SQL failure becomes JDataRuntimeException
		// naming the depot and code.
		List<Sledger> sledgerList = new ArrayList<Sledger>();
		PreparedStatement s = null;
		String sql = "select * from sledger "
				+ "where depot = ?"
				+ " and cod = ?"
				+ " order by ser";
		try
		{
			s = DBConnection.getConnection().prepareStatement(sql);
			s.setShort(1, cust.getDepot());
			s.setString(2, cust.getCod());
			sledgerList = getET().buildListFromPS(s);
		}
		catch (SQLException serr)
		{
			throw new JDataRuntimeException("Could not get Sledger Transaction for "
						+ cust.getDepot() + " " + cust.getCod());
		}
		return sledgerList;

	}
	  //mode 0 == WRITEOFF_BAD_DEBT ; mode 1 == RECOVER_BAD_DEBT 
	public static boolean verifyBadDebtTransactions(Customer cust, int mode)
	{
		// Reads the customer's rows selected by the typ filter, newest first, and checks at most
		// the two newest. Recovery with no such rows at all throws.
		List<Sledger> sledgerList = new ArrayList<Sledger>();
		PreparedStatement s = null;
		String sql = "select * from sledger "
				+ "where depot = ?"
				+ " and cod = ?"
				+ " and typ in (16,18)"
				+ " order by dat desc ,ser desc";
		try
		{
			s = DBConnection.getConnection().prepareStatement(sql);
			s.setShort(1, cust.getDepot());
			s.setString(2, cust.getCod());
			sledgerList = getET().buildListFromPS(s);
		}
		catch (SQLException serr)
		{
			throw new JDataRuntimeException("Could not get Sledger Transaction for "
						+ cust.getDepot() + " " + cust.getCod());
		}
		
		if (mode == RECOVER_BAD_DEBT)
		{
			if (sledgerList.isEmpty())
			{
				throw new JDataRuntimeException("Try to recover a BAD DEBT when there is no typ 16 record.");
			}
		}
		
		if (mode == WRITEOFF_BAD_DEBT)
		{
			// Write-off mode: the newest row must not be a write-off, and the one before it must
			// be. For example, newest recovered and then written off returns true, while a
			// write-off as the newest row throws. An empty list, or a single row that is not a
			// write-off, passes.
			int transCount = 0;
			boolean type16 = false;
			for(Sledger sled : sledgerList)
			{
				if(transCount == 2)
				{
					// only check the first two records as records before might be OK
					return true;
				}
				if(type16)
				{
					if(sled.getTyp() == SalesType._BAD_DEBTS_WRITTEN_OFF)
					{
						type16 = false;
					}
					else
					{
						throw new JDataRuntimeException("There is a mismatch with type 16 and 18 records\nPlease contact support");
					}
				}
				else
				{
					if(sled.getTyp() == SalesType._BAD_DEBTS_WRITTEN_OFF)
					{
						throw new JDataRuntimeException("There is a mismatch with type 16 and 18 records\nPlease contact support");
					}
					else
					{
						type16 = true;						
					}
				}
			transCount++;	
			}
			return true;
		}
		
        if (mode == RECOVER_BAD_DEBT)
		{
			// Recovery mode mirrors the write-off case: the newest row must not be a recovery, and
			// the next must be one. For example, newest written off and then recovered passes,
			// while a recovery as the newest row throws.
			int transCount = 0;
			boolean type18 = false;
			for(Sledger sled : sledgerList)
			{
				if(transCount == 2)
				{
					// only need to check the first two records as records before might be OK
					return true;
				}
				if(type18)
				{
					if(sled.getTyp() == SalesType._BAD_DEBTS_RECOVERED)
					{
						type18 = false;
					}
					else
					{
						throw new JDataRuntimeException("There is a mismatch with type 16 and 18 records\nPlease contact support");
					}
				}
				else
				{
					if(sled.getTyp() == SalesType._BAD_DEBTS_RECOVERED)
					{
						throw new JDataRuntimeException("There is a mismatch with type 16 and 18 records\nPlease contact support");
					}
					else
					{
						type18 = true;						
					}
				}
			transCount++;	
			}
			return true;
		}
		return true;		//in case an invalid mode value is passed in
	}

	public BigDecimal getCorrectOs() 
	{
		// In the database unallocated payments are stored as negative amounts 
		// but the os is nevertheless stored as positive therefore here we 
		// convert the os for payments into a negative amount as well
		if (getTyp() > 10)
		{
			// For example, os 50.00 on a type 11 row returns -50.00, while rows of type 10 and
			// below keep the stored sign.
			return getOs().negate();
		}
		else
		{
			return getOs();
		}
	}
	
	public TransactionDAO getTransactionDAO() {
		// Until a save runs, this is the empty DAO created by the constructor.
		return transactionDAO;
	}

	public void setTransactionDAO(TransactionDAO transactionDAO) {
		this.transactionDAO = transactionDAO;
	}
	
	public final String getCurrency()
	{
		// A null currency reads as the home currency, and the row itself is left unchanged.
		if(myRow.getString("currency") == null)
			return SystemConfiguration.getHomeCurrency();
		
		return myRow.getString("currency");
	}

	public final void setCurrency(String currency)
	{
		myRow.setString("currency", currency);
	}

}
