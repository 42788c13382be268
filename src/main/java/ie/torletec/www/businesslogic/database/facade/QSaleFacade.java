/*
 * Stateless EJB facade that supplies the injected BusinessLogicServicesPU entity manager so the
 * inherited AbstractFacade operations act on QSale. It adds nothing else.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.QSale;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class QSaleFacade extends AbstractFacade<QSale> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public QSaleFacade() {
        super(QSale.class);
    }

}
