/*
 * A Swing panel shows the line totals of a PriceItem (cost, margin, discount, sell price before
 * VAT, VAT and price including VAT) in a two-column grid and writes user edits back to the item.
 * Each edited total is stored as a total and also divided by the quantity into a unit value. The
 * panel observes the item it is given, so each notification redraws every field and reapplies the
 * editable setting. The codeInControl flag is raised around every programmatic write, so the field
 * listeners can tell those writes apart from typing and do not loop back into the item.
 * setPriceItem should be called before any edit, because it is what attaches the panel as an
 * observer.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataBigDecimalFormatter;

import java.awt.GridBagConstraints;
import java.beans.PropertyChangeEvent;
import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class PanelPriceTotal extends javax.swing.JPanel implements Observer 
{

	/**
	 * Kept so that update() can reapply the same editable state to all six fields after each
	 * redraw. The default true leaves every field editable until setEditable changes it.
	 */
	boolean fieldsEditable = true;
	
	/**
	 * A placeholder item, so displayPrices and the handlers have an object to read before
	 * setPriceItem runs. The panel is not registered as an observer of this placeholder.
	 */
	PriceItem myPriceItem = new PriceItem();

    private boolean codeInControl = true; //a flag used to prevent obvious cyclical error.
    
    public PanelPriceTotal()
    {
        // The flag stays raised while the fields are built and their listeners attached, so any
        // value event raised during construction is ignored by the handlers.
        codeInControl = true;
        initComponents();
        codeInControl = false;
    }

    /**
     * Swaps in the new item and draws its totals straight away. It then registers this panel, so
     * that later changes to the item reach update(). The vatEnabled argument is not read here.
     */
    public final void setPriceItem(PriceItem iValue, boolean vatEnabled)
    {
    	myPriceItem = iValue;
        displayPrices();
        myPriceItem.addObserver(this);
    }

    public final void setPriceItem(PriceItem iValue)
    {
        // Passes true for the VAT flag.
        this.setPriceItem(iValue,  true);
    }
    
    /**
     * Pale yellow is the same colour initComponents gives the read-only cost field; white marks it
     * as editable. update() later calls setFieldsEditable, which resets this field's editable
     * state to fieldsEditable but leaves the background colour as set here.
     */
    public void setCostEditable(boolean iValue)
    {
        ftxCostPrice.setEditable(iValue);

        if (iValue == true)
        {
            ftxCostPrice.setBackground(new java.awt.Color(255, 255, 255));
        }
        else
        {
            ftxCostPrice.setBackground(new java.awt.Color(255, 255, 204));
        }
    }

    /**
     * Shows or hides the discount label and field together, so the grid row appears or disappears
     * as a unit.
     */
    public void setDiscountVisible(boolean iValue)
    {
        lblDiscPercent.setVisible(iValue);
        ftxDiscount.setVisible(iValue);
    }

    /**
     * Hides or shows both the cost row and the margin row, each with its label and field.
     */
    public void setMarginVisible(boolean iValue)
    {
        lblCost.setVisible(iValue);
        ftxCostPrice.setVisible(iValue);
        lblMarkup.setVisible(iValue);
        ftxMargin.setVisible(iValue);

    }

    /**
     * Holds codeInControl true for every write, so the setValue calls below fire property events
     * that the handlers ignore. Fields are enabled only for a non-zero quantity. Each total is
     * then rounded to the scale of its field's formatter before it is written.
     */
    private void displayPrices()
    {
        codeInControl = true;
        
        // compareTo ignores scale, so 0, 0.00 and 0.0000 all count as zero here, where equals
        // would treat them as different. A zero quantity disables all six fields, so no total can
        // be typed that would later be divided by zero.
        if (myPriceItem.getQuantity().compareTo(BigDecimal.valueOf(0)) == 0)
        {
            ftxCostPrice.setEnabled(false);
            ftxMargin.setEnabled(false);
            ftxDiscount.setEnabled(false);
            ftxSPExVAT.setEnabled(false);
            txtVat.setEnabled(false);
            ftxSPIncVAT.setEnabled(false);
        }
        else
        {
            ftxCostPrice.setEnabled(true);
            ftxMargin.setEnabled(true);
            ftxDiscount.setEnabled(true);
            ftxSPExVAT.setEnabled(true);
            txtVat.setEnabled(true);
            ftxSPIncVAT.setEnabled(true);
        }

        // HALF_UP to 4 places: a total cost of 12.34565 is shown as 12.3457.
        ftxCostPrice.setValue(myPriceItem.getTotalCostPrice().setScale(4, BigDecimal.ROUND_HALF_UP));
        ftxDiscount.setValue(myPriceItem.getTotalDiscount().setScale(4, BigDecimal.ROUND_HALF_UP ));
        ftxMargin.setValue(myPriceItem.getTotalMargin().setScale(4, BigDecimal.ROUND_HALF_UP ));
        ftxSPExVAT.setValue(myPriceItem.getTotalSellPriceExVat().setScale(4, BigDecimal.ROUND_HALF_UP ) );
        // VAT goes into a plain text field through toString, so it shows whatever scale
        // getTotalVatValue2 returns and is not rounded here.
        txtVat.setText(myPriceItem.getTotalVatValue2().toString());
        // Two places, to match the 2-place format this field is built with.
        ftxSPIncVAT.setValue(myPriceItem.getTotalSellPriceIncVat().setScale(2, BigDecimal.ROUND_HALF_UP ));
        codeInControl = false;
    }

    /**
     * Labels sit in column 0 and fields in column 1, in rows 0 to 5: cost, margin, discount, SP Ex
     * VAT, VAT and price inc VAT. The row comes from gridy and not from the order of add calls, so
     * discount is added last but still lands in row 2. Only the fields carry weightx 1, so extra
     * width goes to them.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        // Cost, margin and the ex-VAT price use a 4-place format, while the inc-VAT price and the
        // discount use 2 places. The handlers compare at the same scales.
        ftxCostPrice = new FocusFormattedTextField(Helper.getFormatBigDecimal4());
        ftxMargin = new FocusFormattedTextField(Helper.getFormatBigDecimal4());
        ftxSPExVAT = new FocusFormattedTextField(Helper.getFormatBigDecimal4());
        txtVat = new JTextField();
        ftxSPIncVAT = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        ftxDiscount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblCost = new JLabel();
        lblMarkup = new JLabel();
        lblDiscPercent = new javax.swing.JLabel();
        lblDiscSPExVAT1 = new javax.swing.JLabel();
        lblVAT1 = new javax.swing.JLabel();
        lblPriceIncVAT1 = new javax.swing.JLabel();

        setLayout(new java.awt.GridBagLayout());

        // Cost starts read-only, pale yellow and unfocusable. setCostEditable changes the editable
        // state and the colour, but not focusability.
        ftxCostPrice.setBackground(new java.awt.Color(255, 255, 204));
        ftxCostPrice.setEditable(false);
        ftxCostPrice.setHorizontalAlignment(JTextField.RIGHT);
        ftxCostPrice.setFocusable(false);
        ftxCostPrice.setFont(new java.awt.Font("Dialog", 0, 11));
        // A JFormattedTextField fires property events for many bound properties, so each handler
        // returns early unless the property is "value".
        ftxCostPrice.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                ftxCostPricePropertyChange(evt);
            }
        });

        GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 2);
        add(ftxCostPrice, gridBagConstraints1);

        ftxMargin.setHorizontalAlignment(JTextField.RIGHT);
        ftxMargin.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxMargin.setMaximumSize(new java.awt.Dimension(75, 20));
        ftxMargin.setMinimumSize(new java.awt.Dimension(75, 20));
        ftxMargin.setPreferredSize(new java.awt.Dimension(75, 20));
        ftxMargin.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                ftxMarginPropertyChange(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 2);
        add(ftxMargin, gridBagConstraints1);

        ftxSPExVAT.setHorizontalAlignment(JTextField.RIGHT);
        ftxSPExVAT.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxSPExVAT.setMaximumSize(new java.awt.Dimension(75, 20));
        ftxSPExVAT.setMinimumSize(new java.awt.Dimension(75, 20));
        ftxSPExVAT.setPreferredSize(new java.awt.Dimension(75, 20));
        ftxSPExVAT.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                ftxSPExVATPropertyChange(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 2);
        add(ftxSPExVAT, gridBagConstraints1);

        // VAT starts as read-only display text, in the same pale yellow, and never takes focus.
        txtVat.setBackground(new java.awt.Color(255, 255, 204));
        txtVat.setEditable(false);
        txtVat.setFont(new java.awt.Font("Dialog", 0, 11));
        txtVat.setHorizontalAlignment(JTextField.RIGHT);
        txtVat.setFocusable(false);
        txtVat.setMaximumSize(new java.awt.Dimension(75, 20));
        txtVat.setMinimumSize(new java.awt.Dimension(75, 20));
        // Enter in the VAT field reaches txtVatActionPerformed, which has an empty body.
        txtVat.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtVatActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 2);
        add(txtVat, gridBagConstraints1);

        ftxSPIncVAT.setHorizontalAlignment(JTextField.RIGHT);
        ftxSPIncVAT.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxSPIncVAT.setMaximumSize(new java.awt.Dimension(75, 20));
        ftxSPIncVAT.setMinimumSize(new java.awt.Dimension(75, 20));
        ftxSPIncVAT.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                ftxSPIncVATPropertyChange(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 2);
        add(ftxSPIncVAT, gridBagConstraints1);

        ftxDiscount.setHorizontalAlignment(JTextField.RIGHT);
        ftxDiscount.setFont(new java.awt.Font("Dialog", 0, 11));
        ftxDiscount.setMaximumSize(new java.awt.Dimension(75, 20));
        ftxDiscount.setMinimumSize(new java.awt.Dimension(75, 20));
        ftxDiscount.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                ftxDiscountPropertyChange(evt);
            }
        });

        // Row 2 puts the discount between margin and SP Ex VAT, even though it is added after the
        // VAT and inc-VAT fields.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 2);
        add(ftxDiscount, gridBagConstraints1);

        lblCost.setFont(new java.awt.Font("Dialog", 0, 11));
        lblCost.setText("Cost");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 0);
        add(lblCost, gridBagConstraints1);

        lblMarkup.setFont(new java.awt.Font("Dialog", 0, 11));
        lblMarkup.setText("Margin");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 0);
        add(lblMarkup, gridBagConstraints1);

        lblDiscPercent.setFont(new java.awt.Font("Dialog", 0, 11));
        lblDiscPercent.setText("Discount");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 0);
        add(lblDiscPercent, gridBagConstraints1);

        lblDiscSPExVAT1.setFont(new java.awt.Font("Dialog", 0, 11));
        lblDiscSPExVAT1.setText("SP Ex VAT");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 0);
        add(lblDiscSPExVAT1, gridBagConstraints1);

        lblVAT1.setFont(new java.awt.Font("Dialog", 0, 11));
        lblVAT1.setText("VAT");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 0);
        add(lblVAT1, gridBagConstraints1);

        lblPriceIncVAT1.setFont(new java.awt.Font("Dialog", 0, 11));
        lblPriceIncVAT1.setText("Price Inc VAT");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 0);
        add(lblPriceIncVAT1, gridBagConstraints1);

    }//GEN-END:initComponents

    /**
     * Acts only on user edits: events for other properties and writes made by displayPrices return
     * at once. A changed total is saved together with a unit discount at 8 places.
     */
    private void ftxDiscountPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_ftxDiscountPropertyChange
    {//GEN-HEADEREND:event_ftxDiscountPropertyChange
        if (!evt.getPropertyName().equals("value") )
        {
            return;
        }

        if (codeInControl)
        {
            return;
        }

        BigDecimal newValue = (BigDecimal) ftxDiscount.getValue();
        // The new total is compared with unit discount times quantity, rounded to the 2 places the
        // field shows. An unchanged field therefore leaves the 8-place unit value alone. For
        // example, a unit of 0.12345678 at quantity 2 shows 0.25. Dividing that back would give
        // 0.12500000 and lose precision.
        if (newValue.compareTo(myPriceItem.getDiscount().multiply(myPriceItem.getQuantity()).setScale(2, BigDecimal.ROUND_HALF_UP)) != 0) 
        {
            // The total is stored first, then the unit value is taken from the same typed figure.
            // For example, 0.25 at quantity 2 gives a unit of 0.12500000.
            myPriceItem.setTotalDiscount(newValue);
            myPriceItem.setDiscount(newValue.divide(myPriceItem.getQuantity(), 8, BigDecimal.ROUND_HALF_UP));
        }
    }//GEN-LAST:event_ftxDiscountPropertyChange

    /**
     * Unlike the other handlers, this one does not compare the value with the current one first.
     * Every user change of the value is passed to the item, with true as the second argument.
     */
    private void ftxSPIncVATPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_ftxSPIncVATPropertyChange
    {//GEN-HEADEREND:event_ftxSPIncVATPropertyChange
        if (!evt.getPropertyName().equals("value"))
        {
            return;
        }

        if (codeInControl)
        {
            return;
        }

        BigDecimal newValue = (BigDecimal) ftxSPIncVAT.getValue();
        myPriceItem.setTotalSellPriceIncVatAndCorrectUnit(newValue, true);
    }//GEN-LAST:event_ftxSPIncVATPropertyChange

    /**
     * The check runs at 4 places to match this field. A unit price of 10.12345 at quantity 3 is
     * 30.37035, which rounds to 30.3704. If the field still shows 30.3704, nothing is written.
     */
    private void ftxSPExVATPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_ftxSPExVATPropertyChange
    {//GEN-HEADEREND:event_ftxSPExVATPropertyChange
        if (!evt.getPropertyName().equals("value") )
        {
            return;
        }

        if (codeInControl)
        {
            return;
        }

        BigDecimal newValue = (BigDecimal) ftxSPExVAT.getValue();
        if (newValue.compareTo(myPriceItem.getSellPriceExVat().multiply(myPriceItem.getQuantity()).setScale(4, BigDecimal.ROUND_HALF_UP)) != 0)
        {
            myPriceItem.setTotalSellPriceExVat(newValue);
            // This test runs after the total has already been stored. intValue truncates, so a
            // quantity of 0.5 also gives 0 and throws. The exception is raised from inside the
            // property listener.
            if (myPriceItem.getQuantity().intValue() == 0)
            {
                throw new ie.galrirel.common.ApplicationException("Please enter a non-zero quantity!");
            }
            // The unit price is kept at 8 places, so that dividing the 4-place total loses as
            // little as possible.
            myPriceItem.setSellPriceExVat(newValue.divide(myPriceItem.getQuantity(), 8, BigDecimal.ROUND_HALF_UP));
        }
    }//GEN-LAST:event_ftxSPExVATPropertyChange

    /**
     * Same pattern as the ex-VAT handler: a margin total that differs from unit times quantity at
     * 4 places is stored as a total and as an 8-place unit margin.
     */
    private void ftxMarginPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_ftxMarginPropertyChange
    {//GEN-HEADEREND:event_ftxMarginPropertyChange
        if (!evt.getPropertyName().equals("value") )
        {
            return;
        }

        if (codeInControl)
        {
            return;
        }

        BigDecimal newValue = (BigDecimal) ftxMargin.getValue();
        if (newValue.compareTo(myPriceItem.getMargin().multiply(myPriceItem.getQuantity()).setScale(4, BigDecimal.ROUND_HALF_UP)) != 0) 
        {
            myPriceItem.setTotalMargin(newValue);
            myPriceItem.setMargin(newValue.divide(myPriceItem.getQuantity(), 8, BigDecimal.ROUND_HALF_UP));
        }
    }//GEN-LAST:event_ftxMarginPropertyChange

    /**
     * The cost field is read-only unless setCostEditable(true) or setEditable(true) has been
     * called. When it is edited, a changed 4-place total becomes a new total and an 8-place unit
     * cost.
     */
    private void ftxCostPricePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_ftxCostPricePropertyChange
    {//GEN-HEADEREND:event_ftxCostPricePropertyChange
        if (!evt.getPropertyName().equals("value"))
        {
            return;
        }

        if (codeInControl)
        {
            return;
        }

        BigDecimal newValue = (BigDecimal) ftxCostPrice.getValue();
        if (newValue.compareTo(myPriceItem.getCostPrice().multiply(myPriceItem.getQuantity()).setScale(4, BigDecimal.ROUND_HALF_UP)) != 0) 
        {
            myPriceItem.setTotalCostPrice(newValue);
            myPriceItem.setCostPrice(newValue.divide(myPriceItem.getQuantity(), 8, BigDecimal.ROUND_HALF_UP));
        }

    }//GEN-LAST:event_ftxCostPricePropertyChange

    /**
     * The handler for the Enter action in the VAT field; it does nothing.
     */
    private void txtVatActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtVatActionPerformed
    }//GEN-LAST:event_txtVatActionPerformed

    /**
     * Runs on every change notified by the observed item. The redraw rewrites all values, and
     * setFieldsEditable then reapplies fieldsEditable. Any editable state set through
     * setCostEditable is therefore replaced here.
     */
    public void update(Observable o, Object arg)
    {
        displayPrices();
        setFieldsEditable();
    }

    /**
     * Overrides the panel method so that it switches only the six fields and leaves the labels
     * alone. The next displayPrices call enables or disables the fields again from the quantity,
     * so the state set here lasts only until then.
     */
    public void setEnabled(boolean enabled)
    {
        ftxCostPrice.setEnabled(enabled);
        ftxMargin.setEnabled(enabled);
        ftxDiscount.setEnabled(enabled);
        ftxSPExVAT.setEnabled(enabled);
        txtVat.setEnabled(enabled);
        ftxSPIncVAT.setEnabled(enabled);
    }
    
    /**
     * Stores the flag, so later update() calls keep applying it, and then applies it at once.
     */
    public void setEditable( boolean editable )
    {
    	this.fieldsEditable = editable;
    	setFieldsEditable();
    }

    /**
     * Applies the flag to all six fields, the VAT text field included, even though that field
     * starts read-only. displayPrices still overwrites every field on each redraw.
     */
    public void setFieldsEditable() {
        ftxCostPrice.setEditable( fieldsEditable );
        ftxMargin.setEditable( fieldsEditable );
        ftxDiscount.setEditable( fieldsEditable );
        ftxSPExVAT.setEditable( fieldsEditable );
        txtVat.setEditable( fieldsEditable );
        ftxSPIncVAT.setEditable( fieldsEditable );
    }
    
    /**
     * Reports the enabled state of the cost field alone, standing in for the whole group that
     * setEnabled switches together.
     */
    public boolean isEnabled() 
    {
        return ftxCostPrice.isEnabled();
    }
    
        /**
         * Builds a 2-place and a 4-place formatter with the same negative-number setting and
         * installs them on the matching fields. It then redraws, so the current values are
         * formatted again. That redraw goes through displayPrices, so the handlers ignore the
         * resulting value events.
         */
        public void allowNegativeValues(boolean allowNegatives)
        {
            JDataBigDecimalFormatter formatter2, formatter4;
            formatter2 = getBigDecimalFormatter(2, allowNegatives);
            formatter4 = getBigDecimalFormatter(4, allowNegatives);
            setupBigDecimal2Fields(formatter2);
            setupBigDecimal4Fields(formatter4);

            displayPrices();
        }

        /**
         * Scale and the negative-number setting go straight to the JData formatter.
         */
        private JDataBigDecimalFormatter getBigDecimalFormatter(int scale, boolean allowNegatives) {
            return new JDataBigDecimalFormatter(scale, allowNegatives);
        }

        /**
         * Discount and inc-VAT price take the 2-place formatter, matching the 2-place formats they
         * are built with.
         */
        private void setupBigDecimal2Fields(JDataBigDecimalFormatter formatter2) {
            //money fields.
            this.ftxDiscount.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(formatter2));
            this.ftxSPIncVAT.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(formatter2));
        }

        /**
         * Cost, margin and ex-VAT price take the 4-place formatter, matching the 4-place
         * comparisons in their handlers.
         */
        private void setupBigDecimal4Fields(JDataBigDecimalFormatter formatter4) {
            //unit fields, that have 4dp.
            this.ftxCostPrice.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(formatter4));
            this.ftxMargin.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(formatter4));
            this.ftxSPExVAT.setFormatterFactory(new javax.swing.text.DefaultFormatterFactory(formatter4));
        }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel lblCost;
    /**
     * Its label text is "Margin"; it heads row 1 and is hidden with the cost row by
     * setMarginVisible.
     */
    private JLabel lblMarkup;
    private javax.swing.JLabel lblDiscPercent;
    private javax.swing.JLabel lblDiscSPExVAT1;
    private javax.swing.JLabel lblVAT1;
    private javax.swing.JLabel lblPriceIncVAT1;
    
    /**
     * Five of the six value fields are created as FocusFormattedTextField in initComponents but
     * held through the JFormattedTextField type. VAT is a plain JTextField.
     */
    private JFormattedTextField ftxCostPrice;
    private JFormattedTextField ftxMargin;
    private JFormattedTextField ftxDiscount;
    private JFormattedTextField ftxSPExVAT;
    private JFormattedTextField ftxSPIncVAT;
    private JTextField txtVat;
    // End of variables declaration//GEN-END:variables
    
}
