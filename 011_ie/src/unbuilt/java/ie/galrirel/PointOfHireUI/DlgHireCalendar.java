/*
 * Shows a dialog that displays one hire calendar, identified by a name and a year, inside a
 * HireYearView. The constructor builds the view, loads the year into it and sets the title, then
 * init wires OK and Cancel and sizes the window. OK and Cancel each record a return status and
 * dispose the dialog. Nothing is written while the dialog is open: the caller reads
 * getReturnStatus and calls save on RET_OK, which stores the year and then reinitialises the
 * calculation calendar cache.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.calc.HireCalendarCalculation;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JDialog;

public class DlgHireCalendar extends DCSDialog
{
  public static final int RET_CANCEL = 0;
  public static final int RET_OK = 1;

  /**
   * Starts as RET_CANCEL, so closing through the title bar, which bypasses doClose, still reports
   * a cancel.
   */
  private int returnStatus = RET_CANCEL;

  private Action actions[];

  private String name;
  
  HireYearView hireYearView;

  public DlgHireCalendar(String name, Integer year) {

    // Must run first because it creates hireYearView; calling openYear before it would throw a
    // NullPointerException.
    initComponents();

    hireYearView.openYear(year, name);
    
    // year must not be null, because intValue() is called on it.
    setTitle( "Calendar [Name: " + name + ", Year: " + year.intValue() + "]");

    this.name = name;

    init();
  }

  public void init(){

    actions = new Action[]
    {
      CANCEL_ACTION, OK_ACTION
    };
    super.setActions(actions);

    super.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // OK closes the dialog only when handleOK returns true; otherwise the dialog stays open.
        if ( DCSDialog.isEventFiredByAction(e, DlgHireCalendar.this.CANCEL_ACTION) )
          doClose(RET_CANCEL);
        else if ( DCSDialog.isEventFiredByAction(e, DlgHireCalendar.this.OK_ACTION) 
                  && handleOK() )
          doClose(RET_OK);
      }
    });

    super.makeCancellable( getButtonForAction( CANCEL_ACTION ) );
    // Pressing Enter fires OK through the default button.
    getRootPane().setDefaultButton( getButtonForAction( OK_ACTION ) );

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        setVisible(false);
        dispose();
      }
    });

    pack();
    // Fixes the packed size as the minimum, so the user cannot shrink the dialog below its
    // laid-out size.
    setMinimumSize(getSize());
  }

  private void initComponents()
  {
    hireYearView = new HireYearView();
    getContentPane().setLayout(new GridBagLayout());
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // REMAINDER with BOTH fill and weights of 1.0 lets the view take the whole content pane and
    // grow with the dialog.
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    getContentPane().add(hireYearView, gridBagConstraints);

    pack();
  }
  
  private String getErrorMessages()
  {
    StringBuffer result = new StringBuffer();

    return result.toString();
  }

  private boolean handleOK()
  {
    // Confirm details entered are OK
    String errorMessages = getErrorMessages();

    // Give user a message if errors
    if (errorMessages.length() > 0)
    {
      Helper.msgBoxE(
              this,
              "The following errors were found\n" + errorMessages,
              "Could not save");

      return false;
    }

    return true;
  }
  
  public void save(){
    hireYearView.saveYear();
    // The cache is reinitialised only after saveYear has run, so the order of these two calls
    // matters.
    HireCalendarCalculation.initialiseCalendarCache();    
  }

  private void doClose(int retStatus)
  {
    // The status is stored before dispose, so getReturnStatus still answers correctly after the
    // window has closed.
    returnStatus = retStatus;
    setVisible(false);
    dispose();
  }

  public int getReturnStatus()
  {
    return returnStatus;
  }
}
