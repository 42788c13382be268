/*
 * Builds a mobile application configuration bean from the key/value properties returned by the
 * injected Configuration bean. A call to getMobileApplicationConfiguration creates an empty bean,
 * fetches the current properties and copies each entry through one of two normalisers. Flag-like
 * entries become 0 or 1, and text entries become the stored string or an empty string. The
 * properties are fetched from the Configuration bean on every call, and no configuration bean is
 * kept between calls.
 */
package ie.torletec.www.businesslogic.factory;

import ie.torletec.www.businesslogic.bean.MobileApplicationConfigurationBean;
import ie.torletec.www.businesslogic.utilities.configuration.Configuration;
import ie.torletec.www.businesslogic.utilities.definitions.MobileApplicationConfigurationDefinitions;

import java.util.Properties;

import javax.ejb.EJB;
import javax.ejb.Stateless;

/**
 * As a stateless session bean the container may give any pooled instance to a caller. Each call
 * fetches the properties again, so no field value carries meaning from one call to the next.
 */
@Stateless
public class MobileApplicationConfigurationFactory {

	/**
	 * Supplies the raw properties. The container injects it, so it is only set when this class is
	 * obtained as an EJB and not created with new.
	 */
	@EJB
	private Configuration configuration;
	/**
	 * Holds the properties fetched by the most recent call. It is overwritten at the start of each
	 * assignment pass and read only within that pass.
	 */
	private Properties properties;

	public MobileApplicationConfigurationFactory() {
		super();
	}
	
	/**
	 * Returns a newly allocated bean on every call, filled completely before it is returned.
	 */
	public MobileApplicationConfigurationBean getMobileApplicationConfiguration(){
		MobileApplicationConfigurationBean mobileApplicationConfiguration = new MobileApplicationConfigurationBean();
		assignMobileApplicationConfigurationDetails(mobileApplicationConfiguration);
		return mobileApplicationConfiguration;
	}
	
	/**
	 * Copies every known key into the bean. Integer-valued settings pass through checkInt, so they
	 * only ever hold 0 or 1. String settings pass through checkString, so a missing key becomes ""
	 * rather than null. If a value cannot be parsed as an integer, Integer.parseInt throws
	 * NumberFormatException. That aborts the whole pass and no bean is returned.
	 */
	private void assignMobileApplicationConfigurationDetails(MobileApplicationConfigurationBean mobileApplicationConfiguration){

		// Must run before any getProperty call below. A null result here would fail on the first
		// lookup.
		properties = configuration.getProperties();

		// Some lines box the checkInt result with new Integer and others pass the int directly.
		// The value is the same 0 or 1 either way.
		mobileApplicationConfiguration.setNumberOfStockCounts(new Integer(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.NUMBEROFSTOCKCOUNTS))));
		mobileApplicationConfiguration.setLocation(new Integer(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.LOCATION))));
		// URL and version strings are copied exactly as stored, with no trimming or format check.
		mobileApplicationConfiguration.setMobilehireAndroidApplicationUpdateURL(checkString(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIREANDROIDAPPLICATIONUPDATEURL)));
		mobileApplicationConfiguration.setMobilehireIOSApplicationUpdateURL(checkString(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIREIOSAPPLICATIONUPDATEURL)));
		mobileApplicationConfiguration.setMobilehireApplicationVersion(checkString(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIREAPPLICATIONVERSION)));
		mobileApplicationConfiguration.setMobilehireEnableLocationOnPhoto(new Integer(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIREENABLELOCATIONONPHOTO ))));
		mobileApplicationConfiguration.setMobilehireDisableEngineerSelection(new Integer(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIREDISABLEENGINEERSELECTION ))));
		mobileApplicationConfiguration.setMobilehireScaffoldingInUse(new Integer(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBIREHIRESCAFFOLDINGINUSE ))));
		mobileApplicationConfiguration.setMobilehireHealthCareInUse(new Integer(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBIREHIREHEALTHCAREINUSE ))));
		mobileApplicationConfiguration.setMobilehireScaffoldingPackages(checkString(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRESCAFFOLDINGPACKAGES)));
		mobileApplicationConfiguration.setMobilehireUseUUIDApiKey(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIREUSEUUIDAPIKEY)));
		mobileApplicationConfiguration.setRascorAndroidApplicationUpdateURL(checkString(properties.getProperty(MobileApplicationConfigurationDefinitions.RASCORANDROIDAPPLICATIONUPDATEURL)));
		mobileApplicationConfiguration.setRascorIOSApplicationUpdateURL(checkString(properties.getProperty(MobileApplicationConfigurationDefinitions.RASCORIOSAPPLICATIONUPDATEURL)));
		mobileApplicationConfiguration.setRascorApplicationVersion(checkString(properties.getProperty(MobileApplicationConfigurationDefinitions.RASCORAPPLICATIONVERSION)));
		mobileApplicationConfiguration.setRascorEnableLocationOnPhoto(new Integer(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.RASCORENABLELOCATIONONPHOTO))));
		// Company name and phone are copied as text, or "" when the key is absent.
		mobileApplicationConfiguration.setCompanyName(checkString(properties.getProperty(MobileApplicationConfigurationDefinitions.COMPANYNAME)));
		mobileApplicationConfiguration.setCompanyPhone(checkString(properties.getProperty(MobileApplicationConfigurationDefinitions.COMPANYPHONE)));
		mobileApplicationConfiguration.setMobilehireEnableBcar(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIREBCAR)));
		mobileApplicationConfiguration.setMobilehireStepByStep(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRESTEPBYSTEP)));
		mobileApplicationConfiguration.setMobilehireNoBlankSignature(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRENOSIGNATURE)));
		mobileApplicationConfiguration.setMobilehireSimpleOffhire(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRESIMPLEOFFHIRE)));
		mobileApplicationConfiguration.setMobilehireSimpleEquipOffhire(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRESIMPLEEQUIPOFFHIRE)));
		mobileApplicationConfiguration.setMobilehireAssignedJobsOnly(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIREASSIGNEDJOBSONLY)));
		mobileApplicationConfiguration.setMobilehireSpecificJobStatus(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRESPECIFICJOBSTATUS)));
		mobileApplicationConfiguration.setMobilehireServiceJobTasks5Options(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRESERVICEJOBTASKS5OPTIONS)));
		mobileApplicationConfiguration.setMobilehireServiceJobTasks2Options(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRESERVICEJOBTASKS2OPTIONS)));
		mobileApplicationConfiguration.setMobilehireServiceJobDontCompleteIfTasksFail(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRESERVICEJOBDONTCOMPLETEIFTASKSFAIL)));
		mobileApplicationConfiguration.setMobilehireServiceRequireEngineerSigForCompletion(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRESERVICE_REQUIRE_ENGINEER_SIG_FOR_COMPLETION)));
		mobileApplicationConfiguration.setMobilehireServiceRestrictJobsByLocation(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRESERVICERESTRICTJOBSBYLOCATION)));
		// Restricted service job types arrive as one raw string, and any splitting of it is left
		// to whoever reads the bean.
		mobileApplicationConfiguration.setMobilehireRestrictServiceJobTypes(checkString(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRERESTRICTEDSERVICEJOBTYPES)));
		mobileApplicationConfiguration.setMobilehirePictureRequiredForDelivery(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIREPICTUREREQUIREDFORDELIVERY)));
		mobileApplicationConfiguration.setMobilehirePictureRequiredForCollection(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIREPICTUREREQUIREDFORCOLLECTION)));
		mobileApplicationConfiguration.setMobilehirePromptIfCertificateBlankOnServiceJob(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRE_PROMPTIFCERTIFICATEBLANKONSERVICEJOB)));
		mobileApplicationConfiguration.setMobilehireHideServiceJobCommentsField(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRE_HIDESERVICEJOBCOMMENTSFIELD)));
		mobileApplicationConfiguration.setMobilehireDoNotPromptToCompleteServiceJob(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRE_DONOTPROMPTTOCOMPLETESERVICEJOB)));
		mobileApplicationConfiguration.setMobilehireFilterByCollectedAndVerified(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRE_FILTERBYCOLLECTEDANDVERIFIED)));
		mobileApplicationConfiguration.setMobilehireUseEngineerSignatureStoring(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRE_USE_ENGINEER_SIGNATURE_STORING)));
		mobileApplicationConfiguration.setMobilehireLinkEngineerToOperator(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRE_LINK_ENGINEER_TO_OPERATOR)));
		mobileApplicationConfiguration.setMobilehireDontLiveSearchCustomers(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIREDONTLIVESEARCHCUSTOMERS)));
		mobileApplicationConfiguration.setMobilehireSearchAllDetailItems(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRESEARCHALLDETAILLINES)));
		mobileApplicationConfiguration.setMobilehireUseDocumentBeanQueue(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRE_USEDOCUMENTBEANQUEUE)));
		mobileApplicationConfiguration.setMobilehireOnlyShowWeeklyRate(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIREONLYSHOWWEEKLYRATE)));
		mobileApplicationConfiguration.setMobilehireShowQuestions(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRESHOWQUESTIONS)));
		mobileApplicationConfiguration.setMobilehireUnfulfilledCollection(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRE_UNFULFILLEDCOLLECTION)));
		mobileApplicationConfiguration.setMobilehireSelfAssignDocuments(checkInt(properties.getProperty(MobileApplicationConfigurationDefinitions.MOBILEHIRE_SELFASSIGNDOCUMENTS)));
		
	}
	
	/**
	 * Turns a numeric property into a flag: null or a value that parses to 0 gives 0, and any
	 * other integer gives 1. For example, null gives 0, "0" gives 0, "1" gives 1 and "-2" gives 1.
	 * Surrounding whitespace or non-numeric text such as "yes" makes parseInt throw
	 * NumberFormatException, which reaches the caller.
	 */
	private int checkInt(final String query){
		return (query == null || (Integer.parseInt(query) == 0)) ? 
				0 : 
				1;
	}
	
	/**
	 * Replaces a missing property with the empty string, so text settings are never null. Present
	 * values, including blank ones, pass through unchanged.
	 */
	private String checkString(final String query){
		return (query == null) ? "" : query;
	}

}
