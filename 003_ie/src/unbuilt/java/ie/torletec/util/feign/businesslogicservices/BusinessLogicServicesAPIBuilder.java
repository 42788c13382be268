/*
 * Builds Feign HTTP clients for the BusinessLogicServicesApi interface against the base URL given
 * at construction. Each client logs requests in full and uses Jackson for JSON encoding and
 * decoding. Every getApi call creates a fresh client. The token overload also installs
 * BusinessLogicServicesApiInterceptor, so requests from that client carry the bearer header.
 */
package ie.torletec.util.feign.businesslogicservices;

import feign.Feign;
import feign.Logger;
import feign.jackson.JacksonDecoder;
import feign.jackson.JacksonEncoder;

public class BusinessLogicServicesAPIBuilder {
    
    private final String baseUrl;

    
    public BusinessLogicServicesAPIBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
    }
    
   
    
    public BusinessLogicServicesApi getApi() {
       BusinessLogicServicesApi businessLogicServicesApi = Feign.builder().
                logLevel(Logger.Level.FULL).
                encoder(new JacksonEncoder()).
                decoder(new JacksonDecoder()).
                target(BusinessLogicServicesApi.class, baseUrl);
        return businessLogicServicesApi;
    }
    
    /**
     * Use this overload for calls that need authorization, because the plain overload adds no
     * Authorization header.
     */
    public BusinessLogicServicesApi getApi(String jwtToken) {
       BusinessLogicServicesApi businessLogicServicesApi = Feign.builder().
                logLevel(Logger.Level.FULL).
                requestInterceptor(new BusinessLogicServicesApiInterceptor(jwtToken)).
                encoder(new JacksonEncoder()).
                decoder(new JacksonDecoder()).
                target(BusinessLogicServicesApi.class, baseUrl);
        return businessLogicServicesApi;
    }
}
