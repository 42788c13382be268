/*
 * Shows a saved product type/supplier record's barcode, two description lines, PLU code and
 * VAT-inclusive sell price, and prints barcode labels from them. The constructor builds the
 * widgets, rejects an unsaved record, wires the OK and Cancel actions, then fills the fields. OK
 * checks the quantity and hands the field texts and the print-price choice to BarcodePrinting.
 * Cancel disposes the dialog. Descriptions longer than 25 characters are split over the two
 * description fields at a space.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.text.AlphaTextField;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class PrintBarcodeDlg extends DCSDialog {

	private static final BigDecimal ZERO = BigDecimal.valueOf(0);
	private Action[] actions;
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	private ProductTypeSupplier pts = null;
	private JCheckBox chkPrice;
	private JLabel lblBC;
	private JLabel lblCod;
	private JLabel lblD1;
	private JLabel lblD2;
	private JLabel lblPrice;
	private JLabel lblQ;
	private JPanel panelDetails;
	private JPanel panelOpts;
	private JTextField txtBC;
	private JTextField txtCode;
	private JTextField txtDesc1;
	private JTextField txtDesc2;
	private JTextField txtPrice;
	private AlphaTextField txtQty;


	/**
	 * Widgets are built first because display() writes into them. The persistence check throws an
	 * unchecked exception before any action is wired or field filled.
	 */
	public PrintBarcodeDlg(final ProductTypeSupplier iPTS) {
		initComponents();
		pts = iPTS;
		if (!pts.isPersistent()){
			throw new RuntimeException("Cannot print an unsaved Barcode");
		}
		init();
		display();
	}


	private void init() {

		actions = new Action[]{OK_ACTION, CANCEL_ACTION};
		super.setActions(actions);

		// One listener serves both buttons and dispatches on which action fired the event.
		super.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {

				if (isEventFiredByAction(e, CANCEL_ACTION)){
					handleCancel();
				}
				else if (isEventFiredByAction(e, OK_ACTION)){
					handleOK();
				}
			}
		});
	}

	private void initComponents() {

		panelDetails = new JPanel();
		lblBC = new JLabel();
		txtBC = new JTextField();
		lblD1 = new JLabel();
		txtDesc1 = new JTextField();
		lblD2 = new JLabel();
		txtDesc2 = new JTextField();
		lblCod = new JLabel();
		txtCode = new JTextField();
		lblPrice = new JLabel();
		txtPrice = new JTextField();
		panelOpts = new JPanel();
		lblQ = new JLabel();
		txtQty = new AlphaTextField();
		chkPrice = new JCheckBox();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Barcode Label Printing");
		// Five rows of label/field pairs, filled in the order added: Barcode, Desc 1, Desc 2,
		// Code, Price.
		panelDetails.setLayout(new GridLayout(5, 2));

		panelDetails.setBorder(new TitledBorder("Details"));
		lblBC.setText("Barcode");
		panelDetails.add(lblBC);

		// Barcode, code and price are read-only. The two description fields stay editable, and
		// handleOK prints whatever they hold.
		txtBC.setEditable(false);
		txtBC.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				txtBCActionPerformed(evt);
			}
		});
		panelDetails.add(txtBC);

		lblD1.setLabelFor(txtDesc1);
		lblD1.setText("Desc 1");
		panelDetails.add(lblD1);
		panelDetails.add(txtDesc1);

		lblD2.setLabelFor(txtDesc2);
		lblD2.setText("Desc 2");
		panelDetails.add(lblD2);
		panelDetails.add(txtDesc2);

		lblCod.setLabelFor(txtCode);
		lblCod.setText("Code");
		panelDetails.add(lblCod);

		txtCode.setEditable(false);
		panelDetails.add(txtCode);

		lblPrice.setLabelFor(txtPrice);
		lblPrice.setText("Price");
		panelDetails.add(lblPrice);

		txtPrice.setEditable(false);
		txtPrice.setHorizontalAlignment(JTextField.RIGHT);
		panelDetails.add(txtPrice);

		getContentPane().add(panelDetails, BorderLayout.CENTER);

		lblQ.setText("Quantity");
		panelOpts.add(lblQ);

		txtQty.setColumns(2);
		// The quantity defaults to one label, and printing the price is on by default.
		txtQty.setText("1");
		txtQty.setAlphaType(4);
		txtQty.setStringLength(3);
		panelOpts.add(txtQty);

		chkPrice.setSelected(true);
		chkPrice.setText("Print Price?");
		panelOpts.add(chkPrice);

		getContentPane().add(panelOpts, BorderLayout.NORTH);

		pack();
	}

	private void txtBCActionPerformed(ActionEvent evt) {
	}

	private void handleOK() {

		int qty;
		try {
			qty = Integer.parseInt(txtQty.getText());
		}
		catch (NumberFormatException nfe) {
			// blank or non-numeric quantity is treated as invalid
			qty = 0;
		}

		// Zero and negative values are rejected here too, and the dialog stays open so the user
		// can correct the quantity.
		if (qty<=0){
			Helper.msgBoxE(this, "You must enter a Quantity of 1 or more", "Invalid Quantity");
			return;
		}

		// The price text is always passed. The checkbox state given to print decides whether it is
		// used. The dialog is not closed after printing, so labels can be printed again.
		BarcodePrinting printer = new BarcodePrinting(txtBC.getText(), txtDesc1.getText(), txtDesc2.getText(), txtCode.getText(), txtPrice.getText());

		printer.print(chkPrice.isSelected(), qty);
	}

	private void handleCancel() {
		dispose();
	}

	private void display() {

		// check if blank barcode, would cause problems to print
		if (pts.getBarcode().length() == 0){
			Helper.msgBoxI(this, "This product has no Barcode setup", "No Printing Allowed");
			// With OK disabled, handleOK cannot run for a blank barcode, and the barcode field
			// stays empty.
			super.getButtonForAction(OK_ACTION).setEnabled(false);
		}
		else {
			txtBC.setText(pts.getBarcode());
		}

		// Cost and ex-VAT sell price come from the product type, and the VAT rate comes from its
		// product's vcode. PriceItem derives the VAT-inclusive price, which is shown rounded to 2
		// places with HALF_DOWN, so a tie such as 10.005 shows as 10.00.
		ProductType ptype = ProductType.findbyPK(pts.getProductType());
		Product myProd = ptype.getProductObject();
		PriceItem pi = new PriceItem();

		pi.setCostPrice(ptype.getCurrCostPrice());
		pi.setSellPriceExVat(ptype.getCurrSellPrice());
		pi.setVatRate(myProd.getVcode());
		txtPrice.setText(pi.getSellPriceIncVat().setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());

		String desc = ptype.getDescription();
		// Up to 25 characters fit on the first line, and Desc 2 is left blank.
		if (desc.length() <= 25){
			txtDesc1.setText(desc);
		}
		else
		{
			// split the description at the last space within the first line
			int p;
			// Scans backwards from index 24 and stops at the first space. A space at index 0
			// counts as not found.
			for (p=24 ; p>0 && desc.charAt(p) != ' ' ; p--);
			// no space found, break the text at a fixed position
			if (p==0){
				p=23;
			}

			p = p + 1;
			txtDesc1.setText((desc.substring(0, p)).trim());
			txtDesc2.setText((desc.substring(p, desc.length())).trim());
		}

		txtCode.setText(ptype.getPlu());
		// Packed again because the filled texts change the preferred sizes.
		pack();
	}



}
