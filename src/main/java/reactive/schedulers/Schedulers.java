package reactive.schedulers;

import io.reactivex.internal.schedulers.i_2;

import java.util.concurrent.Callable;

import na.q_2;

public final class Schedulers {
    /**
     * Each scheduler except TRAMPOLINE is passed to va.a_2 as a Callable. Its holder class, and so
     * the instance itself, is only built when call() first runs.
     */
    static final q_2 SINGLE = va.a_2.h(new SingleCallable());

    static final q_2 COMPUTATION = va.a_2.e(new ComputationCallable());

    static final q_2 IO = va.a_2.f(new IoCallable());

    static final q_2 TRAMPOLINE = i_2.f();

    static final q_2 NEW_THREAD = va.a_2.g(new NewThreadCallable());

    /**
     * Lazy-holder idiom: INSTANCE is created when this class is first loaded, on the first call().
     */
    static final class SingleHolder {
        static final q_2 INSTANCE = new io.reactivex.internal.schedulers.h_2();
    }

    static final class ComputationHolder {
        static final q_2 INSTANCE = new io.reactivex.internal.schedulers.a_2();
    }

    static final class IoHolder {
        static final q_2 INSTANCE = new io.reactivex.internal.schedulers.c_2();
    }

    static final class NewThreadHolder {
        static final q_2 INSTANCE = new io.reactivex.internal.schedulers.d_2();
    }

    static final class SingleCallable implements Callable<q_2> {
        public q_2 call() {
            return SingleHolder.INSTANCE;
        }
    }

    static final class ComputationCallable implements Callable<q_2> {
        public q_2 call() {
            return ComputationHolder.INSTANCE;
        }
    }

    static final class IoCallable implements Callable<q_2> {
        public q_2 call() {
            return IoHolder.INSTANCE;
        }
    }

    static final class NewThreadCallable implements Callable<q_2> {
        public q_2 call() {
            return NewThreadHolder.INSTANCE;
        }
    }


    /**
     * Returns the stored scheduler after it passes through va.a_2.o.
     */
    public static q_2 computation() {
        return va.a_2.o(COMPUTATION);
    }

    /**
     * Returns the stored scheduler after it passes through va.a_2.q.
     */
    public static q_2 io() {
        return va.a_2.q(IO);
    }

}
