/*
 * Edits one feature's name in a small Swing dialog. The constructor builds the widgets, hands the
 * FeatureDAO to a FeatureEditItemDialogModel, then copies the current name into the text field.
 * Save writes the field back through the model, saves, and disposes the dialog. Cancel only
 * disposes it.
 */
package ie.galrirel.accounts.stock.mvc.feature;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.common.DCSDialog;
import ie.torletec.dao.FeatureDAO;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Form to edit a feature.
 *  
 */
public class FeatureEditItemDialog extends DCSDialog {

	/**
	 * Holds the FeatureDAO being edited; the dialog reads and writes the feature name only through
	 * it.
	 */
	FeatureEditItemDialogModel model = new FeatureEditItemDialogModel();

	private JButton btnCancel;
	private JButton btnSave;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JLabel lblName;
	private JTextField txtFeatureName;

	/** Creates new form FeatureEditItemDialog */
	public FeatureEditItemDialog(FeatureDAO dao) {
		// The name field must exist and the DAO must be set before init, since assignFieldValues
		// writes the DAO's current name into txtFeatureName.
		initComponents();
		model.setFeatureDAO(dao);
		init();
	}

	private void init() {
		pack();
		assignFieldValues();
		showMe(false);
	}

	private void assignFieldValues() {
		txtFeatureName.setText(model.getFeatureName());
	}

	private void initComponents() {
		jPanel1 = new JPanel();
		txtFeatureName = new JTextField();
		lblName = new JLabel();
		jLabel1 = new JLabel();
		jPanel2 = new JPanel();
		btnSave = new JButton();
		btnCancel = new JButton();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Edit Feature Details");
		jPanel1.setLayout(new AbsoluteLayout());

		jPanel1.add(txtFeatureName, new AbsoluteConstraints(50, 20, 220, 20));

		lblName.setText("Name");
		jPanel1.add(lblName, new AbsoluteConstraints(10, 20, 30, 20));

		jPanel1.add(jLabel1, new AbsoluteConstraints(270, 30, 20, 20));

		getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

		btnSave.setText("Save");
		btnSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnSaveActionPerformed(evt);
			}
		});

		jPanel2.add(btnSave);

		btnCancel.setText("Cancel");
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		jPanel2.add(btnCancel);

		getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

		pack();
	}

	private void btnSaveActionPerformed(java.awt.event.ActionEvent evt) {
		handleSave();
	}

	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
		dispose();
	}

	/**
	 * Manual test entry point: on the event dispatch thread it prepares configuration and a
	 * database connection, looks up one feature by name and shows the dialog.
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				setupTest();
				FeatureEditItemDialog dialog = new FeatureEditItemDialog(
						getTestFeature());
				dialog.showMe(true);
			}
		});
	}

	private static void setupTest() {
		Configuration.create("config.ini");
		DBConnection.newConnection("POSTGRESDROGHEDALOCAL", "informix",
				"DATABASE");
		Money.setBaseCurrency("EUR");
	}

	private static FeatureDAO getTestFeature() {
		return FeatureDAO.findbyName("Ryobi");
	}
	

	/**
	 * Nothing reaches the DAO before this point, so Cancel discards edits. If the save throws,
	 * dispose is skipped and the dialog stays open.
	 */
	private void handleSave() {
		model.setFeatureName(txtFeatureName.getText());
		model.saveFeatureDAO();
		dispose();
	}
}
