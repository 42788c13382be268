package ie.galrirel.beans;

import ie.torletec.genericsearch.GenericDialogSearch;
import ie.torletec.genericsearch.GenericSearchProcessInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * A search field for any search process (GenericSearchProcessInterface): the text typed is
 * searched with F3, F9, Enter or the find button in a GenericDialogSearch. A single match is taken
 * at once, several are offered in the dialog. The row taken fills the field (the process's
 * rendered result) and fires the property set by setPropertyName; a search with no match fires
 * getNoResultPropertyName().
 */
public class GenericBeanSearch extends JPanel
{
	private final JTextField txtSearch = new JTextField();
	private final JButton btnLookup = new JButton();

	private GenericSearchProcessInterface process;
	private Object searchObj;
	private String propertyName = "genericSearch";
	private Object selectedItem;
	private Object selectedRowBean;

	public GenericBeanSearch()
	{
		super(new GridBagLayout());
		setBorder(UIManager.getBorder("ComboBox.border"));

		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		c.weighty = 1.0;
		add(txtSearch, c);

		URL icon = getClass().getResource("/ie/galrirel/icons/16x16/plain/find.png");
		if (icon != null)
			btnLookup.setIcon(new ImageIcon(icon));
		else
			btnLookup.setText("...");
		btnLookup.setFocusable(false);
		btnLookup.setMargin(new Insets(0, 0, 0, 0));
		c = new GridBagConstraints();
		c.gridx = 1;
		c.insets = new Insets(1, 1, 1, 1);
		add(btnLookup, c);

		btnLookup.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				search();
			}
		});
		txtSearch.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent evt)
			{
				int key = evt.getKeyCode();
				if (key == KeyEvent.VK_F3 || key == KeyEvent.VK_F9 || key == KeyEvent.VK_ENTER)
				{
					search();
					evt.consume();
				}
			}
		});
	}

	private void search()
	{
		if (process == null)
			return;
		GenericDialogSearch dlg = new GenericDialogSearch(process, searchObj, getText() == null ? "" : getText().trim());
		dlg.showMe();
		if (dlg.getReturnStatus() == GenericDialogSearch.RET_OK)
		{
			selectedRowBean = dlg.getSelectedRowBean();
			Object old = selectedItem;
			selectedItem = dlg.getSelectedObject();
			txtSearch.setText(process.renderedResult());
			firePropertyChange(propertyName, old, selectedItem);
		}
		else if (dlg.getReturnStatus() == GenericDialogSearch.RET_NO_RESULTS)
		{
			firePropertyChange(getNoResultPropertyName(), null, getText());
		}
	}

	/** The search process the field searches with. */
	public void setGenericSearchProcessInterface(GenericSearchProcessInterface process)
	{
		this.process = process;
	}

	/** The object the process narrows its search with (e.g. the customer). */
	public void setSearchObj(Object searchObj)
	{
		this.searchObj = searchObj;
	}

	/** The name of the property fired when a row is taken. */
	public void setPropertyName(String propertyName)
	{
		this.propertyName = propertyName;
	}

	public String getPropertyName()
	{
		return propertyName;
	}

	/** The name of the property fired when a search finds nothing. */
	public String getNoResultPropertyName()
	{
		return propertyName + " no result";
	}

	public String getText()
	{
		return txtSearch.getText();
	}

	public void setText(String text)
	{
		txtSearch.setText(text);
	}

	/** The object of the row taken (see GenericSearchProcessInterface.getSelectedObjectFromId). */
	public Object getSelectedItem()
	{
		return selectedItem;
	}

	/** The row taken. */
	public Object getSelectedRowBean()
	{
		return selectedRowBean;
	}

	public void requestFocus()
	{
		txtSearch.requestFocus();
	}

	/** Focus listeners hear the text field's focus too. */
	public synchronized void addFocusListener(java.awt.event.FocusListener l)
	{
		super.addFocusListener(l);
		if (txtSearch != null)
			txtSearch.addFocusListener(l);
	}

	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		txtSearch.setEnabled(enabled);
		btnLookup.setEnabled(enabled);
	}
}
