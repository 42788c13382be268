/*
 * Carries one project record as plain properties: the action, contact and customer details, a
 * description, an invoice type, a date, two project ids, a site and a list of project types. Each
 * getter returns its field as stored and each setter replaces it, with no checks or copying. The
 * Date and List handed in therefore stay shared with the caller, and later changes to them show
 * through here.
 */
package ie.torletec.www.businesslogic.rascor.json;

import java.util.Date;
import java.util.List;

/**
 * Data carrier with the properties its callers read and write.
 */
public class RascorProjectDTO {

    private String action;
    private String contactEmail;
    private String contactFax;
    private String contactName;
    private String contactPhone;
    private String customerAddress;
    private String customerName;
    private String description;
    /**
     * Being a primitive, this starts at 0, so an invoice type that was never set reads the same as
     * an explicit 0.
     */
    private int invoiceType;
    /**
     * Kept apart from projectId; neither setter touches the other field.
     */
    private String newProjectId;
    private Date projectDate;
    private String projectId;
    /**
     * Null until set, like the other object fields.
     */
    private ProjectSiteBean projectSite;
    /**
     * Null until set. Callers iterating the types must check for null, since no empty list is ever
     * created here.
     */
    private List<ProjectTypeBean> projectTypes;

    /**
     * Leaves every reference field null and invoiceType 0; nothing is filled in until a setter
     * runs.
     */
    public RascorProjectDTO() {
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getContactFax() {
        return contactFax;
    }

    public void setContactFax(String contactFax) {
        this.contactFax = contactFax;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getNewProjectId() {
        return newProjectId;
    }

    public void setNewProjectId(String newProjectId) {
        this.newProjectId = newProjectId;
    }

    public Date getProjectDate() {
        return projectDate;
    }

    public void setProjectDate(Date projectDate) {
        this.projectDate = projectDate;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public ProjectSiteBean getProjectSite() {
        return projectSite;
    }

    public void setProjectSite(ProjectSiteBean projectSite) {
        this.projectSite = projectSite;
    }

    public List<ProjectTypeBean> getProjectTypes() {
        return projectTypes;
    }

    public void setProjectTypes(List<ProjectTypeBean> projectTypes) {
        this.projectTypes = projectTypes;
    }
}
