/*
 * Pairs an Integer cod with a descr string. They are passed together to the two-argument
 * constructor or set one at a time; the no-argument form leaves both null.
 */
package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class SimpleDepotBean {

    private Integer cod;
    private String descr;

    public SimpleDepotBean() {
    }

    public SimpleDepotBean(Integer cod, String descr) {
        this.cod = cod;
        this.descr = descr;
    }

    public Integer getCod() {
        return cod;
    }

    public void setCod(Integer cod) {
        this.cod = cod;
    }

    public String getDescr() {
        return descr;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }
}
