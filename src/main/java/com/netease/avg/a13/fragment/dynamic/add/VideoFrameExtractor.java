/*
 * Decodes up to 20 consecutive frames from the first video track of a file on a separate thread
 * and writes each one as a JPEG into the video frame directory. start stores the path and launches
 * run on a thread named decode; run calls decodeVideo, which sets up MediaExtractor and MediaCodec
 * and hands both to decodeFrames. Each decoded Image is turned into tightly packed NV21 by
 * imageToYuv and compressed by saveJpeg. FrameCallback hears of each frame and then gets the list
 * of file names, on the decode thread. setCallback, setStartTimeUs and setTimeoutUs must be called
 * before start to affect the run.
 */
package com.netease.avg.a13.fragment.dynamic.add;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;

import com.netease.avg.a13.common.xrichtext.RichTextPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class VideoFrameExtractor implements Runnable
{

    /**
     * Output-layout selectors for imageToYuv, not MediaCodec constants: I420 stores the U plane
     * then the V plane, and NV21 stores Y then interleaved V/U.
     */
    private static final int COLOR_FormatI420 = 1;
    private static final int COLOR_FormatNV21 = 2;

    /**
     * Requested from the decoder only if its capabilities list it; otherwise the codec's default
     * output format is kept.
     */
    private final        int        colorFormat     = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible;

    /**
     * Static, so setTimeoutUs on any instance changes the dequeue wait for all of them; 10 ms by
     * default.
     */
    private static long             timeoutUs       = 10 * 1000L;


    /**
     * 存储解码出的原始帧数据的队列
     */
    private LinkedBlockingQueue<byte[]>   frameQueue;

    private String       sourcePath;

    private FrameCallback  callback;

    public void setCallback(FrameCallback callback) {
        this.callback = callback;
    }

    public interface FrameCallback {
        void onFrameSaved(int frameCnt);
        void onAllFramesSaved(List<String> frameFiles);
    }

    /**
     * Reset at the start of each of the 20 iterations and set once a non-empty output buffer has
     * been saved, which ends that iteration's loop.
     */
    private boolean frameDecoded = false;

    private Thread           decodeThread;
    /**
     * Written by run on the decode thread when decodeVideo throws.
     */
    private Throwable decodeError;

    /**
     * 设置一个单个子线程，这个单个子线程中进行视频解码工作，独立线程进行视频解码可以防止堵塞UI线程
     */
    public void start(String path) throws Throwable {
        // The path is stored before the thread check; only the first call creates a thread, so
        // later calls start no new decode.
        this.sourcePath = path;
        if (decodeThread == null) {
            decodeThread = new Thread(this, "decode");
            decodeThread.start();

            // decodeError is only set by run, so this rethrows only an error that run has already
            // recorded at the moment of the check.
            if (decodeError != null) {
                throw decodeError;
            }
        }
    }

    /**
     * Catches any Throwable, so a decoding failure ends the thread and is kept in decodeError
     * instead of reaching the thread's uncaught handler.
     */
    @Override
    public void run() {
        try {
            decodeVideo(sourcePath);
        } catch (Throwable e) {
            decodeError = e;
        }
    }

    /**
     * Can also be called directly on the caller's thread; the finally stops and releases the codec
     * and releases the extractor whatever fails in setup or decoding.
     */
    public void decodeVideo(String path) throws IOException {
        MediaCodec decoder = null;
        MediaExtractor extractor = null;

        try {
            File videoFile = new File(path);
            extractor = new MediaExtractor();
            extractor.setDataSource(videoFile.toString());
            int trackIndex = findVideoTrack(extractor);
            // A file with no track whose MIME starts with "video/" fails here, before any codec is
            // created.
            if (trackIndex < 0) {
                throw new RuntimeException("No video track found in " + path);
            }
            extractor.selectTrack(trackIndex);
            MediaFormat format = extractor.getTrackFormat(trackIndex);


            String mime = format.getString(MediaFormat.KEY_MIME);
            decoder = MediaCodec.createDecoderByType(mime);
            // Prints the codec's supported color formats to standard output before one is chosen.
            logColorFormats(decoder.getCodecInfo().getCapabilitiesForType(mime));
            if (supportsColorFormat(colorFormat, decoder.getCodecInfo().getCapabilitiesForType(mime))) {
                format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
                Log.i("VideoToFrames", "set decode color format to type " + colorFormat);
            }
            else {
                Log.i("VideoToFrames", "unable to set decode color format, color format type " + colorFormat + " not supported");
            }

            decodeFrames(decoder, extractor, format);
            decoder.stop();
        } finally {
            if (decoder != null) {
                decoder.stop();
                decoder.release();
            }
            if (extractor != null) {
                extractor.release();
            }

        }
    }

    /**
     * 打印currentColorFormats详细信息
     */
    private void logColorFormats(MediaCodecInfo.CodecCapabilities currentColorFormats) {
        int supportedColorFormats[] = currentColorFormats.colorFormats;
        System.out.print("supported color format: ");
        for (int i : supportedColorFormats) {
            System.out.print(i + "\t");
        }
        System.out.println();
    }

    /**
     * Linear search of the capability list; an empty list gives false.
     */
    private boolean supportsColorFormat(int colorFormat, MediaCodecInfo.CodecCapabilities currentColorFormats) {
        int supportedColorFormats[] = currentColorFormats.colorFormats;
        boolean isFormatSupported = false;
        for (int i : supportedColorFormats) {
            if (i == colorFormat) {
                isFormatSupported = true;
                break;
            }
        }
        return isFormatSupported;
    }
    /**
     * Microsecond position for the initial seek; 0 decodes from the start of the file.
     */
    private long       startTimeUs      = 0;
    public void setStartTimeUs(long currentPosition) {
        this.startTimeUs = currentPosition;
    }

    public void setTimeoutUs(long timeoutUs) {
        this.timeoutUs = timeoutUs;
    }
    /**
     * The decoder is configured without a surface, so frames are read back with getOutputImage;
     * decoding runs on from the seek point, so the frames are consecutive, not spread over the
     * video.
     */
    private void decodeFrames(MediaCodec decoder, MediaExtractor extractor, MediaFormat format) {

        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean sawInputEOS = false;
        boolean sawOutputEOS = false;
        decoder.configure(format, null, null, 0);
        decoder.start();

        int width = format.getInteger(MediaFormat.KEY_WIDTH);
        int height = format.getInteger(MediaFormat.KEY_HEIGHT);

        int frameSaved = 0;

        long     timeUs   = startTimeUs;
        int frameNum  = 20;
        List<String> frameFiles = new ArrayList<>();
        // SEEK_TO_CLOSEST_SYNC moves to the key frame nearest startTimeUs, so the first saved
        // frame can come from before or after that time.
        extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        // Once output end of stream is seen, the remaining iterations skip their loop, so a clip
        // with 12 decodable frames yields 12 files, not 20.
        for (int i = 0; i < frameNum; i++) {

            frameDecoded = false;
            while (!sawOutputEOS && !frameDecoded) {
                if (!sawInputEOS) {
                    // Input is fed only until end of stream; a negative id means no buffer was
                    // free within timeoutUs, and the loop goes on to poll output.
                    int inputBufferId = decoder.dequeueInputBuffer(timeoutUs);
                    if (inputBufferId >= 0) {
                        // fill inputBuffers[inputBufferId] with valid data

                        ByteBuffer inputBuffer = decoder.getInputBuffer(inputBufferId);
                        int sampleSize = extractor.readSampleData(inputBuffer, 0); //将一部分视频数据读取到inputbuffer中，大小为sampleSize
                        if (sampleSize < 0) {
                            // We shouldn't stop the playback at this point, just pass the EOS
                            // flag to decoder, we will get it again from the
                            // dequeueOutputBuffer
                            decoder.queueInputBuffer(inputBufferId, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            sawInputEOS = true;
                        } else {

                            //将读取的数据提交给解码器
                            decoder.queueInputBuffer(inputBufferId, 0, sampleSize, extractor.getSampleTime(), 0);

                            // The extractor advances only after the sample is queued with its
                            // presentation time, so no sample is skipped.
                            extractor.advance();
                        }
                    }
                }

                // Negative ids (timeout, format or buffer changes) are ignored and the loop goes
                // around again.
                int outputBufferId = decoder.dequeueOutputBuffer(info, timeoutUs);
                if (outputBufferId >= 0) {
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        sawOutputEOS = true;
                    }
                    // Zero-size buffers, such as a bare end-of-stream marker, are released without
                    // being counted.
                    boolean doRender = (info.size != 0);
                    if (doRender) {
                        // The callback gets the running count before this frame's JPEG is written.
                        frameSaved++;

                        if (callback != null) {
                            callback.onFrameSaved(frameSaved);
                        }

                        //每解码一帧数据，将outputImage数据取出来
                        Image outputImage = decoder.getOutputImage(outputBufferId);

                        // 把这一帧的数据放入队列
                        ByteBuffer bytebuffer = outputImage.getPlanes()[0].getBuffer();
                        byte[] b = new byte[bytebuffer.remaining()];
                        bytebuffer.get(b);

                        if (frameQueue != null) {
                            try {
                                frameQueue.put(b);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                        // Names combine wall-clock millis and the frame count, e.g.
                        // <dir><millis>_3.jpg for the third frame.
                        String file = RichTextPaths.getVideoFrameDir() + System.currentTimeMillis() + "_" + frameSaved + ".jpg";
                        saveJpeg(file, outputImage);

                        frameFiles.add(file);
                        // The Image is closed before its buffer goes back to the codec, after
                        // which its data would no longer be valid.
                        outputImage.close();
                        decoder.releaseOutputBuffer(outputBufferId, true);
                        frameDecoded = true;
                    } else {
                        decoder.releaseOutputBuffer(outputBufferId, false);
                    }
                }
            }

        }

        // Called once after the loop, even when fewer than 20 frames were produced.
        if (callback != null) {
            callback.onAllFramesSaved(frameFiles);
        }
    }

    /**
     * Returns the index of the first track whose MIME starts with "video/", or -1 if there is
     * none.
     */
    private static int findVideoTrack(MediaExtractor extractor) {
        int trackCount = extractor.getTrackCount();
        int trackIndex = -1;
        for (int index = 0; index < trackCount; ++index) {
            MediaFormat format = extractor.getTrackFormat(index);
            if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                trackIndex = index;
                break;
            }
        }
        return trackIndex;
    }

    /**
     * Formats that imageToYuv can unpack plane by plane; any other format makes it throw.
     */
    private static boolean isSupportedFormat(Image image) {
        switch (image.getFormat()) {
            case ImageFormat.YUV_420_888:
            case ImageFormat.NV21:
            case ImageFormat.YV12:
                return true;
        }
        return false;
    }

    /**
     *YUV格式：是电视系统所采用的一种颜色编码方法，
     * 亮度信号Y和色差信号R-Y（U）、B-Y（V）构成，
     * 把这两种信号按比例进行编码用一个数据表示,
     * YUV主要的采样格式有YUV 4:2:0，YUV 4:2:2，YUV 4:4:4，
     *
     * 4:2:0:每4个Y共用一组UV分量
     * 4:2:2:每2个Y共用一组UV分量
     * 4:4:4:每个Y共用一组UV分量
     *
     * YUV 4:2:0采样，每四个Y共用一组UV分量。
     * YUV 4:2:2采样，每两个Y共用一组UV分量。
     * YUV 4:4:4采样，Y与UV按1：1的方式采样。
     */
    private static byte[] imageToYuv(Image image, int outputYuvFormat) {

        if (outputYuvFormat != COLOR_FormatI420 && outputYuvFormat != COLOR_FormatNV21) {
            throw new IllegalArgumentException("only support COLOR_FormatI420 " + "and COLOR_FormatNV21");
        }
        if (!isSupportedFormat(image)) {
            throw new RuntimeException("can't convert Image to byte array, format " + image.getFormat());
        }
        //Rect指定了图像数据的裁剪区域，为左上角坐标、宽度和高度
        Rect crop = image.getCropRect();
        int format = image.getFormat();
        int width = crop.width();
        int height = crop.height();
        Image.Plane[] planes = image.getPlanes();
        // Size comes from the source format's bits per pixel, which is 12 for these 4:2:0 formats:
        // a 640x480 crop needs 640*480*12/8 = 460800 bytes, 307200 of luma and 76800 per chroma
        // channel.
        byte[] yuvBytes = new byte[width * height * ImageFormat.getBitsPerPixel(format) / 8];
        // Scratch row sized to the luma row stride, used when samples are not contiguous or must
        // be interleaved.
        byte[] rowData = new byte[planes[0].getRowStride()];


        int channelOffset = 0;
        int outputStride = 1;

        //进入for循环，每进入一次plane代表着YUV每个数值的获取。yuvBytes中数据存储依次为，width * height个Ys，和u和v
        for (int i = 0; i < planes.length; i++) {
            switch (i) {
                case 0:
                    channelOffset = 0;
                    outputStride = 1;
                    break;
                case 1:
                    if (outputYuvFormat == COLOR_FormatI420) {
                        channelOffset = width * height;
                        outputStride = 1;
                    } else if (outputYuvFormat == COLOR_FormatNV21) {
                        channelOffset = width * height + 1;
                        outputStride = 2;
                    }
                    break;
                case 2:
                    if (outputYuvFormat == COLOR_FormatI420) {
                        channelOffset = (int) (width * height * 1.25);
                        outputStride = 1;
                    } else if (outputYuvFormat == COLOR_FormatNV21) {
                        channelOffset = width * height;
                        outputStride = 2;
                    }
                    break;
            }

            ByteBuffer buffer = planes[i].getBuffer();
            //每一行数据占的字节数
            int rowStride = planes[i].getRowStride();
            //同一行中相邻两个像素数据之间的距离
            int pixelStride = planes[i].getPixelStride();

            // Chroma planes are half size in each direction, so crop offsets and sizes are shifted
            // right by one for planes 1 and 2.
            int shift = (i == 0) ? 0 : 1;
            int w = width >> shift;
            int h = height >> shift;
            //position首先偏移到裁剪起始点数据的位置
            int crop_i = (crop.top >> shift);

            // Starts at the crop's top-left sample: whole rows skipped by rowStride, plus the left
            // offset times pixelStride.
            buffer.position(rowStride * crop_i + (crop.left >> shift) * pixelStride);

            for (int row = 0; row < h; row++) {
                int length;
                // The fast path copies a whole row when samples are contiguous and the output is
                // not interleaved.
                if (pixelStride == 1 && outputStride == 1) {
                    length = w;
                    buffer.get(yuvBytes, channelOffset, length);
                    channelOffset += length;
                } else {
                    // Otherwise it reads just enough bytes to reach the last sample; with w 2 and
                    // pixelStride 2 that is 3 bytes, of which indices 0 and 2 are kept.
                    length = (w - 1) * pixelStride + 1;
                    buffer.get(rowData, 0, length);
                    for (int col = 0; col < w; col++) {
                        yuvBytes[channelOffset] = rowData[col * pixelStride];
                        channelOffset += outputStride;
                    }

                }

                // Row padding is skipped except after the last row, whose padding may lie beyond
                // the end of the buffer.
                if (row < h - 1) {
                    buffer.position(buffer.position() + rowStride - length);
                }
            }
        }
        return yuvBytes;
    }

    /**
     * A failure to open the file becomes a RuntimeException, which ends decodeFrames and, through
     * run, lands in decodeError.
     */
    private void saveJpeg(String filePath, Image image) {
        FileOutputStream outStream;

        try {
            outStream = new FileOutputStream(filePath);
        } catch (IOException ioe) {
            throw new RuntimeException("Unable to create output file " + filePath, ioe);
        }

        Rect crop = image.getCropRect();

        //转化为YuvImage，JPEG压缩质量为40
        YuvImage yuvImage = new YuvImage(imageToYuv(image, COLOR_FormatNV21), ImageFormat.NV21, crop.width(), crop.height(), null);
        try {
            yuvImage.compressToJpeg(crop, 40, outStream);
        } finally {
            // The stream is closed whether or not compression succeeds, and close errors are
            // dropped.
            try {
                outStream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
