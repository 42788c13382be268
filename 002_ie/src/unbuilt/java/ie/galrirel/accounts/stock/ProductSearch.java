/*
 * A modal dialog for looking up a product and handing the chosen one back to the caller. Pressing
 * Enter or Tab in the search box runs a one-word or two-word search. The results go into a
 * DCSTableModel that replaces the table's model. A double-click or Accept reads the row's hidden
 * key from column 0, loads a ProductDB with it, and closes with RET_OK. getResult() shows the
 * dialog, waits for it to close, and then reads returnStatus and selectedProduct. The supplier
 * constructor instead fills the table with that supplier's products at once.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Product search form
 */
public class ProductSearch extends javax.swing.JDialog {
  public static final int RET_CANCEL = 0;
  public static final int RET_OK = 1;
  /**
   * Starts as RET_CANCEL and is changed only by doClose, so closing the window through closeDialog
   * leaves the dialog reporting a cancel.
   */
  private int returnStatus = RET_CANCEL;

  protected HashMap ptSuppCheck;

  /**
   * Key of the last accepted row, read from the shadow value of column 0 and cast to Integer.
   */
  private int miNsuk;
  private StringBuffer msSupplier;
  /**
   * Replaced by a loaded product only just before doClose(RET_OK); until then it holds this
   * default-built instance.
   */
  private ProductDB selectedProduct = new ProductDB();
  /**
   * Null until a search or supplier load runs; the table first holds an empty DefaultTableModel,
   * so no row can be selected before then.
   */
  private DCSTableModel searchProductTM;


  /** Creates new form ProductSearch */
  public ProductSearch(java.awt.Frame parent, boolean modal) {
    super(parent, modal);
    initComponents();

  }

  /**
   * The search box is filled and disabled, so no keyed search can run. The table shows only this
   * supplier's products, loaded before the dialog is shown.
   */
  public ProductSearch(java.awt.Frame parent, boolean modal, String as_Supplier) {
    super(parent, modal);
    initComponents();
    txt_Srch.setText(as_Supplier);
    txt_Srch.setEnabled(false);
    getProducts(as_Supplier);
  }  

  public ProductDB getProduct() {
    return selectedProduct;
  }

  private void alignTable() {
    // Set before the empty check so that an empty result still shows 0 matches.
    lbl_Matches.setText(new Integer(tblProducts.getRowCount()).toString());

    if (tblProducts.getRowCount() == 0) {
      return;
    }

    TableColumn column = null;

    CellAlignment car = new CellAlignment();

    // set the column widths for the first two columns
    column = tblProducts.getColumnModel().getColumn(0);
    column.setPreferredWidth(80);
    column.setMaxWidth(80);

    column = tblProducts.getColumnModel().getColumn(1);
    column.setPreferredWidth(300);
    
    DefaultTableCellRenderer renderer = null;
    column = null;
  }

  public int getReturnStatus() {
    return returnStatus;
  }

  private void doClose(int retStatus) {
    returnStatus = retStatus;
    setVisible(false);
    dispose();
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    lbl_SrchLabel = new JLabel();
    txt_Srch = new JTextField();
    lbl_LastSearchLabel = new JLabel();
    lbl_MatchesLabel = new JLabel();
    lbl_Matches = new JLabel();
    jScrollPane1 = new JScrollPane();
    tblProducts = new JTable();
    but_Accept = new JButton();
    but_Cancel = new JButton();
    lbl_Stop = new JLabel();
    lbl_LastSearch = new JLabel();
    jLabel1 = new JLabel();

    getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

    // Window closing is handled by the listener below, which routes it to closeDialog instead of
    // letting Swing dispose the dialog itself.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle("Product Search");
    setResizable(false);
    addWindowListener(new WindowAdapter() {    
        public void windowClosing(WindowEvent evt) {
             closeDialog(evt);
         }
                                      
      });

    lbl_SrchLabel.setText("Search For :");
    getContentPane().add(lbl_SrchLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, -1, -1));

    txt_Srch.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        txt_SrchKeyPressed(evt);                          
      }
    });

    getContentPane().add(txt_Srch, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 10, 330, -1));

    lbl_LastSearchLabel.setText("Last Search :");
    getContentPane().add(lbl_LastSearchLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, 20));

    lbl_MatchesLabel.setText("Matches :");
    getContentPane().add(lbl_MatchesLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 30, 70, 20));

    lbl_Matches.setText("0");
    getContentPane().add(lbl_Matches, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 30, 40, 20));

    jScrollPane1.setFont(new java.awt.Font("Dialog", 1, 10));
    // Empty placeholder model; Search or getProducts swaps in a DCSTableModel.
    tblProducts.setModel(new javax.swing.table.DefaultTableModel(new Object [0][],
        new String [0]
      ));
    tblProducts.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        tblProductsMouseClicked(evt);
      }
    });

    jScrollPane1.setViewportView(tblProducts);

    getContentPane().add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, 510, 250));

    but_Accept.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
    but_Accept.setText("Accept");
    but_Accept.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
    but_Accept.setPreferredSize(new Dimension(59, 21));
    but_Accept.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        but_AcceptActionPerformed(evt);
      }
    });

    getContentPane().add(but_Accept, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 320, 70, 20));

    but_Cancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
    but_Cancel.setText("Cancel");
    but_Cancel.setBorder(new BevelBorder(BevelBorder.RAISED, Color.white, Color.gray, null, null));
    but_Cancel.setMaximumSize(new Dimension(85, 21));
    but_Cancel.setMinimumSize(new Dimension(85, 21));
    but_Cancel.setPreferredSize(new Dimension(85, 21));
    but_Cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        but_CancelActionPerformed(evt);
      }
    });

    getContentPane().add(but_Cancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 320, 70, 20));

    lbl_Stop.setText("    ");
    getContentPane().add(lbl_Stop, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 220, 20, -1));

    getContentPane().add(lbl_LastSearch, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 30, 230, 20));

    jLabel1.setText("   ");
    getContentPane().add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 340, -1, -1));

    pack();
  }

  private void tblProductsMouseClicked(MouseEvent evt) {
    // Needs a double-click on a real row; getSelectedRow() is -1 when nothing is selected, which
    // also covers the empty placeholder table.
    if (evt.getClickCount() == 2 &&
        tblProducts.getSelectedRow() >= 0) {

      String s = searchProductTM.getShadowValueAt(tblProducts.getSelectedRow(),0).toString();
      Integer i = (Integer) searchProductTM.getShadowValueAt(tblProducts.getSelectedRow(),0);
      miNsuk = i.intValue();
      HashMap map = null;
      map = new HashMap();

      try {
        // The product is looked up by a one-entry map keyed "nsuk". On DCException an error is
        // shown and the dialog stays open with the status unchanged.
        map.put("nsuk",new Integer(miNsuk));
        selectedProduct = new ProductDB(map);

      }
      catch (DCException dce) {
        JOptionPane.showMessageDialog(this, "Error Loading Product.\n"+dce.getOriginalDescription());
        return;
      }

      map = null;
      doClose(RET_OK);
    }
  }

  private void jCBOMouseClicked(MouseEvent evt) {
  }

  private void Search() {
    StringBuffer lsSearch = null;
    // Uses the raw, untrimmed text; the key handler only checked that the trimmed text is not
    // blank.
    lsSearch = new StringBuffer(txt_Srch.getText());

    Vector names = new Vector();

    // extract the sub strings to search with
    String word1 = null;
    String word2 = null;
    // Splits at the first space only, and only when it is not at position 0. "red bolt large"
    // gives word1 "RED" and word2 "BOLT LARGE". " bolt" gives loc 0, so word1 is " BOLT". "red "
    // gives word2 "", which falls back to the one-word search.
    int loc = lsSearch.indexOf(" ");

    if (loc > 0) {
      word1 = lsSearch.substring(0, loc).toUpperCase();
      word2 = lsSearch.substring(loc + 1, lsSearch.length()).toUpperCase();
    } else {
      word1 = lsSearch.toString().toUpperCase();
      word2 = "";
    }
    lbl_LastSearch.setText(lsSearch.toString());
    // Reused only to test whether a second word exists.
    lsSearch = new StringBuffer(word2);

    // search on one word or on two words
    if (lsSearch.length() == 0) {
      searchProductTM = ProductDB.searchTable(word1);
    } else {
      searchProductTM = ProductDB.searchTable(word1, word2);
    }    

    tblProducts.setModel(searchProductTM);

    alignTable();

  }

  /**
   * Loads the products of the given supplier into the table
   * @param as_Supp SuppId
   */
  private void getProducts(String as_Supp) {
    searchProductTM = ProductDB.searchSupplierProducts(as_Supp);
    tblProducts.setModel(searchProductTM);

    alignTable();
  }

  private void txt_SrchKeyPressed(KeyEvent evt) {
    // When the "enter" or "tab" key is pressed we should execute
    // the search
    if (evt.getKeyCode() == KeyEvent.VK_ENTER ||
        evt.getKeyCode() == KeyEvent.VK_TAB) {

      // Blank or whitespace-only input is ignored, so the table and the last-search label keep
      // their previous contents.
      StringBuffer str = new StringBuffer(txt_Srch.getText().trim());
      if (str.length() > 0) {
        // The search runs on the event thread, so the wait cursor stays up until Search() returns.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Search();
        setCursor(Cursor.getDefaultCursor());
      }
    }
  }


  /**
   * Get the column in which the specified column name is located
   * and return its integer representation. 0 if not found.
   */
  private int getColumnID(String as_ColumnName) {
    // Stays 0 when no header matches, so a miss looks the same as a match in column 0. Headers are
    // trimmed before an exact, case-sensitive compare, and the first match wins.
    int li_SerialColumn = 0;

    for (int i = 0; i < tblProducts.getColumnCount(); i++) {
      if (tblProducts.getColumnName(i).trim().equals(as_ColumnName)) {
        li_SerialColumn = i;
        break;
      }
    }//for

    return li_SerialColumn;
  }//getColumnID



  private void but_AcceptActionPerformed(ActionEvent evt) {
    if (tblProducts.getSelectedRow() >= 0) {
      // Same selection and load path as the double-click handler, triggered from the button
      // instead.
      String s = searchProductTM.getShadowValueAt(tblProducts.getSelectedRow(),0).toString();
      Integer i = (Integer) searchProductTM.getShadowValueAt(tblProducts.getSelectedRow(),0);
      miNsuk = i.intValue();
      HashMap map = null;
      map = new HashMap();
      try {
        map.put("nsuk",new Integer(miNsuk));
        selectedProduct = new ProductDB(map);
      }
      catch (DCException dce) {
        // After a failed load the dialog stays open, so another row can be chosen or the search
        // cancelled.
        JOptionPane.showMessageDialog(this, "Error Loading Product.\n"+dce.getOriginalDescription());
        return;
      }

      map = null;
      doClose(RET_OK);
    }
    // With no row selected the dialog stays open, so getProduct() never gives the ProductDB
    // built when the field was initialised.
  }

  private void but_CancelActionPerformed(ActionEvent evt) {
    // Stores RET_CANCEL explicitly, so getResult() returns null.
    doClose(RET_CANCEL);
  }

  /** Closes the dialog */
  private void closeDialog(WindowEvent evt) {
    // Hides and disposes without setting returnStatus, so a window close counts as a cancel.
    setVisible(false);
    dispose();
  }

  /**
   * Shows a modal product search and returns the selected product
   * @return the selected product, or null if cancelled
   */
  public static ProductDB getResult() {
    // The dialog is modal, so setVisible(true) blocks until doClose or closeDialog hides it; only
    // then is returnStatus read. A new JFrame is created to act as the owner.
    ProductSearch jdSrch = new ProductSearch(new javax.swing.JFrame(), true);
    jdSrch.setLocation(200,200);
    jdSrch.pack();
    jdSrch.setVisible(true);
    ProductDB prod = null;
    // Only RET_OK yields the loaded product; any other status returns null.
    if (jdSrch.getReturnStatus() == jdSrch.RET_OK) {
      prod = jdSrch.getProduct();
    } else {
      prod = null; //Returns null, if no result (cancelled)
    }
    return prod;
  }//getResult

  public static void main(String args[]) {     
    // Opens the search dialog on its own, with a throwaway owner frame; no result is read.
    new ProductSearch(new javax.swing.JFrame(), true).show();
  }


  private JButton but_Accept;
  private JButton but_Cancel;
  private JLabel jLabel1;
  private JScrollPane jScrollPane1;
  private JLabel lbl_LastSearch;
  private JLabel lbl_LastSearchLabel;
  private JLabel lbl_Matches;
  private JLabel lbl_MatchesLabel;
  private JLabel lbl_SrchLabel;
  private JLabel lbl_Stop;
  private JTable tblProducts;
  private JTextField txt_Srch;

}
