/*
 * Combo box listing every contact type, each shown as code and description, with the plant type
 * placed second. init builds the list and must run before remove, because types stays null until
 * then. remove drops one type and rebuilds the model from what is left.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.sales.ContactType;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class ContactTypeCombo extends JComboBox{
	
	private Vector types;

	public ContactTypeCombo(){
		super();
	}

	public void remove( ContactType bit ){
		types.remove(bit);
		setModel( new DefaultComboBoxModel(types) );
	}
	public void init(){
		types = new Vector(ContactType.getET().listAll());
		ContactType plant = ContactType.findbyPK("P");
		ContactType.findbyPK("A");
		// Plant type is always shown second in the list
		types.remove( plant );
		types.add( 1, plant );
		setModel( new DefaultComboBoxModel(types) );
		// The renderer casts every item to ContactType, which matches what init loads into the
		// model.
		setRenderer(new Renderer());
	}
	
	
	public class Renderer extends DefaultListCellRenderer{
		public Component getListCellRendererComponent(
			      JList list,
			      Object value,
			      int index,
			      boolean isSelected,
			      boolean cellHasFocus)
			{
			      super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			      setText(((ContactType)value).getCod() + " - " + ((ContactType)value).getDescription());
			      return this;
			}
	}
	
}
