/*
 * Stateless EJB facade for Saccess that adds a query for rows changed since a timestamp, read past
 * the shared cache.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Saccess;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class SaccessFacade extends AbstractFacade<Saccess>{

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public SaccessFacade(){
        super(Saccess.class);
    }

    public List<Saccess> findByTimeStamp(Date tstamp){
        // The >= test includes a change stamped exactly at tstamp. A Saccess row with no
        // saccessTrig row has a null dateTime and is dropped despite the left join.
        Query query = em.createQuery("select s from Saccess s left join s.saccessTrig s2 where s2.dateTime >= :tstamp")
                    .setHint("javax.persistence.cache.retrieveMode", "BYPASS");

        query.setParameter("tstamp", tstamp);

        return query.getResultList();
    }

}
