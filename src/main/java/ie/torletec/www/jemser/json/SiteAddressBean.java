/*
 * Holds a site address for JSON: an id, a name, the address text and an active flag.
 */
package ie.torletec.www.jemser.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class SiteAddressBean {

    /**
     * This is a Boolean, not a boolean. SiteAddressBeanFactory sets it to TRUE only when an
     * address exists, and otherwise it stays null.
     */
    private Boolean active;
    private String address;
    private Integer id;
    private String name;

    public SiteAddressBean() {
    }

    public SiteAddressBean(Integer id, String name, String address, Boolean active) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.active = active;
    }

    /**
     * isActive and getActive return the same value. Because the type is Boolean, bean tools treat
     * only getActive as the standard getter.
     */
    public Boolean isActive() {
        return active;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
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
