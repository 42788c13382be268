/*
 * Lets the user pick a product or product type for a price list line and edit its unit selling
 * price. The user types a product code or product type PLU, or picks one from a search dialog.
 * getPrices then loads the product-type, product and Vat records, setPricelistDetails builds a
 * fresh PricelistDetail from them, and setDataOnTheForm renders it. The price fields commit on
 * Enter by passing the parsed number to a PricelistDetail setter and re-rendering every field from
 * the getters. Callers show the dialog, then read getReturnStatus and getPricelistDetail once it
 * closes; setFormInUpdateMode preloads an existing line, and the UpdateMode flag locks the product
 * choice.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.stock.ProductDB;
import ie.galrirel.accounts.stock.ProductSearch;
import ie.galrirel.accounts.stock.ProductTypeDB;
import ie.galrirel.accounts.stock.ProductTypeSearch;
import ie.galrirel.common.DCException;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.swing.JOptionPane;

/*
The following code represents any Product or Product Type associated to the Pricelist
To add a Product to the Pricelist the Product Code or Product Type Plu needs to be entered into the relevant field.

Product Prices Are Edited by Default.
If a Product has a Product Type its prices are edited at the Product Type Level.
*/

public class PricelistDetailEditor extends javax.swing.JDialog {
	/** Return status returned for Cancel button. */
	public static final int RET_CANCEL = 0;
	/** Return status returned for OK button. */
	public static final int RET_OK = 1;

	/** A return status code - returned if Cancel button has been pressed. */
	private int returnStatus = RET_CANCEL;
	/** Holds the Pricelist Detail */
	private PricelistDetail    mobj_PricelistDetail = new PricelistDetail();
	/** Holds the Pricelist id */
	private int    miPriceList = -1;
	
	
	/** Creates new form PricelistDetailEditor */
	public PricelistDetailEditor(java.awt.Frame parent, boolean modal,boolean UpdateMode) {
		// With UpdateMode true, both code fields and both search buttons are disabled, so only
		// prices can change and the loaded product or type stays fixed. With it false, all four
		// are enabled for choosing a new item.
		super(parent, modal);
		initComponents();
		if (UpdateMode){
			txtProduct.setEnabled(false);
			txtPLU.setEnabled(false);
			cmdSrchProduct.setEnabled(false);
			cmdSrchProductType.setEnabled(false);

		}
		else {
			txtProduct.setEnabled(true);
			txtPLU.setEnabled(true);
			cmdSrchProduct.setEnabled(true);
			cmdSrchProductType.setEnabled(true);
		}
	}
	
	/** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
	public int getReturnStatus() {
		return returnStatus;
	}
	
	/**
	 * setPricelistDetails and clearPage replace this object rather than mutating it, so fetch it
	 * after the dialog closes instead of keeping an earlier reference. It is returned whatever the
	 * return status.
	 */
	public PricelistDetail  getPricelistDetail (){
		return mobj_PricelistDetail;
	}
	
	/**
	 * The status is stored before hiding because, for a modal dialog, hiding releases the caller's
	 * blocked setVisible(true), which then reads getReturnStatus.
	 */
	private void doClose(int retStatus) {
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	/**
	 * Loads the stored line by key "nsuk". An empty product_type value means the line is priced at
	 * product level, so prices load by the product's code; otherwise they load by the type's PLU.
	 * A failed record load rethrows DCException unchanged. The lookup helpers instead report
	 * failures in a message box and return, which can leave the blank detail from the next line in
	 * place.
	 */
	public void setFormInUpdateMode(Integer aiPricelistDetail) throws DCException {
		// Starting from a blank detail keeps nothing from an earlier edit if the lookups below
		// fail.
		mobj_PricelistDetail = new PricelistDetail();
		HashMap map = new HashMap();
		map.put("nsuk",aiPricelistDetail );
		PriceListDetailDB obj_PLD = null;
		try{
			obj_PLD = new PriceListDetailDB(map);
		}
		catch (DCException exc){
			throw  exc;
		}
		if (obj_PLD.getString("product_type").equals("")){
			map = new HashMap();
			map.put("nsuk",obj_PLD.getString("product") );
			ProductDB  obj_P = null;
			try{
				obj_P = new ProductDB(map);
			}
			catch (DCException exc){
				throw  exc;
			}
			// getProductPrices replaces mobj_PricelistDetail, so the stored price can only be
			// applied after this call, never before it.
			getProductPrices(obj_P.getString("cod"));
			// setPricelistDetails seeds the ex-VAT sell price with the master price, so the line's
			// own saved sell_price is written over it here.
			mobj_PricelistDetail.setSellPriceExVat(obj_PLD.getDouble("sell_price"));
			obj_P = null;
			
		}else{
			map = new HashMap();
			map.put("nsuk",obj_PLD.getString("product_type") );
			ProductTypeDB obj_PT = null;
			try{
				obj_PT = new ProductTypeDB(map);
			}
			catch (DCException exc){
				throw  exc;
			}
			// Same order as the product branch: load the type's prices first, then overwrite the
			// ex-VAT sell price with the stored one.
			getProductTypePrices(obj_PT.getString("plu"));
			mobj_PricelistDetail.setSellPriceExVat(obj_PLD.getDouble("sell_price"));
			obj_PT = null;
		}
		map = null;
		obj_PLD = null;
		
		// The helpers above already rendered the form, but only this second render shows the
		// overridden sell price.
		setDataOnTheForm();
	}

	public void setPriceList(int aiPriceListID) {
		miPriceList = aiPriceListID;
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		jPanel2 = new javax.swing.JPanel();
		cmdCancel = new javax.swing.JButton();
		cmdOK = new javax.swing.JButton();
		pnl_Body = new javax.swing.JPanel();
		lbl_ProductType = new javax.swing.JLabel();
		txtPLU = new javax.swing.JTextField();
		cmdSrchProductType = new javax.swing.JButton();
		lbl_PDesc = new javax.swing.JLabel();
		txtProductDesc = new javax.swing.JTextField();
		txtProductTypeDesc = new javax.swing.JTextField();
		lbl_PTDesc = new javax.swing.JLabel();
		txtProduct = new javax.swing.JTextField();
		lbl_Product = new javax.swing.JLabel();
		lbl_Unit = new javax.swing.JLabel();
		txtStockUnit = new javax.swing.JTextField();
		jPanel31 = new javax.swing.JPanel();
		jLabel41121 = new javax.swing.JLabel();
		jLabel41211 = new javax.swing.JLabel();
		jLabel42121 = new javax.swing.JLabel();
		jLabel4111111 = new javax.swing.JLabel();
		jLabel421111 = new javax.swing.JLabel();
		jLabel4311 = new javax.swing.JLabel();
		txt_CostPrice = new javax.swing.JTextField();
		txt_MarkupPercent = new javax.swing.JTextField();
		txt_Margin = new javax.swing.JTextField();
		txt_SPExVat = new javax.swing.JTextField();
		txt_Vat = new javax.swing.JTextField();
		txt_SPIncVat = new javax.swing.JTextField();
		txt_MasterPrice = new javax.swing.JTextField();
		jLabel9 = new javax.swing.JLabel();
		cmdSrchProduct = new javax.swing.JButton();
		lbl_Stop = new javax.swing.JLabel();

		// AbsoluteLayout places each component at the fixed x, y, width and height in its
		// AbsoluteConstraints. A -1 width or height means the component's preferred size.
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Pricelist Detail");
		setResizable(false);
		// Without decorations there is no title bar, so the OK and Cancel buttons are the normal
		// way to close the dialog.
		setUndecorated(true);
		// Closing through the window goes to closeDialog, which does not touch returnStatus, so
		// RET_CANCEL is reported unless a status was stored earlier.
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
		// Enter on the focused Cancel button behaves like clicking it, so the whole dialog can be
		// driven from the keyboard.
		cmdCancel.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				cmdCancelKeyPressed(evt);
			}
		});

		jPanel2.add(cmdCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 10, -1, 20));

		cmdOK.setFont(new java.awt.Font("Dialog", 0, 12));
		cmdOK.setText("OK");
		cmdOK.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdOKActionPerformed(evt);
			}
		});
		// txt_SPExVatKeyPressed moves focus here after committing a price, so a second Enter
		// confirms through this listener.
		cmdOK.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				cmdOKKeyPressed(evt);
			}
		});

		jPanel2.add(cmdOK, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 10, 70, 20));

		getContentPane().add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 380, 360, 40));

		pnl_Body.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		pnl_Body.setBorder(new javax.swing.border.TitledBorder(""));
		lbl_ProductType.setFont(new java.awt.Font("Dialog", 0, 12));
		lbl_ProductType.setText("Product Type");
		pnl_Body.add(lbl_ProductType, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, -1, -1));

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

		pnl_Body.add(txtPLU, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, 70, -1));

		cmdSrchProductType.setFont(new java.awt.Font("Dialog", 0, 12));
		// Both search buttons load the same icon from the classpath by resource path.
		cmdSrchProductType.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
		cmdSrchProductType.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdSrchProductTypeActionPerformed(evt);
			}
		});

		pnl_Body.add(cmdSrchProductType, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 90, 20, 20));

		lbl_PDesc.setFont(new java.awt.Font("Dialog", 0, 12));
		lbl_PDesc.setText("Description");
		pnl_Body.add(lbl_PDesc, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 20, -1, -1));

		// The description, unit, cost, master price and VAT fields are read-only and change only
		// through setDataOnTheForm.
		txtProductDesc.setEditable(false);
		pnl_Body.add(txtProductDesc, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 40, 230, -1));

		txtProductTypeDesc.setEditable(false);
		pnl_Body.add(txtProductTypeDesc, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 90, 230, -1));

		lbl_PTDesc.setFont(new java.awt.Font("Dialog", 0, 12));
		lbl_PTDesc.setText("Description");
		pnl_Body.add(lbl_PTDesc, new org.netbeans.lib.awtextra.AbsoluteConstraints(110, 70, -1, -1));

		txtProduct.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txtProductKeyPressed(evt);
			}
		});

		pnl_Body.add(txtProduct, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, 70, -1));

		lbl_Product.setFont(new java.awt.Font("Dialog", 0, 12));
		lbl_Product.setText("Product ");
		pnl_Body.add(lbl_Product, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

		lbl_Unit.setFont(new java.awt.Font("Dialog", 0, 12));
		lbl_Unit.setText("Unit");
		pnl_Body.add(lbl_Unit, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 120, -1, -1));

		txtStockUnit.setEditable(false);
		pnl_Body.add(txtStockUnit, new org.netbeans.lib.awtextra.AbsoluteConstraints(270, 120, 70, -1));

		jPanel31.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jPanel31.setBorder(new javax.swing.border.TitledBorder("Unit Selling Price"));
		jLabel41121.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel41121.setText("Cost");
		jPanel31.add(jLabel41121, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 20, -1, -1));

		jLabel41211.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel41211.setText("Markup %");
		jPanel31.add(jLabel41211, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 70, -1, -1));

		jLabel42121.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel42121.setText("Margin");
		jPanel31.add(jLabel42121, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 90, -1, -1));

		jLabel4111111.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel4111111.setText("Selling Price Excluding VAT");
		jPanel31.add(jLabel4111111, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 110, -1, -1));

		jLabel421111.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel421111.setText("VAT");
		jPanel31.add(jLabel421111, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 140, -1, -1));

		jLabel4311.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel4311.setText("Selling Price Including VAT");
		jPanel31.add(jLabel4311, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 160, -1, -1));

		txt_CostPrice.setEditable(false);
		txt_CostPrice.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		jPanel31.add(txt_CostPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 20, 90, -1));

		// Markup, margin, ex-VAT and inc-VAT prices are the editable fields. Each takes effect
		// only when Enter is pressed in it.
		txt_MarkupPercent.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txt_MarkupPercentKeyPressed(evt);
			}
		});

		jPanel31.add(txt_MarkupPercent, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 70, 90, -1));

		txt_Margin.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		txt_Margin.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txt_MarginKeyPressed(evt);
			}
		});

		jPanel31.add(txt_Margin, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 90, 90, -1));

		txt_SPExVat.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		txt_SPExVat.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txt_SPExVatKeyPressed(evt);
			}
		});

		jPanel31.add(txt_SPExVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 110, 90, -1));

		txt_Vat.setEditable(false);
		txt_Vat.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		jPanel31.add(txt_Vat, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 140, 90, -1));

		txt_SPIncVat.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		txt_SPIncVat.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				txt_SPIncVatKeyPressed(evt);
			}
		});

		jPanel31.add(txt_SPIncVat, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 160, 90, -1));

		txt_MasterPrice.setEditable(false);
		txt_MasterPrice.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
		jPanel31.add(txt_MasterPrice, new org.netbeans.lib.awtextra.AbsoluteConstraints(240, 40, 90, -1));

		jLabel9.setFont(new java.awt.Font("Dialog", 0, 12));
		jLabel9.setText("Master Price");
		jPanel31.add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 40, -1, -1));

		pnl_Body.add(jPanel31, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 140, 340, 190));

		cmdSrchProduct.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
		cmdSrchProduct.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cmdSrchProductActionPerformed(evt);
			}
		});

		pnl_Body.add(cmdSrchProduct, new org.netbeans.lib.awtextra.AbsoluteConstraints(90, 40, 20, 20));

		getContentPane().add(pnl_Body, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, 360, 340));

		// This blank label sits beyond the right and bottom edges of the other panels, at 390,430
		// against the button panel's 380,420. pack() therefore sizes the dialog with a margin on
		// those sides.
		lbl_Stop.setText("    ");
		getContentPane().add(lbl_Stop, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 430, -1, -1));

		pack();
	}//GEN-END:initComponents

	/**
	 * Keys other than Enter are ignored; mouse clicks go through cmdCancelActionPerformed.
	 */
	private void cmdCancelKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmdCancelKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER){
			doClose(RET_CANCEL);
		}
	}//GEN-LAST:event_cmdCancelKeyPressed

	private void cmdOKKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_cmdOKKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER){
			doClose(RET_OK);
		}
	}//GEN-LAST:event_cmdOKKeyPressed

	/**
	 * The product search runs as a modal dialog owned by a new frame, so this method blocks until
	 * it closes. Anything but RET_OK leaves the current form unchanged.
	 */
	private void cmdSrchProductActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSrchProductActionPerformed
		ProductSearch obj_Search = new ProductSearch(new javax.swing.JFrame(), true);
		obj_Search.setLocationRelativeTo(this);
		obj_Search.setVisible(true);
		if (obj_Search.getReturnStatus() == ProductSearch.RET_OK) {
			ProductDB objProduct = obj_Search.getProduct();

			// clearPage rewrites every field from a blank detail, so a PLU from an earlier lookup
			// is not left behind. getPrices would otherwise prefer that PLU over the newly chosen
			// product.
			clearPage();
			this.txtProduct.setText(objProduct.getProductCode());
			// The lookups run on the event thread, so the wait cursor shows while they block and
			// is reset afterwards.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			getPrices();
			setCursor(Cursor.getDefaultCursor());
			objProduct = null;
		}

		obj_Search = null;
	}//GEN-LAST:event_cmdSrchProductActionPerformed

	/**
	 * On Enter, blank input prompts and refocuses the field. Otherwise the form is cleared, the
	 * code is written back trimmed and upper-cased, and prices are loaded: " ab12 " becomes
	 * "AB12". getProductPrices does not upper-case its argument, so this is where a typed product
	 * code is normalised.
	 */
	private void txtProductKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtProductKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER){
			StringBuffer ls_Buffer = new StringBuffer(txtProduct.getText().trim());
			if (ls_Buffer.length() == 0){
				JOptionPane.showMessageDialog(this,"Please Enter a Product Code.");
				txtProduct.selectAll();
				txtProduct.requestFocus();
			}
			else{
				// clearPage also empties txtProduct, which is why the buffered text is written
				// back afterwards.
				clearPage();
				txtProduct.setText(ls_Buffer.toString().trim().toUpperCase());
				ls_Buffer = null;
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				getPrices();
				setCursor(Cursor.getDefaultCursor());
			}
		}
	}//GEN-LAST:event_txtProductKeyPressed

	private void txtPLUActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtPLUActionPerformed
	}//GEN-LAST:event_txtPLUActionPerformed

	/**
	 * Closes with RET_OK without further checks. Text typed into a price field but not committed
	 * with Enter is not in the detail the caller receives.
	 */
	private void cmdOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdOKActionPerformed
		doClose(RET_OK);
	}//GEN-LAST:event_cmdOKActionPerformed

	/**
	 * BigDecimal parsing rejects empty text, letters, currency symbols and grouping commas by
	 * throwing NumberFormatException. The value is then passed on as a double. The detail's
	 * getters supply every other figure on the form.
	 */
	private void txt_SPIncVatKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_SPIncVatKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER){
			BigDecimal lBD_SPIncVat;
			
			try{
				lBD_SPIncVat = new BigDecimal(txt_SPIncVat.getText());
				mobj_PricelistDetail.setSellPriceIncVat(lBD_SPIncVat.doubleValue());
				lBD_SPIncVat = null ;
				
			}
			catch (NumberFormatException N){
				JOptionPane.showMessageDialog(this,"Please Enter a valid Selling Price");
				txt_SPIncVat.selectAll();
				txt_SPIncVat.requestFocus();
				return;
			}
			// Re-rendering overwrites every price field, rounded to two places, so uncommitted
			// text in other price fields is lost here.
			setDataOnTheForm();
		}
	}//GEN-LAST:event_txt_SPIncVatKeyPressed

	/**
	 * Same commit pattern as the inc-VAT field: parse, set on the detail, then re-render. Invalid
	 * text is kept for correction.
	 */
	private void txt_MarginKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_MarginKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER){
			BigDecimal lBD_Margin;
			
			try{
				lBD_Margin = new BigDecimal(txt_Margin.getText());
				mobj_PricelistDetail.setMargin(lBD_Margin.doubleValue());
				lBD_Margin = null;
			}
			catch (NumberFormatException N){
				JOptionPane.showMessageDialog(this,"Please Enter a valid Margin");
				txt_Margin.selectAll();
				txt_Margin.requestFocus();
				return;
			}
			setDataOnTheForm();
		}
	}//GEN-LAST:event_txt_MarginKeyPressed

	/**
	 * The local named lBD_MarginPercent holds the markup percentage, which goes to
	 * setMarkupPercentage.
	 */
	private void txt_MarkupPercentKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_MarkupPercentKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER){
			BigDecimal lBD_MarginPercent;
			
			try{
				lBD_MarginPercent = new BigDecimal(txt_MarkupPercent.getText());
				mobj_PricelistDetail.setMarkupPercentage(lBD_MarginPercent.doubleValue());
				lBD_MarginPercent = null;
				
			}
			catch (NumberFormatException N){
				JOptionPane.showMessageDialog(this,"Please Enter a valid Markup Percentage.");
				txt_MarkupPercent.selectAll();
				txt_MarkupPercent.requestFocus();
				return;
			}
			setDataOnTheForm();
		}
	}//GEN-LAST:event_txt_MarkupPercentKeyPressed

	/**
	 * After a valid ex-VAT price is committed, focus moves to OK, so typing a price and pressing
	 * Enter twice closes the dialog with RET_OK.
	 */
	private void txt_SPExVatKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_SPExVatKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER){
			BigDecimal lBD_SPExVat;
			
			try{
				lBD_SPExVat = new BigDecimal(txt_SPExVat.getText());
				mobj_PricelistDetail.setSellPriceExVat(lBD_SPExVat.doubleValue());
			}
			catch (NumberFormatException N){
				JOptionPane.showMessageDialog(this,"Please Enter a valid Sell Price.");
				txt_SPExVat.selectAll();
				txt_SPExVat.requestFocus();
				return;
			}
			setDataOnTheForm();
			cmdOK.requestFocus();
		}
	}//GEN-LAST:event_txt_SPExVatKeyPressed

	/**
	 * An empty PLU skips the lookup and sends focus to the ex-VAT price, keeping whatever product
	 * is loaded. After a product lookup this field holds the first product type's PLU, if any.
	 * Pressing Enter on it then reloads the item at product-type level.
	 */
	private void txtPLUKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtPLUKeyPressed
		if (evt.getKeyCode() == KeyEvent.VK_ENTER){
			StringBuffer ls_Buffer = new StringBuffer(txtPLU.getText().trim());
			if (ls_Buffer.length() == 0){
				txt_SPExVat.selectAll();
				txt_SPExVat.requestFocus();
				return;
			}
			else{
				// The PLU wins in getPrices anyway, but clearing first also empties the product
				// field and the old prices before the new lookup.
				clearPage();
				txtPLU.setText(ls_Buffer.toString().trim().toUpperCase());
				ls_Buffer = null;
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				getPrices();
				setCursor(Cursor.getDefaultCursor());
			}
		}
	}//GEN-LAST:event_txtPLUKeyPressed

	/**
	 * A product type with an nsuk of zero or less is treated as no selection, and the form is left
	 * as it was.
	 */
	private void cmdSrchProductTypeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSrchProductTypeActionPerformed
		ProductTypeDB objPT = ProductTypeSearch.getResultExcludingRedundant();
		if (objPT.getNsuk() > 0){
			clearPage();
			txtPLU.setText(objPT.getPLU());
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			getPrices();
			setCursor(Cursor.getDefaultCursor());
		}
		objPT = null;
	}//GEN-LAST:event_cmdSrchProductTypeActionPerformed

	private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
		doClose(RET_CANCEL);
	}//GEN-LAST:event_cmdCancelActionPerformed
	
	/** Closes the dialog */
	private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
		// Unlike doClose, this does not set returnStatus.
		setVisible(false);
		dispose();
	}//GEN-LAST:event_closeDialog
	
	/**
	 * The PLU takes precedence whenever it is non-blank: product "AB12" with PLU "X1" loads type
	 * X1 and ignores AB12. Product "AB12" with a blank PLU loads the product. If both are blank, a
	 * prompt is shown and nothing is loaded.
	 */
	private void getPrices(){
		boolean lbProductType = false;
		String lsProduct = "";
		String lsProductType = "";
		
		lsProduct = txtProduct.getText().trim();
		lsProductType = txtPLU.getText().trim();
		
		
		if (lsProductType.trim().length() > 0){
			lbProductType = true;
		}
		
		
		if (lsProduct.trim().length() == 0 && ! lbProductType){
			JOptionPane.showMessageDialog(this,"Please enter a Product or Product Type\ncode and try again.");
			return;
		}
		
		
		if(lbProductType){
			getProductTypePrices(lsProductType);
		}else{
			getProductPrices(lsProduct);
		}
		
	}
	
	/**
	 * Chains three lookups: the product type by upper-cased PLU, then its owning product through
	 * the type's "product" column, then the Vat row by the product's vcode. Any failure shows a
	 * message and returns, leaving the current detail and form as they were. Success rebuilds the
	 * detail, renders it, and focuses the ex-VAT price for editing.
	 */
	private void getProductTypePrices(String asCode){
		HashMap map = new HashMap();
		map.put("plu",asCode.toUpperCase() );
		ProductTypeDB obj_ProductType = null;
		try{
			obj_ProductType = new ProductTypeDB(map);
		}
		catch (DCException dce){
			JOptionPane.showMessageDialog(this,"Could not load Product Type : " + asCode + "\n" + dce.getMessage());
			return;
		}
		map = new HashMap();
		map.put("nsuk",obj_ProductType.getString("product") );
		ProductDB obj_Product = null;
		try{
			obj_Product = new ProductDB(map);
		}
		catch (DCException dce){
			JOptionPane.showMessageDialog(this,"Could not load Product Associated with Product Type\n" + dce.getMessage());
			return;
		}
		map = new HashMap();
		// The vcode int is narrowed to a short for the Vat key, so a value outside the short range
		// wraps, for example 70000 becomes 4464.
		int myVat = obj_Product.getInt("vcode");
		Vat obj_Vat = null;
		try{
			obj_Vat = Vat.findbyPK(new Short((short) myVat));
		}
		catch (JDataNotFoundException dce){
			JOptionPane.showMessageDialog(this,"Could not load Vat Details For Product\n" + dce.getMessage());
			return;
		}
		setPricelistDetails(obj_Product,obj_ProductType,obj_Vat);
		setDataOnTheForm();
		txt_SPExVat.selectAll();
		txt_SPExVat.requestFocus();
	}
	
	
	/**
	 * Looks up the product by its "cod" exactly as given, with no upper-casing here. It then uses
	 * the product's first product type. On success focus goes to the PLU field, so an Enter there
	 * can switch to type-level pricing.
	 */
	private void getProductPrices(String asCode){
		HashMap map = new HashMap();
		map.put("cod",asCode );
		
		ProductDB obj_Product = null;
		try{
			obj_Product = new ProductDB(map);
		}
		catch (DCException dce){
			JOptionPane.showMessageDialog(this,"Could not load Product Associated with Product Type\n" + dce.getMessage());
			return;
		}
		map = new HashMap();
		int myVat = obj_Product.getInt("vcode");
		Vat obj_Vat = null;
		try{
			obj_Vat = Vat.findbyPK(new Short((short) myVat));
		}
		catch (JDataNotFoundException dce){
			JOptionPane.showMessageDialog(this,"Could not load Vat Details For Product\n" + dce.getMessage());
			return;
		}
		// The nsuk of this product type decides in setPricelistDetails whether cost and prices
		// come from the type or from the product.
		ProductTypeDB obj_ProductType = obj_Product.getFirstProductType();
		setPricelistDetails(obj_Product,obj_ProductType,obj_Vat) ;
		setDataOnTheForm();
		txtPLU.selectAll();
		txtPLU.requestFocus();
	}
	
	/**
	 * Always builds a new detail, so values from a previous lookup never mix with the new item. A
	 * product type nsuk above zero takes cost, master and sell prices from the type's
	 * curr_cost_price and curr_sell_price. Otherwise they come from the product's cost and sell.
	 * For example, a type with nsuk 7 and curr_sell_price 10.00 gives master 10.00 and ex-VAT sell
	 * 10.00.
	 */
	private void setPricelistDetails(ProductDB obj_Product, ProductTypeDB obj_ProductType, Vat obj_Vat){
		
		mobj_PricelistDetail = new PricelistDetail();
		mobj_PricelistDetail.setProductNsuk(obj_Product.getInt("nsuk"));
		mobj_PricelistDetail.setProductCode(obj_Product.getString("cod"));
		mobj_PricelistDetail.setProductDescription(obj_Product.getString("description"));
		mobj_PricelistDetail.setProductTypeNsuk(obj_ProductType.getInt("nsuk"));
		mobj_PricelistDetail.setProductTypeCode(obj_ProductType.getString("plu"));
		mobj_PricelistDetail.setProductTypeDescription(obj_ProductType.getString("descr"));
		mobj_PricelistDetail.setStockUnit(obj_ProductType.getString("stock_unit"));
		mobj_PricelistDetail.setVatCode(obj_Vat.getCod());
		mobj_PricelistDetail.setVatRate(obj_Vat.getRate().doubleValue());
		
		if(mobj_PricelistDetail.getProductTypeNsuk() > 0){
			mobj_PricelistDetail.setCostPrice(obj_ProductType.getDouble("curr_cost_price"));
			mobj_PricelistDetail.setMasterPrice(obj_ProductType.getDouble("curr_sell_price"));
			// The ex-VAT sell price starts equal to the master price until the user or
			// setFormInUpdateMode changes it.
			mobj_PricelistDetail.setSellPriceExVat(obj_ProductType.getDouble("curr_sell_price"));
		}
		else{
			mobj_PricelistDetail.setCostPrice(obj_Product.getDouble("cost"));
			mobj_PricelistDetail.setMasterPrice(obj_Product.getDouble("sell"));
			mobj_PricelistDetail.setSellPriceExVat(obj_Product.getDouble("sell"));
		}
		obj_Product = null;
		obj_ProductType = null;
		obj_Vat = null;
	}
	
	/**
	 * The single path that pushes the detail onto the form. Null text values show as empty. Each
	 * number is converted with new BigDecimal(double), which keeps the exact binary value, then
	 * rounded HALF_UP to two places. So 2.675, stored as 2.67499..., displays as 2.67 rather than
	 * 2.68.
	 */
	private void setDataOnTheForm(){
		if (mobj_PricelistDetail.getProductCode() != null){
			txtProduct.setText(mobj_PricelistDetail.getProductCode().trim() );
		}
		else{
			txtProduct.setText("");
		}
		
		if (mobj_PricelistDetail.getProductDescription() != null){
			txtProductDesc.setText(mobj_PricelistDetail.getProductDescription().trim() );
		}
		else{
			txtProductDesc.setText("");
		}
		if (mobj_PricelistDetail.getProductTypeCode() != null){
			txtPLU.setText(mobj_PricelistDetail.getProductTypeCode().trim() );
		}
		else{
			txtPLU.setText("");
		}
		if (mobj_PricelistDetail.getProductTypeDescription() != null){
			txtProductTypeDesc.setText(mobj_PricelistDetail.getProductTypeDescription().trim() );
		}
		else{
			txtProductTypeDesc.setText("");
		}
		txtStockUnit.setText(mobj_PricelistDetail.getStockUnit());
		BigDecimal lD_Value;
		
		lD_Value = new BigDecimal(mobj_PricelistDetail.getCostPrice()).setScale(2,BigDecimal.ROUND_HALF_UP);
		txt_CostPrice.setText(lD_Value.toString());
		
		lD_Value = new BigDecimal(mobj_PricelistDetail.getMasterPrice()).setScale(2,BigDecimal.ROUND_HALF_UP);
		txt_MasterPrice.setText(lD_Value.toString());

		lD_Value = new BigDecimal(mobj_PricelistDetail.getMarkupPercentage()).setScale(2,BigDecimal.ROUND_HALF_UP);
		txt_MarkupPercent.setText(lD_Value.toString());
		
		lD_Value = new BigDecimal(mobj_PricelistDetail.getMargin()).setScale(2,BigDecimal.ROUND_HALF_UP);
		txt_Margin.setText(lD_Value.toString());
		
		lD_Value = new BigDecimal(mobj_PricelistDetail.getSellPriceExVat()).setScale(2,BigDecimal.ROUND_HALF_UP);
		txt_SPExVat.setText(lD_Value.toString());
		
		lD_Value = new BigDecimal(mobj_PricelistDetail.getVatValue()).setScale(2,BigDecimal.ROUND_HALF_UP);
		txt_Vat.setText(lD_Value.toString());
		
		lD_Value = new BigDecimal(mobj_PricelistDetail.getSellPriceIncVat()).setScale(2,BigDecimal.ROUND_HALF_UP);
		txt_SPIncVat.setText(lD_Value.toString());
		
		lD_Value = null;
		
		
	}
	/**
	 * Replaces the detail with a blank one and renders it, so every field shows the blank detail's
	 * values before a new lookup fills them in.
	 */
	private void clearPage(){
		mobj_PricelistDetail = new PricelistDetail();
		setDataOnTheForm();
		
	}
	
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton cmdCancel;
	private javax.swing.JButton cmdOK;
	private javax.swing.JButton cmdSrchProduct;
	private javax.swing.JButton cmdSrchProductType;
	private javax.swing.JLabel jLabel4111111;
	private javax.swing.JLabel jLabel41121;
	private javax.swing.JLabel jLabel41211;
	private javax.swing.JLabel jLabel421111;
	private javax.swing.JLabel jLabel42121;
	private javax.swing.JLabel jLabel4311;
	private javax.swing.JLabel jLabel9;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel31;
	private javax.swing.JLabel lbl_PDesc;
	private javax.swing.JLabel lbl_PTDesc;
	private javax.swing.JLabel lbl_Product;
	private javax.swing.JLabel lbl_ProductType;
	private javax.swing.JLabel lbl_Stop;
	private javax.swing.JLabel lbl_Unit;
	private javax.swing.JPanel pnl_Body;
	/**
	 * Holds the product type PLU; when non-blank, getPrices prefers it over txtProduct.
	 */
	private javax.swing.JTextField txtPLU;
	/**
	 * Holds the product code; getPrices reads it only when txtPLU is blank.
	 */
	private javax.swing.JTextField txtProduct;
	private javax.swing.JTextField txtProductDesc;
	private javax.swing.JTextField txtProductTypeDesc;
	private javax.swing.JTextField txtStockUnit;
	private javax.swing.JTextField txt_CostPrice;
	private javax.swing.JTextField txt_Margin;
	private javax.swing.JTextField txt_MarkupPercent;
	private javax.swing.JTextField txt_MasterPrice;
	/**
	 * Ex-VAT selling price; committing it with Enter moves focus to cmdOK.
	 */
	private javax.swing.JTextField txt_SPExVat;
	private javax.swing.JTextField txt_SPIncVat;
	private javax.swing.JTextField txt_Vat;
	// End of variables declaration//GEN-END:variables
	
}
