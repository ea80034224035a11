/*
 * Maps file extensions to icon drawables, and subject names to circle backgrounds. setFileIcon
 * applies the icon straight to an ImageView, while getFileHead returns the resource id for the
 * caller to use. Both take the extension from FileUtil.getFileTypeName and compare it against
 * lower-case literals with exact string matching. setHomeWorkIcon picks one of four backgrounds by
 * exact subject text. Any extension not listed, in either method, gets the unknown-type icon.
 */
package cn.com.talrenor.lib_utils.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.talrenor.lib_utils.R;

public class FileTypeIconUtils {
    public static void setFileIcon(String filePath, ImageView imageView) {
        // A null path shows the unknown-type icon without calling FileUtil.
        if (filePath == null) {
            imageView.setImageResource(R.mipmap.icon_head_undown_type);
        } else {
            String fileTypeName = FileUtil.getFileTypeName(filePath);
            // The switch matches the extension string exactly; for example "docx" and "doc" both
            // select the Word icon.
            switch (fileTypeName) {
                case "mp3": {
                    imageView.setImageResource(R.mipmap.icon_head_mp3);
                    break;
                }
                case "mp4": {
                    imageView.setImageResource(R.mipmap.icon_head_video);
                    break;
                }
                case "png":
                case "jpg": {
                    imageView.setImageResource(R.mipmap.icon_head_image);
                    break;
                }
                case "doc":
                case "docx": {
                    imageView.setImageResource(R.mipmap.icon_head_world);
                    break;
                }
                case "xls":
                case "xlsx": {
                    imageView.setImageResource(R.mipmap.icon_head_xls);
                    break;
                }

                case "ppt":
                case "pptx": {
                    imageView.setImageResource(R.mipmap.icon_head_ppt);
                    break;
                }
                // Both archive extensions share one icon.
                case "zip":
                case "rar": {
                    imageView.setImageResource(R.mipmap.icon_head_zip);
                    break;
                }
                case "txt": {
                    imageView.setImageResource(R.mipmap.icon_head_txt);
                    break;
                }
                case "pdf": {
                    imageView.setImageResource(R.mipmap.icon_head_pdf);
                    break;
                }
                case "eps": {
                    imageView.setImageResource(R.mipmap.icon_head_eps);
                    break;
                }
                case "html": {
                    imageView.setImageResource(R.mipmap.icon_head_html);
                    break;
                }
                default: {
                    imageView.setImageResource(R.mipmap.icon_head_undown_type);
                    break;
                }
            }
        }
    }


    /**
     * A null extension returns 0, meaning no resource, instead of the unknown-type icon that
     * setFileIcon would show.
     */
    public static int getFileHead(String filePath) {
        int resId;
        String fileTypeName = FileUtil.getFileTypeName(filePath);
        if(fileTypeName!= null){
            switch ( fileTypeName){
                case "mp3":
                    resId=R.mipmap.icon_head_mp3;
                    break;
                case "mp4":
                    resId=R.mipmap.icon_head_video;
                    break;
                case "docx":
                case "doc":
                    resId=R.mipmap.icon_head_world;
                    break;
                case "xls":
                case "xlsx":
                    resId=R.mipmap.icon_head_xls;
                    break;
                case "ppt":
                case "pptx":
                    resId=R.mipmap.icon_head_ppt;
                    break;
                // Only "zip" matches here, so a "rar" extension falls to the unknown-type icon,
                // unlike in setFileIcon.
                case "zip":
                    resId=R.mipmap.icon_head_zip;
                    break;
                case "txt":
                    resId=R.mipmap.icon_head_txt;
                    break;
                case "pdf":
                    resId=R.mipmap.icon_head_pdf;
                    break;
                case "eps":
                    resId=R.mipmap.icon_head_eps;
                    break;
                case "png":
                case "jpg":
                    resId=R.mipmap.icon_head_image;
                    break;
                case "html":
                    resId=R.mipmap.icon_head_html;
                    break;
                default:
                    resId=R.mipmap.icon_head_undown_type;
                    break;
            }
        }else{
            resId=0;
        }
        return resId;
    }


    public static void setHomeWorkIcon(Context context,String subjectName,RelativeLayout relativeLayout){
        // A null subject or layout leaves the background untouched.
        if(subjectName!= null&&relativeLayout!= null){
            // Chinese, mathematics and English each get their own background, and any other
            // subject gets the shared fallback background.
            if(subjectName.equals("语文")){
                relativeLayout.setBackgroundResource(R.drawable.shape_circle_yuwen);
            }else if(subjectName.equals("数学")){
                relativeLayout.setBackgroundResource(R.drawable.shape_circle_shuxue);
            }else if(subjectName.equals("英语")){
                relativeLayout.setBackgroundResource(R.drawable.shape_circle_yingyu);
            }else{
                relativeLayout.setBackgroundResource(R.drawable.shape_circle_qita);
            }
        }
    }
}
