package ie.galrirel.accounts.sales.customerDetails.beans;

/**
 * CustomerDetailResultBean::
 *
 * Holds the details of a customer for the results table.
 *
 */
public class CustomerDetailResultBean 
{
	// Defines the fields for the object	
	private String name;
	
	/**
	 * Customer code kept as text; no format or uniqueness check is made here.
	 */
	private String code;
	
	/**
	 * Held as a short, so an int depot number must be cast by the caller, and values beyond -32768
	 * to 32767 will not fit.
	 */
	private short depot;
	
	/**
	 * The four address lines are independent: any may be null or empty, and none is joined or
	 * trimmed here.
	 */
	private String addr1;
	
	private String addr2;
	
	private String addr3;
	
	private String addr4;
	
	/**
	 * Kept separately from depot; nothing here keeps the name in step with the number.
	 */
	private String depotName;
	
	private String contactName;
	
	private String contactType;
	
	private String contactPhone;
	
	private String contactEmail;
	
	private String accountType;
	
	/**
	 * Suspension flag kept as text rather than a boolean; this class does not restrict which
	 * strings are stored.
	 */
	private String suspended;
	
	private String policy;
	
	private String calendar;
	
	/**
	 * Primitive int, so it reads 0 until set, and an unset value cannot be told apart from an
	 * explicit 0.
	 */
	private int statementForm;
	
	/**
	 * Text flag like suspended; it is not converted to a boolean here.
	 */
	private String vatExempt;
	
	private String loyaltyMember;
	
	/**
	 * Like statementForm, this defaults to 0 when never set.
	 */
	private int consolidation;

	/**
	 * Dates are kept as display strings; nothing here parses them, so any sort on them is textual.
	 */
	private String dateCreated;
	
	private String createdBy;
	
	private String tenderName;
	
	private String creditControlStatus;
	
	/**
	 * Defaults to 0 when never set.
	 */
	private int creditDays;
	
	private String staffMember;

	/**
	 * Exposed as the SalesRep property through getSalesRep and setSalesRep; the underscore field
	 * names do not reach callers.
	 */
	private String sales_rep;

	private String credit_controller;

	/**
	 * Stored as text, so leading zeros and letters survive; no format check is made.
	 */
	private String vat_number;
	
	private String locationName;
	
	/**
	 * Boxed Integer, so null can mean no contact; unboxing a null into an int throws
	 * NullPointerException.
	 */
	private Integer contactId;

	/**
	 * Held apart from the suspended flag; setting one does not change the other.
	 */
	private String suspendText;
	
	/**
	 * Nullable like contactId; it stays null until set.
	 */
	private Integer suspendedBy;
	
	/**
	 * Text like dateCreated; no parsing is done here.
	 */
	private String dateSuspended;

	/**
	 * @return Returns the staffMember.
	 */
	public String getStaffMember() 
	{
		// Getters hand back the stored value as is; null means it was never set.
		return staffMember;
	}
	/**
	 * @param staffMember The staffMember to set.
	 */
	public void setStaffMember(String staffMember) 
	{
		// Setters store whatever they receive, including null, with no validation or trimming.
		this.staffMember = staffMember;
	}
	/**
	 * @return Returns the sales_rep.
	 */
	public String getSalesRep() 
	{
		return sales_rep;
	}
	/**
	 * @param salesRep The salesRep to set.
	 */
	public void setSalesRep(String salesRep) 
	{
		sales_rep = salesRep;
	}
	/**
	 * @return Returns the credit_controller.
	 */
	public String getCreditController() 
	{
		return credit_controller;
	}
	/**
	 * @param credit_controller The credit_controller to set.
	 */
	public void setCreditController(String credit_controller) 
	{
		this.credit_controller = credit_controller;
	}
	/**
	 * @return Returns the vat_number.
	 */
	public String getVatNumber() 
	{
		return vat_number;
	}
	/**
	 * @param vat_number The vat_number to set.
	 */
	public void setVatNumber(String vat_number) 
	{
		this.vat_number = vat_number;
	}
	/**
	 * @return Returns the createdBy.
	 */
	public String getCreatedBy() 
	{
		return createdBy;
	}
	/**
	 * @param createdBy The createdBy to set.
	 */
	public void setCreatedBy(String createdBy) 
	{
		this.createdBy = createdBy;
	}
	/**
	 * @return Returns the dateCreated.
	 */
	public String getDateCreated() 
	{
		return dateCreated;
	}
	/**
	 * @param dateCreated The dateCreated to set.
	 */
	public void setDateCreated(String dateCreated) 
	{
		this.dateCreated = dateCreated;
	}

	/**
	 * @return Returns the tenderName.
	 */
	public String getTenderName() 
	{
		return tenderName;
	}
	/**
	 * @param tenderName The tenderName to set.
	 */
	public void setTenderName(String tenderName) 
	{
		this.tenderName = tenderName;
	}
	/**
	 * @return Returns the creditControlStatus.
	 */
	public String getCreditControlStatus() 
	{
		return creditControlStatus;
	}
	/**
	 * @param creditControlStatus The creditControlStatus to set.
	 */
	public void setCreditControlStatus(String creditControlStatus) 
	{
		this.creditControlStatus = creditControlStatus;
	}
	/**
	 * @return Returns the creditDays.
	 */
	public int getCreditDays() 
	{
		return creditDays;
	}
	/**
	 * @param creditDays The creditDays to set.
	 */
	public void setCreditDays(int creditDays) 
	{
		this.creditDays = creditDays;
	}
	/**
	 * @return Returns the loyaltyMember.
	 */
	public String getLoyaltyMember() 
	{
		return loyaltyMember;
	}
	/**
	 * @param loyaltyMember The loyaltyMember to set.
	 */
	public void setLoyaltyMember(String loyaltyMember) 
	{
		this.loyaltyMember = loyaltyMember;
	}
	/**
	 * @return Returns the consolidation.
	 */
	public int getConsolidation() 
	{
		return consolidation;
	}
	/**
	 * @param consolidation The consolidation to set.
	 */
	public void setConsolidation(int consolidation) 
	{
		this.consolidation = consolidation;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() 
	{
		return name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) 
	{
		this.name = name;
	}
	/**
	 * @return Returns the code.
	 */
	public String getCode() 
	{
		return code;
	}
	/**
	 * @param code The code to set.
	 */
	public void setCode(String code) 
	{
		this.code = code;
	}
	/**
	 * @param addr1 The addr1 to set.
	 */
	public void setAddr1(String addr1) 
	{
		this.addr1 = addr1;
	}
	/**
	 * @return Returns the addr1.
	 */
	public String getAddr1() 
	{
		return addr1;
	}
	/**
	 * @param addr2 The addr2 to set.
	 */
	public void setAddr2(String addr2) 
	{
		this.addr2 = addr2;
	}
	/**
	 * @return Returns the addr2.
	 */
	public String getAddr2() 
	{
		return addr2;
	}
	/**
	 * @param addr3 The addr3 to set.
	 */
	public void setAddr3(String addr3) 
	{
		this.addr3 = addr3;
	}
	/**
	 * @return Returns the addr3.
	 */
	public String getAddr3() 
	{
		return addr3;
	}
	/**
	 * @param addr4 The addr4 to set.
	 */
	public void setAddr4(String addr4) 
	{
		this.addr4 = addr4;
	}
	/**
	 * @return Returns the addr4.
	 */
	public String getAddr4() 
	{
		return addr4;
	}
	/**
	 * @param depot The depot to set.
	 */
	public void setDepot(short depot) 
	{
		this.depot = depot;
	}
	/**
	 * @return Returns the depot.
	 */
	public short getDepot() 
	{
		return depot;
	}
	/**
	 * @param depotName The depotName to set.
	 */
	public void setDepotName(String depotName) 
	{
		this.depotName = depotName;
	}
	/**
	 * @return Returns the depotName.
	 */
	public String getDepotName() 
	{
		return depotName;
	}
	/**
	 * @param contactPhone The contactPhone to set.
	 */
	public void setContactPhone(String contactPhone) 
	{
		this.contactPhone = contactPhone;
	}
	/**
	 * @return Returns the contactPhone.
	 */
	public String getContactPhone() 
	{
		return contactPhone;
	}
	/**
	 * @param contactType The contactType to set.
	 */
	public void setContactType(String contactType) 
	{
		this.contactType = contactType;
	}
	/**
	 * @return Returns the contactType.
	 */
	public String getContactType() 
	{
		return contactType;
	}
	/**
	 * @param contactName The contactName to set.
	 */
	public void setContactName(String contactName) 
	{
		this.contactName = contactName;
	}
	/**
	 * @return Returns the contactName.
	 */
	public String getContactName() 
	{
		return contactName;
	}
	/**
	 * @param contactEmail The contactEmail to set.
	 */
	public void setContactEmail(String contactEmail) 
	{
		this.contactEmail = contactEmail;
	}
	/**
	 * @return Returns the contactEmail.
	 */
	public String getContactEmail() 
	{
		return contactEmail;
	}
	/**
	 * @param suspended The suspended to set.
	 */
	public void setSuspended(String suspended) 
	{
		this.suspended = suspended;
	}
	/**
	 * @return Returns the suspended.
	 */
	public String getSuspended() 
	{
		return suspended;
	}
	/**
	 * @param policy The policy to set.
	 */
	public void setPolicy(String policy) 
	{
		this.policy = policy;
	}
	/**
	 * @return Returns the policy.
	 */
	public String getPolicy() 
	{
		return policy;
	}
	/**
	 * @param calendar The calendar to set.
	 */
	public void setCalendar(String calendar) 
	{
		this.calendar = calendar;
	}
	/**
	 * @return Returns the calendar.
	 */
	public String getCalendar() 
	{
		return calendar;
	}
	/**
	 * @param statementForm The statementForm to set.
	 */
	public void setStatementForm(int statementForm) 
	{
		this.statementForm = statementForm;
	}
	/**
	 * @return Returns the statementForm.
	 */
	public int getStatementForm() 
	{
		return statementForm;
	}
	/**
	 * @param accountType The accountType to set.
	 */
	public void setAccountType(String accountType) 
	{
		this.accountType = accountType;
	}
	/**
	 * @return Returns the accountType.
	 */
	public String getAccountType() 
	{
		return accountType;
	}
	/**
	 * @param vatExempt The vatExempt to set.
	 */
	public void setVatExempt(String vatExempt) 
	{
		this.vatExempt = vatExempt;
	}
	/**
	 * @return Returns the vatExempt.
	 */
	public String getVatExempt() 
	{
		return vatExempt;
	}
	/**
	 * @return Returns the locationName.
	 */
	public String getLocationName() 
	{
		return locationName;
	}
	/**
	 * @param locationName The locationName to set.
	 */
	public void setLocationName(String locationName) 
	{
		this.locationName = locationName;
	}
	/**
	 * @return Returns the contactId.
	 */
	public Integer getContactId() 
	{
		return contactId;
	}
	/**
	 * @param contactId The contactId to set.
	 */
	public void setContactId(Integer contactId) 
	{
		this.contactId = contactId;
	}
	/**
	 * @return Returns the suspendText.
	 */
	public String getSuspendText() 
	{
		return suspendText;
	}
	/**
	 * @param suspendText The suspendText to set.
	 */
	public void setSuspendText(String suspendText) 
	{
		this.suspendText = suspendText;
	}
	/**
	 * @return Returns the suspendedBy.
	 */
	public Integer getSuspendedBy() 
	{
		return suspendedBy;
	}
	/**
	 * @param suspendedBy The suspendedBy to set.
	 */
	public void setSuspendedBy(Integer suspendedBy) 
	{
		this.suspendedBy = suspendedBy;
	}

    /**
     * @return Returns the dateSuspended.
     */
    public String getDateSuspended() 
    {
    	return dateSuspended;
    }
    /**
     * @param dateSuspended The dateSuspended to set.
     */
    public void setDateSuspended(String dateSuspended) 
    {
    	this.dateSuspended = dateSuspended;
    }

    private String groupLocation;
    private String groupCode;
    private String groupName;

    /**
     * The location, code and name of the customer group the customer belongs to.
     */
    public String getGroupLocation()
    {
        return groupLocation;
    }

    public void setGroupLocation(String groupLocation)
    {
        this.groupLocation = groupLocation;
    }

    public String getGroupCode()
    {
        return groupCode;
    }

    public void setGroupCode(String groupCode)
    {
        this.groupCode = groupCode;
    }

    public String getGroupName()
    {
        return groupName;
    }

    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
    }
}
