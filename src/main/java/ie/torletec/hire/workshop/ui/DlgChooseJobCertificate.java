/*
 * A Swing dialog for choosing a certificate text, an engineer and the test equipment for one
 * workshop job. It also shows the job's item description, the first word of its serial number and
 * a calibration date. Each constructor fills the read-only fields and then calls init(), which
 * loads the certificate and engineer combos and wires the Cancel and OK buttons. OK validates the
 * form, moves the job's engineer to the selected one, saves the job and records the certificate
 * mapping. doClose then stores the outcome, which callers read through the getters after the
 * dialog is hidden.
 */
package ie.torletec.hire.workshop.ui;

import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.OmniCombo;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.beans.beanDatePicker;
import ie.galrirel.common.BeanComboRenderer;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.DCSDialog;
import ie.galrirel.common.DescriptionComparator;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.JobCertificateTextDAO;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.job.ui.DlgJobEquipmentManager;
import ie.torletec.hire.workshop.process.CertificateToWsJobTemplateMapManager;
import ie.torletec.hire.workshop.process.ProcessWsJob;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Choose Job Certificate
 *
 */
public class DlgChooseJobCertificate extends DCSDialog
{

	/**
	 * Starts true and is cleared only by doClose(RET_CANCEL) or by the setter, so a dialog closed
	 * from the title bar still reports true.
	 */
	private boolean openCertificate = true;
	/**
	 * Used twice: init() asks it which certificate text is currently mapped to the job, and
	 * handleOK() stores the user's choice back through it.
	 */
	private CertificateToWsJobTemplateMapManager certificateToWsJobTemplateMapManager = new CertificateToWsJobTemplateMapManager();
	/**
	 * Every read or change of the job in this dialog goes through this wrapper, so both
	 * constructors must set it before initComponents() and init() run.
	 */
	private ProcessWsJob processWsJob;

	/** A return status code - returned if Cancel button has been pressed */
	public static final int RET_CANCEL = 0;
	/** A return status code - returned if OK button has been pressed */
	public static final int RET_OK = 1;
	/**
	 * Stays RET_CANCEL unless the OK path reaches doClose(RET_OK); windowClosing never calls
	 * doClose, so closing from the title bar also leaves this value.
	 */
	private int returnStatus = RET_CANCEL;
	private Action[] actions = null;
	
	private beanDatePicker beanCalibrationDate;
	private JComboBox cboJobCert;
	private OmniCombo engineer;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private PanelDetailsTable jobEquipmentPanelDetailsTable;
	private JLabel lblDesc;
	private JLabel lblEngineer;
	private JLabel lblSerial;
	private JTextField txtDesc;
	private JTextField txtSerial;

	

	/**
	 * Creates a new instance of DlgChooseJobCertificate 
	 */
	public DlgChooseJobCertificate(ProcessWsJob aJobProcess)
	{
		super();
		processWsJob = aJobProcess;
		initComponents();
		// Description and serial are shown read-only; the serial field holds only the first
		// space-separated word of the stored serial number.
		String tmpDesc = aJobProcess.getJob().getItemDescription();
		txtDesc.setText(tmpDesc);
		txtDesc.setEditable(false);
		String serial = aJobProcess.getJob().getSerialNo();
		txtSerial.setText(determineSerial(serial));
		txtSerial.setEditable(false);
		// Only this constructor pre-fills the calibration date, using the job's completed date;
		// the WsJob constructor leaves the picker as initComponents() made it.
		beanCalibrationDate.setDateNoFire(aJobProcess.getJob().getCompletedDate());
		// init() must run before the engineer combo is preselected below, because init() is what
		// loads the list of engineers into it.
		init();
		// The in-memory engineer is cleared and replaced with the engineer of the record reloaded
		// by findbyPK using the job's nsuk, so unsaved edits to the engineer are dropped.
		aJobProcess.getJob().setMyEngineer(null);
		// take the engineer from the stored copy of the job
		int wsJobId = aJobProcess.getJob().getNsuk();
		WsJob liveJob = WsJob.findbyPK(wsJobId);
		aJobProcess.getJob().setEngineer(liveJob.getEngineer());
		// The combo is preselected only when getMyEngineer() returns a value after that reload;
		// otherwise it keeps whatever init() left selected.
		if (aJobProcess.getJob().getMyEngineer() != null){
			engineer.setSelectedItem(aJobProcess.getJob().getMyEngineer());
		}
		// Only this constructor fills the equipment table up front; with the other constructor the
		// table is first filled when the engineer combo fires an action.
		displayJobEquipment();
	}
	
	/**
	 * Creates a new instance of DlgChooseJobCertificate 
	 */
	public DlgChooseJobCertificate(WsJob job)
	{
		super();
		// Wraps the bare job in a new ProcessWsJob; unlike the other constructor it sets no date,
		// no engineer and no equipment table.
		processWsJob = new ProcessWsJob(job);
		initComponents();
		String tmpDesc = job.getItemDescription();
		txtDesc.setText(tmpDesc);
		txtDesc.setEditable(false);
		String serial = job.getSerialNo();
		txtSerial.setText(determineSerial(serial));
		txtSerial.setEditable(false);
		init();
	}
	
	/**
	 * Lets a caller lock the date picker; getCalibrationDate() still returns whatever date the
	 * picker holds.
	 */
	public void setDateSelectEnabled(boolean aFlag){
		beanCalibrationDate.setEnabled(aFlag);
	}
	
	/**
	 * Both constructors call this once; calling it again would add a second button listener and a
	 * second window listener.
	 */
	public void init()
	{
		// Fetches the certificate text currently mapped to this job; an nsuk of 0 on the result is
		// treated below as "no mapping".
		JobCertificateTextDAO jobCertificateTextDAO = certificateToWsJobTemplateMapManager.getWsJobCertificateTextDAO(processWsJob.getJob());
		// The combo offers every certificate text from the DAO's list, not just the one mapped to
		// the job, and each entry is rendered by its "nam" property.
		cboJobCert.setModel(new javax.swing.DefaultComboBoxModel(JobCertificateTextDAO.getList().toArray()));
		BeanComboRenderer aRenderer = new BeanComboRenderer(JobCertificateTextDAO.class, "nam");
		cboJobCert.setRenderer(aRenderer);
		// Example: if the mapped entry has nsuk 0, the first list entry is selected; if the list
		// is empty nothing is selected, and OK then reports "Job Certificate not selected".
		if (cboJobCert.getItemCount() > 0){
			if (jobCertificateTextDAO.getNsuk() != 0)
				cboJobCert.setSelectedItem(jobCertificateTextDAO);
			else
				cboJobCert.setSelectedIndex(0);
		}
		// Only workers with the role "Engineer" are offered, displayed by their name property and
		// ordered with DescriptionComparator.
		List<Worker> list = Worker.getWorkersByRole("Engineer");
		engineer.init(Worker.class, new String[]{"name"}, new DescriptionComparator(), true, list);
		engineer.setNullText("None");
	    actions = new Action[]{CANCEL_ACTION, OK_ACTION};
        super.setActions(actions);
        // Cancel closes at once with RET_CANCEL; OK closes with RET_OK only when handleOK()
        // returns true, so a failed validation keeps the dialog open.
        super.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (DCSDialog.isEventFiredByAction(e, CANCEL_ACTION) )
				{
					doClose(RET_CANCEL);
				}
				else if (DCSDialog.isEventFiredByAction(e, OK_ACTION) )
				{
					if (handleOK())
						doClose(RET_OK);
				}
			}
		});
        super.makeCancellable(this.getButtonForAction(CANCEL_ACTION));
        // Making OK the root pane's default button lets the Enter key run the same OK path.
        this.getRootPane().setDefaultButton(this.getButtonForAction(OK_ACTION));
        
		
		// Hides and disposes the window directly without going through doClose, so returnStatus
		// and openCertificate are not updated on this path.
		addWindowListener(new WindowAdapter()
		  {
			public void windowClosing(WindowEvent evt)
			{
				setVisible(false);
				dispose();
			}
		  });
		
		// Only the Edit button is shown, which matches the table handler, where EDIT is the only
		// command that does anything.
		jobEquipmentPanelDetailsTable.setNewVisible(false);
		jobEquipmentPanelDetailsTable.setEditVisible(true);
		jobEquipmentPanelDetailsTable.setDeleteVisible(false);
		
		// Packs first and then fixes a 567 by 501 minimum with resizing off; the title set here
		// replaces the one set in initComponents().
		pack();
		
		setMinimumSize(new Dimension(567, 501));
		setResizable(false);
		setTitle("Choose Job Certificate");
	}
	
	/**
	 * Passing true hides only the combo; the "Certification Type" label beside it stays visible.
	 */
	public void hideCboJobCert(boolean value){
		cboJobCert.setVisible(!value);
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is
	 * always regenerated by the Form Editor.
	 */
    private void initComponents()
	{//GEN-BEGIN:initComponents
        
        cboJobCert = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        beanCalibrationDate = new ie.galrirel.beans.beanDatePicker();
        txtSerial = new javax.swing.JTextField();
        lblSerial = new javax.swing.JLabel();
        lblDesc = new javax.swing.JLabel();
        txtDesc = new javax.swing.JTextField();
        lblEngineer = new javax.swing.JLabel();
        engineer = new ie.galrirel.accounts.common.OmniCombo();
        jobEquipmentPanelDetailsTable = new ie.galrirel.beans.PanelDetailsTable();
        jLabel3 = new javax.swing.JLabel();
        
        // DISPOSE_ON_CLOSE works alongside the windowClosing listener added in init(), which also
        // disposes the window.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Choose Asset Register");
        addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                formActionPerformed(evt);
            }
        });

        // Grid rows from top to bottom: 1 prompt, 3 item, 4 serial, 5 calibration date, 6
        // certification type, 7 engineer, 9 equipment table spanning three columns.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(cboJobCert, gridBagConstraints1);

        jLabel1.setText("Please choose a Job Certificate");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jLabel1, gridBagConstraints1);

        jLabel2.setText("Calibration Date ");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jLabel2, gridBagConstraints1);

        beanCalibrationDate.setMaximumSize(new java.awt.Dimension(150, 20));
        beanCalibrationDate.setMinimumSize(new java.awt.Dimension(15, 20));
        beanCalibrationDate.setPreferredSize(new java.awt.Dimension(100, 20));
        beanCalibrationDate.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                beanCalibrationDatePropertyChange(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 5;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(beanCalibrationDate, gridBagConstraints1);

        txtSerial.setText("jTextField2");
        txtSerial.setPreferredSize(new java.awt.Dimension(105, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(txtSerial, gridBagConstraints1);

        lblSerial.setText("Serial No:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(lblSerial, gridBagConstraints1);

        lblDesc.setText("Item:");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(lblDesc, gridBagConstraints1);

        txtDesc.setText("jTextField1");
        txtDesc.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(txtDesc, gridBagConstraints1);

        lblEngineer.setText("Engineer");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(lblEngineer, gridBagConstraints1);

        engineer.setMinimumSize(new java.awt.Dimension(80, 20));
        engineer.setPreferredSize(new java.awt.Dimension(80, 20));
        engineer.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                engineerItemStateChanged(evt);
            }
        });
        engineer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                engineerActionPerformed(evt);
            }
        });
        engineer.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                engineerPropertyChange(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 7;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(engineer, gridBagConstraints1);

        jobEquipmentPanelDetailsTable.setBorder(javax.swing.BorderFactory.createTitledBorder("Testing Equipment Used"));
        jobEquipmentPanelDetailsTable.setMinimumSize(new java.awt.Dimension(270, 280));
        jobEquipmentPanelDetailsTable.setPreferredSize(new java.awt.Dimension(270, 280));
        // The panel's addActionListener declares TooManyListenersException; if it is thrown, the
        // trace is printed and the table's Edit button has no handler.
        try {
            jobEquipmentPanelDetailsTable.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jobEquipmentPanelDetailsTableActionPerformed(evt);
                }
            });
        } catch (java.util.TooManyListenersException e1) {
            e1.printStackTrace();
        }
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 9;
        gridBagConstraints1.gridwidth = 3;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.weightx = 1;
        gridBagConstraints1.weighty = 1;
        gridBagConstraints1.insets = new java.awt.Insets(14, 0, 0, 0);
        getContentPane().add(jobEquipmentPanelDetailsTable, gridBagConstraints1);

        jLabel3.setText("Certification Type");
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 6;
        gridBagConstraints1.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jLabel3, gridBagConstraints1);

        pack();
    }//GEN-END:initComponents

    private void formActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_formActionPerformed
    }//GEN-LAST:event_formActionPerformed

    private void beanCalibrationDatePropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_beanCalibrationDatePropertyChange
        if (evt.getPropertyName().equals("Date"))
	{
	}
    }//GEN-LAST:event_beanCalibrationDatePropertyChange

    private void engineerPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_engineerPropertyChange
        
    }//GEN-LAST:event_engineerPropertyChange

    private void jobEquipmentPanelDetailsTableActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jobEquipmentPanelDetailsTableActionPerformed
        // Only the EDIT command leads anywhere, through handleEditJobEquipment(); NEW and DELETE
        // change nothing.
        if ( ! "NEW".equals(evt.getActionCommand()) )
        {
            if  ( "EDIT".equals(evt.getActionCommand()) )
            {
                if (evt.getActionCommand().equals("EDIT")){
                    handleEditJobEquipment();
                }
            }
            else if  ( "DELETE".equals(evt.getActionCommand()) )
            {
              
            }
        }
    }//GEN-LAST:event_jobEquipmentPanelDetailsTableActionPerformed

    private void engineerItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_engineerItemStateChanged
        
    }//GEN-LAST:event_engineerItemStateChanged

    private void engineerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_engineerActionPerformed
         // Each engineer change rebuilds the equipment table from the job.
         displayJobEquipment();
    }//GEN-LAST:event_engineerActionPerformed

    private void handleEditJobEquipment() {                                                   
        // The manager dialog gets the job and the currently selected engineer, cast to Worker. The
        // table is rebuilt after showMe() returns so that it reflects the job's equipment list at
        // that point.
        DlgJobEquipmentManager dlg = new DlgJobEquipmentManager(processWsJob.getJob(), (Worker)engineer.getSelectedItem());
        dlg.setTitle("Equipment");
        dlg.showMe();
        displayJobEquipment();
    }                                                 
    
    private void displayJobEquipment(){
       // A new model is built from the job's equipment list on every refresh, and all cells are
       // read-only, so equipment can only be changed through the Edit dialog.
       jobEquipmentPanelDetailsTable.setModel(new BeanTableModel(processWsJob.getJob().getMyEquipmentList(), getWsJobEquipmentColumns())
        {
            public boolean isCellEditable(int row, int col)
            {
                return false;
            }
        });
    }
        
    private static final LinkedMap getWsJobEquipmentColumns()
    {
        // Maps each column heading to the equipment bean property it reads; "Cert No" shows ref1
        // and "Valid Until" shows nextInspectionDate.
        LinkedMap map = new LinkedMap();
        map.put("Equipment Type", "description");
        map.put("Item No", "plantCode");
        map.put("Serial No", "serialNo");
        map.put("Cert No", "ref1");
        map.put("Valid Until", "nextInspectionDate");
        return map;
    }
    
    private String getErrorMessages()
    {
        // Returns an empty string when the form is valid; each problem is appended with a leading
        // newline. A missing certificate is the only check.
        StringBuffer result = new StringBuffer();
       
        if (cboJobCert.getSelectedItem() == null)
        {
            result.append("\nJob Certificate not selected");
        }
        return result.toString();
    }
    
    private boolean handleOK()
    {
        String errorMessages = getErrorMessages();
        // A non-empty message is shown in an error box and false is returned, so the button
        // listener keeps the dialog open.
        if (errorMessages.length() > 0)
        {
            ie.galrirel.JData.Helper.msgBoxE(this, "The following errors were found"
                    +"\n"+errorMessages, "Could not save");
            return false;
        }
        
        try {
            // The old engineer is removed before the selected one is added, and both steps run
            // before saveAll() so the save includes the swap.
            this.processWsJob.removeEngineer(processWsJob.getJob().getMyEngineer());
            processWsJob.addEngineer((Worker)engineer.getSelectedItem());
            this.processWsJob.getJob().saveAll();
            // The certificate mapping is stored only after saveAll() succeeds; if the save throws,
            // this line is skipped.
            certificateToWsJobTemplateMapManager.setWsJobCertificateTextDAO(processWsJob.getJob(), (JobCertificateTextDAO)cboJobCert.getSelectedItem());
        } catch (JDataUserException ex) {
            // A JDataUserException is only logged, and the method still returns true, so the
            // dialog closes with RET_OK even when the save failed.
            Logger.getLogger(DlgChooseJobCertificate.class.getName()).log(Level.SEVERE, null, ex);
        }
        return true;
    }
        
    private void doClose(int retStatus)
    {
        // Hides without disposing, so callers can still read the selected certificate, the date
        // and the flags after the dialog is closed.
        returnStatus = retStatus;
        setVisible(false);
        if (retStatus== RET_CANCEL){
            // Cancel is the only path here that clears openCertificate; OK leaves it at its
            // current value.
            openCertificate = false;
        }
        
    }
	/** Getter for property returnStatus indicates status with which the dialog has been closed.
	 * @return value of property returnStatus, either DlgChooseJobCertificate.RET_CANCEL
	 * or DlgChooseJobCertificate.RET_OK.
	 */
	public int getReturnStatus()
	{
		return returnStatus;
	}
	
       
    public JobCertificateTextDAO getSelectedJobCertificate()
    {
    	// Returns null when nothing is selected; after OK a value is always present because
    	// handleOK() rejects a null selection.
    	return (JobCertificateTextDAO)cboJobCert.getSelectedItem();
    }
    
    public Date getCalibrationDate()
    {
    	// Returns whatever the picker holds, whether it was pre-filled from the completed date or
    	// changed by the user.
    	return beanCalibrationDate.getDate();
    }
        
        public boolean isOpenJobCertificate() {
        return openCertificate;
    }

    public void setOpenJobCertificate(boolean openCertificate) {
        this.openCertificate = openCertificate;
    }
        
        // returns the first space-separated word of the serial text
        private String determineSerial(String serialTxt){
            // Worked examples: "AB12 rev2" splits into ["AB12", "rev2"] and gives "AB12"; " AB12"
            // splits into ["", "AB12"] and gives ""; the loop keeps the word at index 0 and
            // ignores the rest.
            String[] arr = serialTxt.split(" ");
            String serialNo = "";
            int i = 0;
            for (String word : arr){
                if (i == 0){
                    serialNo = word;
                }
                i++;
            }
            return serialNo;
        }
    
}
