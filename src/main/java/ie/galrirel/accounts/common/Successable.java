/*
 * Single callback that SuccessListener invokes on a "success" property change.
 */
package ie.galrirel.accounts.common;

public interface Successable
{
	public void success();
}
