/*
 * Shows the stored tasks in a table inside an internal window, with New, Edit and Delete buttons
 * that act on the row the user picked. The rows come from Task.getTableModel(), and each row's
 * task key is read back from column 0 through getShadowValueAt, then passed to a modal TaskEditor.
 * New first inserts and commits an empty task, then opens the editor on it, and deletes that task
 * again if the editor is not closed with RET_OK. After any confirmed change, refreshTasks reloads
 * the model, resets the buttons and updates the row count, so initComponents must have built the
 * widgets before it runs.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.common.DCSTableModel;
import ie.galrirel.workshop.Task;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

/**
 * A closable, iconifiable and resizable internal frame, so it is meant to be added to a desktop
 * pane rather than shown on its own.
 */
public class TaskListEditor extends JInternalFrame {

    /**
     * Model currently set on tblTask; every handler looks up keys in it by the table's selected
     * row index, so it must stay the same object the table shows.
     */
    private DCSTableModel thisTableModel; 
    /**
     * Set back to false on every refresh.
     */
    private boolean mb_Update;
    private int mi_Serial;


    /** Creates new form TaskListEditor */
    public TaskListEditor() {
    
        // Must run first: refreshTasks uses the buttons, table and label that initComponents
        // creates, and would hit null fields otherwise.
        initComponents();
        refreshTasks();
        
    }
    
    /**
     * Reloads the task list from the data layer and puts the form back into its no-selection
     * state.
     */
    private void refreshTasks(){

        mb_Update = false;
                
        // The fresh model has no selection, so Edit and Delete start disabled until a single click
        // on the table enables them again.
        this.btnEdit.setEnabled(false);
        this.btnDelete.setEnabled(false);
        this.btnNew.setEnabled(true);
                
        // Replaces the empty two-column placeholder model that initComponents installs.
        thisTableModel = Task.getTableModel();
        this.tblTask.setModel(thisTableModel);
            
        //display the number of rows in the table model
        this.lblTotalRecs.setText(
            new Integer(tblTask.getRowCount()).toString());
        

        
    }
    
    /**
     * Gives the same button states as refreshTasks without reloading the data.
     */
    private void setModesOnForm(){
        
        this.btnEdit.setEnabled(false);
        this.btnDelete.setEnabled(false);
        this.btnNew.setEnabled(true);
        
    }
    
    
    
    /**
    * This method is called from within the constructor to initialize the form.
    */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblTask = new JTable();
        jLabel31 = new JLabel();
        lblTotalRecs = new JLabel();
        btnNew = new JButton();
        btnDelete = new JButton();
        btnEdit = new JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        setClosable(true);
        setIconifiable(true);
        setResizable(true);
        setTitle("Tasks");
        setMinimumSize(new Dimension(600, 300));
        setPreferredSize(new Dimension(600, 300));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jPanel1.setBorder(new TitledBorder(""));
        // Placeholder shown until refreshTasks sets the real model; both columns are read-only, so
        // a double click reaches the mouse handler instead of starting an in-cell edit.
        tblTask.setModel(new DefaultTableModel(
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
        // The listener belongs to the table, not the model, so it stays in effect after each
        // setModel call.
        tblTask.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tblTaskMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(tblTask);

        // The scroll pane fills column 0 across rows 0 to 4 and takes all extra width and height;
        // the buttons and the count sit in column 1 beside it.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        jPanel1.add(jScrollPane1, gridBagConstraints);

        jLabel31.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel31.setText("Total No:");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 0, 0);
        jPanel1.add(jLabel31, gridBagConstraints);

        lblTotalRecs.setHorizontalAlignment(SwingConstants.CENTER);
        lblTotalRecs.setBorder(new LineBorder(new java.awt.Color(0, 0, 0)));
        lblTotalRecs.setMaximumSize(new java.awt.Dimension(50, 20));
        lblTotalRecs.setMinimumSize(new java.awt.Dimension(50, 20));
        lblTotalRecs.setPreferredSize(new java.awt.Dimension(50, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 0, 0);
        jPanel1.add(lblTotalRecs, gridBagConstraints);

        btnNew.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnNew.setText("New");
        btnNew.setMaximumSize(new java.awt.Dimension(80, 20));
        btnNew.setMinimumSize(new java.awt.Dimension(80, 20));
        btnNew.setPreferredSize(new java.awt.Dimension(80, 20));
        btnNew.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnNewActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // The large top inset pushes New down below the panel's titled border line.
        gridBagConstraints.insets = new java.awt.Insets(22, 2, 2, 2);
        jPanel1.add(btnNew, gridBagConstraints);

        btnDelete.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnDelete.setText("Delete");
        btnDelete.setMaximumSize(new java.awt.Dimension(80, 20));
        btnDelete.setMinimumSize(new java.awt.Dimension(80, 20));
        btnDelete.setPreferredSize(new java.awt.Dimension(80, 20));
        btnDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnDeleteActionPerformed(evt);
            }
        });

        // Delete is the only component in column 1 with vertical weight, so its row takes the
        // spare height and the SOUTH anchor sets the button at the bottom of that space, apart
        // from New and Edit.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(btnDelete, gridBagConstraints);

        btnEdit.setFont(new Font("Dialog", Font.PLAIN, 12));
        btnEdit.setText("Edit");
        btnEdit.setMaximumSize(new java.awt.Dimension(80, 20));
        btnEdit.setMinimumSize(new java.awt.Dimension(80, 20));
        btnEdit.setPreferredSize(new java.awt.Dimension(80, 20));
        btnEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        jPanel1.add(btnEdit, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.weightx = 1.0D;
        gridBagConstraints.weighty = 1.0D;
        gridBagConstraints.insets = new java.awt.Insets(2, 2, 2, 2);
        getContentPane().add(jPanel1, gridBagConstraints);

        // Sizes the frame to its preferred 600 by 300.
        pack();
    }

    /**
     * A double click delivers a click count of 1 and then 2, so Edit and Delete are enabled before
     * the editor opens.
     */
    private void tblTaskMouseClicked(MouseEvent evt) {
        
        if (evt.getClickCount() == 1) {
            
            //enable the update and delete buttons on the selection
            this.btnEdit.setEnabled(true);
            // A click on empty table space can enable the buttons with no row selected, which is
            // why the Edit and Delete handlers check for -1 again.
            this.btnDelete.setEnabled(true);
        } 
        
        //open the selected Task in the editor for updating.
        if (evt.getClickCount() == 2
        && tblTask.getSelectedRow() != -1) {
            // View row and model row are used as the same index here; no sorter is installed, so
            // they match. The shadow value in column 0 is the task key.
            Integer lk_Serial = (Integer)thisTableModel.getShadowValueAt(tblTask.getSelectedRow(), 0);
            
            // Modal, so setVisible below blocks until the editor closes and the return status can
            // then be read.
            TaskEditor lfr_EngFrame = new TaskEditor(
                new JFrame(), 
                true, 
                lk_Serial);
                lfr_EngFrame.setLocationRelativeTo(this);
             lfr_EngFrame.setVisible(true);
                            
            //check the return status.
            if (lfr_EngFrame.getReturnStatus() == TaskEditor.RET_OK) {
        
                // Only a confirmed edit reloads the list; a cancelled one leaves the table as it
                // was.
                refreshTasks();
        
            }
        }
    }

    /**
     * Creates the task row before editing it. Example: if the insert gives nsuk 42, the editor
     * opens on 42; on cancel a Task built from the map nsuk to "42" is deleted.
     */
    private void btnNewActionPerformed(ActionEvent evt) {
        
        Task newTask = new Task();
        
        try{
           // A failure here is only reported; execution still continues into the insert below.
           ConnectDB.startTransaction();
       }catch(DCException ls_Exs){
           JOptionPane.showMessageDialog(this, 
           "Cannot start the Transaction.\n" + ls_Exs.getDescription());
       }     
     
       try{
           //perform an insert on the dboject.
       	   newTask.insert();
       	   // Committed before the editor opens, so the new row already exists when TaskEditor
       	   // loads it by its key.
       	   ConnectDB.commit();
           
       
           //open the task editor, pass the suk of the task
           TaskEditor lfr_EngDetailFrame =  
           new TaskEditor(
            new JFrame(), 
            true,                 
            newTask.getInt("nsuk"));
            lfr_EngDetailFrame.setLocationRelativeTo(this);
            lfr_EngDetailFrame.setVisible(true);            
           
           //check the return status.
           if  (lfr_EngDetailFrame.getReturnStatus() == TaskEditor.RET_OK) {
            
            refreshTasks();
            
           } else {
               // user cancelled the edit
               HashMap lhm_Tmp = new HashMap();
               // The key is put in as a String here, while the Delete handler puts in the Integer
               // from the table.
               lhm_Tmp.put("nsuk", newTask.getString("nsuk"));
               // delete the task we just added
               Task lrs_Temp = new Task(lhm_Tmp);
               // No refresh follows, since the row just removed was never loaded into the list.
               lrs_Temp.delete();
           }
              
           newTask = null;
               
       }catch(DCException ds_Exs){
          // Catches a failure from the insert, commit, editor setup or cleanup delete, reports it,
          // then rolls back.
          JOptionPane.showMessageDialog(this, 
              "Cannot Perform insert.\n" + ds_Exs.getDescription());
              
          try{
            // A failing rollback gets its own dialog and is not thrown further.
            ConnectDB.rollback();
          }catch(DCException lds_Exs){
            JOptionPane.showMessageDialog(this, 
            "Cannot rollBack the Transaction.\n" + lds_Exs.getDescription());
          }
       }       
    }

    /**
     * Repeats tblTaskMouseClicked step for step, against the same table and model.
     */
    private void tblEngineerMouseClicked(MouseEvent evt) {
        
        if (evt.getClickCount() == 1) {
            
            //enable the update and delete buttons on the selection
            this.btnEdit.setEnabled(true);
            this.btnDelete.setEnabled(true);
        } 
        
        //open the selected Task in the editor for updating.
        if (evt.getClickCount() == 2
        && tblTask.getSelectedRow() != -1) {
            Integer lk_Serial = (Integer)thisTableModel.getShadowValueAt(tblTask.getSelectedRow(), 0);
            
            TaskEditor lfr_EngFrame = new TaskEditor(
                new JFrame(), 
                true, 
                lk_Serial);
                lfr_EngFrame.setLocationRelativeTo(this);
             lfr_EngFrame.setVisible(true);
                            
            //check the return status.
            if (lfr_EngFrame.getReturnStatus() == TaskEditor.RET_OK) {
        
                refreshTasks();
        
            }
        }
    }

    /**
     * Same flow as a double click on a row; the -1 check covers Edit being enabled with no row
     * selected.
     */
    private void btnEditActionPerformed(ActionEvent evt) {
        
        if (tblTask.getSelectedRow() != -1) {
            Integer lk_serial = 
                (Integer)thisTableModel.getShadowValueAt(tblTask.getSelectedRow(), 0);
            
            
            TaskEditor lfr_EngFrame = new TaskEditor(
                new JFrame(), 
                true, 
                lk_serial);
                lfr_EngFrame.setLocationRelativeTo(this);
            lfr_EngFrame.setVisible(true);
            
            
            //check the return status.
            if (lfr_EngFrame.getReturnStatus() == TaskEditor.RET_OK) {
        
                refreshTasks();
        
            }
        }    
    }

    private void btnDeleteActionPerformed(ActionEvent evt) {
        
		// With no selection nothing happens, even if the button is enabled.
		if (tblTask.getSelectedRow() != -1) {
            Integer ls_serial = 
                    (Integer)thisTableModel.getShadowValueAt(tblTask.getSelectedRow(), 0);
            
              HashMap lhm_Map = new HashMap();
              lhm_Map.put("nsuk", ls_serial);
              
              
              try{
                  // Built from the key alone and before the prompt, so a DCException from this
                  // constructor skips the prompt and goes to the catch below.
                  Task lrs_Task = new Task(lhm_Map); 

                  
                  Integer j = new Integer(JOptionPane.showConfirmDialog(
                  this, "Do you wish to delete this Task ?", 
                  "Choose", JOptionPane.YES_NO_OPTION));
                  
                  
                    // Only YES goes on; NO and closing the dialog both leave the task in place.
                    if (!(j.intValue() == JOptionPane.NO_OPTION
                    ||  j.intValue() == JOptionPane.CLOSED_OPTION)){
                        lrs_Task.delete();
                    
                        // Reloading also disables Edit and Delete, since the deleted row was the
                        // selection.
                        refreshTasks();
                    }     
              }catch(DCException ds_Exs){
                 // On failure the list is not reloaded and the buttons keep their state.
                 JOptionPane.showMessageDialog(this, ds_Exs.getDescription());
              }
        }
    }
    
    
    
    /**
     * All widgets below are created in initComponents and must not be used before it runs.
     */
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    /**
     * Shows the row count written by refreshTasks.
     */
    private JLabel lblTotalRecs;
    private JButton btnDelete;
    private JButton btnNew;
    private JTable tblTask;
    private JLabel jLabel31;
    private JButton btnEdit;
    
}
