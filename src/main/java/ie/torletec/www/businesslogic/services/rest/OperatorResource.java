/*
 * Serves the /operator endpoints. These list operators, summarise each operator's first device
 * name and first mobile role, and read and update the settings that map mobile roles to document
 * request types. They also create or update an operator together with its device and role links.
 * Reads go through named queries on the injected EntityManager with the JPA retrieve-mode hint set
 * to BYPASS, so results come from the database rather than the shared cache. Writes go through the
 * injected facades, and the update path saves the operator twice so that the device link exists
 * before the role link is attached.
 */
package ie.torletec.www.businesslogic.services.rest;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import ie.torletec.www.businesslogic.bean.MobileRoleToDocumentRequestTypeBean;
import ie.torletec.www.businesslogic.bean.OperatorAndApiKeyBean;
import ie.torletec.www.businesslogic.database.entities.AndroidDevice;
import ie.torletec.www.businesslogic.database.entities.AndroidDeviceType;
import ie.torletec.www.businesslogic.database.entities.MobileRole;
import ie.torletec.www.businesslogic.database.entities.Operator;
import ie.torletec.www.businesslogic.database.entities.OperatorToAndroidDeviceMap;
import ie.torletec.www.businesslogic.database.entities.OperatorToMobileRoleMap;
import ie.torletec.www.businesslogic.database.facade.MobileRoleToDocumentRequestTypeFacade;
import ie.torletec.www.businesslogic.database.facade.OperatorFacade;
import ie.torletec.www.businesslogic.database.facade.OperatorToMobileRoleMapFacade;
import ie.torletec.www.businesslogic.factory.MobileRoleToDocumentRequestTypeBeanFactory;
import ie.torletec.www.businesslogic.security.Secured;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

@Stateless
@LocalBean
@Path("/operator")
public class OperatorResource {
    /**
     * Container-managed persistence context; every named query in this resource runs against it.
     */
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    @Context
    UriInfo uriInfo;
    @Context
    Request request;

    /**
     * Facades used to look up operators, generate codes and save them, to load the
     * role-to-document-type rows, and to find an operator's role links.
     */
    @EJB OperatorFacade operatorFacade;
    @EJB MobileRoleToDocumentRequestTypeFacade mobileRoleToDocumentRequestTypeFacade;
    @EJB OperatorToMobileRoleMapFacade operatorToMobileRoleMapFacade;


    /**
     * One mapper per bean instance, used only by the jacksongetall endpoint to turn entities into
     * a JSON string by hand.
     */
    private ObjectMapper objectMapper=new ObjectMapper();

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getall")
    public List<Operator> getSimpleOperatorBeans()  {
        // Returns the Operator entities unchanged and leaves JSON conversion to the JAX-RS
        // provider.
        Query query = em.createNamedQuery("Operator.findAll")
                .setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        return query.getResultList();
    }


    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("jacksongetall")
    public String getSimpleOperatorBeansJackson() throws JsonProcessingException {
        Query query = em.createNamedQuery("Operator.findAll")
                .setHint("javax.persistence.cache.retrieveMode", "BYPASS");
        List<Operator> operators = query.getResultList();
        // Unlike getall, the body is the string this mapper writes, so its settings rather than
        // the provider's decide the output.
        return objectMapper.writeValueAsString(operators);
    }

    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getoperatorandapikeys")
    public Response getOperatorAndApikey( ) {

        try {
            List<OperatorAndApiKeyBean> operatorAndApiKeyBeans = new ArrayList<>();
            Query query = em.createNamedQuery("Operator.findAll")
                    .setHint("javax.persistence.cache.retrieveMode", "BYPASS");
            List<Operator> operators = query.getResultList();

            // Code and username are always copied; device name and role id stay unset for an
            // operator with no device or role link.
            for (Operator operator : operators) {
                OperatorAndApiKeyBean bean = new OperatorAndApiKeyBean();
                bean.setCod(operator.getCod());
                bean.setUsername(operator.getUsername());

                List<OperatorToAndroidDeviceMap> operatorToAndroidDeviceMap = new ArrayList<>(operator.getOperatorToAndroidDeviceMapCollection());
                if (!(operatorToAndroidDeviceMap == null || operatorToAndroidDeviceMap.isEmpty())) {
                    // Only the first link in the collection's iteration order is reported, so an
                    // operator with several devices shows just one name.
                    bean.setDevicename(operatorToAndroidDeviceMap.get(0).getAndroidDeviceId().getDeviceName());
                }
                List<OperatorToMobileRoleMap> operatorToMobileRoleMap=new ArrayList<>(operator.getOperatorToMobileRoleMap());
                if (!(operatorToMobileRoleMap == null || operatorToMobileRoleMap.isEmpty())) {
                     bean.setRoleId(operatorToMobileRoleMap.get(0).getMobileRole().getId());
                }



                operatorAndApiKeyBeans.add(bean);
            }
            return Response.ok(operatorAndApiKeyBeans).build();
        } catch (Exception ex) {
            // Any failure, including one raised while walking the links, becomes a 500 whose
            // entity is the exception itself.
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(ex).build();
        }
    }


    @GET
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getmobileroles")
    public  List<MobileRoleToDocumentRequestTypeBean> getMobileRoles(){
        List<MobileRoleToDocumentRequestTypeBean> bean=new ArrayList<>();
        MobileRoleToDocumentRequestTypeBeanFactory factory=new MobileRoleToDocumentRequestTypeBeanFactory();
        try {
            // On any failure the error is printed and the empty list created above is returned, so
            // callers get an empty array rather than an error status.
            bean = factory.produceBeans(mobileRoleToDocumentRequestTypeFacade.getAllMobileRoleToDocReqType());
        }catch (Exception e){
            System.out.println(e.toString());
        }
        return bean;
    }

    @POST
    @Produces("application/text")
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("updatemobileroles")
    public  Response updateMobileRoles( MobileRoleToDocumentRequestTypeBean mobileRoleToDocReqBean ){
        MobileRoleToDocumentRequestTypeBeanFactory factory=new MobileRoleToDocumentRequestTypeBeanFactory();
        try {
            Query query = em.createNamedQuery("MobileRole.findById")
                    .setHint("javax.persistence.cache.retrieveMode", "BYPASS");
            query.setParameter("id", mobileRoleToDocReqBean.getRoleId());
            // getSingleResult throws when no role has the given id, and the catch below turns that
            // into a 500.
            MobileRole mobileRole=(MobileRole) query.getSingleResult();
            // The factory applies the bean's values to the fetched role; nothing here flushes, so
            // the change is written when the container commits the transaction.
            factory.updateBean(mobileRoleToDocReqBean,mobileRole);
        }catch (Exception e){
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(e).build();
        }
        return Response.ok().build();
    }

    @POST
    @Produces("application/text")
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("updateoperatorandapikey")
    public Response updateOperatorAndApiKey(OperatorAndApiKeyBean operatorAndApiKeyBean) {

        // An empty device name means nothing is saved, and the call still answers 200.
        if (operatorAndApiKeyBean.getDevicename().isEmpty()) {
            return Response.ok().build();
        }
        try {
            Operator operator;
            // A code of 0 marks a new operator: for example, cod 0 with username "ann" goes
            // through createOperator and receives the next code from the facade.
            if (operatorAndApiKeyBean.getCod().intValue() != 0) {
                operator = operatorFacade.findByCode(operatorAndApiKeyBean.getCod());
            } else {
                operator = createOperator(operatorAndApiKeyBean);
            }
            List<OperatorToAndroidDeviceMap> operatorToAndroidDeviceMap = new ArrayList<>(operator.getOperatorToAndroidDeviceMapCollection());
            // An existing link only gets its device renamed; the device type, depot and other
            // fields keep their values.
            if (!(operatorToAndroidDeviceMap == null || operatorToAndroidDeviceMap.isEmpty())) {
                OperatorToAndroidDeviceMap map = operatorToAndroidDeviceMap.get(0);
                AndroidDevice androidDevice = map.getAndroidDeviceId();
                androidDevice.setDeviceName(operatorAndApiKeyBean.getDevicename());
            } else {
                AndroidDevice androidDevice = new AndroidDevice();
                AndroidDeviceType androidDeviceType = new AndroidDeviceType();
                // A new device gets fixed values of 1 for its type id, depot and mobile flag, and
                // the bean's username as its person name.
                androidDeviceType.setId(1);
                androidDevice.setAndroidDeviceTypeId(androidDeviceType);
                androidDevice.setDepot(1);
                androidDevice.setDeviceName(operatorAndApiKeyBean.getDevicename());
                androidDevice.setMobile(1);
                androidDevice.setPersonName(operatorAndApiKeyBean.getUsername());

                OperatorToAndroidDeviceMap map = new OperatorToAndroidDeviceMap();
                map.setOperatorId(operator);
                map.setAndroidDeviceId(androidDevice);
                Collection<OperatorToAndroidDeviceMap> col = new ArrayList<>();
                col.add(map);
                // Replaces the collection with a single new link; this branch is reached only when
                // the copy above was empty.
                operator.setOperatorToAndroidDeviceMapCollection(col);
            }
            // The returned instance is used from here on, so the role links below are attached to
            // the saved operator rather than to the object passed in.
            operator = operatorFacade.editReturningObj(operator);
            // set mobile role
            if(operator.getCod()!=null){
                List<OperatorToMobileRoleMap> operatorToMobileRoleMapList=operatorToMobileRoleMapFacade.getOperatorMobileRoleById(operator);
                // An existing role link is repointed at the bean's role id, and only the first
                // link is changed.
                if(!operatorToMobileRoleMapList.isEmpty()){
                    Query query = em.createNamedQuery("MobileRole.findById")
                            .setHint("javax.persistence.cache.retrieveMode", "BYPASS");
                    query.setParameter("id", operatorAndApiKeyBean.getRoleId());
                    MobileRole mr=(MobileRole) query.getSingleResult();
                    operatorToMobileRoleMapList.get(0).setMobileRole(mr);

                }else{
                    OperatorToMobileRoleMap otmrm= new OperatorToMobileRoleMap();
                    otmrm.setOperator(operator);
                    Query query = em.createNamedQuery("MobileRole.findById")
                            .setHint("javax.persistence.cache.retrieveMode", "BYPASS");
                    // A new link falls back to role id 1 when the bean carries none, so a new
                    // operator sent without roleId ends up linked to role 1.
                    query.setParameter("id", operatorAndApiKeyBean.getRoleId() != null ? operatorAndApiKeyBean.getRoleId() : 1);
                    MobileRole mr=(MobileRole) query.getSingleResult();
                    otmrm.setMobileRole(mr);
                    operatorToMobileRoleMapList.add(otmrm);
                }
                operator.setOperatorToMobileRoleMap(operatorToMobileRoleMapList);
            }
            // now we need to save the operator to mobile role if it was added.
             operatorFacade.editReturningObj(operator);

        } catch (Exception e) {
            // Any exception, including a missing operator or role, returns a 500 that carries the
            // exception.
            return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(e).build();
        }
        return Response.ok().build();
    }

    /**
     * Builds an unsaved operator with the next code from the facade, the bean's username, a random
     * UUID string as password, authority 'N' and an empty email.
     */
    private Operator createOperator(OperatorAndApiKeyBean operatorAndApiKeyBean) {
        Operator newOperator = new Operator();
        newOperator.setCod(operatorFacade.getNextOperatorCod());
        newOperator.setUsername(operatorAndApiKeyBean.getUsername());
        newOperator.setPswd(UUID.randomUUID().toString());
        newOperator.setAuthority('N');
        newOperator.setEmail("");
        // Empty rather than null collections let updateOperatorAndApiKey copy them into new
        // ArrayLists without failing.
        newOperator.setOperatorToAndroidDeviceMapCollection(new ArrayList<>());
        newOperator.setOperatorToMobileRoleMap(new ArrayList<>());
        return newOperator;
    }



}
