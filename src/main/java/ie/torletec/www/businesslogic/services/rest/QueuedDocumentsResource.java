/*
 * Serves the sigcap document queue under /queueddocuments. Two GET endpoints list DocumentBeans,
 * either for one operator or for unassigned documents plus an operator. Each rebuilds the list
 * through QueuedDocumentBeanFactory until every bean's detail lines match the header's rental and
 * sale lines in the database, for at most 10 attempts. A POST endpoint returns DocumentBeanQueue
 * records chosen by a search filter. The assign and unassign endpoints first set up the JData
 * session with initDbConnection and then pass the work to SigcapQueueManager.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.hire.Chdetail;
import ie.torletec.hire.Chead;
import ie.torletec.hire.Codetail;
import ie.torletec.hire.Hmdetail;
import ie.torletec.hire.Hmhead;
import ie.torletec.hire.Hmsales;
import ie.torletec.www.businesslogic.bean.DocumentBeanQueueBean;
import ie.torletec.www.businesslogic.bean.DocumentBeanQueueSearchFilterBean;
import ie.torletec.www.businesslogic.database.entities.DocumentBeanQueue;
import ie.torletec.www.businesslogic.database.facade.DocumentBeanQueueFacade;
import ie.torletec.www.businesslogic.database.facade.HmheadFacade;
import ie.torletec.www.businesslogic.factory.DocumentBeanQueueFactory;
import ie.torletec.www.businesslogic.factory.QueuedDocumentBeanFactory;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.json.ReturnDTO;
import ie.torletec.www.businesslogic.security.Secured;
import ie.torletec.www.businesslogic.utilities.configuration.Configuration;
import ie.torletec.www.businesslogic.utilities.sigcapqueuemanager.SigcapQueueManager;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.UriInfo;
import ie.torletec.www.businesslogic.constants.DocumentType;

@Stateless
@LocalBean
@Path("/queueddocuments")
public class QueuedDocumentsResource {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Context
    UriInfo uriInfo;

    @Context
    Request request;

    @EJB
    private HmheadFacade hmheadFacade;

    @EJB
    private QueuedDocumentBeanFactory queuedDocumentBeanFactory;

    @EJB
    private SigcapQueueManager sigcapQueueManager;

    /**
     * Supplies the location value that initDbConnection reads.
     */
    @EJB
    private Configuration configuration;
    
    @EJB
    DocumentBeanQueueFacade documentBeanQueueFacade;

    public QueuedDocumentsResource() {
    }

    /**
     * Returns all queued documents for the operator.
     *
     * @param id The operator Id.
     * @return List<DocumentBean>
     * @response.representation.200.mediaType application/json
     */
    @GET
    @Secured
    @Produces({MediaType.APPLICATION_JSON})
    @Path("getforoperator/{id}")
    public List<DocumentBean> getDocuments(@PathParam("id") String id) {
        // The id arrives as a String and is parsed here, so a non-numeric id throws
        // NumberFormatException before any beans are built.
        Integer operatorId = new Integer(id);
        List<DocumentBean> beans = new ArrayList<DocumentBean>();
        int whileLoopTries = 0;
        // Rebuild the beans until they match the database lines, at most 10 times
        do {
            beans = queuedDocumentBeanFactory.produceBeansForOperator(operatorId);
            ++whileLoopTries;
        } while (!validDocumentBeans(beans) && whileLoopTries < 10);
        return beans;
    }

    @GET
    @Secured
    @Produces({MediaType.APPLICATION_JSON})
    @Path("getforunassignedandoperator/{id}")
    public List<DocumentBean> getDocumentsForAllOperators(@PathParam("id") Integer id) {
        List<DocumentBean> beans = new ArrayList<DocumentBean>();
        int whileLoopTries = 0;
        do {
            // Same rebuild-until-valid scheme as getDocuments, but the id is converted by the
            // framework from the path.
            beans = queuedDocumentBeanFactory.produceBeansForUnassignedAndOperator(id);
            ++whileLoopTries;
        } while (!validDocumentBeans(beans) && whileLoopTries < 10);
        return beans;
    }

    @POST
    @Secured
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    @Path("getdocumentbeanqueuelistforoperator")
    public List<DocumentBeanQueueBean> getDocumentBeanQueueBeans(DocumentBeanQueueSearchFilterBean filter){
        
        // The facade applies the filter's date, operator and location conditions, and the factory
        // turns each entity into a DocumentBeanQueueBean.
        List<DocumentBeanQueue> documentBeanQueueList = documentBeanQueueFacade.getDocumentBeansForDateOperatorAndLocationFilter(filter);
        
        DocumentBeanQueueFactory factory = new DocumentBeanQueueFactory();
        return factory.buildDocumentBeanQueueBeans(documentBeanQueueList);
    }

    @GET
    @Secured
    @Produces({MediaType.APPLICATION_JSON})
    @Path("assigndocumenttooperator/{operatorId}/{sigcapQueueId}")
    public ReturnDTO assignDocumentToOperator(@PathParam("operatorId") Integer operatorId, @PathParam("sigcapQueueId") Integer sigcapQueueId) {
        // The JData session must be set up before the queue manager acts on the document.
        initDbConnection();
        return sigcapQueueManager.assignOperatorToDocument(operatorId, sigcapQueueId);
    }

    @GET
    @Secured
    @Produces({MediaType.APPLICATION_JSON})
    @Path("unassigndocument/{sigcapQueueId}")
    public ReturnDTO unassigndocument(@PathParam("sigcapQueueId") Integer sigcapQueueId) {
        initDbConnection();
        return sigcapQueueManager.unassignDocument(sigcapQueueId);
    }

    /**
     * Does the same session setup as the payment event handler. It also looks up the Depot for the
     * configured location id after the application properties are reloaded and before operator 1
     * becomes the session operator.
     */
    private void initDbConnection() {
        ie.galrirel.JData.Configuration.create("BusinessLogicServices.ini");
        DBConnection.newConnection("TEST");
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        ApplicationProperties.reload();
        Depot.findbyPK(configuration.getInt("location"));
        Operator operator = Operator.findbyPK(new Integer(1).shortValue());
        SystemInfo.setOperatorOnly(operator);
    }

    /**
     * Not supported.
     *
     * @throws UnsupportedOperationException always
     */
    @GET
    @Produces(MediaType.APPLICATION_XML)
    public String getXml() {
        throw new UnsupportedOperationException();
    }

    /**
     * Accepts XML content and does nothing with it.
     *
     * @param content representation for the resource
     */
    @PUT
    @Consumes(MediaType.APPLICATION_XML)
    public void putXml(String content) {
    }

    /**
     * An empty list counts as valid, and the first invalid bean ends the scan.
     */
    private boolean validDocumentBeans(List<DocumentBean> beans) {
        boolean isValid = true;
        for (DocumentBean bean : beans) {
            if (!validDocumentBean(bean)) {
                isValid = false;
                break;
            }
        }
        return isValid;
    }

    /**
     * CONTRACT beans are checked against the contract header, and every other document type
     * against the Hmhead header of that type.
     */
    private boolean validDocumentBean(DocumentBean bean) {

        if (bean.getDocumentType() == DocumentType.CONTRACT) {
            return validCheadDocumentBean(bean);
        } else {
            return validHmheadDocumentBean(bean);
        }
    }

    /**
     * Loads the contract header by location and number and treats null rental or sale line lists
     * as empty. A bean is valid only if its hire and sale line counts equal the header's and every
     * bean line finds a database line with the same contract, line number and location.
     */
    private boolean validCheadDocumentBean(DocumentBean bean) {

        boolean isValid = true;
        Chead chead = Chead.findbyLocationContract(bean.getLocation(), bean.getDocumentNumber());
        List<Chdetail> chdetails = chead.getRentalLines();
        if (chdetails == null) {
            chdetails = new ArrayList<Chdetail>();
        }

        List<Codetail> codetails = chead.getSaleLines();
        if (codetails == null) {
            codetails = new ArrayList<Codetail>();
        }

        int hireLinesCount = 0;
        int saleLinesCount = 0;
        for (DetailLineDTO detailLineDTO : bean.getDetailLines()) {
            // A line with a non-empty pdesc counts as a hire line, and any other line counts as a
            // sale line.
            if (detailLineDTO.getPdesc() != null && !detailLineDTO.getPdesc().isEmpty()) {
                ++hireLinesCount;
            } else {
                ++saleLinesCount;
            }
        }

        // The counts are checked first. For example, 2 hire and 1 sale lines in the bean against 2
        // rental and 1 sale lines in the database passes and goes on to the per-line search.
        // Against 3 rental lines it fails at once.
        if (chdetails.size() == hireLinesCount && codetails.size() == saleLinesCount) {

            for (DetailLineDTO detailLineDTO : bean.getDetailLines()) {
                if (detailLineDTO.getPdesc() != null && !detailLineDTO.getPdesc().isEmpty()) {
                    boolean foundChdetail = false;
                    for (Chdetail chdetail : chdetails) {
                        if (detailLineDTO.getDocumentNumber() == chdetail.getContract()) {
                            if (detailLineDTO.getDocumentLineNumber() == chdetail.getLin()) {
                                if (detailLineDTO.getLocation() == chdetail.getLocation()) {
                                    foundChdetail = true;
                                    break;
                                }
                            }
                        }
                    }
                    // A missing line marks the bean invalid but the outer loop keeps going. The
                    // result is false either way.
                    if (!foundChdetail) {
                        isValid = false;
                    }
                } else {
                    boolean foundCodetail = false;
                    for (Codetail codetail : codetails) {
                        if (detailLineDTO.getDocumentNumber() == codetail.getContract()) {
                            if (detailLineDTO.getDocumentLineNumber() == codetail.getLin()) {
                                if (detailLineDTO.getLocation() == codetail.getLocation()) {
                                    foundCodetail = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!foundCodetail) {
                        isValid = false;
                    }
                }

            }

        } else {
            isValid = false;
        }

        return isValid;

    }

    /**
     * Works like validCheadDocumentBean but on the Hmhead of the bean's type, number and location.
     * Every match also needs the line's document type to equal the bean's type.
     */
    private boolean validHmheadDocumentBean(DocumentBean bean) {

        boolean isValid = true;
        Hmhead hmhead = Hmhead.findbyTypeNumberLocation(bean.getDocumentType(), bean.getDocumentNumber(), bean.getLocation());
        List<Hmdetail> hmdetails = hmhead.getRentalLines();
        if (hmdetails == null) {
            hmdetails = new ArrayList<Hmdetail>();
        }

        List<Hmsales> hmsales = hmhead.getSaleLines();
        if (hmsales == null) {
            hmsales = new ArrayList<Hmsales>();
        }

        int hireLinesCount = 0;
        int saleLinesCount = 0;
        for (DetailLineDTO detailLineDTO : bean.getDetailLines()) {
            if (detailLineDTO.getPdesc() != null && !detailLineDTO.getPdesc().isEmpty()) {
                ++hireLinesCount;
            } else {
                ++saleLinesCount;
            }
        }

        if (hmdetails.size() == hireLinesCount && hmsales.size() == saleLinesCount) {

            for (DetailLineDTO detailLineDTO : bean.getDetailLines()) {
                if (detailLineDTO.getPdesc() != null && !detailLineDTO.getPdesc().isEmpty()) {
                    boolean foundHmdetail = false;
                    for (Hmdetail hmdetail : hmdetails) {
                        if (bean.getDocumentType() == hmdetail.getDocType()) {
                            if (detailLineDTO.getDocumentNumber() == hmdetail.getDocNumber()) {
                                if (detailLineDTO.getDocumentLineNumber() == hmdetail.getLin()) {
                                    if (detailLineDTO.getLocation() == hmdetail.getLocation()) {
                                        foundHmdetail = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (!foundHmdetail) {
                        isValid = false;
                    }
                } else {
                    boolean foundHmsale = false;
                    for (Hmsales hmsale : hmsales) {
                        if (bean.getDocumentType() == hmsale.getDocType()) {
                            if (detailLineDTO.getDocumentNumber() == hmsale.getDocNumber()) {
                                // Sale lines are matched on their contract line number, where
                                // rental lines use the line number.
                                if (detailLineDTO.getDocumentLineNumber() == hmsale.getContractLine()) {
                                    if (detailLineDTO.getLocation() == hmsale.getLocation()) {
                                        foundHmsale = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (!foundHmsale) {
                        isValid = false;
                    }
                }

            }

        } else {
            // A count mismatch fails the bean without any per-line search.
            isValid = false;
        }

        return isValid;
    }

}
