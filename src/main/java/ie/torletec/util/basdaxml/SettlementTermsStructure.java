package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SettlementTermsStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SettlementTermsStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="PayByDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DaysFromInvoice" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DaysFromMonthEnd" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DaysFromDelivery" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="PaidDate" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="Description" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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
@XmlType(name = "SettlementTermsStructure", propOrder = {
    "payByDate",
    "daysFromInvoice",
    "daysFromMonthEnd",
    "daysFromDelivery",
    "paidDate",
    "description"
})
public class SettlementTermsStructure {

    // Unlike in QualifyingTermsStructure, PayByDate is optional here, so every element in this
    // type may be null.
    @XmlElement(name = "PayByDate")
    protected String payByDate;
    // Day counts are text and are not parsed, so "30" and " 30" are stored as distinct values.
    @XmlElement(name = "DaysFromInvoice")
    protected String daysFromInvoice;
    @XmlElement(name = "DaysFromMonthEnd")
    protected String daysFromMonthEnd;
    @XmlElement(name = "DaysFromDelivery")
    protected String daysFromDelivery;
    // PaidDate is also text. No date format is checked on set, or on unmarshal without a schema.
    @XmlElement(name = "PaidDate")
    protected String paidDate;
    @XmlElement(name = "Description")
    protected String description;
    // Code and Codelist are attributes and are not listed in propOrder, which orders only the
    // child elements.
    @XmlAttribute(name = "Code")
    protected String code;
    @XmlAttribute(name = "Codelist")
    protected String codelist;

    /**
     * Gets the value of the payByDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPayByDate() {
        return payByDate;
    }

    /**
     * Sets the value of the payByDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPayByDate(String value) {
        // Accepts any string, including null, which removes the element on output.
        this.payByDate = value;
    }

    /**
     * Gets the value of the daysFromInvoice property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDaysFromInvoice() {
        return daysFromInvoice;
    }

    /**
     * Sets the value of the daysFromInvoice property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDaysFromInvoice(String value) {
        this.daysFromInvoice = value;
    }

    /**
     * Gets the value of the daysFromMonthEnd property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDaysFromMonthEnd() {
        return daysFromMonthEnd;
    }

    /**
     * Sets the value of the daysFromMonthEnd property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDaysFromMonthEnd(String value) {
        this.daysFromMonthEnd = value;
    }

    /**
     * Gets the value of the daysFromDelivery property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDaysFromDelivery() {
        return daysFromDelivery;
    }

    /**
     * Sets the value of the daysFromDelivery property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDaysFromDelivery(String value) {
        this.daysFromDelivery = value;
    }

    /**
     * Gets the value of the paidDate property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPaidDate() {
        return paidDate;
    }

    /**
     * Sets the value of the paidDate property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPaidDate(String value) {
        this.paidDate = value;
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
        // Description is written last among the elements, after PaidDate.
        this.description = value;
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
