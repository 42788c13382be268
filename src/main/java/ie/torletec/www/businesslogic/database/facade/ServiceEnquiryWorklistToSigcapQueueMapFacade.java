/*
 * Stateless facade for ServiceEnquiryWorklistToSigcapQueueMap entities with no queries of its own.
 * It ties the generic base to that entity class and supplies the BusinessLogicServicesPU entity
 * manager the container injects.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklistToSigcapQueueMap;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class ServiceEnquiryWorklistToSigcapQueueMapFacade extends AbstractFacade<ServiceEnquiryWorklistToSigcapQueueMap> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ServiceEnquiryWorklistToSigcapQueueMapFacade() {
        super(ServiceEnquiryWorklistToSigcapQueueMap.class);
    }
    
}
