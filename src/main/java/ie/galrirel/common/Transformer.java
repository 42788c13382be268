package ie.galrirel.common;

/**
 * An object which transforms input into output in some specified way
 */
public interface Transformer 
{
	/**
	 * Input and output are plain Objects, so callers cast the result.
	 */
	public Object transform(Object input);
}
