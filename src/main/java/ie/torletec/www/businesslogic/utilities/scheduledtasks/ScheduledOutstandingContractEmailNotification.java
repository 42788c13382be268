/*
 * Starts with the application and sends outstanding contract email notifications once a day
 * through the notification manager. Startup sets the enable flag from the configuration's
 * SCHEDULEDOUTSTANDINGCONTRACTEMAILNOTIFICATION entry, so the daily run does nothing unless that
 * entry is enabled. The flag is read only in onStartup, so a configuration change takes effect
 * only when the bean is created again.
 */
package ie.torletec.www.businesslogic.utilities.scheduledtasks;

import ie.torletec.www.businesslogic.outstandingcontracts.OutstandingContractEmailNotificationManager;
import ie.torletec.www.businesslogic.utilities.configuration.Configuration;
import ie.torletec.www.businesslogic.utilities.definitions.BusinessLogicPropertyDefinitions;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.ejb.Schedule;
import javax.ejb.Singleton;
import javax.ejb.Startup;

@Singleton
@Startup
public class ScheduledOutstandingContractEmailNotification {


    private boolean isScheduleEnabled = false;
    @EJB
    OutstandingContractEmailNotificationManager manager;


    @PostConstruct
    public void onStartup() {

        System.out.println("Initialization success.");
        FacadeManager facadeManager = FacadeManagerFactory.getFacadeManager();
        Configuration configuration = facadeManager.getConfiguration();

        isScheduleEnabled = configuration.checkEnabled(BusinessLogicPropertyDefinitions.SCHEDULEDOUTSTANDINGCONTRACTEMAILNOTIFICATION);
    }

    /**
     * Matches only at 08:01:01 each day, by the server's default time zone, since no timezone
     * attribute is given.
     */
    @Schedule(second = "1", minute = "1", hour = "8")
    public void execute() {

        if (isScheduleEnabled) {
            // Exceptions from the manager are logged at SEVERE and do not leave the method.
            try {
                manager.processOutstandingContractEmailNotifications();
            }
            catch (Exception e) {
                Logger.getLogger(ScheduledOutstandingContractEmailNotification.class.getName()).log(Level.SEVERE, null, e);

            }
        }
    }


}
