/*
 * Builds Feign HTTP clients for BusinessLogicServicesApi against the base URL given at
 * construction. Each client logs full requests and responses through PrommtLogger and uses Jackson
 * for JSON encoding and decoding. The token variant also attaches a
 * BusinessLogicServicesApiInterceptor built from the JWT.
 */
package ie.torletec.util.feign.businesslogicservices;

import feign.Feign;
import feign.Logger;
import feign.jackson.JacksonDecoder;
import feign.jackson.JacksonEncoder;

import ie.torletec.onlinepaymentmethods.prommt.PrommtLogger;

public class BusinessLogicServicesAPIBuilder {

    private final String baseUrl;

    public BusinessLogicServicesAPIBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public BusinessLogicServicesApi getApi() {
        // Each call builds a new client, so callers can keep one or ask again as they need.
        BusinessLogicServicesApi businessLogicServicesApi =
                Feign.builder()
                        .logger(new PrommtLogger())
                        .logLevel(Logger.Level.FULL)
                        .encoder(new JacksonEncoder())
                        .decoder(new JacksonDecoder())
                        .target(BusinessLogicServicesApi.class, baseUrl);

        return businessLogicServicesApi;
    }

    /**
     * Same setup as getApi() plus an interceptor created with jwtToken, so each request from this
     * client passes through it.
     */
    public BusinessLogicServicesApi getApi(String jwtToken) {
        BusinessLogicServicesApi businessLogicServicesApi =
                Feign.builder()
                        .logger(new PrommtLogger())
                        .logLevel(Logger.Level.FULL)
                        .requestInterceptor(new BusinessLogicServicesApiInterceptor(jwtToken))
                        .encoder(new JacksonEncoder())
                        .decoder(new JacksonDecoder())
                        .target(BusinessLogicServicesApi.class, baseUrl);

        return businessLogicServicesApi;
    }
}
