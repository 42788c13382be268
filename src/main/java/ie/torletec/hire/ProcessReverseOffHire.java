package ie.torletec.hire;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.SystemInfo;

import java.util.Date;
import java.util.Iterator;

/**
 * Reverses an off-hire docket: the items it took off hire go back on hire, their contract lines
 * lose their off-hire status and date in, and a "Rev OffHire" docket (type 17) with the off-hire
 * docket's number and lines records the reversal. A collection docket (type 27) is reversed the
 * same way and recorded by a type 37 docket.
 */
public class ProcessReverseOffHire
{
	public static final short DOCTYPE_OFFHIRE = 7;
	public static final short DOCTYPE_REVERSE_OFFHIRE = 17;
	public static final short DOCTYPE_COLLECTION = 27;
	public static final short DOCTYPE_REVERSE_COLLECTION = 37;

	private int docketLocation = 0;
	private int docketNumber = 0;
	private short docketType = DOCTYPE_OFFHIRE;
	private Hmhead reverseDocket = null;

	/**
	 * The type of the docket to reverse: an off-hire (the default) or a collection.
	 */
	public void setDocketType(short type)
	{
		docketType = type;
	}

	public void setDocketLocation(int location)
	{
		docketLocation = location;
	}

	public void setDocketLocation(Integer location)
	{
		docketLocation = location.intValue();
	}

	public void setDocketNumber(int number)
	{
		docketNumber = number;
	}

	public void setDocketNumber(Integer number)
	{
		docketNumber = number.intValue();
	}

	/**
	 * The reversal docket written by completeProcess.
	 */
	public Hmhead getReverseDocket()
	{
		return reverseDocket;
	}

	public void completeProcess()
	{
		Hmhead offHire = Hmhead.findbyTypeNumberLocation(docketType, docketNumber, (short) docketLocation);
		String transaction = "ReverseOffHire";
		boolean success = false;
		DBConnection.startTransaction(transaction);
		try
		{
			reverseDocket = new Hmhead();
			reverseDocket.setDocType(docketType == DOCTYPE_COLLECTION ? DOCTYPE_REVERSE_COLLECTION : DOCTYPE_REVERSE_OFFHIRE);
			reverseDocket.setDocNumber(offHire.getDocNumber());
			reverseDocket.setLocation(offHire.getLocation());
			reverseDocket.setDepot(offHire.getDepot());
			reverseDocket.setCust(offHire.getCust());
			reverseDocket.setManualRef(offHire.getManualRef());
			reverseDocket.setNotes((int) offHire.getNotes());
			reverseDocket.setOperator((short) SystemInfo.OPERATOR_LOGGED_IN);
			reverseDocket.setDat(SystemInfo.getOperatingDate());
			reverseDocket.setTim(new Date());

			Iterator i = offHire.getRentalLines().iterator();
			while (i.hasNext())
			{
				Hmdetail offHireLine = (Hmdetail) i.next();
				Chdetail contractLine = Chdetail.findbyLocationContractLin(offHireLine.getContractLocation(),
						offHireLine.getContract(), offHireLine.getContractLine());
				// the docket's quantity goes back on hire (a collection may have taken part of a line)
				int contractQty = contractLine.getQty();
				if (offHireLine.getQty() > 0 && offHireLine.getQty() < contractQty)
					contractLine.setQty(offHireLine.getQty());
				if (!ProcessPlantMovement.processReverseOffHire(offHireLine.getContractLocation(), contractLine))
					throw new JDataUserException("Failed to put " + contractLine.getPdesc() + " back on hire");
				contractLine.setQty(contractQty);
				// back on hire: no longer off-hired (status 9) and not yet in
				contractLine.setStatus(0);
				contractLine.setDateIn(null);
				contractLine.save();

				Hmdetail line = reverseDocket.newRentalLine();
				ProcessPlantMovement.setupHmdetail(contractLine, line);
				line.setQty(offHireLine.getQty());
			}
			reverseDocket.saveAllDetails();
			success = true;
		}
		catch (JDataUserException e)
		{
			throw new WrappedException(e);
		}
		finally
		{
			DBConnection.commitOrRollback(transaction, success);
		}
	}
}
