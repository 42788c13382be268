package ie.torletec.www.businesslogic.bean;

import java.util.ArrayList;

/**
 * Data carrier with the properties its callers read and write.
 */
public class MobileRoleToDocumentRequestTypeBean {

    private U_MobileRoleToDocumentRequestTypeBean_description description;
    private ArrayList<Integer> docRequestTypesAllowed;
    private Integer roleId;

    public MobileRoleToDocumentRequestTypeBean() {
    }

    public U_MobileRoleToDocumentRequestTypeBean_description getDescription() {
        return description;
    }

    public void setDescription(U_MobileRoleToDocumentRequestTypeBean_description description) {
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

    public static class U_MobileRoleToDocumentRequestTypeBean_description {
    }
}
