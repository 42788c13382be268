package ie.galrirel.common.databaseupdate;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSSQLVersion;
import ie.galrirel.common.FileHelper;
import ie.torletec.dao.DatabaseBuildDao;

import java.io.File;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The database update manager will always check to see if the server version
 * matches the application version and will bring the client up to the correct
 * version.
 * 
 */
public class DatabaseUpdateManager extends Observable {
	private int applicationVersion = 0;
	private DCSSQLVersion databaseVersion;
	private DatabaseBuildDao buildDao;
	private DlgUpdatingDatabaseMessage message;
	private volatile SQLException updateFailure;

	/**
	 * To use:
	 * 
	 * object = new DatabaseUpdateManager ();
	 * object.?Method(parameters);
	 * 
	 */
	public DatabaseUpdateManager() {
	}

	/**
	 * Constructor to set the application version parameter
	 * 
	 * @param version -
	 *            set the application version
	 */
	public DatabaseUpdateManager(final int version) {
		// The databasebuild table is created if missing before its first row is read or created.
		setApplicationVersion(version);
		checkBuildTableExists();
		getBuildVersionRow();
	}

	/**
	 * Perform an update on the database. This method should not be used in
	 * client code. Please use {@link #runUserQuery(String)} or
	 * {@link #runUserProcedure(String)} instead
	 * 
	 * 
	 * @return boolean successful - If update was performed
	 */
	public boolean updateDatabase() {
		boolean success = false;
		// isUpdateNeeded also loads databaseVersion, which the loop below reads, so it must run
		// first. A zero application version skips the update and returns false.
		if (getApplicationVersion() != 0 && isUpdateNeeded()) {
			String transaction = "Update Database";
			// All version scripts share one transaction. On any failure success stays false and
			// the finally block rolls everything back.
			DBConnection.startTransaction(transaction);
			try {
				try {
					// Scripts run in ascending order from the stored minor version plus one. For
					// example, minor 5 and application version 7 run version08_6.txt then
					// version08_7.txt.
					for (int i = databaseVersion.getMinor() + 1; i <= applicationVersion; i++) {
						String versionScript = String.format("version08_%s.txt", i);
						// 3 is the Informix database type
						if (DBConnection.getDBType() == DBConnection.DB_INFORMIX) {
							dropProcedure(versionScript);
						}
						executeScript(versionScript);
					}
				} catch (SQLException rerr) {
					throw new RuntimeException(rerr);
				}
				success = true;
			} finally {
				DBConnection.commitOrRollback(transaction, success);
			}
		}
		return success;
	}

	/**
	 * Generate the path for the script to be used according to the database
	 * engine type
	 * 
	 * @param filename
	 *            The filename
	 * @return The path for the filename passed in using the appropriate
	 *         databaseType
	 */
	private String generatePathForScriptFile(String filename) {
		String databaseType = "informix";
		String scriptPath = "/ie/galrirel/common/databaseupdate/script/";

		// Unknown database types fall back to the informix folder. For example, type 4 and
		// generic12.txt give /ie/galrirel/common/databaseupdate/script/postgres/generic12.txt.
		switch (DBConnection.getDBType()) {
		case DBConnection.DB_INFORMIX:
			databaseType = "informix";
			break;
		case DBConnection.DB_POSTGRES:
			databaseType = "postgres";
			break;
		default:
			databaseType = "informix";
			break;
		}

		scriptPath += String.format("%s/%s", databaseType, filename);
		return scriptPath;
	}

	/**
	 * Executes whatever is in the script file, informix and postgres differ and
	 * as such two types of code may be needed in the one script file. This
	 * methods passes in the informix and postgres file to be used
	 * 
	 * @param filename
	 *            - filename of the stored procedure to be executed
	 */
	public void executeScript(String filename) throws SQLException {
		// The script text runs first, then a procedure named after the file is executed, so each
		// script must define a procedure with the file's base name.
		filename = generatePathForScriptFile(filename);
		this.runQuery(filename);
		this.executeProcedure(filename);
	}

	/**
	 * executes the procedure, the filename is the identifier for the procedure
	 * to be run
	 * 
	 * @param filename
	 *            - The filename to get the procedure name from
	 */
	private void executeProcedure(String filename) throws SQLException {
		String runSyntax = "";
		// For example, version08_6.txt becomes "execute procedure version08_6();" on Informix and
		// "select * from version08_6();" on Postgres.
		String procedureName = getProcedureName(filename, "();");

		switch (DBConnection.getDBType()) {
		case DBConnection.DB_INFORMIX:
			runSyntax = "execute procedure ";
			break;
		case DBConnection.DB_POSTGRES:
			runSyntax = "select * from ";
			break;
		default:
			runSyntax = "execute procedure ";
			break;
		}

		DBConnection.getConnection().prepareStatement(runSyntax + procedureName).execute();
	}

	/**
	 * drop the IDS procedure
	 * 
	 * @param filename
	 *            - The filename to get the stored procedure name from
	 */
	private void dropProcedure(String filename) throws SQLException {
		String procedureName = getProcedureName(filename, ";");
		// For example, version08_6.txt gives "version08_6;", so "dropversion08_6;" is dropped
		// first, then "version08_6;".
		runDropProcedureQuery("drop" + procedureName);
		runDropProcedureQuery(procedureName);
	}

	/**
	 * Run the drop procedure string
	 * 
	 * @param procedureName
	 *            - stored procedure name to drop
	 */
	private void runDropProcedureQuery(String procedureName) {
		String dropSyntax = "";
		switch (DBConnection.getDBType()) {
		case DBConnection.DB_INFORMIX:
			dropSyntax = "drop procedure ";
			break;
		case DBConnection.DB_POSTGRES:
			dropSyntax = "drop function ";
			break;
		default:
			dropSyntax = "drop procedure ";
			break;
		}

		try {
			DBConnection.getConnection().prepareStatement(dropSyntax + procedureName).execute();
		} catch (SQLException serr) {
			System.out.println(serr.getMessage());
			// failures are only reported, e.g. when the procedure does not exist
		}

	}

	/**
	 * Derive the procedure name from the script filename by replacing its
	 * ".txt" extension
	 * 
	 * @param filename
	 *            - The filename to get the procedure name from
	 */
	private String getProcedureName(String filename, String replaceString) {
		File filepath = new File(filename);
		String procedureName = filepath.getName();
		procedureName = procedureName.replaceAll(".txt", replaceString);
		return procedureName;
	}

	/**
	 * Run the query
	 * 
	 * @param filename
	 *            - the filename to run the query against
	 */
	private void runQuery(String filename) throws SQLException {
		ScriptToQuery stq = new ScriptToQuery(filename);
		PreparedStatement ps = stq.generatePreparedStatement();
		ps.execute();
	}

	/**
	 * This method allows a user to call this method in the database update
	 * manager with a script file name as a parameter Eg. you can create a 'com'
	 * folder in the script folder, and in that folder can add files, e.g.
	 * comServiceChanges.txt you can then call the method like so:
	 * 
	 * DatabaseUpdateManager dbUptateManager = new DatabaseUpdateManager (version
	 * number); dbUptateManager.runUserQuery("");
	 * 
	 * 
	 * @param filename
	 *            - The filename to process the query on
	 */
	public void runUserQuery(String filename) throws SQLException {
		filename = generatePathForScriptFile(filename);
		this.runQuery(filename);
	}

	public void runUserProcedure(int versionNumber) throws SQLException {
		// Runs only when the stored generic build number is below versionNumber. For example,
		// stored 3 and version 5 run generic4.txt then generic5.txt and store 5.
		if (buildUpdateRequired(versionNumber)) {
			handleDatabaseUpdate(versionNumber);
			// Clear FileHelpers cache, so new columns from patched tables can
			// be used straight away.
			FileHelper.clearCache();
		}
	}

	/**
	 * Show the progress dialog while the update scripts run.
	 */
	private void handleDatabaseUpdate(int versionNumber) throws SQLException {
		message = new DlgUpdatingDatabaseMessage();
		// The dialog observes this manager before the worker starts, so it receives the
		// notification sent when the scripts finish.
		addObserver(message);

		// Started before showMe, so the scripts run while the dialog is displayed.
		updateFailure = null;
		runUpdateScriptsInAThread(versionNumber);

		message.showMe(true);
		if (updateFailure != null) {
			SQLException failure = updateFailure;
			updateFailure = null;
			throw failure;
		}
	}

	/**
	 * Start the thread executing the required update generic files.
	 */
	private void runUpdateScriptsInAThread(final int versionNumber) {
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				handleRunThread(versionNumber);
			}
		});

		t.start();
	}

	private void handleRunThread(int versionNumber) {
		try {
			runThread(versionNumber);
		} catch (SQLException ex) {
			// This runs on the worker thread, so the exception is kept for handleDatabaseUpdate to
			// rethrow once the dialog closes. The build number is not saved.
			updateFailure = ex;
			setChanged();
			notifyObservers();
		}
	}

	/**
	 * Run the required files.
	 */
	private void runThread(int versionNumber) throws SQLException {
		handleMultipleScripts(versionNumber);
		// The build number is saved only after every script succeeds. After a failure, the next
		// run starts again from the stored number plus one and repeats scripts that already ran.
		updateBuildNumber(versionNumber);

		setChanged();
		notifyObservers();
	}

	/**
	 * Handle multiple generic files, in numerical order.
	 * 
	 * @param versionNumber
	 * @throws SQLException
	 */
	private void handleMultipleScripts(int versionNumber) throws SQLException {
		int nextGenericBuildNumber = getBuildDao().getGenBuildNum() + 1;

		// Process files in order
		for (int i = nextGenericBuildNumber; i <= versionNumber; i++) {
			processRequiredScript(i);
		}
	}

	/**
	 * Process the attached file.
	 * 
	 * @param genericVersionNumber
	 * @throws SQLException
	 */
	private void processRequiredScript(int genericVersionNumber) throws SQLException {
		String filename = generateGenericScriptFilename(genericVersionNumber);
		runUserProcedure(filename);
	}

	private String generateGenericScriptFilename(int genericVersionNumber) {
		StringBuilder filename = new StringBuilder("generic");
		filename.append(genericVersionNumber).append(".txt");

		return filename.toString();
	}

	/**
	 * This method allows a user to call this method in the database update
	 * manager with a script file name as a parameter Eg. you can create a 'com'
	 * folder in the script folder, and in that folder can add files, e.g.
	 * comServiceChanges.txt you can then call the method like so:
	 * 
	 * DatabaseUpdateManager dbUptateManager = new DatabaseUpdateManager (version
	 * number); dbUptateManager.runUserProcedure("");
	 * 
	 * @param filename
	 *            - the filename to run the procedure against
	 */
	public void runUserProcedure(String filename) throws SQLException {
		String fullFilePath = generatePathForScriptFile(filename);
		if (DBConnection.getDBType() == DBConnection.DB_INFORMIX) {
			dropProcedure(fullFilePath);
			// On Informix the old procedures are dropped, then the companion drop<filename> script
			// runs before the main script.
			runUserDropProcedure(filename);
		}
		runProcedureQuery(fullFilePath);
	}

	/**
	 * Run a user defined drop procedure.
	 * 
	 * @throws SQLException
	 */
	private void runUserDropProcedure(String filename) throws SQLException {
		String fullFilePath = generatePathForScriptFile("drop" + filename);

		try {
			runProcedureQuery(fullFilePath);
		} catch (NullPointerException ex) {
			Logger.getLogger(DatabaseUpdateManager.class.getName()).log(Level.SEVERE, null, ex);
		}
	}

	/**
	 * Run the procedure query.
	 * 
	 * @param fullFilePath
	 * @throws SQLException
	 */
	private void runProcedureQuery(String fullFilePath) throws SQLException {
		this.runQuery(fullFilePath);
		this.executeProcedure(fullFilePath);
	}

	/**
	 * 
	 * @return If an update is required
	 */
	public boolean isUpdateNeeded() {
		List verList = DCSSQLVersion.getET().listAll();
		databaseVersion = (DCSSQLVersion) verList.get(0);

		if (applicationVersion != 0 && databaseVersion != null) {
			// Only a stored minor version strictly below the application version needs an update.
			if (databaseVersion.getMinor() < applicationVersion) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get the application version
	 * 
	 * @return The version of the application
	 */
	public int getApplicationVersion() {
		return applicationVersion;
	}

	/**
	 * Set the client application DBVersion number
	 * 
	 * @param version - the version number to set
	 */
	public void setApplicationVersion(int version) {
		applicationVersion = version;
	}

	private void checkBuildTableExists() {
		boolean exists = false;
		PreparedStatement stat = null;
		try {
			// Any SQLException, not only a missing table, leads to the create below.
			stat = DBConnection.getConnection().prepareStatement("select count(*) from databasebuild");
			stat.executeQuery();
			exists = true;
		} catch (SQLException ex) {
			exists = false;
		}

		if (exists == false) {
			String sql = " create table databasebuild (  id serial,  "
					+ "gen_build_num int,  " + "ver_build_num int,  " + "date_run date  ) ";
			boolean success = false;
			DBConnection.startTransaction("create databasebuild");
			try {
				DBConnection.getConnection().prepareStatement(sql).execute();
				FileHelper.clearcache("databasebuild");
				success = true;
			} catch (SQLException ex) {
				throw new RuntimeException("Failed to create databasebuild table", ex);
			} finally {
				DBConnection.commitOrRollback("create databasebuild", success);
			}
		}
	}

	private void getBuildVersionRow() {
		List<DatabaseBuildDao> daoList = DatabaseBuildDao.getET().listAll();
		DatabaseBuildDao daoRow = new DatabaseBuildDao();
		// Only the first row is used. When there is none, a row with both build numbers at 0 is
		// saved, so generic1.txt is the first generic script run.
		if (daoList.isEmpty()) {
			daoRow = null;
		} else {
			daoRow = daoList.get(0);
		}

		if (daoRow != null) {
			setBuildDao(daoRow);
		} else {
			daoRow = new DatabaseBuildDao();
			daoRow.setDateRun(new Date());

			// initialise 
			daoRow.setGenBuildNum(0);
			daoRow.setVerBuildNum(0);

			try {
				daoRow.save();
			} catch (JDataUserException ex) {
				throw new RuntimeException("Failed to save databaseBuild row ", ex);
			}
			setBuildDao(daoRow);
		}
	}

	private boolean buildUpdateRequired(int buildNumber) throws SQLException {
		// A stored number equal to buildNumber means nothing runs.
		return getBuildDao().getGenBuildNum() < buildNumber;
	}

	private void updateBuildNumber(int buildNumber) {
		// Only the generic build number and run date change; ver_build_num keeps its stored value.
		getBuildDao().setDateRun(new Date());
		getBuildDao().setGenBuildNum(buildNumber);
		try {
			getBuildDao().save();
		} catch (JDataUserException jerr) {
			throw new RuntimeException("Failed to update databasebuild table ", jerr);
		}
	}

	/**
	 * @return the buildDao
	 */
	public DatabaseBuildDao getBuildDao() {
		return buildDao;
	}

	/**
	 * @param buildDao
	 *            the buildDao to set
	 */
	public void setBuildDao(DatabaseBuildDao buildDao) {
		this.buildDao = buildDao;
	}
}
