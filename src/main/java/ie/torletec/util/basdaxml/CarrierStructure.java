/*
 * Describes a carrier for JAXB binding: an optional references block, one or more Party lines, an
 * optional address, any number of contacts and a free-text narrative. The two list-valued
 * properties have only getters, so callers fill them by adding to the list each getter returns.
 */
package ie.torletec.util.basdaxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CarrierStructure", propOrder = {
        "carrierReferences",
        "party",
        "address",
        "contact",
        "narrative"
})
public class CarrierStructure {

    @XmlElement(name = "CarrierReferences")
    protected CarrierReferencesStructure carrierReferences;
    // This field stays null until getParty first reads it. An empty list marshals no Party
    // element, despite required = true.
    @XmlElement(name = "Party", required = true)
    protected List<String> party;
    @XmlElement(name = "Address")
    protected AddressStructure address;
    @XmlElement(name = "Contact")
    protected List<ContactStructure> contact;
    @XmlElement(name = "Narrative")
    protected String narrative;

    public CarrierReferencesStructure getCarrierReferences() {
        return carrierReferences;
    }

    public void setCarrierReferences(CarrierReferencesStructure value) {
        this.carrierReferences = value;
    }

    // Creates the list on the first call and returns the same live instance every time after, so
    // whatever is added through it is what gets marshalled. There is no setter, so to replace the
    // contents, call clear and then addAll on the returned list.
    public List<String> getParty() {
        if (party == null) {
            party = new ArrayList<String>();
        }
        return this.party;
    }

    public AddressStructure getAddress() {
        return address;
    }

    public void setAddress(AddressStructure value) {
        this.address = value;
    }

    public List<ContactStructure> getContact() {
        if (contact == null) {
            contact = new ArrayList<ContactStructure>();
        }
        return this.contact;
    }

    public String getNarrative() {
        return narrative;
    }

    public void setNarrative(String value) {
        this.narrative = value;
    }

}
