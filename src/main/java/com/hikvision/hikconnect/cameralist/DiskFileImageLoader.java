/*
 * Decodes image files from disk on a shared thread pool and shows them in ImageViews on the main
 * thread. showImage tags the view with the requested path and queues a load task. The task decodes
 * a down-sampled bitmap and always sends its request back through a main-looper Handler. The
 * Handler applies the bitmap, or the placeholder when no bitmap is available, only if the view is
 * still alive and still tagged with that path.
 */
package com.hikvision.hikconnect.cameralist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import com.hikvision.hikconnect.R;
import com.videogo.util.BitmapUtils;
import com.videogo.util.ThreadManager;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public class DiskFileImageLoader implements Handler.Callback {
   private static DiskFileImageLoader instance;
   /**
    * Bound to the main looper, so handleMessage runs on the UI thread even though decoding runs on
    * pool threads.
    */
   private Handler handler = new Handler(Looper.getMainLooper(), this);
   private ThreadManager.ThreadPool threadManager = ThreadManager.getDefaultPool();

   /**
    * Created lazily under a class lock, with a second null check so that two racing first calls
    * build only one instance.
    */
   public static DiskFileImageLoader getInstance() {
      if(instance == null) {
         synchronized(DiskFileImageLoader.class) {
            if(instance == null) {
               instance = new DiskFileImageLoader();
            }
         }
      }

      return instance;
   }

   final class ImageRequest {
      String path;
      /**
       * A soft reference, so memory pressure can clear the bitmap before it is shown; the
       * placeholder is used in that case.
       */
      SoftReference<Bitmap> bitmapRef;
      int placeholderRes;
      /**
       * A weak reference, so a pending load does not keep a discarded view alive; its result is
       * then dropped.
       */
      WeakReference<ImageView> viewRef;

      public ImageRequest(ImageView view, String path, int placeholderRes) {
         this.viewRef = new WeakReference<>(view);
         this.path = path;
         this.placeholderRes = placeholderRes;
      }
   }

   final class ImageLoadTask implements Runnable {
      private DiskFileImageLoader.ImageRequest request;

      public ImageLoadTask(DiskFileImageLoader.ImageRequest request) {
         this.request = request;
      }

      @Override
      public final void run() {
         File file = new File(this.request.path);
         Message message = DiskFileImageLoader.this.handler.obtainMessage();
         // A missing path or a directory skips decoding but still sends the message, which shows
         // the placeholder.
         if(file.exists() && file.isFile()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, which the sample size is computed from
            // before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(this.request.path, options);
            options.inSampleSize = BitmapUtils.calculateInSampleSize(options);
            options.inJustDecodeBounds = false;

            try {
               Bitmap bitmap = BitmapFactory.decodeFile(this.request.path, options);
               this.request.bitmapRef = new SoftReference<>(bitmap);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         message.obj = this.request;
         message.sendToTarget();
      }
   }

   public final void showImage(ImageView view, String path, int placeholderRes) {
      // The tag is set before queueing, so a second call on the same view replaces it. If a view
      // asks for a and then b, a's late result no longer matches the tag and is ignored.
      view.setTag(R.id.tag_key_path, path);
      ThreadManager.ThreadPool pool = this.threadManager;
      DiskFileImageLoader.ImageLoadTask task = new DiskFileImageLoader.ImageLoadTask(new DiskFileImageLoader.ImageRequest(view, path, placeholderRes));
      pool.execute(task);
   }

   @Override
   public boolean handleMessage(Message message) {
      DiskFileImageLoader.ImageRequest request = (DiskFileImageLoader.ImageRequest)message.obj;
      if(request != null && request.viewRef.get() != null) {
         ImageView view = request.viewRef.get();
         // Only apply the result if the view still shows the same path.
         if(view.getTag(R.id.tag_key_path) != null && view.getTag(R.id.tag_key_path).equals(request.path)) {
            if(request.bitmapRef == null || request.bitmapRef.get() == null) {
               view.setImageResource(request.placeholderRes);
            } else {
               view.setImageBitmap(request.bitmapRef.get());
            }
         }
      }

      // Returning false lets the handler's own message handling run as well.
      return false;
   }
}
