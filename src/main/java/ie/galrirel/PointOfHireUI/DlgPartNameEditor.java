/*
 * Lets the user edit the description of a single PartName, working on the object the caller passed
 * in. The one-argument constructor copies the stored description into the text field. OK rejects
 * empty text, writes the trimmed text back onto the object and calls save. If save succeeds,
 * okClicked becomes true and the dialog is hidden. If save fails, the message is shown and the
 * dialog stays open. Cancel hides the dialog and leaves the object unchanged, so the caller should
 * check okClicked() after the dialog closes.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.PartName;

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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

//
// Allow editor to be opened with either a new or an existing Part Name
//
public class DlgPartNameEditor extends DCSDialog
{

  /**
   * The caller's own instance, edited in place, so after a successful OK the caller's reference
   * already holds the new description.
   */
  private PartName thisPartName = null;
  /**
   * True only after save returns without throwing; cancelling, closing the window or a failed save
   * all leave it false.
   */
  private boolean okClicked = false;

  private JPanel PanelHead;
  private JButton btnCancel;
  private JButton btnOK;
  private JLabel jLabel11;
  private JPanel jPanel2;
  private JTextField txtDescription;

  public DlgPartNameEditor()
  {
    super();
    initComponents();
    setPreferredSize(350, 120);
  }

  public DlgPartNameEditor(PartName aPartName)
  {
    super();
    initComponents();
    setPreferredSize(350, 120);
    thisPartName = aPartName;
    // Runs after the field is assigned because displayDetails reads thisPartName, and after
    // initComponents because it writes into txtDescription.
    displayDetails();
  }

  public boolean okClicked()
  {
    return okClicked;
  }

  // private methods used to drive the GUI
  // -------------------------------------
  private void displayDetails()
  {
    // The stored value is trimmed before display, so padded database text shows without trailing
    // blanks.
    txtDescription.setText(thisPartName.getDescription().trim());
  }

  private void handleOK()
  {

    // Check if all compulsory fields are entered
    if (txtDescription.getText().equals("")) {
      Helper.msgBoxI(this, "Description required", "Missing Info");
      // Focus returns to the empty field so the user can type straight away; the dialog stays
      // open.
      txtDescription.requestFocus();
      return;
    }

    // Get details from screen into object
    thisPartName.setDescription(txtDescription.getText().trim());

    try
    {
      thisPartName.save();
      // Set only after save has returned, so a JDataUserException skips both this flag and the
      // hide.
      okClicked = true;
      // Hidden rather than disposed, so the caller can still read okClicked() on this instance.
      this.setVisible(false);
    } catch (JDataUserException e)
    {
      // The save error is shown to the user and the dialog stays open with okClicked
      // false.
      Helper.msgBoxI(this, e.getMessage(), "Error saving Part Name");
    }

  }

  private void initComponents()
  {
    jPanel2 = new JPanel();
    btnOK = new JButton();
    btnCancel = new JButton();
    PanelHead = new JPanel();
    txtDescription = new JTextField();
    jLabel11 = new JLabel();

    getContentPane().setLayout(new GridBagLayout());

    // The window close box disposes the dialog without running handleOK, so okClicked stays false.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Part Name Editor");
    setResizable(false);
    jPanel2.setBorder(BorderFactory.createEtchedBorder());
    btnOK.setFont(new Font("Dialog", Font.PLAIN, 11));
    btnOK.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/check2.png")));
    btnOK.setText("OK");
    btnOK.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent evt)
      {
        btnOKActionPerformed(evt);
      }
    });

    jPanel2.add(btnOK);

    btnCancel.setFont(new Font("Dialog", Font.PLAIN, 11));
    btnCancel.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete.png")));
    btnCancel.setText("Cancel");
    btnCancel.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent evt)
      {
        btnCancelActionPerformed(evt);
      }
    });

    jPanel2.add(btnCancel);

    // The button panel goes in row 1, below the input panel, and stretches across the dialog's
    // width.
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    getContentPane().add(jPanel2, gridBagConstraints);

    PanelHead.setLayout(new GridBagLayout());

    // The inner panel has its own grid: the label in column 0 and the text field in column 1, both
    // in row 0.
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

    jLabel11.setFont(new Font("Dialog", Font.PLAIN, 11));
    jLabel11.setText("Part Name");
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(2, 2, 2, 2);
    PanelHead.add(jLabel11, gridBagConstraints);

    // The inner panel takes row 0 of the content pane, above the buttons.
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
    // Only handleOK copies the field onto the object, so text typed before Cancel never reaches
    // thisPartName.
    setVisible(false);
  }

  public static void main(String args[])
  {
    // Opens the dialog with the no-argument constructor, so no part name is loaded.
    new DlgPartNameEditor().show();
  }

}
