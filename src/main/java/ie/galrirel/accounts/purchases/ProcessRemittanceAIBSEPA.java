/*
 * Builds a SEPA credit transfer XML file for supplier payments, records those payments in the
 * accounts data, and writes the file to the spooler directory, all inside one database
 * transaction. Call setBankAccount before processing: it copies one bank account key into four key
 * fields, and these select per-account configuration entries that override values from the
 * eft_control row or the global OIN entry. processRemittance goes through the payment table model
 * once per supplier row, gathers that supplier's selected ledger entries into a
 * ProcessPurchasePayment, and adds a credit transfer for EFT rows or takes the next cheque number
 * for other rows, before completing a batch. processAdHocRemittance builds one credit transfer per
 * payment row from its linked ledger entry and marks ledger entries as processed instead of
 * building a batch. Both methods pass a success flag to DBConnection.commitOrRollback, and that
 * flag becomes true only after the XML has been generated.
 */
package ie.galrirel.accounts.purchases;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.ConvertToHome;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSUtils;
import ie.torletec.eft.aibsepa.bean.Document;
import ie.torletec.eft.aibsepa.bean.cdttrftxinf.CdtTrfTxInf;
import ie.torletec.eft.aibsepa.bean.pmtinf.PmtInf;
import ie.torletec.eft.aibsepa.utils.DateFormatAIBSEPA;
import ie.torletec.eft.aibsepa.utils.IbanBuilder;
import ie.torletec.eft.aibsepa.xmlgenerator.GenerateAIBSEPAXML;
import ie.torletec.eft.banklink.bean.BanklinkBean;
import ie.torletec.eft.iban4j.CountryCode;
import ie.torletec.util.localdirectory.LocalDirectoryManager;
import ie.torletec.xmlparser.SortCodeXMLParser;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBException;

public class ProcessRemittanceAIBSEPA extends ProcessRemittance implements ProcessRemittanceInterface {

	private List<BanklinkBean> csvRows = new ArrayList<>();
	/**
	 * Loaded once when the object is built; the company name becomes both the payment information
	 * id and every end-to-end id in the file.
	 */
	private Company company = Company.loadCompany();
	/**
	 * Each suffix is added to the bank account key to form a configuration key, so an account key
	 * of "ACC1" looks up "ACC1-OIN", "ACC1-BANK_USER_NAME" and so on.
	 */
	private String OIN_EXTENSION = "-OIN";
	private String BANK_USER_NAME_EXTENSION = "-BANK_USER_NAME";
	private String BANK_SORT_CODE_EXTENSION = "-BANK_SORT_CODE";
	private String BANK_AC_NUM_EXTENSION = "-BANK_AC_NUM";

	/**
	 * Upload details of AIBSEPAXML
	 */
	private String AIBSEPACONFIG = "";
	/**
	 * These three keys and AIBSEPACONFIG start empty, which makes every lookup fall back to
	 * eft_control or the global OIN until setBankAccount fills them.
	 */
	private String BANK_USER_NAME = "";
	private String BANK_SORT_CODE = "";
	private String BANK_AC_NUM = "";

	public String getAIBSEPACONFIG() {
		return AIBSEPACONFIG;
	}

	public void setAIBSEPACONFIG(String AIBSEPACONFIG) {
		this.AIBSEPACONFIG = AIBSEPACONFIG;
	}

	/**
	 * Stores the account and gives all four configuration key fields the same value, so one
	 * account key drives every per-account override below.
	 */
	@Override
	public void setBankAccount(String bankAccount) {
		this.bankAccount = bankAccount;
		setAIBSEPACONFIG(bankAccount);
		setBANK_USER_NAME(bankAccount);
		setBANK_SORT_CODE(bankAccount);
		setBANK_AC_NUM(bankAccount);
	}

	/**
	 * Process this remittance
	 */
	@Override
	public void processRemittance() {

		// The payment table model is refreshed before the transaction starts, so the loop below
		// reads the current rows.
		Configuration configuration = Configuration.retrieve();
		refreshPaymentTM();
		String tran = "processRemittance";
		DBConnection.startTransaction(tran);
		// Remains false on any exception, which lets the finally block roll back the counter
		// update and every payment saved in this run.
		boolean success = false;

		try {
			int creditCount = 0;

			// Built from a double with scale 0; the control sums later call setScale(2), so a
			// total of 150 is written as 150.00.
			BigDecimal totalPayment = new BigDecimal(0.00D);
			// Cheque numbering restarts at firstChequeNumber on every run and advances only for
			// non-EFT rows.
			currentChequeNumber = firstChequeNumber;

			String sql = "select * from eft_control";

			ResultSet rsEft = Helper.executeQuery(sql);

			// Only the first eft_control row is read; an empty table aborts before anything is
			// written.
			if (rsEft.next()) {
				// got data ok
			} else {
				// no row in eft_control, not set up
				throw new NoEftControlException();
			}

			// The number is read before the increment below, so this file uses the current value;
			// for example "42" is padded to "000042" and the message id becomes "EFT000042".
			String eftNumber = rsEft.getString("next_file_num");
			eftNumber = DCSUtils.leftPadding(eftNumber, "0", 6);

			// increment eft number
			Helper.executeUpdate("update eft_control set " + "next_file_num = next_file_num + 1, "
					+ "next_vol_num = next_vol_num + 1 where 1=1");

			String eftStringNumber = "EFT" + eftNumber;

			// Create new batch
			ProcessPurchasePaymentBatch newBatch = new ProcessPurchasePaymentBatch();

			bankFileName = LocalDirectoryManager.DCSJAVA_SPOOLER_PATH + eftStringNumber + ".xml";

			// The sort code list feeds both the IBAN built for the debtor account and the BIC
			// looked up for the debtor agent.
			SortCodeXMLParser xmlParser = new SortCodeXMLParser("NSC_List.xml");
			IbanBuilder ibanBuilder = new IbanBuilder(xmlParser);

			Document document = new Document();
			document.getCstmrCdtTrfInitn().getGrpHdr().setMsgId(eftStringNumber);
			document.getCstmrCdtTrfInitn().getGrpHdr().setCreDtTm(DateFormatAIBSEPA.getCreDtTmDateFormat(bankFilePaymentDate));
			// The account-specific OIN is used only when the account key is set and its entry is
			// non-empty; otherwise the global AIBSEPAOIN entry is used.
			if (getAIBSEPACONFIG() != null && !getAIBSEPACONFIG().isEmpty()
					&& configuration.getValue(getAIBSEPACONFIG() + OIN_EXTENSION) != null
					&& !configuration.getValue(getAIBSEPACONFIG() + OIN_EXTENSION).isEmpty()) {
				document.getCstmrCdtTrfInitn().getGrpHdr().getInitgPty().getId().getOrgId().getOthr().setId(configuration.getValue(getAIBSEPACONFIG() + OIN_EXTENSION));
			} else {
				document.getCstmrCdtTrfInitn().getGrpHdr().getInitgPty().getId().getOrgId().getOthr().setId(configuration.getValue("AIBSEPAOIN"));
			}

			// 1..n corresponding to bank account
			PmtInf pmtInf = new PmtInf();
			// Only one payment information block is created, and later code reaches it with
			// get(0).
			pmtInf.setPmtInfId(company.getNam());
			pmtInf.setPmtMtd("TRF");
			pmtInf.setReqdExctnDt(DateFormatAIBSEPA.getReqdExctnDtDateFormat(bankFilePaymentDate));
			if (getBANK_USER_NAME() != null && !getBANK_USER_NAME().isEmpty()
					&& configuration.getValue(getBANK_USER_NAME() + BANK_USER_NAME_EXTENSION) != null
					&& !configuration.getValue(getBANK_USER_NAME() + BANK_USER_NAME_EXTENSION).isEmpty()) {
				pmtInf.getDbtr().setNm(configuration.getValue(getBANK_USER_NAME() + BANK_USER_NAME_EXTENSION));
			} else {
				pmtInf.getDbtr().setNm(rsEft.getString("bank_user_name"));
			}

			// Only the sort code entry decides the source: when it is present, the account number
			// is also read from configuration; otherwise both come from eft_control.
			if (getBANK_SORT_CODE() != null && !getBANK_SORT_CODE().isEmpty()
					&& configuration.getValue(getBANK_SORT_CODE() + BANK_SORT_CODE_EXTENSION) != null
					&& !configuration.getValue(getBANK_SORT_CODE() + BANK_SORT_CODE_EXTENSION).isEmpty()) {
				pmtInf.getDbtrAcct().getId()
						.setIban(ibanBuilder.getIban(configuration.getValue(getBANK_SORT_CODE() + BANK_SORT_CODE_EXTENSION), configuration.getValue(getBANK_AC_NUM() + BANK_AC_NUM_EXTENSION), CountryCode.IE));
			} else {
				pmtInf.getDbtrAcct().getId().setIban(ibanBuilder.getIban(rsEft.getString("bank_sort_code"), rsEft.getString("bank_ac_num"), CountryCode.IE));
			}
			pmtInf.getDbtrAcct().setCcy("EUR");
			if (getBANK_SORT_CODE() != null && !getBANK_SORT_CODE().isEmpty()
					&& configuration.getValue(getBANK_SORT_CODE() + BANK_SORT_CODE_EXTENSION) != null
					&& !configuration.getValue(getBANK_SORT_CODE() + BANK_SORT_CODE_EXTENSION).isEmpty()) {
				pmtInf.getDbtrAgt().getFinInstnld().setBic(xmlParser.getBICFromSortCode(configuration.getValue(getBANK_SORT_CODE() + BANK_SORT_CODE_EXTENSION)));
			} else {
				pmtInf.getDbtrAgt().getFinInstnld().setBic(xmlParser.getBICFromSortCode(rsEft.getString("bank_sort_code")));
			}
			// Added before the loop so each EFT credit transfer can be appended to it.
			document.getCstmrCdtTrfInitn().getPmtInfs().add(pmtInf);

			// Go through payment table model
			for (int i = 0; i < thisPaymentTM.getRowCount(); i++) {

				// One payment is built per payment-table row, and the supplier code comes from
				// shadow column 0.
				ProcessPurchasePayment newPayment = new ProcessPurchasePayment();

				// Create new transaction TM and set linked data
				newPayment.initBlankTM();

				System.out.println((thisPaymentTM.getShadowValueAt(i, 0)).toString());
				Supplier sup = Supplier.findbyPK(thisPaymentTM.getShadowValueAt(i, 0).toString());
				newPayment.setCurrentSupplier(sup);

				// Collects the filtered ledger entries that are not excluded and whose supplier
				// matches this supplier's code, ignoring case; column 9 must hold a non-null
				// Boolean, or unboxing it throws.
				List txlist = new Vector();
				// collect the selected ledger entries for this supplier
				for (int k = 0; k < thisFilteredTM.getRowCount(); k++) {
					Boolean excluded = (Boolean) thisFilteredTM.getValueAt(k, 9);
					if (!excluded.booleanValue()) {
						PurchaseLedger thisFilteredLedger = (PurchaseLedger) thisFilteredTM.getShadowValueAt(k, 1);
						if (thisFilteredLedger.getSupplier().equalsIgnoreCase(sup.getCod())) {
							txlist.add(thisFilteredLedger);
						}
					}
				}

				// Set the data for this payment in the new payment
				newPayment.setTransactionTM(newPayment.buildAllocationTM(txlist));
				// The amount in column 5 is negated, so a value of -150.00 becomes a payment of
				// 150.00.
				newPayment.setCurrentPayment(((BigDecimal) thisPaymentTM.getValueAt(i, 5)).negate());
				BigDecimal payment = newPayment.getCurrentPayment();
				// Converted into home currency at the system operating date, not at the bank file
				// payment date.
				BigDecimal converted = new ConvertToHome(payment, sup.getCurrency(), SystemInfo.getOperatingDate()).getConverted();
				newPayment.setCurrentPaymentConvertedHomeCurrency(converted);
				newPayment.setCurrentPaymentDate(new Date());

				// A value of "E" in shadow column 1 marks an electronic transfer; any other value
				// is treated as a cheque.
				if (thisPaymentTM.getShadowValueAt(i, 1).toString().equals("E")) {

					newPayment.setRef(eftStringNumber);
					newPayment.setPaymentType("EFT");

					// The supplier's bank extension record supplies the creditor BIC and IBAN.
					SuppBankExt suppBankExt = SuppBankExt.findByCod(newPayment.getCurrentSupplier().getCod());

					CdtTrfTxInf cdtTrfIxInf = new CdtTrfTxInf();
					cdtTrfIxInf.getPmtId().setEndToEndId(company.getNam());
					cdtTrfIxInf.getAmt().getInstdAmt().setCcy("EUR");
					// setScale(2) without a rounding mode throws ArithmeticException if the amount
					// has more than two decimal places.
					cdtTrfIxInf.getAmt().getInstdAmt().setValue(newPayment.getCurrentPayment().setScale(2));
					cdtTrfIxInf.getCdtrAgt().getFinstnld().setBic(suppBankExt.getSwiftCode());
					cdtTrfIxInf.getCdtr().setNm(newPayment.getCurrentSupplier().getNam());
					cdtTrfIxInf.getCdtrAcct().getId().setIban(suppBankExt.getIban());
					document.getCstmrCdtTrfInitn().getPmtInfs().get(0).getCdtTrfTxInf().add(cdtTrfIxInf);

					// Only EFT rows add to the total and the count, so cheque payments are left
					// out of the file's control sum and number of transactions.
					totalPayment = totalPayment.add(newPayment.getCurrentPayment());

					creditCount++;
				} else {

					// For example, with firstChequeNumber 1001 and two cheque rows, the references
					// are "1001" and "1002".
					String nextChequeNo = new Integer(currentChequeNumber).toString();
					newPayment.setRef(nextChequeNo);
					newPayment.setPaymentType("CHEQUE");

					/*
					 * Note that the currentChequeNumber is only incremented
					 * when a cheque payment is made
					 */
					currentChequeNumber++;
				}

				newPayment.setYourRef("");
				newPayment.setPaymentMethod(new Short((short) 1));

				/*
				 * Copy the allocated amounts of the selected ledger entries
				 * onto the new payment's transactions
				 */

				for (int j = 0; j < newPayment.getTransactionTM().getRowCount(); j++) {

					// Each allocation row is matched to filtered entries by serial number, and the
					// absolute value of the allocated amount in column 8 is copied onto it.
					PurchaseLedger newPaymentLedger = (PurchaseLedger) newPayment.getTransactionTM().getShadowValueAt(j, 0);

					for (int k = 0; k < thisFilteredTM.getRowCount(); k++) {
						Boolean excluded = (Boolean) thisFilteredTM.getValueAt(k, 9);
						if (!excluded.booleanValue()) {
							PurchaseLedger thisFilteredLedger = (PurchaseLedger) thisFilteredTM.getShadowValueAt(k, 1);
							if (thisFilteredLedger.getSer() == newPaymentLedger.getSer()) {
								BigDecimal allocated = (BigDecimal) thisFilteredTM.getValueAt(k, 8);
								newPayment.getTransactionTM().setValueAt(allocated.abs(), j, PurchaseAccountTableManager.ALLOCATED_COLUMN);
							}
						}
					}
				}

				newBatch.addProcessPurchasePayment(newPayment);

				// set the shadow data in thisPaymentModel
				thisPaymentTM.setShadowValueAt(newPayment, i, 4);
			}

			// The batch is completed before the file is written; if the XML fails, the exception
			// leaves success false and the batch work is rolled back with everything else.
			newBatch.completeBatch();

			// With no EFT rows, the file still gets a control sum of 0.00 and a transaction count
			// of 0.
			document.getCstmrCdtTrfInitn().getGrpHdr().setCtrlSum(totalPayment.setScale(2));
			document.getCstmrCdtTrfInitn().getPmtInfs().get(0).setCtrlSum(totalPayment.setScale(2));
			document.getCstmrCdtTrfInitn().getPmtInfs().get(0).setNbOfTxs(creditCount);
			document.getCstmrCdtTrfInitn().getGrpHdr().setNbOfTxs(creditCount);
			GenerateAIBSEPAXML GenerateAIBSEPAXML = new GenerateAIBSEPAXML(document, bankFileName);
			try {
				GenerateAIBSEPAXML.generateXml();
				success = true;
			} catch (JAXBException ex) {
				// Wrapped as unchecked, and success stays false.
				throw new RuntimeException("Failed to produce xml file", ex);
			}

		} catch (NoEftControlException nefte) {
			// Checked failures are rethrown as JDataRuntimeException, and the finally block still
			// runs the commit or rollback.
			throw new JDataRuntimeException(nefte.getMessage(), nefte);
		} catch (SQLException sqle) {
			throw new JDataRuntimeException("SQL", sqle);
		} finally {
			DBConnection.commitOrRollback(tran, success);
		}
	}

	@Override
	public void processAdHocRemittance() {
		// A null reference means the file number comes from eft_control and the counter is
		// advanced.
		processAdHocRemittance(null);
	}
	

	/**
	 * Processes ad hoc payment rows; a non-null ref becomes the file number and eft_control is
	 * left unchanged.
	 */
	public void processAdHocRemittance(String ref) {
		
		Configuration configuration = Configuration.retrieve();
		refreshPaymentTM();
		String transaction = "processAdHocRemittance";
		DBConnection.startTransaction(transaction);
		boolean success = false;

		try {
			int creditCount = 0;

			BigDecimal totalPayment = new BigDecimal(0.00D);
			currentChequeNumber = firstChequeNumber;

			String sql = "select * from eft_control";

			ResultSet rsEft = Helper.executeQuery(sql);

			if (rsEft.next()) {
				// got data ok
			} else {
				// no row in eft_control, not set up
				throw new NoEftControlException();
			}

			String eftNumber;
			if(ref==null)
			{
				eftNumber = rsEft.getString("next_file_num");
				eftNumber = DCSUtils.leftPadding(eftNumber, "0", 6);
				// increment eft number
				Helper.executeUpdate("update eft_control set " + "next_file_num = next_file_num + 1, "
						+ "next_vol_num = next_vol_num + 1 where 1=1");
			}
			else
			{
				// For example, a ref of "7" gives the message id and file name "EFT000007".
				eftNumber = DCSUtils.leftPadding(ref, "0", 6);
			}
			String eftStringNumber = "EFT" + eftNumber;


			bankFileName = LocalDirectoryManager.DCSJAVA_SPOOLER_PATH + eftStringNumber + ".xml";

			SortCodeXMLParser xmlParser = new SortCodeXMLParser("NSC_List.xml");
			IbanBuilder ibanBuilder = new IbanBuilder(xmlParser);

			Document document = new Document();
			document.getCstmrCdtTrfInitn().getGrpHdr().setMsgId(eftStringNumber);
			document.getCstmrCdtTrfInitn().getGrpHdr().setCreDtTm(DateFormatAIBSEPA.getCreDtTmDateFormat(bankFilePaymentDate));
			// Set from the row count up front; every row below adds exactly one credit transfer,
			// so this matches creditCount.
			document.getCstmrCdtTrfInitn().getGrpHdr().setNbOfTxs(thisPaymentTM.getRowCount());
			if (getAIBSEPACONFIG() != null && !getAIBSEPACONFIG().isEmpty()
					&& configuration.getValue(getAIBSEPACONFIG() + OIN_EXTENSION) != null
					&& !configuration.getValue(getAIBSEPACONFIG() + OIN_EXTENSION).isEmpty()) {
				document.getCstmrCdtTrfInitn().getGrpHdr().getInitgPty().getId().getOrgId().getOthr().setId(configuration.getValue(getAIBSEPACONFIG() + OIN_EXTENSION));
			} else {
				document.getCstmrCdtTrfInitn().getGrpHdr().getInitgPty().getId().getOrgId().getOthr().setId(configuration.getValue("AIBSEPAOIN"));
			}
			PmtInf pmtInf = new PmtInf();
			pmtInf.setPmtInfId(company.getNam());
			pmtInf.setPmtMtd("TRF");
			pmtInf.setNbOfTxs(thisPaymentTM.getRowCount());
			pmtInf.setReqdExctnDt(DateFormatAIBSEPA.getReqdExctnDtDateFormat(bankFilePaymentDate));
			if (getBANK_USER_NAME() != null && !getBANK_USER_NAME().isEmpty()
					&& configuration.getValue(getBANK_USER_NAME() + BANK_USER_NAME_EXTENSION) != null
					&& !configuration.getValue(getBANK_USER_NAME() + BANK_USER_NAME_EXTENSION).isEmpty()) {
				pmtInf.getDbtr().setNm(configuration.getValue(getBANK_USER_NAME() + BANK_USER_NAME_EXTENSION));

			} else {
				pmtInf.getDbtr().setNm(rsEft.getString("bank_user_name"));

			}
			if (getBANK_SORT_CODE() != null && !getBANK_SORT_CODE().isEmpty()
					&& configuration.getValue(getBANK_SORT_CODE() + BANK_SORT_CODE_EXTENSION) != null
					&& !configuration.getValue(getBANK_SORT_CODE() + BANK_SORT_CODE_EXTENSION).isEmpty()) {
				pmtInf.getDbtrAcct().getId()
						.setIban(ibanBuilder.getIban(configuration.getValue(getBANK_SORT_CODE() + BANK_SORT_CODE_EXTENSION), configuration.getValue(getBANK_AC_NUM() + BANK_AC_NUM_EXTENSION), CountryCode.IE));

			} else {
				pmtInf.getDbtrAcct().getId().setIban(ibanBuilder.getIban(rsEft.getString("bank_sort_code"), rsEft.getString("bank_ac_num"), CountryCode.IE));

			}
			pmtInf.getDbtrAcct().setCcy("EUR");

			if (getBANK_SORT_CODE() != null && !getBANK_SORT_CODE().isEmpty()
					&& configuration.getValue(getBANK_SORT_CODE() + BANK_SORT_CODE_EXTENSION) != null
					&& !configuration.getValue(getBANK_SORT_CODE() + BANK_SORT_CODE_EXTENSION).isEmpty()) {
				pmtInf.getDbtrAgt().getFinInstnld().setBic(xmlParser.getBICFromSortCode(configuration.getValue(getBANK_SORT_CODE() + BANK_SORT_CODE_EXTENSION)));

			} else {
				pmtInf.getDbtrAgt().getFinInstnld().setBic(xmlParser.getBICFromSortCode(rsEft.getString("bank_sort_code")));

			}
			document.getCstmrCdtTrfInitn().getPmtInfs().add(pmtInf);

			// Go through payment table model
			for (int i = 0; i < thisPaymentTM.getRowCount(); i++) {

				ProcessPurchasePayment newPayment = new ProcessPurchasePayment();

				// Create new transaction TM and set linked data
				newPayment.initBlankTM();

				// The amount's sign is dropped with abs() below, so either sign produces a
				// positive transfer amount.
				BigDecimal currentPayment = (BigDecimal) thisPaymentTM.getValueAt(i, 5);
				// Shadow column 5 holds the ledger entry being paid; its serial number and type
				// are linked to the payment.
				PurchaseLedger pl = (PurchaseLedger) thisPaymentTM.getShadowValueAt(i, 5);
				newPayment.setPledgerSer(pl.getSer());
				Short typ = new Short(pl.getTyp());
				newPayment.setPledgerTyp(typ.intValue());

				Supplier sup = Supplier.findbyPK(thisPaymentTM.getShadowValueAt(i, 0).toString());
				newPayment.setCurrentSupplier(sup);

				PurchaseLedger purchaseLedger = (PurchaseLedger) (thisPaymentTM.getShadowValueAt(i, 5));
				// The ledger entry is saved as processed at once, inside the open transaction, so
				// a later failure rolls this back too.
				purchaseLedger.setPaymentProcessed(new Short((short) 1));
				purchaseLedger.saveNoControlUpdate();

				// Build the credit transfer for this payment
				SuppBankExt suppBankExt = SuppBankExt.findByCod(newPayment.getCurrentSupplier().getCod());

				CdtTrfTxInf cdtTrfIxInf = new CdtTrfTxInf();
				cdtTrfIxInf.getPmtId().setEndToEndId(company.getNam());
				cdtTrfIxInf.getAmt().getInstdAmt().setCcy("EUR");
				// Like the EFT amount above, this throws if the value has more than two decimal
				// places.
				cdtTrfIxInf.getAmt().getInstdAmt().setValue(currentPayment.abs().setScale(2));
				cdtTrfIxInf.getCdtrAgt().getFinstnld().setBic(suppBankExt.getSwiftCode());
				cdtTrfIxInf.getCdtr().setNm(newPayment.getCurrentSupplier().getNam());
				cdtTrfIxInf.getCdtrAcct().getId().setIban(suppBankExt.getIban());
				document.getCstmrCdtTrfInitn().getPmtInfs().get(0).getCdtTrfTxInf().add(cdtTrfIxInf);

				// The total is built from absolute values, so it matches the sum of the instructed
				// amounts.
				totalPayment = totalPayment.add(currentPayment.abs());

				creditCount++;

				// set the shadow data in thisPaymentModel
				thisPaymentTM.setShadowValueAt(newPayment, i, 4);
			}
			// The total in cents, with scale 0; for example, 123.45 becomes 12345.
			BigDecimal totalValue = BigDecimal.valueOf(00, 0);
			totalValue = totalPayment.multiply(new BigDecimal("100"));
			totalValue = totalValue.setScale(0);

			// Every non-excluded row of the filtered model is marked processed before the file is written.
			for (int i = 0; i < thisFilteredTM.getRowCount(); i++) {
				// Rows the user excluded are left unmarked.
				if (isRowExcluded(i)) {
					continue;
				}

				// Column 1's shadow holds the ledger entry, as in processRemittance.
				PurchaseLedger pl = (PurchaseLedger) thisFilteredTM.getShadowValueAt(i, 1);
				pl.setPaymentProcessed(new Short((short) 1));
				pl.saveNoControlUpdate();
			}
			
			// Only the control sums are set here, because both transaction counts were set before
			// the loop.
			document.getCstmrCdtTrfInitn().getGrpHdr().setCtrlSum(totalPayment.setScale(2));
			document.getCstmrCdtTrfInitn().getPmtInfs().get(0).setCtrlSum(totalPayment.setScale(2));

			GenerateAIBSEPAXML GenerateAIBSEPAXML = new GenerateAIBSEPAXML(document, bankFileName);
			try {
				GenerateAIBSEPAXML.generateXml();
				success = true;
			} catch (JAXBException ex) {
				throw new RuntimeException("Failed to produce xml file", ex);
			}

		} catch (NoEftControlException nefte) {
			// Unlike processRemittance, every checked failure here is wrapped in a plain
			// RuntimeException.
			throw new RuntimeException(nefte.getMessage(), nefte);
		} catch (JDataUserException e) {
			throw new RuntimeException(e);
		} catch (SQLException sql) {
			throw new RuntimeException(sql);
		} finally {
			// The ledger flags, the counter update and the payments are committed together, or
			// else rolled back together.
			DBConnection.commitOrRollback(transaction, success);
		}
	}

	public String getBANK_USER_NAME() {
		return BANK_USER_NAME;
	}

	public void setBANK_USER_NAME(String BANK_USER_NAME) {
		this.BANK_USER_NAME = BANK_USER_NAME;
	}

	public String getBANK_SORT_CODE() {
		return BANK_SORT_CODE;
	}

	public void setBANK_SORT_CODE(String BANK_SORT_CODE) {
		this.BANK_SORT_CODE = BANK_SORT_CODE;
	}

	public String getBANK_AC_NUM() {
		return BANK_AC_NUM;
	}

	public void setBANK_AC_NUM(String BANK_AC_NUM) {
		this.BANK_AC_NUM = BANK_AC_NUM;
	}

	
}
