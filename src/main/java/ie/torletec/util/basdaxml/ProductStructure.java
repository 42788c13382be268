package ie.torletec.util.basdaxml;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ProductStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ProductStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SuppliersProductCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="BuyersProductCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="GTIN" type="{http://www.w3.org/2001/XMLSchema}integer" minOccurs="0"/>
 *         &lt;element name="OtherProductCode" type="{}OtherProductCodeStructure" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="TradedUnitCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ConsumerUnitCode" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Properties" type="{}PropertiesStructure" minOccurs="0"/>
 *         &lt;element name="CommodityClass" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductStructure", propOrder = {
    "suppliersProductCode",
    "buyersProductCode",
    "gtin",
    "otherProductCode",
    "tradedUnitCode",
    "consumerUnitCode",
    "description",
    "properties",
    "commodityClass"
})
public class ProductStructure {

    // Every element in this type is optional, so any getter may return null after unmarshalling a
    // document that omits it. Field access means JAXB writes these fields directly rather than
    // through the setters.
    @XmlElement(name = "SuppliersProductCode")
    protected String suppliersProductCode;
    @XmlElement(name = "BuyersProductCode")
    protected String buyersProductCode;
    // GTIN is bound as an integer, so leading zeros in the text do not survive. "00012345" becomes
    // 12345 and is written back as "12345". Values longer than a long are still held exactly.
    @XmlElement(name = "GTIN")
    protected BigInteger gtin;
    // Stays null until getOtherProductCode is first called or JAXB adds an OtherProductCode entry.
    // There is no setter, so the list can only be changed through the returned reference.
    @XmlElement(name = "OtherProductCode")
    protected List<OtherProductCodeStructure> otherProductCode;
    @XmlElement(name = "TradedUnitCode")
    protected String tradedUnitCode;
    @XmlElement(name = "ConsumerUnitCode")
    protected String consumerUnitCode;
    @XmlElement(name = "Description")
    protected String description;
    // Properties is a nested structure of quantity, dimension and other unit-of-measure values.
    // Null leaves the Properties element out entirely.
    @XmlElement(name = "Properties")
    protected PropertiesStructure properties;
    @XmlElement(name = "CommodityClass")
    protected String commodityClass;

    /**
     * Gets the value of the suppliersProductCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSuppliersProductCode() {
        return suppliersProductCode;
    }

    /**
     * Sets the value of the suppliersProductCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSuppliersProductCode(String value) {
        this.suppliersProductCode = value;
    }

    /**
     * Gets the value of the buyersProductCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBuyersProductCode() {
        return buyersProductCode;
    }

    /**
     * Sets the value of the buyersProductCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBuyersProductCode(String value) {
        this.buyersProductCode = value;
    }

    /**
     * Gets the value of the gtin property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getGTIN() {
        return gtin;
    }

    /**
     * Sets the value of the gtin property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setGTIN(BigInteger value) {
        // Accepts null, which leaves the GTIN element out on output.
        this.gtin = value;
    }

    /**
     * Gets the value of the otherProductCode property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the otherProductCode property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOtherProductCode().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link OtherProductCodeStructure }
     * 
     * 
     */
    public List<OtherProductCodeStructure> getOtherProductCode() {
        // The list is created on demand so callers never see null. An empty list writes no
        // OtherProductCode elements, so calling the getter alone does not change the output.
        if (otherProductCode == null) {
            otherProductCode = new ArrayList<OtherProductCodeStructure>();
        }
        // This is the live field, not a copy. Clearing or adding to it edits this object, and
        // sharing it between two products makes both change together.
        return this.otherProductCode;
    }

    /**
     * Gets the value of the tradedUnitCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTradedUnitCode() {
        return tradedUnitCode;
    }

    /**
     * Sets the value of the tradedUnitCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTradedUnitCode(String value) {
        this.tradedUnitCode = value;
    }

    /**
     * Gets the value of the consumerUnitCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getConsumerUnitCode() {
        return consumerUnitCode;
    }

    /**
     * Sets the value of the consumerUnitCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setConsumerUnitCode(String value) {
        this.consumerUnitCode = value;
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
     * Gets the value of the properties property.
     * 
     * @return
     *     possible object is
     *     {@link PropertiesStructure }
     *     
     */
    public PropertiesStructure getProperties() {
        return properties;
    }

    /**
     * Sets the value of the properties property.
     * 
     * @param value
     *     allowed object is
     *     {@link PropertiesStructure }
     *     
     */
    public void setProperties(PropertiesStructure value) {
        this.properties = value;
    }

    /**
     * Gets the value of the commodityClass property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCommodityClass() {
        return commodityClass;
    }

    /**
     * Sets the value of the commodityClass property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCommodityClass(String value) {
        this.commodityClass = value;
    }

}
