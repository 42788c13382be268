package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * 
 * 					The buyer's number for this order
 * 					
 * 
 * <p>Java class for BuyersOrderNumberStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BuyersOrderNumberStructure">
 *   &lt;simpleContent>
 *     &lt;extension base="&lt;>NonEmptyString">
 *       &lt;attribute name="Preserve" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *     &lt;/extension>
 *   &lt;/simpleContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BuyersOrderNumberStructure", propOrder = {
    "value"
})
public class BuyersOrderNumberStructure {

    // This field is the element's text content. The schema asks for a non-empty string, but
    // setValue accepts an empty string or null.
    @XmlValue
    protected String value;
    // A null value leaves the Preserve attribute out of the XML.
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
        // Returns null when the attribute is absent, so unboxing the result to boolean throws
        // NullPointerException.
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
