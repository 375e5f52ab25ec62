/*
 * Starts a mock Redis server and one Redisson client shared by all tests, then checks that command
 * connections copy the server's address onto the transaction and that completing a future produces
 * one linked, closed callback transaction.
 */
package mixins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.management.fusionreactor.Management;
import java.management.fusionreactor.Transaction;
import java.mixins.fusionreactor.api.redisson.CompletableFutureWrapper.IFRCompletableFutureWrapper;
import java.mixins.fusionreactor.api.redisson.RedisExecutor.IRedisExecutor;
import java.util.concurrent.CompletableFuture;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.redisson.api.RedissonClient;
import org.redisson.misc.CompletableFutureWrapper;

import com.github.fppt.jedismock.RedisServer;

import host.Example;

/**
 * The connection tests run on every Redisson line (.ci/run runs them again on 3.15.6 and 3.9.1), the
 * callback tests from 3.16 on.
 */
public class RedissonTest {
	private static RedisServer server;
	private static RedissonClient redisson;

	@BeforeClass
	public static void start() throws IOException {
		server = RedisServer.newRedisServer().start();
		redisson = Example.redisson(server);
	}

	@AfterClass
	public static void stop() throws IOException {
		redisson.shutdown();
		server.stop();
	}

	private static Transaction request(long startTime) {
		// The description set here is what the callback's description is built from: "GET key"
		// gives "Callback: GET key".
		Transaction request = (Transaction) Management.getTransactionFactory().createSyntheticTransaction("Redis", "GET", startTime, 0);
		request.setDescription("GET key");
		return request;
	}

	/**
	 * A command without a transaction still gets its connection; with one, the connection's address and
	 * port end up on it.
	 */
	@Test
	public void connectionAddressOnTransaction() throws Exception {
		// Passes if connect returns without throwing; there is no transaction to inspect.
		Example.connect(redisson, null);
		Transaction request = request(0);
		Example.connect(redisson, request);
		assertEquals(server.getHost(), request.properties.get("address"));
		assertEquals(server.getBindPort(), request.properties.get("port"));
		assertEquals(server.getHost(), request.internalProperties.get("__txn_data_source"));
	}

	@Test
	public void connectionFuturePendingOrFailedRecordsNothing() throws Exception {
		Transaction request = request(0);
		IRedisExecutor executor = (IRedisExecutor) Example.connect(redisson, request);
		// Cleared after the real connection filled it, so any property seen later can only come
		// from the two futures below.
		request.properties.clear();
		CompletableFuture<Object> failed = new CompletableFuture<>();
		failed.completeExceptionally(new IOException("refused"));
		executor.$fr$processCompletableFuture(failed);
		// A future that never completes: the test would hang if processing waited on it, and it
		// must record nothing.
		executor.$fr$processCompletableFuture(new CompletableFuture<>());
		assertTrue(request.properties.isEmpty());
	}

	@Test
	public void callbackTransaction() {
		// Starting 1000 ms in the past puts the callback's start, request start plus 1, at 999 ms
		// ago, so its end can be checked against now minus 1000.
		Transaction request = request(System.currentTimeMillis() - 1000);
		Transaction callback = Example.callback(request, "context");
		assertEquals("Redis/Callback: GET key", callback.flavor + "/" + callback.subFlavor + ": " + request.description);
		assertEquals("Callback: GET key", callback.description);
		assertEquals("Ignore me.", callback.internalProperties.get("__txn_hc_ignore"));
		assertTrue(callback.closed);
		assertEquals(request.startTime + 1, callback.startTime);
		assertTrue(callback.endTime >= System.currentTimeMillis() - 1000);
		assertEquals("context", callback.context);
		// A fresh transaction has no context, so the context above can only come from the callback
		// argument.
		assertNull(request(0).context);
	}

	/**
	 * A request that starts later than now gets a callback that ends where it starts; registering twice
	 * makes one callback, and without a context none is made current.
	 */
	@Test
	public void callbackClampedAndMadeOnce() {
		// With a start at now plus 60000, the callback would begin after it completed; the
		// assertions below expect endTime to equal startTime.
		Transaction request = request(System.currentTimeMillis() + 60000);
		CompletableFuture<String> future = new CompletableFuture<>();
		IFRCompletableFutureWrapper wrapper = (IFRCompletableFutureWrapper) new CompletableFutureWrapper<>(future);
		wrapper.$fr$onComplete(request, null);
		wrapper.$fr$onComplete(request, null);
		future.complete("OK");
		assertEquals(1, request.links.size());
		Transaction callback = (Transaction) request.links.get(0);
		assertEquals(callback.startTime, callback.endTime);
		assertNull(callback.context);
	}
}
