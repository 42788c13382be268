/*
 * A generic callback taking two typed values, whose meaning is left to implementers.
 */
package ie.galrirel.common;

public interface Updatable<E1,E2> 
{
	public void update(E1 o1, E2 o2);
	
}
