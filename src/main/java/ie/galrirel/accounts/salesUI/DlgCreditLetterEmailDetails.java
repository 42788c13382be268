package ie.galrirel.accounts.salesUI;

import ie.galrirel.accounts.UI.EmailDetailsDialog;

/**
 * Default subject and body for emailing a credit control letter. The callers usually replace the
 * body with the chosen letter's text.
 */
public class DlgCreditLetterEmailDetails extends EmailDetailsDialog {

    private static final String DEFAULT_TEXT = "\tPlease find attached a letter regarding your account.\n" +
			"\n" +
			"\tIn order to open the attached PDF file you will need the software Adobe\n" +
			"Acrobat reader, which is available free of charge.\n" +
			"\n" +
			"\tFor instructions of how to download and install this software onto your\n" +
			"computer please visit http//www.adobe.com/products/acrobat/readstep2.html\n" +
			"\n";

    @Override
    protected String getDefaultSubject() {
        return "Your Account";
    }

    @Override
    protected String getDefaultText() {
        return DEFAULT_TEXT;
    }
}
