/*
 * Exposes a field named db on the matched Jedis client class as a long through IFRJedisClient,
 * trying an int read first and a long read second. The counter keeps a failed read from being
 * retried on later calls. Once both reads have failed, every call returns -1 without trying
 * either.
 */
package java.mixins.fusionreactor.api.jedis;

import java.mixins.fusionreactor.annotations.ClassMatcher;
import java.mixins.fusionreactor.annotations.DynamicFieldGetter;
import java.mixins.fusionreactor.annotations.FieldMixin;
import java.mixins.fusionreactor.annotations.MixinMethod;
import java.mixins.fusionreactor.api.MixinUtils;

@ClassMatcher(value = "redis/clients/jedis/BinaryClient", systemKey = "fr.mixin.jedis", interfaceType = JedisClient.IFRJedisClient.class)
public class JedisClient {
	// Tracks which type of the db field to try next.  We keep guessing the type until we find the one that works
	@FieldMixin
	private int $fr$dbFieldType = 0;
	
	@DynamicFieldGetter("db")
	private int $fr$getDBInt() {
		return -1;
	}
	
	@DynamicFieldGetter("db")
	private long $fr$getDBLong() {
		return -1;
	}
	
	@MixinMethod
	public long $fr$getDB() {
		if($fr$dbFieldType == 0) {
			try {
				return $fr$getDBInt();
			} catch (Throwable t) {
				$fr$dbFieldType++;
				MixinUtils.debugLogError("db field is not an int", t);
			}
		}
		
		if($fr$dbFieldType == 1) {
			try {
				return $fr$getDBLong();
			} catch (Throwable t) {
				$fr$dbFieldType++;
				MixinUtils.debugLogError("db field is not a long", t);
			}
		}
		
		// Reached only when $fr$dbFieldType has reached 2.
		return -1;
	}
	
	public interface IFRJedisClient {
		long $fr$getDB();
	}
}
