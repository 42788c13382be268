/*
 * Edit dialog for one line of a return to supplier. It shows the line's product type and quantity,
 * checks the user's input, and on OK writes it back into the given ProcessReturnToSupplier.Return.
 * For a serial-tracked product, OK first opens DlgSerialSelectionByLocation at this dialog's depot
 * to choose the serials. The Return is changed only when the checks pass and, for serial-tracked
 * products, only when that serial dialog also ends with OK. Callers read getReturnStatus after the
 * dialog closes to learn whether the line was saved.
 */
package ie.galrirel.accounts.stock;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.common.DCSDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

public class DlgReturnToSupplier extends DCSDialog
{
  public static final int RET_CANCEL = 0;
  public static final int RET_OK = 1;

  /**
   * Stays RET_CANCEL unless doClose(RET_OK) runs, so closing the window or pressing Cancel both
   * count as cancel.
   */
  private int returnStatus = RET_CANCEL;

  private Action[] actions;

  /**
   * Line being edited; handleOK changes it in place, and only on a successful OK.
   */
  private ProcessReturnToSupplier.Return thisReturn;
  /**
   * Depot whose free serials are offered when the product is serial tracked.
   */
  private Depot thisLocation;


  // Variables declaration - do not modify
  private beanDescription beanDescription;
  private ie.galrirel.beans.beanProductTypeSearch beanProductType;
  private FocusFormattedTextField ftxtQuantity;
  private javax.swing.JLabel lblCode;
  private javax.swing.JLabel lblDescription;
  private javax.swing.JLabel lblQuantity;
  // End of variables declaration

  /**
   * Class constructor.
   */
  public DlgReturnToSupplier(ProcessReturnToSupplier.Return myReturn, Depot myLocation)
  {
    // Components are built before the fields are stored, since init and displayReturn use both.
    initComponents();

    thisReturn = myReturn;
    thisLocation = myLocation;

    init();
    // Fills the fields from the Return after init has wired and sized the dialog.
    displayReturn();
  }

  /**
   * Dialog initialisation.
   */
  public void init()
  {
    beanDescription.attachTo(beanProductType);

    actions = new Action[]
    {
        OK_ACTION,
        CANCEL_ACTION
    };

    super.setActions(actions);
    // Cancel closes with RET_CANCEL. OK closes with RET_OK only if handleOK accepts; otherwise the
    // dialog stays open so the user can correct the input.
    super.addActionListener(
      new java.awt.event.ActionListener()
      {
        public void actionPerformed(java.awt.event.ActionEvent e)
        {
          if(DCSDialog.isEventFiredByAction(e, CANCEL_ACTION))
            doClose(RET_CANCEL);
          else
          if(DCSDialog.isEventFiredByAction(e, OK_ACTION))
          {
            if(handleOK())
            {
              doClose(RET_OK);
            }
          }
        }
      }
      );

    super.makeCancellable(getButtonForAction(CANCEL_ACTION));
    getRootPane().setDefaultButton(getButtonForAction(OK_ACTION));

    // Closing the window only hides and disposes it, leaving returnStatus at RET_CANCEL.
    addWindowListener(new java.awt.event.WindowAdapter()
    {
      public void windowClosing(java.awt.event.WindowEvent evt)
      {
        setVisible(false);
        dispose();
      }
    });

    pack();
    // Pack first so the minimum size equals the laid-out size; resizing is then turned off.
    setMinimumSize(getSize());
    setResizable(false);
  }

  public void displayReturn()
  {
    beanProductType.setProductType(thisReturn.getProductType());
    ftxtQuantity.setValue(thisReturn.getQuantity());
  }

  /**
   * This method is called from within the constructor to initialise
   * the form.
   */
  private void initComponents()//GEN-BEGIN:initComponents
  {
    java.awt.GridBagConstraints gridBagConstraints1;

    beanProductType = new ie.galrirel.beans.beanProductTypeSearch();
    ftxtQuantity = new FocusFormattedTextField(Helper.getFormatBigDecimal2());
    lblQuantity = new javax.swing.JLabel();
    lblCode = new javax.swing.JLabel();
    beanDescription = new ie.galrirel.beans.beanDescription();
    lblDescription = new javax.swing.JLabel();

    getContentPane().setLayout(new java.awt.GridBagLayout());

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    beanProductType.addPropertyChangeListener(new java.beans.PropertyChangeListener()
    {
      public void propertyChange(java.beans.PropertyChangeEvent evt)
      {
        beanProductTypePropertyChange(evt);
      }
    });

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
    getContentPane().add(beanProductType, gridBagConstraints1);

    ftxtQuantity.setColumns(3);
    ftxtQuantity.setMinimumSize(new java.awt.Dimension(50, 21));
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
    getContentPane().add(ftxtQuantity, gridBagConstraints1);

    lblQuantity.setText("Quantity");
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 2;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 0);
    getContentPane().add(lblQuantity, gridBagConstraints1);

    lblCode.setText("Code");
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
    getContentPane().add(lblCode, gridBagConstraints1);

    beanDescription.setFocusable(false);
    beanDescription.setMinimumSize(new java.awt.Dimension(200, 70));
    beanDescription.setPreferredSize(new java.awt.Dimension(200, 70));
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 5);
    getContentPane().add(beanDescription, gridBagConstraints1);

    lblDescription.setText("Description");
    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 1;
    gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints1.insets = new java.awt.Insets(5, 5, 0, 0);
    getContentPane().add(lblDescription, gridBagConstraints1);

    pack();
  }//GEN-END:initComponents

  /**
   * A product type change needs no action here, because the choice is read in getErrorMessages and
   * handleOK.
   */
  private void beanProductTypePropertyChange(java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_beanProductTypePropertyChange
  {//GEN-HEADEREND:event_beanProductTypePropertyChange

  }//GEN-LAST:event_beanProductTypePropertyChange

  /**
   * Builds one message per problem, each starting on a new line; an empty string means the input
   * is valid. A product type is required, the quantity must be present and positive, and for a
   * serial-tracked product it must also be a whole number.
   */
  private String getErrorMessages()
  {
    StringBuffer result = new StringBuffer();

    if(beanProductType.getProductType() == null)
      result.append("\nProduct type not selected");

    BigDecimal quantity = (BigDecimal)ftxtQuantity.getValue();

    if((quantity == null) || (!Helper.isPositive(quantity)))
    {
      result.append("\nQuantity not valid");
    }
    else if(beanProductType.getProductType() != null)
    {
      Product myProduct = Product.findbyPK(beanProductType.getProductType().getProduct());

      if(myProduct.isSerialTracked())
      {
        // Whole-number test: intValue drops the fraction, so 3.50 becomes 3 and compareTo reports
        // a difference. 3.00 also becomes 3 but compares equal, because compareTo ignores scale.
        if(new BigDecimal(""+quantity.intValue()).compareTo(quantity) != 0)
          result.append("\nQuantity for serial tracked items must be an integer");
      }
    }

    return result.toString();
  }

  /**
   * Shows all errors at once and refuses OK if there are any. Otherwise it gets serials when they
   * are needed and then copies the fields into the Return.
   */
  private boolean handleOK()
  {
    String errorMessages = getErrorMessages();

    if(errorMessages.length() > 0)
    {
      Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Could not save");

      return false;
    }
    else
    {
      // Get field values
      BigDecimal quantity = (BigDecimal)ftxtQuantity.getValue();
      ProductType myProductType = beanProductType.getProductType();

      // check for serial tracked
      Product myProduct = Product.findbyPK(myProductType.getProduct());

      if(myProduct.isSerialTracked())
      {
        // The Return's current serials preselect the allocated list, unless the product type was
        // changed. The serial dialog fills this same list in place on OK.
        List serialList = thisReturn.getSerials();

        if((serialList == null) || (!myProductType.equals(thisReturn.getProductType())))
          serialList = new ArrayList();

        // quantity.intValue() is the number of serials to request; by now the checks have made
        // sure the quantity is a positive whole number.
        DlgSerialSelectionByLocation dlg = new DlgSerialSelectionByLocation(thisLocation, quantity.intValue(), serialList, beanProductType.getProductType());

        dlg.showMe(false);

        // On OK the serial dialog has refilled serialList in place, so that same list is stored.
        // On cancel the method returns false before any field of the Return changes, and this
        // dialog stays open.
        if(dlg.getReturnStatus() == RET_OK)
          thisReturn.setSerials(serialList);
        else
          return false;
      }
      else
        thisReturn.setSerials(null);

      // Set values in return
      thisReturn.setQuantity(quantity);
      // The product type is stored after the serial step, because that step compares the chosen
      // type with the Return's previous one.
      thisReturn.setProductType(myProductType);
      
      return true;
    }
  }

  /**
   * Closing the dialog with the given return status.
   */
  private void doClose(int retStatus)
  {
    // Sets the status before hiding so the caller reads it once the modal dialog returns.
    returnStatus = retStatus;
    setVisible(false);
    dispose();
  }

  /**
   * Used by calling class to see what option was chosen.
   */
  public int getReturnStatus()
  {
    return returnStatus;
  }
}
