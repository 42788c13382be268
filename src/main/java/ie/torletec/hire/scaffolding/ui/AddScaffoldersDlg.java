/*
 * Lists the team leaders not already in the call queue and reports which ones the user picked. The
 * constructor runs one query, drops the excluded ids and fills the list model with the names,
 * keeping the ids in a parallel list at the same positions. The OK handler maps the selected
 * positions back through that list into added, which the caller reads after the dialog closes.
 */
package ie.torletec.hire.scaffolding.ui;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSDialog;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Picks team leaders to add to the day's call queue: lists the team leaders (workers with the
 * TeamLeader role, not deleted) who are not queued yet. getAddedScaffolders() gives the ids
 * picked, or null when the dialog was cancelled.
 */
public class AddScaffoldersDlg extends DCSDialog
{
	private final JList lstLeaders = new JList();
	/**
	 * Entry i is the worker id of the name at position i of the list model; loadTeamLeaders adds
	 * to both in step.
	 */
	private final List<Integer> ids = new ArrayList<Integer>();
	/**
	 * Stays null unless OK is pressed. OK with nothing selected gives an empty array.
	 */
	private Integer[] added = null;

	/**
	 * @param excluded the ids of the team leaders already queued
	 */
	public AddScaffoldersDlg(Integer[] excluded)
	{
		setTitle("Add Scaffolders");
		setPreferredSize(300, 350);

		DefaultListModel names = new DefaultListModel();
		loadTeamLeaders(Arrays.asList(excluded), names);
		lstLeaders.setModel(names);
		getContentPane().add(new JLabel("Select the team leaders to call:"), BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(lstLeaders), BorderLayout.CENTER);

		setActions(new Action[] {OK_ACTION, CANCEL_ACTION});
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (isEventFiredByAction(e, OK_ACTION))
				{
					// For example, picks at positions 0 and 2 become ids.get(0) and ids.get(2), in
					// list order.
					int[] selected = lstLeaders.getSelectedIndices();
					added = new Integer[selected.length];
					for (int i = 0; i < selected.length; i++)
					{
						added[i] = ids.get(selected[i]);
					}
				}
				// Both OK and Cancel end here and close the dialog.
				setVisible(false);
				dispose();
			}
		});
		setSize(300, 350);
	}

	public Integer[] getAddedScaffolders()
	{
		return added;
	}

	private void loadTeamLeaders(List<Integer> excluded, DefaultListModel names)
	{
		PreparedStatement stat = null;
		ResultSet rs = null;
		try
		{
			// distinct lists a worker once even when several role mappings match.
			stat = DBConnection.getConnection().prepareStatement(
					"select distinct w.nsuk, w.name from worker w, worker_role_map m, worker_role r "
					+ "where w.nsuk = m.worker_id and r.nsuk = m.role_id and r.role = 'TeamLeader' and w.deleted = 'N' "
					+ "order by w.name");
			rs = stat.executeQuery();
			while (rs.next())
			{
				Integer id = Integer.valueOf(rs.getInt(1));
				// contains uses equals, so ids are matched by value.
				if (!excluded.contains(id))
				{
					ids.add(id);
					names.addElement(rs.getString(2) == null ? "" : rs.getString(2).trim());
				}
			}
		}
		catch (SQLException e)
		{
			throw new ApplicationException(e.getLocalizedMessage() + " [error code: " + e.getErrorCode() + "]");
		}
		finally
		{
			Helper.killResultSet(rs);
			Helper.killPreparedStatement(stat);
		}
	}
}
