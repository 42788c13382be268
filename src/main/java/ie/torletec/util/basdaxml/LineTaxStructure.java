package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Line Tax Grouping
 * 
 * <p>Java class for LineTaxStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="LineTaxStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}MixedRateIndicator" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}TaxRate"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}TaxValue" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}TaxRef" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LineTaxStructure", propOrder = {
    "mixedRateIndicator",
    "taxRate",
    "taxValue",
    "taxRef"
})
public class LineTaxStructure {

    // Field access binds these fields directly. TaxRate is the only required element, and that is
    // not enforced when marshalling. Elements are written in propOrder sequence.
    @XmlElement(name = "MixedRateIndicator")
    protected String mixedRateIndicator;
    // Required by the schema, but a null value is omitted on output rather than rejected.
    @XmlElement(name = "TaxRate", required = true)
    protected TaxRateStructure taxRate;
    // Tax value is held as text, so it is neither parsed nor checked against TaxRate.
    @XmlElement(name = "TaxValue")
    protected String taxValue;
    @XmlElement(name = "TaxRef")
    protected TaxRefStructure taxRef;

    /**
     * Gets the value of the mixedRateIndicator property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMixedRateIndicator() {
        return mixedRateIndicator;
    }

    /**
     * Sets the value of the mixedRateIndicator property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMixedRateIndicator(String value) {
        this.mixedRateIndicator = value;
    }

    /**
     * Gets the value of the taxRate property.
     * 
     * @return
     *     possible object is
     *     {@link TaxRateStructure }
     *     
     */
    public TaxRateStructure getTaxRate() {
        // May be null on input read without schema validation, despite the required marking.
        return taxRate;
    }

    /**
     * Sets the value of the taxRate property.
     * 
     * @param value
     *     allowed object is
     *     {@link TaxRateStructure }
     *     
     */
    public void setTaxRate(TaxRateStructure value) {
        this.taxRate = value;
    }

    /**
     * Gets the value of the taxValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTaxValue() {
        return taxValue;
    }

    /**
     * Sets the value of the taxValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTaxValue(String value) {
        this.taxValue = value;
    }

    /**
     * Gets the value of the taxRef property.
     * 
     * @return
     *     possible object is
     *     {@link TaxRefStructure }
     *     
     */
    public TaxRefStructure getTaxRef() {
        return taxRef;
    }

    /**
     * Sets the value of the taxRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link TaxRefStructure }
     *     
     */
    public void setTaxRef(TaxRefStructure value) {
        this.taxRef = value;
    }

}
