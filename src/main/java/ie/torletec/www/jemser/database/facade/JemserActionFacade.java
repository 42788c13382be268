/*
 * Searches JemserAction rows for a web diary search bean, on top of the generic operations
 * inherited from AbstractFacade. findBySearchBean first has buildQueryString assemble a JPQL
 * string, then repeats the same tests on the bean to decide which named parameters to bind. The
 * two methods must stay in step, because JPA rejects binding a name the query lacks and running a
 * query that still has an unbound name. For the driver filter, the injected PersonFacade turns the
 * id into a Person entity.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.JemserAction;
import ie.torletec.www.jemser.database.entities.Person;
import ie.torletec.www.jemser.json.WebDiaryRequestSearchBean;

import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class JemserActionFacade extends AbstractFacade<JemserAction> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @EJB
    private PersonFacade personFacade;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public JemserActionFacade() {
        super(JemserAction.class);
    }

    /**
     * Returns the actions at the bean's depot that match its filters; with showComplete off, only
     * actions whose dateCompleted is null.
     */
    public List<JemserAction> findBySearchBean(WebDiaryRequestSearchBean webDiaryRequestSearchBean) {

        Query query = em.createQuery(buildQueryString(webDiaryRequestSearchBean));

        // Dates count only when completed actions are shown or useDate is set, and each bound is
        // optional, so a lone fromDate gives an open-ended range.
        if (webDiaryRequestSearchBean.isShowComplete() || webDiaryRequestSearchBean.isUseDate()) {
            if (webDiaryRequestSearchBean.getFromDate() != null) {
                query.setParameter("fromDate", webDiaryRequestSearchBean.getFromDate());
            }
            if (webDiaryRequestSearchBean.getToDate() != null) {
                query.setParameter("toDate", webDiaryRequestSearchBean.getToDate());
            }
        }

        // The type filter applies unless the ids are empty or lastIndexOf(0) is 0; a list holding
        // just 0 gives 0 and no filter, while [3, 7] gives -1 and is bound for the IN clause.
        if (!webDiaryRequestSearchBean.getRequestTypeId().isEmpty() && webDiaryRequestSearchBean.getRequestTypeId().lastIndexOf(0) != 0) {
            query.setParameter("requestTypeId", webDiaryRequestSearchBean.getRequestTypeId());
        }

        if (webDiaryRequestSearchBean.getDriverId() != 0) {
            System.out.println("the driver id is " + webDiaryRequestSearchBean.getDriverId());
            // The id is resolved to a Person because actorPersonId is compared with an entity, not
            // a number.
            Person person = personFacade.find(webDiaryRequestSearchBean.getDriverId());
            query.setParameter("driverId", person);
        }
        query.setParameter("depot", webDiaryRequestSearchBean.getDepot());
        return query.getResultList();
    }

    private String buildQueryString(WebDiaryRequestSearchBean webDiaryRequestSearchBean) {

        StringBuilder stringQuery = new StringBuilder();
        if (webDiaryRequestSearchBean.isShowComplete()) {
            // The always-true 1 = 1 lets every later clause start with "and".
            stringQuery.append("select j from JemserAction as j where 1 = 1 ");
        }else{
            stringQuery.append("select j from JemserAction as j where j.dateCompleted = null ");
        }

        if (webDiaryRequestSearchBean.isShowComplete() || webDiaryRequestSearchBean.isUseDate()) {
            if (webDiaryRequestSearchBean.getFromDate() != null) {
                stringQuery.append("and j.dateScheduled >= :fromDate ");
            }
            if (webDiaryRequestSearchBean.getToDate() != null) {
                stringQuery.append("and j.dateScheduled <= :toDate ");
            }
        }
        if (!(webDiaryRequestSearchBean.getDriverId() == 0)) {
            stringQuery.append("and j.actorPersonId = :driverId ");
        }
        if (!webDiaryRequestSearchBean.getRequestTypeId().isEmpty() && webDiaryRequestSearchBean.getRequestTypeId().lastIndexOf(0) != 0) {
            stringQuery.append("and j.requestId.requestTypeId.id in :requestTypeId ");
        }

        // add the general parts for every search
        stringQuery.append("and j.requestId.depot = :depot ");
        return stringQuery.toString();


    }

}
