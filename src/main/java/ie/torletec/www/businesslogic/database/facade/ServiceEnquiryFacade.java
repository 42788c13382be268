/*
 * Stateless EJB facade for ServiceEnquiry with lookups by project id and by enquiry year, both
 * bypassing the shared cache.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.ServiceEnquiry;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class ServiceEnquiryFacade extends AbstractFacade<ServiceEnquiry>{

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ServiceEnquiryFacade(){
        super(ServiceEnquiry.class);
    }

    /**
     * Returns the one enquiry with this projectId. More than one match still throws
     * NonUniqueResultException from getSingleResult.
     */
    public ServiceEnquiry findByProjectId(String projectId){
        Query query = em.createQuery("select s from ServiceEnquiry s where s.projectId = :projectId")
                    .setHint("javax.persistence.cache.retrieveMode", "BYPASS");

        query.setParameter("projectId", projectId);

        ServiceEnquiry serviceEnquiry;
        try{
            serviceEnquiry = (ServiceEnquiry) query.getSingleResult();
        }catch(NoResultException nr){
            // On no match, hands back a new, unsaved ServiceEnquiry instead of null, so this
            // method never returns null.
            serviceEnquiry = new ServiceEnquiry();
        }

        return serviceEnquiry;
        
    }

    public List<ServiceEnquiry> findByYear(Integer year){
        // FUNC is EclipseLink's JPQL call to a native database function, here date_part('year',
        // dateOfEnquiry), so a year value Y matches every enquiry whose date falls in Y.
        Query query = em.createQuery("select s from ServiceEnquiry s where FUNC('date_part','year',s.dateOfEnquiry ) = :year")
                    .setHint("javax.persistence.cache.retrieveMode", "BYPASS");

        query.setParameter("year", year);

        List<ServiceEnquiry> serviceEnquirys = query.getResultList();

        return serviceEnquirys;

    }

}
