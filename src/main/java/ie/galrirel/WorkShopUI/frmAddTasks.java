/*
 * Modal Swing dialog that lists workshop tasks not yet attached to a job, lets the user filter
 * them by description, and inserts the chosen one as a new job task inside a database transaction.
 * The constructor builds the widgets, loads an initial list for job serial 0, then hides the
 * serial column from view while keeping it in the model. setJobSerial stores the real job and
 * reloads, so it has to be called before the modal dialog is shown. Searches from the button or
 * the Enter key rebuild the rows through setTableData, which also records each serial's
 * description in a map. Accept or a double click runs AddTask, which reads the selected serial,
 * adds the task and closes with a status for getReturnStatus.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.workshop.JobTasks;
import ie.galrirel.workshop.Task;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Dialog to add a task to a job.
 *
 * 
 */
public class frmAddTasks extends JDialog
{
    /**
     * A return status code - returned if Cancel button has been pressed 
     */
    public static final int RET_CANCEL = 0;
    /**
     * A return status code - returned if OK button has been pressed 
     */
    public static final int RET_OK = 1;
    /**
     * Stays RET_CANCEL unless doClose is called with another code, so closing through the window
     * frame, which goes through closeDialog, reports a cancel.
     */
    private int returnStatus = RET_CANCEL;
    
    /**
     * Model the rows are written to; null until the first setTableData call creates it through
     * clearTable, after which the constructor reads it back from the table.
     */
    private DefaultTableModel defModel;
    /**
     * Job whose existing tasks are left out of the list and to which a chosen task is added; 0
     * until setJobSerial is called.
     */
    private int mi_JobSerial;
    /**
     * Maps a task serial, as a decimal string, to its trimmed description. Every load adds to it
     * and nothing clears it, so entries from earlier searches remain and a reload only overwrites
     * matching keys. AddTask reads the description from here rather than from the table.
     */
    private HashMap mhm_Tasks;
        
    /*
     * Constructor 
     */
    public frmAddTasks(java.awt.Frame parent, boolean modal)
    {
        super(parent, modal);
        initComponents();
        setDefaults();
        try
        {
            // This first load runs while defModel is still null, so clearTable swaps the
            // designer's model for a fresh two-column one; mi_JobSerial is still 0 at this point.
            setTableData();
        }
        catch (SQLException sqlE)
        {
            JOptionPane.showMessageDialog(this , sqlE.getMessage());
        }
        // Picks up the model installed during that load so later calls work on the same instance;
        // if the load threw before clearTable, this is the designer's model instead.
        defModel = (DefaultTableModel)tblTask.getModel();
        TidyTaskTable();
               
    }
    
    private void setDefaults()
    {
        mhm_Tasks = new HashMap();
        
    }
    
    /**
     * Reloads straight away so the rows leave out the tasks already on the new job; a database
     * error is shown in a message box and the previous rows are kept.
     */
    public void setJobSerial(int serial)
    {
        mi_JobSerial = serial;
        try
        {
            setTableData();
        }
        catch (SQLException sqlE)
        {
            JOptionPane.showMessageDialog(this , sqlE.getMessage());
        }
    }
    
    public int getReturnStatus()
    {
        return returnStatus;
    }
    
    /**
     * Records the status before disposing so getReturnStatus still answers after the modal dialog
     * has returned control to its caller.
     */
    private void doClose(int retStatus)
    {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }
    
    
    /**
     * Removes the serial column from the view only; the model keeps it at index 0 so AddTask can
     * still read the serial of a selected row. The count check makes a repeat call do nothing once
     * one column is left.
     */
    private void TidyTaskTable()
    {
        if ( tblTask.getColumnCount() == 2 )
        {
            TableColumn column = new TableColumn();
            column = tblTask.getColumnModel().getColumn(0);
            tblTask.removeColumn(column);
            return;
        }
    }
    /**
     * Designer-generated layout with fixed pixel positions; the read-only table model declared
     * here is replaced by setTableModel during the first load.
     */
    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        tblTask = new javax.swing.JTable();
        PanelMiddle = new javax.swing.JPanel();
        cmdSearch = new javax.swing.JButton();
        txtSearch = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        cmdAccept = new javax.swing.JButton();
        cmdCancel = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();

        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        setTitle("Add Tasks");
        setModal(true);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
        });

        tblTask.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                
            },
            new String [] {
                "Task Serial", "Description"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        tblTask.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblTaskMouseClicked(evt);
            }
            public void mouseExited(java.awt.event.MouseEvent evt) {
                tblTaskMouseExited(evt);
            }
        });

        jScrollPane1.setViewportView(tblTask);

        getContentPane().add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 90, 390, 120));

        PanelMiddle.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        PanelMiddle.setBorder(new javax.swing.border.TitledBorder(""));
        cmdSearch.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        cmdSearch.setText("Search");
        cmdSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdSearchActionPerformed(evt);
            }
        });

        PanelMiddle.add(cmdSearch, new org.netbeans.lib.awtextra.AbsoluteConstraints(300, 10, -1, 20));

        txtSearch.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtSearchKeyPressed(evt);
            }
        });

        PanelMiddle.add(txtSearch, new org.netbeans.lib.awtextra.AbsoluteConstraints(100, 10, 190, -1));

        jLabel2.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        jLabel2.setText("Description :");
        PanelMiddle.add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, -1, -1));

        getContentPane().add(PanelMiddle, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 390, 40));

        jPanel1.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jPanel1.setBorder(new javax.swing.border.TitledBorder(""));
        cmdAccept.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        cmdAccept.setText("Accept");
        cmdAccept.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdAcceptActionPerformed(evt);
            }
        });

        jPanel1.add(cmdAccept, new org.netbeans.lib.awtextra.AbsoluteConstraints(80, 20, -1, -1));

        cmdCancel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        cmdCancel.setText("Cancel");
        cmdCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cmdCancelActionPerformed(evt);
            }
        });

        jPanel1.add(cmdCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(230, 20, -1, -1));

        getContentPane().add(jPanel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 230, 390, 60));

        getContentPane().add(jPanel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 30, -1, 260));

        getContentPane().add(jPanel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 290, 390, -1));

        pack();
    }//GEN-END:initComponents

    private void cmdCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdCancelActionPerformed
        doClose(RET_CANCEL);
    }//GEN-LAST:event_cmdCancelActionPerformed

    private void cmdAcceptActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdAcceptActionPerformed
        AddTask();
    }//GEN-LAST:event_cmdAcceptActionPerformed

    private void txtSearchKeyPressed(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtSearchKeyPressed
        // Enter key runs the search
        if ( evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER )
        {
            try
            {
                setTableData();
            }
            catch (SQLException sqlE)
            {
                JOptionPane.showMessageDialog(this , sqlE.getMessage());
            }
        }
    }//GEN-LAST:event_txtSearchKeyPressed

    private void formWindowActivated(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
        
    }//GEN-LAST:event_formWindowActivated

    private void tblTaskMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblTaskMouseClicked
        // Double click with anything but the right button adds the task
        if( new Integer(evt.getButton()).intValue() != 3 )
            {
                if ( evt.getClickCount() == 2 )
                {
                    AddTask();
                    return;
                }
            }
    }//GEN-LAST:event_tblTaskMouseClicked

    private void tblTaskMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_tblTaskMouseExited
    }//GEN-LAST:event_tblTaskMouseExited

    /**
     * Reruns the query with whatever is in the search box; an empty box lists every task not yet
     * on the job.
     */
    private void cmdSearchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cmdSearchActionPerformed
        try
        {
            setTableData();
        }
        catch (SQLException sqlE)
        {
            JOptionPane.showMessageDialog(this , sqlE.getMessage());
        }
    }//GEN-LAST:event_cmdSearchActionPerformed
    
    /** Closes the dialog */
    private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
        // Leaves returnStatus as it was, which is RET_CANCEL unless doClose set it earlier.
        setVisible(false);
        dispose();
    }//GEN-LAST:event_closeDialog
 
    /**
     * Scans the model's columns and returns the first index whose trimmed name is == to the
     * argument, falling back to 0 when none is; 0 is the serial column in both models this class
     * builds.
     */
    private int getColumnID(String pc_ColumnName)
    {
        int li_ColumnID = 0;
        for (int i = 0 ; i < defModel.getColumnCount() ; i++) 
        {
            if ( defModel.getColumnName(i).trim() == pc_ColumnName )
            {
                li_ColumnID = i;
                break;
            }
        }
        return li_ColumnID;
    }
    
    /**
     * Builds an empty model with upper-case headers and installs it on the table; TidyTaskTable
     * later hides its first column.
     */
    private void setTableModel()
    {
        defModel = new DefaultTableModel();
        defModel.addColumn("TASK SERIAL");
        defModel.addColumn("DESCRIPTION");

        tblTask.setModel(defModel);
    }

    /**
     * Creates the model on first use, then empties its rows while keeping the columns.
     */
    private void clearTable()
    {
        if ( defModel == null )      
        {
            setTableModel();
            
        }
        
        defModel.setRowCount(0);
    }
    
    /**
     * Picks one of four queries on ws_task by whether the search box is empty and whether the job
     * already has tasks, loads the matching Task records, then replaces the table rows. Each row
     * holds the task's nsuk serial and trimmed description, and the same pair goes into mhm_Tasks.
     * Any SQLException from the serial list or the load is rethrown before the table is cleared,
     * so the old rows stay on failure.
     */
    private void setTableData() throws SQLException
    {
        List p;
        StringBuffer sb = new StringBuffer(txtSearch.getText().trim());
        String[] s = new String[2];
           
        if(sb.length()==0) //If no search criteria has been entered.
        {
            String whereClause = "";
            String tempSQL = "";
            try
            {
                String serials = JobTasks.CommaSeperatedTaskSerialList(mi_JobSerial);
                // A non-empty list becomes the body of a NOT IN clause so tasks already on the job
                // drop out; otherwise every task is listed, sorted by description.
                if( serials != "" )
                {
                    tempSQL = "Select * from ws_task where nsuk not in( " + serials + " ) order by description";
                }
                else
                {
                    tempSQL = "Select * from ws_task order by description";
                }
                p = Task.LoadList(tempSQL);
            }
            catch (SQLException sqlE)
            {
                throw sqlE;
            }
        }//End if
        else //Otherwise.
        {  
            try
            {
                String whereClause = "";
                String tempSQL = "";
                // quotes doubled so the search text stays inside the SQL literal
                String search = sb.toString().replace("'", "''");
                String serials = JobTasks.CommaSeperatedTaskSerialList(mi_JobSerial);
                if( serials.trim() != "" )
                {
                    // The description is matched both as typed and upper-cased, so searching oil
                    // also finds OIL FILTER; the OR is bracketed so the NOT IN filter applies to
                    // both tests.
                    tempSQL = "Select * from ws_task where (description like '%" + search + "%'";
                    tempSQL += " or description like '%" + search.toUpperCase() + "%')";
                    tempSQL += " and nsuk not in( " + serials + " )";
                    p = Task.LoadList(tempSQL);
                }
                else
                {
                    // With no serial list only the two LIKE tests apply and no ordering is
                    // requested.
                    tempSQL = "Select * from ws_task where description like '%" + search + "%'";
                    tempSQL += " or description like '%" + search.toUpperCase() + "%'";
                    p = Task.LoadList(tempSQL);
                }
            }
            catch (SQLException sqlE)
            {
                throw sqlE;
            }
        }
        this.clearTable();
        Task Task_list;
        for (int i = 0; i < p.size(); i++)
        {
            Task_list = new Task();
            Task_list = (Task)p.get(i);
            // The serial is kept as text, the same form used as the mhm_Tasks key, so AddTask can
            // parse it back and look it up.
            Integer integer = new Integer(Task_list.getInt("nsuk"));
            s[0]=integer.toString(); 
            s[1] = Task_list.getString("description").trim(); 
            mhm_Tasks.put(integer.toString(),Task_list.getString("description").trim());
            defModel.addRow(s);
        }            
    }
    
    /**
     * Does nothing without a selected row. Otherwise opens a transaction, builds a JobTasks record
     * for mi_JobSerial from the selected serial and its description in mhm_Tasks, sets status 1
     * and the job's next sequence number, inserts it and commits. A failure starting the
     * transaction only shows a message; a failure in the sequence lookup, insert or commit rolls
     * back, shows the error and closes with RET_CANCEL.
     */
    private void AddTask()
    {
        int selrow = tblTask.getSelectedRow();
        if ( selrow != -1 )
        {
            try
            {
                ConnectDB.startTransaction();
            }
            catch (DCException dcE)
            {
                JOptionPane.showMessageDialog(this , dcE.getDescription());
                return;
            }
            int col1 = getColumnID("Task Serial");
            int col2 = getColumnID("Description");
            // The row index comes from the view but is used on the model directly, which holds
            // because no sorter is installed and hiding a column does not shift rows.
            Integer task = new Integer(defModel.getValueAt(selrow, col1).toString());
            String tname = "";
            tname = (mhm_Tasks.get(task.toString())).toString();
            JobTasks newtask = new JobTasks();
            newtask.setInteger("job", mi_JobSerial);
            newtask.setString("description", tname);
            newtask.setInteger("task", task);
            newtask.setInteger("task_status", 1);
            try
            {
                // Requested after startTransaction, so a failure here rolls that transaction back
                // before the dialog closes.
                newtask.setInteger("sequence",newtask.getNextSequence(mi_JobSerial));
            }
            catch (DCException dcE)
            {
                try
                {
                    ConnectDB.rollback();
                }
                catch (DCException dcEr)
                {
                    JOptionPane.showMessageDialog(this , dcEr.getDescription());
                }
                JOptionPane.showMessageDialog(this , dcE.getErrorNumber() + ", Error in frmAddTasks.AddTask(). " + dcE.getDescription());
                doClose(RET_CANCEL);
                return;
            }
            try
            {
                newtask.insert();
                // The dialog closes with RET_OK before the commit below runs; a commit failure
                // then rolls back and closes again with RET_CANCEL, replacing the status.
                doClose(RET_OK);
            }
            catch (DCException dcE)
            {
                try
                {
                    ConnectDB.rollback();
                }
                catch (DCException dcEr)
                {
                    JOptionPane.showMessageDialog(this , dcEr.getDescription());
                }
                JOptionPane.showMessageDialog(this , dcE.getErrorNumber() + "," + dcE.getDescription());
                doClose(RET_CANCEL);
            }
            try
            {
                ConnectDB.commit();
            }
            catch (DCException dcE)
            {
                try
                {
                    ConnectDB.rollback();
                }
                catch (DCException dcEr)
                {
                    JOptionPane.showMessageDialog(this , dcEr.getDescription());
                }
                JOptionPane.showMessageDialog(this , dcE.getErrorNumber() + "," + dcE.getDescription());
                doClose(RET_CANCEL);
            }
        }
    }
    
    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // Standalone launch: job serial stays 0, so the list is built against job 0's task
        // serials.
        new frmAddTasks(new javax.swing.JFrame(), true).show();
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel PanelMiddle;
    private javax.swing.JButton cmdAccept;
    private javax.swing.JButton cmdCancel;
    private javax.swing.JButton cmdSearch;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Shows only the description column after TidyTaskTable; the serial lives in the hidden model
     * column 0.
     */
    private javax.swing.JTable tblTask;
    private javax.swing.JTextField txtSearch;
    // End of variables declaration//GEN-END:variables
    
}
