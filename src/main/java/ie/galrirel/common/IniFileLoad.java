package ie.galrirel.common;

import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.StringTokenizer;

/**
 * Holds whitespace-separated key/value pairs. Keys keep their trailing colon, e.g. "Hostname: db1"
 * stores key "Hostname:".
 */
public class IniFileLoad{

	private HashMap inifile = new HashMap();
	
	/**
	   * 
	   * Pass in the path and the name/value pairs of the ini file are read in
	   */		
	public IniFileLoad(String Filepath){			
			
		//Read in a file		
		try{
			//Assume the inifile size to be no more than 500 chars
			char[] iniString = new char[500];
			// Only the first 500 characters are read, in a single read. Unfilled slots stay '\0',
			// which trim removes because trim strips every char up to space.
			FileReader file = new FileReader(Filepath);
										
			file.read(iniString);						
			file.close();											
			
			//Now we just have to parse the string returned			
			String URL = new String(iniString);			  						
			URL = URL.trim();
			StringTokenizer st = new StringTokenizer(URL);
						  		                        										   			   
			while (st.hasMoreTokens ()){				 						   			   			      	 	
				// Tokens are taken in pairs; a trailing key with no value is stored with an empty
				// value. A repeated key keeps its last value.
				String tkn1 = st.nextToken ();
				if (!st.hasMoreTokens ()){ inifile.put(tkn1,""); break; }
      	 		String tkn2 = st.nextToken ();	 		  
      	 		inifile.put(tkn1,tkn2);				   	
			}								
		}catch(IOException ioException){
			// On an I/O failure the map stays empty or partial. Missing keys then appear as "null"
			// in the connect strings.
			System.err.println(ioException);		
		}						 				
	}		 	
	

	/**
	   * 
	   * Return to the caller the final connect string that he must use to create the database object
	   * 
	   */		         
    public String ConnectIniFile(){
    	String URL = "jdbc:informix-sqli://"+inifile.get("Hostname:")+"/"+inifile.get("Database:")+":informixserver="+inifile.get("Informixserver:")+";user="+inifile.get("User:")+";password="+inifile.get("Password:");    	   	 	    	    	    	
    	return URL;    	    	    	     	      
    }

	 /**
	   * 
	   * Return to the caller the SQL final connect string that he must use to create the database object
	   * 
	   */		         
    public String ConnectSQLIniFile(){
    	String URL = "jdbc:jtds:sqlserver://"+inifile.get("Hostname:")+"/"+inifile.get("Database:")+";USER="+inifile.get("User:")+";PASSWORD="+inifile.get("Password:");
    	return URL;    	    	    	     	      
    }

    
    /**
	   * 
	   * Return to the caller the HashMap with the values that he must use depending on the SQL used
	   * 
	   */		         
    public HashMap GenericIniFile(){    	    	    	    	    	    	
    	// Returns the map itself, so changes made by the caller are seen by this object.
    	return inifile;    	    	    	     	      
    }
    
    
    /**
	   * 
	   * getObject
	   * Return to the caller the value read for the given key
	   */
    public Object getObject(Object aobjKey){
		return inifile.get(aobjKey);
	}
	
}
