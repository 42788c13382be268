/*
 * Shows the operator login dialog, which asks for an operator ID, a password and a depot chosen
 * from the depot table. The constructor builds the fixed layout, creates the depot map and fills
 * the combo from it, and shuts the program down if the depot query fails. OK checks the fields in
 * turn, verifies the ID and password through Operator.findbyPassword, stores the depot
 * description, depot code and operator ID in static SystemInfo fields, and closes with RET_OK. The
 * caller reads getReturnStatus once the dialog is hidden. Cancel and the window close button both
 * leave RET_CANCEL.
 */
package ie.galrirel.quotations;

import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

/**
 * Operator Login Screen Functionality
 */
public class Login extends javax.swing.JDialog
{
  public static final int RET_CANCEL = 0;
  public static final int RET_OK = 1;

  /**
   * Starts as RET_CANCEL and only doClose(RET_OK) sets it to OK, so every other way of closing
   * reports a cancel.
   */
  private int returnStatus = RET_CANCEL;
  /**
   * Maps each trimmed depot description to its depot code as an Integer. loadDepot fills it, and
   * the OK handler looks it up by the combo's selected text. Two depots with the same trimmed
   * description share one key, so the later code wins.
   */
  private HashMap mhm_Depot;

  private JComboBox cboDepot;
  private JButton cmdCancel;
  private JButton cmdOK;
  private JLabel jLabel1;
  private JLabel jLabel2;
  private JLabel jLabel3;
  private JPanel pnl_Container;
  private JTextField txtOperatorID;
  private JPasswordField txtPassword;

  /** Creates new Login dialog */
  public Login(java.awt.Frame parent, boolean modal)
  {
    super(parent, modal);
    // setDefaults must run before loadDepot, which writes into the map that setDefaults creates.
    initComponents();
    setDefaults();
    // Makes Enter in any field trigger OK.
    pnl_Container.getRootPane().setDefaultButton(cmdOK);

    try
    {
      loadDepot();

      // Initially select the second depot in the combo, when there is one
      if (cboDepot.getItemCount() > 1)
        cboDepot.setSelectedIndex(1);
    }
    catch (SQLException e)
    {
      // Error code -244 gets a fixed message, and any other code is shown with the driver's
      // message. Either way the JVM exits with status 0 once the message is dismissed.
      Integer lI_ErrorNumber = new Integer(e.getErrorCode());

      if (lI_ErrorNumber.intValue() == -244)
      {
        // Option 1 - 
        // This can happen if the current user doesn't have READ access to the table 
        JOptionPane.showMessageDialog(this, "Cannot access the depot table");
      }
      else
      {
        // Option 2 - 
        // Just log the database error...
        JOptionPane.showMessageDialog(this, lI_ErrorNumber.toString() + "," + e.getMessage());
      }
      
      // To proceed, don't allow remainder of the screen to be shown
      System.exit(0);
    };

  }

  private void setDefaults()
  {
    mhm_Depot = new HashMap();
  }

  ;

  public int getReturnStatus()
  {
    return returnStatus;
  }

  /**
   * The status is set before the dialog is hidden, so a caller blocked in a modal setVisible(true)
   * sees the final value when it resumes.
   */
  private void doClose(int retStatus)
  {
    returnStatus = retStatus;
    setVisible(false);
    dispose();
  }

  /**
   * Positions every control with AbsoluteLayout at fixed pixel coordinates. A -1 width or height
   * in AbsoluteConstraints means the component's preferred size.
   */
  private void initComponents()
  {
    pnl_Container = new JPanel();
    txtOperatorID = new JTextField();
    jLabel1 = new JLabel();
    jLabel2 = new JLabel();
    cmdOK = new JButton();
    cmdCancel = new JButton();
    txtPassword = new JPasswordField();
    jLabel3 = new JLabel();
    cboDepot = new JComboBox();

    getContentPane().setLayout(new AbsoluteLayout());

    // Closing through the window frame runs closeDialog, which hides and disposes the dialog
    // without touching returnStatus.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setTitle("Quotation System -- Login");
    setResizable(false);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent evt)
      {
        closeDialog(evt);
      }
    });

    pnl_Container.setLayout(new AbsoluteLayout());

    pnl_Container.add(txtOperatorID, new AbsoluteConstraints(190, 30, 50, -1));

    jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel1.setText("Operator ID :");

    pnl_Container.add(jLabel1, new AbsoluteConstraints(70, 30, -1, -1));

    jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel2.setText("Password :");

    pnl_Container.add(jLabel2, new AbsoluteConstraints(70, 60, -1, -1));

    cmdOK.setFont(new Font("Dialog", Font.PLAIN, 12));
    cmdOK.setText("OK");
    cmdOK.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        cmdOKActionPerformed(evt);
      }
    });

    pnl_Container.add(cmdOK, new AbsoluteConstraints(110, 150, -1, -1));

    cmdCancel.setFont(new Font("Dialog", Font.PLAIN, 12));
    cmdCancel.setText("Cancel");
    cmdCancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        cmdCancelActionPerformed(evt);
      }
    });

    pnl_Container.add(cmdCancel, new AbsoluteConstraints(180, 150, -1, -1));

    pnl_Container.add(txtPassword, new AbsoluteConstraints(190, 60, 70, -1));

    jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12));
    jLabel3.setText("Select Depot :");
    pnl_Container.add(jLabel3, new AbsoluteConstraints(70, 90, -1, -1));

    pnl_Container.add(cboDepot, new AbsoluteConstraints(190, 90, 100, -1));

    getContentPane().add(pnl_Container, new AbsoluteConstraints(10, 30, 370, 200));

    pack();
  }

  private void cmdCancelActionPerformed(ActionEvent evt)
  {
    doClose(RET_CANCEL);
  }

  private void cmdOKActionPerformed(ActionEvent evt)
  {
    // The ID is trimmed before the empty check, so an ID of only spaces is refused.
    StringBuffer ls_Buffer = new StringBuffer(txtOperatorID.getText().trim());

    if (ls_Buffer.length() == 0)
      JOptionPane.showMessageDialog(this, "Please Enter OperatorID.");
    else
    {
      char[] arrPassword = txtPassword.getPassword();

      if (arrPassword.length == 0)
        JOptionPane.showMessageDialog(this, "Please Enter The Password.");
      else
      {
        // The selected text is trimmed the same way as the map keys in loadDepot, so the lookup
        // finds the code stored for that entry. Example: a combo item 'North' stored with code 3
        // gives lI_Depot 3, while a depot whose code is -1 is refused below.
        String ls_Selected = cboDepot.getSelectedItem().toString().trim();
        Integer lI_Depot = new Integer(mhm_Depot.get(ls_Selected).toString());

        if (lI_Depot.intValue() == -1)
          JOptionPane.showMessageDialog(this, "Please select the depot you wish to log on to.");
        else
        {
          // Reached only after the ID, password and depot have all passed, in that order. Each
          // earlier failure shows one message and leaves the dialog open for another try.
          boolean lb_Result = doLogin();

          if (!lb_Result)
            JOptionPane.showMessageDialog(this, "OperatorID/Password combination failed.");
          else
          {
            // store logged in values.
            SystemInfo.DEPOT_DESCRIPTION = cboDepot.getSelectedItem().toString().trim();
            Integer lI_Value = new Integer(mhm_Depot.get(
                cboDepot.getSelectedItem().toString().trim()).toString());
            SystemInfo.DEPOT_LOGGED_IN = lI_Value;

            // doLogin has already parsed this ID as an int and returned true, so this conversion
            // always gets a numeric string.
            Integer lI_Operator = new Integer(ls_Buffer.toString());
            SystemInfo.OPERATOR_LOGGED_IN = lI_Operator;

            System.out.println("1: " + SystemInfo.DEPOT_LOGGED_IN);
            System.out.println("2: " + SystemInfo.DEPOT_DESCRIPTION);
            System.out.println("3: " + SystemInfo.OPERATOR_LOGGED_IN);

            doClose(RET_OK);
            }
          }
        }
      }
    }

  /** Closes the dialog */
  private void closeDialog(WindowEvent evt)
  {
    setVisible(false);
    dispose();
  }

  /**
   * Reads every depot row ordered by description and adds each trimmed description to both the
   * combo and the map. The single-row and multi-row branches do the same per-row work, and an
   * empty list adds nothing. An SQLException passes up to the constructor, which reports it.
   */
  private void loadDepot()
      throws SQLException
  {
    String ls_SQL = "Select * from depot order by descr";

    try
    {
      List obj_Vector = new Vector();
      obj_Vector = Depot.LoadList(ls_SQL);

      if (obj_Vector.size() == 1)
      {
        Depot obj_Depot = new Depot();
        obj_Depot = (Depot) obj_Vector.get(0);
        cboDepot.addItem(obj_Depot.getDescr().trim());

        Integer lI_Value = new Integer(obj_Depot.getCod());
        mhm_Depot.put(obj_Depot.getDescr().trim(), lI_Value);
      }

      else if (obj_Vector.size() > 1)
      {
        for (int i = 0; i < obj_Vector.size(); i++)
        {
          Depot obj_Depot = null;
          obj_Depot = (Depot) obj_Vector.get(i);
          cboDepot.addItem(obj_Depot.getDescr().trim());

          Integer lI_Value = new Integer(obj_Depot.getCod());
          mhm_Depot.put(obj_Depot.getDescr().trim(), lI_Value);
        }
      }
    }
    catch (SQLException e)
    {
      throw e;
    }
  }
  
  /**
   * A login succeeds when findbyPassword returns without JDataNotFoundException. The returned
   * operator is not used; that exception, or an operator ID that is not a number, maps to false.
   */
  private boolean doLogin()
  {
    // The password chars are joined into one String for findbyPassword; for example, {'a','b'}
    // becomes "ab".
    char[] arrPassword = txtPassword.getPassword();

    String ls_Password = "";

    for (int i = 0; i < arrPassword.length; i++)
      ls_Password = ls_Password + arrPassword[i];

    try
    {
      Operator obj_Operator = Operator.findbyPassword(
        Integer.parseInt(txtOperatorID.getText().trim()),
        ls_Password);
      return true;
    }
    catch (JDataNotFoundException jnf)
    {
      return false;
    }
    catch (NumberFormatException nfe)
    {
      return false;
    }
  }
}
