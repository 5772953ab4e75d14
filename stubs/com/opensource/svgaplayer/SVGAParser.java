// Stand-in for the SVGA player's parser: reads the animation file at a url on a background
// thread and answers on the main thread: onComplete with its entity, or onError when the url
// can't be read.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class SVGAParser {

    public SVGAParser(Context context) {
    }

    public void parse(URL url, ParseCompletion completion) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = url.openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // The downloaded bytes stay undecoded, unlike the real parser, which unpacks the
                // file into the animation's frames and images.
                SVGAVideoEntity entity = new SVGAVideoEntity(out.toByteArray());
                main.post(() -> completion.onComplete(entity));
            } catch (IOException e) {
                main.post(completion::onError);
            }
        }).start();
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
