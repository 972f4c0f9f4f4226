package imagetransition;

/**
 * How a loaded image is put in place. The loader here sets images directly and passes none (null).
 */
public interface ImageTransition<R> {
}
