/*
 * Shows the totals of one PriceItem in six fields, from cost and margin down to price including
 * VAT, and writes user edits back to the item. The panel observes the item: setPriceItem loads the
 * values and registers for notices, and each notice redisplays them and reapplies editability.
 * Edits arrive as "value" property changes on the formatted fields. Each handler does nothing
 * while stopPropertyChange is set, so the panel's own setValue calls in displayPrices are not
 * written back. Otherwise it stores a total and, for cost, margin and discount, that total divided
 * by quantity.
 */
package ie.galrirel.accounts.common;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataBigDecimalFormatter;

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

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;

public class PanelPriceTotal  extends JPanel implements Observer {

	/**
	 * Editability that setFieldsEditable applies to all six fields. It is kept here so each
	 * observer notice can apply the setting made through setEditable again.
	 */
	boolean fieldsEditable = true;
	/**
	 * Starts as a fresh PriceItem so displayPrices and the handlers have an item before
	 * setPriceItem is called; setPriceItem replaces it.
	 */
	PriceItem	myPriceItem = new PriceItem();
	
	private boolean	stopPropertyChange	= true;	// Hack to stop multiple property change firings whenever the setValue method is called in code
	private JLabel lblCost;
    private JFormattedTextField ftxSPIncVAT;
    private JTextField txtVat;
    private JFormattedTextField ftxDiscount;
    private JLabel lblPriceIncVAT1;
    private JLabel lblVAT1;
    private JLabel lblDiscSPExVAT1;
    private JLabel lblDiscPercent;
    private JFormattedTextField ftxSPExVAT;
    private JLabel lblMarkup;
    private JFormattedTextField ftxMargin;
    private JFormattedTextField ftxCostPrice;


	/**
	 * Creates new form PanelPriceTotal
	 */
	public PanelPriceTotal() {
		// The guard stays on while initComponents builds the fields and attaches their listeners.
		// It is released afterwards so later user edits reach the item.
		stopPropertyChange = true;
		initComponents();
		stopPropertyChange = false;
	}
	
	
	
	/**
	 * Same steps as the one-argument setPriceItem.
	 */
	public final void setPriceItem( PriceItem iValue, boolean dummy ) {
		myPriceItem = iValue;
		displayPrices();
		myPriceItem.addObserver(this);		
	}
	
		
	/**
	 * Loads the item into the fields before registering as its observer; from then on update
	 * redisplays the panel whenever the item notifies.
	 */
	public final void setPriceItem( PriceItem iValue ) {
		myPriceItem = iValue;
		displayPrices();
		myPriceItem.addObserver(this);		
	}

	/**
	 * The cost field is white when editable and pale yellow when not, the same yellow it gets in
	 * initComponents. The next notice from the item runs setFieldsEditable, which sets cost
	 * editability from fieldsEditable again.
	 */
	public void setCostEditable( boolean iValue ) {
		ftxCostPrice.setEditable( iValue );
		if( iValue) {
			ftxCostPrice.setBackground(new Color( 255, 255, 255));						
		} else {
			ftxCostPrice.setBackground(new Color( 255, 255, 204));						
		}
	}


	/**
	 * Hides or shows the discount label and field together.
	 */
	public void setDiscountVisible( boolean iValue ) {
		lblDiscPercent.setVisible( iValue );
		ftxDiscount.setVisible( iValue );		
	}	
	
	
	/**
	 * Hides or shows the cost row and the margin row together. displayPrices still fills the
	 * hidden fields.
	 */
	public void setMarginVisible( boolean iValue ) {
		lblCost.setVisible( iValue );
		ftxCostPrice.setVisible( iValue );		
		
		lblMarkup.setVisible( iValue );
		ftxMargin.setVisible( iValue );		
	}	
	
	
	/**
	 * Copies every total from the item into the fields with the guard set, so none of these
	 * setValue calls is written back by the handlers.
	 */
	private void displayPrices() {

		this.stopPropertyChange = true;
		
		// compareTo ignores scale, so a quantity of 0.00 also counts as zero. With zero quantity
		// all six fields are disabled, which keeps users away from the handlers that divide by
		// quantity. This branch also overrides any earlier setEnabled call on every redisplay.
		if( myPriceItem.getQuantity().compareTo( BigDecimal.valueOf(0) ) == 0 ) {
	        ftxCostPrice.setEnabled( false );
	        ftxMargin.setEnabled( false );
	        ftxDiscount.setEnabled( false );
	        ftxSPExVAT.setEnabled( false );
	        txtVat.setEnabled( false );
	        ftxSPIncVAT.setEnabled( false );
		} else {
	        ftxCostPrice.setEnabled( true );
	        ftxMargin.setEnabled( true );
	        ftxDiscount.setEnabled( true );
	        ftxSPExVAT.setEnabled( true );
	        txtVat.setEnabled( true );
	        ftxSPIncVAT.setEnabled( true );
		}
		
		// Cost, discount, margin and price ex VAT are set at scale 4, and price inc VAT at scale 2
		// below. Rounding is half up, so 12.34565 shows as 12.3457.
		ftxCostPrice.setValue( myPriceItem.getTotalCostPrice().setScale(4,BigDecimal.ROUND_HALF_UP));
		ftxDiscount.setValue( myPriceItem.getTotalDiscount().setScale(4,BigDecimal.ROUND_HALF_UP));
		ftxMargin.setValue( myPriceItem.getTotalMargin().setScale(4,BigDecimal.ROUND_HALF_UP));
		ftxSPExVAT.setValue( myPriceItem.getTotalSellPriceExVat().setScale(4,BigDecimal.ROUND_HALF_UP));
		// VAT is plain text taken from the item's toString, with no rounding applied here.
		txtVat.setText( myPriceItem.getTotalVatValue2().toString() );
		ftxSPIncVAT.setValue( myPriceItem.getTotalSellPriceIncVat().setScale(2,BigDecimal.ROUND_HALF_UP));
				
		this.stopPropertyChange = false;
		
	}
    

    /**
     * Builds a two-column GridBagLayout with labels in column 0 and fields in column 1. Rows 0 to
     * 5 hold cost, margin, discount, price ex VAT, VAT and price inc VAT. Only the fields get
     * weightx, so any extra width goes to them.
     */
    private void initComponents() {
        // Cost, margin and price ex VAT use four-decimal formats, while price inc VAT and discount
        // use two. allowNegativeValues later swaps the formatters of these same two groups.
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

        setLayout(new GridBagLayout());

        // Cost starts read-only and unfocusable on the pale yellow background; setCostEditable
        // changes its editability and colour.
        ftxCostPrice.setBackground(new Color(255, 255, 204));
        ftxCostPrice.setEditable(false);
        ftxCostPrice.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxCostPrice.setFocusable(false);
        ftxCostPrice.setFont(new Font("Dialog", 0, 11));
        ftxCostPrice.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ftxCostPricePropertyChange(evt);
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(1, 5, 1, 2);
        add(ftxCostPrice, gridBagConstraints);

        ftxMargin.setHorizontalAlignment(SwingConstants.RIGHT);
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
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(1, 5, 1, 2);
        add(ftxMargin, gridBagConstraints);

        ftxSPExVAT.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxSPExVAT.setFont(new Font("Dialog", 0, 11));
        ftxSPExVAT.setMaximumSize(new Dimension(75, 20));
        ftxSPExVAT.setMinimumSize(new Dimension(75, 20));
        ftxSPExVAT.setPreferredSize(new Dimension(75, 20));
        ftxSPExVAT.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ftxSPExVATPropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(1, 5, 1, 2);
        add(ftxSPExVAT, gridBagConstraints);

        // VAT is a plain text field rather than a formatted one, so it raises no value change and
        // nothing reads its text back. It starts read-only and unfocusable.
        txtVat.setBackground(new Color(255, 255, 204));
        txtVat.setEditable(false);
        txtVat.setFont(new Font("Dialog", 0, 11));
        txtVat.setHorizontalAlignment(SwingConstants.RIGHT);
        txtVat.setFocusable(false);
        txtVat.setMaximumSize(new Dimension(75, 20));
        txtVat.setMinimumSize(new Dimension(75, 20));
        txtVat.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtVatActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(1, 5, 1, 2);
        add(txtVat, gridBagConstraints);

        ftxSPIncVAT.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxSPIncVAT.setFont(new Font("Dialog", 0, 11));
        ftxSPIncVAT.setMaximumSize(new Dimension(75, 20));
        ftxSPIncVAT.setMinimumSize(new Dimension(75, 20));
        ftxSPIncVAT.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ftxSPIncVATPropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(1, 5, 1, 2);
        add(ftxSPIncVAT, gridBagConstraints);

        ftxDiscount.setHorizontalAlignment(SwingConstants.RIGHT);
        ftxDiscount.setFont(new Font("Dialog", 0, 11));
        ftxDiscount.setMaximumSize(new Dimension(75, 20));
        ftxDiscount.setMinimumSize(new Dimension(75, 20));
        ftxDiscount.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ftxDiscountPropertyChange(evt);
            }
        });
        // Discount goes into row 2, between margin and price ex VAT, even though it is added last.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(1, 5, 1, 2);
        add(ftxDiscount, gridBagConstraints);

        lblCost.setFont(new Font("Dialog", 0, 11));
        lblCost.setText("Cost");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 0);
        add(lblCost, gridBagConstraints);

        lblMarkup.setFont(new Font("Dialog", 0, 11));
        lblMarkup.setText("Margin");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 0);
        add(lblMarkup, gridBagConstraints);

        lblDiscPercent.setFont(new Font("Dialog", 0, 11));
        lblDiscPercent.setText("Discount");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 0);
        add(lblDiscPercent, gridBagConstraints);

        lblDiscSPExVAT1.setFont(new Font("Dialog", 0, 11));
        lblDiscSPExVAT1.setText("SP Ex VAT");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 0);
        add(lblDiscSPExVAT1, gridBagConstraints);

        lblVAT1.setFont(new Font("Dialog", 0, 11));
        lblVAT1.setText("VAT");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 0);
        add(lblVAT1, gridBagConstraints);

        lblPriceIncVAT1.setFont(new Font("Dialog", 0, 11));
        lblPriceIncVAT1.setText("Price Inc VAT");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 2, 1, 0);
        add(lblPriceIncVAT1, gridBagConstraints);
    }

	/**
	 * The listener hears every property change of the field, so anything other than "value" is
	 * dropped first. The value must be a non-null BigDecimal, because it is cast and compared
	 * without a check.
	 */
	private void ftxDiscountPropertyChange(PropertyChangeEvent evt) {                                            
		if ( ! evt.getPropertyName().equals("value")) return;
		if( this.stopPropertyChange ) return;		
		BigDecimal newValue = (BigDecimal) ftxDiscount.getValue();
		// Compares against the stored per-unit discount times quantity at the two places the field
		// shows, so a value that only echoes what is displayed writes nothing back. compareTo ignores
		// scale, so with discount 0.5 and quantity 3, entering 1.5 matches 1.50 and changes nothing.
		if( newValue.compareTo(this.myPriceItem.getDiscount().multiply(this.myPriceItem.getQuantity()).setScale(2,BigDecimal.ROUND_HALF_UP)) != 0 ) {
			// Stores the total first, then the per-unit discount at eight places half up. For
			// example, 10.00 over quantity 3 gives 3.33333333.
			myPriceItem.setTotalDiscount( newValue );
			myPriceItem.setDiscount( newValue.divide(myPriceItem.getQuantity(),8,BigDecimal.ROUND_HALF_UP));
		}
	}                                           

	/**
	 * Compares against the item's stored total at scale 4 rather than a per-unit amount times
	 * quantity. Only the total is set here; no per-unit value is written.
	 */
	private void ftxSPIncVATPropertyChange(PropertyChangeEvent evt) {                                            
		if ( ! evt.getPropertyName().equals("value")) return;
		if( this.stopPropertyChange ) return;		
		BigDecimal newValue = (BigDecimal) ftxSPIncVAT.getValue();
		if( newValue.compareTo(this.myPriceItem.getTotalSellPriceIncVat().setScale(4,BigDecimal.ROUND_HALF_UP)) != 0 ) {
			myPriceItem.setTotalSellPriceIncVat(newValue);
		}
	}                                           

	/**
	 * Same check as the price inc VAT handler, made against the total ex VAT at scale 4; again
	 * only the total is set.
	 */
	private void ftxSPExVATPropertyChange(PropertyChangeEvent evt) {                                            
		if ( ! evt.getPropertyName().equals("value")) return;
		if( this.stopPropertyChange ) return;		
		BigDecimal newValue = (BigDecimal) ftxSPExVAT.getValue();
		if( newValue.compareTo(this.myPriceItem.getTotalSellPriceExVat().setScale(4,BigDecimal.ROUND_HALF_UP)) != 0 ) {
			myPriceItem.setTotalSellPriceExVat(newValue);
		}
	}

	/**
	 * Compares the entry with per-unit margin times quantity at four places, the scale the field
	 * shows. For example, margin 1.25 with quantity 4 matches an entry of 5, so nothing is
	 * written.
	 */
	private void ftxMarginPropertyChange(PropertyChangeEvent evt) {                                            
		if ( ! evt.getPropertyName().equals("value")) return;
		if( this.stopPropertyChange ) return;		
		BigDecimal newValue = (BigDecimal) ftxMargin.getValue();
		if( newValue.compareTo(this.myPriceItem.getMargin().multiply(this.myPriceItem.getQuantity()).setScale(4,BigDecimal.ROUND_HALF_UP)) != 0 ) {
			myPriceItem.setTotalMargin(newValue);
			// Per-unit margin is the new total divided by quantity at eight places. Because
			// displayPrices disables this field when quantity is zero, user entry cannot reach
			// this division with a zero quantity.
			myPriceItem.setMargin(newValue.divide(myPriceItem.getQuantity(),8,BigDecimal.ROUND_HALF_UP));
		}
	}                                           

	private void ftxCostPricePropertyChange(PropertyChangeEvent evt) {                                            
		if ( ! evt.getPropertyName().equals("value")) return;
		if( this.stopPropertyChange ) return;		
		BigDecimal newValue = (BigDecimal) ftxCostPrice.getValue();
		// Same echo test as margin: per-unit cost times quantity, compared at four places.
		if( newValue.compareTo(this.myPriceItem.getCostPrice().multiply(this.myPriceItem.getQuantity()).setScale(4,BigDecimal.ROUND_HALF_UP)) != 0 ) {
			myPriceItem.setTotalCostPrice( newValue );
			// A total of 10 with quantity 3 stores 3.33333333 as the per-unit cost, while the
			// total itself stays exactly 10.
			myPriceItem.setCostPrice( newValue.divide(myPriceItem.getQuantity(),8,BigDecimal.ROUND_HALF_UP));
		}
	}                                           

	private void txtVatActionPerformed(ActionEvent evt) {                                      

	}                                     

	
	
	/**
	 * Called when the observed item notifies. It redisplays every total, then applies
	 * fieldsEditable to all fields, replacing any editability set earlier through setCostEditable.
	 */
	public void update(Observable o, Object arg) {
		displayPrices();
		setFieldsEditable();
	}
	
	
	/**
	 * Switches the six fields only. The next displayPrices sets them again from the quantity, so a
	 * non-zero quantity enables them whatever was passed here.
	 */
	public void setEnabled( boolean b ) {
        ftxCostPrice.setEnabled( b );
        ftxMargin.setEnabled( b );
        ftxDiscount.setEnabled( b );
        ftxSPExVAT.setEnabled( b );
        txtVat.setEnabled( b );
        ftxSPIncVAT.setEnabled( b );
	}
	
	/**
	 * The flag is stored as well as applied, so update can apply it again after each notice from
	 * the item.
	 */
	public void setEditable(boolean b) {
		fieldsEditable = b;
		setFieldsEditable();
	}
	
	/**
	 * Applies the stored flag to every field, including cost and VAT, which initComponents created
	 * read-only.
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
	 * Reports the cost field's state as the panel's. setEnabled and displayPrices always switch
	 * all six fields together, so this one field stands for the rest.
	 */
	public boolean isEnabled( ) {
        return ftxCostPrice.isEnabled( );
	}

    /**
     * Replaces the formatters for both groups: two places for discount and price inc VAT, four for
     * cost, margin and price ex VAT. It then redisplays so the current values are shown through
     * the new formatters.
     */
    public void allowNegativeValues(boolean allowNegatives) {

    	final JDataBigDecimalFormatter formatter2 = getBigDecimalFormatter(2, allowNegatives);
    	final JDataBigDecimalFormatter formatter4 = getBigDecimalFormatter(4, allowNegatives);

    	setupBigDecimal2Fields(formatter2);
 		setupBigDecimal4Fields(formatter4);
 		
        displayPrices();
    }


	private JDataBigDecimalFormatter getBigDecimalFormatter(final int numDecimals, boolean allowNegatives) {
		return new ie.galrirel.JData.JDataBigDecimalFormatter(numDecimals, allowNegatives);
	}



	/**
	 * Both fields receive their own factory, but the factories wrap the same formatter instance.
	 */
	private void setupBigDecimal2Fields(final JDataBigDecimalFormatter formatter2) {
		ftxDiscount.setFormatterFactory( new DefaultFormatterFactory(formatter2));
		ftxSPIncVAT.setFormatterFactory( new DefaultFormatterFactory(formatter2));
	}



	private void setupBigDecimal4Fields(final JDataBigDecimalFormatter formatter4) {
		ftxCostPrice.setFormatterFactory( new DefaultFormatterFactory(formatter4));
		ftxMargin.setFormatterFactory( new DefaultFormatterFactory(formatter4));
		ftxSPExVAT.setFormatterFactory( new DefaultFormatterFactory(formatter4));
	}


}
