/*
 * Searches Request rows for a web diary search bean, on top of the generic operations inherited
 * from AbstractFacade. buildQueryString chooses one of three status filters and appends optional
 * date, type and depot clauses. findBySearchBean then repeats the same bean tests to bind exactly
 * the named parameters that string contains, so the two methods must change together, since JPA
 * fails on unbound or unknown names.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.Request;
import ie.torletec.www.jemser.json.WebDiaryRequestSearchBean;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class RequestFacade extends AbstractFacade<Request> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public RequestFacade() {
        super(Request.class);
    }

    public List<Request> findBySearchBean(WebDiaryRequestSearchBean webDiaryRequestSearchBean) {
        // build the query

        Query query = em.createQuery(buildQueryString(webDiaryRequestSearchBean));

        // In the default case, statuses 4 and 3 are always excluded, and a third id comes from the
        // type list.
        if (!webDiaryRequestSearchBean.isShowComplete() && !webDiaryRequestSearchBean.isCompleteOnly()) {
            // exclude completed or not valid requests
            query.setParameter("complete", 4);
            query.setParameter("rejected", 3);
            // A list whose last 0 sits at index 0, such as [0], binds 99999999 in place of 5, so
            // status 5 is no longer excluded; [2, 6] gives -1 and binds 5.
            if (!webDiaryRequestSearchBean.getRequestTypeId().isEmpty() && webDiaryRequestSearchBean.getRequestTypeId().lastIndexOf(0) == 0) {
                query.setParameter("inwarehouse", 99999999);
            } else {
                query.setParameter("inwarehouse", 5);
            }
        }

        // This binds the only parameter of the completeOnly query, and it also covers the case
        // where showComplete is set as well.
        if (webDiaryRequestSearchBean.isCompleteOnly()) {
            query.setParameter("complete", 4);
        }

        if (webDiaryRequestSearchBean.isShowComplete() || webDiaryRequestSearchBean.isUseDate()) {
            if (webDiaryRequestSearchBean.getFromDate() != null) {
                query.setParameter("fromDate", webDiaryRequestSearchBean.getFromDate());
            }
            if (webDiaryRequestSearchBean.getToDate() != null) {
                query.setParameter("toDate", webDiaryRequestSearchBean.getToDate());
            }
        }

        if (!webDiaryRequestSearchBean.getRequestTypeId().isEmpty() && webDiaryRequestSearchBean.getRequestTypeId().lastIndexOf(0) != 0) {
            query.setParameter("requestTypeId", webDiaryRequestSearchBean.getRequestTypeId());
        }

        query.setParameter("depotId", webDiaryRequestSearchBean.getDepot());

        return query.getResultList();
    }

    private String buildQueryString(WebDiaryRequestSearchBean webDiaryRequestSearchBean) {

        StringBuilder stringQuery = new StringBuilder();

        // completeOnly is checked before showComplete, so it wins when both are set.
        if (webDiaryRequestSearchBean.isCompleteOnly()) {
            stringQuery.append("select r from Request as r where r.requestStatusId.id IN ( :complete )");
        } else if (webDiaryRequestSearchBean.isShowComplete()) {
            stringQuery.append("select r from Request as r where 1 = 1 ");
        } else {
            stringQuery.append("select r from Request as r where r.requestStatusId.id NOT IN (:complete, :rejected ,:inwarehouse )");
        }

        if (webDiaryRequestSearchBean.isShowComplete() || webDiaryRequestSearchBean.isUseDate()) {
            if (webDiaryRequestSearchBean.getFromDate() != null) {
                stringQuery.append("and r.requiredDate >= :fromDate ");
            }
            if (webDiaryRequestSearchBean.getToDate() != null) {
                stringQuery.append("and r.requiredDate <= :toDate ");
            }
        }

        // The same lastIndexOf test as above selects the type filter, so a list like [0] drops the
        // type clause but changes the excluded statuses.
        if (!webDiaryRequestSearchBean.getRequestTypeId().isEmpty() && webDiaryRequestSearchBean.getRequestTypeId().lastIndexOf(0) != 0) {
            stringQuery.append("and r.requestTypeId.id  in :requestTypeId ");
        }

        // The depot clause is always appended and its parameter always bound.
        stringQuery.append("and r.depot = :depotId ");

        return stringQuery.toString();


    }
}
