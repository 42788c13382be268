package ie.galrirel.accounts.common;

import ie.galrirel.JData.BusinessObject;
import ie.galrirel.JData.EntityTable;
import ie.galrirel.JData.WrappedException;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * 
 * This class is a generic combo class for Business objects
 * It can render any class that implements the "BusinessObject"
 * The items come from the list if one is set, otherwise they are listed from the class's entity table
 * 
 * The rendered text is a space seperated list of the values of the columns in the column array [cols]
 */
public class OmniCombo<T> extends JComboBox {
	public OmniCombo()
	{ 
		super(); 
	}

	public void init(Class aCLass, String[] args, Comparator aComparator, boolean addNullOBJ)
	{
		if(aCLass == null || args == null)
			throw new RuntimeException("Please specify a Class and columns to render!");
		
		includeAll = addNullOBJ;
		clas = aCLass;
		cols = args;
		comparator = aComparator;
		init();
	}
	
	public void init(Class aCLass, String[] args, Comparator aComparator, boolean addNullOBJ, List aList)
	{
		if(aCLass == null || args == null)
			throw new RuntimeException("Please specify a Class and columns to render!");
		
		if(aList == null)
			throw new RuntimeException("List cannot be null");
		
		includeAll = addNullOBJ;
		clas = aCLass;
		cols = args;
		comparator = aComparator;
		list = aList;
		init();
	}
	
	/**
	 * As init, but leaves out the objects whose rendered columns are all empty (no description),
	 * and sorts with the given comparator.
	 */
	public void initExcludeNullDescr(Class aCLass, String[] args, Comparator aComparator, boolean addNullOBJ)
	{
		if(aCLass == null || args == null)
			throw new RuntimeException("Please specify a Class and columns to render!");

		includeAll = addNullOBJ;
		clas = aCLass;
		cols = args;
		comparator = aComparator;
		list = null;
		List described = new ArrayList();
		for (Object o : getList())
		{
			if (render(o).length() > 0)
				described.add(o);
		}
		list = described;
		init();
	}

	public void init() {
		super.setRenderer(new Renderer());
		List list = new ArrayList(getList());
		if(comparator != null)
			Collections.sort(list, comparator);
		if(includeAll)
			list.add(0, null);
		super.setModel(new DefaultComboBoxModel(list.toArray()));
	}
	
	public void setList(List aList){
		if(aList == null)
			throw new RuntimeException("List cannot be null");
		list = aList;
		init();
	}
	
	@SuppressWarnings("unchecked")
	public List getList()	
	{
		if(list == null)
			try
			{
				BusinessObject object = (BusinessObject) clas.newInstance();
				Method getET = object.getClass().getMethod("getET", (Class[]) null);
				EntityTable et= (EntityTable) getET.invoke(null, (Object[]) null);
				return et.listAll();
			}catch (InstantiationException exc){
				throw new WrappedException(exc);
			}catch (IllegalAccessException ill){
				throw new WrappedException(ill);
			}catch (NoSuchMethodException noM){
				throw new WrappedException(noM);
			}catch (InvocationTargetException inv){
				throw new WrappedException(inv);
			}
			
		return list;
	}
	
	/**
	 * An item that is not in the list is handed to handleIfElementNotInCombo first, which may add
	 * it to the list.
	 */
	@Override
	public void setSelectedItem(Object anObject)
	{
		if (anObject != null && !handlingMissingElement && indexOf(anObject) < 0)
		{
			handlingMissingElement = true;
			try
			{
				handleIfElementNotInCombo(anObject);
			}
			finally
			{
				handlingMissingElement = false;
			}
		}
		super.setSelectedItem(anObject);
	}

	private int indexOf(Object anObject)
	{
		for (int i = 0; i < getItemCount(); i++)
		{
			if (anObject.equals(getItemAt(i)))
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Called when an item to be selected is not in the list. Subclasses reload the list with it;
	 * by default nothing is done.
	 */
	public void handleIfElementNotInCombo(Object anObject)
	{
	}

	private boolean handlingMissingElement = false;

	@SuppressWarnings("unchecked")
	public T getSelectedItem()
	{
		return (T) super.getSelectedItem();
	}
	

	
	public Class getClas() {
		return clas;
	}

	public void setClas(Class aClas) {
		clas = aClas;
	}
	
	public void setCols(String[] aCols){
		cols = aCols;
	}
	
	public void setComparator(Comparator aComparator){
		comparator = aComparator;
	}
	
	public void setIncludeAll(boolean aIncAll){
		includeAll = aIncAll;
	}
	
	
	private String render(Object object)
	{
		StringBuffer buffer = new StringBuffer();
		
		for(int i = 0; i < cols.length; i++)
		{
			BusinessObject bo = (BusinessObject) object;
			Object o = bo.getRow().getColumnValue(cols[i]);
			if(o != null)
				buffer.append(o.toString().trim() + " ");
		}
		
		return buffer.toString().trim();
	}
		
	public void setNullText(String text){
		nullText = text;
	}
	
	public String getNullText(){
		return nullText;
	}
	
	protected Class clas;
	protected String[] cols;
	protected Comparator comparator;
	protected boolean includeAll = false;
	protected String nullText = "All";
	protected List list = null;
	
	public class Renderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list,
				  Object value,            // value to display
				  int index,               // cell index
				  boolean isSelected,      // is the cell selected
				  boolean cellHasFocus){   
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			
			if(value == null){
				setText(getNullText());
			}else if(value.getClass().isAssignableFrom(getClas())){
					setText(render(value));
			}
			
			return this;
		}
		
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		cols = null;
		clas = null;
		comparator = null;
		nullText = null;
		list = null;
		System.out.println("fin combo");
	}
}
