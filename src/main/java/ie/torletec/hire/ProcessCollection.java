/*
 * Records the return of hired items against a contract as one docket, then compares that docket
 * with a docket of type code 7. completeProcess reads the selected detail rows and marks each
 * rental line with a non-zero quantity as off hire. Each such line goes through
 * ProcessPlantMovement.processOffHire and addToHmhead, and everything is saved in one transaction.
 * The shared hmhead field is created lazily by getDeliveryDocket, so setDocumentNo,
 * completeProcess, printing and the comparison all act on the same docket.
 * compareOffHireToCollection needs hmhead to hold a document number and fills the two result
 * headers read by getExtraCollected and getNotCollected.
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

public class ProcessCollection extends ProcessReturn
{
	
	/**
	 * Holds lines on this docket that are absent from, or exceed, the type 7 docket; built lazily
	 * by compareOffHireToCollection and left null when there are none.
	 */
	Hmhead extraCollected = null;
	/**
	 * Holds type 7 docket lines that have no collection line or have more quantity than was
	 * collected; null until such a shortfall is found.
	 */
	Hmhead notCollected = null;

	/**
	 * Cached result of loadOffHireDocket; stays null when no type 7 docket exists, so the lookup
	 * is tried again on each later call.
	 */
	Hmhead offHireDocket = null;
	
	
	public ProcessCollection()
	{
		isDeliveryDocket = false;
		driverRequired = false;
		isReturnProcess = true;	
		
		nextProcessLabel = null;		


		// thisDocument must already be non-null here, as it is dereferenced before anything in
		// this constructor sets it.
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
	
	public void setDocumentNo(Integer i)
	{
		getDeliveryDocket().setDocNumber(i);
	}
	/**
	 * Lazily creates the docket with the collection document type, so setDocumentNo can number it
	 * before completeProcess fills in the rest; later calls return the same instance.
	 */
	public Hmhead getDeliveryDocket()
	{
		if ( hmhead == null)
		{
			hmhead = new Hmhead();
			hmhead.setDocType((short)DOCTYPE_COLLECTION);	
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


	/**
	 * success becomes true only after saveAllDetails returns, so any exception, including a
	 * wrapped JDataUserException, makes the finally block roll the transaction back. Assumes the
	 * detail table has at least one row, since row 0 supplies the contract used for the header.
	 */
	public void completeProcess() 	
	{
		String noteText = thisDocument.getNoteText();		
		thisContractDetailTM = getContractTM().getDetailTM();


		DBConnection.startTransaction("CompleteCollection");
		boolean success = false;
		try
		{
			
			// populate the hmhead from the first contract head ( they should all be the same customer,depot,site)
			DetailLine adDetailLine = (DetailLine) thisContractDetailTM.getShadowValueAt(0,0);
			thisContract = adDetailLine.getHead();
			// Reuses any docket already created, and possibly numbered through setDocumentNo,
			// instead of starting a new one.
			hmhead = getDeliveryDocket();
			// populate the delivery docket head,  		
			hmhead.setCust(thisContract.getCustomer());
			hmhead.setDat(getDate());	
			hmhead.setDepot((short)thisContract.getDepot());
			hmhead.setLocation((short)thisContract.getLocation());
			hmhead.setManualRef(thisContract.getManualDocket());	// same as orig contract docket

			// A note typed on the screen wins; otherwise the contract's own note is copied.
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
	

	
			for ( int i = 0 ; i < thisContractDetailTM.getRowCount() ; i++)
			{
				// The zero test below uses compareTo, so a quantity with a scale such as 0.00
				// still counts as zero, which equals() would not treat as equal to
				// BigDecimal.ZERO.
				DetailLine aDetailLine =(DetailLine)  thisContractDetailTM.getShadowValueAt(i,0);
				
				// dont save any off hire where theres no quantity returned
				if ( aDetailLine.getBDQty().compareTo(BigDecimal.ZERO) != 0 )
				{
			
		
					RentalLine aContractLine = null;
		
					// Only rental lines get a return date and off-hire status; for other line
					// types aContractLine stays null and only addToHmhead runs.
					if ( RentalLine.class.isAssignableFrom(aDetailLine.getClass()) )
					{
						aContractLine = ( RentalLine) aDetailLine;
						
						// set the date in and the status of the rental line
						aContractLine.setDateIn(getDate());
						aContractLine.setStatus(Chdetail.STATUS_OFFHIRE);
		
					}
					
					// These values come from the process and the first row's contract, not from
					// the current row, so every line is recorded with the same location, customer
					// and contract reference.
					int processLocation = thisContractLocation.getCod();
					int processCustDepot= thisCustomer.getDepot();
					String processCod = thisCustomer.getCod();
					String processRef = "";

					processRef = new Integer(thisContract.getRef()).toString();
					
					int processSite = thisContract.getSite();
		
					if (aContractLine != null)  // could be null for sales
					{
						// Runs before addToHmhead and the saves, and is passed the docket being
						// built.
						ProcessPlantMovement.processOffHire(processLocation,aContractLine, processCustDepot ,
								processCod , processRef , processSite,hmhead);
					}
	
					addToHmhead(hmhead , aDetailLine  , (DetailLine)null);
		
			
					// A line can be saved by one or both branches below depending on its class;
					// instanceof on a null aContractLine is false, so non-rental lines are not
					// saved here.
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
			}	// end of each selected line 

			// Saves the docket lines gathered by addToHmhead; it runs just before success is set,
			// so a failure here also rolls back.
			hmhead.saveAllDetails();
			success = true;
		}
		catch (JDataUserException jd)
		{
			throw new WrappedException(jd);
		} finally {
			DBConnection.commitOrRollback("CompleteCollection", success);
		}
	}


	/**
	 * Requires hmhead to have been set, by getDeliveryDocket or completeProcess, before it is
	 * called.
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

	/**
	 * Like the print methods below, this delegates to hmhead and so must follow completeProcess or
	 * getDeliveryDocket.
	 */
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
	 * Looks up the docket with type code 7, this docket's number and its document location, and
	 * caches it; a not-found result is swallowed, leaving offHireDocket null.
	 */
	public void loadOffHireDocket()
	{
		if ( offHireDocket == null )
		{
			try
			{
				offHireDocket= Hmhead.findbyTypeNumberLocation(7 , hmhead.getDocNumber() , hmhead.getDocumentLocation());	
			}
			catch(JDataNotFoundException nf )
			{
				// nothing - may not have one
			}
		
		}
	}

	/**
	 * Compares line quantities in both directions. Each type 7 rental line is matched to a type 27
	 * line with the same number, line and contract. For example, off-hire 5 with collected 3 puts
	 * the off-hire line, now qty 2, in notCollected, while off-hire 5 with collected 7 puts the
	 * collection line, now qty 2, in extraCollected. Quantities are changed on the loaded line
	 * objects themselves.
	 */
	public void compareOffHireToCollection()	
	{
		loadOffHireDocket();
		if ( offHireDocket != null && offHireDocket.getRentalLines() != null )
		{
			for ( Iterator i = offHireDocket.getRentalLines().iterator() ; i.hasNext() ; )
			{
				Hmdetail offHireLine = (Hmdetail)i.next() ;
				
				Hmdetail collectionHireLine = null;
				
				boolean match = true;
				boolean extra = false;
				try
				{
					collectionHireLine = Hmdetail.findCurrentChangeOverLine(offHireLine.getDetailLocation() , 27 , hmhead.getDocNumber() , offHireLine.getLin() , offHireLine.getContract());

					if ( collectionHireLine.getQty() < offHireLine.getQty() )
					{
						offHireLine.setQty(offHireLine.getQty()- collectionHireLine.getQty());
						match = false;
					}
					else if ( collectionHireLine.getQty() > offHireLine.getQty() )
					{
						collectionHireLine.setQty(collectionHireLine.getQty() - offHireLine.getQty());
						extra = true;	
					}	
				}
				catch ( JDataNotFoundException ex )
				{

					// With no collection line found, the whole off-hire line goes into
					// notCollected at its original quantity.
					match = false;
				}
				
				// Each result header is a fresh load of the type 7 docket with its lines emptied,
				// so it keeps that docket's header values but carries only mismatched lines; it is
				// built once and then appended to.
				if ( ! match)
				{
					if( notCollected == null )
					{
						// reload our idea of collection
						notCollected = Hmhead.findByHmheadId(offHireDocket.getHmheadId());
						// clear these and add only ones that dont match
						notCollected.getRentalLines().clear();
						notCollected.getSaleLines().clear();
					}
					notCollected.getRentalLines().add(offHireLine);
				}

								
				if ( extra )
				{
					if( extraCollected == null )
					{
						// reload our idea of collection
						extraCollected = Hmhead.findByHmheadId(offHireDocket.getHmheadId());
						// clear these and add only ones that dont match
						extraCollected.getRentalLines().clear();
						extraCollected.getSaleLines().clear();
						
					}
					extraCollected.getRentalLines().add(collectionHireLine);
				}

			}
			
			// Second pass: each line on this docket with no type 7 counterpart goes to
			// extraCollected at full quantity; lines found in both were handled above.
			for ( Iterator i = hmhead.getRentalLines().iterator() ; i.hasNext() ; )
			{
				Hmdetail collectionHireLine = (Hmdetail)i.next() ;
				
				Hmdetail offHireLine = null;
				
				boolean extra = false;
				
				try
				{
					offHireLine = Hmdetail.findCurrentChangeOverLine(collectionHireLine.getDetailLocation() , 7 , hmhead.getDocNumber() , collectionHireLine.getLin() , collectionHireLine.getContract());
				}
				catch(JDataNotFoundException nf )
				{
					extra = true;
				}

								
				if ( extra )
				{
					if( extraCollected == null )
					{
						// reload our idea of collection
						extraCollected = Hmhead.findByHmheadId(offHireDocket.getHmheadId());
						// clear these and add only ones that dont match
						extraCollected.getRentalLines().clear();
						extraCollected.getSaleLines().clear();
						
					}
					extraCollected.getRentalLines().add(collectionHireLine);
				}

			}
			
		
			
		}
	}


	/**
	 * Both getters return null until compareOffHireToCollection finds a difference of that kind.
	 */
	public Hmhead getExtraCollected()
	{
		return extraCollected;
	}

	public Hmhead getNotCollected()
	{
		return notCollected;
	}

		
}
