/*
 * Stateless EJB for PlantStatus reads. It can fetch one status by its nsuk code, or load every
 * status and hand the list to PlantStatusFactory to be turned into beans.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.bean.PlantStatusBean;
import ie.torletec.www.businesslogic.database.entities.PlantStatus;
import ie.torletec.www.businesslogic.factory.PlantStatusFactory;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class PlantStatusFacade extends AbstractFacade<PlantStatus> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public PlantStatusFacade() {
        super(PlantStatus.class);
    }

    /**
     * getSingleResult throws NoResultException for an unknown nsuk and NonUniqueResultException if
     * two rows share it.
     */
    public PlantStatus findByPlantStatusCode(Integer nsuk) {
        Query query = em.createQuery("select p from PlantStatus p where p.nsuk = :nsuk");
        query.setParameter("nsuk", nsuk);
        return (PlantStatus) query.getSingleResult();
    }

    /**
     * No filter and no ordering: every PlantStatus row is passed to
     * PlantStatusFactory.produceBeans, and its result is returned as-is.
     */
    public List<PlantStatusBean> findAllPlantStatus() {
        Query query = em.createQuery("select p from PlantStatus p");
        return PlantStatusFactory.produceBeans(query.getResultList());
    }
}
