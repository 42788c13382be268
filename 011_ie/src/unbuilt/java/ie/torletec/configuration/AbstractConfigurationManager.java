/*
 * Gives subclasses one shared configuration and reads integer options from it by key.
 */
package ie.torletec.configuration;

import ie.galrirel.JData.Configuration;

/**
 * 
 * Each configuration manager should extend this class. 
 *
 */
public abstract class AbstractConfigurationManager {

	protected static Configuration configuration = Configuration.retrieve();

	protected static Integer getIntegerOption(String config) {
		String value = configuration.getValue(config);
		try {
			Integer option = Integer.parseInt(value);
			return option;
		} catch (NumberFormatException ex) {
			// Missing or non-numeric values, such as "5m", give 0.
			return 0;
		}
	}
}
