package ie.torletec.configuration;

/**
 * Each value is the key passed to Configuration.getValue; changing a string changes which stored
 * setting is read.
 */
public interface ConfigurationConstants {
	
	/**
	 * Configuration key for switching strict signing on or off.
	 */
	public static final String isStrictSigningEnabled = "isStrictSigningEnabled";

	/**
	 * Configuration key for disabling the other Courier option.
	 */
	public static final String isCourierOtherOptionDisabled = "isCourierOtherOptionDisabled";
	
	/**
	 * Configuration key for the delay before web products are re-uploaded in a batch.
	 */
	public static final String webproductUploadBatchDelayInMinutes = "webproductUploadBatchDelayInMinutes";
}
