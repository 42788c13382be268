/*
 * Gathers or prints extra documents tied to a contract's rental lines, each path gated by its own
 * system configuration flag. The attachment path re-reads the contract header by location and
 * number. It hands the header's rental lines, plus any mapped-drive identifiers, to
 * AdditionalDocumentsManager for a collated result. The print path uses the document's own rental
 * lines and prints only when the manager's dialog returns true.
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

    public List<String> getMappedDrive() {
        return mappedDrive;
    }

    public void setMappedDrive(List<String> mappedDrive) {
        this.mappedDrive = mappedDrive;
    }

    /**
     * Drive-mapping identifiers that are passed to the manager only when the list has entries.
     * Starts empty.
     */
    private List<String> mappedDrive = new ArrayList<String>(); //String identifiers for all types of network drive mappings for the users

    /**
     * Returns an empty string in four cases: emailing is disabled, the process is neither a new
     * nor a modified contract, the contract header is not found, or collating throws IOException,
     * which is logged.
     */
    public String getAdditionalDocumentsAttachment(BusinessProcess businessProcess) {
        if (!SystemConfiguration.isEmailAdditionalDocuments()) {
            return "";
        }

        List<RentalLine> rentalLines = new ArrayList<RentalLine>();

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

        if(!getMappedDrive().isEmpty()) {
            manager.setMappingDrive(getMappedDrive());
        }

        manager.buildAdditionalDocumentBeans();

        try {
            return manager.getCollatedAdditionalDocuments();
        } catch (IOException ex) {
            Logger.getLogger(AdditionalDocumentsManagerService.class.getName()).log(Level.SEVERE, null, ex);
        }
        return "";
    }

    public void handlePrintingAdditionalDocuments(BusinessProcess thisBusinessProcess) {
        if (!SystemConfiguration.isPrintAdditionalDocuments()) {
            return;
        }

        List<RentalLine> rentalLines = thisBusinessProcess.getDocument().getRentalLines();
        AdditionalDocumentsManager manager = new AdditionalDocumentsManager(rentalLines);

        // Printing runs only when the dialog returns true. An IOException while printing is logged
        // and not rethrown.
        if (manager.openAdditionalDocumentsDialog()) {
            try {
                manager.printCollatedAdditionalDocuments();
            } catch (IOException ex) {
                Logger.getLogger(AdditionalDocumentsManagerService.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
