/*
 * Gives AbstractFacade what it needs to work on CustomerRequestStatus entities: the injected
 * persistence-unit entity manager and the entity class.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.CustomerRequestStatus;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Stateless facade for CustomerRequestStatus. The status constants below are per-instance final
 * fields, not static.
 */
@Stateless
public class CustomerRequestStatusFacade extends AbstractFacade<CustomerRequestStatus> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    
    /**
     * Status codes 1, 2 and 3; as instance fields they are read through a facade instance, not the
     * class.
     */
    public final int NEW = 1;
    public final int PENDING = 2;
    public final int COMPLETE = 3;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public CustomerRequestStatusFacade() {
        super(CustomerRequestStatus.class);
    }
    
    
    

}
