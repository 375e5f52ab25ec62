package java.management.fusionreactor;

/**
 * Stand-in for the host's transaction factory, which Management.getTransactionFactory() returns.
 */
public interface ITransactionFactory {
	ITransaction createSyntheticTransaction(String flavor, String subFlavor, long startTime, long endTime);
}
