/*
 * Stateless EJB for JobCertificateText entities that can also return every row of
 * job_certificate_text as JobCertificateTextBean objects.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.bean.JobCertificateTextBean;
import ie.torletec.www.businesslogic.database.entities.JobCertificateText;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class JobCertificateTextFacade extends AbstractFacade<JobCertificateText> {
    @PersistenceContext( unitName = "BusinessLogicServicesPU" )
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public JobCertificateTextFacade() {
        super( JobCertificateText.class );
    }

    public List<JobCertificateTextBean> getJobCertificateTextBeans() {
        // The JobCertificateTextBeanResult result-set mapping turns each row into a
        // JobCertificateTextBean; with no WHERE or ORDER BY, all rows come back in database order.
        Query query = em.createNativeQuery( "select * from job_certificate_text", "JobCertificateTextBeanResult" );
        return query.getResultList();
    }
}
