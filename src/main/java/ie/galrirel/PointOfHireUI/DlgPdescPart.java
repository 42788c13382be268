/*
 * Dialog that chooses a product type and a part name for a PdescParts record and writes their keys
 * into it. The constructor builds the components, wires OK and Cancel through DCSDialog's actions,
 * loads the part-name combo model, then shows the stored values when the record is persistent. OK
 * checks both selections, sets the record's product type and part name to the chosen objects' nsuk
 * values, and closes with RET_OK. The record is never saved here, so the caller reads
 * getReturnStatus() and persists it. Cancel or the close box leaves RET_CANCEL.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.stock.ProductType;
import ie.galrirel.beans.beanDescription;
import ie.galrirel.beans.beanProductTypeSearch;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.PartName;
import ie.torletec.hire.PdescParts;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;

public  class DlgPdescPart extends DCSDialog 
{

  public static final int RET_CANCEL = 0;
  public static final int RET_OK = 1;
  /**
   * Starts as cancel, so every way of closing except a valid OK reports RET_CANCEL.
   */
  private int returnStatus = RET_CANCEL;
  /**
   * Shared by the combo and by the validation and lookup code, which read the chosen PartName
   * through getSelectedShadow().
   */
  private DCSComboBoxModel thisPartNameCBM = null;
  /**
   * Changed only in updatePartLine, so nothing is written to the record until OK passes
   * validation.
   */
  private PdescParts thisPdescParts;
  
  private beanDescription beanDescription;
  private beanProductTypeSearch beanProductType;
  private JComboBox cboPartName;
  private JLabel jLabel711;
  
  public DlgPdescPart(PdescParts aPdescParts)
  {
    super();
    initComponents();
    init();
    // The model is loaded after initComponents has created the combo, and must be set before
    // displayPartLine walks it.
    thisPartNameCBM = PartName.getPartNamesCBM();
    cboPartName.setModel(thisPartNameCBM);
    thisPdescParts = aPdescParts;
    displayPartLine();
  }

  /** Set up the events on the GUI buttons **/
  private void init()
  {
    super.setActions( new Action[] { OK_ACTION, CANCEL_ACTION });
    
    super.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        if( isEventFiredByAction(e, OK_ACTION))
        {
          // OK does not close directly: updatePartLine closes the dialog only when there are no
          // errors, otherwise it stays open.
          updatePartLine();
        } 
        else if( isEventFiredByAction(e, CANCEL_ACTION ))
        {
          doClose(RET_CANCEL);
        }
      }
    });
    
    // Closing the window hides and disposes without touching returnStatus, so it stays RET_CANCEL.
    addWindowListener( new java.awt.event.WindowAdapter() {
      public void windowClosing( WindowEvent evt )
      {
        setVisible( false );
        dispose();
      }
    });
    
    // Comes after initComponents because both beans are created there; before that both fields are
    // still null.
    beanDescription.attachTo(beanProductType);
    pack();
    setResizable( false );
  }

  /** Work out if editable fields are valid
  	*@return String containing error messages
  */
  private String errorMessages() 
  {
    // Each failed check adds a line that starts with a newline, so an empty result means valid;
    // with nothing selected the result is "\nProduct not selected\nPart name not selected".
    StringBuffer result = new StringBuffer( "" );

    if( beanProductType.getProductType() == null )
    { 
      result.append( "\nProduct not selected" );
    }
    if (thisPartNameCBM.getSelectedItem() == null )
    {
        result.append("\nPart name not selected");
    }
    return result.toString();
  }

  /** Handle OK button from screen **/
  private void updatePartLine()
  {
    // Build error message from all possible compulsory fields
    String errorMessages = errorMessages();
    // Any text means at least one check failed, and the record is left untouched.
    if (errorMessages.length() > 0) 
    {
      Helper.msgBoxE(this, "The following errors were found\n" + errorMessages, "Errors");
      return;
    }
    // Only keys are stored: the product type's nsuk, then the part name's nsuk taken from the
    // selected shadow.
    thisPdescParts.setProductType(beanProductType.getProductType().getNsuk());
    thisPdescParts.setPartName(((PartName) thisPartNameCBM.getSelectedShadow()).getNsuk());
    doClose(RET_OK);
  }

  /** Display details on the screen **/
  private void displayPartLine()
  {
    // A record that is not yet persistent leaves both pickers empty, so the user must choose both
    // before OK.
    if( thisPdescParts.isPersistent())
    {
      // The stored product type key is turned back into a ProductType object for the search bean
      // to display.
      beanProductType.setProductType(ProductType.findbyPK(thisPdescParts.getProductType()));
      // Select the stored part name; if it is not in the list, leave the combo empty.
      String storedPart = String.valueOf(thisPdescParts.getPartName());
      boolean found = false;
      // Selects each entry in turn and compares its shadow's nsuk as text with the stored value,
      // stopping on the first match with that entry left selected; for a stored 42 and entries 7,
      // 42, 9 it stops after the second one.
      for (int i = 0; i < thisPartNameCBM.getSize() && !found; i++)
      {
        thisPartNameCBM.setSelectedItem(thisPartNameCBM.getElementAt(i));
        PartName part = (PartName) thisPartNameCBM.getSelectedShadow();
        found = part != null && String.valueOf(part.getNsuk()).equals(storedPart);
      }
      if (!found)
      {
        // With no match the selection is cleared, so errorMessages reports the missing part name
        // on OK.
        thisPartNameCBM.setSelectedItem(null);
      }
    }
  }

  /** Shut down the dialog **/
  private void doClose(int retStatus)
  {
    // The status is recorded before the window is hidden and disposed, so getReturnStatus() is
    // correct once the caller regains control.
    returnStatus = retStatus;
    setVisible(false);
    dispose();
  }
  
  /** Return the dialog's return status **/
  public int getReturnStatus()
  {
    // RET_OK only after a valid OK; otherwise RET_CANCEL.
    return returnStatus;
  }

  private void initComponents()//GEN-BEGIN:initComponents
  {
    java.awt.GridBagConstraints gridBagConstraints;

    // The product label is local because no other code refers to it.
    JLabel lblProduct = new JLabel();
    beanDescription = new beanDescription();
    jLabel711 = new JLabel();
    cboPartName = new JComboBox();
    beanProductType = new beanProductTypeSearch();

    getContentPane().setLayout(new GridBagLayout());

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    lblProduct.setText("Product");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    getContentPane().add(lblProduct, gridBagConstraints);

    beanDescription.setFocusable(false);
    beanDescription.setMinimumSize(new java.awt.Dimension(200, 20));
    beanDescription.setPreferredSize(new java.awt.Dimension(200, 20));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    // The description bean sits under the product search in column 1 and spans two rows.
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
    getContentPane().add(beanDescription, gridBagConstraints);

    // Font style 0 is Font.PLAIN.
    jLabel711.setFont(new java.awt.Font("Dialog", 0, 11));
    jLabel711.setText("Part");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    // Rows in the grid: 0 holds the part name, 1 the product search, 2 the product description.
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    getContentPane().add(jLabel711, gridBagConstraints);

    cboPartName.setFont(new java.awt.Font("Dialog", 0, 11));
    cboPartName.setMinimumSize(new java.awt.Dimension(76, 20));
    cboPartName.setPreferredSize(new java.awt.Dimension(76, 20));
    cboPartName.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        cboPartNameActionPerformed(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
    gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
    getContentPane().add(cboPartName, gridBagConstraints);

    beanProductType.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt)
      {
        beanProductTypePropertyChange(evt);
      }
    });

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(1, 5, 1, 2);
    getContentPane().add(beanProductType, gridBagConstraints);

    pack();
  }//GEN-END:initComponents

  private void beanProductTypePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanProductTypePropertyChange
  {//GEN-HEADEREND:event_beanProductTypePropertyChange
  }//GEN-LAST:event_beanProductTypePropertyChange

  private void cboPartNameActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_cboPartNameActionPerformed
  {//GEN-HEADEREND:event_cboPartNameActionPerformed
  }//GEN-LAST:event_cboPartNameActionPerformed

  /**
  * @param args the command line arguments
  */
  public static void main(String args[])
  {
  }

}
