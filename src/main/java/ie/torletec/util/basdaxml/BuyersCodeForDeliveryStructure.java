package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * 
 * 		Buyer's code for the delivery address
 * 		
 * 
 * <p>Java class for BuyersCodeForDeliveryStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BuyersCodeForDeliveryStructure">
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
@XmlType(name = "BuyersCodeForDeliveryStructure", propOrder = {
    "value"
})
public class BuyersCodeForDeliveryStructure {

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
