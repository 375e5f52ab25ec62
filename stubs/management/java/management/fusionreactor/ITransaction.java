package java.management.fusionreactor;

/**
 * Stand-in for the host's transaction (the host is served nowhere): the members that the mixins call.
 */
public interface ITransaction {
	long getStartTime();

	String getDescription();

	void setDescription(String description);

	void setProperty(String name, Object value);

	void setInternalProperty(String name, String value);

	void link(ITransaction transaction);

	void close();
}
