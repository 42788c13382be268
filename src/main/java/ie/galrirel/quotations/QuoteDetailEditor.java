/*
 * Builds or edits one priced quotation line, held in a PricingItemStruct, through a Swing dialog.
 * A PLU typed into txtPLU or picked with ProductTypeSearch goes to getProduct, which checks the
 * product type, runs the getpluprices stored procedure and copies the returned row into the struct
 * through refreshDetailListObject. setDataOnTheForm then redraws every unit and total field from
 * the struct, each total being the unit value times the quantity, and checks the quantity against
 * the struct's minimum and maximum. Each editable price field, on Enter, parses its text, passes a
 * unit value to one struct setter and redraws. OK stores the quantity and hides the dialog with
 * RET_OK; the caller then reads getReturnStatus and getQuotationDetail.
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
 * Callers should call setPriceList and setDiscountStructure before the user enters a PLU, because
 * getProduct reads both fields at lookup time; a later change affects only the next lookup. OK and
 * Cancel hide the dialog without disposing it, so one instance can be shown again after clearPage
 * or setFormInUpdateMode has loaded the next line.
 */
public class QuoteDetailEditor extends javax.swing.JDialog {

	/**
	 * Codes stored in returnStatus: doClose sets RET_CANCEL from Cancel and RET_OK from OK after a
	 * quantity that parses.
	 */
	public final static int RET_CANCEL = 0;
	public final static int RET_OK = 1;

	/**
	 * Starts as RET_CANCEL, so closing the window or never pressing OK reports a cancel. Nothing
	 * here resets it between showings of the same instance.
	 */
	private int returnStatus = RET_CANCEL;
	
	/**
	 * Last PLU sent to getProduct, trimmed but in the case the user typed it; getProduct
	 * upper-cases its own copy for the lookup.
	 */
	private String ms_PLU;
	/**
	 * The line being edited. Every handler writes into this object and setDataOnTheForm reads it
	 * back. setFormInUpdateMode and clearPage replace the reference, and getQuotationDetail hands
	 * the current one to the caller.
	 */
	private PricingItemStruct mobj_DetailList = new PricingItemStruct();
	private boolean mb_DiscAllowed;
	/**
	 * Price list id passed to getpluprices as text. It stays -1 when setPriceList is never called,
	 * and that -1 is what the procedure receives.
	 */
	private int miPriceList = -1;
	/**
	 * Discount structure code passed as the third getpluprices argument. The empty string stands
	 * for no structure; setDiscountStructure maps the "--None" choice to it.
	 */
	private String msDiscStructure = "";
	private int miCustDepot = 0;
	private String msCustCode = "";
	private javax.swing.JButton cmdCancel;
	private javax.swing.JButton cmdOK;
	private javax.swing.JButton cmdSrchProductType;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel10;
	private javax.swing.JLabel jLabel101;
	private javax.swing.JLabel jLabel11;
	private javax.swing.JLabel jLabel111;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel21;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel31;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel411;
	private javax.swing.JLabel jLabel4111;
	private javax.swing.JLabel jLabel41111;
	private javax.swing.JLabel jLabel4111111;
	private javax.swing.JLabel jLabel411121;
	private javax.swing.JLabel jLabel41121;
	private javax.swing.JLabel jLabel412;
	private javax.swing.JLabel jLabel41211;
	private javax.swing.JLabel jLabel421;
	private javax.swing.JLabel jLabel4211;
	private javax.swing.JLabel jLabel421111;
	private javax.swing.JLabel jLabel42121;
	private javax.swing.JLabel jLabel43;
	private javax.swing.JLabel jLabel4311;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JLabel jLabel8;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JLabel jLabel91;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel31;
	private javax.swing.JPanel jPanel711;
	private javax.swing.JLabel lblCustomerSelected;
	private javax.swing.JLabel lblMasterSelected;
	private javax.swing.JLabel lblPromotionSelected;
	private javax.swing.JLabel lblTotalCustomerSelected;
	private javax.swing.JLabel lblTotalMasterSelected;
	private javax.swing.JLabel lblTotalPromotionSelected;
	private javax.swing.JTextField txtDescription1;
	private javax.swing.JTextField txtDescription2;
	private javax.swing.JTextField txtDiscPercent;
	private javax.swing.JTextField txtDiscount;
	private javax.swing.JTextField txtPLU;
	private javax.swing.JTextField txtProduct;
	private javax.swing.JTextField txtQty;
	private javax.swing.JTextField txtStockUnit;
	private javax.swing.JTextField txtTotalCostPrice;
	private javax.swing.JTextField txtTotalCustomerPrice;
	private javax.swing.JTextField txtTotalDiscPercent;
	private javax.swing.JTextField txtTotalDiscSPExVat;
	private javax.swing.JTextField txtTotalDiscount;
	private javax.swing.JTextField txtTotalMargin;
	private javax.swing.JTextField txtTotalMarkupPercent;
	private javax.swing.JTextField txtTotalMasterPrice;
	private javax.swing.JTextField txtTotalPromoPrice;
	private javax.swing.JTextField txtTotalSPExVat;
	private javax.swing.JTextField txtTotalSPIncVat;
	private javax.swing.JTextField txtTotalVat;
	private javax.swing.JTextField txtUnitCostPrice;
	private javax.swing.JTextField txtUnitCustomerPrice;
	private javax.swing.JTextField txtUnitDiscSPExVat;
	private javax.swing.JTextField txtUnitMargin;
	private javax.swing.JTextField txtUnitMarkupPercent;
	private javax.swing.JTextField txtUnitMasterPrice;
	private javax.swing.JTextField txtUnitPromoPrice;
	private javax.swing.JTextField txtUnitSPExVat;
	private javax.swing.JTextField txtUnitSPIncVat;
	private javax.swing.JTextField txtUnitVat;

	/** Creates new form QuoteDetailEditor */
	public QuoteDetailEditor(java.awt.Frame parent, boolean modal, boolean DiscountAllowed, boolean UpdateMode) {
		// initComponents must run before any other statement here, because every widget field is
		// null until it has been created.
		super(parent, modal);
		initComponents();
		// Passing 0 matches none of the types 1, 2 or 3, so all six asterisk labels start hidden
		// until a priced row supplies a real sell price type.
		markSellPriceType(0);

		mb_DiscAllowed = DiscountAllowed;
		// In update mode the PLU field is disabled so only quantity and prices can change on an
		// existing line. These focus requests run before the dialog is visible; formComponentShown
		// also asks for focus on txtPLU each time the dialog is shown.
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
	 * @return the return status of this dialog - one of RET_OK or RET_CANCEL
	 */
	public int getReturnStatus() {
		return returnStatus;
	}

	/**
	 * Returns the live struct, not a copy. It is the object passed to setFormInUpdateMode or the
	 * one created by clearPage or the field initialiser, so the caller sees every edit the
	 * handlers made, including edits made before a Cancel.
	 */
	public PricingItemStruct getQuotationDetail() {
		return mobj_DetailList;
	}

	/**
	 * Hides instead of disposing, so a modal setVisible(true) call in the caller returns and the
	 * caller can still read returnStatus and the struct. Focus is moved back to txtPLU so that the
	 * next showing starts at the PLU field.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;
		txtPLU.requestFocus();
		setVisible(false);
	}

	/**
	 * Loads an existing line for editing. The struct is stored by reference, so later edits change
	 * the caller's own object, and the form is drawn at the given quantity. If that quantity is
	 * outside the struct's minimum or maximum, setDataOnTheForm shows a message and leaves OK
	 * disabled.
	 */
	public void setFormInUpdateMode(PricingItemStruct List, double Qty) {
		mobj_DetailList = List;
		setDataOnTheForm(Qty);
	}

	public void setPriceList(int aiPriceListID) {
		miPriceList = aiPriceListID;
	}

	/**
	 * "--None" is turned into the empty string that getProduct sends as "no discount structure";
	 * any other text is kept as given. A null argument throws NullPointerException at the toString
	 * call.
	 */
	public void setDiscountStructure(String asDiscStructure) {
		if (asDiscStructure.toString().equals("--None"))
			msDiscStructure = "";
		else
			msDiscStructure = asDiscStructure;
	}

	public void setCustomerDepot(int aiCustDepot) {
		miCustDepot = aiCustDepot;
	}

	public void setCustomerCode(String asCustCode) {
		msCustCode = asCustCode;
	}

	/**
	 * Drops the current line by creating a new empty struct, then redraws at quantity 1.
	 * getProduct also calls this when a redundant product type is entered.
	 */
	public void clearPage() {

		mobj_DetailList = new PricingItemStruct();

		setDataOnTheForm(1.0);
		txtPLU.requestFocus();
	}

	/**
	 * The quantity is read from the text field at the moment OK is used. Empty or non-numeric text
	 * makes new Double throw NumberFormatException; the dialog then stays open with the quantity
	 * selected. Minimum and maximum are not checked again here. That check happens in
	 * setDataOnTheForm, which enables cmdOK only for a quantity it accepts, and any non-Enter key
	 * in txtQty disables cmdOK until Enter revalidates.
	 */
	private void handleOK()	{
		try	{
			Double		lD_Qty		= new Double(txtQty.getText());
			// The quantity is stored in the struct only at this point; the price handlers use it
			// for display and division but never save it.
			mobj_DetailList.setQty(lD_Qty);
			doClose(RET_OK);
		} catch(NumberFormatException N)	{
			JOptionPane.showMessageDialog(this, "Please Enter a valid QTY");
			txtQty.selectAll();
			txtQty.requestFocus();
			return;
		}
	}

	/**
	 * Creates the widgets first, then configures each one and places it at fixed pixel positions
	 * through AbsoluteLayout. A panel's bounds are given as x, y, width, height, and -1 means the
	 * preferred size. pack() at the end sizes the dialog from those bounds.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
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
		jLabel41121 = new javax.swing.JLabel();
		jLabel41211 = new javax.swing.JLabel();
		jLabel42121 = new javax.swing.JLabel();
		jLabel4111111 = new javax.swing.JLabel();
		jLabel411121 = new javax.swing.JLabel();
		jLabel421111 = new javax.swing.JLabel();
		jLabel4311 = new javax.swing.JLabel();
		txtUnitCostPrice = new javax.swing.JTextField();
		txtUnitMarkupPercent = new javax.swing.JTextField();
		txtUnitMargin = new javax.swing.JTextField();
		txtUnitSPExVat = new javax.swing.JTextField();
		txtUnitDiscSPExVat = new javax.swing.JTextField();
		txtUnitVat = new javax.swing.JTextField();
		txtUnitSPIncVat = new javax.swing.JTextField();
		txtDiscPercent = new javax.swing.JTextField();
		txtDiscount = new javax.swing.JTextField();
		jLabel1 = new javax.swing.JLabel();
		jLabel6 = new javax.swing.JLabel();
		jLabel9 = new javax.swing.JLabel();
		jLabel10 = new javax.swing.JLabel();
		jLabel11 = new javax.swing.JLabel();
		txtUnitMasterPrice = new javax.swing.JTextField();
		txtUnitPromoPrice = new javax.swing.JTextField();
		txtUnitCustomerPrice = new javax.swing.JTextField();
		lblPromotionSelected = new javax.swing.JLabel();
		lblCustomerSelected = new javax.swing.JLabel();
		lblMasterSelected = new javax.swing.JLabel();
		jPanel3 = new javax.swing.JPanel();
		txtTotalCostPrice = new javax.swing.JTextField();
		txtTotalMarkupPercent = new javax.swing.JTextField();
		txtTotalMargin = new javax.swing.JTextField();
		txtTotalSPExVat = new javax.swing.JTextField();
		txtTotalDiscSPExVat = new javax.swing.JTextField();
		txtTotalVat = new javax.swing.JTextField();
		txtTotalSPIncVat = new javax.swing.JTextField();
		jLabel411 = new javax.swing.JLabel();
		jLabel412 = new javax.swing.JLabel();
		jLabel421 = new javax.swing.JLabel();
		jLabel41111 = new javax.swing.JLabel();
		jLabel4111 = new javax.swing.JLabel();
		jLabel4211 = new javax.swing.JLabel();
		jLabel43 = new javax.swing.JLabel();
		jLabel7 = new javax.swing.JLabel();
		jLabel8 = new javax.swing.JLabel();
		txtTotalDiscPercent = new javax.swing.JTextField();
		txtTotalDiscount = new javax.swing.JTextField();
		jLabel111 = new javax.swing.JLabel();
		jLabel101 = new javax.swing.JLabel();
		jLabel91 = new javax.swing.JLabel();
		txtTotalMasterPrice = new javax.swing.JTextField();
		txtTotalPromoPrice = new javax.swing.JTextField();
		txtTotalCustomerPrice = new javax.swing.JTextField();
		lblTotalPromotionSelected = new javax.swing.JLabel();
		lblTotalCustomerSelected = new javax.swing.JLabel();
		lblTotalMasterSelected = new javax.swing.JLabel();
		cmdSrchProductType = new javax.swing.JButton();
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
		
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Quotation Detail");
		setResizable(false);
		// With no decorations there is no title bar close box, so Cancel is the visible way out.
		// windowClosing still routes any close request from the platform to closeDialog.
		setUndecorated(true);
		// Runs each time the dialog becomes visible, so focus lands on the PLU field whatever
		// field held focus when the dialog was last hidden.
		addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentShown(java.awt.event.ComponentEvent evt) {
				formComponentShown(evt);
			}
		});
		addPropertyChangeListener(new java.beans.PropertyChangeListener() {
			public void propertyChange(java.beans.PropertyChangeEvent evt) {
				formPropertyChange(evt);
			}
		});
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});
		
		jPanel2.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
		jPanel2.setBorder(new javax.swing.border.EtchedBorder());
		cmdCancel.setFont(new java.awt.Font("Dialog", 0, 12));
		cmdCancel.setText("Cancel");
		cmdCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdCancelActionPerformed(evt);
			}
		});
		// Enter on a focused button is handled by these key listeners, so Enter on Cancel or OK
		// acts like a click on that button.
		cmdCancel.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				cmdCancelKeyPressed(evt);
			}
		});
		jPanel2.add(cmdCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(340, 10, -1, 20));
		
		cmdOK.setFont(new java.awt.Font("Dialog", 0, 12));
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
		
		getContentPane().add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 490, 650, 40));
		
		jPanel711.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
		jPanel711.setBorder(new javax.swing.border.TitledBorder(""));
		jLabel21.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel21.setText("Product Type");
		jPanel711.add(jLabel21, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));
		
		// The action listener is empty. The PLU lookup is done in txtPLUKeyPressed on Enter
		// instead.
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
		
		jLabel31.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel31.setText("Description");
		jPanel711.add(jLabel31, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 20, -1, -1));
		
		txtDescription1.setEditable(false);
		jPanel711.add(txtDescription1, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 20, 230, -1));
		
		txtDescription2.setEditable(false);
		jPanel711.add(txtDescription2, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 50, 230, -1));
		
		jLabel3.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel3.setText("Description");
		jPanel711.add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 50, -1, -1));
		
		txtProduct.setEditable(false);
		jPanel711.add(txtProduct, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 50, 70, -1));
		
		jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel2.setText("Product ");
		jPanel711.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, -1, -1));
		
		jLabel4.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel4.setText("Unit");
		jPanel711.add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 80, -1, -1));
		
		txtStockUnit.setEditable(false);
		jPanel711.add(txtStockUnit, new org.netbeans.lib.awtextra.AbsoluteConstraints(380, 80, 70, -1));
		
		jLabel5.setFont(new java.awt.Font("Dialog", 0, 12));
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
		jLabel41121.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel41121.setText("Cost");
		jPanel31.add(jLabel41121, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));
		
		jLabel41211.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel41211.setText("Target Markup %");
		jPanel31.add(jLabel41211, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 120, -1, -1));
		
		jLabel42121.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel42121.setText("Target Margin");
		jPanel31.add(jLabel42121, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, -1, -1));
		
		jLabel4111111.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel4111111.setText("Target Selling Price Excluding VAT");
		jPanel31.add(jLabel4111111, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 160, -1, -1));
		
		jLabel411121.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel411121.setText("Discounted Selling Price Excluding VAT");
		jPanel31.add(jLabel411121, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 220, -1, -1));
		
		jLabel421111.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel421111.setText("VAT");
		jPanel31.add(jLabel421111, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 260, -1, -1));
		
		jLabel4311.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel4311.setText("Selling Price Including VAT");
		jPanel31.add(jLabel4311, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 280, -1, -1));
		
		// The Cost and reference price fields are read-only outputs. Only markup, margin, the
		// selling prices and the discount fields accept input, each through a keyPressed listener
		// that acts on Enter alone.
		txtUnitCostPrice.setEditable(false);
		txtUnitCostPrice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jPanel31.add(txtUnitCostPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 20, 90, -1));
		
		// The same markup percentage is shown in the unit and total panels, because
		// setDataOnTheForm never multiplies it by the quantity.
		txtUnitMarkupPercent.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtUnitMarkupPercentKeyPressed(evt);
			}
		});
		jPanel31.add(txtUnitMarkupPercent, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 120, 90, -1));
		
		txtUnitMargin.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		txtUnitMargin.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtUnitMarginKeyPressed(evt);
			}
		});
		jPanel31.add(txtUnitMargin, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 140, 90, -1));
		
		txtUnitSPExVat.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		txtUnitSPExVat.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtUnitSPExVatKeyPressed(evt);
			}
		});
		jPanel31.add(txtUnitSPExVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 160, 90, -1));
		
		// Discounted price and VAT are always derived by setDataOnTheForm from the struct, so they
		// are not editable.
		txtUnitDiscSPExVat.setEditable(false);
		txtUnitDiscSPExVat.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jPanel31.add(txtUnitDiscSPExVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 220, 90, -1));
		
		txtUnitVat.setEditable(false);
		txtUnitVat.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jPanel31.add(txtUnitVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 260, 90, -1));
		
		txtUnitSPIncVat.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		txtUnitSPIncVat.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtUnitSPIncVatKeyPressed(evt);
			}
		});
		jPanel31.add(txtUnitSPIncVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 280, 90, -1));
		
		txtDiscPercent.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtDiscPercentKeyPressed(evt);
			}
		});
		jPanel31.add(txtDiscPercent, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 180, 90, 20));
		
		txtDiscount.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		txtDiscount.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtDiscountKeyPressed(evt);
			}
		});
		jPanel31.add(txtDiscount, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 200, 90, -1));
		
		jLabel1.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel1.setText("Discount %");
		jPanel31.add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 180, 100, -1));
		
		jLabel6.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel6.setText("Discount Value");
		jPanel31.add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 200, 100, -1));
		
		jLabel9.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel9.setText("Master Price");
		jPanel31.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 80, -1, -1));
		
		jLabel10.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel10.setText("Promotion Price");
		jPanel31.add(jLabel10, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, -1, -1));
		
		jLabel11.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel11.setText("Customer Price");
		jPanel31.add(jLabel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 60, -1, -1));
		
		txtUnitMasterPrice.setEditable(false);
		txtUnitMasterPrice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jPanel31.add(txtUnitMasterPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 80, 90, -1));
		
		txtUnitPromoPrice.setEditable(false);
		txtUnitPromoPrice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jPanel31.add(txtUnitPromoPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 40, 90, -1));
		
		txtUnitCustomerPrice.setEditable(false);
		txtUnitCustomerPrice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jPanel31.add(txtUnitCustomerPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 60, 90, -1));
		
		// The large asterisks sit just left of the Promotion, Customer and Master price fields.
		// markSellPriceType shows the one whose price the struct reports as its sell price type.
		lblPromotionSelected.setFont(new java.awt.Font("Dialog", 1, 24));
		lblPromotionSelected.setText("*");
		jPanel31.add(lblPromotionSelected, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 40, -1, 30));
		
		lblCustomerSelected.setFont(new java.awt.Font("Dialog", 1, 24));
		lblCustomerSelected.setText("*");
		jPanel31.add(lblCustomerSelected, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 60, -1, 30));
		
		lblMasterSelected.setFont(new java.awt.Font("Dialog", 1, 24));
		lblMasterSelected.setText("*");
		jPanel31.add(lblMasterSelected, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 80, -1, 30));
		
		// The unit panel sits on the left and the total panel, with matching rows at the same y
		// positions, on the right.
		jPanel711.add(jPanel31, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, 340, 320));
		jPanel3.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
		jPanel3.setBorder(new javax.swing.border.TitledBorder("Total Selling Price"));
		txtTotalCostPrice.setEditable(false);
		txtTotalCostPrice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jPanel3.add(txtTotalCostPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 20, 90, -1));
		
		txtTotalMarkupPercent.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtTotalMarkupPercentKeyPressed(evt);
			}
		});
		jPanel3.add(txtTotalMarkupPercent, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 120, 90, -1));
		
		txtTotalMargin.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		txtTotalMargin.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtTotalMarginKeyPressed(evt);
			}
		});
		jPanel3.add(txtTotalMargin, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 140, 90, -1));
		
		txtTotalSPExVat.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		txtTotalSPExVat.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtTotalSPExVatKeyPressed(evt);
			}
		});
		jPanel3.add(txtTotalSPExVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 160, 90, -1));
		
		txtTotalDiscSPExVat.setEditable(false);
		txtTotalDiscSPExVat.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jPanel3.add(txtTotalDiscSPExVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 220, 90, -1));
		
		txtTotalVat.setEditable(false);
		txtTotalVat.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jPanel3.add(txtTotalVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 260, 90, -1));
		
		txtTotalSPIncVat.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		txtTotalSPIncVat.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtTotalSPIncVatKeyPressed(evt);
			}
		});
		jPanel3.add(txtTotalSPIncVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 280, 90, -1));
		
		jLabel411.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel411.setText("Cost");
		jPanel3.add(jLabel411, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 20, -1, -1));
		
		jLabel412.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel412.setText("Markup %");
		jPanel3.add(jLabel412, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 120, -1, -1));
		
		jLabel421.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel421.setText("Margin");
		jPanel3.add(jLabel421, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, -1, -1));
		
		jLabel41111.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel41111.setText("Total Ex VAT");
		jPanel3.add(jLabel41111, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 160, -1, -1));
		
		jLabel4111.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel4111.setText("Discounted SP Excluding VAT");
		jPanel3.add(jLabel4111, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 220, -1, -1));
		
		jLabel4211.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel4211.setText("VAT");
		jPanel3.add(jLabel4211, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 260, -1, -1));
		
		jLabel43.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel43.setText("Total");
		jPanel3.add(jLabel43, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 280, -1, -1));
		
		jLabel7.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel7.setText("Discount %");
		jPanel3.add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 180, -1, -1));
		
		jLabel8.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel8.setText("Discount Value");
		jPanel3.add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 200, -1, -1));
		
		txtTotalDiscPercent.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtTotalDiscPercentKeyPressed(evt);
			}
		});
		jPanel3.add(txtTotalDiscPercent, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 180, 90, -1));
		
		txtTotalDiscount.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		txtTotalDiscount.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtTotalDiscountKeyPressed(evt);
			}
		});
		jPanel3.add(txtTotalDiscount, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 200, 90, -1));
		
		jLabel111.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel111.setText("Customer Price");
		jPanel3.add(jLabel111, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 60, -1, 20));
		
		jLabel101.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel101.setText("Promotion Price");
		jPanel3.add(jLabel101, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 40, -1, 20));
		
		jLabel91.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel91.setText("Master Price");
		jPanel3.add(jLabel91, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 80, -1, -1));
		
		txtTotalMasterPrice.setEditable(false);
		txtTotalMasterPrice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jPanel3.add(txtTotalMasterPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 80, 90, -1));
		
		txtTotalPromoPrice.setEditable(false);
		txtTotalPromoPrice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jPanel3.add(txtTotalPromoPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 40, 90, 20));
		
		txtTotalCustomerPrice.setEditable(false);
		txtTotalCustomerPrice.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
		jPanel3.add(txtTotalCustomerPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 60, 90, 20));
		
		lblTotalPromotionSelected.setFont(new java.awt.Font("Dialog", 1, 24));
		lblTotalPromotionSelected.setText("*");
		jPanel3.add(lblTotalPromotionSelected, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 40, -1, 30));
		
		lblTotalCustomerSelected.setFont(new java.awt.Font("Dialog", 1, 24));
		lblTotalCustomerSelected.setText("*");
		jPanel3.add(lblTotalCustomerSelected, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 60, -1, 30));
		
		lblTotalMasterSelected.setFont(new java.awt.Font("Dialog", 1, 24));
		lblTotalMasterSelected.setText("*");
		jPanel3.add(lblTotalMasterSelected, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 80, -1, 30));
		
		jPanel711.add(jPanel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(360, 120, 280, 320));
		
		cmdSrchProductType.setFont(new java.awt.Font("Dialog", 0, 12));
		// The search icon is loaded from the classpath resource
		// /toolbarButtonGraphics/general/Find16.gif, which must be present when the dialog is
		// built.
		cmdSrchProductType.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
		cmdSrchProductType.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdSrchProductTypeActionPerformed(evt);
			}
		});
		jPanel711.add(cmdSrchProductType, new org.netbeans.lib.awtextra.AbsoluteConstraints(170, 20, 20, 20));
		
		getContentPane().add(jPanel711, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, 650, 450));
		
		pack();
	}//GEN-END:initComponents

	private void formPropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_formPropertyChange
	{//GEN-HEADEREND:event_formPropertyChange
		// A change of the dialog's "background" property also sends focus to txtPLU; other
		// property changes are ignored.
		if (evt.getPropertyName().equals("background")) {
			txtPLU.requestFocus();
		}
	}//GEN-LAST:event_formPropertyChange

	private void formComponentShown(java.awt.event.ComponentEvent evt)//GEN-FIRST:event_formComponentShown
	{//GEN-HEADEREND:event_formComponentShown
		txtPLU.requestFocus();
	}//GEN-LAST:event_formComponentShown

	private void cmdCancelKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_cmdCancelKeyPressed
	{//GEN-HEADEREND:event_cmdCancelKeyPressed
		// Only Enter closes from the keyboard; other keys on the Cancel button do nothing here.
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			doClose(RET_CANCEL);
		}
	}//GEN-LAST:event_cmdCancelKeyPressed

	private void cmdOKKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_cmdOKKeyPressed
	{//GEN-HEADEREND:event_cmdOKKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			handleOK();
		}
	}//GEN-LAST:event_cmdOKKeyPressed

	private void cmdSrchProductTypeActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdSrchProductTypeActionPerformed
	{//GEN-HEADEREND:event_cmdSrchProductTypeActionPerformed
		// Opens the product type search, which leaves out redundant types. A result whose nsuk is
		// 0 or negative leaves the form unchanged; a positive nsuk is treated as a real pick.
		ProductTypeDB objPT = ProductTypeSearch.getResultExcludingRedundant();

		if(objPT.getNsuk() > 0)	{
			// The picked PLU is trimmed and written into txtPLU so the field matches what is
			// looked up. The wait cursor stays on only while getProduct runs.
			ms_PLU = objPT.getPLU().trim();
			txtPLU.setText(ms_PLU);

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			getProduct(ms_PLU);
			setCursor(Cursor.getDefaultCursor());
		}

		objPT = null;
	}//GEN-LAST:event_cmdSrchProductTypeActionPerformed

	private void txtTotalDiscPercentKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtTotalDiscPercentKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			// A percentage applies to each unit and to the whole line alike, so this value is not
			// divided by the quantity. Input is rounded to 2 decimals HALF_UP, for example 12.345
			// becomes 12.35, while the unit field keeps 4.
			BigDecimal	lBD_DiscPercent	= new BigDecimal(0.00).setScale(2, BigDecimal.ROUND_HALF_UP);
			Double		lD_Qty			= new Double("0.00");

			try	{
				lBD_DiscPercent	= new BigDecimal(txtTotalDiscPercent.getText()).setScale(2, BigDecimal.ROUND_HALF_UP);
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a valid Discount Value");
				txtDiscPercent.selectAll();
				txtDiscPercent.requestFocus();
				return;
			}

			// The quantity is parsed before the struct is touched, so invalid quantity text leaves
			// the discount unchanged.
			try	{
				lD_Qty		= new Double(txtQty.getText());
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a valid QTY");
				txtQty.selectAll();
				txtQty.requestFocus();
				return;
			}

			double ld_Value = lBD_DiscPercent.doubleValue();
			mobj_DetailList.setDiscPercent(ld_Value, true);

			setDataOnTheForm(lD_Qty);
			lBD_DiscPercent = null;
			lD_Qty = null;
		}
	}//GEN-LAST:event_txtTotalDiscPercentKeyPressed

	private void txtTotalDiscountKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtTotalDiscountKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			// The total discount is rounded to 4 decimals, then turned into a per-unit value
			// before it is stored.
			BigDecimal	lBD_Discount	= new BigDecimal(0.00).setScale(4, BigDecimal.ROUND_HALF_UP);
			Double		lD_Qty			= new Double("0.00");

			try	{
				lBD_Discount	= new BigDecimal(txtTotalDiscount.getText()).setScale(4, BigDecimal.ROUND_HALF_UP);
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a valid Discount Value");
				txtDiscount.selectAll();
				txtDiscount.requestFocus();
				return;
			}

			try	{
				lD_Qty		= new Double(txtQty.getText());
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a valid QTY");
				txtQty.selectAll();
				txtQty.requestFocus();
				return;
			}

			// Converts the total to a per-unit discount. For example, 5.00 over quantity 4 stores
			// 1.25 per unit. With a quantity of 0 the double division gives Infinity, or NaN for
			// 0/0.
			double ld_Value = lBD_Discount.doubleValue() / lD_Qty.doubleValue();
			mobj_DetailList.setDiscValue(ld_Value, true);

			setDataOnTheForm(lD_Qty);
			lBD_Discount = null;
			lD_Qty = null;
		}
	}//GEN-LAST:event_txtTotalDiscountKeyPressed

	private void txtPLUActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtPLUActionPerformed
	}//GEN-LAST:event_txtPLUActionPerformed

	/**
	 * Per-unit discount value, rounded to 4 decimals. The setter runs inside the first try, before
	 * the quantity is parsed, so invalid quantity text leaves the struct already changed but the
	 * form not redrawn.
	 */
	private void txtDiscountKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDiscountKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			BigDecimal	lBD_Discount	= new BigDecimal(0.00).setScale(4, BigDecimal.ROUND_HALF_UP);
			Double		lD_Qty			= new Double("0.00");

			try	{
				lBD_Discount	= new BigDecimal(txtDiscount.getText()).setScale(4, BigDecimal.ROUND_HALF_UP);
				mobj_DetailList.setDiscValue(lBD_Discount.doubleValue(), true);
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a valid Discount Value");
				txtDiscount.selectAll();
				txtDiscount.requestFocus();
				return;
			}

			try	{
				lD_Qty		= new Double(txtQty.getText());
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a valid QTY");
				txtQty.selectAll();
				txtQty.requestFocus();
				return;
			}

			setDataOnTheForm(lD_Qty);
			lBD_Discount = null;
			lD_Qty = null;
		}
	}//GEN-LAST:event_txtDiscountKeyPressed

	private void txtDiscPercentKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtDiscPercentKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			// Same flow as txtDiscountKeyPressed, for a percentage: 4-decimal HALF_UP rounding,
			// stored unchanged per unit, and the struct is updated before the quantity is checked.
			BigDecimal lBD_DiscPercent = new BigDecimal(0.00).setScale(4, BigDecimal.ROUND_HALF_UP);
			Double lD_Qty = new Double("0.00");

			try	{
				lBD_DiscPercent = new BigDecimal(txtDiscPercent.getText()).setScale(4, BigDecimal.ROUND_HALF_UP);
				mobj_DetailList.setDiscPercent(lBD_DiscPercent.doubleValue(), true);
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a valid Discount Value");
				txtDiscPercent.selectAll();
				txtDiscPercent.requestFocus();
				return;
			}

			try	{
				lD_Qty		= new Double(txtQty.getText());
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a valid QTY");
				txtQty.selectAll();
				txtQty.requestFocus();
				return;
			}

			setDataOnTheForm(lD_Qty);
			lBD_DiscPercent = null;
			lD_Qty = null;
		}
	}//GEN-LAST:event_txtDiscPercentKeyPressed

	private void cmdOKActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdOKActionPerformed
	{//GEN-HEADEREND:event_cmdOKActionPerformed
		handleOK();
	}//GEN-LAST:event_cmdOKActionPerformed

	private void txtTotalSPIncVatKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtTotalSPIncVatKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			// BigDecimal parsing rejects empty text and surrounding spaces with
			// NumberFormatException. The failure path selects the unit ex-VAT field.
			BigDecimal	lBD_TotalSPIncVat = new BigDecimal(0.0).setScale(4, BigDecimal.ROUND_HALF_UP);
			Double		lD_Qty	= new Double("0.00");

			try	{
				lBD_TotalSPIncVat = new BigDecimal(txtTotalSPIncVat.getText());
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a Selling Price");
				txtUnitSPExVat.selectAll();
				txtUnitSPExVat.requestFocus();
				return;
			}

			try	{
				lD_Qty		= new Double(txtQty.getText());
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a valid QTY");
				txtQty.selectAll();
				txtQty.requestFocus();
				return;
			}

			// Converts the VAT-inclusive total to a unit value. For example, 120.00 over quantity
			// 3 gives 40.00 passed to setSPVatInclusive. The struct's getters then supply the
			// matching ex-VAT price, VAT, margin and markup shown on redraw.
			double ld_TotalSPIncVat = lBD_TotalSPIncVat.doubleValue() / lD_Qty.doubleValue();
			mobj_DetailList.setSPVatInclusive(ld_TotalSPIncVat, true);

			setDataOnTheForm(lD_Qty);
			lBD_TotalSPIncVat = null;
			lD_Qty = null;
		}
	}//GEN-LAST:event_txtTotalSPIncVatKeyPressed

	private void txtTotalSPExVatKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtTotalSPExVatKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			BigDecimal	lBD_TotalSPExVat = new BigDecimal(0.0).setScale(4, BigDecimal.ROUND_HALF_UP);
			Double		lD_Qty	= new Double("0.00");

			try	{
				lBD_TotalSPExVat = new BigDecimal(txtTotalSPExVat.getText());
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a Selling Price");
				txtUnitSPExVat.selectAll();
				txtUnitSPExVat.requestFocus();
				return;
			}

			try	{
				lD_Qty		= new Double(txtQty.getText());
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a valid QTY");
				txtQty.selectAll();
				txtQty.requestFocus();
				return;
			}

			// A total ex-VAT price of 99.00 at quantity 4 stores 24.75 per unit through
			// setSellingPrice. No rounding is applied before the division, so the unit value can
			// carry more than 2 decimals and is rounded only for display.
			double ld_TotalSPExVat = lBD_TotalSPExVat.doubleValue() / lD_Qty.doubleValue();
			mobj_DetailList.setSellingPrice(ld_TotalSPExVat, true);

			setDataOnTheForm(lD_Qty);
			lBD_TotalSPExVat = null;
			lD_Qty = null;
		}
	}//GEN-LAST:event_txtTotalSPExVatKeyPressed

	private void txtTotalMarginKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtTotalMarginKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			BigDecimal	lBD_TotalMargin = new BigDecimal(0.0).setScale(4, BigDecimal.ROUND_HALF_UP);
			Double		lD_Qty	= new Double("0.00");

			try	{
				lBD_TotalMargin = new BigDecimal(txtTotalMargin.getText());
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a Selling Price");
				txtUnitSPExVat.selectAll();
				txtUnitSPExVat.requestFocus();
				return;
			}

			try	{
				lD_Qty		= new Double(txtQty.getText());
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a valid QTY");
				txtQty.selectAll();
				txtQty.requestFocus();
				return;
			}

			// Margin is a money amount and scales with quantity, so the total is divided back to a
			// unit margin. For example, 30.00 over quantity 4 gives 7.50.
			double ld_TotalMargin = lBD_TotalMargin.doubleValue() / lD_Qty.doubleValue();
			mobj_DetailList.setMargin(ld_TotalMargin, true);

			setDataOnTheForm(lD_Qty);
			lBD_TotalMargin = null;
			lD_Qty = null;
		}
	}//GEN-LAST:event_txtTotalMarginKeyPressed

	private void txtTotalMarkupPercentKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtTotalMarkupPercentKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			BigDecimal	lBD_TotalMarginPercent = new BigDecimal(0.0).setScale(4, BigDecimal.ROUND_HALF_UP);
			Double		lD_Qty	= new Double("0.00");

			try	{
				lBD_TotalMarginPercent = new BigDecimal(txtTotalMarkupPercent.getText());
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a Selling Price");
				txtUnitSPExVat.selectAll();
				txtUnitSPExVat.requestFocus();
				return;
			}

			try	{
				lD_Qty		= new Double(txtQty.getText());
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a valid QTY");
				txtQty.selectAll();
				txtQty.requestFocus();
				return;
			}

			// Markup is a percentage, so the total panel value goes to setMarkupPercent unchanged,
			// unlike the total margin and price fields.
			mobj_DetailList.setMarkupPercent(lBD_TotalMarginPercent.doubleValue(), true);

			setDataOnTheForm(lD_Qty);
			lBD_TotalMarginPercent = null;
			lD_Qty = null;
		}
	}//GEN-LAST:event_txtTotalMarkupPercentKeyPressed

	/**
	 * Unit VAT-inclusive price. The struct is updated in the first try, and the quantity is parsed
	 * only for the redraw, so invalid quantity text leaves the new price stored but not shown.
	 */
	private void txtUnitSPIncVatKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtUnitSPIncVatKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			// Check Selling Price
			try	{
				BigDecimal lBD_SPIncVat = new BigDecimal(txtUnitSPIncVat.getText());
				mobj_DetailList.setSPVatInclusive(lBD_SPIncVat.doubleValue(), true);
				lBD_SPIncVat = null;
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a Selling Price");
				txtUnitSPExVat.selectAll();
				txtUnitSPExVat.requestFocus();
				return;
			}

			// Check Quantity
			try	{
				Double lD_Qty = new Double(txtQty.getText());
				setDataOnTheForm(lD_Qty);
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a valid QTY");
				txtQty.selectAll();
				txtQty.requestFocus();
				return;
			}
		}
	}//GEN-LAST:event_txtUnitSPIncVatKeyPressed

	/**
	 * Unit margin handler; same order as txtUnitSPIncVatKeyPressed: store first, then parse the
	 * quantity and redraw.
	 */
	private void txtUnitMarginKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtUnitMarginKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			// Check Margin
			try	{
				BigDecimal lBD_Margin = new BigDecimal(txtUnitMargin.getText());
				mobj_DetailList.setMargin(lBD_Margin.doubleValue(), true);
				lBD_Margin = null;
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a Selling Price");
				txtUnitSPExVat.selectAll();
				txtUnitSPExVat.requestFocus();
				return;
			}

			// Check Quantity
			try	{
				Double lD_Qty = new Double(txtQty.getText());
				setDataOnTheForm(lD_Qty);
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a valid QTY");
				txtQty.selectAll();
				txtQty.requestFocus();
				return;
			}
		}
	}//GEN-LAST:event_txtUnitMarginKeyPressed

	/**
	 * Unit markup percentage handler; follows the same store-then-redraw order as the other unit
	 * handlers.
	 */
	private void txtUnitMarkupPercentKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtUnitMarkupPercentKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			// Check Markup %
			try	{
				BigDecimal lBD_MarginPercent = new BigDecimal(txtUnitMarkupPercent.getText());
				mobj_DetailList.setMarkupPercent(lBD_MarginPercent.doubleValue(), true);
				lBD_MarginPercent = null;
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a Selling Price");
				txtUnitSPExVat.selectAll();
				txtUnitSPExVat.requestFocus();
				return;
			}

			// Check Quantity
			try	{
				Double lD_Qty = new Double(txtQty.getText());
				setDataOnTheForm(lD_Qty);
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a valid QTY");
				txtQty.selectAll();
				txtQty.requestFocus();
				return;
			}
		}
	}//GEN-LAST:event_txtUnitMarkupPercentKeyPressed

	/**
	 * Unit ex-VAT selling price, the field txtQtyKeyPressed sends focus to after a quantity is
	 * accepted.
	 */
	private void txtUnitSPExVatKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtUnitSPExVatKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			// Check SP Ex Vat
			try	{
				BigDecimal lBD_SPExVat = new BigDecimal(txtUnitSPExVat.getText());
				mobj_DetailList.setSellingPrice(lBD_SPExVat.doubleValue(), true);
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a Selling Price");
				txtUnitSPExVat.selectAll();
				txtUnitSPExVat.requestFocus();
				return;
			}

			// Check Quantity
			try	{
				Double lD_Qty = new Double(txtQty.getText());
				setDataOnTheForm(lD_Qty);
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a valid QTY");
				txtQty.selectAll();
				txtQty.requestFocus();
				return;
			}
			// Reached only after both the price and the quantity parsed, so a successful entry
			// moves on to OK. This completes the keyboard path PLU, Quantity, Selling Price, OK.
			cmdOK.requestFocus();
		}
	}//GEN-LAST:event_txtUnitSPExVatKeyPressed

	private void txtQtyKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtQtyKeyPressed
	{//GEN-HEADEREND:event_txtQtyKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			// The trimmed text is checked only for emptiness. The parse below uses the raw text,
			// which Double accepts with surrounding whitespace.
			StringBuffer ls_Buffer = new StringBuffer(txtQty.getText().trim());
			if (ls_Buffer.length() == 0) {
				JOptionPane.showMessageDialog(this, "Please Enter a valid QTY");
				txtQty.selectAll();
				txtQty.requestFocus();
				return;
			}

			try	{
				Double lD_Qty = new Double(txtQty.getText());
				// setDataOnTheForm returns false when the quantity is below the minimum or above a
				// positive maximum. Focus then stays on the quantity instead of moving on to the
				// selling price.
				if (this.setDataOnTheForm(lD_Qty.doubleValue())) {
					txtUnitSPExVat.selectAll();
					txtUnitSPExVat.requestFocus();
				} else {
					txtQty.selectAll();
					txtQty.requestFocus();
				}
			} catch(NumberFormatException N)	{
				JOptionPane.showMessageDialog(this, "Please Enter a valid QTY");
				txtQty.selectAll();
				txtQty.requestFocus();
				return;
			}
		} else {
			// Any key other than Enter, including Tab or arrow keys, disables OK. Only Enter runs
			// the quantity through setDataOnTheForm, which turns OK back on once the quantity is
			// within limits.
			cmdOK.setEnabled(false);
		}
	}//GEN-LAST:event_txtQtyKeyPressed

	private void txtPLUKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txtPLUKeyPressed
	{//GEN-HEADEREND:event_txtPLUKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			// Blank or all-space input is rejected before any database call.
			StringBuffer ls_Buffer = new StringBuffer(txtPLU.getText().trim());

			if (ls_Buffer.length() == 0) {
				JOptionPane.showMessageDialog(this, "Please Enter a valid PLU");
				txtPLU.selectAll();
				txtPLU.requestFocus();
				return;
			}
			// ms_PLU keeps the case the user typed; getProduct upper-cases its own copy for the
			// product type lookup.
			ms_PLU = ls_Buffer.toString();
			ls_Buffer = null;
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			getProduct(ms_PLU);
			setCursor(Cursor.getDefaultCursor());
		}
	}//GEN-LAST:event_txtPLUKeyPressed

	private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cmdCancelActionPerformed
	{//GEN-HEADEREND:event_cmdCancelActionPerformed
		doClose(RET_CANCEL);
	}//GEN-LAST:event_cmdCancelActionPerformed

	private void txtQtyActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_txtQtyActionPerformed
	{//GEN-HEADEREND:event_txtQtyActionPerformed
	}//GEN-LAST:event_txtQtyActionPerformed

	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
		// A window close hides and disposes the dialog without touching returnStatus, so the
		// caller sees whatever status was last set, RET_CANCEL on a fresh dialog.
		setVisible(false);
		dispose();
	}//GEN-LAST:event_closeDialog

	/**
	 * Looks up the VAT rate for a PLU by joining product_type to product on product = nsuk and
	 * product to vat on vcode = cod. Only the first row is read; getVatCode runs the same join for
	 * the code column.
	 */
	private double getVatRate(String PLU) throws SQLException {
		String ls_SQL = "";

		ls_SQL = "select vat.rate from vat,product_type a, product b ";
		ls_SQL = ls_SQL + "where a.plu = ? ";
		ls_SQL = ls_SQL + "and a.product = b.nsuk ";
		ls_SQL = ls_SQL + " and b.vcode = vat.cod ";

		try	{
			Connection			conn	= ConnectDB.getConnection();
			PreparedStatement	obj_ST	= conn.prepareStatement(ls_SQL);
			obj_ST.setString(1, PLU);

			obj_ST.executeQuery();
			ResultSet rsVat = obj_ST.getResultSet();

			// The boolean from next() is not checked. When no row matches, reading the column on
			// an invalid cursor raises SQLException to the caller.
			rsVat.next();

			return(rsVat.getDouble(1));
		} catch(SQLException e)	{
			throw e;
		}
	}

	/**
	 * Same query as getVatRate but returns vat.cod as an int, with the same behaviour when no row
	 * matches.
	 */
	private int getVatCode(String PLU) throws SQLException {
		String ls_SQL = "";

		ls_SQL = "select vat.cod from vat,product_type a, product b ";
		ls_SQL = ls_SQL + "where a.plu = ? ";
		ls_SQL = ls_SQL + "and a.product = b.nsuk ";
		ls_SQL = ls_SQL + " and b.vcode = vat.cod ";

		try	{
			Connection			conn	= ConnectDB.getConnection();
			PreparedStatement	obj_ST	= conn.prepareStatement(ls_SQL);
			obj_ST.setString(1, PLU);

			obj_ST.executeQuery();
			ResultSet rsVat = obj_ST.getResultSet();

			rsVat.next();

			return(rsVat.getInt(1));
		} catch(SQLException e)	{
			throw e;
		}
	}

	/**
	 * Looks up a PLU in two steps. First a ProductTypeDB is loaded by upper-cased PLU to reject
	 * unknown or redundant types. Then its nsuk, the price list id and the discount structure go
	 * to getpluprices. Its first row carries a status in column 1 and the priced product data that
	 * refreshDetailListObject copies into the struct. Every failure shows a message and returns,
	 * leaving the struct as it was except in the redundant case.
	 */
	private void getProduct(String PLU)	{
		// Check Prod Type DETAILS
		HashMap map = new HashMap();
		map.put("plu", PLU.toUpperCase());

		ProductTypeDB obj_PT = null;
		try	{
			obj_PT = new ProductTypeDB(map);

			// A redundant product type wipes the whole line through clearPage, not just the PLU
			// field.
			if(obj_PT.isRedundant())	{
				JOptionPane.showMessageDialog(this, "Sorry that Product Type is Redundant.");
				this.clearPage();
				return;
			}

		} catch(DCException dce)	{
			// Load failures from ProductTypeDB show the PLU and the exception message. The form
			// keeps its previous contents.
			JOptionPane.showMessageDialog(this, "Could not load PLU : " + PLU + "\n" + dce.getMessage());
			return;
		}

		try	{
			// Get Price List
			PreparedStatement obj_Statement		= Helper.prepareSP("{call getpluprices(?,?,?)}");
			obj_Statement.setString(1, obj_PT.getString("nsuk"));
			obj_Statement.setString(2, new Integer(miPriceList).toString());
			obj_Statement.setString(3, msDiscStructure);

			ResultSet rsPriceList	= obj_Statement.executeQuery();

			// The boolean from next() is ignored. An empty result makes the getInt call below
			// throw SQLException, which the catch reports as "Cannot get the price list".
			rsPriceList.next();

			// Column 1 is a status: 1 means the procedure reported an error, whose text is in
			// column 2, and -1 means the PLU was not found. Any other value is taken as success.
			if(rsPriceList.getInt(1) == 1)	{
				JOptionPane.showMessageDialog(this, "Error running getPriceList SP\n" + rsPriceList.getString(2));
				txtPLU.selectAll();
				txtPLU.requestFocus();
				return;
			}

			if(rsPriceList.getInt(1) == -1)	{
				JOptionPane.showMessageDialog(this, "PLU Code does not exists.");
				txtPLU.selectAll();
				txtPLU.requestFocus();
				return;
			}

			// The row is copied into the struct first, and only then is the form drawn at quantity
			// 1, so each successful lookup resets the quantity field to 1 before focus moves to
			// it.
			refreshDetailListObject(rsPriceList);
			setDataOnTheForm(1.0);
			txtQty.requestFocus();
			txtQty.selectAll();
			return;
		} catch(SQLException e)	{
			JOptionPane.showMessageDialog(this, "Cannot get the price list\n" + e.getMessage());
			return;
		}
	}

	/**
	 * Copies one getpluprices row into mobj_DetailList by column position: 3 product type, 4 PLU,
	 * 5 and 7 descriptions, 6 product, 8 cost, 9 VAT code, 10 VAT rate, 11 to 13 master, promotion
	 * and customer prices, 14 selling price, 15 discount percent, 17 sell price type, 18 stock
	 * unit. Column 16 is not read. The struct is updated field by field, so an SQLException part
	 * way through leaves it partly updated.
	 */
	private void refreshDetailListObject(ResultSet rsPriceList) throws SQLException	{
		try	{
			// The VAT rate is rounded to 4 decimals HALF_UP before storing; the prices below are
			// stored at full double precision.
			BigDecimal	lBD_Vat		= new BigDecimal(rsPriceList.getDouble(10)).setScale(4, BigDecimal.ROUND_HALF_UP);
			int			li_VatCode	= rsPriceList.getInt(9);

			// Save the VAT type for this item
			mobj_DetailList.setVatRate(lBD_Vat.doubleValue());
			mobj_DetailList.setVatCode(li_VatCode);
			// The location comes from the logged-in depot, not from the customer depot set through
			// setCustomerDepot.
			mobj_DetailList.setLocation(SystemInfo.DEPOT_LOGGED_IN);

			// A null PLU or product leaves the struct's previous value in place, while null
			// descriptions are replaced: null for the PLU description and an empty string for the
			// product description.
			if(rsPriceList.getObject(4) != null)	{
				mobj_DetailList.setPLU(rsPriceList.getString(4));
			}
			// getInt returns 0 for an SQL NULL, so a missing product type is stored as 0.
			mobj_DetailList.setProductType(rsPriceList.getInt(3));

			if(rsPriceList.getObject(5) != null)	{
				mobj_DetailList.setPLUDescription(rsPriceList.getString(5).trim());
			} else {
				mobj_DetailList.setPLUDescription(null);
			}

			if(rsPriceList.getObject(6) != null)	{
				mobj_DetailList.setProduct(rsPriceList.getString(6));
			}

			if(rsPriceList.getObject(7) != null)	{
				mobj_DetailList.setProductDescription(rsPriceList.getString(7).trim());
			} else {
				mobj_DetailList.setProductDescription("");
			}

			mobj_DetailList.setStockUnit(rsPriceList.getString(18).trim());

			BigDecimal lBD_Value = new BigDecimal(rsPriceList.getDouble(8));
			// Cost is the only value here passed with false as the second setter argument; the
			// selling price and discount percent below pass true.
			mobj_DetailList.setCostPrice(lBD_Value.doubleValue(), false);

			lBD_Value = new BigDecimal(rsPriceList.getDouble(11));
			mobj_DetailList.setMasterPrice(lBD_Value.doubleValue());

			lBD_Value = new BigDecimal(rsPriceList.getDouble(12));
			mobj_DetailList.setPromotionPrice(lBD_Value.doubleValue());

			lBD_Value = new BigDecimal(rsPriceList.getDouble(13));
			mobj_DetailList.setCustomerPrice(lBD_Value.doubleValue());

			// Column 17 is the code markSellPriceType uses when the form is drawn: 1 promotion, 2
			// customer, 3 master.
			mobj_DetailList.setSellPriceType(rsPriceList.getInt(17));

			// Get the correct Unit Selling Price
			lBD_Value = new BigDecimal(rsPriceList.getDouble(14));
			// The selling price from column 14 is applied before the discount percentage from
			// column 15.
			mobj_DetailList.setSellingPrice(lBD_Value.doubleValue(), true);

			lBD_Value = new BigDecimal(rsPriceList.getDouble(15));
			mobj_DetailList.setDiscPercent(lBD_Value.doubleValue(), true);

			lBD_Value	= null;
			lBD_Vat		= null;

		} catch(SQLException e)	{
			throw e;
		}

	}

	/**
	 * Redraws the whole form from mobj_DetailList for the given quantity and returns whether that
	 * quantity is allowed. Text fields come first, then the quantity check, which returns false
	 * early and leaves every price field showing its earlier values. Each money field is rounded
	 * for display only, by new BigDecimal(double).setScale(2, HALF_UP), and each total is computed
	 * here as the unit getter times the quantity; nothing is written back to the struct.
	 */
	private boolean setDataOnTheForm(double QTY) {
		txtPLU.setText(mobj_DetailList.getPLU().trim());

		if(mobj_DetailList.getPLUDescription() != null)	{
			txtDescription1.setText(mobj_DetailList.getPLUDescription().trim());
		} else {
			txtDescription1.setText("");
		}

		if(mobj_DetailList.getProduct() != null)	{
			txtProduct.setText(mobj_DetailList.getProduct().trim());
		} else {
			txtProduct.setText("");
		}

		if(mobj_DetailList.getProductDescription() != null)	{
			txtDescription2.setText(mobj_DetailList.getProductDescription().trim());
		} else {
			txtDescription2.setText("");
		}

		Double lD_Qty = new Double(QTY);

		// Compared after unboxing. For example, with a minimum of 5, a quantity of 3 shows the
		// message, disables OK and returns false before txtQty is rewritten.
		if(lD_Qty < mobj_DetailList.getMinimumQty())	{
			javax.swing.JOptionPane.showMessageDialog(this, "Sorry this item was used in a Delivery," + "\n" + "the Quantity entered is below the Minimum allowed" + "\n" + "Quantity. The Mimimum Quantity allowed is " + mobj_DetailList.getMinimumQty());

			cmdOK.setEnabled(false);
			return false;
		}

		// A maximum of 0 or below means no upper limit. With a maximum of 10, a quantity of 12 is
		// rejected and 10 is accepted.
		if(mobj_DetailList.getMaximumQty() > 0)	{
			if(!(QTY <= mobj_DetailList.getMaximumQty()))	{
				javax.swing.JOptionPane.showMessageDialog(this, "Sorry this item was used in a Delivery," + "\n" + "the Quantity entered exceeds Maximum allowed" + "\n" + "Quantity. The Maximum Quantity allowed is " + mobj_DetailList.getMaximumQty());

				cmdOK.setEnabled(false);
				return false;
			} else {
				lD_Qty = new Double(QTY);
				// The quantity is written back in Double.toString form, so typing 3 shows 3.0.
				txtQty.setText(lD_Qty.toString());
				cmdOK.setEnabled(true);
			}
		} else {
			lD_Qty = new Double(QTY);
			txtQty.setText(lD_Qty.toString());
			cmdOK.setEnabled(true);
		}

		txtStockUnit.setText(mobj_DetailList.getStockUnit());

		// new BigDecimal(double) keeps the exact binary value before rounding, so a stored 2.675,
		// which is held as slightly less than 2.675, displays as 2.67.
		BigDecimal lD_Value = new BigDecimal(mobj_DetailList.getCostPrice()).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtUnitCostPrice.setText(lD_Value.toString());

		lD_Value = new BigDecimal(mobj_DetailList.getCostPrice() * QTY).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtTotalCostPrice.setText(lD_Value.toString());

		lD_Value = new BigDecimal(mobj_DetailList.getMasterPrice()).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtUnitMasterPrice.setText(lD_Value.toString());

		lD_Value = new BigDecimal(mobj_DetailList.getMasterPrice() * QTY).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtTotalMasterPrice.setText(lD_Value.toString());

		lD_Value = new BigDecimal(mobj_DetailList.getPromotionPrice()).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtUnitPromoPrice.setText(lD_Value.toString());

		lD_Value = new BigDecimal(mobj_DetailList.getPromotionPrice() * QTY).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtTotalPromoPrice.setText(lD_Value.toString());

		lD_Value = new BigDecimal(mobj_DetailList.getCustomerPrice()).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtUnitCustomerPrice.setText(lD_Value.toString());

		lD_Value = new BigDecimal(mobj_DetailList.getCustomerPrice() * QTY).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtTotalCustomerPrice.setText(lD_Value.toString());
		this.markSellPriceType(mobj_DetailList.getSellPriceType());

		// Markup is a percentage, so the same figure fills both the unit and total markup fields.
		lD_Value = new BigDecimal(mobj_DetailList.getMarkupPercent()).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtUnitMarkupPercent.setText(lD_Value.toString());
		txtTotalMarkupPercent.setText(lD_Value.toString());

		lD_Value = new BigDecimal(mobj_DetailList.getMargin()).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtUnitMargin.setText(lD_Value.toString());

		lD_Value = new BigDecimal(mobj_DetailList.getMargin() * QTY).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtTotalMargin.setText(lD_Value.toString());

		lD_Value = new BigDecimal(mobj_DetailList.getSellingPrice()).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtUnitSPExVat.setText(lD_Value.toString());

		lD_Value = new BigDecimal(mobj_DetailList.getSellingPrice() * QTY).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtTotalSPExVat.setText(lD_Value.toString());

		lD_Value = new BigDecimal(mobj_DetailList.getDiscPercent()).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtDiscPercent.setText(lD_Value.toString());

		txtTotalDiscPercent.setText(lD_Value.toString());

		lD_Value = new BigDecimal(mobj_DetailList.getDiscValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtDiscount.setText(lD_Value.toString());

		// The unit discount already rounded to 2 decimals is kept here and used for the discounted
		// prices below, while the total discount is computed from the unrounded value. For
		// example, selling price 10.00, discount 1.234 and quantity 3 show a discount of 1.23, a
		// total discount of 3.70, a unit discounted price of 8.77 and a total discounted price of
		// 26.31, not 30.00 - 3.70 = 26.30.
		BigDecimal lD_DiscValue = new BigDecimal(lD_Value.doubleValue());

		lD_Value = new BigDecimal(mobj_DetailList.getDiscValue() * QTY).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtTotalDiscount.setText(lD_Value.toString());

		lD_Value = new BigDecimal(mobj_DetailList.getSellingPrice() - lD_DiscValue.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);

		txtUnitDiscSPExVat.setText(lD_Value.toString());

		lD_Value = new BigDecimal((mobj_DetailList.getSellingPrice() - lD_DiscValue.doubleValue()) * QTY).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtTotalDiscSPExVat.setText(lD_Value.toString());

		// VAT and the VAT-inclusive price come from the struct's own getters, not from the
		// discounted price computed above.
		lD_Value = new BigDecimal(mobj_DetailList.getVatValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtUnitVat.setText(lD_Value.toString());

		lD_Value = new BigDecimal(mobj_DetailList.getVatValue() * QTY).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtTotalVat.setText(lD_Value.toString());

		lD_Value = new BigDecimal(mobj_DetailList.getSPVatInclusive()).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtUnitSPIncVat.setText(lD_Value.toString());

		lD_Value = new BigDecimal(mobj_DetailList.getSPVatInclusive() * QTY).setScale(2, BigDecimal.ROUND_HALF_UP);
		txtTotalSPIncVat.setText(lD_Value.toString());

		lD_Value = null;
		lD_DiscValue = null;

		// Reached only when the quantity passed both limit checks, which is also the only way
		// cmdOK is left enabled.
		return true;
	}

	/**
	 * Shows the asterisk pair for one reference price and hides the other two. 1 flags promotion,
	 * 2 customer and 3 master. Any other value, such as 0 from the constructor, hides all six
	 * labels. Each pair covers the unit and total panels together.
	 */
	private void markSellPriceType(int aiType) {
		if(aiType == 1)	{
			this.lblPromotionSelected.setVisible(true);
			this.lblTotalPromotionSelected.setVisible(true);
		} else {
			this.lblPromotionSelected.setVisible(false);
			this.lblTotalPromotionSelected.setVisible(false);
		}
		if(aiType == 2) {
			this.lblCustomerSelected.setVisible(true);
			this.lblTotalCustomerSelected.setVisible(true);
		} else {
			this.lblCustomerSelected.setVisible(false);
			this.lblTotalCustomerSelected.setVisible(false);
		}
		if(aiType == 3) {
			this.lblMasterSelected.setVisible(true);
			this.lblTotalMasterSelected.setVisible(true);
		} else {
			this.lblMasterSelected.setVisible(false);
			this.lblTotalMasterSelected.setVisible(false);
		}

	}
}
