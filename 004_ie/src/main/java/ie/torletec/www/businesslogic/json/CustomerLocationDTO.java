package ie.torletec.www.businesslogic.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class CustomerLocationDTO {

    private U_CustomerLocationDTO_description description;
    private U_CustomerLocationDTO_id id;

    public CustomerLocationDTO() {
    }

    public U_CustomerLocationDTO_description getDescription() {
        return description;
    }

    public void setDescription(U_CustomerLocationDTO_description description) {
        this.description = description;
    }

    public U_CustomerLocationDTO_id getId() {
        return id;
    }

    public void setId(U_CustomerLocationDTO_id id) {
        this.id = id;
    }

    public static class U_CustomerLocationDTO_description {
    }

    public static class U_CustomerLocationDTO_id {
    }
}
