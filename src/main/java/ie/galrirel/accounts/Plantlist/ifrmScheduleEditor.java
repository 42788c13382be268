/*
 * An internal frame that lists every ScheduledList in a table, showing the customer list, day name
 * and last-sent date. A hidden shadow column keeps each row's ScheduledList object. The
 * PanelDetailsTable's NEW, EDIT and DELETE commands go to their handlers. New and edit open the
 * modal DialogScheduleEditor and then rebuild the whole table from the database once it closes.
 * Delete asks for confirmation, marks the object deleted, saves it and removes only that row. The
 * observer, selection, mouse and table-model callbacks all have empty bodies, so events reaching
 * them have no effect.
 */
package ie.galrirel.accounts.Plantlist;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.accounts.common.ScheduledList;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.TooManyListenersException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ifrmScheduleEditor extends DCSInternalFrame implements Observer,
		ListSelectionListener, MouseListener, TableModelListener
{
	
	/**
	 * A new model replaces this one on every resetTableData call.
	 */
	DCSTableModel scheduledListTM;

	
	/**
	 * newIFrame looks frames up under this name with the "|BLANK" suffix.
	 */
	private static final String PAGENAME = "ie.galrirel.accounts.Plantlist.ifrmScheduleEditor";

	private JButton btnClose;
	private JPanel jPanel1;
	private PanelDetailsTable panelDetailsTable;

	
	public ifrmScheduleEditor()
	{
		initComponents();
		resetTableData();
	}

	/**
	 * A reused frame is returned as it is, without reloading its table.
	 */
	public static ifrmScheduleEditor newIFrame()
	{
		// Reuse an already open editor frame if there is one
		ifrmScheduleEditor ifrm = (ifrmScheduleEditor)reuseFrame(PAGENAME + "|BLANK");
		
		if(ifrm == null)
		{
			return new ifrmScheduleEditor();
		}
		else
		{
			return ifrm;
		}
	}
	
	

	private void initComponents() 
	{
		panelDetailsTable = new PanelDetailsTable();
		jPanel1 = new JPanel();
		btnClose = new JButton();
		getContentPane().setLayout(new GridBagLayout());

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(true);
		setTitle("Customer List Schedule Editor");

		panelDetailsTable.setMinimumSize(new Dimension(360, 300));
		try 
		{
			panelDetailsTable.addActionListener(new ActionListener() 
			{
				public void actionPerformed(ActionEvent evt) 
				{
					panelDetailsTableActionPerformed(evt);
				}
			});

		}
		catch (TooManyListenersException e1) 
		{
			e1.printStackTrace();
		}

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add(panelDetailsTable, gridBagConstraints);

		btnClose.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/shadow/delete2.png")));
		btnClose.setText("Close");
		btnClose.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				btnCloseActionPerformed(evt);
			}
		});

		jPanel1.add(btnClose);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		getContentPane().add(jPanel1, gridBagConstraints);

		pack();
	}

	private void btnCloseActionPerformed(ActionEvent evt) 
	{
		dispose();
	}

	private void panelDetailsTableActionPerformed(ActionEvent evt) 
	{
		// Commands are matched exactly, and any other command is ignored.
		if (evt.getActionCommand().equals("NEW"))
		{
			handleNew();
		}
		if (evt.getActionCommand().equals("EDIT"))
		{
			handleEdit();
		}
		if (evt.getActionCommand().equals("DELETE"))
		{
			handleDelete();
		}
	}
	
	public static void main(String args[]) 
	{
		EventQueue.invokeLater(new Runnable() 
		{
			public void run() 
			{
				new ifrmScheduleEditor().setVisible(true);
			}
		});
	}

	private void resetTableData()
	{
		createScheduledListTableModel();
		panelDetailsTable.getTable().setModel(scheduledListTM);
		// With single selection, getSelectedRow names the one row that edit and delete act on.
		panelDetailsTable.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	private void createScheduledListTableModel()
	{
		String[] headers = 
		{
				"Customer List", "Day of The Week", "Date Last Sent" 
		};

		Class[] headerDataTypes = 
		{
				String.class, 
				String.class,
				Date.class 
		};

		// The shadow column holds each row's ScheduledList, which handleEdit and handleDelete read
		// back with getShadowValueAt(row, 0).
		String[] shadowHeader = 
		{
			"scheduled_list"

		};

		Class[] shadowHeaderDataType = 
		{
				ScheduledList.class 
		};

		scheduledListTM = new DCSTableModel(headers, headerDataTypes, shadowHeader, shadowHeaderDataType);
		// The list is read again from the database on every call, so saved changes appear after
		// each reset.
		List scheduled = ScheduledList.getET().listAll();
		
		Object[] schObj = new Object[3];
		Object[] shadowObj = new Object[1];
		
		Iterator schItr = scheduled.iterator();
		while(schItr.hasNext())
		{
			ScheduledList schListObj = (ScheduledList)schItr.next();
			schObj[0] = schListObj.getCustomerList().trim();
			schObj[1] = schListObj.getDayOfWeekStr().trim();
			schObj[2] = schListObj.getLastSent();
			shadowObj[0] = schListObj;
			
			scheduledListTM.addDataRow(schObj, shadowObj);
			
		}
	}
	
	private void handleNew()
	{
		DialogScheduleEditor detailDlg = new DialogScheduleEditor();
		// showMe blocks until the dialog is closed, so the reload runs afterwards whether or not
		// anything was saved.
		detailDlg.showMe(this);
		resetTableData();
	}
	
	private void handleEdit()
	{
		int row = (panelDetailsTable.getTable()).getSelectedRow();

		// -1 means no row is selected, so nothing happens.
		if (row == -1)
		{
			return;
		}



		ScheduledList scheduledListObj = (ScheduledList) scheduledListTM.getShadowValueAt(row, 0);

		// The wait cursor covers building the dialog, which loads its combos. It is restored only
		// after the modal dialog closes.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		DialogScheduleEditor detailDlg = new DialogScheduleEditor(scheduledListObj);
		detailDlg.showMe(this);
		setCursor(Cursor.getDefaultCursor());
		resetTableData();
	}

	private void handleDelete()
	{
		int row = (panelDetailsTable.getTable()).getSelectedRow();

		if (row == -1)
		{
			return;
		}

		ScheduledList scheduledListObj = (ScheduledList) scheduledListTM.getShadowValueAt(row, 0);
		
		if (Helper.msgBoxOKCancel(this, 
				"Do you want to delete \"" 
				+ scheduledListObj.getCustomerList().trim()
				+ "\" customer List?", 
				"Confirm Delete"))
		{
			// The object is flagged and then saved, so deletion happens through save.
			scheduledListObj.setDeleted();

			try
			{
				scheduledListObj.save();
			}
			catch (JDataUserException jerr)
			{
				throw new JDataRuntimeException("Failed to Delete Scheduled List", jerr);
			}

			// The row is removed only after the save succeeds; if the save fails, the exception
			// leaves the table unchanged.
			scheduledListTM.removeDataRow(row);
		}
	}
	
	public void tableChanged(TableModelEvent e)
	{
	}
	
	public void update(Observable o, Object arg)
	{
	}

	public void valueChanged(ListSelectionEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}
	
}
