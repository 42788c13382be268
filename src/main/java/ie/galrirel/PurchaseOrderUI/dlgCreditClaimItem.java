/*
 * Edits one credit-claim detail line in a Swing dialog: a product type picked through a search
 * bean, an editable description, a quantity and a total claim value, with a read-only unit claim
 * value derived from the last two. The CcDetail passed to the constructor is changed in place as
 * the fields are edited, and each field's change listener writes the new value back and redraws
 * the numbers from the detail. Picking a product type, either in the search bean or through update
 * from another Observable, stores its key on the detail and reloads the description. OK checks the
 * required fields, calls virtualSave on the detail, then announces it through the Obs observable
 * before closing; Cancel calls cancel on the detail and closes without announcing.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Money;
import ie.galrirel.accounts.stock.ProductTypeDB;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.DCSDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JOptionPane;

/**
 * Implements Observer so it can receive product-type picks from elsewhere through update, and
 * exposes its own Obs through getEditorLink so callers learn when the edited detail has been
 * saved.
 */
public class dlgCreditClaimItem extends DCSDialog implements Observer
{
	/**
	 * The detail being edited; the dialog writes quantity, claim value, product type and note text
	 * straight onto this object, so it already holds the user's edits before OK or Cancel is
	 * pressed.
	 */
	private ie.galrirel.PurchaseOrder.CcDetail thisCcDetail = null;
    private ie.galrirel.accounts.stock.ProductType thisProductType = null;
    private ie.galrirel.accounts.stock.Product thisProduct = null;
	private Obs ob = new Obs();
	/**
	 * Filled by fillNullChecker after the first display; maps the column name carried by a
	 * JDataUserException to the label shown in the error box.
	 */
	private HashMap nullChecker = null;
	private String mySupplier = "";
	/**
	 * Set true once a product type is picked and never set back to false here; while true, every
	 * displayDetails call replaces the description with the product type's own text and clears the
	 * detail's note.
	 */
	private boolean productTypeChanged = false;
	/**
	 * The product type's stock description as last loaded; handleOK compares the description box
	 * against it to decide whether custom note text must be stored.
	 */
	private String productTypeDescription = "";
	private beanDescription beanProductTypeDescription;
	private javax.swing.ButtonGroup bgpLineType;
	private javax.swing.JButton butCancel;
	private javax.swing.JButton butOK;
	private javax.swing.JFormattedTextField ftxClaimValue;
	private javax.swing.JFormattedTextField ftxQtyOrder;
	private javax.swing.JFormattedTextField ftxUnitClaimValue;
	private javax.swing.JLabel lbl_ProductType;
	private javax.swing.JLabel lblClaimValue;
	private javax.swing.JLabel lblQtyOrder;
	private javax.swing.JLabel lblUnitClaimValue;
	private javax.swing.JPanel panelFooter;
	private javax.swing.JPanel panelResaleOrHire;
	private javax.swing.JRadioButton rdoFleet;
	private javax.swing.JRadioButton rdoStock;
    

	/**
	 * Creates a new instance of dlgCreditClaimItem
	 */
	public dlgCreditClaimItem(ie.galrirel.PurchaseOrder.CcDetail ccd, String suppCode)
	{
        // Components must exist before displayDetails fills them, and displayDetails runs before
        // fillNullChecker, so nullChecker is still null during the first display; it is only read
        // in handleOK.
        initComponents();
		setPreferredSize(610,190);
		makeCancellable(butCancel);
		thisCcDetail = ccd;
		mySupplier = suppCode;
		displayDetails();
		fillNullChecker();
	}
	
	/**
	 * 
	 * @return The Observable for this dialog
	 */
	public Observable getEditorLink()
	{
		return ob;
	}
	
	/**
	 * Inner class so announce can reach thisCcDetail; setChanged must come before notifyObservers
	 * because Observable only notifies when marked changed, and each observer receives the detail
	 * itself as the argument.
	 */
	public class Obs extends Observable
	{
		public void announce()
		{
			setChanged();
			notifyObservers(thisCcDetail);
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////
	
	private boolean programInControl = false;
	/**
	 * DOES:
	 * 	-Displays the product type, description, quantity and claim values
	 * 	
	 */
	private void displayDetails()
	{
       // A detail with no product type (key 0) shows nothing: the lookups below need a real key,
       // and the quantity and value fields stay as initComponents left them.
       if( thisCcDetail.getProductType() == 0)
           return;

		// Raised while the search bean is loaded, so the property change that load fires reaches
		// handlePTChange and is ignored there instead of being treated as a fresh pick; it is
		// cleared at the end.
		programInControl = true;
        // Loads the product type and then its parent product by primary key; both are looked up
        // again from the detail's key on every call.
        thisProductType = ie.galrirel.accounts.stock.ProductType.findbyPK( new Integer( thisCcDetail.getProductType()));
        thisProduct = ie.galrirel.accounts.stock.Product.findbyPK( new Integer( thisProductType.getProduct()));
        beanProductType.setProductType( thisProductType);

        productTypeDescription = thisProductType.getDescr();

		// After a new pick the stock description wins and any saved note is dropped; otherwise a
		// non-empty note text takes precedence, so a note such as "Bent frame" shows instead of
		// the stock text, while a null or empty note falls back to the stock description.
		if (this.productTypeChanged)
		{
			beanProductTypeDescription.setDescription(thisProductType.getDescr().trim());
			thisCcDetail.setNote(null);
			thisCcDetail.setNoteText(null);
		}
		else
		{
			if (thisCcDetail.getNoteText() == null)
			{
				beanProductTypeDescription.setDescription( productTypeDescription.trim());
			}	
			else
			{
				if (thisCcDetail.getNoteText().length() > 0)
				{
					beanProductTypeDescription.setDescription(thisCcDetail.getNoteText().trim());
				}
				else
				{
					beanProductTypeDescription.setDescription( productTypeDescription.trim());
				}
			}
		}
        
		displayQtyAndRates();
		programInControl = false;
	}
	
	/**
	 * Redraws quantity, claim value and the derived unit value from the detail, not from the
	 * fields, so after any edit the screen shows what the detail holds.
	 */
	private void displayQtyAndRates()
	{
		ftxQtyOrder.setValue(thisCcDetail.getQty());
		BigDecimal qty = thisCcDetail.getQty();

        ftxClaimValue.setValue(thisCcDetail.getClaimValue());
        
        // Unit value is claim divided by quantity to 10 decimal places, rounding half up; for
        // example, claim 10 and quantity 3 give 3.3333333333. A zero or negative quantity shows 0
        // instead of dividing.
        if (qty.doubleValue() > 0)
        {
			ftxUnitClaimValue.setValue(thisCcDetail.getClaimValue().divide(qty, 10, BigDecimal.ROUND_HALF_UP));
        }
        else
        {
            ftxUnitClaimValue.setValue(new BigDecimal(0));
        }
	}
	
	/**
	 * DOES:
	 * 	-Maps column names to display names to enable a custom Null Check
	 * 	
	 */
	private void fillNullChecker()
	{
		// Only these two columns get friendly names; any other column reported by a
		// JDataUserException is shown by its raw name.
		nullChecker = new HashMap();
		nullChecker.put("product_type","Product Type Code");
		nullChecker.put("qty_order","Order Quantity");
	}
	
	/**
	 * Blanks the description and zeros the three numeric fields; zeroing the quantity and claim
	 * fields raises their value listeners, so unless they already held equal values, the detail's
	 * quantity and claim value become zero too.
	 */
	private void clearPage()
	{
		beanProductTypeDescription.setDescription("");
		ftxQtyOrder.setValue(new BigDecimal(0));
		ftxClaimValue.setValue(new BigDecimal(0));
		ftxUnitClaimValue.setValue(new BigDecimal(0));
	}
	
	/**
	 * DOES:
	 * 	-calls CcDetail.virtualSave()
	 * 	-calls announce()
	 * 	-disposes dialog
	 * 	
	 */
	private void handleOK()
	{		
		// The three checks run in order and stop at the first gap, so the user sees one message at
		// a time; they test the widgets, not the detail.
		if (beanProductType.getProductType() == null)
		{
			Helper.msgBoxE(this,"You must select a Product Type","Cannot Save");
			return;	
		}
		
		if (ftxQtyOrder.getValue() == null)
		{
			Helper.msgBoxE(this,"You must enter a claim Quantity","Cannot Save");
			return;	
		}
		
		if (ftxClaimValue.getValue() == null)
		{
			Helper.msgBoxE(this,"You must enter a claim Value","Cannot Save");
			return;	
		}
		
		try
		{
			// Only a description that differs from the stock text, after trimming both, is stored
			// as note text; an unchanged description writes nothing here.
			if (!this.productTypeDescription.trim().equals(beanProductTypeDescription.getDescription().trim()))
			{
				thisCcDetail.setNoteText(beanProductTypeDescription.getDescription().trim());
			}	
			// virtualSave comes first, so observers are told and the dialog closes only if it
			// succeeds; if it throws, the dialog stays open with the detail as edited.
			thisCcDetail.virtualSave();
			ob.announce();
			dispose();
		}
		catch (JDataUserException jdue)
		{
			// Translates the failing column through nullChecker; for example, qty_order produces
			// "Order Quantity must be filled before you can continue".
			String str = (String) nullChecker.get(jdue.getColumnName());
			if (str == null)
			{
				str = jdue.getColumnName();
			}
			JOptionPane.showMessageDialog(this,str + " must be filled before you can continue",
																"Not Enough Data Given",
																JOptionPane.ERROR_MESSAGE);
		}
		catch (Exception e)
		{
			// Any other failure is reported and logged through Helper and also leaves the dialog
			// open.
			Helper.errorMessageLogged(this,e,"System Error Occured"); 
		}
	}
	
	
	private void handlePTChange(String propertyName)
	{
		// Skips changes the dialog itself causes while displayDetails loads the search bean.
		if( programInControl)
			return;

		// The search bean may fire other property names; only ProductType counts as a pick.
		if (propertyName.equals("ProductType"))
		{
			thisProductType = beanProductType.getProductType();
			thisProduct = ie.galrirel.accounts.stock.Product.findbyPK( new Integer( thisProductType.getProduct()));
		
			Money mon = new Money( thisProductType.getUnitCost());
			mon.setVat( ie.galrirel.accounts.common.Vat.findbyPK( new Short( thisProduct.getVcode())));

			// Stores the pick's nsuk key on the detail before displayDetails, which reloads the
			// type from that key rather than using thisProductType as it stands.
			thisCcDetail.setProductType(thisProductType.getNsuk());
			productTypeChanged = true;
			displayDetails();
		}
	}
	
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        // Lays everything out on one GridBagLayout: the stock/hire radio panel on row 0, the
        // product type search on row 1 beside a description spanning rows 1 to 3, quantity on row
        // 4, claim and unit claim value on row 5, and the buttons on row 6.
        java.awt.GridBagConstraints gridBagConstraints;

        bgpLineType = new javax.swing.ButtonGroup();
        lbl_ProductType = new javax.swing.JLabel();
        beanProductType = new ie.galrirel.beans.beanProductTypeSearch();
        beanProductTypeDescription = new ie.galrirel.beans.beanDescription();
        panelFooter = new javax.swing.JPanel();
        butOK = new javax.swing.JButton();
        butCancel = new javax.swing.JButton();
        ftxUnitClaimValue = new javax.swing.JFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal4());
        lblUnitClaimValue = new javax.swing.JLabel();
        ftxClaimValue = new ie.galrirel.JData.FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal4());
        lblClaimValue = new javax.swing.JLabel();
        lblQtyOrder = new javax.swing.JLabel();
        ftxQtyOrder = new ie.galrirel.JData.FocusFormattedTextField(ie.galrirel.JData.Helper.getFormatBigDecimal2());
        panelResaleOrHire = new javax.swing.JPanel();
        rdoFleet = new javax.swing.JRadioButton();
        rdoStock = new javax.swing.JRadioButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);
        lbl_ProductType.setFont(new java.awt.Font("Dialog", 0, 11));
        lbl_ProductType.setText("Item Code");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        getContentPane().add(lbl_ProductType, gridBagConstraints);

        // Every property change on the search bean is routed to handlePTChange, which filters by
        // property name.
        beanProductType.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {
            public void propertyChange(java.beans.PropertyChangeEvent evt)
            {
                beanProductTypePropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 1);
        getContentPane().add(beanProductType, gridBagConstraints);

        beanProductTypeDescription.setEditable(true);
        beanProductTypeDescription.setMinimumSize(new java.awt.Dimension(240, 60));
        beanProductTypeDescription.setPreferredSize(new java.awt.Dimension(240, 60));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        getContentPane().add(beanProductTypeDescription, gridBagConstraints);

        panelFooter.setLayout(new java.awt.GridBagLayout());

        butOK.setFont(new java.awt.Font("Dialog", 0, 11));
        butOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        butOK.setText("OK");
        butOK.setMaximumSize(new java.awt.Dimension(80, 20));
        butOK.setMinimumSize(new java.awt.Dimension(80, 20));
        butOK.setPreferredSize(new java.awt.Dimension(80, 20));
        butOK.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butOKActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 10, 5);
        panelFooter.add(butOK, gridBagConstraints);

        butCancel.setFont(new java.awt.Font("Dialog", 0, 11));
        butCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        butCancel.setText("Cancel");
        butCancel.setMaximumSize(new java.awt.Dimension(85, 20));
        butCancel.setMinimumSize(new java.awt.Dimension(85, 20));
        butCancel.setPreferredSize(new java.awt.Dimension(85, 20));
        butCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butCancelActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 10, 0);
        panelFooter.add(butCancel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(panelFooter, gridBagConstraints);

        // The unit claim value is computed, so this field is read-only, cannot take focus and has
        // a tinted background.
        ftxUnitClaimValue.setBackground(new java.awt.Color(255, 255, 204));
        ftxUnitClaimValue.setEditable(false);
        ftxUnitClaimValue.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxUnitClaimValue.setFocusable(false);
        ftxUnitClaimValue.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxUnitClaimValue.setMaximumSize(new java.awt.Dimension(80, 20));
        ftxUnitClaimValue.setMinimumSize(new java.awt.Dimension(80, 20));
        ftxUnitClaimValue.setPreferredSize(new java.awt.Dimension(80, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        getContentPane().add(ftxUnitClaimValue, gridBagConstraints);

        lblUnitClaimValue.setFont(new java.awt.Font("Dialog", 0, 11));
        lblUnitClaimValue.setText("Unit Claim Value");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(lblUnitClaimValue, gridBagConstraints);

        ftxClaimValue.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxClaimValue.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxClaimValue.setMaximumSize(new java.awt.Dimension(80, 20));
        ftxClaimValue.setMinimumSize(new java.awt.Dimension(80, 20));
        ftxClaimValue.setPreferredSize(new java.awt.Dimension(80, 20));
        // Listens to all properties; ftxClaimValuePropertyChange reacts only to "value".
        ftxClaimValue.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {
            public void propertyChange(java.beans.PropertyChangeEvent evt)
            {
                ftxClaimValuePropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 1, 5);
        getContentPane().add(ftxClaimValue, gridBagConstraints);

        lblClaimValue.setFont(new java.awt.Font("Dialog", 0, 11));
        lblClaimValue.setText("ClaimValue");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        getContentPane().add(lblClaimValue, gridBagConstraints);

        lblQtyOrder.setFont(new java.awt.Font("Dialog", 0, 11));
        lblQtyOrder.setText("Quantity");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        getContentPane().add(lblQtyOrder, gridBagConstraints);

        ftxQtyOrder.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxQtyOrder.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxQtyOrder.setMaximumSize(new java.awt.Dimension(80, 20));
        ftxQtyOrder.setMinimumSize(new java.awt.Dimension(80, 20));
        ftxQtyOrder.setPreferredSize(new java.awt.Dimension(80, 20));
        ftxQtyOrder.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {
            public void propertyChange(java.beans.PropertyChangeEvent evt)
            {
                ftxQtyOrderPropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 1, 5);
        getContentPane().add(ftxQtyOrder, gridBagConstraints);

        panelResaleOrHire.setLayout(new java.awt.GridBagLayout());

        rdoFleet.setFont(new java.awt.Font("Dialog", 0, 11));
        rdoFleet.setText("Hire Fleet");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panelResaleOrHire.add(rdoFleet, gridBagConstraints);

        rdoStock.setFont(new java.awt.Font("Dialog", 0, 11));
        // Stock for resale starts selected.
        rdoStock.setSelected(true);
        rdoStock.setText("Stock for resale");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelResaleOrHire.add(rdoStock, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(panelResaleOrHire, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void beanProductTypePropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_beanProductTypePropertyChange
    {//GEN-HEADEREND:event_beanProductTypePropertyChange
        handlePTChange( evt.getPropertyName());
    }//GEN-LAST:event_beanProductTypePropertyChange

    private void butCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butCancelActionPerformed
    {//GEN-HEADEREND:event_butCancelActionPerformed
		// Calls cancel on the detail and closes without announce, so observers obtained from
		// getEditorLink hear nothing.
		thisCcDetail.cancel();
		dispose();
    }//GEN-LAST:event_butCancelActionPerformed

    private void butOKActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butOKActionPerformed
    {//GEN-HEADEREND:event_butOKActionPerformed
		handleOK();
    }//GEN-LAST:event_butOKActionPerformed

    private void ftxClaimValuePropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_ftxClaimValuePropertyChange
    {//GEN-HEADEREND:event_ftxClaimValuePropertyChange
        if (evt.getPropertyName().equals("value"))
		{
			BigDecimal claimValue = (BigDecimal) ftxClaimValue.getValue();
			
			// A cleared claim value is not written to the detail. The refresh that follows puts
			// the detail's previous claim value back in the field.
			if (claimValue != null)
			{
				thisCcDetail.setClaimValue(claimValue);
			}
			displayQtyAndRates();
		}  
    }//GEN-LAST:event_ftxClaimValuePropertyChange

    private void ftxQtyOrderPropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_ftxQtyOrderPropertyChange
    {//GEN-HEADEREND:event_ftxQtyOrderPropertyChange
		if (evt.getPropertyName().equals("value"))
        {
			// As with the claim value, a cleared quantity leaves the detail's quantity alone and
			// the refresh puts it back; a new quantity recalculates the unit value, for example
			// claim 10 and quantity 4 give 2.5000000000.
			BigDecimal qty = (BigDecimal) ftxQtyOrder.getValue();
			
			if (qty != null)
			{
				thisCcDetail.setQty(qty);
			}	
			displayQtyAndRates();
        }
    }//GEN-LAST:event_ftxQtyOrderPropertyChange
	
    /**
     * Created in initComponents, so it is set before displayDetails first uses it in the
     * constructor.
     */
    private beanProductTypeSearch beanProductType;
    // End of variables declaration//GEN-END:variables
    
    public void update(Observable o, Object arg)
	{
        // Receives a product type from another Observable; the argument must be a ProductTypeDB or
        // the cast throws. Unlike a pick in the search bean, this also sets the claim value to the
        // type's unit cost, so unit cost 12.50 with quantity 2 shows a unit claim value of
        // 6.2500000000. Because productTypeChanged is set, displayDetails also clears the note.
        ProductTypeDB pt = (ProductTypeDB) arg;
		thisCcDetail.setProductType(pt.getNsuk());
		thisCcDetail.setClaimValue(pt.getUnitCost());
		this.productTypeChanged = true;
		displayDetails();
	}
	
}
