/*
 * Stateless JPA facade for customer sites, with lookups by customer and site number, by
 * description and by change timestamp. The two single-site lookups return a new, empty Custsite
 * instead of null when nothing matches. The timestamp query returns SimpleSiteBean rows from
 * native SQL.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.bean.SimpleSiteBean;
import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.Custsite;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.NoResultException;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class CustsiteFacade extends AbstractFacade<Custsite> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public CustsiteFacade() {
        super(Custsite.class);
    }
    
    /**
     * Find sites relating to a customer by the customer and the site id.
     * @param cust
     * @param site
     * @return
     */
    public Custsite findByCustAndSite(Cust cust, Integer site) {
        
        // This is the result when no row matches; when several rows match, the first in result
        // order wins.
        Custsite custsite = new Custsite();
        Query query = em.createQuery(
                "select c from Custsite c where c.cust = :cust and c.site = :site ").
                setHint("javax.persistence.cache.retrieveMode", "BYPASS");
            
            query.setParameter("cust", cust);
            query.setParameter("site", site);
            List<Custsite> custsites = query.getResultList();
            
            if(!custsites.isEmpty()){
            	custsite = custsites.get(0);
            }
            
            return custsite;
    }


    public List<SimpleSiteBean> findByTimestamp(Date tstamp) {

    	// Only sites with a custsite_trig row dated after tstamp are returned, because that join
    	// is inner. The outer join to custsite_ext leaves longitude and latitude null for sites
    	// without an extension row.
    	Query query = em.createNativeQuery(
                "select custsite.id,depot,cust,description as name,add1,add2,add3,add4,ce.lng as longitude,ce.lat as latitude "
				+ "from custsite "
				+ "join custsite_trig as ct on (custsite.id = ct.id) "
				+ "left outer join custsite_ext as ce on ( ce.custsite_id = custsite.id ) "
				+ "where ct.date_time > ?",
                "SimpleSiteBeanResult");
            
        	 query.setParameter(1,tstamp);
		    List<SimpleSiteBean> sites = query.getResultList();
		    
		    return sites;
	}
    
    public Custsite findBySitename(String siteName) {
    	
    	Query query = em.createQuery(
                "select cs from Custsite cs where cs.description = :siteName").
                setHint("javax.persistence.cache.retrieveMode", "BYPASS");
            
            query.setParameter("siteName", siteName);
 		   Custsite custsite ;
 		   
 		   try {
 			// NoResultException becomes an empty Custsite, but two sites sharing one description
 			// raise NonUniqueResultException, which is not caught here.
 			custsite = (Custsite) query.getSingleResult();
 		} catch (NoResultException nr) {
 			custsite = new Custsite();
 		}
 		    
 		    return custsite;
	}

}
