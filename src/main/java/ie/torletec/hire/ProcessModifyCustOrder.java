/*
 * Applies changes to an existing customer order inside one transaction. When equipment booking on
 * orders is enabled, each rental line with an item is taken off the order, put on it, or swapped
 * according to its state. Any deposit is then completed, and the order details are saved. The name
 * shown for the document is chosen from the order status.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.PointOfHireUI.Payment;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.ProcessDeposit;

import java.util.Iterator;
import java.util.List;

/**
 * A Process for modifying a Customer Order 
 */
public class ProcessModifyCustOrder extends ProcessNewCustOrder
{
	public ProcessModifyCustOrder()
	{
		super();
		
		// Relies on the superclass constructor having set thisDocument; newDocument false marks
		// this as a modification.
		thisFindProcess = thisDocument.getFindProcess();
		thisQueryHelper = thisFindProcess.getQueryHelper();
		
		newDocument = false;
	}

	@Override
	public boolean isReportable()
	{
		return true;
	}
	
	@Override
	public void completeProcess()
	{
		String transaction = "complete cust order";
		boolean success = false;
		
		DBConnection.startTransaction(transaction);
		try
		{
			//Only book equipment on the order when bookings are enabled
			if( SystemConfiguration.isBookingEquipmentOnCustOrder())
			{			
				//Get rental lines and add to movements
				List rentalLines = thisDocument.getRentalLines();
				
				if(rentalLines != null)
				{
					Iterator i = rentalLines.iterator();
			
					while(i.hasNext())
					{
						RentalLine rentalLine = (RentalLine)i.next();
						
						//If deleted, remove from order
						if(rentalLine.isDeleted()
								&&	rentalLine.getMySingleItem() != null)
						{
							if(!ProcessPlantMovement.removeFromOrder(
										thisDocument.getLocation(),
										rentalLine,
										thisDocument.getDepot(),
										thisDocument.getCustomer(), 
										"order",
										thisDocument.getSite())
								)
							{
								throw new JDataRuntimeException("Error updating rental item.");
							} 
						}
						else if(!rentalLine.isPersistent()
								&& rentalLine.getMySingleItem() != null)
					
						{
							//If not persistent on to order
							if(!ProcessPlantMovement.putOnOrder(
										thisDocument.getLocation(),
										rentalLine,
										thisDocument.getDepot(),
										thisDocument.getCustomer(), 
										"order",
										thisDocument.getSite())
								)
							{
								throw new JDataRuntimeException("Error updating rental item.");
							} 
						}
						//If persistent and equipment was changed change the equipment
						else if(rentalLine.isEquipmentChanged())
						{
							//remove original plant from order and add new.
							if(!ProcessPlantMovement.removeFromOrder(
									thisDocument.getLocation(),
									rentalLine,
									thisDocument.getDepot(),
									thisDocument.getCustomer(), 
									"",
									thisDocument.getSite())
								)
							{
								throw new JDataRuntimeException("Error updating rental item.");
							} 
							
							if(!ProcessPlantMovement.putOnOrder(
									thisDocument.getLocation(),
									rentalLine,
									thisDocument.getDepot(),
									thisDocument.getCustomer(), 
									"",
									thisDocument.getSite())
								)
							{
								throw new JDataRuntimeException("Error updating rental item.");
							} 
						}//end equipmentchanged
					}//end loop
				}//end if null	
			}//end if bookings enabled
			
			Payment payment = getPaymentProcess();

			if (payment != null)
			{
				ProcessDeposit pDeposit = (ProcessDeposit) payment;

				pDeposit.setContractNumber(thisDocument.getNumber());

				// With no reference given, the deposit takes the order number, e.g. order 1234
				// gives "1234".
				if (pDeposit.getReference().isEmpty())
				{
					pDeposit.setReference(
						new Integer(thisDocument.getNumber()).toString());
				}
				
				pDeposit.setCustomer(thisDocument.getMyCustomer());

				pDeposit.complete();
				
			}

			//save cust details
			thisDocument.saveAllDetails();
			
			success = true;
		} 
		catch (JDataUserException a)
		{
			throw new WrappedException(a);
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}
	}
	
	@Override
	public String getDocumentName()
	{
		String docName = "Order";
		
		// Status 6 and 7 select specific order names; any other status gives "Order".
		if(thisDocument.getStatus() == 6)
		{
			docName = "Back-to-Back Order";
		}
		else if(thisDocument.getStatus() == 7)
		{
			docName = "Direct-Ship Order";
		}
		return docName;
	}
}
