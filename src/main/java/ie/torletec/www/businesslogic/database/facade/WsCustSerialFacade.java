/*
 * Stateless facade for WsCustSerial entities with no queries of its own. It binds the generic base
 * to that class and supplies the injected BusinessLogicServicesPU entity manager.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.WsCustSerial;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class WsCustSerialFacade extends AbstractFacade<WsCustSerial> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public WsCustSerialFacade() {
        super(WsCustSerial.class);
    }
}
