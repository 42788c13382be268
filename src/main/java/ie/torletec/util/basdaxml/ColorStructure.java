/*
 * Binds a colour as text content with optional unit-of-measure attributes. It has the same shape
 * as the charge period type, but the value is a String rather than a number.
 */
package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ColorStructure", propOrder = {
        "value"
})
public class ColorStructure {

    // Kept as a String, so whatever text the element holds is stored unchanged, with no parsing.
    @XmlValue
    protected String value;
    @XmlAttribute(name = "UOMCode")
    protected String uomCode;
    @XmlAttribute(name = "UOMDescription")
    protected String uomDescription;
    // Note the lower-case l in UOMCodelist. An attribute spelled UOMCodeList in the input does not
    // bind here, and the field stays null.
    @XmlAttribute(name = "UOMCodelist")
    protected String uomCodelist;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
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

    public String getUOMCodelist() {
        return uomCodelist;
    }

    public void setUOMCodelist(String value) {
        this.uomCodelist = value;
    }

}
