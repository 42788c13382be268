package ie.galrirel.accounts.purchasesUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.purchases.ProcessPLedger;
import ie.galrirel.common.DCSInternalFrame;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;

/**
 * A frame to handle invoice and credit note entry
 */

public class IfrmInvoice extends DCSInternalFrame
{
   /**
    * Returned as this frame's string key.
    */
   private static final String PAGENAME = "ie.galrirel.accounts.purchasesUI.IfrmInvoice";

   private Action[] actions;

   ProcessPLedger thisLedger = null;

   private boolean ok = false;

   private boolean editable = true;

   // The mode will determine the window title and the Menu Name
   // that will appear on the Window Menu

   private String thisMenuName = null;

   /**
    * Stays -1 until init() runs. handleOK() uses it to open the next frame in the same mode.
    */
   private int originalMode = -1;

   /** Creates new form IfrmInvoice */
   private IfrmInvoice(ProcessPLedger aLedger)
   {
      super();
      this.thisLedger = aLedger;
      // init() needs panelSupplierInvoice, which initComponents() creates.
      initComponents();
      init();
      this.setPreferredSize(750, 600);
   }

   /*
    * Factory method calling the private constructor
    */
   public static IfrmInvoice newIFrame(ProcessPLedger aLedger)
   {
      return new IfrmInvoice(aLedger);
   }

   public String getStringKey()
   {
      return PAGENAME;
   }

   public String getMenuName()
   {
      return this.thisMenuName;
   }

   public void init()
   {
      // Pass the PPLedger to the inner PanelSupplierInvoice
      this.panelSupplierInvoice.setPLedger(this.thisLedger);

      // Any mode other than 1 is treated as a credit note, and the follow-on frame is then opened
      // in mode 2.
      if (this.thisLedger.getMode() == ProcessPLedger.MODE_INVOICE) // Supplier Invoice mode
      {
         this.setTitle("Invoice Data Entry");
         this.thisMenuName = "Invoice Data Entry";
         originalMode = 1;
      }
      else // Credit Note Mode
      {
         this.setTitle("Credit Note Data Entry");
         this.thisMenuName = "Credit Note Data Entry";
         this.panelSupplierInvoice.setDueDateVisible(false);
         originalMode = 2;
      }

      actions = new Action[]
      { OK_ACTION, CANCEL_ACTION };
      super.setActions(actions, false);

      super.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            if (isEventFiredByAction(e, CANCEL_ACTION))
            {
               dispose();
            }
            else if (isEventFiredByAction(e, OK_ACTION))
            {
               handleOK();
            }
         }
      });

      // Enter triggers OK.
      this.getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));

      pack();
      // Fixes the frame at its packed size. This overrides the resizable setting made in
      // initComponents().
      setMinimumSize(getSize());
      setResizable(false);
   }

   public void setEditable(boolean editable)
   {
      this.editable = editable;
      this.panelSupplierInvoice.setEditable(editable);
   }

   /**
    * A save error, or the user choosing to correct the invoice reference, returns early, leaving
    * the frame open and the ledger unprocessed. Otherwise the ledger is processed, the frame
    * closes, and a fresh one opens in the original mode.
    */
   private void handleOK()
   {
      // A read-only frame skips the save but is still processed and replaced.
      if (editable)
      {
         try
         { // save from screen
            this.panelSupplierInvoice.saveFromScreen();
         }
         catch (JDataUserException ex)
         {
            Helper.errorMessage(this, ex, "Cannot save");
            return;
         }
         catch (PanelSupplierInvoice.InvalidRefException isre)
         { // User chose to go back and correct the invalid
             // ref
            return;
         }
         catch (PanelSupplierInvoice.MissingRefException msre)
         { // User chose to go back and enter the invoice
             // ref
            return;
         }
      }
      // else if NOT editable do nothing

      // Process the Item
      this.thisLedger.process();

      // Signal Done
      this.dispose();

      // Get another one
      newIFrame(new ProcessPLedger(originalMode)).showMe();
   }

   private void initComponents() {
      panelSupplierInvoice = new PanelSupplierInvoice();

      getContentPane().setLayout(new GridBagLayout());

      setIconifiable(true);
      setMaximizable(true);
      setResizable(true);
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.fill = GridBagConstraints.BOTH;
      gridBagConstraints.weightx = 1.0;
      gridBagConstraints.weighty = 1.0;
      gridBagConstraints.insets = new Insets(0, 0, 5, 0);
      getContentPane().add(panelSupplierInvoice, gridBagConstraints);

      pack();
   }

private PanelSupplierInvoice panelSupplierInvoice;

}
