/*
 * JAXB binds this element by field access: its text content is held in value and its Code
 * attribute in code. The accessors below just read and set those two fields.
 */
package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The kind of order: the value is its description and Code its code.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderTypeStructure", propOrder = {
    "value"
})
public class OrderTypeStructure {

    @XmlValue
    protected String value;
    // If code is null, the written element has no Code attribute, and an element read without one
    // leaves code null.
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
