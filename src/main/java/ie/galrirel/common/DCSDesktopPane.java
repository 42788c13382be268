package ie.galrirel.common;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/** The object that manages the internal windows within the Stocknet Desktop
 * (i.e. The main menu window)
 * The windows menu is also handled.
 */

public class DCSDesktopPane extends JDesktopPane
{

	public DCSDesktopPane()
	{
		// No background image is set.
		this(null);
	}

	private JLabel backgroundLabel = new JLabel();
	ImageIcon image;

	JMenu windowMenu = new JMenu("Window");

	JMenuItem cascadeMenuItem = new JMenuItem("Cascade", new ImageIcon(
			DCSDesktopPane.class.getResource("Images/cascade.gif")));

	JMenuItem tileVMenuItem = new JMenuItem("Tile Horizontally", new ImageIcon(
			DCSDesktopPane.class.getResource("Images/splitHorizontal.gif")));

	JMenuItem tileHMenuItem = new JMenuItem("Tile Vertically", new ImageIcon(
			DCSDesktopPane.class.getResource("Images/splitVertical.gif")));

	
	JMenuItem maximiseMenuItem = new JMenuItem("Maximize All Windows", new ImageIcon(
			DCSDesktopPane.class.getResource("Images/maximizeAllSmall.gif")));

	JMenuItem minimizeMenuItem = new JMenuItem("Minimize All Windows", new ImageIcon(
			DCSDesktopPane.class.getResource("Images/minimizeAllSmall.gif")));
	
	
	/**
	 * Constructor that takes a String object of the path to the used background
	 * image. eg. "Images/DesktopPane.jpg"
	 * 
	 * @param imagePath
	 *            the String object of the path to the used background image.
	 */
	public DCSDesktopPane(String imagePath)
	{
		super();
		if (imagePath != null )
		{
			// The label is placed on FRAME_CONTENT_LAYER, which is below the default layer used by
			// internal frames, so windows stay above the background. Because it is a JLabel it is
			// not counted by getAllFrames.
			ImageIcon bgr = new ImageIcon(DCSDesktopPane.class.getResource(imagePath));
			backgroundLabel.setIcon(bgr);
			// Put the label on the frame
			add(backgroundLabel, JLayeredPane.FRAME_CONTENT_LAYER);
		}
		// Field initialisers have already run at this point, so windowMenu exists. Only these two
		// actions are added to it.
		windowMenu.add(new MinimizeAllAction());
		windowMenu.add(new MaximizeAllAction());
	}

	/**
	 * Get the currently selected frame within this desktop pane
	 * 
	 * @return the selected frame or null if there are no prescent windows.
	 */
	public JInternalFrame getSelectedFrame()
	{
		// Only frames returned by this class's getAllFrames are checked, so an iconified frame is
		// never returned.
		JInternalFrame[] jInternalFrames = getAllFrames();
		for (int i = 0; i < jInternalFrames.length; i++)
			if (jInternalFrames[i].isSelected())
				return jInternalFrames[i];
		return null;
	}
	/**
	 * Return all frames currently on this internal desktop.
	 * @return all frames within a JInternalFrame[] array.
	 */
	public JInternalFrame[] getAllFrames()
	{
		Vector vResults = new Vector(10);
		// Scans direct children only. Swing replaces an iconified frame in the pane with its
		// desktop icon, so such a frame is not listed here; getAllDesktopIcons finds those.
		int count = getComponentCount();

		for (int i = 0; i < count; i++)
		{
			Object next = getComponent(i);
			if (next instanceof JInternalFrame)
				vResults.addElement(next);
		}
		JInternalFrame[] results = new JInternalFrame[vResults.size()];
		vResults.copyInto(results);
		return results;
	}

	 public JInternalFrame.JDesktopIcon [] getAllDesktopIcons()
	 {
	 Vector vResults = new Vector(10);
	 Component currentItem;
	 int count = getComponentCount();

	 for (int i = 0; i < count; i++)
	 {
	 currentItem = getComponent(i);
	 if (currentItem instanceof JInternalFrame.JDesktopIcon)
	 vResults.addElement(currentItem);
	 }

	 JInternalFrame.JDesktopIcon [] results = new JInternalFrame.JDesktopIcon [vResults.size()];
	 vResults.copyInto(results);
	 return results;
	 }

	public JMenu getWindowMenu()
	{
		return windowMenu;
	}

	private class MinimizeAllAction extends AbstractAction
	{
		MinimizeAllAction() 
		{
	         super.putValue(Action.NAME, "Minimize All");
	         super.putValue(Action.SMALL_ICON, minimizeMenuItem.getIcon());
	         super.putValue(Action.SHORT_DESCRIPTION, 
	                 "Minimize all currently open windows");
	      }
		  public void actionPerformed(ActionEvent e) 
		  {
			  JInternalFrame [] frames = getAllFrames();
			  for (int i = 0; i < frames.length; i++) 
			  {
			     try 
			     {
			        // A vetoed change beeps and the loop goes on with the remaining frames.
			        frames[i].setIcon(true);
			     } 
			     catch (PropertyVetoException exc) 
			     {
			        Toolkit.getDefaultToolkit().beep();
			     }
			   }
		   }
		 
	}

	private class MaximizeAllAction extends AbstractAction
	{
		MaximizeAllAction() 
		{
	         super.putValue(Action.NAME, "Maximize All");
	         super.putValue(Action.SMALL_ICON, maximiseMenuItem.getIcon());
	         super.putValue(Action.SHORT_DESCRIPTION, 
	                 "Maximize all currently open windows");
	      }
		  public void actionPerformed(ActionEvent e) 
		  {
			  // Works from the desktop icons because iconified frames are no longer children of
			  // the pane. setIcon(false) restores each frame from its icon.
			  JInternalFrame.JDesktopIcon [] icons = getAllDesktopIcons();
			  for (int i = 0; i < icons.length; i++) 
			  {
				 try 
				 {
				    icons[i].getInternalFrame().setIcon(false);
				 } 
				 catch (PropertyVetoException exc) 
				 {
				    Toolkit.getDefaultToolkit().beep();
				 }
			  }
		   }	 
	}
}
