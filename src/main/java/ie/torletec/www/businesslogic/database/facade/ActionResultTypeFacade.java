/*
 * Stateless EJB that exposes only the generic CRUD inherited from AbstractFacade for
 * ActionResultType. It uses the EntityManager injected for the BusinessLogicServicesPU unit.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.ActionResultType;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class ActionResultTypeFacade extends AbstractFacade<ActionResultType> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ActionResultTypeFacade() {
        // The class passed to the base constructor tells the inherited methods which entity type
        // to find, persist and remove.
        super(ActionResultType.class);
    }

    
}
