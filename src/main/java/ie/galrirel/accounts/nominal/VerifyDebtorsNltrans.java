package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.sales.ProcessCompleteCreditNotes;
import ie.galrirel.accounts.sales.ProcessCompleteInvoices;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.Period;
import ie.galrirel.common.task.DlgProgressMonitor;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Debtors utility regarding nominal transactions.
 */
public class VerifyDebtorsNltrans extends VerifyNltrans
{

 	public VerifyDebtorsNltrans()
 	{
 		super();
 	}

 	/**
 	 * Get list of verify results.
 	 * @param aPeriod the period passed to the verify procedure.
 	 * @param aSuppressOk - suppress results for OK batches.
 	 */
 	public static List getVerifyDebtorsList(Period aPeriod, boolean aSuppressOk)
 	{

 		List verifyList = new ArrayList();

		ResultSet r = null;
		String sql = "";
		// This is sent to the procedure as 1 to leave out OK batches, or 0 to include them.
		int suppressOk = 0; //  0 = false ie dont suppress ok batches / include ok batches in list.
 		if (aSuppressOk)
 		{
		 	suppressOk = 1;
 		}

		Connection c = DBConnection.getConnection();

		try
		{
			// verify_dr_nl returns the same column order as the creditors procedure: direction,
			// source, batch, ledger sum, nominal sum, period date and status.
			PreparedStatement s = c.prepareCall("{ call verify_dr_nl(?,?) }");

            s.setDate(1, aPeriod.getSQLDate());
			s.setInt(2, suppressOk);

			r = s.executeQuery();

			while (r.next())
			{
 			    VerifyDebtorsNltrans verify = new VerifyDebtorsNltrans();
 			    verify.setVerifyDirection(r.getString(1));
 			    verify.setSource(r.getString(2));
 			    verify.setBatch(r.getInt(3));
 			    verify.setLedgerSum(r.getBigDecimal(4));
 			    verify.setNlTransSum(r.getBigDecimal(5));
 			    Period per = null;
 			    if (r.getDate(6) == null)
 			    {
                     // A null date still gives a non-null period, so getPeriod never returns null
                     // for these results.
                     per = new Period("1899-12"); // Placeholder period when the record has no date.
 			    }
 			    else
         	   {
         	   	per= new Period(r.getDate(6));
         	   }
 			    verify.setPeriod(per);
 			    verify.setStatus(r.getString(7));
 			    verifyList.add(verify);
         	}
		}
		catch(SQLException err)
		{
			throw new WrappedException(err);
		}

		return verifyList;
 	}

 	/**
 	 * Try to repair the batch using the status information.
 	 */
 	public void repairBatch(Period aPeriod)
 	{
		String statusText = getStatus();
 		// The status prefix match is case sensitive.
 		if (statusText.startsWith("Batch Ok"))
 		{
 			return; // Nothing to repair
 		}
 		if (statusText.startsWith("[DELETE]"))
 		{
 			deleteNominalBatch(); // The source/batch for the verify record is the nominal record, which is to be deleted.
 		}
 		else if (statusText.startsWith("[MOVE]"))
 		{
 			// For sales to nominal the nominal batch takes the given period; otherwise it takes
 			// the period of the first sales ledger row.
 			if (getVerifyDirection().startsWith("Sales to Nominal"))
			{
 				repairNominalBatchPeriod(aPeriod); // Source/batch refers to nominal batch which is to have the period entry corrected.
			}
 			else
 			{
 				repairSalesBatchPeriod();
 			}
 		}
 		else
 		{
 			// No easy repair - so just rebuild the batch in nominal by deleting and repeating.
 			rebuildNominalBatch(statusText);
 		}
 	}

 	/**
 	 * Sets the nominal batch period to the period of the first sledger transaction
 	 * for the verify source/batch.
 	 */
 	public void repairSalesBatchPeriod()
 	{
 		// Locate a sledger transaction for the verify source/batch.

		Connection c = DBConnection.getConnection();
		PreparedStatement s = null;

		try // to find the first sledger transaction for this source/batch.
		{
			s = c.prepareStatement("select * from sledger where source = ? and batch = ? ");
			s.setString(1, getSource()); // source stored in verify entity is the nominal batch source
			s.setInt(2, getBatch()); // batch stored in verify entity is the nominal batch
		}
		catch(SQLException err)
		{
			throw new WrappedException(err);
		}
		List sledgerList = Sledger.getET().buildListFromPS(s);
 		Sledger firstItem = null; // Information from first transaction is used for repair.
 		// If there are no sledger rows for the batch, nothing is changed.
 		if (! sledgerList.isEmpty())
 		{
 		    firstItem = (Sledger)sledgerList.get(0);
        	Period period = new Period(firstItem.getPeriod());
 		    repairNominalBatchPeriod(period);
 		}
 	}

 	/**
 	 * Check the sledger transaction period matches the nominal batch for its source/batch,
 	 * rebuilding the nominal batch if not.
  	 */
 	public void checkSledgerTransaction(Sledger sledger)
	{
		// The transaction derives extra details from verify transaction id
		setSource(sledger.getSource());
		// This object's source and batch are overwritten by the transaction's, so later repairs on
		// this object act on that batch.
		setBatch(sledger.getBatch());

		// If the verify nl batch/sledger batch do not match on period...
		NominalBatch checkBatch = NominalBatch.findbyBatch(getSource(), getBatch());
		// Any period difference rebuilds the whole batch tagged [SPLIT].
		if (new Period(sledger.getPeriod()).compareTo(new Period(checkBatch.getPeriod())) != 0)
		{
			rebuildNominalBatch("[SPLIT]"); // Repair here means delete and repeat
		}
	}

	/**
	 * Try to repair the nominal batch by deleting it and repeating.
	 * Credit note batches (source MC) are reprocessed as credit notes, others as invoices.
	 * @param aStr String identifying the nature of the rebuilt batch.
	 */
	public void rebuildNominalBatch(String aStr)
	{
		// Unlike the creditors rebuild, no detail amounts are corrected before reprocessing.
		DlgProgressMonitor progressMonitor = new DlgProgressMonitor();
		// This is an exact, case-sensitive match on MC.
		if (getSource().equals("MC"))
		{
 			progressMonitor.run(new ProcessCompleteCreditNotes(false, this.getSource(), this.getBatch(), aStr));

 			// Returning here keeps the invoice processing below from also running on a credit note
 			// batch.
 			return;
 		}
		progressMonitor.run(new ProcessCompleteInvoices(false, this.getSource(), this.getBatch(), aStr));
	}

}
