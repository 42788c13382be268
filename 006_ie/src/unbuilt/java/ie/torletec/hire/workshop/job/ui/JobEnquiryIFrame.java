/*
 * Lists workshop jobs in an enquiry frame and opens the job editor dialog for a new job or a
 * chosen job. A right-click menu on the table offers a Worklist action that assigns the selected
 * jobs to a chosen worker. Every constructor runs init to wire the popup, selection listener, menu
 * and side buttons before any query. Opening the frame with a worklist sets that worklist on the
 * panel and queries at once.
 */
package ie.torletec.hire.workshop.job.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.Popup;
import ie.torletec.hire.employee.data.Worker;
import ie.torletec.hire.enquiry.AbstractEnquiryIFrame;
import ie.torletec.hire.worklist.process.ProcessCreateWorklist;
import ie.torletec.hire.workshop.data.WsJob;
import ie.torletec.hire.workshop.data.WsWorkList;
import ie.torletec.hire.workshop.process.ProcessWsJob;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class JobEnquiryIFrame extends AbstractEnquiryIFrame<WsJob> {

	private JobEnquiryPanel panel;
	private WsJob job = null;

	public JobEnquiryIFrame() {
		super(new JobEnquiryPanel());

		init();
	}// end of constructor

	public JobEnquiryIFrame(JobEnquiryPanel panel) {
		super(panel);

		this.panel = panel;
       	init();
	}// end of constructor

	/**
	 * Delegating to the panel constructor assigns the panel field first, so setWorklist can use it
	 * before the query runs.
	 */
	public JobEnquiryIFrame(WsWorkList worklist) {
		this(new JobEnquiryPanel());
        panel.setWorklist(worklist);
        runQuery();
	}

	private void init() {
		getTable().addMouseListener(
				new Popup(getTable(), new AbstractEnquiryIFrame.RightClickMenu()));
		getTable().getSelectionModel().addListSelectionListener(this);

        CreateWorklist createWorklist = new CreateWorklist();
        setDeleteAllowed(false);

		addRightClickOption(createWorklist);

		initMenu();
        initialiseSideButtons();
	}// end of init

    @Override
    public void edit(final WsJob job) {
        // A null job opens no editor; otherwise the editor's process is built from the job's
        // getNsuk value.
        if(job != null) {
            new DlgWsJobEditor(new ProcessWsJob(job.getNsuk())).showMe(false);
        }// end of if
    }

    @Override
    public void nw() {
        new DlgWsJobEditor(new ProcessWsJob()).showMe(false);
    }

    @Override
    public void delete(final WsJob t) {
        
    }


    /**
     * Starts disabled and, on a "selection" event, is enabled only while the table has at least
     * one selected row.
     */
    public class CreateWorklist extends AbstractAction implements PropertyChangeListener {
        
        public CreateWorklist() {
            super("Worklist");
            setEnabled(false);
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            ChooseWorkerDialog dlg = new ChooseWorkerDialog("Assign to:");
            dlg.showMe(false);
            // If the dialog returns no worker, nothing is created; otherwise each selected row's
            // bean is taken from the table model into the job list.
            Worker w = dlg.getWorker();
            if(w != null) {                
                Collection<WsJob> jobs = new ArrayList<WsJob>();
                int[] rows = getSelectedRows();
                for (int i = 0; i < rows.length; i++) {
                    jobs.add((WsJob) ((BeanTableModel) getTable().getModel()).getBean(rows[i]));
                }
                ProcessCreateWorklist process = new ProcessCreateWorklist(w, jobs);
                // Listening here lets propertyChange show the success message when the process
                // reports a true "success" value.
                process.addPropertyChangeListener(this);
                process.runProcess();
                
            }
        }

        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            if(evt.getPropertyName() == "selection") {
                setEnabled(getTable().getSelectedRowCount() > 0);
            }else if (evt.getPropertyName() == "success" && (Boolean) evt.getNewValue()) {
                Helper.msgBox(Helper.getMasterFrame(), "Worklist created successfully!", "Created...", JOptionPane.INFORMATION_MESSAGE);
            }
        }

    }

}// end of class
