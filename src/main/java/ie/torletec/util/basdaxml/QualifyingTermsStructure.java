package ie.torletec.util.basdaxml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for QualifyingTermsStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="QualifyingTermsStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="PayByDate" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DaysFromInvoice" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DaysFromMonthEnd" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="DaysFromDelivery" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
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
@XmlType(name = "QualifyingTermsStructure", propOrder = {
    "payByDate",
    "daysFromInvoice",
    "daysFromMonthEnd",
    "daysFromDelivery"
})
public class QualifyingTermsStructure {

    // PayByDate is the only required element here, whereas SettlementTermsStructure makes the same
    // element optional. The requirement is schema metadata only: the setter accepts null, and
    // unmarshalling without schema validation does not reject a missing PayByDate.
    @XmlElement(name = "PayByDate", required = true)
    protected String payByDate;
    // The day counts are held as text, not numbers, so "30" and "030" are kept as written. Callers
    // must parse them and handle non-numeric values.
    @XmlElement(name = "DaysFromInvoice")
    protected String daysFromInvoice;
    @XmlElement(name = "DaysFromMonthEnd")
    protected String daysFromMonthEnd;
    @XmlElement(name = "DaysFromDelivery")
    protected String daysFromDelivery;
    // Code and Codelist are attributes of this element. Each is null when absent and is then not
    // written.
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
        // Stores the text as given; no date format is checked.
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
