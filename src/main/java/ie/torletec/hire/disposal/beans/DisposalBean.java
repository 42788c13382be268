/*
 * Wraps a Disposals row with the money figures for one disposal report line. The constructor that
 * takes a source copies the row into the superclass and has the source build its matched and
 * unmatched cost figures. It then takes per-unit cost and depn from either the matched or the unit
 * values and scales them by quantity. Finally it calls calculateRow to derive wdv, proceeds and
 * pod. The description, date, serial and type fields are filled only through their setters.
 */
package ie.torletec.hire.disposal.beans;

import ie.torletec.hire.Disposals;

import java.math.BigDecimal;
import java.util.Date;

public class DisposalBean extends Disposals
{
    /**
     * The source row, kept so its matched and unit figures can be read; it stays null under the
     * no-argument constructor.
     */
    private Disposals disposal;
    
    private BigDecimal cost = new BigDecimal(0);
    private BigDecimal depn = new BigDecimal(0);
    private BigDecimal wdv = new BigDecimal(0);
    private BigDecimal proceeds = new BigDecimal(0);
    private BigDecimal pod = new BigDecimal(0);
    
    private String description;
    private Date purchased;
    private String serial;
    private String disposalTypeDescription;
    /**
     * Taken from the copied row in the constructor; it is 0 under the no-argument constructor.
     */
    private int qty;

               
    
    public DisposalBean()
    {
        
    }
    
    public DisposalBean(Disposals source)
    {
        super(source.getRow());
        disposal = source;
       
        // Builds the matched figures that the comparison below reads.
        disposal.buildMatchedCostDepn();
        disposal.buildUnmatchedCost();
        // qty is read from the copied row through the inherited getQty.
        qty = this.getQty();

        
        // A zero matched cost falls back to unit cost and depn. Example: a matched cost of 10.005
        // with qty 3 gives 30.015, which rounds half up to 30.02.
        if (disposal.getMatchedCost().compareTo(new BigDecimal(0)) != 0)
        {
            this.cost = disposal.getMatchedCost().multiply(new BigDecimal(qty)).setScale(2, BigDecimal.ROUND_HALF_UP);
            this.depn = disposal.getMatchedDepn().multiply(new BigDecimal(qty)).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        else
        {
            this.cost = disposal.getUnitCost().multiply(new BigDecimal(qty)).setScale(2, BigDecimal.ROUND_HALF_UP);
            this.depn = disposal.getUnitDepn().multiply(new BigDecimal(qty)).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        calculateRow();
    }
    
    /**
     * Derives wdv as cost minus depn, proceeds as unit sell times qty at 2 places, and pod as
     * proceeds minus wdv, using the current cost and depn fields. Example: cost 100, depn 40, unit
     * sell 25 and qty 4 give wdv 60, proceeds 100 and pod 40.
     */
    public void calculateRow()
    {
        this.wdv = this.cost.subtract(this.depn);
        this.proceeds = this.getUnitSell().multiply(new BigDecimal(qty)).setScale(2, BigDecimal.ROUND_HALF_UP);
        this.pod = this.proceeds.subtract(this.wdv);    
        
        // negative quantities are reported with their signs flipped
        if (qty < 0)
        {
            // Example: qty -2 with a unit cost of 50 gives a cost of -100, which is reported as
            // 100.
            this.cost = this.cost.multiply(new BigDecimal(-1));
            this.depn = this.depn.multiply(new BigDecimal(-1));
            this.wdv = this.wdv.multiply(new BigDecimal(-1));
            this.proceeds = this.proceeds.multiply(new BigDecimal(-1));
            this.pod = this.pod.multiply(new BigDecimal(-1));
        }
    }

    public BigDecimal getCost()
    {
        return cost;
    }

    public void setCost(BigDecimal cost)
    {
        this.cost = cost;
    }

    public BigDecimal getDepn()
    {
        return depn;
    }

    public void setDepn(BigDecimal depn)
    {
        this.depn = depn;
    }

    public BigDecimal getWdv()
    {
        return wdv;
    }

    public void setWdv(BigDecimal wdv)
    {
        this.wdv = wdv;
    }

    public BigDecimal getProceeds()
    {
        return proceeds;
    }

    public void setProceeds(BigDecimal proceeds)
    {
        this.proceeds = proceeds;
    }

    public BigDecimal getPod()
    {
        return pod;
    }

    public void setPod(BigDecimal pod)
    {
        this.pod = pod;
    }

    public Date getPurchased()
    {
        return purchased;
    }

    public void setPurchased(Date purchased)
    {
        this.purchased = purchased;
    }

    public String getSerial()
    {
        return serial;
    }

    public void setSerial(String serial)
    {
        this.serial = serial;
    }

    public String getDisposalTypeDescription()
    {
        return disposalTypeDescription;
    }

    public void setDisposalTypeDescription(String disposalTypeDescription)
    {
        this.disposalTypeDescription = disposalTypeDescription;
    }


    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
