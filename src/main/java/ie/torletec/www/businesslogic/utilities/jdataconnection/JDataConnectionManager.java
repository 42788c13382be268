/*
 * Constructing an instance loads settings from BusinessLogicServices.ini and then opens the
 * connection named TEST, in that order.
 */
package ie.torletec.www.businesslogic.utilities.jdataconnection;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;

public class JDataConnectionManager {

    public JDataConnectionManager() {
        Configuration.create("BusinessLogicServices.ini");
        DBConnection.newConnection("TEST");           
    }

}
