package ie.galrirel.common;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * A simple JComboBox for selecting the words "Yes" & "No"
 * Use getSelectedShortString() to get the a "Y" or "N" string
 * to insert into the database.
 */

public class ComboYesNo extends JComboBox 
{
	/**
	 * Each is a distinct new String because the getters compare by reference. Only these exact
	 * instances are recognised, not another equal "Yes" or "No".
	 */
	public static final String YES = new String("Yes") ;
	public static final String NO = new String("No") ;
	public static final String BLANK = new String("") ;
	
	public ComboYesNo() 
	{
		this(true) ;	
	}

	public ComboYesNo(boolean allowBlank) 
	{
		setModel(buildModel(allowBlank)) ;
		// Index 0 is the blank entry when blanks are allowed, and "Yes" otherwise.
		setSelectedIndex(0) ;
		
		// Makes the box size on screen as wide as "Yes"
		setPrototypeDisplayValue("Yes");
	}

	private ComboBoxModel buildModel(boolean allowBlank) 
	{
		List items = new ArrayList() ;
		
		if( allowBlank )
			items.add(BLANK) ;
		
		items.add(YES) ;
		items.add(NO) ;
		
		return new DefaultComboBoxModel(items.toArray()) ;
	}
	

	public String getSelectedShortString() 
	{
		Object selectedItem = getSelectedItem();
		
		if (selectedItem == NO)
			return "N" ;
		
		if( selectedItem == YES )
			return "Y" ;
		
		// The blank entry, or any item that is not one of these constants, gives null.
		return null ;
	}
	
	public String getSelectedString()
	{
		Object selectedItem = getSelectedItem();
		
		if (selectedItem == NO)
			return "No" ;
		
		if( selectedItem == YES )
			return "Yes" ;
		
		return null ;
	}
	
	public Integer getSelectedInteger()
	{
		Object selectedItem = getSelectedItem();
		
		// "No" maps to 0 and "Yes" to 1. Anything else gives null.
		if (selectedItem == NO)
			return new Integer(0) ;
		
		if( selectedItem == YES )
			return new Integer(1) ;
		
		return null ;
	}

}
