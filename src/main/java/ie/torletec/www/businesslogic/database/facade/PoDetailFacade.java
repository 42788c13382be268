/*
 * Stateless EJB for PoDetail data access. It adds a lookup for the detail line that a purchase
 * order head holds for a given product type.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.PoDetail;
import ie.torletec.www.businesslogic.database.entities.PoHead;
import ie.torletec.www.businesslogic.database.entities.ProductType;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class PoDetailFacade extends AbstractFacade<PoDetail> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public PoDetailFacade() {
        super(PoDetail.class);
    }

    /**
     * Both parameters are entities, so the match is on the associations. The pair must identify
     * exactly one line: none throws NoResultException and more than one throws
     * NonUniqueResultException.
     */
    public PoDetail findPoDetailByPoHeadAndProductType(PoHead poHead, ProductType productType) {
        Query query = em.createQuery(" select pod from PoDetail pod where pod.poHead = :po_head and pod.productType = :productType ");
        query.setParameter("po_head", poHead);
        query.setParameter("productType", productType);
        return (PoDetail) query.getSingleResult();
    }
}
