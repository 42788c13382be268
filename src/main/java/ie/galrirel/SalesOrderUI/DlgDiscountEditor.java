/*
 * Edits a discount structure: its code, plus two tables of discount details (product and plant)
 * shown on separate tabs. The constructor builds the widgets, stores the structure, wires Save and
 * Cancel, and loads both tables from detailsTM. Each table's New, Edit and Delete commands go
 * through handleNewDetail, handleEditDetail or handleDeleteDetail, with type 1 for product and 0
 * for plant. Type 0 opens DlgDiscountDetailPlant and other types open DlgDiscountDetailEditor.
 * Detail changes reach the structure and its table model at once, while Save only checks and sets
 * the code.
 */
package ie.galrirel.SalesOrderUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.SalesOrder.DiscountDetail;
import ie.galrirel.SalesOrder.DiscountStructure;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DlgDiscountEditor extends DCSDialog {

	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	private int returnStatus = RET_CANCEL;

	// Fields
	private DiscountStructure thisDiscountStructure = null;

	// Components
	private FocusFormattedTextField ftxtCode;
	private JLabel lblCode;
	/**
	 * The plant panel shows type-0 details and the product panel type-1 details, and each type's
	 * handlers touch only its own panel.
	 */
	private PanelDetailsTable panelPlantDetails;
	private PanelDetailsTable panelProductDetails;
	private JPanel pnlMain;
	private JPanel pnlPlant;
	private JPanel pnlProduct;
	private JTabbedPane tbpDetails;

	/**
	 * The structure must be stored before init, which reads isPersistent. The widgets must exist
	 * before both init and displayDiscountStructure use them.
	 */
	public DlgDiscountEditor(DiscountStructure discountStructure) {
		initComponents();
		thisDiscountStructure = discountStructure;
		init();
		displayDiscountStructure();
	}

	private void init() {
		super.setActions(new Action[] { SAVE_ACTION, CANCEL_ACTION }, false);
		super.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getActionCommand().equalsIgnoreCase(
						(String) SAVE_ACTION.getValue(Action.NAME))) {
					updateDiscountStructure();
				} else if (e.getActionCommand().equalsIgnoreCase(
						(String) CANCEL_ACTION.getValue(Action.NAME))) {
					// Detail changes are already applied to the structure, so Cancel calls
					// revertBack on a stored structure. Closing from the window frame does the same
					// and leaves the status at RET_CANCEL.
					if (thisDiscountStructure.isPersistent()) {
						thisDiscountStructure.revertBack();
					}
					doClose(RET_CANCEL);
				}
			}
		});

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				if (thisDiscountStructure.isPersistent()) {
					thisDiscountStructure.revertBack();
				}
				setVisible(false);
				dispose();
			}
		});

		// The code can be typed only for a structure that is not yet stored; a stored structure
		// keeps its code.
		ftxtCode.setEditable(!thisDiscountStructure.isPersistent());
		pack();
		setMinimumSize(getSize());
	}

	private void displayDiscountStructure() {
		// The title shows the code only for a stored structure. A null code leaves the code field
		// empty.
		if (thisDiscountStructure.isPersistent()) {
			setTitle(new StringBuffer().append("Discount Structure Editor [")
					.append(thisDiscountStructure.getCod()).append("]")
					.toString());
		} else {
			setTitle("New Discount Structure");
		}
		if (thisDiscountStructure.getCod() != null) {
			ftxtCode.setText(thisDiscountStructure.getCod());
		}
		// 1 = product details, 0 = plant details
		panelProductDetails.setModel(thisDiscountStructure
				.detailsTM((short) 1));
		panelPlantDetails.setModel(thisDiscountStructure
				.detailsTM((short) 0));

	}

	/**
	 * Only the code is checked. An empty field gives the single message: "" fails and "A1" passes.
	 */
	private String errorMessages() {
		StringBuffer result = new StringBuffer("");
		if (ftxtCode.getText().length() < 1) {
			result.append("\nCode not entered");
		}
		return result.toString();
	}

	private void updateDiscountStructure() {
		String errorMessages = errorMessages();
		if (errorMessages.length() > 0) {
			Helper.msgBoxE(
					this,
					new StringBuffer()
							.append("The following errors were found\n")
							.append(errorMessages).toString(), "Errors");
			return;
		}
		// Only a code typed into the editable field of a new structure is written. For a stored
		// structure the code stays as loaded.
		if (ftxtCode.isEditable()) {
			thisDiscountStructure.setCod(ftxtCode.getText());
		}

		// No details are copied here, since each New, Edit and Delete has already changed the
		// structure.
		doClose(RET_OK);
	}

	/**
	 * Creates a detail stamped with the type, then opens the matching dialog. The detail joins the
	 * structure and the table only if that dialog returns RET_OK; otherwise it is dropped. Any
	 * type other than 0 goes to the product dialog.
	 */
	private void handleNewDetail(short discType) {
		DiscountDetail discountDetail = new DiscountDetail();
		discountDetail.setDiscType(new Short(discType));
		if (discType == 0) {
			DlgDiscountDetailPlant dlg = new DlgDiscountDetailPlant(discountDetail);
			dlg.showMe(false);
			if (dlg.getReturnStatus() == DlgDiscountDetailPlant.RET_OK) {
				thisDiscountStructure.addDetail(discountDetail);
				Helper.addShadowObject2TM( (DCSTableModel) panelPlantDetails.getModel(), discountDetail);
			}
		} else {
			DlgDiscountDetailEditor dlg = new DlgDiscountDetailEditor(discountDetail);
			dlg.showMe(false);
			if (dlg.getReturnStatus() == DlgDiscountDetailEditor.RET_OK) {
				thisDiscountStructure.addDetail(discountDetail);
				Helper.addShadowObject2TM( (DCSTableModel) panelProductDetails.getModel(), discountDetail);
			}
		}
	}

	/**
	 * Returns the DiscountDetail held as the shadow value in column 0 of the selected row of the
	 * type's table. It gives null when nothing is selected (row -1), when the row is not below the
	 * row count, or when the type is neither 0 nor 1. Every caller stops on null.
	 */
	private DiscountDetail getSelectedDetail(short discType) {
		DiscountDetail result = null;
		switch (discType) {
		case 0:
			int selectedPlantRow = panelPlantDetails.getTable().getSelectedRow();
			if (selectedPlantRow > -1
					&& selectedPlantRow < panelPlantDetails.getTable()
							.getRowCount()) {
				result = (DiscountDetail) ((DCSTableModel) panelPlantDetails.getModel()).getShadowValueAt(
								selectedPlantRow, 0);
			}
			break;
		case 1:
			int selectedProductRow = panelProductDetails.getTable().getSelectedRow();
			if (selectedProductRow > -1
					&& selectedProductRow < panelProductDetails.getTable().getRowCount()) {
				result = (DiscountDetail) ((DCSTableModel) panelProductDetails.getModel()).getShadowValueAt(
								selectedProductRow, 0);
			}
			break;
		}
		return result;
	}

	/**
	 * The detail dialog works on the selected detail object itself, so after RET_OK only the table
	 * row is refreshed from it, and the structure needs no update.
	 */
	private void handleEditDetail(short discType) {
		DiscountDetail discountDetail = getSelectedDetail(discType);
		if (discountDetail == null) {
			return;
		}
		if (discType == 0) {
			DlgDiscountDetailPlant dlg = new DlgDiscountDetailPlant(discountDetail);
			dlg.showMe(false);
			if (dlg.getReturnStatus() == DlgDiscountDetailPlant.RET_OK) {
				Helper.refreshDCSTableModel( (DCSTableModel) panelPlantDetails.getModel(), discountDetail);
			}
		} else {
			DlgDiscountDetailEditor dlg = new DlgDiscountDetailEditor(discountDetail);
			dlg.showMe(false);
			if (dlg.getReturnStatus() == DlgDiscountDetailEditor.RET_OK) {
				Helper.refreshDCSTableModel( (DCSTableModel) panelProductDetails.getModel(), discountDetail);
			}
		}
	}

	/**
	 * Asks for confirmation, then removes the detail from the structure before dropping its row.
	 * The row index is read again from the current selection, the same row getSelectedDetail used.
	 */
	private void handleDeleteDetail(short discType) {
		DiscountDetail discountdetail = getSelectedDetail(discType);
		if (discountdetail == null) {
			return;
		}
		if (!Helper.msgBoxOKCancel(this,
				"Are you sure you want to delete this Detail?",
				"Confrim Delete")) {
			return;
		}
		thisDiscountStructure.removeDetail(discountdetail);
		switch (discType) {
		case 0:
			((DCSTableModel) panelPlantDetails.getModel()).removeDataRow(
					panelPlantDetails.getTable().getSelectedRow());
			break;
		case 1:
			((DCSTableModel) panelProductDetails.getModel()).removeDataRow(
					panelProductDetails.getTable().getSelectedRow());
			break;
		}
	}

	/**
	 * The status is recorded before the dialog hides, so getReturnStatus is correct once the
	 * dialog has closed.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	public int getReturnStatus() {
		return returnStatus;
	}

	private void initComponents() {// GEN-BEGIN:initComponents
		lblCode = new JLabel();
		ftxtCode = new FocusFormattedTextField();
		pnlMain = new JPanel();
		tbpDetails = new JTabbedPane();
		pnlProduct = new JPanel();
		panelProductDetails = new PanelDetailsTable();
		pnlPlant = new JPanel();
		panelPlantDetails = new PanelDetailsTable();
		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		lblCode.setText("Code");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(lblCode, gridBagConstraints1);

		ftxtCode.setColumns(12);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(5, 5, 0, 5);
		getContentPane().add(ftxtCode, gridBagConstraints1);

		pnlMain.setLayout(new BorderLayout());

		pnlProduct.setLayout(new GridBagLayout());

		// addActionListener on PanelDetailsTable can throw TooManyListenersException. If it does,
		// the stack trace is printed and the product panel's commands get no handler.
		try {
			panelProductDetails.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					panelProductDetailsActionPerformed(evt);
				}
			});

		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		pnlProduct.add(panelProductDetails, gridBagConstraints1);

		// Product is added first, so it is the first tab shown.
		tbpDetails.addTab("Product", pnlProduct);

		pnlPlant.setLayout(new GridBagLayout());

		try {
			panelPlantDetails.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					panelPlantDetailsActionPerformed(evt);
				}
			});

		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		pnlPlant.add(panelPlantDetails, gridBagConstraints1);

		tbpDetails.addTab("Plant", pnlPlant);

		pnlMain.add(tbpDetails, BorderLayout.CENTER);

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 1.0;
		gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		getContentPane().add(pnlMain, gridBagConstraints1);

		pack();
	}// GEN-END:initComponents

	/**
	 * Maps the plant panel's NEW, EDIT and DELETE commands to type 0, ignoring case. Any other
	 * command is ignored.
	 */
	private void panelPlantDetailsActionPerformed(ActionEvent evt) {// GEN-FIRST:event_panelPlantDetailsActionPerformed
		if (evt.getActionCommand().equalsIgnoreCase("NEW")) {
			handleNewDetail((short) 0);
		} else if (evt.getActionCommand().equalsIgnoreCase("EDIT")) {
			handleEditDetail((short) 0);
		} else if (evt.getActionCommand().equalsIgnoreCase("DELETE")) {
			handleDeleteDetail((short) 0);
		}
	}// GEN-LAST:event_panelPlantDetailsActionPerformed

	/**
	 * Maps the product panel's NEW, EDIT and DELETE commands to type 1, ignoring case. Any other
	 * command is ignored.
	 */
	private void panelProductDetailsActionPerformed(ActionEvent evt) {// GEN-FIRST:event_panelProductDetailsActionPerformed
		if (evt.getActionCommand().equalsIgnoreCase("NEW")) {
			handleNewDetail((short) 1);
		} else if (evt.getActionCommand().equalsIgnoreCase("EDIT")) {
			handleEditDetail((short) 1);
		} else if (evt.getActionCommand().equalsIgnoreCase("DELETE")) {
			handleDeleteDetail((short) 1);
		}
	}// GEN-LAST:event_panelProductDetailsActionPerformed

}
