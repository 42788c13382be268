/*
 * Resolves a sales ledger entry, found by its id through the accounting library, to its invoice
 * header under /ihead. Each request sets up the library's static configuration and connection and
 * then loads the Sledger. Its reference, customer code and location then select the header. One
 * endpoint fetches the JPA Ihead through IheadFacade and turns it into a DocumentBean. The other
 * loads the library's own Ihead, renders its report with JasperReports and returns the first page
 * as a base64 PNG inside a PhotoDTO.
 */
package ie.torletec.www.businesslogic.services.rest;

import com.fasterxml.jackson.databind.ObjectMapper;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.rptInvoice;
import ie.torletec.www.businesslogic.database.entities.Ihead;
import ie.torletec.www.businesslogic.database.facade.IheadFacade;
import ie.torletec.www.businesslogic.factory.IheadBeanFactory;
import ie.torletec.www.businesslogic.json.DocumentBean;
import ie.torletec.www.businesslogic.json.PhotoDTO;
import ie.torletec.www.businesslogic.security.Secured;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Request;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;
import javax.xml.bind.DatatypeConverter;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

/**
 * REST Web Service
 *
 */
@Stateless
@LocalBean
@Path("/ihead")
public class IheadResource
{
    @PersistenceContext(unitName = "BusinessLogicServicesPU")
    private EntityManager em;
    
    @Context
    UriInfo uriInfo;
    @Context
    Request request;
    
    /**
     * Looks up the JPA header by location, reference and customer.
     */
    @EJB
    IheadFacade iHeadFacade; 
    
    /**
     * Converts the JPA header into the DocumentBean that is returned as JSON.
     */
    @EJB
    IheadBeanFactory iheadBeanFactory;

    private ObjectMapper objectMapper = new ObjectMapper();
    
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getiheadusingsled/{id}")
    public DocumentBean getIheadUsingSledger(@PathParam("id") String id)
    {      
        // This set-up has to come before Sledger.findbyPK because the library reads the
        // configuration and connection from static state.
        Configuration.create("BusinessLogicServices.ini");
        String schema = "TEST";
        DBConnection.newConnection(schema);
        Sledger sled = Sledger.findbyPK(Integer.parseInt(id));
        // The ledger reference is kept as a string, and parseInt throws NumberFormatException if
        // it is not numeric.
        Integer ref = Integer.parseInt(sled.getRef());
        String customer = sled.getCod();
        Short location = sled.getLocation();
        
        Ihead iHead = iHeadFacade.findIheadByLocationReferenceCustomer(location, ref, customer); 
        return iheadBeanFactory.createDocumentBeanFromIhead(iHead);
    }
    
    /**
     * Renders the first page of the invoice report for the ledger entry as a base64 PNG.
     */
    @GET
    @Secured
    @Produces(MediaType.APPLICATION_JSON)
    @Path("getreportusingsled/{id}")
    public Response getReportUsingSledger(@PathParam("id") String id)
    {      
        Configuration.create("BusinessLogicServices.ini");
        String schema = "TEST";
        DBConnection.newConnection(schema);
        Sledger sled = Sledger.findbyPK(Integer.parseInt(id));
        Integer ref = Integer.parseInt(sled.getRef());
        String customer = sled.getCod();
        Short location = sled.getLocation();
        // The ledger entry's location becomes the library's global depot before the header is
        // loaded and its report is compiled.
        Depot depot = Depot.findbyPK(location);
        SystemInfo.setDepotOnly(depot);
        // The document type defaults to "IN". Type 2 with invtype "C" gives "CA", and type 13
        // gives "CR". Because of the short-circuit, invtype is only read when the type is 2.
        String invType = "IN";
        
        if(sled.getTyp() == 2 && sled.getInvtype().equals("C"))
        {
            invType = "CA";
        }
        
        if(sled.getTyp() == 13)
        {
            invType = "CR";
        }

        // The reference goes back to text through Integer, so a stored ref of "0042" is looked up
        // as "42".
        ie.galrirel.accounts.sales.Ihead iHead = ie.galrirel.accounts.sales.Ihead.findbyPK(location, customer, ref.toString(), invType);
        
        // The report is cast to rptInvoice through Object, so a different report class would throw
        // ClassCastException here.
        rptInvoice rpt = (rptInvoice) (Object) iHead.getReport();
        // The report must be compiled before getJasperPrint can return the filled print.
        rpt.compileReport(true);
        JasperPrint jasperPrint = rpt.getJasperPrint();               
        
        BufferedImage rendered_image = null;
        try
        {
            // Renders page index 0, the first page, at 1.6 times its normal size; a JRException is
            // logged rather than rethrown.
            rendered_image = (BufferedImage) JasperPrintManager.printPageToImage(jasperPrint, 0, 1.6f);
        }
        catch(JRException ex)
        {
           Logger.getLogger(IheadResource.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        
        try
        {
            // Encodes the image as PNG into memory so the bytes can be turned into base64 below.
            ImageIO.write(rendered_image, "png", output);
        }
        catch(IOException ex)
        {
            Logger.getLogger(IheadResource.class.getName()).log(Level.SEVERE, null, ex);
        }
        
      
         // The PNG bytes become a base64 string in PhotoDTO.photoBase64, and the DTO is sent back
         // as JSON with status 200.
         String base64Image = DatatypeConverter.printBase64Binary(output.toByteArray());
         
         PhotoDTO dto = new PhotoDTO();
         dto.setPhotoBase64(base64Image);
                         
         return Response.ok(dto).build();
    }
}
