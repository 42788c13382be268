/*
 * Offers every contact type in a combo box, each shown as its code, a dash and its description.
 * init must run first: it fills the shared Vector and moves the type found under key "P" to second
 * place, and remove later edits that Vector and rebuilds the model from it.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.ContactType;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class ContactTypeCombo extends JComboBox 
{
	private Vector types;
	
	public void remove(ContactType type)
	{
		types.remove(type);
		setModel(new DefaultComboBoxModel(types));
	}
	
	public void init()
	{
		types = new Vector();

		types.addAll(ContactType.getET().listAll());
		
		ContactType plant = ContactType.findbyPK("P");
		ContactType.findbyPK("A");
		
		// plant type goes second in the list
		types.remove(plant);
		// Index 1 needs at least one other type still in the Vector.
		types.add(1, plant);
		final DefaultComboBoxModel aModel = new DefaultComboBoxModel(types);
		setModel(aModel);
		setRenderer(new Renderer());
	}

	public class Renderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean selected, boolean focus)
		{
			super.getListCellRendererComponent(list, value, index, selected, focus);
			setText(((ContactType)value).getCod() + " - " + ((ContactType)value).getDescription());
			return this;
		}
	}
}
