/*
 * Reads a whole GIF into memory, walks its blocks in order, and keeps one composed ARGB bitmap and
 * one delay per image. Graphic control extensions set the delay, disposal and transparency for the
 * next image and are reset after it; an application extension may set the loop count. A single int
 * canvas carries the picture from frame to frame and is cleared or restored before each image
 * according to the previous image's disposal. Image data is LZW-decoded into colour indices, which
 * are then mapped through the local or global colour table.
 */
package com.dorlebex.sdk.api.gif.decoder;

import android.graphics.Bitmap;

import com.dorlebex.sdk.api.general.utils.SDKLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Decodes an animated GIF into full frames, each composed over the previous ones as the frame's
 * disposal method says, with its display time.
 */
public class GifDecoder {

    private static final String TAG = GifDecoder.class.getSimpleName();

    /**
     * Twelve-bit LZW codes number at most 4096, which sizes the dictionary tables.
     */
    private static final int MAX_CODES = 4096;
    /**
     * Browsers show frames with no or a very short delay for a tenth of a second.
     */
    private static final int DEFAULT_DELAY_MILLIS = 100;

    private final ArrayList<Bitmap> mFrames = new ArrayList<>();
    private final ArrayList<Integer> mDelays = new ArrayList<>();
    /**
     * Stays 1 when the file has no loop extension.
     */
    private int mLoopCount = 1;

    private byte[] mData;
    private int mPosition;
    private int mWidth;
    private int mHeight;
    /**
     * Null when the header has no global table; an image without a local table then draws nothing.
     */
    private int[] mGlobalColorTable;

    // The graphic control of the next image
    private int mDelay;
    private int mDisposal;
    /**
     * -1 means no transparent index, so every index is drawn.
     */
    private int mTransparentIndex = -1;

    /**
     * Reads the whole stream. Frames decoded before a format error are kept.
     */
    public void read(InputStream inputStream) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // The whole stream is buffered because block parsing jumps forward by sizes read from
            // the data.
            while ((count = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            inputStream.close();
            mData = bytes.toByteArray();
            mPosition = 0;
            readContents();
        } catch (IOException | RuntimeException e) {
            SDKLogger.printErrorLog(TAG, "Error when trying to decode gif: " + e.getMessage());
        }
        // The raw bytes are dropped whether or not decoding succeeded; decoded frames stay.
        mData = null;
    }

    public int getFrameCount() {
        return mFrames.size();
    }

    /**
     * How many times the animation repeats; 0 repeats it forever.
     */
    public int getLoopCount() {
        return mLoopCount;
    }

    public Bitmap getFrame(int index) {
        return index >= 0 && index < mFrames.size() ? mFrames.get(index) : null;
    }

    /**
     * The display time of a frame in milliseconds.
     */
    public int getDelay(int index) {
        // An out-of-range index gets the default delay rather than an error.
        return index >= 0 && index < mDelays.size() ? mDelays.get(index) : DEFAULT_DELAY_MILLIS;
    }

    private int readByte() {
        // Masking makes the byte unsigned, 0 to 255.
        return mData[mPosition++] & 0xFF;
    }

    private int readShort() {
        // Little-endian: bytes 0x40 then 0x01 give 320.
        return readByte() | (readByte() << 8);
    }

    private int[] readColorTable(int size) {
        int[] table = new int[size];
        for (int i = 0; i < size; i++) {
            // Three bytes per entry, red, green and blue, with alpha forced opaque.
            table[i] = 0xFF000000 | (readByte() << 16) | (readByte() << 8) | readByte();
        }
        return table;
    }

    private void skipSubBlocks() {
        int size;
        while ((size = readByte()) != 0) {
            mPosition += size;
        }
    }

    private void readContents() {
        // Only the three signature letters are checked, not the version after them.
        String signature = new String(mData, 0, 6);
        if (!signature.startsWith("GIF")) {
            throw new IllegalArgumentException("not a gif");
        }
        mPosition = 6;
        mWidth = readShort();
        mHeight = readShort();
        int packed = readByte();
        mPosition += 2; // background colour index and pixel aspect ratio
        if ((packed & 0x80) != 0) {
            // The low three bits n give 2 << n entries; for example, 0 gives 2 and 7 gives 256.
            mGlobalColorTable = readColorTable(2 << (packed & 7));
        }

        // Persists across frames: pixels an image does not cover keep what earlier frames left,
        // starting as transparent 0.
        int[] canvas = new int[mWidth * mHeight];
        int[] previousCanvas = null;
        int[] lastRect = null;
        int lastDisposal = 0;

        while (mPosition < mData.length) {
            int block = readByte();
            // 0x21 opens an extension block and 0x2C an image descriptor.
            if (block == 0x21) {
                readExtension();
            } else if (block == 0x2C) {
                // Dispose of the previous frame before drawing this one.
                if (lastDisposal == 2 && lastRect != null) {
                    // Disposal 2 clears the last image's rectangle to transparent, clipped to the
                    // canvas.
                    for (int y = lastRect[1]; y < Math.min(mHeight, lastRect[1] + lastRect[3]); y++) {
                        for (int x = lastRect[0]; x < Math.min(mWidth, lastRect[0] + lastRect[2]); x++) {
                            canvas[y * mWidth + x] = 0;
                        }
                    }
                } else if (lastDisposal == 3 && previousCanvas != null) {
                    // Disposal 3 puts back the canvas as it was before the last image was drawn.
                    System.arraycopy(previousCanvas, 0, canvas, 0, canvas.length);
                }
                // The snapshot is taken after disposal and before drawing, and only when this
                // image asks to be restored afterwards.
                previousCanvas = mDisposal == 3 ? canvas.clone() : null;
                lastRect = readImage(canvas);
                lastDisposal = mDisposal;

                // createBitmap copies the pixels, so later changes to the canvas leave stored
                // frames unchanged.
                mFrames.add(Bitmap.createBitmap(canvas, mWidth, mHeight, Bitmap.Config.ARGB_8888));
                // A delay of 0 or 10 ms becomes 100; 20 ms and more is kept, for example a field
                // of 5 gives 50.
                mDelays.add(mDelay < 20 ? DEFAULT_DELAY_MILLIS : mDelay);
                // Reset so an image without its own control extension gets no delay, no disposal
                // and no transparency.
                mDelay = 0;
                mDisposal = 0;
                mTransparentIndex = -1;
            } else {
                // 0x3B ends the file; anything else is not GIF data.
                break;
            }
        }
    }

    private void readExtension() {
        int label = readByte();
        // 0xF9 is the graphic control extension, 0xFF the application extension.
        if (label == 0xF9) {
            readByte(); // block size, 4
            int packed = readByte();
            // Bits 2 to 4 of the packed byte hold the disposal method.
            mDisposal = (packed >> 2) & 7;
            // Stored in hundredths of a second and converted to milliseconds.
            mDelay = readShort() * 10;
            int transparentIndex = readByte();
            // Bit 0 says whether the transparent index applies.
            mTransparentIndex = (packed & 1) != 0 ? transparentIndex : -1;
            readByte(); // terminator
        } else if (label == 0xFF) {
            int size = readByte();
            String application = new String(mData, mPosition, size);
            mPosition += size;
            if (application.equals("NETSCAPE2.0")) {
                int subSize;
                while ((subSize = readByte()) != 0) {
                    int start = mPosition;
                    // The loop sub-block starts with id 1, followed by a little-endian count.
                    if (readByte() == 1) {
                        mLoopCount = readShort();
                    }
                    // The position is set to the sub-block's end whatever was read inside it.
                    mPosition = start + subSize;
                }
            } else {
                skipSubBlocks();
            }
        } else {
            skipSubBlocks();
        }
    }

    /**
     * Draws the image onto the canvas and returns its rectangle {left, top, width, height}.
     */
    private int[] readImage(int[] canvas) {
        int left = readShort();
        int top = readShort();
        int width = readShort();
        int height = readShort();
        int packed = readByte();
        // A local table replaces the global one for this image only.
        int[] colorTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : mGlobalColorTable;
        boolean interlaced = (packed & 0x40) != 0;

        byte[] indices = decodeImageData(width * height);
        int[] rows = interlaced ? interlacedRows(height) : null;
        for (int i = 0; i < height; i++) {
            int y = top + (rows != null ? rows[i] : i);
            // Rows past the canvas bottom, and below, columns past its right edge, are skipped.
            if (y >= mHeight) {
                continue;
            }
            for (int j = 0; j < width; j++) {
                int x = left + j;
                int index = indices[i * width + j] & 0xFF;
                // Transparent pixels and indices outside the table leave the canvas as it was,
                // which is how a frame draws over earlier ones.
                if (x < mWidth && index != mTransparentIndex && colorTable != null && index < colorTable.length) {
                    canvas[y * mWidth + x] = colorTable[index];
                }
            }
        }
        return new int[] {left, top, width, height};
    }

    /**
     * The image row that each stored row of an interlaced image belongs to.
     */
    private static int[] interlacedRows(int height) {
        int[] rows = new int[height];
        int stored = 0;
        // Four passes, each given as start row and step; for example, height 5 gives the stored
        // order 0, 4, 2, 1, 3.
        int[][] passes = {{0, 8}, {4, 8}, {2, 4}, {1, 2}};
        for (int[] pass : passes) {
            for (int row = pass[0]; row < height; row += pass[1]) {
                rows[stored++] = row;
            }
        }
        return rows;
    }

    /**
     * Decodes the image's LZW data into colour indices.
     */
    private byte[] decodeImageData(int pixelCount) {
        // The first byte gives the starting code width less one.
        int minCodeSize = readByte();
        byte[] pixels = new byte[pixelCount];

        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int size;
        // The sub-blocks are joined into one bit stream before decoding.
        while ((size = readByte()) != 0) {
            data.write(mData, mPosition, size);
            mPosition += size;
        }
        byte[] bytes = data.toByteArray();

        // For example, with minimum code size 8, clear is 256, end is 257, the first new entry is
        // 258, and codes start 9 bits wide.
        int clear = 1 << minCodeSize;
        int endOfData = clear + 1;
        int codeSize = minCodeSize + 1;
        int nextCode = clear + 2;
        // Each entry is a prefix code plus one last byte; a string is rebuilt by walking prefixes
        // back to a root code.
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        byte[] stack = new byte[MAX_CODES + 1];
        for (int i = 0; i < clear; i++) {
            suffix[i] = (byte) i;
        }

        int bitBuffer = 0;
        int bitCount = 0;
        int bytePosition = 0;
        int pixel = 0;
        int oldCode = -1;
        int first = 0;

        while (pixel < pixelCount) {
            // Codes are packed least significant bit first, so each new byte goes above the bits
            // already held.
            while (bitCount < codeSize && bytePosition < bytes.length) {
                bitBuffer |= (bytes[bytePosition++] & 0xFF) << bitCount;
                bitCount += 8;
            }
            // Running out of data ends decoding; pixels not reached stay index 0.
            if (bitCount < codeSize) {
                break;
            }
            int code = bitBuffer & ((1 << codeSize) - 1);
            bitBuffer >>= codeSize;
            bitCount -= codeSize;

            // A clear resets the width and the dictionary size; old entries above the roots are
            // simply overwritten later.
            if (code == clear) {
                codeSize = minCodeSize + 1;
                nextCode = clear + 2;
                oldCode = -1;
                continue;
            }
            // A code beyond the next free entry cannot be valid, so decoding stops.
            if (code == endOfData || code > nextCode) {
                break;
            }
            // The first code after a clear is a root code and adds no entry.
            if (oldCode == -1) {
                pixels[pixel++] = suffix[code];
                oldCode = code;
                first = code;
                continue;
            }

            int inCode = code;
            int top = 0;
            // A code equal to the next free entry stands for the previous string plus that
            // string's first byte, so first is pushed and the walk starts from the previous code.
            if (code == nextCode) {
                stack[top++] = (byte) first;
                code = oldCode;
            }
            // The walk yields bytes last to first, so they are stacked and then popped in order.
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xFF;
            stack[top++] = (byte) first;
            // Output stops at the pixel count even if the string runs longer.
            while (top > 0 && pixel < pixelCount) {
                pixels[pixel++] = stack[--top];
            }

            // Once the table is full, no entries are added and the width stays at 12 until a
            // clear.
            if (nextCode < MAX_CODES) {
                prefix[nextCode] = (short) oldCode;
                suffix[nextCode] = (byte) first;
                nextCode++;
                // For example, at width 9, adding entry 511 makes the next free entry 512, and the
                // width grows to 10.
                if (nextCode == (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            }
            oldCode = inCode;
        }
        return pixels;
    }
}
