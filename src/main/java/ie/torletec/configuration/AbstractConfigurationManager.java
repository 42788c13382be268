/*
 * Holds one Configuration, fetched once by the static initializer, and gives subclasses typed
 * reads of named settings: each helper turns the raw string into an Integer, String or BigDecimal,
 * falling back to 0, "" or ZERO instead of throwing.
 */
package ie.torletec.configuration;

import ie.galrirel.JData.Configuration;

import java.math.BigDecimal;

public abstract class AbstractConfigurationManager {
	
	protected static Configuration configuration;
	static{
		configuration = Configuration.retrieve();
	}
	
	// Missing or non-numeric values are treated as 0.
	protected static Integer getIntegerOption(final String config ){
		Integer option;
		String value = configuration.getValue(config);

		try {
			// Null, padded, decimal or out-of-range text such as " 1" or "1.5" makes parseInt
			// throw, so it yields 0.
			option = Integer.parseInt(value);
			return option;
		}
		catch (NumberFormatException ex) {
			return Integer.valueOf(0);
		}
	}

	protected static String getStringOption(final String config ){
		String value = configuration.getValue(config);
		
		if (value == null){
			value = "";
		}

		return value;
	}

	protected static BigDecimal getBigDecimalOption(final String config) {
		final String value = configuration.getValue(config);
		if (value == null) {
			return BigDecimal.ZERO;
		}
		try {
			return new BigDecimal(value);
		} catch (NumberFormatException ex) {
			return BigDecimal.ZERO;
		}
	}
}
