/*
 * Exposes product catalogue reads under the /product path, plus one endpoint that creates a Pdesc.
 * Most timestamp endpoints convert their {date} path segment through the shared DateFormatUtility
 * and hand it to ProductTypeFacade or BarcodeFacade, which return beans ready to serialise. The
 * stock-level variants also pass a depot id. A few endpoints run named queries on the entity
 * manager directly. The create path persists the entity and flushes, then builds the Location
 * header from the stored id and code.
 */
package ie.torletec.www.businesslogic.services.rest;

import ie.torletec.www.businesslogic.bean.BinLocationBean;
import ie.torletec.www.businesslogic.bean.PTSerialBean;
import ie.torletec.www.businesslogic.bean.SimpleBarcodeBean;
import ie.torletec.www.businesslogic.bean.SimpleEquipmentBean;
import ie.torletec.www.businesslogic.bean.SimpleProductTypeBarcodeBean;
import ie.torletec.www.businesslogic.bean.SimpleProductTypeBean;
import ie.torletec.www.businesslogic.bean.SimpleProductTypeGroupBean;
import ie.torletec.www.businesslogic.database.entities.Pdesc;
import ie.torletec.www.businesslogic.database.entities.ProductType;
import ie.torletec.www.businesslogic.database.facade.BarcodeFacade;
import ie.torletec.www.businesslogic.database.facade.BinLocationFacade;
import ie.torletec.www.businesslogic.database.facade.ProductTypeFacade;
import ie.torletec.www.businesslogic.factory.DocWrapperFactory;
import ie.torletec.www.businesslogic.factory.SimpleEquipmentBeanFactory;
import ie.torletec.www.businesslogic.factory.SimpleProductTypeBeanFactory;
import ie.torletec.www.businesslogic.security.Secured;
import ie.torletec.www.businesslogic.utilities.binlocationmanager.BinLocationManager;
import ie.torletec.www.businesslogic.utilities.dateutilities.DateFormatUtility;

import java.net.URI;
import java.util.List;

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
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import javax.xml.bind.JAXBElement;

@Stateless
@LocalBean
@Path("/product")
public class ProductResource {

    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;

    @Context
    UriInfo uriInfo;
    @Context
    Request request;
    private DateFormatUtility date = new DateFormatUtility();

    @EJB
    private ProductTypeFacade productTypeFacade;

    @EJB
    private BarcodeFacade barcodeFacade;

    @EJB
    private DocWrapperFactory docWrapperFactory;

    @EJB
    private BinLocationFacade binLocationFacade;

    @EJB
    private BinLocationManager binLocationManager;

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getall")
    public List<ProductType> getProducts() {
        // The BYPASS hint makes the query read ProductType rows from the database instead of the
        // shared cache. The entities themselves are serialised, not simple beans.
        return em.createNamedQuery("ProductType.findAll").setHint("javax.persistence.cache.retrieveMode", "BYPASS").getResultList();
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getsimpleproducttypebean")
    public List<SimpleProductTypeBean> getSimpleProductTypeBeans() {
        List<ProductType> products = productTypeFacade.findAll();
        // Every product type is loaded first and then mapped one-to-one by the static factory, so
        // the response size grows with the whole table.
        return SimpleProductTypeBeanFactory.produceBeans(products);
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("simpleequipmentbean/{id}")
    public List<SimpleEquipmentBean> getSimpleEquipmentBeans(@PathParam("id") String id) {
        Query query = em.createNamedQuery("Pdesc.findGreaterThanId");
        // new Integer throws NumberFormatException for text such as "abc", and nothing here
        // catches it. A value such as "42" is bound as the named query's id parameter.
        query.setParameter("id", new Integer(id));
        List<Pdesc> pdescs = query.getResultList();
        return SimpleEquipmentBeanFactory.produceBeans(pdescs);
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getsimpleproducttypebeangreaterthan/timestamp/{date}")
    public List<SimpleProductTypeBean> getProductTypeByTimestamp(@PathParam("date") String tStamp) {
        return productTypeFacade.findAllSimpleProductTypeBeanByTimeStamp(date.convertDate(tStamp));
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getsimpleproducttypebeangreaterthanwithstocklevels/timestamp/{date}/{depot}")
    public List<SimpleProductTypeBean> getProductTypeByTimestampWithStock(@PathParam("date") String tStamp, @PathParam("depot") Integer depot) {
        // depot is converted by the JAX-RS runtime, so a non-numeric segment is rejected before
        // this method runs.
        return productTypeFacade.findAllSimpleProductTypeBeanByTimeStampWithStockLevels(date.convertDate(tStamp), depot);
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getsimpleworkshopproducttypebean/all/")
    public List<SimpleProductTypeBean> getAllWorkshopProductTypes() {
        // No timestamp or depot is taken; the facade call has no arguments despite its name.
        return productTypeFacade.findAllSimpleWorkshopProductTypeBeanByTimeStamp();
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getlivesimpleproducttypebean")
    public List<Object> getLiveProductType() {
        // The live beans are wrapped by DocWrapperFactory into document elements, which is why the
        // declared element type is Object.
        return docWrapperFactory.wrapListWithDocElement(
                productTypeFacade.findAllLiveSimpleProductTypeBeanByTimeStamp());
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getsimpleproducttypegroupbeangreaterthan/timestamp/{date}")
    public List<SimpleProductTypeGroupBean> getProductTypeGroupByTimestamp(@PathParam("date") String tStamp) {
        return productTypeFacade.findAllSimpleProductTypeGroupBeanByTimeStamp(date.convertDate(tStamp));
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getsimpleproducttypegroupbeangreaterthanwithstocklevels/timestamp/{date}/{depot}")
    public List<SimpleProductTypeGroupBean> getProductTypeGroupByTimestampWithStockLevels(@PathParam("date") String tStamp, @PathParam("depot") Integer depot) {
        return productTypeFacade.findAllSimpleProductTypeGroupBeanByTimeStampWithStockLevels(date.convertDate(tStamp), depot);
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getsimpleproducttypebarcodebeangreaterthan/timestamp/{date}")
    public List<SimpleProductTypeBarcodeBean> getProductTypeBarcodeByTimestamp(@PathParam("date") String tStamp) {
        return productTypeFacade.findAllSimpleProductTypeBarcodeBeanByTimeStamp(date.convertDate(tStamp));
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getptserialbeangreaterthan/timestamp/{date}")
    public List<PTSerialBean> getPTSerialByTimestamp(@PathParam("date") String tStamp) {
        return productTypeFacade.findAllPTSerialBeanByTimeStamp(date.convertDate(tStamp));
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getbarcodegreaterthan/timestamp/{date}")
    public List<SimpleBarcodeBean> getBarcodeByTimestamp(@PathParam("date") String tStamp) {
        return barcodeFacade.findAllSimpleBarcodeBeanByTimeStamp(date.convertDate(tStamp));
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getallbinlocations")
    public List<BinLocationBean> getAllBinLocations() {
        List<BinLocationBean> beans = binLocationFacade.getAllBinLocations();
        // The response is the same list object the facade produced, after it has been passed to
        // the bin location manager. Whatever the manager does to that list is what the client
        // receives.
        binLocationManager.filterBinLocationBeans(beans);
        return beans;
    }

    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("count")
    public String getCount() {
        // Every Pdesc entity is loaded just to take the list size. The count is returned as plain
        // text, so 3 rows give "3".
        List<Pdesc> pdescs = em.createNamedQuery("Pdesc.findAll").getResultList();
        int count = pdescs.size();
        return String.valueOf(count);
    }

    @POST
    @Secured
    @Consumes({MediaType.APPLICATION_JSON})
    @Path("create")
    public Response putPdesc(JAXBElement<Pdesc> pdesc) {
        // Unwraps the entity bound from the JSON request body.
        Pdesc entityPdesc = pdesc.getValue();
        try {
            long pdescId = persist(entityPdesc);
            // With id 57 and code "X1" the Location is "/57/X1". JAX-RS resolves a relative URI
            // given to Response.created against the application's base URI.
            return Response.created(URI.create("/" + pdescId + "/" + entityPdesc.getCod())).build();
        } catch (Exception e) {
            // Any failure from persisting or from building the URI becomes a 500 response with the
            // original exception attached as the cause.
            throw new WebApplicationException(e, Response.Status.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Persists the entity and returns its id.
     */
    private long persist(Pdesc pdesc) {
        em.persist(pdesc);
        // Flushing sends the insert now, so constraint or database errors are thrown inside
        // putPdesc's try block. Without it they could surface only at transaction commit, after
        // that method has returned.
        em.flush();
        System.out.println("The pdesc id is: " + pdesc.getId());

        // The id is narrowed with intValue and then widened to long for the caller.
        return pdesc.getId().intValue();
    }
}
