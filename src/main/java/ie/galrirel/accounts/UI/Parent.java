/*
 * Lets tree-building code list a node's children through getChildren.
 */
package ie.galrirel.accounts.UI;

import java.util.List;

public interface Parent {
	public List getChildren();

}
