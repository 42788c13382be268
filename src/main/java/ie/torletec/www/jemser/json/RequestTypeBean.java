package ie.torletec.www.jemser.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class RequestTypeBean {

    private String description;
    private Integer id;

    public RequestTypeBean() {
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
