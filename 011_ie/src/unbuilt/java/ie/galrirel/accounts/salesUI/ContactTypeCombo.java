/*
 * Fills a combo box with three contact types looked up by key and shows each as its code, a dash
 * and its description. init must run before remove, because remove edits the vector that init
 * creates and then rebuilds the model from it.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.ContactType;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class ContactTypeCombo extends JComboBox {

	private Vector types;

	public void remove(ContactType type) {
		types.remove(type);
		setModel(new DefaultComboBoxModel(types));
	}

	public void init() {
		types = new Vector();

		ContactType plant = ContactType.findbyPK("P");
		ContactType accounts = ContactType.findbyPK("A");
		ContactType other = ContactType.findbyPK("B");

		// The list order is accounts, plant, other, which differs from the lookup order above.
		types.add(accounts);
		types.add(plant);
		types.add(other);

		setModel(new DefaultComboBoxModel(types));
		setRenderer(new Renderer());
	}

	public class Renderer extends DefaultListCellRenderer {

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean selected, boolean focus) {

			super.getListCellRendererComponent(list, value, index, selected,
					focus);

			// Every entry must be a ContactType, since the value is cast without a check.
			setText(((ContactType) value).getCod() + " - "
					+ ((ContactType) value).getDescription());

			return this;
		}
	}

}
