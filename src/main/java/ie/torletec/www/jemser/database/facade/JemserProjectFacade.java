/*
 * Stateless EJB that exposes the AbstractFacade operations for JemserProject entities, handing the
 * superclass its entity class and the injected BusinessLogicServicesPU EntityManager.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.JemserProject;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class JemserProjectFacade extends AbstractFacade<JemserProject> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public JemserProjectFacade() {
        super(JemserProject.class);
    }
    
}
