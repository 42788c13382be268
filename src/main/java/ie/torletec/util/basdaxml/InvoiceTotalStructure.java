package ie.torletec.util.basdaxml;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * EDI Invoice layout
 * 
 * <p>Java class for InvoiceTotalStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="InvoiceTotalStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}NumberOfLines"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}NumberOfTaxRates"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}LineValueTotal"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}FreightCharges" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}MiscCharges" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}SettlementDiscountTotal" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}TaxableTotal"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}TaxTotal"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}NetPaymentTotal"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}GrossPaymentTotal"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}AmountPaid" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}AmountOutstanding" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceTotalStructure", propOrder = {
    "numberOfLines",
    "numberOfTaxRates",
    "lineValueTotal",
    "freightCharges",
    "miscCharges",
    "settlementDiscountTotal",
    "taxableTotal",
    "taxTotal",
    "netPaymentTotal",
    "grossPaymentTotal",
    "amountPaid",
    "amountOutstanding"
})
public class InvoiceTotalStructure {

    // The totals mix types. Counts and most amounts are held as text, while LineValueTotal,
    // AmountPaid and AmountOutstanding are BigDecimal. Comparing or summing them needs explicit
    // parsing of the String fields. Elements are written in propOrder sequence.
    @XmlElement(name = "NumberOfLines", required = true)
    protected String numberOfLines;
    @XmlElement(name = "NumberOfTaxRates", required = true)
    protected String numberOfTaxRates;
    // JAXB converts this text to BigDecimal and keeps its scale: "10.50" reads as scale 2 and is
    // written back as "10.50". Use compareTo rather than equals here, because 10.5 and 10.50 are
    // not equal under equals.
    @XmlElement(name = "LineValueTotal", required = true)
    protected BigDecimal lineValueTotal;
    // These three charges are held as text, with no numeric check. Null values are simply omitted.
    @XmlElement(name = "FreightCharges")
    protected String freightCharges;
    @XmlElement(name = "MiscCharges")
    protected String miscCharges;
    @XmlElement(name = "SettlementDiscountTotal")
    protected String settlementDiscountTotal;
    // Required, like the other four required totals. A null value is omitted on output rather than
    // rejected, so the document fails schema validation.
    @XmlElement(name = "TaxableTotal", required = true)
    protected String taxableTotal;
    @XmlElement(name = "TaxTotal", required = true)
    protected String taxTotal;
    @XmlElement(name = "NetPaymentTotal", required = true)
    protected String netPaymentTotal;
    @XmlElement(name = "GrossPaymentTotal", required = true)
    protected String grossPaymentTotal;
    // Optional. Null leaves AmountPaid out; zero writes "0".
    @XmlElement(name = "AmountPaid")
    protected BigDecimal amountPaid;
    @XmlElement(name = "AmountOutstanding")
    protected BigDecimal amountOutstanding;

    /**
     * Gets the value of the numberOfLines property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumberOfLines() {
        // Held as text, so checking it against an actual line count needs Integer.parseInt or
        // similar, which fails on non-numeric input.
        return numberOfLines;
    }

    /**
     * Sets the value of the numberOfLines property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumberOfLines(String value) {
        this.numberOfLines = value;
    }

    /**
     * Gets the value of the numberOfTaxRates property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNumberOfTaxRates() {
        return numberOfTaxRates;
    }

    /**
     * Sets the value of the numberOfTaxRates property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNumberOfTaxRates(String value) {
        this.numberOfTaxRates = value;
    }

    /**
     * Gets the value of the lineValueTotal property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getLineValueTotal() {
        // May be null on input read without validation, even though the element is required.
        return lineValueTotal;
    }

    /**
     * Sets the value of the lineValueTotal property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setLineValueTotal(BigDecimal value) {
        this.lineValueTotal = value;
    }

    /**
     * Gets the value of the freightCharges property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFreightCharges() {
        return freightCharges;
    }

    /**
     * Sets the value of the freightCharges property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFreightCharges(String value) {
        this.freightCharges = value;
    }

    /**
     * Gets the value of the miscCharges property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMiscCharges() {
        return miscCharges;
    }

    /**
     * Sets the value of the miscCharges property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMiscCharges(String value) {
        this.miscCharges = value;
    }

    /**
     * Gets the value of the settlementDiscountTotal property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSettlementDiscountTotal() {
        return settlementDiscountTotal;
    }

    /**
     * Sets the value of the settlementDiscountTotal property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSettlementDiscountTotal(String value) {
        this.settlementDiscountTotal = value;
    }

    /**
     * Gets the value of the taxableTotal property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTaxableTotal() {
        return taxableTotal;
    }

    /**
     * Sets the value of the taxableTotal property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTaxableTotal(String value) {
        this.taxableTotal = value;
    }

    /**
     * Gets the value of the taxTotal property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTaxTotal() {
        return taxTotal;
    }

    /**
     * Sets the value of the taxTotal property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTaxTotal(String value) {
        this.taxTotal = value;
    }

    /**
     * Gets the value of the netPaymentTotal property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNetPaymentTotal() {
        return netPaymentTotal;
    }

    /**
     * Sets the value of the netPaymentTotal property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNetPaymentTotal(String value) {
        this.netPaymentTotal = value;
    }

    /**
     * Gets the value of the grossPaymentTotal property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGrossPaymentTotal() {
        return grossPaymentTotal;
    }

    /**
     * Sets the value of the grossPaymentTotal property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGrossPaymentTotal(String value) {
        this.grossPaymentTotal = value;
    }

    /**
     * Gets the value of the amountPaid property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getAmountPaid() {
        // Null means AmountPaid was absent, which is not the same as zero.
        return amountPaid;
    }

    /**
     * Sets the value of the amountPaid property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setAmountPaid(BigDecimal value) {
        this.amountPaid = value;
    }

    /**
     * Gets the value of the amountOutstanding property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getAmountOutstanding() {
        return amountOutstanding;
    }

    /**
     * Sets the value of the amountOutstanding property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setAmountOutstanding(BigDecimal value) {
        this.amountOutstanding = value;
    }

}
