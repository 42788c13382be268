package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for StylesheetStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="StylesheetStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="StylesheetOwner" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="StylesheetName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Version" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="StylesheetType" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="LogoURL" type="{http://www.w3.org/2001/XMLSchema}anyURI" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "StylesheetStructure", propOrder = {
    "stylesheetOwner",
    "stylesheetName",
    "version",
    "stylesheetType",
    "logoURL"
})
public class StylesheetStructure {

    // Because of field access, JAXB reads and writes these fields directly, so the setters below
    // are skipped during unmarshalling and logic added to them will not run on read. Each field
    // name must also appear in propOrder, which fixes the order of the elements in the output.
    @XmlElement(name = "StylesheetOwner", required = true)
    protected String stylesheetOwner;
    // Like the other required elements, this field can still be null. The required flag describes
    // the schema, and nothing in this class rejects a missing value.
    @XmlElement(name = "StylesheetName", required = true)
    protected String stylesheetName;
    @XmlElement(name = "Version", required = true)
    protected String version;
    @XmlElement(name = "StylesheetType", required = true)
    protected String stylesheetType;
    // LogoURL is optional, and a null field is left out of the output. The anyURI schema type is
    // declared, but the value stays a plain String, so nothing here checks that it is a
    // well-formed URI.
    @XmlElement(name = "LogoURL")
    @XmlSchemaType(name = "anyURI")
    protected String logoURL;

    /**
     * Gets the value of the stylesheetOwner property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStylesheetOwner() {
        return stylesheetOwner;
    }

    /**
     * Sets the value of the stylesheetOwner property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStylesheetOwner(String value) {
        this.stylesheetOwner = value;
    }

    /**
     * Gets the value of the stylesheetName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStylesheetName() {
        return stylesheetName;
    }

    /**
     * Sets the value of the stylesheetName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStylesheetName(String value) {
        this.stylesheetName = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * Gets the value of the stylesheetType property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getStylesheetType() {
        return stylesheetType;
    }

    /**
     * Sets the value of the stylesheetType property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setStylesheetType(String value) {
        this.stylesheetType = value;
    }

    /**
     * Gets the value of the logoURL property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLogoURL() {
        return logoURL;
    }

    /**
     * Sets the value of the logoURL property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLogoURL(String value) {
        this.logoURL = value;
    }

}
