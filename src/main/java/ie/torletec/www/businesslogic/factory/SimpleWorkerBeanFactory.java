/*
 * Builds worker beans that carry an id, a name, a signature and the code of the operator linked to
 * each worker. produceBeans loads every operator once through the shared FacadeManager. Each
 * worker then gets its WorkerExt signature and a scan of all operators' metadata for an "engineer"
 * entry whose value is the worker's nsuk as text. The result list and the operator list are
 * static, so every call replaces both for all users of the class.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.SimpleWorkerBean;
import ie.torletec.www.businesslogic.database.entities.Operator;
import ie.torletec.www.businesslogic.database.entities.OperatorMetadata;
import ie.torletec.www.businesslogic.database.entities.Worker;
import ie.torletec.www.businesslogic.database.entities.WorkerExt;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;

import java.util.ArrayList;
import java.util.List;

public class SimpleWorkerBeanFactory {

    private static List<SimpleWorkerBean> beans = new ArrayList<>();
    private static FacadeManager facadeManager = FacadeManagerFactory.getFacadeManager();

    private static List<Operator> operators = new ArrayList<>();

    public static List<SimpleWorkerBean> produceBeans(List<Worker> operator) {
        beans = new ArrayList<>();
        operators = facadeManager.getOperatorFacade().findAll();
        buildBeans(operator);
        return beans;
    }

    private static void buildBeans(List<Worker> workers) {
        for (Worker worker : workers) {
            createBeanAndAddToList(worker);
        }
    }

    private static void createBeanAndAddToList(Worker worker) {
        SimpleWorkerBean bean = new SimpleWorkerBean();
        bean.setId(worker.getNsuk());
        bean.setName(worker.getName());
        WorkerExt workerExt = facadeManager.getWorkerExtFacade().findByWorkerId(worker.getNsuk());
        // A worker with no WorkerExt row gets a null signature.
        if (workerExt != null) {
            bean.setSignature_base64(workerExt.getSignatureBase64());
        } else {
            bean.setSignature_base64(null);
        }
        // Every operator is refreshed for every worker, so 20 workers and 50 operators mean 1000
        // refresh calls. When several operators name the same worker, the last match in list order
        // sets the code.
        for (Operator operator : operators) {
            facadeManager.getOperatorFacade().refresh(operator);
            List<OperatorMetadata> metas = (List) operator.getOperatorMetadataCollection();
            for (OperatorMetadata meta : metas) {
                // The nsuk is compared as text, so a worker with nsuk 15 matches only the exact
                // value "15".
                if (meta.getAttribute().equals("engineer") && meta.getValue().equals(worker.getNsuk().toString())) {
                    bean.setOperatorCod(operator.getCod());
                }
            }
        }
        beans.add(bean);
    }

}
