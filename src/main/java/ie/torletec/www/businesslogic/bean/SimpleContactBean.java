/*
 * Holds one contact row: id, depot, cust, name, email, phone, fax and typ. The eight-argument
 * constructor fills every field in the column order of its mapping, and each field also has its
 * own getter and setter. A bean can therefore be built from a query row or field by field.
 */
package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class SimpleContactBean {

    /**
     * Fields are declared alphabetically, which differs from the constructor's parameter order.
     * Six of the eight fields are Strings, so swapping two String arguments in a call still
     * compiles and stores the values in the wrong fields.
     */
    private String cust;
    private Integer depot;
    private String email;
    private String fax;
    private Integer id;
    private String name;
    private String phone;
    private String typ;

    public SimpleContactBean() {
    }

    /**
     * The columns of the result set mapping "SimpleContactBeanResult" (ActeeMap), in its order.
     */
    public SimpleContactBean(Integer id, Integer depot, String cust, String name, String email, String phone, String fax, String typ) {
        // Each argument goes to the field of the same name, with no checks, so a null argument is
        // stored as null.
        this.id = id;
        this.depot = depot;
        this.cust = cust;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.fax = fax;
        this.typ = typ;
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

    public String getTyp() {
        return typ;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }
}
