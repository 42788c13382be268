/*
 * Loads RequestType entities and converts them into RequestTypeBean objects through the injected
 * RequestTypeBeanFactory, besides the generic AbstractFacade operations.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.RequestType;
import ie.torletec.www.jemser.factory.RequestTypeBeanFactory;
import ie.torletec.www.jemser.json.RequestTypeBean;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class RequestTypeFacade extends AbstractFacade<RequestType> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @EJB
    RequestTypeBeanFactory requestTypeBeanFactory;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public RequestTypeFacade() {
        super(RequestType.class);
    }

    /**
     * Selects types whose id lies strictly between 999 and 1999, so 999 and 1999 themselves are
     * left out. The BYPASS retrieve-mode hint makes the read skip the shared cache and go to the
     * database, so recent changes show up.
     */
    public List<RequestTypeBean> getRequestTypeBeans() {
        List<RequestType> types = new ArrayList<>();

        Query query = em.createQuery("select r from RequestType r where r.id > 999 and r.id  < 1999")
                .setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        types = query.getResultList();
        return requestTypeBeanFactory.getRequestTypeBeans(types);
    }
}
