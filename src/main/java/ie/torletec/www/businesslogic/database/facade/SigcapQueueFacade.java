/*
 * Accesses SigcapQueue entities through the generic base and adds a lookup of queue rows by hire
 * movement. It also publishes a set of integer status codes as public constants.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.SigcapQueue;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class SigcapQueueFacade extends AbstractFacade<SigcapQueue> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public SigcapQueueFacade() {
        super(SigcapQueue.class);
    }

    /**
     * The status codes run from 0 to 5, with ABANDONED set apart at 9; the values 6 to 8 are not
     * assigned here.
     */
    public static final int READY = 0;
    public static final int BEINGSIGNED = 1;
    public static final int SIGNED = 2;
    public static final int RETURNEDTOTRUCK = 3;
    public static final int COMPLETE = 4;
    public static final int MANUAL = 5;
    public static final int ABANDONED = 9;

    /**
     * Runs native SQL against the sigcap_queue table, binding the id to the first positional
     * parameter and mapping each row to SigcapQueue. An id with no rows gives an empty list.
     */
    public List<SigcapQueue> findByHmheadId(Integer hmHead) {
        Query query = em.createNativeQuery(
                "select * from sigcap_queue as s where s.hire_movement_id = ?",
                SigcapQueue.class);
        query.setParameter(1, hmHead);
        return query.getResultList();
    }
}
