/*
 * Binds an identifier element that holds its text as an unvalidated string, plus an optional
 * Preserve attribute.
 */
package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GUIDStructure", propOrder = {
    "value"
})
public class GUIDStructure {

    @XmlValue
    protected String value;
    @XmlAttribute(name = "Preserve")
    protected Boolean preserve;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    // Null here means no Preserve attribute was present; check before unboxing to avoid a
    // NullPointerException.
    public Boolean isPreserve() {
        return preserve;
    }

    public void setPreserve(Boolean value) {
        this.preserve = value;
    }
}
