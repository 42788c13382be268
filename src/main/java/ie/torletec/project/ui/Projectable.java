package ie.torletec.project.ui;

import ie.torletec.hire.workshop.data.WsJob;

import java.util.List;

/**
 * Target that a project or job selector fills: one project (setProject, as the project selector of
 * ie.galrirel.accounts.commonUI.project does) or several jobs (setJobs, as JobsIFrame does).
 */
public interface Projectable extends ie.galrirel.accounts.commonUI.project.Projectable
{
	public void setJobs(List<WsJob> jobs);
}
