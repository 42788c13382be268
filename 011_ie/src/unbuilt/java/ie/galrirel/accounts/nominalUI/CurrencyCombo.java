/*
 * A JComboBox of ForeignExchange entries with a renderer that draws each entry as its code,
 * optionally followed by its description, and draws a null entry as "All". Either init replaces
 * the model with every currency that ForeignExchange.getET().listAll() returns. The plain init
 * also selects the home currency, and init(true) puts the null entry first.
 */
package ie.galrirel.accounts.nominalUI;

import ie.galrirel.accounts.common.ForeignExchange;

import java.awt.Component;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class CurrencyCombo extends JComboBox {
	
	public static final int _SHORT= 0;
	public static final int _LONG= 1;
	
	/**
	 * Read by the renderer each time a cell is painted, so a later setDescription shows on the
	 * next repaint.
	 */
	private int description= _LONG;
	
	public CurrencyCombo() {
		super();
		// The one-argument constructor chains here, so every instance gets the renderer.
		setRenderer(new Renderer());
	}

	public CurrencyCombo(int description) {
		this();
		this.description= description;
	}
	
	/**
	 * Set the level of description, either _SHORT or _LONG
	 */
	public void setDescription(int description) {
		this.description= description;
	}
	
	public void init() {
		Vector vector= new Vector(ForeignExchange.getET().listAll());
		ComboBoxModel model= new DefaultComboBoxModel(vector);
		setModel(model);
		setSelectedCurrency(ForeignExchange.getHomeCurrency());
	}
	
	public void init(boolean includeAll) {
		// DefaultComboBoxModel selects its first element, so with includeAll the null "All" entry
		// starts selected.
		Vector vector= new Vector(ForeignExchange.getET().listAll());
		if( includeAll )
			vector.add(0, null);
		ComboBoxModel model= new DefaultComboBoxModel(vector);
		setModel(model);
	}
	
	public ForeignExchange getSelectedCurrency() {
		return (ForeignExchange)getSelectedItem();
	}
	
	/**
	 * Matches by currency code rather than by object identity, so an equal-coded instance from
	 * another lookup still finds its entry.
	 */
	public void setSelectedCurrency(ForeignExchange c) {
		if( c != null ){
			ComboBoxModel model= getModel();
			for( int i= 0; i < model.getSize(); i++ ){
				ForeignExchange item= (ForeignExchange)model.getElementAt(i);
				// the "All" entry is null
				if( item != null && (c.getCod()).equals(item.getCod()) ){
					setSelectedIndex(i);
					return;
				}
			}
		}
		// we must set the item to something if c == null
		setSelectedIndex(0);
	}
	
	/**
	 * An inner class so it can read the enclosing combo's description level.
	 */
	public class Renderer extends DefaultListCellRenderer {
		
		public Component getListCellRendererComponent(
			JList list, 
			Object value, 
			int index, 
			boolean isSelected, 
			boolean cellHasFocus) {
				// The superclass call sets colours and selection highlighting; the text is then
				// overridden, and values that are not ForeignExchange keep the text it set.
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if( value == null )
					setText("All");
				else if( value instanceof ForeignExchange ){
					ForeignExchange fx= (ForeignExchange)value;
					String text= fx.getCod();
					if( description == _LONG )
						text+= " "+ fx.getDescription();
					
					setText(text);
				}
				return this;
		}
	}
	
}
