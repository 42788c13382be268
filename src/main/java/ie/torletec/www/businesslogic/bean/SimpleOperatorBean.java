/*
 * Holds an operator's Integer cod, company name and username as plain mutable properties. After
 * the no-argument constructor, all three are null until their setters run, and each getter returns
 * whatever was last set.
 */
package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class SimpleOperatorBean {

    private Integer cod;
    private String companyName;
    private String username;

    public SimpleOperatorBean() {
    }

    public Integer getCod() {
        return cod;
    }

    public void setCod(Integer cod) {
        this.cod = cod;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
