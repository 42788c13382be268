package ie.torletec.www.jemser.json;

import ie.torletec.www.jemser.database.entities.ContactDetail;
import java.util.List;

/**
 * Data carrier with the properties its callers read and write.
 */
public class PersonBean {

    private List<ContactDetail> contactDetails;
    private U_PersonBean_depot depot;
    private int id;
    private String name;

    public PersonBean() {
    }

    public List<ContactDetail> getContactDetails() {
        return contactDetails;
    }

    public void setContactDetails(List<ContactDetail> contactDetails) {
        this.contactDetails = contactDetails;
    }

    public U_PersonBean_depot getDepot() {
        return depot;
    }

    public void setDepot(U_PersonBean_depot depot) {
        this.depot = depot;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class U_PersonBean_depot {
    }
}
