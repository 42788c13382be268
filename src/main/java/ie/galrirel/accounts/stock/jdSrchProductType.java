/*
 * A modal Swing dialog lets the user search product types by typed text and pick one. The pick is
 * returned as its nsuk key. Pressing Enter or Tab in the search field runs Search, which queries
 * ProductTypeDB with one or two upper-cased words, fills the four-column table and records each
 * listed row's PLU-to-nsuk pair in resultMap. Double-clicking a row or pressing Accept looks up
 * the selected PLU in resultMap, stores the nsuk in miNsuk and hides the dialog, while Cancel
 * stores -1. The static getResult methods show the dialog, block until it is hidden, then load the
 * chosen ProductTypeDB by nsuk. When a supplier is given, only product types whose nsuk appears
 * among the values of ptSuppCheck are listed.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;

import java.awt.Cursor;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class jdSrchProductType extends javax.swing.JDialog {
    /**
     * The table's own model, fetched once in SetupTable; Search clears and refills this same
     * object rather than building a new one.
     */
    protected DefaultTableModel dtm;
    /**
     * Maps trimmed PLU to trimmed nsuk string for the rows currently listed. It is null until the
     * first search and rebuilt on each search; if two rows share a PLU, the later one overwrites
     * the earlier.
     */
    protected HashMap resultMap;
    /**
     * Only its values are consulted, against each row's nsuk. It is empty when no supplier was
     * given or when the supplier lookup failed.
     */
    protected HashMap ptSuppCheck;
    /**
     * Holds 0 until a row is chosen and -1 after Cancel; getResult treats only a positive value as
     * a choice.
     */
    private int miNsuk;
    /**
     * An empty buffer means no supplier filter is applied in Search.
     */
    private StringBuffer msSupplier;
    private javax.swing.JButton but_Accept;
    private javax.swing.JButton but_Cancel;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lbl_LastSearch;
    private javax.swing.JLabel lbl_LastSearchLabel;
    private javax.swing.JLabel lbl_Matches;
    private javax.swing.JLabel lbl_MatchesLabel;
    private javax.swing.JLabel lbl_SrchLabel;
    private javax.swing.JLabel lbl_Stop;
    private javax.swing.JTable tbl_Results;
    private javax.swing.JTextField txt_Srch;
    
    /** Creates new form jdSrchProductType */
    public jdSrchProductType(java.awt.Frame parent, boolean modal) {
        // An empty supplier means Search lists every row the query returns.
        super(parent, modal);
        
        initComponents();
        SetupTable();
        
        msSupplier = new StringBuffer("");
        ptSuppCheck = new HashMap();
    }
    
    public jdSrchProductType(java.awt.Frame parent, boolean modal, String asSupplier) {
        super(parent, modal);
        
        initComponents();
        SetupTable();
        
        msSupplier = new StringBuffer(asSupplier);
        // On a lookup failure the error is printed and an empty map is used, so with a non-empty
        // supplier every row is then filtered out of the results.
        try {
            ptSuppCheck = PTSupplierDB.getProdTypeNsuks(asSupplier);
        } catch (DCException d) {
            System.out.println("Error :" + d.getDescription());
            ptSuppCheck = new HashMap();
        }
    }
    
    /**
     * Must run after initComponents because it reads tbl_Results' model. It caps the widths of the
     * PLU and the two numeric columns and gives the numeric columns the CellAlignment renderer.
     */
    private void SetupTable() {
        
        dtm = (DefaultTableModel)tbl_Results.getModel();
        
        TableColumn column=null;
        CellAlignment alignment = new CellAlignment();
        
        column = tbl_Results.getColumnModel().getColumn(0);
        column.setPreferredWidth(80);
        column.setMaxWidth(80);
        column = tbl_Results.getColumnModel().getColumn(1);
        column.setPreferredWidth(300);
        column = tbl_Results.getColumnModel().getColumn(2);
        column.setPreferredWidth(80);
        column.setMaxWidth(80);
        column.setCellRenderer(alignment);
        column = tbl_Results.getColumnModel().getColumn(3);
        column.setPreferredWidth(80);
        column.setMaxWidth(80);
        column.setCellRenderer(alignment);
        
        column = null;
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        lbl_SrchLabel = new javax.swing.JLabel();
        txt_Srch = new javax.swing.JTextField();
        lbl_LastSearchLabel = new javax.swing.JLabel();
        lbl_MatchesLabel = new javax.swing.JLabel();
        lbl_Matches = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tbl_Results = new javax.swing.JTable();
        but_Accept = new javax.swing.JButton();
        but_Cancel = new javax.swing.JButton();
        lbl_Stop = new javax.swing.JLabel();
        lbl_LastSearch = new javax.swing.JLabel();
        
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());
        
        // Closing the window goes only through closeDialog. That method leaves miNsuk untouched,
        // so a dialog closed this way before any choice yields 0 and getResult returns an empty
        // ProductTypeDB.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Product Type Search");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });
        
        lbl_SrchLabel.setText("Search For :");
        getContentPane().add(lbl_SrchLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(120, 10, -1, -1));
        
        txt_Srch.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txt_SrchKeyPressed(evt);
            }
        });
        
        getContentPane().add(txt_Srch, new org.netbeans.lib.awtextra.AbsoluteConstraints(210, 10, 220, -1));
        
        lbl_LastSearchLabel.setText("Last Search :");
        getContentPane().add(lbl_LastSearchLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 30, -1, 20));
        
        lbl_MatchesLabel.setText("Matches :");
        getContentPane().add(lbl_MatchesLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(430, 30, 70, 20));
        
        lbl_Matches.setFont(new java.awt.Font("Dialog", 0, 12));
        lbl_Matches.setText("0");
        getContentPane().add(lbl_Matches, new org.netbeans.lib.awtextra.AbsoluteConstraints(490, 30, 40, 20));
        
        jScrollPane1.setFont(new java.awt.Font("Dialog", 1, 10));
        tbl_Results.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                
                },
                new String [] {
                    "PLU", "Description", "Unit Cost", "Stock Value"
                }
                ) {
                    // Columns 2 and 3 are declared Double, so Search must put Double objects there
                    // for them to render as numbers.
                    Class[] types = new Class [] {
                        java.lang.String.class, java.lang.String.class, java.lang.Double.class, java.lang.Double.class
                    };
                    // Every cell is read-only, so a double click selects a row instead of starting
                    // an edit.
                    boolean[] canEdit = new boolean [] {
                        false, false, false, false
                    };
                    
                    public Class getColumnClass(int columnIndex) {
                        return types [columnIndex];
                    }
                    
                    public boolean isCellEditable(int rowIndex, int columnIndex) {
                        return canEdit [columnIndex];
                    }
                });
                tbl_Results.addMouseListener(new java.awt.event.MouseAdapter() {
                    public void mouseClicked(java.awt.event.MouseEvent evt) {
                        tbl_ResultsMouseClicked(evt);
                    }
                });
                
                jScrollPane1.setViewportView(tbl_Results);
                
                getContentPane().add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, 510, 150));
                
                but_Accept.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
                but_Accept.setText("Accept");
                but_Accept.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
                but_Accept.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        but_AcceptActionPerformed(evt);
                    }
                });
                
                getContentPane().add(but_Accept, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 210, 70, -1));
                
                but_Cancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
                but_Cancel.setText("Cancel");
                but_Cancel.setBorder(new javax.swing.border.BevelBorder(javax.swing.border.BevelBorder.RAISED, java.awt.Color.white, java.awt.Color.gray, null, null));
                but_Cancel.addActionListener(new java.awt.event.ActionListener() {
                    public void actionPerformed(java.awt.event.ActionEvent evt) {
                        but_CancelActionPerformed(evt);
                    }
                });
                
                getContentPane().add(but_Cancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(310, 210, 70, 20));
                
                lbl_Stop.setText("    ");
                getContentPane().add(lbl_Stop, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 220, 20, -1));
                
                lbl_LastSearch.setFont(new java.awt.Font("Dialog", 0, 12));
                getContentPane().add(lbl_LastSearch, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 30, 230, 20));
                
                pack();
    }
    
    private void tbl_ResultsMouseClicked(java.awt.event.MouseEvent evt) {
        // Only a double click on a selected row makes a choice, by the same steps as Accept.
        if (evt.getClickCount() == 2) {
            if (tbl_Results.getSelectedRow() >= 0) {
                int liCol = getColumnID("plu");
                String plu = tbl_Results.getValueAt(tbl_Results.getSelectedRow(), liCol).toString();
                // The lookup key is trimmed because Search stored trimmed PLUs in resultMap.
                Integer i = new Integer(resultMap.get(plu.trim()).toString());
                miNsuk = i.intValue();
                setVisible(false);
            }
        }
    }
    
    private void jCBOMouseClicked(java.awt.event.MouseEvent evt) {
    }
    
    /**
     * Splits the raw field text at its first space into two upper-cased words and calls the
     * one-word or two-word ProductTypeDB.Search. Any DCException is passed on unchanged to the key
     * handler.
     */
    private void Search()
    throws DCException
    {
        StringBuffer lsSearch = null;
        lsSearch = new StringBuffer(txt_Srch.getText()) ;
        List lstResults = new Vector ();
        
        int loc = lsSearch.indexOf(" ");
        
        String word1;
        String word2;
        
        // The test is loc > 0, so text starting with a space puts all of it, leading space
        // included, into word1. "red dry wine" gives word1 "RED" and word2 "DRY WINE", while
        // "wine" gives word1 "WINE" and word2 "".
        if (loc > 0)
        {
            word1 = lsSearch.substring(0 , loc).toUpperCase();
            word2 = lsSearch.substring(loc + 1, lsSearch.length()).toUpperCase();
        }
        else
        {
            word1 = lsSearch.toString().toUpperCase();
            word2 = "";
        }
        
        lsSearch = new StringBuffer(word2);
        
        // An empty second word selects the single-word query.
        if (lsSearch.length() == 0)
        {
            try
            {
                lstResults = ProductTypeDB.Search(word1) ;
            }
            catch (DCException d)
            {
                throw d;
            }
        }
        else
        {
            try
            {
                lstResults = ProductTypeDB.Search(word1 , word2) ;
            }
            catch (DCException d)
            {
                throw d;
            }
            
        }
        Iterator it = lstResults.iterator();
        
        // Old rows and the old PLU map are cleared before refilling, so a new search never shows
        // or resolves stale results.
        dtm.setNumRows(0);
        resultMap = new HashMap();
        
        Integer liResults = new Integer(lstResults.size());
        
        lbl_LastSearch.setText(txt_Srch.getText());
        
        while (it.hasNext()) {
            ProductTypeDB pt = (ProductTypeDB)it.next();
            String UnitCost = null;
            String StockValue = null;
            
            // A null column is replaced by "0.00" so the Double conversion below never gets null.
            // A row with no unit_cost therefore shows 0.0.
            if (pt.getColumn("unit_cost")== null)
            {
                UnitCost = "0.00";
            }
            else
            {
                UnitCost = pt.getString("unit_cost");
            }
            
            if (pt.getColumn("stock_value")== null)
            {
                StockValue = "0.00";
            }
            else
            {
                StockValue = pt.getString("stock_value");
            }
            
            // Without a supplier every row is listed. With one, a row is listed only if its
            // untrimmed nsuk string equals some value in ptSuppCheck.
            if (msSupplier.length() == 0) {
                resultMap.put(pt.getString("plu").trim(), pt.getString("nsuk").trim());
                dtm.addRow(new Object[] {pt.getString("plu"),
                                         pt.getString("descr"),
                                         new Double(UnitCost),
                                         new Double(StockValue)});
            }else
            {
                if (ptSuppCheck.containsValue(pt.getString("nsuk"))) {
                    resultMap.put(pt.getString("plu").trim(), pt.getString("nsuk").trim());
                    dtm.addRow(new Object[] {pt.getString("plu"),
                                             pt.getString("descr"),
                                             new Double(UnitCost),
                                             new Double(StockValue)});
                }
            }
        }
        tbl_Results.setModel(dtm);
        
        // The count comes from the table, so under a supplier filter it reports only the listed
        // rows, not lstResults.size().
        lbl_Matches.setText(Integer.toString(tbl_Results.getRowCount()));
        
        // Widths are applied again after the model is set on the table; the renderers from
        // SetupTable are not reapplied here.
        TableColumn column=null;
        
        column = tbl_Results.getColumnModel().getColumn(0);
        column.setPreferredWidth(80);
        column.setMaxWidth(80);
        column = tbl_Results.getColumnModel().getColumn(1);
        column.setPreferredWidth(300);
        column = tbl_Results.getColumnModel().getColumn(2);
        column.setPreferredWidth(80);
        column.setMaxWidth(80);
        column = tbl_Results.getColumnModel().getColumn(3);
        column.setPreferredWidth(80);
        column.setMaxWidth(80);
        
        column=null;
    }
    
    private void txt_SrchKeyPressed(java.awt.event.KeyEvent evt) {
        // Runs a search only on Enter or Tab and only when the trimmed text is not empty. Search
        // itself receives the untrimmed text.
        if ((evt.getKeyCode() == evt.VK_ENTER) || (evt.getKeyCode() == evt.VK_TAB)) {
            StringBuffer str = new StringBuffer(txt_Srch.getText().trim());
            
            if (str.length() > 0) {
                // The wait cursor is reset after the try block, and the catch does not rethrow, so
                // the cursor is restored on both success and failure.
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                
                try {
                    Search();
                } catch(DCException d) {
                    // The message combines the class, method and description carried by the
                    // DCException.
                    String lsError = "Error Occured in...\nClass  : "+ d.getClassName()+
                                     "\nMethod : "+ d.getMethod()+
                                     "\nDescription :\n" + d.getDescription();
                    ShowMessage(lsError);
                }
                
                setCursor(Cursor.getDefaultCursor());
            }
        }
    }
    
    private void ShowMessage(String asMessage) {
        // Shown with a null parent component rather than this dialog.
        JOptionPane.showMessageDialog(null, asMessage);
    }
    
    /**
     * Meaningful once the dialog is hidden: a positive nsuk for a choice, -1 after Cancel, or 0 if
     * nothing was chosen.
     */
    public int getPTNsuk(){
        return miNsuk;
    }
    
    public static ProductTypeDB getResult() {
        // The dialog is modal, so setVisible(true) below blocks until Accept, a double click,
        // Cancel or closing hides it.
        jdSrchProductType jdSrch = new jdSrchProductType(new javax.swing.JFrame(), true);
        
        jdSrch.setLocation(200, 200);
        jdSrch.pack();
        jdSrch.setVisible(true);
        
        ProductTypeDB pt = null;
        // A positive nsuk is loaded through a map holding "nsuk" as an Integer. A failed load or
        // no choice both give a fresh empty ProductTypeDB, so the method never returns null.
        if (jdSrch.getPTNsuk() > 0) {
            HashMap map = new HashMap();
            Integer i = new Integer(jdSrch.getPTNsuk());
            map.put("nsuk", i);
            try {
                pt = new ProductTypeDB(map);
            } catch(DCException d) {
                pt = new ProductTypeDB();
            }
            map = null;
        } else
            pt = new ProductTypeDB();
        
        return pt;
    }
    
    public static ProductTypeDB getResult(String asSupplier) {
        // Identical to the no-argument getResult, except that the dialog lists only product types
        // linked to the given supplier.
        jdSrchProductType jdSrch = new jdSrchProductType(new javax.swing.JFrame(), true, asSupplier);
        
        jdSrch.setLocation(200, 200);
        jdSrch.pack();
        jdSrch.setVisible(true);
        
        ProductTypeDB pt = null;
        if (jdSrch.getPTNsuk() > 0) {
            HashMap map = new HashMap();
            Integer i = new Integer(jdSrch.getPTNsuk());
            map.put("nsuk", i);
            try {
                pt = new ProductTypeDB(map);
            } catch(DCException d) {
                pt = new ProductTypeDB();
            }
            map = null;
        } else
            pt = new ProductTypeDB();
        
        return pt;
    }
    
    /**
     * Scans the column headers and returns the index of the first that passes the comparison, or 0
     * if none does; column 0 holds the PLU.
     */
    private int getColumnID(String as_ColumnName)
    {
        int li_SerialColumn = 0;
        for (int i=0; i< tbl_Results.getColumnCount(); i++)
        {
            if (tbl_Results.getColumnName(i).trim() == as_ColumnName)
            {
                li_SerialColumn = i;
                break;
            }
        }
        
        return li_SerialColumn;
    }
    
    private void but_AcceptActionPerformed(java.awt.event.ActionEvent evt) {
        // Nothing happens without a selected row, and the dialog stays open.
        if (tbl_Results.getSelectedRow() >= 0) {
            int liCol = getColumnID("plu");
            String plu = tbl_Results.getValueAt(tbl_Results.getSelectedRow(), liCol).toString();
            Integer i = new Integer(resultMap.get(plu.trim()).toString());
            miNsuk = i.intValue();
            setVisible(false);
        }
    }
    
    private void but_CancelActionPerformed(java.awt.event.ActionEvent evt) {
        // -1 marks a cancel, which getResult turns into an empty ProductTypeDB.
        miNsuk = -1;
        setVisible(false);
    }
    
    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        // Hiding the dialog releases the blocked setVisible call in getResult. miNsuk can still be
        // read on the disposed dialog.
        setVisible(false);
        dispose();
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Opens the dialog standalone with no supplier filter.
        new jdSrchProductType(new javax.swing.JFrame(), true).show();
    }
    
}
