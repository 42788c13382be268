/*
 * Starts with the application and processes the document bean queue once a second. Startup fetches
 * the configuration and then sets the enable flag to true whatever the configuration holds, so
 * ticks do nothing only until startup has finished.
 */
package ie.torletec.www.businesslogic.utilities.scheduledtasks;

import ie.torletec.www.businesslogic.documentbeanqueue.DocumentBeanQueueManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManager;
import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.annotation.PostConstruct;
import javax.ejb.EJB;
import javax.ejb.Schedule;
import javax.ejb.Singleton;
import javax.ejb.Startup;

@Singleton
@Startup
public class ScheduledDocumentBeanQueueProcess {

    private static int count = 0;

    @EJB
    private DocumentBeanQueueManager documentBeanQueueManager;

    private boolean isScheduleEnabled = false;

    @PostConstruct
    public void onStartup() {

        System.out.println("Initialization success.");
        FacadeManager facadeManager = FacadeManagerFactory.getFacadeManager();
        facadeManager.getConfiguration();

        isScheduleEnabled = true;

    }

    /**
     * The schedule matches every second of every minute and hour. Each run delegates to the queue
     * manager and logs any failure at SEVERE instead of letting it leave the method.
     */
    @Schedule(second = "*/1", minute = "*", hour = "*")
    public void execute() {


        if (isScheduleEnabled) {


            try {
                // IOException is caught by the inner handler; any other exception reaches the
                // outer one.
                try {
                    documentBeanQueueManager.processDocumentBeanQueue();
                }
                catch (IOException ex) {
                    Logger.getLogger(ScheduledDocumentBeanQueueProcess.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

            catch (Exception e) {

                Logger.getLogger(ScheduledDocumentBeanQueueProcess.class.getName()).log(Level.SEVERE, null, e);
            }
        }
    }
}
