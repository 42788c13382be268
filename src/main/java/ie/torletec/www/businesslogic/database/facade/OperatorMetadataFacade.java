/*
 * Stateless EJB that serves OperatorMetadata entities through the generic AbstractFacade,
 * supplying it with the container-injected EntityManager and the entity class.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.OperatorMetadata;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class OperatorMetadataFacade extends AbstractFacade<OperatorMetadata> {
    /**
     * The container injects this from the BusinessLogicServicesPU unit, so instances created with
     * plain new have a null manager.
     */
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public OperatorMetadataFacade() {
        // Hands the entity class to AbstractFacade, fixing this facade to OperatorMetadata.
        super(OperatorMetadata.class);
    }

}
