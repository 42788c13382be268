/*
 * Offers a serial-number enquiry made of a single text field. prepareProcess passes the field's
 * trimmed contents to the process as "search_term", and getReport feeds the process's table model
 * and map into a reusable report. getEnquiryProcess creates the process lazily and must run before
 * the other two.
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

public class PnlSerialEnquiry extends JPanel implements IEnquiry
{
	private ProcessSerialEnquiry 	thisProcess;
	private RptSerialEnquiry rpt;
	
	/** Creates new form PnlSerialEnquiry */
	public PnlSerialEnquiry() 
	{
		initComponents();
		rpt = new RptSerialEnquiry();
	}

	public JComponent getGUI()
	{
		return this;
	}
	
	public void prepareProcess() {
		// Trimmed so that spaces typed around a serial do not become part of the search term.
		String serial = this.serialNumber.getText().trim();
		thisProcess.setString("search_term", serial);
	}

	public AbstractEnquiryProcess getEnquiryProcess() 
	{
		// Created on the first call only; later calls return the same process, which keeps the
		// search term set earlier.
		if (thisProcess == null){
			thisProcess = new ProcessSerialEnquiry();
		}
		return thisProcess;
	}


	public DCSReportJfree8 getReport() 
	{
		// Refills the one report built in the constructor with the process's current table model
		// and map.
		rpt.setTableModel(thisProcess.getTM());
		rpt.setMap(thisProcess.getMap());
		return rpt;
	}

	public String getEnquiryName() 
	{
		return "Serial number";
	}



	/* (non-Javadoc)
	 * @see ie.galrirel.accounts.common.IEnquiry#handleMultiDocuments(int, int[])
	 */
	public void handleMultiDocuments(int typ, int[] rows) 
	{
	}






	// Variables declaration - do not modify//GEN-BEGIN:variables
	private JLabel jLabel1;
	private JTextField serialNumber;
	// End of variables declaration//GEN-END:variables

	private void initComponents() {//GEN-BEGIN:initComponents
		jLabel1 = new JLabel();
		serialNumber = new JTextField();

		setLayout(new GridBagLayout());

		GridBagConstraints gridBagConstraints1;
		jLabel1.setText("Serial number");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.anchor = GridBagConstraints.EAST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		add(jLabel1, gridBagConstraints1);

		// Ten columns sets the field's preferred width, and horizontal fill lets it stretch across
		// its cell.
		serialNumber.setColumns(10);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(2, 2, 2, 2);
		add(serialNumber, gridBagConstraints1);

	}//GEN-END:initComponents




}
