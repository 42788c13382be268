/*
 * Lists every transport item by code and handles the table panel's NEW, EDIT and DELETE commands.
 * Each command opens DlgTransportEditor or asks for confirmation, then saves or deletes the item
 * through JData. It then rebuilds the table model from all stored items so the list reflects the
 * change. getSelected relies on buildTM keeping each Transport as shadow value 0 of its row.
 */
package ie.torletec.hire.transport.ui;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.JDataUserException;
import ie.galrirel.PointOfHireUI.DlgTransportEditor;
import ie.galrirel.beans.PanelDetailsTable;
import ie.galrirel.common.DCSInternalFrame;
import ie.galrirel.common.DCSTableModel;
import ie.torletec.hire.Transport;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.TooManyListenersException;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Maintains the transport items: the products charged as transport (delivery and collection) on
 * point of hire documents. NEW, EDIT and DELETE from the table panel add, change or remove one;
 * the list is rebuilt after each.
 */
public class TransportIFrame extends DCSInternalFrame
{
	/**
	 * Replaced on every rebuild; getSelected reads the current one.
	 */
	private DCSTableModel thisModel = null;
	private final PanelDetailsTable panelTransport = new PanelDetailsTable();

	public TransportIFrame()
	{
		setTitle("Transport");
		setClosable(true);
		setIconifiable(true);
		setResizable(true);
		panelTransport.setPreferredSize(new Dimension(375, 400));
		getContentPane().add(panelTransport, BorderLayout.CENTER);
		try
		{
			// The panel's addActionListener can throw TooManyListenersException. That is rethrown
			// as a runtime exception, so the frame is not built.
			panelTransport.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					if ("NEW".equals(evt.getActionCommand()))
					{
						newTransport();
					}
					else if ("EDIT".equals(evt.getActionCommand()))
					{
						Transport transport = getSelected();
						if (transport != null)
						{
							// Read before the dialog runs, so the code afterwards can tell whether
							// the user changed it.
							String cod = transport.getCod();
							DlgTransportEditor dlg = new DlgTransportEditor(transport);
							dlg.showMe();
							try
							{
								// The code is the row's key, so a changed item is saved as a new row
								// in place of the old one.
								if (dlg.getReturnStatus() == DlgTransportEditor.RET_OK && !cod.equals(transport.getCod()))
								{
									Transport edited = new Transport();
									edited.setCod(transport.getCod());
									edited.save();
									transport.setDeleted();
									transport.save();
								}
							}
							catch (JDataUserException e)
							{
								throw new JDataRuntimeException("Error saving transport item", e);
							}
							// Rebuilt whatever the dialog returned.
							buildTM();
						}
					}
					else if ("DELETE".equals(evt.getActionCommand()))
					{
						delete();
					}
				}
			});
		}
		catch (TooManyListenersException e)
		{
			throw new JDataRuntimeException("Cannot listen to the table panel", e);
		}
		setActions(new Action[] {CLOSE_ACTION});
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// CLOSE is the only action, so any action event closes the frame.
				dispose();
			}
		});
		buildTM();
		pack();
	}

	public String getMenuName()
	{
		return "Transport";
	}

	private void buildTM()
	{
		// Each row shows the code under the heading "Transport item" and keeps its Transport
		// object for getSelected.
		thisModel = Helper.buildTM(Transport.getET().listAll(), new String[] {"cod"}, new String[] {"Transport item"}, Transport.getET());
		panelTransport.setModel(thisModel);
	}

	private void newTransport()
	{
		Transport transport = new Transport();
		DlgTransportEditor dlg = new DlgTransportEditor(transport);
		dlg.showMe();
		try
		{
			// Saved only on OK; on any other result the new object is dropped and nothing is
			// written.
			if (dlg.getReturnStatus() == DlgTransportEditor.RET_OK)
				transport.save();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException("Error saving transport item", e);
		}
		buildTM();
	}

	private Transport getSelected()
	{
		int row = panelTransport.getSelectedRow();
		// The panel's row index is used directly on the model, and a negative index means nothing
		// is selected.
		return row < 0 ? null : (Transport) thisModel.getShadowValueAt(row, 0);
	}

	private void delete()
	{
		Transport transport = getSelected();
		// If nothing is selected, or the answer is anything other than Yes, the method returns
		// without a change.
		if (transport == null || Helper.msgBoxYesNo(this, "Do you wish to delete this transport item?", "Confirmation") != JOptionPane.YES_OPTION)
		{
			return;
		}
		try
		{
			transport.setDeleted();
			transport.save();
		}
		catch (JDataUserException e)
		{
			throw new JDataRuntimeException("Error deleting transport item", e);
		}
		buildTM();
	}
}
