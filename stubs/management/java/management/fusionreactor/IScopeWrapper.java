package java.management.fusionreactor;

/**
 * Stand-in for the host's scope: close makes the context that was current before it current again.
 */
public interface IScopeWrapper {
	void close();
}
