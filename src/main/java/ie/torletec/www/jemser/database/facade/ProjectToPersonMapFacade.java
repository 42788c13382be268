/*
 * Stateless EJB that offers the generic AbstractFacade operations for ProjectToPersonMap entities,
 * backed by the injected BusinessLogicServicesPU EntityManager.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.ProjectToPersonMap;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class ProjectToPersonMapFacade extends AbstractFacade<ProjectToPersonMap> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ProjectToPersonMapFacade() {
        super(ProjectToPersonMap.class);
    }
    
}
