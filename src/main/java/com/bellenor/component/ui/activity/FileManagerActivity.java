/*
 * Lets the user browse folders, starting from a list of root paths supplied by FileUtils and going
 * down one directory per tap. The tapped folder names are kept in pathSegments and joined with
 * slashes to form the current path. fileNames backs the adapter; it is refilled in place and the
 * adapter is then notified. Only subdirectories are listed, never plain files.
 */
package com.bellenor.component.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.bellenor.app.R;
import com.bellenor.app.base.BaseActivity;
import com.bellenor.component.ui.adapter.FileListAdapter;
import com.bellenor.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileManagerActivity extends BaseActivity {
	ListView listView;
	List<String> fileNames;

	Button upButton;
	Button createButton;

	FileListAdapter fileAdapter;

	List<FileUtils.FileItem> fileItems;

	/**
	 * Holds the directory names tapped so far, in order. The first entry is a root path from
	 * fileItems, so joining all entries gives the full path.
	 */
	private List<String> pathSegments;

	private String currentSegment;

	private void initViews() {
		fileItems = FileUtils.getRootFiles(this);

		listView = (ListView) findViewById(R.id.listview);
		upButton = (Button) findViewById(R.id.btnUp);
		createButton = (Button) findViewById(R.id.btnCreate);
		fileNames = new ArrayList<String>();

		fileAdapter = new FileListAdapter(this, fileNames);

		findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish(true);
			}
		});

		listView.setAdapter(fileAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Builds the child path from the current segments. For example, segments [root, a]
				// and a tap on b give root/a/b/. A row that is not a readable directory is
				// ignored, and the segments stay unchanged.
				String fileName = fileNames.get(arg2);
				String path = buildPath() + fileName + "/";
				File dir = new File(path);
				if (!dir.canRead() || !dir.isDirectory()) {
					return;
				}
				pathSegments.add(fileName);
				currentSegment = fileName;
				listDirectory(path);
			}
		});

		upButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String path = popPath();
				if (TextUtils.isEmpty(path)) {
					loadRootFiles();
				} else {
					listDirectory(path);
				}
			}
		});

		createButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String state = Environment.getExternalStorageState();
				if (state.equals(Environment.MEDIA_MOUNTED)) {
					getExternalFilesDir(state);
				}
			}
		});

		// Set here, before any click can reach buildPath or popPath, both of which iterate over
		// it.
		pathSegments = new ArrayList<String>();
		loadRootFiles();
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, FileManagerActivity.class);
		context.startActivity(intent);
	}

	private void listDirectory(String path) {
		File pathFile = new File(path);
		// Unreadable, missing or non-directory paths leave the list as it is.
		if (!pathFile.canRead()) {
			return;
		}
		if (!pathFile.exists()) {
			return;
		}

		if (!pathFile.isDirectory()) {
			return;
		}

		File[] files = pathFile.listFiles();

		fileNames.clear();

		for (File file : files) {
			if (file.isDirectory()) {
				fileNames.add(file.getName());
			}
		}

		fileAdapter.notifyDataSetChanged();
	}

	private void loadRootFiles() {
		fileNames.clear();

		for (FileUtils.FileItem fi : fileItems) {
			fileNames.add(fi.path);
		}
		fileAdapter.notifyDataSetChanged();
	}

	/**
	 * Removes the first segment equal to currentSegment, rebuilds the parent path and leaves the
	 * last remaining segment as current. For example, [root, a, b] with current b gives root/a/
	 * and current a. A single segment yields an empty string, which makes the up button show the
	 * roots again.
	 */
	private String popPath() {
		String newPath = "";
		pathSegments.remove(currentSegment);
		List<String> paths = pathSegments;
		for (String segment : paths) {
			newPath += segment + "/";
			currentSegment = segment;
		}
		return newPath;
	}

	private String buildPath() {
		String newPath = "";
		for (String segment : pathSegments) {
			newPath += segment + "/";
		}
		return newPath;
	}

	@Override
	protected int getContentViewLayoutResID() {
		return R.layout.activity_file_manager;
	}

	@Override
	protected void onCreate(Bundle arg0, View arg1) {
		initViews();
	}
}
