package ie.galrirel.beans;

import ie.galrirel.accounts.purchases.PLPaymentType;

import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

public class BeanPaymentMethodCombo extends JComboBox{

	private Vector v;
	private DefaultComboBoxModel model;
	
	public BeanPaymentMethodCombo(){
		// DefaultComboBoxModel keeps this Vector as its item list, so later edits to v change what
		// the combo shows.
		v = new Vector(PLPaymentType.listAll());		
		init();
	}
	
	
	public void init(){
		System.out.println("loading payment methods");
		model = new DefaultComboBoxModel(v);
		this.setModel(model);
		this.setRenderer(new PaymentComboRenderer());
	}
	/**
	 * Add entry labeled All to the combo
	 *
	 */
	public void addAllEntry(){
		// Inserted as a String at index 0; the renderer shows String entries as they are.
		v.add(0, "All");	
	}
	
	/**
	 * @return ret The PLPaymentType mapped to the description String
	 *         shown in the combo drop down list.
	 */
	public PLPaymentType getSelectedPaymentType(){
		Object o = super.getSelectedItem();
		// Returns null when nothing or the All entry is selected.
		return (o instanceof PLPaymentType) ? (PLPaymentType)o : null;
	}
	
	
	/**
	 * @param type The PLPaymentType to be selected. Equivalent to setSelectedItem(Object)
	 */
	public void setSelectedPaymentType(PLPaymentType type){
		 super.setSelectedItem(type);
		 System.out.println("set type: " + type.getDescription());
	}
	
	public void removePaymentType(PLPaymentType type){
		model.removeElement(type);
	}
	
	
	public class PaymentComboRenderer extends DefaultListCellRenderer {

	    public Component getListCellRendererComponent(JList list,
	            									  Object value, // value to display
	            									  int index, // cell index
	            									  boolean isSelected, // is the cell selected
	         										  boolean cellHasFocus) // the list and the cell have the focus
	    {
	        // The superclass call sets colours and selection state; the text is then replaced for
	        // known entry types.
	        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	        
			//  Set the text. The ListCellRenderer is buried inside the drop-down list
			//  so we can't call setText(...) effectively, we have to set the text on
			//  the ListCellRenderer, which is returned to the JList.
	        
		    if(value instanceof PLPaymentType){
		    	PLPaymentType type = (PLPaymentType)value;
		    	
		    	String str = type.getDescription();
		    		setText(str);
		    }
		    else if(value instanceof String){
		    	setText(value.toString());
		    }
		       
	        return this;
	    }
	}
}
