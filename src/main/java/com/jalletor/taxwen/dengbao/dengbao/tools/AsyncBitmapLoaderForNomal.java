/*
 * Downloads an image on a background thread, decodes it at reduced resolution, passes it to a
 * callback on the thread that asked for it, and writes a JPEG copy to external storage. Each
 * decoded bitmap is also put in a soft-reference map keyed by URL. clear() empties that map under
 * the same lock the worker threads use. The static cacheDir is shared by every instance and is
 * recomputed after each successful decode.
 */
package com.jalletor.taxwen.dengbao.dengbao.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.jalletor.taxwen.dengbao.dengbao.utils.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncBitmapLoaderForNomal {   
    /**  
     * 内存图片软引用缓冲  
     */    
    private HashMap<String,SoftReference<Bitmap>> imageCache = null;  
    
    Bitmap bitmap = null;
    
    private static final int DELETE_TIME_INTERVAL = 432000000;
    private static File cacheDir;
    
    String DISK_CACHE_DIR = "image";
    
	public AsyncBitmapLoaderForNomal() {    
        imageCache = new HashMap<String,SoftReference<Bitmap>>();  
    }  
    /**
     * Nulls the shared directory, so the next successful download sets it again, and drops every
     * cached entry.
     */
    public void clear(){
	    cacheDir = null;
	    if(imageCache != null){
	    	synchronized (imageCache) {
	    		imageCache.clear();
	    	}
	    }
    }
    /**
     * Returns null at once. The bitmap reaches the caller only through imageCallBack, and nothing
     * is delivered when decoding yields null.
     */
    public Bitmap loadBitmap(final ImageView imageView,final String imageURL,final ImageCallBack imageCallBack){  

    	// The handler is created on the calling thread, so that thread needs a Looper, and
    	// imageLoad runs there rather than on the worker.
    	final Handler handler = new Handler(){
    		@Override
    		public void handleMessage(Message msg) {
    			imageCallBack.imageLoad(imageView, (Bitmap)msg.obj);
    		}
    	};
        new Thread(){ 
        	@Override
            public void run() {
        		InputStream bitmapIs = HttpUtil.getStreamFromURL(imageURL);
        		BitmapFactory.Options opts2 = new BitmapFactory.Options();
        		opts2.outWidth = 220;
        		opts2.outHeight = opts2.outHeight * 220 / opts2.outWidth;
                opts2.inJustDecodeBounds = false;
            	opts2.inInputShareable = true;
            	opts2.inPurgeable = true;
                // Halves each dimension while decoding, e.g. a 1000x800 image comes back as
                // 500x400, a quarter of the pixels.
                opts2.inSampleSize = 2;
                opts2.inPreferredConfig= Bitmap.Config.ARGB_8888;
                
        		Bitmap bitmap = BitmapFactory.decodeStream(bitmapIs, null, opts2);
        		
        		if(bitmap != null){
        					synchronized (imageCache) {
        						imageCache.put(imageURL, new SoftReference<Bitmap>(bitmap));
        					}
        					
        					// The callback is posted before the disk write, so the display does
        					// not wait for compression and file I/O.
        					Message msg = handler.obtainMessage(0, bitmap);
                    		handler.sendMessage(msg);
        					
        					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        		                cacheDir=new File(Environment.getExternalStorageDirectory(),DISK_CACHE_DIR);
        	                
                            if(cacheDir != null && !cacheDir.exists()){
        	                    cacheDir.mkdirs();
        	                }
        		    		// The file name is the URL text after its last slash, e.g.
        		    		// .../img/a.jpg gives a.jpg. An existing file of that name is deleted
        		    		// and recreated.
        		    		File file = new File("/mnt/sdcard/image/" + imageURL.substring( imageURL.lastIndexOf("/") + 1));
        		    		
        		    		try {
        		    			if(file.exists()){
        		    				file.delete();
        		    			}
        					    file.createNewFile();
        					} catch (Exception e) {
        				
        					}
        				    // The bitmap is re-encoded as JPEG at quality 100 whatever its source
        				    // format, and write failures are only logged.
        				    try {
        				    	FileOutputStream fos = new FileOutputStream(file);
        						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        						fos.close();
        					} catch (Exception e) {
        						e.printStackTrace();
        					}
        		}
            }

        }.start();
        return null;   
    } 
    
    public interface ImageCallBack{   
        public void imageLoad(ImageView imageView,Bitmap bitmap);   
    }
}
