/*
 * Shows a list of suppliers in a resizable dialog and records which one the user picked. The
 * constructor builds the components, wires the OK and Cancel actions, and then fills the list. OK
 * with a row selected stores that row as the selected supplier, sets the status to RET_OK and
 * closes the dialog. Cancel or closing the window hides and disposes the dialog, and the status
 * stays RET_CANCEL.
 */
package ie.galrirel.PurchaseOrderUI;

import ie.galrirel.accounts.purchases.Supplier;
import ie.galrirel.common.DCSDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
	<p>Description: Dialog that lists Suppliers and allows user to select one.</p>
*/

public class DlgSelectSupplier extends DCSDialog {

  public static final int RET_CANCEL = 0;
  public static final int RET_OK = 1;


  /**
   * Starts as RET_CANCEL, and only handleOK changes it, so a dialog closed from the title bar
   * reports cancel.
   */
  private int returnStatus = RET_CANCEL;

  Supplier selectedItem = null;

  /** Creates new form DlgSelectSupplier */
  public DlgSelectSupplier(List data) {
      super.setPreferredSize(250,320);
      initComponents();
      init();
      // The list shows each element's toString, and handleOK casts the chosen element to Supplier,
      // so data must hold Supplier objects or OK throws a ClassCastException.
      jltItems.setListData(data.toArray());
  }

  private void init () {
      super.setActions( new Action[] {OK_ACTION, CANCEL_ACTION} );
      // DCSDialog reports both buttons through this one listener, so the event is matched against
      // each action to tell OK from Cancel.
      super.addActionListener(
          new ActionListener(){
              public void actionPerformed(ActionEvent evt) {
                  if( DCSDialog.isEventFiredByAction(evt, OK_ACTION)) {
                      handleOK();
                  } else if( DCSDialog.isEventFiredByAction(evt, CANCEL_ACTION) ) {
                      doClose(RET_CANCEL);
                  }
              }
          }
      );
      this.addWindowListener(
          new WindowAdapter() {
              public void windowClosing(WindowEvent evt){
                  setVisible(false);
                  dispose();
              }
          }
      );
      this.pack();
      // Packing first and then pinning the minimum to the packed size stops the user from
      // shrinking the dialog below its natural layout.
      this.setMinimumSize(this.getSize());
  }

  private void doClose(int retStatus) {
      returnStatus = retStatus;
      setVisible(false);
      dispose();
  }

  /** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
  public int getReturnStatus() {
      return returnStatus;
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    jScrollPane1 = new JScrollPane();
    jltItems = new JList();
    lblSelectOne = new JLabel();

    getContentPane().setLayout(new GridBagLayout());

    setTitle("Serial Numbers");
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        closeDialog(evt);
      }
    });

    jScrollPane1.setViewportView(jltItems);

    // Weights of 1.0 with BOTH fill give the scroll pane all the extra space when the dialog is
    // resized, while the label keeps its natural size.
    GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.gridx = 0;
    gridBagConstraints3.gridy = 1;
    gridBagConstraints3.fill = GridBagConstraints.BOTH;
    gridBagConstraints3.weightx = 1.0;
    gridBagConstraints3.weighty = 1.0;
    gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
    getContentPane().add(jScrollPane1, gridBagConstraints3);

    lblSelectOne.setText("Select One...");
    GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.anchor = GridBagConstraints.WEST;
    gridBagConstraints1.insets = new Insets(4, 4, 0, 0);
    getContentPane().add(lblSelectOne, gridBagConstraints1);

    pack();
  }

  /** Closes the dialog */
  private void closeDialog(WindowEvent evt) {
    setVisible(false);
    dispose();
  }

  private JScrollPane jScrollPane1;
  private JList jltItems;
  private JLabel lblSelectOne;

      public Supplier getSelectedSupplier() {
          return selectedItem;
      }

      private void handleOK() {
          // With no row selected, OK does nothing and the dialog stays open until a row is chosen
          // or the user cancels.
          if( jltItems.getSelectedIndex() < 0 )
              return;
          selectedItem = (Supplier) jltItems.getSelectedValue();
          doClose(RET_OK);
      }

}
