package ie.torletec.www.businesslogic.rascor.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class ProjectListBean {


    public ProjectListBean() {
    }
}
