package ie.torletec.www.businesslogic.security;

import io.jsonwebtoken.Jwts;

import java.io.IOException;

import javax.annotation.Priority;
import javax.ws.rs.Priorities;
import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.Provider;

/**
 * Guards the operations marked @Secured: the request must carry, in its Authorization header as
 * "Bearer &lt;token&gt;", a token that AuthenticationEndpoint issued (signed with the same key
 * and not yet expired). Any other request is answered 401 Unauthorized.
 */
@Secured
@Provider
@Priority(Priorities.AUTHENTICATION)
public class AuthenticationFilter implements ContainerRequestFilter {

    private static final String SCHEME = "Bearer";
    private static final String SIGNING_KEY = "YOUR_JWT_SIGNING_KEY";

    @Override
    public void filter(ContainerRequestContext requestContext) throws IOException {
        String header = requestContext.getHeaderString(HttpHeaders.AUTHORIZATION);
        if (header == null || !header.regionMatches(true, 0, SCHEME + " ", 0, SCHEME.length() + 1)) {
            abort(requestContext);
            return;
        }
        String token = header.substring(SCHEME.length()).trim();
        try {
            Jwts.parser().setSigningKey(SIGNING_KEY).parseClaimsJws(token);
        } catch (RuntimeException e) {
            abort(requestContext);
        }
    }

    private void abort(ContainerRequestContext requestContext) {
        requestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED)
                .header(HttpHeaders.WWW_AUTHENTICATE, SCHEME).build());
    }
}
