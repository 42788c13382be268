/*
 * Holds a meter type as two pairs of values: an id and description for the type itself, and unitId
 * with unitDescription. Each of the four fields is set through its own setter.
 */
package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class SimpleMeterTypeBean {

    private String description;
    private Integer id;
    /**
     * unitDescription and unitId are set separately, and nothing keeps them in step. A caller that
     * changes one has to update the other itself.
     */
    private String unitDescription;
    private Integer unitId;

    public SimpleMeterTypeBean() {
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

    public String getUnitDescription() {
        return unitDescription;
    }

    public void setUnitDescription(String unitDescription) {
        this.unitDescription = unitDescription;
    }

    public Integer getUnitId() {
        return unitId;
    }

    public void setUnitId(Integer unitId) {
        this.unitId = unitId;
    }
}
