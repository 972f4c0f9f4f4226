/*
 * Abstract callback type; subclasses implement onResourceReady, whose transition argument may be
 * null.
 */
package imagetarget;

import imagetransition.ImageTransition;

/**
 * Receives an image loaded by the image loader, on the main thread.
 */
public abstract class ImageTarget<T> {

    public abstract void onResourceReady(T resource, ImageTransition<? super T> transition);
}
