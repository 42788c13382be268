/*
 * Runs a two-step window for choosing or creating a discount structure code and then editing its
 * rows of department, department group and percentage discount. In step one an editable combo
 * lists existing codes; typing text that matches none sets mb_DirtyCombo, and Next then offers to
 * create the code by inserting one default row inside a transaction. Step two loads the code's
 * rows into a DCSTableModel, installs combo and text cell editors, and registers this frame as the
 * model's listener. tableChanged sends each edit to a handler that writes it at once to the
 * database through DiscountStructureDB, keyed by the row's nsuk shadow value.
 * mb_EventAlreadyHandling stops the handlers' own model writes from re-entering tableChanged.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class DiscountStructureEdit extends JInternalFrame 
									implements FocusListener, TableModelListener
{
	/**
	 * Current wizard step: 1 shows the code selector and 2 shows the detail table; setFormToPhase
	 * acts only on these two values, Next adds one and Back subtracts one.
	 */
	private int mi_Phase = 1;
	private int miLoadedDept = -1;
	/**
	 * Code picked in step one, set by cmdNextMouseClicked or makeNewDiscountStructure; the report
	 * buttons and loadDiscountStructureDetails read it.
	 */
	private String ms_DiscountStructure = "";
	/**
	 * Code whose rows are currently in the table; setFormToPhase compares it with
	 * ms_DiscountStructure so returning to step two with the same code skips the reload.
	 */
	private String ms_LoadedDiscountStructure = "";
	
	/**
	 * True while the combo text matches no listed code (case-insensitive), which makes Next offer
	 * to create a new discount structure instead of opening an existing one.
	 */
	private boolean mb_DirtyCombo = false;
	/**
	 * Set by each edit handler before it writes to mtbl_Details, so the TableModelEvents those
	 * writes fire are ignored by tableChanged instead of starting another database update.
	 */
	private boolean mb_EventAlreadyHandling = false;

	/**
	 * Replaced on every load. Shadow values as this class uses them: column 0 holds the department
	 * key, column 1 the group key, column 2 the row's nsuk and column 3 the department
	 * description.
	 */
	private DCSTableModel mtbl_Details = null;
	private DCSComboBoxModel mcbo_DiscountStructure = null;
	/**
	 * Department list for the Department cell editor; its shadow elements are the department keys
	 * read as Integer.
	 */
	private DCSComboBoxModel mcbo_DeptEditors = null;
	/**
	 * Group list for one department, with "-- None" inserted at index 0 carrying shadow key -1.
	 */
	private DCSComboBoxModel mcbo_DeptGroupEditor = null;
	
	private JComboBox mcbo_DeptEditorGroupCombo = null;
	private JComboBox mcbo_DeptEditorCombo = null;
	private JTextField mtxtDiscount = null;

    private JButton butCSV;
    private JButton butEmail;
    private JButton butPreview;
    private JButton butPrint;
    private JButton but_AddItem;
    private JButton but_DeleteItem;
    private JComboBox cboDiscountStructure;
    private JButton cmdBack;
    private JButton cmdFinished;
    private JButton cmdNext;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JToolBar jToolBar1;
    private JLabel lbl_DiscountStructure;
    private JPanel pnl_DiscountStructure;
    private JPanel pnl_Navigation;
    private JPanel pnl_SideBarRight;
    private JPanel pnl_StepOne;
    private JPanel pnl_StepTwo;
    private JTable tbl_Details;
    private JTextField txtCurrentDiscountStructure;
    // End of variables declaration

	public DiscountStructureEdit() 
	{
		// Components must exist first, because setFormToPhase enables buttons and toggles panels
		// built here, and fillDiscountStructureCombo sets the model on cboDiscountStructure.
		initComponents();

		mi_Phase = 1;
		setFormToPhase();
		fillDiscountStructureCombo();		
	}

	/**
	 * Chooses the handler from the table's selected column rather than from the event, so the
	 * column being edited decides which field is written. Events from mtbl_Details are skipped
	 * while a handler is running. Example: editing "% Discount" leaves column 2 selected and runs
	 * handleDiscountChange.
	 */
	public void tableChanged(TableModelEvent tableModelEvent) 
	{
		if ((tableModelEvent.getSource().equals(mtbl_Details)) &&
			(mb_EventAlreadyHandling == false))
		{
			if (tbl_Details.getSelectedColumn() == 0)//Department
			{
				handleDeptChange();
			}
			else
			{
				if (tbl_Details.getSelectedColumn() == 1)//Dept Group
				{
					handleDeptGroupChange();
				}
				else//its a Discount
				{
					if (tbl_Details.getSelectedColumn() == 2)//Discount
					{
						handleDiscountChange();
					}
				}
			}
		}
	}
	
	/**
	 * When the Department editor combo gains focus, the group editor is rebuilt for the department
	 * already stored in the selected row, so the Dept Group column offers only that department's
	 * groups.
	 */
	public void focusGained(FocusEvent focusEvent) 
	{
		if (focusEvent.getSource().equals(mcbo_DeptEditorCombo))
		{
			Integer liDept = (Integer)mtbl_Details.getShadowValueAt(tbl_Details.getSelectedRow(),0);
			setDeptGroupCellEditor(liDept.intValue());
			liDept = null;
		}
	}
	
	/**
	 * On leaving the Department combo, the group editor is rebuilt for the department now chosen
	 * there, then the row's stored group key is reselected in the new list.
	 */
	public void focusLost(FocusEvent focusEvent) 
	{
		if (focusEvent.getSource().equals(mcbo_DeptEditorCombo))
		{
			Integer liDept = (Integer)mcbo_DeptEditors.getSelectedShadow();
			setDeptGroupCellEditor(liDept.intValue());				

			Integer liValue = (Integer)mtbl_Details.getShadowValueAt(tbl_Details.getSelectedRow(),1);
			mcbo_DeptGroupEditor.setSelectedViaShadow(liValue);

			liValue = null;		
			liDept = null;
		}
	}
	
	/**
	 * Validates the typed discount and writes it to the row's database record. The cell is read as
	 * a String because the column editor is a plain JTextField. Example: "12.5" passes and is
	 * saved; "150" fails the range test; "abc" throws NumberFormatException.
	 */
	private void handleDiscountChange()
	{
		Double ldDiscount = null;
		int liRow = tbl_Details.getSelectedRow();
		int liCol = 2;
		
		mb_EventAlreadyHandling = true;
		try
		{
			ldDiscount = new Double((String)tbl_Details.getValueAt(liRow, liCol));
			// Written as negated comparisons so that "NaN", which parses, is also rejected: every
			// comparison with NaN is false.
			if (!(ldDiscount >= 0) || !(ldDiscount <= 100))
			{
				JOptionPane.showMessageDialog(this,"Value Entered is Not a valid percentage.\n" +
										"Please enter a value from 0.00 to 100.00 inclusive.");
				columnAlignDiscountStructure();
				mb_EventAlreadyHandling = false;
				return;
			}
		}
		catch (NumberFormatException nfe)//Probably a String value
		{
			JOptionPane.showMessageDialog(this,"Value Entered is Not a valid percentage.");
			mb_EventAlreadyHandling = false;
			return;
		}
		// The nsuk shadow in column 2 identifies the database record that DiscountStructureDB
		// loads and updates.
		Integer liNsuk = (Integer)mtbl_Details.getShadowValueAt(liRow,2);
		HashMap map = new HashMap();
		map.put("nsuk", liNsuk);
		try
		{
			DiscountStructureDB objDS = new DiscountStructureDB(map);
			objDS.setColumn("discount", ldDiscount);
			objDS.update();
			objDS = null;
		}
		catch (DCException dce)
		{
			JOptionPane.showMessageDialog(this, "Error occured Updating Discount.\n" 
										+ dce.getOriginalDescription());
			// On a failed update the cell is set to its own current value while the guard is still
			// on, so no further handler runs; the method then continues to the realignment below.
			mtbl_Details.setValueAt(mtbl_Details.getValueAt(liRow,liCol),liRow,liCol);			
			mb_EventAlreadyHandling = false;
		}
		
		// Reinstalls the column renderer after the edit, as the early range-error return also
		// does.
		columnAlignDiscountStructure();
		mb_EventAlreadyHandling = false;

		map = null;
		liNsuk = null;
		ldDiscount = null;
	}
	
	/**
	 * Writes a new department for the selected row and clears its group, since a group belongs to
	 * one department. Nothing is written when the chosen description, trimmed, equals the
	 * description shadow in column 3; example: picking the department the row already shows leaves
	 * the record untouched.
	 */
	private void handleDeptChange()
	{
		int liRow = tbl_Details.getSelectedRow();
		int liCol = tbl_Details.getSelectedColumn();
		
		String lsDesc = (String)mcbo_DeptEditorCombo.getSelectedItem();
		// The key is taken by index from the editor model's shadow list, in step with the
		// description read from the same combo.
		Integer liKey = (Integer)mcbo_DeptEditors.getShadowElementAt(mcbo_DeptEditorCombo.getSelectedIndex());
		String lsOriginal = (String)mtbl_Details.getShadowValueAt(liRow,3);
		
		mb_EventAlreadyHandling = true;

		if (lsOriginal.trim().equals(lsDesc.trim().toString()))	{
			mb_EventAlreadyHandling = false;
			return;
		}

		Integer liNsuk = (Integer)mtbl_Details.getShadowValueAt(liRow,2);

		HashMap map = new HashMap();
		map.put("nsuk", liNsuk);		
		try
		{
			DiscountStructureDB objDS = new DiscountStructureDB(map);
			objDS.setInteger("department", liKey);
			// The database group is set to null and below the visible group cell (liCol + 1,
			// column 1) and its shadow are cleared to match.
			objDS.setColumn("dept_group", null);//Set Dept Group to nothing			
			objDS.update();
			objDS = null;
			// The shadows are updated only after update() succeeds, so a failed write leaves the
			// row's stored key and description as they were.
			mtbl_Details.setShadowValueAt(liKey,liRow,0);
			mtbl_Details.setShadowValueAt(lsDesc,liRow,3);
			mtbl_Details.setValueAt(null,liRow,liCol+1);
			mtbl_Details.setShadowValueAt(null,liRow,1);									
		}
		catch (DCException dce)
		{
			JOptionPane.showMessageDialog(this, "Error occured Updating Department.\n" 
										+ dce.getOriginalDescription());
			// Restores through the view, writing back the model's current value for the cell while
			// the guard is still set.
			tbl_Details.setValueAt(mtbl_Details.getValueAt(liRow,liCol), liRow, liCol);			
			mb_EventAlreadyHandling = false;
		}		
		mb_EventAlreadyHandling = false;	
		
		map = null;
		liKey = null;
		liNsuk = null;
	}

	/**
	 * Writes the chosen group for the selected row. A null shadow lookup writes nothing. The "--
	 * None" entry's key -1 is written to the database as is, while the table shows an empty cell
	 * and a null group shadow; any other key shows its trimmed description.
	 */
	private void handleDeptGroupChange()
	{
		int liRow = tbl_Details.getSelectedRow();
		int liCol = tbl_Details.getSelectedColumn();
		
		String lsDesc =	(String)mcbo_DeptEditorGroupCombo.getSelectedItem();
		Integer liKey = (Integer)mcbo_DeptGroupEditor.getShadowElementAt(
										mcbo_DeptEditorGroupCombo.getSelectedIndex());

		mb_EventAlreadyHandling = true;
				
		if (liKey == null)
		{
			mb_EventAlreadyHandling = false;
			return;
		}

		Integer liNsuk = (Integer)mtbl_Details.getShadowValueAt(liRow,2);		
		HashMap map = new HashMap();
		map.put("nsuk", liNsuk);
		try
		{
			DiscountStructureDB objDS = new DiscountStructureDB(map);
			objDS.setColumn("dept_group", liKey);			
			objDS.update();
			objDS = null;

			if (liKey.intValue() == -1)
			{
				mtbl_Details.setValueAt(null,liRow,liCol);
				mtbl_Details.setShadowValueAt(null,liRow,1);							
			}
			else
			{
				mtbl_Details.setValueAt(lsDesc.trim(),liRow,liCol);
				mtbl_Details.setShadowValueAt(liKey,liRow,1);							
			}
		}
		catch (DCException dce)
		{
			JOptionPane.showMessageDialog(this, "Error occured Updating Department Group.\n" 
										+ dce.getOriginalDescription());
			tbl_Details.setValueAt(mtbl_Details.getValueAt(liRow,liCol), liRow, liCol);			
			mb_EventAlreadyHandling = false;
		}

		mb_EventAlreadyHandling = false;		
	}
	
	private void fillDiscountStructureCombo()
	{
		// Replaces the combo model wholesale; called at construction and again after a new code is
		// created so that it appears in the list.
		mcbo_DiscountStructure = DiscountStructureDB.getComboModel();
		cboDiscountStructure.setModel(mcbo_DiscountStructure);
	}
	
	/**
	 * Builds a new CellAlignment renderer, hands it the discount column through setValue, then
	 * installs it on column 2.
	 */
	private void columnAlignDiscountStructure()
	{
		TableColumn column = null;
		CellAlignment rend = new CellAlignment();	
		column = tbl_Details.getColumnModel().getColumn(2);
		rend.setValue(column);
		column.setCellRenderer(rend);
		
		column = null;
		rend = null;
	}
	
	/**
	 * Enables the controls for the current step and shows one of the two panels; both occupy the
	 * same content-pane cell, so visibility alone decides which one is seen. Back is disabled in
	 * step 1, Next in step 2, and the report buttons only work in step 2. The wait cursor covers a
	 * possible reload.
	 */
	private void setFormToPhase()
	{
		switch (mi_Phase)
		{
			case 1:
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				cmdBack.setEnabled(false);
				cmdFinished.setEnabled(true);				
				cmdNext.setEnabled(true);

				butPrint.setEnabled(false);
				butPreview.setEnabled(false);
				butEmail.setEnabled(false);								
				butCSV.setEnabled(false);
				
				pnl_StepOne.setVisible(true);
				pnl_StepTwo.setVisible(false);
				setCursor(Cursor.getDefaultCursor());
				break;			
			case 2:
				setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				cmdBack.setEnabled(true);
				cmdFinished.setEnabled(true);
				cmdNext.setEnabled(false);

				butPrint.setEnabled(true);
				butPreview.setEnabled(true);
				butEmail.setEnabled(true);								
				butCSV.setEnabled(true);

				pnl_StepOne.setVisible(false);
				pnl_StepTwo.setVisible(true);

				// Reloads only when the chosen code differs from the one in the table; example:
				// Back then Next on the same code keeps the current rows and edits.
				if (ms_LoadedDiscountStructure.toString().equals(ms_DiscountStructure) == false)
					loadDiscountStructureDetails(ms_DiscountStructure);
				setCursor(Cursor.getDefaultCursor());
				break;
		}
	}

	/**
	 * Creates a new combo and model each call, because the group list depends on the department.
	 * JTable.getColumn looks the column up by its header identifier, so "Dept Group" must match
	 * the model's column name.
	 */
	private void setDeptGroupCellEditor(int aiDept)
	{
		mcbo_DeptEditorGroupCombo = new JComboBox();
		mcbo_DeptGroupEditor = DepartmentGroup.getComboModel(aiDept);
		mcbo_DeptGroupEditor.insertElementAt("-- None", new Integer(-1), 0);

		mcbo_DeptEditorGroupCombo.setModel(mcbo_DeptGroupEditor);
		TableColumn col = tbl_Details.getColumn("Dept Group");
		col.setCellEditor(new DefaultCellEditor(mcbo_DeptEditorGroupCombo));		
	}

    private void initComponents() {//GEN-BEGIN:initComponents
        pnl_StepTwo = new JPanel();
        jPanel4 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tbl_Details = new JTable();
        pnl_SideBarRight = new JPanel();
        but_AddItem = new JButton();
        but_DeleteItem = new JButton();
        pnl_DiscountStructure = new JPanel();
        lbl_DiscountStructure = new JLabel();
        txtCurrentDiscountStructure = new JTextField();
        pnl_StepOne = new JPanel();
        cboDiscountStructure = new JComboBox();
        pnl_Navigation = new JPanel();
        cmdBack = new JButton();
        cmdNext = new JButton();
        cmdFinished = new JButton();
        jToolBar1 = new JToolBar();
        butPrint = new JButton();
        butPreview = new JButton();
        butEmail = new JButton();
        butCSV = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Edit Discount Structure");
        pnl_StepTwo.setLayout(new GridBagLayout());

        pnl_StepTwo.setBorder(new EtchedBorder());
        pnl_StepTwo.setMinimumSize(new Dimension(300, 150));
        pnl_StepTwo.setPreferredSize(new Dimension(300, 300));
        jPanel4.setLayout(new GridBagLayout());

        jPanel4.setBorder(new TitledBorder("Products"));
        jPanel4.setMinimumSize(new Dimension(700, 150));
        jPanel4.setPreferredSize(new Dimension(700, 300));
        jScrollPane1.setMinimumSize(new Dimension(700, 150));
        jScrollPane1.setPreferredSize(new Dimension(700, 150));
        // Placeholder empty model with the three column names; loadDiscountStructureDetails
        // replaces it with mtbl_Details, whose names the getColumn lookups rely on.
        tbl_Details.setModel(new DefaultTableModel(new Object [][] {

            }
        , new String [] {
                "Department", "Dept Group", "% Discount"
            }
        )        {
        Class[] types = new Class [] {
        java.lang.String.class, java.lang.String.class, java.lang.Double.class
        };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        tbl_Details.addInputMethodListener(new InputMethodListener()        {
            public void caretPositionChanged(InputMethodEvent evt) {
            }

            public void inputMethodTextChanged(InputMethodEvent evt) {
                tbl_DetailsInputMethodTextChanged(evt);
            }
        });
        tbl_Details.addKeyListener(new KeyAdapter()        {
            public void keyPressed(KeyEvent evt) {
                tbl_DetailsKeyPressed(evt);
            }
        });
        tbl_Details.addMouseListener(new MouseAdapter()        {
            public void mousePressed(MouseEvent evt) {
                CheckColumn(evt);
            }
        });
        tbl_Details.addPropertyChangeListener(new PropertyChangeListener()        {
            public void propertyChange(PropertyChangeEvent evt) {
                tbl_DetailsPropertyChange(evt);
            }
        });
        jScrollPane1.setViewportView(tbl_Details);
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.fill = GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 0.8;
        gridBagConstraints1.weighty = 1.0;
        jPanel4.add(jScrollPane1, gridBagConstraints1);
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        gridBagConstraints2.fill = GridBagConstraints.BOTH;
        gridBagConstraints2.weightx = 0.8;
        gridBagConstraints2.weighty = 1.0;
        gridBagConstraints2.insets = new Insets(0, 5, 5, 0);
        pnl_StepTwo.add(jPanel4, gridBagConstraints2);
        pnl_SideBarRight.setLayout(new GridBagLayout());

        pnl_SideBarRight.setMinimumSize(new Dimension(100, 100));
        pnl_SideBarRight.setPreferredSize(new Dimension(100, 100));
        but_AddItem.setText("Add");
        but_AddItem.setMaximumSize(new Dimension(85, 20));
        but_AddItem.setMinimumSize(new Dimension(85, 20));
        but_AddItem.setPreferredSize(new Dimension(85, 20));
        but_AddItem.addActionListener(new ActionListener()        {
            public void actionPerformed(ActionEvent evt) {
                but_AddItemActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 0;
        gridBagConstraints3.insets = new Insets(10, 10, 0, 10);
        pnl_SideBarRight.add(but_AddItem, gridBagConstraints3);
        but_DeleteItem.setText("Delete");
        but_DeleteItem.setMaximumSize(new Dimension(85, 20));
        but_DeleteItem.setMinimumSize(new Dimension(85, 20));
        but_DeleteItem.setPreferredSize(new Dimension(85, 20));
        but_DeleteItem.addActionListener(new ActionListener()        {
            public void actionPerformed(ActionEvent evt) {
                but_DeleteItemActionPerformed(evt);
            }
        });
        but_DeleteItem.addMouseListener(new MouseAdapter()        {
            public void mouseClicked(MouseEvent evt) {
                but_DeleteItemMouseClicked(evt);
            }
        });
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 2;
        gridBagConstraints4.anchor = GridBagConstraints.NORTH;
        gridBagConstraints4.weighty = 1.0;
        gridBagConstraints4.insets = new Insets(10, 10, 10, 10);
        pnl_SideBarRight.add(but_DeleteItem, gridBagConstraints4);
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.anchor = GridBagConstraints.NORTH;
        gridBagConstraints5.insets = new Insets(0, 5, 0, 0);
        pnl_StepTwo.add(pnl_SideBarRight, gridBagConstraints5);
        lbl_DiscountStructure.setText("Discount Structure");
        pnl_DiscountStructure.add(lbl_DiscountStructure);

        txtCurrentDiscountStructure.setBackground(new Color(255, 255, 204));
        txtCurrentDiscountStructure.setEditable(false);
        txtCurrentDiscountStructure.setText("    ");
        txtCurrentDiscountStructure.setMinimumSize(new Dimension(120, 20));
        txtCurrentDiscountStructure.setPreferredSize(new Dimension(120, 20));
        pnl_DiscountStructure.add(txtCurrentDiscountStructure);

        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 0;
        gridBagConstraints6.gridwidth = 2;
        gridBagConstraints6.insets = new Insets(5, 0, 10, 0);
        pnl_StepTwo.add(pnl_DiscountStructure, gridBagConstraints6);
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.fill = GridBagConstraints.BOTH;
        gridBagConstraints7.weightx = 0.8;
        gridBagConstraints7.weighty = 1.0;
        gridBagConstraints7.insets = new Insets(10, 10, 10, 10);
        // Step two and step one are both placed at grid cell (1, 1); setFormToPhase keeps just one
        // visible.
        getContentPane().add(pnl_StepTwo, gridBagConstraints7);
        pnl_StepOne.setLayout(new GridBagLayout());

        pnl_StepOne.setBorder(new TitledBorder("Select Existing Discount Structure"));
        pnl_StepOne.setMinimumSize(new Dimension(300, 150));
        pnl_StepOne.setPreferredSize(new Dimension(300, 300));
        cboDiscountStructure.setEditable(true);
        cboDiscountStructure.setMinimumSize(new Dimension(150, 20));
        cboDiscountStructure.setPreferredSize(new Dimension(150, 20));
        cboDiscountStructure.addActionListener(new ActionListener()        {
            public void actionPerformed(ActionEvent evt) {
                cboDiscountStructureActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.weighty = 1.0;
        pnl_StepOne.add(cboDiscountStructure, gridBagConstraints8);
        GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
        gridBagConstraints9.gridx = 1;
        gridBagConstraints9.gridy = 1;
        gridBagConstraints9.fill = GridBagConstraints.BOTH;
        gridBagConstraints9.weightx = 1.0;
        gridBagConstraints9.weighty = 1.0;
        gridBagConstraints9.insets = new Insets(10, 10, 10, 10);
        getContentPane().add(pnl_StepOne, gridBagConstraints9);
        pnl_Navigation.setLayout(new GridBagLayout());

        pnl_Navigation.setBorder(new EtchedBorder());
        pnl_Navigation.setMinimumSize(new Dimension(200, 40));
        pnl_Navigation.setPreferredSize(new Dimension(200, 40));
        cmdBack.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Back16.gif")));
        cmdBack.setText("Back");
        cmdBack.setMaximumSize(new Dimension(85, 20));
        cmdBack.setMinimumSize(new Dimension(85, 20));
        cmdBack.setPreferredSize(new Dimension(85, 20));
        // Back, Next and Finished are wired with MouseAdapter.mouseClicked rather than
        // ActionListener, so their handlers run on mouse clicks.
        cmdBack.addMouseListener(new MouseAdapter()        {
            public void mouseClicked(MouseEvent evt) {
                cmdBackMouseClicked(evt);
            }
        });
        GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
        gridBagConstraints10.anchor = GridBagConstraints.WEST;
        gridBagConstraints10.weightx = 1.0;
        gridBagConstraints10.insets = new Insets(10, 10, 10, 10);
        pnl_Navigation.add(cmdBack, gridBagConstraints10);
        cmdNext.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Forward16.gif")));
        cmdNext.setText("Next");
        cmdNext.setMaximumSize(new Dimension(85, 20));
        cmdNext.setMinimumSize(new Dimension(85, 20));
        cmdNext.setPreferredSize(new Dimension(85, 20));
        cmdNext.addMouseListener(new MouseAdapter()        {
            public void mouseClicked(MouseEvent evt) {
                cmdNextMouseClicked(evt);
            }
        });
        GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
        gridBagConstraints11.insets = new Insets(10, 10, 10, 10);
        pnl_Navigation.add(cmdNext, gridBagConstraints11);
        cmdFinished.setText("Finished");
        cmdFinished.setMaximumSize(new Dimension(85, 20));
        cmdFinished.setMinimumSize(new Dimension(85, 20));
        cmdFinished.setPreferredSize(new Dimension(85, 20));
        cmdFinished.addMouseListener(new MouseAdapter()        {
            public void mouseClicked(MouseEvent evt) {
                cmdFinishedMouseClicked(evt);
            }
        });
        GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
        gridBagConstraints12.insets = new Insets(10, 0, 10, 10);
        pnl_Navigation.add(cmdFinished, gridBagConstraints12);
        GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
        gridBagConstraints13.gridx = 1;
        gridBagConstraints13.gridy = 3;
        gridBagConstraints13.gridwidth = 2;
        gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
        // Navigation sits on grid row 3 below the step panels, and the toolbar on row 0 above
        // them, each spanning two columns.
        getContentPane().add(pnl_Navigation, gridBagConstraints13);
        jToolBar1.setMinimumSize(new Dimension(600, 25));
        jToolBar1.setPreferredSize(new Dimension(600, 25));
        butPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));        butPrint.setToolTipText("Print");
        butPrint.setMaximumSize(new Dimension(30, 36));
        butPrint.setMinimumSize(new Dimension(30, 36));
        butPrint.addActionListener(new ActionListener()        {
            public void actionPerformed(ActionEvent evt) {
                butPrintActionPerformed(evt);
            }
        });
        jToolBar1.add(butPrint);
        butPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));        butPreview.setToolTipText("Print Preview");
        butPreview.setMaximumSize(new Dimension(30, 36));
        butPreview.setMinimumSize(new Dimension(30, 36));
        butPreview.addActionListener(new ActionListener()        {
            public void actionPerformed(ActionEvent evt) {
                butPreviewActionPerformed(evt);
            }
        });
        jToolBar1.add(butPreview);
        butEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));        butEmail.setToolTipText("Email");
        butEmail.setMaximumSize(new Dimension(30, 36));
        butEmail.setMinimumSize(new Dimension(30, 36));
        butEmail.addActionListener(new ActionListener()        {
            public void actionPerformed(ActionEvent evt) {
                butEmailActionPerformed(evt);
            }
        });
        jToolBar1.add(butEmail);
        butCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));        butCSV.setToolTipText("Save as Comma Sperated File");
        butCSV.setMaximumSize(new Dimension(30, 36));
        butCSV.setMinimumSize(new Dimension(30, 36));
        butCSV.addActionListener(new ActionListener()        {
            public void actionPerformed(ActionEvent evt) {
                butCSVActionPerformed(evt);
            }
        });
        jToolBar1.add(butCSV);
        GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 0;
        gridBagConstraints14.gridwidth = 2;
        gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints14.anchor = GridBagConstraints.WEST;
        getContentPane().add(jToolBar1, gridBagConstraints14);
        pack();
    }//GEN-END:initComponents

	/**
	 * Each report button builds a fresh report for ms_DiscountStructure and sends it to one
	 * output; the four differ only in the last call.
	 */
	private void butCSVActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butCSVActionPerformed
		rptDiscountStructure rpt = new rptDiscountStructure();
		rpt.getReport(ms_DiscountStructure);
		rpt.saveAsCSV(this);
		rpt = null;
	}	
    
	private void butEmailActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butEmailActionPerformed
		rptDiscountStructure rpt = new rptDiscountStructure();
		rpt.getReport(ms_DiscountStructure);
		rpt.sendByEmail(getDesktopPane());
		rpt = null;
	}
	
	private void butPreviewActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butPreviewActionPerformed
		rptDiscountStructure rpt = new rptDiscountStructure();
		rpt.getReport(ms_DiscountStructure);
		rpt.previewPDF(650,650);
		rpt = null;
	}
	
	private void butPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butPrintActionPerformed
		rptDiscountStructure rpt = new rptDiscountStructure();
		rpt.getReport(ms_DiscountStructure);
		rpt.printPDF(false);
		rpt = null;
	}
	
	private void cboDiscountStructureActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cboDiscountStructureActionPerformed
		
		// Runs its search only for selection changes. Each listed code is compared trimmed and
		// case-insensitively with the trimmed text; a match selects the listed item and clears the
		// dirty flag. Example: " abc " with "ABC" listed selects "ABC"; "NEW1" with no match
		// leaves mb_DirtyCombo true.
		if (evt.getActionCommand() == "comboBoxChanged")
		{
			String lsItem = (String)cboDiscountStructure.getSelectedItem();	
			String lsCurrent = "";
			lsItem = lsItem.trim();
	
			mb_DirtyCombo = true;

			for (int i = 0; i < cboDiscountStructure.getItemCount(); i++)
			{
				lsCurrent = cboDiscountStructure.getItemAt(i).toString().trim();			
				if (lsCurrent.toString().equalsIgnoreCase(lsItem))
				{
					mb_DirtyCombo = false;
					cboDiscountStructure.setSelectedIndex(i);
					// Setting i to the item count ends the loop after the first match.
					i = cboDiscountStructure.getItemCount();
				}
			}					
		}
		// Focus moves to Next whether or not a match was found.
		cmdNext.requestFocus();
	}

	private void but_DeleteItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_but_DeleteItemActionPerformed
		//Check that the Table is not blank
		if (tbl_Details.getRowCount() > 0)
		{
			//Check that a row has been selected
			if (tbl_Details.getSelectedRowCount() == 0)
			{
				JOptionPane.showMessageDialog(this,"Please select the row you want to Delete.");
				tbl_Details.requestFocus();
				return;
			}

			int liAnswer = JOptionPane.showConfirmDialog(this, "Are you sure you wish to delete this item?", "",
   							JOptionPane.YES_NO_OPTION);
			// Any answer other than YES, including closing the dialog, cancels.
			if (liAnswer != JOptionPane.YES_OPTION)//No
				return;

			// Builds a comma-separated list of the nsuk shadows of every selected row; example:
			// selected rows with nsuk 4 and 9 give "4, 9", and the statement deletes both records
			// at once.
			Integer liDetailNsuk = null;
			String removeItems = "";

			//Get Nsuk values for selected rows
			for(int i = 0; i < tbl_Details.getRowCount(); i++)
			{
				if (tbl_Details.isRowSelected(i))
				{
					liDetailNsuk = (Integer)mtbl_Details.getShadowValueAt(i,2);
					if (removeItems.trim().length() > 0)//more than one entry
						removeItems += ", " + liDetailNsuk.toString();
					else
						removeItems = liDetailNsuk.toString();
				}
			}

			// After the delete the table is rebuilt from the database, so deleted rows disappear
			// and the remaining rows keep correct shadows.
			DCSUtils.executeStatement("DELETE FROM disc_struct WHERE nsuk in ( " + removeItems.trim() + ")");
			
			//Load in new table
			loadDiscountStructureDetails(ms_LoadedDiscountStructure);
		}
	}
	
	private void but_DeleteItemMouseClicked(MouseEvent evt) {//GEN-FIRST:event_but_DeleteItemMouseClicked
		
	}

	/**
	 * Hides and disposes the frame from either step; edits are already saved as they are made, so
	 * there is nothing left to write.
	 */
	private void cmdFinishedMouseClicked(MouseEvent evt) {//GEN-FIRST:event_cmdFinishedMouseClicked
			this.setVisible(false);
			this.dispose();
	}
	
	private void tbl_DetailsInputMethodTextChanged(InputMethodEvent evt) {//GEN-FIRST:event_tbl_DetailsInputMethodTextChanged
		
	}

	private void tbl_DetailsPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_tbl_DetailsPropertyChange
		
	}

	private void tbl_DetailsKeyPressed(KeyEvent evt) {//GEN-FIRST:event_tbl_DetailsKeyPressed
				
	}
	
	/**
	 * Inserts one default row for the loaded code: the department with code "000", that
	 * department's group "000", and discount "0.00". The table is reloaded even when the insert
	 * fails, after the error message.
	 */
	private void addNewItem()
	{
		HashMap map = new HashMap();
		Department obj_D = null;
		DepartmentGroup obj_DG = null;
		
		map.put("cod","000");
		obj_D = Department.findbyCod("000");
		obj_DG = DepartmentGroup.findbyDeptCod(obj_D.getNsuk(), "000");
					
		DiscountStructureDB obj_DS = new DiscountStructureDB();
		// An nsuk of 0 is passed for the new record; existing rows are later read back with their
		// own nsuk by the reload.
		obj_DS.setInteger("nsuk", 0);
		obj_DS.setString("cod", ms_LoadedDiscountStructure);		
		obj_DS.setColumn("department", new Integer(obj_D.getNsuk()));
		obj_DS.setColumn("dept_group", new Integer(obj_DG.getNsuk()));		
		obj_DS.setString("discount", "0.00");
		
		try
		{
			obj_DS.insert();
		}
		catch (DCException excp)
		{
			JOptionPane.showMessageDialog(this,"Error Creating New Discount Structure.\n" 
									+ excp.getOriginalDescription());
		}
		//Add row to table
		loadDiscountStructureDetails(ms_LoadedDiscountStructure);		
	}
	
	private void but_AddItemActionPerformed(ActionEvent evt) {//GEN-FIRST:event_but_AddItemActionPerformed

		addNewItem();

	}//GEN-LAST:event_but_AddItemActionPerformed

	/**
	 * Step one has Back disabled, so this normally moves from step 2 to step 1 without reloading
	 * anything.
	 */
	private void cmdBackMouseClicked(MouseEvent evt) {//GEN-FIRST:event_cmdBackMouseClicked

		mi_Phase--;
		setFormToPhase();

	}//GEN-LAST:event_cmdBackMouseClicked
	
	/**
	 * Replaces the table model with the rows for the given code, then rebuilds every cell editor
	 * because they are bound to the new columns. The listener is added to the new model, which is
	 * the one tableChanged checks against. On DCException the previous model and loaded code are
	 * left as they were.
	 */
	private void loadDiscountStructureDetails(String asDiscountStructure)
	{
		try
		{
			mtbl_Details = DiscountStructureDB.getDiscountStructureDetailsTableModel(asDiscountStructure);
			mtbl_Details.setColumnEditable(0);
			mtbl_Details.setColumnEditable(1);
			mtbl_Details.setColumnEditable(2);			
			tbl_Details.setModel(mtbl_Details);
						
			//Show decimal places and Right Align
			columnAlignDiscountStructure();
			
			//Add TableModelListener 
			tbl_Details.getModel().addTableModelListener(this);
			tbl_Details.setRowHeight(20);

			//Set up departments combo
			mcbo_DeptEditorCombo = new JComboBox();	
			// The department editor is shared by every row; its focus listener keeps the Dept
			// Group editor in step with the department being edited.
			mcbo_DeptEditors = Department.getComboModel();

			mcbo_DeptEditorCombo.setModel(mcbo_DeptEditors);
			TableColumn col = tbl_Details.getColumn("Department");
			col.setCellEditor(new DefaultCellEditor(mcbo_DeptEditorCombo));
			
			//Lets handle Changes to the Dept and Group combo			
							
			mcbo_DeptEditorCombo.addFocusListener(this);

			//Set up Dept Group combo
			setDeptGroupCellEditor(0);
			
			// A plain text editor makes the discount cell value a String, which
			// handleDiscountChange then parses.
			mtxtDiscount = new JTextField();
			col = tbl_Details.getColumn("% Discount");
			col.setCellEditor(new DefaultCellEditor(mtxtDiscount));
			
			// The loaded code is taken from ms_DiscountStructure, not from the argument; both are
			// equal in step two, which is when this runs.
			ms_LoadedDiscountStructure = ms_DiscountStructure;
			txtCurrentDiscountStructure.setText(ms_LoadedDiscountStructure);	
		}
		catch (DCException d)
		{
			JOptionPane.showMessageDialog(this,"Error Loading Discount Structure Details.\n" 
										+ d.getOriginalDescription());			
		}
	}
	
	/**
	 * Creates a new code by inserting its first row inside a transaction: commit and true on
	 * success, rollback, a message and false on DCException. The code is the combo text trimmed
	 * and upper-cased; example: " summer " becomes "SUMMER", which is also stored in
	 * ms_DiscountStructure for the caller.
	 */
	private boolean makeNewDiscountStructure()
	{
		DBConnection.startTransaction();
		
		HashMap map = new HashMap();
		Department obj_D = null;
		DepartmentGroup obj_DG = null;
		
		map.put("cod","000");
		obj_D = Department.findbyCod("000");
		obj_DG = DepartmentGroup.findbyDeptCod(obj_D.getNsuk(), "000");
		
		DiscountStructureDB obj_Item = new DiscountStructureDB();
		String lsDiscStruct = (String)cboDiscountStructure.getSelectedItem();		

		ms_DiscountStructure = lsDiscStruct.trim().toUpperCase();
		obj_Item.setInteger("nsuk", 0);
		obj_Item.setString("cod", ms_DiscountStructure);		
		obj_Item.setColumn("department", new Integer(obj_D.getNsuk()));
		// The same "000" department and group defaults as addNewItem, with discount 0.
		obj_Item.setColumn("dept_group", new Integer(obj_DG.getNsuk()));		
		obj_Item.setInteger("discount", 0);
	
		try
		{
			obj_Item.insert();
			DBConnection.commit();
			return true;
		}
		catch (DCException d)
		{
			JOptionPane.showMessageDialog(this,"Error Creating New Discount Structure.\n" 
									+ d.getOriginalDescription());			
			DBConnection.rollback();
			return false;			
		}
	}

	/**
	 * Leaving step one requires a code: a new one is created only after the user confirms, and a
	 * refusal or a failed insert keeps the form in step one. An existing code is read trimmed from
	 * the combo model. The step is then advanced, and setFormToPhase loads the rows when the code
	 * differs from the one shown.
	 */
	private void cmdNextMouseClicked(MouseEvent evt) {//GEN-FIRST:event_cmdNextMouseClicked
			
		if (mi_Phase == 1)
		{
			if (mb_DirtyCombo)//We are dealing with a new Discount Structure
			{
				int liAnswer = JOptionPane.showConfirmDialog(this, "Do you wish to Create New Discount Structure", "",
	   							JOptionPane.YES_NO_OPTION);
				if (liAnswer == JOptionPane.YES_OPTION)//Yes
				{
					if (makeNewDiscountStructure() == false)
						return;
					//Re-Populate Code Combo
					fillDiscountStructureCombo();
					// The combo is refilled and the new upper-cased code selected, so the list and
					// the chosen code agree before moving on.
					cboDiscountStructure.setSelectedItem(ms_DiscountStructure);
					mb_DirtyCombo = false;
				}
				else
					return;
			}
			else
			{
				ms_DiscountStructure = (String)mcbo_DiscountStructure.getSelectedItem();
				ms_DiscountStructure = ms_DiscountStructure.trim();
			}
		}	
		mi_Phase++;
		setFormToPhase();
			
	}//GEN-LAST:event_cmdNextMouseClicked
	
	private void CheckColumn(MouseEvent evt) {//GEN-FIRST:event_CheckColumn
		
	}//GEN-LAST:event_CheckColumn
}
