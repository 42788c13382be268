/*
 * Describes a deliver-to party for JAXB binding, using the same six-element layout as the
 * deliver-from type: optional references, Party lines, address, location, contacts and narrative.
 * Party and Contact are lists with only getters, each created on first access and then returned as
 * the same live instance.
 */
package ie.torletec.util.basdaxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeliverToStructure", propOrder = {
        "deliverToReferences",
        "party",
        "address",
        "location",
        "contact",
        "narrative"
})
public class DeliverToStructure {

    @XmlElement(name = "DeliverToReferences")
    protected DeliverToReferencesStructure deliverToReferences;
    // Marked required for the schema, but an empty or never-read list leaves the Party element out
    // on marshal.
    @XmlElement(name = "Party", required = true)
    protected List<String> party;
    @XmlElement(name = "Address")
    protected AddressStructure address;
    @XmlElement(name = "Location")
    protected String location;
    @XmlElement(name = "Contact")
    protected List<ContactStructure> contact;
    @XmlElement(name = "Narrative")
    protected String narrative;

    public DeliverToReferencesStructure getDeliverToReferences() {
        return deliverToReferences;
    }

    public void setDeliverToReferences(DeliverToReferencesStructure value) {
        this.deliverToReferences = value;
    }

    // Creates the list if needed and returns the live instance. Since no setter exists, adding to
    // this list is the only way to set Party values.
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String value) {
        this.location = value;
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
