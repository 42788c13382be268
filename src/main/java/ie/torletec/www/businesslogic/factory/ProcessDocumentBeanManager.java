/*
 * Persists a DocumentBean inside one bean-managed transaction: it begins, hands the bean to
 * DocumentBeanManager, and then commits. Progress messages and the bean itself are printed to
 * standard output.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.utilities.documentmanager.DocumentBeanManager;

import javax.annotation.Resource;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

/**
 * Bean-managed transactions mean the container opens none for this method; begin and commit go
 * through the injected UserTransaction.
 */
@Stateless
@LocalBean

@TransactionManagement(TransactionManagementType.BEAN)

public class ProcessDocumentBeanManager {

    @Resource
    UserTransaction userTransaction;

    public void processDocumentBean(DocumentBean documentBean) throws NotSupportedException, SystemException, RollbackException, HeuristicMixedException, HeuristicRollbackException {
        // The transaction is begun before DocumentBeanManager is constructed, so the work done by
        // its constructor and by getPersistedDocumentBean both fall inside it.
        userTransaction.begin();
        System.out.println("In ProcessDocumentBeanManager");
        System.out.println(documentBean);
        DocumentBeanManager documentBeanManager = new DocumentBeanManager(documentBean);
        documentBean = documentBeanManager.getPersistedDocumentBean();
        System.out.println("Finished ProcessDocumentBeanManager");
        userTransaction.commit();
    }
}
