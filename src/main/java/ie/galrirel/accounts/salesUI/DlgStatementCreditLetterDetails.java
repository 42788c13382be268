/*
 * Supplies EmailDetailsDialog with the fixed subject, default body text and classpath
 * text-resource path for emailing a letter about the balance due on an account.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.UI.EmailDetailsDialog;

public class DlgStatementCreditLetterDetails extends EmailDetailsDialog {
    
    /**
     * A tab-indented body that ends with a blank line. It is returned by getDefaultText.
     */
    private static final String DEFAULT_TEXT = "\tPlease find attached the letter showing the balance due on your account.\n" +
			"\n" +
			"\tIn order to open the attached PDF file you will need the software Adobe\n" +
			"Acrobat reader, which is available free of charge.\n" +
			"\n" +
			"\tFor instructions of how to download and install this software onto your\n" +
			"computer please visit http//www.adobe.com/products/acrobat/readstep2.html\n" +
			"\n";
    
    @Override
    protected String getDefaultSubject() {
        return "E-Billing Service";
    }
    
    @Override
    protected String getDefaultText() {
        return DEFAULT_TEXT;
    }
    
    @Override
    protected String getDefaultTextResource() {
        // This is the same resource path as DlgStatementEmailDetails uses, so changing that
        // resource affects both dialogs.
        return "ie/torletec/hire/report/text/statement_email.txt";
    }
    
}
