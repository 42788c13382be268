/*
 * Holds configuration key strings for the mobile applications. These cover version numbers and
 * update links for Android and iOS builds, per-application feature switches and company contact
 * details. Two families of keys begin with mobilehire and rascor, and each family has a version
 * key, two update link keys and a photo location switch. The fields are public static but not
 * final, so each value is read at run time rather than inlined.
 */
package ie.torletec.www.businesslogic.utilities.definitions;

public class MobileApplicationConfigurationDefinitions {
    
    /**
     * These keys, along with the company name and phone keys, are the same strings as fields in
     * BusinessLogicPropertyDefinitions, so both refer to one setting.
     */
    public static String LOCATION = "location";
    public static String PHOTOREPORT = "photoReport";
    public static String NUMBEROFSTOCKCOUNTS = "numberOfStockCounts";
    
    /**
     * The Android and iOS update link keys differ only in the platform segment.
     */
    public static String MOBILEHIREAPPLICATIONVERSION = "mobilehire.application.version";
    public static String MOBILEHIREANDROIDAPPLICATIONUPDATEURL = "mobilehire.android.application.updateURL";
    public static String MOBILEHIREIOSAPPLICATIONUPDATEURL = "mobilehire.ios.application.updateURL";
    public static String MOBILEHIREENABLELOCATIONONPHOTO = "mobilehire.enable.location.on.photo";
    
    /**
     * This group mirrors the four mobilehire keys above under the rascor prefix.
     */
    public static String RASCORAPPLICATIONVERSION = "rascor.application.version";
    public static String RASCORANDROIDAPPLICATIONUPDATEURL = "rascor.android.application.updateURL";
    public static String RASCORIOSAPPLICATIONUPDATEURL = "rascor.ios.application.updateURL";
    public static String RASCORENABLELOCATIONONPHOTO = "rascor.enable.location.on.photo";
    
    public static String COMPANYNAME = "company.name";
    public static String COMPANYPHONE = "company.phone";
    
    /**
     * From here on, keys are mostly feature switches under the mobilehire prefix, with flat
     * lower-case names.
     */
    public static String MOBILEHIREBCAR = "mobilehire.enable.bcar";
    public static String MOBILEHIRESTEPBYSTEP = "mobilehire.stepbystep";
    public static String MOBILEHIRENOSIGNATURE = "mobilehire.check.no.signature";
    public static String MOBILEHIRESIMPLEOFFHIRE = "mobilehire.simple.offhire";
    public static String MOBILEHIREASSIGNEDJOBSONLY = "mobilehire.assigned.jobs.only";
    public static String MOBILEHIRESPECIFICJOBSTATUS = "mobilehire.specificjobstatus";
    public static String MOBILEHIREDISABLEENGINEERSELECTION = "mobilehire.disableengineerselection";

    /**
     * The keys here follow the mobilehire prefix whatever the spelling of the field names.
     */
    public static String MOBIREHIRESCAFFOLDINGINUSE = "mobilehire.scaffoldinginuse";
    public static String MOBIREHIREHEALTHCAREINUSE = "mobilehire.healthcareinuse";
    
    public static String MOBILEHIRESCAFFOLDINGPACKAGES = "mobilehire.scaffoldingpackages";    
    
    /**
     * This key and the servicejobtasks2options key below are separate settings that differ only in
     * the digit.
     */
    public static String MOBILEHIRESERVICEJOBTASKS5OPTIONS = "mobilehire.servicejobtasks5options";
    public static String MOBILEHIREDONTLIVESEARCHCUSTOMERS = "mobilehire.dont.live.search.customers";
    public static String MOBILEHIRESEARCHALLDETAILLINES = "mobilehire.search.all.detail.lines";
    public static String MOBILEHIRESERVICEJOBTASKS2OPTIONS = "mobilehire.servicejobtasks2options";
    public static String MOBILEHIRESERVICERESTRICTJOBSBYLOCATION = "mobilehire.service.restrictJobsByLocation";
    
    /**
     * These keys switch to camelCase after the prefix, so lookups must keep that case.
     */
    public static String MOBILEHIREPICTUREREQUIREDFORDELIVERY = "mobilehire.pictureRequiredForDelivery";
    public static String MOBILEHIREPICTUREREQUIREDFORCOLLECTION = "mobilehire.pictureRequiredForCollection";
    public static String MOBILEHIRESERVICEJOBDONTCOMPLETEIFTASKSFAIL = "mobilehire.serviceJobDontCompleteIfTasksFail";
    
    /**
     * This key nests a servicejob segment inside the mobilehire prefix and uses underscores within
     * it.
     */
    public static String MOBILEHIRESERVICE_REQUIRE_ENGINEER_SIG_FOR_COMPLETION = "mobilehire.servicejob.require_engineer_sig_for_completion";
    
    public static String MOBILEHIREONLYSHOWWEEKLYRATE = "mobilehire.onlyShowWeeklyRate";
    public static String MOBILEHIRESIMPLEEQUIPOFFHIRE = "mobilehire.simpleEquipOffhire";
    public static String MOBILEHIRESHOWQUESTIONS = "mobilehire.showQuestions";
     /**
      * The indentation shifts here, but these are still ordinary members of the same class.
      */
     public static String MOBILEHIREUSEUUIDAPIKEY = "mobilehire.useuuidapikey";
     
     public static String MOBILEHIRERESTRICTEDSERVICEJOBTYPES = "mobilehire.restrictedservicejobtypes";
     
     /**
      * Field names from here use an underscore after MOBILEHIRE. Most of their keys have none past
      * the prefix; only the link engineer to operator key keeps underscores.
      */
     public static String MOBILEHIRE_USEDOCUMENTBEANQUEUE = "mobilehire.usedocumentbeanqueue";
     public static String MOBILEHIRE_UNFULFILLEDCOLLECTION = "mobilehire.unfulfilledcollection";
     public static String MOBILEHIRE_PROMPTIFCERTIFICATEBLANKONSERVICEJOB = "mobilehire.promptIfCertificateBlankOnServiceJob";
     public static String MOBILEHIRE_SELFASSIGNDOCUMENTS = "mobilehire.selfassigndocuments";
     public static String MOBILEHIRE_HIDESERVICEJOBCOMMENTSFIELD = "mobilehire.hideservicejobcommentsfield";
     
     public static String MOBILEHIRE_DONOTPROMPTTOCOMPLETESERVICEJOB = "mobilehire.donotprompttocompleteservicejob";
     public static String MOBILEHIRE_FILTERBYCOLLECTEDANDVERIFIED = "mobilehire.filterbycollectedandverified";
     public static String MOBILEHIRE_USE_ENGINEER_SIGNATURE_STORING = "mobilehire.useengineersignaturestoring";
     public static String MOBILEHIRE_LINK_ENGINEER_TO_OPERATOR  = "mobilehire.link_engineer_to_operator";
    
}
