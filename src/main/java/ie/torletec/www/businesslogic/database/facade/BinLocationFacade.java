/*
 * Stateless EJB facade for BinLocation entities that also returns every bin_location row as a
 * BinLocationBean, through native SQL and the SimpleBinLocationBeanResult mapping.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.bean.BinLocationBean;
import ie.torletec.www.businesslogic.database.entities.BinLocation;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class BinLocationFacade extends AbstractFacade<BinLocation> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public BinLocationFacade() {
        super(BinLocation.class);
    }

    public List<BinLocationBean> getAllBinLocations() {        
        // With select * the table's column names must match what SimpleBinLocationBeanResult
        // expects. There is no filter or ordering, so all rows come back in whatever order the
        // database returns.
        Query query = em.createNativeQuery("select * from bin_location  ", "SimpleBinLocationBeanResult");

        List<BinLocationBean> beans = query.getResultList();

        return beans;
    }
}
