/*
 * An editable text field that holds plain text mixed with images. Each image is stored in the text
 * as a file path wrapped in ☆ marks and shown through an ImageSpan. getContentList turns the
 * current text back into a list: it drops line breaks and splits on ☆, so paths and text runs come
 * out as separate entries. setContentList goes the other way, appending text entries and inserting
 * an image for each entry that carries the mark. Images are decoded subsampled and then scaled to
 * the screen width, and a vertical drag on the field drops its focus.
 */
package com.bellenor.component.module.testify.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 加载图文数据到EditText中
 */

public class PictureAndTextEditorView extends AppCompatEditText {
    //上下文对象
    private Context context;
    //保存的文本内容
    private List<String> contentList;

    public PictureAndTextEditorView(Context context) {
        super(context);
        setup(context);
    }

    public PictureAndTextEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public PictureAndTextEditorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void setup(Context context) {
        this.context = context;
        // Builds the list from the text the superclass constructor already set; with no text, it
        // holds a single empty entry.
        contentList = getContentList();
    }

    /**
     * 插入图片
     *
     * @param url
     * @param bitmap
     */
    private SpannableString insertImageSpan(String url, Bitmap bitmap) {
        Editable eb = getEditableText();
        // Returns -1 when the field has no selection; the image then goes in at the end.
        int startSelection = getSelectionStart();
        if (startSelection < 0) {
            startSelection = eb.length();
        }
        //文本之前换行
        String appendStr = "\n";
        SpannableString newLineSpan = new SpannableString(appendStr);
        // All three inserts use the same offset, so each lands before the previous one. The result
        // reads line break, marked image, line break.
        eb.insert(startSelection, newLineSpan);
        //设置图片对应的tag
        String text = "☆" + url + "☆";
        SpannableString spanStrImg = new SpannableString(text);
        ImageSpan span = new ImageSpan(context, bitmap);
        spanStrImg.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // True whenever text follows the offset; at the very end the image is appended instead,
        // which puts it in the same place.
        if (startSelection >= 0 && startSelection < eb.length()) {
            eb.insert(startSelection, spanStrImg);
        } else {
            eb.append(spanStrImg);
        }
        //插入一个换行符
        eb.insert(startSelection, newLineSpan);
        return spanStrImg;
    }

    /**
     * 设置已选中的问题列表
     *
     * @param list
     */
    public void setContentList(List<String> list) {
        if (contentList == null) {
            contentList = new ArrayList<>();
        }
        // The input is copied before contentList is cleared, so passing the list returned by
        // getContentList, which is this same object, keeps its items.
        List<String> items = new ArrayList<>(list);
        contentList.clear();
        contentList.addAll(items);
        renderContent();
    }

    /**
     * 渲染当前选中的问题/插入问题的富文本
     */
    private void renderContent() {
        // Adds to the existing text without clearing it. An entry holding ☆ has every mark removed
        // and is loaded as an image file at the cursor; any other entry is appended as text.
        if (contentList.size() > 0) {
            String temp = "";
            for (int i = 0; i < contentList.size(); i++) {
                temp = contentList.get(i);
                if (temp.indexOf("☆") != -1) {
                    temp = temp.replace("☆", "");
                    // Decoded against a 480 x 800 target before being scaled to the screen width.
                    insertImageSpan(temp, decodeScaledBitmap(temp, 480, 800));
                } else {
                    append(new SpannableString(temp));
                }
            }
        }
    }

    /**
     * 返回当前选中问题的内容
     *
     * @return
     */
    public List<String> getContentList() {
        if (contentList == null) {
            contentList = new ArrayList<>();
        }
        contentList.clear();
        String content = getText().toString();
        // Line breaks go first, so the ones added around images do not become entries. For
        // example, ab, a break, ☆/img/a.png☆, a break, cd yields ab, /img/a.png and cd. A leading
        // mark gives an empty first entry, while split drops trailing empty entries.
        content = content.replaceAll("\n", "");
        if (content.length() > 0 && content.contains("☆")) {
            String[] array = content.split("☆");
            for (String temp : array) {
                contentList.add(temp);
            }
        } else {
            //不含图片标记
            contentList.add(content);
        }
        // Returns the shared field itself, so later calls rebuild the same list object the caller
        // holds.
        return contentList;
    }

    /**
     * 是否包含题目
     *
     * @param fileName
     * @return
     */
    private boolean containsItem(String fileName) {
        // Rebuilds the list from the text on every call and compares whole entries exactly, so a
        // path matches only if spelled as it was inserted.
        List<String> contentList = getContentList();
        return contentList.contains(fileName);
    }

    /**
     * 判断是否存在异常字符
     *
     * @param text
     * @return
     */
    public boolean hasInvalidChar(String text) {
        // Stops at the first character isValidXmlChar rejects; an empty string returns false.
        int length = text.length();
        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (!isValidXmlChar(c)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为合法的XML字符
     *
     * @param c
     * @return
     */
    private boolean isValidXmlChar(char c) {
        return (c == 0x0
                || c == 0x9
                || c == 0xA
                || c == 0xD
                || (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD)
                || (c >= 0x10000 && c <= 0x10FFFF));
    }

    /**
     * 计算inSampleSize
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // The first decode pass filled these with the image's full dimensions.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = Math.round((float) height / reqHeight);
            final int halfWidth = Math.round((float) width / reqWidth);
            // Keeps the smaller of the two rounded ratios. A 1000x3000 image against 480x800 gives
            // round(2.08) = 2 and round(3.75) = 4, so 2. An image within both limits keeps 1.
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
        }
        return inSampleSize;
    }

    /**
     * 对大图片进行压缩
     *
     * @param filePath
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public Bitmap decodeScaledBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        //等比缩放
        int orginWidth = bitmap.getWidth();
        int orginHeight = bitmap.getHeight();
        // Keeps the aspect ratio at screen width: 540x960 decoded on a 1080-pixel screen becomes
        // 1080x1920.
        int newHeight = orginHeight * screenWidth / orginWidth;
        return Bitmap.createScaledBitmap(bitmap, screenWidth, newHeight, false);
    }

    /**
     * 追加内容前，判断是否已存在对应的文件，没有才添加
     *
     * @param filePath
     */
    public boolean appendIfAbsent(String filePath) {
        // Returns true only when an image was inserted; a path already present in the text leaves
        // the field unchanged.
        if (!containsItem(filePath)) {
            insertImageSpan(filePath, decodeScaledBitmap(filePath, 480, 800));
            return true;
        }
        return false;
    }

    //手势相关
    float touchDownY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the Y of the press so that later move events can measure the drag
                // distance from it.
                touchDownY = event.getY();
                requestFocus();
                break;
            case MotionEvent.ACTION_MOVE:
                //上下移动
                float moveY = event.getY();
                // More than 20 pixels of vertical travel from the press clears focus; the event
                // still goes to the superclass below.
                if (Math.abs(touchDownY - moveY) > 20) {
                    clearFocus();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
