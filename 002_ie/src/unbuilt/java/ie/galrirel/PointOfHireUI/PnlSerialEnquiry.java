/*
 * Swing panel that collects a serial number for a shared enquiry framework through IEnquiry. The
 * constructor builds the label and field and creates one report reused on each call.
 * getEnquiryProcess creates the process lazily, and prepareProcess and getReport use that field
 * directly, so getEnquiryProcess must run before either or they throw NullPointerException.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.report.RptSerialEnquiry;
import ie.galrirel.report.serial.ProcessSerialEnquiry;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PnlSerialEnquiry extends JPanel implements IEnquiry {

	/**
	 * Null until the first getEnquiryProcess call, after which the same instance is returned every
	 * time.
	 */
	private ProcessSerialEnquiry thisProcess;
    private RptSerialEnquiry rpt;
	
	private JLabel jLabel1;
    private JTextField serialNumber;
	
	
    public PnlSerialEnquiry() {
        initComponents();
        rpt = new RptSerialEnquiry();
	}

	public JComponent getGUI(){
        return this;
    }
	
	public void prepareProcess() {
		// Trimming turns "  AB12 " into "AB12"; an empty field still passes an empty search term.
		String serial = serialNumber.getText().trim();
        thisProcess.setString("search_term", serial);
	}
	
    public AbstractEnquiryProcess getEnquiryProcess() {
        if(thisProcess == null) {
            thisProcess = new ProcessSerialEnquiry();
        }
        return thisProcess;
    }

	public DCSReportJfree8 getReport() {
		// Copies the process's current table model and map, so it reflects only results already
		// produced.
		rpt.setTableModel(thisProcess.getTM());
        rpt.setMap(thisProcess.getMap());
        return rpt;
	}

	public String getEnquiryName() {
		return "Serial number";
	}

    /**
     * Deliberately empty: this enquiry takes no action on selected rows.
     */
    public void handleMultiDocuments(int typ, int[] rows) {}

	private void initComponents() {

		jLabel1 = new JLabel();
		serialNumber = new JTextField();

		setLayout(new GridBagLayout());

		jLabel1.setText("Serial number");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(jLabel1, gridBagConstraints);

		serialNumber.setColumns(10);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		add(serialNumber, gridBagConstraints);

	}



}
