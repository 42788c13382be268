package ie.torletec.util.basdaxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SettlementStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SettlementStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SettlementTerms" type="{}SettlementTermsStructure" minOccurs="0"/>
 *         &lt;element name="SettlementMethod" type="{}SettlementMethodStructure" minOccurs="0"/>
 *         &lt;element name="BankDetails" type="{}BankDetailsStructure" minOccurs="0"/>
 *         &lt;element name="CardDetails" type="{}CardDetailsStructure" minOccurs="0"/>
 *         &lt;element name="SettlementBy" type="{}SettlementByStructure" minOccurs="0"/>
 *         &lt;element name="Contact" type="{}ContactStructure" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="SettlementDiscount" type="{}SettlementDiscountStructure" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SettlementStructure", propOrder = {
    "settlementTerms",
    "settlementMethod",
    "bankDetails",
    "cardDetails",
    "settlementBy",
    "contact",
    "settlementDiscount"
})
public class SettlementStructure {

    // Every element in this type is optional, and the getters return null for any element the
    // document omits. Fields are bound directly, so the setters are not called during
    // unmarshalling.
    @XmlElement(name = "SettlementTerms")
    protected SettlementTermsStructure settlementTerms;
    @XmlElement(name = "SettlementMethod")
    protected SettlementMethodStructure settlementMethod;
    @XmlElement(name = "BankDetails")
    protected BankDetailsStructure bankDetails;
    @XmlElement(name = "CardDetails")
    protected CardDetailsStructure cardDetails;
    @XmlElement(name = "SettlementBy")
    protected SettlementByStructure settlementBy;
    // Contact and SettlementDiscount are unbounded lists with no setter. They stay null until
    // their getter runs or JAXB adds an entry.
    @XmlElement(name = "Contact")
    protected List<ContactStructure> contact;
    // Several SettlementDiscount entries may appear, and they are written in list order.
    @XmlElement(name = "SettlementDiscount")
    protected List<SettlementDiscountStructure> settlementDiscount;

    /**
     * Gets the value of the settlementTerms property.
     * 
     * @return
     *     possible object is
     *     {@link SettlementTermsStructure }
     *     
     */
    public SettlementTermsStructure getSettlementTerms() {
        return settlementTerms;
    }

    /**
     * Sets the value of the settlementTerms property.
     * 
     * @param value
     *     allowed object is
     *     {@link SettlementTermsStructure }
     *     
     */
    public void setSettlementTerms(SettlementTermsStructure value) {
        this.settlementTerms = value;
    }

    /**
     * Gets the value of the settlementMethod property.
     * 
     * @return
     *     possible object is
     *     {@link SettlementMethodStructure }
     *     
     */
    public SettlementMethodStructure getSettlementMethod() {
        return settlementMethod;
    }

    /**
     * Sets the value of the settlementMethod property.
     * 
     * @param value
     *     allowed object is
     *     {@link SettlementMethodStructure }
     *     
     */
    public void setSettlementMethod(SettlementMethodStructure value) {
        this.settlementMethod = value;
    }

    /**
     * Gets the value of the bankDetails property.
     * 
     * @return
     *     possible object is
     *     {@link BankDetailsStructure }
     *     
     */
    public BankDetailsStructure getBankDetails() {
        return bankDetails;
    }

    /**
     * Sets the value of the bankDetails property.
     * 
     * @param value
     *     allowed object is
     *     {@link BankDetailsStructure }
     *     
     */
    public void setBankDetails(BankDetailsStructure value) {
        this.bankDetails = value;
    }

    /**
     * Gets the value of the cardDetails property.
     * 
     * @return
     *     possible object is
     *     {@link CardDetailsStructure }
     *     
     */
    public CardDetailsStructure getCardDetails() {
        return cardDetails;
    }

    /**
     * Sets the value of the cardDetails property.
     * 
     * @param value
     *     allowed object is
     *     {@link CardDetailsStructure }
     *     
     */
    public void setCardDetails(CardDetailsStructure value) {
        this.cardDetails = value;
    }

    /**
     * Gets the value of the settlementBy property.
     * 
     * @return
     *     possible object is
     *     {@link SettlementByStructure }
     *     
     */
    public SettlementByStructure getSettlementBy() {
        return settlementBy;
    }

    /**
     * Sets the value of the settlementBy property.
     * 
     * @param value
     *     allowed object is
     *     {@link SettlementByStructure }
     *     
     */
    public void setSettlementBy(SettlementByStructure value) {
        // Holds the reference given; null removes the SettlementBy element on output.
        this.settlementBy = value;
    }

    /**
     * Gets the value of the contact property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the contact property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContact().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ContactStructure }
     * 
     * 
     */
    public List<ContactStructure> getContact() {
        // Lazy creation keeps the getter from returning null. An empty list marshals to no Contact
        // elements.
        if (contact == null) {
            contact = new ArrayList<ContactStructure>();
        }
        // Returns the live list. Sharing it with another object ties both to the same contents.
        return this.contact;
    }

    /**
     * Gets the value of the settlementDiscount property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the settlementDiscount property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSettlementDiscount().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SettlementDiscountStructure }
     * 
     * 
     */
    public List<SettlementDiscountStructure> getSettlementDiscount() {
        // Same lazy creation; calling the getter alone leaves the marshalled output unchanged.
        if (settlementDiscount == null) {
            settlementDiscount = new ArrayList<SettlementDiscountStructure>();
        }
        // Items are written in list order, so insertion order sets the order of SettlementDiscount
        // elements.
        return this.settlementDiscount;
    }

}
