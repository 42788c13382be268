/*
 * Stateless JPA facade for CustOrder entities that adds two depot-scoped order lookups to the
 * generic methods of AbstractFacade. Both lookups exclude orders with status 4, select distinct
 * orders and bypass the shared cache, so they read current rows.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.CustOrder;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class CustOrderFacade extends AbstractFacade<CustOrder> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public CustOrderFacade() {
        super(CustOrder.class);
    }
    
    
    public List<CustOrder> getOrdersForDepot(Integer depot) {
    	
    	Query query = em.createQuery(
                "select distinct c from CustOrder c where c.depot = :depot and c.status <> 4").
                setHint("javax.persistence.cache.retrieveMode", "BYPASS");
            
        	 // The depot is compared as a plain Integer against the order's depot field.
        	 query.setParameter("depot", depot);
  	    	    		
    	 return  query.getResultList();
    }
    
    /**
     * Filters on the code of the order's related customerBean, which joins the customer
     * implicitly; the depot is still matched on the order itself.
     */
    public List<CustOrder> getOrdersForDepotCustomerCode(Integer depot, String customerCode) {
    	
    	Query query = em.createQuery(
                "select distinct c from CustOrder c where c.depot = :depot and c.customerBean.cod = :customerCode and c.status <> 4").
                setHint("javax.persistence.cache.retrieveMode", "BYPASS");
            
        	 query.setParameter("depot", depot);
        	 query.setParameter("customerCode", customerCode);
    	    		
    	 return  query.getResultList();
    }


}
