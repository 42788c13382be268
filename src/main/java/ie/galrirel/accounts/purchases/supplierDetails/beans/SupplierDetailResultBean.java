package ie.galrirel.accounts.purchases.supplierDetails.beans;

/**
 * Holds one supplier row for the details report. Setters store values exactly as given, with no
 * checks, and any object field may be null.
 */
public class SupplierDetailResultBean {
	private String name;
	private String code;
	/**
	 * A short can hold only -32768 to 32767, so a depot number outside that range cannot be stored
	 * here.
	 */
	private short depot;
	private String addr1;
	private String addr2;
	private String addr3;
	private String addr4;
	private String depotName;
	private String contactName;
	private String contactType;
	private String contactPhone;
	private String contactEmail;
	private String accountType;
	/**
	 * Flags such as suspended, vatExempt and loyaltyMember are kept as text in whatever form the
	 * filler supplies, not as booleans.
	 */
	private String suspended;
	private String policy;
	private String calendar;
	/**
	 * statementForm, consolidation and creditDays are primitives. They read 0 when never set, so
	 * "unset" cannot be told apart from 0.
	 */
	private int statementForm; 
	private String vatExempt;
	private String loyaltyMember;
	private int consolidation;
	
	/**
	 * Kept as text, so any date formatting is up to the code that fills the bean.
	 */
	private String dateCreated;
	private String createdBy;
	
	private String tenderName;
	private String creditControlStatus;
	private int creditDays;
	
	private String staffMember; 
	/**
	 * These snake_case fields are reached only through camelCase accessors (getSalesRep,
	 * getVatNumber and so on). Anything that looks values up by bean property uses the accessor
	 * names, not the field names.
	 */
	private String sales_rep; 
	private String credit_controller; 
	private String vat_number;
	private String locationName;
	/**
	 * An Integer rather than an int, so null can mean there is no contact.
	 */
	private Integer contactId;
	public String getStaffMember() {		return staffMember;	}
	public void setStaffMember(String staffMember) {		this.staffMember = staffMember;	}
	
	public String getSalesRep() {		return sales_rep;	}
	public void setSalesRep(String salesRep) {		sales_rep = salesRep;	}

	public String getCreditController() {		return credit_controller;	}
	public void setCreditController(String credit_controller) {		this.credit_controller = credit_controller;	}
	
	public String getVatNumber() {		return vat_number;	}
	public void setVatNumber(String vat_number) {		this.vat_number = vat_number;	}
	
	
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	public String getDateCreated() {
		return dateCreated;
	}
	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}
	public String getTenderName() {
		return tenderName;
	}
	public void setTenderName(String tenderName) {
		this.tenderName = tenderName;
	}
	public String getCreditControlStatus() {
		return creditControlStatus;
	}
	public void setCreditControlStatus(String creditControlStatus) {
		this.creditControlStatus = creditControlStatus;
	}
	public int getCreditDays() {
		return creditDays;
	}
	public void setCreditDays(int creditDays) {
		this.creditDays = creditDays;
	}
	
	public String getLoyaltyMember() {
		return loyaltyMember;
	}
	public void setLoyaltyMember(String loyaltyMember) {
		this.loyaltyMember = loyaltyMember;
	}
	public int getConsolidation() {
		return consolidation;
	}
	public void setConsolidation(int consolidation) {
		this.consolidation = consolidation;
	}
	
	
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return Returns the code.
	 */
	public String getCode() {
		return code;
	}
	/**
	 * @param code The code to set.
	 */
	public void setCode(String code) {
		this.code = code;
	}
	/**
	 * @param addr1 The addr1 to set.
	 */
	public void setAddr1(String addr1) {
		this.addr1 = addr1;
	}

	/**
	 * @return Returns the addr1.
	 */
	public String getAddr1() {
		return addr1;
	}

	/**
	 * @param addr2 The addr2 to set.
	 */
	public void setAddr2(String addr2) {
		this.addr2 = addr2;
	}

	/**
	 * @return Returns the addr2.
	 */
	public String getAddr2() {
		return addr2;
	}

	/**
	 * @param addr3 The addr3 to set.
	 */
	public void setAddr3(String addr3) {
		this.addr3 = addr3;
	}

	/**
	 * @return Returns the addr3.
	 */
	public String getAddr3() {
		return addr3;
	}
	
	/**
	 * @param addr4 The addr4 to set.
	 */
	public void setAddr4(String addr4) {
		this.addr4 = addr4;
	}
	
	/**
	 * @return Returns the addr4.
	 */
	public String getAddr4() {
		return addr4;
	}
	
	/**
	 * @param depot The depot to set.
	 */
	public void setDepot(short depot) {
		this.depot = depot;
	}

	/**
	 * @return Returns the depot.
	 */
	public short getDepot() {
		return depot;
	}
	
	/**
	 * @param depotName The depotName to set.
	 */
	public void setDepotName(String depotName) {
		this.depotName = depotName;
	}
	
	public String getDepotName() {
		return depotName;
	}
	/**
	 * @return Returns the contactPhone.
	 */
	public String getContactPhone() {
		return contactPhone;
	}
	/**
	 * @param contactPhone The contactPhone to set.
	 */
	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}
	
	/**
	 * @return Returns the contactType.
	 */
	public String getContactType() {
		return contactType;
	}
	/**
	 * @param contactType The contactType to set.
	 */
	public void setContactType(String contactType) {
		this.contactType = contactType;
	}
	
	/**
	 * @return Returns the contactName.
	 */
	public String getContactName() {
		return contactName;
	}
	/**
	 * @param contactName The contactName to set.
	 */
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	/**
	 * @return Returns the contactEmail.
	 */
	public String getContactEmail() {
		return contactEmail;
	}
	/**
	 * @param contactEmail The contactEmail to set.
	 */
	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}
	/**
	 * @return Returns the suspended.
	 */
	public String getSuspended() {
		return suspended;
	}
	/**
	 * @param suspended The suspended to set.
	 */
	public void setSuspended(String suspended) {
		this.suspended = suspended;
	}
	/**
	 * @return Returns the policy.
	 */
	public String getPolicy() {
		return policy;
	}
	/**
	 * @param policy The policy to set.
	 */
	public void setPolicy(String policy) {
		this.policy = policy;
	}
	/**
	 * @return Returns the calendar.
	 */
	public String getCalendar() {
		return calendar;
	}
	/**
	 * @param calendar The calendar to set.
	 */
	public void setCalendar(String calendar) {
		this.calendar = calendar;
	}
	/**
	 * @return Returns the statementForm.
	 */
	public int getStatementForm() {
		return statementForm;
	}
	/**
	 * @param statementForm The statementForm to set.
	 */
	public void setStatementForm(int statementForm) {
		this.statementForm = statementForm;
	}
	/**
	 * @return Returns the accountType.
	 */
	public String getAccountType() {
		return accountType;
	}
	/**
	 * @param accountType The accountType to set.
	 */
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	/**
	 * @return Returns the vatExempt.
	 */
	public String getVatExempt() {
		return vatExempt;
	}
	/**
	 * @param vatExempt The vatExempt to set.
	 */
	public void setVatExempt(String vatExempt) {
		this.vatExempt = vatExempt;
	}
	
	/**
	 * @return Returns the locationName.
	 */
	public String getLocationName() {
		return locationName;
	}
	/**
	 * @param locationName The locationName to set.
	 */
	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}
	public Integer getContactId() {
		return contactId;
	}
	public void setContactId(Integer contactId) {
		this.contactId = contactId;
	}
	

	
}
