/*
 * Stateless EJB that binds AbstractFacade to the JsonToDocumentMap entity class, using an
 * EntityManager from the BusinessLogicServicesPU persistence unit, and declares no queries of its
 * own.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.JsonToDocumentMap;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class JsonToDocumentMapFacade extends AbstractFacade<JsonToDocumentMap> {

    @PersistenceContext( unitName = "BusinessLogicServicesPU" )
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public JsonToDocumentMapFacade() {
        super( JsonToDocumentMap.class );
    }


}
