/*
 * Acts as one stateless session bean that the container fills with a JPA EntityManager for the
 * BusinessLogicServicesPU persistence unit and with references to the database facades, the email
 * and purchase-order managers, the task manager, the configuration bean and the service-job bean
 * factory, then hands each one out through a getter. A caller obtains one FacadeManager, for
 * example through FacadeManagerFactory's JNDI lookup, and reaches every other bean from it instead
 * of injecting or looking each one up itself. No method holds logic or calls another: data flows
 * only from container injection into the fields and out through the getters. Most fields also have
 * a setter that overwrites the injected value. Injection completes before any business method
 * runs, so callers need no particular call order.
 */
package ie.torletec.www.businesslogic.utilities.facademanager;

import ie.torletec.www.businesslogic.database.facade.ActionFacade;
import ie.torletec.www.businesslogic.database.facade.ActionStatusEventFacade;
import ie.torletec.www.businesslogic.database.facade.ActionStatusFacade;
import ie.torletec.www.businesslogic.database.facade.CSearchFacade;
import ie.torletec.www.businesslogic.database.facade.ContactFacade;
import ie.torletec.www.businesslogic.database.facade.CurrencyFacade;
import ie.torletec.www.businesslogic.database.facade.CustExtFacade;
import ie.torletec.www.businesslogic.database.facade.CustFacade;
import ie.torletec.www.businesslogic.database.facade.CustomerRequestEquipmentFacade;
import ie.torletec.www.businesslogic.database.facade.CustomerRequestHeadFacade;
import ie.torletec.www.businesslogic.database.facade.CustomerRequestStatusFacade;
import ie.torletec.www.businesslogic.database.facade.CustsiteExtFacade;
import ie.torletec.www.businesslogic.database.facade.CustsiteFacade;
import ie.torletec.www.businesslogic.database.facade.DepotFacade;
import ie.torletec.www.businesslogic.database.facade.DocumentRequestTypeFacade;
import ie.torletec.www.businesslogic.database.facade.DparamsFacade;
import ie.torletec.www.businesslogic.database.facade.HratesFacade;
import ie.torletec.www.businesslogic.database.facade.MobileRoleToDocumentRequestTypeFacade;
import ie.torletec.www.businesslogic.database.facade.NoteFacade;
import ie.torletec.www.businesslogic.database.facade.OffhireRequestDetailFacade;
import ie.torletec.www.businesslogic.database.facade.OffhireRequestHeadFacade;
import ie.torletec.www.businesslogic.database.facade.OperatorFacade;
import ie.torletec.www.businesslogic.database.facade.OperatorRolesFacade;
import ie.torletec.www.businesslogic.database.facade.OperatorToAndroidDeviceMapFacade;
import ie.torletec.www.businesslogic.database.facade.OperatorToMobileRoleMapFacade;
import ie.torletec.www.businesslogic.database.facade.PdescFacade;
import ie.torletec.www.businesslogic.database.facade.PoControlFacade;
import ie.torletec.www.businesslogic.database.facade.PoDetailFacade;
import ie.torletec.www.businesslogic.database.facade.PoHeadFacade;
import ie.torletec.www.businesslogic.database.facade.PoStatusFacade;
import ie.torletec.www.businesslogic.database.facade.PolicyFacade;
import ie.torletec.www.businesslogic.database.facade.ProductTypeFacade;
import ie.torletec.www.businesslogic.database.facade.PtSupplierFacade;
import ie.torletec.www.businesslogic.database.facade.SeqnoFacade;
import ie.torletec.www.businesslogic.database.facade.ServiceEnquiryWorklistToHmheadMapFacade;
import ie.torletec.www.businesslogic.database.facade.ServiceEnquiryWorklistToSigcapQueueMapFacade;
import ie.torletec.www.businesslogic.database.facade.SigcapQueueFacade;
import ie.torletec.www.businesslogic.database.facade.StockFacade;
import ie.torletec.www.businesslogic.database.facade.StockMovementFacade;
import ie.torletec.www.businesslogic.database.facade.SysparamsFacade;
import ie.torletec.www.businesslogic.database.facade.TenderFacade;
import ie.torletec.www.businesslogic.database.facade.VatFacade;
import ie.torletec.www.businesslogic.database.facade.WorkerExtFacade;
import ie.torletec.www.businesslogic.database.facade.WsJobExtFacade;
import ie.torletec.www.businesslogic.database.facade.WsJobFacade;
import ie.torletec.www.businesslogic.factory.ServiceJobBeanFactory;
import ie.torletec.www.businesslogic.utilities.configuration.Configuration;
import ie.torletec.www.businesslogic.utilities.email.DocumentEmailManager;
import ie.torletec.www.businesslogic.utilities.email.RetrieveEmailAddress;
import ie.torletec.www.businesslogic.utilities.email.ServiceJobCompleteEmailNotificationManager;
import ie.torletec.www.businesslogic.utilities.purchaseorder.ProducePurchaseOrderManager;
import ie.torletec.www.businesslogic.utilities.threadedtask.TaskManager;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

/**
 * Being stateless, the container may serve each call on the bean reference from a different pooled
 * instance, so no call should rely on a value an earlier call left in a field; in particular a
 * setter called through the container reference changes only the instance that served that call,
 * and later getters may still return the injected value.
 */
@Stateless
public class FacadeManager {
    /**
     * This is the default transaction-scoped persistence context: the container injects a proxy
     * that binds to the JTA transaction active on the thread at each use, and calling close on it
     * throws IllegalStateException.
     */
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager entityManager;
    
    
    @EJB
    private CustFacade custFacade;
    @EJB
    private ContactFacade contactFacade;

    @EJB
    private CustsiteFacade custsiteFacade;
    @EJB
    private CustsiteExtFacade custsiteExtFacade;
    /**
     * The configuration bean is injected the same way as the facades and is shared through this
     * reference rather than being built here.
     */
    @EJB
    private Configuration configuration;
    
    @EJB
    private DepotFacade depotFacade;
    
    @EJB
    private PolicyFacade policyFacade;
    
    @EJB
    private TenderFacade tenderFacade;

    @EJB
    private WsJobFacade wsJobFacade;

    @EJB
    private SeqnoFacade seqnoFacade;
    
    @EJB
    private NoteFacade noteFacade;

    @EJB
    private SysparamsFacade sysparamsFacade;

    @EJB
    private WsJobExtFacade wsJobExtFacade;
    
    @EJB
    private OperatorRolesFacade operatorRolesFacade;
    
    @EJB
    private ActionFacade actionFacade;
    
    @EJB
    private ActionStatusEventFacade actionStatusEventFacade;
    
    @EJB
    private ActionStatusFacade actionStatusFacade;

    @EJB
    private HratesFacade hratesFacade;

    @EJB
    private OffhireRequestHeadFacade offhireRequestHeadFacade;
     
    @EJB
    private OffhireRequestDetailFacade offhireRequestDetailFacade;
    
    @EJB
    private PdescFacade pdescFacade;
    
    @EJB
    private CustomerRequestStatusFacade customerRequestStatusFacade;
    
    @EJB
    private CustomerRequestHeadFacade customerRequestHeadFacade;

    @EJB
    private CustomerRequestEquipmentFacade customerRequestEquipmentFacade;

    @EJB
    private DocumentRequestTypeFacade documentRequestTypeFacade;
    
    /**
     * Filled only by injection: there is a getter but no setter, so it cannot be replaced on this
     * bean the way most fields can.
     */
    @EJB
    private OperatorFacade operatorFacade;

    /**
     * Also injection-only, with a getter and no setter.
     */
    @EJB
    private OperatorToAndroidDeviceMapFacade operatorToAndroidDeviceMapFacade;

    @EJB
    private ServiceEnquiryWorklistToSigcapQueueMapFacade serviceEnquiryWorklistToSigcapQueueMapFacade;

    @EJB
    private SigcapQueueFacade sigcapQueueFacade;

    @EJB
    private ServiceEnquiryWorklistToHmheadMapFacade serviceEnquiryWorklistToHmheadMapFacade;
    
    /**
     * Like the facades, the email-related managers and the task manager below are other beans
     * handed out unchanged; FacadeManager adds no behaviour around them.
     */
    @EJB
    private DocumentEmailManager documentEmailManager;

    @EJB
    private RetrieveEmailAddress retrieveEmailAddress;
    
    @EJB
    private TaskManager taskManager;
    
    @EJB
    private CSearchFacade cSearchFacade;

    @EJB
    private CustExtFacade custExtFacade;
    
    /**
     * The service-job bean factory is injected as an EJB, so it is a container-managed bean, not
     * an object FacadeManager instantiates.
     */
    @EJB
    private ServiceJobBeanFactory serviceJobBeanFactory;
    
    /**
     * Injection-only as well: a getter exists but no setter.
     */
    @EJB
    private MobileRoleToDocumentRequestTypeFacade mobileRoleToDocumentRequestTypeFacade;
    
    /**
     * No setter exists for this one either, so an instance built with new cannot have it filled
     * through this class.
     */
    @EJB
    private OperatorToMobileRoleMapFacade operatorToMobileRoleMapFacade;

    @EJB
    private DparamsFacade dparamsFacade;

    @EJB
    private PoDetailFacade poDetailFacade;

    @EJB
    private StockFacade stockFacade;

    @EJB
    private StockMovementFacade stockMovementFacade;

    @EJB
    private VatFacade vatFacade;
    
    @EJB
    private PoControlFacade poControlFacade;
    
    @EJB
    private PoStatusFacade poStatusFacade;

    @EJB
    private CurrencyFacade currencyFacade;
    
    @EJB
    private PoHeadFacade poHeadFacade;

    @EJB
    private PtSupplierFacade ptSupplierFacade;

    @EJB
    private ProductTypeFacade productTypeFacade;

    @EJB
    private ProducePurchaseOrderManager producePurchaseOrderManager;

    @EJB
    private WorkerExtFacade workerExtFacade;

    @EJB
    private ServiceJobCompleteEmailNotificationManager serviceJobCompleteEmailNotificationManager;
    
    /**
     * Every getter returns the field as it stands, with no null check or lazy creation, so on an
     * instance that was never injected a getter returns null.
     */
    public ServiceJobCompleteEmailNotificationManager getServiceJobCompleteEmailNotificationManager() {
        return serviceJobCompleteEmailNotificationManager;
    }

    /**
     * Every setter overwrites the reference with no check, so passing null leaves later getters
     * returning null; the container does not re-inject, so the replacement lasts for the life of
     * this instance.
     */
    public void setServiceJobCompleteEmailNotificationManager(ServiceJobCompleteEmailNotificationManager serviceJobCompleteEmailNotificationManager) {
        this.serviceJobCompleteEmailNotificationManager = serviceJobCompleteEmailNotificationManager;
    }
    
    public ProducePurchaseOrderManager getProducePurchaseOrderManager() {
        return producePurchaseOrderManager;
    }

    public void setProducePurchaseOrderManager(ProducePurchaseOrderManager producePurchaseOrderManager) {
        this.producePurchaseOrderManager = producePurchaseOrderManager;
    }
    
    public ProductTypeFacade getProductTypeFacade() {
        return productTypeFacade;
    }

    public void setProductTypeFacade(ProductTypeFacade productTypeFacade) {
        this.productTypeFacade = productTypeFacade;
    }

    public PtSupplierFacade getPtSupplierFacade() {
        return ptSupplierFacade;
    }

    public void setPtSupplierFacade(PtSupplierFacade ptSupplierFacade) {
        this.ptSupplierFacade = ptSupplierFacade;
    }

    public PoHeadFacade getPoHeadFacade() {
        return poHeadFacade;
    }

    public void setPoHeadFacade(PoHeadFacade poHeadFacade) {
        this.poHeadFacade = poHeadFacade;
    }

    public CurrencyFacade getCurrencyFacade() {
        return currencyFacade;
    }

    public void setCurrencyFacade(CurrencyFacade currencyFacade) {
        this.currencyFacade = currencyFacade;
    }

    public PoStatusFacade getPoStatusFacade() {
        return poStatusFacade;
    }

    public void setPoStatusFacade(PoStatusFacade poStatusFacade) {
        this.poStatusFacade = poStatusFacade;
    }

    public PoControlFacade getPoControlFacade() {
        return poControlFacade;
    }

    public void setPoControlFacade(PoControlFacade poControlFacade) {
        this.poControlFacade = poControlFacade;
    }

    public VatFacade getVatFacade() {
        return vatFacade;
    }

    public void setVatFacade(VatFacade vatFacade) {
        this.vatFacade = vatFacade;
    }

    public StockMovementFacade getStockMovementFacade() {
        return stockMovementFacade;
    }

    public void setStockMovementFacade(StockMovementFacade stockMovementFacade) {
        this.stockMovementFacade = stockMovementFacade;
    }

    public StockFacade getStockFacade() {
        return stockFacade;
    }

    public void setStockFacade(StockFacade stockFacade) {
        this.stockFacade = stockFacade;
    }

    public PoDetailFacade getPoDetailFacade() {
        return poDetailFacade;
    }

    public void setPoDetailFacade(PoDetailFacade poDetailFacade) {
        this.poDetailFacade = poDetailFacade;
    }

    public DparamsFacade getDparamsFacade() {
        return dparamsFacade;
    }

    public void setDparamsFacade(DparamsFacade dparamsFacade) {
        this.dparamsFacade = dparamsFacade;
    }

    public CustFacade getCustFacade() {
        return custFacade;
    }

    public void setCustFacade(CustFacade custFacade) {
        this.custFacade = custFacade;
    }
    
    public ContactFacade getContactFacade() {
        return contactFacade;
    }

    public void setContactFacade(ContactFacade contactFacade) {
        this.contactFacade = contactFacade;
    }
    
    public CustsiteFacade getCustsiteFacade() {
        return custsiteFacade;
    }

    public void setCustsiteFacade(CustsiteFacade custsiteFacade) {
        this.custsiteFacade = custsiteFacade;
    }
    
    public CustsiteExtFacade getCustsiteExtFacade() {
        return custsiteExtFacade;
    }

    public void setCustsiteExtFacade(CustsiteExtFacade custsiteExtFacade) {
        this.custsiteExtFacade = custsiteExtFacade;
    }

    /**
     * Returns the same reference held in the field; the configuration bean is not copied.
     */
    public Configuration getConfiguration(){
        
        return configuration;
        
    }
    
    public void setConfiguration(Configuration configuration){
        this.configuration = configuration;
    }
    
    public DepotFacade getDepotFacade() {
        return depotFacade;
    }

    public void setDepotFacade(DepotFacade depotFacade) {
        this.depotFacade = depotFacade;
    }
    
    public PolicyFacade getPolicyFacade() {
        return policyFacade;
    }

    public void setPolicyFacade(PolicyFacade policyFacade) {
        this.policyFacade = policyFacade;
    }

    public TenderFacade getTenderFacade() {
        return tenderFacade;
    }

    public void setTenderFacade(TenderFacade tenderFacade) {
        this.tenderFacade = tenderFacade;
    }

    public WsJobFacade getWsJobFacade() {
        return wsJobFacade;
    }

    public void setWsJobFacade(WsJobFacade wsJobFacade) {
        this.wsJobFacade = wsJobFacade;
    }

    public SeqnoFacade getSeqnoFacade() {
        return seqnoFacade;
    }

    public void setSeqnoFacade(SeqnoFacade seqnoFacade) {
        this.seqnoFacade = seqnoFacade;
    }

    public NoteFacade getNoteFacade() {
        return noteFacade;
    }

    public void setNoteFacade(NoteFacade noteFacade) {
        this.noteFacade = noteFacade;
    }

    public SysparamsFacade getSysparamsFacade() {
        return sysparamsFacade;
    }

    public void setSysparamsFacade(SysparamsFacade sysparamsFacade) {
        this.sysparamsFacade = sysparamsFacade;
    }

    public WsJobExtFacade getWsJobExtFacade() {
        return wsJobExtFacade;
    }

    public void setWsJobExtFacade(WsJobExtFacade wsJobExtFacade) {
        this.wsJobExtFacade = wsJobExtFacade;
    }

    /**
     * Calling this getter through the container runs under the default REQUIRED transaction
     * attribute, but the returned proxy is not tied to that transaction: each later operation
     * joins whatever JTA transaction is active on the caller's thread at that moment, and with
     * none active, loaded entities come back detached while persist, merge and remove throw
     * TransactionRequiredException.
     */
    public EntityManager getEntityManager() {
        return entityManager;
    }

    /**
     * Replacing the entity manager swaps out the container-managed proxy on this instance only; an
     * EntityManager supplied here is not managed by the container, so its transactions and closing
     * are left to whoever created it.
     */
    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }

    public OperatorRolesFacade getOperatorRolesFacade() {
        return operatorRolesFacade;
    }

    public void setOperatorRolesFacade(OperatorRolesFacade operatorRolesFacade) {
        this.operatorRolesFacade = operatorRolesFacade;
    }

    public ActionFacade getActionFacade() {
        return actionFacade;
    }

    public void setActionFacade(ActionFacade actionFacade) {
        this.actionFacade = actionFacade;
    }

    public ActionStatusEventFacade getActionStatusEventFacade() {
        return actionStatusEventFacade;
    }

    public void setActionStatusEventFacade(ActionStatusEventFacade actionStatusEventFacade) {
        this.actionStatusEventFacade = actionStatusEventFacade;
    }

    public ActionStatusFacade getActionStatusFacade() {
        return actionStatusFacade;
    }

    public void setActionStatusFacade(ActionStatusFacade actionStatusFacade) {
        this.actionStatusFacade = actionStatusFacade;
    }

    public HratesFacade getHratesFacade() {
        return hratesFacade;
    }

    public void setHratesFacade(HratesFacade hratesFacade) {
        this.hratesFacade = hratesFacade;
    }

    public OffhireRequestHeadFacade getOffhireRequestHeadFacade() {
        return offhireRequestHeadFacade;
    }

    public void setOffhireRequestHeadFacade(OffhireRequestHeadFacade offhireRequestHeadFacade) {
        this.offhireRequestHeadFacade = offhireRequestHeadFacade;
    }

    public OffhireRequestDetailFacade getOffhireRequestDetailFacade() {
        return offhireRequestDetailFacade;
    }

    public void setOffhireRequestDetailFacade(OffhireRequestDetailFacade offhireRequestDetailFacade) {
        this.offhireRequestDetailFacade = offhireRequestDetailFacade;
    }

    public PdescFacade getPdescFacade() {
        return pdescFacade;
    }

    public void setPdescFacade(PdescFacade pdescFacade) {
        this.pdescFacade = pdescFacade;
    }

    public CustomerRequestStatusFacade getCustomerRequestStatusFacade() {
        return customerRequestStatusFacade;
    }

    public void setCustomerRequestStatusFacade(CustomerRequestStatusFacade customerRequestStatusFacade) {
        this.customerRequestStatusFacade = customerRequestStatusFacade;
    }

    public CustomerRequestHeadFacade getCustomerRequestHeadFacade() {
        return customerRequestHeadFacade;
    }

    public void setCustomerRequestHeadFacade(CustomerRequestHeadFacade customerRequestHeadFacade) {
        this.customerRequestHeadFacade = customerRequestHeadFacade;
    }

    public CustomerRequestEquipmentFacade getCustomerRequestEquipmentFacade() {
        return customerRequestEquipmentFacade;
    }

    public void setCustomerRequestEquipmentFacade(CustomerRequestEquipmentFacade customerRequestEquipmentFacade) {
        this.customerRequestEquipmentFacade = customerRequestEquipmentFacade;
    }

    public DocumentRequestTypeFacade getDocumentRequestTypeFacade() {
        return documentRequestTypeFacade;
    }

    public void setDocumentRequestTypeFacade(DocumentRequestTypeFacade documentRequestTypeFacade) {
        this.documentRequestTypeFacade = documentRequestTypeFacade;
    }
    
    public OperatorFacade getOperatorFacade() {
        return operatorFacade;
    }
    
    public OperatorToAndroidDeviceMapFacade getOperatorToAndroidDeviceMapFacade() {
        return operatorToAndroidDeviceMapFacade;
    }

    public ServiceEnquiryWorklistToSigcapQueueMapFacade getServiceEnquiryWorklistToSigcapQueueMapFacade() {
        return serviceEnquiryWorklistToSigcapQueueMapFacade;
    }

    public void setServiceEnquiryWorklistToSigcapQueueMapFacade(ServiceEnquiryWorklistToSigcapQueueMapFacade serviceEnquiryWorklistToSigcapQueueMapFacade) {
        this.serviceEnquiryWorklistToSigcapQueueMapFacade = serviceEnquiryWorklistToSigcapQueueMapFacade;
    }

    public SigcapQueueFacade getSigcapQueueFacade() {
        return sigcapQueueFacade;
    }

    public void setSigcapQueueFacade(SigcapQueueFacade sigcapQueueFacade) {
        this.sigcapQueueFacade = sigcapQueueFacade;
    }

    public ServiceEnquiryWorklistToHmheadMapFacade getServiceEnquiryWorklistToHmheadMapFacade() {
        return serviceEnquiryWorklistToHmheadMapFacade;
    }

    public void setServiceEnquiryWorklistToHmheadMapFacade(ServiceEnquiryWorklistToHmheadMapFacade serviceEnquiryWorklistToHmheadMapFacade) {
        this.serviceEnquiryWorklistToHmheadMapFacade = serviceEnquiryWorklistToHmheadMapFacade;
    }
    
    public DocumentEmailManager getDocumentEmailManager() {
        return documentEmailManager;
    }

    public void setDocumentEmailManager(DocumentEmailManager documentEmailManager) {
        this.documentEmailManager = documentEmailManager;
    }

    public RetrieveEmailAddress getRetrieveEmailAddress() {
        return retrieveEmailAddress;
    }

    public void setRetrieveEmailAddress(RetrieveEmailAddress retrieveEmailAddress) {
        this.retrieveEmailAddress = retrieveEmailAddress;
    }

    public TaskManager getTaskManager() {
        return taskManager;
    }

    public void setTaskManager(TaskManager taskManager) {
        this.taskManager = taskManager;
    }
    
    /**
     * The lowercase c after get gives the JavaBeans property name cSearchFacade, so
     * expression-language or reflection callers refer to it by that name rather than
     * CSearchFacade.
     */
    public CSearchFacade getcSearchFacade() {
        return cSearchFacade;
    }

    /**
     * The setter uses the same lowercase-c form, so the two pair up as a single cSearchFacade
     * property.
     */
    public void setcSearchFacade(CSearchFacade cSearchFacade) {
        this.cSearchFacade = cSearchFacade;
    }

    public CustExtFacade getCustExtFacade() {
        return custExtFacade;
    }
    
    public MobileRoleToDocumentRequestTypeFacade getMobileRoleToDocumentRequestTypeFacade() {
        return mobileRoleToDocumentRequestTypeFacade;
    }
    
      
    
    public OperatorToMobileRoleMapFacade getOperatorToMobileRoleMapFacade() {
        return operatorToMobileRoleMapFacade;
    }

    /**
     * Although it sits apart from its getter, this setter still pairs with it as the custExtFacade
     * property.
     */
    public void setCustExtFacade(CustExtFacade custExtFacade) {
        this.custExtFacade = custExtFacade;
    }
    
    public ServiceJobBeanFactory getServiceJobBeanFactory() {
        return serviceJobBeanFactory;
    }

    public void setServiceJobBeanFactory(ServiceJobBeanFactory serviceJobBeanFactory) {
        this.serviceJobBeanFactory = serviceJobBeanFactory;
    }

    public WorkerExtFacade getWorkerExtFacade() {
        return workerExtFacade;
    }

    public void setWorkerExtFacade(WorkerExtFacade workerExtFacade) {
        this.workerExtFacade = workerExtFacade;
    }

}
