/*
 * Holds a getter, convertor and saver, and forwards each DataExtractor call to the matching part;
 * subclasses set these fields and implement extract.
 */
package ie.galrirel.extractor;

import java.util.Collection;

public abstract class AbstractDataExtractor implements DataExtractor 
{
	protected DataGetter getter;
	protected DataConvertor convertor;
	protected DataSaver saver;
	
	
	
	
	public abstract void extract();
		


	public Collection getData( )
	{
		return getter.getData( );
	}
	
	public Collection convert( )
	{
		return convertor.convert( );
	}
	
	public void save( )
	{
		saver.save( );
	}
	
}
