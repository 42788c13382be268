/*
 * Accepts a formatted text field only if its text parses as a BigDecimal within an inclusive
 * range; other component types always pass.
 */
package ie.galrirel.common;

import java.math.BigDecimal;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

public class BDRangeInputVerifier extends InputVerifier {

    BigDecimal loBoundary = null;
    BigDecimal hiBoundary = null;

    public BDRangeInputVerifier() {
    }
    
    public BDRangeInputVerifier(BigDecimal aLoBoundary, BigDecimal aHiBoundary) {
        // Orders the two bounds, so (10, 1) is stored as 1 to 10. Both must be non-null or
        // compareTo throws NullPointerException.
        if (aLoBoundary.compareTo(aHiBoundary) < 0) {
            loBoundary = aLoBoundary;
            hiBoundary = aHiBoundary;
        } else {
            loBoundary = aHiBoundary;
            hiBoundary = aLoBoundary;
        }
    }

    @Override
    public boolean verify(JComponent input) {
        if (input == null) throw new RuntimeException("input cannot be null");
        if (!(input instanceof JFormattedTextField)) return true;
        JFormattedTextField jft = (JFormattedTextField)input;
        String text = jft.getText();
        BigDecimal val;
        try {
            // Empty or non-numeric text, such as "1,000", fails here and rejects the field.
            val = new BigDecimal(text);
        } catch (NumberFormatException nfe) {
            return false;
        }
        if (loBoundary == null && hiBoundary == null) return true;
        boolean valid = true;
        // With bounds 1 and 10, "10" passes and "10.5" fails because it compares greater than
        // hiBoundary.
        if (val.compareTo(loBoundary) < 0) valid = false;
        if (val.compareTo(hiBoundary) > 0) valid = false;
        return valid;
    }
}
