/*
 * Shows a price item's cost, markup, margin, discount, VAT and sell prices in an editable Swing
 * panel, and writes the user's edits back into that PriceItem. Each formatted field sends its
 * "value" property changes to a handler. The handler pushes the typed number into the PriceItem
 * and calls setTotals. The panel is an Observer of the item, so any notification from it runs
 * displayPrices, which refills every field. The codeInControl flag is raised while the code itself
 * writes the fields, so these refills are not read back as user edits.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataBigDecimalFormatter;
import ie.galrirel.common.ApplicationException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.DefaultFormatterFactory;

/**
 * A jpanel to display & update prices
 *
 */
public class PanelPriceItem extends JPanel implements Observer
{
	/**
	 * Property name fired on this panel after a user edit of the cost price has been pushed into
	 * the item; listeners get the cost field's old and new values.
	 */
	public static final String _COST = "cost_change";

    /**
     * Zero at scale 2 (0.00), used in place of a null field value, such as an empty field, so each
     * handler always passes a number to the PriceItem.
     */
    private static final BigDecimal ZERO = BigDecimal.valueOf(0, 2);
    /**
     * The item being shown and edited; a default instance exists until setPriceItem replaces it,
     * so the handlers never see a null item.
     */
    PriceItem myPriceItem = new PriceItem();

    /**
     * While true, every field handler returns at once; it starts true so that building the
     * components and loading the VAT combo cannot write into the item.
     */
    private boolean codeInControl = true;
    /**
     * Editability set through setEditable; the cost field is editable and focusable only when both
     * this and cost_editable are true.
     */
    private boolean all_editable = true;
    /**
     * Lets callers lock the cost field on its own, independent of the panel-wide editable state.
     */
    private boolean cost_editable = true;
    /**
     * Set only by the two-argument setPriceItem; setEditable enables the VAT combo only when this
     * is true.
     */
    private boolean vat_editable = true;
    
    /**	used to trap changes to the sell price inc VAT amount
     */
    private boolean sellIncVatChange = false;

	/**
	 * VAT rate chooser; a selection writes the chosen rate straight into the item through
	 * comboVatActionPerformed.
	 */
	private ComboVat comboVat;
    /**
     * Cost and margin use a 4-decimal format, while markup% and discount% use a 2-decimal format.
     */
    private JFormattedTextField ftxCostPrice;
    private JFormattedTextField ftxDiscount;
    private JFormattedTextField ftxDiscountPercent;
    private JFormattedTextField ftxMargin;
    private JFormattedTextField ftxMarkupPercent;
    private JFormattedTextField ftxSPExVAT;
    /**
     * Read-only, non-focusable display of the VAT amount; no handler reads it back.
     */
    private JTextField txtVat;
    private JFormattedTextField ftxSPIncVAT;
    private JLabel lblCost;
    private JLabel lblDiscPercent;
    private JLabel lblMarkup;
    private JLabel lblPriceIncVAT;
    private JLabel lblSPExVAT;
    private JLabel lblVAT;
    
    /**
     * Builds the panel with codeInControl raised, so no handler reacts while it is set up.
     */
    public PanelPriceItem()
    {
        codeInControl = true;
        // initComponents must run before comboVat is used, because that is where the combo is
        // created.
        initComponents();
        
        if (DBConnection.isConnected())
        {
            // VAT rates are loaded only when a database connection exists, so the panel can still
            // be built without one, with an empty rate list.
            comboVat.loadModelAllRSaleDesc();
        }
        
        // From here on, property changes on the fields count as user edits.
        codeInControl = false;
    }
    
    /**
     * Shows the given item, sets the combo's enabled state from the caller's flag and records that
     * flag for later setEditable calls, then registers this panel as an observer so later changes
     * in the item redisplay the fields.
     */
    public final void setPriceItem(PriceItem iValue, boolean vatEnabled)
    {
        // Fields are refilled before the observer is added, so the first display comes from this
        // call and not from a notification.
        myPriceItem = iValue;
        vat_editable = vatEnabled;
        displayPrices();
        comboVat.setEnabled(vatEnabled);
        myPriceItem.addObserver(this);
    }
    
    /**
     * Same as the two-argument form, but the VAT combo is enabled from the item's own
     * isVatChangeable; vat_editable keeps whatever value it had before.
     */
    public final void setPriceItem(PriceItem iValue)
    {
        myPriceItem = iValue;
        displayPrices();
        comboVat.setEnabled(myPriceItem.isVatChangeable());
        myPriceItem.addObserver(this);
    }
    
    /**
     * Editability and focusability move together, so a locked cost field is skipped when tabbing.
     */
    public void setCostEditable(boolean iValue)
    {
		cost_editable = iValue;
		ftxCostPrice.setEditable( cost_editable && all_editable);
		ftxCostPrice.setFocusable( cost_editable && all_editable);
    }
    
    public void requestFocusSPExVAT()
    {
    	ftxSPExVAT.requestFocus();
    }
    
    /**
     * Shows or hides the discount label and both discount fields as a group; values in the item
     * are untouched.
     */
    public void setDiscountVisible(boolean iValue)
    {
		lblDiscPercent.setVisible(iValue);
		ftxDiscountPercent.setVisible(iValue);
		ftxDiscount.setVisible(iValue);
    }
    
    /**
     * Shows or hides the cost row and the markup/margin row; the item still holds and computes
     * those values.
     */
    public void setMarginVisible(boolean iValue)
    {
		lblCost.setVisible(iValue);
		ftxCostPrice.setVisible(iValue);
		lblMarkup.setVisible(iValue);
		ftxMarkupPercent.setVisible(iValue);
		ftxMargin.setVisible(iValue);
    }

    // Display prices
    private void displayPrices()
    {
        // Raised so that each setValue below, which fires a "value" property change, is ignored by
        // the handlers instead of being written back into the item.
        codeInControl = true;
        comboVat.setVat(myPriceItem.getVatRate());
        ftxCostPrice.setValue(myPriceItem.getCostPriceDisplay());
        ftxMarkupPercent.setValue(myPriceItem.getMarkupPercentageDisplay());
        ftxDiscountPercent.setValue(myPriceItem.getDiscountPercentageDisplay());
        ftxDiscount.setValue(myPriceItem.getDiscountDisplay());
        ftxMargin.setValue(myPriceItem.getMarginDisplay());
        ftxSPExVAT.setValue(myPriceItem.getSellPriceExVatDisplay());
        // The VAT amount is shown as plain text via toString, not through a formatter.
        txtVat.setText(myPriceItem.getVatValue2().toString());
        ftxSPIncVAT.setValue(myPriceItem.getSellPriceIncVatDisplay());
        // Lowered only at the end; if a getter threw before this line the flag would stay true and
        // all later edits would be ignored.
        codeInControl = false;
    }
    
    /**
     * Creates the fields and lays them out on a grid. Labels sit in columns 0–1, percentage fields
     * in column 2 and money fields in column 3. Rows run cost, markup/margin, discount, sell price
     * ex VAT, VAT and price inc VAT (rows 0 to 5). Each field's listener is wired to its handler.
     */
    private void initComponents() {
        lblCost = new JLabel();
        lblMarkup = new JLabel();
        lblSPExVAT = new JLabel();
        lblVAT = new JLabel();
        lblPriceIncVAT = new JLabel();
        ftxMarkupPercent = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        ftxCostPrice = new FocusFormattedTextField(Helper.getFormatBigDecimal4());
        ftxMargin = new FocusFormattedTextField(Helper.getFormatBigDecimal4());
        ftxSPExVAT = new FocusFormattedTextField(Helper.getFormatBigDecimal4());
        txtVat = new JTextField();
        ftxSPIncVAT = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        lblDiscPercent = new JLabel();
        ftxDiscountPercent = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        ftxDiscount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
        comboVat = new ComboVat();
        
        // Tabbing into the panel lands on the discount percent field, which
        // getFirstFocusableComponent also returns.
        setNextFocusableComponent(ftxDiscountPercent);
        setLayout(new GridBagLayout());

        lblCost.setFont(new Font("Dialog", 0, 11));
        lblCost.setText("Cost");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 0);
        add(lblCost, gridBagConstraints);

        lblMarkup.setFont(new Font("Dialog", 0, 11));
        lblMarkup.setText("Markup% / Margin");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 0);
        add(lblMarkup, gridBagConstraints);

        lblSPExVAT.setFont(new Font("Dialog", 0, 11));
        lblSPExVAT.setText("SP Ex VAT");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 0);
        add(lblSPExVAT, gridBagConstraints);

        lblVAT.setFont(new Font("Dialog", 0, 11));
        lblVAT.setText("VAT");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 0);
        add(lblVAT, gridBagConstraints);

        lblPriceIncVAT.setFont(new Font("Dialog", 0, 11));
        lblPriceIncVAT.setText("Price Inc VAT");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 0);
        add(lblPriceIncVAT, gridBagConstraints);

        ftxMarkupPercent.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxMarkupPercent.setFont(new Font("Dialog", 0, 11));
        ftxMarkupPercent.setMinimumSize(new Dimension(80, 20));
        ftxMarkupPercent.setPreferredSize(new Dimension(80, 20));
        // Fires for every property of the field; the handler filters on "value".
        ftxMarkupPercent.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ftxMarkupPercentPropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(1, 5, 1, 0);
        add(ftxMarkupPercent, gridBagConstraints);

        ftxCostPrice.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxCostPrice.setFont(new Font("Dialog", 0, 11));
        ftxCostPrice.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ftxCostPricePropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(ftxCostPrice, gridBagConstraints);

        ftxMargin.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxMargin.setFont(new Font("Dialog", 0, 11));
        ftxMargin.setMaximumSize(new Dimension(75, 20));
        ftxMargin.setMinimumSize(new Dimension(75, 20));
        ftxMargin.setPreferredSize(new Dimension(75, 20));
        ftxMargin.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ftxMarginPropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(ftxMargin, gridBagConstraints);

        ftxSPExVAT.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxSPExVAT.setFont(new Font("Dialog", 0, 11));
        ftxSPExVAT.setMaximumSize(new Dimension(75, 20));
        ftxSPExVAT.setMinimumSize(new Dimension(75, 20));
        // Focus chain: discount% goes to discount, then to sell price ex VAT, then to the VAT
        // combo, which getLastFocusableComponent returns.
        ftxSPExVAT.setNextFocusableComponent(comboVat);
        ftxSPExVAT.setPreferredSize(new Dimension(75, 20));
        ftxSPExVAT.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ftxSPExVATPropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(ftxSPExVAT, gridBagConstraints);

        // The VAT amount is derived by the item, so the field is read-only and not focusable, and
        // the background colour marks it as a display-only value.
        txtVat.setEditable(false);
        txtVat.setBackground(new Color(255, 255, 204));
        txtVat.setFont(new Font("Dialog", 0, 11));
        txtVat.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtVat.setFocusable(false);
        txtVat.setMaximumSize(new Dimension(75, 20));
        txtVat.setMinimumSize(new Dimension(75, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(txtVat, gridBagConstraints);

        ftxSPIncVAT.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxSPIncVAT.setFont(new Font("Dialog", 0, 11));
        ftxSPIncVAT.setMaximumSize(new Dimension(75, 20));
        ftxSPIncVAT.setMinimumSize(new Dimension(75, 20));
        ftxSPIncVAT.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ftxSPIncVATPropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(ftxSPIncVAT, gridBagConstraints);

        lblDiscPercent.setFont(new Font("Dialog", 0, 11));
        lblDiscPercent.setText("Disc % / Discount");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 0);
        add(lblDiscPercent, gridBagConstraints);

        ftxDiscountPercent.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxDiscountPercent.setFont(new Font("Dialog", 0, 11));
        ftxDiscountPercent.setMinimumSize(new Dimension(80, 20));
        ftxDiscountPercent.setNextFocusableComponent(ftxDiscount);
        ftxDiscountPercent.setPreferredSize(new Dimension(80, 20));
        ftxDiscountPercent.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ftxDiscountPercentPropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(1, 5, 1, 0);
        add(ftxDiscountPercent, gridBagConstraints);

        ftxDiscount.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        ftxDiscount.setFont(new Font("Dialog", 0, 11));
        ftxDiscount.setMaximumSize(new Dimension(75, 20));
        ftxDiscount.setMinimumSize(new Dimension(75, 20));
        ftxDiscount.setNextFocusableComponent(ftxSPExVAT);
        ftxDiscount.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ftxDiscountPropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(1, 2, 1, 2);
        add(ftxDiscount, gridBagConstraints);

        comboVat.setMaximumSize(new Dimension(80, 20));
        comboVat.setMinimumSize(new Dimension(80, 20));
        comboVat.setPreferredSize(new Dimension(80, 20));
        comboVat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                comboVatActionPerformed(evt);
            }
        });

        // The combo spans columns 1–2 of the VAT row, between the VAT label and the VAT amount in
        // column 3.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        add(comboVat, gridBagConstraints);
    }

    /**
     * Runs on every action event from the combo, with no check of codeInControl, and hands the
     * selected rate to the item.
     */
    private void comboVatActionPerformed(ActionEvent evt) {
        myPriceItem.setVatRate(comboVat.getVat());
    }

    /**
     * Each field handler follows the same steps: ignore every property except "value", ignore
     * changes made by the code, act only when the field is editable, treat null as 0.00, then
     * update the item and call setTotals so it recalculates.
     */
    private void ftxDiscountPercentPropertyChange(PropertyChangeEvent evt) {
        if (!evt.getPropertyName().equals("value")) return;
        if (codeInControl) return;
        if (ftxDiscountPercent.isEditable())
        {
            BigDecimal d = (BigDecimal)ftxDiscountPercent.getValue();
            if (d == null) d = ZERO;
            // Rejects 100% or more by throwing out of the listener. For example, 99.99 passes but
            // 100.00 throws, and that happens before the item is touched.
            if (d.compareTo(BigDecimal.valueOf(100)) >= 0) throw new ApplicationException("Discount can not be more than 99.99%!");
            // Skips the update when the value equals what the item already shows, so a commit that
            // does not change the number causes no recalculation.
            if (d.compareTo(myPriceItem.getDiscountPercentageDisplay())!=0)
            {
                myPriceItem.setDiscountPercentage(d);
                myPriceItem.setTotals();
            }
        }
    }

    /**
     * A discount amount edit goes to the item as-is; unlike the percentage field there is no upper
     * limit checked here.
     */
    private void ftxDiscountPropertyChange(PropertyChangeEvent evt) {
        if (!evt.getPropertyName().equals("value")) return;
        if (codeInControl) return;
        if (ftxDiscount.isEditable())
        {
            BigDecimal d = (BigDecimal)ftxDiscount.getValue();
            if (d == null) d = ZERO;
            if (d.compareTo(myPriceItem.getDiscountDisplay())!=0)
            {
                myPriceItem.setDiscount(d);
                myPriceItem.setTotals();
            }
        }
    }

    /**
     * Pushes the inc-VAT price on every user value change, without comparing it to the item's
     * current value first.
     */
    private void ftxSPIncVATPropertyChange(PropertyChangeEvent evt) {
        if (!evt.getPropertyName().equals("value")) return;
        if (codeInControl) return;
        if (ftxSPIncVAT.isEditable())
        {
            BigDecimal s = (BigDecimal)ftxSPIncVAT.getValue();
            if (s == null) s = ZERO;
            myPriceItem.setSellPriceIncVat(s);
            myPriceItem.setTotals();
        }
        // Set whenever a user-driven value change arrives, even if the field is not editable;
        // nothing in this class clears it again.
        sellIncVatChange = true;
    }

    /**
     * An ex-VAT edit also sets the sell-price-changed flag reported by isSellPriceIncVatChanged.
     */
    private void ftxSPExVATPropertyChange(PropertyChangeEvent evt) {
        if (!evt.getPropertyName().equals("value")) return;
        if (codeInControl) return;
        if (ftxSPExVAT.isEditable())
        {
            BigDecimal s = (BigDecimal)ftxSPExVAT.getValue();
            if (s == null) s = ZERO;
            if (s.compareTo(myPriceItem.getSellPriceExVatDisplay())!=0)
            {
                myPriceItem.setSellPriceExVat(s);
                myPriceItem.setTotals();
            }
        }
        sellIncVatChange = true;
    }

    /**
     * The margin field uses the 4-decimal format, and the new margin is pushed only when it
     * differs from the item's displayed margin.
     */
    private void ftxMarginPropertyChange(PropertyChangeEvent evt) {
        if (!evt.getPropertyName().equals("value")) return;
        if (codeInControl) return;
        if (ftxMargin.isEditable())
        {
            BigDecimal m = (BigDecimal) ftxMargin.getValue();
            if (m == null) m = ZERO;
            if (m.compareTo(myPriceItem.getMarginDisplay())!=0)
            {
                myPriceItem.setMargin(m);
                myPriceItem.setTotals();
            }
        }
    }

    /**
     * Markup is pushed on every user value change, with no comparison against the item's current
     * value.
     */
    private void ftxMarkupPercentPropertyChange(PropertyChangeEvent evt) {
        if (!evt.getPropertyName().equals("value")) return;
        if (codeInControl) return;
        if (ftxMarkupPercent.isEditable())
        {
            BigDecimal m = (BigDecimal)ftxMarkupPercent.getValue();
            if (m == null) m = ZERO;
            myPriceItem.setMarkupPercentage(m);
            myPriceItem.setTotals();
        }
    }

    /**
     * After the item is updated, listeners on this panel are told through the _COST property, so
     * outside code can react to a cost change.
     */
    private void ftxCostPricePropertyChange(PropertyChangeEvent evt) {
        if (!evt.getPropertyName().equals("value")) return;
        if (codeInControl) return;
        if (ftxCostPrice.isEditable())
        {
            BigDecimal c = (BigDecimal)ftxCostPrice.getValue();
            if (c == null) c = ZERO;
            if (c.compareTo(myPriceItem.getCostPriceDisplay())!=0)
            {
                myPriceItem.setCostPrice(c);
                myPriceItem.setTotals();
                
                // The old and new values are the field's own committed values taken from the
                // event, not values read back from the item.
                firePropertyChange(_COST, evt.getOldValue(), evt.getNewValue());
            }
        }
    }

     /**
	 * @see java.util.Observer#update(java.util.Observable, java.lang.Object)
	 */
	public void update(Observable o, Object arg) 
	{
		// allow screen to refresh if items class changes.
		displayPrices();
	}

    
    /**
     * Blanks the seven editable fields' text only; the item, the VAT combo and the VAT amount text
     * are left as they were.
     */
    public void clear()
    {
        ftxCostPrice.setText("");
        ftxMarkupPercent.setText("");
        ftxMargin.setText("");
        ftxDiscountPercent.setText("");
        ftxDiscount.setText("");
        ftxSPExVAT.setText("");
        ftxSPIncVAT.setText("");
    }
    
    /**
     * Applies panel-wide editability. The cost field also respects cost_editable. The VAT combo is
     * enabled only if the panel is enabled, editable is true and vat_editable is true, and a
     * disabled panel always leaves the combo disabled.
     */
    public void setEditable(boolean editable)
    {
        all_editable = editable;
        ftxCostPrice.setEditable(editable && cost_editable);
        ftxMarkupPercent.setEditable(editable);
        ftxMargin.setEditable(editable);
        ftxDiscountPercent.setEditable(editable);
        ftxDiscount.setEditable(editable);
        ftxSPExVAT.setEditable(editable);
        ftxSPIncVAT.setEditable(editable);
        if (isEnabled())
            comboVat.setEnabled(editable && vat_editable);
        else
            comboVat.setEnabled(false);
        // Keeps focus in step with editability so a read-only cost field is skipped when tabbing.
        ftxCostPrice.setFocusable( cost_editable && all_editable);
    }

    /**
     * Overrides the panel's own enabled handling and only switches the child fields and the combo.
     * The read-only VAT text field is left alone.
     */
    public void setEnabled(boolean enabled)
    {
        ftxCostPrice.setEnabled(enabled);
        ftxMarkupPercent.setEnabled(enabled);
        ftxMargin.setEnabled(enabled);
        ftxDiscountPercent.setEnabled(enabled);
        ftxDiscount.setEnabled(enabled);
        ftxSPExVAT.setEnabled(enabled);
        comboVat.setEnabled(enabled);
        ftxSPIncVAT.setEnabled(enabled);
    }

    /**
     * Enabled state is taken from the cost field, which setEnabled always switches along with the
     * others.
     */
    public boolean isEnabled()
    {
        return ftxCostPrice.isEnabled();
    }
    
    public JComponent getLastFocusableComponent()
    {
        return comboVat;    
    }
    
    public JComponent getFirstFocusableComponent()
    {
        return ftxDiscountPercent;
    }
    
    /**
     * Direct access to the combo's state, bypassing the vat_editable and editable rules applied in
     * setEditable.
     */
    public final boolean isVatCodeEnabled()
    {
        return comboVat.isEnabled();
    }
    
    public final void setVatCodeEnabled(boolean enable)
    {
        comboVat.setEnabled(enable);
    }
    
    /**
     * Swaps in formatters that accept or reject negatives. Discount and price inc VAT get the
     * 2-decimal version; cost, margin and price ex VAT get the 4-decimal version. Markup% and
     * discount% keep their original formats. The values are then redisplayed so each field shows
     * its number through the new formatter.
     */
    public void allowNegativeValues(boolean allowNegatives)
    {
        JDataBigDecimalFormatter formatter2 = getBigDecimalFormatter(2, allowNegatives);
        JDataBigDecimalFormatter formatter4 = getBigDecimalFormatter(4, allowNegatives);
        
        setupBigDecimal2Fields(formatter2);
        setupBigDecimal4Fields(formatter4);
        
        displayPrices();
    }

    private JDataBigDecimalFormatter getBigDecimalFormatter(int scale, boolean allowNegatives) 
    {
        return new JDataBigDecimalFormatter(scale, allowNegatives);
    }

    private void setupBigDecimal2Fields(JDataBigDecimalFormatter formatter2) 
    {
        // Each field gets its own factory, but both 2-decimal fields share one formatter instance.
        ftxDiscount.setFormatterFactory(new DefaultFormatterFactory(formatter2));
        ftxSPIncVAT.setFormatterFactory(new DefaultFormatterFactory(formatter2));
    }
    
    private void setupBigDecimal4Fields(JDataBigDecimalFormatter formatter4) 
    {
        ftxCostPrice.setFormatterFactory(new DefaultFormatterFactory(formatter4));
        ftxMargin.setFormatterFactory(new DefaultFormatterFactory(formatter4));		
        ftxSPExVAT.setFormatterFactory(new DefaultFormatterFactory(formatter4));
    }
    
	/**
	 * @return	true if the sell (inc vat) price has been altered
	 */
	public boolean isSellPriceIncVatChanged() {
		// Becomes true after any user-driven value change to either sell price field and stays
		// true for the life of the panel.
		return sellIncVatChange;
	}
}
