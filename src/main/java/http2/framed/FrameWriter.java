package http2.framed;

import io.grpc.okhttp.internal.framed.ErrorCode;
import io.grpc.okhttp.internal.framed.Header;
import io.grpc.okhttp.internal.framed.Settings;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

import okio.Buffer;

/** Writes HTTP/2 connection frames. */
public interface FrameWriter extends Closeable {
  /** Sends the connection preface. */
  void connectionPreface() throws IOException;

  /** Informs peer that an additional {@code windowSizeIncrement} bytes can be sent. */
  void windowUpdate(int streamId, long windowSizeIncrement) throws IOException;

  /** Sends a PING frame. */
  void ping(boolean ack, int payload1, int payload2) throws IOException;

  /**
   * Writes frames still held in a buffer out to the peer.
   */
  void flush() throws IOException;

  /** Tells the peer to stop creating streams. */
  void goAway(int lastGoodStreamId, ErrorCode errorCode, byte[] debugData) throws IOException;

  /** Resets the given stream. */
  void rstStream(int streamId, ErrorCode errorCode) throws IOException;

  /** Maximum size of a data frame. */
  int maxFrameSize();

  /** Sends data on a stream. */
  void data(boolean outFinished, int streamId, Buffer source, int byteCount) throws IOException;

  /** Sends settings to the peer. */
  void settings(Settings settings) throws IOException;

  /**
   * Acknowledges a SETTINGS frame from the peer. The peer's settings are passed in so the writer
   * can see the values it is agreeing to.
   */
  void ackSettings(Settings peerSettings) throws IOException;

  /** Sends headers on a stream. */
  void headers(boolean outFinished, boolean reset, int streamId, int associatedStreamId, List<Header> headerBlock) throws IOException;
}
