/*
 * Maps one row of the pledger table of purchase ledger transactions onto a JDataRow, with a single
 * EntityTable shared by all instances that the static block sets up with key ser, three child
 * relationships and two SQL statements. Typed getters and setters read and write named columns of
 * that row. save runs readyToSave, then writes an audit_pledger record of the row's pre-change
 * values when the audit rules allow it, then writes the row, then any extension record fetched
 * through getExt. Static methods register their SQL under fixed keys on first use and build table
 * models or lists from it. canEdit, canDelete and canReverse combine transaction type, allocation,
 * the current period and nominal batch status.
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
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.ImageIcon;

/**
 * An instance of this class represents a row on the pledger table.
 */
public class PurchaseLedger implements BusinessObject
{
	/**
	 * Shared by every instance and static method; built once in the static block before any row
	 * can be created or loaded.
	 */
	private static EntityTable thisTable;
	private static final String MS_SELECT_PERIOD_SUMMARY_RESTRICTED = "pledger.SELECT_P_SUMM_RES";
	private static final String MS_SELECT_PERIOD_SUMMARY = "pledger.SELECT_P_SUMM";
	private static final String MS_SELECT_UNPASSED = "pledger.MS_SELECT_UNPASSED";
	private static final String MS_SELECT_TRANS_RESTRICTED = "pledger.SELECT_TRANS_RES";
	private static final String MS_SELECT_TRANS = "pledger.SELECT_TRANS";
	private static final String MS_SELECT_INCOMPLETE = "pledger.SELECT_INCOMPLETE";
	
	/**
	 * Array order matches the PAYMENT_METHOD_* constants below, so
	 * PAYMENT_METHODS[PAYMENT_METHOD_EFT] is "EFT" and a combo index from modelPaymentMethods
	 * equals the stored code.
	 */
	public final static String[] PAYMENT_METHODS = {"Cheque", "Manual", "EFT", "Direct Debit",
													"On-line Banking", "Cash", "<Unknown>"};
	/**
	 * Filled lazily by getExt; save and saveNoControlUpdate only write an extension when getExt
	 * has already been called on this instance.
	 */
	private Pledgerext extension = null;
														
	public final static int PAYMENT_METHOD_CHEQUE = 0;
	public final static int PAYMENT_METHOD_MANUAL = 1;
	public final static int PAYMENT_METHOD_EFT = 2;
	public final static int PAYMENT_METHOD_DIRECTDEBIT = 3;
	public final static int PAYMENT_METHOD_ONLINE = 4;
	public final static int PAYMENT_METHOD_CASH = 5;
	public final static int PAYMENT_METHOD_UNKNOWN = 6;
	
	/**
	 * Transaction type codes stored in typ; isCreditTX treats codes above 10 (11 to 16 here) as
	 * credits and the rest (2 to 4) as debits.
	 */
	public final static short INVOICE          = 2;
	public final static short JOURNAL_CREDIT   = 3;
	public final static short LOSS_ON_EXCHANGE = 4;
	public final static short CREDIT_NOTE      = 11;
	public final static short PAYMENT_CHEQUE       = 12;
	public final static short JOURNAL_DEBIT    = 13;
	public final static short DISCOUNT         = 14;
	public final static short GAIN_ON_EXCHANGE = 15;	
	public final static short PAYMENT_EFT	   = 16;	
	/**
	 * Both icons are loaded from the classpath when the class initialises and are returned by
	 * getQueryIcon for query_active values 1 and 0.
	 */
	public static ImageIcon IMAGE_QUERY_ACTIVE = new ImageIcon(PurchaseLedger.class.getResource("/ie/galrirel/icons/16x16/shadow/stop.png")); //$NON-NLS-1$
	public static ImageIcon IMAGE_QUERY_HISTORY = new ImageIcon(PurchaseLedger.class.getResource("/ie/galrirel/icons/16x16/shadow/scroll_view.png")); //$NON-NLS-1$
	
	/**
	 * Runs once at class load, so the table definition and the two statements are registered
	 * before any constructor or finder uses them.
	 */
	static
	{
		String[] pks = new String[1];
		pks[0] = "ser";
		thisTable = new EntityTable("pledger",  PurchaseLedger.class, pks);

		// Each map pairs this table's ser column with the matching column in the related class:
		// trans_ser for detail lines, ee and er for the two allocation sides.
		HashMap foreignKey = new HashMap();
		foreignKey.put("ser","trans_ser");
		thisTable.addRelationship(PurchaseTxDetail.class,foreignKey,"ser");
		
		foreignKey = new HashMap();
		foreignKey.put("ser","ee");
		thisTable.addRelationship(PurchaseAllocatee.class,foreignKey,"allocation");

		foreignKey = new HashMap();
		foreignKey.put("ser","er");
		thisTable.addRelationship(PurchaseAllocator.class,foreignKey,"allocation");
		
		// static mapped statements
		String staticsql = "select * from pledger "
					+ " where period = :Period "
					+ " and supplier is null "
					+ " and typ = :Type";
		// Rows with no supplier act as company control rows, one per period and type; getControl
		// looks them up by binding Period and Type.
		MappedStatement.registerMS("pledger.COMPANY_CONTROL_KEY",staticsql);
		
		// The leading 0 and current fill the serial key and timestamp columns that
		// checkAuditTableExists defines, and the named columns follow that table's column order.
		staticsql = "INSERT INTO audit_pledger VALUES(0, current, :audit_operator, :audit_type, :supplier, :dat, :ser, :period, :typ, :amount, :os, :original, :vat,:ref,:your_ref,:conversion_rate,:currency, :locked, :source, :batch, :payment_method, :payment_processed, :query_note_group, :query_active, :passed, :payment_due_date, :po_invoice, :bank_cleared )";
		MappedStatement.registerMS("pledger.AUDIT_PLEDGER",staticsql);
	}

	private JDataRow myRow = null;

	/**
	 * Creates a new unsaved row flagged as in creation and fills defaults through initialise, so
	 * cancel on it marks it deleted instead of reverting.
	 */
	public PurchaseLedger()
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		initialise();		
	}

	/**
	 * Wraps an existing row, such as one loaded by the EntityTable, without applying any defaults.
	 */
	public PurchaseLedger(JDataRow dr)
	{
		myRow = dr;
	}
	
	/**
	 * Sets typ before initialise runs; initialise does not touch typ, so the type from
	 * transactionType is kept.
	 */
	public PurchaseLedger(PurchaseType transactionType)
	{
		myRow = new JDataRow(thisTable);
		myRow.setInCreation(true);
		setTyp((short)transactionType.transTypeNumber());
		initialise();	
	}
	
	/**
	 * Defaults for new rows: period from the operating date (moved up to the current period if
	 * earlier), home currency, a conversion rate of Helper.ONE, and both flags false.
	 */
	private void initialise()
	{
		setPeriod(getPeriodForDate(SystemInfo.getOperatingDate()).getDate());
		setPoInvoice(false);
		setPassed(false);
		setCurrency(SystemConfiguration.getHomeCurrency());
		setConversionRate(Helper.ONE);		
	}

	public static final PurchaseLedger findbyPK(Integer key)
	{
		return (PurchaseLedger) thisTable.loadbyPK(key);
	}

	public static PurchaseLedger findbyHashMap(HashMap key, String mappedstatement)
	{
		return (PurchaseLedger) thisTable.loadbyHashMap(key, mappedstatement);
	}

	public final void setDeleted()
	{
		myRow.setDeleted();
	}
	
	public final void unDelete()
	{
		myRow.unDelete();
	}

	public final boolean isDeleted()
	{
		return myRow.isDeleted();
	}

	public void setRow(JDataRow row)
	{
		myRow = row;
	}

	public JDataRow getRow()
	{
		return myRow;
	}
	
	public static EntityTable getET()
	{
		return PurchaseLedger.thisTable;
	}
	
	public boolean equals(Object o)
	{
		return (myRow.equals(o));
	}
	
	public void revert()
	{
		myRow.revert();
	}
	
	/**
	 * A row still in creation has nothing to go back to, so it is marked deleted; a saved row is
	 * reverted instead.
	 */
	public final void cancel()
	{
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
	 * Clears the in-creation flag and snapshots the row without a database write, so a later
	 * cancel takes the revert branch rather than deleting the row.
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
		myRow.setInt("bank_cleared",i);			
	}
	
	public final void setBankCleared(Integer i)
	{
		myRow.setInteger("bank_cleared",i);			
	}
	
	/**
	 * Each isnull method checks the raw column value, which the typed getters such as
	 * getBankCleared cannot report because they return primitives.
	 */
	public final boolean isnullBankCleared()
	{
		if (myRow.getColumnValue("bank_cleared") == null)
		{
			return true;
		}
		return false;
	}
	
	public final BigDecimal getOriginal()
	{
		return myRow.getBigDecimal("original");
	}
	
	public final void setOriginal(BigDecimal i)
	{
		myRow.setBigDecimal("original",i);			
	}
	
	public final boolean isnullOriginal()
	{
		if (myRow.getColumnValue("original") == null)
		{
			return true;
		}
		return false;
	}
	
	public final String getCurrency()
	{
		return myRow.getString("currency");
	}
	
	public final void setCurrency(String i)
	{
		myRow.setString("currency",i);			
	}
	
	public final boolean isnullCurrency()
	{
		if (myRow.getColumnValue("currency") == null)
		{
			return true;
		}
		return false;
	}
	
	public final short getTyp()
	{
		return myRow.getshort("typ");
	}
	
	public final void setTyp(short i)
	{
		myRow.setshort("typ",i);			
	}
				
	public final void setTyp(Short i)
	{
		myRow.setShort("typ",i);			
	}
	
	public final boolean isnullTyp()
	{
		if (myRow.getColumnValue("typ") == null)
		{
			return true;
		}
		return false;
	}
	
	public final Date getDat()
	{
		return myRow.getDate("dat");
	}
	
	public final void setDat(Date i)
	{
		myRow.setDate("dat",i);			
	}
	
	public final boolean isnullDat()
	{
		if (myRow.getColumnValue("dat") == null)
		{
			return true;
		}
		return false;
	}
	
	public final String getLocked()
	{
		return myRow.getString("locked");
	}
	
	public final void setLocked(String i)
	{
		myRow.setString("locked",i);			
	}
	
	public final boolean isnullLocked()
	{
		if (myRow.getColumnValue("locked") == null)
		{
			return true;
		}
		return false;
	}
	
	public final Date getPaymentDueDate()
	{
		return myRow.getDate("payment_due_date");
	}
	
	public final void setPaymentDueDate(Date i)
	{
		myRow.setDate("payment_due_date",i);			
	}
	
	public final boolean isnullPaymentDueDate()
	{
		if (myRow.getColumnValue("payment_due_date") == null)
		{
			return true;
		}
		return false;
	}
	public final boolean isPassed()
	{
		return myRow.getBoolean("passed");
	}
	
	public final void setPassed(boolean i)
	{
		myRow.setBoolean("passed",i);			
	}
	
	public final boolean isnullPassed()
	{
		if (myRow.getColumnValue("passed") == null)
		{
			return true;
		}
		return false;
	}
	
	public final int getQueryActive()
	{
		return myRow.getInt("query_active");
	}
	
	public final void setQueryActive(int i)
	{
		myRow.setInt("query_active",i);			
	}

	public final void setQueryActive(Integer i)
	 {
		 myRow.setInteger("query_active",i);			
	 }
	 
	 public final boolean isnullQueryActive()
	 {
		 if (myRow.getColumnValue("query_active") == null)
		 {
			 return true;
		 }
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
		{
			return true;
		}
		return false;
	}

	public final BigDecimal getCurrencyOs()
	{
		return myRow.getBigDecimal("currency_os");
	}
	
	public final void setCurrencyOs(BigDecimal i)
	{
		myRow.setBigDecimal("currency_os",i);			
	}
	
	public final boolean isnullCurrencyOs()
	{
		if (myRow.getColumnValue("currency_os") == null)
		{
			return true;
		}
		return false;
	}
	
	public final Date getPeriod()
	{
		return myRow.getDate("period");
	}
	
	public final void setPeriod(Date i)
	{
		myRow.setDate("period",i);			
	}
	
	public final boolean isnullPeriod()
	{
		if (myRow.getColumnValue("period") == null)
		{
			return true;
		}
		return false;
	}
	
	public final BigDecimal getConversionRate()
	{
		return myRow.getBigDecimal("conversion_rate");
	}
	
	public final void setConversionRate(BigDecimal i)
	{
		myRow.setBigDecimal("conversion_rate",i);			
	}
	
	public final boolean isnullConversionRate()
	{
		if (myRow.getColumnValue("conversion_rate") == null)
		{
			return true;
		}
		return false;
	}
	
	public final int getBatch()
	{
		return myRow.getInt("batch");
	}
	
	public final void setBatch(int i)
	{
		myRow.setInt("batch",i);			
	}

	public final void setBatch(Integer i)
	{
		myRow.setInteger("batch",i);			
	}

	public final boolean isnullBatch()
	{
		if (myRow.getColumnValue("batch") == null)
		{
			return true;
		}
		return false;
	}
	
	public final short getPaymentMethod()
	{
		return myRow.getshort("payment_method");
	}

	public final void setPaymentMethod(short i)
	{
		myRow.setshort("payment_method",i);			
	}

	public final void setPaymentMethod(Short i)
	{
		myRow.setShort("payment_method",i);			
	}
	
	public final boolean isnullPaymentMethod()
	{
		if (myRow.getColumnValue("payment_method") == null)
		{
			return true;
		}
		return false;
	}
	
	public final int getQueryNoteGroup()
	{
		return myRow.getInt("query_note_group");
	}
	
	public final void setQueryNoteGroup(int i)
	{
		myRow.setInt("query_note_group",i);			
	}
	
	public final void setQueryNoteGroup(Integer i)
	{
		myRow.setInteger("query_note_group",i);			
	}

	public final boolean isnullQueryNoteGroup()
	{
		if (myRow.getColumnValue("query_note_group") == null)
		{
			return true;
		}
		return false;
	}
	
	public final BigDecimal getAmount()
	{
		return myRow.getBigDecimal("amount");
	}
	
	public final void setAmount(BigDecimal i)
	{
		myRow.setBigDecimal("amount",i);			
	}
	
	public final boolean isnullAmount()
	{
		if (myRow.getColumnValue("amount") == null)
		{
			return true;
		}
		return false;
	}
	
	public final short getPaymentProcessed()
	{
		return myRow.getshort("payment_processed");
	}
	
	public final void setPaymentProcessed(short i)
	{
		myRow.setshort("payment_processed",i);			
	}
	
	public final void setPaymentProcessed(Short i)
	{
		myRow.setShort("payment_processed",i);			
	}
	
	public final boolean isnullPaymentProcessed()
	{
		if (myRow.getColumnValue("payment_processed") == null)
		{
			return true;
		}
		return false;
	}
	
	public final String getSupplier()
	{
		return myRow.getString("supplier");
	}
	
	public final void setSupplier(String i)
	{
		myRow.setString("supplier",i);			
	}
	
	public final boolean isnullSupplier()
	{
		if (myRow.getColumnValue("supplier") == null)
		{
			return true;
		}
		return false;
	}
	
	public final String getRef()
	{
		return myRow.getString("ref");
	}
	
	public final void setRef(String i)
	{
		myRow.setString("ref",i);			
	}
	
	public final boolean isnullRef()
	{
		if (myRow.getColumnValue("ref") == null)
		{
			return true;
		}
		return false;
	}
	
	public final BigDecimal getOs()
	{
		return myRow.getBigDecimal("os");
	}
	
	public final void setOs(BigDecimal i)
	{
		myRow.setBigDecimal("os",i);			
	}
	
	public final boolean isnullOs()
	{
		if (myRow.getColumnValue("os") == null)
		{
			return true;
		}
		return false;
	}
	
	public final String getYourRef()
	{
		return myRow.getString("your_ref");
	}
	
	public final void setYourRef(String i)
	{
		myRow.setString("your_ref",i);			
	}
	
	public final boolean isnullYourRef()
	{
		if (myRow.getColumnValue("your_ref") == null)
		{
			return true;
		}
		return false;
	}
	
	public final String getSource()
	{
		return myRow.getString("source");
	}
	
	public final void setSource(String i)
	{
		myRow.setString("source",i);			
	}
	
	public final boolean isnullSource()
	{
		if (myRow.getColumnValue("source") == null)
		{
			return true;
		}
		return false;
	}
	
	public final BigDecimal getVat()
	{
		return myRow.getBigDecimal("vat");
	}
	
	public final void setVat(BigDecimal i)
	{
		myRow.setBigDecimal("vat",i);			
	}
	
	public final boolean isnullVat()
	{
		if (myRow.getColumnValue("vat") == null)
		{
			return true;
		}
		return false;
	}
	
	public final int getSer()
	{
		return myRow.getInt("ser");
	}
	
	public final boolean isInCreation()
	{
		return myRow.isInCreation();
	}

	public boolean isPersistent()
	{
		return myRow.isPersistent();
	}
	
	/**
	 * Issues CREATE TABLE on every audited save and ignores any exception, so when the table
	 * already exists the failed create just falls through.
	 */
	private void checkAuditTableExists()
	{
		try
		{
			Helper.executeUpdate("{ TABLE audit_pledger row size = 119 number of columns = 28 index size = 177 } create table audit_pledger ( audit_nsuk serial not null, audit_timestamp datetime year to second, audit_operator smallint, audit_type smallint, supplier char(6), dat date, ser integer, period datetime year to month, typ smallint, amount money(16,2), os money(16,2), original money(16,2), vat money(16,2), ref char(10), your_ref char(10), conversion_rate decimal(9,7), currency char(2), locked char(1), source char(2), batch integer, payment_method smallint, payment_processed smallint, query_note_group integer, query_active integer, passed integer, payment_due_date date, po_invoice integer, bank_cleared integer );");
		}
		catch (Exception excp)
		{
		}
	}
	
	/**
	 * Audits only rows that pass auditBasic and have unsaved changes; an unchanged row writes no
	 * audit record even when saved.
	 */
	private boolean auditThis()
	{
		if (auditBasic() == false)
		{
			return false;
		}
		
		if (myRow.isDirty() == false)
		{
			return false;
		}
										
		return true;
	}
	
	/**
	 * New rows and control rows (null or blank supplier, for example "   ") are never audited;
	 * save passes this same result to the extension.
	 */
	private boolean auditBasic()
	{
		if (isPersistent() == false)
		{
			return false;
		}
		
		if (getSupplier() == null)
		{
			return false;
		}
								
		if (getSupplier().trim().length() == 0)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Runs before the row is written, so it sees the row's dirty state and original values as they
	 * were before this save.
	 */
	private final void handleAudit()
	{
		// no audit trail is kept for database type 4
		if (DBConnection.getDBType() == 4)
		{
			return;
		}
		
		// The audit table is checked before auditThis is asked, so it is created even when this
		// particular save writes no audit record.
		checkAuditTableExists();
		
		if (auditThis() == false)
		{
			return;
		}
		
		MappedStatement ms = MappedStatement.getRegisteredMS("pledger.AUDIT_PLEDGER");
		
		Short operator = new Short(SystemInfo.getOperator().getCod());
		// Audit type 1 marks a changed row and 2 a deleted one.
		Integer auditType = new Integer(1);

		if (isDeleted())
		{
			auditType = new Integer(2);
		}
		
		ms.setObject("audit_operator",operator,java.sql.Types.SMALLINT);
		ms.setObject("audit_type",auditType,java.sql.Types.SMALLINT);									        
		// Every column is bound from getColumnOriginalValue, so the audit record holds the values
		// the row had before the change, not the new ones.
		ms.setObject("supplier",getRow().getColumnOriginalValue("supplier"),java.sql.Types.CHAR);
		ms.setObject("dat",getRow().getColumnOriginalValue("dat"),java.sql.Types.TIMESTAMP);
		ms.setObject("ser",getRow().getColumnOriginalValue("ser"),java.sql.Types.INTEGER);
		ms.setObject("period",getRow().getColumnOriginalValue("period"),java.sql.Types.TIMESTAMP);
		ms.setObject("typ",getRow().getColumnOriginalValue("typ"),java.sql.Types.INTEGER);
		ms.setObject("amount",getRow().getColumnOriginalValue("amount"),java.sql.Types.DECIMAL);
		ms.setObject("os",getRow().getColumnOriginalValue("os"),java.sql.Types.DECIMAL);
		ms.setObject("original",getRow().getColumnOriginalValue("original"),java.sql.Types.DECIMAL);
		ms.setObject("vat",getRow().getColumnOriginalValue("vat"),java.sql.Types.DECIMAL);
		ms.setObject("ref",getRow().getColumnOriginalValue("ref"),java.sql.Types.CHAR);
		ms.setObject("your_ref",getRow().getColumnOriginalValue("your_ref"),java.sql.Types.CHAR);
		ms.setObject("conversion_rate",getRow().getColumnOriginalValue("conversion_rate"),java.sql.Types.DECIMAL);
		ms.setObject("currency",getRow().getColumnOriginalValue("currency"),java.sql.Types.CHAR);
		ms.setObject("locked",getRow().getColumnOriginalValue("locked"),java.sql.Types.CHAR);
		ms.setObject("source",getRow().getColumnOriginalValue("source"),java.sql.Types.CHAR);
		ms.setObject("batch",getRow().getColumnOriginalValue("batch"),java.sql.Types.INTEGER);
		ms.setObject("payment_method",getRow().getColumnOriginalValue("payment_method"),java.sql.Types.SMALLINT);
		ms.setObject("payment_processed",getRow().getColumnOriginalValue("payment_processed"),java.sql.Types.SMALLINT);
		ms.setObject("query_note_group",getRow().getColumnOriginalValue("query_note_group"),java.sql.Types.INTEGER);
		ms.setObject("query_active",getRow().getColumnOriginalValue("query_active"),java.sql.Types.INTEGER);
		ms.setObject("passed",getRow().getColumnOriginalValue("passed"),java.sql.Types.INTEGER);
		ms.setObject("payment_due_date",getRow().getColumnOriginalValue("payment_due_date"),java.sql.Types.DATE);
		ms.setObject("po_invoice",getRow().getColumnOriginalValue("po_invoice"),java.sql.Types.INTEGER);
		ms.setObject("bank_cleared",getRow().getColumnOriginalValue("bank_cleared"),java.sql.Types.INTEGER);
				    
		Helper.executeUpdate(ms);
	}
		
	/**
	 * Order matters: readyToSave, then the audit (needs pre-save values), then the row save (which
	 * makes ser available to the extension), then the extension.
	 */
	public final void save() throws JDataUserException
	{
		readyToSave();

		handleAudit();

		// Captured before myRow.save() so the extension branch uses the deleted state the row had
		// when save was called.
		boolean deleting = isDeleted();

		myRow.save();
		
		// also handle extension where exists	
   		if (this.extension != null)
   		{
   			// A deleted ledger row deletes its extension; otherwise the extension is linked to
   			// this row's ser and told whether to audit itself.
   			if (deleting)
   			{
   				extension.setDeleted();
   			}
   			else
   			{
   				extension.setPledgerSer(getSer());
   				// make sure audit trailed if needs be
				extension.setAuditExtension(auditBasic());   				
   			}
   			
   			// do extension
			extension.save();
   		}
	}

	
	/**
	 * Same sequence as save, but the extension is always relinked and saved, never deleted, even
	 * for a deleted row; updateControls uses this to write control rows.
	 */
	public final void saveNoControlUpdate() throws JDataUserException
	{
		readyToSave();
		
		handleAudit();
		
		myRow.save();
		
		// also handle extension where exists	
   		if (this.extension != null)
   		{
   			extension.setPledgerSer(getSer());
   			// make sure audit trailed if needs be
   			extension.setAuditExtension(auditBasic());
			extension.save();
   		}
	}
	
	public final void setPeriod(Period period)
	{
		setPeriod(period.getDate());
	}
	
	/**
	 * Falls back to fixed text when the type code has no PLTransType record, so table models built
	 * from it do not fail on an unknown code.
	 */
	public final String descType()
	{
		try
		{
			PLTransType t = PLTransType.findbyPK(getTyp());
			return t.getDescription();
		}
		catch (JDataNotFoundException e)
		{
			return "tx not found";
		}
	}


	public final String supplierName()
	{
		try
		{
			Supplier sup = Supplier.findbyPK(getSupplier());
			return sup.getNam();
		}
		catch (JDataNotFoundException e)
		{
			return "supplier not found";
		}
	}
	
	/**
	 * Scale 2 gives 0.00, matching the two decimal places of the money columns.
	 */
	public final BigDecimal zeroColumn()
	{
		return BigDecimal.valueOf(0,2);
	}
	
	public final Integer zeroIntColumn()
	{
		return new Integer(0);
	}
	
	public final Boolean falseColumn()
	{
		return new Boolean(false);
	}
	
	public final List childPurchaseTxDetails()
	{
		return myRow.getRelations(PurchaseTxDetail.class);		
	}
	

	private final void readyToSave () throws JDataUserException
	{
	}
	
	/**
	 * A saved row loads its extension by ser, or makes a new one bearing that ser when none
	 * exists; an unsaved row gets a blank extension whose ser is set later by save.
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
		return extension; 
	}


	
	/**
	 * Returns the control record for this transaction's period and type,
	 * building a new one if none exists yet.
	 */
	private PurchaseLedger getControl()
	{
		MappedStatement ms = null;    	
		ms = MappedStatement.getRegisteredMS("pledger.COMPANY_CONTROL_KEY");
    	ms.setObject("Type",new Integer(this.getTyp()),java.sql.Types.NULL);
		ms.setObject("Period", getPeriod(), java.sql.Types.NULL);
		ResultSet rs = null;
		
		// Every control row for this period and type is read, and the last ser read wins; key
		// stays 0 when none match.
		rs = Helper.executeQuery(ms);
		int key = 0;
		try
		{
			while(rs.next())
			{
				key = rs.getInt("ser");
			}
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error getting pledger control " + e.getMessage());
		}
		// build a new control if not found
		if (key == 0)
		{
			return makeControl();
		}
		PurchaseLedger depotControl = new PurchaseLedger();
		try
		{
			depotControl=PurchaseLedger.findbyPK(new Integer(key));
		}
		catch (JDataNotFoundException jnf)
		{
			throw new JDataRuntimeException("Error reading Purchase control by primary key" + jnf.getMessage());
		}
		return depotControl;
	}
	
	/**
	 * The new control comes from the no-arg constructor, so it carries initialise defaults before
	 * period and typ are copied from this row and the amounts are zeroed. It is not saved here.
	 */
	private PurchaseLedger makeControl()
	{
		PurchaseLedger newControl = new PurchaseLedger();
		newControl.setSupplier(null);
		newControl.setDat(null);
		newControl.setPeriod(this.getPeriod());
		newControl.setTyp(getTyp());
		newControl.setAmount(new BigDecimal("0.00"));
		newControl.setVat(new BigDecimal("0.00"));
		newControl.setRef(null);
		newControl.setOs(new BigDecimal("0.00"));
		newControl.setSource(null);
		newControl.setBatch(null);
		newControl.setOriginal(new BigDecimal ("0.00"));
		return newControl;
	}
	
	/**
	 * Adds this transaction's amount to its period and type control, for example 500.00 plus
	 * 120.00 giving 620.00, then saves the control with saveNoControlUpdate.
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
	
	/**
	 * Builds a per-type summary for supplier rows, plus a closing balance row (typ 20) and an
	 * opening balance row (typ 1) taken from the typ 1 control row. The closing sum excludes
	 * control rows other than typ 1. order by 1 puts the opening balance first and the closing
	 * balance last. Restricted matches the period exactly; unrestricted uses period and later,
	 * though the opening balance still uses the exact period.
	 */
	public final static DCSTableModel modelPeriodTranSummary(Period period, boolean restricted)
	{
		// Both statements are registered only on the first call; later calls reuse the registered
		// MappedStatement and just rebind its parameters.
		if (!MappedStatement.isRegisteredMS(MS_SELECT_PERIOD_SUMMARY_RESTRICTED))
		{
			// the SQL statement
			String sql = "select PL.typ as typ , " +
						 "PT.description as tran_type, " +
			 			 "sum(amount) as amount, " +
						 "count(*) as cnt " +
						 "from pledger as PL, " +
		 			     "ptrans as PT " +
						 "where PL.period = :period1 " + 
						 "and PT.cod = PL.typ " +
			 		     "and PL.supplier is not null " +
						 "group by 1,2 " +
						 " union " +
						 "select 20 as typ, " +
						 "'Closing Balance' as tran_type, " +
						 "sum(amount) as amount, " +
						 "0 as cnt " +
						 "from pledger as PL " +
						 "where PL.period = :period2 " +
						 "and PL.ser not in " +
						 "(select ser " +
						 "from pledger " +
						 "where period = :period3 " +
						 "and supplier is null " +
						 "and typ <> 1)" +
						 " union " +
						 "select 1 as typ, " +
						 "'Opening Balance' as tran_type, " +
						 "amount, " +
						 "0 as cnt " +
						 "from pledger PL " +
						 "where PL.period = :period4 " +
						 "and PL.typ = 1 " +
						 "and PL.supplier is null " +
		 		 		 "  order by 1";
				
			// register with class		
			MappedStatement.registerMS(MS_SELECT_PERIOD_SUMMARY_RESTRICTED,sql);
		}
		// NO DATE RESTRICTION		
		if (!MappedStatement.isRegisteredMS(MS_SELECT_PERIOD_SUMMARY))
		{
			// the SQL statement
			String sql = "select PL.typ as typ , " +
						 "PT.description as tran_type, " +
			 			 "sum(amount) as amount, " +
						 "count(*) as cnt " +
						 "from pledger as PL, " +
		 			     "ptrans as PT " +
						 "where PL.period >= :period1 " + 
						 "and PT.cod = PL.typ " +
			 		     "and PL.supplier is not null " +
						 "group by 1,2 " +
						 " union " +
						 "select 20 as typ, " +
						 "'Closing Balance' as tran_type, " +
						 "sum(amount) as amount, " +
						 "0 as cnt " +
						 "from pledger as PL " +
						 "where PL.period >= :period2 " +
						 "and PL.ser not in " +
						 "(select ser " +
						 "from pledger " +
						 "where period >= :period3 " +
						 "and supplier is null " +
						 "and typ <> 1)" +						 
						 " union " +
						 "select 1 as typ, " +
						 "'Opening Balance' as tran_type, " +
						 "amount, " +
						 "0 as cnt " +
						 "from pledger as PL " +
						 "where PL.period = :period4 " +
						 "and PL.typ = 1 " +
						 "and PL.supplier is null " +
		 		 		 "  order by 1";
				
			// register with class		
			MappedStatement.registerMS(MS_SELECT_PERIOD_SUMMARY,sql);
		}

		MappedStatement ms = null;
		
		if (restricted)
		{
			ms = MappedStatement.getRegisteredMS(MS_SELECT_PERIOD_SUMMARY_RESTRICTED);
		}
		else
		{
			ms = MappedStatement.getRegisteredMS(MS_SELECT_PERIOD_SUMMARY);
		}
		
		// The same Period is bound to all four placeholders because each union branch needs its
		// own named parameter.
		ms.setObject("period1",period , java.sql.Types.CHAR);
		ms.setObject("period2",period , java.sql.Types.CHAR);
		ms.setObject("period3",period , java.sql.Types.CHAR);		
		ms.setObject("period4",period , java.sql.Types.CHAR);		

		//	 Execute the query
		ResultSet rs = Helper.executeQuery(ms);
		
		// Make columns for the table
		String[] cols = {"tran_type", "cnt", "amount" };
		// typ is given apart from the displayed columns, which show only description, count and
		// amount.
		String[] heads = {"Transaction", "Transaction Count", "Amount" };
		String[] shads = {"typ" };
		
		// Build the table
		return Helper.buildTM(rs, cols , shads, heads);
	}
	
	/**
	 * Lists supplier transactions of one type with the supplier name from a join, ordered by ser;
	 * restricted means exactly this period, otherwise this period and later.
	 */
	public final static DCSTableModel modelPeriodTypeTrans(Period period, int type, boolean restricted)
	{
		if (!MappedStatement.isRegisteredMS(MS_SELECT_TRANS_RESTRICTED))
		{
			// the SQL statement
			String sql = "select PL.*, s.nam as s_name from pledger as PL, supplier as S " +
						 "where PL.period = :period and " +
						 "PL.typ = :type and " +	
						 "S.cod = PL.supplier and " +
						 "PL.supplier is not null " +
						 "order by PL.ser";
				
			// register with class		
			MappedStatement.registerMS(MS_SELECT_TRANS_RESTRICTED, sql);
		}
		
		
		if (!MappedStatement.isRegisteredMS(MS_SELECT_TRANS))
		{
			// the SQL statement
			String sql = "select PL.*, s.nam as s_name from pledger as PL, supplier as S " +
						 "where PL.period >= :period and " +
						 "PL.typ = :type and " +	
						 "S.cod = PL.supplier and " +
						 "PL.supplier is not null " +
						 "order by PL.ser";
				
			// register with class		
			MappedStatement.registerMS(MS_SELECT_TRANS, sql);
		}
		MappedStatement ms = null;
		
		if (restricted)
		{
			ms = MappedStatement.getRegisteredMS(MS_SELECT_TRANS_RESTRICTED);
		}
		else
		{
			ms = MappedStatement.getRegisteredMS(MS_SELECT_TRANS);
		}
		
		// period and type are rebound on each call because the MappedStatement is shared across
		// calls.
		ms.setObject("period",period , java.sql.Types.CHAR);
		ms.setInt("type",type);

		//	 Execute the query
		ResultSet rs = Helper.executeQuery(ms);
		
		// Make columns for the table
		String[] cols = {"dat", "supplier","s_name", "ref",
						 "your_ref", "original", "os" };
		String[] heads = {"Date", "Supplier Code","Supplier Name", "Our Ref", 
						  "Your Ref", "Original", "Amount OS" };
		String[] shads = {"ser" };
		
		// Build the table
		return Helper.buildTM(rs, cols , shads, heads);
	}
	
	/**
	 * Adds the names in array order, so the selected index equals the matching PAYMENT_METHOD_*
	 * code.
	 */
	public static ComboBoxModel modelPaymentMethods()
	{
		DCSComboBoxModel result = new DCSComboBoxModel();
		
		for (int i = 0; i < PAYMENT_METHODS.length; i ++)
		{
			result.addElement(PAYMENT_METHODS[i]);
		}
		return result;
	}
	
	/**
	 * The null check must come first because getQueryActive returns an int. Value 0 gives the
	 * history icon, 1 the active icon, and any other value no icon.
	 */
	public ImageIcon getQueryIcon()
	{
		if (isnullQueryActive())
		{
			return null;
		}
		
		switch (getQueryActive())
		{
		case 0:
			return IMAGE_QUERY_HISTORY;
		case 1:
			return IMAGE_QUERY_ACTIVE;
		default:
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	public static DCSTableModel getUnpassedTM()
	{
		if (!MappedStatement.isRegisteredMS(MS_SELECT_UNPASSED))
		{
			// Invoices (typ 2) with passed equal to 0 and those with passed null come from two
			// branches because the comparison passed = 0 does not match null in SQL.
			String sql =
				"select * " +
				"from pledger " +
				"where supplier is not null " +
				"and passed = 0 " +
				"and typ = 2 " +
				"union " +
				"select * " +
				"from pledger " +
				"where supplier is not null " +
				"and passed is null " +
				"and typ = 2";
				
			MappedStatement.registerMS(MS_SELECT_UNPASSED, sql);
		}
		
		// Loads full PurchaseLedger objects rather than a ResultSet so the table can call methods
		// on each row.
		List unpassed = getET().buildList(null, MS_SELECT_UNPASSED);
		
		// Entries starting with <M> match this class's methods getQueryIcon, descType and
		// supplierName; the rest are pledger column names.
		final String[] strCols = {"<M>getQueryIcon", "dat", "<M>descType", "supplier",
								  "<M>supplierName", "your_ref", "ref", "original",
								  "amount", "os"};
		final String[] strHeads = {"", "Date", "Type", "Supplier code",
								   "Supplier", "Supplier Ref", "Our Ref", "Original",
								   "Amount", "Outstanding"};
		return Helper.buildTM(unpassed, strCols, strHeads, thisTable);
	}
	
	
	public static Period getPeriodForDate(java.util.Date date)
	{
		// will always be current period if not using multi periods!
		if (!SystemConfiguration.usingMultiplePeriods())
		{
			return Pparams.getCurrentPeriod();
		}
		
		// With multiple periods the date's own period is used, but a date in an earlier period is
		// moved up to the current one, so a posting never lands in a closed period.
		Period period = new Period(date);

		// if date prior to current period then force it to be current period
		if (period.compareTo(Pparams.getCurrentPeriod()) == -1)
		{
			period = Pparams.getCurrentPeriod();
		}
		return period;
	}
	
	/**
	 * True when the outstanding amount differs from the amount, for example amount 100.00 with os
	 * 40.00; BigDecimal compareTo ignores scale, so 100.0 and 100.00 count as unallocated.
	 */
	public boolean isAllocated()
	{
		return getAmount().compareTo(this.getOs()) != 0;
	}

	/**
	 * Deleting follows exactly the same rules as editing.
	 */
	public boolean canDelete()
	{
		return canEdit();
	}
	
	public boolean canEdit()
	{
		// Only credit notes, invoices and cheque payments can be edited; all other types,
		// including EFT payments, are refused at once.
		if (this.getTyp() != PurchaseType.CREDIT_NOTE.transTypeNumber() &&
			this.getTyp() != PurchaseType.INVOICE.transTypeNumber() &&
			this.getTyp() != PurchaseType.PAYMENT_CHEQUE.transTypeNumber())
		{
			return false;
		}
		
		// need to ensure this hasn't been allocated
		if (this.isAllocated())
		{
			return false;
		}
		
		// must ensure is in the current period (not older than that)
		if (new Period(this.getPeriod()).compareTo(Pparams.getCurrentPeriod()) < 0)
		{
			return false;
		}

		// an invoice or credit note may only be edited when it has no
		// nominal batch or its nominal batch checks out
		if (this.getTyp() == PurchaseType.CREDIT_NOTE.transTypeNumber() ||
			this.getTyp() == PurchaseType.INVOICE.transTypeNumber())
		{
			// A batch of 0 means no nominal batch has been posted yet, so the document can still
			// be edited; for example an unallocated current-period invoice with batch 0 returns
			// true.
			if (this.getBatch() == 0)
			{
				return true;
			}
			
			if (this.batchOK())
			{
				return true;
			}
			// else not allowed to edit so return false will happen
		}
		else
		{
			// Cheque payments that passed the allocation and period checks are editable without
			// any batch check.
			return true;
		}
		
		// and then
		return false;
	}
	
	
	/**
	 * Only cheque or EFT payments dated in the current period or later can be reversed; allocation
	 * and batch status are not checked here.
	 */
	public boolean canReverse()
	{
		short type = this.getTyp();
		if (type != PurchaseType.PAYMENT_CHEQUE.transTypeNumber() &&
			type != PurchaseType.PAYMENT_EFT.transTypeNumber())
				
		{
			return false;
		}

		
		// must ensure is in the current period (not older than that)
		if (new Period(this.getPeriod()).compareTo(Pparams.getCurrentPeriod()) < 0)
		{
			return false;
		}
		
		return true;
	}

	public NominalBatch getNominalBatch()
	{
		return NominalBatch.findbyBatch(getSource(),getBatch());
	}
	
	/**
	 * Returns false only when the batch is found and its status is not "C". Any failure to load
	 * it, of whatever kind, leads to true.
	 */
	public boolean batchOK()
	{
		try
		{
			NominalBatch nlbatch = NominalBatch.findbyBatch(this.getSource(), this.getBatch());
			if (!nlbatch.getStat().equals("C"))
			{
				return false;
			}
		}
		catch (Throwable t)
		{
			// some problem where batch not found
			// do nothing and return true
		}
		
		return true;
	}
	
	public boolean paymentBatchOK()
	{
		try
		{
			NominalBatch nlbatch = NominalBatch.findbyBatch(this.getSource(), this.getBatch());
			// A payment batch must hold exactly two nominal transactions as well as have status
			// "C"; failure to load it again leads to true.
			if (nlbatch.NTransCount() != 2)
			{
				return false;
			}
			
			if (!nlbatch.getStat().equals("C"))
			{
				return false;
			}
		}
		catch (Throwable t)
		{
			// some problem where batch not found
			// do nothing and return true
		}
		
		return true;
	}
	
	/**
	 * Finds supplier rows of a given type and source with batch 0 whose period equals the period
	 * stored in pparams, and prints the count to standard output.
	 */
	public static List listIncomplete(int typ, String source)
	{
		if (!MappedStatement.isRegisteredMS(MS_SELECT_INCOMPLETE))
		{
			String sql = "select * from pledger, pparams " +
						 "where source = :source " +
						 "and batch = 0 " +
						 "and supplier is not null " +
						 "and typ = :typ " +
						 "and pparams.period = pledger.period";
				
			// register with class		
			MappedStatement.registerMS(MS_SELECT_INCOMPLETE, sql);
		}

		MappedStatement ms = MappedStatement.getRegisteredMS(MS_SELECT_INCOMPLETE);
		ms.setInt("typ", typ);
		ms.setString("source", source);
		// The statement is shared and its typ and source values are rebound before each use.
		List result = thisTable.buildListFromPS(ms.getPS());	
		System.out.println("results contain " + result.size() + " records");
		return result;
	}
	
	/**
	 * Determines if this transaction is a credit transaction (type above 10)
	 * rather than a debit transaction.
	 */
	public boolean isCreditTX()
	{
		// For example, INVOICE (2) gives false and CREDIT_NOTE (11) gives true.
		short type = this.getTyp();
		return (type > 10 ? true : false);
	}

	/**
	 * Checks whether a row of the given type already uses this reference, stopping at the first
	 * match.
	 */
	public static boolean ourReferenceExists(String reference, int type)
	{
		PreparedStatement stat = null;		
		ResultSet res = null;
		try
		{
			// A fresh PreparedStatement with bound values is made on each call instead of a
			// registered MappedStatement.
			String sql = "select * from pledger where typ=? and pledger.ref=?";
			stat = DBConnection.getConnection().prepareStatement(sql);
			stat.setInt(1, type);
			stat.setString(2, reference);
			res = stat.executeQuery();
			
			if (res.next())
			{
				return true;
			}
		}
		catch (SQLException sqlExc)
		{
			throw new WrappedException(sqlExc);
		}
		finally
		{
			// Runs on every path, including the early return true and a wrapped SQLException, so
			// the result set and statement are always closed.
			Helper.close(res);
			Helper.close(stat);
		}
		
		return false;
	}
}
