/*
 * Contract for a sink that writes its held data, taking no arguments.
 */
package ie.galrirel.extractor;

public interface DataSaver 
{
	void save( );
}
