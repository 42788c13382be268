/*
 * Loads the company record once, when constructed, and returns that same object on every
 * getCompany call.
 */
package ie.torletec.util.basdaxml.manager;

import ie.galrirel.accounts.common.Company;

public class CompanyDetailsForXML
{
    private Company company;

    public CompanyDetailsForXML()
    {
        company = Company.loadCompany();
    }

    public Company getCompany()
    {
        return company;
    }
}
