/*
 * Stateless EJB facade that supplies the injected BusinessLogicServicesPU entity manager so the
 * inherited AbstractFacade operations act on ServiceEnquiryStatus. It adds nothing else.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryStatus;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class ServiceEnquiryStatusFacade extends AbstractFacade<ServiceEnquiryStatus>{

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ServiceEnquiryStatusFacade(){
        super(ServiceEnquiryStatus.class);
    }

}
