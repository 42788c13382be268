/*
 * Wraps a contract row for the outstanding contracts listing, adding name lookups for its
 * location, depot and customer and, once setMyChdetail supplies a hire line, that line's dates,
 * plant and quantity. Name lookups that find nothing return an empty string; the line getters
 * return null until a line is set.
 */
package ie.torletec.hire.contract.report.process;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.Chead;

import java.util.Date;

/**
 * An outstanding contract as listed by OutstandingContractsEnquiry: the contract (its chead row)
 * with the names of its location, depot and customer and, when the detail layout is used, one of
 * its hire lines.
 */
public class OutstandingContractBean extends Chead
{
	private Chdetail myChdetail = null;

	public OutstandingContractBean()
	{
		super();
	}

	public OutstandingContractBean(Chead contract)
	{
		super(contract.getRow());
	}

	public void setMyChdetail(Chdetail aDetail)
	{
		myChdetail = aDetail;
	}

	public String getMyLocationName()
	{
		return depotName(getLocation());
	}

	public String getMyDepotName()
	{
		return depotName(getDepot());
	}

	public String getCustomerName()
	{
		try
		{
			// The customer code is looked up within the contract's depot, narrowed to short.
			return Customer.findbyLocationCust((short) getDepot(), getCust()).getNam();
		}
		catch (JDataNotFoundException e)
		{
			return "";
		}
	}

	public Date getMyStartDate()
	{
		return myChdetail == null ? null : myChdetail.getDateStarted();
	}

	public Date getMyDateDueBack()
	{
		return myChdetail == null ? null : myChdetail.getDateDueBack();
	}

	public String getMyPlantCode()
	{
		return myChdetail == null ? null : myChdetail.getPdesc();
	}

	public String getMyPlantDescription()
	{
		return myChdetail == null ? null : myChdetail.getDescription();
	}

	public Integer getMyQuantity()
	{
		// Boxed, so a missing line gives null rather than 0.
		return myChdetail == null ? null : Integer.valueOf(myChdetail.getQty());
	}

	private static String depotName(int cod)
	{
		try
		{
			// A depot description is trimmed; a code not found gives an empty name.
			return Depot.getDescription((short) cod).trim();
		}
		catch (JDataNotFoundException e)
		{
			return "";
		}
	}
}
