/*
 * Joins the getter, convertor and saver contracts into one pipeline type.
 */
package ie.galrirel.extractor;

import java.util.Collection;

public interface DataExtractor extends DataGetter, DataConvertor, DataSaver
{
	public Collection getData( );
	public Collection convert( );
	public void save( );
}
