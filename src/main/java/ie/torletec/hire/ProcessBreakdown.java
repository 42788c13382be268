package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.PrintException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSUtils;

/**
 * Breakdown Process 
 */
public class ProcessBreakdown extends ProcessReturn
{

	public ProcessBreakdown()
	{
		super();
		
		isDeliveryDocket = false;
		
		driverRequired = false;
		
		//Breakdown is just a return need 
		//the super to know
		isReturnProcess  = true;
		
		//No next process
		nextProcessLabel = null;

		// Relies on super() having set thisDocument; the find process is linked back to this
		// process.
		thisFindProcess = thisDocument.getFindProcess();
		thisFindProcess.setBusinessProcess(this);
		// The contract location defaults to the depot of the logged-in system.
		setContractLocation(SystemInfo.getDepot());
	}

	/**
	 * @return Always true, a breakdown is a return.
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
	public Hmhead getDeliveryDocket(){
		if(hmhead == null){
		// Type 8 is set only when the docket is first created here; it is the type
		// ProcessBreakdownCollection looks up as the breakdown docket.
		hmhead = new Hmhead();
		//Hmbreakdown
		hmhead.setDocType((short)8);
		}
		return hmhead;
	}
	public boolean isPaymentRequired() {
		return false;
	}
	public void loadInvoiceDetails() {
	}
 
	/**
	 * Add selected line to the delivery docket lines.
	 * Sale items with status 9 or 10 are skipped.
	 * @param thisDetailLine
	 */
	public void addDetailLine(DetailLine thisDetailLine)
	{			
		if(thisDetailLine instanceof RentalLine)
		{
		RentalLine aRentalLine = ((RentalLine)thisDetailLine);
		if(aRentalLine.getMyPlantDesc().getTyp().equals("S") && (aRentalLine.getStatus() == Chdetail.STATUS_OFFHIRE || aRentalLine.getStatus() == 10)){
			return;
		}
		}
		super.addDetailLine(thisDetailLine);
	}

	public void completeProcess()
	{
		thisContractDetailTM = getContractTM().getDetailTM();
		
		DBConnection.startTransaction("CompleteBreakdown");
		boolean success = false;
		
		try
		{
			String noteText = thisDocument.getNoteText();
			// The contract comes from the first row, so this assumes at least one detail row and
			// that all rows share that contract.
			DetailLine adDetailLine = (DetailLine) thisContractDetailTM.getShadowValueAt(0,0);
			thisContract = adDetailLine.getHead();
			// Each completion builds a new docket and replaces any docket returned earlier by
			// getDeliveryDocket.
			hmhead = new Hmhead();
			hmhead.setCust(this.thisContract.getCustomer());
			hmhead.setDat(getDate());
			hmhead.setDepot((short)this.thisContract.getDepot());
			hmhead.setDocType((short)8);
			hmhead.setLocation((short) this.thisContract.getLocation());
			hmhead.setManualRef(this.thisContract.getManualDocket());
			// Note text entered on the document takes priority over the contract's own note.
			if(noteText != null){
				hmhead.setNoteText(noteText);						
			}else{
				hmhead.setNotes(this.thisContract.getNote());
			}
			hmhead.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
			hmhead.setTim(getDate());
			if(this.thisContract.getMyContact() != null) hmhead.setMyContact(this.thisContract.getMyContact());
			if(this.thisContract.getMySite() != null) hmhead.setMySite(this.thisContract.getMySite());
			for (int i = 0;i < thisContractDetailTM.getRowCount();i++)
			{
				Object object = thisContractDetailTM.getShadowValueAt(i,0);
				
				RentalLine aContractLine = null;
				
				// Lines that are not RentalLine skip the date, status and plant movement steps,
				// but they are still added to the docket below.
				if (RentalLine.class.isAssignableFrom(object.getClass()))
				{
					aContractLine = (RentalLine)object;
					aContractLine.setDateIn(getDate());
					/* Update Status */
					aContractLine.setStatus(10);					
				}
				
				// thisContractLocation and thisCustomer must already be set; these values are the
				// same for every row.
				int processLocation = thisContractLocation.getCod();
				int processCustDepot = thisCustomer.getDepot();
				String processCod = thisCustomer.getCod();
				String processRef = "";
				processRef = new Integer(thisContract.getRef()).toString();
				int processSite = thisContract.getSite();
				
				
				/* Process New Rows  */
				if (aContractLine != null)
				{
					ProcessPlantMovement.processBreakdown(processLocation,
												aContractLine,
												processCustDepot, 
												processCod,
												processRef,
												processSite,
												hmhead);
				
				}
				
				
				//Add to delivery docket lines
				//THERE ARE NO CHANGE OVERS ON BREAKDOWN
				addToHmhead(hmhead, (DetailLine)object, null);

				//Save The Allocation
				if (aContractLine instanceof ContractRental)
				{
					ContractRental thisContractRental = (ContractRental)aContractLine;
					thisContractRental.save();					
				}
				
				if (aContractLine instanceof Chdetail)
				{
					Chdetail thisChdetail = (Chdetail)aContractLine;
					/* Update the with actual Quantity */
					thisChdetail.setQty(thisChdetail.getRow().getOrigInt("qty"));
					
					thisChdetail.save();					
				}		
				
			}
			//Cascade save will save all new product lines of returns docket needed
			hmhead.saveAllDetails();
			// Set only after every save, so any exception leaves it false and the finally block
			// rolls back. JDataUserException is rethrown unchecked.
			success = true;
		}
		catch (JDataUserException jd)
		{
			throw new WrappedException(jd);
		}
		finally
		{
			DBConnection.commitOrRollback("CompleteBreakdown", success);
		}
	}
	
	
	/**
	 * Display DocNumber in Feedback Field
	 */
	public final void displayDocNumber()
	{
		// hmhead must already exist, from completeProcess or getDeliveryDocket.
		DCSUtils.displayInformationMessage(getDocumentName() + ": " + hmhead.getDocNumber() + " Saved");
	}
	
	/**
	 * Document name shown on the print preview.
	 */
	public String getDocumentName()
	{
		return "Breakdown";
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
	
	@Override
	public boolean showSelectDetailsPanel(){
		return true;
	}
	
	@Override
	public void previewDocket(){
		hmhead.previewDocket();
	}
	
	@Override
	public void printDocket(boolean printIt){
		hmhead.printDocket(printIt);
	}
	
	@Override
	public void previewDocket(int i){
		hmhead.previewDocket(i);
	}
	
	@Override
	public void printDocket(int i) throws PrintException{
		hmhead.printDocket(i);
	}
	public boolean showQtyReturnedColumn(){
	    return false;
	}
}
