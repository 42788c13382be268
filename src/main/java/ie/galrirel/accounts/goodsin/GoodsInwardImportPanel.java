/*
 * Wraps a FileChooserPanel and re-fires its "file" property change as this panel's own "file"
 * property, so the frame needs only one listener. setEnabled is passed through to the chooser, so
 * disabling the panel blocks new choices.
 */
package ie.galrirel.accounts.goodsin;

import ie.galrirel.common.FileChooserPanel;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class GoodsInwardImportPanel extends JPanel
{
	private FileChooserPanel chooser = new FileChooserPanel();
	private Collection gis;
	private File file;
	
	public GoodsInwardImportPanel()
	{
		initComponents();
		// initComponents must run first, because init adds the chooser under the BorderLayout set
		// there.
		init();
	}
	
	private void init()
	{
		chooser.addPropertyChangeListener(new FileListener());
		add(chooser, BorderLayout.NORTH);
	}
	
	private void setFile(File file)
	{
		File old = this.file;
		this.file = file;
		// Component.firePropertyChange skips events whose old and new values are equal and
		// non-null, so choosing the same file again fires nothing.
		firePropertyChange("file", old , file);
	}
	
	public class FileListener implements PropertyChangeListener
	{
		public void propertyChange(PropertyChangeEvent event)
		{
			String name = event.getPropertyName();
			if(name == "file")
			{
				setFile((File)event.getNewValue());
			}
		}
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		chooser.setEnabled(enabled);
	}

	private void initComponents()
	{
		this.setLayout(new BorderLayout());
		this.setBorder(BorderFactory.createTitledBorder("Select"));
	}
}
