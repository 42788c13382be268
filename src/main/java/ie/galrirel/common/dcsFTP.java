package ie.galrirel.common;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPTransferType;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * The generic FTP class which further extends the FTP functionality
 * ASSUMES ONE FTP CONNECTION PER OBJECT
 */

public class dcsFTP {
  
  /**
   * ftp stays null until connect runs, so connect must come before any transfer.
   */
  FTPClient ftp = null;
  String host = "";
  String username = "";
  String password = "";
  String remoteLocation = "";
  String localLocation = "";
  
  public dcsFTP()
  {
  }
  
  /**
   * iniFile contains the Hostname, Username and Password.
   * @param iniFilePath
   */
  public dcsFTP(String iniFilePath) 
  {
    // The file must provide "Hostname:", "Username:" and "Password:". A missing key fails with a
    // NullPointerException on toString.
    LoadArchivePaths(iniFilePath);
  }
  
  
  /**
   * Connect using the host, username, password as currently set
   */
  public void connect() 
  {
    try
    {
      // Port 21 is fixed. Passive mode and binary type are set after login, and any failure is
      // wrapped in JDataRuntimeException.
      ftp = new FTPClient(host, 21);
      ftp.login(username, password);
      ftp.setConnectMode(FTPConnectMode.PASV);
      ftp.setType(FTPTransferType.BINARY);    
    }
    catch(Exception e)
    {
      throw new JDataRuntimeException("Error connecting to FTP Service", e);
    }
  }
  
  
  /**
   * Does nothing if connect never ran.
   */
  public void quit() {
    try
    {
      if(ftp != null)
        ftp.quit();
    }
    catch(Exception e)
    {
      throw new JDataRuntimeException("Error on disconnect", e);
    }
  }
  
  
  private void LoadArchivePaths(String iniFilePath){
    IniFileLoad lobj_inifile;
    HashMap iniContent;      

    // Load connection settings from the initialisation file
    lobj_inifile = new IniFileLoad(iniFilePath);
    iniContent = lobj_inifile.GenericIniFile();

    setHost(iniContent.get("Hostname:").toString());
    setUsername(iniContent.get("Username:").toString());
    setPassword(iniContent.get("Password:").toString());
  }
  
  
  /**
   * get a single file set 
   * assume here that renaming will return the same name
   * eg a file called input.dat will return as input.dat
   * patterns such as *.ext or name.* fetch every matching file
   * @param filetype
   */
  public void getFiles(String filetype) 
  {     
    // assume nulls are passed as a file type
    if(filetype == null)
      throw new RuntimeException("FileType can't be null when FTP-ing");
    
    // assume unset file types
    if(filetype.trim().length() == 0)
      throw new RuntimeException("FileType can't be empty when FTP-ing");
    
    try
    {      
      // A one-character filetype throws here and ends in the catch below, so nothing is fetched.
      String leftChars = filetype.substring(0,2);
      if(leftChars.equals("*."))
      { 
        // pick up every file with the given extension
        int loc = filetype.indexOf(".");
        
        // The extension keeps its dot. "*.txt" gives ".txt", which is compared with the last 4
        // characters of each remote name; "*.*" fetches every listed entry.
        String extension = filetype.substring(loc, filetype.length());
        int extenionLen = extension.length();
        
        // Lists the current remote directory. This method does not change to remoteLocation.
        String[] files = ftp.dir();
        
        for(int i = 0; i < files.length; ++i)
        {
          if(extension.equals(".*"))
            ftpFile(ftp, localLocation, files[i]);
          else{
            if(files[i].length() >= extenionLen)
            {
              int remoteExtLen = files[i].length();
              String remoteExt = files[i].substring(remoteExtLen - extenionLen,remoteExtLen);
              
              if(remoteExt.equals(extension))
                ftpFile(ftp, localLocation, files[i]);
            }
          } 
        }          
      }
      else
      {
        // test if extension is .* - if so get all
        // files and check to see if a(.b) = c(.d)
        int loc = filetype.indexOf(".");
        if(loc == -1)
          // unqualified name: fetch it as is
        {
          ftpFile(ftp, localLocation, filetype);
        }
        else
        {           
          // For "name.*", preName is the text before the first dot. It matches a remote "name"
          // exactly, or any name whose text before its own first dot is "name", such as "name.dat"
          // or "name.tar.gz".
          String preName = filetype.substring(0, loc);
          String extension = filetype.substring(loc, filetype.length());
          if(extension.equals(".*"))
          {
            String[] files = ftp.dir();
            for(int i = 0; i < files.length; ++i)
            {
              if(files[i].equals(preName))
              {
                ftpFile(ftp, localLocation, files[i]);
              } 
              else
              {
                int remoteDot = files[i].indexOf(".");
                String remotePreName = null;
                if(remoteDot >= 0){
                  remotePreName = files[i].substring(0, remoteDot);                    
                }
                else
                {
                  // A remote name without a dot can only match through the exact comparison above.
                  remotePreName = "";
                }                    
                
                if(preName.equals(remotePreName))
                  ftpFile(ftp, localLocation, files[i]);
              }                
            }              
          }                   
          else
          {
            // try get the same file on the same remote location and copy to the same
            // file on the local location.
            ftpFile(ftp, localLocation, filetype);
          }                
        }                  
      }
    }
    catch(Exception e)
    {
      // After the argument checks, failures are wrapped in JDataRuntimeException.
      throw new JDataRuntimeException("Error getting files [" + filetype + "]", e);
    }
  }
  
  /**
   * A failed chdir and any FTPException surface as JDataNotFoundException. Other failures surface
   * as RuntimeException.
   */
  public void getFiles(String filenm, String returnFileName) 
  {     
    // assume nulls are passed as a file type
    if(filenm == null)
      throw new RuntimeException("FileType can't be null when FTP-ing");
    
    // assume unset file types
    if(filenm.trim().length() == 0)
      throw new RuntimeException("FileType can't be empty when FTP-ing");
    
    try
    {      
      System.out.println("Changing directory to [" + remoteLocation + "]");
      ftp.chdir(remoteLocation);
    }
    catch(Exception e)
    {
      throw new JDataNotFoundException("Cannot change to directory [" + remoteLocation + "]", e);
    }
    
    try
    {
      String localFile = getFullFilePath(localLocation, returnFileName);
      System.out.println("getFiles : " + localFile);
      ftp.get(localFile, filenm);      
      System.out.println("getFile finsihed : " + localFile);
    }
    catch(FTPException e)
    {
      // report FTP failures as not found
      throw new JDataNotFoundException("Cannot find file", e);
    }
    catch(Exception e)
    {
      throw new RuntimeException("Error getting file [" + filenm + "][" + returnFileName + "]", e);
    }
  }
  
  
  /**
   * pass over a file name
   * (which will be the same on the remote site)
   * @param fileName
   */
  public void putFile(String fileName) 
  {    
    // Plain concatenation, so localLocation needs its own trailing separator. "dir/" plus "a.txt"
    // gives "dir/a.txt".
    String localFile = localLocation + fileName;
    
    try
    {      
      System.out.println("Changing directory to [" + remoteLocation + "]");
      ftp.chdir(remoteLocation);
    }
    catch(Exception e)
    {
      throw new JDataNotFoundException("Cannot change to directory [" + remoteLocation + "]", e);
    }
    
    try
    {
      // Upload failures are wrapped in JDataRuntimeException.
      ftp.put(localFile, fileName);
    }
    catch(Exception e)
    {
      throw new JDataRuntimeException("Error Putting File [" + fileName + "]", e);
    }
  }
  
  
  /**
   * Get an FTP file from the remote location
   * @param ftp
   * @param localDir
   * @param fileName
   */
  private void ftpFile(FTPClient ftp, String localDir, String fileName){
    String localFile = getFullFilePath(localDir, fileName);
    
    try
    {
      // Any name that resolves outside localDir, such as "../x", is skipped.
      if(!isInsideDirectory(localDir, localFile))
      {
        System.out.println("Error Getting File [" + fileName + "]    local path is outside [" + localDir + "]");
        return;
      }
      ftp.get( localFile, fileName); 
    }
    catch(Exception e)
    {
      throw new JDataRuntimeException("Error Getting File [" + fileName + "]", e);
    }
  }  
  
  
  /*
   * check that a local file path resolves to a location within the given directory
   */
  private boolean isInsideDirectory(String localDir, String localFile) throws IOException
  {
    // A null or blank localDir means the working directory, matching getFullFilePath's bare file
    // name.
    String dir = (localDir == null || localDir.trim().length() == 0) ? "." : localDir;
    String basePath = new File(dir).getCanonicalFile().getPath();
    // The trailing separator keeps a sibling such as "/data2" from counting as inside "/data".
    if(!basePath.endsWith(File.separator))
      basePath = basePath + File.separator;
    
    // The canonical path resolves ".." and links before the comparison.
    String targetPath = new File(localFile).getCanonicalFile().getPath();
    return targetPath.startsWith(basePath);
  }
  
  
  /*
   * join a directory and a file name with a single '/'
   */
  private String getFullFilePath(String filepath, String filename)
  {
    // Example: "dir" or "dir/" with "a.txt" gives "dir/a.txt". A null or blank directory gives
    // just "a.txt".
    if(filepath == null)
      return filename;
    
    if(filepath.trim().length() == 0)
      return filename;
    
    String lastChar = filepath.substring(filepath.length()-1);
    if(lastChar.equals("/"))
      return filepath + filename;

    return filepath + "/" + filename;
  }
  
  
  
  public void setHost(String iHost)
  {
    this.host = iHost;
  }
  
  
  public void setUsername(String iUsername)
  {
    this.username = iUsername;
  }
  
  
  public void setPassword(String iPassword)
  {
    this.password = iPassword;
  }
  
  
  public void setRemoteLocation(String iLocation)
  {
    this.remoteLocation = iLocation;
  }
  
  
  public void setLocalLocation(String iLocation)
  {
    this.localLocation = iLocation;
  }
  
  
  
  public static void main(String[] args) 
  {
    dcsFTP myFtp = new dcsFTP();
    myFtp.setHost("192.168.1.14");
    myFtp.setUsername("root");
    myFtp.setPassword("PASSWORD");
    myFtp.setRemoteLocation("/u/nsb/02/in/data");
    myFtp.setLocalLocation("c:/ftp");
    myFtp.getFiles("sample.txt");
    myFtp = null;
  }
  
}
