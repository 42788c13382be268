/*
 * Stateless EJB that binds AbstractFacade to the FirstOfMonth entity class, using an EntityManager
 * injected from the BusinessLogicServicesPU unit, with no queries of its own.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.FirstOfMonth;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class FirstOfMonthFacade extends AbstractFacade<FirstOfMonth> {

    @PersistenceContext( unitName = "BusinessLogicServicesPU" )
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public FirstOfMonthFacade() {
        super( FirstOfMonth.class );
    }

}
