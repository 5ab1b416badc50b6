/*
 * Loads a GIF drawable resource into an ImageView with Glide and limits it to one play. Caching is
 * off in memory and on disk, so each call decodes the resource anew. When the drawable is ready,
 * the listener sets its loop count to 1. It then uses reflection to reach the GIF decoder inside
 * Glide's private drawable state and look up its per-frame delay method.
 */
package cm.esplanet.walk.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Glide加载Gif图片
 */

public class EasyNavGlide {
    /**
     * 加载Gif图片，只播放一次
     */
    public static void showGif(Context context, ImageView target, int id){
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.skipMemoryCache(true);
        requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(context).
                asGif().
                load(id).
                apply(requestOptions).
                listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal failure handling on
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        //Set the loop time here
                        resource.setLoopCount(1);
                        try {
                            Field stateField = GifDrawable.class.getDeclaredField("state");
                            stateField.setAccessible(true);

                            Field gifStateField = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                            gifStateField.setAccessible(true);

                            Field gifFrameLoaderField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                            gifFrameLoaderField.setAccessible(true);

                            //Get GifDecoder
                            Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                            // Follows the private chain from the drawable's state to frameLoader
                            // to gifDecoder; each of these names must exist in the Glide build in
                            // use.
                            Object gifDecoder = gifFrameLoaderField.get(gifStateField.get(stateField.get(resource)));

                            //Get the method getDelay which returns the delay of a frame
                            Method getDelayMethod = gifDecoderClass.getDeclaredMethod("getDelay", Integer.TYPE);
                            getDelayMethod.setAccessible(true);

                        } catch (Exception e) {
                            // Any missing field, class or method ends up here; the loop count set
                            // above stays in effect either way.
                            e.printStackTrace();
                        }
                        // Returning false lets Glide put the drawable into the ImageView itself;
                        // returning true would mean the listener had done that.
                        return false;
                    }
                }).
                into(target);
    }
}
