/*
 * Builds a barcode sheet window: a list of BarcodeSheetLabel entries is edited through
 * jdBarcodeEditor, mirrored in a read-only table, and sent to rptBarcodePrinting for a PDF
 * preview. The list myBarcodes is the single source of truth; every add, edit and delete changes
 * it and then calls displayTableModel. That method rebuilds the whole table model from the list,
 * reapplies the column widths, and enables Edit, Delete and Print only when rows exist. Because
 * the table is rebuilt in list order and never sorted, a selected row index is used directly as a
 * list index. Closing the window ends the JVM, while File > Exit only disposes the frame.
 */
package ie.galrirel.barcode;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.common.DcsFormMain;
import ie.torletec.util.localdirectory.LocalDirectoryManager;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.TableColumn;

/**
 * jBarcodeSheet Main Frame.
 */
public class jBarcodeSheet extends DcsFormMain
{
	/** Look and Feel Manager. */
    private static AlloyLookAndFeel alloyLnF;
   
    /** List of Barcode Objects in the Barcode Sheet to be printed. */
    private List myBarcodes = new Vector();
    
    /** Details table data in this table model. */
    private DCSTableModel myTableModel = null;
    
    /** Creates new form jBarcodeSheet. */
    public jBarcodeSheet(String cfgSection)
    {
        // initComponents runs first so every widget the later code touches exists before any other
        // setup.
        initComponents();
        setupPage(cfgSection, LocalDirectoryManager.DCSJAVA_LOGS_PATH + "barcodesheet.log", 600, 400);
        // Set after setupPage, so this fixed text is the title whatever setupPage did.
        this.setTitle("Barcode Sheet Printing     [ Version 2.0    -    Released 4th May 2004 ]");
    }
    
    /** Displays Table model to screen. */
    private void displayTableModel()
    {
        // Column headings and types for the rebuilt model; the five entries must stay in the same
        // order as the values in each row array below and as the column indexes used in
        // handleColumnAlignment.
        final String[] ls_Columns = {"PLU", "Description", "EAN", "Price", "Qty"};
        final Class[] lcl_DataTypes = {java.lang.String.class, java.lang.String.class, java.lang.String.class, java.math.BigDecimal.class, java.lang.Integer.class};
        // No shadow columns are used, so each row also gets an empty shadow array.
        final String[] ls_ShadowColumns = {};
        final Class[] lcl_ShadowDataTypes = {};
        Object[] lobj_Visible = null;
        Object[] lobj_Shadow = null;
   
        // A fresh model is made on each call, so rows from the previous display are dropped rather
        // than patched and the table always shows exactly the current list.
        this.myTableModel = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);
        
        // Rows are added in list order, which keeps table row i tied to myBarcodes element i for
        // the edit and delete handlers.
        Iterator it = myBarcodes.iterator();
        while (it.hasNext())
        {
            BarcodeSheetLabel bsl = (BarcodeSheetLabel)it.next();
            
            // Price is rounded to two places half-up for display only, e.g. 2.345 becomes 2.35 and
            // 2.344 becomes 2.34, while the label keeps its own price; quantity is boxed to match
            // the Integer column type.
            lobj_Visible = new Object[]{bsl.getCode(), 
                                        bsl.getDescription(), 
                                        bsl.getBarcode(),
                                        bsl.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP),
                                        new Integer(bsl.getQuantity())};
            
            lobj_Shadow = new Object[]{};
            this.myTableModel.addDataRow(lobj_Visible, lobj_Shadow);
        }
        
        // Installing a new model makes the JTable rebuild its columns by default, dropping earlier
        // widths and renderers, so handleColumnAlignment has to run after every setModel.
        tblDetails.setModel(this.myTableModel);
        handleColumnAlignment();
        
        /** If no rows then disable edit, delete and print buttons. */
        if(tblDetails.getRowCount() > 0)
        {
            // Edit, Delete and Print need at least one row; with an empty list, such as after
            // deleting the last label, all three are disabled again.
            this.butEdit.setEnabled(true);
            this.butDelete.setEnabled(true);
            this.butPrint.setEnabled(true);
        }
        else
        {
            this.butEdit.setEnabled(false);
            this.butDelete.setEnabled(false);
            this.butPrint.setEnabled(false);
        }
    }
    
    /** Deals with the columns alignment on the table model display (private). */
    private void handleColumnAlignment()
    {
        // Column indexes 0 to 4 follow the heading order PLU, Description, EAN, Price, Qty; equal
        // minimum and maximum widths pin a column, so only Description at index 1 stretches with
        // the window.
        TableColumn column = null;
        CellAlignment rend = new CellAlignment();
        
        column = tblDetails.getColumnModel().getColumn(0);
        column.setMinWidth(50);
        column.setMaxWidth(50);
        column = tblDetails.getColumnModel().getColumn(2);
        column.setMinWidth(110);
        column.setMaxWidth(110);
        
        // Only the Price column gets the CellAlignment renderer; the other columns keep the
        // table's default renderers.
        column = tblDetails.getColumnModel().getColumn(3);
        rend.setValue(column);
        column.setCellRenderer(rend);
        column.setMinWidth(75);
        column.setMaxWidth(75);
        
        column = tblDetails.getColumnModel().getColumn(4);
        column.setMinWidth(75);
        column.setMaxWidth(75);
        
        column = null;
        rend = null;
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        srlDetails = new javax.swing.JScrollPane();
        tblDetails = new javax.swing.JTable();
        butAdd = new javax.swing.JButton();
        butEdit = new javax.swing.JButton();
        butDelete = new javax.swing.JButton();
        butPrint = new javax.swing.JButton();
        jMenuBar1 = new javax.swing.JMenuBar();
        mnuFile = new javax.swing.JMenu();
        mnuExit = new javax.swing.JMenuItem();

        // The scroll pane sits in column 0 spanning four rows, and the four buttons stack in
        // column 1 on rows 0 to 3.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        // Closing the window goes to exitForm, which ends the whole JVM, unlike the File > Exit
        // item, which only disposes this frame.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        // Empty, read-only placeholder model shown until the first displayTableModel call replaces
        // it; its Double types for Price and Qty never hold data, since real rows only go into the
        // DCSTableModel.
        tblDetails.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "PLU", "Description", "EAN", "Price", "Qty"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Double.class, java.lang.Double.class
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
        srlDetails.setViewportView(tblDetails);

        gridBagConstraints = new java.awt.GridBagConstraints();
        // A gridheight of 4 with both weights at 1.0 lets the table cover the height of all four
        // button rows and take all spare width and height.
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 0);
        getContentPane().add(srlDetails, gridBagConstraints);

        // Button icons come from these classpath paths, and every button has the same fixed 90 by
        // 22 size so the button column lines up.
        butAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif")));
        butAdd.setText("New");
        butAdd.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        butAdd.setMaximumSize(new java.awt.Dimension(90, 22));
        butAdd.setMinimumSize(new java.awt.Dimension(90, 22));
        butAdd.setPreferredSize(new java.awt.Dimension(90, 22));
        butAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butAddActionPerformed(evt);
            }
        });

        // No gridx or gridy is set, so relative placement puts New next to the scroll pane at the
        // top of column 1.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(butAdd, gridBagConstraints);

        butEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Edit16.gif")));
        butEdit.setText("Edit");
        butEdit.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        butEdit.setMaximumSize(new java.awt.Dimension(90, 22));
        butEdit.setMinimumSize(new java.awt.Dimension(90, 22));
        butEdit.setPreferredSize(new java.awt.Dimension(90, 22));
        // Edit starts disabled, as do Delete and Print, because the table is empty until a label
        // is added.
        butEdit.setEnabled(false);
        butEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butEditActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        getContentPane().add(butEdit, gridBagConstraints);

        butDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Delete16.gif")));
        butDelete.setText("Delete");
        butDelete.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        butDelete.setMaximumSize(new java.awt.Dimension(90, 22));
        butDelete.setMinimumSize(new java.awt.Dimension(90, 22));
        butDelete.setPreferredSize(new java.awt.Dimension(90, 22));
        butDelete.setEnabled(false);
        butDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butDeleteActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        getContentPane().add(butDelete, gridBagConstraints);

        butPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        butPrint.setText("Print");
        butPrint.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        butPrint.setMaximumSize(new java.awt.Dimension(90, 22));
        butPrint.setMinimumSize(new java.awt.Dimension(90, 22));
        butPrint.setPreferredSize(new java.awt.Dimension(90, 22));
        butPrint.setEnabled(false);
        butPrint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                butPrintActionPerformed(evt);
            }
        });

        // Anchor SOUTH with weighty 1.0 gives the Print row the spare vertical space and pushes
        // Print to the bottom, while Delete is anchored NORTH.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        getContentPane().add(butPrint, gridBagConstraints);

        mnuFile.setText("File");
        mnuExit.setText("Exit");
        mnuExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mnuExitActionPerformed(evt);
            }
        });

        mnuFile.add(mnuExit);

        jMenuBar1.add(mnuFile);

        setJMenuBar(jMenuBar1);

        pack();
    }//GEN-END:initComponents
    
    /** Delete Barcode row. */
    private void butDeleteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butDeleteActionPerformed

        // getSelectedRow gives -1 when nothing is selected; otherwise the row number doubles as
        // the list index because the table is never sorted or filtered.
        int index = tblDetails.getSelectedRow();
        if (index == -1)
        {
            return;     // No Row Selected
        }
        
        // JOptionPane's OK_OPTION and YES_OPTION share the value 0, so a Yes answer goes on, while
        // No or closing the dialog returns.
        if (JOptionPane.showConfirmDialog(this, "Are you sure you wish to delete this Barcode Item?", "Delete", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION)
        {
            return;
        }
        
        // The list is changed first and the table is then rebuilt from it; removing the row from
        // the model alone would leave the list out of step.
        myBarcodes.remove(index);
        displayTableModel();
    }//GEN-LAST:event_butDeleteActionPerformed

    /** Edit barcode row. */
    private void butEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_butEditActionPerformed
        // With no row selected the method does nothing at all, not even a redisplay.
        int index = tblDetails.getSelectedRow();        
        BigDecimal price = null;
        if(index != -1)
        {
            // The editor is given this same label object rather than a copy, so its fields are
            // saved first to be put back on Cancel.
            BarcodeSheetLabel bsl = (BarcodeSheetLabel)myBarcodes.get(index);
            
            /** Save existing values. */
            String barcode = bsl.getBarcode();
            String code = bsl.getCode();
            String desc = bsl.getDescription();
            price = bsl.getPrice();
            int quantity = bsl.getQuantity();
            
            // getButtonUsed is read as soon as show() returns, so this relies on show() holding
            // the caller until the editor closes.
            jdBarcodeEditor jed = new jdBarcodeEditor(this, true, bsl);
            jed.setLocationRelativeTo(this);
            jed.show();
            // Only a BUT_CANCEL result restores the saved values; any other result keeps what the
            // editor wrote, e.g. a price changed from 1.50 to 1.75 stays 1.75, and the table is
            // redisplayed either way.
            if (jed.getButtonUsed() == jdBarcodeEditor.BUT_CANCEL)
            {
                /** Put back existing values. */
                bsl.setBarcode(barcode);
                bsl.setCode(code);
                bsl.setDescription(desc);
                bsl.setPrice(price);
                bsl.setQuantity(quantity);
            }
            jed = null;
            
            /** Display current table model. */
            displayTableModel();
        }
    }//GEN-LAST:event_butEditActionPerformed

    /** Print barcodes. */
    private void butPrintActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butPrintActionPerformed
        // The report receives every label in list order; the table selection plays no part in
        // printing.
        rptBarcodePrinting rpt = new rptBarcodePrinting();
        Iterator it = myBarcodes.iterator();
        while (it.hasNext())
        {
            rpt.addBarcode((BarcodeSheetLabel)it.next());
        }
        
        // The wait cursor covers both report generation and the 650 by 720 preview, and the
        // default cursor returns once both calls come back.
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        rpt.generateReport();
        rpt.previewPDF(650, 720);
        setCursor(Cursor.getDefaultCursor());
        
        rpt = null;
    }//GEN-LAST:event_butPrintActionPerformed
    
    /** Add Barcode row. */
    private void butAddActionPerformed(ActionEvent evt) {//GEN-FIRST:event_butAddActionPerformed
        // The editor fills in a blank label, which joins the list only on BUT_OK; on any other
        // result it is dropped, so the list holds only confirmed labels.
        BarcodeSheetLabel bsl = new BarcodeSheetLabel();
        jdBarcodeEditor jed = new jdBarcodeEditor(this, true, bsl);
        jed.setLocationRelativeTo(this);
        jed.show();
        if (jed.getButtonUsed() == jdBarcodeEditor.BUT_OK)
        {
            myBarcodes.add(bsl);
            
            /** Display current table. */
            displayTableModel();
        }
        jed = null;
    }//GEN-LAST:event_butAddActionPerformed
    
    /** Exit application. */
    private void mnuExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mnuExitActionPerformed
        // Disposes only this frame and leaves the JVM running, in contrast to the window-close
        // path through exitForm.
        this.dispose();
    }//GEN-LAST:event_mnuExitActionPerformed
    
    /** Exit the Application */
    private void exitForm(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_exitForm
        // Ends the whole JVM with status 0, so closing this window also ends any other windows in
        // the same process.
        System.exit(0);
    }//GEN-LAST:event_exitForm
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton butAdd;
    /**
     * Delete, Edit and Print are switched on only while the table has rows, by displayTableModel.
     */
    private javax.swing.JButton butDelete;
    private javax.swing.JButton butEdit;
    private javax.swing.JButton butPrint;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenuItem mnuExit;
    private javax.swing.JMenu mnuFile;
    private javax.swing.JScrollPane srlDetails;
    /**
     * Its row indexes are used directly as indexes into myBarcodes by the edit and delete
     * handlers.
     */
    private javax.swing.JTable tblDetails;
    // End of variables declaration//GEN-END:variables
}
