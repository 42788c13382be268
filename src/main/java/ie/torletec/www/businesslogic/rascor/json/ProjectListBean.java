/*
 * Holds a project id, a date and a year, filled either by the setters or by the three-argument
 * constructor.
 */
package ie.torletec.www.businesslogic.rascor.json;

import java.util.Date;

/**
 * Data carrier with the properties its callers read and write.
 */
public class ProjectListBean {

    private Date projectDate;
    private String projectId;
    private int year;

    public ProjectListBean() {
    }

    /**
     * The constructor takes projectId first, unlike the field order; year is stored as given and
     * not derived from projectDate, so the two can disagree.
     */
    public ProjectListBean(String projectId, Date projectDate, int year) {
        this.projectId = projectId;
        this.projectDate = projectDate;
        this.year = year;
    }

    public Date getProjectDate() {
        return projectDate;
    }

    public void setProjectDate(Date projectDate) {
        this.projectDate = projectDate;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
