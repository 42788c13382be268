package ie.torletec.www.jemser.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class SiteAddressBean {

    private Boolean active;
    private String address;
    private U_SiteAddressBean_id id;
    private U_SiteAddressBean_name name;

    public SiteAddressBean() {
    }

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

    public U_SiteAddressBean_id getId() {
        return id;
    }

    public void setId(U_SiteAddressBean_id id) {
        this.id = id;
    }

    public U_SiteAddressBean_name getName() {
        return name;
    }

    public void setName(U_SiteAddressBean_name name) {
        this.name = name;
    }

    public static class U_SiteAddressBean_id {
    }

    public static class U_SiteAddressBean_name {
    }
}
