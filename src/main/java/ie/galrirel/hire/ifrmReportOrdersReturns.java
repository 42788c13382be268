/*
 * A Swing internal frame lists one customer's hire movements at one depot, split into an Orders
 * tab and a Returns tab, and turns the selected row into a report that can be printed, previewed,
 * emailed or saved as CSV. A customer is chosen in one of three ways: pressing Enter in the code
 * field, picking from the search dialog, or changing the depot combo. Each of these sets miDepot
 * and msCustomer and calls displayMovements, which reloads both tables through Hmhead and fills in
 * the name and address. Clicking a row enables the four output buttons. Each output handler reads
 * a report number from the selected row of the tab named by mymode, then loads or reuses the
 * rptHireMovement held in rpt. showMe puts the frame on a desktop pane once it has been built.
 */
package ie.galrirel.hire;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.sales.Customer;
import ie.galrirel.accounts.sales.frmCustomerSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.torletec.hire.Hmhead;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.util.HashMap;

public class ifrmReportOrdersReturns extends javax.swing.JInternalFrame
{
  private static com.incors.plaf.alloy.AlloyLookAndFeel alloyLnF = null;

  // Data Variables
  private DCSComboBoxModel        thisDepotCBM          = null;
  /**
   * Orders rows for the current depot and customer. It is null until displayMovements first runs,
   * and it is read by the tab-click and output handlers.
   */
  private DCSTableModel           thisMovementsTBLM     = null;
  /**
   * Returns rows, always assigned by displayMovements straight after the Orders model, so both
   * lists describe the same depot and customer.
   */
  private DCSTableModel           thisMovementsTBLMReturns     = null;

  /**
   * Depot code passed to Hmhead and to the customer lookup. It is set from the first combo entry
   * at start, then by the combo handler or the customer search.
   */
  private int                     miDepot               = 0;
  /**
   * Customer code used by displayMovements. It is taken from the text field on Enter, untrimmed,
   * or from the search result.
   */
  private String                  msCustomer            = "";
  /**
   * Either "Orders" or "Returns". initForm sets "Orders", and the tab-click handler copies the
   * name of the selected scroll pane, which is one of those two values.
   */
  private String mymode;
  
  /**
   * Last loaded report. Print, preview, email and CSV all share it, so switching between those
   * outputs on one row does not reload it while the cache check below holds.
   */
  rptHireMovement rpt = null;
  /**
   * Report number that rpt was last loaded for. Starting at -1, it does not match a row numbered,
   * say, 42, so that row's first output call loads a report.
   */
  int miLastReportNumber = -1;
  /**
   * Customer text that rpt was last loaded with. It is compared alongside miLastReportNumber to
   * decide whether rpt must be rebuilt.
   */
  String mSLastSupplierNumber = "Unused";
  

  /** Creates new form ifrmReportOrdersReturns */
  // ************************************************************************
  public ifrmReportOrdersReturns()
  // ************************************************************************
  {
    // initComponents must come first, because initForm sets the model on cboDepot, and cboDepot is
    // only created inside initComponents.
    initComponents();  
    initForm();
  }

  /** Creates new form ifrmReportOrdersReturns
   * @param mode */
  public ifrmReportOrdersReturns(String mode)
  {
    mymode = mode;
    // Calling equals on mode throws NullPointerException when mode is null. Any value other than
    // "Orders", not only "Returns", takes the else branch.
    if (mode.equals("Orders")) 
    {
      this.setTitle("Orders");
    }
    else
    {
       this.setTitle("Returns");
    }
    
    initComponents();  
    initForm();
  }
  // ************************************************************************
  private void initForm()
  // ************************************************************************
  {
    // *** SET THE MODELS *** \\

    thisDepotCBM = Depot.getCBM();
    cboDepot.setModel(thisDepotCBM);
    // Expects the depot model to hold at least one entry. The first depot becomes the starting
    // miDepot before any search runs.
    Depot deptObj = (Depot)thisDepotCBM.getShadowElementAt(0);
    miDepot = deptObj.getCod();
    // This matches the Orders tab, which a JTabbedPane selects at start because it is the first
    // tab added.
    mymode = "Orders";
  }
  /** This method is called from within the constructor to
   * initialize the form.
   */
    private void initComponents()
    {
        butClose = new javax.swing.JButton();
        pnlCustomer = new javax.swing.JPanel();
        cboDepot = new javax.swing.JComboBox();
        txtCustomer = new javax.swing.JTextField();
        butFind = new javax.swing.JButton();
        lblDepot = new javax.swing.JLabel();
        lblCustomer = new javax.swing.JLabel();
        lblNameLabel = new javax.swing.JLabel();
        lblAddressLabel = new javax.swing.JLabel();
        txtName = new javax.swing.JTextField();
        txtAddress = new javax.swing.JTextField();
        lblResults = new javax.swing.JLabel();
        pnlResults = new javax.swing.JPanel();
        lblResult = new javax.swing.JLabel();
        ToolBar = new javax.swing.JToolBar();
        butPrint = new javax.swing.JButton();
        butPreview = new javax.swing.JButton();
        butEmail = new javax.swing.JButton();
        butCSV = new javax.swing.JButton();
        tabMovementDetails = new javax.swing.JTabbedPane();
        srlDetails = new javax.swing.JScrollPane();
        tblDetails = new javax.swing.JTable();
        srlDetailsReturns = new javax.swing.JScrollPane();
        tblDetailsReturns =  new javax.swing.JTable();

        // The grid puts the toolbar in row 0 and the depot/customer panel in row 1. The tabs go in
        // row 2, and their weighty of 1.0 gives them all extra height. The results label, the
        // count and Close share row 3.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Orders / Returns");
        setPreferredSize(new java.awt.Dimension(720, 500));
        butClose.setText("Close");
        butClose.setMaximumSize(new java.awt.Dimension(66, 20));
        butClose.setMinimumSize(new java.awt.Dimension(66, 20));
        butClose.setPreferredSize(new java.awt.Dimension(66, 20));
        butClose.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butCloseActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 10, 10);
        getContentPane().add(butClose, gridBagConstraints);

        pnlCustomer.setLayout(new java.awt.GridBagLayout());

        pnlCustomer.setBorder(new javax.swing.border.EtchedBorder());
        pnlCustomer.setMinimumSize(new java.awt.Dimension(260, 50));
        pnlCustomer.setPreferredSize(new java.awt.Dimension(260, 50));
        cboDepot.setMinimumSize(new java.awt.Dimension(120, 20));
        cboDepot.setPreferredSize(new java.awt.Dimension(120, 20));
        cboDepot.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cboDepotActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 5);
        pnlCustomer.add(cboDepot, gridBagConstraints);

        txtCustomer.setMaximumSize(new java.awt.Dimension(80, 20));
        txtCustomer.setMinimumSize(new java.awt.Dimension(80, 20));
        txtCustomer.setPreferredSize(new java.awt.Dimension(80, 20));
        txtCustomer.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txtCustomerKeyPressed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        pnlCustomer.add(txtCustomer, gridBagConstraints);

        butFind.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Find16.gif")));
        butFind.setToolTipText("Search for Customer");
        butFind.setMaximumSize(new java.awt.Dimension(24, 20));
        butFind.setMinimumSize(new java.awt.Dimension(24, 20));
        butFind.setPreferredSize(new java.awt.Dimension(24, 20));
        butFind.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butFindActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 20);
        pnlCustomer.add(butFind, gridBagConstraints);

        lblDepot.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        lblDepot.setText("Depot");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        pnlCustomer.add(lblDepot, gridBagConstraints);

        lblCustomer.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        lblCustomer.setText("Customer");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        pnlCustomer.add(lblCustomer, gridBagConstraints);

        lblNameLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        lblNameLabel.setText("Name");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        pnlCustomer.add(lblNameLabel, gridBagConstraints);

        lblAddressLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        lblAddressLabel.setText("Address");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        pnlCustomer.add(lblAddressLabel, gridBagConstraints);

        txtName.setBackground(new java.awt.Color(255, 255, 204));
        txtName.setEditable(false);
        txtName.setPreferredSize(new java.awt.Dimension(150, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        pnlCustomer.add(txtName, gridBagConstraints);

        txtAddress.setBackground(new java.awt.Color(255, 255, 204));
        txtAddress.setEditable(false);
        txtAddress.setPreferredSize(new java.awt.Dimension(150, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        pnlCustomer.add(txtAddress, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        getContentPane().add(pnlCustomer, gridBagConstraints);

        lblResults.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        lblResults.setText("Results");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        getContentPane().add(lblResults, gridBagConstraints);

        pnlResults.setLayout(new java.awt.GridBagLayout());

        pnlResults.setBorder(new javax.swing.border.EtchedBorder());
        pnlResults.setMaximumSize(new java.awt.Dimension(50, 20));
        pnlResults.setMinimumSize(new java.awt.Dimension(50, 20));
        pnlResults.setPreferredSize(new java.awt.Dimension(50, 20));
        lblResult.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        lblResult.setText("0");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.weightx = 1.0;
        pnlResults.add(lblResult, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.6;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        getContentPane().add(pnlResults, gridBagConstraints);

        ToolBar.setBorder(new javax.swing.border.TitledBorder(""));
        ToolBar.setMaximumSize(new java.awt.Dimension(90, 38));
        ToolBar.setMinimumSize(new java.awt.Dimension(90, 38));
        ToolBar.setPreferredSize(new java.awt.Dimension(90, 38));
        butPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        butPrint.setToolTipText("Print");
        butPrint.setMaximumSize(new java.awt.Dimension(28, 28));
        butPrint.setMinimumSize(new java.awt.Dimension(28, 28));
        // All four output buttons start disabled. A row click in either table enables them, and no
        // shown code disables them again.
        butPrint.setEnabled(false);
        butPrint.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butPrintActionPerformed(evt);
            }
        });

        ToolBar.add(butPrint);

        butPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        butPreview.setToolTipText("Print Preview");
        butPreview.setMaximumSize(new java.awt.Dimension(28, 28));
        butPreview.setMinimumSize(new java.awt.Dimension(28, 28));
        butPreview.setEnabled(false);
        butPreview.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butPreviewActionPerformed(evt);
            }
        });

        ToolBar.add(butPreview);

        butEmail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        butEmail.setToolTipText("Email");
        butEmail.setMaximumSize(new java.awt.Dimension(28, 28));
        butEmail.setMinimumSize(new java.awt.Dimension(28, 28));
        butEmail.setEnabled(false);
        butEmail.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butEmailActionPerformed(evt);
            }
        });

        ToolBar.add(butEmail);

        butCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        butCSV.setToolTipText("Save as Comma Sperated File");
        butCSV.setMaximumSize(new java.awt.Dimension(28, 28));
        butCSV.setMinimumSize(new java.awt.Dimension(28, 28));
        butCSV.setEnabled(false);
        butCSV.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butCSVActionPerformed(evt);
            }
        });

        ToolBar.add(butCSV);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(ToolBar, gridBagConstraints);

        tabMovementDetails.setName("Orders");
        tabMovementDetails.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tabMovementDetailsMouseClicked(evt);
            }
        });

        // These component names are what the tab-click handler copies into mymode, so they must
        // stay exactly "Orders" and "Returns" to match the comparisons in the handlers.
        srlDetails.setName("Orders");
        // A placeholder with seven read-only String columns and no rows. displayMovements replaces
        // it with the model from Hmhead on the first load.
        tblDetails.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][]
            {
            },
            new String []
            {
                "Document", "Number", "Date", "Time", "Location", "Operator", "Manual Ref"
            }
        )
        {
            Class[] types =
            {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            boolean[] canEdit =
            {
                false, false, false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex)
            {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        });
        tblDetails.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tblDetailsMouseClicked(evt);
            }
        });

        srlDetails.setViewportView(tblDetails);

        // Orders is added first, so it sits at index 0 and is selected when the frame opens.
        tabMovementDetails.addTab("Orders", srlDetails);

        srlDetailsReturns.setName("Returns");
        tblDetailsReturns.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][]
            {
            },
            new String []
            {
                "Document", "Number", "Date", "Time", "Location", "Operator", "Manual Ref"
            }
        )
        {
            Class[] types =
            {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            boolean[] canEdit =
            {
                false, false, false, false, false, false, false
            };

            public Class getColumnClass(int columnIndex)
            {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        });
        tblDetailsReturns.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tblDetailsReturnsMouseClicked(evt);
            }
        });

        srlDetailsReturns.setViewportView(tblDetailsReturns);

        tabMovementDetails.addTab("Returns", srlDetailsReturns);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(tabMovementDetails, gridBagConstraints);

        // pack sizes the frame from the 720 by 500 preferred size and the grid constraints above.
        pack();
    }

    private void tblDetailsReturnsMouseClicked(java.awt.event.MouseEvent evt) 
    {
    // A click on empty space below the last row leaves the selection at -1 on a table with no
    // rows, so the buttons stay as they are.
    if (tblDetailsReturns.getSelectedRow() >= 0 && tblDetailsReturns.getSelectedRow() < tblDetailsReturns.getRowCount())
      {
        butPrint.setEnabled(true);
        butPreview.setEnabled(true);
        butEmail.setEnabled(true);
        butCSV.setEnabled(true);
       
      } 
    }   
 
  private void tabMovementDetailsMouseClicked(java.awt.event.MouseEvent evt) 
  {
      // The mode follows the name of the selected tab's component.
      
      mymode = tabMovementDetails.getSelectedComponent().getName();
      
    // Before the first load there are no models to count, so the label keeps its starting "0".
    // Both models are assigned together in displayMovements.
    if (thisMovementsTBLM == null)
      return;
    if (mymode.equals("Orders")) 
        lblResult.setText(new Integer(thisMovementsTBLM.getRowCount()).toString());
    if (mymode.equals("Returns")) 
        lblResult.setText(new Integer(thisMovementsTBLMReturns.getRowCount()).toString());
    }   
 
  private boolean noRowSelected()
  {
    // For "Orders" only the Orders table is checked, and for "Returns" only the Returns table. Any
    // other mode gives false, though mymode never holds one here. Because the buttons stay enabled
    // after a tab switch, this guard is what stops output when the visible tab has no selection.
    return mymode.equals("Orders") ? tblDetails.getSelectedRow() < 0 : mymode.equals("Returns") && tblDetailsReturns.getSelectedRow() < 0;
  }

  private void butCSVActionPerformed(java.awt.event.ActionEvent evt) 
  {
      if (noRowSelected())
        return;
       Integer i = new Integer(0);
      if (mymode.equals("Orders")) 
         i = (Integer)thisMovementsTBLM.getShadowValueAt(tblDetails.getSelectedRow(), 0);
      if (mymode.equals("Returns")) 
         i = (Integer)thisMovementsTBLMReturns.getShadowValueAt(tblDetailsReturns.getSelectedRow(), 0);
      
      System.out.println (i.toString());     
    
      // rpt is reused only when this condition is false. Otherwise the cache fields are updated
      // and a fresh rptHireMovement is loaded for the row, the combo's current depot and the
      // trimmed customer text.
      if (miLastReportNumber != (i.intValue()) || mSLastSupplierNumber != txtCustomer.getText().trim()) {
        miLastReportNumber  = i;
        mSLastSupplierNumber = txtCustomer.getText().trim();
        rpt = new rptHireMovement();

        Depot DP = (Depot)thisDepotCBM.getSelectedShadow();
        // The depot comes from the combo's current selection rather than from miDepot. After a
        // search both hold the same depot, because the search selects that depot in the combo.
        rpt.getHireMovement(miLastReportNumber,DP.getCod(),txtCustomer.getText().trim() );
    }

    // Writes the loaded report as CSV, passing this frame to rptHireMovement.
    rpt.saveAsCSV(this);
    i = null;
      
  }   

  private void butEmailActionPerformed(java.awt.event.ActionEvent evt) 
  {
      if (noRowSelected())
        return;
      Integer i = new Integer(0);
      if (mymode.equals("Orders")) 
         i = (Integer)thisMovementsTBLM.getShadowValueAt(tblDetails.getSelectedRow(), 0);
      if (mymode.equals("Returns")) 
         i = (Integer)thisMovementsTBLMReturns.getShadowValueAt(tblDetailsReturns.getSelectedRow(), 0);
      
      // Follows the same row and cache steps as the CSV handler, then passes the desktop pane to
      // the email step.
      System.out.println (i.toString());     

      if (miLastReportNumber != (i.intValue()) || mSLastSupplierNumber != txtCustomer.getText().trim()) {
        miLastReportNumber  = i;
        mSLastSupplierNumber = txtCustomer.getText().trim();
        rpt = new rptHireMovement();

        Depot DP = (Depot)thisDepotCBM.getSelectedShadow();
        rpt.getHireMovement(miLastReportNumber,DP.getCod(),txtCustomer.getText().trim() );
    }
          
    // The desktop pane is passed so the email step can place its own windows on it.
    rpt.sendByEmail(getDesktopPane());  
    i = null;
  }   

  private void butPreviewActionPerformed(java.awt.event.ActionEvent evt) 
  {
      if (noRowSelected())
        return;
      Integer i = new Integer(0);
      if (mymode.equals("Orders")) 
         i = (Integer)thisMovementsTBLM.getShadowValueAt(tblDetails.getSelectedRow(), 0);
      if (mymode.equals("Returns")) 
         i = (Integer)thisMovementsTBLMReturns.getShadowValueAt(tblDetailsReturns.getSelectedRow(), 0);
      
      // Uses the same selection and cache logic as the other output handlers, then shows a PDF
      // preview.
      System.out.println (i.toString());     

      if (miLastReportNumber != (i.intValue()) || mSLastSupplierNumber != txtCustomer.getText().trim()) {
        miLastReportNumber  = i;
        mSLastSupplierNumber = txtCustomer.getText().trim();
        rpt = new rptHireMovement();

    
        Depot DP = (Depot)thisDepotCBM.getSelectedShadow();
        rpt.getHireMovement(miLastReportNumber,DP.getCod(),txtCustomer.getText().trim());
      }
      // The preview size is passed as two fixed numbers.
      rpt.previewPDF(697, 700);
                        
      i = null;
  }   

  private void butPrintActionPerformed(java.awt.event.ActionEvent evt) 
  {
      if (noRowSelected())
        return;
      Integer i = new Integer(0);
      if (mymode.equals("Orders")) 
         i = (Integer)thisMovementsTBLM.getShadowValueAt(tblDetails.getSelectedRow(), 0);
      if (mymode.equals("Returns")) 
         i = (Integer)thisMovementsTBLMReturns.getShadowValueAt(tblDetailsReturns.getSelectedRow(), 0);
      
      System.out.println (i.toString());   
      // Unlike the other three handlers, this one compares and stores the customer text untrimmed,
      // while getHireMovement below still receives the trimmed code.
      if (miLastReportNumber != (i.intValue()) || mSLastSupplierNumber != txtCustomer.getText())  {
        miLastReportNumber  = i;
        mSLastSupplierNumber = txtCustomer.getText();
        rpt = new rptHireMovement();

        Depot DP = (Depot)thisDepotCBM.getSelectedShadow();
        rpt.getHireMovement(miLastReportNumber,DP.getCod(),txtCustomer.getText().trim());
      }
      
      // Prints the loaded report as PDF, passing false.
      rpt.printPDF(false);   
         
      i = null;  
      
  }   

  private void tblDetailsMouseClicked(java.awt.event.MouseEvent evt)
  {
    // Same rule as the Returns table: a real row index enables all four output buttons.
    if (tblDetails.getSelectedRow() >= 0 && tblDetails.getSelectedRow() < tblDetails.getRowCount())
      {
        butPrint.setEnabled(true);
        butPreview.setEnabled(true);
        butEmail.setEnabled(true);
        butCSV.setEnabled(true);
       
      } 
  }

  private void txtCustomerKeyPressed(java.awt.event.KeyEvent evt)
  {
     // Only Enter reloads. Typing alone changes neither msCustomer nor the tables, and the depot
     // stays whatever miDepot already holds.
     if (evt.getKeyCode() == KeyEvent.VK_ENTER)
     {
         msCustomer = txtCustomer.getText();    
         displayMovements();
     }   
  }
    
  // used as a lock for cboDepotActionPerformed . When re-populating cbo's with listeners 
  // attached false events are fired.
  boolean mbLoading   = false;
  private void cboDepotActionPerformed(java.awt.event.ActionEvent evt)
  {
    // Skipped while butFindActionPerformed changes the combo selection itself. Otherwise a user's
    // depot pick reloads the tables for the current msCustomer and moves focus to the customer
    // field.
    if (!mbLoading)
    {
      // The depot code is boxed and then unboxed again; miDepot ends up with the plain int code.
      Integer i = new Integer(((Depot)thisDepotCBM.getSelectedShadow()).getCod());
      miDepot = i.intValue();
      displayMovements();
      txtCustomer.requestFocus();
    }
  }
 
  private void butFindActionPerformed(java.awt.event.ActionEvent evt)
  {
     
     frmCustomerSearch custSearch = new frmCustomerSearch(new javax.swing.JFrame(), true);
    custSearch.setLocationRelativeTo(this);
    custSearch.setVisible(true);
    // Only RET_OK is acted on. Any other status leaves depot, customer and tables
    // unchanged.
    if (custSearch.getReturnStatus() == frmCustomerSearch.RET_OK)
    {
        Customer obj_Cust = new Customer();
        obj_Cust = custSearch.getCustomer();
        miDepot = obj_Cust.getDepot();
        msCustomer = obj_Cust.getCod();
        // Raising the flag around the combo change stops that change from calling displayMovements
        // and moving focus. The one reload happens at the end of this branch, after the customer
        // code is also in the text field.
        mbLoading = true;
        // miDepot is narrowed to short for the key, so a code above 32767 would wrap, for example
        // 40000 becomes -25536.
        Depot myDepot = Depot.findbyPK(new Short ((short)miDepot));
        thisDepotCBM.setSelectedViaShadow(myDepot);
        mbLoading = false;
        
        // The code field is synced to the chosen customer, so output handlers that read the field
        // use this customer.
        txtCustomer.setText(msCustomer);
        obj_Cust = null;
        
        displayMovements();

     }

     custSearch = null;   
  }
  private void butCloseActionPerformed(java.awt.event.ActionEvent evt)
  {
    dispose();
  }

  // **********************************************************************
  private void displayMovements()
  // **********************************************************************
  {
    // The wait cursor is reset on both exits below: after a successful lookup and after a customer
    // that is not found.
    this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // Both tabs are reloaded on every call, with the same depot and customer, by the "Orders" and
    // "Returns" queries.
    thisMovementsTBLM = Hmhead.getTableModel(miDepot, msCustomer,"Orders");
    tblDetails.setModel(thisMovementsTBLM);
    
    thisMovementsTBLMReturns = Hmhead.getTableModel(miDepot, msCustomer,"Returns");
    tblDetailsReturns.setModel(thisMovementsTBLMReturns);
           
   // The count always shows the Orders rows here, whichever tab is selected. A later tab click
   // switches it to the Returns count.
   lblResult.setText(new Integer(thisMovementsTBLM.getRowCount()).toString());

    // Get the customer's name and address
    HashMap map = new HashMap();
    map.put("depot", new Integer(miDepot));
    map.put("cod", msCustomer);
    Customer cust = null;
    try
    {
      // The customer is looked up by a composite key of depot and code. An unknown pair, including
      // an empty code, raises JDataNotFoundException.
      cust = Customer.findbyPK(map);
    }
    catch (JDataNotFoundException dce)
    {
      // A missing customer blanks the name and address but keeps the newly loaded tables.
      txtName.setText("");
      txtAddress.setText("");
      this.setCursor(Cursor.getDefaultCursor());
      return;
    }
    // The address field shows only the customer's first address line.
    txtName.setText(cust.getNam());
    txtAddress.setText(cust.getAdd1());
    map = null;
    cust = null;
    this.setCursor(Cursor.getDefaultCursor());
  }

  
    // Variables declaration
    
    private javax.swing.JToolBar ToolBar;
    private javax.swing.JButton butCSV;
    private javax.swing.JButton butClose;
    private javax.swing.JButton butEmail;
    private javax.swing.JButton butFind;
    private javax.swing.JButton butPreview;
    private javax.swing.JButton butPrint;
    private javax.swing.JComboBox cboDepot;
    private javax.swing.JLabel lblAddressLabel;
    private javax.swing.JLabel lblCustomer;
    private javax.swing.JLabel lblDepot;
    private javax.swing.JLabel lblNameLabel;
    private javax.swing.JLabel lblResult;
    private javax.swing.JLabel lblResults;
    private javax.swing.JPanel pnlCustomer;
    private javax.swing.JPanel pnlResults;
    private javax.swing.JScrollPane srlDetails;
    private javax.swing.JScrollPane srlDetailsReturns;
    private javax.swing.JTabbedPane tabMovementDetails;
    private javax.swing.JTable tblDetails;
    private javax.swing.JTable tblDetailsReturns;
    private javax.swing.JTextField txtAddress;
    private javax.swing.JTextField txtCustomer;
    private javax.swing.JTextField txtName;

    public void showMe(javax.swing.JDesktopPane desktopPane)
    {
        // The frame is shown, added to the desktop pane and centred on it. A vetoed selection is
        // ignored, so the frame stays visible but may not have focus.
        this.setVisible(true);
        desktopPane.add(this);
        DCSUtils.centreMe(desktopPane, this);
        try
        {
            this.setSelected(true);
        }
        catch (java.beans.PropertyVetoException e){}        
    }


}
