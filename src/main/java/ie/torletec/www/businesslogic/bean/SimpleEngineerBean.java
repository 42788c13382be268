/*
 * Pairs an Integer id with a name string. They are set together through the two-argument
 * constructor or one at a time through the setters; the no-argument form leaves both null.
 */
package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class SimpleEngineerBean {

    private Integer id;
    private String name;

    public SimpleEngineerBean() {
    }

    public SimpleEngineerBean(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
