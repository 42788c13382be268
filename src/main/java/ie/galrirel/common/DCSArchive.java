package ie.galrirel.common;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPTransferType;

import ie.galrirel.JData.Configuration;

import java.io.IOException;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 *  
 * Simple class to handle the copying of a file to an archived location over FTP.<br>
 * The hostname, root directory, username and password are taken from the
 * Configuration entries ArchiveHostName, ArchiveRootDir, ArchiveUsername and
 * ArchivePassword if all are set, otherwise from an ini file with the entries:<br>
 *   
 *   Hostname: <br>
 *   RootDirectory:<br>
 *   Username: <br>
 *   Password: <br>
 * 
 *
 */

public class DCSArchive
{
	private FTPClient mobj_ftp;
	/**
	 * Keys are the ini labels including their trailing colon, e.g. "Hostname:".
	 */
	private HashMap mhm_ArchivePaths = new HashMap();
	private String ms_Hostname;
	private String ms_RootDirectory;
	private String ms_ArchiveDirectory;
	private String ms_locFileName;
	private String ms_remFileName;
	private String ms_Username;
	private String ms_Password;
	
	/**
	 * Constructor with no parameters; nothing is loaded, so the values
	 * must be set through the setters before sending.
	 *
	 */
	public DCSArchive()
	{
	}
	
	/**
	 * Constructor which loads the archive settings.<br/>  
	 * @param iniFilePath String path of the ini file (e.g."app/Config.ini")
	 */
	public DCSArchive(String iniFilePath)
	{
		LoadArchivePaths(iniFilePath);
	}
	
	/**
	 * Constructor which loads the archive settings and sends the file straight away.
	 * @param ls_iniFilePath path of the ini file
	 * @param ls_ArchiveDirectory directory within the archive root
	 * @param ls_locFileName the full path of the file to copy
	 * @throws IOException
	 * @throws FTPException
	 */
	public DCSArchive(String ls_iniFilePath, String ls_ArchiveDirectory, String ls_locFileName) throws IOException, FTPException
	{
		//Load default variables
		LoadArchivePaths(ls_iniFilePath);
		
		//override with local values.
		setArchiveDirectory(ls_ArchiveDirectory);
		// The remote name defaults to the last '/' element of the local path.
		setFileName(ls_locFileName);
		send();
	}
	
	/**
	 * Constructor to pass each argument directly instead of using the config.ini 
	 * @param ls_Hostname the ip address of the archive machine
	 * @param ls_RootDirectory the root directory name:path
	 */
	public DCSArchive(String ls_Hostname, String ls_RootDirectory)
	{
		this.ms_Hostname = ls_Hostname;
		this.ms_RootDirectory = ls_RootDirectory;
	}
	
	/**
	 * Reads the Hostname,  RootDirectory, Username and Password from<br> 
	 * the Configuration if all are set there, otherwise from the given ini file.<br>
	 * 
	 * @param iniFilePath the path of the ini file. 
	 */
	public void LoadArchivePaths(String iniFilePath)
	{
		// The Configuration wins only when all four entries are non-empty. A partial Configuration
		// is ignored, and all four values then come from the ini file.
		if(	archivePathsLoadedFromConfig())
		{
			return; 
		}
		
		IniFileLoad lobj_inifile = new IniFileLoad(iniFilePath);
		mhm_ArchivePaths = lobj_inifile.GenericIniFile();
	
		// A missing ini key makes get return null, and toString then throws NullPointerException.
		ms_Hostname = mhm_ArchivePaths.get("Hostname:").toString();
		ms_RootDirectory = mhm_ArchivePaths.get("RootDirectory:").toString();
		ms_Username = mhm_ArchivePaths.get("Username:").toString();
		ms_Password = mhm_ArchivePaths.get("Password:").toString();
	}
	
	/**
	 * Loads the archive properties defined in the Configuration into
	 * the instance variables.
	 * @return true in case of success false otherwise
	 */
	private boolean archivePathsLoadedFromConfig()
	{
		String hostName = Configuration.get("ArchiveHostName");
		String rootDir  = Configuration.get("ArchiveRootDir");
		String username = Configuration.get("ArchiveUsername");
		String password = Configuration.get("ArchivePassword");
		
		if(hostName.length() != 0 && rootDir.length() != 0 && username.length() != 0 && password.length() != 0)
		{
			ms_Hostname = hostName;
			ms_RootDirectory = rootDir; 
			ms_Username = username; 
			ms_Password = password;
			
			Logger.getLogger("JData").info("DCSArchive set from Config.ini");
			
			return true;
		}
		return false;
	}
	
	/**
	 * Sets the user name which is used to login to the archive directory
	 * @param ls_Username
	 */
	public void setUsername(String ls_Username)
	{
		this.ms_Username = ls_Username;
	}
	
	/**
	 * Sets the password which is used to login to the archive directory
	 * @param ls_Password
	 */
	public void setPassword(String ls_Password)
	{
		this.ms_Password = ls_Password;
	}
	
	
	/**
	 * Sets the root directory path of the archive target  
	 * @param ls_RootDirectory
	 */
	public void setRootDirectory(String ls_RootDirectory)
	{
		this.ms_RootDirectory = ls_RootDirectory;
	}
	
	/**
	 * Sets the path within the archive root of where to copy the file to
	 * @param ls_ArchiveDirectory 
	 */
	public void setArchiveDirectory(String ls_ArchiveDirectory)
	{
		this.ms_ArchiveDirectory = ls_ArchiveDirectory;
	}
	
	/**
	 * Sets the full filepath of the file to be copied
	 * The same name will be used for the file when copied but can be changed
	 * by using different parameter sets to this method.
	 * @param ls_locFileName the full path of the file to copy 
	 */
	public void setFileName(String ls_locFileName)
	{
		this.ms_locFileName = ls_locFileName;
		this.ms_remFileName = BaseFileName(ls_locFileName);
	}
	
	/**
	 * Sets the full filepath of the file to be copied
	 * The same name will be used for the file when copied but can be changed
	 * by using different parameter sets to this method.
	 * @param ls_locFileName the full path of the file to copy 
	 * @param ls_remFileName the name of the file after copying 
	 */
	public void setFileName(String ls_locFileName, String ls_remFileName)
	{
		this.ms_locFileName = ls_locFileName;
		this.ms_remFileName = ls_remFileName;
	}

	/** 
	 * Sets the name of the host machine which should hold the archive
	 * @param ls_Hostname
	 */
	public void setHostname(String ls_Hostname)
	{
		this.ms_Hostname = ls_Hostname;
	}
	
	/**
	 * This method sends the file to the archive location
	 * and creates the intermediate directories if they don't exist
	 * @throws IOException if the connection fails or some other error with IO
	 * @throws FTPException if something goes wrong with the FTP Service
	 */
	public void send() throws IOException, FTPException
	{
		// The port is fixed at 21. ASCII transfer may convert line endings, so it suits text
		// files. Passive mode lets the client open the data connection.
		mobj_ftp = new FTPClient(ms_Hostname, 21);
		mobj_ftp.login(ms_Username, ms_Password);
		mobj_ftp.setType(FTPTransferType.ASCII);
		mobj_ftp.setConnectMode(FTPConnectMode.PASV);
		mobj_ftp.debugResponses(true);
		
		// start at root
		mobj_ftp.chdir("/");
		
		// Directories are entered relative to each other, so the archive directory ends up under
		// the root and the file is put in the last directory entered. ms_ArchiveDirectory must be
		// set before send.
		CreateDirectory(ms_RootDirectory);
		CreateDirectory(ms_ArchiveDirectory);
		
		// put local file remotely
		mobj_ftp.put(ms_locFileName, ms_remFileName);
		
		mobj_ftp.quit();
	}
	
	/**
	 * helper method to extract the filename from a full filepath
	 * @param filepath
	 * @return the last "/" separated element of the path
	 */
	private String BaseFileName(String filepath)
	{
		// Splits only on '/', e.g. "app/out/report.txt" gives "report.txt". A backslash path comes
		// back whole, and an empty or all-slash path throws NoSuchElementException.
		StringTokenizer st = new StringTokenizer(filepath, "/");
		int tokencount = st.countTokens();
		
		for (int i = 1; i < tokencount; i++)
		{
			st.nextToken();
		}
		return st.nextToken();
	}	
	
	/**
	 * Changes into each element of the path on the FTP server, creating
	 * (with chmod 755) any element that doesn't exist.
	 * @param ls_DirectoryPath
	 */
	private void CreateDirectory(String ls_DirectoryPath) throws IOException, FTPException
	{
	    // StringTokenizer skips empty tokens, so "/a//b/" visits only a then b. Each chdir is
	    // relative to the current directory.
	    StringTokenizer st = new StringTokenizer(ls_DirectoryPath, "/");
	    while( st.hasMoreTokens() )
	    {
	        String ls_DirectoryElement = st.nextToken();

		    try
		    {
		    	// Any FTPException from chdir is taken to mean the directory is absent.
		    	mobj_ftp.chdir(ls_DirectoryElement);
		    }
		    catch(FTPException Not_there)
		    {
			    mobj_ftp.mkdir(ls_DirectoryElement);
			    // SITE chmod depends on the server supporting it. It grants read, write and
			    // execute to the owner, and read and execute to all other users.
			    mobj_ftp.site("chmod 755 " + ls_DirectoryElement);
			    mobj_ftp.chdir(ls_DirectoryElement);	
		    }	        
	    } 
	}
}
