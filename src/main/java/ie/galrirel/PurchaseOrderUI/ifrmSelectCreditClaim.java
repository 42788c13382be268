/*
 * Provides a search window for credit claims: the user picks a supplier, status, location,
 * operator and an entered-date condition, and buildSearchCriteria turns them into a filter map
 * that ProcessCreditClaim.modelCreditClaims makes into the results table model. Choosing a
 * supplier in the search bean loads that supplier's claims at once, while typing a claim number
 * and pressing Enter opens that claim's editor directly. Selecting a row enables the edit and
 * report buttons; the single-claim report is cached in rpt and rptClaim and built again when the
 * selected claim changes. Editors opened from the table are observed, so a change they report
 * reruns the current search through update.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.PurchaseOrder.CcStatus;
import ie.galrirel.PurchaseOrder.CreditClaim;
import ie.galrirel.PurchaseOrder.ProcessCreditClaim;
import ie.galrirel.PurchaseOrder.rptCreditClaim;
import ie.galrirel.PurchaseOrder.rptCreditClaimList;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.table.TableColumn;

/**
 * Internal frame that holds the search controls, the results table and the report toolbar, and
 * acts as an Observer of the claim editors it opens so their notifications can refresh the
 * results.
 */
public class ifrmSelectCreditClaim extends DCSInternalFrame implements Observer{
  /**
   * Class.toString() prefixes "class ", so the key is "class
   * ie.galrirel.PurchaseOrderUI.ifrmSelectCreditClaim".
   */
  private static final String PAGENAME = ifrmSelectCreditClaim.class.toString();   

  // Combo Model
  private DCSComboBoxModel thisSupplierContactCBM, thisLocationCBM, thisEnteredByCBM, thisStatusCBM;

  // Table Model
  private DCSTableModel thisCreditClaimTM = null;
  
  /**
   * Supplier chosen in beanSupplier, or null when none is chosen; displaySupplier and
   * buildSearchCriteria both read it, so it must be set before either runs.
   */
  Supplier mobjSupplier = null;
  // Report link
  private rptCreditClaim rpt = null;
  // Claim the cached report was built for
  private CreditClaim rptClaim = null;

  //------------------------------------------------------------------------------
  private ifrmSelectCreditClaim() {
    // The generated components must exist before the bean link and combo models below are applied
    // to them, otherwise those calls would meet null fields.
    initComponents();
    // Links the name and address display bean to the supplier search bean so that a chosen
    // supplier can be shown there as well.
    beanSuppNameAddress.attachTo(beanSupplier);
    // Fills the filter combos last, after initComponents has created them, and leaves each on its
    // "Any" entry.
    fillCombos();
  }
  
  public static ifrmSelectCreditClaim newIFrame() {
    // Looks up an existing frame stored under PAGENAME; when one is found the same instance is
    // returned, so its current criteria and results stay as they were.
    ifrmSelectCreditClaim  ifrm = (ifrmSelectCreditClaim) reuseFrame(PAGENAME);        
    if(ifrm==null) {
      // No frame exists yet, so a new one is built through the private constructor, which is the
      // only way to create this class.
      return new ifrmSelectCreditClaim();
    } else {
      return ifrm;
    }
  }
  
  public String getStringKey() {  
      // The same key that newIFrame passes to reuseFrame, so lookup and this frame's identity
      // agree.
      return PAGENAME;
  }
  
  /**
   * Gets the Tab Title
   */
  public String getMenuName() {
      return "Select Claim";
  }
  
  //------------------------------------------------------------------------------
  private final void fillCombos(){
    // Each combo gets an "Any" entry at index 0 whose shadow value is null; buildSearchCriteria
    // treats index 0 (or -1, no selection) as "no filter" and never reads that shadow.
    thisLocationCBM = Depot.getCBM();
    thisLocationCBM.insertElementAt("-- Any Location",(Integer)null,0); 
    cboLocation.setModel(thisLocationCBM);
    cboLocation.setSelectedIndex(0);

    // Operator shadows are Short, which is why the placeholder is cast to Short here and the
    // selected shadow is cast to Short when the filter is built.
    thisEnteredByCBM = Operator.getCBMpkAll();
    thisEnteredByCBM.insertElementAt("-- Any Person",(Short)null,0); 
    cboEnteredBy.setModel(thisEnteredByCBM);
    cboEnteredBy.setSelectedIndex(0);
    
    // Status shadows are read as Number in buildSearchCriteria, so this placeholder uses an
    // Integer null to match.
    thisStatusCBM = CcStatus.comboGetAll();
    thisStatusCBM.insertElementAt("-- Any Status", (Integer)null, 0);
    cboStatus.setModel(thisStatusCBM);
    cboStatus.setSelectedIndex(0);
  }
  
  //------------------------------------------------------------------------------
  private void displaySupplier() {
      // With no supplier, only an existing contact model is emptied; the results table keeps
      // whatever it last showed.
      if (mobjSupplier == null) {
          if (thisSupplierContactCBM != null) {
              thisSupplierContactCBM.removeAllElements();
          }
          return;
      }
      // The contact combo always gets a fresh model for the new supplier, replacing any previous
      // supplier's contacts.
      thisSupplierContactCBM = mobjSupplier.getSupplierContactsCBM();
      cboContact.setModel(thisSupplierContactCBM);

      // Lookup Supplier Credit Claims here
      try {
        // Loads the claims for just this supplier's code, bypassing the other filters;
        // mnuPrintList is not touched here, so its enabled state still reflects the last full
        // search.
        thisCreditClaimTM = ProcessCreditClaim.modelCreditClaims(mobjSupplier.getCode());
        tblCreditClaim.setModel(thisCreditClaimTM);
        // A new model resets the column model, so the fixed widths must be applied again after
        // each setModel.
        handleColumnAlignment();
      } catch (SQLException exc) {
          // On a database error the message is shown and the table keeps the model it had before
          // the failed load.
          javax.swing.JOptionPane.showMessageDialog(this,   "An Error occured when Loading Suppliers Credit Claim.\n" + exc.getMessage(),
                  "Error Occured",javax.swing.JOptionPane.ERROR_MESSAGE);
      }
  }
  
  private final void handleEditItem() {
    // Returns -1 when no row is selected, in which case nothing happens.
    int li_SelectedRow = tblCreditClaim.getSelectedRow();
    if (li_SelectedRow != -1) {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      try {
        // Column 0's shadow value holds the CreditClaim object behind the row, not the displayed
        // text.
        CreditClaim thisCcHead = (CreditClaim) thisCreditClaimTM.getShadowValueAt(li_SelectedRow, 0);
        ProcessCreditClaim thisCreditClaim = new ProcessCreditClaim(thisCcHead) ;
        ifrmCreditClaim thisCreditClaimEditor = ifrmCreditClaim.newIFrame(thisCreditClaim) ;
        // Registering this frame as an observer of the editor link is what lets update rerun the
        // search after the claim is changed in the editor.
        thisCreditClaimEditor.getEditorLink().addObserver(this);
        thisCreditClaimEditor.showMe(true);
      } catch (Exception e) {
        // Any failure while building or showing the editor is logged and shown, and the cursor is
        // still restored afterwards.
        Helper.errorMessageLogged(this, e, "Error Loading CreditClaim for Editing");
      }
      setCursor(Cursor.getDefaultCursor());
    }
  }
  
  //------------------------------------------------------------------------------
  private final void handleLoadOrderNumber() {
    Integer claimNo = null;
    CreditClaim cc = null;
    try {
      // Non-numeric text such as "12a" or an empty field throws NumberFormatException and is
      // handled below instead of reaching the lookup.
      claimNo = new Integer(txtClaimNo.getText());
    } catch (NumberFormatException nfe) {
      DCSUtils.displayInformationMessage("Sorry Credit Claim is Invalid");
      // Selecting the text and returning focus lets the user type over the bad value straight
      // away.
      txtClaimNo.selectAll();
      txtClaimNo.requestFocus();
      return;
    }
    
    // then search for claim number
    try {
      // Finds the claim by its claim number; when none matches, JDataNotFoundException leads to
      // the message below and the method stops.
      cc = CreditClaim.findbyClaim(claimNo);
    } catch (JDataNotFoundException nfe) {
      DCSUtils.displayInformationMessage("Sorry no Credit Claim could be found for Number entered.");
      txtClaimNo.selectAll();
      txtClaimNo.requestFocus();
      return;
    }
    
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    try
    {
      // The claim found by number is loaded again by its primary key (getNsuk) and that record is
      // what the editor works on.
      ProcessCreditClaim thisCreditClaim = new ProcessCreditClaim(CreditClaim.findbyPK(cc.getNsuk())) ;
      ifrmCreditClaim thisCreditClaimEditor = ifrmCreditClaim.newIFrame(thisCreditClaim) ;
      // This editor is shown without adding this frame as an observer, so changes made there do
      // not trigger update here.
      thisCreditClaimEditor.showMe(true);
    
    } catch (Exception e) {
      // The wait cursor set just above is restored on the next line whether or not loading
      // succeeded.
      Helper.errorMessageLogged(this, e, "Error Loading Credit Claim");
    }
      setCursor(Cursor.getDefaultCursor());
    
  }
  
  //------------------------------------------------------------------------------
  private void handleColumnAlignment() {
        TableColumn column = null;
        
        // Column 0 is held at exactly 60 pixels by giving it equal minimum and maximum widths, so
        // resizing the frame never stretches it.
        column = tblCreditClaim.getColumnModel().getColumn(0);
        column.setMinWidth(60);
        column.setMaxWidth(60);
        
        // Column 3 is fixed at 70 pixels in the same way; other columns share the remaining width.
        column = tblCreditClaim.getColumnModel().getColumn(3);
        column.setMinWidth(70);
        column.setMaxWidth(70);
        column = null;
  }
  
  // Display Credit Claim list based on Search Criteria
  //------------------------------------------------------------------------------
  private final void buildSearchCriteria() {
      // Every filter key is added even when it does not restrict anything, with a null value
      // meaning "any".
      HashMap filters = new HashMap();

      // Supplier
      if (mobjSupplier != null) {
          // A supplier whose code is null is treated the same as no supplier, so the supplier
          // filter stays open.
          if (mobjSupplier.isnullCod()) {
              filters.put("supplier", (String) null);
          } else {
              filters.put("supplier", mobjSupplier.getCode());
          }
      } else {
          filters.put("supplier", (String) null);
      }

      // Status
      if (cboStatus.getSelectedIndex() <=0) {
          filters.put("status",(Integer)null);
      } else {
          Integer i;
          // The shadow is read as Number and boxed as Integer, so any numeric shadow type from
          // CcStatus ends up as an Integer key value.
          i = new Integer(((Number)thisStatusCBM.getSelectedShadow()).intValue());
          filters.put("status",i);
      }
      
      // Location
      if (cboLocation.getSelectedIndex() <= 0) {
          filters.put("location",(Integer)null);
      } else {
          // The selected shadow is a Depot; its code, not the object, goes into the filter.
          filters.put("location",new Integer(((Depot)thisLocationCBM.getSelectedShadow()).getCod()));
      }

      // Entered By
      if (cboEnteredBy.getSelectedIndex() <= 0) {
          filters.put("enteredby",(Integer)null);
      } else {
          // The Short operator shadow is widened to Integer; a shadow of 7 becomes Integer 7.
          filters.put("enteredby",new Integer(((Short)thisEnteredByCBM.getSelectedShadow()).intValue()));
      }

      // Date Entered
      if (bdpDateEntered.getDate() == null) {
          // With no date chosen this entry is stored under "daterequested" and no "dateentered"
          // key is added at all.
          filters.put("daterequested",(String)null);
      } else {
          // The chosen date is formatted with Helper.UK_FORMAT and then wrapped in double quotes
          // with a comparison operator prefix.
          String myDate = Helper.UK_FORMAT.format(bdpDateEntered.getDate());
          // The three radio buttons share one ButtonGroup and "On" starts selected, so exactly one
          // of these branches runs and adds "dateentered".
          if (radEnteredOn.isSelected()) {
              // With "On" selected the stored value is "=" followed by the quoted date; "Before"
              // and "After" use "<=" and ">=", so both include the chosen day itself.
              filters.put("dateentered","=\"" + myDate + "\"");
          }
          if (radEnteredBefore.isSelected()) {
              filters.put("dateentered","<=\"" + myDate + "\"");
          }
          if (radEnteredAfter.isSelected()) {
              filters.put("dateentered",">=\"" + myDate + "\"");
          }
      }

      try {
          // The whole filter map is passed in one call; the returned model replaces the table
          // contents, and the column widths are set again for it.
          thisCreditClaimTM = ProcessCreditClaim.modelCreditClaims(filters);
          tblCreditClaim.setModel(thisCreditClaimTM);
          handleColumnAlignment();
          
          // List printing is only available when there are results
          mnuPrintList.setEnabled(thisCreditClaimTM.getRowCount() > 0);
      } catch (SQLException exc) {
          // On failure the message is shown and the table and mnuPrintList keep their previous
          // state.
          javax.swing.JOptionPane.showMessageDialog(this,   "An Error occured when retrieving Purchase Order Search Results.\n" + exc.getMessage(),
                  "Error Occured",javax.swing.JOptionPane.ERROR_MESSAGE);
      }
  }
  
  /**
   * Callers check that a row is selected before calling, because the row index is used directly to
   * read the claim from the table model.
   */
  private boolean isReadyToReport() {

      // The report is cached in rpt. Print, preview, email and CSV all reuse it while the
      // selected row still holds the claim it was built for; otherwise it is built again.
      int row = tblCreditClaim.getSelectedRow();
      CreditClaim cc = (CreditClaim) thisCreditClaimTM.getShadowValueAt(row, 0);
      // The comparison is by object identity, so the report is built again when the selected row
      // holds a different claim object or when a row click has cleared rpt.
      if (rpt == null || cc != rptClaim) {
      
          rpt = new rptCreditClaim();
          rptClaim = cc;
          
          // The report is generated from the claim's primary key, the same key used when a claim
          // is loaded by number.
          rpt.generateReport(cc.getNsuk());
      }

      // Every path returns true, so the callers' checks always lead on to the report action.
      return true;
  }

  private void previewReport() {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      
      if (isReadyToReport()) {
          // Shows the cached single-claim report as a PDF preview, with a wait cursor kept up
          // while the report may be built.
          rpt.previewPDF(650,650);
      }
      
      setCursor(Cursor.getDefaultCursor());
  }

  private void printReport() {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      
      if (isReadyToReport()) {
          // Prints the cached report; each of these four actions shares the same report object
          // through isReadyToReport.
          rpt.printPDF(false);
      }
      
      setCursor(Cursor.getDefaultCursor());
  }
  
  private void emailReport() {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      
      if (isReadyToReport()) {
          // Sends the report by email, passing the desktop pane as the parent for whatever window
          // the report opens.
          rpt.sendByEmail(this.getDesktopPane());
      }
      
      setCursor(Cursor.getDefaultCursor());
  }
  
  private void csvReport() {
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      
      
      if(isReadyToReport()) {
          // Saves the cached report to CSV with this frame as the parent window.
          rpt.saveAsCSV(this);
      }
      
      setCursor(Cursor.getDefaultCursor());
  }

    /** This method is called from within the constructor to
     * initialise the form.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        // btgDatePromised holds the three "Date Entered" radio buttons, which makes them mutually
        // exclusive.
        btgDateRequested = new javax.swing.ButtonGroup();
        btgDatePromised = new javax.swing.ButtonGroup();
        PanelOne = new javax.swing.JPanel();
        panelLeft = new javax.swing.JPanel();
        lblSupplier = new javax.swing.JLabel();
        lblName = new javax.swing.JLabel();
        lblAddress = new javax.swing.JLabel();
        lblContract = new javax.swing.JLabel();
        cboContact = new javax.swing.JComboBox<>();
        lblClaimNo = new javax.swing.JLabel();
        txtClaimNo = new javax.swing.JTextField();
        cboStatus = new javax.swing.JComboBox<>();
        lblSearchStatus1 = new javax.swing.JLabel();
        beanSupplier = new ie.galrirel.beans.beanSupplierSearch();
        beanSuppNameAddress = new ie.galrirel.beans.beanNameAddress();
        panelRight = new javax.swing.JPanel();
        lblLocation = new javax.swing.JLabel();
        cboLocation = new javax.swing.JComboBox<>();
        lblEnteredBy = new javax.swing.JLabel();
        cboEnteredBy = new javax.swing.JComboBox<>();
        lblProject = new javax.swing.JLabel();
        cboProject = new javax.swing.JComboBox<>();
        lblSite = new javax.swing.JLabel();
        cboSite = new javax.swing.JComboBox<>();
        lblDateEntered = new javax.swing.JLabel();
        lblOn1 = new javax.swing.JLabel();
        lblBefore1 = new javax.swing.JLabel();
        lblAfter1 = new javax.swing.JLabel();
        radEnteredOn = new javax.swing.JRadioButton();
        radEnteredBefore = new javax.swing.JRadioButton();
        radEnteredAfter = new javax.swing.JRadioButton();
        butSearch = new javax.swing.JButton();
        bdpDateEntered = new ie.galrirel.beans.beanDatePicker();
        jPanel1 = new javax.swing.JPanel();
        srl_PurchaseOrders = new javax.swing.JScrollPane();
        tblCreditClaim = new javax.swing.JTable();
        btnEdit = new javax.swing.JButton();
        tlbrOptions = new javax.swing.JToolBar();
        mnuPrint = new javax.swing.JButton();
        mnuPreview = new javax.swing.JButton();
        mnuEmail = new javax.swing.JButton();
        mnuCreateCSV = new javax.swing.JButton();
        lblSeperate = new javax.swing.JLabel();
        mnuPrintList = new javax.swing.JButton();

        // The content pane stacks three rows in a GridBagLayout: toolbar at gridy 0, criteria
        // panel at gridy 1 and the results panel at gridy 2.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Credit Claim\n");

        PanelOne.setLayout(new java.awt.GridBagLayout());

        panelLeft.setLayout(new java.awt.GridBagLayout());

        lblSupplier.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblSupplier.setText("Supplier");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelLeft.add(lblSupplier, gridBagConstraints);

        lblName.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblName.setText("Name");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 0);
        panelLeft.add(lblName, gridBagConstraints);

        lblAddress.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblAddress.setText("Address");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 0);
        panelLeft.add(lblAddress, gridBagConstraints);

        lblContract.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblContract.setText("Contact");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 0);
        panelLeft.add(lblContract, gridBagConstraints);

        cboContact.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        cboContact.setMinimumSize(new java.awt.Dimension(200, 20));
        cboContact.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(2, 5, 0, 0);
        panelLeft.add(cboContact, gridBagConstraints);

        lblClaimNo.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblClaimNo.setText("Claim No");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelLeft.add(lblClaimNo, gridBagConstraints);

        txtClaimNo.setToolTipText("Enter Credit Claim Number");
        txtClaimNo.setMinimumSize(new java.awt.Dimension(80, 20));
        txtClaimNo.setPreferredSize(new java.awt.Dimension(80, 20));
        // Key presses in the claim number field go to txtClaimNoKeyPressed, which reacts only to
        // Enter.
        txtClaimNo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtClaimNoKeyPressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 5, 1, 0);
        panelLeft.add(txtClaimNo, gridBagConstraints);

        cboStatus.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        cboStatus.setMinimumSize(new java.awt.Dimension(100, 20));
        cboStatus.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelLeft.add(cboStatus, gridBagConstraints);

        lblSearchStatus1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblSearchStatus1.setText("Status");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelLeft.add(lblSearchStatus1, gridBagConstraints);

        // Property changes from the supplier bean go to beanSupplierPropertyChange, which reacts
        // only to the "Supplier" property.
        beanSupplier.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanSupplierPropertyChange(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(1, 5, 0, 0);
        panelLeft.add(beanSupplier, gridBagConstraints);

        // The name and address bean is display only and is kept out of the focus order.
        beanSuppNameAddress.setFocusable(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelLeft.add(beanSuppNameAddress, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 10);
        PanelOne.add(panelLeft, gridBagConstraints);

        panelRight.setLayout(new java.awt.GridBagLayout());

        lblLocation.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblLocation.setText("Location");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelRight.add(lblLocation, gridBagConstraints);

        cboLocation.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        cboLocation.setMinimumSize(new java.awt.Dimension(60, 20));
        cboLocation.setPreferredSize(new java.awt.Dimension(120, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        panelRight.add(cboLocation, gridBagConstraints);

        lblEnteredBy.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblEnteredBy.setText("Entered By");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelRight.add(lblEnteredBy, gridBagConstraints);

        cboEnteredBy.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        cboEnteredBy.setMinimumSize(new java.awt.Dimension(200, 20));
        cboEnteredBy.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        panelRight.add(cboEnteredBy, gridBagConstraints);

        lblProject.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblProject.setText("Project");
        lblProject.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelRight.add(lblProject, gridBagConstraints);

        cboProject.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        cboProject.setMinimumSize(new java.awt.Dimension(200, 20));
        cboProject.setPreferredSize(new java.awt.Dimension(200, 20));
        // The project combo is created disabled and is not read by buildSearchCriteria.
        cboProject.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        panelRight.add(cboProject, gridBagConstraints);

        lblSite.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblSite.setText("Site");
        lblSite.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelRight.add(lblSite, gridBagConstraints);

        cboSite.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        cboSite.setMinimumSize(new java.awt.Dimension(200, 20));
        cboSite.setPreferredSize(new java.awt.Dimension(200, 20));
        // The site combo is likewise disabled and takes no part in the search filters.
        cboSite.setEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        panelRight.add(cboSite, gridBagConstraints);

        lblDateEntered.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblDateEntered.setText("Date Entered");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelRight.add(lblDateEntered, gridBagConstraints);

        lblOn1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblOn1.setText("On");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 5;
        panelRight.add(lblOn1, gridBagConstraints);

        lblBefore1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblBefore1.setText("Before");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        panelRight.add(lblBefore1, gridBagConstraints);

        lblAfter1.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        lblAfter1.setText("After");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        panelRight.add(lblAfter1, gridBagConstraints);

        btgDatePromised.add(radEnteredOn);
        // Starting with "On" selected means a date filter always has an operator once a date is
        // chosen.
        radEnteredOn.setSelected(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        panelRight.add(radEnteredOn, gridBagConstraints);

        btgDatePromised.add(radEnteredBefore);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        panelRight.add(radEnteredBefore, gridBagConstraints);

        btgDatePromised.add(radEnteredAfter);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        panelRight.add(radEnteredAfter, gridBagConstraints);

        butSearch.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/find.png"))); // NOI18N
        butSearch.setText("Search");
        butSearch.setMaximumSize(new java.awt.Dimension(120, 20));
        butSearch.setMinimumSize(new java.awt.Dimension(120, 20));
        butSearch.setPreferredSize(new java.awt.Dimension(120, 20));
        // The Search button runs buildSearchCriteria under a wait cursor.
        butSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butSearchActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
        panelRight.add(butSearch, gridBagConstraints);

        bdpDateEntered.setMaximumSize(new java.awt.Dimension(100, 20));
        bdpDateEntered.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        panelRight.add(bdpDateEntered, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        PanelOne.add(panelRight, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        // GridBag hands out extra height by weight, so the criteria panel gets 0.2 and the results
        // panel 0.8: 100 spare pixels give 20 and 80.
        gridBagConstraints.weighty = 0.2;
        getContentPane().add(PanelOne, gridBagConstraints);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        srl_PurchaseOrders.setBorder(null);
        srl_PurchaseOrders.setMinimumSize(new java.awt.Dimension(300, 100));
        srl_PurchaseOrders.setPreferredSize(new java.awt.Dimension(300, 100));

        tblCreditClaim.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 11));
        // This placeholder model only shows empty headers until the first supplier load or search
        // replaces it.
        tblCreditClaim.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Supplier", "Order", "Date Required", "Date Promised", "Status", "Ordered By"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false
            };

            // The canEdit flags are all false, so no cell of the placeholder can be edited.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Clicks on the table go to tblCreditClaimMouseClicked, which handles both single and
        // double clicks.
        tblCreditClaim.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblCreditClaimMouseClicked(evt);
            }
        });
        srl_PurchaseOrders.setViewportView(tblCreditClaim);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(srl_PurchaseOrders, gridBagConstraints);

        btnEdit.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        btnEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png"))); // NOI18N
        btnEdit.setMnemonic('E');
        btnEdit.setText("Edit");
        // Edit starts disabled and is enabled by the first single click on a row.
        btnEdit.setEnabled(false);
        btnEdit.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        btnEdit.setMargin(new java.awt.Insets(2, 2, 3, 2));
        btnEdit.setMaximumSize(new java.awt.Dimension(70, 20));
        btnEdit.setMinimumSize(new java.awt.Dimension(50, 20));
        btnEdit.setPreferredSize(new java.awt.Dimension(70, 20));
        btnEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 5);
        jPanel1.add(btnEdit, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.8;
        getContentPane().add(jPanel1, gridBagConstraints);

        tlbrOptions.setFloatable(false);
        tlbrOptions.setFocusable(false);

        mnuPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif"))); // NOI18N
        mnuPrint.setToolTipText("Print");
        // The print, preview, email and CSV buttons all start disabled and are enabled together by
        // a row click.
        mnuPrint.setEnabled(false);
        mnuPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuPrintActionPerformed(evt);
            }
        });
        tlbrOptions.add(mnuPrint);

        mnuPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif"))); // NOI18N
        mnuPreview.setToolTipText("Print Preview");
        mnuPreview.setEnabled(false);
        mnuPreview.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuPreviewActionPerformed(evt);
            }
        });
        tlbrOptions.add(mnuPreview);

        mnuEmail.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif"))); // NOI18N
        mnuEmail.setToolTipText("E-mail");
        mnuEmail.setEnabled(false);
        mnuEmail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuEmailActionPerformed(evt);
            }
        });
        tlbrOptions.add(mnuEmail);

        mnuCreateCSV.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif"))); // NOI18N
        mnuCreateCSV.setToolTipText("Create CSV");
        mnuCreateCSV.setEnabled(false);
        mnuCreateCSV.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuCreateCSVActionPerformed(evt);
            }
        });
        tlbrOptions.add(mnuCreateCSV);

        lblSeperate.setText("  ");
        tlbrOptions.add(lblSeperate);

        mnuPrintList.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/results.png"))); // NOI18N
        mnuPrintList.setToolTipText("List Print Preview");
        // List preview is enabled only by buildSearchCriteria, when a search returns at least one
        // row.
        mnuPrintList.setEnabled(false);
        mnuPrintList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuPrintListActionPerformed(evt);
            }
        });
        tlbrOptions.add(mnuPrintList);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(tlbrOptions, gridBagConstraints);

        // pack sizes the frame from the preferred sizes set on the components above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void mnuPrintListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuPrintListActionPerformed
        // A separate list report is built from the whole current results model; this local rpt
        // shadows the cached single-claim field and leaves it unchanged.
        rptCreditClaimList rpt = new rptCreditClaimList();
        rpt.setTableModel(thisCreditClaimTM);
        rpt.previewPDF();
    }//GEN-LAST:event_mnuPrintListActionPerformed

    private void beanSupplierPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanSupplierPropertyChange
        // Only the "Supplier" property matters here; other property changes from the bean are
        // ignored.
        if(evt.getPropertyName().equals("Supplier"))
      {
          // The field is refreshed before displaySupplier runs, since that method and later
          // searches read it.
          mobjSupplier = beanSupplier.getSupplier();
          displaySupplier();
      }
    }//GEN-LAST:event_beanSupplierPropertyChange

    private void mnuCreateCSVActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuCreateCSVActionPerformed
         // Each report button checks for a selected row first, because isReadyToReport reads the
         // claim at that row.
         if (tblCreditClaim.getSelectedRow() > -1) csvReport();
    }//GEN-LAST:event_mnuCreateCSVActionPerformed

    private void mnuEmailActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuEmailActionPerformed
         if (tblCreditClaim.getSelectedRow() > -1) emailReport();
    }//GEN-LAST:event_mnuEmailActionPerformed

    private void mnuPreviewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuPreviewActionPerformed
         if (tblCreditClaim.getSelectedRow() > -1) previewReport();
    }//GEN-LAST:event_mnuPreviewActionPerformed

    private void mnuPrintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuPrintActionPerformed
         if (tblCreditClaim.getSelectedRow() > -1) printReport();
    }//GEN-LAST:event_mnuPrintActionPerformed

    private void butSearchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butSearchActionPerformed
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The wait cursor stays up for the whole search, including the database query.
        buildSearchCriteria();
      setCursor(Cursor.getDefaultCursor());
    }//GEN-LAST:event_butSearchActionPerformed

    private void txtClaimNoKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtClaimNoKeyPressed
       // Only Enter starts the claim number lookup; other keys type into the field as usual.
       if(evt.getKeyCode() == KeyEvent.VK_ENTER)
       {
           handleLoadOrderNumber() ;
       }
    }//GEN-LAST:event_txtClaimNoKeyPressed

    private void btnEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnEditActionPerformed
        // Opens the selected row in an editor, which this frame then observes.
        handleEditItem();
    }//GEN-LAST:event_btnEditActionPerformed

    private void tblCreditClaimMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblCreditClaimMouseClicked
   try {
        // A double click also delivers a click count of 1 first, so the buttons are already
        // enabled and rpt cleared before the editor opens.
        if(evt.getClickCount() == 1 && tblCreditClaim.getSelectedRow() >= 0)
        {
              // a new selection invalidates any previously generated report
              rpt = null;
              btnEdit.setEnabled(true);
              mnuPrint.setEnabled(true);
              mnuPreview.setEnabled(true);
              mnuEmail.setEnabled(true);
              mnuCreateCSV.setEnabled(true);
        }
        // A double click on a selected row opens it in the editor, the same as pressing Edit.
        if(evt.getClickCount() == 2 && tblCreditClaim.getSelectedRow() >= 0)
        {
            handleEditItem() ;
        }
      } catch (Exception e) {
      // Any exception from the click handling is logged and shown instead of propagating to the
      // event thread.
      Helper.errorMessageLogged(this, e, "Error Handling Contacts");
    }
    }//GEN-LAST:event_tblCreditClaimMouseClicked
  
  /**
   * Refreshes the search results when an observed credit claim editor
   * reports a change.
   * @param o Observable
   * @param arg Object
   */
  public void update(Observable o, Object arg) 
  {
    // Reruns the search with whatever criteria the controls hold now, so a table that was loaded
    // by supplier is replaced by the filtered search results.
    buildSearchCriteria();
  }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel PanelOne;
    /**
     * Date picker whose value drives the "dateentered" filter; a null date leaves that filter out.
     */
    private ie.galrirel.beans.beanDatePicker bdpDateEntered;
    private ie.galrirel.beans.beanNameAddress beanSuppNameAddress;
    private ie.galrirel.beans.beanSupplierSearch beanSupplier;
    private javax.swing.ButtonGroup btgDatePromised;
    private javax.swing.ButtonGroup btgDateRequested;
    private javax.swing.JButton btnEdit;
    private javax.swing.JButton butSearch;
    /**
     * Filled by displaySupplier with the chosen supplier's contacts; the search does not read it.
     */
    private javax.swing.JComboBox cboContact;
    private javax.swing.JComboBox cboEnteredBy;
    private javax.swing.JComboBox cboLocation;
    private javax.swing.JComboBox cboProject;
    private javax.swing.JComboBox cboSite;
    private javax.swing.JComboBox cboStatus;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel lblAddress;
    private javax.swing.JLabel lblAfter1;
    private javax.swing.JLabel lblBefore1;
    private javax.swing.JLabel lblClaimNo;
    private javax.swing.JLabel lblContract;
    private javax.swing.JLabel lblDateEntered;
    private javax.swing.JLabel lblEnteredBy;
    private javax.swing.JLabel lblLocation;
    private javax.swing.JLabel lblName;
    private javax.swing.JLabel lblOn1;
    private javax.swing.JLabel lblProject;
    private javax.swing.JLabel lblSearchStatus1;
    private javax.swing.JLabel lblSeperate;
    private javax.swing.JLabel lblSite;
    private javax.swing.JLabel lblSupplier;
    private javax.swing.JButton mnuCreateCSV;
    private javax.swing.JButton mnuEmail;
    private javax.swing.JButton mnuPreview;
    private javax.swing.JButton mnuPrint;
    private javax.swing.JButton mnuPrintList;
    private javax.swing.JPanel panelLeft;
    private javax.swing.JPanel panelRight;
    private javax.swing.JRadioButton radEnteredAfter;
    private javax.swing.JRadioButton radEnteredBefore;
    private javax.swing.JRadioButton radEnteredOn;
    private javax.swing.JScrollPane srl_PurchaseOrders;
    /**
     * Results table whose model is replaced on each supplier load or search and whose column 0
     * shadows hold the CreditClaim objects.
     */
    private javax.swing.JTable tblCreditClaim;
    private javax.swing.JToolBar tlbrOptions;
    private javax.swing.JTextField txtClaimNo;
    // End of variables declaration//GEN-END:variables
  
}
