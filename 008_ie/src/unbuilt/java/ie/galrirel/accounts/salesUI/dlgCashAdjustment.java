/*
 * Dialog for editing a cash adjustment's nominal, description and amount, which writes the edits
 * back into the CashAdjustment object the caller passed in. The constructor builds the widgets,
 * links the description bean to the nominal search, then loads the item's values into them. OK
 * starts disabled and is enabled only once a nominal is chosen and the amount is a non-zero value;
 * listeners on the nominal search and the amount field re-check this as the user types. handleOK
 * copies the fields into the item and hides the dialog. The caller then asks okClicked whether the
 * edit was accepted.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.sales.CashAdjustment;
import ie.galrirel.beans.BeanNominalSearch;
import ie.galrirel.beans.beanDescription;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class dlgCashAdjustment extends javax.swing.JDialog
{
	/**
	 * The adjustment being edited. The dialog reads it in fillDetails and writes to it in handleOK
	 * and when a nominal is picked, so the caller sees changes on the object it supplied.
	 */
	CashAdjustment myCashAdjustment = null;
	private boolean systemInControl = true;
	
	private static final int COMMAND_OK = 1;
	private static final int COMMAND_CANCEL = 0;	
	/**
	 * Starts as cancel so that closing by the window or by Cancel reports not OK. Only closeMe
	 * changes it.
	 */
	private int commandUsed = COMMAND_CANCEL;
	
    private beanDescription beanNominalDescription; 
    private BeanNominalSearch beanNominalSearch1;
	private JButton butCancel;
	private JButton butOK;
	private JFormattedTextField ftxAmount;
	private JLabel lblAmount;
	private JLabel lblDescription;
	private JLabel lblNominal;
	private JPanel panelControls;
	private JTextField txtDescription;


    /**
     * Order matters: initComponents must create the widgets before attachTo and fillDetails use
     * them, and myCashAdjustment must be set before fillDetails reads it.
     */
    public dlgCashAdjustment(java.awt.Frame parent, boolean modal, CashAdjustment item)
    {
        super(parent, modal);
        initComponents();
        myCashAdjustment = item;
        beanNominalDescription.attachTo(beanNominalSearch1);
        
        fillDetails();
 
        systemInControl = false;
    }

	public void showMe(Component com)
	{
        // Fixed 300x220 size replaces whatever size pack() chose in initComponents.
        setSize(300, 220); 
        setLocationRelativeTo(com);
        // For a modal dialog this call blocks until closeMe hides it, so the caller can check
        // okClicked as soon as showMe returns.
        setVisible(true);
    
	}
	
	private void fillDetails()
	{
		// Casting null to Nominal makes the call resolve to the setNominal overload that takes a
		// Nominal.
		if (myCashAdjustment.getNominal() != null)
			beanNominalSearch1.setNominal(myCashAdjustment.getNominal());
		else
			beanNominalSearch1.setNominal((Nominal)null);
			
		txtDescription.setText(myCashAdjustment.getDescription());
		ftxAmount.setValue(myCashAdjustment.getAmount());
		
		// Only ever enables. The button was created disabled, so it stays off when the loaded item
		// lacks a nominal or a non-zero amount.
		if (isEnoughDataEntered())
			butOK.setEnabled(true);
	}
	
	/**
	 * True only when a nominal is selected and the amount field holds a non-zero value. For
	 * example, 0.00 gives false, while -12.50 or 40.00 give true. The cast assumes the currency
	 * formatter produces a BigDecimal.
	 */
	private boolean isEnoughDataEntered()
	{
		boolean enoughData = false;
		
		if (	(beanNominalSearch1.getNominal() != null) 
			  &&(ftxAmount.getValue() != null) 
			  && (((java.math.BigDecimal)ftxAmount.getValue()).doubleValue() != 0))
		{
			enoughData = true;
		}
		
		return enoughData;
	}
	
	private void closeMe(int command)
	{
		// Recorded before hiding, so the value is already in place when a blocked setVisible(true)
		// returns to the caller.
		commandUsed = command;
		setVisible(false);
	}
	
	public boolean okClicked()
	{
		if (commandUsed == COMMAND_OK)
			return true;
		else
			return false;
	}
	
	public void handleOK()
	{
		// Stores only the nominal's code, not the Nominal object. getNominal() must be non-null
		// here.
		myCashAdjustment.setNominal(beanNominalSearch1.getNominal().getCod());
		myCashAdjustment.setDescription(txtDescription.getText());
		myCashAdjustment.setAmount((java.math.BigDecimal)ftxAmount.getValue());
		
		closeMe(COMMAND_OK);
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		lblNominal = new JLabel();
		lblDescription = new JLabel();
		lblAmount = new JLabel();
		txtDescription = new JTextField();
		// Currency format that accepts negative amounts, so adjustments in either direction can be
		// typed.
		ftxAmount = new FocusFormattedTextField(Helper.getFormatCurrencyNeg());
		panelControls = new JPanel();
		butCancel = new JButton();
		butOK = new JButton();
		beanNominalSearch1 = new BeanNominalSearch();
		beanNominalDescription = new beanDescription();
		
		getContentPane().setLayout(new GridBagLayout());
		// Closing the window disposes it without going through closeMe, leaving commandUsed at
		// cancel.
		this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Cash Adjustment");
		lblNominal.setFont(new java.awt.Font("Dialog", 0, 11));
		lblNominal.setText("Nominal");
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 7, 2, 0);
		getContentPane().add(lblNominal, gridBagConstraints1);
		lblDescription.setFont(new java.awt.Font("Dialog", 0, 11));
		lblDescription.setText("Description");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(0, 7, 2, 0);
		getContentPane().add(lblDescription, gridBagConstraints1);
		lblAmount.setFont(new java.awt.Font("Dialog", 0, 11));
		lblAmount.setText("Amount");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints1.insets = new Insets(0, 7, 0, 0);
		getContentPane().add(lblAmount, gridBagConstraints1);
		txtDescription.setFont(new java.awt.Font("Dialog", 0, 11));
		txtDescription.setMinimumSize(new Dimension(180, 21));
		txtDescription.setPreferredSize(new Dimension(180, 21));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 2, 0);
		getContentPane().add(txtDescription, gridBagConstraints1);
		ftxAmount.setFont(new java.awt.Font("Dialog", 0, 11));
		ftxAmount.setMinimumSize(new Dimension(80, 20));
		ftxAmount.setPreferredSize(new Dimension(80, 20));
		// Fires for every bound property of the field. The handler filters for "value".
		ftxAmount.addPropertyChangeListener(new java.beans.PropertyChangeListener() 
		{
			public void propertyChange(PropertyChangeEvent evt) 
			{
				ftxAmountPropertyChange(evt);
			}
		});
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		getContentPane().add(ftxAmount, gridBagConstraints1);
		panelControls.setLayout(new GridBagLayout());
		butCancel.setFont(new java.awt.Font("Dialog", 0, 11));
		butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		butCancel.setText("Cancel");
		butCancel.setMaximumSize(new Dimension(85, 25));
		butCancel.setMinimumSize(new Dimension(85, 25));
		butCancel.setPreferredSize(new Dimension(85, 25));
		butCancel.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				butCancelActionPerformed(evt);
			}
		});
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		panelControls.add(butCancel, gridBagConstraints1);
		butOK.setFont(new java.awt.Font("Dialog", 0, 11));
		butOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
		butOK.setText("OK");
		// Disabled until fillDetails or one of the listeners finds enough data.
		butOK.setEnabled(false);
		butOK.setMaximumSize(new Dimension(80, 25));
		butOK.setMinimumSize(new Dimension(80, 25));
		butOK.setPreferredSize(new Dimension(80, 25));
		butOK.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				butOKActionPerformed(evt);
			}
		});
		// Enter on the focused OK button calls handleOK directly. Focus lands there when
		// ftxAmountPropertyChange moves it after a valid amount.
		butOK.addKeyListener(new java.awt.event.KeyAdapter() 
		{
			public void keyPressed(KeyEvent evt) 
			{
				butOKKeyPressed(evt);
			}
		});
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 5);
		panelControls.add(butOK, gridBagConstraints1);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 5;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new Insets(10, 0, 0, 0);
		getContentPane().add(panelControls, gridBagConstraints1);
		beanNominalSearch1.addPropertyChangeListener(new java.beans.PropertyChangeListener() 
		{
			public void propertyChange(PropertyChangeEvent evt) 
			{
				beanNominalSearch1PropertyChange(evt);
			}
		});
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
		getContentPane().add(beanNominalSearch1, gridBagConstraints1);
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 5, 2, 5);
		getContentPane().add(beanNominalDescription, gridBagConstraints1);
		pack();
	}

	/**
	 * A cleared nominal disables OK. A chosen one is written into the adjustment at once, not only
	 * on OK, so the item carries the new code even if the dialog is then cancelled. Focus then
	 * moves on to the description.
	 */
	private void beanNominalSearch1PropertyChange(PropertyChangeEvent evt) 
	{		
		if (beanNominalSearch1.getNominal() == null)
			butOK.setEnabled(false);
		else
		{
			myCashAdjustment.setNominal(beanNominalSearch1.getNominal().getCod());
			butOK.setEnabled(isEnoughDataEntered());
			txtDescription.requestFocus();
		}
	}
	
	private void butOKKeyPressed(KeyEvent evt) 
	{		
		if (evt.getKeyCode() == KeyEvent.VK_ENTER)
			handleOK();
	}

	private void ftxAmountPropertyChange(PropertyChangeEvent evt) 
	{		
		// Reacts only to "value" changes. When enough data is present it enables OK and gives it
		// focus, so pressing Enter accepts.
		if ( (evt.getPropertyName().equals("value")) && isEnoughDataEntered())
		{
			butOK.setEnabled(true);
			butOK.requestFocus();
		}
	}

	private void butCancelActionPerformed(ActionEvent evt) 
	{		
		closeMe(COMMAND_CANCEL);
	}

	private void butOKActionPerformed(ActionEvent evt) 
	{		
		handleOK();
	}

}
