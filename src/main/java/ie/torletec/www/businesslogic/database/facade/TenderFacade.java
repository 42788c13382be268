/*
 * Accesses Tender entities and looks one up by its code.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Tender;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class TenderFacade extends AbstractFacade<Tender> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public TenderFacade() {
        super(Tender.class);
    }

    /**
     * This query sets no cache retrieve-mode hint. getSingleResult throws NoResultException when
     * no tender has the code and NonUniqueResultException when several do, so callers receive
     * either exactly one Tender or an exception.
     */
    public Tender findByTenderCode(String code) {
        Query query = em.createQuery("select t from Tender t where t.cod = :code");
        query.setParameter("code", code);
        return (Tender) query.getSingleResult();
    }
}
