package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRow;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.MappedStatement;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;

/**
 * Entity over the "pledger" table, one row per purchase ledger transaction. Rows with a null
 * supplier are company control rows, one per period and type, and hold running totals rather than
 * supplier transactions.
 */
public class PurchaseLedger implements BusinessObject
{
	private static EntityTable		thisTable;
	private static final String		MS_SELECT_PERIOD_SUMMARY	= "pledger.SELECT_P_SUMM";
	private static final String		MS_SELECT_UNPASSED			= "pledger.MS_SELECT_UNPASSED";
	private static final String		MS_SELECT_TRANS				= "pledger.SELECT_TRANS";
	private static final String		MS_SELECT_INCOMPLETE		= "pledger.SELECT_INCOMPLETE";

	/**
	 * Indexes must match the PAYMENT_METHOD_* constants below, because modelPaymentMethods() adds
	 * the entries in array order.
	 */
	public static final String[]	PAYMENT_METHODS				=
																{ "Cheque", "Manual", "EFT", "Direct Debit", "On-line Banking",
			"Cash", "<Unknown>" };
	private Pledgerext				extension					= null;

	/**
	 * Each value is an index into PAYMENT_METHODS.
	 */
	public static final int						PAYMENT_METHOD_CHEQUE				= 0;
	public static final int						PAYMENT_METHOD_MANUAL				= 1;
	public static final int						PAYMENT_METHOD_EFT					= 2;
	public static final int						PAYMENT_METHOD_DIRECTDEBIT			= 3;
	public static final int						PAYMENT_METHOD_ONLINE				= 4;
	public static final int						PAYMENT_METHOD_CASH					= 5;
	public static final int						PAYMENT_METHOD_UNKNOWN				= 6;

	public static final short					INVOICE								= 2;
	public static final short					JOURNAL_CREDIT						= 3;
	public static final short					LOSS_ON_EXCHANGE					= 4;
	public static final short					CREDIT_NOTE							= 11;
	public static final short					PAYMENT_CHEQUE						= 12;
	public static final short					JOURNAL_DEBIT						= 13;
	public static final short					DISCOUNT							= 14;
	public static final short					GAIN_ON_EXCHANGE					= 15;
	public static final short					PAYMENT_EFT							= 16;

	public static ImageIcon		IMAGE_QUERY_ACTIVE		= new ImageIcon(PurchaseLedger.class.getResource("/ie/galrirel/icons/16x16/shadow/stop.png"));
	public static ImageIcon		IMAGE_QUERY_HISTORY		= new ImageIcon(PurchaseLedger.class.getResource("/ie/galrirel/icons/16x16/shadow/scroll_view.png"));

	/**
	 * holds the row for this class instance. All other instance variables
	 * (Including row variables of related objects) are held within this JDataRow
	 */
	private JDataRow myRow = null;

	/**
	 * Table definition, relationships and mapped statements
	 */
	static
	{
		String[] PK =
			{ "ser" };
		thisTable = new EntityTable("pledger", PurchaseLedger.class, PK);

		// Links pledger.ser to PurchaseTxDetail.trans_ser.
		HashMap hm1 = new HashMap();
		hm1.put("ser", "trans_ser");
		thisTable.addRelationship(PurchaseTxDetail.class, hm1, "ser");

		// This row's ser is the "ee" side of an allocation, as the allocatee.
		HashMap hm = new HashMap();
		hm.put("ser", "ee");
		thisTable.addRelationship(PurchaseAllocatee.class, hm, "allocation");

		// This row's ser is the "er" side of an allocation, as the allocator.
		HashMap hm2 = new HashMap();
		hm2.put("ser", "er");
		thisTable.addRelationship(PurchaseAllocator.class, hm2, "allocation");

		// Finds the control row for a period and type. A null supplier is what separates it from
		// supplier transactions.
		MappedStatement.registerMS("pledger.COMPANY_CONTROL_KEY",
				"select * from pledger " + " where period = :Period " + " and supplier is null"
						+ " and typ = :Type");

		// Positional insert with no column list, so the values must stay in the same order as the
		// columns created in checkAuditTableExists(): 28 in all, counting the leading 0 for the
		// serial audit_nsuk and "current" for the timestamp.
		MappedStatement
				.registerMS(
						"pledger.AUDIT_PLEDGER",
						"INSERT INTO audit_pledger VALUES(0, current, :audit_operator, :audit_type, "
								+ ":supplier, :dat, :ser, :period, :typ, :amount, :os, :original, :vat,"
								+ ":ref,:your_ref,:conversion_rate,:currency, :locked, :source, :batch, :payment_method, "
								+ ":payment_processed, :query_note_group, :query_active, :passed, :payment_due_date, :po_invoice, :bank_cleared )");
	}

	/**
	 * Constructor for entity in "creation" mode, i.e. isPersistent() == false.
	 */
	public PurchaseLedger()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		// set the defaults!
		initialise();
	}

	/**
	 * Wraps an existing row as it is. initialise() is not called, so no defaults are applied.
	 */
	public PurchaseLedger(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * The type is set first. initialise() does not touch typ, so the order between them does not
	 * matter.
	 */
	public PurchaseLedger(PurchaseType type)
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);

		// set the defaults!
		setTyp((short) type.transTypeNumber());
		initialise();
	}

	/**
	 * Initialise the entity with default values
	 */
	private void initialise()
	{
		// New entries default to the period held in Pparams as current.
		this.setPeriod(Pparams.getCurrentPeriod().getDate());
		this.setPoInvoice(false);
		this.setPassed(false);
	}

	/**
	 * Find record by primary key.
	 */
	public final static PurchaseLedger findbyPK(Integer ser)
	{
		return (PurchaseLedger) thisTable.loadbyPK(ser);
	}

	/**
	 * Find record using a HashMap.
	 */
	public static PurchaseLedger findbyHashMap(HashMap hm, String where)
	{
		return (PurchaseLedger) thisTable.loadbyHashMap(hm, where);
	}

	/**
	 * Set the deleted flag
	 */
	public final void setDeleted()
	{
		myRow.setDeleted();
	}

	public final void unDelete()
	{
		myRow.unDelete();
	}

	/**
	 * Get the deleted flag
	 */
	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	/**
	 * Set the JDataRow for this object
	 */
	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	/**
	 * Get the JDataRow for this object
	 */
	public JDataRow getRow()
	{
		return myRow;
	}

	/**
	 * Access the EntityTable for this class.
	 * <p>
	 * This method provides access to this class's EntityTable instance.
	 * </p>
	 * 
	 * @return EntityTable the table holding data for this class.
	 */
	public static EntityTable getET()
	{
		return thisTable;
	}

	/**
	 * Test to see if this entity is equal to another. Equality is delegated to
	 * the underlying row.
	 */
	public boolean equals(Object ob)
	{
		return myRow.equals(ob);
	}

	/**
	 * Abandon changes made to entity.
	 */
	public void revert()
	{
		myRow.revert();
	}

	/**
	 * "Cancel" the entity. Marks the object for deletion if it is still in
	 * creation mode, otherwise reverts it. This function provides a much user
	 * friendlier method for abandoning a new row.
	 */
	public final void cancel()
	{
		// A row that was never saved is marked deleted. A saved row has its changes reverted
		// instead.
		if (isInCreation())
		{
			setDeleted();
		}
		else
		{
			revert();
		}
	}

	/**
	 * Pseudo save method. Marks the row as saved without touching the
	 * database.
	 */
	public final void virtualSave() throws JDataUserException
	{
		// Runs the same pre-save hook as save(), then leaves creation mode. The snapshot makes the
		// current values count as the originals, as if the row had been saved.
		readyToSave();
		myRow.setInCreation(false);
		myRow.snapShot();
	}

	/**
	 * Get date value for column 'period'
	 */
	public final Date getPeriod()
	{
		return myRow.getDate("period");
	}

	/**
	 * Set date value for column 'period'
	 */
	public final void setPeriod(Date period)
	{
		myRow.setDate("period", period);
	}

	/**
	 * Test to see if 'period' has been set to null
	 */
	public final boolean isnullPeriod()
	{
		if (myRow.getColumnValue("period") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get BigDecimal value for column 'conversion_rate'
	 */
	public final BigDecimal getConversionRate()
	{
		return myRow.getBigDecimal("conversion_rate");
	}

	/**
	 * Set BigDecimal value for column 'conversion_rate'
	 */
	public final void setConversionRate(BigDecimal convrate)
	{
		myRow.setBigDecimal("conversion_rate", convrate);
	}

	/**
	 * Test to see if 'conversion_rate' has been set to null
	 */
	public final boolean isnullConversionRate()
	{
		if (myRow.getColumnValue("conversion_rate") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get BigDecimal value for column 'original'
	 */
	public final BigDecimal getOriginal()
	{
		return myRow.getBigDecimal("original");
	}

	/**
	 * Set BigDecimal value for column 'original'
	 */
	public final void setOriginal(BigDecimal original)
	{
		myRow.setBigDecimal("original", original);
	}

	/**
	 * Test to see if 'original' has been set to null
	 */
	public final boolean isnullOriginal()
	{
		if (myRow.getColumnValue("original") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get String value for column 'currency'
	 */
	public final String getCurrency()
	{
		return myRow.getString("currency");
	}

	/**
	 * Set String value for column 'currency'
	 */
	public final void setCurrency(String currency)
	{
		myRow.setString("currency", currency);
	}

	/**
	 * Test to see if 'currency' has been set to null
	 */
	public final boolean isnullCurrency()
	{
		if (myRow.getColumnValue("currency") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get short value for column 'typ'
	 */
	public final short getTyp()
	{
		return myRow.getshort("typ");
	}

	/**
	 * Set short value for column 'typ'
	 */
	public final void setTyp(short typ)
	{
		myRow.setshort("typ", typ);
	}

	/**
	 * Set Short value for column 'typ'
	 */
	public final void setTyp(Short typ)
	{
		myRow.setShort("typ", typ);
	}

	/**
	 * Test to see if 'typ' has been set to null
	 */
	public final boolean isnullTyp()
	{
		if (myRow.getColumnValue("typ") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get int value for column 'batch'
	 */
	public final int getBatch()
	{
		return myRow.getInt("batch");
	}

	/**
	 * Set int value for column 'batch'
	 */
	public final void setBatch(int batch)
	{
		myRow.setInt("batch", batch);
	}

	/**
	 * Set Integer value for column 'batch'
	 */
	public final void setBatch(Integer batch)
	{
		myRow.setInteger("batch", batch);
	}

	/**
	 * Test to see if 'batch' has been set to null
	 */
	public final boolean isnullBatch()
	{
		if (myRow.getColumnValue("batch") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get int value for column 'query_note_group'
	 */
	public final int getQueryNoteGroup()
	{
		return myRow.getInt("query_note_group");
	}

	/**
	 * Set int value for column 'query_note_group'
	 */
	public final void setQueryNoteGroup(int queryNoteGroup)
	{
		myRow.setInt("query_note_group", queryNoteGroup);
	}

	/**
	 * Set Integer value for column 'query_note_group'
	 */
	public final void setQueryNoteGroup(Integer queryNoteGroup)
	{
		myRow.setInteger("query_note_group", queryNoteGroup);
	}

	/**
	 * Test to see if 'query_note_group' has been set to null
	 */
	public final boolean isnullQueryNoteGroup()
	{
		if (myRow.getColumnValue("query_note_group") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get short value for column 'payment_method'
	 */
	public final short getPaymentMethod()
	{
		return myRow.getshort("payment_method");
	}

	/**
	 * Set short value for column 'payment_method'
	 */
	public final void setPaymentMethod(short paymentMethod)
	{
		myRow.setshort("payment_method", paymentMethod);
	}

	/**
	 * Set Short value for column 'payment_method'
	 */
	public final void setPaymentMethod(Short paymentMethod)
	{
		myRow.setShort("payment_method", paymentMethod);
	}

	/**
	 * Test to see if 'payment_method' has been set to null
	 */
	public final boolean isnullPaymentMethod()
	{
		if (myRow.getColumnValue("payment_method") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get short value for column 'payment_processed'
	 */
	public final short getPaymentProcessed()
	{
		return myRow.getshort("payment_processed");
	}

	/**
	 * Set short value for column 'payment_processed'
	 */
	public final void setPaymentProcessed(short paymentProcessed)
	{
		myRow.setshort("payment_processed", paymentProcessed);
	}

	/**
	 * Set Short value for column 'payment_processed'
	 */
	public final void setPaymentProcessed(Short paymentProcessed)
	{
		myRow.setShort("payment_processed", paymentProcessed);
	}

	/**
	 * Test to see if 'payment_processed' has been set to null
	 */
	public final boolean isnullPaymentProcessed()
	{
		if (myRow.getColumnValue("payment_processed") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get BigDecimal value for column 'amount'
	 */
	public final BigDecimal getAmount()
	{
		return myRow.getBigDecimal("amount");
	}

	/**
	 * Set BigDecimal value for column 'amount'
	 */
	public final void setAmount(BigDecimal amount)
	{
		myRow.setBigDecimal("amount", amount);
	}

	/**
	 * Test to see if 'amount' has been set to null
	 */
	public final boolean isnullAmount()
	{
		if (myRow.getColumnValue("amount") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get String value for column 'locked'
	 */
	public final String getLocked()
	{
		return myRow.getString("locked");
	}

	/**
	 * Set String value for column 'locked'
	 */
	public final void setLocked(String locked)
	{
		myRow.setString("locked", locked);
	}

	/**
	 * Test to see if 'locked' has been set to null
	 */
	public final boolean isnullLocked()
	{
		if (myRow.getColumnValue("locked") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get String value for column 'supplier'
	 */
	public final String getSupplier()
	{
		return myRow.getString("supplier");
	}

	/**
	 * Set String value for column 'supplier'
	 */
	public final void setSupplier(String supplier)
	{
		myRow.setString("supplier", supplier);
	}

	/**
	 * Test to see if 'supplier' has been set to null
	 */
	public final boolean isnullSupplier()
	{
		if (myRow.getColumnValue("supplier") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get date value for column 'dat'
	 */
	public final Date getDat()
	{
		return myRow.getDate("dat");
	}

	/**
	 * Set date value for column 'dat'
	 */
	public final void setDat(Date dat)
	{
		myRow.setDate("dat", dat);
	}

	/**
	 * Test to see if 'dat' has been set to null
	 */
	public final boolean isnullDat()
	{
		if (myRow.getColumnValue("dat") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get date value for column 'payment_due_date'
	 */
	public final Date getPaymentDueDate()
	{
		return myRow.getDate("payment_due_date");
	}

	/**
	 * Set date value for column 'payment_due_date'
	 */
	public final void setPaymentDueDate(Date paymentDueDate)
	{
		myRow.setDate("payment_due_date", paymentDueDate);
	}

	/**
	 * Test to see if 'payment_due_date' has been set to null
	 */
	public final boolean isnullPaymentDueDate()
	{
		if (myRow.getColumnValue("payment_due_date") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get String value for column 'ref'
	 */
	public final String getRef()
	{
		return myRow.getString("ref");
	}

	/**
	 * Set String value for column 'ref'
	 */
	public final void setRef(String ref)
	{
		myRow.setString("ref", ref);
	}

	/**
	 * Test to see if 'ref' has been set to null
	 */
	public final boolean isnullRef()
	{
		if (myRow.getColumnValue("ref") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get boolean value for column 'passed'
	 */
	public final boolean isPassed()
	{
		return myRow.getBoolean("passed");
	}

	/**
	 * Set boolean value for column 'passed'
	 */
	public final void setPassed(boolean passed)
	{
		myRow.setBoolean("passed", passed);
	}

	/**
	 * Test to see if 'passed' has been set to null
	 */
	public final boolean isnullPassed()
	{
		if (myRow.getColumnValue("passed") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get BigDecimal value for column 'os'
	 */
	public final BigDecimal getOs()
	{
		return myRow.getBigDecimal("os");
	}

	/**
	 * Set BigDecimal value for column 'os'
	 */
	public final void setOs(BigDecimal os)
	{
		myRow.setBigDecimal("os", os);
	}

	/**
	 * Test to see if 'os' has been set to null
	 */
	public final boolean isnullOs()
	{
		if (myRow.getColumnValue("os") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get int value for column 'query_active'
	 */
	public final int getQueryActive()
	{
		return myRow.getInt("query_active");
	}

	/**
	 * Set int value for column 'query_active'
	 */
	public final void setQueryActive(int queryActive)
	{
		myRow.setInt("query_active", queryActive);
	}

	/**
	 * Set Integer value for column 'query_active'
	 */
	public final void setQueryActive(Integer queryActive)
	{
		myRow.setInteger("query_active", queryActive);
	}

	/**
	 * Test to see if 'query_active' has been set to null
	 */
	public final boolean isnullQueryActive()
	{
		if (myRow.getColumnValue("query_active") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get String value for column 'your_ref'
	 */
	public final String getYourRef()
	{
		return myRow.getString("your_ref");
	}

	/**
	 * Set String value for column 'your_ref'
	 */
	public final void setYourRef(String yourRef)
	{
		myRow.setString("your_ref", yourRef);
	}

	/**
	 * Test to see if 'your_ref' has been set to null
	 */
	public final boolean isnullYourRef()
	{
		if (myRow.getColumnValue("your_ref") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get boolean value for column 'po_invoice'
	 */
	public final boolean isPoInvoice()
	{
		return myRow.getBoolean("po_invoice");
	}

	/**
	 * Set boolean value for column 'po_invoice'
	 */
	public final void setPoInvoice(boolean poInvoice)
	{
		myRow.setBoolean("po_invoice", poInvoice);
	}

	/**
	 * Get String value for column 'source'
	 */
	public final String getSource()
	{
		return myRow.getString("source");
	}

	/**
	 * Set String value for column 'source'
	 */
	public final void setSource(String source)
	{
		myRow.setString("source", source);
	}

	/**
	 * Test to see if 'source' has been set to null
	 */
	public final boolean isnullSource()
	{
		if (myRow.getColumnValue("source") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Get int value for column 'ser'
	 */
	public final int getSer()
	{
		return myRow.getInt("ser");
	}

	/**
	 * Get BigDecimal value for column 'vat'
	 */
	public final BigDecimal getVat()
	{
		return myRow.getBigDecimal("vat");
	}

	/**
	 * Set BigDecimal value for column 'vat'
	 */
	public final void setVat(BigDecimal vat)
	{
		myRow.setBigDecimal("vat", vat);
	}

	/**
	 * Test to see if 'vat' has been set to null
	 */
	public final boolean isnullVat()
	{
		if (myRow.getColumnValue("vat") == null)
		{
			return true;
		}
		return false;
	}

	/**
	 * @return true is this objects JDataRow is in creation mode
	 */
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	/**
	 * @return true if this objects JDataRow is persistant..
	 */
	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}

	/**
	 * Creates the audit_pledger table; any failure (e.g. the table already
	 * exists) is ignored.
	 */
	private void checkAuditTableExists()
	{
		try
		{
			// Runs on every save. Any failure, including the table already existing, is swallowed,
			// so a real DDL error also goes unreported.
			Helper
					.executeUpdate("{ TABLE audit_pledger row size = 119 number of columns = 28 index size = 177 } create table audit_pledger ( audit_nsuk serial not null, audit_timestamp datetime year to second, audit_operator smallint, audit_type smallint, supplier char(6), dat date, ser integer, period datetime year to month, typ smallint, amount money(16,2), os money(16,2), original money(16,2), vat money(16,2), ref char(10), your_ref char(10), conversion_rate decimal(9,7), currency char(2), locked char(1), source char(2), batch integer, payment_method smallint, payment_processed smallint, query_note_group integer, query_active integer, passed integer, payment_due_date date, po_invoice integer, bank_cleared integer );");
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Only persistent rows with a non-blank supplier and unsaved changes are audited. New rows and
	 * control rows (null supplier) never write an audit record.
	 */
	private boolean auditThis()
	{
		if (!auditBasic())
			return false;

		if (!myRow.isDirty())
			return false;

		return true;
	}

	/**
	 * Essential conditions for audit
	 */
	private boolean auditBasic()
	{
		if (!isPersistent())
			return false;

		if (getSupplier() == null)
			return false;

		if (getSupplier().trim().length() == 0)
			return false;

		return true;
	}

	private final void handleAudit()
	{
		checkAuditTableExists();

		if (!auditThis())
			return;

		MappedStatement ms = MappedStatement.getRegisteredMS("pledger.AUDIT_PLEDGER");
		Short auditOperator = new Short(SystemInfo.getOperator().getCod());
		// Audit type 1 records an update. It becomes 2 below when the row is being deleted.
		Integer auditMode = new Integer(1);

		if (isDeleted())
			auditMode = new Integer(2);

		ms.setObject("audit_operator", auditOperator, Types.SMALLINT);
		ms.setObject("audit_type", auditMode, Types.SMALLINT);
		// Each value is the column's original value, so the audit row holds the state before this
		// change, not after it.
		ms.setObject("supplier", getRow().getColumnOriginalValue("supplier"), Types.CHAR);
		ms.setObject("dat", getRow().getColumnOriginalValue("dat"), Types.TIMESTAMP);
		ms.setObject("ser", getRow().getColumnOriginalValue("ser"), Types.INTEGER);
		ms.setObject("period", getRow().getColumnOriginalValue("period"), Types.TIMESTAMP);
		ms.setObject("typ", getRow().getColumnOriginalValue("typ"), Types.INTEGER);
		ms.setObject("amount", getRow().getColumnOriginalValue("amount"), Types.DECIMAL);
		ms.setObject("os", getRow().getColumnOriginalValue("os"), Types.DECIMAL);
		ms.setObject("original", getRow().getColumnOriginalValue("original"), Types.DECIMAL);
		ms.setObject("vat", getRow().getColumnOriginalValue("vat"), Types.DECIMAL);
		ms.setObject("ref", getRow().getColumnOriginalValue("ref"), Types.CHAR);
		ms.setObject("your_ref", getRow().getColumnOriginalValue("your_ref"), Types.CHAR);
		ms.setObject("conversion_rate", getRow().getColumnOriginalValue("conversion_rate"), Types.DECIMAL);
		ms.setObject("currency", getRow().getColumnOriginalValue("currency"), Types.CHAR);
		ms.setObject("locked", getRow().getColumnOriginalValue("locked"), Types.CHAR);
		ms.setObject("source", getRow().getColumnOriginalValue("source"), Types.CHAR);
		ms.setObject("batch", getRow().getColumnOriginalValue("batch"), Types.INTEGER);
		ms.setObject("payment_method", getRow().getColumnOriginalValue("payment_method"), Types.SMALLINT);
		ms.setObject("payment_processed", getRow().getColumnOriginalValue("payment_processed"), Types.SMALLINT);
		ms.setObject("query_note_group", getRow().getColumnOriginalValue("query_note_group"), Types.INTEGER);
		ms.setObject("query_active", getRow().getColumnOriginalValue("query_active"), Types.INTEGER);
		ms.setObject("passed", getRow().getColumnOriginalValue("passed"), Types.INTEGER);
		ms.setObject("payment_due_date", getRow().getColumnOriginalValue("payment_due_date"), Types.DATE);
		ms.setObject("po_invoice", getRow().getColumnOriginalValue("po_invoice"), Types.INTEGER);
		ms.setObject("bank_cleared", getRow().getColumnOriginalValue("bank_cleared"), Types.INTEGER);

		Helper.executeUpdate(ms);
	}

	/**
	 * Commit the changes to the database.
	 */
	public final void save() throws JDataUserException
	{
		// Auditing reads the row's original values, so handleAudit() has to run before
		// myRow.save() commits the new ones.
		readyToSave();
		handleAudit();

		// Read before myRow.save() so the extension follows the deleted state that was actually
		// saved.
		boolean wasDeleted = isDeleted();
		// Only a new row adds its amount to the control's running total, so editing a saved row
		// does not count it twice.
		boolean wasNew = isInCreation();
		myRow.save();

		if (wasNew && !wasDeleted)
		{
			updateControls();
		}

		if (extension != null)
		{
			if (wasDeleted)
			{
				extension.setDeleted();
			}
			else
			{
				// Set only after the ledger row is saved, so the extension is keyed to the saved
				// ser.
				extension.setPledgerSer(getSer());
				// The extension uses the same basic audit rule as this row: persistent, with a
				// non-blank supplier.
				extension.setAuditExtension(auditBasic());
			}
			extension.save();
		}
	}

	/**
	 * Save the object without updating the corresponding control record.
	 */
	public final void saveNoControlUpdate() throws JDataUserException
	{
		readyToSave();
		handleAudit();
		myRow.save();

		if (extension != null)
		{
			extension.setPledgerSer(getSer());
			extension.setAuditExtension(auditBasic());
			extension.save();
		}
	}

	/**
	 * Convenience Setter for the period attribute
	 */
	public final void setPeriod(Period period)
	{
		this.setPeriod(period.getDate());
	}

	/**
	 * Convenience getter for the description of the transaction type.
	 */
	public final String descType()
	{
		try
		{
			// A type with no matching PLTransType row shows placeholder text instead of throwing.
			return PLTransType.findbyPK(getTyp()).getDescription();
		}
		catch (JDataNotFoundException e)
		{
			return "tx not found";
		}
	}

	/**
	 * Convenience getter for the supplier name.
	 */
	public final String supplierName()
	{
		try
		{
			// A supplier code with no matching Supplier row shows placeholder text instead of
			// throwing.
			return Supplier.findbyPK(getSupplier()).getNam();
		}
		catch (JDataNotFoundException e)
		{
			return "supplier not found";
		}
	}

	/**
	 * This convenience method simply returns zero in pounds and pence. It is
	 * used to provide a zero value on controls when they are created.
	 */
	public final java.math.BigDecimal zeroColumn()
	{
		// Scale 2 gives 0.00.
		return java.math.BigDecimal.valueOf(0L, 2);
	}

	/**
	 * This convenience method simply returns zero as an Integer It is used to
	 * provide a zero value on controls when they are created.
	 */
	public final java.lang.Integer zeroIntColumn()
	{
		return new java.lang.Integer(0);
	}

	/**
	 * This convenience method simply returns false as an Boolean It is used to
	 * provide a false value on controls when they are created.
	 */
	public final java.lang.Boolean falseColumn()
	{
		return new java.lang.Boolean(false);
	}

	/**
	 * Provides a List of all PurchaseTxDetail objects related to this one.
	 */
	public final List childPurchaseTxDetails()
	{
		return myRow.getRelations(PurchaseTxDetail.class);
	}

	/**
	 * Hook for checks and defaults before saving; currently none.
	 */
	private final void readyToSave() throws JDataUserException
	{
	}

	/**
	 * return the related extension object. Creates the extension object if it
	 * doesn't exist. Only one instance of the extension object is kept per
	 * ledger entry.
	 */
	public final Pledgerext getExt()
	{
		// Created lazily and cached, so only one extension exists per ledger object. A persistent
		// row loads its extension by ser, or starts a new one keyed to that ser. A new row has no
		// ser yet, so the key is set when save() runs.
		if (extension == null)
		{
			if (isPersistent())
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
		return extension;
	}

	/**
	 * returns the company control for this period and transaction type, creates
	 * it if required..
	 */
	private PurchaseLedger getControl()
	{
		// Looks up this row's control row by its type and period. If several rows match, the loop
		// keeps the last ser. A ser of 0 means none was found.
		PurchaseLedger ret = null;

		MappedStatement ms = MappedStatement.getRegisteredMS("pledger.COMPANY_CONTROL_KEY");
		ms.setObject("Type", new Integer(this.getTyp()), 0);
		ms.setObject("Period", this.getPeriod(), 0);
		ResultSet rs = null;

		int ser = 0; // new items!
		rs = Helper.executeQuery(ms);

		try
		{
			while (rs.next())
			{
				ser = rs.getInt("ser");
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error getting pledger control " + e.getMessage());
		}

		// A control that is created here is not saved here. It is saved later by updateControls().
		if (ser == 0)
		{
			// no control key, therefore it must be the first transaction for
			// this period and type.
			ret = makeControl();
		}
		else
		{
			// there is a control key, i.e. not a new period
			ret = new PurchaseLedger();

			try
			{
				ret = PurchaseLedger.findbyPK(new Integer(ser));
			}
			catch (JDataNotFoundException e)
			{
				throw new JDataRuntimeException("Error reading Purchase control by primary key"
						+ e.getMessage());
			}
		}
		return ret;
	}

	/**
	 * return a purchase ledger control object with zeroed attributes.
	 * 
	 * @return PurchaseLedger
	 */
	private PurchaseLedger makeControl()
	{
		// A null supplier is what marks a row as a control row, so it must stay null. Amounts
		// start at 0.00 so the running total can be added to.
		PurchaseLedger control = new PurchaseLedger();

		// set fields passed to control
		control.setSupplier(null);
		control.setDat(null);
		control.setPeriod(getPeriod());
		control.setTyp(this.getTyp());
		control.setAmount(new BigDecimal("0.00"));
		control.setVat(new BigDecimal("0.00"));
		control.setRef(null);
		control.setOs(new BigDecimal("0.00"));
		control.setSource(null);
		control.setBatch(null);
		control.setOriginal(new BigDecimal("0.00"));
		return control;
	}

	/**
	 * Update the company control for the transaction
	 */
	private void updateControls()
	{
		PurchaseLedger control = this.getControl();
		// Adds this transaction's amount to the control's running total. The control is saved with
		// saveNoControlUpdate() so it does not update a control of its own.
		control.setAmount(control.getAmount().add(getAmount()));
		try
		{
			control.saveNoControlUpdate();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException(e.getMessage());
		}
	}

	/**
	 * return a DCSTable model of period transaction sums.
	 */
	public static final DCSTableModel modelPeriodTranSummary(Period p)
	{
		// Registered lazily on first use and reused after that. The four period parameters all
		// receive the same period.
		if (!MappedStatement.isRegisteredMS(MS_SELECT_PERIOD_SUMMARY))
		{
			// Three parts. First, per-type totals and counts of supplier rows. Second, a closing
			// balance (typ 20) over every row in the period except control rows whose type is not
			// 1. Third, the opening balance, taken from the type 1 control row. "order by 1" puts
			// the opening balance first and the closing balance last.
			MappedStatement
					.registerMS(
							MS_SELECT_PERIOD_SUMMARY,
							"select PL.typ typ, PT.description tran_type, sum(amount) amount, count(*) cnt from pledger PL, ptrans PT where PL.period = :period1 "
									+ "and PT.cod = PL.typ and PL.supplier is not null group by 1,2 "

									+ " union"

									// add in the closing balance.
									+ " select 20 typ, 'Closing Balance' tran_type, sum(amount) amount, 0 cnt from pledger PL "
									+ "where PL.period = :period2 and PL.ser not in "
									+ "(select ser from pledger where period = :period3 and supplier is null and typ <> 1)"

									+ " union"

									// add in the opening balance.
									+ " select 1 typ, 'Opening Balance' tran_type, amount, 0 cnt from pledger PL "
									+ "where PL.period = :period4 and PL.typ = 1 and PL.supplier is null "

									+ "  order by 1");
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_PERIOD_SUMMARY);
		ms.setObject("period1", p, 1);
		ms.setObject("period2", p, 1);
		ms.setObject("period3", p, 1);
		ms.setObject("period4", p, 1);

		ResultSet rs = Helper.executeQuery(ms);

		String[] cols =
			{ "tran_type", "cnt", "amount" };
		String[] headings =
			{ "Transaction", "Transaction Count", "Amount" };
		String[] ro =
			{ "typ" };

		return Helper.buildTM(rs, cols, ro, headings);
	}

	public static final DCSTableModel modelPeriodTypeTrans(Period period, int type)
	{
		if (!MappedStatement.isRegisteredMS(MS_SELECT_TRANS))
		{
			// The inner join with supplier drops ledger rows whose supplier code has no supplier
			// record.
			MappedStatement
					.registerMS(
							MS_SELECT_TRANS,
							"select PL.*, s.nam s_name from pledger PL, supplier S "
									+ "where PL.period = :period and PL.typ = :type and S.cod = PL.supplier and PL.supplier is "
									+ "not null order by PL.ser");
		}

		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_TRANS);
		ms.setObject("period", period, 1);
		ms.setInt("type", type);
		ResultSet rs = Helper.executeQuery(ms);

		String[] cols =
			{ "dat", "supplier", "s_name", "ref", "your_ref", "original", "os" };
		String[] headings =
			{ "Date", "Supplier Code", "Supplier Name", "Our Ref", "Your Ref", "Original", "Amount OS" };
		String[] ro =
			{ "ser" };

		return Helper.buildTM(rs, cols, ro, headings);
	}

	public static ComboBoxModel modelPaymentMethods()
	{
		DCSComboBoxModel model = new DCSComboBoxModel();
		// Combo index equals the PAYMENT_METHOD_* value because entries are added in array order.
		for (int i = 0; i < PAYMENT_METHODS.length; i++)
		{
			model.addElement(PAYMENT_METHODS[i]);
		}
		return model;
	}

	/**
	 * Null when there is no query. A value of 0 shows the history icon and 1 shows the active
	 * icon. Any other value gives null.
	 */
	public ImageIcon getQueryIcon()
	{
		if (this.isnullQueryActive())
			return null;

		switch (this.getQueryActive())
		{
		case 0:
			return IMAGE_QUERY_HISTORY;
		case 1:
			return IMAGE_QUERY_ACTIVE;
		}
		return null;
	}

	public static DCSTableModel getUnpassedTM()
	{

		if (!MappedStatement.isRegisteredMS(MS_SELECT_UNPASSED))
		{
			// Unpassed invoices are rows with passed = 0 and rows with passed null, because
			// "passed = 0" does not match null.
			MappedStatement
					.registerMS(
							MS_SELECT_UNPASSED,
							"select * from pledger where supplier is not null and passed = 0 and typ = 2"
									+ "union "
									+ "select * from pledger where supplier is not null and passed is null and typ = 2");
		}
		// The "<M>" entries name methods of this class (getQueryIcon, descType, supplierName)
		// rather than table columns. Their headings line up by position.
		return Helper.buildTM(getET().buildList(null, MS_SELECT_UNPASSED), new String[]
			{ "<M>getQueryIcon", "dat", "<M>descType", "<M>supplierName", "your_ref", "ref",
					"original", "amount", "os" }, new String[]
			{ "", "Date", "Type", "Supplier", "Supplier Ref", "Our Ref", "Original", "Amount",
					"Outstanding" }, thisTable);
	}

	/**
	 * get a period for a given date
	 * 
	 * @param date
	 *            Date
	 * @return Period
	 */
	public static Period getPeriodForDate(Date date)
	{

		// if not using multiple periods, then use the current period...
		if (!SystemConfiguration.usingMultiplePeriods())
		{
			return Pparams.getCurrentPeriod();
		}

		Period period = new Period(date);

		// can't record for a past period, so roll-over date to current period...
		if (period.compareTo(Pparams.getCurrentPeriod()) == -1)
		{
			period = Pparams.getCurrentPeriod();
		}

		return period;
	}

	/**
	 * Any difference between amount and outstanding counts as allocated, whether that is a part or
	 * the full amount.
	 */
	public boolean isAllocated()
	{
		return (getAmount().compareTo(getOs()) != 0);
	}

	public boolean canDelete()
	{
		return canEdit();
	}

	/**
	 * The checks run in order. Only credit notes, invoices and cheque payments get past the first
	 * one. Any allocation blocks editing. After that, payments are always editable. Credit notes
	 * and invoices are editable when they have no batch (0), or when batchOK() allows it.
	 */
	public boolean canEdit()
	{

		// only credit notes, invoices and cheque payments can be edited
		if (!(getTyp() == (PurchaseType.CREDIT_NOTE.transTypeNumber())
				|| (getTyp() == PurchaseType.INVOICE.transTypeNumber()) || (getTyp() == PurchaseType.PAYMENT_CHEQUE
										.transTypeNumber())))
		{
			return false;
		}

		// if this credit/invoice has been allocated, then can't touch it!
		if (this.isAllocated())
			return false;

		// payments can always be edited, i.e. date!
		if (!((getTyp() == PurchaseType.CREDIT_NOTE.transTypeNumber()) || (getTyp() == PurchaseType.INVOICE
										.transTypeNumber())))
		{
			return true;
		}

		// no batch, so nothing posted to check
		if (this.getBatch() == 0)
		{
			return true;
		}

		if (batchOK())
		{
			return true;
		}

		return false;
	}

	/**
	 * True when the nominal batch for this source and batch number has status "C". Any failure,
	 * including a batch that is not found, also returns true, so a missing batch never blocks
	 * editing.
	 */
	public boolean batchOK()
	{
		try
		{
			NominalBatch batch = NominalBatch.findbyBatch(this.getSource(), this.getBatch());
			if (batch.getStat().equals("C"))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (Throwable e)
		{
			return true;
		}
	}

	/**
	 * Same as batchOK(), except the batch must also hold exactly two nominal transactions.
	 */
	public boolean paymentBatchOK()
	{
		try
		{
			NominalBatch batch = NominalBatch.findbyBatch(this.getSource(), this.getBatch());
			if (batch.NTransCount() == 2 && batch.getStat().equals("C"))
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch (Throwable e)
		{
			return true;
		}
	}

	/**
	 * return a list of incomplete transactions for the current period, i.e.
	 * those which have no batch yet
	 * 
	 * @return List
	 */
	public static List listIncomplete(int type, String source)
	{
		if (!MappedStatement.isRegisteredMS(MS_SELECT_INCOMPLETE))
		{
			MappedStatement
					.registerMS(
							MS_SELECT_INCOMPLETE,
							"select * from pledger, pparams where source = :source "
									+ "and batch = 0 and supplier is not null "
									+ "and typ = :typ "
									+ "and pparams.period = pledger.period");
		}
		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_INCOMPLETE);

		ms.setInt("typ", type);

		ms.setString("source", source);

		List list = thisTable.buildListFromPS(ms.getPS());

		System.out.println("results contain " + list.size() + " records");

		return list;
	}

}
