/*
 * Builds and saves one nominal batch that accrues goods received but not yet invoiced, valued at
 * expected unit cost and grouped by nominal code and location. generate runs a single query and
 * saves the batch header in state "I". It then adds a balancing pair of transactions for each
 * result row and saves the batch again in state "C". Both saves and all rows run inside one named
 * database transaction, which is committed only when the final save succeeds, and the saved batch
 * is returned.
 */
package ie.galrirel.accounts.nominal;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSPreparedStatement;
import ie.galrirel.common.Period;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GRNIClosingBatch {

	/**
	 * Generate batch of nominal transactions representing the closing of the GRNI account.
	 * 
	 * @param period
	 * @return NominalBatch
	 */
	public static NominalBatch generate(Period period) {
		
		if ( period == null )
			throw new RuntimeException("This process cannot be run with a null Period!");
			
		DCSPreparedStatement stat = new DCSPreparedStatement();
		// Each row's value is the outstanding quantity times the expected unit cost, summed. For
		// example, 10 received and 4 invoiced at 2.50 gives 15.00.
		stat.addColumns("N.cod, g.location, sum((f.qty_received - f.qty_invoiced) * po.unitcost_exp )");
		stat.addTables("product_type pt, product p, gi_detail g, freeze_gid f, pparams, po_detail po, po_head ph ,depot D,nominal N ");
		// Only frozen goods-in lines for the period held in pparams are counted, and only where
		// something is still uninvoiced on a purchase order not marked completely invoiced. The
		// period argument does not filter the query.
		stat.addWheres("pparams.period = f.period and f.gi_detail = g.nsuk  and g.product_type = pt.nsuk and p.nsuk = pt.product and f.qty_invoiced < f.qty_received and g.po_detail = po.nsuk and po.po_head = ph.nsuk and ph.completely_invd = 0" +
						" and D.cod = ph.location and N.cod = po.nominal ");												
		// Grouping by the first two selected columns gives one row per nominal code and location.
		stat.addGroupBys("1,2");
		
		String purchNominal		= null;
		BigDecimal accrualValue	= null;
		BigDecimal qtyReceived	= null;
		BigDecimal qtyInvoiced	= null;
		short locationCode 		= 1;
		BigDecimal value = BigDecimal.valueOf(0);

		// Get account number for accrual account
		String accrualAccount = NominalControl.AccrualsReservedAccount();
		
		// Create nominal transaction batch
		NominalBatch closeBatch = new NominalBatch("ST", "P", SystemInfo.getDepot().getCod());
		closeBatch.setDat(SystemInfo.getOperatingDate());
		closeBatch.setLocation(SystemInfo.getDepot().getCod());
		// The first save stores status "I". It is replaced by "C" only after every transaction has
		// been added.
		closeBatch.setStat("I");
		closeBatch.setPeriod(period.getDate());
		
		// Opened before the query and the first save, so the header and all transactions are
		// committed or rolled back together.
		DBConnection.startTransaction("GenerateGRNIClosingBatch");
		boolean success = false;
		
		ResultSet rs = null;
		try {
			
			rs = Helper.executeQuery(stat.getPreparedStatement());
			
			try {
				closeBatch.save();
			} catch (JDataUserException e) {
				throw new WrappedException(e);
			}
			
			while (rs.next()) {
					
							// A null nominal code falls back to the reserved default purchase
							// account, a null location to the current depot, and a null sum to
							// zero. A zero sum still produces a pair of zero-value transactions.
							if ( rs.getObject(1) != null) {
								purchNominal = rs.getString(1);
							} else {
								purchNominal = ReservedAccount.findByKeyName("default_purchase").getAccountCode();
							}
							
							if ( rs.getObject(2) != null) {
								locationCode = rs.getShort(2);
							} else {
								locationCode = SystemInfo.getDepot().getCod();
							}
							
							if ( rs.getObject(3) != null) {
								accrualValue = rs.getBigDecimal(3);
                                
                            } else {
								accrualValue = Helper.ZERO;
							}
	    					// Debit side: the outstanding value is posted to the purchase nominal.
	    					NominalTransaction tx = new NominalTransaction();
	    					tx.setCod(purchNominal);
	    					
	    					// A cost centre, taken from the row's location, is set only when the
	    					// nominal account is a trading account.
	    					if (Nominal.findbyPK(purchNominal).isTrading())
	    					{
	    						tx.setCc(Depot.getDepotCostCentre(locationCode));
	    					}
	    					else
	    					{
	    						tx.setCc(null);// All other Costcentres not needed
	    					}
	    					
	    					tx.setDat(SystemInfo.getOperatingDate());
	    					tx.setSource("ST");
	    					tx.setRef("");
	    					tx.setAmount(accrualValue);
	    					tx.setDescription("GRNI : " + period.toString());
	    					tx.setNotes(null);
	    					tx.setAccrual("Y");
	    					tx.setTmp("Y");
	    					// The transaction location is the current depot, not the row's
	    					// location, which only chooses the cost centre.
	    					tx.setLocation(SystemInfo.getDepot().getCod());
	    					tx.setCleared(null);
	    					closeBatch.addTxs(tx,NominalConsolidationType.NO_CONSOLIDATION);
	    
	    					// Credit side: the same value, negated, goes to the accruals reserved
	    					// account, so each pair nets to zero (15.00 and -15.00 in the example
	    					// above).
	    					NominalTransaction ttx = new NominalTransaction();
	    					ttx.setCod(accrualAccount);
	    					
	    					if (Nominal.findbyPK(accrualAccount).isTrading())
	    					{
	    						ttx.setCc(Depot.getDepotCostCentre(locationCode));
	    					}
	    					else
	    					{
	    						ttx.setCc(null);// All other Costcentres not needed
	    					}
	    					ttx.setDat(SystemInfo.getOperatingDate());
	    					ttx.setSource("ST");
	    					ttx.setRef("");
	    					ttx.setAmount(accrualValue.negate());
	    					ttx.setDescription("GRNI: " + period.toString());
	    					ttx.setNotes(null);
	    					ttx.setAccrual("Y");
	    					ttx.setTmp("Y");
	    					ttx.setLocation(SystemInfo.getDepot().getCod());
	    					ttx.setCleared(null);
	    					closeBatch.addTxs(ttx,NominalConsolidationType.NO_CONSOLIDATION);
				}
			
			// Marks the batch complete only once every row has been turned into its pair of
			// transactions.
			closeBatch.setStat("C");
			
			try {
				closeBatch.save();
				success = true;
			} catch (JDataUserException e) {
				throw new WrappedException(e);
			}
			
		} catch (SQLException se) {
			throw new WrappedException(se);
		} finally {
			// success becomes true only after the final save. Any exception from the query, either
			// save or the transaction building leaves it false, so the work is not committed. The
			// result set is released afterwards in either case.
			DBConnection.commitOrRollback("GenerateGRNIClosingBatch", success);
			Helper.killResultSetandStatement(rs);
		}	
		
		return closeBatch;
	}
}
