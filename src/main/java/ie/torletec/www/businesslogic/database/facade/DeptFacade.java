/*
 * JPA facade for Dept entities that adds a native query reading nsuk, cod and descr from the dept
 * table.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.Dept;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

public class DeptFacade extends AbstractFacade<Dept> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public DeptFacade() {
        super(Dept.class);
    }

	/**
	 * Returns every dept row, mapped through the DeptBeanResult result-set mapping rather than a
	 * JPQL query.
	 */
	public List<Dept> findDeptBean() {
		Query query = em.createNativeQuery(
                "select nsuk ,cod ,descr from dept",
                "DeptBeanResult");
      
       
	    List<Dept> beans = query.getResultList();
	    
	    return beans;
	}

}
