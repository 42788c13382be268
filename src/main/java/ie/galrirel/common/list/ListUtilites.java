package ie.galrirel.common.list;

import java.util.ArrayList;
import java.util.List;

public class ListUtilites<T>
	{
	// Public Methods

	/**
	 * Will divide a list of type T into a list of lists of type T of a given
	 * size
	 */
	public List<List<T>>splitList(List<T> list, int dividedListSize)
		{
		List<List<T>> splittedList = new ArrayList<List<T>>();
		
		int itemsRemaining = list.size();
		int start = 0;
		// dividedListSize must be positive, because zero never reduces itemsRemaining. For
		// example, 7 items with size 3 give parts of 3, 3 and 1.
		while(itemsRemaining != 0)
			{
			int end;
			if(itemsRemaining >= dividedListSize)
				end = start + dividedListSize;
			else end = start + itemsRemaining;
			
			// Each part is a subList view of the input list.
			splittedList.add(list.subList(start, end));
			
			int sizeOfFinalList = end - start;
			itemsRemaining = itemsRemaining - sizeOfFinalList;
			start = start + sizeOfFinalList;		
			}
		
		return splittedList;
		}
	}
