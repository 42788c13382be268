package ie.galrirel.common;

import ie.galrirel.JData.Helper;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A jpanel which has a text field and a 'browse' button on it. Using a
 * FileDialog, the user can browse the filesystem to locate a file. The file
 * can also be obtained by typing the filename directly.
 */
public class FileChooserPanel extends JPanel
{
	/**
	 * The file last accepted from either the browse dialog or the text field. Null when nothing is
	 * chosen or the field was cleared.
	 */
	private File                 file;
    private JButton browse;
    private JTextField filename;
    private JLabel jLabel1;
    private JPanel jPanel1;

	/**
	 * Default constructor
	 */
	public FileChooserPanel()
	{
		super();
		initComponents();
	}

	/**
	 * Handle the user clicking the browse button.
	 * A FileDialog is used to choose a file.
	 */
	private void handleBrowse()
	{
		// The dialog is modal: setVisible blocks until the user closes it, so the directory and
		// file are read only after a choice is made.
		FileDialog chooser = new FileDialog(Helper.getMasterFrame(), "Import file...", FileDialog.LOAD);
       	chooser.setLocationRelativeTo(Helper.getMasterFrame());
       	chooser.setVisible(true);
       	String dir = chooser.getDirectory();
       	String fil = chooser.getFile();
       	// FileDialog returns a null file when the user cancels, and the current file is then left
       	// unchanged.
       	if (dir != null && fil != null)
		{
			File f = new File(dir+fil);

			if (f.exists() == false)
			{
				throw new ApplicationException("That file does not exist!");
			}
			else
			{
				setFile(f);
				filename.setText(dir+fil);
			}
		}
	}

	/**
	 * Enable or disable the panel (mainly for the benefit of its child
	 * components).
	 * @param	enabled		true to enable the panel, false to disable it.
	 */
	public void setEnabled(boolean enabled)
	{
		// JPanel does not pass its enabled state on to its children, so the field and button are
		// switched explicitly.
		super.setEnabled(enabled);
		filename.setEnabled(enabled);
		browse.setEnabled(enabled);
	}

	/**
	 * Handle the user setting the file directly in the text box.
	 */
	private void handleFilename()
	{
		String fil = filename.getText();

		File f = null;
		// An empty field clears the selection and sets the file to null, which listeners are told
		// about.
		if ((fil != null) && (fil.isEmpty() == false))
		{
			f = new File(fil);
	
			if (f.exists() == false)
			{
				// Puts the text back to the last accepted file before throwing, so the field never
				// shows a path that was refused.
				filename.setText(file == null ? "" : file.getAbsolutePath());
				throw new ApplicationException("File " + f.getAbsolutePath() + " does not exist!");
			}
		}
		setFile(f);
	}

	/**
	 * Set the current file.
	 * @param	f		The file.
	 */
	private void setFile(File f)
	{
		file = f;
		// The old value is always passed as null so the event fires even when the same file is
		// chosen again, since equal non-null old and new values would be suppressed.
		firePropertyChange("file", null, f);
	}

	
    /**
     * Responds to hitting the 'browse' button.
     */
	public class Browse extends AbstractAction
    {
    	/**
    	 * Default constructor.
    	 */
    	public Browse()
    	{
    		// The leading slash makes the path resolve from the classpath root rather than
    		// relative to this class's package.
    		putValue(SMALL_ICON,  new ImageIcon(FileChooserPanel.class.getResource("/ie/galrirel/icons/16x16/shadow/details.png")));
    	}

    	/**
    	 * Handle the event.
    	 * @param	event	The event.
    	 */
    	public void actionPerformed(ActionEvent event)
    	{
    		FileChooserPanel.this.handleBrowse();
    	}
    }  

	private void initComponents()
	{
		jLabel1 = new JLabel();
		jPanel1 = new JPanel();
		filename = new JTextField();
		browse = new JButton();

		setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel1.setText("Filename:");
		add(jLabel1);

		// A zero horizontal gap keeps the button flush against the text field.
		jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 5));

		filename.setColumns(40);
		// A JTextField fires its action on Enter, so typed paths are checked only when Enter is
		// pressed, not on every keystroke.
		filename.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				filenameActionPerformed(evt);
			}
		});

		jPanel1.add(filename);

		browse.setAction(new Browse());
		browse.setToolTipText("Browse...");
		// Minimum, maximum and preferred sizes are all set so that no layout can resize the square
		// button.
		browse.setMaximumSize(new Dimension(23, 23));
		browse.setMinimumSize(new Dimension(23, 23));
		browse.setPreferredSize(new Dimension(23, 23));
		jPanel1.add(browse);

		add(jPanel1);
	}

	private void filenameActionPerformed(ActionEvent evt) {
		handleFilename();
	}

}
