package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Carries a date as the element's text content, plus an optional Preserve attribute. The text is
 * kept as a plain string and is never parsed or checked.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderDateStructure", propOrder = {
    "value"
})
public class OrderDateStructure
{

    @XmlValue
    protected String value;
    // A null Boolean leaves the Preserve attribute off entirely, which is not the same as writing
    // false.
    @XmlAttribute(name = "Preserve")
    protected Boolean preserve;

    /**
     * Gets the value of the value property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the value of the value property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the value of the preserve property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isPreserve() {
        // This returns null when the attribute was absent, so unboxing the result without a null
        // check throws.
        return preserve;
    }

    /**
     * Sets the value of the preserve property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setPreserve(Boolean value) {
        this.preserve = value;
    }

}
