/*
 * Supplies EmailDetailsDialog with the fixed subject, default body text and classpath
 * text-resource path for emailing a statement of account.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.UI.EmailDetailsDialog;

public class DlgStatementEmailDetails extends EmailDetailsDialog {
    
    /**
     * A tab-indented body that, unlike the credit-letter text, ends with a contact line and no
     * trailing newline.
     */
    private static final String DEFAULT_TEXT = "\tPlease find attached your Statement of Account\n" +
			"\n" +
			"\tIn order to open the attached PDF file you will need the software Adobe\n" +
			"Acrobat reader, which is available free of charge.\n" +
			"\n" +
			"\tFor instructions of how to download and install this software onto your\n" +
			"computer please visit http//www.adobe.com/products/acrobat/readstep2.html\n" +
			"\n" +
			"\tAlternatively please contact us at EMAIL@YOUR.ADDRESS or telephone our\n" +
			"Accounts Dept. on PHONE";
    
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
        // Shares both this path and the subject with DlgStatementCreditLetterDetails.
        return "ie/torletec/hire/report/text/statement_email.txt";
    }
    
}
