package ie.galrirel.beans;

/**
 * A move of one result column in a search dialog: from its original position to a new one.
 */
public class ColumnOrderStruct
{
	private final int originalPosition;
	private final int newPosition;

	public ColumnOrderStruct(int originalPosition, int newPosition)
	{
		this.originalPosition = originalPosition;
		this.newPosition = newPosition;
	}

	public int getOriginalPosition()
	{
		return originalPosition;
	}

	public int getNewPosition()
	{
		return newPosition;
	}
}
