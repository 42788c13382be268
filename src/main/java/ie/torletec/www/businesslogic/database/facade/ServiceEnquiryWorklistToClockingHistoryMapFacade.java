/*
 * Stateless facade for ServiceEnquiryWorklistToClockingHistoryMap entities that defines no queries
 * of its own. It only binds the generic base to that entity class and hands over the entity
 * manager injected for the BusinessLogicServicesPU unit.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklistToClockingHistoryMap;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class ServiceEnquiryWorklistToClockingHistoryMapFacade extends AbstractFacade<ServiceEnquiryWorklistToClockingHistoryMap> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ServiceEnquiryWorklistToClockingHistoryMapFacade() {
        super(ServiceEnquiryWorklistToClockingHistoryMap.class);
    }

}
