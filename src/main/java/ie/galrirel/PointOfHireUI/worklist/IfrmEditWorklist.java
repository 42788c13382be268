/*
 * Builds an internal frame for searching worklists and opening one for editing. The search bean
 * collects the filters. Run resets the ProcessListWorklistEnquiry, copies each filter that is set
 * into it under a string key, and runs it. The results table uses the table model that the enquiry
 * supplies. Selecting a row enables Edit; Edit or a double-click loads that worklist by the id
 * held in the model's shadow column 0, shows the edit dialog, then reruns the query. Instances
 * come only from newIFrame, because the constructor is private.
 */
package ie.galrirel.PointOfHireUI.worklist;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.common.AbstractEnquiryProcess;
import ie.galrirel.accounts.common.Department;
import ie.galrirel.accounts.common.DepartmentGroup;
import ie.galrirel.accounts.common.IEnquiry;
import ie.galrirel.accounts.common.LineStatus;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.CustomerSite;
import ie.galrirel.beans.worklist.BeanWorklistSearch;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.Driver;
import ie.torletec.hire.SingleItem;
import ie.torletec.hire.worklist.AbstractWorklistEnquiry;
import ie.torletec.hire.worklist.ProcessListWorklistEnquiry;
import ie.torletec.hire.worklist.Worklist;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * Implements IEnquiry, so code holding the interface can reach this frame as the GUI, the worklist
 * enquiry as the process, and the title string as the enquiry name.
 */
public class IfrmEditWorklist extends DCSInternalFrame implements IEnquiry
{
    /**
     * Created in init. handleRunQuery runs it, and getEnquiryProcess hands it out, so both work on
     * the same object and the same filter state.
     */
    private ProcessListWorklistEnquiry _worklistEnquiry = null;
    /**
     * The enquiry's table model, cast to DCSTableModel so that handleEditWorklist can read the
     * shadow value that holds each row's worklist id.
     */
    private DCSTableModel _tmWorklists = null;

	private BeanWorklistSearch beanSearch;
    private JButton btnEdit;
    private JButton btnRun;
    private JButton cmdFinished;
    private JScrollPane jScrollPane5;
    private JPanel pnlPage0;
    private JPanel pnlSearch;
    private JPanel pnlWorklists;
    private JPanel pnl_BottomNavigation;
    private JTable tblWorklists;
    // End of variables declaration//GEN-END:variables

    
    /**
     * Constructor
     */
    private IfrmEditWorklist()
    {
        // The order matters: initComponents creates tblWorklists with a placeholder model, and
        // init then replaces that model with the enquiry's. Run the other way round, init would
        // call setModel on a null table.
        initComponents();
        init();
    }

    
    /**
     * The only way for outside code to get a frame, since the constructor is private; each call
     * builds a new frame with its own enquiry.
     */
    public static IfrmEditWorklist newIFrame()
    {
    	return new IfrmEditWorklist();
    }
    /**
     * init
     */
    private void init()
    {
        _worklistEnquiry = new ProcessListWorklistEnquiry();
        // From here on, the table shows the enquiry's model and the placeholder Type/Status model
        // is dropped.
        _tmWorklists  = (DCSTableModel)_worklistEnquiry.getTM();
        tblWorklists.setModel( _tmWorklists );
        
        setDefaultButton(btnRun);
        setTitle(getEnquiryName());
        
        // pack sizes the frame to its preferred layout, and that size is then fixed as the
        // minimum, so resizing can enlarge the frame but not shrink it below the packed size.
        pack();
        setMinimumSize(this.getSize());
        setResizable( true );
        setMaximizable(true);
        setIconifiable(true);
        setClosable(true);              
    }
   

    // <editor-fold defaultstate="collapsed" desc=" All Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents()
    {
        pnlSearch = new JPanel();
        beanSearch = new BeanWorklistSearch(2);
        btnRun = new JButton();
        pnl_BottomNavigation = new JPanel();
        cmdFinished = new JButton();
        pnlPage0 = new JPanel();
        pnlWorklists = new JPanel();
        jScrollPane5 = new JScrollPane();
        tblWorklists = new JTable();
        btnEdit = new JButton();

        getContentPane().setLayout(new GridBagLayout());

        pnlSearch.setLayout(new GridBagLayout());


        // addActionListener on the search bean declares TooManyListenersException. If it is
        // thrown, the stack trace is printed and the frame is still built, only without this
        // listener.
        try
        {
            beanSearch.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent evt)
                {
                    beanSearchActionPerformed(evt);
                }
            });
        }
        catch (TooManyListenersException e1)
        {
            e1.printStackTrace();
        }
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        pnlSearch.add(beanSearch, gridBagConstraints);

        btnRun.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png"))); // NOI18N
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
        // Column 0, row 0, anchored top-left. weighty 1.0 gives this cell a share of extra height,
        // but with no fill the panel itself keeps its preferred size.
        getContentPane().add(pnlSearch, gridBagConstraints);

        pnl_BottomNavigation.setBorder(BorderFactory.createEtchedBorder());
        pnl_BottomNavigation.setMinimumSize(new Dimension(100, 34));
        pnl_BottomNavigation.setPreferredSize(new Dimension(400, 34));

        cmdFinished.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/finish.png"))); // NOI18N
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

        // The bottom bar sits in row 3, spans both columns and fills the width, so Finished stays
        // along the bottom edge.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(pnl_BottomNavigation, gridBagConstraints);

        pnlPage0.setLayout(new GridBagLayout());

        pnlWorklists.setLayout(new GridBagLayout());

        pnlWorklists.setBorder(BorderFactory.createTitledBorder("Worklist"));
        jScrollPane5.setBorder(null);
        // Placeholder model with one empty row. It is only seen until init replaces it with the
        // enquiry's model, so the canEdit flags below apply only to this placeholder.
        tblWorklists.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null}
            },
            new String [] {
                "Type", "Status"
            }
        )
        {
            boolean[] canEdit = new boolean [] {
                false, true
            };

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                // canEdit is indexed by column: column 0 (Type) returns false and column 1
                // (Status) returns true.
                return canEdit [columnIndex];
            }
        });
        tblWorklists.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent evt)
            {
                tblWorklistsMouseClicked(evt);
            }
        });
        jScrollPane5.setViewportView(tblWorklists);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        // Inside the worklist panel, weighty 0.1 still lets the scroll pane take the panel's extra
        // height, because it is the only cell in that row with any weight.
        gridBagConstraints.weighty = 0.1;
        pnlWorklists.add(jScrollPane5, gridBagConstraints);

        btnEdit.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png"))); // NOI18N
        btnEdit.setText("Edit");
        btnEdit.setToolTipText("Edit Selected Item");
        // Edit starts disabled and is enabled by a click on a table row in
        // tblWorklistsMouseClicked.
        btnEdit.setEnabled(false);
        btnEdit.setFocusable(false);
        btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
        btnEdit.setMargin(new Insets(2, 3, 3, 2));
        btnEdit.setMaximumSize(new Dimension(70, 20));
        btnEdit.setMinimumSize(new Dimension(70, 20));
        btnEdit.setPreferredSize(new Dimension(70, 20));
        btnEdit.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                btnEditActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(3, 5, 0, 2);
        pnlWorklists.add(btnEdit, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;
        pnlPage0.add(pnlWorklists, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Column 1, row 0, beside the search panel. With weightx and weighty of 1.0 and fill BOTH,
        // this panel takes most of the extra space when the frame grows.
        getContentPane().add(pnlPage0, gridBagConstraints);

        pack();
    }

    private void btnEditActionPerformed(ActionEvent evt)
    {
        handleEditWorklist();
    }

    private void tblWorklistsMouseClicked(MouseEvent evt)
    {
        // A single click while a row is selected enables Edit. Nothing in this code disables it
        // again, so handleEditWorklist checks the selection itself.
        if (evt.getClickCount() == 1 && tblWorklists.getSelectedRow() >= 0)
        {
            btnEdit.setEnabled(true);
        }
        // In a double-click, the first click has already enabled Edit; the second opens the
        // selected worklist straight away.
        if (evt.getClickCount() == 2 && tblWorklists.getSelectedRow() >= 0)
        {
            handleEditWorklist();
        }
    }

    private void cmdFinishedActionPerformed(ActionEvent evt)
    {
        handleClose();
    }

    private void btnRunActionPerformed(ActionEvent evt)
    {
        handleRunQuery();
    }

    private void beanSearchActionPerformed(ActionEvent evt)
    {

    }
    // </editor-fold>//GEN-END:initComponents
    
    
    /**
     * Prepares the query before the enquiry is run.
     * Gets the query params (date, customer etc) from the 
     * search panel and sets them in the enquiry object.
     * Then initiates the running of the query.
     */   
	protected void handleRunQuery()
    {
    	// setQueryParams only writes filters that are set and never removes one. Any clearing of
    	// values left from a previous run therefore has to come from reset, which is why it runs
    	// first.
    	_worklistEnquiry.reset();
        setQueryParams(_worklistEnquiry);
        _worklistEnquiry.runEnquiry();
    }
    
    /**
     * Returns this frame as the enquiry's GUI component.
     */
    public JComponent getGUI()
    {
    	// The frame is itself the GUI component, so callers get this window rather than a separate
    	// panel.
    	return this;
    }

    /* (non-Javadoc)
     * @see ie.galrirel.accounts.common.IEnquiry#getEnquiryProcess()
     */
    public AbstractEnquiryProcess getEnquiryProcess()
    {
        return _worklistEnquiry;
    }

    /**
     * Each filter is passed on only when the search bean returns a value, and each goes under a
     * fixed string key. For example, a customer with no site selected sets "customer" and leaves
     * "site" untouched.
     */
    private void setQueryParams(AbstractWorklistEnquiry enq)
    {
        // The search panel's "from" date goes to the "date_out" key and its "to" date goes to
        // "date_in".
        if (beanSearch.getFromDate() != null)
            enq.setDate("date_out", beanSearch.getFromDate());
        if (beanSearch.getToDate() != null)
            enq.setDate("date_in", beanSearch.getToDate());
        final Customer cust = beanSearch.getCustomer();
        if (null != cust)
            enq.setObject("customer", cust);
        final CustomerSite site = beanSearch.getCustomerSite();
        if (null != site)
            enq.setObject("site", site);
        final Integer type = beanSearch.getLineType();
        if (null != type)
            enq.setInt("line type", type);
        final Department dept = beanSearch.getDepartment();
        if (null != dept)
            enq.setObject("sales dept", dept);
        final DepartmentGroup grp = beanSearch.getDeptGroup();
        if (null != grp)
            enq.setObject("sales dept group", grp);
        final Driver d = beanSearch.getDriver();
        if (null != d)
            enq.setObject("driver", d);
        final SingleItem truck = beanSearch.getTruck();
        if (null != truck)
            enq.setObject("truck", truck);
        final LineStatus st = beanSearch.getStatus();
        if (null != st)
            enq.setObject("status", st);
        // "excl compl" is only ever set to TRUE. When the box is not ticked the key is left as it
        // is, not set to FALSE.
        if (beanSearch.isConfirmedExcluded())
            enq.setObject("excl compl", Boolean.TRUE);
    }


    /* (non-Javadoc)
     * @see ie.galrirel.accounts.common.IEnquiry#prepareProcess()
     */
    public void prepareProcess()
    {
    	// Unlike handleRunQuery, this only applies the filters. There is no reset and no run, so
    	// running the enquiry is up to the caller.
    	setQueryParams(_worklistEnquiry);
    }

    /* (non-Javadoc)
     * @see ie.galrirel.accounts.common.IEnquiry#getEnquiryName()
     */
    public String getEnquiryName()
    {
        return "Worklist Management";
    }

    /* (non-Javadoc)
     * @see ie.galrirel.accounts.common.IEnquiry#getReport()
     */
    public DCSReportJfree8 getReport()
    {
        // No report is built for this enquiry; callers of getReport get null.
        return null;
    }

    /* (non-Javadoc)
     * @see ie.galrirel.common.DCSInternalFrame#handleMultiDocuments(int, int[])
     */
    @Override
	public void handleMultiDocuments(int typ, int[] rows)
    {
    }

    
    private void handleEditWorklist()
    {
        // getSelectedRow returns -1 when no row is selected. Its result is then used directly as
        // the model row for getShadowValueAt.
        final int selected = tblWorklists.getSelectedRow();
        if (selected > -1)
        {
            // The worklist id is not a visible cell. It is the shadow value in column 0 of the
            // enquiry's model, cast to Integer.
            final Integer wid = (Integer)_tmWorklists.getShadowValueAt(selected, 0);
            Worklist w = null;
            try
            {
                // A missing worklist becomes an unchecked JDataRuntimeException that carries the
                // id. For example, id 42 gives the message "Worklist not found [ID=42]", and the
                // dialog is never opened.
                w = Worklist.findbyPK(wid);
            }
            catch (JDataNotFoundException e)
            {
                throw new JDataRuntimeException("Worklist not found [ID="+wid+"]", e);
            }
            DlgEditWorklist dlgEdit = new DlgEditWorklist(w);
            // Once showMe returns, handleRunQuery reruns the query with the search panel's current
            // filters, so the table is rebuilt after editing.
            dlgEdit.showMe();
            // refresh the list after editing
            handleRunQuery();
        }
    }

    private void handleClose()
    {
        // The frame is hidden first and then disposed, releasing its resources; the Finished
        // button leads here.
        setVisible( false );
        dispose();
    }
    
}
