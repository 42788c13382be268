/*
 * Builds a journal batch that accrues goods received but not yet invoiced. A grouped query yields
 * one total per purchase nominal and location, and each total becomes a debit on that nominal plus
 * an equal negative entry on the accruals reserved account. The batch is saved with status "I"
 * before any rows are read, then marked "C" and saved again. All of this runs inside one named
 * transaction whose commit or rollback depends on a flag that only the final save sets.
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

/**
 * This class provides functionality to generate batches
 * for GRNI closing.
 */
public class GRNIClosingBatch
{

    /**
     * This method will generate a closing batch for the specified
     * period, looping through the goods received but not invoiced
     * totals grouped by nominal and location.
     * @param period the specified period
     * @return the created journal batch
     *
     */
    public static NominalBatch generate(Period period)
    {
        // The period's date and text are used for the batch period and every description, so a
        // null period is refused before any database work starts.
        if (period == null)
        {
            throw new RuntimeException("This process cannot be run with a null Period!");
        }

        
        DCSPreparedStatement stat = new DCSPreparedStatement();
        // The third column is the uninvoiced quantity times the expected unit cost. For example,
        // 10 received and 4 invoiced at 2.50 gives 15.00, which is then summed within each group.
        stat.addColumns("N.cod, g.location, sum((f.qty_received - f.qty_invoiced) * po.unitcost_exp )");
        stat.addTables("product_type pt, product p, gi_detail g, freeze_gid f, pparams, po_detail po, po_head ph ,depot D,nominal N ");
        // Rows are picked by the period stored in pparams, not by the period argument. Only lines
        // with fewer units invoiced than received, on order heads not completely invoiced, are
        // included.
        stat.addWheres("pparams.period = f.period and f.gi_detail = g.nsuk  and g.product_type = pt.nsuk and p.nsuk = pt.product and f.qty_invoiced < f.qty_received and g.po_detail = po.nsuk and po.po_head = ph.nsuk and ph.completely_invd = 0" +
        				" and D.cod = ph.location and N.cod = po.nominal ");
        // The group-by uses column positions, so it groups by nominal code and location.
        stat.addGroupBys("1,2");

        String purchNominal = null;
        BigDecimal accrualValue = null;
        short locationCode = 1;

        //retrieve accruals account
        String accrualAccount = NominalControl.AccrualsReservedAccount();

        NominalBatch closeBatch = new NominalBatch("ST", "P", SystemInfo.getDepot().getCod());
        closeBatch.setPeriod(period.getDate());
        closeBatch.setDat(SystemInfo.getOperatingDate());
        closeBatch.setLocation(SystemInfo.getDepot().getCod());
        closeBatch.setStat("I");

        // The transaction name must match the one passed to commitOrRollback in the finally block.
        DBConnection.startTransaction("GenerateGRNIClosingBatch");
        boolean success = false;
        ResultSet rs = null;
        try
        {

            rs = Helper.executeQuery(stat.getPreparedStatement());
            //first call save to establish this batch on the server
            try
            {
                // The first save gives the batch its presence on the server before any
                // transactions are added to it.
                closeBatch.save();
            }
            catch (JDataUserException e1)
            {
                throw new ie.galrirel.JData.WrappedException(e1);
            }
            while (rs.next())
            {
            	
            	// When the nominal is null, the account of the "default_purchase" reserved account
            	// is used instead.
            	if(rs.getObject(1)!=null)
            	{
            		purchNominal = rs.getString(1);
            	}
            	else
            	{
            		purchNominal = ReservedAccount.findByKeyName("default_purchase").getAccountCode(); 
            	}
                
                if(rs.getObject(2)!=null)
                {
                	locationCode = rs.getShort(2);
                }
                else
                {
                	locationCode = SystemInfo.getDepot().getCod();
                }
                
                if(rs.getObject(3)!=null)
                {
                	accrualValue = rs.getBigDecimal(3);
                }
                else
                {
                	// A null sum becomes zero, and the debit and credit pair is still written.
                	accrualValue = Helper.ZERO;
                }
                
                //debit the purchase nominal
                NominalTransaction tx = new NominalTransaction();
                tx.setCod(purchNominal);
                // Only trading nominals get a cost centre, taken from the row's location; other
                // nominals get null.
                if (Nominal.findbyPK(purchNominal).isTrading())
                    tx.setCc(Depot.getDepotCostCentre(locationCode));
                else
                    tx.setCc(null);

                tx.setDat(SystemInfo.getOperatingDate());
                tx.setSource("ST");
                tx.setRef("");
                tx.setAmount(accrualValue);
                tx.setDescription("GRNI : " + period.toString());
                tx.setNotes(null);
                tx.setAccrual("Y");
                //default all transactions to Y
                tx.setTmp("Y");
                tx.setLocation(SystemInfo.getDepot().getCod());
                tx.setCleared(null);
                closeBatch.addTxs(tx, NominalConsolidationType.NO_CONSOLIDATION);

                //balance with the accruals account
                NominalTransaction ttx = new NominalTransaction();
                ttx.setCod(accrualAccount);
                if (Nominal.findbyPK(accrualAccount).isTrading())
                    ttx.setCc(Depot.getDepotCostCentre(locationCode));
                else
                    ttx.setCc(null);

                ttx.setDat(SystemInfo.getOperatingDate());
                ttx.setSource("ST");
                ttx.setRef("");
                // Negating the amount makes each pair net to zero, for example 15.00 against
                // -15.00.
                ttx.setAmount(accrualValue.negate());
                ttx.setDescription("GRNI: " + period.toString());
                ttx.setNotes(null);
                ttx.setAccrual("Y");
                //default all transactions to Y
                ttx.setTmp("Y");
                ttx.setLocation(SystemInfo.getDepot().getCod());
                ttx.setCleared(null);
                closeBatch.addTxs(ttx, NominalConsolidationType.NO_CONSOLIDATION);

            }
            closeBatch.setStat("C");
            try
            {
                closeBatch.save();
            	// Any exception thrown before this point leaves success false, so the finally
            	// block rolls back.
            	success = true;
            }
            catch (JDataUserException e2)
            {
                throw new ie.galrirel.JData.WrappedException(e2);
            }

        }
        catch (SQLException se)
        {
            throw new ie.galrirel.JData.WrappedException(se);
        }
        finally
        {
            DBConnection.commitOrRollback("GenerateGRNIClosingBatch", success);
            Helper.killResultSetandStatement(rs);
        }
        // This line is reached only after the final save succeeds, because every failure is
        // rethrown.
        return closeBatch;
    }
}
