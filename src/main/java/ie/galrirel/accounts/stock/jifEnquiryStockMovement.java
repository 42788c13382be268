/*
 * Shows every stock movement for one product type across a chosen range of accounting periods, in
 * an internal frame with print, preview, email and CSV export. Picking an item in the product type
 * search bean stores that product type and its product. "Show Results" checks both period combo
 * entries and then runs DisplayData. DisplayData queries the movements, loads each one, derives
 * its quantity, value and supplier name, and fills the shared table model dtm. All four toolbar
 * actions hand dtm to a new report object, so they output whatever rows the last query or clear
 * left in it.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.accounts.sales.DparamsDB;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DCSUtils;
import ie.galrirel.common.Period;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableColumn;

/**
 * Instances come only from newIFrame, since the constructor is private.
 */
public class jifEnquiryStockMovement extends DCSInternalFrame
{
  private static final String PAGENAME = "ie.galrirel.accounts.stock.jifEnquiryStockMovement";

  /**
   * Holds all twelve columns, including ones the table view hides, so reports built from it see
   * every column. ClearTableData replaces it on each clear and each query.
   */
  protected DCSTableModel dtm;
  /**
   * Start and finish each get their own combo model, so the two selections stay independent.
   */
  private DCSComboBoxModel modelStart;
  private DCSComboBoxModel modelFinish;
  /**
   * Set from the search bean together with thisProductType. It is looked up here but not read
   * elsewhere in this class.
   */
  private Product thisProduct = null;
  /**
   * Stays null until a product type is picked, and ShowReport does nothing while it is null.
   */
  private ProductType thisProductType = null;

  private beanProductTypeSearch beanProductType;
  private JButton but_CSV;
  private JButton but_Close;
  private JButton but_Email;
  private JButton but_Preview;
  private JButton but_Print;
  private JButton but_ShowReport;
  private JComboBox cbxPeriodFinish;
  private JComboBox cbxPeriodStart;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JPanel jPanel3;
  private JPanel jPanel4;
  private JScrollPane jScrollPane1;
  private JSeparator jSeparator1;
  private JLabel lbl_PeriodFinish;
  private JLabel lbl_PeriodStart;
  private JLabel lbl_ProductType;
  private JLabel lbl_Result;
  private JLabel lbl_ResultsLabel;
  private JToolBar tbar;
  private JTable tbl_Display;
  private JTextArea txtProductTypeDesc;

  /**
   * Components must exist before ClearTableData, because it installs a model on tbl_Display and
   * removes one of that table's columns.
   */
  private jifEnquiryStockMovement()
  {
    this.initComponents();
    this.ClearTableData();
    // Both lists are built from the current period taken from the sales parameters, so a combo box
    // starts positioned relative to that period.
    this.modelStart = Period.getPeriods(DparamsDB.getCurrentPeriod().toString());
    this.modelFinish = Period.getPeriods(DparamsDB.getCurrentPeriod().toString());

    this.cbxPeriodStart.setModel(this.modelStart);
    this.cbxPeriodFinish.setModel(this.modelFinish);
  }

  /**
   * Builds a fresh frame with an empty table and period lists.
   */
  public static jifEnquiryStockMovement newIFrame()
  {
    return new jifEnquiryStockMovement();
  }

  /**
   * Returns the fully qualified class name as this frame's identifying key.
   */
  public String getStringKey()
  {
    return PAGENAME;
  }

  public String getMenuName()
  {
    return "Enquiry Stock Movements";
  }

  /**
   * Resets the table to an empty model and sets the result count to 0. DisplayData calls it before
   * it adds rows, and ShowReport calls it after a validation failure.
   */
  private void ClearTableData()
  {
    // Twelve headers match the twelve values that DisplayData adds per row, in the same order.
    // Only Unit Cost is declared BigDecimal.
    String [] headers =       {"Product Type"     , "Product Type Description"   ,"On Date"   , "Type"            ,       "Source",        "Reference", "Quantity"               , "Unit Cost"  , "Unit Sell"    , "Value"              ,"Period"              , "Period Range"      };
    Class [] dTypes =        {String.class       , String.class                 , String.class  , String.class     ,      String.class,         String.class, String.class              , BigDecimal.class             ,  String.class     , String.class           ,    String.class      ,    String.class     };
    // The shadow arrays repeat the first eleven headers and leave out "Period Range". Their column
    // types are all String.
    String [] shadowHeaders = {"Product Type"     , "Product Type Description"   ,"On Date"   , "Type"            ,       "Source",        "Reference", "Quantity"               , "Unit Cost", "Unit Sell"      , "Value"              ,"Period"              };
    Class [] shadowDTypes =  {String.class       , String.class                 , String.class  , String.class    ,      String.class,         String.class, String.class            , String.class             , String.class ,String.class            , String.class                  };

    // A new model is built on every call, so rows from a previous query are never kept.
    this.dtm = new DCSTableModel(headers, dTypes, shadowHeaders, shadowDTypes);
    this.tbl_Display.setModel(this.dtm);
    // the "Period Range" column is kept in the model for the reports but not shown
    TableColumn column = this.tbl_Display.getColumnModel().getColumn(11);
    this.tbl_Display.removeColumn(column);
    // The counter is reset here because it is not derived from the model.
    this.lbl_Result.setText("0");
  }

  /**
   * Builds the frame layout on the content pane's grid. The toolbar is on row 0, the separator on
   * row 1, the criteria panel on row 2, the results table on row 4, and the result count and Close
   * button on row 5.
   */
  private void initComponents()
  {
    this.jScrollPane1 = new JScrollPane();
    this.tbl_Display = new JTable();
    this.jPanel1 = new JPanel();
    this.lbl_PeriodStart = new JLabel();
    this.cbxPeriodStart = new JComboBox();
    this.lbl_PeriodFinish = new JLabel();
    this.cbxPeriodFinish = new JComboBox();
    this.beanProductType = new beanProductTypeSearch();
    this.txtProductTypeDesc = new JTextArea();
    this.jPanel2 = new JPanel();
    this.jPanel3 = new JPanel();
    this.jPanel4 = new JPanel();
    this.lbl_ProductType = new JLabel();
    this.but_ShowReport = new JButton();
    this.lbl_ResultsLabel = new JLabel();
    this.lbl_Result = new JLabel();
    this.tbar = new JToolBar();
    this.but_Print = new JButton();
    this.but_Preview = new JButton();
    this.but_Email = new JButton();
    this.but_CSV = new JButton();
    this.but_Close = new JButton();
    this.jSeparator1 = new JSeparator();

    getContentPane().setLayout(new GridBagLayout());

    setClosable(true);
    setIconifiable(true);
    setMaximizable(true);
    setResizable(true);
    setTitle("Enquiry - Stock Movement");
    this.jScrollPane1.setViewportView(this.tbl_Display);

    // A negative ipady shrinks the scroll pane below its preferred height.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 297;
    gridBagConstraints.ipady = -229;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.weighty = 1.0D;
    gridBagConstraints.insets = new Insets(10, 10, 0, 10);
    getContentPane().add(this.jScrollPane1, gridBagConstraints);

    // Inside the criteria panel, column 0 holds the item code label, column 1 the search bean and
    // description, columns 3 and 4 the period labels and combos, and column 5 the Show Results
    // button. The empty panels jPanel2, jPanel3 and jPanel4 only take up grid cells and weight.
    this.jPanel1.setLayout(new GridBagLayout());

    this.lbl_PeriodStart.setText("Period Start :");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 10;
    gridBagConstraints.ipady = 4;
    this.jPanel1.add(this.lbl_PeriodStart, gridBagConstraints);

    this.cbxPeriodStart.setBackground(new Color(255, 255, 204));
    this.cbxPeriodStart.setMinimumSize(new Dimension(120, 20));
    this.cbxPeriodStart.setPreferredSize(new Dimension(120, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 0;
    this.jPanel1.add(this.cbxPeriodStart, gridBagConstraints);

    this.lbl_PeriodFinish.setText("Period Finish :");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 1;
    gridBagConstraints.ipady = 4;
    this.jPanel1.add(this.lbl_PeriodFinish, gridBagConstraints);

    this.cbxPeriodFinish.setBackground(new Color(255, 255, 204));
    this.cbxPeriodFinish.setMinimumSize(new Dimension(120, 20));
    this.cbxPeriodFinish.setPreferredSize(new Dimension(120, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 1;
    this.jPanel1.add(this.cbxPeriodFinish, gridBagConstraints);

    // Selecting an item in the bean fires a property change, and that is the only path that sets
    // thisProductType and thisProduct.
    this.beanProductType.addPropertyChangeListener(new PropertyChangeListener()
    {
      public void propertyChange(PropertyChangeEvent evt) {
        jifEnquiryStockMovement.this.beanProductTypePropertyChange(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    this.jPanel1.add(this.beanProductType, gridBagConstraints);

    // The read-only description spans two grid rows next to the period combos.
    this.txtProductTypeDesc.setBackground(new Color(255, 255, 204));
    this.txtProductTypeDesc.setEditable(false);
    this.txtProductTypeDesc.setFont(new Font("Dialog", Font.PLAIN, 11));

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.weighty = 1.0D;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    this.jPanel1.add(this.txtProductTypeDesc, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.weightx = 0.3D;
    this.jPanel1.add(this.jPanel2, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weightx = 0.3D;
    this.jPanel1.add(this.jPanel3, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    this.jPanel1.add(this.jPanel4, gridBagConstraints);

    this.lbl_ProductType.setFont(new Font("Dialog", Font.PLAIN, 11));
    this.lbl_ProductType.setText("Item Code");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(0, 5, 0, 0);
    this.jPanel1.add(this.lbl_ProductType, gridBagConstraints);

    // The icon is loaded from the classpath, and construction fails if that resource cannot be
    // found.
    this.but_ShowReport.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/results.png")));
    this.but_ShowReport.setText("Show Results");
    this.but_ShowReport.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
    this.but_ShowReport.setMaximumSize(new Dimension(93, 22));
    this.but_ShowReport.setMinimumSize(new Dimension(93, 22));
    this.but_ShowReport.setPreferredSize(new Dimension(93, 22));
    this.but_ShowReport.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt) {
        jifEnquiryStockMovement.this.but_ShowReportActionPerformed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 5;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.ipadx = 9;
    gridBagConstraints.insets = new Insets(10, 30, 0, 0);
    this.jPanel1.add(this.but_ShowReport, gridBagConstraints);

    // The criteria panel is added after its children, so the panel's own constraints are set up
    // last.
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 180;
    gridBagConstraints.ipady = 10;
    gridBagConstraints.insets = new Insets(8, 10, 0, 10);
    getContentPane().add(this.jPanel1, gridBagConstraints);

    this.lbl_ResultsLabel.setText("Results :");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 1;
    gridBagConstraints.insets = new Insets(0, 10, 0, 0);
    getContentPane().add(this.lbl_ResultsLabel, gridBagConstraints);

    this.lbl_Result.setText("0");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 23;
    gridBagConstraints.insets = new Insets(0, 10, 0, 0);
    getContentPane().add(this.lbl_Result, gridBagConstraints);

    // A fixed toolbar holds the Print, Preview, Email and CSV buttons. Each one forwards to its
    // own handler.
    this.tbar.setFloatable(false);
    this.but_Print.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
    this.but_Print.setToolTipText("Print Report");
    this.but_Print.setBorder(null);
    this.but_Print.setBorderPainted(false);
    this.but_Print.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt) {
        jifEnquiryStockMovement.this.but_PrintActionPerformed(evt);
      }
    });
    this.tbar.add(this.but_Print);

    this.but_Preview.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/PrintPreview16.gif")));
    this.but_Preview.setToolTipText("Preview Report");
    this.but_Preview.setBorder(null);
    this.but_Preview.setBorderPainted(false);
    this.but_Preview.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt) {
        jifEnquiryStockMovement.this.but_PreviewActionPerformed(evt);
      }
    });
    this.tbar.add(this.but_Preview);

    this.but_Email.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SendMail16.gif")));
    this.but_Email.setToolTipText("Email Report");
    this.but_Email.setBorder(null);
    this.but_Email.setBorderPainted(false);
    this.but_Email.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt) {
        jifEnquiryStockMovement.this.but_EmailActionPerformed(evt);
      }
    });
    this.tbar.add(this.but_Email);

    this.but_CSV.setIcon(new ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/SaveAs16.gif")));
    this.but_CSV.setToolTipText("Save Report to Comma Seperated File");
    this.but_CSV.setBorder(null);
    this.but_CSV.setBorderPainted(false);
    this.but_CSV.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt) {
        jifEnquiryStockMovement.this.but_CSVActionPerformed(evt);
      }
    });
    this.tbar.add(this.but_CSV);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 596;
    gridBagConstraints.insets = new Insets(0, -2, 0, 0);
    getContentPane().add(this.tbar, gridBagConstraints);

    this.but_Close.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
    this.but_Close.setText("Close");
    this.but_Close.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
    this.but_Close.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt) {
        jifEnquiryStockMovement.this.but_CloseActionPerformed(evt);
      }
    });
    // Any key pressed while the Close button has focus closes the frame, just as a click does.
    this.but_Close.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent evt) {
        jifEnquiryStockMovement.this.but_CloseKeyPressed(evt);
      }
    });
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.ipadx = 23;
    gridBagConstraints.anchor = GridBagConstraints.EAST;
    gridBagConstraints.insets = new Insets(10, 10, 10, 10);
    getContentPane().add(this.but_Close, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 4;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 730;
    gridBagConstraints.insets = new Insets(0, 10, 0, 10);
    getContentPane().add(this.jSeparator1, gridBagConstraints);



    // Sizes the frame to the preferred sizes and paddings set above.
    pack();
  }

  /**
   * Runs the enquiry for the current product type and period selections.
   */
  private void but_ShowReportActionPerformed(ActionEvent evt)
  {
    ShowReport();
  }

  /**
   * Other property names from the bean are ignored. For "ProductType", the chosen type, its
   * product and its description are all refreshed.
   */
  private void beanProductTypePropertyChange(PropertyChangeEvent evt)
  {
    if (evt.getPropertyName().equals("ProductType"))
    {
      this.thisProductType = this.beanProductType.getProductType();
      // The product key is the product type's product number wrapped as an Integer for the lookup.
      this.thisProduct = Product.findbyPK(new Integer(this.thisProductType.getProduct()));
      this.txtProductTypeDesc.setText(this.thisProductType.getDescription());
    }
  }

  /**
   * Each report action makes a new rptStockMovement over the current dtm. If no query has run,
   * that is an empty model.
   */
  private void but_PreviewActionPerformed(ActionEvent evt)
  {
    rptStockMovement rpt = new rptStockMovement();
    rpt.setTableModel(this.dtm);
    // The two numbers are passed straight to previewPDF as its width and height arguments.
    rpt.previewPDF(697, 680);
    rpt = null;
  }

  /**
   * The frame itself is passed as the parent for the save step.
   */
  private void but_CSVActionPerformed(ActionEvent evt)
  {
    rptStockMovement rpt = new rptStockMovement();
    rpt.setTableModel(this.dtm);
    rpt.saveAsCSV(this);
    rpt = null;
  }

  /**
   * The desktop pane this frame sits in is passed to the email step.
   */
  private void but_EmailActionPerformed(ActionEvent evt)
  {
    rptStockMovement rpt = new rptStockMovement();
    rpt.setTableModel(this.dtm);
    rpt.sendByEmail(getDesktopPane());
    rpt = null;
  }

  /**
   * Prints the report built from the current table model, passing false to printPDF.
   */
  private void but_PrintActionPerformed(ActionEvent evt)
  {
    rptStockMovement rpt = new rptStockMovement();
    rpt.setTableModel(this.dtm);
    rpt.printPDF(false);
    rpt = null;
  }

  /**
   * Closes and releases this frame. Nothing in the table is saved.
   */
  private void but_CloseActionPerformed(ActionEvent evt)
  {
    dispose();
  }

  /**
   * Fires on any key, not only Enter or Space.
   */
  private void but_CloseKeyPressed(KeyEvent evt)
  {
    dispose();
  }

  /**
   * Fills the table with the movements of one PLU between two periods, inclusive at both ends.
   * Rows are ordered by PLU and then by timestamp. Afterwards it hides the code and description
   * columns, sets column widths, shows the row count, and displays a message if there are no rows.
   */
  public void DisplayData(Period aFromPeriod, Period aToPeriod, String asPLU) {
    int movementNsuk = 0;
    // One criteria map is reused for every row, and its "nsuk" key is overwritten each time.
    HashMap criteria = new HashMap();
    HashMap map = null;
    StockMovementDB move = null;
    Supplier supp = null;

    ClearTableData();

    // The PLU is bound as a parameter, while both periods are written into the SQL text in their
    // dbformat form.
    String sqlString = "select sm.*, pt.* from stock_movement sm, product_type pt where sm.product_type = pt.nsuk and pt.plu = ? and " + "sm.period between '" + aFromPeriod.dbformat() + "' and '" + aToPeriod.dbformat() + "'" + " order by pt.plu, sm.timestamp";

    PreparedStatement s = null;
    ResultSet r = null;
    try {
      s = ConnectDB.getConnection().prepareStatement(sqlString);
      s.setString(1, asPLU);
      r = s.executeQuery();

      // Each result row drives a separate StockMovementDB load. The joined product type columns
      // are then read straight from this result set.
      while (r.next()) {
        // Column 1 is the first column of stock_movement, because sm.* comes first in the select
        // list, and it is used as the movement key.
        movementNsuk = r.getInt(1);
        criteria.put("nsuk", Integer.toString(movementNsuk));
        move = new StockMovementDB(criteria);
        String TransRef;
        // A null trans_ref is shown as an empty string, so the trim call later in the row never
        // meets null.
        if (move.getColumn("trans_ref") != null)
        {
          TransRef = move.getColumn("trans_ref").toString();
        }
        else
        {
          TransRef = "";
        }

        // May be null. It then goes into the Unit Cost column as null, and the value stays 0.
        BigDecimal cst = move.getBigDecimal("unitcost");
        double qty = 0.0D;

        int movementType = move.getInt("typ");

        // the quantity column that applies depends on the movement type
        if (movementType == StockMovementType.GOODS_INWARD.intValue()) {
          qty = move.getDouble("qty_uninspected");
        }
        else if (movementType == StockMovementType.PURCHASE_ORDER.intValue()) {
          qty = move.getDouble("qty_onorder");
        }
        else if (movementType == StockMovementType.GOODS_INSPECTION.intValue()) {
          qty = move.getDouble("qty_physical");
        }
        else if (movementType == StockMovementType.ON_CONTRACT.intValue()) {
          qty = move.getDouble("qty_onhire");
        }
        else if (movementType == StockMovementType.CONTRACT_ADJUSTMENT.intValue()) {
          qty = move.getDouble("qty_onhire");
        }
        else qty = move.getDouble("qty_physical");

        // The value is the unit cost multiplied by the quantity chosen above.
        double tot = 0.0D;

        if (cst == null) {
          tot = 0.0D;
        }
        else {
          // The cost is copied through its string form before it is multiplied by the quantity as
          // a BigDecimal.
          BigDecimal calc = new BigDecimal(cst.toString());
          calc = calc.multiply(new BigDecimal(qty));
          // Rounds half up to two places. For example, a cost of 2.345 times a
          // quantity of 3 gives 7.035, which becomes 7.04. A null unit cost leaves the value at 0.
          tot = calc.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }

        String ls_Date = move.getString("date_entered");

        String ls_Desc;
        // Only movements whose typ equals 15 get a supplier name in the Source column. All other
        // movements show an empty Source.
        if (move.getInt("typ") == 15)
        {
          try {
            supp = Supplier.findbyPK(move.getString("supplier"));
            ls_Desc = supp.getNam();
            supp = null;
            map = null;
          }
          catch (JDataNotFoundException e) {
            // A missing supplier is not skipped. It stops the whole enquiry with a runtime
            // exception.
            throw new JDataRuntimeException("Exception Looking up suppliers name", e);
          }

        }
        else ls_Desc = "";

        // Values follow the header order from ClearTableData. The last value is the text From :
        // "start" To "finish", built from each period's string form, and the table view never
        // shows it.
        this.dtm.addRow(new Object[] { r.getString("plu"), r.getString("descr"), ls_Date.trim(), MovementTypeDB.getDescription(move.getInt("typ")), ls_Desc.trim(), TransRef.trim(), new Double(qty),                 cst,                   new Double(move.getDouble("unitsell")),          new Double(tot),               move.getColumn("period"), "From : " + new StringBuilder().append("\"").append(aFromPeriod).append("\"").toString() + " To " + new StringBuilder().append("\"").append(aToPeriod).append("\"").toString() });

      }

    }
    catch (SQLException e)
    {
      // SQL and data-layer failures are rethrown unchecked with the cause attached, and they end
      // the enquiry part way through.
      throw new RuntimeException("SQL", e);
    } catch (DCException d) {
      throw new RuntimeException("DCE", d);
    }
    finally
    {
      // Runs whether or not the loop fails, closing the result set before the statement.
      Helper.close(r);
      Helper.close(s);
    }

    // SetColumnWidths must run after ClearTableData, because its indexes assume that "Period
    // Range" has already been removed from the view.
    this.tbl_Display.setModel(this.dtm);
    SetColumnWidths();
    // The count shown is the number of view rows, which equals the number of movements added.
    this.lbl_Result.setText(Integer.toString(this.tbl_Display.getRowCount()));

    if (this.tbl_Display.getRowCount() == 0)
      DCSUtils.displayInformationMessage("No results found for this Item.");
  }

  /**
   * Works on view column indexes, not model indexes. After columns 0 and 1 are removed, view
   * column 0 is On Date, 1 Type, 2 Source, 3 Reference, 4 Quantity, 5 Unit Cost, 6 Unit Sell, 7
   * Value and 8 Period. Calling it twice on the same view would remove two more columns.
   */
  private void SetColumnWidths()
  {
    TableColumn column = null;
    CellAlignment alignment = new CellAlignment();

    // hide the product type code and description columns
    column = this.tbl_Display.getColumnModel().getColumn(0);
    this.tbl_Display.removeColumn(column);

    // After the first removal the view shifts left, so index 0 now refers to the description
    // column.
    column = this.tbl_Display.getColumnModel().getColumn(0);
    this.tbl_Display.removeColumn(column);

    // Index 0 is now On Date. Type, at index 1, gets no width limit and takes up the spare space.
    column = this.tbl_Display.getColumnModel().getColumn(0);
    column.setPreferredWidth(75);
    column.setMaxWidth(75);

    column = this.tbl_Display.getColumnModel().getColumn(2);
    column.setPreferredWidth(100);
    column.setMaxWidth(100);

    column = this.tbl_Display.getColumnModel().getColumn(3);
    column.setPreferredWidth(70);
    column.setMaxWidth(70);

    // Quantity through Value, indexes 4 to 7, share one CellAlignment renderer. Period, at index
    // 8, keeps the default renderer.
    column = this.tbl_Display.getColumnModel().getColumn(4);
    column.setPreferredWidth(70);
    column.setMaxWidth(70);
    column.setCellRenderer(alignment);

    column = this.tbl_Display.getColumnModel().getColumn(5);
    column.setPreferredWidth(70);
    column.setMaxWidth(70);
    column.setCellRenderer(alignment);

    column = this.tbl_Display.getColumnModel().getColumn(6);
    column.setPreferredWidth(60);
    column.setMaxWidth(60);
    column.setCellRenderer(alignment);

    column = this.tbl_Display.getColumnModel().getColumn(7);
    column.setPreferredWidth(75);
    column.setMaxWidth(75);
    column.setCellRenderer(alignment);

    column = this.tbl_Display.getColumnModel().getColumn(8);
    column.setPreferredWidth(60);
    column.setMaxWidth(60);

    column = null;
  }

  /**
   * Reads the two combo selections and the chosen PLU, and runs DisplayData only if both periods
   * pass isValidPeriod. Otherwise it shows a message and empties the table.
   */
  private void ShowReport()
  {
    // With no product type chosen, the button does nothing and shows no message.
    if (this.thisProductType == null) {
      return;
    }
    // Selections are trimmed before validation, so padded entries from the period lists still have
    // length 7.
    String lsStart = this.cbxPeriodStart.getSelectedItem().toString().trim();
    String lsFinish = this.cbxPeriodFinish.getSelectedItem().toString().trim();
    String lsPLU = this.thisProductType.getPlu().trim();

    // The start period is checked first. If both are invalid, only the start message appears.
    if (isValidPeriod(lsStart)) {
      if (isValidPeriod(lsFinish)) {
        Period pStart = new Period(lsStart);
        Period pFinish = new Period(lsFinish);
        DisplayData(pStart, pFinish, lsPLU);
      }
      else {
        JOptionPane.showMessageDialog(null, "Finish Period is not valid.");
        ClearTableData();
      }
    }
    else {
      JOptionPane.showMessageDialog(null, "Start Period is not valid.");
      ClearTableData();
    }
  }

  /**
   * Accepts exactly seven characters whose first four and last two characters parse as integers.
   * The parsed values are not range-checked.
   */
  private boolean isValidPeriod(String asPeriod)
  {
    StringBuffer sb = new StringBuffer(asPeriod);

    if (sb.length() <= 0) {
      return false;
    }
    // Covers the empty case too, since 0 is also not 7.
    if (sb.length() != 7) {
      return false;
    }
    Integer liYear = null;
    Integer liMonth = null;
    String lsDash = null;
    try
    {
      // A failed parse is printed to standard output and returns false instead of throwing.
      liYear = new Integer(sb.substring(0, 4));
      lsDash = sb.substring(4, 5);
    } catch (NumberFormatException nfe) {
      System.out.println("Error " + nfe.getMessage());
      return false;
    }

    try
    {
      // Characters 5 and 6 must parse as an integer, or the period is rejected.
      liMonth = new Integer(sb.substring(5, 7));
    } catch (NumberFormatException nfe) {
      System.out.println("Error " + nfe.getMessage());
      return false;
    }

    liYear = null;
    lsDash = null;
    liMonth = null;

    // Reaching here means the length and both numeric parts passed.
    return true;
  }
}
