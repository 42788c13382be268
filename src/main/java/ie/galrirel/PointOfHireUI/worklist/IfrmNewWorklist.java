/*
 * Runs a two-page wizard that builds one new worklist from hire lines not yet on a worklist. Page
 * one lists the lines an enquiry finds for the search criteria, and lets the user move rows
 * between the unassigned table and the worklist table through a shared table manager. Page two
 * shows the same worklist rows beside a details panel. Property changes from that panel are
 * written back onto the Worklist, or they print a pick list. Finished saves the worklist. Cancel
 * asks about unsaved changes before the frame is disposed.
 */
package ie.galrirel.PointOfHireUI.worklist;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.LineStatus;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.beans.worklist.BeanWorklistDetailsPanel;
import ie.galrirel.beans.worklist.BeanWorklistSearch;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJasper;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.Driver;
import ie.torletec.hire.HireDept;
import ie.torletec.hire.HireDeptGroup;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.worklist.ProcessUnassignedEnquiry;
import ie.torletec.hire.worklist.RptPickList;
import ie.torletec.hire.worklist.Worklist;
import ie.torletec.hire.worklist.WorklistTableManager;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.HashMap;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Implements IEnquiry by exposing the unassigned-lines enquiry, its name and this frame as the
 * GUI, so the shared enquiry machinery can drive the search.
 */
public class IfrmNewWorklist extends DCSInternalFrame implements IEnquiry
{
	/**
	 * The single enquiry instance used for every run; prepareProcess writes criteria into it and
	 * handleRunQuery resets and runs it.
	 */
	private ProcessUnassignedEnquiry _unassignedEnquiry = null;
	private DCSReportJasper _report = null;
	/**
	 * The one worklist this frame builds; the table manager, the details bean, the property
	 * handler and the save all work on this same object.
	 */
	private Worklist _newWorklist = null;
	/**
	 * One-based page number: page n is shown from _pages[n-1], so PAGE_ASSIGN (1) maps to pnlPage1
	 * and PAGE_HEAD (2) to pnlPage2.
	 */
	private int _page = PAGE_ASSIGN;
	/**
	 * Ordered to match the page constants; showPage reads its length to bound the Back and Next
	 * buttons.
	 */
	private Component[] _pages = null;
	/**
	 * Set by add and remove actions and cleared once initialisation is over; the close check in
	 * handleDirty reads the worklist's own isDirty, not this flag.
	 */
	private boolean _dirty = false;
	/**
	 * True until the first property change on page one, which clears both this and _dirty.
	 */
	private boolean _initialising = true;

	/*
	 * Panel indexes
	 */
	public static final int PAGE_ASSIGN = 1;
	public static final int PAGE_HEAD = 2;

	/**
	 * Forwards details-panel changes to handleWorklistPropertyChange; showPage registers it only
	 * while page two is shown and removes it on page one.
	 */
	private PropertyChangeListener _worklistListener = null;

	/** Manager for the assignment table objects and associated phased tables, lines etc */
	WorklistTableManager _manager = null;


    /**
     * Factory method for creating this frame.
     */
    public static IfrmNewWorklist newIFrame() {
	// The constructor is private, so this factory is the only way to get a new frame.
	return new IfrmNewWorklist();
    }

    /** Creates new form IfrmNewWorklist */
    private IfrmNewWorklist() {
        // Must run before init, which binds manager models to the tables created here.
        initComponents();

        init();
    }

    private void init() {
		/*
		 * Initialise vars
		 */
		_newWorklist = new Worklist();
		// The manager is built around the same worklist object, so rows it adds or removes change
		// _newWorklist directly.
		_unassignedEnquiry = new ProcessUnassignedEnquiry();
		_manager = new WorklistTableManager(_newWorklist);

		/*
		 * Setup Report
		 */
		_report = new RptPickList();

		/*
		 * Bind Table models to manager
		 */
		tblUnassignedDetails.setModel(_manager.getUnassignedTM());
		// The worklist table and the page-two detail table share one model, so rows moved on page
		// one appear on page two without copying.
		tblWorklistDetails.setModel(_manager.getWorklistTM());

		// Replaces the one-row placeholder models set in initComponents; from here on the tables'
		// editability comes from the manager's models.
		tblDetails.setModel(_manager.getWorklistTM());

		_beanWorklist.setValues(_newWorklist);

		// Pressing Enter in the frame triggers Run, which re-queries the unassigned lines.
		setDefaultButton(btnRun);
		setTitle(getEnquiryName());

		/*
		 * Setup panels array
		 */
		_pages = new Component []
		       {
					pnlPage1,
					pnlPage2
	       	   };

		/*
		 * Query all service lines
		 */
		handleRunQuery();

        // Built before showPage below, which adds or removes this listener and so needs it
        // non-null.
        _worklistListener = new PropertyChangeListener() {
        	public void propertyChange(PropertyChangeEvent evt) {
        		handleWorklistPropertyChange(evt);
        	}
        };

        // Packed after the first query so the frame is sized with its rows loaded; the current
        // size then becomes the minimum, so the frame can grow but not shrink below it.
        pack();

        /*
         * Options
         */
        this.setMinimumSize(getSize());
        this.setResizable( true );
        this.setMaximizable( true );
        this.setIconifiable( true );
        this.setClosable( true );

		// _page is still PAGE_ASSIGN here, so the frame opens on page one with Back disabled and
		// Next enabled.
		showPage();
		// Discards any dirty marking made while the first query loaded.
		_dirty = false;

    }


    /**
     * Builds and lays out every control and wires each listener to a handler method; init must
     * then swap in the real table models.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        GridBagConstraints gridBagConstraints;

        pnlPage2 = new JPanel();
        pnlDetails = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblDetails = new JTable();
        _beanWorklist = new BeanWorklistDetailsPanel();
        pnlPage1 = new JPanel();
        pnlUnassignedDetails = new JPanel();
        jScrollPane2 = new JScrollPane();
        tblUnassignedDetails = new JTable();
        pnlNewWorklistDetails = new JPanel();
        jScrollPane3 = new JScrollPane();
        tblWorklistDetails = new JTable();
        pnlAddRemove = new JPanel();
        btnAddLines = new JButton();
        btnRemoveLines = new JButton();
        pnlSearch = new JPanel();
        beanSearch = new BeanWorklistSearch(1);
        btnRun = new JButton();
        pnl_BottomNavigation = new JPanel();
        cmdBack = new JButton();
        cmdNext = new JButton();
        cmdCancel = new JButton();
        cmdFinished = new JButton();

        // Content pane grid: the search panel sits at column 0, row 0; both pages share the cell
        // at column 1, row 0 and overlap there, with showPage keeping only one visible; the
        // navigation bar spans both columns at row 3.
        getContentPane().setLayout(new GridBagLayout());

        pnlPage2.setLayout(new GridBagLayout());

        pnlDetails.setLayout(new GridBagLayout());

        pnlDetails.setBorder(BorderFactory.createTitledBorder("Detail"));
        pnlDetails.addComponentListener(new ComponentAdapter()
        {
            public void componentShown(ComponentEvent evt)
            {
                pnlDetailsComponentShown(evt);
            }
        });

        jScrollPane1.setBorder(null);
        tblDetails.setModel(new DefaultTableModel(
                new Object [][]
            {
                {null, null}
        }
                , new String []
            {
                "Type", "Status"
        }

        ) {
            // Column 0 (Type) is read-only and column 1 (Status) editable; the array has two
            // entries to match the two columns of this placeholder.
            boolean[] canEdit = new boolean []
	       {
                false, true
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        }

                                      );
        jScrollPane1.setViewportView(tblDetails);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.7;
        pnlDetails.add(jScrollPane1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.7;
        // On page two the detail table takes 70% of the spare height and the worklist details bean
        // below it takes 30%.
        pnlPage2.add(pnlDetails, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;
        pnlPage2.add(_beanWorklist, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(pnlPage2, gridBagConstraints);

        pnlPage1.setLayout(new GridBagLayout());

        // Used only to end the initialising state; see pnlPage1PropertyChange.
        pnlPage1.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                pnlPage1PropertyChange(evt);
            }
        });

        pnlUnassignedDetails.setLayout(new GridBagLayout());

        pnlUnassignedDetails.setBorder(BorderFactory.createTitledBorder("Unassigned"));
        jScrollPane2.setBorder(null);
        tblUnassignedDetails.setModel(new DefaultTableModel(
                new Object [][]
            {
                {null, null}
        }
                , new String []
            {
                "Type", "Status"
        }

        ) {
            boolean[] canEdit = new boolean []
	       {
                false, true
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        }

                                             );
        // Single click enables Add, double click adds rows at once; see
        // tblUnassignedDetailsMouseClicked.
        tblUnassignedDetails.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                tblUnassignedDetailsMouseClicked(evt);
            }
        });

        jScrollPane2.setViewportView(tblUnassignedDetails);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        pnlUnassignedDetails.add(jScrollPane2, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.7;
        // Page one stacks the unassigned table (row 0, weight 0.7), the Add/Remove bar (row 1) and
        // the worklist table (row 2, weight 0.3).
        pnlPage1.add(pnlUnassignedDetails, gridBagConstraints);

        pnlNewWorklistDetails.setLayout(new GridBagLayout());

        pnlNewWorklistDetails.setBorder(BorderFactory.createTitledBorder("Worklist"));
        jScrollPane3.setBorder(null);
        tblWorklistDetails.setModel(new DefaultTableModel(
                new Object [][]
            {
                {null, null}
        }
                , new String []
            {
                "Type", "Status"
        }

        ) {
            boolean[] canEdit = new boolean []
	       {
                false, true
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        }

                                           );
        tblWorklistDetails.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                tblWorklistDetailsMouseClicked(evt);
            }
        });

        jScrollPane3.setViewportView(tblWorklistDetails);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.1;
        pnlNewWorklistDetails.add(jScrollPane3, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;
        pnlPage1.add(pnlNewWorklistDetails, gridBagConstraints);

        pnlAddRemove.setLayout(new GridBagLayout());

        btnAddLines.setText("Add");
        btnAddLines.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnAddLinesActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 18, 0, 18);
        pnlAddRemove.add(btnAddLines, gridBagConstraints);

        btnRemoveLines.setText("Remove");
        btnRemoveLines.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnRemoveLinesActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 18, 0, 18);
        pnlAddRemove.add(btnRemoveLines, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnlPage1.add(pnlAddRemove, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(pnlPage1, gridBagConstraints);

        pnlSearch.setLayout(new GridBagLayout());

        try {
            // The search bean accepts a limited number of listeners and throws
            // TooManyListenersException when full; in that case the trace is printed and the
            // search actions are not forwarded here.
            beanSearch.addActionListener
            (
                    new ActionListener()
                    {
                        public void actionPerformed(ActionEvent evt)
                        {
                            beanSearchActionPerformed(evt);
                        }
                    }
            );
        }
        catch (TooManyListenersException e1) {
            e1.printStackTrace();
        }
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        pnlSearch.add(beanSearch, gridBagConstraints);

        btnRun.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
        btnRun.setText("Run");
        btnRun.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnRunActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        pnlSearch.add(btnRun, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(pnlSearch, gridBagConstraints);

        // Fixed 34-pixel bar height keeps the navigation row from stretching while the pages above
        // take all the spare height.
        pnl_BottomNavigation.setBorder(BorderFactory.createEtchedBorder());
        pnl_BottomNavigation.setMinimumSize(new Dimension(100, 34));
        pnl_BottomNavigation.setPreferredSize(new Dimension(400, 34));
        cmdBack.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/navigate_left2.png")));
        cmdBack.setMnemonic('B');
        cmdBack.setText("Back");
        cmdBack.setMaximumSize(new Dimension(85, 22));
        cmdBack.setMinimumSize(new Dimension(85, 22));
        cmdBack.setPreferredSize(new Dimension(85, 22));
        cmdBack.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdBackActionPerformed(evt);
            }
        });

        pnl_BottomNavigation.add(cmdBack);

        cmdNext.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/navigate_right2.png")));
        cmdNext.setMnemonic('X');
        cmdNext.setText("Next");
        cmdNext.setHorizontalTextPosition(SwingConstants.LEFT);
        cmdNext.setMaximumSize(new Dimension(85, 22));
        cmdNext.setMinimumSize(new Dimension(85, 22));
        cmdNext.setPreferredSize(new Dimension(85, 22));
        cmdNext.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdNextActionPerformed(evt);
            }
        });

        pnl_BottomNavigation.add(cmdNext);

        cmdCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        cmdCancel.setMnemonic('C');
        cmdCancel.setText("Cancel");
        cmdCancel.setMargin(new Insets(2, 2, 2, 2));
        cmdCancel.setMaximumSize(new Dimension(85, 22));
        cmdCancel.setMinimumSize(new Dimension(85, 22));
        cmdCancel.setPreferredSize(new Dimension(85, 22));
        cmdCancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdCancelActionPerformed(evt);
            }
        });

        pnl_BottomNavigation.add(cmdCancel);

        cmdFinished.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/finish.png")));
        cmdFinished.setMnemonic('I');
        cmdFinished.setText("Finished");
        cmdFinished.setMargin(new Insets(2, 2, 2, 2));
        cmdFinished.setMaximumSize(new Dimension(82, 22));
        cmdFinished.setMinimumSize(new Dimension(82, 22));
        cmdFinished.setPreferredSize(new Dimension(85, 22));
        cmdFinished.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                cmdFinishedActionPerformed(evt);
            }
        });

        pnl_BottomNavigation.add(cmdFinished);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(pnl_BottomNavigation, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    /**
     * Any property change on page one during construction marks initialisation as finished; later
     * changes do nothing here.
     */
    private void pnlPage1PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_pnlPage1PropertyChange
    	if ( _initialising )
    	{
    		_dirty = false;
    		_initialising = false;
    	}
    }//GEN-LAST:event_pnlPage1PropertyChange

    private void tblWorklistDetailsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblWorklistDetailsMouseClicked
    	// getSelectedRow returns -1 when nothing is selected, so a click on empty space changes
    	// nothing.
    	int selected = tblWorklistDetails.getSelectedRow();
    	// Swing delivers a count-1 click before the count-2 one, so a double click first enables
    	// Remove and then handleRemoveRows disables it again after moving the rows.
    	if ( evt.getClickCount() == 1 && selected >= 0 )
    		btnRemoveLines.setEnabled(true);
    	if ( evt.getClickCount() == 2 && selected >= 0 )
    		handleRemoveRows();
    }//GEN-LAST:event_tblWorklistDetailsMouseClicked

    private void tblUnassignedDetailsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tblUnassignedDetailsMouseClicked
    	// Same single/double click handling as the worklist table, but moving rows into the
    	// worklist.
    	int selected = tblUnassignedDetails.getSelectedRow();
    	if ( evt.getClickCount() == 1 && selected >= 0 )
    		btnAddLines.setEnabled(true);
    	if ( evt.getClickCount() == 2 && selected >= 0 )
    		handleAddRows();
    }//GEN-LAST:event_tblUnassignedDetailsMouseClicked

    /**
     * Saves without asking, unlike Cancel; the button is disabled first so it cannot be pressed
     * again while the save and disposal run.
     */
    private void cmdFinishedActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdFinishedActionPerformed
    	cmdFinished.setEnabled(false);
    	handleSave();
    	this.setVisible(false);
    	this.dispose();
    }//GEN-LAST:event_cmdFinishedActionPerformed

    private void cmdCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
    	// handleDirty returns false only when the user picks Cancel, in which case the frame stays
    	// open for further editing.
    	if (handleDirty())
    	{
    		this.setVisible(false);
    		this.dispose();
    	}
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void cmdNextActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdNextActionPerformed
    	// No bounds check here; showPage disables Next on the last page and Back on the first,
    	// which keeps _page within 1.._pages.length.
    	_page ++;
        showPage();
    }//GEN-LAST:event_cmdNextActionPerformed

    private void cmdBackActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cmdBackActionPerformed
       	_page --;
        showPage();
    }//GEN-LAST:event_cmdBackActionPerformed

	private void pnlDetailsComponentShown(ComponentEvent evt) {//GEN-FIRST:event_pnlDetailsComponentShown
	}//GEN-LAST:event_pnlDetailsComponentShown

    private void btnRemoveLinesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRemoveLinesActionPerformed
    	handleRemoveRows();
    }//GEN-LAST:event_btnRemoveLinesActionPerformed

    private void btnAddLinesActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnAddLinesActionPerformed
		handleAddRows();
    }//GEN-LAST:event_btnAddLinesActionPerformed

	/**
	 * Update the navigation buttons and page state, then show the current page
	 * and hide the others.
	 */
	private void showPage()
	{
		/*
		 * Set enabled for next and back buttons
		 */
		cmdBack.setEnabled(_page > 1);
		// With two pages: _page 1 gives Back off and Next on; _page 2 gives Back on and Next off.
		cmdNext.setEnabled(_page < _pages.length);

		// Each time page one is shown, selections are cleared and Add/Remove disabled until a row
		// is clicked, and the details-panel listener is detached so panel edits are not applied
		// while assigning lines.
		switch (_page){
			case PAGE_ASSIGN:	tblUnassignedDetails.clearSelection();
								tblWorklistDetails.clearSelection();
								btnAddLines.setEnabled(false);
								btnRemoveLines.setEnabled(false);

								cmdCancel.setEnabled(true);
								cmdFinished.setEnabled(true);

								_beanWorklist.removePropertyChangeListener(_worklistListener);

								break;
			// Registered each time page two is shown and removed on page one, so panel changes
			// reach the worklist only while page two is visible.
			case PAGE_HEAD:		_beanWorklist.addPropertyChangeListener(_worklistListener);

								break;
		}

		for (int i=0; i<_pages.length; i++)
		{
			// Page n maps to array index n-1; every other page is hidden, which matters because
			// both pages occupy the same layout cell.
			_pages[i].setVisible(_page == (i+1));
		}
	}


	private void btnRunActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnRunActionPerformed
		handleRunQuery();
	}//GEN-LAST:event_btnRunActionPerformed

	private void beanSearchActionPerformed(ActionEvent evt) {//GEN-FIRST:event_beanSearchActionPerformed
	}//GEN-LAST:event_beanSearchActionPerformed

	/**
	 * Order matters: the enquiry is reset, criteria from the search bean are applied, then the
	 * query runs and its results are copied into the manager's unassigned rows. prepareProcess
	 * never unsets a criterion, it only sets those whose fields are filled in. The result model is
	 * cast to DCSTableModel, which the manager requires.
	 */
	protected void handleRunQuery() {
		AbstractEnquiryProcess enq = getEnquiryProcess();

		enq.reset();
		prepareProcess();

		enq.runEnquiry();
		_manager.updateRows((DCSTableModel)enq.getTM());
	}

	/**
	 * getGUI
	 */
	public JComponent getGUI() {
		return this;
	}

	/**
	 * @implements for IEnquiry.getEnquiryProcess
	 */
	public AbstractEnquiryProcess getEnquiryProcess() {
		// Always the same instance, which prepareProcess also writes to directly.
		return _unassignedEnquiry;
	}


	/**
	 * Populate the process bean with the search criteria taken from the beanSearch bean.
	 */
	public void prepareProcess()
	{
		/*
		 * Apply the various search criteria
		 */
		if ( beanSearch.getFromDate() != null )
			_unassignedEnquiry.setDate("date_out", beanSearch.getFromDate());

		if ( beanSearch.getToDate() != null )
			_unassignedEnquiry.setDate("date_in", beanSearch.getToDate());

		Customer cust = beanSearch.getCustomer();
		if ( null != cust )
			_unassignedEnquiry.setObject("customer", cust);

		CustomerSite site = beanSearch.getCustomerSite();
		if ( null != site )
			_unassignedEnquiry.setObject("site", site);

		Integer type = beanSearch.getLineType();
		if ( null != type )
			_unassignedEnquiry.setInt("line type", type);

		// Sales department and group, and hire department and group, are separate criteria; any
		// combination of the four can be set at once.
		Department dept = beanSearch.getDepartment();
		if ( null != dept )
				_unassignedEnquiry.setObject("sales dept", dept);

		DepartmentGroup grp = beanSearch.getDeptGroup();
		if ( null != grp )
			_unassignedEnquiry.setObject("sales dept group", grp);

		HireDept hdept = beanSearch.getHireDept();
		if ( null != hdept )
			_unassignedEnquiry.setObject("dept", hdept);

		HireDeptGroup hgrp = beanSearch.getHireDeptGroup();
		if ( null != hgrp )
			_unassignedEnquiry.setObject("dept group", hgrp);


	}

	/**
	 * getEnquiryName
	 */
	public String getEnquiryName()
	{
		return "New Worklist";
	}


	public DCSReportJfree8 getReport() {
		return null;
	}


	public void handleMultiDocuments(int typ, int[] rows)
	{
	}


	/**
    *	Handle the save of a worklist as a complete singular transaction
    */
	private void handleSave() {
    	// The whole worklist, with all its details, is saved through this one call on the worklist
    	// object.
    	_newWorklist.saveAllDetails();
    }

    /**
     * Returns true when the frame may close. Example: no changes gives true with no prompt; YES
     * saves and gives true; NO gives true without saving; Cancel, or any other answer such as
     * closing the dialog, gives false.
     */
    private final boolean handleDirty() {
		if ( !_newWorklist.isDirty() )
			return true;

		int answer = Helper.msgBoxYesNoCancel(this,
				"Changes have been made to this worklist. " +
				"Do you want to save the changes?\n" +
				"Press YES to save, NO to lose changes or Cancel to continue editing",
				"Do you want to Save Changes?");

    	if ( answer == JOptionPane.YES_OPTION )
    	{
    		handleSave();
    		return true;
    	}
    	else if ( answer == JOptionPane.NO_OPTION )
    		return true;
    	else
    		return false;
	}

    /**
     * Set the dirty flag true.
     */
    private void setDirty() {
		_dirty = true;
    }

	/**
	 * Collect the selected rows and interogate the matching service object recorded in _manager for
	 * modification and display.
	 */
	private void handleAddRows()
	{
		/*
		 * Invoke the add procedure and disable the add button
		 */
		_manager.handleAddRows(tblUnassignedDetails.getSelectedRows());
		// Add is disabled after each move, so the user must click a row again before the next add.
		btnAddLines.setEnabled(false);

		setDirty();
	}

	/**
	 * Collect the selected rows from tblWorklistDetails and interogate the matching service object recorded in _manager for
	 * modification and display.
	 */
	private void handleRemoveRows()
	{
		/*
		 * Invoke the remove procedure and disable the remove button
		 */
		_manager.handleRemoveRows(tblWorklistDetails.getSelectedRows());
		btnRemoveLines.setEnabled(false);

		setDirty();
	}

	/**
	 * Catch property change events for the detailpanel bean binding methods
	 * @param evt
	 */
	private void handleWorklistPropertyChange(PropertyChangeEvent evt)
	{
		// Every change is logged to standard output, including names that match no branch below
		// and are otherwise ignored.
		System.out.println( "Worklist property change prop=\"" + evt.getPropertyName() +
            "\" [values=\"" + evt.getOldValue() + "\" --> \"" + evt.getNewValue() + "\"]" );

		Object newVal = evt.getNewValue();

		// Names are matched exactly and case-sensitively, and the new value is cast to the type
		// each setter takes; a value of another type throws ClassCastException.
		if ( "Status".equals(evt.getPropertyName()) )
			_newWorklist.setStatus((LineStatus)newVal);
		else if ( "Driver".equals(evt.getPropertyName()) )
			_newWorklist.setDriver((Driver)newVal);
		else if ( "DateCompleted".equals(evt.getPropertyName()) )
			_newWorklist.setDateCompleted((Date)newVal);
		else if ( "DateSceduled".equals(evt.getPropertyName()) )
			_newWorklist.setDateScheduled((Date)newVal);
		else if ( "Truck".equals(evt.getPropertyName()) )
			_newWorklist.setTruck((SingleItem)newVal);
		else if ( "PrintPick".equals(evt.getPropertyName()))
		{
			_report.setTableModel(_manager.buildPickTM());

			HashMap params = new HashMap();
			params.put("Worklist", _newWorklist);
			_report.setMap(params);

			_report.previewPDF();
		}

	}




    // Variables declaration - do not modify//GEN-BEGIN:variables
    private BeanWorklistSearch beanSearch;
    private JButton btnAddLines;
    private JButton btnRemoveLines;
    private JButton btnRun;
    private JButton cmdBack;
    private JButton cmdCancel;
    private JButton cmdFinished;
    private JButton cmdNext;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JPanel pnlAddRemove;
    private JPanel pnlDetails;
    private JPanel pnlNewWorklistDetails;
    private JPanel pnlPage1;
    private JPanel pnlPage2;
    private JPanel pnlSearch;
    private JPanel pnlUnassignedDetails;
    private JPanel pnl_BottomNavigation;
    private JTable tblDetails;
    private JTable tblUnassignedDetails;
    private JTable tblWorklistDetails;
    private BeanWorklistDetailsPanel _beanWorklist;
    // End of variables declaration//GEN-END:variables

}
