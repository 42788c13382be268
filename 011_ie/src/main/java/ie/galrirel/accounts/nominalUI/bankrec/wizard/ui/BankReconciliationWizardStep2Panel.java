package ie.galrirel.accounts.nominalUI.bankrec.wizard.ui;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.JournalDetailEntry;
import ie.galrirel.accounts.nominal.NominalTransaction;
import ie.galrirel.accounts.nominalUI.dlgJournalNLDetail;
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
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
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
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Second step of the bank reconciliation wizard. It shows the statement header and the transaction
 * table, takes its values through propertyChange, and fires "transaction" when a row is edited,
 * "newTransaction" after an "Other" entry and "update" when a payment or expense frame closes.
 */
public class BankReconciliationWizardStep2Panel extends JPanel implements PropertyChangeListener
{
	/** Creates new form BankReconciliationWizardStep2Panel */
	public BankReconciliationWizardStep2Panel()
	{
		initComponents();
		table.setAutoCreateRowSorter( true );
		// The account list needs the database, so without a connection the panel is still built
		// and init() can be called later.
		if ( DBConnection.isConnected() )
			init();
	}

	public void init()
	{
		// setBankAccount and the payment menus cast this model to DCSComboBoxModel, so it has to
		// stay that type.
		bankAccounts.setModel( BankAccounts.getBankAccounts() );
	}

	public JTable getTable()
	{
		return table;
	}

	/**
	 * The model must be a BeanTableModel of NominalTransaction beans with at least six columns,
	 * because the widths, the column 5 editor and the listener below all depend on that. Each call
	 * adds a new listener to the given model, so passing the same model twice makes each update
	 * fire "transaction" twice.
	 */
	public void setModel( TableModel model )
	{
		table.setModel( model );

		table.getColumnModel().getColumn( 0 ).setPreferredWidth( 75 );
		table.getColumnModel().getColumn( 1 ).setPreferredWidth( 95 );
		table.getColumnModel().getColumn( 2 ).setPreferredWidth( 95 );
		table.getColumnModel().getColumn( 3 ).setPreferredWidth( 225 );
		table.getColumnModel().getColumn( 4 ).setPreferredWidth( 75 );

		table.getColumnModel().getColumn( 5 ).setCellEditor( new SelectAllTableCellEditor() );

		table.getModel().addTableModelListener( new TableModelListener()
		{
			public void tableChanged( TableModelEvent e )
			{
				// Inserts and deletes are ignored; only edits to existing rows are passed on.
				if ( e.getType() == TableModelEvent.UPDATE )
				{
					// A whole-table change such as fireTableDataChanged reports Integer.MAX_VALUE
					// as its last row, so with 30 rows 2147483647 > 29 and the event is dropped
					// here instead of failing in getBean.
					if ( e.getLastRow() > table.getRowCount() - 1 )
					{
						return;
					}

					// Only the last row of the event is reported, so an update spanning several
					// rows yields one "transaction" event, for the final row. The row is a model
					// index and getBean takes it as such, even while the sorter reorders the view.
					NominalTransaction nt = (NominalTransaction)( (BeanTableModel)table.getModel()).getBean( e.getLastRow() );
					// A null old value keeps PropertyChangeSupport from treating this as "no
					// change", so every update is passed on.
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

	/**
	 * Does nothing when there is no combo model yet or no account is given. Selection is by the
	 * account's code, not by object identity.
	 */
	public void setBankAccount( BankAccounts account )
	{
		DCSComboBoxModel model = (DCSComboBoxModel)bankAccounts.getModel();

		if ( model == null )
			return;

		if ( account == null )
			return;

		model.setSelectedViaShadow( account.getCod() );
	}

	/**
	 * Property names not listed here are ignored. Each value is cast to the type its setter
	 * expects, so a value of another type throws ClassCastException.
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
			cleared.setValue( (BigDecimal)val );
		}
		else if ( name.equals( "remaining" ) )
		{
			// The "remaining" property drives the field labelled "Remaining:", which is named
			// uncleared.
			uncleared.setValue( (BigDecimal)val );
		}
	}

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
		// The dialog gets the currency of the bank account's nominal, so the new entry is in that
		// account's currency.
		dlgJournalNLDetail newDialog = new dlgJournalNLDetail( jnlDetail,
				ba.getNominal().getCurrency() );
		newDialog.showMe( false );

		if ( newDialog.getReturnStatus() == 1 )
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

		// Placeholder of four empty rows with no columns. It has to be replaced through setModel
		// before the table is used.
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

		// Header and total fields are display only; their values arrive through propertyChange.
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

		buttonNew.setIcon( new ImageIcon( getClass().getResource( "/ie/galrirel/icons/16x16/shadow/document_new.png" ) ) );
		buttonNew.setText( "New" );
		// With a null action command, the button's text "New" is used as the command.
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
		// The popup opens at the button's top-left corner and holds the four kinds of new entry.
		popMnuNew.show( buttonNew, 0, 0 );
	}//GEN-LAST:event_buttonNewActionPerformed

	private void mnuSuppPaymentActionPerformed( ActionEvent evt )//GEN-FIRST:event_mnuSuppPaymentActionPerformed
	{//GEN-HEADEREND:event_mnuSuppPaymentActionPerformed
		// Supplier and customer payments need the selected account's code. The expense menu below
		// does not check for an account.
		if ( bankAccounts.getSelectedItem() == null )
		{
			Helper.msgBoxE( Helper.getMasterFrame(), "Please select a bank account first!", "Error!" );
		}
		else
		{
			ProcessPurchasePaymentBatch newBatch = new ProcessPurchasePaymentBatch();

			ifrmSupplierPayment frm = ifrmSupplierPayment.newIFrame( newBatch, 
					(String)( (DCSComboBoxModel)bankAccounts.getModel()).getSelectedShadow() );
			// When the payment frame closes, closer fires "update" so the listeners can reload the
			// table and totals.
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
			ifrmCustomerPayment frm = ifrmCustomerPayment.newIFrame( new ProcessPaymentBatch(),
					(String)( (DCSComboBoxModel)bankAccounts.getModel()).getSelectedShadow() );
			frm.addPropertyChangeListener( "closed", closer );
			frm.showMe();
		}
	}//GEN-LAST:event_mnuCustPaymentActionPerformed

	private void mnuExpensePaymentActionPerformed( ActionEvent evt )//GEN-FIRST:event_mnuExpensePaymentActionPerformed
	{//GEN-HEADEREND:event_mnuExpensePaymentActionPerformed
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
		public void propertyChange( PropertyChangeEvent evt )
		{
			// Old and new values differ, so the "update" event is always delivered, however many
			// times a child frame closes.
			firePropertyChange( "update", false, true );
		}
	};
}
