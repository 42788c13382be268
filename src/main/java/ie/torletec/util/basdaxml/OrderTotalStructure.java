package ie.torletec.util.basdaxml;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * This class has the same first five fields as OrderResponseTotalStructure, plus AmountPaid and
 * AmountOutstanding. The two classes are separate types, so one cannot be assigned to the other.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderTotalStructure", propOrder = {
    "goodsValue",
    "freightCharges",
    "miscCharges",
    "taxTotal",
    "grossValue",
    "amountPaid",
    "amountOutstanding"
})
public class OrderTotalStructure {

    // As in OrderResponseTotalStructure, BigDecimal keeps the scale of the XML text. Compare
    // amounts with compareTo, not equals.
    @XmlElement(name = "GoodsValue")
    protected BigDecimal goodsValue;
    @XmlElement(name = "FreightCharges")
    protected String freightCharges;
    @XmlElement(name = "MiscCharges")
    protected String miscCharges;
    @XmlElement(name = "TaxTotal")
    protected String taxTotal;
    @XmlElement(name = "GrossValue")
    protected BigDecimal grossValue;
    // AmountPaid and AmountOutstanding are stored independently. For example, with GrossValue
    // 100.00 and AmountPaid 40.00, AmountOutstanding does not become 60.00 unless it is set.
    @XmlElement(name = "AmountPaid")
    protected BigDecimal amountPaid;
    @XmlElement(name = "AmountOutstanding")
    protected BigDecimal amountOutstanding;

    /**
     * Gets the value of the goodsValue property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getGoodsValue() {
        return goodsValue;
    }

    /**
     * Sets the value of the goodsValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setGoodsValue(BigDecimal value) {
        this.goodsValue = value;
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
     * Gets the value of the grossValue property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getGrossValue() {
        return grossValue;
    }

    /**
     * Sets the value of the grossValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setGrossValue(BigDecimal value) {
        this.grossValue = value;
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
        // Setting AmountPaid leaves AmountOutstanding and GrossValue unchanged.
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
        // Passing null removes AmountOutstanding from the output.
        this.amountOutstanding = value;
    }

}
