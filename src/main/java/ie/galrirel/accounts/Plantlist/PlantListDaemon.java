package ie.galrirel.accounts.Plantlist;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.ScheduledList;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.DCSJavaMail;
import ie.galrirel.hire.HireEmailReportHandler;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * For each database named in config.ini:
 * 1. set the dbconnection up
 * 2. get the plant list operator from config.ini
 * 3. pass the operator's e-mail username and password to the email handler
 * 4. apply the POSTGRES column renames and send the scheduled lists that are due
 *    
 */
public class PlantListDaemon
{
	List  sch ;
	private static final String LOGFILE = "C:\\DCS-JAVA\\logs\\PlantListDaemon.log";
	private static final Logger logger = Logger.getLogger("PlantList");

	/**
	 * The renames must come before listing, so the queries for this connection use the Postgres
	 * column names.
	 */
	public PlantListDaemon()
	{
		handlePostgressRenames();
		getScheduledList();
		processScheduledList();
	}
	
	private void getScheduledList()
	{
		sch = ScheduledList.getET().listAll();
	}

	private void processScheduledList()
	{
		// A single timestamp is used, so every list sent in this run records the same last-sent
		// time.
		Date lastSent = new Date();
		Iterator runList = sch.iterator();
	
		while (runList.hasNext())
		{
			ScheduledList schList = new ScheduledList();
			schList = (ScheduledList)runList.next();
			//check the dates/times etc of the list to be sent
			//if to be sent call hire report email handler to send 
			if (schList.dueToBeSent())
			{
				// The list is sent before it is saved. If the save fails, the exception ends this
				// database's run and main logs it and moves to the next database.
				HireEmailReportHandler.autoRunCustlist(schList.getCustomerList().trim());
				//set the last sent date to now
				schList.setLastSent(lastSent);
				//save it back
				try 
				{
				    schList.save();
				}
				catch (JDataUserException jerr)
			    {
			    	logger.log(Level.INFO, "Failed to update ScheduledList\n\n", jerr);
			    	throw new JDataRuntimeException("Failed to update ScheduledList", jerr);
			    }	
			}
		}
	}
	
	//fixes any postgres requirements for column name changes
	private void handlePostgressRenames()
	{
		// 4 is the POSTGRES database type
		if (DBConnection.getDBType() == DBConnection.DB_POSTGRES)
			{
				logger.debug("Handling POSTGRES table renames");
				DBConnection.overrideColumnName("cust", "limit", "cr_limit");
				DBConnection.overrideColumnName("dcsmaillog", "to", "sent_to");
			}
	}
	
	public static void main(String[] args)
	{
		logger.info("Starting Plantlist Daemon ...");
		
		Configuration.create("config.ini");
		Configuration.retrieve().setCurrent("PLANTLIST_DAEMON");
		String databases  = Configuration.get("Databases");
		String plantlistOperatorStr  = Configuration.get("PlantListOperator");
		// Database names are comma separated. Empty tokens are dropped but spaces are kept, so "a,
		// b" gives "a" and " b".
		StringTokenizer databaseList = new StringTokenizer(databases, ",");
		
		while(databaseList.hasMoreTokens()) {
			try {
				String databaseName = databaseList.nextToken();
				DBConnection.newConnection(databaseName);
				
				short plantlistOperator = 0;
				Operator op;
				//Get Plantlist Operator from the config.ini file and pass its e-mail details to the handler
				try{
					// The operator number must fit in a short, from -32768 to 32767. It is parsed
					// again for each database.
					plantlistOperator = (new Short(plantlistOperatorStr)).shortValue();
				}catch(NumberFormatException nerr){
					throw new WrappedException(nerr);
				}
				op = Operator.findbyPK(plantlistOperator, 0);
				SystemInfo.handleSetOperatorEmailUsernamePassword(op);
			    // OVERRIDE  ----- From email address override
			    try{
			    	if(op.isnullEmail()==false 
			   		    && "".equals(op.getEmail())==false	) { //only when the operator has an email address
				        logger.info("Setting From email address to [" + op.getEmail() + "]");
						DCSJavaMail.setFromEmail(op.getEmail());
					}
			    }catch(JDataRuntimeException jdre){
			    	// An error reading the email is logged and the run carries on with the default
			    	// from address.
			    	logger.warn("Suppressing operator email error : [" + jdre.getMessage() + "]", jdre);
			    }
					
				new PlantListDaemon();
				
				op = null;
				
				DBConnection.close();
			}
		    catch (JDataRuntimeException jerr)
		    {
		    	logger.log(Level.INFO, "Error Occurred\n\n", jerr);
		    }
		}
 
		// Exits once every database has been tried, ending the JVM even if other threads are still
		// running.
		System.exit(0);
	}
	  	
}
