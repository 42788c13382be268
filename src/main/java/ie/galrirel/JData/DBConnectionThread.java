/*
 * Holds one thread's database state: the JDBC connection, the database-specific DBHelper, a
 * transaction nesting count with a stack of transaction names, column renames and a cached schema
 * version. A section connect reads class, url, catalog and credentials from Configuration and
 * routes back through DBConnection's static five-argument newConnection. That method takes its
 * Connection from the EntityManager fetched in the constructor, detects the product and picks a
 * helper. Only the outermost commit flushes the EntityManager, while a rollback unwinds every
 * level at once, and each nesting change is reported to the Transactions singleton.
 */
package ie.galrirel.JData;

import ie.torletec.www.businesslogic.utilities.facademanager.FacadeManagerFactory;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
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
import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;
import javax.sql.DataSource;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Holds the database connection and transaction state used by one thread.
 */
public class DBConnectionThread 
{
    /**
     * The Database Type is UNKNOWN 
     */
    public final int DB_UNKNOWN=0;
    /**
     * The Database Type is MYSQL 
     */
    public final int DB_MYSQL=1;
    /**
     * The Database Type is SQLSERVER 
     */
    public final int DB_SQLSERVER=2;
    /**
     * The Database Type is INFORMIX 
     */
    public final int DB_INFORMIX=3;
    /**
     * The Database Type is POSTGRES 
     */
    public final int DB_POSTGRES=4;
	/**
	 * The Database Type is INTERBASE
	 */
	public final int DB_INTERBASE=5;
    
    /**
     * Names given to startTransaction, pushed on each start and popped on each commit; a raw Stack
     * holding Strings, cleared on rollback and when commit finds the count out of sync.
     */
    private final Stack stack = new Stack();
    /**
     * Name used by the no-argument startTransaction, commit and rollback.
     */
    private final String DEFAULT_TRANSACTION = "default_trans";

    private Connection myConnection;
    private DBHelper myDBHelper;
    private Logger logger = Logger.getLogger("JData");
    private String dbname = null;
    private int dbtype = DB_UNKNOWN;
    private boolean isInTransaction = false;
    // number of nested transactions currently open
    private int tranNesting = 0;
    /**
     * True selects the helper by detected database type in setupHelper; false always loads the
     * Tomcat helper class reflectively.
     */
    private boolean singleConnect=true;    // Default single connect.
    private String currentConfigSection = null;
    /**
     * When true, commit or commitFinal with no open transaction throws instead of only logging a
     * warning.
     */
    private boolean throwcommiterrors=false;
	
	// This is stored here to find how long a transaction takes.
	private long tranStarted = -1L;
	

    
    /**
     * A PersistenceException is rethrown unchecked, so creating a holder through
     * DBConnection.getDBConnectionThread fails for this thread when no EntityManager can be
     * obtained.
     */
    public DBConnectionThread()
	{
	try {
			em = FacadeManagerFactory.getFacadeManager().getEntityManager();
		} catch (PersistenceException px) {
			throw new RuntimeException("Failed to Get EntityManager",px);
		}

	}
    
    /**
     * URL given to the last five-argument newConnection; stays empty on the DATASOURCE path.
     */
    private String currentDBUrl = "";

	/**
	 * Fails fast instead of returning an unusable connection: null means no connection was ever
	 * made, and a closed connection or a failing isClosed check both give the same re-login
	 * message.
	 */
	public final Connection getConnection()
	{
		if(myConnection == null){
			throw new JDataRuntimeException("No database connection has been established.");
		}
		
		try{
			if(myConnection.isClosed()){
				throw new RuntimeException("The database connection has been unexpectedly closed..." + "\n" + "Please login again");
			}
		}
		catch(SQLException ex){
			throw new RuntimeException("The database connection has been unexpectedly closed..." + "\n" + "Please login again");
		}
		
	    return myConnection;
	}

	public final boolean isConnected()
	{
	    return myConnection != null;
	}

	public final DBHelper getDBHelper()
	{
	    return myDBHelper;
	}

	public final String getDBName()
	{
	    return dbname;
	}

	public final int getDBType()
	{
	    return dbtype;
	}

	public final boolean isInTransaction()
	{
	    return isInTransaction;
	}

	/**
	 * Maps the driver's product name to a type code. MySQL and SQL Server need exact names, the
	 * others a case-insensitive prefix; for example "PostgreSQL" upper-cases to "POSTGRESQL" and
	 * becomes DB_POSTGRES. When nothing matches, dbtype keeps its previous value.
	 */
	private final void findDBType()
	{
	    try
	    {
			DatabaseMetaData dmd = myConnection.getMetaData();
	
			dbname = dmd.getDatabaseProductName();
			if (dbname == null)
				throw new JDataRuntimeException("Database Name is Null");
	
			logger.debug("Database Type & version ["+dbname+"]["+dmd.getDatabaseProductVersion()+"]");
			logger.debug("JDBC Drivers :"+dmd.getDriverName()+" Version "+dmd.getDriverVersion());
			if (dbname.equals("MySQL"))
				dbtype=DB_MYSQL;
	
			if (dbname.equals("Microsoft SQL Server"))
				dbtype=DB_SQLSERVER;
	
			if (dbname.toUpperCase().startsWith("INFORMIX"))
				dbtype=DB_INFORMIX;
	
			if (dbname.toUpperCase().startsWith("POSTGRES"))
				dbtype=DB_POSTGRES;
			
			if (dbname.toUpperCase().startsWith("INTERBASE"))
				dbtype=DB_INTERBASE;
	    }
	    catch(SQLException ex)
	    {
	        throw new JDataRuntimeException("SQL Error finding database name",ex);
	    }
	}

	/**
	 * Runs findDBType first because the switch depends on dbtype. With singleConnect false the
	 * type is still detected, but the helper is always the reflectively loaded Tomcat class;
	 * otherwise Interbase shares the Informix helper and an unmatched type throws.
	 */
	private final void setupHelper()
	{
		findDBType();
		if (!singleConnect)
		{
			try
			{
				Class c = Class.forName("ie.galrirel.JData.DBInformixTomcat");
				myDBHelper = (DBHelper )c.newInstance();
				return;
			}
			catch(Exception e)
			{
				throw new JDataRuntimeException("Cannot instantiate TomCat Helper",e);
			}
		}

		switch(dbtype)
		{
		    case DB_MYSQL:
		        myDBHelper = new DBMySQL();
		        break;
		    case DB_SQLSERVER:
		        myDBHelper = new DBSQLServer();
		        break;
		    case DB_INFORMIX:
		        myDBHelper = new DBInformix();
		        break;
		    case DB_POSTGRES:
		        myDBHelper = new DBPostgres();
		        break;
			case DB_INTERBASE:
				myDBHelper = new DBInformix();
				break;		        
		    default:
			    throw new JDataRuntimeException("No DBHelper for this database type");
		}
	}

	/**
	 * Clears currentConfigSection first so a direct connect is not reported under a stale section;
	 * the section variants set it again after this returns. An existing connection is refused when
	 * switching is off and is otherwise closed before the driver class loads. The cached version
	 * numbers are cleared so that they are read again from the new database.
	 */
	public final void newConnection(String JDBCClass, String JDBCUrl, String catalog, String user, String password)
	{
		currentConfigSection = null;
		if (myConnection != null && !canSwitch)
			throw new JDataRuntimeException("This application cannot switch DB Connections");

		try
		{
			if (myConnection!=null)
				close();
			Class.forName(JDBCClass);
		}
		catch (Exception e)
		{
			throw new JDataRuntimeException("Failed loading class ["+JDBCClass+"]",e);
		}
		majorVersion=null;
		minorVersion=null;
		try
		{
			logger.debug("JDBC URL: ["+JDBCUrl+"]");
			currentDBUrl = JDBCUrl;
			Properties pr = new Properties();
			pr.put("DBDATE","DMY4/");
			pr.put("user",user);
			pr.put("password",password);
			// The Connection is obtained by unwrapping the EntityManager; setupHelper then reads
			// its metadata to choose the helper.
			myConnection = em.unwrap(Connection.class);
			setupHelper();
			// The catalog is set only for non-Interbase databases, and only when a non-empty
			// catalog was given.
			if (getDBType() != DB_INTERBASE){
				if (catalog!=null && !catalog.equals("")){
					myConnection.setCatalog(catalog);
				}
			}
		}
		catch(SQLException e)
		{
			// Login failures are told apart from other connect errors: a message naming the user's
			// role, error code -951 or -952, or the password-authentication text all raise
			// JDataLoginException; anything else becomes JDataRuntimeException carrying the URL.
			System.out.println("Errorcode is : "+e.getErrorCode());
			if (e.getMessage().indexOf("role \""+user+"\"")!=-1)
				throw new JDataLoginException("Username/password are not correct",e);
			if (e.getErrorCode() == -951 ||
				e.getErrorCode() == -952 ||
				e.getMessage().startsWith("FATAL: password authentication failed for user"))
				throw new JDataLoginException("Username/password are not correct",e);
			throw new JDataRuntimeException("Failed to Connect to DB ["+JDBCUrl+"]",e);
		}
		// Session setup runs only after the helper has been chosen for this connection.
		myDBHelper.initDB(myConnection);
	}

	/**
	 * "DATASOURCE" looks the connection up in JNDI under a fixed name and returns without calling
	 * initDB or setting currentConfigSection; any other name is read as a Configuration section,
	 * with "COMMON" set as the common section.
	 */
	public final void newConnection(String section)
	{
		logger.debug("New Database Connection section=[" + section + "]");

		if (section.equals("DATASOURCE"))
		{
			try
			{
				Context ctx = new InitialContext();
				DataSource ds = (DataSource)ctx.lookup("java:comp/env/jdbc/mysqlDS");
				this.myConnection = ds.getConnection();
				setupHelper();
				return;
			}
			catch (NamingException e1)
			{
				throw new JDataRuntimeException("NaminException",e1);
			}
			catch (SQLException e2)
			{
				throw new JDataRuntimeException("SQLException",e2);
			}
		}

		Configuration cfg = Configuration.retrieve();
		logger.debug("new Database Connection using Configuration ["+section+"]");
		cfg.setCurrent(section);
		cfg.setCommon("COMMON");

		String cls = cfg.getValue("class");
		String url = cfg.getValue("url");
		String cat = cfg.getValue("catalog");
		String user = cfg.getValue("user");
		String pass = cfg.getValue("password");
		if (cls.equals("") || url.equals(""))
			throw new JDataRuntimeException("Cannot find CLASS and URL in Section ["+section+"]");
		// Goes through the static facade, which finds this thread's holder by name and ends in the
		// five-argument method; currentConfigSection is set afterwards because that method clears
		// it.
		DBConnection.newConnection(cls,url,cat,user,pass);
		
		currentConfigSection = section;
	}
	
    /**
     * Like the section variant but with credentials from the caller, no DATASOURCE branch and no
     * check for an empty class or url.
     */
    public final void newConnection(String section, String user, String pass)
    {
        Configuration cfg = Configuration.retrieve();
    	cfg.setCurrent(section);
    	cfg.setCommon("COMMON");
    	
    	String cls = cfg.getValue("class");
    	String url = cfg.getValue("url");
    	String cat = cfg.getValue("catalog");
    	DBConnection.newConnection(cls,url,cat,user,pass);
    	currentConfigSection = section;
    }

	protected void startTransaction()
	{
		startTransaction(DEFAULT_TRANSACTION);
	}
	
	/**
	 * Each start raises the nesting count and pushes the name; only the first level marks the
	 * thread as in a transaction and records the start time used in the final commit's duration
	 * log.
	 */
	public void startTransaction(String iValue)
	{
		Transactions.getInstance().addMessage("starting transaction "+iValue);
		
		setTranNesting(getTranNesting() + 1);
		stack.push(iValue);
		// outermost transaction
		if (getTranNesting() == 1)
		{
			isInTransaction = true;
			logger.info("New DB Transaction started ["+iValue+"]");
			tranStarted = System.currentTimeMillis();	
		}
		else
			logger.info("Nested Transaction. count = " + getTranNesting()+" ["+iValue+"]");
		
		Transactions.getInstance().addTransactionPending();
	}


    protected void rollback()
	{
		rollback(DEFAULT_TRANSACTION);
	}

	public void commitOrRollback(String transaction, boolean commit)
	{
		if(commit){
			commit(transaction);
		}
		else{
			rollback(transaction);
		}
	}

	/**
	 * Pops the top name before any count check and only warns on a mismatch, compared
	 * case-insensitively. Example: start A, then start B gives nesting 2 and stack A,B; commit B
	 * pops B and drops nesting to 1 with no flush; commit A pops A, drops nesting to 0, flushes
	 * the EntityManager and clears isInTransaction.
	 */
	protected void commit(String iValue)
	{
		Transactions.getInstance().addMessage("attempting to commit transaction "+iValue);
		
		try
		{
				String item = (String)stack.pop();
			if (!iValue.equalsIgnoreCase(item))
				logger.warn("Commit level mismatch, trying to commit ["+iValue+"], stack top is ["+item+"]");
		}
		catch (EmptyStackException ese)
		{
		    logger.warn("Commit " + iValue + " called, stack is empty ", new RuntimeException(iValue));
		}
	
		// Zero nesting means nothing is open: the stack is emptied, then it throws or warns
		// depending on throwcommiterrors.
		if (getTranNesting()  == 0)
		{
			stack.clear();
			if (throwcommiterrors)
				throw new JDataRuntimeException("Commit called with no transaction outstanding - error");
			logger.warn("Commit called with no transaction outstanding - ignored");
			return;
		}
		// A positive count without isInTransaction means the count and the flag disagree; the
		// stack is cleared before failing.
		if (!isInTransaction)
		{
			stack.clear();
			throw new JDataRuntimeException("Internal error : commit count out of sync");
		}
		setTranNesting(getTranNesting() - 1);			
		
		if (getTranNesting()  == 0)
		{	
			double secs = 0;
			
			// tranStarted stays -1 until an outermost start, in which case the logged duration is
			// 0.
			if (tranStarted > 0)
			{
				long time = System.currentTimeMillis() - tranStarted;
				secs = ((double)time)/1000D;
			}
			em.flush();
			isInTransaction = false;
			logger.info("**DBCOMMIT (ACTUAL) ["+iValue+"] : TIME SINCE BEGIN["+secs+"]");
		}
		else
			logger.info("Nested commit - no DB commit performed.  ["+iValue+"] : Count[" + getTranNesting() + "]");
		
		Transactions.getInstance().removeTransactionPending();
	}

	protected void commit()
	{
		commit(DEFAULT_TRANSACTION);
	}

	/**
	 * Flushes and sets nesting to zero however many levels are open, closing them all at once;
	 * with no open transaction it only warns unless throwcommiterrors is set.
	 */
	protected void commitFinal()
	{
		Transactions.getInstance().addMessage("attempting to commit final");
		
		logger.info("DB commitFinal performed");
	
		if (!isInTransaction)
		{
			if (throwcommiterrors)
				throw new JDataRuntimeException("commitFinal called with NO transaction outstanding");
			logger.warn("commitFinal called with NO transaction outstanding");
		}
	
		em.flush();
		isInTransaction = false;
		setTranNesting(0);
		Transactions.getInstance().zeroTransactionsPending();
	}
	
	/**
	 * Any rollback unwinds every level whatever iValue is: nesting goes to 0, the name stack is
	 * cleared and the pending count is zeroed. When nesting is already 0 it just warns and
	 * returns.
	 */
	protected void rollback(String iValue)
	{
		Transactions.getInstance().addMessage("attempting to rollback transaction "+iValue);
		
		if (getTranNesting()  == 0)
		{
			logger.warn("ROLLBACK called with no transaction outstanding - ignored");
			return;
		}

		logger.log(Level.INFO, "Rollback ["+iValue+"] : Count["+ getTranNesting() + "]");
	    
		isInTransaction = false;
		setTranNesting(0);
		stack.clear();
		Transactions.getInstance().zeroTransactionsPending();
	}

	public String getTemporaryTableSyntax()
	{
	    return myDBHelper.createTemporarySyntax();
	}

	public final void throwOnCommitError(boolean b)
	{
	    throwcommiterrors=b;
	}

	/**
	 * Closes all mapped statements before the connection. A SQLException is logged, not rethrown,
	 * and myConnection keeps its reference, so isConnected still reports true afterwards.
	 */
	public final void close()
	{
		try
		{
		    MappedStatement.closeAll();
			myConnection.close();
		}
		catch (SQLException e)
		{
			logger.fatal("Error closing connection",e);
		}
	}

	public final boolean isSingleConnect()
	{
	    return singleConnect;
	}

	public final void setSingleConnect(boolean single)
	{
	    singleConnect=single;
	}

	public final String getCurrentConfigSection()
	{
	    return currentConfigSection;
	}

	private EntityManager em;
    
	public final String getDBUrl()
	{
	     return currentDBUrl;
	}

	/**
	 * Cached schema version; null until updateVersions reads it, and reset to null on each
	 * five-argument newConnection.
	 */
	private Integer majorVersion = null;
	private Integer minorVersion = null;
	private String version = "";

	/**
	 * Reads the first row of dcssqlversion; for major 3 and minor 12, version becomes "3.12". The
	 * result set and its statement are released in finally even when the read fails.
	 */
	private final void updateVersions()
	{
	    ResultSet rs=null;
	    try
	    {
	        String sql = "select * from dcssqlversion";
	        rs = Helper.executeQuery(sql);
	        if (rs.next())
	        {
	            majorVersion=new Integer(rs.getInt("major"));
	            minorVersion=new Integer(rs.getInt("minor"));
	            version=majorVersion+"."+minorVersion;
	        }
	    }
	    catch(SQLException e)
	    {
	        throw new RuntimeException("Cannot read the dcssqlversion table on this database",e);
	    }
	    finally
	    {
	        Helper.killResultSetandStatement(rs);
	    }

	}

	public final int getMajorVersion()
	{
		if (majorVersion==null)
	     updateVersions();
	     return majorVersion.intValue();
	}

	public final int getMinorVersion()
	{
		if (minorVersion==null)
	        updateVersions();
	    return minorVersion.intValue();
	}

	/**
	 * Returns the cached string only, which stays empty until getMajorVersion or getMinorVersion
	 * has triggered updateVersions.
	 */
	public final String getVersion()
	{
	    return version;
	}

	/**
	 * When false, the five-argument newConnection refuses to replace an existing connection.
	 */
	private boolean canSwitch = true;

	public final void setCanSwitch(boolean sw)
	{
	    canSwitch=sw;
	}

	/**
	 * Closes a connection handed out elsewhere but never the held one, compared with equals;
	 * errors on close are swallowed.
	 */
	public final void close(Connection c)
	{
		if (c!=null && !c.equals(myConnection))
			try
			{
				c.close();
			}
			catch(SQLException e)
			{
				// ignored - the connection may already be closed
			}
	}
	
		/**
		 * Maps "table.column" to a new name. Example:
		 * overrideColumnName("orders","qty","quantity") stores key "orders.qty";
		 * getOverriddenName("orders","qty") then gives "quantity", while an unmapped column such
		 * as "price" comes back unchanged. Keys are case-sensitive.
		 */
		private HashMap columnRenames = new HashMap();

		public void overrideColumnName(String table, String originalCol, String renamedCol)
		{
			columnRenames.put(table + "." + originalCol, renamedCol);
			logger.debug("Column " + originalCol + " is being renamed to " + renamedCol + " on table :" + table);
		}
	
		public String getOverriddenName(String table, String column)
		{
			String newName =  (String)columnRenames.get(table + "." + column);
			return (newName == null ?column :newName) ;
		}


	private int getTransactions() 
	{
		return this.getTranNesting();
	}

	public int getTranNesting()
	{
		return tranNesting;
	}

	/**
	 * Every change, including the resets to zero in rollback and commitFinal, fires a
	 * "transactions" property change on the Transactions singleton with the old and new counts.
	 */
	public void setTranNesting(int aTranNesting)
	{
		int old = tranNesting;
		tranNesting = aTranNesting;
		Transactions.getInstance().firePropertyChange("transactions", old, tranNesting); 
	}

	/**
	 * Read-only view backed by the live stack, so it reflects later pushes and pops.
	 */
	public Collection<String> getStack()
	{
		return Collections.unmodifiableCollection(stack);
	}
	
	/**
	 * Reports the calling thread's name, the same key DBConnection uses for its map.
	 */
	public String getThreadId() {return Thread.currentThread().getName();}
	
}
