/*
 * Exposes POST endpoints under /authentication that check a username and password, or a device
 * name sent as an API key, against operator, contact or person records and reply with a token.
 * Each login method checks its input, resolves a principal through a facade, passes it to the
 * matching issueToken overload and, for the JSON logins, wraps the token in an AuthenticationDTO
 * with the configured client setting. In those login methods any exception on that path is caught
 * and answered with 403. The JWTs carry a random long and the principal's numeric id under one
 * claim name and expire twelve hours after issue. setapikey writes a new device name onto an
 * operator's first linked Android device, and that name is what the apikey endpoint later looks
 * up.
 */
package ie.torletec.www.businesslogic.security;

import ie.torletec.www.businesslogic.bean.CombinedCustomerBean;
import ie.torletec.www.businesslogic.database.entities.AndroidDevice;
import ie.torletec.www.businesslogic.database.entities.Contact;
import ie.torletec.www.businesslogic.database.entities.Operator;
import ie.torletec.www.businesslogic.database.entities.OperatorToAndroidDeviceMap;
import ie.torletec.www.businesslogic.database.facade.AndroidDeviceFacade;
import ie.torletec.www.businesslogic.database.facade.ContactFacade;
import ie.torletec.www.businesslogic.database.facade.OperatorFacade;
import ie.torletec.www.businesslogic.factory.CombinedCustomerBeanFactory;
import ie.torletec.www.businesslogic.json.AuthenticationDTO;
import ie.torletec.www.businesslogic.rascor.definitions.SystemExceptionErrorCodes;
import ie.torletec.www.businesslogic.rascor.json.RascorReturnDTO;
import ie.torletec.www.businesslogic.rascor.responsemanager.ResponseManager;
import ie.torletec.www.businesslogic.utilities.configuration.Configuration;
import ie.torletec.www.businesslogic.utilities.definitions.BusinessLogicPropertyDefinitions;
import ie.torletec.www.jemser.database.entities.Person;
import ie.torletec.www.jemser.database.entities.PersonCredentials;
import ie.torletec.www.jemser.database.facade.PersonCredentialsFacade;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.NoResultException;
import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/authentication")
@Stateless
public class AuthenticationEndpoint {

    /**
     * Read by the apikey lookup and written by setapikey, which stores the key as a device name.
     */
    @EJB
    AndroidDeviceFacade androidDeviceFacade;

    @EJB
    OperatorFacade operatorFacade;

    @EJB
    ContactFacade contactFacade;

    @EJB
    PersonCredentialsFacade personCredentialsFacade;

    @EJB
    Configuration configuration;

    // Authenticated Operator
    Integer authenticatedOperator = 0;

    // Authenticate and validate the user / operator
    /**
     * @param credentials Authentication credentials
     *
     * @return Response
     */
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/user/usernamepassword")
    public Response authenticateUserOrOperator( Credentials credentials ) {

        // These reads sit outside the try block, so an exception thrown here is not turned into
        // the 403 below.
        String username = credentials.getUsername();
        String password = credentials.getPassword();
        // Starts empty and is filled only on the contact path, so operators receive an empty
        // customer bean in the response.
        CombinedCustomerBean bean = new CombinedCustomerBean();
        // Each success branch overwrites all three values, and the failure path returns 403
        // without them, so these defaults never reach a client.
        String token = "UnAuthorized";
        String loggedInUserName = "Unknown";
        int userId = 0;

        // The facades and the configuration read are inside this try, so any of them failing
        // yields 403 rather than an error status.
        try {
            // Check credentials
            if ( username == null || username.isEmpty() || password == null || password.isEmpty() ) {
                // A bare Exception is thrown only to jump to the catch and its 403.
                throw new Exception();
            }
            // Validate operator
            Operator operator = getAuthenticatedOperator( username, password );
            // Operators are checked first, so credentials that match both an operator and a
            // contact log in as the operator.
            if ( operator == null ) {
                // No operator — assume contact, validate
                Contact contact = contactFacade.findContactByEmailAndPassword( username, password );
                if ( contact == null ) {
                    // Not a contact, deny access
                    throw new Exception();
                }
                // The customer linked to the contact is turned into the bean returned alongside
                // the token.
                bean = CombinedCustomerBeanFactory.produceBean( contact.getCust() );
                // Issue token for client
                token = issueToken( contact );
                loggedInUserName = contact.getNam();
                // The same getNsuk value is written into the token's id claim by the Contact
                // overload of issueToken.
                userId = contact.getNsuk();
            } else {
                // Issue token for client
                token = issueToken( operator );
                loggedInUserName = operator.getUsername();
                userId = operator.getCod();
            }

            // This is read after the token is made; if it throws, a caller with valid credentials
            // still gets 403.
            int clientconfig = configuration.getInt( BusinessLogicPropertyDefinitions.CLIENTCONFIG );

            // Return token
            return Response.ok( new AuthenticationDTO( userId, token, loggedInUserName, clientconfig, bean ) ).build();

        } catch ( Exception e ) {
            // Credentials don't match, deny access
            return Response.status( Response.Status.FORBIDDEN ).build();
        }

    }

    // Authenticate and validate the operator
    /**
     * @param credentials Authentication credentials
     *
     * @return Response
     */
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("/operator/usernamepassword")
    public Response authenticateOperator( Credentials credentials ) {

        // Same input handling as the combined login, but contacts are never tried here.
        String username = credentials.getUsername();
        String password = credentials.getPassword();

        try {
            // Check credentials
            if ( username == null || username.isEmpty() || password == null || password.isEmpty() ) {
                throw new Exception();
            }
            // Validate operator
            Operator operator = getAuthenticatedOperator( username, password );
            // A null from the facade means no matching operator and is turned into 403 by the
            // catch.
            if ( operator == null ) {
                throw new Exception();
            }

            // Issue token for client
            String token = issueToken( operator );
            int clientconfig = configuration.getInt( BusinessLogicPropertyDefinitions.CLIENTCONFIG );
            // Return token
            return Response.ok( new AuthenticationDTO( operator.getCod(), token, operator.getUsername(), clientconfig ) ).build();

        } catch ( Exception e ) {
            // Credentials don't match, deny access
            return Response.status( Response.Status.FORBIDDEN ).build();
        }

    }

    /**
     * @param username Web Username
     * @param password Web Password
     *
     * @return Operator credentials
     *
     * @throws Exception Generic exception
     * @throws NoResultException Entity not found in database
     */
    private Operator getAuthenticatedOperator( String username, String password ) throws Exception, NoResultException {
        // Shared by both JSON operator logins and setapikey; every caller treats a null result as
        // a failed match.
        return operatorFacade.findByEmailUsernamePassword( username, password );
    }

    /**
     * @param credentials Authentication credentials
     *
     * @return Response
     */
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("usernamepassword")
    public Response authenticateUser( Credentials credentials ) {

        // JSON login at "usernamepassword" that checks person credentials; the overload with the
        // same name handles form-encoded logins at "formparam".
        String username = credentials.getUsername();
        String password = credentials.getPassword();

        try {

            // Check credentials
            if ( username == null || username.isEmpty() || password == null || password.isEmpty() ) {
                throw new Exception();
            }
            // Validate person
            Person person = getAuthenticatedPerson( username, password );
            if ( person == null ) {
                throw new Exception();
            }

            // Issue token for client
            String token = issueToken( person );
            // As in the other logins, a failure reading this setting after the token is issued
            // still produces 403.
            int clientconfig = configuration.getInt( BusinessLogicPropertyDefinitions.CLIENTCONFIG );
            // Return token
            return Response.ok( new AuthenticationDTO( person.getId(), token, person.getName(), clientconfig ) ).build();

        } catch ( Exception e ) {
            // Credentials don't match, deny access
            return Response.status( Response.Status.FORBIDDEN ).build();
        }

    }

    /**
     * @param username Web Username
     * @param password Web Password
     *
     * @return Person
     *
     * @throws Exception Generic exception
     * @throws javax.persistence.NoResultException Entity not found in database
     */
    private Person getAuthenticatedPerson( String username, String password ) throws Exception, NoResultException {

        // A null result passes straight through as null, which each caller turns into a 403.
        PersonCredentials personCredentials = personCredentialsFacade.findByUsernamePassword( username, password );

        if ( personCredentials == null ) {
            return null;

        } else {
            // getPersonId yields the linked Person entity itself, whose getId and getName feed the
            // token and the DTO.
            return personCredentials.getPersonId();
        }

    }

    /**
     * @param credentials Authentication credentials
     *
     * @return Response
     */
    @POST
    @Produces("application/text")
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("apikey")
    public Response authenticateApiKey( Credentials credentials ) {

        // The key is passed on without a null or empty check; a key matching no device, or a
        // device with no linked operator, ends in an exception that the catch turns into 403.
        String apiKey = credentials.getApikey();
        try {
            // Validate credentials and get user information
            Operator operator = getAuthenticatedOperator( apiKey );
            // Issue a token for the user
            String token = issueToken( operator );
            // Return the token on the response
            return Response.ok( token ).build();

        } catch ( Exception e ) {
            return Response.status( Response.Status.FORBIDDEN ).build();
        }
    }

    /**
     * @param username Username in form parameter
     * @param password Password in form parameter
     *
     * @return Response
     */
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    @Path("formparam")
    public Response authenticateUser(
        @FormParam("username") String username,
        @FormParam("password") String password
    ) {
        // authenticate returns normally only when a person matches; any other outcome throws and
        // lands in the catch.
        try {
            // Validate credentials and get user information
            authenticate( username, password );
            // Issue a token for the user
            String token = issueToken( username );
            // Return the token on the response
            return Response.ok( token ).build();

        } catch ( Exception e ) {
            return Response.status( Response.Status.FORBIDDEN ).build();
        }
    }

    /**
     * @param username Username
     * @param password Password
     *
     * @throws Exception Generic exception
     * @throws javax.persistence.NoResultException Entity not found in database
     */
    private void authenticate( String username, String password ) throws Exception, NoResultException {
        // Check credentials
        if ( username == null || username.isEmpty() || password == null || password.isEmpty() ) {
            // Same null and empty checks as the JSON logins, so both routes reject the same
            // inputs.
            throw new Exception();
        }
        // Validate person
        Person person = getAuthenticatedPerson( username, password );
        if ( person == null ) {
            throw new Exception();
        }
    }

    /**
     * @param apikey API key
     *
     * @return Operator credentials
     *
     * @throws Exception Generic exception
     */
    private Operator getAuthenticatedOperator( String apikey ) throws Exception {

        // The device name doubles as the API key, so the key must equal the name stored by
        // setapikey.
        AndroidDevice androidDevice = androidDeviceFacade.findByDeviceName( apikey );
        // The cast expects the mapped collection to be a List; any exception here propagates to
        // the endpoint's catch and becomes 403.
        List<OperatorToAndroidDeviceMap> operatorToAndroidDeviceMap = (List<OperatorToAndroidDeviceMap>) androidDevice.getOperatorToAndroidDeviceMapCollection();
        // Only the first mapping is used, so when several operators share a device, the order of
        // the collection decides which one is authenticated.
        return operatorToAndroidDeviceMap.get( 0 ).getOperatorId();
    }

    private String issueToken( String username ) {
        return "test";

    }

    /**
     * Builds an HS512 JWT with a random long and the operator's id, so two tokens issued to the
     * same operator still differ even when their expiry times coincide.
     */
    private String issueToken( Operator _operator ) {

        Random random = new Random();
        Operator operator = _operator;

        Map<String, Object> claims = new HashMap<>();
        claims.put( "random", random.nextLong() );
        // All three JWT overloads use this claim name, so a token holds only a number and does not
        // record whether it names an operator, person or contact.
        claims.put( "businesslogicservices.operatorId", operator.getCod() );

        // setClaims replaces the whole claims map in jjwt, so the expiration must be set after it
        // or the exp claim would be dropped.
        String s = Jwts.builder().setClaims( claims )
            .setExpiration( getExpirationDate() )
            .signWith( SignatureAlgorithm.HS512, "YOUR_JWT_SIGNING_KEY" )
            .compact();

        return s;

    }

    /**
     * Same token layout as the Operator overload, with the person's id in the shared claim.
     */
    private String issueToken( Person _person ) {

        Random random = new Random();
        Person person = _person;

        Map<String, Object> claims = new HashMap<>();
        claims.put( "random", random.nextLong() );
        // The person's id is stored under the operatorId claim name.
        claims.put( "businesslogicservices.operatorId", person.getId() );

        return Jwts.builder().setClaims( claims )
            .setExpiration( getExpirationDate() )
            .signWith( SignatureAlgorithm.HS512, "YOUR_JWT_SIGNING_KEY" )
            .compact();
    }

    /**
     * Same token layout as the Operator overload, filled from the contact.
     */
    private String issueToken( Contact _contact ) {

        Random random = new Random();
        Contact contact = _contact;

        Map<String, Object> claims = new HashMap<>();
        claims.put( "random", random.nextLong() );
        // getNsuk supplies the contact's id, matching the userId returned in the DTO.
        claims.put( "businesslogicservices.operatorId", contact.getNsuk() );

        return Jwts.builder().setClaims( claims )
            .setExpiration( getExpirationDate() )
            .signWith( SignatureAlgorithm.HS512, "YOUR_JWT_SIGNING_KEY" )
            .compact();
    }

    /**
     * Returns a point twelve hours after the current time in the default time zone; for example a
     * token issued at 20:30 expires at 08:30 the next day.
     */
    private Date getExpirationDate() {

        GregorianCalendar expirationCalendar = (GregorianCalendar) GregorianCalendar.getInstance();
        expirationCalendar.setTime( new Date() );
        // Adding to HOUR moves the instant by twelve hours and rolls the date over, whatever the
        // AM/PM field was.
        expirationCalendar.add( GregorianCalendar.HOUR, 12 );
        return expirationCalendar.getTime();
    }

    /**
     * Checks operator credentials, then stores the supplied API key as the device name of the
     * operator's first linked Android device, which is the value authenticateApiKey matches
     * against.
     */
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
    @Path("setapikey")
    public Response setApiKey( Credentials credentials ) {

        // Prefilled with success; it is returned only if the try block finishes without an
        // exception.
        RascorReturnDTO returnDTO = new RascorReturnDTO();
        returnDTO.setStatus( "SUCCESS" );
        returnDTO.setErrorCode( 0 );

        String username = credentials.getUsername();
        String password = credentials.getPassword();
        String apikey = credentials.getApikey();

        try {

            // Check credentials
            if ( username == null || username.isEmpty() || password == null || password.isEmpty() ) {
                // NoResultException is thrown on purpose so bad input shares the 403 catch with a
                // facade that throws it for an unknown operator.
                throw new NoResultException();
            }
            // Validate operator
            Operator operator = getAuthenticatedOperator( username, password );
            if ( operator == null ) {
                throw new NoResultException();
            } else {

                // Only the first mapped device is changed; an operator with no devices throws
                // here, which the Throwable catch turns into a 500.
                List<OperatorToAndroidDeviceMap> map = (List<OperatorToAndroidDeviceMap>) operator.getOperatorToAndroidDeviceMapCollection();
                AndroidDevice androidDevice = map.get( 0 ).getAndroidDeviceId();
                // The key is stored without a null or empty check.
                androidDevice.setDeviceName( apikey );
                // The edited device is written back through the facade; the returned object is not
                // used.
                androidDeviceFacade.editReturningObj( androidDevice );

            }

        } catch ( NoResultException nr ) {
            // Credentials don't match, deny access
            return Response.status( Response.Status.FORBIDDEN ).build();
        } catch ( Throwable t ) {
            // Every failure other than NoResultException becomes a 500 built by ResponseManager
            // with the generic system error code.
            return ResponseManager.buildResponse( Response.Status.INTERNAL_SERVER_ERROR, SystemExceptionErrorCodes.GENERIC_SYSTEM_EXCEPTION, t );
        }

        // Reached only after the device update succeeded.
        return Response.status( Response.Status.OK ).entity( returnDTO ).build();
    }

}
