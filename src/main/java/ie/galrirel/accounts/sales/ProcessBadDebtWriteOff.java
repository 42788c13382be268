/*
 * Writes off one customer's whole balance as a bad debt. setCustomer loads the customer, and it
 * must run before completeProcess. completeProcess runs the write-off and a status history entry
 * in one transaction, committing only if both succeed. The write-off checks the customer, flags it
 * as a bad debt, works out the balance and its VAT, and posts a three-line nominal batch. It then
 * adds a written-off ledger row that carries the new batch number.
 */
package ie.galrirel.accounts.sales;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCException;
import ie.torletec.hire.Chead;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Process the bad debt write-off for a single nominated customer.
 */
public class ProcessBadDebtWriteOff {
	/**
	 * Null until a setCustomer call; completeProcess dereferences it.
	 */
	Customer myCustomer = null;

	public ProcessBadDebtWriteOff() {
	}

	/* Set this object to process the Customer*/
	public void setCustomer(Customer cust) {
		if (cust == null) {
			throw new RuntimeException("Customer set can not be NULL");
		}
		myCustomer = cust;
		// Reloads the customer by depot and code, so later checks use the stored record rather
		// than the object passed in.
		myCustomer = Customer.findbyLocationCust(myCustomer.getDepot(), myCustomer.getCod());
	}

	/* Set this object to process the Customer*/
	public void setCustomer(short depot, String cust) {
		myCustomer = Customer.findbyLocationCust(depot, cust);
	}

	/** Launch processing */
	public void completeProcess() {
		final String sql = "{call writeoff_bad_debt(?,?,?)}";
		final String tran = "processbaddebt";

		PreparedStatement ps = null;
		ResultSet rs = null;
		boolean success = false;

		try {
			DBConnection.startTransaction(tran);
			handleBadDebtWriteOff(myCustomer);
			CustomerStatusHistory.newEntry(myCustomer.getDepot(), myCustomer.getCod(), "Bad debt");
			success = true;
		} catch (JDataRuntimeException ex) {
			// Any JDataRuntimeException, including every validation failure below, becomes an
			// ApplicationException with its message, and finally rolls the transaction back.
			throw new ApplicationException(ex.getLocalizedMessage());
		} finally {
			DBConnection.commitOrRollback(tran, success);
			Helper.close(rs);
			Helper.close(ps);
		}
	}

	
	
	private void handleBadDebtWriteOff(Customer cust) {

		List<Sledger> sledgerList = new ArrayList<Sledger>();
		if (cust.isBadDebt()) {
			throw new JDataRuntimeException("Customer is Already a bad debt");
		}
		Sledger.verifyBadDebtTransactions(cust, Sledger.WRITEOFF_BAD_DEBT); // table check
		
		// Customer must have no outstanding contracts
		if (! Chead.listContracts(cust).isEmpty() ) {
			throw new JDataRuntimeException("Customer has Outstanding Contracts.");
		}
			
		sledgerList = Sledger.getSledgerListByCustomer(cust);
		if (sledgerList.isEmpty()) {
			throw new JDataRuntimeException("Customer has no transactions.");
		}

		for (Sledger sled : sledgerList) {
			// Rows other than the two bad-debt types, with a type above 10 and a non-zero
			// outstanding amount, block the write-off.
			if (sled.getTyp() != SalesType._BAD_DEBTS_WRITTEN_OFF && sled.getTyp() != SalesType._BAD_DEBTS_RECOVERED
					&& sled.getTyp() > 10
					&& sled.getOs().compareTo(BigDecimal.ZERO) != 0) {
				// Will be a payment on account
				throw new JDataRuntimeException("There are unallocated payments they must be allocated first. ");
			}
		}

		// The balance is the sum of row amounts, leaving out bad-debt written-off and recovered
		// rows.
		BigDecimal balance = BigDecimal.ZERO;
		for (Sledger sled : sledgerList) {
			// Types 16 and 18 are left out of the balance
			if (sled.getTyp() != SalesType._BAD_DEBTS_WRITTEN_OFF && sled.getTyp() != SalesType._BAD_DEBTS_RECOVERED ) {
				balance = balance.add(sled.getAmount());
			}
		}
		// Nothing to write off when the balance is zero
		if (balance.compareTo(BigDecimal.ZERO) == 0) {
			throw new JDataRuntimeException("Customer Balance must be NON ZERO. ");
		}
		
		cust.setBadDebt(true);
		try {
			cust.save();
		} catch (JDataUserException jerr) {
			throw new JDataRuntimeException(jerr.getLocalizedMessage());
		}
		
		BigDecimal vatTotal = BigDecimal.ZERO;

		for (Sledger sled : sledgerList) {
			// Skip types 16 and 18 and anything with nothing outstanding
			if (sled.getTyp() != SalesType._BAD_DEBTS_WRITTEN_OFF 
			 && sled.getTyp() != SalesType._BAD_DEBTS_RECOVERED
			 && sled.getOs().compareTo(BigDecimal.ZERO) != 0) {
				
				// A fully outstanding row adds its whole VAT; a part-paid row adds VAT in
				// proportion to what is outstanding. E.g. amount 123 with VAT 23 gives goods 100
				// and a rate of 23.0; outstanding 61.50 / 123.0 = 0.5000, times 23.0 = 11.50 VAT.
				if (sled.getOs().compareTo(sled.getAmount()) == 0) {
					// NO payments on account, so os same as original amount
					vatTotal = vatTotal.add(sled.getVat());
				} else {
					// We will need to work out a vat percentage based on the 
					// original goods and vat amounts
					BigDecimal goods = sled.getAmount().subtract(sled.getVat());
					
					BigDecimal vatPercentage = sled.getVat().multiply(BigDecimal.valueOf(100.0)).divide(goods, 1, BigDecimal.ROUND_HALF_DOWN);
					// Now calculate a 1% rate from the os
					BigDecimal onePercent = sled.getOs().divide(new BigDecimal(100).add(vatPercentage), 4, RoundingMode.DOWN);
					vatTotal = vatTotal.add(onePercent.multiply(vatPercentage).setScale(2, RoundingMode.HALF_DOWN));
				}
			}
		}
		// Create Nominal Batch Journal items and get batch number as a result
		int batchSeq = createBDTransactions(balance, vatTotal, cust);

		
		// The new row records the write-off: amount is minus the balance, VAT is minus the VAT
		// total, nothing is left outstanding, and it carries source "BD" and the completed batch
		// number.
		Sledger bd = new Sledger();
		bd.setDepot(cust.getDepot());
		bd.setCod(cust.getCod());
		bd.setDat(SystemInfo.getOperatingDate());
		bd.setPeriod(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()));
		bd.setTyp((short) SalesType._BAD_DEBTS_WRITTEN_OFF);
		bd.setAmount(balance.negate());
		bd.setVat(vatTotal.negate());
		bd.setLocation(cust.getDepot());
		bd.setContract(null);
		bd.setRef(null);
		bd.setOs(BigDecimal.ZERO);
		bd.setSource("BD");
		bd.setBatch(batchSeq);
		bd.setDescription("Bad Debt W/O");
		bd.setTxt(null);
		bd.setLodgement(null);
		bd.setOperator(SystemInfo.getOperator().getCod());
		bd.setInvtype(null);
		bd.setTim(SystemInfo.getOperatingDate());
		// clear
		bd.setCashNominal(null);
		bd.setCashInvoice(null);
		
		try {
			bd.save();
		} catch (JDataUserException jerr) {
			throw new JDataRuntimeException(jerr.getLocalizedMessage());
		}
	}
	
	
	/**
	 * Posts three entries into a new "BD" batch: the VAT account gets plus vat, bad debts gets
	 * plus goods (balance minus vat), and debtors gets minus balance, so they sum to zero; e.g.
	 * balance 200 and VAT 30 give 30 + 170 - 200. It returns the batch number from CompleteBatch.
	 */
	private int createBDTransactions(BigDecimal balance, BigDecimal vat, Customer cust) {

		// Create a Bad Debt Nominal Batch
		NominalBatch nlbatch = null;
		try {
			nlbatch = new NominalBatch("BD", "S", cust.getLocation());
		} catch (JDataNotFoundException nerr) {
			throw new JDataRuntimeException(nerr.getLocalizedMessage());
		}
		
		if (nlbatch == null) {
			throw new JDataRuntimeException("Failed to create Nominal Batch");
		}
		
		NominalTransaction trans = new NominalTransaction();
		
		// Do Vat transaction 
		trans.setCod(ReservedAccount.getReservedAccount("vat"));
		trans.setCc(null);
		trans.setPeriod(DparamsDB.getCurrentPeriod().getDate());
		trans.setDat(SystemInfo.getOperatingDate());
		trans.setSource("BD");
		trans.setBatch(nlbatch.getSeq());
		trans.setRef(cust.getCod());
		trans.setAmount(vat);
		trans.setDescription("Bad Debt W/O");
		trans.setNotes(null);
		trans.setAccrual("N");
		trans.setTmp("Y");
		trans.setLocation(cust.getDepot());
		trans.setCleared(null);
		trans.setCurrency(SystemInfo.getBaseCurrency());
		trans.setCurrencyAmount(vat);
		try {
			nlbatch.addTransactions(trans, NominalConsolidationType.NO_CONSOLIDATION);
		} catch (DCException derr) {
			throw new JDataRuntimeException(derr.getLocalizedMessage());
		}
		
		BigDecimal goods = balance.subtract(vat);
		// Do Bad Debts transaction
		trans = new NominalTransaction();
		trans.setCod(ReservedAccount.getReservedAccount("bad_debts"));
		trans.setCc(Depot.getDepotCostCentre(cust.getDepot()));
		trans.setPeriod(DparamsDB.getCurrentPeriod().getDate());
		trans.setDat(SystemInfo.getOperatingDate());
		trans.setSource("BD");
		trans.setBatch(nlbatch.getSeq());
		trans.setRef(cust.getCod());
		trans.setAmount(goods);
		trans.setDescription("Bad Debt W/O");
		trans.setNotes(null);
		trans.setAccrual("N");
		trans.setTmp("Y");
		trans.setLocation(cust.getDepot());
		trans.setCleared(null);
		trans.setCurrency(SystemInfo.getBaseCurrency());
		trans.setCurrencyAmount(goods);
		try {
			nlbatch.addTransactions(trans, NominalConsolidationType.NO_CONSOLIDATION);
		} catch (DCException derr) {
			throw new JDataRuntimeException(derr.getLocalizedMessage());
		}
		
		
		// Do Debtors transaction
		trans = new NominalTransaction();
		trans.setCod(ReservedAccount.getReservedAccount("debtors"));
		trans.setCc(null);
		trans.setDat(SystemInfo.getOperatingDate());
		trans.setSource("BD");
		trans.setBatch(nlbatch.getSeq());
		trans.setRef("");
		trans.setAmount(balance.negate());
		trans.setDescription("Batch Total");
		trans.setNotes(null);
		trans.setAccrual("N");
		trans.setTmp("Y");
		trans.setLocation(cust.getDepot());
		trans.setCleared(null);
		trans.setCurrency(SystemInfo.getBaseCurrency());
		trans.setCurrencyAmount(balance.negate());
		try {
			nlbatch.addTransactions(trans, NominalConsolidationType.NO_CONSOLIDATION);
		} catch (DCException derr) {
			throw new JDataRuntimeException(derr.getLocalizedMessage());
		}
		try {
			// The value returned by CompleteBatch becomes the batch number stored on the
			// written-off ledger row.
			return nlbatch.CompleteBatch();
		} catch (RuntimeException err) {
			throw new JDataRuntimeException(err.getLocalizedMessage());
		}
	}
}
