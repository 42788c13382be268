/*
 * Each field holds a configuration key string. Dotted prefixes such as email, servicejob,
 * printing, scheduled, jemserservices and mobilehire group most keys by area, while others are
 * bare names. The fields are public static but not final, so they are read at run time rather than
 * inlined as constants.
 */
package ie.torletec.www.businesslogic.utilities.definitions;

/**
 * Simple class to contain definitions of the configuration parameters which our
 * business logic layer is specifically interested in.
 */
public class BusinessLogicPropertyDefinitions {
    
    /**
     * These five keys are the same strings as the matching fields in
     * MobileApplicationConfigurationDefinitions, so both classes look up the same settings.
     */
    public static String LOCATION = "location";
    public static String PHOTOREPORT = "photoReport";
    public static String RUNSCHEDULEREPORT = "runScheduleReport";
    public static String NUMBEROFSTOCKCOUNTS = "numberOfStockCounts";
    public static String COMPANYNAME = "company.name";
    public static String COMPANYPHONE = "company.phone";
    
    /**
     * These keys have no area prefix and use mixed case, so lookups must match the case exactly.
     */
    public static String BASEURL =  "baseURL";
    public static String DISABLEAUTHENTICATION = "disableAuthentication";
    public static String CLIENTCONFIG = "clientconfig";
    /**
     * These switches and overrides all sit under the email prefix.
     */
    public static String ENABLEDOCUMENTEMAIL = "email.enabledocumentemail";
    public static String ENABLESERVICEJOBEMAIL = "email.enableservicejobemail";
    public static String COPYSERVICEJOBEMAILTOPRIMARYPLANTEMAIL = "email.copyservicejobemailtoprimaryplantemail";
    public static String OVERRIDEOPERATOREMAIL = "email.overrideoperatoremail";
    public static String ENABLECONTACTEMAILING = "email.enableContactEmailing";
    
    public static String POSTHIREINSPECTIONATTACHMENTS = "email.posthireinspectionattachments";
    
    public static String QUEUESTATUSEMAILLIST = "email.queue_status_email_list";
    
    /**
     * The value for this key is a count of recent jobs to fetch.
     */
    public static String NUMBEROFRECENTJOBSTOFETCH = "servicejob.numberofrecentjobstofetch";
    
    public static String JEMSERSERVICESBASEURL = "jemserservices.baseURL";
    
    public static String OVERRIDEQUOTATIONEMAILTOOPERATOR = "overridequotationemailtooperator";
    public static String TERMSANDCONDITIONSPDF = "email.termsandconditionspdfattachment";
    public static String DONTPRINTLOGOONSIGNEDDOCUMENTS = "printing.dontPrintLogoOnSignedDocuments";
    
    public static String QUEUEUNSIGNEDDOCUMENTTOOPERATOR = "queueunsigneddocumenttooperator";
    public static String CUSTOMERNOTIFICATIONOVERRIDEEMAIL = "email.customerNotificationOverrideEmail";
    
    public static String RASCORJOBREPORTLAYOUT = "servicejob.rascorjobreportlayout";
    
    
    /**
     * This key uses the mobilehire prefix, unlike the scheduled keys that follow it.
     */
    public static String SCHEDULEDDOCUMENTBEANQUEUEPROCESSING = "mobilehire.scheduleddocumentbeanqueueprocessing";
    public static String SCHEDULEDOUTSTANDINGCONTRACTEMAILNOTIFICATION = "scheduled.outstandingcontractemailnotification";
    /**
     * These three keys extend the outstanding contract notification key with an underscore suffix,
     * not a further dot.
     */
    public static String SCHEDULEDOUTSTANDINGCONTRACTEMAILNOTIFICATIONACCOUNTTYPES = "scheduled.outstandingcontractemailnotification_accounttypes";
    public static String SCHEDULEDOUTSTANDINGCONTRACTEMAILNOTIFICATIONDEFAULTEMAIL = "scheduled.outstandingcontractemailnotification_defaultemail";
    public static String SCHEDULEDOUTSTANDINGCONTRACTEMAILNOTIFICATIONEMAILCONTACTS = "scheduled.outstandingcontractemailnotification_emailcontacts";
    
    /**
     * The key ends in excludephotosfromreport, not the wording of the field name.
     */
    public static String SERVICEJOBEXCLUDEPHOTOSFROMJOBS = "servicejob.excludephotosfromreport";
    
    public static String SERVICEJOBIGNORENOTESFROMMOBILE= "servicejob.ignorenotesfrommobile";
    
    /**
     * This key is a bare name with no prefix.
     */
    public static String GRID2x2PHOTOREPORTINUSE = "isgridphotoreportinuse";
    
     public static String SERVICEJOBCOMPLETENOTIFICATIONEMAILADDRESS = "servicejob.complete_notification_email_address";
}
