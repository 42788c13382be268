/*
 * Converts sales ledger, purchase ledger, plant history and disposal records into rows of a shared
 * transaction table, and converts those rows back into NominalTransaction, PlantHistory or
 * Disposals objects. Each method that maps to a TransactionDAO loads the existing row through the
 * source record's ser (as sledger_id, pledger_id or primary key, depending on the type) or starts
 * a fresh row. It then copies fields, stamps dates and the current operator, sets the deleted flag
 * and saves. The methods that map to a NominalTransaction look the row up the same way and hand it
 * to getNominalTransactionFromTransactionDAO. They return null when ser is zero. The delete
 * methods pass the ledger record to NominalBatch.
 */
package ie.torletec.util.multicurrency;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.CreditControlAccount;
import ie.galrirel.accounts.nominal.DebtorControlAccount;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.sales.Sledger;
import ie.torletec.dao.TransactionDAO;
import ie.torletec.hire.Disposals;
import ie.torletec.hire.PlantCost;
import ie.torletec.hire.PlantHistory;

import java.util.Date;

/**
 * Maps ledger row types to and from the transaction table.
 * 
 * Sledger records reference the debtors control account as their nominal_id.
 */
public class TransactionRowManager
{

	/**
	 * Writes the sales record as a ledger type "S" row and returns the saved TransactionDAO. It
	 * reuses the row whose sledger_id equals ser when one exists and otherwise fills the fresh
	 * object created first.
	 */
	public static TransactionDAO mapSledgerToTransactionDAO(Sledger sledger) throws JDataUserException
	{
		TransactionDAO transactionDAO = new TransactionDAO();
		// A ser of zero means the sales record has no key yet, so there is nothing to look up and
		// the fresh row is kept.
		if (sledger.getSer() != 0)
		{
			try
			{
				transactionDAO = TransactionDAO.findbySledgerId(sledger.getSer());
			}
			catch (JDataNotFoundException notFound)
			{
				// If we can't find the Sledger in Transaction create a new
				// transaction row
			}
		}

		// The nominal id is the debtors control account for the record's currency rather than an
		// account held on the sledger, so changing the currency moves the row to another control
		// account.
		transactionDAO.setNominalId(DebtorControlAccount.getDebtorsControl(sledger.getCurrency()).getCod());
		transactionDAO.setCurrency(sledger.getCurrency());

		// Clearing pledger_id alongside ledger type "S" keeps the row from also pointing at a
		// purchase record.
		transactionDAO.setPledgerId(null);
		transactionDAO.setLedgerTyp("S");

		// sledger_id is only copied for a keyed record; for a new one it comes from the sequence
		// configured before save.
		if (sledger.getSer() != 0)
		{
			transactionDAO.setSledgerId(sledger.getSer());
		}

		transactionDAO.setAccountCode(sledger.getCod());
		transactionDAO.setContract(sledger.getContract());
		transactionDAO.setPeriod(sledger.getPeriod());
		transactionDAO.setCashInvoice(sledger.getCashInvoice());
		transactionDAO.setTransactionTyp(sledger.getTyp());
		transactionDAO.setOperator(sledger.getOperator());
		transactionDAO.setBatch(sledger.getBatch());
		transactionDAO.setNotes(sledger.getTxt());
		transactionDAO.setAmount(sledger.getAmount());
		transactionDAO.setOs(sledger.getOs());

		// Sales rows store the same figure in both amount columns and both outstanding columns,
		// e.g. an amount of 100 and os of 40 give amount 100, currency amount 100, os 40 and
		// currency os 40.
		transactionDAO.setCurrencyAmount(sledger.getAmount());
		transactionDAO.setCurrencyOs(sledger.getOs());

		transactionDAO.setDat(sledger.getDat());
		transactionDAO.setRef(sledger.getRef());
		transactionDAO.setTim(sledger.getTim());
		transactionDAO.setDepot(sledger.getDepot());
		transactionDAO.setDescription(sledger.getDescription());
		transactionDAO.setCashNominal(sledger.getCashNominal());
		transactionDAO.setLocation(sledger.getLocation());
		transactionDAO.setSource(sledger.getSource());
		// A non-zero lodgement is copied, and zero with the null flag stores null. Zero without
		// the null flag leaves whatever the loaded row already held.
		if (sledger.getLodgement() != 0)
		{
			transactionDAO.setLodgement(sledger.getLodgement());
		}
		else if (sledger.isnullLodgement())
		{
			transactionDAO.setLodgement(null);
		}
		transactionDAO.setInvtype(sledger.getInvtype());
		transactionDAO.setVat(sledger.getVat());

		// The creation date is only stamped when absent, so a reloaded row keeps its first
		// creation date while the update date and operator are refreshed on every save.
		if (transactionDAO.getDateCreated() == null)
		{
			transactionDAO.setDateCreated(new Date());
		}

		transactionDAO.setDateUpdated(new Date());
		transactionDAO.setUpdatedByOperator(SystemInfo.getOperator().getCod());

		if (sledger.isDeleted())
		{
			transactionDAO.setDeleted();
		}
		else
		{
			// Writing false explicitly means a record that is no longer deleted clears a flag set
			// by an earlier save.
			transactionDAO.getRow().setBoolean("deleted", false);
		}

		// Sales rows take their generated key in sledger_id from transaction_sledger_id_seq, and
		// pledger_id is listed for inclusion in the insert, carrying the null set above.
		transactionDAO.getRow().setOverrideIndentity("sledger_id");
		transactionDAO.getRow().setOverrideTableSequence("transaction_sledger_id_seq");
		transactionDAO.getRow().setAutoIncFieldToIncludeInInsert(new String[] {"pledger_id"});

		transactionDAO.save();

		return transactionDAO;
	}

	/**
	 * 
	 * Map the Sledger to a NominalTransaction class.
	 * 
	 */
	@SuppressWarnings("static-access")
	public static NominalTransaction mapSledgerToNominalTransaction(Sledger sledger) throws JDataUserException
	{
		
		// Stays null when ser is zero, so an unsaved sales record yields null rather than an empty
		// transaction.
		TransactionDAO transactionDAO = null;

		if (sledger.getSer() != 0)
		{
			try
			{	
				// findbySledgerId is static, so calling it through the null variable does not
				// throw; the SuppressWarnings covers this style.
				transactionDAO = transactionDAO.findbySledgerId(sledger.getSer());
			}
			catch (JDataNotFoundException ex)
			{
				// A keyed record with no matching row yields a NominalTransaction built from an
				// empty TransactionDAO rather than null.
				transactionDAO = new TransactionDAO();
			}
				
		}
	
		return getNominalTransactionFromTransactionDAO(transactionDAO);

	}

	/**
	 * This method will map a NominalTransaction to a TransactionDAO
	 * 
	 * @param nltrans
	 * @return TransactionDAO
	 * @throws JDataUserException
	 */
	@SuppressWarnings("static-access")
	public static TransactionDAO mapNominalTransactionToTransactionDAO(NominalTransaction nltrans)
			throws JDataUserException
	{
		
		
		TransactionDAO transactionDAO = null;

		// A zero trans number or a missing row both give a new row, so each call ends with a saved
		// TransactionDAO.
		if (nltrans.getTransNo() != 0)
		{
			try
			{
				transactionDAO = transactionDAO.findbyPK(nltrans.getTransNo());
			}
			catch (JDataNotFoundException ex)
			{
				transactionDAO = new TransactionDAO();
			}

		}
		else
		{
			transactionDAO = new TransactionDAO();
		}

		// The nominal code is used directly as nominal id, unlike the ledger mappers, which derive
		// it from a control account. Ledger type and the ledger id columns are not touched, so a
		// reloaded row keeps its existing values.
		transactionDAO.setNominalId(nltrans.getCod());
		transactionDAO.setCc(nltrans.getCc());
		transactionDAO.setAccrual(nltrans.getAccrual());
		transactionDAO.setCleared(nltrans.getCleared());
		transactionDAO.setCurrency(nltrans.getCurrency());
		transactionDAO.setPeriod(nltrans.getPeriod());
		transactionDAO.setBatch(nltrans.getBatch());
		transactionDAO.setNotes(nltrans.getNotes());
		transactionDAO.setAmount(nltrans.getAmount());
		// Amount and currency amount are copied separately here, so a nominal row can hold
		// different figures in each.
		transactionDAO.setCurrencyAmount(nltrans.getCurrencyAmount());
		transactionDAO.setDat(nltrans.getDat());
		transactionDAO.setRef(nltrans.getRef());
		transactionDAO.setDescription(nltrans.getDescription());
		transactionDAO.setLocation(nltrans.getLocation());
		transactionDAO.setSource(nltrans.getSource());

		if (transactionDAO.getDateCreated() == null)
		{
			transactionDAO.setDateCreated(new Date());
		}
		transactionDAO.setDateUpdated(new Date());
		transactionDAO.setUpdatedByOperator(SystemInfo.getOperator().getCod());

		if (nltrans.isDeleted())
		{
			transactionDAO.setDeleted();
		}
		else
		{
			transactionDAO.getRow().setBoolean("deleted", false);
		}

		// Nominal rows take their key in id from transaction_id_seq, with both ledger id columns
		// named in the insert list.
		transactionDAO.getRow().setOverrideIndentity("id");
		transactionDAO.getRow().setOverrideTableSequence("transaction_id_seq");
		transactionDAO.getRow().setAutoIncFieldToIncludeInInsert(new String[] {"sledger_id", "pledger_id"});

		transactionDAO.save();

		return transactionDAO;
	}

	

	/**
	 * Deletes all transactions not in the given sledger object that have the
	 * sledger object's ser number as the references sledger_id.
	 * 
	 * @param sledger
	 * @throws JDataUserException
	 */
	public static void deleteTransactionsExcept(Sledger sledger) throws JDataUserException
	{
		NominalBatch.deleteTransactionsExcept(sledger);
	}
	
	/**
	 * deletes All Transactions related to this sledger object
	 * 
	 * @param sledger
	 * @throws JDataUserException
	 */
	public static void deleteSledger(Sledger sledger) throws JDataUserException
	{
		NominalBatch.deleteAllTransactions(sledger);
	}

	
	
	// Purchases ledger mappers.
	
	/**
	 * Deletes all transactions not in the given pledger object that have the
	 * pledger object's ser number as the references pledger_id.
	 * 
	 * @param pledger
	 * @throws JDataUserException
	 */
	public static void deleteTransactionsExcept(PurchaseLedger pledger) throws JDataUserException
	{
		// Makes the same NominalBatch.deleteFromBatch call as deleteFromBatch(PurchaseLedger)
		// below.
		NominalBatch.deleteFromBatch(pledger);
		
	}

	/**
	 * Map the PurchaseLedger object to an TransactionDAO.
	 * 
	 * @param pledger
	 * @return TransactionDAO
	 * @throws JDataUserException
	 */
	
	public static TransactionDAO mapPledgerToTransactionDAO(PurchaseLedger pledger) throws JDataUserException
	{
			
				
		// Purchase counterpart of mapSledgerToTransactionDAO: reuses the row whose pledger_id
		// equals ser, otherwise fills this fresh object, and saves it as ledger type "P".
		TransactionDAO transactionDAO = new TransactionDAO();
		if (pledger.getSer() != 0)
		{
			try
			{
				transactionDAO = TransactionDAO.findbyPledgerId(pledger.getSer());
			}
			catch (JDataNotFoundException notFound)
			{
				// If we can't find the Pledger in Transaction, it is a new record
			}
		}
		
		
		// The nominal id is the creditors control account for the supplier, where the sales side
		// chooses by currency.
		transactionDAO.setNominalId(CreditControlAccount.getCreditorsControlForSupplier(pledger.getSupplier())); 
		transactionDAO.setCurrency(pledger.getCurrency());		
		// Clearing sledger_id keeps a purchase row from also pointing at a sales record.
		transactionDAO.setSledgerId(null);
		transactionDAO.setLedgerTyp("P");

		if (pledger.getSer() != 0)
		{
			transactionDAO.setPledgerId(pledger.getSer());		
		}
				
		transactionDAO.setAccountCode(pledger.getSupplier());		
		transactionDAO.setConversionRate(pledger.getConversionRate());		
		transactionDAO.setPeriod(pledger.getPeriod());				
		transactionDAO.setLocked(pledger.getLocked());		
		transactionDAO.setTransactionTyp(pledger.getTyp());		
		transactionDAO.setPaymentMethod(pledger.getPaymentMethod());		
		transactionDAO.setBatch(pledger.getBatch());		
		transactionDAO.setQueryNoteGroup(pledger.getQueryNoteGroup());
		
		// Purchase ledger amounts are stored negated in the transaction table.
		transactionDAO.setAmount(pledger.getAmount().negate());
		// Currency amount comes from the original figure rather than the amount, e.g. amount 250
		// and original 200 store amount -250 and currency amount -200.
		transactionDAO.setCurrencyAmount(pledger.getOriginal().negate());
		transactionDAO.setOs(pledger.getOs().negate());
		transactionDAO.setCurrencyOs(pledger.getCurrencyOs().negate());
		
		transactionDAO.setDat(pledger.getDat());		
		// The payment due date is written to the payment_due_date column directly on the row.
		transactionDAO.getRow().setDate("payment_due_date", pledger.getPaymentDueDate());
		transactionDAO.setRef(pledger.getRef());		
		// The description column receives the supplier's reference (your ref), not a separate
		// description.
		transactionDAO.setDescription(pledger.getYourRef());		
		transactionDAO.setPaymentProcessed(pledger.getPaymentProcessed());		
		transactionDAO.setQueryActive(pledger.getQueryActive());		
		// The two boolean flags are stored as 1 for true and 0 for false.
		transactionDAO.setPassed(pledger.isPassed() ? 1:0);
		transactionDAO.setPoInvoice(pledger.isPoInvoice() ? 1:0);		
		transactionDAO.setSource(pledger.getSource());		
		// For purchase rows the depot column holds the bank-cleared value.
		transactionDAO.setDepot(pledger.getBankCleared());		
		transactionDAO.setImageRefId(pledger.getImageRefId());
		transactionDAO.setVat(pledger.getVat());
		
		if (transactionDAO.getDateCreated() == null) {
			transactionDAO.setDateCreated(new Date());
		}
				
		transactionDAO.setDateUpdated(new Date());
		transactionDAO.setUpdatedByOperator(SystemInfo.getOperator().getCod());
		// Location comes from the current session's depot, not from the purchase record, so it
		// reflects the site of the operator saving last.
		transactionDAO.setLocation(SystemInfo.getDepot().getCod());
		
		if(pledger.isDeleted())
		{
			transactionDAO.setDeleted();
		}
		else
		{
			transactionDAO.getRow().setBoolean("deleted", false);
		}
		
		// Purchase rows take their key in pledger_id from transaction_pledger_id_seq, and
		// sledger_id is listed for the insert, carrying the null set above.
		transactionDAO.getRow().setOverrideIndentity("pledger_id");
		transactionDAO.getRow().setOverrideTableSequence("transaction_pledger_id_seq");
		transactionDAO.getRow().setAutoIncFieldToIncludeInInsert(new String[] {"sledger_id"});
		
		
		transactionDAO.save();
				
		return transactionDAO;
	}
	
	/**
	 * Delegates to NominalBatch.deleteFromBatch for the given Pledger record.
	 * 
	 */
	public static void deleteFromBatch(PurchaseLedger pledger) throws JDataUserException  
	{
		NominalBatch.deleteFromBatch(pledger);				
	}
	
	/**
	 * Passes the purchase record to NominalBatch.deleteBatch.
	 */
	public static void deleteBatch(PurchaseLedger pledger) throws JDataUserException  
	{
		NominalBatch.deleteBatch(pledger);				
	}	
	
	/**
	 * Map the PurchaseLedger object to an NominalTransaction.
	 * 
	 * @param pledger
	 * @return NominalTransaction
	 * @throws JDataUserException
	 */
	@SuppressWarnings("static-access")
	public static NominalTransaction mapPledgerToNominalTransaction(PurchaseLedger pledger) throws JDataUserException
	{
		
		// Stays null when ser is zero, so an unsaved purchase record yields null.
		TransactionDAO transactionDAO = null;

		if (pledger.getSer() != 0)
		{
			try
			{
				
				// findbyPledgerId is static, so the call through the null variable does not throw.
				transactionDAO = transactionDAO.findbyPledgerId(pledger.getSer());
			}
			catch (JDataNotFoundException ex)
			{
				transactionDAO = new TransactionDAO();
			}
		}
		
		return getNominalTransactionFromTransactionDAO(transactionDAO);
		
	}

	/**
	 * Writes a plant history record as a ledger type "A" row keyed by transaction id and returns
	 * the saved TransactionDAO. Unlike the disposal mapper, it leaves sledger_id and pledger_id as
	 * loaded.
	 */
	public static TransactionDAO mapPlantHistoryToTransactionDAO(PlantHistory plantHistory) throws JDataUserException
	{
		
		TransactionDAO transactionDAO = null;

		if (plantHistory.getSer() != 0)
		{

			try
			{
				/*
				 * Note 'ser' column is transaction id not pledger_id or
				 * sledger_id.
				 */
				transactionDAO = TransactionDAO.findbyPK(plantHistory.getSer());

			}
			catch (JDataNotFoundException ex)
			{
				transactionDAO = new TransactionDAO();
			}
		}
		else
		{
			transactionDAO = new TransactionDAO();
		}

		transactionDAO.setLedgerTyp("A");

		transactionDAO.setTransactionTyp(plantHistory.getTyp());

		// Transaction types 3 and 7 store the customer as account code, and every other type
		// stores the supplier. For example, type 3 stores cust and type 1 stores supp.
		if ((transactionDAO.getTransactionTyp() != 3) && (transactionDAO.getTransactionTyp() != 7))
		{
			transactionDAO.setAccountCode(plantHistory.getSupp());
		}
		else
		{
			transactionDAO.setAccountCode(plantHistory.getCust());
		}

		transactionDAO.setDepot(plantHistory.getDepot());
		transactionDAO.setPeriod(plantHistory.getSalesPeriod());
		transactionDAO.setNotes(plantHistory.getNote());

		// The four unit value columns hold cost, depreciation, sell and plondi in that order; the
		// reverse mapping reads the same slots.
		transactionDAO.setUnitValue(plantHistory.getUnitCost());

		transactionDAO.setUnitValue2(plantHistory.getUnitDepn());

		transactionDAO.setQty(plantHistory.getQty());

		transactionDAO.setUnitValue3(plantHistory.getUnitSell());

		transactionDAO.setUnitValue4(plantHistory.getUnitPlondi());

		transactionDAO.setDat(plantHistory.getDat());
		
		transactionDAO.setRef(plantHistory.getInvoiceRef());
		transactionDAO.setLocation(plantHistory.getLocation());
		transactionDAO.setPcostSer(plantHistory.getPcost());

		// A zero iddetail id is skipped, so the loaded row keeps its previous value.
		if (plantHistory.getIddetailId() != 0)
		{
			transactionDAO.setIddetailId(plantHistory.getIddetailId());			
		}
		
		// The locked column carries the disposal type for asset rows, which the disposal mapper
		// also uses.
		transactionDAO.setLocked(plantHistory.getDisposalType());
		
		if (transactionDAO.getDateCreated() == null)
		{
			transactionDAO.setDateCreated(new Date());
		}
		
		transactionDAO.setDateUpdated(new Date());
		transactionDAO.setUpdatedByOperator(SystemInfo.getOperator().getCod());

		if (plantHistory.isDeleted())
		{
			transactionDAO.setDeleted();
		}
		else
		{
			transactionDAO.getRow().setBoolean("deleted", false);
		}

		// Keyed by id from transaction_id_seq, like nominal rows.
		transactionDAO.getRow().setOverrideIndentity("id");
		transactionDAO.getRow().setOverrideTableSequence("transaction_id_seq");
		transactionDAO.getRow().setAutoIncFieldToIncludeInInsert(new String[] {"sledger_id", "pledger_id"});

		transactionDAO.save();

		return transactionDAO;
	}

	/**
	 * Create the PlantHistory Record from the TransactionDAO.
	 * 
	 * The transaction id is mapped to the ser. Asset reg, Pdesc and Reg are
	 * taken from the related PlantCost record when it exists.
	 * 
	 * @param transactionDAO
	 * @return
	 */
	public static PlantHistory getPlantHistoryFromTransactionDAO(TransactionDAO transactionDAO)
	{
		if (transactionDAO == null)
		{
			return null;
		}

		PlantHistory plantHistory = new PlantHistory();

		// ser is taken from the row id and the object is flagged as persistent, as if it had been
		// loaded.
		plantHistory.getRow().setInt("ser", transactionDAO.getId());

		plantHistory.getRow().setPersistant(true);

		PlantCost pcost = null;

		try
		{
			// The row's pcost ser is the only link to the plant cost record.
			pcost = PlantCost.findbyPK(transactionDAO.getPcostSer());

			plantHistory.setAssetReg(pcost.getAssetReg());
			plantHistory.setPdesc(pcost.getPdesc());
			plantHistory.setReg(pcost.getReg());
		}
		catch (JDataNotFoundException jdx)
		{
			// We can't find the plant cost record so there is no asset reg,
			// Pdesc, Reg
		}

		// The account code always comes back as cust, whatever the transaction type; supp and typ
		// are not set here.
		plantHistory.setCust(transactionDAO.getAccountCode());

		plantHistory.setSalesPeriod(transactionDAO.getPeriod());

		plantHistory.setNote(transactionDAO.getNotes());

		plantHistory.setUnitCost(transactionDAO.getUnitValue());
	
		plantHistory.setUnitDepn(transactionDAO.getUnitValue2());
		
		plantHistory.setQty(transactionDAO.getQty());
		
		plantHistory.setUnitSell(transactionDAO.getUnitValue3());	
		
		plantHistory.setUnitPlondi(transactionDAO.getUnitValue4());

		plantHistory.setDisposalType(transactionDAO.getLocked());
		
		plantHistory.setDat(transactionDAO.getDat());
		
		plantHistory.setInvoiceRef(transactionDAO.getRef());		
		
		// The casts narrow to short, so a value outside -32768 to 32767 wraps, e.g. 40000 becomes
		// -25536.
		plantHistory.setLocation((short) transactionDAO.getLocation());

		plantHistory.setDepot((short) transactionDAO.getDepot());
		
		plantHistory.setPcost(transactionDAO.getPcostSer());		
		
		plantHistory.setIddetailId(transactionDAO.getIddetailId());

		return plantHistory;
	}

	

	/**
	 * Map the PlantHistory object to an NominalTransaction.
	 * 
	 * 
	 * @param plantHistory
	 * @return NominalTransaction
	 * @throws JDataUserException
	 */
	@SuppressWarnings("static-access")
	public static NominalTransaction mapPlantHistoryToNominalTransaction(PlantHistory plantHistory)
			throws JDataUserException
	{
		// Stays null when ser is zero, so an unsaved plant history yields null.
		TransactionDAO transactionDAO = null;

		if (plantHistory.getSer() != 0)
		{
			try
			{
				// findbyPK is static, so the call through the null variable does not throw.
				transactionDAO = transactionDAO.findbyPK(plantHistory.getSer());
			}
			catch (JDataNotFoundException ex)
			{
				transactionDAO = new TransactionDAO();
			}

		}

		return getNominalTransactionFromTransactionDAO(transactionDAO);
	}

	/**
	 * Builds a NominalTransaction from a row and flags it as persistent with trans_no set to the
	 * row id. A null row gives null.
	 */
	public static NominalTransaction getNominalTransactionFromTransactionDAO(TransactionDAO transactionDAO)
	{
		if (transactionDAO == null)
		{
			return null;
		}
		
		NominalTransaction nominalTransaction = new NominalTransaction();
		
		nominalTransaction.getRow().setPersistant(true);
		
		nominalTransaction.getRow().setInt("trans_no", transactionDAO.getId());

		nominalTransaction.setCod(transactionDAO.getNominalId());

		nominalTransaction.setCc(transactionDAO.getCc());

		nominalTransaction.setAccrual(transactionDAO.getAccrual());

		nominalTransaction.setCleared(transactionDAO.getCleared());

		nominalTransaction.setCurrency(transactionDAO.getCurrency());

		nominalTransaction.setPeriod(transactionDAO.getPeriod());

		nominalTransaction.setSource(transactionDAO.getSource());
		
		nominalTransaction.setBatch(transactionDAO.getBatch());

		nominalTransaction.setNotes(transactionDAO.getNotes());

		nominalTransaction.setAmount(transactionDAO.getAmount());

		nominalTransaction.setCurrencyAmount(transactionDAO.getCurrencyAmount());

		nominalTransaction.setDat(transactionDAO.getDat());

		nominalTransaction.setRef(transactionDAO.getRef());

		nominalTransaction.setDescription(transactionDAO.getDescription());

		// The location is narrowed to short, which wraps values beyond the short range the same
		// way as a cast.
		nominalTransaction.setLocation(new Integer(transactionDAO.getLocation()).shortValue());

		nominalTransaction.setTmp("N");

		// Cleared is copied again when present and replaced by "N" when null, so the result never
		// has a null cleared flag.
		if (transactionDAO.getCleared() != null)
		{
			nominalTransaction.setCleared(transactionDAO.getCleared());
		}
		else
		{
			nominalTransaction.setCleared("N");
		}

		// Accrual is set to "N" here, replacing the value copied from the row earlier.
		nominalTransaction.setAccrual("N");

		return nominalTransaction;
	}
	
	/**
	 * Writes a disposal as a ledger type "A" row keyed by transaction id and returns the saved
	 * TransactionDAO. Both ledger id columns are cleared.
	 */
	public static TransactionDAO mapDisposalsToTransactionDAO(Disposals disposals) throws JDataUserException
	{
		
		TransactionDAO transactionDAO = null;

		if (disposals.getSer() != 0)
		{

			try
			{
				/*
				 * Note 'ser' column is transaction id not pledger_id or
				 * sledger_id.
				 */
				transactionDAO = TransactionDAO.findbyPK(disposals.getSer());

			}
			catch (JDataNotFoundException ex)
			{
				transactionDAO = new TransactionDAO();
			}
		}
		else
		{
			transactionDAO = new TransactionDAO();
		}

		
		transactionDAO.setSledgerId(null);
		transactionDAO.setPledgerId(null);
		transactionDAO.setLedgerTyp("A");		
		transactionDAO.setAccountCode(disposals.getCust());	
		transactionDAO.setPeriod(disposals.getSalesPeriod());
		transactionDAO.setNotes(disposals.getNotes());
		transactionDAO.setUnitValue(disposals.getUnitCost());
		transactionDAO.setUnitValue2(disposals.getUnitDepn());		
		transactionDAO.setQty(disposals.getQty());		
		transactionDAO.setUnitValue3(disposals.getUnitSell());		
		// The disposal type goes into the locked column, the same slot the plant history mapper
		// uses.
		transactionDAO.setLocked(disposals.getDisposalType());		
		transactionDAO.setDat(disposals.getDat());		
		transactionDAO.setRef(disposals.getInvoiceRef());		
		transactionDAO.setLocation(disposals.getLocation());
		transactionDAO.setDepot(disposals.getDepot());
		transactionDAO.setPcostSer(disposals.getPcostSer());
		transactionDAO.setIddetailId(disposals.getIddetailId());
		
		if (transactionDAO.getDateCreated() == null)
		{
			transactionDAO.setDateCreated(new Date());
		}
		
		transactionDAO.setDateUpdated(new Date());
		transactionDAO.setUpdatedByOperator(SystemInfo.getOperator().getCod());

		if (disposals.isDeleted())
		{
			transactionDAO.setDeleted();
		}
		else
		{
			transactionDAO.getRow().setBoolean("deleted", false);
		}
		
		// No identity column, sequence or insert list is configured before this save, unlike the
		// other mappers that save.
		transactionDAO.save();
		
		return transactionDAO;
	}	
	/**
	 * Rebuilds a Disposals object from a row, flagged as persistent with ser set to the row id. A
	 * null row gives null.
	 */
	public static Disposals getDisposalsFromTransactionDAO(TransactionDAO transactionDAO) 
	{
		if (transactionDAO == null)
		{
			return null;
		}

		Disposals disposals = new Disposals();

		disposals.getRow().setInt("ser", transactionDAO.getId());

		disposals.getRow().setPersistant(true);

		PlantCost pcost = null;

		try
		{
			// When no plant cost matches the row's pcost ser, asset reg, pdesc and reg are left
			// unset.
			pcost = PlantCost.findbyPK(transactionDAO.getPcostSer());

			disposals.setAssetReg(pcost.getAssetReg());			
			disposals.setPdesc(pcost.getPdesc());
			disposals.setReg(pcost.getReg());
		}
		catch (JDataNotFoundException jdx)
		{
			// We can't find the plant cost record so there is no asset reg,
			// Pdesc, Reg
		}

		disposals.setCust(transactionDAO.getAccountCode());
		disposals.setSalesPeriod(transactionDAO.getPeriod());
		disposals.setNotes(transactionDAO.getNotes());
		disposals.setUnitCost(transactionDAO.getUnitValue());
		disposals.setUnitDepn(transactionDAO.getUnitValue2());		
		disposals.setQty(transactionDAO.getQty());		
		disposals.setUnitSell(transactionDAO.getUnitValue3());		
		disposals.setDisposalType(transactionDAO.getLocked());		
		disposals.setDat(transactionDAO.getDat());		
		disposals.setInvoiceRef(transactionDAO.getRef());		
		// Location and depot are narrowed to short, so values beyond the short range wrap.
		disposals.setLocation((short) transactionDAO.getLocation());
		disposals.setDepot((short) transactionDAO.getDepot());
		disposals.setPcostSer(transactionDAO.getPcostSer());
		disposals.setIddetailId(transactionDAO.getIddetailId());
		
		return disposals;
	}	

	/**
	 * 
	 * Map the Disposals to a NominalTransaction class.
	 * 
	 */
	@SuppressWarnings("static-access")
	public static NominalTransaction mapDisposalToNominalTransaction(Disposals disposals) throws JDataUserException
	{
		
		// Stays null when ser is zero, so an unsaved disposal yields null.
		TransactionDAO transactionDAO = null;

		if (disposals.getSer() != 0)
		{
			try
			{	
				// The disposal's ser is the transaction id.
				transactionDAO = transactionDAO.findbyPK(disposals.getSer());
			}
			catch (JDataNotFoundException ex)
			{
				// A keyed disposal with no matching row yields a NominalTransaction built from an
				// empty TransactionDAO.
				transactionDAO = new TransactionDAO();
			}
				
		}
	
		return getNominalTransactionFromTransactionDAO(transactionDAO);

	}
}
