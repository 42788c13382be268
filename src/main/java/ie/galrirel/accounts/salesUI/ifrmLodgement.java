/*
 * Swing internal frame for building a lodgement of cash-account transactions into a bank account,
 * or for reviewing one that already exists. The constructor builds the widgets and then takes one
 * of two paths, depending on whether the supplied ProcessLodgement is persistent. The persistent
 * path is a read-only view with fixed totals and a lodgement report. The live path works in steps:
 * choosing a cash account loads the transactions, choosing a bank account enables Lodge, and Lodge
 * completes the process and opens the printed report. The systemInControl flag keeps combo
 * handlers from acting while setup fills the combos. The frame listens to every table model it
 * shows, so any row change recomputes the three totals.
 */
package ie.galrirel.accounts.salesUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.sales.Cash;
import ie.galrirel.accounts.sales.CashAdjustment;
import ie.galrirel.accounts.sales.Lodgement;
import ie.galrirel.accounts.sales.ProcessLodgement;
import ie.galrirel.accounts.sales.Sledger;
import ie.galrirel.accounts.sales.rptCashTransactions;
import ie.galrirel.accounts.sales.rptLodgement;
import ie.galrirel.beans.AbstractReportable;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.PanelReportIcons;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.TooManyListenersException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class ifrmLodgement extends DCSInternalFrame implements TableModelListener
{
	//	Set up Report icons
	private Reportable reportable = new MyReportable();

	/**
	 * Cash-account choices; setupPage puts a "**Please Select" prompt with a null shadow at index
	 * 0, which the cash handler ignores.
	 */
	private DCSComboBoxModel thisCashAccountCBM = null;
	/**
	 * Bank-account choices, also with the prompt at index 0; each real entry's shadow is a
	 * BankComboItem.
	 */
	private DCSComboBoxModel thisBankAccountCBM = null;
	private DCSComboBoxModel thisPaymentTypeCBM = null;
	/**
	 * The process behind the page: it supplies every table model and total, and it takes the cash,
	 * bank, type and reference settings before completeProcess performs the lodgement.
	 */
	private ProcessLodgement myLodgement = null;
	/**
	 * True from construction until the end of the constructor, so selection events fired while
	 * setupPage installs models and initial selections do not push values into the process.
	 */
	private boolean systemInControl = true;
	private DCSTableModel myAdjustmentTM = null;
	private DCSTableModel myCustomerAdjustmentTM = null;
	private rptLodgement myReport = null;

	/**
	 * Shadow codes for the payment-method combo; the selected code is passed to setLodgementType.
	 */
	private static final String PAYMENT_TYPE_CASH = "C";
	private static final String PAYMENT_TYPE_SMARTCARD = "S";
	private static final String ALL_PAYMENT_TYPES = "A";

	/**
	 * Key used by reuseFrame and getStringKey, so at most one frame is looked up under this name.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.salesUI.ifrmLodgement" ;

	/**
	 * Shared report instance; its table model is swapped when a cash account is chosen, and
	 * CashTransactionsReportable always returns this same object.
	 */
	private rptCashTransactions cashTransactionsReport = new rptCashTransactions();
	private Reportable cashTransactionsReportable = new CashTransactionsReportable();
	private JButton butCancel;
	private JButton butLodgement;
	private JComboBox cboBankAcc;
	private JComboBox cboCashAcc;
	private JComboBox cboPaymentMethods;
	private JFormattedTextField ftxAdj;
	private JFormattedTextField ftxTotal;
	private JFormattedTextField ftxTrans;
	private JLabel jLabel1;
	private JTabbedPane jTabbedPane1;
	private JLabel lblAdjustments;
	private JLabel lblBankAcc;
	private JLabel lblCashAcc;
	private JLabel lblEquals;
	private JLabel lblPaymentMethod;
	private JLabel lblPlus2;
	private JLabel lblTotal;
	private JLabel lblTransactions;
	private PanelDetailsTable panelAdjustments;
	private JPanel panelControls;
	private JPanel panelFooter;
	private JPanel panelHeader;
	private PanelReportIcons panelReportIcons;
	private JPanel panelTotals;
	private JScrollPane srlTrans;
	private JPanel tabAdj;
	private JPanel tabTransactions;
	private JTable tblTransactions;
	private JTextField txtReference;
	
	/**
	 * Order matters: initComponents must create the widgets before either setup path touches them,
	 * and systemInControl is cleared only after setup so the setup's own combo events are ignored.
	 * The report icons start disabled in initComponents and are enabled here.
	 */
	private ifrmLodgement(ProcessLodgement process)
	{
		initComponents();

		myLodgement = process;

		if (myLodgement.isPersistent() )
		{						 
			setupPagePersistent();
		}
		else
		{		
			setupPage();
		}

		systemInControl = false;
		panelReportIcons.setEnabled(true);
		//	Set the Size of the frame
		this.setSize(700, 600);
	}

	/**
	 * When a frame is already registered under PAGENAME, that frame is returned unchanged and the
	 * process argument is not used; the process only reaches a newly built frame.
	 */
	public static ifrmLodgement newIFrame(ProcessLodgement process)	    
	{
		ifrmLodgement ifrm = (ifrmLodgement)reuseFrame(PAGENAME);
		if (ifrm == null)
		{
			ifrm = new ifrmLodgement(process);
		}
		return ifrm;
	}

	public String getStringKey()
	{
		return PAGENAME;
	}

	public String getMenuName()
	{
		return "Lodgements";
	}

	
	/**
	 * Read-only view of an existing lodgement: header, bank selection and Lodge are hidden, and
	 * adjustments cannot be edited. The report source is set twice; the call at the end wins, so
	 * the icons print myReport rather than the cash-transactions report.
	 */
	private void setupPagePersistent()
	{

		panelHeader.setVisible(false);
		lblBankAcc.setVisible(false) ;
		cboBankAcc.setVisible(false) ;
		butLodgement.setVisible(false) ;
		panelReportIcons.setReportSource(cashTransactionsReportable);
		panelAdjustments.setEditable(false);

		setupTables();

		// Totals are shown straight from the process here, because no cash-account change will
		// trigger displayTotals in this mode.
		ftxTrans.setValue(myLodgement.getTransactionTotal());
		ftxAdj.setValue(myLodgement.getAdjustmentTotal());
		ftxTotal.setValue(myLodgement.getGrandTotal());
		myReport = new rptLodgement();
		// Both reports read the lodgement header's table model, so they list the same rows.
		myReport.setTableModel(myLodgement.getLodgementHeader().getLodgementTM());
		cashTransactionsReport.setTableModel(myLodgement.getLodgementHeader().getLodgementTM());
		myReport.addProperty("Cash Nominal",myLodgement.getSledgerCashNominal());

		Lodgement item = myLodgement.getLodgementHeader();
		//	Add some page level items
		myReport.addProperty( "Lodgement Number", new Integer(   item.getCod() ));
		myReport.addProperty( "Depot Name", 	  Depot.getDescription(new Short( item.getLocation() )));
		myReport.addProperty( "Batch Number", 	  new Integer(  item.getBatch() ));
		myReport.addProperty( "Operator", 		  Operator.getOperatorName( item.getOperator() ));		

		panelReportIcons.setReportSource(reportable);
	}
	

	
	/**
	 * Fills the three combos for a new lodgement. systemInControl is still true, so
	 * setSelectedIndex(0) and the payment-type preselection do not reach the process. The payment
	 * type starts at the lodgement's current type, for example "C" selects "Cash/Cheque".
	 */
	private void setupPage()
	{
		thisCashAccountCBM = Nominal.getCashAccounts();
		thisCashAccountCBM.insertElementAt("**Please Select", null, 0); // Prompt
		cboCashAcc.setModel(thisCashAccountCBM);
		cboCashAcc.setSelectedIndex(0);

		thisBankAccountCBM = getBankAccounts();
		thisBankAccountCBM.insertElementAt("**Please Select", null, 0); // Prompt
		cboBankAcc.setModel(thisBankAccountCBM);
		cboBankAcc.setSelectedIndex(0);

		thisPaymentTypeCBM = new DCSComboBoxModel();
		thisPaymentTypeCBM.addElement("All", ALL_PAYMENT_TYPES);
		thisPaymentTypeCBM.addElement("Cash/Cheque", PAYMENT_TYPE_CASH);
		thisPaymentTypeCBM.addElement("SMARTCARD", PAYMENT_TYPE_SMARTCARD);
		cboPaymentMethods.setModel(thisPaymentTypeCBM);
		thisPaymentTypeCBM.setSelectedViaShadow(myLodgement.getLodgementType());

		setupTables();

	}

	/**
	 * Registers this frame on the transaction, adjustment and customer-adjustment models, so
	 * tableChanged refreshes the totals whenever any of them changes. The column spec passed to
	 * fixTable differs between the persistent and live transaction tables.
	 */
	private void setupTables()
	{
		tblTransactions.setModel(myLodgement.getTransactionTM());
		tblTransactions.getModel().addTableModelListener(this);

		if (myLodgement.isPersistent() )
		{
			Helper.fixTable(tblTransactions, "1=60");
		}
		else
		{
			Helper.fixTable(tblTransactions, "2=60");
		}

		myAdjustmentTM = myLodgement.getAdjustmentTM();
		panelAdjustments.setModel(myAdjustmentTM);		
		myAdjustmentTM.addTableModelListener(this);
		myAdjustmentTM.setColumnEditable(0);
		Helper.fixTable(panelAdjustments.getTable(), "1=60");

		myCustomerAdjustmentTM = myLodgement.getCustomerAdjustmentTM();
		// The customer-adjustment model is not placed in a visible table here, but it is still
		// listened to so that its changes alter the totals.
		myCustomerAdjustmentTM.addTableModelListener(this);
		myCustomerAdjustmentTM.setColumnEditable(0);		
	}

	/**
	 * Enabling only opens the bank-account label and combo; Lodge is switched on later by
	 * cboBankAccActionPerformed once a real bank account is picked. Disabling also turns Lodge
	 * off.
	 */
	private void enableFooter(boolean enable)
	{
		lblBankAcc.setEnabled(enable);
		cboBankAcc.setEnabled(enable);
		if (! enable )
		{
			butLodgement.setEnabled(enable);
		}
	}

	/**
	 * The dialog edits a fresh CashAdjustment. Only on OK are its nominal, description and amount
	 * copied into a new Cash stamped with the current date and time and handed to the process. The
	 * cursor is reset whether or not OK was clicked.
	 */
	private void handleNewAdjustment()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		CashAdjustment newCA = new CashAdjustment();
		dlgCashAdjustment item = new dlgCashAdjustment(Helper.getMasterFrame(), true, newCA);
		item.showMe(this);
		if (item.okClicked())
		{
			//	Copy details to a Cash item
			Cash newItem = new Cash();
			newItem.setDat( new Date() );
			newItem.setTim( new Date() );
			newItem.setAmount(newCA.getAmount());
			newItem.setDescription( newCA.getDescription() );
			newItem.setNominal( newCA.getNominal() );
			myLodgement.addAdjustment(newItem);  			
		}

		setCursor(Cursor.getDefaultCursor());
	}

	
	/**
	 * The Cash behind the selected row is taken from the shadow of column 0, and its fields are
	 * copied into a separate CashAdjustment, so Cancel leaves the original untouched. On OK the
	 * values are written back and saved at once. Columns 3 and 4 are then updated so the visible
	 * description and amount match, and the resulting model event refreshes the totals.
	 */
	private void handleEditAdjustment()
	{
		int editRow = panelAdjustments.getSelectedRow();
		Cash origItem = (Cash)myAdjustmentTM.getShadowValueAt( panelAdjustments.getSelectedRow() , 0);
		CashAdjustment editCA = new CashAdjustment();
		editCA.setNominal( origItem.getNominal() );
		editCA.setDescription( origItem.getDescription() );
		editCA.setAmount( origItem.getAmount() );
		dlgCashAdjustment dlg = new dlgCashAdjustment(Helper.getMasterFrame(), true, editCA);
		dlg.showMe(this);
		if (dlg.okClicked())
		{
			origItem.setNominal( editCA.getNominal() );
			origItem.setDescription( editCA.getDescription() );
			origItem.setAmount( editCA.getAmount() );
			try
			{
				origItem.save();
			}
			catch (Throwable ex)
			{
				// A save failure surfaces as an unchecked JDataRuntimeException, and the table
				// cells are then left as they were.
				throw new JDataRuntimeException("Error updating Cash Adjustment", ex);			    
			}
			myAdjustmentTM.setValueAt(origItem.getDescription(), editRow, 3);
			myAdjustmentTM.setValueAt(origItem.getAmount(), editRow, 4);
		}
	}

	private void handleDeleteAdjustment()
	{
		//	Yes if yes (== 0)
		int answer = JOptionPane.showConfirmDialog( this, "Are you sure you wish to delete this item?"
				, "Delete Adjustment", 
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		// Any answer other than Yes, including closing the dialog, keeps the row.
		if (answer != JOptionPane.YES_OPTION )
		{
			return;
		}

		int deleteRow = panelAdjustments.getSelectedRow();
		// Removing the row fires a model event, which recomputes the totals through tableChanged.
		myAdjustmentTM.removeDataRow(deleteRow);
	}

	/**
	 * Reads all three totals from the process rather than summing the tables here, so the
	 * displayed figures always match what the process will lodge.
	 */
	private void displayTotals()
	{
		ftxTrans.setValue(myLodgement.getTransactionTotal());
		ftxAdj.setValue(myLodgement.getAdjustmentTotal());
		ftxTotal.setValue(myLodgement.getGrandTotal());
	}

	
	/**
	 * A blank reference only triggers a warning. Answering Yes lodges anyway, while No or closing
	 * the dialog does nothing.
	 */
	private void handleLodge()
	{	    
		if ( txtReference.getText() == null || txtReference.getText().length() == 0 )
		{
			if (JOptionPane.showConfirmDialog(Helper.getMasterFrame()
					, "Please note that the reference for this lodgement is blank!\nDo you wish to continue?"
					, "Reference is blank!"
					, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
				lodge();
			}
		}
		else
		{
			lodge();
		}
	}

	/**
	 * The reference must be set before completeProcess so that it is part of the lodgement.
	 * Afterwards the still-selected cash account is applied to the process again, the totals are
	 * redisplayed, and the reference field is cleared for the next lodgement. The report is built
	 * from the returned lodgement number and opened in this frame's desktop pane.
	 */
	private void lodge()
	{	    
		String typ = (String) thisPaymentTypeCBM.getSelectedShadow();
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		myLodgement.setReference(txtReference.getText());
		Integer lodgementNumber = myLodgement.completeProcess();
		myLodgement.setCashNominal((String) thisCashAccountCBM.getSelectedShadow());
		enableFooter(true);
		txtReference.setText("");
		displayTotals();
		rptLodgement rpt = new rptLodgement(lodgementNumber.intValue(), myLodgement);
		ifrmOptionsReportHandler reportThis = new ifrmOptionsReportHandler(rpt);
		reportThis.showMe(getDesktopPane());

		setCursor(Cursor.getDefaultCursor());
	}

	
	/**
	 * Index 0 is the prompt row, so selecting it does nothing. The real work is queued with
	 * invokeLater, which lets the combo's action event finish first. That work sets the cash
	 * nominal, opens the footer, shows totals, allows adjustments, and points the
	 * cash-transactions report at the transaction model. A fresh reportable is then installed so
	 * the report icons use it.
	 */
	private void handleCashAccChange()
	{
		if (! systemInControl)
		{
			if (cboCashAcc.getSelectedIndex() == 0)
			{
				return;
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					myLodgement.setCashNominal((String) thisCashAccountCBM.getSelectedShadow());
					enableFooter(true);
					displayTotals();
					panelAdjustments.setEditable(true);
					cashTransactionsReport.setTableModel(myLodgement.getTransactionTM());
					setCursor(Cursor.getDefaultCursor());
					panelReportIcons.setEnabled(true);
					cashTransactionsReportable = new CashTransactionsReportable();
					panelReportIcons.setReportSource(cashTransactionsReportable);
				}
			});
		}
	}
	
	/**
	 * Always returns the shared cashTransactionsReport, so later setTableModel calls on that
	 * report are reflected when it is printed.
	 */
	private class CashTransactionsReportable extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			return cashTransactionsReport;
		}
	}

	/**
	 * Starts a customer adjustment dated with the system operating date and a zero amount. It
	 * reaches the process only when the dialog returns RET_OK.
	 */
	private void handleNewCustAdjustment()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Sledger newItem =  new Sledger();
		newItem.setDat(SystemInfo.getOperatingDate());
		newItem.setAmount( BigDecimal.valueOf(0));
		dlgCustomerCashAdjustment dlg = new dlgCustomerCashAdjustment( newItem );
		dlg.showMe(this);
		if ( dlg.getReturnStatus() == dlgCustomerCashAdjustment.RET_OK )
		{
			myLodgement.addCustomerAdjustment(newItem);
		}
		setCursor(Cursor.getDefaultCursor());	    
	}

	/**
	 * This method is called from within the constructor to initialize the
	 * form.	 
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		panelHeader = new JPanel();
		lblCashAcc = new JLabel();
		cboCashAcc = new JComboBox<>();
		lblPaymentMethod = new JLabel();
		cboPaymentMethods = new JComboBox<>();
		jTabbedPane1 = new JTabbedPane();
		tabTransactions = new JPanel();
		srlTrans = new JScrollPane();
		tblTransactions = new JTable();
		tabAdj = new JPanel();
		panelAdjustments = new PanelDetailsTable();
		panelFooter = new JPanel();
		panelTotals = new JPanel();
		lblTransactions = new JLabel();
		// The three totals use a two-decimal BigDecimal format and are read-only displays.
		ftxTrans = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		lblEquals = new JLabel();
		ftxTotal = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		lblTotal = new JLabel();
		ftxAdj = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
		lblAdjustments = new JLabel();
		lblPlus2 = new JLabel();
		panelControls = new JPanel();
		lblBankAcc = new JLabel();
		cboBankAcc = new JComboBox<>();
		butLodgement = new JButton();
		butCancel = new JButton();
		jLabel1 = new JLabel();
		txtReference = new JTextField();
		panelReportIcons = new PanelReportIcons();

		getContentPane().setLayout(new GridBagLayout());

		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Lodgement");
		setMinimumSize(new Dimension(700, 700));
		setPreferredSize(new Dimension(700, 700));
		panelHeader.setLayout(new GridBagLayout());

		lblCashAcc.setFont(new Font("Dialog", 0, 11));
		lblCashAcc.setText("Cash Account");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelHeader.add(lblCashAcc, gridBagConstraints);

		cboCashAcc.setFont(new Font("Dialog", 0, 11));
		cboCashAcc.setMinimumSize(new Dimension(140, 21));
		cboCashAcc.setPreferredSize(new Dimension(140, 21));
		cboCashAcc.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cboCashAccActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelHeader.add(cboCashAcc, gridBagConstraints);

		lblPaymentMethod.setFont(new Font("Dialog", 0, 11));
		lblPaymentMethod.setText("Payment Method");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(0, 20, 0, 0);
		panelHeader.add(lblPaymentMethod, gridBagConstraints);

		cboPaymentMethods.setFont(new Font("Dialog", 0, 11));
		cboPaymentMethods.setMinimumSize(new Dimension(140, 21));
		cboPaymentMethods.setPreferredSize(new Dimension(140, 21));
		cboPaymentMethods.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				cboPaymentMethodsItemStateChanged(evt);
			}
		});
		cboPaymentMethods.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				cboPaymentMethodsPropertyChange(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		panelHeader.add(cboPaymentMethods, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(10, 0, 10, 0);
		getContentPane().add(panelHeader, gridBagConstraints);

		jTabbedPane1.setFont(new Font("Dialog", 0, 11));
		tabTransactions.setLayout(new GridBagLayout());

		// Placeholder model only; setupTables replaces it with the process's transaction model.
		tblTransactions.setModel(new DefaultTableModel(new Object [][] {
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null},
				{null, null, null, null}
		},
		new String [] {
				"Title 1", "Title 2", "Title 3", "Title 4"
		}
				));
		srlTrans.setViewportView(tblTransactions);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		tabTransactions.add(srlTrans, gridBagConstraints);

		jTabbedPane1.addTab("Transaction", tabTransactions);

		tabAdj.setLayout(new GridBagLayout());

		// Delete is hidden and editing is off; handleCashAccChange turns editing on in the live
		// view, while the persistent view keeps it off.
		panelAdjustments.setDeleteVisible(false);
		panelAdjustments.setEditable(false);
		panelAdjustments.setModel(new DefaultTableModel(new Object [][] {
		},
		new String [] {
				" "
		}
				));
		// addActionListener declares TooManyListenersException, so the panel accepts one listener;
		// if registration fails, the stack trace is printed and the panel sends no NEW/EDIT/DELETE
		// commands here.
		try
		{
			panelAdjustments.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					panelAdjustmentsActionPerformed(evt);
				}
			});
		}
		catch (TooManyListenersException e1)
		{
			e1.printStackTrace();
		}

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(5, 5, 5, 5);
		tabAdj.add(panelAdjustments, gridBagConstraints);

		jTabbedPane1.addTab("Adjustment", tabAdj);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(jTabbedPane1, gridBagConstraints);

		panelFooter.setLayout(new GridBagLayout());

		panelFooter.setMinimumSize(new Dimension(40, 80));
		panelFooter.setPreferredSize(new Dimension(155, 80));
		panelTotals.setLayout(new GridBagLayout());

		lblTransactions.setFont(new Font("Dialog", 0, 11));
		lblTransactions.setText("Transactions");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
		gridBagConstraints.insets = new Insets(0, 7, 0, 0);
		panelTotals.add(lblTransactions, gridBagConstraints);

		// Totals row reads left to right as transactions (x 0) + adjustments (x 2) = total (x 7),
		// with labels in row 0 above each field.
		ftxTrans.setBackground(new Color(255, 255, 204));
		ftxTrans.setEditable(false);
		ftxTrans.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxTrans.setFont(new Font("Dialog", 0, 11));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.7;
		gridBagConstraints.insets = new Insets(0, 7, 0, 0);
		panelTotals.add(ftxTrans, gridBagConstraints);

		lblEquals.setFont(new Font("Dialog", 0, 11));
		lblEquals.setText("=");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 6;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 20, 0, 20);
		panelTotals.add(lblEquals, gridBagConstraints);

		ftxTotal.setBackground(new Color(255, 255, 204));
		ftxTotal.setEditable(false);
		ftxTotal.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxTotal.setFont(new Font("Dialog", 0, 11));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 7);
		panelTotals.add(ftxTotal, gridBagConstraints);

		lblTotal.setFont(new Font("Dialog", 0, 11));
		lblTotal.setText("Total");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 7;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
		panelTotals.add(lblTotal, gridBagConstraints);

		ftxAdj.setBackground(new Color(255, 255, 204));
		ftxAdj.setEditable(false);
		ftxAdj.setHorizontalAlignment(SwingConstants.RIGHT);
		ftxAdj.setFont(new Font("Dialog", 0, 11));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.7;
		panelTotals.add(ftxAdj, gridBagConstraints);

		lblAdjustments.setFont(new Font("Dialog", 0, 11));
		lblAdjustments.setText("Adjustments");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.SOUTHWEST;
		panelTotals.add(lblAdjustments, gridBagConstraints);

		lblPlus2.setFont(new Font("Dialog", 0, 11));
		lblPlus2.setText("+");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(0, 20, 0, 20);
		panelTotals.add(lblPlus2, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		panelFooter.add(panelTotals, gridBagConstraints);

		panelControls.setLayout(new GridBagLayout());

		lblBankAcc.setFont(new Font("Dialog", 0, 11));
		lblBankAcc.setText("Bank Account");
		lblBankAcc.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 7);
		panelControls.add(lblBankAcc, gridBagConstraints);

		cboBankAcc.setFont(new Font("Dialog", 0, 11));
		cboBankAcc.setEnabled(false);
		cboBankAcc.setMinimumSize(new Dimension(180, 20));
		cboBankAcc.setPreferredSize(new Dimension(180, 20));
		cboBankAcc.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				cboBankAccActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		panelControls.add(cboBankAcc, gridBagConstraints);

		butLodgement.setFont(new Font("Dialog", 0, 11));
		butLodgement.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/lodge.png"))); // NOI18N
		butLodgement.setText("Lodge");
		butLodgement.setEnabled(false);
		butLodgement.setMaximumSize(new Dimension(100, 20));
		butLodgement.setMinimumSize(new Dimension(100, 20));
		butLodgement.setPreferredSize(new Dimension(100, 20));
		butLodgement.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				butLodgementActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 7);
		panelControls.add(butLodgement, gridBagConstraints);

		butCancel.setFont(new Font("Dialog", 0, 11));
		butCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png"))); // NOI18N
		butCancel.setText("Cancel");
		butCancel.setMaximumSize(new Dimension(100, 20));
		butCancel.setMinimumSize(new Dimension(100, 20));
		butCancel.setPreferredSize(new Dimension(100, 20));
		butCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				butCancelActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 5;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new Insets(0, 0, 0, 7);
		panelControls.add(butCancel, gridBagConstraints);

		jLabel1.setText("Reference");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panelControls.add(jLabel1, gridBagConstraints);

		txtReference.setColumns(10);
		txtReference.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		panelControls.add(txtReference, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.SOUTH;
		gridBagConstraints.insets = new Insets(10, 0, 5, 0);
		panelFooter.add(panelControls, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		getContentPane().add(panelFooter, gridBagConstraints);

		panelReportIcons.setEnabled(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		getContentPane().add(panelReportIcons, gridBagConstraints);

		pack();
	}//GEN-END:initComponents

	/**
	 * An item listener fires for both the deselected and the selected entry, so only SELECTED
	 * acts, once per change. The selected shadow code ("A", "C" or "S") becomes the lodgement
	 * type, and the totals are redisplayed for that filter.
	 */
	private void cboPaymentMethodsItemStateChanged(ItemEvent evt)//GEN-FIRST:event_cboPaymentMethodsItemStateChanged
	{//GEN-HEADEREND:event_cboPaymentMethodsItemStateChanged
		if (! systemInControl )
		{
			if ( evt.getStateChange() == ItemEvent.SELECTED )
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				myLodgement.setLodgementType((String) thisPaymentTypeCBM.getSelectedShadow());
				enableFooter(true);
				displayTotals();
				setCursor(Cursor.getDefaultCursor());
			}
		}
	}//GEN-LAST:event_cboPaymentMethodsItemStateChanged

	/**
	 * Dispatches the adjustments panel's action commands; any command other than NEW, EDIT or
	 * DELETE is ignored.
	 */
	private void panelAdjustmentsActionPerformed(ActionEvent evt)//GEN-FIRST:event_panelAdjustmentsActionPerformed
	{//GEN-HEADEREND:event_panelAdjustmentsActionPerformed
		String e = evt.getActionCommand();
		if (e.equals("NEW"))
		{
			handleNewAdjustment();
		}
		if (e.equals("EDIT"))
		{
			handleEditAdjustment();
		}
		if (e.equals("DELETE"))
		{
			handleDeleteAdjustment();
		}
	}//GEN-LAST:event_panelAdjustmentsActionPerformed

	
	private class MyReportable extends AbstractReportable
	{
		public DCSReportJfree8 getReport()
		{
			return myReport;
		}
	}
	
	private void cboPaymentMethodsPropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_cboPaymentMethodsPropertyChange
	{//GEN-HEADEREND:event_cboPaymentMethodsPropertyChange
		if (! evt.getPropertyName().equals("model"))
		{
			return;
		}
	}//GEN-LAST:event_cboPaymentMethodsPropertyChange

	/**
	 * Closes the frame without lodging anything.
	 */
	private void butCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_butCancelActionPerformed
	{//GEN-HEADEREND:event_butCancelActionPerformed
		this.dispose();
	}//GEN-LAST:event_butCancelActionPerformed

	private void butLodgementActionPerformed(ActionEvent evt)//GEN-FIRST:event_butLodgementActionPerformed
	{//GEN-HEADEREND:event_butLodgementActionPerformed
		handleLodge();
	}//GEN-LAST:event_butLodgementActionPerformed

	/**
	 * Index 0 is the prompt. For a real account, the BankComboItem shadow's code becomes the bank
	 * nominal, and Lodge and the reference field are enabled together. Returning to the prompt
	 * disables both but leaves the last bank nominal in the process.
	 */
	private void cboBankAccActionPerformed(ActionEvent evt)//GEN-FIRST:event_cboBankAccActionPerformed
	{//GEN-HEADEREND:event_cboBankAccActionPerformed
		if (cboBankAcc.getSelectedIndex() > 0 )
		{
			BankComboItem item = (BankComboItem) thisBankAccountCBM.getSelectedShadow();
			myLodgement.setBankNominal(item.code);
			butLodgement.setEnabled(true);
			txtReference.setEnabled(true);
		}
		else
		{
			butLodgement.setEnabled(false);
			txtReference.setEnabled(false);
		}
	}//GEN-LAST:event_cboBankAccActionPerformed

	/**
	 * Lists bank accounts joined to nominal codes whose leafs column is 0. Each row is shown as
	 * "code - description" and ordered by that text (column 2). Every row's shadow is a
	 * BankComboItem holding the code. A query failure is printed and rethrown as
	 * JDataRuntimeException. The result set is closed in finally, and errors from closing are
	 * ignored.
	 */
	private DCSComboBoxModel getBankAccounts()
	{      
		String sql = "select BA.cod,BA.cod || ' - ' || NOM.description"
			+ " from bank_accounts BA , nominal NOM where BA.cod = NOM.cod and NOM.leafs = 0 ";
		DCSComboBoxModel	dm = new DCSComboBoxModel();
		ResultSet r = null;
		try
		{
			r = Helper.executeQuery(sql + " order by 2");
			while(r.next())
			{
				//		setup the combo item
				BankComboItem item = new BankComboItem();
				item.code = r.getString(1);
				item.isBankAcc = false;
				// add the item
				dm.addElement(r.getString(2), item);
			}    		    		
		}
		catch (SQLException e)
		{
			System.out.println(e.getMessage());
			throw new JDataRuntimeException("Error loading combo", e);
		}
		finally
		{
			if (null != r)
			{
				try
				{
					r.close();
				}
				catch (SQLException e)
				{
				}
			}
		}
		return dm;    
	}

	/**
	 * Shadow object for bank-combo entries; the outer class reads its private code field directly
	 * because it is nested.
	 */
	public static class BankComboItem
	{
		private String code;
		private boolean isBankAcc;
	}

	private void cboCashAccActionPerformed(ActionEvent evt)//GEN-FIRST:event_cboCashAccActionPerformed
	{//GEN-HEADEREND:event_cboCashAccActionPerformed
		handleCashAccChange();
	}//GEN-LAST:event_cboCashAccActionPerformed


	// TableModelListener method    
	public void tableChanged(TableModelEvent e)
	{
		// Any insert, update or delete in a listened model recomputes all three totals; the
		// event's own details are not used.
		displayTotals();
	}

}
