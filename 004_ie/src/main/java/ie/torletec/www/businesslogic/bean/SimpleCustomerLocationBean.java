package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class SimpleCustomerLocationBean {

    private String description;
    private U_SimpleCustomerLocationBean_id id;

    public SimpleCustomerLocationBean() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public U_SimpleCustomerLocationBean_id getId() {
        return id;
    }

    public void setId(U_SimpleCustomerLocationBean_id id) {
        this.id = id;
    }

    public static class U_SimpleCustomerLocationBean_id {
    }
}
