/*
 * Changes the status of a single equipment item: it loads the item by id, sets the new status
 * value and saves it through the facade.
 */
package ie.torletec.www.businesslogic.utilities.equipment;

import ie.torletec.www.businesslogic.database.entities.Single;
import ie.torletec.www.businesslogic.database.facade.PdescFacade;
import ie.torletec.www.businesslogic.database.facade.SingleFacade;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class EquipmentManager {
	
	@EJB
	SingleFacade singleFacade;
	
	@EJB
	PdescFacade pdescFacade;
	
	public void updateSingleStatus(Integer singleId, Integer status)
	{
		Single singleItem = singleFacade.find(singleId);
		singleItem.setStat(status);
		// The edited entity must be passed back to the facade for the status change to be saved.
		singleFacade.editReturningObj(singleItem);
		
	}
}
