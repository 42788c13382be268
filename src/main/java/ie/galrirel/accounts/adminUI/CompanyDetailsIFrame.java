/*
 * Shows one OK/Cancel internal frame for creating or editing a company, built around a
 * CompanyDetailsPanel. getInstance keeps a single frame in a static field until close() clears it,
 * so while that frame exists it is returned whatever company is passed. process either takes the
 * panel's values as a new company or copies them onto the edited one. It then checks them with
 * valid, saves, passes the new name to frmMain_1 and disposes the frame. Validation failures come
 * out as ApplicationException rather than a false return.
 */
package ie.galrirel.accounts.adminUI;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.frmMain_1;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSManagementIFrame;

import java.awt.Dimension;

import javax.swing.table.TableModel;

public class CompanyDetailsIFrame extends DCSManagementIFrame {

    /**
     * Shared instance; it stays set until close() runs, and until then getInstance ignores its
     * argument.
     */
    private static CompanyDetailsIFrame frame = null;
    /**
     * The company being edited; null means process will save the Company built by the panel as a
     * new one.
     */
    private Company company = null;
    private CompanyDetailsPanel panel = null;

    /** Creates a new instance of CompanyDetailsIFrame */
    private CompanyDetailsIFrame() {
        init();
    }

    private CompanyDetailsIFrame(Company company) {
        this.company = company;
        init();
    }

    /**
     * Only the company from the first call counts: after opening company A, asking for company B
     * before close() still returns the frame showing A.
     */
    public static CompanyDetailsIFrame getInstance(Company company) {
        if (frame == null) {
            if (company == null) frame = new CompanyDetailsIFrame();
            else frame = new CompanyDetailsIFrame(company);
        }

        return frame;
    }

    public void init() {
        setTitle("Company");
        setMode(_MODE_OK_CANCEL);
        setToolbarVisible(false);

        // The panel is built from company, which is why the constructor assigns company before
        // calling init.
        panel = new CompanyDetailsPanel(company);
        setTopPanel(panel);
        setTableVisible(false);

        setSize(350, 260);
        setMinimumSize(new Dimension(350, 260));
    }

    public void close() {
        // Clearing the static lets the next getInstance build a fresh frame; the frame itself is
        // not disposed here.
        frame = null;
    }

    public TableModel buildModel() {
        return null;
    }

    public void process() {
        if (company == null) company = panel.getCompany();
        else {
            // Values are copied onto the existing object rather than replacing it, so that object
            // is the one saved; only name, address lines, phone and fax are copied.
            Company changed = panel.getCompany();
            company.setNam(changed.getNam());
            company.setAdd1(changed.getAdd1());
            company.setAdd2(changed.getAdd2());
            company.setAdd3(changed.getAdd3());
            company.setAdd4(changed.getAdd4());
            company.setPhone(changed.getPhone());
            company.setFax(changed.getFax());
        }

        try {
            if (valid(company)) {
                company.save();
                // The main window gets the name only after save has returned without an exception.
                frmMain_1.updateCompany(company.getNam());
                dispose();
            }
        } catch(JDataUserException jd) {
            // The checked persistence exception is rewrapped unchecked so process need not declare
            // it.
            throw new WrappedException(jd);
        }
    }

    public boolean valid(Company company) {
        // Each check throws on null or on text that is blank after trimming, and the first failing
        // field decides the message; Add2 to Add4 are not checked.
        if ((company.getNam() == null) || (company.getNam().trim().length() == 0)) throw new ApplicationException("Please enter a valid name!");
        else if ((company.getAdd1() == null) || (company.getAdd1().trim().length() == 0)) throw new ApplicationException("There must be at least one line on the address!");
        else if ((company.getPhone() == null) || (company.getPhone().trim().length() == 0)) throw new ApplicationException("Please enter a valid phone number!");
        else if ((company.getFax() == null) || (company.getFax().trim().length() == 0)) throw new ApplicationException("Please enter a valid fax number!");

        return true;
    }
}
