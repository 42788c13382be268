/*
 * Stateless EJB that runs the generic AbstractFacade operations for
 * ActionToServiceEnquiryTypeActionsTemplateMap rows.
 */
package ie.torletec.www.jemser.database.facade;

import ie.torletec.www.jemser.database.entities.ActionToServiceEnquiryTypeActionsTemplateMap;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class ActionToServiceEnquiryTypeActionsTemplateMapFacade extends AbstractFacade<ActionToServiceEnquiryTypeActionsTemplateMap> {
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    /**
     * Returns the EntityManager the container injected for the BusinessLogicServicesPU unit; an
     * instance built with new outside the container gets null.
     */
    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public ActionToServiceEnquiryTypeActionsTemplateMapFacade() {
        super(ActionToServiceEnquiryTypeActionsTemplateMap.class);
    }
    
}
