/*
 * Lets an object supply a text description of itself through a single getter.
 */
package ie.galrirel.beans;

public interface Describable
{
	public String getDescription();
	
}
