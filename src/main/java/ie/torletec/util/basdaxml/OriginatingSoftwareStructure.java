package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds this class by field, and the four elements are written in propOrder sequence.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OriginatingSoftwareStructure", propOrder = {
    "softwareManufacturer",
    "softwareProduct",
    "softwareVersion",
    "softwareSystemID"
})
public class OriginatingSoftwareStructure {

    // Manufacturer, product and version are marked required. That is enforced only when a schema
    // is set on the marshaller; otherwise a null field is just omitted.
    @XmlElement(name = "SoftwareManufacturer", required = true)
    protected String softwareManufacturer;
    @XmlElement(name = "SoftwareProduct", required = true)
    protected String softwareProduct;
    @XmlElement(name = "SoftwareVersion", required = true)
    protected String softwareVersion;
    // SoftwareSystemID is optional and may be null after unmarshalling.
    @XmlElement(name = "SoftwareSystemID")
    protected String softwareSystemID;

    /**
     * Gets the value of the softwareManufacturer property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSoftwareManufacturer() {
        return softwareManufacturer;
    }

    /**
     * Sets the value of the softwareManufacturer property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSoftwareManufacturer(String value) {
        // Passing null omits a required element from the output without error unless a schema is
        // set.
        this.softwareManufacturer = value;
    }

    /**
     * Gets the value of the softwareProduct property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSoftwareProduct() {
        return softwareProduct;
    }

    /**
     * Sets the value of the softwareProduct property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSoftwareProduct(String value) {
        this.softwareProduct = value;
    }

    /**
     * Gets the value of the softwareVersion property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSoftwareVersion() {
        return softwareVersion;
    }

    /**
     * Sets the value of the softwareVersion property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSoftwareVersion(String value) {
        this.softwareVersion = value;
    }

    /**
     * Gets the value of the softwareSystemID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSoftwareSystemID() {
        return softwareSystemID;
    }

    /**
     * Sets the value of the softwareSystemID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSoftwareSystemID(String value) {
        this.softwareSystemID = value;
    }

}
