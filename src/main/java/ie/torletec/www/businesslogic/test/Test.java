/*
 * Once constructed, loads settings from config.ini, opens the "TEST" connection, fetches one Chead
 * record by a fixed key pair and prints its customer.
 */
package ie.torletec.www.businesslogic.test;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.torletec.hire.Chead;

import javax.annotation.PostConstruct;

public class Test {

    @PostConstruct
    public void process() {
        Configuration.create("config.ini");
        DBConnection.newConnection("TEST");

        Chead chead = Chead.findbyPK(1, 10441);
        System.out.println("chead = " + chead.getCust());
    }
}
