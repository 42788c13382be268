/*
 * Holds five String fields and two Integer fields through plain getters and setters with no
 * checks; every field starts null, and each setter stores its argument, null included, as given.
 */
package ie.torletec.www.businesslogic.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class ContactDTO {

    private String cust;
    /**
     * depot and id are Integer rather than int, so an unset value reads back as null, not 0, and
     * unboxing it to an int would throw.
     */
    private Integer depot;
    private String email;
    private String fax;
    private Integer id;
    private String name;
    private String phone;

    public ContactDTO() {
    }

    public String getCust() {
        return cust;
    }

    public void setCust(String cust) {
        this.cust = cust;
    }

    public Integer getDepot() {
        return depot;
    }

    public void setDepot(Integer depot) {
        this.depot = depot;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
