/*
 * Holds a status check result made of a depot, an id, an operator number and an ok flag. Each
 * value is set through its own setter.
 */
package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class PlantStatusCheckBean {

    private Integer depot;
    private Integer id;
    /**
     * ok is a primitive boolean that starts false, while the other fields are Integer and start
     * null. isOk and getOk both read this one field.
     */
    private boolean ok;
    private Integer operator;

    public PlantStatusCheckBean() {
    }

    public Integer getDepot() {
        return depot;
    }

    public void setDepot(Integer depot) {
        this.depot = depot;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public boolean isOk() {
        return ok;
    }

    public boolean getOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }

    public Integer getOperator() {
        return operator;
    }

    public void setOperator(Integer operator) {
        this.operator = operator;
    }
}
