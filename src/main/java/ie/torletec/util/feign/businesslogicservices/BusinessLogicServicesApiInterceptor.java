/*
 * Feign interceptor that adds a JSON content type header and a bearer Authorization header holding
 * the given JWT to each request of a client it is installed on.
 */
package ie.torletec.util.feign.businesslogicservices;

import feign.RequestInterceptor;
import feign.RequestTemplate;

public class BusinessLogicServicesApiInterceptor implements RequestInterceptor{
    
    private final String jwtToken;

    public BusinessLogicServicesApiInterceptor(String jwtToken) {
        this.jwtToken = jwtToken;
    }
    
    

    @Override
    public void apply(RequestTemplate rt) {
        rt.header("Content-Type", "application/json");
        rt.header("Authorization", "Bearer " + jwtToken);
    }
    
}
