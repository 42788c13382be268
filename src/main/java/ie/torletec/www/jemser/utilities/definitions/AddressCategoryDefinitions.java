/*
 * Holds three shared AddressCategory instances, each built from a numeric id and a display label,
 * so code can refer to a category by constant rather than constructing one.
 */
package ie.torletec.www.jemser.utilities.definitions;

import ie.torletec.www.jemser.database.entities.AddressCategory;

public interface AddressCategoryDefinitions {

    public static final AddressCategory                               COMPANYADDRESS                = new AddressCategory(1, "Company Address");
    public static final AddressCategory                               SITEADDRESS                   = new AddressCategory(2, "Site Address");
    public static final AddressCategory                               PERSONADDRESS                 = new AddressCategory(3, "Person Address");

}
