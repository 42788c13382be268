/*
 * Shows an internal window for posting a sales ledger adjustment that carries one amount between a
 * credit customer and a debit customer, each side with its own date, customer search and
 * name-and-address display. Each constructor builds the form through initComponents, sets both
 * dates to today and links each name display to the search bean on its own side; the second
 * constructor also preselects one side from the sign of a given amount. Save runs validateFields,
 * which copies the amount and each side's account code, depot and date into the shared
 * SLAdjustment field and collects a message for every step that fails. The adjustment is updated
 * only when no message was collected. main is a standalone launcher that sets the look and feel,
 * connects to the database and shows the form on a desktop pane.
 */
package ie.galrirel.accounts.salesUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.SLAdjustment;
import ie.galrirel.beans.beanCustomerSearch;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.common.DCSUtils;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.math.BigDecimal;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.TitledBorder;

public class ifrmSLAdjustment extends JInternalFrame
{
	/**
	 * Set only by main when it installs the look and feel; the form itself does not read it.
	 */
	private static AlloyLookAndFeel alloyLnF;

	/**
	 * Receives the values copied in by validateFields and is written by update on a successful
	 * Save, after which it is replaced by a new instance, so each later Save starts from a fresh
	 * adjustment.
	 */
	private SLAdjustment slAdjust = new SLAdjustment();
	
	/**
	 * Credit-side widgets: validateFields reads the date picker and the customer search, and the
	 * name-and-address bean is attached to the credit search in each constructor.
	 */
	private beanDatePicker beanCreditDate;
	private beanNameAddress beanCreditNameAddress;
	private beanCustomerSearch beanCreditSearch;
    /**
     * Debit-side widgets, used exactly like the credit trio above but read into the debit setters
     * of slAdjust.
     */
    private beanDatePicker beanDebitDate;
    private beanNameAddress beanDebitNameAddress;
    private beanCustomerSearch beanDebitSearch;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel20;
    private JLabel jLabel5;
    private JLabel jLabel8;
    private JLabel jLabel9;
    /**
     * jPanel2 holds the heading and the amount field; jPanel3 and jPanel4 hold no components and
     * only take up width in column 4 of the credit and debit panels.
     */
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JButton jbCancel;
    private JButton jbSave;
    /**
     * One amount serves both sides of the adjustment; validateFields reads its raw text and parses
     * it with new BigDecimal.
     */
    private JFormattedTextField jftAmount;
    private JTextField jtCreditTransaction;
    private JTextField jtDebitTransaction;
    private JPanel pnl_Credit;
    private JPanel pnl_Debit;
    
    
	/** Creates new form ifrmSLAdjustment */
	public ifrmSLAdjustment()
	{
		// initComponents must run first because it creates every bean the next lines use; calling
		// setDate or attachTo before it would reach null fields.
		initComponents();
		this.beanCreditDate.setDate(new Date());
		this.beanDebitDate.setDate(new Date());
		// Each name-and-address bean is attached to the search bean on its own side, debit to
		// debit and credit to credit, so the two sides stay independent.
		this.beanDebitNameAddress.attachTo(beanDebitSearch);
		this.beanCreditNameAddress.attachTo(beanCreditSearch);
	}
	
    /**
     * Opens the form with one side already chosen from the sign of amount; amount must not be
     * null, since compareTo and abs are called on it.
     */
    public ifrmSLAdjustment(Customer cust, BigDecimal amount)
	{
		initComponents();
		this.beanCreditDate.setDate(new Date());
		this.beanDebitDate.setDate(new Date());
		this.beanDebitNameAddress.attachTo(beanDebitSearch);
		this.beanCreditNameAddress.attachTo(beanCreditSearch);
		
		// compareTo ignores scale, so 0, 0.0 and 0.00 all count as zero; only a strictly positive
		// amount puts the customer on the credit side, while zero or a negative amount puts it on
		// the debit side. Example: -25.50 selects the debit search.
		if(amount.compareTo(new BigDecimal("0.00")) > 0)
		    beanCreditSearch.setCustomer(cust);
		else
		    beanDebitSearch.setCustomer(cust);
		
		// The field shows only the magnitude because the chosen side already carries the
		// direction: -25.50 is displayed as 25.50 and, if saved unchanged, is parsed back as a
		// positive amount.
		jftAmount.setText( amount.abs().toString());
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{
		// Every component is constructed before any is configured or placed, so the layout code
		// below can refer to any of them regardless of order.
		pnl_Credit = new JPanel();
		jLabel8 = new JLabel();
		jLabel9 = new JLabel();
		jLabel10 = new JLabel();
		beanCreditNameAddress = new beanNameAddress();
		beanCreditSearch = new beanCustomerSearch();
		jLabel13 = new JLabel();
		jPanel3 = new JPanel();
		beanCreditDate = new beanDatePicker();
		jLabel14 = new JLabel();
		jtCreditTransaction = new JTextField();
		jLabel19 = new JLabel();
		jLabel20 = new JLabel();
		jPanel2 = new JPanel();
		jLabel1 = new JLabel();
		jLabel5 = new JLabel();
		jftAmount = new FocusFormattedTextField( Helper.getFormatBigDecimal2() );
		pnl_Debit = new JPanel();
		jLabel11 = new JLabel();
		jLabel12 = new JLabel();
		jLabel15 = new JLabel();
		beanDebitNameAddress = new beanNameAddress();
		beanDebitSearch = new beanCustomerSearch();
		jLabel16 = new JLabel();
		jPanel4 = new JPanel();
		beanDebitDate = new beanDatePicker();
		jLabel17 = new JLabel();
		jtDebitTransaction = new JTextField();
		jLabel18 = new JLabel();
		jbSave = new JButton();
		jbCancel = new JButton();
		
		// In this grid the debit panel sits in column 0 and the credit panel in column 1 of row 1,
		// each weighted 1.0 across and 0.6 down so they share extra space equally, with Save and
		// Cancel below them in row 2.
		getContentPane().setLayout(new GridBagLayout());
		
		setClosable(true);
		setResizable(true);
		setTitle("Sales Ledger Adjustments");
		// Minimum and preferred size are both 514 by 400, and the pack call at the end of this
		// method sizes the frame from that preferred size.
		setMinimumSize(new Dimension(514, 400));
		setPreferredSize(new Dimension(514, 400));
		pnl_Credit.setLayout(new GridBagLayout());
		
		pnl_Credit.setBorder(new TitledBorder("Credit"));
		// A zero minimum lets GridBagLayout shrink the panel freely when the frame is made
		// smaller, instead of falling back to its children's minimum sizes.
		pnl_Credit.setMinimumSize(new Dimension(0, 0));
		pnl_Credit.setPreferredSize(new Dimension(300, 100));
		jLabel8.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel8.setText("Customer");
		// Credit panel grid: row 0 is the date, rows 1 and 2 the depot and customer search, rows 3
		// to 6 the name-and-address bean and row 8 the transaction; labels sit in column 0 and
		// fields start in column 1.
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		pnl_Credit.add(jLabel8, gridBagConstraints1);
		
		jLabel9.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel9.setText("Name");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		pnl_Credit.add(jLabel9, gridBagConstraints1);
		
		jLabel10.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel10.setText("Address");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		pnl_Credit.add(jLabel10, gridBagConstraints1);
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.gridwidth = 3;
		// Spanning three columns and four rows gives the name-and-address display most of the
		// panel body, level with the Name and Address labels in rows 3 and 4.
		gridBagConstraints1.gridheight = 4;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 0.5;
		pnl_Credit.add(beanCreditNameAddress, gridBagConstraints1);
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 2;
		// The search spans rows 1 and 2, so it lines up with both the Depot label in row 1 and the
		// Customer label in row 2.
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 0.9;
		pnl_Credit.add(beanCreditSearch, gridBagConstraints1);
		
		jLabel13.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel13.setText("Depot");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		pnl_Credit.add(jLabel13, gridBagConstraints1);
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridheight = 6;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 0.5;
		pnl_Credit.add(jPanel3, gridBagConstraints1);
		
		beanCreditDate.setMinimumSize(new Dimension(80, 20));
		beanCreditDate.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		// The 25 pixel bottom inset on the date row, together with the 25 pixel top inset on the
		// transaction row further down, sets those rows apart from the customer block.
		gridBagConstraints1.insets = new Insets(0, 0, 25, 0);
		pnl_Credit.add(beanCreditDate, gridBagConstraints1);
		
		jLabel14.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel14.setText("Date");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 0, 25, 0);
		pnl_Credit.add(jLabel14, gridBagConstraints1);
		
		jtCreditTransaction.setMinimumSize(new Dimension(100, 22));
		jtCreditTransaction.setPreferredSize(new Dimension(100, 22));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 8;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(25, 0, 0, 0);
		pnl_Credit.add(jtCreditTransaction, gridBagConstraints1);
		
		jLabel19.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel19.setText("Address");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		pnl_Credit.add(jLabel19, gridBagConstraints1);
		
		jLabel20.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel20.setText("Transaction");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 8;
		gridBagConstraints1.insets = new Insets(25, 0, 0, 0);
		pnl_Credit.add(jLabel20, gridBagConstraints1);
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		// ipadx and ipady add to the panel's size in the frame grid, so its preferred 300 by 100
		// becomes 320 by 130 there.
		gridBagConstraints1.ipadx = 20;
		gridBagConstraints1.ipady = 30;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 0.6;
		getContentPane().add(pnl_Credit, gridBagConstraints1);
		
		pnl_Credit.getAccessibleContext().setAccessibleName("Debit");
		jPanel2.setLayout(new GridBagLayout());
		
		jLabel1.setText("Sales Ledger Adjustments");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridwidth = 2;
		jPanel2.add(jLabel1, gridBagConstraints1);
		
		jLabel5.setText("Amount");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(0, 0, 0, 25);
		jPanel2.add(jLabel5, gridBagConstraints1);
		
		jftAmount.setMinimumSize(new Dimension(100, 22));
		jftAmount.setPreferredSize(new Dimension(100, 22));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		jPanel2.add(jftAmount, gridBagConstraints1);
		
		// The heading panel spans two columns so the Amount label and field sit above both side
		// panels rather than over one of them.
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(jPanel2, gridBagConstraints1);
		
		// The debit panel repeats the credit panel's grid cell for cell, so the two sides line up
		// when shown next to each other.
		pnl_Debit.setLayout(new GridBagLayout());
		
		pnl_Debit.setBorder(new TitledBorder("Debit"));
		pnl_Debit.setMinimumSize(new Dimension(0, 0));
		pnl_Debit.setPreferredSize(new Dimension(300, 100));
		jLabel11.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel11.setText("Customer");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		pnl_Debit.add(jLabel11, gridBagConstraints1);
		
		jLabel12.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel12.setText("Name");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		pnl_Debit.add(jLabel12, gridBagConstraints1);
		
		jLabel15.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel15.setText("Address");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 4;
		gridBagConstraints1.anchor = GridBagConstraints.WEST;
		pnl_Debit.add(jLabel15, gridBagConstraints1);
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.gridheight = 4;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 0.5;
		pnl_Debit.add(beanDebitNameAddress, gridBagConstraints1);
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.gridheight = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.weightx = 0.9;
		pnl_Debit.add(beanDebitSearch, gridBagConstraints1);
		
		jLabel16.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel16.setText("Depot");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		pnl_Debit.add(jLabel16, gridBagConstraints1);
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 4;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridheight = 6;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.weightx = 0.5;
		pnl_Debit.add(jPanel4, gridBagConstraints1);
		
		beanDebitDate.setMinimumSize(new Dimension(80, 20));
		beanDebitDate.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 2;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 0, 25, 0);
		pnl_Debit.add(beanDebitDate, gridBagConstraints1);
		
		jLabel17.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel17.setText("Date");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(0, 0, 25, 0);
		pnl_Debit.add(jLabel17, gridBagConstraints1);
		
		jtDebitTransaction.setMinimumSize(new Dimension(100, 22));
		jtDebitTransaction.setPreferredSize(new Dimension(100, 22));
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 8;
		gridBagConstraints1.gridwidth = 3;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.insets = new Insets(25, 0, 0, 0);
		pnl_Debit.add(jtDebitTransaction, gridBagConstraints1);
		
		jLabel18.setFont(new Font("Dialog", Font.PLAIN, 11));
		jLabel18.setText("Transaction");
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 8;
		gridBagConstraints1.insets = new Insets(25, 0, 0, 0);
		pnl_Debit.add(jLabel18, gridBagConstraints1);
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.BOTH;
		gridBagConstraints1.ipadx = 20;
		gridBagConstraints1.ipady = 30;
		gridBagConstraints1.anchor = GridBagConstraints.NORTHEAST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.weighty = 0.6;
		getContentPane().add(pnl_Debit, gridBagConstraints1);
		
		// The icon is read from the classpath, so save.png has to be packaged under that resource
		// path for the button to build.
		jbSave.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
		jbSave.setText("Save");
		// Both button listeners only forward to private handlers, which keeps the save and cancel
		// logic out of the layout code.
		jbSave.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jbSaveActionPerformed(evt);
			}
		});
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		getContentPane().add(jbSave, gridBagConstraints1);
		
		jbCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
		jbCancel.setText("Cancel");
		jbCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				jbCancelActionPerformed(evt);
			}
		});
		
		gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		getContentPane().add(jbCancel, gridBagConstraints1);
		
		// pack sizes the frame from the preferred sizes set above, so resizing changes must go
		// before this call.
		pack();
	}

	/**
	 * Nothing is written unless validateFields returns an empty report; on any failure every
	 * message is shown at once, and slAdjust keeps the values whose setters did succeed until the
	 * next attempt overwrites them.
	 */
	private void jbSaveActionPerformed(ActionEvent evt)
	{
	    String status = validateFields();
	    
        if(status.equals(""))
        {
            // The frame stays open after saving, and only Cancel or the close button dismisses it.
            // The next Save takes a fresh adjustment, so it posts its own pair of ledger lines.
            slAdjust.update();
            slAdjust = new SLAdjustment();
        }
        else
        {
            // Messages arrive one per line from validateFields, so they are listed under a single
            // heading line.
            DCSUtils.displayInformationMessage( "The following errors occurred : \n" + status);
        }
	}

	/**
	 * Cancel closes the frame without touching slAdjust, so any values copied in by a failed Save
	 * are simply dropped with the form.
	 */
	private void jbCancelActionPerformed(ActionEvent evt)
	{
		shutUpShop();
	}

	
	/**
	* @param args the command line arguments
	*/
	public static void main(String args[])
	{
		/**
		* Set the Look and Feel
		*/
		JFrame.setDefaultLookAndFeelDecorated(true);
		// These decoration hints apply to frames and dialogs created afterwards, so they must run
		// before the JFrame below is built.
		JDialog.setDefaultLookAndFeelDecorated(true);
		AlloyLookAndFeel.setProperty("alloy.licenseCode", "YOUR_ALLOY_LICENSE_CODE");
		try
		{
			alloyLnF = new AlloyLookAndFeel();
			// If the look and feel is rejected, its message is printed and the program carries on
			// with the look and feel Swing already had.
			UIManager.setLookAndFeel(alloyLnF);
		}
		catch (javax.swing.UnsupportedLookAndFeelException ex)
		{
			System.out.println(ex.getMessage());
		}

		JFrame frm = new JFrame ("DCS Desktop");
		int inset = 25;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The desktop frame leaves a 25 pixel margin on every side: on a 1920 by 1080 screen the
		// bounds are x 25, y 25, width 1870 and height 1030.
		frm.setBounds(inset, inset, screenSize.width  - inset*2, screenSize.height  - inset*2);

		frm.addWindowListener (new WindowAdapter () {
			public void windowClosing (WindowEvent e) {
				// Closing the outer frame ends the whole process, taking any open internal frames
				// with it.
				System.exit (0);
			}
		});

		// Make a connection to the database //
		try
		{
			// args[0] is required; with no arguments it throws ArrayIndexOutOfBoundsException,
			// which the catch below handles like any connection failure, logging it and returning
			// before any window is shown.
			Configuration.create("C:\\dcs-java\\config.ini");
			DBConnection.newConnection(args[0]);
		}
		catch (Exception e)
		{
			Helper.errorMessageLogged( null, e, "Database Connection Failed");
			return;
		}

		JDesktopPane desktop = new JDesktopPane ();

		ImageIcon icon = new ImageIcon("C:/DCS-JAVA/Images/DEFAULT.JPG");
		JLabel l = new JLabel(icon);
		l.setBounds(0,0,icon.getIconWidth(),icon.getIconHeight());
		// The background label goes on layer Integer.MIN_VALUE, the lowest possible, so internal
		// frames added on the default layer paint above it.
		desktop.add(l, new Integer(Integer.MIN_VALUE));

		// The no-argument constructor is used here, so both sides start with no customer and
		// today's dates.
		JInternalFrame x = new ifrmSLAdjustment();
		x.setVisible(true);
		desktop.add(x);


		frm.setContentPane (desktop);
		frm.setVisible (true);
	}

	/**
	 * setClosed can be vetoed by a listener; the veto is swallowed, so the frame then stays open
	 * with no message to the user.
	 */
	private void shutUpShop()
	{
		try
		{
			this.setClosed(true);
		}
		catch(PropertyVetoException pve)
		{

		}
	}

	/**
	 * Copies each form value into slAdjust in turn and returns one message line per failed step,
	 * or an empty string when all seven steps succeed. The steps do not depend on one another, so
	 * a failure in one still lets the remaining values be stored.
	 */
	private String validateFields()
	{
	    String status = "";
	    
	    try
	    {
	        // new BigDecimal rejects empty text and anything that is not a plain decimal number,
	        // which lands in the NumberFormatException branch; a negative value parses and is
	        // stored as it stands.
	        slAdjust.setAmount( new BigDecimal( jftAmount.getText() ));
	    }
	    catch(NumberFormatException nfe)
	    {
	        status = status + "Amount must be a number" + "\n";
	    }
	    
	    try
	    {
	        // Account code and depot both come from the same customer lookup, so a
	        // NullPointerException here is normally matched by another at the depot step, giving
	        // two message lines for one missing credit customer.
	        slAdjust.setCreditAccountCode( beanCreditSearch.getCustomer().getCod() );
	    }
	    catch(NullPointerException npe)
	    {
	        status = status + "Credit Account must be a valid customer code." + "\n";
	    }
	    
	    try
	    {
	        // Only a NullPointerException from reading or storing the date is reported; any other
	        // exception from this step is not caught here and leaves validation early.
	        slAdjust.setCreditDate( beanCreditDate.getDate() );
	    }
	    catch(NullPointerException npe)
	    {
	        status = status + "Credit Date must be a valid date" + "\n";
	    }

	    try
	    {
	        slAdjust.setCreditDepot( beanCreditSearch.getCustomer().getDepot() );
	    }
	    catch(NullPointerException npe)
	    {
	        status = status + "Credit Depot must be a valid depot" + "\n";
	    }

	    try
	    {
	        // The debit steps mirror the credit ones, so one missing debit customer likewise
	        // yields both an account line and a depot line.
	        slAdjust.setDebitAccountCode( beanDebitSearch.getCustomer().getCod() );
	    }
	    catch(NullPointerException npe)
	    {
	        status = status + "Debit Account must be a valid customer code." + "\n";
	    }
	    
	    try
	    {
	        slAdjust.setDebitDate( beanDebitDate.getDate() );
	    }
	    catch(NullPointerException npe)
	    {
	        status = status + "Debit Date must be a number" + "\n";
	    }
	    
	    try
	    {
	        slAdjust.setDebitDepot( beanDebitSearch.getCustomer().getDepot() );
	    }
	    catch(NullPointerException npe)
	    {
	        status = status + "Debit Depot must be a valid depot" + "\n";
	    }
	    
	    // The report is built by appending, so its lines follow the order of the steps above:
	    // amount, credit fields, then debit fields.
	    return status;
	}
}
