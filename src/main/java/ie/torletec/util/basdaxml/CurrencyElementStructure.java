package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The currency of an amount: the value is the currency name and Code its code (e.g. EUR).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CurrencyElementStructure", propOrder = {
    "value"
})
public class CurrencyElementStructure {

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
