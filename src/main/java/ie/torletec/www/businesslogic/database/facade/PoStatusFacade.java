/*
 * Stateless EJB for PoStatus data access. It also holds the numeric status codes that other
 * facades compare against PoStatus nsuk.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.PoStatus;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class PoStatusFacade extends AbstractFacade<PoStatus> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    
    /**
     * The codes rise as an order advances, and the PoHead facades rely on this order: they treat
     * any nsuk below SENT_STATUS as still open.
     */
    public static int REQUISITION_STATUS = 1;
    public static int UNAUTHORISED_STATUS = 2;
    public static int AUTHORISED_STATUS = 3;
    public static int SENT_STATUS = 4;
    public static int CONFIRMED_STATUS = 5;
    public static int CANCELLED_STATUS = 6;
    public static int COMPLETE_STATUS = 7;
    
    @Override
    protected EntityManager getEntityManager() {
        return em;
    }
    
    public PoStatusFacade() {
        super(PoStatus.class);
    }
}
