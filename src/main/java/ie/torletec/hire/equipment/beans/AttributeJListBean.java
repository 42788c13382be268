package ie.torletec.hire.equipment.beans;

/**
 * One attribute of an equipment type as listed in the editor: the attribute's id, its label with
 * its parent ("( Colour ) : Red") and its own key ("Red"). An empty bean, id 0, stands for no
 * choice. Beans sort by label.
 */
public class AttributeJListBean implements Comparable<AttributeJListBean>
{
	private int id;
	private String description = "";
	private String shortDescription = "";

	public AttributeJListBean()
	{
	}

	public AttributeJListBean(int id, String description, String shortDescription)
	{
		this.id = id;
		this.description = description;
		this.shortDescription = shortDescription;
	}

	public int getId()
	{
		return id;
	}

	public String getDescription()
	{
		return description;
	}

	public String getShortDescription()
	{
		return shortDescription;
	}

	public int compareTo(AttributeJListBean other)
	{
		String mine = description == null ? "" : description;
		String theirs = other.description == null ? "" : other.description;
		return mine.compareToIgnoreCase(theirs);
	}

	@Override
	public String toString()
	{
		return description;
	}
}
