package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PriceStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="PriceStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Units" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="UnitPrice" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="SpecialPriceDescription" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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
@XmlType(name = "PriceStructure", propOrder = {
    "units",
    "unitPrice",
    "specialPriceDescription",
    "uomCode"
})
public class PriceStructure {

    // Fields are bound directly because of field access, so JAXB fills them on unmarshal without
    // calling the setters. Any check added to a setter is skipped for parsed documents. Units is
    // optional and stays null when the element is absent.
    @XmlElement(name = "Units")
    protected String units;
    // Required only as schema metadata. setUnitPrice accepts null, and unmarshalling does not
    // reject a missing UnitPrice unless a schema is set for validation. The price is held as text,
    // so "12.50" keeps its exact digits and callers must parse it themselves.
    @XmlElement(name = "UnitPrice", required = true)
    protected String unitPrice;
    @XmlElement(name = "SpecialPriceDescription")
    protected String specialPriceDescription;
    // The three UOM values are attributes on the PriceStructure element itself, not child
    // elements. Each is null when its attribute is absent.
    @XmlAttribute(name = "UOMCode")
    protected String uomCode;
    @XmlAttribute(name = "UOMDescription")
    protected String uomDescription;
    @XmlAttribute(name = "UOMCodelist")
    protected String uomCodelist;

    /**
     * Gets the value of the units property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUnits() {
        return units;
    }

    /**
     * Sets the value of the units property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUnits(String value) {
        this.units = value;
    }

    /**
     * Gets the value of the unitPrice property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getUnitPrice() {
        return unitPrice;
    }

    /**
     * Sets the value of the unitPrice property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setUnitPrice(String value) {
        // No trimming or number check is done here; whatever string is set is written out
        // unchanged.
        this.unitPrice = value;
    }

    /**
     * Gets the value of the specialPriceDescription property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSpecialPriceDescription() {
        return specialPriceDescription;
    }

    /**
     * Sets the value of the specialPriceDescription property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSpecialPriceDescription(String value) {
        this.specialPriceDescription = value;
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
