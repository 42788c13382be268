/*
 * Lists job types from the ws_job_type table in a read-only grid inside an internal frame, and
 * lets the user add, edit or delete them. Every change ends in resetTableData. It clears the
 * model, reloads rows through Search, hides the serial column from view, and disables Edit and
 * Delete until a row is clicked again. Editing goes through JobTypeEditor, keyed by the row's nsuk
 * serial, and the list reloads only when the editor returns RET_OK. The serial stays in the table
 * model while hidden, so getColumnValue reads it from defModel by column name.
 */
package ie.galrirel.WorkShopUI;

import ie.galrirel.common.ConnectDB;
import ie.galrirel.common.DCException;
import ie.galrirel.workshop.JobType;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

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
import javax.swing.table.TableColumn;

public class JobTypeListEditor extends JInternalFrame {

    /**
     * Model behind tblJobType, cached in the constructor; it keeps both the serial and description
     * columns even after the serial column is removed from the view.
     */
    private DefaultTableModel defModel;
	/**
	 * Set false by setDefaults and set true only when Search finds exactly one row.
	 */
	private boolean mb_Update; //TRUE if an record data is to be updated. Else the data is new and a record to be inserted.
	/**
	 * Holds the nsuk of the single job type when Search returns exactly one row; the other paths
	 * leave it unchanged.
	 */
	private int mi_Serial;
	private JTable tblJobType;
	private JPanel jPanel1;
	private JScrollPane jScrollPane1;
	private JLabel lblTotalRecs;
	private JButton btnDelete;
	private JButton btnNew;
	private JLabel jLabel31;
	private JButton btnEdit;

	
	public JobTypeListEditor() {
			initComponents();
		setDefaults();

        // Must run after initComponents, which installs the model, and before resetTableData,
        // because clearTable and Search both write to defModel.
        defModel = (DefaultTableModel) tblJobType.getModel();
		resetTableData();
		
	}		    
			
			/**
			 * Rows are cleared first because the single-row path of Search adds its row without
			 * clearing; afterwards the serial column is hidden and Edit and Delete are disabled
			 * until the user clicks a row again.
			 */
			private void resetTableData(){
				clearTable();
				Search("".trim());
				TidyTable();				
				setModesOnForm();
			   }
			
	
	
		    private void setDefaults(){
                    mb_Update = false; 
            }   
		    
		    /**
		     * Removes the first view column only while two are shown, so repeated reloads never
		     * strip the description; e.g. the first call takes the view from 2 columns to 1, and
		     * later calls see 1 and do nothing.
		     */
		    private void TidyTable(){
		    	
		    	if (tblJobType.getColumnCount() == 2){	
					/*Hide the serial column from view; it stays in the model...*/
					TableColumn col = new TableColumn();
					col = tblJobType.getColumnModel().getColumn(0);
					tblJobType.removeColumn(col);
		    	}
		    }
		    		    

			/**
			 * Runs after every reload, when no row has been clicked yet, so only New starts
			 * enabled.
			 */
			private void setModesOnForm(){

				btnEdit.setEnabled(false);		
				btnDelete.setEnabled(false);
				btnNew.setEnabled(true);
			}
		    
		    private void initComponents() {//GEN-BEGIN:initComponents
		    	jPanel1 = new JPanel();
		    	jScrollPane1 = new JScrollPane();
		    	tblJobType = new JTable();
		    	jLabel31 = new JLabel();
		    	lblTotalRecs = new JLabel();
		    	btnNew = new JButton();
		    	btnDelete = new JButton();
		    	btnEdit = new JButton();
		    	getContentPane().setLayout(new GridBagLayout());

		    	setClosable(true);
		    	setIconifiable(true);
		    	setResizable(true);
		    	setTitle("Job Types");
		    	setMinimumSize(new Dimension(600, 300));
		    	setPreferredSize(new Dimension(600, 300));
		    	jPanel1.setLayout(new GridBagLayout());

		    	jPanel1.setBorder(new TitledBorder(""));
		    	// Both columns are read-only in the grid; changes are made in JobTypeEditor
		    	// instead.
		    	tblJobType.setModel(new DefaultTableModel(
		    		new Object [][] {
		    			
		    		},
		    		new String [] {
		    			"JobType Serial",
		    			"Description"
		    		}
		    	) {
		    		boolean[] canEdit = new boolean [] {
		    			false,false
		    		};

		    		public boolean isCellEditable(int rowIndex, int columnIndex) {
		    			return canEdit [columnIndex];
		    		}
		    	});
				tblJobType.setColumnSelectionAllowed(true);
		    	tblJobType.addMouseListener(new MouseAdapter() {
		    		public void mouseClicked(MouseEvent event) {
		    			tblJobTypeMouseClicked(event);
		    		}
		    	});
		    	
		    	jScrollPane1.setViewportView(tblJobType);

		    	// The scroll pane takes column 0 across five grid rows and all spare space; the
		    	// buttons and the count sit in column 1.
		    	GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		    	gridBagConstraints1.gridx = 0;
		    	gridBagConstraints1.gridy = 0;
		    	gridBagConstraints1.gridheight = 5;
		    	gridBagConstraints1.fill = GridBagConstraints.BOTH;
		    	gridBagConstraints1.weightx = 1.0;
		    	gridBagConstraints1.weighty = 1.0;
		    	gridBagConstraints1.insets = new Insets(5, 5, 5, 5);
		    	jPanel1.add(jScrollPane1, gridBagConstraints1);

		    	jLabel31.setFont(new Font("Dialog", 0, 12));
		    	jLabel31.setText("Total No:");
		    	GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		    	gridBagConstraints2.gridx = 1;
		    	gridBagConstraints2.gridy = 3;
		    	gridBagConstraints2.fill = GridBagConstraints.BOTH;
		    	gridBagConstraints2.insets = new Insets(10, 10, 0, 0);
		    	gridBagConstraints2.anchor = GridBagConstraints.NORTHWEST;
		    	jPanel1.add(jLabel31, gridBagConstraints2);

		    	lblTotalRecs.setHorizontalAlignment(SwingConstants.CENTER);
		    	lblTotalRecs.setBorder(new LineBorder(new Color(0, 0, 0)));
		    	lblTotalRecs.setMaximumSize(new Dimension(50, 20));
		    	lblTotalRecs.setMinimumSize(new Dimension(50, 20));
		    	lblTotalRecs.setPreferredSize(new Dimension(50, 20));
		    	GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		    	gridBagConstraints3.gridx = 1;
		    	gridBagConstraints3.gridy = 4;
		    	gridBagConstraints3.insets = new Insets(2, 2, 0, 0);
		    	gridBagConstraints3.anchor = GridBagConstraints.SOUTHEAST;
		    	jPanel1.add(lblTotalRecs, gridBagConstraints3);

		    	btnNew.setFont(new Font("Dialog", 0, 12));
		    	btnNew.setText("New");
		    	btnNew.setMaximumSize(new Dimension(80, 20));
		    	btnNew.setMinimumSize(new Dimension(80, 20));
		    	btnNew.setPreferredSize(new Dimension(80, 20));
		    	btnNew.addActionListener(new ActionListener() {
		    		public void actionPerformed(ActionEvent event) {
		    			btnNewActionPerformed(event);
		    		}
		    	});

		    	GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		    	gridBagConstraints10.gridx = 1;
		    	gridBagConstraints10.gridy = 0;
		    	gridBagConstraints10.insets = new Insets(22, 2, 2, 2);
		    	jPanel1.add(btnNew, gridBagConstraints10);

		    	btnDelete.setFont(new Font("Dialog", 0, 12));
		    	btnDelete.setText("Delete");
		    	btnDelete.setMaximumSize(new Dimension(80, 20));
		    	btnDelete.setMinimumSize(new Dimension(80, 20));
		    	btnDelete.setPreferredSize(new Dimension(80, 20));
		    	btnDelete.addActionListener(new ActionListener() {
		    		public void actionPerformed(ActionEvent event) {
		    			btnDeleteActionPerformed(event);
		    		}
		    	});

		    	// weighty 1.0 gives Delete the spare height of column 1, and SOUTH pins it to the
		    	// bottom of that cell, away from New and Edit.
		    	GridBagConstraints gridBagConstraints101 = new GridBagConstraints();
		    	gridBagConstraints101.gridx = 1;
		    	gridBagConstraints101.gridy = 2;
		    	gridBagConstraints101.insets = new Insets(2, 2, 2, 2);
		    	gridBagConstraints101.anchor = GridBagConstraints.SOUTH;
		    	gridBagConstraints101.weighty = 1.0;
		    	jPanel1.add(btnDelete, gridBagConstraints101);

		    	btnEdit.setFont(new Font("Dialog", 0, 12));
		    	btnEdit.setText("Edit");
		    	btnEdit.setMaximumSize(new Dimension(80, 20));
		    	btnEdit.setMinimumSize(new Dimension(80, 20));
		    	btnEdit.setPreferredSize(new Dimension(80, 20));
		    	btnEdit.addActionListener(new ActionListener() {
		    		public void actionPerformed(ActionEvent event) {
		    			btnEditActionPerformed(event);
		    		}
		    	});

		    	GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		    	gridBagConstraints11.gridx = 1;
		    	gridBagConstraints11.gridy = 1;
		    	gridBagConstraints11.insets = new Insets(2, 2, 2, 2);
		    	jPanel1.add(btnEdit, gridBagConstraints11);

		    	GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		    	gridBagConstraints13.gridx = 0;
		    	gridBagConstraints13.gridy = 0;
		    	gridBagConstraints13.fill = GridBagConstraints.BOTH;
		    	gridBagConstraints13.ipadx = 10;
		    	gridBagConstraints13.ipady = 10;
		    	gridBagConstraints13.weightx = 1.0;
		    	gridBagConstraints13.weighty = 1.0;
		    	gridBagConstraints13.insets = new Insets(2, 2, 2, 2);
		    	getContentPane().add(jPanel1, gridBagConstraints13);

		    	pack();
		    }//GEN-END:initComponents
  
		    
		    /**
		     * A double-click first delivers a click count of 1, so Edit and Delete are already
		     * enabled when the editor opens for the same row.
		     */
		    private void tblJobTypeMouseClicked(MouseEvent event) {//GEN-FIRST:event_tblJobTypeMouseClicked
		    					
				/*Record has been Selected...*/				
				if (event.getClickCount() == 1 ){					
					btnEdit.setEnabled(true);		
					btnDelete.setEnabled(true);
				}

				/*Double Click...*/
				if (event.getClickCount() == 2 ){
					int i =  tblJobType.getSelectedRow();
					if (i != -1){
						/*Get the database Serial from the linked table...*/
						Integer serial = new Integer(getColumnValue(i, "JobType Serial").toString());		
                        // The serial comes from the hidden model column through getColumnValue and
                        // tells the editor which record to load.
                        JobTypeEditor  editor = new JobTypeEditor(new JFrame(), true, serial);
					    editor.setLocationRelativeTo(this);//Dialog is positioned according to parent.
						
						editor.setVisible(true);//Value is not returned till this modal dialog is visible.
						// Only a RET_OK return reloads the list; any other close leaves the rows
						// and the enabled buttons as they are.
						if (editor.getReturnStatus() == JobTypeEditor.RET_OK){	
						    resetTableData();		
						}
					}					
				}				

		    }//GEN-LAST:event_tblJobTypeMouseClicked
		    
		    /**
		     * New inserts a blank JobType and commits it at once so it has an nsuk, then opens the
		     * editor on that record.
		     */
		    private void btnNewActionPerformed(ActionEvent event) {//GEN-FIRST:event_btnNewActionPerformed

					/*Logic for a new record: Insert a record, open an edit session.
					 * If the user does not save the record, it is deleted again.*/
					JobType cmw = new JobType();
                        
						try{
							// If the transaction cannot start, the message is shown and the insert
							// is still attempted.
							ConnectDB.startTransaction();
						}catch (DCException e){
							JOptionPane.showMessageDialog(this, "Cannot start the Transaction.\n" + e.getDescription());
						}
						try{
													
							cmw.insert();
							ConnectDB.commit();

							/*Quick and dirty way to get EDIT record window to show for it...*/
							JobTypeEditor editor = new JobTypeEditor(new JFrame(), true, cmw.getInt("nsuk"));
							
							editor.setLocationRelativeTo(this);
							editor.setVisible(true);//Value is not returned till this modal dialog is visible.
									
							// On RET_OK the list reloads; otherwise the placeholder is deleted by
							// its nsuk through a fresh JobType built from a one-key map.
							if (editor.getReturnStatus() == JobTypeEditor.RET_OK){
							resetTableData();
							}else{
								HashMap hmDB = new HashMap();
								hmDB.put("nsuk", cmw.getString("nsuk"));
								JobType cm = new JobType(hmDB);
								cm.delete();	
								}
							
							cmw = null;
							}catch (DCException e){
								// A DCException from the insert, commit, editor or delete lands
								// here and triggers a rollback; a failed rollback gets its own
								// message.
								JOptionPane.showMessageDialog(this, "Cannot Perform insert.\n" + e.getDescription());
								try{
									ConnectDB.rollback();
								}catch (DCException e1){
									JOptionPane.showMessageDialog(this, "Cannot rollBack the Transaction.\n" + e1.getDescription());
						}

						}
		    }//GEN-LAST:event_btnNewActionPerformed
		    
		    /**
		     * Same selection and double-click handling as tblJobTypeMouseClicked, reading the
		     * selected row of tblJobType.
		     */
		    private void tblEngineerMouseClicked(MouseEvent event) {//GEN-FIRST:event_tblEngineerMouseClicked
		    					
				/*Record has been Selected...*/				
				if (event.getClickCount() == 1 ){					
					btnEdit.setEnabled(true);		
					btnDelete.setEnabled(true);
				}

				/*Double Click...*/
				if (event.getClickCount() == 2 ){
					int i =  tblJobType.getSelectedRow();
					if (i != -1){
						/*Get the database Serial from the linked table...*/
						Integer serial = new Integer(getColumnValue(i, "JobType Serial").toString());		
                        JobTypeEditor  editor = new JobTypeEditor(new JFrame(), true, serial);
					    editor.setLocationRelativeTo(this);//Dialog is positioned according to parent.
						
						editor.setVisible(true);//Value is not returned till this modal dialog is visible.
						if (editor.getReturnStatus() == JobTypeEditor.RET_OK){	
						    resetTableData();		
						}
					}					
				}				

		    }//GEN-LAST:event_tblEngineerMouseClicked
	
		    /**
		     * Does nothing when getSelectedRow gives -1; otherwise opens the editor for the row's
		     * serial, as a double-click does.
		     */
		    private void btnEditActionPerformed(ActionEvent event) {//GEN-FIRST:event_btnEditActionPerformed
				int i =  tblJobType.getSelectedRow();
				if (i != -1){
					/*Get the database Serial from the linked table...*/
					Integer serial = new Integer(getColumnValue(i, "JobType Serial").toString());	
		            
					JobTypeEditor  editor = new JobTypeEditor(new JFrame(), true, serial);
						
					editor.setLocationRelativeTo(this);//Dialog is positioned according to parent.
		        
					editor.setVisible(true);//Value is not returned till this modal dialog is visible.
					if (editor.getReturnStatus() == JobTypeEditor.RET_OK){
						resetTableData();										
					}
				}//Entry Selected in list...
		    }//GEN-LAST:event_btnEditActionPerformed
		    
		    
		    /**
		     * Deletes the selected job type after a Yes/No prompt.
		     */
		    private void btnDeleteActionPerformed(ActionEvent event) {//GEN-FIRST:event_btnDeleteActionPerformed
		    	int i =  tblJobType.getSelectedRow();
		                 
		    	if (i != -1){
				  /*Get the database Serial from the linked table...*/
				  Integer serial = new Integer(getColumnValue(i, "JobType Serial").toString());
				  			  
			 	  /*A record has been selected for deletion...*/
			 	  HashMap hmDB = new HashMap();
					// The map holds only nsuk, the serial of the selected row, and the JobType is
					// built from it before delete is called.
					hmDB.put("nsuk", serial);
				  try{
					  JobType cm = new JobType(hmDB);
					  String confirmMsg = "Do you wish to delete this JobType ?";
					  Integer wishToDelete = new Integer(JOptionPane.showConfirmDialog(this,confirmMsg, "Choose", JOptionPane.YES_NO_OPTION));
					  // Choosing No or closing the prompt returns before delete, leaving the list
					  // untouched.
					  if ((wishToDelete.intValue() == JOptionPane.NO_OPTION) || (wishToDelete.intValue() == JOptionPane.CLOSED_OPTION)){
						  return;//Does not want to delete so get out of here !
					  }
					  cm.delete();
					  // After a delete the list is rebuilt, which also disables Edit and Delete
					  // again.
					  resetTableData();					  
					  
				   }catch (DCException e){
					   // A DCException from building or deleting the JobType is shown by its
					   // description, and the list is not reloaded.
					   JOptionPane.showMessageDialog(this, e.getDescription());
					   
				   }	  
			 	  }//Entry Selected

		    	}//GEN-LAST:event_btnDeleteActionPerformed
		    
		  /**
		   * Compares each model column's trimmed name with c_Name and returns the cell in that
		   * column for the given row. If nothing matches, the position stays 0 and the serial
		   * column is read. Row indexes are passed straight through from getSelectedRow.
		   */
		  private Object getColumnValue(int row, String c_Name){
	             /*Translates column name into a record...*/
				int columnPosition = 0;
				for (int i = 0; i < defModel.getColumnCount(); i++) //**Find it !
				  	 if (defModel.getColumnName(i).trim() == c_Name){
				  		 columnPosition = i;
				  		 break;
				  	 }
				return defModel.getValueAt(row, columnPosition);
		    }
				

	   /**
	    * Fills defModel with job type rows and sets the total count label.
	    */
	   private void Search(String s){

	    	
	    	String txt = s; 	
	    	String  arr[] = null;

	    			try{   					
	    				List alisttmp;
	    				// When the text compares equal to the empty literal, all rows of
	    				// ws_job_type are loaded in description order; otherwise
	    				// JobType.SearchList filters by the text.
	    				if (txt.trim() == "") {
	    				alisttmp = JobType.LoadList("Select * from ws_job_type order by description");
	    				}else{
	    				  alisttmp = JobType.SearchList(txt.toString());
	    				}
	    				

	    				/*Count total number of filtered rows.*/
	    				Integer tCount = new Integer(alisttmp.size());
	    				// The count is shown before the empty check, so an empty result displays
	    				// 0.
	    				lblTotalRecs.setText(tCount.toString());
		    					    			
	    				if (alisttmp.size() == 0) {
	    					// A message appears only for non-blank search text; a full load that
	    					// finds no rows returns silently.
	    					if (txt.trim() != ""){
	    						JOptionPane.showMessageDialog(this, "No Records found for the search criteria.");
	    						return;
	    					}else{
	    						return;
	    					}
	    				}

	    				// With one row, the row is added without clearing the table, because
	    				// resetTableData has already done that. Its nsuk is kept in mi_Serial,
	    				// mb_Update becomes true and the buttons are reset.
	    				if (alisttmp.size() == 1){
	    					JobType jt = new JobType();
	    					jt = (JobType) alisttmp.get(0); //Get first element...

	    					mi_Serial = jt.getInt("nsuk");
	    					arr = new String[2];

	    						arr[0] = jt.getString("nsuk");
	    						arr[1] = jt.getString("description").trim();
	    						defModel.addRow(arr);

	    						//CLEAN UP... 
	    						jt = null;

	    					mb_Update = true;				
	    					setModesOnForm();   
	    					return;
	    				}
	    				
	    				int i;
	    					// One array is refilled and passed to addRow for each job type after
	    					// the table is cleared again; here nsuk goes through getInt and back
	    					// to text, unlike the single-row path.
	    					arr = new String[2];
	    					clearTable();		
	    					for (i = 0; i < alisttmp.size(); i++){
	    					  JobType jt = new JobType();
	    					 
	    					  jt = (JobType) alisttmp.get( i);
	    					  
	    						arr[0] = new Integer(jt.getInt("nsuk")).toString();						
	    						arr[1] = jt.getString("description").trim();		
		    					defModel.addRow(arr);

	    					  //CLEAN UP...
                              jt = null;							  
	    						
	    				}	    				
	    				// Writes the same tCount already set above.
	    				lblTotalRecs.setText(tCount.toString());
	    			}catch (SQLException sqe){
        	    	// A SQLException while loading is shown as a message, and the table keeps
        	    	// whatever rows were added before it.
        	    	JOptionPane.showMessageDialog(this, sqe.getMessage());	    			

	    			}

	    	 
	    
	      			}
	    		
		    


		    /**
		     * Removes every row from the model, while the columns, including the hidden serial,
		     * remain.
		     */
		    private void clearTable(){
		     	defModel.setRowCount( 0 ); 
		    }
		
}
