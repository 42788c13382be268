package ie.galrirel.properties;

/**
 * One workstation setting of ApplicationProperties: the key it is stored under in the
 * workstation's properties file, the name it is shown with, and its current value.
 *
 * @param <T> the type of the value, such as Depot or Prynter
 */
public class ApplicationProperty<T>
{
	private final String key;
	private final String name;
	private T value;

	public ApplicationProperty(String key, T value, String name)
	{
		this.key = key;
		this.value = value;
		this.name = name;
	}

	public String getKey()
	{
		return key;
	}

	public String getName()
	{
		return name;
	}

	public T getValue()
	{
		return value;
	}

	public void setValue(T value)
	{
		this.value = value;
	}

	@Override
	public String toString()
	{
		return name;
	}
}
