/*
 * Exposes a JAX-RS resource under the path "document". Its endpoints read JSON into document,
 * time-clocking, photo, stock-take and plant-check beans using one shared Jackson mapper, pass
 * each bean to an injected manager or facade, and answer with a ReturnDTO whose status starts as
 * "SUCCESS" and becomes "FAILURE" when a caught exception or a failed lookup occurs. Document
 * submissions pass through processDocumentBeanManager first and then through the private
 * processDocumentBean, which builds the document with a DocumentManager and links any service
 * enquiry worklist to the new sigcap queue entry. Queue endpoints store JSON text for later batch
 * processing. Endpoints that use the static library classes first load the configuration, open a
 * connection, set the base currency and reload properties, and some also set a default operator.
 * String path parameters that hold numbers are parsed inside try blocks, so a malformed number
 * gives an empty or failure response rather than an error.
 */
package ie.torletec.www.businesslogic.services.rest;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.common.SetApplicationProperties;
import ie.galrirel.common.ThreadExceptionManager;
import ie.galrirel.properties.ApplicationProperties;
import ie.torletec.hire.HAccess;
import ie.torletec.hire.PlantDesc;
import ie.torletec.hire.ProcessNewContractFromJemser;
import ie.torletec.hire.ProcessReturn;
import ie.torletec.hire.ProcessReverseOffHire;
import ie.torletec.hire.RentalLine;
import ie.torletec.hire.RentalLineManager;
import ie.torletec.hire.SAccess;
import ie.torletec.hire.SaleLine;
import ie.torletec.hire.SingleItem;
import ie.torletec.util.displaydocumentimages.beans.DocumentImageBean;
import ie.torletec.util.displaydocumentimages.beans.DocumentImagesBean;
import ie.torletec.www.businesslogic.bean.DocumentProcessingQueueBean;
import ie.torletec.www.businesslogic.bean.DocumentTermsBean;
import ie.torletec.www.businesslogic.bean.PlantStatusCheckListBean;
import ie.torletec.www.businesslogic.database.entities.Chead;
import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.database.entities.DocumentBeanQueue;
import ie.torletec.www.businesslogic.database.entities.Hmhead;
import ie.torletec.www.businesslogic.database.entities.Hrates;
import ie.torletec.www.businesslogic.database.entities.Operator;
import ie.torletec.www.businesslogic.database.entities.OperatorToAndroidDeviceMap;
import ie.torletec.www.businesslogic.database.entities.Pdesc;
import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklist;
import ie.torletec.www.businesslogic.database.entities.ServiceEnquiryWorklistToSigcapQueueMap;
import ie.torletec.www.businesslogic.database.entities.SigcapQueue;
import ie.torletec.www.businesslogic.database.entities.SigcapQueueStatus;
import ie.torletec.www.businesslogic.database.facade.CheadFacade;
import ie.torletec.www.businesslogic.database.facade.CustFacade;
import ie.torletec.www.businesslogic.database.facade.DocumentBeanQueueFacade;
import ie.torletec.www.businesslogic.database.facade.DocumentTermsFacade;
import ie.torletec.www.businesslogic.database.facade.HmheadFacade;
import ie.torletec.www.businesslogic.database.facade.HratesFacade;
import ie.torletec.www.businesslogic.database.facade.OperatorFacade;
import ie.torletec.www.businesslogic.database.facade.OperatorToAndroidDeviceMapFacade;
import ie.torletec.www.businesslogic.database.facade.PdescFacade;
import ie.torletec.www.businesslogic.database.facade.ProductTypeFacade;
import ie.torletec.www.businesslogic.database.facade.ServiceEnquiryWorklistFacade;
import ie.torletec.www.businesslogic.database.facade.ServiceEnquiryWorklistToSigcapQueueMapFacade;
import ie.torletec.www.businesslogic.database.facade.SigcapQueueFacade;
import ie.torletec.www.businesslogic.database.facade.SigcapQueueStatusFacade;
import ie.torletec.www.businesslogic.documentbeanqueue.DocumentBeanQueueManager;
import ie.torletec.www.businesslogic.documentbeanvalidator.DocumentBeanValidator;
import ie.torletec.www.businesslogic.documentbeanvalidator.DocumentBeanValidatorFactory;
import ie.torletec.www.businesslogic.documentmanager.DocumentManager;
import ie.torletec.www.businesslogic.documentmanager.DocumentManagerFactory;
import ie.torletec.www.businesslogic.documentmanager.strategy.EmailOnlyContractPODManager;
import ie.torletec.www.businesslogic.documentmanager.strategy.RegenerateReportOnlyManager;
import ie.torletec.www.businesslogic.factory.ChargeLineFactory;
import ie.torletec.www.businesslogic.factory.ContractBeanFactory;
import ie.torletec.www.businesslogic.factory.DocumentRequestTypeBeanFactory;
import ie.torletec.www.businesslogic.factory.PlantStatusCheckFactory;
import ie.torletec.www.businesslogic.factory.ProcessDocumentBeanManager;
import ie.torletec.www.businesslogic.factory.SimpleDetailLineBeanFactory;
import ie.torletec.www.businesslogic.json.AccessoryBean;
import ie.torletec.www.businesslogic.json.AccessoryBeanList;
import ie.torletec.www.businesslogic.json.DetailLineDTO;
import ie.torletec.www.businesslogic.json.DetailLineDTOListBean;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.json.DocumentBeanList;
import ie.torletec.www.businesslogic.json.DocumentRequestTypeDTO;
import ie.torletec.www.businesslogic.json.PhotoDTO;
import ie.torletec.www.businesslogic.json.ReturnDTO;
import ie.torletec.www.businesslogic.json.ReturnFromOffhireBean;
import ie.torletec.www.businesslogic.json.TimeClockingDTO;
import ie.torletec.www.businesslogic.security.Secured;
import ie.torletec.www.businesslogic.stocktake.StockTakeManager;
import ie.torletec.www.businesslogic.utilities.buildjasperprint.BuildJasperPrintForWsJob;
import ie.torletec.www.businesslogic.utilities.configuration.Configuration;
import ie.torletec.www.businesslogic.utilities.customerlocation.CustomerLocationManager;
import ie.torletec.www.businesslogic.utilities.definitions.DocumentTypeHmheadMap;
import ie.torletec.www.businesslogic.utilities.documentimages.DocumentImagesBeanFactory;
import ie.torletec.www.businesslogic.utilities.photouploadmanager.PhotoUploadManager;
import ie.torletec.www.businesslogic.utilities.timeclockingmanager.TimeClockingManager;
import ie.torletec.www.jemser.json.BigDecimalWrapperBean;
import ie.torletec.www.jemser.utilities.definitions.QueueTypeDefinitions;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionManagement;
import javax.ejb.TransactionManagementType;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.SystemException;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

@Stateless
@LocalBean
@Path("document")
@TransactionManagement(TransactionManagementType.CONTAINER)
public class DocumentResource {
    
    /**
     * All endpoints share this mapper. Each one sets FAIL_ON_UNKNOWN_PROPERTIES to false before
     * reading, so JSON fields with no matching bean property are ignored instead of failing the
     * parse.
     */
    protected ObjectMapper mapper = new ObjectMapper();
    /**
     * Set by isValidDocumentBean and read again in the invalid branch of postContractFromOrder, so
     * it holds the validator chosen for the bean most recently validated through this instance.
     */
    private DocumentBeanValidator documentBeanValidator;
    /**
     * The injected facades and managers below are called directly, without the
     * Configuration/DBConnection setup that the static-library endpoints perform first.
     */
    @EJB
    private TimeClockingManager timeClockingManager;
    @EJB
    private ServiceEnquiryWorklistToSigcapQueueMapFacade serviceEnquiryWorklistToSigcapQueueMapFacade;
    @EJB
    private ServiceEnquiryWorklistFacade serviceEnquiryWorklistFacade;
    @EJB
    private SigcapQueueFacade sigcapQueueFacade;
    @EJB
    private HmheadFacade hmHeadFacade;
    @EJB
    private StockTakeManager stockTakeManager;
    @EJB
    private CustomerLocationManager customerLocationManager;
    @EJB
    private OperatorToAndroidDeviceMapFacade operatorToAndroidDeviceMapFacade;
    @EJB
    private DocumentTermsFacade documentTermsFacade;
    @EJB
    private OperatorFacade operatorFacade;
    @EJB
    private CustFacade custFacade;
    @EJB
    private PdescFacade pdescFacade;
    @EJB
    private CheadFacade cheadFacade;
    @EJB
    private ContractBeanFactory contractBeanFactory;
    @EJB
    private HratesFacade hratesFacade;
    @EJB
    private ProductTypeFacade productTypeFacade;
    /**
     * Supplies the integer "location" setting, which chooses the depot in the detail-line,
     * rental-calculation and image endpoints.
     */
    @EJB
    private Configuration configuration;
    @EJB
    private SigcapQueueStatusFacade sigcapQueueStatusFacade;
    @EJB
    private DocumentBeanQueueManager documentBeanQueueManager;
    @EJB
    private DocumentBeanQueueFacade documentBeanQueueFacade;
    @EJB
    private ProcessDocumentBeanManager processDocumentBeanManager;
    @EJB
    private PlantStatusCheckFactory plantStatusCheckFactory;

    @GET
    @Produces("application/json")
    @Path("getdocumentrequesttypes")
    public List<DocumentRequestTypeDTO> getDocumentRequestTypes() {
        return DocumentRequestTypeBeanFactory.produceBeans(); 
    }
    
    /**
     * Returns the contracts of one customer as document beans, filtered by equipment. pdescId can
     * be a comma-separated list of Pdesc ids, the literal "0", or a single id. Each id is turned
     * into its Pdesc code before the contract query. Any non-numeric id returns an empty
     * DocumentBeanList with no error.
     */
    @GET
    @Secured
    @Produces("application/json")
    @Path("getcheaddetaillinesforcustandequipmenttype/{custId}/{pdescId}")
    public DocumentBeanList getCheadDetaillinesForCustAndEquipmentType(@PathParam("custId") String custId, @PathParam("pdescId") String pdescId) {
        DocumentBeanList bean = new DocumentBeanList();
        try {
            // new Integer throws NumberFormatException for a non-numeric custId, and the catch at
            // the end of the method handles it.
            Cust cust = custFacade.find(new Integer(custId));
            List<String> pdescs = new ArrayList<String>();
            // A single id and the value "0" contain no comma, so a list is recognised only by the
            // presence of a comma. "5," is therefore treated as a list holding the one token "5".
            if (pdescId.contains(",")) {
                // StringTokenizer skips empty tokens, so "3,,7" yields the ids 3 and 7, and the
                // codes of both are added in that order.
                StringTokenizer token = new StringTokenizer(pdescId, ",");
                while (token.hasMoreTokens()){
                    Pdesc pdesc = pdescFacade.find(new Integer(token.nextToken()));
                    pdescs.add(pdesc.getCod());
                }
                
            } else if (pdescId.equals("0")) {
                // "0" goes into the list as it is rather than as a Pdesc code, so
                // getContractsForCustomer receives the literal string "0".
                pdescs.add(pdescId);
            } else {
                Pdesc pdesc = pdescFacade.find(new Integer(pdescId));
                pdescs.add(pdesc.getCod());   
            }
            List<Chead> cheads = cheadFacade.getContractsForCustomer(cust, pdescs);
            List<DocumentBean> beans = contractBeanFactory.produceBeans(cheads);
            bean.setDocumentBeans(beans);
            return bean;
        } catch (NumberFormatException ex) {
            // Any malformed number anywhere above, including a bad token inside a list, discards
            // the partial work and returns an empty list.
            return new DocumentBeanList();
        }
    }
    
    /**
     * Reassigns the signature-capture queue entry of one document to the Android device of the
     * given driver. The document type in the path is first mapped to the type numbering used by
     * Hmhead. The first matching Hmhead then gives its first SigcapQueue entry. That entry is
     * updated only while its status id is below 4. "FAILURE" is returned when no Hmhead matches or
     * when a path value is not numeric.
     */
    @GET
    @Secured
    @Produces("application/json")
    @Path("updatesigcapqueue/{documentId}/{documentTypeId}/{driverId}")
    public ReturnDTO updateSigCapQueue(@PathParam("documentId") String documentId, 
            @PathParam("documentTypeId") String documentTypeId, @PathParam("driverId") String driverId) {
        ReturnDTO returnDTO = new ReturnDTO();
        returnDTO.setStatus("SUCCESS");
        DocumentBeanList bean = new DocumentBeanList();
        try {
            Integer documentType = new Integer(documentTypeId);
            DocumentTypeHmheadMap test = new DocumentTypeHmheadMap();
            // The path supplies the document-bean numbering of the type, and the lookup below
            // needs the Hmhead numbering, so the value is mapped before use.
            documentType = test.mapDocumentBeanTypeToHmHeadType(documentType);
            Integer documentNumber = new Integer(documentId);
            Integer driver = new Integer(driverId);
            Operator operator = operatorFacade.find(driver);
            List<Hmhead> hmHeads = hmHeadFacade.findByDocTypeAndId(documentType, documentNumber);
            if(!hmHeads.isEmpty()) {
                // If several Hmhead rows match the type and number, only the first is used, and
                // only the first queue entry of that row is considered.
                List<SigcapQueue> sigCaps = sigcapQueueFacade.findByHmheadId(hmHeads.get(0).getId());
                OperatorToAndroidDeviceMap map = operatorToAndroidDeviceMapFacade.findByOperator(operator);
                // An entry whose status id is 4 or higher is left unchanged, and the response
                // still reports "SUCCESS".
                if (sigCaps.get(0).getStatus().getId().intValue() < 4) {
                    sigCaps.get(0).setDeviceId(map.getAndroidDeviceId());
                    // The entry is given the status row with id 0, after the device id is set, and
                    // the edited entity is saved.
                    SigcapQueueStatus sigcapQueueStatus = sigcapQueueStatusFacade.find(0);
                    sigCaps.get(0).setStatus(sigcapQueueStatus);
                    sigcapQueueFacade.editReturningObj(sigCaps.get(0));
                }
            } else {
                returnDTO.setStatus("FAILURE");
            }
            return returnDTO;
        } catch (NumberFormatException ex) {
            returnDTO.setStatus("FAILURE");
            return returnDTO;
        }
    }
    
    /**
     * Creates a contract from an order sent as a DocumentBean. The bean is validated first. A
     * valid bean goes through processDocumentBeanManager and then through processDocumentBean, and
     * the result holds the JSON of the processed bean. An invalid bean is logged, and its parsed
     * form is returned in the result with the status still "SUCCESS".
     */
    @POST
    @Secured
    @Produces("application/json" )
    @Consumes( "application/json" )
    @Path("createcontractfromorder")
    public ReturnDTO postContractFromOrder(String dtoJson) {
        ReturnDTO returnDTO = new ReturnDTO();
        returnDTO.setStatus("SUCCESS");
        System.out.println("dtoJson = " + dtoJson);
        DocumentBean documentBean = new DocumentBean();
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            // JsonParseException and JsonMappingException are subclasses of IOException, so the
            // catches below list them before IOException, and each one sets "FAILURE".
            documentBean = mapper.readValue(dtoJson, DocumentBean.class);
            if (isValidDocumentBean(documentBean)) {
                System.out.println("Starting processDocumentBeanManager");
                // Of the calls in this try block, only this one can throw the javax.transaction
                // exceptions caught below, because the private methods declare none and the mapper
                // throws only IOException subclasses.
                processDocumentBeanManager.processDocumentBean(documentBean);
                System.out.println("finished processDocumentBeanManager");
                documentBean = this.processDocumentBean(documentBean);
            } else {
                documentBeanValidator.getDocumentBean();
                // The bean is serialized here only for logging, and the same bean is then written
                // unchanged into the result at the next step.
                System.out.println("DocumentBean INVALID : \n\n " + mapper.writeValueAsString(documentBean));
            }
            // For a valid bean this is the bean returned by the DocumentManager, so the caller
            // sees any values that were filled in during creation.
            returnDTO.setResult(mapper.writeValueAsString(documentBean));
        } catch (JsonParseException e) {
            returnDTO.setStatus("FAILURE");      
            e.printStackTrace();
        } catch (JsonMappingException e) {
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        } catch (IOException e) {
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        } catch (NotSupportedException ex) {
            returnDTO.setStatus("FAILURE");
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SystemException ex) {
            returnDTO.setStatus("FAILURE");
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
        } catch (RollbackException ex) {
            returnDTO.setStatus("FAILURE");
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
        } catch (HeuristicMixedException ex) {
            returnDTO.setStatus("FAILURE");
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
        } catch (HeuristicRollbackException ex) {
            returnDTO.setStatus("FAILURE");
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
        }
        return returnDTO;
    }
    
    /**
     * Processes a DocumentBean without validation. It follows the same two stages as
     * postContractFromOrder and adds one recovery path: when a data-layer error concerns an insert
     * into hmdetail, it reinitialises the library and runs the processing once more.
     */
    @POST
    @Secured
    @Produces("application/json" )
    @Consumes( "application/json" )
    @Path("documentrequest/sync")
    public ReturnDTO postCustomerRequest(String dtoJson) {
        ReturnDTO returnDTO = new ReturnDTO();
        returnDTO.setStatus("SUCCESS");
        System.out.println("dtoJson = " + dtoJson);
        DocumentBean documentBean = new DocumentBean();
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            documentBean = mapper.readValue(dtoJson, DocumentBean.class);
            System.out.println("Starting processDocumentBeanManager");
            processDocumentBeanManager.processDocumentBean(documentBean);
            System.out.println("finished processDocumentBeanManager");
            documentBean = this.processDocumentBean(documentBean);
            returnDTO.setResult(mapper.writeValueAsString(documentBean));
        } catch (JsonParseException e) {
            returnDTO.setStatus("FAILURE");      
            e.printStackTrace();
        } catch (JsonMappingException e) {
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        } catch (IOException e) {
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        } catch (NotSupportedException ex) {
            returnDTO.setStatus("FAILURE");
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SystemException ex) {
            returnDTO.setStatus("FAILURE");
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
        } catch (RollbackException ex) {
            returnDTO.setStatus("FAILURE");
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
        } catch (HeuristicMixedException ex) {
            returnDTO.setStatus("FAILURE");
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
        } catch (HeuristicRollbackException ex) {
            returnDTO.setStatus("FAILURE");
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
        } catch (JDataRuntimeException  ex) {
            // The SQL marker is checked in the exception's own message and in its direct cause's
            // message, one level deep only. Any JDataRuntimeException without the marker is
            // rethrown at the else branch.
            if ( ex.getLocalizedMessage().contains("SQLINSERT[insert into hmdetail") ||
                    (ex.getCause() != null && ex.getCause().getLocalizedMessage().contains("SQLINSERT[insert into hmdetail"))) {
                try {
                    // This is the same setup sequence the static-library endpoints use:
                    // configuration file, connection, base currency, then a reload of the
                    // properties.
                    ie.galrirel.JData.Configuration.create("BusinessLogicServices.ini");
                    DBConnection.newConnection("TEST");
                    ie.galrirel.accounts.common.Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
                    ApplicationProperties.reload();
                    // The contract-number call runs for the bean's location, narrowed to short,
                    // before the retry. The number it returns is not kept.
                    Depot.getNextContractNumber(documentBean.getLocation().shortValue());
                    System.out.println("Starting processDocumentBeanManager");
                    // The retry happens only once. A second JDataRuntimeException of any kind is
                    // not caught by the inner handlers and leaves the method.
                    processDocumentBeanManager.processDocumentBean(documentBean);
                    System.out.println("finished processDocumentBeanManager");
                    documentBean = this.processDocumentBean(documentBean);
                    returnDTO.setResult(mapper.writeValueAsString(documentBean));
                } catch (NotSupportedException ex1) {
                    returnDTO.setStatus("FAILURE");
                    Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex1);
                } catch (SystemException ex1) {
                    returnDTO.setStatus("FAILURE");
                    Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex1);
                } catch (RollbackException ex1) {
                    returnDTO.setStatus("FAILURE");
                    Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex1);
                } catch (HeuristicMixedException ex1) {
                    returnDTO.setStatus("FAILURE");
                    Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex1);
                } catch (HeuristicRollbackException ex1) {
                    returnDTO.setStatus("FAILURE");
                    Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex1);
                } catch (JsonProcessingException ex1) {
                    Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex1);
                }
            } else {
                // Leaving the EJB method with a runtime exception makes the container roll back
                // the transaction, and no ReturnDTO is sent.
                throw ex;
            }
        }
        return returnDTO;
    }
    
    /**
     * Parses the JSON into a DocumentBean and serializes it straight back without processing it.
     * This shows the caller how its JSON maps onto the bean, for example that unknown fields
     * disappear from the echoed result.
     */
    @POST
    @Secured
    @Produces("application/json" )
    @Consumes( "application/json" )
    @Path("documentrequest/testsync")
    public ReturnDTO postCustomerRequestTest(String dtoJson) {
        ReturnDTO returnDTO = new ReturnDTO();
        returnDTO.setStatus("SUCCESS");
        System.out.println("dtoJson = " + dtoJson);
        DocumentBean documentBean = new DocumentBean();
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            documentBean = mapper.readValue(dtoJson, DocumentBean.class);
            returnDTO.setResult(mapper.writeValueAsString(documentBean));
        } catch (JsonParseException e) {
            returnDTO.setStatus("FAILURE");      
            e.printStackTrace();
        } catch (JsonMappingException e) {
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        } catch (IOException e) {
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        } 
        return returnDTO;
    }
    
    /**
     * Queues a DocumentBean as type STANDARD_DOCUMENT_BEAN for later processing and returns the id
     * of the new queue entry as the result text.
     */
    @POST
    @Secured
    @Produces("application/json" )
    @Consumes( "application/json" )
    @Path("documentbeanqueue/add")
    public ReturnDTO postDocumentBeanQueue(String dtoJson) {
        ReturnDTO returnDTO = new ReturnDTO();
        returnDTO.setStatus("SUCCESS");
        try {
            System.out.println("dto json " + dtoJson);
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            DocumentBean documentBean = mapper.readValue(dtoJson, DocumentBean.class);
            // The raw request JSON is stored together with the parsed bean. Queue entries hold
            // JSON text, which processDocumentBeanQueueEmailOnly later parses back into a
            // DocumentBean.
            DocumentBeanQueue documentBeanQueue = documentBeanQueueManager.addDocumentBeanToQueue(documentBean, QueueTypeDefinitions.STANDARD_DOCUMENT_BEAN, dtoJson);
            // If the manager returns null or an entry without an id, the result stays unset while
            // the status stays "SUCCESS".
            if (documentBeanQueue != null && documentBeanQueue.getId() != null) {
                returnDTO.setResult(documentBeanQueue.getId().toString());
            }
        } catch (IOException ex) {
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
        }
        return returnDTO;
    }
    
    /**
     * Parses a DocumentBean and passes it to RegenerateReportOnlyManager. A parse error is only
     * logged, so the status is "SUCCESS" either way and no result is set.
     */
    @POST
    @Secured
    @Produces("application/json" )
    @Consumes( "application/json" )
    @Path("documentrequest/regeneratereport")
    public ReturnDTO postDocumentBeanRegenerateReport(String dtoJson) {
        ReturnDTO returnDTO = new ReturnDTO();
        returnDTO.setStatus("SUCCESS");
        try {
            System.out.println("dto json " + dtoJson);
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            DocumentBean documentBean = mapper.readValue(dtoJson, DocumentBean.class);
            RegenerateReportOnlyManager manager = new RegenerateReportOnlyManager(documentBean);
            manager.create();
            
        } catch (IOException ex) {
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
        }
        return returnDTO;
    }
    
    /**
     * Starts processing of the stored document-bean queue. An IOException from the manager is
     * logged, and the status stays "SUCCESS".
     */
    @GET
    @Secured
    @Produces("application/json" )
    @Consumes( "application/json" )
    @Path("documentbeanqueue/process")
    public ReturnDTO processDocumentBeanQueue() {
        ReturnDTO returnDTO = new ReturnDTO();
        returnDTO.setStatus("SUCCESS");
        
        try {
            documentBeanQueueManager.processDocumentBeanQueue();
        } catch (IOException ex) {
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
        }
        return returnDTO;
    }
    
    /**
     * Replays queue entries whose ids fall in the range from start to finish through
     * EmailOnlyContractPODManager. Each entry's stored JSON is parsed again into a DocumentBean.
     */
    @GET
    @Secured
    @Produces("application/json" )
    @Consumes( "application/json" )
    @Path("documentbeanqueue/processemailonly/{start}/{finish}")
    public ReturnDTO processDocumentBeanQueueEmailOnly(@PathParam("start") Integer start, @PathParam("finish") Integer finish) {
        ReturnDTO returnDTO = new ReturnDTO();
        returnDTO.setStatus("SUCCESS");
        List<DocumentBeanQueue> documentBeanQueue = documentBeanQueueFacade.getDocumentBeansToProcessByRangeOfId(start, finish);
        // Each entry has its own try block, so a parse failure on one entry is logged and the loop
        // moves on to the next.
        for (DocumentBeanQueue each : documentBeanQueue) {
            try {
                mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                DocumentBean documentBean = mapper.readValue(each.getDocumentBean(), DocumentBean.class);
                EmailOnlyContractPODManager manager = new EmailOnlyContractPODManager(documentBean);
                manager.create();
            } catch (IOException ex) {
                Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return returnDTO;
    }
    
    /**
     * Reverses an off-hire for one docket. The library is initialised, the depot of the given
     * location is set as current, and ProcessReverseOffHire is run with the location and docket
     * number. For example, /reverseoffhire/2/1500 sets depot 2 and reverses docket 1500.
     */
    @GET
    @Secured
    @Produces("application/json" )
    @Consumes( "application/json" )
    @Path("reverseoffhire/{location}/{documentnumber}")
    public ReturnDTO processReverseOffhire(@PathParam("location") String location, @PathParam("documentnumber") String docNumber) {
        ReturnDTO returnDTO = new ReturnDTO();
        returnDTO.setStatus("SUCCESS");
        // This setup runs before the numbers are parsed, so a malformed path value still opens a
        // connection before "FAILURE" is returned.
        ie.galrirel.JData.Configuration.create("BusinessLogicServices.ini");
        ie.galrirel.JData.DBConnection.newConnection("TEST");
        ie.galrirel.accounts.common.Money.setBaseCurrency(ie.galrirel.accounts.common.SystemConfiguration.getHomeCurrency());
        ApplicationProperties.reload();
        try {
            Integer locationId = new Integer(location);
            Integer docNum = new Integer(docNumber);
            ie.galrirel.accounts.common.Depot depot = ie.galrirel.accounts.common.Depot.findbyPK(locationId.intValue());
            // The depot is placed in the library's SystemInfo before the process object is
            // created, so that library code running during completeProcess can find it there.
            SystemInfo.setDepotOnly(depot);
            ProcessReverseOffHire  revProcess = new ProcessReverseOffHire();
            revProcess.setDocketLocation(locationId);
            revProcess.setDocketNumber(docNum);
            revProcess.completeProcess();
            return returnDTO;
        } catch (NumberFormatException nf) {
            returnDTO.setStatus("FAILURE");
            return returnDTO;
        }
    }
    
    /**
     * Asks the factory for a validator suited to this bean and keeps it in the field, so the
     * caller can consult the same validator after isValid returns false.
     */
    private boolean isValidDocumentBean(DocumentBean documentBean) {
        documentBeanValidator = DocumentBeanValidatorFactory.getDocumentBeanValidator(documentBean);
        return documentBeanValidator.isValid();
    }

    /**
     * Builds the document for a bean through the DocumentManager chosen by the factory, links a
     * worklist when the bean carries one, and returns the manager's copy of the bean, which may
     * differ from the argument.
     */
    private DocumentBean processDocumentBean(DocumentBean documentBean) {
        // The handler logs through ThreadExceptionManager and rethrows as a RuntimeException. Java
        // calls it only for an exception that ends the thread, and it stays installed on the
        // current thread after this method returns.
        Thread.UncaughtExceptionHandler h = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread th, Throwable ex) {
                ThreadExceptionManager.logException(ex);
                throw new RuntimeException(ex);
            }
        };
        Thread.currentThread().setUncaughtExceptionHandler(h);
        DocumentManager documentManager = DocumentManagerFactory.getDocumentManager(documentBean);
        documentManager.create();
        // When the document comes from a worklist, link the worklist to the sigcap queue entry
        if (documentBean.getServiceEnquiryWorklistId() != null && documentBean.getServiceEnquiryWorklistId().intValue() != 0) {
            // The sigcap queue id is read from the manager only after create() has run. A worklist
            // id of null or 0 skips linking.
            this.handlePersistingWorklist(documentManager.getSigcapQueueId(), documentBean);
        }
        return documentManager.getDocumentBean();
    }
    
    /**
     * Creates a link row between the bean's worklist and the given sigcap queue entry. Each call
     * inserts a new row and does not check for an existing link.
     */
    private void handlePersistingWorklist(Integer sigcapQueueId, DocumentBean documentBean) {
        ServiceEnquiryWorklist serviceEnquiryWorklist = serviceEnquiryWorklistFacade.find(documentBean.getServiceEnquiryWorklistId());
        SigcapQueue sigcapQueue = sigcapQueueFacade.find(sigcapQueueId);
        ServiceEnquiryWorklistToSigcapQueueMap map = new ServiceEnquiryWorklistToSigcapQueueMap();
        map.setServiceEnquiryWorklistId(serviceEnquiryWorklist);
        map.setSigcapQueueId(sigcapQueue);
        serviceEnquiryWorklistToSigcapQueueMapFacade.create(map);
    }
    
    /**
     * Parses a TimeClockingDTO, logs its details and records it through the time-clocking manager.
     * Any parse or IO error sets "FAILURE".
     */
    @POST
    @Secured
    @Produces("application/json")
    @Consumes("application/json")
    @Path("timeclocking/sync")
    public ReturnDTO postTimeClockingRequest(String dtoJson) {
        ReturnDTO returnDTO = new ReturnDTO();
        returnDTO.setStatus("SUCCESS");
        System.out.println("dtoJson = " + dtoJson);
        TimeClockingDTO timeClockingDTO = new TimeClockingDTO();
        try {
            this.mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            timeClockingDTO = this.mapper.readValue(dtoJson, TimeClockingDTO.class);
            System.out.println("TimeClockingDTO Details \n" + timeClockingDTO.details());
            this.timeClockingManager.clockTime(timeClockingDTO);
        } catch (JsonParseException e) {
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        } catch (JsonMappingException e) {
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        } catch (IOException e) {
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        }
        return returnDTO;
    }
    
    /**
     * Parses a PhotoDTO and creates any missing customer locations for the photo's location before
     * handing the upload to a new PhotoUploadManager. Doing it in this order means the locations
     * exist when the upload is handled.
     */
    @POST
    @Secured
    @Produces("application/json" )
    @Consumes( "application/json" )
    @Path("photo/upload")
    public ReturnDTO postPhotoUploadRequest(String dtoJson) {
        ReturnDTO returnDTO = new ReturnDTO();
        returnDTO.setStatus("SUCCESS");
        PhotoDTO photoDTO = new PhotoDTO();
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            photoDTO = mapper.readValue(dtoJson, PhotoDTO.class);
            System.out.println("PhotoDTO Details \n" + photoDTO.details());
            this.customerLocationManager.createNewCustomerLocationsIfRequired(photoDTO.getLocation());
            PhotoUploadManager photoUploadManager = new PhotoUploadManager();
            photoUploadManager.handleUpload(photoDTO);
            
        } catch (JsonParseException e) {
            returnDTO.setStatus("FAILURE");      
            e.printStackTrace();
        } catch (JsonMappingException e) {
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        } catch (IOException e) {
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        } catch (SecurityException ex) {
            returnDTO.setStatus("FAILURE");
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalStateException ex) {
            returnDTO.setStatus("FAILURE");
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
        } 
        return returnDTO;
    }
    
    /**
     * Parses a DocumentBean and passes it to the stock-take manager. Only parse and IO errors set
     * "FAILURE".
     */
    @POST
    @Secured
    @Produces("application/json" )
    @Consumes( "application/json" )
    @Path("stocktake/sync")
    public ReturnDTO postStockTake(String dtoJson) {
        ReturnDTO returnDTO = new ReturnDTO();
        returnDTO.setStatus("SUCCESS");
        System.out.println("dtoJson = " + dtoJson);
        DocumentBean documentBean = new DocumentBean();
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            documentBean = mapper.readValue(dtoJson, DocumentBean.class);
            stockTakeManager.processStockTake(documentBean);
        } catch (JsonParseException e) {
            returnDTO.setStatus("FAILURE");      
            e.printStackTrace();
        } catch (JsonMappingException e) {
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        } catch (IOException e) {
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        }
        return returnDTO;
    }

    @GET
    @Produces("application/xml")
    public String getXml() {
        throw new UnsupportedOperationException();
    }

    @PUT
    @Consumes("application/xml")
    public void putXml(String content) {
    }

    /**
     * Lists the package accessories of one plant description. Each rental accessory gives a bean
     * with its Pdesc id, quantity and STANDARD-tender weekly rate. Each sale accessory gives a
     * bean with the product's key, quantity and current sell price. Rental entries come first, so
     * a plant with two rental accessories and one sale accessory returns three beans, the first
     * two carrying weekly rates.
     */
    @GET
    @Secured
    @Produces("application/json")
    @Path("/plant/getaccessories/{pdesc}")
    public AccessoryBeanList getPlantAccessories(@PathParam("pdesc") String pdesc) {
        AccessoryBeanList bean = new AccessoryBeanList();
        ie.galrirel.JData.Configuration.create("BusinessLogicServices.ini");
        ie.galrirel.JData.DBConnection.newConnection("TEST");
        ie.galrirel.accounts.common.Money.setBaseCurrency(ie.galrirel.accounts.common.SystemConfiguration.getHomeCurrency());
        ApplicationProperties.reload();
        try {
            Integer pdescId = new Integer(pdesc);
            PlantDesc plantDesc = PlantDesc.findById(pdescId );
            List<HAccess> packageRentalLines = plantDesc.getPackageRentalList();
            List<SAccess> packageSaleLines = plantDesc.getPackageSaleList();
            for (HAccess haccess : packageRentalLines) {
                AccessoryBean accessoryBean = new AccessoryBean();
                accessoryBean.setPdescid(haccess.getMyPlantDesc().getId());
                accessoryBean.setQty(new BigDecimal(haccess.getQty()));
                // The rate is always taken from the tender named "STANDARD", whichever customer
                // the accessory ends up on.
                Hrates hrates = hratesFacade.findHrateByTenderAndPdesc("STANDARD", haccess.getMyPlantDesc().getCod());
                accessoryBean.setRate(hrates.getWeek());
                bean.getAccessories().add(accessoryBean);
            }
            for (SAccess saccess : packageSaleLines) {
                AccessoryBean accessoryBean = new AccessoryBean();
                ProductType productType = ProductType.findbyPlu(saccess.getProduct());
                accessoryBean.setProductId(productType.getNsuk());
                accessoryBean.setQty(new BigDecimal(saccess.getQty()));
                accessoryBean.setRate(productType.getCurrSellPrice());
                bean.getAccessories().add(accessoryBean);
            }
            return bean;
        } catch (NumberFormatException nf) {
            // A non-numeric pdesc returns the empty list that was created before parsing.
            return bean;
        }
    }

    /**
     * Previews the detail lines a contract would get for one plant. A contract process that is
     * never saved is created for the customer and package sequence, one rental line of the plant
     * is added, and every rental and sale line then on the process document is converted to DTOs.
     * Lines the library adds alongside the plant are therefore returned as well.
     */
    @GET
    @Secured
    @Produces("application/json")
    @Path("/getdetaillineforpdesc/{cust}/{pdesc}/{packageseq}")
    public DetailLineDTOListBean getDetailLineForPdesc(@PathParam("cust") String cust, @PathParam("pdesc") String pdesc, @PathParam("packageseq") String packageSeq) {
        DetailLineDTOListBean detailLineDTOListBean = new DetailLineDTOListBean();
        ie.galrirel.JData.Configuration.create("BusinessLogicServices.ini");
        ie.galrirel.JData.DBConnection.newConnection("TEST");
        ie.galrirel.accounts.common.Money.setBaseCurrency(ie.galrirel.accounts.common.SystemConfiguration.getHomeCurrency());
        ApplicationProperties.reload();
        // The depot comes from the configured "location" and supplies the default cash customer.
        // The operator with key 1 is set in SystemInfo before any process object is built.
        Depot depot = ie.galrirel.accounts.common.Depot.findbyPK(configuration.getInt("location"));
        ie.galrirel.accounts.common.Operator operator = ie.galrirel.accounts.common.Operator.findbyPK((short)1);
        ie.galrirel.accounts.common.SystemInfo.setOperatorOnly(operator);
        try {
            Integer custId = new Integer(cust);
            Integer pdescId = new Integer(pdesc);
            PlantDesc plantDesc = PlantDesc.findById(pdescId );
            Customer customer;
            // A customer id of 0 selects the depot's default cash customer instead of a lookup.
            if (custId == 0) {
                customer = depot.getDefaultCashCust();
            } else {
                customer = Customer.findbyId(custId);
            }
            Integer packageSeqInt = Integer.parseInt(packageSeq);
            ProcessNewContractFromJemser process = new ProcessNewContractFromJemser();
            // The package sequence is narrowed to short, so values outside the short range wrap
            // around. For example, 40000 becomes -25536.
            process.setPackageSeq(packageSeqInt.shortValue());
            process.setCustomer(customer);
            // The plant is always added with a quantity of 1.
            process.addRentalLine(plantDesc, 1);

            detailLineDTOListBean.setDetailLineDTOs(SimpleDetailLineBeanFactory.buildDetailLineDTOListFromDetailLines(process.getDocument().getRentalLines(), process.getDocument().getSaleLines()));
            return detailLineDTOListBean;
        } catch (NumberFormatException nf) {
            return detailLineDTOListBean;
        }
    }
    
    /**
     * Works the same way as getDetailLineForPdesc, except that pdesc is a code passed directly to
     * findbyPK as a string, so only cust and packageseq can fail to parse.
     */
    @GET
    @Secured
    @Produces("application/json")
    @Path("/getdetaillineusingpdesc/{cust}/{pdesc}/{packageseq}")
    public DetailLineDTOListBean getDetailLineForPdescUsingPdesc(@PathParam("cust") String cust, @PathParam("pdesc") String pdesc, @PathParam("packageseq") String packageSeq) {
        DetailLineDTOListBean detailLineDTOListBean = new DetailLineDTOListBean();
        ie.galrirel.JData.Configuration.create("BusinessLogicServices.ini");
        ie.galrirel.JData.DBConnection.newConnection("TEST");
        ie.galrirel.accounts.common.Money.setBaseCurrency(ie.galrirel.accounts.common.SystemConfiguration.getHomeCurrency());
        ApplicationProperties.reload();
        Depot depot = ie.galrirel.accounts.common.Depot.findbyPK(configuration.getInt("location"));
        ie.galrirel.accounts.common.Operator operator = ie.galrirel.accounts.common.Operator.findbyPK((short)1);
        ie.galrirel.accounts.common.SystemInfo.setOperatorOnly(operator);
        try {
            Integer custId = new Integer(cust);
            PlantDesc plantDesc = PlantDesc.findbyPK(pdesc);
            Customer customer;
            if (custId == 0) {
                customer = depot.getDefaultCashCust();
            } else {
                customer = Customer.findbyId(custId);
            }
            Integer packageSeqInt = Integer.parseInt(packageSeq);
            ProcessNewContractFromJemser process = new ProcessNewContractFromJemser();
            process.setPackageSeq(packageSeqInt.shortValue());
            process.setCustomer(customer);
            process.addRentalLine(plantDesc, 1);

            detailLineDTOListBean.setDetailLineDTOs(SimpleDetailLineBeanFactory.buildDetailLineDTOListFromDetailLines(process.getDocument().getRentalLines(), process.getDocument().getSaleLines()));
            return detailLineDTOListBean;
        } catch (NumberFormatException nf) {
            return detailLineDTOListBean;
        }
    }
    
    /**
     * Prices one rental line from a DetailLineDTO. The DTO's values are copied onto a new rental
     * of a contract process that is never saved. The process's RentalLineManager is then given the
     * same values and recalculates days, time charged and rates. Its price item supplies the
     * charge lines, the goods value excluding VAT and the VAT, which are returned as a DTO.
     */
    @POST
    @Secured
    @Produces("application/json")
    @Path("/calculaterentalline")
    public DetailLineDTO calculateRentalLineFromDetailLineDTO(String dtoJson) {
        DetailLineDTO detailLineToCalculate = new DetailLineDTO();
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            detailLineToCalculate = mapper.readValue(dtoJson, DetailLineDTO.class);
        } catch (IOException ex) {
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
        }
        ie.galrirel.JData.Configuration.create("BusinessLogicServices.ini");
        ie.galrirel.JData.DBConnection.newConnection("TEST");
        ie.galrirel.accounts.common.Money.setBaseCurrency(ie.galrirel.accounts.common.SystemConfiguration.getHomeCurrency());
        ApplicationProperties.reload();
        Depot depot = ie.galrirel.accounts.common.Depot.findbyPK(configuration.getInt("location"));
        ie.galrirel.accounts.common.Operator operator = ie.galrirel.accounts.common.Operator.findbyPK((short)1);
        ie.galrirel.accounts.common.SystemInfo.setOperatorOnly(operator);
        Customer customer = Customer.findbyId(detailLineToCalculate.getCustId());                        
        ProcessNewContractFromJemser process = new ProcessNewContractFromJemser();
        process.setCustomer(customer);
        RentalLine aRentalLine = process.addNewRental();
	// These values are set on the line here and then passed again through the manager's own
	// setters below, before recalculation.
	aRentalLine.setPdesc(detailLineToCalculate.getPdesc());
	if (detailLineToCalculate.getReg() != null) {
            aRentalLine.setReg(detailLineToCalculate.getReg());
	}
	aRentalLine.setQty(detailLineToCalculate.getQty().intValue());
	aRentalLine.setDateFrom(detailLineToCalculate.getFromDate());
	aRentalLine.setDateDueBack(detailLineToCalculate.getToDate());
	if (detailLineToCalculate.getDiscount() != null) {
	    aRentalLine.setDiscount(detailLineToCalculate.getDiscount());	
	}
	// A full charge line from the DTO takes precedence. The weekly rate is used only when no
	// charge line is given, and it sets only the week charge.
	if (detailLineToCalculate.getChargeLine() != null) {
	    aRentalLine.setChargeLines(ChargeLineFactory.buildChargeLines(detailLineToCalculate.getChargeLine()));
	} else if (detailLineToCalculate.getWeeklyRate() != null) {
	    aRentalLine.getChargeLines().setWeek(detailLineToCalculate.getWeeklyRate());
	}                                     
        RentalLineManager rentalLineManager = process.getRentalLineManager();
        rentalLineManager.setRentalLine(aRentalLine);
	rentalLineManager.setPlantDesc(detailLineToCalculate.getPdesc(), true);
        // An empty reg string is treated like a missing one, so the manager gets a null single
        // item.
        if ( detailLineToCalculate.getReg() != null
               && !detailLineToCalculate.getReg().isEmpty()) {
            rentalLineManager.setSingleItem(this.getSingleItem(detailLineToCalculate));
        } else {
            rentalLineManager.setSingleItem((SingleItem) null);
        }
	rentalLineManager.setQty(detailLineToCalculate.getQty().intValue());
	rentalLineManager.setDateFrom(detailLineToCalculate.getFromDate());
        // When no end date is given, the start date is used as the end date, which prices a
        // one-date hire.
        if (detailLineToCalculate.getToDate() != null) {
            rentalLineManager.setDateTo(detailLineToCalculate.getToDate());
        } else {
            rentalLineManager.setDateTo(detailLineToCalculate.getFromDate());
        }    
	if (detailLineToCalculate.getChargeLine() != null) {
	    rentalLineManager.getPriceItem().setChargeLines(ChargeLineFactory.buildChargeLines(detailLineToCalculate.getChargeLine()));
	} else if (detailLineToCalculate.getWeeklyRate() != null) {
	    rentalLineManager.getPriceItem().getChargeLines().setWeek(detailLineToCalculate.getWeeklyRate());
	}
        // Days are worked out before the time charged, and the rate change runs last with false.
        // The resulting price-item charge lines are then copied back onto the rental line.
        rentalLineManager.handleHowManyDays(true);
        rentalLineManager.handleTimeCharged(true);
        rentalLineManager.handleRateChange(false);
        rentalLineManager.getRentalLine().setChargeLines(rentalLineManager.getPriceItem().getChargeLines());
        RentalLine rentalLineCalculated = rentalLineManager.getRentalLine();
        // Goods and VAT come from the manager's price item, not from the values sent in the DTO.
        rentalLineCalculated.setGoods(rentalLineManager.getPriceItem().getTotalSellPriceExVat());
        rentalLineCalculated.setVat(rentalLineManager.getPriceItem().getVatValue());
        return SimpleDetailLineBeanFactory.createDetailLineDTOBeanFromRentalLine(rentalLineCalculated);
    }

    /**
     * A reg equal to "9" takes the path that builds an item in memory. Any other reg looks up an
     * existing item by Pdesc code and reg.
     */
    private SingleItem getSingleItem(DetailLineDTO detailLineDTO) {
        SingleItem singleItem = new SingleItem();
        if (detailLineDTO.getReg().equals("9")) {
            singleItem = this.buildCrossHireSingleItem(detailLineDTO);
        } else {
            singleItem = SingleItem.findbyPdescCod(detailLineDTO.getPdesc(), detailLineDTO.getReg());
        }
        return singleItem;
    }

    /**
     * Builds an item that is never looked up or saved. The reg becomes its cod, its asset reg is
     * "H" and its stat is 1. The location is narrowed to short, and the DTO's contract document
     * number is attached.
     */
    private SingleItem buildCrossHireSingleItem(DetailLineDTO detailLineDTO) {
        SingleItem singleItem = new SingleItem();
        singleItem.setPdesc(detailLineDTO.getPdesc());
        singleItem.setCod(detailLineDTO.getReg());
        singleItem.setAssetReg("H");
        singleItem.setLocation(detailLineDTO.getLocation().shortValue());
        singleItem.setContract(detailLineDTO.getContractDocumentNumber());
        singleItem.setStat((short) 1);
        return singleItem;
    }

    /**
     * Previews the detail lines for one product. A single sale line of quantity one is added to a
     * contract process that is never saved, for the customer (0 means the depot's default cash
     * customer), and all resulting rental and sale lines are converted to DTOs.
     */
    @GET
    @Secured
    @Produces("application/json")
    @Path("/getdetaillineforproduct/{cust}/{product}")
    public DetailLineDTOListBean getDetailLineForProduct(@PathParam("cust") String cust, @PathParam("product") String product) {
        DetailLineDTOListBean detailLineDTOListBean = new DetailLineDTOListBean();
        ie.galrirel.JData.Configuration.create("BusinessLogicServices.ini");
        ie.galrirel.JData.DBConnection.newConnection("TEST");
        ie.galrirel.accounts.common.Money.setBaseCurrency(ie.galrirel.accounts.common.SystemConfiguration.getHomeCurrency());
        ApplicationProperties.reload();
        Depot depot = ie.galrirel.accounts.common.Depot.findbyPK(configuration.getInt("location"));
        ie.galrirel.accounts.common.Operator operator = ie.galrirel.accounts.common.Operator.findbyPK((short)1);
        ie.galrirel.accounts.common.SystemInfo.setOperatorOnly(operator);
        try {
            Integer custId = new Integer(cust);
            Integer productTypeId = new Integer(product);
            ProductType productType = ProductType.findbyPK(productTypeId);
            Customer customer;
            if (custId == 0) {
                customer = depot.getDefaultCashCust();
            } else {
                customer = Customer.findbyId(custId);
            }
            ProcessNewContractFromJemser process = new ProcessNewContractFromJemser();
            process.setCustomer(customer);
            process.addSaleLine(productType, BigDecimal.ONE);
            detailLineDTOListBean.setDetailLineDTOs(SimpleDetailLineBeanFactory.buildDetailLineDTOListFromDetailLines(process.getDocument().getRentalLines(), process.getDocument().getSaleLines()));
            return detailLineDTOListBean;
        } catch (NumberFormatException nf) {
            return detailLineDTOListBean;
        }
    }
    
    /**
     * Returns the weekly rate of one plant description under the named tender, using only injected
     * facades. A non-numeric pdesc returns a wrapper with no value set.
     */
    @GET
    @Secured
    @Produces("application/json")
    @Path("/plant/getrate/{tenderName}/{pdesc}")
    public BigDecimalWrapperBean getPlantRate(@PathParam("tenderName") String tenderName, @PathParam("pdesc") String pdesc) {
        BigDecimalWrapperBean rate = new BigDecimalWrapperBean();
        try {
            Integer pdescId = new Integer(pdesc);
            Pdesc pdescEntity = pdescFacade.find(pdescId);
            
            Hrates hrates = hratesFacade.findHrateByTenderAndPdesc(tenderName, pdescEntity.getCod());
            rate.setValue(hrates.getWeek());
            return rate;
        } catch (NumberFormatException nf) {
            return rate;
        }
    }
    
    @GET
    @Secured
    @Produces("application/json")
    @Path("/product/getcurrsellprice/{productType}")
    public BigDecimalWrapperBean getProductCurrSellPrice(@PathParam("productType") String productType) {
        BigDecimalWrapperBean currSellPrice = new BigDecimalWrapperBean();
        try {
            Integer productTypeId = new Integer(productType);
            // The entity class is written out in full because the library ProductType imported
            // above has the same simple name.
            ie.torletec.www.businesslogic.database.entities.ProductType productTypeEntity = productTypeFacade.find(productTypeId);
            currSellPrice.setValue(productTypeEntity.getCurrSellPrice());
            return currSellPrice;
        } catch (NumberFormatException nf) {
            return currSellPrice;
        }
    }
    
    /**
     * Queues a return from an off-hire docket. The location, docket number and request id are
     * serialized into a ReturnFromOffhireBean, which is stored as the entry's JSON under
     * RETURN_FROM_OFFHIRE next to a DocumentBean that carries only the request id.
     */
    @GET
    @Secured
    @Produces("application/json")
    @Path("/createreturnfromoffhire/{location}/{offhireDocketNumber}/{request}")
    public ReturnDTO createReturnFromOffhire(@PathParam("location") String location, @PathParam("offhireDocketNumber") String offhireDocketNumber, @PathParam("request") String request) {
        ReturnDTO returnDTO = new ReturnDTO();
        returnDTO.setStatus("SUCCESS");
        try {
            
            Integer locationId = new Integer(location);
            Integer offhireDocketNumberId = new Integer(offhireDocketNumber);
            Integer requestId = new Integer(request);
            ReturnFromOffhireBean returnFromOffhireBean = new ReturnFromOffhireBean();
            returnFromOffhireBean.setLocation(locationId);
            returnFromOffhireBean.setOffhireDocketNumber(offhireDocketNumberId);
            returnFromOffhireBean.setRequestId(requestId);
            DocumentBean documentBean = new DocumentBean();
            documentBean.setRequestId(requestId);
            
            // Only instantiate the queue entry if it's not already present 
            if (!documentBeanQueueFacade.isDocumentBeanQueueEntryAlreadyPresent(requestId, QueueTypeDefinitions.RETURN_FROM_OFFHIRE)) {
                documentBeanQueueManager.addDocumentBeanToQueue(documentBean, QueueTypeDefinitions.RETURN_FROM_OFFHIRE, mapper.writeValueAsString(returnFromOffhireBean));
            }
            return returnDTO;
        } catch (NumberFormatException nf) {
            return returnDTO;
        } catch (IOException ex) {
            Logger.getLogger(DocumentResource.class.getName()).log(Level.SEVERE, null, ex);
        }
        return returnDTO;
    }
    
    /**
     * Lists what a customer could return today. A ProcessReturn dated now is created for the
     * customer and fills itself with all the customer's detail lines, and each rental line and
     * each sale line is converted to a DTO, rental lines first.
     */
    @GET
    @Secured
    @Produces("application/json")
    @Path("/getreturnlinesforcustomer/{cust}")
    public DetailLineDTOListBean getReturnLinesForCustomer(@PathParam("cust") String cust) {
        DetailLineDTOListBean detailLineDTOListBean = new DetailLineDTOListBean();
        ie.galrirel.JData.Configuration.create("BusinessLogicServices.ini");
        ie.galrirel.JData.DBConnection.newConnection("TEST");
        ie.galrirel.accounts.common.Money.setBaseCurrency(ie.galrirel.accounts.common.SystemConfiguration.getHomeCurrency());
        ApplicationProperties.reload();
        // Unlike the other setup blocks, this one also calls
        // SetApplicationProperties.setProperties before the operator with key 1 is set.
        SetApplicationProperties.setProperties();
        ie.galrirel.accounts.common.Operator operator = ie.galrirel.accounts.common.Operator.findbyPK((short)1);
        ie.galrirel.accounts.common.SystemInfo.setOperatorOnly(operator);
        try {
            Integer custId = new Integer(cust);
            ProcessReturn processReturn = new ProcessReturn();
            Customer customer = Customer.findbyId(custId);
            processReturn.setDate(new Date());
            processReturn.setCustomer(customer);
            processReturn.addAllDetailLines();
            // The document's line lists are iterated as Object, so each element is cast to
            // RentalLine here and to SaleLine in the next loop.
            for (Object each : processReturn.getDocument().getRentalLines()) {
                RentalLine rentalLine = (RentalLine) each;
                detailLineDTOListBean.getDetailLineDTOs().add(SimpleDetailLineBeanFactory.createDetailLineDTOBeanFromRentalLine(rentalLine));
            }
            for (Object each : processReturn.getDocument().getSaleLines()) {
                SaleLine saleLine = (SaleLine) each;
                detailLineDTOListBean.getDetailLineDTOs().add(SimpleDetailLineBeanFactory.createDetailLineDTOBeanFromSaleLine(saleLine));
            }
            
            return detailLineDTOListBean;
        } catch (NumberFormatException e) {
            return detailLineDTOListBean;
        }
    }
    
    @GET
    @Secured
    @Produces("application/json")
    @Path("/document-terms")
    public DocumentTermsBean getDocumentTerms() {
        return documentTermsFacade.findDocumentTermsBean();
    }
    /**
     * Parses a list of plant status checks and saves it through the factory. The result echoes the
     * list after saving, so any values set during the save appear in the response. Data-layer
     * errors set "FAILURE".
     */
    @POST
    @Secured
    @Produces("application/json" )
    @Consumes( "application/json" )
    @Path("plantstatuscheck/sync")
    public ReturnDTO postPlantStatusCheck(String dtoJson) {
        ReturnDTO returnDTO = new ReturnDTO();
        returnDTO.setStatus("SUCCESS");
        PlantStatusCheckListBean plantStatusCheckListBean = new PlantStatusCheckListBean();
        try {
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            plantStatusCheckListBean = mapper.readValue(dtoJson, PlantStatusCheckListBean.class);
            System.out.println("Starting PlantStatusCheck Sync");
            plantStatusCheckFactory.SavePlantStatusCheck(plantStatusCheckListBean);
            returnDTO.setResult(mapper.writeValueAsString(plantStatusCheckListBean));
        } catch (JsonParseException e) {
            returnDTO.setStatus("FAILURE");      
            e.printStackTrace();
        } catch (JsonMappingException e) {
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        } catch (IOException e) {
            returnDTO.setStatus("FAILURE");
            e.printStackTrace();
        } catch (JDataRuntimeException ex) {
            returnDTO.setStatus("FAILURE");
            ex.printStackTrace();
        }
        
        return returnDTO;
    }
    
    /**
     * Takes a JSON array of queue ids and returns the processing status of each matching entry. A
     * data-layer error is printed and an empty list is returned.
     */
    @POST
    @Secured
    @Produces("application/json" )
    @Consumes( "application/json" )
    @Path("documentbeanqueue/check")
    public List<DocumentProcessingQueueBean> postQueryDocumentProcessingQueue(Integer ids[] )  {
        List<DocumentProcessingQueueBean> processingQueue = new ArrayList<DocumentProcessingQueueBean>();
        try {
            processingQueue = documentBeanQueueFacade.findDocumentProcessingStatusByIds(ids);
        } catch (JDataRuntimeException ex) {
            ex.printStackTrace();
        }
        
        return processingQueue;
    }
    
    @GET
    @Produces("application/json" )
    @Path("getdocumentimages/{sigcapQueueId}")
    public DocumentImagesBean getDocumentImages(@PathParam("sigcapQueueId") Integer id) {
        initDbConnection();
        DocumentImagesBeanFactory factory = new DocumentImagesBeanFactory(id);
        return factory.buildDocumentImagesBean();
    }
    
    /**
     * Performs the shared library setup once for the image endpoint: configuration, connection,
     * base currency, a properties reload, a depot lookup from the configured "location", and the
     * operator with key 1 set in SystemInfo.
     */
    private void initDbConnection() {
        ie.galrirel.JData.Configuration.create("BusinessLogicServices.ini");
        ie.galrirel.JData.DBConnection.newConnection("TEST");
        Money.setBaseCurrency(SystemConfiguration.getHomeCurrency());
        ApplicationProperties.reload();
        ie.galrirel.accounts.common.Depot depot = ie.galrirel.accounts.common.Depot.findbyPK(configuration.getInt("location"));
        ie.galrirel.accounts.common.Operator operator = ie.galrirel.accounts.common.Operator.findbyPK(new Integer(1).shortValue());
        ie.galrirel.accounts.common.SystemInfo.setOperatorOnly(operator);
    }
    @POST
    @Produces("application/json" )
    @Consumes( "application/json" )
    @Path("getfullimagefordocumentimagebean")
    public DocumentImageBean getDocumentImageBean(DocumentImageBean documentImageBean) {
        return DocumentImagesBeanFactory.getDocumentImageBeanFullsize(documentImageBean.getImageUrl());
    }
    /**
     * Builds a report print for the posted set of images and returns it wrapped in a single
     * DocumentImageBean.
     */
    @POST
    @Produces("application/json" )
    @Consumes( "application/json" )
    @Path("getjasperprintfordocumentimagebean")
    public DocumentImageBean getJasperPrintForDocumentImageBean(DocumentImagesBean documentImagesBean) {
        BuildJasperPrintForWsJob build = new BuildJasperPrintForWsJob(documentImagesBean);
        return build.buildDocumentImageBeanContainingJasperPrint();
    }
}
