/*
 * Fixed display texts: a default customer address wording and a survey marker.
 */
package ie.torletec.www.businesslogic.utilities.definitions;

public class TextDefinations {

    public static String CUSTOMERADDRESS_DEFAULT = "Same as Enquiry Address";
    public static String SURVEY_DONE = "Survey Done";
}
