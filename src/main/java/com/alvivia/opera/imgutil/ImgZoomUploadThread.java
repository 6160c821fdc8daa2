/*
 * Worker thread that prepares local images for upload and then starts the upload. Each image
 * larger than 307,200 bytes is decoded at a smaller size, rotated by the degree BitmapUtils
 * reports, and re-encoded as JPEG quality 85 into a cache folder. Smaller images are sent
 * unchanged. Progress and errors go to the given Handler with this class's codes. The collected
 * files are then passed to HttpFileUpTool's Handler-based post, which reports on the same Handler
 * from another thread.
 */
package com.alvivia.opera.imgutil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.soldaren.NAccountManager;
import com.soldaren.commons.utils.AppUtils;
import com.soldaren.commons.utils.BitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class ImgZoomUploadThread extends Thread {

   public static final int START_ZOOM_IMG = 5003;
   public static final int END_ZOOM_IMG = 5005;
   public static final int ZOOM_IMG_ERROR = 5004;
   public static final int UPLOAD_IMG_ERROR = 5006;
   // 最大文件大小
   private static final double UPLOAD_MAX_SIZE = 200 * 1024 * 1.5;
   private ArrayList<String> imgPaths;
   private Handler handler;
   private String urlImgUpload;
   private String method;

   public ImgZoomUploadThread(ArrayList<String> imgPaths, Handler handler, String uploadImgUrl, String method) {
      this.imgPaths = imgPaths;
      this.handler = handler;
      // The query, including its timestamp and sign, is fixed when the thread object is created,
      // not when run starts.
      this.urlImgUpload = uploadImgUrl+"?"+HttpFileUpTool.getGetParams(method);
      this.method = method;
   }

   @Override
   public void run() {
      handler.sendEmptyMessage(START_ZOOM_IMG);
      HashMap<String, String> params = new HashMap<String, String>();

      HashMap<String, File> files = new HashMap<String, File>();
      for (int i = 0; i < imgPaths.size(); i++) {

         File file = new File(imgPaths.get(i));

         int degree = BitmapUtils.readPictureDegree(imgPaths
               .get(i));

         String fileNamePrefix = System.nanoTime()+ NAccountManager.getUserId();

         String key = fileNamePrefix + ".jpg";

         if (file.length() > UPLOAD_MAX_SIZE) {
            double ratio = UPLOAD_MAX_SIZE / file.length();

            BitmapFactory.Options oOpts = new BitmapFactory.Options();

            oOpts.inJustDecodeBounds = false;

            Bitmap scaledImg;
            Bitmap destImg;
            Bitmap btmOrig = null;
            try {
               // A ratio below 0.6 means a file over about 512,000 bytes. These are decoded
               // subsampled with sampleSize = floor(sqrt(length / 307200)), at least 2. For
               // example, 5,000,000 bytes gives sqrt(16.28) ≈ 4.03, so 4.
               if (ratio < 0.6) {
                  int sampleSize = (int) Math.sqrt(file.length() / UPLOAD_MAX_SIZE);
                  oOpts.inSampleSize = sampleSize < 2 ? 2 : sampleSize;

                  scaledImg = BitmapFactory
                        .decodeFile(
                              imgPaths.get(i), oOpts);
               } else {
                  // Scaling each side by sqrt(ratio) shrinks the pixel count by ratio. A
                  // 400,000-byte file gives ratio 0.768 and scale ≈ 0.876, turning 4000x3000 into
                  // 3505x2629. outWidth and outHeight hold the decoded size here because the
                  // decode above filled them in.
                  double scale = Math.sqrt(ratio);
                  btmOrig = BitmapFactory
                        .decodeFile(
                              imgPaths.get(i), oOpts);

                  scaledImg = Bitmap.createScaledBitmap(btmOrig,
                        (int) (oOpts.outWidth * scale),
                        (int) (oOpts.outHeight * scale), true);

                  // Clearing the reference after recycling stops the finally block from recycling
                  // it a second time.
                  btmOrig.recycle();

                  btmOrig = null;
               }

               destImg = BitmapUtils.rotaingImageView(degree, scaledImg);
            } catch (Exception e) {
               // images that cannot be decoded are skipped
               continue;
            } catch (OutOfMemoryError error) {
               // Running out of memory ends the whole run, so even images already prepared are not
               // uploaded.
               System.gc();
               handler.sendEmptyMessage(UPLOAD_IMG_ERROR);
               return;
            } finally {
               if (btmOrig != null) {
                  btmOrig.recycle();
               }
            }

            File tmpFolder = new File(AppUtils.getExternalCacheDir(), "noodle_zoom_img");
            if (!tmpFolder.exists()) {
               tmpFolder.mkdirs();
            }

            // The key ends in .jpg, so the re-encoded file is named and uploaded as a JPEG.
            File outFile = new File(tmpFolder, key);
            FileOutputStream out = null;
            try {
               out = new FileOutputStream(outFile);

               destImg.compress(Bitmap.CompressFormat.JPEG, 85, out);

            } catch (FileNotFoundException e) {
               // A file that cannot be opened is reported and skipped, and the loop moves to the
               // next image.
               handler.sendEmptyMessage(ZOOM_IMG_ERROR);
               e.printStackTrace();
               continue;
            } finally {
               if (scaledImg != null) {
                  scaledImg.recycle();
               }
               if (destImg != null) {
                  destImg.recycle();
               }
               if (out != null) {
                  try {
                     out.flush();
                     out.close();
                  } catch (IOException e) {
                     e.printStackTrace();
                     // A failed flush or close also skips this image.
                     continue;
                  }
               }
            }

            // The re-encoded copy is uploaded in place of the original.
            file= outFile;
         }
         // The map key becomes the multipart field name. The random suffix from 0 to 9999 is added
         // on top of the nanoTime-based prefix.
         files.put(key+new Random().nextInt(10000), file);
      }

      // Empty when imgPaths is empty or every image was skipped, so no request is made.
      if (files.size() <= 0) {
         handler.sendEmptyMessage(UPLOAD_IMG_ERROR);
      } else {
         handler.sendEmptyMessage(END_ZOOM_IMG);

         try {
            // Starts a further thread and returns. Failures inside it arrive as FAIL on the same
            // handler, while this catch sees only an IOException thrown by the call itself.
            HttpFileUpTool.post(urlImgUpload, params, files,HttpFileUpTool.getHeaders(), handler);
         } catch (IOException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(UPLOAD_IMG_ERROR);
         }
      }
   }

}
