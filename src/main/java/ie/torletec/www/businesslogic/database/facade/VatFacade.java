/*
 * Stateless facade for Vat entities with no queries of its own. It binds the generic base to Vat
 * and supplies the injected entity manager.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Vat;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class VatFacade extends AbstractFacade<Vat> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public VatFacade() {
        super(Vat.class);
    }
}
