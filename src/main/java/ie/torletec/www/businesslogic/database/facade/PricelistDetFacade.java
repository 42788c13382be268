/*
 * Stateless EJB facade for PricelistDet. It adds to the inherited AbstractFacade operations a
 * native SQL read of pricelist_det rows that returns lightweight PriceListDetailBean objects
 * instead of managed entities.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.bean.PriceListDetailBean;
import ie.torletec.www.businesslogic.database.entities.PricelistDet;

import java.util.Date;
import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class PricelistDetFacade extends AbstractFacade<PricelistDet>{

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }
    
    public PricelistDetFacade(){
        super(PricelistDet.class);
    }

    public List<PriceListDetailBean> findAllPriceListDetailsByTStamp(Date tstamp){
        
        // nsuk is aliased to id so the PriceListDetailBeanResult mapping can fill each bean from
        // the five selected pricelist_det columns; the cast below depends on that mapping
        // producing PriceListDetailBean rows.
        Query query = em.createNativeQuery("select nsuk as id ,pricelist,product,product_type,sell_price from pricelist_det", "PriceListDetailBeanResult");

        query.setParameter(1, tstamp);

        List<PriceListDetailBean> details = (List<PriceListDetailBean>)query.getResultList();

        return details;
    }

}
