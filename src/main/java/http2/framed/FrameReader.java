package http2.framed;

import io.grpc.okhttp.internal.framed.ErrorCode;
import io.grpc.okhttp.internal.framed.Header;
import io.grpc.okhttp.internal.framed.HeadersMode;
import io.grpc.okhttp.internal.framed.Settings;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.util.List;

import okio.BufferedSource;
import okio.ByteString;

/** Reads HTTP/2 connection frames. */
public interface FrameReader extends Closeable {

  /** Reads a single frame and passes it to the handler. */
  boolean nextFrame(FrameHandler handler) throws IOException;

  /** Receive callbacks from a frame reader. */
  interface FrameHandler {

    /**
     * A DATA frame's payload of length bytes is read from source; inFinished marks the last frame
     * the peer sends on that stream.
     */
    void data(boolean inFinished, int streamId, BufferedSource source, int length)
        throws EOFException;

    /** Delivers a block of headers for a stream. */
    void headers(boolean inFinished, boolean reset, int streamId, int associatedStreamId,
                 List<Header> headerBlock, HeadersMode headersMode);

    /**
     * The peer ended the stream abnormally, giving the reason as an error code.
     */
    void rstStream(int streamId, ErrorCode errorCode);

    /** Delivers the peer's settings. */
    void settings(boolean clearPrevious, Settings settings);

    /**
     * The peer acknowledged the settings this side last sent.
     */
    void ackSettings();

    /** Read a connection {@code PING} from the peer. */
    void ping(boolean ack, int payload1, int payload2);

    /** The peer tells us to stop creating streams. */
    void goAway(int lastGoodStreamId, ErrorCode errorCode, ByteString debugData);

    /** The peer grants more flow-control window for a stream. */
    void windowUpdate(int streamId, long deltaWindowCount);

    /** A stream promised by the peer. */
    void pushPromise(int streamId, int promisedStreamId, List<Header> requestHeaders);

    /** Priority information for a stream. */
    void priority(int streamId, int dependency, int weight, boolean exclusive);
  }

}
