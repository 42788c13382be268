package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class SimpleOperatorBean {

    private Integer cod;
    private U_SimpleOperatorBean_companyName companyName;
    private String username;

    public SimpleOperatorBean() {
    }

    public Integer getCod() {
        return cod;
    }

    public void setCod(Integer cod) {
        this.cod = cod;
    }

    public U_SimpleOperatorBean_companyName getCompanyName() {
        return companyName;
    }

    public void setCompanyName(U_SimpleOperatorBean_companyName companyName) {
        this.companyName = companyName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public static class U_SimpleOperatorBean_companyName {
    }
}
