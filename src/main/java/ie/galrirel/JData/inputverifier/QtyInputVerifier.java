/*
 * Accepts a formatted text field only when its whole text parses as a BigDecimal that is zero or
 * positive; any other component type passes.
 */
package ie.galrirel.JData.inputverifier;

import java.math.BigDecimal;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/**
 * Verifies a quantity.
 */
public class QtyInputVerifier extends InputVerifier
{

	@Override
	public boolean verify(JComponent input) {

	    if (input == null) {
	        throw new RuntimeException("input cannot be null");
	    }

	    if (!(input instanceof JFormattedTextField)) {
	        return true;
	    }

	    JFormattedTextField jft = (JFormattedTextField) input;
	    String text = jft.getText();


	    BigDecimal val;
	    
	    try {
		// Empty text or grouped digits such as "1,000" throw here and fail verification; "-0.5"
		// parses but fails the sign check below.
		val = new BigDecimal(text);
	    }
	    catch (NumberFormatException e) {
		return false;
	    }

	    if (val.signum() == -1) {
		return false;
	    }
	    
	    return true;
	}

}
