/*
 * Provides three BusinessEntityCategory values, pairing ids 1 to 3 with their labels. Each is a
 * static instance created once when the interface is initialised, so every reference returns the
 * same object.
 */
package ie.torletec.www.jemser.utilities.definitions;

import ie.torletec.www.jemser.database.entities.BusinessEntityCategory;

public interface BusinessEntityCategoryDefinitions {

    public static final BusinessEntityCategory                               PRIMARYCOMPANY                = new BusinessEntityCategory(1, "Primary Company");
    public static final BusinessEntityCategory                               CUSTOMER                      = new BusinessEntityCategory(2, "Customer");
    public static final BusinessEntityCategory                               SUPPLIER                      = new BusinessEntityCategory(3, "Supplier");


}
