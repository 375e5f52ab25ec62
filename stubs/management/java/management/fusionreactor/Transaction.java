/*
 * Keeps every call in public fields for reading back, along with the context current on the
 * creating thread.
 */
package java.management.fusionreactor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host's transaction: it keeps what is set on it, and the context that was current
 * on the thread that made it.
 */
public class Transaction implements ITransaction {
	public final String flavor;
	public final String subFlavor;
	public final long startTime;
	public final long endTime;
	public final Object context = Management.CONTEXT.get();
	public final Map<String, Object> properties = new HashMap<String, Object>();
	public final Map<String, String> internalProperties = new HashMap<String, String>();
	public final List<ITransaction> links = new ArrayList<ITransaction>();
	public String description;
	public boolean closed;

	public Transaction(String flavor, String subFlavor, long startTime, long endTime) {
		this.flavor = flavor;
		this.subFlavor = subFlavor;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public void setInternalProperty(String name, String value) {
		internalProperties.put(name, value);
	}

	public void link(ITransaction transaction) {
		links.add(transaction);
	}

	public void close() {
		closed = true;
	}
}
