package ie.torletec.util.basdaxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SupplierStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SupplierStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="SupplierReferences" type="{urn:schemas-huballiance-org:BasdaHireExtension-v3}SupplierReferencesStructure" minOccurs="0"/>
 *         &lt;element name="Party" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
 *         &lt;element name="Address" type="{urn:schemas-huballiance-org:BasdaHireExtension-v3}AddressStructure" minOccurs="0"/>
 *         &lt;element name="Contact" type="{urn:schemas-huballiance-org:BasdaHireExtension-v3}ContactStructure" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="Narrative" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SupplierStructure", propOrder = {
    "supplierReferences",
    "party",
    "address",
    "contact",
    "narrative"
})
public class SupplierStructure {

    // SupplierReferences, Address and Narrative are optional and are omitted when null. Element
    // order follows propOrder, which must name every field here.
    @XmlElement(name = "SupplierReferences")
    protected SupplierReferencesStructure supplierReferences;
    // Party is required and repeatable. An empty list writes no Party element at all, so callers
    // must add at least one entry to get schema-valid output.
    @XmlElement(name = "Party", required = true)
    protected List<String> party;
    @XmlElement(name = "Address")
    protected AddressStructure address;
    // Contact may repeat or be absent. An empty list and a null field both produce no Contact
    // elements.
    @XmlElement(name = "Contact")
    protected List<ContactStructure> contact;
    @XmlElement(name = "Narrative")
    protected String narrative;

    /**
     * Gets the value of the supplierReferences property.
     * 
     * @return
     *     possible object is
     *     {@link SupplierReferencesStructure }
     *     
     */
    public SupplierReferencesStructure getSupplierReferences() {
        return supplierReferences;
    }

    /**
     * Sets the value of the supplierReferences property.
     * 
     * @param value
     *     allowed object is
     *     {@link SupplierReferencesStructure }
     *     
     */
    public void setSupplierReferences(SupplierReferencesStructure value) {
        this.supplierReferences = value;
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
        // The list is created on first access, so this getter never returns null. After reading a
        // document with no Party elements, the field may stay null until this runs. There is no
        // setter, so callers add entries through the returned list.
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
        // This uses the same lazy creation as getParty. The returned list is the stored one, so
        // whatever is added to it is what gets marshalled.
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
