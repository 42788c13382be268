/*
 * A modal Swing form that edits one recurring invoice line: its product, unit price, VAT code and
 * note. The listeners write each edit straight into the shared detail object. Picking a product
 * stores its key and loads its cost price, and a price or VAT change refreshes a read-only
 * VAT-inclusive price. The constructor builds the widgets first, then loads the VAT choices, links
 * description to product search and only then copies the detail into the fields. The caller shows
 * the dialog, which blocks while modal, and afterwards asks returnOK whether OK got through
 * validation and virtualSave.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.DirtyObserver;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ComboVat;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.common.Vat;
import ie.galrirel.accounts.sales.RecurringInvoiceDetail;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanNoteEditor;
import ie.galrirel.beans.beanProductTypeSearch;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Modal editor for one RecurringInvoiceDetail. Edits are applied to the detail while the dialog is
 * open; OK validates and calls virtualSave, and Cancel or closing the window calls revert.
 */
public class dlgRecurringInvoiceItem extends JDialog
implements DirtyObserver
{
	/**
	 * The object being edited in place. Every handler writes into it, so until OK or Cancel it
	 * holds whatever the user has typed so far.
	 */
	private RecurringInvoiceDetail 	detail = null;
	/**
	 * Becomes true only after validateSave and virtualSave both succeed. Cancel, closing the
	 * window or a failed OK leave it false.
	 */
	private boolean					returnOK = false;
	
	/** Creates new form dlgRecurringInvoiceItem */
	public dlgRecurringInvoiceItem(RecurringInvoiceDetail detailitem)
	{
		// Uses the application's master frame as owner; true makes the dialog modal, so a caller's
		// setVisible(true) blocks until dispose.
		super(Helper.getMasterFrame(), true);
		this.detail = detailitem;

		// Must run before anything below, since it creates every widget the later steps and
		// handlers use.
		initComponents();
		this.setSize(570, 270);
		// Resizes the dialog to the layout's preferred sizes. initComponents has already packed
		// once, before the VAT list was loaded.
		pack();
		
		// Loads the VAT choices before displayItem, so that setVat there has entries to select
		// from.
		this.cboVat.loadModelAllRSaleDesc();

		// Links the description bean to the product search bean before displayItem fills both.
		beanProdDesc.attachTo(beanProductType);
		
		// Runs last because it needs the loaded VAT list. Its ftxPrice.setValue fires the price
		// listener, which writes the same amount back into the detail and computes the
		// VAT-inclusive figure.
		displayItem();
	}
	
	/** This method is called from within the constructor to initialize the form. */
	private void initComponents() {//GEN-BEGIN:initComponents
        panelSmartCode = new JPanel();
        lblSmartCodeA1 = new JLabel();
        lblSmartCodeA2 = new JLabel();
        lblSmartCodeA3 = new JLabel();
        lblSmartCodeA4 = new JLabel();
        lblSmartCodeA6 = new JLabel();
        lblSmartCodeA7 = new JLabel();
        lblSmartCodeA8 = new JLabel();
        jPanel1 = new JPanel();
        beanProductType = new beanProductTypeSearch();
        lbl_ProductType = new JLabel();
        lblUnitPrice = new JLabel();
        ftxPrice = new FocusFormattedTextField(Helper.getFormatBigDecimal4());
        lblVatRate = new JLabel();
        ftxVat = new JFormattedTextField(Helper.getFormatBigDecimal4());
        beanProdDesc = new beanDescription();
        cboVat = new ComboVat();
        panelSmartCode1 = new JPanel();
        jPanel2 = new JPanel();
        btnOK = new JButton();
        btnCancel = new JButton();
        beanNote = new beanNoteEditor();

        getContentPane().setLayout(new GridBagLayout());

        // Disposal happens after the windowClosing listener below has run. Closing by the title
        // bar therefore also reverts the detail.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent evt)
            {
                // Closing the window counts as Cancel: revert undoes the changes the listeners
                // have already pushed into the detail.
                detail.revert();
            }
        });
        setTitle("Recurring Invoice Detail Editor");
        jPanel1.setLayout(new GridBagLayout());

        jPanel1.setMinimumSize(new Dimension(290, 125));
        jPanel1.setPreferredSize(new Dimension(290, 160));
        beanProductType.setMaximumSize(new Dimension(200, 20));
        beanProductType.setMinimumSize(new Dimension(200, 20));
        beanProductType.setPreferredSize(new Dimension(200, 20));
        try
        {
            // The search bean's addActionListener declares TooManyListenersException. If it is
            // thrown, the trace is printed and the form is built without that listener.
            beanProductType.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    dlgRecurringInvoiceItem.this.beanProductTypeActionPerformed(evt);
                }
            });

        }
        catch (TooManyListenersException e1)
        {
            e1.printStackTrace();
        }
        // This listener, not the action listener, is what carries a product selection into the
        // detail.
        beanProductType.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                dlgRecurringInvoiceItem.this.beanProductTypePropertyChange(evt);
            }
        });

        // jPanel1 grid: row 0 holds the label and the search bean over columns 1–2, row 1 the
        // description, row 2 the price, and row 3 the VAT label, combo and inclusive price.
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(2, 3, 0, 0);
        jPanel1.add(beanProductType, gridBagConstraints1);

        lbl_ProductType.setFont(new Font("Dialog", 0, 11));
        lbl_ProductType.setText("Item Code");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 0, 0, 0);
        jPanel1.add(lbl_ProductType, gridBagConstraints1);

        lblUnitPrice.setFont(new Font("Dialog", 0, 11));
        lblUnitPrice.setText("Unit Price");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 0, 0, 0);
        jPanel1.add(lblUnitPrice, gridBagConstraints1);

        ftxPrice.setHorizontalAlignment(JFormattedTextField.RIGHT);
        ftxPrice.setFont(new Font("Dialog", 0, 11));
        ftxPrice.setMaximumSize(new Dimension(80, 20));
        ftxPrice.setMinimumSize(new Dimension(80, 20));
        ftxPrice.setPreferredSize(new Dimension(80, 20));
        // Price edits reach the detail only through this property listener.
        ftxPrice.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                dlgRecurringInvoiceItem.this.ftxPricePropertyChange(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 3, 0, 0);
        jPanel1.add(ftxPrice, gridBagConstraints1);

        lblVatRate.setFont(new Font("Dialog", 0, 11));
        lblVatRate.setText("Vat @");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(2, 0, 0, 0);
        jPanel1.add(lblVatRate, gridBagConstraints1);

        // A yellow, non-editable field; displayVatPrice is the only code that fills it.
        ftxVat.setBackground(new Color(255, 255, 204));
        ftxVat.setEditable(false);
        ftxVat.setHorizontalAlignment(JFormattedTextField.RIGHT);
        ftxVat.setFont(new Font("Dialog", 0, 11));
        ftxVat.setMaximumSize(new Dimension(80, 20));
        ftxVat.setMinimumSize(new Dimension(80, 20));
        ftxVat.setPreferredSize(new Dimension(80, 20));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(2, 5, 1, 0);
        jPanel1.add(ftxVat, gridBagConstraints1);

        beanProdDesc.setMinimumSize(new Dimension(23, 60));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new Insets(0, 3, 0, 0);
        jPanel1.add(beanProdDesc, gridBagConstraints1);

        cboVat.setMaximumSize(new Dimension(80, 20));
        cboVat.setMinimumSize(new Dimension(80, 20));
        cboVat.setPreferredSize(new Dimension(80, 20));
        // Each VAT selection updates the detail's VAT code and refreshes the inclusive price.
        cboVat.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                dlgRecurringInvoiceItem.this.cboVatActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(0, 3, 0, 0);
        jPanel1.add(cboVat, gridBagConstraints1);

        // No gridx or gridy is set, so the panel lands in cell (0,0) of the content pane and spans
        // rows 0–2. The note editor added later takes (1,0), the help panel (1,1), the empty panel
        // (1,2), and the buttons row 3 across both columns.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridheight = 3;
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.anchor = GridBagConstraints.NORTH;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(jPanel1, gridBagConstraints1);

        jPanel2.setLayout(new GridBagLayout());

        // The icon must be on the classpath: getResource returns null when it is missing, and
        // building an ImageIcon from a null URL fails.
        btnOK.setIcon(new ImageIcon(this.getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        btnOK.setText("OK");
        btnOK.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                dlgRecurringInvoiceItem.this.btnOKActionPerformed(evt);
            }
        });

        // OK anchored east and Cancel anchored west, each with weight 1.0, so the two buttons sit
        // together at the centre of the row.
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 5);
        jPanel2.add(btnOK, gridBagConstraints1);

        btnCancel.setIcon(new ImageIcon(this.getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        btnCancel.setText("Cancel");
        btnCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                dlgRecurringInvoiceItem.this.btnCancelActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
        jPanel2.add(btnCancel, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(jPanel2, gridBagConstraints1);

        // The note editor gets a fixed 200x100 size and fills cell (1,0) beside the main panel.
        beanNote.setBorder(BorderFactory.createTitledBorder(null, "Note", TitledBorder.LEADING, TitledBorder.TOP));
        beanNote.setMaximumSize(new Dimension(200, 100));
        beanNote.setMinimumSize(new Dimension(200, 100));
        beanNote.setPreferredSize(new Dimension(200, 100));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        getContentPane().add(beanNote, gridBagConstraints1);

        // Static help labels telling the user which placeholders can be typed into the Note.
        // Positions: title (0,0), the two placeholders at (1,0) and (1,2), and explanation lines
        // in column 2, rows 0–3.
        panelSmartCode.setLayout(new GridBagLayout());

        lblSmartCodeA1.setForeground(new Color(255, 0, 0));
        lblSmartCodeA1.setText("Keywords");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        panelSmartCode.add(lblSmartCodeA1, gridBagConstraints1);

        lblSmartCodeA2.setForeground(new Color(0, 153, 0));
        lblSmartCodeA2.setText("<DOCDATE>");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 12, 0, 0);
        panelSmartCode.add(lblSmartCodeA2, gridBagConstraints1);

        lblSmartCodeA3.setText("Use in 'Note' to display Invoice");
        lblSmartCodeA3.setMaximumSize(new Dimension(231, 15));
        lblSmartCodeA3.setMinimumSize(new Dimension(231, 15));
        lblSmartCodeA3.setOpaque(true);
        lblSmartCodeA3.setPreferredSize(new Dimension(231, 15));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 0);
        panelSmartCode.add(lblSmartCodeA3, gridBagConstraints1);

        lblSmartCodeA4.setText(" 'Next Date' value.");
        lblSmartCodeA4.setOpaque(true);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 0);
        panelSmartCode.add(lblSmartCodeA4, gridBagConstraints1);

        lblSmartCodeA6.setForeground(new Color(0, 153, 0));
        lblSmartCodeA6.setText("<DOCENDDATE add=2>");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.insets = new Insets(0, 12, 0, 0);
        panelSmartCode.add(lblSmartCodeA6, gridBagConstraints1);

        lblSmartCodeA7.setText("The 'add' keyword allows");
        lblSmartCodeA7.setMaximumSize(new Dimension(231, 15));
        lblSmartCodeA7.setMinimumSize(new Dimension(231, 15));
        lblSmartCodeA7.setOpaque(true);
        lblSmartCodeA7.setPreferredSize(new Dimension(231, 15));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 0);
        panelSmartCode.add(lblSmartCodeA7, gridBagConstraints1);

        lblSmartCodeA8.setText("you to add +/- Values.");
        lblSmartCodeA8.setOpaque(true);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(0, 4, 0, 0);
        panelSmartCode.add(lblSmartCodeA8, gridBagConstraints1);

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(panelSmartCode, gridBagConstraints1);

        // A panel with no children, placed at (1,2) of the content pane.
        panelSmartCode1.setLayout(new GridBagLayout());

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(panelSmartCode1, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

	private void beanProductTypePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanProductTypePropertyChange
	{//GEN-HEADEREND:event_beanProductTypePropertyChange
		// The search bean may fire other property changes too; only "ProductType" is acted on.
		if (evt.getPropertyName().equals("ProductType"))
		{
			ProductType	ptype = beanProductType.getProductType();
			System.out.println("ProductType Propertychange");
			// A cleared selection leaves the detail's product and the price field as they were.
			if (ptype == null)
			{
				return;
			}
			
			System.out.println("Code :" + ptype.getPlu()
								+ " Desc : [" + ptype.getDescr() + "]");
			
			// The detail stores the product's key from getNsuk, not the ProductType object.
			detail.setProduct(ptype.getNsuk());
			
			// Replaces any typed price with the product's current cost price. If the value
			// differs, this fires ftxPricePropertyChange, which sets the detail amount and
			// refreshes the VAT figure.
			ftxPrice.setValue(ptype.getCurrCostPrice());
		}
	}//GEN-LAST:event_beanProductTypePropertyChange

	private void btnCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCancelActionPerformed
	{//GEN-HEADEREND:event_btnCancelActionPerformed
		// Undo first, then close; returnOK stays false, so the caller sees a cancel.
		detail.revert();
		dispose();
	}//GEN-LAST:event_btnCancelActionPerformed

	private void btnOKActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnOKActionPerformed
	{//GEN-HEADEREND:event_btnOKActionPerformed
		try
		{
			// Validation runs before virtualSave. A JDataUserException from either one skips the
			// rest of this block, keeps the dialog open and shows the message.
			validateSave();
			detail.virtualSave();
			returnOK = true;
			dispose();
		}
		catch (JDataUserException e)
		{
			Helper.errorMessage(this, e, "Cannot Save this Detail");
		}		
	}//GEN-LAST:event_btnOKActionPerformed

	private void cboVatActionPerformed(ActionEvent evt)//GEN-FIRST:event_cboVatActionPerformed
	{//GEN-HEADEREND:event_cboVatActionPerformed
		Vat vat = cboVat.getVat();
		// With no VAT chosen, the detail's VAT code and the inclusive price stay as they were.
		if (vat == null)
		{
			return;
		}
		detail.setVcode( cboVat.getVat().getCod() );
		
		displayVatPrice();
	}//GEN-LAST:event_cboVatActionPerformed

	private void ftxPricePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_ftxPricePropertyChange
	{//GEN-HEADEREND:event_ftxPricePropertyChange
		// Other properties this field fires, such as focus or editValid changes, are ignored.
		if (evt.getPropertyName().equals("value"))
		{
			// The cast expects the field's format to produce a BigDecimal. A null value is passed
			// on to the detail as null.
			detail.setAmount((java.math.BigDecimal)ftxPrice.getValue());
			System.out.println("PriceChanged to" + detail.getAmount());
			
			displayVatPrice();
		}
	}//GEN-LAST:event_ftxPricePropertyChange

	/**
	 * Has an empty body; product choices are handled by beanProductTypePropertyChange instead.
	 */
	private void beanProductTypeActionPerformed(ActionEvent evt)//GEN-FIRST:event_beanProductTypeActionPerformed
	{//GEN-HEADEREND:event_beanProductTypeActionPerformed
	}//GEN-LAST:event_beanProductTypeActionPerformed

	/**
	 * Copies the detail into the widgets. The product search and description are set only when the
	 * detail has a product; a null amount leaves the price field empty.
	 */
	private void displayItem()
	{
		ProductType ptype = detail.getProductType();
		java.math.BigDecimal cprice = detail.getAmount();

		if (ptype != null)
		{
			beanProductType.setProductType(ptype);
			beanProdDesc.setDescription( ptype.getDescription() );
		}
		
		this.ftxPrice.setValue(cprice);
		
		// Selects the combo entry for the detail's stored VAT code.
		this.cboVat.setVat(detail.getVcode());
		
		// Hands the detail to the note editor, which shows its note.
		beanNote.setNotable(detail);
	}
	
	/**
	 * Recomputes the read-only VAT-inclusive price from the current combo and price field. If
	 * either is empty, for example just after the price is cleared, the field is blanked instead.
	 */
	private void displayVatPrice()
	{
		Vat vat = cboVat.getVat();
		// Read before the null test below, which reads the field again.
		java.math.BigDecimal price = (java.math.BigDecimal) ftxPrice.getValue();

		if (vat == null || ftxPrice.getValue() == null )
		{
			ftxVat.setText("");
			return;
		}

		// The price is wrapped as an amount in the home currency from SystemConfiguration,
		// whatever product was chosen.
		ie.galrirel.accounts.common.Money moneyprice 
					= new ie.galrirel.accounts.common.Money(
											SystemConfiguration.getHomeCurrency(), 
											price
											);
		moneyprice.setVat( vat );
		// Display only: the inclusive value is not written into the detail.
		this.ftxVat.setValue(moneyprice.getBaseValueIncVat());
	}
	/**
	 * @throws JDataUserException
	 */
	public void validateSave() throws JDataUserException
	{
		// The only rule checked is that the search bean holds a product; a null price or VAT code
		// passes.
		if (beanProductType.getProductType() == null)
		{
			// Caught in btnOKActionPerformed, which shows the message under "Cannot Save this
			// Detail" and leaves the dialog open.
			throw new JDataUserException("Please choose a Product Type");
		}
	}
	/**
	 *	Listen to parent dirty status
	 */
	public void nowDirty(Object obj, boolean isDirty)
	{
	}

	/**
	 * Meaningful once the modal dialog has been disposed; true means the detail was saved through
	 * virtualSave.
	 */
	public boolean returnOK()
	{
		return returnOK;
	}
	

	// Variables declaration - do not modify//GEN-BEGIN:variables
    private beanNoteEditor beanNote;
    private beanDescription beanProdDesc;
    /**
     * Product picker; its current selection is what validateSave checks, not the detail's product.
     */
    private beanProductTypeSearch beanProductType;
    private JButton btnCancel;
    private JButton btnOK;
    private ComboVat cboVat;
    /**
     * Editable unit price; each committed value is written into the detail as its amount.
     */
    private JFormattedTextField ftxPrice;
    /**
     * Read-only VAT-inclusive price, written only by displayVatPrice.
     */
    private JFormattedTextField ftxVat;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JLabel lblSmartCodeA1;
    private JLabel lblSmartCodeA2;
    private JLabel lblSmartCodeA3;
    private JLabel lblSmartCodeA4;
    private JLabel lblSmartCodeA6;
    private JLabel lblSmartCodeA7;
    private JLabel lblSmartCodeA8;
    private JLabel lblUnitPrice;
    private JLabel lblVatRate;
    private JLabel lbl_ProductType;
    /**
     * Holds the fixed help labels about placeholders for the Note.
     */
    private JPanel panelSmartCode;
    /**
     * Stays empty; it only reserves cell (1,2) of the content pane.
     */
    private JPanel panelSmartCode1;
    // End of variables declaration//GEN-END:variables

}
