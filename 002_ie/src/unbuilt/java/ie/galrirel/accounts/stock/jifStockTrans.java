/*
 * Runs a data-entry screen that collects stock transfer lines between two depots and then posts
 * them as one batch. Picking a product in the search bean looks it up and shows its physical stock
 * at the chosen source and destination depots. Each added line becomes an StkTransWebDetail in the
 * list held by mobj_StkTrans, and DisplayTableDetails rebuilds the table from that list, so table
 * row N is always list entry N. A right-click loads a row into the details panel and records its
 * index in mi_RowIndex, which Save and Delete then use. Process validates the date and hands the
 * whole list to UpdateComplete.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDatePicker;
import ie.galrirel.common.DCSError;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSUtils;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Internal frame holding one transfer batch at a time; newIFrame returns an existing instance when
 * reuseFrame finds one, otherwise it builds a new one.
 */
public class jifStockTrans
    extends DCSInternalFrame {

  /**
   * Key returned by getStringKey and passed to reuseFrame, so newIFrame finds an already open copy
   * of this screen by this value.
   */
  private static final String PAGENAME = "ie.galrirel.accounts.stock.jifStockTrans";

  /**
   * The table's own DefaultTableModel, captured in initDisplayTable; DisplayTableDetails and
   * ClearDetails depend on it, so it must be set before either runs.
   */
  protected DefaultTableModel dtm;

  /**
   * Index into the detail list of the line loaded by LoadItem; ClearNewItemDetails sets it to -1,
   * and UpdateItem and DeleteItem use it directly as a list index.
   */
  private int mi_RowIndex;

  /**
   * Holds the operator, date, reference and the ordered list of transfer lines; the table is only
   * a view rebuilt from this list.
   */
  public StockTransfer mobj_StkTrans;

  /**
   * Set true while initStockTransfer or PLUChanged is filling the fields and false once they
   * finish normally.
   */
  public boolean mbLoadingDetails = true;

  /**
   * Separate models from two Depot.getCBM calls, so the source and destination combos keep
   * independent selections.
   */
  private DCSComboBoxModel thisDepotFromCBM;
  private DCSComboBoxModel thisDepotToCBM;

  /**
   * Product currently chosen in the search bean; null means no product, which AddToList and
   * UpdateItem check before doing anything.
   */
  private ProductType thisProductType;

  /**
   * Search bean for the product code; its "ProductType" property change drives PLUChanged.
   */
  private beanProductTypeSearch beanProductType;
  /**
   * Display-only bean attached to beanProductType in the constructor, so it shows the description
   * of whatever the search bean holds.
   */
  private beanDescription beanProductTypeDescription;

  private javax.swing.JButton but_AddToList;
  private javax.swing.JButton but_Cancel;
  private javax.swing.JButton but_ClearAll;
  private javax.swing.JButton but_Close;
  private javax.swing.JButton but_DatePick;
  private javax.swing.JButton but_Delete;
  private javax.swing.ButtonGroup but_Options;
  private javax.swing.JButton but_ProcessAll;
  private javax.swing.JButton but_Update;
  private javax.swing.JComboBox cbo_DepotFrom;
  private javax.swing.JComboBox cbo_DepotTo;
  private javax.swing.JPanel jPanel1;
  private javax.swing.JPanel jPanel11;
  private javax.swing.JPanel jPanel6;
  private javax.swing.JScrollPane jScrollPane11;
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
  private javax.swing.JTable tbl_StkTrans;
  private javax.swing.JTextField txt_Date;
  private javax.swing.JTextField txt_QtyChange;

/**
 * Private so screens come from newIFrame; initComponents must run first because attachTo and
 * initStockTransfer use the beans, buttons and table it creates.
 */
private jifStockTrans() {
    this.initComponents();
    // bind bean for display
    beanProductTypeDescription.attachTo(beanProductType);
    initStockTransfer();
  }

  /**
   * Returns a new instance of this class.
   * For use by the Menu system to ensure only one
   * copy of this class can ever be loaded into memory.
   */
  public static jifStockTrans newIFrame() {
    // reuseFrame looks up an open frame by PAGENAME; a null result means none exists, so a new one
    // is built.
    jifStockTrans ifrm = (jifStockTrans) reuseFrame(PAGENAME);
    if (ifrm == null) {
      return new jifStockTrans();
    }
    else {
      return ifrm;
    }
  }

  /**
   * This method returns the key identifying this screen.
   * @return key
   */
  public String getStringKey() {
    return PAGENAME;
  }

  /**
   * This method returns the short name of the menu item activating this screen.
   * @return String menuName
   */
  public String getMenuName() {
    return "Stock Transfer";
  }

  /**
   * Starts a fresh, empty batch: new StockTransfer, both depots preset to the logged-in depot,
   * today's date and the logged-in operator, with Process disabled until a line exists.
   */
  private void initStockTransfer() {
    mobj_StkTrans = new StockTransfer();
    mbLoadingDetails = true;
    but_ProcessAll.setEnabled(false);

    thisDepotFromCBM = Depot.getCBM();
    thisDepotToCBM = Depot.getCBM();

    this.cbo_DepotFrom.setModel(thisDepotFromCBM);
    this.cbo_DepotTo.setModel(thisDepotToCBM);

    // Both combos start on the same depot, so the user must change at least one of them before the
    // lines mean a move between two places.
    thisDepotFromCBM.setSelectedViaShadow(Depot.findbyPK(new Short( (short) SystemInfo.DEPOT_LOGGED_IN)));
    thisDepotToCBM.setSelectedViaShadow(Depot.findbyPK(new Short( (short) SystemInfo.DEPOT_LOGGED_IN)));

    mobj_StkTrans.setOperator(SystemInfo.OPERATOR_LOGGED_IN);
    // The field text is copied back from the object, so the field and the transfer start with the
    // same date string.
    mobj_StkTrans.setDateReceived(DCSUtils.getDate());
    txt_Date.setText(mobj_StkTrans.getDateReceived());

    initDisplayTable();

    // Only Add shows at first; Save, Cancel and Delete appear once LoadItem puts a line into edit
    // mode.
    but_Update.setVisible(false);
    but_Cancel.setVisible(false);
    but_Delete.setVisible(false);
    mbLoadingDetails = false;
  }

  /**
   * Empties the table without touching the detail list; callers that also want the list emptied
   * must clear it themselves, as ClearDetails does.
   */
  private void initDisplayTable() {
    dtm = (DefaultTableModel) tbl_StkTrans.getModel();
    dtm.setNumRows(0);
    columnAlignStockTransfer();
  }

  /**
   * Column indexes follow the model's header order: 0 is PLU, 1 is Description and 4 is Qty
   * Change.
   */
  private void columnAlignStockTransfer() {
    TableColumn column = null;

    column = tbl_StkTrans.getColumnModel().getColumn(0);
    column.setPreferredWidth(75);
    column.setMinWidth(75);
    column = tbl_StkTrans.getColumnModel().getColumn(1);
    column.setPreferredWidth(300);
    column = tbl_StkTrans.getColumnModel().getColumn(4);
    column.setPreferredWidth(90);
    column.setMinWidth(90);

    column = null;
  }

  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {//GEN-BEGIN:initComponents
    this.but_Options = new javax.swing.ButtonGroup();
    this.jPanel11 = new javax.swing.JPanel();
    this.lbl_Date1 = new javax.swing.JLabel();
    this.txt_Date = new javax.swing.JTextField();
    this.but_DatePick = new javax.swing.JButton();
    this.lbl_Depot = new javax.swing.JLabel();
    this.cbo_DepotFrom = new javax.swing.JComboBox();
    this.lbl_Depot1 = new javax.swing.JLabel();
    this.cbo_DepotTo = new javax.swing.JComboBox();
    this.pnlDetails = new javax.swing.JPanel();
    this.pnlProduct = new javax.swing.JPanel();
    this.lbl_CurrQtyLableFrom = new javax.swing.JLabel();
    this.lbl_CurrQtyFrom = new javax.swing.JLabel();
    this.lbl_CurrQtyLabelTo = new javax.swing.JLabel();
    this.lbl_CurrQtyTo = new javax.swing.JLabel();
    this.lbl_QtyChange = new javax.swing.JLabel();
    this.txt_QtyChange = new javax.swing.JTextField();
    this.lbl_PLU1 = new javax.swing.JLabel();
    this.beanProductType = new beanProductTypeSearch();
    this.beanProductTypeDescription = new beanDescription();
    this.pnlControls = new javax.swing.JPanel();
    this.but_Update = new javax.swing.JButton();
    this.but_Delete = new javax.swing.JButton();
    this.but_Cancel = new javax.swing.JButton();
    this.but_AddToList = new javax.swing.JButton();
    this.jPanel1 = new javax.swing.JPanel();
    this.jScrollPane11 = new javax.swing.JScrollPane();
    this.tbl_StkTrans = new javax.swing.JTable();
    this.jPanel6 = new javax.swing.JPanel();
    this.but_ClearAll = new javax.swing.JButton();
    this.but_ProcessAll = new javax.swing.JButton();
    this.but_Close = new javax.swing.JButton();

    getContentPane().setLayout(new java.awt.GridBagLayout());

    setClosable(true);
    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    setTitle("Stock Transfer (Data Entry)");
    setPreferredSize(new java.awt.Dimension(782, 519));
    jPanel11.setLayout(new java.awt.GridBagLayout());

    jPanel11.setMinimumSize(new java.awt.Dimension(610, 70));
    jPanel11.setPreferredSize(new java.awt.Dimension(610, 70));
    lbl_Date1.setFont(new java.awt.Font("Dialog", 0, 11));
    lbl_Date1.setText("Date : ");
    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel11.add(lbl_Date1, gridBagConstraints);

    txt_Date.setBackground(new java.awt.Color(255, 255, 204));
    // Not editable, so the text changes only through the date picker or code; the focus-lost check
    // below still validates whatever the field holds.
    txt_Date.setEditable(false);
    txt_Date.setFont(new java.awt.Font("Dialog", 0, 11));
    txt_Date.setToolTipText("Adjustment Date");
    txt_Date.setMinimumSize(new java.awt.Dimension(80, 20));
    txt_Date.setPreferredSize(new java.awt.Dimension(80, 20));
    txt_Date.addFocusListener(new java.awt.event.FocusAdapter() {
      public void focusLost(java.awt.event.FocusEvent evt) {
        txt_DateFocusLost(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 5;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel11.add(txt_Date, gridBagConstraints);

    but_DatePick.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/navigation/Down16.gif")));
    but_DatePick.setToolTipText("Date Picker");
    but_DatePick.setAlignmentY(0.0F);
    but_DatePick.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(1, 1, 1, 1)));
    but_DatePick.setMargin(new java.awt.Insets(0, 0, 0, 0));
    but_DatePick.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(java.awt.event.MouseEvent evt) {
        but_DatePickMousePressed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.ipadx = -1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel11.add(but_DatePick, gridBagConstraints);

    lbl_Depot.setFont(new java.awt.Font("Dialog", 0, 11));
    lbl_Depot.setText("Transfer From");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel11.add(lbl_Depot, gridBagConstraints);

    cbo_DepotFrom.setFont(new java.awt.Font("Dialog", 0, 11));
    cbo_DepotFrom.setMinimumSize(new java.awt.Dimension(50, 20));
    cbo_DepotFrom.setPreferredSize(new java.awt.Dimension(50, 20));
    cbo_DepotFrom.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cbo_DepotFromActionPerformed(evt);
      }
    });
    cbo_DepotFrom.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        cbo_DepotFromItemStateChanged(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.ipadx = 90;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel11.add(cbo_DepotFrom, gridBagConstraints);

    lbl_Depot1.setFont(new java.awt.Font("Dialog", 0, 11));
    lbl_Depot1.setText("Transfer To");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel11.add(lbl_Depot1, gridBagConstraints);

    cbo_DepotTo.setFont(new java.awt.Font("Dialog", 0, 11));
    cbo_DepotTo.setMinimumSize(new java.awt.Dimension(50, 20));
    cbo_DepotTo.setPreferredSize(new java.awt.Dimension(50, 20));
    cbo_DepotTo.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cbo_DepotToActionPerformed(evt);
      }
    });
    cbo_DepotTo.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        cbo_DepotToItemStateChanged(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.ipadx = 90;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel11.add(cbo_DepotTo, gridBagConstraints);

    // Header panel goes in row 0 of the content pane, above the table panel placed at row 1.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    getContentPane().add(jPanel11, gridBagConstraints);

    pnlDetails.setLayout(new java.awt.GridBagLayout());

    pnlDetails.setBorder(new javax.swing.border.TitledBorder("Details"));
    pnlDetails.setMinimumSize(new java.awt.Dimension(364, 140));
    pnlDetails.setPreferredSize(new java.awt.Dimension(350, 140));
    pnlProduct.setLayout(new java.awt.GridBagLayout());

    pnlProduct.setMinimumSize(new java.awt.Dimension(300, 100));
    pnlProduct.setPreferredSize(new java.awt.Dimension(300, 100));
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
    txt_QtyChange.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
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

    beanProductType.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(java.beans.PropertyChangeEvent evt) {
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
    // No gridx or gridy is set, so the description bean takes the next relative cell after the
    // product search bean and spans four rows.
    pnlProduct.add(beanProductTypeDescription, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    pnlDetails.add(pnlProduct, gridBagConstraints);

    pnlControls.setLayout(new java.awt.GridBagLayout());

    but_Update.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/save.png")));
    but_Update.setText("Save");
    but_Update.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
    but_Update.setMaximumSize(new java.awt.Dimension(90, 26));
    but_Update.setMinimumSize(new java.awt.Dimension(90, 26));
    but_Update.setPreferredSize(new java.awt.Dimension(90, 26));
    but_Update.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        but_UpdateActionPerformed(evt);
      }
    });
    but_Update.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        but_UpdateKeyPressed(evt);
      }
      public void keyReleased(java.awt.event.KeyEvent evt) {
        but_UpdateKeyReleased(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
    // Save sits in the same cell as Add, at gridx 0 and gridy 0; only one of the two is visible at
    // a time, because LoadItem and ClearNewItemDetails switch them.
    pnlControls.add(but_Update, gridBagConstraints);

    but_Delete.setFont(new java.awt.Font("Dialog", 0, 11));
    but_Delete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/document_delete.png")));
    but_Delete.setText("Delete");
    but_Delete.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
    but_Delete.setMaximumSize(new java.awt.Dimension(90, 26));
    but_Delete.setMinimumSize(new java.awt.Dimension(90, 26));
    but_Delete.setPreferredSize(new java.awt.Dimension(90, 26));
    but_Delete.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        but_DeleteActionPerformed(evt);
      }
    });
    but_Delete.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        but_DeleteKeyPressed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
    pnlControls.add(but_Delete, gridBagConstraints);

    but_Cancel.setFont(new java.awt.Font("Dialog", 0, 11));
    but_Cancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
    but_Cancel.setText("Cancel");
    but_Cancel.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
    but_Cancel.setMaximumSize(new java.awt.Dimension(90, 26));
    but_Cancel.setMinimumSize(new java.awt.Dimension(90, 26));
    but_Cancel.setPreferredSize(new java.awt.Dimension(90, 26));
    but_Cancel.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        but_CancelActionPerformed(evt);
      }
    });
    but_Cancel.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        but_CancelKeyPressed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
    pnlControls.add(but_Cancel, gridBagConstraints);

    but_AddToList.setFont(new java.awt.Font("Dialog", 0, 11));
    but_AddToList.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/add.png")));
    but_AddToList.setText("Add");
    but_AddToList.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
    but_AddToList.setMaximumSize(new java.awt.Dimension(90, 26));
    but_AddToList.setMinimumSize(new java.awt.Dimension(90, 26));
    but_AddToList.setPreferredSize(new java.awt.Dimension(90, 26));
    but_AddToList.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        but_AddToListActionPerformed(evt);
      }
    });
    but_AddToList.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        but_AddToListKeyPressed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
    // Add shares Save's cell on purpose, so the details panel keeps one primary button position in
    // both new-line and edit modes.
    pnlControls.add(but_AddToList, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 20);
    pnlDetails.add(pnlControls, gridBagConstraints);

    // Details panel goes in row 2, below the table, even though it is created before the table
    // panel.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    getContentPane().add(pnlDetails, gridBagConstraints);

    jPanel1.setLayout(new java.awt.GridBagLayout());

    jPanel1.setBorder(new javax.swing.border.TitledBorder("Transfer"));
    // All five columns are read-only, so lines change only through the details panel, by
    // right-clicking a row and using Save.
    tbl_StkTrans.setModel(new javax.swing.table.DefaultTableModel(
      new Object [][] {

      },
      new String [] {
        "PLU", "Description", "Depot From", "Depot To", "Qty Change"
      }
    ) {
      Class[] types = new Class [] {
        java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
      };
      boolean[] canEdit = new boolean [] {
        false, false, false, false, false
      };

      public Class getColumnClass(int columnIndex) {
        return types [columnIndex];
      }

      public boolean isCellEditable(int rowIndex, int columnIndex) {
        return canEdit [columnIndex];
      }
    });

    // Only right-clicks act on the table; see tbl_StkTransMouseClicked.
    tbl_StkTrans.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        tbl_StkTransMouseClicked(evt);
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
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 10;
    gridBagConstraints.ipady = 30;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
    getContentPane().add(jPanel1, gridBagConstraints);

    jPanel6.setLayout(new java.awt.GridBagLayout());

    but_ClearAll.setFont(new java.awt.Font("Dialog", 0, 11));
    but_ClearAll.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/clear_page.png")));
    but_ClearAll.setText(" Clear Page ");
    but_ClearAll.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
    but_ClearAll.setMaximumSize(new java.awt.Dimension(100, 26));
    but_ClearAll.setMinimumSize(new java.awt.Dimension(100, 26));
    but_ClearAll.setPreferredSize(new java.awt.Dimension(100, 26));
    but_ClearAll.setRolloverEnabled(false);
    but_ClearAll.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        but_ClearAllActionPerformed(evt);
      }
    });
    but_ClearAll.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        but_ClearAllKeyPressed(evt);
      }
    });

    jPanel6.add(but_ClearAll, new java.awt.GridBagConstraints());

    but_ProcessAll.setFont(new java.awt.Font("Dialog", 0, 11));
    but_ProcessAll.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png")));
    but_ProcessAll.setText(" Process Stock Transfer ");
    but_ProcessAll.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
    but_ProcessAll.setMaximumSize(new java.awt.Dimension(180, 26));
    but_ProcessAll.setMinimumSize(new java.awt.Dimension(180, 26));
    but_ProcessAll.setPreferredSize(new java.awt.Dimension(180, 26));
    but_ProcessAll.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        but_ProcessAllActionPerformed(evt);
      }
    });
    but_ProcessAll.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        but_ProcessAllKeyPressed(evt);
      }
    });

    // Process stays disabled until DisplayTableDetails finds at least one row.
    jPanel6.add(but_ProcessAll, new java.awt.GridBagConstraints());

    but_Close.setFont(new java.awt.Font("Dialog", 0, 11));
    but_Close.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
    but_Close.setText(" Close ");
    but_Close.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
    but_Close.setMaximumSize(new java.awt.Dimension(100, 26));
    but_Close.setMinimumSize(new java.awt.Dimension(100, 26));
    but_Close.setPreferredSize(new java.awt.Dimension(100, 26));
    but_Close.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        but_CloseActionPerformed(evt);
      }
    });
    but_Close.addKeyListener(new java.awt.event.KeyAdapter() {
      public void keyPressed(java.awt.event.KeyEvent evt) {
        but_CloseKeyPressed(evt);
      }
    });

    jPanel6.add(but_Close, new java.awt.GridBagConstraints());

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.ipadx = 366;
    gridBagConstraints.ipady = 6;
    gridBagConstraints.insets = new java.awt.Insets(0, 10, 10, 10);
    getContentPane().add(jPanel6, gridBagConstraints);

    pack();
  }//GEN-END:initComponents

  /**
   * Reacts only to the "ProductType" property; a null product is stored in thisProductType but
   * triggers no lookup, so the quantity labels keep their current text.
   */
  private void beanProductTypePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanProductTypePropertyChange
    if (evt.getPropertyName().equals("ProductType")) {
      thisProductType = beanProductType.getProductType();
      if (thisProductType != null) {
        PLUChanged();
      }
    }
  }//GEN-LAST:event_beanProductTypePropertyChange

  /**
   * Empty, so changing either depot does not refresh the quantity labels; only choosing a product
   * again updates them.
   */
  private void cbo_DepotToActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbo_DepotToActionPerformed

  }//GEN-LAST:event_cbo_DepotToActionPerformed

  private void cbo_DepotFromActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cbo_DepotFromActionPerformed

  }//GEN-LAST:event_cbo_DepotFromActionPerformed

  private void cbo_DepotToItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cbo_DepotToItemStateChanged

  }//GEN-LAST:event_cbo_DepotToItemStateChanged

  private void cbo_DepotFromItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_cbo_DepotFromItemStateChanged

  }//GEN-LAST:event_cbo_DepotFromItemStateChanged

  /**
   * Enter only moves focus to Add; it does not add the line, so a second Enter on the button is
   * needed.
   */
  private void txt_QtyChangeKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txt_QtyChangeKeyPressed
    if(evt.getKeyCode() == evt.VK_ENTER) {
      but_AddToList.requestFocus();
    }
  }//GEN-LAST:event_txt_QtyChangeKeyPressed

  private void but_CloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_but_CloseActionPerformed
    dispose();
  }//GEN-LAST:event_but_CloseActionPerformed

  /**
   * Enter on a focused button repeats its click action; the same pattern is used for every page
   * and detail button below.
   */
  private void but_CloseKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_but_CloseKeyPressed
    if(evt.getKeyCode() == evt.VK_ENTER) {
      dispose();
    }
  }//GEN-LAST:event_but_CloseKeyPressed

  private void but_UpdateKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_but_UpdateKeyReleased

  }//GEN-LAST:event_but_UpdateKeyReleased


  private void but_DatePickMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_but_DatePickMousePressed
    // The picker only changes the field text. The transfer's date is taken from the field in
    // txt_DateFocusLost, and checked and taken again when the page is processed.
    txt_Date.setText(DCSUtils.getFormattedDate(DCSDatePicker.pickDateNearMe(txt_Date)));
  }//GEN-LAST:event_but_DatePickMousePressed


  private void but_ClearAllKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_but_ClearAllKeyPressed
    if(evt.getKeyCode() == evt.VK_ENTER) {
      ClearAll();
    }
  }//GEN-LAST:event_but_ClearAllKeyPressed


  private void but_DeleteKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_but_DeleteKeyPressed
    if(evt.getKeyCode() == evt.VK_ENTER) {
      DeleteItem();
    }
  }//GEN-LAST:event_but_DeleteKeyPressed


  private void but_CancelKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_but_CancelKeyPressed
    if(evt.getKeyCode() == evt.VK_ENTER) {
      ClearNewItemDetails();
    }
  }//GEN-LAST:event_but_CancelKeyPressed


  private void but_UpdateKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_but_UpdateKeyPressed
    if(evt.getKeyCode() == evt.VK_ENTER) {
      UpdateItem();
    }
  }//GEN-LAST:event_but_UpdateKeyPressed

  /**
   * Checks a dd/mm/yyyy string and shows its own error box on every failure, so callers only test
   * the result; blank or wrongly sized text falls to the final message.
   */
  private boolean isValidDate(String asDate) {
    StringBuffer sb = null;
    Integer liDay = null;
    Integer liMonth = null;
    Integer liYear = null;

    sb = new StringBuffer(asDate.trim());

    // Only a trimmed length of exactly 10 is checked further; for example "1/2/2000" has length 8
    // and is rejected without parsing.
    if(sb.length() == 10) {
      try {
        // The three separate Integer parses of the fixed slices 0-2, 3-5 and 6-10 exist only to
        // say which part is wrong; the real validation is the parse and reformat below.
        liDay = new Integer(sb.substring(0,2));
      } catch (NumberFormatException nfe) {
        String lsError = "Day in Date is INVALID.\nIt should be in the format dd/mm/yyyy";
        Helper.msgBoxE(this, lsError, "Error");
        return false;
      }
      try {
        liMonth = new Integer(sb.substring(3,5));
      } catch (NumberFormatException nfe) {
        String lsError = "Month in Date is INVALID.\nIt should be in the format dd/mm/yyyy";
        Helper.msgBoxE(this, lsError, "Error");
        return false;
      }
      try {
        liYear = new Integer(sb.substring(6,10));
      } catch (NumberFormatException nfe) {
        String lsError = "Year in Date is INVALID.\nIt should be in the format dd/mm/yyyy";
        Helper.msgBoxE(this, lsError, "Error");
        return false;
      }

      // SimpleDateFormat is lenient by default, so parse accepts out-of-range days and rolls them
      // forward; the reformat comparison below catches that.
      SimpleDateFormat obj_Format = new SimpleDateFormat("dd/MM/yyyy");
      Date obj_Date = new Date();
      try {
        obj_Date = obj_Format.parse(asDate.trim());
        new Date();
        Calendar obj_Calendar=Calendar.getInstance();
        obj_Calendar.setTime(obj_Date);
        obj_Calendar.setLenient(false);
        Integer i=null;
        i=new Integer(obj_Calendar.get(obj_Calendar.DATE));
        i=new Integer(obj_Calendar.get(obj_Calendar.MONTH));
        i=new Integer(obj_Calendar.get(obj_Calendar.YEAR));

        // Round-trip check: a 31st day in a 30-day month parses into the 1st of the next month, so
        // the reformatted text differs from the input and the date is rejected.
        String lsDate = obj_Format.format(obj_Calendar.getTime());
        if(lsDate.compareTo(asDate.trim()) == 0) {
          return true;
        } else {
          String lsError = "Date is INVALID.\nIt should be in the format dd/mm/yyyy";
          Helper.msgBoxE(this, lsError, "Error");
          return false;
        }
      }  catch (ParseException p) {
        String lsError = "Date is INVALID.\nIt should be in the format dd/mm/yyyy";
        Helper.msgBoxE(this, lsError, "Error");
        return false;
      }
    }

    String lsError = "Date is INVALID.\nIt should be in the format dd/mm/yyyy";
    Helper.msgBoxE(this, lsError, "Error");
    return false;
  }


  /**
   * Stores the date only when valid; an invalid value shows the error but leaves the previous date
   * in mobj_StkTrans.
   */
  private void txt_DateFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txt_DateFocusLost
     if(isValidDate(txt_Date.getText())) {
      mobj_StkTrans.setDateReceived(txt_Date.getText().trim());
    }
  }//GEN-LAST:event_txt_DateFocusLost


  /**
   * Looks up the product by the chosen PLU, rejects service products, then shows physical stock at
   * the selected source and destination depots and moves focus to the quantity field.
   */
  private void PLUChanged() {
    ProductTypeDB pt= null;
    StockDB stk=null;
    HashMap map=null;
    Integer i=null;

    map=new HashMap();
    map.put("plu",thisProductType.getPlu());

    mbLoadingDetails = true;
    try{
      // A failed lookup returns at once, leaving the quantity labels and focus as they were.
      pt = new ProductTypeDB(map);

    }catch (DCException d){return;}

    // check we don't have a service
    if(Product.isService(pt.getProduct())) {
      mbLoadingDetails = true;
      Helper.msgBoxI(this, "Sorry this Item is of the wrong Product Class", "Can't Continue");
      lbl_CurrQtyFrom.setText("");
      lbl_CurrQtyTo.setText("");
      mbLoadingDetails = false;
      return;
    }

    map=new HashMap();
    // The product's nsuk key is passed as a string under "product_type", with the source depot's
    // code as "location".
    i=new Integer(pt.getInt("nsuk"));
    map.put("product_type",i.toString());
    Depot dep = (Depot) thisDepotFromCBM.getSelectedShadow();
    map.put("location", new Short(dep.getCod()));

    // If constructing StockDB throws, the two getPhysicalStock calls are skipped and both labels
    // fall back to "0.00".
    try {
      stk=new StockDB(map);

      dep = (Depot) thisDepotFromCBM.getSelectedShadow();
      // Shown with Double.toString, so a whole quantity such as 5 appears as "5.0" here rather
      // than in the "0.00" style of the fallback.
      lbl_CurrQtyFrom.setText(new Double(StockDB.getPhysicalStock(pt.getInt("nsuk"), dep.getCod())).toString());

      // The destination figure uses the same product key but the To combo's current depot.
      dep = (Depot) thisDepotToCBM.getSelectedShadow();
      lbl_CurrQtyTo.setText(new Double(StockDB.getPhysicalStock(pt.getInt("nsuk"), dep.getCod())).toString());
    } catch (DCException d) {
      lbl_CurrQtyFrom.setText("0.00");
      lbl_CurrQtyTo.setText("0.00");
    }

    txt_QtyChange.requestFocus();
    mbLoadingDetails = false;

    pt = null;
    map = null;
    stk = null;
    i = null;
  }

  /**
   * The date is validated again here because the date-field handler does not stop processing when
   * the value is invalid; only a valid date is written to the transfer before posting.
   */
  private void but_ProcessAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_but_ProcessAllActionPerformed
    if(isValidDate(txt_Date.getText())) {
      mobj_StkTrans.setDateReceived(txt_Date.getText().trim());
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      ProcessPage();
      setCursor(Cursor.getDefaultCursor());
    }
  }//GEN-LAST:event_but_ProcessAllActionPerformed

  private void but_ProcessAllKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_but_ProcessAllKeyPressed
  // Enter is tested first, so other keys never call isValidDate and never raise its error box.
  if(evt.getKeyCode() == evt.VK_ENTER && isValidDate(txt_Date.getText())) {
      mobj_StkTrans.setDateReceived(txt_Date.getText().trim());
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      ProcessPage();
      setCursor(Cursor.getDefaultCursor());
    }
  }//GEN-LAST:event_but_ProcessAllKeyPressed

  /**
   * Only an explicit Yes clears the batch; No or closing the dialog leaves everything unchanged.
   */
  private void ClearAll() {
    int result = JOptionPane.showConfirmDialog(null,"Are you sure you wish to clear all Details.","Confirm Clear All",JOptionPane.YES_NO_OPTION);
    switch(result) {
      case JOptionPane.YES_OPTION:
        ClearDetails();
    }
  }

  private void but_ClearAllActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_but_ClearAllActionPerformed
    ClearAll();
  }//GEN-LAST:event_but_ClearAllActionPerformed

  /**
   * The line is removed before ClearNewItemDetails, which resets mi_RowIndex to -1; the table is
   * then rebuilt so row indexes match the shortened list again.
   */
  private void DeleteItem() {
    int result = JOptionPane.showConfirmDialog(null,"Are you sure you wish to Delete this Item?","Confirm Deletion",JOptionPane.YES_NO_OPTION);
    switch(result) {
      case JOptionPane.YES_OPTION:
        mobj_StkTrans.StockTransWebDetailList().remove(mi_RowIndex);
        ClearNewItemDetails();
        DisplayTableDetails();
    }
  }

  private void but_DeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_but_DeleteActionPerformed
    DeleteItem();
  }//GEN-LAST:event_but_DeleteActionPerformed

  /**
   * Checks only that a product is chosen and the quantity is not blank; numeric parsing happens in
   * AddToListClick. When only the quantity is missing, focus moves to that field.
   */
  private void AddToList() {
    String ls_PLU = (thisProductType == null) ? "" : thisProductType.getPlu();
    String ls_Qty = txt_QtyChange.getText();
    if(!(ls_PLU.trim().equals("")) && !(ls_Qty.trim().equals(""))) {
      AddToListClick();
    } else {
      String lsError = "Not enough information to add item to list.";
      Helper.msgBoxE(this, lsError, "Error");
      if(!(ls_PLU.trim().equals(""))) {
        txt_QtyChange.requestFocus();
      }
    }
  }

  private void but_AddToListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_but_AddToListActionPerformed
    AddToList();
  }//GEN-LAST:event_but_AddToListActionPerformed

  private void but_AddToListKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_but_AddToListKeyPressed
  if(evt.getKeyCode() == evt.VK_ENTER) {
      AddToList();
    }
  }//GEN-LAST:event_but_AddToListKeyPressed

  private void but_CancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_but_CancelActionPerformed
    ClearNewItemDetails();
  }//GEN-LAST:event_but_CancelActionPerformed

  /**
   * Edits the line at mi_RowIndex in place using the current product, quantity and depot
   * selections, and collects serial numbers again for serial-tracked products.
   */
  private void UpdateItem() {
    if (thisProductType == null) {
      Helper.msgBoxE(this, "Please enter a plu first!", "Error");
      return;
    }
    String ls_PLU = thisProductType.getPlu();
    String ls_Qty = txt_QtyChange.getText();
    Double dblQty = null;
    Double dblQtyBefore = null;

    try {
      // Any value that parses as a Double is accepted here, so a negative or zero quantity passes
      // this check.
      dblQty = new Double(ls_Qty);
    } catch (NumberFormatException nfe) {
      String lsError = "Operation Cancelled...\nThe Value in 'Qty Change' field is not valid.";
      Helper.msgBoxE(this, lsError, "Error");
      return;
    }
    // The existing detail object is changed in place rather than replaced, so its other fields,
    // such as serials for a non-tracked product, stay as they were.
    StkTransWebDetail stwd = (StkTransWebDetail) mobj_StkTrans.StockTransWebDetailList().get(mi_RowIndex);
    try {

      Product myProduct = Product.findbyPK(beanProductType.getProductType().getProduct());
      if (myProduct.isSerialTracked()) {
        Integer intQty = null;
        try {
          // Serial-tracked products also need a whole number: "2.5" passes the Double parse above
          // but fails here, and the update is cancelled.
          intQty = new Integer(ls_Qty);
        } catch (NumberFormatException nfe) {
          String lsError = "Operation Cancelled...\nThe Value in 'Qty Change' field is not valid.";
          Helper.msgBoxE(this, lsError, "Error");
          return;
        }

        // Compares the stored source depot code with the one now selected; a change means the old
        // serial selection belongs to a different depot.
        boolean changedDepotFrom = (short) stwd.getDepotFrom() != ( (Depot) thisDepotFromCBM.getSelectedShadow()).getCod();

        List list = null;
        if (changedDepotFrom) {
          list = new ArrayList();
        }
        else {
          // With the same source depot, the stored serial list is handed to the dialog, so it
          // works on the previous selection.
          list = stwd.getSerials();
        }

        DlgSerialSelectionByLocation dlg = new DlgSerialSelectionByLocation( (Depot) thisDepotFromCBM.getSelectedShadow(), intQty, list, beanProductType.
            getProductType());
        dlg.showMe();

        // Any status other than 1 returns early, leaving the line unchanged and the form still in
        // edit mode.
        if (dlg.getReturnStatus() != 1) {
          return;
        }

        // The same list object handed to the dialog is stored as the line's serials.
        stwd.setSerials(list);
      }

      stwd.setProductTypePLU(ls_PLU);
      stwd.setQtyChange(dblQty);
      stwd.setDepotFrom(((Depot) thisDepotFromCBM.getSelectedShadow()).getCod());
      stwd.setDepotFromDescr(cbo_DepotFrom.getSelectedItem().toString());
      stwd.setDepotTo(((Depot) thisDepotToCBM.getSelectedShadow()).getCod());
      stwd.setDepotToDescr(cbo_DepotTo.getSelectedItem().toString());

      mobj_StkTrans.StockTransWebDetailList().set(mi_RowIndex, stwd);
    } catch (DCException d) {
      String lsError;
      // A no-rows error from the product lookup gets a plain message; any other DCException shows
      // its class, method and description.
      if(d.getErrorNumber() == DCSError.NO_ROWS_RETURNED_ERROR.errorNumber()) {
        lsError = "Operation Cancelled...\nNo Product Type Found matching the\ninputted PLU";
      } else {
        lsError = "Error Occured in...\n" +
            "Class  : "+d.getClassName() + "\n" +
            "Method : "+d.getMethod() + "\n" +
            "Description :\n" +
            d.getDescription();
      }
      Helper.msgBoxE(this, lsError, "Error");
    }

    stwd = null;
    dblQty = null;
    dblQtyBefore = null;

    // Runs after both success and DCException, so the table is refreshed and the form leaves edit
    // mode either way; the early returns above skip this.
    DisplayTableDetails();
    ClearNewItemDetails();
  }

  private void but_UpdateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_but_UpdateActionPerformed
    UpdateItem();
  }//GEN-LAST:event_but_UpdateActionPerformed

  /**
   * A right-click on a table with a selected row asks before loading that row for editing;
   * left-clicks only change the selection.
   */
  private void tbl_StkTransMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tbl_StkTransMouseClicked
    int rowindex = evt.getY();
    rowindex = tbl_StkTrans.getSelectedRow();
    //if right mouse button clicked
    if (evt.getButton()==MouseEvent.BUTTON3 && rowindex >= 0) {
      int result = JOptionPane.showConfirmDialog(null,"Do you wish to Edit this Line Item.","Confirm Editing",JOptionPane.YES_NO_OPTION);
      if(result == JOptionPane.YES_OPTION) {
        LoadItem(rowindex);
      }
    }

  }//GEN-LAST:event_tbl_StkTransMouseClicked

  /**
   * Loads list entry rowindex into the details panel, selects its depots and switches the buttons
   * to edit mode; mi_RowIndex is set first so Save and Delete act on this entry.
   */
  private void LoadItem(int rowindex) {
    mi_RowIndex = rowindex;

    StkTransWebDetail stwd = (StkTransWebDetail) mobj_StkTrans.StockTransWebDetailList().get(mi_RowIndex);
    // select product type
    thisProductType = ProductType.findbyPlu( stwd.getProductTypePLU() );
    beanProductType.setProductType(thisProductType);

    Double dbl = null;
    dbl = new Double(stwd.getQtyChange());
    // Whole quantities are shown without decimals: 3.0 gives intValue 3, "3" parses back to 3.0
    // and compares equal, so the field shows "3"; 2.5 gives 2, which differs, so it shows "2.5".
    if(new Double(""+dbl.intValue()).compareTo(dbl) == 0) {
      txt_QtyChange.setText((dbl.intValue())+"");
    } else {
      txt_QtyChange.setText((dbl.toString()));
    }

    // Depot codes are stored as numbers, so the combos are set by looking up each Depot by its
    // key.
    thisDepotFromCBM.setSelectedViaShadow(Depot.findbyPK((short)stwd.getDepotFrom()));
    thisDepotToCBM.setSelectedViaShadow(Depot.findbyPK((short)stwd.getDepotTo()));

    stwd = null;

    but_AddToList.setVisible(false);
    but_Update.setVisible(true);
    but_Cancel.setVisible(true);
    but_Delete.setVisible(true);
  }

  /**
   * Posts the whole list through UpdateComplete; success clears the batch, while a false result or
   * a DCException keeps the lines so the user can retry.
   */
  private void ProcessPage() {
    // Guards against an empty batch, which can happen after Clear Page because ClearDetails does
    // not disable Process.
    if(mobj_StkTrans.StockTransWebDetailList().size() > 0 ) {
      try {
        if(mobj_StkTrans.UpdateComplete()) {
          Helper.msgBoxE(this, "Stock Adjustment Complete.", "Complete");
          ClearDetails();
        } else {
          Helper.msgBoxE(this, "Stock Adjustment Failed.", "Error");
        }
      } catch (DCException d) {
        String lsError =
            "Error Occured in...\n" +
            "Class  : "+d.getClassName() + "\n" +
            "Method : "+d.getMethod() + "\n" +
            "Description :\n" +
            d.getDescription();
        Helper.msgBoxE(this, lsError, "Error");
      }
      // Process is disabled after any attempt, success or failure; it comes back only when
      // DisplayTableDetails runs with rows present.
      but_ProcessAll.setEnabled(false);
    } else {
      String lsError = "Operation Canelled...\nNo Items in Stock Adjustment list.";
      Helper.msgBoxE(this, lsError, "Error");
    }
  }

  /**
   * Returns the details panel to new-line mode: no product, blank quantity and labels, Add shown
   * and the edit buttons hidden, with focus back on the product search.
   */
  private void ClearNewItemDetails() {
    mi_RowIndex = -1;

    thisProductType = null;
    beanProductType.setProductType(thisProductType);

    txt_QtyChange.setText("");
    lbl_CurrQtyFrom.setText("");
    lbl_CurrQtyTo.setText("");

    but_AddToList.setVisible(true);
    but_Update.setVisible(false);
    but_Cancel.setVisible(false);
    but_Delete.setVisible(false);
    beanProductType.requestFocus();
  }

  /**
   * Starts a new batch on the same screen: empties the table and list, resets the date to today
   * and the reference to 0, and clears the details; the depot selections are kept.
   */
  private void ClearDetails() {
    initDisplayTable();
    mobj_StkTrans.setDateReceived(DCSUtils.getDate());
    txt_Date.setText(mobj_StkTrans.getDateReceived());
    mobj_StkTrans.clearList();
    mobj_StkTrans.setReference(0);
    ClearNewItemDetails();
  }

  /**
   * Builds a new line from the current product, quantity and depot selections; it needs
   * thisProductType to be non-null, which AddToList ensures.
   */
  private void AddToListClick() {
    String ls_PLU = thisProductType.getPlu();
    String ls_Qty = txt_QtyChange.getText();
    Double dblQty = null;

    try {
      dblQty = new Double(ls_Qty);
    } catch (NumberFormatException nfe) {
      String lsError = "Operation Cancelled...\nThe Value in 'Qty Change' field is not valid.";
      Helper.msgBoxE(this, lsError, "Error");
      return;
    }
    // The detail is filled before the product lookup, but it is added to the list only at the end,
    // so any failure or cancel leaves the list unchanged.
    StkTransWebDetail stwd = new StkTransWebDetail();
    try {

      stwd.setProductTypePLU(ls_PLU);
      stwd.setQtyChange(dblQty);
      stwd.setDepotFrom(((Depot) thisDepotFromCBM.getSelectedShadow()).getCod());
      stwd.setDepotFromDescr(cbo_DepotFrom.getSelectedItem().toString());
      stwd.setDepotTo(((Depot) thisDepotToCBM.getSelectedShadow()).getCod());
      stwd.setDepotToDescr(cbo_DepotTo.getSelectedItem().toString());

      Product myProduct = Product.findbyPK(beanProductType.getProductType().getProduct());
      if (myProduct.isSerialTracked()) {
        Integer intQty = null;
        try {
          intQty = new Integer(ls_Qty);
        } catch (NumberFormatException nfe) {
          String lsError = "Operation Cancelled...\nThe Value in 'Qty Change' field is not valid.";
          Helper.msgBoxE(this, lsError, "Error");
          return;
        }

        // New lines always start the serial dialog with an empty list for the selected source
        // depot.
        ArrayList list = new ArrayList();
        DlgSerialSelectionByLocation dlg = new DlgSerialSelectionByLocation( (Depot) thisDepotFromCBM.getSelectedShadow(), intQty, list, beanProductType.
            getProductType());
        dlg.showMe();

        // A cancelled dialog returns before the form is cleared, so the product and quantity stay
        // for another try.
        if (dlg.getReturnStatus() != 1) {
          return;
        }

        stwd.setSerials(list);
      }

      mobj_StkTrans.StockTransWebDetailList().add(stwd);

    } catch (DCException d) {
      String lsError;
      if(d.getErrorNumber() == DCSError.NO_ROWS_RETURNED_ERROR.errorNumber()) {
        lsError = "Operation Cancelled...\nNo Product Type Found matching the\ninputted PLU";
      } else {
        lsError = "Error Occured in...\n" +
            "Class  : "+d.getClassName() + "\n" +
            "Method : "+d.getMethod() + "\n" +
            "Description :\n" +
            d.getDescription();
      }
      Helper.msgBoxE(this, lsError, "Error");
    }
    // Runs after both success and DCException: the table is rebuilt and the product cleared, while
    // the depots stay selected for the next line.
    stwd = null;
    dblQty = null;
    DisplayTableDetails();

    thisProductType = null;
    beanProductType.setProductType(thisProductType);

    txt_QtyChange.setText("");
    // After an add the labels read "0.00", while ClearNewItemDetails blanks them.
    lbl_CurrQtyFrom.setText("0.00");
    lbl_CurrQtyTo.setText("0.00");
  }

  /**
   * Rebuilds every table row from the detail list in list order, reapplies the column widths and
   * renderer, and enables Process only when at least one row exists.
   */
  private void DisplayTableDetails() {
    dtm.setNumRows(0);
    StkTransWebDetail stwd = null;
    Double dbl = null;
    BigDecimal qtyChange = null;
    Iterator it = mobj_StkTrans.StockTransWebDetailList().iterator();
    while(it.hasNext()) {
      stwd = (StkTransWebDetail) it.next();
      dbl = new Double(stwd.getQtyChange());
      // Rounds to two places with HALF_UP: a stored 0.125, which is exact in binary, shows as
      // 0.13; the cell then holds a Double, so trailing zeros are not kept.
      qtyChange = new BigDecimal(dbl.doubleValue()).setScale(2, BigDecimal.ROUND_HALF_UP);
      dtm.addRow(new Object[]{ stwd.getProductTypePLU(),
                                stwd.getProductTypeDescription(),
                                stwd.getDepotFromDescr(),
                                stwd.getDepotToDescr(),
                                new Double(qtyChange.doubleValue())
                               });
    }
    tbl_StkTrans.setModel(dtm);

    TableColumn column = null;
    CellAlignment alignment = new CellAlignment();

    column = tbl_StkTrans.getColumnModel().getColumn(0);
    column.setPreferredWidth(75);
    column = tbl_StkTrans.getColumnModel().getColumn(1);
    column.setPreferredWidth(300);
    // Column 4 gets a maximum width and the CellAlignment renderer here, while
    // columnAlignStockTransfer sets a minimum width instead.
    column = tbl_StkTrans.getColumnModel().getColumn(4);
    column.setPreferredWidth(90);
    column.setMaxWidth(90);
    column.setCellRenderer(alignment);

    column = null;
    DefaultTableCellRenderer renderer = null;

    //kill previous pointer
    stwd = null;

    // The row count mirrors the list size, so Process is enabled exactly when the batch has lines.
    if(tbl_StkTrans.getRowCount() > 0) {
      but_ProcessAll.setEnabled(true);
    } else {
      but_ProcessAll.setEnabled(false);
    }
  }

}
