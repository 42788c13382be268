/*
 * Lets the user work through a day's queue of calls to team leaders. A date picker drives two
 * enquiries whose table models back a pending table and a completed table, shown side by side in a
 * split pane. Changing the date reruns both, and when both come back empty the user may generate a
 * queue for every active team leader. Selecting a row in one table clears the other and enables
 * the matching button: Call for pending, Edit for completed. Either opens the call details dialog,
 * after which the call is stamped and saved, and its row is moved or updated in place. More team
 * leaders can be added to the chosen date's queue.
 */
package ie.torletec.hire.scaffolding.ui;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataNotFoundException;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.Operator;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.scaffolding.calls.ProcessCallsCompletedEnquiry;
import ie.torletec.hire.scaffolding.calls.ProcessCallsPendingEnquiry;
import ie.torletec.hire.scaffolding.data.CallQueue;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

public class ScaffolderCallQueueIfrm extends DCSInternalFrame
{
	/**
	 * Enquiries filtered by the picked call date. Each supplies the table model shown in its
	 * table, so rerunning one refreshes that table.
	 */
	private ProcessCallsPendingEnquiry pendingEnq;
	private ProcessCallsCompletedEnquiry completedEnq;
	
	/**
	 * Typed references to the enquiries' models. Shadow column 0 holds the call queue id, which
	 * handleShowCallDetails reads. Shadow column 1 holds the team leader id, which
	 * handleAddScaffolders reads.
	 */
	private DCSTableModel _tmPending;
	private DCSTableModel _tmCompleted;
	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private beanDatePicker beanCallDate;
	private JButton btnAddScaffolders;
	private JButton btnCall;
	private JButton btnEdit;
	private JButton cmdFinished;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JScrollPane jScrollPane2;
	private JScrollPane jScrollPane3;
	private JSplitPane jSplitPane1;
	private JPanel pnlCalls;
	private JPanel pnlChooser;
	private JPanel pnl_BottomNavigation;
	private JTable tblCompleted;
	private JTable tblPending;
	// End of variables declaration//GEN-END:variables

	/** Creates new form ScaffolderCallQueueIfrm */
    public ScaffolderCallQueueIfrm()
    {
        initComponents();
        init();
    }
    
    /**
     * Must run after initComponents, because it puts models into tables and sets the date picker,
     * and both are created there.
     */
    private void init()
    {
    	pendingEnq = new ProcessCallsPendingEnquiry();
    	completedEnq = new ProcessCallsCompletedEnquiry();
    	
    	_tmPending = (DCSTableModel)pendingEnq.getTM();
    	tblPending.setModel(_tmPending);
    	
    	_tmCompleted = (DCSTableModel)completedEnq.getTM();
    	tblCompleted.setModel(_tmCompleted);    	
    	
    	// The picker starts on the pending enquiry's own call date, and handlePopulateLists then
    	// reads the date back from the picker.
    	beanCallDate.setDate(pendingEnq.getCallDate());
    	handlePopulateLists();
    	
    	setTitle("Call Queue Management");
    	    	
        pack();
        // The packed size becomes the minimum, so the frame can be enlarged or maximised but not
        // shrunk below its first layout.
        setMinimumSize(getPreferredSize());
        setResizable(true);
        setMaximizable(true);
        setIconifiable(true);
        setClosable(true);
    }

    /**
     * Builds a three-row GridBagLayout: the date chooser in row 0, the calls panel in row 1 taking
     * all spare height, and the Finished bar in row 2.
     */
    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        pnl_BottomNavigation = new JPanel();
        cmdFinished = new JButton();
        pnlChooser = new JPanel();
        beanCallDate = new beanDatePicker();
        jLabel1 = new JLabel();
        btnAddScaffolders = new JButton();
        pnlCalls = new JPanel();
        jSplitPane1 = new JSplitPane();
        jScrollPane2 = new JScrollPane();
        tblPending = new JTable();
        jScrollPane3 = new JScrollPane();
        tblCompleted = new JTable();
        jPanel1 = new JPanel();
        btnCall = new JButton();
        btnEdit = new JButton();

        getContentPane().setLayout(new java.awt.GridBagLayout());

        pnl_BottomNavigation.setBorder(BorderFactory.createEtchedBorder());
        pnl_BottomNavigation.setMinimumSize(new Dimension(100, 34));
        pnl_BottomNavigation.setPreferredSize(new Dimension(400, 34));
        cmdFinished.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/finish.png"))); // NOI18N
        cmdFinished.setMnemonic('I');
        cmdFinished.setText("Finished");
        cmdFinished.setMargin(new java.awt.Insets(2, 2, 2, 2));
        cmdFinished.setMaximumSize(new Dimension(82, 22));
        cmdFinished.setMinimumSize(new Dimension(82, 22));
        cmdFinished.setPreferredSize(new Dimension(85, 22));
        cmdFinished.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cmdFinishedActionPerformed(evt);
            }
        });
        pnl_BottomNavigation.add(cmdFinished);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.SOUTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(2, 2, 2, 2);
        getContentPane().add(pnl_BottomNavigation, gridBagConstraints);

        pnlChooser.setBorder(BorderFactory.createTitledBorder("Details"));
        pnlChooser.setLayout(new java.awt.GridBagLayout());

        beanCallDate.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                beanCallDatePropertyChange(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 4, 0, 0);
        pnlChooser.add(beanCallDate, gridBagConstraints);

        jLabel1.setText("Date");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        pnlChooser.add(jLabel1, gridBagConstraints);

        btnAddScaffolders.setText("Add Team Leaders");
        btnAddScaffolders.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnAddScaffoldersActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 8, 0, 0);
        pnlChooser.add(btnAddScaffolders, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(pnlChooser, gridBagConstraints);

        pnlCalls.setBorder(BorderFactory.createTitledBorder("Calls"));
        pnlCalls.setLayout(new java.awt.GridBagLayout());

        jScrollPane2.setBorder(BorderFactory.createTitledBorder("To Call"));
        jScrollPane2.setMinimumSize(new Dimension(300, 100));
        jScrollPane2.setPreferredSize(new Dimension(300, 250));
        jScrollPane2.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                jScrollPane2ComponentShown(evt);
            }
        });
        tblPending.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblPendingMouseClicked(evt);
            }
        });
        jScrollPane2.setViewportView(tblPending);

        // Pending calls sit on the left of the split pane and completed calls on the right.
        jSplitPane1.setLeftComponent(jScrollPane2);

        jScrollPane3.setBorder(BorderFactory.createTitledBorder("Completed"));
        jScrollPane3.setMinimumSize(new Dimension(200, 100));
        jScrollPane3.setPreferredSize(new Dimension(200, 250));
        tblCompleted.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                tblCompletedMouseClicked(evt);
            }
        });
        jScrollPane3.setViewportView(tblCompleted);

        jSplitPane1.setRightComponent(jScrollPane3);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        pnlCalls.add(jSplitPane1, gridBagConstraints);

        jPanel1.setLayout(new java.awt.GridBagLayout());

        btnCall.setText("Call");
        btnCall.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCallActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(0, 2, 4, 2);
        jPanel1.add(btnCall, gridBagConstraints);

        btnEdit.setText("Edit");
        btnEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnEditActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(4, 2, 0, 2);
        jPanel1.add(btnEdit, gridBagConstraints);

        // No gridx or gridy is set, so both stay RELATIVE and the Call/Edit button column is
        // placed just after the split pane in the same row.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 4, 0, 4);
        pnlCalls.add(jPanel1, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(pnlCalls, gridBagConstraints);

        pack();
    }//GEN-END:initComponents

private void btnAddScaffoldersActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnAddScaffoldersActionPerformed
{//GEN-HEADEREND:event_btnAddScaffoldersActionPerformed
    
	this.handleAddScaffolders();
}//GEN-LAST:event_btnAddScaffoldersActionPerformed

private void btnEditActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnEditActionPerformed
{//GEN-HEADEREND:event_btnEditActionPerformed
    
	this.handleShowCallDetails(true);
}//GEN-LAST:event_btnEditActionPerformed

private void btnCallActionPerformed(ActionEvent evt)//GEN-FIRST:event_btnCallActionPerformed
{//GEN-HEADEREND:event_btnCallActionPerformed
    
	this.handleShowCallDetails(false);
}//GEN-LAST:event_btnCallActionPerformed

private void tblCompletedMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblCompletedMouseClicked
{//GEN-HEADEREND:event_tblCompletedMouseClicked
    // A single click on a completed row enables only Edit and clears the pending selection. This
    // keeps just one table selected, so the enabled button matches the table that
    // handleShowCallDetails will read.
    int selected = tblCompleted.getSelectedRow();
	if (evt.getClickCount() == 1 && selected >= 0)
	{
		btnCall.setEnabled(false);
		btnEdit.setEnabled(true);
		tblPending.clearSelection();
	}
	// A double click takes the same path as the Edit button.
	if (evt.getClickCount() == 2 && selected >= 0)
	{
		this.handleShowCallDetails(true);
	}
}//GEN-LAST:event_tblCompletedMouseClicked

private void beanCallDatePropertyChange(PropertyChangeEvent evt)//GEN-FIRST:event_beanCallDatePropertyChange
{//GEN-HEADEREND:event_beanCallDatePropertyChange
    // Only the picker's Date property triggers a reload; any other property change is ignored.
    if ("Date".equals(evt.getPropertyName()))
	{
		this.handlePopulateLists();
	}
}//GEN-LAST:event_beanCallDatePropertyChange

private void jScrollPane2ComponentShown(ComponentEvent evt)//GEN-FIRST:event_jScrollPane2ComponentShown
{//GEN-HEADEREND:event_jScrollPane2ComponentShown
    
}//GEN-LAST:event_jScrollPane2ComponentShown

private void tblPendingMouseClicked(MouseEvent evt)//GEN-FIRST:event_tblPendingMouseClicked
{//GEN-HEADEREND:event_tblPendingMouseClicked
    // Mirrors the completed-table handler. A pending selection enables only Call and clears the
    // completed selection, and a double click acts as Call.
    int selected = tblPending.getSelectedRow();
	if (evt.getClickCount() == 1 && selected >= 0)
	{
		btnCall.setEnabled(true);
		btnEdit.setEnabled(false);
		tblCompleted.clearSelection();
	}
	if (evt.getClickCount() == 2 && selected >= 0)
	{
		this.handleShowCallDetails(false);
	}
}//GEN-LAST:event_tblPendingMouseClicked

private void cmdFinishedActionPerformed(ActionEvent evt)//GEN-FIRST:event_cmdFinishedActionPerformed
{//GEN-HEADEREND:event_cmdFinishedActionPerformed
    setVisible(false);
	dispose();
}//GEN-LAST:event_cmdFinishedActionPerformed
	
	/**
	 * Reloads both lists for the picker's date, resetting each enquiry first so earlier criteria
	 * and rows do not carry over. Only when both lists are empty does it offer to generate a
	 * queue.
	 */
	private void handlePopulateLists()
	{
		pendingEnq.reset();
    	pendingEnq.setCallDate(beanCallDate.getDate());
    	pendingEnq.runEnquiry();
    	    	
    	completedEnq.reset();
    	completedEnq.setCallDate(beanCallDate.getDate());
    	completedEnq.runEnquiry();
    	
    	if (_tmPending.getRowCount() == 0 && _tmCompleted.getRowCount() == 0)
    	{
    		// The date was just copied from the picker into the pending enquiry, so this is the
    		// picker's date.
    		Date d = pendingEnq.getCallDate();
    		boolean answer = Helper.msgBoxOKCancel(this, 
    				"No call queue records found for " + Helper.formatUKDate(d) + ". Generate?\n" +
    				"Press OK to generate list, or Cancel to continue", 
    				"Generate call queue?");
    		if (answer)
    		{
    			Connection c = DBConnection.getConnection();
    			PreparedStatement s1=null;
    			ResultSet r = null;
    			try
    			{
    				// Produces one queue row per distinct team leader id. Distinct collapses a
    				// worker mapped to the role more than once, and workers flagged as deleted are
    				// left out.
    				s1 = c.prepareStatement("select distinct w.nsuk from worker w, worker_role_map m, worker_role r " +
    						"where w.nsuk=m.worker_id and r.nsuk=m.role_id and r.role='TeamLeader' and w.deleted='N'");
    				r = s1.executeQuery();
    				int count = 0;
    				while (r.next())
    				{
    					CallQueue cq = new CallQueue();
    					cq.setTeamLeaderId(r.getInt(1));
    					cq.setCallingDate(d);
    					cq.save();
    					count++;
    				}
    				// With no team leaders nothing was saved, so the lists stay empty. Otherwise
    				// only the pending enquiry is rerun to show the new rows.
    				if (count == 0)
    				{
    					Helper.msgBoxI(this, "No team leaders found", "Generate Results");
    				}
    				else
    				{
    					pendingEnq.reset();
    					pendingEnq.runEnquiry();
    				}
    			}
    			catch (SQLException e)
    			{
    				// SQL and save failures are both rethrown unchecked. Queue rows saved before
    				// the failure remain in the database.
    				throw new JDataRuntimeException("Error generating call queue", e);
    			}
    			catch (JDataUserException e)
    			{
					throw new JDataRuntimeException("Error generating call queue", e);
				}
    			finally
    			{
    				// The result set and statement are closed whether generation succeeded or
    				// threw.
    				Helper.close(r);
    				Helper.close(s1);
    			}
    		}
    	}
	}
	
	/**
	 * Show Dlg and update tables
	 * @param isEdit
	 */
	private void handleShowCallDetails(boolean isEdit)
	{		
		// isEdit selects the completed table and model; otherwise the pending ones are used. With
		// no row selected the method does nothing.
		JTable tbl = isEdit ? tblCompleted : tblPending;
		DCSTableModel tm = isEdit ? _tmCompleted : _tmPending;
		
		int selected = tbl.getSelectedRow();
		if (selected >= 0)
		{
			// Shadow column 0 holds the call queue id. If no record has that id, the lookup
			// failure is rethrown unchecked.
			Integer nsuk = (Integer)tm.getShadowValueAt(selected, 0);
			CallQueue call = null;
			try
			{
				call = CallQueue.findbyPK(nsuk);
			}
			catch (JDataNotFoundException e)
			{
				throw new JDataRuntimeException("Call ID=" + nsuk + " not found", e);
			}
			
			// The dialog works on the loaded call object. Once showMe returns, the call is stamped
			// with the current time and operator and saved, whatever was done in the dialog.
			CallDetailsDlg dlg = new CallDetailsDlg(call);
			dlg.showMe(false);
			
			// save call
			call.setTimeLastCalled(new Date());
			Operator o = SystemInfo.getOperator();
			call.setCalledById(o.getCod());
			try
			{
				call.save();
			}
			catch (JDataUserException ex)
			{
				ex.printStackTrace();
				throw new JDataRuntimeException("Error updating call", ex);
			}
			// Formatted once with the pending enquiry's time format, then written to whichever
			// table is updated below.
			String tcFormatted = ProcessCallsPendingEnquiry.TIME_FORMAT.format(call.getTimeLastCalled());
			if (!isEdit)
			{			
				// if call was successful then move row to Completed tab
				if ("Y".equals(call.getCallSuccess()))
				{
					// Pending values are read before removeDataRow, because removal shifts later
					// rows up. For example, moving row 2 of 5 appends it to the end of Completed,
					// and old rows 3 and 4 become rows 2 and 3.
					Vector compData = new Vector();
					// Completed rows hold pending column 0, then the time last called, then the
					// operator's username. Both shadow ids move with the row.
					compData.add(_tmPending.getValueAt(selected, 0));
					compData.add(tcFormatted);
					compData.add(o.getUsername());
					Vector shadow = new Vector();
					shadow.add(_tmPending.getShadowValueAt(selected, 0));
					shadow.add(_tmPending.getShadowValueAt(selected, 1));
					_tmCompleted.addDataRow(compData, shadow);
					_tmPending.removeDataRow(selected);
				}
				else // update failed info
				{
					// An unsuccessful call stays pending, with columns 3 and 4 refreshed to the
					// new call time and operator.
					_tmPending.setValueAt(tcFormatted, selected, 3);
					_tmPending.setValueAt(o.getUsername(), selected, 4);
				}
			}
			else // was edit of a completed row
			{
				// Editing a completed row refreshes only its time and operator columns, 1 and 2.
				// The row stays in Completed whatever the call's success value now is.
				_tmCompleted.setValueAt(tcFormatted, selected, 1);
				_tmCompleted.setValueAt(o.getUsername(), selected, 2);
			}
		}
	}
	
	/**
	 * Show Dlg and add scaffolders to list
	 */
	private void handleAddScaffolders()
	{		
		// Get list of existing scaffolders to exclude from add list
		ArrayList excl = new ArrayList();
		// Ids from both tables are collected, so the dialog is given every team leader already
		// queued for the date. An id found in both lists is added twice, which only repeats an
		// exclusion.
		for (int i = 0 ; i< _tmPending.getRowCount(); i++)
		{
			excl.add(_tmPending.getShadowValueAt(i, 1));
		}
		for (int i = 0 ; i< _tmCompleted.getRowCount(); i++)
		{
			excl.add(_tmCompleted.getShadowValueAt(i, 1));
		}
		
		AddScaffoldersDlg dlg = new AddScaffoldersDlg((Integer[])excl.toArray(new Integer[excl.size()]));
		dlg.showMe(false);
		Integer[] added = dlg.getAddedScaffolders();
		// A null or empty result means nothing was chosen, and no rows are saved.
		if (added != null && added.length >0)
		{
			try
			{
				// Each chosen id gets a queue row for the picker's current date. If a save throws,
				// rows saved before it remain and the pending list is not refreshed.
				Date d = beanCallDate.getDate();
				for (int i = 0 ; i < added.length; i++)
				{
					CallQueue cq = new CallQueue();
					cq.setTeamLeaderId(added[i]);
					cq.setCallingDate(d);
					cq.save();			
				}
				// refresh data
				pendingEnq.reset();
				pendingEnq.runEnquiry();
			}
			catch (JDataUserException e)
			{
				throw new JDataRuntimeException("Error adding scaffolders to call queue", e);
			}
		}
	}
}
