/*
 * Builds the DocumentBean for a contract. It reloads the contract header through CheadFacade, then
 * copies header, customer, site, contact, note and money fields into the bean. Detail lines come
 * from the entity's detail collections or, for queued documents that have none, from the hire
 * movement found through the JData layer. The same hire movement lookup attaches a service enquiry
 * worklist id and a signature capture queue id when those records exist. produceBeans initialises
 * the JData configuration and connection before converting a list into the beans field.
 */
package ie.torletec.www.businesslogic.factory;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.dao.ServiceEnquiryWorklistToHmheadMap;
import ie.torletec.dao.SigcapQueueDao;
import ie.torletec.hire.Hmhead;
import ie.torletec.www.businesslogic.bean.DepositBean;
import ie.torletec.www.businesslogic.database.entities.Chead;
import ie.torletec.www.businesslogic.database.entities.Note;
import ie.torletec.www.businesslogic.database.facade.CheadFacade;
import ie.torletec.www.businesslogic.database.facade.NoteFacade;
import ie.torletec.www.businesslogic.json.DocumentBean;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import ie.torletec.www.businesslogic.constants.DocumentType;

@Stateless
public class ContractBeanFactory {

    @EJB
    private CheadFacade cheadFacade;

    /**
     * Held on the bean instance; produceBeans replaces it on each call and returns it.
     */
    private List<DocumentBean> beans = new ArrayList<>();

    private CloneDetailLineDTOListFactory cloneDetailLineDTOListFactory = new CloneDetailLineDTOListFactory();
    
    public List<DocumentBean> produceBeans(List<Chead> contracts) {
        initializeDBConnection();
        beans = new ArrayList<>();
        buildDocumentBeans(contracts);
        return beans;
    }

    /**
     * Loads the ini configuration, opens the TEST connection, sets the base currency from the home
     * currency and reloads application properties. produceBeans and the queued branch run this
     * before their Hmhead lookups.
     */
    private void initializeDBConnection()
    {
        Configuration.create("BusinessLogicServices.ini");
        DBConnection.newConnection("TEST");
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        ApplicationProperties.reload();
    }
    
    private void buildDocumentBeans(List<Chead> contracts) {
        for (Chead chead : contracts) {
            addDocumentBean(chead);
        }
    }

    private void addDocumentBean(Chead chead) {
        DocumentBean bean = createDocumentBeanFromChead(chead);
        beans.add(bean);
    }

    public DocumentBean createQueuedDocumentBeanFromChead(Chead chead)
    {
        return createDocumentBeanFromChead(chead, true);
    }
    
    public DocumentBean createDocumentBeanFromChead(Chead chead)
    {
        return createDocumentBeanFromChead(chead, false);
    }

    /**
     * Refreshes the passed entity, then replaces it with a fresh lookup by location and contract
     * number, so everything below reads the reloaded record rather than the caller's instance.
     */
    public DocumentBean createDocumentBeanFromChead(Chead chead, boolean queuedDocument) {
        cheadFacade.refresh(chead);
        
        chead = cheadFacade.findContractByLocationContractNumber(chead.getCheadPK().getLocation(), chead.getCheadPK().getContract());
        
        // The three detail collections are copied into new lists before they are handed to the
        // line factory.
        List equipmentList = new ArrayList<>(chead.getChdetailCollection());
        List productTypeList = new ArrayList<>(chead.getCodetailCollection());
        List disposalLines = new ArrayList<>(chead.getCdisposalCollection());
            
        NoteFacade noteFacade = new NoteFacade();

        DocumentBean bean = new DocumentBean();
        bean.setDocumentNumber(chead.getCheadPK().getContract());
        bean.setDocumentType(DocumentType.CONTRACT);
        if (chead.getOrderNo() != null) {
            bean.setOrderNumber(chead.getOrderNo());
        }
        
        bean.setCustomer(SimpleCustomerBeanFactory.produceBeans(chead.getCust()));

        bean.setSite(SimpleSiteBeanFactory.produceBean(chead.getCustsite()));
        
        // The contact is set only when the header has an extension row; otherwise it stays unset.
        if (chead.getCheadext() != null) {
            bean.setContact(SimpleContactBeanFactory.produceBean(chead.getCheadext().getContactBean()));
        }

        // A queued document without entity detail lines takes its lines from the hire movement
        if (queuedDocument && equipmentList.isEmpty() && productTypeList.isEmpty()) {
            // Initialises again here because this branch can be reached through
            // createQueuedDocumentBeanFromChead without produceBeans having run first.
            initializeDBConnection();
            // Looks up the hire movement of type 1 for this contract and location. Its rental,
            // sale and disposal lines become the document's detail lines.
            Hmhead hmhead = Hmhead.findbyTypeNumberLocation(1, chead.getCheadPK().getContract(), chead.getCheadPK().getLocation());
            bean.setDetailLines(SimpleDetailLineBeanFactory.produceDetailLineDTOBeansFromHmheadDetailLines(hmhead.getRentalLines(), hmhead.getSaleLines(), hmhead.getDisposalLines()));
        } else {
            bean.setDetailLines(SimpleDetailLineBeanFactory.produceDetailLineDTOBeans(equipmentList,productTypeList, disposalLines));
        }   
        
        // Keeps a separate list, built by cloneDetailLineDTOListFactory from the detail lines,
        // alongside the originals.
        bean.setCloneOfDetailLines(cloneDetailLineDTOListFactory.getCloneOfDetailLineDTOList(bean.getDetailLines()));
        bean.setCreationDate(chead.getDat());
        
        System.out.println("the chead is " + chead.getNote());
        // Only the note's text is copied, into the comment field.
        if (chead.getNote() != null) {
            System.out.println("the chead note is " + NoteBeanFactory.produceBean(chead.getNote()));
            Note note = NoteBeanFactory.produceBean(chead.getNote());
            bean.setComment(note.getTxt());
        }
        
        bean.setPolicy(chead.getPolicy());
        bean.setCalendar(chead.getCalendar());
        // The header must have a tender, because its code is read directly; only the code is kept.
        bean.setTender(chead.getTender().getCod());
        bean.setDiscHire(chead.getHireDisc());
        bean.setDiscSale(chead.getSalesDisc());
        bean.setCustomerOrderNo(chead.getOrderNo());
        bean.setLocation(chead.getCheadPK().getLocation());
        bean.setOperator(chead.getOperator());
        // The deposit amount is wrapped in a DepositBean with no other fields set.
        DepositBean deposit = new DepositBean();
        deposit.setAmount(chead.getDeposit());
        bean.setDeposit(deposit);
        
        // Runs before the signature capture lookup; both look up the same type 1 hire movement.
        handleAssigningServiceEnquiryWorklistId(bean, chead);
        
        try {
            // A JDataNotFoundException from either lookup ends this block quietly, and the bean is
            // returned as built so far.
            Hmhead hmhead =  Hmhead.findbyTypeNumberLocation(1, chead.getCheadPK().getContract(), chead.getCheadPK().getLocation());
        
            // When no hire movement or no signature capture queue entry exists for it,
            // sigcapQueueId stays unset.
            SigcapQueueDao sigcapQueueDao = SigcapQueueDao.findbyHireMovement(hmhead.getHmheadId());
        
            bean.setSigcapQueueId(sigcapQueueDao.getId());
        
        } catch (JDataNotFoundException e) {
        
        }
        
        return bean;
    }
    
    /**
     * Sets serviceEnquiryWorklistId only when a type 1 hire movement exists for the contract and a
     * worklist map row points at it. If either lookup fails, the field stays unset.
     */
    private void handleAssigningServiceEnquiryWorklistId(DocumentBean bean, Chead chead) {
        Hmhead jdataHmhead;
        try {
            jdataHmhead = Hmhead.findbyTypeNumberLocation(1, chead.getCheadPK().getContract(), chead.getCheadPK().getLocation());
        }
        catch (JDataNotFoundException nf) {
            return;
        }
        
        if (isServiceEnquiryWorklistToHmheadMapExists(jdataHmhead)) {
            // The map row is fetched a second time here, after the existence check, to read its
            // worklist id.
            ServiceEnquiryWorklistToHmheadMap map = ServiceEnquiryWorklistToHmheadMap.findByHmheadId(jdataHmhead.getHmheadId());
            bean.setServiceEnquiryWorklistId(map.getServiceEnquiryWorklistId());
        }
    }
    /**
     * Treats a null movement, a null result and a not found exception the same way: as no mapping.
     */
    private boolean isServiceEnquiryWorklistToHmheadMapExists(Hmhead hmhead) {
        if (hmhead == null) {
            return false;
        }
        
        try {
            ServiceEnquiryWorklistToHmheadMap dao = ServiceEnquiryWorklistToHmheadMap.findByHmheadId(hmhead.getHmheadId());
            if (dao == null) {
                return false;
            }
        }
        catch (JDataNotFoundException ex) {
            return false;
        }
        return true;
    }
}
