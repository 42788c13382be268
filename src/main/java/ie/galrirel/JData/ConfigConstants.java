/*
 * String constants naming configuration parameters, grouped into mail, archive and error-reporting
 * settings.
 */
package ie.galrirel.JData;

/** constants used in the config params in the DB
 */

public class ConfigConstants
{
	public static final String INTERNAL_DOMAINS = "InternalDomains";
	public static final String MAIL_HOST_NAME = "MailHostName";
	public static final String MAIL_PORT_NUMBER = "MailPortNumber";
	public static final String LOCAL_EMAIL_ADDRESS = "LocalEmailAddress";
	/**
	 * Unlike its neighbours, this key starts with a lower-case letter.
	 */
	public static final String OVERRIDE_TO_EMAIL = "overrideToEmail";
	
	
	/**
	 * Archive settings: host name, root directory and login credentials.
	 */
	public static final String ARCHIVE_HOST_NAME = "ArchiveHostName";  
	public static final String ARCHIVE_ROOT_DIR = "ArchiveRootDir";
	public static final String ARCHIVE_USER_NAME = "ArchiveUserName";
	public static final String ARCHIVE_PASSWORD = "ArchivePassword";
	
	public static final String EMAIL_ERRORS = "EmailErrors";
	public static final String SUPPORT_EMAIL_ADDRESS = "SupportEmailAddress";
	public static final String USE_OLD_PLANTLIST = "UseOldPlantList";

}
