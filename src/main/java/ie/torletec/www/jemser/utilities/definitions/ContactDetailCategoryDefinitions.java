/*
 * Defines four shared ContactDetailCategory constants, each created once when the interface is
 * initialised, so callers can reference one instance per category instead of building their own.
 */
package ie.torletec.www.jemser.utilities.definitions;

import ie.torletec.www.jemser.database.entities.ContactDetailCategory;

/**
 * Fixed contact detail categories; each entry is built from an id and a display name.
 */
public interface ContactDetailCategoryDefinitions {

    /**
     * The ids run from 1 to 4 in declaration order with no gaps, and each pairs with a distinct
     * display name.
     */
    public static final ContactDetailCategory                               EMAILADDRESS                  = new ContactDetailCategory(1, "Email Address");
    public static final ContactDetailCategory                               MAINPHONE                     = new ContactDetailCategory(2, "Main Phone");
    public static final ContactDetailCategory                               MOBILEPHONE                   = new ContactDetailCategory(3, "Mobile Phone");
    public static final ContactDetailCategory                               FAX                           = new ContactDetailCategory(4, "Fax");


}
