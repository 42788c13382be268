package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.ConvertToHome;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSJavaMail;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;
import ie.galrirel.common.TableSorter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public class ProcessRemittance implements ProcessRemittanceInterface {

	private DCSTableModel masterTransactionsTM;

	protected DCSTableModel thisFilteredTM;

	protected DCSTableModel thisPaymentTM;

	private Boolean chequeNumbersRequired = new Boolean(false);

	private int numberOfCheques = 0;

	protected int firstChequeNumber = 0;

	protected int currentChequeNumber = 0;

	protected String bankFileName = null;

	/** The bank account paid from, for formats that name it in the bank file. */
	protected String bankAccount = null;

	/** The date the bank is asked to make the payments on. */
	protected Date bankFilePaymentDate = null;

	/** When set, the transactions of suppliers with unallocated cash are left out. */
	protected boolean excludeUnallocated = false;

	private TableSorter sortedTransactions = null;

	private final static String DELIVERY_PRINT = "Print";

	private final static String DELIVERY_EMAIL = "EMail";

	/**
	 * Visible columns end with Excluded at index 8. Code reads it both as 8 and as
	 * getColumnCount() - 1, so adding a column must keep both in step. Shadow column 1 holds the
	 * PurchaseLedger and shadow column 2 holds the method code.
	 */
	private DCSTableModel initTM() {
		String[] ls_Columns = { "Code", "Name", "Method", "Date", "Period",
				"Ref", "SupplierRef", "Amount", "Excluded" };
		Class[] lcl_DataTypes = { String.class, String.class, String.class,
				Date.class, String.class, String.class, String.class,
				BigDecimal.class, Boolean.class };
		String[] ls_ShadowColumns = { "Code", "Pledger", "Method",
				"BankAccount", "SortCode", "Delivery Type", "Email Recipient" };
		Class[] lcl_shadowRowDataTypes = { String.class, PurchaseLedger.class,
				String.class, String.class, String.class, String.class,
				String.class };
		Object[] lobj_Visible = null;
		Object[] lobj_Shadow = null;
		return new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns,
				lcl_shadowRowDataTypes);
	}

	/**
	 * Email Recipient (column 4) is editable so an address can be corrected before validateEmail.
	 * Shadow column 4 receives the created payment and shadow column 5 the ledger.
	 */
	private DCSTableModel initPaymentTM() {
		String[] ls_Columns = { "Code", "Name", "Method", "Delivery Type",
				"Email Recipient", "Amount" };
		Class[] lcl_DataTypes = { String.class, String.class, String.class,
				String.class, String.class, BigDecimal.class };
		String[] ls_ShadowColumns = { "Code", "Method", "BankAccount",
				"SortCode", "ProcessPurchasePayment", "PurchaseLedger" };
		Class[] lcl_shadowRowDataTypes = { String.class, String.class,
				String.class, String.class, ProcessPurchasePayment.class,
				PurchaseLedger.class };

		Object[] lobj_Visible = null;
		Object[] lobj_Shadow = null;
		DCSTableModel model = new DCSTableModel(ls_Columns, lcl_DataTypes,
				ls_ShadowColumns, lcl_shadowRowDataTypes);
		model.setColumnEditable(4);
		return model;
	}

	private DCSTableModel loadTransactions(String sql) {

		this.masterTransactionsTM = initTM();
		this.thisFilteredTM = initTM();
		this.thisPaymentTM = initPaymentTM();

		// Get all purchase ledgers that have an outstanding balance to be paid
		// on remittance
		ResultSet rsTransactions = Helper.executeQuery(sql);

		EntityTable etPurchaseLedger = PurchaseLedger.getET();

		PurchaseLedger thisPurchaseLedger = null;
		try {
			while (rsTransactions.next()) {
				// Build the ledger object, kept in the shadow row
				thisPurchaseLedger = (PurchaseLedger) etPurchaseLedger
						.generateBOfromRS(rsTransactions);

				Object[] rowData = new Object[9];
				Object[] shadowRowData = new Object[7];

				rowData[0] = rsTransactions.getString("supplier");
				rowData[1] = rsTransactions.getString("nam");
				rowData[2] = getPaymentMethod(rsTransactions
						.getString("supplier_method"));
				rowData[3] = rsTransactions.getDate("dat");
				// Keeps the first seven characters of the period. A shorter value throws, which is
				// reported as the loading error below.
				rowData[4] = rsTransactions.getString("period").substring(0, 7);
				rowData[5] = rsTransactions.getString("ref");
				rowData[6] = rsTransactions.getString("your_ref");
				rowData[7] = rsTransactions.getBigDecimal("os");
				rowData[8] = new Boolean(false);

				shadowRowData[0] = rsTransactions.getString("supplier");
				shadowRowData[1] = thisPurchaseLedger;
				shadowRowData[2] = rsTransactions.getString("supplier_method");
				shadowRowData[3] = rsTransactions.getString("bank_ac_num");
				shadowRowData[4] = rsTransactions
						.getString("bank_sorting_code");

				// Delivery type - Electronic mail if (1) we are not doing a
				// cheque and (2) we have an email address registered. Otherwise
				// print
				if ((!"C".equals(rsTransactions.getString("supplier_method")))
						&& rsTransactions.getString("email") != null) {
					shadowRowData[5] = DELIVERY_EMAIL;
					shadowRowData[6] = rsTransactions.getString("email").trim();
				} else {
					shadowRowData[5] = DELIVERY_PRINT;
					shadowRowData[6] = null;
				}

				this.masterTransactionsTM.addDataRow(rowData, shadowRowData);
			}
		} catch (Throwable e) {
			throw new JDataRuntimeException("Error Loading Transactions", e);
		}

		// Create a filtered version that can be used to exclude payments
		for (int ix = 0; ix < this.masterTransactionsTM.getRowCount(); ix++) {
			Vector addRow = this.masterTransactionsTM.getDataVector()
					.elementAt(ix);
			Vector shadow = this.masterTransactionsTM.getShadowTable()
					.getDataVector().elementAt(ix);
			this.thisFilteredTM.addDataRow(addRow, shadow);
		}

		// refresh the payment table model
		refreshPaymentTM();
		// Only the Excluded column can be edited by the user.
		this.thisFilteredTM.setColumnEditable(this.thisFilteredTM
				.getColumnCount() - 1);
		return this.thisFilteredTM;

	}

	// for creating ad hoc invoice payments (pledger.typ = 16 and
	// pledger.payment_processed = 0)
	private DCSTableModel loadAdHocTransactions(String sql) {

		this.masterTransactionsTM = initTM();
		this.thisFilteredTM = initTM();
		this.thisPaymentTM = initPaymentTM();

		// Get the unprocessed ad hoc purchase ledgers to be paid on remittance
		ResultSet rsTransactions = Helper.executeQuery(sql);

		EntityTable etPurchaseLedger = PurchaseLedger.getET();

		PurchaseLedger thisPurchaseLedger = null;
		try {
			while (rsTransactions.next()) {
				// Build the ledger object, kept in the shadow row
				thisPurchaseLedger = (PurchaseLedger) etPurchaseLedger
						.generateBOfromRS(rsTransactions);

				Object[] rowData = new Object[9];
				Object[] shadowRowData = new Object[7];

				rowData[0] = rsTransactions.getString("supplier");
				rowData[1] = rsTransactions.getString("nam");
				rowData[2] = getPaymentMethod(rsTransactions
						.getString("supplier_method"));
				rowData[3] = rsTransactions.getDate("dat");
				rowData[4] = rsTransactions.getString("period").substring(0, 7);
				rowData[5] = rsTransactions.getString("ref");
				rowData[6] = rsTransactions.getString("your_ref");
				// Ad hoc rows show the ledger amount rather than the outstanding balance.
				rowData[7] = rsTransactions.getBigDecimal("amount");
				rowData[8] = new Boolean(false);

				shadowRowData[0] = rsTransactions.getString("supplier");
				shadowRowData[1] = thisPurchaseLedger;
				shadowRowData[2] = rsTransactions.getString("supplier_method");
				shadowRowData[3] = rsTransactions.getString("bank_ac_num");
				shadowRowData[4] = rsTransactions
						.getString("bank_sorting_code");

				// Delivery type - Electronic mail if (1) we are not doing a
				// cheque and (2) we have an email address registered. Otherwise
				// print
				if ((!"C".equals(rsTransactions.getString("supplier_method")))
						&& rsTransactions.getString("email") != null) {
					shadowRowData[5] = DELIVERY_EMAIL;
					shadowRowData[6] = rsTransactions.getString("email").trim();
				} else {
					shadowRowData[5] = DELIVERY_PRINT;
					shadowRowData[6] = null;
				}

				this.masterTransactionsTM.addDataRow(rowData, shadowRowData);
			}
		} catch (Throwable e) {
			throw new JDataRuntimeException("Error Loading Transactions", e);
		}

		// Create a filtered version that can be used to exclude payments
		for (int ix = 0; ix < this.masterTransactionsTM.getRowCount(); ix++) {
			if (hasUnallocatedExcluded(ix))
				continue;
			Vector addRow = this.masterTransactionsTM.getDataVector()
					.elementAt(ix);
			Vector shadow = this.masterTransactionsTM.getShadowTable()
					.getDataVector().elementAt(ix);
			this.thisFilteredTM.addDataRow(addRow, shadow);
		}

		// refresh the payment table model
		refreshPaymentTM();
		this.thisFilteredTM.setColumnEditable(this.thisFilteredTM
				.getColumnCount() - 1);
		return this.thisFilteredTM;

	}

	public DCSTableModel getPaymentsTM() {
		return this.thisPaymentTM;
	}

	public DCSTableModel getInvoiceTM() {
		return this.thisFilteredTM;
	}

	// wraps the filtered transactions in a sorted table model
	public TableSorter getSortedInvoiceTM() {
		sortedTransactions = new TableSorter(this.thisFilteredTM);
		return sortedTransactions;
	}

	// builds the transactions and wraps them in a sorted table model
	public TableSorter buildSortedInvoiceTM(Date cutoffDate, Supplier aSupplier) {
		sortedTransactions = new TableSorter(buildInvoiceTM(cutoffDate,
				aSupplier));
		return sortedTransactions;
	}

	// builds the transactions and wraps them in a sorted table model
	public TableSorter buildSortedInvoiceTM(Period remittancePeriod,
			Supplier aSupplier) {
		sortedTransactions = new TableSorter(buildInvoiceTM(remittancePeriod,
				aSupplier));
		return sortedTransactions;
	}

	// for creating ad hoc invoice payments (pledger.typ = 16 and
	// pledger.payment_processed = 0)
	public TableSorter buildSortedAdHocInvoiceTM() {
		sortedTransactions = new TableSorter(buildAdHocInvoiceTM());
		return sortedTransactions;
	}

	public DCSTableModel buildInvoiceTM(Date cutoffDate, Supplier aSupplier) {

	    // Include the 'A' type contact emails from the SCONTACT table
	    String sql = "SELECT pledger.*, supplier.nam , supplier_terms.bank_ac_num, supplier_terms.bank_sorting_code, supplier_terms.payment_method AS supplier_method, scontact.email ";
		sql += "FROM pledger, supplier LEFT OUTER JOIN scontact ON (scontact.supplier = supplier.cod AND scontact.typ = 'A'), supplier_terms ";
		sql += "WHERE pledger.supplier = supplier.cod ";
		sql += "AND pledger.os <> 0 ";
		sql += "AND pledger.typ < 10 ";
		sql += "AND pledger.passed = 1 ";
		sql += "AND supplier_terms.on_remittance = 'Y' ";
		sql += "AND supplier.unallocated = 0 ";
		sql += "AND supplier.cod = supplier_terms.cod ";
		// Only transactions dated strictly before the cutoff are included.
		sql += "AND pledger.dat < " + DCSUtils.dbDate(cutoffDate) + " ";
		// restrict to a single supplier when one is given
		if (aSupplier != null)
			sql += "AND supplier.cod = '" + quoteLiteral(aSupplier.getCod()) + "' ";

		sql += " ORDER BY pledger.supplier, pledger.dat";

		return loadTransactions(sql);
	}


    /**
     * Selects the transactions by pledger.period rather than pledger.dat
     */
	public DCSTableModel buildInvoiceTM(Period remittancePeriod, Supplier aSupplier) {

	    String sql = "SELECT pledger.*, supplier.nam ,  supplier_terms.bank_ac_num, supplier_terms.bank_sorting_code,  supplier_terms.payment_method AS supplier_method, scontact.email ";
		sql += "FROM pledger, supplier ";
		sql += " LEFT OUTER JOIN scontact ON (scontact.supplier = supplier.cod AND scontact.typ = 'A') , supplier_terms ";
		sql += "WHERE pledger.supplier = supplier.cod ";
		sql += " AND pledger.os <> 0 ";
		sql += " AND pledger.typ < 10 ";
		sql += " AND supplier_terms.on_remittance = 'Y' ";
		sql += " AND pledger.passed = 1 ";
		sql += " AND supplier.unallocated = 0 ";
		sql += " AND supplier.cod = supplier_terms.cod ";
		// The period is compared as a string, strictly earlier than the given period.
		sql += " AND pledger.period < '" + remittancePeriod.dbformat() + "' ";
		// restrict to a single supplier when one is given
		if (aSupplier != null)
			sql += "AND supplier.cod = '" + quoteLiteral(aSupplier.getCod()) + "' ";
		sql += "ORDER BY pledger.supplier, pledger.dat";
		return loadTransactions(sql);
	}

	public DCSTableModel buildAdHocInvoiceTM() {
		// only typ 16 ledgers with payment_method 2 that have not yet been
		// processed
		String sql = "select pledger.*, supplier.nam ,  supplier_terms.bank_ac_num, supplier_terms.bank_sorting_code,  supplier_terms.payment_method AS supplier_method, scontact.email ";
		sql += "from pledger, supplier ";
		sql += "LEFT OUTER JOIN scontact ON (scontact.supplier = supplier.cod AND scontact.typ = 'A'), ";
		sql += "supplier_terms ";
		sql += "where pledger.supplier = supplier.cod ";
		// Ad hoc selection does not check os or passed. payment_processed = 0 keeps already paid
		// ledgers out.
		sql += "and pledger.typ in (16) ";
		sql += "and pledger.payment_method = 2 ";
		sql += "and pledger.payment_processed = 0 ";
		sql += "and supplier_terms.on_remittance = 'Y' ";
		sql += "and supplier.cod = supplier_terms.cod ";
		sql += "order by pledger.supplier, pledger.dat";
		return loadAdHocTransactions(sql);
	}

	/**
	 * Returns the included rows in the current sort order. Only the visible columns are copied, so
	 * the result has no ledger or bank details.
	 */
	public DCSTableModel buildJFreeTM() {

		DCSTableModel model = initTM();

		// first get transaction list and convert to sorted tablemodel
		getSortedInvoiceTM();

		Helper.displayTable(sortedTransactions.getModel());
		// loop thru sorted table copying the rows that are not excluded
		for (int i = 0; i < sortedTransactions.getRowCount(); i++) {
			int actualRow = sortedTransactions.getActualRow(i);
			Boolean selected = (Boolean) sortedTransactions.getModel().getValueAt(
					actualRow,
					sortedTransactions.getModel().getColumnCount() - 1);
			// The last column is Excluded, so only rows not ticked are copied.
			if (!selected.booleanValue()) {
				model.addDataRow(thisFilteredTM.getDataVector().get(actualRow));
			}
		}
		return model;
	}

	/**
	 * Rebuilds the filtered table from the master. A null filter keeps every row. The filter is
	 * matched against the single-character method code in shadow column 2, not the description.
	 * thisPaymentTM is not rebuilt here.
	 */
	public void loadAndFilter(String paymentFilter) {
		thisFilteredTM.setRowCount(0);
		for (int ix = 0; ix < this.masterTransactionsTM.getRowCount(); ix++) {
			String thisPaymentMethod = (String) this.masterTransactionsTM
					.getShadowValueAt(ix, 2);
			if ((thisPaymentMethod.equals(paymentFilter)
					|| paymentFilter == null) && !hasUnallocatedExcluded(ix)) {
				Vector addRow = this.masterTransactionsTM
						.getDataVector().elementAt(ix);
				Vector shadow = this.masterTransactionsTM
						.getShadowTable().getDataVector().elementAt(ix);
				this.thisFilteredTM.addDataRow(addRow, shadow);
			}
		}
	}

	/**
	 * Rebuilds one payment row per supplier from the non-excluded filtered rows, summing their
	 * amounts with the sign flipped. For example two invoices of -100.00 and -50.00 for one
	 * supplier give a single row of 150.00. Name, method and delivery come from that supplier's
	 * first included row.
	 */
	public void refreshPaymentTM() {
		this.thisPaymentTM.setRowCount(0);
		for (int i = 0; i < this.thisFilteredTM.getRowCount(); i++) {
			Boolean thisExcluded = (Boolean) this.thisFilteredTM.getValueAt(i,
					8);
			if (!thisExcluded.booleanValue()) {
				BigDecimal thisValue = new BigDecimal(this.thisFilteredTM
						.getValueAt(i, 7).toString());
				// Flip the sign so that the -ve invoice amount is now a +ve
				// payment
				thisValue = thisValue.negate();
				String thisSupplier = (String) this.thisFilteredTM
						.getShadowValueAt(i, 0);

				boolean added = false;
				// Supplier codes are unique in thisPaymentTM, so at most one row matches. The
				// missing break only costs extra iterations.
				for (int j = 0; j < this.thisPaymentTM.getRowCount(); j++) {
					String thisPaymentSupplier = (String) this.thisPaymentTM
							.getShadowValueAt(j, 0);
					if (thisPaymentSupplier.equals(thisSupplier)) {
						BigDecimal thisPaymentValue = new BigDecimal(
								this.thisPaymentTM.getValueAt(j, 5).toString());
						thisPaymentValue = thisPaymentValue.add(thisValue);
						this.thisPaymentTM.setValueAt(thisPaymentValue, j, 5);
						added = true;
					}
				}
				if (!added) {
					Object[] rowData = new Object[6];
					Object[] shadowRowData = new Object[6];

					rowData[0] = thisSupplier;
					rowData[1] = this.thisFilteredTM.getValueAt(i, 1)
							.toString();
					rowData[2] = this.thisFilteredTM.getValueAt(i, 2)
							.toString();
					rowData[3] = this.thisFilteredTM.getShadowValueAt(i, 5);
					rowData[4] = this.thisFilteredTM.getShadowValueAt(i, 6);
					rowData[5] = thisValue;

					shadowRowData[0] = thisSupplier;
					shadowRowData[1] = this.thisFilteredTM
							.getShadowValueAt(i, 2);
					shadowRowData[2] = this.thisFilteredTM
							.getShadowValueAt(i, 3);
					shadowRowData[3] = this.thisFilteredTM
							.getShadowValueAt(i, 4);
					// Stays null until processRemittance stores the created payment here.
					// printAndEmail reads it for non-ad hoc runs.
					shadowRowData[4] = null;
					shadowRowData[5] = this.thisFilteredTM
							.getShadowValueAt(i, 1);

					this.thisPaymentTM.addDataRow(rowData, shadowRowData);
				}

			}
		}
	}

	public boolean isRowExcluded(int row) {
		return ((Boolean) this.thisFilteredTM.getValueAt(row, this.thisFilteredTM
				.getColumnCount() - 1)).booleanValue();
	}

	public void processRemittance() {
		// go through thisPaymentTM and use the amounts
		// Note you are also changing thisPaymentTM in this method, so any
		// changes to the table must take place in this method

		// refresh the payment table model
		// just in case it hasn't been called
		refreshPaymentTM();

		final String tran = "processRemittance";
		DBConnection.startTransaction(tran);
		boolean success = false;
		try {
			int creditCount = 0;

			BigDecimal totalPayment = new BigDecimal(0.0);

			// Cheque numbers restart at the number given to setChequeNumber on every run. They are
			// then taken in payment table order, one per non-E supplier row.
			this.currentChequeNumber = this.firstChequeNumber;

			// do eft work first
			String sql = "select * from eft_control";
			ResultSet rsEft = Helper.executeQuery(sql);
			// Only the first eft_control row is read, but the update below increments every row.
			if (!rsEft.next())
				throw new NoEftControlException();

			// pad the file number to six digits
			String eftNumber = rsEft.getString("next_file_num");
			// For example, next_file_num 42 becomes "000042", giving the reference EFT000042 and
			// the file EFT000042.txt.
			eftNumber = DCSUtils.leftPadding(eftNumber, "0", 6);

			// Update the eft file number
			sql = "update eft_control set next_file_num = next_file_num + 1, "
					+ "next_vol_num = next_vol_num + 1 where 1=1";
			Helper.executeUpdate(sql);

			String eftStringNumber = "EFT" + eftNumber;
			// create a new batch to store the payments
			ProcessPurchasePaymentBatch newBatch = new ProcessPurchasePaymentBatch();

			// open the file for writing
			// TODO: Read the directory name from config file
			bankFileName = "C:\\dcs-java\\spooler\\" + eftStringNumber + ".txt";
			File outfile = new File(bankFileName);
			// FileWriter replaces any existing file of the same name. The file is not part of the
			// database transaction.
			Writer outf = new FileWriter(outfile);

			String line = "";
			StringBuffer linebuf = new StringBuffer("");

			// copy vol1 stuff to outfile here
			line = "VOL1";
			line += eftNumber + DCSUtils.leftPadding("", " ", 31);
			line += (DCSUtils.leftPadding(rsEft.getString("authorised_id"),
					"0", 6))
					+ DCSUtils.leftPadding("", " ", 32) + ".";
			outf.write(line + "\r\n");

			// get current date in yymmdd format
			GregorianCalendar current = new GregorianCalendar();
			current.setTime(new Date());
			String currentYYMMDD = new String();
			currentYYMMDD = new Integer(current.get(Calendar.YEAR)).toString();
			currentYYMMDD = currentYYMMDD.substring(2, 4);
			// Calendar.MONTH is zero based, hence the +1 before padding to two digits.
			currentYYMMDD += DCSUtils.leftPadding(new Integer(current
					.get(Calendar.MONTH) + 1).toString(), "0", 2);
			currentYYMMDD += DCSUtils.leftPadding(new Integer(current
					.get(Calendar.DATE)).toString(), "0", 2);

			// copy hdr1 stuff to outfile here
			line = "HDR1 A"
					+ DCSUtils.leftPadding(rsEft.getString("authorised_id"),
							"0", 6);
			line += "S" + DCSUtils.leftPadding("", " ", 9) + "00000 00000 00000F";
			line += DCSUtils.leftPadding("", " ", 7);
			line += currentYYMMDD + "0100";
			line += DCSUtils.leftPadding("", " ", 5) + "B";
			line += DCSUtils.leftPadding("", " ", 17) + ".";
			outf.write(line + "\r\n");

			// get current date in yyddd format
			current = new GregorianCalendar();
			current.setTime(new Date());
			String currentJulian = new String();
			currentJulian = new Integer(current.get(Calendar.YEAR)).toString()
					.substring(2, 4);
			// The day of year is padded to three digits, so day 5 gives "005".
			currentJulian += DCSUtils.leftPadding(new Integer(current
					.get(Calendar.DAY_OF_YEAR)).toString(), "0", 3);

			// copy uhl1 stuff to outfile here
			line = "UHL1 " + currentJulian + "0000";
			line += "90";
			line += DCSUtils.leftPadding("", " ", 4) + "01";
			line = line + "000000" + "1 DAILY  ";
			// This uses the unpadded file number padded to three places, not the six-digit
			// eftNumber.
			line += DCSUtils.leftPadding(rsEft.getString("next_file_num"), "0",
					3);
			line += DCSUtils.leftPadding("", " ", 40) + ".";
			outf.write(line + "\r\n");

			// first col is Code
			// shadow cols are Code, Method, BankAccount, SortCode,
			// ProcessPurchasePayment, PurchaseLedger
			for (int i = 0; i < this.thisPaymentTM.getRowCount(); i++) {
				// create a new payment object
				ProcessPurchasePayment newPayment = new ProcessPurchasePayment();
				newPayment.initBlankTM();

				// set the current supplier to be paid
				System.out.println(this.thisPaymentTM.getShadowValueAt(i, 0)
						.toString());
				Supplier sup = Supplier.findbyPK(this.thisPaymentTM
						.getShadowValueAt(i, 0).toString());
				newPayment.setCurrentSupplier(sup);

				// load the payment transaction list for the current supplier
				newPayment.setTransactionTM(newPayment.loadAndFilter(this.thisPaymentTM
						.getShadowValueAt(i, 0).toString(), 0));

				// set payment to the supplier total with its sign reversed
				newPayment.setCurrentPayment(((BigDecimal) this.thisPaymentTM
						.getValueAt(i, 5)).negate());

				// convert the payment to the home currency based on the
				// supplier currency and the operating date
				BigDecimal payment = newPayment.getCurrentPayment();
				BigDecimal converted = new ConvertToHome(payment, sup
						.getCurrency(), SystemInfo.getOperatingDate())
						.getConverted();
				
				newPayment.setCurrentPaymentConvertedHomeCurrency(converted);
				
				// set payment date to todays date
				newPayment.setCurrentPaymentDate(new Date());

				// Only method "E" goes to the bank file and the credit count. Every other method
				// gets the next cheque number as its ref.
				if (this.thisPaymentTM.getShadowValueAt(i, 1).toString()
						.equals("E")) {
					// this is an eft payment

					// set the payment ref to the bank file number
					newPayment.setRef(eftStringNumber);
					newPayment.setPaymentType("EFT");

					// build the fixed width eft detail line from the supplier
					// bank details and our own
					linebuf.setLength(0);
					// Each append(char[], 0, n) takes the first n characters of the padded text. A
					// value longer than its field is cut from the right, which keeps every detail
					// line fixed width.
					linebuf.append((DCSUtils.leftPadding(this.thisPaymentTM
							.getShadowValueAt(i, 3).toString(), "0", 6))
							.toCharArray(), 0, 6);
					linebuf.append((DCSUtils.leftPadding(this.thisPaymentTM
							.getShadowValueAt(i, 2).toString(), "0", 8))
							.toCharArray(), 0, 8);
					linebuf.append("099".toCharArray(), 0, 3);
					linebuf.append((DCSUtils.leftPadding(rsEft
							.getString("bank_sort_code"), "0", 6))
							.toCharArray(), 0, 6);
					linebuf.append((DCSUtils.leftPadding(rsEft
							.getString("bank_ac_num"), "0", 8)).toCharArray(),
							0, 8);
					linebuf.append("0000".toCharArray(), 0, 4);
					BigDecimal paymentValue = BigDecimal.valueOf(0, 0);
					// setScale(0) has no rounding mode, so the amount must have at most two
					// decimal places. For example 12.34 becomes 1234, but 12.345 becomes 1234.5
					// and throws ArithmeticException, which fails the whole run and rolls it back.
					paymentValue = newPayment.getCurrentPayment().multiply(
							BigDecimal.valueOf(100));
					paymentValue = paymentValue.setScale(0);
					linebuf.append((DCSUtils.leftPadding(paymentValue
							.toString(), "0", 11)).toCharArray(), 0, 11);
					linebuf.append((DCSUtils.leftPadding(rsEft
							.getString("bank_user_name"), "0", 18))
							.toCharArray(), 0, 18);
					linebuf.append((DCSUtils.leftPadding(eftStringNumber, " ",
							18)).toCharArray(), 0, 18);
					linebuf.append((DCSUtils.leftPadding(newPayment
							.getCurrentSupplier().getNam(), " ", 18))
							.toCharArray(), 0, 18);

					totalPayment = totalPayment.add(newPayment
							.getCurrentPayment());
					creditCount++;

					outf.write(linebuf.toString() + "\r\n");

				} else {
					// change the ref to be the current cheque number
					newPayment.setRef(new Integer(this.currentChequeNumber)
							.toString());
					newPayment.setPaymentType("CHEQUE");
					this.currentChequeNumber++;
				}

				newPayment.setYourRef("");
				newPayment.setPaymentMethod((short) 1);

				// set the amount to be paid against each transaction line of
				// the new payment
				for (int j = 0; j < newPayment.getTransactionTM()
						.getRowCount(); j++) {
					PurchaseLedger newPaymentLedger = (PurchaseLedger) newPayment
							.getTransactionTM().getShadowValueAt(j, 0);

					// match the filtered transactions to the payment's
					// transactions by ser and copy the amount into the
					// payment column of the payment's transaction table
					for (int k = 0; k < this.thisFilteredTM.getRowCount(); k++) {
						Boolean excluded = ((Boolean) this.thisFilteredTM
								.getValueAt(k, 8));
						// Only process if not excluded
						if (!excluded.booleanValue()) {
							PurchaseLedger thisFilteredLedger = (PurchaseLedger) this.thisFilteredTM
									.getShadowValueAt(k, 1);
							if (thisFilteredLedger.getSer() == newPaymentLedger
									.getSer()) {
								newPayment.getTransactionTM().setValueAt(
										this.thisFilteredTM.getValueAt(k, 7), j,
										10);
							}
						}
					}
				}
				// add the completed payment to the batch, so it can be saved
				newBatch.addProcessPurchasePayment(newPayment);

				// keep the payment with its row of thisPaymentTM, needed for
				// the remittance advice
				this.thisPaymentTM.setShadowValueAt(newPayment, i, 4);
			}
			newBatch.completeBatch();

			// now finish off the bank file
			// copy utl1 stuff to outfile here, the bank file footer
			BigDecimal totalValue = BigDecimal.valueOf(0, 0);
			totalValue = totalPayment.multiply(BigDecimal.valueOf(100));
			totalValue = totalValue.setScale(0);

			linebuf.setLength(0);
			linebuf.append((DCSUtils.leftPadding(rsEft
					.getString("bank_sort_code"), "0", 6)).toCharArray(), 0, 6);
			linebuf.append((DCSUtils.leftPadding(rsEft.getString("bank_ac_num"),
					"0", 8)).toCharArray(), 0, 8);
			linebuf.append("0");
			linebuf.append("17");
			linebuf.append((DCSUtils.leftPadding(rsEft
					.getString("bank_sort_code"), "0", 6)).toCharArray(), 0, 6);
			linebuf.append((DCSUtils.leftPadding(rsEft.getString("bank_ac_num"),
					"0", 8)).toCharArray(), 0, 8);
			linebuf.append("0000");
			linebuf
					.append((DCSUtils.leftPadding(totalValue.toString(), "0",
							11)));
			linebuf.append((DCSUtils.leftPadding(eftStringNumber, " ", 18))
					.toCharArray(), 0, 18);
			// The trailer pads CONTRA and the user name on the right, while detail lines pad on
			// the left.
			linebuf.append(DCSUtils.rightPadding("CONTRA", " ", 18));
			linebuf.append((DCSUtils.rightPadding(rsEft
					.getString("bank_user_name"), "0", 18)).toCharArray(), 0, 18);
			outf.write(linebuf.toString() + "\r\n");

			line = "UTL1"
					+ DCSUtils.leftPadding(totalValue.toString(), "0", 13)
					+ DCSUtils.leftPadding(totalValue.toString(), "0", 13);
			line += DCSUtils.leftPadding("1", "0", 7)
					+ DCSUtils.leftPadding(new Integer(creditCount).toString(),
							"0", 7);
			line += DCSUtils.leftPadding("", " ", 36) + ".";
			outf.write(line + "\r\n");

			outf.close();

			success = true;
		} catch (NoEftControlException nefte) {
			throw new JDataRuntimeException(nefte.getMessage(), nefte);
		} catch (SQLException sqle) {
			throw new JDataRuntimeException("SQL", sqle);
		} catch (IOException ioe) {
			throw new JDataRuntimeException("I/O Exception", ioe);
		} finally {
			// This commits only when every step reached success = true. Any other exception,
			// including runtime ones not caught above, leaves success false and rolls back the
			// eft_control increment and the batch.
			DBConnection.commitOrRollback(tran, success);
		}
	}
	
	/**
	 * Ad hoc variant where every payment row is written as an EFT detail line, whatever its
	 * method. No cheque numbers are used and the payments are not saved through a batch.
	 */
	public void processAdHocRemittance() {
		// go through thisPaymentTM and use the amounts
		// Note you are also changing thisPaymentTM in this method, so any
		// changes to the table must take place in this method

		// refresh the payment table model
		// just in case it hasn't been called
		refreshPaymentTM();

		DBConnection.startTransaction("processAdHocRemittance");
		try {
			int creditCount = 0;

			BigDecimal totalPayment = new BigDecimal(0.0);

			this.currentChequeNumber = this.firstChequeNumber;

			// do eft work first
			String sql = "select * from eft_control";
			ResultSet rsEft = Helper.executeQuery(sql);
			if (!rsEft.next())
				throw new NoEftControlException();

			// pad the file number to six digits
			String eftNumber = rsEft.getString("next_file_num");
			eftNumber = DCSUtils.leftPadding(eftNumber, "0", 6);

			// Update the eft file number
			sql = "update eft_control set next_file_num = next_file_num + 1, "
					+ "next_vol_num = next_vol_num + 1 where 1=1";
			Helper.executeUpdate(sql);

			String eftStringNumber = "EFT" + eftNumber;
			new ProcessPurchasePaymentBatch();

			// open the file for writing
			// TODO: Read the directory name from config file
			bankFileName = "C:\\dcs-java\\spooler\\" + eftStringNumber + ".txt";
			File outfile = new File(bankFileName);
			Writer outf = new FileWriter(outfile);

			String line = "";
			StringBuffer linebuf = new StringBuffer("");

			// copy vol1 stuff to outfile here
			line = "VOL1";
			line += eftNumber + DCSUtils.leftPadding("", " ", 31);
			line += (DCSUtils.leftPadding(rsEft.getString("authorised_id"),
					"0", 6))
					+ DCSUtils.leftPadding("", " ", 32) + ".";
			outf.write(line + "\r\n");

			// get current date in yymmdd format
			GregorianCalendar current = new GregorianCalendar();
			current.setTime(new Date());
			String currentYYMMDD = new String();
			currentYYMMDD = new Integer(current.get(Calendar.YEAR)).toString();
			currentYYMMDD = currentYYMMDD.substring(2, 4);
			currentYYMMDD += DCSUtils.leftPadding(new Integer(current
					.get(Calendar.MONTH) + 1).toString(), "0", 2);
			currentYYMMDD += DCSUtils.leftPadding(new Integer(current
					.get(Calendar.DATE)).toString(), "0", 2);

			// copy hdr1 stuff to outfile here
			line = "HDR1 A"
					+ DCSUtils.leftPadding(rsEft.getString("authorised_id"),
							"0", 6);
			line += "S" + DCSUtils.leftPadding("", " ", 9) + "00000 00000 00000F";
			line += DCSUtils.leftPadding("", " ", 7);
			line += currentYYMMDD + "0100";
			line += DCSUtils.leftPadding("", " ", 5) + "B";
			line += DCSUtils.leftPadding("", " ", 17) + ".";
			outf.write(line + "\r\n");

			// get current date in yyddd format
			current = new GregorianCalendar();
			current.setTime(new Date());
			String currentJulian = new String();
			currentJulian = new Integer(current.get(Calendar.YEAR)).toString()
					.substring(2, 4);
			currentJulian += DCSUtils.leftPadding(new Integer(current
					.get(Calendar.DAY_OF_YEAR)).toString(), "0", 3);

			// copy uhl1 stuff to outfile here
			line = "UHL1 " + currentJulian + "0000";
			line += "90";
			line += DCSUtils.leftPadding("", " ", 4) + "01";
			line = line + "000000" + "1 DAILY  ";
			line += DCSUtils.leftPadding(rsEft.getString("next_file_num"), "0",
					3);
			line += DCSUtils.leftPadding("", " ", 40) + ".";
			outf.write(line + "\r\n");

			for (int i = 0; i < this.thisPaymentTM.getRowCount(); i++) {
				// create a new payment object holding the ledger ser and typ
			    ProcessPurchasePayment newPayment = new ProcessPurchasePayment();
			    newPayment.initBlankTM();

				// the supplier to be paid
				Supplier currentSupplier = Supplier.findbyPK(this.thisPaymentTM.getShadowValueAt(i, 0).toString());

				// Unlike processRemittance, this uses the summed positive amount directly, without
				// negating it.
				BigDecimal currentPayment = (BigDecimal) this.thisPaymentTM.getValueAt(i, 5);
				// This holds the ledger from the supplier's first included row, so only that
				// ledger's ser and typ go on the payment.
				PurchaseLedger pl = (PurchaseLedger)this.thisPaymentTM.getShadowValueAt(i, 5);
				newPayment.setPledgerSer(pl.getSer());
				Short typ = new Short(pl.getTyp());
				newPayment.setPledgerTyp(typ.intValue());

				// build the fixed width eft detail line from the supplier
				// bank details and our own
				linebuf.setLength(0);

				linebuf.append((DCSUtils.leftPadding(this.thisPaymentTM.getShadowValueAt(i, 3).toString(), "0", 6)).toCharArray(), 0, 6);
				linebuf.append((DCSUtils.leftPadding(this.thisPaymentTM.getShadowValueAt(i, 2).toString(), "0", 8)).toCharArray(), 0, 8);
				linebuf.append("099".toCharArray(), 0, 3);
				linebuf.append((DCSUtils.leftPadding(rsEft.getString("bank_sort_code"), "0",	6)).toCharArray(), 0, 6);
				linebuf.append((DCSUtils.leftPadding(rsEft.getString("bank_ac_num"), "0", 8)).toCharArray(), 0, 8);
				linebuf.append("0000".toCharArray(), 0, 4);
				BigDecimal paymentValue = BigDecimal.valueOf(0, 0);
				paymentValue = currentPayment.multiply(BigDecimal.valueOf(100));
				paymentValue = paymentValue.setScale(0);
				linebuf.append((DCSUtils.leftPadding(paymentValue.toString(), "0", 11)).toCharArray(), 0, 11);
				linebuf.append((DCSUtils.leftPadding(rsEft.getString("bank_user_name"), "0", 18)).toCharArray(), 0, 18);
				linebuf.append((DCSUtils.leftPadding(eftStringNumber, " ", 18)).toCharArray(), 0, 18);
				linebuf.append((DCSUtils.leftPadding(currentSupplier.getNam(), " ", 18)).toCharArray(), 0, 18);

				totalPayment = totalPayment.add(currentPayment);
				creditCount++;

				outf.write(linebuf.toString() + "\r\n");
				
				this.thisPaymentTM.setShadowValueAt(newPayment, i, 4);

			}
			
			// now finish off the bank file
			// copy utl1 stuff to outfile here, the bank file footer
			BigDecimal totalValue = BigDecimal.valueOf(0, 0);
			totalValue = totalPayment.multiply(BigDecimal.valueOf(100));
			totalValue = totalValue.setScale(0);

			linebuf.setLength(0);
			linebuf.append((DCSUtils.leftPadding(rsEft
					.getString("bank_sort_code"), "0", 6)).toCharArray(), 0, 6);
			linebuf.append((DCSUtils.leftPadding(rsEft.getString("bank_ac_num"),
					"0", 8)).toCharArray(), 0, 8);
			linebuf.append("0");
			linebuf.append("17");
			linebuf.append((DCSUtils.leftPadding(rsEft
					.getString("bank_sort_code"), "0", 6)).toCharArray(), 0, 6);
			linebuf.append((DCSUtils.leftPadding(rsEft.getString("bank_ac_num"),
					"0", 8)).toCharArray(), 0, 8);
			linebuf.append("0000");
			linebuf.append((DCSUtils.leftPadding(totalValue.toString(), "0", 11)));
			linebuf.append((DCSUtils.leftPadding(eftStringNumber, " ", 18)).toCharArray(), 0, 18);
			linebuf.append(DCSUtils.rightPadding("CONTRA", " ", 18));
			linebuf.append((DCSUtils.rightPadding(rsEft.getString("bank_user_name"), "0", 18)).toCharArray(), 0, 18);
			outf.write(linebuf.toString() + "\r\n");
			line = "UTL1" + DCSUtils.leftPadding(totalValue.toString(), "0", 13)
					+ DCSUtils.leftPadding(totalValue.toString(), "0", 13);
			line += DCSUtils.leftPadding("1", "0", 7) + DCSUtils.leftPadding(new Integer(creditCount).toString(), "0", 7);
			line += DCSUtils.leftPadding("", " ", 36) + ".";
			outf.write(line + "\r\n");
			outf.close();
			
			// mark the paid ad hoc ledgers as processed so they can't be paid again
			for (int i = 0; i < this.thisFilteredTM.getRowCount(); i++) {
				if (isRowExcluded(i))
					continue;
				PurchaseLedger pl = (PurchaseLedger)this.thisFilteredTM.getShadowValueAt(i, 1);
				pl.setPaymentProcessed((short)1);
				pl.saveNoControlUpdate();
			}
			DBConnection.commit("processAdHocRemittance");
		} catch (NoEftControlException nefte) {
			DBConnection.rollback("processAdHocRemittance");
			throw new JDataRuntimeException(nefte.getMessage(), nefte);
		} catch (Throwable e) {
			DBConnection.rollback("processAdHocRemittance");
			throw new JDataRuntimeException(e.getLocalizedMessage(), e);
		}
	}
	
	public boolean validateEmail() {
		for (int row = 0; row < this.thisPaymentTM.getRowCount(); row++) {
			// This is a reference comparison, so it only matches values that are the
			// DELIVERY_EMAIL constant itself, as set by the load methods. An equal string built
			// elsewhere would count as print.
			boolean email = (this.thisPaymentTM.getValueAt(row, 3) == DELIVERY_EMAIL);
			if (email) {
				boolean ok = ((String) this.thisPaymentTM.getValueAt(row, 4)).indexOf("@") != -1;
				if (!ok) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Printed or Emailed Remittance Advice for each supplier
	 */
	public void printAndEmail(boolean isAdHocRemittance) {
		for (int row = 0; row < this.thisPaymentTM.getRowCount(); row++) {
			rptRemittanceAdvice rpt = new rptRemittanceAdvice();
			
			if (isAdHocRemittance) {
				PurchaseLedger pl = (PurchaseLedger) this.thisPaymentTM.getShadowValueAt(row, 5);
				// Ad hoc advice is built from the whole filtered table for the supplier of the
				// stored ledger.
				rpt.generateAdHocReport(this.thisFilteredTM, pl.getSupplier());
			} else {
				// This depends on processRemittance having run first. Before that, shadow column 4
				// is null and the cast value cannot be used.
				ProcessPurchasePayment process = (ProcessPurchasePayment) this.thisPaymentTM.getShadowValueAt(row, 4);
				rpt.getAllocations(process.getPledgerSer(), process.getPledgerTyp());
			}
			
			// This uses the same reference comparison as validateEmail, so only rows loaded with
			// the constant are emailed.
			if (this.thisPaymentTM.getValueAt(row, 3) == DELIVERY_EMAIL)
				// send by email
				rpt.sendByEmailSilent(DCSJavaMail.getFromEmail(), new String[] { (String) this.thisPaymentTM.getValueAt(row, 4) }, null, null, null, "", "Remittance Advice");
			else
				// print to silent printer
				rpt.printPDF(false);
		}
	}

	public String getBankFileName() {
		return bankFileName;
	}

	/**
	 * Converts the stored single-character code into the description shown in the visible Method
	 * column.
	 */
	private String getPaymentMethod(String paymentMethod) {
		PLPaymentType type = PLPaymentType.findBySingleChar(paymentMethod);
		return type.getDescription();
	}

	// doubles single quotes so the value stays inside an SQL string literal
	private static String quoteLiteral(String value) {
		if (value == null)
			return null;
		return value.replace("'", "''");
	}

	/**
	 * Compares the description shown in column 2, not the method code. The result is true only if
	 * some master row with the EFT description is not excluded.
	 */
	public boolean hasEFT() {
		// Loops through the master transactions looking for E payment method records
		// If all are excluded return false..no point in creating bank file
		// If at least one record has payment method set to Electronic then return true
		for (int i=0; i < masterTransactionsTM.getRowCount(); i++) {
			String payment = (String)masterTransactionsTM.getValueAt(i, 2);
			boolean excluded = ((Boolean) masterTransactionsTM.getValueAt(i, masterTransactionsTM.getColumnCount() - 1)).booleanValue();
			if (payment.equals(PLPaymentType.EFT.getDescription())) {
				if (!excluded) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * This method will determine if cheque numbers need to be entered.
	 * It works out the number of cheques (not lines) which need to be printed
	 * @return the number of cheques required
	 */
	public int chequesRequired()
	{
		numberOfCheques = 0;
		String currSupplier = "";
		for (int ix = 0; ix < this.thisFilteredTM.getRowCount(); ix++) {
			Boolean thisExcluded = (Boolean)this.thisFilteredTM.getValueAt(ix, 8);
			if (!thisExcluded.booleanValue()) {
				String thisPaymentMethod = (String)this.thisFilteredTM.getShadowValueAt(ix,2);
				if (!thisPaymentMethod.equals("E")) {
					String thisSupplier = (String)this.thisFilteredTM.getShadowValueAt(ix,0);
					if (!(currSupplier.equals(thisSupplier))) {
						numberOfCheques++;
						currSupplier = thisSupplier;
					}
					chequeNumbersRequired = true;
				}
			}
		}
		return numberOfCheques;
	}
	
	/**
	 * This is the first cheque number. processRemittance numbers further cheques consecutively
	 * from it.
	 */
	public void setChequeNumber(int chequeNumber) {
		this.firstChequeNumber = chequeNumber;
	}
	
	/**
	 * Thrown when eft_control has no rows, because no file number can be issued.
	 */
	class NoEftControlException extends Exception {

		NoEftControlException() {
			super("No EFT control record exists");
		}
	}


	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
	}

	public void setBankFilePaymentDate(Date bankFilePaymentDate) {
		this.bankFilePaymentDate = bankFilePaymentDate;
	}

	public void setExcludeUnallocated(boolean setting) {
		excludeUnallocated = setting;
	}

	/**
	 * True when suppliers with unallocated cash are left out and the supplier of this master row
	 * (shadow column 0) has some.
	 */
	private boolean hasUnallocatedExcluded(int masterRow) {
		if (!excludeUnallocated)
			return false;
		Supplier supplier = Supplier.findbyPK((String) this.masterTransactionsTM.getShadowValueAt(masterRow, 0));
		return supplier.getUnallocated() != null && supplier.getUnallocated().signum() != 0;
	}

	/**
	 * The ledger entries of the payments made by the last run.
	 */
	public java.util.Collection<PurchaseLedger> getPurchaseLedgerPayments() {
		return listPaymentLedgers(false);
	}

	/**
	 * The ledger entries of the payments of the last run that are made by cheque, not by EFT.
	 */
	public java.util.Collection<PurchaseLedger> getPurchaseLedgerCheckPayments() {
		return listPaymentLedgers(true);
	}

	private java.util.Collection<PurchaseLedger> listPaymentLedgers(boolean chequesOnly) {
		java.util.List<PurchaseLedger> ledgers = new java.util.ArrayList<PurchaseLedger>();
		for (int i = 0; i < this.thisPaymentTM.getRowCount(); i++) {
			Object payment = this.thisPaymentTM.getShadowValueAt(i, 4);
			if (!(payment instanceof ProcessPurchasePayment)
					|| ((ProcessPurchasePayment) payment).getPurchaseLedger() == null)
				continue;
			if (chequesOnly && "E".equals(this.thisPaymentTM.getShadowValueAt(i, 1)))
				continue;
			ledgers.add(((ProcessPurchasePayment) payment).getPurchaseLedger());
		}
		return ledgers;
	}
}
