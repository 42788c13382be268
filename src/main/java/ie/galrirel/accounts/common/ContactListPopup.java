/*
 * Context menu for the contact table holding a single Show contacts item. Its action takes the
 * Contactable in column 0 of the selected row and starts a LoadContactable for it, titled with its
 * name. The creator decides whether the item is enabled.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.DCSTableModel;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class ContactListPopup extends JPopupMenu
{
	private JTable table = null;
	private JMenuItem show = null;
	
	public ContactListPopup(JTable table, boolean showEnabled)
	{
		this.table = table;
		
		show = new JMenuItem(new ShowContacts(table));
		show.setEnabled(showEnabled);
		add(show);
	}
	

	public class ShowContacts extends BaseAction
	{
		private JTable table = null;
		
		public ShowContacts(JTable table)
		{
			super("Show contacts...");
			
			this.table = table;
		}

		public void doAction(ActionEvent e) 
		{
			// Needs a Contactable in column 0, as the full list provides. With no row selected
			// getSelectedRow gives -1, and there is nothing to show.
			DCSTableModel model  = (DCSTableModel)table.getModel();
			int selected = table.getSelectedRow();
			if (selected < 0)
				return;
			
			Contactable contactable = (Contactable)model.getValueAt(selected, 0);
			// The same object is passed as both the type and the instance.
			new LoadContactable(contactable, contactable, contactable.getContactable()).start();
		}
	}
}
