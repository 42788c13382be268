/*
 * Drives a new handover contract. Each rental line it adds requires dimensions. Each saved rental
 * also adds a sale line for its plant's fuel type, using the price item's dimensions as the
 * quantity. Completion suspends the contract and finishes it through the parent, then saves the
 * linked docket when one was given.
 */
package ie.torletec.hire.scaffolding.job;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.RentalPriceItem;
import ie.galrirel.hire.Fuel;
import ie.torletec.hire.Chead;
import ie.torletec.hire.ProcessModifyContract;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.scaffolding.data.ScaffoldingDocket;

public class ProcessNewHandover extends ProcessModifyContract
{
	private ScaffoldingDocket _docket = null;
	
	public ProcessNewHandover()
	{
		super();
		// Relies on super() having already set thisDocument to a Chead, which is named and
		// suspended here.
		Chead c = (Chead)thisDocument;
		c.setDocumentName("Handover");
		c.setSuspended(true);
	}
	
	public ProcessNewHandover(Chead c, ScaffoldingDocket doc)
	{
		super();
		this.thisDocument = c;
		_docket = doc;
	}
		
	public void completeProcess()
	{
		this.setSuspended(true);
		super.completeProcess();
		Chead contract = (Chead)thisDocument;
		try
		{
			// The docket is saved only after the parent has completed. The default constructor
			// leaves it null, so no save happens. A save failure is rethrown as an unchecked
			// error.
			if (_docket != null)
				_docket.save();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException("Error linking docket and contract");
		}
	}
	
	public RentalLine addNewRental()
	{
		RentalLine l = super.addNewRental();
		l.setDimensionsRequired(true);
		return l;
	}
	
	public void saveNewRental(RentalLine thisInvoiceRental)
	{
		super.saveNewRental(thisInvoiceRental);
		try
		{
			//findbyPK the Fuel for this rental
			Fuel fuel = Fuel.findbyPK(thisInvoiceRental.getMyPlantDesc().getCod());
			RentalPriceItem thisPriceItem = (RentalPriceItem)thisInvoiceRental.getPriceItem();
			this.addSaleLine(fuel.getFuelType(), thisPriceItem.getDimensionsByQuantity());
		}
		catch (JDataNotFoundException e)
		{
		}
	}
}
