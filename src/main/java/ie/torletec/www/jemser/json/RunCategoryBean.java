/*
 * Holds a run category for JSON: an id, a description and a run time.
 */
package ie.torletec.www.jemser.json;

import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class RunCategoryBean {

    private String description;
    private Integer id;
    /**
     * Same Date type as RunCategory.runTime, whose stored value keeps only the time of day.
     */
    private Date runTime;

    public RunCategoryBean() {
    }

    /**
     * Arguments come in the order id, description, runTime, which is not the field order.
     */
    public RunCategoryBean(Integer id, String description, Date runTime) {
        this.id = id;
        this.description = description;
        this.runTime = runTime;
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

    public Date getRunTime() {
        return runTime;
    }

    public void setRunTime(Date runTime) {
        this.runTime = runTime;
    }
}
