package ie.galrirel.accounts.commonUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;

/**
 * Add methods to all components on a panel which fires a method on the Dirtyable 
 * interface if components on the panel are dirtied (e.g. text changed, List Item
 * values altered etc.
 */
public class DirtyChecker
{
  /**Debug logger. */
  private static final Logger logger = Logger.getLogger("DirtyChecker");
  
  
  /**
   * Must not be null, because contains is called for every component.
   */
  private Collection ignore;
  private Dirtyable dirtyable;
  
  /**
   * Listeners added to the components, each one simply fires the dirty method
   * of the Dirtyable.
   */
  private KeyAdapter keyAdapter = new KeyAdapter()
  {
    public void keyTyped(KeyEvent evt)
    {
	dirtyable.dirty();
    }
  };

  private ActionListener actionListener = new ActionListener()
  {
    public void actionPerformed(ActionEvent evt)
    {
	dirtyable.dirty();
    }
  };

  private MouseListener mouseAdapter = new MouseAdapter()
  {
    public void mouseClicked(MouseEvent evt)
    {
	dirtyable.dirty();
    }
  };

  private ItemListener itemListener = new ItemListener()
  {
    public void itemStateChanged(ItemEvent evt)
    {
	dirtyable.dirty();
    }
  };

  
  protected void finalize() throws Throwable
  {
    super.finalize();
    ignore = null;
    dirtyable = null;    
    keyAdapter = null;
    actionListener = null;
    mouseAdapter = null;
    itemListener = null;
  }
  
  
  /**
   * Constructor, the Dirtyable is the object that will have its dirty invoked
   * when a change is detected. Ignore is a collection of controls that will not
   * be added listeners to.
   */
  public DirtyChecker(Container dirtyable, Collection ignore)
  {
    this.ignore = ignore;
    // The container must implement Dirtyable, or this cast throws ClassCastException.
    this.dirtyable = (Dirtyable)dirtyable;
  }
  
  /**
   * This method adds listeners to any components capable of being dirtied on the
   * passed Container. This is recursed for every component that is not ignored,
   * it is recommended therefore that listeners are added as the last step of
   * loading the editor panel.
   */
  public void dirtyChecking(Container cont)
  {
    Component comps[] = cont.getComponents();
    
    for(int i = 0; i < comps.length; ++i)
    {
      
      // An ignored component is skipped together with all of its children, since recursion happens
      // only below non-ignored ones.
      if(!ignore.contains(comps[i]))
      {       
      logger.fine("adding dirty checker to " + comps[i]);
      // Every component that is not ignored gets the key listener, containers included.
      comps[i].addKeyListener(keyAdapter);
        
      if(comps[i] instanceof JCheckBox)
      {
        logger.fine("adding dirty checker to " + comps[i]);
	// Check boxes are flagged on a mouse click only, so setting one from code does not mark the
	// panel dirty.
	comps[i].addMouseListener(mouseAdapter);          
      }

      if(comps[i] instanceof JRadioButton)
      {
        logger.fine("adding dirty checker to " + comps[i]);
	JRadioButton radio = (JRadioButton)comps[i];
	radio.addActionListener(actionListener);
      }
      
      if(comps[i] instanceof JComboBox)
      {
        logger.fine("adding dirty checker to " + comps[i]);
	JComboBox box = (JComboBox)comps[i];
	// Item events also fire when the selection is set from code. That is why listeners should be
	// added after the panel is loaded.
	box.addItemListener(itemListener);
      }
      
      // Recurse
    dirtyChecking((Container)comps[i]);
      }
    }
  }
}
