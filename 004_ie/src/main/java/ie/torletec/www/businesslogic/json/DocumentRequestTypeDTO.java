package ie.torletec.www.businesslogic.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class DocumentRequestTypeDTO {

    private U_DocumentRequestTypeDTO_description description;
    private Integer id;

    public DocumentRequestTypeDTO() {
    }

    public U_DocumentRequestTypeDTO_description getDescription() {
        return description;
    }

    public void setDescription(U_DocumentRequestTypeDTO_description description) {
        this.description = description;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public static class U_DocumentRequestTypeDTO_description {
    }
}
