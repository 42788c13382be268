/*
 * Modal dialog that lets the user edit the workstation settings held by ApplicationProperties.
 * PropertiesPanel reports each edit as a named property change, which propertyChange writes
 * straight into the matching shared setting. OK saves those settings to the file and calls
 * SetApplicationProperties.setProperties, while closing the window rereads the file to drop
 * unsaved edits.
 */
package ie.galrirel.properties;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.beans.OkButton;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.SetApplicationProperties;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * This class will display the properties panel and save the properties to
 * the file.
 *
*/
public class PropertiesDialog extends JDialog implements PropertyChangeListener 
{
	private PropertiesPanel panel;
	private WindowListener window;
	private WrappedList data;
	private LinkedMap columns;
	private BeanTableModel model;

	/**
	 * Constructor
	 */
	public PropertiesDialog()
	{
		// Owned by the master frame and modal, so setVisible blocks the caller until dispose.
		super(Helper.getMasterFrame(),true);
		this.panel = new PropertiesPanel();
		this.panel.addPropertyChangeListener(this);
		this.window = new WindowAdapter()
		{
			public void windowClosing(WindowEvent event)
			{
				close();
			}
		};
		this.data = new WrappedList(new ArrayList());
		this.columns = new LinkedMap();
		this.model = new BeanTableModel(this.data, this.columns);
		
		init();
	}
	
	private void init()
	{
		this.panel.initialise();
		setTitle("Workstation Properties");
		// The built-in close is disabled so that closing the window always goes through close(),
		// which rereads the saved settings.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);	
		setLayout(new BorderLayout());
		add(this.panel, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(new OkButton(new Ok()));
		add(buttons, BorderLayout.SOUTH);
		this.addWindowListener(window);
		pack();
		// Packing first and then fixing the minimum to that size keeps the dialog from being
		// shrunk below its laid-out size.
		setMinimumSize(getSize());
		setLocationRelativeTo(null);
	}

	public void propertyChange(PropertyChangeEvent event)
	{
		String name = event.getPropertyName();
		Object object = event.getNewValue();
		
		// Names not listed here are ignored; a new value of the wrong type throws
		// ClassCastException.
		if(name.equals("till"))
			ApplicationProperties.TILL_DRAWER.setValue((Prynter)object);
		else if(name.equals("receipt"))
			ApplicationProperties.RECEIPT.setValue((Prynter)object);
		else if(name.equals("invoice"))
			ApplicationProperties.INVOICE_PRINTER.setValue((Prynter)object);
		else if(name.equals("printer"))
			ApplicationProperties.PRINTER.setValue((Prynter)object);
		else if(name.equals("cash"))
			ApplicationProperties.CASH.setValue((Nominal)object);
		else if(name.equals("bank"))
			ApplicationProperties.BANK.setValue((BankAccounts)object);
		else if(name.equals("depot"))
			ApplicationProperties.DEPOT.setValue((Depot)object);
		else if(name.equals("label"))
			ApplicationProperties.LABEL_PRINTER.setValue((Prynter)object);
		
	}
	
	/**
	 * Cancel action
	 */
	private class Cancel extends AbstractAction
	{
		/**
		 * Has the same effect as closing the window.
		 */
		public void actionPerformed(ActionEvent event)
		{
			close();
		}
	}

	/**
	 * Ok action
	 */
	private class Ok extends AbstractAction
	{
		public void actionPerformed(ActionEvent event)
		{
			// saveProperties throws ApplicationException when no depot is chosen, and dispose is
			// then never reached, so the dialog stays open.
			ApplicationProperties.saveProperties();
			SetApplicationProperties.setProperties();
			dispose();
		}
	}
	
	/**
	 * Close the dialog
	 */
	protected void close()
	{
		// Reloading overwrites the edited values with those from the file and SystemInfo; if the
		// file is still missing, this reload leads to displayEditor again.
		ApplicationProperties.reload();
		dispose();
	}
}
