/*
 * Binds a height element laid out like the depth element: text content for the measurement, and
 * UOMCode, UOMDescription and UOMCodelist attributes for the unit. Nothing converts or checks the
 * value string, and null attributes are not written.
 */
package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "HeightStructure", propOrder = {
    "value"
})
public class HeightStructure {

    // Only this field is the element's text; the unit attributes are set independently, so setting
    // a value without a UOMCode leaves the unit unstated.
    @XmlValue
    protected String value;
    @XmlAttribute(name = "UOMCode")
    protected String uomCode;
    @XmlAttribute(name = "UOMDescription")
    protected String uomDescription;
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
