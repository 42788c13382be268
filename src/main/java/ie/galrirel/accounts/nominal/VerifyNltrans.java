package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;

/**
 * Base class for verify objects regaring nominal transactions.
 * All concrete classes for debtors/creditors info use this.
 */
public class VerifyNltrans
{
	/**
	 * The defaults are empty strings and zero sums, so an unfilled result has no null text or
	 * amounts. Period stays null until it is set.
	 */
	private String source = "";
 	private int batch = 0;
	private BigDecimal ledgerSum = BigDecimal.valueOf(0);
	private BigDecimal nltransSum = BigDecimal.valueOf(0);
	private Period  period = null;
	private String status = "";

 	public VerifyNltrans()
 	{

 	}

	public String getSource()
	{
	   return source;
	}

	public void setSource(String aSource)
	{
	   source = aSource;
	}

	public int getBatch()
	{
	   return batch;
	}

	public void setBatch(int aBatch)
	{
	   batch = aBatch;
	}

	public BigDecimal getLedgerSum()
	{
	   return ledgerSum;
	}

	public void setLedgerSum(BigDecimal aLedgerSum)
	{
	   ledgerSum = aLedgerSum;
	}

	public BigDecimal getNlTransSum()
	{
	   return nltransSum;
	}

	public void setNlTransSum(BigDecimal aNlTransSum)
	{
	   nltransSum = aNlTransSum;
	}

	public Period getPeriod()
	{
	   return period;
	}

	public void setPeriod(Period aPeriod)
	{
	   period = aPeriod;
	}

	public String getStatus()
	{
	   return status;
	}

	public void setStatus(String aStatus)
	{
	   status = aStatus;
	}

 	/**
 	 * Identify whether the sales/purchases or nominal is where status applies.
 	 */
 	private String verifyDirection = "";

	public String getVerifyDirection()
	{
	   return verifyDirection;
	}

	public void setVerifyDirection(String aVerifyDirection)
	{
	   verifyDirection = aVerifyDirection;
	}

 	/**
 	 * Rather than rebuild the whole batch - might get lucky and repair the nominal batch period if that is all that is wrong with it.
 	 */
 	public void repairNominalBatchPeriod(Period aPeriod)
 	{
 			try
 			{
 			  // The batch header is saved before its transactions, so a failure in the loop below
 			  // leaves the header and any earlier transactions already moved.
 			  NominalBatch nlbatch = NominalBatch.findbyBatch(getSource(),getBatch());
 			  nlbatch.setPeriod(aPeriod);
 			  nlbatch.save();
 			}
 			catch(JDataUserException jerr)
 			{
 				throw new WrappedException(jerr);
 			}
        // Every nominal transaction of the source/batch takes the same period as the header.
        Iterator nltransIterator = NominalTransaction.getTransactions(getSource(), getBatch());
 		while (nltransIterator.hasNext())
 		{
 		 	NominalTransaction nltrans = (NominalTransaction)nltransIterator.next();
			nltrans.setPeriod(aPeriod);
 			try
 			{
 			  nltrans.save();
 			}
 			catch(JDataUserException jerr)
 			{
 				throw new WrappedException(jerr);
 			}
 		}
 	}

	/**
 	 * One of half-batch deletes. Here when one side of the batch isnt present in existing batches.
 	 * Simply delete record browser items of both nominalbatch and nomianltransaction.
 	 */
 	public void deleteNominalBatch()
 	{
	    // Transactions are removed before their batch header, each one marked deleted and then
	    // saved in turn.
	    Iterator nltransIterator =  NominalTransaction.getTransactions(getSource(),getBatch());

	    while (nltransIterator.hasNext())
	    {
	    	NominalTransaction nltrans = (NominalTransaction)nltransIterator.next();
	    	nltrans.setDeleted();
			try
			{
	    	 	nltrans.save();
			}
			catch(JDataUserException jerr)
			{
				throw new WrappedException(jerr);
			}
	    }

		try
		{
			// A save failure in the loop above stops before this point and leaves the header in
			// place.
			NominalBatch nlbatch = NominalBatch.findbyBatch(getSource(), getBatch());
			nlbatch.setDeleted();
			nlbatch.save();
		}
		catch(JDataUserException jerr)
		{
			throw new WrappedException(jerr);
		}

 	}

 	/**
 	 * Sets the period on the sales or purchase ledger transactions of the verify source/batch.
 	 * @param period Period
 	 * @param source String
 	 * @param batch int
 	 */
 	private void updateLedgerTransactions(Period period, String source, int batch)
 	{
 		Source srcObj;
 		try
 		{
 			srcObj = Source.findbyPK(source);
 		}
 		catch (JDataNotFoundException jerr)
 		{
 			// A source missing from the source table becomes an unchecked exception naming that
 			// source.
 			throw new RuntimeException(source + " is not found on the source table", jerr);
 		}
 		// Ledger "S" updates the sales ledger; any other value updates the purchase ledger.
 		if (srcObj.getLedger().equals("S"))
		{
 			Collection<Sledger> strans = Sledger.listByBatch(this.getSource(), this.getBatch());
 			for (Sledger sl : strans)
 			{
 				sl.setPeriod(period);
 				try
 				{
 					sl.save();
 				}
 				catch (JDataUserException jerr)
 				{
 					throw new WrappedException(jerr);
 				}
 			}
 		}
 		else
 		{
 			Collection<PurchaseLedger> ptrans = PurchaseLedger.listByBatch(this.getSource(), this.getBatch());
 			for (PurchaseLedger pl : ptrans)
 			{
 				pl.setPeriod(period);
 				try
 				{
 					pl.save();
 				}
 				catch (JDataUserException jerr)
 				{
 					throw new WrappedException(jerr);
 				}
 			}
 		}
 	}

}
