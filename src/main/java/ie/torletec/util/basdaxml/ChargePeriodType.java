/*
 * Represents a decimal quantity with optional unit-of-measure attributes. JAXB binds the number to
 * the element's text content and the three strings to attributes, so the amount forms the element
 * body and the UOM details sit on the tag.
 */
package ie.torletec.util.basdaxml;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChargePeriod_type", propOrder = {
        "value"
})
public class ChargePeriodType {

    // @XmlValue makes the amount the element's text. A class that uses it may carry attributes but
    // no child elements.
    @XmlValue
    protected BigDecimal value;
    @XmlAttribute(name = "UOMCode")
    protected String uomCode;
    @XmlAttribute(name = "UOMDescription")
    protected String uomDescription;
    // The attribute name is UOMCodeList with a capital L, and XML names are case-sensitive.
    @XmlAttribute(name = "UOMCodeList")
    protected String uomCodeList;

    public BigDecimal getValue() {
        return value;
    }

    public void setValue(BigDecimal value) {
        this.value = value;
    }

    public String getUOMCode() {
        return uomCode;
    }

    public void setUOMCode(String value) {
        this.uomCode = value;
    }

    public String getUOMDescription() {
        return uomDescription;
    }

    public void setUOMDescription(String value) {
        this.uomDescription = value;
    }

    public String getUOMCodeList() {
        return uomCodeList;
    }

    public void setUOMCodeList(String value) {
        this.uomCodeList = value;
    }

}
