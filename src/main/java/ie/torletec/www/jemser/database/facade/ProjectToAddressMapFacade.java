/*
 * Stateless EJB that provides the inherited AbstractFacade operations for ProjectToAddressMap
 * entities through the EntityManager injected for BusinessLogicServicesPU.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.ProjectToAddressMap;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class ProjectToAddressMapFacade extends AbstractFacade<ProjectToAddressMap> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ProjectToAddressMapFacade() {
        super(ProjectToAddressMap.class);
    }
    
}
