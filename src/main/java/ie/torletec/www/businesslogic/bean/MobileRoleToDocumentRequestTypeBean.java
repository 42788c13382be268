/*
 * Links a role id and its description to a list of Integer values held in docRequestTypesAllowed.
 * All three fields start null and are filled only through their setters.
 */
package ie.torletec.www.businesslogic.bean;

import java.util.ArrayList;

/**
 * Data carrier with the properties its callers read and write.
 */
public class MobileRoleToDocumentRequestTypeBean {

    private String description;
    /**
     * Declared as ArrayList rather than List, so callers must pass that exact class. The field
     * stays null, not empty, until the setter runs, and the getter returns the same list, so edits
     * made through it change this bean's list.
     */
    private ArrayList<Integer> docRequestTypesAllowed;
    private Integer roleId;

    public MobileRoleToDocumentRequestTypeBean() {
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<Integer> getDocRequestTypesAllowed() {
        return docRequestTypesAllowed;
    }

    public void setDocRequestTypesAllowed(ArrayList<Integer> docRequestTypesAllowed) {
        this.docRequestTypesAllowed = docRequestTypesAllowed;
    }

    public Integer getRoleId() {
        return roleId;
    }

    public void setRoleId(Integer roleId) {
        this.roleId = roleId;
    }
}
