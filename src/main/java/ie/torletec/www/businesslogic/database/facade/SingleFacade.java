/*
 * Accesses Single entities and looks one up by its cod together with its Pdesc. The lookup reads
 * from the database rather than the shared cache.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Pdesc;
import ie.torletec.www.businesslogic.database.entities.Single;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class SingleFacade extends AbstractFacade<Single> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public SingleFacade() {
        super(Single.class);
    }
    
    /**
     * Never returns null. With no match it returns a newly constructed, unpersisted Single; with
     * several matches it returns the first in list order. The pdesc argument is compared as an
     * entity reference against pdescBean, not by any text field.
     */
    public Single findByAssetRegPdescCod(Pdesc pdesc, String cod) {
        Query query = em.createQuery("select s from Single s where s.cod= :cod and s.pdescBean = :pdesc ").setHint("javax.persistence.cache.retrieveMode", "BYPASS");;
        query.setParameter("cod", cod);
        query.setParameter("pdesc", pdesc);
        List<Single> singles = query.getResultList();
        if (singles.isEmpty()) {
            return new Single();
        } else {
            return singles.get(0);
        }
    }
}
