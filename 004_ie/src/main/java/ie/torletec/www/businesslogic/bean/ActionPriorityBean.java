package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class ActionPriorityBean {

    private U_ActionPriorityBean_description description;
    private int id;

    public ActionPriorityBean() {
    }

    public U_ActionPriorityBean_description getDescription() {
        return description;
    }

    public void setDescription(U_ActionPriorityBean_description description) {
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public static class U_ActionPriorityBean_description {
    }
}
