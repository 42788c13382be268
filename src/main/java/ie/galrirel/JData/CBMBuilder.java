/*
 * Declares a single method that renders a BusinessObject as a String.
 */
package ie.galrirel.JData;

public interface CBMBuilder
{
	public String formatRow(BusinessObject bo);
}
