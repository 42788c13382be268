package ie.torletec.util.basdaxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 				Details of the buyer
 *             
 * 
 * <p>Java class for BuyerStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="BuyerStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}BuyerReferences" minOccurs="0"/>
 *         &lt;element ref="{}Party" maxOccurs="unbounded"/>
 *         &lt;element ref="{}Address" minOccurs="0"/>
 *         &lt;element ref="{}Contact" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{}Narrative" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BuyerStructure", propOrder = {
    "buyerReferences",
    "party",
    "address",
    "contact",
    "narrative"
})
public class BuyerStructure {

    // BuyerReferences, Address and Narrative are optional and are left out when null.
    @XmlElement(name = "BuyerReferences")
    protected BuyerReferencesStructure buyerReferences;
    // Party is required by the schema and may repeat. The list starts out empty, so callers must
    // add at least one entry through getParty.
    @XmlElement(name = "Party", required = true)
    protected List<String> party;
    @XmlElement(name = "Address")
    protected AddressStructure address;
    // Contact is optional and may repeat. Like party, it has no setter and is filled through its
    // getter.
    @XmlElement(name = "Contact")
    protected List<ContactStructure> contact;
    @XmlElement(name = "Narrative")
    protected String narrative;

    /**
     * Gets the value of the buyerReferences property.
     * 
     * @return
     *     possible object is
     *     {@link BuyerReferencesStructure }
     *     
     */
    public BuyerReferencesStructure getBuyerReferences() {
        return buyerReferences;
    }

    /**
     * Sets the value of the buyerReferences property.
     * 
     * @param value
     *     allowed object is
     *     {@link BuyerReferencesStructure }
     *     
     */
    public void setBuyerReferences(BuyerReferencesStructure value) {
        this.buyerReferences = value;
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
        // The list is created on first access, and the same list is returned every time after
        // that.
        if (party == null) {
            party = new ArrayList<String>();
        }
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
        // The list is created on first access, and the same list is returned every time after
        // that.
        if (contact == null) {
            contact = new ArrayList<ContactStructure>();
        }
        return this.contact;
    }

    /**
     * Gets the value of the narrative property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNarrative() {
        return narrative;
    }

    /**
     * Sets the value of the narrative property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNarrative(String value) {
        this.narrative = value;
    }

}
