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
 * This class constructs menus from a list of items
 * that it loads from an XML file using configuration 
 * apache library.
 *  
 */
public class MenuBuilder_1
{
	private Logger logger = Logger.getLogger("JData");
	
	/**
	 * Keep a static instance of this class so that we can load it
	 * initially if it there is no instance.
	 */
	private static MenuBuilder_1 instance;

	/**
	 * List of excluded menu items - these items won't appear
	 * on any menu.
	 */
	private List exclusions;
	/**
	 * Menu keys masked for the operator's team. They apply only to the masked menu system.
	 */
	private List teamExclusions;
	
	
	/**
	 * A list of standard menus. These menus will appear on all
	 * JMenuBars
	 */
	private List standardMenus = new ArrayList();
	
	
	/**
	 * A map to contain menus for specific modules.
	 * MenuSystem Modules are the keys. Values will be List objects 
	 * listing JMenus for that module
	 */
	private ListMap moduleMenus = new ListMap();

	/**
	 * The underlying XML tree is loaded up into a multi-layered 
	 * object hierarchy. The MenuSystem holds everything together.
	 * It essentially holds a list of Module objects, which hold
	 * a list of Menu objects which hold a list of items
	 * and menus
	 */
	private MenuSystem maskedMenuSystem;
	
	/**
	 * Built with the custom exclusions only, so it still holds team-masked items.
	 */
	private MenuSystem fullMenuSystem;
	
	
	private MenuBuilder_1()
	{
		//removes default constructor
	}
	/**
	 * The first call loads both XML files, queries the team masks and builds every Swing menu.
	 * Later calls return that same instance without reloading.
	 */
	public static MenuBuilder_1 getInstance()
	{
		if (instance == null)
		{
			instance = new MenuBuilder_1();
			instance.construct();
		}
		return instance;
	}
	//Little Utility constructor - removes the inlined exception handling
	private void construct()
	{
		// Any failure below reaches callers as a JDataRuntimeException. This includes a
		// NullPointerException from a missing mandatory XML element.
		try{
			exclusions = getCustomExclusions();			
			teamExclusions = getTeamExclusions();	
			
			// This is a copy, so adding the team keys leaves the custom-only exclusions list
			// unchanged for the full menu system.
			ArrayList allExclusions = new ArrayList(exclusions);
			allExclusions.addAll(teamExclusions);
			
			Node menuSystemNode = loadMenu();
			// Inclusions are merged into the shared DOM before either build, so both menu systems
			// see the included items.
			addInclusions(menuSystemNode);
			fullMenuSystem = buildMenuSystem(menuSystemNode, exclusions);
			// The masked system drops both custom and team exclusions, and only this one is turned
			// into Swing menus.
			maskedMenuSystem= buildMenuSystem(menuSystemNode, allExclusions);
			buildSwingMenus();
		}catch(Exception exc)
		{
			throw new JDataRuntimeException("Error constructing Menu System", exc);		
		}
	}
	/**
	 * <p>This method creates ths MenuSystem object, which 
	 * constitutes the hierarchical model of the application menu.
	 * </p>
	 * 
	 * <p>
	 * The MenuSystem holds 
	 * 	a list of Module objects and any Menu objects that <br/>
	 * 		are not related to a particular module.
	 * The Module object holds <br/>
	 * 		a name and a list of Menu objects <br/>
	 * The Menu object holds <br/>
	 * 		a name and a list of Menu objects and MenuItem objects<br/>
	 * The MenuItem object holds<br/>
	 * 		the name of a Java class that represents a function of<br/> 
	 * 		the system<br/>
	 * The Separator object represents a visual separator of items.<br/>
	 * </p>
	 * 
	 * <p>
	 * Nodes whose keys are in the exclusions list are left out
	 * of the model.
	 * </p>
	 * 
	 * @param menuSystemNode - the root XML node loaded from the 
	 * menu's configuration file
	 * @param exclusions - a list of item keys which are NOT to be used 
	 * @return
	 */
	private MenuSystem buildMenuSystem(Node menuSystemNode, List exclusions)
	{
		// Only direct <module> and <menu> children of <items> are used. Whitespace text nodes and
		// any other element names are skipped.
		MenuSystem result = new MenuSystem();
		//get the <items> node if not null
		Node items = getChild( 
						menuSystemNode, "items");
		if (items != null)
		{
			//<items> node exists
			//check each of those individual items,
			//call in accordance with type
			NodeList menuSystemItems = items.getChildNodes();
			for (int i = 0; i < menuSystemItems.getLength(); i++)
			{
				Node currentChild = menuSystemItems.item(i);
				if ("module".equals(currentChild.getNodeName()))
				{
					// A module needs a <key>, a <text> and a <description>, each with a text
					// child, or a NullPointerException is thrown. An excluded module key drops the
					// whole module with all its menus.
					if (
						!exclusions.contains(
							getChild(currentChild, "key")
									.getChildNodes()
									.item(0)
									.getNodeValue()))
					{
						//create a new module object
						//have display information
						Module module = new Module();
						module.setKey(getChild(currentChild, "key")
								.getChildNodes().item(0).getNodeValue());
						module.setName(getChild(currentChild, "text")
								.getChildNodes().item(0).getNodeValue());
						module.setDescription(
								getChild(currentChild, "description")
								.getChildNodes().item(0).getNodeValue());
						
						// The icon is optional.
						Node myIconNode = getChild(currentChild, "icon");
						if (myIconNode != null)
						{
							module.setIcon(IconFactory.getIcon(
									myIconNode.getChildNodes()
										.item(0).getNodeValue()));
						}
						//list of items
						Node moduleItems = getChild(currentChild, "items");
						if (moduleItems != null)
						{
							Node[] menus = getChildren(moduleItems, "menu");
							for (int m = 0; m < menus.length; m++)
							{
								Menu newMenu = buildMenu(menus[m], exclusions);
								if (newMenu != null)
									module.getChildren().add(newMenu);
							}
						}	
						// A module is added even when every menu in it was excluded, and it then
						// gets an empty menu list.
						result.getChildren().add(module);				
					
					}
				}else if ("menu".equals(currentChild.getNodeName()))
				{
					//not part of a module -standard menu
					//create a Menu object
					Menu newMenu = buildMenu(currentChild, exclusions);
					if (newMenu != null)
						result.getChildren().add(newMenu);
				}
			}
		}
		return result;			
	}	
	/**
	 * Builds a Menu object from a menu node
	 * @param node
	 * @param exclusions
	 * @return
	 */
	private Menu buildMenu(Node node, List exclusions)
	{
		//check for exclusion 
		if (
			exclusions.contains(
				getChild(node, "key")
						.getChildNodes()
						.item(0)
						.getNodeValue()
			)
		)	return null;
		
		//--------------------------------------
		//build a new menu object
		//--------------------------------------
		//remember - creates a recursive
		//build structure i.e. if there's a sub menu
		//build it too
		Menu result = new Menu();
		//-----------------------------
		//get the keys - involves repetition
		//-----------------------------
		String key = getChild(node, "key").
					getChildNodes().item(0).getNodeValue();
		// The key is mandatory because it is read above for the exclusion check. Text, mnemonic
		// and description are optional, and an empty value leaves the property unset.
		Node text = getChild(node, "text");
		Node mnemonic = getChild(node, "mnemonic");
		Node description = getChild(node, "description");
		
		//-----------------------------
		//get the imp props
		//-----------------------------
		result.setKey(key);

		if (text != null)
		{
			Node textNode = text.getChildNodes().item(0);
			if (
					(textNode !=null) 
					&& ( textNode.getNodeValue().length() > 0 )
				)
					result.setName(textNode.getNodeValue());
		}
		if (description != null)
		{
			Node descriptionNode = description.getChildNodes().item(0);
			if (
					(descriptionNode !=null) 
					&& ( descriptionNode.getNodeValue().length() > 0 )
				)
					result.setDescription(descriptionNode.getNodeValue());
		}
		// Only the first character is used, so a mnemonic of "File" gives 'F'.
		if (mnemonic != null)
		{
			Node mnemonicNode = mnemonic.getChildNodes().item(0);
			if ( 
					(mnemonicNode !=null) 
					&& ( mnemonicNode.getNodeValue().length() > 0 )
				)
					result.setMnemonic(
							mnemonicNode.getNodeValue().charAt(0));
		}
		//-----------------------------
		//children
		//-----------------------------
		Node items = getChild(node, "items");
		if (items != null)
		{
			NodeList kids = items.getChildNodes();
			// Children keep their XML order, and a null result from an excluded sub-menu or item
			// simply leaves it out. Excluding a menu also drops everything under it.
			for (int i =0; i < kids.getLength(); i++)
			{
				Node currentNode = kids.item(i);
				if (currentNode.getNodeName().equals("separator"))
				{
					// Separators carry a key too, so a separator can be excluded on its own.
					if (!exclusions.contains(
						getChild(currentNode,"key")
							.getChildNodes().item(0).getNodeValue()))
					{
						Separator sep = new Separator();
						sep.setKey(getChild(currentNode,"key")
							.getChildNodes().item(0).getNodeValue());
						
						result.getChildren().add(sep);
					}
				}
				else if (currentNode.getNodeName().equals("menu"))
				{
					Menu menu = buildMenu(currentNode, exclusions);
					if (menu != null)
						result.getChildren().add(menu);
				}
				else if (currentNode.getNodeName().equals("menuitem"))
				{
					MenuItem menuItem = buildMenuItem(currentNode, exclusions);
					if (menuItem != null)
						result.getChildren().add(menuItem);
				}
			}
		}
		
		return result;
		
	}

	/**
	 * Builds a leaf item and returns null when its key is excluded. Unlike buildMenu it never
	 * looks at an <items> child. The key is mandatory, while action, text, description and
	 * mnemonic follow the same optional, empty-means-unset rule.
	 */
	private MenuItem buildMenuItem(Node node, List exclusions)
	{
		//-----------------------------
		//check if excluded
		//-----------------------------
		if (
			exclusions.contains(
				getChild(node, "key")
						.getChildNodes()
						.item(0)
						.getNodeValue()
			)
		)	return null;
		
		//-----------------------------
		//build a new menu item object
		//-----------------------------
		
		MenuItem result = new MenuItem();
		
		//-----------------------------
		//get the keys - involves repetition
		//-----------------------------
		String key = getChild(node, "key").
					getChildNodes().item(0).getNodeValue();
		Node text = getChild(node, "text");
		Node mnemonic = getChild(node, "mnemonic");
		Node description = getChild(node, "description");
		Node action = getChild(node, "action");
		
		//-----------------------------
		//get the imp props
		//-----------------------------
		result.setKey(key);
		
		// The action holds a class name that buildSwingMenu loads by reflection.
		if (action != null)
		{
			Node actionNode = action.getChildNodes().item(0);
			if (
					(actionNode !=null) 
					&& ( actionNode.getNodeValue().length() > 0 )
				)
				result.setAction(actionNode.getNodeValue());	
		}
		if (text != null)
		{
			Node textNode = text.getChildNodes().item(0);
			if (
					(textNode !=null) 
					&& ( textNode.getNodeValue().length() > 0 )
			   )
				result.setName(textNode.getNodeValue());
		}
		if (description != null)
		{
			Node descriptionNode = description.getChildNodes().item(0);
			if (
					(descriptionNode != null) 
					&& ( descriptionNode.getNodeValue().length() > 0 )
				)
					result.setDescription(descriptionNode.getNodeValue());	
		}
		if (mnemonic != null)
		{
			Node mnemonicNode = mnemonic.getChildNodes().item(0);
			if ( 
					(mnemonicNode != null) 
					&& ( mnemonicNode.getNodeValue().length() > 0 )
				)
					result.setMnemonic(
							mnemonicNode.getNodeValue().charAt(0));
		}
		
		return result;
	}
	
	//----------------------------------------
	//Methods for creating Swing Menus
	//----------------------------------------
	
	/**
	 * Builds the Swing version of the menu system objects
	 *
	 */
	private void buildSwingMenus()
	{
		List children = maskedMenuSystem.getChildren();
		Iterator iter = children.iterator();
		while (iter.hasNext())
		{
			Object nextItem = iter.next(); 
			// The class comparison is exact, so a subclass of Menu, Module or Separator would be
			// skipped.
			if (nextItem.getClass() == Menu.class)
			{//standard menu
				JMenu menu = buildSwingMenu((Menu)nextItem);
				standardMenus.add(menu);
			}else if (nextItem.getClass() == Module.class)
			{//module
			//copy all the children to the second list
				List menuList = new ArrayList();
				// The Module object itself is the key, so getMenuBar needs a Module taken from
				// listModules or getModuleBar.
				moduleMenus.put(nextItem, menuList);
				List moduleChildren = ((Module)nextItem).getChildren();
				Iterator iter2 = moduleChildren.iterator();
				while (iter2.hasNext())
				{
					// The cast holds because buildMenuSystem only adds Menu objects to a module's
					// children.
					JMenu menu = buildSwingMenu((Menu)iter2.next());
					menuList.add(menu);
				}
			} 
		}
	}
	
	/**
	 * This instance method builds a Swing version of the hierarchical 
	 * object model of the Menu. 
	 * 
	 * @param source
	 * @return
	 */
	private JMenu buildSwingMenu(Menu source)
	{
		//-----------------------------
		//create new swing menu
		//-----------------------------
		JMenu result = new JMenu();
		//-----------------------------
		//set properties
		//-----------------------------
		result.setText(source.getName());
		result.setToolTipText(source.getDescription());
		result.setMnemonic(source.getMnemonic());
		//-----------------------------
		//child nodes (recursive)
		//-----------------------------
		List children = source.getChildren();
		//Check class for each child and call processing method
		//accordingly
		Iterator iter = children.iterator();
		while (iter.hasNext())
		{
			Object nextItem = iter.next(); 
			if (nextItem.getClass() == Menu.class)
			{
				JMenu menu = buildSwingMenu((Menu)nextItem);
				result.add(menu);
			}else if (nextItem.getClass() == MenuItem.class)
			{
				JMenuItem menuItem = new JMenuItem();
				Action theAction = null;
				//try create action, show log message if 
				//exception is thrown
				try{
					// The class must be an Action with a public no-argument constructor. An item
					// whose class fails to load is still added, without an action. A null action
					// name makes Class.forName throw NullPointerException, which lands in the last
					// catch.
					theAction 
					= (Action)Class.forName(
							((MenuItem)nextItem).getAction()).newInstance();
					menuItem.setAction(theAction);
				}catch(ClassNotFoundException notFound)
				{
					logger.log(Level.WARNING, "can't load action class for " +
							((MenuItem)nextItem).getKey());
				}catch(InstantiationException insta)
				{
					logger.log(Level.WARNING, 
							"can't instantiate action class for " +
							((MenuItem)nextItem).getKey());
				}catch(Exception exc)
				{
					logger.log(Level.WARNING, 
							"error loading class for " +
							((MenuItem)nextItem).getKey());
				}
				// Text is set after the action, so the configured name replaces any name the
				// action supplied.
				menuItem.setText(((MenuItem)nextItem).getName());
				menuItem.setMnemonic(((MenuItem)nextItem).getMnemonic());
				menuItem.setToolTipText(((MenuItem)nextItem).getDescription());
				// Named by its key, as frmMain_1 looks up the team's barred menu items.
				menuItem.setName(((MenuItem)nextItem).getKey());
				result.add(menuItem);
			}else if (nextItem.getClass() == Separator.class)
			{
				result.add(new JSeparator());
			}
		}
		return result;
	}
	//----------------------------------------
	//Menu and Menu Bar creation methods
	//----------------------------------------	
	
	//Gets standard menus
	public List getStandardMenus()
	{
		// Returns the live list held by this builder, so changes to it affect every later
		// getMenuBar call.
		return standardMenus;
	}
	/**
	 * Gets the menu bar for a module: the module's own menus
	 * followed by the standard menus
	 * @param module
	 * @return
	 */
	public JMenuBar getMenuBar(Module module)
	{
		// Module menus come first, then the standard menus.
		JMenuBar menuBar = new JMenuBar();
		//add module specific menus
		List menus = (List)moduleMenus.get(module);
		Iterator iter = menus.iterator();
		while(iter.hasNext())
		{
			JMenu menu = (JMenu)iter.next();
			menuBar.add(menu);
		}
		//add standard menus
		Iterator iter1 = standardMenus.iterator();
		// The same standard JMenu instances are added on every call. Swing gives a component a
		// single parent, so adding them to this bar detaches them from any bar returned earlier.
		while (iter1.hasNext())
		{
			JMenu menu = (JMenu )iter1.next();
			menuBar.add(menu);
		}
		return menuBar;
	}
	/**
	 * Gets exclusions for current team
	 * @return
	 */
	private List getTeamExclusions()
	{
		// Returns an empty list when the operator has no team or the lookup fails. Each mask
		// contributes its menu_item value, which is matched against menu keys.
		List results = new ArrayList();
		Team currentUsersTeam = lookupTeam();
		if (currentUsersTeam != null)
		{
			List masks = 
				MenuItemMask.listByID(currentUsersTeam.getNsuk());
			Iterator iter = masks.iterator();
			while (iter.hasNext())
			{
				results.add(
					((MenuItemMask)iter.next()).getMenuItem());
			}
		}
		return results;
	}
	
	/**
	 * This method loads exclusions from the custom-config.xml 
	 * file, if it exists.
	 * @return
	 * @throws Exception
	 */
	private List getCustomExclusions()
	throws Exception
	{
		// custom-config.xml is optional. Without it, or without a <menusystem> or <exclusions>
		// element, the list is empty. Each <key> must have a text child.
		List results = new ArrayList();
		URL url = getClass()
		.getClassLoader()
		.getResource("ie/galrirel/custom-config.xml");
		//check that the file exists
		if (url != null)
		{
			XMLConfiguration config
			= new XMLConfiguration(url);
			NodeList nodes 
				= config.getDocument().getChildNodes();
						
			Node menuSystem = getChild(nodes.item(0), "menusystem");
			
			//if there are custom exclusions
			//check in the exclusions section for keys
			//to add to a list.
			if (menuSystem != null)
			{
				Node exclusions = getChild(menuSystem, "exclusions");
				if (exclusions != null)
				{
					Node[] excludedKeys = getChildren(exclusions, "key");
					for (int i = 0; i < excludedKeys.length; i++)
					{
						results.add(excludedKeys[i]
						    .getChildNodes().item(0).getNodeValue());
					}
				}
			}
		}
		
		return results;
	}
	
	/**
	 * In addition to exclusions, the XML file supports inclusion
	 * of menu options. This is useful for adding new menu options 
	 * for customer specific modules without disturbing the original
	 * file. The changes are merged with the XML before the 
	 * java objects are built. In other words this is at the XML stage.
	 * @param menuSystemNode
	 * @throws Exception
	 */
	private void addInclusions(Node menuSystemNode)
	throws Exception
	{
		//get the custom configuration url
		URL url = getClass()
		.getClassLoader()
		.getResource("ie/galrirel/custom-config.xml");
		
		// Inclusions are applied in document order against the live DOM, so a later inclusion can
		// name a parent added by an earlier one.
		if (url == null) return;
		
		//open it
		XMLConfiguration config
		= new XMLConfiguration(url);
		NodeList nodes 
			= config.getDocument().getChildNodes();
		
		//get the menusystem from the custom-config
		Node menuSystem = getChild(nodes.item(0), "menusystem");
		
		//handle inclusions - read the parent, insertbefore, 
		//and items
		if (menuSystem != null)
		{
			Node[] inclusions = getChildren(menuSystem, "inclusion");
			
			//iterate
			for (int i = 0; i< inclusions.length; i++)
			{
				// Each inclusion must have <parent>, <insertbefore> and <items> elements, and the
				// first two must hold text. A missing one throws and aborts construction.
				String key = getChild(inclusions[i], "parent")
								.getChildNodes()
									.item(0).getNodeValue();
				String insertBefore 
					= getChild(inclusions[i], "insertbefore")
							.getChildNodes()
								.item(0).getNodeValue();
				Node inclusionItems = getChild(inclusions[i], "items");
				
				//Look for parent in Menu system - checks all sub nodes below
				//parent and it first child of parent
				Node parent = findByKey(key, menuSystemNode);
				
				//Look for "insert before" key
				Node insertBeforeNode = null;
				// The insert point is searched for only from the parent found above downwards.
				if (insertBefore != null && parent != null)
				{
					insertBeforeNode = findByKey(insertBefore, parent);
				}
							
				//If parent is found get the Items node. 
				//If parent contains a items node insert the inclusions
				//to this node. If it does not contain an items then add 
				//items node to the parent.
				
				if (parent != null)
				{
					Node items = getChild(parent, "items");
					if (items != null)
					{
						//Insert items 
						NodeList children = inclusionItems.getChildNodes();
						for (int c = 0; c < children.getLength(); c++)
						{
							//the node comes from another document, so
							//import it into the owner document
							Node clonedNode = 
								items.getOwnerDocument()
									.importNode(children.item(c), true);
							// Every child is inserted before the same reference node, so the
							// included items keep their own order. As DOM insertBefore requires,
							// the reference must be a direct child of the parent's <items>.
							// Whitespace text nodes are copied too, and the builders ignore them.
							if (insertBeforeNode != null)											
								items.insertBefore(clonedNode, insertBeforeNode);
							else
								items.appendChild(clonedNode);
								
						}
					}else
					{
						parent.appendChild(parent.getOwnerDocument()
								.importNode(inclusionItems, true));
					}
				}else
				{
					// An unknown parent skips only this inclusion, and the remaining ones are
					// still applied.
					logger.log(Level.WARNING, 
							"Error adding new menu option, valid parent could not be found");
				}
			}
		}
	}
	
	/**
	 * Search's the tree for a node with key by matching its value to key. 
	 * Delegates along items nodes.
	 * 
	 * @param key
	 * @param node
	 * @return
	 */
	private Node findByKey(String key, Node node)
	{
		// Searches depth-first, pre-order, and returns the first node whose own <key> text equals
		// key. A node with no <key> child ends the search on that branch, including its <items>. A
		// key with no text child is passed over.
		Node items, keyNode;
		
		//If the node is a key - return it
		keyNode = getChild(node, "key");
		
		if (keyNode == null)
		{
			return null;
		}
		else if (keyNode.getChildNodes() != null 
				&& keyNode.getChildNodes().item(0) != null)
		{	
			if (key.equals(keyNode.getChildNodes().item(0).getNodeValue()))
			{
				return node;
			}
		}
		//Node not matched so search sub-nodes next 
		items = getChild(node, "items");

		if (items == null)
		{
			return null;
		}else 
		{
			NodeList children = items.getChildNodes();
			
			for (int i = 0; i < children.getLength(); i++)
			{
				Node result = findByKey(key, children.item(i));
				if (result != null) return result;
			}
		}
		
		//No matching node found
		return null;
	}
	
	/**
	 * This method retuns the module bar built from the
	 * listed modules.
	 * @return
	 */
	public ModuleBar getModuleBar()
	{
		List moduleList = listModules();
		Module[] moduleArr = new Module[moduleList.size()];
		moduleList.toArray(moduleArr);
		return new ModuleBar(moduleArr);
	}
	/**
	 * List all the modules
	 * @return
	 */
	public List listModules()
	{
		// A new list is built on each call, so changing it leaves the module map untouched.
		return new ArrayList(moduleMenus.keySet());
	}
	
	/**
	 * loads "base-config.xml" which represents the structure of
	 * the menu system. 
	 * @return
	 * @throws Exception
	 */
	private Node loadMenu() 
	throws Exception
	{
		// base-config.xml is mandatory, unlike custom-config.xml. The <menusystem> element under
		// the document's first child becomes the root of the menu tree.
		URL url = getClass()
		.getClassLoader()
		.getResource("ie/galrirel/base-config.xml");
		
		XMLConfiguration config
		= new XMLConfiguration(url);
		NodeList nodes 
			= config.getDocument().getChildNodes();
		return getChild(nodes.item(0), "menusystem");
	}
	
	/**
	 * Gets the first child of node with name
	 * @param parent
	 * @param name
	 * @return
	 */
	private Node getChild(Node parent, String name)
	{
		// Looks at direct children only, and the first match wins. It returns null when none
		// match, so callers that chain getChildNodes() on the result require that element.
		for (int i = 0 ; i < parent.getChildNodes().getLength(); i++)
		{
			Node currentNode 
				= parent.getChildNodes().item(i);
			if (
					currentNode.getNodeName()
							   .equals(name)
			) return currentNode;
		}
		return null;
	}
	/**
	 * Gets all children of node with name
	 * @param parent
	 * @param name
	 * @return
	 */
	private Node[] getChildren(Node parent, String name)
	{
		// Looks at direct children only, in document order, and returns an empty array when none
		// match.
		List nodeList = new ArrayList();
		for (int i = 0 ; i < parent.getChildNodes().getLength(); i++)
		{
			Node currentNode 
				= parent.getChildNodes().item(i);
			if (
					currentNode.getNodeName()
							   .equals(name)
			)
			{
				nodeList.add(currentNode);
			}
		}
		Node[] result = new Node[nodeList.size()];
		nodeList.toArray(result);
		return result;
		
	}
	/**
	 * Gets the current operator's team if it exists
	 * @return the operators team or null
	 */
	private Team lookupTeam()
	{
		// Any failure is swallowed and yields null, including no logged-in operator or no team
		// membership. A null team means no team exclusions.
		try{
			TeamMember member = TeamMember.findbyOperator
				(SystemInfo.getOperator().getCod());
			int i = member.getTeam();
			return Team.findbyPK(i);
		}catch(Throwable t)
		{
			return null;
		}
	}
	/**
	 * Gets the full menu System - filtered by the custom 
	 * exclusions only, not by the team exclusions
	 * @return
	 */
	public MenuSystem getFullMenuSystem() {
		return fullMenuSystem;
	}
}
