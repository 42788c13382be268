/*
 * Stateless EJB binding AbstractFacade to the HireDept entity class, with an EntityManager
 * injected from the BusinessLogicServicesPU unit and no queries of its own.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.HireDept;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class HireDeptFacade extends AbstractFacade<HireDept> {
    @PersistenceContext( unitName = "BusinessLogicServicesPU" )
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public HireDeptFacade() {
        super( HireDept.class );
    }

}
