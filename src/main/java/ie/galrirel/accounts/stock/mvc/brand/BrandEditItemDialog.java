/*
 * Edits one brand's name and URL in a small Swing dialog. The constructor builds the widgets,
 * hands the BrandDAO to a BrandEditItemDialogModel, then copies the DAO's current name and URL
 * into the two text fields. Nothing reaches the DAO until Save, which copies both fields back
 * through the model, saves, and disposes the dialog. Cancel only disposes it, so typed changes are
 * dropped.
 */
package ie.galrirel.accounts.stock.mvc.brand;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.common.DCSDialog;
import ie.torletec.dao.BrandDAO;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Form to edit a Brand.
 *  
 *
 */
public class BrandEditItemDialog extends DCSDialog {

	/**
	 * Holds the DAO being edited; every read and write of brand data goes through it.
	 */
	BrandEditItemDialogModel model = new BrandEditItemDialogModel();

	private JButton btnCancel;
	private JButton btnSave;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JLabel lblName;
	private JLabel lblUrl;
	private JTextField txtBrandName;
	private JTextField txtBrandUrl;

	/** Creates new form BrandEditItemDialog */
	public BrandEditItemDialog(BrandDAO dao) {
		// The widgets must exist and the DAO must be set before init, because assignFieldValues
		// writes into the text fields and reads the name and URL through the model.
		initComponents();
		model.setBrandDAO(dao);
		init();
	}

	private void init() {
		pack();
		assignFieldValues();
		showMe(false);
	}

	private void assignFieldValues() {
		txtBrandName.setText(model.getBrandName());
		txtBrandUrl.setText(model.getBrandURL());
	}

	/**
	 * The Name and URL fields sit at x 50 and are 220 wide, on rows y 20 and y 50, with their
	 * labels at x 10. The buttons go in a separate panel along the bottom.
	 */
	private void initComponents() {
		jPanel1 = new JPanel();
		lblUrl = new JLabel();
		txtBrandName = new JTextField();
		lblName = new JLabel();
		txtBrandUrl = new JTextField();
		jLabel1 = new JLabel();
		jPanel2 = new JPanel();
		btnSave = new JButton();
		btnCancel = new JButton();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Edit Brand Details");
		jPanel1.setLayout(new AbsoluteLayout());

		lblUrl.setText("Url");
		jPanel1.add(lblUrl, new AbsoluteConstraints(10, 50, 30, 20));

		jPanel1.add(txtBrandName, new AbsoluteConstraints(50, 20, 220, 20));

		lblName.setText("Name");
		jPanel1.add(lblName, new AbsoluteConstraints(10, 20, 30, 20));

		jPanel1.add(txtBrandUrl, new AbsoluteConstraints(50, 50, 220, 20));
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
	 * database connection, loads one brand by name and shows the dialog for it.
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				setupTest();
				BrandEditItemDialog dialog = new BrandEditItemDialog(
						getTestBrand());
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

	private static BrandDAO getTestBrand() {
		return BrandDAO.findbyName("Ryobi");
	}
	

	/**
	 * Copies both fields into the DAO before saving. If the save throws, dispose is never reached
	 * and the dialog stays open with the typed values.
	 */
	private void handleSave() {
		model.setBrandName(txtBrandName.getText());
		model.setBrandURL(txtBrandUrl.getText());
		model.saveBrandDAO();
		dispose();
	}
}
