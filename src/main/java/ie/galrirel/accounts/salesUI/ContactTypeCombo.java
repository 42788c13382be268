/*
 * Combo box of contact types looked up by code and shown as code and description, with an optional
 * leading null entry rendered as All. init must run before remove or initAll, since both work on
 * the vector it creates.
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
	
	/**
	 * A new model is built over the changed vector so the list refreshes; DefaultComboBoxModel
	 * then selects the first remaining entry.
	 */
	public void remove(ContactType ct) {
		types.remove(ct);
		setModel(new DefaultComboBoxModel<ContactType>(types));
	}
	
	/**
	 * Each call starts a fresh vector, and the display order is codes A, P, B, M, - whatever order
	 * they are looked up in.
	 */
	public void init() {	
		types = new Vector<>();

		ContactType plant  = ContactType.findbyPK("P");
		ContactType accounts = ContactType.findbyPK("A");;
		ContactType other = ContactType.findbyPK("B");
		ContactType marketing = ContactType.findbyPK("M");
		ContactType emailAllDocuments = ContactType.findbyPK("-");
	
		types.add(accounts);
		types.add(plant);
		types.add(other);
		types.add(marketing);
		types.add(emailAllDocuments);

		setModel(new DefaultComboBoxModel<ContactType>(types));
		
		setRenderer(new Renderer());
	}
	

	/**
	 * As init, with an "All" entry (a null item) first, selected, for enquiries.
	 */
	public void initAll() {
		init();
		// The null goes at the front of the vector init built, so later remove calls keep it in
		// place.
		types.add(0, null);
		setModel(new DefaultComboBoxModel<ContactType>(types));
		setSelectedIndex(0);
	}

	public class Renderer extends DefaultListCellRenderer {
		
		public Renderer() {
			super();
		}
	
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list,value,index,isSelected,cellHasFocus);
			
	        // Every list value must be a ContactType, or null for "All".
	        setText(value == null ? "All" : ((ContactType)value).getCod() + " - " + ((ContactType)value).getDescription());
	       
	        return this;
		}
	}

}
