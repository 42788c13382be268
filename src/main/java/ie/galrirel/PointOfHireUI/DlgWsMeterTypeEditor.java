/*
 * Edits a WsMeterType's description and meter unit, saving changes to the object the caller passed
 * in. init loads the units combo model and puts a "- Select Unit -" placeholder at index 0, so
 * real units start at index 1. The one-argument constructor shows the type's description and
 * selects its unit. OK requires both fields, copies the trimmed description and the chosen unit's
 * nsuk onto the object, then saves. A successful save sets okClicked and hides the dialog. A
 * failed save is rethrown as a RuntimeException. Cancel hides the dialog without changing the
 * object.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSComboBoxModel;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.WsMeterType;
import ie.torletec.hire.WsMeterUnits;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

//
// Allow editor to be opened with either a new or an existing Meter Type
//
public class DlgWsMeterTypeEditor extends DCSDialog
{

  /**
   * The caller's instance, edited in place.
   */
  private WsMeterType thisMeterType = null;
  /**
   * Units model holding the placeholder at index 0; getSelectedShadow() on it yields the chosen
   * WsMeterUnits.
   */
  private DCSComboBoxModel thisUnitsModel = null;
  /**
   * True only after save returns without throwing.
   */
  private boolean okClicked = false;

  private JPanel PanelHead;
  private JButton btnCancel;
  private JButton btnOK;
  private JComboBox cboUnits;
  private JPanel jPanel2;
  private JLabel lblMeterType;
  private JLabel lblMeterUnit;
  private JTextField txtDescription;

  public DlgWsMeterTypeEditor()
  {
    super();
    initComponents();
    setPreferredSize(350, 140);
    init();
  }

  public DlgWsMeterTypeEditor(WsMeterType aMeterType)
  {
    super();
    initComponents();
    setPreferredSize(350, 140);
    // init needs cboUnits from initComponents, and displayDetails needs the model from init, so
    // these three calls must stay in this order.
    init();
    thisMeterType = aMeterType;
    displayDetails();
  }

  private void init()
  {
    thisUnitsModel = WsMeterUnits.getMeterUnitsCBM();
    // Shifts every loaded unit down one place; handleOK's index check counts on the placeholder
    // being at 0.
    thisUnitsModel.insertElementAt("- Select Unit -", null, 0);
    cboUnits.setModel(thisUnitsModel);
  }

  public boolean okClicked()
  {
    return okClicked;
  }

  // private methods used to drive the GUI
  // -------------------------------------
  private void displayDetails()
  {
    txtDescription.setText(thisMeterType.getDescription().trim());
    // Selects the combo entry for this type's unit object, going through the model rather than by
    // index.
    thisUnitsModel.setSelectedViaShadow(thisMeterType.getMeterUnitsObject());
  }

  private void handleOK()
  {

    // Check if all compulsory fields are entered
    if (txtDescription.getText().equals(""))
    {
      Helper.msgBoxI(this, "Meter Type Description required", "Missing Info");
      txtDescription.requestFocus();
      return;
    }
    //
    // Check Units dropdown
    //
    if (cboUnits.getSelectedIndex() < 1)
    {
      // Index -1 (no selection) and 0 (placeholder) are both rejected; the first real unit, at
      // index 1, passes.
      Helper.msgBoxI(this, "Meter Unit must be selected", "Missing Info");
      return;
    }

    // Get details from screen into object
    thisMeterType.setDescription(txtDescription.getText().trim());
    //
    // Set unit number from the model shadow
    //
    WsMeterUnits aUnit;
    // Any index from 1 upwards is a loaded unit, whose shadow is cast to WsMeterUnits.
    aUnit = (WsMeterUnits) thisUnitsModel.getSelectedShadow();
    // The unit's nsuk key is stored, not the unit object.
    thisMeterType.setMeterUnits(aUnit.getNsuk());

    try
    {
      thisMeterType.save();
      // Reached only after save returns, so a failed save leaves okClicked false and the dialog
      // visible.
      okClicked = true;
      this.setVisible(false);
    } catch (JDataUserException e)
    {
      // The save error is wrapped in an unchecked exception that leaves the button handler.
      throw new RuntimeException("Error saving Meter Type\n", e);
    }
  }

  private void initComponents()
  {
    jPanel2 = new JPanel();
    btnOK = new JButton();
    btnCancel = new JButton();
    PanelHead = new JPanel();
    txtDescription = new JTextField();
    lblMeterType = new JLabel();
    lblMeterUnit = new JLabel();
    cboUnits = new JComboBox();

    getContentPane().setLayout(new GridBagLayout());

    // The close box disposes the dialog without saving; okClicked stays false.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Meter Type Editor");
    setResizable(false);
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    btnOK.setFont(new Font("Dialog", Font.PLAIN, 11));
    btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
    btnOK.setText("OK");
    btnOK.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent evt)
      {
        btnOKActionPerformed(evt);
      }
    });

    jPanel2.add(btnOK);

    btnCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
    btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
    btnCancel.setText("Cancel");
    btnCancel.addActionListener(new ActionListener()
    {

      public void actionPerformed(ActionEvent evt)
      {
        btnCancelActionPerformed(evt);
      }
    });

    jPanel2.add(btnCancel);

    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    getContentPane().add(jPanel2, gridBagConstraints);

    PanelHead.setLayout(new GridBagLayout());

    PanelHead.setBorder(BorderFactory.createTitledBorder(""));
    txtDescription.setFont(new Font("Dialog", Font.PLAIN, 11));
    txtDescription.setMinimumSize(new Dimension(250, 20));
    txtDescription.setPreferredSize(new Dimension(250, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    PanelHead.add(txtDescription, gridBagConstraints);

    lblMeterType.setFont(new Font("Dialog", Font.PLAIN, 11));
    lblMeterType.setText("Meter Type");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    PanelHead.add(lblMeterType, gridBagConstraints);

    lblMeterUnit.setText("Meter Units");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    PanelHead.add(lblMeterUnit, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    // The units combo goes in row 1, column 1, directly under the description field.
    PanelHead.add(cboUnits, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    getContentPane().add(PanelHead, gridBagConstraints);

    pack();
  }

  // ------------- end of initComponents() ----------

  private void btnOKActionPerformed(ActionEvent evt)
  {
    handleOK();
  }

  private void btnCancelActionPerformed(ActionEvent evt)
  {
    // Only handleOK copies values onto the object, so changes made before Cancel are dropped.
    setVisible(false);
  }

  public static void main(String args[])
  {
    // Opens the no-argument form, so no meter type is loaded.
    new DlgWsMeterTypeEditor().show();
  }

}
