/*
 * A batch run that sends the due customer-list reports for each database named in the
 * comma-separated Databases setting of the PLANTLIST_DAEMON section of config.ini. For each
 * database, main opens a connection and the constructor loads every ScheduledList. For each list
 * that is due, it runs the report for that list's name, stamps the last-sent time and saves the
 * list. The connection is then closed before the next database is opened.
 */
package ie.galrirel.accounts.Plantlist;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ScheduledList;
import ie.galrirel.hire.HireEmailReportHandler;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class PlantListDaemon
{
	List sch;

	public PlantListDaemon()
	{
		getScheduledList();
		processScheduledList();
	}
	
	private void getScheduledList()
	{
		sch = ScheduledList.getET().listAll();
	}
	
	private void processScheduledList()
	{
		// One timestamp is taken before the loop, so every list sent in this run gets the same
		// last-sent time.
		Date lastSent = new Date();
		
		Iterator runList = sch.iterator();
		while(runList.hasNext())
		{
			ScheduledList schList = new ScheduledList();
			schList = (ScheduledList)runList.next();
			
			if(schList.dueToBeSent())
			{
				HireEmailReportHandler.autoRunCustlist(schList.getCustomerList().trim());
				
				schList.setLastSent(lastSent);
				
				try
				{
					schList.save();
				}
				catch(JDataUserException jerr)
				{
					// The exception leaves main, so the remaining lists are not processed, later
					// databases are skipped and DBConnection.close is not reached.
					throw new JDataRuntimeException("Failed to update ScheduledList", jerr);
				}
			}
			
		}
	}
	
	public static void main(String[] args)
	{
		Configuration.create("config.ini");
		Configuration.retrieve().setCurrent("PLANTLIST_DAEMON");
		String databases = Configuration.get("Databases");

		String db = null;
		
		StringTokenizer databaseList = new StringTokenizer(databases, ",");

		while(databaseList.hasMoreTokens())
		{
			db = databaseList.nextToken();
			DBConnection.newConnection(db);
			new PlantListDaemon();
			DBConnection.close();
		}
	}
	

}
