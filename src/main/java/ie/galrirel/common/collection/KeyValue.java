/*
 * Pairs a key with a value, both returned as plain Objects.
 */
package ie.galrirel.common.collection;

public interface KeyValue {
	public Object getKey();
	public Object getValue();
}
