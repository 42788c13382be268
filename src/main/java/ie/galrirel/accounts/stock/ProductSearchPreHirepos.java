/*
 * A modal dialog for picking one product. Typing in the search field and pressing Enter or Tab
 * splits the text at its first space into one or two upper-cased terms, asks ProductDB for
 * matching rows, installs the returned model in the table and sizes its columns. Both a double
 * click on a row and the Accept button go through handleSelection. It turns the row's column-0
 * shadow value into an nsuk key, loads the product and closes with RET_OK. getResult shows the
 * dialog, blocks while it is modal, and then returns the loaded product or null.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.netbeans.lib.awtextra.AbsoluteLayout;

/*
 *		Dialog for searching for products.
 *
 *		@getproduct		Returns current selectedproduct
 */
 
public class ProductSearchPreHirepos extends JDialog
{
    protected HashMap ptSuppCheck;
    /**
     * Unlike the key path in handleSelection, which passes the Integer directly, this field is not
     * written by the shown methods.
     */
    private int miNsuk;
    private StringBuffer msSupplier;
    /**
     * Initialised to an empty product, so getProduct never returns null. After a failed load, it
     * keeps whatever it held before.
     */
    private ProductDB selectedProduct = new ProductDB();
    /**
     * Must be the model currently shown in tblProducts, because handleSelection indexes it with
     * the table's selected row.
     */
    private DCSTableModel searchProductTM;

    public ProductSearchPreHirepos(Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
    }
    
    /**
     * Supplier mode disables the search field, so the key listener never fires, and the table
     * keeps the supplier's products loaded here.
     */
    public ProductSearchPreHirepos(Frame parent, boolean modal, String supplier)
    {
        super(parent, modal);
        initComponents();
        txt_Srch.setText(supplier);
        txt_Srch.setEnabled(false);
        getProducts(supplier);
    }
    
    public ProductDB getProduct()
    {
        return selectedProduct;
    }

    /**
     * The match count is updated before the empty-result return, so zero rows still shows 0. With
     * rows present, the code sets widths on columns 0 and 1, so the model needs at least two
     * columns.
     */
    private void alignTable()
    {

        /*
            Display number of records
        */
        lbl_Matches.setText((new Integer(tblProducts.getRowCount())).toString());

        if (tblProducts.getRowCount() == 0)
        {
            return;
        }

        CellAlignment cellLeftAlignment = null;
        cellLeftAlignment = new CellAlignment();

        TableColumn column = tblProducts.getColumnModel().getColumn(0);
        /*
            ncsprodtp			Product ID
        */
        column.setPreferredWidth(80);
        // The maximum is pinned to 80 as well as the preferred width, so the user cannot widen
        // column 0 beyond 80 pixels.
        column.setMaxWidth(80);

        /*
            vcsprodtp			Product ID
        */
        column = tblProducts.getColumnModel().getColumn(1);
        column.setPreferredWidth(300);
                
        cellLeftAlignment = null;
        cellLeftAlignment = null;
        return;
    }
    
    /**
     * RET_CANCEL unless doClose has recorded RET_OK.
     */
    public int getReturnStatus()
    {
        return returnStatus;
    }
    
    /**
     * The status is set before hiding, because hiding ends the modal wait in getResult, which
     * reads the status next.
     */
    private void doClose(int retStatus)
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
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

        getContentPane().setLayout(new AbsoluteLayout());

        // The window's close button does nothing by itself. The listener below sends it to
        // closeDialog, which leaves the status at its current value.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle("Product Search");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter()
        {
            public void windowClosing(java.awt.event.WindowEvent evt)
            {
                closeDialog(evt);
            }
        });

        lbl_SrchLabel.setText("Search For :");
        getContentPane().add(lbl_SrchLabel, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, -1, -1));

        txt_Srch.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyPressed(java.awt.event.KeyEvent evt)
            {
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

        jScrollPane1.setFont(new Font("Dialog", 1, 10));
        // An empty model with no columns. searchProductTM stays null until the first search, but
        // getSelectedRow returns -1 on this model, so handleSelection cannot reach it.
        tblProducts.setModel(new DefaultTableModel(new Object [][] {},  new String []
        {
        }
        ));
        tblProducts.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseClicked(java.awt.event.MouseEvent evt)
            {
                tblProductsMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblProducts);

        getContentPane().add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 50, 510, 250));

        but_Accept.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
        but_Accept.setText("Accept");
        but_Accept.setBorder(new BevelBorder(0, Color.white, Color.gray, null, null));
        but_Accept.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                but_AcceptActionPerformed(evt);
            }
        });

        // A height of -1 lets the Accept button take its own preferred height, while Cancel is
        // fixed at 20.
        getContentPane().add(but_Accept, new org.netbeans.lib.awtextra.AbsoluteConstraints(180, 320, 70, -1));

        but_Cancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
        but_Cancel.setText("Cancel");
        but_Cancel.setBorder(new BevelBorder(0, Color.white, Color.gray, null, null));
        but_Cancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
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
    }//GEN-END:initComponents

    /**
     * Closes only when a row is selected. With no selection, Accept leaves the dialog open. On a
     * load failure the message is shown and the dialog stays open, keeping the previously held
     * product.
     */
    private void handleSelection(){
	    // Both callers rely on this check, so a click or Accept with no selected row does nothing.
	    if (tblProducts.getSelectedRow() >= 0)
            {
                // The shadow value is cast straight to Integer and put into the key map unchanged.
                // A non-Integer value throws ClassCastException.
                Integer nsuk = (Integer) searchProductTM.getShadowValueAt(tblProducts.getSelectedRow(), 0);
        
                HashMap fredKey = null;
                fredKey = new HashMap();
                try
                {
                    // The lookup map has the single entry nsuk, for example {nsuk=1042}.
                    fredKey.put("nsuk", nsuk);
                    selectedProduct = new ProductDB(fredKey);
                }
                catch (DCException e)
                {
                    javax.swing.JOptionPane.showMessageDialog(this,"Error Loading Product.\n" +
                                    e.getOriginalDescription());
                    return;
                }
                fredKey = null;
                doClose(RET_OK);
            }
        }
    private void tblProductsMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblProductsMouseClicked
    {//GEN-HEADEREND:event_tblProductsMouseClicked
        // Only double clicks select, so a single click merely moves the highlighted row.
        if(evt.getClickCount()==2)
        {
        	handleSelection();
        }
    }//GEN-LAST:event_tblProductsMouseClicked

    private void jCBOMouseClicked(MouseEvent evt)//GEN-FIRST:event_jCBOMouseClicked
    {//GEN-HEADEREND:event_jCBOMouseClicked
    }//GEN-LAST:event_jCBOMouseClicked

    private void Search()
    {
        // The raw text is echoed to the Last Search label before it is split.
        StringBuffer buff = new StringBuffer(txt_Srch.getText());
        
        lbl_LastSearch.setText(buff.toString());
        
        String sFirst = "";
        String sSecond = "";
        int firstSpace = buff.indexOf(" ");
        
        // Index 0, meaning a leading space, fails this test, so " nut" is searched whole as "
        // NUT". "hex nut m6" gives HEX and NUT M6, because only the first space splits.
        if(firstSpace>0)
        {
            sFirst = buff.substring(0, firstSpace).toUpperCase();
            sSecond = buff.substring(firstSpace+1, buff.length()).toUpperCase();
        }
        else
        {
            sFirst = buff.toString().toUpperCase();
        }
        
        StringBuffer buffSecond = new StringBuffer(sSecond);
        
        // The two-term search runs only when text follows the first space. "nut " falls back to
        // the one-term search with NUT.
        if(buffSecond.length()==0)
        {
            searchProductTM = ProductDB.searchTable(sFirst);
        }
        else
        {
            searchProductTM = ProductDB.searchTable(sFirst, sSecond);
        }

        // The table and searchProductTM take the same new model, which also clears any earlier
        // selection.
        tblProducts.setModel(searchProductTM);
        alignTable();    
    }
    
        /**
     *  If a supplier code string is supplied, then only product details which
     *  correspond to that supplier should be inserted into the table.
     *
     *  @param checkSup 		Supplier to limit records to
     *
     */
    private void getProducts(String checkSup)
    {
        // Shares the model swap and column sizing with Search.
        searchProductTM = ProductDB.searchSupplierProducts(checkSup);
        tblProducts.setModel(searchProductTM);
        alignTable();

    }
    
    private void txt_SrchKeyPressed(KeyEvent evt)//GEN-FIRST:event_txt_SrchKeyPressed
    {//GEN-HEADEREND:event_txt_SrchKeyPressed

        if(evt.getKeyCode()==evt.VK_ENTER||evt.getKeyCode()==evt.VK_TAB)
        {
            // Text that trims to empty is ignored, yet Search receives the untrimmed text.
            if(((new StringBuffer(txt_Srch.getText().trim()).length())>0))
            {
                // The search runs synchronously on the event thread, and the wait cursor shows
                // until it returns.
                this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                Search();
                this.setCursor(Cursor.getDefaultCursor());
            }
        }
    }//GEN-LAST:event_txt_SrchKeyPressed

    private int getColumnID(String colName)
    {
        // Stays 0 when no column name matches, which is the same result as a match on column 0.
        int colNo = 0;
    
        for(int i=0; i<tblProducts.getColumnCount(); i++)
        {
            // The comparison trims the header but not colName, and it is case-sensitive.
            if(tblProducts.getColumnName(i).trim().equals(colName))
            {
                colNo = i;
                break;
            }
        }
        
        return colNo;
    }

    private void but_AcceptActionPerformed(ActionEvent evt)//GEN-FIRST:event_but_AcceptActionPerformed
    {//GEN-HEADEREND:event_but_AcceptActionPerformed
        // Accept and the double click share handleSelection, so a selection rule only needs
        // changing in one place.
        handleSelection();
    }//GEN-LAST:event_but_AcceptActionPerformed

    private void but_CancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_but_CancelActionPerformed
    {//GEN-HEADEREND:event_but_CancelActionPerformed
        doClose(RET_CANCEL);
    }//GEN-LAST:event_but_CancelActionPerformed

    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt)//GEN-FIRST:event_closeDialog
    {//GEN-HEADEREND:event_closeDialog
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog
    
    /**
     * RET_CANCEL is the starting status, so closing by the window frame or Cancel both read as
     * cancel.
     */
    public static final int RET_CANCEL = 0;
    public static final int RET_OK = 1;
    private int returnStatus = RET_CANCEL;

    /**
     * setVisible(true) blocks on this modal dialog until it is hidden. The method then returns the
     * loaded product for RET_OK, and null otherwise.
     */
    public static ProductDB getResult()
    {
        
        // The owner is a new, never-shown JFrame, so the dialog is not tied to any visible window.
        ProductSearchPreHirepos dialog = new ProductSearchPreHirepos(new javax.swing.JFrame(), true);
        dialog.setLocation(200, 200);
        dialog.pack();

        dialog.setVisible(true);
        Object ret = null;
        
        if ( dialog.getReturnStatus() == RET_OK )
            ret = dialog.getProduct();
        else
            ret = null;
            
        return (ProductDB)ret;
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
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

    // End of variables declaration//GEN-END:variables

}
