package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SettlementDiscountStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SettlementDiscountStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="PercentDiscount" type="{}PercentDiscountStructure" minOccurs="0"/>
 *         &lt;element name="AmountDiscount" type="{}AmountDiscountStructure"/>
 *       &lt;/sequence>
 *       &lt;attribute name="Code" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="Codelist" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SettlementDiscountStructure", propOrder = {
    "percentDiscount",
    "amountDiscount"
})
public class SettlementDiscountStructure {

    // PercentDiscount is optional. When set, it is written before AmountDiscount, as fixed by
    // propOrder.
    @XmlElement(name = "PercentDiscount")
    protected PercentDiscountStructure percentDiscount;
    // AmountDiscount is required by the schema, but setAmountDiscount accepts null and no check is
    // made. A caller must set it for the output to match the schema.
    @XmlElement(name = "AmountDiscount", required = true)
    protected AmountDiscountStructure amountDiscount;
    // Code and Codelist are attributes on the SettlementDiscount element. Each is null when absent
    // and is then not written.
    @XmlAttribute(name = "Code")
    protected String code;
    @XmlAttribute(name = "Codelist")
    protected String codelist;

    /**
     * Gets the value of the percentDiscount property.
     * 
     * @return
     *     possible object is
     *     {@link PercentDiscountStructure }
     *     
     */
    public PercentDiscountStructure getPercentDiscount() {
        return percentDiscount;
    }

    /**
     * Sets the value of the percentDiscount property.
     * 
     * @param value
     *     allowed object is
     *     {@link PercentDiscountStructure }
     *     
     */
    public void setPercentDiscount(PercentDiscountStructure value) {
        this.percentDiscount = value;
    }

    /**
     * Gets the value of the amountDiscount property.
     * 
     * @return
     *     possible object is
     *     {@link AmountDiscountStructure }
     *     
     */
    public AmountDiscountStructure getAmountDiscount() {
        return amountDiscount;
    }

    /**
     * Sets the value of the amountDiscount property.
     * 
     * @param value
     *     allowed object is
     *     {@link AmountDiscountStructure }
     *     
     */
    public void setAmountDiscount(AmountDiscountStructure value) {
        // Stores the reference passed in, so later changes to that object are seen here.
        this.amountDiscount = value;
    }

    /**
     * Gets the value of the code property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCode() {
        return code;
    }

    /**
     * Sets the value of the code property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCode(String value) {
        this.code = value;
    }

    /**
     * Gets the value of the codelist property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodelist() {
        return codelist;
    }

    /**
     * Sets the value of the codelist property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodelist(String value) {
        this.codelist = value;
    }

}
