/*
 * Holds a person for JSON: an id, a name, a depot number and the person's contact details.
 */
package ie.torletec.www.jemser.json;

import ie.torletec.www.jemser.database.entities.ContactDetail;
import java.util.List;

/**
 * Data carrier with the properties its callers read and write.
 */
public class PersonBean {

    /**
     * The contact details are the entity objects themselves, so their JSON shape follows the
     * ContactDetail entity.
     */
    private List<ContactDetail> contactDetails;
    /**
     * The depot is held as an Integer, not an object, and may be null.
     */
    private Integer depot;
    private Integer id;
    private String name;

    public PersonBean() {
    }

    public List<ContactDetail> getContactDetails() {
        return contactDetails;
    }

    public void setContactDetails(List<ContactDetail> contactDetails) {
        this.contactDetails = contactDetails;
    }

    public Integer getDepot() {
        return depot;
    }

    public void setDepot(Integer depot) {
        this.depot = depot;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
