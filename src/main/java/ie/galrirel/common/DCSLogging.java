package ie.galrirel.common;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Static methods which provide log4j logging at a 
 * DCS specific level. 
 * 
 *
 */
public class DCSLogging
    {
    // All methods static, hide normal construction
	private DCSLogging()
	    {}
	
	/**
	 * A standard interface for logging version details
	 * to the passed aLogger.info method.
	 * 
	 * @param aVersion version numner details
	 * @param aRelease release date
	 * @param aLogger log4j logger
	 */		
    public static void logVersionDetails( String aVersion, String aRelease, Logger aLogger)
    	{
        // Built as one string so the whole block goes out in a single info call and stays together
        // in the log.
        String headerDetails = "";        
        
        // Program Flags
        headerDetails = "\n************ VERSION INFO ************\n";        
        headerDetails += "Application Version [ " + aVersion + " ]\n";
        headerDetails += "Application Release Date    [ " + aRelease + " ]\n";
        headerDetails += "Java Version        [ " + java.lang.System.getProperty("java.version") + " ]\n";
        
        // Check the version of the ODBC
        String odbcVersion = null;
        // If the driver version cannot be read, the header still logs with a placeholder.
        try
          {
        	DatabaseMetaData dbmd = ie.galrirel.JData.DBConnection.getConnection().getMetaData();
        	odbcVersion = dbmd.getDriverVersion();
          }
        catch (SQLException excp)
          {
            odbcVersion = "** Undeterminable **";
          }    
        headerDetails += "ODBC Version        [ " + odbcVersion + " ]\n\n";        
        
        // DCS SQL VERSION        
        if (ie.galrirel.common.DCSSQLVersion.isVersionsSetUp())
          {
            // Only read when versions are set up. Otherwise "undefined" lines keep the header
            // layout the same.
            ie.galrirel.common.DCSSQLVersion dcsver = ie.galrirel.common.DCSSQLVersion.findbyPK(null);
            headerDetails += "DCS SQL Major       [ " + dcsver.getMajor() + " ]\n";
            headerDetails += "DCS SQL Minor       [ " + dcsver.getMinor() + " ]\n";
            headerDetails += "DCS SQL Timestamp   [ " + ie.galrirel.JData.Helper.UK_DATE_TIME_FORMAT.format(dcsver.getTstamp()) + " ]\n";
          }
        else
        {
            headerDetails += "DCS SQL Major       [ undefined ]\n";
            headerDetails += "DCS SQL Minor       [ undefined ]\n";
            headerDetails += "DCS SQL Timestamp   [ undefined ]\n";
        }
        
        // Configuration
        headerDetails += "************* CONFIG.INI *************";
        // Appends the current and common Config.ini sections.
        headerDetails = headerDetails + ie.galrirel.JData.Configuration.retrieve().getCurrentSectionToString();
        headerDetails = headerDetails + "\n" + ie.galrirel.JData.Configuration.retrieve().getCommonSectionToString();
        headerDetails = headerDetails + "\n**************************************\n";
        
        //log the data a log
      	aLogger.info(headerDetails);


    	}
    
    
}
