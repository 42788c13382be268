/*
 * Modal Swing dialog that lets the user look up a product type by one or two keywords and returns
 * the chosen record's nsuk. It lists the matches with PLU, description, supplier ref, unit cost
 * and stock value. The static getResult methods build the dialog and block in setVisible(true)
 * until a handler hides it, then read getPTNsuk and load a ProductTypeDB from it. Search queries
 * ProductTypeDB, refills dtm and resultMap, and the Accept and double-click handlers map the
 * selected PLU back to an nsuk through resultMap. With a supplier abbreviation, rows are kept only
 * when their nsuk is among the values of ptSuppCheck, which is loaded from PTSupplierDB in the
 * constructor. Initial search words must be set before the dialog is shown, because the
 * window-opened handler runs the first search.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * <p>Title: Product Type Search</p>
 * <p>Description: Searches on keywords in the Product Type Tables</p>
 */

public class ProductTypeSearch extends javax.swing.JDialog {
  /**
   * Model behind tbl_Results, taken in SetupTable; Search clears and refills this same model on
   * every run rather than installing a new one.
   */
  protected DefaultTableModel dtm;
  /**
   * Maps each listed row's trimmed PLU to its trimmed nsuk text; it is rebuilt by every Search and
   * read by the Accept and double-click handlers to turn the selected PLU back into an nsuk. It
   * stays null until the first Search.
   */
  protected HashMap resultMap;
  /**
   * Its values are the product-type nsuks tied to the supplier; Search tests each row's nsuk
   * string against them with containsValue. It is empty when no supplier was given or the supplier
   * lookup failed.
   */
  protected HashMap ptSuppCheck;
  /**
   * Choice read by getPTNsuk after the modal dialog returns: 0 until a row is chosen, -1 after
   * Cancel; the getResult methods load a record only when it is above 0.
   */
  private int miNsuk;
  /**
   * Supplier abbreviation; length 0 means Search applies no supplier filter.
   */
  private StringBuffer msSupplier;
  /**
   * Passed to both ProductTypeDB.Search calls; only the constructor taking includeRedundant can
   * set it false.
   */
  private boolean mbIncludeRedundant = true;
  /**
   * Searched automatically when the window first opens, provided it is not blank.
   */
  private String thisInitialSearchWords = "";

  public ProductTypeSearch (java.awt.Frame parent, boolean modal){
    super(parent,modal);
    // initComponents must come before SetupTable, which reads tbl_Results and its model; with an
    // empty supplier, every search result is listed.
    initComponents();
    SetupTable();
    this.msSupplier = new StringBuffer("");
    this.ptSuppCheck = new HashMap();
  }


  public ProductTypeSearch (java.awt.Frame parent, boolean modal, boolean includeRedundant){
    super(parent,modal);
    initComponents();
    SetupTable();
    this.msSupplier = new StringBuffer("");
    // Same build as the two-argument constructor, plus the redundancy flag handed on to
    // ProductTypeDB.Search.
    this.mbIncludeRedundant = includeRedundant;
    this.ptSuppCheck = new HashMap();
  }

  public ProductTypeSearch (java.awt.Frame parent, boolean modal, String SupplierAbbrev){
    super(parent,modal);
    initComponents();
    SetupTable();

     this.msSupplier = new StringBuffer(SupplierAbbrev);

     try{
      // Loads the supplier's product-type nsuks before the dialog is shown. If this throws, the
      // error is printed and ptSuppCheck is left empty, so with a non-empty abbreviation Search
      // lists no rows and takes no lone hit.
      this.ptSuppCheck = PTSupplierDB.getProdTypeNsuks(SupplierAbbrev);

     }catch(DCException d){
      System.out.println("Error :" + d.getDescription());
      this.ptSuppCheck = new HashMap();
     }


       }

  public void setInitialSearchWords(String sWords){
    // Must be called before setVisible(true), since formWindowOpened reads this value when the
    // window opens.
    thisInitialSearchWords = sWords;
    }

  /*===========================================================================*/
  /**
   * Setup the table.
   */
  private void SetupTable(){
    // The cast holds because initComponents installs a DefaultTableModel subclass, which is why
    // SetupTable runs after it.
    dtm = (DefaultTableModel)tbl_Results.getModel();
    CellAlignment ce = new CellAlignment();
    //Set the Column Widths in the Table
    TableColumn column = null;

    //Column 0 - PLU
    column = tbl_Results.getColumnModel().getColumn(0);
    // Equal minimum and maximum pin PLU at 70 pixels; Description, column 1, is left unpinned so
    // it takes the remaining width.
    column.setMinWidth(70);
    column.setMaxWidth(70);

    //Column 2 - Supplier Ref
    column = tbl_Results.getColumnModel().getColumn(2);
    column.setMinWidth(80);
    column.setMaxWidth(80);

    //Column 3 - Unit Cost
    column = tbl_Results.getColumnModel().getColumn(3);
    column.setMinWidth(80);
    column.setMaxWidth(80);
    // The same CellAlignment instance renders both money columns.
    column.setCellRenderer(ce);

    //Column 4 - Stock Value
    column = tbl_Results.getColumnModel().getColumn(4);
    column.setMinWidth(80);
    column.setMaxWidth(80);
    column.setCellRenderer(ce);

     column = null;
  }


  /*===========================================================================*/

  private void initComponents() {
                    jScrollPane1 = new JScrollPane();
                    tbl_Results = new JTable();
                    jPanel1 = new JPanel();
                    lbl_SrchLabel = new JLabel();
                    txt_Srch = new JTextField();
                    panelControls = new JPanel();
                    but_Accept = new JButton();
                    but_Cancel = new JButton();
                    panelDisplay = new JPanel();
                    lbl_LastSearch = new JLabel();
                    lbl_LastSearchLabel = new JLabel();
                    lbl_Matches = new JLabel();
                    lbl_MatchesLabel = new JLabel();
                    GridBagConstraints gridBagConstraints;

  // The content pane holds four rows: the search field panel, the last-search and matches panel at
  // gridy 1, the results table at gridy 2 and the buttons at gridy 3.
  getContentPane().setLayout(new GridBagLayout());
                    

  // The close button does nothing by itself; the listener below sends it to closeDialog, which
  // hides and disposes.
  setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
                    setTitle("Product Type Search");
                    addWindowListener(new WindowAdapter()
  {
      public void windowClosing(WindowEvent evt)
      {
          closeDialog(evt);
      }

      // windowOpened fires when the dialog is first shown, which is where any initial search words
      // are searched.
      public void windowOpened(WindowEvent evt)
      {
          formWindowOpened(evt);
      }
  });

                    jScrollPane1.setFont(new java.awt.Font("Dialog", 1, 10));
                    jScrollPane1.setMinimumSize(new java.awt.Dimension(22, 100));
                    jScrollPane1.setPreferredSize(new java.awt.Dimension(500, 150));
                    tbl_Results.setModel(new DefaultTableModel(
      new Object [][] {

                    },
      new String [] {
          "PLU", "Description", "Supplier Ref", "Unit Cost", "Stock Value"
      }
  )
  {
      // Double for the two money columns so the table treats them as numbers; every cell is
      // read-only, so selecting a row is the only interaction.
      Class[] types = new Class [] {
          String.class, String.class, String.class, Double.class, Double.class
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
                    // Clicks are handed to tbl_ResultsMouseClicked, which acts only on a double
                    // click.
                    tbl_Results.addMouseListener(new MouseAdapter()
  {
      public void mouseClicked(MouseEvent evt)
      {
          tbl_ResultsMouseClicked(evt);
      }
  });

                    jScrollPane1.setViewportView(tbl_Results);

                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = 0;
                    gridBagConstraints.gridy = 2;
                    gridBagConstraints.fill = GridBagConstraints.BOTH;
                    gridBagConstraints.weightx = 1.0;
                    gridBagConstraints.weighty = 1.0;
                    gridBagConstraints.insets = new Insets(0, 20, 0, 22);
                    getContentPane().add(jScrollPane1, gridBagConstraints);

                    jPanel1.setLayout(new GridBagLayout());

                    lbl_SrchLabel.setText("Search For :");
                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.insets = new Insets(10, 20, 0, 0);
                    jPanel1.add(lbl_SrchLabel, gridBagConstraints);

                    txt_Srch.setMinimumSize(new java.awt.Dimension(200, 20));
                    txt_Srch.setPreferredSize(new java.awt.Dimension(200, 20));
                    // keyPressed is used so that Tab as well as Enter can start a search.
                    txt_Srch.addKeyListener(new KeyAdapter()
  {
      public void keyPressed(KeyEvent evt)
      {
          txt_SrchKeyPressed(evt);
      }
  });

                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                    gridBagConstraints.weightx = 1.0;
                    gridBagConstraints.insets = new Insets(10, 5, 0, 20);
                    jPanel1.add(txt_Srch, gridBagConstraints);

                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                    gridBagConstraints.weightx = 1.0;
                    getContentPane().add(jPanel1, gridBagConstraints);

                    panelControls.setLayout(new GridBagLayout());

                    but_Accept.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
                    but_Accept.setText("Accept");
                    but_Accept.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
                    but_Accept.setMaximumSize(new java.awt.Dimension(80, 20));
                    but_Accept.setMinimumSize(new java.awt.Dimension(80, 20));
                    but_Accept.setPreferredSize(new java.awt.Dimension(80, 20));
                    // Accept takes the selected row, if any.
                    but_Accept.addActionListener(new ActionListener()
  {
      public void actionPerformed(ActionEvent evt)
      {
          but_AcceptActionPerformed(evt);
      }
  });

                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = 0;
                    gridBagConstraints.gridy = 0;
                    gridBagConstraints.ipadx = 16;
                    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
                    panelControls.add(but_Accept, gridBagConstraints);

                    but_Cancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
                    but_Cancel.setText("Cancel");
                    but_Cancel.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
                    but_Cancel.setMaximumSize(new java.awt.Dimension(80, 20));
                    but_Cancel.setMinimumSize(new java.awt.Dimension(80, 20));
                    but_Cancel.setPreferredSize(new java.awt.Dimension(80, 20));
                    // Cancel records -1 and hides the dialog.
                    but_Cancel.addActionListener(new ActionListener()
  {
      public void actionPerformed(ActionEvent evt)
      {
          but_CancelActionPerformed(evt);
      }
  });

                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = 1;
                    gridBagConstraints.gridy = 0;
                    gridBagConstraints.ipadx = 17;
                    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
                    panelControls.add(but_Cancel, gridBagConstraints);

                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = 0;
                    gridBagConstraints.gridy = 3;
                    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                    getContentPane().add(panelControls, gridBagConstraints);

                    panelDisplay.setLayout(new GridBagLayout());

                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = 1;
                    gridBagConstraints.gridy = 0;
                    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                    gridBagConstraints.ipadx = 230;
                    gridBagConstraints.ipady = 20;
                    gridBagConstraints.weightx = 1.0;
                    gridBagConstraints.insets = new Insets(4, 10, 0, 10);
                    panelDisplay.add(lbl_LastSearch, gridBagConstraints);

                    lbl_LastSearchLabel.setText("Last Search :");
                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = 0;
                    gridBagConstraints.gridy = 0;
                    gridBagConstraints.ipady = 4;
                    gridBagConstraints.insets = new Insets(4, 20, 0, 0);
                    panelDisplay.add(lbl_LastSearchLabel, gridBagConstraints);

                    lbl_Matches.setText("0");
                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = 3;
                    gridBagConstraints.gridy = 0;
                    gridBagConstraints.ipadx = 33;
                    gridBagConstraints.ipady = 4;
                    gridBagConstraints.insets = new Insets(0, 10, 0, 20);
                    panelDisplay.add(lbl_Matches, gridBagConstraints);

                    lbl_MatchesLabel.setText("Matches :");
                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = 2;
                    gridBagConstraints.gridy = 0;
                    gridBagConstraints.ipadx = 15;
                    gridBagConstraints.ipady = 4;
                    panelDisplay.add(lbl_MatchesLabel, gridBagConstraints);

                    gridBagConstraints = new GridBagConstraints();
                    gridBagConstraints.gridx = 0;
                    gridBagConstraints.gridy = 1;
                    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
                    getContentPane().add(panelDisplay, gridBagConstraints);

                    pack();
                }//GEN-END:initComponents

  private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
    // Only non-blank initial words trigger a search; a DCException is shown in a message box
    // rather than thrown, leaving the dialog open for another try.
    if ((thisInitialSearchWords!=null) && (thisInitialSearchWords.trim().length()>0)){
      txt_Srch.setText(thisInitialSearchWords);
      try{
        Search();
      }catch(DCException d){
        ShowMessage("Error Occured in...\nClass  : " + d.getClassName() +"\nMethod : " + d.getMethod() + "\nDescription :\n" +d.getDescription());
      }
    }

  }//GEN-LAST:event_formWindowOpened

  /*===========================================================================*/
  private void tbl_ResultsMouseClicked(MouseEvent evt) {//GEN-FIRST:event_tbl_ResultsMouseClicked
    // A double click with a row selected chooses that row; hiding the modal dialog then releases
    // the caller waiting in setVisible.
    if ((evt.getClickCount()==2)&&(tbl_Results.getSelectedRow() >=0)){
      // getColumnID falls back to 0 when no header matches, and 0 is the PLU column in this table.
      int plu_id = getColumnID("plu");
      String sPLU = tbl_Results.getValueAt(tbl_Results.getSelectedRow(), plu_id).toString();
      // The PLU cell is trimmed to match resultMap's keys, and the stored nsuk text is parsed to
      // an int.
      this.miNsuk = new Integer(resultMap.get(sPLU.trim()).toString()).intValue();
      this.setVisible(false);
    }
  }//GEN-LAST:event_tbl_ResultsMouseClicked

  private void jCBOMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jCBOMouseClicked
  }//GEN-LAST:event_jCBOMouseClicked

  /**
   * A search with exactly one hit skips the table. It stores that nsuk and hides the dialog, which
   * releases the caller blocked in setVisible. With a supplier filter, a lone hit is taken only
   * when ptSuppCheck holds its nsuk.
   */
  public final void Search() throws DCException {
    // Example: "red widget" gives Word1 RED and Word2 WIDGET; "red big widget" gives Word2 "BIG
    // WIDGET", since only the first space splits; "red " leaves Word2 empty, so a one-word search
    // runs.
    StringBuffer buff = new StringBuffer(txt_Srch.getText());
    String Word1 = "";
    String Word2 = "";

    // Split the search text at the first space
    int spacePointer = buff.indexOf(" ");

    // A leading space gives index 0, which fails this test, so the whole text, space included,
    // becomes Word1.
    if (spacePointer >0){
      Word1 = buff.substring(0,spacePointer).toUpperCase();
      Word2 = buff.substring(spacePointer + 1,buff.length()).toUpperCase();
    }else{
      Word1 = buff.toString().toUpperCase();
    }


    List lstRslts;
    // An empty Word2 picks the one-word query. A DCException goes to the caller before the table
    // is cleared, so a failed search leaves the previous rows showing.
    if (new StringBuffer(Word2).length()==0){// single search word entered
      try{
        lstRslts = ProductTypeDB.Search(Word1,mbIncludeRedundant);
      }catch(DCException d){
        throw d;
      }
       }else{
         try{lstRslts = ProductTypeDB.Search(Word1,Word2,mbIncludeRedundant);}
         catch(DCException d){throw d;}
       }
    Iterator iterRslts = lstRslts.iterator();

    // Clearing the rows and making a new map together keeps resultMap in step with the rows about
    // to be added.
    dtm.setNumRows(0);
    resultMap = new HashMap();

    // Counts raw results before supplier filtering. With a filter, one raw hit that is not the
    // supplier's is neither taken nor listed, leaving the table empty.
    Integer iRowCount = new Integer(lstRslts.size());

    // Shows the raw text as typed, not the uppercased words.
    lbl_LastSearch.setText(txt_Srch.getText());


    while (iterRslts.hasNext()){

      ProductTypeDB objPTDB = (ProductTypeDB) iterRslts.next();
      if (iRowCount.intValue()==1 && (msSupplier.length()==0 || ptSuppCheck.containsValue(objPTDB.getString("nsuk")))){
        miNsuk = objPTDB.getNsuk();
        this.setVisible(false);
        return;
      }

      String sUnitCost = null;
      String sStockValue = null;

      // A null cost or stock value is shown as 0.00, so new Double below gets a number string
      // instead of null.
      if (objPTDB.getColumn("curr_cost_price")!=null)
        sUnitCost =  objPTDB.getString("curr_cost_price");
      else sUnitCost =  "0.00";

      if (objPTDB.getColumn("stock_value")!=null)
        sStockValue =  objPTDB.getString("stock_value");
      else sStockValue =  "0.00";

      String sSuppRef = "";
      // With no supplier every result is listed; otherwise only results whose nsuk is among
      // ptSuppCheck's values. Both branches add the same row shape: PLU, description, supplier
      // ref, cost, stock value.
      if (msSupplier.length()==0){
        resultMap.put(objPTDB.getString("plu").trim(),objPTDB.getString("nsuk").trim());
        // One PTSupplierDB lookup runs for each listed row.
        sSuppRef = getSupplierRef(objPTDB.getNsuk());
        dtm.addRow(new Object[]{objPTDB.getString("plu"),objPTDB.getString("descr"),sSuppRef,new Double(sUnitCost),new Double(sStockValue)});

      }else if(ptSuppCheck.containsValue(objPTDB.getString("nsuk"))){
        resultMap.put(objPTDB.getString("plu").trim(),objPTDB.getString("nsuk").trim());
        sSuppRef = getSupplierRef(objPTDB.getNsuk());
        dtm.addRow(new Object[]{objPTDB.getString("plu"),objPTDB.getString("descr"),sSuppRef,new Double(sUnitCost),new Double(sStockValue)});
      }
    }
    tbl_Results.setModel(dtm);
    // Counts the rows actually listed after filtering, unlike iRowCount.
    lbl_Matches.setText(Integer.toString(tbl_Results.getRowCount()));

    //Set the Column Widths in the Table
    TableColumn column = null;


    //Column 0 - PLU Code
    column = tbl_Results.getColumnModel().getColumn(0);
    // The widths repeat SetupTable's figures after the refill.
    column.setMinWidth(70);
    column.setMaxWidth(70);

    //Column 2 - Supplier Ref Code
    column = tbl_Results.getColumnModel().getColumn(2);
    column.setMinWidth(80);
    column.setMaxWidth(80);

    //Column 3 - Unit Cost
    column = tbl_Results.getColumnModel().getColumn(3);
    column.setMinWidth(80);
    column.setMaxWidth(80);

    //Column 4 - Stock Value
    column = tbl_Results.getColumnModel().getColumn(4);
    column.setMinWidth(80);
    column.setMaxWidth(80);

    column = null;
  }

  private final String getSupplierRef(int sNsuk){
    String sRef;
    HashMap hm = new HashMap();
    // The PTSupplierDB record is looked up by product_type equal to the nsuk.
    hm.put("product_type",new Integer(sNsuk));

    try{
      PTSupplierDB objPTSupplierDB = new PTSupplierDB(hm);
      // A null supplier_ref column or a DCException gives an empty string, so a failed lookup
      // never stops the search.
      if (objPTSupplierDB.getColumn("supplier_ref")!=null)
        sRef = objPTSupplierDB.getSupplierRef();
      else
        sRef = "";

    }catch(DCException d){
      sRef = "";
    }

    return sRef;
  }

  /*===========================================================================*/

  private void txt_SrchKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txt_SrchKeyPressed
    // Enter or Tab starts a search, but only when the trimmed text is not empty.
    if ((evt.getKeyCode() == KeyEvent.VK_ENTER) || (evt.getKeyCode() == KeyEvent.VK_TAB)){
      if (new StringBuffer(txt_Srch.getText().trim()).length()>0){
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try{
          Search();
        }catch(DCException d){
          ShowMessage("Error Occured in...\nClass  : " + d.getClassName() +"\nMethod : " + d.getMethod() + "\nDescription :\n" +d.getDescription());

        }
        // Reached whether Search returned or its DCException was shown, so the wait cursor is
        // reset in both cases.
        this.setCursor(Cursor.getDefaultCursor());
      }
    }

  }//GEN-LAST:event_txt_SrchKeyPressed

  private void ShowMessage(String sMessage){
    JOptionPane jop = new JOptionPane();
    // showMessageDialog is static; with a null parent the message box uses a default frame and is
    // centred on the screen.
    jop.showMessageDialog(null,sMessage);
    jop = null;

  }

  public int getPTNsuk(){
    // Above 0 means a row was chosen, 0 that nothing was chosen, and -1 that Cancel was pressed.
    return miNsuk;
  }
/*===========================================================================*/
  public static ProductTypeDB getResult(){

      // A fresh JFrame owns the dialog. Because the dialog is modal, setVisible(true) blocks until
      // a handler hides it, and only then is getPTNsuk read.
      ProductTypeSearch PTS = new ProductTypeSearch(new JFrame(),true);
      PTS.setLocation(200,200);
      PTS.pack();
      PTS.setVisible(true);
      ProductTypeDB objPTDB;
      // A value of 0 (window closed) or -1 (Cancel) gives an empty ProductTypeDB, as does a failed
      // load, so callers get an object rather than null.
      if (PTS.getPTNsuk() > 0){
        HashMap hm = new HashMap();
        hm.put("nsuk",new Integer(PTS.getPTNsuk()));
        try{
          objPTDB = new ProductTypeDB(hm);
        }catch(DCException d){
          objPTDB = new ProductTypeDB();
        }
        hm = null;
      }else{
        objPTDB = new ProductTypeDB();
        }
    return objPTDB;
  }

  /*===========================================================================*/

  public static ProductTypeDB getResult(String sSupplierAbbrev){

    // The supplier constructor loads ptSuppCheck, so only that supplier's product types can be
    // listed or chosen.
    ProductTypeSearch PTS = new ProductTypeSearch(new JFrame(),true,sSupplierAbbrev);
    PTS.setLocation(200,200);
    PTS.pack();
    PTS.setVisible(true);
    ProductTypeDB objPTDB;

    if (PTS.getPTNsuk() > 0){
      HashMap hm = new HashMap();
      hm.put("nsuk",new Integer(PTS.getPTNsuk()));
      try{
        objPTDB = new ProductTypeDB(hm);
      }catch(DCException d){
        objPTDB = new ProductTypeDB();
      }
      hm = null;
    }else{
      objPTDB = new ProductTypeDB();
      }
    return objPTDB;
    }
    /*===========================================================================*/
    /*===========================================================================*/
  public static ProductTypeDB getResult(String sSupplierAbbrev,String sInitialWords) throws DCException {

    ProductTypeSearch PTS = new ProductTypeSearch(new JFrame(),true,sSupplierAbbrev);
    PTS.setLocation(200,200);
    PTS.pack();
    // Set before setVisible, because the window-opened handler reads it and runs the first search.
    PTS.setInitialSearchWords(sInitialWords);
    PTS.setVisible(true);
    ProductTypeDB objPTDB;
    if (PTS.getPTNsuk() > 0){
      HashMap hm = new HashMap();
      hm.put("nsuk",new Integer(PTS.getPTNsuk()));
      try{
        objPTDB = new ProductTypeDB(hm);
      }catch(DCException d){
        objPTDB = new ProductTypeDB();
      }
      hm = null;
    }else{
      objPTDB = new ProductTypeDB();
      }
    return objPTDB;
    }
    /*===========================================================================*/
    /*===========================================================================*/

  public static ProductTypeDB getResultExcludingRedundant(){

      // false is passed on as the includeRedundant flag of every ProductTypeDB.Search call this
      // dialog makes.
      ProductTypeSearch PTS = new ProductTypeSearch(new JFrame(),true,false);
      PTS.setLocation(200,200);
      PTS.pack();
      PTS.setVisible(true);
      ProductTypeDB objPTDB;
      if (PTS.getPTNsuk() > 0){
        HashMap hm = new HashMap();
        hm.put("nsuk",new Integer(PTS.getPTNsuk()));
        try{
          objPTDB = new ProductTypeDB(hm);
        }catch(DCException d){
          objPTDB = new ProductTypeDB();
        }
        hm = null;
      }else{
        objPTDB = new ProductTypeDB();
        }
    return objPTDB;
  }

  /*===========================================================================*/
  private int getColumnID(String sField){
    // Scans the header names and stops at the first match; when none matches, 0 is returned.
    int iColumnID = 0;
    for (int iCnt = 0; iCnt< tbl_Results.getColumnCount(); iCnt++){
      if (tbl_Results.getColumnName(iCnt).trim() == sField){
        iColumnID = iCnt;
        break;
      }
    }
    return iColumnID;
  }
  private void but_AcceptActionPerformed(ActionEvent evt) {//GEN-FIRST:event_but_AcceptActionPerformed

    // Accept with no row selected does nothing and the dialog stays open.
    if (tbl_Results.getSelectedRow() >=0){
      int plu_id = getColumnID("plu");
      String sPLU = tbl_Results.getValueAt(tbl_Results.getSelectedRow(), plu_id).toString();
      // Same lookup as the double-click handler: the trimmed PLU is found in resultMap and parsed
      // to the nsuk.
      this.miNsuk = new Integer(resultMap.get(sPLU.trim()).toString()).intValue();
      this.setVisible(false);
    }
  }//GEN-LAST:event_but_AcceptActionPerformed

  private void but_CancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_but_CancelActionPerformed
    // -1 keeps a cancel apart from the initial 0; both fail the greater-than-0 test in getResult.
    this.miNsuk = -1;
    this.setVisible(false);
  }//GEN-LAST:event_but_CancelActionPerformed

  /** Closes the dialog */
  private void closeDialog(WindowEvent evt) {//GEN-FIRST:event_closeDialog
    // miNsuk is left as it was, so closing the window before any choice keeps 0; hiding ends the
    // modal wait and dispose then releases the window.
    setVisible(false);
    dispose();
  }//GEN-LAST:event_closeDialog

    /**
    * @param args the command line arguments
    */
  public static void main(String[] args) {
      // Opens the dialog on its own with no supplier filter; the chosen nsuk is not read.
      new ProductTypeSearch(new javax.swing.JFrame(), true).show();
  }
  //Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton but_Accept;
  private JButton but_Cancel;
  private JPanel jPanel1;
  private JScrollPane jScrollPane1;
  private JLabel lbl_LastSearch;
  private JLabel lbl_LastSearchLabel;
  private JLabel lbl_Matches;
  private JLabel lbl_MatchesLabel;
  private JLabel lbl_SrchLabel;
  private JPanel panelControls;
  private JPanel panelDisplay;
  private JTable tbl_Results;
  private JTextField txt_Srch;
  //End of variables declaration//GEN-END:variables

}
