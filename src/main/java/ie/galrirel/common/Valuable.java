/*
 * Holds one untyped value that can be read and replaced.
 */
package ie.galrirel.common;

public interface Valuable {
  
  public Object getValue();
  public void setValue(Object value);
  
}
