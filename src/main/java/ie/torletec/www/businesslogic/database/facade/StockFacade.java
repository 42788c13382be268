package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Stock;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Stateless session bean for Stock on the BusinessLogicServicesPU unit.
 */
@Stateless
public class StockFacade extends AbstractFacade<Stock> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public StockFacade() {
        super(Stock.class);
    }

    /**
     * Reloads each stock row from the database.
     */
    public void refreshCollection(List<Stock> stocks) {
        for (Stock stock : stocks) {
            refresh(stock);
        }
    }
}
