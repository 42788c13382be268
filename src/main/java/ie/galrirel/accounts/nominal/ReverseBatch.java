package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemInfo;

import java.util.List;

public class ReverseBatch {
	private ReverseBatch() {
	}

	/**
	 * Creates a new batch with status "C" holding the negated transactions of
	 * the given batch.
	 * 
	 * @param batch
	 *            The Batch to reverse.
	 * @return The reversed batch.
	 */
	public static NominalBatch generate(final NominalBatch batch) {
		// The whole reversal runs in one transaction. success is set only after the final save, so
		// any exception rolls everything back.
		boolean success = false;
		DBConnection.startTransaction("ReverseBatch");
		NominalBatch reverse = null;
		try {
			reverse = new NominalBatch(batch.getSource(), batch.getLedger(), batch.getLocation());
			// The reversal is dated on the operating date but keeps the original batch's period.
			reverse.setDat(SystemInfo.getOperatingDate());
			reverse.setPeriod(batch.getPeriod());
			reverse.setStat("C");
			// The batch is saved before the loop so its seq can be set as the batch on each
			// reversing transaction.
			reverse.save();
			final List<NominalTransaction> transactions = NominalBatch.getTransactionList(batch.getSource(),
					batch.getBatchNumber());
			for (final NominalTransaction transaction : transactions) {
				final NominalTransaction reverseTransaction = new NominalTransaction();
				// Each amount is negated, so 150.00 becomes -150.00 and the two batches net to
				// zero. A row with no currency amount (e.g. a GRNI accrual) reverses its amount.
				reverseTransaction.setAmount(transaction.getAmount().negate());
				reverseTransaction.setCurrencyAmount((transaction.isnullCurrencyAmount() ? transaction.getAmount()
						: transaction.getCurrencyAmount()).negate());
				reverseTransaction.setCod(transaction.getCod());
				reverseTransaction.setCurrency(transaction.getCurrency());
				reverseTransaction.setDat(SystemInfo.getOperatingDate());
				reverseTransaction.setDescription("Reverse batch " + batch.getSeq());
				reverseTransaction.setLocation(transaction.getLocation());
				reverseTransaction.setNotes(transaction.getNotes());
				reverseTransaction.setPeriod(transaction.getPeriod());
				reverseTransaction.setRef(transaction.getRef());
				reverseTransaction.setSource(transaction.getSource());
				reverseTransaction.setBatch(reverse.getSeq());
				reverseTransaction.setCc(transaction.getCc());
				reverse.addTxs(reverseTransaction, NominalConsolidationType.ACCOUNT_CONSOLIDATION);
			}
			reverse.save();
			success = true;
		} catch (final JDataUserException user) {
			throw new WrappedException(user);
		} finally {
			DBConnection.commitOrRollback("ReverseBatch", success);
		}
		return reverse;
	}
}
