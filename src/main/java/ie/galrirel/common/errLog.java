/*
 * Appends timestamped error lines to a file named by DCSUtils, creating the file when it is
 * absent; any IOException is swallowed.
 */
package ie.galrirel.common;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class errLog
{
    private static String fileName;
    
    public errLog() 
    {
        super();
        createFile();
    }
    
    public static void createFile()
    {
    	try
        {
			fileName = DCSUtils.getErrFileName();
			File file = new File( fileName );
		   	// createNewFile leaves an existing file untouched, so earlier entries are kept.
		   	file.createNewFile(); //create file
	    }
		catch(IOException excp )
		{
	    }
    }
    
    public static void appendFile( String as_Err )
    {
    	try
        {
    		// Sets the static fileName even if no errLog was ever constructed.
    		createFile();
			// True opens the file in append mode.
			BufferedWriter out = new BufferedWriter(new FileWriter( fileName, true ));
			out.write( DCSUtils.getTime() + " -> " + as_Err + "\n" );
			out.close();
	    }
		catch(IOException excp )
		{
	    }
    }
}
