/*
 * Customizes list cell rendering. The default renderer prepares each cell first, and then Vat
 * values have their text replaced while any other value keeps the default text.
 */
package ie.galrirel.common;

import ie.galrirel.accounts.common.Vat;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * VatComboRenderer
 * Renders Vat entries as code, rate and resale flag.
 */
public class VatComboRenderer extends DefaultListCellRenderer 
{
	public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean hasFocus )
	{
		// Called first so selection colours and focus are set before the text is overwritten.
		super.getListCellRendererComponent( list, value, index, isSelected, hasFocus );
		
		if( value instanceof Vat )
		{
			Vat vat = (Vat)value;
			setText( vat.getCod() + " - " + vat.getRate() + "% " + (vat.getResale_Boolean().booleanValue() ? "[Resale]" : " ") );
		}
		
		return this;
	}
}
