/*
 * Lists hire calendars in a table, with the name in column 0 and the year in column 1, sorted by
 * name and then by year. A NEW command from the table panel opens DlgChooseHireCalendar to pick a
 * name and year, then opens DlgHireCalendar. If both return OK, the calendar is saved and a row is
 * appended to the shared model. An EDIT command opens DlgHireCalendar for the selected row and
 * saves on OK. The model is updated in place rather than reloaded, so rows added here must match
 * the column types the database produced.
 */
package ie.galrirel.PointOfHireUI;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.hire.HireCalendar;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.RowSorter;
import javax.swing.SortOrder;

public class DlgHireCalendarList extends DCSDialog
{
  public static final int RET_CANCEL = 0;
  public static final int RET_OK = 1;

  /**
   * Stays RET_CANCEL unless doClose is reached, for example when the window is closed from the
   * title bar.
   */
  private int returnStatus = RET_CANCEL;

  private Action actions[];

  private DCSTableModel model; 
  PanelDetailsTable panelDetailsTable1;

  public DlgHireCalendarList() {

    initComponents();
    init();
  }

  public void init(){
    
    // Hiding delete leaves only the new and edit commands for panelDetailsTable1ActionPerformed to
    // handle.
    panelDetailsTable1.setDeleteVisible(false);
    // The model is kept in a field so handleNew can append rows to the same instance the table
    // shows.
    model = HireCalendar.hireCalendarTM();
    panelDetailsTable1.setModel(model);
    sort();

    actions = new Action[]
    {
      CANCEL_ACTION, OK_ACTION
    };
    super.setActions(actions);

    super.addActionListener( new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if ( DCSDialog.isEventFiredByAction(e, DlgHireCalendarList.this.CANCEL_ACTION) )
          doClose(RET_CANCEL);
        else if ( DCSDialog.isEventFiredByAction(e, DlgHireCalendarList.this.OK_ACTION) 
                  && handleOK() )
          doClose(RET_OK);
      }
    });

    super.makeCancellable( getButtonForAction( CANCEL_ACTION ) );
    getRootPane().setDefaultButton( getButtonForAction( OK_ACTION ) );

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        setVisible(false);
        dispose();
      }
    });

    pack();
    setMinimumSize(getSize());
  }
  
  // Sort by name column, then year column
  private void sort(){
    List <RowSorter.SortKey> keys = new ArrayList<RowSorter.SortKey>();
    
    // Name is the primary key because it is added first. For example, (B,2023), (A,2024), (A,2023)
    // sort to A 2023, A 2024, B 2023.
    RowSorter.SortKey nameKey = new RowSorter.SortKey(0, SortOrder.ASCENDING);
    RowSorter.SortKey yearKey = new RowSorter.SortKey(1, SortOrder.ASCENDING);
    
    keys.add(nameKey);
    keys.add(yearKey);
    
    panelDetailsTable1.sort(keys);    
  }

  private void initComponents()
  {
    panelDetailsTable1 = new PanelDetailsTable();
    getContentPane().setLayout(new GridBagLayout());
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setTitle("Calendar List");
    try {
      panelDetailsTable1.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
          panelDetailsTable1ActionPerformed(evt);
        }
      });
    }
    catch (TooManyListenersException e) {
      // If registration fails, the trace is printed and the dialog still opens, but the NEW and
      // EDIT commands are never received.
      e.printStackTrace();
    }
    GridBagConstraints gridBagConstraints;
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.insets = new Insets(5, 5, 5, 5);
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    getContentPane().add(panelDetailsTable1, gridBagConstraints);

    pack();
  }

  private void panelDetailsTable1ActionPerformed(ActionEvent evt) {
    // Commands are compared case-insensitively, and any command other than NEW or EDIT is ignored.
    if ("NEW".equalsIgnoreCase(evt.getActionCommand()) ){
        handleNew();
    }else
    if ("EDIT".equalsIgnoreCase(evt.getActionCommand())){
        handleEdit();
    }    
  }
  
  private void handleNew(){
    // The same params instance is handed to the chooser and read afterwards for the name and year.
    DlgChooseHireCalendar.Parameters params = new DlgChooseHireCalendar.Parameters();           
    
    DlgChooseHireCalendar dlgChoose = new DlgChooseHireCalendar(params);
    dlgChoose.showMe(false);
    
    // Compares the chooser's status with this class's RET_OK, which is 1.
    if (dlgChoose.getReturnStatus() == RET_OK){
        DlgHireCalendar dlg = new DlgHireCalendar(params.getName(), params.getYear());
        dlg.showMe(false);
    
        if (dlg.getReturnStatus() == DlgHireCalendar.RET_OK){
            dlg.save();
            
            // The row sorter is cleared before the row is appended, and sort() is called again
            // once the row is in place.
            panelDetailsTable1.getTable().setRowSorter(null);
            // The year column type depends on the database type
            if (DBConnection.getDBType() == DBConnection.DB_INFORMIX){
                model.addDataRow(new Object[]{params.getName(), Short.valueOf(params.getYear().shortValue())});
            }else{
                model.addDataRow(new Object[]{params.getName(), BigDecimal.valueOf(params.getYear())});
            }
            
            sort();
          }
    }
  }
  
  private void handleEdit(){
    int row = panelDetailsTable1.getSelectedRow();
    // -1 means no row is selected, so nothing is opened.
    if (row == -1)
        return;
    
    String name = (String)panelDetailsTable1.getTable().getModel().getValueAt(row, 0);
    // The year may be a Short or a BigDecimal depending on the database, so it is read as a Number
    // and converted. For example, BigDecimal 2024 becomes Integer 2024.
    Number num = (Number)panelDetailsTable1.getTable().getModel().getValueAt(row, 1);
    Integer year = Integer.valueOf(num.intValue());

    DlgHireCalendar dlg = new DlgHireCalendar(name, year);
    dlg.showMe(false);
    
    // The name and year cannot be changed in DlgHireCalendar, so the list row needs no update
    // after an edit.
    if (dlg.getReturnStatus() == DlgHireCalendar.RET_OK){
          dlg.save();
    }    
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

  private void doClose(int retStatus)
  {
    // The status is recorded before dispose so callers can read it after the dialog has closed.
    returnStatus = retStatus;
    setVisible(false);
    dispose();
  }

  public int getReturnStatus()
  {
    return returnStatus;
  }
}
