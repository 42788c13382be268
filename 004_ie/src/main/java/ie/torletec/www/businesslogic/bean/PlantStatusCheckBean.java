package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class PlantStatusCheckBean {

    private U_PlantStatusCheckBean_depot depot;
    private U_PlantStatusCheckBean_id id;
    private U_PlantStatusCheckBean_ok ok;
    private U_PlantStatusCheckBean_operator operator;

    public PlantStatusCheckBean() {
    }

    public U_PlantStatusCheckBean_depot getDepot() {
        return depot;
    }

    public void setDepot(U_PlantStatusCheckBean_depot depot) {
        this.depot = depot;
    }

    public U_PlantStatusCheckBean_id getId() {
        return id;
    }

    public void setId(U_PlantStatusCheckBean_id id) {
        this.id = id;
    }

    public U_PlantStatusCheckBean_ok isOk() {
        return ok;
    }

    public U_PlantStatusCheckBean_ok getOk() {
        return ok;
    }

    public void setOk(U_PlantStatusCheckBean_ok ok) {
        this.ok = ok;
    }

    public U_PlantStatusCheckBean_operator getOperator() {
        return operator;
    }

    public void setOperator(U_PlantStatusCheckBean_operator operator) {
        this.operator = operator;
    }

    public static class U_PlantStatusCheckBean_depot {
    }

    public static class U_PlantStatusCheckBean_id {
    }

    public static class U_PlantStatusCheckBean_ok {
    }

    public static class U_PlantStatusCheckBean_operator {
    }
}
