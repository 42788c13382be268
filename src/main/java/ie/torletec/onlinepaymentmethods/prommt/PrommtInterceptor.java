/*
 * Feign interceptor that adds a JSON content type and an "apikey <key>" Authorization header,
 * reading the key freshly from stored settings each request.
 */
package ie.torletec.onlinepaymentmethods.prommt;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import ie.torletec.dao.PrommtConfigDAO;

public class PrommtInterceptor implements RequestInterceptor {

    @Override
    public void apply(RequestTemplate rt) {
        PrommtConfigDAO dao = PrommtConfigDAO.getPrommtConfigDAO();
        rt.header("Content-Type", "application/json");
        rt.header("Authorization", "apikey " + dao.getApiKey());
    }
    
}
