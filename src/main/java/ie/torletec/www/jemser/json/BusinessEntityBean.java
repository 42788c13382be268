/*
 * Holds an id, a name and an address as plain values, with either a no-argument or a full
 * constructor.
 */
package ie.torletec.www.jemser.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class BusinessEntityBean {

    private String address;
    private Integer id;
    private String name;

    public BusinessEntityBean() {
    }

    /**
     * Arguments come in the order id, name, address, which is not the field order, and the address
     * is a single string rather than an entity.
     */
    public BusinessEntityBean(Integer id, String name, String address) {
        this.id = id;
        this.name = name;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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
