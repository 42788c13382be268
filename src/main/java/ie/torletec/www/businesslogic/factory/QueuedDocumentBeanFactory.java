/*
 * Builds DocumentBean objects for the Hmhead records queued for an operator, with a second variant
 * that also takes unassigned ones. Each public method first sets up the JData configuration and
 * connection, then loads the Hmhead records, resets the shared bean list and converts each record.
 * Doc type 1 records are looked up as a Chead and handed to ContractBeanFactory. Every other type
 * is assembled here from the Hmhead, its linked Chead if any, the customer, site, contact, detail
 * lines, SigcapQueueDao entry and operator.
 */
package ie.torletec.www.businesslogic.factory;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.dao.SigcapQueueDao;
import ie.torletec.hire.Hmdetail;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.Hmsales;
import ie.torletec.www.businesslogic.database.entities.Chead;
import ie.torletec.www.businesslogic.database.entities.Contact;
import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.Custsite;
import ie.torletec.www.businesslogic.database.entities.Depot;
import ie.torletec.www.businesslogic.database.entities.Operator;
import ie.torletec.www.businesslogic.database.facade.CheadFacade;
import ie.torletec.www.businesslogic.database.facade.ContactFacade;
import ie.torletec.www.businesslogic.database.facade.CustFacade;
import ie.torletec.www.businesslogic.database.facade.CustsiteFacade;
import ie.torletec.www.businesslogic.database.facade.HmheadFacade;
import ie.torletec.www.businesslogic.database.facade.OperatorFacade;
import ie.torletec.www.businesslogic.json.DocumentBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.Stateless;

@Stateless
public class QueuedDocumentBeanFactory
{

    @EJB
    private HmheadFacade hmheadFacade;
    @EJB
    private CustFacade custFacade;
    @EJB
    private CustsiteFacade custsiteFacade;
    @EJB
    private ContactFacade contactFacade;
    @EJB
    private OperatorFacade operatorFacade;
    @EJB
    private ContractBeanFactory contractBeanFactory;

    @EJB
    private CheadFacade cheadFacade;

    /**
     * Replaced by each produce call, filled by addDocumentBean, and returned directly to the
     * caller.
     */
    private List<DocumentBean> beans = new ArrayList<DocumentBean>();

    private CloneDetailLineDTOListFactory cloneDetailLineDTOListFactory = new CloneDetailLineDTOListFactory();

    public List<DocumentBean> produceBeansForOperator(Integer operatorId)
    {
        // Runs before the Hmhead lookup on every call, so the ini configuration is read, a TEST
        // connection is requested and properties are reloaded each time.
        initializeDBConnection();
        List<Hmhead> hmheads = Hmhead.findQueuedHmheadsByOperator(operatorId);
        beans = new ArrayList<DocumentBean>();
        buildDocumentBeans(hmheads);
        return beans;
    }

    public List<DocumentBean> produceBeansForUnassignedAndOperator(Integer operatorId)
    {
        initializeDBConnection();
        List<Hmhead> hmheads = Hmhead.findQueuedHmheadsUnassignedAndOperator(operatorId);
        beans = new ArrayList<DocumentBean>();
        buildDocumentBeans(hmheads);
        return beans;
    }

    private void initializeDBConnection()
    {
        Configuration.create("BusinessLogicServices.ini");
        DBConnection.newConnection("TEST");
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        ApplicationProperties.reload();
    }

    private void buildDocumentBeans(List<Hmhead> contracts)
    {
        for (Hmhead hmhead : contracts)
        {
            addDocumentBean(hmhead);
        }
    }

    private void addDocumentBean(Hmhead hmhead)
    {
        DocumentBean bean;
        // Doc type 1 takes the contract path: the Chead is found by the Hmhead's location and doc
        // number and turned into a bean by ContractBeanFactory. Every other doc type is built
        // field by field below.
        if (hmhead.getDocType() != 1)
        {
            bean = createDocumentBeanFromHmhead(hmhead);
        } else
        {
            Chead chead = cheadFacade.findContractByLocationContractNumber(hmhead.getLocation(), hmhead.getDocNumber());
            bean = contractBeanFactory.createQueuedDocumentBeanFromChead(chead);
        }
        beans.add(bean);
    }

    private DocumentBean createDocumentBeanFromHmhead(Hmhead hmhead)
    {
        List equipmentList = hmhead.getRentalLines();
        List productTypeList = hmhead.getSaleLines();
        List disposalList = hmhead.getDisposalLines();

        DocumentBean bean = new DocumentBean();
        bean.setDocumentNumber(hmhead.getDocNumber());
        bean.setDocumentType(new Integer(hmhead.getDocType()));
        // A new Depot carrying only the depot code serves as the key for the customer lookup by
        // depot and code.
        Depot depot = new Depot(new Integer(hmhead.getDepot()));
        Cust cust = custFacade.findByDepotAndCod(depot, hmhead.getCust());
        bean.setCustomer(SimpleCustomerBeanFactory.produceBeans(cust));

        SigcapQueueDao sigcapQueueDao = SigcapQueueDao.findbyHireMovement(hmhead.getHmheadId());
        bean.setSigcapQueueId(sigcapQueueDao.getId());

        // buildChead returns null when the Hmhead has neither rental nor sale lines; an empty
        // Chead then stands in, so the checks below fall through to the Hmhead's own ids.
        Chead chead = buildChead(hmhead);
        if (chead == null)
        {
            chead = new Chead();
        }

        // The site comes from the contract first, then from the Hmhead's site id when it is
        // non-zero; otherwise null is passed to SimpleSiteBeanFactory.
        Custsite custsite = null;
        if (chead.getCustsite() != null)
        {
            custsite = chead.getCustsite();
        } else if (hmhead.getSiteId() != 0)
        {
            custsite = custsiteFacade.find(hmhead.getSiteId());
        }
        bean.setSite(SimpleSiteBeanFactory.produceBean(custsite));

        // The contact follows the same order: the contract's extension contact, then the Hmhead's
        // contact id when it is non-zero, else null.
        Contact contact = null;
        if ((chead.getCheadext() != null) && (chead.getCheadext().getContactBean() != null))
        {
            contact = chead.getCheadext().getContactBean();
        } else if (hmhead.getContactId() != 0)
        {
            contact = contactFacade.find(hmhead.getContactId());
        }
        bean.setContact(SimpleContactBeanFactory.produceBean(contact));
        bean.setDetailLines(SimpleDetailLineBeanFactory.produceDetailLineDTOBeansFromHmheadDetailLines(equipmentList, productTypeList, disposalList));

        // Joins the calendar day of dat with the time of day of tim into one creation timestamp.
        Date dateTime = dateTime(hmhead.getDat(), hmhead.getTim());
        bean.setCreationDate(dateTime);

        bean.setComment(hmhead.getNoteText());

        bean.setLocation(new Integer(hmhead.getLocation()));

        Operator operator = operatorFacade.find(new Integer(hmhead.getOperator()));
        bean.setOperator(operator);

        return bean;
    }

    /**
     * Finds the contract from the first rental line, or from the first sale line when there are no
     * rental lines. Only that first line's contract location and number are used, and null is
     * returned when there are no lines of either kind.
     */
    private Chead buildChead(Hmhead hmhead)
    {
        Chead chead = null;

        if (hmhead.getRentalLines().isEmpty())
        {
            if (!hmhead.getSaleLines().isEmpty())
            {
                Hmsales hmsales = (Hmsales) hmhead.getSaleLines().get(0);
                chead = cheadFacade.findContractByLocationContractNumber(hmsales.getContractLocation(), hmsales.getContract());
            }
        } else
        {
            Hmdetail hmdetail = (Hmdetail) hmhead.getRentalLines().get(0);
            chead = cheadFacade.findContractByLocationContractNumber(hmdetail.getContractLocation(), hmdetail.getContract());
        }

        return chead;
    }

    /**
     * Takes the year, month and day from date and the hours, minutes and seconds from time. For
     * example, 5 March at any hour combined with 14:30:15 on any day gives 5 March 14:30:15.
     * Milliseconds are dropped, and the deprecated getters work in the default time zone.
     */
    public Date dateTime(Date date, Date time)
    {
        return new Date(date.getYear(), date.getMonth(), date.getDate(), time.getHours(), time.getMinutes(), time.getSeconds());
    }
}
