/*
 * Stateless EJB that gives AbstractFacade the HireDeptGroup entity class and an EntityManager from
 * the BusinessLogicServicesPU persistence unit, adding no queries of its own.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.HireDeptGroup;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class HireDeptGroupFacade extends AbstractFacade<HireDeptGroup> {
    @PersistenceContext( unitName = "BusinessLogicServicesPU" )
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public HireDeptGroupFacade() {
        super( HireDeptGroup.class );
    }

}
