/*
 * Jackson registers the no-argument instance, then calls createContextual at each use site to get
 * a copy bound to the element type, and that copy does the reading.
 */
package ie.torletec.www.businesslogic.resource;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.deser.ContextualDeserializer;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import java.io.IOException;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

/**
 * Reads a JAXBElement&lt;T&gt; request body (the create operations of the customer, plant and
 * product resources) from JSON: the body is read as T and wrapped, named after T.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class JAXBElementDeserializer extends StdDeserializer<JAXBElement> implements ContextualDeserializer {

    private static final long serialVersionUID = 1L;

    private final JavaType valueType;

    // Leaves valueType null, so this instance must go through createContextual before deserialize
    // is called.
    public JAXBElementDeserializer() {
        this(null);
    }

    private JAXBElementDeserializer(JavaType valueType) {
        super(JAXBElement.class);
        this.valueType = valueType;
    }

    @Override
    public JsonDeserializer<?> createContextual(DeserializationContext ctxt, BeanProperty property) {
        // A bean property gives its declared type; otherwise, as for a root body, the type the
        // context is currently building is used.
        JavaType type = property != null ? property.getType() : ctxt.getContextualType();
        // Takes the first type parameter, e.g. Customer from JAXBElement<Customer>; a raw
        // JAXBElement yields the unknown type.
        return new JAXBElementDeserializer(type.containedTypeOrUnknown(0));
    }

    @Override
    public JAXBElement deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        Object value = ctxt.readValue(p, valueType);
        Class type = valueType.getRawClass();
        // The QName has only a local part, the simple class name, e.g. "Customer", with no
        // namespace.
        return new JAXBElement(new QName(type.getSimpleName()), type, value);
    }
}
