/*
 * A callback for reporting progress as count out of max, for example 3 of 10.
 */
package ie.galrirel.common;

public interface Monitor {

	public void progress(int count, int max); 
	
}
