/*
 * Attaches or prints extra documents linked to a contract's rental lines.
 * getAdditionalDocumentsAttachment returns the filename of a collated file for emailing. It
 * returns an empty string when email of these documents is off, when the process is not a new or
 * modified contract, when the Chead is not found, or when collation throws an IOException, which
 * is logged. handlePrintingAdditionalDocuments, gated on its own print setting, prints only after
 * the dialog is confirmed.
 */
package ie.torletec.util.additionaldocuments;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.torletec.hire.BusinessProcess;
import ie.torletec.hire.Chead;
import ie.torletec.hire.ProcessModifyContract;
import ie.torletec.hire.ProcessNewContract;
import ie.torletec.hire.RentalLine;
import ie.torletec.webaddressslink.AdditionalDocumentsManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AdditionalDocumentsManagerService {

    public String getAdditionalDocumentsAttachment(BusinessProcess businessProcess) {
        if (!SystemConfiguration.isEmailAdditionalDocuments()) {
            return "";
        }
        List<RentalLine> rentalLines = new ArrayList<>();
        // Only contract creation or modification reaches the lookup. Their rental lines are
        // reloaded from the stored Chead by document location and number, not taken from the
        // in-memory document.
        if (businessProcess instanceof ProcessModifyContract || businessProcess instanceof ProcessNewContract) {
            Chead chead;
            try {
                chead = Chead.findbyPK(businessProcess.getDocument().getLocation(), businessProcess.getDocument().getNumber());
            } catch (JDataNotFoundException nf) {
                return "";
            }
            rentalLines = chead.getRentalLines();
        } else {
            return "";
        }
        AdditionalDocumentsManager manager = new AdditionalDocumentsManager(rentalLines);
        // Beans must be built before getCollatedAdditionalDocuments can collate them.
        manager.buildAdditionalDocumentBeans();
        try {
            String filename = manager.getCollatedAdditionalDocuments();
            return filename;
        } catch (IOException ex) {
            Logger.getLogger(AdditionalDocumentsManagerService.class.getName()).log(Level.SEVERE, null, ex);
        }
        return "";
    }

    public void handlePrintingAdditionalDocuments(BusinessProcess thisBusinessProcess) {
        if (!SystemConfiguration.isPrintAdditionalDocuments()) {
            return;
        }
        // Unlike the email path, printing takes lines straight from the process document for any
        // process type.
        List<RentalLine> rentalLines = thisBusinessProcess.getDocument().getRentalLines();
        AdditionalDocumentsManager manager = new AdditionalDocumentsManager(rentalLines);
        // A false dialog result skips printing. An IOException is logged and not rethrown.
        if (manager.openAdditionalDocumentsDialog()) {
            try {
                manager.printCollatedAdditionalDocuments();
            } catch (IOException ex) {
                Logger.getLogger(AdditionalDocumentsManagerService.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
