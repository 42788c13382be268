/*
 * Edits a non-negative quantity as formatted text, checking input with QtyInputVerifier, selecting
 * all text when focus arrives and committing when focus leaves. getValue parses the text itself
 * instead of returning the committed value, and a failed commit on focus loss resets the value to
 * 1.
 */
package ie.galrirel.JData.formattedtextfields;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataBigDecimalFormatter;
import ie.galrirel.JData.inputverifier.QtyInputVerifier;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.text.ParseException;

import javax.swing.JFormattedTextField;
import javax.swing.SwingUtilities;

/**
 * A field for editing quantities
 * i.e. BigDecimal with certain precision and scales
 */
public class QtyFocusFormattedTextField extends JFormattedTextField
{

	/**
	 * Constructor 1 - default two decimal BigDecimal format
	 */
	public QtyFocusFormattedTextField()
	{
		super(Helper.getFormatBigDecimal2());
		addFocusListener(new Adapter());
		setInputVerifier(new QtyInputVerifier());
	}
	
	/**
	 * Constructor 2 - uses the given formatter
	 */
	public QtyFocusFormattedTextField(JDataBigDecimalFormatter formatter)
	{
		super(formatter);
		addFocusListener(new Adapter());
		setInputVerifier(new QtyInputVerifier());
	}
	
	@Override
	public Object getValue() {

	    // Outcomes: text "12.50" gives 12.50; text the formatter accepts but BigDecimal cannot
	    // parse gives ZERO; text the formatter rejects gives ONE.
	    if (isEditValid()) {
	        try {

			return new BigDecimal(super.getText());

	        }
	        catch (NumberFormatException num) {
	        	return BigDecimal.ZERO;
	        }
	    }
	    else {
	        return java.math.BigDecimal.ONE;
	    }
	}
	
	class Adapter extends FocusAdapter {

	    public void focusGained(FocusEvent e) {
	        // Deferred with invokeLater so the selection happens after the focus event has been
	        // processed.
	        SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
	                selectAll();
	            }
	        });
	    }
	
	    public void focusLost(FocusEvent e) {
	
	        try {
	            commitEdit();
		    // Fired only after a successful commit, letting listeners on "cancel_editing" react to
		    // the user leaving the field.
		    firePropertyChange("cancel_editing", false, true);
	
	        }
	        catch (ParseException ex) {
	            // A rejected edit is replaced by a quantity of 1 rather than left as invalid text.
	            setValue(BigDecimal.ONE);
	        }
	    }
	}
	
}
