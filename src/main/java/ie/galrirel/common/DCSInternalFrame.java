package ie.galrirel.common;

import ie.galrirel.JData.Helper;
import ie.galrirel.JData.HelperSwing;
import ie.galrirel.license.ClientLicenseManager;
import ie.galrirel.license.LicenseAdapter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;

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
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import org.apache.log4j.Logger;

/**
 * This acts as a base class for all Internal Frames used in Entity applications.
 *
 */
public abstract class DCSInternalFrame extends JInternalFrame
{

	private static final Logger logger = Logger.getLogger(DCSInternalFrame.class);
	
	private boolean disposedAlready= false;
	/**
	 * Fired whenever an application error occurs.
	 * The new value should be a Throwable detailing the error.
	 * The Frame will throw a ApplicationException based on the Throwable.
	 */
	public static final String APPLICATION_ERROR = "JPointAppError";
	/**
	 * Fired from the close action and dispose when this frame is closed.
	 * the old value property of the fired event will be null
	 */
	public static final String WINDOW_CLOSED = "WindowClosed";
	
	private int sizeWidth = 800;
	private int sizeHeight = 600;
	
	private int prefsizeWidth = 800;
	private int prefsizeHeight = 600;
	private boolean setSize = true;
	
	//A private List containing references to all open forms
	private static List<DCSInternalFrame> openForms = new Vector<DCSInternalFrame>();

	//A reference to the JMenuItem on the windows menu for this window
	//Subclasses may pass their JMenuItem reference back to here using the method setMenuItem()
	private JMenuItem myMenuItem = null;

	private boolean iconsWanted = true;

	//usageCount counts how often this frame has been shown and not yet disposed
	private int _usageCount = 0;
	
	//--- Standard Action Objects
	protected final Action SAVE_ACTION = new StandardAction("Save", null, SAVE_ICON);
	protected final Action CANCEL_ACTION = new StandardAction("Cancel", null, CANCEL_ICON);
	protected final Action CLOSE_ACTION = new StandardAction("Close", null, CLOSE_ICON);
	protected final Action OK_ACTION = new StandardAction("OK", null, OK_ICON);
	protected final Action YES_ACTION = new StandardAction("Yes", null, YES_ICON);
	protected final Action NO_ACTION = new StandardAction("No", null, NO_ICON);
	
	//--- Action Icons
	protected final static Icon SAVE_ICON = new ImageIcon(DCSInternalFrame.class.getResource("/ie/galrirel/icons/16x16/shadow/save.png"));
	protected final static Icon CANCEL_ICON = new ImageIcon(DCSInternalFrame.class.getResource("/ie/galrirel/icons/16x16/shadow/delete.png"));
	protected final static Icon CLOSE_ICON = new ImageIcon(DCSInternalFrame.class.getResource("/ie/galrirel/icons/16x16/shadow/delete2.png"));
	protected final static Icon OK_ICON = new ImageIcon(DCSInternalFrame.class.getResource("/ie/galrirel/icons/16x16/shadow/check2.png"));
	protected final static Icon YES_ICON = new ImageIcon(DCSInternalFrame.class.getResource("/ie/galrirel/icons/16x16/shadow/check2.png"));
	protected final static Icon NO_ICON = new ImageIcon(DCSInternalFrame.class.getResource("/ie/galrirel/icons/16x16/shadow/delete.png"));
	protected final static Icon PROCESS_ICON = new ImageIcon(DCSInternalFrame.class.getResource("/ie/galrirel/icons/16x16/shadow/gears_run.png"));

	
	
	//content pane to which subclasses add their components in place of adding them to the content pane
	private Container myContentPane;
	
	//---- contains all the listeners. Supports only actionListeners
	private EventListenerList listeners = new EventListenerList();

	//South panel contains the buttons and the separator
	private JPanel southPanel;
	//buttonPanel contains the buttons
	private JPanel buttonPanel;

	private boolean centerMe = true;

	//if spacer wanted add a separtor and empty space
	//prior to displaying action buttons
	private boolean spacerWanted = false;

	private Action [] myActions = null;
	
	private GcInternalFrameCloser closer = new GcInternalFrameCloser();

    /** Creates a new instance of DCSInternalFrame */
    public DCSInternalFrame()
	{
		super();
		//Create a panel for the buttons and set its border
		buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		//Create a panel to hold the button panel and set its layout and border
		southPanel = new JPanel();
		southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.Y_AXIS));
		southPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 3, 5));
		southPanel.setVisible(false); //No actions set so no buttons so no southPanel

		//Create the pane to act as the content pane for this frame
		//This pane has a border layout with a south panel to hold the buttons
		JPanel internalContentPane = new JPanel(new BorderLayout());
		//Add the south panel to the southern area of the border layout
		internalContentPane.add(southPanel, BorderLayout.SOUTH);
		//set the content pane in JInternalFrame to our pane
		super.setContentPane(internalContentPane);
		//Set the myContentPane reference to refer to a pane that the
		//subclasses can add things to.
		setContentPane(new JPanel(new BorderLayout()));

		// enforceLicensing() is called from this constructor, so an override runs before the
		// subclass's own fields are initialised and must not depend on them.
		if (ClientLicenseManager.isEnabled() && enforceLicensing())
		{
			addInternalFrameListener(new LicenseAdapter());
		}

		logger.debug("Setting action map...");
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets these keys work wherever focus sits inside the
		// frame.
		InputMap im = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK | InputEvent.ALT_MASK);
		im.put(key, "ALT_-");
		ActionMap am = getActionMap();
		am.put("ALT_-", new ShowID());

		KeyStroke ctrlW = KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_DOWN_MASK);
		im.put(ctrlW, "CTRL_W");
		am.put("CTRL_W", new CloseFrame());

		logger.debug("Action map set. Press [CTRL-ALT-D] to display internal frame class.");

		addPropertyChangeListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				// This runs inside firePropertyChange, so the ApplicationException propagates back
				// out of handleException to its caller. A Throwable contributes only its localized
				// message; any other value contributes its toString().
				if (APPLICATION_ERROR.equals(evt.getPropertyName()))
				{
					Object e = evt.getNewValue();
					if (e instanceof Throwable)
					{
						throw new ApplicationException(((Throwable) e).getLocalizedMessage());
					}
					throw new ApplicationException(e.toString());
				}
			}
		});
		
		
		addInternalFrameListener(closer);
	}

	/**
	 * Logs the error and fires it as an APPLICATION_ERROR property change
	 */
	protected void handleException(Throwable e)
	{
		logger.error(e, e);
		// The old value is null, so the event fires even when the same Throwable is passed twice.
		firePropertyChange(APPLICATION_ERROR, null, e);
	}

	public class CloseFrame extends AbstractAction
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			try
			{
				setClosed(true);
				// setClosed(true) already leads to dispose(), which fires WINDOW_CLOSED, so a
				// successful close fires it at least twice.
				firePropertyChange(WINDOW_CLOSED, null, null);
			}
			catch (PropertyVetoException exc)
			{
				// A vetoed close leaves the frame open and fires no WINDOW_CLOSED.
				logger.info("Close cancelled!", exc);
			}
		}
	}

	public class ShowID extends AbstractAction
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			// The source is the component holding the binding, so this reports the concrete
			// subclass name.
			System.out.println("Identification requested for " + e.getSource().getClass().getName());
			JOptionPane.showMessageDialog(Helper.getMasterFrame(), e.getSource().getClass().getName(), "Frame id",
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Display this internal form using it's preferred dimensions
	 */
	public void showMe()
	{
		showMe(true);
	}
	
	/**
	 * Display this internal form with either it's set dimensions (800x600)
	 * or with size set using setPreferredSize(int x, int y)
	 */
	public void showMe(boolean usePreferredSize)
	{
		setSize = usePreferredSize;
		
		// A preferred size of exactly 800x600 counts as unset and falls back to
		// sizeWidth/sizeHeight. Any other value set through setPreferredSize(int, int) wins.
		if (prefsizeWidth == 800 && prefsizeHeight == 600)
		{
			showMe(sizeWidth, sizeHeight);
		}
		else
		{
			showMe(prefsizeWidth, prefsizeHeight);
		}
	}

	/**
	 * Display and centre this internal form on the desktop
	 */
	public void showMe(int width, int height)
	{

		Logger.getLogger("JData").info("Form Opened [" + this.getClass().toString() + "]");

		try
		{
			// An already visible frame is not resized, re-added to the desktop or added to
			// openForms a second time.
			if (isVisible())
			{
				return;
			}

			setVisible(true);
			// When showMe(false) cleared setSize, the frame keeps whatever size it already has.
			if (setSize)
			{
				setSize(width, height);
			}
			HelperSwing.getDesktop().add(this);
			
			if (isCenterMe())
			{
				HelperSwing.centreMe(HelperSwing.getDesktop(), this);
			}

			// This count goes up once per real show and down once per first dispose.
			_usageCount++;
			openForms.add(this);
			HelperSwing.addMenuOpenWindow(this);
		}
		finally
		{
			// This runs from finally, so makeVisible is queued even on the early return or when an
			// exception escapes. Calling showMe on an open frame therefore deiconifies and selects
			// it without counting it again.
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					makeVisible();
				}
			});
		}
	}

	/**
	 * make - selected - visible - not iconifyed - on top
	 */
	public void makeVisible()
	{
		try
		{
			// A veto of deiconifying or selecting is ignored, leaving the frame as it was.
			setIcon(false);
			this.setSelected(true);
		}
		catch (PropertyVetoException e)
		{

		}
	}

	public void setPreferredSize(int width, int height)
	{
		this.prefsizeWidth = width;
		this.prefsizeHeight = height;
	}
	/**
	 * _reused indicates that this Frame was reused from another instantiation rather than created new
	 * Subclasses can use isReused() to alter fields, actions or combo box models.
	 */
	private boolean _reused = false;
	private DefaultButtonTracker defaultButtonTracker;

	/**
	 * Has this Frame been reused instead of created anew.
	 * @return reused
	 */
	public boolean isReused()
	{
		return _reused;
	}

	/**
	 * Search through the openForms List for a window looking to reuse. A window that
	 * has a StringKey equalling the Key passed not null. If found return this window.
	 * @param stringKey The key used to tag a window searching for reuse
	 * @return An open window that is looking to be reused. Null if no such window found
	 */
	public static DCSInternalFrame reuseFrame(String stringKey)
	{
		for (DCSInternalFrame myForm: openForms)
		{
			// stringKey must not be null. Frames keeping the default null key never match.
			if (stringKey.equals(myForm.getStringKey()))
			{
				// Once set, _reused stays true for the rest of this frame's life.
				myForm._reused = true;
				return myForm;
			}
		}
		return null;
	}

	/**
	*	Return the _usageCount
	*
	*	@return the current usage count for this internal form object
	*/
	public int getUsageCount()
	{
		return _usageCount;
	}

	@Override
	public void dispose()
	{
		if (!disposedAlready)
		{
			disposedAlready = true;
			clearOutMenu();
			_usageCount--;
			openForms.remove(this);
			try
			{
				setClosed(true);
			} catch (PropertyVetoException ex)
			{
				java.util.logging.Logger.getLogger(DCSInternalFrame.class.getName()).log(Level.SEVERE, null, ex);
			}
			firePropertyChange(WINDOW_CLOSED, null, null);
			super.dispose();
		}
		else
		{
			// Repeat calls, including the nested one from setClosed, still fire WINDOW_CLOSED, so
			// listeners may see it more than once per close.
			firePropertyChange(WINDOW_CLOSED, null, null);
			super.dispose();

		}
	}

	/**
	 * Clear out the JMenuItem from the Windows menu
	 */
	private void clearOutMenu()
	{
		if (myMenuItem == null)
		{
			return;
		}
		HelperSwing.removeMenuItem(myMenuItem);
	}

	/**
	 * Returns the string key used to match up new instances of this form internal frame 
	 * with instances of this frame already open. Default returns null.
	*/
	public String getStringKey()
	{
		return null;
	}

	/**
	 * Return the name to be used on the windows menu bar.
	 * This method should be overridden in the subclasses of this class.
	 * By default it returns the string "Undefined".
	 */
	public String getMenuName()
	{
		return "Undefined";
	}

	/**
	 * Sets the reference to the JMenuItem that is added to the Windows menu.
	 * This reference is used if and when the subclasses are disposed.
	 * We then return to that menu and remove the reference from that menu.
	 * This sublcass should pass a reference of its JMenuItem to this method for
	 * this method to hold on to.
	 */
	public void setMenuItem(JMenuItem menuItem)
	{
		myMenuItem = menuItem;
	}

	public JMenuItem getMenuItem()
	{
		return myMenuItem;
	}

	public void setActions(Action[] actions)
	{
		setActions(actions, true);
	}

	public void setActions(Action[] actions, boolean spacerWanted)
	{
		this.spacerWanted = spacerWanted;
		myActions = actions;
		// A null or empty array only hides the south panel. Earlier buttons stay in buttonPanel
		// and are still found by getButtonForAction.
		if (myActions == null || myActions.length == 0)
		{
			southPanel.setVisible(false);
			return;
		}
		
		// Both panels are cleared so that repeated calls, such as from setIconsWanted, rebuild the
		// buttons instead of appending duplicates.
		buttonPanel.removeAll();
		southPanel.removeAll();

		southPanel.setVisible(true);

		if (spacerWanted)
		{
			southPanel.add(new JSeparator());
			southPanel.add(Box.createVerticalStrut(5));
		}
		southPanel.add(buttonPanel);

		for (int i = 0; i < myActions.length; i++)
		{
			JButton b = new JButton(myActions[i]);
			// The button runs the Action itself first, then this listener forwards the same event.
			// Its action command is the Action's NAME, which is what isEventFiredByAction compares
			// against.
			b.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					//Pass the button event on to the listeners of this frame
					fireActionPerformed(e);
				}
			});
			if (!iconsWanted)
			{
				// The icon is cleared after construction, because JButton(Action) copies the
				// Action's icon.
				b.setIcon(null);
			}
			buttonPanel.add(b);
			buttonPanel.add(Box.createHorizontalStrut(5));
		}
	}

	public void addActionListener(ActionListener listener)
	{
		listeners.add(ActionListener.class, listener);
	}

	public void removeActionListener(ActionListener listener)
	{
		listeners.remove(ActionListener.class, listener);
	}

	private void fireActionPerformed(ActionEvent e)
	{
		// getListeners returns a snapshot, so a listener removed during dispatch still receives
		// this event.
		ActionListener[] actionListeners = listeners.getListeners(ActionListener.class);
		if (actionListeners.length == 0)
		{
			return;
		}
		for (int i = 0; i < actionListeners.length; i++)
		{
			actionListeners[i].actionPerformed(e);
		}
	}

	/**
	 * Returns not the true contentPane, but the Panel that has been added to the center of the true
	 * contentPane
	 */
	@Override
	public Container getContentPane()
	{
		// Subclasses adding components get this inner panel, so they cannot displace the south
		// button panel.
		return myContentPane;
	}

	/**
	 * Sets not the true contentPane, but the Panel that has been added to the center of the true
	 * contentPane
	 */
	@Override
	public void setContentPane(Container contentPane)
	{
		myContentPane = contentPane;
		super.getContentPane().add(myContentPane, BorderLayout.CENTER);
	}

	public static boolean isEventFiredByAction(ActionEvent e, Action a)
	{
		// The match is case-insensitive, so "ok" and "OK" both count as the OK action.
		return (e.getActionCommand().equalsIgnoreCase((String) a.getValue(Action.NAME)));
	}

	protected Action createStandardAction(String action, String description, Icon icon)
	{
		return new StandardAction(action, description, icon);
	}

	/**
	 * Renamed to setCenterMe. You can now use:
	 * DCSInternalFrame form = new ...();
	 * form.setCenterMe(false);
	 * form.showMe();
	 * @param center true if Form should be centered on parent component
	 */
	protected void setCentreMe(boolean center)
	{
		setCenterMe(center);
	}

	/**
	 * Determines whether buttons have icons or not
	 * Returns true if icons wanted false otherwise
	 * Default is true
	 */
	public boolean isIconsWanted()
	{
		return iconsWanted;
	}

	/**
	 * Determines whether buttons have icons or not and rebuilds the buttons
	 * @param iconsWanted true for icons, false for none; default is true
	 */
	public void setIconsWanted(boolean iconsWanted)
	{
		this.iconsWanted = iconsWanted;
		// This rebuilds the buttons from the stored actions. With none stored it only hides the
		// south panel.
		setActions(myActions, spacerWanted);
	}

	/**
	 * Given an action, find the buttons that will fire that action
	*/
	public JButton getButtonForAction(Action action)
	{
		Component [] buttonPanelComponents = buttonPanel.getComponents();
		for(int i = 0; i < buttonPanelComponents.length; i++)
		{
			if(buttonPanelComponents[i] instanceof JButton)
			{
				if(((JButton)buttonPanelComponents[i]).getAction() == action)
				{
					return (JButton)buttonPanelComponents[i];
				}
			}
		}
		return null;
	}
	
	//Standard Action Objects
	private class StandardAction extends AbstractAction
	{
		StandardAction(String action, String description, Icon icon)
		{
			super(action, icon);
			// The check runs after super(), which may only be the first statement. A null or empty
			// name still ends construction with the exception.
			if (action == null || action.length() == 0)
			{
				throw new IllegalArgumentException("Cannot construct StandardAction with null or zero length action");
			}
			putValue(SHORT_DESCRIPTION, description);
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{

		}
	}

	public void setDefaultButton(JButton defaultButton)
	{
		// Only one tracker may be registered; otherwise an older one would restore a stale button
		// on activation.
		if(defaultButtonTracker != null)
		{
			removeInternalFrameListener(defaultButtonTracker);
		}
		// Call this before the frame is first shown. internalFrameOpened fires once, and a tracker
		// added after that keeps b null, so each activation then clears the default button.
		defaultButtonTracker = new DefaultButtonTracker();
		addInternalFrameListener(defaultButtonTracker);
		getRootPane().setDefaultButton(defaultButton);
	}
	
	class DefaultButtonTracker implements InternalFrameListener
	{
		private JButton b = null;
		
		@Override
		public void internalFrameActivated(InternalFrameEvent e)
		{
			e.getInternalFrame().getRootPane().setDefaultButton(b);
		}

		@Override
		public void internalFrameClosed(InternalFrameEvent e)
		{
			
		}

		@Override
		public void internalFrameClosing(InternalFrameEvent e)
		{
			
		}

		@Override
		public void internalFrameDeactivated(InternalFrameEvent e)
		{
			
		}

		@Override
		public void internalFrameDeiconified(InternalFrameEvent e)
		{
			
		}

		@Override
		public void internalFrameIconified(InternalFrameEvent e)
		{
			
		}

		@Override
		public void internalFrameOpened(InternalFrameEvent e)
		{
			// The default button in place when the frame opens is remembered and restored each
			// time the frame is activated.
			b = e.getInternalFrame().getRootPane().getDefaultButton();
		}
		
	}
	
	public boolean isCenterMe()
	{
		return centerMe;
	}

	public void setCenterMe(boolean centerMe)
	{
		this.centerMe = centerMe;
	}

	protected boolean enforceLicensing()
	{
		return true;
	}
}
