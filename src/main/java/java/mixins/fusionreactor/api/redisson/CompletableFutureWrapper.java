/*
 * Attaches a completion callback to a Redisson future so that, when it finishes, a synthetic
 * Redis/Callback transaction is created and linked to the transaction that issued the call.
 * $fr$onComplete must run first: it stores the transaction and parent trace context in the two
 * added fields and registers $fr$completionMethod. $fr$completionMethod reads those fields, makes
 * the parent context current around the synthetic transaction, then clears both fields. Failures
 * at either step are only logged.
 */
package java.mixins.fusionreactor.api.redisson;

import java.management.fusionreactor.IScopeWrapper;
import java.management.fusionreactor.ITraceAPIWrapper;
import java.management.fusionreactor.ITransaction;
import java.management.fusionreactor.Management;
import java.mixins.fusionreactor.annotations.ClassMatcher;
import java.mixins.fusionreactor.annotations.FieldMixin;
import java.mixins.fusionreactor.annotations.MixinMethod;
import java.mixins.fusionreactor.api.MixinUtils;
import java.util.function.BiConsumer;

@ClassMatcher(value = "org/redisson/misc/CompletableFutureWrapper", systemKey = "fr.mixin.redisson", interfaceType = CompletableFutureWrapper.IFRCompletableFutureWrapper.class)
public class CompletableFutureWrapper<V> {
	@FieldMixin
	public Object $fr$transaction;
	
	@FieldMixin
	public Object $fr$parentContext;
	
	public void onComplete(BiConsumer<? super V, ? super Throwable> action) {}

	@MixinMethod
	public void $fr$onComplete(ITransaction transaction, Object parentContext) {
		try {
			this.$fr$transaction = transaction;
			this.$fr$parentContext = parentContext;
			
			onComplete(this::$fr$completionMethod);
		} catch(Throwable t) {
			MixinUtils.debugLogError("error setting completion method", t);
		}
	}
	
	@MixinMethod
	public void $fr$completionMethod(V result, Throwable error) {
		try {
			if ($fr$transaction instanceof ITransaction) {
				ITransaction request = (ITransaction) $fr$transaction;
				
				// The callback starts one millisecond after the request's start; e.g. start 1000
				// gives 1001, and if the clock now reads 1000 the end is raised to 1001 so the
				// span never has negative length.
				long startTime = request.getStartTime() + 1;
				long endTime = System.currentTimeMillis();

				if (endTime < startTime) {
					endTime = startTime;
				}

				IScopeWrapper scope = null;
				
				if ($fr$parentContext != null) {
					ITraceAPIWrapper tracesAPIWrapper = Management.getTracesAPIWrapper();
					
					if (tracesAPIWrapper != null) {
						scope = tracesAPIWrapper.makeContextCurrent($fr$parentContext);
					}
				}
				
				try {
					ITransaction callback = Management.getTransactionFactory().createSyntheticTransaction("Redis", "Callback", startTime, endTime);
						
					request.link(callback);
					callback.setDescription("Callback: " + request.getDescription());
					callback.setInternalProperty("__txn_hc_ignore", "Ignore me.");
					callback.close();
				} finally {
					if (scope != null) {
						scope.close();
					}
					
					// Clearing in finally means a later completion finds no ITransaction and does
					// nothing.
					this.$fr$transaction = null;
					this.$fr$parentContext = null;
				}
			}
		} catch (Throwable t) {
			MixinUtils.debugLogError("error creating Redisson failure callback", t);
		}
	}
	
	public interface IFRCompletableFutureWrapper {
		void $fr$onComplete(ITransaction transaction, Object parentContext);
	}
}
