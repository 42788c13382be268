package ie.galrirel.common.filteredBeanTableModel;

import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.map.LinkedMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class AbstractFilteredBeanTableModel implements FilteredBeanTableModel
	{
	protected BeanTableModel model;
	private String searchWord = "";
	protected Collection beanValues = new ArrayList();
	protected LinkedMap columnInfo;

	// Constructors

	/**
	 * Wraps the given BeanTableModel, taking its values and column info.
	 */
	public AbstractFilteredBeanTableModel(BeanTableModel atbtm)
		{
		model = atbtm;
		beanValues = model.getValues();
		columnInfo = model.getColumnInfo();
		}

	// Public Methods

	/**
	 * Cycles through the list to be filtered, and adds a placeholder entry
	 * to beanValues for each value.
	 */
	private void populateNewValueList()
		{
		for(Object loBean : model.getValues())
			beanValues.add(new String("PHIL"));
		}

	/**
	 * Sets the search string for the Filter. 
	 */
	public void setSearchWord(String asSearchWord)
		{
		// Must not be null, because valueMatchesFilter calls isEmpty on it.
		searchWord = asSearchWord;
		} 

	/**
	 * Returns true if the stringValue contains the text from the searchBox,
	 * case insensitive.
	 */
	protected boolean valueMatchesFilter(String stringValue)
		{
		// An empty search word matches every value.
		if(searchWord.isEmpty())
			{ 
			return true;
			} 
		
		// Both sides are upper-cased so matching ignores case; stringValue must be non-null here.
		String upperValue = stringValue.toUpperCase();
		String upperSearchWord = searchWord.toUpperCase();
		return upperValue.contains(upperSearchWord);
		}

	/**
	 * When the search process commences the iterator is sent through the 
	 * list of objects to be filtered referred to as beanValues.
	 */
	protected void filterCollectionValues()
		{
		Iterator iter = beanValues.iterator();
		while (iter.hasNext())
			{
			// Each call must advance the iterator with next() once, or hasNext stays true and the
			// loop never ends; remove() drops the current bean.
			filterCollectionObject(iter);
			}
		}

	/**
	 * This gets bound by the different filterers and has the correct
	 * code for filtering the type of object in the respective lists.
	 */
	protected abstract void filterCollectionObject(Iterator loBean);
	
	/**
	 * Sets the filtered collection as the values of the wrapped model.
	 */
	protected void generateBeanTableModel()
		{
		// Whatever filterCollectionObject left in beanValues becomes the model's values.
		model.setValues(beanValues);
		}
	}
