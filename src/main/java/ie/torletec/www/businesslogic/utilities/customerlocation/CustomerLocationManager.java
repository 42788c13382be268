/*
 * Persists a customer location only when it is new. Null input, or input that already has an id,
 * is ignored. Otherwise the facade is searched by description, and a record is created only when
 * that search does not return a location with a non-null, non-zero id.
 */
package ie.torletec.www.businesslogic.utilities.customerlocation;

import ie.torletec.www.businesslogic.database.entities.CustomerLocation;
import ie.torletec.www.businesslogic.database.facade.CustomerLocationFacade;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class CustomerLocationManager  {

    @EJB
    CustomerLocationFacade customerLocationFacade;

    public void createNewCustomerLocationsIfRequired(CustomerLocation newCustomerLocation) {

        if(newCustomerLocation == null){
            return;
        }
        
        if(newCustomerLocation.getId() ==null){
            
                CustomerLocation customerLocation = customerLocationFacade.findByDescription(newCustomerLocation.getDescription());
                
                // An id of 0 counts as "not stored", the same as a null id, so such a match still
                // leads to a create.
                if (customerLocation.getId() != null && customerLocation.getId() != 0) {
                    return;
                }
                else{
                    customerLocationFacade.create(newCustomerLocation);
                }
        }

    }
}
