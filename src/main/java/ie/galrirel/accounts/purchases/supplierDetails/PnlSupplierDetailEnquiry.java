/*
 * Holds the filter panel of the supplier detail enquiry, a contact type combo, and owns the
 * ProcessSupplierDetailEnquiry that runs the query. prepareProcess copies the chosen contact type
 * into the process before a run, getReport hands the report a table model built by the process,
 * and handleMultiDocuments passes selected row indexes to the process for label printing. The
 * enclosing frame supplies the results table through setTable after construction.
 */
package ie.galrirel.accounts.purchases.supplierDetails;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.sales.ContactType;
import ie.galrirel.accounts.salesUI.ContactTypeCombo;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSReportJfree8;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

public class PnlSupplierDetailEnquiry extends JPanel implements IEnquiry {

	// Datamembers
	private ProcessSupplierDetailEnquiry process;
	private DCSComboBoxModel thisAssetRegCBM;
	private DCSComboBoxModel dateIntervalCBM;
	private JTable table;
	private Supplier mySupplier;
	private rptSupplierDetailsReport rpt;

	// GUI components
	private JLabel jLabel4;
    private ContactTypeCombo typesCombo;

	public PnlSupplierDetailEnquiry() {
		// initComponents must run before init, because init calls initAll on the combo created
		// there.
		initComponents();
		init();
	}

	PnlSupplierDetailEnquiry(JTable table) {
		initComponents();
		this.table = table;
		init();
	}

	private void init() {
            typesCombo.initAll();
            process = new ProcessSupplierDetailEnquiry();
            getProcess().setPrepared(true);
            // Sets the value the process shows in the Suspended column; "Both" is not "Y", so rows
            // read Unsuspended, and without this call getSuspended would fail on null.
            process.setSuspended("Both");
            rpt = new rptSupplierDetailsReport();
	}

	private void initComponents() {
            typesCombo = new ContactTypeCombo();
            jLabel4 = new JLabel();

            setLayout(new GridBagLayout());

            // The handler does nothing, so a change in the combo only takes effect when
            // prepareProcess runs.
            typesCombo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    typesComboActionPerformed(evt);
                }
            });
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 1;
            gridBagConstraints.gridy = 15;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(3, 5, 2, 2);
            add(typesCombo, gridBagConstraints);

            jLabel4.setText("Contact Type");
            gridBagConstraints = new GridBagConstraints();
            gridBagConstraints.gridx = 0;
            gridBagConstraints.gridy = 15;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(3, 5, 2, 2);
            add(jLabel4, gridBagConstraints);
	}

	private void typesComboActionPerformed(ActionEvent evt) {
	}

	// Implementation of IEnquiry

	public JComponent getGUI() {
		return this;
	}

	public AbstractEnquiryProcess getEnquiryProcess() {
		return getProcess();
	}

	public void prepareProcess() {
            ContactType type = (ContactType) typesCombo.getSelectedItem();
            if (type != null) {
                // A null selection or a type whose code is "-" leaves the process's contact type
                // untouched.
                if (!type.getCod().equals("-")) {
                    getProcess().setObject(ProcessSupplierDetailEnquiry.PROPERTY_CONTACT_TYPE, type);
                }
            }
	}

	public String getEnquiryName() {
		return "Supplier Details";
	}

	public DCSReportJfree8 getReport() {
		// getTM rebuilds the column maps and assigns a new DCSTableModel on every call, so the
		// report receives that freshly built model.
		rpt.setTableModel(process.getTM());
		return rpt;
	}
	
	public void handleMultiDocuments(int typ, int[] rows){
		// The indexes refer to the process's table model, whose shadow column 1 identifies each
		// row's contact.
		process.handleMultiDocument(typ, rows);
	}

	void setTable(JTable table) {
		this.table = table;
	}

	public ProcessSupplierDetailEnquiry getProcess() {
		return process;
	}
	public Supplier getMySupplier(){
		return mySupplier;
	}

}
