/*
 * Runs AuthenticationFilter against a dynamic-proxy request context that supplies only the
 * Authorization header and records any abortWith response. One case sends no header and then a
 * token signed with a different key, and expects 401 both times. The other case has
 * AuthenticationEndpoint's private issueToken mint a token and expects the filter not to abort.
 * The aborted field links the proxy and the assertions, and it is reset on every filter call.
 */
package ie.torletec.www.businesslogic.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ie.torletec.www.businesslogic.database.entities.Operator;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;

import org.junit.Test;

/**
 * The rule of the @Secured operations: only a request carrying a token that AuthenticationEndpoint
 * issued gets through; any other is answered 401.
 */
public class AuthenticationFilterTest
{
    /**
     * Response the proxy received through abortWith during the last filter call; it stays null
     * when the request is let through.
     */
    private Response aborted;

    /** Runs the filter on a request with the given Authorization header (none for null). */
    private Response filter(final String authorization) throws Exception
    {
        // Reset so that a response from an earlier call in the same method cannot be mistaken for
        // this one's.
        aborted = null;
        // Any method other than the two handled below returns null, so the filter sees no other
        // headers, properties or security context.
        ContainerRequestContext request = (ContainerRequestContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { ContainerRequestContext.class }, (proxy, method, args) -> {
                    // Only a getHeaderString call for the Authorization header gets the given
                    // value.
                    if (method.getName().equals("getHeaderString") && HttpHeaders.AUTHORIZATION.equals(args[0]))
                        return authorization;
                    if (method.getName().equals("abortWith"))
                        aborted = (Response) args[0];
                    return null;
                });
        new AuthenticationFilter().filter(request);
        return aborted;
    }

    @Test
    public void aRequestWithoutATokenOfTheServerIsRefused() throws Exception
    {
        // With no header, the request must be aborted with 401, and the check below expects a
        // WWW-Authenticate challenge of "Bearer".
        assertEquals(401, filter(null).getStatus());
        assertEquals("Bearer", aborted.getHeaderString(HttpHeaders.WWW_AUTHENTICATE));

        // A well-formed HS512 token with a subject, signed with a key other than the server's, so
        // only the signature check can reject it.
        String foreign = Jwts.builder().setSubject("1").signWith(SignatureAlgorithm.HS512, "another key").compact();
        assertEquals(401, filter("Bearer " + foreign).getStatus());
    }

    @Test
    public void aTokenIssuedByTheEndpointPasses() throws Exception
    {
        Operator operator = new Operator();
        operator.setCod(1);
        // issueToken is private, so it is looked up and opened by reflection and then called on a
        // new endpoint.
        Method issue = AuthenticationEndpoint.class.getDeclaredMethod("issueToken", Operator.class);
        issue.setAccessible(true);
        String token = (String) issue.invoke(new AuthenticationEndpoint(), operator);

        // A null return means abortWith was never called, so the filter passed the request.
        assertNull(filter("Bearer " + token));
    }
}
