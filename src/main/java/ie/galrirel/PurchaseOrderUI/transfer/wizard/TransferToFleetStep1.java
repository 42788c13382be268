/*
 * First wizard step: gathers the source product type, destination equipment type and quantity onto
 * the wizard's shared TransferToFleet, and rejects or vetoes bad choices. Panel events come in
 * through propertyChange and vetoableChange, which write straight onto that process object.
 * isValid then checks it field by field, and process() passes the process's available serials to
 * the wizard for step 2's list.
 */
package ie.galrirel.PurchaseOrderUI.transfer.wizard;

import ie.galrirel.PurchaseOrder.transfer.TransferToFleet;
import ie.galrirel.PurchaseOrderUI.transfer.wizard.ui.TransferToFleetStep1Panel;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.wizard.Step;
import ie.torletec.hire.PlantDesc;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

public class TransferToFleetStep1 extends Step
{

	public TransferToFleetStep1()
	{
		super( 	"Transfer details", 
				"Select the product type you wish to transfer from and the equipment type you want to transfer it to.",
				new TransferToFleetStep1Panel());
	
	}

	
	public void initialise()
	{

	}
	
	public void process()
	{
		TransferToFleet process = ((TransferToFleetWizard)getWizard()).getProcess();
		TransferToFleetWizard wizard = ((TransferToFleetWizard)getWizard());
		
		// Switches the step's worker to determinate progress before the serials are loaded.
		getWorker().setIndeterminate(false);
		
		//Trigger the initialisation of the serial instances after they are set up.
		process = ((TransferToFleetWizard)getWizard()).getProcess();
		// The wizard clears its shared serial list and refills it with these, so step 2's list
		// holds exactly this set and nothing an earlier pass loaded.
		wizard.setSerials(process.getAvailableSerials());
	}
	
	public String isValid()
	{
		TransferToFleet process = ((TransferToFleetWizard)getWizard()).getProcess();

		// Checks run in this order and only the first failure is reported; returning null means
		// the step is valid.
		if(process.getType() == null)
		{
			return "You must select an item to transfer!";
		}
		else if(process.getPlant() == null)
		{
			return "You must select the equipment type to transfer to!";
		}
		else if(process.getPlant().getTyp().equals(PlantDesc.PACKAGE))
		{
			return "You can only select singles or multiples for transfer.\nThat item is part of a package!";
		}
		else
		{
			Integer qty = process.getQty();
			// A quantity of zero is treated the same as no quantity at all.
			if(qty == null || qty.intValue() == 0)
			{
				return "You must enter a quantity to transfer!";
			}
			else if(!SystemConfiguration.allowNegStockTransferToFleet() && !process.isEnoughFreeStock())
			{
				return "There is not enough free stock to perform this transfer!";
			}
		}
	
		return null;
	} 
	
	public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
	{
		super.propertyChange(evt);
		String name = evt.getPropertyName();
		Object nval = evt.getNewValue();
		
		TransferToFleet process = ((TransferToFleetWizard)getWizard()).getProcess();


		// A null new value clears the destination whatever the property name; a non-null value
		// only matters for the plant property.
		if(nval != null)
		{
			if(name.equals(TransferToFleetStep1Panel._PLANT))
			{
				ProductType type = process.getType();
				
				if(    (type.getMyProduct().isSerialTracked()) 
					&& (((PlantDesc)nval).getTyp().equals(PlantDesc.MULTIPLE)) 
					&& (!SystemConfiguration.isAutoGenerateAssetNo()))
				{
					throw new PropertyVetoException("You cannot transfer a serially tracked product to a multiple item!", evt);
				}
				else
				{
					process.setTo((PlantDesc)nval);
				}
			}
		}
		else
		{
			process.setTo(null);
		}
	}	

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		super.propertyChange(evt);
		String name = evt.getPropertyName();
		Object nval = evt.getNewValue();
		
		TransferToFleet process = ((TransferToFleetWizard)getWizard()).getProcess();
		
		if(name.equals(TransferToFleetStep1Panel._PRODUCT))
		{
			process.setFrom((ProductType)nval);
		}				
		else if(name.equals(TransferToFleetStep1Panel._QUANTITY))
		{
			process.setQty((Integer)nval);
		}
	}

}
