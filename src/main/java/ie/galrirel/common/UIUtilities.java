/*
 * Static Swing helpers for sizing, titled panels and toolbar buttons. The max methods measure the
 * largest width or height in a component array, the fix methods pin one dimension by setting
 * preferred, minimum and maximum sizes, and the ToMax methods chain the two. Toolbar buttons are
 * built through initializeButton, which sizes them, sets their tooltip and registers them with one
 * shared mouse listener. When the pointer enters a registered component, its description or
 * tooltip text is wrapped as a status message and sent to each listener in a static list shared
 * across the application.
 */
package ie.galrirel.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.EventListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.event.EventListenerList;

public abstract class UIUtilities 
{
	
	/**
	 * Codes selecting which size maxWidth and maxHeight read; any other value is rejected with
	 * IllegalArgumentException.
	 */
	public static final int PREFERRED_SIZE = 0;
	public static final int MAXIMUM_SIZE = 1;
	public static final int MINIMUM_SIZE = 2;
	
	/**
	 * White with alpha 0, so painting with it leaves nothing visible.
	 */
	public static final Color TRANSPARENT = new Color(255, 255, 255, 0);
	
	public static final Border STANDARD_CONTENT_PANE_BORDER = BorderFactory.createEmptyBorder(5, 5, 5, 5);

    /**
     * Returns the largest height of the chosen size kind among non-null entries; an empty or
     * all-null array yields 0. For example, preferred heights 20, null and 30 give 30.
     */
    public static int maxHeight(JComponent[] comps, int dimType)
	{    
	    if (comps == null)
		{
	    	throw new IllegalArgumentException("Cannot calculate maxHeight on null array of components");
		}

	    if (!(dimType == UIUtilities.PREFERRED_SIZE
				|| dimType == UIUtilities.MAXIMUM_SIZE
				|| dimType == UIUtilities.MINIMUM_SIZE))
		{
	    	throw new IllegalArgumentException("Illegal argument supplied for dimension type.  Valid arguments are Utilities.PREFERRED_SIZE, Utilities.MINIMUM_SIZE and Utilities.MAXIMUM_SIZE");
		}

	    int size = 0;
	    for (int i=0; i < comps.length; i++)
		{
	    	if (comps[i] != null)
			{
	    		switch (dimType)
				{
	    			case UIUtilities.MAXIMUM_SIZE:
	    					size = Math.max(size, (comps[i].getMaximumSize()).height);
	    					break;
	    			case UIUtilities.MINIMUM_SIZE:
	    					size = Math.max(size, (comps[i].getMinimumSize()).height);
	    					break;
	    			case UIUtilities.PREFERRED_SIZE:
	    					size = Math.max(size, (comps[i].getPreferredSize()).height);
	    					break;    			
				}
			}
		}
	    return size;
	}
	
	/**
	 * Width counterpart of maxHeight, with the same null handling and the same 0 result for an
	 * empty array.
	 */
	public static int maxWidth(JComponent[] comps, int dimType)
	{    
	    if (comps == null)
		{
	    	throw new IllegalArgumentException("Cannot calculate maxWidth on null array of components");
		}

	    if (!(dimType == UIUtilities.PREFERRED_SIZE
				|| dimType == UIUtilities.MAXIMUM_SIZE
				|| dimType == UIUtilities.MINIMUM_SIZE))
		{
	    	throw new IllegalArgumentException("Illegal argument supplied for dimension type.  Valid arguments are Utilities.PREFERRED_SIZE, Utilities.MINIMUM_SIZE and Utilities.MAXIMUM_SIZE");
		}
	
	    int size = 0;
	    for (int i=0; i < comps.length; i++)
		{
	    	if (comps[i] != null)
			{
	    		switch (dimType)
				{
					case UIUtilities.MAXIMUM_SIZE:
							size = Math.max(size, (comps[i].getMaximumSize()).width);
							break;
					case UIUtilities.MINIMUM_SIZE:
							size = Math.max(size, (comps[i].getMinimumSize()).width);
							break;
					case UIUtilities.PREFERRED_SIZE:
							size = Math.max(size, (comps[i].getPreferredSize()).width);
							break;    			
				}
			}
		}
	    return size;
	}
	
	/**
	 * Pins each non-null component to the given height while keeping its current preferred,
	 * minimum and maximum widths; a null or empty array is ignored, but a negative height throws
	 * first.
	 */
	public static void fixHeight(JComponent[] comps, int height)
	{
		if (height < 0)
		{
			throw new IllegalArgumentException("Cannot fix components height to less than zero");
		}
		
		if ((comps == null) || (comps.length == 0))
		{
			return;
		}
		
		for (int i=0; i < comps.length; i++)
		{
			if (comps[i] != null)
			{
				// preferred size must be set too, otherwise the layout falls back to the component's own preferred size
				comps[i].setPreferredSize(new Dimension(comps[i].getPreferredSize().width, height));
				comps[i].setMinimumSize(new Dimension(comps[i].getMinimumSize().width, height));
				comps[i].setMaximumSize(new Dimension(comps[i].getMaximumSize().width, height));
			}
		}
	}
	
	/**
	 * Width counterpart of fixHeight; each component keeps its current heights.
	 */
	public static void fixWidth(JComponent[] comps, int width)
	{
		if (width < 0)
		{
			throw new IllegalArgumentException("Cannot fix components height to less than zero");
		}
		
		if ((comps == null) || (comps.length == 0))
		{
			return;
		}
		
		for (int i=0; i < comps.length; i++)
		{
			if (comps[i] != null)
			{
				// preferred size must be set too, otherwise the layout falls back to the component's own preferred size
				comps[i].setPreferredSize(new Dimension(width, comps[i].getPreferredSize().height));
				comps[i].setMinimumSize(new Dimension(width, comps[i].getMinimumSize().height));
				comps[i].setMaximumSize(new Dimension(width, comps[i].getMaximumSize().height));
			}
		}
	}
	
	public static void fixWidthToMax(JComponent[] comps)
	{
		fixWidthToMax(comps, PREFERRED_SIZE);
	}
	
	/**
	 * A null array throws here from maxWidth even though fixWidth alone would return quietly;
	 * components are widened or narrowed to the widest of the chosen size kind.
	 */
	public static void fixWidthToMax(JComponent[] comps, int sizeType)
	{
		fixWidth(comps, maxWidth(comps, sizeType));	
	}
	
	public static void fixHeightToMax(JComponent[] comps)
	{
		fixHeightToMax(comps, PREFERRED_SIZE);
	}
	
	/**
	 * Same as fixWidthToMax but for height; a null array also throws from maxHeight.
	 */
	public static void fixHeightToMax(JComponent[] comps, int sizeType)
	{
		fixHeight(comps, maxHeight(comps, sizeType));	
	}
	
	// inner spacing for titled panels
	// Top, Left, Bottom, Right
	private static final Border TITLED_DIALOG_PANEL_SPACER = BorderFactory.createEmptyBorder(0, 5, 5, 5);
	// standard/grounded/etched border
	private static final Border STANDARD_ETCHED_BORDER = BorderFactory.createEtchedBorder();
	
	public static JPanel createTitledPanel(String title)
	{
		return createTitledPanel(title, null);
	}
	
	/**
	 * An outer titled etched border wraps an inner spacer of 0 top and 5 on the other sides,
	 * keeping content off the frame; a null layout falls back to BorderLayout.
	 */
	public static JPanel createTitledPanel(String title, LayoutManager layout)
	{
		JPanel panel = new JPanel();

		panel.setBorder(BorderFactory.createCompoundBorder(
							BorderFactory.createTitledBorder(STANDARD_ETCHED_BORDER, title),
							TITLED_DIALOG_PANEL_SPACER));
		if (layout != null)
		{
			panel.setLayout(layout);	
		}
		else
		{
			panel.setLayout(new BorderLayout());
		}
		
		return panel;
	}
	
	/**
	 * Takes the icon, name and description from the action; with showText false the name is
	 * dropped and the button becomes a square icon button.
	 */
	public static JButton createToolbarButton(Action a, boolean showText)
	{
		JButton b = new JButton(a);
		
		initializeButton(b, showText, (Icon)a.getValue(Action.SMALL_ICON),
	    		(String)a.getValue(Action.NAME), (String)a.getValue(Action.SHORT_DESCRIPTION));
		
	    return b;
	}
	
	public static JButton createToolbarButton(String text, String shortDesc)
	{
		JButton b = new JButton();
		
		initializeButton(b, true, null, text, shortDesc);
	    
		return b;
	}
	
	public static JButton createToolbarButton(Icon iconImage, String shortDesc)
	{
		JButton b = new JButton();
		
		initializeButton(b, false, iconImage, null, shortDesc);
	    
		return b;
	}
	
	public static JButton createToolbarButton(Icon iconImage, String text, String shortDesc)
	{
		JButton b = new JButton();
		
		initializeButton(b, true, iconImage, text, shortDesc);
	    
		return b;
	}
	
	/**
	 * reverse sets the starting selected state before the button is sized.
	 */
	public static JToggleButton createToolbarToggleButton(Action a, boolean showText, boolean reverse)
	{
		JToggleButton b = new JToggleButton(a);
		
		b.setSelected(reverse);
		initializeButton(b, showText, (Icon)a.getValue(Action.SMALL_ICON),
	    		(String)a.getValue(Action.NAME), (String)a.getValue(Action.SHORT_DESCRIPTION));

	    return b;
	}	
	
	/**
	 * Text and margin are set before measuring, so the width fixed in the text branch is the
	 * preferred width for that text. fixHeight runs first and fixWidth keeps the preferred height
	 * it left. The result is a button 25 high and as wide as its label plus the 3-pixel side
	 * margins.
	 */
	private static void initializeButton(AbstractButton b, boolean showText, Icon iconImage, String text, String shortDesc)
	{
		b.setIcon(iconImage);
		if (!showText)
		{
			b.setText(null);
			
			b.setMargin(new Insets(0, 0, 0, 0));
			// fix button to 25x25 with no margins
			fixHeight(new JComponent[] {b}, TOOLBAR_BUTTON_HEIGHT);
			fixWidth(new JComponent[] {b}, TOOLBAR_BUTTON_WIDTH);
		}
		else
		{
			b.setText(text);
			
			b.setMargin(new Insets(0, 3, 0, 3));
			// fix button height, and let width naturalise to the space
			// required by the component
			fixHeight(new JComponent[] {b}, TOOLBAR_BUTTON_HEIGHT);
			fixWidth(new JComponent[] {b}, b.getPreferredSize().width);
		}

		// setToolTipText stores the ToolTipText client property, which the shared mouse listener
		// reads back as the status message.
		b.setToolTipText(shortDesc);
		
		// Not focusable, so clicking a toolbar button leaves keyboard focus where it was.
		b.setFocusable(false);

		// Records whether action text is hidden, matching showText.
		b.putClientProperty("hideActionText", new Boolean(!showText));
        
        registerComponent(b);
	}
	
	public static void registerComponent(JComponent comp)
	{
		comp.addMouseListener(COMPONENT_MOUSE_LISTENER);
    }
	
	/**
	 * The listener list is static, so a listener added anywhere receives messages from every
	 * registered component until it is removed.
	 */
	public static void addStatusEventListener(StatusEventListener listener)
	{
        COMPONENT_MOUSE_LISTENERS.add(StatusEventListener.class, listener);
    }
	
	public static void removeStatusEventListener(StatusEventListener listener)
	{
		COMPONENT_MOUSE_LISTENERS.remove(StatusEventListener.class, listener);
	}

	private static final EventListenerList COMPONENT_MOUSE_LISTENERS = new EventListenerList();
	
	private static final ComponentMouseListener COMPONENT_MOUSE_LISTENER = new ComponentMouseListener();
	private static class ComponentMouseListener extends MouseAdapter
	{
		ComponentMouseListener()
		{

        }

        /**
         * Builds the message first and returns without notifying anyone when there is none;
         * listeners are called from the last added to the first.
         */
        public void mouseEntered(MouseEvent e)
		{
            StatusMessage message = getMessage(e);
            
            if (message == null)
			{
				return;
			}
            
            EventListener[] listeners = COMPONENT_MOUSE_LISTENERS.getListeners(StatusEventListener.class);
            for (int i=listeners.length-1; i>=0; i--)
			{
				((StatusEventListener)listeners[i]).displayMessage(message);
			}
		 }

		 public void mouseExited(MouseEvent e)
		 {
		 }

        /**
         * Prefers a non-empty String under the ShortDescription client property, then under
         * ToolTipText. A source that is not a JComponent, or one with neither set, yields null and
         * so no message.
         */
        private StatusMessage getMessage(MouseEvent e)
		{
            Object source = e.getSource();
            if (!(e.getSource() instanceof JComponent))
			{
				return null;
			}
            
            JComponent sourceComponent = (JComponent)source;
            
            String message = "";
            
            // try short description (tool-tip) for action
            Object desc = sourceComponent.getClientProperty("ShortDescription");
            
            // action value is optional
            if ((desc != null) && (desc instanceof String) && (((String)desc).length() > 0))
			{
				message = (String)desc;
			}
            // then try client property tooltip
            else
			{
				desc = sourceComponent.getClientProperty("ToolTipText");
				if ((desc != null) && (desc instanceof String) && (((String)desc).length() > 0))
				{
					message = (String)desc;
				}
			}
            
            // neither option above set a mesage, return null
            if ((message == null) || (message.length() == 0))
			{
				return null;
			}
				
			return new DefaultMouseOverMessage(message);
        }
        
        // never reset
        private StatusMessage lastMessage;
        
        /**
         * Carries the entered component's text and the same fixed timeout for every instance; null
         * text is rejected at construction.
         */
        private class DefaultMouseOverMessage implements StatusMessage
		{
            private String text;
            
            private static final long STANDARD_MOUSEOVER_TIMEOUT = 5000;
            
            DefaultMouseOverMessage(String text)
			{
                if (text == null)
				{
					throw new IllegalArgumentException("Cannot create DefaultMouseOverMessage with null text");
				}
                
                this.text = text;
             }
            
            public String getText()
			{
				return text;
			}
            
            public long getTimeout()
			{
				return STANDARD_MOUSEOVER_TIMEOUT;
			}
         }
	}
    
    /**
     * Side of the square icon-only toolbar buttons, and the fixed height of text ones.
     */
    private static final int TOOLBAR_BUTTON_HEIGHT = 25;
	private static final int TOOLBAR_BUTTON_WIDTH = 25;
}
