/*
 * Copies a classpath resource to a file on disk and can then start that file as a process. The
 * extract method creates any missing parent directories, streams the resource to the file through
 * a 1024-byte buffer, and turns each I/O failure into a WrappedException. The execute method runs
 * the extraction first, so the program exists on disk before Runtime.exec is called on its path.
 */
package ie.galrirel.common;

import ie.galrirel.JData.WrappedException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class JarUtils{
	
    /**
     * The filename is resolved by getResourceAsStream relative to this class's package, unless it
     * starts with a slash, in which case it is taken from the classpath root.
     */
    public void extractFileFromJar(String filename, String destination){
    	BufferedInputStream bis = new BufferedInputStream(getClass().getResourceAsStream(filename) );
    	
    	File f = new File(destination);
    	if (f.getParent() != null) {
    		File parent = new File(f.getParent());
    		parent.mkdirs();
    	}
    	try{
	    	f.createNewFile();
    	}catch(IOException io){
    		throw new WrappedException(io);
    	}
    	FileOutputStream fos = null;
    	try{
    		fos = new FileOutputStream(f);
    	}catch(FileNotFoundException nferr){
    		throw new WrappedException(nferr);
    	}
    	byte[] buf = new byte[1024];
    	int len;
    	try{
	    	// read returns -1 at end of stream, so the loop copies chunks of up to 1024 bytes
	    	// until the resource is exhausted.
	    	while ( (len = bis.read(buf)) > 0){
	    		fos.write(buf, 0, len);
	    	}
	    	fos.close();
	    	bis.close();
    	}catch(IOException ex){
    		throw new WrappedException(ex);
    	}
    }
    
    public void executeExeFromJar(String exeName, String runPath) {
    	extractFileFromJar(exeName, runPath);
    	
    	Runtime r = Runtime.getRuntime();
    	Process p = null;

    	try {
    		// runPath serves as both the extraction target and the whole command line, so it must
    		// be a file the system can execute directly.
    		p = r.exec(runPath);
    	} catch( Exception e ) {
    		throw new WrappedException(e);
    	}
    } 
}
