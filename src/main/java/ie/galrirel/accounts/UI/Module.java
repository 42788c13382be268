package ie.galrirel.accounts.UI;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * A module of the menu model (sales ledger, nominal, point of hire ...): a button on the
 * ModuleBar and the menus the menu bar shows while it is selected. getChildren returns the live
 * list of its Menu objects.
 */
public class Module implements Key, Parent
{
	private String key;
	private String name;
	private String description;
	private ImageIcon icon;
	private List children = new ArrayList();

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		this.key = key;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public ImageIcon getIcon()
	{
		return icon;
	}

	public void setIcon(ImageIcon icon)
	{
		this.icon = icon;
	}

	public List getChildren()
	{
		return children;
	}
}
