/*
 * JFrame base for tray applications, with no tray menu by default, an exit that stops the JVM, and
 * a tray balloon helper.
 */
package ie.galrirel;

import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;

import javax.swing.JFrame;

public class TrayApplication extends JFrame {

	public TrayApplication() {

	}
	
	public PopupMenu getTrayMenu()
	{
		return null;
	}

	public void exit()
	{
		System.exit(0);
	}
	
	public static void message(Object msg)
	{
		// Requires at least one installed tray icon, and shows the message on the first of them.
		SystemTray.getSystemTray().getTrayIcons()[0].displayMessage("Message", msg.toString(),
				TrayIcon.MessageType.INFO);
	}
}
