/*
 * Keeps one shared Informix connection and one shared SQL Server connection in static fields,
 * opening each on first request and reusing it afterwards. getConnection first returns the cached
 * connection if it is still open, then tries the JData DBConnection, and only if that throws falls
 * back to a URL read by IniFileLoad from the file named by the "ConnectDB" property. The
 * transaction methods all reach that same connection through getConnection and toggle its
 * auto-commit, so startTransaction must come before commit or rollback. getNewConnection opens an
 * uncached connection, and the SQL Server methods share the cache in myChannellSQL until
 * breakSQLServerConnection closes it.
 */
package ie.galrirel.common;

import com.informix.jdbc.IfmxConnection;

import ie.galrirel.JData.DBConnection;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class ConnectDB {	
	
	/**
	 * Set once getConnection has a connection; breakConnection clears it so that the next
	 * getConnection opens a new one.
	 */
	private static boolean isConnected = false;
	private static boolean isConnectedSQL = false;
	private static boolean isInTransaction = false;
	private static Connection myChannell;
	/**
	 * Shared statement that getConnection creates on the ini-file path and getStatement closes and
	 * replaces on every call.
	 */
	private static Statement myStatement;
	private static Connection myChannellSQL;
	
	/**
	 * Holds the last DCException built by a transaction method; each failure overwrites it before
	 * throwing.
	 */
	private static DCException dce = null;
	private static boolean usingJData = false;
	private static String cfgFileSection;
	private static String cfgFile;
	
	/**
	 * Only stored and returned by the set/get pair below; getConnection never uses it.
	 */
	private static Connection fixedConnection = null;
	
	/**
	 * Receives the message of the last driver-load or connect failure in the SQL Server methods,
	 * where callers can read it.
	 */
	public static String ls_Text = "";
	
	/**
	 * Records whether JData should be used, together with the config file
	 * and the config file section to use.
	 * @param jd		false to use ConnectDB without JData, true to use JData
	 */
	public static void useJData(boolean jd, String configFile, String configFileSection){
		usingJData = jd;	// set to use JData
		cfgFile = configFile;
		cfgFileSection = configFileSection;
	}
	
	/**
	 * Starts a new transaction.
	 * This method sets the class variable <I>isInTransaction</I> to true.
	 * @throws DCException		when starting the transaction throws an SQLException
	 */
	public static void startTransaction() throws DCException {
		Connection connInstance =null;
		try{
			connInstance = getConnection();
			// With auto-commit off, later statements on the shared connection build up until
			// commit or rollback ends the transaction.
			connInstance.setAutoCommit(false);
			isInTransaction = true;	
        
		}catch(SQLException e){
			// The SQLException's message, vendor error code and the exception itself go into the
			// DCException, so callers get the driver's detail under an application error number.
			dce = new DCException(DCSError.START_TRANSACTION_ERROR.errorNumber(), 
					DCSError.START_TRANSACTION_ERROR.errorText());
			dce.setMethodName("startTransaction");
			dce.setClassName("ConnectDB");
			dce.setOriginalDescription(e.getMessage());
			dce.setOriginalErrorNumber(e.getErrorCode());
			dce.setOriginalException(e);
			throw dce;
		}

	}
	
	/**
	 * Rollback a transaction.
	 * This method sets the class variable <I>isInTransaction</I> to false.
	 */
	public static void rollback() throws DCException {
		Connection connInstance =null;
		try{
			connInstance = getConnection();
			connInstance.rollback();
			// Auto-commit is turned back on so that later statements commit one at a time;
			// isInTransaction is cleared only after both calls succeed, so it stays true if either
			// fails.
			connInstance.setAutoCommit(true);
			isInTransaction = false;
			
		}catch(SQLException e){
			dce = new DCException(DCSError.ROLLBACK_ERROR.errorNumber(),
					DCSError.ROLLBACK_ERROR.errorText());
			dce.setMethodName("rollback");
			dce.setClassName("ConnectDB");
			dce.setOriginalDescription(e.getMessage());
			dce.setOriginalErrorNumber(e.getErrorCode());
			dce.setOriginalException(e);
			throw dce;
		}
	}
	
	/**
	 * Commits a transaction.
	 * This method sets the class variable <I>isInTransaction</I> to false.
	 * @throws DCException			when committing the transaction throws an SQLException
	 */
	public static void commit() throws DCException {
		Connection connInstance =null;
		try{
			connInstance = getConnection();
			connInstance.commit();
			// As in rollback, the flag is cleared only after the commit and the auto-commit reset
			// both succeed.
			connInstance.setAutoCommit(true);
			isInTransaction = false;
		}catch(SQLException e){
		dce = new DCException(DCSError.COMMIT_ERROR.errorNumber(), 
				DCSError.COMMIT_ERROR.errorText());
		dce.setMethodName("commit");
		dce.setClassName("ConnectDB");
		dce.setOriginalDescription(e.getMessage());
		dce.setOriginalErrorNumber(e.getErrorCode());
		dce.setOriginalException(e);
		throw dce;
		}
	}
	
	
	/**
	 * Checks status current transaction.
	 * @return		true if transaction in process, false if no transaction in process
	 */
	public static boolean isInTransaction(){
		return isInTransaction;
	}
	
	
	/**
	 * Returns the cached connection, else a JData connection, else a new Informix connection built
	 * from the ini file, caching the result and setting isConnected on each path that succeeds.
	 */
	public static Connection getConnection() {
		
		try {
			// If isClosed itself fails, the error is printed and control falls through to open a
			// new connection.
			if((isConnected) && !( myChannell.isClosed()))
				return myChannell;
		}catch (SQLException sqle) {
			System.out.println(sqle.getMessage());
		}
		
		try {		
			// Any Exception, or NoClassDefFoundError when the JData classes are absent, is
			// swallowed and the ini-file path is used instead; a connection from JData gets
			// neither myStatement nor the lock-mode setting below.
			myChannell = DBConnection.getConnection();
			isConnected = true;
			return myChannell;
		} 
		catch (java.lang.NoClassDefFoundError excep) {			
		}
		catch (Exception exc) {
		}			
	
		
	// The "ConnectDB" property names the ini file, and ConnectIniFile turns its entries into the
	// JDBC URL.
	IniFileLoad Inifile=new IniFileLoad(DCSProperties.getStringProperty("ConnectDB"));
	String newUrl = Inifile.ConnectIniFile();
		
	try
	  {			  			  	  			
	      // Loading the class registers the driver with DriverManager; a failure here is only
	      // printed, and the connect step that follows then fails.
	      Class.forName("com.informix.jdbc.IfxDriver");
	}
	catch (Exception e) {				
	System.out.println("ERROR: failed to load Informix JDBC driver.");
	
	}
	try {	
		Properties pr= new Properties();
		// The DBDATE property makes the server read and write dates as day, month and four-digit
		// year separated by slashes.
		pr.put("DBDATE","DMY4/");
		myChannell=DriverManager.getConnection(newUrl,pr);
		isConnected = true;
		// initialise myStatement
		myStatement = myChannell.createStatement();
		
	} //try
		  	
	catch (SQLException e) {		
		System.out.println("ERROR: failed to connect!");
		// A failed connect leaves isConnected unchanged and surfaces as an unchecked exception
		// with the SQLException as its cause.
		throw new RuntimeException("Informix Connection Failed", e);
		
	}
		
		/*
		 * Ensure that the DB connection will wait for locks.
		 */
		try
		{
		  Statement s = myChannell.createStatement();
		  // A failure to set the lock mode is only printed; the connection is still cached and
		  // returned.
		  s.executeUpdate("set lock mode to wait");
		  s.close();
		  s = null;
		}
		catch (SQLException e)
		{
		  System.out.println("ERROR: Failed to set lock mode!");
		}
		
		return myChannell;
	}
	
	/**
	 * Opens a separate connection on each call, using the same URL, DBDATE setting and lock mode
	 * as getConnection but without caching it or setting isConnected, so the caller owns and must
	 * close it.
	 */
	public static IfmxConnection getNewConnection() {
		
		
		IfmxConnection newconn = null;
		
		IniFileLoad Inifile=new IniFileLoad(DCSProperties.getStringProperty("ConnectDB"));
		
		
		String newUrl = Inifile.ConnectIniFile();
			 
		try
		  {			  			  	  			
		      Class.forName("com.informix.jdbc.IfxDriver");
		}
		catch (Exception e) {				
		System.out.println("ERROR: failed to load Informix JDBC driver.");
		}
		
		try {	
			Properties pr= new Properties();
			pr.put("DBDATE","DMY4/");
			// The cast requires the Informix driver to have served the URL; any other Connection
			// type raises ClassCastException.
			newconn=(IfmxConnection)DriverManager.getConnection(newUrl,pr);
			
		} //try
			  	
		catch (SQLException e) {		
			System.out.println("ERROR: failed to connect!");					
			throw new RuntimeException("Informix Connection Failed", e);
		}
			
			/*
			 * Ensure that the DB connection will wait for locks.
			 */
			try
			{
			  Statement s = newconn.createStatement();
			  s.executeUpdate("set lock mode to wait");
			  s.close();
			  s = null;
			}
			catch (SQLException e)
			{
			  System.out.println("ERROR: Failed to set lock mode!");
			}
			
			return newconn;
	}
	
	/**
	 * Every call closes the previous shared statement, which under JDBC also closes its open
	 * ResultSet, so a caller must finish with earlier results before anyone calls this again.
	 */
	public static Statement getStatement() {
		
		// A new connection is fetched only when myChannell is null; otherwise the cached one is
		// used as it is.
		if(myChannell==null){
			myChannell = getConnection();
		}
	     
		if(myStatement!=null){
			try{
				myStatement.close();
			}
			catch (SQLException e) {
				System.out.println("Error closing statemtnt");
			}
			myStatement = null;
		
			try
			{
				// If createStatement fails the error is printed and null is returned.
				myStatement = myChannell.createStatement();
								
			}
			catch (SQLException e)
			{
			  System.out.println("Cannot create a new statement AFTER CLOSE");
			}
		
			return  myStatement;
		}
		else {
			try
			{
				myStatement = myChannell.createStatement();
							
			}
			catch (SQLException e)
			{
			  System.out.println("Cannot create a new statement");
			}
       
			return  myStatement;
		}
		
	}
	
	/**
	 * Only clears the flag without closing the connection, so the next getConnection replaces
	 * myChannell.
	 */
	public static void breakConnection(){
		isConnected = false;
		
	}
	
	private void bottleNeck() {
		
		String sql = "update bottleneck set lock_number = lock_number + 1";
		try {
			Statement stmt = myChannell.createStatement();
			stmt.executeUpdate(sql);
									
		} //try
		
		catch (SQLException e) {
				}
	}
	
	/**
	 * Closes and forgets the SQL Server connection so that the next getter reconnects; it does
	 * nothing when none is held, and close errors are printed.
	 */
	public static void breakSQLServerConnection(){
		try{
			  if ( myChannellSQL != null ) {
			    myChannellSQL.close();
			    myChannellSQL = null;
			    isConnectedSQL = false;
			  }
			} catch ( Exception e ) {
			  e.printStackTrace();
			}
		
	}
	
	
	public static Connection getSQLServerConnection(){
		// Uses the default property "ConnectDBSQL" to find the ini file.
		return getSQLServerConnection("ConnectDBSQL");
	}
	
	/**
	 * The property matters only on the first connect: once isConnectedSQL is true, a call with
	 * "OtherProp" still returns the connection made from "ConnectDBSQL", without checking whether
	 * it is closed.
	 */
	public static Connection getSQLServerConnection(String property){
		
		if (isConnectedSQL){
			return myChannellSQL;
		}
			
		
		IniFileLoad Inifile=new IniFileLoad(DCSProperties.getStringProperty(property));		
		
		
		 String newUrl = Inifile.ConnectSQLIniFile();

			try {      
			  // This loads the jTDS driver; a load failure is recorded in ls_Text and the connect
			  // is still tried.
			  Class.forName("net.sourceforge.jtds.jdbc.Driver");      
			 } catch (Exception e) {     
			 		System.out.println(e.getMessage());
			 		ls_Text = e.getMessage();
			} 
			try{	
			   myChannellSQL = DriverManager.getConnection(newUrl); 
			   isConnectedSQL = true;
			   System.out.println("New SQL Connection Made");
			   
			} catch (SQLException e) {
				
				// A failure is rethrown unchecked with the URL appended to the message, and
				// isConnectedSQL stays false.
				throw new RuntimeException ("SQL Server Connection Failed" + newUrl,e);
			}
				
			return myChannellSQL;

		
		
	}

	
	/**
	 * Shares myChannellSQL and isConnectedSQL with getSQLServerConnection but loads a different
	 * driver class; failures are printed and stored in ls_Text instead of thrown, so the return
	 * value may be null.
	 */
	public static Connection getSQLServer2000Connection() {
		
		System.out.println("SQL Server 2000 Connection");
		
		if (isConnectedSQL){
			return myChannellSQL;
		}
		
		
		IniFileLoad Inifile=new IniFileLoad(DCSProperties.getStringProperty("ConnectDBSQL"));		
		 
		String newUrl = Inifile.ConnectSQLIniFile();

		
		try {      
	  Class.forName("com.microsoft.jdbc.sqlserver.SQLServerDriver");
	  
	  myChannellSQL = DriverManager.getConnection(newUrl);
	  // On success, driver and database metadata are printed before the connection is marked
	  // cached.
	  if (myChannellSQL != null)
      {
          System.out.println();
          System.out.println("Successfully connected");
         
          System.out.println();
          DatabaseMetaData meta = myChannellSQL.getMetaData();

          System.out.println("Driver Information");
          System.out.println("\tDriver Name: " + meta.getDriverName());
          System.out.println("\tDriver Version: " + meta.getDriverVersion() );
          System.out.println("\nDatabase Information ");
          System.out.println("\tDatabase Name: " + meta.getDatabaseProductName());
          System.out.println("\tDatabase Version: " + meta.getDatabaseProductVersion());
          isConnectedSQL = true;
          
      }
	  
	  } catch (SQLException e) {      
	  System.out.println(e.getMessage());
	  ls_Text = e.getMessage();
	 } catch(ClassNotFoundException c) {
	 	System.out.println(c.getMessage());
	 	ls_Text = c.getMessage();
	 }
	  return myChannellSQL;
	
	} //method


	/**
	 * Stores a connection for getFixedConnection; nothing else in this class reads it.
	 */
	public static void setFixedConnection(Connection myConn) {
		fixedConnection = myConn;
	}
	/**
	 * @return the connection set by setFixedConnection
	 */
	public static Connection getFixedConnection() {
		return fixedConnection;
	}
	
}
