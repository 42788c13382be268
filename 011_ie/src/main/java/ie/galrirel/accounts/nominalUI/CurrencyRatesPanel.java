package ie.galrirel.accounts.nominalUI; public class CurrencyRatesPanel { /*SKELETON-h11acc*/ }
