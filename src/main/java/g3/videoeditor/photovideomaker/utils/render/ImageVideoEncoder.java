/*
 * Renders numbered frames from the VideoMaker singleton straight onto the encoder's input surface
 * and collects the compressed output in an MP4 muxer. Each drawFrame first drains whatever output
 * the encoder has ready, then draws and posts one frame. finishEncoding signals end of input,
 * drains until the end-of-stream buffer, and releases codec, surface and muxer. The muxer starts
 * only when the encoder reports its output format. Sample timestamps are generated here rather
 * than taken from the encoder. Clearing the running flag through stop makes the next drain release
 * everything and later drawFrame calls return at once.
 */
package g3.videoeditor.photovideomaker.utils.render;

import android.graphics.Canvas;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Build;
import android.view.Surface;

import app.util.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Draws VideoMaker frames onto a MediaCodec input surface and muxes the H.264 output into an MP4
 * at a fixed 30 fps. Call order: prepareEncoder, then drawFrame per frame, then finishEncoding.
 */
class ImageVideoEncoder {

    /**
     * Volatile so that a stop call from another thread is seen by the drain loop.
     */
    private volatile boolean running = true;
    private VideoMaker renderer;
    private MediaCodec.BufferInfo bufferInfo;
    private MediaCodec codec;
    private MediaMuxer muxer;
    private Surface inputSurface;
    /**
     * Track the muxer assigned to the video stream, set to -1 until the output format arrives.
     */
    private int trackIndex;
    /**
     * Guards sample writes and muxer.stop, neither of which may run on an unstarted MediaMuxer.
     */
    private boolean muxerStarted;
    /**
     * Timestamp for the next written sample, advanced by 1000000 / 30 = 33333 µs (integer
     * division) per sample.
     */
    private long lastPresentationTimeUs;

    ImageVideoEncoder() {
        running = true;
        renderer = VideoMaker.getInstance();
    }

    /**
     * Releases codec, input surface and muxer in that order, nulling each so that a second call
     * does nothing. muxer.stop is skipped when the muxer never started, because MediaMuxer throws
     * on stopping in that state.
     */
    private void releaseEncoder() {
        Logger.logDebug("ConcatImageUtils", "releaseEncoder()");
        if (codec != null) {
            codec.stop();
            codec.release();
            codec = null;
        }
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
        if (muxer != null) {
            if (muxerStarted) {
                muxer.stop();
            }
            muxer.release();
            muxer = null;
        }
    }

    /**
     * Bits per second as factor × 30 fps × pixel count. For example, 0.25 × 30 × 720 × 1280 =
     * 6,912,000.
     */
    private int computeBitrate(float fRate, int width_, int height_) {
        int frameRate = 30;
        return (int) ((fRate * frameRate * width_ * height_));
    }

    /**
     * Pulls finished buffers from the codec. When endOfStream is false, it returns as soon as
     * nothing is ready. When endOfStream is true, it signals end of input first and keeps polling
     * through try-again results until the end-of-stream buffer arrives or running turns false.
     */
    private void drainEncoder(boolean endOfStream) throws IllegalStateException {
        final int TIMEOUT_USEC = 2500;
        if (endOfStream) {
            codec.signalEndOfInputStream();
        }
        ByteBuffer[] encoderOutputBuffers = codec.getOutputBuffers();
        while (running) {
            int encoderStatus = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
            // Each poll waits at most 2500 µs, that is 2.5 ms.
            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break;
                }
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderOutputBuffers = codec.getOutputBuffers();
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // Only one format change is accepted, because a muxer that is already running
                // cannot take a new track.
                if (muxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                MediaFormat newFormat = codec.getOutputFormat();
                trackIndex = muxer.addTrack(newFormat);
                muxer.start();
                muxerStarted = true;
            } else if (encoderStatus < 0) {
                Logger.logError("ConcatImageUtils", "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
            } else {
                ByteBuffer encodedData = encoderOutputBuffers[encoderStatus];
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }
                // Codec config data already reaches the muxer through the format passed to
                // addTrack. Zeroing its size keeps it out of the sample stream.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    bufferInfo.size = 0;
                }
                if (bufferInfo.size != 0) {
                    if (!muxerStarted) {
                        throw new RuntimeException("muxer hasn't started");
                    }
                    encodedData.position(bufferInfo.offset);
                    encodedData.limit(bufferInfo.offset + bufferInfo.size);
                    // The encoder's timestamp is replaced by a fixed 30 fps clock, so samples get
                    // 0, 33333, 66666 µs and so on, whenever the frames were drawn.
                    bufferInfo.presentationTimeUs = lastPresentationTimeUs;
                    lastPresentationTimeUs += 1000000 / 30;
                    muxer.writeSampleData(trackIndex, encodedData, bufferInfo);
                }
                // Every dequeued buffer is handed back, even when nothing was written, so the
                // codec keeps output buffers to fill.
                codec.releaseOutputBuffer(encoderStatus, false);
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    if (!endOfStream) {
                        Logger.logError("ConcatImageUtils", "reached end of stream unexpectedly");
                    } else {
                        Logger.logDebug("ConcatImageUtils", "end of stream reached");
                    }
                    break;
                }
            }
            // After stop, the loop ends input and releases everything. It prints, rather than
            // throws, an IllegalStateException raised along the way.
            if (!running) {
                try {
                    codec.signalEndOfInputStream();
                    releaseEncoder();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Synchronized, so draining and posting happen for one frame at a time. Draining before each
     * draw keeps the encoder's finished output from backing up.
     */
    synchronized void drawFrame(int indexImageFrame) {
        if (!running) return;
        try {
            drainEncoder(false);
        } catch (IllegalStateException e) {
            Logger.logInfo("ConcatImageUtils", "concatImage: > IllegalStateException: " + e.getMessage());
            e.printStackTrace();
        }
        if (inputSurface != null) {
            // A hardware canvas is used where available; otherwise a null rect locks the whole
            // surface. Posting the canvas queues the frame for the encoder.
            Canvas canvas = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? inputSurface.lockHardwareCanvas() : inputSurface.lockCanvas(null);
            if (canvas != null) {
                // Draws at the renderer's output size, which is the size the encoder format was
                // configured with.
                renderer.drawFrame(canvas, indexImageFrame, renderer.getOutputWidth(), renderer.getOutputHeight());
                inputSurface.unlockCanvasAndPost(canvas);
            }
        }
    }


    /**
     * Drains all remaining output to end of stream, then releases. An IllegalStateException from
     * the codec is printed rather than rethrown.
     */
    void finishEncoding() {
        Logger.logDebug("ConcatImageUtils", "finishConcatImage() ");
        try {
            drainEncoder(true);
            releaseEncoder();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the H.264 encoder with surface input, sets its bitrate by output width, then opens
     * the MP4 muxer at the given File's path. The input surface is created after configure and
     * before start, as MediaCodec requires for surface input.
     */
    void prepareEncoder(File folder) {
        Logger.logDebug("ConcatImageUtils", "prepareEncoder() ");
        int frameRate = 30;
        int iFrameInterval = 5;
        bufferInfo = new MediaCodec.BufferInfo();
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", renderer.getOutputWidth(), renderer.getOutputHeight());
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        int bitRate;
        // For example, a 1088 × 1920 output gives 0.15 × 30 × 1088 × 1920 = 9,400,320 bps. Widths
        // other than 720 and 1088 get a flat 2,000,000.
        if (renderer.getOutputWidth() == 720) {
            bitRate = computeBitrate(0.25f, renderer.getOutputWidth(), renderer.getOutputHeight());
        } else if (renderer.getOutputWidth() == 1088) {
            bitRate = computeBitrate(0.15f, renderer.getOutputWidth(), renderer.getOutputHeight());
        } else {
            bitRate = 2000000;
        }
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // KEY_I_FRAME_INTERVAL is in seconds, so a key frame is requested every 5 seconds.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iFrameInterval);
        try {
            codec = MediaCodec.createEncoderByType("video/avc");
        } catch (IOException e) {
            Logger.logInfo("ConcatImageUtils", "prepareEncoder() > Encoder if the codec cannot be created. ");
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        inputSurface = codec.createInputSurface();
        codec.start();
        try {
            muxer = new MediaMuxer(folder.toString(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            Logger.logInfo("ConcatImageUtils", "prepareEncoder() > MediaMuxer if failed to open the file for write.");
            e.printStackTrace();
            // The codec and surface are already started at this point, so they are released before
            // rethrowing. The muxer is still null.
            releaseEncoder();
            throw new RuntimeException(e);
        }
        // Reset so that the first format change adds a fresh track.
        trackIndex = -1;
        muxerStarted = false;
    }

    /**
     * Only clears the flag. The actual release happens inside the next drain loop.
     */
    public void stop() {
        running = false;
    }
}
