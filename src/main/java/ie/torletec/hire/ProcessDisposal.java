/*
 * Disposes of hire plant by consuming pcost rows (and, on recosting, unmatched rows) in date
 * order, writing one history row per slice consumed, updating stock, availability and movement
 * records, and posting cost, depreciation and proceeds to a nominal batch. The fields are filled
 * by the setters, setItem, loadDisposal, loadOrigDisposal, setDisposal or loadPlantHistory.
 * checkProcess and getErrorMessages validate them. processDisposal, completeProcess or
 * recostDisposal then write the records inside one named database transaction. thisDisposal and
 * thisIddetail are found or set during processing and read by updateNominal and updateNominalCost,
 * so posting must come after processing or a disposal lookup.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.Messages;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.NominalBatch;
import ie.galrirel.accounts.nominal.NominalConsolidationType;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.InvoiceDisposalDetail;
import ie.galrirel.accounts.sales.IohDisp;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSWrappedResultSet;
import ie.torletec.dao.TransactionDAO;
import ie.torletec.util.multicurrency.TransactionRowManager;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * One instance carries one disposal from loading to posting. Fields that a loader does not
 * overwrite keep the values left by earlier calls, such as thisIddetail, transferToSale or
 * disp_type.
 */
public class ProcessDisposal
{
    protected String transactionName;
    protected String assetReg;
    protected String pdesc;
    protected String reg;
    protected Integer qty;
    protected Short location;
    /**
     * depot and cust start null, so checkProcess reports them until a loader or setter fills them.
     */
    protected Short depot = null;
    protected String cust = null;
    protected BigDecimal unit_plondi;
    protected BigDecimal unit_sell;
    protected BigDecimal inv_goods;
    protected String invoice_ref;
    protected Short operator;
    protected String disp_type;
    protected Date date;
    protected int typ;
    /**
     * origPlantDesc and origSingleItem receive the previous selection each time setItem replaces
     * it.
     */
    protected PlantDesc thisPlantDesc = null;
    protected SingleItem thisSingleItem = null;
    protected PlantDesc origPlantDesc = null;
    protected SingleItem origSingleItem = null;
    protected Integer origQty = null;
    
    protected Customer thisCustomer = null;
    /**
     * Set by loadDisposal from the detail line's head; it stays null when the line has no head.
     */
    protected BusinessDocument thisInvoice = null;
    /**
     * The invoice disposal line. While it is set and not deleted, processDisposal links histories
     * to it and writes its plondi and unit cost, and updateNominal walks the transaction rows
     * stored under its nsuk.
     */
    protected InvoiceDisposalDetail thisIddetail = null;
    protected Ihead thisIhead = null;
    
    /**
     * Cache filled by setAssetRegister or lazily by getAssetRegister.
     */
    protected AssetRegister assetRegister = null;

    /**
     * After processing, cost and depn hold totals over all slices (unit value times slice
     * quantity). updateNominal later overwrites them with per-unit values.
     */
    protected BigDecimal cost = new BigDecimal(0);
    protected BigDecimal depn = new BigDecimal(0);
    protected BigDecimal sell = new BigDecimal(0);
    protected Disposals thisDisposal = null;
    
    /**
     * Written by recostDisposal with the last slice's unit values; processDisposal uses local
     * variables of the same names instead.
     */
    protected BigDecimal unit_cost = new BigDecimal(0);
    protected BigDecimal unit_depn = new BigDecimal(0);
    
    /**
     * Set when the line's source is a RentalLine. It makes checkQuantity and checkSingleItem
     * return no messages.
     */
    protected boolean transferToSale = false;
    
    /**
     * The last history row written by processDisposal; it is reset to null at the start of each
     * run.
     */
    protected PlantHistory myPlantHistory = null;
    
public ProcessDisposal()
	{
		
		depot = null;
		cust = null;
		
		// Location, operator and date are read from SystemInfo at construction. qty 0 and an empty
		// invoice_ref keep checkProcess from flagging them, and loadDisposal relies on invoice_ref
		// being non-null for its isEmpty test.
		location = SystemInfo.getDepot().getCod();
		qty = new Integer(0);
		invoice_ref = "";
		assetReg = null;
		pdesc = null;
		reg = null;
		unit_sell = Helper.ZERO;
		inv_goods = Helper.ZERO;

		operator = new Short( SystemInfo.getOperator().getCod());
	    date = SystemInfo.getOperatingDate();
		
		disp_type = null;
		
	}
	
public String getAssetReg()
{
    return assetReg;
}

public void setAssetReg(String assetReg)
{
    this.assetReg = assetReg;
}

public String getCust()
{
    return cust;
}

public void setCust(String cust)
{
    this.cust = cust;
}

public Date getDate()
{
    return date;
}

public void setDate(Date date)
{
    this.date = date;
}

public Short getDepot()
{
    return depot;
}

public void setDepot(Short depot)
{
    this.depot = depot;
}

public String getDisp_type()
{
    return disp_type;
}

/**
 * Only the code is kept. A non-null disp_type switches the history type used by processDisposal
 * and recostDisposal from 3 to 8.
 */
public void setDispTypes(Disptypes aDispTypes)
{
    setDisp_type(aDispTypes.getCod());
}


public void setDisp_type(String disp_type)
{
    this.disp_type = disp_type;
}

public String getInvoice_ref()
{
    return invoice_ref;
}

public void setInvoice_ref(String invoice_ref)
{
    this.invoice_ref = invoice_ref;
}

public Short getLocation()
{
    return location;
}

public void setLocation(Short location)
{
    this.location = location;
}

public Short getOperator()
{
    return operator;
}

public void setOperator(Short operator)
{
    this.operator = operator;
}


public String getPdesc() {
	return pdesc;
}

public void setPdesc(String pdesc) {
	this.pdesc = pdesc;
}

public Integer getQty() {
	return qty;
}

public void setQty(Integer qty) {
	this.qty = qty;
}

public String getReg() {
	return reg;
}

public void setReg(String reg) {
	this.reg = reg;
}

public BigDecimal getUnit_sell() {
	return unit_sell;
}

public void setUnit_sell(BigDecimal unit_sell) {
	this.unit_sell = unit_sell;
}

/**
 * Dispatches on runtime type. A null argument fails both instanceof tests and so also throws
 * IllegalArgumentException.
 */
public void setItem(Object newItem)
{
    if(newItem instanceof SingleItem)
    {
        setSingle((SingleItem)newItem);
    }
    else if(newItem instanceof PlantDesc)
    {
        setMultiple((PlantDesc)newItem);
    }
    else
    {
        throw new IllegalArgumentException("Item must be a Single Item or a Multiple");
    }
}

/**
 * Also primes the cache that getAssetRegister returns, so no register lookup happens later.
 */
public void setAssetRegister(AssetRegister aReg)
{
    assetRegister = aReg;
    setAssetReg(aReg.getCod());
}


/**
 * The previous single always moves to origSingleItem. A null argument leaves pdesc and reg
 * unchanged.
 */
protected void setSingle(SingleItem newSingle)
{
    origSingleItem = thisSingleItem;
    thisSingleItem = newSingle;
    if(newSingle != null)
    {
        setPdesc(thisSingleItem.getPdesc());
        setReg(thisSingleItem.getCod());
    }
}

/**
 * Clearing the single moves its old value to origSingleItem. Nulling reg makes isSingle false, so
 * the pcost query matches any reg and the unmatched query only rows with a null reg.
 */
private void setMultiple(PlantDesc aPlantDesc)
{
    setSingle((SingleItem) null);
    origPlantDesc = thisPlantDesc;
    thisPlantDesc = aPlantDesc;
    setPdesc(aPlantDesc.getCod());
    setReg(null);
}

/**
 * Appends one newline-prefixed line for each null field and returns an empty string when none is
 * null. Only nulls count, so an empty invoice_ref or a zero qty pass. HashMap gives no fixed
 * order, so the message order can vary.
 */
public String checkProcess()
{
	StringBuffer result = new StringBuffer();
	
	HashMap mandatoryValues = new HashMap();
	mandatoryValues.put("Asset Reg", assetReg);
	mandatoryValues.put("PDesc", pdesc);
	mandatoryValues.put("Quantity", qty);
	mandatoryValues.put("Location", location);
	mandatoryValues.put("Depot", depot);
	mandatoryValues.put("Customer", cust);
	mandatoryValues.put("Unit Sell", unit_sell);
	mandatoryValues.put("Invoice Ref", invoice_ref);
	mandatoryValues.put("Operator", operator);
	mandatoryValues.put("Date", date);

	Iterator iter = mandatoryValues.keySet().iterator();
	while(iter.hasNext())
	{
		Object currentKey = iter.next();
		Object currentEntry = mandatoryValues.get(currentKey);
		if(currentEntry == null)
		{
			result.append("\nDisposal process is missing " + currentKey);
		}
	}
	
	return result.toString();
}

/**
 * Chooses the query shapes and whether a single item is re-read and marked sold; an empty reg
 * counts the same as null.
 */
protected boolean isSingle()
{
	if (reg == null || "".equals(reg))
		return false;
	
	return true;
	
}



public void completeProcess(NominalBatch nBatch, InvoiceDisposalDetail anIddetail)
{
    // Posting needs thisDisposal, so it must be looked up before updateNominal. A disposal from
    // the plant register (ProcessDisposalBatch) has no invoice line, and a new invoice's line
    // (Ihead.saveAllDetails) no disposal yet: either is processed here, which finds thisDisposal
    // and gives the line its disposal. Without a batch (the invoice's save) nothing is posted;
    // completing the invoice posts the line.
    if (anIddetail == null || anIddetail.getDisposal() == 0)
    {
        thisIddetail = anIddetail;
        processDisposal();
    }
    else
    {
        // A line that already carries a disposal is not reprocessed; only its disposal record is
        // loaded for posting.
        findDisposal(anIddetail.getDisposal());
    }
    if (nBatch != null)
        updateNominal(nBatch);
}

/**
 * Tries Disposals first. Only on not-found does it load the TransactionDAO row with the same key
 * and convert it; any other exception propagates to the caller.
 */
public void findDisposal(int disposal)
{
    try
    {
        thisDisposal = Disposals.findbyPK(new Integer(disposal));
    }
    catch (JDataNotFoundException exc)
    {
        TransactionDAO transaction = TransactionDAO.findbyPK(disposal);
        thisDisposal = TransactionRowManager.getDisposalsFromTransactionDAO(transaction);
    }
}


/**
 * Consumes pcost rows oldest first until qty is covered. For each slice it writes a history row,
 * reduces the pcost row, and accumulates cost and depn. It then updates the invoice line,
 * movement, pstock, availability and single-item status. Everything commits together or rolls
 * back.
 */
public void processDisposal()
{
	int qtyRemaining = qty.intValue();
	cost = new BigDecimal("0");
	depn = new BigDecimal("0");
    myPlantHistory = null;
    List<PlantHistory> histories = new ArrayList<PlantHistory>();
    BigDecimal unit_cost = null;
    BigDecimal unit_depn = null;
	
	// Plain disposals use history type 3 and typed disposals use 8; recostDisposal uses the same
	// rule.
	short history_type;
	if (disp_type == null)
	{
		history_type = 3;
	}
	else
	{
		history_type = 8;
	}
	// The first pass only counts stock. Rows with a null qty add nothing to totalQty.
	DCSWrappedResultSet set = new DCSWrappedResultSet(generatePCostQuery());
	String transName = "procdisp:" + pdesc + "/" + reg;
	DBConnection.startTransaction(transName);
	boolean success = false;
	try
    {
		try
        {
			int totalQty = 0;
			int thisQty = 0;
			while (set.next())
			{
				if (set.getObject("qty") != null)
				{
					thisQty = set.getInt("qty");
					totalQty += thisQty;
				}
			}

			if(thisPlantDesc == null) //Check if we already have a plant desc for the lines below
			    thisPlantDesc = PlantDesc.findbyPK(pdesc);
			
			// We need to generate sufficient pcost records if we're disposing of more than we have in stock
			if (qtyRemaining > totalQty)
			{
				int difference = qtyRemaining - totalQty;
				
				Date dateReceived = SystemInfo.getOperatingDate();
				
				// This local batch is separate from any batch the caller later posts to.
				NominalBatch nBatch = ProcessPlantMovement.getBatch(
                        Sledger.getPeriodForDate(dateReceived), dateReceived);
				
				
				ProcessPlantMovement.processNewPlant(nBatch, thisPlantDesc, null, "", thisPlantDesc.getAssetReg(), "",
				                                     location.shortValue(), "DEFAUL", difference,
				                                     BigDecimal.ZERO, BigDecimal.ZERO, dateReceived, "");
				
				// Don't do a nominal update as we're only using it to cost the disposal lines
			}
			
			// The first result set is exhausted, and the rows just created by processNewPlant must
			// be visible, so the query runs again.
			Helper.killResultSet(set);
			set = new DCSWrappedResultSet(generatePCostQuery());
			// Load up all receipts which are required
			while (set.next() && qtyRemaining > 0)
			{
			    int currentQty = 0;
			    if (set.getInt("qty") < qtyRemaining)
				{
			    	currentQty = set.getInt("qty");
				}
				else
				{
			    	currentQty = qtyRemaining;
				}
			    unit_cost = set.getBigDecimal("unit_cost");
			    unit_depn = set.getBigDecimal("unit_depn");
			    
			    myPlantHistory = new PlantHistory();
			    myPlantHistory.setAssetReg(assetReg);
				myPlantHistory.setPdesc(pdesc);
				myPlantHistory.setReg(reg);
				myPlantHistory.setTyp(history_type);
				myPlantHistory.setDisposalType(disp_type);
				myPlantHistory.setSalesPeriod(Sledger.getPeriodForDate(date).getDate());
				myPlantHistory.setDat(date);
				myPlantHistory.setLocation(location);
				myPlantHistory.setDepot(depot);
				myPlantHistory.setCust(cust);
				myPlantHistory.setUnitCost(unit_cost);
				myPlantHistory.setUnitDepn(unit_depn);
				myPlantHistory.setQty(currentQty);
				myPlantHistory.setUnitSell(unit_sell);				
				// Per-unit profit is sell minus net book value: sell 50, cost 40, depn 10 gives 50
				// − 30 = 20.
				myPlantHistory.setUnitPlondi(unit_sell.subtract(unit_cost.subtract(unit_depn)));
				
				myPlantHistory.setInvoiceRef(invoice_ref);
				
				
				// The pcost row is reduced and saved per slice inside the transaction, so a later
				// failure restores it on rollback.
				PlantCost pc = PlantCost.findbyPK(set.getInt("ser"));
				pc.setQty(pc.getQty() - currentQty);
                pc.save();
                myPlantHistory.setPcost(pc.getSer());
                
                // The detail line is linked only while it is not marked deleted. A new line has
                // no nsuk until its save below, which links these rows again.
                if (thisIddetail != null && !thisIddetail.isDeleted())
                    myPlantHistory.setIddetailId(thisIddetail.getNsuk());
                
                myPlantHistory.save();
                histories.add(myPlantHistory);
                

                // Only the first slice's history ser is stored as the line's disposal; a line that
                // already has a disposal keeps it.
                if (thisIddetail != null && !thisIddetail.isDeleted())
                {
                    if(thisIddetail.getDisposal() == 0)//can be non zero when IDDetail is loaded from an IohDispHistory
                        thisIddetail.setDisposal(myPlantHistory.getSer());
                }
				
				// Each history ser is used as the disposal key, so after the loop thisDisposal is
				// the record of the last slice.
				findDisposal(myPlantHistory.getSer());
				
				qtyRemaining -= currentQty;
				
				// Totals are unit value times slice quantity, e.g. slices of 2 at 40 and 3 at 30
				// give cost 170.
				cost = cost.add(unit_cost.multiply(new BigDecimal("" + currentQty)));
				depn = depn.add(unit_depn.multiply(new BigDecimal("" + currentQty)));
				
			}
			// We've just flown past the last item ...
			if (SystemConfiguration.allowNegativePlantStocks())
			{
			    // This quantity left over is okay
			    qtyRemaining = 0;
			}

			// Without the negative-stock setting, any leftover quantity aborts the whole run and
			// rolls back every row written so far.
			if (qtyRemaining > 0)
            {
			    // We are dealing with Not enough plant to dispose ...
                throw new ApplicationException("Not enough plant to dispose of for " +
                		thisPlantDesc.getCod() + " - " +thisPlantDesc.getDescription());
            }
			
			// We need to update the iddetail with the cost value
			// and the plondi value !!
			if(thisIddetail != null && !thisIddetail.isDeleted())
			{

                // With qty 3, unit_sell 50, cost 90 and depn 30, plondi is 150 − (90 − 30) = 90.
                BigDecimal totalSelling = unit_sell.multiply( new BigDecimal(qty.intValue()));
                    
                thisIddetail.setPlondi(totalSelling.subtract(cost.subtract(depn)));
                
                // This divide(BigDecimal, int) overload takes a rounding mode, and 4 is HALF_UP,
                // so the result keeps cost's scale: 100.00 over 3 gives 33.33. A zero qty throws
                // ArithmeticException here.
                thisIddetail.setUnitCost(cost.divide(new BigDecimal("" + (qty)), 4));
                
                thisIddetail.save();
                for (PlantHistory history : histories)
                {
                    history.setIddetailId(thisIddetail.getNsuk());
                    history.save();
                }
			}
			

			// One SOLD movement covers the whole quantity, however many slices were used.
			PlantMovement pmove = new PlantMovement();
			pmove.setAssetReg(assetReg);
			pmove.setPdesc(pdesc);
			pmove.setReg(reg);
			pmove.setCust(cust);
			pmove.setDepot(depot);
			pmove.setLocation(location);
			pmove.setOperator(operator);
			pmove.setQty(qty);
			pmove.setRef(invoice_ref);
			
			pmove.setTyp(PlantMovement.SOLD);
			pmove.setWhenn(date);
			pmove.save();
			

			// pstock is reduced by the full qty, including any quantity the negative-stock setting
			// let through uncosted.
			ProcessPlantMovement.processPstock(assetReg, pdesc, location.shortValue(), 0 - qty.intValue());
			
			//--------------------
			// pAvail
			HashMap pAvailKey = new HashMap();
			PlantAvailability pAvail = null;
			pAvailKey.put("location", location);
			pAvailKey.put("pdesc", pdesc);
			pAvailKey.put("stat", new Short((short) 7));
			
			try
			{
			    pAvail = PlantAvailability.findbyPK(pAvailKey);
			    pAvail.setQty(pAvail.getQty() + qty.intValue());
			}
			catch(JDataRuntimeException exc)
			{
			    // CreateNew
			    pAvail = new PlantAvailability();
			    pAvail.setLocation(location);
			    pAvail.setPdesc(pdesc);
			    pAvail.setQty(qty.intValue());
			    pAvail.setStat(new Short((short) 7));
			}
			
			pAvail.save();
			
			// The same key map is reused with the status changed. The status 1 row loses qty, and
			// a missing row is skipped without error.
			pAvailKey.put("stat", new Short((short) 1));
			
			try
			{
			    pAvail = PlantAvailability.findbyPK(pAvailKey);
			    pAvail.setQty(pAvail.getQty() - qty.intValue());
			    pAvail.save();
			}
			catch (JDataNotFoundException exc)
			{
			    
			}
			
			
			//-------------------
			
			if(isSingle())
			{
				SingleItem single = getSingleItem();
				
				// Active workshop jobs on the item are completed before it is marked sold, and
				// only when the configuration asks for it.
				if(SystemConfiguration.completeAllJobsOnDisposal())
				{
				    List<ie.torletec.hire.workshop.data.WsJob> wsJobs =
				            ie.torletec.hire.workshop.data.WsJob.listActiveJobsForSingleItem(single);
				    
				    for (ie.torletec.hire.workshop.data.WsJob aWsJob : wsJobs)
				    {
				        ie.torletec.hire.workshop.process.ProcessWsJob jobSaver =
				                new ie.torletec.hire.workshop.process.ProcessWsJob(aWsJob);
				        jobSaver.completeJob();
				    }
				}
				
				// Get the single item again as it may have been modified by the job complete routine
				single = getSingleItem();
				
				// The status is set on the freshly read item, so changes made by the job
				// completion are not overwritten with stale data.
				single.setStat(PlantStatus.SOLD);
				single.save();
				
			}
		}
		catch (SQLException sql)
        {
			// Checked exceptions are rethrown unchecked. success stays false, so the finally block
			// rolls back.
			throw new WrappedException(sql);
		}
		catch (JDataUserException jd)
        {
			throw new WrappedException(jd);
		}
		success = true;
	} 
	finally
    {
		// The result set is closed before the commit or rollback, whichever way the try ended.
		Helper.killResultSet(set);
		DBConnection.commitOrRollback(transName, success);
	}
}

/**
 * Copies the disposal's fields but not disp_type, operator or the item objects. sell and unit_sell
 * both take the unit sell, and the cost totals restart at zero.
 */
public void setDisposal(Disposals aDisposal)
{
    thisDisposal = aDisposal;
    
	date = thisDisposal.getDat();
	depot = thisDisposal.getDepot();
	cust = thisDisposal.getCust();
	
	location = thisDisposal.getLocation();
	qty = new Integer(thisDisposal.getQty());
	invoice_ref = thisDisposal.getInvoiceRef();
	assetReg = thisDisposal.getAssetReg();
	pdesc = thisDisposal.getPdesc();
	reg = thisDisposal.getReg();
	sell = thisDisposal.getUnitSell();
	cost = new BigDecimal("0");
	depn = new BigDecimal("0");
	unit_sell = thisDisposal.getUnitSell();
	
	}

/**
 * Rebuilds the state from one history row. reg comes from getNullReg, and inv_goods is unit_sell ×
 * qty (25.00 × 4 gives 100.00). thisPlantDesc must be non-null for the type test, and
 * thisSingleItem is set only for single-item descriptions.
 */
public void loadPlantHistory(PlantHistory aHistory)
{
    date = aHistory.getDat();
    depot = aHistory.getDepot();
    cust = aHistory.getCust();
    typ = aHistory.getTyp();
    location = aHistory.getLocation();
    qty = new Integer(aHistory.getQty());
    invoice_ref = aHistory.getInvoiceRef();
    assetReg = aHistory.getAssetReg();
    pdesc = aHistory.getPdesc();
    reg = aHistory.getNullReg();
    sell = aHistory.getUnitSell();
    unit_plondi = aHistory.getUnitPlondi();
    cost = new BigDecimal("0");
    depn = new BigDecimal("0");
    unit_sell = aHistory.getUnitSell();
    inv_goods = unit_sell.multiply(new BigDecimal(qty.intValue()));
    
    thisPlantDesc = aHistory.getMyPlantDesc();
    if(thisPlantDesc.getTyp().equals(PlantDesc.SINGLE_ITEM))
    {
        thisSingleItem = aHistory.getMySingleItem();
    }
    
    // Clearing thisDisposal makes recostDisposal create a new Disposals record rather than reuse
    // one.
    thisDisposal = null;

}

// Re-costs an existing disposal against the pcost and unmatched records
public void recostDisposal()
{
	// A disposal that was never saved is left untouched. With no disposal, a new one is created on
	// the first costed row.
	if(thisDisposal != null && thisDisposal.isPersistent() == false)
	{
		return;
	}
	// An existing disposal's quantity overrides qty, so the recost covers exactly what was
	// disposed of before.
	if(thisDisposal != null)
		qty = thisDisposal.getQty();
	
	int qtyRemaining = qty.intValue();
	cost = new BigDecimal("0");
	depn = new BigDecimal("0");
	PlantHistory myPlantHistory = null;
	short history_type;
	if (disp_type == null)
	{
		history_type = 3;
	}
	else
	{
		history_type = 8;
	}
	// Both queries are opened before the transaction starts and are closed in the finally block.
	DCSWrappedResultSet set = new DCSWrappedResultSet(generatePCostQuery());
	DCSWrappedResultSet set1 = new DCSWrappedResultSet(generateUnmatchedQuery());
	DBConnection.startTransaction("reprocess disposal");
	boolean success = false;
	try
	{
		try
		{
			// This block deletes the existing dispxrefs.
			Iterator i = thisDisposal == null ? new ArrayList().iterator() : (thisDisposal.listDispxref()).iterator();
			while(i.hasNext())
			{
                Dispxref xref = (Dispxref) i.next();
                xref.setDeleted();
                xref.save();
			}
			

			// pcost rows are used first, in date order, and each slice gets a dispxref of type P
			// carrying the row's unit cost and depreciation.
			while(set.next() && qtyRemaining > 0)
			{
				if(thisDisposal == null)
				{
					thisDisposal = createDisposal();
				}
				int currentQty = 0;
				if(set.getInt("qty") < qtyRemaining)
				{
					currentQty = set.getInt("qty");
				}
				else
				{
					currentQty = qtyRemaining;
				}
				unit_cost = set.getBigDecimal("unit_cost");
				unit_depn = set.getBigDecimal("unit_depn");
				createDispXRef(set.getInt("ser"), thisDisposal.getSer(), (short) currentQty, unit_cost, unit_depn, "P");
				
				myPlantHistory = new PlantHistory();
				myPlantHistory.setAssetReg(assetReg);
				myPlantHistory.setPdesc(pdesc);
				myPlantHistory.setReg(reg);
				myPlantHistory.setTyp(history_type);
				myPlantHistory.setDisposalType(disp_type);
				myPlantHistory.setSalesPeriod(Sledger.getPeriodForDate(date).getDate());
				myPlantHistory.setDat(date);
				myPlantHistory.setLocation(location);
				myPlantHistory.setDepot(depot);
				myPlantHistory.setCust(cust);
				myPlantHistory.setUnitCost(unit_cost);
				myPlantHistory.setUnitDepn(unit_depn);
				myPlantHistory.setQty(currentQty);
				myPlantHistory.setUnitSell(unit_sell);
				myPlantHistory.setUnitPlondi(unit_sell.subtract(unit_cost.subtract(unit_depn)));
				
				myPlantHistory.setInvoiceRef(invoice_ref);
				myPlantHistory.save();
				
				// The pcost row is reduced directly in SQL by the slice quantity.
				Helper.executeUpdate("update pcost set qty = qty - " + currentQty + " where ser = " + set.getInt("ser"));
				
				qtyRemaining = qtyRemaining - currentQty;
				cost = cost.add(unit_cost.multiply(new BigDecimal("" + currentQty)));
				depn = depn.add(unit_depn.multiply(new BigDecimal("" + currentQty)));
			}
			// Unmatched rows cover only what pcost could not. Each slice raises qty_sold and
			// records an undisp row linking the unmatched row to the disposal.
			while (set1.next() && qtyRemaining > 0)
			{
				int currentAvail = (set1.getInt("qty_left"))
						- (set1.getInt("qty_sold"));
				// The disposal is created before the availability test, so even a skipped row
				// leaves a disposal in place.
				if (thisDisposal == null)
				{
					thisDisposal = createDisposal();
				}
				// A sold-out or oversold row has nothing to give.
				if (currentAvail <= 0)
				{
					continue;
				}
				int currentQty = 0;
				if (currentAvail < qtyRemaining)
				{
					currentQty = currentAvail;
				}
				else
				{
					currentQty = qtyRemaining;
				}
				// The history gets the row's cost_per_unit with zero depreciation, while the
				// dispxref of type U records zero for both.
				unit_cost = set1.getBigDecimal("cost_per_unit");
				unit_depn = new BigDecimal(0);
				createDispXRef(set1.getInt("ser"), thisDisposal.getSer(), (short) currentQty, Helper.ZERO, Helper.ZERO, "U");
				
				myPlantHistory = new PlantHistory();
				myPlantHistory.setAssetReg(assetReg);
				myPlantHistory.setPdesc(pdesc);
				myPlantHistory.setReg(reg);
				myPlantHistory.setTyp(history_type);
				myPlantHistory.setDisposalType(disp_type);
				myPlantHistory.setSalesPeriod(Sledger.getPeriodForDate(date).getDate());
				myPlantHistory.setDat(date);
				myPlantHistory.setLocation(location);
				myPlantHistory.setDepot(depot);
				myPlantHistory.setCust(cust);
				myPlantHistory.setUnitCost(unit_cost);
				myPlantHistory.setUnitDepn(unit_depn);
				myPlantHistory.setQty(currentQty);
				myPlantHistory.setUnitSell(unit_sell);
				myPlantHistory.setUnitPlondi(unit_sell.subtract(unit_cost.subtract(unit_depn)));
				
				myPlantHistory.setInvoiceRef(invoice_ref);
				
				myPlantHistory.save();
				int ser = set1.getInt("ser");
				
				Helper.executeUpdate("update unmatched set qty_sold = qty_sold + " + currentQty + " where ser = " + ser);
				
				createUndisp(set1.getInt("ser"), thisDisposal.getSer(), currentQty);
				
				qtyRemaining = qtyRemaining - currentQty;
				// Unmatched slices add to cost only; depn keeps the pcost total.
				cost = cost.add(set1.getBigDecimal("cost_per_unit").multiply(new BigDecimal("" + currentQty)));
			}
			
            if (SystemConfiguration.allowNegativePlantStocks())
            {
                // This quantity left over is okay
                qtyRemaining = 0;
            }

			if (qtyRemaining > 0)
            {
                throw new ApplicationException("Not enough plant to dispose of for " + pdesc + "/" + reg);
            }
			
			// This branch is reached only when neither query returned any row.
			if (thisDisposal == null)
			{
                throw new ApplicationException("Item " + thisPlantDesc.getCod() +" has no costing... Cannot process disposal!");
			} else {
					// Unit values are totals over qty with HALF_UP at the totals' scale: cost
					// 170.00 over 5 gives 34.00.
					thisDisposal.setUnitCost(cost.divide(new BigDecimal("" + (qty)), 4));
					thisDisposal.setUnitDepn(depn.divide(new BigDecimal("" + qty), 4));
					thisDisposal.save();
			}
			
			PlantMovement pmove = new PlantMovement();
			pmove.setAssetReg(assetReg);
			pmove.setPdesc(pdesc);
			pmove.setReg(reg);
			pmove.setCust(cust);
			pmove.setDepot(depot);
			pmove.setLocation(location);
			pmove.setOperator(operator);
			pmove.setQty(qty);
			pmove.setRef(invoice_ref);
			
			pmove.setTyp(PlantMovement.SOLD);
			pmove.setWhenn(date);
			pmove.save();
			
			// Unlike processDisposal, pstock is reduced here by a direct update keyed on pdesc,
			// location and asset register.
			PreparedStatement pstockStat = DBConnection.getConnection().prepareStatement("update pstock set qty = qty-? where pdesc=? and location=? and asset_reg=?");
			pstockStat.setInt(1, qty.intValue());
			pstockStat.setString(2, pdesc);
			pstockStat.setShort(3, location.shortValue());
			pstockStat.setString(4, assetReg);
			
			Helper.executeUpdate(pstockStat);
			
			//--------------------
			// pAvail
			HashMap pAvailKey = new HashMap();
			PlantAvailability pAvail = null;
			pAvailKey.put("location", location);
			pAvailKey.put("pdesc", pdesc);
			pAvailKey.put("stat", new Short((short) 7));
			
			try
			{
			    pAvail = PlantAvailability.findbyPK(pAvailKey);
			    pAvail.setQty(pAvail.getQty() + qty.intValue());
			}
			catch(JDataRuntimeException exc)
			{
			    // CreateNew
			    pAvail = new PlantAvailability();
			    pAvail.setLocation(location);
			    pAvail.setPdesc(pdesc);
			    pAvail.setQty(qty.intValue());
			    pAvail.setStat(new Short((short) 7));
			}
			
			pAvail.save();
			
			pAvailKey.put("stat", new Short((short) 1));
			
			try
			{
			    pAvail = PlantAvailability.findbyPK(pAvailKey);
			    pAvail.setQty(pAvail.getQty() - qty.intValue());
			    pAvail.save();
			}
			catch (JDataNotFoundException exc)
			{
			    
			}
			//-------------------
			if(isSingle())
			{
				SingleItem single = getSingleItem();
				single.setStat(PlantStatus.SOLD);
				single.save();
			}
		}
		catch (SQLException sql)
		{
			throw new WrappedException(sql);
		}
		catch (JDataUserException jd)
		{
			throw new WrappedException(jd);
		}
		success = true;
	}
	finally
	{
		Helper.killResultSet(set);
		Helper.killResultSet(set1);
		DBConnection.commitOrRollback("reprocess disposal", success);
	}
}

private void processMidDisposal()
{
}


/**
 * A null line shows an error and changes nothing.
 */
public void loadDisposal(DisposalLine aDisposalLine)
{
    if(aDisposalLine == null)
    {
        Messages.error("Invalid disposal line...");
        return;
    }

    // The line must also be a DetailLine, or the cast throws ClassCastException.
    DetailLine aDetail = (DetailLine) aDisposalLine;
    thisInvoice = aDetail.getHead(); 
    if(thisInvoice != null) //may be null
    {
        // Customer, date, depot, customer code and operator come from the head only when the head
        // exists; otherwise earlier values stay.
        thisCustomer = thisInvoice.getMyCustomer();
        date = thisInvoice.getDate();
        depot = (short) thisInvoice.getDepot();
        cust = thisInvoice.getCust();
        operator = new Short((short) thisInvoice.getOperator());
    }
    
    // setItem throws IllegalArgumentException when the line has neither a single item nor a plant
    // description.
    if(aDisposalLine.getMySingleItem() != null)
    {
        setItem(aDisposalLine.getMySingleItem());
    }
    else
    {
        setItem(aDisposalLine.getMyPlantDesc());
    }
    
    // pdesc and reg set by setItem are overwritten from the line itself.
    location = new Short( (short) aDisposalLine.getLocation() );
    qty = new Integer(aDisposalLine.getQty());
    // An invoice_ref already set is kept; only an empty one takes the line's document number.
    if(invoice_ref.isEmpty())
    {
        invoice_ref = "" + aDisposalLine.getDocumentNumber();
    }
    assetReg = aDisposalLine.getAssetReg();
    pdesc = aDisposalLine.getPdesc();
    thisPlantDesc = PlantDesc.findbyPK( pdesc );
    reg = aDisposalLine.getReg();
    sell = aDisposalLine.getGoods();                                    
    // cost takes the detail's unit cost, not a total.
    cost = aDetail.getUnitCost();
    depn = new BigDecimal("0");
    // For a non-zero quantity the rounding mode is 1 (DOWN) at the goods' scale: goods 100.00 over
    // 3 gives 33.33. A zero quantity takes the whole goods value.
    if(aDisposalLine.getQty() == 0)
    {
        unit_sell = aDetail.getGoods();
    }
    else
    {
        unit_sell = aDetail.getGoods().divide(BigDecimal.valueOf(aDisposalLine.getQty()), 1);
    }
    
    sell = unit_sell;
    
    // For an invoice line, the disposal comes from its source line when it was copied from one;
    // otherwise it comes from its own saved disposal number.
    if(aDisposalLine instanceof InvoiceDisposalDetail)
    {
        thisIddetail = (InvoiceDisposalDetail) aDisposalLine;
        inv_goods = thisIddetail.getGoods();
        if(aDetail.getSourceDetail() != null)
        {
            if(aDetail.getSourceDetail() instanceof InvoiceDisposalDetail)
            {
                InvoiceDisposalDetail origDetail = (InvoiceDisposalDetail) aDetail.getSourceDetail();
                if(origDetail.isPersistent())
                    findDisposal(origDetail.getDisposal());
            }
            if(aDetail.getSourceDetail() instanceof IohDisp)
            {
                IohDisp origDetail = (IohDisp) aDetail.getSourceDetail();
                if(origDetail.isPersistent())
                    findDisposal(origDetail.getDisposal());
            }
        }
        else if(thisIddetail.isPersistent() && thisIddetail.getDisposal() != 0)
        {
            findDisposal(thisIddetail.getDisposal());
        }
    }
    else if(aDisposalLine instanceof IohDisp)
    {
        IohDisp anIohDisp = (IohDisp) aDisposalLine;
        if(anIohDisp.isPersistent())
        {
            findDisposal(anIohDisp.getDisposal());
        }
    }
    else if(aDetail.getSourceDetail() instanceof RentalLine)
    {
        // Rental Line must have generated a Sale line
        transferToSale = true;
    }
}

/**
 * Loads the values as they were first saved for reprocessing. Only invoice disposal lines are
 * handled; other line types change nothing.
 */
public void loadOrigDisposal(DisposalLine aDisposalLine)
{
    if(aDisposalLine == null)
    {
        Messages.error("Invalid disposal line...");
        return;
    }
    
    if(aDisposalLine instanceof InvoiceDisposalDetail)
    {
        thisIddetail = (InvoiceDisposalDetail) aDisposalLine;
        thisIhead = thisIddetail.getHead();
        if (thisIddetail.isPersistent())
        {
            // A saved line with disposal 0 shows an error and processing stops.
            if (thisIddetail.getDisposal() == 0)
            {
                StringBuilder message = new StringBuilder("There was a problem with disposal line \n");
                message.append("Customer : ").append(thisIddetail.getAcLocation()).append("  ").append(thisIddetail.getCust()).append("\n");
                message.append("Ref : ").append(thisIddetail.getRef()).append("\n");
                message.append("Code : ").append(thisIddetail.getPdesc()).append("  ").append(thisIddetail.getReg()).append("\n");
                if(thisIddetail.getMyInvDetails() != null)
                    message.append("Contract : ").append(thisIddetail.getMyInvDetails().getContract()).append("\n");
        
                Helper.msgBoxE(Helper.getMasterFrame(), message.toString(), "Cannot Proceed : Disposal Line Problem");
                return;
            }
            else
            {
                findDisposal(thisIddetail.getDisposal());
            }
        }
        
        //For reprocessing of disposal lines we want the original values
        thisCustomer = thisIhead.getOrigCustomer();
        date = thisIhead.getOrigDate();
        depot = (short) thisIhead.getRow().getOrigInt("location");
        operator = new Short((short) thisIhead.getOperator());
        
        // setItem throws IllegalArgumentException when neither original item is present.
        if(aDisposalLine.getOrigSingleItem() != null)
        {
            setItem(aDisposalLine.getOrigSingleItem());
        }
        else
        {
            setItem(aDisposalLine.getOrigPlantDesc());
        }
        
        // From here on every value comes from thisDisposal, which must be set by the lookup above
        // or an earlier call. Its date and depot replace those just read from the head.
        assetReg = thisDisposal.getAssetReg();
        pdesc = thisDisposal.getPdesc();
        reg = thisDisposal.getReg();
        date = thisDisposal.getDat();
        disp_type = thisDisposal.getDisposalType();
        location = thisDisposal.getLocation();
        depot = thisDisposal.getDepot();
        cust = thisDisposal.getCust();
        sell = thisDisposal.getUnitSell();
        qty = thisDisposal.getQty();
        invoice_ref = thisDisposal.getInvoiceRef();
        unit_sell = sell;
    }
}

/**
 * With inv_goods of 200 this posts −200 to the plondi account. A null or zero value posts nothing.
 */
public void updateNominalNonCapitalised(NominalBatch nBatch)
{
    /* 
     *  A disposal of a non capitalised item means that the cost is 
     *  written off in one go, so only the invoice proceeds are posted.
     */
 
    if (inv_goods == null
            || inv_goods.compareTo(BigDecimal.ZERO) == 0)
    {
        return;
    }
    String nltrans_cod = getAssetRegister().getNominalPlondi();
    String nltrans_cc = null;
    BigDecimal nltrans_amount = inv_goods.negate();
    String nltrans_description = "Proceeds of Sale";
    
    createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description, null, null);
}

/**
 * Non-capitalised registers post proceeds only. Otherwise a disposal must already be known, and
 * cost and proceeds are posted per slice.
 */
public void updateNominal(NominalBatch nBatch)
{
    if(getAssetRegister().isNonCapitalised())
    {
        updateNominalNonCapitalised(nBatch);
        return;
    }

    if (thisDisposal == null)
    {
        throw new JDataRuntimeException("Failed to dispose of item");
    }
    
    String transaction = "process disposal";
    boolean success = false;
    
    try
    {
        DBConnection.startTransaction(transaction);
        
        // The cost centre comes from the depot at location and is used only on the plondi line.
        String costCentre = Depot.findbyPK(getLocation()).getCostCentre();
        String nltrans_desc = "";
        PlantHistory myPlantHistory = null;
        
        // These disposal unit values are replaced per slice below by each history row's values.
        sell = thisDisposal.getUnitSell();
        cost = thisDisposal.getUnitCost();
        depn = thisDisposal.getUnitDepn();
        
        BigDecimal totalGoods = BigDecimal.ZERO;
        
        // With an invoice line, each transaction row stored under its nsuk is one slice and gets
        // its own postings.
        if(thisIddetail != null)
        {
            Iterator i = TransactionDAO.listByIddetailId(thisIddetail.getNsuk()).iterator();
            while(i.hasNext())
            {
                TransactionDAO myTransactionRow = (TransactionDAO) i.next();
                    
                myPlantHistory = TransactionRowManager.getPlantHistoryFromTransactionDAO(myTransactionRow);

                int currentQty = myPlantHistory.getQty();
                cost = myPlantHistory.getUnitCost();
                depn = myPlantHistory.getUnitDepn();
                nltrans_desc = "Disposal(P)";
                
                BigDecimal goods = BigDecimal.ZERO;
                
                if(thisIddetail != null)
                {
                    // Per-unit goods is line goods over disposal qty with rounding mode 1 (DOWN):
                    // 100.00 over 3 gives 33.33. A disposal qty of zero throws
                    // ArithmeticException.
                    goods = thisIddetail.getGoods();
                    goods = goods.divide(BigDecimal.valueOf(thisDisposal.getQty()), 1);
                    totalGoods = totalGoods.add(goods.multiply(BigDecimal.valueOf(currentQty)));
                }
                
                // Zero-quantity slices post nothing.
                if(currentQty != 0)
                {
                    createNTrans(nBatch, costCentre, cost, depn, goods, currentQty, nltrans_desc, "", myPlantHistory);
                }
            }
        }
        else
        {
            // Without an invoice line, only the history row keyed by the disposal ser is posted,
            // with zero proceeds.
            myPlantHistory = PlantHistory.findbyPK(thisDisposal.getSer());
            int currentQty = myPlantHistory.getQty();
            cost = myPlantHistory.getUnitCost();
            depn = myPlantHistory.getUnitDepn();
            nltrans_desc = "Disposal(P)";
            
            if(currentQty != 0)
            {
                createNTrans(nBatch, costCentre, cost, depn, BigDecimal.ZERO, currentQty, nltrans_desc, "", myPlantHistory);
            }
        }
        success = true;
    }
    finally
    {
        DBConnection.commitOrRollback(transaction, success);
    }
}

/**
 * Posts the cost and depreciation lines only, one set per history row linked to the invoice line.
 * thisIddetail must be set.
 */
public void updateNominalCost(NominalBatch nBatch)
{
    if (thisDisposal == null)
    {
        throw new JDataRuntimeException("Failed to dispose of item");
    }
    
    String transaction = "process disposal";
    boolean success = false;
    
    try
    {
        DBConnection.startTransaction(transaction);
        
        String costCentre = Depot.findbyPK(getLocation()).getCostCentre();
        String nltrans_desc = "";
        
        sell = thisDisposal.getUnitSell();
        cost = thisDisposal.getUnitCost();
        depn = thisDisposal.getUnitDepn();
        
        Iterator i = PlantHistory.listByIddetailId(thisIddetail.getNsuk()).iterator();
        while(i.hasNext())
        {
            PlantHistory xref = (PlantHistory) i.next();
            int currentQty = xref.getQty();
            cost = xref.getUnitCost();
            depn = xref.getUnitDepn();
            nltrans_desc = "Disposal(P)";
            
            updateNominalCost(nBatch, costCentre, cost, depn, sell, currentQty, nltrans_desc, "", xref);
        }

        success = true;
    }
    finally
    {
        DBConnection.commitOrRollback(transaction, success);
    }
}



/**
 * Loads the register once. An unknown code falls back to register H, and the result is cached for
 * all later postings.
 */
protected AssetRegister getAssetRegister()
{
    if (assetRegister == null)
    {
        try
        {
            assetRegister = AssetRegister.findbyPK(assetReg);
        }
        catch (JDataNotFoundException exc)
        {
            assetRegister = AssetRegister.findbyPK("H");
        }
    }
    return assetRegister;
}

/**
 * Cost lines go first and proceeds lines second, both for the same slice.
 */
protected void createNTrans(NominalBatch nBatch, String costCentre, BigDecimal cost,
        BigDecimal depn, BigDecimal sell, int currentQty, String desc, String ref, PlantHistory phistory)
{
	updateNominalCost(nBatch, costCentre, cost, depn, sell, currentQty, desc, ref,phistory);
	updateNominalProceeds(nBatch, costCentre, cost, depn, sell, currentQty, desc, ref);
}

/**
 * Posts four lines that cancel in pairs. With cost 40, depn 10 and qty 2, the lines are −80 cost
 * account, +80 disposals, +20 accumulated depreciation and −20 disposals, so disposals nets +60,
 * the book value. The sell argument is not used.
 */
public void updateNominalCost(NominalBatch nBatch, String costCentre, BigDecimal cost, BigDecimal depn, 
		BigDecimal sell, int currentQty, String desc, String ref, PlantHistory phistory)
{
	String nltrans_cod = getAssetRegister().getNominalCost();
	String nltrans_cc = null;
	BigDecimal totCost = cost.multiply(new BigDecimal("" + currentQty));
    BigDecimal totDepn = depn.multiply(new BigDecimal("" + currentQty));

	BigDecimal nltrans_amount = totCost.negate();
	String nltrans_description = desc + " - Cost";

	// Only this first line reuses the history's own nominal transaction; the others are new.
	createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description, ref,phistory);

	nltrans_cod = getAssetRegister().getNominalDisposals();
	nltrans_amount = (totCost);
	nltrans_cc = null;
	createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description, ref,null);

	nltrans_cod = getAssetRegister().getNominalAccumDepn();
	nltrans_amount = (totDepn);
	nltrans_cc = null;
	nltrans_description = desc + "- Depn";
	createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description, ref,null);

	nltrans_cod = getAssetRegister().getNominalDisposals();
	nltrans_cc = null;
	nltrans_amount = (totDepn.negate());
	createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description, ref,null);
}

/**
 * With sell 50, cost 40, depn 10 and qty 2, the lines are −100 and +40 to disposals and −40 to
 * plondi at the cost centre. Together with updateNominalCost's +60, the disposals account nets to
 * zero.
 */
public void updateNominalProceeds(NominalBatch nBatch, String costCentre, BigDecimal cost, BigDecimal depn, 
		BigDecimal sell, int currentQty, String desc, String ref)
{
	String nltrans_cod = getAssetRegister().getNominalDisposals();
	String nltrans_cc = null;
	BigDecimal totCost = cost.multiply(new BigDecimal("" + currentQty));
    BigDecimal totDepn = depn.multiply(new BigDecimal("" + currentQty));
    BigDecimal totSell = sell.multiply(new BigDecimal("" + currentQty));
	
    BigDecimal nltrans_amount = totSell.negate();
	String nltrans_description = desc + " - Proceeds";

	createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description, null,null);

	//P & L
	BigDecimal plondi = totSell.subtract(totCost.subtract(totDepn));
	// A zero result counts as profit, because compareTo returns 0 and 0 > −1.
	if (plondi.compareTo(new BigDecimal("0")) > -1)
	{
		nltrans_description = desc + " - Profit";
	}
	else
	{
		nltrans_description = desc + " - Loss";
	}
	
	nltrans_amount = plondi;
	
	createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description, null,null);
	
	nltrans_cod = getAssetRegister().getNominalPlondi();
	nltrans_amount = (new BigDecimal("0").subtract(plondi));
	nltrans_cc = costCentre;
	
	createNominalTransaction(nBatch, nltrans_cod, nltrans_cc, nltrans_amount, nltrans_description, null,null);
	
}

/**
 * The caller owns the returned result set and must close it, as the processing methods do through
 * Helper.killResultSet.
 */
protected ResultSet generatePCostQuery()
{
	ResultSet rs = null;
	String result;
	if (isSingle())
	{
		// Ordering by date makes consumption oldest first. A single item matches its reg, and the
		// qty > 0 filter skips exhausted rows.
		result = "select * from pcost PC where PC.asset_reg = ? and   PC.pdesc = ? " +
				" and   PC.reg = ? " +
				" and   PC.qty > 0 " +
				" order by PC.dat";
	}
	else
	{
		// Multiple items match every reg under the description.
		result = "select * from pcost PC where PC.asset_reg = ? and   PC.pdesc = ? " +
		" and   PC.qty > 0 " +
		" order by PC.dat";
	}

	try
	{
		PreparedStatement stat = DBConnection.getConnection().prepareStatement(result);
		if (isSingle())
		{
			stat.setString(1, assetReg);
			stat.setString(2, pdesc);
			stat.setString(3, reg);
		}
		else
		{
			stat.setString(1, assetReg);
			stat.setString(2, pdesc);
		}

		rs = stat.executeQuery();
	}
	catch (SQLException serr)
	{
		throw new RuntimeException("Unable to run generatePCostQuery", serr);
	}
	return rs;
}

/**
 * Returns rows that still have quantity left to sell. A single item matches its reg, and multiple
 * items only rows with a null reg. The query sets no order.
 */
protected ResultSet generateUnmatchedQuery()
{
	ResultSet rs = null;
	String result;
	if (isSingle())
	{
		result = "select * from unmatched UM where UM.asset_reg = ? " +
				" and   UM.pdesc = ? " +
				" and   UM.reg = ? " +
				" and   UM.qty_left > UM.qty_sold ";
	}
	else
	{
		result = "select * from unmatched UM where UM.asset_reg = ? " +
		" and   UM.pdesc = ? " +
		" and   UM.reg is null" +
		" and   UM.qty_left > UM.qty_sold ";
	}
	
	// With negative stocks allowed, multiple items also get rows with nothing left; recostDisposal
	// skips those rows by their computed availability.
	if(!isSingle() && SystemConfiguration.allowNegativePlantStocks())
	{
		// We are going to make the Unmatched amounts available to be sold....
		result = "select * from unmatched UM where UM.asset_reg = ? " +
		" and   UM.pdesc =  ? " +
		" and   UM.reg is null";
	}
	
	try
	{
		PreparedStatement stat = DBConnection.getConnection().prepareStatement(result);
		if (isSingle())
		{
			stat.setString(1, assetReg);
			stat.setString(2, pdesc);
			stat.setString(3, reg);
		}
		else
		{
			stat.setString(1, assetReg);
			stat.setString(2, pdesc);
		}

		rs = stat.executeQuery();
	}
	catch (SQLException serr)
	{
		throw new RuntimeException("Unable to run generateUnmatchedQuery", serr);
	}
	return rs;
}

/**
 * Wraps the checked exception so callers need not handle it.
 */
public void createRevisedDisposal()
{
	try
	{
		thisDisposal = createDisposal();
    }
    catch (JDataUserException jd)
    {
	    throw new WrappedException(jd);
    }
}

/**
 * Builds and saves the disposal at once so its ser can key the dispxref and undisp rows.
 */
public Disposals createDisposal() throws JDataUserException
{
	Disposals result = new Disposals();
	
	result.setAssetReg(assetReg);
	result.setPdesc(pdesc);
	result.setReg(reg);
	
    result.setSalesPeriod(Sledger.getPeriodForDate(date).getDate());
	result.setDat(date);
	result.setDisposalType(disp_type);
	
	result.setLocation(location);
	// Depot and customer are stored only when a non-blank customer is set, and a depot of 0 is
	// stored as null.
	if (cust != null && (!cust.trim().isEmpty())) //Want the Depot
	{
	    if(depot== null)
	        result.setDepot(depot);
	    else
	        result.setDepot((depot.shortValue() == 0 ? null : depot));
		result.setCust(cust);
	}
	// The unit sell comes from sell, not unit_sell; the loaders keep the two equal.
	result.setUnitSell(sell);
	result.setQty(qty);
	result.setInvoiceRef(invoice_ref);
    result.save();
	return result;
}

protected Dispxref createDispXRef(int purchase, int disposal, short qty, BigDecimal unitCost, BigDecimal unitDepn, String costType) throws JDataUserException
{
	Dispxref result = new Dispxref();
	result.setAssetReg(assetReg);
	result.setPurchase(purchase);
	result.setDisposal(disposal);
	result.setQty(qty);
	result.setUnitCost(unitCost);
	result.setUnitDep(unitDepn);
	result.setTyp(costType);
	result.save();
	return result;
}

protected Undisp createUndisp(int unmatched, int disposal, int qty) throws JDataUserException
{
	Undisp result = new Undisp();
	result.setQty(qty);
	result.setUnmatched(unmatched);
	result.setDisposal(disposal);
	result.setAssetReg(assetReg);
	result.save();
	return result;
}

/**
 * With a history row, that row's transaction for the batch is filled in; otherwise a new one is.
 * The date, reference and location come from this object's fields, not the arguments.
 */
protected NominalTransaction createNominalTransaction(NominalBatch nBatch, String cod, String cc, BigDecimal amount, String description, String ref, PlantHistory phistory)
{
	NominalTransaction result = null;
	if(phistory != null)
	{
		result = phistory.getNominalTransaction(nBatch);
	}
	else
	{
		result = new NominalTransaction();
	}
	result.setCod(cod);
	result.setCc(cc);
	result.setDat(date);
	result.setSource(nBatch.getSource());
	result.setBatch(nBatch.getBatchNumber());
	result.setRef(invoice_ref);
	result.setAmount(amount);
	// The prefix identifies the item, e.g. "ABC/12: Disposal(P) - Cost".
	result.setDescription(pdesc + "/" + reg + ": " + description);
	result.setAccrual("N");
	result.setTmp("Y");
	result.setLocation(location);
	
	result.setCleared("N");
	
	nBatch.addTxs(result, NominalConsolidationType.NO_CONSOLIDATION);
	return result;
}



/**
 * Reads the item fresh from the store on each call, which is why processDisposal calls it again
 * after completing jobs.
 */
protected SingleItem getSingleItem()
{
	return SingleItem.findbyRegPdescCod(assetReg, pdesc, reg);
}

/**
 * Joins the quantity and single-item messages. An empty string means both checks passed, and the
 * item check runs only when a single item is selected.
 */
public String getErrorMessages()
{
	StringBuffer result = new StringBuffer();
	StringBuffer qtyCheck = checkQuantity();
	if(qtyCheck.length() > 0)
	{
		result.append(qtyCheck);
	}
	if(thisSingleItem != null)
	{
		StringBuffer singleCheck = checkSingleItem();
		if(singleCheck.length() > 0)
		{
			result.append(singleCheck);
		}
	}
	return (result.toString());
}

/**
 * For single items this check also writes data, through correctPavailForDisposal.
 */
public StringBuffer checkQuantity()
{
	StringBuffer result = new StringBuffer();
	if(transferToSale || SystemConfiguration.allowNegativePlantStocks())
	{
	    // Do nothing as we already know that we've sold plant (or we don't care)
	    return new StringBuffer();
	}

	if(thisSingleItem != null)
	{
	    // Make sure an 'Available' pavail record exists for the single item
	    correctPavailForDisposal();
	}
	else
	{
		correctMultipleItemsForDisposal(result);
	}
	return result;

}

/**
 * Make sure we don't crash if there's no pavail for this disposal
 */
private void correctPavailForDisposal()
{
    // Raises the status 1 row to 1 when it is zero or negative and saves it in every case. A
    // failed save becomes a RuntimeException.
    PlantAvailability pavail = PlantAvailability.findByLocationPdescStat(location.shortValue(), pdesc, 1);
    if(pavail.getQty() <= 0)
    {
        pavail.setQty(1);
    }
    
    try
    {
        pavail.save();
    }
    catch (JDataUserException ex)
    {
        throw new RuntimeException("Failed to correct pavail 'Available' qty for single item");
    }
}

/**
 * Appends a message to result if fewer items are available than are being disposed of.
 */
private void correctMultipleItemsForDisposal(StringBuffer result)
{
	// Compares the status 1 count at this location with qty: 2 available against qty 3 adds one
	// message.
	int available = PlantAvailability.getQtyLocStatus(pdesc, location.shortValue(), 1);
	if(available < qty.intValue())
	{
		result.append("\nOnly " + available + " items are available for disposal");
	}
}

/**
 * thisSingleItem must be non-null. An available item elsewhere and an unavailable item each
 * produce their own message.
 */
public StringBuffer checkSingleItem()
{
	StringBuffer result = new StringBuffer();
	if(transferToSale)
	{
		// Do nothing ... We've got to have the item available somewhere!
		return result;
	}
	if(thisSingleItem.getStat() == PlantStatus.AVAILABLE)
	{
		if(thisSingleItem.getLocation() != location.shortValue())
		{
			result.append("\nSelected item is not at this location");
		}
	}
	else
	{
		result.append("\nSelected item is not available");
	}
	
	return result;
}


}
