/*
 * Decodes a GIF stream into an endless looping AnimationDrawable. All bytes are read into memory
 * first, and Glide's GifDecoder then turns every frame into a BitmapDrawable with that frame's
 * delay. Every frame is kept in memory at once.
 */
package me.melnevik.foge.gifanimationdrawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.GifHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An AnimationDrawable holding every frame of a GIF with its delay, decoded by Glide's GifDecoder.
 */
public class GifAnimationDrawable extends AnimationDrawable {

    public GifAnimationDrawable(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        // read returns -1 at the end of the stream, which ends the loop. The stream is closed
        // here, not by the caller.
        while ((count = is.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        is.close();
        byte[] data = out.toByteArray();

        // obtain creates a fresh Bitmap for every frame, and release does nothing, so each frame
        // keeps its own bitmap.
        GifDecoder decoder = new GifDecoder(new GifDecoder.BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return Bitmap.createBitmap(width, height, config);
            }

            @Override
            public void release(Bitmap bitmap) {
            }
        });
        decoder.setData(new GifHeaderParser().setData(data).parseHeader(), data);
        // advance moves the decoder to the next frame; getNextFrame then renders that frame, and
        // getNextDelay gives its delay in milliseconds.
        for (int i = 0; i < decoder.getFrameCount(); i++) {
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            // Resources.getSystem is used because there is no Context here.
            addFrame(new BitmapDrawable(Resources.getSystem(), frame), decoder.getNextDelay());
        }
        // A looping animation: it starts over after the last frame.
        setOneShot(false);
    }
}
