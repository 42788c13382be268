/*
 * Shows a sales ledger control summary in an internal frame. The user picks a period, a depot and
 * an account type, presses Generate, and can then print, preview, email or save the result as CSV.
 * The constructor builds the widgets, fills the period and depot combos, and disables the output
 * buttons. Generate reads the selections, runs a fresh rptSalesControl and puts its table model
 * into tblControl. The output buttons are turned on after that run, and they act on that same
 * report object. Changing the period sets the "This period only" checkbox, and double-clicking a
 * result row opens ifrmSLedgerTrans for that row's type code.
 */
package ie.galrirel.accounts.salesUI;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemConfiguration;
import ie.galrirel.accounts.sales.Dparams;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.accounts.sales.rptSalesControl;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.DefaultTableModel;

public class ifrmSalesControl extends DCSInternalFrame 
{
   	private static AlloyLookAndFeel alloyLnF;
	/**
	 * Replaced in loadCombos by Depot.getCBM(), which adds an "All Depots" entry at index 0 whose
	 * depot has cod -1. The instance created here is discarded.
	 */
	private DCSComboBoxModel dcs_cbxDepot = new DCSComboBoxModel();
	/**
	 * Replaced in loadCombos by the list from Period.getPeriods. Its selected shadow is the Period
	 * that handlePeriodSelect reads.
	 */
	private DCSComboBoxModel dcs_cbxPeriod = new DCSComboBoxModel();	
	/**
	 * Null until Generate runs. handleDrillDown reads hidden column 6 from it, and the first table
	 * has no rows, so no row can be selected before this is set.
	 */
	private DCSTableModel model = null;
	/**
	 * Written by handlePeriodSelect when the combo changes and by Generate. handleDrillDown passes
	 * it to the transaction frame.
	 */
	private Period displayedPeriod = null;
	/**
	 * Replaced by a new instance on each Generate. The print, preview, email and CSV buttons all
	 * act on whichever instance is current.
	 */
	rptSalesControl rpt = new rptSalesControl();
	/**
	 * Menu suffix built in Generate. For example, depot "North" with period text "P" gives " [
	 * North P ]".
	 */
	private String menuName = "";
	/**
	 * Key returned by getStringKey for the bookmarking system.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.salesUI.ifrmSalesControl";

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnCSV;
    private JButton btnEmail;
    private JButton btnPreview;
    private JButton btnPrint;
    private JComboBox cbxAccountType;
    private JComboBox cbxDepot;
    private JComboBox cbxPeriod;
    private JCheckBox chkRestricted;
    private JButton cmdGenerate;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator91;
    private JLabel lblAccountType;
    private JLabel lblDepot;
    private JLabel lblPeriod;
    private JPanel panelDetails;
    private JPanel panelSummary;
    private JTable tblControl;
    private JToolBar tbrOptions;
    // End of variables declaration//GEN-END:variables

   
	/**
	* Constructor 
	*/
	private ifrmSalesControl() 
	{
		// Must run first, because loadCombos sets models on cbxDepot and cbxPeriod and may change
		// chkRestricted, and all of these are null until created here.
		initComponents();
		loadCombos();
	
		// Runs after initComponents because the toolbar buttons must exist. It leaves output
		// disabled until Generate has filled rpt.
		setupToolbar();
	}
	
	
	/**
	* Static method to return a new instance of this class
	*/
	public static ifrmSalesControl newIFrame()
	{
		// The constructor is private, so this factory is the only way to create the frame.
		return new ifrmSalesControl();		
	}	
	
	    
	/** 
	* This method should return a string used to identify this page in the bookmarking system
	*/
	public String getStringKey() 
	{
		return PAGENAME;
	}

   /**
   * Return the saved name of this menu. 
   */
   public String getMenuName()
   {
      // Always the base name. Generate puts the depot and period suffix on the menu item text
      // itself, not here.
      return "Sales Ledger Control";
   }
	
	
	/**
	* Setup the toolbar
	*/
	private void setupToolbar()
	{
		btnPrint.setEnabled(false);
		btnPreview.setEnabled(false);
		btnEmail.setEnabled(false);
		btnCSV.setEnabled(false);	
	}
	
	/**
	* Load Combos
	*/
	private void loadCombos()
	{
		// Replaces the field's initial model with the depot list.
		dcs_cbxDepot = Depot.getCBM();
		Depot allDepots = new Depot();
		// A cod of -1 stands for all depots and reaches rpt.CtrlAccount through depotCod in
		// Generate.
		allDepots.setCod((short)-1);
		// Inserted at index 0 and then selected, so "All Depots" is the first entry and the
		// default.
		dcs_cbxDepot.insertElementAt("All Depots", allDepots, 0);
		dcs_cbxDepot.setSelectedViaShadow(allDepots);
		
		
		cbxDepot.setModel(dcs_cbxDepot);
		// The list is built from the current period moved forward 12 months, so periods up to a
		// year past the current one can be chosen.
		dcs_cbxPeriod = Period.getPeriods(DparamsDB.getCurrentPeriod().addMonths(12).toString());
		cbxPeriod.setModel(dcs_cbxPeriod);
		Period initPeriod = Dparams.getCurrentPeriod();
		// Starts on the current period. If this fires the item listener, handlePeriodSelect sets
		// the checkbox for it.
		dcs_cbxPeriod.setSelectedViaShadow(initPeriod);
					
		// Without multiple periods the checkbox is hidden. handlePeriodSelect then always takes
		// its else branch, keeping it selected and disabled.
		if( ! SystemConfiguration.usingMultiplePeriods() )
			chkRestricted.setVisible(false);
	}

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Content pane rows are the toolbar (0), separator (1), details panel (2) and summary
        // panel (3). The weighty values 0.1 and 0.8 give most extra height to the summary.
        tbrOptions = new JToolBar();
        btnPrint = new JButton();
        btnPreview = new JButton();
        btnEmail = new JButton();
        btnCSV = new JButton();
        jSeparator91 = new JSeparator();
        panelDetails = new JPanel();
        cbxAccountType = new JComboBox<>();
        cbxPeriod = new JComboBox<>();
        lblPeriod = new JLabel();
        lblDepot = new JLabel();
        lblAccountType = new JLabel();
        cbxDepot = new JComboBox<>();
        cmdGenerate = new JButton();
        chkRestricted = new JCheckBox();
        panelSummary = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblControl = new JTable();

        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Sales Ledger Control");
        tbrOptions.setFloatable(false);
        btnPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif"))); // NOI18N
        btnPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPrintActionPerformed(evt);
            }
        });
        tbrOptions.add(btnPrint);

        btnPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif"))); // NOI18N
        btnPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnPreviewActionPerformed(evt);
            }
        });
        tbrOptions.add(btnPreview);

        btnEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif"))); // NOI18N
        btnEmail.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEmailActionPerformed(evt);
            }
        });
        tbrOptions.add(btnEmail);

        btnCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif"))); // NOI18N
        btnCSV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCSVActionPerformed(evt);
            }
        });
        tbrOptions.add(btnCSV);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(tbrOptions, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getContentPane().add(jSeparator91, gridBagConstraints);

        panelDetails.setLayout(new GridBagLayout());

        panelDetails.setBorder(BorderFactory.createTitledBorder("Select Details"));
        cbxAccountType.setFont(new Font("Dialog", 0, 11));
        // The order All, Account, Cash matters: Generate maps indexes 0, 1 and anything else to
        // "B", "A" and "C". Reordering these entries changes the mapping.
        cbxAccountType.setModel(new DefaultComboBoxModel<>(new String[] { "All", "Account", "Cash" }));
        cbxAccountType.setMinimumSize(new Dimension(150, 25));
        cbxAccountType.setPreferredSize(new Dimension(150, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        panelDetails.add(cbxAccountType, gridBagConstraints);

        cbxPeriod.setFont(new Font("Dialog", 0, 11));
        cbxPeriod.setMinimumSize(new Dimension(150, 25));
        cbxPeriod.setPreferredSize(new Dimension(150, 25));
        // Item listeners receive both the deselect and the select event of a change.
        // handlePeriodSelect is called for each, but it only reads the current selection, so the
        // second call gives the same result.
        cbxPeriod.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cbxPeriodItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        panelDetails.add(cbxPeriod, gridBagConstraints);

        lblPeriod.setFont(new Font("Dialog", 0, 11));
        lblPeriod.setText("Period");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        panelDetails.add(lblPeriod, gridBagConstraints);

        lblDepot.setFont(new Font("Dialog", 0, 11));
        lblDepot.setText("Depot");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        panelDetails.add(lblDepot, gridBagConstraints);

        lblAccountType.setFont(new Font("Dialog", 0, 11));
        lblAccountType.setText("Account Type");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        panelDetails.add(lblAccountType, gridBagConstraints);

        cbxDepot.setFont(new Font("Dialog", 0, 11));
        cbxDepot.setMinimumSize(new Dimension(150, 25));
        cbxDepot.setPreferredSize(new Dimension(150, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        panelDetails.add(cbxDepot, gridBagConstraints);

        cmdGenerate.setFont(new Font("Dialog", 0, 11));
        cmdGenerate.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png"))); // NOI18N
        cmdGenerate.setText("Generate");
        cmdGenerate.setBorder(BorderFactory.createBevelBorder(0, Color.white, Color.gray, null, null));
        cmdGenerate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdGenerateActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 28;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        panelDetails.add(cmdGenerate, gridBagConstraints);

        chkRestricted.setText("This period only");
        chkRestricted.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        chkRestricted.setMargin(new Insets(0, 0, 0, 0));
        chkRestricted.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                chkRestrictedItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        panelDetails.add(chkRestricted, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(panelDetails, gridBagConstraints);

        panelSummary.setLayout(new GridBagLayout());

        panelSummary.setBorder(BorderFactory.createTitledBorder("Transaction Summary"));
        panelSummary.setMinimumSize(new Dimension(40, 120));
        panelSummary.setPreferredSize(new Dimension(470, 350));
        jScrollPane1.setPreferredSize(new Dimension(454, 330));
        // Placeholder with one "Results" column and no rows. Generate replaces it with the
        // report's model.
        tblControl.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Results"
            }
        ) {
            Class[] types = new Class [] {
                String.class
            };
            boolean[] canEdit = new boolean [] {
                false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Double-clicks are filtered in tblControlMouseClicked before drilling down.
        tblControl.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblControlMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(tblControl);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelSummary.add(jScrollPane1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.8;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        getContentPane().add(panelSummary, gridBagConstraints);

        // Sizes the frame from the preferred sizes set above, including the 470x350 summary panel.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void cbxPeriodItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_cbxPeriodItemStateChanged
		// The event type is ignored; selection state is read directly from the combo.
		handlePeriodSelect();
    }//GEN-LAST:event_cbxPeriodItemStateChanged

    private void chkRestrictedItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_chkRestrictedItemStateChanged
    }//GEN-LAST:event_chkRestrictedItemStateChanged

    private void tblControlMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblControlMouseClicked
		// Only a left-button double-click drills down. Single clicks just select a row.
		if(evt.getClickCount() == 2 && evt.getButton() == MouseEvent.BUTTON1)
			handleDrillDown();
    }//GEN-LAST:event_tblControlMouseClicked

    private void btnCSVActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCSVActionPerformed
		// The wait cursor covers the CSV export and is reset after rpt.saveAsCSV returns.
		this.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
		rpt.saveAsCSV(this);
		this.setCursor( Cursor.getDefaultCursor() );
    }//GEN-LAST:event_btnCSVActionPerformed

    private void btnEmailActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnEmailActionPerformed
		this.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
		// The desktop pane is passed to the report's email routine rather than this frame.
		rpt.sendByEmail(this.getDesktopPane());
		this.setCursor( Cursor.getDefaultCursor() );
    }//GEN-LAST:event_btnEmailActionPerformed

    private void btnPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPrintActionPerformed
		this.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
		// Prints the report made by the latest Generate, with the flag false.
		rpt.printPDF(false);
		this.setCursor( Cursor.getDefaultCursor() );	    
	}//GEN-LAST:event_btnPrintActionPerformed

    private void btnPreviewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnPreviewActionPerformed
		this.setCursor( Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) );
		
		rpt.previewPDF();
		this.setCursor( Cursor.getDefaultCursor() );

    }//GEN-LAST:event_btnPreviewActionPerformed

    /**
     * Gathers the period, account type and depot, runs a new report, installs its model, hides
     * columns 3 to 6 and enables output. The menu item text is also updated with depot and period.
     */
    private void cmdGenerateActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdGenerateActionPerformed
		String ls_ACType = "";
		String period 	 = "";
		String sql		 = "";
		
		ResultSet rsDparams = null;
		
		// Get the period selected and use it. If no period then get the current period.
		if(this.cbxPeriod.getSelectedItem()!= null){
			// The period is taken as the selected item's trimmed display text. This text also goes
			// into the menu suffix and the Period constructor.
			period = this.cbxPeriod.getSelectedItem().toString().trim();
		}
		
		// Falls back to the database only when no period text was found in the combo.
		if(period == null || period.isEmpty())
		{
			try
			{
		//		Get the current period
				sql = "select * from dparams";
				rsDparams = DCSUtils.getRecords(sql);
				// Each row overwrites period, so if dparams has several rows the last one read is
				// used.
				while(rsDparams.next())
				{
					period = rsDparams.getString("period");
				}
				
				DCSUtils.killResultSet(rsDparams);
			}
			catch (SQLException e)
			{
				// A SQL error is only printed. period then stays empty and is still passed to new
				// Period below.
				System.out.println(e.getMessage());
			}
		}
				
		displayedPeriod = new Period(period);
			
		// Index 0 gives "B", index 1 gives "A", and index 2 or any other value gives "C".
		switch(cbxAccountType.getSelectedIndex())
		{
		case 0:
			ls_ACType = "B";		// Both
			break;
		case 1:
			ls_ACType = "A";		//Accounts Only
			break;
		default:
			ls_ACType = "C";		//Cash Only
			break;
		}
	
		dcs_cbxDepot.getSelectedShadow().toString();
		
		// The "All Depots" entry yields -1 here; any other entry yields its depot's own cod.
		int depotCod = ((Depot) dcs_cbxDepot.getSelectedShadow()).getCod();
			
		menuName = " [ " + cbxDepot.getSelectedItem().toString() + " " + period + " ]";
		// For example, "Sales Ledger Control [ North P ]". getMenuName keeps returning the plain
		// name.
		getMenuItem().setText("Sales Ledger Control" + menuName);
		
		rpt = null;
		// A fresh report object is used each run, so the output buttons always act on the latest
		// results.
		rpt = new rptSalesControl();
		rpt.CtrlAccount(depotCod, displayedPeriod, ls_ACType, chkRestricted.isSelected());
		// The cast expects rptSalesControl to return a DCSTableModel; handleDrillDown relies on
		// this field.
		model  = (DCSTableModel)rpt.getTableModel();
		tblControl.setModel(model);
		
		// Hide all unwanted columns
		DCSUtils.hideColumn(tblControl, 6);
		// Hidden from 6 down to 3. If hiding removes a view column, going high to low keeps each
		// lower index pointing at the intended column. Column 6 stays in the model for drill-down.
		DCSUtils.hideColumn(tblControl, 5);
		DCSUtils.hideColumn(tblControl, 4);	
		DCSUtils.hideColumn(tblControl, 3);			
			
	//	Enable print etc
		btnPrint.setEnabled(true);
		// Output is enabled only now that rpt holds generated data.
		btnPreview.setEnabled(true);
		btnEmail.setEnabled(true);
		btnCSV.setEnabled(true);	
		
			
	}//GEN-LAST:event_cmdGenerateActionPerformed


	
	/**
	 * The checkbox is user-editable only when the chosen period is the current one and multiple
	 * periods are in use. For example, picking the current period with multiple periods on gives
	 * unchecked and enabled; any other period gives checked and disabled.
	 */
	private void handlePeriodSelect()
	{
		int row = cbxPeriod.getSelectedIndex();
		// -1 means nothing is selected, so there is no shadow to read.
		if(row == -1)
			return;
		
		// displayedPeriod changes here as soon as the combo does, before Generate is pressed.
		displayedPeriod = (Period)dcs_cbxPeriod.getSelectedShadow();
		if(displayedPeriod.equals(Dparams.getCurrentPeriod())
		&& SystemConfiguration.usingMultiplePeriods() )
		{
			chkRestricted.setSelected(false);
			chkRestricted.setEnabled(true);
		}
		else
		{
			chkRestricted.setSelected(true);
			chkRestricted.setEnabled(false);		
		}
	}
	
	/**
	 * Opens the ledger transactions for a result row, using that row's type code and name.
	 */
	private void handleDrillDown()
	{
		int row = tblControl.getSelectedRow();
		// -1 covers no selection, including the initial empty table, so model is never read while
		// null.
		if(row == -1)
			return;
		
		// Column 6 is hidden in the view but still present in the model and holds an Integer type
		// code. Column 0 holds the row's display name.
		Integer typ = (Integer)model.getValueAt(row, 6);
		String typName = (String)model.getValueAt(row, 0);
		
		// Rows with no type code in column 6 cannot be drilled into.
		if(typ == null)
			return;
			
		// Passes the last-set period and the current checkbox state, so the transaction list
		// follows the same restriction.
		ifrmSLedgerTrans.newIFrame(displayedPeriod, typ, typName, chkRestricted.isSelected()).showMe(true);
	}
}
