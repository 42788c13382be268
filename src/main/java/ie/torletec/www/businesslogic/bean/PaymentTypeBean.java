/*
 * Holds a String cod, a description and an Integer value for one payment type. The beans can be
 * built in one call or field by field through the setters.
 */
package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class PaymentTypeBean {

    private String cod;
    private String description;
    private Integer value;

    public PaymentTypeBean() {
    }

    /**
     * Sets all three fields in the order cod, description, value. The no-argument form leaves them
     * null.
     */
    public PaymentTypeBean(String cod, String description, Integer value) {
        this.cod = cod;
        this.description = description;
        this.value = value;
    }

    public String getCod() {
        return cod;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
