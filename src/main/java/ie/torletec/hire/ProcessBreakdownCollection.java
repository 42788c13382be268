/*
 * Completes a breakdown collection as a return docket of type 128, built from the selected
 * contract lines inside one database transaction, and can then compare that docket with the type 8
 * breakdown docket that has the same number and location. getDeliveryDocket lazily creates the
 * shared hmhead, which setDocumentNo, completeProcess, the print methods and the comparison all
 * use. completeProcess fills the header from the first line's contract, moves plant for each line
 * with a nonzero breakdown quantity, and then cascade-saves the docket. compareOffHireToCollection
 * needs hmhead to carry its document number first, and fills the two result dockets exposed by the
 * getters.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.PrintException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSUtils;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * Breakdown Collection Process
 */
public class ProcessBreakdownCollection extends ProcessReturn
{
	//Results of comparing the breakdown docket with the collection
	Hmhead extraCollected = null;
	/**
	 * Stays null until a comparison finds a breakdown line that was missing or short on the
	 * collection.
	 */
	Hmhead notCollected = null;
	/**
	 * Cached after a successful lookup; it stays null when no breakdown docket is found, so the
	 * next call looks it up again.
	 */
	Hmhead breakdownDocket = null;
	
	/**
	 * Marks the process as a return with no driver, no delivery docket and no next step, registers
	 * it with the document's find process, and starts the contract location at the system depot.
	 */
	public ProcessBreakdownCollection()
	{
		super();
		isDeliveryDocket = false;
		
		driverRequired = false;
		
		isReturnProcess  = true;
		
		nextProcessLabel = null;

		thisFindProcess = thisDocument.getFindProcess();
		thisFindProcess.setBusinessProcess(this);
		setContractLocation(SystemInfo.getDepot());
	}

	/**
	 * @return Always true, a breakdown collection is a return.
	 */
	public boolean isReturn()
	{
		return true;
	}
	@Override
	public boolean hideBDEAgedDebtPanel(){
	    return true;
	}
	public boolean orderNumberRequired(){
	    return false;
	}
	public String getNextLabel(){
	    return null;
	}
	public boolean isDepositRequired() {
		return false;
	}
	public boolean isDeliveryDocket() {
		return false;
	}
	/**
	 * Goes through getDeliveryDocket, so it creates the docket if none exists yet.
	 */
	public void setDocumentNo(Integer i){
	    getDeliveryDocket().setDocNumber(i);
	}
	public Hmhead getDeliveryDocket(){
		if(hmhead == null){
		hmhead = new Hmhead();
		//Breakdown collection
		hmhead.setDocType((short)128);
		}
		// Set outside the null check as well, so a docket that already exists is still given type
		// 128 on every call.
		hmhead.setDocType((short)128);
		return hmhead;
	}
	public boolean isPaymentRequired() {
		return false;
	}
	public void loadInvoiceDetails() {
	}

	public void completeProcess()
	{	
		String noteText = thisDocument.getNoteText();
		thisContractDetailTM = getContractTM().getDetailTM();
		
		DBConnection.startTransaction("CompleteBreakdownCollection");
		boolean success = false;
		
		try
		{
		
			// Assumes the table has at least one row; the contract of row 0 supplies the header
			// fields for the whole docket.
			DetailLine adDetailLine = (DetailLine) thisContractDetailTM.getShadowValueAt(0,0);
			thisContract = adDetailLine.getHead();
			// Uses getDeliveryDocket rather than a new Hmhead, so a number set earlier through
			// setDocumentNo is kept.
			hmhead = getDeliveryDocket();
			hmhead.setCust(this.thisContract.getCustomer());
			hmhead.setDat(getDate());
			hmhead.setDepot((short)this.thisContract.getDepot());
			hmhead.setLocation((short) this.thisContract.getLocation());
			hmhead.setManualRef(this.thisContract.getManualDocket());
			if(noteText != null){
				hmhead.setNoteText(noteText);						
			}else{
				hmhead.setNotes(this.thisContract.getNote());
			}
			hmhead.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
			hmhead.setTim(getDate());
				
			for (int i = 0;i < thisContractDetailTM.getRowCount();i++)
			{
				DetailLine aDetailLine = (DetailLine) thisContractDetailTM.getShadowValueAt(i,0);
				
				//if Qty returned is zero don't do anything
				if(aDetailLine.getBDQty().compareTo(BigDecimal.ZERO) != 0){

				// Only lines whose breakdown quantity is nonzero reach this point; the others are
				// left untouched and are not added to the docket.
				RentalLine aContractLine = null;
				
				// Status 11 is left as it is, because the branch below reads it to decide between
				// breakdown and putting the item back on hire.
				if(RentalLine.class.isAssignableFrom(aDetailLine.getClass())){

					aContractLine = (RentalLine)aDetailLine;
					aContractLine.setDateIn(getDate());
					/* Update Status */
					if(aContractLine.getStatus() != 11){
					aContractLine.setStatus(10);		
					}
				}
				
				// Read from fields the superclass holds; the values are the same for every row.
				int processLocation = thisContractLocation.getCod();
				int processCustDepot = thisCustomer.getDepot();
				String processCod = thisCustomer.getCod();
				String processRef = "";
				processRef = new Integer(thisContract.getRef()).toString();
				int processSite = thisContract.getSite();
				if (aContractLine != null)
				{
					// For example, a line with status 10 gets qty -1 and a breakdown movement
					// recorded against hmhead, while a status 11 line gets qty 1 and goes back on
					// hire with no docket passed.
					if(aContractLine.getStatus() != 11){
					aContractLine.setQty(-1);
					ProcessPlantMovement.processBreakdown(processLocation,
												aContractLine,
												processCustDepot, 
												processCod,
												processRef,
												processSite,
												hmhead);
					}else{
						//Put on hire
						aContractLine.setQty(1);
						ProcessPlantMovement.putOnHire(processLocation, aContractLine, processCustDepot, processCod, processRef, processSite);
					}
				
				}
	
				// Every counted line is added, rental or not; the null means there is no
				// change-over line.
				addToHmhead(hmhead, aDetailLine, null);

				if (aContractLine instanceof ContractRental)
				{
					ContractRental thisContractRental = (ContractRental)aContractLine;
					thisContractRental.save();					
				}
				
				if (aContractLine instanceof Chdetail)
				{
					// The quantity is reset to the value loaded from the database, so the plus or
					// minus 1 set for the movement is not what gets saved.
					Chdetail thisChdetail = (Chdetail)aContractLine;
					/* Update the with actual Quantity */
					thisChdetail.setQty(thisChdetail.getRow().getOrigInt("qty"));
					
					thisChdetail.save();					
				}		
				}
			}
			//Cascade save of all new detail lines
			hmhead.saveAllDetails();
			// Reached only after every save succeeds; any exception leaves success false, so the
			// finally block rolls back. JDataUserException is rethrown wrapped.
			success = true;
		}
		catch (JDataUserException jd)
		{
			throw new WrappedException(jd);
		}
		finally
		{
			DBConnection.commitOrRollback("CompleteCollection", success);
		}
	}
	
	
	/**
	 * Display DocNumber in Feedback Field
	 */
	public final void displayDocNumber()
	{
		DCSUtils.displayInformationMessage(getDocumentName() + ": " + hmhead.getDocNumber() + " Saved");
	}
	
	/**
	 * Document name shown on the print preview.
	 */
	public String getDocumentName()
	{
		return "Breakdown Collection";
	}
	
	/**
	 * Force User to Enter a Manual Ref
	 * - Override
	 */
	public boolean forceManualRef()
	{
		return false;
	}	
	
	/**
	 * Is this process creating a Real Invoice or a 
	 * Process Invoice?
	 * @return
	 */
	public boolean isRealInvoice()
	{
		return false;
	}
	
	public boolean showSelectDetailsPanel(){
		return true;
	}
	
	public void previewDocket(){
		hmhead.previewDocket();
	}
	
	public void printDocket(boolean printIt){
		hmhead.printDocket(printIt);
	}
	
	public void previewDocket(int i){
		hmhead.previewDocket(i);
	}
	
	public void printDocket(int i) throws PrintException{
		hmhead.printDocket(i);
	}
	
	public void loadBreakdownDocket(){
		// Reads hmhead's number and location, so hmhead must already be set.
		if(breakdownDocket == null){
		try{
		//Find current breakdowns
			breakdownDocket = Hmhead.findbyTypeNumberLocation(Integer.valueOf(8), Integer.valueOf(hmhead.getDocNumber()), Integer.valueOf(hmhead.getDocumentLocation()));
		}catch(JDataNotFoundException e){
			//No breakdown records found relating to this collection so leave it out
			//Breakdown docket just stays null
		}
		}
	}
	
	/**
	 * The first pass checks each breakdown line against the collection line with the same
	 * location, number, line and contract. For example, off hire 5 and collected 3 sets the
	 * breakdown line to 2 and marks it not collected. Off hire 5 and collected 7 sets the
	 * collection line to 2 and marks it extra. If no collection line is found, the whole breakdown
	 * line counts as not collected. Quantities are changed on the loaded line objects.
	 */
	public void compareOffHireToCollection(){
		loadBreakdownDocket();
		if(breakdownDocket != null && breakdownDocket.getRentalLines() != null){
		//Compare each line
			Iterator offHireIterator = breakdownDocket.getRentalLines().iterator();
			while(offHireIterator.hasNext()){
				Hmdetail offHireLine = (Hmdetail)offHireIterator.next();
				Hmdetail collectionHireLine = null;
				boolean match = true;
				boolean extra = false;
				try{
					//Find the matching line on the collection docket
					collectionHireLine = Hmdetail.findCurrentChangeOverLine(offHireLine.getDetailLocation(), 128, hmhead.getDocNumber(), offHireLine.getLin(), offHireLine.getContract());
					//Collection quantity below the off hire quantity
					if(collectionHireLine.getQty() < offHireLine.getQty()) {
						offHireLine.setQty(offHireLine.getQty()-collectionHireLine.getQty());
						match = false;
					}
					//Collection quantity exceeds the off hire quantity
					else if(collectionHireLine.getQty() > offHireLine.getQty()) {
						collectionHireLine.setQty(collectionHireLine.getQty()-offHireLine.getQty());
						extra = true;
					}

				}catch(JDataNotFoundException ex){
					match = false;
				}
				//Add
				if (!match) {
					// The result docket is a fresh copy of the breakdown header, loaded by id,
					// with its rental and sale lines cleared, so it holds only mismatched lines.
					if(notCollected == null){
						notCollected = Hmhead.findByHmheadId(breakdownDocket.getHmheadId());
						notCollected.getRentalLines().clear();
						notCollected.getSaleLines().clear();
					}
					notCollected.getRentalLines().add(offHireLine);
				}
				if(extra){
					if(extraCollected == null){
						extraCollected = Hmhead.findByHmheadId(breakdownDocket.getHmheadId());
						extraCollected.getRentalLines().clear();
						extraCollected.getSaleLines().clear();
					}
					extraCollected.getRentalLines().add(collectionHireLine);
				}
			}
			// The second pass adds each collection line that has no matching line on the type 8
			// docket to extraCollected at its full quantity.
			Iterator collectionIterator = hmhead.getRentalLines().iterator();
			while( collectionIterator.hasNext()){
				Hmdetail collectionHireLine = (Hmdetail)collectionIterator.next();
				Hmdetail offHireLine = null;
				boolean extra = false;
				try{
					//Finds the line being collected on the breakdown docket
					offHireLine = Hmdetail.findCurrentChangeOverLine(collectionHireLine.getDetailLocation(), 8, hmhead.getDocNumber(), collectionHireLine.getLin(), collectionHireLine.getContract());
				}catch(JDataNotFoundException ex){
					extra = true;
				}
				if(extra){
					if(extraCollected == null){
						extraCollected = Hmhead.findByHmheadId(breakdownDocket.getHmheadId());
						extraCollected.getRentalLines().clear();
						extraCollected.getSaleLines().clear();
					}
					extraCollected.getRentalLines().add(collectionHireLine);
				}
			}
		}
	}
	/**
	 * Returns null when compareOffHireToCollection has not run or found no extra collection.
	 */
	public Hmhead getExtraCollected(){
		return extraCollected;
	}
	public Hmhead getNotCollected(){
		return notCollected;
	}
}
