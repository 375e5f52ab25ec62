package java.management.fusionreactor;

/**
 * Stand-in for the host's tracing API: makes a context current on this thread.
 */
public interface ITraceAPIWrapper {
	IScopeWrapper makeContextCurrent(Object context);
}
