package ie.galrirel.common;

import com.informix.jdbc.IfmxConnection;

import ie.galrirel.JData.DBConnection;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

/**
 * Class for making a single connection to
 * and Informix database. Uses a single class
 *
 *
 */
public class ConnectDB {

    /**
     * All state is static, giving one Informix connection, one SQL Server connection and one
     * shared Statement per JVM. ls_Text keeps the last SQL Server error text.
     */
    private static boolean isConnected = false;
    private static boolean isConnectedSQL = false;
    private static boolean isInTransaction = false;
    private static Connection myChannell;
    private static Statement myStatement;
    private static Connection myChannellSQL;
    private static DCException dce = null;
    private static boolean usingJData = false;
    private static String cfgFileSection;
    private static String cfgFile;
    private static Connection fixedConnection;
    public static String ls_Text = "";// used to return any error messages

    //By default the connection does not come from JData
    public static void useJData(boolean jd, String configFile, String configFileSection) {
        usingJData = jd;
        cfgFile = configFile;
        cfgFileSection = configFileSection;

    }

    /**
     * Turns off auto-commit on the shared DBConnection connection; commit and rollback turn it
     * back on. isInTransaction reflects only calls made through this class.
     */
    public static void startTransaction() throws DCException {
        Connection connInstance = null;
        try {
            connInstance = getConnection();
            connInstance.setAutoCommit(false);
            isInTransaction = true;
        } catch (SQLException e) {
            // The SQLException's message, code and the exception itself are carried inside the
            // DCException. The last one raised also stays in dce.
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

    public static void rollback() throws DCException {
        Connection connInstance = null;

        try {
            connInstance = getConnection();
            connInstance.rollback();
            // Auto-commit is restored so that statements after the rollback commit individually
            // again.
            connInstance.setAutoCommit(true);
            isInTransaction = false;

        } catch (SQLException e) {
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

    public static void commit() throws DCException {
        Connection connInstance = null;
        try {
            connInstance = getConnection();
            connInstance.commit();
            connInstance.setAutoCommit(true);
            isInTransaction = false;

        } catch (SQLException e) {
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

    public static boolean isInTransaction() {
        return isInTransaction;
    }

    /**
     * Delegates to DBConnection and does not touch myChannell or isConnected.
     */
    public static Connection getConnection() {
        return DBConnection.getConnection();
    }

    /**
     * Falls back to a direct Informix connection when DBConnection throws anything, including
     * NoClassDefFoundError.
     */
    public static Connection getConnectionOrig() {
        /**
         * Checks to see if connected to the DB.
         * If connected, passes back the connection.
         * If not connected gets the name and location of the Property file
         * and passes that to the IniFileLoad Class.
         * Gets the new URL from the return and tries to connect
         * If successful passes back myChannell the connection reference.
         */
        try {
            // isConnected is tested first, so myChannell is not dereferenced before any connection
            // has been made.
            if (isConnected && !myChannell.isClosed()) {
                return myChannell;
            }
        } catch (SQLException sqle) {
            System.out.println(sqle.getMessage());
        }

        try {
            myChannell = DBConnection.getConnection();
            isConnected = true;
            return myChannell;
        } catch (NoClassDefFoundError | Exception ncdfe) {
            IniFileLoad Inifile = new IniFileLoad(
                    DCSProperties.getStringProperty("ConnectDB"));
            String newUrl = Inifile.ConnectIniFile();
            try {
                Class.forName("com.informix.jdbc.IfxDriver");

            } catch (Exception e) {
                System.out.println("ERROR: failed to load Informix JDBC driver.");

            }
            try {
                Properties pr = new Properties();
                // DBDATE "DMY4/" makes Informix read and write dates as day, month and four-digit
                // year separated by '/'.
                pr.put("DBDATE", "DMY4/");
                myChannell = DriverManager.getConnection(newUrl, pr);
                isConnected = true;
                myStatement = myChannell.createStatement();

            } catch (SQLException e) {
                System.out.println("ERROR: failed to connect!");
                throw new RuntimeException("Informix Connection Failed", e);
            }
            try {
                Statement s = myChannell.createStatement();
                // With this lock mode, Informix waits for a locked row instead of failing at once.
                s.executeUpdate("set lock mode to wait");
                s.close();
                s = null;
            } catch (SQLException e) {

                System.out.println("ERROR: Failed to set lock mode!");
            }


            return myChannell;
        }


    }

    /**
     * Opens a separate connection on every call without storing it; the caller owns it and must
     * close it.
     */
    public static IfmxConnection getNewConnection() {
        /**
         * Gets the name and location of the Property file
         * and passes that to the IniFileLoad Class.
         * Gets the new URL from the return and opens a new connection.
         */
        IfmxConnection newconn = null;
        IniFileLoad Inifile = new IniFileLoad(
                DCSProperties.getStringProperty("ConnectDB"));
        String newUrl = Inifile.ConnectIniFile();


        try {
            Class.forName("com.informix.jdbc.IfxDriver");

        } catch (Exception e) {
            System.out.println("ERROR: failed to load Informix JDBC driver.");

        }
        try {
            Properties pr = new Properties();
            pr.put("DBDATE", "DMY4/");
            newconn = (com.informix.jdbc.IfmxConnection) DriverManager.getConnection
                    (newUrl, pr);


        } catch (SQLException e) {
            System.out.println("ERROR: failed to connect!");
            throw new RuntimeException("Informix Connection Failed", e);
        }
        try {
            Statement s = newconn.createStatement();
            s.executeUpdate("set lock mode to wait");
            s.close();
            s = null;

        } catch (SQLException e) {

            System.out.println("ERROR: Failed to set lock mode!");
        }


        return newconn;

    }


    /**
     * Only one Statement from this method is live at a time. Closing the previous one also closes
     * any ResultSet it produced. Returns null if creation fails.
     */
    public static Statement getStatement() {
        /**
         * The class myStatement is the conduit to create any SQL statement.
         * if the class has no reference to MyChannel call getConnection
         * to establish a MyChannel.
         * If the class already has a myStatement close it.
         * Set it to null and create a new one.
         */
        if (myChannell == null) {
            myChannell = getConnection();
        }
        if (myStatement != null) {
            try {
                myStatement.close();

            } catch (SQLException e) {
                System.out.println("Error closing statemtnt");
            }
            myStatement = null;
            try {
                myStatement = myChannell.createStatement();
            } catch (SQLException e) {
                System.out.println("Cannot create a new statement AFTER CLOSE");
            }
            return myStatement;
        }

        try {
            myStatement = myChannell.createStatement();

        } catch (SQLException e) {


            System.out.println("Cannot create a new statement");
        }
        return myStatement;
    }

    /**
     * Only clears the flag. The old connection is not closed, and the next getConnectionOrig
     * obtains a new one.
     */
    public static void breakConnection() {
        isConnected = false;

    }

    /**
     * The update locks the bottleneck row until the transaction ends, so concurrent transactions
     * running it queue one behind another.
     */
    private void bottleNeck() {
        String sql = "update bottleneck set lock_number = lock_number + 1";
        try {
            Statement stmt = myChannell.createStatement();
            stmt.executeUpdate(sql);
        } catch (SQLException e) {
        }

    }


    /**
     * Closing and nulling the connection makes the next getSQLServerConnection open a new one.
     */
    public static void breakSQLServerConnection() {
        try {
            if (myChannellSQL != null) {
                myChannellSQL.close();
                myChannellSQL = null;
                isConnectedSQL = false;
            }

        } catch (Exception e) {

            e.printStackTrace();

        }


    }

    public static Connection getSQLServerConnection() {

        return getSQLServerConnection("ConnectDBSQL");
    }

    /**
     * Once connected, the property argument is ignored and the cached connection is returned,
     * whichever property opened it. A driver load failure is only recorded in ls_Text. A connect
     * failure throws RuntimeException.
     */
    public static Connection getSQLServerConnection(String property) {
        /**
         * Checks to see if connected to the DB.
         * If connected, passes back the connection.
         * If not connected gets the name and location of the Property file
         * and passes that to the IniFileLoad Class.
         * Gets the new URL from the return and tries to connect
         * If successful passes back myChannellSQL the connection reference.
         */

        /**If connected return the myChannellSQL else open a new Connection**/

        if (isConnectedSQL) {
            return myChannellSQL;
        }


        IniFileLoad Inifile = new IniFileLoad(DCSProperties.getStringProperty(property));
        String newUrl = Inifile.ConnectSQLIniFile();
        try
        {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
        }
        catch (Exception e)
        {
            System.out.println(e.getMessage());
            ls_Text = e.getMessage();

        }
        try {
            myChannellSQL = DriverManager.getConnection(newUrl);
            isConnectedSQL = true;
            System.out.println("New SQL Connection Made");
        }
        catch (SQLException e)
        {
            throw new RuntimeException("SQL Server Connection Failed", e);
        }

        return myChannellSQL;
    }

    /**
     * only to be used to get a connection to connect to sql server 2000
     */
    public static Connection getSQLServer2000Connection() {
        // Shares myChannellSQL and isConnectedSQL with getSQLServerConnection, so whichever
        // connects first serves both. Failures are not thrown; their message goes to ls_Text.
        System.out.println("SQL Server 2000 Connection");

        /**If connected return the myChannellSQL else open a new Connection**/

        if (isConnectedSQL) {
            return myChannellSQL;
        }


        IniFileLoad Inifile = new IniFileLoad(DCSProperties.getStringProperty("ConnectDBSQL"));
        String newUrl = Inifile.ConnectSQLIniFile();
        try
        {
            Class.forName("com.microsoft.jdbc.sqlserver.SQLServerDriver");

            // Connect to database
            myChannellSQL = DriverManager.getConnection(newUrl);
            if (myChannellSQL != null) {
                System.out.println();
                System.out.println("Successfully connected");
                // Display some connection attributes
                System.out.println();
                DatabaseMetaData meta = myChannellSQL.getMetaData();
                System.out.println("Driver Information");
                System.out.println("\tDriver Name: "
                        + meta.getDriverName());
                System.out.println("\tDriver Version: "
                        + meta.getDriverVersion());
                System.out.println("\nDatabase Information ");
                System.out.println("\tDatabase Name: "
                        + meta.getDatabaseProductName());
                System.out.println("\tDatabase Version: "
                        + meta.getDatabaseProductVersion());

                // The flag is set only after the metadata calls succeed. A metadata SQLException
                // leaves the connection assigned but the flag false.
                isConnectedSQL = true;


            }


        }
        catch (SQLException e)
        {
            System.out.println(e.getMessage());
            ls_Text = e.getMessage();

        }
        catch (ClassNotFoundException c)
        {
            System.out.println(c.getMessage());
            ls_Text = c.getMessage();

        }


        return myChannellSQL;
    }

    /**
     * The connection is only stored here, and getFixedConnection hands back the same reference.
     */
    public static void setFixedConnection(Connection myConn) {
        fixedConnection = myConn;
    }

    public static Connection getFixedConnection() {
        return fixedConnection;
    }
}
