/*
 * Lazily loads the company with a null key through Company.findbyPK. The private constructor fills
 * the static field, and later calls return that same object.
 */
package ie.galrirel.accounts.common;

public class CompanySingleton
{
    static private Company company = null;
    
    private CompanySingleton()
    {
        company = Company.findbyPK(null);
    }
    
    public static Company getCompany()
    {
        if (company == null)
        {
            new CompanySingleton();
        }
        
        return company;
    }
}
