/*
 * Base main window for an application. Both constructors register the Swing error handler, give
 * the content pane a GridBagLayout and build a modal progress dialog that run() reuses for every
 * monitored task. run() shows that dialog on the calling thread while a worker thread waits for it
 * to appear, runs the task against it, hides it, and rethrows any task failure to the caller.
 * setupPage loads configuration and opens the database connection when that is enabled, then sizes
 * and centres the frame; a failure there is logged and ends the process. Static helpers install
 * the Alloy look and feel and create the local working directories.
 */
package ie.galrirel.common;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.SwingErrorHandler;
import ie.galrirel.common.task.DlgProgressMonitor_1;
import ie.galrirel.common.task.IMonitorableTask;
import ie.galrirel.common.task.ITaskRunContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

import org.apache.log4j.Logger;

public class DcsFormMain extends JFrame implements ITaskRunContext
{
	private JLabel myWallpaper;
	private ImageIcon myIcon;
	/**
	 * Read by setupPage; call setConnectToDatabase(false) before setupPage to skip creating the
	 * configuration and opening the database connection.
	 */
	private boolean databaseConnect = true;
	
	// Version defaults. Expecting subclasses to set these
	// See setVersion and setReleaseDate
	public static String myVersion = "X.X";
	/**
	 * Both version fields are static, so setVersion or setReleaseDate on any instance changes the
	 * value every instance returns.
	 */
	public static String myReleaseDate = "XX/XX/XX";
	/**
	 * Shared by every call to run(); run is synchronized, so two calls on one frame never drive
	 * the dialog at the same time.
	 */
	private DlgProgressMonitor_1 dlg;

	private GlassPane glassPane;

    private String overrideConfigName = null;
	
	public DcsFormMain()
	{
		// Only this constructor creates the local directories; both constructors create the
		// progress dialog.
		setupDirectories();
		setupConstructor();

		dlg = new DlgProgressMonitor_1(this, false);
		dlg.setModal(true);
	}
	
	public void setConnectToDatabase(boolean connect)
	{
		this.databaseConnect = connect;
	}
	public boolean getConnectToDatabase()
	{
		return this.databaseConnect;
	}

	public DcsFormMain(int width, int height)
	{
		setupConstructor();
		setSize(width, height);

		dlg = new DlgProgressMonitor_1(this, false);
		dlg.setModal(true);
	}

	private void setupConstructor()
	{
		try
		{
			SwingErrorHandler.registerHandler();

			getContentPane().setLayout (new GridBagLayout());
		}
		catch (Throwable t)
		{
			Helper.errorMessageLogged(this, t, "Error setting up page.");
			System.exit(0);
		}
	}
	
	public synchronized void run(final IMonitorableTask task, boolean cancelable) throws InvocationTargetException {
		
		dlg.reset();
		dlg.setCancelable(cancelable);
		dlg.setLocationRelativeTo(this);
			
		// Run-safe object arrays.
		final Throwable[] throwable = new Throwable[1];
		// One-element arrays let the anonymous thread write results back, because locals captured
		// by an inner class must be final.
		final Boolean[] dlgVisible = new Boolean[1]; dlgVisible[0] = Boolean.FALSE;
		
		Thread t = new Thread()
		{
			public void run()
			{
				// Wait until the progress dialog pops up.
				while (dlgVisible[0] == false)
				{
					try
					{
						SwingUtilities.invokeAndWait(new Runnable()
						{
							public void run()
							{
								dlgVisible[0] = new Boolean(dlg.isVisible());
							}
						});	
						Thread.sleep(10);
					}
					catch (Throwable t)
					{
					}
				}
				
				try
				{
					task.run(dlg);
				}
				catch (Throwable t)
				{
					throwable[0] = t;
				}
				// Runs whether the task finished or threw, and hiding the dialog is what releases
				// the caller blocked in setVisible(true).
				setDlgVisibility(false);
			}
		};
		t.start();

		// The dialog is modal, so this call returns only after the worker hides it; throwable[0]
		// is therefore already set, if the task failed, when it is read below.
		dlg.setVisible(true);
			
		if(throwable[0] != null)
		{
			// The task's exception becomes the cause and its message is copied into the wrapper.
			throw new InvocationTargetException(throwable[0], throwable[0].getMessage());
		}	
	}

	private void setDlgVisibility(final boolean v)
	{
		try
		{
			// invokeAndWait holds the worker thread until the hide has run on the event thread.
			SwingUtilities.invokeAndWait(new Runnable()
			{
				public void run()
				{
					dlg.setVisible(v);
				}
			});	
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}

	protected void setWallpaper(String fileName)
	{
		myIcon = null;
		myIcon = new ImageIcon(fileName);
		// myWallpaper exists only after createWallpaper has run, so that must be called first.
		myWallpaper.setIcon(myIcon);
	}
	
	protected void createWallpaper(String fileName, JDesktopPane desktop)
	{
		myIcon = new ImageIcon(fileName);
		myWallpaper = new JLabel(myIcon);
		myWallpaper.setBounds(0, 0, myIcon.getIconWidth(), myIcon.getIconHeight());
		// Integer.MIN_VALUE puts the wallpaper on the lowest desktop layer, beneath internal
		// frames added at higher layers.
		desktop.add(myWallpaper, new Integer(Integer.MIN_VALUE));			
	}
	

	public void setupPage(String connection, String logFile)
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int width = screenSize.width;
		int height = screenSize.height;

		// The screen size is capped at 1200 x 950 and then reduced by 40 each way; a 1920 x 1080
		// screen gives a 1160 x 910 frame.
		if(width > 1200) 
			width = 1200;
		
		if(height > 950)
			height = 950;
		
		setupPage(connection, logFile, width - 40, height - 40);
	}
	

    /**
	 * Sets the configuration file name used instead of config.ini.
	 * @param value the configuration file name
	 */
	protected void setOverrideConfigFileName(String value) {
		overrideConfigName = value;
	}
	
    protected void setupPage(String connection, String logFile, int width, int height)
	{
		try
		{
			/* ENTER presses the focused button
			 */
			InputMap im = (InputMap)UIManager.get("Button.focusInputMap");
			// This changes the Button.focusInputMap held by UIManager, so the binding reaches
			// every button that uses that map, not only buttons in this frame.
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false), "pressed");
			im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true),  "released");
			
			Helper.setMasterFrame(this);
			
			if(databaseConnect)
			{
				// The configuration is created before the connection is opened, and the connection
				// name is then made the current configuration entry.
				if(overrideConfigName != null)
					Configuration.create(overrideConfigName);
				else
					Configuration.create("config.ini");
				
				DBConnection.newConnection(connection);
				Configuration.retrieve().setCurrent(connection);
			}
			
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			// Offsets come from the width and height passed in, before the cap below; a 1920 x
			// 1080 screen with 1160 x 910 gives offsets of 380 and 85.
			int insetw = (screenSize.width - width) / 2;
			int inseth = (screenSize.height - height) / 2;
			
			if(width > 1200) 
				width = 1200;
			
			if(height > 950)
				height = 950;
			
			setLocation(insetw, inseth);
			setSize(width, height);
		}
		catch (Throwable t)
		{
			Helper.errorMessageLogged(this, t, "Error setting up page.");
			System.exit(0);
		}
	}
	
	public static AlloyLookAndFeel setupAlloy()
	{
		AlloyLookAndFeel alloyLnF = null;
		
		try
		{
			// Decoration defaults affect frames and dialogs created after this call.
			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);
			
			AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");
			alloyLnF = new AlloyLookAndFeel();
			UIManager.setLookAndFeel(alloyLnF);

			ColorUIResource disabled = new ColorUIResource(Helper.COLOR_DISABLE);
			// Gives the inactive and locked backgrounds of text fields, formatted fields and text
			// areas the same Helper.COLOR_DISABLE colour.
			UIManager.getDefaults().putDefaults(new Object[] {
				"TextField.inactiveBackground", disabled,
				"TextField.lockedBackground",   disabled,
				"FormattedTextField.inactiveBackground", disabled,
				"FormattedTextField.lockedBackground", disabled,
				"TextArea.inactiveBackground",  disabled,
				"TextArea.lockedBackground",    disabled
			});
			
			UIManager.getDefaults().put("Table.sortIconColor", new ColorUIResource(Color.DARK_GRAY));

		}
		catch (Throwable t)
		{
			Helper.errorMessageLogged(null, t, "Error setting up page.");
			System.exit(0);
		}
		
		// A failure above exits the process, so when this returns it holds the installed look and
		// feel.
		return alloyLnF;
	}
	
	public static void setupDirectories()
	{
		File dcs = null;
		
		// mkdir creates one level only, so the parent directory is made before each of its
		// subdirectories.
		dcs = new File ("c://dcs-java//");
		if (!dcs.exists()) {
			dcs.mkdir();
		}

		dcs = new File ("c://dcs-java//cache//");
		if (!dcs.exists()) {
			dcs.mkdir();
		}

		dcs = new File ("c://dcs-java//logs//");
		if (!dcs.exists()) {
			dcs.mkdir();
		}
			
		dcs = new File ("c://dcs-java//spooler//");
		if (!dcs.exists()) {
			dcs.mkdir();
		}
		
		dcs = new File ("c://dcs-java//EmailSpool//");
		if (!dcs.exists()) {
			dcs.mkdir();
		}
	}
	
	/**
	 * Set the version of this page
	 * @param version
	 */
	public void setVersion(String version)
	{
		myVersion = version;
	}
	
	/**
	 * Return the version that was set.
	 */
	public String getVersion()
	{
		return myVersion;
	}
	
	/**
	 * Set the release-date of this page
	 * This should be a string representing the date this page was
	 * last changed
	 * @param releaseDate
	 */
	public void setReleaseDate(String releaseDate)
	{
		myReleaseDate = releaseDate;
	}
	
	/**
	 * Return the release date that was set.
	 */
	public String getReleaseDate()
	{
		return myReleaseDate;
	}
	
	/**
	 * Log the two version details to the "JData" Logger.
	 * @param aVersion
	 * @param aRelease
	 */
	public void logVersionDetails(String aVersion, String aRelease)
	{
		DCSLogging.logVersionDetails(aVersion, aRelease, Logger.getLogger("JData"));
	}
}
