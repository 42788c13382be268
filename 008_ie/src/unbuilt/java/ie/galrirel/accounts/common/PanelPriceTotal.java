/*
 * Shows the totals of one PriceItem (cost, margin, discount, sell price ex and inc VAT, VAT) and
 * turns edits to those totals back into unit values on the item. displayPrices copies the item's
 * totals into the fields, and update calls it again whenever the observed item notifies. Each
 * editable field's property-change handler compares the entered total with unit value times
 * quantity. If they differ, it stores the new total and the total divided by quantity as the unit
 * value. The shared codeInControl flag stops these handlers from reacting while the panel writes
 * values itself.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.ApplicationException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 *  Panel showing and editing the totals (quantity times unit values) of a PriceItem.
 */

public class PanelPriceTotal extends JPanel implements Observer {
  /**
   * The item being edited. setPriceItem replaces it, displayPrices reads from it and every edit
   * handler writes into it.
   */
  PriceItem myPriceItem = new PriceItem();
  /**
   * While true, each property-change handler returns at once, so values written by code are not
   * mistaken for user edits.
   */
  private boolean codeInControl = true;
	private JFormattedTextField ftxCostPrice;
	private JFormattedTextField ftxDiscount;
	private JFormattedTextField ftxMargin;
	private JFormattedTextField ftxSPExVAT;
	private JFormattedTextField ftxSPIncVAT;
	private JLabel lblCost;
	private JLabel lblDiscPercent;
	private JLabel lblDiscSPExVAT1;
	private JLabel lblMarkup;
	private JLabel lblPriceIncVAT1;
	private JLabel lblVAT1;
	private JTextField txtVat;


  /**
   *  Constructor for the PanelPriceTotal object
   */
  public PanelPriceTotal() {
    // Raised around initComponents so that any property changes fired while the fields are built
    // and added are ignored.
    codeInControl = true;
    initComponents();
    codeInControl = false;
  }

  /**
   *  Sets the PriceItem attribute of the PanelPriceTotal object
   *
   * @param  iValue  The new PriceItem value
   */
  public final void setPriceItem( PriceItem iValue, boolean vatEnabled ) {
    // Shows the new item's totals before registering this panel as its observer, so later changes
    // to the item redraw the fields through update.
    myPriceItem = iValue;
    displayPrices();
    myPriceItem.addObserver(this);
  }

  /**
   *  Sets the PriceItem attribute of the PanelPriceTotal object
   *
   * @param  iValue  The new PriceItem value
   */
  public final void setPriceItem( PriceItem iValue ) {
    // Behaves like the two-argument form: show the item's totals, then observe it.
    myPriceItem = iValue;
    displayPrices();
    myPriceItem.addObserver(this);
  }


  /**
   *  Sets the CostEditable attribute of the PanelPriceTotal object
   *
   * @param  iValue  The new CostEditable value
   */
  public void setCostEditable( boolean iValue ) {
    // The white background for editable and the pale yellow for read-only match the read-only look
    // that initComponents gives the cost and VAT fields.
    ftxCostPrice.setEditable(iValue);
    if (iValue) {
        ftxCostPrice.setBackground(new Color(255,255,255));
    }
    else {
        ftxCostPrice.setBackground(new Color(255,255,204));
    }
  }


  /**
   *  Sets the DiscountVisible attribute of the PanelPriceTotal object
   *
   * @param  iValue  The new DiscountVisible value
   */
  public void setDiscountVisible( boolean iValue ) {
    // Hides or shows the discount label and field as a pair.
    lblDiscPercent.setVisible(iValue);
    ftxDiscount.setVisible(iValue);
  }


  /**
   *  Sets the MarginVisible attribute of the PanelPriceTotal object
   *
   * @param  iValue  The new MarginVisible value
   */
  public void setMarginVisible( boolean iValue ) {
    // Hides or shows the cost and margin rows together, with both labels and both fields.
    lblCost.setVisible(iValue);
    ftxCostPrice.setVisible(iValue);
    lblMarkup.setVisible(iValue);
    ftxMargin.setVisible(iValue);
  }


  /**
   *  Copies the totals of the PriceItem into the fields without triggering the edit handlers
   */
  private void displayPrices() {
    // Raising the flag here matters because setValue fires a "value" property change. Without it
    // each refresh would run the edit handlers and write totals back into the item.
    codeInControl = true;
    // Cost, discount and margin are rounded half-up to 4 places; the two sell prices to 2. For
    // example, 10.123456 shows as 10.1235 in the cost field but as 10.12 in a sell price field.
    ftxCostPrice.setValue(myPriceItem.getTotalCostPrice().setScale(4, BigDecimal.ROUND_HALF_UP));
    ftxDiscount.setValue(myPriceItem.getTotalDiscount().setScale(4, BigDecimal.ROUND_HALF_UP));
    ftxMargin.setValue(myPriceItem.getTotalMargin().setScale(4, BigDecimal.ROUND_HALF_UP));
    ftxSPExVAT.setValue(myPriceItem.getTotalSellPriceExVat().setScale(2, BigDecimal.ROUND_HALF_UP));
    // The VAT text is set from toString of the total with no rescaling, so it shows whatever scale
    // the item returns.
    txtVat.setText(myPriceItem.getTotalVatValue2().toString());
    ftxSPIncVAT.setValue(myPriceItem.getTotalSellPriceIncVat().setScale(2, BigDecimal.ROUND_HALF_UP));

    codeInControl = false;
  }


	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {//GEN-BEGIN:initComponents
		// Cost, margin and sell price ex VAT use the Helper.getFormatBigDecimal4 formatter; sell
		// price inc VAT and discount use getFormatBigDecimal2. VAT is a plain text field.
		ftxCostPrice = new FocusFormattedTextField(Helper.getFormatBigDecimal4());
		ftxMargin = new FocusFormattedTextField(Helper.getFormatBigDecimal4());
		ftxSPExVAT = new FocusFormattedTextField(Helper.getFormatBigDecimal4());
		txtVat = new JTextField();
		ftxSPIncVAT = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		ftxDiscount = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		lblCost = new JLabel();
		lblMarkup = new JLabel();
		lblDiscPercent = new JLabel();
		lblDiscSPExVAT1 = new JLabel();
		lblVAT1 = new JLabel();
		lblPriceIncVAT1 = new JLabel();

		// Labels go in column 0 and fields in column 1. Rows are 0 Cost, 1 Margin, 2 Discount, 3
		// SP Ex VAT, 4 VAT, 5 Price Inc VAT.
		setLayout(new GridBagLayout());

			// The cost field starts read-only, non-focusable and pale yellow. setCostEditable
			// changes its editability and colour later.
			ftxCostPrice.setBackground(new Color(255, 255, 204));
			ftxCostPrice.setEditable(false);
			ftxCostPrice.setHorizontalAlignment(4);
			ftxCostPrice.setFocusable(false);
			ftxCostPrice.setFont(new Font("Dialog", Font.PLAIN, 11));
				ftxCostPrice.addPropertyChangeListener(new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						ftxCostPricePropertyChange(evt);
					}
				});

		GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 0;
			// Fill 2 is horizontal fill, and weightx 1.0 gives column 1 all the extra width, so
			// fields stretch while labels keep their size.
			gridBagConstraints1.fill = 2;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.insets = new Insets(1, 5, 1, 2);

				add(ftxCostPrice, gridBagConstraints1);


			ftxMargin.setHorizontalAlignment(4);
			ftxMargin.setFont(new Font("Dialog", Font.PLAIN, 11));
			// Fixing maximum, minimum and preferred size at 75 by 20 keeps this field a steady
			// size as the panel resizes.
			ftxMargin.setMaximumSize(new Dimension(75, 20));
			ftxMargin.setMinimumSize(new Dimension(75, 20));
			ftxMargin.setPreferredSize(new Dimension(75, 20));
				ftxMargin.addPropertyChangeListener(new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						ftxMarginPropertyChange(evt);
					}
				});

		gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.fill = 2;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.insets = new Insets(1, 5, 1, 2);

				add(ftxMargin, gridBagConstraints1);


			ftxSPExVAT.setHorizontalAlignment(4);
			ftxSPExVAT.setFont(new Font("Dialog", Font.PLAIN, 11));
			ftxSPExVAT.setMaximumSize(new Dimension(75, 20));
			ftxSPExVAT.setMinimumSize(new Dimension(75, 20));
			ftxSPExVAT.setPreferredSize(new Dimension(75, 20));
				ftxSPExVAT.addPropertyChangeListener(new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						ftxSPExVATPropertyChange(evt);
					}
				});

		gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 3;
			gridBagConstraints1.fill = 2;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.insets = new Insets(1, 5, 1, 2);

				add(ftxSPExVAT, gridBagConstraints1);


			// VAT is shown only: read-only, not focusable and with no listener, so it changes only
			// through displayPrices.
			txtVat.setBackground(new Color(255, 255, 204));
			txtVat.setEditable(false);
			txtVat.setFont(new Font("Dialog", Font.PLAIN, 11));
			txtVat.setHorizontalAlignment(4);
			txtVat.setFocusable(false);
			txtVat.setMaximumSize(new Dimension(75, 20));
			txtVat.setMinimumSize(new Dimension(75, 20));

		gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 4;
			gridBagConstraints1.fill = 2;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.insets = new Insets(1, 5, 1, 2);

				add(txtVat, gridBagConstraints1);


			ftxSPIncVAT.setHorizontalAlignment(4);
			ftxSPIncVAT.setFont(new Font("Dialog", Font.PLAIN, 11));
			ftxSPIncVAT.setMaximumSize(new Dimension(75, 20));
			ftxSPIncVAT.setMinimumSize(new Dimension(75, 20));
				ftxSPIncVAT.addPropertyChangeListener(new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						ftxSPIncVATPropertyChange(evt);
					}
				});

		gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 5;
			gridBagConstraints1.fill = 2;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.insets = new Insets(1, 5, 1, 2);

				add(ftxSPIncVAT, gridBagConstraints1);


			ftxDiscount.setHorizontalAlignment(4);
			ftxDiscount.setFont(new Font("Dialog", Font.PLAIN, 11));
			ftxDiscount.setMaximumSize(new Dimension(75, 20));
			ftxDiscount.setMinimumSize(new Dimension(75, 20));
				ftxDiscount.addPropertyChangeListener(new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						ftxDiscountPropertyChange(evt);
					}
				});

		gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 1;
			gridBagConstraints1.gridy = 2;
			gridBagConstraints1.fill = 2;
			gridBagConstraints1.weightx = 1.0D;
			gridBagConstraints1.insets = new Insets(1, 5, 1, 2);

				add(ftxDiscount, gridBagConstraints1);


			// Labels in column 0 are anchored west and also fill horizontally, with a smaller left
			// inset than the fields.
			lblCost.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblCost.setText("Cost");

		gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.fill = 2;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(1, 2, 1, 0);

				add(lblCost, gridBagConstraints1);


			lblMarkup.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblMarkup.setText("Margin");

		gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 1;
			gridBagConstraints1.fill = 2;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(1, 2, 1, 0);

				add(lblMarkup, gridBagConstraints1);


			lblDiscPercent.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblDiscPercent.setText("Discount");

		gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 2;
			gridBagConstraints1.fill = 2;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(1, 2, 1, 0);

				add(lblDiscPercent, gridBagConstraints1);


			lblDiscSPExVAT1.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblDiscSPExVAT1.setText("SP Ex VAT");

		gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 3;
			gridBagConstraints1.fill = 2;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(1, 2, 1, 0);

				add(lblDiscSPExVAT1, gridBagConstraints1);


			lblVAT1.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblVAT1.setText("VAT");

		gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 4;
			gridBagConstraints1.fill = 2;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(1, 2, 1, 0);

				add(lblVAT1, gridBagConstraints1);


			lblPriceIncVAT1.setFont(new Font("Dialog", Font.PLAIN, 11));
			lblPriceIncVAT1.setText("Price Inc VAT");

		gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.gridy = 5;
			gridBagConstraints1.fill = 2;
			gridBagConstraints1.anchor = GridBagConstraints.WEST;
			gridBagConstraints1.insets = new Insets(1, 2, 1, 0);

				add(lblPriceIncVAT1, gridBagConstraints1);


	}//GEN-END:initComponents

	private void ftxDiscountPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_ftxDiscountPropertyChange
		// A formatted text field fires property changes for many properties. Only "value", fired
		// when an edit is committed or setValue is called, is handled.
		if (!evt.getPropertyName().equals("value")) {
			return;
		}
		// Ignores values pushed in by displayPrices or during construction.
		if (codeInControl) {
			return;
		}
		
		// Reads the committed value as a BigDecimal. The edited total is then compared with the
		// current unit value times quantity.
		BigDecimal newValue = (BigDecimal)ftxDiscount.getValue();
		// Only a total that differs from unit discount times quantity, rounded to the 2 places the
		// field shows, is written back. For a unit value of 1.23456789 and quantity 3 the total shows
		// 3.70, so echoing it leaves the unit at 1.23456789 instead of recomputing 3.70 / 3 = 1.23333333.
		if (newValue.compareTo(myPriceItem.getDiscount().multiply(myPriceItem.getQuantity()).setScale(2, BigDecimal.ROUND_HALF_UP)) != 0) {
			// The total is stored as entered, and the unit discount becomes total over quantity,
			// rounded half-up to 8 places.
			myPriceItem.setTotalDiscount(newValue);
			myPriceItem.setDiscount(newValue.divide(myPriceItem.getQuantity(), 8, BigDecimal.ROUND_HALF_UP));
		}

	}//GEN-LAST:event_ftxDiscountPropertyChange

	private void ftxSPIncVATPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_ftxSPIncVATPropertyChange
		if (!evt.getPropertyName().equals("value")) {
			return;
		}
		if (codeInControl) {
			return;
		}
		
		BigDecimal newValue = (BigDecimal)ftxSPIncVAT.getValue();
		// Compared at 4 places. compareTo ignores scale, so 3.70 and 3.7000 count as equal. With
		// unit 2.5 and quantity 4, the expected total is 10.0000. Entering 12 sets the total to 12
		// and the unit to 12 / 4 = 3.00000000.
		if (newValue.compareTo(myPriceItem.getSellPriceIncVat().multiply(myPriceItem.getQuantity()).setScale(4, BigDecimal.ROUND_HALF_UP)) != 0) {
			myPriceItem.setTotalSellPriceIncVat(newValue);

			// The total is already stored when this check runs. With zero quantity, the exception
			// leaves the new total on the item while the unit sell price keeps its old value.
			if (myPriceItem.getQuantity().compareTo(Helper.ZERO) == 0) {
				throw new ApplicationException("Please enter a valid quantity!");
			}
			myPriceItem.setSellPriceIncVat(newValue.divide(myPriceItem.getQuantity(), 8, BigDecimal.ROUND_HALF_UP));
		}

	}//GEN-LAST:event_ftxSPIncVATPropertyChange

	private void ftxSPExVATPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_ftxSPExVATPropertyChange
		if (!evt.getPropertyName().equals("value")) {
			return;
		}
		if (codeInControl) {
			return;
		}
		
		BigDecimal newValue = (BigDecimal)ftxSPExVAT.getValue();
		// Compared at 2 places, the scale the field displays. Only a changed total sets the total
		// and a unit price of total over quantity to 8 places.
		if (newValue.compareTo(myPriceItem.getSellPriceExVat().multiply(myPriceItem.getQuantity()).setScale(2, BigDecimal.ROUND_HALF_UP)) != 0) {
			myPriceItem.setTotalSellPriceExVat(newValue);

			if (myPriceItem.getQuantity().compareTo(Helper.ZERO) == 0)
			{
				// As in the inc-VAT handler, the total has already been written when this
				// exception is thrown.
				throw new ApplicationException("Please enter a non-zero quantity!");
			}

			myPriceItem.setSellPriceExVat(newValue.divide(myPriceItem.getQuantity(), 8, BigDecimal.ROUND_HALF_UP));
		}

	}//GEN-LAST:event_ftxSPExVATPropertyChange

	private void ftxMarginPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_ftxMarginPropertyChange
		if (!evt.getPropertyName().equals("value")) {
			return;
		}
		if (codeInControl) {
			return;
		}
		
		BigDecimal newValue = (BigDecimal)ftxMargin.getValue();
		// The unit margin is rebuilt from the edited total. With quantity 3 and a new total of 10,
		// the unit margin becomes 3.33333333.
		if (newValue.compareTo(myPriceItem.getMargin().multiply(myPriceItem.getQuantity()).setScale(4, BigDecimal.ROUND_HALF_UP)) != 0) {
			myPriceItem.setTotalMargin(newValue);
			myPriceItem.setMargin(newValue.divide(myPriceItem.getQuantity(), 8, BigDecimal.ROUND_HALF_UP));
		}

	}//GEN-LAST:event_ftxMarginPropertyChange

	private void ftxCostPricePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_ftxCostPricePropertyChange
		if (!evt.getPropertyName().equals("value")) {
			return;
		}
		if (codeInControl) {
			return;
		}
		
		BigDecimal newValue = (BigDecimal)ftxCostPrice.getValue();
		// The cost total is compared at 4 places, the scale displayPrices uses for it. The handler
		// runs only once setCostEditable(true) has made the field editable.
		if (newValue.compareTo(myPriceItem.getCostPrice().multiply(myPriceItem.getQuantity()).setScale(4, BigDecimal.ROUND_HALF_UP)) != 0) {
			myPriceItem.setTotalCostPrice(newValue);
			myPriceItem.setCostPrice(newValue.divide(myPriceItem.getQuantity(), 8, BigDecimal.ROUND_HALF_UP));
		}

	}//GEN-LAST:event_ftxCostPricePropertyChange


  /**
   *  Update the display fields in response to a change in the PriceItem
   *
   * @param  o    The object that caused the update
   * @param  arg  additional information from the object that caused the update
   */
  @Override
  public void update(Observable o, Object arg) {
      // Any notification from the observed item, whatever its argument, refreshes every field
      // under the codeInControl guard.
      displayPrices();
  }

  @Override
  public void setEnabled(boolean enabled) {
    // Enables or disables each of the six fields; the labels and the panel's own enabled state are
    // left as they are.
    ftxCostPrice.setEnabled(enabled);
    ftxMargin.setEnabled(enabled);
    ftxDiscount.setEnabled(enabled);
    ftxSPExVAT.setEnabled(enabled);
    txtVat.setEnabled(enabled);
    ftxSPIncVAT.setEnabled(enabled);
  }

  @Override
  public boolean isEnabled() {
    // Reports the state of the cost field, which setEnabled changes together with the other
    // fields.
    return ftxCostPrice.isEnabled();
  }
  
}
