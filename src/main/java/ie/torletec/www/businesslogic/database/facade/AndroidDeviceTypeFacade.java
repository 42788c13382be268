/*
 * Stateless EJB that gives AndroidDeviceType entities AbstractFacade's generic persistence
 * operations, using the container-injected BusinessLogicServicesPU EntityManager.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.AndroidDeviceType;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class AndroidDeviceTypeFacade extends AbstractFacade<AndroidDeviceType> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public AndroidDeviceTypeFacade() {
        super(AndroidDeviceType.class);
    }
}
