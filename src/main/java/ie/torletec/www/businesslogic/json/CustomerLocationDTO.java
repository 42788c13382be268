package ie.torletec.www.businesslogic.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class CustomerLocationDTO {

    private String description;
    private Integer id;

    public CustomerLocationDTO() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
