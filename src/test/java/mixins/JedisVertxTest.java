/*
 * Checks that the woven accessors return the Jedis client's database and the backing map of a
 * Vert.x JsonObject and of its Mongo adapter, by casting the library objects to the added
 * interfaces.
 */
package mixins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.mixins.fusionreactor.api.jedis.JedisClient.IFRJedisClient;
import java.mixins.fusionreactor.api.vertx.BsonAdapter.IBsonObject;
import java.mixins.fusionreactor.api.vertx.FRVertxJsonObject.IJsonObject;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Test;

import io.vertx.core.json.JsonObject;
import io.vertx.ext.mongo.impl.JsonObjectBsonAdapter;
import redis.clients.jedis.BinaryClient;

public class JedisVertxTest {
	@Test
	public void jedis3IntDb() {
		BinaryClient client = new BinaryClient("localhost", 6379);
		client.setDb(3);
		assertEquals(3, ((IFRJedisClient) client).$fr$getDB());
	}

	/**
	 * Jedis 2.x declares db as a long: the int read fails, the long read answers, and so it does on the
	 * next call.
	 */
	@Test
	public void jedis2LongDb() throws Exception {
		// A null parent means only the bootstrap loader is asked first, so this jar's BinaryClient
		// loads instead of the test class path's; the cast below works only because the mixin
		// interface is itself on the boot class path.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {new File("target/lib/jedis-2.9.0.jar").toURI().toURL()}, null)) {
			Object client = loader.loadClass("redis.clients.jedis.BinaryClient").getConstructor(String.class, int.class).newInstance("localhost", 6379);
			client.getClass().getMethod("setDb", long.class).invoke(client, 5L);
			assertEquals(5, ((IFRJedisClient) client).$fr$getDB());
			client.getClass().getMethod("setDb", long.class).invoke(client, 6L);
			assertEquals(6, ((IFRJedisClient) client).$fr$getDB());
		}
	}

	@Test
	public void vertxJsonObjectMap() {
		JsonObject json = new JsonObject().put("name", "test");
		// assertSame, not assertEquals, because the accessor must return the object's own map
		// rather than a copy.
		assertSame(json.getMap(), ((IJsonObject) json).$fr$getMap());
	}

	@Test
	public void vertxMongoAdapterMap() {
		JsonObject json = new JsonObject().put("name", "test");
		assertSame(json.getMap(), ((IBsonObject) new JsonObjectBsonAdapter(json)).$fr$getMap());
	}
}
