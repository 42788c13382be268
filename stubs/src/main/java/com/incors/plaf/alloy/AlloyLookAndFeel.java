// Stand-in for the commercial Alloy look and feel (com.incors.plaf.alloy), which no registry serves:
// a plain Metal look and feel that takes the colours of the AlloyTheme set on it.
package com.incors.plaf.alloy;

import java.awt.Frame;
import java.awt.Window;
import java.util.Properties;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class AlloyLookAndFeel extends MetalLookAndFeel
{
	private static final Properties properties = new Properties();

	private AlloyTheme theme;

	public AlloyLookAndFeel()
	{
		this(new DefaultAlloyTheme());
	}

	private AlloyLookAndFeel(AlloyTheme theme)
	{
		super();
		this.theme = theme;
		setCurrentTheme(theme);
	}

	/**
	 * Keeps a setting of the look and feel (e.g. "alloy.licenseCode"); the stand-in reads none.
	 */
	public static void setProperty(String key, String value)
	{
		properties.setProperty(key, value);
	}

	public static String getProperty(String key)
	{
		return properties.getProperty(key);
	}

	/**
	 * Makes theme the current colour set. With update true and this look and feel installed, the
	 * look and feel is installed again and every open window is redrawn in the new colours.
	 */
	public void setTheme(AlloyTheme theme, boolean update)
	{
		this.theme = theme;
		setCurrentTheme(theme);
		if (update && UIManager.getLookAndFeel() == this)
		{
			try
			{
				UIManager.setLookAndFeel(this);
			}
			catch (UnsupportedLookAndFeelException e)
			{
				throw new IllegalStateException(e);
			}
			Window[] windows = Frame.getWindows();
			for (int i = 0; i < windows.length; i++)
			{
				SwingUtilities.updateComponentTreeUI(windows[i]);
			}
		}
	}

	public AlloyTheme getTheme()
	{
		return theme;
	}

	public String getName()
	{
		return "Alloy";
	}

	public String getID()
	{
		return "Alloy";
	}

	public String getDescription()
	{
		return "Stand-in for the Alloy look and feel (Metal based)";
	}
}
