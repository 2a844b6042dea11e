/*
 * Stand-in for the quarinia file picker library's FilePickerActivity, which no package registry
 * serves. It lists the folders and files of a start folder (String extra "file_path", by default
 * the external storage folder), or only the folders when the boolean extra "only_directories" is
 * true. Tapping a folder opens it and the back key goes up again, but not above the start folder.
 * Entries are chosen with their checkboxes (in file mode only files have one; tapping a file's
 * row also ticks it). OK answers RESULT_OK with the chosen entries as an ArrayList<File> under
 * the extra "file_path", or RESULT_CANCELED when none is chosen. It uses the resources named in
 * com.quarinia.filepicker.R.
 */
package com.quarinia.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FilePickerActivity extends Activity {

	public static final String EXTRA_FILE_PATH = "file_path";
	public static final String EXTRA_ONLY_DIRECTORIES = "only_directories";

	private static final List<String> AUDIO = Arrays.asList(
			"mp3", "wav", "ogg", "m4a", "aac", "flac", "amr", "mid", "wma");
	private static final List<String> COMPRESSED = Arrays.asList(
			"zip", "rar", "7z", "gz", "tgz", "tar", "bz2", "xz", "jar", "apk");
	private static final List<String> IMAGE = Arrays.asList(
			"png", "jpg", "jpeg", "gif", "bmp", "webp");
	private static final List<String> PLAIN_TEXT = Arrays.asList(
			"txt", "csv", "log", "xml", "json", "html", "htm", "ini");
	private static final List<String> VIDEO = Arrays.asList(
			"mp4", "3gp", "mkv", "avi", "webm", "mov", "wmv", "flv");

	private File startFolder;
	private File folder;
	private boolean onlyDirectories;
	private final ArrayList<File> chosen = new ArrayList<File>();
	private EntryAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String start = getIntent().getStringExtra(EXTRA_FILE_PATH);
		startFolder = start != null ? new File(start) : Environment.getExternalStorageDirectory();
		onlyDirectories = getIntent().getBooleanExtra(EXTRA_ONLY_DIRECTORIES, false);

		// layout main holds the OK button; the list_holder layout goes above it.
		LayoutInflater inflater = getLayoutInflater();
		LinearLayout main = (LinearLayout) inflater.inflate(R.layout.main, null);
		ViewGroup holder = (ViewGroup) inflater.inflate(R.layout.list_holder, main, false);
		main.addView(holder, 0);
		View empty = inflater.inflate(R.layout.file_picker_empty_view, holder, false);
		holder.addView(empty);
		setContentView(main);

		ListView list = (ListView) holder.findViewById(android.R.id.list);
		list.setEmptyView(empty);
		adapter = new EntryAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File entry = adapter.getItem(position);
				if (entry.isDirectory()) {
					open(entry);
				} else {
					setChosen(entry, !chosen.contains(entry));
					adapter.notifyDataSetChanged();
				}
			}
		});

		findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chosen.isEmpty()) {
					setResult(RESULT_CANCELED);
				} else {
					Intent data = new Intent();
					data.putExtra(EXTRA_FILE_PATH, new ArrayList<File>(chosen));
					setResult(RESULT_OK, data);
				}
				finish();
			}
		});

		open(startFolder);
	}

	@Override
	public void onBackPressed() {
		File parent = folder.getParentFile();
		if (!folder.equals(startFolder) && parent != null) {
			open(parent);
		} else {
			super.onBackPressed();
		}
	}

	/** Shows the entries of the given folder, folders first, each group by name. */
	private void open(File dir) {
		folder = dir;
		setTitle(getString(R.string.app_name) + ": " + dir.getPath());

		ArrayList<File> entries = new ArrayList<File>();
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (!onlyDirectories || child.isDirectory()) {
					entries.add(child);
				}
			}
		}
		Collections.sort(entries, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				if (a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});

		adapter.clear();
		adapter.addAll(entries);
	}

	private void setChosen(File entry, boolean isChosen) {
		if (!isChosen) {
			chosen.remove(entry);
		} else if (!chosen.contains(entry)) {
			chosen.add(entry);
		}
	}

	private static int iconFor(File entry) {
		if (entry.isDirectory()) {
			return R.drawable.folder;
		}
		String name = entry.getName();
		int dot = name.lastIndexOf('.');
		String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
		if (AUDIO.contains(extension)) {
			return R.drawable.file_audio;
		}
		if (COMPRESSED.contains(extension)) {
			return R.drawable.file_compressed;
		}
		if (IMAGE.contains(extension)) {
			return R.drawable.file_image;
		}
		if (PLAIN_TEXT.contains(extension)) {
			return R.drawable.file_plain_text;
		}
		if (VIDEO.contains(extension)) {
			return R.drawable.file_video;
		}
		return R.drawable.file;
	}

	private class EntryAdapter extends ArrayAdapter<File> {

		EntryAdapter() {
			super(FilePickerActivity.this, R.layout.file_picker_list_item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView != null ? convertView
					: getLayoutInflater().inflate(R.layout.file_picker_list_item, parent, false);
			final File entry = getItem(position);

			((ImageView) row.findViewById(R.id.file_picker_image)).setImageResource(iconFor(entry));
			((TextView) row.findViewById(R.id.file_picker_text)).setText(entry.getName());

			CheckBox checkbox = (CheckBox) row.findViewById(R.id.file_picker_checkbox);
			// In file mode folders are opened, not chosen.
			checkbox.setVisibility(onlyDirectories || !entry.isDirectory()
					? View.VISIBLE : View.INVISIBLE);
			checkbox.setChecked(chosen.contains(entry));
			checkbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setChosen(entry, ((CheckBox) v).isChecked());
				}
			});
			return row;
		}
	}
}
