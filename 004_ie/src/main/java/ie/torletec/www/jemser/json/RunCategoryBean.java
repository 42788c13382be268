package ie.torletec.www.jemser.json;

/**
 * Data carrier with the properties its callers read and write.
 */
public class RunCategoryBean {

    private U_RunCategoryBean_description description;
    private U_RunCategoryBean_id id;

    public RunCategoryBean() {
    }

    public U_RunCategoryBean_description getDescription() {
        return description;
    }

    public void setDescription(U_RunCategoryBean_description description) {
        this.description = description;
    }

    public U_RunCategoryBean_id getId() {
        return id;
    }

    public void setId(U_RunCategoryBean_id id) {
        this.id = id;
    }

    public static class U_RunCategoryBean_description {
    }

    public static class U_RunCategoryBean_id {
    }
}
