/*
 * Groups an Integer cod, a role id, a user name and a device name for one operator record. Every
 * field is a reference type and stays null until its setter runs.
 */
package ie.torletec.www.businesslogic.bean;

/**
 * Data carrier with the properties its callers read and write.
 */
public class OperatorAndApiKeyBean {

    /**
     * cod here is an Integer, unlike the String cod in PaymentTypeBean and CombinedCustomerBean,
     * so values cannot be passed between them without conversion.
     */
    private Integer cod;
    private String devicename;
    private Integer roleId;
    private String username;

    public OperatorAndApiKeyBean() {
    }

    public Integer getCod() {
        return cod;
    }

    public void setCod(Integer cod) {
        this.cod = cod;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public Integer getRoleId() {
        return roleId;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
