package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Currency;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Stateless session bean for Currency on the BusinessLogicServicesPU unit.
 */
@Stateless
public class CurrencyFacade extends AbstractFacade<Currency> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public CurrencyFacade() {
        super(Currency.class);
    }

    /**
     * The currency with the given code, or null when there is none.
     */
    public Currency findCurrencyByCod(String cod) {
        return em.find(Currency.class, cod);
    }
}
