/*
 * Stateless EJB that gives BusinessLogicServicesVersion entities AbstractFacade's generic
 * persistence operations, through the EntityManager the container injects from the
 * BusinessLogicServicesPU unit.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.BusinessLogicServicesVersion;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class BusinessLogicServicesVersionFacade extends AbstractFacade<BusinessLogicServicesVersion>{

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public BusinessLogicServicesVersionFacade() {
        super(BusinessLogicServicesVersion.class);
    }          

}
