/*
 * Builds library objects so the agent weaves their classes as they load, sets values on them,
 * casts them to the woven $fr$ interfaces and prints what those answer; the Redisson part runs
 * against an in-process mock Redis server that is stopped, together with the client, even when a
 * step fails.
 */
package host;

import java.io.File;
import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.management.fusionreactor.ITransaction;
import java.management.fusionreactor.Management;
import java.management.fusionreactor.Transaction;
import java.mixins.fusionreactor.api.jedis.JedisClient;
import java.mixins.fusionreactor.api.lucee.LuceeFTPMixin;
import java.mixins.fusionreactor.api.lucee.LuceeLDAPMixin;
import java.mixins.fusionreactor.api.lucee.LuceeMailMixin;
import java.mixins.fusionreactor.api.lucee.Lucee_MailMixin;
import java.mixins.fusionreactor.api.play.*;
import java.mixins.fusionreactor.api.redisson.CompletableFutureWrapper.IFRCompletableFutureWrapper;
import java.mixins.fusionreactor.api.redisson.NodeSource.INodeSource;
import java.mixins.fusionreactor.api.redisson.RedisExecutor.IRedisExecutor;
import java.mixins.fusionreactor.api.vertx.BsonAdapter;
import java.mixins.fusionreactor.api.vertx.FRVertxJsonObject;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.UpstreamMessageEvent;
import org.jboss.netty.handler.codec.http.DefaultHttpRequest;
import org.jboss.netty.handler.codec.http.HttpMethod;
import org.jboss.netty.handler.codec.http.HttpVersion;
import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.client.codec.StringCodec;
import org.redisson.client.protocol.RedisCommands;
import org.redisson.command.CommandAsyncService;
import org.redisson.config.Config;
import org.redisson.connection.ConnectionManager;
import org.redisson.connection.NodeSource;

import com.github.fppt.jedismock.RedisServer;

import io.vertx.core.json.JsonObject;
import io.vertx.ext.mongo.impl.JsonObjectBsonAdapter;
import play.api.mvc.RequestHeader;
import play.core.Router;
import play.core.Router$Routes$$anon$1;
import play.core.Router$Routes$$anon$4;
import play.core.server.netty.PlayDefaultUpstreamHandler;
import play.mvc.Http;
import redis.clients.jedis.BinaryClient;
import scala.Some;
import scala.Tuple2;
import scala.collection.Seq;
import scala.collection.immutable.HashMap;
import scala.collection.immutable.Nil$;
import scala.util.Right;

/**
 * Plays the host's part (the host is served nowhere): it makes real library objects, whose classes the
 * agent weaves as they load, sets values on them as an application would, and prints what the host
 * reads through the $fr$ interfaces. Run it under the agent, with the mixins on the boot class path.
 */
public class Example {
	private static ClassLoader lucee;

	public static void main(String[] args) throws Exception {
		BinaryClient jedis = new BinaryClient("localhost", 6379);
		jedis.setDb(3);
		print("Jedis BinaryClient $fr$getDB()", ((JedisClient.IFRJedisClient) jedis).$fr$getDB());
		JsonObject json = new JsonObject().put("name", "example").put("size", 2);
		print("Vert.x JsonObject $fr$getMap()", ((FRVertxJsonObject.IJsonObject) json).$fr$getMap());
		print("Vert.x JsonObjectBsonAdapter $fr$getMap()", ((BsonAdapter.IBsonObject) new JsonObjectBsonAdapter(json)).$fr$getMap());

		show(tag("Ftp", "setAction", "putfile", "setUsername", "alice", "setServer", "ftp.example.org", "setPort", 2121d, "setDirectory", "/in",
				"setRemotefile", "report.txt", "setLocalfile", "/tmp/report.txt", "setItem", "old.txt", "setName", "listing", "setNew", "new.txt",
				"setPassive", true, "setTimeout", 45d, "setTransfermode", "binary", "setFailifexists", false, "setConnection", "ftp1", "setKey", "/keys/id_rsa"),
				LuceeFTPMixin.$fr$ILuceeFTPMixin.class);
		show(tag("Ldap", "setServer", "ldap.example.org", "setPort", 1389d, "setAttributes", "cn,mail", "setUsername", "cn=admin", "setAction", "modify",
				"setDn", "cn=bob,dc=example,dc=org", "setReferral", 2d, "setName", "people", "setSort", "cn,mail", "setScope", "subtree", "setRebind", true,
				"setReturnasbinary", "jpegPhoto", "setModifytype", "add", "setStart", "dc=example,dc=org"), LuceeLDAPMixin.$fr$ILuceeLDAPMixin.class);
		show(tag("Mail", "setCc", "carol@example.org", "setTo", "bob@example.org", "setBcc", "dave@example.org", "setServer", "smtp.example.org",
				"setPort", 2525d, "setFrom", "alice@example.org", "setSubject", "Report", "setUsername", "alice", "setPriority", "high",
				"setCharset", "UTF-8", "setMailerid", "ExampleMailer"), LuceeMailMixin.$fr$ILuceeMailMixin.class);
		show(tag("Pop", "setUsername", "alice", "setPort", 1110d, "setName", "messages", "setAction", "getall", "setServer", "pop.example.org",
				"setMessagenumber", "1,2", "setUid", "u1,u2", "setGenerateuniquefilenames", true, "setSecure", true, "setFolder", "INBOX",
				"setNewfolder", "Archive", "setRecurse", false, "setConnection", "pop1"), Lucee_MailMixin.$fr$ILucee_MailMixin.class);

		RedisServer server = RedisServer.newRedisServer().start();
		RedissonClient redisson = redisson(server);
		try {
			Transaction request = (Transaction) Management.getTransactionFactory().createSyntheticTransaction("Redis", "GET", System.currentTimeMillis(), 0);
			request.setDescription("GET example");
			connect(redisson, request);
			print("Redisson command transaction properties", request.properties);
			print("Redisson command transaction internal properties", request.internalProperties);
			Transaction callback = callback(request, "example context");
			print("Redisson callback transaction", callback.flavor + "/" + callback.subFlavor + ", \"" + callback.description + "\", " + callback.internalProperties
					+ ", closed " + callback.closed + ", " + (callback.startTime - request.startTime) + " ms after the request, context " + callback.context);
		} finally {
			redisson.shutdown();
			server.stop();
		}

		show(new DefaultHttpRequest(HttpVersion.HTTP_1_1, HttpMethod.POST, "/orders?id=7"), FusionReactorDefaultHttpRequestMixin.class);
		show(new UpstreamMessageEvent((Channel) Proxy.newProxyInstance(Example.class.getClassLoader(), new Class<?>[] {Channel.class}, (proxy, method, arguments) -> null), "payload", null), FusionReactorUpstreamMessageEventMixin.class);
		RequestHeader request = playRequest();
		show(request, FusionReactorPlayDefaultUpstreamHandler$$anon$1.class);
		HashMap<String, String> tags = new HashMap<String, String>().updated("ROUTE_CONTROLLER", "controllers.Orders");
		show(request.copy(7L, tags, "/orders", "/orders", "GET", "HTTP/1.1", null, null, "127.0.0.1", false), FusionReactorRequestHeader$$anon$4Mixin.class);
		show(new Http.Context(42L, request, null, new java.util.HashMap<>(), new java.util.HashMap<>(), new java.util.HashMap<>()), FusionReactorHttp$ContextMixin.class);
		Router.HandlerDef handler = handlerDef();
		show(handler, FusionReactorRouter$HandlerDefMixin.class);
		show(new Router$Routes$$anon$4(handler), FusionReactorRouter$Routes$$anon$4Mixin.class);
		show(new Router$Routes$$anon$1(handler), FusionReactorRouter$Routes$$anon$4Mixin.class);
		show(new Some<>("some value"), FusionReactorSomeMixin.class);
		show(new Right<>("right value"), FusionReactorRightMixin.class);
		show(new Tuple2<>("first", 2), FusionReactorTuple2Mixin.class);
		show(tags, FusionReactorHashMapMixin.class);
		print("  get(ROUTE_CONTROLLER)", ((FusionReactorHashMapMixin) tags).get("ROUTE_CONTROLLER"));
		print("  get(missing)", ((FusionReactorHashMapMixin) tags).get("missing"));
	}

	/**
	 * A Lucee tag of core.lco, with its setters called as a page calls them: name, value, name, value...
	 */
	public static Object tag(String name, Object... setters) throws Exception {
		if (lucee == null) {
			lucee = new URLClassLoader(new URL[] {new File("target/lib/core/core.lco").toURI().toURL()}, Example.class.getClassLoader());
		}
		Object tag = lucee.loadClass("lucee.runtime.tag." + name).newInstance();
		for (int i = 0; i < setters.length; i += 2) {
			for (Method method : tag.getClass().getMethods()) {
				// A setter must match the name, take one parameter and have a boxed parameter type
				// that accepts the value, so 2121d fits a double or Double setter; a pair with no
				// match is silently skipped, and every matching overload is invoked.
				if (method.getName().equals(setters[i]) && method.getParameterCount() == 1
						&& MethodType.methodType(method.getParameterTypes()[0]).wrap().returnType().isInstance(setters[i + 1])) {
					method.invoke(tag, setters[i + 1]);
				}
			}
		}
		return tag;
	}

	public static RedissonClient redisson(RedisServer server) {
		Config config = new Config();
		config.useSingleServer().setAddress("redis://" + server.getHost() + ":" + server.getBindPort());
		return Redisson.create(config);
	}

	/**
	 * Gets the connection for a command run with a source to which the host attached the transaction
	 * (none where it is null): RedisExecutor.getConnection() from Redisson 3.10 on, and
	 * CommandAsyncService.getConnection(boolean, NodeSource, RedisCommand) up to 3.9. From 3.16 on,
	 * getConnection() returns a CompletableFuture, which the host hands to the executor itself.
	 * Returns the executor.
	 */
	public static Object connect(RedissonClient redisson, ITransaction transaction) throws Exception {
		ConnectionManager manager = ((Redisson) redisson).getConnectionManager();
		NodeSource source = new NodeSource(manager.getEntry(0));
		((INodeSource) source).$fr$setTransaction(transaction);
		Class<?> type;
		try {
			type = Class.forName("org.redisson.command.RedisExecutor");
		} catch (ClassNotFoundException e) {
			type = CommandAsyncService.class;
		}
		Constructor<?> constructor = type.getConstructors()[0];
		Object executor = constructor.newInstance(arguments(constructor.getParameterTypes(), source, manager, RedisCommands.PING, StringCodec.INSTANCE));
		for (Method method : type.getDeclaredMethods()) {
			if (method.getName().equals("getConnection")) {
				method.setAccessible(true);
				Future<?> future = (Future<?>) method.invoke(executor, arguments(method.getParameterTypes(), source, RedisCommands.PING));
				future.get(10, TimeUnit.SECONDS);
				// The future has already been awaited for up to ten seconds, so a timeout throws
				// out of connect; only a getConnection returning CompletableFuture passes it on.
				if (method.getReturnType() == CompletableFuture.class) {
					((IRedisExecutor) executor).$fr$processCompletableFuture(future);
				}
			}
		}
		return executor;
	}

	/**
	 * For each parameter type: false for a boolean, else the first value of that type, or null.
	 */
	private static Object[] arguments(Class<?>[] types, Object... values) {
		Object[] arguments = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			// Example: for (NodeSource, boolean, RedisCommand) with the values (source, PING) this
			// gives {source, false, PING}; a type that none of the values fit gets null.
			arguments[i] = types[i] == boolean.class ? false : Arrays.stream(values).filter(types[i]::isInstance).findFirst().orElse(null);
		}
		return arguments;
	}

	/**
	 * Hands the request and the context to a Redisson CompletableFutureWrapper, as the host does,
	 * completes its future and returns the callback transaction that the request was linked to.
	 */
	public static Transaction callback(ITransaction request, Object context) {
		CompletableFuture<String> future = new CompletableFuture<>();
		((IFRCompletableFutureWrapper) new org.redisson.misc.CompletableFutureWrapper<>(future)).$fr$onComplete(request, context);
		future.complete("OK");
		// Only the first link is read, so $fr$onComplete must have linked the callback transaction
		// by the time complete() returns; with no link, get(0) throws.
		return (Transaction) ((Transaction) request).links.get(0);
	}

	/**
	 * The request header that Play 2.3's Netty handler builds for a request, with its first id.
	 */
	public static RequestHeader playRequest() throws Exception {
		Constructor<?> constructor = Class.forName("play.core.server.netty.PlayDefaultUpstreamHandler$$anon$1").getConstructors()[0];
		return (RequestHeader) constructor.newInstance(new PlayDefaultUpstreamHandler(null, null), null, null, null, null, null, null, null);
	}

	@SuppressWarnings("unchecked")
	public static Router.HandlerDef handlerDef() {
		return new Router.HandlerDef(Example.class.getClassLoader(), "router", "controllers.Orders", "show", (Seq<Class<?>>) (Object) Nil$.MODULE$, "GET", "", "/orders");
	}

	/**
	 * Prints what each method of the interface without parameters answers on the object.
	 */
	private static void show(Object object, Class<?> type) throws Exception {
		System.out.println(type.getSimpleName() + " on " + object.getClass().getName() + ":");
		for (Method method : type.getMethods()) {
			if (method.getParameterCount() == 0) {
				print("  " + method.getName() + "()", method.invoke(object));
			}
		}
	}

	private static void print(String name, Object value) {
		String text = Arrays.deepToString(new Object[] {value});
		// Wrapping the value in a one-element array lets deepToString print nested arrays and
		// null; the outer brackets are then cut off.
		System.out.println(name + " = " + text.substring(1, text.length() - 1));
	}
}
