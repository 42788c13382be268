/*
 * Keeps an in-memory list of barcode labels that the user builds up with New, Edit and Delete,
 * shows it as a read-only table, and prints it as a sheet of labels. Every change goes to the
 * label list first; displayTableModel then rebuilds the whole table from that list and sets which
 * buttons are enabled. Edit and New both open jdBarcodeEditor on a BarcodeSheetLabel and read
 * getButtonUsed() right after show() returns to decide whether to keep the change. Print copies
 * the list into an rptBarcodePrinting, which repeats each label by its quantity, then generates
 * and previews the report.
 */
package ie.galrirel.barcode;

import ie.galrirel.beans.ReportStatus;
import ie.galrirel.beans.ReportStatusListener;
import ie.galrirel.beans.Reportable;
import ie.galrirel.common.CellAlignment;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSReportJfree8;
import ie.galrirel.common.DCSTableModel;

import java.awt.Frame;
import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.TableColumn;

/**
 * Implements Reportable but exposes no report object or status; printing goes through preview()
 * and the Print button.
 */
public class IfrmBarcodeSheet extends DCSInternalFrame
        implements Reportable
{
    /** pagename for anchor and menu bar display. */
    private static final String PAGENAME = "ie.galrirel.barcode.IfrmBarcodeSheet";

    /**
     * Holds the labels. Table row i is always built from element i, because displayTableModel adds
     * rows in list order, and Edit and Delete use the selected row number directly as a list
     * index.
     */
    private List myBarcodes = new Vector();
    /**
     * Replaced by a fresh model on every rebuild rather than updated in place.
     */
    private DCSTableModel myTableModel = null;

    
    /** Creates new form IfrmBarcodeSheet
     */
    public IfrmBarcodeSheet()
    {
        initComponents();
        setPreferredSize(800, 600);
    }

    /**
     * Returns a new instance of this internal frame if necessary.
     * @return IfrmBarcodeSheet - the instance of the internal frame for use
     */
    public static IfrmBarcodeSheet newIFrame()
    {
        // Returns the open frame registered under PAGENAME if there is one, so a second menu
        // request brings back the same list instead of an empty one.
        IfrmBarcodeSheet frm = (IfrmBarcodeSheet)DCSInternalFrame.reuseFrame(PAGENAME);

        if (frm == null)
        {
            return new IfrmBarcodeSheet();
        }
        else
        {
            return frm;
        }
    }

    /**
     * Returns the name of the page for use on the anchor bar.
     * 
     * @return java.lang.String - The string name of the page
     */
    public String getStringKey()
    {
        return PAGENAME;
    }

    /**
     * Returns the name to be used in the menu system for this page.
     * 
     * @return java.lang.String - The string name for the menu.
     */
    public String getMenuName()
    {
        return "Barcode Sheet Printing";
    }


    /** Rebuilds the table from the current list of barcode labels. */
    private void displayTableModel()
    {
        String[] ls_Columns       = { "PLU", "Description", "EAN", "Price", "Qty" };
        Class[]  lcl_DataTypes    = { String.class, String.class, String.class, BigDecimal.class, Integer.class };
        String[] ls_ShadowColumns = {};
        Class[]  lcl_ShadowDataTypes = {};
        Object[] lobj_Visible        = null;
        Object[] lobj_Shadow         = null;
        // Builds a new model on each call, so a rebuild never carries stale rows over from an
        // earlier list state.
        myTableModel = new DCSTableModel(ls_Columns, lcl_DataTypes, ls_ShadowColumns, lcl_ShadowDataTypes);

        Iterator it = myBarcodes.iterator();
        while (it.hasNext())
        {
            BarcodeSheetLabel bsl = (BarcodeSheetLabel)it.next();

            // Price is rounded half-up to two places for display only, so 2.345 shows as 2.35
            // while the label keeps its full value; quantity is boxed to match the Integer column
            // type.
            lobj_Visible  = new Object[] { bsl.getCode(), bsl.getDescription(), bsl.getBarcode(), (bsl.getPrice()).setScale(2, 4), new Integer(bsl.getQuantity()) };
            lobj_Shadow   = new Object[]   {  };
            myTableModel.addDataRow(lobj_Visible, lobj_Shadow);		
        }
        // This replaces the initial placeholder model from initComponents, whose Price and Qty
        // columns are typed Double.
        tblDetails.setModel(myTableModel);		

        // Must run after setModel, because setting a model rebuilds the table's columns and drops
        // the widths and renderer set earlier.
        handleColumnAlignment();

        // Edit, Delete and Print need at least one row; New stays enabled at all times.
        if (tblDetails.getRowCount() > 0)
        {
            butEdit.setEnabled(true);
            butDelete.setEnabled(true);
            butPrint.setEnabled(true);
        } 
        else
        {
            butEdit.setEnabled(false);
            butDelete.setEnabled(false);
            butPrint.setEnabled(false);
        }
    }

    /**
     * Fixes the widths of the PLU, EAN, Price and Qty columns, so only Description (column 1)
     * stretches when the frame is resized.
     */
    private void handleColumnAlignment()
    { 
        TableColumn column = null;
        CellAlignment rend = new CellAlignment();
        
        //PLU
        column = tblDetails.getColumnModel().getColumn(0);
        column.setMinWidth(50);
        column.setMaxWidth(50);

        //EAN
        column = tblDetails.getColumnModel().getColumn(2);
        column.setMinWidth(110);
        column.setMaxWidth(110);
        
        //Price
        column = tblDetails.getColumnModel().getColumn(3);
        // Price gets the CellAlignment renderer, configured with its column before it is attached.
        rend.setValue(column);
        column.setCellRenderer(rend);
        column.setMinWidth(75);
        column.setMaxWidth(75);
        
        //Qty
        column = tblDetails.getColumnModel().getColumn(4);
        column.setMinWidth(75);
        column.setMaxWidth(75);
        
                
        column = null;
        rend = null;
    }        

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        sepDevide = new javax.swing.JSeparator();
        toolbar = new javax.swing.JToolBar();
        panelBody = new javax.swing.JPanel();
        srlDetails = new javax.swing.JScrollPane();
        tblDetails = new javax.swing.JTable();
        butEdit = new javax.swing.JButton();
        butAdd = new javax.swing.JButton();
        butDelete = new javax.swing.JButton();
        butPrint = new javax.swing.JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setMaximizable(true);
        setResizable(true);
        setTitle("Barcode Sheet Printing");
        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(sepDevide, gridBagConstraints1);

        toolbar.setFloatable(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints1.weightx = 1.0;
        getContentPane().add(toolbar, gridBagConstraints1);

        panelBody.setLayout(new java.awt.GridBagLayout());

        // Placeholder empty model with the same headers, shown until the first displayTableModel
        // call; every cell is non-editable.
        tblDetails.setModel(new javax.swing.table.DefaultTableModel(
        		new Object [][] { }, new String [] { "PLU", "Description", "EAN", "Price", "Qty" }) {
            Class[] types = new Class [] { java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Double.class, java.lang.Double.class};
            boolean[] canEdit = new boolean [] { false, false, false, false, false};
            
            public Class getColumnClass(int columnIndex) { return types [columnIndex]; }
            public boolean isCellEditable(int rowIndex, int columnIndex) { return canEdit [columnIndex]; 
            }
        });
        srlDetails.setViewportView(tblDetails);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        // The table spans four grid rows so that the button column beside it can stack Edit, New,
        // Delete and Print.
        gridBagConstraints1.gridheight = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 0);
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        panelBody.add(srlDetails, gridBagConstraints1);

        butEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Edit16.gif")));
        butEdit.setText("Edit");
        butEdit.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        butEdit.setMaximumSize(new java.awt.Dimension(90, 22));
        butEdit.setMinimumSize(new java.awt.Dimension(90, 22));
        butEdit.setPreferredSize(new java.awt.Dimension(90, 22));
        // Edit, Delete and Print start disabled, because the list starts empty.
        butEdit.setEnabled(false);
        butEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butEditActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        panelBody.add(butEdit, gridBagConstraints1);

        butAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/New16.gif")));
        butAdd.setText("New");
        butAdd.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        butAdd.setMaximumSize(new java.awt.Dimension(90, 22));
        butAdd.setMinimumSize(new java.awt.Dimension(90, 22));
        butAdd.setPreferredSize(new java.awt.Dimension(90, 22));
        butAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butAddActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        panelBody.add(butAdd, gridBagConstraints1);

        butDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Delete16.gif")));
        butDelete.setText("Delete");
        butDelete.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        butDelete.setMaximumSize(new java.awt.Dimension(90, 22));
        butDelete.setMinimumSize(new java.awt.Dimension(90, 22));
        butDelete.setPreferredSize(new java.awt.Dimension(90, 22));
        butDelete.setEnabled(false);
        butDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butDeleteActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 0, 5);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTH;
        panelBody.add(butDelete, gridBagConstraints1);

        butPrint.setIcon(new javax.swing.ImageIcon(getClass().getResource("/toolbarButtonGraphics/general/Print16.gif")));
        butPrint.setText("Print");
        butPrint.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        butPrint.setMaximumSize(new java.awt.Dimension(90, 22));
        butPrint.setMinimumSize(new java.awt.Dimension(90, 22));
        butPrint.setPreferredSize(new java.awt.Dimension(90, 22));
        butPrint.setEnabled(false);
        butPrint.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                butPrintActionPerformed(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.insets = new java.awt.Insets(0, 5, 5, 5);
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.SOUTH;
        // The weighty on Print pushes it to the bottom of the button column, away from the other
        // three.
        gridBagConstraints1.weighty = 1.0;
        panelBody.add(butPrint, gridBagConstraints1);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1.0;
        gridBagConstraints1.weighty = 1.0;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(panelBody, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

    private void butPrintActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_butPrintActionPerformed
		// addBarcode repeats each label by its quantity, so a label with quantity 3 fills three
		// slots on the sheet.
		rptBarcodePrinting rpt = new rptBarcodePrinting();
		Iterator it = myBarcodes.iterator();
		while (it.hasNext())
		{
			rpt.addBarcode( (BarcodeSheetLabel)it.next() );
		}

		// The wait cursor covers both report generation and the preview, and the default cursor
		// comes back once previewPDF returns.
		this.setCursor(java.awt.Cursor.getPredefinedCursor
						    (java.awt.Cursor.WAIT_CURSOR)
			);
		rpt.generateReport();
		rpt.previewPDF(650, 720);
		this.setCursor(java.awt.Cursor.getDefaultCursor());
		
		rpt = null;
	}//GEN-LAST:event_butPrintActionPerformed

    private void butDeleteActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_butDeleteActionPerformed
        // Returns -1 when nothing is selected; in that case nothing is asked and nothing is
        // deleted.
        int index = tblDetails.getSelectedRow();

        if (index == -1)
        {
            return;
        }

        if (JOptionPane.showConfirmDialog(this,
                                          "Are you sure you wish to delete this Barcode Item?", "Delete",
                                          JOptionPane.YES_NO_OPTION,
                                          JOptionPane.QUESTION_MESSAGE
                ) != JOptionPane.YES_OPTION)
        {
            return;
        }

        // Removing by row index is only correct because table rows and list entries share the same
        // order.
        myBarcodes.remove(index);
        // The rebuild also turns off Edit, Delete and Print when the last row has gone.
        displayTableModel();
    }//GEN-LAST:event_butDeleteActionPerformed

    private void butEditActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_butEditActionPerformed
        int index = tblDetails.getSelectedRow();

		BigDecimal price = null;
		
        // With no selection the handler does nothing and opens no dialog.
        if (index != -1)
        {
            // Every field is copied before the editor opens, so a cancel can put these values back.
            BarcodeSheetLabel bsl = (BarcodeSheetLabel)myBarcodes.get(index);
            String barcode = bsl.getBarcode();			
            String code = bsl.getCode();			
            String desc = bsl.getDescription();			
            price = bsl.getPrice();			
            int quantity = bsl.getQuantity();

            Frame aFrame = null;
            // The editor is handed the live label, so any changes made in it land directly on the
            // list entry before OK or Cancel is known.
            jdBarcodeEditor jed = new jdBarcodeEditor(aFrame, true, bsl);
            jed.setLocationRelativeTo(this);
            jed.show();
            
            // restore the label on cancel
            if (jed.getButtonUsed() == jdBarcodeEditor.BUT_CANCEL)
            {
            	bsl.setBarcode(barcode);
            	bsl.setCode(code);
            	bsl.setDescription(desc);
            	bsl.setPrice(price);
            	bsl.setQuantity(quantity);
            }
            
            jed = null;
            // Rebuilt whichever button was used, so the table always matches the label's current
            // state.
            displayTableModel();
        }
    }//GEN-LAST:event_butEditActionPerformed

    private void butAddActionPerformed(java.awt.event.ActionEvent evt)
    {//GEN-FIRST:event_butAddActionPerformed
        // A fresh label is edited on its own and joins the list only if the dialog ends with OK;
        // otherwise it is discarded.
        BarcodeSheetLabel bsl = new BarcodeSheetLabel();

        jdBarcodeEditor jed = new jdBarcodeEditor(new java.awt.Frame(), true, bsl);
        jed.setLocationRelativeTo(this);
        jed.show();

        // Only BUT_OK adds the label, so closing the dialog in any other way leaves the list
        // unchanged.
        if (jed.getButtonUsed() == jdBarcodeEditor.BUT_OK)
        {
            myBarcodes.add(bsl);
            displayTableModel();
        }
        jed = null;
    }//GEN-LAST:event_butAddActionPerformed

    public DCSReportJfree8 getReport()
    {
        // No report object is exposed here; rptBarcodePrinting is created per print in
        // butPrintActionPerformed.
        return null;
    }

    public void reportEvent(int event)
    {
    }
    public void addReportStatusListener(ReportStatusListener reportStatusListener)
    {
    }
    public ReportStatus getReportStatus()
    {
        return null;
    }
    public void removeReportStatusListener(ReportStatusListener reportStatusListener)
    {
    }

    /**
     * Previews the sheet of labels, as the print button does.
     */
    public void preview()
    {
        // Passing null is fine because the print handler never reads its event argument.
        butPrintActionPerformed(null);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton butAdd;
    private javax.swing.JButton butDelete;
    private javax.swing.JButton butEdit;
    private javax.swing.JButton butPrint;
    private javax.swing.JPanel panelBody;
    private javax.swing.JSeparator sepDevide;
    private javax.swing.JScrollPane srlDetails;
    private javax.swing.JTable tblDetails;
    private javax.swing.JToolBar toolbar;
    // End of variables declaration//GEN-END:variables

}
