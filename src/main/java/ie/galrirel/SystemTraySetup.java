package ie.galrirel;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.Icons;

import java.awt.AWTException;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * State is static, so the most recently constructed instance owns the icon and dialog used by
 * finish().
 */
public class SystemTraySetup {
	public static final String INFINITY_EXIT = "finished";
	public static final String INFINITY_START = "infinity.startup";

	private static TrayIcon trayIcon = null;
	private static TrayApplication dialog = null;

	public SystemTraySetup(final TrayApplication _dialog) {
		dialog = _dialog;

		// The icon is built only where a tray is supported; elsewhere the dialog is simply shown.
		if (SystemTray.isSupported()) {
			trayIcon = new TrayIcon(Icons.CAMERA_SMALL.getImage(), "Counter Watch", // tooltip
					dialog.getTrayMenu());

			// get the SystemTray instance
			SystemTray tray = SystemTray.getSystemTray();

			// create a action listener to listen for default action executed on
			// the tray icon
			ActionListener listener = new ActionListener() {
				public void actionPerformed(ActionEvent e) {

					dialog.setVisible(true);
					dialog.setLocationRelativeTo(null);
				}
			};

			// add the action listener to the tray icon
			trayIcon.setImageAutoSize(true);
			// The tray's default action reopens the dialog centred on screen.
			trayIcon.addActionListener(listener);

			// add the tray icon to the system tray
			try {
				tray.add(trayIcon);
				// The start event is raised only once the icon is actually in the tray.
				fireStart();
			} catch (AWTException e) {
				// Failure to add the icon aborts construction, so no start event fires.
				throw new RuntimeException(e);
			}
		} else {
			// if the system tray feature is not supported,
			// set the dialog to visible initially.
			dialog.setVisible(true);
			dialog.setLocationRelativeTo(null);
		}
	}
	


	public static void finish() {

		// The icon is removed and the exit event fired only after the user confirms, and both
		// happen before the JVM stops.
		int yn = Helper.msgBoxYesNo(dialog, "Are you sure you wish to exit?", "Exit?");
		if (yn == JOptionPane.YES_OPTION) {
			// remove the tray icon from the system tray
			if (SystemTray.isSupported())
				SystemTray.getSystemTray().remove(trayIcon);
			fireExit();
			System.exit(0);
		}
	}

	private static void fireExit() {
		// 0L and 1L differ, so listeners always receive the event.
		dialog.firePropertyChange(INFINITY_EXIT, 0L, 1L);

	}

	private static void fireStart() {
		dialog.firePropertyChange(INFINITY_START, 0L, 1L);

	}

}
