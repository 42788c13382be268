/*
 * Gives a node's content the string used to identify its per-team settings.
 */
package ie.galrirel.accounts.UI;

public interface Key
{
	public String getKey();
}
