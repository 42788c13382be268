package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.Period;

/**
 * Generates the GRNI accrual batch and its reversal in the following period,
 * within a single transaction.
 */
public class ProcessGRNIAccrual extends DCSSwingWorker
{

    private Period period;
    private boolean success = false;

    public ProcessGRNIAccrual(Period period)
    {
        this.period = period;
    }

    @Override
	public Object nonGui()
    {

        DBConnection.startTransaction("GRNIAccrual");
        try
        {
            // Generate the Accrual Batch
            NominalBatch batch = GRNIClosingBatch.generate(period);

            // Generate the reversing batch
            NominalBatch reverse = ReverseBatch.generate(batch);
            reverse.setPeriod(period.addMonths(1));
            reverse.save();
            // Set only after both batches are saved, so commitOrRollback commits only then; any
            // exception before this point rolls back the accrual and its reversal together.
            success = true;
        }
        catch (JDataUserException jd)
        {
            // Wrap and Re-throw
            throw new WrappedException(jd);
        }
        finally
        {
            // Offically end Transaction
            DBConnection.commitOrRollback("GRNIAccrual", success);
        }

        return null;
    }

	public void postGui()
    {
        // Fires "complete" only when the transaction was committed.
        if (success)
        {
            firePropertyChange("complete", null, null);
        }
    }

}
