/*
 * Swing panel for step two of a bank reconciliation wizard: read-only statement details (account,
 * date, opening and closing balance, cleared and remaining totals) sit above a sortable table of
 * nominal transactions. It takes values in through its own propertyChange and setters, and it
 * reports user actions outward by firing named property changes such as "transaction",
 * "newTransaction", "update", "bankReconciliation", "loadUnclearedTransactions",
 * "previewBankReconciliation", "applyBankReconciliationChanges" and "removeTransaction". The
 * review modes enable the account combo and add a reconciliation combo and three buttons. A
 * loading flag keeps combo fills from firing selections. The constructor has to build the
 * generated components before the transaction actions and review parts attach to them.
 */
package ie.galrirel.accounts.nominalUI.bankrec.wizard.ui;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominal.bankrec.BankRec;
import ie.galrirel.accounts.nominal.bankrec.BankRecOmniCombo;
import ie.galrirel.accounts.nominalUI.dlgJournalNLDetail;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.BankReconciliationWizard;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.ChangeBankAccountAction;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.DeleteTransactionAction;
import ie.galrirel.accounts.nominalUI.ifrmExpense;
import ie.galrirel.accounts.purchases.ProcessPurchasePaymentBatch;
import ie.galrirel.accounts.purchasesUI.ifrmSupplierPayment;
import ie.galrirel.accounts.sales.ProcessPaymentBatch;
import ie.galrirel.accounts.salesUI.ifrmCustomerPayment;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.SelectAllTableCellEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * As a listener it accepts statement values keyed by property name; as a bean it fires its own
 * events to whatever is registered through addPropertyChangeListener.
 */
public class BankReconciliationWizardStep2Panel extends JPanel implements PropertyChangeListener
{
	/**
	 * The wizard mode (BankReconciliationWizard.NORMAL_MODE, REVIEW_MODE, NORMAL_SIMPLE_MODE or
	 * REVIEW_SIMPLE_MODE); the transaction actions read it to tell which cleared flag applies.
	 */
	public int mode = BankReconciliationWizard.NORMAL_MODE;

	/** Creates new form BankReconciliationWizardStep2Panel */
	public BankReconciliationWizardStep2Panel()
	{
		this( BankReconciliationWizard.NORMAL_MODE );
	}

	/**
	 * The review modes add the choice of an existing reconciliation and the buttons to load
	 * uncleared transactions, preview and apply the changes.
	 */
	public BankReconciliationWizardStep2Panel( int mode )
	{
		// Set first, because isReviewMode and the actions created in initTransactionActions both
		// read it.
		this.mode = mode;
		initComponents();
		// Must follow initComponents, since it attaches listeners to the table created there.
		initTransactionActions();
		// The review parts are added into jPanel1 and bottom, which exist only after
		// initComponents.
		if ( isReviewMode() )
			initReviewComponents();
		// With a sorter, view rows and model rows differ, which is why getSelectedTransactions
		// converts indexes; JTable builds a fresh sorter on each later setModel.
		table.setAutoCreateRowSorter( true );
		// Without a connection the account combo keeps its default model, so init must be called
		// later before any code casts that model to DCSComboBoxModel.
		if ( DBConnection.isConnected() )
			init();
	}

	public void init()
	{
		// The casts to DCSComboBoxModel elsewhere in the class depend on this model type.
		bankAccounts.setModel( BankAccounts.getBankAccounts() );
	}

	public JTable getTable()
	{
		return table;
	}

	/**
	 * Precondition: the model is a BeanTableModel of NominalTransaction beans with at least six
	 * columns, since column 5 is indexed here and the listener casts the model.
	 */
	public void setModel( TableModel model )
	{
		table.setModel( model );

		table.getColumnModel().getColumn( 0 ).setPreferredWidth( 75 );
		table.getColumnModel().getColumn( 1 ).setPreferredWidth( 95 );
		table.getColumnModel().getColumn( 2 ).setPreferredWidth( 95 );
		table.getColumnModel().getColumn( 3 ).setPreferredWidth( 225 );
		table.getColumnModel().getColumn( 4 ).setPreferredWidth( 75 );

		// Column 5 is the only column given a custom editor.
		table.getColumnModel().getColumn( 5 ).setCellEditor( new SelectAllTableCellEditor() );

		// Each call adds a listener to the new model, so a model passed twice gets two listeners
		// and fires "transaction" twice per edit.
		table.getModel().addTableModelListener( new TableModelListener()
		{
			public void tableChanged( TableModelEvent e )
			{
				if ( e.getType() == TableModelEvent.UPDATE )
				{
					// A whole-table change, as from fireTableDataChanged, arrives as UPDATE with
					// last row Integer.MAX_VALUE; this check drops it so no bean lookup runs past
					// the end.
					if ( e.getLastRow() > table.getRowCount() - 1 )
					{
						return;
					}

					// Only the bean at the event's last row is reported, so an update covering
					// rows 2 to 4 fires "transaction" for row 4 alone; the index is a model index,
					// used without conversion.
					NominalTransaction nt = (NominalTransaction)( (BeanTableModel)table.getModel()).getBean( e.getLastRow() );
					firePropertyChange( "transaction", null, nt );
				}
			}
		} );
	}

	public void setOpeningBalance( BigDecimal opening )
	{
		openingBalance.setValue( opening );
	}

	public void setClosingBalance( BigDecimal closing )
	{
		closingBalance.setValue( closing );
	}

	public void setStatementDate( Date date )
	{
		statementDate.setDate( date );
	}

	public void setBankAccount( BankAccounts account )
	{
		// The shadow value is the account code, not the displayed item; setSelectedViaShadow
		// matches on it.
		DCSComboBoxModel model = (DCSComboBoxModel)bankAccounts.getModel();

		// A null model or a null account leaves the current selection unchanged rather than
		// clearing it.
		if ( model == null )
			return;

		if ( account == null )
			return;

		model.setSelectedViaShadow( account.getCod() );
	}

	/**
	 * Dispatches on the property name; names it does not know are ignored, and a value of the
	 * wrong type throws ClassCastException at the cast.
	 */
	public void propertyChange( PropertyChangeEvent e )
	{
		String name = e.getPropertyName();
		Object val = e.getNewValue();

		if ( name.equals( "bankAccount" ) )
		{
			setBankAccount( (BankAccounts)val );
		}
		else if ( name.equals( "closingBalance" ) )
		{
			setClosingBalance( (BigDecimal)val );
		}
		else if ( name.equals( "openingBalance" ) )
		{
			setOpeningBalance( (BigDecimal)val );
		}
		else if ( name.equals( "statementDate" ) )
		{
			setStatementDate( (Date)val );
		}
		else if ( name.equals( "cleared" ) )
		{
			// The "cleared" and "remaining" totals are only displayed here; the panel does not
			// compute them.
			cleared.setValue( (BigDecimal)val );
		}
		else if ( name.equals( "remaining" ) )
		{
			uncleared.setValue( (BigDecimal)val );
		}
	}

	/**
	 * Handles the "Other" menu choice: it builds a journal line in a dialog using the bank
	 * account's currency and hands the line on as "newTransaction".
	 */
	private void handleNew()
	{
		// Check a bank account is selected.
		if ( bankAccounts.getSelectedItem() == null )
		{
			Helper.msgBoxI( this, "Please select a Bank Account", "Bank Account not selected" );
			return;
		}

		// Get the bank account from the selected combo item.
		BankAccounts ba =
				BankAccounts.findbyPK( (String)( (DCSComboBoxModel)bankAccounts.getModel()).getSelectedShadow() );

		// Open the new nominal transaction dialog, passing it the correct currency.
		JournalDetailEntry jnlDetail = new JournalDetailEntry();
		// The dialog edits jnlDetail in place, so the same object is what gets fired below.
		dlgJournalNLDetail newDialog = new dlgJournalNLDetail( jnlDetail,
				ba.getNominal().getCurrency() );
		newDialog.showMe( false );

		// Any other return status, such as cancel, fires nothing and the new entry is dropped.
		if ( newDialog.getReturnStatus() == dlgJournalNLDetail.RET_OK )
		{
			// User clicked Ok - some stuff has changed, fire it down the line.
			firePropertyChange( "newTransaction", null, jnlDetail );
		}
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
	private void initComponents()
	{
		popMnuNew = new JPopupMenu();
		mnuSuppPayment = new JMenuItem();
		mnuCustPayment = new JMenuItem();
		mnuExpensePayment = new JMenuItem();
		mnuOther = new JMenuItem();
		jPanel6 = new JPanel();
		jScrollPane1 = new JScrollPane();
		table = new JTable();
		jPanel2 = new JPanel();
		jPanel4 = new JPanel();
		jPanel1 = new JPanel();
		statementDate = new beanDatePicker();
		jLabel1 = new JLabel();
		jLabel2 = new JLabel();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		// All four amount fields share this currency format, which shows negative values.
		closingBalance = new FocusFormattedTextField( Helper.getFormatCurrencyNeg() );
		openingBalance = new FocusFormattedTextField( Helper.getFormatCurrencyNeg() );
		bankAccounts = new JComboBox<>();
		jPanel3 = new JPanel();
		jPanel5 = new JPanel();
		jLabel5 = new JLabel();
		jLabel6 = new JLabel();
		cleared = new FocusFormattedTextField( Helper.getFormatCurrencyNeg() );
		uncleared = new FocusFormattedTextField( Helper.getFormatCurrencyNeg() );
		bottom = new JPanel();
		buttonNew = new JButton();

		mnuSuppPayment.setFont( new java.awt.Font( "Dialog", 0, 11 ) );
		mnuSuppPayment.setText( "Supplier Payment" );
		mnuSuppPayment.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				mnuSuppPaymentActionPerformed( evt );
			}
		} );

		popMnuNew.add( mnuSuppPayment );

		mnuCustPayment.setFont( new java.awt.Font( "Dialog", 0, 11 ) );
		mnuCustPayment.setText( "Customer Payment" );
		mnuCustPayment.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				mnuCustPaymentActionPerformed( evt );
			}
		} );

		popMnuNew.add( mnuCustPayment );

		mnuExpensePayment.setFont( new java.awt.Font( "Dialog", 0, 11 ) );
		mnuExpensePayment.setText( "Expense Payment" );
		mnuExpensePayment.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				mnuExpensePaymentActionPerformed( evt );
			}
		} );

		popMnuNew.add( mnuExpensePayment );

		mnuOther.setFont( new java.awt.Font( "Dialog", 0, 11 ) );
		mnuOther.setText( "Other" );
		mnuOther.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				mnuOtherActionPerformed( evt );
			}
		} );

		popMnuNew.add( mnuOther );

		setBorder( BorderFactory.createEtchedBorder() );
		setLayout( new BorderLayout() );

		jPanel6.setLayout( new BorderLayout() );

		// Placeholder with four empty rows and no columns; setModel replaces it, and until then
		// the selection listener skips it because it is no BeanTableModel.
		table.setModel( new DefaultTableModel( new Object[][]
		{
			{ }, { }, { }, { }
		}, new String[]
		{ } ) );
		jScrollPane1.setViewportView( table );

		jPanel6.add( jScrollPane1, BorderLayout.CENTER );

		jPanel2.setLayout( new GridLayout( 1, 2 ) );

		jPanel4.setLayout( new FlowLayout( FlowLayout.LEFT ) );

		jPanel1.setLayout( new GridBagLayout() );

		// The statement fields are display only and are filled through propertyChange; the review
		// modes re-enable only the account combo.
		statementDate.setEnabled( false );
		statementDate.setName( "StartingAfter" );
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new Insets( 2, 2, 2, 2 );
		jPanel1.add( statementDate, gridBagConstraints1 );

		jLabel1.setText( "Statement date:" );
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints2.insets = new Insets( 2, 2, 2, 2 );
		jPanel1.add( jLabel1, gridBagConstraints2 );

		jLabel2.setText( "Bank account:" );
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints3.insets = new Insets( 2, 2, 2, 2 );
		jPanel1.add( jLabel2, gridBagConstraints3 );

		jLabel3.setText( "Opening balance:" );
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 2;
		gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints4.insets = new Insets( 2, 2, 2, 2 );
		jPanel1.add( jLabel3, gridBagConstraints4 );

		jLabel4.setText( "Closing balance:" );
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 3;
		gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints5.insets = new Insets( 2, 2, 2, 2 );
		jPanel1.add( jLabel4, gridBagConstraints5 );

		closingBalance.setColumns( 8 );
		closingBalance.setHorizontalAlignment( javax.swing.JTextField.RIGHT );
		closingBalance.setEnabled( false );
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 1;
		gridBagConstraints6.gridy = 3;
		gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints6.insets = new Insets( 2, 2, 2, 2 );
		jPanel1.add( closingBalance, gridBagConstraints6 );

		openingBalance.setColumns( 8 );
		// The opening balance is made read-only through setEditable rather than setEnabled, unlike
		// the other amount fields.
		openingBalance.setEditable( false );
		openingBalance.setHorizontalAlignment( javax.swing.JTextField.RIGHT );
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 1;
		gridBagConstraints7.gridy = 2;
		gridBagConstraints7.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints7.insets = new Insets( 2, 2, 2, 2 );
		jPanel1.add( openingBalance, gridBagConstraints7 );

		bankAccounts.setEnabled( false );
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints8.insets = new Insets( 2, 2, 2, 2 );
		jPanel1.add( bankAccounts, gridBagConstraints8 );

		jPanel4.add( jPanel1 );

		jPanel2.add( jPanel4 );

		jPanel3.setLayout( new FlowLayout( FlowLayout.LEFT ) );

		jPanel5.setLayout( new GridBagLayout() );

		jLabel5.setText( "Cleared:" );
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints9.insets = new Insets( 2, 2, 2, 2 );
		jPanel5.add( jLabel5, gridBagConstraints9 );

		jLabel6.setText( "Remaining:" );
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridx = 0;
		gridBagConstraints10.gridy = 1;
		gridBagConstraints10.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints10.insets = new Insets( 2, 2, 2, 2 );
		jPanel5.add( jLabel6, gridBagConstraints10 );

		cleared.setColumns( 8 );
		cleared.setHorizontalAlignment( javax.swing.JTextField.RIGHT );
		cleared.setEnabled( false );
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 1;
		gridBagConstraints11.gridy = 0;
		gridBagConstraints11.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints11.insets = new Insets( 2, 2, 2, 2 );
		jPanel5.add( cleared, gridBagConstraints11 );

		uncleared.setColumns( 8 );
		uncleared.setHorizontalAlignment( javax.swing.JTextField.RIGHT );
		uncleared.setEnabled( false );
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 1;
		gridBagConstraints12.gridy = 1;
		gridBagConstraints12.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints12.insets = new Insets( 2, 2, 2, 2 );
		jPanel5.add( uncleared, gridBagConstraints12 );

		jPanel3.add( jPanel5 );

		jPanel2.add( jPanel3 );

		jPanel6.add( jPanel2, BorderLayout.NORTH );

		add( jPanel6, BorderLayout.CENTER );

		bottom.setLayout( new FlowLayout( FlowLayout.RIGHT ) );

		// The icon is read from the classpath, so the panel cannot be built without this resource.
		buttonNew.setIcon( new ImageIcon( getClass().getResource( "/ie/galrirel/icons/16x16/shadow/document_new.png" ) ) );
		buttonNew.setText( "New" );
		buttonNew.setActionCommand( null );
		buttonNew.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( java.awt.event.ActionEvent evt )
			{
				buttonNewActionPerformed( evt );
			}
		} );

		bottom.add( buttonNew );

		add( bottom, BorderLayout.SOUTH );

	} // </editor-fold>//GEN-END:initComponents

	private void toPropertyChange( PropertyChangeEvent evt )//GEN-FIRST:event_toPropertyChange
	{//GEN-HEADEREND:event_toPropertyChange
	}//GEN-LAST:event_toPropertyChange

	private void buttonNewActionPerformed( ActionEvent evt )//GEN-FIRST:event_buttonNewActionPerformed
	{//GEN-HEADEREND:event_buttonNewActionPerformed
		// The popup opens at the button's top-left corner and offers the four kinds of new
		// transaction.
		popMnuNew.show( buttonNew, 0, 0 );
	}//GEN-LAST:event_buttonNewActionPerformed

	private void mnuSuppPaymentActionPerformed( ActionEvent evt )//GEN-FIRST:event_mnuSuppPaymentActionPerformed
	{//GEN-HEADEREND:event_mnuSuppPaymentActionPerformed
		// A payment batch needs a bank account code, so without a selection only an error box is
		// shown.
		if ( bankAccounts.getSelectedItem() == null )
		{
			Helper.msgBoxE( Helper.getMasterFrame(), "Please select a bank account first!", "Error!" );
		}
		else
		{
			ProcessPurchasePaymentBatch newBatch = new ProcessPurchasePaymentBatch();

			// The supplier payment frame is given the selected account's code from the combo's
			// shadow value.
			ifrmSupplierPayment frm = ifrmSupplierPayment.newIFrame( newBatch, 
					(String)( (DCSComboBoxModel)bankAccounts.getModel()).getSelectedShadow() );
			// When the frame reports "closed", closer fires "update" so the transaction list can
			// be reloaded to include the new payment.
			frm.addPropertyChangeListener( "closed", closer );
			frm.showMe();
		}
	}//GEN-LAST:event_mnuSuppPaymentActionPerformed

	private void mnuCustPaymentActionPerformed( ActionEvent evt )//GEN-FIRST:event_mnuCustPaymentActionPerformed
	{//GEN-HEADEREND:event_mnuCustPaymentActionPerformed
		if ( bankAccounts.getSelectedItem() == null )
		{
			Helper.msgBoxE( Helper.getMasterFrame(), "Please select a bank account first!", "Error!" );
		}
		else
		{
			// Same pattern as the supplier payment, with a fresh customer payment batch and the
			// selected account code.
			ifrmCustomerPayment frm = ifrmCustomerPayment.newIFrame( new ProcessPaymentBatch(),
					(String)( (DCSComboBoxModel)bankAccounts.getModel()).getSelectedShadow(), null );
			frm.addPropertyChangeListener( "closed", closer );
			frm.showMe();
		}
	}//GEN-LAST:event_mnuCustPaymentActionPerformed

	private void mnuExpensePaymentActionPerformed( ActionEvent evt )//GEN-FIRST:event_mnuExpensePaymentActionPerformed
	{//GEN-HEADEREND:event_mnuExpensePaymentActionPerformed
		// Unlike the payment choices, the expense frame needs no selected account and is given
		// none.
		ifrmExpense frm = ifrmExpense.newIFrame();
		frm.addPropertyChangeListener( "closed", closer );
		frm.showMe( false );
	}//GEN-LAST:event_mnuExpensePaymentActionPerformed

	private void mnuOtherActionPerformed( ActionEvent evt )//GEN-FIRST:event_mnuOtherActionPerformed
	{//GEN-HEADEREND:event_mnuOtherActionPerformed
		handleNew();
	}//GEN-LAST:event_mnuOtherActionPerformed

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JComboBox bankAccounts;
	private javax.swing.JPanel bottom;
	private javax.swing.JButton buttonNew;
	private FocusFormattedTextField cleared;
	private FocusFormattedTextField closingBalance;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JPanel jPanel6;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JMenuItem mnuCustPayment;
	private javax.swing.JMenuItem mnuExpensePayment;
	private javax.swing.JMenuItem mnuOther;
	private javax.swing.JMenuItem mnuSuppPayment;
	private FocusFormattedTextField openingBalance;
	private javax.swing.JPopupMenu popMnuNew;
	private beanDatePicker statementDate;
	private javax.swing.JTable table;
	private FocusFormattedTextField uncleared;
	// End of variables declaration//GEN-END:variables

	
	private PropertyChangeListener closer = new PropertyChangeListener()
	{
		// Fires "update" from false to true, because PropertyChangeSupport skips events whose old
		// and new values are equal; a fixed pair like this fires on every call.
		public void propertyChange( PropertyChangeEvent evt )
		{
			firePropertyChange( "update", false, true );
		}
	};

	// ------------------------------------------------------------------
	// Review of an existing reconciliation and the transaction actions
	// ------------------------------------------------------------------

	private final BankRecOmniCombo bankRecs = new BankRecOmniCombo();
	/**
	 * The buttons and the reconciliation combo are built in every mode but are added to the panel
	 * only in the review modes.
	 */
	private final JButton btnLoadUnclearedTransactions = new JButton( "Load Uncleared" );
	private final JButton btnPreview = new JButton( "Preview" );
	private final JButton btnApply = new JButton( "Apply" );
	private final JPopupMenu popTransactions = new JPopupMenu();
	/**
	 * Both actions receive this panel and read its mode and selected rows.
	 */
	private DeleteTransactionAction deleteAction;
	private ChangeBankAccountAction changeBankAccountAction;
	/** Set while the combos are filled, so that filling them fires no selection. */
	private boolean loading = false;

	/**
	 * NORMAL_SIMPLE_MODE counts as a normal mode here; only the two review modes return true.
	 */
	private boolean isReviewMode()
	{
		return mode == BankReconciliationWizard.REVIEW_MODE || mode == BankReconciliationWizard.REVIEW_SIMPLE_MODE;
	}

	/**
	 * The delete and move actions work on the selected table rows, from the table's popup menu.
	 */
	private void initTransactionActions()
	{
		// Both actions stay disabled until the first selection event tells them which rows are
		// chosen.
		deleteAction = new DeleteTransactionAction( this );
		changeBankAccountAction = new ChangeBankAccountAction( this );
		deleteAction.setEnabled( false );
		changeBankAccountAction.setEnabled( false );
		popTransactions.add( new JMenuItem( deleteAction ) );
		popTransactions.add( new JMenuItem( changeBankAccountAction ) );

		table.getSelectionModel().addListSelectionListener( new ListSelectionListener()
		{
			public void valueChanged( ListSelectionEvent e )
			{
				// Skips intermediate events during a mouse drag, and skips the placeholder model,
				// because getSelectedTransactions casts the model to BeanTableModel.
				if ( e.getValueIsAdjusting() || !( table.getModel() instanceof BeanTableModel ) )
					return;
				// A single event is built and handed straight to both actions instead of through
				// firePropertyChange, so panel listeners never see "selectedTransactions".
				PropertyChangeEvent selection = new PropertyChangeEvent( BankReconciliationWizardStep2Panel.this,
						"selectedTransactions", null, getSelectedTransactions() );
				deleteAction.propertyChange( selection );
				changeBankAccountAction.propertyChange( selection );
			}
		} );
		// The popup trigger is checked on both press and release because platforms differ on which
		// of the two is the trigger.
		table.addMouseListener( new MouseAdapter()
		{
			public void mousePressed( MouseEvent e )
			{
				showPopup( e );
			}

			public void mouseReleased( MouseEvent e )
			{
				showPopup( e );
			}

			private void showPopup( MouseEvent e )
			{
				// A right-click does not change the selection, so the menu appears only over rows
				// that are already selected.
				if ( e.isPopupTrigger() && table.getSelectedRowCount() > 0 )
					popTransactions.show( table, e.getX(), e.getY() );
			}
		} );
	}

	/** The transactions of the selected rows. */
	private Collection getSelectedTransactions()
	{
		// View indexes are mapped to model indexes through the sorter. For example, after sorting
		// by amount, view row 0 may be model row 3, and that bean is the one returned. Indexes
		// outside the model are skipped, and no selection returns an empty collection.
		Collection selected = new ArrayList();
		int[] rows = table.getSelectedRows();
		for ( int rx = 0; rx < rows.length; rx++ )
		{
			int row = table.convertRowIndexToModel( rows[rx] );
			if ( row >= 0 && row < table.getModel().getRowCount() )
				selected.add( ( (BeanTableModel)table.getModel() ).getBean( row ) );
		}
		return selected;
	}

	private void initReviewComponents()
	{
		// Only the review modes let the user pick the account; the item listener then reloads the
		// reconciliations for the new choice.
		bankAccounts.setEnabled( true );
		bankAccounts.addItemListener( new java.awt.event.ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				// JComboBox also fires DESELECTED for the old item, so only SELECTED is acted on,
				// and nothing runs while a fill is in progress.
				if ( !loading && e.getStateChange() == ItemEvent.SELECTED )
					selectBankAccount();
			}
		} );

		// The label and the reconciliation combo go in columns 2 and 3 of the header grid's first
		// row.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 2;
		c.gridy = 0;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets( 2, 2, 2, 2 );
		jPanel1.add( new JLabel( "Statement:" ), c );
		// The copy keeps the row, anchor and insets and changes only the column.
		c = (GridBagConstraints)c.clone();
		c.gridx = 3;
		jPanel1.add( bankRecs, c );
		bankRecs.addItemListener( new java.awt.event.ItemListener()
		{
			public void itemStateChanged( ItemEvent e )
			{
				// The selected BankRec is passed on so the listeners can load that
				// reconciliation's transactions.
				if ( !loading && e.getStateChange() == ItemEvent.SELECTED )
					firePropertyChange( "bankReconciliation", null, e.getItem() );
			}
		} );

		btnLoadUnclearedTransactions.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( ActionEvent evt )
			{
				// Each of the three buttons does nothing while no reconciliation is selected.
				if ( getBankRec() != null )
					firePropertyChange( "loadUnclearedTransactions", null, getBankRec() );
			}
		} );
		btnPreview.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( ActionEvent evt )
			{
				// The panel itself is passed, so listeners can read getBankRec and the table from
				// it.
				if ( getBankRec() != null )
					firePropertyChange( "previewBankReconciliation", null, BankReconciliationWizardStep2Panel.this );
			}
		} );
		btnApply.addActionListener( new java.awt.event.ActionListener()
		{
			public void actionPerformed( ActionEvent evt )
			{
				if ( getBankRec() != null )
				{
					// Property listeners run synchronously, so by the time reload runs the changes
					// have been applied and can be read back.
					firePropertyChange( "applyBankReconciliationChanges", null, BankReconciliationWizardStep2Panel.this );
					reload();
				}
			}
		} );
		// Index 0 puts Load Uncleared before New, and Preview and Apply come after it.
		bottom.add( btnLoadUnclearedTransactions, 0 );
		bottom.add( btnPreview );
		bottom.add( btnApply );
	}

	/**
	 * Review modes: selects the bank account shown in the combo (the first one if none is) and
	 * loads its latest reconciliation.
	 */
	public void loadInitialBankRec()
	{
		// Selecting the first account under the loading flag keeps the item listener from calling
		// selectBankAccount, so the explicit call below is the only one and "bankAccount" fires
		// once.
		if ( bankAccounts.getSelectedItem() == null && bankAccounts.getItemCount() > 0 )
		{
			loading = true;
			bankAccounts.setSelectedIndex( 0 );
			loading = false;
		}
		selectBankAccount();
	}

	/**
	 * Passes the chosen bank account on and fills the reconciliations of that account, newest
	 * statement first, selecting the newest.
	 */
	private void selectBankAccount()
	{
		// A null shadow means nothing is selected; nothing is fired and the reconciliation combo
		// keeps its old contents.
		Object code = ( (DCSComboBoxModel)bankAccounts.getModel() ).getSelectedShadow();
		if ( code == null )
			return;
		firePropertyChange( "bankAccount", null, BankAccounts.findbyPK( code.toString() ) );

		// The flag silences the reconciliation combo's selection events while it refills; finally
		// clears it even on failure, or both combos would ignore the user from then on.
		loading = true;
		try
		{
			// Simple reconciliations are stored against the account itself rather than through
			// their cleared transactions.
			if ( mode == BankReconciliationWizard.REVIEW_SIMPLE_MODE )
				bankRecs.setBankAccount( code.toString(), "select * from bank_rec where bank_account = ? " );
			else
				bankRecs.setBankAccount( code.toString() );
			// The comparator negates the natural order of statement dates. For an earlier and a
			// later statement, compareTo gives a negative number, the negation makes it positive,
			// and so the later one sorts first and becomes the selection.
			bankRecs.init( BankRec.class, new String[] { "statement_date" }, new Comparator<BankRec>()
			{
				public int compare( BankRec d1, BankRec d2 )
				{
					return -( d1.getStatementDate().compareTo( d2.getStatementDate() ) );
				}
			}, false );
		}
		finally
		{
			loading = false;
		}
		// Fired once, after loading is off, for the newest statement; an account with no
		// reconciliations fires nothing, and the table keeps what it showed before.
		if ( getBankRec() != null )
			firePropertyChange( "bankReconciliation", null, getBankRec() );
	}

	/** The reconciliation under review, or null when none is chosen. */
	public BankRec getBankRec()
	{
		// Null when the combo is empty or has no selection; every review button checks for this.
		return (BankRec)bankRecs.getSelectedItem();
	}

	public JButton getBtnLoadUnclearedTransactions()
	{
		return btnLoadUnclearedTransactions;
	}

	/** Takes a transaction off the reconciliation, e.g. once it has moved to another account. */
	public void removeTransaction( NominalTransaction trans )
	{
		// The panel does not edit the table itself; the listener for "removeTransaction" takes the
		// row off.
		firePropertyChange( "removeTransaction", null, trans );
	}

	/**
	 * Reloads the transactions after they changed in the database: a review reloads the
	 * reconciliation under review, otherwise the outstanding transactions are reloaded.
	 */
	public void reload()
	{
		// A review without a selected reconciliation fires nothing, but the table refresh below
		// still runs.
		if ( isReviewMode() )
		{
			if ( getBankRec() != null )
				firePropertyChange( "bankReconciliation", null, getBankRec() );
		}
		else
		{
			firePropertyChange( "update", false, true );
		}
		// Deferred so that the refresh runs after the current event has finished and the listeners
		// have reloaded the data; its whole-table UPDATE is skipped by setModel's listener, so it
		// fires no "transaction".
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run()
			{
				// Only AbstractTableModel subclasses offer fireTableDataChanged; any other model
				// is left alone.
				if ( table.getModel() instanceof AbstractTableModel )
					( (AbstractTableModel)table.getModel() ).fireTableDataChanged();
			}
		} );
	}

}
