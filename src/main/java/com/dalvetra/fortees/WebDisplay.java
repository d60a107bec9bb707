package com.dalvetra.fortees;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalvetra.utility.ThemeUtils;
import com.dalvetra.utility.VariableConstants_Fortees;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WebDisplay extends AppCompatActivity {
	/**
	 * Request code used for the storage-permission request from both download branches, and
	 * checked again in onRequestPermissionsResult and onActivityResult.
	 */
	private static final int REQUEST_WRITE_VCARD_FILE = 121;
	private ProgressBar progress;
	private WebView webView;
	RelativeLayout appBar;
	private ImageView mButtonBack;
	private ImageView mButtonForward;
	private String title = "";
	/**
	 * When true, onPageFinished closes the activity. Both history buttons and in-view navigation
	 * set it to false.
	 */
	private boolean flag;
	private String url="";
	private boolean clearCache;
	/**
	 * The last intercepted download link. After the permission dialog it is tested again with the
	 * same substrings to choose between the vCard and PDF download.
	 */
	private android.net.Uri uriNew;
	/**
	 * Set once the first .pdf link has been rewritten to the viewer. After that, .pdf links are
	 * passed through unchanged.
	 */
	boolean isloading=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weblink);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(ThemeUtils.getAppThemeColor());
		}

		overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
		final Intent extras = getIntent();
		if (extras != null) {
			clearCache = extras.getBooleanExtra("clearCache", false);
			if (extras.hasExtra("Link"))
				url = extras.getStringExtra("Link");
			if (url.endsWith(".docx") && !url.contains("docs.google.com")) {
				url = "http://docs.google.com/gview?embedded=true&url=" + url;
			}
			if (extras.hasExtra("Title"))
				title = extras.getStringExtra("Title");
		}
		appBar = findViewById(R.id.appBar);
		TextView mToolbarTitle = findViewById(R.id.action_bar_title);
		mButtonBack = findViewById(R.id.mButtonBack);
		ImageView mBac = findViewById(R.id.Iv_back);
		mBac.setImageResource(R.drawable.close_small_button);
		appBar.setBackgroundColor(ThemeUtils.getAppThemeColor());
		mToolbarTitle.setTextColor(ThemeUtils.getAppFontColor());
		mBac.getDrawable().setTint(ThemeUtils.getAppFontColor());
		mButtonBack.setOnClickListener(v -> {
			flag = false;
			if (webView.canGoBack())
				webView.goBack();
		});
		mButtonForward = findViewById(R.id.mButtonForward);
		mButtonForward.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				flag = false;
				if (webView.canGoForward())
					webView.goForward();
			}
		});
		ImageView mButtonReload = findViewById(R.id.mButtonReload);
		mButtonReload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				webView.reload();
			}
		});
		// The close icon resets the home-page refresh flag and leaves without walking the WebView
		// history. Walking back through history is the job of mButtonBack.
		mBac.setOnClickListener(v -> { VariableConstants_Fortees.isRefreshHomePage = false; onBackPressed(); });
		mToolbarTitle.setText(title);
		progress = findViewById(R.id.progressBar);
		progress.setVisibility(View.GONE);
		webView = findViewById(R.id.webView);
		webView.setSaveFromParentEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setWebViewClient(new MyWebViewClient());
		webView.getSettings().setAllowFileAccess(false);
		webView.clearHistory();
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(final WebView view, int progress) {
				super.onProgressChanged(view, progress);
				// The qualified name is needed because the callback parameter named progress hides
				// the field.
				WebDisplay.this.progress.setProgress(progress);
			}
		});
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		CookieManager cookieManager = CookieManager.getInstance();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Cookie removal runs asynchronously, and the callback only logs the result. Every
			// launch of this screen starts without stored cookies.
			cookieManager.removeAllCookies(new ValueCallback<Boolean>() {
				public void onReceiveValue(Boolean value) {
					Log.d("web", "Cookie removed: " + value);
				}
			});
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		} else {
			cookieManager.removeAllCookie();
		}

		if (!url.startsWith("tel:") && !url.startsWith("mailto:") && !(url.startsWith("http"))) {
			url = "http://" + url;
		}
		// With zero days the cutoff is the current time, so almost every cached file is deleted.
		if (clearCache) WebDisplay.clearCache(this, 0);
		webView.loadUrl(url);
		Log.d("exe","url    "+ url);
	}

	private class MyWebViewClient extends WebViewClient {
		/**
		 * Every branch returns true, so the WebView never navigates on its own. The final else
		 * loads the URL itself through view.loadUrl. The .pdf rewrite runs first, so the later
		 * substring tests see the viewer URL.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d("exe","WebViewurl" + url);
			if (url.contains(".pdf") && isloading == false && !url.contains("docs.google.com")){
				url = "http://docs.google.com/gview?embedded=true&url=" + url;
				isloading=true;
			}

			//For disabling print in html pages
			if (url.contains("print=true")){
				// A link containing print=true is not loaded. The user sees a toast and the
				// activity closes.
				Toast.makeText(WebDisplay.this,"Can not perform this action", Toast.LENGTH_SHORT).show();
				onBackPressed();
				return true;
			}
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
				return true;
			}else if (url.startsWith("mailto:")){
				String[] separated = url.split(":");
				Intent email = new Intent(Intent.ACTION_SEND);
				email.putExtra(Intent.EXTRA_EMAIL, new String[]{separated[1]});

				// The RFC 822 message type makes the chooser list apps that handle email messages.
				email.setType("message/rfc822");
				startActivity(Intent.createChooser(email, "Choose an Email client :"));
				return true;
			}else if (url.contains("usr_vcf_export")){
				// The link is stored before the permission check, so the result callback can
				// resume this download.
				uriNew = Uri.parse(url);

				// Below API 23 the permission is granted at install, so the download starts directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(WebDisplay.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						downloadVcardFile(uriNew);
					} else {
						requestWritePermission();
					}
				} else {
					downloadVcardFile(uriNew);
				}
				return true;
			}else if (url.contains("do=downloadStatement")){
				uriNew = Uri.parse(url);
				Log.d("exe","uriNew"+ uriNew);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (ContextCompat.checkSelfPermission(WebDisplay.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						downloadPdfFile(uriNew);
					} else {
						requestWritePermission();
					}
				} else {
					downloadPdfFile(uriNew);
				}
				return true;
			}else{
				Log.d("exe","ElseWebViewurl" + url);
				view.loadUrl(url);
				flag = false;
			}

			return true;
		}

		/**
		 * The back and forward buttons are marked selected whenever that history direction exists,
		 * after each page load.
		 */
		public void onPageFinished(WebView view, String url) {
			progress.setVisibility(View.GONE);
			progress.setProgress(100);
			super.onPageFinished(view, url);
			mButtonBack.setSelected(webView.canGoBack());
			Log.d("exe","flag"+flag);
			if (flag) {
				Log.d("exe","weviewUrl"+webView.getUrl());
				finish();
				overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
			}
			mButtonForward.setSelected(webView.canGoForward());

				// After every page load, two javascript: URLs hide the first element that has each
				// of the two class names. A missing element causes a script error inside the page,
				// not a Java exception.
				try {
					String js = "javascript:(function() { document.getElementsByClassName('ndfHFb-c4YZDc-Wrql6b')[0].style.display='none'; })()";
					view.loadUrl(js);
					String js1 = "javascript:(function() { document.getElementsByClassName('ndfHFb-c4YZDc-Wrql6b-AeOLfc-b0t70b')[0].style.display='none'; })()";
					view.loadUrl(js1);
				} catch (Exception e) {
					e.printStackTrace();
				}


		}

		/**
		 * The bar is shown again and reset to 0 at the start of each page, and onProgressChanged
		 * moves it forward.
		 */
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progress.setVisibility(View.VISIBLE);
			progress.setProgress(0);
			super.onPageStarted(view, url, favicon);
		}
	}

	/**
	 * Prunes the app's cache directory by file age and logs how many entries were deleted.
	 */
	public static void clearCache(final Context context, final int days) {
		Log.i("Cache", String.format("Starting cache prune, deleting files older than %d days", days));
		int numDeletedFiles = clearCacheFolder(context.getCacheDir(), days);
		Log.i("Cache", String.format("Cache pruning completed, %d files deleted", numDeletedFiles));
	}

	/**
	 * Walks the tree depth-first and returns the number of files and directories deleted. A null
	 * or non-directory argument returns 0.
	 */
	static int clearCacheFolder(final File dir, final int numDays) {
		int deletedFiles = 0;
		if (dir!= null && dir.isDirectory()) {
			try {
				// If listFiles returns null, the loop throws. The catch below logs the error and
				// returns the count so far.
				for (File child:dir.listFiles()) {
					if (child.isDirectory()) {
						// Children are pruned first, so an emptied directory can pass the age test
						// below and be deleted too. File.delete removes a directory only when it
						// is empty.
						deletedFiles += clearCacheFolder(child, numDays);
					}
					// DAY_IN_MILLIS is a long, so the product does not overflow an int. For
					// example, numDays = 2 puts the cutoff 172,800,000 ms before now.
					if (child.lastModified() < new Date().getTime() - numDays * DateUtils.DAY_IN_MILLIS) {
						if (child.delete()) {
							deletedFiles++;
						}
					}
				}
			}
			catch(Exception e) {
				Log.e("Cache", String.format("Failed to clean the cache, error %s", e.getMessage()));
			}
		}
		return deletedFiles;
	}

	protected void onDestroy() {
		try{
			// The WebView is destroyed only after the zoom-controls timeout plus one second. This
			// gives the built-in zoom controls enabled in onCreate time to expire first.
			long timeout = ViewConfiguration.getZoomControlsTimeout();
			new Handler().postDelayed(new Runnable() {
       			public void run() {
					if (webView != null) {
						webView.destroy();
					}
       			}
			}, (timeout + 1000L));
		} catch (Exception e) {
    			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Sets the page progress bar directly.
	 */
	public void setValue(int progress) {
			this.progress.setProgress(progress);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// Closes the screen at once with the reverse transition, ignoring WebView history.
		VariableConstants_Fortees.isRefreshHomePage = false;
		finish();
		overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate );
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == REQUEST_WRITE_VCARD_FILE) {
			// write means denied. Empty results, as when the request is interrupted, give true.
			// {GRANTED} stays false and starts the download, while any DENIED entry shows a toast
			// instead.
			boolean write = grantResults.length == 0;
			// write becomes true if the request was interrupted or any requested permission was denied.
			for (int gr : grantResults) {
				if (gr != PackageManager.PERMISSION_GRANTED) {
					write = true;
				}
			}

			if (write) {
				// The same substrings as in shouldOverrideUrlLoading decide which message or
				// download applies to the stored uriNew.
				if (uriNew.toString().contains("usr_vcf_export")){
					Toast.makeText(getApplicationContext(), "Write File Permission denied by the user for Download VCard", Toast.LENGTH_SHORT).show();
				}else if (uriNew.toString().contains("do=downloadStatement")){
					Toast.makeText(getApplicationContext(), "Write File Permission denied by the user for Download Pdf", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (uriNew.toString().contains("usr_vcf_export")){
					downloadVcardFile(uriNew);
				}else if (uriNew.toString().contains("do=downloadStatement")){
					downloadPdfFile(uriNew);
				}
			}
		}
	}


	/**
	 * The file is saved as FtContacts.vcf in the public Downloads folder, with a notification on
	 * completion. The MIME type is set to text/x-vcard whatever type the server reports.
	 */
	public void downloadVcardFile(android.net.Uri file) {

		Toast.makeText(getApplicationContext(), "Downloading vCard File!", Toast.LENGTH_LONG).show();
		DownloadManager.Request request = new DownloadManager.Request(file);
		request.setDescription("vCard File of the Member");
		request.setTitle("Contact File");
		request.setMimeType("text/x-vcard");

		request.allowScanningByMediaScanner();
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "FtContacts.vcf");

// get download service and enqueue file
		DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		// If the download service is unavailable, nothing is queued, but the toast has already
		// been shown.
		if (manager != null) {
			manager.enqueue(request);
		}
	}

	/**
	 * The file is saved as myPDFfile.pdf in the public Downloads folder. No MIME type is set here.
	 */
	public void downloadPdfFile(android.net.Uri file) {

		Toast.makeText(getApplicationContext(), "Downloading pdf File!", Toast.LENGTH_LONG).show();
		DownloadManager.Request request = new DownloadManager.Request(file);
		request.setDescription("pdf File of the Member");
		request.setTitle("Pdf File");

		request.allowScanningByMediaScanner();
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "myPDFfile.pdf");

// get download service and enqueue file
		DownloadManager manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		manager.enqueue(request);
	}

	@Override
	protected  void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		// Starts the vCard download only when a result with data comes back for this request code.
		if (data != null && requestCode == REQUEST_WRITE_VCARD_FILE) {
			downloadVcardFile(uriNew);
		}
	}

	/**
	 * Asks only for write storage permission, and only while it is not granted, so an already
	 * granted permission shows no dialog.
	 */
	private void requestWritePermission() {
		int permissionCheck = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		List<String> permissions = new ArrayList<>();
		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (!permissions.isEmpty()) {
			ActivityCompat.requestPermissions(this,
					permissions.toArray(new String[permissions.size()]),
					REQUEST_WRITE_VCARD_FILE);
		}
	}

	/**
	 * Prints the WebView's current content through the system print service. The job is named
	 * after the app plus " Print Test" and uses default attributes.
	 */
	private void createWebPrintJob(WebView webView) {

		PrintManager printManager = (PrintManager)this.getSystemService(Context.PRINT_SERVICE);
		PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

		String jobName = getString(R.string.app_name) + " Print Test";

		if (printManager != null) {
			printManager.print(jobName, printAdapter,
					new PrintAttributes.Builder().build());
		}


	}
}
