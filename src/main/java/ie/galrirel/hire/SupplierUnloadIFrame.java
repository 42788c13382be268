/*
 * Shows a small standalone form for picking a from period, a to period, a purchase transaction
 * type and a buffer flag, and hands the choice to a SupplierUnloadProcess through a property
 * change event. The constructor loads the configuration and requires a successful login before it
 * builds any widgets. It then wires the run button to a SupplierUnloadOk action that receives this
 * frame, and registers the process as a listener on the frame. setParameters checks the periods
 * and fires "SupplierUnloadRun" to that listener. The Progressor methods drive the progress bar
 * beside the run button.
 */
package ie.galrirel.hire;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import ie.galrirel.JData.Configuration;
import ie.galrirel.JData.Helper;
import ie.galrirel.JData.JDataRuntimeException;
import ie.galrirel.JData.SwingErrorHandler;
import ie.galrirel.accounts.common.DlgLogin;
import ie.galrirel.accounts.purchases.PLTransType;
import ie.galrirel.accounts.sales.TransactionType;
import ie.galrirel.common.DcsFormMain;
import ie.galrirel.common.Period;
import ie.galrirel.common.Progressor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

public class SupplierUnloadIFrame extends JFrame implements Progressor
{
	/**
	 * Assigned only in main, before the frame is constructed.
	 */
	private static AlloyLookAndFeel alloyLnF;
	private Logger logger = Logger.getLogger("JData");
	private JLabel status = new JLabel("");
	private JCheckBox buffer = new JCheckBox("Use buffer?", true);
	private JProgressBar progress = new JProgressBar();

    private JComboBox transactionType = null;
    private JTextField fromPeriod = null;
    private JTextField toPeriod = null;
    /**
     * Holds the last parameters passed to setParameters, even when they fail validation.
     */
    private SupplierUnloadOk.Params params = null;
    /**
     * Registered as a property change listener in the constructor, so it receives the event that
     * setParameters fires.
     */
    private SupplierUnloadProcess process = new SupplierUnloadProcess();
    private List transactionTypes = null;


    public static void main(String args[])
    {
	alloyLnF = DcsFormMain.setupAlloy();
	(new SupplierUnloadIFrame()).show();
    }


    public void progressIndeterminate(boolean b)
    {
    	progress.setIndeterminate(b);
	}
	
	/**
	 * Indeterminate mode is switched off first so the bar shows the counted value against this
	 * maximum.
	 */
	public void setProgressMaximum(int max)
	{
		progress.setIndeterminate(false);
		progress.setMaximum(max);
	}
	
	public void setProgressZero()
	{
		progress.setIndeterminate(false);
		progress.setValue(0);
	}
	
	public void incrementProgress()
	{
		progress.setValue(progress.getValue() + 1);
	}
	
	/**
	 * Both are empty because the bar sits permanently in the bottom panel.
	 */
	public void displayProgressor(){}
	public void hideProgressor(){}

    
    public SupplierUnloadIFrame()
    {
        // The configuration is created before the login dialog and the TransactionType lookup run.
        Configuration.create("config.ini");
        handleLogin();
        transactionTypes = TransactionType.getList();

        setTitle("Supplier Unloads");
        setSize(400, 100);
        getContentPane().setLayout(new BorderLayout());

        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topPanel.add(new JLabel("Select the period and transaction type to unload:"));
		getContentPane().add(topPanel, "North");

        JPanel controlPanel = new JPanel(new GridLayout(0, 2));

        controlPanel.add(new JLabel("From period:"));
        // The placeholder text is longer than 7 characters, so getFromPeriod rejects it until it
        // is replaced; Highlighter selects it on focus so typing overwrites it.
        fromPeriod = new JTextField("Enter period", 7);
	    fromPeriod.addFocusListener(new Highlighter(fromPeriod));
        controlPanel.add(fromPeriod);        

        toPeriod = new JTextField("Enter period", 7);
    	toPeriod.addFocusListener(new Highlighter(toPeriod));
        controlPanel.add(new JLabel("To period:"));
        controlPanel.add(toPeriod);        

        controlPanel.add(new JLabel("Transaction type:"));
        transactionType = new TransactionTypeComboBox();
        controlPanel.add(transactionType);        

        controlPanel.add(buffer);        

        // Blank filler beside the checkbox completes the last row of the two-column grid.
        controlPanel.add(new JLabel(""));
        
        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton run = new JButton(new SupplierUnloadOk(this));
        bottom.add(run);
        bottom.add(progress);
        getContentPane().add(bottom, "South");

        getContentPane().add(controlPanel, "Center");
        
        progress.setStringPainted(true);
        pack();
        setLocationRelativeTo(null);
        // The maximized bounds equal the packed bounds, so maximizing does not enlarge the window.
        setMaximizedBounds(getBounds());
        setProgressStatus("Ready.");
        
        setResizable(false);
        // firePropertyChange on this frame reaches the process through this registration.
        addPropertyChangeListener(process);
        Helper.setMasterFrame(this);
        SwingErrorHandler.registerHandler();
        // Pressing Enter anywhere in the form triggers the run button.
        getRootPane().setDefaultButton(run);
        addWindowListener(new WindowAdapter()
        {
        	public void windowClosing(WindowEvent evt)
            {
                System.exit(0);
            }
        });
    }
    
    /**
     * Selects the whole text of its field on focus so a new entry replaces the old one.
     */
    private class Highlighter extends FocusAdapter 
    {
    	private JTextField textbox;
    	
    	public Highlighter(JTextField textbox)
    	{
    		this.textbox = textbox; 
    	}

	    public void focusGained(FocusEvent evt)
	    {
	    	textbox.setSelectionEnd(textbox.getText().length());
	    	textbox.setSelectionStart(0);
	    }
    }
    
    /**
     * The application exits with status 0 unless the login reports ok.
     */
    private void handleLogin()
    {
        DlgLogin login = new DlgLogin();
        
        login.setLocationRelativeTo(null);
        login.show();
        
        if (!login.ok())
        	System.exit(0);
    }
    
    /**
     * Stops without firing when either period is null or the from period is later. Example: from
     * 2005-06 and to 2005-03 share a year, and 6 > 3, so an error box appears; from 2004-12 to
     * 2005-01 passes because 2004 < 2005.
     */
    public void setParameters(SupplierUnloadOk.Params params)
    {
	    	this.params = params;
	
	    	Period from = params.fromPeriod;
	    	Period to = params.toPeriod;
	    	
	    	// an invalid period has already been reported to the user
	    	if (from == null || to == null)
	    	{
	    		return;
	    	}
	    	
	    	System.out.println("compare");
	    	if (from.getYear() > to.getYear() ||
	            (from.getYear() == to.getYear() && from.getMonth() > to.getMonth()))
	        {
	            Helper.msgBoxE(Helper.getMasterFrame(), "\"From period\" must be before \"To period\"!", "Error!");
	            return;
	        }
	    	
	    	
	    	// A null transaction type also suppresses the event, with no message.
	    	if (params.fromPeriod != null && params.toPeriod != null && params.type != null)
	    	{
	    		firePropertyChange("SupplierUnloadRun", null, params);
	    	}
    }

	public void setProgressStatus(String text)
	{
		progress.setString(text);
	}
	
	/**
	 * Accepts only text of exactly 7 characters, such as "2005-06", that the Period constructor
	 * also accepts. On failure it shows an error, refocuses and selects the field, and returns
	 * null, which setParameters treats as already reported.
	 */
	public Period getFromPeriod()
	{
		Period per = null;
		
		try
		{
			if (fromPeriod.getText().length() != 7)
			{
				throw new JDataRuntimeException();
			}
			per = new Period(fromPeriod.getText());
		}
		catch (JDataRuntimeException jdata)
		{
			Helper.msgBoxE(Helper.getMasterFrame(), "Please enter a period in the format YYYY-MM", "Error!");        		
			fromPeriod.requestFocus();
			fromPeriod.setSelectionStart(0);
			fromPeriod.setSelectionEnd(fromPeriod.getText().length());
		}

		return per;
	}

	/**
	 * Same checks and error handling as getFromPeriod, applied to the to field.
	 */
	public Period getToPeriod()
	{
		Period per = null;
		
		try
		{
			if (toPeriod.getText().length() != 7)
			{
				throw new JDataRuntimeException();
			}
			per = new Period(toPeriod.getText());
		}
		catch (JDataRuntimeException jdata)
		{
			Helper.msgBoxE(Helper.getMasterFrame(), "Please enter a period in the format YYYY-MM", "Error!");        		
			toPeriod.requestFocus();
			toPeriod.setSelectionStart(0);
			toPeriod.setSelectionEnd(toPeriod.getText().length());
		}

		return per;
	}

	public PLTransType getTransactionType()
	{
		// The cast holds because TransactionTypeComboBox fills its model only with PLTransType
		// lookups.
		return (PLTransType)transactionType.getSelectedItem();
	}
	
	public boolean getBuffer()
	{
		return buffer.isSelected();
	}
	
	/**
	 * Always returns 0.
	 */
	public int getTimeout()
	{
		return 0;
	}

	/**
	 * Fills its model, in reverse order, with periods from five months before the current month up
	 * to the current one, and selects the first entry.
	 */
	private class PeriodComboBox extends JComboBox
	{
		public PeriodComboBox()
		{
			System.out.println("getting periods");
			Period toPeriod = new Period(new Date());
			GregorianCalendar gc = new GregorianCalendar();
			gc.add(GregorianCalendar.MONTH, -5);
			Period fromPeriod = new Period(gc.getTime());
			
			setModel(Period.modelGetReverseCBM(fromPeriod, toPeriod));
			setSelectedIndex(0);
		}
	}
	
	/**
	 * Offers exactly two entries, the PLTransType records found by primary keys 2 and 11,
	 * displayed through Renderer.
	 */
	private class TransactionTypeComboBox extends JComboBox
	{
		public TransactionTypeComboBox()
		{
			System.out.println("getting transaction types");
			PLTransType invoices = PLTransType.findbyPK(Short.valueOf("2"));
			PLTransType creditNotes = PLTransType.findbyPK(Short.valueOf("11"));
			Vector types = new Vector();
			types.add(invoices);
			types.add(creditNotes);
            setModel(new DefaultComboBoxModel(types));
            setRenderer(new Renderer());
		}
		
		private class Renderer extends DefaultListCellRenderer
		{
			/**
			 * Shows the description of a PLTransType instead of its toString text; any other value
			 * keeps the default rendering.
			 */
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

				if (value instanceof PLTransType)
					setText(((PLTransType)value).getDescription());
                
				return this;
			}
		}

	}
}
