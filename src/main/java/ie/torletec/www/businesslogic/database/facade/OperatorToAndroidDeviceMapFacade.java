/*
 * Stateless EJB that looks up OperatorToAndroidDeviceMap links between operators and Android
 * devices. The entities themselves are bound as JPQL parameters, so the match is on the associated
 * entity rather than a raw id. Two lookups demand exactly one row. The third tolerates having
 * none.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.AndroidDevice;
import ie.torletec.www.businesslogic.database.entities.Operator;
import ie.torletec.www.businesslogic.database.entities.OperatorToAndroidDeviceMap;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class OperatorToAndroidDeviceMapFacade extends AbstractFacade<OperatorToAndroidDeviceMap> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public OperatorToAndroidDeviceMapFacade() {
        super(OperatorToAndroidDeviceMap.class);
    }

    /**
     * getSingleResult throws NoResultException when the device has no mapping and
     * NonUniqueResultException when it has several, so callers must expect exactly one.
     */
    public OperatorToAndroidDeviceMap findByAndroidDevice(AndroidDevice androidDevice) {
        Query c = em.createQuery("select op from OperatorToAndroidDeviceMap op where op.androidDeviceId = :androidDeviceId ");
        c.setParameter("androidDeviceId", androidDevice);
        return (OperatorToAndroidDeviceMap) c.getSingleResult();
    }

    /**
     * Same single-row rule as findByAndroidDevice: a missing or duplicated mapping throws instead
     * of returning.
     */
    public OperatorToAndroidDeviceMap findByOperator(Operator operator) {
        Query c = em.createQuery("select op from OperatorToAndroidDeviceMap op where op.operatorId = :operatorId ");
        c.setParameter("operatorId", operator);
        return (OperatorToAndroidDeviceMap) c.getSingleResult();
    }

    /**
     * Same query as findByOperator, read as a list. It returns null when the operator has no
     * mapping. With several, it returns the first, with no ORDER BY to decide which.
     */
    public OperatorToAndroidDeviceMap findByOperator_Null(Operator operator) {
        Query c = em.createQuery("select op from OperatorToAndroidDeviceMap op where op.operatorId = :operatorId ");
        c.setParameter("operatorId", operator);
        List<OperatorToAndroidDeviceMap> results = c.getResultList();
        if (results.isEmpty()) {
            return null;
        }
        return results.get(0);
    }
}
