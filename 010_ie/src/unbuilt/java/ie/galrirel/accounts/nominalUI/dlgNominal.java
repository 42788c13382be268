/*
 * Swing dialog for adding a nominal account under a parent node, or for editing an existing one,
 * writing results through Nominal records and the tree model. The constructor builds the form and
 * fills the depot combo, then copies the parent and child accounts into the fields; a null child
 * means add, and a non-null child means modify. OK validates the code and description, then
 * inserts a new Nominal, saves edits in place, or, when the code itself changed, runs a
 * transaction. That transaction inserts a record under the new code, moves references through a
 * database function, deletes the old record and runs the celko procedure. Callers read
 * getReturnStatus after the dialog closes to learn whether OK succeeded.
 */
package ie.galrirel.accounts.nominalUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.ForeignExchange;
import ie.galrirel.accounts.nominal.CreditControlAccount;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.accounts.nominal.NominalTTModel;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.text.AlphaTextField;
import ie.torletec.util.performancecachemanager.ChartOfAccountsPerformanceCacheManager;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class dlgNominal extends DCSDialog
{

	public static final int RET_CANCEL = 0;
	public static final int RET_OK = 1;
	/**
	 * Starts at RET_CANCEL so that every close path except a successful handleOK, including the
	 * window close box, reports cancel.
	 */
	private int returnStatus = RET_CANCEL;

	private static AlloyLookAndFeel alloyLnF;

	private int editMode;
	private static int addMode = 1;
	private static int modifyMode = 2;

	private Nominal parentAccount; // the parent i.e. the node above
	private Nominal childAccount;
	/**
	 * Record built by handleCreateNewNode; during a code change it carries the new code while
	 * childAccount still holds the old one.
	 */
	private Nominal newNode;

	private NominalTTModel.NominalNode parentNode;
	private NominalTTModel.NominalNode childNode;
	private NominalTTModel treeModel;

	/**
	 * Flag "Y" or "N", kept in step with cbxSummary by its item listener and written to the record
	 * on save; it stays "N" when adding, or when the child has no ccReq value.
	 */
	private String summaryMode = "N";
	/**
	 * Set when a save or code change fails, so that handleOK keeps the dialog open; handleOK
	 * resets it only on the modify path.
	 */
	private boolean saveFailed;
	/**
	 * Replaced in handleSettingDepotCombo by a model from Depot.getCBM(); cmbDepotItemStateChanged
	 * reads the selected depot from whichever model is current.
	 */
	private DCSComboBoxModel depotCBM = new DCSComboBoxModel();
	private JCheckBox cbxSummary;
	private JComboBox cmbDepot;
	private CurrencyCombo currencyCombo;
	private JPanel depotPanel;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel5;
	private JLabel jLabel6;
	private JLabel lblDepot;
	private AlphaTextField txtAccountCode;
	private JTextField txtAccountDescription;
	private JTextField txtExternalCode;
	private JTextField txtParentCode;
	private JTextField txtParentDescription;

	public dlgNominal(NominalTTModel model, NominalTTModel.NominalNode parent, NominalTTModel.NominalNode child)
	{
		super();

		super.setActions(new Action[]
		{OK_ACTION, CANCEL_ACTION});

		// Routes the base dialog's OK and Cancel actions to handleOK and handleCancel.
		super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (DCSDialog.isEventFiredByAction(e,OK_ACTION))
					handleOK();
				else if (DCSDialog.isEventFiredByAction(e,CANCEL_ACTION))
					handleCancel();
			}
		});

		super.getMaximumSize();

		initComponents();
		// currencyCombo exists only after initComponents, so init must follow it.
		currencyCombo.init();

		treeModel = model;
		parentNode = parent;
		childNode = child;


		// Must run after childNode is assigned, since it reads childNode to preselect the
		// account's depot; it also sets childAccount, and until then the combo's item listener
		// leaves every record untouched.
		handleSettingDepotCombo();
		// set up for the new record
		if (parentNode != null)
		{
			parentAccount = parentNode.getNominal();
			txtParentCode.setText(parentAccount.getCod());
			txtParentDescription.setText(parentAccount.getDescription());
		}

		if (childNode != null)
		{
			childAccount = childNode.getNominal();
			txtAccountCode.setText(childAccount.getCod());
			txtAccountDescription.setText(childAccount.getDescription());
			// A blank or missing currency id leaves the combo on whatever init selected.
			if (childAccount.getCurrencyId() != null && childAccount.getCurrencyId().trim().length() > 0)
			{
				System.out.println("nominal cur: " + childAccount.getCurrencyId());
				ForeignExchange
				currency = ForeignExchange.findbyPK(childAccount.getCurrencyId());
				currencyCombo.setSelectedItem(currency);
			}

			// setSelected fires cbxSummaryItemStateChanged when the state changes, and that writes
			// the same value back; for example, ccReq "Y" ticks the box and summaryMode stays "Y".
			if (childAccount.isnullCcReq() == false)
				summaryMode = childAccount.getCcReq();
			cbxSummary.setSelected(summaryMode.equals("Y"));
			txtExternalCode.setText(childAccount.getExternalCode());
		}
	}

	/**
	 * Fills the depot combo with an "All" entry at index 0 whose shadow is null, followed by the
	 * depots, and selects the entry matching the child account's depot. A null or zero depot keeps
	 * "All". Example: an account with depot 3 walks the list until the shadow with code 3 is found
	 * and selects that depot's name; if no shadow matches, "All" stays selected.
	 */
	private void handleSettingDepotCombo()
	{
		depotCBM = Depot.getCBM();
		depotCBM.insertElementAt("All", null, 0);
		cmbDepot.setModel(depotCBM);
		// childAccount has not been set by the constructor yet, so any item event fired here
		// changes no record.
		cmbDepot.setSelectedIndex(0);

		if (childNode != null)
		{
			childAccount = childNode.getNominal();
			Short nominalDepot = childAccount.getDepot();
			if (nominalDepot == null || nominalDepot.shortValue() == 0)
				return;

			for (int i = 0; i < depotCBM.getSize(); i++)
			{
				// Index 0 holds the "All" entry with a null shadow, hence the null check.
				Depot depot = (Depot) depotCBM.getShadowElementAt(i);
				if (depot != null && depot.getCod() == nominalDepot.shortValue())
				{
					// Selecting by name fires cmbDepotItemStateChanged with childAccount now set,
					// which writes the selected depot back onto the account.
					cmbDepot.setSelectedItem(depot.getName());
					return;
				}
			}
		}
	}

	/**
	 * Stores the status before hiding and disposing, so getReturnStatus still reports it
	 * afterwards.
	 */
	private void doClose(int retStatus)
	{
		returnStatus = retStatus;
		setVisible(false);
		dispose();
	}

	public int getReturnStatus()
	{
		return returnStatus;
	}

	/**
	 * Returns the account passed in as child, or null when the dialog was opened to add.
	 */
	public Nominal getNominal()
	{
		return childAccount;
	}

	/**
	 * Lays the form out on a GridBagLayout. Row 0 holds the read-only parent code and description,
	 * row 1 the account code and external code, and row 2 the description. Row 3 holds the
	 * currency combo, the summary check box and the depot panel at column 8. Closing the window
	 * goes through handleCancel.
	 */
	private void initComponents()
	{
		txtAccountDescription = new javax.swing.JTextField();
		jLabel3 = new javax.swing.JLabel();
		jLabel2 = new javax.swing.JLabel();
		jLabel1 = new javax.swing.JLabel();
		txtParentDescription = new javax.swing.JTextField();
		txtParentCode = new javax.swing.JTextField();
		txtAccountCode = new AlphaTextField();
		jLabel5 = new javax.swing.JLabel();
		currencyCombo = new CurrencyCombo();
		cbxSummary = new javax.swing.JCheckBox();
		jLabel6 = new javax.swing.JLabel();
		txtExternalCode = new javax.swing.JTextField();
		depotPanel = new javax.swing.JPanel();
		lblDepot = new javax.swing.JLabel();
		cmbDepot = new javax.swing.JComboBox();

		setTitle("Nominal Account Maintenance");
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent evt)
			{
				closeDialog(evt);
			}
		});

		getContentPane().setLayout(new java.awt.GridBagLayout());

		txtAccountDescription.setMinimumSize(new java.awt.Dimension(300, 20));
		txtAccountDescription.setPreferredSize(new java.awt.Dimension(300, 20));
		java.awt.GridBagConstraints gridBagConstraints1;
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.gridwidth = 8;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(txtAccountDescription, gridBagConstraints1);

		jLabel3.setText("Description:");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 2;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 3, 2);
		getContentPane().add(jLabel3, gridBagConstraints1);

		jLabel2.setText("Account Code:");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(jLabel2, gridBagConstraints1);

		jLabel1.setText("Parent Account:");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(3, 2, 2, 2);
		getContentPane().add(jLabel1, gridBagConstraints1);

		txtParentDescription.setEditable(false);
		txtParentDescription.setMinimumSize(new java.awt.Dimension(300, 20));
		txtParentDescription.setPreferredSize(new java.awt.Dimension(300, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.gridwidth = 6;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(txtParentDescription, gridBagConstraints1);

		txtParentCode.setEditable(false);
		txtParentCode.setMinimumSize(new java.awt.Dimension(70, 20));
		txtParentCode.setPreferredSize(new java.awt.Dimension(70, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(txtParentCode, gridBagConstraints1);

		// The code field is limited to 6 characters; a change to its "value" property triggers the
		// code-change confirmation.
		txtAccountCode.setColumns(8);
		txtAccountCode.setAlphaType(3);
		txtAccountCode.setStringLength(6);
		txtAccountCode.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{
			public void propertyChange(java.beans.PropertyChangeEvent evt)
			{
				txtAccountCodePropertyChange(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(txtAccountCode, gridBagConstraints1);

		jLabel5.setText("Currency:");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(jLabel5, gridBagConstraints1);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 1;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(currencyCombo, gridBagConstraints1);

		cbxSummary.setText("Summary on Nominal Ledger");
		cbxSummary.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				cbxSummaryItemStateChanged(evt);
			}
		});

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		getContentPane().add(cbxSummary, gridBagConstraints1);

		jLabel6.setText("External Code");
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 2;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(jLabel6, gridBagConstraints1);

		txtExternalCode.setMinimumSize(new java.awt.Dimension(300, 20));
		txtExternalCode.setPreferredSize(new java.awt.Dimension(300, 20));
		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 3;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.gridwidth = 6;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints1.weightx = 1.0;
		gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
		getContentPane().add(txtExternalCode, gridBagConstraints1);

		depotPanel.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT));

		lblDepot.setText("Depot");
		depotPanel.add(lblDepot);

		cmbDepot.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(java.awt.event.ItemEvent evt)
			{
				cmbDepotItemStateChanged(evt);
			}
		});

		cmbDepot.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{
			public void propertyChange(java.beans.PropertyChangeEvent evt)
			{
				cmbDepotPropertyChange(evt);
			}
		});

		depotPanel.add(cmbDepot);

		gridBagConstraints1 = new java.awt.GridBagConstraints();
		gridBagConstraints1.gridx = 8;
		gridBagConstraints1.gridy = 3;
		gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
		getContentPane().add(depotPanel, gridBagConstraints1);

		// pack sizes the dialog from the preferred sizes set above.
		pack();
	}

	private void closeDialog(java.awt.event.WindowEvent evt)
	{
		handleCancel();
	}

	private void cbxSummaryItemStateChanged(java.awt.event.ItemEvent evt)
	{
		summaryMode = (evt.getStateChange() == ItemEvent.SELECTED) ? "Y" : "N";
	}

	private void txtAccountCodePropertyChange(java.beans.PropertyChangeEvent evt)// GEN-FIRST:event_txtAccountCodePropertyChange
	{
		// Only an existing persistent account triggers the prompt; while adding, childAccount is
		// null, so editing the code does nothing here. A confirmed prompt runs the full code
		// change at once, before OK is pressed.
		if ("value".equalsIgnoreCase(evt.getPropertyName()) && childAccount != null && childAccount.isPersistent())
		{
			if (ie.galrirel.JData.Helper.msgBoxYesNo(ie.galrirel.JData.Helper.getMasterFrame(), "Confirm change code from " + childAccount.getCod() + " to " + evt.getNewValue(), "Code Change") == JOptionPane.OK_OPTION)
				handleChangeNominalCode();
		}
	}// GEN-LAST:event_txtAccountCodePropertyChange

	private void cmbDepotPropertyChange(java.beans.PropertyChangeEvent evt)// GEN-FIRST:event_cmbDepotPropertyChange
	{
	}// GEN-LAST:event_cmbDepotPropertyChange

	private void cmbDepotItemStateChanged(java.awt.event.ItemEvent evt)// GEN-FIRST:event_cmbDepotItemStateChanged
	{
		// Writes the chosen depot straight onto childAccount, because handleSave does not touch
		// the depot; the value is therefore stored only with a later save of childAccount.
		// Selecting "All" (null shadow) clears the depot. Nothing happens while adding, since
		// childAccount is null.
		if (childAccount != null)
		{
			Depot selectedDepot = (Depot) depotCBM.getSelectedShadow();
			if (selectedDepot == null)
			{
				childAccount.setDepot(null);
			}
			else
			{
				childAccount.setDepot(selectedDepot.getCod());
			}
		}
	}// GEN-LAST:event_cmbDepotItemStateChanged

	// doubles single quotes so the value is safe inside an SQL string literal
	private static String quoteLiteral(String value)
	{
		// Example: O'Neill becomes O''Neill; null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Changes an account's code by inserting a new record rather than renaming the old one. The
	 * new code must not exist yet. Then, inside one named transaction, it saves newNode, calls
	 * update_nominal_cod_constraints with the old and new codes, and swaps the account in the
	 * performance cache when that is enabled. Finally it marks the old record deleted, runs celko
	 * and reloads the tree from the parent node.
	 */
	private void handleChangeNominalCode()
	{
		if (Nominal.exists(txtAccountCode.getText()))
		{
			JOptionPane.showMessageDialog(this,
										  "The account code already exists",
										  "Invalid",
										  JOptionPane.ERROR_MESSAGE);
			txtAccountCode.grabFocus();
			return;
		}
		String transDesc = "ChangeNominalCode"; //TODO: localise
		ie.galrirel.JData.DBConnection.startTransaction(transDesc);
		// Stays false on the early return and on any exception, so the finally block rolls back.
		boolean success = false;
		try
		{
			try
			{
				if (!handleCreateNewNode())
				{
					saveFailed = true;
					// Returning here skips setting success, so the transaction is rolled back;
					// saveFailed tells handleOK to keep the dialog open.
					return;
				}
				// Example: old code 1000 and new code 1001 give select * From
				// update_nominal_cod_constraints('1000','1001'); with any quote in a code doubled.
				String sql = "select * From update_nominal_cod_constraints('"
							 + quoteLiteral(childAccount.getCod()) + "','" + quoteLiteral(newNode.getCod()) + "');";
				ie.galrirel.JData.Helper.executeQuery(sql);
				// Send notice of the code change
				if(ChartOfAccountsPerformanceCacheManager.isIsCacheEnabled()){
					ChartOfAccountsPerformanceCacheManager.replaceNominal(this.childAccount, newNode);
				}
				// The old record is deleted only after the new one has been saved and the function
				// has run with both codes.
				childAccount.setDeleted();	// Original account
				childAccount.save();
				runCelko();
				// treeModel may be null, in which case no tree is refreshed.
				if (treeModel != null)
				{
					treeModel.reload(parentNode);
				}
			}
			catch (ie.galrirel.JData.JDataUserException ex)
			{
				// User errors from the save are rethrown unchecked; the exception skips success =
				// true, so the transaction rolls back and the exception reaches the caller.
				throw new ie.galrirel.JData.WrappedException(ex);
			}
			success = true;
		}
		finally
		{
			// Commits when success is true; otherwise it rolls back.
			ie.galrirel.JData.DBConnection.commitOrRollback(transDesc, success);
		}

	}

	// run the celko procedure; a non-zero status is raised as an error with its message
	private void runCelko()
	{
		// Reads a single row from the procedure, taking column 1 as a status and column 2 as a
		// message. Example: status 0 returns normally; any other status throws a RuntimeException
		// carrying the message, which inside handleChangeNominalCode rolls the transaction back.
		// SQL errors are rethrown wrapped.
		Connection c = ie.galrirel.JData.DBConnection.getConnection();
		try
		{
			PreparedStatement s = c.prepareCall("{ call celko() }");
			ResultSet r = s.executeQuery();
			r.next();
			if (r.getInt(1) != 0)
			{
				throw new RuntimeException(r.getString(2));
			}
		}
		catch (SQLException err)
		{
			throw new ie.galrirel.JData.WrappedException(err);
		}
	}

	/**
	 * Builds a fresh Nominal from the form under the parent's code, or with no parent when the
	 * dialog has none. It starts with zero leafs and takes the parent's trading flag, or "N"
	 * without a parent. It returns true after a successful save; on a user error it shows the
	 * message and returns false, leaving newNode set but unsaved. Other exceptions propagate.
	 */
	private boolean handleCreateNewNode()
	{
		newNode = new Nominal();
		newNode.setParent((parentAccount != null ? parentAccount.getCod() : null));
		newNode.setCod(txtAccountCode.getText());
		newNode.setDescription(txtAccountDescription.getText());
		newNode.setLeafs((short) 0);
		newNode.setTrading(parentAccount != null ? parentAccount.getTrading() : "N");
		newNode.setCcReq(summaryMode);
		newNode.setCurrencyId(currencyCombo.getSelectedCurrency().getCod());
		newNode.setExternalCode(txtExternalCode.getText());

		try
		{
			newNode.save();
			return true;
		}
		catch (ie.galrirel.JData.JDataUserException dce)
		{
			JOptionPane.showMessageDialog(this, "Error Inserting Nominal" + dce.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/**
	 * Checks that code and description are not blank, then branches on childAccount: null adds a
	 * record, otherwise the record is modified. The dialog closes with RET_OK only when the chosen
	 * path succeeds; every failure returns with the dialog still open.
	 */
	public void handleOK()
	{
		// validate fields. Ensure all are present
		if (txtAccountCode.getText().trim().equals(""))
		{
			JOptionPane.showMessageDialog(getParent(),
										  "The account code must not be blank",
										  "Invalid",
										  JOptionPane.ERROR_MESSAGE);
			txtAccountCode.grabFocus();
			return;
		}

		if (txtAccountDescription.getText().trim().equals(""))
		{
			JOptionPane.showMessageDialog(this,
										  "The account description must not be blank",
										  "Invalid",
										  JOptionPane.ERROR_MESSAGE);
			txtAccountDescription.grabFocus();
			return;
		}

		// create new account
		if (childAccount == null)
		{
			// Duplicate check before insert; the same check guards handleChangeNominalCode.
			if (Nominal.exists(txtAccountCode.getText()))
			{
				JOptionPane.showMessageDialog(this,
											  "The account code already exists",
											  "Invalid",
											  JOptionPane.ERROR_MESSAGE);
				txtAccountCode.grabFocus();
				return;
			}
			if (!this.handleCreateNewNode())
				return;
			System.out.println(newNode.getParent());
			System.out.println(CreditControlAccount.getCreditorsControl().getCod());


			// When the new account shares its parent with the creditors control account,
			// CreditControlAccount is reinitialised.
			if (newNode.getParent() != null && newNode.getParent().equals(CreditControlAccount.getCreditorsControl().getParent()))
			{
				CreditControlAccount.reInitialise();
			}
			doClose(RET_OK);
		}
		// modify existing
		else
		{
			// Cleared here so that a failure from an earlier attempt does not block this one.
			saveFailed = false;
			// check for code change
			if (!txtAccountCode.getText().equals(childAccount.getCod()))
			{
				int option = JOptionPane.showConfirmDialog((new JFrame()),
														   "Changing all transactions & previous balances which refer to old code",
														   "Nominal Code Change",
														   JOptionPane.YES_NO_CANCEL_OPTION);
				// Only YES continues; NO and CANCEL return with the dialog open and nothing saved.
				if (option != JOptionPane.YES_OPTION)
				{
					return;
				}
				handleChangeNominalCode();
			}
			else
			{
				handleSave();
			}
			// An exception thrown by the code change also skips doClose, since it propagates out
			// of handleOK.
			if (saveFailed)
				return;
			doClose(RET_OK);
		}
	}

	/**
	 * Overwrites the edited fields on the existing record and saves it in place, leaving the
	 * parent as it is. A user error shows the message and sets saveFailed. After a good save, an
	 * account sharing its parent with the creditors control account triggers
	 * CreditControlAccount.reInitialise, as when adding.
	 */
	private void handleSave()
	{
		childAccount.setCod(txtAccountCode.getText());
		childAccount.setDescription(txtAccountDescription.getText());
		childAccount.setCurrencyId(currencyCombo.getSelectedCurrency().getCod());
		childAccount.setCcReq(summaryMode);
		childAccount.setExternalCode(txtExternalCode.getText());
		System.out.println("saving child account " + childAccount.getCod() + ", " + childAccount.getDescription());
		try
		{
			childAccount.save();
		}
		catch (ie.galrirel.JData.JDataUserException dcex)
		{
			JOptionPane.showMessageDialog(this, dcex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			saveFailed = true;
			return;
		}
		System.out.println(childAccount.getParent());
		System.out.println(CreditControlAccount.getCreditorsControl().getCod());
		if (childAccount.getParent() != null && childAccount.getParent().equals(CreditControlAccount.getCreditorsControl().getParent()))
		{
			CreditControlAccount.reInitialise();
		}
	}

	/**
	 * Closes with RET_CANCEL without saving anything here.
	 */
	public void handleCancel()
	{
		doClose(RET_CANCEL);
	}

}
