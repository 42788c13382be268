/*
 * Stateless EJB facade for Seqno rows with a lookup of one sequence row by name, read from the
 * database rather than the shared cache.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Seqno;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class SeqnoFacade extends AbstractFacade<Seqno> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public final static String JOB_NUMBER = "JOB_NO_";

    public SeqnoFacade(){
        super(Seqno.class);
    }

    /**
     * Throws NoResultException when no row has this seqName and NonUniqueResultException when more
     * than one does.
     */
    public Seqno findBySeqName(String seqName){
        Query query= em.createQuery(" select seq from Seqno seq where seq.seqName = :seqName ")
                    .setHint("javax.persistence.cache.retrieveMode", "BYPASS");

        query.setParameter("seqName", seqName);

        return (Seqno) query.getSingleResult();
    }
}
