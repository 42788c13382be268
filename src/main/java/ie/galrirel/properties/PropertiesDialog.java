/*
 * A modal dialog that shows a PropertiesPanel, listens to its property change events, and writes
 * each new value into the matching ApplicationProperties setting as soon as the user changes it.
 * Printer choices go through handlePrinterChange, which drops null and passes the printer to a
 * handler for its role. Each handler stores the printer and also copies it into a Windows setting
 * when its code is 0. OK saves and reapplies the properties, hands the depot to SystemInfo, then
 * disposes. Closing the window calls ApplicationProperties.reload() before disposing.
 */
package ie.galrirel.properties;

import ie.galrirel.JData.Helper;
import ie.galrirel.accounts.common.Depot;
import ie.galrirel.accounts.common.Prynter;
import ie.galrirel.accounts.common.SystemInfo;
import ie.galrirel.accounts.nominal.BankAccounts;
import ie.galrirel.accounts.nominal.Nominal;
import ie.galrirel.beans.OkButton;
import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.SetApplicationProperties;
import ie.galrirel.common.list.WrappedList;
import ie.galrirel.common.map.LinkedMap;
import ie.torletec.dao.AndroidDevice;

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
 * Properties dialog
 */


public class PropertiesDialog extends JDialog implements PropertyChangeListener
{

    // ---------------------------------------------------------------------------------------
    // Dialog stuff
    // ---------------------------------------------------------------------------------------
    
    private PropertiesPanel panel = new PropertiesPanel();
    /**
     * The close box reaches close() only through this listener, because init sets the default
     * close operation to do nothing.
     */
    private WindowListener window = new WindowAdapter()
    		{
    			public void windowClosing(WindowEvent ev)
    			{
    				close(); 
    			}
    		};
    
    private WrappedList data = new WrappedList(new ArrayList());
    private LinkedMap columns = new LinkedMap();
    private BeanTableModel model = new BeanTableModel(data, columns);
    
    // ---------------------------------------------------------------------------------------
    // Constructors
    // ---------------------------------------------------------------------------------------
    
    public PropertiesDialog()
    {
       // The dialog is modal and owned by the frame that Helper.getMasterFrame() returns.
       super(Helper.getMasterFrame(), true);
       // The listener is registered before init runs, so any change events that panel.initialise()
       // fires are also handled by propertyChange.
       panel.addPropertyChangeListener(this);
       init();
    }

    private void init()
    {
        panel.initialise();
        
        setTitle("Workstation Properties");
        // With DO_NOTHING_ON_CLOSE, Swing itself does nothing when the window is closed, which
        // makes the window listener the only close path.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
        JPanel south = new JPanel(new FlowLayout());
        south.add(new OkButton(new Ok()));
        add(south, BorderLayout.SOUTH);
        addWindowListener(window);
        pack();
        // The packed size becomes the minimum, so the user cannot shrink the dialog below its
        // laid-out size.
        setMinimumSize(getSize());
        setLocationRelativeTo(null);
    }
    
    // ---------------------------------------------------------------------------------------
	// IMPLEMENTATION OF PropertyChangeListener
	// ---------------------------------------------------------------------------------------	
	
	public void propertyChange(PropertyChangeEvent ev)
	{
		// Each event name maps to one setting, and the new value is cast to the type that setting
		// holds. A value of another type throws ClassCastException, and names that match nothing
		// are ignored. Non-printer values are stored as given, including null.
		String name = ev.getPropertyName();
		Object obj = ev.getNewValue();
		if (name.equals("till"))
		{
            handlePrinterChange("till", (Prynter) obj);
		}
        else if (name.equals("receipt"))
        {
            handlePrinterChange("receipt", (Prynter) obj);
        }
		else if (name.equals("invoice"))
		{
            handlePrinterChange("invoice", (Prynter) obj);
		}
		else if (name.equals("defaultprinter"))
		{
            handlePrinterChange("defaultprinter", (Prynter) obj);
		}
		else if (name.equals("printer"))
		{
            handlePrinterChange("printer", (Prynter) obj);
		}
		else if (name.equals("cash"))
		{
            ApplicationProperties.CASH.setValue((Nominal) obj);
		}
		else if (name.equals("bank"))
		{
            ApplicationProperties.BANK.setValue((BankAccounts) obj);
		}
		else if (name.equals("depot"))
		{
            ApplicationProperties.DEPOT.setValue((Depot) obj);
		}
		else if (name.equals("label"))
        {
            handlePrinterChange("label", (Prynter) obj);            
        }
		else if (name.equals("poddevice"))
		{
            ApplicationProperties.POD_DEVICE.setValue((AndroidDevice) obj);
		}
        else if (name.equals("backoffice"))
        {
            ApplicationProperties.BACK_OFFICE.setValue((Boolean) obj);
        }
	}

    private void handlePrinterChange(String prop, Prynter pr)
    {
        // A null printer returns at once, so clearing a printer choice leaves that role's earlier
        // setting unchanged.
        if (pr == null)
        {
            return;
        }
        // The names are distinct, so at most one branch runs, and an unmatched name does nothing.
        if (prop.equals("printer"))
        {
            handlePrinterProperty(pr);
        }
        if (prop.equals("invoice"))
        {
            handleInvoicePrinterProperty(pr);
        }
        if (prop.equals("defaultprinter"))
        {
            handleDefaultPrinterProperty(pr);
        }
        if (prop.equals("label"))
        {
            handleLabelPrinterProperty(pr);
        }
        if (prop.equals("till"))
        {
            handleTillPrinterProperty(pr);
        }
        if (prop.equals("receipt"))
        {
            handleReceiptPrinterProperty(pr);
        }
    }

    private void handlePrinterProperty(Prynter pr)
    {
        ApplicationProperties.PRINTER.setValue(pr);
        // A code of 0 stores the printer in both settings, while any other code clears the Windows
        // one. For example, with cod 0 both PRINTER and WINDOWS_PRINTER hold pr; with cod 3
        // PRINTER holds pr and WINDOWS_PRINTER becomes null.
        if (pr.getCod() == 0)
        {
            ApplicationProperties.WINDOWS_PRINTER.setValue(pr);
        }
        else
        {
            ApplicationProperties.WINDOWS_PRINTER.setValue(null);
        }
    }

    private void handleInvoicePrinterProperty(Prynter pr)
    {
        ApplicationProperties.INVOICE_PRINTER.setValue(pr);
        if (pr.getCod() == 0)
        {
            ApplicationProperties.WINDOWS_INVOICE_PRINTER.setValue(pr);
        }
        else
        {
            ApplicationProperties.WINDOWS_INVOICE_PRINTER.setValue(null);
        }
    }

    private void handleDefaultPrinterProperty(Prynter pr)
    {
        ApplicationProperties.DEFAULT_PRINTER.setValue(pr);
        if (pr.getCod() == 0)
        {
            ApplicationProperties.WINDOWS_DEFAULT_PRINTER.setValue(pr);
        }
        else
        {
            ApplicationProperties.WINDOWS_DEFAULT_PRINTER.setValue(null);
        }
    }

    private void handleLabelPrinterProperty(Prynter pr)
    {
        ApplicationProperties.LABEL_PRINTER.setValue(pr);
        if (pr.getCod() == 0)
        {
            ApplicationProperties.WINDOWS_LABEL_PRINTER.setValue(pr);
        }
        else
        {
            ApplicationProperties.WINDOWS_LABEL_PRINTER.setValue(null);
        }
    }

    private void handleTillPrinterProperty(Prynter pr)
    {
        // The "till" event writes the till drawer settings rather than a printer setting, using
        // the same code-0 rule.
        ApplicationProperties.TILL_DRAWER.setValue(pr);
        if (pr.getCod() == 0)
        {
            ApplicationProperties.WINDOWS_TILL_DRAWER.setValue(pr);
        }
        else
        {
            ApplicationProperties.WINDOWS_TILL_DRAWER.setValue(null);
        }
    }

    private void handleReceiptPrinterProperty(Prynter pr)
    {
        // The "receipt" event writes RECEIPT and WINDOWS_RECEIPT, using the same code-0 rule as
        // the other printer roles.
        ApplicationProperties.RECEIPT.setValue(pr);
        if (pr.getCod() == 0)
        {
            ApplicationProperties.WINDOWS_RECEIPT.setValue(pr);
        }
        else
        {
            ApplicationProperties.WINDOWS_RECEIPT.setValue(null);
        }
    }

    protected void close()
    {
        // Reload runs before dispose, and only the window close path comes here.
        ApplicationProperties.reload();
        dispose();
    }
    
    private class Cancel extends AbstractAction
	{
		public void actionPerformed(ActionEvent ev)
		{
			close();
		}
	}

	private class Ok extends AbstractAction
    {
        public void actionPerformed(ActionEvent ev)
        {
            // Properties are saved first, then DEPOT is read before
            // SetApplicationProperties.setProperties() runs. SystemInfo receives that captured
            // depot.
            ApplicationProperties.saveProperties();
            Depot depo = ApplicationProperties.DEPOT.getValue();
            SetApplicationProperties.setProperties();
            SystemInfo.setDepot(depo);
            // OK disposes directly instead of calling close(), so no reload follows a save.
            PropertiesDialog.this.dispose();
        }
    }

	
}
