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

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.apache.commons.configuration.XMLConfiguration;
import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This Class is responsible for construction of the elements that makeup the
 * menu system for the application
 *
 */
public class MenuBuilder
{
	private Logger logger = Logger.getLogger("JData");
	
    private static MenuBuilder instance;
    
    private List exclusions; // From the custom configuration file
    private List teamExclusions; // Denotes menuitems to be retrieved for the current team of the operator
    
	private List standardMenus = new ArrayList();
	private ListMap moduleMenus = new ListMap();

	private MenuSystem maskedMenuSystem;
	private MenuSystem fullMenuSystem;
	private List passwords;
	
	private List passwordClasses = new ArrayList(); // Contains the Action classes that require a password before use
	private List exclusionClasses = new ArrayList(); // Contains the Action classes that should not be visbility enabled

	private MenuBuilder()
	{}

	public static MenuBuilder getInstance()
	{
		if (instance == null)
		{
			instance = new MenuBuilder();
			instance.construct();
		}
		return instance;
	}
	
	/**
	 * Clears the shared instance. The next getInstance re-reads the config files and team data and
	 * builds new menus.
	 */
	public void initialise()
	{
	    instance = null;
	}	

	
	/**
	 * This method is invoked when the class is instantiated the first time.
	 */
	private void construct()
	{
		try
		{
		    // Load the exclusions from the custom configuration file
		    exclusions = getCustomExclusions();
		    
		    // Team exclusions only mask the second build; the full system uses the custom
		    // exclusions alone.
		    teamExclusions = getTeamExclusions();
		    
		    // Load the items that require passwords
		    passwords = getPasswords();
		    
		    // A copy, so the exclusions list passed to the full build keeps only the custom keys.
		    ArrayList allExclusions = new ArrayList(exclusions);
		    allExclusions.addAll(teamExclusions);
		    
			// Retrieves the xml from the classpath and returns the Node for the menusystem
			Node menuSystemNode = loadMenu();
			// Inclusions are merged into the base menu DOM before either build, so both the full
			// and masked systems contain them.
			addInclusions(menuSystemNode);
			
			// Construct the menu structure
			// - don't provide a team masking for this build option
			fullMenuSystem = buildMenuSystem(menuSystemNode, exclusions);
			
			// Construct the menu structure
			// - provide a team masking for this build option based on the operator
			// which team they belong to
			maskedMenuSystem = buildMenuSystem(menuSystemNode, allExclusions);
			
			// Generate the swing implementation of menu structure
			buildSwingMenus();
		}
		catch (Exception exc)
		{
			// Missing or malformed config and missing required elements all surface here as one
			// unchecked exception.
			throw new JDataRuntimeException("Error constructing Menu System", exc);
		}
	}	
	
	/**
	 * This builds the logical menu system Tree representation based on the
	 * Node passed in. This will extract from the Node tree, the items that are
	 * defined in it.
	 * During the extraction we check the exclusions to see which Modules,
	 * Menus, Menu Items and Separators should be left out of the tree for
	 * this run of the application
	 *
	 */
	private MenuSystem buildMenuSystem(final Node menuSystemNode, final List exclusions)
	{
	    MenuSystem result = new MenuSystem();

		Node items = getChild(menuSystemNode, "items");
		
		if (items != null)
		{
			NodeList menuSystemItems = items.getChildNodes();

			for (int i = 0; i < menuSystemItems.getLength(); i++)
			{
				Node currentChild = menuSystemItems.item(i);

				//menusystem items can be of type Module or Menu
				//Modules are linked to buttons in the module toolbar
				//Menus are normally trees of menus / menuitems of variable depth
				if ("module".equals(currentChild.getNodeName()))
				{
				    // Check to see if this item is excluded 
				    if (!exclusions.contains(getChild(currentChild, "key")
	                        .getChildNodes().item(0).getNodeValue()))
				    {
					    Module module = new Module();

					    module.setKey(getChild(currentChild, "key").getChildNodes().item(0).getNodeValue());
					    module.setName(getChild(currentChild, "text").getChildNodes().item(0).getNodeValue());
					    module.setDescription(getChild(currentChild, "description").getChildNodes().item(0).getNodeValue());

					    Node myIconNode = getChild(currentChild, "icon");
					    if (myIconNode != null)
					    {
						    module.setIcon(IconFactory.getIcon(myIconNode.getChildNodes().item(0).getNodeValue()));
					    }

					    Node moduleItems = getChild(currentChild, "items");
					    if (moduleItems != null)
					    {
						    // Only "menu" children of a module are read; menuitems and separators
						    // placed directly under a module are ignored.
						    Node[] menus = getChildren(moduleItems, "menu");
						    for (int m = 0; m < menus.length; m++)
						    {
						        Menu newMenu = buildMenu(menus[m], exclusions);
						        
						        if (newMenu != null)
						        {
						            module.getChildren().add(newMenu);
						        }
						    }
					    }

					    result.getChildren().add(module);
				    }
				}
				else if ("menu".equals(currentChild.getNodeName()))
				{
				    // Check if this item has been excluded
				    Menu newMenu = buildMenu(currentChild, exclusions);
				    
				    if (newMenu != null)
				    {
				        result.getChildren().add(newMenu);
				    }
				}
			}
		}

		return result;
	}
	
	
	/**
	 * Constructs the menu objects from the XML defined in the config file.
	 * As items are deemed to be excluded they are not added.
	 */
	private Menu buildMenu(final Node node, final List exclusions)
	{
	    // Excluding a menu's key drops its whole subtree, whatever the children's own keys are.
	    if (exclusions.contains(getChild(node, "key").getChildNodes().item(0).getNodeValue()))
	    {
	        return null;
	    }
	    
	    Menu result = new Menu();

        String key = getChild(node, "key").getChildNodes().item(0).getNodeValue();
        
        Node text = getChild(node, "text");
        Node mnemonic = getChild(node, "mnemonic");
        Node description = getChild(node, "description");
        
        result.setKey(key);
        if (text != null)
        {
            Node textNode = text.getChildNodes().item(0);
            
            // An empty text element leaves the name unset rather than setting an empty string.
            if (textNode != null && textNode.getNodeValue().length() > 0)
            {
                result.setName(textNode.getNodeValue());
            }            
        }
        
        if (description != null)
        {
            Node descriptionNode = description.getChildNodes().item(0);
                        
            if (descriptionNode != null && descriptionNode.getNodeValue().length() > 0)
            {
                result.setDescription(descriptionNode.getNodeValue());
            }
        }

        if (mnemonic != null)
        {
            Node mnemonicNode = mnemonic.getChildNodes().item(0);
                        
            if (mnemonicNode != null && mnemonicNode.getNodeValue().length() > 0)
            {
                // Only the first character is used, so "File" gives 'F'.
                result.setMnemonic(mnemonicNode.getNodeValue().charAt(0));
            }            
        } 
        
        Node items = getChild(node, "items");
        if (items != null)
        {
            NodeList kids = items.getChildNodes();
            for (int i = 0; i < kids.getLength(); i++)
            {
                // get the current child node
                Node currentNode = kids.item(i);
                
                // Process the node dependent on what type it is
                if (currentNode.getNodeName().equals("separator"))
                {
                    // Separators dont need building most likely only contain a key and
                    // so are just constructed here
                    // Check the exlusions first to see if this is okay to add
                    if (!exclusions.contains(getChild(currentNode, "key").getChildNodes().item(0).getNodeValue()))
                    {
                        Separator sep = new Separator();
                        sep.setKey(getChild(currentNode, "key").getChildNodes().item(0).getNodeValue());
                        
                        result.getChildren().add(sep);
                    }                    
                }
                else if (currentNode.getNodeName().equals("menu"))
                {
                    Menu menu = buildMenu(currentNode, exclusions);
                    
                    if (menu != null)
                    {
                        result.getChildren().add(menu);
                    }
                }
                else if (currentNode.getNodeName().equals("menuitem"))
                {
                    // Gets the menu item but only if its not excluded
                    MenuItem menuItem = buildMenuItem(currentNode, exclusions);
                    
                    if (menuItem != null)
                    {
                        result.getChildren().add(menuItem);
                    }
                }
            }
        }
        
        return result;
	}
	
	
	/**
	 * Builds the MenuItem value object from the menuitem node, or returns null
	 * if the item is excluded.
	 */
	private MenuItem buildMenuItem(final Node node, final List exclusions)
	{
	    if (exclusions.contains(getChild(node, "key").getChildNodes().item(0).getNodeValue()))
	    {
	        return null;
	    }
	    
		MenuItem result = new MenuItem();
		
		String key = getChild(node, "key").getChildNodes().item(0).getNodeValue();
		
		// Password lookup is by menu item key; the team's list comes from getPasswords.
		if (passwords.contains(key))
		{
		    result.setPasswordRequired(true);
		}
		
		Node text = getChild(node, "text");
		Node mnemonic = getChild(node, "mnemonic");
		Node description = getChild(node, "description");
		Node action = getChild(node, "action");
		Node checkbox = getChild(node, "checkbox");
		
		result.setKey(key);
		if (action != null)
		{
			Node actionNode = action.getChildNodes().item(0);
			if (actionNode != null && actionNode.getNodeValue().length() > 0)
			{
				result.setAction(actionNode.getNodeValue());			
			}
		}

		if (text != null)
		{
			Node textNode = text.getChildNodes().item(0);

			if (textNode != null && textNode.getNodeValue().length() > 0)
			{
				result.setName(textNode.getNodeValue());			
			}
		}
		if (description != null)
		{
			Node descriptionNode = description.getChildNodes().item(0);

			if (descriptionNode != null && descriptionNode.getNodeValue().length() > 0)
			{
				result.setDescription(descriptionNode.getNodeValue());
			}
		}
		if (mnemonic != null)
		{
			Node mnemonicNode = mnemonic.getChildNodes().item(0);
			
			if (mnemonicNode != null && mnemonicNode.getNodeValue().length() > 0)
			{
				result.setMnemonic(mnemonicNode.getNodeValue().charAt(0));
			}
		}
		if (checkbox != null)
		{
			Node cnode = checkbox.getChildNodes().item(0);

			if (cnode != null && cnode.getNodeValue().length() > 0)
			{
				// Any value other than "true", in any case, gives a plain item.
				result.setCheckbox(cnode.getNodeValue().equalsIgnoreCase("true"));
			}
		}
		
		return result;
	}
	
	
	private void buildSwingMenus()
	{
		List children = maskedMenuSystem.getChildren();
		Iterator iter = children.iterator();
		
		while (iter.hasNext())
		{
			Object nextItem = iter.next();
			// Exact class comparison, so subclasses of Menu or Module are skipped.
			if (nextItem.getClass() == Menu.class)
			{
				JMenu menu = buildSwingMenu((Menu)nextItem);
				standardMenus.add(menu);
			}
			else if (nextItem.getClass() == Module.class)
			{
				List menuList = new ArrayList();
				moduleMenus.put(nextItem, menuList);
				List moduleChildren = ((Module)nextItem).getChildren();
				Iterator iter2 = moduleChildren.iterator();

				while(iter2.hasNext())
				{
					// Module children are only ever built from "menu" nodes, so this cast holds.
					JMenu menu  = buildSwingMenu((Menu)iter2.next());
					menuList.add(menu);
				}
			}
		}
	}
	
	
	private JMenu buildSwingMenu(Menu source)
	{
		JMenu result = new JMenu();
		result.setText(source.getName());
		result.setToolTipText(source.getDescription());
		result.setMnemonic(source.getMnemonic());

		List children = source.getChildren();
		Iterator iter = children.iterator();

		while (iter.hasNext())
		{
			Object nextItem = iter.next();
			if (nextItem.getClass() == Menu.class)
			{
				JMenu menu = buildSwingMenu((Menu)nextItem);
				result.add(menu);
			}
			else if (nextItem.getClass() == MenuItem.class)
			{
				JMenuItem menuItem = null;
				
				if (((MenuItem)nextItem).isCheckbox())
				{
					menuItem = new JCheckBoxMenuItem();
				}
				else
				{
					menuItem = new JMenuItem();
				}

				Action theAction = null;

				try
				{
					// The action class needs a public no-argument constructor. If loading fails,
					// the warning is logged and the item is still added with its text but no
					// action.
					theAction = (Action)Class.forName(((MenuItem)nextItem).getAction()).newInstance();
					menuItem.setAction(theAction); // stores the action on the menuitem object

					if (passwords.contains(((MenuItem)nextItem).getKey()))
					{
					    // Recorded by class, so every item sharing this action class counts as
					    // password protected once any of their keys needs one.
					    passwordClasses.add(theAction.getClass());
					}
					
					// A later item with the same action class replaces the earlier one in the
					// registry.
					ActionRegistry.register(theAction.getClass(), theAction);
				}
				catch (ClassNotFoundException notFound)
				{
					logger.warn("can't load action class for " + ((MenuItem)nextItem).getKey());
				}
				catch (InstantiationException insta)
				{
					logger.warn("can't instantiate action class for " + ((MenuItem)nextItem).getKey());
				}
				catch (Exception exc)
				{
					logger.warn("error loading class for " + ((MenuItem)nextItem).getKey());					
				}
				
				// Set after setAction, because setAction copies the Action's own name and tooltip;
				// this makes the config text win.
				menuItem.setText(((MenuItem)nextItem).getName());
				menuItem.setMnemonic(((MenuItem)nextItem).getMnemonic());
				menuItem.setToolTipText(((MenuItem)nextItem).getDescription());
				// Named by its key, as frmMain_1 looks up the team's barred menu items.
				menuItem.setName(((MenuItem)nextItem).getKey());
				result.add(menuItem);
			}
			else if (nextItem.getClass() == Separator.class)
			{
				result.add(new JSeparator());
			}
		}
		return result;
	}
	
	
	public List getStandardMenus()
	{
		return standardMenus;
	}
	
	
	/**
	 * The module must be one of those from listModules. Module menus come first, then the standard
	 * menus. The same JMenu objects are reused, and a Swing component has one parent, so a new bar
	 * takes them from any earlier one.
	 */
	public JMenuBar getMenuBar(Module module)
	{
		JMenuBar menuBar = new JMenuBar();
		List menus = (List)moduleMenus.get(module);
		Iterator iter = menus.iterator();
		
		while (iter.hasNext())
		{
			final JMenu menu = (JMenu)iter.next();
			menuBar.add(menu) ;
		}
		
		iter = standardMenus.iterator();
		
		while (iter.hasNext())
		{
			final JMenu menu = (JMenu)iter.next();
			menuBar.add(menu) ;
		}
		
		return menuBar;
	}
	
	
	/**
	 * This obtains the exclusions configured related to the current operator if there are any and NOT the default
	 */
	private List getTeamExclusions()
	{
		// With no team found, nothing is masked and both menu systems list the same items.
		List results = new ArrayList();
		Team currentUsersTeam = lookupTeam();
		
		if (currentUsersTeam != null)
		{
			List masks = MenuItemMask.listByID(currentUsersTeam.getNsuk());
			Iterator iter = masks.iterator();
			
			while (iter.hasNext())
			{
				results.add(((MenuItemMask)iter.next()).getMenuItem());
			}	
		}
		
		return results;	
	}		
	
	
	/**
	 * For the given operator the list of menuitems that require passwords are returned in this list
	 */
	private List getPasswords()
	{
		// With no team found, no item requires a password.
		List results = new ArrayList();
		Team currentTeam = lookupTeam();
		
		if (currentTeam != null)
		{
	        List<MenuItemPasswords> passwords = MenuItemPasswords.listById(currentTeam.getNsuk());
	        
	        for (MenuItemPasswords item : passwords)
	        {
	            results.add(item.getMenuItem());
	        }
		}
	    return results;
	}

	
	/**
	 * This loads the user customised configuration file and reads out exclusions from the file
	 */
	private List getCustomExclusions() throws Exception
	{
		List results = new ArrayList();
        // The custom file is optional; without it there are no exclusions or inclusions.
        URL url = getClass().getClassLoader().getResource("ie/galrirel/custom-config.xml");
        
		// The custom menu file will generally not exist in the case of a default menu setup
        if (url != null)
        {
	        XMLConfiguration _config = new XMLConfiguration(url);
			NodeList nodes = _config.getDocument().getChildNodes();
			// The menusystem element is looked for under the document's first child only.
			Node menuSystem = getChild(nodes.item(0), "menusystem");

			if (menuSystem != null)
			{
				Node exclusions = getChild(menuSystem, "exclusions");
				if (exclusions != null)
				{
					Node[] excludedKeys = getChildren(exclusions, "key");
					for (int i = 0; i < excludedKeys.length; i++)
					{
						results.add(excludedKeys[i].getChildNodes().item(0).getNodeValue());
					}
				}
			}
        }
        return results;
	}

	
	/**
	 * This loads the user customised configuration file and adds new menus so that they can be registered to action classes
	 */
	private void addInclusions(final Node menuSystemNode) throws Exception
	{
        URL url = getClass().getClassLoader().getResource("ie/galrirel/custom-config.xml");
        
        if (url == null)
        {
        	return; // no further processing needed - no inclusions required
        }
        
        XMLConfiguration _config = new XMLConfiguration(url);
		
        NodeList nodes = _config.getDocument().getChildNodes();
		
        Node menuSystem = getChild(nodes.item(0), "menusystem");
		if (menuSystem != null)
		{
			// Each inclusion needs parent, insertbefore and items elements. insertbefore is
			// searched only under the parent; if no node has that key, the items are appended at
			// the end.
			Node[] inclusions = getChildren(menuSystem, "inclusion");
			for (int i = 0; i < inclusions.length; i++)
			{
				String key = getChild(inclusions[i], "parent").getChildNodes().item(0).getNodeValue();
				String insertBefore = getChild(inclusions[i], "insertbefore").getChildNodes().item(0).getNodeValue();
				Node inclusionItems = getChild(inclusions[i], "items");
				
				Node parent = findByKey(key, menuSystemNode);
				Node insertBeforeNode = null;
				if (insertBefore != null && parent != null)
				{
					insertBeforeNode = findByKey(insertBefore, parent);
				}
				
				if (parent != null)
				{
					Node items = getChild(parent, "items");
					if (items != null)
					{
						NodeList children = inclusionItems.getChildNodes();
						for (int c  = 0; c < children.getLength(); c++)
						{
							// importNode is required because the inclusion nodes belong to the
							// custom config document, not the base one. insertBefore needs the
							// reference node to be a direct child of items.
							Node clonedNode = items.getOwnerDocument().importNode(children.item(c), true);
							if (insertBeforeNode != null)
							{
								items.insertBefore(clonedNode, insertBeforeNode);
							}
							else
							{
								items.appendChild(clonedNode);
							}

						}
					}
					else
					{
						parent.appendChild(parent.getOwnerDocument().importNode(inclusionItems, true));
					}
				}
				else
				{
					logger.warn("Error adding new menu option, valid parent could not be found");
				}
			}
		}
	}
	
	
	/**
	 * Recursively searches the nodes until it finds a key child node that matches
	 * the supplied key
	 */
	private Node findByKey(final String key, final Node node)
	{
		// Depth first, returning the first match. Text and whitespace nodes have no key child, so
		// they end their branch at once.
		Node keyNode = getChild(node, "key");
		if (keyNode == null) return null; // the children of this node don't have a key so no point searching them
		
		if (keyNode.getChildNodes() != null && keyNode.getChildNodes().item(0) != null && key.equals(keyNode.getChildNodes().item(0).getNodeValue()))
		{
			return node;
		}
		
		Node items = getChild(node, "items");
		if (items == null) return null; // there are no children - no point going any further
		
		NodeList children = items.getChildNodes();
		for(int i = 0; i < children.getLength(); i++)
		{
			Node result = findByKey(key, children.item(i));
			
			if (result != null)
			{
				return result;
			}
		}
		
		return null;
	}

	
	/*********************************************************************************************
	 * Supplementary methods (for support top level features exposed outside the system so that we
	 * can change the implementation without affecting client code	
	*********************************************************************************************/
	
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
		
		
	/*********************************************************************************************
	 * Low Level helper Methods	
	*********************************************************************************************/

	private Node loadMenu() throws Exception
	{
		URL url = getClass().getClassLoader().getResource("ie/galrirel/base-config.xml");
		
		// Load the xml from the classpath
		XMLConfiguration _config = new XMLConfiguration(url);
		NodeList nodes = _config.getDocument().getChildNodes();
		return getChild( nodes.item(0), "menusystem");
	}
		
	private Node getChild(Node parent, String name)
	{		
		// Returns only the first child with that name; later duplicates are ignored.
		for (int i = 0; i < parent.getChildNodes().getLength(); i++)
		{			
			Node currentNode = parent.getChildNodes().item(i);			
			
			if (currentNode.getNodeName().equals(name))
			{
				return currentNode;
			}
		}		
		return null;
	}
	
	private Node[] getChildren(Node parent, String name)
	{
		List nodeList = new ArrayList();
		
		for (int i = 0; i < parent.getChildNodes().getLength(); i++)
		{
			Node currentNode = parent.getChildNodes().item(i);
			
			if (currentNode.getNodeName().equals(name))
			{
				nodeList.add(currentNode);
			}
		}
		
		Node[] result = new Node[nodeList.size()];
		nodeList.toArray(result);		
		return result;		
	}
		
	private Team lookupTeam()
	{
		// gets a team for the operator in question

		try
		{
			// Any failure, such as no operator or no team membership, is treated as no team.
			TeamMember  member = TeamMember.findbyOperator(SystemInfo.getOperator().getCod());
			int i = member.getTeam();
			return Team.findbyPK(i);
		}
		catch (Throwable t)
		{
			return null;
		}
	}

	
	public MenuSystem getFullMenuSystem()
	{
	    return fullMenuSystem;
	}
	
	
	public boolean isPasswordRequired(Action action)
	{
	    // Compared by class, matching what buildSwingMenu recorded in passwordClasses.
	    return passwordClasses.contains(action.getClass());
	}
	
	
	public boolean isActionAllowed(Action action)
	{
	    return !exclusionClasses.contains(action.getClass());
	}
	
}
