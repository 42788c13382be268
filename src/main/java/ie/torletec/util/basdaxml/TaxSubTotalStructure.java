package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TaxSubTotalStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TaxSubTotalStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="TaxRate" type="{urn:schemas-huballiance-org:BasdaHireExtension-v3}TaxRateStructure" minOccurs="0"/>
 *         &lt;element name="NumberOfLinesAtRate" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="TotalValueAtRate" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="SettlementDiscountAtRate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="TaxableValueAtRate" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="TaxAtRate" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="NetPaymentAtRate" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="GrossPaymentAtRate" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="TaxCurrency" type="{urn:schemas-huballiance-org:BasdaHireExtension-v3}CurrencyStructure"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaxSubTotalStructure", propOrder = {
    "taxRate",
    "numberOfLinesAtRate",
    "totalValueAtRate",
    "settlementDiscountAtRate",
    "taxableValueAtRate",
    "taxAtRate",
    "netPaymentAtRate",
    "grossPaymentAtRate",
    "taxCurrency"
})
public class TaxSubTotalStructure {

    // TaxRate is optional, and a null rate leaves the element out. The fields are bound directly,
    // so accessor logic is skipped during unmarshalling.
    @XmlElement(name = "TaxRate")
    protected TaxRateStructure taxRate;
    // The line count and all the amounts are held as Strings, so they are written exactly as set,
    // with no numeric check, rounding or scale applied. The caller must format them; for example,
    // a count of three lines is set as "3".
    @XmlElement(name = "NumberOfLinesAtRate", required = true)
    protected String numberOfLinesAtRate;
    // Output order comes from propOrder, not from the order of the fields here. If propOrder names
    // a field that no longer exists, creating the JAXB context for this class fails.
    @XmlElement(name = "TotalValueAtRate", required = true)
    protected String totalValueAtRate;
    // SettlementDiscountAtRate is the only optional amount, and null omits it.
    @XmlElement(name = "SettlementDiscountAtRate")
    protected String settlementDiscountAtRate;
    @XmlElement(name = "TaxableValueAtRate", required = true)
    protected String taxableValueAtRate;
    @XmlElement(name = "TaxAtRate", required = true)
    protected String taxAtRate;
    @XmlElement(name = "NetPaymentAtRate", required = true)
    protected String netPaymentAtRate;
    @XmlElement(name = "GrossPaymentAtRate", required = true)
    protected String grossPaymentAtRate;
    // TaxCurrency is required but, like the other required fields, may still be null. The flag
    // does not make this class reject a missing value.
    @XmlElement(name = "TaxCurrency", required = true)
    protected CurrencyStructure taxCurrency;

    /**
     * Gets the value of the taxRate property.
     * 
     * @return
     *     possible object is
     *     {@link TaxRateStructure }
     *     
     */
    public TaxRateStructure getTaxRate() {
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
     * Gets the value of the numberOfLinesAtRate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumberOfLinesAtRate() {
        // Returns null when unset. Callers that parse this as a number must handle null and
        // non-numeric text.
        return numberOfLinesAtRate;
    }

    /**
     * Sets the value of the numberOfLinesAtRate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumberOfLinesAtRate(String value) {
        this.numberOfLinesAtRate = value;
    }

    /**
     * Gets the value of the totalValueAtRate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTotalValueAtRate() {
        return totalValueAtRate;
    }

    /**
     * Sets the value of the totalValueAtRate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTotalValueAtRate(String value) {
        this.totalValueAtRate = value;
    }

    /**
     * Gets the value of the settlementDiscountAtRate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSettlementDiscountAtRate() {
        return settlementDiscountAtRate;
    }

    /**
     * Sets the value of the settlementDiscountAtRate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSettlementDiscountAtRate(String value) {
        this.settlementDiscountAtRate = value;
    }

    /**
     * Gets the value of the taxableValueAtRate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTaxableValueAtRate() {
        return taxableValueAtRate;
    }

    /**
     * Sets the value of the taxableValueAtRate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTaxableValueAtRate(String value) {
        this.taxableValueAtRate = value;
    }

    /**
     * Gets the value of the taxAtRate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTaxAtRate() {
        // Nothing here keeps this figure consistent with the taxable, net or gross values. Each
        // String is stored independently.
        return taxAtRate;
    }

    /**
     * Sets the value of the taxAtRate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTaxAtRate(String value) {
        this.taxAtRate = value;
    }

    /**
     * Gets the value of the netPaymentAtRate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNetPaymentAtRate() {
        return netPaymentAtRate;
    }

    /**
     * Sets the value of the netPaymentAtRate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNetPaymentAtRate(String value) {
        this.netPaymentAtRate = value;
    }

    /**
     * Gets the value of the grossPaymentAtRate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGrossPaymentAtRate() {
        return grossPaymentAtRate;
    }

    /**
     * Sets the value of the grossPaymentAtRate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGrossPaymentAtRate(String value) {
        this.grossPaymentAtRate = value;
    }

    /**
     * Gets the value of the taxCurrency property.
     * 
     * @return
     *     possible object is
     *     {@link CurrencyStructure }
     *     
     */
    public CurrencyStructure getTaxCurrency() {
        return taxCurrency;
    }

    /**
     * Sets the value of the taxCurrency property.
     * 
     * @param value
     *     allowed object is
     *     {@link CurrencyStructure }
     *     
     */
    public void setTaxCurrency(CurrencyStructure value) {
        this.taxCurrency = value;
    }

}
