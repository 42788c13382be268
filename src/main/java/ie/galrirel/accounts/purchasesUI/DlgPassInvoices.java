/*
 * Shows unpassed purchase ledger invoices in a sortable table and lets the user view or pass them
 * from a right-click menu. init replaces a placeholder model with the one from
 * PurchaseLedger.getUnpassedTM and then builds the View and Pass actions, which enable themselves
 * by watching that model and the row selection. Both actions turn selected view rows into model
 * rows and read the PurchaseLedger held as the shadow value of column 0. Passing runs
 * ProcessPassInvoices on the selection and then deletes those rows, so passed invoices drop out of
 * the list.
 */
package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.PurchaseOrder.PiHead;
import ie.galrirel.PurchaseOrder.ProcessPurchaseInvoice;
import ie.galrirel.accounts.purchases.ProcessPLedger;
import ie.galrirel.accounts.purchases.ProcessPassInvoices;
import ie.galrirel.accounts.purchases.PurchaseLedger;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class DlgPassInvoices extends DCSDialog
{
   /**
    * Holds the unpassed invoices; the shadow value in column 0 of each row is the PurchaseLedger
    * that getSelectedLedgers returns, and passed rows are deleted from it.
    */
   private DCSTableModel invoiceModel;
   
   private JPanel jPanel1;
   private JMenuItem mniPass;
   private JMenuItem mniView;
   private JPopupMenu popup;
   private JScrollPane srlInvoices;
   private JTable tblInvoices;

   /** Creates new form DlgPassInvoices */
   public DlgPassInvoices()
   {
      this.setSize(800, 400);
      initComponents();
      init();
   }

   private void initComponents() {
      popup = new JPopupMenu();
      mniView = new JMenuItem();
      mniPass = new JMenuItem();
      jPanel1 = new JPanel();
      srlInvoices = new JScrollPane();
      tblInvoices = new JTable();

      popup.add(mniView);
      popup.add(mniPass);

      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setTitle("Unpassed Invoices");
      jPanel1.setLayout(new BorderLayout());

      jPanel1.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
      // Placeholder model only; init swaps in the unpassed-invoice model before the dialog is
      // shown.
      tblInvoices.setModel(
            new DefaultTableModel(
                  new Object[][] { { null, null, null, null }, { null, null, null, null }, { null, null, null, null },
                  {null, null, null, null} },
                  new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }
            ));
      tblInvoices.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
               tblInvoicesMouseClicked(evt);
            }
         });
         srlInvoices.setViewportView(tblInvoices);

         jPanel1.add(srlInvoices, BorderLayout.CENTER);

         getContentPane().add(jPanel1, BorderLayout.CENTER);
         pack();

   }

   private void tblInvoicesMouseClicked(MouseEvent evt) {
      // Only a right click (BUTTON3) while at least one row is selected opens the popup, placed at
      // the click point; with no selection nothing happens.
      if(tblInvoices.getSelectedRowCount() > 0 && evt.getButton() == MouseEvent.BUTTON3) {
         tblInvoices.convertRowIndexToModel(tblInvoices.getSelectedRow());
         popup.show(tblInvoices, evt.getX(), evt.getY());
      }
   }
   
   @SuppressWarnings("serial")
   private void init()
   {
      super.setIconsWanted(true);
      // Only an OK button is offered, and the listener below hides and disposes the dialog on any
      // action it reports.
      super.setActions(new Action[] {super.OK_ACTION}, false);
      super.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            DlgPassInvoices.this.setVisible(false);
            DlgPassInvoices.this.dispose();
         }
      });

      invoiceModel = PurchaseLedger.getUnpassedTM();
      tblInvoices.setModel(invoiceModel);
      // The sorter lets view order differ from model order, which is why selected rows go through
      // convertRowIndexToModel before the model is read or changed.
      tblInvoices.setRowSorter(new TableRowSorter<DCSTableModel>(invoiceModel));
      tblInvoices.getColumnModel().getColumn(4).setMinWidth(140);
      
      // The actions must be created after setModel because their constructors attach listeners to
      // whatever model the table holds at that moment; built earlier they would watch the
      // placeholder model.
      mniView.setAction(new ViewAction());
      mniPass.setAction(new PassAction());
      
      Helper.fixTable(tblInvoices, "0=18,BD=70");
      tblInvoices.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
      
      this.setMinimumSize(new Dimension(800, 400));
      
   }
   
   /**
    * Maps each selected view row inside the current row count to its model row and returns the
    * PurchaseLedger stored as column 0's shadow value, in selection order; with no selection it
    * returns an empty array.
    */
   private PurchaseLedger[] getSelectedLedgers()
   {
      int[] selectedRows = tblInvoices.getSelectedRows();
      java.util.Vector validSelectedRows = new java.util.Vector();
      for(int i = 0; i < selectedRows.length; i++)
      {
         if(selectedRows[i] >= 0 && selectedRows[i] < tblInvoices.getRowCount())
            validSelectedRows.add(new Integer(tblInvoices.convertRowIndexToModel(selectedRows[i])));
      }
      
      PurchaseLedger[] returnArr = new PurchaseLedger[validSelectedRows.size()];
      for(int i = 0; i < returnArr.length; i++)
      {
         int row = (Integer)validSelectedRows.elementAt(i);
         returnArr[i] = (PurchaseLedger)invoiceModel.getShadowValueAt(row, 0);
      }
      
      return returnArr;
   }

   public void removeSelectedLedgers()
   {
      int[] selectedRows = tblInvoices.getSelectedRows();
      java.util.Vector validSelectedRows = new java.util.Vector();
      for(int i = 0; i < selectedRows.length; i++)
      {
         if(selectedRows[i] >= 0 && selectedRows[i] < tblInvoices.getRowCount())
            validSelectedRows.add(new Integer(tblInvoices.convertRowIndexToModel(selectedRows[i])));
      }
      
      int[] sortedArray = new int[validSelectedRows.size()];
      for(int i = 0; i < sortedArray.length; i++)
         sortedArray[i] = ((Integer)validSelectedRows.elementAt(i)).intValue();

      // Rows are removed from the highest model index down so earlier removals don't shift later
      // ones; for selected model rows 5 and 2, row 5 goes first and row 2 is still row 2 when it
      // is removed.
      Arrays.sort(sortedArray);
      
      for(int row = sortedArray.length - 1; row >= 0; row--)
         invoiceModel.removeDataRow(sortedArray[row]);
      
      tblInvoices.repaint();
      
   }
   
   /**
    * Passes every selected invoice; enabled only while at least one row is selected.
    */
   private class PassAction extends AbstractAction
   {
      PassAction()
      {
         putValue(NAME, "Pass");
         
         // Re-checks enablement when the model changes, such as after removeSelectedLedgers
         // deletes rows, and when the selection changes.
         tblInvoices.getModel().addTableModelListener(new javax.swing.event.TableModelListener()
         {
            public void tableChanged(javax.swing.event.TableModelEvent e)
            {
               update();
            }
         });
         tblInvoices.getSelectionModel().addListSelectionListener(new ListSelectionListener()
         {
            public void valueChanged(ListSelectionEvent evt)
            {
               update();
            }
         });
      }

      public void actionPerformed(ActionEvent e)
      {
         PurchaseLedger[] ledgers = getSelectedLedgers();
         ProcessPassInvoices ppi = new ProcessPassInvoices(Arrays.asList(ledgers), true);
         ppi.runProcess();
         
         // Removal runs after runProcess returns and uses the same selection, so the rows deleted
         // are the ones just passed.
         removeSelectedLedgers();
      }
      
      private void update()
      {
         if(getSelectedLedgers().length > 0)
            this.setEnabled(true);
         else
            this.setEnabled(false);
      }
   }
   
   /**
    * Opens the selected invoice read-only; enabled only when exactly one row is selected, which is
    * what lets actionPerformed take element 0.
    */
   private class ViewAction extends AbstractAction
   {
      ViewAction()
      {
         super();
         putValue(NAME, "View");
         
         tblInvoices.getModel().addTableModelListener(new javax.swing.event.TableModelListener()
                  {
                     public void tableChanged(javax.swing.event.TableModelEvent e)
                     {
                        update();
                     }
                  });
         tblInvoices.getSelectionModel().addListSelectionListener(new ListSelectionListener()
                  {
                     public void valueChanged(ListSelectionEvent evt)
                     {
                        update();
                     }
                  });         
      }
      public void actionPerformed(ActionEvent e)
      {
         PurchaseLedger ledger = getSelectedLedgers()[0];
         
         // Purchase-order invoices are found by the ledger's serial number and shown in the
         // purchase-order invoice dialog; other ledgers open this package's invoice dialog in
         // invoice mode with an empty list.
         if(ledger.isPoInvoice())
         {
            PiHead header = PiHead.findByPLedgerSer(ledger.getSer());
            ProcessPurchaseInvoice ppi = new ProcessPurchaseInvoice(header);
            ie.galrirel.PurchaseOrderUI.DlgInvoice dlgInv = new ie.galrirel.PurchaseOrderUI.DlgInvoice(ppi);
            dlgInv.setEditable(false);
            dlgInv.setPledger(ledger);
            dlgInv.showMe();
         }
         else
         {
            ProcessPLedger ppl_i = new ProcessPLedger(ledger, ProcessPLedger.MODE_INVOICE);
            DlgInvoice dlg_i = new DlgInvoice(ppl_i, new ArrayList());
            dlg_i.setEditable(false);
            dlg_i.showMe();
         }
         
      }
      
      private void update()
      {
         if(getSelectedLedgers().length == 1)
            this.setEnabled(true);
         else
            this.setEnabled(false);
      }
   }
   
}
