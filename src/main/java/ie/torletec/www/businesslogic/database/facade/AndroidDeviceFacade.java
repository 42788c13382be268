/*
 * Stateless EJB facade for AndroidDevice entities that adds a lookup of one device by name through
 * the AndroidDevice.findByDeviceName named query.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.AndroidDevice;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class AndroidDeviceFacade extends AbstractFacade<AndroidDevice> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public AndroidDeviceFacade() {
        super(AndroidDevice.class);
    }

    public AndroidDevice findByDeviceName(String apikey) {
        // The BYPASS retrieve-mode hint makes the query read from the database rather than the
        // shared cache, so a recently changed device row is seen.
        Query query = em.createNamedQuery("AndroidDevice.findByDeviceName")
                .setHint("javax.persistence.cache.retrieveMode", "BYPASS");

        query.setParameter("deviceName", apikey);

        // Throws NoResultException when no device has that name, and NonUniqueResultException when
        // several do.
        return (AndroidDevice) query.getSingleResult();
    }
}
