/*
 * Downloads one texture's pack file and then hands it to whichever app views it. onCreate reads
 * the texture from the JSON_TEXTURE extra, shows its name and starts DownloadTask with the file
 * URL. The task streams the bytes to files/packs on a worker thread and reports a percentage when
 * the size is known. On the main thread it then either shows a failure or grants read access to
 * the file through a content URI. Ads load independently of the download.
 */
package com.lanveza.craft.auto.online.mcpe.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.lanveza.craft.auto.online.mcpe.R;
import com.lanveza.craft.auto.online.mcpe.pojos.TextureMCPE;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the texture's pack file into app storage, then hands it to the game to import.
 */
public class TextureDownloadActivity extends BaseActivity {

	private ProgressBar progressBar;
	private TextView statusText;

	@SuppressLint("MissingSuperCall")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.setupLayout(savedInstanceState, R.layout.activity_download, 2);

		progressBar = findViewById(R.id.downloadProgress);
		statusText = findViewById(R.id.downloadStatus);

		// Only the texture's name and file URL are used here.
		TextureMCPE texture = new Gson().fromJson(getIntent().getStringExtra("JSON_TEXTURE"), TextureMCPE.class);
		statusText.setText(getString(R.string.downloading) + " " + texture.getName());
		// The task's callbacks use progressBar and statusText, so both are looked up before it
		// starts.
		new DownloadTask().execute(texture.getFile());

		try {
			loadAds();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the file under files/packs/ with the URL's file name, reporting progress in percent.
	 * Any failure yields null.
	 */
	class DownloadTask extends AsyncTask<String, Integer, File> {

		@Override
		protected File doInBackground(String... params) {
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
				// With 10 s timeouts a stalled server ends in the catch, giving a null result
				// instead of waiting forever.
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				InputStream in = connection.getInputStream();
				// This is -1 when the server sends no length; then no progress is published and
				// the bar keeps its initial value.
				int length = connection.getContentLength();

				File dir = new File(getFilesDir(), "packs");
				dir.mkdirs();
				// The name is the URL's last path segment. For example, …/packs/stone.mcpack is
				// saved as files/packs/stone.mcpack, and a later download of the same pack
				// overwrites it.
				File file = new File(dir, Uri.parse(params[0]).getLastPathSegment());
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				long done = 0;
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					done += read;
					if (length > 0) {
						// done is a long, so done * 100 cannot overflow int for large files. For
						// example, 4096 of 8192 bytes publishes 50.
						publishProgress((int) (done * 100 / length));
					}
				}
				out.close();
				in.close();
				return file;
			} catch (Exception e) {
				e.printStackTrace();
				// null is how onPostExecute learns of any failure: bad URL, network, missing
				// directory or write error.
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			progressBar.setProgress(values[0]);
		}

		/**
		 * Opens the saved pack with the game through a content URI that it may read.
		 */
		@Override
		protected void onPostExecute(File file) {
			// This runs on the main thread, and the bar is hidden on success and failure alike.
			progressBar.setVisibility(View.GONE);
			if (file == null) {
				statusText.setText(R.string.download_failed);
				return;
			}
			statusText.setText(R.string.download_done);
			// The authority must match a FileProvider declared for this package, or getUriForFile
			// throws.
			Uri uri = FileProvider.getUriForFile(TextureDownloadActivity.this, getPackageName() + ".fileprovider", file);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(uri, "application/octet-stream");
			// The grant lets the receiving app read the content URI even though the file lies in
			// this app's private storage.
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(i);
		}
	}
}
