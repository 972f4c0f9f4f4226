/*
 * Routes Scheduler creation and wrapping through two optional hook functions held in volatile
 * static fields. initScheduler either calls the supplied Callable or hands it to the init hook,
 * and decorateScheduler either returns the scheduler as is or passes it through the scheduler
 * hook. Each hook field is copied to a local before the null check, so a concurrent change cannot
 * swap it between the check and the use.
 */
package app.scheduling;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;

public final class SchedulerHooks {

	private static volatile Function<Callable<Scheduler>, Scheduler> initHook;
	private static volatile Function<Scheduler, Scheduler> schedulerHook;

	static <T, R> R applyFunction(Function<T, R> mapFunction, T freshValue) {
		try {
			return mapFunction.apply(freshValue);
		} catch (Throwable ex) {
			// Exceptions.propagate rethrows runtime exceptions and errors unchanged and wraps
			// checked ones in a RuntimeException.
			throw Exceptions.propagate(ex);
		}
	}

	static Scheduler applyInitHook(Function<Callable<Scheduler>, Scheduler> handler, Callable<Scheduler> schedulerSupplier) {
		Scheduler scheduler = applyFunction(handler, schedulerSupplier);
		if (scheduler == null) {
			throw new NullPointerException("Scheduler Callable returned null");
		}
		return scheduler;
	}

	static Scheduler callScheduler(Callable<Scheduler> s) {
		try {
			Scheduler scheduler = s.call();
			if (scheduler == null) {
				throw new NullPointerException("Scheduler Callable returned null");
			}
			return scheduler;
		} catch (Throwable ex) {
			// The NullPointerException thrown above is a RuntimeException, so it passes through
			// propagate unchanged.
			throw Exceptions.propagate(ex);
		}
	}

	public static Scheduler initScheduler(Callable<Scheduler> defaultScheduler) {
		if (defaultScheduler == null) {
			throw new NullPointerException("scheduler == null");
		}
		final Function<Callable<Scheduler>, Scheduler> f = initHook;
		if (f == null) {
			return callScheduler(defaultScheduler);
		}
		return applyInitHook(f, defaultScheduler);
	}

	public static Scheduler decorateScheduler(Scheduler scheduler) {
		if (scheduler == null) {
			throw new NullPointerException("scheduler == null");
		}
		Function<Scheduler, Scheduler> f = schedulerHook;
		if (f == null) {
			return scheduler;
		}
		return applyFunction(f, scheduler);
	}
}
