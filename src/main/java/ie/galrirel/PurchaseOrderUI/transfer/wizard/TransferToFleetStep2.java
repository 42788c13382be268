/*
 * Second wizard step: shows serial and asset-detail inputs shaped by step 1's choices and stores
 * what the user picks on the wizard's shared TransferToFleet. initialise sets the panel's
 * selection mode from the quantity and its layout from serial tracking and plant type.
 * propertyChange copies the panel's serial, asset number, location and register events onto the
 * process. isValid then asks for a serial only when the plant is a single item.
 */
package ie.galrirel.PurchaseOrderUI.transfer.wizard;

import ie.galrirel.PurchaseOrder.transfer.TransferToFleet;
import ie.galrirel.PurchaseOrderUI.transfer.wizard.ui.TransferToFleetStep2Panel;
import ie.galrirel.accounts.common.Location;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.accounts.stock.PtSerial;
import ie.galrirel.wizard.Step;
import ie.torletec.hire.AssetRegister;
import ie.torletec.hire.PlantDesc;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collection;

public class TransferToFleetStep2 extends Step
{

	private TransferToFleet process = null;

	public TransferToFleetStep2()
	{
		super( 	"Serial information", 
				"Designate the serials you want to transfer and define asset details...",
				new TransferToFleetStep2Panel());

	}

	public void initialise()
	{
		TransferToFleet process = ((TransferToFleetWizard)getWizard()).getProcess();
		TransferToFleetStep2Panel panel = (TransferToFleetStep2Panel)getPanel();
		
		// The quantity is unboxed here, and step 1's isValid reports a null quantity as an error.
		// A quantity of exactly 1 gives single selection; any other value gives multiple
		// selection.
		int qty = process.getQty();
		if(qty == 1)
		{
			panel.initSingleSelection();	
		}
		else
		{
			panel.initMultipleSelection();
		}
		
		ProductType type = process.getType();
		PlantDesc plant = process.getPlant();
		if(type.getMyProduct().isSerialTracked())
		{
			panel.showTracked(plant.getTyp());
		}
		else
		{
			panel.showUntracked(plant.getTyp());
		}
	}

	public void process()
	{

	}

	public String isValid()
	{
		TransferToFleet process = ((TransferToFleetWizard)getWizard()).getProcess();
		PlantDesc plant = process.getPlant();
		
		// Only single-item plants need a serial; every other plant type passes with no selection.
		if(plant.getTyp().equals(PlantDesc.SINGLE_ITEM))
		{
			Collection serials  = process.getSelectedSerials();
			if(serials == null || serials.size() == 0)
			{
				return "You must select the serial number to transfer!";
			}
		}
		return null;
	} 

	public void vetoableChange(PropertyChangeEvent evt) 
	{

	}	

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		super.propertyChange(evt);
		String name = evt.getPropertyName();
		Object nval = evt.getNewValue();

		TransferToFleet process = ((TransferToFleetWizard)getWizard()).getProcess();

		if(name.equals("serial"))
		{
			// Text is wrapped in a new PtSerial inside a one-element list, so the process gets a
			// collection for both String and Collection values. Values of any other type are
			// ignored.
			if(nval instanceof String)
			{
				//A single serial number given as text
				PtSerial serial = new PtSerial();
				serial.setSerialNo((String)nval);
				
				Collection<PtSerial> serials = new ArrayList<>();
				serials.add(serial);
				
				process.setSelectedSerials(serials);
			}
			else if(nval instanceof Collection)
			{
				//Several serials selected at once
				process.setSelectedSerials((Collection)nval);
			}
		}
		else if(name.equals("single"))
		{
			// Asset number, location and register each accept null, which clears that value on the
			// process.
			if(nval == null)
			{
				process.setAssetNumber(null);
			}
			else
			{
				process.setAssetNumber((String)nval);
			}
		}
		else if(name.equals("location"))
		{
			if(nval == null)
			{
				process.setLocation(null);
			}
			else
			{
				process.setLocation((Location)nval);
			}
		}
		else if(name.equals("register"))
		{
			if(nval == null)
			{
				process.setRegister(null);
			}
			else
			{
				process.setRegister((AssetRegister)nval);
			}
		}
	}

}
