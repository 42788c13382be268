package ie.galrirel.common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter for the files of one extension, e.g. ("exe", "Applications"); folders
 * always show.
 */
public class DCSFileFilter extends FileFilter
{
	private final String extension;
	private final String description;

	public DCSFileFilter(String extension, String description)
	{
		this.extension = extension.startsWith(".") ? extension.substring(1) : extension;
		this.description = description;
	}

	public boolean accept(File f)
	{
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	public String getDescription()
	{
		return description + " (*." + extension + ")";
	}
}
