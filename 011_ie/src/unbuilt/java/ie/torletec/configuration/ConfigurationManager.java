package ie.torletec.configuration;

public class ConfigurationManager extends AbstractConfigurationManager {

	/** 
	 * @return the web product upload batch delay in minutes, or 0 if it is
	 * not set to a number.
	 */
	public static int getWebProductUploadBatchDelayInMinutes() {
		// getIntegerOption never returns null, so unboxing to int cannot throw.
		Integer option = getIntegerOption(ConfigurationConstants.webproductUploadBatchDelayInMinutes);
		return option;
	}
}
