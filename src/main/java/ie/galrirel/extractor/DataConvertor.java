/*
 * Contract for a step that turns held data into a new collection.
 */
package ie.galrirel.extractor;

import java.util.Collection;

public interface DataConvertor 
{
	public Collection convert( );
}
