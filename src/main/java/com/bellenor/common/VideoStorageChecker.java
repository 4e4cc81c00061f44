/*
 * Checks off the main thread whether free storage exceeds the video's file size at the user's
 * saved definition. It then, on the main thread, either passes a definition index to
 * StorageCallback or shows a toast. Start it with execute(url): only params[0] is read.
 * errorMessage carries the failure reason from the background step to onCheckResult.
 */
package com.bellenor.common;

import android.content.Context;
import android.os.AsyncTask;

import com.easefun.polyvsdk.SDKUtil;
import com.easefun.polyvsdk.Video;
import com.bellenor.utils.PolyvHelper;
import com.bellenor.utils.PrefsHelper;
import com.bellenor.utils.StorageUtil;
import com.bellenor.utils.ToastUtils;

import java.util.List;

public class VideoStorageChecker extends AsyncTask<String,Void,Boolean>
{
	
	private Context context;
	private StorageCallback callback;
	private int definitionIndex;
    private boolean raw;
    String errorMessage = null;
    
	public VideoStorageChecker(Context context, StorageCallback callback,boolean raw)
	{
		this.callback = callback;
		this.context = context;
        this.raw = raw;
	}
	
	protected Boolean checkStorage(String videoUrl)
	{
		Video v = null;
        try {
            // With raw set, the argument goes straight to SDKUtil; otherwise
            // PolyvHelper.extractVideoId pulls the id out of the URL first.
            v = SDKUtil.loadVideoJSON2Video(raw?videoUrl: PolyvHelper.extractVideoId(videoUrl));
        }catch (Exception ex){
            ex.printStackTrace();
            errorMessage = "获取视频信息数据失败";
            return false;
        }
		if(v == null)
		{
			errorMessage = "获取视频信息数据失败";
			return false;
		}
		List<Long> video_sizes = v.getFileSize();
		definitionIndex = PrefsHelper.getInstance(context).getInt("video_definition", 0);
		// An index beyond the size list also fails, with no message. For example, three sizes and
		// saved index 3 gives 2 < 3, so false with errorMessage null.
		if(video_sizes.size() == 0 || video_sizes.size() - 1 < definitionIndex)
		{
			errorMessage = null;
			return false;
		}
		long videoSize = video_sizes.get(definitionIndex);
		// Strictly greater, so free space exactly equal to the file size fails.
		if(StorageUtil.getAvailableStorage() > videoSize)
			return true;
		else{
			errorMessage = "SD卡空间不够";
			return false;
		}
	}
	
	protected void onCheckResult(Boolean result)
	{
		// Unboxes safely because checkStorage only ever returns true or false.
		if(result)
			callback.onSpaceChecked(definitionIndex);
		else
			if(errorMessage != null)
				ToastUtils.show(context,errorMessage);
			else
				callback.onSpaceChecked(0);// no size for the chosen definition: fall back to index 0
	}
	
	@Override
	protected Boolean doInBackground(String... params)
	{
		return checkStorage(params[0]);
	}
	
	@Override
	protected void onPostExecute(Boolean result)
	{
		onCheckResult(result);
	}
	
	public abstract static class StorageCallback
	{
		public abstract void onSpaceChecked(int definitionIndex);
	}
}
