package ie.torletec.androidsignaturecapture.document.utility;

import ie.galrirel.JData.Configuration;
import ie.torletec.configuration.ConfigurationConstants;

/**
 * Rules for signing dockets, read from the config.ini setting isStrictSigningEnabled.
 */
public class SigningRulesManager {

    /**
     * True when the setting is 1 or true: then an unsigned docket may be printed only with an
     * operator's authority.
     */
    public static boolean isStrictSigningEnabled() {
        String value = Configuration.get(ConfigurationConstants.isStrictSigningEnabled);
        if (value == null) {
            return false;
        }
        value = value.trim();
        return value.equals("1") || value.equalsIgnoreCase("true");
    }
}
