/*
 * Carries the inputs of a plant revaluation as public mutable fields: the nominal batch, the cost
 * record, old and new unit cost and depreciation, the change date, location, history quantity,
 * pcost serial and ledger period.
 */
package ie.torletec.hire.dto;

import ie.galrirel.accounts.nominal.NominalBatch;
import ie.torletec.hire.PlantCost;
import ie.torletec.hire.PlantHistory;

import java.math.BigDecimal;
import java.util.Date;

public class RevaluePlantDTO
{
    public NominalBatch nBatch;
    public PlantCost aPlantCost;
    public BigDecimal oldUnitCost;
    public BigDecimal oldUnitDepn;
    public BigDecimal newUnitCost;
    public BigDecimal newUnitDepn;
    public Date dateChanged;
    public short location;
    public int phistoryQty;
    public int pcost_ser;
    public Date ledgerPeriod;
    /**
     * Neither history row is set by the constructor; both stay null until a caller assigns them.
     */
    public PlantHistory aPlantHistory;
    public PlantHistory bPlantHistory;

    public RevaluePlantDTO(NominalBatch nBatch, PlantCost aPlantCost, BigDecimal oldUnitCost, BigDecimal oldUnitDepn, BigDecimal newUnitCost,
            BigDecimal newUnitDepn, Date dateChanged, short location, int phistoryQty, int pcost_ser, Date ledgerPeriod)
    {
        this.nBatch = nBatch;
        this.aPlantCost = aPlantCost;
        this.oldUnitCost = oldUnitCost;
        this.oldUnitDepn = oldUnitDepn;
        this.newUnitCost = newUnitCost;
        this.newUnitDepn = newUnitDepn;
        this.dateChanged = dateChanged;
        this.location = location;
        this.phistoryQty = phistoryQty;
        this.pcost_ser = pcost_ser;
        this.ledgerPeriod = ledgerPeriod;
    }
}
