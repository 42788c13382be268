package ie.torletec.hire;

import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Moves the hired plant of a contract from one customer site to another when the contract's site
 * is changed: each rental line gets a "Transfer out" movement at the old site and a "Transfer in"
 * movement at the new one, its status (on hire) unchanged. Sale and disposal lines hold no plant
 * and are not moved.
 */
public class ProcessInterSiteTransfer
{
	private CustomerSite siteFrom = null;
	private CustomerSite siteTo = null;
	private Customer customer = null;
	private List rentalLines = new ArrayList();

	public void setSiteFrom(CustomerSite aSite)
	{
		siteFrom = aSite;
	}

	public void setSiteTo(CustomerSite aSite)
	{
		siteTo = aSite;
	}

	public void setCustomer(Customer aCustomer)
	{
		customer = aCustomer;
	}

	/**
	 * Adds a line of the contract to the transfer; only rental lines are moved.
	 */
	public void addDetailLine(DetailLine aLine)
	{
		if (aLine instanceof RentalLine)
			rentalLines.add(aLine);
	}

	/**
	 * Writes the transfer movements; runs inside the transaction of the contract modification.
	 */
	public void completeProcess()
	{
		Iterator i = rentalLines.iterator();
		while (i.hasNext())
		{
			RentalLine line = (RentalLine) i.next();
			String ref = String.valueOf(line.getDocumentNo());
			ProcessPlantMovement.processPmoves(line.getLocation(), line, ProcessPlantMovement.ON_HIRE, ProcessPlantMovement.ON_HIRE,
					customer.getDepot(), customer.getCod(), ref, siteFrom.getSite(), PlantMovement.TRANSFER_OUT,
					line.getMySingleItem(), line.getMyPlantDesc());
			ProcessPlantMovement.processPmoves(line.getLocation(), line, ProcessPlantMovement.ON_HIRE, ProcessPlantMovement.ON_HIRE,
					customer.getDepot(), customer.getCod(), ref, siteTo.getSite(), PlantMovement.TRANSFER_IN,
					line.getMySingleItem(), line.getMyPlantDesc());
		}
	}
}
