/*
 * Popup menu for a contact table, holding a single Show contacts item whose enabled state is fixed
 * at construction.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.DCSTableModel;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class ContactListPopup extends JPopupMenu {

	private JTable table = null;
	
	private JMenuItem show = null;
	
	public ContactListPopup(JTable table, boolean showEnabled){
		super();
		this.table = table;
		show = new JMenuItem( new ShowContacts(table) );
		show.setEnabled(showEnabled);
		this.add(show);
	}
	
	
	public class ShowContacts extends BaseAction{
		private JTable table = null;
		
		public ShowContacts(JTable table){
			super("Show contacts...");
			this.table = table;
		}
		
		public void doAction(ActionEvent e){
			DCSTableModel model = (DCSTableModel)table.getModel();
			// getSelectedRow() returns -1 when no row is selected, in which case there is
			// nothing to show.
			int selected = table.getSelectedRow();
			if (selected < 0) {
				return;
			}
			// Requires the table's model to be a DCSTableModel holding a Contactable in column 0;
			// that object is passed as both first arguments to LoadContactable, whose start() is
			// then called.
			Contactable contactable = (Contactable)model.getValueAt(selected, 0);
			(new LoadContactable(contactable, contactable, contactable.getContactable())).start();
		}
	}
}
