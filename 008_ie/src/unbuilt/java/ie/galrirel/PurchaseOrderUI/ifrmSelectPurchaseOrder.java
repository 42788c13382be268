/*
 * Provides a search window for purchase orders, with a results table and actions for editing,
 * reporting on and cancelling the selected order. Picking a supplier in the supplier search bean
 * lists all of that supplier's orders, while the Search button builds a map of filters from every
 * control and re-queries. Both paths wrap the returned model in a TableSorter and pass it through
 * handleTable, so column 0 of each row holds a PoHead shadow value that editing, reporting and
 * cancelling read back. Entering an order number and pressing Enter opens that order directly.
 * Editors opened from the table register this frame as an observer, so update re-runs the current
 * search when they report a change.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PurchaseOrder.PoHead;
import ie.galrirel.PurchaseOrder.PoStatus;
import ie.galrirel.PurchaseOrder.PurchaseOrder;
import ie.galrirel.PurchaseOrder.rptPurchaseOrder;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.beans.beanNameAddress;
import ie.galrirel.beans.beanSupplierSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.TableSorter;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Internal frame that also acts as an Observer, so that order editors it opens can ask it to
 * refresh its results.
 */
public class ifrmSelectPurchaseOrder extends DCSInternalFrame implements Observer {
    
    /**
     * Class.toString gives "class " followed by the fully qualified name; the same string is the
     * key for reuseFrame and getStringKey, so both must stay in step.
     */
    private static final String PAGENAME = ifrmSelectPurchaseOrder.class.toString();

    /**
     * Replaced with the selected supplier's contacts whenever a supplier is loaded; it is not set
     * by fillCombos.
     */
    private DCSComboBoxModel thisCustomerContactCBM;
    /**
     * Each filter model below gets an "Any" entry at index 0 with a null shadow, and
     * buildSearchCriteria treats index 0 as "no filter".
     */
    private DCSComboBoxModel thisLocationCBM;
    private DCSComboBoxModel thisOrderedByCBM;
    private DCSComboBoxModel thisAuthorisedByCBM;
    private DCSComboBoxModel thisStatusCBM;
    
    /**
     * Holds the current results; its column 0 shadow values are PoHead objects, which the edit,
     * report and cancel actions cast and use.
     */
    private TableSorter thisPurchaseOrderTM = null;
    
    /**
     * Supplier last reported by the supplier search bean; may be null when the selection is
     * cleared, and it feeds the "supplier" filter.
     */
    Supplier mobjSupplier = null;
    
    /**
     * Report for the currently selected row, built lazily by isReadyToReport and reset to null on
     * each single click in the table so that a new selection builds a fresh report.
     */
    private rptPurchaseOrder rpt = null;
    private JPanel PanelOne;
    private beanDatePicker bdpDatePromised;
    private beanDatePicker bdpDateRequested;
    private beanNameAddress beanSNA;
    private beanSupplierSearch beanSupplier;
    private ButtonGroup btgDatePromised;
    private ButtonGroup btgDateRequested;
    private JButton btnEdit;
    private JButton butSearch;
    private JComboBox cboAuthorisedBy;
    private JComboBox cboContact;
    private JComboBox cboLocation;
    private JComboBox cboOrderedBy;
    private JComboBox cboStatus;
    private JPanel jPanel1;
    private JSeparator jSeparator3;
    private JSeparator jsepSpacer;
    private JLabel lblAddress;
    private JLabel lblAfter1;
    private JLabel lblAuthorisedBy;
    private JLabel lblBefore1;
    private JLabel lblContract;
    private JLabel lblLocation;
    private JLabel lblName;
    private JLabel lblOn1;
    private JLabel lblOrderBy;
    private JLabel lblOrderNo;
    private JLabel lblPromised;
    private JLabel lblSearchStatus1;
    private JLabel lblSupplier1;
    private JLabel lbl_Entered;
    private JButton mnuCancelItem;
    private JButton mnuCreateCSV;
    private JButton mnuEmail;
    private JButton mnuPreview;
    private JButton mnuPrint;
    private JPanel panelLeft;
    private JPanel panelRight;
    private JRadioButton radPromisedAfter;
    private JRadioButton radPromisedBefore;
    private JRadioButton radPromisedOn;
    private JRadioButton radRequestedAfter;
    private JRadioButton radRequestedBefore;
    private JRadioButton radRequestedOn;
    private JScrollPane srl_PurchaseOrders;
    private JTable tblPurchaseOrder;
    private JToolBar tlbrOptions;
    private JTextField txtOrderNo;

    /**
     * initComponents must run first, because fillCombos uses the beans and combo boxes it creates
     * and would otherwise hit null fields.
     */
    private ifrmSelectPurchaseOrder()
    {
        initComponents();
        fillCombos();
    }

    /**
     * When reuseFrame finds a frame under PAGENAME, that frame is returned as it is, without
     * running the constructor again, so its filters and results are kept; otherwise a new frame is
     * built.
     */
    public static ifrmSelectPurchaseOrder newIFrame()
    {
        ifrmSelectPurchaseOrder ifrm = (ifrmSelectPurchaseOrder)reuseFrame(PAGENAME);
        if(ifrm == null)
        {
            return new ifrmSelectPurchaseOrder();
        }
        else
        {
            return ifrm;
        }

    }

    /**
     * Supplies the key under which reuseFrame can find this frame.
     */
    public String getStringKey()
    {
        return PAGENAME;
    }

    public String getMenuName()
    {
        return "Select PO";
    }

    /**
     * Loads the filter combos, then selects index 0 in each so that every search starts
     * unfiltered.
     */
    private final void fillCombos()
    {   

        // Links the name/address display bean to the supplier search bean before any supplier can
        // be picked.
        beanSNA.attachTo(beanSupplier);
        
        thisLocationCBM = Depot.getCBM();
        // The cast on null fixes the argument type the compiler uses when choosing the
        // insertElementAt signature; the same applies to the Short and Integer casts below.
        thisLocationCBM.insertElementAt("-- Any Location",(Integer) null, 0);
        cboLocation.setModel(thisLocationCBM);
        cboLocation.setSelectedIndex(0);
        
        thisOrderedByCBM = Operator.getCBMpkAll();
        thisOrderedByCBM.insertElementAt("-- Any Person", (Short)null, 0);
        cboOrderedBy.setModel(thisOrderedByCBM);
        cboOrderedBy.setSelectedIndex(0);
        
        thisAuthorisedByCBM = Operator.getCBMpkAll();
        thisAuthorisedByCBM.insertElementAt("-- Any Person", (Short)null,0);
        cboAuthorisedBy.setModel(thisAuthorisedByCBM);
        cboAuthorisedBy.setSelectedIndex(0);
        
        thisStatusCBM = PoStatus.comboGetAll();
        thisStatusCBM.insertElementAt("-- Any Status",(Integer) null, 0);
        cboStatus.setModel(thisStatusCBM);
        cboStatus.setSelectedIndex(0);
    }

    /**
     * Runs after every supplier change, and its query uses only the supplier code, so the status,
     * location, people and date filters are ignored until Search is pressed.
     */
    private void displaySupplier()
    {
        // If we do not have a valid Supplier
        if (mobjSupplier == null)
        {
            // Empty contacts Combo.
            thisCustomerContactCBM.removeAllElements();
            return;
        }
        else
        {
            // Load supplier Contacts
            thisCustomerContactCBM = mobjSupplier.getSupplierContactsCBM();
            // The contacts combo gets a new model for each supplier, so any earlier contact
            // selection is dropped.
            cboContact.setModel(thisCustomerContactCBM);
            try
            {
                // Loads every order for the supplier code; the table shows them once handleTable
                // has set the model, sorted it and sized its columns.
                thisPurchaseOrderTM = new TableSorter(PurchaseOrder.modelPurchaseOrders(mobjSupplier.getCode()));
                handleTable();
            }
            catch (SQLException exc)
            {
                // On a database error the previous table model stays in place, so the table may
                // still show the earlier results.
                JOptionPane.showMessageDialog(this,
                                              "An Error occured when Loading Suppliers Purchase Orders.\n" + exc.getMessage(),
                                              "Error Occured", JOptionPane.ERROR_MESSAGE);
            }
        }

    }

    /**
     * Common step for both search paths, which is why it always acts on whatever
     * thisPurchaseOrderTM currently holds.
     */
    private void handleTable()
    {
        tblPurchaseOrder.setModel(thisPurchaseOrderTM);
        // Sort by Descending order.
        thisPurchaseOrderTM.sortByColumn(0, false);
        // The header listener is attached to each new sorter, because every search builds a fresh
        // TableSorter.
        thisPurchaseOrderTM.addMouseListenerToHeaderInTable(tblPurchaseOrder);
        handleColumnAlignment();
        // The table only takes keyboard focus when there is at least one row to move through.
        tblPurchaseOrder.setFocusable((tblPurchaseOrder.getRowCount() > 0));
    }


    /**
     * Opens the order in the selected row for editing; a selected row of -1 means nothing is
     * selected, and then the method does nothing.
     */
    private final void handleEditItem()
    {
        int li_SelectedRow = tblPurchaseOrder.getSelectedRow();

        if (li_SelectedRow != -1)
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            try
            {
                // The PoHead read from column 0 supplies the key (getNsuk) that loads the full
                // PurchaseOrder.
                PoHead thisPoHead = (PoHead)thisPurchaseOrderTM.getShadowValueAt(li_SelectedRow, 0);
                
                PurchaseOrder thisPurchaseOrder = new PurchaseOrder(new Integer(thisPoHead.getNsuk()));
                
                ifrmOrder thisPurchaseOrderEditor = ifrmOrder.newIFrame(thisPurchaseOrder);
                // Registering here makes the editor's notifications reach update, which reruns
                // buildSearchCriteria so that saved changes show in the list.
                thisPurchaseOrderEditor.getEditorLink().addObserver(this);
                thisPurchaseOrderEditor.showMe(true);
            }
            catch (Exception e)
            {
                Helper.errorMessageLogged(this, e, "Error Loading Purchase Order for Editing");
            }

            // Placed after the try/catch, so the wait cursor is reset whether or not the editor
            // opened.
            setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Called when the search bean fires its "Supplier" property; a null supplier is stored too,
     * and displaySupplier handles that case.
     */
    private void handleSupplierLoad()
    {
        Supplier supp = null;
        
        supp = beanSupplier.getSupplier();
        mobjSupplier = supp;
        displaySupplier();
    }
    
    /**
     * Opens an order straight from the typed order number. It stops early with a message, and
     * leaves the text selected and focused for retyping, when the text is not a whole number or
     * when no order matches.
     */
    private final void handleLoadOrderNumber()
    {
        Integer orderNo = null;
        PoHead poh;
        
        try
        {
            // Non-numeric or empty text, for example "12a" or "", throws NumberFormatException and
            // ends the method in the catch below.
            orderNo = new Integer(txtOrderNo.getText());
            poh = null;
        }
        catch (NumberFormatException nfe)
        {
            DCSUtils.displayInformationMessage("Sorry Order is Invalid");
            txtOrderNo.selectAll();
            txtOrderNo.requestFocus();
            return;
        }
        
        try
        {
            // A missing order throws JDataNotFoundException rather than returning null, so after
            // this block poh holds a found order.
            poh = PoHead.findbyOrder(orderNo);
        }
        catch (JDataNotFoundException nfe)
        {
            DCSUtils.displayInformationMessage("Sorry no Order could be found for Number entered.");
            txtOrderNo.selectAll();
            txtOrderNo.requestFocus();
            return;
        }
        
        // The wait cursor is set only after both checks pass, so the early returns never leave it
        // showing.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try
        {
            PurchaseOrder thisPurchaseOrder = new PurchaseOrder(new Integer(poh.getNsuk()));

            // No observer is registered on this editor, so changes saved in it do not trigger
            // update in this frame.
            ifrmOrder thisPurchaseOrderEditor = ifrmOrder.newIFrame(thisPurchaseOrder);

            thisPurchaseOrderEditor.showMe(true);
            
        }
        catch (Exception e)
        {
            Helper.errorMessageLogged(this, e, "Error Loading Purchase Order");
        }

        setCursor(Cursor.getDefaultCursor());

    }
    
    /**
     * Fixes column 0 at 60 pixels and columns 3, 4 and 5 at 70 pixels by setting equal min and max
     * widths. It needs the model to have at least six columns, because getColumn fails for a
     * missing index.
     */
    private void handleColumnAlignment()
    {
        TableColumn column = null;

        column = tblPurchaseOrder.getColumnModel().getColumn(0);
        column.setMinWidth(60);
        column.setMaxWidth(60);

        column = tblPurchaseOrder.getColumnModel().getColumn(3);
        column.setMinWidth(70);
        column.setMaxWidth(70);

        column = tblPurchaseOrder.getColumnModel().getColumn(4);
        column.setMinWidth(70);
        column.setMaxWidth(70);

        column = tblPurchaseOrder.getColumnModel().getColumn(5);
        column.setMinWidth(70);
        column.setMaxWidth(70);
        column = null;
    }
    
    
    /**
     * Collects all filters into a map and re-queries. A null value means "no filter" for that key,
     * and only the supplier, status, location, ordered-by, authorised-by, requested-date and
     * promised-date keys are used. The new model then replaces the table's model through
     * handleTable.
     */
    private final void buildSearchCriteria()
    {
        HashMap filters = new HashMap();
        
        if (mobjSupplier != null)
        {
          // A supplier whose code is null filters the same way as no supplier at all.
          if (mobjSupplier.isnullCod())
          {
              filters.put("supplier", (String)null);
          }
          else
          {
              filters.put("supplier", mobjSupplier.getCode());
          }
        }
        else
        {
            filters.put("supplier", (String)null);
        }
        
        // Index 0 is the "Any" entry; a result of -1, meaning nothing selected, is also treated as
        // no filter.
        if (cboStatus.getSelectedIndex() <= 0)
        {
            filters.put("status", (Integer)null);
        }
        else
        {
          // Status shadows are read through Number and rebuilt as an Integer, so any numeric
          // shadow type gives the same key type.
          Integer i = new Integer(((Number)thisStatusCBM.getSelectedShadow()).intValue());
          filters.put("status", i);  
        }
        
        if (cboLocation.getSelectedIndex() <= 0)
        {
            filters.put("location", (Integer)null);
        }
        else
        {
           // Location shadows are Depot objects, so the filter stores the depot's getCod value and
           // not the object.
           filters.put("location", new Integer(((Depot)thisLocationCBM.getSelectedShadow()).getCod()));  
        }
        
        if (cboOrderedBy.getSelectedIndex() <= 0)
        {
            filters.put("orderedby", (Integer)null);
        }
        else
        {
            // Operator shadows are Shorts, widened here to Integer; a non-Short shadow would throw
            // ClassCastException.
            filters.put("orderedby", new Integer((((Short)thisOrderedByCBM.getSelectedShadow())).intValue()));  
        }
        
        if (cboAuthorisedBy.getSelectedIndex() <= 0)
        {
            filters.put("authorisedby",(Integer) null);
        }
        else
        {
            filters.put("authorisedby", new Integer((((Short)thisAuthorisedByCBM.getSelectedShadow())).intValue())); 
        }
        
        // With no date picked the mode buttons are ignored and the filter is null.
        if (bdpDateRequested.getDate() == null)
        {
            filters.put("daterequested", (String)null);
        }
        else
        {
            // The date is formatted with Helper.UK_FORMAT, so the query side must parse that same
            // format.
            String myDate = Helper.UK_FORMAT.format(bdpDateRequested.getDate());
            
            if (radRequestedOn.isSelected())
            {
               // Each value carries its own operator and a quoted date. For a formatted date D: On
               // gives ="D", Before gives <="D" and After gives >="D". Before and After both
               // include the chosen day itself, and because the buttons share a ButtonGroup, only
               // one of the three branches matches.
               filters.put("daterequested", "=\"" + myDate + "\""); 
            }                        
            if (radRequestedBefore.isSelected())
            {
               // Uses <= and not <, so an order requested on the chosen date also counts as
               // "Before".
               filters.put("daterequested","<=\"" + myDate + "\""); 
            }            
            if (radRequestedAfter.isSelected())
            {
               filters.put("daterequested",">=\"" + myDate + "\""); 
            }            
        }
        
        if (bdpDatePromised.getDate() == null)
        {
            filters.put("datepromised", (String)null);
        }
        else
        {
            String myDate = Helper.UK_FORMAT.format(bdpDatePromised.getDate());
            
            if (radPromisedOn.isSelected())
            {
                filters.put("datepromised", "=\"" + myDate + "\""); 
            }            
            if (radPromisedBefore.isSelected())
            {
              filters.put("datepromised", "<=\"" + myDate + "\"");   
            }            
            if (radPromisedAfter.isSelected())
            {
              filters.put("datepromised", ">=\"" + myDate + "\"");  
            }            
        }
        
        try
        {
            // Builds a new TableSorter each time, so the previous sort order and header listener
            // go with the old sorter.
            thisPurchaseOrderTM = new TableSorter(PurchaseOrder.modelPurchaseOrders(filters));
            handleTable();
        }
        catch (SQLException exc)
        {
            // On failure the previous results stay in the table.
            JOptionPane.showMessageDialog(this,
                                          "An Error occured when retrieving Purchase Order Search Results.\n" + exc.getMessage(),
                                          "Error Occured", JOptionPane.ERROR_MESSAGE);
        }
    }

    // REPORT SECTION
      // Create a Purchase Order Report for the selected row
      private boolean isReadyToReport()
      {
          // Do we have a Report object
          if (rpt == null)
          {
              // Create report
              rpt = new rptPurchaseOrder();
              // Uses the row selected when the report is first built; later calls reuse rpt until
              // a table click resets it. The order's getNsuk value is passed to generateReport.
              int row = tblPurchaseOrder.getSelectedRow();
              rpt.generateReport(((PoHead)thisPurchaseOrderTM.getShadowValueAt(row, 0)).getNsuk());
          }

          // Every call returns true, so each caller below always goes on to use rpt.
          return true;
      }

      /**
       * Print, email and CSV below follow the same pattern: wait cursor, build the report lazily,
       * act on it, then restore the cursor.
       */
      private void previewReport()
      {
          setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          if (isReadyToReport())
          {
              // Shows the already generated report, so preview, print, email and CSV for one
              // selection share a single generateReport call.
              rpt.previewPDF(650, 650);
          }
          setCursor(Cursor.getDefaultCursor());
      }

      /**
     * print the report.
     */
    private void printReport()
    {
        // The event handler only calls this when a row is selected, which isReadyToReport depends
        // on to read the row's PoHead.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        if (isReadyToReport())
        {
           rpt.printPDF(false); 
        }
                
        setCursor(Cursor.getDefaultCursor());
    }

    private void emailReport()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        if (isReadyToReport())
        {
            // The desktop pane is passed so the email step can attach its UI to the same desktop
            // as this frame.
            rpt.sendByEmail(getDesktopPane());
        }

        setCursor(Cursor.getDefaultCursor());
    }

    private void csvReport()
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (isReadyToReport())
        {
            // This frame is passed as the parent for whatever the save step shows.
            rpt.saveAsCSV(this);
        }
        setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Nothing changes unless the user answers Yes. The selected row's status is then set to
     * PoStatus.CANCELLED_STATUS and saved, and after that the table is re-queried.
     */
    private void handleCancelItem()
    {
       int answer = JOptionPane.showConfirmDialog(this,
                    "Are you sure you wish to Cancel this Item?","Cancel Purchase Order",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
       
       if (answer == JOptionPane.YES_OPTION)
       {
         // Read after the dialog closes; the caller only checks for a selected row before the
         // dialog opens.
         int row = tblPurchaseOrder.getSelectedRow();   
         PoHead poh = (PoHead)thisPurchaseOrderTM.getShadowValueAt(row, 0);
         
         // The status is set on the in-memory PoHead before saving, so if save throws, that object
         // keeps the cancelled status while the table is not re-queried.
         poh.setStatus(PoStatus.CANCELLED_STATUS);
         
         try
         {
             poh.save();
             // Re-running the search refreshes the list with the current filters; an order
             // cancelled under a status filter may drop out of the results.
             buildSearchCriteria();
         }
         catch (JDataUserException jdue)
         {
             Helper.errorMessage(this,jdue,"Error Changing Purchase Order Status");
         }
       }
    }
    
    /**
     * Builds the layout: the toolbar is in content-pane row 0, the search panel in row 1 (weighty
     * 0.2) and the results panel in row 2 (weighty 0.8), so most extra height goes to the table.
     * Action buttons start disabled until a row is clicked.
     */
    private void initComponents()
    {
        btgDateRequested = new ButtonGroup();
        btgDatePromised = new ButtonGroup();
        PanelOne = new JPanel();
        panelLeft = new JPanel();
        lblSupplier1 = new JLabel();
        lblName = new JLabel();
        lblAddress = new JLabel();
        lblContract = new JLabel();
        cboContact = new JComboBox<>();
        lblOrderNo = new JLabel();
        txtOrderNo = new JTextField();
        cboStatus = new JComboBox<>();
        lblSearchStatus1 = new JLabel();
        beanSupplier = new beanSupplierSearch();
        beanSNA = new beanNameAddress();
        panelRight = new JPanel();
        lblLocation = new JLabel();
        cboLocation = new JComboBox<>();
        lblOrderBy = new JLabel();
        cboOrderedBy = new JComboBox<>();
        lbl_Entered = new JLabel();
        lblPromised = new JLabel();
        lblOn1 = new JLabel();
        lblBefore1 = new JLabel();
        lblAfter1 = new JLabel();
        radRequestedAfter = new JRadioButton();
        radRequestedBefore = new JRadioButton();
        radRequestedOn = new JRadioButton();
        radPromisedOn = new JRadioButton();
        radPromisedBefore = new JRadioButton();
        radPromisedAfter = new JRadioButton();
        lblAuthorisedBy = new JLabel();
        cboAuthorisedBy = new JComboBox<>();
        butSearch = new JButton();
        bdpDateRequested = new beanDatePicker();
        bdpDatePromised = new beanDatePicker();
        jPanel1 = new JPanel();
        srl_PurchaseOrders = new JScrollPane();
        tblPurchaseOrder = new JTable();
        btnEdit = new JButton();
        tlbrOptions = new JToolBar();
        mnuPrint = new JButton();
        mnuPreview = new JButton();
        mnuEmail = new JButton();
        mnuCreateCSV = new JButton();
        jsepSpacer = new JSeparator();
        mnuCancelItem = new JButton();
        jSeparator3 = new JSeparator();

        // The content pane and every panel below use GridBagLayout, and each add call gets a fresh
        // GridBagConstraints so settings never carry over between components.
        getContentPane().setLayout(new GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Purchase Orders");
        PanelOne.setLayout(new GridBagLayout());

        panelLeft.setLayout(new GridBagLayout());

        lblSupplier1.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblSupplier1.setText("Supplier");
        // The left panel uses a grid of order number and status in row 0, supplier search in row
        // 1, name and address over rows 2 to 3, and contact in row 4.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 5, 0, 0);
        panelLeft.add(lblSupplier1, gridBagConstraints);

        lblName.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblName.setText("Name");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(2, 5, 0, 0);
        panelLeft.add(lblName, gridBagConstraints);

        lblAddress.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblAddress.setText("Address");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(2, 5, 0, 0);
        panelLeft.add(lblAddress, gridBagConstraints);

        lblContract.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblContract.setText("Contact");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(5, 5, 0, 0);
        panelLeft.add(lblContract, gridBagConstraints);

        cboContact.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboContact.setMinimumSize(new Dimension(200, 20));
        cboContact.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 0, 5);
        panelLeft.add(cboContact, gridBagConstraints);

        lblOrderNo.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblOrderNo.setText("Order No");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelLeft.add(lblOrderNo, gridBagConstraints);

        txtOrderNo.setToolTipText("Enter Purchase Order Number");
        txtOrderNo.setMinimumSize(new Dimension(80, 20));
        txtOrderNo.setPreferredSize(new Dimension(80, 20));
        // Only Enter acts here (see txtOrderNoKeyPressed); other keys just edit the text.
        txtOrderNo.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtOrderNoKeyPressed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 0);
        panelLeft.add(txtOrderNo, gridBagConstraints);

        cboStatus.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboStatus.setMinimumSize(new Dimension(100, 20));
        cboStatus.setPreferredSize(new Dimension(100, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        panelLeft.add(cboStatus, gridBagConstraints);

        lblSearchStatus1.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblSearchStatus1.setText("Status");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelLeft.add(lblSearchStatus1, gridBagConstraints);

        // The search bean fires property changes, and only the one named "Supplier" is acted on,
        // in beanSupplierPropertyChange.
        beanSupplier.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanSupplierPropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 5, 0, 5);
        panelLeft.add(beanSupplier, gridBagConstraints);

        // Display only; making it non-focusable keeps Tab moving between the input controls.
        beanSNA.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        panelLeft.add(beanSNA, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 10);
        PanelOne.add(panelLeft, gridBagConstraints);

        panelRight.setLayout(new GridBagLayout());

        // The right panel has location, ordered-by and authorised-by in rows 0 to 2, the
        // On/Before/After headings in row 5, and one row each for requested and promised dates in
        // rows 6 and 7, with a radio button under each heading.
        panelRight.setMinimumSize(new Dimension(430, 160));
        panelRight.setPreferredSize(new Dimension(430, 160));
        lblLocation.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblLocation.setText("Location");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 0);
        panelRight.add(lblLocation, gridBagConstraints);

        cboLocation.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboLocation.setMinimumSize(new Dimension(60, 20));
        cboLocation.setPreferredSize(new Dimension(120, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(1, 5, 1, 5);
        panelRight.add(cboLocation, gridBagConstraints);

        lblOrderBy.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblOrderBy.setText("Ordered By");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 1, 0);
        panelRight.add(lblOrderBy, gridBagConstraints);

        cboOrderedBy.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboOrderedBy.setMinimumSize(new Dimension(200, 20));
        cboOrderedBy.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 1, 5);
        panelRight.add(cboOrderedBy, gridBagConstraints);

        lbl_Entered.setFont(new Font("Dialog", Font.PLAIN, 11));
        lbl_Entered.setText("Date Requested");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelRight.add(lbl_Entered, gridBagConstraints);

        lblPromised.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblPromised.setText("Date Promised");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 0);
        panelRight.add(lblPromised, gridBagConstraints);

        lblOn1.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblOn1.setText("On");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 5;
        panelRight.add(lblOn1, gridBagConstraints);

        lblBefore1.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblBefore1.setText("Before");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        panelRight.add(lblBefore1, gridBagConstraints);

        lblAfter1.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblAfter1.setText("After");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        panelRight.add(lblAfter1, gridBagConstraints);

        // Each date has its own ButtonGroup, so its On/Before/After choices exclude each other.
        btgDateRequested.add(radRequestedAfter);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelRight.add(radRequestedAfter, gridBagConstraints);

        btgDateRequested.add(radRequestedBefore);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelRight.add(radRequestedBefore, gridBagConstraints);

        btgDateRequested.add(radRequestedOn);
        // Starting with On selected means one mode is always chosen once a date is picked, which
        // buildSearchCriteria relies on to produce the date filter.
        radRequestedOn.setSelected(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelRight.add(radRequestedOn, gridBagConstraints);

        btgDatePromised.add(radPromisedOn);
        radPromisedOn.setSelected(true);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelRight.add(radPromisedOn, gridBagConstraints);

        btgDatePromised.add(radPromisedBefore);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelRight.add(radPromisedBefore, gridBagConstraints);

        btgDatePromised.add(radPromisedAfter);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        panelRight.add(radPromisedAfter, gridBagConstraints);

        lblAuthorisedBy.setFont(new Font("Dialog", Font.PLAIN, 11));
        lblAuthorisedBy.setText("Authorised By");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(1, 5, 1, 0);
        panelRight.add(lblAuthorisedBy, gridBagConstraints);

        cboAuthorisedBy.setFont(new Font("Dialog", Font.PLAIN, 11));
        cboAuthorisedBy.setMinimumSize(new Dimension(200, 20));
        cboAuthorisedBy.setPreferredSize(new Dimension(200, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // weighty 1.0 on this row takes the spare vertical space, which pushes the date rows and
        // the Search button to the bottom of the panel.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(1, 5, 1, 5);
        panelRight.add(cboAuthorisedBy, gridBagConstraints);

        // getResource returns null for a missing path, and ImageIcon then throws, so these icon
        // paths must exist on the classpath when the frame is built.
        butSearch.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/find.png")));
        butSearch.setText("Search");
        butSearch.setMaximumSize(new Dimension(120, 20));
        butSearch.setMinimumSize(new Dimension(120, 20));
        butSearch.setPreferredSize(new Dimension(120, 20));
        butSearch.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                butSearchActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 5);
        // The Search button sits in column 7 of the promised-date row, to the right of its radio
        // buttons.
        panelRight.add(butSearch, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        panelRight.add(bdpDateRequested, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 3;
        panelRight.add(bdpDatePromised, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(5, 0, 0, 0);
        PanelOne.add(panelRight, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        // weighty 0.2 here against 0.8 for the results panel splits extra height in a 1:4 ratio.
        getContentPane().add(PanelOne, gridBagConstraints);

        jPanel1.setLayout(new GridBagLayout());

        srl_PurchaseOrders.setBorder(null);
        srl_PurchaseOrders.setFocusable(false);
        srl_PurchaseOrders.setMinimumSize(new Dimension(300, 100));
        srl_PurchaseOrders.setPreferredSize(new Dimension(300, 100));
        tblPurchaseOrder.setFont(new Font("Dialog", Font.PLAIN, 11));
        // A placeholder empty model with six read-only columns; handleTable replaces it with a
        // search result, and the sorter's own model decides editability from then on.
        tblPurchaseOrder.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Supplier", "Order", "Date Required", "Date Promised", "Status", "Ordered By"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false, false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // Starts non-focusable while empty; handleTable turns focus on once results have rows.
        tblPurchaseOrder.setFocusable(false);
        tblPurchaseOrder.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblPurchaseOrderMouseClicked(evt);
            }
        });
        srl_PurchaseOrders.setViewportView(tblPurchaseOrder);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        jPanel1.add(srl_PurchaseOrders, gridBagConstraints);

        btnEdit.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnEdit.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_edit.png")));
        btnEdit.setMnemonic('E');
        btnEdit.setText("Edit");
        // Kept disabled until a row is clicked, so handleEditItem is normally reached with a
        // selection.
        btnEdit.setEnabled(false);
        btnEdit.setFocusable(false);
        btnEdit.setHorizontalAlignment(SwingConstants.LEFT);
        btnEdit.setMargin(new Insets(2, 2, 3, 2));
        btnEdit.setMaximumSize(new Dimension(70, 20));
        btnEdit.setMinimumSize(new Dimension(50, 20));
        btnEdit.setPreferredSize(new Dimension(70, 20));
        btnEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.insets = new Insets(2, 2, 2, 5);
        jPanel1.add(btnEdit, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.8;
        // The results panel is in row 2, and row 1 holds the search panel.
        getContentPane().add(jPanel1, gridBagConstraints);

        tlbrOptions.setFloatable(false);
        tlbrOptions.setFocusable(false);
        mnuPrint.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        mnuPrint.setToolTipText("Print");
        mnuPrint.setFocusable(false);
        // The report and cancel buttons start disabled and are enabled together by the first
        // single click on a row.
        mnuPrint.setEnabled(false);
        mnuPrint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuPrintActionPerformed(evt);
            }
        });
        tlbrOptions.add(mnuPrint);

        mnuPreview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
        mnuPreview.setToolTipText("Print Preview");
        mnuPreview.setFocusable(false);
        mnuPreview.setEnabled(false);
        mnuPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuPreviewActionPerformed(evt);
            }
        });
        tlbrOptions.add(mnuPreview);

        mnuEmail.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
        mnuEmail.setToolTipText("E-mail");
        mnuEmail.setFocusable(false);
        mnuEmail.setEnabled(false);
        mnuEmail.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuEmailActionPerformed(evt);
            }
        });
        tlbrOptions.add(mnuEmail);

        mnuCreateCSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
        mnuCreateCSV.setToolTipText("Create CSV");
        mnuCreateCSV.setFocusable(false);
        mnuCreateCSV.setEnabled(false);
        mnuCreateCSV.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuCreateCSVActionPerformed(evt);
            }
        });
        tlbrOptions.add(mnuCreateCSV);

        jsepSpacer.setOrientation(SwingConstants.VERTICAL);
        jsepSpacer.setMaximumSize(new Dimension(29, 27));
        jsepSpacer.setMinimumSize(new Dimension(29, 27));
        jsepSpacer.setPreferredSize(new Dimension(29, 27));
        tlbrOptions.add(jsepSpacer);

        mnuCancelItem.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Remove16.gif")));
        mnuCancelItem.setToolTipText("Cancel Report");
        mnuCancelItem.setFocusable(false);
        mnuCancelItem.setEnabled(false);
        mnuCancelItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mnuCancelItemActionPerformed(evt);
            }
        });
        tlbrOptions.add(mnuCancelItem);

        jSeparator3.setOrientation(SwingConstants.VERTICAL);
        tlbrOptions.add(jSeparator3);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 1.0;
        // The toolbar is placed in row 0 with weighty 0, so it keeps its natural height.
        getContentPane().add(tlbrOptions, gridBagConstraints);

        // pack sizes the frame from the preferred sizes set above.
        pack();
    }
    // Code for dispatching events from components to event handlers.

    private void beanSupplierPropertyChange(PropertyChangeEvent evt) {
        // Reacts only to the "Supplier" property, so other property events from the bean do not
        // reload the table.
        if ("Supplier".equals(evt.getPropertyName())) {
            handleSupplierLoad();
        }
    }

    private void mnuCancelItemActionPerformed(ActionEvent evt) {
        // The row guard protects handleCancelItem and the report builders, which read the selected
        // row's PoHead.
        if (tblPurchaseOrder.getSelectedRow() > -1) {
            handleCancelItem();
        }
    }

    private void mnuCreateCSVActionPerformed(ActionEvent evt) {
        if (tblPurchaseOrder.getSelectedRow() > -1) {
            csvReport();
        }
    }

    private void mnuEmailActionPerformed(ActionEvent evt) {
        if (tblPurchaseOrder.getSelectedRow() > -1) {
            emailReport();
        }
    }

    private void mnuPreviewActionPerformed(ActionEvent evt) {
        if (tblPurchaseOrder.getSelectedRow() > -1) {
            previewReport();
        }
    }

    private void mnuPrintActionPerformed(ActionEvent evt) {
        if (tblPurchaseOrder.getSelectedRow() > -1) {
            printReport();
        }
    }

    private void butSearchActionPerformed(ActionEvent evt) {
        // Always runs a full filtered search, even when only a supplier is chosen.
        buildSearchCriteria();
    }

    private void txtOrderNoKeyPressed(KeyEvent evt) {
        // Only Enter triggers the lookup, so typing a partial number never queries.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            handleLoadOrderNumber();
        }
    }

    private void btnEditActionPerformed(ActionEvent evt) {
        handleEditItem();
    }

    private void tblPurchaseOrderMouseClicked(MouseEvent evt) {
        try {
            // A double click first arrives as a click with count 1, so the buttons are enabled and
            // rpt is cleared before the count-2 branch opens the editor.
            if (evt.getClickCount() == 1 && tblPurchaseOrder.getSelectedRow() >= 0) {
                // This will force a new report to be created.
                rpt = null;
                // Enables all actions at once; their handlers still check that a row is selected
                // before acting.
                btnEdit.setEnabled(true);
                btnEdit.setFocusable(true);
                mnuPrint.setEnabled(true);
                mnuPreview.setEnabled(true);
                mnuEmail.setEnabled(true);
                mnuCreateCSV.setEnabled(true);
                mnuCancelItem.setEnabled(true);
            }
            
            // A double click opens the same editor as the Edit button, and it also registers this
            // frame as an observer.
            if (evt.getClickCount() == 2 && tblPurchaseOrder.getSelectedRow() >= 0)  {
                handleEditItem();
            }
        } catch (Exception e)  {
            Helper.errorMessageLogged(this,e,"Error Handling Contacts");
        }
    }


  /**
     * Refreshes the search results when an observed order editor reports a change.
     *
     * @param o The observable object.
     * @param arg The argument passed to the notifyObservers method.
     */
    public void update(Observable o, Object arg)
    {
        System.out.println("Select PO Observer Update fired");
        
        // Both o and arg are ignored; the results are rebuilt from the filter controls as they
        // stand now, not from the supplier-only list that displaySupplier loads.
        buildSearchCriteria();

    }
}
