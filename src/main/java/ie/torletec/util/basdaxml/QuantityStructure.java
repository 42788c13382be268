package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for QuantityStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="QuantityStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Packsize" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Amount" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *       &lt;attribute name="UOMCode" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="UOMDescription" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="UOMCodelist" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "QuantityStructure", propOrder = {
    "packsize",
    "amount"
})
public class QuantityStructure {

    // Packsize is optional and comes before Amount in the output, as fixed by propOrder.
    @XmlElement(name = "Packsize")
    protected String packsize;
    // Amount is required by the schema, but nothing here enforces it and setAmount accepts null.
    // It is text, so a value such as "2.500" keeps its trailing zeros.
    @XmlElement(name = "Amount", required = true)
    protected String amount;
    // The UOM fields are attributes, so they are not part of propOrder. Each is null when its
    // attribute is missing.
    @XmlAttribute(name = "UOMCode")
    protected String uomCode;
    @XmlAttribute(name = "UOMDescription")
    protected String uomDescription;
    @XmlAttribute(name = "UOMCodelist")
    protected String uomCodelist;

    /**
     * Gets the value of the packsize property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPacksize() {
        return packsize;
    }

    /**
     * Sets the value of the packsize property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPacksize(String value) {
        this.packsize = value;
    }

    /**
     * Gets the value of the amount property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAmount() {
        return amount;
    }

    /**
     * Sets the value of the amount property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAmount(String value) {
        // No parsing or range check is done; negative or non-numeric text is stored and written
        // unchanged.
        this.amount = value;
    }

    /**
     * Gets the value of the uomCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUOMCode() {
        return uomCode;
    }

    /**
     * Sets the value of the uomCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUOMCode(String value) {
        this.uomCode = value;
    }

    /**
     * Gets the value of the uomDescription property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUOMDescription() {
        return uomDescription;
    }

    /**
     * Sets the value of the uomDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUOMDescription(String value) {
        this.uomDescription = value;
    }

    /**
     * Gets the value of the uomCodelist property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUOMCodelist() {
        return uomCodelist;
    }

    /**
     * Sets the value of the uomCodelist property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUOMCodelist(String value) {
        this.uomCodelist = value;
    }

}
