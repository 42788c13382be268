/*
 * Shows an internal frame where the user picks filters for a stock status report and then prints,
 * previews, emails or saves it as CSV. The constructor lays out the widgets, then fills the
 * department, location and classification combo models, each starting with an "all" entry whose
 * shadow is null. Choosing a department rebuilds the department-group model from that department.
 * Each output button calls getReport, which turns the current selections and check boxes into the
 * arguments of setDeptReportDetails on a new rptStockStatus, and then hands that report to a
 * single output call while a wait cursor is shown.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.Period;

import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.util.HashMap;

import javax.swing.DefaultComboBoxModel;

public class jifRptStockStatus extends ie.galrirel.common.DCSInternalFrame
{
	/**
	 * Key under which newIFrame asks reuseFrame for an open frame; getStringKey returns the same
	 * value.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.stock.jifRptStockStatus";
	/**
	 * Department choices with "-- All Departments" at index 0; getReport reads its selected shadow
	 * as a Department.
	 */
	DCSComboBoxModel	thisDepartmentCBM = null;
	/**
	 * Replaced on every department selection by cbo_DeptFromActionPerformed, so it only ever holds
	 * the groups for the department currently chosen.
	 */
	DCSComboBoxModel	thisDeptGroupCBM = null;
	/**
	 * Depot choices with a null "-- All Locations" shadow at index 0; getReport turns a chosen
	 * Depot into its code.
	 */
	DCSComboBoxModel	thisLocationCBM = null;
	/**
	 * Classification choices built by hand: a null shadow for all, or "P" for regular stock items.
	 */
	DCSComboBoxModel	thisClassificationCBM = null;

	/**
	 * Private, so instances come from newIFrame. initComponents must run first because it creates
	 * the combo boxes the models are set on and registers the department listener.
	 */
	private jifRptStockStatus()
	{
		super();
		initComponents();

		thisDepartmentCBM = Department.getComboModelObject();
		// A null shadow at index 0 stands for all departments; getReport maps it to -1.
		thisDepartmentCBM.insertElementAt("-- All Departments", null, 0);
		cbo_DeptFrom.setModel(thisDepartmentCBM);
		// JComboBox.setSelectedIndex fires an action event, so this also runs
		// cbo_DeptFromActionPerformed. That creates thisDeptGroupCBM, which getReport reads, so
		// the group model exists before any button can be pressed.
		cbo_DeptFrom.setSelectedIndex(0);
		
		thisLocationCBM = Depot.getCBM();
		// The cast to Depot picks the overload for the null shadow; getReport then leaves the
		// location as null.
		thisLocationCBM.insertElementAt("-- All Locations", (Depot)null, 0);
		cbo_Location.setModel(thisLocationCBM);
		cbo_Location.setSelectedIndex(0);
		
		thisClassificationCBM = new DCSComboBoxModel();
		thisClassificationCBM.addElement("-- All Classifications", null);
		thisClassificationCBM.addElement("Regular Stock Items", "P");
		
		cbo_Classification.setModel(thisClassificationCBM);
		cbo_Classification.setSelectedIndex(0);
		
		// Fills the period list from Period.getUniquePeriods for "sledger". The list stays
		// disabled until the snapshot box is ticked.
		period.setModel(new DefaultComboBoxModel(Period.getUniquePeriods("sledger").toArray(new String[]{})));
	}

	/**
	 * Returns the frame reuseFrame finds for PAGENAME. A new frame is built only when it returns
	 * null.
	 */
	public static jifRptStockStatus newIFrame() 
	{
		jifRptStockStatus ifrm = (jifRptStockStatus)reuseFrame(PAGENAME);
		if (ifrm == null) 
		{
			return new jifRptStockStatus();
		}
		return ifrm;
	}
 	public String getStringKey()
	{
		return PAGENAME;
	}	
	public String getMenuName()
	{
		return "Report Stock Status";
	}
	
	/**
	 * Pads a numeric code to three digits. For example " 7" trims and parses to 7 and becomes
	 * "007", "42" becomes "042", and "123" is left as is. A code that does not parse throws
	 * NumberFormatException. Only values from 0 to 999 reach a branch that appends anything.
	 */
	private String CleanDeptCode(String asCode)
	{
		Integer tmp = new Integer(asCode.trim());
		int i = tmp.intValue();
		StringBuffer sb = null;		
		sb = new StringBuffer();
		if (i < 10)
		{
			sb.append("00").append(i);
		}
		if (i >= 10 && i < 100)
		{
			sb.append("0").append(i);
		}
		if (i >= 100 && i < 1000)
		{
			sb.append(i);
		}			
		
		String lsCode = sb.toString();  	
		sb = null;			   	
		
		return lsCode;
	}

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup btnGroupRedundant;
    private javax.swing.JButton butCSV;
    private javax.swing.JButton butClose;
    private javax.swing.JButton butEmail;
    private javax.swing.JButton butPreview;
    private javax.swing.JButton butPrint;
    private javax.swing.JComboBox cboDeptGroup;
    private javax.swing.JComboBox cbo_Classification;
    private javax.swing.JComboBox cbo_DeptFrom;
    private javax.swing.JComboBox cbo_Location;
    private javax.swing.JCheckBox chk_ExcludeRedundant;
    private javax.swing.JCheckBox chk_MinimumStockOnly;
    private javax.swing.JCheckBox chk_OnlyItems;
    private javax.swing.JCheckBox chk_RedundantOnly;
    private javax.swing.JLabel lblDeptGroup;
    private javax.swing.JLabel lblLocation;
    private javax.swing.JLabel lbl_Classification;
    private javax.swing.JLabel lbl_DeptStart;
    private javax.swing.JLabel lbl_Stop;
    private javax.swing.JPanel panelButtons;
    private javax.swing.JPanel panelFilters;
    private javax.swing.JComboBox period;
    private javax.swing.JCheckBox snapshot;
    // End of variables declaration//GEN-END:variables
    
    private void initComponents(){//GEN-BEGIN:initComponents
        // Groups the two activity check boxes so that selecting one clears the other. Once one is
        // chosen, clicking it again does not clear it.
        btnGroupRedundant = new javax.swing.ButtonGroup();
        lbl_Stop = new javax.swing.JLabel();
        panelFilters = new javax.swing.JPanel();
        chk_RedundantOnly = new javax.swing.JCheckBox();
        chk_OnlyItems = new javax.swing.JCheckBox();
        cbo_Classification = new javax.swing.JComboBox();
        lbl_Classification = new javax.swing.JLabel();
        lbl_DeptStart = new javax.swing.JLabel();
        cbo_DeptFrom = new javax.swing.JComboBox();
        lblLocation = new javax.swing.JLabel();
        cbo_Location = new javax.swing.JComboBox();
        chk_MinimumStockOnly = new javax.swing.JCheckBox();
        cboDeptGroup = new javax.swing.JComboBox();
        lblDeptGroup = new javax.swing.JLabel();
        chk_ExcludeRedundant = new javax.swing.JCheckBox();
        snapshot = new javax.swing.JCheckBox();
        period = new javax.swing.JComboBox();
        panelButtons = new javax.swing.JPanel();
        butPrint = new javax.swing.JButton();
        butPreview = new javax.swing.JButton();
        butEmail = new javax.swing.JButton();
        butCSV = new javax.swing.JButton();
        butClose = new javax.swing.JButton();
        
        // The content pane stacks the filter panel at row 0, the button column at row 1 and a
        // blank label at row 2.
        getContentPane().setLayout(new java.awt.GridBagLayout());
        
        setClosable(true);
        setTitle("Stock Status Report");
        // Three spaces give this label width and height, so it acts as a spacer under the buttons
        // at row 2.
        lbl_Stop.setText("   ");
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        getContentPane().add(lbl_Stop, gridBagConstraints1);

        // Filter rows: 0 department, 1 group, 2 location, 3 classification, 8 non-zero quantities,
        // 9 the active/in-active pair, 10 minimum stock, 11 snapshot with its period.
        panelFilters.setLayout(new java.awt.GridBagLayout());
        
        // In-active sits beside Active at row 9. getReport passes only the Active box, so choosing
        // this one sends false for that flag.
        btnGroupRedundant.add(chk_RedundantOnly);
        chk_RedundantOnly.setText("In-Active Items Only");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 20, 0, 0);
        panelFilters.add(chk_RedundantOnly, gridBagConstraints1);
        
        chk_OnlyItems.setText("Only Physical Quantities Not Equaling Zero");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 8;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(10, 20, 0, 0);
        panelFilters.add(chk_OnlyItems, gridBagConstraints1);
        
        cbo_Classification.setFont(new java.awt.Font("Dialog", 0, 12));
        cbo_Classification.setMinimumSize(new java.awt.Dimension(240, 25));
        cbo_Classification.setPreferredSize(new java.awt.Dimension(240, 25));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1;
        gridBagConstraints1.insets = new java.awt.Insets(0, 20, 0, 20);
        panelFilters.add(cbo_Classification, gridBagConstraints1);
        
        lbl_Classification.setFont(new java.awt.Font("Dialog", 0, 11));
        lbl_Classification.setText("Classification");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 11;
        gridBagConstraints1.ipady = 4;
        gridBagConstraints1.insets = new java.awt.Insets(4, 20, 0, 0);
        panelFilters.add(lbl_Classification, gridBagConstraints1);
        
        lbl_DeptStart.setFont(new java.awt.Font("Dialog", 0, 11));
        lbl_DeptStart.setText("Department");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 11;
        gridBagConstraints1.ipady = 4;
        gridBagConstraints1.insets = new java.awt.Insets(4, 20, 0, 0);
        panelFilters.add(lbl_DeptStart, gridBagConstraints1);
        
        cbo_DeptFrom.setFont(new java.awt.Font("Dialog", 0, 12));
        cbo_DeptFrom.setMinimumSize(new java.awt.Dimension(240, 25));
        cbo_DeptFrom.setPreferredSize(new java.awt.Dimension(240, 25));
        // Each selection change rebuilds the department-group combo; see
        // cbo_DeptFromActionPerformed.
        cbo_DeptFrom.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                cbo_DeptFromActionPerformed(evt);
            }
        }
        );
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1;
        gridBagConstraints1.insets = new java.awt.Insets(0, 20, 0, 20);
        panelFilters.add(cbo_DeptFrom, gridBagConstraints1);
        
        lblLocation.setFont(new java.awt.Font("Dialog", 0, 11));
        lblLocation.setText("Location");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 11;
        gridBagConstraints1.ipady = 4;
        gridBagConstraints1.insets = new java.awt.Insets(4, 20, 0, 0);
        panelFilters.add(lblLocation, gridBagConstraints1);
        
        cbo_Location.setFont(new java.awt.Font("Dialog", 0, 12));
        cbo_Location.setMinimumSize(new java.awt.Dimension(240, 25));
        cbo_Location.setPreferredSize(new java.awt.Dimension(240, 25));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1;
        gridBagConstraints1.insets = new java.awt.Insets(0, 20, 0, 20);
        panelFilters.add(cbo_Location, gridBagConstraints1);
        
        chk_MinimumStockOnly.setText("Minumum Stock Only");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 10;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 20, 5, 0);
        panelFilters.add(chk_MinimumStockOnly, gridBagConstraints1);
        
        // Unlike the other combos, this one has no weightx, so it does not take extra width. Its
        // model is set later by the department listener, not here.
        cboDeptGroup.setFont(new java.awt.Font("Dialog", 0, 12));
        cboDeptGroup.setMinimumSize(new java.awt.Dimension(240, 25));
        cboDeptGroup.setPreferredSize(new java.awt.Dimension(240, 25));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(0, 20, 0, 20);
        panelFilters.add(cboDeptGroup, gridBagConstraints1);
        
        lblDeptGroup.setFont(new java.awt.Font("Dialog", 0, 11));
        lblDeptGroup.setText("Department Group");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.ipadx = 11;
        gridBagConstraints1.ipady = 4;
        gridBagConstraints1.insets = new java.awt.Insets(4, 20, 0, 0);
        panelFilters.add(lblDeptGroup, gridBagConstraints1);
        
        btnGroupRedundant.add(chk_ExcludeRedundant);
        // Active is the default, so a new frame reports active items only unless the user picks
        // In-Active.
        chk_ExcludeRedundant.setSelected(true);
        chk_ExcludeRedundant.setText("Active Items Only");
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(4, 20, 0, 0);
        panelFilters.add(chk_ExcludeRedundant, gridBagConstraints1);
        
        snapshot.setText("Base on snapshot");
        snapshot.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        snapshot.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // Pairs the checkbox with the period combo through snapshotItemStateChanged.
        snapshot.addItemListener(new java.awt.event.ItemListener(){
            public void itemStateChanged(java.awt.event.ItemEvent evt){
                snapshotItemStateChanged(evt);
            }
        }
        );
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(0, 20, 0, 0);
        panelFilters.add(snapshot, gridBagConstraints1);
        
        // Starts disabled to match the unticked snapshot box. snapshotItemStateChanged flips this
        // state, so the two start out in step.
        period.setEnabled(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 11;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(2, 2, 2, 2);
        panelFilters.add(period, gridBagConstraints1);
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new java.awt.Insets(6, 0, 0, 0);
        getContentPane().add(panelFilters, gridBagConstraints1);
        
        // Buttons are stacked in one column, rows 0 to 4, each at a fixed size of 126 by 34.
        panelButtons.setLayout(new java.awt.GridBagLayout());
        
        butPrint.setFont(new java.awt.Font("Dialog", 0, 12));
        butPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/printer.png")));
        butPrint.setText(" Print");
        butPrint.setActionCommand("Print");
        butPrint.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        butPrint.setIconTextGap(0);
        butPrint.setMaximumSize(new java.awt.Dimension(126, 34));
        butPrint.setMinimumSize(new java.awt.Dimension(126, 34));
        butPrint.setPreferredSize(new java.awt.Dimension(126, 34));
        butPrint.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                butPrintActionPerformed(evt);
            }
        }
        );
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 3, 5);
        panelButtons.add(butPrint, gridBagConstraints1);
        
        butPreview.setFont(new java.awt.Font("Dialog", 0, 12));
        butPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/print_preview.png")));
        butPreview.setText("Preview");
        butPreview.setHorizontalAlignment(javax.swing.SwingConstants.LEADING);
        butPreview.setMaximumSize(new java.awt.Dimension(126, 34));
        butPreview.setMinimumSize(new java.awt.Dimension(126, 34));
        butPreview.setPreferredSize(new java.awt.Dimension(126, 34));
        butPreview.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                butPreviewActionPerformed(evt);
            }
        }
        );
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 3, 5);
        panelButtons.add(butPreview, gridBagConstraints1);
        
        butEmail.setFont(new java.awt.Font("Dialog", 0, 12));
        butEmail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/mail.png")));
        butEmail.setText("Email");
        butEmail.setAlignmentY(0);
        butEmail.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        butEmail.setMaximumSize(new java.awt.Dimension(126, 34));
        butEmail.setMinimumSize(new java.awt.Dimension(126, 34));
        butEmail.setPreferredSize(new java.awt.Dimension(126, 34));
        butEmail.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                butEmailActionPerformed(evt);
            }
        }
        );
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 3, 5);
        panelButtons.add(butEmail, gridBagConstraints1);
        
        butCSV.setFont(new java.awt.Font("Dialog", 0, 12));
        butCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/text.png")));
        butCSV.setText("Create CSV");
        butCSV.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        butCSV.setMaximumSize(new java.awt.Dimension(126, 34));
        butCSV.setMinimumSize(new java.awt.Dimension(126, 34));
        butCSV.setPreferredSize(new java.awt.Dimension(126, 34));
        butCSV.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                butCSVActionPerformed(evt);
            }
        }
        );
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 3, 5);
        panelButtons.add(butCSV, gridBagConstraints1);
        
        butClose.setFont(new java.awt.Font("Dialog", 0, 12));
        butClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
        butClose.setText("Close");
        butClose.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        butClose.addActionListener(new java.awt.event.ActionListener(){
            public void actionPerformed(java.awt.event.ActionEvent evt){
                butCloseActionPerformed(evt);
            }
        }
        );
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        // The larger top inset of 18 sets Close apart from the four output buttons above it.
        gridBagConstraints1.insets = new java.awt.Insets(18, 5, 3, 5);
        panelButtons.add(butClose, gridBagConstraints1);
        
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        getContentPane().add(panelButtons, gridBagConstraints1);
        
        // Sizes the frame to the preferred sizes set above.
        pack();
    }//GEN-END:initComponents

	/**
	 * Flips the period combo's enabled state instead of reading the checkbox. An item event fires
	 * once per tick and once per untick, so starting from unticked and disabled, the combo is
	 * enabled exactly while snapshot is ticked. Any other setEnabled call on period would put the
	 * two out of step.
	 */
	private void snapshotItemStateChanged(java.awt.event.ItemEvent evt){//GEN-FIRST:event_snapshotItemStateChanged
		period.setEnabled(!period.isEnabled());
	}//GEN-LAST:event_snapshotItemStateChanged

	/**
	 * Rebuilds the department-group combo for the department now selected. The "all" entry has a
	 * null shadow and gives an empty model. A real department supplies its own group model from
	 * getDeptGroupComboModelObjects.
	 */
	private void cbo_DeptFromActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cbo_DeptFromActionPerformed
	{//GEN-HEADEREND:event_cbo_DeptFromActionPerformed
		Department aDept = (Department)thisDepartmentCBM.getSelectedShadow();
		if (aDept == null)
		{
			thisDeptGroupCBM = new DCSComboBoxModel();
		}
		else
		{
			thisDeptGroupCBM = aDept.getDeptGroupComboModelObjects();
		}
		
		// Every group model gets a null-shadow "all" entry at index 0, so getReport sends -1 for
		// the group unless a specific group is picked.
		thisDeptGroupCBM.insertElementAt("-- All Dept Groups", null, 0);
		// Associate new CBM with the dept group combo
		cboDeptGroup.setModel(thisDeptGroupCBM);
		// Selecting index 0 resets the group choice whenever the department changes, so a group
		// from the previous department is never carried over.
		cboDeptGroup.setSelectedIndex(0);

	}//GEN-LAST:event_cbo_DeptFromActionPerformed

	private void butCloseActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butCloseActionPerformed
	{//GEN-HEADEREND:event_butCloseActionPerformed
		this.dispose();	
	}//GEN-LAST:event_butCloseActionPerformed

	private void butCSVActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butCSVActionPerformed
	{//GEN-HEADEREND:event_butCSVActionPerformed
		// The wait cursor is shown while getReport builds the report and saveAsCSV runs. The
		// default cursor is put back only after both return.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		rptStockStatus rpt = getReport();
		// Passes this frame to saveAsCSV.
		rpt.saveAsCSV(this);
		rpt = null;
		setCursor(Cursor.getDefaultCursor());

	}//GEN-LAST:event_butCSVActionPerformed

	private void butEmailActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butEmailActionPerformed
	{//GEN-HEADEREND:event_butEmailActionPerformed
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		rptStockStatus rpt = getReport();
		// The report gets the desktop pane that holds this frame, not the frame itself.
		rpt.sendByEmail(this.getDesktopPane());
		rpt = null;
		setCursor(Cursor.getDefaultCursor());

	}//GEN-LAST:event_butEmailActionPerformed

	private void butPrintActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butPrintActionPerformed
	{//GEN-HEADEREND:event_butPrintActionPerformed
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		rptStockStatus rpt = getReport();
		// printPDF is called with false; the preview button uses previewPDF instead.
		rpt.printPDF(false);
		rpt = null;
		setCursor(Cursor.getDefaultCursor());
	}//GEN-LAST:event_butPrintActionPerformed

	private void butPreviewActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_butPreviewActionPerformed
	{//GEN-HEADEREND:event_butPreviewActionPerformed
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		rptStockStatus rpt = getReport();
		// The preview uses the fixed numbers 697 and 680.
		rpt.previewPDF(697, 680);
		rpt = null;
		setCursor(Cursor.getDefaultCursor());

	}//GEN-LAST:event_butPreviewActionPerformed
	
	/**
	 * Reads every filter into one rptStockStatus, one fresh report per button press. The "all"
	 * choices become sentinels: -1 for department and group nsuk, null for location and
	 * classification. For example, picking a department with nsuk 12, "-- All Dept Groups", and a
	 * depot with code 3 sends 12, -1 and 3.
	 */
	private rptStockStatus getReport()
	{
		rptStockStatus rpt = new rptStockStatus();
		Department myDept = (Department)thisDepartmentCBM.getSelectedShadow();
		// thisDeptGroupCBM was set when the constructor selected index 0 of the department combo,
		// so it is not null here.
		DepartmentGroup myDeptGroup = (DepartmentGroup)thisDeptGroupCBM.getSelectedShadow();
		Depot myLocation = (Depot)thisLocationCBM.getSelectedShadow();
		
		Integer liLoc = null;
		if (myLocation != null)
		{
			// Only a chosen depot gives a location code. Leaving liLoc null means all locations.
			liLoc = new Integer(myLocation.getCod());
		}
		// Either null for all classifications or "P" for regular stock items, as built in the
		// constructor.
		String lsClassif = (String)thisClassificationCBM.getSelectedShadow();

		// -1 is passed when no specific department or group is chosen.
		int myDeptNsuk = -1;
		int myDeptGrpNsuk = -1;

		if (myDept != null)
			myDeptNsuk = myDept.getNsuk();

		if (myDeptGroup != null)
			myDeptGrpNsuk = myDeptGroup.getNsuk();

		String p = null;
		// getSelectedItem returns null when the period list is empty. In that case p stays null
		// and is passed to Period as is.
		Object o = period.getSelectedItem();
		if(o != null){
			p = (String)o;
		}
		
		Period per = new Period(p);

		// The argument order is: department nsuk, group nsuk, location, classification, active
		// only, non-zero physical quantities only, minimum stock only, snapshot, and period. The
		// period is passed even when snapshot is unticked.
		rpt.setDeptReportDetails(
			myDeptNsuk, 
			myDeptGrpNsuk, 
			liLoc,
			lsClassif,
			chk_ExcludeRedundant.isSelected(),
			chk_OnlyItems.isSelected(),
			chk_MinimumStockOnly.isSelected(),
			snapshot.isSelected(),
			per);
		
		return rpt;
		
	}
	
	/**
	 * Returns false only when Department.findbyCod throws JDataNotFoundException for the given
	 * code, and true once the lookup returns.
	 */
	private boolean isValidDept(String asDept)
	{
		HashMap map = new HashMap();
		Integer i = null;
		try
		{
			// A code that does not parse prints the exception message and leaves i null. The
			// lookup below still runs with the original string.
			i = new Integer(asDept);
		}
		catch (NumberFormatException nfe)
		{
			System.out.println("Error : " + nfe.getMessage());
		}
		
		map.put("nsuk", i);

		Department dDB = null;
		try
		{
			// The lookup uses the raw string, not the parsed Integer.
			dDB = Department.findbyCod(asDept);

		}
		catch(JDataNotFoundException d)
		{
			return false;
		}
		dDB = null;
		return true;
		
	}
}
