// Stand-in for the lzy ImagePicker (com.lzy.imagepicker): a picked image. shortPath is the copy
// meant for upload, which is the picture itself here.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String name;
    public String path;
    public String shortPath;
}
