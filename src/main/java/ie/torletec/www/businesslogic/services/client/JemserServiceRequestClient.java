/*
 * Wraps a JAX-RS client bound to the request resource of a remote service. Each method appends a
 * sub-path, fills any {n} placeholders from its String arguments with MessageFormat, and makes a
 * blocking JSON GET or POST that converts the body into the caller's response type. The
 * constructor opens a Client that stays open until close() is called, so one instance can serve
 * many calls and must be closed afterwards. Non-success statuses surface as exceptions thrown by
 * the JAX-RS get and post calls.
 */
package ie.torletec.www.businesslogic.services.client;

import java.text.MessageFormat;

import javax.ws.rs.ClientErrorException;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;

/**
 * Jersey REST client for the REST resource [request]<br> USAGE:
 * <pre>
 *        JemserServiceRequestClient client = new JemserServiceRequestClient();
 *        Object response = client.XXX(...);
 *        // do whatever with response
 *        client.close();
 * </pre>
 *
 */
public class JemserServiceRequestClient {

    /**
     * WebTarget is immutable in JAX-RS, so each path call makes a new target and this base is
     * never changed by a request.
     */
    private WebTarget webTarget;
    private Client client;
    /**
     * Used only by the no-argument constructor.
     */
    private static final String BASE_URI = "http://localhost:9090/JemserServices/webresources";

    public JemserServiceRequestClient() {
        client = ClientBuilder.newClient();
        webTarget = client.target( BASE_URI ).path( "request" );
    }

    /**
     * Both constructors append "request", so the caller passes the address of the web resources
     * root, not the request resource.
     */
    public JemserServiceRequestClient(String baseURI) {
        client = ClientBuilder.newClient();
        webTarget = client.target( baseURI ).path( "request" );
    }

    public <T> T verifyDocumentActions( Class<T> responseType, String requestId ) throws ClientErrorException {
        WebTarget resource = webTarget;
        // With requestId "42" the path becomes request/verifydocumentactions/42; a value
        // containing '/' would add extra path segments.
        resource = resource.path( MessageFormat.format( "verifydocumentactions/{0}", new Object[]{requestId} ) );
        return resource.request( MediaType.APPLICATION_JSON ).get( responseType );
    }

    public <T> T getRunCategoryBeans( Class<T> responseType ) throws ClientErrorException {
        WebTarget resource = webTarget;
        resource = resource.path( "runcategory/getall" );
        return resource.request( MediaType.APPLICATION_JSON ).get( responseType );
    }

    public <T> T deleteRequest( Class<T> responseType, String id ) throws ClientErrorException {
        WebTarget resource = webTarget;
        // Deletion is a GET, and because the base already ends in "request" the full path is
        // request/request/delete/{id}.
        resource = resource.path( MessageFormat.format( "request/delete/{0}", new Object[]{id} ) );
        return resource.request( MediaType.APPLICATION_JSON ).get( responseType );
    }

    public <T> T getRequestTypeBean( Class<T> responseType ) throws ClientErrorException {
        WebTarget resource = webTarget;
        resource = resource.path( "requesttype/getall" );
        return resource.request( MediaType.APPLICATION_JSON ).get( responseType );
    }

    public <T> T postMapDocumentBean( Object requestEntity, Class<T> responseType ) throws ClientErrorException {
        // The request object is sent as JSON and the reply is read into responseType; the other
        // POST methods follow the same pattern.
        return webTarget.path( "mapdocumentbean" ).request( MediaType.APPLICATION_JSON )
            .post( Entity.entity( requestEntity, MediaType.APPLICATION_JSON ), responseType );
    }

    public <T> T postMapReturnFromOffhireBean( Object requestEntity, Class<T> responseType )
        throws ClientErrorException {
        return webTarget.path( "mapreturnfromoffhirebean" ).request( MediaType.APPLICATION_JSON )
            .post( Entity.entity( requestEntity, MediaType.APPLICATION_JSON ), responseType );
    }

    public <T> T postCreateJemserRequest( Object requestEntity, Class<T> responseType ) throws ClientErrorException {
        return webTarget.path( "request/create" ).request( MediaType.APPLICATION_JSON )
            .post( Entity.entity( requestEntity, MediaType.APPLICATION_JSON ), responseType );
    }

    public <T> T getJemserRequestBeansForCustomer( Class<T> responseType, String customer )
        throws ClientErrorException {
        WebTarget resource = webTarget;
        // The customer value becomes one path segment, so it is inserted as given, with no query
        // encoding.
        resource = resource.path( MessageFormat.format( "request/getforcustomer/{0}", new Object[]{customer} ) );
        return resource.request( MediaType.APPLICATION_JSON ).get( responseType );
    }

    /**
     * Four path segments are filled in argument order, so swapping arguments changes the route; a
     * null argument is written as the text "null".
     */
    public <T> T updateSigCapQueue( Class<T> responseType, String documentNumber, String documentType,
        String operatorId, String responderId ) throws ClientErrorException {
        WebTarget resource = webTarget;
        resource = resource
            .path( MessageFormat.format( "updatesigcapqueue/{0}/{1}/{2}/{3}",
                new Object[]{documentNumber, documentType, operatorId, responderId} ) );
        return resource.request( MediaType.APPLICATION_JSON ).get( responseType );
    }

    /**
     * Creation runs over GET with three path segments filled in the order businessentityid,
     * documenttypeid, id.
     */
    public <T> T createSalesOrder( Class<T> responseType, String businessentityid, String documenttypeid, String id )
        throws ClientErrorException {
        WebTarget resource = webTarget;
        resource = resource
            .path( MessageFormat.format( "request/createsalesorder/{0}/{1}/{2}",
                new Object[]{businessentityid, documenttypeid, id} ) );
        return resource.request( MediaType.APPLICATION_JSON ).get( responseType );
    }

    public <T> T getJemserRequestBeans( Class<T> responseType ) throws ClientErrorException {
        WebTarget resource = webTarget;
        resource = resource.path( "request/getall" );
        return resource.request( MediaType.APPLICATION_JSON ).get( responseType );
    }

    public <T> T getJemserRequestBean( Class<T> responseType, String id ) throws ClientErrorException {
        WebTarget resource = webTarget;
        resource = resource.path( MessageFormat.format( "request/get/{0}", new Object[]{id} ) );
        return resource.request( MediaType.APPLICATION_JSON ).get( responseType );
    }

    /**
     * Despite the name, this POSTs the given object as a search body to request/search rather than
     * sending a phone value in the path.
     */
    public <T> T getJemserRequestBeansForPhone( Object requestEntity, Class<T> responseType )
        throws ClientErrorException {
        return webTarget.path( "request/search" ).request( MediaType.APPLICATION_JSON )
            .post( Entity.entity( requestEntity, MediaType.APPLICATION_JSON ), responseType );
    }

    public <T> T postCreateOffhire( Object requestEntity, Class<T> responseType ) throws ClientErrorException {
        return webTarget.path( "request/createoffhire" ).request( MediaType.APPLICATION_JSON )
            .post( Entity.entity( requestEntity, MediaType.APPLICATION_JSON ), responseType );
    }

    /**
     * Frees the client's resources; the targets built from it cannot be used after this.
     */
    public void close() {
        client.close();
    }

}
