package ie.galrirel.accounts.nominalUI; public class ifrmBatch { /*SKELETON-h11acc*/ }
