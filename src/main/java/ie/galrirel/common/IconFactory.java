package ie.galrirel.common;

import java.net.URL;
import java.util.HashMap;

import javax.swing.ImageIcon;

/**
 * Provides a central repository for icons (images) uses in the application.  
 * <p>
 * This factory ensures that icons are not created multiple times,
 * simplifies referencing of icons and provides an easy way of switching icon sets.
 * Any icons should be added using a static constant string to identify the icon
 * (this constant can then be referenced directly from client code) and a
 * static <code>getIcon</code> method.  The <code>getIcon</code> method checks to
 * see if there is already an icon created for the specified resource location
 * and returns this.  If an icon does not exist it is created, added
 * to an internal cache and then returned.
 *
 */
public abstract class IconFactory
{
	private static ClassLoader classLoader = IconFactory.class.getClassLoader();
	private static HashMap map;
	
	/**
	 * Delete and cancel share one path, so both constants return the same cached icon instance.
	 */
	public static final String DELETE_16x16	 		= "ie/galrirel/icons/16x16/shadow/delete2.png";	
	public static final String FIND_16x16			= "ie/galrirel/icons/16x16/plain/find.png";
	public static final String STOP_16x16			= "ie/galrirel/icons/16x16/shadow/stop.png";
	public static final String SAVE_AS_16x16	 	= "ie/galrirel/icons/16x16/shadow/save_as.png";
	public static final String VIEW_16x16 			= "ie/galrirel/icons/16x16/shadow/view.png";
	public static final String CHECK_16x16 			= "ie/galrirel/icons/16x16/shadow/check2.png";
	public static final String GEARS_RUN_16x16		= "ie/galrirel/icons/16x16/shadow/gears_run.png";
	public static final String MONEY_16x16			= "ie/galrirel/icons/16x16/shadow/money.png";
	public static final String WARNING_16x16		= "ie/galrirel/icons/16x16/plain/warning.png";
	public static final String INFO_16x16			= "ie/galrirel/icons/16x16/plain/information.png";
	public static final String ERROR_16x16			= "ie/galrirel/icons/16x16/plain/error.png";
	public static final String HISTORY_16x16		= "ie/galrirel/icons/16x16/shadow/history2.png";
	public static final String CANCEL_16x16		    = "ie/galrirel/icons/16x16/shadow/delete2.png";
	
	public static final String SCEX_48x48 			= "ie/galrirel/icons/48x48/shadow/server_client_exchange.png";	
	public static final String TABLET_48x48 		= "ie/galrirel/icons/48x48/shadow/graphics-tablet.png";
	
	public static final String PAPERCLIP_16x16		= "ie/galrirel/icons/16x16/shadow/paperclip.png";
	
	
	/**
	 * Method to get and if necessary, create an icon.  Icons are placed in
	 * a cache so as not to create them multiple times.
	 * 
	 * @param iconPath the resource location of the icon
	 * 
	 * @return the icon
	 */
	public static ImageIcon getIcon(String iconPath)
	{
		// The cache is keyed by the exact path string, so two different strings naming the same
		// file are cached separately.
		ImageIcon result = (ImageIcon)getMap().get(iconPath);
		
		if (result == null)
		{		
			// ClassLoader resource names have no leading slash and are always resolved from the
			// classpath root.
			URL resource = classLoader.getResource(iconPath);		
	
			result = new ImageIcon(resource);
			
			// Every caller gets this same instance, so any change made to it is seen by all users
			// of that path.
			getMap().put(iconPath, result);		
		}
		
		return result;
	}
	
	/**
	 * Lazy instantiation and retrieval of hashmap used to hold 
	 * the cached icons.
	 *
	 * @return the cache
	 */
	private static HashMap getMap()
	{
		// The map is created on first use and then holds every icon requested for the life of the
		// class.
		if (map == null)
		{
			map = new HashMap();
		}
		
		return map;
	}

    private static IconFactory instance;
}
