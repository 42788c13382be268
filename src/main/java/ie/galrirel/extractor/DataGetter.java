/*
 * Contract for a source that returns its data as an untyped collection.
 */
package ie.galrirel.extractor;

import java.util.Collection;

public interface DataGetter 
{
	Collection getData( );
}
