/*
 * Records the matching of a purchase (quantity, actual unit cost, invoice reference and source) to
 * plant, using one database transaction per call. The caller fills the fields through the
 * constructor and setters, including matchDate, deprecation and supplier, then calls one of the
 * completeProcess methods, which first check that quantity, unit cost and serial are set. The
 * two-argument form matches against an UnmatchedPlant: it creates a plant cost and type 2 history,
 * reduces the unmatched quantities, links them in matchxref, reassigns undisposed quantities to
 * the new purchase and posts nominal entries. The one-argument form builds a type 2 history for an
 * existing plant cost and hands it to ProcessPlantMovement.rematchPlant.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.purchases.Pparams;
import ie.galrirel.accounts.purchases.PurchaseLedger;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ProcessMatchPlantItem
{

    private Integer qty;

    private BigDecimal actualUnitCost;

    /**
     * Per-unit depreciation written to the new plant cost and history; it is not among the checked
     * values, so it may be null.
     */
    private BigDecimal deprecation;

    private String ref;

    private String source;

    /**
     * checkProcess requires it for both completeProcess forms, but only the one-argument form
     * reads it, as the plant cost key.
     */
    private Integer ser;
   
    /**
     * Selects the history sales period through PurchaseLedger.getPeriodForDate and dates the
     * history and nominal entries. It is not checked, so it must be set before completeProcess.
     */
    private Date matchDate;
    
    /**
     * Copied onto the plant cost, history and unmatched record; not checked.
     */
    private String supplier;

    /**
     * Constructor for Process Match Plant Item.
     */
    public ProcessMatchPlantItem()
    {
        super();
    }

    /**
     * Leaves matchDate, deprecation and supplier unset; callers set them afterwards.
     */
    public ProcessMatchPlantItem(final Integer ser, final Integer qty,
            final BigDecimal actUnitCost, final String ref, final String source)
    {
        setactualUnitCost(actUnitCost);
        setQty(qty);
        setRef(ref);
        setSource(source);
        setSer(ser);
    }

    
    public void setMatchDate(Date aDate)
    {
        matchDate = aDate;
    }
    
    public Date getMatchDate()
    {
        return matchDate;
    }
    
    public BigDecimal getactualUnitCost()
    {
        return actualUnitCost;
    }

    public void setactualUnitCost(final BigDecimal actualUnitCost)
    {
        this.actualUnitCost = actualUnitCost;
    }

    public BigDecimal getDeprecation()
    {
        return deprecation;
    }

    public void setDeprecation(BigDecimal aValue)
    {
        deprecation = aValue;
    }
    
    public Integer getQty()
    {
        return qty;
    }

    public void setQty(Integer qty)
    {
        this.qty = qty;
    }

    public String getRef()
    {
        return ref;
    }

    public void setRef(final String ref)
    {
        this.ref = ref;
    }

    public String getSource()
    {
        return source;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public void setSupplier(String supplier)
    {
        this.supplier = supplier;
    }
        
    /**
     * Gathers every missing mandatory value before failing, so one exception lists them all; for
     * example, null qty and ser give two lines. HashMap iteration order is not fixed, so line
     * order may vary. Depreciation, date and supplier are not checked.
     */
    private void checkProcess()
    {
        StringBuffer result = new StringBuffer();
        HashMap mandatoryValues = new HashMap();
        mandatoryValues.put("Quantity", qty);
        mandatoryValues.put("actualUnitCost", actualUnitCost);
        mandatoryValues.put("Unmatched Ser", ser);

        Iterator iter = mandatoryValues.keySet().iterator();
        while (iter.hasNext())
        {
            Object currentKey = iter.next();
            Object currentEntry = mandatoryValues.get(currentKey);

            if (currentEntry == null)
            {
                result.append("\nMatch process is missing " + currentKey);
            }
        }
        
        String resultStr = result.toString();
        if (resultStr.length() != 0)
        {
            throw new JDataRuntimeException(resultStr);
        }
    }
    
    /**
     * Runs in its own transaction. A JDataUserException is absorbed here after rollback and the
     * caller gets no exception, while unchecked failures, including those from checkProcess,
     * propagate after rollback.
     */
    public void completeProcess(NominalBatch nBatch, final UnmatchedPlant unmatched)
    {
        String transaction = "Process match plant item";
        
        DBConnection.startTransaction(transaction);
        boolean success = false;
        try
        {
            checkProcess();

            SingleItem thisSingleItem = null;
            // Quantity sold that this purchase can cover: the smaller of the unmatched quantity
            // sold and qty. With qty 5 and 3 sold, 3 is covered and the new cost keeps 2 in stock;
            // with 8 sold, 5 is covered and it keeps 0.
            int qsold = 0;

            if (unmatched.getQtySold() > qty.intValue())
            {
                qsold = qty;
            }
            else
            {
                qsold = unmatched.getQtySold();
            }
            
            // The new plant cost carries only the unsold part of the quantity, but the full unit
            // cost and depreciation.
            PlantCost pcost = new PlantCost();
            pcost.setAssetReg(unmatched.getAssetReg());
            pcost.setPdesc(unmatched.getPdesc());
            pcost.setReg(unmatched.getReg());
            pcost.setUnitCost(actualUnitCost);
            pcost.setUnitDepn(deprecation);
            pcost.setQty(qty.intValue() - qsold);
            pcost.setDat(unmatched.getDat());
            pcost.setSupplier(supplier);
            pcost.setInvoiceRef(ref);
            pcost.setSourceType(source);
            pcost.save();
            
            // Type 2 history records the whole matched quantity as both quantity and quantity
            // left.
            PlantHistory pHistory = new PlantHistory();
            pHistory.setAssetReg(unmatched.getAssetReg());
            pHistory.setPdesc(unmatched.getPdesc());
            pHistory.setReg(unmatched.getReg());
            pHistory.setTyp(new Short("2"));
            pHistory.setSalesPeriod(PurchaseLedger.getPeriodForDate(matchDate).getDate());
            pHistory.setDat(matchDate);
            pHistory.setLocation(SystemInfo.getDepot().getCod());
            pHistory.setSupp(supplier);
            pHistory.setUnitCost(actualUnitCost);
            pHistory.setUnitDepn(deprecation);
            pHistory.setQty(qty);
            pHistory.setInvoiceRef(ref);
            pHistory.setQtyLeft(qty);
            pHistory.save();

            // Update Unmatched Plant Table
            unmatched.setQtyLeft(unmatched.getQtyLeft() - qty.intValue());
            // Quantity left drops by the full qty, but quantity sold drops only by the covered
            // part: with qty 5 and 3 sold, qtyLeft falls by 5 and qtySold by 3.
            unmatched.setQtySold(unmatched.getQtySold() - qsold);
            unmatched.setSupplier(supplier);
            unmatched.save();

            // Links the unmatched record to the new plant cost by their serials, using the serial
            // of the just-saved cost, with the full matched quantity.
            String sqlMatchXRef =
                "insert into matchxref values ("
                    + unmatched.getSer()
                    + ", "
                    + pcost.getSer()
                    + ", " + qty + ")";
            Helper.executeUpdate(sqlMatchXRef);

            // Nominal postings are made only when a batch is given; the single item passed here is
            // null.
            if (nBatch != null)
            {
                ProcessPlantMovement.updateNominal( nBatch, 
		                								AssetRegister.findbyPK(unmatched.getAssetReg()),
		                								thisSingleItem, 
		                								pcost, 
		                								matchDate, 
		                								"New Equipment (Upgrade)", 
		                								pcost.getUnitCost(), 
		                								pcost.getUnitDepn(), 
		                								pHistory);
            } 
            
            if (qsold != 0)
            {
                // qleft counts the covered sales still to be reassigned from this register's
                // undisposed records for this unmatched entry.
                int qleft = qsold;
                List listUndisp =
                    Undisp.getET().buildListFromSQL(
	                        "select * from undisp where asset_reg = \""
	                            + unmatched.getAssetReg()
	                            + "\" and unmatched = "
	                            + unmatched.getSer() 
	                            + " and undisp.qty > 0 ");
                Iterator it = listUndisp.iterator();

                // Consumes undisposed quantities in list order until the covered amount is used
                // up. Example: 3 covered against records of 2 and 4 takes 2 from the first,
                // leaving 0, and 1 from the second, leaving 3.
                while (it.hasNext() && qleft != 0)
                {
                    Undisp thisUndisp = (Undisp) it.next();
                    Disposals thisDisposals =
                        Disposals.findbyPK(new Integer(thisUndisp.getDisposal()));
                    Dispxref thisDispxref =
                        Dispxref.findbyDisposal(
	                        thisUndisp.getDisposal(),
	                        thisUndisp.getUnmatched(),
	                        "U");

                    int thisQty = 0;
                    if (thisUndisp.getQty() > qleft)
                    {
                        thisQty = qleft;
                    }
                    else
                    {
                        thisQty = thisUndisp.getQty();
                    }
                    qleft -= thisQty;
                    thisUndisp.setQty(thisUndisp.getQty() - thisQty);
                    thisUndisp.save();

                    // Cross-references are rewritten only for disposals in or after the purchase
                    // ledger's current period; for earlier ones the undisposed quantity is still
                    // consumed, but the xref is left as it was.
                    if (thisDisposals.getSalesPeriod().compareTo(Pparams.getCurrentPeriod().getDate()) > -1)
                    {
                        // A fully consumed record has its xref turned into a purchase link. A
                        // partly consumed one keeps the remainder on the old xref and gets a new
                        // purchase xref for the consumed part.
                        if (thisUndisp.getQty() == 0)
                        {
                            // Present record needs to be converted to
                            // Purchase
                            thisDispxref.setPurchase(pcost.getSer());
                            thisDispxref.setTyp("P");
                            thisDispxref.save();
                        }
                        else
                        {
                            // Modify the existing disposal xref record
                            thisDispxref.setQty((short) thisUndisp.getQty());
                            thisDispxref.save();

                            // Create the new one
                            Dispxref newDispxref = new Dispxref();
                            newDispxref.setAssetReg(thisUndisp.getAssetReg());
                            newDispxref.setPurchase(pcost.getSer());
                            newDispxref.setDisposal(thisUndisp.getDisposal());
                            newDispxref.setQty((short) thisQty);
                            newDispxref.setUnitCost(pcost.getUnitCost());
                            newDispxref.setUnitDep(pcost.getUnitDepn());
                            newDispxref.setTyp("P");
                            newDispxref.save();
                        }
                    }

                    if (nBatch != null)
                    {
                        // For each disposal, posts unit cost times consumed quantity to the
                        // register's getNominalPlondi code under the disposal depot's cost centre:
                        // 100.00 times 2 posts 200.00.
                        NominalTransaction nTrans = new NominalTransaction();
                        nTrans.setCod(AssetRegister.findbyPK(unmatched.getAssetReg()).getNominalPlondi());
                        nTrans.setCc(Depot.findbyPK(thisDisposals.getLocation()).getCostCentre());
                        nTrans.setDat(matchDate);
                        nTrans.setSource(nBatch.getSource());
                        nTrans.setBatch(nBatch.getBatchNumber());
                        nTrans.setRef(unmatched.getPdesc() + "/" + unmatched.getReg());
                        
                        nTrans.setAmount(actualUnitCost.multiply(new BigDecimal("" + thisQty)));
                        nTrans.setDescription("Plant Sold / Matched");
                        nTrans.setAccrual("N");
                        nTrans.setTmp("Y");
                        nTrans.setLocation(unmatched.getLocation());
                        nTrans.setCleared("Y");
                        nBatch.addTxs(nTrans, NominalConsolidationType.NO_CONSOLIDATION );
                    }
                   
                }
                // Credits the register's cost nominal with unit cost times the whole covered
                // quantity, so 100.00 times 3 posts -300.00, set against the per-disposal postings
                // above.
                if (nBatch != null)
                {
                    NominalTransaction nTrans = new NominalTransaction();
                    nTrans.setCod(AssetRegister.findbyPK(unmatched.getAssetReg()).getNominalCost());
                    nTrans.setDat(matchDate);
                    nTrans.setSource(nBatch.getSource());
                    nTrans.setBatch(nBatch.getBatchNumber());
                    nTrans.setRef(unmatched.getPdesc() + "/" + unmatched.getReg());
                    nTrans.setAmount(actualUnitCost.multiply(new BigDecimal("" + (qsold * -1))));
                    nTrans.setDescription("Plant Sold / Matched");
                    nTrans.setAccrual("N");
                    nTrans.setTmp("Y");
                    nTrans.setLocation(unmatched.getLocation());
                    nTrans.setCleared("Y");
                    nBatch.addTxs(nTrans, NominalConsolidationType.NO_CONSOLIDATION );
                }    
                
            }

            success = true;
        }
        catch (JDataUserException j)
        {
            success = false;
        }
        finally
        {
            DBConnection.commitOrRollback(transaction,success);
        }
    }
    
    /**
     * Same transaction pattern but without a catch, so any failure propagates after rollback.
     * Loads the plant cost by ser and builds a type 2 history from the fields without saving it
     * here; rematchPlant receives the history and the batch.
     */
    public void completeProcess(NominalBatch nBatch)
    {
        String transaction = "Process match plant item";
        
        DBConnection.startTransaction(transaction);
        boolean success = false;
        try
        {
            checkProcess();

	        PlantCost pcost = PlantCost.findbyPK(ser);
			
			PlantHistory pHistory = new PlantHistory();
			pHistory.setAssetReg( pcost.getAssetReg() );
			pHistory.setPdesc( pcost.getPdesc() );
			pHistory.setReg( pcost.getReg() );
			pHistory.setTyp(new Short("2") );
			pHistory.setSalesPeriod( PurchaseLedger.getPeriodForDate(matchDate).getDate() );
			pHistory.setDat( matchDate );
			pHistory.setLocation( SystemInfo.getDepot().getCod() );
			pHistory.setSupp( supplier );
			pHistory.setUnitCost( actualUnitCost );
			pHistory.setUnitDepn( deprecation );
			pHistory.setQty( qty );
			pHistory.setInvoiceRef( ref );
			pHistory.setQtyLeft( qty );

			// Process Nominal records for Purchase
			ProcessPlantMovement.rematchPlant(nBatch, pHistory);

            success = true;
        }
        finally
        {
            DBConnection.commitOrRollback(transaction,success);
        }
    }

    
    public Integer getSer()
    {
        return ser;
    }

    public void setSer(final Integer i)
    {
        ser = i;
    }

}
