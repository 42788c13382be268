/*
 * A source that reports one selected item or several, plus the name of its watched property.
 */
package ie.galrirel;

import java.util.Collection;

public interface JPointBean
{
	public Object getSelectedItem();
	public Collection getSelectedItems();
	public String getPropertyName();
}
