/*
 * Shows a document's pricing totals (cost, markup, margin, discount, sell price ex and inc VAT,
 * and VAT) from a DocumentTotal and lets the user edit them. Data flows both ways: a user edit
 * commits a new "value" on a formatted field, and its handler passes that number to the matching
 * DocumentTotal setter; when the total notifies its observers, update calls displayPrices, which
 * rewrites every field. The shared codeInControl flag is raised during construction and during
 * every redraw, so the handlers ignore value events the code causes itself. Only setDocumentTotal
 * registers the panel as an observer, so the default total created with the field never drives a
 * redraw.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.torletec.hire.DocumentTotal;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.math.BigDecimal;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * A little mini panel to hold a documents totals and prices
 * 
 */

public class PanelDocumentTotal extends JPanel implements Observer
{

	/**
	 * Stands in for an empty field: a null value from any edited field becomes 0.00 before it
	 * reaches the total. Because compareTo ignores scale, 0.00 and 0 compare equal in the change
	 * checks below.
	 */
	private static final BigDecimal ZERO = BigDecimal.valueOf(0, 2);

	/**
	 * Default model, used until setDocumentTotal replaces it. The handlers write to whichever
	 * instance is held here at the time of the edit.
	 */
	DocumentTotal myDocumentTotal = new DocumentTotal();

	// Suppresses the change listeners while the code itself sets the field values
	private boolean codeInControl = true;

	// When false all the panels elements become uneditable
	private boolean all_editable = true;

	// The user can set editabilty on individual elements, but this is overridden by
	// all_editable
	private boolean cost_editable = false;
	
	// When true the VAT value is editable
	private boolean vat_editable = false;

	/**
	 * The flag is already true from its initializer; it is set explicitly around initComponents so
	 * that listeners attached there ignore any value events raised while the fields are built. It
	 * is cleared afterwards, and from then on user edits reach the model.
	 */
	public PanelDocumentTotal()
	{
		codeInControl = true;
		initComponents();
		codeInControl = false;

	}

	/**
	 * Displays the new total first, while displayPrices holds codeInControl, so filling the fields
	 * does not write their values back. Only after that is the panel registered, so later changes
	 * to the total trigger update.
	 */
	public final void setDocumentTotal(DocumentTotal iValue)
	{
		myDocumentTotal = iValue;
		displayPrices();

		// Let me know when I change
		myDocumentTotal.addObserver(this);
	}

	/**
	 * The cost field needs both flags to be editable and to take focus. For example,
	 * setCostEditable(true) after setEditable(false) leaves it read-only, and a later
	 * setEditable(true) then makes it editable and focusable.
	 */
	public void setCostEditable(boolean iValue)
	{
		cost_editable = iValue;
		ftxCostPrice.setEditable(cost_editable && all_editable);
		ftxCostPrice.setFocusable(cost_editable && all_editable);
	}

	public void requestFocusSPExVAT()
	{
		ftxSPExVAT.requestFocus();
	}

	public void setDiscountVisible(boolean iValue)
	{
		lblDiscPercent.setVisible(iValue);
		ftxDiscountPercent.setVisible(iValue);
		ftxDiscount.setVisible(iValue);
	}

	public void setMarginVisible(boolean iValue)
	{
		lblCost.setVisible(iValue);
		ftxCostPrice.setVisible(iValue);
		lblMarkup.setVisible(iValue);
		ftxMarkupPercent.setVisible(iValue);
		ftxMargin.setVisible(iValue);
	}

	/**
	 * Raising codeInControl makes each setValue below a display-only write: the value events it
	 * fires return early in every handler. VAT goes into a plain text field as the toString of
	 * getVatValue2, so it is shown unformatted and is never read back. The flag is cleared at the
	 * end, so user edits are handled again.
	 */
	private void displayPrices()
	{
		codeInControl = true;

		ftxCostPrice.setValue( myDocumentTotal.getCostPriceDisplay() );
		
		ftxMarkupPercent.setValue( myDocumentTotal.getMarkupPercentageDisplay() );
		
		ftxDiscountPercent.setValue( myDocumentTotal.getDiscountPercentageDisplay() );
		ftxDiscount.setValue( myDocumentTotal.getDiscountDisplay() );
		
		ftxMargin.setValue( myDocumentTotal.getMarginDisplay() );
		
		ftxSPExVAT.setValue( myDocumentTotal.getSellPriceExVatDisplay() );
		txtVat.setText( myDocumentTotal.getVatValue2().toString() );
		ftxSPIncVAT.setValue( myDocumentTotal.getSellPriceIncVatDisplay() );
		
		codeInControl = false;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents()// GEN-BEGIN:initComponents
	{
		lblCost = new JLabel();
		lblMarkup = new JLabel();
		lblSPExVAT = new JLabel();
		lblVAT = new JLabel();
		lblPriceIncVAT = new JLabel();
		// Markup %, inc-VAT price, discount % and discount use the ...2 format. Cost, margin and
		// ex-VAT price use the ...4 format.
		ftxMarkupPercent = new FocusFormattedTextField( Helper.getFormatBigDecimal2() );
		ftxCostPrice = new FocusFormattedTextField( Helper.getFormatBigDecimal4() );
		ftxMargin = new FocusFormattedTextField( Helper.getFormatBigDecimal4() );
		ftxSPExVAT = new FocusFormattedTextField( Helper.getFormatBigDecimal4() );
		txtVat = new JTextField();
		ftxSPIncVAT = new FocusFormattedTextField( Helper.getFormatBigDecimal2() );
		lblDiscPercent = new JLabel();
		ftxDiscountPercent = new FocusFormattedTextField( Helper.getFormatBigDecimal2() );
		ftxDiscount = new FocusFormattedTextField( Helper.getFormatBigDecimal2() );
		// Grid layout: column 0 holds the labels in rows 0 to 5 (cost, markup/margin, discount, ex
		// VAT, VAT, inc VAT). Column 1 holds the two percentage fields, and column 2 holds the
		// amounts. The fields carry weightx 1.0, so they share any spare width.
		setLayout(new GridBagLayout());

		// Tabbing out of the panel itself goes to the discount percentage, which
		// getFirstFocusableComponent also returns.
		setNextFocusableComponent(ftxDiscountPercent);
		lblCost.setFont(new java.awt.Font("Dialog", 0, 11));
		lblCost.setText("Cost");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 0);
		add(lblCost, gridBagConstraints1);

		lblMarkup.setFont(new java.awt.Font("Dialog", 0, 11));
		lblMarkup.setText("Markup% / Margin");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 0);
		add(lblMarkup, gridBagConstraints1);

		lblSPExVAT.setFont(new java.awt.Font("Dialog", 0, 11));
		lblSPExVAT.setText("SP Ex VAT");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 0);
		add(lblSPExVAT, gridBagConstraints1);

		lblVAT.setFont(new java.awt.Font("Dialog", 0, 11));
		lblVAT.setText("VAT");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 0);
		add(lblVAT, gridBagConstraints1);

		lblPriceIncVAT.setFont(new java.awt.Font("Dialog", 0, 11));
		lblPriceIncVAT.setText("Price Inc VAT");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 0);
		add(lblPriceIncVAT, gridBagConstraints1);

		ftxMarkupPercent.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxMarkupPercent.setFont(new java.awt.Font("Dialog", 0, 11));
		ftxMarkupPercent.setMinimumSize(new java.awt.Dimension(80, 20));
		ftxMarkupPercent.setPreferredSize(new java.awt.Dimension(80, 20));
		// Each editable field reports through a property listener rather than an action listener,
		// so only a committed value (the "value" property) is acted on. The handlers filter out
		// all other property names.
		ftxMarkupPercent.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{
			public void propertyChange(java.beans.PropertyChangeEvent evt)
			{
				ftxMarkupPercentPropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 0);
		add(ftxMarkupPercent, gridBagConstraints1);

		// The pale-yellow background marks a read-only field. The cost starts non-editable and
		// non-focusable to match cost_editable being false.
		ftxCostPrice.setBackground(new Color(255, 255, 204));
		ftxCostPrice.setEditable(false);
		ftxCostPrice.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxCostPrice.setFocusable(false);
		ftxCostPrice.setFont(new java.awt.Font("Dialog", 0, 11));
		ftxCostPrice.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{
			public void propertyChange(java.beans.PropertyChangeEvent evt)
			{
				ftxCostPricePropertyChange(evt);
			}
		});

		// Cost sits in column 2 of row 0, leaving column 1 of that row empty, so it lines up with
		// the other amounts.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 2);
		add(ftxCostPrice, gridBagConstraints1);

		ftxMargin.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxMargin.setFont(new java.awt.Font("Dialog", 0, 11));
		ftxMargin.setMaximumSize(new java.awt.Dimension(75, 20));
		ftxMargin.setMinimumSize(new java.awt.Dimension(75, 20));
		ftxMargin.setPreferredSize(new java.awt.Dimension(75, 20));
		ftxMargin.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{
			public void propertyChange(java.beans.PropertyChangeEvent evt)
			{
				ftxMarginPropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 2);
		add(ftxMargin, gridBagConstraints1);

		ftxSPExVAT.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxSPExVAT.setFont(new java.awt.Font("Dialog", 0, 11));
		ftxSPExVAT.setMaximumSize(new java.awt.Dimension(75, 20));
		ftxSPExVAT.setMinimumSize(new java.awt.Dimension(75, 20));
		ftxSPExVAT.setPreferredSize(new java.awt.Dimension(75, 20));
		ftxSPExVAT.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{
			public void propertyChange(java.beans.PropertyChangeEvent evt)
			{
				ftxSPExVATPropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 2);
		add(ftxSPExVAT, gridBagConstraints1);

		// VAT is display-only: it gets no listener, and neither setEditable nor setEnabled touches
		// it.
		txtVat.setBackground(new Color(255, 255, 204));
		txtVat.setEditable(false);
		txtVat.setFont(new java.awt.Font("Dialog", 0, 11));
		txtVat.setHorizontalAlignment(SwingConstants.RIGHT);
		txtVat.setFocusable(false);
		txtVat.setMaximumSize(new java.awt.Dimension(75, 20));
		txtVat.setMinimumSize(new java.awt.Dimension(75, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 2);
		add(txtVat, gridBagConstraints1);

		ftxSPIncVAT.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxSPIncVAT.setFont(new java.awt.Font("Dialog", 0, 11));
		ftxSPIncVAT.setMaximumSize(new java.awt.Dimension(75, 20));
		ftxSPIncVAT.setMinimumSize(new java.awt.Dimension(75, 20));
		ftxSPIncVAT.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{
			public void propertyChange(java.beans.PropertyChangeEvent evt)
			{
				ftxSPIncVATPropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 2);
		add(ftxSPIncVAT, gridBagConstraints1);

		lblDiscPercent.setFont(new java.awt.Font("Dialog", 0, 11));
		lblDiscPercent.setText("Disc % / Discount");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 0);
		add(lblDiscPercent, gridBagConstraints1);

		ftxDiscountPercent.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxDiscountPercent.setFont(new java.awt.Font("Dialog", 0, 11));
		ftxDiscountPercent.setMinimumSize(new java.awt.Dimension(80, 20));
		ftxDiscountPercent.setNextFocusableComponent(ftxDiscount);
		ftxDiscountPercent.setPreferredSize(new java.awt.Dimension(80, 20));
		ftxDiscountPercent.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{
			public void propertyChange(java.beans.PropertyChangeEvent evt)
			{
				ftxDiscountPercentPropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(1, 5, 1, 0);
		add(ftxDiscountPercent, gridBagConstraints1);

		// The discount amount starts read-only and non-focusable with the pale background.
		// setEditable can later make it editable, but nothing in this class makes it focusable
		// again.
		ftxDiscount.setBackground(new Color(255, 255, 204));
		ftxDiscount.setEditable(false);
		ftxDiscount.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxDiscount.setFocusable(false);
		ftxDiscount.setFont(new java.awt.Font("Dialog", 0, 11));
		ftxDiscount.setMaximumSize(new java.awt.Dimension(75, 20));
		ftxDiscount.setMinimumSize(new java.awt.Dimension(75, 20));
		// Focus order is discount % to discount to ex-VAT price, continuing the chain started at
		// the panel.
		ftxDiscount.setNextFocusableComponent(ftxSPExVAT);
		ftxDiscount.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{
			public void propertyChange(java.beans.PropertyChangeEvent evt)
			{
				ftxDiscountPropertyChange(evt);
			}
		});

		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(1, 2, 1, 2);
		add(ftxDiscount, gridBagConstraints1);

	}// GEN-END:initComponents

	/**
	 * The three guards apply in order: only "value" events count, redraws are ignored, and a
	 * read-only field never writes to the model. The new percentage is sent only when it differs
	 * numerically from what the total displays. For example, a committed 10.00 against a displayed
	 * 10 is equal, so setDiscountPercentage is not called.
	 */
	private void ftxDiscountPercentPropertyChange(java.beans.PropertyChangeEvent evt)// GEN-FIRST:event_ftxDiscountPercentPropertyChange
	{
		if (!evt.getPropertyName().equals("value"))
			return;

		if (codeInControl)
			return;

		if ( ftxDiscountPercent.isEditable() )
		{
			// Set the discountPercentage to the input amount
			BigDecimal d = (BigDecimal)ftxDiscountPercent.getValue();
			if ( d == null )
				d = ZERO;
			
			// Has the discount % changed?
			if ( d.compareTo(myDocumentTotal.getDiscountPercentageDisplay()) != 0 )
			{
				myDocumentTotal.setDiscountPercentage(d);
			}
		}
	}// GEN-LAST:event_ftxDiscountPercentPropertyChange

	/**
	 * Same pattern for the discount amount. A blank entry becomes 0.00 and is compared with
	 * getDiscountDisplay before setDiscount is called.
	 */
	private void ftxDiscountPropertyChange(java.beans.PropertyChangeEvent evt)// GEN-FIRST:event_ftxDiscountPropertyChange
	{
		if (!evt.getPropertyName().equals("value"))
			return;

		if (codeInControl)
			return;

		if ( ftxDiscount.isEditable() )
		{
			BigDecimal d = (BigDecimal)ftxDiscount.getValue();
			if ( d == null )
				d = ZERO;
			
			// Has the discount changed?
			if ( d.compareTo(myDocumentTotal.getDiscountDisplay()) != 0 )
			{
				myDocumentTotal.setDiscount(d);
			}
		}

	}// GEN-LAST:event_ftxDiscountPropertyChange

	/**
	 * Unlike the ex-VAT and discount handlers, this one does no comparison with the current value,
	 * so every committed value, including an unchanged one, is passed to setSellPriceIncVat.
	 */
	private void ftxSPIncVATPropertyChange(java.beans.PropertyChangeEvent evt)// GEN-FIRST:event_ftxSPIncVATPropertyChange
	{
		if (!evt.getPropertyName().equals("value"))
			return;

		if (codeInControl)
			return;

		if ( ftxSPIncVAT.isEditable() )
		{
			// Set the sell price inc VAT to the input amount
			BigDecimal s = (BigDecimal)ftxSPIncVAT.getValue();
			if ( s == null )
				s = ZERO;
			
			myDocumentTotal.setSellPriceIncVat(s);
		}
	}// GEN-LAST:event_ftxSPIncVATPropertyChange

	/**
	 * Compares with getSellPriceExVatDisplay, so re-committing the displayed number, for example
	 * 12.5000 against 12.5, does not call setSellPriceExVat.
	 */
	private void ftxSPExVATPropertyChange(java.beans.PropertyChangeEvent evt)// GEN-FIRST:event_ftxSPExVATPropertyChange
	{
		if (!evt.getPropertyName().equals("value"))
			return;

		if (codeInControl)
			return;

		if ( ftxSPExVAT.isEditable() )
		{
			BigDecimal s = (BigDecimal)ftxSPExVAT.getValue();
			if ( s == null )
				s = ZERO;
			
			if ( s.compareTo(myDocumentTotal.getSellPriceExVatDisplay()) != 0 )
				myDocumentTotal.setSellPriceExVat(s);
		}
		
	}// GEN-LAST:event_ftxSPExVATPropertyChange

	/**
	 * A cleared margin field sets the margin to 0.00, and the compare against getMarginDisplay
	 * means only a numerically different margin goes to the total.
	 */
	private void ftxMarginPropertyChange(java.beans.PropertyChangeEvent evt)// GEN-FIRST:event_ftxMarginPropertyChange
	{
		if (!evt.getPropertyName().equals("value"))
			return;

		if (codeInControl)
			return;

		if ( ftxMargin.isEditable() )
		{
			// Set the margin to the input amount
			BigDecimal m = (BigDecimal)ftxMargin.getValue();
			if ( m == null )
				m = ZERO;
			
			
			// Has the margin changed?
			if ( m.compareTo(myDocumentTotal.getMarginDisplay()) != 0 )
			{
				myDocumentTotal.setMargin(m);
			}
		}
	}// GEN-LAST:event_ftxMarginPropertyChange

	/**
	 * Like the inc-VAT handler, this one does no change check: any committed markup, or 0.00 for a
	 * blank field, is sent to setMarkupPercentage.
	 */
	private void ftxMarkupPercentPropertyChange(java.beans.PropertyChangeEvent evt)// GEN-FIRST:event_ftxMarkupPercentPropertyChange
	{
		if (!evt.getPropertyName().equals("value"))
			return;

		if (codeInControl)
			return;

		if ( ftxMarkupPercent.isEditable() )
		{
			// Set the markup percentage to the input amount
			BigDecimal m = (BigDecimal)ftxMarkupPercent.getValue();
			if ( m == null )
				m = ZERO;
			
			myDocumentTotal.setMarkupPercentage(m);
		}
	}// GEN-LAST:event_ftxMarkupPercentPropertyChange

	private void ftxCostPricePropertyChange(java.beans.PropertyChangeEvent evt)// GEN-FIRST:event_ftxCostPricePropertyChange
	{
	}// GEN-LAST:event_ftxCostPricePropertyChange

	// Someone has changed the documentTotal
	public void update(Observable o, Object arg)
	{
		displayPrices();
	}

	/**
	 * Blanks the visible text only. The DocumentTotal is not changed and the VAT field keeps its
	 * text, so a later update or setDocumentTotal fills everything again.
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
	 * Because every handler checks isEditable, a panel set non-editable never writes to the model.
	 * The cost field still needs cost_editable as well, and its focusability follows the same
	 * combined rule as setCostEditable.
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
		// Tab stop for cost price
		ftxCostPrice.setFocusable(cost_editable && all_editable);
	}

	/**
	 * Overrides JComponent.setEnabled without calling the superclass, so the panel's own enabled
	 * flag, the labels and the VAT field are untouched. Only the seven value fields follow the
	 * argument.
	 */
	public void setEnabled(boolean enabled)
	{

		ftxCostPrice.setEnabled(enabled);
		ftxMarkupPercent.setEnabled(enabled);
		ftxMargin.setEnabled(enabled);
		ftxDiscountPercent.setEnabled(enabled);
		ftxDiscount.setEnabled(enabled);
		ftxSPExVAT.setEnabled(enabled);
		ftxSPIncVAT.setEnabled(enabled);
	}

	/**
	 * Reports the cost field's state as the panel's. This matches setEnabled, which sets all seven
	 * fields together.
	 */
	public boolean isEnabled()
	{
		return ftxCostPrice.isEnabled();
	}

	/**
	 * Lets an enclosing form chain tab order through this panel. Focus leaves from the inc-VAT
	 * price and enters at the discount percentage.
	 */
	public JComponent getLastFocusableComponent()
	{
		return ftxSPIncVAT;
	}

	public JComponent getFirstFocusableComponent()
	{
		return ftxDiscountPercent;
	}

	// GEN-BEGIN:variables
	// Variables declaration - do not modify
	private JLabel lblCost;
	private JLabel lblMarkup;
	private JLabel lblSPExVAT;
	private JLabel lblVAT;
	private JLabel lblPriceIncVAT;
	/**
	 * Declared as JFormattedTextField but built as FocusFormattedTextField in initComponents. The
	 * handlers cast getValue to BigDecimal, relying on the formats passed at construction.
	 */
	private JFormattedTextField ftxMarkupPercent;
	private JFormattedTextField ftxCostPrice;
	private JFormattedTextField ftxMargin;
	private JFormattedTextField ftxSPExVAT;
	private JTextField txtVat;
	private JFormattedTextField ftxSPIncVAT;
	private JLabel lblDiscPercent;
	private JFormattedTextField ftxDiscountPercent;
	private JFormattedTextField ftxDiscount;
	// End of variables declaration//GEN-END:variables

}
