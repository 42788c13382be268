/*
 * Declares seven PersonRole constants with ids 1 to 7 and display labels, each a single static
 * instance shared by every class that reads it.
 */
package ie.torletec.www.jemser.utilities.definitions;

import ie.torletec.www.jemser.database.entities.PersonRole;

public interface PersonRoleDefinitions {

    /**
     * The first argument is the role's number and the string is its readable label; ADMINISTRATOR
     * takes 1 and CONTACT takes the last id, 7.
     */
    public static final PersonRole                               ADMINISTRATOR                 = new PersonRole(1, "Administrator");
    public static final PersonRole                               PLANTMANAGER                  = new PersonRole(2, "Plant Manager");
    public static final PersonRole                               ENGINEER                      = new PersonRole(3, "Engineer");
    public static final PersonRole                               BACKOFFICESTAFF               = new PersonRole(4, "Back Office Staff");
    public static final PersonRole                               COUNTERSTAFF                  = new PersonRole(5, "Counter Staff");
    public static final PersonRole                               DRIVER                        = new PersonRole(6, "Driver");
    public static final PersonRole                               CONTACT                       = new PersonRole(7, "Contact");

}
