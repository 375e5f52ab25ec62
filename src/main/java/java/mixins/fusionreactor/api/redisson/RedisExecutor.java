/*
 * Records which Redis server a Redisson command went to, on the matched Redisson executor classes.
 * Each getConnection gets the future from the matching $fr$getConnection and hands it, with a node
 * source, to $fr$processFuture. If the connection is already there and the source yields a
 * transaction, $fr$processFuture sets the address, data source and port on that transaction. The
 * same future is returned either way. $fr$processCompletableFuture does the same for a
 * CompletableFuture using the source field. Each Mapping pairs a Proxy$ type with a Redisson or
 * Netty class name.
 */
package java.mixins.fusionreactor.api.redisson;

import java.management.fusionreactor.ITransaction;
import java.mixins.fusionreactor.annotations.ClassMatcher;
import java.mixins.fusionreactor.annotations.Mapping;
import java.mixins.fusionreactor.annotations.MethodReplacer;
import java.mixins.fusionreactor.annotations.MixinMethod;
import java.mixins.fusionreactor.api.MixinUtils;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.concurrent.CompletableFuture;

@ClassMatcher(value = {"org/redisson/command/RedisExecutor", "org/redisson/command/CommandAsyncService"}, systemKey = "fr.mixin.redisson", interfaceType = RedisExecutor.IRedisExecutor.class)
public class RedisExecutor {
	// Read by $fr$processCompletableFuture and by the no-argument getConnection; the
	// three-argument getConnection passes its own parameter, which hides this field.
	protected Proxy$NodeSource source = null;
	
	@MixinMethod(mappings = {
			@Mapping(oldName = "java/mixins/fusionreactor/api/redisson/RedisExecutor$Proxy$RFuture", newName = "org/redisson/api/RFuture"),
			@Mapping(oldName = "java/mixins/fusionreactor/api/redisson/RedisExecutor$Proxy$RedisConnection", newName = "org/redisson/client/RedisConnection"),
			@Mapping(oldName = "java/mixins/fusionreactor/api/redisson/RedisExecutor$Proxy$NodeSource", newName = "org/redisson/connection/NodeSource"),
			@Mapping(oldName = "java/mixins/fusionreactor/api/redisson/RedisExecutor$Proxy$NettyChannel", newName = "io/netty/channel/Channel"),
	})
	private Object $fr$processFuture(Object future, Object source) {
		try {
			Proxy$RFuture<Proxy$RedisConnection> f = (Proxy$RFuture<Proxy$RedisConnection>) future;
			
			Proxy$RedisConnection connection = f.getNow();
			
			// A null connection, or a source that does not implement INodeSource, skips recording.
			if(connection != null && source instanceof NodeSource.INodeSource) {
				ITransaction transaction = ((NodeSource.INodeSource) source).$fr$getTransaction();
				
				if(transaction != null) {
					Proxy$NettyChannel channel = connection.getChannel();
					
					if(channel != null) {
						// Any address type other than InetSocketAddress throws here and is
						// swallowed by the catch below, so nothing is set.
						InetSocketAddress address = (InetSocketAddress) channel.remoteAddress();

						String host = $fr$getHost(address);
						
						transaction.setProperty("address", host);
						transaction.setInternalProperty("__txn_data_source", host);
						
						int port = $fr$getPort(address);
						
						// -1 means no usable port (null address, or isJava7() false), so no port
						// property is written.
						if (port != -1) {
							transaction.setProperty("port", port);
						}
					}
				}
			}
		} catch(Throwable t) {}
		
		// The incoming future is returned unchanged on every path, including after an exception.
		return future;
	}
	
	@MixinMethod(mappings = {
			@Mapping(oldName = "java/mixins/fusionreactor/api/redisson/RedisExecutor$Proxy$RedisConnection", newName = "org/redisson/client/RedisConnection"),
			@Mapping(oldName = "java/mixins/fusionreactor/api/redisson/RedisExecutor$Proxy$NodeSource", newName = "org/redisson/connection/NodeSource"),
			@Mapping(oldName = "java/mixins/fusionreactor/api/redisson/RedisExecutor$Proxy$NettyChannel", newName = "io/netty/channel/Channel"),
	})
	private void $fr$processCompletableFuture(Object future) {
		try {
			CompletableFuture<Proxy$RedisConnection> f = (CompletableFuture<Proxy$RedisConnection>) future;
			
			// getNow(null) returns null while the future is incomplete, so only an already
			// resolved connection is recorded.
			Proxy$RedisConnection connection = f.getNow(null);
			
			if(connection != null && source instanceof NodeSource.INodeSource) {
				ITransaction transaction = ((NodeSource.INodeSource) source).$fr$getTransaction();
				
				if(transaction != null) {
					Proxy$NettyChannel channel = connection.getChannel();
					
					if(channel != null) {
						InetSocketAddress address = (InetSocketAddress) channel.remoteAddress();

						String host = $fr$getHost(address);
						
						transaction.setProperty("address", host);
						transaction.setInternalProperty("__txn_data_source", host);
						
						int port = $fr$getPort(address);
						
						if (port != -1) {
							transaction.setProperty("port", port);
						}
					}
				}
			}
		} catch(Throwable t) {
			MixinUtils.debugLogError("error processing future", t);
		}
	}
	
	@MixinMethod
	public String $fr$getHost(InetSocketAddress address) {
		// A null address gives "unknown". When isJava7() is true, getHostString gives the host
		// name or literal without a reverse lookup. Otherwise toString is used, whose text also
		// carries the port.
		if(address == null) {
			return "unknown";
		} else if(MixinUtils.isJava7()) {
			return address.getHostString();
		} else {
			return address.toString();
		}
	}
	
	@MixinMethod
	public int $fr$getPort(InetSocketAddress address) {
		// A port is reported only when isJava7() is true and the address is non-null; every other
		// case yields -1.
		return (MixinUtils.isJava7()) ? (address != null) ? address.getPort() : -1 : -1;
	}
	
	// Gets the future from $fr$getConnection and returns it after $fr$processFuture has recorded
	// the server using the source field.
	@MethodReplacer(mappings = {
			@Mapping(oldName = "java/mixins/fusionreactor/api/redisson/RedisExecutor$Proxy$RFuture", newName = "org/redisson/api/RFuture"),
			@Mapping(oldName = "java/mixins/fusionreactor/api/redisson/RedisExecutor$Proxy$RedisConnection", newName = "org/redisson/client/RedisConnection"),
			@Mapping(oldName = "java/mixins/fusionreactor/api/redisson/RedisExecutor$Proxy$NodeSource", newName = "org/redisson/connection/NodeSource"),
	})
	protected Proxy$RFuture<Proxy$RedisConnection> getConnection() {
		Proxy$RFuture<Proxy$RedisConnection> future = $fr$getConnection();
		return (Proxy$RFuture) $fr$processFuture(future, source);
	}
	
	// Same as the no-argument form, but the node source comes from the parameter rather than the
	// field.
	@MethodReplacer(mappings = {
			@Mapping(oldName = "java/mixins/fusionreactor/api/redisson/RedisExecutor$Proxy$RFuture", newName = "org/redisson/api/RFuture"),
			@Mapping(oldName = "java/mixins/fusionreactor/api/redisson/RedisExecutor$Proxy$RedisConnection", newName = "org/redisson/client/RedisConnection"),
			@Mapping(oldName = "java/mixins/fusionreactor/api/redisson/RedisExecutor$Proxy$NodeSource", newName = "org/redisson/connection/NodeSource"),
			@Mapping(oldName = "java/mixins/fusionreactor/api/redisson/RedisExecutor$Proxy$RedisCommand", newName = "org/redisson/client/protocol/RedisCommand"),
	})
	protected Proxy$RFuture<Proxy$RedisConnection> getConnection(boolean readOnlyMode, Proxy$NodeSource source, Proxy$RedisCommand command) {
		Proxy$RFuture<Proxy$RedisConnection> future = $fr$getConnection(readOnlyMode, source, command);
		return (Proxy$RFuture) $fr$processFuture(future, source);
	}
	
	// Called by the two getConnection methods to obtain the connection future; the bodies shown
	// return null.
	protected Proxy$RFuture<Proxy$RedisConnection> $fr$getConnection() { return null; }
	protected Proxy$RFuture<Proxy$RedisConnection> $fr$getConnection(boolean readOnlyMode, Proxy$NodeSource source, Proxy$RedisCommand command) { return null; }
	
	// Each Proxy$ type declares only the members the methods above call, so those calls compile
	// against the Redisson and Netty classes named in the mappings.
	private static class Proxy$RedisClient {
		
	}
	
	private static class Proxy$RedisConnection {
		Proxy$RedisClient getRedisClient() { return null; }
		Proxy$NettyChannel getChannel() { return null; }
	}
	
	private static class Proxy$NodeSource {}
	private static class Proxy$RedisCommand {}
	
	private interface Proxy$NettyChannel {
		SocketAddress remoteAddress();
	}
	
	public interface Proxy$RFuture<T> {
		T getNow();
	}
	
	// Interface named in the ClassMatcher, through which other code calls
	// $fr$processCompletableFuture.
	public interface IRedisExecutor {
		void $fr$processCompletableFuture(Object future);
	}
	

}
