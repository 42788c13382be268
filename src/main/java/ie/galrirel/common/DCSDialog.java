/*
 * Provides a modal dialog owned by the application's master frame, with an optional row of buttons
 * along its bottom edge. The constructor wraps the caller-visible content pane inside an internal
 * BorderLayout panel, and setActions fills that panel's south region. StandardAction instances
 * built here forward every button click to the ActionListeners registered on the dialog, which can
 * tell buttons apart with isEventFiredByAction. The dialog also enforces an optional minimum size
 * on resize, closes on CTRL+W, and turns APPLICATION_ERROR property changes into
 * ApplicationException throws.
 */
package ie.galrirel.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.license.ClientLicenseManager;
import ie.galrirel.license.LicenseAdapter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

public class DCSDialog extends JDialog
{
	/**
	 * Shared by the dialog and by StandardAction to log errors and fired action commands.
	 */
	private static final Logger logger = Logger.getLogger(DCSDialog.class.getName());
	
	/**
	 * The property name to fire an exception on
	 */
	public static final String APPLICATION_ERROR = "JPointAppError";
	
	/**
	 * Default size used by showMe() and showMe(true); setPreferredSize(int,int) overwrites both
	 * values.
	 */
	protected int prefsizeWidth = 400;
	protected int prefsizeHeight = 400;
	
	/**
	 * Stock buttons for subclasses; each name doubles as its action command, so a click on any of
	 * them reaches fireActionPerformed with that name, e.g. "OK".
	 */
	protected final Action SAVE_ACTION = this.new StandardAction("Save", null, SAVE_ICON);
	protected final Action CANCEL_ACTION = this.new StandardAction("Cancel", null, CANCEL_ICON);
	protected final Action CLOSE_ACTION = this.new StandardAction("Close", null, CLOSE_ICON);
	protected final Action OK_ACTION = this.new StandardAction("OK", null, OK_ICON);
	protected final Action YES_ACTION = this.new StandardAction("Yes", null, YES_ICON);
	protected final Action PRINT_ACTION = this.new StandardAction("Print", null, PRINT_ICON);
	protected final Action NO_ACTION = this.new StandardAction("No", null, NO_ICON);
	
	/**
	 * Key strokes prepared for subclasses to register in input maps.
	 */
	protected final KeyStroke CTRL_S = KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.CTRL_DOWN_MASK);
	protected final KeyStroke ESCAPE = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
	protected final KeyStroke CTRL_C = KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_DOWN_MASK);
	protected final KeyStroke F6 = KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0);
	protected final KeyStroke CTRL_Y = KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_DOWN_MASK);	
	protected final KeyStroke CTRL_P = KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_DOWN_MASK);
	protected final KeyStroke CTRL_N = KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_DOWN_MASK);	
	
	/**
	 * Static, so every icon is loaded once, before any instance field above builds its
	 * StandardAction; OK and YES share an image, as do CANCEL and NO.
	 */
	protected static final Icon SAVE_ICON = new ImageIcon(DCSInternalFrame.class.getResource("/ie/galrirel/icons/16x16/shadow/save.png"));
	protected static final Icon CANCEL_ICON = new ImageIcon(DCSInternalFrame.class.getResource("/ie/galrirel/icons/16x16/shadow/delete.png"));
	protected static final Icon CLOSE_ICON = new ImageIcon(DCSInternalFrame.class.getResource("/ie/galrirel/icons/16x16/shadow/delete2.png"));
	protected static final Icon OK_ICON = new ImageIcon(DCSInternalFrame.class.getResource("/ie/galrirel/icons/16x16/shadow/check2.png"));
	protected static final Icon YES_ICON = new ImageIcon(DCSInternalFrame.class.getResource("/ie/galrirel/icons/16x16/shadow/check2.png"));
	protected static final Icon PRINT_ICON = new ImageIcon(DCSInternalFrame.class.getResource("/ie/galrirel/icons/16x16/shadow/printer.png"));
	protected static final Icon NO_ICON = new ImageIcon(DCSInternalFrame.class.getResource("/ie/galrirel/icons/16x16/shadow/delete.png"));

	/**
	 * Enables the definition of a min size (optional)
	 */
	private Dimension minimumSize = null;
	/**
	 * Property name fired by setMinimumSize with the old and new limits.
	 */
	public static final String MINIMUM_SIZE_PROPERTY = "minimumSize";

    /**
     * This is the host for any children
     */
    private Container myContentPane;
        
	/**
	 * Holds only ActionListeners, filled by addActionListener and read by fireActionPerformed.
	 */
	private EventListenerList listeners = new EventListenerList();
	
    private JPanel southPanel;
    
    private JPanel buttonPanel;    
    
    private boolean iconsWanted = true;
    
	/**
	 * Constructs a new DCSDialog.
	 * 
	 */
	public DCSDialog()
	{		
		// Modal, with the master frame as owner; showMe also centres the dialog on that frame.
		super(Helper.getMasterFrame(), true);
		// The title-bar close button has no effect by itself; CTRL+W and makeCancellable are the
		// shown ways to close.
		this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
				
		addComponentListener(new ComponentAdapter()
		{
			// Clamps each side separately, e.g. minimum 300x200 and a resize to 250x400 gives
			// setSize(300, 400).
			public void componentResized(ComponentEvent _ev)
			{
				//--If we don't have a minimumSize, bail...
				if (DCSDialog.this.minimumSize == null)
					return;

				int w = Math.max(DCSDialog.this.getWidth(), DCSDialog.this.minimumSize.width);
				int h = Math.max(DCSDialog.this.getHeight(), DCSDialog.this.minimumSize.height);
				DCSDialog.this.setSize(w, h);
			}
		});
        		
		// Horizontal row that setActions fills with buttons, each followed by a 5 px strut.
		this.buttonPanel = new JPanel();
		this.buttonPanel.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
        this.buttonPanel.setLayout(new BoxLayout(this.buttonPanel, BoxLayout.X_AXIS));
        	        
        // Vertical stack of optional separator, 5 px strut and the button row; hidden until
        // setActions receives at least one action.
        this.southPanel = new JPanel();
		this.southPanel.setLayout(new BoxLayout(this.southPanel, BoxLayout.Y_AXIS));
		this.southPanel.setBorder(BorderFactory.createEmptyBorder(0,0,3,0));
        this.southPanel.setVisible(false);
        
        //--Assign CTRL+W here for Window Close.
		InputMap im = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap am = getRootPane().getActionMap();
        
        KeyStroke ctrlW = KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_DOWN_MASK);
        	
        im.put(ctrlW, "CTRL_W");
        // CloseDialog disposes the dialog directly, so this shortcut works despite
        // DO_NOTHING_ON_CLOSE.
        am.put("CTRL_W", new CloseDialog());
        
        JPanel internalContentPane = new JPanel(new BorderLayout());        
        internalContentPane.add(this.southPanel, BorderLayout.SOUTH);
        
        // Must run before the next line: the overridden setContentPane adds to
        // super.getContentPane(), which has to be this internal panel by then.
        super.setContentPane(internalContentPane);
        
        // Creates the pane returned by the overridden getContentPane, so content added by callers
        // sits in the centre, apart from the button row.
        this.setContentPane(new JPanel(new BorderLayout()));
        
        // enforceLicensing runs here, inside the constructor, so a subclass override executes
        // before that subclass's own fields are initialised.
        if (ClientLicenseManager.isEnabled() && this.enforceLicensing())        
        	this.addWindowListener(new LicenseAdapter());	
        
        this.addPropertyChangeListener(new PropertyChangeListener() 
        {
			public void propertyChange(PropertyChangeEvent evt) 
			{
				// The new value may be a Throwable, giving its localized message, or any other
				// object, giving its toString; the exception propagates out of whatever
				// firePropertyChange call delivered the event.
				if (DCSDialog.APPLICATION_ERROR.equals(evt.getPropertyName()))
				{
					Object e = evt.getNewValue();
					
					if (e instanceof Throwable)
					{
						throw new ApplicationException(((Throwable)e).getLocalizedMessage());
					}
					else
					{
						throw new ApplicationException(e.toString());	
					}
				}				
			}
		});
	}

	/**
	 * Logs the error, then routes it through the APPLICATION_ERROR listener above; the old value
	 * is null, so the event is not dropped as unchanged.
	 */
	protected void handleException(Throwable e)
	{
		logger.error(e, e);
		this.firePropertyChange(DCSDialog.APPLICATION_ERROR, null, e);
	}
	
	public class CloseDialog extends AbstractAction
    {
        @Override
        public void actionPerformed(ActionEvent event) 
        {
        	DCSDialog.this.dispose();
        	
        }
    }
	    
    /**
     * Accepts an arbitrary number of Action objects, and adds them to a south-based bottonPanel.
     * Adds a spacer of 5px vertical, and a separator before the buttonPanel.
     * 
     * @param actions
     */
    public void setActions(Action[] actions)
    {
    	this.setActions(actions, true);
    }
    
    public void setActions(Action[] actions, boolean spacerWanted)
    {
        // Hides the row but leaves the previous buttons in buttonPanel.
        if (actions == null || actions.length == 0)
        {
        	this.southPanel.setVisible(false);
        	return;
        }
        
        // Both panels are rebuilt from scratch on each call so repeated calls do not stack
        // separators or buttons.
        this.buttonPanel.removeAll();
  	
        this.southPanel.removeAll();	    
        
		this.southPanel.setVisible(true);
		
		if (spacerWanted)
		{
			this.southPanel.add(new JSeparator());
			this.southPanel.add(Box.createVerticalStrut(5));
		}
		this.southPanel.add(this.buttonPanel);        
        
        // Buttons are named btn0, btn1 and so on in array order; two actions give btn0, strut,
        // btn1, strut.
        for (int i = 0; i <actions.length; i++)
        {
            JButton b = new JButton(actions[i]);                    
            b.setName("btn" + i);
            b.setAction(actions[i]);
            
            // Each button is passed its own preferred height and width so the BoxLayout row does
            // not stretch it.
            UIUtilities.fixHeight(new JComponent[] { b }, b.getPreferredSize().height);
            UIUtilities.fixWidth(new JComponent[] { b }, b.getPreferredSize().width);
            
            this.buttonPanel.add(b);
            this.buttonPanel.add(Box.createHorizontalStrut(5));
        }        
        
        this.buttonPanel.invalidate();
        this.buttonPanel.revalidate();    
    }
    
	
	/**
	 * Register a ActioNListener to receive events generated by this DCS Dialog.
	 * 
	 * @param listener The listener to receive the event.
	 */
	public void addActionListener(ActionListener listener)
	{
		this.listeners.add(ActionListener.class, listener);
	}

	/**
	 * Unregisters a previously added ActionListener.
	 * 
	 * @param listener The listener to remove.
	 */
	public void removeActionListener(ActionListener listener)
	{
		this.listeners.remove(ActionListener.class, listener);
	}
		
	/**
	 * Called by inner Actions to notify any registered listeners of the event.
	 * @param e DCS Dialog ActionEvent
	 */
	private void fireActionPerformed(ActionEvent e)
	{
        // getListeners returns a fresh array, so listeners added or removed while dispatching take
        // effect from the next event.
        ActionListener[] myListeners = this.listeners.getListeners(ActionListener.class);
        
        if (myListeners.length == 0)
        {
            return;
        }
		
        for (int i = 0; i < myListeners.length; i++)
        {
            myListeners[i].actionPerformed(e);
        }
	}

	/**
	 * Displays the dialog at its preferred size.
	 */    
	public void showMe()
	{
		this.showMe(true);
	}

   /**
    * 
    * @param usePreferredSize
    */
    public void showMe(boolean usePreferredSize)
    {        
    	// With false the dialog keeps whatever size it already has and is only centred and shown.
    	if (usePreferredSize)
    		this.setSize(this.prefsizeWidth, this.prefsizeHeight);
		this.setLocationRelativeTo(Helper.getMasterFrame());
		this.setVisible(true);    		
    }

	public void showMe(int width, int height)
	{
		this.setSize(width, height);
		this.setLocationRelativeTo(Helper.getMasterFrame());
		this.setVisible(true);
	}

	/**
	 * Only stores the size for showMe(); it does not call Component.setPreferredSize.
	 */
	public void setPreferredSize(int width, int height)
	{
		this.prefsizeWidth = width;
		this.prefsizeHeight = height;
	}	
	
	@Override
	public Dimension getMinimumSize()
	{					
		// Returns the stored object itself, so a caller that changes it also changes the limit
		// used in componentResized.
		if (this.minimumSize != null)
			return this.minimumSize;
		
		return super.getMinimumSize();
	}
	public void setMinimumSize(Dimension minimumSize)
	{
		// Returns early only when a limit is already set and equals the new one; a null argument
		// clears the limit.
		if (this.minimumSize != null && this.minimumSize.equals(minimumSize))
			return;
		
		Dimension oldMinimumSize = this.minimumSize;
		this.minimumSize = minimumSize;
		super.firePropertyChange(MINIMUM_SIZE_PROPERTY,
								 oldMinimumSize,
								 minimumSize);
		//--Resize the frame to the new size
		this.setSize(this.getSize());
	}
	
	/**
	 * Makes the Escape key click the given cancel button.
	 * @param btnCancel
	 */	
    public void makeCancellable(final JButton btnCancel)
    {
		final String actionName = "Close";
		final Action closeAction = new AbstractAction(actionName)
		{
			public void actionPerformed(ActionEvent e)
			{
				// doClick makes the button fire its own listeners as if the user had pressed it.
				btnCancel.doClick();
			}
		};

		final KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		final JLayeredPane layeredPane = this.getLayeredPane();		
		// Binding on the layered pane in WHEN_IN_FOCUSED_WINDOW mode makes Escape work whichever
		// child has focus; a second call replaces the "Close" entry, so only the latest button is
		// clicked.
		layeredPane.getActionMap().put(actionName, closeAction);
		layeredPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(stroke, actionName);		
		
    }

	public Container getContentPane() 
	{
		return this.myContentPane;
	}

	public void setContentPane(Container contentPane) 
	{		
		this.myContentPane = contentPane;		
		// super.getContentPane() is the internal panel from the constructor, so the given
		// container goes in its centre, above the button row.
		super.getContentPane().add(this.myContentPane, BorderLayout.CENTER);
	}
	
	/**
	 * Returns the first button in the button panel that has a matching action assigned to it.
	 * @param action the action to look for
	 * @return the matching button, or null if there is none
	 */
	public JButton getButtonForAction(Action action)
	{
		Component[] buttonPanelComponents = this.buttonPanel.getComponents();

        for (int i =0; i<buttonPanelComponents.length; i++)
        {
            // Compares actions by identity and skips the struts between buttons.
            if ( (buttonPanelComponents[i] instanceof JButton) && ((JButton)buttonPanelComponents[i]).getAction() == action)
            {
                return ((JButton)buttonPanelComponents[i]);
            }
        }
		
		return null;
	}

	
	public static boolean isEventFiredByAction(ActionEvent e, Action a)
	{
		// Matches the event's command against the action's NAME ignoring case; StandardAction sets
		// both to the same string, so a click on the OK_ACTION button matches OK_ACTION.
		return (e.getActionCommand()).equalsIgnoreCase((String)a.getValue("Name"));
	}

	protected Action createStandardAction(String action, String description, Icon icon)
	{
		return this.new StandardAction(action, description, icon);
	}

	
	/**
	 * Requires a non-empty name because that name is also the action command tested by
	 * isEventFiredByAction.
	 */
	private class StandardAction extends AbstractAction
	{

		StandardAction(String action, String description, Icon icon)
		{
			super(action, icon);
			putValue(ACTION_COMMAND_KEY, action);
			if (action == null || action.length() == 0)
			{
				throw new IllegalArgumentException("Cannot construct StandardAction with null or zero length action");
			}
			
			putValue(SHORT_DESCRIPTION, description);
		}

		public void actionPerformed( ActionEvent e )
		{
			DCSDialog.logger.info("Firing ActionEvent " + e.getActionCommand());
			// The event's source is the clicked button; listeners receive it unchanged.
			DCSDialog.this.fireActionPerformed( e );        				
		}
	}

	public boolean isIconsWanted()
	{
		return iconsWanted;
	}

	public void setIconsWanted(boolean iconsWanted)
	{
		this.iconsWanted = iconsWanted;
	}
	
	/**
	 * Returning false skips the LicenseAdapter window listener even when client licensing is
	 * enabled.
	 */
	protected boolean enforceLicensing()
	{
		return true;
	}
}
