/*
 * Static per-thread facade over DBConnectionThread: every public call looks up the calling
 * thread's holder in a shared map keyed by thread name and forwards to it. A holder is created
 * lazily on first use and connected with the section most recently passed to
 * newConnection(String), which is kept in one static field shared by all threads. Map access is
 * synchronized on the map itself, but connecting happens outside the lock. Threads that share a
 * name share one holder, and with it one connection and one transaction state.
 */
package ie.galrirel.JData;

import java.sql.Connection;
import java.util.Collection;
import java.util.HashMap;

public class DBConnection 
{
    /**
     * Type codes with the same values as the DBConnectionThread constants, so results of getDBType
     * can be compared against these.
     */
    public static final int DB_UNKNOWN=0;
    public static final int DB_MYSQL=1;
    public static final int DB_SQLSERVER=2;
    public static final int DB_INFORMIX=3;
    public static final int DB_POSTGRES=4;
    public static final int DB_INTERBASE=5;
    
    /**
     * Guarded by synchronizing on itself; entries are only ever put, never removed, so a holder
     * outlives close() and is reused by later calls from a thread with the same name.
     */
    private static HashMap<String, DBConnectionThread> dbconnectionThreads = new HashMap<String, DBConnectionThread>();
    
    private DBConnection()
	{	// cant instanciate this class
	}

	public static final boolean isBusinessLogic()
	{
		return true;
	}
	
	/**
	 * Returns the calling thread's holder, creating and connecting it when absent. The inner
	 * getDBConnectionThread call in the created branch finds the entry just put, so it does not
	 * create or connect a second time; the final lookup returns whatever entry is current after
	 * connecting.
	 */
	public static DBConnectionThread getDBConnectionThread(){
		boolean created = false;
		synchronized (dbconnectionThreads) {
			if(dbconnectionThreads.get(Thread.currentThread().getName()) == null){
				dbconnectionThreads.put(Thread.currentThread().getName(), new DBConnectionThread());
				created = true;
			}
		}
		if(created){
			// first use on this thread: connect using the last configured section
			getDBConnectionThread().newConnection(sectionName);
		}
		synchronized (dbconnectionThreads) {
			return dbconnectionThreads.get(Thread.currentThread().getName());
		}
	}
	
    /**
     * Last section given to newConnection(String); shared by all threads and used to connect
     * holders that are created lazily.
     */
    private static String sectionName;
        
	public static final Connection getConnection()
	{
	    return getDBConnectionThread().getConnection();
	}

	public static final boolean isConnected()
	{
	    return getDBConnectionThread().isConnected();
	}

	public static final DBHelper getDBHelper()
	{
	    return getDBConnectionThread().getDBHelper();
	}

	public static final String getDBName()
	{
	    return  getDBConnectionThread().getDBName();
	}

	public static final int getDBType()
	{
	    return getDBConnectionThread().getDBType();
	}

	public static final boolean isInTransaction()
	{
	    return  getDBConnectionThread().isInTransaction();
	}

	public static final void newConnection(String JDBCClass, String JDBCUrl, String catalog, String user, String password)
	{
	    getDBConnectionThread().newConnection( JDBCClass,  JDBCUrl,  catalog,  user,  password);
	}

	/**
	 * Records the section for holders created later and replaces this thread's holder with a fresh
	 * one before connecting, so any earlier nesting count, name stack and column renames for the
	 * thread are dropped. The put must come before the connect because a section connect calls
	 * back into the five-argument newConnection here, which finds the holder by thread name.
	 */
	public static final void newConnection(String section)
	{
		sectionName = section;
		synchronized (dbconnectionThreads) {
			dbconnectionThreads.put(Thread.currentThread().getName(), new DBConnectionThread());
		}
		getDBConnectionThread().newConnection(section);
	}
	
	public static final void newConnection(String section, String user, String pass)
	{
	    getDBConnectionThread().newConnection( section,  user,  pass);
	}
	
	public static void startTransaction(String iValue)
	{
	    getDBConnectionThread().startTransaction( iValue);
	}

	public static void commitOrRollback(String transaction, boolean commit)
	{
	    getDBConnectionThread().commitOrRollback(transaction, commit);
	}

	public static String getTemporaryTableSyntax()
	{
	    return getDBConnectionThread().getTemporaryTableSyntax();
	}

	public static final void throwOnCommitError(boolean b)
	{
	   getDBConnectionThread().throwOnCommitError(b);
	}

	/**
	 * Closes the current holder's connection but keeps its map entry, so a later getConnection on
	 * this thread reaches the closed connection and throws.
	 */
	public static final void close()
	{
		System.out.println("Closing Connection Thread : "+ Thread.currentThread().getName());
	    getDBConnectionThread().close();
	}

	public static final boolean isSingleConnect()
	{
	    return getDBConnectionThread().isSingleConnect();
	}

	public static final void setSingleConnect(boolean single)
	{
	    getDBConnectionThread().setSingleConnect(single);
	}

	public static final String getCurrentConfigSection()
	{
	    return getDBConnectionThread().getCurrentConfigSection();
	}

	public static final String getDBUrl()
	{
	     return getDBConnectionThread().getDBUrl();
	}

	public static final int getMajorVersion()
	{
	     return getDBConnectionThread().getMajorVersion();	   
	}

	public static final int getMinorVersion()
	{
	    return getDBConnectionThread().getMinorVersion();
	}

	public static final String getVersion()
	{
	    return getDBConnectionThread().getVersion();
	}

	public static final void setCanSwitch(boolean sw)
	{
	    getDBConnectionThread().setCanSwitch(sw);
	}

	/**
	 * Closes a connection other than the holder's own; the held connection is left open.
	 */
	public static final void close(Connection c)
	{
		getDBConnectionThread().close(c);
	}

	public static void overrideColumnName(String table, String originalCol, String renamedCol) 
	{
		getDBConnectionThread().overrideColumnName(table, originalCol, renamedCol);
	}

	public static String getOverriddenName(String table, String column) 
	{
		return getDBConnectionThread().getOverriddenName(table, column);
	}

	public static int getTranNesting()
	{
	    return getDBConnectionThread().getTranNesting();
	}

	public static void setTranNesting(int aTranNesting)
	{
	    getDBConnectionThread().setTranNesting(aTranNesting);
	}

	public static Collection<String> getStack()
	{
	    return getDBConnectionThread().getStack();
	}

    /**
     * These protected transaction calls are callable from this package and forward to the holder's
     * nesting-aware versions.
     */
    protected static void startTransaction()
		{
		    getDBConnectionThread().startTransaction();
		}

    protected static void rollback()
		{
		    getDBConnectionThread().rollback();
		}

    protected static void commit(String iValue)
		{
		    getDBConnectionThread().commit(iValue);
		}

    protected static void commit()
		{
		    getDBConnectionThread().commit();
		}

    protected static void commitFinal()
		{
		    getDBConnectionThread().commitFinal();
		}

    protected static void rollback(String iValue)
		{
		    getDBConnectionThread().rollback( iValue);
		}
}
