/*
 * Pulls the JSON provider and the ObjectMapper resolver out of ApplicationConfig's singletons. It
 * then reads one customer body through each, as a JAXBElement of the generic type that putCustomer
 * declares. The first read goes through the provider with a body that has an unknown property. The
 * second goes through the resolver's mapper with that property removed. Both reads must produce a
 * wrapped Cust with the expected fields.
 */
package ie.torletec.www.businesslogic.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;

import ie.torletec.www.businesslogic.database.entities.Cust;
import ie.torletec.www.businesslogic.services.rest.CustomersResource;

import java.io.ByteArrayInputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedHashMap;
import javax.ws.rs.ext.ContextResolver;
import javax.xml.bind.JAXBElement;

import org.junit.Test;

/**
 * The war's JSON providers (ApplicationConfig) read the JAXBElement body of the create operations
 * (customer/create, pdesc/create, product/create) as the entity it wraps.
 */
public class ApplicationConfigTest
{
    /**
     * The "unknown" property is not a customer field, so the provider's read shows that
     * unrecognised properties do not stop deserialisation.
     */
    private static final String CUSTOMER = "{\"cod\":\"T9JX\",\"nam\":\"Json Customer\",\"hireDisc\":0,\"unknown\":1}";

    @Test
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public void theCreateOperationsBodyIsReadAsTheEntityItWraps() throws Exception
    {
        // Takes the full generic parameter type, JAXBElement<Cust>, so each reader knows which
        // entity the element wraps.
        Type body = CustomersResource.class.getMethod("putCustomer", JAXBElement.class).getGenericParameterTypes()[0];
        JacksonJsonProvider provider = null;
        ContextResolver<ObjectMapper> resolver = null;
        // Keeps the last JacksonJsonProvider and the last ContextResolver found; if either is
        // absent, the calls below fail with a NullPointerException.
        for (Object singleton : new ApplicationConfig().getSingletons())
        {
            if (singleton instanceof JacksonJsonProvider)
                provider = (JacksonJsonProvider) singleton;
            else if (singleton instanceof ContextResolver)
                resolver = (ContextResolver<ObjectMapper>) singleton;
        }

        // the application's own provider
        Object read = provider.readFrom((Class) JAXBElement.class, body, new Annotation[0], MediaType.APPLICATION_JSON_TYPE,
                new MultivaluedHashMap<String, String>(), new ByteArrayInputStream(CUSTOMER.getBytes(StandardCharsets.UTF_8)));
        // getValue unwraps the entity that the provider built inside the element.
        Cust cust = ((JAXBElement<Cust>) read).getValue();
        assertEquals("T9JX", cust.getCod());
        assertEquals("Json Customer", cust.getNam());

        // JacksonFeature's provider asks the resolver for the mapper of that type
        ObjectMapper mapper = resolver.getContext(JAXBElement.class);
        // The resolver is asked for the JAXBElement class and must return a mapper for it.
        assertNotNull(mapper);
        // constructType turns the generic parameter type into a Jackson type, so the mapper builds
        // JAXBElement<Cust> and not a raw element.
        JAXBElement<Cust> element = mapper.readValue(CUSTOMER.replace(",\"unknown\":1", ""), mapper.constructType(body));
        assertEquals("T9JX", element.getValue().getCod());
        // The declared type shows that the element was built for Cust taken from the generic
        // parameter.
        assertEquals(Cust.class, element.getDeclaredType());
    }
}
