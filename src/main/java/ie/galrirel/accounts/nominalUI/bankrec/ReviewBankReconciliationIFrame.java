/*
 * Internal frame for reviewing a saved bank reconciliation and changing which of its transactions
 * are cleared. Choosing a bank account reloads the statement-date combo with the reconciliations
 * linked to that account, latest statement first. It then passes the code and the selected
 * reconciliation to the ReviewBankReconciliation process. The process fires a property change,
 * which this frame turns into opening and closing balances, and fills the transaction list that
 * the table model wraps. Only one table column can be edited; Apply saves through the process and
 * reloads the combo, and Preview hands the table and header values to a PDF report.
 */
package ie.galrirel.accounts.nominalUI.bankrec;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Company;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.bankrec.BankRec;
import ie.galrirel.accounts.nominal.bankrec.BankReconciliationReport;
import ie.galrirel.accounts.nominalUI.bankrec.wizard.BankReconciliationWizardStep2;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.TableModelEditorManager;
import ie.galrirel.common.map.LinkedMap;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

public class ReviewBankReconciliationIFrame extends DCSInternalFrame implements PropertyChangeListener
{
	/*
     * The process/engine class
     */
    private ReviewBankReconciliation process = new ReviewBankReconciliation();
	
    /**
     * Display-only balances of the chosen reconciliation, set from propertyChange.
     */
    private FocusFormattedTextField opening = new FocusFormattedTextField(Helper.getFormatBigDecimal2());

    private FocusFormattedTextField closing = new FocusFormattedTextField(Helper.getFormatBigDecimal2());

    /**
     * Lists the reconciliations for the current bank account; selecting one hands it to the
     * process.
     */
    final BankRecCombo bankReconciliations = new BankRecCombo();
    /**
	 * The bank accounts
	 */
    private JComboBox bankAccounts;
    
	public ReviewBankReconciliationIFrame()
	{
		init();
		
		setSize(600,500);
		setClosable(true);
		setResizable(true);
	}
    
	private void init()
	{
		this.setLayout(new BorderLayout());
		this.setTitle("Review Bank Reconciliations");
		
		// The model wraps the process's own list object, so loads and saves in the process act on
		// the rows this table shows.
		BeanTableModel model = new BeanTableModel(
		                                process.getTransactions(),
		                                BankReconciliationWizardStep2.getColumns()
		                                         );
		model.setEditorManager(
                                   new TableModelEditorManager()
                                   {
                                       public boolean isCellEditable(int row,int column, TableModel source)
                                       {
                                           // Column indexes start at zero, so only the fifth
                                           // column of BankReconciliationWizardStep2's layout is
                                           // editable and every other cell is read only.
                                           if(column == 4)
                                           {
                                               return true;
                                           }
                                           else
                                           {
                                               return false;
                                           }
                                       }
                                   }
                );
		
		JTable table = new JTable(model);
		// Widths are set for the first four columns only; the rest keep the default width.
		table.getColumnModel().getColumn(0).setPreferredWidth(75);
		table.getColumnModel().getColumn(1).setPreferredWidth(95);
		table.getColumnModel().getColumn(2).setPreferredWidth(225);
		table.getColumnModel().getColumn(3).setPreferredWidth(75);
		
		// Sorting reorders only the view; the model list, which saveTransactions walks, keeps its
		// order.
		table.setAutoCreateRowSorter(true);
		
		JPanel main = new JPanel(new BorderLayout());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT,2,2));
		JButton preview = new JButton("Preview");
		buttons.add(preview);
		final JButton applyChanges = new JButton("Apply");
		buttons.add(applyChanges);
		
		preview.addActionListener(
		                          new ActionListener()
		                          {
		                              public void actionPerformed(ActionEvent event)
		                              {
		                                  // Does nothing until a reconciliation is selected. The
		                                  // header values come from the bank account found by the
		                                  // process's code and from the reconciliation's date and
		                                  // balances.
		                                  if(process.getBankReconciliation() != null)
		                                  {
		                                      Map parameters = new LinkedMap();
		                                      BankAccounts bankacc = BankAccounts.findbyPK(process.getBankNominalCode());
		                                     
		                                      parameters.put("Account", bankacc.getCod() + " - " + bankacc.getDescription());
		                                      parameters.put("Statement date", process.getBankReconciliation().getStatementDate());
		                                      parameters.put("Opening balance", process.getBankReconciliation().getOpeningBalance());
		                                      parameters.put("Closing balance", process.getBankReconciliation().getClosingBalance());
		                                      parameters.put("CompanyName", Company.loadCompany().getNam());
		                                      
		                                      new BankReconciliationReport(table,parameters).previewPDF();
		                                  }
		                              }
		                          });
		
		applyChanges.addActionListener(
		                               new ActionListener()
		                               {
		                                   public void actionPerformed(ActionEvent event)
		                                   {
		                                       // Saves first, then rebuilds the reconciliation list
		                                       // for the account selected in the bank combo.
		                                       // populateBankReconciliation passes on whichever
		                                       // reconciliation the combo then selects, which
		                                       // starts a fresh load from the database.
		                                       process.saveTransactions();
		                                       
		                                       DCSComboBoxModel box = (DCSComboBoxModel)bankAccounts.getModel();
		                                       populateBankReconciliation(box.getSelectedShadow().toString());
		                                   }
		                               });
		     
		JPanel center = new JPanel(new BorderLayout());
		
		// Registered before either combo is filled, so the reconciliation chosen during
		// construction already updates the balance fields.
		process.addListener(this);
		
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));

		top.add(new JLabel("Bank Account: "));
		this.bankAccounts = new JComboBox();
        this.bankAccounts.addItemListener(
        		new java.awt.event.ItemListener()
				{
				    public void itemStateChanged(java.awt.event.ItemEvent evt)
				    {
				        bankAccountsItemStateChanged(evt);
				    }
				}		
        );
		this.bankAccounts.setModel( Nominal.getBankAccounts() );
		DCSComboBoxModel bankComboModel = (DCSComboBoxModel)this.bankAccounts.getModel();
        // The bank model's selected shadow is used as the nominal code; its toString() is what
        // populateBankReconciliation and the SQL receive.
        Object selectedCode = bankComboModel.getSelectedShadow();
        top.add(this.bankAccounts);

		
        // Only SELECTED events are acted on, so deselecting the previous item starts no load.
        // populateBankReconciliation also sets the reconciliation itself; when both start a load,
        // loadTransactions publishes only a result whose reconciliation is still current.
        bankReconciliations.addItemListener(
        		new ItemListener()
        		{
					public void itemStateChanged(ItemEvent e)
					{
						if(e.getStateChange() == ItemEvent.SELECTED)
						{
							process.setBankReconciliation((BankRec)e.getItem());
						}
					}
        		});
        // Fills the statement combo for the account selected when the frame opens.
        populateBankReconciliation(selectedCode.toString());
        
        
				
		top.add(new JLabel("Statement date: "));
		top.add(bankReconciliations);
		add(top,BorderLayout.NORTH);
		
		JScrollPane scroller = new JScrollPane(table);
		
		center.add(scroller,BorderLayout.CENTER);
		
		JPanel centerTopFlow = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel centerTop = new JPanel(new GridLayout(0,2));

		// Disabled because they only display stored balances.
		opening.setEnabled(false);
		opening.setHorizontalAlignment(SwingConstants.RIGHT);
		
		closing.setEnabled(false);
		closing.setHorizontalAlignment(SwingConstants.RIGHT);
		
		centerTop.add(new JLabel("Opening balance:"));
		centerTop.add(opening);
		centerTop.add(new JLabel("Closing balance: "));
		centerTop.add(closing);
		
		centerTopFlow.add(centerTop);
		center.add(centerTopFlow,BorderLayout.NORTH);
		
		top.setBorder(BorderFactory.createTitledBorder("Select statement date"));
		center.setBorder(BorderFactory.createTitledBorder("Bank reconciliation details"));
		
		main.add(center,BorderLayout.CENTER);
		
		add(buttons,BorderLayout.SOUTH);
		add(main,BorderLayout.CENTER);
	}
    
    /**
	 * Reloads the reconciliations for the given bank account, newest statement first.
	 * @param nominalCode
	 */
	private void populateBankReconciliation(String nominalCode)
	{
		// setBankAccount prepares the statement that BankRecCombo.getList runs, so it is called
		// before init rebuilds the list for the new account.
		this.bankReconciliations.setBankAccount(nominalCode);
		this.bankReconciliations.init(
		                        BankRec.class,
		                        new String[]{ "statement_date" },
		                        new Comparator<BankRec>()
		                        {
                                    // The comparison is negated so a later statement date sorts
                                    // ahead of an earlier one: if d1 is later, compareTo is
                                    // positive, the negation makes it negative, and d1 comes
                                    // first.
                                    public int compare(BankRec d1, BankRec d2)
                                    {
                                        return -(d1.getStatementDate().compareTo(d2.getStatementDate()));
                                    } 
                                },
                                false);
				
		
		// The code is set before the reconciliation because setBankReconciliation starts a load
		// that reads the code when it runs.
		process.setBankNominalCode(nominalCode);
		// If the account has no linked reconciliations this passes null, which sets both balance
		// fields to zero and starts no load.
		process.setBankReconciliation((BankRec)this.bankReconciliations.getSelectedItem());
	}
    
	/**
	 * Each newly selected bank account reloads the reconciliations using that account's shadow
	 * code.
	 */
	private void bankAccountsItemStateChanged(java.awt.event.ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED)    
        {
        	JComboBox combo = (JComboBox)evt.getSource();
		    DCSComboBoxModel model = (DCSComboBoxModel)combo.getModel();
		    Object selectedCode = model.getSelectedShadow();
		    populateBankReconciliation(selectedCode.toString());
		}
    }
	
	public void propertyChange(PropertyChangeEvent event)
	{
	    String name = event.getPropertyName();
	    Object value = event.getNewValue();
	    
	    // Other property names are ignored. The field update is posted to the event thread, and a
	    // null reconciliation shows zero for both balances.
	    if(name.equals(ReviewBankReconciliation._BANK_RECONCILIATION))
	    {
	       final BankRec bankrec = (BankRec)value;
	       SwingUtilities.invokeLater(new Runnable()
	                             {
	                                  public void run()
	                                  {
                                          if(bankrec != null)
                                          {
                                              opening.setValue(bankrec.getOpeningBalance());
                                              closing.setValue(bankrec.getClosingBalance());
                                          }
                                          else
                                          {
                                              opening.setValue(BigDecimal.ZERO);
                                              closing.setValue(BigDecimal.ZERO);
                                          }
	                                  }
	                             });
	       
	    }
	}
	
    /**
     * Statement-date combo whose items come from a query for one bank account, set through
     * setBankAccount.
     */
    private class BankRecCombo extends OmniCombo
	{
		PreparedStatement stat;
		/**
		 * Finds reconciliations with at least one link row pointing at a nominal transaction whose
		 * cod equals the given code; distinct stops a reconciliation with many such links from
		 * appearing once per link.
		 */
		String sql =
                " select distinct a.*  " +
                " from bank_rec as a  " +
                " join banknlxref as b on ( a.nsuk = b.bank_rec_id )  " +
                " join nltrans as c on ( c.trans_no = b.nltrans_id )  " +
                " where c.cod = ? ";

		public void setBankAccount(String nominalCode)
		{
			try
            {
				stat = DBConnection.getConnection().prepareStatement(sql);
				stat.setString(1, nominalCode);
			}
            catch (SQLException serr)
            {
				throw new RuntimeException(serr);
			}
		}

		public List getList() {

			// Runs the statement last prepared by setBankAccount and maps each row to a BankRec.
			return BankRec.getET().buildListFromPS(stat);
		}

	}
}
