/*
 * Swing dialog for editing one sales order line. The user picks a product type by PLU, either
 * typed into the PLU field or chosen through the product type search. getProduct then loads its
 * prices through the getpluprices stored procedure into the shared SalesOrderDetail. Pressing
 * Enter in the quantity, discount percent or unit price field parses that field, writes per-unit
 * values into the detail and redraws every unit and total figure through setDataOnTheForm. OK
 * stores the quantity and closes with RET_OK. The detail must first be set through
 * setFormInUpdateMode or clearPage, and the price list and discount structure setters must run
 * before a PLU is looked up, because the lookup reads them.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.stock.ProductTypeDB;
import ie.galrirel.accounts.stock.ProductTypeSearch;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.JOptionPane;

/**
 * Modal-capable dialog whose result is read by the caller after it closes: getReturnStatus says
 * whether OK was used, and getDetail returns the line object the dialog edited in place.
 */
public class SODetailEditor extends javax.swing.JDialog {

	public static final int RET_CANCEL = 0;

	public static final int RET_OK = 1;

	/**
	 * Starts as RET_CANCEL, so any close that does not go through doClose(RET_OK), such as Cancel
	 * or the window-closing handler, reports a cancel.
	 */
	private int returnStatus = RET_CANCEL;

	/**
	 * Holds the trimmed PLU most recently submitted for lookup, from either the PLU field or the
	 * search result.
	 */
	private String ms_PLU;

	/**
	 * The line being edited, shared by every handler. It stays null until setFormInUpdateMode or
	 * clearPage assigns it, and refreshDetailListObject and setDataOnTheForm dereference it
	 * without a check.
	 */
	private SalesOrderDetail mobj_SalesOrderDetail;

	private boolean mb_DiscAllowed; // Can they change the discount value.

	/**
	 * Passed as text to getpluprices, so if setPriceList is never called the procedure receives
	 * "-1".
	 */
	private int miPriceList = -1;

	/**
	 * Third argument to getpluprices. Empty means no discount structure, whether nothing was set
	 * or setDiscountStructure received "--None".
	 */
	private String msDiscStructure = "";

	private int miCustDepot = 0;

	private String msCustCode = "";

	/**
	 * UpdateMode decides which field starts active. When editing an existing line the PLU cannot
	 * be changed and focus goes to the quantity; for a new line the PLU field is enabled and
	 * focused.
	 */
	public SODetailEditor(java.awt.Frame parent, boolean modal,
			boolean DiscountAllowed, boolean UpdateMode) {
		super(parent, modal);
		initComponents();
		mb_DiscAllowed = DiscountAllowed;
		// In update mode txtQty.selectAll() runs here while the field is still empty.
		// setFormInUpdateMode fills the fields afterwards, so the caller calls it after
		// construction.
		if (UpdateMode) {
			txtPLU.setEnabled(false);
			txtQty.requestFocus();
			txtQty.selectAll();
		} else {
			txtPLU.setEnabled(true);
			txtPLU.requestFocus();
		}

	}

	/**
	 * Passes back the Detail from the dialog box.
	 */
	public SalesOrderDetail getDetail() {
		// Returns the same object the dialog mutated rather than a new one, so the caller sees
		// every value applied by the Enter handlers and by OK.
		return mobj_SalesOrderDetail;
	}

	/**
	 * RET_OK (1) only after OK succeeded in parsing the quantity; otherwise RET_CANCEL (0).
	 */
	public int getReturnStatus() {
		return returnStatus;
	}

	/**
	 * Records the status before hiding the dialog, so a caller blocked on a modal setVisible(true)
	 * reads the final value once control returns.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/**
	 * Loads an existing line for editing. The quantity is passed separately because the form shows
	 * it from txtQty, and it is only written back into the detail by OK.
	 */
	public void setFormInUpdateMode(SalesOrderDetail salesOrderDetail,
			double Qty) {
		mobj_SalesOrderDetail = salesOrderDetail;
		setDataOnTheForm(Qty);
	}

	/**
	 * Must be called before a PLU is looked up, since getProduct reads this value when it calls
	 * the stored procedure.
	 */
	public void setPriceList(int aiPriceListID) {
		miPriceList = aiPriceListID;
	}

	/**
	 * Maps the "--None" choice to an empty structure; any other value is kept as given. A null
	 * argument throws NullPointerException at the toString call.
	 */
	public void setDiscountStructure(String asDiscStructure) {
		if (asDiscStructure.toString().equals("--None")) {
			msDiscStructure = "";
		} else {
			msDiscStructure = asDiscStructure;
		}
	}

	public void setCustomerDepot(int aiCustDepot) {
		miCustDepot = aiCustDepot;
	}

	public void setCustomerCode(String asCustCode) {
		msCustCode = asCustCode;
	}

	/**
	 * Starts a fresh line: a new empty detail, the form redrawn for quantity 1, shown as "1.0"
	 * because the text comes from Double.toString, and focus back on the PLU field.
	 * setDataOnTheForm trims getPLU() without a null check, so the new detail is expected to
	 * supply a non-null PLU.
	 */
	public void clearPage() {
		mobj_SalesOrderDetail = new SalesOrderDetail();
		setDataOnTheForm(1);
		txtPLU.requestFocus();
	}

	/**
	 * Builds the form on absolute layouts with fixed pixel positions. Only the PLU, quantity,
	 * discount percent and unit price fields are editable; all other text fields are read-only
	 * outputs that setDataOnTheForm fills.
	 */
	private void initComponents() {
        jPanel2 = new javax.swing.JPanel();
        cmdCancel = new javax.swing.JButton();
        cmdOK = new javax.swing.JButton();
        jPanel711 = new javax.swing.JPanel();
        jLabel21 = new javax.swing.JLabel();
        txtPLU = new javax.swing.JTextField();
        jLabel31 = new javax.swing.JLabel();
        txtDescription1 = new javax.swing.JTextField();
        txtDescription2 = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        txtProduct = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        txtStockUnit = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        txtQty = new javax.swing.JTextField();
        jPanel31 = new javax.swing.JPanel();
        jLabel4111111 = new javax.swing.JLabel();
        jLabel411121 = new javax.swing.JLabel();
        jLabel421111 = new javax.swing.JLabel();
        jLabel4311 = new javax.swing.JLabel();
        txtUnitSPExVat = new javax.swing.JTextField();
        txtUnitDiscSPExVat = new javax.swing.JTextField();
        txtUnitVat = new javax.swing.JTextField();
        txtUnitSPIncVat = new javax.swing.JTextField();
        txtDiscPercent = new javax.swing.JTextField();
        txtDiscount = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        txtTotalSPExVat = new javax.swing.JTextField();
        txtTotalDiscSPExVat = new javax.swing.JTextField();
        txtTotalVat = new javax.swing.JTextField();
        txtTotalSPIncVat = new javax.swing.JTextField();
        jLabel41111 = new javax.swing.JLabel();
        jLabel4111 = new javax.swing.JLabel();
        jLabel4211 = new javax.swing.JLabel();
        jLabel43 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        txtTotalDiscPercent = new javax.swing.JTextField();
        txtTotalDiscount = new javax.swing.JTextField();
        cmdSrchProductType = new javax.swing.JButton();

        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Sales Order Detail");
        setResizable(false);
        // The dialog has no window decorations, so the title set above does not appear in a title
        // bar, and the OK and Cancel buttons are the visible ways to close it.
        setUndecorated(true);
        // The window-closing path hides and disposes without touching returnStatus, so it reports
        // RET_CANCEL unless OK already set RET_OK.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel2.setBorder(new javax.swing.border.EtchedBorder());
        cmdCancel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        cmdCancel.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmdCancelKeyPressed(evt);
            }
        });

        jPanel2.add(cmdCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 10, -1, 20));

        cmdOK.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        cmdOK.setText("OK");
        cmdOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdOKActionPerformed(evt);
            }
        });

        cmdOK.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                cmdOKKeyPressed(evt);
            }
        });

        jPanel2.add(cmdOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 10, 70, 20));

        getContentPane().add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 340, 650, 40));

        jPanel711.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel711.setBorder(new javax.swing.border.TitledBorder(""));
        jLabel21.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel21.setText("Product Type");
        jPanel711.add(jLabel21, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

        txtPLU.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtPLUActionPerformed(evt);
            }
        });

        txtPLU.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtPLUKeyPressed(evt);
            }
        });

        jPanel711.add(txtPLU, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 20, 70, -1));

        jLabel31.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel31.setText("Description");
        jPanel711.add(jLabel31, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 20, -1, -1));

        txtDescription1.setEditable(false);
        jPanel711.add(txtDescription1, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 20, 230, -1));

        txtDescription2.setEditable(false);
        jPanel711.add(txtDescription2, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 50, 230, -1));

        jLabel3.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel3.setText("Description");
        jPanel711.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 50, -1, -1));

        txtProduct.setEditable(false);
        jPanel711.add(txtProduct, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 50, 70, -1));

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel2.setText("Product ");
        jPanel711.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, -1, -1));

        jLabel4.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel4.setText("Unit");
        jPanel711.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 80, -1, -1));

        txtStockUnit.setEditable(false);
        jPanel711.add(txtStockUnit, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 80, 70, -1));

        jLabel5.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel5.setText("Quantity");
        jPanel711.add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, -1, -1));

        txtQty.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtQtyActionPerformed(evt);
            }
        });

        txtQty.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtQtyKeyPressed(evt);
            }
        });

        jPanel711.add(txtQty, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 80, 70, -1));

        jPanel31.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel31.setBorder(new javax.swing.border.TitledBorder("Unit Selling Price"));
        jLabel4111111.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel4111111.setText("Price Excluding VAT");
        jPanel31.add(jLabel4111111, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

        jLabel411121.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel411121.setText("Discounted Selling Price Excluding VAT");
        jPanel31.add(jLabel411121, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, -1, -1));

        jLabel421111.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel421111.setText("VAT");
        jPanel31.add(jLabel421111, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, -1, -1));

        jLabel4311.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel4311.setText("Selling Price Including VAT");
        jPanel31.add(jLabel4311, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, -1, -1));

        txtUnitSPExVat.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtUnitSPExVat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtUnitSPExVatActionPerformed(evt);
            }
        });

        txtUnitSPExVat.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtUnitSPExVatKeyPressed(evt);
            }
        });

        jPanel31.add(txtUnitSPExVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 20, 90, -1));

        // From here down the unit and total panels hold derived figures only; the user cannot type
        // into them.
        txtUnitDiscSPExVat.setEditable(false);
        txtUnitDiscSPExVat.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jPanel31.add(txtUnitDiscSPExVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 80, 90, -1));

        txtUnitVat.setEditable(false);
        txtUnitVat.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jPanel31.add(txtUnitVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 120, 90, -1));

        txtUnitSPIncVat.setEditable(false);
        txtUnitSPIncVat.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtUnitSPIncVat.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtUnitSPIncVatKeyPressed(evt);
            }
        });

        jPanel31.add(txtUnitSPIncVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 140, 90, -1));

        txtDiscPercent.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDiscPercentKeyPressed(evt);
            }
        });

        jPanel31.add(txtDiscPercent, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 40, 90, 20));

        txtDiscount.setEditable(false);
        txtDiscount.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtDiscount.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDiscountKeyPressed(evt);
            }
        });

        jPanel31.add(txtDiscount, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 60, 90, -1));

        jLabel1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel1.setText("Discount %");
        jPanel31.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, 100, -1));

        jLabel6.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel6.setText("Discount Value");
        jPanel31.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, 100, -1));

        jPanel711.add(jPanel31, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 340, 170));

        jPanel3.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel3.setBorder(new javax.swing.border.TitledBorder("Total Selling Price"));
        txtTotalSPExVat.setEditable(false);
        txtTotalSPExVat.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotalSPExVat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtTotalSPExVatActionPerformed(evt);
            }
        });

        txtTotalSPExVat.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTotalSPExVatKeyPressed(evt);
            }
        });

        jPanel3.add(txtTotalSPExVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 20, 90, -1));

        txtTotalDiscSPExVat.setEditable(false);
        txtTotalDiscSPExVat.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jPanel3.add(txtTotalDiscSPExVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 80, 90, -1));

        txtTotalVat.setEditable(false);
        txtTotalVat.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        jPanel3.add(txtTotalVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 120, 90, -1));

        txtTotalSPIncVat.setEditable(false);
        txtTotalSPIncVat.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotalSPIncVat.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTotalSPIncVatKeyPressed(evt);
            }
        });

        jPanel3.add(txtTotalSPIncVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 140, 90, -1));

        jLabel41111.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel41111.setText("Total Ex VAT");
        jPanel3.add(jLabel41111, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));

        jLabel4111.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel4111.setText("Discounted SP Excluding VAT");
        jPanel3.add(jLabel4111, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, -1, -1));

        jLabel4211.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel4211.setText("VAT");
        jPanel3.add(jLabel4211, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, -1, -1));

        jLabel43.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel43.setText("Total");
        jPanel3.add(jLabel43, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, -1, -1));

        jLabel7.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel7.setText("Discount %");
        jPanel3.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, -1));

        jLabel8.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel8.setText("Discount Value");
        jPanel3.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, -1, -1));

        txtTotalDiscPercent.setEditable(false);
        txtTotalDiscPercent.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTotalDiscPercentKeyPressed(evt);
            }
        });

        jPanel3.add(txtTotalDiscPercent, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 40, 90, -1));

        txtTotalDiscount.setEditable(false);
        txtTotalDiscount.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtTotalDiscount.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtTotalDiscountKeyPressed(evt);
            }
        });

        jPanel3.add(txtTotalDiscount, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 60, 90, -1));

        jPanel711.add(jPanel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 120, 280, 170));

        cmdSrchProductType.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        // Loads the search button's icon from the classpath resource at this path.
        cmdSrchProductType.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
        cmdSrchProductType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSrchProductTypeActionPerformed(evt);
            }
        });

        jPanel711.add(cmdSrchProductType, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 20, 20, 20));

        getContentPane().add(jPanel711, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, 650, 300));

        pack();
	}

	private void txtTotalSPExVatActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_txtTotalSPExVatActionPerformed
	}// GEN-LAST:event_txtTotalSPExVatActionPerformed

	private void txtUnitSPExVatActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_txtUnitSPExVatActionPerformed
	}// GEN-LAST:event_txtUnitSPExVatActionPerformed

	/**
	 * Lets the keyboard user press Enter on a focused Cancel button with the same result as
	 * clicking it.
	 */
	private void cmdCancelKeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_cmdCancelKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			doClose(RET_CANCEL);
		}
	}// GEN-LAST:event_cmdCancelKeyPressed

	/**
	 * Enter on OK parses the quantity, stores it and closes with RET_OK. It then also reads the
	 * discount percent and unit price fields into the same detail object. Each parse failure shows
	 * a message, selects the bad field and stops the remaining steps.
	 */
	private void cmdOKKeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_cmdOKKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			Double lD_Qty;
			try {
				// new Double trims surrounding spaces but throws NumberFormatException for empty
				// or non-numeric text, which the catch below turns into a prompt.
				lD_Qty = new Double(txtQty.getText());
				mobj_SalesOrderDetail.setQty(lD_Qty.doubleValue());
				doClose(RET_OK);
			} catch (java.lang.NumberFormatException N) {
				JOptionPane.showMessageDialog(this,
						"Please Enter a valid QTY");
				txtQty.selectAll();
				txtQty.requestFocus();
				return;
			}
			// if the user has entented a discount percent
			BigDecimal lBD_DiscPercent = new BigDecimal(0).setScale(
					4, BigDecimal.ROUND_HALF_UP);
			lD_Qty = new Double("0.00");
			// The percent is rounded half-up to four places before storing. For example,
			// "12.34567" becomes 12.3457.
			try {
				lBD_DiscPercent = new BigDecimal(txtDiscPercent
						.getText()).setScale(4, BigDecimal.ROUND_HALF_UP);

				mobj_SalesOrderDetail.setDiscPercent(lBD_DiscPercent
						.doubleValue(), true);
			} catch (java.lang.NumberFormatException N) {
				JOptionPane.showMessageDialog(this,
						"Please Enter a valid Discount Value");
				txtDiscPercent.selectAll();
				txtDiscPercent.requestFocus();
				return;
			}
			// Unlike the percent, the price text is stored without rounding; only its display is
			// rounded to two places.
			try {
				BigDecimal lBD_SPExVat = new BigDecimal(txtUnitSPExVat
						.getText());
				mobj_SalesOrderDetail.setSellingPrice(lBD_SPExVat
						.doubleValue(), true);
			} catch (java.lang.NumberFormatException N) {
				JOptionPane.showMessageDialog(this,
						"Please Enter a Selling Price");
				txtUnitSPExVat.selectAll();
				txtUnitSPExVat.requestFocus();
				return;
			}

		}
	}// GEN-LAST:event_cmdOKKeyPressed

	/**
	 * Opens the product type search (which excludes redundant types) and loads the chosen type
	 * only when its nsuk is positive. The wait cursor covers the database work, and because
	 * getProduct catches its own DCException and SQLException, the cursor is restored in those
	 * cases too.
	 */
	private void cmdSrchProductTypeActionPerformed(
			java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cmdSrchProductTypeActionPerformed
		ProductTypeDB objPT = ProductTypeSearch
				.getResultExcludingRedundant();
		if (objPT.getNsuk() > 0) {
			ms_PLU = objPT.getPLU().trim();
			txtPLU.setText(ms_PLU);
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			getProduct(ms_PLU);
			this.setCursor(Cursor.getDefaultCursor());
		}
		objPT = null;
	}// GEN-LAST:event_cmdSrchProductTypeActionPerformed

	private void txtTotalDiscPercentKeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_txtTotalDiscPercentKeyPressed
	}// GEN-LAST:event_txtTotalDiscPercentKeyPressed

	private void txtTotalDiscountKeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_txtTotalDiscountKeyPressed
	}// GEN-LAST:event_txtTotalDiscountKeyPressed

	private void txtPLUActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_txtPLUActionPerformed
	}// GEN-LAST:event_txtPLUActionPerformed

	private void txtDiscountKeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_txtDiscountKeyPressed
	}// GEN-LAST:event_txtDiscountKeyPressed

	/**
	 * Enter in the discount percent field stores the new percent in the detail, then parses the
	 * quantity only to redraw the form. The percent is kept in the detail even when the quantity
	 * turns out to be invalid.
	 */
	private void txtDiscPercentKeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_txtDiscPercentKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			BigDecimal lBD_DiscPercent = new BigDecimal(0).setScale(
					4, BigDecimal.ROUND_HALF_UP);
			Double lD_Qty = new Double("0.00");
			try {
				// Rounded half-up to four decimals before storing. Non-numeric or empty text
				// throws NumberFormatException and leaves the detail's previous percent unchanged.
				lBD_DiscPercent = new BigDecimal(txtDiscPercent
						.getText()).setScale(4, BigDecimal.ROUND_HALF_UP);

				mobj_SalesOrderDetail.setDiscPercent(lBD_DiscPercent
						.doubleValue(), true);
			} catch (java.lang.NumberFormatException N) {
				JOptionPane.showMessageDialog(this,
						"Please Enter a valid Discount Value");
				txtDiscPercent.selectAll();
				txtDiscPercent.requestFocus();
				return;
			}
			// The quantity is needed here only to redraw the totals, since the detail holds
			// per-unit values.
			try {
				lD_Qty = new Double(txtQty.getText());
			} catch (java.lang.NumberFormatException N) {
				JOptionPane.showMessageDialog(this,
						"Please Enter a valid QTY");
				txtQty.selectAll();
				txtQty.requestFocus();
				return;
			}
			// Redraws every figure from the detail. The discount value and all prices shown are
			// whatever the detail returns after the new percent was applied.
			setDataOnTheForm(lD_Qty.doubleValue());
			lBD_DiscPercent = null;
			lD_Qty = null;
		}
	}// GEN-LAST:event_txtDiscPercentKeyPressed

	/**
	 * Clicking OK only parses and stores the quantity. The discount percent and unit price reach
	 * the detail only through Enter in those fields, so a value typed there without Enter is not
	 * applied by this path.
	 */
	private void cmdOKActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cmdOKActionPerformed
		Double lD_Qty;
		try {
			lD_Qty = new Double(txtQty.getText());
			// Closes only after setQty succeeds; on a bad quantity the dialog stays open with the
			// field selected.
			mobj_SalesOrderDetail.setQty(lD_Qty.doubleValue());
			doClose(RET_OK);
		} catch (java.lang.NumberFormatException N) {
			JOptionPane.showMessageDialog(this, "Please Enter a valid QTY");
			txtQty.selectAll();
			txtQty.requestFocus();
			return;
		}
	}// GEN-LAST:event_cmdOKActionPerformed

	private void txtTotalSPIncVatKeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_txtTotalSPIncVatKeyPressed
	}// GEN-LAST:event_txtTotalSPIncVatKeyPressed

	private void txtTotalSPExVatKeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_txtTotalSPExVatKeyPressed
	}// GEN-LAST:event_txtTotalSPExVatKeyPressed

	private void txtUnitSPIncVatKeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_txtUnitSPIncVatKeyPressed
	}// GEN-LAST:event_txtUnitSPIncVatKeyPressed

	/**
	 * Enter in the unit price field takes the typed value as the selling price excluding VAT, then
	 * redraws using the current quantity. The price is stored even if the quantity fails to parse
	 * afterwards.
	 */
	private void txtUnitSPExVatKeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_txtUnitSPExVatKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			// Use the entered value as the selling price
			try {
				// BigDecimal(String) rejects empty or non-numeric text with NumberFormatException,
				// which the catch reports before the detail is changed.
				BigDecimal lBD_SPExVat = new BigDecimal(txtUnitSPExVat
						.getText());
				mobj_SalesOrderDetail.setSellingPrice(lBD_SPExVat
						.doubleValue(), true);
			} catch (java.lang.NumberFormatException N) {
				JOptionPane.showMessageDialog(this,
						"Please Enter a Selling Price");
				txtUnitSPExVat.selectAll();
				txtUnitSPExVat.requestFocus();
				return;
			}
			// The quantity is read again from its field because it is not kept anywhere else
			// between events.
			try {
				Double lD_Qty = new Double(txtQty.getText());
				setDataOnTheForm(lD_Qty.doubleValue());
			} catch (java.lang.NumberFormatException N) {
				JOptionPane.showMessageDialog(this,
						"Please Enter a valid QTY");
				txtQty.selectAll();
				txtQty.requestFocus();
				return;
			}

		}
	}// GEN-LAST:event_txtUnitSPExVatKeyPressed

	/**
	 * Enter in the quantity field validates it, redraws the totals for that quantity and moves
	 * focus to OK. The quantity is not written to the detail here; only OK does that.
	 */
	private void txtQtyKeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_txtQtyKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			StringBuffer ls_Buffer = new StringBuffer(txtQty.getText()
					.trim());
			// Blank input is caught here with the same message that a parse failure gives below.
			if (ls_Buffer.length() == 0) {
				JOptionPane.showMessageDialog(this,
						"Please Enter a valid QTY");
				txtQty.selectAll();
				txtQty.requestFocus();
				return;
			}
			try {
				// The untrimmed text is parsed here, which is acceptable because Double parsing
				// trims leading and trailing spaces itself.
				Double lD_Qty = new Double(txtQty.getText());
				setDataOnTheForm(lD_Qty.doubleValue());
			} catch (java.lang.NumberFormatException N) {
				JOptionPane.showMessageDialog(this,
						"Please Enter a valid QTY");
				txtQty.selectAll();
				txtQty.requestFocus();
				return;
			}
			// Focus moves to OK only after a successful redraw, so a following Enter there
			// triggers cmdOKKeyPressed.
			cmdOK.requestFocus();
		}
	}// GEN-LAST:event_txtQtyKeyPressed

	/**
	 * Enter in the PLU field looks up the trimmed code. Blank input is refused before any database
	 * work.
	 */
	private void txtPLUKeyPressed(java.awt.event.KeyEvent evt) {// GEN-FIRST:event_txtPLUKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			StringBuffer ls_Buffer = new StringBuffer(txtPLU.getText()
					.trim());
			if (ls_Buffer.length() == 0) {
				JOptionPane.showMessageDialog(this,
						"Please Enter a valid PLU");
				txtPLU.selectAll();
				txtPLU.requestFocus();
				return;
			}
			// Kept in ms_PLU so the last submitted code is shared with the search path; getProduct
			// upper-cases its own copy for the lookup.
			ms_PLU = ls_Buffer.toString();
			ls_Buffer = null;
			// The wait cursor spans the ProductTypeDB load and the stored procedure call inside
			// getProduct.
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			getProduct(ms_PLU);
			this.setCursor(Cursor.getDefaultCursor());
		}
	}// GEN-LAST:event_txtPLUKeyPressed

	private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cmdCancelActionPerformed
		doClose(RET_CANCEL);
	}// GEN-LAST:event_cmdCancelActionPerformed

	private void txtQtyActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_txtQtyActionPerformed
	}// GEN-LAST:event_txtQtyActionPerformed

	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt) {// GEN-FIRST:event_closeDialog
		// Hides and releases the dialog's native resources without setting a return status.
		setVisible(false);
		dispose();
	}// GEN-LAST:event_closeDialog

	private double getVatRate(String PLU) throws SQLException {

		String ls_SQL = "";
		ls_SQL = "select vat.rate from vat,product_type a, product b ";
		ls_SQL = ls_SQL + "where a.plu = ? ";
		ls_SQL = ls_SQL + "and a.product = b.nsuk ";
		ls_SQL = ls_SQL + " and b.vcode = vat.cod ";
		try {
			Connection conn = ConnectDB.getConnection();
			PreparedStatement obj_ST = conn.prepareStatement(ls_SQL);
			obj_ST.setString(1, PLU);
			ResultSet rsVat = obj_ST.executeQuery();
			rsVat.next();
			return rsVat.getDouble(1);
		} catch (SQLException e) {
			throw e;
		}
	}

	private int getVatCode(String PLU) throws SQLException {

		String ls_SQL = "";
		ls_SQL = "select vat.cod from vat,product_type a, product b ";
		ls_SQL = ls_SQL + "where a.plu = ? ";
		ls_SQL = ls_SQL + "and a.product = b.nsuk ";
		ls_SQL = ls_SQL + " and b.vcode = vat.cod ";

		try {
			Connection conn = ConnectDB.getConnection();
			PreparedStatement obj_ST = conn.prepareStatement(ls_SQL);
			obj_ST.setString(1, PLU);
			ResultSet rsVat = obj_ST.executeQuery();
			rsVat.next();
			return rsVat.getInt(1);
		} catch (SQLException e) {
			throw e;
		}
	}

	/**
	 * Loads a product type by PLU, then runs the getpluprices stored procedure for it. On success
	 * it copies the returned row into the detail and redraws for quantity 1. Failures show a
	 * message and return: a redundant type also clears the page, while a load error, a procedure
	 * error, an unknown PLU or an SQLException leave the detail as it was.
	 */
	private void getProduct(String PLU) {

		HashMap map = new HashMap();
		// The lookup key is the upper-cased PLU, so "ab12" and "AB12" select the same product
		// type, while the error message below shows the PLU as passed in.
		map.put("plu", PLU.toUpperCase());
		ProductTypeDB obj_PT = null;
		try {
			// ProductTypeDB is built from a key map; a failed load arrives as DCException, handled
			// below.
			obj_PT = new ProductTypeDB(map);
			// Check it is not redundant.
			if (obj_PT.getRedundant()) {
				// Redundant product types cannot be added to a line; the dialog resets to an empty
				// line with quantity 1.
				JOptionPane.showMessageDialog(this,
						"Sorry that Product Type is Redundant.");
				clearPage();
				return;
			}
		} catch (DCException dce) {
			JOptionPane.showMessageDialog(this, "Could not load PLU : "
					+ PLU + "\n" + dce.getMessage());
			return;
		}
		try {
			// Parameters in order: product type nsuk, price list id as text, discount structure.
			// All three are sent as strings.
			PreparedStatement obj_Statement = Helper
					.prepareSP("{call getpluprices(?,?,?)}");
			obj_Statement.setString(1, obj_PT.getString("nsuk"));
			// With the default price list this sends "-1".
			obj_Statement.setString(2, new Integer(miPriceList).toString());
			obj_Statement.setString(3, msDiscStructure);
			ResultSet rsPriceList = obj_Statement.executeQuery();
			// Column 1 of the first row is a status code: 1 means the procedure failed, with its
			// message in column 2; -1 means the PLU was not found; any other value means the price
			// columns are filled.
			rsPriceList.next();
			// If an error is returned
			if (rsPriceList.getInt(1) == 1) {
				// Focus returns to the PLU field so the user can correct the code and press Enter
				// again.
				JOptionPane.showMessageDialog(this,
						"Error running getPriceList SP\n"
								+ rsPriceList.getString(2));
				txtPLU.selectAll();
				txtPLU.requestFocus();
				return;
			} else {
				// If the PLU does not exist
				if (rsPriceList.getInt(1) == -1) {
					JOptionPane.showMessageDialog(this,
							"PLU Code does not exists.");
					txtPLU.selectAll();
					txtPLU.requestFocus();
					return;
				} else {
					// Copy the row before redrawing, because setDataOnTheForm reads everything
					// from the detail rather than from the result set. A fresh product always
					// starts at quantity 1.
					refreshDetailListObject(rsPriceList);
					setDataOnTheForm(1);
					txtQty.requestFocus();
					txtQty.selectAll();
				}
			}
		} catch (java.sql.SQLException e) {
			JOptionPane.showMessageDialog(this,
					"Cannot get the price list\n" + e.getMessage());
			return;
		}
	}

	/**
	 * Maps one getpluprices row into the detail by column index: 3 product type, 4 PLU, 5 PLU
	 * description, 6 product, 7 product description, 8 cost price, 9 VAT code, 10 VAT rate, 11
	 * master price, 12 promotion price, 13 customer price, 17 selling price type, 14 selling
	 * price, 15 discount percent.
	 */
	private void refreshDetailListObject(ResultSet rsPriceList)
			throws SQLException {
		try {
			// The VAT rate is rounded half-up to four places before storing. getDouble returns 0
			// for a SQL NULL, so a missing rate is stored as 0.
			BigDecimal lBD_Vat = new BigDecimal(rsPriceList.getDouble(10)).setScale(
					4, BigDecimal.ROUND_HALF_UP);
			// VAT rate and code are stored before any price so that the detail already holds them
			// when the selling price and discount are set further down.
			int li_VatCode = rsPriceList.getInt(9);
			mobj_SalesOrderDetail.setVatRate(lBD_Vat.doubleValue());
			mobj_SalesOrderDetail.setVatCode(li_VatCode);
			// The line's location is always the depot currently logged in, not the customer's
			// depot.
			mobj_SalesOrderDetail
					.setLocation(SystemInfo.DEPOT_LOGGED_IN);
			// Null PLU and product columns leave the detail's existing values untouched. The two
			// description columns instead overwrite the description: a null PLU description
			// becomes null, and a null product description becomes an empty string.
			if (rsPriceList.getObject(4) != null) {
				mobj_SalesOrderDetail.setPLU(rsPriceList.getString(4));
			}
			mobj_SalesOrderDetail.setProductType(rsPriceList.getInt(3));
			if (rsPriceList.getObject(5) != null) {
				mobj_SalesOrderDetail.setPLUDescription(rsPriceList
						.getString(5).trim());
			} else {
				mobj_SalesOrderDetail.setPLUDescription(null);
			}
			if (rsPriceList.getObject(6) != null) {
				mobj_SalesOrderDetail.setProduct(rsPriceList
						.getString(6));
			}
			if (rsPriceList.getObject(7) != null) {
				mobj_SalesOrderDetail.setProductDescription(rsPriceList
						.getString(7).trim());
			} else {
				mobj_SalesOrderDetail.setProductDescription("");
			}
			// Numeric price columns read as 0 when NULL, because getDouble maps NULL to 0.
			BigDecimal lBD_Value = new BigDecimal(rsPriceList.getDouble(8));
			mobj_SalesOrderDetail.setCostPrice(lBD_Value.doubleValue(),
					false);
			// The Vat Value is got in the above table
			// Master Price
			lBD_Value = new BigDecimal(rsPriceList.getDouble(11));
			mobj_SalesOrderDetail.setMasterPrice(lBD_Value.doubleValue());
			// Promotion price
			lBD_Value = new BigDecimal(rsPriceList.getDouble(12));
			mobj_SalesOrderDetail.setPromotionPrice(lBD_Value
					.doubleValue());
			// cust price
			lBD_Value = new BigDecimal(rsPriceList.getDouble(13));
			mobj_SalesOrderDetail.setCustomerPrice(lBD_Value.doubleValue());
			// Selling Price Type
			mobj_SalesOrderDetail.setSellPriceType(rsPriceList.getInt(17));
			// Selling Price
			lBD_Value = new BigDecimal(rsPriceList.getDouble(14));
			mobj_SalesOrderDetail.setSellingPrice(lBD_Value.doubleValue(),
					true);
			// Discount %
			lBD_Value = new BigDecimal(rsPriceList.getDouble(15));
			mobj_SalesOrderDetail.setDiscPercent(lBD_Value.doubleValue(),
					true);
			lBD_Value = null;
			lBD_Vat = null;
		} catch (java.sql.SQLException e) {
			throw e;
		}

	}

	// Method : setDataOnTheForm()
	private void setDataOnTheForm(double QTY) {

		// Fills the form from the detail's per-unit values and multiplies each one by QTY for the
		// totals, rounding every figure half-up to two places. Worked example with price 10.25,
		// discount value 0.75 and quantity 4: unit discounted price 9.50, total ex VAT 41.00,
		// total discount 3.00, total discounted 38.00. getPLU() must not return null, since it is
		// trimmed without a check.
		txtPLU.setText(mobj_SalesOrderDetail.getPLU().trim());
		if (mobj_SalesOrderDetail.getPLUDescription() != null) {
			txtDescription1.setText(mobj_SalesOrderDetail
					.getPLUDescription().trim());
		} else {
			txtDescription1.setText("");
		}
		if (mobj_SalesOrderDetail.getProduct() != null) {
			txtProduct.setText(mobj_SalesOrderDetail.getProduct().trim());
		} else {
			txtProduct.setText("");
		}
		if (mobj_SalesOrderDetail.getProductDescription() != null) {
			txtDescription2.setText(mobj_SalesOrderDetail
					.getProductDescription().trim());
		} else {
			txtDescription2.setText("");
		}
		// Double.toString shows whole quantities with one decimal place, so 4 appears as "4.0".
		Double lD_Qty = new Double(QTY);
		txtQty.setText(lD_Qty.toString());
		// BigDecimal(double) keeps the exact binary value, and setScale then rounds it to two
		// places for display only; the detail keeps the unrounded price.
		BigDecimal lD_Value = new BigDecimal(mobj_SalesOrderDetail
				.getSellingPrice()).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtUnitSPExVat.setText(lD_Value.toString());
		// Totals multiply the unrounded unit value by QTY and round once, so the total can differ
		// by a cent from the rounded unit figure times the quantity.
		lD_Value = new BigDecimal(
				(mobj_SalesOrderDetail.getSellingPrice() * QTY)).setScale(
				2, BigDecimal.ROUND_HALF_UP);
		txtTotalSPExVat.setText(lD_Value.toString());
		// The same rounded percent fills both the unit and total discount percent fields, because
		// a percent does not scale with quantity.
		lD_Value = new BigDecimal(mobj_SalesOrderDetail.getDiscPercent())
				.setScale(2, BigDecimal.ROUND_HALF_UP);
		txtDiscPercent.setText(lD_Value.toString());
		txtTotalDiscPercent.setText(lD_Value.toString());
		// The discount value comes from the detail; this form does not compute it from the percent
		// itself.
		lD_Value = new BigDecimal(mobj_SalesOrderDetail.getDiscValue())
				.setScale(2, BigDecimal.ROUND_HALF_UP);
		txtDiscount.setText(lD_Value.toString());
		// Keeps the two-place rounded unit discount so that both discounted prices below subtract
		// the displayed discount rather than the raw one.
		BigDecimal lD_DiscValue = new BigDecimal(lD_Value.doubleValue());
		// The total discount uses the unrounded discount value times QTY, unlike the discounted
		// prices, which use the rounded unit discount.
		lD_Value = new BigDecimal(
				(mobj_SalesOrderDetail.getDiscValue() * QTY)).setScale(
				2, BigDecimal.ROUND_HALF_UP);
		txtTotalDiscount.setText(lD_Value.toString());
		// Unit price less the rounded discount: with price 10.25 and discount 0.75 this shows
		// 9.50.
		lD_Value = new BigDecimal(
				(mobj_SalesOrderDetail.getSellingPrice()
						- lD_DiscValue.doubleValue())).setScale(2,
				BigDecimal.ROUND_HALF_UP);
		txtUnitDiscSPExVat.setText(lD_Value.toString());
		// (price − rounded discount) × QTY, rounded once: with 10.25, 0.75 and 4 this shows 38.00.
		lD_Value = new BigDecimal(
				((mobj_SalesOrderDetail.getSellingPrice() - lD_DiscValue
						.doubleValue()) * QTY)).setScale(2,
				BigDecimal.ROUND_HALF_UP);
		txtTotalDiscSPExVat.setText(lD_Value.toString());
		// The unit VAT and the VAT-inclusive price are taken from the detail as they are; this
		// form does not derive them from the VAT rate.
		lD_Value = new BigDecimal(mobj_SalesOrderDetail.getVatValue())
				.setScale(2, BigDecimal.ROUND_HALF_UP);
		txtUnitVat.setText(lD_Value.toString());
		lD_Value = new BigDecimal((mobj_SalesOrderDetail.getVatValue() * QTY))
				.setScale(2, BigDecimal.ROUND_HALF_UP);
		txtTotalVat.setText(lD_Value.toString());
		// VAT-inclusive unit price and its total for QTY; both follow the same
		// round-after-multiply rule as the other totals.
		lD_Value = new BigDecimal(mobj_SalesOrderDetail
				.getSPVatInclusive()).setScale(2,
				BigDecimal.ROUND_HALF_UP);
		txtUnitSPIncVat.setText(lD_Value.toString());
		lD_Value = new BigDecimal((mobj_SalesOrderDetail
				.getSPVatInclusive() * QTY)).setScale(2,
				BigDecimal.ROUND_HALF_UP);
		txtTotalSPIncVat.setText(lD_Value.toString());
		lD_Value = null;
		lD_DiscValue = null;

		return;
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JTextField txtUnitVat;

	private javax.swing.JLabel jLabel21;

	private javax.swing.JTextField txtPLU;

	private javax.swing.JLabel jLabel421111;

	private javax.swing.JTextField txtTotalSPExVat;

	private javax.swing.JTextField txtDiscPercent;

	private javax.swing.JTextField txtProduct;

	private javax.swing.JTextField txtTotalSPIncVat;

	private javax.swing.JTextField txtTotalVat;

	private javax.swing.JButton cmdCancel;

	private javax.swing.JTextField txtDiscount;

	private javax.swing.JLabel jLabel8;

	private javax.swing.JLabel jLabel7;

	private javax.swing.JLabel jLabel6;

	private javax.swing.JLabel jLabel5;

	private javax.swing.JLabel jLabel4;

	private javax.swing.JLabel jLabel3;

	private javax.swing.JLabel jLabel4211;

	private javax.swing.JLabel jLabel2;

	private javax.swing.JLabel jLabel1;

	private javax.swing.JTextField txtDescription2;

	private javax.swing.JTextField txtDescription1;

	private javax.swing.JTextField txtUnitSPIncVat;

	private javax.swing.JPanel jPanel3;

	private javax.swing.JPanel jPanel2;

	private javax.swing.JTextField txtUnitDiscSPExVat;

	private javax.swing.JTextField txtStockUnit;

	private javax.swing.JLabel jLabel4111111;

	private javax.swing.JLabel jLabel43;

	private javax.swing.JTextField txtQty;

	private javax.swing.JPanel jPanel711;

	private javax.swing.JTextField txtTotalDiscPercent;

	private javax.swing.JPanel jPanel31;

	private javax.swing.JButton cmdOK;

	private javax.swing.JTextField txtTotalDiscount;

	private javax.swing.JTextField txtTotalDiscSPExVat;

	private javax.swing.JButton cmdSrchProductType;

	private javax.swing.JLabel jLabel41111;

	private javax.swing.JLabel jLabel4311;

	private javax.swing.JLabel jLabel31;

	private javax.swing.JLabel jLabel4111;

	private javax.swing.JLabel jLabel411121;

	private javax.swing.JTextField txtUnitSPExVat;
	// End of variables declaration//GEN-END:variables

}
