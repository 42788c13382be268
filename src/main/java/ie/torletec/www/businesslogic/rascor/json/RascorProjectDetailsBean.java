/*
 * Holds one project's identity, description, invoice type, date, customer, site and contact
 * details, plus a list of WorklistBean entries, as a mutable bean with a getter and setter for
 * each field. Setters store what they are given without validation or copying, and getters return
 * the stored object itself, so any field is null until set.
 */
package ie.torletec.www.businesslogic.rascor.json;

import java.util.Date;
import java.util.List;

/**
 * This JSON bean is used to bundle up the worklist information relating to a project, for JSON serialisation.  
 *
 */
public class RascorProjectDetailsBean {

	private String projectId;
	private String description;
	private String invoiceType;
	private Date projectDate;
	private String customerName;
	private String customerAddress;
	/**
	 * Site details are a nested ProjectSiteBean rather than flat fields, so a reader must
	 * null-check this before reaching into it.
	 */
	private ProjectSiteBean projectSite;
	/**
	 * The four contact strings are independent; nothing requires any of them, or checks the email
	 * or phone format.
	 */
	private String contactName;
	private String contactEmail;
	private String contactPhone;
	private String contactFax;
	/**
	 * Held by reference. RascorProjectDetailsBeanFactory passes in the list that
	 * WorklistBeansFactory clears and refills on its next call.
	 */
	private List<WorklistBean> worklistBeans;
	
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	/**
	 * Returns the stored list itself, so a caller who adds or removes entries changes this bean's
	 * worklist too.
	 */
	public List<WorklistBean> getWorklistBeans() {
		return worklistBeans;
	}
	public void setWorklistBeans(List<WorklistBean> worklistBeans) {
		this.worklistBeans = worklistBeans;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getInvoiceType() {
		return invoiceType;
	}
	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}
	public Date getProjectDate() {
		return projectDate;
	}
	/**
	 * Stores the Date object itself, and Date is mutable, so a later change to the caller's Date
	 * also changes this project's date.
	 */
	public void setProjectDate(Date projectDate) {
		this.projectDate = projectDate;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getCustomerAddress() {
		return customerAddress;
	}
	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}
	public ProjectSiteBean getProjectSite() {
		return projectSite;
	}
	public void setProjectSite(ProjectSiteBean projectSite) {
		this.projectSite = projectSite;
	}
	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	public String getContactEmail() {
		return contactEmail;
	}
	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}
	public String getContactPhone() {
		return contactPhone;
	}
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	public String getContactFax() {
		return contactFax;
	}
	public void setContactFax(String contactFax) {
		this.contactFax = contactFax;
	}
}
