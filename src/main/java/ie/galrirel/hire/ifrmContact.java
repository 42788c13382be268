/*
 * Shows one report contact in an internal frame titled "Report Contact". The contact is loaded by
 * its nsuk key through HireContact, then the Swing components are built, and then the contact's
 * name, e-mail, type and four report-format flags are copied into them. Field values are copied
 * one way, from the contact into the form.
 */
package ie.galrirel.hire;

import ie.galrirel.common.DCException;

import java.util.HashMap;

public class ifrmContact extends javax.swing.JInternalFrame {
	/**
	 * The contact loaded in the constructor, and the only source that displayHireContact reads
	 * from.
	 */
	private HireContact hContact = null;

	private javax.swing.JCheckBox chkExcel;

	private javax.swing.JPanel pnl_Footer;

	private javax.swing.JCheckBox chkPDF;

	private javax.swing.JCheckBox chkAccess;

	private javax.swing.JLabel lblName;

	private javax.swing.JButton butSave;

	private javax.swing.JPanel pnl_ReportFormat;

	private javax.swing.JTextField txtName;

	private javax.swing.JButton butCancel;

	private javax.swing.JLabel lblType;

	private javax.swing.JTextField txtEmail;

	private javax.swing.JTextField txtType;

	private javax.swing.JLabel lblEmail;

	private javax.swing.JCheckBox chkCSV;

	/**
	 * Loads the contact with the given nsuk and shows it in the form.
	 */
	public ifrmContact(int nsuk) throws DCException {
		// HireContact is given a map of lookup values. Here the map holds only the nsuk key, boxed
		// as an Integer.
		HashMap map = new HashMap();
		map.put("nsuk", new Integer(nsuk));
		// The DCException is rethrown unchanged. Because loading happens before initComponents, a
		// failed load leaves no components built.
		try {
			hContact = new HireContact(map);
		} catch (DCException dce) {
			throw dce;
		}
		// This must come before displayHireContact, which writes into the text fields and check
		// boxes created here. Reversing the two calls would hit null fields.
		initComponents();
		displayHireContact();
		map = null;
	}

	private void displayHireContact() {
		// The name, e-mail and type values are trimmed before display. trim() is called on each
		// one, so the contact must supply non-null values for all three.
		this.txtName.setText(hContact.getNam().trim());
		this.txtEmail.setText(hContact.getEmail().trim());
		this.txtType.setText(hContact.getTyp().trim());
		// A format box is ticked only when its flag equals exactly "Y". Null, "N", lowercase "y"
		// or any other value leaves it unticked. The same rule applies to the CSV, Excel and
		// Access flags below.
		if (hContact.getPdf() != null) {
			if (hContact.getPdf().equals("Y")) {
				this.chkPDF.setSelected(true);
			} else {
				this.chkPDF.setSelected(false);
			}
		} else {
			this.chkPDF.setSelected(false);
		}
		if (hContact.getCsv() != null) {
			if (hContact.getCsv().equals("Y")) {
				this.chkCSV.setSelected(true);
			} else {
				this.chkCSV.setSelected(false);
			}
		} else {
			this.chkCSV.setSelected(false);
		}
		if (hContact.getXsl() != null) {
			if (hContact.getXsl().equals("Y")) {
				this.chkExcel.setSelected(true);
			} else {
				this.chkExcel.setSelected(false);
			}
		} else {
			this.chkExcel.setSelected(false);
		}
		if (hContact.getMdb() != null) {
			if (hContact.getMdb().equals("Y")) {
				this.chkAccess.setSelected(true);
			} else {
				this.chkAccess.setSelected(false);
			}
		} else {
			this.chkAccess.setSelected(false);
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		java.awt.GridBagConstraints gridBagConstraints;

		lblName = new javax.swing.JLabel();
		txtName = new javax.swing.JTextField();
		lblEmail = new javax.swing.JLabel();
		txtEmail = new javax.swing.JTextField();
		lblType = new javax.swing.JLabel();
		txtType = new javax.swing.JTextField();
		pnl_ReportFormat = new javax.swing.JPanel();
		chkPDF = new javax.swing.JCheckBox();
		chkCSV = new javax.swing.JCheckBox();
		chkExcel = new javax.swing.JCheckBox();
		chkAccess = new javax.swing.JCheckBox();
		pnl_Footer = new javax.swing.JPanel();
		butSave = new javax.swing.JButton();
		butCancel = new javax.swing.JButton();

		// The content pane is a three-column grid. Column 0 holds right-aligned labels, column 1
		// holds the input fields, and column 2 holds the report-format panel beside them. Row 3
		// holds the button footer.
		getContentPane().setLayout(new java.awt.GridBagLayout());

		setTitle("Report Contact");
		lblName.setText("Name");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// Only the first row gets an 18-pixel top inset; the later rows use 10. This leaves extra
		// space under the frame's title bar.
		gridBagConstraints.insets = new java.awt.Insets(18, 10, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		getContentPane().add(lblName, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(18, 20, 0, 0);
		// weightx 1.0 together with HORIZONTAL fill makes the text-field column take any extra
		// width when the frame is resized. The label and format-panel columns have weight 0 and
		// stay at their natural width.
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(txtName, gridBagConstraints);

		lblEmail.setText("E-Mail");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		getContentPane().add(lblEmail, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(10, 20, 0, 0);
		gridBagConstraints.weightx = 1.0;
		getContentPane().add(txtEmail, gridBagConstraints);

		lblType.setText("Type");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		getContentPane().add(lblType, gridBagConstraints);

		// The type field is held at 20x20 and anchored WEST without a fill. It therefore stays a
		// small box at the left of its cell instead of stretching like the name and e-mail fields.
		txtType.setMaximumSize(new java.awt.Dimension(20, 20));
		txtType.setMinimumSize(new java.awt.Dimension(20, 20));
		txtType.setPreferredSize(new java.awt.Dimension(20, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.insets = new java.awt.Insets(10, 20, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		getContentPane().add(txtType, gridBagConstraints);

		pnl_ReportFormat.setLayout(new java.awt.GridBagLayout());

		pnl_ReportFormat.setBorder(new javax.swing.border.TitledBorder(
				"Preferred Report Format"));
		// The format panel is fixed at 167x110 so its titled border stays the same size. Inside
		// it, the four check boxes are stacked in rows 0 to 3 of a single column.
		pnl_ReportFormat.setMaximumSize(new java.awt.Dimension(167, 110));
		pnl_ReportFormat.setMinimumSize(new java.awt.Dimension(167, 110));
		pnl_ReportFormat.setPreferredSize(new java.awt.Dimension(167, 110));
		chkPDF.setText("Adobe PDF");
		chkPDF.setMaximumSize(new java.awt.Dimension(86, 20));
		chkPDF.setMinimumSize(new java.awt.Dimension(86, 20));
		chkPDF.setPreferredSize(new java.awt.Dimension(86, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		pnl_ReportFormat.add(chkPDF, gridBagConstraints);

		chkCSV.setText("Comma Seperated");
		chkCSV.setMaximumSize(new java.awt.Dimension(131, 20));
		chkCSV.setMinimumSize(new java.awt.Dimension(131, 20));
		chkCSV.setPreferredSize(new java.awt.Dimension(131, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		pnl_ReportFormat.add(chkCSV, gridBagConstraints);

		chkExcel.setText("Excel");
		chkExcel.setMaximumSize(new java.awt.Dimension(56, 20));
		chkExcel.setMinimumSize(new java.awt.Dimension(56, 20));
		chkExcel.setPreferredSize(new java.awt.Dimension(56, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		pnl_ReportFormat.add(chkExcel, gridBagConstraints);

		chkAccess.setText("Access Database");
		chkAccess.setMaximumSize(new java.awt.Dimension(125, 20));
		chkAccess.setMinimumSize(new java.awt.Dimension(125, 20));
		chkAccess.setPreferredSize(new java.awt.Dimension(125, 20));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		pnl_ReportFormat.add(chkAccess, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		// gridheight 3 makes the format panel span the name, e-mail and type rows, so it sits
		// beside all three fields.
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 10);
		getContentPane().add(pnl_ReportFormat, gridBagConstraints);

		butSave.setText("Save");
		butSave.setMaximumSize(new java.awt.Dimension(80, 20));
		butSave.setMinimumSize(new java.awt.Dimension(80, 20));
		butSave.setPreferredSize(new java.awt.Dimension(80, 20));
		// pnl_Footer keeps the default JPanel layout, which places Save and Cancel side by side in
		// the order they are added.
		pnl_Footer.add(butSave);

		butCancel.setText("Cancel");
		butCancel.setMaximumSize(new java.awt.Dimension(80, 20));
		butCancel.setMinimumSize(new java.awt.Dimension(80, 20));
		butCancel.setPreferredSize(new java.awt.Dimension(80, 20));
		pnl_Footer.add(butCancel);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		// gridwidth 3 stretches the footer across all three columns, so the buttons are centred
		// under both the fields and the format panel.
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.insets = new java.awt.Insets(10, 0, 2, 0);
		getContentPane().add(pnl_Footer, gridBagConstraints);

		// pack() sizes the frame from the preferred sizes set above. It has to run after every
		// component has been added, or the frame would be sized without them.
		pack();
	}
}
