/*
 * Records an off-hire inside one database transaction: each detail row is marked returned on the
 * process date, saved, passed to plant movement processing and added to a new return header. Any
 * failure rolls everything back and is rethrown wrapped.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSUtils;

public class ProcessOffHire extends ProcessReturn
{
	@Override
	public void completeProcess()
	{
		DBConnection.startTransaction();
		
		try
		{
			DetailLine adDetailLine = (DetailLine) getDetailTM().getShadowValueAt(0,3);
			// The return header copies customer, depot, location, reference and notes from the
			// contract, and uses the process date for both its date and its time.
			Hmhead thisHmhead = new Hmhead();
			
			thisHmhead.setCust(thisContract.getCustomer());
			thisHmhead.setDat(getDate());
			thisHmhead.setDepot((short) (thisContract.getDepot()));
			thisHmhead.setDocType((short) Hmhead.DOCTYPE_RETURN);
			thisHmhead.setLocation((short) (thisContract.getLocation()));
			thisHmhead.setManualRef(thisContract.getManualDocket());
			thisHmhead.setNotes((short) (thisContract.getNote()));
			thisHmhead.setOperator((short) (SystemInfo.OPERATOR_LOGGED_IN));
			thisHmhead.setTim(getDate());
		
			for(int i = 0; i<getDetailTM().getRowCount(); i++)
			{
				RentalLine aContractLine = (RentalLine) getDetailTM().getShadowValueAt(i,3);
				// Each row becomes the current detail and sets the depot before it is processed.
				setCurrentDetail(aContractLine);
				setDepot(aContractLine.getLocation());
				
				aContractLine.setDateIn(getDate());
				aContractLine.setStatus(9);
				
				// A row that is neither subtype is not saved here, but it still goes to movement
				// processing.
				if(aContractLine instanceof ContractRental)
				{
					ContractRental thisContractRental = (ContractRental) aContractLine;		
					thisContractRental.save();
				}
				
				if(aContractLine instanceof Chdetail)
				{
					Chdetail thisChdetail = (Chdetail) aContractLine;
					thisChdetail.save();
				}
				
				int    processLocation   	= 	thisContractLocation.getCod();
				int    processCustDepot 	=  thisCustomer.getDepot();
				String processCod 			=  thisCustomer.getCod();
				String processRef 	=  "";
				processRef = new Integer(thisContract.getRef()).toString();
				int    processSite			=  thisContract.getSite();
				ProcessPlantMovement.processOffHire(processLocation, aContractLine, processCustDepot,	processCod, processRef, processSite);		
				
				addToHmhead(thisHmhead,(DetailLine)aContractLine);
				
			}
		
			thisHmhead.saveAllDetails();
			
		} catch(Throwable e)
		{
			DBConnection.rollback();
			throw new JDataRuntimeException("Rollback completing New OffHire", e);
		}
			
		// This line runs only when nothing was thrown, because the catch always rethrows.
		DBConnection.commit();
		DCSUtils.displayInformationMessage("OffHire Saved");
		

	}
}
