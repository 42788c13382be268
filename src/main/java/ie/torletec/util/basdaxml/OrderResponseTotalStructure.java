package ie.torletec.util.basdaxml;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * GoodsValue and GrossValue are BigDecimal, but FreightCharges, MiscCharges and TaxTotal are text.
 * Adding them together requires converting the String fields first.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "OrderResponseTotalStructure", propOrder = {
    "goodsValue",
    "freightCharges",
    "miscCharges",
    "taxTotal",
    "grossValue"
})
public class OrderResponseTotalStructure {

    // BigDecimal keeps the scale of the XML text. For example, 12.50 and 12.5 have equal compareTo
    // results, but equals returns false, so compare amounts with compareTo.
    @XmlElement(name = "GoodsValue")
    protected BigDecimal goodsValue;
    // Charges and tax are carried as written, with no numeric parsing when bound.
    @XmlElement(name = "FreightCharges")
    protected String freightCharges;
    @XmlElement(name = "MiscCharges")
    protected String miscCharges;
    @XmlElement(name = "TaxTotal")
    protected String taxTotal;
    // Nothing here derives GrossValue from the other totals. It holds whatever was read or set.
    @XmlElement(name = "GrossValue")
    protected BigDecimal grossValue;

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

}
