package ie.torletec.filteredBeanTableModel;

import ie.galrirel.common.BeanTableModel;
import ie.galrirel.common.filteredBeanTableModel.AbstractFilteredBeanTableModel;
import ie.galrirel.common.filteredBeanTableModel.FilteredBeanTableModel;
import ie.galrirel.common.map.BeanMap;

import java.util.Iterator;

/**
 * Makes the filters for the bean table models of the customer site, project and job lists.
 * A filter keeps the rows where the text of any shown column contains the search word (ignoring
 * case) and puts the kept rows back into the model it was made for.
 */
public class FilteredBeanTableModelFactory
{
	private final BeanTableModel model;

	public FilteredBeanTableModelFactory(BeanTableModel model)
	{
		this.model = model;
	}

	/**
	 * Filter for a table of customer sites (or projects).
	 */
	public FilteredBeanTableModel createFilteredCustomerSiteBeanTableModel()
	{
		return new ColumnTextFilter(model);
	}

	/**
	 * Filter for a table of workshop jobs.
	 */
	public FilteredBeanTableModel createFilteredCustomerJobBeanTableModel()
	{
		return new ColumnTextFilter(model);
	}

	/**
	 * Keeps the beans whose shown column values contain the search word.
	 */
	private static class ColumnTextFilter extends AbstractFilteredBeanTableModel
	{
		ColumnTextFilter(BeanTableModel model)
		{
			super(model);
		}

		public BeanTableModel getFilteredBeanTableModel(String searchString)
		{
			String word = searchString == null ? "" : searchString.trim();
			if (word.length() == 0)
			{
				return model;
			}
			setSearchWord(word);
			filterCollectionValues();
			generateBeanTableModel();
			return model;
		}

		protected void filterCollectionObject(Iterator beans)
		{
			BeanMap bean = new BeanMap(beans.next());
			for (int i = 0; i < columnInfo.size(); i++)
			{
				Object value = bean.get(columnInfo.getValue(i));
				if (value != null && valueMatchesFilter(value.toString()))
				{
					return;
				}
			}
			beans.remove();
		}
	}
}
