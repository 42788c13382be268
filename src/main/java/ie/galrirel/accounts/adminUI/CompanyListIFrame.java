/*
 * A single internal frame that lists companies by name, with an edit button that opens
 * CompanyDetailsIFrame for the selected row. buildModel loads every company through
 * Company.getET().listAll and wraps the list in a BeanTableModel. The table's columns come from
 * getColumns, which maps the header "Company" to the bean property "nam". Edit and New both hand
 * off to the Load worker, which gets the details frame in construct and shows it in finished.
 * deleteRows marks each chosen company as deleted and saves it.
 */
package ie.galrirel.accounts.adminUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.JData.WrappedException;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.action.BaseAction;
import ie.galrirel.beans.EditButton;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSManagementIFrame;
import ie.galrirel.common.SwingWorker;
import ie.galrirel.common.map.LinkedMap;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.logging.Level;

import javax.swing.table.TableModel;

public class CompanyListIFrame extends DCSManagementIFrame {

    /**
     * Shared instance, kept until close() clears it.
     */
    private static CompanyListIFrame iframe = null;
    /**
     * Field initialisers run before the constructor body, so columns is already set when init
     * builds the model.
     */
    private LinkedMap columns = getColumns();

    /** Creates a new instance of CompanyListIFrame */
    private CompanyListIFrame() {
        init();
    }

    public void close() {
        iframe = null;
    }

    public static CompanyListIFrame getInstance() {
        if (iframe == null) iframe = new CompanyListIFrame();
        return iframe;
    }

    public void init() {
        setTitle("Company List");
        setTableTitle("Companies");
        setSize(400, 400);

        addSideButton(new EditButton(new Edit()));

        setModel(loadModel());
    }

    public TableModel buildModel() {
        List companies = Company.getET().listAll();
        return new BeanTableModel(companies, columns);
    }

    /**
     * Companies are marked and saved one at a time, so if a save fails the loop stops and the rows
     * before it stay saved as deleted.
     */
    public void deleteRows(int[] rows) {
        for (int i=0; i<rows.length; i++) {
            Company company = (Company) ((BeanTableModel) getModel()).getBean(rows[i]);
            company.setDeleted();
            try { company.save(); } catch (JDataUserException jd) {throw new WrappedException(jd); }
        }
    }

    public LinkedMap getColumns() {
        LinkedMap map = new LinkedMap();
        // Key is the column header, value the bean property read for each row.
        map.put("Company", "nam");
        return map;
    }

    public Object getSelected() {
        int row = getSelectedRow();
        // -1 means no row is selected; Edit turns the resulting null into a message for the user.
        if (row == -1) return null;

        BeanTableModel model = (BeanTableModel) getModel();
        return model.getBean(row);
    }

    public class Edit extends BaseAction {
        public void doAction(ActionEvent e) {
            Company company = (Company) CompanyListIFrame.this.getSelected();
            if (company == null) {
                throw new ApplicationException("Please select a company before attempting to edit!");
            }

            Helper.log(Level.INFO, "Edit company " + company.getNam());
            Load l = new Load(company);
            // The details frame is not opened directly but through the Load worker, which shows it
            // once construct has obtained it.
            l.start();
        }
    }

    public class New extends BaseAction {
        public void doAction(ActionEvent e) {
            Helper.log(Level.INFO, "New company");
            Load l = new Load();
            l.start();
        }
    }

    public class Load extends SwingWorker {
        /**
         * Left null by the no-argument constructor used for New, which gives a blank details form.
         */
        private Company company;
        private CompanyDetailsIFrame ifrm = null;

        public Load() {
        }

        public Load(Company company) {
            this.company = company;
        }

        public Object construct() {
            ifrm = CompanyDetailsIFrame.getInstance(company);
            return null;
        }

        public void finished() {
            // The frame is shown only if construct obtained one.
            if (ifrm != null) ifrm.showMe(false);
        }
    }
}
