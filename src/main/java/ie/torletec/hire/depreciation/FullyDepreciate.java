/*
 * Writes a plant cost item down to its residual value in one step and posts the matching nominal
 * journal. processPcost sets the order: it saves a history row of type 9999 and reads the amount
 * still to depreciate. Next it raises the cost row's unit depreciation and saves that row and any
 * single item. Last it builds a batch with an expense leg and an equal negated accumulated leg,
 * then completes it. The residual value is computed the same way in three methods, from unit cost
 * and the description's residual percent.
 */
package ie.torletec.hire.depreciation;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.common.Period;
import ie.galrirel.hire.AssetRegister;
import ie.torletec.hire.PlantCost;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.PlantHistory;
import ie.torletec.hire.SingleItem;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;

public class FullyDepreciate
{
    /**
     * Hold the last batch, legs and history row that processPcost built; each run overwrites them.
     */
    private NominalBatch nominalBatch;
    private NominalTransaction nominalExpenseTransaction;
    private NominalTransaction nominalAccumulatedTransaction;
    private PlantHistory plantHistory;
    private PlantCost plantCost;
    private PlantDesc plantDesc;
    private SingleItem singleItem;

    private final AssetRegister assetRegister;
    private final Period period;
    private final Date date;
    private final short location;
    private final String costCentre;

    /**
     * Location comes from the current depot and the cost centre from that depot's record. The
     * asset register is looked up from plantCost, so plantCost has to be assigned before
     * getAssetRegister runs.
     */
    public FullyDepreciate(PlantCost plantCost, Period period, Date date, PlantDesc aPlantDesc, SingleItem anItem)
    {
        this.plantCost = plantCost;
        this.period = period;
        this.date = date;
        this.location = SystemInfo.getDepot().getCod();
        this.costCentre = Depot.findbyPK(location).getCostCentre();
        this.assetRegister = getAssetRegister();
        this.plantDesc = aPlantDesc;
        this.singleItem = anItem;
    }

    /**
     * The caller supplies the register, location and cost centre directly; singleItem stays null,
     * so processPcost saves no single item.
     */
    public FullyDepreciate(PlantCost plantCost, Period period, Date date, AssetRegister assetRegister, short location, String costCentre)
    {
        this.plantCost = plantCost;
        this.period = period;
        this.date = date;
        this.location = location;
        this.costCentre = costCentre;
        this.assetRegister = assetRegister;
    }

    public void processPcost() throws JDataUserException
    {
        plantHistory = createPhistoryFullDepreciationRow();
        plantHistory.save();
        // Read before fullyDepreciatePcostRow changes unitDepn; read afterwards, the remaining
        // amount would always come out as zero.
        BigDecimal depreciationAmount = getDepreciationAmount();
        fullyDepreciatePcostRow();
        plantCost.save();
        if (singleItem != null)
        {
            singleItem.save();
        }
        // Each leg copies the batch's source and batch number, which are read after this header
        // has been saved.
        nominalBatch = createNominalDepreciationBatchHeader(new NominalBatch("PR", "N", location));
        nominalBatch.save();
        // Both legs use the amount taken before the pcost row was updated, so the expense and
        // accumulated amounts match.
        nominalExpenseTransaction = createNominalExpenseDepreciationTransaction(new NominalTransaction(), nominalBatch, depreciationAmount, plantHistory);
        addTransactionToBatch(nominalBatch, nominalExpenseTransaction);
        nominalAccumulatedTransaction = createNominalAccumulatedDepreciationTransaction(new NominalTransaction(), nominalBatch, depreciationAmount);
        addTransactionToBatch(nominalBatch, nominalAccumulatedTransaction);
        nominalBatch.CompleteBatch();
    }

    NominalBatch createNominalDepreciationBatchHeader(NominalBatch nominalBatch)
    {
        nominalBatch.setDat(date);
        nominalBatch.setPeriod(period.getDate());
        nominalBatch.setStat("I");
        return nominalBatch;
    }

    NominalTransaction createNominalExpenseDepreciationTransaction(NominalTransaction nominalTransaction, NominalBatch nominalBatch, BigDecimal depreciationAmount, PlantHistory phistory)
    {
        return createNominalTransaction(nominalTransaction, assetRegister.getNominalDepnExp(), nominalBatch, depreciationAmount, costCentre, phistory);
    }

    /**
     * The same amount is negated to the accumulated depreciation code with no cost centre, so the
     * two legs net to zero; for example, 300 is posted here as -300.
     */
    NominalTransaction createNominalAccumulatedDepreciationTransaction(NominalTransaction nominalTransaction, NominalBatch nominalBatch, BigDecimal depreciationAmount)
    {
        return createNominalTransaction(nominalTransaction, assetRegister.getNominalAccumDepn(), nominalBatch, depreciationAmount.negate(), null, null);
    }

    /**
     * The incoming nominalTransaction argument is replaced in both branches: it comes from
     * phistory.getNominalTransaction(nominalBatch) when a history row is given, otherwise it is a
     * fresh object. Every leg gets the reference pdesc/reg from the cost row.
     */
    NominalTransaction createNominalTransaction(NominalTransaction nominalTransaction, String nominalCode,
            NominalBatch nominalBatch, BigDecimal depreciationAmount, String costCentre, PlantHistory phistory)
    {
        if (phistory != null)
        {
            nominalTransaction = phistory.getNominalTransaction(nominalBatch);
        }
        else
        {
            nominalTransaction = new NominalTransaction();
        }
        nominalTransaction.setCod(nominalCode);
        nominalTransaction.setCc(costCentre);
        nominalTransaction.setDat(date);
        nominalTransaction.setSource(nominalBatch.getSource());
        nominalTransaction.setBatch(nominalBatch.getBatchNumber());
        nominalTransaction.setAmount(depreciationAmount);
        nominalTransaction.setDescription("Depreciation in Full ");
        nominalTransaction.setAccrual("N");
        nominalTransaction.setTmp("Y");
        nominalTransaction.setLocation(location);
        nominalTransaction.setCleared("Y");
        nominalTransaction.setRef(plantCost.getPdesc() + "/" + plantCost.getReg());
        return nominalTransaction;
    }

    /**
     * Unit depreciation here is cost minus depreciation so far minus residual, with no zero floor.
     * For example, a cost of 1000 with 10% residual gives 100, and with 600 already taken this
     * leaves 300. The row is dated with the system operating date, not the constructor date.
     */
    PlantHistory createPhistoryFullDepreciationRow()
    {
        BigDecimal residualValue = plantCost.getUnitCost().divide(new BigDecimal(100))
                .multiply(plantDesc.getResidualPercent());
        BigDecimal unit_depn = plantCost.getUnitCost().subtract(plantCost.getUnitDepn()).subtract(residualValue);
        PlantHistory pHist = new PlantHistory();

        pHist.setPdesc(plantCost.getPdesc());
        pHist.setReg(plantCost.getReg());
        pHist.setAssetReg(assetRegister.getCod());
        pHist.setQty(plantCost.getQty());
        pHist.setDat(SystemInfo.getOperatingDate());
        pHist.setTyp((short)9999);
        pHist.setLocation(location);
        pHist.setUnitDepn(unit_depn);
        pHist.setNominalPeriod(period.getDate());
        pHist.setSalesPeriod(period.getDate());
        pHist.setPcost(plantCost.getSer());
        return pHist;
    }
    
    void addTransactionToBatch(NominalBatch nominalBatch, NominalTransaction nominalTransaction)
    {
        nominalBatch.addTxs(nominalTransaction, NominalConsolidationType.NO_CONSOLIDATION);
    }

    /**
     * Rewrites rows of the transaction table with ledger type 'A', type 9999 and a sales period on
     * or before the period's date to type 4. Type 9999 is the same number the full-depreciation
     * history row carries.
     */
    public static void convertFullDepreciationHistoryRowToNormalDepreciationHistoryRow(Period period) throws SQLException
    {
        PreparedStatement stat = DBConnection.getConnection().prepareStatement(" update transaction set transaction_typ = 4 where "
                + "ledger_TYP = 'A' and transaction_typ = 9999 and sales_period <= ? ");
        stat.setDate(1, new java.sql.Date(period.getDate().getTime()));
        stat.executeUpdate();
    }
 
    private AssetRegister getAssetRegister()
    {
        return AssetRegister.findbyPK(plantCost.getAssetReg());
    }

    /**
     * Adds the remaining amount so that unitDepn ends equal to unit cost minus residual: 600 + 300
     * = 900 for a cost of 1000 with 10% residual. It is not floored at zero. When a single item is
     * present, the residual is also stored on it.
     */
    void fullyDepreciatePcostRow()
    {
        BigDecimal residualValue = plantCost.getUnitCost().divide(new BigDecimal(100))
                .multiply(plantDesc.getResidualPercent());
        if (singleItem != null)
        {
            singleItem.setResidualValue(residualValue);
        }
        BigDecimal depreciationAmount = plantCost.getUnitCost().subtract(plantCost.getUnitDepn()).subtract(residualValue);
        plantCost.setUnitDepn(plantCost.getUnitDepn().add(depreciationAmount));
    }

    /**
     * Floored at zero, so no negative amount is posted when depreciation so far already exceeds
     * cost minus residual; for example, a cost of 1000, residual 100 and depreciation 950 give
     * -50, which is posted as 0.
     */
    BigDecimal getDepreciationAmount()
    {
        BigDecimal residualValue = plantCost.getUnitCost().divide(new BigDecimal(100))
                .multiply(plantDesc.getResidualPercent());
        BigDecimal depreciationAmount = plantCost.getUnitCost().subtract(plantCost.getUnitDepn()).subtract(residualValue);
        if (depreciationAmount.compareTo(BigDecimal.ZERO) < 0)
        {
            depreciationAmount = BigDecimal.ZERO;
        }
        return depreciationAmount;
    }
}
