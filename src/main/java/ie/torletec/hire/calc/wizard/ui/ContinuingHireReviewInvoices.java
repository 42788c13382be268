/*
 * Panel that lists invoices in a detail table and reacts to the table's edit and delete buttons.
 * setInvoices wraps the given list in a table model built from the nine headings in getColumns and
 * fixes the column widths. Edit opens the selected invoice in a document editor frame. Delete only
 * announces the selected invoice through a "remove_invoice" property change, and leaves the
 * removal to whoever listens on this panel.
 */
package ie.torletec.hire.calc.wizard.ui;

import ie.galrirel.PointOfHireUI.ifrmBusinessDocumentEditor;
import ie.galrirel.accounts.sales.Ihead;
import ie.galrirel.accounts.sales.ProcessModifyInvoice;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TooManyListenersException;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Shows the invoices in a table and offers to edit or delete them.
 *
 */
public class ContinuingHireReviewInvoices extends JPanel implements ActionListener
{

    private PanelDetailsTable details;

    /**
     * Creates new form ContinuingHireReviewInvoices
     * 
     */
    public ContinuingHireReviewInvoices() 
    {
        
        super();
        
        // Must run first, because it creates details, which the following calls use.
        this.initComponents();
        
        // Turn off the 'new' button.
        this.details.setNewVisible(false);
        
        // addActionListener declares TooManyListenersException, which is rethrown unchecked, so a
        // failure aborts construction instead of leaving a panel whose buttons do nothing.
        try 
        {
            this.details.addActionListener(this);
        }
        catch(TooManyListenersException ex)
        {
            throw new RuntimeException(ex);
        }
    }

    public void setInvoices(WrappedList invoices)
    {
        // Every element of invoices must be an Ihead, since actionPerformed casts the selected
        // bean to that type.
        BeanTableModel model = new BeanTableModel(invoices, getColumns());
        this.details.setModel(model);
        // With auto-resize off, the table keeps the widths set below rather than squeezing the
        // columns to fit its own width.
        this.details.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Indices 0 to 8 cover the nine entries from getColumns, so dropping an entry there means
        // updating these lines, because asking for a missing column index fails.
        this.details.getTable().getColumnModel().getColumn(0).setMaxWidth(60);
        this.details.getTable().getColumnModel().getColumn(1).setMaxWidth(60);
        this.details.getTable().getColumnModel().getColumn(2).setMinWidth(150);
        this.details.getTable().getColumnModel().getColumn(3).setMinWidth(125);
        this.details.getTable().getColumnModel().getColumn(4).setMaxWidth(60);
        this.details.getTable().getColumnModel().getColumn(5).setMaxWidth(60);
        this.details.getTable().getColumnModel().getColumn(6).setMaxWidth(60);
        this.details.getTable().getColumnModel().getColumn(7).setMaxWidth(60);
        this.details.getTable().getColumnModel().getColumn(8).setMaxWidth(60);
    }
    
    /**
     * Handle 'edit' or 'delete' actions from the details table.
     * 
     * @param e the action from the details table
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The selected row is used as an index into the model's beans, so the bean fetched belongs
        // to the highlighted row.
        if(e.getActionCommand() == "EDIT")
        {
            // Retrieve the invoice under edit.
            Ihead document = (Ihead)((BeanTableModel)this.details.getModel()).getBean(this.details.getSelectedRow());

            ProcessModifyInvoice process = new ProcessModifyInvoice();
            process.setDocument(document);
            
            ifrmBusinessDocumentEditor frame = ifrmBusinessDocumentEditor.newIFrame(process);
            frame.showMe(false);
        }
        else if(e.getActionCommand() == "DELETE")
        {
            // Retrieve the selected invoice.
            Ihead document = (Ihead)((BeanTableModel)this.details.getModel()).getBean(this.details.getSelectedRow());
            // The null old value means the event is always delivered, and the invoice stays in the
            // table until a listener acts on it.
            this.firePropertyChange("remove_invoice", null, document);
        }
    }
    
    /**
     * Each entry pairs a column heading with the name of an invoice property, and every call
     * builds a new map.
     */
    public LinkedMap getColumns()
    {
        LinkedMap cols = new LinkedMap();
        cols.put("Location", "location");
        cols.put("Customer", "customer");
        cols.put("Name", "customerName");
        cols.put("Site", "siteName");
        cols.put("Contract", "contract");
        cols.put("Order No", "orderNo");
        cols.put("Amount", "goods");
        cols.put("Vat", "vat");
        cols.put("Total", "tot");
        
        return cols;
    }
    
    private void initComponents()
    {

        this.details = new ie.galrirel.beans.PanelDetailsTable();

        setLayout(new java.awt.BorderLayout());

        add(this.details, java.awt.BorderLayout.CENTER);
    }
}
