/*
 * Lets the user build a stock transfer between two depots: they pick a product, a source depot, a
 * destination depot and a quantity, and each entry becomes a StkTransWebDetail in the list held by
 * mobj_StkTrans. That list is the only source of table rows, because DisplayTableDetails rebuilds
 * the table after every add, edit or delete. As a result a table row index is also the list index
 * used by LoadItem, UpdateItem and DeleteItem. A serial-tracked product must also pass a serial
 * selection dialog before its row is stored or changed. ProcessPage commits the whole list through
 * UpdateComplete. Snapshots taken at each redisplay and before each clear feed the toolbar print
 * preview.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.NoteDB;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSUtils;
import ie.torletec.util.ForceFocus;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * The constructor is private, so frames are obtained through newIFrame; getStringKey and
 * getMenuName return this frame's key and menu label.
 */
public class jifStockTrans extends DCSInternalFrame
{
    /**
     * Key passed to reuseFrame and returned by getStringKey; newIFrame returns any frame that
     * reuseFrame finds under this key instead of building a second one.
     */
    private static final String PAGENAME = "ie.galrirel.accounts.stock.jifStockTrans";
    /**
     * Model of tbl_StkTrans, taken in initDisplayTable. Its rows are only ever rewritten from the
     * detail list by DisplayTableDetails or emptied, never edited in place.
     */
    protected DefaultTableModel dtm;
    /**
     * This field and the next two hold a snapshot of the rows, date and note for the toolbar
     * preview, refreshed by backupDetailsForPrintPreview. ClearDetails takes the snapshot before
     * wiping the page, so after a successful process the toolbar still previews the rows that were
     * just processed.
     */
    private DefaultTableModel backupdtm;
    private Date backupDate;
    private String backupNote;

    /**
     * Index into the detail list of the row loaded for editing by LoadItem; UpdateItem and
     * DeleteItem act on it, and ClearNewItemDetails sets it to -1 when the form returns to add
     * mode.
     */
    private   int mi_RowIndex;

    /**
     * Holds the transfer being built: operator, received date, note, reference and the detail
     * list. It is created once in initStockTransfer, and ClearDetails empties it rather than
     * replacing it.
     */
    public StockTransfer mobj_StkTrans;
    /**
     * Raised while initStockTransfer and PLUChanged fill the controls and lowered when they
     * finish; the early DCException return in PLUChanged leaves it raised.
     */
    public boolean mbLoadingDetails = true;

    /**
     * Each depot combo gets the model from its own Depot.getCBM call; getSelectedShadow on these
     * models yields the Depot whose code is stored in each detail row.
     */
    private DCSComboBoxModel thisDepotFromCBM;
    private DCSComboBoxModel thisDepotToCBM;
    /**
     * Product chosen in the search bean, or null when none is chosen. The bean's ProductType
     * property change and LoadItem set it; ClearNewItemDetails and each add clear it.
     */
    private ProductType thisProductType;

    /**
     * Day, month and four-digit year separated by slashes, the same layout isValidDate checks; it
     * converts the transfer's string date to the picker's Date and back.
     */
    private SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
    
    /**
     * Order matters: initComponents must create the widgets before attachTo links the description
     * bean to the product search and before initStockTransfer fills the combos and the table.
     */
    private jifStockTrans()
    {
        super();
        
        // Each time the frame is activated, focus is forced onto the product search, so typing
        // starts at the product code.
        addInternalFrameListener(new InternalFrameAdapter() {
            public void internalFrameActivated(InternalFrameEvent e) {
                new ForceFocus(beanProductType);
            }
        });

        initComponents();

        beanProductTypeDescription.attachTo(beanProductType);
        
        initStockTransfer();
    }

    /**
     * A frame found under PAGENAME is returned as it stands, and nothing here resets its list or
     * form; otherwise a new frame starts with an empty transfer.
     */
    public static jifStockTrans newIFrame()
    {
        jifStockTrans ifrm = (jifStockTrans)reuseFrame(PAGENAME);
        if(ifrm == null)
            return new jifStockTrans();
        else
            return ifrm;
    }

    public String getStringKey()
    {
        return PAGENAME;
    }

    public String getMenuName()
    {
        return "Stock Transfer";
    }

    /**
     * Starts an empty transfer for the logged-in operator, dated today, with both depot combos on
     * the logged-in depot and the item area in add mode.
     */
    private void initStockTransfer()
    {
        mobj_StkTrans = new StockTransfer();

        mbLoadingDetails = true;

        // Processing stays disabled until DisplayTableDetails finds at least one row.
        but_ProcessAll.setEnabled(false);

        this.thisDepotFromCBM = Depot.getCBM();
        this.thisDepotToCBM = Depot.getCBM();

        cbo_DepotFrom.setModel(this.thisDepotFromCBM);
        cbo_DepotTo.setModel(this.thisDepotToCBM);

        // Both sides default to the logged-in depot; a row still records whatever the two combos
        // show when it is added or updated.
        this.thisDepotFromCBM.setSelectedViaShadow(Depot.findbyPK(new Short((short)SystemInfo.DEPOT_LOGGED_IN)));
        this.thisDepotToCBM.setSelectedViaShadow(Depot.findbyPK(new Short((short)SystemInfo.DEPOT_LOGGED_IN)));

        mobj_StkTrans.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
        // The date lives on the transfer as a string and is parsed with format for the picker. A
        // ParseException is rethrown as an unchecked RuntimeException, so a date string outside
        // dd/MM/yyyy stops construction.
        mobj_StkTrans.setDateReceived(DCSUtils.getDate());
        try
        {
            this.datePicker.setDate(format.parse(mobj_StkTrans.getDateReceived()));
        }
        catch(ParseException parse)
        {
            throw new RuntimeException(parse);
        }

        initDisplayTable();

        // Start in add mode: of the item buttons only Add is visible, until LoadItem switches to
        // edit mode.
        but_Update.setVisible(false);
        but_Cancel.setVisible(false);
        but_Delete.setVisible(false);

        mbLoadingDetails = false;
    }

    /**
     * Empties only the table model and reapplies widths; the detail list is not touched here, so
     * ClearDetails also calls clearList to keep the two in step.
     */
    private void initDisplayTable()
    {
        dtm = (DefaultTableModel)tbl_StkTrans.getModel();
        dtm.setNumRows(0);
        columnAlignStockTransfer();
    }

    /**
     * Column indexes follow the five headers set in initComponents: 0 is PLU, 1 is Description and
     * 4 is Qty Change. DisplayTableDetails reapplies similar widths after each rebuild, because it
     * resets the model on the table.
     */
    private void columnAlignStockTransfer()
    {
        //-----------------------------------------------------------------
        // update the column widths
        //-----------------------------------------------------------------
        TableColumn column = null;

        // Plu
        column = tbl_StkTrans.getColumnModel().getColumn(0);
        column.setPreferredWidth(75);
        column.setMinWidth(75);

        // Description
        column = tbl_StkTrans.getColumnModel().getColumn(1);
        column.setPreferredWidth(300);

        // Qty Change
        column = tbl_StkTrans.getColumnModel().getColumn(4);
        column.setPreferredWidth(90);
        column.setMinWidth(90);

        column = null;

    }

    /**
     * Builds the layout and connects each widget event to the matching handler method below;
     * nothing here reads or changes the transfer data.
     */
    private void initComponents()
    {
        java.awt.GridBagConstraints gridBagConstraints;

        but_Options = new javax.swing.ButtonGroup();
        jPanel11 = new javax.swing.JPanel();
        lbl_Date1 = new javax.swing.JLabel();
        lbl_Depot = new javax.swing.JLabel();
        cbo_DepotFrom = new javax.swing.JComboBox<>();
        lbl_Depot1 = new javax.swing.JLabel();
        cbo_DepotTo = new javax.swing.JComboBox<>();
        datePicker = new ie.galrirel.beans.beanDatePicker();
        lblNote = new javax.swing.JLabel();
        beanNote2 = new ie.galrirel.beans.beanDescription();
        pnlDetails = new javax.swing.JPanel();
        pnlProduct = new javax.swing.JPanel();
        lbl_CurrQtyLableFrom = new javax.swing.JLabel();
        lbl_CurrQtyFrom = new javax.swing.JLabel();
        lbl_CurrQtyLabelTo = new javax.swing.JLabel();
        lbl_CurrQtyTo = new javax.swing.JLabel();
        lbl_QtyChange = new javax.swing.JLabel();
        txt_QtyChange = new javax.swing.JTextField();
        lbl_PLU1 = new javax.swing.JLabel();
        beanProductType = new ie.galrirel.beans.beanProductTypeSearch();
        beanProductTypeDescription = new ie.galrirel.beans.beanDescription();
        pnlControls = new javax.swing.JPanel();
        but_Update = new javax.swing.JButton();
        but_Delete = new javax.swing.JButton();
        but_Cancel = new javax.swing.JButton();
        but_AddToList = new javax.swing.JButton();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane11 = new javax.swing.JScrollPane();
        tbl_StkTrans = new javax.swing.JTable();
        jPanel6 = new javax.swing.JPanel();
        but_ClearAll = new javax.swing.JButton();
        but_ProcessAll = new javax.swing.JButton();
        but_Close = new javax.swing.JButton();
        jToolBar1 = new javax.swing.JToolBar();
        btnPrintPreview = new javax.swing.JButton();

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Stock Transfer (Data Entry)");
        setNextFocusableComponent(beanProductType);
        setPreferredSize(new java.awt.Dimension(782, 519));
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanel11.setMinimumSize(new java.awt.Dimension(610, 70));
        jPanel11.setPreferredSize(new java.awt.Dimension(610, 70));
        jPanel11.setLayout(new java.awt.GridBagLayout());

        lbl_Date1.setFont(new java.awt.Font("Dialog", 0, 11));
        lbl_Date1.setText("Date : ");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel11.add(lbl_Date1, gridBagConstraints);

        lbl_Depot.setFont(new java.awt.Font("Dialog", 0, 11));
        lbl_Depot.setText("Transfer From");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel11.add(lbl_Depot, gridBagConstraints);

        cbo_DepotFrom.setFont(new java.awt.Font("Dialog", 0, 11));
        cbo_DepotFrom.setMinimumSize(new java.awt.Dimension(50, 20));
        cbo_DepotFrom.setPreferredSize(new java.awt.Dimension(50, 20));
        // The action and item handlers for both depot combos have empty bodies, so a depot change
        // does not refresh the stock labels. Those labels are read only when a product is chosen.
        cbo_DepotFrom.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cbo_DepotFromActionPerformed(evt);
            }
        });
        cbo_DepotFrom.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                cbo_DepotFromItemStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 90;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weighty = 0.4;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel11.add(cbo_DepotFrom, gridBagConstraints);

        lbl_Depot1.setFont(new java.awt.Font("Dialog", 0, 11));
        lbl_Depot1.setText("Transfer To");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel11.add(lbl_Depot1, gridBagConstraints);

        cbo_DepotTo.setFont(new java.awt.Font("Dialog", 0, 11));
        cbo_DepotTo.setMinimumSize(new java.awt.Dimension(50, 20));
        cbo_DepotTo.setPreferredSize(new java.awt.Dimension(50, 20));
        cbo_DepotTo.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                cbo_DepotToActionPerformed(evt);
            }
        });
        cbo_DepotTo.addItemListener(new java.awt.event.ItemListener()
        {
            public void itemStateChanged(java.awt.event.ItemEvent evt)
            {
                cbo_DepotToItemStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipadx = 90;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel11.add(cbo_DepotTo, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel11.add(datePicker, gridBagConstraints);

        lblNote.setFont(new java.awt.Font("Dialog", 0, 11));
        lblNote.setText("Note");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        jPanel11.add(lblNote, gridBagConstraints);

        beanNote2.setMinimumSize(new java.awt.Dimension(104, 70));
        beanNote2.setPreferredSize(new java.awt.Dimension(104, 70));
        // The note handler does nothing; ProcessPage and printPreview read the note text straight
        // from the bean, and the snapshot copies it.
        beanNote2.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {
            public void propertyChange(java.beans.PropertyChangeEvent evt)
            {
                beanNote2PropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 9;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.6;
        gridBagConstraints.weighty = 0.6;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        jPanel11.add(beanNote2, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.3;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(jPanel11, gridBagConstraints);

        pnlDetails.setBorder(javax.swing.BorderFactory.createTitledBorder("Details"));
        pnlDetails.setMinimumSize(new java.awt.Dimension(364, 140));
        pnlDetails.setPreferredSize(new java.awt.Dimension(350, 140));
        pnlDetails.setLayout(new java.awt.GridBagLayout());

        pnlProduct.setMinimumSize(new java.awt.Dimension(300, 100));
        pnlProduct.setPreferredSize(new java.awt.Dimension(300, 100));
        pnlProduct.setLayout(new java.awt.GridBagLayout());

        lbl_CurrQtyLableFrom.setFont(new java.awt.Font("Dialog", 1, 10));
        lbl_CurrQtyLableFrom.setText("Qty at Source");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        pnlProduct.add(lbl_CurrQtyLableFrom, gridBagConstraints);

        lbl_CurrQtyFrom.setFont(new java.awt.Font("Dialog", 1, 10));
        lbl_CurrQtyFrom.setText("0.00");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        pnlProduct.add(lbl_CurrQtyFrom, gridBagConstraints);

        lbl_CurrQtyLabelTo.setFont(new java.awt.Font("Dialog", 1, 10));
        lbl_CurrQtyLabelTo.setText("Qty at Destination");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 9;
        pnlProduct.add(lbl_CurrQtyLabelTo, gridBagConstraints);

        lbl_CurrQtyTo.setFont(new java.awt.Font("Dialog", 1, 10));
        lbl_CurrQtyTo.setText("0.00");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        pnlProduct.add(lbl_CurrQtyTo, gridBagConstraints);

        lbl_QtyChange.setFont(new java.awt.Font("Dialog", 0, 11));
        lbl_QtyChange.setText("Transfer Quantity");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        pnlProduct.add(lbl_QtyChange, gridBagConstraints);

        txt_QtyChange.setFont(new java.awt.Font("Dialog", 0, 11));
        txt_QtyChange.setToolTipText("Quantity to Incease / Decrease by");
        txt_QtyChange.setMinimumSize(new java.awt.Dimension(60, 20));
        txt_QtyChange.setPreferredSize(new java.awt.Dimension(60, 20));
        // Enter in the quantity field moves focus to Add, whose own Enter handler performs the
        // add, so rows can be entered without the mouse.
        txt_QtyChange.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                txt_QtyChangeKeyPressed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        pnlProduct.add(txt_QtyChange, gridBagConstraints);

        lbl_PLU1.setFont(new java.awt.Font("Dialog", 0, 11));
        lbl_PLU1.setText("Code");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        pnlProduct.add(lbl_PLU1, gridBagConstraints);

        beanProductType.setFocusCycleRoot(true);
        // Choosing a product fires a ProductType property change, which reaches PLUChanged through
        // beanProductTypePropertyChange.
        beanProductType.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {
            public void propertyChange(java.beans.PropertyChangeEvent evt)
            {
                beanProductTypePropertyChange(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 1);
        pnlProduct.add(beanProductType, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        pnlProduct.add(beanProductTypeDescription, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        pnlDetails.add(pnlProduct, gridBagConstraints);

        pnlControls.setLayout(new java.awt.GridBagLayout());

        but_Update.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png"))); // NOI18N
        but_Update.setText("Save");
        but_Update.setMaximumSize(new java.awt.Dimension(90, 26));
        but_Update.setMinimumSize(new java.awt.Dimension(90, 26));
        but_Update.setPreferredSize(new java.awt.Dimension(90, 26));
        but_Update.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                but_UpdateActionPerformed(evt);
            }
        });
        but_Update.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                but_UpdateKeyPressed(evt);
            }

            public void keyReleased(java.awt.event.KeyEvent evt)
            {
                but_UpdateKeyReleased(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        pnlControls.add(but_Update, gridBagConstraints);

        but_Delete.setFont(new java.awt.Font("Dialog", 0, 11));
        but_Delete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_delete.png"))); // NOI18N
        but_Delete.setText("Delete");
        but_Delete.setMaximumSize(new java.awt.Dimension(90, 26));
        but_Delete.setMinimumSize(new java.awt.Dimension(90, 26));
        but_Delete.setPreferredSize(new java.awt.Dimension(90, 26));
        but_Delete.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                but_DeleteActionPerformed(evt);
            }
        });
        but_Delete.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                but_DeleteKeyPressed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        pnlControls.add(but_Delete, gridBagConstraints);

        but_Cancel.setFont(new java.awt.Font("Dialog", 0, 11));
        but_Cancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png"))); // NOI18N
        but_Cancel.setText("Cancel");
        but_Cancel.setMaximumSize(new java.awt.Dimension(90, 26));
        but_Cancel.setMinimumSize(new java.awt.Dimension(90, 26));
        but_Cancel.setPreferredSize(new java.awt.Dimension(90, 26));
        but_Cancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                but_CancelActionPerformed(evt);
            }
        });
        but_Cancel.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                but_CancelKeyPressed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        pnlControls.add(but_Cancel, gridBagConstraints);

        but_AddToList.setFont(new java.awt.Font("Dialog", 0, 11));
        but_AddToList.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/add.png"))); // NOI18N
        but_AddToList.setText("Add");
        but_AddToList.setMaximumSize(new java.awt.Dimension(90, 26));
        but_AddToList.setMinimumSize(new java.awt.Dimension(90, 26));
        but_AddToList.setPreferredSize(new java.awt.Dimension(90, 26));
        but_AddToList.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                but_AddToListActionPerformed(evt);
            }
        });
        but_AddToList.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                but_AddToListKeyPressed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        pnlControls.add(but_AddToList, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 20);
        pnlDetails.add(pnlControls, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.2;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(pnlDetails, gridBagConstraints);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("Transfer"));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jScrollPane11.setNextFocusableComponent(beanProductType);

        // Five read-only columns, so rows change only through DisplayTableDetails; a right click
        // on a selected row is the way into edit mode.
        tbl_StkTrans.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][]
            {

            },
            new String []
            {
                "PLU", "Description", "Depot From", "Depot To", "Qty Change"
            }
        )
        {
            // getColumnClass answers String for every column, including Qty Change, which
            // DisplayTableDetails fills with Double values and draws with a CellAlignment
            // renderer.
            Class[] types = new Class []
            {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean []
            {
                false, false, false, false, false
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
        // Mouse clicks on the table go to tbl_StkTransMouseClicked, which handles only the right
        // button.
        tbl_StkTrans.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tbl_StkTransMouseClicked(evt);
            }
        });
        // Every bound property change the table fires retakes the print preview snapshot.
        tbl_StkTrans.addPropertyChangeListener(new java.beans.PropertyChangeListener()
        {
            public void propertyChange(java.beans.PropertyChangeEvent evt)
            {
                tbl_StkTransPropertyChange(evt);
            }
        });

        jScrollPane11.setViewportView(tbl_StkTrans);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 157;
        gridBagConstraints.ipady = -299;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(1, 1, 1, 1);
        jPanel1.add(jScrollPane11, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 30;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(jPanel1, gridBagConstraints);

        jPanel6.setLayout(new java.awt.GridBagLayout());

        but_ClearAll.setFont(new java.awt.Font("Dialog", 0, 11));
        but_ClearAll.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/clear_page.png"))); // NOI18N
        but_ClearAll.setText(" Clear Page ");
        but_ClearAll.setMaximumSize(new java.awt.Dimension(100, 26));
        but_ClearAll.setMinimumSize(new java.awt.Dimension(100, 26));
        but_ClearAll.setPreferredSize(new java.awt.Dimension(100, 26));
        but_ClearAll.setRolloverEnabled(false);
        but_ClearAll.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                but_ClearAllActionPerformed(evt);
            }
        });
        but_ClearAll.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                but_ClearAllKeyPressed(evt);
            }
        });

        jPanel6.add(but_ClearAll, new java.awt.GridBagConstraints());

        but_ProcessAll.setFont(new java.awt.Font("Dialog", 0, 11));
        but_ProcessAll.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png"))); // NOI18N
        but_ProcessAll.setText(" Process Stock Transfer ");
        but_ProcessAll.setMaximumSize(new java.awt.Dimension(180, 26));
        but_ProcessAll.setMinimumSize(new java.awt.Dimension(180, 26));
        but_ProcessAll.setPreferredSize(new java.awt.Dimension(180, 26));
        but_ProcessAll.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                but_ProcessAllActionPerformed(evt);
            }
        });
        but_ProcessAll.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                but_ProcessAllKeyPressed(evt);
            }
        });

        jPanel6.add(but_ProcessAll, new java.awt.GridBagConstraints());

        but_Close.setFont(new java.awt.Font("Dialog", 0, 11));
        but_Close.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png"))); // NOI18N
        but_Close.setText(" Close ");
        but_Close.setMaximumSize(new java.awt.Dimension(100, 26));
        but_Close.setMinimumSize(new java.awt.Dimension(100, 26));
        but_Close.setPreferredSize(new java.awt.Dimension(100, 26));
        but_Close.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                but_CloseActionPerformed(evt);
            }
        });
        but_Close.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
                but_CloseKeyPressed(evt);
            }
        });

        jPanel6.add(but_Close, new java.awt.GridBagConstraints());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 366;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
        getContentPane().add(jPanel6, gridBagConstraints);

        jToolBar1.setRollover(true);

        // This toolbar button previews the snapshot fields, not the live table; the Process button
        // previews the live data.
        btnPrintPreview.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif"))); // NOI18N
        btnPrintPreview.setToolTipText("Statement Print Preview");
        btnPrintPreview.setFocusable(false);
        btnPrintPreview.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        btnPrintPreview.setMargin(new java.awt.Insets(2, 2, 2, 2));
        btnPrintPreview.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        btnPrintPreview.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                btnPrintPreviewActionPerformed(evt);
            }
        });
        jToolBar1.add(btnPrintPreview);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        getContentPane().add(jToolBar1, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

    private void beanProductTypePropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_beanProductTypePropertyChange
    {//GEN-HEADEREND:event_beanProductTypePropertyChange
        // Only the ProductType property is handled. A null product, such as after the form is
        // cleared, is stored in thisProductType but does not start the stock lookup.
        if (evt.getPropertyName().equals("ProductType"))
        {   thisProductType = this.beanProductType.getProductType();
            if (thisProductType != null)
                PLUChanged();
        }
    }//GEN-LAST:event_beanProductTypePropertyChange

    /**
     * Empty handlers for both depot combos; the selected depots are read when a product is chosen,
     * added or updated.
     */
    private void cbo_DepotToActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cbo_DepotToActionPerformed
    {//GEN-HEADEREND:event_cbo_DepotToActionPerformed
    }//GEN-LAST:event_cbo_DepotToActionPerformed

    private void cbo_DepotFromActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cbo_DepotFromActionPerformed
    {//GEN-HEADEREND:event_cbo_DepotFromActionPerformed
    }//GEN-LAST:event_cbo_DepotFromActionPerformed

    private void cbo_DepotToItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_cbo_DepotToItemStateChanged
    {//GEN-HEADEREND:event_cbo_DepotToItemStateChanged
    }//GEN-LAST:event_cbo_DepotToItemStateChanged

    private void cbo_DepotFromItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_cbo_DepotFromItemStateChanged
    {//GEN-HEADEREND:event_cbo_DepotFromItemStateChanged
    }//GEN-LAST:event_cbo_DepotFromItemStateChanged

    private void txt_QtyChangeKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_txt_QtyChangeKeyPressed
    {//GEN-HEADEREND:event_txt_QtyChangeKeyPressed
        // Only Enter counts; other keys typed into the quantity field are left to the text field.
        if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            but_AddToList.requestFocus();
    }//GEN-LAST:event_txt_QtyChangeKeyPressed

    private void but_CloseActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_but_CloseActionPerformed
    {//GEN-HEADEREND:event_but_CloseActionPerformed
        // Disposes this frame, and with it the unprocessed list; nothing is saved first.
        dispose();
    }//GEN-LAST:event_but_CloseActionPerformed

    private void but_CloseKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_but_CloseKeyPressed
    {//GEN-HEADEREND:event_but_CloseKeyPressed
        // Enter pressed while Close has focus closes the frame.
        if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            dispose();
    }//GEN-LAST:event_but_CloseKeyPressed

    private void but_UpdateKeyReleased(java.awt.event.KeyEvent evt)//GEN-FIRST:event_but_UpdateKeyReleased
    {//GEN-HEADEREND:event_but_UpdateKeyReleased
    }//GEN-LAST:event_but_UpdateKeyReleased

    private void but_ClearAllKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_but_ClearAllKeyPressed
    {//GEN-HEADEREND:event_but_ClearAllKeyPressed
        // Enter on a focused button runs the same routine as a click, and ClearAll still asks for
        // confirmation first.
        if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            ClearAll();
    }//GEN-LAST:event_but_ClearAllKeyPressed

    private void but_DeleteKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_but_DeleteKeyPressed
    {//GEN-HEADEREND:event_but_DeleteKeyPressed
        // Enter on Delete also goes through the confirmation dialog in DeleteItem.
        if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            DeleteItem();
    }//GEN-LAST:event_but_DeleteKeyPressed

    private void but_CancelKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_but_CancelKeyPressed
    {//GEN-HEADEREND:event_but_CancelKeyPressed
        // Enter on Cancel leaves edit mode without changing the detail list.
        if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            ClearNewItemDetails();
    }//GEN-LAST:event_but_CancelKeyPressed

    private void but_UpdateKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_but_UpdateKeyPressed
    {//GEN-HEADEREND:event_but_UpdateKeyPressed
        // Enter pressed on the focused Save button saves; key releases do nothing.
        if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            UpdateItem();
    }//GEN-LAST:event_but_UpdateKeyPressed

    /**
     * Returns true only for text that is exactly ten characters after trimming, parses as
     * dd/MM/yyyy and formats back to the same text. Each failure shows an error box naming the bad
     * part and returns false.
     */
    private boolean isValidDate(String asDate)
    {
        StringBuffer sb = null;
        Integer liDay = null;
        Integer liMonth = null;
        Integer liYear = null;

        sb = new StringBuffer(asDate.trim());

        // Fixed positions: day at 0-1, month at 3-4, year at 6-9. Characters 2 and 5 are not
        // checked here and are left to the parser.
        if(sb.length() == 10)
        {
// *** Check the DAY ***
            try
            {
                // A non-numeric day fails here, before any date parsing; the month and year blocks
                // below follow the same pattern.
                liDay = new Integer(sb.substring(0,2));
            }
            catch(NumberFormatException nfe)
            {
                String lsError = "Day in Date is INVALID.\nIt should be in the format dd/mm/yyyy";
                Helper.msgBoxE(this, lsError, "Error");
                return false;
            }

// *** Check the MONTH ***
            try
            {
                liMonth = new Integer(sb.substring(3,5));
            }
            catch(NumberFormatException nfe)
            {
                String lsError = "Month in Date is INVALID.\nIt should be in the format dd/mm/yyyy";
                Helper.msgBoxE(this, lsError, "Error");
                return false;
            }

// *** Check the YEAR ***
            try
            {
                liYear = new Integer(sb.substring(6,10));
            }
            catch(NumberFormatException nfe)
            {
                String lsError = "Year in Date is INVALID.\nIt should be in the format dd/mm/yyyy";
                Helper.msgBoxE(this, lsError, "Error");
                return false;
            }

            SimpleDateFormat obj_Format = new SimpleDateFormat("dd/MM/yyyy");
            Date obj_Date = new Date();
            try
            {
                // The formatter parses leniently, so an out-of-range day rolls over into the next
                // month; the round trip below is what rejects such input.
                obj_Date = obj_Format.parse(asDate.trim());

                Calendar obj_Calendar = Calendar.getInstance();
                obj_Calendar.setTime(obj_Date);
                obj_Calendar.setLenient(false);
                
                Integer i = null;
                i = new Integer(obj_Calendar.get(Calendar.DAY_OF_MONTH )); // gets days (value from 1 to 31)
                i = new Integer(obj_Calendar.get(Calendar.MONTH)); // gets months (JAN is 0)
                i = new Integer(obj_Calendar.get(Calendar.YEAR)); // gets year


                // Round trip: day 31 of month 02 in a non-leap year parses to day 03 of month 03,
                // formats as 03/03/ plus the year, no longer equals the input and is rejected. An
                // in-range date formats back unchanged and passes.
                String lsDate = obj_Format.format(obj_Calendar.getTime());
                if(lsDate.compareTo(asDate.trim()) == 0)
                    return true;
                else
                {
                    String lsError = "Date is INVALID.\nIt should be in the format dd/mm/yyyy";
                    Helper.msgBoxE(this, lsError, "Error");
                    return false;
                }
            }
            catch(ParseException p)
            {
                String lsError = "Date is INVALID.\nIt should be in the format dd/mm/yyyy";
                Helper.msgBoxE(this, lsError, "Error");
                return false;
            }
        }
        else
        {
            // Any trimmed length other than ten lands here; for example a one-digit day or month
            // makes the text shorter than ten characters.
            String lsError = "Date is INVALID.\nIt should be in the format dd/mm/yyyy";
            Helper.msgBoxE(this, lsError, "Error");
            return false;
        }
    }

    /**
     * Looks up the chosen product by PLU and refuses service products. It then shows that
     * product's physical stock at the currently selected source and destination depots and moves
     * focus to the quantity field.
     */
    private void PLUChanged()
    {
        ProductTypeDB pt = null;
        StockDB stk = null;
        HashMap map = null;
        Integer i = null;

        map = new HashMap();
        map.put("plu", thisProductType.getPlu());

        this.mbLoadingDetails = true;
        try
        {
             // If the ProductTypeDB lookup fails, the method returns silently and the stock labels
             // keep their previous text.
             pt = new ProductTypeDB(map);
        }
        catch(DCException d)
        {
            return;
        }

        // first make sure this isn't a service type.
        if(Product.isService(pt.getProduct()))
        {
            // A service product is refused with a message; both labels are blanked and focus does
            // not move to the quantity field.
            this.mbLoadingDetails = true;
            Helper.msgBoxI(this, "Sorry this Item is of the wrong Product Class", "Can't Continue");
            lbl_CurrQtyFrom.setText("");
            lbl_CurrQtyTo.setText("");
            this.mbLoadingDetails = false;
            return;
        }


        // go get stock
        map = new HashMap();

        // The StockDB lookup key is built from the product's nsuk key, as a string, and the source
        // depot's code, as a Short.
        i = new Integer(pt.getInt("nsuk"));
        map.put("product_type", i.toString());
        Depot dep = (Depot)thisDepotFromCBM.getSelectedShadow();
        map.put("location", new Short(dep.getCod()));

        try
        {
            // If building StockDB or either getPhysicalStock call throws DCException, both labels
            // fall back to 0.00. Otherwise each quantity prints through Double.toString, so a
            // stock of 12 shows as 12.0.
            stk = new StockDB(map);
            dep = (Depot)this.thisDepotFromCBM.getSelectedShadow();
            lbl_CurrQtyFrom.setText(new Double(StockDB.getPhysicalStock(pt.getInt("nsuk"), dep.getCod())).toString());
            // The destination figure uses the To combo's depot with the same product key.
            dep = (Depot)this.thisDepotToCBM.getSelectedShadow();
            lbl_CurrQtyTo.setText(new Double(StockDB.getPhysicalStock(pt.getInt("nsuk"), dep.getCod())).toString());
        }
        catch(DCException d)
        {
            lbl_CurrQtyFrom.setText("0.00");
            lbl_CurrQtyTo.setText("0.00");
        }

        // Focus goes to the quantity field only when both stock figures have been shown, including
        // the 0.00 fallback.
        this.txt_QtyChange.requestFocus();

        this.mbLoadingDetails = false;
        pt = null;
        map = null;
        stk = null;
        i = null;
    }

    /**
     * A click first previews the live table, date and note, then processes. The wait cursor covers
     * ProcessPage and is restored once it returns.
     */
    private void but_ProcessAllActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_but_ProcessAllActionPerformed
    {//GEN-HEADEREND:event_but_ProcessAllActionPerformed
        // show the transfer before processing it
        printPreview();
        
        
        // Process.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        ProcessPage();
        setCursor(Cursor.getDefaultCursor());
    }//GEN-LAST:event_but_ProcessAllActionPerformed

    /**
     * Previews the current picker date, note text and live table model, unlike the toolbar button,
     * which previews the snapshot.
     */
    private void printPreview()
    {
        printPreview(this.datePicker.getDate(), this.beanNote2.getDescription(), dtm);
    }
    
    /**
     * Passes the date and note under the keys date and note to the report package's StockTransfer
     * class, a different class from the one in this package, with the given model as its rows.
     */
    private void printPreview(Date date, String note, DefaultTableModel model)
    {
        HashMap map = new HashMap();
        map.put("date", date);
        map.put("note", note);
        
        ie.galrirel.report.StockTransfer report = new ie.galrirel.report.StockTransfer();
        report.setMap(map);
        report.setTableModel(model);
        report.previewPDF();
    }
    
    private void but_ProcessAllKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_but_ProcessAllKeyPressed
    {//GEN-HEADEREND:event_but_ProcessAllKeyPressed
        // Enter processes the page from the keyboard, and this path shows no preview first.
        if(evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            ProcessPage();
            setCursor(Cursor.getDefaultCursor());
        }
    }//GEN-LAST:event_but_ProcessAllKeyPressed

    /**
     * Asks before wiping the whole page. Only Yes reaches ClearDetails; No, closing the dialog or
     * any other result leaves everything as it is.
     */
    private void ClearAll()
    {
        // *** Ask First. ***
        int result = JOptionPane.showConfirmDialog(null,
                "Are you sure you wish to clear all Details.",
                "Confirm Clear All",
                JOptionPane.YES_NO_OPTION);

        switch(result)
        {  case JOptionPane.YES_OPTION:
                    ClearDetails();
                    break;

           case JOptionPane.NO_OPTION :
           case JOptionPane.CANCEL_OPTION :
           case JOptionPane.CLOSED_OPTION :
           default :
                    break;
        }
    }

    private void but_ClearAllActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_but_ClearAllActionPerformed
    {//GEN-HEADEREND:event_but_ClearAllActionPerformed
        ClearAll();
    }//GEN-LAST:event_but_ClearAllActionPerformed

    /**
     * After confirmation, removes the row loaded by LoadItem from the detail list. It then returns
     * the form to add mode and rebuilds the table, so the rows below move up and still match their
     * list indexes.
     */
    private void DeleteItem()
    {
        // *** Ask First. ***
        int result = JOptionPane.showConfirmDialog(null,
                "Are you sure you wish to Delete this Item?",
                "Confirm Deletion",
                JOptionPane.YES_NO_OPTION);

        switch(result)
        {  case JOptionPane.YES_OPTION:
                    mobj_StkTrans.StockTransWebDetailList().remove(mi_RowIndex);
                    ClearNewItemDetails();
                    DisplayTableDetails();
                    break;

           case JOptionPane.NO_OPTION :
           case JOptionPane.CANCEL_OPTION :
           case JOptionPane.CLOSED_OPTION :
           default :
                    break;
        }
    }

    private void but_DeleteActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_but_DeleteActionPerformed
    {//GEN-HEADEREND:event_but_DeleteActionPerformed
        DeleteItem();
    }//GEN-LAST:event_but_DeleteActionPerformed

    /**
     * Checks before adding. With no product chosen it throws an ApplicationException instead of
     * showing a message box; with a PLU but blank quantity it shows an error. Text that is only
     * whitespace counts as blank.
     */
    private void AddToList()
    {
        if (this.thisProductType == null) 
        {
            throw new ApplicationException("Please enter a plu first!");
        }        
        String ls_PLU = thisProductType.getPlu();
        
        String ls_Qty = txt_QtyChange.getText();

        if(!ls_PLU.trim().isEmpty() && !ls_Qty.trim().isEmpty())
            AddToListClick();
        else
        {
            String lsError = "Not enough information to add item to list.";
            Helper.msgBoxE(this, lsError, "Error");

            // With a PLU present the missing piece is the quantity, so focus goes there.
            if(!ls_PLU.trim().isEmpty())
                txt_QtyChange.requestFocus();
        }
    }

    private void but_AddToListActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_but_AddToListActionPerformed
    {//GEN-HEADEREND:event_but_AddToListActionPerformed
        // A click and Enter both go through AddToList, so both are checked the same way.
        AddToList();
    }//GEN-LAST:event_but_AddToListActionPerformed

    private void but_AddToListKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_but_AddToListKeyPressed
    {//GEN-HEADEREND:event_but_AddToListKeyPressed
        if(evt.getKeyCode() == KeyEvent.VK_ENTER)
            AddToList();
    }//GEN-LAST:event_but_AddToListKeyPressed

    private void but_CancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_but_CancelActionPerformed
    {//GEN-HEADEREND:event_but_CancelActionPerformed
        // Cancel drops the form's edits and returns to add mode; the loaded row keeps its stored
        // values.
        ClearNewItemDetails();
    }//GEN-LAST:event_but_CancelActionPerformed

    /**
     * Writes the form back into the detail row at mi_RowIndex. It checks that the quantity parses
     * as a number, runs serial selection again for serial-tracked products, then overwrites the
     * PLU, quantity and both depots on the same detail object.
     */
    private void UpdateItem()
    {
        // With no product chosen, this shows a message and returns, leaving the form in edit mode.
        if (this.thisProductType == null)
        {
            Helper.msgBoxE(this, "Please enter a plu first!", "Error");
            return;
        }
        String ls_PLU = thisProductType.getPlu();
        String ls_Qty = txt_QtyChange.getText();
        Double dblQty = null;
        Double dblQtyBefore = null;

        // Check the Qty Value is valid.
        try
        {
            // Any text that Double accepts passes, e.g. 2.5 or -3; blank text fails with the same
            // error.
            dblQty = new Double(ls_Qty);
        }
        catch(NumberFormatException nfe)
        {
            String lsError = "Operation Cancelled...\nThe Value in 'Qty Change' field is not valid.";
            Helper.msgBoxE(this, lsError, "Error");
            return;
        }

        // Get the item and update it in the arraylist.
        StkTransWebDetail stwd = (StkTransWebDetail) mobj_StkTrans.StockTransWebDetailList().get(mi_RowIndex);
        try
        {
            // The product is looked up again from the search bean. A DCException here or in the
            // serial branch is reported and the row keeps its old values, but the table is still
            // rebuilt and the form returns to add mode.
            Product myProduct = Product.findbyPK(beanProductType.getProductType().getProduct());
            List list = null;
            
            if (myProduct.isSerialTracked())
            {
                //same as add function
                Integer intQty = null;
                try
                {
                    // Serial-tracked quantities must be whole numbers: 3 passes, while 2.5 passes
                    // the Double check above but fails here.
                    intQty = new Integer(ls_Qty);
                }
                catch(NumberFormatException nfe)
                {
                    String lsError = "Operation Cancelled...\nThe Value in 'Qty Change' field is not valid.";
                    Helper.msgBoxE(this, lsError, "Error");
                    return;
                }

                //get selected serials

                boolean changedDepotFrom = ((short)stwd.getDepotFrom()) != ((Depot)this.thisDepotFromCBM.getSelectedShadow()).getCod();

                // if depot from has changed, then we want to force the user to select a new list of serials.                
                if (changedDepotFrom)
                {
                    // The cast to short compares the row's stored source code with the combo's
                    // code; for example, a stored 2 against a selected 5 counts as changed and
                    // starts the dialog with an empty list.
                    list = new ArrayList();
                }
                else
                {
                    list = stwd.getSerials();
                }
                
                
                // The dialog works on the list passed in, and that same list is what setSerials
                // stores once the dialog returns RET_OK.
                DlgSerialSelectionByLocation dlg = new DlgSerialSelectionByLocation((Depot)this.thisDepotFromCBM.getSelectedShadow(), intQty, list, this.beanProductType.getProductType());
                dlg.showMe();
                // Any status but RET_OK abandons the update. The row keeps its earlier values and the
                // form stays in edit mode, because this return skips DisplayTableDetails and
                // ClearNewItemDetails.
                if (dlg.getReturnStatus() != DlgSerialSelectionByLocation.RET_OK)
                {
                    //dont save
                    return;
                }
                                
                //save serials
                stwd.setSerials(list);
            }
            
            // Depot codes and display texts come from the combos as they are now, so an edit can
            // also move a row to other depots.
            stwd.setProductTypePLU(ls_PLU);
            stwd.setQtyChange(dblQty);
            stwd.setDepotFrom(((Depot)this.thisDepotFromCBM.getSelectedShadow()).getCod());
            stwd.setDepotFromDescr(cbo_DepotFrom.getSelectedItem().toString());
            stwd.setDepotTo(((Depot)this.thisDepotToCBM.getSelectedShadow()).getCod());
            stwd.setDepotToDescr(cbo_DepotTo.getSelectedItem().toString());

            // Puts back the same object fetched above at the same index, so list order and table
            // row order are kept.
            mobj_StkTrans.StockTransWebDetailList().set(mi_RowIndex, stwd);
        }
        catch(DCException d)
        {
            String lsError="";
            // NO_ROWS_RETURNED_ERROR gets a message about the PLU; any other DCException shows its
            // class, method and description.
            if(d.getErrorNumber() == DCSError.NO_ROWS_RETURNED_ERROR.errorNumber())
                lsError = "Operation Cancelled...\nNo Product Type Found matching the\ninputted PLU";
            else
                lsError = "Error Occured in...\nClass  : "+d.getClassName()+
                        "\nMethod : "+d.getMethod()+
                        "\nDescription :\n"+d.getDescription();
            Helper.msgBoxE(this, lsError, "Error");
        }

        stwd = null;
        dblQty = null;
        dblQtyBefore = null;

        // Rebuilding refreshes the table and the snapshot before the entry area is cleared and the
        // form leaves edit mode.
        DisplayTableDetails();
        ClearNewItemDetails();
    }

    private void but_UpdateActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_but_UpdateActionPerformed
    {//GEN-HEADEREND:event_but_UpdateActionPerformed
        UpdateItem();
    }//GEN-LAST:event_but_UpdateActionPerformed

    private void tbl_StkTransMouseClicked(java.awt.event.MouseEvent evt)//GEN-FIRST:event_tbl_StkTransMouseClicked
    {//GEN-HEADEREND:event_tbl_StkTransMouseClicked
        // The row comes from the table's current selection, so a right click does nothing when no
        // row is selected. Only BUTTON3 opens the edit prompt.
        int rowindex = evt.getY();
        rowindex = tbl_StkTrans.getSelectedRow();

        if(evt.getButton() == MouseEvent.BUTTON3 && rowindex >= 0)
        {
            // *** Ask First. ***
            int result = JOptionPane.showConfirmDialog(null,
                    "Do you wish to Edit this Line Item.",
                    "Confirm Editing",
                    JOptionPane.YES_NO_OPTION);

            if(result == JOptionPane.YES_OPTION)
                LoadItem(rowindex);
        }
    }//GEN-LAST:event_tbl_StkTransMouseClicked

    private void beanNote2PropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_beanNote2PropertyChange
    {//GEN-HEADEREND:event_beanNote2PropertyChange
    }//GEN-LAST:event_beanNote2PropertyChange

    private void btnPrintPreviewActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_btnPrintPreviewActionPerformed
    {//GEN-HEADEREND:event_btnPrintPreviewActionPerformed
        // Previews the last snapshot, which is the processed page after a successful run, because
        // ClearDetails snapshots before clearing.
        printPreview(backupDate, backupNote, backupdtm);
    }//GEN-LAST:event_btnPrintPreviewActionPerformed

    private void tbl_StkTransPropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_tbl_StkTransPropertyChange
    {//GEN-HEADEREND:event_tbl_StkTransPropertyChange
        backupDetailsForPrintPreview();  //ensure print preview on same data as that processed
    }//GEN-LAST:event_tbl_StkTransPropertyChange

    /**
     * Copies the detail at rowindex into the form and shows Save, Cancel and Delete in place of
     * Add. The table row index is used directly as the list index, which holds because
     * DisplayTableDetails writes rows in list order.
     */
    private void LoadItem(int rowindex)
    {
        this.mi_RowIndex = rowindex;

        StkTransWebDetail stwd = (StkTransWebDetail)mobj_StkTrans.StockTransWebDetailList().get(mi_RowIndex);
        // The product is fetched again by the row's PLU and placed in the search bean, so
        // thisProductType matches the row being edited.
        this.thisProductType = ProductType.findbyPlu(stwd.getProductTypePLU());
        this.beanProductType.setProductType(this.thisProductType);
        Double dbl = null;

        dbl = new Double(stwd.getQtyChange());

        // Whole quantities show without decimals. For 5.0, intValue is 5, a Double made from "5"
        // equals 5.0, so the field shows 5. For 2.5, intValue is 2, 2.0 differs, so the field
        // shows 2.5.
        if(new Double(""+dbl.intValue()).compareTo(dbl) == 0)
            txt_QtyChange.setText(dbl.intValue()+"");
        else
            txt_QtyChange.setText(dbl.toString());

        // The rows store depot codes as numbers, which are cast to short for findbyPK and then
        // selected in each combo.
        this.thisDepotFromCBM.setSelectedViaShadow(Depot.findbyPK((short) stwd.getDepotFrom()));
        this.thisDepotToCBM.setSelectedViaShadow(Depot.findbyPK((short) stwd.getDepotTo()));

        stwd = null;

        but_AddToList.setVisible(false);
        but_Update.setVisible(true);
        but_Cancel.setVisible(true);
        but_Delete.setVisible(true);
    }

    private void ProcessPage()
    {
        // An empty list is refused with a message before anything is written.
        if(mobj_StkTrans.StockTransWebDetailList().size() > 0)
        {
            try
            {
                String aNote = beanNote2.getDescription();
                // An empty note creates no note record; any other text is saved through
                // NoteDB.CreateNote and its result is set on the transfer.
                if (!aNote.isEmpty())
                {
                    this.mobj_StkTrans.setNote(NoteDB.CreateNote(aNote));
                }
                // The transfer takes the date chosen in the picker.
                if (datePicker.getDate() != null)
                    mobj_StkTrans.setDateReceived(format.format(datePicker.getDate()));
                
                // On success the page is cleared, which also snapshots the processed rows for the
                // toolbar preview. On a false result the list stays as it is.
                if(mobj_StkTrans.UpdateComplete())
                {
                    Helper.msgBoxE(this, "Stock Adjustment Complete.", "Complete");
                    ClearDetails();
                }
                else
                {
                    Helper.msgBoxE(this, "Stock Adjustment Failed.", "Error");
                }
            }
            catch(DCException d)
            {
                // The DCException message reports where the error arose; the list and form are
                // kept.
                String lsError = "Error Occured in...\nClass  : "+d.getClassName()+
                        "\nMethod : "+d.getMethod()+
                        "\nDescription :\n"+d.getDescription();
                Helper.msgBoxE(this, lsError, "Error");
            }
            // Processing is disabled after every attempt, whatever the result. It comes back only
            // when DisplayTableDetails next runs with rows, for example after an add or an edit.
            this.but_ProcessAll.setEnabled(false);
        }
        else
        {
            String lsError = "Operation Canelled...\nNo Items in Stock Adjustment list.";
            Helper.msgBoxE(this, lsError, "Error");
        }
    }

    /**
     * Resets only the item entry area and returns to add mode; the detail list, table, date and
     * note are kept.
     */
    private void ClearNewItemDetails()
    {
        mi_RowIndex = -1;
        thisProductType = null;
        // Clears the product in the search bean as well as in thisProductType, so the next product
        // typed starts fresh.
        this.beanProductType.setProductType(thisProductType);
        txt_QtyChange.setText("");
        lbl_CurrQtyFrom.setText("");
        lbl_CurrQtyTo.setText("");

        but_AddToList.setVisible(true);
        but_Update.setVisible(false);
        but_Cancel.setVisible(false);
        but_Delete.setVisible(false);

        // Focus returns to the product search, ready for the next item.
        beanProductType.requestFocus();
    }

    /**
     * Wipes the page for a new transfer: table, note, date back to today, detail list, reference 0
     * and the entry area.
     */
    private void ClearDetails()
    {  
        // The snapshot is taken first, while the table still holds the rows, so the toolbar
        // preview still shows the page being cleared.
        backupDetailsForPrintPreview();
        
        
        initDisplayTable();
        beanNote2.setDescription("");
        // Today's date is set again through format, with the same RuntimeException on a
        // ParseException as at startup.
        mobj_StkTrans.setDateReceived(DCSUtils.getDate());
        try
        {
            this.datePicker.setDate(format.parse(mobj_StkTrans.getDateReceived()));
        }
        catch(ParseException parse)
        {
            throw new RuntimeException(parse);
        }
        // Empties the list that the table is built from, keeping it in step with the table emptied
        // above.
        mobj_StkTrans.clearList();
        mobj_StkTrans.setReference(0);
        this.ClearNewItemDetails();
    }

    /**
     * Copies the live table, picker date and note into the backup fields. The Date is copied by
     * its time value, so later picker changes do not alter the snapshot.
     */
    private void backupDetailsForPrintPreview()
    {
        backupTableModel();
        backupDate = new Date(datePicker.getDate().getTime());
        backupNote = new String(this.beanNote2.getDescription());
    }
    
    private void backupTableModel()
    {
        // Copying the outer vector keeps the snapshot's rows when dtm is later emptied with
        // setNumRows and refilled with addRow.
        Vector dataVector = new Vector(dtm.getDataVector());
        backupdtm = new DefaultTableModel(dataVector, getColumnVectorFromTableModel(tbl_StkTrans)); 
    }
    
    private Vector getColumnVectorFromTableModel(JTable table)
    {
        // Header values are collected in the table's column model order and become the snapshot
        // model's column names.
        Enumeration<TableColumn> en = table.getColumnModel().getColumns();
        Vector columns = new Vector();
        while (en.hasMoreElements())
        {
            columns.add(en.nextElement().getHeaderValue());
        }
        return columns;
    }
    
    /**
     * Builds a new detail row from the form and appends it to the list. The quantity must parse as
     * a Double, and for a serial-tracked product as an Integer too, with serials chosen at the
     * source depot.
     */
    private void AddToListClick()
    {
        String ls_PLU = thisProductType.getPlu();
        
        String ls_Qty = txt_QtyChange.getText();
        Double dblQty = null;

        // Check the Qty Value is valid.
        try
        {
            // A quantity that does not parse stops here with a message, before any row is built.
            dblQty = new Double(ls_Qty);
        }
        catch(NumberFormatException nfe)
        {
            String lsError = "Operation Cancelled...\nThe Value in 'Qty Change' field is not valid.";
            Helper.msgBoxE(this, lsError, "Error");
            return;
        }

        // Get the item and add it to the ArrayList.
        StkTransWebDetail stwd = new StkTransWebDetail();
        try
        {
            // The row is filled before the product lookup but reaches the list only at the add
            // below, so a DCException or a dialog cancel leaves the list unchanged.
            stwd.setProductTypePLU(ls_PLU);
            stwd.setQtyChange(dblQty);
            stwd.setDepotFrom(((Depot)this.thisDepotFromCBM.getSelectedShadow()).getCod());
            stwd.setDepotFromDescr(cbo_DepotFrom.getSelectedItem().toString());
            stwd.setDepotTo(((Depot)this.thisDepotToCBM.getSelectedShadow()).getCod());
            stwd.setDepotToDescr(cbo_DepotTo.getSelectedItem().toString());

            Product myProduct = Product.findbyPK(beanProductType.getProductType().getProduct());
            if (myProduct.isSerialTracked())
            {
                Integer intQty = null;
                try
                {
                    intQty = new Integer(ls_Qty);
                }
                catch(NumberFormatException nfe)
                {
                    String lsError = "Operation Cancelled...\nThe Value in 'Qty Change' field is not valid.";
                    Helper.msgBoxE(this, lsError, "Error");
                    return;
                }
                
                //get selected serials
                ArrayList list = new ArrayList();
                // The dialog fills a fresh list for the source depot and the requested count; on
                // RET_OK that list becomes the row's serials.
                DlgSerialSelectionByLocation dlg = new DlgSerialSelectionByLocation((Depot)this.thisDepotFromCBM.getSelectedShadow(),
                        intQty, list, this.beanProductType.getProductType());
                
                dlg.showMe();
                // A status other than RET_OK adds nothing and leaves the PLU and quantity in the form.
                if (dlg.getReturnStatus() != DlgSerialSelectionByLocation.RET_OK)
                {
                    //dont save
                    return;
                }
                
                //save serials
                stwd.setSerials(list);                
            }            
            
            mobj_StkTrans.StockTransWebDetailList().add(stwd);
        }
        catch(DCException d)
        {
            String lsError="";
            // The messages match UpdateItem's: a PLU message for no rows, otherwise the class,
            // method and description of the error.
            if(d.getErrorNumber() == DCSError.NO_ROWS_RETURNED_ERROR.errorNumber())
                lsError = "Operation Cancelled...\nNo Product Type Found matching the\ninputted PLU";
            else
                lsError = "Error Occured in...\nClass  : "+d.getClassName()+
                        "\nMethod : "+d.getMethod()+
                        "\nDescription :\n"+d.getDescription();
            Helper.msgBoxE(this, lsError, "Error");
        }

        stwd = null;
        dblQty = null;

        // Even after a reported DCException the table is rebuilt and the entry area cleared, so
        // the user enters the product again.
        DisplayTableDetails();

        thisProductType = null;
        this.beanProductType.setProductType(thisProductType);

        txt_QtyChange.setText("");
        // The stock labels reset to 0.00 here, while ClearNewItemDetails blanks them; the form
        // stays in add mode either way.
        lbl_CurrQtyFrom.setText("0.00");
        lbl_CurrQtyTo.setText("0.00");
    }

    /**
     * Rebuilds every row from the detail list in list order and reapplies column widths and the
     * quantity renderer. It then enables processing only when rows exist and takes the preview
     * snapshot again.
     */
    private void DisplayTableDetails()
    {
        dtm.setNumRows(0);

        Iterator it = mobj_StkTrans.StockTransWebDetailList().iterator();
        StkTransWebDetail stwd = null;
        Double dbl = null;
        BigDecimal qtyChange = null;
        while(it.hasNext())
        {
            stwd = (StkTransWebDetail)it.next();

            // The quantity is rounded half up to two places for display only; 7.126 shows as 7.13,
            // while the detail keeps its full value.
            dbl = new Double(stwd.getQtyChange());
            qtyChange = new BigDecimal(dbl.doubleValue());
            qtyChange = qtyChange.setScale(2, BigDecimal.ROUND_HALF_UP);

            dtm.addRow(new Object[]
                {
                    stwd.getProductTypePLU(),
                    stwd.getProductTypeDescription(),
                    stwd.getDepotFromDescr(),
                    stwd.getDepotToDescr(),
                    new Double(qtyChange.doubleValue())
                });
        }

        // Update the width and alignment of the columns in the table model
        //----------------------------------------------------------------
        tbl_StkTrans.setModel(dtm);

        // The widths and renderer are reapplied because the model was just set on the table again.
        TableColumn column = null;
        CellAlignment alignment = new CellAlignment();

        // Plu
        column = tbl_StkTrans.getColumnModel().getColumn(0);
        column.setPreferredWidth(75);

        // Description
        column = tbl_StkTrans.getColumnModel().getColumn(1);
        column.setPreferredWidth(300);

        // Qty Change
        column = tbl_StkTrans.getColumnModel().getColumn(4);
        // Unlike columnAlignStockTransfer, this caps Qty Change at 90 pixels wide and gives it a
        // CellAlignment renderer.
        column.setPreferredWidth(90);
        column.setMaxWidth(90);
        column.setCellRenderer(alignment);

        column = null;
        stwd = null;

        // Enabling follows the table's row count, which equals the list size after the rebuild
        // above.
        if(tbl_StkTrans.getRowCount() > 0)
            but_ProcessAll.setEnabled(true);
        else
            but_ProcessAll.setEnabled(false);
        
        backupDetailsForPrintPreview();  //ensure print preview on same data as that processed
    }

    private ie.galrirel.beans.beanDatePicker datePicker;
    private javax.swing.JButton btnPrintPreview;
    private javax.swing.JButton but_AddToList;
    private javax.swing.JButton but_Cancel;
    private javax.swing.JButton but_ClearAll;
    private javax.swing.JButton but_Close;
    private javax.swing.JButton but_Delete;
    private javax.swing.ButtonGroup but_Options;
    private javax.swing.JButton but_ProcessAll;
    private javax.swing.JButton but_Update;
    private javax.swing.JComboBox cbo_DepotFrom;
    private javax.swing.JComboBox cbo_DepotTo;
    /**
     * Note text for the transfer; ProcessPage and printPreview read it directly, and the snapshot
     * copies it into backupNote.
     */
    private ie.galrirel.beans.beanDescription beanNote2;
    /**
     * Product search bean; its ProductType property change feeds thisProductType and the stock
     * lookup.
     */
    private ie.galrirel.beans.beanProductTypeSearch beanProductType;
    private ie.galrirel.beans.beanDescription beanProductTypeDescription;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JScrollPane jScrollPane11;
    private javax.swing.JToolBar jToolBar1;
    private javax.swing.JLabel lblNote;
    private javax.swing.JLabel lbl_CurrQtyFrom;
    private javax.swing.JLabel lbl_CurrQtyLabelTo;
    private javax.swing.JLabel lbl_CurrQtyLableFrom;
    private javax.swing.JLabel lbl_CurrQtyTo;
    private javax.swing.JLabel lbl_Date1;
    private javax.swing.JLabel lbl_Depot;
    private javax.swing.JLabel lbl_Depot1;
    private javax.swing.JLabel lbl_PLU1;
    private javax.swing.JLabel lbl_QtyChange;
    private javax.swing.JPanel pnlControls;
    private javax.swing.JPanel pnlDetails;
    private javax.swing.JPanel pnlProduct;
    /**
     * Table of detail rows; its row indexes double as detail list indexes for LoadItem.
     */
    private javax.swing.JTable tbl_StkTrans;
    private javax.swing.JTextField txt_QtyChange;

}
