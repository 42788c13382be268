package ie.galrirel.beans;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JPointBean;
import ie.galrirel.accounts.common.FullTextSearch;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TooManyListenersException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 *  An extendable object placed on a dataentry form to allow the search for 
 *  a BussinessObject - only use non abstract classes.
 */

public abstract class BeanSearch extends javax.swing.JPanel implements JPointBean
{
  /** Holds value of property BussinessObject. */
  private BusinessObject thisObject = null;
  
  /** Holds value of property FullTextSearch. */
  private FullTextSearch fulltxtsrch = null;
  
  /** Holds value of property handlefocus. */
  private boolean handlefocus = true;
  /**
   * The mode for selecting rows from the search
   */
  private int selectionMode;
  
  /**
   * Additional clauses applied to the searches
   */
  private Map additonalClauses = new HashMap();

  /** Result columns the search dialog hides. */
  private String[] removeColumns = null;

  /** Whether the search dialog opens at full size. */
  private boolean fullsize = false;

  /** Whether a new object is first offered to the vetoable change listeners. */
  private boolean vetoable = false;

  /** The objects chosen in the last search, when several may be chosen. */
  private List selectedItems = new ArrayList();

  /**
   * Creates new form BeanSearch
   */
  public BeanSearch()
  {
	// Passed to every search dialog this bean opens.
	selectionMode = ListSelectionModel.SINGLE_SELECTION;	
    initComponents(); 
    // Replaces the GridBagLayout set in initComponents; BeanSearchLayoutManager positions both
    // children itself.
    setLayout(new BeanSearchLayoutManager());
  }

  /** A search bean with the given component name. */
  public BeanSearch(String name)
  {
    this();
    setName(name);
  }

  public void setRemoveColumns(String[] removeColumns)
  {
    this.removeColumns = removeColumns;
  }

  public void setFullsize(boolean fullsize)
  {
    this.fullsize = fullsize;
  }

  /** With true, a vetoable change listener can refuse an object before it is taken. */
  public void setVetoable(boolean vetoable)
  {
    this.vetoable = vetoable;
  }

  /** Opens the search dialog on the text in the field. */
  public void showSearchDialog()
  {
    handlefocus = false;
    search(BeanSuppTxt.getText().trim(), true);
    handlefocus = true;
  }

  /** The object chosen (see JPointBean). */
  public Object getSelectedItem()
  {
    return getObject();
  }

  /** The objects chosen in the last search while they still hold the current object, else the
   *  current object alone. */
  public Collection getSelectedItems()
  {
    if (!selectedItems.isEmpty() && selectedItems.contains(getObject()))
      return new ArrayList(selectedItems);
    List items = new ArrayList();
    if (getObject() != null)
      items.add(getObject());
    return items;
  }
  public void setSelectionMode(int mode)
  {
  	selectionMode = mode;
  }
 
  public void updateUI()
  {
  	super.updateUI();
	// Re-applied on each look-and-feel change so the panel keeps the current combo box border.
	setBorder(UIManager.getBorder("ComboBox.border") );									 
  }

  private void initComponents()//GEN-BEGIN:initComponents
  {
    BeanSuppTxt = new JTextField();
    btnLookup = new SearchButton();

    setLayout(new java.awt.GridBagLayout());

    setMaximumSize(new java.awt.Dimension(1000, 24));
    setMinimumSize(new java.awt.Dimension(100, 24));
    setPreferredSize(new java.awt.Dimension(120, 24));
    BeanSuppTxt.setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(0, 0, 0, 0)));
    BeanSuppTxt.setMargin(null);
    BeanSuppTxt.setMaximumSize(new java.awt.Dimension(2147483647, 20));
    BeanSuppTxt.setMinimumSize(new java.awt.Dimension(100, 20));
    BeanSuppTxt.setName("BEANSUPP_TXT"); // NOI18N
    BeanSuppTxt.setPreferredSize(new java.awt.Dimension(100, 20));
    BeanSuppTxt.addFocusListener(new java.awt.event.FocusAdapter()
    {
      public void focusLost(java.awt.event.FocusEvent evt)
      {
        txtSearchFocusLost(evt);
      }
    });

    BeanSuppTxt.addKeyListener(new java.awt.event.KeyAdapter()
    {
      public void keyPressed(java.awt.event.KeyEvent evt)
      {
        txtSearchKeyPressed(evt);
      }
    });

    java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 0;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints1.ipadx = 1;
    gridBagConstraints1.weightx = 1.0;
    gridBagConstraints1.weighty = 1.0;
    add(BeanSuppTxt, gridBagConstraints1);

    // The icon must be on the classpath, or the icon cannot be built.
    btnLookup.setIcon(new ImageIcon(getClass().getResource("/ie/galrirel/icons/16x16/plain/find.png")));
    // Clicking the button does not take focus, so the text field's focus-lost search is not
    // triggered by the click.
    btnLookup.setFocusable(false);
    btnLookup.setMargin(new java.awt.Insets(0, 0, 0, 0));
    btnLookup.setMaximumSize(new java.awt.Dimension(17, 17));
    btnLookup.setMinimumSize(new java.awt.Dimension(17, 17));
    btnLookup.setName("BEANSUPP_BTN"); // NOI18N
    btnLookup.setPreferredSize(new java.awt.Dimension(17, 17));
    btnLookup.addActionListener(new java.awt.event.ActionListener()
    {
      public void actionPerformed(java.awt.event.ActionEvent evt)
      {
        btnLookupActionPerformed(evt);
      }
    });

    gridBagConstraints1 = new java.awt.GridBagConstraints();
    gridBagConstraints1.gridx = 1;
    gridBagConstraints1.gridy = 0;
    gridBagConstraints1.insets = new java.awt.Insets(1, 1, 1, 1);
    add(btnLookup, gridBagConstraints1);
  }//GEN-END:initComponents

  private void txtSearchFocusLost(java.awt.event.FocusEvent evt)
  {
    handleFocusLost();
  }

  private void btnLookupActionPerformed(java.awt.event.ActionEvent evt)
  {
    String text = BeanSuppTxt.getText().trim();
    // Stops focus loss to the dialog from running a second, single-match search.
    handlefocus = false;
	search(text, true);
    handlefocus = true;
  }

  private void txtSearchKeyPressed(java.awt.event.KeyEvent evt)
  { // For F3, F9 or Enter carry out the search without any further input.
    if( evt.getKeyCode() == evt.VK_F9 
	 || evt.getKeyCode() == evt.VK_F3 
	 || evt.getKeyCode() == evt.VK_ENTER)
    {
      String text = BeanSuppTxt.getText().trim();
      // Empty text clears the selection, firing a change, without opening the dialog.
      if( text.length() == 0 )
      {
        setObject((BusinessObject)null);
        evt.consume();
        return;
      }
      // The text is upper-cased and not forced, so the dialog opens only when the words give no
      // object.
      handleLoad();
      evt.consume();
    }
  }
  
  private class SearchButton extends JButton implements SwingConstants
  {
  }

  /** Used for registering action listeners */
  public synchronized void addActionListener(ActionListener x) throws TooManyListenersException
  {
    // Allows one listener; a second add throws until removeActionListener is called.
    if( AL != null )
    {
      throw new TooManyListenersException();
    }
    AL = x;
  }

  public synchronized void removeActionListener(ActionListener x)
  {
    // Clears whichever listener is registered, regardless of the argument.
    AL = null;
  }

  public synchronized void addFocusListener(java.awt.event.FocusListener x)
  {
  	super.addFocusListener(x);
	// BeanSuppTxt is null until initComponents runs, so earlier registrations reach only the
	// panel.
	if( BeanSuppTxt != null )
	  BeanSuppTxt.addFocusListener(x);
  }
  public synchronized void removeFocusListener(java.awt.event.FocusListener x)
  {
  	super.removeFocusListener(x);
	if( BeanSuppTxt != null )
	  BeanSuppTxt.removeFocusListener(x);
  }

  /** For internal use - fired when an action is performed */
  private void fireActionListenerActionPerformed(ActionEvent ae)
  {
    if( AL == null )
      return;
    AL.actionPerformed(ae);
  }

  private transient ActionListener AL = null;

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private JButton btnLookup;
  private JTextField BeanSuppTxt;
  // End of variables declaration//GEN-END:variables

  private void handleLoad()
  {
    String value = BeanSuppTxt.getText().trim().toUpperCase();
    search(value, false);						
  }
  private class Search extends ie.galrirel.common.SwingWorker
  {
  	private String value;
	private boolean forceShow;
  	public Search( String value, boolean forceShow )
	{  	
  		this.value = value;
		this.forceShow = forceShow;
	}
  
  	public Object construct()
	{
		search(value, forceShow);
		return null;
	}
  }

  /*
   * Commonized search method
   */
  private void search(String value, boolean forceshow)
  {
  	try
	{
	  // Focus-loss handling stays off while the dialog may be open; finally restores it even if
	  // the search throws.
	  handlefocus=false;
	  
	  DialogSearch scrsearch = new DialogSearch();
	  scrsearch.setSelectionMode(selectionMode);
	  scrsearch.setClauses(additonalClauses);
	  if (removeColumns != null)
	    scrsearch.setRemoveColumns(removeColumns);
	  scrsearch.setFullSize(fullsize);
	  
	  scrsearch.setSearchModel(fulltxtsrch);

	  scrsearch.setInitialSearchWords(value);

	  // Fetch bo using the raw value from the input field
	  BusinessObject BO = scrsearch.getBO();

	  // When the initial words already give an object and forceshow is false, the dialog is never
	  // shown.
	  if( BO == null || forceshow )
	  {
		
		scrsearch.showMe();

		// Fetch bo selected in the dialog
		BO = scrsearch.getBO();
	  } 

	  // Cancelling or choosing nothing leaves the current object and text untouched.
	  if(BO == null)
		return;
	  selectedItems = selectionMode == ListSelectionModel.SINGLE_SELECTION ? new ArrayList() : new ArrayList(scrsearch.getBOList());
	  setObject(BO);
	}
	finally
	{  	
	  handlefocus=true;
	}
  }
  
  
  public class Show implements Runnable
  {
  	private DialogSearch dlg;
  	private BusinessObject object;
	
	public Show( DialogSearch dlg, BusinessObject object)
	{
		this.dlg = dlg;
		this.object = object;
	}
	public void run()
	{
		dlg.showMe();
		object = dlg.getBO();
		if(object == null)
			return;
		setObject(object);
	}
  }

  public final void setObject(BusinessObject obj)
  {
    BusinessObject old = thisObject;
    // Compared by identity: the same instance neither refreshes the text nor fires an event.
    if( thisObject == obj )
      return;
    if( vetoable )
    {
      try
      {
        fireVetoableChange(getPropertyName(), old, obj);
      }
      catch (PropertyVetoException e)
      {
        // refused: the field keeps the current object
        BeanSuppTxt.setText(getDisplay(thisObject));
        return;
      }
    }
    if( obj == null )
      BeanSuppTxt.setText("");
    else
      BeanSuppTxt.setText(getDisplay(obj));
    // Stored before firing, so listeners reading getObject see the new value, and a listener that
    // throws leaves it stored.
    thisObject = obj;
    firePropertyChange(getPropertyName(), old, thisObject);
	if(thisObject != null)
	{
		// Only a non-null selection moves focus to the next component set via
		// setNextFocusableComponent.
		Component c = BeanSuppTxt.getNextFocusableComponent();
		if(c != null)
		{
			c.requestFocus();
		}		
	}
  }
  
  /* Sets the Object in the search field - no further actions are performed
   * 
   */
  public final void setObjectNF(BusinessObject obj)
  {
    // Same as setObject but fires no property change, so validators and listeners are not told.
    if( thisObject == obj )
      return;
    if( obj == null )
      BeanSuppTxt.setText("");
    else
      BeanSuppTxt.setText(getDisplay(obj));
    thisObject = obj;
	if(thisObject != null)
	{
		Component c = BeanSuppTxt.getNextFocusableComponent();
		if(c != null)
		{
			c.requestFocus();
		}		
	}
  }


  /** Getter for property BussinessObject.
   * @return Value of property BussinessObject.
   *
   */
  public final BusinessObject getObject()
  {
    return thisObject;
  }

  public void setEnabled(boolean b)
  {
  	super.setEnabled(b);
	BeanSuppTxt.setEnabled(b);
	btnLookup.setEnabled(b);
  }

  public void setEditable(boolean iValue)
  {
    BeanSuppTxt.setEditable(iValue);
    // Making the bean read-only also disables the lookup button while the panel stays enabled.
    btnLookup.setEnabled(iValue);
  }

  public boolean isEditable()
  {
    return BeanSuppTxt.isEditable();
  }

  public boolean isEnabled()
  {
  	// Reflects the text field, so setEnabled changes it and setEditable does not.
  	return BeanSuppTxt.isEnabled();
  }
  
  public void requestFocus()
  {
  	BeanSuppTxt.requestFocus();
  }

  /** Inherited methods are abstract, implementer must provide the following
   * abstract methods
   * <ol>
   * <li>display of the object</li>
   * <li>the property to fire</li>
   * </ol>
   */
  public abstract String getDisplay(BusinessObject obj);
  /**
   * The property name used for change events; listeners match on this string.
   */
  public abstract String getPropertyName();
  
  public void setNextFocusableComponent(Component x)
  {
  	BeanSuppTxt.setNextFocusableComponent(x);
  }
  
  private void handleFocusLost()
  {
    // Skipped while a search started here is running.
    if(!handlefocus)
      return;
    String txt = BeanSuppTxt.getText().trim();
    if( txt.length() == 0 )
    {
      // Empty text with no object needs no change event.
      if( thisObject == null )
        return;
      this.setObject((BusinessObject)null);
      return;
    }
    if( thisObject != null )
    {
      String objdesc = getDisplay(thisObject);
	  // Text still matching the current object needs no new search.
	  if( txt.equals(objdesc) )
		return;
    }
    // Subclasses set a search model only when connected to the database; without one nothing
    // matches.
    BusinessObject newobj = fulltxtsrch == null ? null : fulltxtsrch.singleSearch(txt,additonalClauses);
    // With no match the text is reset to the current object's display, which subclasses show as ""
    // for null.
    if( newobj != null )
    {
      setObject(newobj);
      return;
    }
    // invalid object was entered
    BeanSuppTxt.setText( getDisplay(thisObject) );
  }

  /** Setter for property FullTextSearch.
   * @param fts New value of property FullTextSearch.
   *
   */
  public void setFullTextSearch(FullTextSearch fts)
  {
    this.fulltxtsrch = fts;
  }

  /** Getter for property FullTextSearch.
   * @return Value of property FullTextSearch.
   *
   */
  public FullTextSearch getFullTextSearch()
  {
    return fulltxtsrch;
  }

  /** Setter for property clauses.
   * @param clauses New value of property clauses.
   *
   */
  public void setClauses(Map clauses)
  {
    this.additonalClauses = clauses;
  }

  /** Getter for property clauses.
   * @return Value of property clauses.
   *
   */
  public Map getClauses()
  {
    return additonalClauses;
  }


  private class BeanSearchLayoutManager implements LayoutManager
  {

    public void addLayoutComponent(String name, Component comp)
    {
    }
    
    public void removeLayoutComponent(Component comp)
    {
    }

    public Dimension preferredLayoutSize(Container parent)
    {
      BeanSearch cb = (BeanSearch)parent;
      // Relies on the sizes set in initComponents; without them getPreferredSize would ask this
      // manager again.
      return parent.getPreferredSize();
    }

    public Dimension minimumLayoutSize(Container parent)
    {
      BeanSearch cb = (BeanSearch)parent;
      // Same reliance on the minimum size set in initComponents.
      return parent.getMinimumSize();
    }

    public void layoutContainer(java.awt.Container parent)
    {
      BeanSearch cb = (BeanSearch)parent;
      int width = cb.getWidth();
      int height = cb.getHeight();

      // Size the JButton with the same height as the container
      java.awt.Insets insets = getInsets();
      // The button is square, as tall as the inner height: a 24 px panel with 1 px top and bottom
      // insets gives a 22x22 button at the right edge.
      int buttonSize = height - (insets.top + insets.bottom);
      // Do lower and right
      btnLookup.setBounds(width - (insets.right + buttonSize),
                          insets.top,
                          buttonSize, buttonSize);
      // Size the editable textfield taking into account the button size
      Rectangle cvb = rectangleForCurrentValue();

      // Must follow the button's setBounds, since the text field width is computed from the
      // button's width.
      BeanSuppTxt.setBounds(cvb);
    }
  }

  private java.awt.Rectangle rectangleForCurrentValue()
  {
    int width = getWidth();
    int height = getHeight();
    java.awt.Insets insets = getInsets();

    int buttonSize = height - (insets.top + insets.bottom);
    if(btnLookup != null)
    {
      // Once the button exists its actual width is used; before its first layout that width is 0.
      buttonSize = btnLookup.getWidth();
    }

    // Example: width 120, insets 1 each side, button 22 gives a text field at (1,1) sized 96x22.
    return new java.awt.Rectangle( insets.left, insets.top,
                                   width - (insets.left + insets.right+ buttonSize),
                                   height - (insets.top + insets.bottom) );
  }

}
