package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Sequences;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.Period;
import ie.galrirel.common.StatusChangeValidator;
import ie.galrirel.hire.plantHistoryType;
import ie.torletec.hire.equipment.FleetGidXref;
import ie.torletec.hire.workshop.data.SingleItemStatus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class ProcessPlantMovement 
{
    
    private static final Logger log = Logger.getLogger(ProcessPlantMovement.class);
    
    public static final int AVAILABLE = 1;
    public static final int ON_HIRE = 2;
    public static final int IN_REPAIR = 3; // ALSO RETURNED FOR PHI !
    public static final int COLLECTION = 4;
    public static final int BROKEN_DOWN = 5; 
    public static final int UNAVAILABLE = 6;
    public static final int SOLD_DISPOSED = 7;
    public static final int IN_TRANSFER = 8;
    public static final int DISPOSED_UNPROCESSED = 9;
    
    private static final StatusChangeValidator validator = new StatusChangeValidator(SingleItemStatus.class, "from", "to");
    
    
    /**
     * This method will find the next available unique code for a singles item.
     * @return 
     */
    public static String getNextSingleItemNo()
    {
        // Sequence values are drawn until one is not already a PlantDesc code. Each rejected value
        // is consumed, and the loop ends only when exists returns false.
        boolean generatedUniqueCod = false;
        String newProductCod = "";
        while (generatedUniqueCod == false)
        {
            newProductCod = Sequences.getNext("PLANTNO") + "";
            if (PlantDesc.exists(newProductCod))
            {
            }
            else
            {
                generatedUniqueCod = true;
            }
        }
        return newProductCod;
    }
    
    /**
     * Processes the modification of the plant cost for the specified equipment.
     * @param thisPlantDesc
     * @param mySingleItem
     * @param assetNumber
     * @param assetReg
     * @param serialNumber
     * @param depot
     * @param supplier
     * @param quantity
     * @param quotedUnitCost
     * @param unitDepreciation
     * @param dateReceived
     * @param invoiceRef 
     */
    public static void processModifyCost(PlantDesc thisPlantDesc, SingleItem mySingleItem, String assetNumber, String assetReg,
        String serialNumber, int depot, String supplier, int quantity, BigDecimal quotedUnitCost, BigDecimal unitDepreciation,
        Date dateReceived, String invoiceRef)
    {
        boolean needParentRow = false;
        short historyType = (short) plantHistoryType.ADJUSTMENT.historyNumber();

        PlantCost pcost = null;
        // If we have a singles plant item, need to find if a PlantCost row already exists for this item,
        // if so it means that this is really a revaluation, not an addtion to equipment register.
        // If no Pcost row then we will need to create one.
        if (thisPlantDesc.getTyp().equalsIgnoreCase(PlantDesc.SINGLE_ITEM))
        {
            if (mySingleItem == null)
            {
                // We dont have a reg number for this item yet, need to generate one !
                // We will use a sequence for the new singles item number.
                mySingleItem = new SingleItem();
                mySingleItem.setPdesc(thisPlantDesc.getCod());
                // assetNumber must not be null here, since equals is called on it. "Auto" is
                // replaced by the next sequence number.
                if (assetNumber.equals("Auto"))
                {
                    assetNumber = getNextSingleItemNo();
                }
                mySingleItem.setCod(assetNumber);
                mySingleItem.setAssetReg(assetReg);
                mySingleItem.setSerialNo(serialNumber);
                mySingleItem.setLocation((short) depot);
                mySingleItem.setStat(new Short("1"));
            }
            
            try
            {
                // An existing cost row makes this an ADJUSTMENT. A missing one is created as
                // PURCHASED and gets a self-linked Pcostxref once saved. The singles item built
                // above is used only for this lookup and is not saved by this method.
                pcost = PlantCost.findBySingleItem(mySingleItem);
                // We have a row in the pcost table, so change history type to a ADJ row
                historyType = (short) plantHistoryType.ADJUSTMENT.historyNumber();
            }
            catch (JDataNotFoundException j1)
            {
                // Doesnt exist so create row
                pcost = new PlantCost();
                historyType = (short) plantHistoryType.PURCHASED.historyNumber();
                needParentRow = true;
            }
            
        }        
        // Now insert our new item into Plant History
        PlantHistory myPlantHistory = new PlantHistory();
        myPlantHistory.setAssetReg(assetReg);
        myPlantHistory.setPdesc(thisPlantDesc.getCod());
        myPlantHistory.setReg(assetNumber);
        myPlantHistory.setLocation((short) depot);
        myPlantHistory.setSupp(supplier);
        myPlantHistory.setUnitCost(quotedUnitCost);
        myPlantHistory.setUnitDepn(unitDepreciation);
        myPlantHistory.setQty(quantity);
        myPlantHistory.setQtyLeft(quantity);
        myPlantHistory.setDat(dateReceived);

        myPlantHistory.setSalesPeriod(Sledger.getPeriodForDate(dateReceived).getDate());
        myPlantHistory.setTyp(historyType);
        myPlantHistory.setInvoiceRef(invoiceRef);
        // Now insert our new item into Plant Cost
        pcost.setAssetReg(assetReg);
        pcost.setPdesc(thisPlantDesc.getCod());
        pcost.setReg(assetNumber);
        pcost.setQty(quantity);
        pcost.setDat(dateReceived);
        pcost.setUnitCost(quotedUnitCost);
        pcost.setUnitDepn(unitDepreciation);
        pcost.setSupplier(supplier);
        // Create a new Plant Movement item showing movement into our location as a purchase or addition.
        PlantMovement peeMove = new PlantMovement();
        peeMove.setAssetReg(assetReg);
        peeMove.setPdesc(thisPlantDesc.getCod());
        peeMove.setReg(assetNumber);
        peeMove.setTyp(historyType);
        peeMove.setQty(quantity);
        peeMove.setLocation((short) depot);
        peeMove.setWhenn(dateReceived);
        peeMove.setOperator(SystemInfo.getOperator().getCod());
        //START THE MAIN TRANSACTION
        DBConnection.startTransaction("Process modify plant");
        boolean success = false;
        try
        {
            pcost.save();
            // The Pcostxref needs the serial assigned by pcost.save, so it must come after that
            // save.
            if (needParentRow)
            {
                //this is the first time I am being processed, need to add a pcostxref
                // start a chain from me.
                Pcostxref px = new Pcostxref();
                px.setParent(pcost.getSer());
                px.setChild(pcost.getSer());
                px.save();
            }
            
            peeMove.save();
            myPlantHistory.save();
            success = true;
        }
        catch (JDataUserException t)
        {
            throw new WrappedException(t);
        }
        finally
        {
            // This commits only when every save succeeded. A JDataUserException or any other
            // exception leaves success false and rolls back.
            DBConnection.commitOrRollback("Process modify plant", success);
        }
    }
    
    /**
     * WRAP INTO NEW METHOD
     */
    public static void processNewPlant(NominalBatch nBatch, PlantDesc thisPlantDesc, SingleItem mySingleItem, 
            String assetNumber, String assetReg, String serialNumber, int depot, String supplier, int quantity, 
            BigDecimal quotedUnitCost, BigDecimal unitDepreciation, Date dateReceived, String invoiceRef)
    {
        // This passes no xref and no suspense override, so updateNominal uses the asset register's
        // suspense account.
        processNewPlant(nBatch, thisPlantDesc, mySingleItem, assetNumber, assetReg, serialNumber, depot, supplier,
                        quantity, quotedUnitCost, unitDepreciation, dateReceived, invoiceRef,
                        null, (String)null);
    }
    public static void processNewPlant(NominalBatch nBatch, PlantDesc thisPlantDesc, SingleItem mySingleItem, 
            String assetNumber, String assetReg, String serialNumber, int depot, String supplier, int quantity, 
            BigDecimal quotedUnitCost, BigDecimal unitDepreciation, Date dateReceived, String invoiceRef, FleetGidXref anXref,
            String nominalSuspense)
    {
        boolean needParentRow = false;
        String transName = "ProcessNewPlant";
        // Work out the "type" of this transaction, is it new or a revaluation
        short historyType = (short) plantHistoryType.ADDITION.historyNumber();
        // Now we need to insert the new purchase into the stock ledgers.
        PlantCost pcost = null;

        // If we have a singles plant item, need to find if a PlantCost row already exists for this item,
        // if so it means that this is really a revaluation, not an addtion to equipment register.
        // If no Pcost row then we will need to create one.
        if (thisPlantDesc.getTyp().equalsIgnoreCase(PlantDesc.SINGLE_ITEM))
        {
            if (mySingleItem == null)
            {
                // We dont have a reg number for this item yet, need to generate one !
                // We will use a sequence for the new singles item number.
                mySingleItem = new SingleItem();
                mySingleItem.setPdesc(thisPlantDesc.getCod());
                // Null or "Auto" both draw a new number from the sequence.
                if (assetNumber == null || assetNumber.equals("Auto"))
                {
                    assetNumber = getNextSingleItemNo();
                }
                mySingleItem.setCod(assetNumber);
                mySingleItem.setAssetReg(assetReg);
                mySingleItem.setSerialNo(serialNumber);
                mySingleItem.setLocation((short) depot);
                mySingleItem.setStat(new Short("1"));
            }

            try
            {
                // A found row keeps its original qty and turns this into an ADJUSTMENT. A missing
                // row stays an ADDITION and is created below with an original qty equal to
                // quantity.
                pcost = PlantCost.findBySingleItem(mySingleItem);
                // We have a row in the pcost table, so change history type to a ADJ row
                historyType = (short) plantHistoryType.ADJUSTMENT.historyNumber();
            }
            catch (JDataNotFoundException j1)
            {
            }

        }
        else
        {
            // This can only be false for stock items.
            // It doesnt matter if there is no assetNumber
            assetNumber = null;
        }

        // Now insert our new item into Plant History
        PlantHistory myPlantHistory = new PlantHistory();
        myPlantHistory.setAssetReg(assetReg);
        myPlantHistory.setPdesc(thisPlantDesc.getCod());
        myPlantHistory.setReg(assetNumber);
        myPlantHistory.setLocation((short) depot);
        myPlantHistory.setSupp(supplier);
        myPlantHistory.setUnitCost(quotedUnitCost);
        myPlantHistory.setUnitDepn(unitDepreciation);
        myPlantHistory.setQty(quantity);
        myPlantHistory.setQtyLeft(quantity);
        myPlantHistory.setDat(dateReceived);
        myPlantHistory.setTyp(historyType);
        myPlantHistory.setSalesPeriod(Sledger.getPeriodForDate(dateReceived).getDate());
        myPlantHistory.setInvoiceRef(invoiceRef);


        // Only a new row gets its original qty set, and the nominal amounts are multiplied by that
        // original qty.
        if (pcost == null)
        {
            pcost = new PlantCost();
            pcost.setOriginalQty(quantity);
            needParentRow = true;
        }

        // Now insert our new item into Plant Cost
        pcost.setAssetReg(assetReg);
        pcost.setPdesc(thisPlantDesc.getCod());
        pcost.setReg(assetNumber);
        pcost.setQty(quantity);
        pcost.setDat(dateReceived);
        pcost.setUnitCost(quotedUnitCost);
        pcost.setUnitDepn(unitDepreciation);
        pcost.setSupplier(supplier);
        pcost.setInvoiceRef(invoiceRef);
        // Create a new Plant Movement item showing movement into our location as a purchase or addition.
        PlantMovement peeMove = new PlantMovement();
        peeMove.setAssetReg(assetReg);
        peeMove.setPdesc(thisPlantDesc.getCod());
        peeMove.setReg(assetNumber);
        peeMove.setTyp(historyType);
        peeMove.setQty(quantity);
        peeMove.setLocation((short) depot);
        peeMove.setWhenn(dateReceived);
        peeMove.setOperator(SystemInfo.getOperator().getCod());
        //START THE MAIN TRANSACTION
        DBConnection.startTransaction(transName);
        boolean success = false;
        try
        {
            // The item is non-null only for singles, and it is saved before any cost or nominal
            // rows that refer to its code.
            if (mySingleItem != null)
            {
                mySingleItem.save();
            }

            //Add nominal transaction(s)
            //For singles items (that have a new singles_item record created),
            //the nominal amounts are the same as the cost amounts of the new
            //record. Put these amounts in to the nltransaction table.
            //The corresponding amount goes to the suspense account.
            updateNominal(nBatch, AssetRegister.findbyPK(assetReg), mySingleItem, pcost, dateReceived, "New Equipment", pcost.getUnitCost(), pcost.getUnitDepn(), nominalSuspense);
            // updateNominal above reads only pcost's pdesc, reg and original qty, so it can run
            // before this save. The history row needs the serial, so it is saved after.
            pcost.save();
            peeMove.save();
            // Stock and AVAILABLE availability both grow by quantity at the receiving depot.
            processPstock(assetReg, thisPlantDesc.getCod(), depot, quantity);
            processPavail(thisPlantDesc.getCod(), depot, quantity, AVAILABLE);

            myPlantHistory.setPcost(pcost.getSer());
            myPlantHistory.save();

            if (needParentRow)
            {
                //this is the first time I am being processed, need to add a pcostxref
                // start a chain from me.
                Pcostxref px = new Pcostxref();
                px.setParent(pcost.getSer());
                px.setChild(pcost.getSer());
                px.save();
            }

            if (anXref != null)
            {
                // Only the in-memory xref gets the new serial; this method does not save it.
                anXref.setPcost(pcost.getSer());
            }
            success = true;
        }
        catch (JDataUserException t)
        {
            throw new WrappedException(t);
        }
        finally
        {
            DBConnection.commitOrRollback(transName, success);
        }
    }
    public static PlantCost processUnmatchedToPcostNewPlant(NominalBatch nBatch, PlantDesc thisPlantDesc, SingleItem mySingleItem, 
            String assetNumber, String assetReg, String serialNumber, int depot, String supplier, int quantity,int originalQty, 
            BigDecimal quotedUnitCost, BigDecimal unitDepreciation, Date dateReceived, String invoiceRef)
    {

        boolean needParentRow = false;
        String transName = "ProcessNewPlant";
        // Work out the "type" of this transaction, is it new or a revaluation
        short historyType = (short) plantHistoryType.ADDITION.historyNumber();
        // Now we need to insert the new purchase into the stock ledgers.
        PlantCost pcost = null;

        // If we have a singles plant item, need to find if a PlantCost row already exists for this item,
        // if so it means that this is really a revaluation, not an addtion to equipment register.
        // If no Pcost row then we will need to create one.
        if (thisPlantDesc.getTyp().equalsIgnoreCase(PlantDesc.SINGLE_ITEM))
        {
            if (mySingleItem == null)
            {
                // We dont have a reg number for this item yet, need to generate one !
                // We will use a sequence for the new singles item number.
                mySingleItem = new SingleItem();
                mySingleItem.setPdesc(thisPlantDesc.getCod());
                if (assetNumber.equals("Auto"))
                {
                    assetNumber = getNextSingleItemNo();
                }
                mySingleItem.setCod(assetNumber);
                mySingleItem.setAssetReg(assetReg);
                mySingleItem.setSerialNo(serialNumber);
                mySingleItem.setLocation((short) depot);
                mySingleItem.setStat(new Short("1"));
            }

            try
            {
                pcost = PlantCost.findBySingleItem(mySingleItem);
                // We have a row in the pcost table, so change history type to a ADJ row
                historyType = (short) plantHistoryType.ADJUSTMENT.historyNumber();
            }
            catch (JDataNotFoundException j1)
            {
            }

        }
        else
        {
            // This can only be false for stock items.
            // It doesnt matter if there is no assetNumber
            assetNumber = null;
        }

        // Now insert our new item into Plant History
        PlantHistory myPlantHistory = new PlantHistory();
        myPlantHistory.setAssetReg(assetReg);
        myPlantHistory.setPdesc(thisPlantDesc.getCod());
        myPlantHistory.setReg(assetNumber);
        myPlantHistory.setLocation((short) depot);
        // supplier must not be null, since isEmpty is called on it. An empty supplier leaves the
        // field unset.
        if(!supplier.isEmpty())
        {
           myPlantHistory.setSupp(supplier);
        }
        myPlantHistory.setUnitCost(quotedUnitCost);
        myPlantHistory.setUnitDepn(unitDepreciation);
        myPlantHistory.setQty(quantity);
        myPlantHistory.setQtyLeft(quantity);
        myPlantHistory.setDat(dateReceived);
        myPlantHistory.setTyp(historyType);
        myPlantHistory.setSalesPeriod(Sledger.getPeriodForDate(dateReceived).getDate());

        myPlantHistory.setInvoiceRef(invoiceRef);


        if (pcost == null)
        {
            pcost = new PlantCost();
            pcost.setOriginalQty(quantity);
            needParentRow = true;
        }

        // Now insert our new item into Plant Cost
        pcost.setAssetReg(assetReg);
        pcost.setPdesc(thisPlantDesc.getCod());
        pcost.setReg(assetNumber);
        pcost.setQty(quantity);
        pcost.setDat(dateReceived);
        pcost.setUnitCost(quotedUnitCost);
        pcost.setUnitDepn(unitDepreciation);
        if(!supplier.isEmpty())
        {
           pcost.setSupplier(supplier);
        }
        pcost.setInvoiceRef(invoiceRef);
        // The caller's original qty replaces the one set above, and also the one on an existing
        // row. The nominal amounts are multiplied by it.
        pcost.setOriginalQty(originalQty);
        //START THE MAIN TRANSACTION
        DBConnection.startTransaction(transName);
        boolean success = false;
        try
        {
            // Save the plant cost first so its serial is available to the history row
            pcost.save();
            myPlantHistory.setPcost(pcost.getSer());
            // The history row is saved before the nominal posting, so its serial is nonzero and
            // each posted line gets an nltrans_hist statement queued. This path saves no singles
            // item, movement, stock or availability.
            myPlantHistory.save();

            //Add nominal transaction(s)
            //For singles items (that have a new singles_item record created),
            //the nominal amounts are the same as the cost amounts of the new
            //record. Put these amounts in to the nltransaction table.
            updateNominal(nBatch, AssetRegister.findbyPK(assetReg), mySingleItem, pcost, dateReceived, "New Equipment", pcost.getUnitCost(), pcost.getUnitDepn(), myPlantHistory.getSer(), null);

            if (needParentRow)
            {
                //this is the first time I am being processed, need to add a pcostxref
                // start a chain from me.
                Pcostxref px = new Pcostxref();
                px.setParent(pcost.getSer());
                px.setChild(pcost.getSer());
                px.save();
            } 
            success = true;
        }
        catch (JDataUserException t)
        {
            throw new WrappedException(t);
        }
        finally
        {
            DBConnection.commitOrRollback(transName, success);
        }
        return pcost;
    }
    /**
     * This method is used to process equipment additions from an existing plant history entry.
     * It creates the plant cost, plant history, plant movement and nominal transactions.
     */
    public static void reprocessNewPlant(NominalBatch nBatch, PlantHistory aPlantHistory)
    {
        reprocessNewPlant(nBatch, aPlantHistory, true);
    }
    
    public static void reprocessNewPlant(NominalBatch nBatch, PlantHistory aPlantHistory, boolean createHistory)
    {
        boolean needParentRow = false;

        String assetNumber = aPlantHistory.getNullReg();

        // Now insert our new item into Plant History
        PlantHistory myPlantHistory = new PlantHistory();
        myPlantHistory.setAssetReg(aPlantHistory.getAssetReg());
        myPlantHistory.setPdesc(aPlantHistory.getPdesc());
        myPlantHistory.setReg(assetNumber);
        myPlantHistory.setQty(aPlantHistory.getQty());
        myPlantHistory.setQtyLeft(aPlantHistory.getQty());
        myPlantHistory.setDat(aPlantHistory.getDat());
        myPlantHistory.setSupp(aPlantHistory.getSupp());
        myPlantHistory.setInvoiceRef(aPlantHistory.getInvoiceRef());
        myPlantHistory.setLocation(aPlantHistory.getLocation());
        myPlantHistory.setSalesPeriod(aPlantHistory.getSalesPeriod());
        myPlantHistory.setTyp(aPlantHistory.getTyp());

        myPlantHistory.setDepot(aPlantHistory.getDepot());
        myPlantHistory.setCust(aPlantHistory.getCust());
        myPlantHistory.setUnitSell(aPlantHistory.getUnitSell());
        myPlantHistory.setUnitPlondi(aPlantHistory.getUnitPlondi());

        String transName = "reprocessNewPlant";
        // Work out the "type" of this transaction, is it new or a revaluation
        short historyType = aPlantHistory.getTyp();
        // Now we need to insert the new purchase into the stock ledgers.
        PlantCost pcost = null;

        SingleItem thisSingleItem = null;
        PlantDesc thisPlantDesc = aPlantHistory.getMyPlantDesc();
        if (thisPlantDesc.getTyp().equals(PlantDesc.SINGLE_ITEM))
        {
            // If we have a singles plant item, need to find if a PlantCost row already exists for this item,
            // if so it means that this is really a revaluation, not an addtion to equipment register.
            // If no Pcost row then we will need to create one.
            thisSingleItem = aPlantHistory.getMySingleItem();
            // If this is null then we have a problem.
            // We dont have a reg number for this item and we havent a reg number for it yet
            // shouldnt arrive here but just in case !
            if (thisSingleItem == null)
            {
                thisSingleItem = new SingleItem();
                thisSingleItem.setPdesc(aPlantHistory.getPdesc());
                thisSingleItem.setCod(aPlantHistory.getReg());
                thisSingleItem.setAssetReg(aPlantHistory.getAssetReg());
                thisSingleItem.setSerialNo("");
                thisSingleItem.setLocation(aPlantHistory.getLocation());
                thisSingleItem.setStat(new Short("1"));
            }

            // We dont know if the PlantCost exists yet
            try
            {
                pcost = PlantCost.findBySingleItem(thisSingleItem);
            }
            catch (JDataNotFoundException j1)
            {
            }

        }

        if (pcost == null)
        {
            // Doesnt exist so create plantcost row
            pcost = new PlantCost();
            pcost.setDat(aPlantHistory.getDat());
            pcost.setAssetReg(aPlantHistory.getAssetReg());
            pcost.setPdesc(aPlantHistory.getPdesc());
            pcost.setReg(assetNumber);

            pcost.setSupplier(aPlantHistory.getSupp());
            pcost.setInvoiceRef(aPlantHistory.getInvoiceRef());

            // A new row always takes the absolute values. For example, a history unit cost of
            // -120.00 gives 120.00.
            pcost.setUnitCost(aPlantHistory.getUnitCost().abs());
            pcost.setUnitDepn(aPlantHistory.getUnitDepn().abs());

            pcost.setOriginalQty(aPlantHistory.getQty());
            needParentRow = true;
        }
        // Now insert our new item into Plant Cost
        pcost.setQty(aPlantHistory.getQty());
        // The copied history takes its costs from the cost row, so an existing row's cost wins
        // over the original history's.
        myPlantHistory.setUnitCost(pcost.getUnitCost().abs());
        myPlantHistory.setUnitDepn(pcost.getUnitDepn().abs());

        // Create a new Plant Movement item showing movement into our location as a purchase or addition.
        PlantMovement peeMove = new PlantMovement();
        peeMove.setAssetReg(aPlantHistory.getAssetReg());
        peeMove.setPdesc(aPlantHistory.getPdesc());
        peeMove.setReg(aPlantHistory.getReg());
        peeMove.setTyp(historyType);
        peeMove.setQty(aPlantHistory.getQty());
        peeMove.setLocation(aPlantHistory.getLocation());
        peeMove.setWhenn(aPlantHistory.getDat());
        peeMove.setOperator(SystemInfo.getOperator().getCod());
        //START THE MAIN TRANSACTION
        DBConnection.startTransaction(transName);
        boolean success = false;
        try
        {
            if (thisSingleItem != null)
            {
                thisSingleItem.save();
            }
            
            updateNominal(nBatch, AssetRegister.findbyPK(aPlantHistory.getAssetReg()), thisSingleItem, pcost, aPlantHistory.getDat(), "New Equipment", pcost.getUnitCost(), pcost.getUnitDepn());
            pcost.save();
            myPlantHistory.setTyp(historyType);
            myPlantHistory.setPcost(pcost.getSer());
            // With createHistory false, the copy is not saved, but the cost, movement, stock,
            // availability and nominal lines are still written.
            if (createHistory == true)
            {
                myPlantHistory.save();
            }
            peeMove.save();
            processPstock(aPlantHistory.getAssetReg(), thisPlantDesc.getCod(), aPlantHistory.getLocation(), aPlantHistory.getQty());
            processPavail(thisPlantDesc.getCod(), aPlantHistory.getLocation(), aPlantHistory.getQty(), AVAILABLE);
            if (needParentRow)
            {
                //this is the first time I am being processed, need to add a pcostxref
                // start a chain from me.
                Pcostxref px = new Pcostxref();
                px.setParent(pcost.getSer());
                px.setChild(pcost.getSer());
                px.save();
            }
            success = true;
        }
        catch (JDataUserException t)
        {
            throw new WrappedException(t);
        }
        finally
        {
            DBConnection.commitOrRollback(transName, success);
        }
    }

    /**
     * Processes the revaluation of the specified equipment.
     * @param nBatch
     * @param aPlantCost
     * @param oldUnitCost
     * @param oldUnitDepn
     * @param newUnitCost
     * @param newUnitDepn
     * @param dateChanged
     * @param location 
     */
    public static void revaluePlant(NominalBatch nBatch, PlantCost aPlantCost, BigDecimal oldUnitCost, BigDecimal oldUnitDepn,
        BigDecimal newUnitCost, BigDecimal newUnitDepn, Date dateChanged, short location)
    {
        // This overload revalues the row's whole original qty and links the history rows to the
        // row's own serial.
        revaluePlant(nBatch, aPlantCost, oldUnitCost, oldUnitDepn, newUnitCost, newUnitDepn, 
                dateChanged, location, aPlantCost.getOriginalQty(), aPlantCost.getSer());
    }
    
    public static final int PURCHASE_LEDGER = 1;
    public static final int SALES_LEDGER = 0;
    /**
     * This is a shared static that picks which ledger's period revaluePlant stamps on its rows. A
     * caller that sets PURCHASE_LEDGER must put SALES_LEDGER back afterwards, as rematchPlant
     * does.
     */
    public static  int ledgerMode = SALES_LEDGER; //default behaviour
    public static void revaluePlant(NominalBatch nBatch, PlantCost aPlantCost, BigDecimal oldUnitCost, BigDecimal oldUnitDepn,
        BigDecimal newUnitCost, BigDecimal newUnitDepn, Date dateChanged, short location, int phistoryQty, int pcost_ser)
    {
        Date ledgerPeriod = new Date();
        // Lookup the ledger periods for the ledger requested.
        // If you're creating a purchase revaluation then you should
        // have set 'ledgerMode' to PURCHASE_LEDGER so that the correct ledger is used
        // else it defaults to SALES_LEDGER
        if(ledgerMode == PURCHASE_LEDGER)
        {
           ledgerPeriod = PurchaseLedger.getPeriodForDate(dateChanged).getDate();
        }
        else
        {
           ledgerPeriod = Sledger.getPeriodForDate(dateChanged).getDate();
        }
        String transName = "ProcessPlantMovement.revaluePlant";
        // Work out the "type" of this transaction, is it new or a revaluation
        short historyType = (short) plantHistoryType.ADJUSTMENT.historyNumber();

        // Now lets get the plant history details.
        PlantHistory myAdjOldValueHistory = new PlantHistory();
        PlantHistory myAdjNewValueHistory = new PlantHistory();

        // Adjustment Uncosting
        myAdjOldValueHistory.setAssetReg(aPlantCost.getAssetReg());
        myAdjOldValueHistory.setPdesc(aPlantCost.getPdesc());
        myAdjOldValueHistory.setReg(aPlantCost.getNullReg());
        myAdjOldValueHistory.setLocation(location);
        myAdjOldValueHistory.setSupp(aPlantCost.getSupplier());
        myAdjOldValueHistory.setUnitCost(oldUnitCost);
        myAdjOldValueHistory.setUnitDepn(oldUnitDepn);
        // The revaluation is recorded as a pair of ADJUSTMENT rows. For example, with phistoryQty
        // 5 one row holds -5 at the old unit cost and the other holds +5 at the new unit cost.
        myAdjOldValueHistory.setQty(0 - phistoryQty);
        myAdjOldValueHistory.setDat(dateChanged);
        myAdjOldValueHistory.setTyp((short) plantHistoryType.ADJUSTMENT.historyNumber());
        myAdjOldValueHistory.setSalesPeriod(ledgerPeriod);
        myAdjOldValueHistory.setInvoiceRef(aPlantCost.getInvoiceRef());

        // Adjustment Recosting
        myAdjNewValueHistory.setAssetReg(aPlantCost.getAssetReg());
        myAdjNewValueHistory.setPdesc(aPlantCost.getPdesc());
        myAdjNewValueHistory.setReg(aPlantCost.getNullReg());
        myAdjNewValueHistory.setLocation(location);
        myAdjNewValueHistory.setSupp(aPlantCost.getSupplier());
        myAdjNewValueHistory.setUnitCost(newUnitCost);
        myAdjNewValueHistory.setUnitDepn(newUnitDepn);
        myAdjNewValueHistory.setQty(phistoryQty);
        myAdjNewValueHistory.setDat(dateChanged);
        myAdjNewValueHistory.setTyp((short) plantHistoryType.ADJUSTMENT.historyNumber());
        myAdjNewValueHistory.setSalesPeriod(ledgerPeriod);
        myAdjNewValueHistory.setInvoiceRef(aPlantCost.getInvoiceRef());

        DBConnection.startTransaction(transName);
        boolean success = false;
        try
        {
            // Reverse out existing disposals at the old value
            // and reinsert them back in at the new value.
            ProcessDisposal procRevDisp = null;

            List disposalsList = Disposals.listForPlantCost(aPlantCost);
            Iterator disposalIter = disposalsList.iterator();
            while (disposalIter.hasNext())
            {
                Disposals disp = (Disposals) disposalIter.next();
                // A 'new plant disposal' is a positive item and has a negative sibling
                // so the plant being disposed of is the one with the positive qty
                // provided that the next item isn't negative.
                if (disp.getQty() > 0)
                {
                    // This checks the entry straight after this one in the list. A positive
                    // disposal whose next entry is negative is taken as already reversed and is
                    // skipped. The last entry has no next entry, so if positive it is always
                    // processed.
                    int index = disposalsList.indexOf(disp);
                    if (++index >= 0 && index < disposalsList.size())
                    {
                        // next exists
                        Disposals nextdisp = (Disposals) disposalsList.get(index);
                        if (nextdisp != null)
                        {
                            if (nextdisp.getQty() < 0)
                            {
                                continue;
                            }
                        }
                    }

                    procRevDisp = new ProcessReverseDisposal();
                    procRevDisp.setDisposal(disp);
                    if (nBatch != null)
                    {
                        // This posts the old disposal at the negated old unit values for its qty.
                        // When nBatch is null, the disposal and history rows are still rewritten
                        // but nothing is posted.
                        procRevDisp.updateNominalCost(nBatch, Depot.findbyPK(disp.getLocation()).getCostCentre(),
                                disp.getUnitCost().negate(), disp.getUnitDepn().negate(), BigDecimal.ZERO, disp.getQty(),
                                "Rev Disposal at old cost", "");
                    }

                    // The reversal keeps the old unit values but negates the qty and is dated on
                    // the change date. This cancels the original disposal row without deleting it.
                    Disposals reversal = procRevDisp.createDisposal();
                    reversal.setUnitCost(disp.getUnitCost());
                    reversal.setUnitDepn(disp.getUnitDepn());
                    reversal.setUnitSell(disp.getUnitSell());
                    reversal.setQty(0 - disp.getQty());
                    reversal.setDat(dateChanged);
                    reversal.setSalesPeriod(ledgerPeriod);
                    reversal.save();

                    PlantHistory oldDispHistory = new PlantHistory();
                    oldDispHistory.setAssetReg(aPlantCost.getAssetReg());
                    oldDispHistory.setPdesc(aPlantCost.getPdesc());
                    oldDispHistory.setReg(aPlantCost.getNullReg());
                    oldDispHistory.setLocation(location);
                    oldDispHistory.setSupp(aPlantCost.getSupplier());
                    oldDispHistory.setUnitCost(oldUnitCost);
                    oldDispHistory.setUnitDepn(oldUnitDepn);
                    oldDispHistory.setQty(0 - disp.getQty());
                    oldDispHistory.setDat(dateChanged);
                    oldDispHistory.setTyp((short) plantHistoryType.DISP_ADJUSTMENT.historyNumber());
                    oldDispHistory.setSalesPeriod(ledgerPeriod);
                    oldDispHistory.setInvoiceRef(aPlantCost.getInvoiceRef());
                    oldDispHistory.setPcost(aPlantCost.getSer());
                    oldDispHistory.save();
                    
                    if (nBatch != null)
                    {
                        //need to add this record
                        BigDecimal plondi  = oldUnitCost.subtract(newUnitCost);
                        
                        String nltrans_description = "";
                        BigDecimal nltrans_amount = BigDecimal.ZERO;
                        String desc = "Plondi Adj ";

                        ProcessDisposal pdisp = new ProcessDisposal();
                        AssetRegister assetRegister = AssetRegister.findbyPK("H");
                        String nltrans_cod = "";
                        
                        if (plondi.compareTo(new BigDecimal("0")) > -1)
                        {
                            nltrans_description = desc + " - Profit";
                        }
                        else
                        {
                            nltrans_description = desc + " - Loss";
                        }

                        // disposal cost
                        nltrans_amount = (new BigDecimal("0")).subtract(plondi);
                        nltrans_cod = assetRegister.getNominalDisposals();
                        pdisp.createNominalTransaction(nBatch, nltrans_cod, null, nltrans_amount, nltrans_description, null);
                        // plondi cost
                        nltrans_cod = assetRegister.getNominalPlondi();
                        nltrans_amount = plondi;
                        pdisp.createNominalTransaction(nBatch, nltrans_cod, null, nltrans_amount, nltrans_description, null);
   
                    }
                    
                    
                }
            }

            if (nBatch != null)
            {

                // The reversal of the old value is multiplied by aPlantCost's original qty, not by
                // phistoryQty, because updateNominal always uses the original qty.
                updateNominal(nBatch, AssetRegister.findbyPK(aPlantCost.getAssetReg()), (SingleItem) null, aPlantCost, dateChanged, "Reverse Old Value",
                        oldUnitCost.negate(), oldUnitDepn.negate());

            }

            // Create first new plant history item, ie a 0 - plant with old costs
            myAdjOldValueHistory.setTyp((short) plantHistoryType.ADJUSTMENT.historyNumber());
            myAdjOldValueHistory.setPcost(pcost_ser);
            myAdjOldValueHistory.save();
            if (nBatch != null)
            {
                // Update nominal
                updateNominal(nBatch, AssetRegister.findbyPK(aPlantCost.getAssetReg()), (SingleItem) null, aPlantCost, dateChanged,
                        "Insert New Value", newUnitCost, newUnitDepn);
            }

            myAdjNewValueHistory.setTyp((short) plantHistoryType.ADJUSTMENT.historyNumber());
            myAdjNewValueHistory.setPcost(pcost_ser);
            myAdjNewValueHistory.save();

            // The second pass uses the same skip rule as the first, so exactly the disposals
            // reversed above are re-inserted at the new cost.
            Iterator newDisposalIter = disposalsList.iterator();
            while (newDisposalIter.hasNext())
            {
                Disposals disp = (Disposals) newDisposalIter.next();
                // A 'new plant disposal' is a positive item and has a negative sibling
                // so the plant being disposed of is the one with the positive qty
                // provided that the next item isn't negative.
                if (disp.getQty() > 0)
                {
                    int index = disposalsList.indexOf(disp);
                    if (++index >= 0 && index < disposalsList.size())
                    {
                        // next exists
                        Disposals nextdisp = (Disposals) disposalsList.get(index);
                        if (nextdisp != null)
                        {
                            if (nextdisp.getQty() < 0)
                            {
                                continue;
                            }
                        }
                    }

                    procRevDisp = new ProcessDisposal();
                    procRevDisp.setDisposal(disp);
                    if (nBatch != null)
                    {
                        procRevDisp.updateNominalCost(nBatch, Depot.findbyPK(disp.getLocation()).getCostCentre(),
                                newUnitCost, newUnitDepn, BigDecimal.ZERO, disp.getQty(),
                                "Rev Disposal at new cost", "");
                    }

                    Disposals newDisp = procRevDisp.createDisposal();
                    newDisp.setUnitCost(newUnitCost);
                    newDisp.setUnitDepn(newUnitDepn);
                    newDisp.setUnitSell(disp.getUnitSell());
                    newDisp.setQty(disp.getQty());
                    newDisp.setDat(dateChanged);
                    newDisp.setSalesPeriod(ledgerPeriod);
                    newDisp.save();

                    PlantHistory newDispHistory = new PlantHistory();
                    newDispHistory.setAssetReg(aPlantCost.getAssetReg());
                    newDispHistory.setPdesc(aPlantCost.getPdesc());
                    newDispHistory.setReg(aPlantCost.getNullReg());
                    newDispHistory.setLocation(location);
                    newDispHistory.setSupp(aPlantCost.getSupplier());
                    newDispHistory.setUnitCost(newUnitCost);
                    newDispHistory.setUnitDepn(newUnitDepn);
                    newDispHistory.setQty(disp.getQty());
                    newDispHistory.setDat(dateChanged);
                    newDispHistory.setTyp((short) plantHistoryType.DISP_ADJUSTMENT.historyNumber());
                    newDispHistory.setSalesPeriod(ledgerPeriod);
                    newDispHistory.setInvoiceRef(aPlantCost.getInvoiceRef());
                    newDispHistory.setPcost(aPlantCost.getSer());
                    newDispHistory.save();

                }
            }
            success = true;
        }
        catch (JDataUserException t)
        {
            throw new WrappedException(t);
        }
        finally
        {
            DBConnection.commitOrRollback(transName, success);
        }
    }
    /** 
     * Matches a plant history entry against the plant cost rows that
     * still have quantity left to invoice.
     */    
    public static void rematchPlant(NominalBatch nBatch, PlantHistory aPlantHistory)
    {
        Collection<PlantCost> pcostList = new ArrayList<PlantCost>();
        PlantHistory myPlantHistory = null;
        Xhistory xhistoryrow = null;
        try
        {
            // A missing Xhistory row, or any other failure here, leaves xhistoryrow null, and the
            // relink inside the matching loop is then skipped.
            xhistoryrow = Xhistory.findbyPK(aPlantHistory.getSer());
        }
        catch (JDataNotFoundException e)
        {

        }
        catch(Exception ex)
        {
            
        }
        
        PlantDesc thisPlantDesc = aPlantHistory.getMyPlantDesc();
        String assetNumber = aPlantHistory.getNullReg();
        short historyType = aPlantHistory.getTyp();
        PlantCost pcost = null;

        if (thisPlantDesc.getTyp().equals(PlantDesc.SINGLE_ITEM))
        {
            // If we have a singles plant item, need to find if a PlantCost row already exists for this item,
            // if so it means that this is really a revaluation, not an addtion to equipment register.
            // If no Pcost row then we will need to create one.

            SingleItem thisSingleItem = null;

            thisSingleItem = aPlantHistory.getMySingleItem();
            // If this is null then we have a problem.
            // We dont have a reg number for this item and we havent a reg number for it yet
            // shouldnt arrive here but just in case, there is nothing to match to !
            if (thisSingleItem == null)
            {
                return;
            }

            // We dont know if the PlantCost exists yet
            try
            {
                pcost = PlantCost.findBySingleItem(thisSingleItem);

                if (pcost != null)
                {
                    // single always only has one plantcost item, not an arrayList
                    pcostList.add(pcost);
                }
            }
            catch (JDataNotFoundException j1)
            {
                // Cannot find any cost entry for this item, so nowhere to put this item.
                return;
            }
        }
        else
        {
            // Normal equipment, find all the pcost entries that match this plant history entry.

            List plantCostList = PlantCost.getPcostList(aPlantHistory.getAssetReg(), aPlantHistory.getPdesc(), PlantCost.Ordering.INVOICING_ORDER);

            // check to see if the pcost row really exists, it should !
            for (Object obj : plantCostList)
            {
                PlantCost pc = (PlantCost) obj;

                if (pc != null)
                {
                    pcostList.add(pc);
                }
            }
        }

        // This equipment does not have any pcost entries, create a fake one so we have some to match to
        if (pcostList.isEmpty())
        {
            // This placeholder row and its self-linked Pcostxref are saved before the transaction
            // at line 1052 starts. They therefore stay in place even if the matching below rolls
            // back. Its invoiced qty starts at 0, so it always passes the availability check.
            pcost = new PlantCost();
            pcost.setDat(aPlantHistory.getDat());
            pcost.setAssetReg(aPlantHistory.getAssetReg());
            pcost.setPdesc(aPlantHistory.getPdesc());
            pcost.setReg(assetNumber);

            pcost.setSupplier(aPlantHistory.getSupp());
            pcost.setInvoiceRef(aPlantHistory.getInvoiceRef());

            // Set the qty invoiced to 0 as this is a new invoice
            // and the *Qty = original qty for this record.
            pcost.setQtyInvoiced(0);
            pcost.setQty(aPlantHistory.getQty());
            pcost.setOriginalQty(aPlantHistory.getQty());

            try
            {
                pcost.save();
            }
            catch (JDataUserException jerr)
            {
                throw new RuntimeException("Pcost save failed.", jerr);
            }

            pcostList.add(pcost);

            // Create a known pcostxref chain so we can map sales back to this plantcost row
            Pcostxref px = new Pcostxref();
            px.setParent(pcost.getSer());
            px.setChild(pcost.getSer());
            try
            {
                px.save();
            }
            catch (JDataUserException jerr)
            {
                throw new RuntimeException("Pcostxref save failed ", jerr);
            }
        }


        // basically work out if can bother continuing processing
        boolean qtyAvailable = false;
        // Rows whose invoiced qty has reached their original qty are dropped. If none are left,
        // the method returns without starting a transaction.
        Iterator iterPcostList = pcostList.iterator();
        while (iterPcostList.hasNext())
        {
            PlantCost pc = (PlantCost) iterPcostList.next();
            // if thisPlantCost.qtyinvoiced matches original qty, then all rows have been matched
            if (pc.getQtyInvoiced() < pc.getOriginalQty())
            {
                qtyAvailable = true;
            }
            else
            {
                // remove item from list as it's already fully matched.
                iterPcostList.remove();
            }


        }
        if (qtyAvailable == false)
        {
            return;
        }

        String transName = "rematchPlant";
        DBConnection.startTransaction(transName);
        boolean success = false;

        try
        {
            // There is a pcost row to match to, attempt to match as much as possible.

            int totalQtyToMatch = aPlantHistory.getQty();

            Iterator matchIterator = pcostList.iterator();
            while (matchIterator.hasNext())
            {
                PlantCost pcostItem = (PlantCost) matchIterator.next();

                // The match is the lesser of what the row can still take and what is left to
                // match. For example, with original 10, invoiced 7 and 5 to match, 3 go to this
                // row and 2 carry to the next row in invoicing order.
                int amountWeCanMatch = pcostItem.getOriginalQty() - pcostItem.getQtyInvoiced();
                // There is more than we can match, just allocate what we can.
                if (amountWeCanMatch > totalQtyToMatch)
                {
                    amountWeCanMatch = totalQtyToMatch;
                }

                // Rebuild our Xhistory link ! Chain it back to original transaction !
                if (xhistoryrow != null)
                {
                    // The Xhistory row is pointed at each matched pcost row in turn, so it ends up
                    // linked to the last row processed.
                    xhistoryrow.setPcost(pcostItem.getSer());
                    xhistoryrow.save();
                }
                
                myPlantHistory = new PlantHistory();
                myPlantHistory.setAssetReg(aPlantHistory.getAssetReg());
                myPlantHistory.setPdesc(aPlantHistory.getPdesc());
                myPlantHistory.setReg(assetNumber);
                myPlantHistory.setQty(amountWeCanMatch);
                myPlantHistory.setDat(aPlantHistory.getDat());

                // need to carry over info from original PlantHistory
                myPlantHistory.setSupp(aPlantHistory.getSupp());
                myPlantHistory.setInvoiceRef(aPlantHistory.getInvoiceRef());
                myPlantHistory.setLocation(aPlantHistory.getLocation());
                myPlantHistory.setSalesPeriod(aPlantHistory.getSalesPeriod());

                myPlantHistory.setDepot(aPlantHistory.getDepot());
                myPlantHistory.setCust(aPlantHistory.getCust());
                myPlantHistory.setUnitSell(aPlantHistory.getUnitSell());
                myPlantHistory.setUnitPlondi(aPlantHistory.getUnitPlondi());

                // Now work out how much of this pcost row is still available for invoicing
                int qInv = pcostItem.getQtyInvoiced() + amountWeCanMatch;
                if (qInv > pcostItem.getOriginalQty())
                {
                    qInv = pcostItem.getOriginalQty();
                }

                // qtyLeft is taken from the pcost row before modifyPcostRow runs, so it does not
                // include this match.
                myPlantHistory.setQtyLeft(pcostItem.getQty() - pcostItem.getQtyInvoiced());

                myPlantHistory.setUnitCost(aPlantHistory.getUnitCost());


                // The old cost is read before modifyPcostRow runs, so the comparison below uses
                // the cost as it stood before this match.
                BigDecimal oldUnitCost = new BigDecimal(pcostItem.getUnitCost().doubleValue());
                int pcostSerial = pcostItem.modifyPcostRow(0, amountWeCanMatch, myPlantHistory);

                myPlantHistory.setPcost(pcostSerial);
                myPlantHistory.setTyp(historyType);
                myPlantHistory.save();

                // A revaluation is raised only when the history's unit cost differs from the
                // row's. Depreciation is passed as zero for both old and new values, so only cost
                // lines are posted.
                if (oldUnitCost.compareTo(aPlantHistory.getUnitCost()) != 0)
                {
                    int phistoryQty = 0;
                    int pcost_ser = 0;
                    // For history type 2, only the matched qty against the serial returned by
                    // modifyPcostRow is revalued. Any other type revalues the row's whole original
                    // qty against its own serial.
                    if (historyType == 2)
                    {
                        phistoryQty = amountWeCanMatch;
                        pcost_ser = pcostSerial;
                    }
                    else
                    {
                        phistoryQty = pcostItem.getOriginalQty();
                        pcost_ser = pcostItem.getSer();
                    }
                    
                    ledgerMode = PURCHASE_LEDGER;
                    revaluePlant(nBatch, pcostItem, oldUnitCost, BigDecimal.ZERO, aPlantHistory.getUnitCost(), BigDecimal.ZERO, aPlantHistory.getDat(), aPlantHistory.getLocation(), phistoryQty, pcost_ser);
                    ledgerMode = SALES_LEDGER;
                }

                totalQtyToMatch = totalQtyToMatch - amountWeCanMatch;
                if (totalQtyToMatch == 0)
                {
                    break;
                }

            }

            // Check to see if we left anything.
            if (totalQtyToMatch != 0)
            {
                myPlantHistory.setQty(aPlantHistory.getQty());
                myPlantHistory.save();
            }
            success = true;
        }
        catch (JDataUserException t)
        {
            throw new WrappedException(t);
        }
        finally
        {
            DBConnection.commitOrRollback(transName, success);
        }

    }

    /**
     * This marks the pcost counterpart of a singles item as de-allocated
     * by matching and records a plant history entry for it.
     * @param aPlantHistory to reverse
     */
    public static void reverseMatchPlant(NominalBatch nBatch, PlantHistory aPlantHistory)
    {

        PlantDesc thisPlantDesc = aPlantHistory.getMyPlantDesc();
        if (!thisPlantDesc.getTyp().equals(PlantDesc.SINGLE_ITEM))
        {
            // This is only available for single items.
            return;
        }

        String assetNumber = aPlantHistory.getNullReg();

        PlantHistory myAdjOldValueHistory = null;
        PlantHistory myAdjNewValueHistory = null;
        PlantHistory myPlantHistory = new PlantHistory();
        myPlantHistory.setAssetReg(aPlantHistory.getAssetReg());
        myPlantHistory.setPdesc(aPlantHistory.getPdesc());
        myPlantHistory.setReg(assetNumber);
        myPlantHistory.setQty(aPlantHistory.getQty());
        myPlantHistory.setDat(aPlantHistory.getDat());
        myPlantHistory.setSupp(aPlantHistory.getSupp());
        myPlantHistory.setInvoiceRef(aPlantHistory.getInvoiceRef());
        myPlantHistory.setLocation(aPlantHistory.getLocation());
        myPlantHistory.setSalesPeriod(aPlantHistory.getSalesPeriod());

        myPlantHistory.setDepot(aPlantHistory.getDepot());
        myPlantHistory.setCust(aPlantHistory.getCust());
        myPlantHistory.setUnitSell(aPlantHistory.getUnitSell());
        myPlantHistory.setUnitPlondi(aPlantHistory.getUnitPlondi());

        String transName = "reverseMatchPlant";
        // Work out the "type" of this transaction, is it new or a revaluation
        short historyType = aPlantHistory.getTyp();
        // Now we need to insert the new purchase into the stock ledgers.
        PlantCost pcost = null;
        PlantCost oldPcost = null;

        SingleItem thisSingleItem = null;


        if (thisPlantDesc.getTyp().equals(PlantDesc.SINGLE_ITEM))
        {
            // If we have a singles plant item, need to find if a PlantCost row already exists for this item,
            // if so it means that this is really a revaluation.
            // If a pcost row does not exist, there has been nowhere to match to, possibly used it on a sales invoice !
            // This Adj shouldnt be able to happen if our Pcost row has been sold.

            thisSingleItem = aPlantHistory.getMySingleItem();
            // If this is null then we have a problem.
            // We dont have a reg number for this item and we havent a reg number for it yet
            // shouldnt arrive here but just in case, there is nothing to match to !
            if (thisSingleItem == null)
            {
                return;
            }

            // We dont know if the PlantCost exists yet
            try
            {
                pcost = PlantCost.findBySingleItem(thisSingleItem);
                // Remember it, dont delete it.
            }
            catch (JDataNotFoundException j1)
            {
                // Cannot find any cost entry for this item, so nowhere to match from, possibly have applied 
                // to a sales invoice and if so cannot reverse match !
                return;
            }
        }

        if (pcost == null)
        {
            // Doesnt exist so create plantcost row
            pcost = new PlantCost();
            pcost.setDat(aPlantHistory.getDat());
            pcost.setAssetReg(aPlantHistory.getAssetReg());
            pcost.setPdesc(aPlantHistory.getPdesc());
            pcost.setReg(assetNumber);

            pcost.setSupplier(aPlantHistory.getSupp());
            pcost.setInvoiceRef(aPlantHistory.getInvoiceRef());

            pcost.setQty(aPlantHistory.getQty());

            pcost.setOriginalQty(aPlantHistory.getQty());
        }

        // Only a fully invoiced row is reversed. Any row with quantity still uninvoiced returns
        // without changes.
        if(pcost.getQtyInvoiced() < pcost.getOriginalQty())
        {
            return;
        }
        
        // The invoiced qty drops by the history qty and never goes below zero. For example,
        // invoiced 3 less qty 1 gives 2, while invoiced 3 less qty 5 gives 0.
        if (pcost.getQtyInvoiced() >= aPlantHistory.getQty())
        {
            pcost.setQtyInvoiced(pcost.getQtyInvoiced() - aPlantHistory.getQty());
        }
        else
        {
            pcost.setQtyInvoiced(0);
        }

        myPlantHistory.setUnitCost(pcost.getUnitCost());

        DBConnection.startTransaction(transName);
        boolean success = false;

        try
        {
            pcost.save();
            
            myPlantHistory.setTyp(historyType);
            myPlantHistory.setPcost(pcost.getSer());
            myPlantHistory.save();

            success = true;
        }
        catch (JDataUserException t)
        {
            throw new WrappedException(t);
        }
        finally
        {
            DBConnection.commitOrRollback(transName, success);
        }

    }

   /** 
     * Restores the unmatched plant row of a singles item, creating it
     * if it does not exist, with one item left to match.
     */    
    public static void reverseMatchPlant(PlantHistory aPlantHistory)
    {

        PlantDesc thisPlantDesc = aPlantHistory.getMyPlantDesc();
        if (!thisPlantDesc.getTyp().equals(PlantDesc.SINGLE_ITEM))
        {
            // This is only available for single items.
            return;
        }
        
        String transName = "reverseMatchPlant";

        UnmatchedPlant unm = null;
        SingleItem thisSingleItem = null;

        if (thisPlantDesc.getTyp().equals(PlantDesc.SINGLE_ITEM))
        {
            thisSingleItem = aPlantHistory.getMySingleItem();
            if (thisSingleItem == null)
            {
                return;
            }

            try
            {
                unm = UnmatchedPlant.findBySingleItem(thisSingleItem);
            }
            catch (JDataNotFoundException j1)
            {
                unm = new UnmatchedPlant();
                unm.setAssetReg(thisSingleItem.getAssetReg());
                unm.setPdesc(thisSingleItem.getPdesc());
                unm.setReg(thisSingleItem.getCod());
                unm.setQty(1);
                unm.setDat(aPlantHistory.getDat());
                unm.setCostPerUnit(aPlantHistory.getUnitCost());
                unm.setSupplier(aPlantHistory.getSupp());
                unm.setQtySold(0);
                unm.setLocation(aPlantHistory.getLocation());
                
            }
        }

        // Whether found or newly built, the unmatched row is left with exactly one item to match,
        // since a singles item is one unit.
        unm.setQtyLeft(1);
        
        DBConnection.startTransaction(transName);
        boolean success = false;

        try
        {
           unm.save();
           success = true;
        }
        catch (JDataUserException t)
        {
           throw new WrappedException(t);
        }
        finally
        {
           DBConnection.commitOrRollback(transName, success);
        }
        
    }

    
     public static void updateNominal(NominalBatch nBatch, AssetRegister assetRegister, SingleItem anItem, PlantCost pcost,
        Date aDate, String nltxDesc, BigDecimal unitCost, BigDecimal unitDepn) throws JDataUserException
     {
         updateNominal(nBatch, assetRegister, anItem, pcost, aDate, nltxDesc,
                unitCost, unitDepn, 0, (String)null);
     }
        
     public static void updateNominal(NominalBatch nBatch, AssetRegister assetRegister, SingleItem anItem, PlantCost pcost,
        Date aDate, String nltxDesc, BigDecimal unitCost, BigDecimal unitDepn, String nominalSuspense) throws JDataUserException
     {
         updateNominal(nBatch, assetRegister, anItem, pcost, aDate, nltxDesc,
                unitCost, unitDepn, 0, nominalSuspense);         
     }

     public static void updateNominal(NominalBatch nBatch, AssetRegister assetRegister, SingleItem anItem, PlantCost pcost,
        Date aDate, String nltxDesc, BigDecimal unitCost, BigDecimal unitDepn, int phistory_ser, String nominalSuspense)
        throws JDataUserException
     {

        // Multiply out the depreciation and cost amounts by pcost original qty
        BigDecimal cost = null;
        BigDecimal depn = null;
        short location = SystemInfo.getDepot().getCod();
        
        // The item reference is pdesc and reg joined by "/", and it is the same on every line of
        // the set.
        String itemRef = pcost.getPdesc() + "/" + pcost.getReg();
        // Nominal amounts are always the unit values times pcost's original qty, not the quantity
        // being moved. For example, a unit cost of 250.00, unit depreciation of 20.00 and an
        // original qty of 4 post 1000.00 and -1000.00 to cost and suspense, then 80.00 and -80.00
        // to depreciation expense and accumulated depreciation.
        cost = unitCost.multiply(BigDecimal.valueOf(pcost.getOriginalQty()));
        depn = unitDepn.multiply(BigDecimal.valueOf(pcost.getOriginalQty()));

        String costCentre = SystemInfo.getDepot().getCostCentre();
        // cost centre and location for nominal trxns are based upon the location of the equipment.
        if (anItem != null)
        {
            if (anItem.getLocation() != location)
            {
                costCentre = Depot.findbyPK(anItem.getLocation()).getCostCentre();
                location = anItem.getLocation();
            }
        }

        String equipmentAtCost = assetRegister.getNominalCost();
        
        String equipmentSuspense = "";
        // A supplied suspense account overrides the asset register's one
        if ((nominalSuspense != null) && (nominalSuspense.isEmpty() == false))
        {
            equipmentSuspense = nominalSuspense;
        }
        else
        {
            equipmentSuspense = assetRegister.getNominalSuspense();
        }
        

        // Each posting is made in pairs that sum to zero: equipment at cost gets +cost and
        // suspense gets -cost. Only the depreciation pair below carries a cost centre. nBatch must
        // not be null here, because its source and batch number are read for every line.
        NominalTransaction newTrans = new NominalTransaction();
        newTrans.setCod(equipmentAtCost);
        newTrans.setDat(SystemInfo.getOperatingDate());
        newTrans.setSource(nBatch.getSource());
        newTrans.setBatch(nBatch.getBatchNumber());
        newTrans.setAmount(cost);
        newTrans.setDescription(nltxDesc);
        newTrans.setAccrual("N");
        newTrans.setTmp("Y");
        newTrans.setLocation(location);
        newTrans.setCleared("Y");
        newTrans.setRef(itemRef);
        nBatch.addTxs(newTrans, NominalConsolidationType.NO_CONSOLIDATION);

        if (phistory_ser != 0)
        {
            // The statements are only queued in the shared static list, not executed here, and
            // only when a history serial was given. The transaction number is read right after
            // addTxs has taken the line.
            nltransHistList.add("insert into nltrans_hist values (" + newTrans.getTransNo() + "," + phistory_ser + " )");
        }

        NominalTransaction nltrans = new NominalTransaction();
        nltrans.setCod(equipmentSuspense);
        nltrans.setAmount(cost.negate());
        nltrans.setDat(SystemInfo.getOperatingDate());
        nltrans.setSource(nBatch.getSource());
        nltrans.setBatch(nBatch.getBatchNumber());
        nltrans.setDescription(nltxDesc);
        nltrans.setAccrual("N");
        nltrans.setTmp("Y");
        nltrans.setLocation(location);
        nltrans.setCleared("Y");
        nltrans.setRef(itemRef);
        
        nBatch.addTxs(nltrans, NominalConsolidationType.NO_CONSOLIDATION);

        if (phistory_ser != 0)
        {
            nltransHistList.add("insert into nltrans_hist values (" + nltrans.getTransNo() + "," + phistory_ser + " )");
        }
        
        // Depreciation affected ?

        if (depn.compareTo(BigDecimal.ZERO) != 0)
        {
            // Depreciation
            String deprecExpense = assetRegister.getNominalDepnExp();
            String accumDeprec = assetRegister.getNominalAccumDepn();

            newTrans = new NominalTransaction();
            newTrans.setCod(deprecExpense);
            newTrans.setCc(costCentre);
            newTrans.setDat(SystemInfo.getOperatingDate());
            newTrans.setSource(nBatch.getSource());
            newTrans.setBatch(nBatch.getBatchNumber());
            newTrans.setAmount(depn);
            newTrans.setDescription(nltxDesc);
            newTrans.setAccrual("N");
            newTrans.setTmp("Y");
            newTrans.setLocation(location);
            newTrans.setCleared("Y");
            newTrans.setRef(itemRef);

            nBatch.addTxs(newTrans, NominalConsolidationType.NO_CONSOLIDATION);
            if (phistory_ser != 0)
            {
                nltransHistList.add("insert into nltrans_hist values (" + newTrans.getTransNo() + "," + phistory_ser + " )");
            }

            nltrans = new NominalTransaction();
            nltrans.setCod(accumDeprec);
            nltrans.setAmount(depn.negate());
            nltrans.setDat(SystemInfo.getOperatingDate());
            nltrans.setSource(nBatch.getSource());
            nltrans.setBatch(nBatch.getBatchNumber());
            nltrans.setDescription(nltxDesc);
            nltrans.setAccrual("N");
            nltrans.setTmp("Y");
            nltrans.setLocation(location);
            nltrans.setCleared("Y");
            nltrans.setRef(itemRef);

            nBatch.addTxs(nltrans, NominalConsolidationType.NO_CONSOLIDATION);
            if (phistory_ser != 0)
            {
                nltransHistList.add("insert into nltrans_hist values (" + nltrans.getTransNo() + "," + phistory_ser + " )");
            }
        }
    } 



   /**
    * This list is shared and static, and it keeps growing across calls until it is replaced
    * through the setter.
    */
   public static List nltransHistList = new ArrayList<String>();
   
   public static List<String> getNltransHistList ()
   {
       return nltransHistList;
   }
   public static void setNltransHistList(List<String> list)
   {
       nltransHistList = list;
   }
   public static int unmatchedNsuk =0;
    // Supply with the relevant period and date
   public static NominalBatch getBatch()
   {
       return getBatch(Sledger.getPeriodForDate(SystemInfo.getOperatingDate()), SystemInfo.getOperatingDate());
   }
    // Supply with the relevant period and date
    public static NominalBatch getBatch(Period aPeriod, Date aDate)
    {
        
        // The batch period comes from the given period. The batch is only built here, not saved.
        NominalBatch nBatch = new NominalBatch("PR", "N", SystemInfo.getDepot().getCod());
        nBatch.setPeriod(aPeriod.getDate());
        nBatch.setDat(aDate);
        nBatch.setStat("I");

        return nBatch;

    }


    // ************ HIRE PROCESSING ********************
    
    /**
     * Changes the 'available' and 'on hire' totals on a transfer of plant
     * and inserts the plantmovement transaction
     */
    public static boolean putOnHire (int contractLocation, RentalLine contractRental, int custDepot, String cust, String ref, int custSite) throws JDataUserException
    {
        log.info("contractRental: " + contractRental);
        String pdescType = contractRental.getMyPlantDesc().getTyp();
        // Type "P" returns without recording anything. For "S", a reg of "9" skips the singles
        // status change, but availability, hire movement and plant movement are still written as
        // for any other type.
        if (pdescType.equals("P"))
        {
            return true;
        }
        else if (pdescType.equals("S"))
        {
            // dont do singles_item status change if collecting is "by category / ref" i.e. 9
           if("9".equalsIgnoreCase(contractRental.getReg()))
           {} else {

           
            SingleItem single = contractRental.getMySingleItem();
            if(single == null)
            {
                throw new ApplicationException("Invalid line on contract: " 
                        + contractRental.getPdesc());
            }

            // Change status to ON_HIRE Single Items
            if(single.getStat() != AVAILABLE)
            {
                throw new ApplicationException("Singles item status is not available!");
            }
            if (processSingle(single, (short)ON_HIRE) != true)
            {
                throw new JDataRuntimeException("Error updating singles item.");
            }
        }
            
        } // we do all of the below for everything except stock items
        
        // Process Pee Avail : Available - On Hire
        processPavail (contractRental.getPdesc(), contractLocation, contractRental.getQty(),AVAILABLE, ON_HIRE, contractLocation);
        
        if (processHmrental(contractRental) != true)
        {
            throw new JDataRuntimeException("Error updating Hire Movement.");            
        }
        
        if (processPmoves (contractLocation, contractRental, AVAILABLE, ON_HIRE, custDepot, cust, ref, custSite, ON_HIRE, 
                contractRental.getMySingleItem(), contractRental.getMyPlantDesc()) != true)
        {
            throw new JDataRuntimeException("Error updating Plant Movement.");            
        }
        
        return true;
    }
    
    
    /**
     * Changes the 'available' and 'on hire' totals on a transfer of plantStock
     * and inserts the plantmovement transaction
     */
    public static boolean processOffHire (int contractLocation, RentalLine contractRental, int custDepot, String cust, String ref, int custSite) throws JDataUserException
    {
        String pdescType = PlantDesc.findbyPK(contractRental.getPdesc()).getTyp();
        if (pdescType.equals("P"))
        {
            return true;
        }
        else if (pdescType.equals("S"))
        {
            if("9".equalsIgnoreCase(contractRental.getReg())){}
            else{
            // Needs to go With original Singles Item
            SingleItem single = new SingleItem();
            // The item is looked up by register, pdesc and reg, and it must currently be ON_HIRE
            // to move to COLLECTION.
            single = SingleItem.findbyRegPdescCod(contractRental.getAssetReg(), contractRental.getPdesc(), contractRental.getReg());

            if(single.getStat() != ON_HIRE)
            {
                throw new JDataRuntimeException("Singles item status is incorrect");
            }
            if (processSingle(single, (short)COLLECTION) != true)
            {
                throw new JDataRuntimeException("Error updating singles item.");
            }
        }
        } // we do all of the below for everything except stock items
        // Process Pee Avail : COLLECTION - On Hire
        processPavail (contractRental.getPdesc(), contractLocation, contractRental.getQty(), ON_HIRE, COLLECTION, contractLocation);
        
        if (processHmrental(contractRental) != true)
        {
            throw new JDataRuntimeException("Error updating Hire Movement.");            
        }
        //Replace single item (sku) with the one corresponts to this plant cost.
        if (processPmoves (contractLocation, contractRental, ON_HIRE, COLLECTION, custDepot, cust, ref, custSite,  
                COLLECTION, contractRental.getOrigSingleItem(), contractRental.getOrigPlantDesc()) != true)
        {
            throw new JDataRuntimeException("Error updating Plant Movement.");            
        }
        
        return true;
    }
    
    public static boolean processReverseOffHire (int contractLocation, RentalLine contractRental) throws JDataUserException
    {
        String pdescType = PlantDesc.findbyPK(contractRental.getPdesc()).getTyp();
        if (pdescType.equals("P"))
        {
            return true;
        }
        else if (pdescType.equals("S"))
        {
            if("9".equalsIgnoreCase(contractRental.getReg())){}
            else{
            SingleItem single = new SingleItem();
            single = SingleItem.findbyRegPdescCod(contractRental.getAssetReg(), contractRental.getPdesc(), contractRental.getReg());

            // Any current status is accepted here. The COLLECTION assignment is overwritten by
            // processSingle, which saves ON_HIRE. No hire or plant movement row is written on this
            // path.
            if(single.getStat() != COLLECTION)
            {
                single.setStat((short) COLLECTION);
            }
            if (processSingle(single,(short)ON_HIRE) != true)
            {
                throw new JDataRuntimeException("Error updating singles item.");
            }
            }
        }
        
        // Process Pee Avail : COLLECTION - On Hire
        processPavail (contractRental.getPdesc(), contractLocation, contractRental.getQty(), COLLECTION, ON_HIRE, contractLocation);
        
        return true;
    }
    
    public static boolean processReturn(int contractLocation, RentalLine contractRental, int custDepot, String cust, String ref, int custSite) throws JDataUserException
    {
        String pdescType = contractRental.getOrigPlantDesc().getTyp();

        if (pdescType.equals("P"))
        {
            return true;
        }
        
        short nextStatus = AVAILABLE;
        
        
        log.info("pdescType: " + pdescType);
        log.info("contractRental: " + contractRental);
        if (pdescType.equals("S"))
        {
            SingleItem si = contractRental.getOrigSingleItem();
            log.info("SingleItem: " + si);
            if (si == null)
            {
                throw new ApplicationException("Invalid Single Item!");
            }
            String cod = si.getCod();
            log.info("Code: " + cod);
            if (cod == null)
            {
                throw new ApplicationException("Invalid Single Item code!");
            }
            // A code of "9" skips the status check and the change. Otherwise the item must be on
            // hire, on collection or broken down. An item already available is only logged, and
            // any other status throws.
            if("9".equals(cod) == false)
            {

            short currStat = si.getStat();
            // Make sure we are in a valid previous state
            // Last two valid for plant return with no selected orig asset
            // or returning unknown previous state
            if ( currStat != ON_HIRE 
                    && currStat != COLLECTION
                    && currStat != BROKEN_DOWN)
            {
                if( currStat == AVAILABLE)
                {
                    log.error("Processing a return for something already marked as Available!");
                }
                else
                {
                    throw new JDataRuntimeException("Singles item status is incorrect");
                }
            }
            // When the workshop is in use and post-hire inspection is queued automatically, the
            // item goes to IN_REPAIR instead of AVAILABLE and a post-hire inspection job is
            // created for it.
            if(SystemConfiguration.isWorkshopInUse()
                    && SystemConfiguration.isAutoQueuePHI())
            {
                nextStatus = IN_REPAIR;
                ProcessWsJob newProcess = new ProcessWsJob(si,ie.torletec.hire.workshop.data.WsJobType.POST_HIRE_INSPECTION);
                newProcess.completeProcess();
            }

            if (processSingle(si,nextStatus) != true)
            {
                throw new JDataRuntimeException("Error updating singles item.");
            }
        }
        }       
        
        // Process Plant Availability - can be stock or singles
        // - but we ignore 'outsource'
        if(!contractRental.getReg().equals("9"))
        {
            
        processPavail (contractRental.getPdesc(), contractLocation, contractRental.getQty(),ON_HIRE, nextStatus, SystemInfo.getDepot().getCod());
        // Move between location too
        if (contractLocation != SystemInfo.getDepot().getCod())
        {
            // Move from other location
            processPstock ("H", contractRental.getPdesc(), contractLocation, (0-contractRental.getQty()));
            // Move to depot
            processPstock ("H", contractRental.getPdesc(), SystemInfo.getDepot().getCod(), (contractRental.getQty()));            
        }
        }
        // Insert the transaction line
        //Replace single item (sku) with the one corresponts to this plant cost.
        if (processPmoves (contractLocation, contractRental, ON_HIRE, nextStatus, custDepot, cust, ref, custSite,  COLLECTION, contractRental.getOrigSingleItem(), contractRental.getOrigPlantDesc()) != true)
        {
            throw new JDataRuntimeException("Error updating Plant Movement.");            
        }
        
        return true;
    }
    
        
    // ************ HIRE PLANT STATUS PROCESSING ********************
    private static boolean processSingle(SingleItem thisSingle, short changeToStatus)
    {
        // The item's location is always reset to the logged-in depot along with the status. The
        // method returns true or throws a wrapped exception.
        thisSingle.setStat(changeToStatus);
        thisSingle.setLocation(SystemInfo.getDepot().getCod());
        try
        {
            thisSingle.save();
            return true;
        }
        catch(JDataUserException e){throw new WrappedException(e);}
    }
    
    /**
     * Changes the status of a singles item from the supplied status
     * to a new status
     */
    public static void processStatusChange(SingleItem thisSingle, Short newStatus, boolean saveSingle)
    {
        int old = 0;
        if(thisSingle != null)
        {
            old = thisSingle.getStat();
        }
        
        // Staying on the same status is always allowed; any other change must pass the validator
        // or nothing is written. The from status is read from thisSingle, so it must still hold
        // the old status. This method records the move but does not itself change thisSingle's
        // status.
        if(old != newStatus && validator.valid(old, newStatus) == false)
        {
            throw new ie.galrirel.common.ApplicationException("Invalid status change!");
        }
        
        
        // create a plant movement
          PlantMovement pmove = new PlantMovement();
          pmove.setAssetReg(thisSingle.getAssetReg());
          pmove.setFromStat(thisSingle.getStat());
          pmove.setLocation((short)SystemInfo.DEPOT_LOGGED_IN);
          pmove.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
          pmove.setPdesc(thisSingle.getPdesc());
          pmove.setQty(1);
          pmove.setReg(thisSingle.getCod());
          pmove.setToLoc((short)SystemInfo.DEPOT_LOGGED_IN);
          pmove.setToStat(newStatus);
          pmove.setTyp((short)3);
          pmove.setWhenn(new Date());
          DBConnection.startTransaction("plant_mov_status_change");
          boolean success = false;
          try
          {
              pmove.save();
              // This moves one unit between statuses at the item's current location before the
              // item is saved.
              ProcessPlantMovement.processPavail(thisSingle.getPdesc(), thisSingle.getLocation(), 1, thisSingle.getStat(), newStatus, thisSingle.getLocation());
              if(saveSingle)thisSingle.save();
              success = true;
          }
          catch(JDataUserException jd)
          {
              throw new WrappedException(jd);
          }
          finally
          {
              DBConnection.commitOrRollback("plant_mov_status_change", success);
          }
    } 
    
    /**
     * Will create a plant movement and change the location
     * of a singles item or equipment
     * @param thisSingle
     * @param newLocation
     */
    public static void processLocationChange(SingleItem thisSingle, Depot newLocation, boolean saveSingle) throws JDataUserException
    {
         
          PlantMovement pmove = new PlantMovement();
          pmove.setAssetReg(thisSingle.getAssetReg());
          pmove.setPdesc(thisSingle.getPdesc());
          pmove.setReg(thisSingle.getCod());
          pmove.setQty(1);
          pmove.setFromStat(thisSingle.getStat());
          pmove.setLocation(thisSingle.getLocation());
          pmove.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
          pmove.setToLoc(newLocation.getCod());
          pmove.setToStat(thisSingle.getStat());
          pmove.setTyp((short)13);
          pmove.setWhenn(SystemInfo.getOperatingDate());
          pmove.save();
          // The status does not change for equipment.
          ProcessPlantMovement.processPavail(thisSingle.getPdesc(), thisSingle.getLocation(), 1, thisSingle.getStat(), thisSingle.getStat(), newLocation.getCod());       
          
          // Stock moves one unit: -1 at the old location and +1 at the new one. Both counts are
          // floored at zero by processPstock.
          ProcessPlantMovement.processPstock(thisSingle.getAssetReg(), thisSingle.getPdesc(), thisSingle.getLocation(), -1);       
          ProcessPlantMovement.processPstock(thisSingle.getAssetReg(), thisSingle.getPdesc(), newLocation.getCod(), 1);       

          thisSingle.setLocation(newLocation.getCod());
          if(saveSingle)thisSingle.save();     
    }
    
    
    private static void processPavail(String pdesc, int fromLocation, int changeQty,
            int fromStatus, int toStatus, int toLocation) throws JDataUserException
    {
        PlantAvailability fromPavail = new PlantAvailability();
        PlantAvailability toPavail = new PlantAvailability();
        
        HashMap fromMap = new HashMap();
        fromMap.put("pdesc", pdesc);
        fromMap.put("location", new Integer(fromLocation));
        fromMap.put("stat", new Integer(fromStatus));
        try
        {
            fromPavail = PlantAvailability.findbyPK(fromMap);
        }
        catch (JDataNotFoundException e)
        {
            // Therefore 0 additional available
            fromPavail.setPdesc(pdesc);
            fromPavail.setLocation((short)fromLocation);
            fromPavail.setQty(new Integer(0));
            fromPavail.setStat((short)fromStatus);         
        }
        
        HashMap toMap = new HashMap();
        toMap.put("pdesc", pdesc);
        toMap.put("location", new Integer(toLocation));
        toMap.put("stat", new Integer(toStatus));
        try
        {
            toPavail = PlantAvailability.findbyPK(toMap);
        }
        catch (JDataNotFoundException e)
        {
            toPavail.setPdesc(pdesc);
            toPavail.setLocation((short)toLocation);
            toPavail.setQty(new Integer(0));
            toPavail.setStat((short)toStatus);
        }
        
        
      // NB not concerned with how much is actually available on hire (the snapshot value)
            // but we should be concerned about how much should be avail in depot.
            // Not exactly sure at present how to cope with items on another
            // depot but for stat <> 9.
            // As a quick fix - won't go below zero for now.
            int fromQty = fromPavail.getQty() - changeQty;
            if (fromQty < 0)
            {
                fromQty = 0;
            }
            fromPavail.setQty(fromQty);
            
            
            // I could be either a positive or negative value.
            int toQty = toPavail.getQty() + changeQty;
            if (toQty < 0)
            {
                toQty = 0;
            }
            toPavail.setQty(toQty);
            fromPavail.save();
            toPavail.save();            
    }
    
    private static void processPavail(String pdesc, int fromLocation, int changeQty,
            int fromStatus) throws JDataUserException
    {
        PlantAvailability fromPavail = new PlantAvailability();
        
        HashMap fromMap = new HashMap();
        fromMap.put("pdesc", pdesc);
        fromMap.put("location", new Integer(fromLocation));
        fromMap.put("stat", new Integer(fromStatus));
        try
        {
            fromPavail = PlantAvailability.findbyPK(fromMap);
        }
        catch (JDataNotFoundException e)
        {
            fromPavail.setPdesc(pdesc);
            fromPavail.setLocation((short)fromLocation);
            fromPavail.setQty(new Integer(0));
            fromPavail.setStat((short)fromStatus);
        }
        
        // Adds the quantity to this status, won't go below zero.
        int fromQty = fromPavail.getQty() + changeQty;
        if (fromQty < 0)
        {
            fromQty = 0;
        }
        fromPavail.setQty(fromQty);
        fromPavail.save();
    }
    
    public static void processPstock(String assetReg, String pdesc, int location, int changeQty) throws JDataUserException
    {
        PlantStock fromPstock = new PlantStock();
        
        HashMap fromMap = new HashMap();
        fromMap.put("asset_reg", assetReg);
        fromMap.put("pdesc", pdesc);
        fromMap.put("location", new Integer(location));
        try
        {
            fromPstock = PlantStock.findbyPK(fromMap);
        }
        catch (JDataNotFoundException e)
        {
            // No stock row yet, start from 0
            fromPstock.setAssetReg(assetReg);
            fromPstock.setPdesc(pdesc);
            fromPstock.setLocation((short)location);
            fromPstock.setQty(new Integer(0));                
        }
    
      // Stock is keyed on asset register, pdesc and location, and a missing row starts at 0. For
      // example, a qty of 1 changed by -3 is saved as 0.
      int fromQty = fromPstock.getQty() + changeQty;
        if (fromQty < 0)
        {
            fromQty = 0;
        }
        fromPstock.setQty(fromQty);
        fromPstock.save();   
    }
    
    /**
     * Inserts a new item into the Hire Movement Table
     */
    private static boolean processHmrental (RentalLine rentalLine)
    {
       HireMovement hireMovement = new HireMovement();
       hireMovement.setAssetReg(rentalLine.getAssetReg());
       hireMovement.setChargeLine(rentalLine.getChargeLine());
       hireMovement.setChargePeriod(rentalLine.getChargePeriod());
       hireMovement.setContract(rentalLine.getDocumentNo());
       hireMovement.setDateDueBack(rentalLine.getDateDueBack());
       hireMovement.setDateFrom(rentalLine.getDateFrom());
       hireMovement.setDateIn(rentalLine.getDateIn());
       hireMovement.setDiscount(rentalLine.getDiscount());
       hireMovement.setLineNumber(rentalLine.getLineNumber());       
       hireMovement.setNote(rentalLine.getNote());
       hireMovement.setOperator(rentalLine.getOperator());
       hireMovement.setPdesc(rentalLine.getPdesc());
       hireMovement.setQty(rentalLine.getQty());
       hireMovement.setQuotationLine(rentalLine.getOriginalLineNsuk());
       hireMovement.setReg(rentalLine.getReg());
       hireMovement.setStatus(rentalLine.getStatus());
       hireMovement.setTimeDueBack(rentalLine.getTimeDueBack());
       hireMovement.setTimeIn(rentalLine.getTimeIn());
       hireMovement.setTimeOut(rentalLine.getTimeOut());
       hireMovement.setVcode(rentalLine.getVcode());
        
        try
        {
            hireMovement.save();
            return true; 
        }catch(JDataUserException e){throw new WrappedException(e);}
    }
    
    private static boolean processHmdetail (RentalLine rentalLine)
    {
      Hmdetail hireMovement = new Hmdetail();
      hireMovement.setDocType((short)1);
      hireMovement.setContractLine(rentalLine.getLineNumber());
      hireMovement.setContractLocation(new Integer(rentalLine.getLocation()).shortValue());
      hireMovement.setDat(rentalLine.getDateStarted());
      hireMovement.setDocNumber(rentalLine.getDocumentNo());
      hireMovement.setLocation(new Integer(rentalLine.getLocation()).shortValue());
      hireMovement.setChargePeriod(rentalLine.getChargePeriod());
      hireMovement.setContract(rentalLine.getDocumentNo());
      hireMovement.setPdesc(rentalLine.getPdesc());
      hireMovement.setQty(rentalLine.getQty());
      hireMovement.setNotes(rentalLine.getNote());
      hireMovement.setReg(rentalLine.getReg());
      hireMovement.setTim(rentalLine.getTimeOut());
        
        try
        {
            hireMovement.save();
            return true; 
        }catch(JDataUserException e){throw new WrappedException(e);}
    }
    
    public static void setupHmdetail(RentalLine rentalLine,Hmdetail thisHmdetail)
    {
      thisHmdetail.setContract(rentalLine.getDocumentNo());
      thisHmdetail.setContractLine(rentalLine.getLineNumber());
      thisHmdetail.setContractLocation(new Integer(rentalLine.getLocation()).shortValue());
      thisHmdetail.setDat(rentalLine.getDateFrom());
      thisHmdetail.setChargePeriod(rentalLine.getChargePeriod());
      thisHmdetail.setPdesc(rentalLine.getPdesc());
      thisHmdetail.setQty(rentalLine.getQty());
      thisHmdetail.setNotes(rentalLine.getNote());
      thisHmdetail.setReg(rentalLine.getReg());
      thisHmdetail.setTim(rentalLine.getTimeOut());        
    }
    
    private static boolean processPmoves(int contractLocation, RentalLine rentalLine, int fromStatus,
            int toStatus,  int custDepot,  String cust,  String ref, int custSite, int movementType, SingleItem singleItem, PlantDesc plantDesc)
    {
      PlantMovement pmove = new PlantMovement();
      pmove.setAssetReg(rentalLine.getAssetReg());
      pmove.setContract(rentalLine.getDocumentNo());
      pmove.setContractLine(rentalLine.getLineNumber());
      pmove.setCust(cust);
      pmove.setDepot((short)custDepot);
      pmove.setFromStat((short)fromStatus);
      // Both the from and to locations are the logged-in depot. pdesc and reg are left unset when
      // plantDesc or singleItem is null.
      pmove.setLocation((short)SystemInfo.DEPOT_LOGGED_IN);
      pmove.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
      if(plantDesc != null)
      {
          pmove.setPdesc(plantDesc.getCod());
      }
      pmove.setQty(rentalLine.getQty());
      pmove.setRef(ref);
      if(singleItem != null)
      {    
        pmove.setReg(singleItem.getCod());
      }
      pmove.setSite((short)custSite);
      pmove.setToLoc((short)SystemInfo.DEPOT_LOGGED_IN);
      pmove.setToStat((short)toStatus);
      pmove.setTyp((short)movementType);
      pmove.setWhenn(new Date());

        try
        {
            pmove.save();
            return true; 
        }catch(JDataUserException e){throw new WrappedException(e);}
        
    }
    
    private static boolean processChdetailPmoves (Chdetail thisChdetail, int fromStatus, int toStatus)
    {
      PlantMovement pmove = new PlantMovement();
      pmove.setAssetReg("H");
      pmove.setContract(thisChdetail.getContract());
      pmove.setContractLine(thisChdetail.getLin());
      pmove.setCust(thisChdetail.getCust());
      pmove.setDepot(thisChdetail.getDepot());
      pmove.setFromStat((short)fromStatus);
      pmove.setLocation((short)SystemInfo.DEPOT_LOGGED_IN);
      pmove.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
      pmove.setPdesc(thisChdetail.getPdesc());
      pmove.setQty(thisChdetail.getQty());
      pmove.setReg(thisChdetail.getReg());
      pmove.setToLoc((short)SystemInfo.DEPOT_LOGGED_IN);
      pmove.setToStat((short)toStatus);
      pmove.setTyp((short)2);
      pmove.setWhenn(new Date());

        try
        {
            pmove.save();
            return true; 
        }catch(JDataUserException e){throw new WrappedException(e);}
        
    }
    
}
