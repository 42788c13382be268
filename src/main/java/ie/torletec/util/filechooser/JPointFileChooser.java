package ie.torletec.util.filechooser;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * A file chooser that opens in the directory the last file was chosen from, for as long as the
 * program runs.
 */
public class JPointFileChooser extends JFileChooser
{
	private static File lastDirectory = null;

	public JPointFileChooser()
	{
		super(lastDirectory);
	}

	@Override
	public void approveSelection()
	{
		File selected = getSelectedFile();
		if (selected != null)
		{
			lastDirectory = selected.isDirectory() ? selected : selected.getParentFile();
		}
		super.approveSelection();
	}
}
