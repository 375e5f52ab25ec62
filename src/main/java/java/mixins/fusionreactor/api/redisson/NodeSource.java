/*
 * Mixin that adds a transaction field, with a getter and a setter, to the matched class and
 * exposes them through INodeSource, so callers cast the library object to reach them.
 */
package java.mixins.fusionreactor.api.redisson;

import java.management.fusionreactor.ITransaction;
import java.mixins.fusionreactor.annotations.ClassMatcher;
import java.mixins.fusionreactor.annotations.FieldMixin;
import java.mixins.fusionreactor.annotations.MixinMethod;

/**
 * The host attaches the transaction of a command to the command's NodeSource. The RedisExecutor mixin
 * reads it there once the command has its connection.
 */
@ClassMatcher(value = "org/redisson/connection/NodeSource", systemKey = "fr.mixin.redisson", interfaceType = NodeSource.INodeSource.class)
public class NodeSource {
	@FieldMixin
	private ITransaction $fr$transaction;

	@MixinMethod
	public ITransaction $fr$getTransaction() {
		return $fr$transaction;
	}

	@MixinMethod
	public void $fr$setTransaction(ITransaction transaction) {
		this.$fr$transaction = transaction;
	}

	/**
	 * Callers cast the woven object to this interface, because the library class has no such
	 * methods at compile time.
	 */
	public interface INodeSource {
		ITransaction $fr$getTransaction();

		void $fr$setTransaction(ITransaction transaction);
	}
}
