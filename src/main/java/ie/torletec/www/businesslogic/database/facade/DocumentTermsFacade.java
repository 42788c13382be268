/*
 * Stateless EJB for DocumentTerms that, besides the AbstractFacade operations, reads the
 * document_terms table through a native query and turns the row into a DocumentTermsBean.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.bean.DocumentTermsBean;
import ie.torletec.www.businesslogic.database.entities.DocumentTerms;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class DocumentTermsFacade extends AbstractFacade<DocumentTerms> {
    @PersistenceContext( unitName = "BusinessLogicServicesPU" )
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public DocumentTermsFacade() {
        super(DocumentTerms.class);
    }

    public DocumentTermsBean findDocumentTermsBean() {

        DocumentTermsBean bean = null;
        Query query = em.createNativeQuery( "select id ,terms from document_terms", "DocumentTermsBeanResult");

        // Returns null when the table is empty; otherwise getSingleResult runs the query again and
        // expects exactly one row, throwing NonUniqueResultException if there are more.
        if(query.getResultList().size() != 0) {

            bean = (DocumentTermsBean) query.getSingleResult();
        }
        return  bean;
    }
}
