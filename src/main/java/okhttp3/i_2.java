/*
 * A final class holding two int fields that start at 64 and 5 and three empty ArrayDeque<Object>
 * queues, with no methods declared.
 */
package okhttp3;

import java.util.ArrayDeque;

public final class i_2 {

	private int a = 64;

	private int b = 5;

	private final ArrayDeque<Object> c = new ArrayDeque<>();

	private final ArrayDeque<Object> d = new ArrayDeque<>();

	private final ArrayDeque<Object> e = new ArrayDeque<>();
}
