/*
 * Shared constant strings naming the configuration file; the private constructor stops the class
 * from being instantiated.
 */
package ie.galrirel.JData;

/**
 * define system wide constants here ...
 */
public class Constants {

    public static final String DCS_CONFIG_SYSPROP = "dcs.config";
    public static final String DCS_CONFIG_NAME = "config.ini";
    public static final String DCS_CONFIG_DEFAULT = "c:/dcs-java/config.ini";

    private Constants() {
    }
}// Constants
