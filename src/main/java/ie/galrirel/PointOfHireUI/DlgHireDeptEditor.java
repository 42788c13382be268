/*
 * Edits the description and nominal of an IHireDeptGroup supplied by the caller. The constructor
 * keeps the group, builds the fields, wires Save and Cancel, and then copies the group's current
 * values into the fields. Save validates that both fields are filled. If either is missing, it
 * shows the errors and leaves the dialog open; otherwise it writes the nominal code and
 * description back onto the same object and closes with RET_OK. Cancel closes with RET_CANCEL and
 * changes nothing, so the caller learns the outcome from getReturnStatus and sees the changes
 * through its own reference.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.FocusFormattedTextField;
import ie.galrirel.JData.Helper;
import ie.galrirel.beans.BeanNominalSearch;
import ie.galrirel.beans.BeanOneLineDescription;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.IHireDeptGroup;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class DlgHireDeptEditor extends DCSDialog
{
  public static final int RET_CANCEL = 0;
  public static final int RET_OK = 1;

  /**
   * Remains RET_CANCEL unless a successful save or an explicit cancel reaches doClose.
   */
  private int returnStatus = RET_CANCEL;

  /**
   * This object is modified in place, and only in updateHireDept after validation has passed.
   */
  private IHireDeptGroup thisHireDept;

  private BeanOneLineDescription beanNominalDescription;
  private BeanNominalSearch beanNominalSearch;
  private FocusFormattedTextField ftxtDescription;
  private JLabel lblDescription;
  private JLabel lblNominal;

  /** Creates new form DlgHireDeptEditor */
  public DlgHireDeptEditor(IHireDeptGroup hireDept)
  {
    thisHireDept = hireDept;

    initComponents();
    init();
    // Must follow initComponents because it writes into the fields created there.
    displayHireDept();
  }

  private void init()
  {
    super.setActions(new Action[]
            {
              SAVE_ACTION, CANCEL_ACTION
            });

    super.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Matches the event's command against each action's "Name" value, ignoring case. Save does
        // not close the dialog here; updateHireDept decides whether to close.
        if ( e.getActionCommand().equalsIgnoreCase((String)SAVE_ACTION.getValue( "Name" )) )
          updateHireDept();
        else if ( e.getActionCommand().equalsIgnoreCase( (String)CANCEL_ACTION.getValue( "Name" ) ) )
          doClose(RET_CANCEL);
      }
    });

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        setVisible(false);
        dispose();
      }
    });

    // The description bean is attached to the search before displayHireDept sets any nominal.
    beanNominalDescription.attachTo(beanNominalSearch);

    pack();
    setResizable(false);
  }

  private void displayHireDept()
  {
    // The title depends on isHireDept: "Group Editor" when it is true, "Sub Group Editor"
    // otherwise.
    if (thisHireDept.isHireDept() )
      setTitle("Group Editor");
    else
      setTitle("Sub Group Editor");

    // Null values are skipped, so the corresponding fields stay blank and validation will then
    // report them.
    if (thisHireDept.getNominal() != null)
      beanNominalSearch.setNominal(thisHireDept.getNominal());    
    
    if (thisHireDept.getDescr() != null)
      ftxtDescription.setText(thisHireDept.getDescr());
  }

  private String getErrorMessages()
  {
    StringBuffer result = new StringBuffer("");

    // Each missing field adds a line that starts with a newline. With both fields missing, the
    // result is "\nNominal not selected\nDescription not entered", which is shown under the header
    // line.
    if (beanNominalSearch.getNominal() == null)
      result.append("\nNominal not selected");

    // Only an empty string fails this check.
    if (ftxtDescription.getText().length() == 0)
      result.append("\nDescription not entered");

    return result.toString();
  }

  private void updateHireDept()
  {
    String errorMessages = getErrorMessages();

    // Give user a message if errors
    if (errorMessages.length() != 0)
    {
      Helper.msgBoxE(
              this,
              "The following errors were found\n" + errorMessages,
              "Errors found");
      // Returns with the dialog still open and the group unchanged.
      return;
    }

    // getNominal cannot be null here because validation rejected that case; only its code is
    // stored on the group.
    thisHireDept.setNominal(beanNominalSearch.getNominal().getCod());
    thisHireDept.setDescr(ftxtDescription.getText());
    // RET_OK is set only after both values have been written to the group.
    doClose(RET_OK);
  }

  /** Closes the dialog */
  private void doClose(int retStatus)
  {
    returnStatus = retStatus;
    setVisible(false);
    dispose();
  }

  /** @return the return status of this dialog - one of RET_OK or RET_CANCEL */
  public int getReturnStatus()
  {
    return returnStatus;
  }

  private void initComponents()
  {
    lblNominal = new JLabel();
    lblDescription = new JLabel();
    ftxtDescription = new FocusFormattedTextField();
    beanNominalSearch = new BeanNominalSearch();
    beanNominalDescription = new BeanOneLineDescription();
    getContentPane().setLayout(new GridBagLayout());
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    lblNominal.setText("Nominal");
    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new java.awt.GridBagConstraints();
    // The layout places the description in row 0, the nominal in row 1, and the nominal
    // description bean in row 2 spanning both columns.
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new Insets(5, 5, 0, 0);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    getContentPane().add(lblNominal, gridBagConstraints);

    lblDescription.setText("Description");
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    getContentPane().add(lblDescription, gridBagConstraints);

    // Thirty columns sets the field's preferred width, which then fixes the width of the packed,
    // non-resizable dialog.
    ftxtDescription.setColumns(30);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    gridBagConstraints.anchor = GridBagConstraints.WEST;
    getContentPane().add(ftxtDescription, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    getContentPane().add(beanNominalSearch, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new Insets(5, 5, 0, 5);
    getContentPane().add(beanNominalDescription, gridBagConstraints);

    pack();
  }
}
