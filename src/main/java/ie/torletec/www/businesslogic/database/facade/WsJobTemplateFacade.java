/*
 * Stateless EJB giving JPA access to WsJobTemplate, with a lookup of the single template for an
 * equipment and job-type pair.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.WsJobTemplate;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class WsJobTemplateFacade extends AbstractFacade<WsJobTemplate> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public WsJobTemplateFacade() {
        super(WsJobTemplate.class);
    }
    
    /**
     * Returns null when no template matches. If several rows match, getSingleResult throws
     * NonUniqueResultException, which is not caught and reaches the caller. The template created
     * on the first line is always replaced or discarded.
     */
    public WsJobTemplate findByEquipmentAndJob(final Integer equipment, final Integer jobType) {
        WsJobTemplate template = new WsJobTemplate();
        final Query query = em.createQuery("select w from WsJobTemplate w where w.equipment = :equipment and w.jobType = :jobType").setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        query.setParameter("equipment", equipment);
        query.setParameter("jobType", jobType);

        try {
            template = (WsJobTemplate) query.getSingleResult();
        } catch (NoResultException ne) {
            return null;
        }
        return template;
    }    
   
}
