/*
 * Batch job that, for each database named in the configuration, loads every ScheduledList. For
 * each list that is due, it runs and emails the customer-list report and records the send time.
 * The constructor does all the work, so creating an instance runs one full pass against the
 * connection that is current at that moment. main opens and closes that connection around each
 * pass.
 */
package ie.galrirel.accounts.Plantlist;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ScheduledList;
import ie.galrirel.hire.HireEmailReportHandler;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PlantListDaemon
{
	List sch;
	
    private static final String LOGFILE = "C:\\DCS-JAVA\\logs\\PlantListDaemon.log" ;
    private static final Logger logger = Logger.getLogger("PlantList") ;

	public PlantListDaemon()
	{
		
		getScheduledList();			
		processScheduledList();
		
	}

	private void getScheduledList()
	{					
		sch      		= ScheduledList.getET().listAll();
	}
	
	private void processScheduledList()
	{
		// One timestamp is taken before the loop, so every list sent in this pass gets the same
		// last-sent time.
		Date lastSent = new Date();
		
		for (Iterator runList = sch.iterator(); runList.hasNext();)
		{
			ScheduledList schList = new ScheduledList();

			schList = (ScheduledList)runList.next();
			
			if (schList.dueToBeSent() == true){
				// Show Report - Run and Email
				HireEmailReportHandler.autoRunCustlist(schList.getCustomerList().trim());
			
				// Reset Last Sent Date
				schList.setLastSent( lastSent );

				try{
					schList.save();
				}catch(JDataUserException jerr){
					logger.log(Level.INFO, "Failed to update ScheduledList\n\n", jerr) ;
					// The failure is rethrown as a runtime error, which ends this database's pass.
					// main logs it and moves on to the next database.
					throw new JDataRuntimeException("Failed to update ScheduledList", jerr) ;
				}
				
			}
		}	
		
		
	}


	
	
	
	/*********** EXECUTABLE PART ******************/
	public static void main(String[] args)
	{
		Helper.setupLogging(LOGFILE) ;
		logger.info("Starting Plantlist Daemon ...") ;
		
		Configuration.create("config.ini");
        Configuration.retrieve().setCurrent("PLANTLIST_DAEMON");
		
		//loop through databases
		String databases = Configuration.get("Databases");
		// Splits the configured list on commas, so "A,B" gives two passes: database A first, then
		// database B.
		StringTokenizer databaseList = new StringTokenizer(databases, ",");
		while(databaseList.hasMoreTokens())
		{
			try
			{
				DBConnection.newConnection(databaseList.nextToken());

				new PlantListDaemon();

				DBConnection.close();
				
			} catch(JDataRuntimeException jerr){
				logger.log(Level.INFO, "Error Occurred\n\n", jerr) ;
			}
		}
		// Exits explicitly once every database has been tried, whether or not its pass succeeded.
		System.exit(0);
	}
	

}
