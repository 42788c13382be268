/*
 * Shows the team leader of one queued call and lets the user tick whether the call succeeded. The
 * constructor looks up the leader's name and numbers by the row's team_leader_id and lays them out
 * as label and value rows above the check box. It sets the box from the stored call_success, and
 * OK writes "Y" or "N" back into that same row without saving it.
 */
package ie.torletec.hire.scaffolding.ui;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSDialog;
import ie.torletec.hire.scaffolding.data.CallQueue;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One call to a scaffolding team leader: shows who to call and on which numbers, and records
 * whether the call got through (call_success "Y" or "N"). The caller saves the call.
 */
public class CallDetailsDlg extends DCSDialog
{
	private final CallQueue call;
	private final JCheckBox chkSuccess = new JCheckBox("Call successful");

	public CallDetailsDlg(CallQueue call)
	{
		this.call = call;
		setTitle("Call Details");

		String[] leader = loadTeamLeader(call.getRow().getInt("team_leader_id"));
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		addRow(panel, 0, "Team leader:", leader[0]);
		addRow(panel, 1, "Contact no:", leader[1]);
		addRow(panel, 2, "Alt contact no:", leader[2]);
		// Ticked only when the stored value is exactly "Y"; null or "N" leave it clear.
		chkSuccess.setSelected("Y".equals(call.getCallSuccess()));
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 2, 2, 2);
		panel.add(chkSuccess, gbc);
		getContentPane().add(panel);

		// OK is the only action, so the listener writes the flag for whatever event it receives.
		setActions(new Action[] {OK_ACTION});
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Writes into the row shared with the caller's CallQueue, so the caller sees the
				// change.
				CallDetailsDlg.this.call.getRow().setString("call_success", chkSuccess.isSelected() ? "Y" : "N");
				setVisible(false);
				dispose();
			}
		});
		pack();
	}

	private void addRow(JPanel panel, int row, String label, String value)
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.insets = new Insets(2, 2, 2, 5);
		panel.add(new JLabel(label), gbc);
		gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = row;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(2, 2, 2, 2);
		panel.add(new JLabel(value), gbc);
	}

	/**
	 * @return name, contact no and alt contact no of the worker
	 */
	private static String[] loadTeamLeader(int workerId)
	{
		// Starts blank, so a worker id with no row still shows three empty values.
		String[] leader = {"", "", ""};
		PreparedStatement stat = null;
		ResultSet rs = null;
		try
		{
			stat = DBConnection.getConnection().prepareStatement("select name, contact_no, alt_contact_no from worker where nsuk = ?");
			stat.setInt(1, workerId);
			rs = stat.executeQuery();
			if (rs.next())
			{
				for (int i = 0; i < leader.length; i++)
				{
					// JDBC columns count from 1, so index i reads column i + 1 in select order. A
					// null number shows as an empty string.
					leader[i] = rs.getString(i + 1) == null ? "" : rs.getString(i + 1).trim();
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
		return leader;
	}
}
