package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Another code a product is known by: the value is the code and Code says whose code it is.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OtherProductCodeStructure", propOrder = {
    "value"
})
public class OtherProductCodeStructure {

    @XmlValue
    protected String value;
    @XmlAttribute(name = "Code")
    protected String code;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
    }
}
