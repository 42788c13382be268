/*
 * Signs off hired lines from a contract as a fresh off-hire docket. addDetailLine drops rental
 * lines already marked off hire, so only open lines reach the selection table. completeProcess
 * then marks each row's rental line off hire, records its plant movement, adds it to the docket
 * and saves all of it in one transaction. Unlike a collection, no row is skipped for a zero
 * quantity, the contract's contact and site are copied to the header, and the returned-quantity
 * column is hidden.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.PrintException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSUtils;

public class ProcessOffHire extends ProcessReturn {
	
	public ProcessOffHire()
	{
		isDeliveryDocket = false;
		driverRequired = false;
		isReturnProcess = true;	
		
		nextProcessLabel = null;		


		thisFindProcess = thisDocument.getFindProcess();
		thisFindProcess.setBusinessProcess(this);
		setContractLocation(SystemInfo.getDepot());
		

	}
	public boolean isReturn()
	{
		return true;
	}

	public boolean hideBDEAgedDebtPanel()
	{
		return true;
	}

	public boolean orderNumberRequired()
	{
		return false;
	}

	public String getNextLabel()
	{
		return null;
	}

	public boolean isDepositRequired()
	{
		return false;
	}

	public boolean isDeliveryDocket()
	{
		return false;
	}
	
	/**
	 * Creates a docket of the off-hire type on first use; completeProcess replaces it with a new
	 * instance, so nothing set on this one earlier is carried over.
	 */
	public Hmhead getDeliveryDocket()
	{
		if ( hmhead == null)
		{
			hmhead = new Hmhead();
			hmhead.setDocType((short)DOCTYPE_OFFHIRE);	
		}
		return hmhead;		
	
	}

	public boolean isPaymentRequired()
	{
		return false;
	}
	
	public void loadInvoiceDetails()
	{
		// do nothing
	}


	/*
	 * Dont load any rental lines which have been signed off already
	 */
	public void addDetailLine(DetailLine thisDetailLine)
	{	
		// Lines of other classes, and rental lines with any other status, pass through to the
		// superclass unchanged.
		if ( thisDetailLine instanceof RentalLine )
		{
			RentalLine aRentalLine = ( RentalLine) thisDetailLine;
		
			if ( aRentalLine.getStatus() == Chdetail.STATUS_OFFHIRE )
			{
				return;
			}
		}
		
		super.addDetailLine(thisDetailLine);
	}


	
	/**
	 * success is set only after saveAllDetails, so any failure rolls everything back in the
	 * finally block, and JDataUserException is rethrown wrapped. Row 0 must exist, as its contract
	 * fills the header.
	 */
	public void completeProcess() 	
	{
		
		thisContractDetailTM = getContractTM().getDetailTM();

		DBConnection.startTransaction("CompleteOffHire");
		boolean success = false;
		try
		{
			String noteText = thisDocument.getNoteText();
			
			// populate the hmhead from the first contract head ( they should all be the same customer,depot,site)
			DetailLine adDetailLine = (DetailLine) thisContractDetailTM.getShadowValueAt(0,0);
			thisContract = adDetailLine.getHead();
			// Always starts a new docket, dropping any instance made earlier by getDeliveryDocket.
			hmhead = new Hmhead();
			// populate the delivery docket head,  		
			hmhead.setCust(thisContract.getCustomer());
			hmhead.setDat(getDate());	
			hmhead.setDepot((short)thisContract.getDepot());
			hmhead.setDocType((short)DOCTYPE_OFFHIRE);	
			hmhead.setLocation((short)thisContract.getLocation());
			hmhead.setManualRef(thisContract.getManualDocket());	// same as orig contract docket

			
			if ( noteText != null )
			{
				hmhead.setNoteText(noteText);
			}
			else
			{
				hmhead.setNotes(thisContract.getNote());			
			}
			
			hmhead.setOperator((short)SystemInfo.OPERATOR_LOGGED_IN);
			hmhead.setTim(getDate());
			// Contact and site are copied only when the contract has them, leaving the docket's
			// own values otherwise.
			if ( thisContract.getMyContact() != null)
			{
				hmhead.setMyContact( thisContract.getMyContact());
			}
			if ( thisContract.getMySite() != null)
			{
				hmhead.setMySite( thisContract.getMySite());
			}
	

	
			// Every row is processed whatever its quantity; non-rental rows skip the status
			// change, the plant movement and both saves, but still reach addToHmhead.
			for ( int i = 0 ; i < thisContractDetailTM.getRowCount() ; i++)
			{

				Object object =thisContractDetailTM.getShadowValueAt(i,0);
		
				RentalLine aContractLine = null;
	
				if ( RentalLine.class.isAssignableFrom(object.getClass()) )
				{
					aContractLine = ( RentalLine) object;
					
					// set the date in and the status of the rental line
					aContractLine.setDateIn(getDate());
					aContractLine.setStatus(Chdetail.STATUS_OFFHIRE);	
				}
				
				// Taken from the process and the first row's contract rather than the current row,
				// so all lines share one customer, location and contract reference.
				int processLocation = thisContractLocation.getCod();
				int processCustDepot= thisCustomer.getDepot();
				String processCod;
				processCod = thisCustomer.getCod();
				String processRef = "";
	
				
				processRef = new Integer(thisContract.getRef()).toString();
	
				int processSite = thisContract.getSite();
					
				// could be null for sales
				if (aContractLine != null) 
				{
					ProcessPlantMovement.processOffHire(processLocation,aContractLine, processCustDepot ,
													processCod , processRef , processSite,hmhead);
				}
	
				addToHmhead(hmhead , (DetailLine) object , (DetailLine)null);
				
				
				if ( aContractLine instanceof ContractRental)
				{
					ContractRental thisContractRental = (ContractRental)aContractLine;
					thisContractRental.save();
		
				}
			
		
				if ( aContractLine instanceof Chdetail)
				{
					Chdetail thisChdetail = (Chdetail)aContractLine;
					// restore the contract line's original qty before saving it
					thisChdetail.setQty(thisChdetail.getRow().getOrigInt("qty"));
					thisChdetail.save();
					
				}
				
			}
			
			// Last step inside the try, so a failed save also leads to the rollback.
			hmhead.saveAllDetails();
			success = true;
		}
		catch (JDataUserException jd)
		{
			throw new WrappedException(jd);
		} finally {
			DBConnection.commitOrRollback("CompleteOffHire", success);
		}
	}


	/**
	 * Needs completeProcess or getDeliveryDocket to have set hmhead first, as do the preview and
	 * print methods below.
	 */
	public final void displayDocNumber()
	{
		DCSUtils.displayInformationMessage(getDocumentName() + 
					": " + hmhead.getDocNumber() + 
					" Saved");
	}

	public String getDocumentName()
	{
		return "OffHire";
	}


	public boolean forceManualRef()
	{
		return false;
	}

	public boolean isRealInvoice()
	{
		return false;
	}

	public boolean showSelectDetailsPanel()
	{
		return true;
	}

	public void previewDocket()
	{
		hmhead.previewDocket();
	}
	
			
	public void printDocket(boolean printIt)
	{
		hmhead.printDocket(printIt);		
	}
	public void previewDocket(int promptStatus)
	{
		hmhead.previewDocket(promptStatus);
	}

	public void printDocket(int promptStatus)
	throws PrintException
	{
		hmhead.printDocket(promptStatus);		
	}    
	/**
	 * Returns false so the returned-quantity column is not offered; completeProcess here does not
	 * filter rows by quantity.
	 */
	public boolean showQtyReturnedColumn()
	{
		return false;
	}



}
