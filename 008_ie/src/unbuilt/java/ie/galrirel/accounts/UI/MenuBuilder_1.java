package ie.galrirel.accounts.UI;

import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.common.Team;
import ie.galrirel.accounts.common.TeamMember;
import ie.galrirel.common.IconFactory;
import ie.galrirel.common.util.ListMap;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.apache.commons.configuration.XMLConfiguration;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is responsible for creating the various menu components
 * which are used to construct the menu and toolbar system of 
 * the main DCAS window
 *
 */
public class MenuBuilder_1
{
	private Logger logger = Logger.getLogger("JData");
	/**
	 * Single shared builder; the whole menu system is read and built once, on the first
	 * getInstance call.
	 */
	private static MenuBuilder_1 instance = null;
	// exclusions = list of keys that are excluded for all users
	private List exclusions = null;
	// team exclusions = list of keys that are excluded for the current user's team
	private List teamExclusions = null;
	private List standardMenus = new ArrayList();
	private ListMap moduleMenus = new ListMap();
	// the menu system with both custom and team exclusions applied
	// used to build the Swing menus
	private MenuSystem maskedMenuSystem = null;
	// the menu system with only the custom exclusions applied
	// used by the menu management UI to display all menu items
	private MenuSystem fullMenuSystem = null;
	
private MenuBuilder_1()
{
}
/**
 * 
 * @return ie.galrirel.accounts.UI.MenuBuilder_1
 */
public static MenuBuilder_1 getInstance()
{
	// Configuration files are read only on this first call; later calls reuse the menus built
	// then.
	if(instance == null)
	{
		instance = new MenuBuilder_1();
		instance.construct();
	}
	return instance;
}
private void construct()
{
	try
	{
		// Custom exclusions hide keys for every user; team exclusions hide keys only for the
		// current user's team.
		exclusions = getCustomExclusions();
		teamExclusions = getTeamExclusions();
		// create a List that combines custom and team exclusions,
		// these must be applied together for the UI menu system
		ArrayList allExclusions = new ArrayList(exclusions);
		// A copy is extended so that exclusions itself stays custom-only for fullMenuSystem.
		allExclusions.addAll(teamExclusions);
		// build the menu in XML DOM format, add inclusions directly to this
		Node menuSystemNode = loadMenu();
		// Inclusions are merged into the DOM before either tree is built, so both trees contain
		// them and exclusion keys can also hide included items.
		addInclusions(menuSystemNode);
		// build Java menu structure from XML menu
		fullMenuSystem = buildMenuSystem(menuSystemNode, exclusions);
		// buildMenuSystem only reads the DOM, so the same node serves both passes.
		// maskedMenuSystem must be set before buildSwingMenus, which reads it.
		maskedMenuSystem = buildMenuSystem(menuSystemNode, allExclusions);
		// build Swing menus from Java objects
		buildSwingMenus();
	}
	catch(Exception exc)
	{
		// Any failure, including a malformed config, surfaces as an unchecked exception with the
		// cause kept.
		throw new JDataRuntimeException("Error constructing Menu System", exc);
	}
}
/**
 * 
 * @return ie.galrirel.accounts.UI.MenuSystem
 * @param menuSystemNode org.w3c.dom.Node
 * @param exclusions java.util.List
 */
private MenuSystem buildMenuSystem(Node menuSystemNode, List exclusions)
{
	
	// Only direct children of <items> named "module" or "menu" are used; whitespace text nodes and
	// other elements are skipped. With no <items>, an empty MenuSystem is returned.
	MenuSystem result = new MenuSystem();
	Node items = getChild(menuSystemNode, "items");
	if(items != null)
	{
		NodeList menuSystemItems = items.getChildNodes();
		for (int i = 0; i < menuSystemItems.getLength(); i++)
		{
			// each child is either a Module or a Menu
			Node currentChild = menuSystemItems.item(i);
			if ("module".equals(currentChild.getNodeName()))
			{
				// A module needs key, text and description elements, each with text content.
				// Excluding a module's key drops the module and all of its menus.
				if (!exclusions.contains(getChild(currentChild, "key")
						.getChildNodes().item(0).getNodeValue()))
				{
					// create the module object
					Module module = new Module();
					module
							.setKey(getChild(currentChild, "key")
									.getChildNodes().item(0).getNodeValue());
					module.setName(getChild(currentChild, "text")
							.getChildNodes().item(0).getNodeValue());
					module.setDescription(getChild(currentChild, "description")
							.getChildNodes().item(0).getNodeValue());
					Node myIconNode = getChild(currentChild, "icon");
					if(myIconNode != null)
					module.setIcon(IconFactory.getIcon(getChild(currentChild, "icon")
							.getChildNodes().item(0).getNodeValue()));
					// construct the menu if it is not null
					// could return null if this key is in the exclusions list
					Node moduleItems = getChild(currentChild, "items");
					if (moduleItems != null)
					{
						// Only <menu> children of a module are read; items or separators placed
						// directly under a module are ignored.
						Node[] menus = getChildren(moduleItems, "menu");
						for (int m = 0; m < menus.length; m++)
						{
							Menu newMenu = buildMenu(menus[m], exclusions);
							// don't add if newMenu is null
							if (newMenu != null)
								module.getChildren().add(newMenu);
						}
					}
					// A module is kept even when every one of its menus is excluded.
					result.getChildren().add(module);
				}
			}
			else if ("menu".equals(currentChild.getNodeName()))
			{
				Menu newMenu = buildMenu(currentChild, exclusions);
				// don't add if newMenu is null
				if (newMenu != null)
					result.getChildren().add(newMenu);
			}
		}
	}
	return result;
}
/**
 * 
 * @return ie.galrirel.accounts.UI.Menu
 * @param node org.w3c.dom.Node
 */
private Menu buildMenu(Node node, List exclusions)
{
	// return null if this key is in the exclusions list
	if(exclusions.contains(getChild(node, "key").getChildNodes().item(0).getNodeValue()))
		return null;

	// Only key is required. Text, description and mnemonic are optional, and empty values are left
	// unset.
	Menu result = new Menu();
	String key = getChild(node, "key").getChildNodes().item(0).getNodeValue();
	Node text = getChild(node, "text");
	Node mnemonic = getChild(node, "mnemonic");
	Node description =  getChild(node, "description");

	result.setKey(key);
	if(text != null)
	{
		Node textNode = text.getChildNodes().item(0);
		if(textNode != null && textNode.getNodeValue().length() > 0)
			result.setName(textNode.getNodeValue());
	}
		
	if(description != null)
	{
		Node descriptionNode = description.getChildNodes().item(0);
		if(descriptionNode != null && descriptionNode.getNodeValue().length() > 0)
			result.setDescription(descriptionNode.getNodeValue());
	}
		
	if(mnemonic != null)
	{
		Node mnemonicNode = mnemonic.getChildNodes().item(0);
		if(mnemonicNode != null && mnemonicNode.getNodeValue().length() > 0)
			result.setMnemonic(mnemonicNode.getNodeValue().charAt(0));
	}
	Node items = getChild(node, "items");
	if(items != null)
	{
		NodeList kids = items.getChildNodes();
		// Children keep document order. Separators carry their own key, so each can be excluded on
		// its own.
		for(int i = 0; i < kids.getLength(); i++)
		{
			Node currentNode = kids.item(i);
			if(currentNode.getNodeName().equals("separator"))
			{
				if(!exclusions.contains(getChild(currentNode, "key").getChildNodes().item(0).getNodeValue()))
				{
					Separator sep = new Separator();
					sep.setKey(getChild(currentNode, "key").getChildNodes().item(0).getNodeValue());
					result.getChildren().add(sep);
				}
			}
			else if(currentNode.getNodeName().equals("menu"))
			{
				// An excluded submenu key removes that submenu's whole subtree.
				Menu menu = buildMenu(currentNode, exclusions);
				// don't add if menu is null
				if(menu != null)
					result.getChildren().add(menu);
			}
			else if(currentNode.getNodeName().equals("menuitem"))
			{
				MenuItem menuItem = buildMenuItem(currentNode, exclusions);
				// don't add if menuItem is null
				if(menuItem != null)
					result.getChildren().add(menuItem);
			}	
		}
	}
	return result;
}
/**
 * 
 * @return ie.galrirel.accounts.UI.MenuItem
 * @param node org.w3c.dom.Node
 */
private MenuItem buildMenuItem(Node node, List exclusions)
{
	// return null if this key is in the exclusions list
	if(exclusions.contains(getChild(node, "key").getChildNodes().item(0).getNodeValue()))
		return null;

	// Same rules as buildMenu, plus an optional action class name; menu items have no children.
	MenuItem result = new MenuItem();
	
	String key = getChild(node, "key").getChildNodes().item(0).getNodeValue();
	Node text = getChild(node, "text");
	Node mnemonic = getChild(node, "mnemonic");
	Node description =  getChild(node, "description");
	Node action =  getChild(node, "action");

	result.setKey(key);

	if(action != null)
	{
		Node actionNode = action.getChildNodes().item(0);
		if(actionNode != null && actionNode.getNodeValue().length() > 0)
			result.setAction(actionNode.getNodeValue());
	}
	
	if(text != null)
	{
		Node textNode = text.getChildNodes().item(0);
		if(textNode != null && textNode.getNodeValue().length() > 0)
			result.setName(textNode.getNodeValue());
	}
		
	if(description != null)
	{
		Node descriptionNode = description.getChildNodes().item(0);
		if(descriptionNode != null && descriptionNode.getNodeValue().length() > 0)
			result.setDescription(descriptionNode.getNodeValue());
	}
		
	if(mnemonic != null)
	{
		Node mnemonicNode = mnemonic.getChildNodes().item(0);
		if(mnemonicNode != null && mnemonicNode.getNodeValue().length() > 0)
			result.setMnemonic(mnemonicNode.getNodeValue().charAt(0));
	}

	return result;
}
/**
 * Top-level menus go to standardMenus. Each module gets its own list of JMenus in moduleMenus,
 * keyed by the Module object.
 */
private void buildSwingMenus()
{
	/** make the standard and module menus */
	List children = maskedMenuSystem.getChildren();
	Iterator iter = children.iterator();
	while(iter.hasNext())
	{
		Object nextItem = iter.next();
		// Exact class match, so subclasses of Menu or Module are not picked up here.
		if(nextItem.getClass() == Menu.class)
		{
			JMenu menu = buildSwingMenu((Menu)nextItem);
			standardMenus.add(menu);
		}
		else if(nextItem.getClass() == Module.class)
		{
			List menuList = new ArrayList();
			// The module is registered even with no menus, so it still appears in listModules and
			// the module bar.
			moduleMenus.put(nextItem, menuList);
			List moduleChildren = ((Module)nextItem).getChildren();
			Iterator iter2 = moduleChildren.iterator();
			while(iter2.hasNext())
			{
				// buildMenuSystem adds only Menu objects under a module, so this cast holds.
				JMenu menu = buildSwingMenu((Menu)iter2.next());
				menuList.add(menu);
			}
		}
	}
}
/**
 * 
 * @return javax.swing.JMenu
 * @param source ie.galrirel.accounts.UI.Menu
 */
private JMenu buildSwingMenu(Menu source)
{
	JMenu result = new JMenu();
	
	result.setText(source.getName());
	result.setToolTipText(source.getDescription());
	result.setMnemonic(source.getMnemonic());

	List children = source.getChildren();
	Iterator iter = children.iterator();
	while(iter.hasNext())
	{
		Object nextItem = iter.next();
		if(nextItem.getClass() == Menu.class)
		{
			JMenu menu = buildSwingMenu((Menu)nextItem);
			result.add(menu);
		}
		else if(nextItem.getClass() == MenuItem.class)
		{
			JMenuItem menuItem = new JMenuItem();
			Action theAction = null;
			try
			{
				// The action class needs a public no-argument constructor and must implement
				// Action. If loading fails, only a warning is logged and the item is still added
				// without an action. A missing action name or a wrong type ends in the generic
				// catch.
				theAction = (Action)Class.forName(((MenuItem)nextItem).getAction()).newInstance();
				menuItem.setAction(theAction);
			}
			catch(ClassNotFoundException notFound)
			{
				logger.log(Level.WARNING, "can't load action class for " + ((MenuItem)nextItem).getKey());
			}
			catch(InstantiationException insta)
			{
				logger.log(Level.WARNING, "can't instantiate action class for " + ((MenuItem)nextItem).getKey());
			}
			catch(Exception exc)
			{
				logger.log(Level.WARNING, "error loading class for " + ((MenuItem)nextItem).getKey());
			}
			// Text, mnemonic and tooltip are set after setAction, which copies the action's own
			// properties, so the XML values take precedence.
			menuItem.setText(((MenuItem)nextItem).getName());
			menuItem.setMnemonic(((MenuItem)nextItem).getMnemonic());
			menuItem.setToolTipText(((MenuItem)nextItem).getDescription());
			// Named by its key, as frmMain_1 looks up the team's barred menu items.
			menuItem.setName(((MenuItem)nextItem).getKey());
			
			result.add(menuItem);
		}
		else if(nextItem.getClass() == Separator.class)
		{
			// Separator keys are used only for exclusion and are not carried into Swing.
			result.add(new JSeparator());
		}	
	}	
	
	return result;
}
/**
 * 
 * @return java.util.List
 */
public List getStandardMenus()
{
	// Returns the shared list of JMenus built once by construct.
	return standardMenus;
}
/**
 * 
 * @return javax.swing.JMenuBar
 */
public JMenuBar getMenuBar(Module module)
{
	// Module menus come first, then standard menus. The module must be one held in moduleMenus. A
	// Swing component has one parent, so the same JMenus added to a new bar are taken from any
	// earlier bar.
	JMenuBar menuBar = new JMenuBar();
	// add module specific menus first
	List menus = (List)moduleMenus.get(module);
	Iterator iter = menus.iterator();
	while(iter.hasNext())
	{
		JMenu menu = (JMenu)iter.next();
		menuBar.add(menu);
	}
	// add other menus
	Iterator iter2 = standardMenus.iterator();
	while(iter2.hasNext())
	{
		JMenu menu = (JMenu)iter2.next();
		menuBar.add(menu);
	}
	return menuBar;
}
/**
 * 
 * @return java.util.List
 */
private List getTeamExclusions()
{
	// Empty when no team can be found for the current operator.
	List results = new ArrayList();
	Team currentUsersTeam = lookupTeam();
	if(currentUsersTeam != null)
	{
		List masks = MenuItemMask.listByID(currentUsersTeam.getNsuk());
		Iterator iter = masks.iterator();
		while(iter.hasNext())
		{
			results.add(((MenuItemMask)iter.next()).getMenuItem());
		}
	}
	return results;
}
/**
 * 
 * @return java.util.List
 */
private List getCustomExclusions() throws Exception
{
	List results = new ArrayList();
	// custom-config.xml is optional. Without it, or without menusystem/exclusions in it, nothing
	// is excluded. Each key element needs text content.
	URL url = this.getClass().getClassLoader().getResource("ie/galrirel/custom-config.xml");
	if(url != null)
	{
		// read the XML file into an XMLConfiguration object
		XMLConfiguration _config = new XMLConfiguration(url);
		// retrieve the DOM 			
		NodeList nodes = _config.getDocument().getChildNodes();
		// get the exclusions node
		Node menuSystem = getChild(nodes.item(0), "menusystem");
		if(menuSystem != null)
		{
			Node exclusions = getChild(menuSystem, "exclusions");
			if(exclusions != null)
			{
				Node[] excludedKeys = getChildren(exclusions, "key");
				for(int i = 0; i < excludedKeys.length; i++)
				{
					results.add(excludedKeys[i].getChildNodes().item(0).getNodeValue());
				}
			}
		}
	}
	return results;
}
/**
 * 
 * @param menuSystemNode org.w3c.dom.Node
 */
private void addInclusions(Node menuSystemNode) throws Exception
{
	// Each <inclusion> needs <parent> and <insertbefore> elements with text, plus an <items>
	// element whose children are copied into the base menu.
	URL url = this.getClass().getClassLoader().getResource("ie/galrirel/custom-config.xml");
	if(url == null)
		return;
	// read the XML file into an XMLConfiguration object
	XMLConfiguration _config = new XMLConfiguration(url);
	// retrieve the DOM 			
	NodeList nodes = _config.getDocument().getChildNodes();
	// get the menusystem node
	Node menuSystem = getChild(nodes.item(0), "menusystem");
	if(menuSystem != null)
	{
		Node[] inclusions = getChildren(menuSystem, "inclusion");
		for(int i = 0; i < inclusions.length; i++)
		{
			String key = getChild(inclusions[i], "parent").getChildNodes().item(0).getNodeValue();
			String insertBefore = getChild(inclusions[i], "insertbefore").getChildNodes().item(0).getNodeValue();
			// get the new items directly
			Node inclusionItems = getChild(inclusions[i], "items");
			// find parent node
			Node parent = findByKey(key, menuSystemNode);
			
			Node insertBeforeNode = null;
			if(insertBefore != null && parent != null)
				insertBeforeNode = findByKey(insertBefore, parent);
			
			if(parent != null)
			{
				Node items = getChild(parent, "items");
				// if a node called "items" doesn't exist we must create it
				if(items != null)
				{
					NodeList children = inclusionItems.getChildNodes();
					for(int c = 0; c < children.getLength(); c++)
					{
						// The nodes belong to the custom config document, so they must be imported
						// before insertion. Whitespace text nodes are imported too, which is
						// harmless because no name matches them.
						Node clonedNode = items.getOwnerDocument().importNode(children.item(c), true);
						
						// If the insertbefore key is not found, the new items go at the end.
						if(insertBeforeNode != null)
							items.insertBefore(clonedNode, insertBeforeNode);
						else
							items.appendChild(clonedNode);
						
					}
				}
				else
				{
					// When parent has no <items>, the whole included <items> element is attached
					// and insertbefore has no effect.
					parent.appendChild(parent.getOwnerDocument().importNode(inclusionItems, true));
				}
			}
			else
			{
				// An unknown parent only logs a warning; the remaining inclusions are still
				// processed.
				logger.log(Level.WARNING, "Error adding new menu option, valid parent could not be found");
			}
		}
	}	
}
/**
 * 
 * @param key java.lang.String
 * @param node org.w3c.dom.Node
 */
private Node findByKey(String key, Node node)
{
	// Depth-first, first match wins, descending only through <items>. A node without a <key> child
	// ends that branch, so the start node itself must have a key for anything below it to be
	// found.
	Node keyNode = getChild(node, "key");
	if(keyNode == null)
		return null;
	if(keyNode.getChildNodes() != null && keyNode.getChildNodes().item(0) != null
		&& key.equals(keyNode.getChildNodes().item(0).getNodeValue()))
		return node;
	// search children
	Node items = getChild(node, "items");
	if(items == null)
		return null;
	NodeList children = items.getChildNodes();
	for(int i = 0; i < children.getLength(); i++)
	{
		Node result = findByKey(key, children.item(i));
		if(result != null)
			return result;
	}
	return null;
}
/**
 * 
 * @return ie.galrirel.accounts.UI.ModuleBar
 */
public ModuleBar getModuleBar()
{
	List moduleList = listModules();
	Module[] moduleArr = new Module[moduleList.size()];
	moduleList.toArray(moduleArr);
	return new ModuleBar(moduleArr);
}
public List listModules()
{
	return new ArrayList(moduleMenus.keySet());
}
/**
 * 
 * @return org.w3c.dom.Node
 */
private Node loadMenu() throws Exception
{
	// The base config has no fallback, unlike custom-config.xml.
	URL url = this.getClass().getClassLoader().getResource("ie/galrirel/base-config.xml");
	// read the XML file into an XMLConfiguration object
	XMLConfiguration _config = new XMLConfiguration(url);
	// retrieve the DOM 			
	NodeList nodes = _config.getDocument().getChildNodes();
	// The document's first child is taken as the root element, so a leading comment or doctype
	// there would be used instead.
	return getChild(nodes.item(0), "menusystem");
}
/**
 * 
 * @return org.w3c.dom.Node
 * @param parent org.w3c.dom.Node
 * @param name java.lang.String
 */
private Node getChild(Node parent, String name)
{
	// Returns the first direct child with exactly this name, or null if there is none.
	for (int i = 0; i < parent.getChildNodes().getLength(); i++)
	{
		Node currentNode = parent.getChildNodes().item(i);
		if(currentNode.getNodeName().equals(name))
			return currentNode;
	}
	return null;
}
private Node[] getChildren(Node parent, String name)
{
	List nodeList = new ArrayList();
	for (int i = 0; i < parent.getChildNodes().getLength(); i++)
	{
		Node currentNode = parent.getChildNodes().item(i);
		if(currentNode.getNodeName().equals(name))
			nodeList.add(currentNode);
	}
	Node[] result = new Node[nodeList.size()];
	nodeList.toArray(result);
	return result;
}
/**
 * 
 * @return ie.galrirel.accounts.common.Team
 */
private Team lookupTeam()
{
	try
	{
		// Any failure, such as no operator or no team membership, yields null, so no team
		// exclusions are applied.
		TeamMember member = TeamMember.findbyOperator(SystemInfo.getOperator().getCod());
		int i = member.getTeam();
		Team t = Team.findbyPK(i);
		return t;
	}
	catch(Throwable t)
	{
		return null;
	}
}
/**
 * 
 * @return ie.galrirel.accounts.UI.MenuSystem
 */
public MenuSystem getFullMenuSystem()
{
	return fullMenuSystem;
}
}
