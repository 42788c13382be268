/*
 * Takes hired lines off hire within one transaction that commits only if every step succeeds. The
 * contract's rental lines are stamped with the return date and status 9, saved, recorded as plant
 * movements and gathered into a new Hmhead document. Lines already at status 9 are kept out when
 * lines are added. displayDocNumber reports the Hmhead created by the last completion.
 */
package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSUtils;

public class ProcessOffHire extends ProcessReturn
{
	
	public ProcessOffHire()
	{
		isDeliveryDocket = false;
		driverRequired = false;
	}
	
	@Override
	public void addDetailLine(DetailLine thisDetailLine)
	{
		// Lines already off hire are not added again
		if (thisDetailLine instanceof RentalLine)
		{
			RentalLine thisRentalLine = (RentalLine) thisDetailLine;
			if (thisRentalLine.getStatus() == 9)
				return;
		}
		super.addDetailLine(thisDetailLine);
	}
	
	@Override
	public boolean isDepositRequired()
	{
		return false;
	}
	
	@Override
	public boolean isDeliveryDocket()
	{
		return false;
	}
	
	@Override
	public boolean isPaymentRequired()
	{
		return false;
	}
	
	@Override
	public void loadInvoiceDetails()
	{
		// DO nothing
	}
	
	@Override
	public void completeProcess()
	{
		// The contract is taken from the head of the first grid row, so the grid must hold at
		// least one row. Its customer, depot, location, docket and note fill the Hmhead header.
		thisContractDetailTM = getContractTM().getDetailTM();
		DBConnection.startTransaction("CompleteOffHire");
		boolean success = false;
		
		try
		{
			DetailLine adDetailLine = (DetailLine) thisContractDetailTM.getShadowValueAt(0, 0);
			thisContract = (Contract) adDetailLine.getHead();
			
			hmhead = new Hmhead();
			
			hmhead.setCust(thisContract.getCustomer());
			hmhead.setDat(SystemInfo.getOperatingDate());
			hmhead.setDepot((short) thisContract.getDepot());
			hmhead.setDocType((short) 7);
			hmhead.setLocation((short) thisContract.getLocation());
			hmhead.setManualRef(thisContract.getManualDocket());
			hmhead.setNotes((short) thisContract.getNote());
			hmhead.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
			hmhead.setTim(SystemInfo.getOperatingDate());
			
			for (int i = 0; i < thisContractDetailTM.getRowCount(); i++)
			{
				// Grid - save rental details
				// parse the line
				Object object = thisContractDetailTM.getShadowValueAt(i, 0);

				RentalLine aContractLine = null;
				// Only rental lines are stamped and saved, and plant movement is recorded only for
				// them; every row, rental or not, still reaches addToHmhead.
				if (RentalLine.class.isAssignableFrom(object.getClass()))
				{
					aContractLine = (RentalLine) object;
					aContractLine.setDateIn(this.getDate());
					aContractLine.setStatus(9);
				}

				if (aContractLine instanceof ContractRental)
				{
					ContractRental thisContractRental = (ContractRental) aContractLine;
					thisContractRental.save();
				}
				if (aContractLine instanceof Chdetail)
				{
					Chdetail thisChdetail = (Chdetail) aContractLine;
					thisChdetail.save();
				}
				
				// Process plant movement for all lines.
				int processLocation = thisContractLocation.getCod();
				int processCustDepot = thisCustomer.getDepot();
				String processCod = thisCustomer.getCod();
				
				String processRef = "";
				processRef = new Integer(thisContract.getRef()).toString();
				int processSite = thisContract.getSite();
				if (aContractLine != null)
					ProcessPlantMovement.processOffHire(processLocation, aContractLine, processCustDepot, processCod,
						processRef, processSite);
				
				// Process hmdetail for all lines.
				this.addToHmhead(hmhead, (DetailLine) object, (DetailLine) null);
			}
			
			hmhead.saveAllDetails();
			success = true;
		}
		catch (JDataUserException jd)
		{
			throw new WrappedException(jd);
		}
		finally
		{
			// Commits when success was set after the Hmhead was saved and rolls back otherwise,
			// including when a user exception is rethrown wrapped.
			DBConnection.commitOrRollback("CompleteOffHire", success);
		}
	}
	
	
	@Override
	public final void displayDocNumber()
	{
		 DCSUtils.displayInformationMessage(getDocumentName() + ": " + hmhead.getDocNumber() + " " + "Saved");
	}
	
	@Override
	public String getDocumentName()
	{
		return "OffHire";
	}
	
}
