/*
 * Stateless EJB that gives AuthorizedActions entities the generic persistence operations of
 * AbstractFacade, backed by the EntityManager injected from the BusinessLogicServicesPU unit.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.AuthorizedActions;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class AuthorizedActionsFacade extends AbstractFacade<AuthorizedActions>
{

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager()
    {
        return em;
    }

    public AuthorizedActionsFacade()
    {
        super(AuthorizedActions.class);
    }

}
