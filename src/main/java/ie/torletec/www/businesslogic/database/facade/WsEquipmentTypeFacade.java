/*
 * Accesses WsEquipmentType entities and looks one up by its pdesc text, bypassing the shared
 * cache.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.WsEquipmentType;

import java.util.List;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

@Stateless
public class WsEquipmentTypeFacade extends AbstractFacade<WsEquipmentType> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public WsEquipmentTypeFacade() {
        super(WsEquipmentType.class);
    }

    /**
     * Never returns null. An empty pdesc or no match gives a new, unpersisted WsEquipmentType;
     * otherwise the first match is returned. The query runs before the emptiness check, and pdesc
     * must be non-null because isEmpty is called on it.
     */
    public WsEquipmentType findByAssetRegPdesc(String assetReg, String pdesc) {
        Query query = em.createQuery("select p from WsEquipmentType p where p.pdesc = :pdesc ").setHint("javax.persistence.cache.retrieveMode", "BYPASS");;
        query.setParameter("pdesc", pdesc);
        List<WsEquipmentType> wsEquipmentTypes = query.getResultList();
        if (pdesc.isEmpty() || wsEquipmentTypes.isEmpty()) {
            return new WsEquipmentType();
        } else {
            return wsEquipmentTypes.get(0);
        }
    }
}
