package ie.torletec.util.basdaxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Receipient of the Invoice
 * 
 * <p>Java class for InvoiceToStructure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="InvoiceToStructure">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}InvoiceToReferences" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}Party" maxOccurs="unbounded"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}Address" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}Contact" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element ref="{http://www.mapforce.com/baseledi}Narrative" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InvoiceToStructure", propOrder = {
    "invoiceToReferences",
    "party",
    "address",
    "contact",
    "narrative"
})
public class InvoiceToStructure {

    // Field access binds these fields directly. Party is the only required element and may repeat.
    // Narrative here is a single String, unlike the Narrative list on an invoice line.
    @XmlElement(name = "InvoiceToReferences")
    protected InvoiceToReferencesStructure invoiceToReferences;
    // The schema requires at least one Party. An empty or null list is written as no Party
    // elements, with no error raised when marshalling.
    @XmlElement(name = "Party", required = true)
    protected List<String> party;
    @XmlElement(name = "Address")
    protected AddressStructure address;
    @XmlElement(name = "Contact")
    protected List<ContactStructure> contact;
    // Only one Narrative is allowed at this level; a second one in input does not fit this single
    // field.
    @XmlElement(name = "Narrative")
    protected String narrative;

    /**
     * Gets the value of the invoiceToReferences property.
     * 
     * @return
     *     possible object is
     *     {@link InvoiceToReferencesStructure }
     *     
     */
    public InvoiceToReferencesStructure getInvoiceToReferences() {
        return invoiceToReferences;
    }

    /**
     * Sets the value of the invoiceToReferences property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvoiceToReferencesStructure }
     *     
     */
    public void setInvoiceToReferences(InvoiceToReferencesStructure value) {
        this.invoiceToReferences = value;
    }

    /**
     * Gets the value of the party property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the party property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getParty().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getParty() {
        // Created on first call, so this never returns null. Add entries through the returned
        // list, since there is no setter.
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
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the contact property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getContact().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link ContactStructure }
     * 
     * 
     */
    public List<ContactStructure> getContact() {
        // Contacts are written in list order after Address. An empty list writes none.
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
