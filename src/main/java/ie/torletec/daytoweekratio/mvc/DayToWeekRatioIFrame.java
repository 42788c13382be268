/*
 * Edits day to week ratios in a split window: the left table lists every ratio header, the right
 * table the weekly rows of the selected one. Both table models read and write the shared headers
 * and details lists directly. The field current tracks whose weeks are held in details. Selecting
 * a ratio reloads details from the database. Deleted weeks wait in removed until save, while
 * deleting a whole ratio writes to the database at once and then reloads everything. Any open cell
 * edit is stopped before the lists are replaced or saved, so typed values reach the object they
 * were typed for.
 */
package ie.torletec.daytoweekratio.mvc;

import ie.galrirel.JData.DBConnection;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.Messages;
import ie.galrirel.common.ApplicationException;
import ie.galrirel.common.DCSInternalFrame;
import ie.torletec.dao.DayToWeekRatioDtlDAO;
import ie.torletec.dao.DayToWeekRatioHdrDAO;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

/**
 * Maintains the day to week ratios hire is charged by: each ratio (name and description) has one
 * row per week with the fraction of a week's rate charged for days 1 to 7 of that week.
 */
public class DayToWeekRatioIFrame extends DCSInternalFrame
{
	/**
	 * Ratios loaded from the table plus any added with New Ratio and not yet saved; row i of
	 * tblHeaders is element i.
	 */
	private final List<DayToWeekRatioHdrDAO> headers = new ArrayList<DayToWeekRatioHdrDAO>();
	/**
	 * Weeks of current only, in the order shown; row i of tblDetails is element i.
	 */
	private final List<DayToWeekRatioDtlDAO> details = new ArrayList<DayToWeekRatioDtlDAO>();
	/**
	 * Saved weeks taken out of details; they are deleted on save or when their ratio is deleted,
	 * and dropped when another ratio is selected.
	 */
	private final List<DayToWeekRatioDtlDAO> removed = new ArrayList<DayToWeekRatioDtlDAO>();
	private final HeaderModel headerModel = new HeaderModel();
	private final DetailModel detailModel = new DetailModel();
	private final JTable tblHeaders = new JTable(headerModel);
	private final JTable tblDetails = new JTable(detailModel);
	/**
	 * The ratio whose weeks are in details, or null when none is selected.
	 */
	private DayToWeekRatioHdrDAO current;

	public DayToWeekRatioIFrame()
	{
		setTitle("Day To Week Ratios");
		setClosable(true);
		setIconifiable(true);
		setMaximizable(true);
		setResizable(true);
		setPreferredSize(760, 480);
		setSize(760, 480);

		tblHeaders.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tblHeaders.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Acting only on the final event of a selection change avoids reloading the weeks
				// several times during one mouse drag.
				if (!e.getValueIsAdjusting())
				{
					int row = tblHeaders.getSelectedRow();
					// No selection gives null, which empties the weeks and clears current.
					loadDetails(row < 0 ? null : headers.get(row));
				}
			}
		});

		JPanel pnlHeaders = new JPanel(new BorderLayout());
		pnlHeaders.add(buttons(new String[] {"New Ratio", "Delete Ratio"}, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Both buttons share this listener and are told apart by their label text, so
				// renaming a button also needs this check changed.
				if ("New Ratio".equals(e.getActionCommand()))
				{
					newHeader();
				}
				else
				{
					deleteHeader();
				}
			}
		}), BorderLayout.NORTH);
		pnlHeaders.add(new JScrollPane(tblHeaders), BorderLayout.CENTER);

		JPanel pnlDetails = new JPanel(new BorderLayout());
		pnlDetails.add(buttons(new String[] {"Add Week", "Delete Week"}, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if ("Add Week".equals(e.getActionCommand()))
				{
					addWeek();
				}
				else
				{
					deleteWeek();
				}
			}
		}), BorderLayout.NORTH);
		pnlDetails.add(new JScrollPane(tblDetails), BorderLayout.CENTER);

		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, pnlHeaders, pnlDetails);
		split.setDividerLocation(260);
		getContentPane().add(split, BorderLayout.CENTER);

		setActions(new Action[] {SAVE_ACTION, CLOSE_ACTION});
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Every other action, including CLOSE_ACTION, closes the frame without saving.
				if (isEventFiredByAction(e, SAVE_ACTION))
				{
					save();
				}
				else
				{
					dispose();
				}
			}
		});
		loadHeaders();
	}

	public String getMenuName()
	{
		return "Day To Week Ratios";
	}

	private JPanel buttons(String[] names, ActionListener listener)
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (String name : names)
		{
			JButton button = new JButton(name);
			button.addActionListener(listener);
			panel.add(button);
		}
		return panel;
	}

	private void loadHeaders()
	{
		headers.clear();
		for (Object header : DayToWeekRatioHdrDAO.getET().listAll())
		{
			headers.add((DayToWeekRatioHdrDAO) header);
		}
		headerModel.fireTableDataChanged();
		// Clears current and the weeks, so no weeks stay attached to a ratio that is no longer
		// selected.
		loadDetails(null);
	}

	private void loadDetails(DayToWeekRatioHdrDAO header)
	{
		// Committing an open edit first writes it into the weeks of the ratio being left, before
		// that list is cleared.
		stopEditing();
		current = header;
		details.clear();
		// Pending week deletions of the previous ratio are dropped here without being written.
		removed.clear();
		// A ratio that was never saved has no weeks in the database, so its list stays empty.
		if (header != null && header.isPersistent())
		{
			try
			{
				PreparedStatement stat = DBConnection.getConnection().prepareStatement(
						"select * from day_to_week_ratio_dtl where day_to_week_ratio_hdr_id = ? order by week");
				stat.setInt(1, header.getId());
				for (Object detail : DayToWeekRatioDtlDAO.getET().buildListFromPS(stat))
				{
					details.add((DayToWeekRatioDtlDAO) detail);
				}
			}
			catch (SQLException e)
			{
				// SQL failures are rethrown as ApplicationException with the driver's error code
				// appended.
				throw new ApplicationException(e.getLocalizedMessage() + " [error code: " + e.getErrorCode() + "]");
			}
		}
		detailModel.fireTableDataChanged();
	}

	private void newHeader()
	{
		String name = JOptionPane.showInputDialog(this, "Name of the new ratio");
		// Cancel gives null and a blank name is ignored, so in both cases no ratio is created.
		if (name == null || name.trim().length() == 0)
		{
			return;
		}
		DayToWeekRatioHdrDAO header = new DayToWeekRatioHdrDAO();
		header.setNam(name.trim());
		header.setDescription(name.trim());
		headers.add(header);
		headerModel.fireTableDataChanged();
		// Selecting the new last row fires the selection listener, which makes the unsaved ratio
		// current with no weeks.
		tblHeaders.setRowSelectionInterval(headers.size() - 1, headers.size() - 1);
	}

	private void deleteHeader()
	{
		int row = tblHeaders.getSelectedRow();
		// Nothing happens without a selection, or when the user answers anything but Yes.
		if (row < 0 || Helper.msgBoxYesNo(this, "Delete the selected ratio and its weeks?", "Delete") != JOptionPane.YES_OPTION)
		{
			return;
		}
		DayToWeekRatioHdrDAO header = headers.get(row);
		try
		{
			// details and removed hold the weeks of the selected ratio, which is header, so its
			// saved weeks are deleted before the header itself.
			for (DayToWeekRatioDtlDAO detail : details)
			{
				// Unsaved weeks exist only in memory and are discarded when the lists are
				// reloaded.
				if (detail.isPersistent())
				{
					detail.setDeleted();
					detail.save();
				}
			}
			for (DayToWeekRatioDtlDAO detail : removed)
			{
				detail.setDeleted();
				detail.save();
			}
			removed.clear();
			// An unsaved ratio is simply dropped from the list by the reload below.
			if (header.isPersistent())
			{
				header.setDeleted();
				header.save();
			}
		}
		catch (JDataUserException e)
		{
			throw new ApplicationException("Cannot delete the ratio: " + e.getLocalizedMessage());
		}
		// Reloading replaces headers with what listAll returns, so ratios added but not yet saved
		// disappear too.
		loadHeaders();
	}

	private void addWeek()
	{
		if (current == null)
		{
			Messages.info("Please select a ratio.");
			return;
		}
		DayToWeekRatioDtlDAO detail = new DayToWeekRatioDtlDAO();
		// The week number is the row count plus one: with three weeks listed the new row is week
		// 4. Deleting a week does not renumber the others.
		detail.setWeek(details.size() + 1);
		// Every day starts at zero, so no cell of a new week starts empty.
		BigDecimal zero = BigDecimal.ZERO;
		detail.setDay1(zero);
		detail.setDay2(zero);
		detail.setDay3(zero);
		detail.setDay4(zero);
		detail.setDay5(zero);
		detail.setDay6(zero);
		detail.setDay7(zero);
		details.add(detail);
		detailModel.fireTableDataChanged();
	}

	private void deleteWeek()
	{
		int row = tblDetails.getSelectedRow();
		if (row < 0)
		{
			return;
		}
		// Committing an open edit before the removal keeps it from landing on the row that moves
		// into this index.
		stopEditing();
		DayToWeekRatioDtlDAO detail = details.remove(row);
		// An unsaved week is just forgotten; only saved ones need a delete on save.
		if (detail.isPersistent())
		{
			removed.add(detail);
		}
		detailModel.fireTableDataChanged();
	}

	/**
	 * Saves the ratios and the weeks of the selected one.
	 */
	private void save()
	{
		stopEditing();
		try
		{
			// Every ratio is saved, not only changed ones, and before the weeks, so current is
			// saved before its id is copied into them.
			for (DayToWeekRatioHdrDAO header : headers)
			{
				header.save();
			}
			// Only the weeks of the selected ratio are in memory, so only they are written.
			if (current != null)
			{
				for (DayToWeekRatioDtlDAO detail : removed)
				{
					detail.setDeleted();
					detail.save();
				}
				removed.clear();
				for (DayToWeekRatioDtlDAO detail : details)
				{
					// Each week is linked to current on every save, which also covers weeks added
					// since the ratio was selected.
					detail.setDayToWeekRatioHdrId(current.getId());
					detail.save();
				}
			}
		}
		catch (JDataUserException e)
		{
			// On failure the confirmation below is not shown.
			throw new ApplicationException("Cannot save the day to week ratios: " + e.getLocalizedMessage());
		}
		Messages.info("Day to week ratios saved.");
	}

	private void stopEditing()
	{
		if (tblDetails.isEditing())
		{
			tblDetails.getCellEditor().stopCellEditing();
		}
		if (tblHeaders.isEditing())
		{
			tblHeaders.getCellEditor().stopCellEditing();
		}
	}

	private class HeaderModel extends AbstractTableModel
	{
		public int getRowCount()
		{
			return headers.size();
		}

		public int getColumnCount()
		{
			return 2;
		}

		public String getColumnName(int column)
		{
			return column == 0 ? "Name" : "Description";
		}

		public boolean isCellEditable(int row, int column)
		{
			return true;
		}

		public Object getValueAt(int row, int column)
		{
			DayToWeekRatioHdrDAO header = headers.get(row);
			return column == 0 ? header.getNam() : header.getDescription();
		}

		public void setValueAt(Object value, int row, int column)
		{
			DayToWeekRatioHdrDAO header = headers.get(row);
			if (column == 0)
			{
				// The typed text is trimmed before it is stored.
				header.setNam(String.valueOf(value).trim());
			}
			else
			{
				header.setDescription(String.valueOf(value).trim());
			}
		}
	}

	private class DetailModel extends AbstractTableModel
	{
		public int getRowCount()
		{
			return details.size();
		}

		public int getColumnCount()
		{
			return 8;
		}

		public String getColumnName(int column)
		{
			// Day columns are numbered by their index: column 1 is Day 1, column 7 is Day 7.
			return column == 0 ? "Week" : "Day " + column;
		}

		public Class getColumnClass(int column)
		{
			// These classes choose the JTable editors, so column 0 reaches setValueAt as an
			// Integer and the day columns as BigDecimal.
			return column == 0 ? Integer.class : BigDecimal.class;
		}

		public boolean isCellEditable(int row, int column)
		{
			return true;
		}

		public Object getValueAt(int row, int column)
		{
			DayToWeekRatioDtlDAO detail = details.get(row);
			switch (column)
			{
			case 0:
				return Integer.valueOf(detail.getWeek());
			case 1:
				return detail.getDay1();
			case 2:
				return detail.getDay2();
			case 3:
				return detail.getDay3();
			case 4:
				return detail.getDay4();
			case 5:
				return detail.getDay5();
			case 6:
				return detail.getDay6();
			default:
				// The default branch serves column 7, the last day.
				return detail.getDay7();
			}
		}

		public void setValueAt(Object value, int row, int column)
		{
			DayToWeekRatioDtlDAO detail = details.get(row);
			if (column == 0)
			{
				// A null week value is ignored and leaves the week number unchanged.
				if (value != null)
				{
					detail.setWeek(((Integer) value).intValue());
				}
				return;
			}
			// Unlike the week, a null ratio is passed on and stored as given.
			BigDecimal ratio = (BigDecimal) value;
			switch (column)
			{
			case 1:
				detail.setDay1(ratio);
				break;
			case 2:
				detail.setDay2(ratio);
				break;
			case 3:
				detail.setDay3(ratio);
				break;
			case 4:
				detail.setDay4(ratio);
				break;
			case 5:
				detail.setDay5(ratio);
				break;
			case 6:
				detail.setDay6(ratio);
				break;
			default:
				detail.setDay7(ratio);
			}
		}
	}
}
