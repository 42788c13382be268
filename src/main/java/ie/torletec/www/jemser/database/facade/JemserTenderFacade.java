/*
 * Stateless EJB that provides the AbstractFacade operations for JemserTender entities, backed by
 * the EntityManager the container injects for BusinessLogicServicesPU.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.JemserTender;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class JemserTenderFacade extends AbstractFacade<JemserTender> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public JemserTenderFacade() {
        super(JemserTender.class);
    }
    
}
