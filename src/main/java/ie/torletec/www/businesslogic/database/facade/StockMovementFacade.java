/*
 * Stateless facade for StockMovement entities. It adds only a static integer code to the
 * operations it inherits.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.StockMovement;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class StockMovementFacade extends AbstractFacade<StockMovement> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public StockMovementFacade() {
        super(StockMovement.class);
    }

    /**
     * Static and not final, so every instance shares this one value and any code can reassign it.
     */
    public static int PURCHASE_ORDER = 26;

}
