package ie.torletec.util.basdaxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SettlementByStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SettlementByStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SettlementByReferences" type="{}SettlementByReferencesStructure" minOccurs="0"/>
 *         &lt;element name="Party" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *         &lt;element name="Address" type="{}AddressStructure" minOccurs="0"/>
 *         &lt;element name="Contact" type="{}ContactStructure" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SettlementByStructure", propOrder = {
    "settlementByReferences",
    "party",
    "address",
    "contact"
})
public class SettlementByStructure {

    // Optional; null leaves the SettlementByReferences element out.
    @XmlElement(name = "SettlementByReferences")
    protected SettlementByReferencesStructure settlementByReferences;
    // The schema requires at least one Party, but the list starts null and nothing here checks its
    // size. An empty list marshals to no Party elements.
    @XmlElement(name = "Party", required = true)
    protected List<String> party;
    @XmlElement(name = "Address")
    protected AddressStructure address;
    // Contact entries are optional and unbounded, and are written in list order.
    @XmlElement(name = "Contact")
    protected List<ContactStructure> contact;

    /**
     * Gets the value of the settlementByReferences property.
     * 
     * @return
     *     possible object is
     *     {@link SettlementByReferencesStructure }
     *     
     */
    public SettlementByReferencesStructure getSettlementByReferences() {
        return settlementByReferences;
    }

    /**
     * Sets the value of the settlementByReferences property.
     * 
     * @param value
     *     allowed object is
     *     {@link SettlementByReferencesStructure }
     *     
     */
    public void setSettlementByReferences(SettlementByReferencesStructure value) {
        this.settlementByReferences = value;
    }

    /**
     * Gets the value of the party property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the party property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getParty().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getParty() {
        // The list is created on first access so the getter never returns null. There is no
        // setter, so entries are added through the returned list.
        if (party == null) {
            party = new ArrayList<String>();
        }
        // This is the live list; changes made by the caller alter this object directly.
        return this.party;
    }

    /**
     * Gets the value of the address property.
     * 
     * @return
     *     possible object is
     *     {@link AddressStructure }
     *     
     */
    public AddressStructure getAddress() {
        return address;
    }

    /**
     * Sets the value of the address property.
     * 
     * @param value
     *     allowed object is
     *     {@link AddressStructure }
     *     
     */
    public void setAddress(AddressStructure value) {
        this.address = value;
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
        if (contact == null) {
            // Same lazy creation as party; calling the getter on its own does not change the
            // output.
            contact = new ArrayList<ContactStructure>();
        }
        return this.contact;
    }

}
