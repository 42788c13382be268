/*
 * A Swing dialog that shows one product type's barcode, description, code and VAT-inclusive sell
 * price, and prints labels from those fields. The constructor builds the components, stores the
 * product type and barcode, registers the OK and Cancel actions, and then fills the fields in
 * display(). That order matters, because display() writes into text fields that initComponents()
 * creates. On OK the dialog checks the quantity and hands the field contents, some of which the
 * user may have edited, to BarcodeLabel.printLabel.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.PriceItem;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.text.AlphaTextField;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Barcode Label Printing Dialogue
 */
public class PrintBarcodeDlg extends DCSDialog
{
	/**
	 * Passed as the price when the price field is blank, which happens when PriceItem gives no
	 * VAT-inclusive price.
	 */
	private static final BigDecimal ZERO = BigDecimal.valueOf(0);
	private Action[] actions;
	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;

	private ProductTypeSupplier pts = null;
	private ProductType pt = null;
	private String barcode = null;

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

	public PrintBarcodeDlg(ProductType pt, String barcode)
	{
		super();

		initComponents();

		this.pt = pt;
		this.barcode = barcode;

		init();

		display();
	}

	/**
	 * One listener serves both buttons; isEventFiredByAction decides which handler runs.
	 */
	private void init()
	{
		actions = new Action[]
			{
				OK_ACTION,
				CANCEL_ACTION
			};
		super.setActions(actions);
		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (isEventFiredByAction(e, CANCEL_ACTION))
				{
					handleCancel();
				}
				else if (isEventFiredByAction(e, OK_ACTION))
				{
					handleOK();
				}
			}
		});
	}

	/**
	 * The Details grid holds five label and field rows. Barcode, code and price are read-only,
	 * while both description lines can be edited before printing. The quantity field and the price
	 * checkbox sit above the grid, with the quantity starting at 1 and the price box ticked.
	 */
	private void initComponents()
	{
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

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Barcode Label Printing");

		panelDetails.setLayout(new GridLayout(5, 2));

		panelDetails.setBorder(new TitledBorder("Details"));
		lblBC.setText("Barcode");
		panelDetails.add(lblBC);
		txtBC.setEditable(false);
		txtBC.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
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

		getContentPane().add(panelDetails, java.awt.BorderLayout.CENTER);
		lblQ.setText("Quantity");
		panelOpts.add(lblQ);
		txtQty.setColumns(2);
		txtQty.setText("1");
		txtQty.setAlphaType(4);
		txtQty.setStringLength(3);
		panelOpts.add(txtQty);
		chkPrice.setSelected(true);
		chkPrice.setText("Print Price?");
		panelOpts.add(chkPrice);
		getContentPane().add(panelOpts, java.awt.BorderLayout.NORTH);
		pack();
	}

	private void txtBCActionPerformed(ActionEvent evt)
	{
	}

	/**
	 * The dialog stays open after printing, so further batches can be printed; only Cancel or
	 * closing the window disposes it.
	 */
	private void handleOK()
	{
		if (txtQty.getText().isEmpty())
		{
			Helper.msgBoxE(this, "You must enter a Quantity of 1 or more", "Invalid Quantity");
			return;
		}

		// The empty check above runs first, so parseInt never sees a blank string.
		int qty = Integer.parseInt(txtQty.getText());
		if (qty == 0)
		{
			Helper.msgBoxE(this, "You must enter a Quantity of 1 or more", "Invalid Quantity");
			return;
		}

		// The third label line is the fixed caption "Code:", and the fourth is the PLU from the
		// read-only code field. The price is parsed from its field, even when the checkbox is
		// cleared, and a blank field is passed as zero.
		BarcodeLabel.printLabel(qty, chkPrice.isSelected(), txtBC.getText(),
			txtPrice.getText().isEmpty() ? ZERO : new BigDecimal(txtPrice.getText()),
			txtDesc1.getText(), txtDesc2.getText(), "Code:", txtCode.getText());
	}

	/**
	 * This matches the DISPOSE_ON_CLOSE setting, so Cancel and the window close button end the
	 * dialog the same way.
	 */
	private void handleCancel()
	{
		this.dispose();
	}

	/**
	 * Expects a non-null product type whose product object carries the VAT code. The price is
	 * built from the current cost, the ex-VAT sell price and that VAT code.
	 */
	private void display()
	{
		ProductType ptype = null;
		if (pt != null)
		{
			ptype = pt;
		}
		
		txtBC.setText(this.barcode);

		Product myProd = ptype.getProductObject();

		PriceItem pi = new PriceItem();
		pi.setCostPrice(ptype.getCurrCostPrice());
		pi.setSellPriceExVat(ptype.getCurrSellPrice());
		pi.setVatRate(myProd.getVcode());

		BigDecimal price = pi.getSellPriceIncVat();
		// With HALF_DOWN an exact tie rounds toward zero, so a computed 12.345 is shown as 12.34
		// while 12.3451 is shown as 12.35.
		if(price != null)
			txtPrice.setText(price.setScale(2, BigDecimal.ROUND_HALF_DOWN).toString());
		
		// split long descriptions over two lines at the last space within the first 25 characters
		String desc = ptype.getDescription();
		if (desc.length() <= 25)
			txtDesc1.setText(desc);
		else
		{
			int p;
			// The loop stops before index 0, so a space in the first position never counts as the
			// split point.
			for (p = 24; p > 0; p--)
				if (desc.charAt(p) == ' ')
					break;
			if (p == 0)
				p = 23;

			p++;
			txtDesc1.setText(desc.substring(0, p).trim());
			txtDesc2.setText(desc.substring(p, desc.length()).trim());
		}

		txtCode.setText(ptype.getPlu());
		// Packs again because the filled text can change the preferred sizes, then centres the
		// dialog on screen.
		this.pack();
		this.setLocationRelativeTo(null);
	}

}
