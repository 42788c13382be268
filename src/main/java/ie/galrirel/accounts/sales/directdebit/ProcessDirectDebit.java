/*
 * Each loading method runs one query and fills masterTransactionsTM. loadAndFilter then copies
 * rows into thisFilteredTM, where the user edits the Excluded column, and refreshPaymentTM folds
 * the included rows into thisPaymentTM, one row per customer code and depot. Every load replaces
 * all three models, so a load must come before process, and process must come before the getters
 * and printAndEmail that read its results. In one database transaction, process takes the file
 * number from eft_control, builds the SEPA document and one DirectDebitPayment per payment row
 * allocated to that customer's included invoices, and marshals the document to the spooler.
 */
package ie.galrirel.accounts.sales.directdebit;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.AccountTableManager;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.ProcessPayment;
import ie.galrirel.accounts.sales.ProcessPaymentBatch;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.DCSJavaMail;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableSorter;
import ie.torletec.eft.aibsepa.directdebit.bean.Document;
import ie.torletec.eft.aibsepa.directdebit.bean.drctdbttxinf.DrctDbtTxInf;
import ie.torletec.eft.aibsepa.directdebit.bean.pmtinf.PmtInf;
import ie.torletec.eft.aibsepa.utils.DateFormatAIBSEPA;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.io.File;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * The generic direct debit run, the sales ledger counterpart of the supplier remittance run. The
 * outstanding invoices of the customers who have a direct debit mandate (table cust_bank_ext:
 * the customer's IBAN, mandate id and date of signature) are listed; any can be excluded. The run
 * collects each customer's included invoices in one payment: it writes the SEPA direct debit
 * initiation file (numbered from eft_control), records each collection as a customer payment
 * allocated to those invoices, then prints or emails the direct debit advices and prints the list
 * of collections. The creditor scheme id is the configured AIBSEPAOIN.
 */
public class ProcessDirectDebit implements ProcessDirectDebitInterface
{
	/**
	 * Delivery types stored in shadow column 6 of the invoice model and in column 3 of the payment
	 * model; loadAndFilter, validateEmail and printAndEmail compare against them.
	 */
	private static final String DELIVERY_PRINT = "Print";
	private static final String DELIVERY_EMAIL = "EMail";

	/** Visible column of the invoice model that holds the Excluded flag (the last one). */
	private static final int EXCLUDED = 6;
	/**
	 * Visible column of the invoice model that holds the outstanding amount, which
	 * refreshPaymentTM sums and allocate posts.
	 */
	private static final int AMOUNT = 5;

	/**
	 * The inner joins with cust and cust_bank_ext mean a customer with no cust_bank_ext row never
	 * appears; only ledger rows with typ below 10 and a positive outstanding are read, and callers
	 * append their own conditions and ordering.
	 */
	private static final String SELECT = "select sledger.*, cust.nam, cust_bank_ext.iban, cust_bank_ext.mandate_id, cust_bank_ext.mandate_date"
			+ " from sledger, cust, cust_bank_ext"
			+ " where cust.cod = sledger.cod and cust.depot = sledger.depot"
			+ " and cust_bank_ext.cod = cust.cod and cust_bank_ext.depot = cust.depot"
			+ " and sledger.typ < 10 and sledger.os > 0";

	/**
	 * All rows of the last load; thisFilteredTM holds the copies shown to the user, and only their
	 * Excluded flags count in refreshPaymentTM, allocate and printAndEmail.
	 */
	private DCSTableModel masterTransactionsTM = initTM();
	private DCSTableModel thisFilteredTM = initTM();
	/**
	 * One row per customer code and depot, rebuilt from the included filtered rows by
	 * refreshPaymentTM.
	 */
	private DCSTableModel thisPaymentTM = initPaymentTM();
	/**
	 * The sorter last handed out; buildJFreeTM follows its order and replaces it when it wraps an
	 * older filtered model.
	 */
	private TableSorter sortedTransactions = null;

	/**
	 * Read by loadTransactions, so changing it only affects the next load.
	 */
	private boolean excludeUnallocated = false;
	private int firstChequeNumber = 0;
	/**
	 * Set by process to the spooler path of the XML file; null until a run reaches that point.
	 */
	private String bankAccount = null;
	private String bankFileName = null;
	/**
	 * Requested collection date; when null, process uses the operating date.
	 */
	private Date bankFilePaymentDate = null;
	/**
	 * Sledger entries of the payments made by the last process call; reset at the start of each
	 * run.
	 */
	private Collection<Sledger> salesLedgerPayments = new ArrayList<Sledger>();

	/**
	 * Visible: Code, Name, Date, Period, Ref, Amount (the outstanding), Excluded. Shadow: Code,
	 * Sledger, Depot, IBAN, Mandate, Mandate Date, Delivery Type, Email Recipient.
	 */
	private static DCSTableModel initTM()
	{
		String[] columns = { "Code", "Name", "Date", "Period", "Ref", "Amount", "Excluded" };
		Class[] types = { String.class, String.class, Date.class, String.class, String.class, BigDecimal.class, Boolean.class };
		String[] shadowColumns = { "Code", "Sledger", "Depot", "IBAN", "Mandate", "Mandate Date", "Delivery Type", "Email Recipient" };
		Class[] shadowTypes = { String.class, Sledger.class, Short.class, String.class, String.class, Date.class, String.class, String.class };
		// The visible and shadow arrays are parallel: each column name lines up with the class at
		// the same index, and loadTransactions fills rows of 7 and 8 values to match.
		return new DCSTableModel(columns, types, shadowColumns, shadowTypes);
	}

	/**
	 * One row a customer. Email Recipient (column 4) is editable. Shadow column 4 receives the
	 * ProcessPayment made by the run (rptDirectDebitList reads it), shadow column 5 its Sledger.
	 */
	private static DCSTableModel initPaymentTM()
	{
		String[] columns = { "Code", "Name", "Depot", "Delivery Type", "Email Recipient", "Amount" };
		Class[] types = { String.class, String.class, Short.class, String.class, String.class, BigDecimal.class };
		String[] shadowColumns = { "Code", "Depot", "IBAN", "Mandate", "ProcessPayment", "Sledger", "Mandate Date" };
		Class[] shadowTypes = { String.class, Short.class, String.class, String.class, ProcessPayment.class, Sledger.class, Date.class };
		DCSTableModel model = new DCSTableModel(columns, types, shadowColumns, shadowTypes);
		// printAndEmail reads the address from this column, so an edit changes where the advice is
		// sent; validateEmail checks the edited value.
		model.setColumnEditable(4);
		return model;
	}

	public void setBankAccount(String bankAccount)
	{
		this.bankAccount = bankAccount;
	}

	public void setExcludeUnallocated(boolean aBool)
	{
		excludeUnallocated = aBool;
	}

	public void setChequeNumber(int chequeNumber)
	{
		firstChequeNumber = chequeNumber;
	}

	public void setBankFilePaymentDate(Date bankFilePaymentDate)
	{
		this.bankFilePaymentDate = bankFilePaymentDate;
	}

	// ------------------------------------------------------------------ loading

	/**
	 * The invoices dated up to and including lastInvoiceDate, of one customer or (null) all.
	 */
	public DCSTableModel buildInvoiceTM(Date lastInvoiceDate, Customer aDepot)
	{
		List<Object> params = new ArrayList<Object>();
		String sql = SELECT + " and sledger.dat <= ?";
		// lastInvoiceDate must not be null, since calling getTime on null throws
		// NullPointerException.
		params.add(new java.sql.Date(lastInvoiceDate.getTime()));
		// The date parameter is added first and forCustomer appends depot then code after it,
		// which matches the order of the placeholders in the finished SQL.
		return loadTransactions(sql + forCustomer(aDepot, params), params);
	}

	/**
	 * The invoices of the periods up to and including aPeriod, of one customer or (null) all.
	 */
	public DCSTableModel buildInvoiceTM(Period aPeriod, Customer aDepot)
	{
		List<Object> params = new ArrayList<Object>();
		String sql = SELECT + " and sledger.period <= ?";
		params.add(aPeriod.getSQLDate());
		return loadTransactions(sql + forCustomer(aDepot, params), params);
	}

	/**
	 * Every outstanding invoice of the direct debit customers, whatever its date.
	 */
	public DCSTableModel buildAdHocInvoiceTM()
	{
		return loadTransactions(SELECT + " order by sledger.depot, sledger.cod, sledger.dat", new ArrayList<Object>());
	}

	/**
	 * The outstanding invoice(s) of the direct debit customers with the sales reference ref.
	 */
	public DCSTableModel buildSpecificAdHocInvoiceTM(String ref)
	{
		List<Object> params = new ArrayList<Object>();
		// A null reference binds as an empty string; both sides are trimmed, so a stored ref of
		// "INV1  " matches "INV1".
		params.add(ref == null ? "" : ref.trim());
		return loadTransactions(SELECT + " and trim(sledger.ref) = ? order by sledger.depot, sledger.cod, sledger.dat", params);
	}

	private static String forCustomer(Customer customer, List<Object> params)
	{
		// With no customer, only the ordering is added and params is left unchanged; otherwise
		// depot then code are appended in placeholder order.
		String sql = "";
		if (customer != null)
		{
			sql = " and sledger.depot = ? and sledger.cod = ?";
			params.add(Short.valueOf(customer.getDepot()));
			params.add(customer.getCod());
		}
		return sql + " order by sledger.depot, sledger.cod, sledger.dat";
	}

	public TableSorter buildSortedInvoiceTM(Date lastInvoiceDate, Customer aDepot)
	{
		// Kept in sortedTransactions so buildJFreeTM prints in the order the user sorts this
		// sorter.
		sortedTransactions = new TableSorter(buildInvoiceTM(lastInvoiceDate, aDepot));
		return sortedTransactions;
	}

	public TableSorter buildSortedInvoiceTM(Period aPeriod, Customer aDepot)
	{
		sortedTransactions = new TableSorter(buildInvoiceTM(aPeriod, aDepot));
		return sortedTransactions;
	}

	public TableSorter buildSortedAdHocInvoiceTM()
	{
		sortedTransactions = new TableSorter(buildAdHocInvoiceTM());
		return sortedTransactions;
	}

	private DCSTableModel loadTransactions(String sql, List<Object> params)
	{
		// All three models are replaced rather than cleared, so sorters or views built on the old
		// models do not see this load, and Excluded flags set earlier are lost.
		masterTransactionsTM = initTM();
		thisFilteredTM = initTM();
		thisPaymentTM = initPaymentTM();

		// Caches customers by depot and code so each customer is looked up once per load however
		// many invoices it has; depot 1 and code A100 give the key "1/A100".
		Map<String, Customer> customers = new HashMap<String, Customer>();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try
		{
			ps = DBConnection.getConnection().prepareStatement(sql);
			for (int i = 0; i < params.size(); i++)
			{
				ps.setObject(i + 1, params.get(i));
			}
			rs = ps.executeQuery();
			while (rs.next())
			{
				Sledger ledger = (Sledger) Sledger.getET().generateBOfromRS(rs);
				String cod = rs.getString("cod");
				short depot = rs.getShort("depot");

				String key = depot + "/" + cod;
				Customer customer = customers.get(key);
				if (customer == null)
				{
					// A null result is cached too; that customer's rows are kept and marked for
					// printing because there is no email address.
					customer = Customer.findbyLocationCust(depot, cod);
					customers.put(key, customer);
				}
				// A customer with unallocated cash is left out when asked.
				if (excludeUnallocated && customer != null && customer.getUnallocated() != null
						&& customer.getUnallocated().signum() != 0)
				{
					continue;
				}

				Object[] row = new Object[7];
				Object[] shadow = new Object[8];
				row[0] = cod;
				row[1] = rs.getString("nam");
				row[2] = rs.getDate("dat");
				// Blank when the ledger entry has no period.
				row[3] = ledger.getPeriod() == null ? "" : new Period(ledger.getPeriod()).toString();
				row[4] = rs.getString("ref");
				row[5] = rs.getBigDecimal("os");
				// Every loaded invoice starts out included.
				row[6] = Boolean.FALSE;

				shadow[0] = cod;
				shadow[1] = ledger;
				shadow[2] = Short.valueOf(depot);
				shadow[3] = rs.getString("iban");
				shadow[4] = rs.getString("mandate_id");
				shadow[5] = rs.getDate("mandate_date");
				String email = customer == null ? null : customer.getAccountsEmail();
				// Emailed when the customer has an accounts email address, otherwise printed.
				if (email != null && email.trim().length() > 0)
				{
					shadow[6] = DELIVERY_EMAIL;
					// The trimmed address is what the payment row shows and what the advice is
					// emailed to.
					shadow[7] = email.trim();
				}
				else
				{
					shadow[6] = DELIVERY_PRINT;
					shadow[7] = null;
				}
				masterTransactionsTM.addDataRow(row, shadow);
			}
		}
		catch (SQLException e)
		{
			// SQL failures reach the caller as a JDataRuntimeException; the finally block still
			// closes the result set and statement.
			throw new JDataRuntimeException("Error Loading Transactions", e);
		}
		finally
		{
			Helper.killResultSet(rs);
			Helper.killPreparedStatement(ps);
		}

		// A null filter copies every master row, so the payment rows are then built from all
		// loaded invoices, all of them included at this point.
		loadAndFilter(null);
		refreshPaymentTM();
		// Enabled on each newly created filtered model so the user can tick rows as Excluded.
		thisFilteredTM.setColumnEditable(EXCLUDED);
		return thisFilteredTM;
	}

	/**
	 * Rebuilds the filtered rows from the master: a null filter keeps every row, otherwise only
	 * the rows whose delivery type (Print or EMail) is the filter.
	 */
	public void loadAndFilter(String where)
	{
		thisFilteredTM.setRowCount(0);
		for (int ix = 0; ix < masterTransactionsTM.getRowCount(); ix++)
		{
			// Shadow column 6 holds the delivery type, so the filter "EMail" keeps only customers
			// with an accounts email address. The payment rows are not rebuilt here;
			// refreshPaymentTM, or process, which calls it, is needed before they reflect a new
			// filter.
			if (where == null || where.equals(masterTransactionsTM.getShadowValueAt(ix, 6)))
			{
				Vector row = masterTransactionsTM.getDataVector().elementAt(ix);
				Vector shadow = masterTransactionsTM.getShadowTable().getDataVector().elementAt(ix);
				thisFilteredTM.addDataRow(row, shadow);
			}
		}
	}

	// ------------------------------------------------------------------ models

	public DCSTableModel getInvoiceTM()
	{
		return thisFilteredTM;
	}

	public TableSorter getSortedInvoiceTM()
	{
		// Replaces sortedTransactions, so buildJFreeTM follows this new sorter from now on.
		sortedTransactions = new TableSorter(thisFilteredTM);
		return sortedTransactions;
	}

	public DCSTableModel getPaymentsTM()
	{
		return thisPaymentTM;
	}

	public boolean isRowExcluded(int r)
	{
		// r is a model row of thisFilteredTM, not a sorted view row, and the cell must hold a
		// Boolean.
		return ((Boolean) thisFilteredTM.getValueAt(r, EXCLUDED)).booleanValue();
	}

	/**
	 * The included rows in the current sort order, for the direct debit report.
	 */
	public DCSTableModel buildJFreeTM()
	{
		DCSTableModel model = initTM();
		// A reload replaces thisFilteredTM, so a sorter around the old model would give the wrong
		// rows; a fresh one is made in that case.
		if (sortedTransactions == null || sortedTransactions.getModel() != thisFilteredTM)
		{
			getSortedInvoiceTM();
		}
		for (int i = 0; i < sortedTransactions.getRowCount(); i++)
		{
			// Each view row is mapped to its model row before the Excluded flag and the data are
			// read.
			int actual = sortedTransactions.getActualRow(i);
			if (!isRowExcluded(actual))
			{
				model.addDataRow(thisFilteredTM.getDataVector().get(actual),
						thisFilteredTM.getShadowTable().getDataVector().get(actual));
			}
		}
		return model;
	}

	/**
	 * One payment row a customer, summing the customer's included invoices.
	 */
	public void refreshPaymentTM()
	{
		// Rebuilt from scratch each time, so this drops any email address edited in column 4 and
		// any payment stored in shadow columns 4 and 5.
		thisPaymentTM.setRowCount(0);
		for (int i = 0; i < thisFilteredTM.getRowCount(); i++)
		{
			if (isRowExcluded(i))
			{
				continue;
			}
			// For example, included invoices of code A100 in depot 1 for 50.00 and 25.50 give one
			// payment row of 75.50: the first invoice creates the row, and the second finds it and
			// adds to it.
			BigDecimal value = new BigDecimal(thisFilteredTM.getValueAt(i, AMOUNT).toString());
			String cod = (String) thisFilteredTM.getShadowValueAt(i, 0);
			Short depot = (Short) thisFilteredTM.getShadowValueAt(i, 2);
			int j = findPaymentRow(cod, depot);
			if (j >= 0)
			{
				thisPaymentTM.setValueAt(((BigDecimal) thisPaymentTM.getValueAt(j, 5)).add(value), j, 5);
				continue;
			}
			Object[] row = new Object[6];
			Object[] shadow = new Object[7];
			row[0] = cod;
			row[1] = thisFilteredTM.getValueAt(i, 1);
			row[2] = depot;
			// The delivery type and recipient come from the customer's first included invoice.
			row[3] = thisFilteredTM.getShadowValueAt(i, 6);
			row[4] = thisFilteredTM.getShadowValueAt(i, 7);
			row[5] = value;
			shadow[0] = cod;
			shadow[1] = depot;
			shadow[2] = thisFilteredTM.getShadowValueAt(i, 3);
			shadow[3] = thisFilteredTM.getShadowValueAt(i, 4);
			// The ProcessPayment and its Sledger stay null until process fills them.
			shadow[4] = null;
			shadow[5] = null;
			shadow[6] = thisFilteredTM.getShadowValueAt(i, 5);
			thisPaymentTM.addDataRow(row, shadow);
		}
	}

	private int findPaymentRow(String cod, Short depot)
	{
		for (int j = 0; j < thisPaymentTM.getRowCount(); j++)
		{
			// Both code and depot must match, so the same code in two depots gives two payment
			// rows and two collections.
			if (cod.equals(thisPaymentTM.getShadowValueAt(j, 0)) && depot.equals(thisPaymentTM.getShadowValueAt(j, 1)))
			{
				return j;
			}
		}
		// -1 when the customer has no payment row yet.
		return -1;
	}

	// ------------------------------------------------------------------ processing

	public void processDirectDebit()
	{
		process("processDirectDebit");
	}

	public void processAdHocDirectDebit()
	{
		process("processAdHocDirectDebit");
	}

	/**
	 * Collects only the included invoices with the sales reference saleRef.
	 */
	public void processAdHocDirectDebit(String saleRef)
	{
		// Every row whose trimmed reference differs from saleRef is marked Excluded, and the flags
		// stay set after the run. Rows already excluded stay excluded, and a null saleRef excludes
		// nothing.
		for (int i = 0; i < thisFilteredTM.getRowCount(); i++)
		{
			String ref = (String) thisFilteredTM.getValueAt(i, 4);
			if (saleRef != null && (ref == null || !ref.trim().equals(saleRef.trim())))
			{
				thisFilteredTM.setValueAt(Boolean.TRUE, i, EXCLUDED);
			}
		}
		process("processAdHocDirectDebit");
	}

	/**
	 * Writes the SEPA file and, in the same transaction, the payments. A failure rolls back the
	 * payments and the eft_control number.
	 */
	private void process(String tran)
	{
		// Payments are rebuilt from the current Excluded flags so the run collects what the list
		// shows; with no payment rows it returns before any transaction starts or any file number
		// is used.
		refreshPaymentTM();
		salesLedgerPayments = new ArrayList<Sledger>();
		if (thisPaymentTM.getRowCount() == 0)
		{
			return;
		}
		Date collection = bankFilePaymentDate == null ? SystemInfo.getOperatingDate() : bankFilePaymentDate;
		Configuration configuration = Configuration.retrieve();
		// The configured creditor scheme id goes unchanged into every transaction.
		String creditorId = configuration.getValue("AIBSEPAOIN");

		DBConnection.startTransaction(tran);
		// success becomes true only after the file is written, so any exception before then,
		// checked or unchecked, passes false to commitOrRollback in the finally block.
		boolean success = false;
		ResultSet rsEft = null;
		try
		{
			rsEft = Helper.executeQuery("select * from eft_control");
			if (!rsEft.next())
			{
				throw new JDataRuntimeException("No EFT control record exists");
			}
			// The number is left-padded to six digits, so 42 becomes "000042", giving the
			// reference DD000042 and the file DD000042.xml in the spooler path.
			String fileNumber = DCSUtils.leftPadding(rsEft.getString("next_file_num"), "0", 6);
			// Closed at once and set to null so the finally block does not close it a second time.
			Helper.killResultSetandStatement(rsEft);
			rsEft = null;
			// Both counters advance inside the run's transaction, and the where clause matches
			// every eft_control row.
			Helper.executeUpdate("update eft_control set next_file_num = next_file_num + 1, next_vol_num = next_vol_num + 1 where 1=1");

			String reference = "DD" + fileNumber;
			bankFileName = LocalDirectoryManager.DCSJAVA_SPOOLER_PATH + reference + ".xml";

			Document document = new Document();
			document.getCstmrDrctDbtInitn().getGrpHdr().setMsgId(reference);
			document.getCstmrDrctDbtInitn().getGrpHdr().setCreDtTm(DateFormatAIBSEPA.getCreDtTmDateFormat(new Date()));
			PmtInf pmtInf = new PmtInf();
			pmtInf.setPmtInfId(Company.loadCompany().getNam());
			pmtInf.setPmtMtd("DD");
			pmtInf.setReqdColltnDt(DateFormatAIBSEPA.getReqdExctnDtDateFormat(collection));
			document.getCstmrDrctDbtInitn().getPmtInfs().add(pmtInf);

			ProcessPaymentBatch batch = new ProcessPaymentBatch();
			BigDecimal total = BigDecimal.ZERO;
			for (int i = 0; i < thisPaymentTM.getRowCount(); i++)
			{
				String cod = (String) thisPaymentTM.getShadowValueAt(i, 0);
				Short depot = (Short) thisPaymentTM.getShadowValueAt(i, 1);
				// Rounded half up to cents, so 12.345 becomes 12.35; the same rounded value goes
				// into the file, the control sum and the payment.
				BigDecimal amount = ((BigDecimal) thisPaymentTM.getValueAt(i, 5)).setScale(2, BigDecimal.ROUND_HALF_UP);
				// The customer is looked up again by depot and code, and its name becomes the
				// debtor name in the file.
				Customer customer = Customer.findbyLocationCust(depot.shortValue(), cod);

				DrctDbtTxInf tx = new DrctDbtTxInf();
				// For example DD000042-A100, which ties each transaction to the file and to the
				// customer code.
				tx.getPmtId().setEndToEndId(reference + "-" + cod.trim());
				tx.getAmt().setCcy("EUR");
				tx.getAmt().setValue(amount);
				tx.getDrctDbtTx().getMndtRltdInf().setMndtId((String) thisPaymentTM.getShadowValueAt(i, 3));
				Date signed = (Date) thisPaymentTM.getShadowValueAt(i, 6);
				// A missing mandate date leaves the date of signature null.
				tx.getDrctDbtTx().getMndtRltdInf().setDtOfSgntr(signed == null ? null : DateFormatAIBSEPA.getReqdExctnDtDateFormat(signed));
				tx.getDrctDbtTx().getCdtrSchmeId().getId().getPrvtId().getOthr().setId(creditorId);
				tx.getDrctDbtTx().getCdtrSchmeId().getId().getPrvtId().getOthr().getSchmeNm();
				// The debtor's bank is identified by the IBAN alone: its agent is "NOT PROVIDED".
				tx.getDbtrAgt().getFinInstnld2();
				tx.getDbtr().setNm(customer.getNam());
				tx.getDbtrAcct().getId().setIban((String) thisPaymentTM.getShadowValueAt(i, 2));
				tx.getDbtrAcct().setCcy("EUR");
				pmtInf.getDrctDbtTxInfs().add(tx);
				total = total.add(amount);

				DirectDebitPayment payment = new DirectDebitPayment();
				payment.setCurrentCustomer(customer);
				payment.setCurrentDepot(SystemInfo.getDepot());
				payment.setCurrentPayment(amount);
				payment.setCurrentPaymentDate(collection);
				payment.setCurrentReference(reference);
				payment.setPaymentMethod("D");
				// A bank account set through setBankAccount takes precedence over the system one;
				// with neither, the payment is made without a bank account setting.
				String bank = bankAccount != null ? bankAccount : SystemInfo.getBankAccount();
				if (bank != null)
				{
					payment.setUseBankAccount(true);
					payment.setCashAccount(bank);
				}
				// The payment is allocated only to this customer's included invoices, each by its
				// outstanding amount.
				allocate(payment, cod, depot);
				batch.addProcessPayment(payment);

				// Stored on the payment row so rptDirectDebitList can read the payment, and its
				// ledger entry is gathered for getSalesLedgerPayments.
				thisPaymentTM.setShadowValueAt(payment, i, 4);
				thisPaymentTM.setShadowValueAt(payment.getSledger(), i, 5);
				salesLedgerPayments.add(payment.getSledger());
			}

			// The transaction count and control sum cover every payment row; since each amount
			// already has two decimals, the sum does too, and setScale(2) needs no rounding.
			document.getCstmrDrctDbtInitn().getGrpHdr().setNbOfTxs(String.valueOf(pmtInf.getDrctDbtTxInfs().size()));
			document.getCstmrDrctDbtInitn().getGrpHdr().setCtrlSum(total.setScale(2));
			// The file is written last inside the try block, so a marshalling failure rolls back
			// both the payments and the file number.
			writeFile(document, bankFileName);
			success = true;
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("SQL", e);
		}
		catch (JAXBException e)
		{
			throw new JDataRuntimeException("Failed to produce the direct debit file", e);
		}
		finally
		{
			if (rsEft != null)
			{
				Helper.killResultSetandStatement(rsEft);
			}
			DBConnection.commitOrRollback(tran, success);
		}
	}

	/**
	 * Allocates the payment to the customer's included invoices, each by its outstanding amount.
	 */
	private void allocate(ProcessPayment payment, String cod, Short depot)
	{
		// Maps the ledger ser of each of this customer's included invoices to its outstanding
		// amount.
		Map<Integer, BigDecimal> collected = new HashMap<Integer, BigDecimal>();
		for (int k = 0; k < thisFilteredTM.getRowCount(); k++)
		{
			if (!isRowExcluded(k) && cod.equals(thisFilteredTM.getShadowValueAt(k, 0)) && depot.equals(thisFilteredTM.getShadowValueAt(k, 2)))
			{
				Sledger ledger = (Sledger) thisFilteredTM.getShadowValueAt(k, 1);
				collected.put(Integer.valueOf(ledger.getSer()), (BigDecimal) thisFilteredTM.getValueAt(k, AMOUNT));
			}
		}
		// These are the transactions the payment loaded for this customer; only rows whose ser is
		// in the map get an allocated amount, and the others are left untouched.
		DCSTableModel transactions = payment.loadAndFilter(Integer.valueOf(depot.intValue()), cod, 0);
		for (int j = 0; j < transactions.getRowCount(); j++)
		{
			Object ser = transactions.getValueAt(j, AccountTableManager.SER_COLUMN);
			// The ser cell is read as a Number, so any numeric type matches the Integer keys; a
			// null ser is skipped.
			BigDecimal amount = ser == null ? null : collected.get(Integer.valueOf(((Number) ser).intValue()));
			if (amount != null)
			{
				transactions.setValueAt(amount, j, AccountTableManager.ALLOCATED_COLUMN);
			}
		}
	}

	private static void writeFile(Document document, String fileName) throws JAXBException
	{
		File file = new File(fileName);
		// A bare file name has no parent, so no directory is created.
		if (file.getParentFile() != null)
		{
			file.getParentFile().mkdirs();
		}
		Marshaller marshaller = JAXBContext.newInstance(Document.class).createMarshaller();
		// Produces indented UTF-8 XML of the whole document.
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
		marshaller.marshal(document, file);
	}

	/**
	 * A customer payment that hands back the ledger entry it wrote.
	 */
	private static class DirectDebitPayment extends ProcessPayment
	{
		Sledger getSledger()
		{
			// sledgerPayment is the ledger entry field inherited from ProcessPayment.
			return sledgerPayment;
		}
	}

	// ------------------------------------------------------------------ results

	public boolean hasEFT()
	{
		// True when at least one customer had included invoices at the last refresh of the payment
		// rows.
		return thisPaymentTM.getRowCount() > 0;
	}

	public String getBankFileName()
	{
		return bankFileName;
	}

	/**
	 * Direct debits are collected by the bank file, so no cheques are needed.
	 */
	public int chequesRequired()
	{
		return 0;
	}

	public Collection<Sledger> getSalesLedgerPayments()
	{
		// The list from the last run; it is empty after a run with nothing to collect.
		return salesLedgerPayments;
	}

	/**
	 * No collection is paid by cheque, so this is always empty.
	 */
	public Collection<Sledger> getSalesLedgerCheckPayments()
	{
		return new ArrayList<Sledger>();
	}

	public boolean validateEmail()
	{
		// Only emailed rows are checked: the address must be non-null and contain "@", so an empty
		// table or one where every row is printed passes.
		for (int row = 0; row < thisPaymentTM.getRowCount(); row++)
		{
			if (DELIVERY_EMAIL.equals(thisPaymentTM.getValueAt(row, 3)))
			{
				String address = (String) thisPaymentTM.getValueAt(row, 4);
				if (address == null || address.indexOf("@") == -1)
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The direct debit advice of each customer (its collected invoices), emailed where the
	 * customer is emailed and justPrint is false, otherwise printed; then the list of the
	 * collections.
	 */
	public void printAndEmail(boolean justPrint)
	{
		// One advice is built per payment row from the included filtered rows with the same code
		// and depot, so changing Excluded flags after process would make the advice differ from
		// what was collected.
		for (int row = 0; row < thisPaymentTM.getRowCount(); row++)
		{
			String cod = (String) thisPaymentTM.getShadowValueAt(row, 0);
			Short depot = (Short) thisPaymentTM.getShadowValueAt(row, 1);
			DCSTableModel advice = initTM();
			for (int k = 0; k < thisFilteredTM.getRowCount(); k++)
			{
				if (!isRowExcluded(k) && cod.equals(thisFilteredTM.getShadowValueAt(k, 0)) && depot.equals(thisFilteredTM.getShadowValueAt(k, 2)))
				{
					advice.addDataRow(thisFilteredTM.getDataVector().get(k),
							thisFilteredTM.getShadowTable().getDataVector().get(k));
				}
			}
			rptDirectDebit rpt = new rptDirectDebit();
			rpt.setModel(advice);
			// justPrint forces printing even for customers who would be emailed.
			if (!justPrint && DELIVERY_EMAIL.equals(thisPaymentTM.getValueAt(row, 3)))
			{
				email(rpt, (String) thisPaymentTM.getValueAt(row, 4), cod);
			}
			else
			{
				rpt.printPDF(false);
			}
		}
		// The list reads thisPaymentTM, including the payments that process stored in shadow
		// column 4.
		rptDirectDebitList list = new rptDirectDebitList();
		list.generateReport(thisPaymentTM);
		list.printPDF(false);
	}

	private static void email(rptDirectDebit rpt, String address, String cod)
	{
		try
		{
			// One file per customer code in the email spool, for example DirectDebit-A100.pdf; a
			// later advice for the same code reuses the same name.
			String file = LocalDirectoryManager.DCSJAVA_EMAILSPOOL_PATH + "DirectDebit-" + cod.trim() + ".pdf";
			new File(file).getParentFile().mkdirs();
			rpt.savePDF(file);
			DCSJavaMail mail = new DCSJavaMail();
			mail.setFrom(DCSJavaMail.getFromEmail());
			mail.addTo(address);
			mail.setSubject("Direct Debit Advice");
			mail.setText("Please find attached the advice of your direct debit.");
			mail.addAttachment(file);
			mail.sendMail();
		}
		catch (Exception e)
		{
			// Any failure in saving or sending is wrapped with the address in the message, and
			// because it propagates out of printAndEmail, advices for later rows are not produced.
			throw new JDataRuntimeException("Failed to email the direct debit advice to " + address, e);
		}
	}
}
