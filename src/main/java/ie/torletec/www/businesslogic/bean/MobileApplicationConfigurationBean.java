/*
 * Holds a flat set of mobile application settings as plain mutable properties: version strings,
 * Android and iOS update URLs, company contact details and many numeric switches. Each field is
 * read and written only through its own getter and setter, with no validation, defaults or
 * cross-field checks, so every property starts as null and stays null until set. No method depends
 * on another or on call order, and what each stored value means is left to the code that reads the
 * bean.
 */
package ie.torletec.www.businesslogic.bean;

/**
 * No constructor is declared, so only the implicit no-argument one exists; a new instance is
 * empty, and values can arrive only through the setters or reflection.
 */
public class MobileApplicationConfigurationBean {

	/**
	 * A String, unlike most of the switches below; any text is stored as given, including an empty
	 * string or null.
	 */
	private String photoReport;
	/**
	 * A boxed Integer, so it is null when never set; no range is enforced, so zero or negative
	 * counts are stored as they are.
	 */
	private Integer numberOfStockCounts;
	/**
	 * The version string is stored verbatim; this class does no parsing or comparison of versions,
	 * so comparing them is left to the code that reads it.
	 */
	private String mobilehireApplicationVersion;
	/**
	 * The Android and iOS update URLs are separate plain Strings with no URL validation, so a
	 * malformed value is kept as it is.
	 */
	private String mobilehireAndroidApplicationUpdateURL;
	private String mobilehireIOSApplicationUpdateURL;
	
	/**
	 * Independent of every other field; setting it changes nothing else in the bean.
	 */
	private Integer location;
	/**
	 * Has a counterpart, rascorEnableLocationOnPhoto, with the same shape; each prefix keeps its
	 * own copy, so changing one never affects the other.
	 */
	private Integer mobilehireEnableLocationOnPhoto;
	
	/**
	 * This block matches the mobilehire version, Android URL, iOS URL and location-on-photo fields
	 * one for one under the rascor prefix; a field added for one prefix has no counterpart under
	 * the other unless it is added there too.
	 */
	private String rascorApplicationVersion;
	private String rascorAndroidApplicationUpdateURL;
	private String rascorIOSApplicationUpdateURL;
	private Integer rascorEnableLocationOnPhoto;
	
	/**
	 * Free-text contact details with no format check, so an empty string and null are both
	 * possible and remain distinct.
	 */
	private String companyName;
	private String companyPhone;
	
	/**
	 * Every Integer switch from here on is stored boxed and may be null; unboxing one into an int
	 * when it was never set throws NullPointerException, and comparing two of them with == tests
	 * object identity rather than value outside the small Integer cache.
	 */
	private Integer mobilehireEnableBcar;
	private Integer mobilehireStepByStep;
	private Integer mobilehireNoBlankSignature;
	private Integer mobilehireSimpleOffhire;
	private Integer mobilehireAssignedJobsOnly;
	private Integer mobilehireSpecificJobStatus;
	private Integer mobilehireDisableEngineerSelection;
	private Integer mobilehireScaffoldingInUse;
	private Integer mobilehireHealthCareInUse;
	/**
	 * One of only two Strings among the switches, the other being
	 * mobilehireRestrictServiceJobTypes; the text is held unparsed, so any structure inside it is
	 * left to the code that reads it.
	 */
	private String mobilehireScaffoldingPackages;
	/**
	 * The 5-option and 2-option task settings are separate fields, and nothing here stops both
	 * from being set at once.
	 */
	private Integer mobilehireServiceJobTasks5Options;
	private Integer mobilehireServiceJobTasks2Options;
	private Integer mobilehireServiceJobDontCompleteIfTasksFail;
	private Integer mobilehireServiceRequireEngineerSigForCompletion;
	private Integer mobilehireDontLiveSearchCustomers;
	private Integer mobilehireSearchAllDetailItems;
	private Integer mobilehireOnlyShowWeeklyRate;
	private Integer mobilehireShowQuestions;
	private Integer mobilehireSimpleEquipOffhire;
	private Integer mobilehireServiceRestrictJobsByLocation;
	private Integer mobilehirePictureRequiredForDelivery;
	private Integer mobilehirePictureRequiredForCollection;
	/**
	 * Stored like the other switches; this class neither generates nor stores any key itself.
	 */
	private Integer mobilehireUseUUIDApiKey;
	private String mobilehireRestrictServiceJobTypes;
	private Integer mobilehireUseDocumentBeanQueue;
	private Integer mobilehireUnfulfilledCollection;
	private Integer mobilehirePromptIfCertificateBlankOnServiceJob;
	private Integer mobilehireSelfAssignDocuments;
	private Integer mobilehireHideServiceJobCommentsField;
	private Integer mobilehireDoNotPromptToCompleteServiceJob;
	private Integer mobilehireFilterByCollectedAndVerified;
	private Integer mobilehireUseEngineerSignatureStoring;
	/**
	 * Declared last, but its accessors come first below; accessor order does not follow field
	 * order, so find a property by its name rather than by its position.
	 */
	private Integer mobilehireLinkEngineerToOperator;
	
	/**
	 * Returns the stored reference unchanged, or null if it was never set; every getter below
	 * works the same way.
	 */
	public Integer getMobilehireLinkEngineerToOperator() {
		return mobilehireLinkEngineerToOperator;
	}


	/**
	 * Stores the argument as given, null included; like every setter here except
	 * setMobilehireServiceJobTasks2Options, it performs no check or conversion.
	 */
	public void setMobilehireLinkEngineerToOperator(Integer mobilehireLinkEngineerToOperator) {
		this.mobilehireLinkEngineerToOperator = mobilehireLinkEngineerToOperator;
	}


	public Integer getMobilehireFilterByCollectedAndVerified() {
		return mobilehireFilterByCollectedAndVerified;
	}


	public void setMobilehireFilterByCollectedAndVerified(Integer mobilehireFilterByCollectedAndVerified) {
		this.mobilehireFilterByCollectedAndVerified = mobilehireFilterByCollectedAndVerified;
	}


	public Integer getMobilehireDoNotPromptToCompleteServiceJob() {
		return mobilehireDoNotPromptToCompleteServiceJob;
	}


	public void setMobilehireDoNotPromptToCompleteServiceJob(Integer mobilehireDoNotPromptToCompleteServiceJob) {
		this.mobilehireDoNotPromptToCompleteServiceJob = mobilehireDoNotPromptToCompleteServiceJob;
	}


	public Integer getMobilehireHideServiceJobCommentsField() {
		return mobilehireHideServiceJobCommentsField;
	}


	public void setMobilehireHideServiceJobCommentsField(Integer mobilehireHideServiceJobCommentsField) {
		this.mobilehireHideServiceJobCommentsField = mobilehireHideServiceJobCommentsField;
	}


	public Integer getMobilehireSelfAssignDocuments() {
		return mobilehireSelfAssignDocuments;
	}


	public void setMobilehireSelfAssignDocuments(Integer mobilehireSelfAssignDocuments) {
		this.mobilehireSelfAssignDocuments = mobilehireSelfAssignDocuments;
	}


	public Integer getMobilehirePromptIfCertificateBlankOnServiceJob() {
		return mobilehirePromptIfCertificateBlankOnServiceJob;
	}


	public void setMobilehirePromptIfCertificateBlankOnServiceJob(Integer mobilehirePromptIfCertificateBlankOnServiceJob) {
		this.mobilehirePromptIfCertificateBlankOnServiceJob = mobilehirePromptIfCertificateBlankOnServiceJob;
	}


	public Integer getMobilehireUnfulfilledCollection() {
		return mobilehireUnfulfilledCollection;
	}


	public void setMobilehireUnfulfilledCollection(Integer mobilehireUnfulfilledCollection) {
		this.mobilehireUnfulfilledCollection = mobilehireUnfulfilledCollection;
	}


	public Integer getMobilehirePictureRequiredForCollection() {
		return mobilehirePictureRequiredForCollection;
	}


	public void setMobilehirePictureRequiredForCollection(Integer mobilehirePictureRequiredForCollection) {
		this.mobilehirePictureRequiredForCollection = mobilehirePictureRequiredForCollection;
	}


	public Integer getMobilehireUseUUIDApiKey() {
		return mobilehireUseUUIDApiKey;
	}


	public void setMobilehireUseUUIDApiKey(Integer mobilehireUseUUIDApiKey) {
		this.mobilehireUseUUIDApiKey = mobilehireUseUUIDApiKey;
	}


	/**
	 * Returns a String, not an Integer, even though its accessors sit among the Integer switches.
	 */
	public String getPhotoReport() {
		return photoReport;
	}


	public void setPhotoReport(String photoReport) {
		this.photoReport = photoReport;
	}


	/**
	 * May return null, so a caller that treats the result as an int count must check for null
	 * first.
	 */
	public Integer getNumberOfStockCounts() {
		return numberOfStockCounts;
	}


	public void setNumberOfStockCounts(Integer numberOfStockCounts) {
		this.numberOfStockCounts = numberOfStockCounts;
	}


	public String getMobilehireApplicationVersion() {
		return mobilehireApplicationVersion;
	}


	public void setMobilehireApplicationVersion(String mobilehireApplicationVersion) {
		this.mobilehireApplicationVersion = mobilehireApplicationVersion;
	}


	public Integer getLocation() {
		return location;
	}


	public void setLocation(Integer location) {
		this.location = location;
	}


	public String getMobilehireAndroidApplicationUpdateURL() {
		return mobilehireAndroidApplicationUpdateURL;
	}


	public void setMobilehireAndroidApplicationUpdateURL(String mobilehireAndroidApplicationUpdateURL) {
		this.mobilehireAndroidApplicationUpdateURL = mobilehireAndroidApplicationUpdateURL;
	}


	public String getMobilehireIOSApplicationUpdateURL() {
		return mobilehireIOSApplicationUpdateURL;
	}


	public void setMobilehireIOSApplicationUpdateURL(String mobilehireIOSApplicationUpdateURL) {
		this.mobilehireIOSApplicationUpdateURL = mobilehireIOSApplicationUpdateURL;
	}


	public Integer getMobilehireEnableLocationOnPhoto() {
		return mobilehireEnableLocationOnPhoto;
	}


	public void setMobilehireEnableLocationOnPhoto(Integer mobilehireEnableLocationOnPhoto) {
		this.mobilehireEnableLocationOnPhoto = mobilehireEnableLocationOnPhoto;
	}


	public String getRascorApplicationVersion() {
		return rascorApplicationVersion;
	}


	public void setRascorApplicationVersion(String rascorApplicationVersion) {
		this.rascorApplicationVersion = rascorApplicationVersion;
	}


	public String getRascorAndroidApplicationUpdateURL() {
		return rascorAndroidApplicationUpdateURL;
	}


	public void setRascorAndroidApplicationUpdateURL(String rascorAndroidApplicationUpdateURL) {
		this.rascorAndroidApplicationUpdateURL = rascorAndroidApplicationUpdateURL;
	}


	public String getRascorIOSApplicationUpdateURL() {
		return rascorIOSApplicationUpdateURL;
	}


	public void setRascorIOSApplicationUpdateURL(String rascorIOSApplicationUpdateURL) {
		this.rascorIOSApplicationUpdateURL = rascorIOSApplicationUpdateURL;
	}


	public Integer getRascorEnableLocationOnPhoto() {
		return rascorEnableLocationOnPhoto;
	}


	public void setRascorEnableLocationOnPhoto(Integer rascorEnableLocationOnPhoto) {
		this.rascorEnableLocationOnPhoto = rascorEnableLocationOnPhoto;
	}


	public String getCompanyName() {
		return companyName;
	}


	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}


	public String getCompanyPhone() {
		return companyPhone;
	}


	public void setCompanyPhone(String companyPhone) {
		this.companyPhone = companyPhone;
	}


	public Integer getMobilehireEnableBcar() {
		return mobilehireEnableBcar;
	}


	public void setMobilehireEnableBcar(Integer mobilehireEnableBcar) {
		this.mobilehireEnableBcar = mobilehireEnableBcar;
	}


	public Integer getMobilehireStepByStep() {
		return mobilehireStepByStep;
	}


	/**
	 * The parameter is named stepByStep, but it still writes mobilehireStepByStep.
	 */
	public void setMobilehireStepByStep(Integer stepByStep) {
		this.mobilehireStepByStep = stepByStep;
	}


	public Integer getMobilehireNoBlankSignature() {
		return mobilehireNoBlankSignature;
	}


	public void setMobilehireNoBlankSignature(Integer mobilehireNoBlankSignature) {
		this.mobilehireNoBlankSignature = mobilehireNoBlankSignature;
	}


	public Integer getMobilehireSimpleOffhire() {
		return mobilehireSimpleOffhire;
	}


	public void setMobilehireSimpleOffhire(Integer mobilehireSimpleOffhire) {
		this.mobilehireSimpleOffhire = mobilehireSimpleOffhire;
	}


	public Integer getMobilehireAssignedJobsOnly() {
		return mobilehireAssignedJobsOnly;
	}


	public void setMobilehireAssignedJobsOnly(Integer mobilehireAssignedJobsOnly) {
		this.mobilehireAssignedJobsOnly = mobilehireAssignedJobsOnly;
	}


	public Integer getMobilehireSpecificJobStatus() {
		return mobilehireSpecificJobStatus;
	}


	public void setMobilehireSpecificJobStatus(Integer mobilehireSpecificJobStatus) {
		this.mobilehireSpecificJobStatus = mobilehireSpecificJobStatus;
	}


	public Integer getMobilehireDisableEngineerSelection() {
		return mobilehireDisableEngineerSelection;
	}


	public void setMobilehireDisableEngineerSelection(Integer mobilehireDisableEngineerSelection) {
		this.mobilehireDisableEngineerSelection = mobilehireDisableEngineerSelection;
	}


	public Integer getMobilehireScaffoldingInUse() {
		return mobilehireScaffoldingInUse;
	}


	public void setMobilehireScaffoldingInUse(Integer mobilehireScaffoldingInUse) {
		this.mobilehireScaffoldingInUse = mobilehireScaffoldingInUse;
	}


	public String getMobilehireScaffoldingPackages() {
		return mobilehireScaffoldingPackages;
	}


	public void setMobilehireScaffoldingPackages(String mobilehireScaffoldingPackages) {
		this.mobilehireScaffoldingPackages = mobilehireScaffoldingPackages;
	}


	public Integer getMobilehireServiceJobTasks5Options() {
		return mobilehireServiceJobTasks5Options;
	}


	public void setMobilehireServiceJobTasks5Options(Integer mobilehireServiceJobTasks5Options) {
		this.mobilehireServiceJobTasks5Options = mobilehireServiceJobTasks5Options;
	}


	public Integer getMobilehireDontLiveSearchCustomers() {
		return mobilehireDontLiveSearchCustomers;
	}


	public void setMobilehireDontLiveSearchCustomers(Integer mobilehireDontLiveSearchCustomers) {
		this.mobilehireDontLiveSearchCustomers = mobilehireDontLiveSearchCustomers;
	}


	public Integer getMobilehireSearchAllDetailItems() {
		return mobilehireSearchAllDetailItems;
	}


	public void setMobilehireSearchAllDetailItems(Integer mobilehireSearchAllDetailItems) {
		this.mobilehireSearchAllDetailItems = mobilehireSearchAllDetailItems;
	}


	/**
	 * Returns null until the matching setter is called, because that setter takes an int and
	 * cannot store null.
	 */
	public Integer getMobilehireServiceJobTasks2Options() {
		return mobilehireServiceJobTasks2Options;
	}


	/**
	 * Takes a primitive int, unlike every other setter here, and the value is boxed on assignment;
	 * this property therefore can never be reset to null through it, and passing a null Integer
	 * throws NullPointerException during unboxing at the call. For example,
	 * setMobilehireServiceJobTasks2Options(1) stores Integer 1.
	 */
	public void setMobilehireServiceJobTasks2Options(int checkInt) {
		this.mobilehireServiceJobTasks2Options = checkInt;
	}


	public Integer getMobilehireServiceJobDontCompleteIfTasksFail() {
		return mobilehireServiceJobDontCompleteIfTasksFail;
	}


	public void setMobilehireServiceJobDontCompleteIfTasksFail(
			Integer mobilehireServiceJobDontCompleteIfTasksFail) {
		this.mobilehireServiceJobDontCompleteIfTasksFail = mobilehireServiceJobDontCompleteIfTasksFail;
	}


	public Integer getMobilehireOnlyShowWeeklyRate() {
		return mobilehireOnlyShowWeeklyRate;
	}


	public void setMobilehireOnlyShowWeeklyRate(Integer mobilehireOnlyShowWeeklyRate) {
		this.mobilehireOnlyShowWeeklyRate = mobilehireOnlyShowWeeklyRate;
	}


	public Integer getMobilehireShowQuestions() {
		return mobilehireShowQuestions;
	}


	public void setMobilehireShowQuestions(Integer mobilehireShowQuestions) {
		this.mobilehireShowQuestions = mobilehireShowQuestions;
	}


	public Integer getMobilehireServiceRestrictJobsByLocation() {
		return mobilehireServiceRestrictJobsByLocation;
	}


	public void setMobilehireServiceRestrictJobsByLocation(Integer mobilehireServiceRestrictJobsByLocation) {
		this.mobilehireServiceRestrictJobsByLocation = mobilehireServiceRestrictJobsByLocation;
	}


	public Integer getMobilehireServiceRequireEngineerSigForCompletion() {
		return mobilehireServiceRequireEngineerSigForCompletion;
	}


	public void setMobilehireServiceRequireEngineerSigForCompletion(
			Integer mobilehireServiceRequireEngineerSigForCompletion) {
		this.mobilehireServiceRequireEngineerSigForCompletion = mobilehireServiceRequireEngineerSigForCompletion;
	}


	/**
	 * Returns the raw String; this class never splits it into separate job types.
	 */
	public String getMobilehireRestrictServiceJobTypes() {
		return mobilehireRestrictServiceJobTypes;
	}


	/**
	 * Any separator or format inside the value is kept exactly as passed.
	 */
	public void setMobilehireRestrictServiceJobTypes(String mobilehireRestrictServiceJobTypes) {
		this.mobilehireRestrictServiceJobTypes = mobilehireRestrictServiceJobTypes;
	}


	public Integer getMobilehireUseDocumentBeanQueue() {
		return mobilehireUseDocumentBeanQueue;
	}


	public void setMobilehireUseDocumentBeanQueue(Integer mobilehireUseDocumentBeanQueue) {
		this.mobilehireUseDocumentBeanQueue = mobilehireUseDocumentBeanQueue;
	}


	public Integer getMobilehireHealthCareInUse() {
		return mobilehireHealthCareInUse;
	}


	public void setMobilehireHealthCareInUse(Integer mobilehireHealthCareInUse) {
		this.mobilehireHealthCareInUse = mobilehireHealthCareInUse;
	}


	public Integer getMobilehireSimpleEquipOffhire() {
		return mobilehireSimpleEquipOffhire;
	}


	public void setMobilehireSimpleEquipOffhire(Integer mobilehireSimpleEquipOffhire) {
		this.mobilehireSimpleEquipOffhire = mobilehireSimpleEquipOffhire;
	}


	public Integer getMobilehirePictureRequiredForDelivery() {
		return mobilehirePictureRequiredForDelivery;
	}


	public void setMobilehirePictureRequiredForDelivery(Integer mobilehirePictureRequiredForDelivery) {
		this.mobilehirePictureRequiredForDelivery = mobilehirePictureRequiredForDelivery;
	}


	public Integer getMobilehireUseEngineerSignatureStoring() {
		return mobilehireUseEngineerSignatureStoring;
	}


	/**
	 * Overwrites any earlier value and keeps no record of whether it was set, so a null that was
	 * set explicitly cannot be told apart from one that was never set.
	 */
	public void setMobilehireUseEngineerSignatureStoring(Integer mobilehireUseEngineerSignatureStoring) {
		this.mobilehireUseEngineerSignatureStoring = mobilehireUseEngineerSignatureStoring;
	}
	
	
}
