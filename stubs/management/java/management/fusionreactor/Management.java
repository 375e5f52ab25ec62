package java.management.fusionreactor;

/**
 * Stand-in for the host's management API, the entry point that the mixins call.
 */
public class Management {
	/**
	 * The context current on each thread.
	 */
	static final ThreadLocal<Object> CONTEXT = new ThreadLocal<Object>();

	public static ITransactionFactory getTransactionFactory() {
		return Transaction::new;
	}

	public static ITraceAPIWrapper getTracesAPIWrapper() {
		return context -> {
			Object before = CONTEXT.get();
			CONTEXT.set(context);
			return () -> CONTEXT.set(before);
		};
	}
}
