/*
 * Edits the nominal ledger's parameters in one internal frame: the period count and current period
 * number, the cash and bank account prefixes, the beginning-of-year and current periods, and the
 * reserved accounts. It also prints, previews, emails or exports the reserved-account table. The
 * constructor must run its four steps in order: build the widgets, fill the text fields from the
 * nominal record, build the reserved-account table model, then load the periods and wire the OK
 * and Cancel actions. Saving writes the periods through Nparams, guarded by the period change
 * manager, then writes the text fields through NominalControl and closes the frame. Picking a new
 * current period recomputes the period number shown.
 */
package ie.galrirel.accounts.nominalUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.PeriodChangeManager;
import ie.galrirel.accounts.nominal.NominalControl;
import ie.galrirel.accounts.nominal.Nparams;
import ie.galrirel.accounts.nominal.ProcessCheckPointEditing;
import ie.galrirel.accounts.nominal.ReservedAccount;
import ie.galrirel.accounts.nominal.rptParameters;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.Period;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.List;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/** 
 * Used for setting the paramerters of a nominal ledger such as posting periods,
 * reserved accounts and checkpoint journal
 */

public class ifrmParameters extends DCSInternalFrame
{
	private static AlloyLookAndFeel alloyLnF;
	/**
	 * Nominal parameter row loaded by loadNominal with an empty key; updateTable1 writes the four
	 * text fields back through it and calls update.
	 */
	private NominalControl control = null;
	/**
	 * Asked in updateTable whether the current period may move from valueBeforeChange to the
	 * selected one; a refusal blocks the Nparams save.
	 */
	private PeriodChangeManager periodChangeManager = new PeriodChangeManager();
	/** nominal params */
	private Nparams myParams = null;
	/** the Currentperiod value at start. Passed to the period change manager when saving */
	private Period valueBeforeChange = null;
	/** list of periods for BOY combo */
	private List<Period> boyPeriodList = null;
	/** list of periods for Current period combo */
	private List<Period> curPeriodList = null;
		
	/**
	 * Reserved-account rows built in buildTM; shared by the accounts table, handleEdit (column 0
	 * holds the ReservedAccount object) and all four report buttons.
	 */
	private DCSTableModel model;

	/**
	 * Table of reserved accounts; init hides its new and delete buttons, so rows can only be
	 * edited.
	 */
	private PanelDetailsTable accounts;
	private JComboBox cboBOY;
	private JComboBox cboCurrentPeriod;
	private JButton jButton1;
	private JButton jButton2;
	private JButton jButton3;
	private JButton jButton7;
	private JToolBar jToolBar2;
	private JLabel lblCurrentPeriod;
	private JLabel lblYearEnd;
	private JPanel panelDates;
	private JPanel pnlAccountPrefixes;
	private JPanel pnlNominalPeriods;
	private JPanel pnlReservedAccounts;
	private JButton tbarSaveCSV;
	private JButton tbarUpdate;
	private JTextField txtBankPrefix;
	private JTextField txtCashPrefix;
	private JTextField txtCurPeriodNum;
	private JTextField txtNumPeriod;
	
	/**
	 * The order matters: loadNominal writes into text fields that initComponents creates, and init
	 * hands the accounts table the model that buildTM builds.
	 */
	public ifrmParameters()
	{
		super();
		initComponents();
		loadNominal();
		buildTM();
		init();
	}
	/**
	 * Saves the period choices and then the text fields, and disposes the frame; both handleOK and
	 * the toolbar Save button reach here.
	 */
	private void updateTable()
	{
		/* At this point we have the value selected in the combo for
		 *  the current period and the current boyPeriod
		 */
		Period currPeriod =  (Period)cboCurrentPeriod.getSelectedItem();
		Period boyPeriod  =  (Period)cboBOY.getSelectedItem();

		this.myParams.setCurrentPeriod(currPeriod.getDate());
		this.myParams.setBoyPeriod(boyPeriod.getDate());
		// The period number is the period difference plus one: a difference of 0 gives period 1,
		// and a difference of 2 gives period 3.
		this.myParams.setPeriodNumber((short)(currPeriod.periodDifference(boyPeriod) +1)); 

		// The periods are saved only when the period change manager accepts the move from the
		// period held at start to the newly selected one. If it refuses, the current period and
		// its number go back to the period held at start. The text fields are saved after
		// either way, so the whole row saved with the periods does not undo them.
		if (periodChangeManager.handlePeriodChange(this.valueBeforeChange
				, (Period)this.cboCurrentPeriod.getSelectedItem(), "P"))
		{
			try
			{
				this.myParams.save();
			}
			catch( JDataUserException jdue)
			{
				// Wrapped as an unchecked exception, so a failed save leaves the event handler at
				// once, and updateTable1 and dispose are skipped.
				throw new RuntimeException("Error Saving PLedger Parameters ",jdue );
			}
		}
		else
		{
			// Selecting a different item fires the item listener, which rewrites txtCurPeriodNum
			// from the restored period before updateTable1 reads that field.
			this.cboCurrentPeriod.setSelectedItem(this.valueBeforeChange);
		}
		updateTable1();
		// The frame is disposed here; both callers also call shutUpShop afterwards.
		this.dispose();
	}
	
	/**
	 * Copies the four text fields into the nominal row as strings and updates it; txtCurPeriodNum
	 * may hold the value the combo listener computed rather than one the user typed.
	 */
	private void updateTable1()
	{
		control.setColumn("no_of_periods", txtNumPeriod.getText());
		control.setColumn("period_number", txtCurPeriodNum.getText());
		control.setColumn("cash_prefix", txtCashPrefix.getText());
		control.setColumn("bank_prefix", txtBankPrefix.getText());
		try
		{
			control.update();
		}
		catch (DCException d)
		{
			// The error is only shown; the caller still disposes and closes the frame, so the
			// unsaved edits are lost.
			JOptionPane.showMessageDialog(this, "Error Updating Nominal Parameters", 
									"Exception", JOptionPane.ERROR_MESSAGE );
		}
	}

	/**
	 * Reads the single nominal parameter row with an empty key and copies its prefixes and period
	 * counts into the text fields; integers become text by concatenation with an empty string.
	 */
	private void loadNominal()
	{		
		HashMap key = new HashMap();
		try
		{
			control = new NominalControl(key);
			txtBankPrefix.setText(control.getString("bank_prefix"));
			txtCashPrefix.setText(control.getString("cash_prefix"));
			txtCurPeriodNum.setText(control.getInt("period_number") + "");
			txtNumPeriod.setText(control.getInt("no_of_periods") + "");	
		}
		catch (DCException d)
		{
			// A missing record ends the whole application through System.exit(1), not just this
			// frame.
			JOptionPane.showMessageDialog(this, 
					"The Nominal Parameters Record Is Missing", 
					"Exception Error", JOptionPane.ERROR_MESSAGE );
			this.setVisible(false);
			System.exit(1);
			
		}

		
	}	
	/**
	 * Loads every reserved account through the table's SELECT_ALL query and wraps the list in a
	 * three-column model.
	 */
	private void buildTM()
	{
		List accountsList = ReservedAccount.getET().buildList(null, ReservedAccount.getET().getTableName() + ".SELECT_ALL");
		String[] heads = new String[]{"Key","Account","Postable"};
		String[] cols = new String[]{"key_name","account_code","<B>postable"};

		this.model =Helper.buildTM(accountsList,cols,heads,ReservedAccount.getET());
		// Column index 2, Postable, is made uneditable in the grid.
		this.model.setColumnUnEditable(2);
	}
	/**
	 * Each combo gets a fresh DefaultComboBoxModel over a Vector copy of its period list.
	 */
	private void buildPeriodCombos()
	{
		ComboBoxModel builtComboBOY  = null;
		ComboBoxModel builtComboCur = null;
		builtComboBOY = new DefaultComboBoxModel(new java.util.Vector(this.boyPeriodList));
		builtComboCur = new DefaultComboBoxModel(new java.util.Vector(this.curPeriodList));
		this.cboCurrentPeriod.setModel(builtComboCur);
		this.cboBOY.setModel(builtComboBOY);
	}
	private void init()
	{
		// Loads the Nparams record whose periods updateTable later sets and saves.
		this.myParams = Nparams.getMyNparams();
		
		Period boyPeriod = Nparams.getMyBoyPeriod(); 
		// Captured before any combo selection, so it stays the period the frame opened with, even
		// after the user changes the combo.
		this.valueBeforeChange = Nparams.getMyCurrentPeriod();
		
		/* BOY list holds only the BoyPeriod of our Nparams */
		this.boyPeriodList = Period.getPeriodList(boyPeriod, boyPeriod);
		/* Create CUR List from BoyPeriod of our Nparams to the current period */
		this.curPeriodList = Period.getPeriodList(boyPeriod, Nparams.getMyCurrentPeriod());
		
		buildPeriodCombos();
		// If setting the current period changes the combo's selection, the item listener fires and
		// replaces the period number that loadNominal put in txtCurPeriodNum.
		this.cboBOY.setSelectedItem(Nparams.getMyBoyPeriod());
		this.cboCurrentPeriod.setSelectedItem(Nparams.getMyCurrentPeriod());
		this.accounts.setModel(this.model);
		this.accounts.setNewVisible(false);
		this.accounts.setDeleteVisible(false);
        // OK and Cancel come from the base frame; the listener below sends each one to its handler
        // by checking which action fired the event.
        super.setActions(new Action[]{OK_ACTION, CANCEL_ACTION}, false);
        super.addActionListener(new ActionListener(){
    		public void actionPerformed(ActionEvent e)
    		{
    			if (isEventFiredByAction(e, OK_ACTION))
    				handleOK();
    			else if (isEventFiredByAction(e, CANCEL_ACTION))
    				handleCancel();   				
    		}		
    	});
        
        // Only the four text fields are locked; the current-period combo and the reserved-account
        // editing stay usable.
        if (!NominalControl.isNominalEditable())
        {
        	txtBankPrefix.setEditable(false);
        	txtCashPrefix.setEditable(false);
        	txtCurPeriodNum.setEditable(false);
        	txtNumPeriod.setEditable(false);
        }
        
	}
	/**
	 * Grid layout: the toolbar spans row 0, the periods and prefixes panels share row 1, the
	 * checkpoint button sits in row 2 column 1, and the reserved accounts span row 3.
	 */
	private void initComponents()//GEN-BEGIN:initComponents
	{
		jToolBar2 = new JToolBar();
		tbarUpdate = new JButton();
		jButton7 = new JButton();
		jButton1 = new JButton();
		jButton2 = new JButton();
		tbarSaveCSV = new JButton();
		pnlNominalPeriods = new JPanel();
		JLabel jLabel82 = new JLabel();
		JLabel jLabel92 = new JLabel();
		txtNumPeriod = new JTextField();
		txtCurPeriodNum = new JTextField();
		panelDates = new JPanel();
		lblCurrentPeriod = new JLabel();
		lblYearEnd = new JLabel();
		cboCurrentPeriod =  new JComboBox();
		cboBOY = new JComboBox();
		pnlAccountPrefixes = new JPanel();
		JLabel jLabel102 = new JLabel();
		JLabel jLabel112 = new JLabel();
		txtCashPrefix = new JTextField();
		txtBankPrefix = new JTextField();
		pnlReservedAccounts = new JPanel();
		accounts = new PanelDetailsTable();
		jButton3 = new JButton();
		
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setTitle("Parameters - Nominal Ledger");
		getContentPane().setLayout(new GridBagLayout());
		
		jToolBar2.setFloatable(false);
		jToolBar2.setToolTipText("Send Report By Mail");
		jToolBar2.setMinimumSize(new Dimension(600, 32));
		jToolBar2.setPreferredSize(new Dimension(600, 32));
		tbarUpdate.setIcon(new ImageIcon(
			getClass().getResource("/toolbarButtonGraphics/general/Save16.gif")));
		tbarUpdate.setToolTipText("Save");
		tbarUpdate.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt)
			{
				tbarUpdateActionPerformed(evt);
			}
		});
		
		jToolBar2.add(tbarUpdate);
		
		jButton7.setIcon(new ImageIcon(
			getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
		jButton7.setToolTipText("Print");
		jButton7.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt)
			{
				jButton7ActionPerformed(evt);
			}
		});
		
		jToolBar2.add(jButton7);
		
		jButton1.setIcon(new ImageIcon(
			getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
		jButton1.setToolTipText("Print Preview");
		jButton1.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt)
			{
				jButton1ActionPerformed(evt);
			}
		});
		
		jToolBar2.add(jButton1);
		
		jButton2.setIcon(new ImageIcon(
			getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
		jButton2.setToolTipText("Send Report Via E-Mail");
		jButton2.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt)
			{
				jButton2ActionPerformed(evt);
			}
		});
		
		jToolBar2.add(jButton2);
		
		tbarSaveCSV.setIcon(new ImageIcon(
			getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
		tbarSaveCSV.setToolTipText("Save as comma seperated file");
		tbarSaveCSV.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt)
			{
				tbarSaveCSVActionPerformed(evt);
			}
		});
		
		jToolBar2.add(tbarSaveCSV);
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add(jToolBar2, gridBagConstraints);
		
		pnlNominalPeriods.setBorder(BorderFactory.createTitledBorder("Nominal Periods"));
		pnlNominalPeriods.setLayout(new GridBagLayout());
		
		jLabel82.setText("Number Of Periods");
		jLabel82.setMaximumSize(null);
		jLabel82.setMinimumSize(null);
		jLabel82.setPreferredSize(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(6, 3, 3, 3);
		pnlNominalPeriods.add(jLabel82, gridBagConstraints);
		
		jLabel92.setText("Current Period No");
		jLabel92.setMaximumSize(null);
		jLabel92.setMinimumSize(null);
		jLabel92.setPreferredSize(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(6, 3, 3, 3);
		pnlNominalPeriods.add(jLabel92, gridBagConstraints);
		
		// 4 is SwingConstants.RIGHT, so the numbers line up on the right.
		txtNumPeriod.setHorizontalAlignment(4);
		txtNumPeriod.setMinimumSize(null);
		txtNumPeriod.setPreferredSize(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		pnlNominalPeriods.add(txtNumPeriod, gridBagConstraints);
		
		txtCurPeriodNum.setHorizontalAlignment(4);
		txtCurPeriodNum.setMinimumSize(null);
		txtCurPeriodNum.setPreferredSize(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		pnlNominalPeriods.add(txtCurPeriodNum, gridBagConstraints);
		
		panelDates.setLayout(new GridBagLayout());
		
		lblCurrentPeriod.setDisplayedMnemonic('C');
		lblCurrentPeriod.setFont(new Font("Dialog", Font.PLAIN, 11));
		// 2 is SwingConstants.LEFT.
		lblCurrentPeriod.setHorizontalAlignment(2);
		lblCurrentPeriod.setText("Current Period");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 20, 0, 0);
		panelDates.add(lblCurrentPeriod, gridBagConstraints);
		
		lblYearEnd.setDisplayedMnemonic('Y');
		lblYearEnd.setFont(new Font("Dialog", Font.PLAIN, 11));
		lblYearEnd.setHorizontalAlignment(2);
		lblYearEnd.setText("Beginning of Year");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 20, 2, 0);
		panelDates.add(lblYearEnd, gridBagConstraints);
		
		cboCurrentPeriod.setFont(new Font("Dialog", Font.PLAIN, 11));
		cboCurrentPeriod.setMinimumSize(new Dimension(80, 20));
		cboCurrentPeriod.setPreferredSize(new Dimension(80, 20));
		// Fires on every selection change, including the ones made from code in init and
		// updateTable, not only on user picks.
		cboCurrentPeriod.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent evt)
			{
				cboCurrentPeriodItemStateChanged(evt);
			}
		});
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 4, 0, 20);
		panelDates.add(cboCurrentPeriod, gridBagConstraints);
		
		cboBOY.setFont(new Font("Dialog", Font.PLAIN, 11));
		// The user cannot pick the beginning-of-year period; only the current-period listener asks
		// it to change.
		cboBOY.setEnabled(false);
		cboBOY.setMinimumSize(new Dimension(80, 20));
		cboBOY.setPreferredSize(new Dimension(80, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(0, 4, 2, 20);
		panelDates.add(cboBOY, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 4;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.weighty = 0.6;
		gridBagConstraints.insets = new Insets(2, 2, 2, 2);
		pnlNominalPeriods.add(panelDates, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(0, 5, 0, 0);
		getContentPane().add(pnlNominalPeriods, gridBagConstraints);
		
		pnlAccountPrefixes.setBorder(BorderFactory.createTitledBorder("Account Prefixes"));
		pnlAccountPrefixes.setLayout(new GridBagLayout());
		
		jLabel102.setText("Cash");
		jLabel102.setMaximumSize(null);
		jLabel102.setMinimumSize(null);
		jLabel102.setPreferredSize(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(6, 3, 3, 3);
		pnlAccountPrefixes.add(jLabel102, gridBagConstraints);
		
		jLabel112.setText("Bank");
		jLabel112.setMaximumSize(null);
		jLabel112.setMinimumSize(null);
		jLabel112.setPreferredSize(null);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(6, 3, 0, 3);
		pnlAccountPrefixes.add(jLabel112, gridBagConstraints);
		
		txtCashPrefix.setHorizontalAlignment(2);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(3, 3, 3, 3);
		pnlAccountPrefixes.add(txtCashPrefix, gridBagConstraints);
		
		txtBankPrefix.setHorizontalAlignment(2);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(3, 3, 0, 3);
		pnlAccountPrefixes.add(txtBankPrefix, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.insets = new Insets(0, 3, 0, 5);
		getContentPane().add(pnlAccountPrefixes, gridBagConstraints);
		
		pnlReservedAccounts.setBorder(BorderFactory.createTitledBorder("Reserved Accounts"));
		pnlReservedAccounts.setLayout(new GridBagLayout());
		
		// The panel's addActionListener declares TooManyListenersException; if it is thrown, the
		// trace is printed and EDIT actions from the table go unhandled.
		try
		{
			accounts.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt)
				{
					accountsActionPerformed(evt);
				}
			});
			
		}
		catch (TooManyListenersException e1) 
		{
			e1.printStackTrace();
		}
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		pnlReservedAccounts.add(accounts, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		getContentPane().add(pnlReservedAccounts, gridBagConstraints);
		
		jButton3.setText("Create/Edit Checkpoint Journal Entry");
		jButton3.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt)
			{
				jButton3ActionPerformed(evt);
			}
		});
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 5, 0, 0);
		getContentPane().add(jButton3, gridBagConstraints);
		// Sizes the frame to its components' preferred sizes.
		pack();
	}//GEN-END:initComponents

	private void jButton3ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton3ActionPerformed
	{//GEN-HEADEREND:event_jButton3ActionPerformed
		handleCheckPointJournal();
	}//GEN-LAST:event_jButton3ActionPerformed

	private void accountsActionPerformed(ActionEvent evt)//GEN-FIRST:event_accountsActionPerformed
	{//GEN-HEADEREND:event_accountsActionPerformed
		// Any action command other than EDIT is ignored; the table's new and delete buttons are
		// hidden in init anyway.
		if (evt.getActionCommand().equals("EDIT"))
			handleEdit();
	}//GEN-LAST:event_accountsActionPerformed

	private void jButton7ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton7ActionPerformed
	{//GEN-HEADEREND:event_jButton7ActionPerformed
		// Each report handler builds a new rptParameters over the same shared model, so the output
		// shows the rows as they are at that moment.
		rptParameters rpt = new rptParameters();
		rpt.setTableModel(model);
		rpt.printPDF(false);	
	}//GEN-LAST:event_jButton7ActionPerformed

	private void tbarSaveCSVActionPerformed(ActionEvent evt)//GEN-FIRST:event_tbarSaveCSVActionPerformed
	{//GEN-HEADEREND:event_tbarSaveCSVActionPerformed
		rptParameters rpt = new rptParameters();
		rpt.setTableModel(model);
		rpt.saveAsCSV(this);
	}//GEN-LAST:event_tbarSaveCSVActionPerformed

	private void jButton2ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton2ActionPerformed
	{//GEN-HEADEREND:event_jButton2ActionPerformed
		rptParameters rpt = new rptParameters();
		rpt.setTableModel(model);
		// setXMLFile is called before emailing and previewing, but not before printing or CSV
		// export.
		rpt.setXMLFile();
		rpt.sendByEmail(getDesktopPane());
	}//GEN-LAST:event_jButton2ActionPerformed

	private void jButton1ActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
	{//GEN-HEADEREND:event_jButton1ActionPerformed
		rptParameters rpt = new rptParameters();
		rpt.setTableModel(model);
		rpt.setXMLFile();
		rpt.previewPDF();
	}//GEN-LAST:event_jButton1ActionPerformed

	private void tbarUpdateActionPerformed(ActionEvent evt)//GEN-FIRST:event_tbarUpdateActionPerformed
	{//GEN-HEADEREND:event_tbarUpdateActionPerformed
		// Same path as handleOK: updateTable saves and disposes, then shutUpShop marks the frame
		// closed.
		updateTable();
		 shutUpShop();

	}//GEN-LAST:event_tbarUpdateActionPerformed
	/**
	 * Keeps txtCurPeriodNum in step with the selected current period, moving back a year first
	 * when the current period falls before the beginning of year.
	 */
	private void cboCurrentPeriodItemStateChanged(ItemEvent evt)//GEN-FIRST:event_cboCurrentPeriodItemStateChanged
	{//GEN-HEADEREND:event_cboCurrentPeriodItemStateChanged
		// Each change raises a DESELECTED event for the old item and a SELECTED event for the new
		// one; only the second is handled.
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			Period currPeriod = (Period)cboCurrentPeriod.getSelectedItem();
			if (currPeriod.compareTo(cboBOY.getSelectedItem()) < 0) // current < boy??!!
			{
				Period boyPeriod = (Period)cboBOY.getSelectedItem();
				// Example: if the current period comes before the selected beginning of year, the
				// period 12 months before that beginning is added to boyPeriodList when absent,
				// and the combo is asked to select it.
				boyPeriod = boyPeriod.subtractMonths(12);
				if (! boyPeriodList.contains(boyPeriod))
				{
					boyPeriodList.add(boyPeriod);
				}
				cboBOY.setSelectedItem(boyPeriod);
			}
			
			Period boyPeriod =(Period)cboBOY.getSelectedItem();
			// The number is taken from whatever the BOY combo now holds; a difference of 4 sets
			// the field to "5".
			int periodNumber = currPeriod.periodDifference(boyPeriod) + 1;
			txtCurPeriodNum.setText(periodNumber + "");
		}	
	}//GEN-LAST:event_cboCurrentPeriodItemStateChanged


	/**
	 * Closes the frame through setClosed; a PropertyVetoException is swallowed, so the call simply
	 * returns.
	 */
	private void shutUpShop()
	{
		
		try
		{
			this.setClosed(true);
		}
		catch(java.beans.PropertyVetoException e)
		{ }
	}
	public void handleOK()
	{
		updateTable();
		this.shutUpShop();
	}
	public void handleCancel()
	{
		shutUpShop();
	}
	public void handleEdit()
	{
		// -1 means no row is selected, so there is nothing to edit.
		int row = accounts.getSelectedRow();
		if (row == -1)
		{
			return;
		}
		row = accounts.getSelectedRow();
		// Column 0 of the shadow data holds the ReservedAccount object behind the row, not its
		// displayed key text.
		ReservedAccount account = (ReservedAccount)model.getShadowValueAt(row, 0);
		DlgReservedAccountEditor dlg = new DlgReservedAccountEditor(account);
		// The return status is read as soon as setVisible returns.
		dlg.setLocationRelativeTo(this);

		//	Edit a reservedAccount ONLY.  Cant Add OR Delete a ResAbb!!
		dlg.setVisible(true);
		// The account is saved and its row refreshed only when the dialog returns RET_OK. Any
		// other status leaves the edited object unsaved.
		if (dlg.getReturnStatus() == DlgReservedAccountEditor.RET_OK)
		{
			try
			{
				account.save();
				// Reloads the saved account's values into that row so the grid shows what was
				// stored.
				Helper.refreshDCSTableModelRow(model, row);
			}
			catch (JDataUserException jdue)
			{
				// A failed save shows the error; the row keeps its old display while the account
				// object keeps the edits.
				Helper.errorMessage(this, jdue, "Error Editing Reserved Account");
			}
		}
	}

	private void handleCheckPointJournal()
	{
    	// Opens the journal frame in JOURNAL mode with the flag "N" for the checkpoint entry; this
    	// frame stays open alongside it.
    	ProcessCheckPointEditing thisJournal = new ProcessCheckPointEditing(ProcessCheckPointEditing.JOURNAL, "N" );
    	ifrmJournal.newIFrame(thisJournal).showMe();
 
	}
}
