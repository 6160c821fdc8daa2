/*
 * Serializable record holding an image id with its full-size and thumbnail paths.
 */
package com.alvivia.opera.PhotoOrder;

import java.io.Serializable;

public class ImageAlubmEntity implements Serializable {
    public int image_id ;
    //图片的路径
    public String photopath ;
    //缩略图的路径
    public String thumbpath ;
}
