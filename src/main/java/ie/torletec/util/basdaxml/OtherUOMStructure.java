package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The element's text content maps to value, and everything else here is an attribute. With
 * XmlValue, JAXB allows no child elements, so adding an XmlElement field would make JAXBContext
 * creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OtherUOMStructure", propOrder = {
    "value"
})
public class OtherUOMStructure {

    @XmlValue
    protected String value;
    // Description is a required attribute. JAXB rejects a null value only when a schema is set on
    // the marshaller; otherwise the attribute is left off.
    @XmlAttribute(name = "Description", required = true)
    protected String description;
    @XmlAttribute(name = "UOMCode")
    protected String uomCode;
    @XmlAttribute(name = "UOMDescription")
    protected String uomDescription;
    @XmlAttribute(name = "UOMCodelist")
    protected String uomCodelist;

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
        // A null value writes an element with empty text. An empty string gives the same output.
        this.value = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDescription(String value) {
        this.description = value;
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
        // The accessor spelling differs from the field name. Binding uses the field and its
        // annotation, so renaming the accessor does not change the XML.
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
