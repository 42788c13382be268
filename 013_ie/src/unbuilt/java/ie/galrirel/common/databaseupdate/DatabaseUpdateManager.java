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

public class DatabaseUpdateManager 
{
    //application version as passed in by the caller
    private int applicationVersion = 0;

    //database version is read from the table DCSSQLVersion 
    private DCSSQLVersion databaseVersion;

    //build dao is read or created from table databasebuild
    private DatabaseBuildDao buildDao;


  /**
   * empty constructor for this class
   */

  public DatabaseUpdateManager()
  {

  }
  
  /**
   * Order matters here: the databasebuild table must exist before its first row is read or
   * created.
   */
  public DatabaseUpdateManager(int version)
  {
    this.setApplicationVersion(version);
    this.checkBuildTableExists();
    this.getBuildVersionRow();
  }
  
  
  /**
   * Runs every version script after the database's minor version up to and
   * including the application version against the current database,
   * all in one transaction.
   *
   * @return true if the scripts were run
   */

  public boolean updateDatabase()
  {
    // Stays false, and nothing is run, when the application version is 0 or the database minor is
    // already at or above it.
    boolean success = false;
    if (getApplicationVersion() != 0)
    {
      // isUpdateNeeded also loads databaseVersion, and the loop below reads it.
      if(isUpdateNeeded())
      {
        final String transaction = "Update Database";
        DBConnection.startTransaction(transaction);
        try
        {
          try
          {
            // Runs each version after the stored minor, up to and including the application
            // version. For example, minor 5 and version 8 run version08_6.txt, version08_7.txt and
            // version08_8.txt.
            for (int i = databaseVersion.getMinor() + 1 ; i <= applicationVersion; i++)
            {
              String versionScript = "version08_" + i + ".txt";

              // informix
              if (DBConnection.getDBType() == 3)
              {
                // On Informix the procedure of the same name is dropped first. A failed drop is
                // only printed, so a procedure that does not exist yet does not stop the update.
                dropProcedure(versionScript);
              }
              executeScript(versionScript);

            }

          }
          catch(SQLException rerr)
          {
            // Any script failure leaves success false, so the finally block rolls back every
            // script of this run, not just the failing one.
            throw new RuntimeException(rerr);
          }
          success = true;
        }
        finally
        {
          DBConnection.commitOrRollback(transaction, success);
        }
      }
    }
    return success;
  }
  
  /**
   * Type 4 maps to the postgres folder and every other type to informix. For example,
   * version08_6.txt on type 4 becomes
   * /ie/galrirel/common/databaseupdate/script/postgres/version08_6.txt.
   */
  private String generatePathForScriptFile(String filename)
  {

    String databaseType = "informix";
    String scriptPath = "/ie/galrirel/common/databaseupdate/script/";
    
    switch(DBConnection.getDBType())
    { 
      case 3:
      {
        databaseType = "informix";
        break;              
      }             
      case 4:
      {
        databaseType = "postgres";
        break;              
      }
      default:
      {
        databaseType = "informix";
        break;
      }
    }
    
    scriptPath = scriptPath + databaseType + "/" + filename;
    return scriptPath;
  }
  
  /**
   * Pass in a file name relative to the script directory of the current
   * database type and run the script to update the current database
   *
   * @param filename
   * @throws java.sql.SQLException
   */

  public void executeScript(String filename) throws SQLException
  {
    
    // The script creates a procedure named after the file, and that procedure is then called by
    // the same name.
    filename = generatePathForScriptFile(filename);
    runQuery(filename);
    executeProcedure(filename);
    
  }
  
  private void executeProcedure(String filename) throws SQLException
  {
    
    String runSyntax = "";
    String procedureName = getProcedureName(filename, "();");
    
    switch(DBConnection.getDBType())
    {
      
      case 3:
      {
        runSyntax = "execute procedure ";
        break;              
      }             
      case 4:
        {
        runSyntax = "select * from ";
        break;              
      }
      default:
      {
        runSyntax = "execute procedure ";
        break;
      }
    }
    
    
    // For example, version08_6.txt gives "select * from version08_6();" on type 4 and "execute
    // procedure version08_6();" on any other type.
    PreparedStatement extractTempDataPS = DBConnection.getConnection().prepareStatement(runSyntax + procedureName);
    extractTempDataPS.execute();

  }
  
  private void dropProcedure(String filename) throws SQLException
  {
    
    String dropSyntax = "";
    String procedureName = getProcedureName(filename, ";");
    
    switch(DBConnection.getDBType())
    {
      
      case 3:
      {
        dropSyntax = "drop procedure ";
        break;              
      }             
      case 4:
      {
        dropSyntax = "drop function ";
        break;              
      }
      default:
      {
        dropSyntax = "drop procedure ";
        break;
      }
    }
    try
    {
      PreparedStatement extractTempDataPS = DBConnection.getConnection().prepareStatement(dropSyntax + procedureName);
      extractTempDataPS.execute();
    }
    catch(SQLException serr)
    {
      System.out.println(serr.getMessage());
    }
  }
  
  /**
   * Only the file-name part of the path is used, so a bare name and a full script path both give
   * the same procedure name.
   */
  private String getProcedureName(String filename, String replaceString)
  {
    File filepath = new File(filename);
    String procedureName = filepath.getName();
    procedureName = procedureName.replaceAll(".txt", replaceString);
    return procedureName;
  }
  
  
  private void runQuery(String filename) throws SQLException
  {
    ScriptToQuery stq = new ScriptToQuery(filename);
    PreparedStatement ps = stq.generatePreparedStatement();
    ps.execute();
  }
  
  /**
   * 	runs the given script as a query
   * @param filename
   * @throws java.sql.SQLException
   */
  public void runUserQuery(String filename) throws SQLException
  {
    runQuery(generatePathForScriptFile(filename));

  }
  
  
  /**
   * runs the procedure script only if the stored build number is lower
   * than versionNumber, then records versionNumber as the build number
   * @param filename
   * @param versionNumber
   * @throws java.sql.SQLException
   */
  public void runUserProcedure(String filename, int versionNumber) throws SQLException
  {
    // Compares against gen_build_num only. For example, a stored 3 with versionNumber 5 runs the
    // script and stores 5, and a later call with 5 or lower does nothing. The number is saved only
    // after the script and procedure succeed, so a failure leaves the old number and the script
    // runs again next time. This path opens no transaction of its own.
    if(buildUpdateRequired(versionNumber))
    {
      runUserProcedure(filename);
      updateBuildNumber(versionNumber);
    }
  }
  
  
  /**
   * helper method to add a user defined procedure to the database
   * @param filename
   * @throws java.sql.SQLException
 */
  public void runUserProcedure(String filename) throws SQLException
  {
    filename = generatePathForScriptFile(filename);
    // informix
    if (DBConnection.getDBType() == 3)
    {
      dropProcedure(filename);
    }
    runQuery(filename);
    executeProcedure(filename);  
  }

  
  /**
   * read the version and if the application version being run
   * at a higher version than the database then return true
   *
   * @return boolean
   */

  public boolean isUpdateNeeded()
  {
    // Only the first row of the version table is used.
    List verList = DCSSQLVersion.getET().listAll();

    databaseVersion = (DCSSQLVersion)verList.get(0);

    if(applicationVersion != 0 && databaseVersion != null)
    {

      if(databaseVersion.getMinor() < applicationVersion)
      {
        return true;
      }
    }
    return false;

  }

  public int getApplicationVersion()
  {
    return applicationVersion;

  }

  public void setApplicationVersion(int version)
  {
   this.applicationVersion = version;
  }
  

  private void checkBuildTableExists()
  {
    boolean exists = false;
    PreparedStatement stat = null;
    
    try
    {
      // Any SQLException from this probe is taken to mean the table is missing, and creation is
      // attempted.
      stat = DBConnection.getConnection().prepareStatement("select count(*) from databasebuild");
      stat.executeQuery();
      exists = true;
    }
    catch (SQLException ex)
    {
      exists = false;
    }
    
    if (!exists)
    {
      String sql = " create table databasebuild (" + 
       " id serial, " + 
       " gen_build_num int, " + 
       " ver_build_num int, " + 
       " date_run date " + 
       " ) ";
      
      boolean success = false;
      DBConnection.startTransaction("create databasebuild");
      try
        {
        
          DBConnection.getConnection().prepareStatement(sql).execute();
          FileHelper.clearcache("databasebuild");
          success = true;
        }
        catch (SQLException ex)
        {
        // A failed create is fatal, and the transaction is rolled back.
        throw new RuntimeException("Failed to create databasebuild table", ex);
        }
        finally
        {
        DBConnection.commitOrRollback("create databasebuild", success);
        }
      
    } 
    
  }
  
  /**
   * Only the first databasebuild row is used. When there is none, a row with both build numbers at
   * 0 is saved, so buildUpdateRequired always has a value to compare against.
   */
  private void getBuildVersionRow()
  {
    
    List<DatabaseBuildDao> daoList = DatabaseBuildDao.getET().listAll();
    DatabaseBuildDao daoRow = new DatabaseBuildDao();

    if (daoList.isEmpty())
    {
      daoRow = null;
    }
    else
    {
      //get first row only
      daoRow = daoList.get(0);
    }
    
    if (daoRow != null)
    {
      this.setBuildDao(daoRow);
    }
    else
    {
      //no build row yet so set current build to 0 and save it
      daoRow = new DatabaseBuildDao();
      daoRow.setDateRun(new Date());
      daoRow.setGenBuildNum(0);
      daoRow.setVerBuildNum(0);
      try
      {
        daoRow.save();
      }
      catch (JDataUserException ex)
      {
        throw new RuntimeException("Failed to save databaseBuild row ", ex);
      }
      this.setBuildDao(daoRow);
    }
  }
  
  
  private boolean buildUpdateRequired(int buildNumber) throws SQLException
  {
    return getBuildDao().getGenBuildNum() < buildNumber;
  }
  
  private void updateBuildNumber(int buildNumber)
  {
    getBuildDao().setDateRun(new Date());
    getBuildDao().setGenBuildNum(buildNumber);
    
    try
    {
      getBuildDao().save();
    }
    catch (JDataUserException jerr)
      {
      throw new RuntimeException("Failed to update databasebuild table ", jerr);
      }
  }
  
  
  public DatabaseBuildDao getBuildDao()
  {
  return buildDao;
  }
  
  public void setBuildDao(DatabaseBuildDao buildDao)
  {
  this.buildDao = buildDao;
  }

    
  
}
