/*
 * A MenuItem subtype that adds nothing; the process tree labels it with dashes.
 */
package ie.galrirel.accounts.UI;

public class Separator extends MenuItem
{
}
