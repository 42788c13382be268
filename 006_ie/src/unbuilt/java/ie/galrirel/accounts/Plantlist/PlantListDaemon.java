/*
 * Runs the due scheduled customer-list reports for each database named in the configuration. main
 * loads the PLANTLIST_DAEMON section, and for each comma-separated database it connects, sets the
 * mail sender from the configured operator's email, builds a PlantListDaemon and closes the
 * connection. The constructor loads every ScheduledList, runs the report for each one that is due
 * and saves it with a shared last-sent time. A JDataRuntimeException for one database is logged
 * and the loop moves on to the next; after the loop the process exits with status 0.
 */
package ie.galrirel.accounts.Plantlist;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.ScheduledList;
import ie.galrirel.common.DCSJavaMail;
import ie.galrirel.hire.HireEmailReportHandler;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This Daemon runs the Plantlist for each scheduled list that is due.
 */

public class PlantListDaemon
{

    /**
     * A list of type ScheduledList.
     */
    List sch;
    private static final String LOGFILE = "C:\\DCS-JAVA\\logs\\PlantListDaemon.log";
    
    private static final Logger logger = Logger.getLogger("PlantList");  	

	/** Loads and processes the scheduled lists
	 */
	public PlantListDaemon()
	{
	    // Loading must come first, because processScheduledList iterates the sch field it fills.
	    getScheduledList();
	    processScheduledList();
	    
	}
	
	private void getScheduledList()
	{
		sch = ScheduledList.getET().listAll();
	}
	
	private void processScheduledList()
	{
    // Taken once before the loop, so every list sent in this run records the same last-sent time.
    Date lastSent = new Date();
	  // for each in list
	  Iterator runList = sch.iterator();
	  while(runList.hasNext())
	  {
      ScheduledList schList = new ScheduledList();
      schList = (ScheduledList)runList.next();	    
	    // check to see whether due to be sent or not
	    if(schList.dueToBeSent())
	    {
	      // run the customer list report
        HireEmailReportHandler.autoRunCustlist(schList.getCustomerList().trim());
        schList.setLastSent(lastSent);
        try
        {
        	// A failed save is rethrown as JDataRuntimeException, which skips the remaining lists
        	// for this database; main catches it and continues with the next database.
        	schList.save();
        }
        catch(JDataUserException jerr)
        {
          logger.log(Level.INFO,"Failed to update ScheduledList\n\n",jerr);
          throw new JDataRuntimeException("Failed to update ScheduledList",jerr);
        }	      
	    }  
	  }
	}
	
	public static void main(String args[]) 
	{
	  logger.info("Starting Plantlist Daemon ...");	  
	  // The configuration must be created and its section chosen before any Configuration.get
	  // call.
	  Configuration.create("config.ini");
	  Configuration.retrieve().setCurrent("PLANTLIST_DAEMON");
    
	  
    String databases = Configuration.get("Databases");

    String plantlistOperatorStr = Configuration.get("PlantListOperator");
    
    StringTokenizer databaseList = new StringTokenizer(databases, ",");
  	
    while(databaseList.hasMoreTokens())
    {
      try
      {          
      	String databaseName = databaseList.nextToken();                  

      	//connect to db
      	DBConnection.newConnection(databaseName);
      	
      	//set the sender email from the operator
      	
      	short plantlistOperator = 0;
      	try 
      	{
      		// The operator setting is parsed again for each database; a non-numeric value is
      		// wrapped and rethrown.
      		plantlistOperator = (new Short(plantlistOperatorStr)).shortValue();	
      	}
      	catch(NumberFormatException nerr)
      	{
      		throw new WrappedException(nerr);	      		
      	}
      	
      	Operator op = Operator.findbyPK(plantlistOperator, 0);
      	
      	
        
        try
        {
        	// The sender only changes when the operator has a non-empty email; otherwise the
        	// previous sender stays, which may be the one set for an earlier database.
        	if(!op.isnullEmail() && !"".equals(op.getEmail())) 
          {
        		logger.info("Setting From email address to [" + op.getEmail() + "]");
        		DCSJavaMail.setFromEmail(op.getEmail());
          }
        }
        catch(JDataRuntimeException jdre)
        {
        	// Email lookup errors are logged, and the scheduled lists still run with the current
        	// sender.
        	logger.warn("Suppressing operator email error : [" + jdre.getMessage() + "]", jdre);
        }

        
      	// process the scheduled lists for this database
      	new PlantListDaemon();
      	
      	op = null;

      	//disconnect from db
      	DBConnection.close();
      }
      catch(JDataRuntimeException jerr)
      {
      	logger.log(Level.INFO,"Error Occurred\n\n",jerr);
      }
    }	
		System.exit(0);		
    
	}
	
	
	
}
