/*
 * Gives a site the next free site number for its customer, and does it inside the constructor. The
 * customer is reached through the site, so the site's cust must be set to an entity the facade can
 * refresh. The number is one more than the highest site number among that customer's sites: none
 * gives 1, and sites 1, 2 and 5 give 6.
 */
package ie.torletec.www.businesslogic.utilities.customer;

import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.Custsite;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;

import java.util.List;

public class CustsiteNumberHandler {

    private Custsite custsite;
    private FacadeManager facadeManager;

    public CustsiteNumberHandler(Custsite custsite) {
        this.facadeManager = FacadeManagerFactory.getFacadeManager();
        this.custsite = custsite;
        setCustsiteNumber();
    }

    private void setCustsiteNumber() {
        Cust cust = custsite.getCust();
        // The refresh reloads the customer from the database, so its site collection includes
        // sites saved earlier and not just those held in memory.
        facadeManager.getCustFacade().refresh(cust);
        List<Custsite> custsites = (List<Custsite>) cust.getCustsiteCollection();
        // Starting at 0 means a customer with no sites, or only sites numbered 0 or below, gets
        // site 1.
        int sitenumber = 0;
        for(Custsite item : custsites) {
            if(item.getSite() > sitenumber) {
                sitenumber = item.getSite();
            }
        }
        sitenumber++;
        custsite.setSite(sitenumber);
    }

    public Custsite getCustsite() {
        return custsite;
    }
}
