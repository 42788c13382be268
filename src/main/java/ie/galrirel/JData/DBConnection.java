package ie.galrirel.JData;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Properties;
import java.util.Stack;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This class encapsulates the physical database connection.
 * Managing and sharing this single connection is the responsibily of
 * this DBConnection class.  This also organises database transactions on the connection.
 * Some methods to connect to various types of database are provided here.
 *
 * @see		java.sql.Connection
 */
public class DBConnection
{
	public static final int DB_UNKNOWN = 0;
	public static final int DB_MYSQL = 1;
	public static final int DB_SQLSERVER = 2;
	public static final int DB_INFORMIX = 3;
	/**
	 * Values 1 to 5 are set by findDBType(). DB_UNKNOWN is only the starting value.
	 */
	public static final int DB_POSTGRES = 4;
	public static final int DB_INTERBASE = 5;

	/**
	 * Holds the transaction names pushed by startTransaction and popped by commit. Rollback, and
	 * commit with no transaction outstanding, clear it completely.
	 */
	private static final Stack stack = new Stack();
	private static final String DEFAULT_TRANSACTION = "default_trans";
	/**
	 * When false, a commit or commitFinal with no outstanding transaction only logs a warning.
	 * When true, it throws.
	 */
	private static boolean throwcommiterrors = false;

	private static Connection myConnection = null;//The single DB connection
	private static DBHelper myDBHelper = null;
	private static Logger logger = Logger.getLogger("JData");//Used for log4j

	private static String dbname = null;//database Name
	private static int dbtype = DB_UNKNOWN;//Database type

	private static boolean isInTransaction = false;//true if we are doing a transaction, false otherwise
	/**
	 * Nesting depth. Only the step from 0 to 1 turns auto-commit off, and only the return to 0
	 * really commits.
	 */
	private static int tranNesting = 0;
	private static boolean singleConnect = true;

	private static String currentConfigSection = null;
	private static long tranStarted = -1;
	private static String currentDBUrl = "";
	private static Integer majorVersion = null, minorVersion = null;
	private static String version = "";
	private static boolean canSwitch = true;
	/**
	 * Keyed by "table.column" and holds the name to use instead.
	 */
	private static HashMap columnRenames = new HashMap();

	/**
	 * On the business-logic server each request thread has its own connection state, keyed by the
	 * thread's name.
	 */
	private static final HashMap<String, DBConnectionThread> dbconnectionThreads = new HashMap<String, DBConnectionThread>();
	/**
	 * The section last given to newConnection(String) on the server, used by threads that connect
	 * later.
	 */
	private static String sectionName;

	/**
	 * True on the business-logic server's request threads (the "http-thread-pool" threads, which
	 * also get their own MappedStatements): there every call works on the calling thread's own
	 * DBConnectionThread. Elsewhere (the desktop programs) one connection is shared.
	 */
	public static final boolean isBusinessLogic()
	{
		return Thread.currentThread().getName().startsWith("http-thread-pool");
	}

	/**
	 * The calling thread's connection state; the first call on a thread connects it to the section
	 * last configured.
	 */
	public static DBConnectionThread getDBConnectionThread()
	{
		String name = Thread.currentThread().getName();
		DBConnectionThread state;
		boolean created = false;
		synchronized (dbconnectionThreads)
		{
			state = dbconnectionThreads.get(name);
			if (state == null)
			{
				state = new DBConnectionThread();
				dbconnectionThreads.put(name, state);
				created = true;
			}
		}
		if (created)
			state.newConnection(sectionName);
		return state;
	}

	/**
	  * Private constructor - this class always static
	  */
	private DBConnection()
	{
	}

	/**
	 * Return a database connection.
	 * If there is no connection then an exception is thrown
	 * @return Connection the database connection
	 */
	public static final Connection getConnection()
	{
		if (isBusinessLogic())
			return getDBConnectionThread().getConnection();
		if(myConnection == null)
		{
			throw new JDataRuntimeException("No database connection has been established.");
		}

		try
		{
			// A closed connection and a failing isClosed() check both produce the same "login
			// again" exception.
			if(myConnection.isClosed())
			{
				throw new RuntimeException("The database connection has been unexpectedly closed...\nPlease login again");
			}
		}
		catch(SQLException ex)
		{
			throw new RuntimeException("The database connection has been unexpectedly closed...\nPlease login again");
		}

		return myConnection;
	}

	/**
	 * Checks the state of the connection
	 */
	public static final boolean isConnected()
	{
		if (isBusinessLogic())
			return getDBConnectionThread().isConnected();
		// Only checks that a connection was ever set. It does not check whether it is still open,
		// unlike getConnection().
		return myConnection != null;
	}

	/**
	 * Returns the database helper for the connected to database
	 * @return The helper needed to perform database function fully and differently on different databases
	 * @see ie.galrirel.JData.DBHelper
	 * @see ie.galrirel.JData.DBMySQL
	 * @see ie.galrirel.JData.DBInformix
	 * @see ie.galrirel.JData.DBSQLServer
	 */
	public static final DBHelper getDBHelper()
	{
		if (isBusinessLogic())
			return getDBConnectionThread().getDBHelper();
		return myDBHelper;
	}

	/**
	 * Return the name of the connected to database, as reported
	 * by the Database Meta Data.
	 */
	public static final String getDBName()
	{
		if (isBusinessLogic())
			return getDBConnectionThread().getDBName();
		return dbname;
	}

	public static final int getDBType()
	{
		if (isBusinessLogic())
			return getDBConnectionThread().getDBType();
		return dbtype;
	}

	/**
	 * Determines if the connection is currently in transaction.
	 */
	public static final boolean isInTransaction()
	{
		if (isBusinessLogic())
			return getDBConnectionThread().isInTransaction();
		return isInTransaction;
	}

		//////////////////////////////////////////////////////////////////////
		//
		//
		//    -- D a t a b a s e   C o n n e c t i o n   &   T r a n s -
		//    -- a c t i o n   M a n a g e m e n t          m e t h o d s
		//
		//
		//////////////////////////////////////////////////////////////////////

	/**
	 * Determine the database type by interegating the database meta data.
	 * MySQL, Microsoft SQL Server, Informix, Postgres and Interbase are
	 * recognised; any other database leaves the type unchanged.
	 */
	private static final void findDBType()
	{
		try
		{
			DatabaseMetaData dmd = myConnection.getMetaData();
			dbname = dmd.getDatabaseProductName();
			if(dbname == null)
				throw new JDataRuntimeException("Database Name is Null");
			logger.debug("Database Type & version [" + dbname + "][" + dmd.getDatabaseProductVersion() + "]");
			logger.debug("JDBC Drivers :" + dmd.getDriverName() + " Version " + dmd.getDriverVersion());
			System.out.println("DBName: [" + dbname + "]");
			// These checks are independent. MySQL and SQL Server need an exact product name, while
			// the others match a case-insensitive prefix, so "Informix Dynamic Server" gives
			// DB_INFORMIX.
			if(dbname.equals("MySQL"))
				dbtype = DB_MYSQL;
			if(dbname.equals("Microsoft SQL Server"))
				dbtype = DB_SQLSERVER;
			if(dbname.toUpperCase().startsWith("INFORMIX"))
				dbtype = DB_INFORMIX;
			if(dbname.toUpperCase().startsWith("POSTGRES"))
				dbtype = DB_POSTGRES;
			if(dbname.toUpperCase().startsWith("INTERBASE"))
				dbtype = DB_INTERBASE;

		}
		catch(SQLException ex)
		{
			throw new JDataRuntimeException("SQL Error finding database name", ex);
		}
	}


	private static final void setupHelper()
	{
		// Must run first because the helper choice below reads dbtype.
		findDBType();

		// When not single-connect, the helper is loaded by class name whatever dbtype is.
		if(!singleConnect)
		{
			try
			{
				System.out.println("Setting up a TOMCAT Helper - NOT TO BE USED FROM SWING!!!!!");
				Class c = Class.forName("ie.galrirel.JData.DBInformixTomcat");
				myDBHelper = (DBHelper)c.newInstance();
			}
			catch(Exception e)
			{
				throw new JDataRuntimeException("Cannot instantiate TomCat Helper", e);
			}
		}
		else
		{
			switch(dbtype)
			{
				case DB_SQLSERVER:
					myDBHelper = new DBSQLServer();
					break;
				case DB_MYSQL:
					myDBHelper = new DBMySQL();
					break;
				case DB_INFORMIX:
					myDBHelper = new DBInformix();
					break;
				case DB_POSTGRES:
					myDBHelper = new DBPostgres();
					break;
				// Interbase shares the Informix helper.
				case DB_INTERBASE:
					myDBHelper = new DBInformix();
					break;
				default:
					throw new JDataRuntimeException("No DBHelper for this database type");
			}
		}
	}



	/**
	  * Makes a new connection using enclosed driverClass, JDBC Url, User and Password
	  * @param JDBCClass the controlling class for the database driver, for example - com.mysql.jdbc.Driver
	  * @param JDBCUrl the driver specific URL for database connection, for example, jdbc:mysql://db.example/sample
	  * @param user The login name for the database
	  * @param password The login password for the database
	  */
	public static final void newConnection(String JDBCClass, String JDBCUrl, String catalog, String user, String password)
	{
		if (isBusinessLogic())
		{
			getDBConnectionThread().newConnection(JDBCClass, JDBCUrl, catalog, user, password);
			return;
		}
		// Direct calls leave no config section recorded. The section-based overloads set it only
		// after this returns successfully.
		currentConfigSection = null;//reset

		// Switching is refused only when a connection already exists.
		if(myConnection != null && !canSwitch)
			throw new JDataRuntimeException("This application cannot switch DB Connections");

		try
		{
			// The previous connection and its mapped statements are closed before the new driver
			// is loaded.
			if(myConnection != null)
				close();

			//Load the controlling driver class for the database
			Class.forName(JDBCClass);
		}
		catch(Exception e)
		{
			throw new JDataRuntimeException("Failed loading class [" + JDBCClass + "]", e);
		}

		// Cleared so the next getMajorVersion() or getMinorVersion() re-reads the version from the
		// new database.
		majorVersion = null;
		minorVersion = null;

		try
		{
			//Connect to the database using username and password
			logger.debug("JDBC URL: [" + JDBCUrl + "]");
			currentDBUrl = JDBCUrl;

			Properties pr = new Properties();
			// DBDATE is the Informix date-format setting. It is passed to every driver along with
			// user and password.
			pr.put("DBDATE", "DMY4/");
			pr.put("user", user);
			pr.put("password", password);

			myConnection = DriverManager.getConnection(JDBCUrl, pr);

			// The helper needs the live connection. Catalog handling below depends on the type it
			// detects.
			setupHelper();

			// Interbase never gets setCatalog. A null or empty catalog is also skipped.
			if(getDBType() != DB_INTERBASE)
			{
				//Set the catalog if one exists
				if(catalog != null && !catalog.equals(""))
					myConnection.setCatalog(catalog);
			}

			// Runs after the catalog is set, so the session settings apply to the chosen catalog.
			myDBHelper.initDB(myConnection);
		}
		catch(SQLException e)
		{
			System.out.println("Errorcode is : " + e.getErrorCode());
			// A message naming the role "user", or error code -951 or -952, or the
			// password-authentication message, is reported as a login failure. Anything else is a
			// general connect failure.
			if(e.getMessage().indexOf("role \"" + user + "\"")!= -1)
				throw new JDataLoginException("Username/password are not correct", e);

			if((e.getErrorCode() == -951)||(e.getErrorCode() == -952)||(e.getMessage().startsWith("FATAL: password authentication failed for user")))
				throw new JDataLoginException("Username/password are not correct", e);
			else
				throw new JDataRuntimeException("Failed to Connect to DB ["+ JDBCUrl +"]", e);
		}

	}

	
	public static final void newConnection(String section)
	{
		if (isBusinessLogic())
		{
			// A fresh state for this thread; the section is kept for threads that connect later.
			sectionName = section;
			synchronized (dbconnectionThreads)
			{
				dbconnectionThreads.put(Thread.currentThread().getName(), new DBConnectionThread());
			}
			getDBConnectionThread().newConnection(section);
			return;
		}
		logger.debug("New Database Connection section=[" + section + "]");
		// This JNDI branch does not check canSwitch, does not close an existing connection and
		// leaves currentConfigSection unchanged.
		if(section.equals("DATASOURCE"))
		{
			try
			{
				System.out.println("Using Datasource");

				Context ctx = new InitialContext();

				DataSource ds = (DataSource) ctx.lookup("java:comp/env/jdbc/mysqlDS");
				myConnection = ds.getConnection();
				
				setupHelper();
				System.out.println("+++ DATASOURCE USED FOR SINGLETON +++");
				return;
			}
			catch(NamingException e1)
			{
				throw new JDataRuntimeException("NaminException", e1);
			}
			catch(SQLException e2)
			{
				throw new JDataRuntimeException("SQLException", e2);
			}

		}
		
		//retrieve config params
		Configuration cfg = Configuration.retrieve();
		logger.debug("new Database Connection using Configuration [" + section + "]");

		cfg.setCurrent(section);
		cfg.setCommon("COMMON");
		String cls = cfg.getValue("class");
		String url = cfg.getValue("url");
		String cat = cfg.getValue("catalog");

		String user = cfg.getValue("user");
		String pass = cfg.getValue("password");

		// Both class and url must be non-empty, otherwise nothing is connected and this throws.
		if(!cls.equals("") && !url.equals("") )
		{
			newConnection(cls, url, cat, user, pass);
			// Recorded after connecting, because the five-argument overload resets it to null.
			currentConfigSection = section;
			return;
		}
		throw new JDataRuntimeException("Cannot find CLASS and URL in Section ["+ section +"]");
	}

	
	/**
	 * User and password come from the caller, not the configuration. Class and url are not checked
	 * for emptiness here.
	 */
	public static final void newConnection(String section, String user, String pass)
	{
		if (isBusinessLogic())
		{
			getDBConnectionThread().newConnection(section, user, pass);
			return;
		}
		//retrieve config params
		Configuration cfg = Configuration.retrieve();
		cfg.setCurrent(section);
		cfg.setCommon("COMMON");

		String cls = cfg.getValue("class");
		String url = cfg.getValue("url");
		String cat = cfg.getValue("catalog");

		newConnection(cls, url, cat, user, pass);
		currentConfigSection = section;
	}

	//////////////////////////////////////////////////////////////////////
	//****************************************************************
	//	Begin a transaction in the Database.
	//
	public static void startTransaction()
	{
		if (isBusinessLogic())
		{
			getDBConnectionThread().startTransaction();
			return;
		}
		startTransaction(DEFAULT_TRANSACTION);
	}

	public static void startTransaction(String iValue)
	{
		if (isBusinessLogic())
		{
			getDBConnectionThread().startTransaction(iValue);
			return;
		}
		Transactions.getInstance().addMessage("starting transaction " + iValue);

		// Every call increments the depth and pushes its name. Only the outermost call disables
		// auto-commit and records the start time.
		setTranNesting(getTranNesting() + 1);
		stack.push(iValue);
		try
		{
			if(getTranNesting() == 1)
			{
				myConnection.setAutoCommit(false);
				isInTransaction = true;
				logger.info("New DB Transaction started [" + iValue + "]");
				tranStarted = System.currentTimeMillis();
			}
			else
			{
				logger.info("Nested Transaction. count = " + getTranNesting() + " [" + iValue + "]");
			}

			// One pending mark per start, removed again by each successful commit.
			Transactions.getInstance().addTransactionPending();
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error starting a new transaction", e);
		}
	}


	public static void rollback()
	{
		if (isBusinessLogic())
		{
			getDBConnectionThread().rollback();
			return;
		}
		rollback(DEFAULT_TRANSACTION);
	}

	public static void commitOrRollback(String transaction, boolean commit)
	{
		if (isBusinessLogic())
		{
			getDBConnectionThread().commitOrRollback(transaction, commit);
			return;
		}
		if (commit)
		{
			commit(transaction);
		}
		else
		{
			// A rollback at any nesting level discards the whole transaction.
			rollback(transaction);
		}
	}

	public static void commit(String iValue)
	{
		if (isBusinessLogic())
		{
			getDBConnectionThread().commit(iValue);
			return;
		}
		Transactions.getInstance().addMessage("attempting to commit transaction " + iValue);

		try
		{
			// The name is popped before any check. A mismatched name is compared
			// case-insensitively and only logged.
			String item = (String) stack.pop();
			if (!iValue.equalsIgnoreCase(item))
			{
				logger.warn("Commit level mismatch, trying to commit [" + iValue + "], stack top is [" + item + "]");
			}
		}
		catch (EmptyStackException ese)
		{
			logger.warn("Commit " + iValue + " called, stack is empty ", new RuntimeException(iValue));
		}

		// With no open transaction the stack is emptied. Throwing happens only after
		// throwOnCommitError(true).
		if(getTranNesting() == 0)
		{
			stack.clear();
			if(throwcommiterrors)
			{
				throw new JDataRuntimeException("Commit called with no transaction outstanding - error");
			}
			logger.warn("Commit called with no transaction outstanding - ignored");
			return;
		}
		// A positive depth without an open transaction means the counters disagree.
		if(!isInTransaction)
		{
			stack.clear();
			throw new JDataRuntimeException("Internal error : commit count out of sync");
		}
		try
		{
			setTranNesting(getTranNesting() - 1);
			if (getTranNesting() == 0)
			{
				double secs = 0.0;
				// Start time in ms, for example 2500 ms elapsed gives 2.5 secs in the log.
				if (tranStarted > 0)
				{
					long time = System.currentTimeMillis() - tranStarted;
					secs = (double) time / 1000.0;
				}

				// The database commit happens only when the depth is back to 0, and auto-commit is
				// restored after it.
				myConnection.commit();
				myConnection.setAutoCommit(true);
				isInTransaction = false;
				logger.info("**DBCOMMIT (ACTUAL) [" + iValue + "] : TIME SINCE BEGIN[" + secs + "]");
			}
			else
				logger.info("Nested commit - no DB commit performed.  [" + iValue + "] : Count[" + getTranNesting() + "]");

			Transactions.getInstance().removeTransactionPending();
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error commiting transaction", e);
		}
	}

	public static void commit()
	{
		if (isBusinessLogic())
		{
			getDBConnectionThread().commit();
			return;
		}
		commit(DEFAULT_TRANSACTION);
	}

	public static void commitFinal()
	{
		if (isBusinessLogic())
		{
			getDBConnectionThread().commitFinal();
			return;
		}
		Transactions.getInstance().addMessage("attempting to commit final");

		logger.info("DB commitFinal performed");
		// Even with no transaction outstanding, the commit is still issued unless throwing is
		// enabled.
		if(!isInTransaction)
		{
			if(throwcommiterrors)
				throw new JDataRuntimeException("commitFinal called with NO transaction outstanding");
			logger.warn("commitFinal called with NO transaction outstanding");
		}
		try
		{
			// Commits whatever is open regardless of nesting depth, then resets the depth to 0.
			myConnection.commit();
			myConnection.setAutoCommit(true);
			isInTransaction = false;
			setTranNesting(0);
			Transactions.getInstance().zeroTransactionsPending();
		}
		catch (SQLException e)
		{
			throw new JDataRuntimeException("Error commiting transaction", e);
		}
	}


	//****************************************************************
	//	Rollback a transaction in the Database.
	//	Must be run inside a DB Transaction
	//
	public static void rollback(String iValue)
	{
		if (isBusinessLogic())
		{
			getDBConnectionThread().rollback(iValue);
			return;
		}
		Transactions.getInstance().addMessage("attempting to rollback transaction " + iValue);

		// With depth 0 this always just warns, even when throwOnCommitError is true.
		if(getTranNesting() == 0)
		{
			logger.warn("ROLLBACK called with no transaction outstanding - ignored");
			return;
		}
		boolean rolledBack = false;
		try
		{
			logger.log(Level.INFO, "Rollback [" + iValue + "] : Count[" + getTranNesting() + "]");
			// Rolls back the entire transaction, not only the named nested level.
			myConnection.rollback();
			rolledBack = true;
		}
		catch (SQLException e)
		{
			logger.fatal("ROLLBACK Failed [" + iValue + "] : Count[" + getTranNesting() + "]", e);
			throw new JDataRuntimeException("Error rolling back transaction", e);
		}
		// always clear
		finally
		{
			// State is reset even if the rollback failed. That failure is logged and thrown, and
			// auto-commit is then left off.
			isInTransaction = false;
			setTranNesting(0);

			stack.clear();
			Transactions.getInstance().zeroTransactionsPending();
			try
			{
				if (rolledBack)
					myConnection.setAutoCommit(true);
			}
			catch (SQLException ex)
			{
				logger.fatal("Setting setAutoCommit(true) failed", ex);
			}
		}
	}


	public static String getTemporaryTableSyntax()
	{
		if (isBusinessLogic())
			return getDBConnectionThread().getTemporaryTableSyntax();
		return myDBHelper.createTemporarySyntax();
	}

	public static final void throwOnCommitError(boolean b)
	{
		if (isBusinessLogic())
		{
			getDBConnectionThread().throwOnCommitError(b);
			return;
		}
		throwcommiterrors = b;
	}

	public static final void close()
	{
		if (isBusinessLogic())
		{
			getDBConnectionThread().close();
			return;
		}
		try
		{
			// Mapped statements are closed before the connection they belong to.
			MappedStatement.closeAll();
			myConnection.close();
		}
		catch(SQLException e)
		{
			logger.fatal("Error closing connection", e);
		}
	}

	public static final boolean isSingleConnect()
	{
		if (isBusinessLogic())
			return getDBConnectionThread().isSingleConnect();
		return singleConnect;
	}

	public static final void setSingleConnect(boolean single)
	{
		if (isBusinessLogic())
		{
			getDBConnectionThread().setSingleConnect(single);
			return;
		}
		singleConnect = single;
	}

	public static final String getCurrentConfigSection()
	{
		if (isBusinessLogic())
			return getDBConnectionThread().getCurrentConfigSection();
		return currentConfigSection;
	}

	public static final String getDBUrl()
	{
		if (isBusinessLogic())
			return getDBConnectionThread().getDBUrl();
		return currentDBUrl;
	}


	private static final void updateVersions()
	{
		java.sql.ResultSet rs = null;
		try
		{
			String sql = "select * from dcssqlversion";
			rs = Helper.executeQuery(sql);
			// Only the first row is read. If there is no row, the fields stay unset.
			if(rs.next())
			{
				majorVersion = new Integer(rs.getInt("major"));
				minorVersion = new Integer(rs.getInt("minor"));
				version = majorVersion + "." + minorVersion;
			}
		}
		catch(SQLException e)
		{
			throw new RuntimeException("Cannot read the dcssqlversion table on this database", e);
		}
		finally
		{
			Helper.killResultSetandStatement(rs);
		}
	}

	public static final int getMajorVersion()
	{
		if (isBusinessLogic())
			return getDBConnectionThread().getMajorVersion();
		if(majorVersion == null)
		{
			updateVersions();
		}

		return majorVersion.intValue();
	}

	public static final int getMinorVersion()
	{
		if (isBusinessLogic())
			return getDBConnectionThread().getMinorVersion();
		if(minorVersion == null)
		{
			updateVersions();
		}

		return minorVersion.intValue();
	}

	public static final String getVersion()
	{
		if (isBusinessLogic())
			return getDBConnectionThread().getVersion();
		return version;
	}

	public static final void setCanSwitch(boolean sw)
	{
		if (isBusinessLogic())
		{
			getDBConnectionThread().setCanSwitch(sw);
			return;
		}
		canSwitch = sw;
	}

	public static final void close(Connection c)
	{
		if (isBusinessLogic())
		{
			getDBConnectionThread().close(c);
			return;
		}
		// Allow close to be called on single instance connection
		//
		if (c != null && ! c.equals(myConnection))
		{
			try
			{
				c.close();
			}
			catch(SQLException e)
			{
			}
		}
	}

	public static void overrideColumnName(String table, String originalCol, String renamedCol)
	{
		if (isBusinessLogic())
		{
			getDBConnectionThread().overrideColumnName(table, originalCol, renamedCol);
			return;
		}
		// For example, overrideColumnName("cust", "name", "cname") stores "cust.name" → "cname".
		// Keys are case-sensitive, and a later call replaces an earlier one.
		columnRenames.put(table + "." + originalCol, renamedCol);
		logger.debug("Column " + originalCol + " is being renamed to " + renamedCol + " on table :" + table);
	}

	public static String getOverriddenName(String table, String column)
	{
		if (isBusinessLogic())
			return getDBConnectionThread().getOverriddenName(table, column);
		String newName = (String)columnRenames.get(table + "." + column);
		// Without a rename, the column name is returned unchanged.
		if(newName == null)
			return column;
		else
			return newName;
	}

	private static int getTransactions() {
		return getTranNesting();
	}

	public static int getTranNesting() {
		if (isBusinessLogic())
			return getDBConnectionThread().getTranNesting();
		return tranNesting;
	}

	public static void setTranNesting(int aTranNesting) {
		if (isBusinessLogic())
		{
			getDBConnectionThread().setTranNesting(aTranNesting);
			return;
		}
		int old = tranNesting;
		tranNesting = aTranNesting;
		// Every change is announced as the "transactions" property, with old and new depth.
		Transactions.getInstance().firePropertyChange("transactions", old, tranNesting);
	}

	public static Collection<String> getStack()
	{
		if (isBusinessLogic())
			return getDBConnectionThread().getStack();
		// A read-only live view, so later pushes and pops show through it.
		return Collections.unmodifiableCollection(stack);
	}
}
