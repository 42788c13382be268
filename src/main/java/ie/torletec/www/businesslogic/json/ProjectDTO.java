package ie.torletec.www.businesslogic.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class ProjectDTO {

    private int jobNumber;

    public ProjectDTO() {
    }

    public int getJobNumber() {
        return jobNumber;
    }

    public void setJobNumber(int jobNumber) {
        this.jobNumber = jobNumber;
    }
}
