package ie.galrirel.common;

/**
 * Marker interface to allow unmodifiable collections to be recognised and dealt with
 *
 */
public interface Unmodifiable 
{
	
}
