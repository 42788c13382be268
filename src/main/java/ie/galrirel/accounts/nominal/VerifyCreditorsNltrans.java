package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.purchases.ProcessCompleteBatches;
import ie.galrirel.accounts.purchases.PurchaseCCDetail;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.purchases.PurchaseTxDetail;
import ie.galrirel.common.Period;
import ie.galrirel.common.task.DlgProgressMonitor;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Creditors utility regarding nominal transactions.
 */
public class VerifyCreditorsNltrans extends VerifyNltrans
{

 	public VerifyCreditorsNltrans()
 	{
 		super();
 	}

 	/**
 	 * Get list of verify results.
 	 * @param aPeriod the period passed to the verify procedure.
 	 * @param aSuppressOk - suppress results for OK batches.
 	 */
 	public static List getVerifyCreditorsList(Period aPeriod, boolean aSuppressOk)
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
			// verify_cr_nl takes the period date and the suppress flag. Each result row gives
			// direction, source, batch, ledger sum, nominal sum, period date and status, in that
			// column order.
			PreparedStatement s = c.prepareCall("{ call verify_cr_nl(?,?) }");

            s.setDate(1, aPeriod.getSQLDate());
			s.setInt(2, suppressOk);

			r = s.executeQuery();

			while (r.next())
			{
 			    VerifyCreditorsNltrans verify = new VerifyCreditorsNltrans();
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
 		if (statusText.startsWith("Batch OK"))
 		{
 			return; // Nothing to repair
 		}
 		if (statusText.startsWith("[DELETE]"))
 		{
 			deleteNominalBatch(); // The source/batch for the verify record is the nominal record, which is to be deleted.
 		}
 		else if (statusText.startsWith("[MOVE]"))
 		{
 			// The direction decides which side moves. For creditors to nominal the nominal batch
 			// takes the given period; otherwise it takes the period of the first purchase ledger
 			// row.
 			if (getVerifyDirection().startsWith("Creditors to Nominal"))
			{
 				repairNominalBatchPeriod(aPeriod); // Source/batch refers to nominal batch which is to have the period entry corrected.
			}
 			else
 			{
 				repairPurchaseBatchPeriod();
 			}
 		}
 		else
 		{
 			// No easy repair - so just rebuild the batch in nominal by deleting and repeating.
 			rebuildNominalBatch(statusText);
 		}
 	}

 	/**
 	 * Sets the nominal batch period to the period of the first pledger transaction
 	 * for the verify source/batch.
 	 */
 	public void repairPurchaseBatchPeriod()
 	{
 		// Locate a pledger transaction for the verify source/batch.

		Connection c = DBConnection.getConnection();
		PreparedStatement s = null;

		try // to find the first pledger transaction for this source/batch.
		{
			s = c.prepareStatement("select * from pledger where source = ? and batch = ? ");
			s.setString(1, getSource()); // source stored in verify entity is the nominal batch source
			s.setInt(2, getBatch()); // batch stored in verify entity is the nominal batch
		}
		catch(SQLException err)
		{
			throw new WrappedException(err);
		}
		List pledgerList = PurchaseLedger.getET().buildListFromPS(s);
 		PurchaseLedger firstItem = null; // Information from first transaction is used for repair.
 		// If there are no matching pledger rows, nothing is changed.
 		if (! pledgerList.isEmpty())
 		{
 		    firstItem = (PurchaseLedger)pledgerList.get(0);
        	// Only the first row's period is used; the other rows in the batch are not consulted.
        	Period period = new Period(firstItem.getPeriod());
 		    repairNominalBatchPeriod(period);
 		}
 	}

 	/**
 	 * Check the pledger transaction period matches the nominal batch for its source/batch,
 	 * rebuilding the nominal batch if not.
  	 */
 	public void checkPledgerTransaction(PurchaseLedger pledger)
	{
		// The transaction derives extra details from verify transaction id
		setSource(pledger.getSource());
		setBatch(pledger.getBatch());

		// If the verify nl batch/pledger batch do not match on period...
		NominalBatch checkBatch = NominalBatch.findbyBatch(getSource(), getBatch());
		// Any period difference triggers a full rebuild tagged [SPLIT] rather than a period move.
		if (new Period(pledger.getPeriod()).compareTo(new Period(checkBatch.getPeriod())) != 0)
		{
			rebuildNominalBatch("[SPLIT]"); // Repair here means delete and repeat
		}
	}

	/**
	 * Try to repair the nominal batch by deleting it and repeating.
	 * @param aStr String identifying the nature of the rebuilt batch.
	 */
	public void rebuildNominalBatch(String aStr)
	{
		// Detail amounts are corrected first, so the rebuild posts the corrected figures.
		correctPdetailsVsPledger();
		DlgProgressMonitor progressMonitor = new DlgProgressMonitor();
		progressMonitor.run(new ProcessCompleteBatches(false, this.getSource(), this.getBatch(), aStr));
	}

	/**
	 * Sum of Purchasedetails Goods should be equal to PurchaseLedger amount - vat
	 * Vat on Purcahsedetails sum equal vat on PurchaseLedger
	 */
	private void correctPdetailsVsPledger()
 	{

		List<PurchaseLedger> pledgerList = PurchaseLedger.listByBatch(this.getSource(), this.getBatch());
 		BigDecimal pdVat, pdGoods;
 		for (PurchaseLedger pl : pledgerList)
 		{
 			pdVat = BigDecimal.ZERO;
 			pdGoods = BigDecimal.ZERO;
 	 		// If this list is empty, the whole method returns, so ledger rows after this one are
 	 		// not checked.
 	 		List<PurchaseTxDetail> pdetails = PurchaseTxDetail.listDetails(pl.getSer());
 	 		// If the details are missing alltogether
 	 		if (pdetails.isEmpty())
 	 		{
 	 			// TODO Revist here and consider building them.
 	 			return;
 	 		}

 	 		for (PurchaseTxDetail tx : pdetails)
 	 		{
 	 			// Detail totals keep their signs, while the ledger amounts are taken as absolute
 	 			// values.
 	 			pdGoods = pdGoods.add(tx.getGoods());
 	 			pdVat = pdVat.add(tx.getVat());
 	 		}
 	 		// Example: ledger vat of -23.00 gives 23.00. Details totalling 22.95 leave a
 	 		// difference of 0.05, which is added to the first detail.
 	 		BigDecimal vatDiff = pl.getVat().abs().subtract(pdVat);
 	 		// If Correction within 10p, then correct it
 	 		if (vatDiff.compareTo(BigDecimal.ZERO) != 0 && (vatDiff.compareTo(BigDecimal.valueOf(0.11)) < 0 && vatDiff.compareTo(BigDecimal.valueOf(-0.11)) > 0))
 	 		{
 	 			// Only non-zero differences strictly between -0.11 and 0.11 are absorbed by the
 	 			// first detail; larger ones are left as they are.
 	 			PurchaseTxDetail pd = pdetails.get(0);
 	 			pd.setVat(pd.getVat().add(vatDiff));
 	 			try
 	 			{
 	 				pd.save();
 	 			}
 	 			catch (JDataUserException ex)
 	 			{
 	 				throw new WrappedException(ex);
 	 			}

 	 		}

	 		// *** NOTE *** BIG ASSUMPTION HERE THAT THE PLEDGER.AMOUNT HAS BEEN CORRECTED TO INCORPORATE THE VAT AMOUNT
 	 		// Warning we use pledger.amount here.
 	 		BigDecimal goodsDiff = (pl.getAmount().abs().subtract(pl.getVat().abs())).subtract(pdGoods);
 	 		// Expected goods are the ledger amount less vat: 123.00 - 23.00 = 100.00. Details of
 	 		// 99.98 give 0.02, which is added to the first detail under the same tolerance.
 	 		PurchaseTxDetail pd = pdetails.get(0);
 	 		// If Correction within 10p, then correct it
 	 		if (goodsDiff.compareTo(BigDecimal.ZERO) != 0 && (goodsDiff.compareTo(BigDecimal.valueOf(0.11)) < 0 && goodsDiff.compareTo(BigDecimal.valueOf(-0.11)) > 0))
 			{
 				pd.setGoods(pd.getGoods().add(goodsDiff));
  	 			try
 	 			{
  	 				pd.save();
 	 			}
 	 			catch (JDataUserException ex)
 	 			{
 	 				throw new WrappedException(ex);
 	 			}
 			}

 	 		// Correct the goods vs Purchasecostcentredetails amounts
 	 		List pcc =  pd.childPurchaseCCDetails();
 	 		// The first detail's goods, after any correction above, are the target for its
 	 		// cost-centre lines.
 	 		BigDecimal pccTotal = BigDecimal.ZERO;
 	 		BigDecimal pccDiff = BigDecimal.ZERO;

 	 		if (! pcc.isEmpty())
 	 		{
 	 	 		for (Object obj :pcc)
	 	 		{
 	 				PurchaseCCDetail cc = (PurchaseCCDetail)obj;
 	 				pccTotal = pccTotal.add(cc.getGoods());
	 	 		}
 	 	 		pccDiff = pd.getGoods().subtract(pccTotal);
 	 		}

 	 		// Any cost-centre difference goes to the first cost-centre line with no tolerance
 	 		// limit. With no cost-centre lines pccDiff stays zero, so pcc.get(0) is never reached.
 	 		if (pccDiff.compareTo(BigDecimal.ZERO) != 0)
 			{
 	 			PurchaseCCDetail cc = (PurchaseCCDetail)pcc.get(0);
 	 			cc.setGoods(cc.getGoods().add(pccDiff));
 	 			try
 	 			{
 	 				cc.save();
 	 			}
 	 			catch (JDataUserException ex)
 	 			{
 	 				throw new WrappedException(ex);
 	 			}

 			}
 		} // Loop ends
 	} // Method ends
}
