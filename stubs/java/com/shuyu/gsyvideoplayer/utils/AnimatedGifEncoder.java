/*
 * Stand-in for AnimatedGifEncoder (com.shuyu.gsyvideoplayer): writes an animated GIF with one
 * fixed 256-colour palette (3 bits red, 3 green, 2 blue). The image data is LZW-coded literal by
 * literal, with a clear code every 250 pixels, so codes stay 9 bits wide; the file is larger than
 * a compressing encoder's but any decoder reads it.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Unlike the library's encoder, which quantises each frame to a colour table of its own and
 * compresses the pixels, every frame here is mapped onto the one global table that is written with
 * the first frame.
 */
public class AnimatedGifEncoder {

    private static final int CLEAR = 256;
    private static final int END = 257;

    private OutputStream mOut;
    private int mRepeat = -1;
    private int mDelay;
    private boolean mFirstFrame = true;
    private final byte[] mBlock = new byte[255];
    private int mBlockSize;
    private int mBits;
    private int mBitCount;

    public boolean start(OutputStream out) {
        mOut = out;
        try {
            out.write("GIF89a".getBytes("US-ASCII"));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public void setRepeat(int repeat) {
        mRepeat = repeat;
    }

    public void setDelay(int millis) {
        // This truncates to hundredths of a second, so 95 ms gives a delay of 9, whereas the
        // library rounds it to 10.
        mDelay = millis / 10;
    }

    public boolean addFrame(Bitmap bitmap) {
        if (mOut == null || bitmap == null) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            if (mFirstFrame) {
                mFirstFrame = false;
                writeShort(width);
                writeShort(height);
                mOut.write(new byte[] {(byte) 0xF7, 0, 0});
                for (int i = 0; i < 256; i++) {
                    mOut.write(i & 0xE0);
                    mOut.write((i << 3) & 0xE0);
                    mOut.write((i << 6) & 0xC0);
                }
                if (mRepeat >= 0) {
                    mOut.write(new byte[] {0x21, (byte) 0xFF, 11});
                    mOut.write("NETSCAPE2.0".getBytes("US-ASCII"));
                    mOut.write(new byte[] {3, 1});
                    writeShort(mRepeat);
                    mOut.write(0);
                }
            }
            mOut.write(new byte[] {0x21, (byte) 0xF9, 4, 0});
            writeShort(mDelay);
            mOut.write(new byte[] {0, 0, 0x2C});
            writeShort(0);
            writeShort(0);
            writeShort(width);
            writeShort(height);
            mOut.write(new byte[] {0, 8});
            writeCode(CLEAR);
            for (int i = 0; i < pixels.length; i++) {
                if (i > 0 && i % 250 == 0) {
                    writeCode(CLEAR);
                }
                int p = pixels[i];
                // Keeps the top 3 red, 3 green and 2 blue bits and drops alpha, so 0xFF336699
                // gives index 0x2E.
                writeCode(((p >> 16) & 0xE0) | ((p >> 11) & 0x1C) | ((p >> 6) & 0x03));
            }
            writeCode(END);
            if (mBitCount > 0) {
                writeByte(mBits & 0xFF);
            }
            mBits = 0;
            mBitCount = 0;
            flushBlock();
            mOut.write(0);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean finish() {
        if (mOut == null) {
            return false;
        }
        try {
            mOut.write(0x3B);
            mOut.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void writeShort(int value) throws IOException {
        mOut.write(value & 0xFF);
        mOut.write((value >> 8) & 0xFF);
    }

    private void writeCode(int code) throws IOException {
        mBits |= code << mBitCount;
        mBitCount += 9;
        while (mBitCount >= 8) {
            writeByte(mBits & 0xFF);
            mBits >>>= 8;
            mBitCount -= 8;
        }
    }

    private void writeByte(int value) throws IOException {
        mBlock[mBlockSize++] = (byte) value;
        if (mBlockSize == mBlock.length) {
            flushBlock();
        }
    }

    private void flushBlock() throws IOException {
        if (mBlockSize > 0) {
            mOut.write(mBlockSize);
            mOut.write(mBlock, 0, mBlockSize);
            mBlockSize = 0;
        }
    }
}
