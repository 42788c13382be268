/*
 * Holds a description, an Integer id and a plu string through plain getters and setters, with no
 * checks; all three start null and each setter stores its argument, null included.
 */
package ie.torletec.www.businesslogic.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class ProductTypeDTO {

    private String description;
    private Integer id;
    private String plu;

    public ProductTypeDTO() {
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

    public String getPlu() {
        return plu;
    }

    public void setPlu(String plu) {
        this.plu = plu;
    }
}
