/*
 * A searchable list of service procedures, which are WsJobTemplate rows, built on the shared
 * enquiry frame. New and edit both open DlgWsJobTemplateEditor through a ProcessWsJobTemplate. For
 * new the process starts empty, and for edit it is built from the selected job's getNsuk().
 * Deleting is switched off. A right-click menu and a selection listener are attached to the table.
 */
package ie.torletec.hire.workshop.ui;

import ie.galrirel.accounts.commonUI.Popup;
import ie.torletec.hire.enquiry.AbstractEnquiryIFrame;
import ie.torletec.hire.workshop.data.WsJobTemplate;
import ie.torletec.hire.workshop.process.ProcessWsJobTemplate;

public class ServiceProcedureEnquiryIFrame extends AbstractEnquiryIFrame<WsJobTemplate>
{
	public ServiceProcedureEnquiryIFrame()
	{
		super(new ServiceProcedureEnquiryPanel());
		initFrame();
	}
	
	private void initFrame()
	{
		getTable().addMouseListener(new Popup(getTable(), new RightClickMenu()));
		getTable().getSelectionModel().addListSelectionListener(this);
		
		setDeleteAllowed(false);
		initMenu();
		initialiseSideButtons();
		
		setSize(750, 500);
		setMinimumSize(getSize());
	}

	/**
	 * Runs after the table is filled, so columns 2 and 3 exist and get minimum widths of 225 and
	 * 125.
	 */
	@Override
	public void postLoad()
	{
		getTable().getColumnModel().getColumn(2).setMinWidth(225);
		getTable().getColumnModel().getColumn(3).setMinWidth(125);
	}
	
	@Override
	public void nw()
	{
		ProcessWsJobTemplate process = new ProcessWsJobTemplate();
		DlgWsJobTemplateEditor dlg = new DlgWsJobTemplateEditor(process);
		dlg.showMe();
	}

	@Override
	public void edit(WsJobTemplate job)
	{
		ProcessWsJobTemplate process = new ProcessWsJobTemplate(job.getNsuk());
		DlgWsJobTemplateEditor dlg = new DlgWsJobTemplateEditor(process);
		dlg.showMe();
	}

	@Override
	public void delete(WsJobTemplate job)
	{
	}

}
