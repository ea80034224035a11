/*
 * Producer half of the upload pair: it pushes each selected photo's media path into the shared
 * PublishFileBase in list order, for ConsumerFileBean to read back.
 */
package cn.com.talrenor.lib_utils.bean.uploadfile;

import com.laojiang.imagepickers.data.MediaDataBean;

import java.util.ArrayList;

public class ProduceInfoBean implements Runnable
{
    private ArrayList<MediaDataBean> selectedPhotos;
    private PublishFileBase fileBase;

    public ProduceInfoBean(ArrayList<MediaDataBean> selectedPhotos, PublishFileBase fileBase)
    {
        this.selectedPhotos = selectedPhotos;
        this.fileBase = fileBase;
    }

    @Override
    public void run()
    {
        // A null list throws here, since the loop dereferences it without a check.
        for (MediaDataBean string : selectedPhotos)
        {
            fileBase.set(string.getMediaPath());
        }
    }
}
