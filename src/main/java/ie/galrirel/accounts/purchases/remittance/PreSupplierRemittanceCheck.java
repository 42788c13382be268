package ie.galrirel.accounts.purchases.remittance;

import ie.galrirel.JData.Helper;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A class to validate supplier's contact details before running a supplier remittance run.
 * Currently just checks for duplicate supplier account contacts.
 */
public class PreSupplierRemittanceCheck {

    /**
     * Starts true and is only ever cleared, so a failure stays recorded on this instance for later
     * calls.
     */
    private boolean preCheckPassed = true;

    /**
     * Run all of the current checks.
     * 
     * @return true if all checks passed
     */
    public boolean checkPassed() {
	try {
	    checkForDuplicateSupplierContactsOfTypeAccount();
	} catch (SQLException ex) {
	    // An SQL failure is logged, not rethrown; the result then reflects only the rows read
	    // before the failure.
	    Logger.getLogger(PreSupplierRemittanceCheck.class.getName()).log(Level.SEVERE, null, ex);
	}
	return preCheckPassed;
    }

    /**
     * Check for duplicate supplier account contacts. 
     * If duplicates are found add these to a message list for the  user.
     * 
     * @throws SQLException 
     */
    private void checkForDuplicateSupplierContactsOfTypeAccount() throws SQLException {
	StringBuilder suppliersMsg = new StringBuilder("The Following Suppliers have duplicate Account Contacts.\n"
		+ "Please resolve before running remittance.\n\n");
	// One row per supplier holding more than one contact of type 'A'.
	ResultSet resultset = Helper.executeQuery("select supplier,typ,count(*) \n"
		+ "from scontact\n"
		+ "where typ = 'A'\n"
		+ "group by 1,2\n"
		+ "having count(*) > 1");
	while (resultset.next()) {
	    preCheckPassed = false;
	    suppliersMsg.append(resultset.getString("supplier")).append("\n");
	}
	// The message box appears only when at least one supplier was listed.
	if (!preCheckPassed) {
	    Helper.msgBoxE(Helper.getMasterFrame(), suppliersMsg.toString(), "Duplicate Supplier Account Contacts Found");
	}
    }

}
