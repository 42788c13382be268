/*
 * Turns Ihead records into DocumentBean objects, copying document number, order number, customer,
 * contract contact, detail lines, creation date, note text, location and operator. produceBeans
 * first sets up the JData configuration, database connection, base currency and application
 * properties, then builds one bean per Ihead in list order through the queued variant. The
 * single-record creators can also be called directly; they rely on the injected facades and do not
 * run that setup themselves.
 */
package ie.torletec.www.businesslogic.factory;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.dao.ServiceEnquiryWorklistToHmheadMap;
import ie.torletec.hire.Hmhead;
import ie.torletec.www.businesslogic.database.entities.Chead;
import ie.torletec.www.businesslogic.database.entities.Ihead;
import ie.torletec.www.businesslogic.database.entities.Note;
import ie.torletec.www.businesslogic.database.facade.CheadFacade;
import ie.torletec.www.businesslogic.database.facade.IheadFacade;
import ie.torletec.www.businesslogic.database.facade.NoteFacade;
import ie.torletec.www.businesslogic.json.DocumentBean;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class IheadBeanFactory {

    @EJB
    private IheadFacade iheadFacade;

    @EJB
    private CheadFacade cheadFacade;

    /**
     * Replaced on each produceBeans call; the creator methods never touch it.
     */
    private List<DocumentBean> beans = new ArrayList<>();

    public IheadBeanFactory() {

    }

    public List<DocumentBean> produceBeans(List<Ihead> iheads) {
        // Runs on every call before any bean is built: the configuration file is loaded before the
        // connection is opened, and the base currency is read from SystemConfiguration.
        initializeDBConnection();
        beans = new ArrayList<>();
        buildDocumentBeans(iheads);

        return beans;
    }

    private void initializeDBConnection() {
        Configuration.create("BusinessLogicServices.ini");
        DBConnection.newConnection("TEST");
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        ApplicationProperties.reload();
    }

    private void buildDocumentBeans(List<Ihead> iheads) {
        for (Ihead ihead : iheads) {
            addDocumentBean(ihead);
        }
    }

    private void addDocumentBean(Ihead ihead) {
        DocumentBean bean = createQueuedDocumentBeanFromIhead(ihead);
        beans.add(bean);
    }

    public DocumentBean createQueuedDocumentBeanFromIhead(Ihead ihead) {
        return createDocumentBeanFromIhead(ihead, true);
    }

    public DocumentBean createDocumentBeanFromIhead(Ihead ihead) {
        return createDocumentBeanFromIhead(ihead, false);
    }

    public DocumentBean createDocumentBeanFromIhead(Ihead ihead, boolean queuedDocument) {
        // The record is refreshed through the facade before its detail collections are copied into
        // lists for the detail-line factory.
        iheadFacade.refresh(ihead);
        List equipmentList = new ArrayList(ihead.getIhdetailCollection());
        List productTypeList = new ArrayList(ihead.getIodetailCollection());

        new NoteFacade();

        DocumentBean bean = new DocumentBean();

        bean.setDocumentNumber(ihead.getRef());
        // Document type is fixed at 1 for every bean built here.
        bean.setDocumentType(1);
        // The order number is set here only when non-null, whereas setCustomerOrderNo further down
        // receives the value even when it is null.
        if (ihead.getOrderNo() != null) {
            bean.setOrderNumber(ihead.getOrderNo());
        }
        bean.setCustomer(SimpleCustomerBeanFactory.produceBeans(ihead.getCust()));

        // Set the contact
        if (ihead.getContract() != null) {
            // The contract head is looked up by this record's location and contract number; a
            // contact is set only when that head has an extension.
            Chead chead = cheadFacade.findContractByLocationContractNumber(ihead.getLocation(), ihead.getContract());

            if (chead.getCheadext() != null) {
                bean.setContact(SimpleContactBeanFactory.produceBean(chead.getCheadext().getContactBean()));
            }
        }


        // Equipment lines and product-type lines are passed separately, in that order.
        bean.setDetailLines(SimpleDetailLineBeanFactory.produceDetailLineDTOBeansFromIhead(equipmentList, productTypeList));


        bean.setCreationDate(ihead.getDat());


        System.out.println("the chead is " + ihead.getNote());
        // Without a note the comment stays unset; otherwise it is the text of the Note produced
        // from this record's note.
        if (ihead.getNote() != null) {
            System.out.println("the chead note is " + NoteBeanFactory.produceBean(ihead.getNote()));
            Note note = NoteBeanFactory.produceBean(ihead.getNote());
            bean.setComment(note.getTxt());
        }
        bean.setCustomerOrderNo(ihead.getOrderNo());
        bean.setLocation(ihead.getLocation());
        bean.setOperator(ihead.getOperator());

        return bean;
    }

    private void handleAssigningServiceEnquiryWorklistId(DocumentBean bean, Ihead ihead) {
        Hmhead jdataHmhead = null;
        try {
            jdataHmhead = Hmhead.findbyTypeNumberLocation(1, ihead.getContract(), Integer.valueOf(ihead.getLocation()));
        } catch (JDataNotFoundException nf) {
            return;
        }

        // Let's try and find the Hmhead in the map, by Hmhead id
        if (isServiceEnquiryWorklistToHmheadMapExists(jdataHmhead)) {
            ServiceEnquiryWorklistToHmheadMap map = ServiceEnquiryWorklistToHmheadMap.findByHmheadId(jdataHmhead.getHmheadId());
            bean.setServiceEnquiryWorklistId(map.getServiceEnquiryWorklistId());
        }
    }

    private boolean isServiceEnquiryWorklistToHmheadMapExists(Hmhead hmhead) {

        if (hmhead == null) {
            return false;
        }
        try {
            ServiceEnquiryWorklistToHmheadMap dao = ServiceEnquiryWorklistToHmheadMap.findByHmheadId(hmhead.getHmheadId());
            if (dao == null) {
                return false;
            } else {
                return true;
            }

        } catch (JDataNotFoundException ex) {
            return false;
        }
    }


}
