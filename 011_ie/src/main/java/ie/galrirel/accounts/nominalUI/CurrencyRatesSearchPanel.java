package ie.galrirel.accounts.nominalUI; public class CurrencyRatesSearchPanel { /*SKELETON-h11acc*/ }
