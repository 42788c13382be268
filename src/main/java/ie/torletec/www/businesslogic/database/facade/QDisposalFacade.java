/*
 * Stateless EJB facade that supplies the injected BusinessLogicServicesPU entity manager so the
 * inherited AbstractFacade operations act on QDisposal. It adds nothing else.
 */
package ie.torletec.www.businesslogic.database.facade;

import ie.torletec.www.businesslogic.database.entities.QDisposal;

import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@Stateless
public class QDisposalFacade extends AbstractFacade<QDisposal> {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Override
    protected EntityManager getEntityManager() {
        return em;
    }

    public QDisposalFacade() {
        super(QDisposal.class);
    }

}
