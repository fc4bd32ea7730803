/*
 * Hosts an offers ad page in a ProxyWebView, centred inside a transparent RelativeLayout and sized
 * from OffersAdSize. The constructor builds an AdRequest and a ProxyWebViewClient that send
 * requests and web events back to this view, and it keeps the web view GONE. startLoad clears
 * loadDone and starts a PageLoadThread, while retryLoad reloads the request URL until loadDone is
 * set or the tries run out. When the page calls proxySetVisibility, loadDone is set and run()
 * applies the requested visibility on the UI thread, while showAllowed follows window attachment
 * and focus.
 */
package net.youmi.android.offers.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import net.youmi.android.core.web.AdRequest;
import net.youmi.android.core.web.JsCallResult;
import net.youmi.android.core.web.WebChromeCallback;
import net.youmi.android.core.web.WebViewClientCallback;
import net.youmi.android.core.browser.proxy.ProxyCallback;
import net.youmi.android.core.browser.proxy.ProxyEventHandler;
import net.youmi.android.core.browser.proxy.ProxyWebView;
import net.youmi.android.core.browser.proxy.ProxyWebViewClient;
import net.youmi.android.common.task.TaskExecutor;
import net.youmi.android.common.device.DeviceMetrics;
import net.youmi.android.service.request.RequestHandler;
import net.youmi.android.offers.OffersAdSize;
import net.youmi.android.offers.internal.web.WebViewSettings;
import net.youmi.android.offers.internal.storage.cache.WebCacheCleaner;

public class OffersAdView extends RelativeLayout implements Runnable, WebChromeCallback, WebViewClientCallback, ProxyEventHandler, ProxyCallback
{

	/**
	 * startLoad creates this once and reuses it, and onDetachedFromWindow and
	 * proxyCloseCurrentWindow stop it.
	 */
	private PageLoadThread loader;
	/**
	 * Set once the page reports a visibility or the retries run out. startLoad and
	 * proxyCloseCurrentWindow clear it again.
	 */
	protected boolean loadDone = false;
	protected int retryCount = 0;
	/**
	 * Holds whatever value onAttachedToWindow, onWindowFocusChanged or onDetachedFromWindow set
	 * last, and canShowAdNow returns it.
	 */
	private boolean showAllowed = false;
	protected ProxyWebView webView;
	protected OffersAdSize adSize = OffersAdSize.SIZE_MATCH_SCREENx60;
	/**
	 * run() applies this value to the web view. It starts at View.VISIBLE, and
	 * proxySetVisibility sets it.
	 */
	private int visibilityState = View.VISIBLE;
	private RelativeLayout webContainer;
	private Context appContext;
	private AdRequest requestParams;

	public OffersAdView(Context context, OffersAdSize adSize, String token)
	{
		super(context);
		// A failure here leaves appContext null. appContext is only passed to
		// WebCacheCleaner.clean.
		try
		{
			this.appContext = context.getApplicationContext();
		} catch (Throwable th)
		{
		}

		this.adSize = adSize;
		AdRequest adRequest = new AdRequest(3, 405);
		adRequest.setRequestType(1);
		adRequest.setToken(token);
		// retryLoad reloads the URL of the request kept here.
		requestParams = adRequest;

		RequestHandler requestHandler = new RequestHandler(context, this, adRequest);
		ProxyWebViewClient wvClient = new ProxyWebViewClient();
		wvClient.setMode(1);
		wvClient.setRequestHandler(requestHandler);
		// This view receives both the page callbacks and the proxy calls for loading, posting,
		// visibility, history and closing.
		wvClient.setWebViewClientCallback(this);
		wvClient.setProxyCallback(this);

		WebViewSettings wvSettings = new WebViewSettings();
		webView = new ProxyWebView(context, wvClient, wvSettings, this);

		applyWebViewStyle(context);

		buildLayout(context);

		// The page stays hidden until proxySetVisibility posts run().
		webView.setVisibility(View.GONE);
	}

	/**
	 * Turns scrollbars off and makes both backgrounds transparent, so only the page content shows.
	 * Any failure is swallowed.
	 */
	private void applyWebViewStyle(Context context)
	{
		try
		{
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.setBackgroundColor(Color.TRANSPARENT);
			setBackgroundColor(Color.TRANSPARENT);
		} catch (Throwable th)
		{
		}
	}

	private void buildLayout(Context context)
	{
		webContainer = new RelativeLayout(context);
		// The ad sits centred at its own size.
		RelativeLayout.LayoutParams rp_webContainer = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rp_webContainer.addRule(RelativeLayout.CENTER_HORIZONTAL);
		addView(webContainer, rp_webContainer);

		// Positive sizes are converted to pixels, -3 means the full screen size
		DeviceMetrics deviceMetrics = DeviceMetrics.getInstance(context);
		int adWidth = adSize.getWidth();
		// A value that is neither positive nor -3 passes through as a LayoutParams constant, for
		// example -1 for MATCH_PARENT or -2 for WRAP_CONTENT.
		if (adWidth > 0)
		{
			adWidth = deviceMetrics.dipToPx(adSize.getWidth());
		} else if (adWidth == -3)
		{
			adWidth = deviceMetrics.dipToPx(deviceMetrics.getScreenWidthDip());
		}

		int adHeight = adSize.getHeight();
		if (adHeight > 0)
		{
			adHeight = deviceMetrics.dipToPx(adSize.getHeight());
		} else if (adHeight == -3)
		{
			adHeight = deviceMetrics.dipToPx(deviceMetrics.getScreenHeightDip());
		}

		RelativeLayout.LayoutParams rp_webView = new RelativeLayout.LayoutParams(adWidth, adHeight);
		rp_webView.addRule(RelativeLayout.CENTER_HORIZONTAL);
		webContainer.addView(webView, rp_webView);

	}

	private void setCanShowAdNow(boolean showAllowed)
	{
		this.showAllowed = showAllowed;
	}

	boolean isLoadDone()
	{
		return loadDone;
	}

	/**
	 * Hook for subclasses. It is called once when the retries run out, because retryLoad sets
	 * loadDone first, which blocks later calls.
	 */
	protected void onLoadGiveUp()
	{
	}

	/**
	 * Each call with retryCount from 0 to 15 loads the URL, which makes 16 loads. The 17th call
	 * gives up instead, and any throw inside is swallowed.
	 */
	void retryLoad()
	{
		try
		{
			if (!loadDone)
			{
				if (retryCount > 15)
				{
					loadDone = true;
					onLoadGiveUp();
				} else
				{
					webView.loadUrl(requestParams.getUrl());
					retryCount++;
				}
			}
		} catch (Throwable th)
		{
		}
	}

	public boolean canShowAdNow()
	{
		return showAllowed;
	}

	/**
	 * Repeats buildLayout's size rules and writes the result into the web view's existing layout
	 * params, so full-screen sizes follow the current screen size. Any failure, including missing
	 * params, is swallowed.
	 */
	protected void resizeWebView()
	{
		try
		{
			Context context = getContext();
			DeviceMetrics deviceMetrics = DeviceMetrics.getInstance(context);
			int adWidth = adSize.getWidth();
			if (adWidth > 0)
			{
				adWidth = deviceMetrics.dipToPx(adSize.getWidth());
			} else if (adWidth == -3)
			{
				adWidth = deviceMetrics.dipToPx(deviceMetrics.getScreenWidthDip());
			}

			int adHeight = adSize.getHeight();
			if (adHeight > 0)
			{
				adHeight = deviceMetrics.dipToPx(adSize.getHeight());
			} else if (adHeight == -3)
			{
				adHeight = deviceMetrics.dipToPx(deviceMetrics.getScreenHeightDip());
			}

			ViewGroup.LayoutParams lps = webView.getLayoutParams();
			lps.width = adWidth;
			lps.height = adHeight;
			webView.setLayoutParams(lps);

		} catch (Throwable th)
		{

		}
	}

	@Override
	public JsCallResult js_SDK_Handler_ClearCurrentBrowserHistory()
	{
		// Reports this bridge call as unsupported, while proxyClearWebViewHistory is the path that
		// clears history.
		return JsCallResult.UnSupport;
	}

	@Override
	public boolean js_SDK_Handler_RunOnUIThread(Runnable action)
	{
		boolean result = false;
		try
		{
			// Passes on TaskExecutor's result, and returns false if it throws.
			result = TaskExecutor.getInstance().runOnUiThread(action);
		} catch (Throwable th)
		{
		}

		return result;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		try
		{
			setCanShowAdNow(true);
		} catch (Throwable th)
		{
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		// A later startLoad reuses this same stopped loader.
		if (loader != null)
		{
			loader.stopLoading();
		}
		try
		{
			setCanShowAdNow(false);
		} catch (Throwable th)
		{
		}
	}

	@Override
	public void onWebPageFinished(WebView view, String url)
	{
	}

	@Override
	public void onWebPageStarted(WebView view, String url, Bitmap favicon)
	{
	}

	@Override
	public void onWebReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		// The size is refreshed on every focus change, before showAllowed takes the new focus
		// state.
		resizeWebView();

		try
		{
			setCanShowAdNow(hasFocus);
		} catch (Throwable th)
		{
		}
	}

	@Override
	public boolean proxyClearWebViewHistory()
	{
		try
		{
			if (webView != null)
			{
				webView.clearHistory();
				return true;
			}
		} catch (Throwable th)
		{
		}
		return false;
	}

	@Override
	public boolean proxyCloseCurrentWindow()
	{
		loader.stopLoading();
		// Clearing loadDone lets startLoad and retryLoad load the page again.
		loadDone = false;
		return true;
	}

	@Override
	public boolean proxyLoadUrl(String url)
	{
		try
		{
			// The web cache is cleared before each proxied load. A failure there does not stop the
			// load.
			WebCacheCleaner.clean(appContext);
		} catch (Throwable th)
		{

		}
		try
		{
			// Returns false for a null url or when loading throws.
			if (webView != null && url != null)
			{
				webView.loadUrl(url);
				return true;
			}
		} catch (Throwable th)
		{
		}
		return false;
	}

	@Override
	public boolean proxyPostUrl(String url, byte[] data)
	{
		try
		{
			// The cache is cleared before each post as well, and a failure does not stop the post.
			WebCacheCleaner.clean(appContext);
		} catch (Throwable th)
		{

		}
		try
		{
			if ((webView != null) && (url != null))
			{
				webView.postUrl(url, data);
				return true;
			}
		} catch (Throwable th)
		{
		}
		return false;
	}

	@Override
	public boolean proxySetVisibility(int visibility)
	{
		boolean result = false;

		try
		{
			// Setting loadDone ends the reload loop. The requested visibility is then applied on
			// the UI thread through run().
			loadDone = true;
			visibilityState = visibility;
			// Returns false if posting run() fails.
			result = TaskExecutor.getInstance().runOnUiThread(this);
		} catch (Throwable th)
		{
		}
		return result;
	}

	@Override
	public void run()
	{
		try
		{
			// Applies the latest value stored by proxySetVisibility, and any failure is swallowed.
			webView.setVisibility(visibilityState);
		} catch (Throwable th)
		{
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Returning false lets the WebView load each navigated URL itself.
		return false;
	}

	/**
	 * synchronized, so two concurrent calls cannot create two loaders.
	 */
	public synchronized void startLoad()
	{
		try
		{
			if (loader == null)
			{
				loader = new PageLoadThread(this);
			}

			// Cleared before the start so the loader's retry loop does not stop at once.
			loadDone = false;
			loader.startLoading();
		} catch (Throwable th)
		{
		}
	}
}
