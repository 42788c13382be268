/*
 * Loads the shared Swing icons from classpath images once, when Icons is first initialised, and
 * exposes them as public static fields that components read directly. Each field calls loadImage
 * in declaration order. loadImage resolves the path through Icons.class, logs the outcome with the
 * shared logger, and falls back to an empty ImageIcon when the resource is absent.
 */
package ie.galrirel.common;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

/**
 * Holds shared icons, each loaded once during class initialisation. After that, every field refers
 * to an icon and is never null.
 */
public class Icons {

	/**
	 * Must stay above the icon fields. Static fields initialise in text order and loadImage uses
	 * the logger, so a null logger here would fail class initialisation.
	 */
	private static final Logger logger = Logger.getLogger(Icons.class);
	
	/**
	 * The constructor is private and empty, so Icons cannot be instantiated and is used only
	 * through its static fields.
	 */
	private Icons() {
		
	}
	
	/**
	 * Paths start with '/', so they are absolute classpath locations resolved through the class
	 * loader of Icons.
	 */
	public static Icon EMAIL_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/mail.png");
	/**
	 * Fields typed Icon expose only the Icon interface, while fields typed ImageIcon also expose
	 * ImageIcon methods such as getImage. Both can be assigned because loadImage returns an
	 * ImageIcon.
	 */
	public static Icon RUN_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/gears_run.png");
	public static Icon OK_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/check2.png");
	public static Icon SEARCH_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/find.png");
	public static ImageIcon CAMERA_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/videocamera.png");
	public static ImageIcon EXTRACT_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/cut.png");
	public static ImageIcon DVR_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/movie.png");
	public static ImageIcon STEP_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/media_step_forward.png");
	public static ImageIcon FORWARD_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/media_fast_forward.png");
	public static ImageIcon PAUSE_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/media_pause.png");
	public static ImageIcon STOP_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/media_stop.png");
	public static ImageIcon PLAY_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/media_play.png");
	public static ImageIcon REWIND_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/media_rewind.png");
	public static ImageIcon USERS_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/users3.png");
	public static ImageIcon MONITOR_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/plasma-tv.png");
	/**
	 * This field uses the same path as RUN_SMALL, but each loadImage call builds its own
	 * ImageIcon, so the two fields hold separate objects.
	 */
	public static ImageIcon CONFIG_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/gears_run.png");
	public static ImageIcon TELLER_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/user1_monitor.png");
	public static ImageIcon COUNTER_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/cashier.png");	
	public static ImageIcon ABOUT_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/about.png");
	public static ImageIcon ALERTS_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/security_agent.png");
	public static ImageIcon REFRESH_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/refresh.png");
	public static ImageIcon HISTORY_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/history2.png");
	public static ImageIcon SAVE_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/save.png");
	public static ImageIcon MANAGE_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/wrench.png");
	public static ImageIcon PARAMS_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/cube_molecule.png");
	public static ImageIcon PRINTER_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/printer.png");
	public static ImageIcon PRINTER_LARGE = loadImage("/ie/galrirel/icons/16x16/shadow/printer.png");
	public static ImageIcon CONTRACT_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/scroll.png");
	/**
	 * The _LARGE fields here read from the 24x24 folder, and their _SMALL partners read the same
	 * file name from the 16x16 folder.
	 */
	public static ImageIcon CONTRACT_LARGE = loadImage("/ie/galrirel/icons/24x24/shadow/scroll.png");
	public static ImageIcon RETURN_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/scroll_replace.png");
	public static ImageIcon RETURN_LARGE = loadImage("/ie/galrirel/icons/24x24/shadow/scroll_replace.png");
	public static ImageIcon OFFHIRE_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/scroll_delete.png");
	public static ImageIcon OFFHIRE_LARGE = loadImage("/ie/galrirel/icons/24x24/shadow/scroll_delete.png");
	public static ImageIcon RETURN_FROM_COLLECTION_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/scroll_refresh.png");
	public static ImageIcon RETURN_FROM_COLLECTION_LARGE = loadImage("/ie/galrirel/icons/24x24/shadow/scroll_refresh.png");
	public static ImageIcon ASSIGN_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/user1_into.png");
	public static ImageIcon ASSIGN_LARGE = loadImage("/ie/galrirel/icons/24x24/shadow/user1_into.png");
	public static ImageIcon INVOICE_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/moneybag_euro.png");
	public static ImageIcon INVOICE_LARGE = loadImage("/ie/galrirel/icons/24x24/shadow/moneybag_euro.png");
	public static ImageIcon DOCKET_REPRINT_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/printer2.png");
	public static ImageIcon DOCKET_REPRINT_LARGE = loadImage("/ie/galrirel/icons/24x24/shadow/printer2.png");
	public static ImageIcon NEW_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/document_new.png");
	public static ImageIcon EDIT_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/document_edit.png");
	public static ImageIcon ADD_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/add.png");
	public static ImageIcon DELETE_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/delete2.png");
	public static ImageIcon SELECT_ALL = loadImage("/ie/galrirel/icons/16x16/shadow/table_selection_all.png");
	public static ImageIcon SELECT_NONE = loadImage("/ie/galrirel/icons/16x16/shadow/table_sql.png");
	/**
	 * This field shares its image file with INVOICE_SMALL and INVOICE_LARGE, but still gets a
	 * separate ImageIcon instance.
	 */
	public static ImageIcon PRICES_SMALL = loadImage("/ie/galrirel/icons/16x16/shadow/moneybag_euro.png");
	
	
	/**
	 * getResource gives null for a missing resource, and toExternalForm then throws
	 * NullPointerException. That is caught and an empty ImageIcon is returned, so one missing file
	 * never stops the other icons loading.
	 */
	private static ImageIcon loadImage(String url) {
		// The leading '/' makes the lookup absolute, so the package of Icons is not prefixed. For
		// example, "/ie/galrirel/icons/16x16/shadow/mail.png" is found at that exact path in any
		// classpath root, whether a directory or a jar.
		URL loadImg = Icons.class.getResource(url);
	
		try {
			// toExternalForm is the first use of loadImg, so a missing resource throws here,
			// before any ImageIcon is built. On success, the log shows the resolved location.
			logger.info("Loading icon from " + loadImg.toExternalForm());
			// The icon is created from the resolved URL rather than the raw path string, so it
			// loads from wherever the class loader found the file.
			return new ImageIcon(loadImg);
		} catch (NullPointerException nu) {
			// Only the requested path is logged, because no URL exists in this case. It is logged
			// at info level, the same as a successful load.
			logger.info("Couldn't load icon from " + url);
			// An ImageIcon built with no image reports a width and height of -1, so a component
			// given it shows no picture instead of failing.
			return new ImageIcon();
		}
	}
	
}
