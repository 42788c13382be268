/*
 * Shows name, address, county, post code and country fields, filled from a NameAndAddressable
 * either directly through setObject or by attachTo a component whose property changes carry such
 * objects. Events from that component go to targetPropertyChange: a NameAndAddressable value fills
 * the fields, a null value clears them, and any other value is ignored. Mouse events on the inner
 * fields are rebuilt with this panel as their source and sent to listeners registered through the
 * overridden addMouseListener, which keeps them in its own list. setUsingPostcodes shows or hides
 * county, post code and country together.
 */
package ie.galrirel.beans;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.VetoableChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;

/**
 *  A JPanel with fields to display name and address values
 * (Name, Address, County, PostCode and Country).
 */
public class beanNameAddress extends JPanel
{
  /**
   * The component most recently passed to attachTo; listeners added to earlier components stay
   * registered.
   */
  private JComponent attached = null;
  /**
   * Holds the mouse listeners registered through addMouseListener; myMouseAdapter reads them on
   * each event.
   */
  private EventListenerList myListeners = new EventListenerList();
  /**
   * One adapter instance shared by the name, address, post code and country fields; county does
   * not get it.
   */
  private MouseAdapter myAdapter = new myMouseAdapter();
  private boolean usingPostCodes = false;
  private JPanel jPanel1;
  private JPanel jPanel2;
  private JScrollPane jScrollPane1;
  private JTextArea txtAddress;
  private JTextField txtCountry;
  private JTextField txtCounty;
  private JTextField txtName;
  private JTextField txtPostCode;
  
  
  // ********************************************************************************
  // Constructor for initialising the components.
  // ********************************************************************************

  public beanNameAddress()
  {
    initComponents();
    
    //Listener so these fields pass requests for Editor.
    txtName.addMouseListener(myAdapter);
    txtAddress.addMouseListener(myAdapter);
    txtPostCode.addMouseListener(myAdapter);
    txtCountry.addMouseListener(myAdapter);
    
    try{
      // Post code fields are turned on here; the block below resizes the address area only when
      // that flag reads false.
      setUsingPostcodes(true);
    }catch (Exception e){}
    if(! getUsingPostcodes())
    {
      Dimension dimension = new Dimension();
      dimension.setSize(100,70);
      jScrollPane1.setPreferredSize(dimension);
      txtAddress.setSize(100,69);
    }
  }

  /**
   * County is not recoloured and keeps the background set in initComponents.
   */
  public void setColor(Color color)
  {
    txtName.setBackground(color);
    txtAddress.setBackground(color);
    txtPostCode.setBackground(color);
    txtCountry.setBackground(color);
  }

  private void initComponents()//GEN-BEGIN:initComponents
  {
    jPanel1 = new JPanel();
    txtName = new JTextField();
    txtPostCode = new JTextField();
    txtCountry = new JTextField();
    txtCounty = new JTextField();
    jScrollPane1 = new JScrollPane();
    txtAddress = new JTextArea();
    jPanel2 = new JPanel();

    // Fields sit in jPanel1 on a grid: name at row 0, address at row 1, county at row 2, country
    // and post code side by side at row 3.
    setPreferredSize(new Dimension(100, 120));
    setLayout(new GridBagLayout());

    jPanel1.setLayout(new GridBagLayout());

    txtName.setBackground(new Color(255, 255, 204));
    txtName.setFont(new Font("Dialog", 0, 11));
    txtName.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
    txtName.setMinimumSize(new Dimension(100, 20));
    txtName.setPreferredSize(new Dimension(100, 20));
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // Name spans both columns of row 3 below it.
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    gridBagConstraints.weightx = 1.0;
    jPanel1.add(txtName, gridBagConstraints);

    txtPostCode.setBackground(new Color(255, 255, 204));
    txtPostCode.setFont(new Font("Dialog", 0, 11));
    txtPostCode.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
    txtPostCode.setMinimumSize(new Dimension(100, 20));
    txtPostCode.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    // Column 1 puts the post code to the right of country, which is in column 0 of the same row.
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    jPanel1.add(txtPostCode, gridBagConstraints);

    txtCountry.setBackground(new Color(255, 255, 204));
    txtCountry.setFont(new Font("Dialog", 0, 11));
    txtCountry.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
    txtCountry.setMinimumSize(new Dimension(100, 20));
    txtCountry.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    jPanel1.add(txtCountry, gridBagConstraints);

    txtCounty.setBackground(new Color(255, 255, 204));
    txtCounty.setFont(new Font("Dialog", 0, 11));
    txtCounty.setMaximumSize(new Dimension(Integer.MAX_VALUE, 20));
    txtCounty.setMinimumSize(new Dimension(100, 20));
    txtCounty.setPreferredSize(new Dimension(100, 20));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    jPanel1.add(txtCounty, gridBagConstraints);

    jScrollPane1.setMinimumSize(new Dimension(100, 50));
    jScrollPane1.setPreferredSize(new Dimension(100, 50));
    txtAddress.setBackground(new Color(255, 255, 204));
    txtAddress.setFont(new Font("Dialog", 0, 11));
    // Line wrap plus four rows inside jScrollPane1 lets long addresses scroll vertically, since
    // horizontal width follows the panel.
    txtAddress.setLineWrap(true);
    txtAddress.setRows(4);
    txtAddress.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));
    txtAddress.setMinimumSize(new Dimension(100, 50));
    jScrollPane1.setViewportView(txtAddress);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    gridBagConstraints.weightx = 1.0;
    jPanel1.add(jScrollPane1, gridBagConstraints);

    // Empty filler at row 4; its weighty of 1.0 takes up extra height so the fields stay at the
    // top.
    jPanel2.setMinimumSize(new Dimension(1, 1));
    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.anchor = GridBagConstraints.NORTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    jPanel1.add(jPanel2, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    gridBagConstraints.anchor = GridBagConstraints.FIRST_LINE_START;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    add(jPanel1, gridBagConstraints);

  }

  public void setNameText(String name)
  {
    txtName.setText(name);
  }

  public String getNameText()
  {
    return  txtName.getText();
  }

  public void setAddress(String address)
  {
    txtAddress.setText(address);
    // Moving the caret to 0 scrolls a long address back to its first line.
    txtAddress.setCaretPosition(0);
  }

  public String getAddress()
  {
    return  txtAddress.getText();
  }



  /**
   * Only name and address are blanked; county, post code and country keep their text.
   */
  public final void clear()
  {
    setNameText("");
    setAddress("");
  }

  public final void setAddressVisible(boolean aFlag)
  {
    // Hides the text area only; jScrollPane1 stays in the layout.
    txtAddress.setVisible(aFlag);
  }

  public void setPostCode(String postcode)
  {
    txtPostCode.setText(postcode);
  }

  public String getPostCode()
  {
    return  txtPostCode.getText();
  }

  public final void setPostCodeVisible(boolean aFlag)
  {
    txtPostCode.setVisible(aFlag);
  }
  
  public void setCountry(String country)
  {
    txtCountry.setText(country);
  }

  public String getCountry()
  {
    return  txtCountry.getText();
  }

  public final void setCountryVisible(boolean aFlag)
  {
    txtCountry.setVisible(aFlag);
  }

  
  public void setCounty(String county)
  {
    txtCounty.setText(county);
  }

  public String getCounty()
  {
    return  txtCounty.getText();
  }

  public final void setCountyVisible(boolean aFlag)
  {
    txtCounty.setVisible(aFlag);
  }
  
  /** Set wether this control is using Postcodes or not.
   * @param aFlag - true = use the control with County, Postcode and Country fields
   */
  public void setUsingPostcodes(boolean aFlag)
  {
    usingPostCodes = aFlag;
    // All three optional fields follow the one flag, while the separate set*Visible methods can
    // change them one at a time.
    txtCounty.setVisible(aFlag);
    txtPostCode.setVisible(aFlag);
    txtCountry.setVisible(aFlag);
  }
  
  public boolean getUsingPostcodes()
  {
    return usingPostCodes;
  }

  public final void setObject(NameAndAddressable object)
  {
    // A null object clears only what clear() clears.
    if (object == null)
    {
      clear();
    }
    else
    {
      setNameText(object.getName());
      setAddress(object.getAddress());
      setCounty(object.getCounty());
      setPostCode(object.getPostCode());
      setCountry(object.getCountry());
    }
  }


  /**
   * Both a property listener and a vetoable listener send events to targetPropertyChange, so a
   * vetoable change fills the fields before it is applied, and the same value may arrive again
   * once the change is made.
   */
  public final void attachTo(JComponent x)
  {

    attached = x;
    x.addPropertyChangeListener(new PropertyChangeListener()
        {
          public void propertyChange(PropertyChangeEvent evt)
          {

            targetPropertyChange(evt);
          }
        });

    //Catch all before properties are changed
    x.addVetoableChangeListener(new VetoableChangeListener()
        {
          public void vetoableChange(final PropertyChangeEvent evt)
          {
            targetPropertyChange(evt);
          }
        });
  }



  /**
   * Bean-style setter for attachTo; each call adds a further pair of listeners.
   */
  public final void setAttached(JComponent attach)
  {

    attachTo(attach);
  }

  public final JComponent getAttached()
  {

    return  attached;
  }


  private void targetPropertyChange(PropertyChangeEvent evt)
  {

    Object o = evt.getNewValue();
    // The "ancestor" check comes before the null test so those events, whose new value can be
    // null, do not clear the fields.
    String evtname = evt.getPropertyName();

    //NO NEWVALUE for ancestor
    if(evtname.equals("ancestor"))
      return;
    if (o == null)
    {

      clear();
      return;
    }

    // Values of any other type are ignored; a "font" change, for example, leaves the fields as
    // they are.
    if (NameAndAddressable.class.isAssignableFrom(o.getClass()))
    {

      NameAndAddressable na = (NameAndAddressable)o;
      setObject(na);
    }
  }

  /**
   * Applies only to name and address; the other fields and the panel itself keep their focus
   * settings.
   */
  public void setFocusable(boolean focus)
  {

    txtName.setFocusable(focus);
    txtAddress.setFocusable(focus);
  }



  public void addMouseListener(MouseListener listener)
  {

    // Not passed to the superclass, so the listener is reached through myMouseAdapter's
    // forwarding.
    myListeners.add(MouseListener.class, listener);
  }

  /** Forwards mouse events from the inner fields to the listeners registered
   * on this panel, with this panel as the event source.
   */
  private class myMouseAdapter
      extends MouseAdapter
  {

    /**
     * A new MouseEvent is built for each listener with this panel as the source; id, time,
     * modifiers, click count and popup flag are copied, and x and y stay relative to the inner
     * field that got the click.
     */
    public void mouseClicked(MouseEvent e)
    {

      MouseListener[] aListener = myListeners.getListeners(MouseListener.class);
      int i;
      for(i = 0; i < aListener.length; i++)
        aListener[i].mouseClicked(new MouseEvent(beanNameAddress.this, e.getID(), e.getWhen(), e.getModifiers(), e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger()));
    }

    /**
     * Forwarded the same way as mouseClicked, once per registered listener.
     */
    public void mouseEntered(MouseEvent e)
    {

      MouseListener[] aListener = myListeners.getListeners(MouseListener.class);
      int i;
      for(i = 0; i < aListener.length; i++)
        aListener[i].mouseEntered(new MouseEvent(beanNameAddress.this, e.getID(), e.getWhen(), e.getModifiers(), e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger()));
    }

    /**
     * Forwarded the same way as mouseClicked, with coordinates left untranslated.
     */
    public void mouseExited(MouseEvent e)
    {

      MouseListener[] aListener = myListeners.getListeners(MouseListener.class);
      int i;
      for(i = 0; i < aListener.length; i++)
        aListener[i].mouseExited(new MouseEvent(beanNameAddress.this, e.getID(), e.getWhen(), e.getModifiers(), e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger()));
    }

    /**
     * Forwarded the same way as mouseClicked, so the popup flag from the field is kept.
     */
    public void mousePressed(MouseEvent e)
    {

      MouseListener[] aListener = myListeners.getListeners(MouseListener.class);
      int i;
      for(i = 0; i < aListener.length; i++)
        aListener[i].mousePressed(new MouseEvent(beanNameAddress.this, e.getID(), e.getWhen(), e.getModifiers(), e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger()));
    }

    /**
     * Forwarded the same way as mouseClicked, once per registered listener.
     */
    public void mouseReleased(MouseEvent e)
    {

      MouseListener[] aListener = myListeners.getListeners(MouseListener.class);
      int i;
      for(i = 0; i < aListener.length; i++)
        aListener[i].mouseReleased(new MouseEvent(beanNameAddress.this, e.getID(), e.getWhen(), e.getModifiers(), e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger()));
    }
  }
}
