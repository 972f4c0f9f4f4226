/*
 * Keeps one RxJava Scheduler of each kind in static fields set when the class initializes. Four
 * are made through a Callable handed to the matching RxJavaPlugins init method, which lets an
 * installed init hook supply a different instance; the trampoline one is taken directly.
 * computation() and io() pass the stored value through the runtime hooks on every call, so a hook
 * can swap the scheduler without touching these fields.
 */
package reactive.schedulers;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

public final class Schedulers {
    /**
     * Each scheduler except TRAMPOLINE is passed to RxJavaPlugins as a Callable. Its holder class, and so
     * the instance itself, is only built when call() first runs.
     */
    static final Scheduler SINGLE = RxJavaPlugins.initSingleScheduler(new SingleCallable());

    static final Scheduler COMPUTATION = RxJavaPlugins.initComputationScheduler(new ComputationCallable());

    static final Scheduler IO = RxJavaPlugins.initIoScheduler(new IoCallable());

    /**
     * Taken straight from TrampolineScheduler.instance(), so no init hook applies to it.
     */
    static final Scheduler TRAMPOLINE = TrampolineScheduler.instance();

    static final Scheduler NEW_THREAD = RxJavaPlugins.initNewThreadScheduler(new NewThreadCallable());

    static final class SingleHolder {
        static final Scheduler INSTANCE = new io.reactivex.internal.schedulers.SingleScheduler();
    }

    static final class ComputationHolder {
        static final Scheduler INSTANCE = new io.reactivex.internal.schedulers.ComputationScheduler();
    }

    static final class IoHolder {
        static final Scheduler INSTANCE = new io.reactivex.internal.schedulers.IoScheduler();
    }

    static final class NewThreadHolder {
        static final Scheduler INSTANCE = new io.reactivex.internal.schedulers.NewThreadScheduler();
    }

    /**
     * Each Callable returns its holder's single instance, so repeated calls hand back the same
     * scheduler.
     */
    static final class SingleCallable implements Callable<Scheduler> {
        public Scheduler call() {
            return SingleHolder.INSTANCE;
        }
    }

    static final class ComputationCallable implements Callable<Scheduler> {
        public Scheduler call() {
            return ComputationHolder.INSTANCE;
        }
    }

    static final class IoCallable implements Callable<Scheduler> {
        public Scheduler call() {
            return IoHolder.INSTANCE;
        }
    }

    static final class NewThreadCallable implements Callable<Scheduler> {
        public Scheduler call() {
            return NewThreadHolder.INSTANCE;
        }
    }


    /**
     * Returns the stored scheduler after it passes through RxJavaPlugins.onComputationScheduler.
     */
    public static Scheduler computation() {
        return RxJavaPlugins.onComputationScheduler(COMPUTATION);
    }

    /**
     * Returns the stored scheduler after it passes through RxJavaPlugins.onIoScheduler.
     */
    public static Scheduler io() {
        return RxJavaPlugins.onIoScheduler(IO);
    }

}
